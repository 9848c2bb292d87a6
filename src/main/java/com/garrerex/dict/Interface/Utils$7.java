/*
 * Builds two static lookup tables that turn Utils.StrokeType and Utils.JiziMaxBackup constants
 * into small integer case numbers, filled once when the class initializes and read afterwards by
 * index. Each slot i is set to i+1, so a zero entry marks a constant that could not be resolved.
 */
package com.garrerex.dict.Interface;

public class Utils$7 {
    public static final int[] $SwitchMap$com$garrerex$dict$Interface$Utils$StrokeType;
    public static final int[] $SwitchMap$com$garrerex$dict$Interface$Utils$JiziMaxBackup;

    static {
        // Calling values() makes the enum initialize before its constants are referenced below.
        Utils.StrokeType.values();
        // There is one slot per stroke constant; for example, Pie sits at slot 2 and maps to 3.
        $SwitchMap$com$garrerex$dict$Interface$Utils$StrokeType = new int[6];
        try {
            // Referencing a constant throws NoSuchFieldError if it does not exist at run time, and
            // the empty catch then leaves that slot at 0 instead of failing class initialization.
            Utils.StrokeType type = Utils.StrokeType.Heng;
            $SwitchMap$com$garrerex$dict$Interface$Utils$StrokeType[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Utils.StrokeType type = Utils.StrokeType.Shu;
            $SwitchMap$com$garrerex$dict$Interface$Utils$StrokeType[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Utils.StrokeType type = Utils.StrokeType.Pie;
            $SwitchMap$com$garrerex$dict$Interface$Utils$StrokeType[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Utils.StrokeType type = Utils.StrokeType.Dian;
            $SwitchMap$com$garrerex$dict$Interface$Utils$StrokeType[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            Utils.StrokeType type = Utils.StrokeType.Gou;
            $SwitchMap$com$garrerex$dict$Interface$Utils$StrokeType[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            Utils.StrokeType type = Utils.StrokeType.Others;
            $SwitchMap$com$garrerex$dict$Interface$Utils$StrokeType[5] = 6;
        } catch (NoSuchFieldError e) {}
        Utils.JiziMaxBackup.values();
        // There are four slots for the backup limits, from Less20 as 1 through All as 4.
        $SwitchMap$com$garrerex$dict$Interface$Utils$JiziMaxBackup = new int[4];
        try {
            Utils.JiziMaxBackup backup = Utils.JiziMaxBackup.Less20;
            $SwitchMap$com$garrerex$dict$Interface$Utils$JiziMaxBackup[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Utils.JiziMaxBackup backup = Utils.JiziMaxBackup.Less50;
            $SwitchMap$com$garrerex$dict$Interface$Utils$JiziMaxBackup[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Utils.JiziMaxBackup backup = Utils.JiziMaxBackup.Less100;
            $SwitchMap$com$garrerex$dict$Interface$Utils$JiziMaxBackup[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Utils.JiziMaxBackup backup = Utils.JiziMaxBackup.All;
            $SwitchMap$com$garrerex$dict$Interface$Utils$JiziMaxBackup[3] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
