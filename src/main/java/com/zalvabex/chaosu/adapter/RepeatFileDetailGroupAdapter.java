/*
 * Shows groups of repeated image files under a date header, with a check box for each group and
 * for each file, plus a footer that expands groups holding more than four files. Selection is kept
 * on the CleanGroupData and CleanFileInfo objects themselves. Click listeners flip those flags and
 * call back into setGroupSelected or setChildSelected, which refresh the group and post the
 * clicked state to the activity-scoped view model's itemSelected. The view model's cleanItem is
 * observed for the activity's lifetime through a RepeatFileDetailGroupObserver that is handed this
 * adapter.
 */
package com.zalvabex.chaosu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.other.RepeatFileDetailGroupObserver;

import app.util.FileSizeUtil;
import app.util.AppIconLoader;

import java.util.List;

public class RepeatFileDetailGroupAdapter extends GroupedRecyclerViewAdapter {

    public DeepCleanDetailViewModel viewModel;
    public Activity activity;
    /**
     * The same list object the caller passed in, so open and selected flags set by this adapter
     * are visible through the caller's reference too.
     */
    public List<CleanGroupData> groups;

    public RepeatFileDetailGroupAdapter(FragmentActivity activity, List<CleanGroupData> cleanGroupDatas) {
        super(activity);

        this.activity = activity;

        groups = cleanGroupDatas;

        viewModel = new ViewModelProvider(activity).get(DeepCleanDetailViewModel.class);
        viewModel.cleanItem.observe(activity, new RepeatFileDetailGroupObserver(this));
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // Works together with getChildrenCount, which caps a closed group at four rows. Example:
        // six files in a closed group show four rows plus this footer, while exactly four files
        // show all four rows and no footer.
        return groups.get(groupPosition).getCleanFileInfos().size() > 4;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.item_group_repeat_footer;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_deep_clean_detail_repeat;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getLastDate());

        // Group positions are captured at bind time; a header tap toggles the open state just as
        // the footer does.
        holder.itemView.setOnClickListener(new FileGroupHeaderClickListener(groupPosition));

        ImageView checkBox = holder.get(R.id.iv_group_check);
        checkBox.setOnClickListener(new FileGroupCheckListener(group, checkBox, groupPosition));
        checkBox.setImageResource(group.isselected()
                ? R.drawable.ic_fast_items_select
                : R.drawable.ic_fast_items_unselect);

