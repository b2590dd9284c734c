package com.misano.yousuxinyong.activity.person;

import com.misano.common.ui.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 消息中心（本项目未包含其内容）
 */
@EActivity
public class MessageActivity extends BaseActivity {
}
