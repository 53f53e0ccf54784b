// Stand-in for the Crashlytics crash-report library, which no registry serves:
// logException writes the exception to the Android log instead of sending a report.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
