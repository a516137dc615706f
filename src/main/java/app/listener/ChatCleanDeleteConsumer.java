package app.listener;

import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import io.reactivex.functions.Consumer;

/**
 * Posts the deleted size of the sub type through the view model.
 */
public final class ChatCleanDeleteConsumer implements Consumer<Long> {
    public final ChatCleanViewModel viewModel;
    public final int subType;

    public ChatCleanDeleteConsumer(ChatCleanViewModel viewModel, int subType) {
        this.viewModel = viewModel;
        this.subType = subType;
    }

    @Override
    public void accept(Long size) throws Exception {
        viewModel.postSubTypeSize(subType, size);
    }
}
