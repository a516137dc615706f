/*
 * Runs a one-tap rubbish clean as a CommonCleanFragment step. prepareClean reads whether to clean
 * everything, gets the activity-scoped AppRubbishViewModel, records an estimated total, starts the
 * clean and observes its progress. Each app info update shows a cleaning line with the static
 * AppRubbishViewModel.fileSize, and each group-data update takes fileSize as the cleaned total.
 * navigateToResult hides the detail fragment and opens the result screen with that total.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.AppRubbishViewModel;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.ui.activity.CommonCleanResultActivity;
import com.zalvabex.chaosu.ui.fragment.slimming.CommonCleanFragment;

import app.core.RubbishFragmentNavigator;

import java.util.List;

/**
 * 一键清理垃圾
 */
public class CleanRubbishFragment extends CommonCleanFragment {

    /**
     * Read from args_clean_all in prepareClean, where a missing argument gives false.
     */
    public boolean cleanAll = true;
    public AppRubbishViewModel rubbishViewModel;
    /**
     * Starts as the view model's package-size total for the chosen scope and is replaced by
     * fileSize on each group update; navigateToResult passes the latest value.
     */
    public long totalSize;

    public static CleanRubbishFragment newInstance(boolean cleanAll) {
        Bundle args = new Bundle();
        args.putBoolean("args_clean_all", cleanAll);
        CleanRubbishFragment fragment = new CleanRubbishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_CLEAN_RUBBISH;
    }

    @Override
    public void prepareClean() {
        cleanAll = getArguments().getBoolean("args_clean_all", false);
        rubbishViewModel = new ViewModelProvider(getActivity()).get(AppRubbishViewModel.class);
        rubbishViewModel.appRubbishInfoMutableLiveData.observe(this, new AppRubbishInfoObserver());
        totalSize = rubbishViewModel.totalPackageSize(cleanAll);
        rubbishViewModel.clean(cleanAll);
        rubbishViewModel.rubbishGroupData.observe(this, new RubbishGroupObserver());
    }

    @Override
    public void navigateToResult() {
        // getActivity() is null once the fragment is detached, and then no navigation happens.
        if(getActivity() != null) {
            RubbishFragmentNavigator.getInstance().hideDetailFragment();
            CommonCleanResultActivity.start(getActivity(), totalSize, AdScene.NATIVE_CLEAN_RUBBISH.getAdSceneDesc(), "oneclear");
        }
    }

    public class AppRubbishInfoObserver implements Observer<AppRubbishInfo> {
        @Override
        public void onChanged(AppRubbishInfo appRubbishInfo) {
            showRubbishInfo(getString(R.string.clean_cleaner_cleaning, appRubbishInfo.appname()), AppRubbishViewModel.fileSize);
        }
    }

    public class RubbishGroupObserver implements Observer<List<RubbishGroupData>> {

        @Override
        public void onChanged(List<RubbishGroupData> rubbishGroupData) {
            totalSize = AppRubbishViewModel.fileSize;
            setCleanedSize(totalSize);
        }
    }

}
