/*
 * Shows clean-up candidate files in collapsible groups, each with a header row (title from
 * getLastDate, selected size, check box, arrow) and one thumbnail row per file. The group list is
 * held by reference, and the open and selected flags live on the CleanGroupData and CleanFileInfo
 * objects, so every bind reads its state back from them. Check-box taps flip those flags, refresh
 * the affected group and post the new state on detailViewModel.openStateLive. SubTypeLiveData
 * events passed to onSelectChanged or onDeleteChanged act only when their subType matches this
 * adapter's. A matching select event sets every group's selected flag, and a matching delete event
 * strips files flagged needdelete and drops groups left empty.
 */
package com.zalvabex.chaosu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.other.GroupAdapterSelectObserver;
import com.zalvabex.chaosu.adapter.other.GroupAdapterDeleteObserver;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;
import com.zalvabex.chaosu.ui.activity.PhotoViewActivity;
import com.zalvabex.chaosu.viewmodel.ChatCleanDetailViewModel;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import app.util.AppIconLoader;
import app.util.FileSizeUtil;

import java.util.Iterator;
import java.util.List;

public class CleanDetailGroupAdapter extends GroupedRecyclerViewAdapter {

    public Activity activity;
    public List<CleanGroupData> groups;
    /**
     * Compared with 5 in child binding, where it shows the play overlay, and with 4 in file
     * clicks, where it picks the photo viewer over the generic open path.
     */
    public int fileType;
    /**
     * Filters SubTypeLiveData events: only those carrying this value change the list.
     */
    public int subType;
    public ChatCleanViewModel cleanViewModel;
    public ChatCleanDetailViewModel detailViewModel;

