/*
 * Binds the fixed list of home entries and fills each entry's description from a size saved in
 * PrefsHelper under the entry's title key. onCleanResult writes a new size under that key and
 * marks the matching entry. The rebind that follows reads the size back through updateDescription,
 * which picks both the text and its colour.
 */
package com.zalvabex.chaosu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.entity.MainEntryBean;

import app.util.LogUtils;
import app.util.PrefsHelper;
import app.stats.TimedEvent;
import app.util.FileSizeUtil;

import java.util.ArrayList;

public class MainEntryAdapter extends CommonAdapter<MainEntryBean> {
    /**
     * Used for PrefsHelper reads and writes; strings and colours come from the inherited sContext
     * instead.
     */
    public Context context;

    public MainEntryAdapter(Context context, int layoutId) {
        super(context, layoutId, createEntries());
        this.context =context;
    }

    /**
     * Builds the four home entries in display order: speedup, wechat, short video, cooling. Each
     * title is also the PrefsHelper key for that entry's last scan result, so updateDescription and
     * onCleanResult must use the same strings.
     */
    public static ArrayList<MainEntryBean> createEntries() {
        ArrayList<MainEntryBean> list = new ArrayList<>();

        MainEntryBean speedup = new MainEntryBean();
        speedup.iconResource = R.drawable.ic_home_speedup;
        speedup.titleRes = R.string.clean_booster_title;
        speedup.descRes = R.string.clean_booster_desc;
        speedup.title = "key_main_entry_speedup";

        MainEntryBean wechat = new MainEntryBean();
        wechat.iconResource = R.drawable.ic_home_wechat;
        wechat.titleRes = R.string.clean_wx_cleaner_title;
        wechat.descRes = R.string.clean_wx_cleaner_desc;
        wechat.title = "key_main_entry_we_chat";

        MainEntryBean video = new MainEntryBean();
        video.iconResource = R.drawable.ic_home_video;
        video.titleRes = R.string.clean_video_cleaner_title;
        video.descRes = R.string.clean_video_cleaner_desc;
        video.title = "key_main_entry_short_video";

        MainEntryBean cooling = new MainEntryBean();
        cooling.iconResource = R.drawable.ic_home_cooldown;
        cooling.titleRes = R.string.clean_cooling_title;
        cooling.descRes = R.string.clean_cooling_desc;
        cooling.title = "key_main_entry_cooling";

        list.add(speedup);
        list.add(wechat);
        list.add(video);
        list.add(cooling);

        return list;
    }

    @Override
    public void setItemData(ViewHolder holder, MainEntryBean data) {
        holder.setImageRes(R.id.iv_tab_icon, data.iconResource);
        holder.setTextRes(R.id.tv_tab_title, data.titleRes);
        TextView descView = holder.getView(R.id.tv_tab_desc);
        updateDescription(data, descView);
    }

    /**
     * There are three outcomes. A positive saved size shows the can-clean text with that size, in
     * the highlight colour. Otherwise a checked entry shows a done message (the boost wording for
     * speedup, the cleaned wording for the others), and an unchecked entry shows its default
     * descRes; both of these are grey. Example: speedup with nothing saved and checked set gives
     * clean_booster_has_acc in grey.
     */
    private void updateDescription(MainEntryBean entry, TextView descView) {

        // Defaults to 0 when the key has never been written, which sends the entry down the grey
        // branch.
        long entrySize = PrefsHelper.getLong(context,entry.title,0);

        LogUtils.debug("KWT",entry.title+entrySize);

        String descText;
        if (entrySize > 0) {
            descText = sContext.getString(R.string.clean_cleaner_can_clean,
                    FileSizeUtil.formatSize(entrySize));
        } else {
            if (entry.checked) {
                if ("key_main_entry_speedup".equals(entry.title)) {
                    descText = sContext.getString(R.string.clean_booster_has_acc);
                } else {
                    descText = sContext.getString(R.string.clean_cleaner_has_cleaned);
                }
            } else {
                descText = sContext.getString(entry.descRes);
                if ("key_main_entry_speedup".equals(entry.title)) {

                }
            }
            descView.setText(descText);
            descView.setTextColor(sContext.getResources().getColor(R.color.main_entry_desc_grey));
            // Returns early so that the highlight colour below is applied only in the
            // positive-size case.
            return;
        }
        descView.setText(descText);
        descView.setTextColor(sContext.getResources().getColor(R.color.main_entry_desc_highlight));
    }

    /**
     * The event's fields are reused here: name is the entry key, timestamp carries the scanned
     * size, and enabled says whether the entry is already clean.
     */
    public void onCleanResult(TimedEvent event) {
        int pos = 0;
        String title = event.name;
        long scanResult = event.timestamp;
        boolean alreadyClean = event.enabled;

        // Saved before the refresh so that the rebind of the matched row reads the new size.
        PrefsHelper.putLong(context,title,scanResult);


        for (MainEntryBean d : sDataList) {
            // The titles built in createEntries are distinct, so at most one entry matches and pos
            // becomes its index.
            if (d.title.equals(title)) {
                pos = sDataList.indexOf(d);
                d.hasMore = true;
                if (alreadyClean) {
                    d.checked = true;
                }
            }
        }
        notifyItemChanged(pos);
    }

}
