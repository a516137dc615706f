/*
 * Extends the shared file list adapter for a deep-clean detail screen and links it to the
 * activity-scoped DeepCleanDetailViewModel and DeepCleanViewModel. Observers on cleanItem and
 * fileLength are registered with the activity as lifecycle owner. onRemoveChanged() redraws the
 * list, and onFileLengthChanged() drops deleted entries.
 */
package com.zalvabex.chaosu.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.rubbish.other.DeepFileDetailObserver;
import com.zalvabex.chaosu.rubbish.other.DeepFileDetailRemoveObserver;

import java.util.List;

public class DeepFileDetailAdapter extends CommonCleanFileAdapter {


    public DeepCleanViewModel viewModel;
    public DeepCleanDetailViewModel detailViewModel;

    public DeepFileDetailAdapter(FragmentActivity activity, List<CleanFileInfo> list) {
        super(activity, list);
        detailViewModel = ViewModelProviders.of(activity).get(DeepCleanDetailViewModel.class);
        viewModel = ViewModelProviders.of(activity).get(DeepCleanViewModel.class);
        detailViewModel.cleanItem.observe(activity, new DeepFileDetailObserver(this));
        viewModel.fileLength.observe(activity, new DeepFileDetailRemoveObserver(this));
    }



    public void onRemoveChanged(Boolean aBoolean) {
        notifyDataSetChanged();
    }

    public void onFileLengthChanged(Long aLong) {
        removeDeleted();
    }

    @Override
    public void onCheckedChanged(boolean selected) {
        // postValue delivers on the main thread later, so this may be called from any thread, and
        // only the latest value is seen if several arrive together.
        detailViewModel.itemSelected.postValue(selected);
    }
}
