/*
 * a(value) maps a String to the result of ApiHelper.fileForSuccessfulStatus for every kind.
 * b(value) depends on kind: kind 1 passes the value as a d8.f0_2 to
 * MainActivity.onEnableBottomNavigationResult, and every other kind prints it as a Throwable's
 * stack trace.
 */
package com.garrerex.dict.Interface;

import com.garrerex.dict.MainActivity;

import d8.f0_2;

import w6.c_2;
import w6.d_2;

// Shared function/consumer; kind selects the consumer branch
public final class StringMapperCallback implements d_2, c_2 {
    public final int kind;
    public StringMapperCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object a(Object value) {
        return ApiHelper.fileForSuccessfulStatus((String) value);
    }

    /**
     * Despite the parameter name, dialogLookup (kind 1) must receive a d8.f0_2 here, not a
     * Throwable.
     */
    @Override
    public void b(Object throwable) {
        switch (kind) {
            case 1:
                MainActivity.onEnableBottomNavigationResult((f0_2) throwable);
                break;
            default:
                ((Throwable) throwable).printStackTrace();
                break;
        }
    }

    /**
     * plainLookup and errorLookup act the same, since kinds 0 and 2 share the default branch.
     */
    public static final StringMapperCallback plainLookup = new StringMapperCallback(0);
    public static final StringMapperCallback dialogLookup = new StringMapperCallback(1);
    public static final StringMapperCallback errorLookup = new StringMapperCallback(2);
}
