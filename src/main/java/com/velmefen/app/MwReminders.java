package com.velmefen.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reminder engine store: persists schedule snapshots, owns the dedupe store,
 * and (re)arms the WorkManager ReminderWorker.
 */
public final class MwReminders {

    public static final String PREFS = "mw_reminders";
    public static final String KEY_SNAPSHOT = "schedule_json";
    public static final String KEY_FIRED = "fired_keys";
    public static final String KEY_FIRED_ORDER = "fired_order";

    private MwReminders() {}

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Persist the schedule snapshot, then arm the fallback scheduler. */
    public static void saveSnapshot(Context ctx, String json) {
        try {
            // Null is stored as an empty string, which readSnapshot callers treat as no snapshot.
            prefs(ctx).edit().putString(KEY_SNAPSHOT, json == null ? "" : json).apply();
            ensureScheduled(ctx);
        } catch (Exception ignored) {}
    }

    /** Drop the stored schedule snapshot. */
    public static void clearSnapshot(Context ctx) {
        try { prefs(ctx).edit().remove(KEY_SNAPSHOT).apply(); } catch (Exception ignored) {}
    }

    public static String readSnapshot(Context ctx) {
        try { return prefs(ctx).getString(KEY_SNAPSHOT, ""); } catch (Exception e) { return ""; }
    }

    public static boolean hasFired(Context ctx, String key) {
        try {
            Set<String> s = prefs(ctx).getStringSet(KEY_FIRED, null);
            return s != null && s.contains(key);
        } catch (Exception e) { return false; }
    }

    /** Record a fired key, keeping at most 200 entries: the earliest marks go first. */
    public static void markFired(Context ctx, String key) {
        try {
            SharedPreferences p = prefs(ctx);
            Set<String> s = p.getStringSet(KEY_FIRED, null);
            // The set returned by getStringSet must not be modified, so changes go to a copy.
            Set<String> copy = new HashSet<>(s == null ? new HashSet<String>() : s);
            // A key that is already present causes no write.
            if (copy.add(key)) {
                // A string set keeps no order, so the mark order is kept beside it; keys stored
                // before that order was kept count as the earliest.
                List<String> order = new ArrayList<>(copy);
                JSONArray marked = new JSONArray(p.getString(KEY_FIRED_ORDER, "[]"));
                for (int i = 0; i < marked.length(); i++) {
                    if (order.remove(marked.getString(i))) order.add(marked.getString(i));
                }
                order.remove(key);
                order.add(key);
                while (copy.size() > 200) { copy.remove(order.remove(0)); }
                p.edit().putStringSet(KEY_FIRED, copy)
                        .putString(KEY_FIRED_ORDER, new JSONArray(order).toString()).apply();
            }
        } catch (Exception ignored) {}
    }

    /** How many events the last snapshot carried. */
    public static int snapshotSize(Context ctx) {
        try {
            String json = readSnapshot(ctx);
            if (json.isEmpty()) return 0;
            JSONArray arr = new JSONObject(json).optJSONArray("events");
            return arr == null ? 0 : arr.length();
        } catch (Exception e) { return 0; }
    }

    /** Arm the periodic tick + a near-term one-time catch-up. Idempotent. */
    public static void ensureScheduled(Context ctx) {
        try {
            WorkManager wm = WorkManager.getInstance(ctx);
            PeriodicWorkRequest tick = new PeriodicWorkRequest.Builder(
                    ReminderWorker.class, 12, TimeUnit.HOURS).build();
            // KEEP leaves an existing periodic tick and its timing untouched, so repeated calls do
            // not reset the 12-hour cycle.
            wm.enqueueUniquePeriodicWork("mw-reminder-tick", ExistingPeriodicWorkPolicy.KEEP, tick);
            OneTimeWorkRequest once = new OneTimeWorkRequest.Builder(ReminderWorker.class)
                    .setInitialDelay(1, TimeUnit.MINUTES).build();
            // REPLACE restarts the one-minute catch-up on every call, so a burst of saves leads to
            // one run about a minute after the last save.
            wm.enqueueUniqueWork("mw-reminder-once", ExistingWorkPolicy.REPLACE, once);
        } catch (Exception ignored) {}
    }
}
