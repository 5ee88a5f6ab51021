package com.velmefen.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** WorkManager plumbing for the tests. */
final class TestWork {

    private TestWork() {}

    /**
     * WorkManager keeps its instance in a static field, which outlives the application that each
     * Robolectric test gets: drop it, so that the next getInstance initializes anew through MwApp.
     */
    static void reset() throws Exception {
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Stores the reminder snapshot through MwReminders.saveSnapshot, which arms a new periodic tick
     * (the old one is cancelled first), and waits until WorkManager has run ReminderWorker for it.
     */
    static WorkInfo tick(Context ctx, String snapshot) throws Exception {
        WorkManager wm = WorkManager.getInstance(ctx);
        wm.cancelUniqueWork("mw-reminder-tick").getResult().get();
        MwReminders.saveSnapshot(ctx, snapshot);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (WorkInfo w : wm.getWorkInfosForUniqueWork("mw-reminder-tick").get()) {
                // A retry counts an attempt; a success moves the next run a period ahead.
                if (w.getState() == WorkInfo.State.ENQUEUED && (w.getRunAttemptCount() > 0
                        || w.getNextScheduleTimeMillis() > System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1))) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("ReminderWorker did not run");
    }
}
