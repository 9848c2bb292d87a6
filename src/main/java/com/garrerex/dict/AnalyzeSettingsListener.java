/*
 * Passes a click on to SettingsActivity.SettingsFragment.onShowExtraReferenceClick together with
 * the two switches fixed at construction. That method's result becomes the answer to whether the
 * click was handled.
 */
package com.garrerex.dict;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

/**
 * Click listener of the extra-reference switch, which also sets its banner switch.
 */
public final class AnalyzeSettingsListener implements Preference.OnPreferenceClickListener {
    private final SwitchPreference sender;
    private final SwitchPreference banner;

    public AnalyzeSettingsListener(SwitchPreference sender, SwitchPreference banner) {
        this.sender = sender;
        this.banner = banner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsActivity.SettingsFragment.onShowExtraReferenceClick(sender, banner, preference);
    }
}
