package com.garrerex.dict;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

/**
 * Click listener of the settings page's plain switches; kind picks the switch: 0 extra-reference
 * banner, 1 search text to jizi, 2 single preview orientation, 3 uncompressed lanrotia.
 */
public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    private final SwitchPreference sender;
    private final int kind;

    public SettingsPreferenceClickListener(SwitchPreference sender, int kind) {
        this.sender = sender;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                return SettingsActivity.SettingsFragment.onShowExtraReferenceBannerClick(sender, preference);
            case 1:
                return SettingsActivity.SettingsFragment.onSearchTextToJiziClick(sender, preference);
            case 2:
                return SettingsActivity.SettingsFragment.onSinglePreviewOrientationClick(sender, preference);
            default:
                return SettingsActivity.SettingsFragment.onLoadLanrotiaUncompressedClick(sender, preference);
        }
    }
}
