/*
 * Tests the home screen fragment: the money and term sliders that snap to tiers and request a new
 * quote, and the loan button for logged-out and logged-in users. It also covers the message icon
 * with its unread badge, and the loan status card for loans under review, approved and awaiting
 * repayment. Users are switched by calling login before launching or refreshing.
 */
package com.misano.yousuxinyong.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.misano.yousuxinyong.AppTestBase;
import com.misano.yousuxinyong.MainActivity_;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.WebActivity;
import com.misano.yousuxinyong.WebActivity_;
import com.misano.yousuxinyong.activity.Login.LoginActivity_;
import com.misano.yousuxinyong.activity.certification.NecessaryActivity_;
import com.misano.yousuxinyong.activity.loan.RepaymentActivity_;
import com.misano.yousuxinyong.activity.person.MessageActivity_;
import com.misano.yousuxinyong.customview.MySeekBar;
import com.misano.yousuxinyong.event.UserEvent;
import com.misano.yousuxinyong.model.LoanModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends AppTestBase {

    /**
     * setProgress alone does not end a drag, so the stop-tracking callback is invoked by hand; the
     * snapping and the new quote follow from it.
     */
    private static void release(MySeekBar seekBar, int progress) {
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    @Test
    public void slidersSnapToTiersAndRequote() {
        MainActivity_ activity = launch();
        waitFor(() -> text(activity, R.id.tv_hk).equals("共还款535.50元"));
        MySeekBar money = activity.findViewById(R.id.seekBar_money);
        // 4 档，每档 33.3：40 吸附到第 2 档 1000 元
        release(money, 40);
        assertEquals(33, money.getProgress());
        assertEquals("1000元", text(activity, R.id.tv_jkje));
        // The quote is fetched again after each release; 1000 yuan over 7 days comes back as
        // 1071.00.
        waitFor(() -> text(activity, R.id.tv_hk).equals("共还款1071.00元"));
        MySeekBar term = activity.findViewById(R.id.seekBar_term);
        release(term, 80);
        // 80 snaps up to 100, the top of the term slider, and the quote for the longer term
        // follows.
        assertEquals(100, term.getProgress());
        waitFor(() -> text(activity, R.id.tv_hk).equals("共还款1092.00元"));
    }

    @Test
    public void loanButtonAsksLoginOrOpensNecessary() {
        MainActivity_ activity = launch();
        click(activity, R.id.button_ljjk);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        started(LoginActivity_.class);

        login("13800000005");
        MainActivity_ loggedIn = launch();
        waitFor(() -> text(loggedIn, R.id.tv_hk).equals("共还款535.50元"));
        click(loggedIn, R.id.button_ljjk);
        Intent intent = started(NecessaryActivity_.class);
        LoanModel loanModel = (LoanModel) intent.getSerializableExtra("loanModel");
        // A user without a loan gets the necessary-info page with the first tiers: 500 yuan, 7
        // days and 535.5 to repay.
        assertEquals(500f, loanModel.getMoney(), 0);
        assertEquals(7, loanModel.getDays());
        assertEquals(535.5f, loanModel.getBackm(), 0.001);
    }

    @Test
    public void messageIconAndBadge() {
        MainActivity_ activity = launch();
        click(activity, R.id.iv_message);
        // Logged out, the icon starts a page for a result with request code 100 instead of opening
        // the message list.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // 未登录（无会员信息）时收到已读消息，不应出错
        EventBus.getDefault().post(new UserEvent.messageEvent());
        EventBus.getDefault().post(new UserEvent.allMessageEvent());
        // EventBus logs exceptions thrown by subscribers under its own tag, so an empty log shows
        // both events were handled without error while no user is loaded.
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());

        login("13800000001");
        MainActivity_ loggedIn = launch();
        // This user has 3 unread messages. Reading one lowers the badge to 2 and reading all of
        // them hides it, both synchronously on post.
        waitFor(() -> text(loggedIn, R.id.tv_num).equals("3"));
        EventBus.getDefault().post(new UserEvent.messageEvent());
        assertEquals("2", text(loggedIn, R.id.tv_num));
        EventBus.getDefault().post(new UserEvent.allMessageEvent());
        assertEquals(View.GONE, loggedIn.findViewById(R.id.tv_num).getVisibility());
        click(loggedIn, R.id.iv_message);
        started(MessageActivity_.class);
    }

    @Test
    public void auditStatusThenRefreshShowsFormWithoutLoan() {
        login("13800000002");
        MainActivity_ activity = launch();
        waitFor(() -> text(activity, R.id.tv_status).equals("审核中"));
        assertEquals("请耐心等候", text(activity, R.id.btn_status));
        // 换成没有借款的用户后下拉刷新
        login("13800000005");
        // After switching to a user without a loan, a pull-to-refresh must bring back the refresh
        // area and the loan form.
        fragment(activity, MainFragment.class).refresh_status.startRefresh();
        waitFor(() -> activity.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtl_unjk).getVisibility());
    }

    @Test
    public void approvedStatusCapsBadgeAndContactsServiceByQQLinkOrToast() {
        login("13800000003");
        MainActivity_ activity = launch();
        waitFor(() -> text(activity, R.id.tv_status).equals("恭喜您审核成功"));
        assertEquals("联系客服", text(activity, R.id.btn_status));
        // This user's unread count is shown capped at 99.
        waitFor(() -> text(activity, R.id.tv_num).equals("99"));
        click(activity, R.id.btn_status);
        ShadowDialog.getLatestDialog().findViewById(R.id.qqBN).performClick();
        // With the service QQ as loaded, the contact dialog starts a QQ chat intent carrying that
        // number.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", nextStarted().getDataString());

        MainFragment fragment = fragment(activity, MainFragment.class);
        // A web address in kfQQ opens in WebActivity with the QQ page policy instead.
        fragment.kfQQ = "http://kf.example/chat";
        click(activity, R.id.btn_status);
        ShadowDialog.getLatestDialog().findViewById(R.id.qqBN).performClick();
        Intent web = started(WebActivity_.class);
        assertEquals("http://kf.example/chat", web.getStringExtra("url"));
        assertEquals(WebActivity.PagePolicyCode.QQ, web.getSerializableExtra("pagePolicyCode"));

        // The literal string "null" counts as missing and gives the failure toast.
        fragment.kfQQ = "null";
        click(activity, R.id.btn_status);
        assertEquals("获取客服QQ失败，请刷新尝试重新获取。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repaymentStatusOpensRepayment() {
        login("13800000001");
        MainActivity_ activity = launch();
        waitFor(() -> text(activity, R.id.tv_status).equals("待还款"));
        // The remark ends with loan 2's amount due, 1628.00, the same figure the repayment page
        // shows.
        assertTrue(text(activity, R.id.tv_remark).endsWith("前还款1628.00元"));
        click(activity, R.id.btn_status);
        Intent intent = started(RepaymentActivity_.class);
        assertEquals(2, intent.getIntExtra("loanid", 0));
    }
}
