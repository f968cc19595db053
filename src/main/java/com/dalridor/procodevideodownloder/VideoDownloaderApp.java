package com.dalridor.procodevideodownloder;

import android.app.Application;

/**
 * The app's Application: it starts the app-open ad manager, which watches the process coming back
 * to the foreground.
 */
public class VideoDownloaderApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per process. The instance is not kept in a field.
        new AppOpenManagerRemix(this);
    }
}
