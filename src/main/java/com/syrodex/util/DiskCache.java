/*
 * The SDK's file cache: one file per key in the app's cache folder (rfm_cache), holding a string,
 * an image or a video. RFMCacheManager keeps the lifetime of each entry.
 */
package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A process-wide singleton. Each key maps to exactly one file in the folder, named by the
 * URL-encoded key, so the file system is the only state.
 */
public class DiskCache {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static DiskCache instance;
    private final Storage storage;

    private DiskCache(File folder) {
        storage = new Storage(folder);
    }

    /**
     * The first call fixes the folder from that context's cache directory; contexts passed later
     * are ignored.
     */
    public static synchronized DiskCache getInstance(Context context) {
        if (instance == null) {
            instance = new DiskCache(new File(context.getCacheDir(), "rfm_cache"));
        }
        return instance;
    }

    public boolean putString(String key, String value) throws IOException {
        return put(key, new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Writes the stream to the key's file; a failed write leaves no file behind.
     */
    public boolean put(String key, InputStream stream) throws IOException {
        File file = file(key);
        // the app's cache folder may have been cleared since the cache was opened
        storage.folder.mkdirs();
        // FileOutputStream truncates an existing file, so a put replaces the key's old value. The
        // caller's stream is read to its end but not closed here.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    /**
     * True for any existing file, including an empty one.
     */
    public boolean contains(String key) throws UnsupportedEncodingException {
        return file(key).exists();
    }

    public boolean remove(String key) throws UnsupportedEncodingException {
        // False when the key has no file or the delete fails.
        return file(key).delete();
    }

    /**
     * Path of the key's file whether or not it exists; null only if UTF-8 encoding is reported
     * unsupported.
     */
    public String getFilePath(String key) {
        try {
            return file(key).getAbsolutePath();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Null when the key has no file; otherwise the whole file is decoded as UTF-8.
     */
    public StringEntry getStringEntry(String key) throws IOException {
        if (!contains(key)) {
            return null;
        }
        try (InputStream in = new FileInputStream(file(key))) {
            // The buffer is sized from the file's length at this moment.
            byte[] bytes = new byte[(int) file(key).length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop fills on until the buffer is
            // full or the stream ends. A 10000-byte file read as 8192 and then 1808 bytes ends
            // with read at 10000.
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) != -1; ) {
                read += n;
            }
            return new StringEntry(new String(bytes, 0, read, StandardCharsets.UTF_8));
        }
    }

    public BitmapEntry getBitmapEntry(String key) throws UnsupportedEncodingException {
        // BitmapFactory.decodeFile returns null for a file it cannot decode, so the entry can
        // exist while holding a null bitmap.
        return contains(key) ? new BitmapEntry(BitmapFactory.decodeFile(getFilePath(key))) : null;
    }

    public Storage getStorage() {
        return storage;
    }

    /**
     * Deletes the folder's files but keeps the folder; listFiles gives null when the folder is
     * missing, and then nothing is done.
     */
    public void clear() {
        File[] files = storage.folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Encoding turns any key into one name in the folder: "a/b c" becomes "a%2Fb+c".
     */
    private File file(String key) throws UnsupportedEncodingException {
        return new File(storage.folder, URLEncoder.encode(key, "UTF-8"));
    }

    public static class StringEntry {
        private final String string;

        StringEntry(String string) {
            this.string = string;
        }

        public String getString() {
            return string;
        }
    }

    public static class BitmapEntry {
        private final Bitmap bitmap;

        BitmapEntry(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * The cache folder; size() is the bytes its files hold.
     */
    public static class Storage {
        private final File folder;

        Storage(File folder) {
            this.folder = folder;
        }

        /**
         * Sums the lengths of the folder's direct entries; 0 when the folder is missing.
         */
        public long size() {
            long size = 0;
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    size += file.length();
                }
            }
            return size;
        }
    }
}
