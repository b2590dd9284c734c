/*
 * Tests the repayment page for a loan id: the amount and due date, the fee breakdown panel,
 * switching to the renewal tab and picking a term, and the orders handed to the recharge page.
 * Each test logs in a sample user whose loans live in the stub backend, opens the page with a
 * loanid extra and waits for the amount to render. Fee panels are read row by row from the list
 * adapter, and recharge orders are read back as JSON.
 */
package com.misano.yousuxinyong.activity.loan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.misano.yousuxinyong.AppTestBase;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.event.LoanEvent;
import com.misano.yousuxinyong.model.RepaymentDetailModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RepaymentActivityTest extends AppTestBase {

    private RepaymentActivity_ open(String tel, int loanid) {
        login(tel);
        RepaymentActivity_ activity = open(RepaymentActivity_.class, RepaymentActivity_.intent(app).loanid(loanid).get());
        // tv_money stays empty until the loan info reply is rendered, so a non-empty value marks
        // the page as ready.
        waitFor(() -> text(activity, R.id.tv_money).length() > 0);
        return activity;
    }

    /** 费用明细面板的各行 */
    private static String rows(RepaymentActivity_ activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlt_fyxq).getVisibility());
        ListView listView = activity.findViewById(R.id.nscroll_detail);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            RepaymentDetailModel row = (RepaymentDetailModel) listView.getAdapter().getItem(i);
            // Each row becomes "name value;", for example "本金 1500.00;", so a whole panel compares
            // as one string.
            rows.append(row.getName()).append(' ').append(row.getValue()).append(';');
        }
        return rows.toString();
    }

    /** 打开支付页时带的还款信息 */
    private JsonObject recharge() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = started(RepaymentRechargeActivity_.class);
        // Gson reads the private fields directly. This is how ObjectType, Loanid, Renewid and Days
        // are checked, even though RepayModel has only setters for them.
        return new Gson().toJsonTree(intent.getSerializableExtra("repayModel")).getAsJsonObject();
    }

    /** 切到续期，等第一个续期期限的费用算好 */
    private RepaymentActivity_ renewal() {
        RepaymentActivity_ activity = open("13800000001", 2);
        click(activity, R.id.btnXu);
        waitFor(() -> text(activity, R.id.tv_money_xu).length() > 0);
        return activity;
    }

    @Test
    public void openingShowsAmountDueAndDaysLeft() {
        RepaymentActivity_ activity = open("13800000001", 2);
        assertEquals("1628.00", text(activity, R.id.tv_money));
        // Loan 2 is due in three days, so the date is today plus 3 and the countdown reads 3 days.
        assertEquals(LocalDate.now().plusDays(3).toString(), text(activity, R.id.tv_date));
        assertEquals("距离还款日\n3天", text(activity, R.id.tv_date_diff));

        assertEquals("今天为还款日", text(open("13800000004", 6), R.id.tv_date_diff));
        RepaymentActivity_ overdue = open("13800000004", 5);
        // 2000 + 100 + 56 + 28，加逾期 2 天的罚息 40
        assertEquals("2224.00", text(overdue, R.id.tv_money));
        assertEquals("您已逾期\n2天", text(overdue, R.id.tv_date_diff));
    }

    @Test
    public void feePanelListsOverdueRowOnlyWhenFined() {
        RepaymentActivity_ activity = open("13800000001", 2);
        click(activity, R.id.btn_wen_daoqi);
        // 1500 + 75 + 42 + 21 − 10 coupon = 1628, the same amount shown on the page.
        assertEquals("本金 1500.00;快速审核费 75.00;用户管理费 42.00;息费 21.00;优惠券 10.00;合计 1628.00;", rows(activity));
        click(activity, R.id.rlt_fyxq);
        assertEquals(View.GONE, activity.findViewById(R.id.rlt_fyxq).getVisibility());

        RepaymentActivity_ overdue = open("13800000004", 5);
        click(overdue, R.id.btn_wen_daoqi);
        // The overdue row appears only for the fined loan; loan 2's rows above have none.
        assertTrue(rows(overdue).endsWith("逾期费用 40.00;合计 2224.00;"));
        click(overdue, R.id.btn_close_fyxq);
        assertEquals(View.GONE, overdue.findViewById(R.id.rlt_fyxq).getVisibility());
    }

    @Test
    public void repaymentOrderOpensRecharge() {
        RepaymentActivity_ activity = open("13800000001", 2);
        click(activity, R.id.btn_repayment);
        JsonObject repayModel = recharge();
        assertEquals(1, repayModel.get("ObjectType").getAsInt());
        assertEquals(1, repayModel.get("Renewid").getAsInt());
        assertEquals(2, repayModel.get("Loanid").getAsInt());
    }

    @Test
    public void renewalQuotesFirstTermAndPickerRequotes() {
        RepaymentActivity_ activity = renewal();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_xu).getVisibility());
        // The first renewal term is 7 days, so the new due date is the current one (today + 3)
        // plus 7.
        assertEquals("7天", text(activity, R.id.tv_xu));
        assertEquals(LocalDate.now().plusDays(10).toString(), text(activity, R.id.tv_date_xu));
        // 续期 1 次：1500 + 75 + 21 + 10.5；IsXK 为 1 时收新的审核费、管理费，加原息费与服务费 15
        assertEquals("1606.50元", text(activity, R.id.tv_money_xu));
        // 117 and 132 are the fee sum without and with the 15 service fee: 21 + 75 + 21 = 117.
        assertEquals("117.00元", text(activity, R.id.tv_lixi));
        assertEquals("15.00元", text(activity, R.id.tv_fwf));
        assertEquals("132.00元", text(activity, R.id.tv_total));

        click(activity, R.id.ll_select_date);
        // Item 1 is the 14-day term; picking it fetches a new quote, hence the wait.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> text(activity, R.id.tv_money_xu).equals("1638.00元"));
        assertEquals("14天", text(activity, R.id.tv_xu));
        assertEquals("153.00元", text(activity, R.id.tv_total));
    }

    @Test
    public void renewalAndInterestPanels() {
        RepaymentActivity_ activity = renewal();
        click(activity, R.id.btn_wen_daoqi_xu);
        assertEquals("本金 1500.00;快速审核费 75.00;用户管理费 21.00;息费 10.50;合计 1606.50;", rows(activity));
        click(activity, R.id.btn_lixi);
        assertEquals("息费 21.00;快速审核费 75.00;用户管理费 21.00;合计 132.00;", rows(activity));
    }

    @Test
    public void renewalFeesWaitForLoanInfo() {
        // 借款信息取不到时：按钮不出错，续期期限到了也不取费用；借款信息到后补取
        login("13800000005");
        RepaymentActivity_ activity = open(RepaymentActivity_.class, RepaymentActivity_.intent(app).loanid(2).get());
        click(activity, R.id.btnXu);
        waitFor(() -> !activity.termList.isEmpty());
        // None of these buttons may throw while the loan info is missing.
        for (int id : new int[]{R.id.btn_wen_daoqi, R.id.btn_wen_daoqi_xu, R.id.btn_lixi, R.id.btn_goxu}) {
            click(activity, id);
        }
        login("13800000001");
        // getRepayInfo is called directly to load the loan info again as the second user; once
        // that arrives, the pending term quote is fetched.
        activity.getRepayInfo();
        waitFor(() -> text(activity, R.id.tv_money_xu).equals("1606.50元"));
    }

    @Test
    public void refusedRenewalKeepsRepayTab() {
        RepaymentActivity_ activity = open("13800000004", 5);
        click(activity, R.id.btnXu);
        // Loan 5 has reached its renewal limit, so the answer is a toast and the repay tab stays
        // visible.
        waitFor(() -> "续期次数已达上限，请按时还款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_huan).getVisibility());
        // Clearing the recorded toast means the next assertion sees only a toast from the second
        // click, which is checked without waiting.
        ShadowToast.reset();
        click(activity, R.id.btnXu);
        assertEquals("续期次数已达上限，请按时还款", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_xu).getVisibility());
    }

    @Test
    public void renewalOrderOpensRechargeUnlessOverdue() {
        RepaymentActivity_ overdue = open("13800000004", 5);
        click(overdue, R.id.btn_goxu);
        // An overdue loan is refused at once: the toast shows immediately and no page is started.
        assertEquals("您已逾期，请进行还款操作!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        RepaymentActivity_ activity = renewal();
        click(activity, R.id.btn_goxu);
        JsonObject repayModel = recharge();
        // ObjectType 0 marks a renewal, and Days carries the chosen 7-day term.
        assertEquals(0, repayModel.get("ObjectType").getAsInt());
        assertEquals(7, repayModel.get("Days").getAsInt());
        assertEquals(1, repayModel.get("Renewid").getAsInt());
    }

    @Test
    public void paymentEventAndBackClose() {
        RepaymentActivity_ activity = open("13800000001", 2);
        EventBus.getDefault().post(new LoanEvent.paymennted());
        assertTrue(activity.isFinishing());
        RepaymentActivity_ other = open(RepaymentActivity_.class, RepaymentActivity_.intent(app).loanid(2).get());
        // The earlier login is still in preferences, so this second page needs no new login before
        // the toolbar back button closes it.
        click(other, R.id.mToolbarLeftIB);
        assertTrue(other.isFinishing());
    }
}
