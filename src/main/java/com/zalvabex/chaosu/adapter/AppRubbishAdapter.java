package com.zalvabex.chaosu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;

import app.util.FileSizeUtil;

import java.util.List;

/**
 * 应用垃圾分组列表adapter
 */
public class AppRubbishAdapter extends GroupedRecyclerViewAdapter {

    // 垃圾条目集合
    public List<RubbishGroupData> rubbishGroups;

    /**
     * Keeps the caller's list. Expand and check flags are written into its entries.
     */
    public AppRubbishAdapter(Context context, List<RubbishGroupData> rubbishGroups) {
        super(context);
        this.rubbishGroups = rubbishGroups;
    }

    /**
     * 获取Group的个数
     */
    @Override
    public int getGroupCount() {
        return rubbishGroups.size();
    }

    /**
     * 获取Group中Child的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        RubbishGroupData groupData = rubbishGroups.get(groupPosition);
        //只有展开的Group才需要显示它的Child
        if (groupData.ismore()) {
            return groupData.getAppRubbishInfos().size();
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

    /**
     * 处理Footer布局，这里Footer不显示，无需处理
     *
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * 对应在{@link #k }方法中设置的header布局，具体初始化header布局内容
     *
     */
    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, int groupPosition) {
        final RubbishGroupData groupData = rubbishGroups.get(groupPosition);
        holder.setText(R.id.tv_rubbish_name, rubbishGroups.get(groupPosition).rubbishname());
        // The listener holds the group object rather than its position, so it toggles the right
        // group even if positions change.
        holder.itemView.setOnClickListener(new GroupExpandClickListener(groupData));
        final CheckBox groupChceckbox = holder.get(R.id.checkbox);
        groupChceckbox.setOnClickListener(new GroupCheckClickListener(groupChceckbox, groupPosition));
        groupChceckbox.setChecked(groupData.ischecked());
        // Shows the size of checked items only. It is hidden with INVISIBLE when nothing is
        // checked, so the row keeps its layout.
        holder.setText(R.id.tv_rubbish_size, FileSizeUtil.formatSize(groupData.getTotalCheckedPackageSize()));
        holder.get(R.id.tv_rubbish_size).setVisibility(groupData.getTotalCheckedPackageSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The arrow turns 90 degrees when expanded and 0 when collapsed.
        holder.get(R.id.iv_more).setRotation(groupData.ismore() ? 90f: 0);
    }

    /**
     * 对应在{@link #f }方法中设置的child布局，具体初始化child布局内容
     *
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        AppRubbishInfo appRubbishInfo = rubbishGroups.get(groupPosition)
                .getAppRubbishInfos().get(childPosition);
        final CheckBox checkBox = holder.get(R.id.checkbox);
        holder.setText(R.id.tv_app_name, appRubbishInfo.appname());
        holder.setImageDrawable(R.id.iv_app_icon, appRubbishInfo.appicon());
        holder.setText(R.id.tv_rubbish_size, FileSizeUtil.formatSize(appRubbishInfo.packagesize()));
        // Tapping the row clicks the checkbox, so row and box share one path.
        holder.itemView.setOnClickListener(new ItemClickListener(this, checkBox));
        checkBox.setOnClickListener(new ChildCheckClickListener(checkBox, groupPosition,childPosition));
        // setChecked does not fire the OnClickListener, so binding never changes the model.
        checkBox.setChecked(appRubbishInfo.ischecked());
    }

    /**
     * 设置头布局资源
     *
     * @param groupPosition 组的索引
     */
    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_app_rubbish;
    }

    /**
     * 设置child资源
     *
     * @param groupPosition Group的索引
     */
    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_child_app_rubbish;
    }

    /**
     * 设置footer布局
     *
     * @param groupPosition Group的索引
     * 这里Footer基础不需要，返回0 不显示
     */
    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    public class ChildCheckClickListener implements View.OnClickListener {

        public final CheckBox checkBox;
        public final int groupPosition;
        public final int childPosition;

        public ChildCheckClickListener(CheckBox checkBox, int groupPosition, int childPosition){
            this.checkBox = checkBox;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
            // CheckBox toggles itself before onClick runs, so isChecked() already holds the new
            // state.
            setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
        }
    }

    public class GroupCheckClickListener implements View.OnClickListener {

        public final CheckBox checkBox;
        public final int groupPosition;

        public GroupCheckClickListener(CheckBox checkBox, int groupPosition){
            this.checkBox = checkBox;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view) {
            setGroupChecked(checkBox.isChecked(), groupPosition);
        }
    }

    public class ItemClickListener implements View.OnClickListener {
        public final CheckBox checkBox;

        public ItemClickListener(AppRubbishAdapter appRubbishAdapter, CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            // performClick toggles the box and then runs its ChildCheckClickListener.
            checkBox.performClick();
        }
    }

    public class GroupExpandClickListener implements View.OnClickListener{
        public final RubbishGroupData groupData;

        public GroupExpandClickListener(RubbishGroupData groupData){
            this.groupData = groupData;
        }

        @Override
        public void onClick(View view) {
            // Toggles the expand flag, so g then reports either the children or none.
            groupData.ismore(!groupData.ismore());
            notifyDataSetChanged();
        }
    }

    /**
     * 设置头布局选择状态
     * @param checked 是否被选中
     * @param groupPosition 当前group的索引
     */
    public void setGroupChecked(boolean checked, int groupPosition) {
        // Ignores positions past the end of the list.
        if (groupPosition >= rubbishGroups.size()) {
            return ;
        }
        RubbishGroupData groupData = rubbishGroups.get(groupPosition);
        groupData.ischecked(checked);
        // The group's check state is copied to every child.
        for (AppRubbishInfo appRubbishInfo : groupData.getAppRubbishInfos()) {
            appRubbishInfo.ischecked(checked);
        }
        notifyGroupChanged(groupPosition);

    }

    /**
     * 设置item布局选择状态
     * @param checked 是否别选中
     * @param groupPosition 当前group的索引
     * @param childPosition  当前group中child的索引
     */
    public void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        if (groupPosition >= rubbishGroups.size()) {
            return ;
        }

        // Also ignores a child index past the end of its group.
        if (childPosition >= rubbishGroups.get(groupPosition).getAppRubbishInfos().size()) {
            return;
        }

        RubbishGroupData groupData = rubbishGroups.get(groupPosition);
        AppRubbishInfo rubbishInfo = groupData.getAppRubbishInfos().get(childPosition);
        rubbishInfo.ischecked(checked);
        boolean checkAll = true;
        // 看group中的数据是否都被选中
        for (AppRubbishInfo appRubbishInfo : groupData.getAppRubbishInfos()) {
            if (!appRubbishInfo.ischecked()) {
                checkAll = false;
                break;
            }
        }
        // 如果group的child都被选中，则把头布局也选中
        groupData.ischecked(checkAll);
        notifyGroupChanged(groupPosition);
    }
}
