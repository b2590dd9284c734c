/*
 * Shows one loan's repayment screen, with two modes: repaying the loan, or renewing it for a
 * chosen term. On start it loads the loan into repayModel and shows the due date, the days left or
 * overdue, and the amount owed. Switching to renewal loads the renewal terms and picks the first
 * one. It then fetches that term's fees, and changeXuDate works out the new due date and the
 * renewal totals. Renewing and repaying each send repayModel to the server, and on success open
 * RepaymentRechargeActivity_ with ObjectType 0 for renewal or 1 for repayment. The screen listens
 * on EventBus while alive and closes when a paymennted LoanEvent arrives.
 */
package com.misano.yousuxinyong.activity.loan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.misano.common.Global;
import com.misano.common.model.PageInfo;
import com.misano.common.ui.BaseActivity;
import com.misano.yousuxinyong.R;
import com.misano.yousuxinyong.adapter.RepaymentDetailAdapter;
import com.misano.yousuxinyong.api.APIManager;
import com.misano.yousuxinyong.customview.NoScrollListView;
import com.misano.yousuxinyong.event.LoanEvent;
import com.misano.yousuxinyong.model.LoanModel;
import com.misano.yousuxinyong.model.LoanTermModel;
import com.misano.yousuxinyong.model.RepayModel;
import com.misano.yousuxinyong.model.RepaymentDetailModel;
import com.misano.yousuxinyong.utils.MyToast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款
 */
@EActivity(R.layout.activity_repayment)
public class RepaymentActivity extends BaseActivity {

    /**
     * Loan id from the launching intent; sent to loan_MyApplyLoan and copied into repayModel once
     * the loan arrives.
     */
    @Extra
    int loanid;

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    TextView tv_date;
    @ViewById
    TextView tv_date_diff;
    @ViewById
    TextView tv_date_xu;
    @ViewById
    TextView tv_xqNum;

    @ViewById
    TextView tv_money;
    @ViewById
    TextView tv_money_xu;
    @ViewById
    Button btnHuan;
    @ViewById
    Button btnXu;
    @ViewById
    Button btn_wen_daoqi;
    @ViewById
    LinearLayout ll_huan;
    @ViewById
    LinearLayout ll_xu;
    @ViewById
    RelativeLayout rlt_fyxq;
    @ViewById
    NoScrollListView nscroll_detail;

    @ViewById
    TextView tv_lixi;
    @ViewById
    TextView tv_fwf;
    @ViewById
    TextView tv_total;
    @ViewById
    TextView tv_bqlx;

    @ViewById
    TextView tv_xu;
    @ViewById
    LinearLayout ll_select_date;

    int type = 0;

    /**
     * Message from a fee lookup that failed with result 0; while it is non-empty, btnXu shows it
     * instead of entering renewal mode.
     */
    String overString = "";

    RepaymentDetailAdapter repaymentDetailAdapter;
    /**
     * Rows of the fee-detail popup, shared with repaymentDetailAdapter; each detail click handler
     * clears and refills it, then notifies the adapter.
     */
    List<RepaymentDetailModel> list = new ArrayList<>();

    /**
     * Holds only the type 1 terms from load_getTermInfo, in server order; picker option indices
     * and selectedDayIndex index into this list.
     */
    List<LoanTermModel> termList = new ArrayList<>();
    private OptionsPickerView termPicker;
    /**
     * -1 means no renewal term has been chosen yet; getRepayInfo, btnXu and changeXuDate all
     * branch on this.
     */
    private int selectedDayIndex = -1;
    /**
     * Null until loan_MyApplyLoan succeeds, so every handler that reads it, except btn_repayment,
     * returns early while it is null.
     */
    private RepayModel repayModel;
    /**
     * Flag from the fee response; 1 makes the pay money and the 息费 breakdown use the renewal-term
     * fees, otherwise the original loan fees.
     */
    private int IsXK = 0;


    @AfterViews
    void initView() {
        // Created before any request, because setRepayInfoToView and the fee callbacks write into
        // it.
        loanModel = new LoanModel();
        repaymentDetailAdapter = new RepaymentDetailAdapter(this, list, R.layout.item_repayment_detail);
        nscroll_detail.setAdapter(repaymentDetailAdapter);
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("还款");

        // First step of the chain: loan info, then terms on demand, then fees.
        getRepayInfo();
    }

