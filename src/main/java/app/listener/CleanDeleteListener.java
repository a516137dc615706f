package app.listener;

import com.zalvabex.chaosu.rubbish.entity.CleanDataInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import io.reactivex.ObservableEmitter;

/**
 * Deleting one category: each removed file is counted and shown, then the deleted size is emitted
 * and the stream completes.
 */
public final class CleanDeleteListener implements CleanDataInfo.CleanDataDeleteListener {
    public final ChatCleanViewModel viewModel;
    public final ObservableEmitter emitter;

    public CleanDeleteListener(ChatCleanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void removeCleanFile(CleanFileInfo fileInfo) {
        viewModel.selectedLength += fileInfo.length();
        viewModel.currentFileLive.postValue(fileInfo);
    }

    @Override
    public void deleteSize(long size) {
        emitter.onNext(size);
        emitter.onComplete();
    }
}
