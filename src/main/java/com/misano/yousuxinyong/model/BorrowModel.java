/*
 * Serializable order row for the cash order list, passed whole to the detail page as the
 * borrowModel extra. Fields are read only through getters, and LoanStatus is a numeric code kept
 * beside its StatusName text.
 */
package com.misano.yousuxinyong.model;

import java.io.Serializable;

/**
 * 借款订单
 */
public class BorrowModel implements Serializable {
    private int ID;
    private float Money;
    private int Days;
    private String AddTime;
    private int LoanStatus;
    private String StatusName;

    public int getID() {
        return ID;
    }

    public float getMoney() {
        return Money;
    }

    public int getDays() {
        return Days;
    }

    public String getAddTime() {
        return AddTime;
    }

    public int getLoanStatus() {
        return LoanStatus;
    }

    public String getStatusName() {
        return StatusName;
    }
}
