/*
 * Tests for ReminderWorker, which run it through TestWork.tick: tick saves a snapshot and waits
 * for one run. The returned run attempt count is 0 after a success and 1 after a retry. Results
 * are read from the active notifications and from the fired-key store.
 */
package com.velmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Before
    public void setUp() throws Exception {
        TestWork.reset();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Builds one event whose fireAt is in epoch milliseconds, on the financial channel, with a
     * fixed title and body.
     */
    private static String event(String key, long fireAt) {
        return "{\"key\":\"" + key + "\",\"fireAt\":" + fireAt
                + ",\"channel\":\"mw-financial\",\"title\":\"Rent due\",\"body\":\"Pay rent today\"}";
    }

    @Test
    public void dueEventIsPostedOnceAndMarkedFired() throws Exception {
        // The event fell due one minute ago, so it must be posted now.
        String snapshot = "{\"events\":[" + event("bill-1", System.currentTimeMillis() - 60_000) + "]}";
        assertEquals(0, TestWork.tick(app, snapshot).getRunAttemptCount());

        StatusBarNotification[] posted = nm.getActiveNotifications();
        assertEquals(1, posted.length);
        Notification n = posted[0].getNotification();
        assertEquals("mw-financial", n.getChannelId());
        assertEquals("Rent due", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pay rent today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(MwReminders.hasFired(app, "bill-1"));

        // Dismissed by the user, it is not posted again by the next run.
        nm.cancelAll();
        // The notification itself is gone, so only hasFired for bill-1 can stop it being posted
        // again.
        TestWork.tick(app, snapshot);
        assertEquals(0, nm.getActiveNotifications().length);
    }

    @Test
    public void futureStaleAndInvalidEventsAreNotPosted() throws Exception {
        long now = System.currentTimeMillis();
        // The events are due in an hour, 37 hours overdue, keyless, at fireAt 0, and at fireAt -5;
        // none of them may post.
        TestWork.tick(app, "{\"events\":[" + event("future", now + 3_600_000) + ","
                + event("stale", now - 37L * 3_600_000) + "," + event("", now - 60_000) + ","
                + event("no-time", 0) + "," + event("negative", -5) + "]}");

        assertEquals(0, nm.getActiveNotifications().length);
        // The stale event is marked fired without being posted, so it can never post later; the
        // future one stays unmarked for a later run.
        assertTrue(MwReminders.hasFired(app, "stale"));
        assertFalse(MwReminders.hasFired(app, "future"));
        // Only one key is stored, stale: the empty-key, zero and negative events leave no trace.
        assertEquals(1, app.getSharedPreferences(MwReminders.PREFS, 0)
                .getStringSet(MwReminders.KEY_FIRED, null).size());
    }

    @Test
    public void snapshotWithoutEventsSucceedsAndUnparsableOneRetries() throws Exception {
        assertEquals(0, TestWork.tick(app, "").getRunAttemptCount());
        assertEquals(0, TestWork.tick(app, "{}").getRunAttemptCount());
        // An empty snapshot and one without events both succeed; unparsable JSON retries, which
        // shows as one counted attempt.
        assertEquals(1, TestWork.tick(app, "{\"events\":[").getRunAttemptCount());
    }
}