    /**
     * Sends loanModel (money, time and days) to loan_LoanMoneyInfo. On success it stores the fee
     * parts in loanModel and ServiceCost, BackMoney and IsXK in repayModel, then lets changeXuDate
     * refresh the renewal view.
     */
    void getFeeData() {
        // 续借费用按借款信息计算，借款信息到后再取
        if (repayModel == null) {
            return;
        }
        showBlackLoading("获取费用信息...");
        APIManager.getInstance().loan_LoanMoneyInfo(this, loanModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {

                    // The data field is a JSON string, so it is parsed again for each key. A
                    // missing key throws and skips the fields after it, but changeXuDate still
                    // runs with whatever was set.
                    String data = response.getString("data");
                    loanModel.setApplyfee((float) new JSONObject(data).getDouble("Applyfee"));
                    loanModel.setUserfee((float) new JSONObject(data).getDouble("Userfee"));
                    loanModel.setInterest((float) new JSONObject(data).getDouble("Interest"));

                    repayModel.setServiceCost((float) new JSONObject(data).getDouble("ServiceCost"));
                    repayModel.setBackm((float) new JSONObject(data).getDouble("BackMoney"));
                    IsXK = (int) new JSONObject(data).getDouble("IsXK");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 计算及设置续借的相关费用信息
                changeXuDate();
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
                // Only result 0 forces repay mode and keeps the server message, which blocks every
                // later tap on btnXu.
                if (result == 0) {
                    changeType(0);
                    try {
                        overString = response.getString("message");
                        showButtomToast(response.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the loan; if a term was chosen before the loan arrived, it runs the fee request that
     * getFeeData skipped earlier.
     */
    void getRepayInfo() {
        showBlackLoading("获取借款信息中...");
        APIManager.getInstance().loan_MyApplyLoan(this, loanid, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                hideProgressDialog();
                repayModel = (RepayModel) model;
                setRepayInfoToView();
                // 续借期限已先到时补取费用
                if (selectedDayIndex != -1) {
                    getFeeData();
                }

            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
            }
        });
    }


    void getXuJieAll() {
        // 获取借款期限
        getLoanDeadline();

    }

    /**
     * Loads renewal terms and keeps those with type 1. For example, terms 7 and 14 make termList
     * [7, 14], set days to 7 and fetch fees. Failure is ignored and leaves selectedDayIndex at -1,
     * so the next btnXu retries.
     */
    void getLoanDeadline() {
        APIManager.getInstance().load_getTermInfo(this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo info) {
                if (list != null) {
                    for (LoanTermModel loanTermModel : (List<LoanTermModel>) list) {
                        if (loanTermModel.getType() == 1) {
                            termList.add(loanTermModel);
                        }
                    }
                }

                // Defaults to the first term so the renewal fees can show before the user opens
                // the picker.
                if (termList != null && termList.size() > 0) {
                    selectedDayIndex = 0;
                    LoanTermModel termModel = termList.get(0);
                    loanModel.setDays(termModel.getNum());
                    getFeeData();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response) {

            }
        });
    }

    /**
     * Rebuilds the picker labels from termList on every tap, keeping the same order so the chosen
     * option index maps straight back to a term.
     */
    @Click
    void ll_select_date() {

        termDays.clear();
        for (LoanTermModel model : termList) {
            termDays.add("" + model.getNum());
        }

        termPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Guards against an option index past termList, such as when the list was empty.
                if (options1 > termList.size() - 1) {
                    MyToast.showToast(RepaymentActivity.this, "选择出错");
                } else {

                    // 获取项
                    selectedDayIndex = options1;

                    // The new day count goes into loanModel, because that is what getFeeData
                    // sends.
                    loanModel.setDays(termList.get(selectedDayIndex).getNum());


                    // 获取借款费用
                    getFeeData();

                }
            }
        }).build();
        termPicker.setPicker(termDays);
        termPicker.show();
    }

