/*
 * Maps each TrialStatus ordinal to a switch case number from 1 to 4, filled once when the class
 * loads.
 */
package com.garrerex.dict.model;

public final class TrialStatus$WhenMappings {
    public static final /* synthetic */int[] $EnumSwitchMapping$0;

    static {
        TrialStatus.values();
        $EnumSwitchMapping$0 = new int[4];
        // NotSupported is declared first, so slot 0 holds 1; Tried, ordinal 3, gets 2.
        $EnumSwitchMapping$0[TrialStatus.NotSupported.ordinal()] = 1;
        $EnumSwitchMapping$0[TrialStatus.Tried.ordinal()] = 2;
        $EnumSwitchMapping$0[TrialStatus.NotTried.ordinal()] = 3;
        $EnumSwitchMapping$0[TrialStatus.Trying.ordinal()] = 4;
    }
}
