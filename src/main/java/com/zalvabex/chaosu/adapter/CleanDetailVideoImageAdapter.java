/*
 * Lists files as a flat grid of thumbnails with size labels and check boxes, the ungrouped
 * counterpart of the grouped detail adapter. Each row reads the file's selected flag at bind time.
 * Tapping the check box flips that flag, redraws the list and posts the new state on
 * detailViewModel.openStateLive. Row taps go to a CleanAdapterCallback built with this adapter and
 * fileType, while openFile chooses how a file is opened. onSelectChanged and onDeleteChanged act
 * only on SubTypeLiveData events whose subType matches, either refreshing the rows or removing
 * files flagged needdelete from the list.
 */
package com.zalvabex.chaosu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.other.VideoImageAdapterSelectObserver;
import com.zalvabex.chaosu.adapter.other.VideoImageAdapterDeleteObserver;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;
import com.zalvabex.chaosu.ui.activity.PhotoViewActivity;
import com.zalvabex.chaosu.viewmodel.ChatCleanDetailViewModel;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import app.listener.CleanAdapterCallback;
import app.listener.CleanImageClickListener;
import app.util.AppIconLoader;
import app.util.FileSizeUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Describe: 视频/图片文件列表展示 Adapter
 */
public class CleanDetailVideoImageAdapter extends CommonAdapter<CleanFileInfo> {

    public Activity activity;
    public int fileType;
    /**
     * Only SubTypeLiveData events with this subType refresh or prune the list.
     */
    public int subType;
    public ChatCleanViewModel cleanViewModel;
    public ChatCleanDetailViewModel detailViewModel;

    public CleanDetailVideoImageAdapter(FragmentActivity activity, int fileType, int subType, List<CleanFileInfo> dataList) {
        super(activity, R.layout.item_clean_detail_videoimg, dataList);
        this.activity = activity;
        this.fileType = fileType;
        this.subType = subType;
        cleanViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(activity).get(ChatCleanDetailViewModel.class);
        // Both observers follow the activity's lifecycle, so they stay registered as long as the
        // activity lives, not only while one page is shown.
        detailViewModel.subTypeLive.observe(activity, new VideoImageAdapterSelectObserver(this));
        cleanViewModel.subTypeLive.observe(activity, new VideoImageAdapterDeleteObserver(this));
        setItemClickListener(new CleanAdapterCallback(this, fileType, activity));
    }

    public void openFile(int fileType, FragmentActivity activity, int position,
                         Object data) {
        // The data argument must be a CleanFileInfo, or the cast throws ClassCastException.
        CleanFileInfo cleanFileInfo= (CleanFileInfo) data;
        // fileType 4 opens in the photo viewer, other types through the ".fileprovider"
        // authority, both with the full path.
        if(fileType==4){
            PhotoViewActivity.start(this.activity,cleanFileInfo.filepath());
        }else{
            AppIconLoader.openFile(activity,cleanFileInfo.filepath(),".fileprovider");
        }
    }

    @Override
    public void setItemData(ViewHolder holder, CleanFileInfo data) {
        holder.setText(R.id.tv_size, FileSizeUtil.formatSize(data.length()));
        ImageView imageView = holder.getView(R.id.iv_img);
        Glide.with(imageView.getContext())
                .load(data.filepath())
                .into(imageView);

        ImageView ivPlay = holder.getView(R.id.iv_play);
        // fileType 5 shows the play overlay; other types hide it with GONE so a recycled row does
        // not keep it.
        if (fileType == 5) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        ImageView checkStatus = holder.getView(R.id.iv_check);
        // A new listener on each bind ties this file and this icon view together, so a recycled
        // row acts on its current file.
        checkStatus.setOnClickListener(new CleanImageClickListener(this, data, checkStatus));
        setCheckIcon(checkStatus, data.isselected());
    }

    public void onCheckClick(CleanFileInfo data, ImageView checkStatus, View v) {
        // The icon changes before the flag is stored, and notifyDataSetChanged then rebinds every
        // row from the stored flags.
        boolean isSelected = !data.isselected();
        setCheckIcon(checkStatus, isSelected);
        data.isselected(isSelected);
        notifyDataSetChanged();
        // postValue delivers on the main thread asynchronously; several posts before dispatch
        // reach observers as only the last one.
        detailViewModel.openStateLive.postValue(isSelected);
    }

    private void setCheckIcon(ImageView checkStatus, boolean isSelected) {
        checkStatus.setImageResource(isSelected ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
    }

    public void onSelectChanged(SubTypeLiveData subTypeLiveData) {
        if (subTypeLiveData.subType() == subType) {
            // No flags change here; rebinding redraws each check icon from its file's current
            // isselected value.
            notifyDataSetChanged();
        }
    }

    public void onDeleteChanged(SubTypeLiveData subTypeLiveData) {
        if (subType == subTypeLiveData.subType()) {
            removeDeleted();
        }
    }

    private void removeDeleted() {
        // Removes flagged files through the iterator, avoiding ConcurrentModificationException;
        // e.g. 10 files with 3 flagged leave 7. The list in sDataList is changed in place, so any
        // other holder of that list sees the removals.
        for (Iterator<CleanFileInfo> iterator = sDataList.iterator(); iterator.hasNext(); ) {
            CleanFileInfo file = iterator.next();
            if (file.needdelete()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
