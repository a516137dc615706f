/*
 * Holds the state of a chat-app cleaning screen and drives its scan, selection and deletion
 * through a ChatCleanModel. setCleanType chooses that model, and it must run before any method
 * that touches chatCleanModel, because the constructor leaves it null. A scan hands a ScanListener
 * to the model. Its callbacks grow the shared items list under lock, keep it sorted and post
 * refreshLive, while scanned file lengths add up into sizeLive. Deletion and selection work run in
 * RxJava pipelines built from helper subscribers that receive this view model. Results reach the
 * screen only through the MutableLiveData fields, which are written with postValue so background
 * threads can update them.
 */
package com.zalvabex.chaosu.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.BaseViewAdapter;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.entity.CleanDataInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;
import com.zalvabex.chaosu.rubbish.other.ChatCleanCleanDeleteListener;
import com.zalvabex.chaosu.rubbish.other.ChatCleanViewModelListSubscribe;
import com.zalvabex.chaosu.rubbish.other.ChatCleanViewModelSubscribe;

import app.util.LogUtils;
import app.util.PrefsHelper;
import app.rubbish.callback.ChatCleanListener;
import app.config.StatusChecks;
import app.listener.ChatCleanDeleteConsumer;
import app.main.core.listener.rx.CleanDataSubscriber;
import app.listener.CleanDeleteListener;
import app.util.RxSchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatCleanViewModel extends AndroidViewModel {
    public ChatCleanModel chatCleanModel;
    public int cleanType;
    public MutableLiveData<CleanFileInfo> currentFileLive;
    /**
     * Set once the view-type-2 header item is in items, so later scan callbacks never add a second
     * header.
     */
    public boolean headerAdded;
    /**
     * Guards items; addItem and the ScanListener callbacks both synchronize on this object.
     */
    public Object lock;
    public List<BaseViewAdapter.ViewTypeItem> items;
    public MutableLiveData<Long> sizeLive;
    /**
     * Reset to 0 by deleteSelected before each deletion run and read back through
     * getSelectedLength.
     */
    public long selectedLength;
    public MutableLiveData<Object> refreshLive;
    public MutableLiveData<Long> totalSizeLive;
    public MutableLiveData<Object> cleanDoneLive;
    public MutableLiveData<CleanFileInfo> fileLive;
    public MutableLiveData<ArrayList<Integer>> selectedTypesLive;
    /**
     * Running sum of lengths from scanedChatCleanFile; only the constructor sets it to 0, so it
     * covers every scan since this view model was created.
     */
    public long scannedLength;
    public MutableLiveData<Integer> progressLive;
    public MutableLiveData<Object> finishLive;
    public MutableLiveData<Object> resetLive;
    public MutableLiveData<Object> startLive;
    public MutableLiveData<SubTypeLiveData<Long>> subTypeLive;
    /**
     * wxScanDone is set by a pending-status callback for scan type 1, and qqScanDone by one for
     * scan type 2.
     */
    public boolean wxScanDone;
    public boolean qqScanDone;

    /**
     * Receives the model's scan callbacks and turns them into list items and size updates on the
     * enclosing view model.
     */
    public class ScanListener implements ChatCleanListener {

        // Items of view type 3 are ordered by their data, all others by view type.
        public int compareItems(BaseViewAdapter.ViewTypeItem viewTypeItem, BaseViewAdapter.ViewTypeItem viewTypeItem2) {
            int intValue;
            int intValue2;
            // Example: two type-3 items with data 2 and 1 compare as 2 - 1 = 1, so scan type 1
            // sorts first; the header, with view type 2, compares by view type and so precedes
            // every type-3 item.
            if (viewTypeItem.getViewType() == 3 && viewTypeItem2.getViewType() == 3) {
                intValue = ((Integer) viewTypeItem.getData()).intValue();
                intValue2 = ((Integer) viewTypeItem2.getData()).intValue();
            } else {
                intValue = viewTypeItem.getViewType();
                intValue2 = viewTypeItem2.getViewType();
            }
            return intValue - intValue2;
        }

        @Override
        public void scan() {
        }

        @Override
        public void scanChatCleanFile(int scanType) {
            LogUtils.debug("LJQ", "scanChatCleanFile");
            synchronized (ChatCleanViewModel.this.lock) {
                // A callback whose status is not pending adds the header on its first arrival and
                // then one type-3 item carrying scanType; a pending callback adds nothing and only
                // sets wxScanDone for type 1 or qqScanDone for type 2.
                if (!StatusChecks.isPendingStatus(scanType)) {
                    if (!ChatCleanViewModel.this.headerAdded) {
                        ChatCleanViewModel.this.headerAdded = true;
                        ChatCleanViewModel.this.items.add(BaseViewAdapter.createItem(2));
                    }
                    ChatCleanViewModel.this.items.add(BaseViewAdapter.createItemWithData(3, Integer.valueOf(scanType)));
                } else {
                    if (scanType == 1) {
                        ChatCleanViewModel.this.wxScanDone = true;
                    } else if (scanType == 2) {
                        ChatCleanViewModel.this.qqScanDone = true;
                    }
                }
                // Sorting again after every addition keeps the header ahead of the type-3 items
                // however the callbacks interleave; because this runs inside the lock, addItem
                // cannot insert in the middle of a sort.
                Collections.sort(ChatCleanViewModel.this.items, new Comparator<BaseViewAdapter.ViewTypeItem>() {
                    @Override
                    public int compare(BaseViewAdapter.ViewTypeItem viewTypeItem, BaseViewAdapter.ViewTypeItem viewTypeItem2) {
                        return ScanListener.this.compareItems(viewTypeItem, viewTypeItem2);
                    }
                });
                // postValue lets this run on the scanning thread; the null value only signals that
                // items changed.
                ChatCleanViewModel.this.refreshLive.postValue(null);
            }
        }

        @Override
        public void scanedChatCleanFile(int scanType, CleanFileInfo cleanFileInfo) {
            LogUtils.debug("LJQ", "scanedChatCleanFile");
            // Example: files of 100 and 250 bytes post 100 and then 350.
            ChatCleanViewModel.this.scannedLength += cleanFileInfo.length();
            ChatCleanViewModel.this.sizeLive.postValue(Long.valueOf(ChatCleanViewModel.this.scannedLength));
        }
    }

    /**
     * Creates every LiveData and the lock; chatCleanModel stays null until setCleanType runs.
     */
    public ChatCleanViewModel(@NonNull Application application) {
        super(application);
        this.currentFileLive = new MutableLiveData<>();
        this.lock = new Object();
        this.items = new ArrayList();
        this.sizeLive = new MutableLiveData<>();
        this.selectedLength = 0L;
        this.refreshLive = new MutableLiveData<>();
        this.totalSizeLive = new MutableLiveData<>();
        this.cleanDoneLive = new MutableLiveData<>();
        this.fileLive = new MutableLiveData<>();
        this.selectedTypesLive = new MutableLiveData<>();
        this.scannedLength = 0L;
        this.progressLive = new MutableLiveData<>();
        this.finishLive = new MutableLiveData<>();
        this.resetLive = new MutableLiveData<>();
        this.startLive = new MutableLiveData<>();
        this.subTypeLive = new MutableLiveData<>();
    }

    /**
     * Each scan gets a fresh ScanListener, but every listener writes to the same items list and
     * totals.
     */
    private void startScanning() {
        this.chatCleanModel.scanAll(new ScanListener());
    }

    /**
     * Reads the stored CleanDataInfo, sets its clean flag and writes it back as JSON under the
     * same key; when nothing is stored it does nothing.
     */
    public void changeCleanStatus() {
        CleanDataInfo cleanDataInfo = getCleanDataInfo();
        if (cleanDataInfo == null) {
            return;
        }
        cleanDataInfo.setIsClean(true);
        PrefsHelper.putString(MyApplication.getInstance(), "wx_defalt_config", new Gson().toJson(cleanDataInfo));
    }

    public CleanDataInfo getCleanDataInfo() {
        // A missing key falls back to the empty string, which TextUtils.isEmpty maps to a null
        // result just like a stored empty value.
        String json = PrefsHelper.getString(MyApplication.getInstance(), "wx_defalt_config", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return (CleanDataInfo) new Gson().fromJson(json, CleanDataInfo.class);
    }

    public long getTotallength(int i) {
        return this.chatCleanModel.totallength(i);
    }

    public boolean isDefalt() {
        return this.chatCleanModel.isDefalt(2);
    }

    /**
     * The Observable is built from a CleanDataSubscriber over this view model and consumed by a
     * ChatCleanDeleteConsumer for the same subType, with RxSchedulerTransformer applied between
     * them.
     */
    public void deleteSelected(int type, int subType) {
        this.selectedLength = 0L;
        Observable.create(new CleanDataSubscriber(this, type, subType)).compose(new RxSchedulerTransformer()).subscribe(new ChatCleanDeleteConsumer(this, subType));
    }

    public void setSelectCleanDataListener(int i, int i2, CleanDataInfo.SelcectCleanDataListener selcectCleanDataListener) {
        this.chatCleanModel.calcFileSize(i, i2, selcectCleanDataListener);
    }

    /**
     * Wraps the emitter in a CleanDeleteListener so the model's delete callbacks can feed the Rx
     * stream that called this method.
     */
    public void deleteFiles(int type, int subType, ObservableEmitter emitter) throws Exception {
        this.chatCleanModel.deleteFiles(type, subType, new CleanDeleteListener(this, emitter));
    }

    public void setSelected(int type, int subType, boolean isSelected) {
        this.chatCleanModel.selectFile(type, subType, isSelected);
    }

    /**
     * Inserts at index i under the same lock the scan callbacks use. No sort happens here, so the
     * item keeps the given position until the next scan callback sorts the list.
     */
    public void addItem(int i, BaseViewAdapter.ViewTypeItem viewTypeItem) {
        synchronized (this.lock) {
            this.items.add(i, viewTypeItem);
        }
    }

    /**
     * Posts in this order: startLive, the size for sub-type i, finishLive, then the model's
     * overall total to sizeLive; the null posts only mark the start and the end.
     */
    public void postSubTypeSize(int i, Long l) throws Exception {
        LogUtils.debug("LJQ", "postSubTypeSize run");
        this.startLive.postValue(null);
        this.subTypeLive.postValue(new SubTypeLiveData<>(i, l));
        this.finishLive.postValue(null);
        postTotalSize();
    }

    /**
     * The emitter completes as soon as scanAll returns; scan results travel through ScanListener's
     * LiveData posts, not through this emitter.
     */
    public void scanAllCleanFiles(ObservableEmitter emitter) throws Exception {
        startScanning();
        emitter.onComplete();
    }

    /**
     * Batch variant: passes the whole list to the model's deleteFilesBatch with a
     * ChatCleanCleanDeleteListener bound to the emitter.
     */
    public void deleteFiles(List list, ObservableEmitter emitter) throws Exception {
        this.chatCleanModel.deleteFilesBatch(list, new ChatCleanCleanDeleteListener(this, emitter));
    }

    public List<CleanFileInfo> getCleanFiles(int i, int i2) {
        return this.chatCleanModel.getCleanFiles(i, i2);
    }

    /**
     * Example: 1 installs ChatWxCleanModel and 2 installs ChatQQCleanModel. 3 throws
     * IllegalArgumentException, which keeps the previous model but leaves cleanType already set to
     * 3.
     */
    public void setCleanType(int i) {
        this.cleanType = i;
        if (i == 1) {
            this.chatCleanModel = new ChatWxCleanModel();
        } else if (i == 2) {
            this.chatCleanModel = new ChatQQCleanModel();
        } else {
            throw new IllegalArgumentException("cleanType (" + i + ") isn't defined");
        }
    }

    public void scanSelectedTypes(List<Integer> list) {
        // Subscribes on the io scheduler with no observer, so nothing the stream emits is consumed
        // here; all the work lies in the subscribe action.
        Observable.create(new ChatCleanViewModelListSubscribe(this, list)).subscribeOn(Schedulers.io()).subscribe();
    }

    public String getCleanTitle() {
        return this.chatCleanModel.getCleanDirPath(getApplication());
    }

    public String getTipText(int type, int subType) {
        String cacheKey = this.chatCleanModel.getCacheKey();
        // Picks the tip by type: 3 gives file; 4 gives image and 5 gives video, each using the
        // save text when subType is 1 and the chat text otherwise; 6 gives voice and 7 gives
        // emoji; any other type gives an empty string. Each resource is formatted with the model's
        // cache key. Example: type 4 with subType 2 gives cleaner_tips_image_chat.
        return type != 3 ? type != 4 ? type != 5 ? type != 6 ? type != 7 ? "" : MyApplication.getInstance().getString(R.string.cleaner_tips_emoji, cacheKey) : MyApplication.getInstance().getString(R.string.cleaner_tips_voice, cacheKey) : subType == 1 ? MyApplication.getInstance().getString(R.string.cleaner_tips_video_save, cacheKey) : MyApplication.getInstance().getString(R.string.cleaner_tips_video_chat, cacheKey) : subType == 1 ? MyApplication.getInstance().getString(R.string.cleaner_tips_image_save, cacheKey) : MyApplication.getInstance().getString(R.string.cleaner_tips_image_chat, cacheKey) : MyApplication.getInstance().getString(R.string.cleaner_tips_file, cacheKey);
    }

    public int getCleanType() {
        return this.cleanType;
    }

    public boolean isCleanable(int type, int subType) {
        // Returns the negation of the model's hasNoCleanFile result.
        return !this.chatCleanModel.hasNoCleanFile(type, subType);
    }

    public long getSelectedLength() {
        return this.selectedLength;
    }

    public AdScene getInteractionAdScene() {
        // Any cleanType other than 1, including an unset 0, selects the QQ scene; getNativeAdScene
        // follows the same rule.
        return 1 == this.cleanType ? AdScene.INTERACTION_CLEAN_WX : AdScene.INTERACTION_CLEAN_QQ;
    }

    public AdScene getNativeAdScene() {
        return 1 == this.cleanType ? AdScene.NATIVE_CLEAN_WX : AdScene.NATIVE_CLEAN_QQ;
    }

    /**
     * Returns the shared list itself, which the scan callbacks and addItem change under lock.
     */
    public List<BaseViewAdapter.ViewTypeItem> getItems() {
        return this.items;
    }

    public void scanCleanItems() {
        Observable.create(new ChatCleanViewModelSubscribe(this)).subscribeOn(Schedulers.io()).subscribe();
    }

    public void postTotalSize() {
        LogUtils.debug("LJQ", "postValue 1");
        // Posts the model's own total, which replaces whatever running scannedLength value
        // sizeLive last carried.
        this.sizeLive.postValue(this.chatCleanModel.getTotalLength());
    }

    public void saveDefaltChatCleanMap() {
        this.chatCleanModel.saveDefaltChatCleanMap();
    }
}
