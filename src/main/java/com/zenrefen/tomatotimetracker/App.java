package com.zenrefen.tomatotimetracker;

import android.app.Application;
import android.content.Context;

/**
 * The application. Holds the process-wide context that the data layer, the preference holders
 * and the caches read in their static initialisers, so these are set first in onCreate.
 */
public class App extends Application {

    public static Context appContext;
    public static Context context;
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = this;
    }
}
