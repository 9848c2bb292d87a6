package com.garrerex.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The Albums tab, an album's pages, the HD albums of the Tools tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** Lays the window out as a phone screen would, so lists bind their rows. */
    static View screen(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static boolean run(BooleanSupplier done, long ms) throws InterruptedException {
        return AppHost.settleWithClock(done, ms);
    }

    static boolean allPagesShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView photo = pager.getChildAt(i).findViewById(R.id.photoImage);
            if (!(photo.getDrawable() instanceof BitmapDrawable)) return false;
        }
        return pager.getChildCount() > 0;
    }

    static MainActivity openTab(int tab) throws Exception {
        MainActivity main = AppHost.startMain();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        AppHost.settle(() -> false, 200);
        return main;
    }

    static View albumRow(MainActivity main, String name) {
        View row = findText(screen(main), name);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void albumsTabOpensAnAlbumPageDownloadedFromTheServer() throws Exception {
        MainActivity main = openTab(R.id.navigation_album);
        albumRow(main, "九成宫醴泉铭").findViewById(R.id.btnViewAlbum).performClick();
        AlbumPreviewActivity preview = AppHost.startNext(main, AlbumPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.viewpagerAlbum);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem()); // seek page 1 is the last pager position
        assertTrue(run(() -> allPagesShown(pager), 10000));
        assertEquals("1/2页", ((TextView) preview.findViewById(R.id.txtProgress)).getText().toString());
        File page = new File(preview.getFilesDir(), "images/compress/jcg/jcg_p1.png");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/compress/jcg/jcg_p1.png").toPath()),
                Files.readAllBytes(page.toPath()));
    }

    @Test
    public void toolsTabOpensAnHdAlbumGallery() throws Exception {
        MainActivity main = openTab(R.id.navigation_tool);
        findText(screen(main), "高清碑帖").performClick();
        HdAlbumActivity list = AppHost.startNext(main, HdAlbumActivity.class);
        View root = screen(list);
        assertNotNull(findText(root, "碑刻"));
        findText(root, "九成宫醴泉铭高清").performClick(); // not a VIP work: no trial asked
        HdAlbumGalleryActivity gallery = AppHost.startNext(list, HdAlbumGalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.viewPagerHdImages);
        assertTrue(run(() -> pager.getAdapter() != null && allPagesShown(pager), 10000));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) gallery.findViewById(R.id.layoutGalleryLinear)).getChildCount());
    }

    @Test
    public void vipAlbumIsGatedAndPagesBeyondTheTrialLimitAreMasked() throws Exception {
        MainActivity main = openTab(R.id.navigation_album);
        assertFalse(SettingsHelper.UserIsVip);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        albumRow(main, "化度寺碑").findViewById(R.id.btnViewAlbum).performClick();
        AppHost.settle(() -> false, 200);
        assertNull(shadowOf(main).getNextStartedActivity()); // the trial dialog asks first
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertEquals(1, SettingsHelper.getMaxPage("hds")); // the trial page limit (server data: hds 1)

        DictData.LanrotiaWork work = Utils.getWork("jcg");
        work.Vip = true; // a two-page VIP work
        try {
            Intent intent = new Intent(main, AlbumPreviewActivity.class)
                    .putExtra("albumFolder", "jcg").putExtra("imageIndex", 2);
            AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, intent).setup().get();
            assertFalse(preview.currentImageNotAvailable(1)); // seek page 1
            assertTrue(preview.currentImageNotAvailable(0));  // seek page 2, over the limit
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
        assertTrue(search.isChecked());
        search.setChecked(false);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_search);
        AppHost.settle(() -> false, 200);
        try {
            assertTrue(Utils.sArrSearchSingleBtItems.stream().noneMatch(i -> i.AlbumFolder.equals("jcg")));
            assertTrue(Utils.sArrJiziSingleBtItems.stream().anyMatch(i -> i.AlbumFolder.equals("jcg")));
        } finally {
            search.setChecked(true);
            Utils.updateGlobalData();
        }
        assertTrue(Utils.sArrSearchSingleBtItems.stream().anyMatch(i -> i.AlbumFolder.equals("jcg")));
    }
}
