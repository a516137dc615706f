package com.zalvabex.chaosu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.ui.activity.ChatCleanActivity;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import app.util.FileSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list of chat cleaning. Row type 1 is the junk of scan types 1 and 2, cleaned at once by
 * its button; type 2 is the header of the categories to review; type 3 is one category (data = its
 * scan type, 3 file, 4 image, 5 video, 6 voice, 7 emoji), which opens its detail page.
 */
public class ChatCleanAdapter extends BaseViewAdapter {

    public ChatCleanActivity activity;
    public ChatCleanViewModel viewModel;
    /**
     * Set by the activity when the scan result shows nothing to clean; the junk row then shows its
     * size instead of the scanning text.
     */
    public boolean scanDone;

    public ChatCleanAdapter(ChatCleanActivity activity) {
        this.activity = activity;
        viewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        refreshItems();
    }

    /**
     * Copies the view model's rows, which scan threads change under its lock, behind the junk row.
     */
    public void refreshItems() {
        List<ViewTypeItem> list = new ArrayList<>();
        list.add(createItem(1));
        synchronized (viewModel.lock) {
            list.addAll(viewModel.getItems());
        }
        setItems(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.create(activity, parent, R.layout.item_chat_clean);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ViewTypeItem item = getItem(position);
        ImageView icon = viewHolder.getView(R.id.iv_icon);
        TextView title = viewHolder.getView(R.id.tv_title);
        TextView size = viewHolder.getView(R.id.tv_size);
        TextView clean = viewHolder.getView(R.id.tv_clean);
        if (item.getViewType() == 1) {
            long junkSize = viewModel.getTotallength(1) + viewModel.getTotallength(2);
            boolean junkScanned = scanDone || (viewModel.wxScanDone && viewModel.qqScanDone);
            icon.setVisibility(View.GONE);
            title.setText("垃圾文件");
            size.setVisibility(View.VISIBLE);
            size.setText(junkSize > 0 || junkScanned ? FileSizeUtil.formatSize(junkSize) : "扫描中");
            clean.setVisibility(View.VISIBLE);
            clean.setText(R.string.clean_one_key_clean);
            clean.setEnabled(junkSize > 0);
            clean.setOnClickListener(new CleanClickListener());
            viewHolder.itemView.setOnClickListener(null);
        } else if (item.getViewType() == 2) {
            icon.setVisibility(View.GONE);
            title.setText("需手动清理");
            size.setVisibility(View.GONE);
            clean.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
        } else {
            int type = item.getData();
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(getTypeIcon(type));
            title.setText(getTypeName(type));
            size.setVisibility(View.VISIBLE);
            size.setText(FileSizeUtil.formatSize(viewModel.getTotallength(type)));
            clean.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new CategoryClickListener(type));
        }
    }

    private String getTypeName(int type) {
        switch (type) {
            case 3:
                return "文件";
            case 4:
                return "图片";
            case 5:
                return "视频";
            case 6:
                return "语音";
            default:
                return "表情";
        }
    }

    private int getTypeIcon(int type) {
        switch (type) {
            case 4:
            case 7:
                return R.drawable.ic_wechat_filetype_img;
            case 5:
                return R.drawable.ic_wechat_filetype_video;
            case 6:
                return R.drawable.ic_wechat_filetype_audio;
            default:
                return R.drawable.ic_wechat_filetype_unknow;
        }
    }

    /**
     * Posts the junk types that hold data; the activity then starts the cleaning fragment on them.
     */
    public class CleanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ArrayList<Integer> types = new ArrayList<>();
            for (int type = 1; type <= 2; type++) {
                if (viewModel.getTotallength(type) > 0) {
                    types.add(type);
                }
            }
            viewModel.selectedTypesLive.postValue(types);
        }
    }

    /**
     * Opens the detail page of the category through the activity's progressLive observer.
     */
    public class CategoryClickListener implements View.OnClickListener {
        public final int type;

        public CategoryClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            viewModel.progressLive.postValue(type);
        }
    }
}
