/*
 * Exercises, each as a caller would, the trick-picking dialog, the adapter behind the editable
 * picture rows, the cache-to-files mover and the filter lists built from settings. MediaScanner is
 * registered under the media store's authority so the photo button gets a known content uri back,
 * and row() and click() build picture rows and press a button on one, rebuilding the list's views
 * around the press. Tests that list stored tricks start SplashActivity first so the three tricks
 * are there.
 */
package com.privorix.hom_ai.poledance_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** The parts no screen of the app starts yet, each as its caller would use it. */
@RunWith(RobolectricTestRunner.class)
public class UncalledPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media scanner, which turns the camera's output file into a content uri for an app of target 23. */
    public static class MediaScanner extends ContentProvider {
        /**
         * thePictureRowsAddDeletePreviewPickAndTakeAPhoto compares the camera intent's output
         * against this uri.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/file/1");

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created; the other operations answer only null
            // or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static HashMap<String, String> row(String uri, String preview) {
        // A row is three entries: uri, preview ("1" marks the previewed row) and type.
        HashMap<String, String> row = new HashMap<>();
        row.put("uri", uri);
        row.put("preview", preview);
        row.put("type", "");
        return row;
    }

    private static void click(ListView list, int row, int button) {
        // Rows exist only after populateItems; the second call rebuilds them so later lookups see
        // the adapter's changed data.
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(button).performClick();
        shadowOf(list).populateItems();
    }

    @Test
    public void theChooseTricksDialogShowsTheGivenTricksAndKeepsTheCheckedOnes() {
        Robolectric.setupActivity(SplashActivity.class);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ArrayList<Trick> tricks = new MyDataHelper(app).selectAllTrick();
        ChoiceTrickDialogFragment shown = new ChoiceTrickDialogFragment();
        // The dialog gets its tricks only through setArray, before it is shown.
        shown.setArray(tricks);
        shown.show(screen.get().getSupportFragmentManager(), "choose");
        shadowOf(Looper.getMainLooper()).idle();
        // a turn of the screen re-creates the dialog, which lists the same tricks
        MainActivity activity = screen.recreate().get();
        // The fragment manager re-created the fragment under the same tag; this is a new instance,
        // not the one shown above.
        ChoiceTrickDialogFragment dialog = (ChoiceTrickDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choose");
        ListView list = dialog.getDialog().findViewById(R.id.lv_trick);
        shadowOf(list).populateItems();
        // All three tricks are still listed after the re-creation.
        assertEquals(3, list.getChildCount());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_check)).setChecked(true);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, resourcesData holds only the checked tricks, here row 1 alone.
        assertEquals(1, dialog.resourcesData.size());
        assertEquals("Chair spin", dialog.resourcesData.get(0).getTitle());

        // A second dialog, closed with Cancel, is expected to leave the fragment manager once the
        // looper idles.
        ChoiceTrickDialogFragment cancelled = new ChoiceTrickDialogFragment();
        cancelled.setArray(tricks);
        cancelled.show(activity.getSupportFragmentManager(), "cancelled");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) cancelled.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("cancelled"));
    }

    @Test
    public void thePictureRowsAddDeletePreviewPickAndTakeAPhoto() {
        // MediaScanner must be registered before the photo button is pressed, as that is where its
        // uri comes from.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row("/pictures/a.png", "1"));
        rows.add(row("/pictures/b.png", "0"));
        // The adapter changes the rows list it is given: every check below reads rows directly.
        ResoursecAdapter adapter = new ResoursecAdapter(activity, R.layout.layout_row_add_element, rows);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        shadowOf(list).populateItems();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.CB_prev)).isChecked());

        // Adding appends a default row at the end, not after row 0, and leaves row 0's preview as
        // it was.
        click(list, 0, R.id.IV_add);
        assertEquals(3, rows.size());
        assertEquals(ImageRoutine.DEF_IMAGENAME, rows.get(2).get("uri"));
        assertEquals("1", rows.get(0).get("preview"));
        // Deleting row 0, the previewed one, is expected to leave all three rows, while deleting
        // the added row 2 below drops one.
        click(list, 0, R.id.IV_del);
        assertEquals(3, rows.size());
        click(list, 2, R.id.IV_del);
        assertEquals(2, rows.size());

        ((CheckBox) list.getChildAt(1).findViewById(R.id.CB_prev)).setChecked(true);
        // Checking row 1's box moves the preview: row 0 becomes "0", row 1 "1", and row 0's box
        // clears in the rebuilt rows, so one row is previewed at a time.
        shadowOf(list).populateItems();
        assertEquals("0", rows.get(0).get("preview"));
        assertEquals("1", rows.get(1).get("preview"));
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.CB_prev)).isChecked());

        ShadowActivity shadow = shadowOf(activity);
        // The picture button starts, for a result, a chooser for any image type.
        click(list, 0, R.id.IV_pic);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        assertEquals("image/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The photo button starts the camera with SCANNED as its output, while getUri() names a
        // file in the app's files folder.
        click(list, 1, R.id.IV_photo);
        ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        assertEquals(MediaScanner.SCANNED, photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(app.getFilesDir().getPath(), new File(adapter.getUri().getPath()).getParent());

        // The test expects row 1's uri to change although 0 is passed; row 1 is where the photo
        // button was last pressed.
        adapter.setItemData(0, row("/pictures/photo.png", "0"));
        assertEquals("/pictures/photo.png", rows.get(1).get("uri"));
        // deleteEmpty drops the row added with a blank uri, leaving two.
        rows.add(row("", "0"));
        adapter.deleteEmpty();
        assertEquals(2, rows.size());
    }

    @Test
    public void moveFromCachMovesEveryCachedFileIntoTheFilesFolders() throws Exception {
        // createNewFile returns false if the file already exists, which would stop the test here.
        assertTrue(new File(app.getExternalCacheDir(), "external.png").createNewFile());
        assertTrue(new File(app.getCacheDir(), "internal.png").createNewFile());
        // Each file goes to the matching files folder, external to external and internal to
        // internal, and leaves its cache folder.
        new CopyFiles(app).moveFromCach();
        assertTrue(new File(app.getExternalFilesDir(null), "external.png").exists());
        assertTrue(new File(app.getFilesDir(), "internal.png").exists());
        assertFalse(new File(app.getExternalCacheDir(), "external.png").exists());
        assertFalse(new File(app.getCacheDir(), "internal.png").exists());
    }

    @Test
    public void theFilterListsFollowTheSettings() {
        // Mode 0 is MODE_PRIVATE; where reads these settings on each call, so the edits below
        // change its answers without building a new one.
        SharedPreferences settings = app.getSharedPreferences(SplashActivity.APP_PREFERENCES, 0);
        Utility.PrefToWhere where = new Utility.PrefToWhere(settings);
        assertEquals("1, 2, 3", where.getSlWhere());
        assertEquals("0, 1", where.getCompleteWhere());

        // Levels 1 and 2 and one side of each yes/no pair switched off leave one value per list.
        settings.edit().putBoolean(SplashActivity.SETTINGS_SL_1, false).putBoolean(SplashActivity.SETTINGS_SL_2, false)
                .putBoolean(SplashActivity.SETTINGS_UNCOMPLETE, false).putBoolean(SplashActivity.SETTINGS_FAVORITE, false)
                .putBoolean(SplashActivity.SETTINGS_UNTRAINIG, false).commit();
        assertEquals("3", where.getSlWhere());
        assertEquals("1", where.getCompleteWhere());
        assertEquals("0", where.getFavoritesWhere());
        assertEquals("1", where.getTrainingWhere());

        // Now every option of each group is off, and each list is expected to fall back to all its
        // values rather than none.
        settings.edit().putBoolean(SplashActivity.SETTINGS_SL_3, false).putBoolean(SplashActivity.SETTINGS_COMPLETE, false)
                .putBoolean(SplashActivity.SETTINGS_UNFAVORITE, false).putBoolean(SplashActivity.SETTINGS_TRAINING, false).commit();
        assertEquals("1, 2, 3", where.getSlWhere());
        assertEquals("0, 1", where.getCompleteWhere());
        assertEquals("0, 1", where.getFavoritesWhere());
        assertEquals("0, 1", where.getTrainingWhere());

        // Level 3 and complete back on would narrow two lists again, but after
        // setFilterFlag(false) every list holds all values whatever the settings say.
        settings.edit().putBoolean(SplashActivity.SETTINGS_SL_3, true).putBoolean(SplashActivity.SETTINGS_COMPLETE, true).commit();
        where.setFilterFlag(false);
        assertEquals("1, 2, 3", where.getSlWhere());
        assertEquals("0, 1", where.getCompleteWhere());
        assertEquals("0, 1", where.getFavoritesWhere());
        assertEquals("0, 1", where.getTrainingWhere());
    }
}
