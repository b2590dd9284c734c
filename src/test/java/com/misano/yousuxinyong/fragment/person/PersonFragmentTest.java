/*
 * Robolectric tests of the profile tab of the main screen. Each test launches the main activity,
 * switches to the person tab, and then drives the fragment with clicks, a posted login event, a
 * refresh call or a permission answer. The login test checks the shown nickname against the local
 * row for uid 1 and checks that this row is updated in place rather than duplicated. The entry
 * test walks parallel arrays of view ids and screen classes twice: once with no token in the
 * preferences and once after storing one. The service-call tests answer the phone-permission
 * request by hand, then read the resulting dialog, call intent or toast.
 */
package com.misano.yousuxinyong.fragment.person;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.misano.yousuxinyong.AppTestBase;
import com.misano.yousuxinyong.MainActivity_;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.activity.Login.LoginActivity_;
import com.misano.yousuxinyong.activity.certification.BankCardActivity_;
import com.misano.yousuxinyong.activity.person.CashOrderActivity_;
import com.misano.yousuxinyong.activity.person.FAQActivity_;
import com.misano.yousuxinyong.activity.person.MessageActivity_;
import com.misano.yousuxinyong.activity.person.SettingActivity_;
import com.misano.yousuxinyong.activity.person.UserInfoActivity_;
import com.misano.yousuxinyong.event.UserEvent;
import com.misano.yousuxinyong.model.UserModel;
import com.misano.yousuxinyong.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonFragmentTest extends AppTestBase {

    /**
     * Every test starts from this screen, so the fragment's views are looked up only after the
     * person tab has been selected.
     */
    private MainActivity_ profile() {
        MainActivity_ activity = launch();
        click(activity, R.id.tab_person);
        return activity;
    }

    /**
     * Reads the nickname from the local row with uid 1; while no such row exists, findFirst gives
     * null and this throws a NullPointerException.
     */
    private String nickName() {
        return DataSupport.where("uid = ?", "1").findFirst(UserModel.class).getNickName();
    }

    @Test
    public void loginShowsUserAndKeepsOneLocalRowUpToDate() {
        MainActivity_ activity = profile();
        waitFor(() -> text(activity, R.id.login_text).equals("请点击登录"));
        assertEquals("当前版本号：1.0.0", text(activity, R.id.banben_text));

        login("13800000001");
        // The fragment learns of the login through this event; the wait below lasts until the
        // label shows the expected nickname.
        EventBus.getDefault().post(new UserEvent.loginEvent());
        waitFor(() -> text(activity, R.id.login_text).equals("小明"));
        assertEquals("小明", nickName());

        // 本地记录被改过，下拉刷新后按同一行更新回来
        SQLiteDatabase db = app.openOrCreateDatabase("litepal.db", 0, null);
        // Overwrites the nickname in every UserModel row without the fragment knowing, so only the
        // refresh below can bring the expected nickname back.
        db.execSQL("UPDATE UserModel SET NickName = ?", new Object[]{"旧名"});
        // Triggers the same refresh a pull-down gesture would, by calling startRefresh on the
        // fragment's layout field directly.
        fragment(activity, PersonFragment.class).refreshLayout.startRefresh();
        waitFor(() -> nickName().equals("小明"));
        // Exactly one row must remain: a refresh that inserted a fresh row instead of updating the
        // existing one would make this count 2.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "UserModel"));
    }

    @Test
    public void entriesOpenTheirScreensOrLogin() {
        MainActivity_ activity = profile();
        // The three arrays are parallel: index i pairs a view with the screen expected without and
        // with a token. For example, index 0 (the card entry) first goes to login and later to the
        // bank card screen.
        int[] ids = {R.id.card_Rela, R.id.login_Rela, R.id.tv_info, R.id.message_Rela, R.id.tv_loan, R.id.FAQ_Rela, R.id.setting_btn};
        Class<?>[] loggedOut = {LoginActivity_.class, LoginActivity_.class, LoginActivity_.class, LoginActivity_.class,
                LoginActivity_.class, FAQActivity_.class, SettingActivity_.class};
        Class<?>[] loggedIn = {BankCardActivity_.class, UserInfoActivity_.class, UserInfoActivity_.class,
                MessageActivity_.class, CashOrderActivity_.class, FAQActivity_.class, SettingActivity_.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            started(loggedOut[i]);
        }
        // The second pass differs from the first only by this stored token, so the fragment's
        // logged-in checks must read it from the preferences.
        PrefsUtil.setString(app, "token", "token");
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent intent = started(loggedIn[i]);
            // Only index 0, the bank card screen, must carry isPerson set to true; for every other
            // index this check passes whatever the extras.
            assertTrue(i != 0 || intent.getBooleanExtra("isPerson", false));
        }
    }

    @Test
    public void loginEntryOfInfoAsksForResult() {
        MainActivity_ activity = profile();
        click(activity, R.id.tv_info);
        // The mask keeps the low 16 bits, so a request code that a fragment's start tagged in the
        // upper bits still compares as 100. With no token stored, this entry must start login for
        // a result.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode & 0xffff);
    }

    /** 点联系客服，等到申请拨号权限，再给出结果 */
    private void callService(MainActivity_ activity, int grant) {
        click(activity, R.id.word_Rela);
        // Waits because the permission request need not be recorded at the moment the click
        // returns.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Feeds the answer back through the activity, as the platform would after the user chose;
        // the single-element result array makes grant decide the outcome alone.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
    }

    @Test
    public void serviceCallAfterPermission() {
        MainActivity_ activity = profile();
        callService(activity, PackageManager.PERMISSION_GRANTED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must show the service number first; only pressing its positive button below
        // is expected to start the call.
        assertEquals("4008001234", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued work run before the started call intent is read.
        idle();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void serviceCallRefused() {
        MainActivity_ activity = profile();
        callService(activity, PackageManager.PERMISSION_DENIED);
        // With the permission refused, the test expects this toast text and makes no dialog check.
        assertEquals("获取拨打电话权限失败,请前往设置中开启拨打电话的权限", ShadowToast.getTextOfLatestToast());
    }
}
