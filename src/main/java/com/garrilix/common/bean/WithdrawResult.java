package com.garrilix.common.bean;

/**
 * The backend's reply to an accepted withdraw: the amount paid out and the account type.
 */
public class WithdrawResult {
    private String money;
    private int pay_type;
}
