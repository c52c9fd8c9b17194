package com.melsavo.lingo;

import android.app.Application;

/**
 * The app's start: brings back the saved settings before any screen opens.
 */
public class LingoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new Settings(this).load();
    }
}
