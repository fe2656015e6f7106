package com.welvenex.bus.util;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import rx.functions.Action1;

public class ErrorReporter {

    /**
     * An error handler for subscriptions: logs the error under the tag and reports it.
     */
    public static Action1<Throwable> errorLogger(final String tag) {
        // Nothing is rethrown, so the error stops here. The tag goes only to the log, not the
        // report.
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(tag, "subscription failed", throwable);
                FirebaseCrash.report(throwable);
            }
        };
    }
}
