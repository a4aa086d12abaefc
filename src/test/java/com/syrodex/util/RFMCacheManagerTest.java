/*
 * Exercises the shared RFMCacheManager of the application. Each test first clears it, because
 * instance hands every test the same manager. Strings and byte streams are cached by type, then
 * checked through lookups, their disk files, the total size, the size limits, broken downloads and
 * expiry.
 */
package com.syrodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RFMCacheManagerTest {
    private RFMCacheManager cache;

    @Before
    public void emptyCache() {
        cache = RFMCacheManager.instance(RuntimeEnvironment.getApplication());
        cache.clear();
    }

    /**
     * Zero-filled stream of the given length.
     */
    private static ByteArrayInputStream bytes(int count) {
        return new ByteArrayInputStream(new byte[count]);
    }

    @Test
    public void cachesStringsAndFilesUntilRemovedOrCleared() {
        assertTrue(cache.cacheString("app", "{\"ads\":[]}"));
        assertEquals("{\"ads\":[]}", cache.getString("app"));
        // The arguments are key, stream, declared length (100), lifetime (0, which takes the
        // type's default) and type.
        assertTrue(cache.cacheByType("image", bytes(100), 100, 0, RFMCacheManager.IMAGE));
        assertTrue(cache.contains("image", RFMCacheManager.IMAGE));
        assertNotNull(cache.getBitmap("image"));
        assertEquals(100, new File(cache.getFilePathDiskCache("image")).length());
        // Counts both entries: 100 file bytes plus the 10-character string, 110 in all.
        assertEquals(100 + "{\"ads\":[]}".length(), cache.getCacheSize());

        assertTrue(cache.removeString("app"));
        assertNull(cache.getString("app"));
        assertTrue(cache.remove("image", RFMCacheManager.IMAGE));
        assertFalse(cache.contains("image", RFMCacheManager.IMAGE));
        assertNull(cache.getBitmap("image"));

        cache.cache("text", "kept");
        cache.clear();
        assertEquals(0, cache.getCacheSize());
    }

    @Test
    public void refusesImagesAndVideosOver5MB() {
        // The stream holds only 16 bytes, so the refusal rests on the declared length alone.
        assertFalse(cache.cacheByType("big image", bytes(16), RFMCacheManager.MAX_IMAGE_SIZE + 1, 0, RFMCacheManager.IMAGE));
        assertFalse(cache.contains("big image", RFMCacheManager.IMAGE));

        // a video of undeclared length is measured once written
        int tooBig = RFMCacheManager.MAX_VIDEO_SIZE + 1;
        // A declared length of -1 marks the length as undeclared.
        assertFalse(cache.cacheByType("big video", bytes(tooBig), -1, 0, RFMCacheManager.VIDEO));
        assertFalse(cache.contains("big video", RFMCacheManager.VIDEO));
        // Refused entries add nothing to the size.
        assertEquals(0, cache.getCacheSize());
    }

    @Test
    public void aDownloadBrokenOffCachesNothing() {
        // Fails on the first read, like a dropped connection.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        assertFalse(cache.cacheByType("image", broken, 100, 0, RFMCacheManager.IMAGE));
        assertFalse(cache.cacheByType("video", broken, 100, 0, RFMCacheManager.VIDEO));
        assertFalse(cache.contains("image", RFMCacheManager.IMAGE));
    }

    @Test
    public void entriesExpireAfterTheirLifetimeOrTheDefault() throws Exception {
        // A lifetime of 1 ms, which the 5 ms sleep is sure to pass.
        cache.cacheByType("short", bytes(10), 10, 1, RFMCacheManager.VIDEO);
        cache.cacheByType("default", bytes(10), 10, 0, RFMCacheManager.IMAGE);
        Thread.sleep(5);

        assertTrue(cache.hasCacheEntryExpired("short", RFMCacheManager.VIDEO));
        assertFalse(cache.contains("short", RFMCacheManager.VIDEO));
        // Once expired, the entry no longer counts as cached and its disk file is gone.
        assertFalse(new File(cache.getFilePathDiskCache("short")).exists());
        // images live 30 minutes unless their entry says otherwise
        assertFalse(cache.hasCacheEntryExpired("default", RFMCacheManager.IMAGE));
        // A key that was never cached counts as expired.
        assertTrue(cache.hasCacheEntryExpired("never cached", RFMCacheManager.IMAGE));
    }
}
