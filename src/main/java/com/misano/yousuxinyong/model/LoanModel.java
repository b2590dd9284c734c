/*
 * Serializable loan request built on the home screen and passed to the necessary-info page as the
 * loanModel extra. It holds the chosen amount and days, the quoted fees, and Backm, the total to
 * repay; for example 535.5 for 500 yuan over 7 days.
 */
package com.misano.yousuxinyong.model;

import java.io.Serializable;

/**
 * 借款申请：金额、天数、续期次数与费用
 */
public class LoanModel implements Serializable {
    private float Money;
    private int Days;
    /**
     * Time has only a setter, so it is carried along to the next page but never read back here.
     */
    private int Time;
    private float Applyfee;
    private float Userfee;
    private float Interest;
    private float Backm;

    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    public void setTime(int time) {
        Time = time;
    }

    public float getApplyfee() {
        return Applyfee;
    }

    public void setApplyfee(float applyfee) {
        Applyfee = applyfee;
    }

    public float getUserfee() {
        return Userfee;
    }

    public void setUserfee(float userfee) {
        Userfee = userfee;
    }

    public float getInterest() {
        return Interest;
    }

    public void setInterest(float interest) {
        Interest = interest;
    }

    public float getBackm() {
        return Backm;
    }

    public void setBackm(float backm) {
        Backm = backm;
    }
}
