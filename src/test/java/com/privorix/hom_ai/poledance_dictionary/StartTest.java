/*
 * Runs SplashActivity twice on a fresh install and checks what the first run leaves behind: the
 * trick rows, their picture files, the init preference and the dictionary list. The second run
 * must not add the bundled tricks again.
 */
package com.privorix.hom_ai.poledance_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

/** The launcher copies the bundled tricks and their pictures, then opens the dictionary. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartLoadsTheBundledTricksOnceAndOpensTheDictionary() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen closes itself once it has started the dictionary.
        assertTrue(splash.get().isFinishing());
        // A second start must find the init flag and load nothing more, which the count of 3 below
        // checks.
        Robolectric.buildActivity(SplashActivity.class).setup();

        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Trick> tricks = new MyDataHelper(app).selectAllTrick();
        assertEquals(3, tricks.size());
        for (Trick trick : tricks) {
            // Each preview path must name a picture file that was written and is not empty.
            assertTrue(trick.getPreview(), new File(trick.getPreview()).length() > 0);
        }
        assertTrue(app.getSharedPreferences(SplashActivity.APP_PREFERENCES, 0).getBoolean(SplashActivity.PREV_INIT, false));

        // The dictionary is started with the intent the splash screen sent.
        ListView list = Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.lv_trick);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            String title = ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
            System.out.println("MainActivity shows: " + title);
            // Rows follow the order selectAllTrick returns, which is by id.
            assertEquals(tricks.get(i).getTitle(), title);
        }
    }
}
