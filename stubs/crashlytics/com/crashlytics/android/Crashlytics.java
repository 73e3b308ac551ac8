// Stand-in for Fabric's crash reporter (com.crashlytics.android.Crashlytics), which no registry
// here serves. It sends nothing anywhere: a logged exception goes to the device log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /**
     * Fabric's version instead queues a non-fatal report for upload.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
