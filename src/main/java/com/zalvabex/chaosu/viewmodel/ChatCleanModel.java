/*
 * Keeps per-platform scan results for chat cleaning in chatCleanMap and forwards queries,
 * selection and deletion to the CleanDataInfo stored for a platform. Subclasses supply the
 * platform type, the directory and scanFiles. scanAll wraps the caller's listener in
 * ScanCallbackProxy, so each found file is saved into the map before the caller hears of it, and
 * the end of a scan posts a TimedEvent on EventBus. Default data with a random total is kept under
 * key 2 and persisted as JSON in preferences, and saveDefaltChatCleanMap decides whether to reuse
 * or regenerate it.
 */
package com.zalvabex.chaosu.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.CleanDataInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;

import app.util.LogUtils;
import app.util.PrefsHelper;
import app.stats.TimedEvent;
import app.rubbish.callback.ChatCleanListener;
import app.rubbish.callback.ScanProgressListener;
import app.util.RandomUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天清理model
 */
public abstract class ChatCleanModel {
    /**
     * Keyed by platform. An entry is created lazily by saveChatCleanMap or replaced by the
     * default-data methods, and every query treats a missing key as empty.
     */
    public Map<Integer, CleanDataInfo> chatCleanMap = new HashMap<>();

    public void buildDefaltCleanData() {
        //扫描到的数量，1M=1000000,100M=100000000
        buildDefaltCleanData(100000000, 500000000);
    }

    /**
     * 返回要扫描的各项数据
     *
     * @param plantform 平台
     * @return 清理数据
     */
    public CleanDataInfo getCleanData(int plantform) {
        return chatCleanMap.get(plantform);
    }

    /**
     * 获取扫描到的总文件大小
     *
     * @param platform 平台
     * @return 文件大小
     */
    public long totallength(int platform) {
        return getCleanData(platform) != null ? getCleanData(platform).totallength() : 0;
    }

    /**
     * 获取扫描数据是否是默认的
     *
     * @param plantform 平台
     * @return true：默认
     */
    public boolean isDefalt(int plantform) {
        return getCleanData(plantform) != null ? getCleanData(plantform).isDefalt() : false;
    }


    /**
     * 平台类型
     */
    public abstract int getPlatformType();

    /**
     * @return 文件夹路径
     */
    public abstract String getCleanDirPath(Context context);

    public abstract String getCacheKey();
    /**
     * 扫描文件
     */
    public abstract void scanFiles(ChatCleanListener chatCleanListener);

    public void postCleanEvent(boolean isClean) {
        String key = null;
        // Types 1 and 2 each map to their own main-entry key; any other type posts no event.
        switch (getPlatformType()) {
            case 1:
                key = "key_main_entry_we_chat";
                break;
            case 2:
                key = "key_main_entry_qq";
                break;
        }
        if (key != null) {
            // The event carries the total over every platform in the map, not only this model's
            // platform type.
            EventBus.getDefault().post(new TimedEvent(key, getTotalLength(), isClean));
        }
    }

    public List<CleanFileInfo> getCleanFiles(int platform, int subType) {
        CleanDataInfo cleanDataInfo = getCleanData(platform);
        if (cleanDataInfo != null) {
            return cleanDataInfo.getCleanFileInfos(subType);
        }
        return null;
    }

    public void deleteFiles(int platform, int subType, CleanDataInfo.CleanDataDeleteListener cleanDeleteListener) {
        CleanDataInfo cleanDataInfo = getCleanData(platform);
        if (cleanDataInfo != null) {
            cleanDataInfo.deleteCleanFile(subType, cleanDeleteListener);
        }
        // The event is posted even when the platform had no data and nothing was deleted.
        postCleanEvent(true);
    }

    public void calcFileSize(int platform, int subType, CleanDataInfo.SelcectCleanDataListener selcectCleanDataListener) {
        CleanDataInfo cleanDataInfo = getCleanData(platform);
        if (cleanDataInfo != null) {
            cleanDataInfo.calFileSize(subType, selcectCleanDataListener);
        }
    }

    public void selectFile(int platform, int subType, boolean isSelected) {
        CleanDataInfo cleanDataInfo = getCleanData(platform);
        if (cleanDataInfo != null) {
            cleanDataInfo.isSelectedFile(subType, isSelected);
        }
    }

    public void deleteFilesBatch(List<Integer> platforms, ScanProgressListener cleanDeleteListener) {
        // One counter is shared by every platform's proxy, so deleteSize calls from all of them
        // add into a single total.
        DeleteSizeCounter counter = new DeleteSizeCounter();
        for (int platform : platforms) {
            CleanDataInfo cleanDataInfo = getCleanData(platform);
            if (cleanDataInfo != null) {
                cleanDataInfo.deleteCleanFile(new DeleteListenerProxy(cleanDeleteListener, counter));
            }
        }
        if (cleanDeleteListener != null) {
            // Reports only the sizes that deleteSize delivered before each deleteCleanFile call
            // returned. A null listener skips this report, but the event is still posted.
            cleanDeleteListener.onProgress(counter.getTotal());
        }
        postCleanEvent(true);
    }

    public void scanAll(ChatCleanListener listener) {
        LogUtils.debug("LJQ", "scanAll:" + listener);
        // Passing the proxy rather than the listener itself is what fills chatCleanMap during a
        // scan.
        scanFiles(new ScanCallbackProxy(listener));
    }

