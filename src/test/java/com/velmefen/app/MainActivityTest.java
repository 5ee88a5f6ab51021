/*
 * Robolectric checks of what launching MainActivity sets up: the notification channels, the two
 * unique reminder works, and a notification-permission request made only while that permission is
 * missing.
 */
package com.velmefen.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh application, so the WorkManager instance is dropped and the next
        // getInstance binds to this one.
        TestWork.reset();
    }

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Pins the manifest's launcher entry to MainActivity; setup then drives the activity
        // through creation and resume.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherStartSetsUpChannelsWorkAndAsksForThePermission() throws Exception {
        MainActivity activity = launch();
        assertEquals(5, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        WorkManager wm = WorkManager.getInstance(app);
        assertEquals(1, wm.getWorkInfosForUniqueWork("mw-reminder-tick").get().size());
        assertEquals(1, wm.getWorkInfosForUniqueWork("mw-reminder-once").get().size());
        // The application starts without POST_NOTIFICATIONS, so the first launch must request
        // exactly that permission.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, a second launch makes a new activity whose shadow
        // records no request, hence null.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }
}
