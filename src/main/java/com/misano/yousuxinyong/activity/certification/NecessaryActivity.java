/*
 * Activity shell that receives a LoanModel intent extra through the AndroidAnnotations builder and
 * adds nothing to BaseActivity.
 */
package com.misano.yousuxinyong.activity.certification;

import com.misano.common.ui.BaseActivity;
import com.misano.yousuxinyong.model.LoanModel;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 必要认证（本项目未包含其内容）
 */
@EActivity
public class NecessaryActivity extends BaseActivity {

    @Extra
    LoanModel loanModel;
}
