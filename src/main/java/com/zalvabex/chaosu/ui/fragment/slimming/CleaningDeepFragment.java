/*
 * Runs the deletion of the selected deep-clean files of one type inside the shared clean screen.
 * prepareClean reads the type from the arguments, observes the instance fileLength and the static
 * filePaths LiveData, and then calls deleteSelected. The observers feed the cleaned size and each
 * file path to the base class. navigateToResult opens the common result screen with the last size
 * and clears cleanFileDetails.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.activity.CommonCleanResultActivity;

public class CleaningDeepFragment extends CommonCleanFragment {
    /**
     * Last value pushed by fileLength; it is passed to the result screen.
     */
    public long cleanSize;

    /**
     * The type code travels under "args_type". It is the same value DeepCleanViewModel.deleteSelected
     * receives.
     */
    public static CleaningDeepFragment newInstance(int type) {
        CleaningDeepFragment fragment = new CleaningDeepFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_type", type);

        fragment.setArguments(bundle);
        return fragment;
    }

    public DeepCleanViewModel viewModel;

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_DEEP_CLEAN;
    }

    @Override
    public void prepareClean() {
        // With no arguments the type is 1; with arguments but no "args_type" key, Bundle.getInt
        // returns 0.
        int type = getArguments() != null ? getArguments().getInt("args_type") : 1;
        viewModel = new ViewModelProvider(requireActivity()).get(DeepCleanViewModel.class);
        viewModel.fileLength.observe(this, new FileLengthObserver());
        // filePaths is static, so it is observed through the class rather than the instance.
        DeepCleanViewModel.filePaths.observe(this, new FilePathObserver());
        viewModel.deleteSelected(type);
    }

    public class FileLengthObserver implements Observer<Long> {

        @Override
        public void onChanged(Long fileLength) {
            cleanSize = fileLength;
            setCleanedSize(cleanSize);
        }
    }

    public class FilePathObserver implements Observer<String> {

        @Override
        public void onChanged(String filePath) {
            // Pairs each path with the model's getCleanSize, not with the cleanSize observed so
            // far.
            showRubbishInfo(filePath, viewModel.getCleanSize());
        }
    }

    @Override
    public void navigateToResult() {
        CommonCleanResultActivity.start(getActivity(), cleanSize, AdScene.NATIVE_DEEP_CLEAN_RESULT.getAdSceneDesc(),
                "depthclear");
        // Posting null clears the static file details after the result screen has been started.
        DeepCleanViewModel.cleanFileDetails.postValue(null);
    }
}
