/*
 * Stores and reads a splash-origin code on an Intent under one extra key, and tests whether a code
 * falls in the accepted set 6 to 9.
 */
package com.zalvabex.chaosu.rubbish;

import android.content.Intent;

public class ActionResolver {
    public static int getSplashFrom(Intent intent) {
        // Returns 0 when the extra is absent, and checkSplashFrom rejects 0.
        return intent.getIntExtra("key_splash_from", 0);
    }

    public static void putSplashFrom(Intent intent, int from) {
        intent.putExtra("key_splash_from", from);
    }

    public static boolean checkSplashFrom(int from) {
        switch (from) {
            case 6:
            case 7:
            case 8:
            case 9:
                return true;
            default:
                return false;
        }
    }
}
