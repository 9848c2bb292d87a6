/*
 * Tests ApiHelper's HD image download. Each test calls startTask with a SearchResultItem built by
 * item() and an ImageCallback that records the bitmap or counts errors. A missing remote file ends
 * in one error, and a zero-filled partial file of full length is rejected and fetched again. Of
 * three queued tasks, one finds its file already on disk, and all three are shown. A local server
 * without Content-MD5 gets one HEAD, then one GET for the missing range.
 */
package com.garrerex.dict.Interface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.garrerex.dict.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The HD download of ApiHelper: HEAD, the missing byte range, the Content-MD5 check, the retry. */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {
    private Context context;
    /**
     * Set by onLoadBitmap and polled by download(). JUnit makes a new instance for each test, so
     * it starts null.
     */
    private Bitmap loaded;
    /**
     * Counts onError calls. The tests require it to end at exactly 0 or 1.
     */
    private int errors;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Both the HD and the compressed URL are the same url. FileName is the path's last segment, so
     * "images/jcg/none.png" gives "none.png", and the compressed path adds ".compressed".
     */
    private static DictData.SearchResultItem item(String url, String path) {
        DictData.SearchResultItem item = new DictData.SearchResultItem();
        item.BtItem = new DictData.LanrotiaItem();
        item.BtItem.Path = path;
        item.BtItem.FileName = new File(path).getName();
        item.FileUrl = url;
        item.CompressImageUrl = url;
        item.CompressPath = path + ".compressed";
        return item;
    }

    private Bitmap download(String url, String path) throws Exception {
        new ApiHelper(context, true).startTask(item(url, path), 0, new ApiHelper.ImageCallback() {
            public void onSetStatus(String status) { }
            public void onLoadBitmap(Bitmap bitmap) { loaded = bitmap; }
            public void onError() { errors++; }
            public void onSetSize(long downloaded, long total) { }
        });
        // The result of settle is ignored: on timeout download returns null and the caller's
        // assertions decide.
        AppHost.settle(() -> loaded != null || errors > 0, 10000);
        return loaded;
    }

    /** A file the server does not have is reported as an error after a few restarts, not asked for forever. */
    @Test
    public void missingRemoteFileIsReportedAfterTheRestarts() throws Exception {
        assertNull(download(AppHost.server().url() + "/files/jcg/none.png", "images/jcg/none.png"));
        // A further second with a condition that never holds gives any late restart time to report
        // a second error, which the count of exactly 1 would catch.
        AppHost.settle(() -> false, 1000);
        assertEquals(1, errors);
    }

    /** A partial file of the full length whose MD5 does not match is dropped and downloaded again. */
    @Test
    public void brokenFileFailsTheMd5CheckAndIsDownloadedAgain() throws Exception {
        byte[] served = Files.readAllBytes(new File("stubs/server/files/jcg/jcg_p2.png").toPath());
        File target = new File(context.getFilesDir(), "images/jcg/jcg_p2.png");
        File partial = new File(target.getPath() + "0"); // the server sends no Last-Modified
        partial.getParentFile().mkdirs();
        // The partial file has the served length but all zero bytes, so only the MD5 check can
        // tell it from the real file.
        Files.write(partial.toPath(), new byte[served.length]);

        assertNotNull(download(AppHost.server().url() + "/files/jcg/jcg_p2.png", "images/jcg/jcg_p2.png"));
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
        // The partial file is gone once the good copy has been written to the target.
        assertFalse(partial.exists());
        assertEquals(0, errors);
    }

    /** A waiting task that finds its file on disk shows it, though it hands the download on at once. */
    @Test
    public void fileFoundOnDiskIsShownWhenItsTurnComesBeforeAnotherWaitingTask() throws Exception {
        // Three tasks get indices 0 to 2. Only the middle file is copied to disk beforehand; the
        // other two must be downloaded.
        String[] names = {"jcg/jcg_p1.png", "jcg/jcg_s1.png", "jcg/jcg_p2.png"};
        File found = new File(context.getFilesDir(), "images/" + names[1]);
        found.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/files/" + names[1]).toPath(), found.toPath());
        ApiHelper helper = new ApiHelper(context, true);
        Bitmap[] shown = new Bitmap[names.length];
        for (int i = 0; i < names.length; i++) {
            int index = i;
            helper.startTask(item(AppHost.server().url() + "/files/" + names[i], "images/" + names[i]), i, new ApiHelper.ImageCallback() {
                public void onSetStatus(String status) { }
                public void onLoadBitmap(Bitmap bitmap) { shown[index] = bitmap; }
                public void onError() { errors++; }
                public void onSetSize(long downloaded, long total) { }
            });
        }
        // All three bitmaps must arrive: the middle one found on disk, the others from the server.
        assertTrue(AppHost.settle(() -> shown[0] != null && shown[1] != null && shown[2] != null, 10000));
        assertEquals(0, errors);
    }

    /** Without Content-MD5 the file is taken as it comes (once), and a partial file asks only for the rest. */
    @Test
    public void serverWithoutContentMd5ResumesTheRangeAndDoesNotLoop() throws Exception {
        byte[] served = Files.readAllBytes(new File("stubs/server/files/hds/hds_p1.png").toPath());
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(ex.getRequestMethod() + " " + range);
            // Every reply carries the full length and no Content-MD5 header.
            ex.getResponseHeaders().set("Content-Length", String.valueOf(served.length));
            if (ex.getRequestMethod().equals("HEAD")) {
                // A response length of -1 tells HttpServer to send no body, as a HEAD reply
                // requires.
                ex.sendResponseHeaders(200, -1);
            } else {
                // For "bytes=100-", substring(6, length - 1) drops "bytes=" and the trailing "-",
                // leaving 100.
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                // 206 with served.length - from bytes, the rest of the file from the requested
                // offset.
                ex.sendResponseHeaders(206, served.length - from);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(served, from, served.length - from);
                }
            }
            ex.close();
        });
        http.start();
        try {
            File target = new File(context.getFilesDir(), "images/hds/hds_p1.png");
            target.getParentFile().mkdirs();
            // The first 100 real bytes are the partial file, so the client should ask only for
            // bytes=100-.
            Files.write(new File(target.getPath() + "0").toPath(), Arrays.copyOf(served, 100));

            assertNotNull(download("http://127.0.0.1:" + http.getAddress().getPort() + "/hds_p1.png", "images/hds/hds_p1.png"));
            assertArrayEquals(served, Files.readAllBytes(target.toPath()));
            // One HEAD without Range and one GET for the rest: the file is accepted without a hash
            // and not fetched again.
            assertEquals(Arrays.asList("HEAD null", "GET bytes=100-"), requests);
            // For the same file, an empty expected hash passes and a different hash fails.
            assertTrue(new ApiHelper(context, true).verifyFileMD5(target, ""));
            assertFalse(new ApiHelper(context, true).verifyFileMD5(target, "AAAAAAAAAAAAAAAAAAAAAA=="));
        } finally {
            http.stop(0);
        }
    }
}
