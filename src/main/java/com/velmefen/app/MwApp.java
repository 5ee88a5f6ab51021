package com.velmefen.app;

import android.app.Application;

import androidx.work.Configuration;

/**
 * Hands WorkManager its configuration, so that WorkManager.getInstance initializes it on demand.
 */
public class MwApp extends Application implements Configuration.Provider {

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
