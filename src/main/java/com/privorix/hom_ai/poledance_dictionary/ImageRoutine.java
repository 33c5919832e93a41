package com.privorix.hom_ai.poledance_dictionary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The images folder that SplashActivity stores under SETTINGS_CACH_DIR: the bundled pictures are
 * copied there on the first run, and the camera writes its photos there.
 */
public class ImageRoutine {

    /**
     * The default picture, as a uri that ImageView.setImageURI can show.
     */
    public static final String DEF_IMAGENAME = "android.resource://com.privorix.hom_ai.poledance_dictionary/drawable/def";

    private String CACH_DIR;

    public ImageRoutine(Context context) {
        CACH_DIR = context.getSharedPreferences(SplashActivity.APP_PREFERENCES, Context.MODE_PRIVATE)
                .getString(SplashActivity.SETTINGS_CACH_DIR, context.getFilesDir().toString());
    }

    /**
     * Where saveImageInit puts the picture of that name.
     */
    public String getImagePath(String imagename) {
        return CACH_DIR + "/" + imagename + ".png";
    }

    public void saveImageInit(String imagename, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(getImagePath(imagename));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new file in the images folder, for the camera to write its photo to.
     */
    public Uri generateFileUri() {
        return Uri.fromFile(new File(CACH_DIR, "photo_" + System.currentTimeMillis() + ".jpg"));
    }
}
