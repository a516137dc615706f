/*
 * One tab page of the chat-clean detail screen, listing the files for one category and sub type.
 * The three type arguments are read after the view is created, and the files come from the
 * activity-scoped ChatCleanViewModel. A sorted copy of those files is shown by one of three
 * adapters, chosen from the category and group type. startLive on the shared view model is
 * observed for this page, and onDataChanged redraws the current adapter.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.CleanDetailFileAdapter;
import com.zalvabex.chaosu.adapter.CleanDetailGroupAdapter;
import com.zalvabex.chaosu.adapter.CleanDetailVideoImageAdapter;
import com.zalvabex.chaosu.adapter.other.ChatGroupFragmentObserver;
import com.zalvabex.chaosu.ui.fragment.slimming.BaseBKFragment;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.viewmodel.ChatCleanDetailViewModel;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * title: 聊天清理详情页子tab
 */
public class ChatCleanDetailGroupFragment extends BaseBKFragment {

    @BindView(R.id.rcv_detail)
    public RecyclerView mDetailRcv;

    public RecyclerView.Adapter adapter;

    public ChatCleanViewModel chatViewModel;
    public ChatCleanDetailViewModel detailViewModel;

    public int categoryType;
    public int subType;
    public int groupType;

    public int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

    /**
     * These keys match the ones read in readArguments; type is stored as the group type, which
     * picks the sort order and the adapter.
     */
    public static ChatCleanDetailGroupFragment newInstance(int categoryType, int subType, int type) {
        ChatCleanDetailGroupFragment fragment = new ChatCleanDetailGroupFragment();
        Bundle args = new Bundle();
        args.putInt("CATEGORY_TYPE", categoryType);
        args.putInt("SUB_TYPE", subType);
        args.putInt("GROUP_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);

        chatViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanDetailViewModel.class);

        // The observer lives as long as this fragment, not its view.
        chatViewModel.startLive.observe(ChatCleanDetailGroupFragment.this, new ChatGroupFragmentObserver(this));

        readArguments();
    }

    /**
     * Redraws whatever adapter loadFiles built. If no adapter exists yet, or loadFiles found no
     * files, it does nothing. The argument is not used.
     */
    public void onDataChanged(Object ignored) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void readArguments() {
        categoryType = getArguments().getInt("CATEGORY_TYPE");
        subType = getArguments().getInt("SUB_TYPE");
        groupType = getArguments().getInt("GROUP_TYPE");
        loadFiles();
    }

    /**
     * If there is no list for the category and sub type, the RecyclerView gets no adapter.
     * Categories 4 and 5 use 3-column grids: group types 1 and 2 get a grouped grid built from
     * detailViewModel.groupFiles, and other group types get a flat grid. Any other category gets a
     * linear list; for example, category 4 with group 3 gives a flat grid sorted largest first.
     */
    private void loadFiles() {
        List<CleanFileInfo> files = chatViewModel.getCleanFiles(categoryType, subType);
        if (files != null) {
            List<CleanFileInfo> data = sortFiles(files, groupType);
            if (categoryType == 5 || categoryType == 4) {
                if (groupType == 1 || groupType == 2) {
                    CleanDetailGroupAdapter groupAdapter = new CleanDetailGroupAdapter(getActivity(), categoryType, subType,
                            detailViewModel.groupFiles(data));
                    adapter = groupAdapter;
                    mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, groupAdapter));
                } else {
                    adapter = new CleanDetailVideoImageAdapter(getActivity(), categoryType, subType, data);
                    mDetailRcv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                }
            } else {
                adapter = new CleanDetailFileAdapter(getActivity(), subType, data);
                mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            // Animations are off, so notifyDataSetChanged redraws rows in place.
            mDetailRcv.setItemAnimator(null);
            mDetailRcv.setAdapter(adapter);
        }
    }

    /**
     * Sorts a new list so the view model's list keeps its order. Collections.sort is stable, so
     * equal items, and every item under an unknown group type, keep their source order.
     */
    private List<CleanFileInfo> sortFiles(List<CleanFileInfo> files, int groupType) {
        List<CleanFileInfo> cache = new ArrayList<>(files);
        Collections.sort(cache, (a, b) -> compareFiles(groupType, a, b));
        return cache;
    }

    /**
     * A null on either side counts as equal. Worked example for group 3: lengths 100 and 300 give
     * signum(300 - 100) = 1, so the 100 file sorts after the 300 file.
     */
    public static int compareFiles(int groupType, CleanFileInfo file, CleanFileInfo file2) {
        if (file == null || file2 == null) {
            return 0;
        }

        long date = 0L;
        long date2 = 0L;
        long size = 0L;
        long size2 = 0L;

        // 1/2: by modification time ascending/descending, 3/4: by size descending/ascending (largest, smallest first)
        int order = 0;
        if (groupType == 1) {
            date = file.lastmodify();
            date2 = file2.lastmodify();
            order = Long.signum(date - date2);
        } else if (groupType == 2) {
            date = file.lastmodify();
            date2 = file2.lastmodify();
            order = Long.signum(date2 - date);
        } else if (groupType == 3) {
            size = file.length();
            size2 = file2.length();
            order = Long.signum(size2 - size);
        } else if (groupType == 4) {
            size = file.length();
            size2 = file2.length();
            order = Long.signum(size - size2);
        }
        // Any group type outside 1 to 4 leaves order at 0, so no reordering happens.
        return order;
    }
}
