/*
 * Shows progress while the selected chat files of one sub-type are deleted. prepareClean gets the
 * chat and detail view models from the activity scope shared with ChatCleanDetailItemFragment,
 * observes sub-type progress and the current file, then calls deleteSelected. Each file update
 * shows its path with the selected length, and onSubTypeChanged stores the cleaned size from a
 * SubTypeLiveData. navigateToResult opens the result screen, removes this fragment if it is still
 * added, and posts to resetLive.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalvabex.chaosu.adapter.other.ChatDetailFragmentObserver;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;
import com.zalvabex.chaosu.ui.activity.CommonCleanResultActivity;
import com.zalvabex.chaosu.ui.fragment.slimming.CommonCleanFragment;
import com.zalvabex.chaosu.viewmodel.ChatCleanDetailViewModel;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

public class CleaningChatDetailFragment extends CommonCleanFragment {

    /**
     * detailViewModel is assigned only in prepareClean, so this must not be called before it.
     */
    @Override
    public AdScene getAdScene() {
        return detailViewModel.getInteractionAd();
    }

    /**
     * Cleaned byte count from the last onSubTypeChanged; it stays 0 if none arrived, and the
     * result screen then shows 0.
     */
    public long cleanedSize2;

    public static CleaningChatDetailFragment newInstance(int subType) {
        CleaningChatDetailFragment fragment = new CleaningChatDetailFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putInt("SUB_TYPE", subType);
        return fragment;
    }

    public ChatCleanViewModel chatViewModel;
    public ChatCleanDetailViewModel detailViewModel;

    @Override
    public void prepareClean() {
        // No default is given, so a missing SUB_TYPE reads as 0.
        int subType = getArguments().getInt("SUB_TYPE");

        chatViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanDetailViewModel.class);

        // Observers are registered before deleteSelected starts, so progress updates reach this
        // fragment.
        chatViewModel.subTypeLive.observe(this, new ChatDetailFragmentObserver(this));
        chatViewModel.currentFileLive.observe(this, new CleanFileObserver());
        // 开始清理
        chatViewModel.deleteSelected(detailViewModel.getCleanType(), subType);
    }

    public class CleanFileObserver implements Observer<CleanFileInfo> {

        @Override
        public void onChanged(CleanFileInfo fileEntity) {
            showRubbishInfo(fileEntity.filepath(), chatViewModel.getSelectedLength());
        }
    }

    @Override
    public void navigateToResult() {
        // The result screen starts first; removal is guarded by isAdded because requireActivity
        // throws once the fragment has no activity.
        CommonCleanResultActivity.start(getActivity(), cleanedSize2, detailViewModel.getNativeAd().getAdSceneDesc(), "wxclear");

        if(isAdded()) {
            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        chatViewModel.resetLive.postValue(null);
    }

    /**
     * The raw data is cast straight to long, so the value posted must be a Long; any other type
     * throws ClassCastException.
     */
    public void onSubTypeChanged(SubTypeLiveData subTypeLive) {
        cleanedSize2 = (long) subTypeLive.data();
        setCleanedSize(cleanedSize2);
    }

}
