/*
 * Runs a rubbish scan in four parallel tasks on the AsyncTask thread pool: ad, cache, APK and
 * residue. Each task's builder reports app entries as they are found and then hands over its
 * finished group, which counts down a shared latch of 4. A fifth task waits on that latch,
 * collects the non-empty groups into allRubbishGroupData and posts the list. The byte total
 * packagesize grows as app entries arrive and is posted as formatted text. clean deletes the files
 * of checked entries, or of all entries, removes those entries from their groups, shrinks the
 * total and delivers the same list again.
 */
package com.zalvabex.chaosu.rubbish;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvabex.chaosu.rubbish.db.RubbishInfoProvider;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;
import com.zalvabex.chaosu.rubbish.other.RubbishBuilder;

import org.greenrobot.eventbus.EventBus;
import app.util.FileSizeUtil;
import app.util.MessageEvent;
import app.util.RxSchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class AppRubbishViewModel extends ViewModel {

    /**
     * Equals the key that CacheRubbishJob posts to RxBus when its scan ends.
     */
    public static final String SCAN_START_LATCH = "scan_start_latch";
    /**
     * Every scan task and the latch waiter run on this pool. The waiter holds one pool thread
     * blocked until all four groups have arrived.
     */
    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    public Observable<Object> mScanStartObservable;

    /**
     * Running byte total of found rubbish. Several pool threads add to it through addPackageSize,
     * upPackageSize overwrites it, clean subtracts from it, and startRubbishJob resets it to 0.
     */
    public volatile long packagesize;

    /**
     * Bytes actually deleted by the latest clean. It is static, so it is shared by all instances,
     * and clean resets it before it starts deleting.
     */
    public static long fileSize=0;
    /**
     * Holds the last group each job delivered. startRubbishJob does not clear these fields, so
     * each one keeps the previous scan's group until its job delivers a new one.
     */
    public RubbishGroupData cacheRubbishGroupData;
    public RubbishGroupData residueRubbishGroupData;
    public RubbishGroupData adRubbishGroupData;
    public RubbishGroupData apkRubbishGroupData;
    /**
     * The latch waiter posts this value and AppRubbishConsumer sets it. Both pass the same
     * allRubbishGroupData instance, so observers hold a list that later rescans and cleans change
     * in place.
     */
    public final MutableLiveData<List<RubbishGroupData>> rubbishGroupData = new MutableLiveData<>();

    /**
     * The current packagesize as text from FileSizeUtil.formatSize. It is updated after every size
     * change.
     */
    public final MutableLiveData<String> pakageSizeData = new MutableLiveData<>();

    /**
     * Receives each app entry when a scan finds it, and again when clean removes it from its
     * group.
     */
    public final MutableLiveData<AppRubbishInfo> appRubbishInfoMutableLiveData = new MutableLiveData<>();

    public static long scanedCount = 0;

    /**
     * Cleared at scan start and filled by the latch waiter. The rescan builders and clean then
     * change it in place from other threads.
     */
    public List<RubbishGroupData> allRubbishGroupData = new ArrayList<>();
    /**
     * Set by clean and cleared by AppRubbishConsumer. While it is true, further clean calls return
     * at once.
     */
    public volatile boolean iscleanning = false;


    /**
     * Resets the counters and the group list, then queues the four scan tasks and the waiter. Each
     * of the four jobs must deliver its group once, or the waiter stays blocked and no list is
     * posted.
     */
    public void startRubbishJob() {
        scanedCount = 0;
        packagesize = 0;
        allRubbishGroupData.clear();

        Log.e("LJQ", "startRubbishJob: startRubbishJob");
        // The count must equal the number of tasks whose fillRubbishGroupData calls countDown,
        // which is four here.
        CountDownLatch countDownLatch = new CountDownLatch(4);
        startAdRubbishCountDown(countDownLatch);
        startCacheRubbishJob(countDownLatch);
        startApkRubbishCountDown(countDownLatch);
        startResidueRubbishCountDown(countDownLatch);
        executor.execute(new CountDownLatchRunnable(countDownLatch));

    }

    /**
     * Each of these helpers queues one scan task bound to the shared latch.
     */
    private void startAdRubbishCountDown(CountDownLatch countDownLatch) {
        executor.execute(new AdRubbishCountDown(countDownLatch));
    }

    private void startCacheRubbishJob(CountDownLatch countDownLatch) {
        // scanCacheRubbish
        executor.execute(new CacheRubbishRunnable(countDownLatch));
    }

    private void startApkRubbishCountDown(CountDownLatch countDownLatch) {
        // scanApkRubbish
        executor.execute(new ApkRubbishCountDown(countDownLatch));
    }

    private void startResidueRubbishCountDown(CountDownLatch countDownLatch) {
        // scanResidueRubbish
        executor.execute(new ResidueRubbishCountDown(countDownLatch));
    }


    /**
     * Rescans APK rubbish outside the latch. Its builder replaces the matching group in the
     * current list.
     */
    public void startApkRubbishJob() {
        executor.execute(new ApkRubbishRunnable());
    }

    /**
     * Recomputes the total from the groups instead of adding to it, so any running sum is
     * discarded. For example, groups of 3 MB and 2 MB give packagesize = 5 MB, which is then
     * posted.
     */
    public void upPackageSize() {
        long tmp = 0;
        for (RubbishGroupData mapData : allRubbishGroupData) {
            tmp += mapData.getTotalPackageSize();
        }
        packagesize = tmp;
        postPkgSize();
    }

    public void startResidueRubbishJob() {
        executor.execute(new ResidueRubbishRunnable());
    }

    public class ApkRubbishRunnable implements Runnable {

        @Override
        public void run() {
            ApkRubbishJob apkRubbishJob = new ApkRubbishJob();
            apkRubbishJob.initData(new ApkRubbishBuilder());
        }

        public class ApkRubbishBuilder implements RubbishBuilder {

            @Override
            public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {

            }

            @Override
            public void fillRubbishGroupData(RubbishGroupData rubbishGroupData) {
                // apkRubbishGroupData is always replaced, but the list only changes if a group
                // with a matching name is already there. If the earlier APK group was empty, the
                // waiter skipped it, so the new group is not inserted.
                rubbishGroupData.ischecked(true);
                apkRubbishGroupData = rubbishGroupData;
                // replace the old group with the same name
                int index = -1;
                for (int i = 0; i < allRubbishGroupData.size(); i++) {
                    // Takes the first group whose name ends with the new group's name.
                    if (allRubbishGroupData.get(i).rubbishname().endsWith(rubbishGroupData.rubbishname())) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    allRubbishGroupData.set(index, rubbishGroupData);
                }
               // The total is recomputed even when no group was replaced.
               upPackageSize();

            }
        }
    }
    /**
     * Rescans residue rubbish outside the latch. It uses the same name-match replacement as
     * ApkRubbishRunnable.
     */
    public class ResidueRubbishRunnable implements Runnable {

        @Override
        public void run() {
            ResidueRubbishJob residueRubbishJob = new ResidueRubbishJob();
            residueRubbishJob.initData(new ResidueRubbishBuilder());
        }

        public class ResidueRubbishBuilder implements RubbishBuilder {

            @Override
            public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {

            }

            @Override
            public void fillRubbishGroupData(RubbishGroupData rubbishGroupData) {

                rubbishGroupData.ischecked(true);
                residueRubbishGroupData = rubbishGroupData;


                // replace the old group with the same name
                int index = -1;
                for (int i = 0; i < allRubbishGroupData.size(); i++) {
                    if (allRubbishGroupData.get(i).rubbishname().endsWith(rubbishGroupData.rubbishname())) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    allRubbishGroupData.set(index, rubbishGroupData);
                }
                upPackageSize();
            }
        }
    }

    /**
     * Waits for all four groups, then builds the list. Groups are added in the fixed order ad,
     * cache, residue, apk, whatever order the jobs finished in.
     */
    public class CountDownLatchRunnable implements Runnable {
        public final CountDownLatch countDownLatch;

        public CountDownLatchRunnable(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A group is left out when it is null or its total size is 0.
            if (null != adRubbishGroupData && adRubbishGroupData.getTotalPackageSize() > 0) {
                allRubbishGroupData.add(adRubbishGroupData);
            }
            if (null != cacheRubbishGroupData && cacheRubbishGroupData.getTotalPackageSize() > 0) {
                allRubbishGroupData.add(cacheRubbishGroupData);
            }
            if (null != residueRubbishGroupData && residueRubbishGroupData.getTotalPackageSize() > 0) {
                allRubbishGroupData.add(residueRubbishGroupData);
            }
            if (null != apkRubbishGroupData && apkRubbishGroupData.getTotalPackageSize() > 0) {
                allRubbishGroupData.add(apkRubbishGroupData);
            }
            // postValue is used because this runs on a pool thread.
            rubbishGroupData.postValue(allRubbishGroupData);
            scanedCount = 0;
        }
    }

    /**
     * Runs the ad job. Each app entry is posted and added to the total; the finished group is
     * marked checked, stored and counted down.
     */
    public class AdRubbishCountDown implements Runnable {
        public final CountDownLatch countDownLatch;

        public AdRubbishCountDown(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            Log.e("LJQ", "CountDownLatchRunnable AdRubbishJob");
            AdRubbishJob adRubbishJob = new AdRubbishJob();
            AdRubbishBuilder adRubbishBuilder = new AdRubbishBuilder();
            adRubbishJob.fillRubbishGroupData(adRubbishBuilder);
        }

        public class AdRubbishBuilder implements RubbishBuilder {

            @Override
            public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {
                appRubbishInfoMutableLiveData.postValue(appRubbishInfo);
                addPackageSize(appRubbishInfo.packagesize());
                postPkgSize();
            }

            @Override
            public void fillRubbishGroupData(RubbishGroupData rubbishGroupData) {
                rubbishGroupData.ischecked(true);
                adRubbishGroupData = rubbishGroupData;

                countDownLatch.countDown();
            }

        }
    }

    /**
     * Runs CacheRubbishJob, which calls this builder once per app entry and then once with the
     * group.
     */
    public class CacheRubbishRunnable implements Runnable {
        public final CountDownLatch countDownLatch;

        public CacheRubbishRunnable(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            Log.e("LJQ", "CountDownLatchRunnable CacheRubbishJob");
            CacheRubbishJob cacheRubbishJob = new CacheRubbishJob();
            CacheRubbishBuilder cacheRubbishBuilder = new CacheRubbishBuilder();
            cacheRubbishJob.fillRubbishGroupData(cacheRubbishBuilder);
        }

        public class CacheRubbishBuilder implements RubbishBuilder {

            @Override
            public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {
                appRubbishInfoMutableLiveData.postValue(appRubbishInfo);
                addPackageSize(appRubbishInfo.packagesize());
                postPkgSize();
            }

            @Override
            public void fillRubbishGroupData(RubbishGroupData rubbishGroupData) {
                rubbishGroupData.ischecked(true);
                cacheRubbishGroupData = rubbishGroupData;
                countDownLatch.countDown();

            }

        }
    }

    /**
     * Runs the APK job. Its builder also marks each app entry checked, and stores the group's
     * records in RubbishInfoProvider before counting down.
     */
    public class ApkRubbishCountDown implements Runnable {
        public final CountDownLatch countDownLatch;

        public ApkRubbishCountDown(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            Log.e("LJQ", "CountDownLatchRunnable ApkRubbishJob");
            ApkRubbishJob apkRubbishJob = new ApkRubbishJob();
            ApkRubbishCountDownBuilder builder = new ApkRubbishCountDownBuilder();
            apkRubbishJob.initData(builder);
        }

        public class ApkRubbishCountDownBuilder implements RubbishBuilder {

            @Override
            public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {
                appRubbishInfoMutableLiveData.postValue(appRubbishInfo);
                addPackageSize(appRubbishInfo.packagesize());
                appRubbishInfo.ischecked(true);
                postPkgSize();
            }

            @Override
            public void fillRubbishGroupData(RubbishGroupData rubbishGroupData) {
                // Stored APK records are deleted first, then replaced with copy() of each record
                // from the new group.
                RubbishInfoProvider.deleteApkRubbishes();
                List<RubbishInfo> rubbishInfos = new ArrayList<>();
                for (RubbishInfo rubbishInfo : rubbishGroupData.getRubbishInfos()) {
                    rubbishInfos.add(rubbishInfo.copy());
                }
                // A failed save is ignored, so the latch is still counted down and the waiter is
                // not blocked.
                try {
                    RubbishInfoProvider.saveRubbishes(rubbishInfos);
                } catch (Exception e) {

                }
                rubbishGroupData.ischecked(true);
                apkRubbishGroupData = rubbishGroupData;
                countDownLatch.countDown();

            }

        }
    }

    /**
     * Runs the residue job. This builder behaves like the ad builder.
     */
    public class ResidueRubbishCountDown implements Runnable {
        public final CountDownLatch countDownLatch;

        public ResidueRubbishCountDown(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            Log.e("LJQ", "CountDownLatchRunnable ResidueRubbishJob");
            ResidueRubbishJob residueRubbishJob = new ResidueRubbishJob();
            ResidueRubbishBuilder builder = new ResidueRubbishBuilder();
            residueRubbishJob.initData(builder);
        }

        public class ResidueRubbishBuilder implements RubbishBuilder {

            @Override
            public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {
                appRubbishInfoMutableLiveData.postValue(appRubbishInfo);
                addPackageSize(appRubbishInfo.packagesize());
                postPkgSize();
            }

            @Override
            public void fillRubbishGroupData(RubbishGroupData rubbishGroupData) {
                rubbishGroupData.ischecked(true);
                residueRubbishGroupData = rubbishGroupData;
                countDownLatch.countDown();

            }

        }
    }

    /**
     * Deleting is handed to AppRubbishSubscribe through RxSchedulerTransformer. The guard flag is
     * cleared only when AppRubbishConsumer receives the result.
     */
    public void clean(boolean cleanAll) {
        if (iscleanning){
            return;
        }
        fileSize=0;
        iscleanning = true;
        Observable.create(new AppRubbishSubscribe(cleanAll)).compose(new RxSchedulerTransformer()).subscribe(new AppRubbishConsumer());
    }

    public long getPackagesize() {
        return packagesize;
    }

    /**
     * Scan tasks on several pool threads report sizes at the same time. synchronized makes each +=
     * complete before the next one starts.
     */
    private synchronized void addPackageSize(long delta) {
        packagesize += delta;
    }

    /**
     * postValue lets this run from any thread. The text reflects packagesize at the time of the
     * call.
     */
    public synchronized void postPkgSize() {
            pakageSizeData.postValue(FileSizeUtil.formatSize(packagesize));


    }

    /**
     * Deletes the files of every app entry that is checked, or of every entry when cleanAll is
     * set. Each handled entry is removed from its group, the total is lowered, and EventBus is
     * told whether any APK or residue file was deleted.
     */
    public class AppRubbishSubscribe implements ObservableOnSubscribe<List<RubbishGroupData>> {
        public final boolean cleanAll;

        public AppRubbishSubscribe(boolean cleanAll) {
            this.cleanAll = cleanAll;
        }

        @Override
        public void subscribe(final ObservableEmitter<List<RubbishGroupData>> emitter) throws Exception {
            boolean sendE = false;
            boolean sendR = false;
            for (RubbishGroupData rubbishGroupData : allRubbishGroupData) {
                // Using the iterator lets entries be removed while the loop is walking them.
                Iterator<AppRubbishInfo> appRubbishInfoIterator = rubbishGroupData.getAppRubbishInfos().iterator();
                while (appRubbishInfoIterator.hasNext()) {
                    final AppRubbishInfo appRubbishInfo = appRubbishInfoIterator.next();
                    if (appRubbishInfo.ischecked() || cleanAll) {

                        for (RubbishInfo rubbishInfoData : appRubbishInfo.getRubbishInfos()) {
                            if(FileSizeUtil.deleteFile(rubbishInfoData.filePath)) {
                                // Only files that deleteFile reports as deleted count toward
                                // fileSize. For example, with files of 10 KB and 20 KB where the
                                // second delete fails, fileSize grows by 10 KB.
                                fileSize += rubbishInfoData.fileSize;

                                if ("TYPE_APK".equals(rubbishInfoData.type)) {
                                    sendE = true;
                                } else if ("TYPE_RESIDUE".equals(rubbishInfoData.type)) {
                                    sendR = true;
                                }
                            }

                        }
                        // The entry is removed and its full packagesize subtracted even if some of
                        // its files were not deleted.
                        appRubbishInfoIterator.remove();

                        packagesize -= appRubbishInfo.packagesize();
                        postPkgSize();

                        appRubbishInfoMutableLiveData.postValue(appRubbishInfo);
                    }
                }
            }
            // Each message is posted at most once per clean, however many matching files were
            // deleted.
            if(sendE) {
                EventBus.getDefault().post(new MessageEvent(256));
            }
            if(sendR) {
                EventBus.getDefault().post(new MessageEvent(257));
            }

            // Emits the same list that was changed above.
            emitter.onNext(allRubbishGroupData);
            emitter.onComplete();
        }
    }


    /**
     * LiveData.setValue must run on the main thread, so RxSchedulerTransformer has to deliver the
     * result there.
     */
    public class AppRubbishConsumer implements Consumer<List<RubbishGroupData>> {
        /**
         * Clearing the flag after setValue allows the next clean.
         */
        @Override
        public void accept(List<RubbishGroupData> value) throws Exception {
            Log.e("LJQ", "CountDownLatchRunnable AppRubbishConsumer setValue:");

            rubbishGroupData.setValue(value);
            iscleanning = false;
        }
    }

    /**
     * With all set, sums each group's full total; otherwise sums only its checked total. For
     * example, a group of 5 MB with 2 MB checked adds 5 MB or 2 MB.
     */
    public long totalPackageSize(boolean all) {
        long total = 0;
        for (RubbishGroupData rubbishGroupData : allRubbishGroupData) {
            total += all ? rubbishGroupData.getTotalPackageSize() : rubbishGroupData.getTotalCheckedPackageSize();
        }
        return total;
    }

}
