/*
 * Builds the main screen and wires its three actions. On creation it fills the gallery list once
 * from GalleryLoader and hooks the paste button to paste(). paste() reads the clipboard through
 * ClipboardHelper and puts the text in the link view only after AppHelper accepts it as a link and
 * reports a network. The options menu opens the about or help dialog fragment, or calls
 * AppHelper.launchInstagram.
 */
package com.raltero.instadownloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltero.instadownloader.utils.AboutDialog;
import com.raltero.instadownloader.utils.AppHelper;
import com.raltero.instadownloader.utils.ClipboardHelper;
import com.raltero.instadownloader.utils.GalleryLoader;
import com.raltero.instadownloader.utils.HelpDialog;

import java.util.ArrayList;

/**
 * Main screen: a paste button that checks the copied link, the accepted link, and the gallery list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, so paste() relies on onCreate having run first.
     */
    private TextView link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        link = findViewById(R.id.link);

        ArrayList<String> mediaFiles = GalleryLoader.loadMediaFiles(this);
        ListView gallery = findViewById(R.id.gallery);
        // A null result from loadMediaFiles becomes an empty list, so the adapter always gets a
        // list. The gallery is filled only here, so files saved later do not appear until the
        // activity is created again.
        gallery.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                mediaFiles == null ? new ArrayList<String>() : mediaFiles));

        findViewById(R.id.paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paste();
            }
        });
    }

    private void paste() {
        AppHelper appHelper = new AppHelper(this);
        String text = new ClipboardHelper().getClipboardText(this);
        // The link is checked before the network, so invalid text shows the invalid-link dialog
        // even when offline. The link view changes only when both checks pass.
        if (!appHelper.isValidUrl(text)) {
            appHelper.showDialog(getString(R.string.dialog_invalidLink_title), getString(R.string.dialog_invalidLink));
        } else if (!appHelper.isNetworkAvailable(this)) {
            appHelper.showDialog(getString(R.string.dialog_noNetwork_title), getString(R.string.dialog_noNetwork));
        } else {
            link.setText(text);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to consume the click, and any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_about:
                new AboutDialog().show(getSupportFragmentManager(), "about");
                return true;
            case R.id.menu_help:
                new HelpDialog().show(getSupportFragmentManager(), "help");
                return true;
            case R.id.menu_instagram:
                new AppHelper(this).launchInstagram();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
