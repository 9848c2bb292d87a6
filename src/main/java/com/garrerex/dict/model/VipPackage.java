/*
 * Holds one purchasable package's names, price, month count and selected state, and is
 * Serializable.
 */
package com.garrerex.dict.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VipPackage implements Serializable {
    public String name;
    public String englishName;
    public double price;
    public int months;
    public boolean selected;
}
