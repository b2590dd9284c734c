/*
 * Immutable label/value row for the fee breakdown lists. The two-argument constructor delegates
 * with color 0, and tests read the rows back as "name value".
 */
package com.misano.yousuxinyong.model;

/**
 * 费用明细的一行
 */
public class RepaymentDetailModel {
    private String name;
    private String value;
    private int color;

    public RepaymentDetailModel(String name, String value) {
        this(name, value, 0);
    }

    public RepaymentDetailModel(String name, String value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
