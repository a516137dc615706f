/*
 * Adapts the view model's deletion for one type and sub type into an ObservableOnSubscribe that
 * emits Long values.
 */
package app.main.core.listener.rx;

import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Deletes the selected files of one category and sub type on subscription.
 */
public final class CleanDataSubscriber implements ObservableOnSubscribe<Long> {
    public final ChatCleanViewModel viewModel;
    public final int type;
    public final int subType;

    public CleanDataSubscriber(ChatCleanViewModel viewModel, int type, int subType) {
        this.viewModel = viewModel;
        this.type = type;
        this.subType = subType;
    }

    @Override
    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
        // Runs on each subscription; the view model drives the emitter, including completion.
        viewModel.deleteFiles(type, subType, emitter);
    }
}
