/*
 * Lists short videos grouped by app: each group is a header with an icon, its selected size and a
 * check box, above video thumbnails that appear only while the group is open. Selection lives in
 * each VideoGroupInfo and VideoInfo flag. Check-box listeners read the box's new state and call
 * setGroupSelected or setChildSelected, which update the flags and rebind the group. They then
 * report the selected total, and whether everything is selected, to the single SelectionListener,
 * which also receives play taps.
 */
package com.zalvabex.chaosu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.VideoGroupInfo;
import com.zalvabex.chaosu.rubbish.entity.VideoInfo;

import app.util.FileSizeUtil;

import java.util.List;

public class ShortVideoAdapter extends GroupedRecyclerViewAdapter {

    public List<VideoGroupInfo> groups;
    /**
     * May be null; every callback checks it first, so selection and play events are dropped until
     * a listener is set.
     */
    public SelectionListener selectionListener;

    public ShortVideoAdapter(Context context, List<VideoGroupInfo> videoGroupInfos) {
        super(context);
        this.groups = videoGroupInfos;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // Never used, since hasFooter always returns false.
        return 0;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_short_video;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_child_video;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The position guard skips binding when the group list is shorter than the requested
        // position.
        if (groupPosition < groups.size()) {
            VideoGroupInfo group = groups.get(groupPosition);
            holder.setText(R.id.tv_title, group.getAppName());

            if (group.icon() != null) {
                holder.setImageDrawable(R.id.iv_icon, group.icon());
            } else {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_clean_video_default);
            }

            ImageView more = holder.get(R.id.iv_more);
            // Rotated 90 degrees while the group is open and left unrotated while it is closed.
            more.setRotation(group.isopen() ? 90 : 0);

            holder.setText(R.id.tv_size, FileSizeUtil.formatSize(group.totalSelectLength()));

            CheckBox checkBox = holder.get(R.id.checkbox);
            // A CompoundButton toggles its own checked state before it calls the click listener,
            // so the listener reads the new state from isChecked.
            checkBox.setOnClickListener(new VideoGroupCheckListener(checkBox, groupPosition));
            checkBox.setChecked(group.isselected());

            // Tapping anywhere else on the header toggles the group's open state.
            holder.itemView.setOnClickListener(new VideoGroupExpandListener(group));
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        if (groupPosition < groups.size() && childPosition < groups.get(groupPosition).videoInfos().size()) {
            VideoInfo videoInfo = groups.get(groupPosition).videoInfos().get(childPosition);
            holder.setText(R.id.tv_size, FileSizeUtil.formatSize(videoInfo.length));

            ImageView iv = holder.get(R.id.iv_img);
            Glide.with(iv.getContext()).load(videoInfo.filePath).into(iv);

            holder.get(R.id.iv_play).setOnClickListener(new VideoPlayClickListener(videoInfo));

            CheckBox checkBox = holder.get(R.id.checkbox);
            checkBox.setOnClickListener(new VideoChildCheckListener(checkBox, groupPosition, childPosition));
            // A thumbnail tap is routed through the check box, so it toggles selection exactly as
            // a direct tap on the box would.
            iv.setOnClickListener(new ThumbClickListener(this, checkBox));

            checkBox.setChecked(videoInfo.isselected);
        }
    }

    /**
     * Looks only at selected length; getTotalSize below sums every group's totallength regardless
     * of selection.
     */
    public boolean hasAnySize() {
        for (VideoGroupInfo group : groups) {
            if (group.totalSelectLength() > 0) {
                return true;
            }
        }
        return false;
    }

    public long getTotalSize() {
        long sum = 0;
        for (VideoGroupInfo group : groups) {
            sum += group.totallength();
        }
        return sum;
    }

    /**
     * Sets every flag and rebinds all rows, but does not call updateSummary, so the listener is
     * not told about this change.
     */
    public void setAllSelected(boolean selected) {
        for (VideoGroupInfo group : groups) {
            group.setIsselected(selected);
            for (VideoInfo videoInfo : group.videoInfos()) {
                videoInfo.isselected = selected;
            }
        }
        notifyDataSetChanged();
    }

