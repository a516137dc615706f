/*
 * Lists installed packages and turns them into AppBean entries for user-installed apps other than
 * this one, published through the appBeans LiveData. observableAppScan builds an RxJava chain: the
 * AppScanSubscribe source, an AppScanMapper that receives this view model, the project scheduler
 * transformer, then an AppScanConsumer holding appBeans and the AppScanThrowable error handler.
 * scanInstallPackages has the emitter shape such a source uses, and getAppBeans takes the package
 * list it emits.
 */
package com.zalvabex.chaosu.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.AppBean;
import com.zalvabex.chaosu.rubbish.other.AppScanConsumer;
import com.zalvabex.chaosu.rubbish.other.AppScanMapper;
import com.zalvabex.chaosu.rubbish.other.AppScanSubscribe;
import com.zalvabex.chaosu.rubbish.other.AppScanThrowable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import app.util.LogUtils;
import app.util.RxSchedulerTransformer;

import java.util.ArrayList;
import java.util.List;

public class AppScanViewModel extends AndroidViewModel {
    /**
     * 安装的apps
     */
    public final MutableLiveData<List<AppBean>> appBeans = new MutableLiveData<>();
    public final MutableLiveData<Integer> appnumber = new MutableLiveData<>();
    public AppScanViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Static, so it needs no view model instance. It uses the application-wide PackageManager and
     * passes flags 0, so no optional package details are requested. It emits the whole list once
     * and then completes.
     */
    public static void scanInstallPackages(ObservableEmitter<List<PackageInfo>> emitter) throws Exception {
        PackageManager pManager = MyApplication.getInstance().getPackageManager();
        long time = System.currentTimeMillis();
        //获取已安装列表
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        LogUtils.info(AppScanViewModel.class.getSimpleName(), "getInstalledPackages took time = " + (System.currentTimeMillis() - time));
        emitter.onNext(paklist);
        emitter.onComplete();
    }

    public List<AppBean> getAppBeans(List<PackageInfo> paklist) throws Exception {
        List<AppBean> appBeans = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = (PackageInfo) paklist.get(i);
            String pkgName = pak.packageName;
            //判断是否系统应用
            if (((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && (!pkgName.equals(getApplication().getPackageName()))) {
                appBeans.add(new AppBean(pak, true));
            }
        }
        LogUtils.info(AppScanViewModel.class.getSimpleName(), "filterNotSystemApps took time = " + (System.currentTimeMillis() - time));
        return appBeans;
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so the
     * scan cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public void observableAppScan() {
        Observable.create(AppScanSubscribe.subscribe)
                .map(new AppScanMapper(this))
                .compose(new RxSchedulerTransformer())
                .subscribe(new AppScanConsumer(appBeans), AppScanThrowable.throwable);
    }

}
