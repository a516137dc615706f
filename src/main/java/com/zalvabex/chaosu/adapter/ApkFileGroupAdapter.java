package com.zalvabex.chaosu.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import app.util.FileSizeUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Grouped list of leftover APK files. Selection changes are posted to the activity-scoped
 * DeepCleanDetailViewModel.
 */
public class ApkFileGroupAdapter extends GroupedRecyclerViewAdapter {
    public List<CleanGroupData> groups;


    public DeepCleanDetailViewModel viewModel;


    public ApkFileGroupAdapter(FragmentActivity context, List<CleanGroupData> groups) {
        super(context);
        this.groups = groups;
        // Scoped to the activity, so other fragments of the same activity share this instance and
        // its itemSelected value.
        viewModel = new ViewModelProvider(context).get(DeepCleanDetailViewModel.class);
        new ViewModelProvider(context).get(DeepCleanViewModel.class).fileLength.observe(context, this::onFilesDeleted);
    }



    private void postSelectionState(boolean isSelected){
        // postValue can be called from any thread. Quick successive posts can collapse to the last
        // value.
        viewModel.itemSelected.postValue(isSelected);
    }

    private void removeEmptyGroups(){
        // Removes through iterators so the lists can shrink while being walked. This changes the
        // list given to the constructor.
        Iterator<CleanGroupData> groupIterator = groups.iterator();
        while (groupIterator.hasNext()){
            CleanGroupData group = groupIterator.next();
            List<CleanFileInfo> infos = group.getCleanFileInfos();
            Iterator<CleanFileInfo> iterator = infos.iterator();
            while (iterator.hasNext()){
                CleanFileInfo info = iterator.next();
                // Files flagged needdelete are dropped first. A group is removed only once none of
                // its files remain.
                if (info.needdelete()) {
                    iterator.remove();
                }
            }
            if(infos.isEmpty()){
                groupIterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_apk;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_clean_apk;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        // Collapsed groups report no children, which hides their rows.
        if (group.isopen()) {
            return group.getCleanFileInfos().size();
        }
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    public class ApkCheckClickListener implements View.OnClickListener {

        public final CleanGroupData group;
        public final int position;
        public final ImageView checkIcon;

        public ApkCheckClickListener(CleanGroupData group, int position, ImageView check){
            this.group = group;
            this.position = position;
            this.checkIcon = check;
        }
        @Override
        public void onClick(View view) {
            // Flips from the group's stored flag and sets the icon right away, without waiting for
            // a rebind.
            boolean isSelected = !group.isselected();
            setGroupChecked(isSelected, position);
            setCheckIcon(checkIcon,isSelected);
        }
    }

    public boolean isGroupOpen(int position){
        return groups.get(position).isopen();
    }

    public void closeGroup(int position){
        groups.get(position).isopen(false);
        notifyDataSetChanged();
    }

    public void openGroup(int position){
        groups.get(position).isopen(true);
        notifyDataSetChanged();
    }

    /**
     * size is not used. Only the flags on the files decide what is removed.
     */
    public void onFilesDeleted(Long size){
        //因为删除之后，group中有可能为空，在数据源中删除这些group
        removeEmptyGroups();
    }


    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        CleanGroupData data = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, data.getLastDate());
        // Listeners capture positions at bind time. removeEmptyGroups calls notifyDataSetChanged,
        // so rebinding refreshes them.
        holder.itemView.setOnClickListener(new GroupClickListener(groupPosition));
        ImageView checkIcon = holder.get(R.id.iv_group_check);
        checkIcon.setOnClickListener(new ApkCheckClickListener(data, groupPosition,checkIcon));
        setCheckIcon(checkIcon,data.isselected());
        final long size = data.totalSelectLength();
        // INVISIBLE keeps the size text's space, so the header does not shift when the size drops
        // to zero.
        holder.get(R.id.tv_group_size).setVisibility(data.totalSelectLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (size > 0) {
            holder.setText(R.id.tv_group_size, FileSizeUtil.formatSize(size));
        }
        if (data.isopen()) {
            // The arrow sits at 90 degrees when open and 270 when closed.
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    public void setCheckIcon(ImageView imageView, boolean isSelect){
        imageView.setImageResource(isSelect ? R.drawable.ic_fast_items_select :R.drawable.ic_fast_items_unselect);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CleanGroupData group = groups.get(groupPosition);
        CleanFileInfo info = group.getCleanFileInfos().get(childPosition);

        holder.setText(R.id.tv_size, FileSizeUtil.formatSize(info.length()));

        Drawable icon = null;
        String appName = null;

        String filePath = info.filepath();
        PackageManager pm = mContext.getPackageManager();
        // Parses the APK file itself and returns null if it cannot be read as a package.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadLabel and loadIcon read its
            // resources instead of falling back to defaults.
            applicationInfo.sourceDir = filePath;
            applicationInfo.publicSourceDir = filePath;
            appName =  String.valueOf(applicationInfo.loadLabel(pm));
            icon = applicationInfo.loadIcon(pm);
        }
        // Unparseable archives get a fixed fallback name and the generic APK icon.
        holder.setText(R.id.tv_name, appName != null ? appName : "残留安装包");
        if (icon != null) {
            holder.setImageDrawable(R.id.iv_icon, icon);
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_wechat_filetype_apk);
        }
        ImageView checkStatus = holder.get(R.id.iv_check_status);
        checkStatus.setImageResource(info.isselected() ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new ApkItemClickListener(info, checkStatus, groupPosition, childPosition));

    }

    public class ApkItemClickListener implements View.OnClickListener {

        public final CleanFileInfo fileInfo;
        public final ImageView checkIcon;
        public final int groupPosition;
        public final int childPosition;

        public ApkItemClickListener(CleanFileInfo fileInfo, ImageView checkIcon, int groupPosition, int childPosition){
            this.fileInfo = fileInfo;
            this.checkIcon = checkIcon;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
        @Override
        public void onClick(View view) {
            // The icon is set before the model, so the row shows the tap immediately.
            boolean isSelected = !fileInfo.isselected();
            checkIcon.setImageResource(isSelected ? R.drawable.ic_fast_items_select :R.drawable.ic_fast_items_unselect);
            setChildChecked(isSelected, groupPosition, childPosition);
        }
    }

    public class GroupClickListener implements View.OnClickListener {

        public final int position;

        public GroupClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if(isGroupOpen(position)){
                closeGroup(position);
            }else {
                openGroup(position);
            }
        }
    }

    public void selectAll(boolean isSelect){
        for(CleanGroupData group: groups){
            group.isselected(isSelect);
        }
        notifyDataSetChanged();
    }

    public void setGroupChecked(boolean checked, int position) {
        CleanGroupData group = groups.get(position);
        group.isselected(checked);
        // Checking a group applies the same state to every file in it.
        for(CleanFileInfo info:group.getCleanFileInfos()){
            info.isselected(checked);
        }
        notifyGroupChanged(position);
        postSelectionState(checked);
    }

    public void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        CleanGroupData group = groups.get(groupPosition);
        CleanFileInfo checkedFile = group.getCleanFileInfos().get(childPosition);
        checkedFile.isselected(checked);
        boolean checkAll = true;
        // The group counts as selected only when every file is selected. One unselected file
        // clears it.
        for (CleanFileInfo info : group.getCleanFileInfos()) {
            if (!info.isselected()) {
                checkAll = false;
                break;
            }
        }
        group.isselected(checkAll);
        notifyGroupChanged(groupPosition);
        // Posts the state of the tapped file, not of the group.
        postSelectionState(checked);
    }


}
