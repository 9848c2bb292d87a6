/*
 * Enumerates the Chinese script choices a user can select, each holding a display label in
 * simplified and in traditional characters. getChinese shows a constant's label in the script of
 * the stored preference, which it gets from AppSettings and resolves through getValue.
 * getOtherwise swaps Simplified and Traditional and maps Undefined to itself.
 */
package com.galterel.shufa.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import kotlin.NoWhenBranchMatchedException;

import app.data.AppSettings;

import androidx.annotation.Keep;

@Keep
public enum ChineseVersion {
    Undefined("跟随系统","跟隨系統"),

    Simplified("简体中文","简体中文"),

    Traditional("繁體中文","繁體中文");

    /**
     * Label used when the preference resolves to simplified characters; for Simplified and
     * Traditional it is the same text as the traditional label.
     */
    private final String settingNameChs;

    private final String settingNameCht;

    /**
     * Built once from values() when the enum loads, and returned by getEntries.
     */
    private static final EnumEntries<ChineseVersion> entries = EnumEntriesKt.enumEntries(values());

    private ChineseVersion(String settingNameChs, String settingNameCht) {
        this.settingNameChs = settingNameChs;
        this.settingNameCht = settingNameCht;
    }

    public final ChineseVersion getOtherwise() {
        switch (this) {
            case Simplified:
                return Traditional;
            case Traditional:
                return Simplified;
            case Undefined:
                return Undefined;
            default:
                // Thrown only for a constant that has no case above.
                throw new NoWhenBranchMatchedException();
        }
    }

    public static EnumEntries<ChineseVersion> getEntries() {
        return entries;
    }

    /**
     * Example: with the stored preference Simplified, Traditional.getChinese() returns its
     * simplified-slot label "繁體中文", while with Undefined stored, Undefined.getChinese() returns
     * "跟隨系統".
     */
    public final String getChinese() {
        // The script of the label is chosen by the stored preference from AppSettings, not by this
        // constant.
        return AppSettings.INSTANCE.getChineseVersion().getValue(settingNameChs, settingNameCht);
    }

    // Anything other than Simplified picks the traditional value
    public final <T> T getValue(T st, T ft) {
        return this != Simplified ? ft : st;
    }

    public final boolean isTraditional() {
        return this == Traditional;
    }
}
