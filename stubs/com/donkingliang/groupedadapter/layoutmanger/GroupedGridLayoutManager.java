/*
 * Stand-in for GroupedGridLayoutManager of the GroupedRecyclerViewAdapter library
 * (com.donkingliang.groupedadapter), which no registry serves. Written from its callers (five
 * fragments): a grid in which every child takes one column and group headers and footers take
 * the whole row.
 */
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD
                        ? 1 : getSpanCount();
            }
        });
    }
}
