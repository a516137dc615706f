/*
 * Lists the deep-clean categories in a RecyclerView and shares DeepCleanViewModel with the host
 * activity. Rows come from the static DeepCleanViewModel.dataWrappers list. View type 1 rows are
 * ad slots, and view type 2 rows show one clean category whose integer type is the item's data. A
 * normal row reads the file length and clean size for its type from the view model, and tapping it
 * writes that type to selectIndex. refresh() redraws every row, and refreshItem() redraws the
 * first row of a given type.
 */
package com.zalvabex.chaosu.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import app.util.FileSizeUtil;

public class DeepCleanAdapter extends BaseViewAdapter {
    public DeepCleanViewModel viewModel;
    public Fragment fragment;


    public DeepCleanAdapter(Fragment fragment) {
        this.fragment = fragment;
        // The view model is scoped to the fragment's activity, so other screens of that activity
        // using DeepCleanViewModel get the same instance; requireActivity() throws if the fragment
        // is not attached.
        viewModel = new ViewModelProvider(fragment.requireActivity()).get(DeepCleanViewModel.class);
        setItems(DeepCleanViewModel.dataWrappers);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Scans rows in order and refreshes only the first non-ad row whose data equals type; for
     * items [ad, 1, 3] and type 3 it notifies position 2, and an unknown type notifies nothing.
     */
    public void refreshItem(int type) {
        if (items != null && !items.isEmpty()) {

            for (int i = 0; i < items.size(); i++) {
                ViewTypeItem item = items.get(i);
                int itemType = item.getViewType();
                // view type 1 is the ad item, which carries no clean type
                if (itemType != 1 && (Integer) item.getData() == type) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 inflates the ad layout and type 2 the normal row layout, both against parent
        // without attaching, as RecyclerView requires.
        if (viewType == 1) {
            View item = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_deep_clean_ad, parent, false);
            holder = new AdViewHolder(item);
        } else if (viewType == 2) {
            View item = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_deep_clean_normal, parent, false);
            holder = new NormalViewHolder(item);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).markAdLoaded();
        } else if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bind((Integer) items.get(position).getData());
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_size)
        public TextView tvSize;
        @BindView(R.id.tv_subtitle)
        public TextView tvSubtitle;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        public int itemType;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Stores type so onClick() can report it, then fills the row: the title is an HTML string
         * built from cleanSize, the subtitle and icon are fixed per type, and the size label
         * formats the byte length from the view model.
         */
        public void bind(int type) {
            itemType = type;
            long length = viewModel.getFileLength(type);
            int cleanSize = viewModel.getCleanSize(type);
            Spanned t = null;
            String s = null;
            int resId = 0;
            // Types 1, 3, 4 and 5 select the large-file, APK, residue and repeated-file text and
            // icon.
            if (type == 1) {
                t = Html.fromHtml(fragment.getString(R.string.dc_large_file_title, cleanSize));
                s = fragment.getString(R.string.dc_large_file_subtitle);
                resId = R.drawable.ic_deepclean_list_bigfile;
            } else if (type == 3) {
                t = Html.fromHtml(fragment.getString(R.string.dc_apk_title, cleanSize));
                s = fragment.getString(R.string.dc_apk_subtitle);
                resId = R.drawable.ic_deepclean_list_apk;
            } else if (type == 4) {
                t = Html.fromHtml(fragment.getString(R.string.dc_residue_title, cleanSize));
                s = fragment.getString(R.string.dc_residue_subtitle);
                resId = R.drawable.ic_deepclean_list_residue;
            } else if (type == 5) {
                t = Html.fromHtml(fragment.getString(R.string.dc_repeat_title, cleanSize));
                s = fragment.getString(R.string.dc_repeat_subtitle);
                resId = R.drawable.ic_deepclean_list_repeated;
            }
            ivIcon.setImageResource(resId);
            tvTitle.setText(t);
            tvSubtitle.setText(s);
            tvSize.setText(FileSizeUtil.formatSize(length));
        }

        @OnClick(R.id.root)
        public void onClick() {
            viewModel.selectIndex.setValue(itemType);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_layout)
        public ViewGroup mAdLayout;
        public boolean adLoaded;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets adLoaded once; later binds of the same holder leave it true.
         */
        public void markAdLoaded() {
            if (!adLoaded) {
                adLoaded = true;
            }
        }
    }
}
