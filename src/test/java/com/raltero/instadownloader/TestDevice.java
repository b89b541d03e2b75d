/*
 * prepare() empties ImSave under one fixed, absolute storage folder and points Robolectric's
 * external storage there. It then registers MediaProvider under authority "media" and returns it,
 * so tests can read its scanned paths.
 */
package com.raltero.instadownloader;

import devicestub.MediaProvider;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * What the app finds on a device: the media provider stand-in, and external storage at one place
 * for the whole run (GalleryLoader resolves it once), with no ImSave folder yet.
 */
public final class TestDevice {

    public static final File STORAGE = new File("target/external-storage").getAbsoluteFile();

    public static MediaProvider prepare() throws IOException {
        // Only ImSave is deleted, so anything else under STORAGE stays between tests.
        FileUtils.deleteDirectory(new File(STORAGE, "ImSave"));
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }
}
