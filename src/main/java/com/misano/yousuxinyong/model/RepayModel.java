/*
 * Serializable repayment order handed to the recharge page: the Adopt fields describe the current
 * loan and its due time, the Xq fields hold renewal fees, and ObjectType tells renewal from
 * repayment. Loanid, Renewid, Days and ObjectType have only setters, so they are read back through
 * the serialized form rather than getters. A repayment of loan 2 carries Loanid 2, Renewid 1 and
 * ObjectType 1, while a 7-day renewal carries ObjectType 0 and Days 7.
 */
package com.misano.yousuxinyong.model;

import java.io.Serializable;

/**
 * 还款信息：Adopt 开头为当前借款，Xq 开头为续期费用；ObjectType 0 续期、1 还款
 */
public class RepayModel implements Serializable {
    private float AdoptMoney;
    private float AdoptApplyfee;
    private float AdoptUserfee;
    private float AdoptInterest;
    private float AdoptBackM;
    private String AdoptBackTime;
    private float FinePayable;
    private float CoMoney;
    private int Time;
    private float ServiceCost;
    private float Backm;
    private int Days;
    private float XqApplyfee;
    private float XqUserfee;
    private float XqInterestfee;
    private float Paymoney;
    /**
     * Loanid and Renewid are write-only here: they are set when the order is built and consumed
     * from the serialized form.
     */
    private int Loanid;
    private int Renewid;
    /**
     * Declared as a float although it only takes 0 or 1, so reading it as an int gives the code
     * back unchanged.
     */
    private float ObjectType;

    public float getAdoptMoney() {
        return AdoptMoney;
    }

    public float getAdoptApplyfee() {
        return AdoptApplyfee;
    }

    public float getAdoptUserfee() {
        return AdoptUserfee;
    }

    public float getAdoptInterest() {
        return AdoptInterest;
    }

    public float getAdoptBackM() {
        return AdoptBackM;
    }

    public String getAdoptBackTime() {
        return AdoptBackTime;
    }

    public float getFinePayable() {
        return FinePayable;
    }

    public float getCoMoney() {
        return CoMoney;
    }

    public int getTime() {
        return Time;
    }

    public float getServiceCost() {
        return ServiceCost;
    }

    public void setServiceCost(float serviceCost) {
        ServiceCost = serviceCost;
    }

    public float getBackm() {
        return Backm;
    }

    public void setBackm(float backm) {
        Backm = backm;
    }

    public void setDays(int days) {
        Days = days;
    }

    public float getXqApplyfee() {
        return XqApplyfee;
    }

    public void setXqApplyfee(float xqApplyfee) {
        XqApplyfee = xqApplyfee;
    }

    public float getXqUserfee() {
        return XqUserfee;
    }

    public void setXqUserfee(float xqUserfee) {
        XqUserfee = xqUserfee;
    }

    public float getXqInterestfee() {
        return XqInterestfee;
    }

    public void setXqInterestfee(float xqInterestfee) {
        XqInterestfee = xqInterestfee;
    }

    public float getPaymoney() {
        return Paymoney;
    }

    public void setPaymoney(float paymoney) {
        Paymoney = paymoney;
    }

    public void setLoanid(int loanid) {
        Loanid = loanid;
    }

    public void setRenewid(int renewid) {
        Renewid = renewid;
    }

    public void setObjectType(float objectType) {
        ObjectType = objectType;
    }
}
