package com.raltero.instadownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start: MainActivity as the host creates it, with the media provider stand-in registered. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        TestDevice.prepare();
        // setup() runs create through resume, so onCreate has already loaded the gallery from the
        // freshly emptied ImSave folder.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog openFromMenu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        // Dialog fragments appear through a fragment transaction that runs later, so the looper
        // must run before the latest dialog can be read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens a new about dialog on every call and taps one icon. It asserts that the tap closed the
     * dialog, then returns the intent the tap started, or null if none was started.
     */
    private Intent tapInAboutBox(int iconId) {
        Dialog about = openFromMenu(R.id.menu_about);
        about.findViewById(iconId).performClick();
        assertFalse(about.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutBoxMailsAndOpensTheProfile() {
        AlertDialog about = (AlertDialog) openFromMenu(R.id.menu_about);
        assertEquals(activity.getString(R.string.menu_about), shadowOf(about).getTitle());
        assertTrue(shadowOf(about).isCancelableOnTouchOutside());
        about.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(about.isShowing());

        // The mail icon wraps its ACTION_SEND intent in a chooser, so the mail details are read
        // from the chooser's EXTRA_INTENT.
        Intent chooser = tapInAboutBox(R.id.linkMSG);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.app_name_short), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("**" + activity.getString(R.string.app_name)));
        // The body includes the device API level, which is 35 under the SDK this run simulates.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("OS API Level: 35"));

        // With no Twitter package installed, the icon opens the profile's web address.
        assertEquals("https://twitter.com/example_user", tapInAboutBox(R.id.linkTWT).getDataString());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Once the package manager knows the package, the same icon switches to the app's own URI
        // scheme and asks for a new task.
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        Intent app = tapInAboutBox(R.id.linkTWT);
        assertEquals("twitter://user?user_id=000000000", app.getDataString());
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aboutBoxWithNoMailAppShowsAToast() {
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // mail tap falls back to the no-email-client toast. The dialog still closes.
        shadowOf(activity.getApplication()).checkActivities(true);
        tapInAboutBox(R.id.linkMSG);
        assertEquals(activity.getString(R.string.toast_noEmailClient), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpBoxShowsTheHelpTextAndCloses() {
        AlertDialog help = (AlertDialog) openFromMenu(R.id.menu_help);
        assertEquals(activity.getString(R.string.menu_help), shadowOf(help).getTitle());
        // The help dialog's custom view is one TextView that holds the whole help text.
        assertEquals(activity.getString(R.string.help_text), ((TextView) shadowOf(help).getView()).getText());
        help.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(help.isShowing());
    }

    @Test
    public void instagramItemStartsTheAppOrShowsAToast() {
        // No launcher activity is known yet for that package, so this first click only shows a
        // toast and starts nothing.
        shadowOf(activity).clickMenuItem(R.id.menu_instagram);
        assertEquals(activity.getString(R.string.toast_noAppFound), ShadowToast.getTextOfLatestToast());

        ComponentName launcher = new ComponentName("com.instagram.android", "com.instagram.android.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The package manager builds a launch intent only for an activity with a MAIN/LAUNCHER
        // filter, so the test adds both the activity and the filter before clicking again.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        shadowOf(activity).clickMenuItem(R.id.menu_instagram);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Copies clip, clicks paste and returns the showing dialog as "title: message", or null when
     * no dialog is up. Each check therefore covers ClipboardHelper, AppHelper's two tests and
     * showDialog together. Every dialog must also be cancelable and have a neutral Close button.
     */
    private String pasteAndReadDialog(String clip) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", clip));
        activity.findViewById(R.id.paste).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.dialog_button_close),
                ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText() + ": "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    @Test
    public void pasteChecksTheLinkAndTheNetwork() {
        assertEquals(activity.getString(R.string.dialog_invalidLink_title) + ": "
                + activity.getString(R.string.dialog_invalidLink), pasteAndReadDialog("no link here"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable gives false, so a valid link now reaches the
        // no-network branch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.dialog_noNetwork_title) + ": "
                + activity.getString(R.string.dialog_noNetwork), pasteAndReadDialog("https://www.example.com/p/abc123/"));
    }

    @Test
    public void pastedValidLinkShowsWithANetwork() {
        // Robolectric's default active network counts as available, so a valid link shows no
        // dialog and is put in the link view.
        assertEquals(null, pasteAndReadDialog("https://www.example.com/p/abc123/"));
        assertEquals("https://www.example.com/p/abc123/",
                ((TextView) activity.findViewById(R.id.link)).getText().toString());
    }

    @Test
    public void galleryOnStartListsTheSavedMedia() throws Exception {
        // createNewFile works only because the activity built in start() already created ImSave. A
        // second activity is then built, because the gallery is read only in onCreate.
        assertTrue(new File(TestDevice.STORAGE, "ImSave/saved.mp4").createNewFile());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView gallery = activity.findViewById(R.id.gallery);
        assertEquals(1, gallery.getAdapter().getCount());
        assertEquals("saved.mp4", gallery.getAdapter().getItem(0));
    }
}
