/*
 * Adds an 8dp gap above each group header in a RecyclerView driven by an AppRubbishAdapter, which
 * separates the groups visually. isTypeHeader asks the adapter for the view type at a position,
 * and getItemOffsets uses that answer to give a top offset to headers only; nothing extra is
 * drawn.
 */
package com.zalvabex.chaosu.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.zalvabex.chaosu.adapter.AppRubbishAdapter;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;

import app.util.DensityUtil;

import java.util.List;

/**
 * 垃圾清理应用垃圾分割线
 */
public class AppRubbishDecoration extends RecyclerView.ItemDecoration {
    /**
     * The group list is accepted but not kept.
     */
    public AppRubbishDecoration(List<RubbishGroupData> rubbishGroupData) {
    }


    //是否父
    private boolean isTypeHeader(RecyclerView recyclerView, int position) {
        // Casts the adapter, so this decoration must only be attached to a RecyclerView whose
        // adapter is an AppRubbishAdapter.
        int viewType = ((AppRubbishAdapter) recyclerView.getAdapter()).getItemViewType(position);
        return viewType == GroupedRecyclerViewAdapter.TYPE_HEADER;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean typeHeader = isTypeHeader(parent, parent.getChildAdapterPosition(view));
        if (typeHeader) {
            outRect.top = DensityUtil.dp2px(8);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

    }

}
