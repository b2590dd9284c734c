/*
 * Event holder; reloadEvent carries an AuthenModel that stays null unless the sender sets it.
 */
package com.misano.yousuxinyong.event;

import com.misano.yousuxinyong.model.AuthenModel;

/**
 * 认证相关消息
 */
public class CertificationEvent {

    public static class reloadEvent {
        public AuthenModel authenModel;
    }
}
