/*
 * Shows the setup screen when a widget is placed: the user picks trick or plan in a radio group,
 * sees a preview and confirms with the add button. onCreate loads data, sets a cancelled result,
 * wires the views and reads the widget id; it finishes at once if no valid id came. The click
 * listener saves the choice in the "setting" preferences under WIDGET_TYPE plus the widget id, the
 * key AppWidget reads. It then refreshes the widget through AppWidget.updateWidget and returns
 * RESULT_OK with the id. The preview listener only changes what this screen shows.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * The configuration screen for the {@link AppWidget AppWidget} AppWidget.
 */
public class AppWidgetConfigureActivity extends Activity {


    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id; the stored key and the
     * result both depend on it.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    Intent resultValue;
    private Tracker mTracker;
    Trick trick = null;
    Plan plan = null;
    ArrayList<Plan> planList;

    /**
     * Key prefix: the full key is this plus the widget id, so widget 7 uses widget_type7 and each
     * widget has its own entry.
     */
    public static final String WIDGET_TYPE = "widget_type";
    public static final String WIDGET_TYPE_trick = "trick";
    public static final String WIDGET_TYPE_plan = "plan";

    ImageView imageView;
    TextView tv_text;
    RadioGroup rg;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Context context = AppWidgetConfigureActivity.this;
            SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // Any button other than radioButton2, or none checked, stores trick.
            if(rg.getCheckedRadioButtonId() == R.id.radioButton2){
               editor.putString(WIDGET_TYPE + widgetId, WIDGET_TYPE_plan);
            } else {
                editor.putString(WIDGET_TYPE + widgetId, WIDGET_TYPE_trick);
            }
                // commit writes synchronously, before the widget is built below.
                editor.commit();

            // It is the responsibility of the configuration activity to update the app widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Passing the same preferences object lets updateWidget read the type just stored.
            AppWidget.updateWidget(context, appWidgetManager, sp, widgetId);

            // Make sure we pass back the original appWidgetId
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Replaces the cancelled result set in onCreate, so the host keeps the widget.
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radioButton1:{
                        // trick is null while the trick table is empty (before the app's first
                        // start); then there is no preview.
                        if (trick == null) break;
                        LoaderToImageView loader = new LoaderToImageView(AppWidgetConfigureActivity.this, trick.getPreview());
                        // The preview height is the element_img_height dimension in pixels.
                        int heigh = getResources().getDimensionPixelSize(R.dimen.element_img_height);
                        loader.loadImage(imageView,0,heigh);
                        tv_text.setText(trick.getTitle());
                    } break;
                    case R.id.radioButton2: {
                        imageView.setImageBitmap(null);
                        tv_text.setText(R.string._notif_plan_ticket);
                        tv_text.append("\n\n");
                        // Lists every plan from the database, past ones included; the widget
                        // itself drops plans dated before today.
                        for (int i = 0; i < planList.size(); i++) {
                            tv_text.append(planList.get(i).getTitle() + "\n");
                            tv_text.append(planList.get(i).getsDate() + "\n");
                            tv_text.append("-" + "\n");
                        }
                    } break;
                }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        MyDataHelper db = new MyDataHelper(this);
        ArrayList<Trick> trickList = db.selectAllTrick();
        planList = db.findAllPlan();

        // trick holds the first trick, not a random one as the widget shows; it stays null when
        // there are none.
        if (trickList.size() > 0) {
            trick = db.selectAllTrick().get(0);
            trickList.clear();
        }

       // plan holds the first plan; planList keeps all of them for the plan preview.
       if (planList.size() > 0) { plan = db.findAllPlan().get(0);}

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Set before the layout, so leaving early, by back or by the finish below, reports a
        // cancel.
        setResult(RESULT_CANCELED, resultValue);

        setContentView(R.layout.app_widget_configure);
        imageView = (ImageView)findViewById(R.id.imageView);
        tv_text = (TextView) findViewById(R.id.tv_text);
        rg = (RadioGroup) findViewById(R.id.radioGroup);
        rg.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Listeners are attached before widgetId is read; neither fires until the user acts, and
        // by then onCreate has set it.
        findViewById(R.id.add_button).setOnClickListener(mOnClickListener);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a valid id the screen closes with the cancelled result.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        } else {
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            mTracker = application.getDefaultTracker();
        }
    }
}
