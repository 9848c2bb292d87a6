/*
 * Drives the album screens end to end under Robolectric: it starts MainActivity through AppHost,
 * switches bottom-navigation tabs, taps album rows, and checks the activities those taps start,
 * the pages their ViewPagers show, and the files and settings left behind. Static helpers lay the
 * window out at 1080 by 1920 so lists create their child views, search the view tree by text, and
 * run the main looper with its clock moving until a condition holds. Several tests change shared
 * static state and restore it in finally blocks, so later tests see the starting data. That state
 * includes the Utils lists, a work's Vip flag, the server's trials and the search checkbox.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Albums tab, an album's pages, the HD albums of the Tools tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** Lays the window out as a phone screen would, so lists bind their rows. */
    static View screen(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact specs give every view a fixed size. Without a measure and layout pass,
        // RecyclerView and ViewPager create no child views, so findText and getChildAt would find
        // nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Searches depth-first in preorder and returns the first TextView whose text equals the
     * string, or null. contentEquals compares with the CharSequence itself, so styled text matches
     * too.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        // The instanceof test in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Returns whether done held before ms milliseconds of wall time passed, with the looper clock
     * advanced on each poll so delayed posts run.
     */
    static boolean run(BooleanSupplier done, long ms) throws InterruptedException {
        return AppHost.settleWithClock(done, ms);
    }

    /**
     * True only when the pager has at least one child and every child's photoImage holds a
     * BitmapDrawable. An empty pager yields false, so a wait on this keeps polling.
     */
    static boolean allPagesShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView photo = pager.getChildAt(i).findViewById(R.id.photoImage);
            if (!(photo.getDrawable() instanceof BitmapDrawable)) return false;
        }
        return pager.getChildCount() > 0;
    }

    /**
     * Each call starts a new MainActivity, then selects the given tab.
     */
    static MainActivity openTab(int tab) throws Exception {
        MainActivity main = AppHost.startMain();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // A condition that never holds makes settle simply run the looper for 200 ms, so the tab's
        // page is attached before it is returned.
        AppHost.settle(() -> false, 200);
        return main;
    }

    static View albumRow(MainActivity main, String name) {
        // Climbs from the name's TextView to the view whose parent is the RecyclerView, giving the
        // whole row so that ids such as btnViewAlbum and checkSearch can be found. A name not on
        // screen makes findText return null, and the climb then throws.
        View row = findText(screen(main), name);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void albumsTabOpensAnAlbumPageDownloadedFromTheServer() throws Exception {
        MainActivity main = openTab(R.id.navigation_album);
        AppHost.tap(albumRow(main, "九成宫醴泉铭").findViewById(R.id.btnViewAlbum));
        AlbumPreviewActivity preview = AppHost.startNext(main, AlbumPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.viewpagerAlbum);
        // Both pages of this album are in the adapter, not just the first.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem()); // seek page 1 is the last pager position
        // Up to ten seconds for each bound page to hold a decoded bitmap.
        assertTrue(run(() -> allPagesShown(pager), 10000));
        assertEquals("1/2页", ((TextView) preview.findViewById(R.id.txtProgress)).getText().toString());
        File page = new File(preview.getFilesDir(), "images/compress/jcg/jcg_p1.png");
        // The page stored under the files directory must match, byte for byte, the file the server
        // reads from stubs/server/files.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/compress/jcg/jcg_p1.png").toPath()),
                Files.readAllBytes(page.toPath()));
    }

    @Test
    public void toolsTabOpensAnHdAlbumGallery() throws Exception {
        MainActivity main = openTab(R.id.navigation_tool);
        // The row's text view receives the click. startNext then fails unless HdAlbumActivity was
        // the activity requested.
        findText(screen(main), "高清碑帖").performClick();
        HdAlbumActivity list = AppHost.startNext(main, HdAlbumActivity.class);
        View root = screen(list);
        assertNotNull(findText(root, "碑刻"));
        findText(root, "九成宫醴泉铭高清").performClick(); // not a VIP work: no trial asked
        HdAlbumGalleryActivity gallery = AppHost.startNext(list, HdAlbumGalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.viewPagerHdImages);
        // The adapter may still be null before the gallery's data arrives, so it is checked first.
        assertTrue(run(() -> pager.getAdapter() != null && allPagesShown(pager), 10000));
        assertEquals(2, pager.getAdapter().getCount());
        // The thumbnail strip holds one child per page, matching the adapter's two.
        assertEquals(2, ((ViewGroup) gallery.findViewById(R.id.layoutGalleryLinear)).getChildCount());
    }

    @Test
    public void vipAlbumIsGatedAndPagesBeyondTheTrialLimitAreMasked() throws Exception {
        MainActivity main = openTab(R.id.navigation_album);
        // The gating checked below depends on the user not being VIP.
        assertFalse(SettingsHelper.UserIsVip);
        // Keeping the latest dialog from before the tap lets assertNotSame prove that a new one
        // appeared.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        AppHost.tap(albumRow(main, "化度寺碑").findViewById(R.id.btnViewAlbum));
        AppHost.settle(() -> false, 200);
        assertNull(shadowOf(main).getNextStartedActivity()); // the trial dialog asks first
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertEquals(1, SettingsHelper.getMaxPage("hds")); // the trial page limit (server data: hds 1)

        // The work object is shared and changed in place, so finally resets Vip for the tests that
        // follow.
        DictData.LanrotiaWork work = Utils.getWork("jcg");
        work.Vip = true; // a two-page VIP work
        try {
            Intent intent = new Intent(main, AlbumPreviewActivity.class)
                    .putExtra("albumFolder", "jcg").putExtra("imageIndex", 2);
            // Built directly rather than through a tap, which would only show the trial dialog.
            AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, intent).setup().get();
            // Pager positions run backwards from seek pages: with two pages, position 1 is page 1
            // and position 0 is page 2. With a limit of 1, only position 0 is masked.
            assertFalse(preview.currentImageNotAvailable(1)); // seek page 1
            assertTrue(preview.currentImageNotAvailable(0));  // seek page 2, over the limit
            // On opening this VIP album as a non-VIP user, save and all-singles are both disabled.
            assertFalse(preview.findViewById(R.id.btnSavePhoto).isEnabled());
            assertFalse(preview.findViewById(R.id.btnAllSingles).isEnabled());
        } finally {
            work.Vip = false;
        }
    }

    @Test
    public void usageCheckboxesDecideWhatSearchAndJiziUse() throws Exception {
        MainActivity main = openTab(R.id.navigation_album);
        View row = albumRow(main, "九成宫醴泉铭");
        CheckBox search = row.findViewById(R.id.checkSearch);
        // The test relies on jcg starting with search usage checked.
        assertTrue(search.isChecked());
        search.setChecked(false);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_search);
        AppHost.settle(() -> false, 200);
        try {
            // After the tab switch rebuilds the lists, jcg must be gone from the search list but
            // still in the jizi list. This shows the two usages are kept apart.
            assertTrue(Utils.sArrSearchSingleBtItems.stream().noneMatch(i -> i.AlbumFolder.equals("jcg")));
            assertTrue(Utils.sArrJiziSingleBtItems.stream().anyMatch(i -> i.AlbumFolder.equals("jcg")));
        } finally {
            // Re-checking the box and rebuilding the global data puts jcg back, and the assert
            // after finally proves it.
            search.setChecked(true);
            Utils.updateGlobalData();
        }
        assertTrue(Utils.sArrSearchSingleBtItems.stream().anyMatch(i -> i.AlbumFolder.equals("jcg")));
    }

    /**
     * Every call in a gesture passes the same down time, so the calls form one gesture. Each call
     * then advances the looper clock by 20 ms, so the list's long-press and drag handling see time
     * pass.
     */
    static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static List<String> albumNames(MainActivity main) {
        // Only rows laid out on the 1920-pixel screen are counted, in display order.
        RecyclerView list = screen(main).findViewById(R.id.recyclerLanrotiaAlbums);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtAlbumName)).getText().toString());
        return names;
    }

    @Test
    public void albumOrderAddAndRemoveSurviveARestart() throws Exception {
        MainActivity main = openTab(R.id.navigation_album);
        assertEquals(Arrays.asList("九成宫醴泉铭", "化度寺碑"), albumNames(main));
        main.findViewById(R.id.btnAdd).performClick(); // the popup offers the works not listed
        addFromPopup(main, "兰亭序(神龙本)");
        // The new row goes last and shows ltx as its name.
        assertEquals(Arrays.asList("九成宫醴泉铭", "化度寺碑", "ltx"), albumNames(main));

        RecyclerView list = main.findViewById(R.id.recyclerLanrotiaAlbums);
        View first = list.getChildAt(0);
        // x stays near the left edge and y starts mid-row. h is one row height, so a drag of h
        // plus 10 pixels carries the first row past the second's slot.
        float x = 10, y = first.getHeight() / 2f, h = first.getHeight();
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y); // long press, then drag one row down
        // 600 ms of looper time outlasts the long-press timeout, so the following moves drag the
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The finger moves in 10-pixel steps, each 20 ms apart; with h of 200 that is 21 moves.
        for (int dy = 10; dy <= h + 10; dy += 10) touch(list, down, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(list, down, MotionEvent.ACTION_UP, x, y + h + 10);
        // A non-null saved order shows the drag's result was written to settings.
        assertTrue(run(() -> SettingsHelper.getAlbumOrder() != null, 3000));
        assertEquals(Arrays.asList("化度寺碑", "九成宫醴泉铭", "ltx"), albumNames(main));

        View ltx = albumRow(main, "ltx"); // a reference work: a swipe right bares its remove button
        // getTop is relative to the list, so ly is the row's centre in the list's own coordinates.
        float ly = ltx.getTop() + ltx.getHeight() / 2f;
        down = SystemClock.uptimeMillis();
        // The finger starts at x 150 and moves right in 10-pixel steps to 270, a 120-pixel swipe.
        touch(list, down, MotionEvent.ACTION_DOWN, 150, ly);
        for (int dx = 10; dx <= 120; dx += 10) touch(list, down, MotionEvent.ACTION_MOVE, 150 + dx, ly);
        touch(list, down, MotionEvent.ACTION_UP, 270, ly);
        AppHost.tap(ltx.findViewById(R.id.btnRemoveAlbum)); // bared by the swipe: a finger reaches it
        assertEquals(Arrays.asList("化度寺碑", "九成宫醴泉铭"), albumNames(main));

        Utils.sArrBtItems.clear(); // a new process: the data is read again, the settings stay
        // A new MainActivity reads the work list again, and the saved order and removal must still
        // hold.
        assertEquals(Arrays.asList("化度寺碑", "九成宫醴泉铭"), albumNames(openTab(R.id.navigation_album)));
    }

    static void addFromPopup(MainActivity main, String work) {
        // The latest popup's content is measured unconstrained (spec 0 is UNSPECIFIED) and laid
        // out at that size so its rows exist. Then the parent of the matching text, the row
        // itself, is clicked.
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        popup.measure(0, 0);
        popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
        ((View) findText(popup, work).getParent()).performClick();
    }

    @Test
    public void addingAVipWorkAsksForTheAlbumTrial() throws Exception {
        // Dropping any earlier trial of this item makes the app offer it again.
        AppHost.server().trials.removeIf(t -> "碑帖".equals(t.trialItem));
        MainActivity main = MeTabTest.loginAsReader();
        DictData.LanrotiaWork hds = Utils.getWork("hds"); // removed from the list earlier, as a VIP could
        // Giving hds both usages and rebuilding the global data before the tab opens makes the
        // list and popup reflect it.
        Utils.setWorkUsage(hds, new java.util.HashSet<>(Arrays.asList("Search", "Jizi")));
        Utils.updateGlobalData();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_album);
        AppHost.settle(() -> false, 200);
        // Only one row, so the other work is offered in the add popup.
        assertEquals(Arrays.asList("九成宫醴泉铭"), albumNames(main));
        main.findViewById(R.id.btnAdd).performClick();
        addFromPopup(main, "化度寺碑(敦煌本)");
        android.app.Dialog ask = ShadowDialog.getLatestDialog(); // not VIP: the "碑帖" trial is offered first
        // Nothing is added while the dialog is waiting.
        assertEquals(Arrays.asList("九成宫醴泉铭"), albumNames(main));
        findText(ask.getWindow().getDecorView(), "开始试看").performClick();
        try {
            // Waits up to five seconds for a second row, then checks that the server holds a trial
            // record for the item.
            assertTrue(run(() -> albumNames(main).size() == 2, 5000));
            assertTrue(AppHost.server().trials.stream().anyMatch(t -> "碑帖".equals(t.trialItem)));
        } finally {
            // Clears the record so other tests see the server's first state.
            AppHost.server().trials.removeIf(t -> "碑帖".equals(t.trialItem));
        }
    }

    @Test
    public void albumPageRemembersPageAndSourceAndSavesAndShowsItsSingles() throws Exception {
        MainActivity main = openTab(R.id.navigation_album);
        AppHost.tap(albumRow(main, "九成宫醴泉铭").findViewById(R.id.btnViewAlbum));
        // Built with its own controller instead of startNext, so the test can later pause, stop
        // and destroy it.
        ActivityController<AlbumPreviewActivity> opened =
                Robolectric.buildActivity(AlbumPreviewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AlbumPreviewActivity preview = opened.get();
        ViewPager pager = preview.findViewById(R.id.viewpagerAlbum);
        assertTrue(run(() -> allPagesShown(pager), 10000));
        SeekBar seek = preview.findViewById(R.id.seekBarAlbum); // the seek bar dragged to its end: page 2
        long down = SystemClock.uptimeMillis();
        // A touch at the seek bar's last pixel sets its progress to the maximum, which is seek
        // page 2 and so pager position 0.
        touch(seek, down, MotionEvent.ACTION_DOWN, seek.getWidth() - 1, seek.getHeight() / 2f);
        touch(seek, down, MotionEvent.ACTION_UP, seek.getWidth() - 1, seek.getHeight() / 2f);
        assertEquals(0, pager.getCurrentItem());
        preview.findViewById(R.id.btnImageText).performClick();
        TextView text = preview.findViewById(R.id.editTextImageText);
        // The image text of page 2 is shown once the button is pressed.
        assertEquals("永和", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        preview.findViewById(R.id.btnFullscreen).performClick();
        assertTrue((preview.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        preview.onBackPressed(); // back first leaves fullscreen
        assertEquals(0, preview.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preview.findViewById(R.id.btnSavePhoto).performClick();
        assertTrue(run(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The first MediaStore insert is the saved image. Its display name joins the folder and
        // the page file, jcg and jcg_p2.png.
        android.content.ContentValues saved = shadowOf(preview.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("jcg_jcg_p2.png", saved.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("Pictures/书法字典", saved.getAsString(android.provider.MediaStore.Images.Media.RELATIVE_PATH));
        preview.findViewById(R.id.btnAllSingles).performClick();
        // The all-singles button asks for SinglePreviewActivity with the album's folder.
        Intent singles = shadowOf(preview).getNextStartedActivity();
        assertEquals(SinglePreviewActivity.class.getName(), singles.getComponent().getClassName());
        assertEquals("jcg", singles.getStringExtra("albumFolder"));

        preview.findViewById(R.id.btnImageSource).performClick(); // the original images now
        // The original page is written under images/jcg, beside the images/compress/jcg copy.
        assertTrue(run(() -> new File(preview.getFilesDir(), "images/jcg/jcg_p2.png").exists(), 10000));
        preview.onBackPressed();
        // Destroying the activity means the reopen below is a new one that must read the page and
        // source back.
        opened.pause().stop().destroy();
        AppHost.tap(albumRow(main, "九成宫醴泉铭").findViewById(R.id.btnViewAlbum));
        AlbumPreviewActivity again = AppHost.startNext(main, AlbumPreviewActivity.class);
        assertEquals(0, ((ViewPager) again.findViewById(R.id.viewpagerAlbum)).getCurrentItem());
        assertTrue(SettingsHelper.getLoadImageSource("jcg", false));
    }

    /**
     * Follows the route of toolsTabOpensAnHdAlbumGallery but builds the gallery with its own
     * controller so callers can destroy it. Returns once every bound page shows a bitmap, allowing
     * 20 seconds.
     */
    static ActivityController<HdAlbumGalleryActivity> openHdGallery() throws Exception {
        MainActivity main = openTab(R.id.navigation_tool);
        findText(screen(main), "高清碑帖").performClick();
        HdAlbumActivity list = AppHost.startNext(main, HdAlbumActivity.class);
        findText(screen(list), "九成宫醴泉铭高清").performClick();
        ActivityController<HdAlbumGalleryActivity> opened =
                Robolectric.buildActivity(HdAlbumGalleryActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        ViewPager pager = opened.get().findViewById(R.id.viewPagerHdImages);
        assertTrue(run(() -> pager.getAdapter() != null && allPagesShown(pager), 20000));
        return opened;
    }

    @Test
    public void hdGalleryRemembersIndexAndTogglesAndSaves() throws Exception {
        ActivityController<HdAlbumGalleryActivity> opened = openHdGallery();
        HdAlbumGalleryActivity gallery = opened.get();
        ViewGroup strip = gallery.findViewById(R.id.layoutGalleryLinear);
        // Waits for the first thumbnail's tag to read loaded before it is clicked.
        assertTrue(run(() -> "loaded".equals(strip.getChildAt(0).findViewById(R.id.hdImageThumb).getTag()), 10000));
        strip.getChildAt(0).findViewById(R.id.hdImageThumb).performClick(); // the thumbnail of page 2
        assertEquals(0, ((ViewPager) gallery.findViewById(R.id.viewPagerHdImages)).getCurrentItem());
        // Page 2 sits at pager position 0 and the index text reads 2/2.
        assertEquals("2/2页", ((TextView) gallery.findViewById(R.id.tvImageIndex)).getText().toString());
        TextView text = gallery.findViewById(R.id.txtImageText);
        assertEquals("醴泉铭", text.getText().toString());
        // Only a change is asserted, since the starting visibility is taken from the screen.
        int shown = text.getVisibility();
        gallery.findViewById(R.id.btnImageText).performClick();
        assertNotEquals(shown, text.getVisibility());

        gallery.findViewById(R.id.btnSaveImage).performClick();
        assertTrue(run(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The name joins hd and the page file jcg_p2.png.
        assertEquals("hd_jcg_p2.png", shadowOf(gallery.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
        gallery.findViewById(R.id.btnImageSource).performClick(); // the original images now
        // The original lands under images/hd_jcg.
        assertTrue(run(() -> new File(gallery.getFilesDir(), "images/hd_jcg/hd_jcg_p2.png").exists(), 10000));
        gallery.onBackPressed();
        opened.pause().stop().destroy();

        // A second gallery must open on the remembered position 0, keep the toggled text
        // visibility and keep the original source.
        HdAlbumGalleryActivity again = openHdGallery().get();
        assertEquals(0, ((ViewPager) again.findViewById(R.id.viewPagerHdImages)).getCurrentItem());
        assertNotEquals(shown, again.findViewById(R.id.txtImageText).getVisibility());
        assertTrue(SettingsHelper.getLoadImageSource("hd_jcg", false));
    }
}
