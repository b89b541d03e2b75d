/*
 * Scans one file into the media store: the constructor connects, the connected callback scans the
 * absolute path with its type left to inference, and completion disconnects.
 */
package com.raltero.instadownloader.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient{

    private MediaScannerConnection msc;
    private File file;

    public MediaScanner(Context context, File file) {
        this.file = file;
        msc = new MediaScannerConnection(context, this);
        msc.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        msc.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        msc.disconnect();
    }

}
