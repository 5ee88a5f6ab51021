/*
 * Tests for MwNotifications: its channels, its permission gate, progress notifications and
 * reminders, all read back from NotificationManager's channels and active notifications. Each test
 * starts with POST_NOTIFICATIONS granted. A notification that is missing therefore means
 * MwNotifications did not post it, unless the test has revoked the permission.
 */
package com.velmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MwNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Asserts there is exactly one active notification and that it carries this id, so each step
     * of a sequence proves that the same slot was updated rather than a second one added.
     */
    private Notification posted(int id) {
        StatusBarNotification[] all = nm.getActiveNotifications();
        assertEquals(1, all.length);
        assertEquals(id, all[0].getId());
        return all[0].getNotification();
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void ensureChannelsCreatesTheFiveChannels() {
        MwNotifications.ensureChannels(app);
        Set<String> ids = nm.getNotificationChannels().stream().map(NotificationChannel::getId)
                .collect(Collectors.toSet());
        // Compared as a set, so channel order does not matter.
        assertEquals(Set.of("velmefen-reminders", "mw-financial", "mw-planning", "mw-system", "mw-progress"), ids);
        NotificationChannel progress = nm.getNotificationChannel("mw-progress");
        // The progress channel must be silent: low importance, no sound, no vibration and no
        // badge.
        assertEquals(NotificationManager.IMPORTANCE_LOW, progress.getImportance());
        assertNull(progress.getSound());
        assertFalse(progress.shouldVibrate());
        assertFalse(progress.canShowBadge());
    }

    @Test
    public void nothingIsPostedWithoutThePermission() {
        assertTrue(MwNotifications.canPost(app));
        // canPost follows the runtime grant; after the denial, none of the four posting calls
        // below may produce a notification.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertFalse(MwNotifications.canPost(app));
        MwNotifications.postReminder(app, MwNotifications.CH_FINANCIAL, "Rent due", "Pay rent today");
        MwNotifications.notifyOngoing(app, 7, "Import", "", 10, false);
        MwNotifications.notifyProgress(app, 7, 20);
        MwNotifications.notifyDone(app, 7, "Imported", "");
        assertEquals(0, nm.getActiveNotifications().length);
    }

    @Test
    public void taskProgressIsOngoingUntilDoneThenDismissible() {
        // A blank title must fall back to the default title asserted below, and a progress of 130
        // must be clamped to 100.
        MwNotifications.notifyOngoing(app, 7, "  ", "Importing", 130, false);
        Notification n = posted(7);
        assertEquals("mw-progress", n.getChannelId());
        assertEquals("VelmeFen", title(n));
        assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Ongoing keeps the notification undismissible while the task runs; only-alert-once and
        // GROUP_ALERT_SUMMARY keep the progress updates that follow from alerting again.
        assertTrue((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        assertEquals(Notification.GROUP_ALERT_SUMMARY, n.getGroupAlertBehavior());

        // The update reuses the same id, and -5 is clamped to 0.
        MwNotifications.notifyProgress(app, 7, -5);
        assertEquals(0, posted(7).extras.getInt(Notification.EXTRA_PROGRESS));

        // Done replaces the progress notification under the same id with one that is not ongoing
        // and auto-cancels.
        MwNotifications.notifyDone(app, 7, "Imported", "42 rows");
        n = posted(7);
        assertEquals("Imported", title(n));
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        MwNotifications.notifyCancel(app, 7);
        assertEquals(0, nm.getActiveNotifications().length);
    }

    @Test
    public void remindersGoToTheirChannelAndTheSameTextReplaces() {
        // loans is not one of the channel constants and must land in velmefen-reminders; each
        // reminder uses its channel as its title, so the map below pairs title with channel.
        String[] channels = {MwNotifications.CH_FINANCIAL, MwNotifications.CH_PLANNING, MwNotifications.CH_SYSTEM, "loans"};
        for (String ch : channels) MwNotifications.postReminder(app, ch, ch, "due");
        // Posting the financial reminder again with the same title and text must replace it, so
        // four notifications remain, not five.
        MwNotifications.postReminder(app, MwNotifications.CH_FINANCIAL, MwNotifications.CH_FINANCIAL, "due");

        Map<String, String> channelByTitle = new HashMap<>();
        // The map is keyed by title, so a duplicate would collapse here; that is why the count is
        // checked separately.
        for (StatusBarNotification s : nm.getActiveNotifications()) {
            channelByTitle.put(title(s.getNotification()), s.getNotification().getChannelId());
        }
        assertEquals(Map.of("mw-financial", "mw-financial", "mw-planning", "mw-planning",
                "mw-system", "mw-system", "loans", "velmefen-reminders"), channelByTitle);
        assertEquals(4, nm.getActiveNotifications().length);
    }
}
