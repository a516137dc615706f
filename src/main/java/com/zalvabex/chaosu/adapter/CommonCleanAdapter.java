/*
 * Binds each CommonCleanEntity to an item_common_clean row: title, description, button text and
 * icon, plus an optional colour for the background and the button text.
 */
package com.zalvabex.chaosu.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.CommonCleanEntity;

import java.util.List;

public class CommonCleanAdapter extends BaseQuickAdapter<CommonCleanEntity, BaseViewHolder> {

    public CommonCleanAdapter(@Nullable List<CommonCleanEntity> data) {
        super(R.layout.item_common_clean, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommonCleanEntity item) {
        helper.setText(R.id.tv_item_clean_title, item.getTitle());
        helper.setText(R.id.tv_item_clean_desc, item.getDesc());
        helper.setText(R.id.tv_item_clean_btn, item.getBtnDesc());
        helper.setImageResource(R.id.iv_item_clean_img, item.getIconResource());

        // The colour is applied only when the string is non-empty; otherwise both views are left
        // as they are. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        if (!TextUtils.isEmpty(item.getColor())) {
            helper.setBackgroundColor(R.id.layout_item_clean_bg, Color.parseColor(item.getColor()));
            helper.setTextColor(R.id.tv_item_clean_btn, Color.parseColor(item.getColor()));

        }

    }
}
