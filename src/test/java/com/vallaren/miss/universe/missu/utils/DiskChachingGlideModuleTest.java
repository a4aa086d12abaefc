/*
 * Checks under Robolectric that Glide's ManifestParser, reading the test application's manifest
 * metadata, finds exactly one GlideModule and that it is DiskChachingGlideModule.
 */
package com.vallaren.miss.universe.missu.utils;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiskChachingGlideModuleTest {

    @Test
    public void glideFindsTheDiskCacheModuleInTheManifest() {
        // RuntimeEnvironment.getApplication() supplies the Context whose manifest gets parsed.
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        // Any second declared module fails here.
        assertEquals(1, modules.size());
        assertEquals(DiskChachingGlideModule.class, modules.get(0).getClass());
    }
}
