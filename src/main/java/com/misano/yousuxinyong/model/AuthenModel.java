package com.misano.yousuxinyong.model;

/**
 * 认证状态
 */
public class AuthenModel {
}
