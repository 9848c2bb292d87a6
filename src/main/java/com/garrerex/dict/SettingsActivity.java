/*
 * Hosts a settings screen whose pages are preference fragments swapped into one container: the
 * root page is placed on first creation, and each sub-page opened from a preference replaces it on
 * the back stack while the title bar shows that preference's title. The root page and the two
 * pages of per-work usage choices listen to the shared preferences only while resumed. The root
 * page and the reference switch copy values into the MMKV store through syncPreferences, while
 * per-work usage changes go through Utils.updateSettingStringSetMMKV. Each listener sets the
 * static sSettingsUpdated flag, which onCreate resets and onStop reads to decide whether
 * Utils.updateGlobalData runs. The usage pages build their entries once per fragment instance and
 * re-add them on resume, because their onStop detaches them from the screen.
 */
package com.garrerex.dict;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@NavigationBarSync
public class SettingsActivity extends SlideActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback
{
	/**
	 * Maps each uid to its Chinese usage label and joins the non-empty labels with '、'; for uids
	 * giving labels X, an empty label, and Y the result is 'X、Y'. An empty set, or one whose
	 * labels are all empty, gives an empty string, and the order is the set's iteration order.
	 */
	public static String getMultiSelected(Set<String> uids){
		StringBuilder selectedItems = new StringBuilder();
		for (String uid : uids) {
			String reference = Utils.ReferenceBtUsage.getChineseUsage(uid);
			if (!reference.isEmpty()){
				selectedItems.append(reference).append("、");
			}
		}

		String selections = selectedItems.toString();
		if (selections.length()>0) {
			// The separator is a single char, so cutting one char removes exactly the trailing
			// '、'.
			selections = selections.substring(0, selections.length() - 1);
		}
		return selections;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(){
		// Only a focused view carries the window token the input method needs; with nothing
		// focused the keyboard is left as it is.
		View view = getCurrentFocus();
		if (view != null){
			InputMethodManager imm = (InputMethodManager)
			getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		// Runs after the superclass has handled back, which pops a sub-page if one is on the back
		// stack.
		hideKeyboard();
	}

	/**
	 * A new instance is made on every onCreate but committed only when there is no saved state; on
	 * a recreated activity the page on screen is the one the fragment manager restored.
	 */
	public SettingsFragment mSettingsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Reset per activity instance, so onStop refreshes global data only for changes made since
		// this screen was created.
		sSettingsUpdated = false;
		setContentView(R.layout.activity_settings);

		mSettingsFragment = new SettingsFragment();
		mSettingTitle = findViewById(R.id.settingTitle);

		FragmentManager fm = getSupportFragmentManager();
		// The root page is committed on first creation only (a recreated activity gets its pages
		// and title back), without the back-stack step that sub-pages use. Once every sub-page
		// is popped, the count drops to 0 and the listener below restores the title.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.settings, mSettingsFragment);
			transaction.commit();
		}

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
        }

