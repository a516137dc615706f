/*
 * Binds AppRubbishInfo rows into item_installed_app through CommonAdapter. The checked state lives
 * on each info object, not in the adapter. The click callback and the itemSelected observer
 * together form a loop: a tap flips the flag, posts the new value, and the observer then redraws
 * every row.
 */
package com.zalvabex.chaosu.adapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;

import app.ui.slimming.detail.ItemClickCallback;
import app.util.FileSizeUtil;

import java.util.List;

/**
 * The uninstall-residue list of ResidueDetailFragment: each app's name, residue size and check mark.
 * A tap toggles the app and posts itemSelected, whose change also redraws the rows.
 */
public class ResidueAppAdapter extends CommonAdapter<AppRubbishInfo> {

    public ResidueAppAdapter(Fragment fragment, List<AppRubbishInfo> data, final DeepCleanDetailViewModel detailViewModel) {
        super(fragment.getContext(), R.layout.item_installed_app, data);
        // The observer is tied to the fragment's lifecycle, so redraws stop once that lifecycle
        // ends. Any post to itemSelected on the same view model also redraws this list, including
        // posts from outside this adapter.
        detailViewModel.itemSelected.observe(fragment, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean selected) {
                notifyDataSetChanged();
            }
        });
        setItemClickListener(new ItemClickCallback<AppRubbishInfo>() {
            @Override
            public void onItemClick(int position, AppRubbishInfo info) {
                // The flag is flipped in place on the shared data object. Rows bound after this
                // point, and any other reader of the same list, see the new state.
                info.ischecked(!info.ischecked());
                // postValue delivers on the main thread later, so the row changes only after that
                // dispatch. The posted value is the new checked state, but the observer ignores it
                // and redraws everything.
                detailViewModel.itemSelected.postValue(info.ischecked());
            }
        });
    }

    @Override
    public void setItemData(ViewHolder holder, AppRubbishInfo data) {
        holder.setImageDrawable(R.id.iv_app_icon, data.appicon());
        // The name and the formatted packagesize are joined by two spaces in one text view.
        holder.setText(R.id.tv_app_name, data.appname() + "  " + FileSizeUtil.formatSize(data.packagesize()));
        holder.setImageRes(R.id.iv_check_status, data.ischecked() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }
}
