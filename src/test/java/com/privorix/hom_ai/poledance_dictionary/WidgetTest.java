/*
 * Checks the home-screen widget from binding to deletion: the setup screen that chooses between a
 * trick and the plans, what each kind shows and opens, and the redraws that plan changes and
 * broadcasts bring. A widget's kind lives in the "setting" preferences under widget_type plus its
 * id, which tests read to check a save or write to switch a widget to plans. widget() binds a
 * widget after the app's first start and waits for its picture, day() builds dates as plans store
 * them, and clicked() returns what a click starts. Before each test Picasso's shared instance is
 * cleared so it is rebuilt for that test's app.
 */
package com.privorix.hom_ai.poledance_dictionary;

import static com.privorix.hom_ai.poledance_dictionary.PlanListActivityTest.text;
import static com.privorix.hom_ai.poledance_dictionary.TrickScreensTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The home-screen widget and its setup. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's widget manager creates widgets here and hands back their drawn views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final SharedPreferences settings = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
    private final MyDataHelper db = new MyDataHelper(app);

    /**
     * Picasso keeps one instance, made on the first app it meets, for the whole process; here each
     * test is a new app, whose widget manager Picasso must reach when a widget's picture arrives.
     */
    @Before
    public void picassoForThisApp() throws Exception {
        // getDeclaredField finds the field by that name and throws if Picasso has none;
        // setAccessible allows the write, and null as the target fits a static field.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * A widget of the app's provider, bound by the home screen after the app's start. The picture
     * of the trick it first shows comes through Picasso: it is waited for, so that it lands here
     * and not in a later test, where the widget no longer exists.
     */
    private int widget() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        // Created after SplashActivity, so the widget has a stored trick to show.
        int id = widgets.createWidget(AppWidget.class, R.layout.app_widget);
        assertShows(200, widgets.getViewFor(id).findViewById(R.id.iv_TrickPreview)); // Picasso brings it to 200 px wide
        return id;
    }

    private String widgetText(int id) {
        return text(widgets.getViewFor(id), R.id.tv_TrickTitle);
    }

    /** Today moved by that many years and days, as a plan stores it. */
    private static String day(int years, int days) {
        // Years go on before days: day(1, -1) is a year from today, then one day back.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // This text puts the day first, so ordering these strings as text would not order them by
        // date.
        return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
    }

    private Intent clicked(View view) {
        // Widget clicks start activities from the application, so the started intent is read from
        // its shadow.
        view.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void setupPreviewsTheChoiceThenSavesItDrawsTheWidgetAndReturnsItsId() throws Exception {
        int id = widget();
        // A plan for today, for the plan preview to list.
        db.addPlan(new Plan(0, "Leg day", day(0, 0), 0, 0, day(0, 0)));
        ActivityController<AppWidgetConfigureActivity> setup = Robolectric.buildActivity(AppWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        AppWidgetConfigureActivity activity = setup.get();
        RadioGroup choice = activity.findViewById(R.id.radioGroup);
        // Choosing the trick kind previews a trick and its picture at once, before anything is
        // saved.
        choice.check(R.id.radioButton1);
        assertEquals("Fireman spin", text(activity.findViewById(android.R.id.content), R.id.tv_text));
        assertShows(150, activity.findViewById(R.id.imageView));
        choice.check(R.id.radioButton2);
        // The plan kind previews plans as a title line followed by a date line.
        assertTrue(text(activity.findViewById(android.R.id.content), R.id.tv_text).contains("Leg day\n" + day(0, 0)));

        // Saving stores the kind, redraws the widget and answers with RESULT_OK and the same id
        // before finishing.
        activity.findViewById(R.id.add_button).performClick();
        assertEquals("plan", settings.getString("widget_type" + id, null));
        assertTrue(widgetText(id).contains("Leg day"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setupWithoutAWidgetIdClosesCancelled() {
        // Without a widget id in the intent the screen closes at once, cancelled.
        AppWidgetConfigureActivity activity = Robolectric.setupActivity(AppWidgetConfigureActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aTrickWidgetSetUpBeforeTheAppsFirstStartIsSavedWithoutATrick() {
        // No SplashActivity and no wait for a picture: the app has not started yet.
        int id = widgets.createWidget(AppWidget.class, R.layout.app_widget);
        AppWidgetConfigureActivity activity = Robolectric.buildActivity(AppWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.radioButton1);
        activity.findViewById(R.id.add_button).performClick();
        assertEquals("trick", settings.getString("widget_type" + id, null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theTrickWidgetShowsATrickThatOpensTheTrickScreen() throws Exception {
        int id = widget();
        String title = widgetText(id);
        Trick shown = null;
        // If several tricks share the title the last one wins; if none does, shown stays null and
        // getId() below throws.
        for (Trick trick : db.selectAllTrick()) {
            if (trick.getTitle().equals(title)) shown = trick;
        }
        // A click on the title opens TrickActivity with the shown trick's id under "trick".
        Intent open = clicked(widgets.getViewFor(id).findViewById(R.id.tv_TrickTitle));
        assertEquals(TrickActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(shown.getId(), open.getIntExtra("trick", -1));
    }

    @Test
    public void thePlanWidgetListsThePlansFromTodayOnAndOpensThePlansList() throws Exception {
        int id = widget();
        // Writing the kind directly switches this widget to plans.
        settings.edit().putString("widget_type" + id, "plan").commit();
        // Yesterday is before today, so it must be left out.
        db.addPlan(new Plan(0, "Yesterday", day(0, -1), 0, 0, ""));
        db.addPlan(new Plan(0, "Today", day(0, 0), 0, 0, ""));
        // a year on, a day earlier in the year, and a year back, a day later in the year
        db.addPlan(new Plan(0, "Next year", day(1, -1), 0, 0, ""));
        db.addPlan(new Plan(0, "Last year", day(-1, 1), 0, 0, ""));
        // FORCE_WIDGET_UPDATE redraws the widget; idling delivers the broadcast.
        app.sendBroadcast(new Intent(AppWidget.FORCE_WIDGET_UPDATE));
        shadowOf(Looper.getMainLooper()).idle();

        // After the heading and a blank line come only the plans from today on, Today before Next
        // year, each as title, date and a "-" line.
        assertEquals(app.getString(R.string._notif_plan_ticket) + "\n\nToday\n" + day(0, 0) + "\n-\nNext year\n" + day(1, -1) + "\n-\n", widgetText(id));
        // On a plan widget the same view opens the plans list instead.
        Intent open = clicked(widgets.getViewFor(id).findViewById(R.id.tv_TrickTitle));
        assertEquals(PlanListActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void savingAPlanAndClosingItsScreenRedrawTheWidgets() throws Exception {
        int id = widget();
        settings.edit().putString("widget_type" + id, "plan").commit();
        // addPlan returns the new id as a long; the screen takes it as an int under id_plan.
        long plan = db.addPlan(new Plan(0, "Leg day", day(0, 1), 0, 0, ""));
        ActivityController<PlanActivity> screen = Robolectric.buildActivity(PlanActivity.class,
                new Intent(app, PlanActivity.class).putExtra("id_plan", (int) plan)).setup();
        ((EditText) screen.get().findViewById(R.id.et_title)).setText("Arms day");
        // Saving redraws at once: the new title is there without idling the looper.
        shadowOf(screen.get()).clickMenuItem(R.id.action_save);
        assertTrue(widgetText(id).contains("Arms day"));

        db.deletePlan(db.findPlanById(plan));
        // Closing the screen redraws too; with its plan deleted nothing is left from today on, so
        // the no-training text shows.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string._widget_not_traning), widgetText(id));
    }

    @Test
    public void aNewPlanLeftUnsavedIsListedAsToday() throws Exception {
        int id = widget();
        settings.edit().putString("widget_type" + id, "plan").commit();
        // With no id_plan the screen starts a new plan, and it is closed without saving.
        ActivityController<PlanActivity> screen = Robolectric.buildActivity(PlanActivity.class).setup();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The new plan is expected first, its entry beginning with today's date right after the
        // heading.
        assertTrue(widgetText(id).startsWith(app.getString(R.string._notif_plan_ticket) + "\n\n" + day(0, 0) + "\n"));
    }

    @Test
    public void deletingAWidgetRemovesItsSavedType() throws Exception {
        int id = widget();
        settings.edit().putString("widget_type" + id, "plan").commit();
        // The broadcast names AppWidget by class and carries the deleted widget's id.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, AppWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Deletion removes the kind stored for that id.
        assertFalse(settings.contains("widget_type" + id));
    }
}
