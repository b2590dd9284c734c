/*
 * Activity shell whose isPerson flag arrives as an intent extra through the AndroidAnnotations
 * builder.
 */
package com.misano.yousuxinyong.activity.certification;

import com.misano.common.ui.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 银行卡（本项目未包含其内容）
 */
@EActivity
public class BankCardActivity extends BaseActivity {

    @Extra
    boolean isPerson;
}
