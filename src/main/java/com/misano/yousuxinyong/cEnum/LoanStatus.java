/*
 * Home-screen loan states, each paired with an integer code read through getVal(); NoOrder uses
 * -1.
 */
package com.misano.yousuxinyong.cEnum;

/**
 * 首页的借款状态
 */
public enum LoanStatus {
    NoOrder(-1), Applying(1), Advanceing(2), Repayment(3);

    private final int val;

    LoanStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
