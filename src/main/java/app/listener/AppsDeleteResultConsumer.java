/*
 * An Rx Consumer that forwards the emitted app list to the view model's postAppList.
 */
package app.listener;

import com.zalvabex.chaosu.rubbish.entity.AppDeleteBean;
import com.zalvabex.chaosu.viewmodel.AppsDeleteVM;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Publishes the scanned app list through the view model.
 */
public final class AppsDeleteResultConsumer implements Consumer<List<AppDeleteBean>> {
    public final AppsDeleteVM viewModel;

    public AppsDeleteResultConsumer(AppsDeleteVM viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<AppDeleteBean> list) throws Exception {
        // Runs on whatever scheduler the subscriber observes on; the list is passed through
        // unchanged.
        viewModel.postAppList(list);
    }
}
