/*
 * End-to-end UI tests run against the stub backend that AppTestBase starts for each test. They
 * open real activities and click views, then use waitFor until the asynchronous backend reply has
 * been rendered. The first test checks the logged-out home screen and the profile tab. The second
 * walks the login form through empty input, a wrong password and a success, and checks that an
 * already open home page picks up the new session.
 */
package com.misano.yousuxinyong;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.misano.yousuxinyong.activity.Login.LoginActivity_;
import com.misano.yousuxinyong.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppTest extends AppTestBase {

    @Test
    public void launcherShowsHomeWithQuoteAndProfileLoggedOut() {
        MainActivity_ activity = launch();
        assertEquals("优速信用", text(activity, R.id.mToolbarTitleTV));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtl_unjk).getVisibility());
        // 第一档 500 元、7 天：500 + 25 + 7 + 3.5
        waitFor(() -> text(activity, R.id.tv_hk).equals("共还款535.50元"));

        click(activity, R.id.tab_person);
        waitFor(() -> text(activity, R.id.login_text).equals("请点击登录"));
    }

    @Test
    public void loginChecksPasswordStoresTokenAndReloadsHome() {
        MainActivity_ main = launch();
        LoginActivity_ login = open(LoginActivity_.class, null);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_password);

        // Empty fields are rejected before any request is made, so the toast is checked at once
        // without waitFor.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        password.setText("654321");
        click(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt must leave no token in preferences.
        assertNull(PrefsUtil.getString(app, "token"));

        password.setText("123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(PrefsUtil.getString(app, "token").length() > 0);
        // 登录消息让首页重新读取借款状态：该用户有一笔待还款
        waitFor(() -> text(main, R.id.tv_status).equals("待还款"));
    }
}
