/*
 * User record stored locally through LitePal's DataSupport, with id as its row id. Status is the
 * only field with a setter, so the unread badge can be lowered as messages are read.
 */
package com.misano.yousuxinyong.model;

import org.litepal.crud.DataSupport;

/**
 * 用户信息，Status 为未读消息数
 */
public class UserModel extends DataSupport {
    private long id;
    private int UID;
    private String NickName;
    private String HeadImg;
    private int Status;

    public long getId() {
        return id;
    }

    public int getUID() {
        return UID;
    }

    public String getNickName() {
        return NickName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
