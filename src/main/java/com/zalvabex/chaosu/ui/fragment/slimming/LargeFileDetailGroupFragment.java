/*
 * One page of the large-file pager, listing the activity's cleanFileInfos in a RecyclerView. The
 * GROUP_TYPE argument becomes sortMode. Each list change is copied, sorted with SortComparator and
 * shown through a new LargeFileAdapter. compareByMode defines the ordering for each mode.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.LargeFileAdapter;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import app.ui.slimming.detail.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description：大文件详情
 */
public class LargeFileDetailGroupFragment extends BaseBKFragment {
    @BindView(R.id.rcv_detail)
    public RecyclerView mDetailRcv;

    public RecyclerView.Adapter listAdapter;
    /**
     * 1 is oldest first, 2 newest first, 3 largest first, and any other value smallest first; it
     * defaults to 3 when the fragment has no arguments.
     */
    public int sortMode;

    /**
     * The type travels in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static LargeFileDetailGroupFragment newInstance(int type) {
        LargeFileDetailGroupFragment fragment = new LargeFileDetailGroupFragment();
        Bundle args = new Bundle();
        args.putInt("GROUP_TYPE", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, and mode 0 falls into the smallest-first
            // branch.
            sortMode = getArguments().getInt("GROUP_TYPE");
        } else {
            // largest files first
            sortMode = 3;
        }

        DeepCleanViewModel cleanViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanViewModel.class);
        cleanViewModel.cleanFileInfos.observe(this, new LargeFileListObserver());

    }

    public class LargeFileListObserver implements Observer<List<CleanFileInfo>> {
        @Override
        public void onChanged(List<CleanFileInfo> cleanFileInfos) {
            updateList(cleanFileInfos);
        }
    }

    /**
     * A null or empty list returns early, leaving whatever adapter is already set.
     */
    public void updateList(List<CleanFileInfo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        List<CleanFileInfo> sorted = sortedCopy(data, sortMode);
        // Every update installs a new layout manager and a new adapter rather than updating the
        // existing adapter in place.
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new LargeFileAdapter(getActivity(), sorted);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(listAdapter);
    }

    /**
     * Sorting a copy leaves the shared view model list in its original order for other observers.
     */
    private List<CleanFileInfo> sortedCopy(List<CleanFileInfo> data, final int mode) {
        ArrayList<CleanFileInfo> sorted = new ArrayList<>(data);
        Collections.sort(sorted, new SortComparator(mode));
        return sorted;
    }

    /**
     * Mode 1: oldest first, 2: newest first, 3: largest first, otherwise smallest first.
     */
    public static int compareByMode(int mode, CleanFileInfo left, CleanFileInfo right) {
        // A null entry compares equal to anything, so it stays near its original position.
        if (left == null || right == null) {
            return 0;
        }
        if (mode == 1) {
            // Ascending by last-modified time, e.g. left 200 and right 100 gives diff 100 and
            // returns 1, so left sorts after right.
            long diff = left.lastmodify() - right.lastmodify();
            if (diff > 0L) {
                return 1;
            }
            return diff == 0L ? 0 : -1;
        }
        long leftValue;
        long rightValue;
        // Modes 2 and 3 swap the operands to reverse the order. For example, mode 3 with left
        // length 10 and right length 50 gives 50 minus 10 = 40, returns 1, and the smaller left
        // sorts after the larger right.
        if (mode == 2) {
            leftValue = right.lastmodify();
            rightValue = left.lastmodify();
        } else if (mode == 3) {
            leftValue = right.length();
            rightValue = left.length();
        } else {
            leftValue = left.length();
            rightValue = right.length();
        }
        long diff = leftValue - rightValue;
        if (diff > 0L) {
            return 1;
        }
        return diff == 0L ? 0 : -1;
    }

}
