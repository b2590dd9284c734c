/*
 * Read-only tier values with getters only; which fields matter depends on whether the entry is a
 * money tier or a term tier.
 */
package com.misano.yousuxinyong.model;

/**
 * 借款档位：金额档（Money）或期限档（Num 天，Type 0 借款、1 续期）
 */
public class LoanTermModel {
    private int Money;
    private int Num;
    private int Type;

    public int getMoney() {
        return Money;
    }

    public int getNum() {
        return Num;
    }

    public int getType() {
        return Type;
    }
}
