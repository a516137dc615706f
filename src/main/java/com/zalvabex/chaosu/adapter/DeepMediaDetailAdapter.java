/*
 * Shows deep-clean media files grouped by date in an expandable list, with select boxes at both
 * group and file level. Groups and files are held in the caller's CleanGroupData list. Open and
 * selected flags live on those objects, and every change to them is followed by a notify call so
 * the adapter redraws. Selection changes are posted to DeepCleanDetailViewModel.itemSelected, and
 * onFileLengthChanged() drops files marked for deletion from the groups. Row clicks open a group,
 * toggle a check box or open the file.
 */
package com.zalvabex.chaosu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.rubbish.other.DeepMediaDetailObserver;
import com.zalvabex.chaosu.rubbish.other.DeepMediaDetailRemoveObserver;

import app.util.FileSizeUtil;
import app.util.LogUtils;
import app.nav.ActivityNavigator;
import app.util.AppIconLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 深度清理-媒体文件详情页面的GroupedRecyclerViewAdapter
 */
public class DeepMediaDetailAdapter extends GroupedRecyclerViewAdapter {
    public Activity activity;
    /**
     * Media type 7 shows a play icon on each file and type 9 opens files in the photo viewer;
     * other values do neither.
     */
    public int mediaType;

    /**
     * The caller's list object itself is kept and changed in place by removeDeletedFiles(), so the
     * caller sees removed groups too.
     */
    public List<CleanGroupData> groups;
    public DeepCleanViewModel viewModel;
    public DeepCleanDetailViewModel detailViewModel;

