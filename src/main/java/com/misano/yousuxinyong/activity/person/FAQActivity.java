package com.misano.yousuxinyong.activity.person;

import com.misano.common.ui.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 帮助与反馈（本项目未包含其内容）
 */
@EActivity
public class FAQActivity extends BaseActivity {
}