    public void setGroupSelected(boolean selected, int groupPosition) {
        if (groupPosition < groups.size()) {
            VideoGroupInfo group = groups.get(groupPosition);
            group.setIsselected(selected);
            for (VideoInfo videoInfo : group.videoInfos()) {
                videoInfo.isselected = selected;
            }
            notifyGroupChanged(groupPosition);
            // Reports the new totals to the listener once the group rebind has been requested.
            updateSummary();
        }
    }

    public void setChildSelected(boolean selected, int groupPosition, int childPosition) {
        // Out-of-range positions return without touching any flag or notifying anyone.
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).videoInfos().size()) {
            return;
        }

        VideoGroupInfo group = groups.get(groupPosition);
        group.videoInfos().get(childPosition).isselected = selected;

        // Every video counts here, including the first, so the group is selected only when all of
        // its videos are.
        boolean groupSelected = true;
        for (VideoInfo videoInfo : group.videoInfos()) {
            if (!videoInfo.isselected) {
                groupSelected = false;
                break;
            }
        }
        group.setIsselected(groupSelected);
        notifyGroupChanged(groupPosition);
        updateSummary();
    }

    public void notifyVideoPlay(String filePath) {
        if (selectionListener != null) {
            selectionListener.onVideoPlay(filePath);
        }
    }

    /**
     * A selected group adds its totallength at once. An unselected group adds only its selected
     * videos and clears all for each unselected video. Example: group A selected with totallength
     * 100, and group B unselected holding a selected 30 and an unselected 20, give sum 130 and all
     * false. An unselected group with no videos leaves all true.
     */
    private void updateSummary() {
        long sum = 0;
        boolean all = true;

        for (VideoGroupInfo group : groups) {
            if (group.isselected()) {
                sum += group.totallength();
            } else {
                for (VideoInfo videoInfo : group.videoInfos()) {
                    if (videoInfo.isselected) {
                        sum += videoInfo.length;
                    } else {
                        all = false;
                    }
                }
            }
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(all, sum);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        VideoGroupInfo group = groups.get(groupPosition);
        // Closed groups show no children, so only headers are laid out until a header is tapped.
        if (!group.isopen()) {
            return 0;
        } else {
            return group.videoInfos().size();
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean allSelected, long totalSize);

        void onVideoPlay(String filePath);
    }

    public class ThumbClickListener implements View.OnClickListener {
        public final CheckBox checkBox;

        public ThumbClickListener(ShortVideoAdapter adapter, CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // performClick toggles the box and runs its VideoChildCheckListener, which keeps the
            // thumbnail and the box in step.
            checkBox.performClick();
        }
    }

    public class VideoPlayClickListener implements View.OnClickListener {
        public final VideoInfo videoInfo;

        public VideoPlayClickListener(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        @Override
        public void onClick(View v) {
            notifyVideoPlay(videoInfo.filePath);
        }
    }

    public class VideoChildCheckListener implements View.OnClickListener {
        public final CheckBox checkBox;
        public final int groupPosition;
        public final int childPosition;

        public VideoChildCheckListener(CheckBox checkBox, int groupPosition, int childPosition) {
            this.checkBox = checkBox;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            setChildSelected(checkBox.isChecked(), groupPosition, childPosition);
        }
    }

    public class VideoGroupCheckListener implements View.OnClickListener {
        public final CheckBox checkBox;
        public final int groupPosition;

        public VideoGroupCheckListener(CheckBox checkBox, int groupPosition) {
            this.checkBox = checkBox;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            setGroupSelected(checkBox.isChecked(), groupPosition);
        }
    }

    public class VideoGroupExpandListener implements View.OnClickListener {
        public final VideoGroupInfo groupInfo;

        public VideoGroupExpandListener(VideoGroupInfo groupInfo) {
            this.groupInfo = groupInfo;
        }

        @Override
        public void onClick(View v) {
            // Flips the flag on the group object captured at bind time, then rebinds everything
            // because the child count changes.
            groupInfo.setIsopen(!groupInfo.isopen());
            notifyDataSetChanged();
        }
    }
}
