package devicestub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's media provider (authority "media"), which Robolectric does not have.
 * It serves only what MediaScannerConnection sends: call("scan_file", path) keeps the path and
 * answers a content Uri for it under Intent.EXTRA_STREAM. It indexes nothing.
 */
public class MediaProvider extends ContentProvider {

    public final List<String> scannedPaths = new CopyOnWriteArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            throw new UnsupportedOperationException(method);
        }
        scannedPaths.add(arg);
        Bundle result = new Bundle();
        result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + scannedPaths.size()));
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
