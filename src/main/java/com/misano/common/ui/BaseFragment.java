/*
 * Base fragment holding paging state; it forwards loading dialogs and toasts to the host activity,
 * which must be a BaseActivity for the casts to hold.
 */
package com.misano.common.ui;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.misano.yousuxinyong.utils.MyToast;

/**
 * Fragment 基类：分页、加载框、提示与下拉刷新
 */
public class BaseFragment extends Fragment {

    /**
     * Paging starts at page 1 with 10 rows per page.
     */
    public int pageIndex = 1;
    public int pageSize = 10;

    /**
     * 加载框由所在的 BaseActivity 显示；已离开页面时不做处理
     */
    public void showDialogLoading() {
        // getActivity() is null once the fragment is detached, so the call is skipped then.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showBlackLoading("加载中...");
        }
    }

    public void hideProgressDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    public void showButtomToast(String text) {
        if (getActivity() != null) {
            MyToast.showToast(getActivity(), text);
        }
    }

    /**
     * The positive button runs listener, and the negative button only closes the dialog.
     */
    public void showDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * loadMore turns pull-up loading on or off; the same listener receives both refresh and
     * load-more callbacks.
     */
    public void initRefresh(TwinklingRefreshLayout refreshLayout, boolean loadMore, RefreshListenerAdapter listener) {
        refreshLayout.setEnableLoadmore(loadMore);
        refreshLayout.setOnRefreshListener(listener);
    }
}