		// Routes the layout's back button through onBackPressed, so it pops sub-pages and hides
		// the keyboard just like the system back key.
		Button back_button = findViewById(R.id.btnBack);
		back_button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		FragmentManager manager = getSupportFragmentManager();
		// Sub-page titles are set in onPreferenceStartFragment; this listener only restores the
		// root title.
		FragmentManager.OnBackStackChangedListener fragmentChangedListener = new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged()
			{
				FragmentManager fragmentManager = getSupportFragmentManager();
				int count = fragmentManager.getBackStackEntryCount();
				if (count == 0) {
					mSettingTitle.setText(getString(R.string.settings));
				}
			}
		};
        manager.addOnBackStackChangedListener(fragmentChangedListener);
	}

	private TextView mSettingTitle;

	/**
	 * Called by the preference library when a preference that names a fragment class is clicked;
	 * the class is built through the fragment factory and given the preference's extras as
	 * arguments. Returning true tells the library the navigation is handled.
	 */
	@Override
	public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref)
	{
		// Instantiate the new Fragment
		final Bundle args = pref.getExtras();
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(
				getClassLoader(),
				pref.getFragment());
		fragment.setArguments(args);
		// The calling page becomes the new page's target fragment, with request code 0.
		fragment.setTargetFragment(caller, 0);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.settings, fragment);
		// Add the transaction to the back stack
		transaction.addToBackStack(null);
		transaction.commit();
		// The title stays on this sub-page's title until the back stack empties again.
		mSettingTitle.setText(pref.getTitle());
		return true;
	}

	/**
	 * Static so the nested fragments and syncPreferences can mark it; read in onStop.
	 */
	public static boolean sSettingsUpdated = false;

	@Override
	public void onStop() {
		super.onStop();

		hideKeyboard();
		// The flag is not cleared here, so after a change every later stop of this instance runs
		// updateGlobalData again.
		if (sSettingsUpdated) {
			Utils.updateGlobalData();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Page made only of the preferences declared in the feedback XML.
	 */
	public static class FeedbackFragment extends PreferenceFragmentCompat {

		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			// Load the feedback preferences from the XML resource
			setPreferencesFromResource(R.xml.feedback, rootKey);
		}
	}
	/**
	 * Page with a master switch and one multi-select entry per reference work; the entries are on
	 * the screen only while the switch is on, and each entry's selected usages are stored under
	 * its work's folder key.
	 */
	public static class ReferenceBtFragment extends PreferenceFragmentCompat implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Built once per fragment instance and reused; the entries are attached to and detached
		 * from the screen as the switch and the lifecycle require.
		 */
		public ArrayList<MultiSelectListPreference> mReferencePrefs = new ArrayList<>();

		public SwitchPreference mUseReferenceBtPref;
		public PreferenceScreen mCategoryRefBt;
		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			// Load the reference preferences from the XML resource
			setPreferencesFromResource(R.xml.reference_lanrotia, rootKey);

			mUseReferenceBtPref = (SwitchPreference) findPreference("reference_bt");
			// The switch shows the value from the app's settings store, with
			// Utils.DEFAULT_USE_REF_BT when none is stored, rather than the XML default.
			boolean use_reference_bt = Utils.getSettingsBool("reference_bt", Utils.DEFAULT_USE_REF_BT);
			mUseReferenceBtPref.setChecked(use_reference_bt);

            mCategoryRefBt = getPreferenceScreen();

			// Skips rebuilding when onCreatePreferences runs again on the same instance, so no
			// work gets a second entry.
			if (mReferencePrefs.isEmpty()) {
				for (DictData.LanrotiaWork work : Utils.sRefArrBtWorks) {
					// Works flagged Vip or HdAlbum are left out of this page.
					if (!work.Vip && !work.HdAlbum) {
						boolean isFakeBook = work.isFakeWork();
						MultiSelectListPreference pref = new MultiSelectListPreference(getContext(), null);

						pref.setLayoutResource(R.layout.preference_layout);
                        // The folder doubles as the preference key, so changes reach
                        // onSharedPreferenceChanged under that key and the entry is matched by it
                        // there.
                        pref.setKey(work.Folder);
						pref.setEntries(pref.getContext().getResources().getTextArray(R.array.reference_bt_usage));
						pref.setEntryValues(pref.getContext().getResources().getTextArray(R.array.reference_bt_usage_values));
						pref.setTitle(Utils.getReferenceTitle(work, isFakeBook));
						// Fake works get a warning icon on both the row and its dialog; other
						// works get the reference icon.
						if (isFakeBook){
							pref.setIcon(getResources().getDrawable(R.mipmap.warning));
							pref.setDialogIcon(getResources().getDrawable(R.mipmap.warning));
						}
						else {
							pref.setIcon(getResources().getDrawable(R.mipmap.reference));
						}

						// The initial checks come from Utils.getWorkUsage, and the summary lists
						// their labels.
						Set<String> uses = Utils.getWorkUsage(work);
						pref.setDialogTitle(work.Folder);
						pref.setValues(uses);
						pref.setSummary(getMultiSelected(uses));

						mReferencePrefs.add(pref);
					}

				}
			}

			if (use_reference_bt) {
				for (MultiSelectListPreference pref : mReferencePrefs) {
					mCategoryRefBt.addPreference(pref);
				}
			}
		}
		@Override
		public void onResume() {
			super.onResume();
			// onStop emptied the page: the switch and, while it is on, the entries come back.
			if (mUseReferenceBtPref.getParent() == null) {
				mCategoryRefBt.addPreference(mUseReferenceBtPref);
				if (mUseReferenceBtPref.isChecked()) {
					for (MultiSelectListPreference pref : mReferencePrefs) {
						mCategoryRefBt.addPreference(pref);
					}
				}
			}
			getPreferenceScreen().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			getPreferenceScreen().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
			Log.d("Settings", "key: " + key);
			sSettingsUpdated = true;
			// A switch flip is copied to MMKV through syncPreferences; any other key is a work
			// folder whose usage set is copied on its own.
			if (key.equals("reference_bt")) {
				syncPreferences(pref, key);
			}
			else {
				Set<String> uses = pref.getStringSet(key, null);
				Utils.updateSettingStringSetMMKV(key, uses);
			}

			// Read after the copy above, so a switch flip just written is already seen here.
			boolean use_reference_bt = Utils.getSettingsBool("reference_bt", Utils.DEFAULT_USE_REF_BT);
			for (MultiSelectListPreference prefs: mReferencePrefs)
			{
				// The changed entry is reloaded from MMKV so its checks and summary match the
				// stored set.
				if (prefs.getKey().equals(key)){
					Set<String> uses = Utils.getSettingStringSetMMKV( key);
					prefs.setValues(uses);
					prefs.setSummary(getMultiSelected(prefs.getValues()));
				}
				// Every entry is added or removed on each change, so turning the switch on or off
				// shows or hides the whole list.
				if (use_reference_bt){
					mCategoryRefBt.addPreference(prefs);
				}
				else {
					mCategoryRefBt.removePreference(prefs);
				}

			}
		}

		@Override
		public void onStop()
		{
			super.onStop();
			// Clears the whole screen, switch included, which is why onResume re-adds the switch
			// before the entries.
			mCategoryRefBt.removeAll();
		}
	}

	/**
	 * Page of usage choices for VIP works and for original works, in two categories from the XML;
	 * unlike the reference page it has no switch, so its entries are always shown.
	 */
	public static class VipBtFragment extends PreferenceFragmentCompat
			implements SharedPreferences.OnSharedPreferenceChangeListener {
		public ArrayList<MultiSelectListPreference> mVipRefs = new ArrayList<>();
		public ArrayList<MultiSelectListPreference> mOrgRefs = new ArrayList<>();
        public PreferenceScreen mCategoryRefBt;
        public PreferenceCategory mCategoryVipBts;
		public PreferenceCategory mCategoryOrgBts;

		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			setPreferencesFromResource(R.xml.vip_lanrotia, rootKey);

			mCategoryRefBt = getPreferenceScreen();

			mCategoryOrgBts = findPreference("org_lanrotia_category");
			mCategoryVipBts = findPreference("vip_lanrotia_category");

			if (mVipRefs.isEmpty()) {
				for (DictData.LanrotiaWork work : Utils.sArrBtWorks) {
					boolean isFakeBook = work.isFakeWork();
					boolean isReferenceBook = work.isReferenceWork();
					// Takes every Vip work, plus non-Vip works that are neither fake nor reference
					// works; a Vip work can still be fake and then gets the warning icon.
					if (work.Vip || !isFakeBook && !isReferenceBook)
					{
                        MultiSelectListPreference pref = new MultiSelectListPreference(getContext(), null);
                        pref.setLayoutResource(R.layout.preference_layout);
                        pref.setKey(work.Folder);
                        pref.setEntries(pref.getContext().getResources().getTextArray(R.array.reference_bt_usage));
                        pref.setEntryValues(pref.getContext().getResources().getTextArray(R.array.reference_bt_usage_values));
                        pref.setTitle(Utils.getReferenceTitle(work, isFakeBook));
                        if (isFakeBook){
                            pref.setIcon(getResources().getDrawable(R.mipmap.warning));
                            pref.setDialogIcon(getResources().getDrawable(R.mipmap.warning));
                        }
                        else {
                            pref.setIcon(getResources().getDrawable(work.Vip ? R.mipmap.vip_big : R.mipmap.original_work));
                        }
                        Set<String> uses = Utils.getWorkUsage(work);
                        pref.setDialogTitle(work.Folder);
                        pref.setValues(uses);
                        pref.setSummary(getMultiSelected(uses));
						// Vip works go to the VIP category list, all others to the original-work
						// list.
						if (work.Vip){
							mVipRefs.add(pref);
						}
						else {
							mOrgRefs.add(pref);
						}

                    }
				}
			}

			for (MultiSelectListPreference pref : mVipRefs) {
				mCategoryVipBts.addPreference(pref);
			}

			for (MultiSelectListPreference pref : mOrgRefs) {
				mCategoryOrgBts.addPreference(pref);
			}
		}
		@Override
		public void onResume() {
			super.onResume();
			// Needs at least one VIP entry: the first one's parent tells whether onStop detached
			// the lists, and both lists are re-added together.
			if (mVipRefs.get(0).getParent() == null){
				for (MultiSelectListPreference pref : mVipRefs) {
					mCategoryVipBts.addPreference(pref);
				}

				for (MultiSelectListPreference pref : mOrgRefs) {
					mCategoryOrgBts.addPreference(pref);
				}
			}
			getPreferenceScreen().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			getPreferenceScreen().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
			Log.d("Settings", "key: " + key);

			sSettingsUpdated = true;
			// Every change, whatever its key, is copied to MMKV as a string set before the
			// matching entry is looked up.
			Set<String> uses = pref.getStringSet(key, null);
			Utils.updateSettingStringSetMMKV(key, uses);

			for (MultiSelectListPreference refPrefs: mVipRefs)
			{
				if (refPrefs.getKey().equals(key)){
					// Passes an empty set as the default for a key with no stored set.
					uses = Utils.getSettingStringSetMMKV(key, new HashSet<>());
					refPrefs.setValues(uses);
					refPrefs.setSummary(getMultiSelected(refPrefs.getValues()));
					// Returning after a VIP match means the original-work list is searched only
					// when no VIP entry has the key.
					return;
				}
			}

			for (MultiSelectListPreference refPrefs: mOrgRefs)
			{
				if (refPrefs.getKey().equals(key)){
					uses = Utils.getSettingStringSetMMKV(key, new HashSet<>());
					refPrefs.setValues(uses);
					refPrefs.setSummary(getMultiSelected(refPrefs.getValues()));
					break;
				}
			}
		}

		@Override
		public void onStop(){
            super.onStop();
            // Detaches the entries from both categories; onResume puts them back.
            mCategoryVipBts.removeAll();
            mCategoryOrgBts.removeAll();
        }
	}

    /**
     * Root page: loads the root preferences, sets switches and lists from SettingsHelper and
     * Utils, and copies each change into MMKV through syncPreferences while resumed.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat
			implements SharedPreferences.OnSharedPreferenceChangeListener{
		public ListPreference mJiziComponentBackupPref;
		public ListPreference mJiziApartBackupPref;

		@Override
		public void onCreatePreferences(Bundle bundle, String s) {
			setPreferencesFromResource(R.xml.root_preferences, s);

			mJiziComponentBackupPref =  findPreference("jizi_component_backup");
			mJiziApartBackupPref = findPreference("jizi_apart_backup");
			final Context context = getContext();
			{
				PreferenceCategory category = findPreference("global_settings");
				// VIP users do not see the global settings category; for others the hide-VIP
				// switch shows the stored choice, and a click only shows a restart notice and
				// returns false, leaving the click unconsumed.
				if (SettingsHelper.UserIsVip) {
					category.setVisible(false);
				}
				else {
					SwitchPreference showHideVipOptions = (SwitchPreference) findPreference("hide_vip_options_key");
					showHideVipOptions.setChecked(SettingsHelper.getHideVip());
					showHideVipOptions.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							UIHelper.showToastBottom(context, "部分内容需要重启APP生效!");
							return false;
						}
					});

				}
			}
			SwitchPreference sBannerFeedback =
					findPreference("show_extra_reference_banner");
			sBannerFeedback.setChecked(SettingsHelper.ShowExtraReferenceBanner);
			sBannerFeedback.setOnPreferenceClickListener(new SettingsPreferenceClickListener(sBannerFeedback, 0));
			// The banner switch starts disabled while extra references are off; the
			// extra-reference handler keeps it enabled exactly when that switch is on.
			if (!SettingsHelper.ShowExtraReference && sBannerFeedback.isEnabled()){
				sBannerFeedback.setEnabled(false);
			}

			SwitchPreference sSwitchFeedback =
					findPreference("show_extra_reference");
			sSwitchFeedback.setChecked(SettingsHelper.ShowExtraReference);
			sSwitchFeedback.setOnPreferenceClickListener(new AnalyzeSettingsListener(sSwitchFeedback, sBannerFeedback));

			SwitchPreference sSearchTextToJizi = findPreference("searchTextToJizi");
			sSearchTextToJizi.setChecked(SettingsHelper.SearchTextToJizi);
			sSearchTextToJizi.setOnPreferenceClickListener(new SettingsPreferenceClickListener(sSearchTextToJizi, 1));

			SwitchPreference sSinglePreviewRotation = findPreference("single_preview_orientation");
			sSinglePreviewRotation.setChecked(SettingsHelper.SinglePreviewRotation);
			sSinglePreviewRotation.setOnPreferenceClickListener(new SettingsPreferenceClickListener(sSinglePreviewRotation, 2));

			SwitchPreference sLoadLanrotiaUncompressed = findPreference("load_lanrotia_uncompressed");
			// The switch keyed load_lanrotia_uncompressed is read from and written to
			// SettingsHelper.LoadLanrotiaCompressed.
			sLoadLanrotiaUncompressed.setChecked(SettingsHelper.LoadLanrotiaCompressed);
			sLoadLanrotiaUncompressed.setOnPreferenceClickListener(new SettingsPreferenceClickListener(sLoadLanrotiaUncompressed, 3));

            Preference emailFeedback = findPreference("vip_lanrotia_pref");
            emailFeedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
					// For non-VIP users the notice is shown and returning true consumes the click,
					// so nothing the preference would open next runs; VIP users get false and the
					// click goes on.
					if (!SettingsHelper.UserIsVip){
						UIHelper.showNonVipNotAvailable(getContext());
						return true;
					}
					return false;
                }
            });
			if (SettingsHelper.needHideVip()){
                emailFeedback.setVisible(false);
            }

			Preference privacyPolicy = findPreference("privacy_policy");
			privacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
                    Intent introductionIntent = new Intent(context, PrivacyActivity.class);
                    startActivity(introductionIntent);
					return true;
				}
			});

			final MultiSelectListPreference damageSearch= findPreference("damage_search_filter");
			// The damage filter lists start from the sets held in Utils.
			damageSearch.setValues(Utils.sSearchDamageFilters);

			final MultiSelectListPreference damageJizi= findPreference("damage_jizi_filter");
			damageJizi.setValues(Utils.sJiziDamageFilters);

			String defaultBackup = Utils.DEFAULT_JIZI_COMP_BACKUP;
			String jiziComponentBackup = Utils.getSettingsString("jizi_component_backup", defaultBackup);
			// Stored values are index strings, so '2' selects the third entry; a non-numeric
			// stored value makes Integer.parseInt throw NumberFormatException.
			mJiziComponentBackupPref.setValueIndex(Integer.parseInt(jiziComponentBackup));

			// The apart backup list uses the same default as the component backup list.
			String jiziApartBackup = Utils.getSettingsString("jizi_apart_backup", defaultBackup);
			mJiziApartBackupPref.setValueIndex(Integer.parseInt(jiziApartBackup));

			ListPreference maxBackupPref = findPreference("jizi_max_backup");
			String curMaxBackup = Utils.getSettingsString("jizi_max_backup", Utils.DEFAULT_JIZI_MAX_BACKUP);
			maxBackupPref.setValueIndex(Integer.parseInt(curMaxBackup));
		}

		@Override
		public void onResume() {
			super.onResume();
			getPreferenceScreen().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			getPreferenceScreen().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
		}
		@Override
		public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
			Log.d("Settings", "key: " + key);

			// Each change copies the preferences to MMKV up to the changed key and then refreshes
			// SettingsHelper.
			syncPreferences(pref, key);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

		}

		/**
		 * Each private handler stores the switch's checked state in SettingsHelper, and all but
		 * this one also write it to MMKV under the switch's key; each returns false so the click
		 * is not consumed.
		 */
		private static boolean handleSearchTextToJiziClick(SwitchPreference sender, Preference preference){
			SettingsHelper.updateSearchTextToJizi(sender.isChecked());
			return false;
		}

		private static boolean handleShowExtraReferenceClick(SwitchPreference sender, SwitchPreference banner, Preference preference){
			SettingsHelper.ShowExtraReference = sender.isChecked();
			SettingsHelper.updateBooleanMMKV("show_extra_reference", SettingsHelper.ShowExtraReference);
			boolean show = SettingsHelper.ShowExtraReference ;
			// Keeps the banner switch enabled exactly when extra references are shown.
			if (banner.isEnabled() !=show ) {
				banner.setEnabled(show);
			}
			return false;
		}

		private static boolean handleSinglePreviewOrientationClick(SwitchPreference sender, Preference preference){
			SettingsHelper.SinglePreviewRotation = sender.isChecked();
			SettingsHelper.updateBooleanMMKV("single_preview_orientation", SettingsHelper.SinglePreviewRotation);
			return false;
		}

		private static boolean handleShowExtraReferenceBannerClick(SwitchPreference sender, Preference preference){
			SettingsHelper.ShowExtraReferenceBanner = sender.isChecked();
			SettingsHelper.updateBooleanMMKV("show_extra_reference_banner", SettingsHelper.ShowExtraReferenceBanner);
			return false;
		}

		private static boolean handleLoadLanrotiaUncompressedClick(SwitchPreference sender, Preference preference){
			SettingsHelper.LoadLanrotiaCompressed = sender.isChecked();
			SettingsHelper.updateBooleanMMKV("load_lanrotia_uncompressed", SettingsHelper.LoadLanrotiaCompressed);
			return false;
		}

		/**
		 * Public entry points that delegate to the private handlers above.
		 */
		public static boolean onSearchTextToJiziClick(SwitchPreference sender, Preference preference){
			return handleSearchTextToJiziClick(sender, preference);
		}

		public static boolean onShowExtraReferenceBannerClick(SwitchPreference sender, Preference preference){
			return handleShowExtraReferenceBannerClick(sender, preference);
		}

		public static boolean onShowExtraReferenceClick(SwitchPreference sender, SwitchPreference banner, Preference preference){
			return handleShowExtraReferenceClick(sender, banner, preference);
		}

		public static boolean onSinglePreviewOrientationClick(SwitchPreference sender, Preference preference){
			return handleSinglePreviewOrientationClick(sender, preference);
		}
		public static boolean onLoadLanrotiaUncompressedClick(SwitchPreference sender, Preference preference){
			return handleLoadLanrotiaUncompressedClick(sender, preference);
		}
	}

	/**
	 * Copies entries of the given preferences into MMKV by value type, in the order getAll's map
	 * yields them, and stops after the entry whose key equals updateKey; entries after it in that
	 * order are not copied, and if no key matches, every entry is. Values of any other type are
	 * skipped. The edit is then applied and SettingsHelper is re-synced.
	 */
	public static void syncPreferences(SharedPreferences pref, String updateKey) {
		SharedPreferences.Editor editor = Utils.getMMKV().edit();
		// Setting the flag here means changes made on the root page also trigger the global
		// refresh on stop.
		sSettingsUpdated = true;
		for (final Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
			final Object value = entry.getValue();
			final String k = entry.getKey();
			Log.d("Settings", "key: " + k + "," + value);
			if (value instanceof Boolean) {
				editor.putBoolean(k, (Boolean) value);
			} else if (value instanceof Float) {
				editor.putFloat(k, (Float) value);
			} else if (value instanceof Integer) {
				editor.putInt(k, (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(k, (Long) value);
			} else if (value instanceof String) {
				editor.putString(k, (String) value);
			} else if (value instanceof Set<?>) {
				// The unchecked cast relies on SharedPreferences storing only sets of strings.
				editor.putStringSet(k, (Set<String>) value);
			}
			if (k.equals(updateKey)){
				break ;
			}
		}
		editor.apply();

		SettingsHelper.syncGlobalSettings();
	}
}