    public CleanDetailGroupAdapter(FragmentActivity activity, int fileType, int subType, List<CleanGroupData> groups) {
        super(activity);
        this.activity = activity;
        this.fileType = fileType;
        this.subType = subType;
        this.groups = groups;
        // Both view models come from the activity, so every adapter and fragment built on the same
        // activity shares one instance of each.
        cleanViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(activity).get(ChatCleanDetailViewModel.class);
        // The observers are bound to the activity's lifecycle, so they stay registered while the
        // activity lives, not just while one page is shown.
        detailViewModel.subTypeLive.observe(activity, new GroupAdapterSelectObserver(this));
        cleanViewModel.subTypeLive.observe(activity, new GroupAdapterDeleteObserver(this));
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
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
    public int getChildrenCount(int groupPosition) {
        CleanGroupData groupData = groups.get(groupPosition);
        // A collapsed group reports no children, so collapsing hides its files without removing
        // them from the list; e.g. a closed group of 12 files shows only its header.
        return groupData.isopen() ? groupData.getCleanFileInfos().size() : 0;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int group, int child) {
        CleanGroupData groupData = groups.get(group);
        CleanFileInfo file = groupData.getCleanFileInfos().get(child);
        holder.setText(R.id.tv_size, FileSizeUtil.formatSize(file.length()));
        ImageView imageView = holder.get(R.id.iv_img);
        // Glide loads the thumbnail straight from the file path.
        Glide.with(imageView.getContext())
                .load(file.filepath())
                .into(imageView);

        // Only fileType 5 shows the play overlay; other types set it to GONE so a recycled row
        // never keeps it.
        if (fileType == 5) {
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }

        ImageView checkStatus = holder.get(R.id.iv_check);
        // A fresh listener on each bind captures this file and its group and child indices, so a
        // tap acts on the item bound last.
        checkStatus.setOnClickListener(new FileCheckListener(file, checkStatus, group, child));
        checkStatus.setImageResource(file.isselected() ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new FileClickListener(file));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int group) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int group) {
        CleanGroupData groupData = groups.get(group);
        holder.setText(R.id.tv_group_title, groupData.getLastDate());
        // Tapping anywhere on the header toggles the group's open flag.
        holder.itemView.setOnClickListener(new GroupExpandListener(group));
        ImageView checkStatus = holder.get(R.id.iv_group_check);
        checkStatus.setOnClickListener(new GroupCheckListener(groupData, checkStatus, group));
        checkStatus.setImageResource(groupData.isselected() ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
        // The label follows totalSelectLength: at 0 it is INVISIBLE rather than GONE, so the
        // header keeps its layout while nothing is selected.
        long size = groupData.totalSelectLength();
        holder.get(R.id.tv_group_size).setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        if (size > 0) {
            holder.setText(R.id.tv_group_size, FileSizeUtil.formatSize(size));
        }
        // The arrow sits at 90 degrees for an open group and at 270 for a closed one.
        if (groupData.isopen()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    public class GroupExpandListener implements View.OnClickListener {

        public final int group;

        public GroupExpandListener(int group) {
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            // Reads the open flag from the data rather than from any view state, so the toggle
            // stays correct after rows are rebound.
            if (isGroupExpanded(group)) {
                collapseGroup(group);
            } else {
                expandGroup(group);
            }
        }
    }

    /**
     * Refreshes the whole list, because this group's child count changes and that shifts the
     * positions of every later group.
     */
    public void collapseGroup(int group) {
        groups.get(group).isopen(false);
        notifyDataSetChanged();
    }

    public void expandGroup(int group) {
        groups.get(group).isopen(true);
        notifyDataSetChanged();
    }

    public boolean isGroupExpanded(int group) {
        return groups.get(group).isopen();
    }

    public class GroupCheckListener implements View.OnClickListener {

        public final CleanGroupData groupData;
        public final ImageView check;
        public final int group;

        public GroupCheckListener(CleanGroupData groupData, ImageView check, int group) {
            this.groupData = groupData;
            this.check = check;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            // The new state is the inverse of the group's stored flag, and the icon is set at
            // once, before selectGroup refreshes the group.
            boolean isSelected = !groupData.isselected();
            check.setImageResource(isSelected ? R.drawable.ic_fast_items_select :
                    R.drawable.ic_fast_items_unselect);
            selectGroup(isSelected, group);
        }
    }

    /**
     * Sets each group's selected flag, then redraws every row so the header check icons follow.
     */
    private void selectAllGroups(boolean isSelected) {
        for (CleanGroupData cleanGroupData : groups) {
            cleanGroupData.isselected(isSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * Cascades one state to the group and all its files; e.g. checking a header with 5 files marks
     * all 5. It then refreshes just that group and posts the state.
     */
    public void selectGroup(boolean isSelected, int group) {
        CleanGroupData cleanGroupData = groups.get(group);
        cleanGroupData.isselected(isSelected);
        for (CleanFileInfo cleanFileInfo : cleanGroupData.getCleanFileInfos()) {
            cleanFileInfo.isselected(isSelected);
        }
        notifyGroupChanged(group);
        postSelectedState(isSelected);
    }

    /**
     * The group's flag ends up true only when every file in it is selected after this change. With
     * 3 files where 2 are selected, checking the third sets the group, and unchecking any one
     * clears it; the loop stops at the first unselected file.
     */
    public void selectChild(boolean isSelected, int group, int child) {
        CleanGroupData cleanGroupData = groups.get(group);
        cleanGroupData.getCleanFileInfos().get(child).isselected(isSelected);
        boolean isSelectAll = true;
        for (CleanFileInfo cleanFileInfo : cleanGroupData.getCleanFileInfos()) {
            if (!cleanFileInfo.isselected()) {
                isSelectAll = false;
                break;
            }
        }
        cleanGroupData.isselected(isSelectAll);
        notifyGroupChanged(group);

        // Posts the child's new state, not the group's.
        postSelectedState(isSelected);
    }

    private void postSelectedState(boolean isSelected) {
        // postValue hands the value to the main thread asynchronously, so it can be called from
        // any thread; if several posts arrive before dispatch, observers see only the last.
        detailViewModel.openStateLive.postValue(isSelected);
    }

    public class FileCheckListener implements View.OnClickListener {

        public final CleanFileInfo file;
        public final ImageView checkStatus;
        public final int group;
        public final int child;

        public FileCheckListener(CleanFileInfo file, ImageView checkStatus, int group, int child) {
            this.file = file;
            this.checkStatus = checkStatus;
            this.group = group;
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            // Toggles from the file's stored flag; selectChild then writes the flag back and
            // recomputes the group flag.
            boolean isSelected = !file.isselected();
            checkStatus.setImageResource(isSelected ? R.drawable.ic_fast_items_select :
                    R.drawable.ic_fast_items_unselect);
            selectChild(isSelected, group, child);
        }
    }

    /**
     * Iterator removal lets files and groups be dropped during the walk without
     * ConcurrentModificationException. Files flagged needdelete go first, then any group left
     * empty is removed; e.g. a group with all 4 files flagged disappears, while one with 1 of 4
     * flagged keeps 3.
     */
    private void removeDeleted() {
        for (Iterator<CleanGroupData> iterator = groups.iterator(); iterator.hasNext(); ) {
            List<CleanFileInfo> cleanFileInfos = iterator.next().getCleanFileInfos();
            for (Iterator<CleanFileInfo> iteratorChild = cleanFileInfos.iterator();
                 iteratorChild.hasNext(); ) {
                CleanFileInfo fileInfo = iteratorChild.next();
                if (fileInfo.needdelete()) {
                    iteratorChild.remove();
                }
            }
            if (cleanFileInfos.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void onSelectChanged(SubTypeLiveData subTypeLiveData) {
        if (subTypeLiveData.subType() == subType) {
            // The event payload must unbox to a boolean: a non-Boolean value throws
            // ClassCastException, and null throws NullPointerException.
            boolean isSelected = (boolean) subTypeLiveData.data();
            selectAllGroups(isSelected);
        }
    }

    public void onDeleteChanged(SubTypeLiveData subTypeLiveData) {
        if (subType == subTypeLiveData.subType()) {
            removeDeleted();
        }
    }

    public class FileClickListener implements View.OnClickListener {

        public final CleanFileInfo file;

        public FileClickListener(CleanFileInfo file) {
            this.file = file;
        }

        @Override
        public void onClick(View v) {
            // Uses the same dispatch as openFile in the flat video and image adapter.
            if (fileType == 4) {
                PhotoViewActivity.start(activity, file.filepath());
            } else {
                AppIconLoader.openFile(activity, file.filepath(), ".fileprovider");
            }
        }
    }
}
