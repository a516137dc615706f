/*
 * Lists large files for deep cleaning with a check box per row and shares the activity-scoped
 * DeepCleanViewModel and DeepCleanDetailViewModel. Each row shows a type icon chosen from the file
 * path, plus the name and formatted size. Tapping the check box flips the file's selected flag and
 * posts it to itemSelected, and tapping the row opens the file. onFileLengthChanged() drops files
 * marked for deletion from the adapter's list, and onRemoveChanged() redraws it.
 */
package com.zalvabex.chaosu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.fragment.slimming.LargeFileObserver;
import com.zalvabex.chaosu.ui.fragment.slimming.LargeFileRemoveObserver;

import app.util.FileSizeUtil;
import app.ui.slimming.detail.ItemClickCallback;
import app.util.FileTypeUtils;
import app.util.AppIconLoader;

import java.util.Iterator;
import java.util.List;

public class LargeFileAdapter extends CommonAdapter<CleanFileInfo> {
    public DeepCleanViewModel viewModel;
    public DeepCleanDetailViewModel detailViewModel;

    public LargeFileAdapter(FragmentActivity activity, List<CleanFileInfo> data) {
        super(activity, R.layout.item_clean_detail, data);
        viewModel = new ViewModelProvider(activity).get(DeepCleanViewModel.class);
        detailViewModel = new ViewModelProvider(activity).get(DeepCleanDetailViewModel.class);
        // Observers are tied to the activity lifecycle and stop when it is destroyed.
        detailViewModel.cleanItem.observe(activity, new LargeFileObserver(this));
        viewModel.fileLength.observe(activity, new LargeFileRemoveObserver(this));
        setItemClickListener(new ItemClickListener(this, activity));
    }


    public void onRemoveChanged(Boolean aBoolean) {
        notifyDataSetChanged();
    }

    /**
     * A single listener is attached per holder when it is created; it finds the row's file through
     * the view tag that setItemData() sets, so recycled holders act on their current file.
     */
    @Override
    public void setListener(ViewHolder holder) {
        ((ImageView) holder.getView(R.id.iv_check_status)).setOnClickListener(new CheckClickListener());
    }

    public void onFileLengthChanged(Long aLong) {
        removeDeletedFiles();
    }

    @Override
    public void setItemData(ViewHolder holder, CleanFileInfo data) {
        ImageView iv = holder.getView(R.id.iv_check_status);
        // The tag must be set on every bind, since CheckClickListener reads the file from it.
        iv.setTag(data);
        int fileIcon = getFileIcon(data.filepath());
        ((ImageView) holder.getView(R.id.iv_icon)).setImageResource(fileIcon);
        ((TextView) holder.getView(R.id.tv_name)).setText(data.filename());
        ((TextView) holder.getView(R.id.tv_size)).setText(FileSizeUtil.formatSize(data.length()));
        setCheckStatus(iv, data.isselected());
    }

    private void setCheckStatus(ImageView iv, boolean selected) {
        iv.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Checks run in the order image, video, audio, so a path matching more than one gets the first
     * icon; anything else gets the unknown icon.
     */
    private int getFileIcon(String path) {
        if (FileTypeUtils.isImage(path)) {
            return R.drawable.ic_wechat_filetype_img;
        }
        if (FileTypeUtils.isVideo(path)) {
            return R.drawable.ic_wechat_filetype_video;
        }
        if (FileTypeUtils.isAudio(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }

    /**
     * 删除已清理的文件
     */
    private void removeDeletedFiles() {
        // Iterator.remove() lets entries marked needdelete be taken out of sDataList while it is
        // walked; for five files with two marked, three remain.
        Iterator<CleanFileInfo> iterator = sDataList.iterator();
        while (iterator.hasNext()) {
            CleanFileInfo info = iterator.next();
            boolean needDelete = info.needdelete();
            if (needDelete) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public class CheckClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CleanFileInfo data = (CleanFileInfo) v.getTag();
            boolean selected = !data.isselected();
            data.isselected(selected);
            // The whole list is redrawn, which also refreshes the icon of the clicked row.
            notifyDataSetChanged();
            detailViewModel.itemSelected.postValue(Boolean.valueOf(selected));
        }
    }

    public class ItemClickListener implements ItemClickCallback {
        public final FragmentActivity activity;

        public ItemClickListener(LargeFileAdapter largeFileAdapter, FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int position, Object data) {
            CleanFileInfo file = (CleanFileInfo) data;
            // The file is handed to AppIconLoader.openFile with the ".fileprovider" suffix.
            AppIconLoader.openFile(activity, file.filepath(), ".fileprovider");
        }
    }
}
