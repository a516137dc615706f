/*
 * Lists short videos in groups, lets the user select them and starts cleaning. doViewCreated
 * observes groupsLive from the activity-scoped ShortVideoViewModel. Each delivery with a non-zero
 * total opens all groups, checks the select-all box, shows the total on the clean button and
 * builds a new ShortVideoAdapter in a three-column grid. From then on the adapter reports
 * selection changes through onSelectionChanged, and the select-all box pushes its state into the
 * adapter. The clean button asks the host ShortVideoCleanActivity to show the clean fragment only
 * when something is selected.
 */
package com.zalvabex.chaosu.ui.fragment.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.ShortVideoAdapter;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.rubbish.entity.VideoGroupInfo;
import com.zalvabex.chaosu.ui.activity.ShortVideoCleanActivity;
import com.zalvabex.chaosu.viewmodel.ShortVideoViewModel;

import app.stats.StatsBuilder;
import app.util.AppIconLoader;
import app.util.FileSizeUtil;
import app.util.ToastUtil;

import java.io.File;
import java.util.List;

public class ShortVideoListFragment extends BaseFragment implements ShortVideoAdapter.SelectionListener {

    @BindView(R.id.rcv)
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_clean)
    public TextView mTvClean;

    @BindView(R.id.checkbox)
    public CheckBox mCBAllCheck;
    /**
     * Null until the first group list with a non-zero total arrives; the click handlers do nothing
     * while it is null.
     */
    public ShortVideoAdapter adapter;


    public static ShortVideoListFragment newInstance() {
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        return fragment;
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);

        // The activity scope shares this view model with CleanShortVideoFragment, which deletes
        // the selection made here.
        ShortVideoViewModel viewModel = new ViewModelProvider(getActivity()).get(ShortVideoViewModel.class);
        viewModel.groupsLive.observe(this, new VideoGroupObserver());
        mCBAllCheck.setOnClickListener(new AllCheckClickListener());
    }

    /**
     * The cast needs the host to be ShortVideoCleanActivity.
     */
    private void requestClean() {
        ((ShortVideoCleanActivity) getActivity()).showCleanFragment();
    }

    public class VideoGroupObserver implements Observer<List<VideoGroupInfo>> {
        @Override
        public void onChanged(List<VideoGroupInfo> videoGroupInfos) {
            // Sums totallength over all groups; for example, groups of 10 MB and 5 MB put 15 MB on
            // the button.
            long totalSize = 0;
            for (VideoGroupInfo videoGroupInfo : videoGroupInfos) {
                totalSize += videoGroupInfo.totallength();
                // Each group is marked open before the list reaches the adapter.
                videoGroupInfo.setIsopen(true);
            }

            // An empty list, or groups totalling zero bytes, leaves the previous adapter and
            // button text as they were.
            if (totalSize != 0) {
                // Everything starts selected, matching the full total shown on the button.
                setAllChecked(true);
                updateCleanSize(totalSize);
                ShortVideoListFragment.this.showVideoGroups(videoGroupInfos);
            }
        }
    }

    public class AllCheckClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (adapter != null) {
                // The CheckBox has already toggled when onClick runs, so checked shows the
                // adapter's total and unchecked shows 0.
                long size = mCBAllCheck.isChecked() ? adapter.getTotalSize() : 0;
                updateCleanSize(size);
                adapter.setAllSelected(mCBAllCheck.isChecked());
            }
        }
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        if (adapter == null) {
            return;
        }

        // The click stat and the clean request happen only when the adapter reports a selected
        // size; otherwise a toast explains that nothing is selected.
        if (adapter.hasAnySize()) {
            StatsBuilder.withPageName("click_video_clean_btn").report();
            requestClean();
        } else {
            ToastUtil.show(getString(R.string.video_delete_no_select_tips));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_short_video_list, container, false);
    }

    public void showVideoGroups(List<VideoGroupInfo> groupInfos) {
        // Each delivery replaces the adapter, so selection held by an earlier adapter is dropped.
        adapter = new ShortVideoAdapter(getActivity(), groupInfos);
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 3, adapter);
        // With no item animator, row updates redraw in place without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The listener is attached after the adapter is built, so selection changes flow into
        // onSelectionChanged.
        adapter.setSelectionListener(this);
    }

    public void updateCleanSize(long size) {
        mTvClean.setText(getString(R.string.cleaner_delete_size, FileSizeUtil.formatSize(size)));
    }

    public void setAllChecked(boolean isCheck) {
        mCBAllCheck.setChecked(isCheck);
    }

    @Override
    public void onSelectionChanged(boolean isCheckAll, long size) {
        updateCleanSize(size);
        setAllChecked(isCheckAll);
    }

    @Override
    public void onVideoPlay(String videoPath) {
        // Opens the file as video/mp4 through AppIconLoader, passing the ".fileprovider" suffix.
        AppIconLoader.openFile(getActivity(), new File(videoPath), "video/mp4", ".fileprovider");
    }


}