    /**
     * Needs the loan, a term list and a valid index, or nothing changes. It adds the chosen days
     * to AdoptBackTime for the new due date, copies the term fees into the Xq fields, and works
     * out the renewal pay money.
     */
    void changeXuDate() {
        if (repayModel == null) {
            return;
        }
        if (termList == null || termList.size() == 0) {
            return;
        }
        if (selectedDayIndex == -1 || selectedDayIndex > termList.size() - 1) {
            return;
        }
        int day = termList.get(selectedDayIndex).getNum();

        tv_xu.setText(day + "天");

        repayModel.setDays(day);

        // AdoptBackTime must match this pattern. On a ParseException the new date, the Xq fees and
        // the renewal amount are left unset, but the pay money below is still computed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date currdate = formatter.parse(repayModel.getAdoptBackTime());
            System.out.println("现在的日期是：" + currdate);
            Calendar ca = Calendar.getInstance();
            ca.setTime(currdate);

            ca.add(Calendar.DATE, day);// 续借天数加到还款日上
            currdate = ca.getTime();
            String enddate = formatter.format(currdate);
            tv_date_xu.setText(Global.fmtDate(enddate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

            repayModel.setXqApplyfee(loanModel.getApplyfee());
            repayModel.setXqUserfee(loanModel.getUserfee());
            repayModel.setXqInterestfee(loanModel.getInterest());

            tv_money_xu.setText(Global.fmtMoney(repayModel.getBackm()) + "元");

        } catch (ParseException e) {
        }

        // With IsXK 1, Xq fees 10 and 5, interest 20 and service cost 3, pay money is 38. Then
        // tv_lixi shows 35, tv_fwf 3 and tv_total 38.
        if (IsXK == 1) {
            repayModel.setPaymoney(repayModel.getXqApplyfee() + repayModel.getXqUserfee() + repayModel.getAdoptInterest() + repayModel.getServiceCost());
        } else {
            repayModel.setPaymoney(repayModel.getAdoptApplyfee() + repayModel.getAdoptUserfee() + repayModel.getAdoptInterest() + repayModel.getServiceCost());
        }


        tv_lixi.setText(Global.fmtMoney(repayModel.getPaymoney() - repayModel.getServiceCost()) + "元");
        tv_fwf.setText(Global.fmtMoney(repayModel.getServiceCost()) + "元");
        tv_total.setText(Global.fmtMoney(repayModel.getPaymoney()) + "元");
    }

    void setXuInfoToView() {
    }

    /**
     * Fills loanModel for the fee request, using money from AdoptMoney and time one more than the
     * loan's current time. The amount owed is AdoptBackM plus FinePayable.
     */
    void setRepayInfoToView() {
        if (repayModel != null) {
            loanModel.setMoney(repayModel.getAdoptMoney());
            loanModel.setTime(repayModel.getTime() + 1);
            repayModel.setLoanid(loanid);

            tv_money.setText(Global.fmtMoney(repayModel.getAdoptBackM() + repayModel.getFinePayable()));

            try {

                // Only the date part before the space is shown and parsed.
                tv_date.setText(repayModel.getAdoptBackTime().split(" ")[0]);
                String adoptBackTime = repayModel.getAdoptBackTime().split(" ")[0];
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date fromTime = df.parse(adoptBackTime);
                // Zero means today is the due date. A negative value is overdue and shown as
                // positive, so -3 reads as 3 days overdue; a positive value counts the days left.
                int days = Global.dayToNow(fromTime);
                if (days == 0) {
                    tv_date_diff.setText("今天为还款日");
                } else if (days < 0) {
                    tv_date_diff.setText("您已逾期\n" + (-days) + "天");
                } else {
                    tv_date_diff.setText("距离还款日\n" + days + "天");
                }
            } catch (ParseException e) {

            }
        }
    }

    /**
     * Lists the repayment breakdown. Overdue fees appear only when above zero.
     */
    @Click
    void btn_wen_daoqi() {
        // 借款信息未取到时无可显示或提交的内容
        if (repayModel == null) {
            return;
        }
        Global.amotView(btn_wen_daoqi);
        list.clear();
        list.add(new RepaymentDetailModel("本金", Global.fmtMoney(repayModel.getAdoptMoney())));
        list.add(new RepaymentDetailModel("快速审核费", Global.fmtMoney(repayModel.getAdoptApplyfee())));
        list.add(new RepaymentDetailModel("用户管理费", Global.fmtMoney(repayModel.getAdoptUserfee())));
        list.add(new RepaymentDetailModel("息费", Global.fmtMoney(repayModel.getAdoptInterest())));
        list.add(new RepaymentDetailModel("优惠券", Global.fmtMoney(repayModel.getCoMoney())));
        if (repayModel.getFinePayable() > 0) {
            list.add(new RepaymentDetailModel("逾期费用", Global.fmtMoney(repayModel.getFinePayable())));
        }

        // The total is AdoptBackM plus FinePayable, matching tv_money; it is not summed from the
        // rows above.
        list.add(new RepaymentDetailModel("合计", Global.fmtMoney(repayModel.getAdoptBackM() + repayModel.getFinePayable()), R.color.common_light_color));

        repaymentDetailAdapter.notifyDataSetChanged();
        rlt_fyxq.setVisibility(View.VISIBLE);
    }

    /**
     * Renewal breakdown built from the Xq fees and BackMoney returned by the fee request, so it
     * reflects the last term whose fees arrived.
     */
    @Click
    void btn_wen_daoqi_xu() {
        if (repayModel == null) {
            return;
        }
        Global.amotView(btn_wen_daoqi);
        list.clear();
        list.add(new RepaymentDetailModel("本金", Global.fmtMoney(repayModel.getAdoptMoney())));
        list.add(new RepaymentDetailModel("快速审核费", Global.fmtMoney(repayModel.getXqApplyfee())));
        list.add(new RepaymentDetailModel("用户管理费", Global.fmtMoney(repayModel.getXqUserfee())));
        list.add(new RepaymentDetailModel("息费", Global.fmtMoney(repayModel.getXqInterestfee())));

        if (repayModel.getFinePayable() > 0) {
            list.add(new RepaymentDetailModel("逾期费用", Global.fmtMoney(repayModel.getFinePayable())));
        }

        list.add(new RepaymentDetailModel("合计", Global.fmtMoney(repayModel.getBackm()), R.color.common_light_color));

        repaymentDetailAdapter.notifyDataSetChanged();
        rlt_fyxq.setVisibility(View.VISIBLE);
    }

    /**
     * Breakdown of the renewal charge; its total is the pay money computed in changeXuDate.
     */
    @Click
    void btn_lixi() {
        if (repayModel == null) {
            return;
        }
        Global.amotView(btn_wen_daoqi);
        list.clear();
        list.add(new RepaymentDetailModel("息费", Global.fmtMoney(repayModel.getAdoptInterest())));
        list.add(new RepaymentDetailModel("快速审核费", Global.fmtMoney(IsXK == 0 ? repayModel.getAdoptApplyfee() : repayModel.getXqApplyfee())));
        list.add(new RepaymentDetailModel("用户管理费", Global.fmtMoney(IsXK == 0 ? repayModel.getAdoptUserfee() : repayModel.getXqUserfee())));
        list.add(new RepaymentDetailModel("合计", Global.fmtMoney(repayModel.getPaymoney()), R.color.common_light_color));

        repaymentDetailAdapter.notifyDataSetChanged();
        rlt_fyxq.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the popup's background or its close button both hide the fee details.
     */
    @Click
    void rlt_fyxq() {
        rlt_fyxq.setVisibility(View.GONE);
    }

    @Click
    void btn_close_fyxq() {
        rlt_fyxq.setVisibility(View.GONE);
    }

    @Click
    void btnHuan() {
        changeType(0);
    }

    /**
     * Terms are fetched only while no term is selected, so later taps keep the earlier list and
     * choice.
     */
    @Click
    void btnXu() {

        if (!overString.isEmpty()) {
            showButtomToast(overString);
        } else {
            changeType(1);

            if (selectedDayIndex == -1) {
                getLoanDeadline();
            }
        }
    }

    /**
     * Renewal is refused while overdue fees exist. Otherwise repayModel is sent to
     * loan_ApplyRenew; result 1 stores data as Renewid and opens payment with ObjectType 0, and
     * any other result only hides the loading dialog.
     */
    @Click
    void btn_goxu() {
        if (repayModel == null) {
            return;
        }

        // 判断是否逾期，如果逾期不能支付跳转
        if (repayModel.getFinePayable() > 0) {
            MyToast.showToast(this, "您已逾期，请进行还款操作!");
            return;
        }


        showBlackLoading("验证续期信息...");

        APIManager.getInstance().loan_ApplyRenew(this, repayModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                if (result == 1) {
                    try {
                        repayModel.setRenewid(response.getInt("data"));
                        repayModel.setObjectType(0f);
                        RepaymentRechargeActivity_.intent(context).repayModel(repayModel).start();
                    } catch (JSONException e) {
                        MyToast.showToast(context, e.getMessage());
                    }

                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Sends repayModel to loan_RepaymentLoan; result 1 stores data as Renewid and opens payment
     * with ObjectType 1.
     */
    @Click
    void btn_repayment() {

        showBlackLoading("验证还款信息...");
        APIManager.getInstance().loan_RepaymentLoan(this, repayModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                if (result == 1) {
                    try {
                        repayModel.setRenewid(response.getInt("data"));
                        repayModel.setObjectType(1f);
                        RepaymentRechargeActivity_.intent(context).repayModel(repayModel).start();
                    } catch (JSONException e) {
                        MyToast.showToast(context, e.getMessage());
                    }

                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }

    private LoanModel loanModel;
    private ArrayList<String> termDays = new ArrayList<>();

    /**
     * 0 selects repay mode and any other value selects renewal mode. The two tab buttons swap
     * their backgrounds and text colors, and only the matching panel is shown.
     */
    void changeType(int t) {
        if (t == 0) {
            btnHuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_normal40dp));
            btnHuan.setTextColor(getResources().getColor(R.color.white));
            btnXu.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_checked40dp));
            btnXu.setTextColor(getResources().getColor(R.color.common_nav_bg));

            ll_huan.setVisibility(View.VISIBLE);
            ll_xu.setVisibility(View.GONE);
        } else {
            btnHuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_checked40dp));
            btnHuan.setTextColor(getResources().getColor(R.color.common_nav_bg));
            btnXu.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_normal40dp));
            btnXu.setTextColor(getResources().getColor(R.color.white));

            ll_xu.setVisibility(View.VISIBLE);
            ll_huan.setVisibility(View.GONE);
        }
    }

    /**
     * Sent once payment is done elsewhere, so this screen closes instead of showing stale amounts.
     */
    @Subscribe
    public void onMessage(LoanEvent.paymennted event) {
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered here and unregistered in onDestroy, so events reach only a live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
