/*
 * Tests for MwReminders: the reminder snapshot store and its event count, the bounded set of fired
 * keys, and the unique works it schedules. WorkManager is reset before each test, so scheduling
 * always starts from nothing.
 */
package com.velmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MwRemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestWork.reset();
    }

    private WorkInfo pending(String name) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        // Finished entries are dropped, so exactly one live request must remain under the name.
        infos.removeIf(w -> w.getState().isFinished());
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    @Test
    public void snapshotIsStoredCountedAndCleared() throws Exception {
        String json = "{\"events\":[{\"key\":\"a\"},{\"key\":\"b\"}]}";
        MwReminders.saveSnapshot(app, json);
        assertEquals(json, MwReminders.readSnapshot(app));
        assertEquals(2, MwReminders.snapshotSize(app));
        // Saving a snapshot must also enqueue the tick work.
        pending("mw-reminder-tick");

        MwReminders.clearSnapshot(app);
        // After clearing, the snapshot reads as an empty string rather than null, and it counts
        // zero events.
        assertEquals("", MwReminders.readSnapshot(app));
        assertEquals(0, MwReminders.snapshotSize(app));
    }

    @Test
    public void snapshotSizeIsZeroWithoutEventsOrForBadJson() {
        // A null snapshot, no events key, events that is not an array, and truncated JSON must
        // each count zero.
        for (String json : new String[] {null, "{}", "{\"events\":7}", "{\"events\":["}) {
            MwReminders.saveSnapshot(app, json);
            assertEquals(json, 0, MwReminders.snapshotSize(app));
        }
    }

    @Test
    public void firedKeysAreRememberedUpToTwoHundred() {
        assertFalse(MwReminders.hasFired(app, "bill-1"));
        MwReminders.markFired(app, "bill-1");
        assertTrue(MwReminders.hasFired(app, "bill-1"));

        // bill-1 plus these 250 keys makes 251 distinct keys, which must be cut to 200; which keys
        // survive is not checked.
        for (int i = 0; i < 250; i++) MwReminders.markFired(app, "k" + i);
        SharedPreferences prefs = app.getSharedPreferences(MwReminders.PREFS, 0);
        HashSet<String> kept = new HashSet<>(prefs.getStringSet(MwReminders.KEY_FIRED, null));
        assertEquals(200, kept.size());

        // A known key writes nothing: no key of the full set is dropped for it.
        MwReminders.markFired(app, kept.iterator().next());
        assertEquals(kept, prefs.getStringSet(MwReminders.KEY_FIRED, null));
    }

    @Test
    public void ensureScheduledKeepsTheTickAndReplacesTheCatchUp() throws Exception {
        // The tick repeats every 12 hours; the catch-up runs once after a one-minute delay.
        MwReminders.ensureScheduled(app);
        WorkInfo tick = pending("mw-reminder-tick");
        WorkInfo once = pending("mw-reminder-once");
        assertEquals(TimeUnit.HOURS.toMillis(12), tick.getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(TimeUnit.MINUTES.toMillis(1), once.getInitialDelayMillis());

        MwReminders.ensureScheduled(app);
        // A second call must keep the pending tick with the same id, but enqueue a new catch-up in
        // place of the old one.
        assertEquals(tick.getId(), pending("mw-reminder-tick").getId());
        assertNotEquals(once.getId(), pending("mw-reminder-once").getId());
    }
}
