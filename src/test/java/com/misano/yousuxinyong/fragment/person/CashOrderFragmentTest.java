/*
 * Tests the cash order list: paging with pull-to-refresh and load-more, and the blank view for
 * empty and failed loads. It also covers row actions that open order details, the contract or the
 * repayment page, cancelling an order, and the events that reload the first page. open() keeps the
 * activity and its list view in fields so that count() and row() can read the adapter afterwards.
 */
package com.misano.yousuxinyong.fragment.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.misano.yousuxinyong.AppTestBase;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.WebActivity;
import com.misano.yousuxinyong.WebActivity_;
import com.misano.yousuxinyong.activity.loan.RepaymentActivity_;
import com.misano.yousuxinyong.activity.person.CashOrderActivity_;
import com.misano.yousuxinyong.activity.person.CashOrderDetailActivity_;
import com.misano.yousuxinyong.event.LoanEvent;
import com.misano.yousuxinyong.model.BorrowModel;
import com.misano.yousuxinyong.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class CashOrderFragmentTest extends AppTestBase {

    private CashOrderActivity_ activity;
    private ListView listView;

    private CashOrderFragment open() {
        activity = open(CashOrderActivity_.class, CashOrderActivity_.intent(app).get());
        listView = activity.findViewById(R.id.listView);
        return fragment(activity, CashOrderFragment.class);
    }

    private int count() {
        return listView.getAdapter().getCount();
    }

    private View row(int position) {
        // Builds the row view fresh from the adapter, so a row must be fetched again to see
        // changes after a reload.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String status(View row) {
        return ((Button) row.findViewById(R.id.btn_status)).getText().toString();
    }

    @Test
    public void listPagesAndAppendsOnLoadMore() {
        login("13800000001");
        CashOrderFragment fragment = open();
        waitFor(() -> count() == 2);
        // Shrinking pageSize before a refresh makes paging visible with only two sample orders:
        // one order per page.
        fragment.pageSize = 1;
        fragment.refresh.startRefresh();
        waitFor(() -> count() == 1);
        fragment.refresh.startLoadMore();
        waitFor(() -> count() == 2);
        // Load-more appends the second page after the first, higher id first: 2, then 1.
        assertEquals(2, ((BorrowModel) listView.getAdapter().getItem(0)).getID());
        assertEquals(1, ((BorrowModel) listView.getAdapter().getItem(1)).getID());
    }

    @Test
    public void blankViewForNoOrdersAndRetryAfterFailure() {
        login("13800000005");
        open();
        waitFor(() -> text(activity, R.id.blankLayout).equals("暂无数据"));

        // An invalid token makes the list request fail, which turns the blank view into a retry
        // prompt.
        PrefsUtil.setString(app, "token", "expired");
        open();
        waitFor(() -> text(activity, R.id.blankLayout).equals("加载失败，点击重试"));
        login("13800000001");
        // Tapping the blank view retries with the now valid token and hides the view once rows
        // arrive.
        click(activity, R.id.blankLayout);
        waitFor(() -> count() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.blankLayout).getVisibility());
    }

    @Test
    public void rowDetailCancelAndContract() {
        login("13800000002");
        open();
        waitFor(() -> count() == 1);
        row(0).performClick();
        Intent detail = started(CashOrderDetailActivity_.class);
        // The clicked order travels to the detail page as the serialized BorrowModel extra.
        assertEquals(3, ((BorrowModel) detail.getSerializableExtra("borrowModel")).getID());

        row(0).findViewById(R.id.tv_contract).performClick();
        Intent contract = started(WebActivity_.class);
        // The contract link opens WebActivity with the order id and the HT page policy.
        assertEquals(3, contract.getIntExtra("loanID", 0));
        assertEquals(WebActivity.PagePolicyCode.HT, contract.getSerializableExtra("pagePolicyCode"));

        View row = row(0);
        assertEquals("取消订单", status(row));
        // Cancelling asks for confirmation; after the positive button the list reloads and the row
        // shows as cancelled.
        row.findViewById(R.id.btn_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> status(row(0)).equals("已取消"));
    }

    @Test
    public void passedOrderOpensRepayment() {
        login("13800000001");
        open();
        waitFor(() -> count() == 2);
        View row = row(0);
        // A passed loan's row offers repayment and opens the repayment page for loan 2.
        assertEquals("去还款", status(row));
        row.findViewById(R.id.btn_status).performClick();
        Intent intent = started(RepaymentActivity_.class);
        assertEquals(2, intent.getIntExtra("loanid", 0));
    }

    @Test
    public void eventsReloadFirstPage() {
        login("13800000001");
        CashOrderFragment fragment = open();
        waitFor(() -> count() == 2);
        fragment.pageSize = 1;
        fragment.pageIndex = 2;
        EventBus.getDefault().post(new LoanEvent.paymennted());
        // The payment event reloads from page 1 with the current page size, so one row remains.
        waitFor(() -> count() == 1);
        fragment.pageIndex = 2;
        EventBus.getDefault().post(new LoanEvent.CashOrderEvent());
        // The order event resets pageIndex synchronously on post.
        assertEquals(1, fragment.pageIndex);
    }
}
