package com.raltero.instadownloader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.android.internal.os.BackgroundThread;
import com.raltero.instadownloader.TestDevice;

import devicestub.MediaProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void linkCheckMatchesTheWholeText() {
        AppHelper helper = new AppHelper(context);
        assertTrue(helper.isValidUrl("https://www.example.com/p/abc123/"));
        assertFalse(helper.isValidUrl("not a link"));
        // A valid link with words in front of it is refused, which shows that the pattern must
        // cover the whole text.
        assertFalse(helper.isValidUrl("see https://www.example.com/p/abc123/"));
    }

    @Test
    public void networkCheckNeedsAConnectedOrConnectingNetwork() {
        AppHelper helper = new AppHelper(context);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connecting network already counts as available and a disconnected one does not. No
        // active network at all gives false rather than failing.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(helper.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(helper.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(helper.isNetworkAvailable(context));
    }

    @Test
    public void clipboardIsWrittenAndReadBack() throws Exception {
        ClipboardHelper helper = new ClipboardHelper();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing has been copied yet in this application, so reading gives empty text rather than
        // null.
        assertEquals("", helper.getClipboardText(context));
        // Below API 11 only the text clipboard is read; with nothing copied it gives "" as well.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
        assertEquals("", helper.getClipboardText(context));
        // The real level is restored at once so that the calls below take the normal clipboard
        // path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertTrue(helper.setClipboardText(context, "https://www.example.com/p/abc123/"));
        assertEquals("https://www.example.com/p/abc123/", helper.getClipboardText(context));

        File note = File.createTempFile("note", ".txt");
        FileUtils.writeStringToFile(note, "copied text", StandardCharsets.UTF_8);
        Robolectric.setupContentProvider(TextProvider.class, "text");
        clipboard.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://text" + note.getPath())));
        // For a URI clip, the reader returns the text behind the URI, not the URI itself.
        assertEquals("copied text", helper.getClipboardText(context));

        // Nothing serves this URI, so its text can't be read and the URI itself comes back.
        clipboard.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://nobody/item/1")));
        assertEquals("content://nobody/item/1", helper.getClipboardText(context));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/"));
        clipboard.setPrimaryClip(ClipData.newIntent("", intent));
        // An intent clip comes back as the intent's intent-scheme URI string.
        assertEquals(intent.toUri(Intent.URI_INTENT_SCHEME), helper.getClipboardText(context));
    }

    /** Serves files as text/plain under their path, so that a URI clip can be read as text. */
    public static class TextProvider extends ContentProvider {

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as text/plain, whatever it points to.
            return "text/plain";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only the URI path is used, so the authority has no effect. A path with no file
            // behind it throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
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

    @Test
    public void galleryListsMediaNewestFirstAndScansEveryFile() throws Exception {
        // prepare() deletes ImSave, so the first load starts with no folder at all.
        MediaProvider media = TestDevice.prepare();
        File folder = new File(Environment.getExternalStorageDirectory(), "ImSave");
        assertFalse(folder.exists());
        // A missing folder gives an empty list, not null, and the load leaves the folder created.
        assertTrue(GalleryLoader.loadMediaFiles(context).isEmpty());
        assertTrue(folder.isDirectory());

        String[] names = {"old.jpg", "clip.mp4", "notes.txt", "shot.JPG", "new.png", "photo.JPEG"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            assertTrue(file.createNewFile());
            // Each file is one minute newer than the one before it. The expected list is in
            // descending index order, so photo.JPEG (i = 5, 1_000_000_300_000 ms) comes first and
            // old.jpg (i = 0) comes last.
            file.setLastModified(1_000_000_000_000L + i * 60_000L);
        }
        assertEquals(Arrays.asList("photo.JPEG", "new.png", "clip.mp4", "old.jpg"), GalleryLoader.loadMediaFiles(context));

        // Scan requests reach MediaProvider on the background thread's looper, so it is idled
        // before counting. The first load had no files, so exactly one path per file is expected,
        // including files left out of the list.
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        assertEquals(names.length, media.scannedPaths.size());
        for (String name : names) {
            assertTrue(name, media.scannedPaths.contains(new File(folder, name).getAbsolutePath()));
        }
    }

    @Test
    public void extractGroupGivesGroupOneOfTheFirstMatch() {
        RegexHelper helper = new RegexHelper();
        String page = "<meta property=\"og:image\" content=\"https://cdn.example.com/a.jpg\" />"
                + "<meta property=\"og:image\" content=\"https://cdn.example.com/b.jpg\" />";
        // Only group 1 of the first match is returned, and a pattern that never matches gives
        // empty text.
        assertEquals("https://cdn.example.com/a.jpg", helper.extractGroup(page, "og:image\" content=\"([^\"]+)\""));
        assertEquals("", helper.extractGroup(page, "og:video\" content=\"([^\"]+)\""));
    }
}
