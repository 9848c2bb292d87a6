/*
 * Trial item with a length in hours; toDays truncates, so 47 hours gives 1.
 */
package com.garrerex.dict.model;

public class UserTrialItem {
    public String name;
    public int hours;

    public int toDays() {
        return this.hours / 24;
    }
}
