/*
 * Drives the account page: avatar, nickname and app version, plus entries for orders, bank card,
 * messages, FAQ, settings and a customer-service phone call. Most entries read the stored "token"
 * preference and open login when it is missing. User data loads when the page is first visible, on
 * pull-down, and on login or register events. getUserDataWithAPI saves the fetched model with
 * LitePal and posts updateUserInfoEvent, whose handler here stores the model and redraws the
 * header. The phone call runs through getKefuTel, a CALL_PHONE permission request,
 * onRequestPermissionsResult and listener, which share kefuTel.
 */
package com.misano.yousuxinyong.fragment.person;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.misano.common.ImageLoadTool;
import com.misano.common.widget.CircleImageView;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.activity.Login.LoginActivity_;
import com.misano.yousuxinyong.activity.certification.BankCardActivity_;
import com.misano.yousuxinyong.activity.person.CashOrderActivity_;
import com.misano.yousuxinyong.activity.person.FAQActivity_;
import com.misano.yousuxinyong.activity.person.MessageActivity_;
import com.misano.yousuxinyong.activity.person.SettingActivity_;
import com.misano.yousuxinyong.activity.person.UserInfoActivity_;
import com.misano.yousuxinyong.api.APIManager;
import com.misano.yousuxinyong.event.UserEvent;
import com.misano.yousuxinyong.fragment.common.BaseLazyFragment;
import com.misano.yousuxinyong.model.UserModel;
import com.misano.yousuxinyong.utils.MyToast;
import com.misano.yousuxinyong.utils.PrefsUtil;
import com.misano.yousuxinyong.utils.VersionUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

@EFragment(R.layout.fragment_person)
public class PersonFragment extends BaseLazyFragment {

    @ViewById
    TwinklingRefreshLayout refreshLayout;

    /**
     * Request code used by tv_info when it starts login for a result.
     */
    private static final int LOGIN_RESULT = 100;

