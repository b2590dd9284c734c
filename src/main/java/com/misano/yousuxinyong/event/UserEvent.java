/*
 * EventBus event types: LoginActivity posts loginEvent after saving the token, and
 * updateUserInfoEvent carries a UserModel. The other classes carry no data, and only their type
 * signals.
 */
package com.misano.yousuxinyong.event;

import com.misano.yousuxinyong.model.UserModel;

/**
 * 用户相关消息
 */
public class UserEvent {

    public static class loginEvent {
    }

    public static class registerEvent {
    }

    public static class updateUserInfoEvent {
        public UserModel userModel;

        public updateUserInfoEvent(UserModel userModel) {
            this.userModel = userModel;
        }
    }

    /** 读了一条消息 */
    public static class messageEvent {
    }

    /** 消息全部已读 */
    public static class allMessageEvent {
    }
}
