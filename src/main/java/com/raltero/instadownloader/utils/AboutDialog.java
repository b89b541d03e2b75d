/*
 * Builds an About dialog whose two image links either start an email share or open a Twitter
 * profile, and dismiss the dialog after either one. onCreateDialog fills debugInfo with the app
 * name, version and device build details before the view is inflated. sendEmail later puts that
 * text in the email body, so it relies on the dialog having been created first. The close button,
 * a tap outside and the back key all cancel the dialog.
 */
package com.raltero.instadownloader.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltero.instadownloader.R;

public class AboutDialog extends DialogFragment {

    /**
     * These public fields are read only when a link is tapped, so a caller may assign them after
     * construction and before the user clicks.
     */
    public String twitterUser = "example_user"; // change this with your own twitter name
    public String twitterUserId = "000000000"; // change this with your own twitter user id
    public String email = "contact@mail.example"; // change this with your own email
    /**
     * Null until onCreateDialog runs; it becomes the email body.
     */
    private String debugInfo;
    /**
     * Kept as a field so the click listeners, which are created before the method returns, can
     * dismiss this same dialog.
     */
    private Dialog aboutDialog;

    /**
     * Sends a plain-text intent through a chooser, with the configured address, the short app name
     * as subject and the debug text as body; if no activity can take it, a short toast is shown
     * instead of the exception escaping.
     */
    public void sendEmail() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // EXTRA_EMAIL expects an array of addresses; the "" + concatenation turns a null email
        // into the text "null" rather than a null entry.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + email});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_short));
        sendIntent.putExtra(Intent.EXTRA_TEXT, debugInfo);

        try {
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.dialog_sendEmail)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.toast_noEmailClient),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the profile by numeric user id in the installed Twitter app, or by screen name in a
     * browser when the package lookup fails.
     */
    public void openTwitter() {
        Intent intent;

        try {
            // Check if the Twitter app is installed on the phone.
            getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("twitter://user?user_id=" + twitterUserId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/" + twitterUser));
        }

        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The text starts with "**<app name> <version> **" and then "Debug-infos:". Next come
        // indented lines for the os.version property with the incremental build, the SDK level,
        // the device, and the model with its product. A dashed separator and a blank line end it,
        // leaving room for the user's message.
        debugInfo = "**" + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.Version) + " **";
        debugInfo += "\nDebug-infos:";
        debugInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
        debugInfo += "\n OS API Level: " + Build.VERSION.SDK_INT;
        debugInfo += "\n Device: " + Build.DEVICE;
        debugInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        debugInfo += "\n-----------------\n\n";


        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dialogView = inflater.inflate(R.layout.fragment_dialog_about, null);


        // Both views must exist in the inflated layout, because the listeners below are set on
        // them without a null check.
        ImageView Email = dialogView.findViewById(R.id.linkMSG);
        ImageView Twitter = dialogView.findViewById(R.id.linkTWT);

        aboutDialog = new AlertDialog.Builder(getActivity(), R.style.PauseDialog)
                .setView(dialogView)
                .setTitle(getResources().getString(R.string.menu_about))
                .setCancelable(true)
                .setNeutralButton(getString(R.string.dialog_button_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        // The layout is set after create() so the window exists; it makes the dialog full width,
        // with its height wrapping the content.
        aboutDialog.setCanceledOnTouchOutside(true);
        aboutDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each link runs its action first and then dismisses the dialog, so the About dialog does
        // not remain behind the launched app.
        Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
                aboutDialog.dismiss();
            }
        });
        Twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwitter();
                aboutDialog.dismiss();
            }
        });

        // Return the configured dialog
        return aboutDialog;
    }
}
