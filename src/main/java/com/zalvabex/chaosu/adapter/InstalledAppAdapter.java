/*
 * Binds installed-app rows. Each bind loads the app's label and icon through the application's
 * PackageManager. When the adapter is selectable, it also shows a check icon that reflects the
 * AppBean's isselected flag.
 */
package com.zalvabex.chaosu.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.AppBean;

import java.util.List;

public class InstalledAppAdapter extends CommonAdapter<AppBean> {
    public boolean selectable;

    public InstalledAppAdapter(Context context, int layoutId, List<AppBean> data, boolean selectable) {
        super(context, layoutId, data);
        this.selectable = selectable;
    }

    @Override
    public void setItemData(ViewHolder holder, AppBean data) {
        // Label and icon are loaded on every bind on the calling thread and are not cached, so
        // each scroll into view queries the PackageManager again.
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        ApplicationInfo applicationInfo = data.packageInfo.applicationInfo;
        String label = applicationInfo.loadLabel(pm).toString();
        Drawable dra = applicationInfo.loadIcon(pm);
        ((ImageView) holder.getView(R.id.iv_app_icon)).setImageDrawable(dra);
        holder.setText(R.id.tv_app_name, label);
        // With selectable false the check icon is GONE, so it takes no space in the row.
        if (selectable) {
            holder.getView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            holder.setImageRes(R.id.iv_check_status, data.isselected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        } else {
            holder.getView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }
}
