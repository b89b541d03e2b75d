package com.raltero.instadownloader.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

import com.raltero.instadownloader.R;

/**
 * Keeps the Context given to it; launchInstagram and showDialog both start UI from it.
 */
public class AppHelper {

    protected Context context;


    /**
     *
     * @param context the Activity's Context
     */
    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     *  Function to open instagram application, if it's not installed
     *  it will show a toast.
     */
    public void launchInstagram() {
        PackageManager manager = context.getPackageManager();
        try {
            // This returns null when the package is missing or has no launcher entry. Null is
            // turned into NameNotFoundException so both cases show the same toast.
            Intent i = manager.getLaunchIntentForPackage("com.instagram.android");
            if (i == null) {
                throw new PackageManager.NameNotFoundException();
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.toast_noAppFound),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  Function to show custom dialog
     * @param title dialog's title
     * @param Msg  dialog's message
     */
    public void showDialog(String title, String Msg){

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(Msg)
                .setCancelable(true)
                .setNeutralButton(context.getString(R.string.dialog_button_close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle(title)
                .setIcon(R.mipmap.ic_launcher);
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     *  Check the Network status
     * @param context a context
     * @return boolean value which is true if connection is established
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means no active network. "Connecting" also counts as available, so a request can
        // still fail right after this returns true.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     *  Validate the coped link
     *
     * @param link the coped link
     * @return boolean value which is true if it's valid
     */
    public boolean isValidUrl(String link){
        if(Patterns.WEB_URL.matcher(link).matches()) {
            return true;
        }


        return false;
    }
}
