/*
 * Lists the user's cash loan orders for one orderStatus filter in a paged, pull-to-refresh list.
 * init builds the adapter over the shared cashModels list and wires pull-down to reset pageIndex
 * to 1 and pull-up to step it forward. loadData then fetches that page and either replaces the
 * list (page 1) or appends to it. Cancelling an order, a repayment event or an order-change event
 * each reload from page 1. EventBus registration in onCreate and unregistration in onDestroy bound
 * when those events reach this fragment.
 */
package com.misano.yousuxinyong.fragment.person;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.misano.common.BlankViewDisplay;
import com.misano.common.model.PageInfo;
import com.misano.common.ui.BaseFragment;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.WebActivity;
import com.misano.yousuxinyong.WebActivity_;
import com.misano.yousuxinyong.activity.loan.RepaymentActivity_;
import com.misano.yousuxinyong.activity.person.CashOrderDetailActivity_;
import com.misano.yousuxinyong.adapter.CashOrderAdapter;
import com.misano.yousuxinyong.api.APIManager;
import com.misano.yousuxinyong.cEnum.LoanDetailStatus;
import com.misano.yousuxinyong.event.LoanEvent;
import com.misano.yousuxinyong.model.BorrowModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@EFragment(R.layout.fragment_cash_order)
public class CashOrderFragment extends BaseFragment{
    @ViewById
    ListView listView;

    CashOrderAdapter myadapter;

    /**
     * The adapter is built with this same list reference, and loadData clears and fills it in
     * place, so the field must keep pointing at one instance.
     */
    private List<BorrowModel> cashModels = new ArrayList<>();
    /**
     * Sent as the status filter to user_myLoanInfo; set it before the views are bound, because
     * init loads data straight away.
     */
    private int orderStatus;
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    View blankLayout;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @AfterViews
    void init(){
        loadData();
        // The three listeners, in constructor order, open the order detail, run the
        // status-dependent action, and open the web page with the HT policy code for that loan's
        // ID.
        myadapter = new CashOrderAdapter(this.getContext(), cashModels, R.layout.item_cash_order, new CashOrderAdapter.BtnClicklistener() {
            @Override
            public void Click(BorrowModel borrowModel) {
                CashOrderDetailActivity_.intent(CashOrderFragment.this).borrowModel(borrowModel).start();
            }
        }, new CashOrderAdapter.BtnClicklistener() {
            @Override
            public void Click(final BorrowModel borrowModel) {
                // Orders under audit ask for confirmation and then cancel, and passed orders open
                // repayment. Any other status does nothing.
                if(borrowModel.getLoanStatus()== LoanDetailStatus.Status_Audit.getVal()){
                    showDialog("提示", "确定要取消订单么?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder(borrowModel.getID());
                        }
                    });
                }else if(borrowModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()){
                    RepaymentActivity_.intent(getContext()).loanid(borrowModel.getID()).start();
                }
            }
        }, new CashOrderAdapter.BtnClicklistener() {
            @Override
            public void Click(BorrowModel borrowModel) {
                WebActivity_.intent(getContext()).loanID(borrowModel.getID()).pagePolicyCode(WebActivity.PagePolicyCode.HT).start();
            }
        });
        listView.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();

        // Pull-down sets page 1 so the next Success clears old rows. Pull-up advances the page,
        // and a failed load-more steps it back.
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                loadData();
            }
        });
    }

    /**
     * 根据ID取消订单
     */
    void cancelOrder(int id){
        APIManager.getInstance().loan_CancelLoan(getActivity(), id, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                // Only result 1 reloads the list. The CashOrderEvent below is posted after every
                // Success, whatever the result, so any subscriber, this fragment included, also
                // reloads.
                if(result==1){
                    pageIndex = 1;
                    loadData();
                    myadapter.notifyDataSetChanged();
                }
                EventBus.getDefault().post(new LoanEvent.CashOrderEvent());
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {

            }
        });
    }

    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry reuses the current pageIndex. A failed load-more has already stepped it back.
            loadData();
        }
    };
    public void loadData(){
        // The blocking loading dialog is shown only for a first-page load. Load-more relies on the
        // refresh layout's own footer.
        if(pageIndex == 1){
            showDialogLoading();
        }
        Log.e("loadData",""+orderStatus);
        APIManager.getInstance().user_myLoanInfo(getContext(), pageIndex, pageSize, orderStatus, 1, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                hideProgressDialog();
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // With pageIndex 1 the rows are replaced. With pageIndex 3 the new rows are
                // appended after the first two pages. A null list leaves existing rows in place.
                if (pageIndex==1){
                    cashModels.clear();
                }
                if(list!=null) {
                    cashModels.addAll(list);
                }
                myadapter.notifyDataSetChanged();

                // Gets the row count and a success flag, so the blank view can show for an empty
                // result, with onClickRetry for reloading.
                BlankViewDisplay.setBlank(cashModels.size(), CashOrderFragment.this, true, blankLayout, onClickRetry);
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
                // 加载更多失败时退回页码，下次仍取这一页
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // Same call with the failure flag. Rows already loaded stay in cashModels and are
                // counted.
                BlankViewDisplay.setBlank(cashModels.size(), CashOrderFragment.this, false, blankLayout, onClickRetry);
            }
        });
    }

    /**
     * EventBus 收到还款时刷新界面
     */
    @Subscribe
    public void onMessage(LoanEvent.paymennted event){
        // Page 1 makes the reload replace the list rather than append to it.
        pageIndex =1 ;
        loadData();
    }

    /**
     * 收到订单变动消息时刷新界面
     */
    @Subscribe
    public void onMessage(LoanEvent.CashOrderEvent event){
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the @Subscribe handlers stop after the fragment
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
