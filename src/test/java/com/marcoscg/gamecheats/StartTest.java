/*
 * Checks the app's start under Robolectric. The first test taps accept on TermsActivity and checks
 * that the flag is stored, MainActivity is started and the terms screen finishes. It then builds
 * TermsActivity again to check that a stored flag goes straight on to MainActivity. The second
 * test sets a recording default handler before App.onCreate, so the crash reporter App installs
 * wraps it. It then checks that a crash starts a mail intent carrying the trace and that the same
 * throwable still reaches the earlier handler.
 */
package com.marcoscg.gamecheats;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.marcoscg.gtaivcheats.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the start with the terms screen, and the crash report.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void termsShowUntilAcceptedThenStartGoesToMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, launch).setup().get();
        assertNotNull(terms.findViewById(R.id.accept));

        terms.findViewById(R.id.accept).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("accepted_terms", false));
        assertEquals(MainActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());

        // Within one test the app and its preferences are shared, so this second TermsActivity
        // sees the flag stored by the tap and moves on without one.
        TermsActivity again = Robolectric.buildActivity(TermsActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void uncaughtExceptionMailsReportThenGoesOn() {
        // The one-element array lets the anonymous handler hand the throwable back to the test,
        // where assertSame shows it was passed on unchanged.
        final Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                passedOn[0] = throwable;
            }
        });
        // App's start installs the reporter over the handler that is there.
        Application app = RuntimeEnvironment.getApplication();
        // Called by hand so that onCreate runs after the recording handler is set; Robolectric has
        // already run it once when it made the application.
        app.onCreate();

        RuntimeException crash = new RuntimeException("broken cheat list");
        // The handler is called directly instead of throwing, so the test thread keeps running and
        // can read the mail intent afterwards.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The reporter starts the mail from the application context, so the intent is read from
        // the application's shadow, not an activity's.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("mailto:developer@mail.example", mail.getDataString());
        assertEquals("Bug report for Cheats", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("broken cheat list"));
        assertSame(crash, passedOn[0]);
    }
}
