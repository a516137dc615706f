/*
 * Stand-in for GroupedRecyclerViewAdapter of the GroupedRecyclerViewAdapter library
 * (com.donkingliang.groupedadapter), which no registry serves. Written from its subclasses in
 * com.zalvabex.chaosu.adapter: a RecyclerView adapter over groups, each shown as an optional
 * header, its children and an optional footer, with the layout each subclass returns per kind.
 * Item view types are TYPE_HEADER, TYPE_CHILD and TYPE_FOOTER (AppRubbishDecoration and
 * GroupedGridLayoutManager read them).
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** Rows that one group takes: its header, its children and its footer. */
    private int groupItemCount(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition)
                + (hasFooter(groupPosition) ? 1 : 0);
    }

    /**
     * Finds what an adapter position shows: {type, group, child}, child being -1 for a header or
     * footer. An out-of-range position gives type 0.
     */
    private int[] locate(int position) {
        int start = 0;
        int groupCount = getGroupCount();
        for (int group = 0; group < groupCount && position >= 0; group++) {
            int offset = position - start;
            int size = groupItemCount(group);
            if (offset < size) {
                if (hasHeader(group)) {
                    if (offset == 0) {
                        return new int[]{TYPE_HEADER, group, -1};
                    }
                    offset--;
                }
                if (offset < getChildrenCount(group)) {
                    return new int[]{TYPE_CHILD, group, offset};
                }
                return new int[]{TYPE_FOOTER, group, -1};
            }
            start += size;
        }
        return new int[]{0, -1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groupCount = getGroupCount();
        for (int group = 0; group < groupCount; group++) {
            count += groupItemCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] item = locate(position);
        if (item[0] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, item[1]);
        } else if (item[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, item[1]);
        } else if (item[0] == TYPE_CHILD) {
            onBindChildViewHolder(holder, item[1], item[2]);
        }
    }

    /** Rebinds every row of one group (header, children and footer); the row count must be unchanged. */
    public void notifyGroupChanged(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return;
        }
        int start = 0;
        for (int group = 0; group < groupPosition; group++) {
            start += groupItemCount(group);
        }
        int size = groupItemCount(groupPosition);
        if (size > 0) {
            notifyItemRangeChanged(start, size);
        }
    }
}
