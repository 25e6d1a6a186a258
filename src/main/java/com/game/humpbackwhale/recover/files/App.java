package com.game.humpbackwhale.recover.files;

import android.app.Application;
import android.content.Context;

import storage.SharedPrefs;

/**
 * The application named in the manifest; it keeps itself for code that has no context at hand.
 */
public class App extends Application {
    public static Application application;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        context = getApplicationContext();
        SharedPrefs.init(this);
    }
}
