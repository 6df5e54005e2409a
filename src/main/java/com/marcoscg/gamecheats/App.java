/*
 * Application class that forces the AppCompat night theme for all activities from a static
 * initializer, before any activity exists. onCreate registers a bug reporter whose subject
 * includes the app name.
 */
package com.marcoscg.gamecheats;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.marcoscg.buggy.BugReporter;
import com.marcoscg.gtaivcheats.R;

public class App extends Application {
    static {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BugReporter.with(this)
                .setEmail("developer@mail.example")
                .setSubject("Bug report for " + getResources().getString(R.string.app_name))
                .start();

    }
}
