/*
 * Drives the trick details dialog and the screens that open it under Robolectric, checking its
 * texts, check boxes, favourite star and which picture Picasso loads. Pictures are told apart by
 * the height they end up with: trick() writes PNGs of different widths, show() opens the dialog
 * for such a trick on a new MainActivity, and assertShows() waits for the expected height while
 * arrow clicks or swipe() gestures move between pictures. Tests that read the stored tricks start
 * SplashActivity first, and assertShows is also used by WidgetTest.
 */
package com.privorix.hom_ai.poledance_dictionary;

import static com.privorix.hom_ai.poledance_dictionary.PlanListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/** The dictionary, a trick's details and the trick screen. */
@RunWith(RobolectricTestRunner.class)
public class TrickScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A trick whose pictures are 10 px high and 10, 20, ... px wide, so each shows at its own height. */
    private Trick trick(int sl, int pictures) throws Exception {
        // Picture i is 10*i by 10 px, so three pictures are 10, 20 and 30 px wide; the first fills
        // the 150 px height and the wider ones come out 96 and 64 px high, the 3:2 ratio of 30 to
        // 20.
        ArrayList<HashMap<String, String>> resources = new ArrayList<>();
        for (int i = 1; i <= pictures; i++) {
            File file = new File(app.getCacheDir(), "picture" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so quality 100 has no effect; the stream is closed before the path
            // is stored so the file is complete when Picasso reads it.
            Bitmap.createBitmap(10 * i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            HashMap<String, String> resource = new HashMap<>();
            resource.put("uri", file.getPath());
            // Every picture has preview "0", yet the dialog is expected to open on picture 1.
            resource.put("preview", "0");
            resources.add(resource);
        }
        // Only the level and the pictures vary between calls; the other arguments are fixed, so
        // the texts and check states the tests expect come from here.
        return new Trick(5, "Ayesha", sl, 1, "inverts", "Hold the pole upside down.", 1, 0, resources);
    }

    private View show(Trick trick) {
        TrickDialogFragment fragment = new TrickDialogFragment();
        // The trick is set before show() so it is in place when the looper runs the fragment's
        // creation.
        fragment.setTrick(trick);
        fragment.show(Robolectric.setupActivity(MainActivity.class).getSupportFragmentManager(), "trickDialog");
        // show() only commits a transaction; idling the main looper runs it, so getDialog() is not
        // null below.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getDialog().getWindow().getDecorView();
    }

    /** Waits for Picasso to put a picture of that height on the view (the 150 px high picture view fits them). */
    static void assertShows(int height, View view) throws InterruptedException {
        ImageView image = (ImageView) view;
        // Up to 200 rounds, each moving Robolectric's clock 250 ms to deliver Picasso's result and
        // sleeping 10 ms of real time for its worker threads, so a picture that never comes fails
        // after about 2 s of sleep.
        for (int i = 0; i < 200 && shownHeight(image) != height; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        // Reached on a match or when the rounds run out; in the second case this reports both
        // heights.
        assertEquals(height, shownHeight(image));
    }

    private static int shownHeight(ImageView image) {
        // No drawable counts as height 0, so assertShows(0, ...) passes at once; a drawable that
        // is not a BitmapDrawable fails on the cast.
        return image.getDrawable() == null ? 0 : ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight();
    }

    private void swipe(View view, float from, float to) {
        long down = SystemClock.uptimeMillis();
        // Three events with one down time and 20 ms apart make one gesture; the move lies at the
        // midpoint, 85 for a swipe from 150 to 20, and y stays at 50.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, to, 50, 0));
        // Runs what the gesture posted, such as the picture change, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDictionaryListsEveryTrickAndOpensItsDetailsAndThePlans() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.lv_trick);
        // Robolectric lays out no list rows by itself; populateItems builds them so getChildAt
        // works.
        shadowOf(list).populateItems();
        assertEquals(3, list.getCount());
        assertEquals("Climb", text(list.getChildAt(2), R.id.tv_title));
        assertEquals("Beginner", text(list.getChildAt(2), R.id.tv_rating));
        // This picture comes from the stored trick, not from trick().
        assertShows(64, list.getChildAt(2).findViewById(R.id.iv_img));

        // The click opens the details through a fragment transaction, which the idle below
        // commits.
        shadowOf(list).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment details = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("trickDialog");
        assertEquals("Climb", text(details.getDialog().getWindow().getDecorView(), R.id.TV_Title));

        shadowOf(activity).clickMenuItem(R.id.action_plans);
        // getNextStartedActivity reads the started intent without running PlanListActivity.
        assertEquals(PlanListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsShowTheTrickAndItsFirstPicture() throws Exception {
        View details = show(trick(3, 2));
        assertEquals("Ayesha", text(details, R.id.TV_Title));
        assertEquals("inverts", text(details, R.id.TV_tag));
        assertEquals("Advanced", text(details, R.id.TV_sl));
        assertTrue(((CheckBox) details.findViewById(R.id.CB_complete)).isChecked());
        assertFalse(((CheckBox) details.findViewById(R.id.CB_training)).isChecked());
        ImageView star = details.findViewById(R.id.IV_favorites);
        assertEquals(android.R.drawable.star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("Hold the pole upside down.", text(details, R.id.TV_content));
        assertShows(150, details.findViewById(R.id.iv_image));
    }

    @Test
    public void theArrowsPageThePicturesAndStopAtEitherEnd() throws Exception {
        View details = show(trick(1, 3));
        View picture = details.findViewById(R.id.iv_image);
        View prev = details.findViewById(R.id.iv_prev);
        View next = details.findViewById(R.id.iv_next);
        // On the first picture prev has nowhere to go, so the first picture stays.
        prev.performClick();
        assertShows(150, picture);
        next.performClick();
        assertShows(96, picture);
        // From the second of three pictures one click reaches the third and the next has nowhere
        // to go.
        next.performClick();
        next.performClick();
        assertShows(64, picture);
        prev.performClick();
        assertShows(96, picture);

        // With one picture neither arrow changes what is shown.
        View single = show(trick(1, 1));
        single.findViewById(R.id.iv_next).performClick();
        single.findViewById(R.id.iv_prev).performClick();
        assertShows(150, single.findViewById(R.id.iv_image));
    }

    @Test
    public void aSwipeLeftShowsTheNextPictureAndASwipeRightThePreviousOne() throws Exception {
        View details = show(trick(1, 3));
        View picture = details.findViewById(R.id.iv_image);
        assertShows(150, picture);
        // A swipe from x 150 to 20 goes left, to the next picture; the one after goes back.
        swipe(picture, 150, 20);
        assertShows(96, picture);
        swipe(picture, 20, 150);
        assertShows(150, picture);
        // a swipe goes on from the picture the arrows reached
        details.findViewById(R.id.iv_next).performClick();
        swipe(picture, 150, 20);
        // The arrow had reached the second picture, so this swipe lands on the third.
        assertShows(64, picture);
    }

    @Test
    public void theTrickScreenShowsTheTrickItIsGiven() {
        Robolectric.setupActivity(SplashActivity.class);
        // Index 1 of the stored tricks is expected to be Chair spin; only its id travels, in the
        // "trick" extra.
        Trick chair = new MyDataHelper(app).selectAllTrick().get(1);
        TrickActivity activity = Robolectric.buildActivity(TrickActivity.class,
                new Intent(app, TrickActivity.class).putExtra("trick", chair.getId())).setup().get();
        // TrickActivity shows the dialog through a transaction that this idle runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment details = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("trickDialog");
        assertEquals("Chair spin", text(details.getDialog().getWindow().getDecorView(), R.id.TV_Title));
    }
}
