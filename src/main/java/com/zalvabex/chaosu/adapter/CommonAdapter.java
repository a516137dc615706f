/*
 * Generic RecyclerView adapter over one list and one row layout. Subclasses fill rows in
 * setItemData and may attach listeners in setListener, which runs once when each holder is
 * created. At bind time each row stores its position as a tag and uses the adapter as its click
 * listener. onClick reads that tag back and passes the position and item to the ItemClickCallback,
 * if one is set.
 */
package com.zalvabex.chaosu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.slimming.detail.ItemClickCallback;

import java.util.List;

/**
 * Describe: 适配器封装
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder>
        implements View.OnClickListener {
    public Context sContext;
    public int sLayoutId;
    public List<T> sDataList;
    public ItemClickCallback<T> sItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> dataList) {
        this.sContext = context;
        this.sLayoutId = layoutId;
        this.sDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return sDataList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.create(sContext, parent, sLayoutId);
        setListener(holder);
        return holder;
    }

    public void setListener(ViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag holds the position at bind time, and onClick needs it to be an Integer.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        setItemData(holder, sDataList.get(position));
    }

    @Override
    public void onClick(View v) {
        if (sItemClickListener != null) {
            // With no callback set, row taps do nothing.
            sItemClickListener.onItemClick((Integer) v.getTag(), sDataList.get((Integer) v.getTag()));
        }
    }

    public abstract void setItemData(ViewHolder holder, T data);

    public void setData(List<T> dataList) {
        // Replaces the list reference rather than copying it, then redraws every row.
        sDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 条目点击后回调
     */
    public void setItemClickListener(ItemClickCallback<T> itemClickListener) {
        this.sItemClickListener = itemClickListener;
    }
}
