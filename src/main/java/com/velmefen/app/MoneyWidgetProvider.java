/*
 * Renders a home-screen widget from a JSON snapshot string. pushAll saves the snapshot in a
 * private preferences file, or removes it when the string is null or empty, and then redraws every
 * placed instance. onUpdate, which the system calls, reads that saved snapshot back and redraws
 * with it. buildViews attaches the two tap targets, applies the light palette when the theme is
 * "light", fills six text fields when hasData is true, and switches between the data block and the
 * placeholder. Missing or unparsable JSON always leads to the placeholder.
 */
package com.velmefen.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONObject;

/**
 * Home-screen VelmeFen widget.
 */
public class MoneyWidgetProvider extends AppWidgetProvider {

    /**
     * pushAll writes this preferences file and key, and onUpdate reads them, so the two must stay
     * in step.
     */
    static final String PREFS = "mw_widget";
    static final String KEY_SNAPSHOT = "snapshot";

    // Light-theme palette.
    private static final int LIGHT_BRAND = 0xFF15803D;
    private static final int LIGHT_LABEL = 0xFF64748B;   // Deep Slate
    private static final int LIGHT_VALUE = 0xFF0F172A;
    private static final int LIGHT_TODAY = 0xFFDC2626;
    private static final int LIGHT_NET   = 0xFF16A34A;
    private static final int LIGHT_PH_SEP = 0xFF94A3B8;

    /**
     * Overrides the background and the text colours only when the snapshot's theme is "light"; for
     * any other theme the layout's own colours stay.
     */
    private static void applyLightPalette(RemoteViews v) {
        v.setInt(R.id.widget_body, "setBackgroundResource", R.drawable.widget_bg_light);
        v.setTextColor(R.id.widget_brand, LIGHT_BRAND);
        v.setTextColor(R.id.widget_balance_label, LIGHT_LABEL);
        v.setTextColor(R.id.widget_balance, LIGHT_VALUE);
        v.setTextColor(R.id.widget_today_label, LIGHT_LABEL);
        v.setTextColor(R.id.widget_today, LIGHT_TODAY);
        v.setTextColor(R.id.widget_net_label, LIGHT_LABEL);
        v.setTextColor(R.id.widget_net, LIGHT_NET);
        v.setTextColor(R.id.widget_ph_brand, LIGHT_VALUE);
        v.setTextColor(R.id.widget_ph_sep, LIGHT_PH_SEP);
        v.setTextColor(R.id.widget_ph_plus, LIGHT_NET);
    }

    static RemoteViews buildViews(Context ctx, String json) {
        RemoteViews v = new RemoteViews(ctx.getPackageName(), R.layout.money_widget);

        // + Add button -> open the app on quick-add
        PendingIntent addPi = PendingIntent.getActivity(ctx, 41,
                new Intent(ctx, MainActivity.class).putExtra("mw_open", "add")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The request codes 41 and 42 keep the two PendingIntents apart. Both target MainActivity,
        // and extras do not make intents distinct, so a shared code would let FLAG_UPDATE_CURRENT
        // merge them into one.
        v.setOnClickPendingIntent(R.id.widget_add, addPi);

        // Rest of area -> open app
        PendingIntent openPi = PendingIntent.getActivity(ctx, 42,
                new Intent(ctx, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        v.setOnClickPendingIntent(R.id.widget_body, openPi);

        // Stays false unless the JSON parses and explicitly carries hasData true, so a snapshot
        // without that field shows the placeholder.
        boolean hasData = false;
        try {
            if (json != null && !json.isEmpty()) {
                JSONObject o = new JSONObject(json);
                hasData = o.optBoolean("hasData", false);
                // theme first, then values
                if ("light".equals(o.optString("theme", "dark"))) applyLightPalette(v);
                if (hasData) {
                    v.setTextViewText(R.id.widget_balance_label, o.optString("balanceLabel", ""));
                    v.setTextViewText(R.id.widget_balance, o.optString("balance", ""));
                    v.setTextViewText(R.id.widget_today_label, o.optString("todayLabel", ""));
                    v.setTextViewText(R.id.widget_today, o.optString("today", ""));
                    v.setTextViewText(R.id.widget_net_label, o.optString("netLabel", ""));
                    v.setTextViewText(R.id.widget_net, o.optString("net", ""));
                }
            }
        } catch (Exception ignored) {
            // A JSONException from malformed input lands here and the placeholder is shown. The
            // light palette may already have been applied by then.
            hasData = false;
        }

        // Exactly one of the data block and the placeholder is visible, for example hasData true
        // shows the data block and hides the placeholder.
        v.setViewVisibility(R.id.widget_data, hasData ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.widget_placeholder, hasData ? View.GONE : View.VISIBLE);
        return v;
    }

    /** Stores the snapshot (or clears it when empty) and refreshes every placed widget. */
    public static void pushAll(Context ctx, String json) {
        try {
            SharedPreferences p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // Removing the key, rather than storing an empty string, makes a later onUpdate read
            // null and draw the placeholder.
            if (json != null && !json.isEmpty()) p.edit().putString(KEY_SNAPSHOT, json).apply();
            else p.edit().remove(KEY_SNAPSHOT).apply();
        } catch (Exception ignored) {}
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
            ComponentName cn = new ComponentName(ctx, MoneyWidgetProvider.class);
            int[] ids = mgr.getAppWidgetIds(cn);
            // With no placed widgets, no views are built at all.
            if (ids != null && ids.length > 0) mgr.updateAppWidget(ids, buildViews(ctx, json));
        } catch (Exception ignored) {}
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager mgr, int[] ids) {
        String json = null;
        // If the read fails, json stays null and buildViews falls back to the placeholder.
        try { json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SNAPSHOT, null); }
        catch (Exception ignored) {}
        // Every id passed in gets the same RemoteViews.
        mgr.updateAppWidget(ids, buildViews(ctx, json));
    }
}
