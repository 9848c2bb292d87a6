/*
 * Writes zero-filled files of known sizes, then checks DataCleanManager's size text and clearing.
 * 1 MB in the cache dir and 512 KB under files/images are counted, while 512 KB under
 * files/database is not. After clearAllCache the images folder is gone, the database file remains
 * and the size reads 0KB.
 */
package com.garrerex.dict.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    /**
     * Creates the folder if needed and fills the file with the given number of zero bytes, so only
     * its length matters.
     */
    private static File write(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void cacheSizeCountsFilesAndClearKeepsOtherFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        write(context.getCacheDir(), "a.bin", 1024 * 1024);
        write(new File(context.getFilesDir(), "images"), "b.png", 512 * 1024);
        File kept = write(new File(context.getFilesDir(), "database"), "c.sqlite", 512 * 1024);

        // 1024 KB + 512 KB = 1536 KB = 1.5 MB. Counting the database file too would give 2 MB.
        assertEquals("1.5MB", DataCleanManager.getTotalCacheSize(context));

        DataCleanManager.clearAllCache(context);
        assertFalse(new File(context.getFilesDir(), "images").exists());
        assertTrue(kept.exists());
        assertEquals("0KB", DataCleanManager.getTotalCacheSize(context));
    }
}
