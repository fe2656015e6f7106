package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for the crash reporting service, which no registry serves: a report is only logged.
 */
public class FirebaseCrash {

    /**
     * Only logs, unlike Firebase, which uploads a non-fatal report.
     */
    public static void report(Throwable throwable) {
        Log.w("FirebaseCrash", "report", throwable);
    }
}
