/*
 * Activity shell that receives a BorrowModel intent extra through the AndroidAnnotations builder
 * and adds nothing to BaseActivity.
 */
package com.misano.yousuxinyong.activity.person;

import com.misano.common.ui.BaseActivity;
import com.misano.yousuxinyong.model.BorrowModel;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 订单详情（本项目未包含其内容）
 */
@EActivity
public class CashOrderDetailActivity extends BaseActivity {

    @Extra
    BorrowModel borrowModel;
}
