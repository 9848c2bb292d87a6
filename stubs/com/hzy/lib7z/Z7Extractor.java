// Stand-in for com.hzy.lib7z.Z7Extractor (not served on Maven Central; the lib7z AAR is native only):
// extracts a .7z from the assets or from a file through commons-compress SevenZFile (org.tukaani:xz
// decodes LZMA/LZMA2). Works on the calling thread and reports through the IExtractCallback.
package com.hzy.lib7z;

import android.content.res.AssetManager;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Z7Extractor {
    public static final int RESULT_OK = 0;
    /** the archive or the asset could not be read or written out */
    public static final int ERROR_IO = 1;
    /** an entry would land outside the output folder */
    public static final int ERROR_BAD_ENTRY = 2;

    /** Extracts the asset name into outPath; returns RESULT_OK or the error code given to onError. */
    public static int extractAsset(AssetManager assets, String name, String outPath, IExtractCallback callback) {
        File outDir = new File(outPath);
        outDir.mkdirs();
        File tmp = null;
        try {
            // SevenZFile needs random access: copy the asset to a file beside the output folder
            tmp = File.createTempFile("lib7z", ".tmp", outDir.getAbsoluteFile().getParentFile());
            try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(tmp)) {
                copy(in, out);
            }
        } catch (IOException e) {
            if (tmp != null) tmp.delete();
            if (callback != null) callback.onError(ERROR_IO, "cannot read asset " + name + ": " + e);
            return ERROR_IO;
        }
        try {
            return extract(tmp, outDir, callback);
        } finally {
            tmp.delete();
        }
    }

    /** Extracts the archive at filePath into outPath; returns RESULT_OK or the error code given to onError. */
    public static int extractFile(String filePath, String outPath, IExtractCallback callback) {
        File outDir = new File(outPath);
        outDir.mkdirs();
        return extract(new File(filePath), outDir, callback);
    }

    private static int extract(File archive, File outDir, IExtractCallback callback) {
        if (callback != null) callback.onStart();
        int code = RESULT_OK;
        String message = null;
        try (SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get()) {
            int count = 0;
            for (SevenZArchiveEntry ignored : sevenZ.getEntries()) count++;
            if (callback != null) callback.onGetFileNum(count);
            String root = outDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[64 * 1024];
            SevenZArchiveEntry entry;
            while ((entry = sevenZ.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    code = ERROR_BAD_ENTRY;
                    message = "entry outside the output folder: " + entry.getName();
                    break;
                }
                if (callback != null) callback.onProgress(entry.getName(), entry.getSize());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while (entry.hasStream() && (n = sevenZ.read(buffer)) > 0)
                        out.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            code = ERROR_IO;
            message = "cannot extract " + archive + ": " + e;
        }
        if (callback != null) {
            if (code == RESULT_OK) callback.onSucceed();
            else callback.onError(code, message);
        }
        return code;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
    }
}
