/*
 * Runs the app once under Robolectric and prints what a user would meet: the launched activity, a
 * placed widget and its taps, the notification channels, and the reminder works. Each step uses
 * the state the earlier ones left. The snapshot is pushed before the widget exists, and the
 * activity's onCreate creates the channels and works printed at the end.
 */
package com.velmefen.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The app's start under Robolectric, which stands in for Android: run by name, not as a test
 * (see the README). -Dsnapshot=JSON stores a widget snapshot through pushAll first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String snapshot = System.getProperty("snapshot");
        // Without the property no snapshot is stored, and the widget renders without data.
        if (snapshot != null) MoneyWidgetProvider.pushAll(app, snapshot);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        System.out.println("Started " + launch.getComponent().getShortClassName());

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(MoneyWidgetProvider.class, R.layout.money_widget));
        Drawable bg = widget.findViewById(R.id.widget_body).getBackground();
        // A ColorDrawable prints as #AARRGGBB; any other drawable prints the name of the resource
        // it was created from.
        System.out.println("Widget background: " + (bg instanceof ColorDrawable
                ? String.format("#%08X", ((ColorDrawable) bg).getColor())
                : app.getResources().getResourceEntryName(shadowOf(bg).getCreatedFromResId())));
        // Only visible views are printed, so whichever of the data and placeholder groups is
        // hidden does not appear.
        printShown(widget);
        for (int id : new int[] {R.id.widget_add, R.id.widget_body}) {
            // Each click starts one activity, and getNextStartedActivity removes that intent, so
            // each pass reads its own; mw_open prints null where the extra is absent.
            widget.findViewById(id).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            System.out.println("Tap " + app.getResources().getResourceEntryName(id) + " -> "
                    + opened.getComponent().getShortClassName() + " mw_open=" + opened.getStringExtra("mw_open"));
        }

        for (NotificationChannel ch : app.getSystemService(NotificationManager.class).getNotificationChannels()) {
            System.out.println("Channel " + ch.getId() + " importance=" + ch.getImportance());
        }
        for (String name : new String[] {"mw-reminder-tick", "mw-reminder-once"}) {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()) {
                System.out.println("Work " + name + " " + info.getState());
            }
        }
    }

    /**
     * A depth-first walk that skips an invisible view together with its whole subtree. Each shown
     * TextView prints its id name padded to 22 characters, its quoted text padded to 12, and its
     * colour as eight hex digits.
     */
    private static void printShown(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            System.out.println(String.format("  %-22s %-12s #%08X", v.getResources().getResourceEntryName(v.getId()),
                    "\"" + t.getText() + "\"", t.getCurrentTextColor()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printShown(((ViewGroup) v).getChildAt(i));
        }
    }
}