        // This is the group's selected size; the size label stays invisible, keeping its space,
        // while the value is zero.
        long total = group.totalSelectLength();
        holder.get(R.id.tv_group_size).setVisibility(group.totalSelectLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (total > 0) {
            holder.setText(R.id.tv_group_size, FileSizeUtil.formatSize(total));
        }

        // The header arrow is always hidden; the open state is shown only by the footer arrow.
        holder.get(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        holder.itemView.setOnClickListener(new FileGroupExpandListener(groupPosition));
        ((TextView) holder.get(R.id.tv_expend)).setText(
                group.isopen() ? R.string.collapse_more : R.string.expend_more);
        // The arrow is rotated 270 degrees while the group is open and 90 degrees while it is
        // collapsed.
        holder.get(R.id.iv_group_arrow).setRotation(group.isopen() ? 270 : 90);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CleanFileInfo fileInfo = groups.get(groupPosition).getCleanFileInfos().get(childPosition);

        holder.setText(R.id.tv_size, FileSizeUtil.formatSize(fileInfo.length()));
        ImageView iv = holder.get(R.id.iv_img);
        // Disk caching is turned off for these thumbnails, so nothing is written to Glide's disk
        // cache for them.
        Glide.with(iv.getContext())
                .load(fileInfo.filepath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);

        ImageView checkBox = holder.get(R.id.iv_check);
        checkBox.setOnClickListener(new FileChildCheckListener(fileInfo, checkBox, groupPosition, childPosition));
        checkBox.setImageResource(fileInfo.isselected()
                ? R.drawable.ic_fast_items_select
                : R.drawable.ic_fast_items_unselect);

        // Tapping the row opens the file through AppIconLoader with the .fileprovider string;
        // tapping the check box only changes selection.
        holder.itemView.setOnClickListener(new FileOpenListener(fileInfo));
    }

    /**
     * Sets only each group's own flag and rebinds every row; file flags keep their values and
     * itemSelected is not posted.
     */
    private void setAllSelected(boolean selected) {
        for (CleanGroupData group : groups) {
            group.isselected(selected);
        }
        notifyDataSetChanged();
    }

    public boolean isGroupOpen(int groupPosition) {
        return groups.get(groupPosition).isopen();
    }

    /**
     * Full rebinds are used because both the child count and the footer text depend on the open
     * flag.
     */
    public void collapseGroup(int groupPosition) {
        groups.get(groupPosition).isopen(false);
        notifyDataSetChanged();
    }

    public void expandGroup(int groupPosition) {
        groups.get(groupPosition).isopen(true);
        notifyDataSetChanged();
    }

    public void onAllSelectedChanged(Boolean allSelected) {
        setAllSelected(allSelected);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        int childSize = group.getCleanFileInfos().size();
        // Closed groups show at most four files; open groups show all of them.
        if (childSize >= 4 && !group.isopen()) {
            return 4;
        }
        return childSize;
    }

    @Override
    public int getGroupCount() {
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    /**
     * Uses postValue, so observers receive the value on a later main-thread pass. The value is the
     * state of the item just clicked, not a check across every group.
     */
    private void notifySelectionChanged(boolean fullySelected) {
        viewModel.itemSelected.postValue(fullySelected);
    }

    /**
     * Example: selecting a group of three files marks files 1 and 2 and the group itself, while
     * file 0 keeps whatever flag it had before.
     */
    public void setGroupSelected(boolean selected, int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        group.isselected(selected);
        // the first file of the group is left out
        for (int i = 1; i < group.getCleanFileInfos().size(); i++) {
            group.getCleanFileInfos().get(i).isselected(selected);
        }
        notifyGroupChanged(groupPosition);
        notifySelectionChanged(selected);
    }

    public void setChildSelected(boolean selected, int groupPosition, int childPosition) {
        CleanGroupData group = groups.get(groupPosition);
        group.getCleanFileInfos().get(childPosition).isselected(selected);

        // The group counts as selected when every file from index 1 onward is selected, which
        // matches the range that setGroupSelected touches; file 0 is ignored. Example: files 1 and
        // 2 selected with file 0 unselected gives a selected group.
        boolean groupSelected = true;
        for (int i = 1; i < group.getCleanFileInfos().size(); i++) {
            if (!group.getCleanFileInfos().get(i).isselected()) {
                groupSelected = false;
                break;
            }
        }
        group.isselected(groupSelected);
        notifyGroupChanged(groupPosition);
        notifySelectionChanged(selected);
    }

    public class FileOpenListener implements View.OnClickListener {
        public final CleanFileInfo fileInfo;

        public FileOpenListener(CleanFileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        public void onClick(View v) {
            AppIconLoader.openFile(activity, fileInfo.filepath(), ".fileprovider");
        }
    }

    public class FileChildCheckListener implements View.OnClickListener {
        public final CleanFileInfo fileInfo;
        public final ImageView checkBox;
        public final int groupPosition;
        public final int childPosition;

        public FileChildCheckListener(CleanFileInfo fileInfo, ImageView checkBox, int groupPosition, int childPosition) {
            this.fileInfo = fileInfo;
            this.checkBox = checkBox;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // Reads the current flag from the file itself, flips it and updates the icon at once,
            // before setChildSelected stores the flag and rebinds the group.
            boolean selected = !fileInfo.isselected();
            checkBox.setImageResource(selected
                    ? R.drawable.ic_fast_items_select
                    : R.drawable.ic_fast_items_unselect);
            setChildSelected(selected, groupPosition, childPosition);
        }
    }

    public class FileGroupExpandListener implements View.OnClickListener {
        public final int groupPosition;

        public FileGroupExpandListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            if (isGroupOpen(groupPosition)) {
                collapseGroup(groupPosition);
            } else {
                expandGroup(groupPosition);
            }
        }
    }

    public class FileGroupCheckListener implements View.OnClickListener {
        public final CleanGroupData group;
        public final ImageView checkBox;
        public final int groupPosition;

        public FileGroupCheckListener(CleanGroupData group, ImageView checkBox, int groupPosition) {
            this.group = group;
            this.checkBox = checkBox;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // Same flow as the file check listener, but it applies to the whole group through
            // setGroupSelected.
            boolean selected = !group.isselected();
            checkBox.setImageResource(selected
                    ? R.drawable.ic_fast_items_select
                    : R.drawable.ic_fast_items_unselect);
            setGroupSelected(selected, groupPosition);
        }
    }

    public class FileGroupHeaderClickListener implements View.OnClickListener {
        public final int groupPosition;

        public FileGroupHeaderClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            if (isGroupOpen(groupPosition)) {
                collapseGroup(groupPosition);
            } else {
                expandGroup(groupPosition);
            }
        }
    }
}
