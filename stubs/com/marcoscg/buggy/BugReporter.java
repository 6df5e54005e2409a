/*
 * Stand-in for the maker's crash reporter library (com.marcoscg.buggy), which may not be used
 * here. Written from App's calls: after start(), an uncaught exception opens an e-mail with the
 * stack trace, then goes on to the handler that was there before.
 */
package com.marcoscg.buggy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BugReporter {

    private final Context context;
    private String email;
    private String subject;

    private BugReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BugReporter with(Context context) {
        return new BugReporter(context);
    }

    public BugReporter setEmail(String email) {
        this.email = email;
        return this;
    }

    public BugReporter setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public void start() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    StringWriter trace = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(trace));

                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, trace.toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } finally {
                    if (previous != null)
                        previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
