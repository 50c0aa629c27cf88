/*
 * Carries the outcome of a draw: whether it won, the amount as a double, a winning record id and a
 * failure reason. A new instance reads as not winning, with amount 0.0 and null strings, until its
 * setters run, and nothing ties the fields to each other.
 */
package com.selveno.bdlive.entity;

public class PacketDraw {

    private boolean winning;
    private String failReason;
    private double amount;
    private String winningRecordId;

    public double getAmount() {
        return amount;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getWinningRecordId() {
        return winningRecordId;
    }

    public boolean isWinning() {
        return winning;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setWinning(boolean winning) {
        this.winning = winning;
    }

    public void setWinningRecordId(String winningRecordId) {
        this.winningRecordId = winningRecordId;
    }
}
