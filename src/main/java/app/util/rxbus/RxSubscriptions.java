package app.util.rxbus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds subscriptions to the bus so that clear() ends them all at once (a screen's onDestroy).
 */
public class RxSubscriptions {

    public static final CompositeDisposable DISPOSABLES = new CompositeDisposable();

    public static void add(Disposable disposable) {
        DISPOSABLES.add(disposable);
    }

    public static void clear() {
        DISPOSABLES.clear();
    }
}
