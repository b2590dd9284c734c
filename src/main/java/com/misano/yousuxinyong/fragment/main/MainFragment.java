/*
 * Drives the app's home screen, which shows either a loan calculator (two snapping sliders over
 * server-supplied amount and term tiers) or a status card for an existing loan. initStatus is the
 * central reload: it fetches the amount tiers, term tiers and unread badge, and with a stored
 * token also queries loan status and certification status. Both pull-to-refresh layouts and
 * several EventBus events re-run initStatus. Slider choices are written into the shared loanModel,
 * and each change asks the server for fees through getFeeData, which only sends once both money
 * and days are nonzero. The fragment registers on the default EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.misano.yousuxinyong.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.misano.common.Global;
import com.misano.common.model.PageInfo;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.WebActivity;
import com.misano.yousuxinyong.WebActivity_;
import com.misano.yousuxinyong.activity.Login.LoginActivity_;
import com.misano.yousuxinyong.activity.certification.NecessaryActivity_;
import com.misano.yousuxinyong.activity.loan.RepaymentActivity_;
import com.misano.yousuxinyong.activity.person.MessageActivity_;
import com.misano.yousuxinyong.api.APIManager;
import com.misano.yousuxinyong.cEnum.LoanStatus;
import com.misano.yousuxinyong.customview.MySeekBar;
import com.misano.yousuxinyong.event.CertificationEvent;
import com.misano.yousuxinyong.event.LoanEvent;
import com.misano.yousuxinyong.event.UserEvent;
import com.misano.yousuxinyong.fragment.common.BaseLazyFragment;
import com.misano.yousuxinyong.model.AuthenModel;
import com.misano.yousuxinyong.model.LoanModel;
import com.misano.yousuxinyong.model.LoanTermModel;
import com.misano.yousuxinyong.model.UserModel;
import com.misano.yousuxinyong.utils.MatchUtil;
import com.misano.yousuxinyong.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseLazyFragment {
    /**
     * Certification state, assigned by checkStatus on success and replaced by the
     * CertificationEvent reload event.
     */
    AuthenModel authenModel;

    /**
     * Status card for an existing order; showView makes it visible for the repayment, applying and
     * advancing states.
     */
    @ViewById
    RelativeLayout rtl_jk;
    @ViewById
    ImageView iv_message;
    @ViewById
    TextView mToolbarTitleTV;
    /**
     * Unread-message badge over the message icon; the count is shown as text, capped at "99", and
     * hidden at zero.
     */
    @ViewById
    TextView tv_num;


    /**
     * Calculator view, shown when no token is stored or the server reports no order.
     */
    @ViewById
    ScrollView rtl_unjk;
    @ViewById
    MySeekBar seekBar_money;
    @ViewById
    MySeekBar seekBar_term;
    @ViewById
    TextView tv_hk;
    @ViewById
    TextView tv_jkje;
    @ViewById
    TextView tv_sxf;

    /**
     * Pull-to-refresh wrapping the calculator; whichever of this and refresh_status is visible
     * re-runs initStatus when pulled.
     */
    @ViewById
    TwinklingRefreshLayout refresh;



    @ViewById
    TwinklingRefreshLayout refresh_status;
    @ViewById
    Button btn_cash;
    @ViewById
    ImageView img_shenhe;
    @ViewById
    TextView tv_status;
    @ViewById
    TextView tv_remark;

    @ViewById
    Button btn_status;

    @ViewById
    View blankLayout;


    private UserModel userModel;

    /**
     * Customer-service contact filled by applyStatus; setDialog accepts either a QQ number or a
     * URL here. It starts empty, so btn_status shows an error toast until a value has loaded.
     */
    String kfQQ = "";

    /**
     * Shared request object: the sliders set money and days, getFeeData adds the fee fields, and
     * button_ljjk hands the whole object to the next screen.
     */
    private LoanModel loanModel = new LoanModel();


    @AfterViews
    void initMainView() {
        mToolbarTitleTV.setText("优速信用");

        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initStatus();
            }
        });

        initRefresh(refresh_status, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initStatus();
            }
        });

        initStatus();


        seekBar_money.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Fewer than two tiers give no spacing to map slider progress onto, so dragging
                // does nothing.
                if (loanList == null || loanList.size() == 0 || loanList.size() == 1)
                    return;
                // Progress is treated as 0..100 split into equal steps; with 5 tiers per = 25, and
                // progress 60 gives 60/25 = 2.4, rounded to tier index 2. Only the floating title
                // changes while dragging.
                float per = 100f / (loanList.size() - 1);
                int current = Math.round(i / per);
                Log.e("error", "current == " + current + "    progress==" + i+ "     unit == "+per);
                seekBar_money.setmTitleText(loanList.get(current).getMoney() + "元");
                //真正的值在 onStopTrackingTouch 里设置
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (loanList == null || loanList.size() == 0 || loanList.size() == 1)
                    return;
                // Same index mapping as in onProgressChanged, recomputed from the final position.
                int i = seekBar.getProgress();
                float per = 100f / (loanList.size() - 1);
                int current = Math.round(i / per);

                // 吸附到最近的档位，最后一档直接置满
                seekBar_money.setProgress(current == loanList.size() - 1 ? 100 : (int) Math.floor(current * per));

                tv_jkje.setText(loanList.get(current).getMoney() + "元");
                loanModel.setMoney(loanList.get(current).getMoney());
                // The chosen amount changes the fee, so the quote is requested again.
                getFeeData();

            }
        });


        seekBar_term.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (termList == null || termList.size() == 0 || termList.size() == 1)
                    return;
                // Same mapping as the amount slider: with 4 terms per = 33.33, and progress 50
                // gives 1.5, rounded to index 2.
                float per = 100f / (termList.size() - 1);
                int current = Math.round(i / per);
                seekBar_term.setmTitleText(termList.get(current).getNum() + "天");
                //真正的值在 onStopTrackingTouch 里设置


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (termList == null || termList.size() == 0 || termList.size() == 1)
                    return;
                int i = seekBar.getProgress();

                float per = 100f / (termList.size() - 1);
                int current = Math.round(i / per);
                // 吸附到最近的档位，最后一档直接置满
                seekBar_term.setProgress((current == termList.size() - 1 ? 100 : (int) Math.floor(current * per)));
                // Only the slider title shows the term in days; no separate text view is updated
                // for it.
                loanModel.setDays(termList.get(current).getNum());

                getFeeData();
            }
        });
    }

    /**
     * Amount tiers in server order; a tier's index is its slider position.
     */
    List<LoanTermModel> loanList = new ArrayList<>();

    /**
     * Loads amount tiers and resets the calculator to the first tier at progress 0. A null list
     * keeps the previous tiers, and a failure changes nothing.
     */
    void getLoanInfo() {
        APIManager apiManager = new APIManager();
        apiManager.load_getLoanInfo(getContext(), new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null) {
                    loanList.clear();
                    loanList.addAll(list);
                }

                if (loanList != null && loanList.size() != 0) {
                    loanModel.setMoney(loanList.get(0).getMoney());
                    tv_jkje.setText(loanList.get(0).getMoney() + "元");
                    seekBar_money.setmTitleText(loanList.get(0).getMoney() + "元");
                    seekBar_money.setProgress(0);
                    seekBar_money.repaint();
                }
                // Called even when no tier arrived; getFeeData then sends nothing while money is
                // still 0.
                getFeeData();

            }

            @Override
            public void Failure(Context context, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Term tiers in server order, holding only the entries whose type is 0.
     */
    List<LoanTermModel> termList = new ArrayList<>();

    void getTermInfo() {
        APIManager apiManager = new APIManager();
        apiManager.load_getTermInfo(getContext(), new APIManager.APIManagerInterface.common_list() {

            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null) {
                    termList.clear();
                    // Entries with any other type are dropped, so slider positions index only the
                    // type-0 terms; each element is cast to LoanTermModel.
                    for (Object model : list) {
                        if (((LoanTermModel) model).getType() == 0) {
                            termList.add((LoanTermModel) model);
                        }
                    }
                }

                if (termList != null && termList.size() > 0) {
                    loanModel.setDays(termList.get(0).getNum());
                    seekBar_term.setmTitleText(termList.get(0).getNum() + "天");
                    seekBar_term.setProgress(0);
                    seekBar_term.repaint();
                }
                // getLoanInfo and getTermInfo both call getFeeData on completion, so whichever
                // finishes second triggers the quote once both money and days are set; the first
                // call finds one of them still 0 unless an earlier load already set it.
                getFeeData();
            }

            @Override
            public void Failure(Context context, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Requests fees for the current money and days and stores the application fee, user fee,
     * interest and total repayment in loanModel before redrawing the summary.
     */
    void getFeeData() {
        if (loanModel.getMoney() != 0 && loanModel.getDays() != 0) {
            APIManager.getInstance().loan_LoanMoneyInfo(getContext(), loanModel, new APIManager.APIManagerInterface.baseBlock() {
                @Override
                public void Success(Context context, JSONObject jsonObject, int result) {
                    hideProgressDialog();
                    try {
                        // The data field holds a JSON string, so it is parsed again for each value
                        // read; if a key is missing, the fields set before it stay and the view
                        // still refreshes.
                        String dataString = jsonObject.getString("data");
                        loanModel.setApplyfee((float) new JSONObject(dataString).getDouble("Applyfee"));
                        loanModel.setUserfee((float) new JSONObject(dataString).getDouble("Userfee"));
                        loanModel.setInterest((float) new JSONObject(dataString).getDouble("Interest"));
                        loanModel.setBackm((float) new JSONObject(dataString).getDouble("BackMoney"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setLoanInfoToView();
                }

                @Override
                public void Failure(Context context, JSONObject jsonObject, int result) {
                    hideProgressDialog();

                    try {
                        // The server's error message is shown as a toast; the previous quote stays
                        // on screen.
                        showButtomToast(jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }


    /**
     * Only the total repayment is displayed, formatted by Global.fmtMoney; the fee line is
     * cleared.
     */
    void setLoanInfoToView() {
        tv_hk.setText("共还款" + Global.fmtMoney(loanModel.getBackm()) + "元");
        tv_sxf.setText("");
    }


    /**
     * Loads the unread count for the badge. Without a token it resets the icon and returns,
     * leaving the badge visibility as it was.
     */
    void getPerInfo() {
        if ((PrefsUtil.getString(getContext(), "token")) == null) {
            iv_message.setImageResource(R.mipmap.icon_news);
            return;
        }
        APIManager apiManager = new APIManager();
        apiManager.member_MemberInfo(getContext(), new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object object) {
                userModel = (UserModel) object;
                if (userModel != null) {
                    // The status field is used as the unread count: 0 hides the badge, and 150
                    // would display as "99".
                    if (userModel.getStatus() == 0) {
                        tv_num.setVisibility(View.GONE);
                    } else {
                        tv_num.setVisibility(View.VISIBLE);
                        if (userModel.getStatus() > 99) {
                            tv_num.setText("99");
                        } else {
                            tv_num.setText(userModel.getStatus() + "");
                        }
                    }
                }


            }

            @Override
            public void Failure(Context context, JSONObject jsonObject) {
                // On failure the badge is hidden rather than left showing a stale count.
                tv_num.setVisibility(View.GONE);
            }
        });
    }

    @Click
    void btn_cash() {

    }

    @Click
    void button_ljjk() {
        // Both a null and an empty token count as logged out here, prompting login instead of
        // starting the application.
        if ((PrefsUtil.getString(getContext(), "token")) == null || (PrefsUtil.getString(getContext(), "token").isEmpty())) {
            Global.AlertLogin(getContext());
        } else {
            // Passes loanModel, carrying the chosen amount, days and fetched fees, to the
            // certification screen.
            NecessaryActivity_.intent(getContext()).loanModel(loanModel).start();
        }


    }

    @Click
    void iv_message() {
        if ((PrefsUtil.getString(getContext(), "token")) == null) {
            // Without a token, login opens with request code 100 instead of the message list.
            LoginActivity_
                    .intent(getContext())
                    .startForResult(100);
        } else {
            MessageActivity_.intent(this).start();
        }
    }


    @Override
    public void onFirstUserVisible() {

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
     * Reloads everything for the home screen. Tier and badge loads always run; the branch then
     * picks the logged-out layout directly or asks the server for the order state.
     */
    void initStatus() {
        getLoanInfo();
        getTermInfo();
        getPerInfo();
        if (PrefsUtil.getString(getContext(), "token") == null) {
            // No status calls follow when logged out, so the spinners are stopped here; otherwise
            // checkStatus's callbacks stop them.
            refresh.finishRefreshing();
            refresh_status.finishRefreshing();

            refresh.setVisibility(View.VISIBLE);
            refresh_status.setVisibility(View.GONE);

            rtl_jk.setVisibility(View.GONE);
            rtl_unjk.setVisibility(View.VISIBLE);
            return;
        } else {
            // Resets the order state before applyStatus, so a previous order's status is not
            // reused when the server reports no order or the call fails.
            loanStatus = -1;
            applyStatus();
            checkStatus();
        }
    }

    /**
     * Order state and id assigned by applyStatus; showView and btn_status branch on loanStatus,
     * and loanid goes to the repayment screen.
     */
    int loanStatus;
    int loanid;

    /**
     * Switches between calculator and status card according to loanStatus; a value matching none
     * of these branches leaves layouts and title unchanged.
     */
    void showView() {


        if (loanStatus == LoanStatus.NoOrder.getVal()) {
            refresh_status.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            rtl_unjk.setVisibility(View.VISIBLE);
            rtl_jk.setVisibility(View.GONE);
            mToolbarTitleTV.setText("优速信用");


        } else if (loanStatus == LoanStatus.Repayment.getVal()) {
            mToolbarTitleTV.setText("还款");
            refresh_status.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
            rtl_unjk.setVisibility(View.GONE);
            rtl_jk.setVisibility(View.VISIBLE);

            img_shenhe.setImageResource(R.mipmap.huankuan);
            tv_status.setText("待还款");
            // The server's message from applyStatus is preferred over the default repayment text.
            tv_remark.setText((!statusTipString.isEmpty()) ? statusTipString : "资金已成功转到您的账号中，请注意查询。按时还款");
            btn_status.setVisibility(View.VISIBLE);
            btn_status.setBackground(getResources().getDrawable(R.drawable.common_btn_bg));
            btn_status.setText("现在就还");

        } else if (loanStatus == LoanStatus.Applying.getVal() || loanStatus == LoanStatus.Advanceing.getVal()) {//审核中 或者 预放款
            mToolbarTitleTV.setText("借款详情");
            refresh_status.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
            rtl_unjk.setVisibility(View.GONE);
            rtl_jk.setVisibility(View.VISIBLE);

            // Applying and advancing share one layout and differ only in icon, texts and button.
            img_shenhe.setImageResource((loanStatus == LoanStatus.Applying.getVal()) ? R.mipmap.icon_shenhe : R.mipmap.icon_shenhefinshed);
            tv_status.setText((loanStatus == LoanStatus.Applying.getVal()) ? "审核中" : "恭喜您审核成功");
            tv_remark.setText((loanStatus == LoanStatus.Applying.getVal()) ? "稍后告诉您审核结果" : "您的申请已通过，请点击联系您的专属客服，了解放款事宜");
            btn_status.setVisibility(View.VISIBLE);

            if (loanStatus == LoanStatus.Advanceing.getVal()) {
                btn_status.setBackground(getResources().getDrawable(R.drawable.common_btn_bg));
                btn_status.setText("联系客服");
            } else {
                // While applying, the button is grey and btn_status ignores clicks for this state.
                btn_status.setBackground(getResources().getDrawable(R.drawable.common_btn_grapy_bg));
                btn_status.setText("请耐心等候");
            }
        }
    }

    /**
     * Acts only in two states: advancing opens the contact dialog, repayment opens the repayment
     * screen for loanid.
     */
    @Click
    void btn_status() {
        if (loanStatus == LoanStatus.Advanceing.getVal()) {


            // The string "null" is rejected too, since a JSON null value can arrive in that form
            // from getString.
            if (kfQQ == null || kfQQ.isEmpty() || kfQQ.equals("null")) {
                showButtomToast("获取客服QQ失败，请刷新尝试重新获取。");
                return;
            }

            setDialog(kfQQ);
        }
        if (loanStatus == LoanStatus.Repayment.getVal()) {

            RepaymentActivity_
                    .intent(this)
                    .loanid(loanid).start();
        }
    }

    /**
     * Shows a custom contact dialog; show() runs before setContentView on the window so the custom
     * layout takes the place of the dialog's default content.
     */
    void setDialog(String QQ) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.contact_service);
        alertDialog.setCanceledOnTouchOutside(false);
        Button cancel = window.findViewById(R.id.cancelBN);
        final Button qqBn = window.findViewById(R.id.qqBN);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Log.e("咨询客服", "" + QQ);

        qqBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A value MatchUtil accepts as QQ opens a chat through the mqqwpa URI scheme and
                // closes the dialog; any other value is loaded as a URL in WebActivity with the
                // dialog left open.
                if (MatchUtil.isQQ(QQ)) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    alertDialog.dismiss();
                } else {
                    WebActivity_
                            .intent(getContext())
                            .url(QQ)
                            .pagePolicyCode(WebActivity.PagePolicyCode.QQ)
                            .start();
                }


            }
        });

    }

    /**
     * Fetches the current order. The tip text is cleared first so an old message cannot outlive
     * its order.
     */
    void applyStatus() {
        statusTipString = "";
        APIManager apiManager = new APIManager();
        apiManager.loan_applyLoanStatus(getContext(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject jsonObject, int code) {
                try {
                    int result = jsonObject.getInt("result");
                    // A result of 1 means an order exists; status, id and contact come from the
                    // nested data JSON, and the top-level message becomes the tip.
                    if (result == 1) {//有单子
                        String dataString = jsonObject.getString("data");
                        loanStatus = Integer.valueOf(new JSONObject(dataString).getString("Status"));
                        loanid = Integer.valueOf(new JSONObject(dataString).getString("ApplyID"));
                        kfQQ = new JSONObject(dataString).getString("QQ");
                        statusTipString = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the layout is updated even when parsing throws a
                    // JSONException.
                    showView();
                }
            }

            @Override
            public void Failure(Context context, JSONObject jsonObject, int code) {
                // On failure the layout still follows loanStatus, which initStatus has just reset
                // to -1.
                showView();
            }
        });
    }

    /**
     * Remark shown on the repayment card; filled by applyStatus and read by showView.
     */
    private String statusTipString = "";

    /**
     * Fetches certification state; for a logged-in user this call's success or failure is what
     * stops both refresh spinners.
     */
    void checkStatus() {
        APIManager apiManager = new APIManager();
        apiManager.cert_CertStatus(getContext(), new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object object) {
                authenModel = (AuthenModel) object;
                refresh.finishRefreshing();
                refresh_status.finishRefreshing();
            }

            @Override
            public void Failure(Context context, JSONObject jsonObject) {
                refresh.finishRefreshing();
                refresh_status.finishRefreshing();
            }
        });
    }


    @Subscribe
    public void onMessage(CertificationEvent.reloadEvent reloadEvent) {
        // Takes the certification state from the event instead of asking the server again.
        authenModel = reloadEvent.authenModel;
    }

    @Subscribe
    public void onMessage(LoanEvent.applyed applyed) {
        // A new application changes the order state, so the whole screen reloads.
        initStatus();
    }

    @Subscribe
    public void onMessage(LoanEvent.paymennted paymennted) {
        // After a repayment the order state changes, so the screen reloads.
        initStatus();
    }

    @Subscribe
    public void onMessage(UserEvent.loginEvent loginEvent) {
        // Logging in switches from the logged-out layout, so everything is reloaded with the new
        // token.
        initStatus();
    }

    @Subscribe
    public void onMessage(UserEvent.messageEvent messageEvent) {
        // Decrements the badge count for one read message. Until getPerInfo has loaded userModel
        // there is no count to change.
        if (userModel == null) {
            return;
        }
        int num = userModel.getStatus();
        userModel.setStatus(num - 1);

        // Same display rule as in getPerInfo: zero hides the badge, counts above 99 show "99".
        if (userModel.getStatus() == 0) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
            if (userModel.getStatus() > 99) {
                tv_num.setText("99");
            } else {
                tv_num.setText(userModel.getStatus() + "");
            }
        }
    }


    @Subscribe
    public void onMessage(UserEvent.allMessageEvent messageEvent) {
        // Marks every message read; the badge is hidden even if the count was never loaded.
        if (userModel != null) {
            userModel.setStatus(0);
        }
        tv_num.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the @Subscribe handlers
        // only run between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
