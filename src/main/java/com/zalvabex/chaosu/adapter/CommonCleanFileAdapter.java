/*
 * Base for file lists that show an icon, name, size and check box per row, using the
 * item_clean_detail layout. Row taps open the file through CleanFileOpenListener. Check-box taps
 * flip the file's selected flag, redraw the list and pass the new state to the subclass's
 * onCheckedChanged. removeDeleted prunes files flagged needdelete from the list.
 */
package com.zalvabex.chaosu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;

import app.ui.slimming.detail.CleanFileOpenListener;
import app.util.FileTypeUtils;

import app.util.FileSizeUtil;

import java.util.Iterator;
import java.util.List;

public abstract class CommonCleanFileAdapter extends CommonAdapter<CleanFileInfo> {


    public CommonCleanFileAdapter(FragmentActivity activity, List<CleanFileInfo> dataList) {
        super(activity, R.layout.item_clean_detail, dataList);
        setItemClickListener(new CleanFileOpenListener(activity));
    }

    @Override
    public void setItemData(ViewHolder holder, CleanFileInfo data) {
        ImageView checkStatus = holder.getView(R.id.iv_check_status);
        // The bound file rides on the check view's tag, so the single listener set in setListener
        // acts on whatever file the holder shows now.
        checkStatus.setTag(data);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        ivIcon.setImageResource(getFileIcon(data.filepath()));
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(data.filename());
        TextView tvSize = holder.getView(R.id.tv_size);
        tvSize.setText(FileSizeUtil.formatSize(data.length()));
        setCheckIcon(checkStatus, data.isselected());
    }

    @Override
    public void setListener(ViewHolder holder) {
        ImageView checkStatus = holder.getView(R.id.iv_check_status);
        // Created once per holder, not per bind; the listener finds its file through the view's
        // tag.
        checkStatus.setOnClickListener(new CheckClickListener());
    }

    public class CheckClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Relies on setItemData having tagged the view with a CleanFileInfo.
            CleanFileInfo data = (CleanFileInfo) v.getTag();
            boolean isSelected = !data.isselected();
            data.isselected(isSelected);
            notifyDataSetChanged();
            // Subclasses get only the new state, after the flag is stored and the list redraw is
            // requested.
            onCheckedChanged(isSelected);
        }
    }

    public abstract void onCheckedChanged(boolean isChecked);

    private void setCheckIcon(ImageView checkStatus, boolean isSelected) {
        checkStatus.setImageResource(isSelected ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
    }

    private int getFileIcon(String filepath) {
        // The checks run image, then video, then audio; a path that matches none gets the unknown
        // icon.
        if (FileTypeUtils.isImage(filepath)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if (FileTypeUtils.isVideo(filepath)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if (FileTypeUtils.isAudio(filepath)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }

    public void removeDeleted() {
        // Iterator removal avoids ConcurrentModificationException; e.g. 6 files with 2 flagged
        // leave 4.
        for (Iterator<CleanFileInfo> iterator = sDataList.iterator(); iterator.hasNext(); ) {
            CleanFileInfo file = iterator.next();
            if (file.needdelete()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
