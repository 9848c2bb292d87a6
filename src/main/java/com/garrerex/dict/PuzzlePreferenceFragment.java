/*
 * Shows a dialog for tuning puzzle settings: characters per column or row (multi-column only), gap
 * between characters, and inner margin. Each setting is a tab tied to a fixed list of allowed
 * values; selecting a tab reloads one NumberPicker with that list and positions it on the current
 * value. Picker changes are only kept in the mLast fields; Confirm copies all three into Utils'
 * static puzzle fields, saves them, calls the OnConfirm callback and closes, while Cancel just
 * closes.
 */
package com.garrerex.dict;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PuzzlePreferenceFragment extends DialogFragment
        implements View.OnClickListener {
    private static final String TITLE_CHAR_PER_COL = "\u6bcf\u5217\u5355\u5b57\u4e2a\u6570";
    private static final String TITLE_CHAR_PER_ROW = "\u6bcf\u884c\u5355\u5b57\u4e2a\u6570";
    private static final String TITLE_SINGLE_GAP = "\u5355\u5b57\u95f4\u9694";
    private static final String TITLE_INSET_GAP = "\u62fc\u56fe\u5185\u8fb9\u8ddd";
    private NumberPicker mNumberPicker;
    private OnConfirm mOnConfirm;
    private TabLayout mTabTypes;
    private boolean mIsMulti = false;
    private final ArrayList<String> mTitles = new ArrayList<>();

    /**
     * Allowed characters per column or row: 2 to 12, eleven values.
     */
    private static final ArrayList<Integer> CharPerCols = new ArrayList<>();


    /**
     * Allowed gaps between characters: 0 to 27 in steps of 3, ten values.
     */
    private static final ArrayList<Integer> SingleGaps = new ArrayList<>();

    /**
     * Allowed inner margins: 0 to 35 in steps of 5, eight values.
     */
    private static final ArrayList<Integer> InsetGaps = new ArrayList<>();

    static {
        for (int i = 2; i < 13; i++) {
            CharPerCols.add(i);
        }

        for (int i = 0; i < 30; i += 3) {
            SingleGaps.add(i);
        }

        for (int i = 0; i < 40; i += 5) {
            InsetGaps.add(i);
        }
    }

    /**
     * Insertion order fixes the tab order, and each key is both the tab text and the lookup key in
     * selectTab.
     */
    private final LinkedHashMap<String, ArrayList<Integer>> mComponentValues = new LinkedHashMap<>();

    /**
     * Used when the system restores the dialog; the flag comes from the puzzle type the dialog was
     * opened for.
     */
    public PuzzlePreferenceFragment() {
        this(PuzzleActivity.sPuzzleType == PuzzleActivity.PuzzleType.Multi);
    }

    public PuzzlePreferenceFragment(boolean isMulti) {
        mIsMulti = isMulti;
        if (mIsMulti) {
            boolean jin = SettingsHelper.UserIsVip && SettingsHelper.getSettingBoolean("puzzleTypeset", false);
            // The tab title follows the saved typeset choice for VIP users; when the flag is false
            // this stays null, so no title ever matches it.
            titleCharPerColRow = jin ? TITLE_CHAR_PER_ROW : TITLE_CHAR_PER_COL;

            mTitles.add(titleCharPerColRow);
            mComponentValues.put(titleCharPerColRow, CharPerCols);
        }

        mTitles.add(TITLE_SINGLE_GAP);
        mComponentValues.put(TITLE_SINGLE_GAP, SingleGaps);

        mTitles.add(TITLE_INSET_GAP);
        mComponentValues.put(TITLE_INSET_GAP, InsetGaps);
    }

    /**
     * Placeholders only; onCreateView overwrites them from Utils before any tab is shown.
     */
    private int mLastCharPerCol = 3,
            mLastSingleGap = 3,
            mLastInsetGap = 10;

    private String titleCharPerColRow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Fragment fragment = getParentFragment();
        if (fragment instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) fragment).onDismiss(dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puzzle_preference, container, false);
        // Starts from the values currently in use, so confirming without touching a tab keeps its
        // value.
        mLastCharPerCol = Utils.PuzzleCharPerCol;
        mLastInsetGap = Utils.PuzzleInsetGap;
        mLastSingleGap = Utils.PuzzleSingleGap;
        mNumberPicker = view.findViewById(R.id.numberPicker);
        mTabTypes = view.findViewById(R.id.tabTypes);
        setupTabs();
        // Needed because the first tab is selected before its listener is added, so onTabSelected
        // never fires for it.
        selectTab(mTitles.get(0));
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        view.findViewById(R.id.btnConfirm).setOnClickListener(this);
        return view;
    }

    private String[] getIntStrings(ArrayList<Integer> gaps) {
        String[] values = new String[gaps.size()];
        for (int i = 0; i < gaps.size(); i++)
            values[i] = gaps.get(i).toString();

        return values;
    }

    private void selectTab(String title) {
        final ArrayList<Integer> values = mComponentValues.get(title);
        mNumberPicker.setMinValue(0);
        // Indices run 0..size-1 and the list values are shown as labels. The old labels are
        // cleared before the range changes, so the picker never has more positions than labels.
        mNumberPicker.setDisplayedValues(null);
        // Labels are cleared first and replaced after the new range is set, keeping label count
        // and range in step when switching between lists of different length.
        mNumberPicker.setMaxValue(values.size() - 1);
        mNumberPicker.setWrapSelectorWheel(false);
        mNumberPicker.setDisplayedValues(getIntStrings(values));
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                // The picker reports an index, mapped back here: index 2 in the gap list gives 6.
                int v = values.get(newValue);

                if (title.equals(titleCharPerColRow))
                    mLastCharPerCol = v;
                else if (title.equals(TITLE_INSET_GAP))
                    mLastInsetGap = v;
                else
                    mLastSingleGap = v;
            }
        });

        // Finds the stored value's index, such as gap 6 at index 2 or 3 per column at index 1; a
        // stored value missing from the list leaves the picker where it is.
        int seekValue = title.equals(titleCharPerColRow) ? mLastCharPerCol 
                : (title.equals(TITLE_INSET_GAP) ? mLastInsetGap : mLastSingleGap),
                i = 0;
        for (; i < values.size(); i++) {
            if (values.get(i) == seekValue)
                mNumberPicker.setValue(i);
        }
    }

    public void setOnConfirmListener(OnConfirm listener) {
        mOnConfirm = listener;
    }

    private void setupTabs() {
        mTabTypes.removeAllTabs();

        for (String title : mComponentValues.keySet())
            mTabTypes.addTab(mTabTypes.newTab().setText(title), mTabTypes.getTabCount() == 0);

        mTabTypes.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public interface OnConfirm {
        void onConfirm();
    }

    @Override
    public void onClick(View view) {
        // All three values are written even if only one tab was changed, which is harmless since
        // the rest still hold what was loaded.
        Utils.PuzzleInsetGap = mLastInsetGap;
        Utils.PuzzleSingleGap = mLastSingleGap;
        Utils.PuzzleCharPerCol = mLastCharPerCol;
        // Saves the new Utils values so they carry over to later sessions.
        Utils.updatePuzzlePrefers();
        // A listener must be set before Confirm is pressed; PuzzleActivity sets one both when it
        // opens the dialog and when it finds a restored one.
        mOnConfirm.onConfirm();
        dismiss();
    }
}
