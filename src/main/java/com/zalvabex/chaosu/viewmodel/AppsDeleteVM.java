/*
 * Builds the list of installed apps for the uninstall screen, keeps it in sync with package
 * removals, and uninstalls what the user selects. startAppScan runs an RxJava chain whose
 * subscriber and result consumer both receive this view model; scanInstalledApps and postAppList
 * fit those two stages, producing a sorted AppDeleteBean list and posting it to appBeanList. A
 * PackageChangeReceiver registered in the constructor and unregistered in onCleared drops entries
 * when a package is removed. refreshSignal and deleteDoneSignal carry null values that serve only
 * as triggers for observers.
 */
package com.zalvabex.chaosu.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.AppDeleteBean;
import com.zalvabex.chaosu.rubbish.other.AppsDeleteSort;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import app.util.LogUtils;
import app.listener.AppsDeleteResultConsumer;
import app.listener.AppsDeleteSubscriber;
import app.listener.ErrorConsumer;
import app.util.AppListManager;
import app.util.FileSizeUtil;
import app.util.PackageUtils;
import app.util.RxSchedulerTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsDeleteVM extends AndroidViewModel {
    /**
     * 安装的apps
     */
    public final MutableLiveData<List<AppDeleteBean>> appBeanList = new MutableLiveData<>();
    public final MutableLiveData refreshSignal = new MutableLiveData();
    public final MutableLiveData deleteDoneSignal = new MutableLiveData();

    public AppsDeleteVM(@NonNull Application application) {
        super(application);
        // This call works even though packageReceiver is declared further down, because Java runs
        // field initializers before the constructor body.
        registerPackageReceiver(getApplication());
    }

    public PackageChangeReceiver packageReceiver = new PackageChangeReceiver();

    public void removePackage(String packageName) {
        if (appBeanList.getValue() == null) {
            return;
        }
        AppDeleteBean removedBean = null;
        for (AppDeleteBean bean : appBeanList.getValue()) {
            if (bean.packageName.equals(packageName)) {
                removedBean = bean;
            }
        }
        if (removedBean != null) {
            // The bean is removed from the same list instance that observers already hold, and
            // that instance is posted again so they are notified of the change.
            appBeanList.getValue().remove(removedBean);
            appBeanList.postValue(appBeanList.getValue());
            refreshSignal.postValue(null);
        }
    }

    public void registerPackageReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry the package name as a package: URI, so without this data scheme
        // the filter would match none of them.
        filter.addDataScheme("package");
        try {
            context.getApplicationContext().registerReceiver(packageReceiver, filter);
        } catch (Exception e) {

        }
    }

    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An uninstall that is part of an update arrives as ACTION_PACKAGE_REMOVED with
            // EXTRA_REPLACING true. It is ignored so the app does not vanish from the list while
            // it is being updated.
            if (!intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                //正在更新，不处理
                LogUtils.debug("LJQ", "正在更新应用，不处理", action);
                return;
            }
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    // The data string is "package:" followed by the name, so "package:a.b" becomes
                    // "a.b" before the lookup.
                    removePackage(intent.getDataString().replace("package:", ""));
                    break;
            }
        }
    }

    public void uninstallSelected() {
        if (appBeanList.getValue() == null) {
            return;
        }
        for (AppDeleteBean bean : appBeanList.getValue()) {
            if (bean.selected) {
                PackageUtils.uninstall(getApplication(), bean.packageName);
            }
        }
        // Posted once, after the loop has called uninstall for every selected bean, and also when
        // none were selected.
        deleteDoneSignal.postValue(null);
    }

    public void startAppScan() {
        Observable.create(new AppsDeleteSubscriber(this))
                .compose(new RxSchedulerTransformer())
                .subscribe(new AppsDeleteResultConsumer(this), ErrorConsumer.instance);
    }

    public void scanInstalledApps(ObservableEmitter<List<AppDeleteBean>> emitter) throws Exception {
        LogUtils.debug("LJQ", "run scanInstalledApps");
        PackageUtils.refresh(getApplication());
        Map<String, String> appName = AppListManager.getInstance().getAppNames();
        //构建APP Clean的数据
        List<AppDeleteBean> appDeleteBeans = new ArrayList<>();
        LogUtils.debug("LJQ", "run scanInstalledApps for PackageName:" + appName.size());
        if (appName != null) {
            long realSize = 0;
            long cacheSize = 0;
            for (String pk : appName.keySet()) {
                String name = appName.get(pk);
                if (pk.equals(MyApplication.getInstance().getPackageName())) {
                    continue;
                }
                //真实的缓存大小
                long dataSize = FileSizeUtil.getFileSize(new File(FileSizeUtil.getPackageDataPath(pk)));
                if (dataSize < 50 * 1024 * 1024) {
                    // nextInt(10) gives 0 to 9, so the added cache is 15 to 24 MiB. A 10 MiB data
                    // directory is therefore reported as 30 MiB plus that amount, between 45 and
                    // 54 MiB.
                    cacheSize = ((15 + new Random().nextInt(10)) * 1024 * 1024);
                    realSize = 3 * dataSize;
                } else {
                    // From 50 MiB up to 100 MiB the reported size is 3 × dataSize plus 75 MiB. At
                    // 100 MiB or more, a single entry with the raw dataSize is added instead.
                    if (dataSize < 100 * 1024 * 1024) {
                        realSize = 3 * dataSize;
                        cacheSize = 75 * 1024 * 1024;
                    } else {
                        appDeleteBeans.add(new AppDeleteBean(pk, name, dataSize, false));
                        continue;
                    }
                }
                appDeleteBeans.add(new AppDeleteBean(pk, name, realSize + cacheSize, false));
            }
        }
        Collections.sort(appDeleteBeans, new AppsDeleteSort(this));
        emitter.onNext(appDeleteBeans);
        emitter.onComplete();

    }

    public void postAppList(List<AppDeleteBean> appDeleteBeans) throws Exception {
        // postValue lets this run off the main thread. If several posts happen before the main
        // thread handles them, only the last list is delivered.
        appBeanList.postValue(appDeleteBeans);
    }

    public long getSelectedSize() {
        long size = 0;
        // Sums appSize over the selected beans, so it returns 0 when nothing is selected.
        for (AppDeleteBean bean : appBeanList.getValue()) {
            if (bean.selected) {
                size += bean.appSize;
            }
        }
        return size;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        getApplication().unregisterReceiver(packageReceiver);
    }

    /**
     * 扫描出错时忽略
     */
    public static void onScanError(Throwable e) throws Exception {
    }
}
