/*
 * Runs once at startup to choose the storage directory, fill the trick database from the bundled
 * XML and then hand over to MainActivity. On the first launch the directory is taken from mounted
 * external storage, or else from internal files, and saved in the "setting" preferences. Later
 * launches reuse the saved path. The preference keys are declared public so that the same names
 * can be used outside this class.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    private EditText tag_text;
    private String CACH_DIR;
    private String tag;
    private SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "setting";
    public static final String PREV_INIT = "init";
    public static final String SETTINGS_CACH_DIR = "cach_dir";
    public static final String SETTINGS_COMPLETE ="complete";
    public static final String SETTINGS_UNCOMPLETE="uncomplete";
    public static final String SETTINGS_TRAINING="training";
    public static final String SETTINGS_UNTRAINIG="untraining";
    public static final String SETTINGS_FAVORITE = "favorite";
    public static final String SETTINGS_UNFAVORITE = "unfavorite";
    public static final String SETTINGS_SL_1 = "sl_1";
    public static final String SETTINGS_SL_2 = "sl_2";
    public static final String SETTINGS_SL_3 = "sl_3";
    public static final String CURRENT_ITEM ="curent_item";
    private MyDataHelper db;
    private ImageRoutine imgRoutine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mSettings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CACH_DIR = this.getExternalFilesDir(null).toString();
        } else {
            CACH_DIR = this.getFilesDir().toString();
        }


        // PREV_INIT is written once the bundled images are copied below, so this first-run branch
        // runs on the first launch only.
        if (!mSettings.contains(PREV_INIT)) {
            SharedPreferences.Editor editor = mSettings.edit();
            // commit writes synchronously, so the chosen path is stored under SETTINGS_CACH_DIR
            // before the method continues.
            editor.putString(SETTINGS_CACH_DIR, CACH_DIR).commit();
        } else {
            // The saved path wins over the one just computed, which serves only as the default if
            // the key is missing.
            CACH_DIR = mSettings.getString(SETTINGS_CACH_DIR, CACH_DIR);
            imgRoutine = new ImageRoutine(this);
        }


        db = new MyDataHelper(this);


        ImageRoutine routine = new ImageRoutine(this);
        ArrayList<ArrayList> list_tricks;
        ArrayList<String> for_trick;
        LoaderTricksFromXml loaderTricksFromXml = new LoaderTricksFromXml(SplashActivity.this, routine);
        list_tricks = loaderTricksFromXml.getList();
        if (!mSettings.contains(PREV_INIT)) loaderTricksFromXml.initImageFile();

        // add tricks from the bundled XML that are not in the database yet (index 1 is the title)
        for (int i = 0; i < list_tricks.size(); i++) {
            for_trick = list_tricks.get(i);
            // Tricks are matched by title only, so an existing title is never added twice, but
            // changed XML for a known title is not applied.
            if( db.countByTitle(for_trick.get(1)) < 1) {
                db.addTrick(for_trick);
            }
        }

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        // finish removes the splash screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();

    }
}
