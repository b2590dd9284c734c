package com.misano.yousuxinyong.activity.person;

import com.misano.common.ui.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 个人资料（本项目未包含其内容）
 */
@EActivity
public class UserInfoActivity extends BaseActivity {
}
