/*
 * Robolectric tests of MainActivity's start-up: the privacy consent panel on a first launch, the
 * config that the server from AppHost.server() hands out and the update and pay decisions
 * SettingsHelper.AzureConfig draws from it, downloading a newer database from that server,
 * starting with the server unreachable, and sending the search log. Launches go through
 * Robolectric or AppHost.startMain. Consent, the stored "databaseMD5" and the server's database
 * file carry over from one launch to the next. The database test therefore puts the bundled
 * archive back on the server in a finally block, so later launches are served it again.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.garrerex.dict.Interface.DatabaseHelper;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchConsentThenMainScreenWithFiveTabs() throws Exception {
        StandInServer server = AppHost.server();
        // The explicit launcher intent starts the activity as the home screen would, and the
        // privacy panel is checked before any consent has been given.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.garrerex.dict", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacyLayout).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.txtPrivacy)).getText().length() > 0);
        // The version text must equal the build's version name; the about-page check in MeTabTest
        // expects the same "v2.7.7".
        assertEquals("v2.7.7", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
        AppHost.tap(activity.findViewById(R.id.btnAgreeContinue));

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // The assertion fails unless the bottom navigation turns visible within settle's 30000
        // limit after agreeing, and by then the splash layout must be gone.
        assertTrue(AppHost.settle(() -> nav.getVisibility() == View.VISIBLE, 30000));
        assertEquals(View.GONE, activity.findViewById(R.id.splashLayout).getVisibility());
        // The five items are navigation_search, the default selection, plus the tool, album,
        // article and me ids that the tab test walks through.
        assertEquals(5, nav.getMenu().size());
        assertEquals(R.id.navigation_search, nav.getSelectedItemId());
        assertFalse(Utils.sArrBtItems.isEmpty());
        // the config came from the server, which serves the bundled database: nothing to download
        assertEquals(new DatabaseHelper(activity).getRawDBMD5(), SettingsHelper.AzureConfig.azureMd5);
        // The MD5 of the database in use is kept under "databaseMD5" in MMKV; the download test
        // reads the same key.
        assertEquals(SettingsHelper.AzureConfig.azureMd5, Utils.getMMKV().getString("databaseMD5", ""));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("OpenCV loaded successfully")));

        // a second launch skips the privacy panel
        MainActivity second = AppHost.startMain();
        assertEquals(View.GONE, second.findViewById(R.id.privacyLayout).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.nav_view).getVisibility());
    }

    @Test
    public void configDecidesAppUpdateDatabaseUpdateAndPayOptions() {
        // The installed build lies between the two configs: with newest_version_code 33 an app
        // update is offered and dbfile_min_version 33 blocks the database update.
        // huaweiShowOtherPay is expected true although hw_show_other_pay is false while
        // hw_show_pay_min_version is 40.
        SettingsHelper.AzureConfig.parseConfig("{\"newest\":\"2.8.0\",\"newest_version_code\":33,"
                + "\"dbfile_min_version\":33,\"hw_show_pay_min_version\":40,\"hw_show_other_pay\":false}");
        assertTrue(SettingsHelper.AzureConfig.canUpdate());
        assertFalse(SettingsHelper.AzureConfig.canUpdateDB());
        assertTrue(SettingsHelper.AzureConfig.huaweiShowOtherPay);
        // With 32 in all three version fields there is no app update, the database update is
        // allowed, and huaweiShowOtherPay follows hw_show_other_pay, here false.
        SettingsHelper.AzureConfig.parseConfig("{\"newest\":\"2.7.7\",\"newest_version_code\":32,"
                + "\"dbfile_min_version\":32,\"hw_show_pay_min_version\":32,\"hw_show_other_pay\":false}");
        assertFalse(SettingsHelper.AzureConfig.canUpdate());
        assertTrue(SettingsHelper.AzureConfig.canUpdateDB());
        assertFalse(SettingsHelper.AzureConfig.huaweiShowOtherPay);
    }

    @Test
    public void tabsShowTheirPagesAndBackTwiceLeaves() throws Exception {
        MainActivity activity = AppHost.startMain();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Each of the four non-default tabs is selected in turn.
        for (int id : new int[]{R.id.navigation_tool, R.id.navigation_album, R.id.navigation_article, R.id.navigation_me}) {
            nav.setSelectedItemId(id);
            AppHost.settle(() -> true, 0);
            // Exactly one visible fragment means the previous tab's fragment was hidden when the
            // new one was shown.
            long shown = activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.isVisible()).count();
            assertEquals(1, shown);
        }
        // The first back press leaves the activity running; only the second one finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerDatabaseOnTheServerIsDownloadedAndKeptWhenALaterOneFails() throws Exception {
        StandInServer server = AppHost.server();
        MainActivity first = AppHost.startMain();
        // The database file the app opened, which the download has to replace.
        File live = first.getDatabasePath("oyxdb.sqlite");
        // The copy sits in its own temporary folder, so the live file gets row 9 only through the
        // download.
        File newer = new File(Files.createTempDirectory("db").toFile(), "oyxdb.sqlite");
        Files.copy(live.toPath(), newer.toPath());
        // Closing the database in try-with-resources writes the insert to the file before its
        // bytes are packed.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(newer.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("INSERT INTO LanrotiaWork (ID, Name, HandWriter, Folder) VALUES (?, ?, ?, ?)",
                    new Object[]{9, "新增碑帖", "欧阳询", "new"});
        }
        File archive = new File(newer.getParentFile(), "garrerex-2.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            // The entry is named oyxdb.sqlite, the same as the live file.
            SevenZArchiveEntry entry = out.createArchiveEntry(newer, newer.getName());
            out.putArchiveEntry(entry);
            out.write(Files.readAllBytes(newer.toPath()));
            out.closeArchiveEntry();
        }
        // a later update whose archive holds no database keeps the one downloaded before
        File noDatabase = new File(newer.getParentFile(), "garrerex-3.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(noDatabase)) {
            // createArchiveEntry takes only metadata from the archive file; the entry is named
            // readme.txt and gets one byte of data, so this archive holds no database.
            out.putArchiveEntry(out.createArchiveEntry(archive, "readme.txt"));
            out.write(new byte[]{1});
            out.closeArchiveEntry();
        }
        // The order matters: first the archive with row 9 is downloaded, then the launch with the
        // archive lacking a database must keep that download.
        try {
            server.setDatabase(archive);
            AppHost.startMain();
            server.setDatabase(noDatabase);
            AppHost.startMain();
        } finally {
            // The bundled archive is restored even when a launch throws, so the shared server
            // serves it again afterwards.
            server.setDatabase(new File("src/main/assets/garrerex.7z"));
        }
        try (FileInputStream in = new FileInputStream(newer)) {
            // The stored MD5 equals that of the file with row 9, not the bundled one, so the
            // failed second update left the first one in place.
            assertEquals(Utils.MD5.calculateMD5(in), Utils.getMMKV().getString("databaseMD5", ""));
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(live.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT Name FROM LanrotiaWork WHERE ID = ?", new String[]{"9"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("新增碑帖", cursor.getString(0));
        }
    }

    @Test
    public void withoutServerTheLocalDatabaseOpensAfterRetries() throws Exception {
        // AppHost.serverDown runs startMain while the server cannot be reached, and returns the
        // activity it started.
        MainActivity activity = AppHost.serverDown(AppHost::startMain);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_view).getVisibility());
        // The latest dialog must mention the network fault "网络连接故障".
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("网络连接故障"));
        // The database file is in place even though nothing could be downloaded.
        assertTrue(activity.getDatabasePath("oyxdb.sqlite").exists());
    }

    @Test
    public void searchLogIsUploadedAtStartAndCleared() throws Exception {
        StandInServer server = AppHost.server();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The entry is written before the launch, so start-up has a log to send.
        Utils.appendSearchLog(context, "永");
        MainActivity activity = AppHost.startMain();
        // The server must receive an entry containing "永" within 5000, and afterwards the local
        // log is empty.
        assertTrue(AppHost.settle(() -> server.searchLogs.stream().anyMatch(log -> log.contains("永")), 5000));
        assertTrue(Utils.getSearchLogs(activity).isEmpty());
    }
}
