/*
 * Shows two tool cards, network first and apps second, whose texts are set when the adapter is
 * built. Later calls change fields of those two list items by their fixed index and refresh only
 * that row.
 */
package com.zalvabex.chaosu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.MainEntryBean;

import app.util.AppListManager;
import app.util.RandomUtil;

import java.util.ArrayList;

public class MainToolsAdapter extends CommonAdapter<MainEntryBean> {


    public MainToolsAdapter(Context context, int layoutId) {
        super(context, layoutId, createTools(context));
    }

    /**
     * Summaries are built once, at construction. The network figure comes from
     * RandomUtil.randomInt(40, 70), and the app count is the size of AppListManager's name list at
     * that moment. Only the app count changes later, through onCountChanged.
     */
    public static ArrayList<MainEntryBean> createTools(Context context) {
        ArrayList<MainEntryBean> list = new ArrayList<>();

        MainEntryBean network = new MainEntryBean();
        network.iconResource = R.drawable.ic_home_tool_netspeed;
        network.titleRes = R.string.clean_network_title;
        network.summary = Html.fromHtml(context.getString(R.string.clean_network_desc, RandomUtil.randomInt(40, 70)));
        network.link = context.getString(R.string.clean_network_action);

        MainEntryBean app = new MainEntryBean();
        app.iconResource = R.drawable.ic_home_tool_apps;
        app.titleRes = R.string.clean_app_title;
        app.summary = Html.fromHtml(
                context.getString(R.string.clean_app_desc, AppListManager.getInstance().getAppNames().size()));
        app.link = context.getString(R.string.clean_app_action);
        // With enabled set to false, setItemData makes this card's divider invisible while keeping
        // the space it takes up.
        app.enabled = false;

        list.add(network);
        list.add(app);

        return list;
    }

    @Override
    public void setItemData(ViewHolder holder, MainEntryBean data) {
        holder.setImageRes(R.id.iv_icon, data.iconResource);
        holder.setTextRes(R.id.tv_title, data.titleRes);
        holder.setText(R.id.tv_desc, data.summary);
        holder.setText(R.id.tv_action, data.link);
        // enabled drives the divider's visibility, while visible separately drives whether the
        // action text is enabled.
        holder.getView(R.id.v_divider).setVisibility(data.enabled ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.tv_action).setEnabled(data.visible);
    }

    public void onCountChanged(int newCount) {
        // Index 1 is the apps card as built in createTools; its text is rebuilt from the same
        // string resource with the new count.
        sDataList.get(1).summary = Html.fromHtml(sContext.getString(R.string.clean_app_desc, newCount));
        notifyItemChanged(1);
    }

    public void onSizeChanged(long newSize) {

    }

    public void setPrimaryActionEnabled(boolean enabled) {
        // Index 0 is the network card; the new flag reaches the action view during the rebind that
        // notifyItemChanged triggers.
        sDataList.get(0).visible = enabled;
        notifyItemChanged(0);
    }


}
