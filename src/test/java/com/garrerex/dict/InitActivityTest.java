/*
 * Tests the first and second start of InitActivity. The first start shows the privacy layout, and
 * after consent the test waits until the activity finishes and has started another. It then checks
 * that the database's raw MD5 matches the value kept in MMKV and that the SQLite file exists. A
 * marker file placed in the files "database" folder must still exist after the second start, which
 * skips the consent screen.
 */
package com.garrerex.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garrerex.dict.Interface.DatabaseHelper;
import com.garrerex.dict.Interface.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    private static InitActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitActivity.class);
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(InitActivity.class, intent).setup().get();
    }

    @Test
    public void consentThenDatabaseReadyThenMainActivity_secondStartDoesNotExtract() throws Exception {
        AppHost.server();
        InitActivity first = start();
        View privacy = first.findViewById(R.id.privacyLayout);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        AppHost.tap(first.findViewById(R.id.btnAgreeContinue));
        // non-VIP: the ad stand-in answers "no ad", the database is extracted and loaded, then MainActivity
        assertTrue(AppHost.settle(first::isFinishing, 30000));
        assertNotNull(shadowOf(first).peekNextStartedActivity());
        DatabaseHelper db = new DatabaseHelper(first);
        String raw = db.getRawDBMD5();
        assertNotNull(raw);
        // The "databaseMD5" value in MMKV must equal the MD5 of the extracted database.
        assertEquals(raw, Utils.getMMKV().getString("databaseMD5", ""));
        assertTrue(first.getDatabasePath("oyxdb.sqlite").isFile());

        // a file beside the extraction folder is lost only if "database/" is cleared for a new extraction
        File marker = new File(first.getFilesDir(), "database/marker");
        // createNewFile returns true only when it made the file, so the marker is known to be new.
        assertTrue(marker.createNewFile());
        MainActivity main = AppHost.startNext(first, MainActivity.class);
        assertTrue(AppHost.settle(() -> main.findViewById(R.id.nav_view).getVisibility() == View.VISIBLE, 30000));
        InitActivity second = start();
        // Consent given on the first start is kept: the privacy layout stays hidden.
        assertEquals(View.GONE, second.findViewById(R.id.privacyLayout).getVisibility());
        assertTrue(AppHost.settle(second::isFinishing, 30000));
        AppHost.startNext(second, MainActivity.class);
        // The marker surviving shows the second start did not clear "database/" for another
        // extraction.
        assertTrue(marker.exists());
    }
}
