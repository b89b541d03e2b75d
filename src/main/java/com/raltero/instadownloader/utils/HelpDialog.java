package com.raltero.instadownloader.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltero.instadownloader.R;

/**
 * Help text dialog with the same close and cancel behaviour as the about box, but with the default
 * theme.
 */
public class HelpDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dialogView = inflater.inflate(R.layout.fragment_dialog_help, null);

        // Back key, an outside touch or the Close button all just cancel the dialog; nothing is
        // kept.
        Dialog helpDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setCancelable(true)
                .setTitle(getResources().getString(R.string.menu_help))
                .setNeutralButton(getString(R.string.dialog_button_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        helpDialog.setCanceledOnTouchOutside(true);
        // Full screen width; the height follows the inflated help layout.
        helpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Return the configured dialog
        return helpDialog;
    }
}
