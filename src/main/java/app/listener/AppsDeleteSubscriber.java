/*
 * Adapts the view model's app scan into an ObservableOnSubscribe, so the scan runs once per
 * subscription.
 */
package app.listener;

import com.zalvabex.chaosu.rubbish.entity.AppDeleteBean;
import com.zalvabex.chaosu.viewmodel.AppsDeleteVM;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Runs the installed-app scan of the view model on subscription.
 */
public final class AppsDeleteSubscriber implements ObservableOnSubscribe<List<AppDeleteBean>> {
    public final AppsDeleteVM viewModel;

    public AppsDeleteSubscriber(AppsDeleteVM viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void subscribe(ObservableEmitter<List<AppDeleteBean>> emitter) throws Exception {
        // The emitter is handed over, so the view model emits the results and signals completion
        // or error itself.
        viewModel.scanInstalledApps(emitter);
    }
}
