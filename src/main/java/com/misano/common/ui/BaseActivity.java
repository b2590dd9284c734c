/*
 * Base activity that owns at most one progress dialog and shows toasts through MyToast;
 * BaseFragment routes its loading calls here.
 */
package com.misano.common.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.misano.yousuxinyong.utils.MyToast;

/**
 * 页面基类：加载框与提示
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showBlackLoading(String text) {
        // Any earlier dialog is dismissed first, so repeated calls never stack dialogs.
        hideProgressDialog();
        progressDialog = ProgressDialog.show(this, null, text);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showButtomToast(String text) {
        MyToast.showToast(this, text);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away.
        hideProgressDialog();
        super.onDestroy();
    }
}
