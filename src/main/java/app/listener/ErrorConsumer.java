/*
 * An Rx error Consumer that forwards any Throwable to the static AppsDeleteVM.onScanError.
 */
package app.listener;

import com.zalvabex.chaosu.viewmodel.AppsDeleteVM;

import io.reactivex.functions.Consumer;

/**
 * Hands an app scan error to AppsDeleteVM.onScanError.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final ErrorConsumer instance = new ErrorConsumer();

    @Override
    public void accept(Throwable throwable) throws Exception {
        AppsDeleteVM.onScanError(throwable);
    }
}
