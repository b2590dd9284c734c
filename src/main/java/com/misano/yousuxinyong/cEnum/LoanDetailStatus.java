/*
 * Order status codes that CashOrderAdapter compares with BorrowModel.getLoanStatus() by value.
 */
package com.misano.yousuxinyong.cEnum;

/**
 * 订单状态：审核中、待还款
 */
public enum LoanDetailStatus {
    Status_Audit(1), Status_Passed(3);

    private final int val;

    LoanDetailStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
