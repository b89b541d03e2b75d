/*
 * Lists the ImSave folder on external storage, newest first, creating the folder if absent, and
 * returns names ending in an accepted image or video suffix. Every listed file, matched or not, is
 * handed to MediaScanner for scanning.
 */
package com.raltero.instadownloader.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class GalleryLoader {

    private static String storageDir = Environment.getExternalStorageDirectory().getPath()+"/ImSave";




    public static ArrayList<String> loadMediaFiles(Context context) {
            File f = new File (storageDir);
            if (!f.exists())
            {
                Log.d("UT", "-----------  folder just created" );
                f.mkdir();
            }
             // Only regular files pass the filter; listFiles gives null when the path is not a
             // readable directory, and then null is returned.
             File[] images = f.listFiles((FileFilter) org.apache.commons.io.filefilter.FileFileFilter.FILE);
            if (images== null) {
                Log.d("UT", "----------- null no files" );
               return null;
            }

            Arrays.sort(images, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            String imgName[]= new String[images.length];
            for(int i=0; i<images.length; i++) {
                imgName[i]= images[i].getName();
            }

            ArrayList<String> imagesToDisplay = new ArrayList<>();

            for (String name : imgName) {
                // The suffix checks are case-sensitive: "a.jpg" and "b.JPEG" match, but "c.JPG"
                // does not.
                if (name.endsWith(".jpg")||name.endsWith(".png")||name.endsWith(".JPEG")
                        ||name.endsWith(".3gp")||name.endsWith(".mp4")||name.endsWith(".mov"))
                    imagesToDisplay.add(name);
            }
                for(int i =0; i < images.length; i++) {
                    new MediaScanner(context,images[i]);
            }

        return imagesToDisplay;

    }

}
