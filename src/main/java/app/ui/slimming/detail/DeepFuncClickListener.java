/*
 * Relays clicks on DeepFuncBean list items to the held view, which gets the clicked position and
 * bean through installFragment.
 */
package app.ui.slimming.detail;

import com.zalvabex.chaosu.rubbish.entity.DeepFuncBean;
import com.zalvabex.chaosu.widgets.slimming.DeepFuncView;

/**
 * Forwards item clicks to {@link DeepFuncView#installFragment(int, DeepFuncBean)}.
 */
public final class DeepFuncClickListener implements ItemClickCallback<DeepFuncBean> {

    public final DeepFuncView view;

    public DeepFuncClickListener(DeepFuncView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(int position, DeepFuncBean data) {
        view.installFragment(position, data);
    }
}
