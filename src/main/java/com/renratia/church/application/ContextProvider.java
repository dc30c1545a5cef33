package com.renratia.church.application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: it hands its context to classes that have none of their own.
 */
public class ContextProvider extends Application {
    private static ContextProvider sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static ContextProvider getContextProvider() {
        return sInstance;
    }

    public Context provideContext() {
        return getApplicationContext();
    }
}
