/*
 * Publishes the running Application in a static field during onCreate, so getInstance returns null
 * until Android has created the application.
 */
package com.mivorio.dev637672.app707940;

import android.app.Application;

/**
 * The application; classes without a context of their own (the provider's messages, the
 * restriction check) reach resources and services through getInstance().
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
