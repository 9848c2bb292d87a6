/*
 * Robolectric tests of SettingsActivity, opened from the Me tab's settings button of a
 * MainActivity started through AppHost. Values set on its preferences must come back after a
 * restart, a VIP account gets the VIP works page while others get a notice, and the reference
 * works page keeps its values across a stop and restart. openSettings builds the activity from the
 * intent MainActivity started, then idles the main looper so mSettingsFragment and its preferences
 * are ready before they are read. vipUserGetsVipWorksPage changes the server's shared "reader"
 * account and resets it in a finally block.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Keys of the six switch preferences; each is flipped and must read inverted after the
     * restart.
     */
    private static final String[] SWITCHES = {"hide_vip_options_key", "show_extra_reference_banner",
            "show_extra_reference", "searchTextToJizi", "single_preview_orientation", "load_lanrotia_uncompressed"};

    /** Launcher, Me tab, its settings button. */
    private static ActivityController<SettingsActivity> openSettings() throws Exception {
        return openSettings(AppHost.startMain());
    }

    private static ActivityController<SettingsActivity> openSettings(MainActivity main) throws Exception {
        MeTabTest.openMe(main).getView().findViewById(R.id.btnSettings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        // Idling runs the main-thread work still queued, such as fragment commits, before the
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Builds a HashSet so it compares with getValues regardless of order.
     */
    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    @Test
    public void settingsSavedAndReadBackAfterRestart() throws Exception {
        ActivityController<SettingsActivity> controller = openSettings();
        PreferenceFragmentCompat root = controller.get().mSettingsFragment;
        // The prior states are recorded, so the test works whatever the switches' defaults are.
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            TwoStatePreference pref = root.findPreference(SWITCHES[i]);
            before[i] = pref.isChecked();
            pref.performClick();
        }
        ((MultiSelectListPreference) root.findPreference("damage_search_filter")).setValues(set("1", "2"));
        ((MultiSelectListPreference) root.findPreference("damage_jizi_filter")).setValues(set("1"));
        ((ListPreference) root.findPreference("jizi_component_backup")).setValue("5");
        ((ListPreference) root.findPreference("jizi_apart_backup")).setValue("0");
        ((ListPreference) root.findPreference("jizi_max_backup")).setValue("3");
        // The settings screen is destroyed before a new launch opens it again, so the values must
        // be read back from storage.
        controller.pause().stop().destroy();

        // the program starts again and reads what was saved
        root = openSettings().get().mSettingsFragment;
        for (int i = 0; i < SWITCHES.length; i++) {
            // The key is the failure message, naming the switch that did not keep its state.
            assertEquals(SWITCHES[i], !before[i], ((TwoStatePreference) root.findPreference(SWITCHES[i])).isChecked());
        }
        assertEquals(set("1", "2"), ((MultiSelectListPreference) root.findPreference("damage_search_filter")).getValues());
        assertEquals(set("1"), ((MultiSelectListPreference) root.findPreference("damage_jizi_filter")).getValues());
        assertEquals("5", ((ListPreference) root.findPreference("jizi_component_backup")).getValue());
        assertEquals("0", ((ListPreference) root.findPreference("jizi_apart_backup")).getValue());
        assertEquals("3", ((ListPreference) root.findPreference("jizi_max_backup")).getValue());
    }

    @Test
    public void vipUserGetsVipWorksPage() throws Exception {
        // The server's account map holds "reader"; the VIP flag is reset in the finally block
        // because the server is shared by later tests.
        StandInServer.User reader = AppHost.server().users.get("reader");
        reader.vip = true;
        try {
            SettingsActivity settings = openSettings(MeTabTest.loginAsReader()).get();
            PreferenceFragmentCompat root = settings.mSettingsFragment;
            // For this account the global_settings entry is hidden.
            assertFalse(root.findPreference("global_settings").isVisible());
            root.findPreference("vip_lanrotia_pref").performClick();
            // The click replaces the root page in R.id.settings; idling lets that happen before
            // the container is read.
            shadowOf(Looper.getMainLooper()).idle();
            SettingsActivity.VipBtFragment page = (SettingsActivity.VipBtFragment)
                    settings.getSupportFragmentManager().findFragmentById(R.id.settings);
            // The VIP category holds exactly one work, "hds", and the original works start with
            // "jcg".
            assertEquals(1, page.mCategoryVipBts.getPreferenceCount());
            assertEquals("hds", page.mCategoryVipBts.getPreference(0).getKey());
            assertEquals("jcg", page.mCategoryOrgBts.getPreference(0).getKey());
        } finally {
            reader.vip = false;
        }
    }

    @Test
    public void referencePageSavesUsageAndVipPageNeedsVip() throws Exception {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        PreferenceFragmentCompat root = settings.mSettingsFragment;

        // a non-VIP user gets the notice instead of the VIP works page
        root.findPreference("vip_lanrotia_pref").performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // Without VIP the click shows this notice instead of opening the page.
        assertEquals("非VIP用户无此功能使用权限！", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.dismiss();

        root.findPreference("privacy_policy").performClick();
        // The privacy entry opens PrivacyActivity with a non-empty text.
        PrivacyActivity privacy = AppHost.startNext(settings, PrivacyActivity.class);
        assertFalse(((TextView) privacy.findViewById(R.id.txtPrivacy)).getText().toString().isEmpty());

        root.findPreference("reference_lanrotia_pref").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the reference page changes the screen's title.
        assertEquals("参考碑帖", ((TextView) settings.findViewById(R.id.settingTitle)).getText().toString());
        SettingsActivity.ReferenceBtFragment page = (SettingsActivity.ReferenceBtFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertFalse(page.mReferencePrefs.isEmpty());
        MultiSelectListPreference work = page.mReferencePrefs.get(0);
        work.setValues(set("Search"));
        // The summary shows the label of the chosen value, "查字" for "Search".
        assertEquals("查字", work.getSummary().toString());

        // the page keeps its entries after the screen was stopped and shown again
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The same key must still find the preference, with "reference_bt" present and "Search"
        // still selected.
        Preference again = page.findPreference(work.getKey());
        assertNotNull(again);
        assertNotNull(page.findPreference("reference_bt"));
        assertTrue(((MultiSelectListPreference) again).getValues().contains("Search"));
    }
}