    public DeepMediaDetailAdapter(FragmentActivity activity, int type, List<CleanGroupData> list) {
        super(activity);
        this.activity = activity;
        this.mediaType = type;
        this.groups = list;
        viewModel = ViewModelProviders.of(activity).get(DeepCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(activity).get(DeepCleanDetailViewModel.class);
        // Both observers are tied to the activity lifecycle, so they are removed when it is
        // destroyed.
        detailViewModel.cleanItem.observe(activity, new DeepMediaDetailObserver(this));
        viewModel.fileLength.observe(activity, new DeepMediaDetailRemoveObserver(this));
    }


    public boolean isGroupOpen(int groupPosition) {
        return groups.get(groupPosition).isopen();
    }

    public void closeGroup(int groupPosition) {
        groups.get(groupPosition).isopen(false);
        // The whole set is refreshed because opening or closing changes getChildrenCount(), which
        // shifts the positions of every later row.
        notifyDataSetChanged();
    }

    public void openGroup(int groupPosition) {
        groups.get(groupPosition).isopen(true);
        notifyDataSetChanged();
    }


    public void onRemoveChanged(Boolean aBoolean) {
        // Only group flags change here; children of a selected group are marked selected when
        // onBindChildViewHolder binds them.
        selectAll(aBoolean.booleanValue());
    }

    public void onFileLengthChanged(Long aLong) {
        removeDeletedFiles();
    }


    /**
     * 全选
     *
     * @param isSelect true是全选，false为全不选
     */
    private void selectAll(boolean isSelect) {
        for (CleanGroupData groupDatum : groups) {
            groupDatum.isselected(isSelect);
        }
        notifyDataSetChanged();
    }

    //选择指定组的的子项
    public void setGroupSelected(boolean selected, int p) {
        // The group flag and all of its files take the same value, then only that group's rows are
        // redrawn.
        CleanGroupData data = groups.get(p);
        data.isselected(selected);
        List<CleanFileInfo> cleanFileInfos = data.getCleanFileInfos();
        for (CleanFileInfo file : cleanFileInfos) {
            file.isselected(selected);
        }
        notifyGroupChanged(p);
        // refresh cleanFileInfo if select a group
        postItemSelected(selected);
    }

    //选择子项，该子项所属的组也要刷新
    public void setChildSelected(boolean selected, int p, int ch) {
        CleanGroupData groupData = groups.get(p);
        CleanFileInfo info = groupData.getCleanFileInfos().get(ch);
        info.isselected(selected);
        // The group counts as selected only when every file in it is; with three files of which
        // two are selected, selecting the third sets the group, and clearing any one clears it.
        boolean groupSelected = true; //评估组的状态
        for (CleanFileInfo i : groupData.getCleanFileInfos()) {
            if (!i.isselected()) {
                groupSelected = false;
                break;
            }
        }
        groupData.isselected(groupSelected);
        notifyGroupChanged(p);
        //refresh cleanFileInfo
        postItemSelected(selected);
    }

    private void postItemSelected(boolean selected) {
        // postValue hands the value to the main thread asynchronously, so observers see only the
        // latest value if several are posted before it runs.
        detailViewModel.itemSelected.postValue(Boolean.valueOf(selected));
    }


    /**
     * 删除已清理的文件
     */
    private void removeDeletedFiles() {
        // Iterator.remove() is used on both levels so the lists can shrink while being walked
        // without a ConcurrentModificationException. Example: group A with two files, both marked
        // needdelete, is removed entirely, while group B with three files, one marked, keeps two.
        // Group positions shift, so the whole set is refreshed.
        Iterator<CleanGroupData> iterator = groups.iterator();
        while (iterator.hasNext()) {
            CleanGroupData groupData = iterator.next();
            List<CleanFileInfo> infos = groupData.getCleanFileInfos();
            Iterator in = infos.iterator();
            while (in.hasNext()) {
                CleanFileInfo info = (CleanFileInfo) in.next();
                if (info.needdelete()) {
                    in.remove();
                }
            }
            if (infos.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_clean_date;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        CleanGroupData groupData = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, groupData.getLastDate());
        // Listeners are recreated on every bind and capture this groupPosition, so a recycled
        // header always acts on the group it currently shows.
        holder.itemView.setOnClickListener(new GroupToggleListener(groupPosition));
        ImageView checked = holder.get(R.id.iv_group_check);
        checked.setOnClickListener(new GroupCheckListener(groupData, checked, groupPosition));
        checked.setImageResource(groupData.isselected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        long total = groupData.totalSelectLength();
        // INVISIBLE keeps the size label's space when nothing in the group is selected, and the
        // text is set only for a positive total.
        holder.get(R.id.tv_group_size).setVisibility(groupData.totalSelectLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (total > 0) {
            holder.setText(R.id.tv_group_size, FileSizeUtil.formatSize(total));
        }
        // The arrow points at 90 degrees for an open group and 270 for a closed one.
        if (groupData.isopen()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CleanGroupData item = groups.get(groupPosition);
        // A closed group reports no children, so only its header row is shown.
        return item.isopen() ? item.getCleanFileInfos().size() : 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CleanGroupData mediaFileInfo = groups.get(groupPosition);
        CleanFileInfo item = groups.get(groupPosition).getCleanFileInfos().get(childPosition);
        // Selection of a whole group is pushed down to the file when it is bound; a file in an
        // unselected group keeps its own flag.
        if (mediaFileInfo.isselected()) {
            item.isselected(true);
        }
        holder.setText(R.id.tv_size, FileSizeUtil.formatSize(item.length()));
        ImageView imageView = holder.get(R.id.iv_img);
        LogUtils.log("MediaDetail", " imgUrl =" + item.filepath());
        // Glide loads the thumbnail straight from the file path without writing it to its disk
        // cache.
        Glide.with(imageView.getContext()).load(item.filepath()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        if (mediaType == 7) {
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }
        ImageView checked = holder.get(R.id.iv_check);
        checked.setOnClickListener(new ChildCheckListener(item, checked, groupPosition, childPosition));
        checked.setImageResource(item.isselected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // Tapping the row itself opens the file rather than toggling its check box.
        holder.itemView.setOnClickListener(new FileOpenListener(item));
    }

    public class GroupToggleListener implements View.OnClickListener {
        public final int groupIndex;

        public GroupToggleListener(int index) {
            this.groupIndex = index;
        }

        public void onClick(View v) {
            if (isGroupOpen(groupIndex)) {
                closeGroup(groupIndex);
            } else {
                openGroup(groupIndex);
            }
        }
    }

    public class GroupCheckListener implements View.OnClickListener {
        public final CleanGroupData group;
        public final ImageView checkView;
        public final int groupIndex;

        public GroupCheckListener(CleanGroupData group, ImageView checkView, int groupIndex) {
            this.group = group;
            this.checkView = checkView;
            this.groupIndex = groupIndex;
        }

        public void onClick(View v) {
            // The icon is switched at once, then setGroupSelected() updates the data and redraws
            // the group.
            boolean selected = !group.isselected();
            checkView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            setGroupSelected(selected, groupIndex);
        }
    }

    public class ChildCheckListener implements View.OnClickListener {
        public final CleanFileInfo file;
        public final ImageView checkView;
        public final int groupIndex;
        public final int childIndex;

        public ChildCheckListener(CleanFileInfo file, ImageView checkView, int groupIndex, int childIndex) {
            this.file = file;
            this.checkView = checkView;
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

        public void onClick(View v) {
            boolean selected = !file.isselected();
            checkView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            // The file's current flag is inverted; setChildSelected() then re-evaluates the
            // group's flag from all its files.
            setChildSelected(selected, groupIndex, childIndex);
        }
    }

    public class FileOpenListener implements View.OnClickListener {
        public final CleanFileInfo file;

        public FileOpenListener(CleanFileInfo file) {
            this.file = file;
        }

        public void onClick(View v) {
            if (mediaType == 9) { //如果是图片，那么直接打开预览界面
                ActivityNavigator.openPhotoView(activity, file.filepath());
            } else {
                // Non-image files go to AppIconLoader.openFile with the ".fileprovider" suffix.
                AppIconLoader.openFile(activity, file.filepath(), ".fileprovider");
            }
        }
    }
}
