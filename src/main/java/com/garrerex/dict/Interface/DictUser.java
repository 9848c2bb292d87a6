package com.garrerex.dict.Interface;

/**
 * A user's VIP state as the server sends it (JSON fields vip, vipExpired, score).
 */
public class DictUser {
    private boolean vip;
    private String vipExpired;
    private int score;

    public boolean getVip() {
        return vip;
    }

    public String getVipExpired() {
        return vipExpired;
    }

    public int getScore() {
        return score;
    }
}
