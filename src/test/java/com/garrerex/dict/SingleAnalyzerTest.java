package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.opencv.OpenCvImage;
import com.garrerex.dict.single.ImageFilterType;
import com.garrerex.dict.single.AnalyzeFragment;
import com.garrerex.dict.single.AnalyzerBaseKt;
import com.garrerex.dict.single.CompareImageItem;
import com.garrerex.dict.single.SingleComparatorActivity;
import com.garrerex.dict.single.SingleComparatorEntranceActivity;
import com.garrerex.dict.single.SingleAnalyzerActivity;
import com.garrerex.dict.single.SingleAnalyzerActivityKt;
import com.garrerex.dict.single.SingleAnalyzerEntranceActivity;
import com.garrerex.dict.single.SingleComparatorActivityKt;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.opencv.android.StaticHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.StandInServer;

/**
 * Native graphics mode gives bitmaps real pixels, so the sameAs and getPixel checks below compare
 * actual drawing output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleAnalyzerTest {

    /** Tools tab -> the row named `row` -> its entrance screen. */
    static <T extends android.app.Activity> T openTool(String row, Class<T> type) throws Exception {
        // Switching to the tools tab makes the tool rows inflate, and openTool then waits for
        // them.
        MainActivity main = AppHost.startMain();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_tool);
        // A one-element array is used because the lambda can only capture effectively final
        // locals, and it still has to hand the found row back out.
        View[] found = new View[1];
        // Polls for up to 10 s until a txtTool row whose text equals `row` appears. contentEquals
        // compares the CharSequence content, so a styled text still matches.
        AppHost.settle(() -> (found[0] = find(main.getWindow().getDecorView(),
                v -> v.getId() == R.id.txtTool && row.contentEquals(((TextView) v).getText()))) != null, 10000);
        AppHost.tap(found[0]);
        // startNext takes the activity that the tap asked `main` to start.
        return AppHost.startNext(main, type);
    }

    /** Searches one character and taps the first result once its image has loaded. */
    static void searchAndTapFirst(android.app.Activity entrance, String character) throws Exception {
        ((TextView) entrance.findViewById(R.id.etSearchChar)).setText(character);
        AppHost.tap(entrance.findViewById(R.id.btnSearch));
        View[] image = new View[1];
        // A result's image is tagged "loaded" only once it is shown, so a tap before then would
        // hit a placeholder. The wait lasts up to 20 s.
        assertTrue(AppHost.settle(() -> (image[0] = result(entrance.findViewById(R.id.recyclerResults), "loaded")) != null, 20000));
        image[0].performClick();
    }

    /** A search result image whose tag is `tag`: "loaded" once shown, "added" once in the comparison. */
    private static View result(View list, String tag) {
        // tag.equals(null) is false, so untagged images are skipped rather than throwing.
        return find(list, v -> v.getId() == R.id.imageSingle && tag.equals(v.getTag()));
    }

    /**
     * Depth-first pre-order search: the root is tested first, then each child subtree in index
     * order. It returns the first match, or null when none matches.
     */
    private static View find(View v, Predicate<View> match) {
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    static ImageView thumbnail(View gallery, AnalyzeFragment.AnalyzeType type) {
        // Gallery thumbnails carry their AnalyzeType enum as the tag, so findViewWithTag finds
        // them. It gives null while the gallery has not been built yet.
        return gallery.findViewWithTag(type);
    }

    static Bitmap bitmapOf(ImageView view) {
        // Returns null for a missing view or a non-bitmap drawable such as a placeholder colour,
        // so settle conditions can poll it before loading ends without throwing.
        return view != null && view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** White image with one black rectangle (none when `box` is null). */
    static Bitmap shape(int width, int height, Rect box) {
        // ARGB_8888 keeps exact colours, so later pixel comparisons are exact.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (box != null) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // The paint fills by default, and the Rect's right and bottom edges are exclusive. For
            // example, Rect(30, 40, 90, 120) blackens a 60×80 block.
            new Canvas(bitmap).drawRect(box, paint);
        }
        return bitmap;
    }

    @Test
    public void toolsTabAnalyzerShowsTheMiGridOfASampleCharacter() throws Exception {
        SingleAnalyzerEntranceActivity entrance = openTool("单字分析", SingleAnalyzerEntranceActivity.class);
        searchAndTapFirst(entrance, "永");
        assertTrue(AppHost.settle(() -> shadowOf(entrance).peekNextStartedActivity() != null, 20000));
        SingleAnalyzerActivity analyzer = AppHost.startNext(entrance, SingleAnalyzerActivity.class);
        // The analyzer's input bitmap is read from a top-level reference; it must be set once the
        // screen has started.
        Bitmap input = SingleAnalyzerActivityKt.getRefAnalyzeBitmap().get();
        assertNotNull(input);

        View gallery = analyzer.findViewById(R.id.operationGallery);
        assertTrue(AppHost.settle(() -> thumbnail(gallery, AnalyzeFragment.AnalyzeType.Mi) != null, 10000));
        thumbnail(gallery, AnalyzeFragment.AnalyzeType.Mi).performClick();
        ImageView photo = analyzer.findViewById(R.id.photoSingle);
        // The first check is on identity: it waits until the photo holds a Bitmap object other
        // than the input. sameAs then confirms that the pixels really changed, which shows the
        // grid was drawn.
        assertTrue(AppHost.settle(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap() != input, 20000));
        Bitmap result = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertFalse(result.sameAs(input));
        assertTrue(analyzer.findViewById(R.id.btnConfirm).isEnabled());
    }

    @Test
    public void toolsTabComparatorStacksTwoAddedCharacters() throws Exception {
        SingleComparatorEntranceActivity entrance = openTool("单字对比", SingleComparatorEntranceActivity.class);
        // The map is fetched before the search because the entrance fills this same shared map as
        // results are added.
        Map<Integer, CompareImageItem> singles = SingleComparatorActivityKt.getCompareSingles();
        searchAndTapFirst(entrance, "永");
        RecyclerView results = entrance.findViewById(R.id.recyclerResults);
        // the added result is marked "已添加" and no longer taken
        assertTrue(AppHost.settle(() -> singles.size() == 1 && result(results, "added") != null, 20000));
        searchAndTapFirst(entrance, "和");
        assertTrue(AppHost.settle(() -> singles.size() == 2, 20000));
        // 永 removed and added again: 和 stays
        ViewGroup row = entrance.findViewById(R.id.layoutCompareSingle);
        // Child 0 of the compare row is the first added card, which here is 永. Its close button
        // removes it at once, so the size is asserted without waiting.
        row.getChildAt(0).findViewById(R.id.fabClose).performClick();
        assertEquals(1, singles.size());
        searchAndTapFirst(entrance, "永");
        assertTrue(AppHost.settle(() -> singles.size() == 2, 20000));
        assertEquals(2, row.getChildCount());
        // The title counts the added singles against a limit of five.
        assertTrue(((TextView) entrance.findViewById(R.id.txtTitleCompare)).getText().toString().contains("(2/5)"));

        AppHost.tap(entrance.findViewById(R.id.txtCompare));
        SingleComparatorActivity comparator = AppHost.startNext(entrance, SingleComparatorActivity.class);
        ImageView photo = comparator.findViewById(R.id.photoCompare);
        assertTrue(AppHost.settle(() -> bitmapOf(photo) != null, 20000));
        // The stacked height is the sum of every added image's height; for example, images 100 and
        // 120 tall give 220. A comparison photo at least that tall shows the images are placed one
        // above another.
        int stacked = 0;
        for (CompareImageItem item : singles.values()) stacked += item.getImage().getHeight();
        assertTrue(bitmapOf(photo).getHeight() >= stacked);
    }

    @Test
    public void vipAnalysesAreMosaickedAndOfferATrialToANonVipUser() throws Exception {
        MainActivity main = AppHost.startMain();
        // UserIsVip is static and is not reset here, so it stays false for whatever runs next.
        SettingsHelper.UserIsVip = false;
        // A 120×160 white image with a 60×80 black block at (30, 40).
        Bitmap single = shape(120, 160, new Rect(30, 40, 90, 120));
        AnalyzerBaseKt.startAnalyzer(main, single, null);
        SingleAnalyzerActivity analyzer = AppHost.startNext(main, SingleAnalyzerActivity.class);
        View gallery = analyzer.findViewById(R.id.operationGallery);
        assertTrue(AppHost.settle(() -> bitmapOf(thumbnail(gallery, AnalyzeFragment.AnalyzeType.Profile)) != null
                && bitmapOf(thumbnail(gallery, AnalyzeFragment.AnalyzeType.Border)) != null, 20000));
        // The profile is recomputed with the default operations and mosaicked at level 50. It must
        // match the thumbnail pixel for pixel, while the border thumbnail must match its plain
        // result because it is not mosaicked.
        Bitmap profile = AnalyzerBaseKt.doOperations(single, AnalyzerBaseKt.getDEFAULT_PROFILE_OPERATIONS());
        assertTrue(bitmapOf(thumbnail(gallery, AnalyzeFragment.AnalyzeType.Profile)).sameAs(OpenCvImage.INSTANCE.mosaicImage(profile, 50)));
        Bitmap border = AnalyzerBaseKt.doOperations(single, AnalyzerBaseKt.getDEFAULT_BORDER_OPERATIONS());
        assertTrue(bitmapOf(thumbnail(gallery, AnalyzeFragment.AnalyzeType.Border)).sameAs(border));

        // selecting a VIP analysis offers the trial and leaves the image as it was
        thumbnail(gallery, AnalyzeFragment.AnalyzeType.CentroidMi).performClick();
        // The condition never holds, so this call only lets 500 ms pass while the dialog appears.
        AppHost.settle(() -> false, 500);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("当前VIP功能可试用，试用时长为1天", message.getText().toString());
        // assertSame checks that the photo still holds the very input object, which means no
        // analysis replaced it.
        assertSame(single, bitmapOf(analyzer.findViewById(R.id.photoSingle)));
    }

    @Test
    public void centroidOfAKnownShape() {
        StaticHelper.initOpenCV(false); // as MainActivity does at start
        PointF centroid = new PointF();
        // The block spans x 40–100 and y 60–140, so its centroid is (70, 100). The distances to
        // the image edges are 70 (left), 130 (right), 100 (top) and 140 (bottom), and the radius
        // is the smallest of them. A tolerance of 1.5 allows for pixel-centre rounding.
        float radius = AnalyzerBaseKt.getCentroidMiGrid(shape(200, 240, new Rect(40, 60, 100, 140)), "local", centroid);
        assertEquals(70, centroid.x, 1.5);
        assertEquals(100, centroid.y, 1.5);
        assertEquals(70, radius, 1.5); // nearest edge: the left one
        // no shape: -1, the point is left as it was
        PointF none = new PointF(-5, -5);
        // A blank white image has no shape.
        assertEquals(-1f, AnalyzerBaseKt.getCentroidMiGrid(shape(200, 240, null), "local", none), 0);
        assertEquals(-5, none.x, 0);
    }

    @Test
    public void acceptedTrialRunsVipAnalysesMarkedTry() throws Exception {
        MainActivity main = MeTabTest.loginAsReader();
        // The server's trial list is snapshotted so that the finally block can drop any trial this
        // test creates.
        List<StandInServer.Trial> before = new ArrayList<>(AppHost.server().trials);
        try {
            // The reader account logs in without VIP, so selecting a VIP analysis leads to the
            // trial offer.
            assertFalse(SettingsHelper.UserIsVip);
            Bitmap single = shape(120, 160, new Rect(30, 40, 90, 120));
            AnalyzerBaseKt.startAnalyzer(main, single, null);
            SingleAnalyzerActivity analyzer = AppHost.startNext(main, SingleAnalyzerActivity.class);
            View gallery = analyzer.findViewById(R.id.operationGallery);
            assertTrue(AppHost.settle(() -> bitmapOf(thumbnail(gallery, AnalyzeFragment.AnalyzeType.Profile)) != null, 20000));
            thumbnail(gallery, AnalyzeFragment.AnalyzeType.CentroidMi).performClick();
            AppHost.settle(() -> false, 500);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // "开始试用"
            ImageView photo = analyzer.findViewById(R.id.photoSingle);
            // Once the trial is accepted, the CentroidMi result replaces the input in the photo.
            assertTrue(AppHost.settle(() -> bitmapOf(photo) != single, 20000));
            // The trial is recorded under the analyzer's feature name.
            assertTrue(SettingsHelper.vipInTrying("单字分析"));
            // in the trial a VIP analysis runs unmosaicked; its thumbnail carries "TRY"
            Bitmap profile = AnalyzerBaseKt.doOperations(single, AnalyzerBaseKt.getDEFAULT_PROFILE_OPERATIONS());
            // During the trial the thumbnails are redrawn unmosaicked, with "TRY" written over
            // them. The check waits until the Profile thumbnail matches that exact image.
            assertTrue(AppHost.settle(() -> bitmapOf(thumbnail(gallery, AnalyzeFragment.AnalyzeType.Profile)) != null
                    && bitmapOf(thumbnail(gallery, AnalyzeFragment.AnalyzeType.Profile)).sameAs(OpenCvImage.INSTANCE.addText(profile, "TRY")), 20000));
            thumbnail(gallery, AnalyzeFragment.AnalyzeType.Profile).performClick();
            // Applying the analysis shows the unmarked profile, without the "TRY" text.
            assertTrue(AppHost.settle(() -> bitmapOf(photo).sameAs(profile), 20000));
        } finally {
            // retainAll removes trials added during the test, and logout undoes the login, so
            // later tests start with neither.
            AppHost.server().trials.retainAll(before);
            SettingsHelper.logout();
        }
    }

    /** Answers the ACTION_PICK that `activity` sent with a PNG file, as the gallery app would; returns the PNG's bitmap. */
    private static Bitmap pickImage(android.app.Activity activity, int width) throws Exception {
        // getNextStartedActivity consumes the pick intent, so the analyzer that is started next is
        // what startNext takes later.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // PNG is lossless, so the bitmap the app decodes equals this one pixel for pixel, which
        // the sameAs checks rely on.
        File png = new File(activity.getCacheDir(), "picked.png");
        // The image is 100 high with a block inset 10 px on each side and spanning y 20–80. At
        // width 80 the block is 60×60.
        Bitmap bitmap = shape(width, 100, new Rect(10, 20, width - 10, 80));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's URI to the activity's result handler, as a gallery
        // app would.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return bitmap;
    }

    @Test
    public void localImagePickedOpensTheAnalyzerAndJoinsTheComparison() throws Exception {
        SingleAnalyzerEntranceActivity entrance = openTool("单字分析", SingleAnalyzerEntranceActivity.class);
        entrance.findViewById(R.id.btnLocal).performClick();
        Bitmap picked = pickImage(entrance, 80);
        SingleAnalyzerActivity analyzer = AppHost.startNext(entrance, SingleAnalyzerActivity.class);
        assertTrue(picked.sameAs(bitmapOf(analyzer.findViewById(R.id.photoSingle))));

        SingleComparatorEntranceActivity comparator = openTool("单字对比", SingleComparatorEntranceActivity.class);
        Map<Integer, CompareImageItem> singles = SingleComparatorActivityKt.getCompareSingles();
        // The size is taken first because the shared map may still hold entries from earlier
        // tests.
        int count = singles.size();
        comparator.findViewById(R.id.fabAddLocal).performClick();
        Bitmap local = pickImage(comparator, 60);
        assertEquals(count + 1, singles.size());
        // The newest entry is taken to be the one with the largest key, so this relies on keys
        // growing as singles are added.
        assertTrue(local.sameAs(singles.get(Collections.max(singles.keySet())).getImage()));
        // Empties the shared map so that later tests start without these entries.
        SingleComparatorActivityKt.resetCompareSingles();
    }

    @Test
    public void undoRedoBackgroundAndSaveInTheAnalyzer() throws Exception {
        MainActivity main = AppHost.startMain();
        Bitmap single = shape(120, 160, new Rect(30, 40, 90, 120));
        AnalyzerBaseKt.startAnalyzer(main, single, null);
        SingleAnalyzerActivity analyzer = AppHost.startNext(main, SingleAnalyzerActivity.class);
        View gallery = analyzer.findViewById(R.id.operationGallery);
        assertTrue(AppHost.settle(() -> thumbnail(gallery, AnalyzeFragment.AnalyzeType.Mi) != null, 10000));
        thumbnail(gallery, AnalyzeFragment.AnalyzeType.Mi).performClick();
        ImageView photo = analyzer.findViewById(R.id.photoSingle);
        assertTrue(AppHost.settle(() -> bitmapOf(photo) != single, 20000));
        Bitmap mi = bitmapOf(photo);
        // Confirm commits the Mi result to the history, and undo and redo then step through that
        // history.
        analyzer.findViewById(R.id.btnConfirm).performClick();
        analyzer.findViewById(R.id.btnUndo).performClick();
        // Undo restores the exact input object, and redo restores the exact Mi bitmap rather than
        // redrawing it.
        assertSame(single, bitmapOf(photo));
        analyzer.findViewById(R.id.btnRedo).performClick();
        assertSame(mi, bitmapOf(photo));
        // Redo is disabled once the latest history entry is shown.
        assertFalse(analyzer.findViewById(R.id.btnRedo).isEnabled());

        // the menu starts hidden: the first tap on 更多 shows it
        AppHost.tap(analyzer.findViewById(R.id.btnMoreMenu));
        ViewGroup menu = analyzer.findViewById(R.id.menuGallery);
        // Waits, advancing the clock, until the menu is shown and laid out. A tap on a button of
        // zero width would miss it.
        assertTrue(AppHost.settleWithClock(() -> menu.isShown() && menu.getChildAt(0).getWidth() > 0, 2000));
        AppHost.tap(menu.getChildAt(0).findViewById(R.id.btnMenu)); // 背景黑色
        assertEquals(Color.BLACK, ((ColorDrawable) photo.getBackground()).getColor());
        AppHost.tap(menu.getChildAt(2).findViewById(R.id.btnMenu)); // 保存
        // The save inserts a MediaStore row through the content resolver, and the first recorded
        // insert carries its values.
        ContentValues saved = shadowOf(analyzer.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("_single.jpg"));
        assertEquals("Pictures/书法字典", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("图片已保存到相册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void filterTabAppliesFiltersAndTheSeekBarDrivesTheThreshold() throws Exception {
        MainActivity main = AppHost.startMain();
        // A white image with a block of mid-gray 128 at (30, 40)–(90, 120), so the binary
        // threshold decides its colour.
        Bitmap single = shape(120, 160, null);
        Paint gray = new Paint();
        gray.setColor(Color.rgb(128, 128, 128));
        new Canvas(single).drawRect(30, 40, 90, 120, gray);
        AnalyzerBaseKt.startAnalyzer(main, single, null);
        // the screen turns before the filters are used
        SingleAnalyzerActivity analyzer = AppHost.recreate(AppHost.startNext(main, SingleAnalyzerActivity.class));
        com.google.android.material.tabs.TabLayout tabs = analyzer.findViewById(R.id.tabOptions);
        // Tab 1 holds the filter gallery.
        tabs.getTabAt(1).select();
        View gallery = analyzer.findViewById(R.id.filterGallery);
        assertTrue(AppHost.settle(() -> bitmapOf(gallery.findViewWithTag(ImageFilterType.Binary)) != null, 20000));
        ImageView photo = analyzer.findViewById(R.id.photoSingle);

        // 黑白 at its default threshold 100: the gray 128 is white; the seek bar at 50 (threshold 150) makes it black
        gallery.findViewWithTag(ImageFilterType.Binary).performClick();
        // Binary takes a parameter, so the parameter row with its seek bar is shown.
        assertEquals(View.VISIBLE, analyzer.findViewById(R.id.layoutParam).getVisibility());
        // Pixel (60, 80) lies inside the gray block.
        assertTrue(AppHost.settle(() -> bitmapOf(photo) != single && bitmapOf(photo).getPixel(60, 80) == Color.WHITE, 20000));
        ((android.widget.SeekBar) analyzer.findViewById(R.id.seekBarParam)).setProgress(50);
        assertTrue(AppHost.settle(() -> bitmapOf(photo).getPixel(60, 80) == Color.BLACK, 20000));
        // back on the filter tab, the bar still drives 黑白: at 0 (threshold 100) the gray is white again
        tabs.getTabAt(0).select();
        // Switching away and back checks that the seek bar stays bound to the binary filter.
        tabs.getTabAt(1).select();
        ((android.widget.SeekBar) analyzer.findViewById(R.id.seekBarParam)).setProgress(0);
        assertTrue(AppHost.settle(() -> bitmapOf(photo).getPixel(60, 80) == Color.WHITE, 20000));

        // 反色 takes no parameter: the bar hides, white turns black
        gallery.findViewWithTag(ImageFilterType.Invert).performClick();
        // INVISIBLE, not GONE, is expected, so the row keeps its space in the layout.
        assertEquals(View.INVISIBLE, analyzer.findViewById(R.id.layoutParam).getVisibility());
        // Pixel (5, 5) lies outside the block; it was white background and turns black once
        // inverted.
        assertTrue(AppHost.settle(() -> bitmapOf(photo).getPixel(5, 5) == Color.BLACK, 20000));
    }
}
