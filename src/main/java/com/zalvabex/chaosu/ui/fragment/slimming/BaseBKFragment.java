/*
 * Base for the slimming fragments: inflates the layout named by getLayoutId, releases a Butter
 * Knife Unbinder when the view is destroyed, and starts activities by class. Subclasses must
 * supply getLayoutId, and unbinder is released only if it has been set.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import com.zalvabex.chaosu.base.BaseFragment;

public abstract class BaseBKFragment extends BaseFragment {

    public Unbinder unbinder;

    /**
     * True only while the fragment is added, not being removed, not detached, and has both an
     * activity and a view.
     */
    public boolean isAlive() {
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;

    }

    public abstract int getLayoutId();


    @Override
    public void onDestroyView() {
        // Skipped when no binding was stored; otherwise the bound view fields are cleared before
        // the view goes away.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    public void launchActivity(Class<?> targetActivity) {
        launchActivity(targetActivity, null);
    }


    public void launchActivity(Class<?> targetActivity, Bundle args) {
        Intent intent = new Intent();

        FragmentActivity activity = getActivity();
        // When getActivity is null, requireActivity throws IllegalStateException, so the launch
        // fails instead of building an intent with no context.
        if (activity == null) {
            intent.setClass(requireActivity(), targetActivity);
        } else {
            intent.setClass(activity, targetActivity);
        }

        // Null args add no extras.
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }
}
