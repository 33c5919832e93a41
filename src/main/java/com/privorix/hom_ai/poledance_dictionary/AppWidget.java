/*
 * Drives a home-screen widget that shows either a random trick or the list of upcoming plans,
 * chosen per widget. The type is read from the "setting" preferences under WIDGET_TYPE plus the
 * widget id; the configuration activity writes it and onDeleted removes it. updateWidget builds
 * the RemoteViews for one widget. onUpdate and the FORCE_WIDGET_UPDATE broadcast both run it for
 * each widget id, and for the broadcast the manager is asked for all ids of this provider. Both
 * data helpers open a MyDataHelper and close it before returning.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Implementation of App Widget functionality.
 * App Widget Configuration implemented in {@link AppWidgetConfigureActivity AppWidgetConfigureActivity}
 */
public class AppWidget extends AppWidgetProvider {

    /**
     * A custom action; a broadcast with it makes onReceive refresh every widget of this provider.
     */
    public static String FORCE_WIDGET_UPDATE = "com.privorix.hom_ai.poledance_dictionaty.FORCE_WIDGET_UPDATE";

    /**
     * Static, so the configuration activity can call it right after saving a choice. A widget with
     * no stored type falls back to the trick view.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, SharedPreferences sp, int widgetId) {
                // Picked for both widget types; null while the trick table is empty.
                Trick trick = getTrick(context);
                    // Construct the RemoteViews object
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);

                String widgetType = sp.getString(AppWidgetConfigureActivity.WIDGET_TYPE + widgetId, AppWidgetConfigureActivity.WIDGET_TYPE_trick);

            switch (widgetType) {
                    case AppWidgetConfigureActivity.WIDGET_TYPE_plan: {

                        ArrayList<Plan> planList = getPlanList(context);
                        // Clears the preview image, which the plan view does not use.
                        views.setImageViewBitmap(R.id.iv_TrickPreview, null);

                        String text = "";
                        // Each plan adds three lines (title, date and a dash separator) under a
                        // heading and a blank line.
                        if (planList.size() > 0) {
                            text += context.getString(R.string._notif_plan_ticket);
                            text += "\n" + "\n";
                            for (int i = 0; i < planList.size(); i++) {
                                text += planList.get(i).getTitle() + "\n";
                                text += planList.get(i).getsDate() + "\n";
                                text += "-" + "\n";
                            }
                        } else {
                            text += context.getString(R.string._widget_not_traning);
                        }

                        views.setTextViewText(R.id.tv_TrickTitle, text);

                        Intent intentPlanList = new Intent(context, PlanListActivity.class);
                        intentPlanList.putExtra("wigetId", widgetId);
                        // The widget id as request code gives each widget its own PendingIntent.
                        // Flags 0 return an existing matching PendingIntent with its extras
                        // unchanged.
                        PendingIntent pIntent = PendingIntent.getActivity(context, widgetId, intentPlanList, 0);
                        views.setOnClickPendingIntent(R.id.tv_TrickTitle, pIntent);
                    }
                    break;
                    case AppWidgetConfigureActivity.WIDGET_TYPE_trick: {
                        // With no trick the widget keeps its layout until the next update.
                        if (trick == null) break;

                        int widgID[] = {widgetId};
                        LoaderToImageView loader = new LoaderToImageView(context, trick.getPreview());
                        loader.loadImageForWidget(views, R.id.iv_TrickPreview, widgID);

                        views.setTextViewText(R.id.tv_TrickTitle, trick.getTitle());

                        Intent intentTrick = new Intent(context, TrickActivity.class);
                        intentTrick.putExtra("trick", trick.getId());
                        // FLAG_CANCEL_CURRENT replaces this widget's earlier PendingIntent, so the
                        // id sent is the newly picked trick's.
                        PendingIntent pIntent = PendingIntent.getActivity(context, widgetId, intentTrick, PendingIntent.FLAG_CANCEL_CURRENT);
                        // The same intent is bound to the preview, both titles and the whole
                        // layout, so a tap anywhere opens the trick.
                        views.setOnClickPendingIntent(R.id.iv_TrickPreview, pIntent);
                        views.setOnClickPendingIntent(R.id.tv_TrickTitle, pIntent);
                        views.setOnClickPendingIntent(R.id.tv_title, pIntent);
                        views.setOnClickPendingIntent(R.id.widget_layout, pIntent);
                    }

                    break;
                }
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(widgetId, views);
    }

    private static Trick getTrick(Context context){
        MyDataHelper db = new MyDataHelper(context);
        ArrayList<Trick> trickList = db.selectAllTrick();
        // Before the app's first start there are no tricks to pick from.
        if (trickList.size() == 0) { db.close(); return null; }
        // A uniform pick over all tricks; the bound of nextInt is exclusive, so index runs from 0
        // to size-1.
        int index = new Random().nextInt(trickList.size());
        Trick trick = trickList.get(index);
        trickList.clear();
        db.close();
        return trick;
    }

    // Drops plans whose date lies before today; years count first, so today's plan stays. A plan
    // whose date is missing (a new plan not yet saved) or does not parse counts as today.
    private static ArrayList<Plan> getPlanList(Context context){
        MyDataHelper db = new MyDataHelper(context);
        ArrayList<Plan> planList = db.findAllPlan();
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        int i = 0;
        while (i < planList.size()) {
            Date date;
            try {
                date = new SimpleDateFormat("dd-MM-yyyy").parse(planList.get(i).getsDate());
            } catch (ParseException | NullPointerException pExc) {
                date = new Date();
            }
            calendar2.setTime(date);
            // The key year*1000+day-of-year orders days correctly because a day of year never
            // reaches 1000. Day 365 of year 10 gives 10365, below day 1 of year 11 at 11001, so
            // that plan is dropped. Only year and day are compared, so the hour and minute set
            // above do not change the result.
            if (calendar.get(Calendar.YEAR)*1000+calendar.get(Calendar.DAY_OF_YEAR)>calendar2.get(Calendar.YEAR)*1000+calendar2.get(Calendar.DAY_OF_YEAR))
            {planList.remove(i); continue;}
            // Reached only when the plan stays. After a removal the next plan has moved into index
            // i, so i must not advance.
            i++;
        }
        db.close();
        return planList;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetId) {
        // Perform this loop procedure for each App Widget that belongs to this provider
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        for (int appWidgetId: widgetId) {
            updateWidget(context, appWidgetManager, sp, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes each deleted widget's type key, so the preferences hold no entry for widgets
        // that are gone; commit writes synchronously.
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (int widgetId: appWidgetIds) {
                editor.remove(AppWidgetConfigureActivity.WIDGET_TYPE + widgetId);
            }
            editor.commit();
    }


    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first dispatches the standard widget actions to onUpdate and onDeleted.
        super.onReceive(context, intent);
        if (intent.getAction().equals(FORCE_WIDGET_UPDATE)) {
            updateAllWidget(context);
        }
    }

    /**
     * Unlike onUpdate it finds the widget ids itself, so it works from a bare broadcast.
     */
    public void updateAllWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, AppWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

        for (int widgetID : appWidgetIds) {
            updateWidget(context, appWidgetManager, sp, widgetID);
        }
    }
}
