/*
 * Checks the Articles tab and the web rows of the Tools tab. Articles from the server fill a
 * RecyclerView grouped by collection, with a drawer menu of the collections. Tapping an article
 * opens WebActivity, whose buttons hand the URL to a browser, reload, and close. Another test
 * moves the server's articles data file aside to make a load fail, puts it back, and checks that
 * tapping the retry text loads the list. openTab finds a page by whichever fragment is visible
 * after the tab switch, and findText searches the view tree for exact text.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ArticleTabTest {

    /** Taps the tab and returns the root of its page. */
    private static View openTab(MainActivity main, int tab) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // Idling the looper lets the tab switch's fragment change take effect, so the new page
        // counts as visible before the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the view of the first visible fragment. If none is visible, the test fails.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Preorder search for a TextView whose text equals the string exactly. Returns the first match
     * or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void articlesTabListsServerArticlesAndOpensOne() throws Exception {
        MainActivity main = AppHost.startMain();
        View page = openTab(main, R.id.navigation_article);
        RecyclerView list = page.findViewById(R.id.recyclerArticles);
        // Waits until the list is visible and has bound at least one row.
        assertTrue(AppHost.settle(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0, 20000));
        // grouped by collection in first-seen order: header, content, header, content
        assertEquals(4, list.getAdapter().getItemCount());
        NavigationView drawer = page.findViewById(R.id.drawer_menu);
        assertEquals("书法入门", drawer.getMenu().getItem(0).getTitle().toString());
        assertEquals("碑帖赏析", drawer.getMenu().getItem(1).getTitle().toString());
        page.findViewById(R.id.btnDrawerMenu).performClick();
        // Picks the drawer item with id 1. Its effect is not asserted, and the article row below
        // is still found in the list.
        drawer.getMenu().performIdentifierAction(1, 0);

        findText(list, "如何临帖").performClick();
        WebActivity web = AppHost.startNext(main, WebActivity.class);
        // The title comes from the tapped row, and the URL is passed as the url extra.
        assertEquals("如何临帖", ((TextView) web.findViewById(R.id.txtWebTitle)).getText().toString());
        assertEquals("http://www.dict-site.example?id=3", web.getIntent().getStringExtra("url"));
        // with a browser on the device, "open in browser" hands the URL over
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.dict-site.example?id=3"));
        // Registering a handler for exactly this VIEW intent makes the package manager report a
        // browser, so the button has somewhere to send the URL.
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(view, browser);
        web.findViewById(R.id.btnBrowser).performClick();
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.dict-site.example?id=3", started.getDataString());
        web.findViewById(R.id.btnRefresh).performClick();
        web.findViewById(R.id.btnBack).performClick();
        // Refresh is only clicked. Back must finish the activity.
        assertTrue(web.isFinishing());
    }

    @Test
    public void failedLoadShowsRetryTextAndTapLoadsAgain() throws Exception {
        File data = new File("stubs/server/data/articles.json");
        File aside = new File("target/articles.json.aside");
        // With the data file moved into target, the server cannot serve articles, so the first
        // load fails.
        Files.move(data.toPath(), aside.toPath());
        View page;
        TextView retry;
        try {
            page = openTab(AppHost.startMain(), R.id.navigation_article);
            retry = page.findViewById(R.id.tvLoading);
            String failed = page.getContext().getString(R.string.load_failed);
            // Waits for the tvLoading text to become the load_failed string.
            assertTrue(AppHost.settle(() -> failed.equals(retry.getText().toString()), 20000));
            assertEquals(View.VISIBLE, retry.getVisibility());
        } finally {
            // The file goes back even when an assert fails, so later tests get the articles.
            Files.move(aside.toPath(), data.toPath());
        }
        // The file is back by now, so this tap's reload can succeed.
        retry.performClick();
        View loading = page.findViewById(R.id.loadingGifLayout);
        assertTrue(AppHost.settle(() -> loading.getVisibility() == View.GONE, 20000));
        // The reload shows the same four grouped items as a first load.
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.recyclerArticles)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h1000dp") // the web rows are the last ones: a screen that shows them without scrolling
    public void toolsTabWebRowsOpenWebActivity() throws Exception {
        MainActivity main = AppHost.startMain();
        View tools = openTab(main, R.id.navigation_tool);
        findText(tools, "汉语字典 - 汉典").performClick();
        WebActivity dict = AppHost.startNext(main, WebActivity.class);
        // Each web row asks for WebActivity with its own URL and its label as the title.
        assertEquals("https://www.zdic.net/", dict.getIntent().getStringExtra("url"));
        assertEquals("汉语字典 - 汉典", ((TextView) dict.findViewById(R.id.txtWebTitle)).getText().toString());
        // The tools page still accepts clicks after the first start, since startNext builds a
        // separate activity and MainActivity stays alive.
        findText(tools, "简繁转换 - 搜韵").performClick();
        WebActivity jf = AppHost.startNext(main, WebActivity.class);
        assertEquals("https://sou-yun.cn/STConvert.aspx", jf.getIntent().getStringExtra("url"));
        assertEquals("简繁转换 - 搜韵", ((TextView) jf.findViewById(R.id.txtWebTitle)).getText().toString());
    }
}
