/*
 * Holds one user's trial record: identity, source, start and expiry times, item, expired flag.
 */
package com.garrerex.dict.model;

public class UserTrial {
    public String username;
    public String userId;
    public String source;
    public String startTime;
    public String expiredTime;
    public String trialItem;
    public boolean trialExpired;
}
