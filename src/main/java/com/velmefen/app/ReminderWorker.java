/*
 * WorkManager worker that MwReminders.ensureScheduled enqueues as a 12-hour periodic task and a
 * one-minute one-off task. It reads the reminder snapshot and checks each event with a non-empty
 * key and a positive fireAt. An event that has not fired yet and whose time has passed is posted
 * through MwNotifications.postReminder and then marked fired. An event more than 36 hours late is
 * only marked. A parse failure asks WorkManager to retry.
 */
package com.velmefen.app;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fallback scheduler: fires any snapshot event whose time has passed and
 * that isn't already in the dedupe store, posting it via MwNotifications.
 * Events older than STALE_AFTER_MS are marked fired without posting.
 */
public class ReminderWorker extends Worker {

    /**
     * 36 × 60 × 60 × 1000 = 129,600,000 ms. An event due 40 hours ago is marked fired without
     * being posted.
     */
    private static final long STALE_AFTER_MS = 36L * 60L * 60L * 1000L;

    public ReminderWorker(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    @Override
    public Result doWork() {
        try {
            Context ctx = getApplicationContext();
            String json = MwReminders.readSnapshot(ctx);
            if (json.isEmpty()) return Result.success();
            JSONObject root = new JSONObject(json);
            JSONArray events = root.optJSONArray("events");
            if (events == null) return Result.success();
            long now = System.currentTimeMillis();
            for (int i = 0; i < events.length(); i++) {
                JSONObject ev = events.optJSONObject(i);
                if (ev == null) continue;
                String key = ev.optString("key", "");
                long fireAt = ev.optLong("fireAt", 0);
                String channel = ev.optString("channel", "velmefen-reminders");
                String title = ev.optString("title", "VelmeFen");
                String body = ev.optString("body", "");
                if (key.isEmpty() || fireAt <= 0) continue;
                // The key is checked against the dedupe store before the time, so an event that
                // has already fired never posts again, even on a retry.
                if (MwReminders.hasFired(ctx, key)) continue;
                if (fireAt > now) continue;
                if (now - fireAt > STALE_AFTER_MS) {
                    MwReminders.markFired(ctx, key);
                    continue;
                }
                MwNotifications.ensureChannels(ctx);
                MwNotifications.postReminder(ctx, channel, title, body);
                MwReminders.markFired(ctx, key);
            }
            return Result.success();
        } catch (Exception e) {
            // Only an exception thrown outside the helpers reaches here, such as a malformed
            // snapshot. Events handled earlier in this run are already marked, so a retry skips
            // them.
            return Result.retry();
        }
    }
}
