/*
 * Reads and writes the system clipboard as plain text, using the legacy android.text clipboard
 * before Honeycomb and the ClipData-based one from Honeycomb on. getClipboardText takes the first
 * item of the primary clip and hands it to getTextFromItem. That method prefers the item's text,
 * then content read from its URI, then its intent as a URI string, and otherwise returns an empty
 * string, so every branch yields a non-null result.
 */
package com.raltero.instadownloader.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ClipboardHelper {

    /**
     * Renders the provided item to a String.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public CharSequence getTextFromItem(Context context, ClipData.Item item) {
        // Plain text items return at once, without touching the content resolver.
        CharSequence text = item.getText();
        if (text != null) return text;

        Uri uri = item.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            try {
                try {
                    AssetFileDescriptor descr = context.getContentResolver()
                            .openTypedAssetFileDescriptor(uri, "text/*", null);
                    stream = descr.createInputStream();
                    InputStreamReader reader = new InputStreamReader(stream, "UTF-8");


                    // Reads in chunks of up to 8192 chars until read returns -1; a 20000-char
                    // document arrives as 8192, 8192 and 3616.
                    StringBuilder builder = new StringBuilder(128);
                    char[] buffer = new char[8192];
                    int len;
                    while ((len = reader.read(buffer)) > 0) {
                        builder.append(buffer, 0, len);
                    }

                    return builder.toString();

                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                    // Other I/O errors are logged, and the exception's string becomes the returned
                    // text.
                    Log.w("ClippedData", "Failure loading text", e);
                    return e.toString();
                }
            } finally {
                // The finally closes the stream on every path, including the early returns; close
                // failures are ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Reached when the provider offers no text form of the URI, so the URI string is
            // returned instead.
            return uri.toString();
        }
        Intent intent = item.getIntent();
        // Intent items are rendered with URI_INTENT_SCHEME, giving an "intent:" string.
        if (intent != null) return intent.toUri(Intent.URI_INTENT_SCHEME);

        return "";
    }

    /**
     * Gets the clipboard text.
     *
     * @param context A context
     * @return clipboard text
     */
    @SuppressLint("NewApi")
    public String getClipboardText(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = clipboard.getText();
            return text != null ? text.toString() : "";
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();

            if (clip != null) {
                // Only the first item is read; any further items in the clip are ignored.
                ClipData.Item item = clip.getItemAt(0);
                return getTextFromItem(context, item).toString();
            }
            return "";
        }
    }

    /**
     * Replaces the clipboard content with the text and returns false if any exception is thrown
     * along the way.
     */
    @SuppressLint("NewApi")
    public boolean setClipboardText(Context context, String text) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cManager =
                        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                cManager.setText(text);
            } else {
                android.content.ClipboardManager cManager =
                        (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                // The clip label is empty; only the text is carried.
                ClipData copied = ClipData.newPlainText("", text);
                cManager.setPrimaryClip(copied);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
