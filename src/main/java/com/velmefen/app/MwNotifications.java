package com.velmefen.app;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Notification channels and posting helpers: the reminder and alert channels
 * plus a quiet in-progress channel for live task progress.
 */
public final class MwNotifications {

    /**
     * Channel settings are kept per id. Renaming an id creates a new channel, and the user's
     * settings stay on the old one.
     */
    public static final String CH_FINANCIAL = "mw-financial";   // bills, EMI and DPS reminders
    public static final String CH_PLANNING  = "mw-planning";     // budgets, savings
    public static final String CH_SYSTEM    = "mw-system";       // backups, summaries
    public static final String CH_PROGRESS  = "mw-progress";     // live in-progress, silent/ongoing

    private MwNotifications() {}

    /** Create all channels (idempotent). */
    public static void ensureChannels(Context ctx) {
        // Channels exist only from API 26. Below that, the channel id given to the builder is
        // ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;

        // loan due-date reminder channel
        NotificationChannel legacy = new NotificationChannel(
                "velmefen-reminders", "VelmeFen reminders", NotificationManager.IMPORTANCE_DEFAULT);
        // This id has no constant, but postReminder uses it as the fallback and ReminderWorker
        // uses it as the default channel. All three strings must stay identical.
        legacy.setDescription("Loan due-date reminders");
        nm.createNotificationChannel(legacy);

        NotificationChannel financial = new NotificationChannel(
                CH_FINANCIAL, "Financial Commitments", NotificationManager.IMPORTANCE_DEFAULT);
        financial.setDescription("Bills, loan EMI and DPS reminders");
        nm.createNotificationChannel(financial);

        NotificationChannel planning = new NotificationChannel(
                CH_PLANNING, "Planning", NotificationManager.IMPORTANCE_DEFAULT);
        planning.setDescription("Budgets and savings goals");
        nm.createNotificationChannel(planning);

        NotificationChannel system = new NotificationChannel(
                CH_SYSTEM, "System", NotificationManager.IMPORTANCE_DEFAULT);
        system.setDescription("Backups and the monthly summary");
        nm.createNotificationChannel(system);

        // quiet, ongoing — for live task progress
        NotificationChannel progress = new NotificationChannel(
                CH_PROGRESS, "In progress", NotificationManager.IMPORTANCE_LOW);
        progress.setDescription("Active tasks: transfers, backups, imports");
        // Sound, vibration and badge take effect only when the channel is first created. Later
        // calls cannot change them for an existing id.
        progress.setSound(null, null);
        progress.enableVibration(false);
        progress.setShowBadge(false);
        nm.createNotificationChannel(progress);
    }

    /** True once POST_NOTIFICATIONS is granted (always true below API 33). */
    public static boolean canPost(Context ctx) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Earlier versions allow
        // posting without a runtime grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    // ── In-progress task notifications ──────

    /**
     * Post/update an ONGOING task notification. Quiet on every device; on API 36+
     * with determinate progress it also uses ProgressStyle and requests promotion
     * via setRequestPromotedOngoing.
     */
    public static void notifyOngoing(Context ctx, int id, String title, String body,
                                     int percent, boolean indeterminate) {
        try {
            ensureChannels(ctx);
            // Without the permission the update is dropped, and the caller gets no signal.
            if (!canPost(ctx)) return;
            // Reusing the same id updates the existing notification in place. setOnlyAlertOnce and
            // setSilent keep repeated updates from alerting. Percent is clamped to 0..100, so 130
            // shows as 100 and -5 shows as 0.
            NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, CH_PROGRESS)
                    .setSmallIcon(R.drawable.ic_launcher_monochrome)
                    .setContentTitle(title == null || title.trim().isEmpty() ? "VelmeFen" : title.trim())
                    .setContentText(body == null ? "" : body)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setSilent(true)
                    .setProgress(100, Math.max(0, Math.min(100, percent)), indeterminate)
                    .setCategory(NotificationCompat.CATEGORY_PROGRESS);
            if (Build.VERSION.SDK_INT >= 36 && !indeterminate) {
                b.setRequestPromotedOngoing(true);
                b.setStyle(new NotificationCompat.ProgressStyle()
                        .setProgress(Math.max(0, Math.min(100, percent))));
            }
            NotificationManagerCompat.from(ctx).notify(id, b.build());
        } catch (Exception ignored) {}
    }

    /** Re-post the ongoing notification with a new percent and default title/body. */
    public static void notifyProgress(Context ctx, int id, int percent) {
        // Null title and body become "VelmeFen" and empty text, so custom text from an earlier
        // notifyOngoing is replaced.
        notifyOngoing(ctx, id, null, null, percent, false);
    }

    /** Replace the ongoing notification with a dismissible "done" line. */
    public static void notifyDone(Context ctx, int id, String title, String body) {
        try {
            ensureChannels(ctx);
            if (!canPost(ctx)) return;
            // This uses the same id and channel as the ongoing notification, so it replaces that
            // notification. With ongoing off the user can dismiss it, and auto-cancel removes it
            // on tap.
            NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, CH_PROGRESS)
                    .setSmallIcon(R.drawable.ic_launcher_monochrome)
                    .setContentTitle(title == null || title.trim().isEmpty() ? "VelmeFen" : title.trim())
                    .setContentText(body == null ? "" : body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body == null ? "" : body))
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSilent(true);
            NotificationManagerCompat.from(ctx).notify(id, b.build());
        } catch (Exception ignored) {}
    }

    /** Drop the task's notification. */
    public static void notifyCancel(Context ctx, int id) {
        try { NotificationManagerCompat.from(ctx).cancel(id); } catch (Exception ignored) {}
    }

    /**
     * Post an alert to a channel: the financial, planning and system ids
     * route to themselves, anything else falls back to the reminder channel.
     */
    public static void postReminder(Context ctx, String channel, String title, String body) {
        try {
            ensureChannels(ctx);
            if (!canPost(ctx)) return;
            String ch = (CH_FINANCIAL.equals(channel) || CH_PLANNING.equals(channel)
                    || CH_SYSTEM.equals(channel)) ? channel : "velmefen-reminders";
            NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, ch)
                    .setSmallIcon(R.drawable.ic_launcher_monochrome)
                    .setContentTitle(title == null || title.trim().isEmpty() ? "VelmeFen" : title.trim())
                    .setContentText(body == null ? "" : body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body == null ? "" : body))
                    .setAutoCancel(true);
            // The id is derived from title and body, so identical text replaces the earlier
            // notification instead of adding another. Masking the sign bit keeps the id
            // non-negative. Different texts can still share one hash and replace each other.
            NotificationManagerCompat.from(ctx).notify(("rem-" + title + body).hashCode() & 0x7FFFFFFF, b.build());
        } catch (Exception ignored) {}
    }

}
