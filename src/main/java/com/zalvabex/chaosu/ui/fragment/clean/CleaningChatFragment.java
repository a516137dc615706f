/*
 * Shows progress while chat files of several selected categories are cleaned. prepareClean reads
 * the category list, gets the activity-scoped ChatCleanViewModel, observes the running total and
 * the current file, and starts scanSelectedTypes. Each file update shows its path with the
 * selected length, and each total update becomes the cleaned size. navigateToResult passes that
 * size to the result screen and then posts to cleanDoneLive.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.ui.activity.CommonCleanResultActivity;
import com.zalvabex.chaosu.ui.fragment.slimming.CommonCleanFragment;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import java.util.ArrayList;

public class CleaningChatFragment extends CommonCleanFragment {

    @Override
    public AdScene getAdScene() {
        return chatViewModel.getInteractionAdScene();
    }

    public ChatCleanViewModel chatViewModel;
    /**
     * Last total from totalSizeLive; it stays 0 if no total arrives before navigateToResult.
     */
    public long cleanedSize3;

    public static CleaningChatFragment newInstance(ArrayList<Integer> selectedTypes) {
        CleaningChatFragment fragment = new CleaningChatFragment();

        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("CATEGORY_TYPES", selectedTypes);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void prepareClean() {
        // A missing CATEGORY_TYPES key yields null, which is passed to scanSelectedTypes as it is.
        ArrayList<Integer> selectedTypes = getArguments().getIntegerArrayList("CATEGORY_TYPES");
        chatViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        chatViewModel.totalSizeLive.observe(this, new TotalSizeObserver());
        chatViewModel.fileLive.observe(this, new CleanFileInfoObserver());

        // 开始清理
        chatViewModel.scanSelectedTypes(selectedTypes);
    }

    @Override
    public void navigateToResult() {
        CommonCleanResultActivity.start(getActivity(), cleanedSize3, chatViewModel.getNativeAdScene().getAdSceneDesc(), "wxclear");
        chatViewModel.cleanDoneLive.postValue(null);
    }

    public class CleanFileInfoObserver implements Observer<CleanFileInfo> {

        @Override
        public void onChanged(CleanFileInfo fileEntity) {
            showRubbishInfo(fileEntity.filepath(), chatViewModel.getSelectedLength());
        }
    }

    public class TotalSizeObserver implements Observer<Long> {

        @Override
        public void onChanged(Long postCleaned) {
            // Unboxing here throws if a null Long is posted.
            cleanedSize3 = postCleaned;
            setCleanedSize(postCleaned);
        }
    }
}
