/*
 * Serves the chat cleaning detail screen. setScene records the platform and clean type, which then
 * decide the content tabs from buildTabs and the ad scenes returned by getInteractionAd and
 * getNativeAd. A fixed list of four tab groups, built once in the constructor from string
 * resources, answers the tab count, names and ids by list index. groupFiles splits a file list
 * into expanded groups keyed by formatted modification date.
 */
package com.zalvabex.chaosu.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;
import com.zalvabex.chaosu.rubbish.entity.CleanTab;
import com.zalvabex.chaosu.rubbish.entity.CleanTabGroup;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 聊天界面清理ViewModel
 */
public class ChatCleanDetailViewModel extends AndroidViewModel {
    public int platform;
    public int cleanType;
    public MutableLiveData<Boolean> openStateLive = new MutableLiveData<>();
    public MutableLiveData<SubTypeLiveData<Boolean>> subTypeLive = new MutableLiveData<>();
    public List<CleanTabGroup> tabGroups = new ArrayList<>();


    public ChatCleanDetailViewModel(@NonNull Application application) {
        super(application);
        // The first argument is an id separate from list position: index 0 returns 1 from
        // getTabPosition and index 3 returns 4.
        tabGroups.add(new CleanTabGroup(1, application.getString(R.string.cleaner_detail_group_newest)));
        tabGroups.add(new CleanTabGroup(2, application.getString(R.string.cleaner_detail_group_oldest)));
        tabGroups.add(new CleanTabGroup(3, application.getString(R.string.cleaner_detail_group_max)));
        tabGroups.add(new CleanTabGroup(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public String getTabName(int tabPos) {
        // tabPos is a list index from 0 to getTabCount() minus 1; any other value throws
        // IndexOutOfBoundsException.
        return tabGroups.get(tabPos).tabname();
    }

    public int getTabPosition(int tabPos) {
        return tabGroups.get(tabPos).position();
    }

    /**
     * 获取平台
     */
    public int getPlatform() {
        return platform;
    }


    /**
     * 设置场景
     *
     * @param platform  平台
     * @param cleanType 清理类型
     */
    public void setScene(int platform, int cleanType) {
        // Must be called before buildTabs and the ad getters. Until then both fields are 0, which
        // gives a single untitled tab and the QQ ad scenes.
        this.platform = platform;
        this.cleanType = cleanType;
    }

    public int getTabCount() {
        return tabGroups.size();
    }


    /**
     * 组装分组的数据
     *
     * @param cleanFileInfos 清理的文件
     * @return CleanGroupData
     */
    public List<CleanGroupData> groupFiles(List<CleanFileInfo> cleanFileInfos) {
        // One group per day of last modification. LinkedHashMap keeps groups in the order their
        // keys first appear, so groups follow the input order.
        LinkedHashMap<String, List<CleanFileInfo>> groupMap = new LinkedHashMap<>();
        for (CleanFileInfo cleanFileInfo : cleanFileInfos) {
            // Files whose modification times format to the same string share one group, wherever
            // they sit in the input.
            String key = TimeUtils.formatDate(cleanFileInfo.lastmodify());
            List<CleanFileInfo> itemInfoList = groupMap.get(key);
            if (itemInfoList == null) {
                itemInfoList = new ArrayList<>();
                groupMap.put(key, itemInfoList);
            }
            itemInfoList.add(cleanFileInfo);
        }
        List<CleanGroupData> cleanGroupDatas = new ArrayList<>();
        for (String g : groupMap.keySet()) {
            CleanGroupData cleanGroupData = new CleanGroupData(g, groupMap.get(g));
            // Each group starts expanded. An empty input list yields an empty result.
            cleanGroupData.isopen(true);
            cleanGroupDatas.add(cleanGroupData);
        }
        return cleanGroupDatas;
    }

    public int getCleanType() {
        return cleanType;
    }

    /**
     * 根据场景化的数据、给出不同的Tab数据
     *
     * @return Tabs
     */
    public List<CleanTab> buildTabs() {
        List<CleanTab> tabs = new ArrayList<>();
        // Types 5 and 4 get two tabs each, 0 for chat files and 1 for saved files, for video and
        // image respectively. Any other type gets one tab with an empty title.
        if (cleanType == 5) {
            tabs.add(new CleanTab(0, getApplication().getString(R.string.cleaner_video_chat)));
            tabs.add(new CleanTab(1, getApplication().getString(R.string.cleaner_video_save)));
        } else if (cleanType == 4) {
            tabs.add(new CleanTab(0, getApplication().getString(R.string.cleaner_image_chat)));
            tabs.add(new CleanTab(1, getApplication().getString(R.string.cleaner_image_save)));
        } else {
            tabs.add(new CleanTab(0, ""));
        }
        return tabs;
    }

    public AdScene getInteractionAd() {
        // Only platform 1 selects the WX scenes; every other value, including the unset 0, falls
        // through to QQ.
        return 1 == platform ? AdScene.INTERACTION_CLEAN_WX : AdScene.INTERACTION_CLEAN_QQ;
    }

    public AdScene getNativeAd() {
        return 1 == platform ? AdScene.NATIVE_CLEAN_WX : AdScene.NATIVE_CLEAN_QQ;
    }
}