    @AfterViews
    void init(){
        // Only pull-down is handled. Each pull re-runs the local and network user load.
        initRefresh(refreshLayout,false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getUserData();
            }
        });
    }

    @Click
    void card_Rela(){
        // A null token is treated as logged out, so login opens instead of the bank card page with
        // isPerson true.
        if(PrefsUtil.getString(getContext(), "token")==null){
            LoginActivity_.intent(getContext()).start();
        }else {
            BankCardActivity_.intent(getContext()).isPerson(true).start();
        }
    }

    @Click
    void login_Rela(){
        if(PrefsUtil.getString(getContext(), "token")==null){
            LoginActivity_.intent(getContext()).start();
        }else {
            UserInfoActivity_.intent(getContext()).start();
        }
    }

    @Click
    void tv_info(){
        if(PrefsUtil.getString(getContext(), "token")==null){
            // Only this entry asks for LOGIN_RESULT. The other login entries use a plain start.
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        }else {
            UserInfoActivity_.intent(getContext()).start();
        }
    }

    @Override
    public void onFirstUserVisible() {
      // Version lookup failures are printed and swallowed, so the user data load above is not
      // affected.
      getUserData();
        try{
            banben_text.setText("当前版本号："+VersionUtils.getVersionName(getContext()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * Local load first, then the network load, which also ends the refresh animation.
     */
    void getUserData(){
        getUserDataWithLocal();
        getUserDataWithAPI();
    }

    //帮助与反馈
    @Click
    void FAQ_Rela(){
        FAQActivity_.intent(this).start();
    }

    void getUserDataWithLocal(){
    }

    //消息
    @Click
    void message_Rela(){
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).start();
        } else {
            MessageActivity_.intent(this).start();
        }
    }

    @ViewById
    CircleImageView img_head;

    @ViewById
    TextView login_text;

    @ViewById
    TextView banben_text;



    /**
     * 设置数据到View
     */
    void setUserInfoToView(){
        // Either a missing token or a missing model shows the placeholder text and the default
        // head icon.
        if(PrefsUtil.getString(getContext(), "token") == null || userModel == null)
        {
            login_text.setText("请点击登录");
            img_head.setImageResource(R.mipmap.icon_head);
        }else {
            // The head image URL is loaded asynchronously through Universal Image Loader with the
            // shared head options.
            ImageLoader.getInstance().displayImage(userModel.getHeadImg(), img_head, ImageLoadTool.optionsHead);
            login_text.setText(userModel.getNickName());
        }
    }

    private UserModel userModel;
    @Click
    void tv_loan(){
        if(PrefsUtil.getString(getContext(), "token") == null){
            LoginActivity_.intent(getContext()).start();
        }else {
            CashOrderActivity_.intent(getContext()).start();
        }
    }

    String kefuQQ = null;
    /**
     * Set by getKefuTel and read later by listener once the permission result arrives.
     */
    String kefuTel=null;
    void getKefuTel(){
        showDialogLoading();
        APIManager.getInstance().getBasicInfo(getContext(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                // Only result 1 is parsed. "data" holds a JSON string that is parsed a second time
                // to reach the "Tel" field, and a parse error is shown as a toast.
                if(result==1){
                    try {
                        String data = response.getString("data");
                        JSONObject jsonData = new JSONObject(data);
                        kefuTel = jsonData.getString("Tel");
                        if(kefuTel!=null){
                            // Request code 100 comes back through onRequestPermissionsResult,
                            // which passes it to listener.
                            AndPermission.with(PersonFragment.this)
                                    .permission(Manifest.permission.CALL_PHONE)
                                    .requestCode(100)
                                    .send();
                        }
                    } catch (JSONException e) {
                        MyToast.showToast(context,e.getMessage());
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }


    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {

            // A missing number only shows a bottom toast, and no dialog opens.
            if (kefuTel== null) {
             showButtomToast("客服电话为空");
            } else {
                DialogUIUtils.showAlertHorizontal(getActivity(), "拨打", kefuTel, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        // ACTION_CALL dials at once instead of opening the dialer, which is why
                        // CALL_PHONE is requested first.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + kefuTel));
                        startActivity(intent);
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
            }
        }

        @Override
        public void onFailed(int requestCode) {
            // When the permission is denied, the user is told to enable phone-call permission in
            // settings.
            MyToast.showToast(getContext(),"获取拨打电话权限失败,请前往设置中开启拨打电话的权限", Toast.LENGTH_SHORT);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system permission result so AndPermission calls onSucceed or onFailed on
        // listener.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }

    void getUserDataWithAPI(){
        // When logged out, no request is made. The header is reset to the placeholder and the
        // refresh spinner is stopped here.
        if(PrefsUtil.getString(getContext(), "token") == null){
            setUserInfoToView();
            refreshLayout.finishRefreshing();
            return;
        }
        APIManager apiManager = new APIManager();
        apiManager.member_MemberInfo(getContext(),new APIManager.APIManagerInterface.common_object() {

            @Override
            public void Success(Context context, Object model) {
                refreshLayout.finishRefreshing();
                userModel = (UserModel) model;
                if(userModel!=null){
                    // Upsert keyed by uid: a new user is saved and user_id is stored. A known user
                    // is updated by users.getId(). The user_id preference is written only on
                    // insert.
                    UserModel users = DataSupport.where("uid = ?",""+userModel.getUID()).findFirst(UserModel.class);
                    if(users == null)
                    {
                        userModel.save();
                        PrefsUtil.setString(context, "user_id", String.valueOf(userModel.getUID()));
                        Log.e("1","添加--------->> user");
                    }
                    else {
                        userModel.update(users.getId());
                        Log.e("1","修改-------->> user");
                    }
                }
                // Posted even when the model is null. The handler below then stores null, and
                // setUserInfoToView falls back to the placeholder.
                EventBus.getDefault().post(new UserEvent.updateUserInfoEvent(userModel));

            }

            @Override
            public void Failure(Context context, JSONObject response) {
                // On failure only the spinner stops, and the header keeps whatever it last showed.
                refreshLayout.finishRefreshing();
            }
        });
    }

    //联系客服电话
    @Click
    void word_Rela(){
         getKefuTel();
    }

    //设置按钮
    @Click
    void setting_btn(){
        SettingActivity_.intent(getContext()).start();
    }

    /**
     * @param event 当EventBus收到登录后的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.loginEvent event){
        // A fresh login re-runs both loads so the header shows the new user.
        getUserData();
    }

    /**
     * @param event 当EventBus收到注册成功后的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.registerEvent event){
        getUserData();
    }

    /**
     * @param event 当EventBus收到用户信息更新后的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.updateUserInfoEvent event){
        // Every header update goes through this handler, including the one this fragment posts
        // itself after fetching member info.
        userModel = event.userModel;
        setUserInfoToView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and unregistered in onDestroy, so MAIN-thread
        // handlers run even while the page is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
