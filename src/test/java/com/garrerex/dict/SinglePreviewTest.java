package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.image.ImageProcessor.MiGridType;
import com.garrerex.dict.single.SingleAnalyzerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StandInServer;

/** A search result, its popup preview and the single preview screen with its tools. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SinglePreviewTest {

    /** Search tab -> the result's card (in the results' order) -> the popup preview, opened and read with a finger; returns the popup's pager. */
    static ViewPager openPopup(View tab, String query, int result) throws Exception {
        SearchFragmentTest.search(tab, query);
        RecyclerView results = tab.findViewById(R.id.recyclerResults);
        ArrayList<View> cards = new ArrayList<>();
        // The card list is rebuilt on each poll because the RecyclerView may rebind its children
        // between polls. The wait lasts until the card at index `result` exists and has a tag.
        assertTrue(AppHost.settleWithClock(() -> {
            cards.clear();
            collect(results, cards);
            return cards.size() > result && cards.get(result).getTag() != null;
        }, 20000));
        AppHost.tap(cards.get(result));
        ViewPager popup = tab.findViewById(R.id.viewPagerPreview);
        // Waits until the popup's first page shows a bitmap, since before that the preview has
        // nothing to tap.
        assertTrue(AppHost.settleWithClock(() -> popup.getChildCount() > 0
                && SingleAnalyzerTest.bitmapOf(popup.getChildAt(0).findViewById(R.id.photoSingle)) != null, 20000));
        // The preview layout is visible as soon as the popup has opened.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutSinglePreview).getVisibility());
        return popup;
    }

    /**
     * Collects every imageSingle view in view-tree pre-order and descends into every ViewGroup.
     */
    private static void collect(View view, ArrayList<View> cards) {
        if (view.getId() == R.id.imageSingle) cards.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), cards);
    }

    /** ... then a tap on the popup's photo opens the single preview. */
    static SinglePreviewActivity openPreview(MainActivity main, String query, int result) throws Exception {
        ViewPager popup = openPopup(SearchFragmentTest.searchTab(main), query, result);
        AppHost.tap(popup.getChildAt(0).findViewById(R.id.photoSingle)); // the tapped card's group has one single
        AppHost.settleWithClock(() -> false, 500); // the tap is confirmed as a single tap
        return AppHost.startNext(main, SinglePreviewActivity.class);
    }

    @Test
    public void popupAnalyzeOpensTheAnalyzerAndCloseHidesThePopup() throws Exception {
        MainActivity main = AppHost.startMain();
        View tab = SearchFragmentTest.searchTab(main);
        openPopup(tab, "永", 0);
        AppHost.tap(tab.findViewById(R.id.btnAnalyze));
        // The next started intent is only peeked, not consumed, and the check is that it targets
        // the analyzer.
        assertTrue(AppHost.settle(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(SingleAnalyzerActivity.class.getName());
        }, 10000));
        AppHost.tap(tab.findViewById(R.id.btnClosePreview));
        // Closing hides the preview with GONE rather than INVISIBLE.
        assertEquals(View.GONE, tab.findViewById(R.id.layoutSinglePreview).getVisibility());
    }

    @Test
    public void popupPreviewOpensSingleScreenWithScaleGridCentroidAlbumSaveAndAnalyze() throws Exception {
        MainActivity main = AppHost.startMain();
        // "永和" returns two results, and opening the second one makes the preview start on page
        // index 1.
        SinglePreviewActivity single = openPreview(main, "永和", 1); // opened from the second result
        ViewPager pager = single.findViewById(R.id.viewPagerSingles);
        assertTrue(AppHost.settleWithClock(() -> pager.findViewWithTag("loaded") != null, 20000));
        assertEquals(1, pager.getCurrentItem());
        // The page text is 1-based, so index 1 reads "2/2".
        assertEquals("2/2", single.mCurrentPageText.getText().toString());
        assertEquals('和', single.mCurrentSRItem.WrittenChar);
        ViewGroup thumbs = single.findViewById(R.id.layoutGalleryLinear);
        assertEquals(2, thumbs.getChildCount());

        // the first single through its thumbnail
        AppHost.tap(thumbs.getChildAt(0).findViewById(R.id.imgSingle));
        // The condition never holds, so this only lets 300 ms pass for the pager to move.
        AppHost.settleWithClock(() -> false, 300);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/2", single.mCurrentPageText.getText().toString());
        assertEquals('永', single.mCurrentSRItem.WrittenChar);

        single.findViewById(R.id.btnSingleScale).performClick();
        // The scale button announces its new setting in a toast.
        assertEquals("最小", ShadowToast.getTextOfLatestToast());

        // grids: the banner opens; a grid is taken and saved; the pages are drawn again with it
        single.findViewById(R.id.btnSingleGrid).performClick();
        assertEquals(View.VISIBLE, single.findViewById(R.id.sampleMiGridBanner).getVisibility());
        // the open banner's button takes the selected colour
        assertEquals(single.getColor(R.color.preview_horizontal_list),
                ((TextView) single.findViewById(R.id.btnSingleGrid)).getCurrentTextColor());
        ((ViewGroup) single.findViewById(R.id.sampleMiGrids)).findViewWithTag(MiGridType.GridMi).performClick();
        // The chosen grid is kept in the static SettingsHelper.sGridType and is not reset by this
        // test.
        assertEquals(MiGridType.GridMi, SettingsHelper.sGridType);

        // the centroid is VIP or the "文字重心" trial: a non-VIP user is asked, the switch stays off
        CompoundButton centroid = single.findViewById(R.id.centroidSwitch);
        centroid.performClick();
        // The switch stays off because a non-VIP user is only offered the trial.
        assertFalse(centroid.isChecked());
        assertEquals("当前VIP功能可试用，试用时长为1天",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Dismissing the trial dialog lets the later getLatestDialog check find the save dialog
        // instead.
        ShadowDialog.getLatestDialog().dismiss();

        // the album image of this single
        single.findViewById(R.id.btnBtImage).performClick();
        Intent album = shadowOf(single).getNextStartedActivity();
        assertEquals(AlbumPreviewActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("jcg", album.getStringExtra("albumFolder"));
        assertEquals(2, album.getIntExtra("imageIndex", 0)); // 永 is on page 2

        single.findViewById(R.id.btnSaveSingle).performClick();
        // Saving finishes asynchronously, so the test waits up to 10 s for the AlertDialog to be
        // showing.
        assertTrue(AppHost.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals("图片已保存到相册", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        single.findViewById(R.id.btnAnalyze).performClick();
        assertTrue(AppHost.settle(() -> {
            Intent next = shadowOf(single).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(SingleAnalyzerActivity.class.getName());
        }, 10000));
    }

    @Test
    public void singlesOfAnAlbumPageGoOnToTheNextPageWithSinglesUntilTheLast() throws Exception {
        MainActivity main = AppHost.startMain();
        AlbumPreviewActivity album = Robolectric.buildActivity(AlbumPreviewActivity.class, new Intent(main,
                AlbumPreviewActivity.class).putExtra("albumFolder", "jcg").putExtra("imageIndex", 1)).setup().get();
        ViewPager pages = album.findViewById(R.id.viewpagerAlbum);
        assertTrue(AppHost.settleWithClock(() -> AlbumTest.allPagesShown(pages), 10000));
        album.findViewById(R.id.btnAllSingles).performClick();
        SinglePreviewActivity first = AppHost.startNext(album, SinglePreviewActivity.class);
        // The first single of page 1 is expected here.
        assertEquals('九', first.mCurrentSRItem.WrittenChar); // page 1: 九 書

        first.findViewById(R.id.btnBtImage).performClick();
        SinglePreviewActivity second = AppHost.startNext(first, SinglePreviewActivity.class);
        // The next preview receives the following image's index.
        assertEquals(1, second.getIntent().getIntExtra("imageIndex", 0)); // the second image
        assertEquals('永', second.mCurrentSRItem.WrittenChar); // page 2: 永 和
        second.findViewById(R.id.btnBtImage).performClick(); // no further image with singles
        // With no further image that has singles, the album button hides itself and a toast
        // explains why.
        assertEquals(View.GONE, second.findViewById(R.id.btnBtImage).getVisibility());
        assertEquals(second.getString(R.string.info_last_singles), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the grid is drawn for real
    public void vipUserTurnsTheCentroidOnAndThePageIsDrawnWithIt() throws Exception {
        StandInServer.User reader = AppHost.server().users.get("reader");
        reader.vip = true;
        try {
            SinglePreviewActivity single = openPreview(MeTabTest.loginAsReader(), "和", 0); // its shape keeps off the edges
            ViewPager pager = single.findViewById(R.id.viewPagerSingles);
            single.findViewById(R.id.btnSingleGrid).performClick();
            ((ViewGroup) single.findViewById(R.id.sampleMiGrids)).findViewWithTag(MiGridType.GridMi).performClick();
            assertTrue(AppHost.settleWithClock(() -> pager.findViewWithTag("loaded") != null, 20000));
            // Captures the page drawn without the centroid, to compare against after the switch.
            Bitmap plain = SingleAnalyzerTest.bitmapOf(pager.findViewWithTag("loaded"));
            CompoundButton centroid = single.findViewById(R.id.centroidSwitch);
            centroid.performClick();
            assertTrue(centroid.isChecked());
            assertTrue(SettingsHelper.sGridCentroidChar);
            // Waits until the page is redrawn with different pixels, which shows that the centroid
            // changed the drawing.
            assertTrue(AppHost.settleWithClock(() -> pager.findViewWithTag("loaded") != null
                    && !plain.sameAs(SingleAnalyzerTest.bitmapOf(pager.findViewWithTag("loaded"))), 20000));
        } finally {
            reader.vip = false;
            // Resets the static centroid flag and rebuilds the grid, so later tests draw without
            // the centroid.
            SettingsHelper.sGridCentroidChar = false;
            SettingsHelper.updateMiGrid();
        }
    }
}
