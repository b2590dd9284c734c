package com.misano.yousuxinyong.activity.person;

import com.misano.common.ui.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 设置（本项目未包含其内容）
 */
@EActivity
public class SettingActivity extends BaseActivity {
}
