/*
 * Activity shell that receives a RepayModel intent extra through the AndroidAnnotations builder
 * and adds nothing to BaseActivity.
 */
package com.misano.yousuxinyong.activity.loan;

import com.misano.common.ui.BaseActivity;
import com.misano.yousuxinyong.model.RepayModel;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 还款/续期支付（支付服务未包含）
 */
@EActivity
public class RepaymentRechargeActivity extends BaseActivity {

    @Extra
    RepayModel repayModel;
}
