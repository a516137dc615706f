package com.zalvabex.chaosu.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zalvabex.chaosu.adapter.other.FileAdapterSelectObserver;
import com.zalvabex.chaosu.adapter.other.FileAdapterDeleteObserver;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;
import com.zalvabex.chaosu.viewmodel.ChatCleanDetailViewModel;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import java.util.List;

/**
 * File list of one subType in chat cleaning. Select-all and delete events of other subTypes are
 * ignored; a check toggle is posted on the detail view model so the page recounts its selection.
 */
public class CleanDetailFileAdapter extends CommonCleanFileAdapter {

    public int subType;
    public ChatCleanViewModel cleanViewModel;
    public ChatCleanDetailViewModel detailViewModel;

    public CleanDetailFileAdapter(FragmentActivity activity, int subType, List<CleanFileInfo> dataList) {
        super(activity, dataList);
        this.subType = subType;
        cleanViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(activity).get(ChatCleanDetailViewModel.class);
        detailViewModel.subTypeLive.observe(activity, new FileAdapterSelectObserver(this));
        cleanViewModel.subTypeLive.observe(activity, new FileAdapterDeleteObserver(this));
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        detailViewModel.openStateLive.postValue(isChecked);
    }

    /**
     * The files' flags were already set by the view model, so this only redraws.
     */
    public void onSelectChanged(SubTypeLiveData subTypeLiveData) {
        if (subTypeLiveData.subType() == subType) {
            notifyDataSetChanged();
        }
    }

    public void onDeleteChanged(SubTypeLiveData subTypeLiveData) {
        if (subType == subTypeLiveData.subType()) {
            removeDeleted();
        }
    }
}
