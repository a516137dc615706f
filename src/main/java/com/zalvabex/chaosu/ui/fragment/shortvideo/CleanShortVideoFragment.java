/*
 * Runs the deletion of the selected short videos inside the shared clean screen of the parent
 * class. prepareClean takes the activity-scoped ShortVideoViewModel, observes the running cleaned
 * size and each removed video, then starts the delete. The two observers feed setCleanedSize and
 * showRubbishInfo, and navigateToResult hands the last observed size to ShortVideoCleanActivity.
 */
package com.zalvabex.chaosu.ui.fragment.shortvideo;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.entity.VideoInfo;
import com.zalvabex.chaosu.ui.activity.ShortVideoCleanActivity;
import com.zalvabex.chaosu.ui.fragment.slimming.CommonCleanFragment;
import com.zalvabex.chaosu.viewmodel.ShortVideoViewModel;

public class CleanShortVideoFragment extends CommonCleanFragment {
    /**
     * Last size pushed by sizeLive; it stays 0 if no size arrives before the result is shown.
     */
    public long cleanSize;
    public ShortVideoViewModel viewModel;


    public static CleanShortVideoFragment playResultEntrance() {
        Bundle bundle = new Bundle();
        CleanShortVideoFragment fragment = new CleanShortVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_CLEAN_SHORT_VIDEO;
    }

    @Override
    public void prepareClean() {
        // Activity scope yields the same instance the list screen used, so its selection is what
        // gets deleted.
        viewModel = new ViewModelProvider(getActivity()).get(ShortVideoViewModel.class);
        // Both observers are attached before deleteSelectedVideos, so the updates it posts have a
        // receiver.
        viewModel.sizeLive.observe(this, new CleanSizeObserver());
        viewModel.removedVideoLive.observe(this, new VideoInfoObserver());
        viewModel.deleteSelectedVideos();
    }

    public class CleanSizeObserver implements Observer<Long> {

        @Override
        public void onChanged(Long size) {
            cleanSize = size;
            setCleanedSize(cleanSize);
        }
    }

    public class VideoInfoObserver implements Observer<VideoInfo> {

        @Override
        public void onChanged(VideoInfo videoInfo) {
            // Pairs the removed file's path with the view model's selectedSize, not with the size
            // observed so far.
            showRubbishInfo(videoInfo.filePath,viewModel.selectedSize);
        }
    }

    /**
     * Removes the clean fragment before showing the result; both casts need the host to be
     * ShortVideoCleanActivity.
     */
    @Override
    public void navigateToResult() {
        ((ShortVideoCleanActivity) getActivity()).removeCleanFragment();
        ((ShortVideoCleanActivity) getActivity()).showResult(cleanSize);
    }

}
