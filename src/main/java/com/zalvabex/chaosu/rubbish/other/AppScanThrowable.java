/*
 * Error side of the app scan stream; it only prints the stack trace and passes nothing on.
 */
package com.zalvabex.chaosu.rubbish.other;

import io.reactivex.functions.Consumer;

public final class AppScanThrowable implements Consumer{

    public static final AppScanThrowable throwable = new AppScanThrowable();


    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
