/*
 * Robolectric tests of the Search tab at a phone height. The search helper types a query into
 * etSearch, presses btnSearch and waits for a result adapter or a dialog. The tests read the
 * SearchResultAdapter's index labels: a total such as "全部(2)", then one label with its count for
 * each group. Filters confirmed on FilterActivity are kept in its static lists sRadicalFilters,
 * sStructureFilters and sStrokeFilters and narrow later searches. filterByStructure operates the
 * drawer and the filter screen between callActivityOnStop and callActivityOnStart on MainActivity,
 * and dropdown choices go through JiziActivityTest.pick.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garrerex.dict.Interface.DictData;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Search tab: search, matching modes, the reference fallback, filters and the stroke-filter gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the result grid comes below the search bars
public class SearchFragmentTest {

    /**
     * The static filter lists outlive each activity, so a filter left by one test would narrow the
     * searches of the next.
     */
    @After
    public void clearFilters() {
        FilterActivity.sRadicalFilters.clear();
        FilterActivity.sStructureFilters.clear();
        FilterActivity.sStrokeFilters.clear();
    }

    static View searchTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The view of the first SearchFragment found; the AssertionError below is thrown if
            // the tab has none.
            if (f instanceof SearchFragment) return f.getView();
        }
        throw new AssertionError("no search tab");
    }

    /**
     * Keeps every wait in this class on AppHost.settleWithClock.
     */
    private static boolean settle(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        return AppHost.settleWithClock(done, timeoutMs);
    }

    /** Types the query, presses search and waits for the results (or a dialog); returns the adapter or null. */
    static SearchResultAdapter search(View tab, String query) throws InterruptedException {
        ((TextView) tab.findViewById(R.id.etSearch)).setText(query);
        tab.findViewById(R.id.btnSearch).performClick();
        RecyclerView results = tab.findViewById(R.id.recyclerResults);
        // Any dialog ends the wait, including one left from an earlier step. The adapter is
        // returned as it stands when the wait ends, and the tests expect null where a dialog or an
        // empty result is the outcome.
        settle(() -> results.getAdapter() != null || ShadowDialog.getLatestDialog() != null, 5000);
        return (SearchResultAdapter) results.getAdapter();
    }

    /** Opens the char-type selector and takes the other type it offers. */
    private static void switchCharType(View tab) {
        tab.findViewById(R.id.viewCharType).performClick();
        // The popup's whole content view is clicked, which picks the one other type it offers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
    }

    @Test
    public void searchFromTabShowsGroupedResultsWithServerImages() throws Exception {
        MainActivity main = AppHost.startMain();
        View tab = searchTab(main);
        SearchResultAdapter adapter = search(tab, "永和");

        // non-VIP: the VIP work hds is left out; the reference work ltx only fills in for chars not found
        assertEquals(Arrays.asList("全部(2)", "永(1)", "和(1)"), adapter.getListStringIndexes());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.recyclerResults).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.infoBannerLayout).getVisibility());
        // Ordered results start with the work in folder jcg.
        DictData.SearchResultItem first = adapter.getOrderedResults().get(0);
        assertEquals("jcg", first.Folder);
        // The thumbnail address points to the local server; the port can vary, so only the prefix
        // is checked.
        assertTrue(first.ThumbUrl, first.ThumbUrl.startsWith("http://127.0.0.1:"));

        RecyclerView results = tab.findViewById(R.id.recyclerResults);
        // findViewById returns the first imageSingle in the list. Its tag must become "loaded"
        // within 20000, which means an image came back from the server.
        assertTrue("thumbnails loaded from the stand-in server", settle(() -> {
            View image = results.findViewById(R.id.imageSingle);
            return image != null && "loaded".equals(image.getTag());
        }, 20000));
    }

    @Test
    public void characterModeMatchesTheCharAndItsFormsComponentModeAlsoItsParts() throws Exception {
        MainActivity main = AppHost.startMain();
        View tab = searchTab(main);
        // 书 finds the written 書 (its simplified form)
        SearchResultAdapter adapter = search(tab, "书");
        assertEquals(Arrays.asList("全部(1)", "书(1)"), adapter.getListStringIndexes());
        assertEquals('書', adapter.getOrderedResults().get(0).WrittenChar);

        switchCharType(tab);
        // After the switch the type label reads the component string, and searches then match
        // parts of characters.
        assertEquals(main.getString(R.string.component), ((TextView) tab.findViewById(R.id.tvCharType)).getText());
        // 水 is a component of 永: found directly, no reference banner
        adapter = search(tab, "水");
        assertEquals(Arrays.asList("全部(1)", "水(1)"), adapter.getListStringIndexes());
        assertEquals('永', adapter.getOrderedResults().get(0).WrittenChar);
        assertEquals(View.GONE, tab.findViewById(R.id.infoBannerLayout).getVisibility());
    }

    @Test
    public void charsNotFoundFallBackToReferenceWorksAndComponentsWithBanner() throws Exception {
        View tab = searchTab(AppHost.startMain());
        // 暮 only in the reference work ltx; 水 only as a component of 永 (jcg, and ltx)
        SearchResultAdapter adapter = search(tab, "水暮");
        // Worked count: 水 gives 2, as a component of 永 in jcg and in ltx, and 暮 gives 1 from ltx,
        // so the total is 3. The banner reports the same 3 and lists 暮 before 水, unlike the query
        // order.
        assertEquals(Arrays.asList("全部(3)", "水(2)", "暮(1)"), adapter.getListStringIndexes());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.infoBannerLayout).getVisibility());
        assertEquals("[暮、水]未找到搜索结果, 显示3个参考结果",
                ((TextView) tab.findViewById(R.id.txtInfoBanner)).getText().toString());

        // 泳 is in ChineseCharacter but in no item and no item's parts: nothing found
        assertNull(search(tab, "泳"));
        // With no result the grid is hidden, not left showing the previous results.
        assertEquals(View.GONE, tab.findViewById(R.id.recyclerResults).getVisibility());
        // no Chinese character and no filter: the user is told, nothing is searched
        assertNull(search(tab, "ab"));
        assertEquals("请输入汉字进行查询！", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // An empty query without filters gets a different prompt from one without Chinese
        // characters.
        assertNull(search(tab, ""));
        assertEquals("请先选择查询条件!", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void structureFilterFromDrawerNarrowsResultsUntilCleared() throws Exception {
        MainActivity main = AppHost.startMain();
        // Only results whose structure is 左右 remain while the filter is set.
        View tab = filterByStructure(main, "左右");
        NavigationView drawer = tab.findViewById(R.id.drawer_menu);
        View clear = drawer.getHeaderView(0).findViewById(R.id.btnClearAllFilters);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // 永 fails the 左右 filter, so only 和 is left and the total drops to 1.
        assertEquals(Arrays.asList("全部(1)", "和(1)"), search(tab, "永和").getListStringIndexes());
        clear.performClick();
        assertTrue(FilterActivity.sStructureFilters.isEmpty());
        // Clearing hides the button as INVISIBLE, keeping its space in the drawer header.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        // Without the filter both characters come back, total 2.
        assertEquals("全部(2)", search(tab, "永和").getListStringIndexes().get(0));
    }

    @Test
    public void filteredSearchWithoutResultsClearsTheFiltersAndSearchesAgainOnYes() throws Exception {
        MainActivity main = AppHost.startMain();
        View tab = filterByStructure(main, "左右");
        // 永 alone under 左右 finds nothing, so the search offers to clear the filters instead of
        // showing results.
        assertNull(search(tab, "永"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否清除部首/结构过滤器，重新搜索？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        AppHost.tap(ask.findViewById(R.id.ok));
        assertTrue(FilterActivity.sStructureFilters.isEmpty());
        RecyclerView results = tab.findViewById(R.id.recyclerResults);
        // After the filters are cleared the search runs again and an adapter is set.
        assertTrue(settle(() -> results.getAdapter() != null, 5000));
    }

    /** Drawer -> 结构 filter page: picks the structure and confirms; returns the search tab. */
    private static View filterByStructure(MainActivity main, String structure) throws InterruptedException {
        View tab = searchTab(main);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // MainActivity is stopped while the filter screen is in front and started again at the
        // end, as it would be when that screen closes.
        host.callActivityOnStop(main);
        NavigationView drawer = tab.findViewById(R.id.drawer_menu);
        // The drawer item is triggered through its menu without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.filter_structure, 0);
        FilterActivity filter = AppHost.startNext(main, FilterActivity.class);
        RecyclerView structures = filter.findViewById(R.id.recyclerStructures);
        // Rows must be bound before clickRow can find one by its text.
        settle(() -> structures.getChildCount() > 0, 5000);
        // non-VIP without the trial: no stroke page
        assertEquals(View.GONE, filter.findViewById(R.id.btnStroke).getVisibility());
        clickRow(structures, structure);
        filter.findViewById(R.id.btnConfirm).performClick();
        // Confirming makes the static list hold exactly the chosen structure.
        assertEquals(Arrays.asList(structure), FilterActivity.sStructureFilters);
        filter.findViewById(R.id.btnBack).performClick();
        host.callActivityOnStart(main);
        return tab;
    }

    @Test
    public void strokeFilterAsksNonVipToTryOrBuyVip() throws Exception {
        MainActivity main = AppHost.startMain();
        NavigationView drawer = searchTab(main).findViewById(R.id.drawer_menu);
        drawer.getMenu().performIdentifierAction(R.id.filter_stroke, 0);
        // The wait's result is not checked; the lines below check that the dialog is showing.
        settle(() -> ShadowDialog.getLatestDialog() != null, 2000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前VIP功能可试用，试用时长为1天",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // No activity was started, so the stroke filter page stays closed until the user tries or
        // buys VIP.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void longQueryOffersJiziWhichOpensWithTheText() throws Exception {
        MainActivity main = AppHost.startMain();
        View tab = searchTab(main);
        ((TextView) tab.findViewById(R.id.etSearch)).setText("永和九年暮天書永");
        tab.findViewById(R.id.btnSearch).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前查询文字较多，是否跳转到集字？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        AppHost.tap(ask.findViewById(R.id.cancel)); // 继续查询: a finger on it searches on
        RecyclerView results = tab.findViewById(R.id.recyclerResults);
        assertTrue(settle(() -> results.getAdapter() != null, 5000));
        // Continuing the search shows results and starts no other screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The text is still in etSearch, so the same question appears again.
        tab.findViewById(R.id.btnSearch).performClick();
        ask = ShadowDialog.getLatestDialog();
        AppHost.tap(ask.findViewById(R.id.ok)); // 前往集字
        JiziActivity jizi = AppHost.startNext(main, JiziActivity.class);
        // The Jizi screen opens with the whole query in its edit field.
        assertEquals("永和九年暮天書永", ((TextView) jizi.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void indexDropdownCollapseAllAndTheOtherOrders() throws Exception {
        MainActivity main = AppHost.startMain();
        View tab = searchTab(main);
        search(tab, "永和");
        RecyclerView results = tab.findViewById(R.id.recyclerResults);
        // Picking an index label from the dropdown makes it the button's text.
        JiziActivityTest.pick(main, R.id.btnIndexItems, "和(1)");
        assertEquals("和(1)", ((TextView) tab.findViewById(R.id.btnIndexItems)).getText().toString());

        // collapse all, then expand all: the groups' image grids
        tab.findViewById(R.id.btnCollapseAll).performClick();
        // The condition never holds, so the call runs to its 300 limit before the grids are read.
        settle(() -> false, 300);
        assertEquals(Arrays.asList(View.GONE, View.GONE), gridVisibilities(results));
        tab.findViewById(R.id.btnCollapseAll).performClick();
        settle(() -> false, 300);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), gridVisibilities(results));

        // by character, by work (its folder), flat
        int[] orders = {R.string.order_zi, R.string.order_lanrotia, R.string.order_tile};
        // Expected labels for each order: by character, one label for each character; by work, a
        // single jcg group holding both results; flat, only the total.
        String[][] indexes = {{"全部(2)", "永(1)", "和(1)"}, {"全部(2)", "jcg(2)"}, {"全部(2)"}};
        for (int i = 0; i < orders.length; i++) {
            JiziActivityTest.pick(main, R.id.btnOrder, main.getString(orders[i]));
            settle(() -> false, 300);
            assertEquals(Arrays.asList(indexes[i]), ((SearchResultAdapter) results.getAdapter()).getListStringIndexes());
        }
    }

    /**
     * Only bound children that contain an image grid are counted; rows without recyclerImages are
     * skipped.
     */
    private static List<Integer> gridVisibilities(RecyclerView results) {
        List<Integer> visibilities = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            View grid = results.getChildAt(i).findViewById(R.id.recyclerImages);
            if (grid != null) visibilities.add(grid.getVisibility());
        }
        return visibilities;
    }

    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row's checkStructure text must equal the name exactly; the AssertionError below
            // is thrown if no bound row matches.
            if (((TextView) row.findViewById(R.id.checkStructure)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
