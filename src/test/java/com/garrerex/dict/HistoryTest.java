/*
 * Tests the search history kept in SettingsHelper. The first test searches through MainActivity's
 * search box and stops the activity so the history is written. It then clears the in-memory list,
 * logs in and goes Me tab → account page → history screen to see the entries read back. The second
 * test calls appendUserSearchLog and flushHistoryLogs directly to check repeats, marked entries
 * and the number saved. Both tests use the static SettingsHelper.sHistoryLogs list.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garrerex.dict.Interface.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * sHistoryLogs is static and may already hold entries, so the size is taken before the click.
     * The wait succeeds only once the list has grown, and the test fails if the search logs
     * nothing within 10 s.
     */
    private static void search(MainActivity main, String text) throws Exception {
        int before = SettingsHelper.sHistoryLogs.size();
        ((EditText) main.findViewById(R.id.etSearch)).setText(text);
        main.findViewById(R.id.btnSearch).performClick();
        assertTrue(AppHost.settle(() -> SettingsHelper.sHistoryLogs.size() > before, 10000));
    }

    /**
     * Creates a holder of view type 0 and binds it at the position. This reads the row's text
     * without depending on the RecyclerView having laid out that row.
     */
    private static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.txtLog)).getText().toString();
    }

    @Test
    public void searchesListedAfterRestartFromAccountPage() throws Exception {
        MainActivity main = AppHost.startMain();
        search(main, "永");
        search(main, "年");
        // the program stops (the history is written) and starts again (it is read); the user logs in
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        // Emptying the static list means the history screen can only show what was read back after
        // the restart, not what remained in memory from the two searches.
        SettingsHelper.sHistoryLogs.clear();
        main = MeTabTest.loginAsReader();

        // Me tab: the user block shows the account and its avatar from the server; then the account page, its history row
        View block = MeTabTest.openMe(main).getView();
        ImageView avatar = block.findViewById(R.id.userAvatar);
        // The avatar comes from the server asynchronously, so the text checks wait until the
        // ImageView holds a bitmap.
        assertTrue(AppHost.settleWithClock(() -> avatar.getDrawable() instanceof BitmapDrawable, 10000));
        assertEquals("书友", ((TextView) block.findViewById(R.id.txtUsername)).getText().toString());
        assertEquals("微信帐号", ((TextView) block.findViewById(R.id.txtUserLevel)).getText().toString());
        assertEquals("未开通", ((TextView) block.findViewById(R.id.txtVipStatus)).getText().toString());
        AppHost.tap(block.findViewById(R.id.layoutUser));
        UserActivity account = AppHost.startNext(main, UserActivity.class);
        RecyclerView rows = account.findViewById(R.id.recyclerUserItems);
        // The account page's first row is bound by hand, as in row(). Its text confirms it is the
        // history entry before it is clicked.
        RecyclerView.ViewHolder first = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(first, 0);
        assertEquals("历史记录", ((TextView) first.itemView.findViewById(R.id.txtAboutItem)).getText().toString());
        first.itemView.performClick();
        HistoryActivity history = AppHost.startNext(account, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerHistory);
        assertEquals(View.GONE, history.findViewById(R.id.tvStatus).getVisibility());
        // Exactly the two searched characters appear, with the later search 年 at position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("年", row(list, 0)); // newest first
        assertEquals("永", row(list, 1));
    }

    @Test
    public void repeatsKeepOneEntryMarksAreNamedAndFiftyAreSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh list keeps entries left in the static field by other tests out of the counts.
        SettingsHelper.sHistoryLogs = new ArrayList<>();
        // 53 distinct entries, 字0; to 字52;, three more than the 50 that are saved.
        for (int i = 0; i < 53; i++) {
            SettingsHelper.appendUserSearchLog(context, "字" + i + ";");
        }
        // Repeating 字0; does not add an entry: 53 distinct plus the marked entry gives 54, not 55.
        SettingsHelper.appendUserSearchLog(context, "字0;");
        SettingsHelper.appendUserSearchLog(context, "[口];{水};");
        assertEquals(54, SettingsHelper.sHistoryLogs.size());
        // [口] is stored as 部件: 口 and {水} as 部首: 水, joined by ";" without the trailing separator.
        // In the same way 字4; is stored as 字4.
        assertEquals("部件: 口;部首: 水", SettingsHelper.sHistoryLogs.get(53).line);

        // Flushing and reading back checks the persisted copy rather than the in-memory list.
        SettingsHelper.flushHistoryLogs(context);
        List<SettingsHelper.UserSearchLog> saved = SettingsHelper.getUserSearchLogs(context);
        assertEquals(50, saved.size());
        // The 54 entries, oldest first, lose their first four when 50 are kept. 字0 to 字3 go and 字4
        // leads, which also shows the repeated 字0 kept its first place.
        assertEquals("字4", saved.get(0).line);
    }
}
