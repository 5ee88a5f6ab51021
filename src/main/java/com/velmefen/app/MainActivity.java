package com.velmefen.app;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

/**
 * The app's start: opened by the launcher and by both widget taps.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MwNotifications.ensureChannels(this);
        MwReminders.ensureScheduled(this);
        // canPost is true below API 33, so the request is only made where the permission exists.
        if (!MwNotifications.canPost(this)) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }
}
