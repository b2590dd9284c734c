package com.misano.yousuxinyong.event;

/**
 * 借款相关消息
 */
public class LoanEvent {

    /** 还款完成 */
    public static class paymennted {
    }

    /** 借款已申请 */
    public static class applyed {
    }

    /** 订单有变动 */
    public static class CashOrderEvent {
    }
}
