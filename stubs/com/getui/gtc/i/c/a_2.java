/*
 * Stand-in for the logger of Getui's GTC SDK internals (com.getui.gtc.i.c.a_2), which no registry
 * serves. Written from its caller com.getui.gtc.g.a.a_2: a(Throwable) logs a failure, and
 * a_3.a().a is the shared logger whose e(String, Throwable) logs an error with its cause. Both go
 * to the Android log under the tag "GTC".
 */
package com.getui.gtc.i.c;

import android.util.Log;

public final class a_2 {

    private static final String TAG = "GTC";

    public static void a(Throwable throwable) {
        a_3.a().a.e("", throwable);
    }

    public void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /** Holds the one shared logger. */
    public static final class a_3 {
        private static final a_3 INSTANCE = new a_3();

        public final a_2 a = new a_2();

        public static a_3 a() {
            return INSTANCE;
        }
    }
}
