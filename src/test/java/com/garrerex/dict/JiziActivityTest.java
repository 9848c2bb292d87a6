package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garrerex.dict.Interface.AutoPhotoView;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JiziActivityTest {

    /** Tools tab -> 集字 row -> the Jizi screen. */
    static JiziActivity openJizi() throws Exception {
        MainActivity main = AppHost.startMain();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_tool);
        TextView[] row = new TextView[1];
        AppHost.settle(() -> (row[0] = findText(main.getWindow().getDecorView(), "集字", R.id.txtTool)) != null, 10000);
        AppHost.tap(row[0]);
        return AppHost.startNext(main, JiziActivity.class);
    }

    static boolean settle(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        return AppHost.settleWithClock(done, timeoutMs);
    }

    static TextView findText(View v, String text, int id) {
        if (v instanceof TextView && v.getId() == id && text.contentEquals(((TextView) v).getText()))
            return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text, confirms, and waits until every cell of the grid shows its image; returns the cell titles. */
    static List<String> search(JiziActivity jizi, String text) throws Exception {
        ((TextView) jizi.findViewById(R.id.editText)).setText(text);
        RecyclerView grid = jizi.findViewById(R.id.recyclerSelectedSingles);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        jizi.findViewById(R.id.btnOk).performClick();
        List<String> titles = new ArrayList<>();
        assertTrue(settle(() -> {
            titles.clear();
            for (int i = 0; i < text.length(); i++) {
                RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(i);
                if (cell == null) return false;
                ImageView image = cell.itemView.findViewById(R.id.imageSingle);
                String title = ((TextView) cell.itemView.findViewById(R.id.singleTitle)).getText().toString();
                // a found image is tagged when it arrives; a drawn placeholder has no tag
                if (title.endsWith("(0)") ? image.getDrawable() == null : image.getTag() == null) return false;
                titles.add(title);
            }
            return grid.getAdapter() != before && grid.getAdapter().getItemCount() == text.length();
        }, 20000));
        return titles;
    }

    /** Taps a cell of the grid; returns its source tabs. */
    static List<String> sources(JiziActivity jizi, int position) {
        RecyclerView grid = jizi.findViewById(R.id.recyclerSelectedSingles);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // the tap replays itself on the cell (selectHolder); a user's next tap comes after that
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = jizi.findViewById(R.id.tabSources);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(tabs.getTabAt(i).getText().toString());
        return names;
    }

    /** Opens a popup button's list and picks the entry. */
    static void pick(android.app.Activity activity, int button, String entry) {
        activity.findViewById(button).performClick();
        ListView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listItems);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    /** Jizi from the Tools tab, the text's grid, then the puzzle. */
    static PuzzleActivity openPuzzle(String text) throws Exception {
        JiziActivity jizi = openJizi();
        search(jizi, text);
        jizi.findViewById(R.id.btnPuzzle).performClick();
        return AppHost.startNext(jizi, PuzzleActivity.class);
    }

    static Bitmap puzzleImage(PuzzleActivity puzzle, int width) throws Exception {
        AutoPhotoView photo = puzzle.findViewById(R.id.photoPuzzle);
        assertTrue(settle(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == width, 20000));
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void toolsTabJiziGridThenPuzzle() throws Exception {
        JiziActivity jizi = openJizi();
        // 永 in jcg and ltx (hds is VIP only), 和 and 九 in jcg, 年 in ltx
        assertEquals(Arrays.asList("永(2)", "和(1)", "九(1)", "年(1)"), search(jizi, "永和九年"));
        jizi.findViewById(R.id.btnPuzzle).performClick();

        PuzzleActivity puzzle = AppHost.startNext(jizi, PuzzleActivity.class);
        // four characters: doufang, two columns of two 300 px images
        int side = 2 * 300 + Utils.PuzzleSingleGap + 2 * Utils.PuzzleInsetGap;
        assertEquals(side, puzzleImage(puzzle, side).getHeight());
        assertEquals(PuzzleActivity.PuzzleType.Doufang, PuzzleActivity.sPuzzleType);
        AppHost.tap(puzzle.findViewById(R.id.btnSavePuzzle));
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("图片已保存到相册", shadowOf(saved).getMessage());
        // the typeset switch is VIP only: a non-VIP user gets the notice
        AppHost.tap(puzzle.findViewById(R.id.btnTypeset));
        assertEquals("非VIP用户无此功能使用权限！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void candidatesExactThenComponentThenSplitAndPicking() throws Exception {
        JiziActivity jizi = openJizi();
        // 书 finds the traditional 書; 莫 only as a component of 暮; 泳 split into its component 永
        assertEquals(Arrays.asList("永(2)", "莫(1)", "泳(2)", "书(1)"), search(jizi, "永莫泳书"));
        assertEquals(Arrays.asList("jcg", "ltx"), sources(jizi, 0));
        assertEquals(Collections.singletonList("部件候补"), sources(jizi, 1));
        assertEquals(Collections.singletonList("分拆[ 永 ]"), sources(jizi, 2));
        assertEquals(Collections.singletonList("jcg"), sources(jizi, 3));
        // a shorter text after the fourth cell was picked opens on its first cell
        assertEquals(Arrays.asList("永(2)", "年(1)"), search(jizi, "永年"));
        assertEquals(Arrays.asList("jcg", "ltx"), sources(jizi, 0));

        // picking the second 永 (ltx, a reference work) changes the cell
        sources(jizi, 0);
        LinearLayout strip = jizi.findViewById(R.id.layoutCandidates);
        assertEquals(2, strip.getChildCount());
        View second = strip.getChildAt(1).findViewById(R.id.imgSingle);
        // a finger reaches the candidate once its thumbnail is shown at the strip's height
        assertTrue(settle(() -> second.getHeight() > 0, 5000));
        AppHost.tap(second);
        RecyclerView grid = jizi.findViewById(R.id.recyclerSelectedSingles);
        assertTrue(settle(() -> ((TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.singleTitle)).getCurrentTextColor() == Utils.REFERENCE_COLOR_GREEN, 5000));
    }

    @Test
    public void fontFilterAndAlbumPreference() throws Exception {
        JiziActivity jizi = openJizi();
        assertEquals(Arrays.asList("永(2)", "年(1)"), search(jizi, "永年"));
        pick(jizi, R.id.btnAlbumPrefer, "ltx");
        assertEquals(Arrays.asList("永(2)", "年(1)"), search(jizi, "永年"));
        assertEquals(Arrays.asList("ltx", "jcg"), sources(jizi, 0));
        // 楷书 keeps jcg only: 年 has no candidate and gets a drawn placeholder
        pick(jizi, R.id.btnFastDirect, "楷书");
        assertEquals(Arrays.asList("永(1)", "年(0)"), search(jizi, "永年"));
        assertEquals(Collections.singletonList("jcg"), sources(jizi, 0));
    }

    @Test
    public void puzzleLayoutsFollowCharacterCount() throws Exception {
        JiziActivity jizi = openJizi();
        search(jizi, "永和九年天");
        jizi.findViewById(R.id.btnPuzzle).performClick();
        PuzzleActivity puzzle = AppHost.startNext(jizi, PuzzleActivity.class);
        Menu menu = ((BottomNavigationView) puzzle.findViewById(R.id.navPuzzle)).getMenu();
        // five characters: neither doufang (4) nor duilian (even, 6 or more); multi-column, 4 per column
        assertFalse(menu.findItem(R.id.navigation_doufang).isVisible());
        assertFalse(menu.findItem(R.id.navigation_duilian).isVisible());
        assertEquals(PuzzleActivity.PuzzleType.Multi, PuzzleActivity.sPuzzleType);
        puzzleImage(puzzle, 2 * 300 + Utils.PuzzleSingleGap + 2 * Utils.PuzzleInsetGap);

        jizi.findViewById(R.id.btnBack).performClick();
        search(jizi, "永和九年天年");
        jizi.findViewById(R.id.btnPuzzle).performClick();
        puzzle = AppHost.startNext(jizi, PuzzleActivity.class);
        BottomNavigationView nav = puzzle.findViewById(R.id.navPuzzle);
        assertFalse(nav.getMenu().findItem(R.id.navigation_doufang).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.navigation_duilian).isVisible());
        puzzleImage(puzzle, 2 * 300 + Utils.PuzzleSingleGap + 2 * Utils.PuzzleInsetGap);
        nav.setSelectedItemId(R.id.navigation_duilian);
        // duilian: two lines of three, apart by the gap and 20 dp
        int width = 2 * 300 + Utils.PuzzleSingleGap + Utils.dp2px(puzzle, 20) + 2 * Utils.PuzzleInsetGap;
        assertEquals(3 * 300 + 2 * Utils.PuzzleSingleGap + 2 * Utils.PuzzleInsetGap, puzzleImage(puzzle, width).getHeight());
    }

    @Test
    public void lastTextRememberedAfterRestart() throws Exception {
        JiziActivity jizi = openJizi();
        ((TextView) jizi.findViewById(R.id.editText)).setText("永和九年");
        jizi.findViewById(R.id.btnBack).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(jizi);
        // the program starts again: Tools tab -> Jizi shows the last text
        assertEquals("永和九年", ((TextView) openJizi().findViewById(R.id.editText)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageColourSpacingAndSave() throws Exception {
        PuzzleActivity puzzle = openPuzzle("永和九年");
        AutoPhotoView photo = puzzle.findViewById(R.id.photoPuzzle);
        int inset = puzzleImage(puzzle, 2 * 300 + Utils.PuzzleSingleGap + 2 * Utils.PuzzleInsetGap).getPixel(0, 0);
        int page = ((ColorDrawable) photo.getBackground()).getColor();
        // black/white: the puzzle's inset and gaps and the page behind it swap colours; the choice is kept.
        // A double-tap swaps them once.
        AppHost.tap(puzzle.findViewById(R.id.btnPageBg));
        AppHost.tap(puzzle.findViewById(R.id.btnPageBg));
        assertTrue(settle(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == page, 5000));
        assertEquals(inset, ((ColorDrawable) photo.getBackground()).getColor());
        assertEquals(page == 0xff000000 ? 0 : 1, MMKV.defaultMMKV().getInt("jizi_bg_color", -1));

        // 更多: the single gap typed into the picker lays the image out anew and is kept, also
        // when the screen turns while the dialog is open
        AppHost.tap(puzzle.findViewById(R.id.btnMoreOptions));
        shadowOf(Looper.getMainLooper()).idle();
        puzzle = AppHost.recreate(puzzle);
        View prefs = puzzle.getSupportFragmentManager().findFragmentByTag("puzzle_preference").getView();
        EditText gap = (EditText) ((NumberPicker) prefs.findViewById(R.id.numberPicker)).getChildAt(0);
        // the inset gap's last value, then back to the single gap's longer list
        TabLayout tabs = prefs.findViewById(R.id.tabTypes);
        AppHost.tap(tabs.getTabAt(1).view);
        gap.requestFocus();
        gap.setText("35");
        gap.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.tap(tabs.getTabAt(0).view);
        gap.requestFocus();
        gap.setText("12");
        gap.onEditorAction(EditorInfo.IME_ACTION_DONE);
        prefs.findViewById(R.id.btnConfirm).performClick();
        int side = 2 * 300 + 12 + 2 * Utils.PuzzleInsetGap;
        puzzleImage(puzzle, side);
        assertEquals(12, MMKV.defaultMMKV().getInt("puzzle_single_gap", -1));

        // save: a JPEG named after the text in Pictures/书法字典
        ShadowContentResolver media = shadowOf(puzzle.getContentResolver());
        media.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file);
        AppHost.tap(puzzle.findViewById(R.id.btnSavePuzzle));
        ContentValues saved = media.getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/书法字典", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("永和九年\\d+\\.jpg"));
        assertEquals(side, BitmapFactory.decodeByteArray(file.toByteArray(), 0, file.size()).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typesetSwitchForVipUser() throws Exception {
        StandInServer.User reader = AppHost.server().users.get("reader");
        reader.vip = true;
        try {
            MeTabTest.loginAsReader();
            PuzzleActivity puzzle = openPuzzle("永和九年");
            Bitmap before = puzzleImage(puzzle, 2 * 300 + Utils.PuzzleSingleGap + 2 * Utils.PuzzleInsetGap);
            Object last = ShadowDialog.getLatestDialog();
            // 今: the doufang reads in rows from the left instead of in columns from the right
            AppHost.tap(puzzle.findViewById(R.id.btnTypeset));
            AutoPhotoView photo = puzzle.findViewById(R.id.photoPuzzle);
            assertTrue(settle(() -> !((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(before), 5000));
            assertTrue(SettingsHelper.getSettingBoolean("puzzleTypeset", false));
            assertEquals(last, ShadowDialog.getLatestDialog());
        } finally {
            reader.vip = false;
        }
    }
}
