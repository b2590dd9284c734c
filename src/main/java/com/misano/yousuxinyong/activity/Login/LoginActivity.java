/*
 * Login screen: it checks both fields, calls APIManager.user_Login, and on success stores the
 * returned token under "token" in PrefsUtil, posts UserEvent.loginEvent on EventBus and finishes
 * with RESULT_OK. APIManager.post reads that stored token for every later request.
 */
package com.misano.yousuxinyong.activity.Login;

import android.content.Context;
import android.widget.EditText;

import com.misano.common.ui.BaseActivity;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.api.APIManager;
import com.misano.yousuxinyong.event.UserEvent;
import com.misano.yousuxinyong.utils.PrefsUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：保存 token 并通知各页面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    EditText et_phone;
    @ViewById
    EditText et_password;

    @Click
    void btn_login() {
        // Only the phone is trimmed; the password is sent exactly as typed.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        if (phone.isEmpty() || password.isEmpty()) {
            showButtomToast("请输入手机号和密码");
            return;
        }
        // The dialog must be hidden in both callbacks, and both run on the main thread.
        showBlackLoading("登录中...");
        APIManager.getInstance().user_Login(this, phone, password, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    // The token is the string in data; a reply without it shows the JSON error and
                    // leaves the screen open.
                    PrefsUtil.setString(context, "token", response.getString("data"));
                } catch (JSONException e) {
                    showButtomToast(e.getMessage());
                    return;
                }
                EventBus.getDefault().post(new UserEvent.loginEvent());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
                showButtomToast(response.optString("message"));
            }
        });
    }
}