    public boolean hasNoCleanFile(int platform, int subType) {
        CleanDataInfo cleanDataInfo = getCleanData(platform);
        if (cleanDataInfo != null) {
            return cleanDataInfo.noCleanFile(subType);
        }
        return true;
    }

    public long getTotalLength() {
        long length = 0;
        for (int platform : chatCleanMap.keySet()) {
            length += totallength(platform);
        }
        return length;
    }

    public class ScanCallbackProxy implements ChatCleanListener {
        public final ChatCleanListener delegate;

        public ScanCallbackProxy(ChatCleanListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void scanedChatCleanFile(int type, CleanFileInfo cleanFileInfo) {
            LogUtils.debug("LJQ", "scanedChatCleanFile ");
            // Saving comes before forwarding, so a delegate that reads the map in this callback
            // already sees the new file.
            saveChatCleanMap(type, cleanFileInfo);
            if (delegate != null) {
                delegate.scanedChatCleanFile(type, cleanFileInfo);
            }
        }

        @Override
        public void scan() {
            if (delegate != null) {
                delegate.scan();
            }
            // Fires on every scan() call, with isClean false to mark a scan rather than a
            // deletion.
            postCleanEvent(false);
        }

        @Override
        public void scanChatCleanFile(int type) {
            if (delegate != null) {
                delegate.scanChatCleanFile(type);
            }
        }
    }

    public void saveChatCleanMap(int plantform, CleanFileInfo cleanFileInfo) {
        CleanDataInfo cleanDataInfo = getCleanData(plantform);
        // The first file for a platform creates its CleanDataInfo; later files are appended to it.
        if (cleanDataInfo == null) {
            cleanDataInfo = new CleanDataInfo();
            chatCleanMap.put(plantform, cleanDataInfo);
            LogUtils.debug("LJQ", "saveChatCleanMap:" + plantform + " --- value:" + cleanDataInfo);
        }
        cleanDataInfo.addCleanFileInfo(cleanFileInfo);
    }

    public void saveDefaltChatCleanMap() {
        String chatConfig = PrefsHelper.getString(MyApplication.getInstance(), "wx_defalt_config", "");
        // No stored config, or JSON that parses to null, leads to fresh defaults in the wider
        // 100000000 to 500000000 range.
        if (TextUtils.isEmpty(chatConfig)) {
            buildDefaltCleanData();
            return;
        }
        Gson gson = new Gson();
        CleanDataInfo cleanDataInfo = gson.fromJson(chatConfig, CleanDataInfo.class);
        if (cleanDataInfo == null) {
            buildDefaltCleanData();
            return;
        }
        // Once the stored data is marked as cleaned, regeneration uses the smaller 30000000 to
        // 80000000 range.
        if (cleanDataInfo.isClean()) {
            buildDefaltCleanData(30000000, 80000000);
            return;
        }

        long lastSaveTime = cleanDataInfo.getSaveTime();
        long currentTime = System.currentTimeMillis();
        // Whole minutes by integer division: a save 10 min 59 s ago gives 10 and is reused, while
        // 11 minutes gives 11 and triggers regeneration.
        long diffTime = (currentTime - lastSaveTime) / 1000 / 60;
        //大于10分钟，则刷新默认值
        if (diffTime > 10) {
            buildDefaltCleanData(30000000, 80000000);
            return;
        }
        // Reused data goes under key 2, the same key buildDefaltCleanData writes.
        chatCleanMap.put(2, cleanDataInfo);
    }

    public void buildDefaltCleanData(int min, int max) {
        //扫描到的数量，1M=1000000,100M=100000000
        CleanDataInfo cleanDataInfo = new CleanDataInfo();
        long totallength = RandomUtil.randomLong(min, max);
        cleanDataInfo.setTotallength(totallength);
        cleanDataInfo.setIsDefalt(false);
        cleanDataInfo.setIsClean(false);
        cleanDataInfo.setSaveTime(System.currentTimeMillis());
        // Stored under key 2 whatever getPlatformType returns, then written to preferences with a
        // fresh saveTime so saveDefaltChatCleanMap can later measure its age.
        chatCleanMap.put(2, cleanDataInfo);
        PrefsHelper.putString(MyApplication.getInstance(), "wx_defalt_config", new Gson().toJson(cleanDataInfo));
    }

    public class DeleteSizeCounter {
        /**
         * Accumulates the bytes reported through deleteSize during a single deleteFilesBatch call.
         */
        public long totalDeleted;

        public long getTotal() {
            return totalDeleted;
        }

        public void addSize(long size) {
            totalDeleted += size;
        }
    }

    public class DeleteListenerProxy implements CleanDataInfo.CleanDataDeleteListener {
        public final ScanProgressListener cleanDeleteListener;
        public final DeleteSizeCounter counter;

        public DeleteListenerProxy(ScanProgressListener cleanDeleteListener, DeleteSizeCounter counter) {
            this.cleanDeleteListener = cleanDeleteListener;
            this.counter = counter;
        }

        @Override
        public void removeCleanFile(CleanFileInfo cleanFileInfo) {
            if (cleanDeleteListener != null) {
                // Each removed file is passed on to the listener through onFileFound.
                cleanDeleteListener.onFileFound(cleanFileInfo);
            }
        }

        @Override
        public void deleteSize(long size) {
            counter.addSize(size);
        }
    }
}
