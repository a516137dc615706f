package com.zalvabex.chaosu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.AppDeleteBean;
import com.zalvabex.chaosu.viewmodel.AppsDeleteVM;

import app.util.AppIconLoader;
import app.util.FileSizeUtil;

import java.util.List;

public class AppsDeleteAdapter extends CommonAdapter<AppDeleteBean> {
    public AppsDeleteVM viewModel;

    public AppsDeleteAdapter(Context context, AppsDeleteVM viewModel, int layoutId, List<AppDeleteBean> datas) {
        super(context, layoutId, datas);
        this.viewModel = viewModel;
    }
    @Override
    public void setItemData(ViewHolder holder, AppDeleteBean item) {
        // Icon and name are looked up by package name on every bind.
        holder.setImageDrawable(R.id.iv_icon, AppIconLoader.getAppIcon(this.sContext, item.packageName));
        holder.setText(R.id.tv_title, AppIconLoader.getAppName(this.sContext, item.packageName));
        // Rendered through fromHtml so any markup in the string resource takes effect.
        holder.setText(R.id.tv_subtitle, Html.fromHtml(this.sContext.getString(R.string.apps_delete_item_subtitle,
                FileSizeUtil.formatSize(item.appSize))));
        ImageView checkBox = holder.getView(R.id.checkbox);
        // Selection is shown through the activated state of the image view.
        checkBox.setActivated(item.selected);
        holder.itemView.setOnClickListener(v -> toggleChecked(item, checkBox, v));
    }
    public void toggleChecked(AppDeleteBean bean,ImageView checkBox,View v) {
        // The new state comes from the view, not the bean. Bean and view flip together.
        bean.selected = !checkBox.isActivated();
        checkBox.setActivated(!checkBox.isActivated());
        // A fresh Object serves as a signal with no data that the selection changed.
        viewModel.deleteDoneSignal.postValue(new Object());

    }



}
