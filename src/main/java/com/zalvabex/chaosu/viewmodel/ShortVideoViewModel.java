/*
 * Finds video files left by apps, groups them by app and deletes the selected ones.
 * loadVideoGroups runs VideoRubbishJob and turns each app's rubbish paths into a VideoGroupInfo by
 * walking them for known file types. It then publishes the groups in groupsLive and posts a
 * TimedEvent with their selected size. deleteSelectedVideos deletes every selected file in those
 * groups, drops the entries and posts each one in removedVideoLive. It then publishes the freed
 * bytes in sizeLive along with a second TimedEvent. Both pipelines read and change the same lists
 * held by groupsLive.
 */
package com.zalvabex.chaosu.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.VideoRubbishJob;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;
import com.zalvabex.chaosu.rubbish.entity.VideoGroupInfo;
import com.zalvabex.chaosu.rubbish.entity.VideoInfo;
import com.zalvabex.chaosu.rubbish.other.RubbishBuilder;

import app.stats.TimedEvent;
import app.util.FileSizeUtil;
import app.util.FileTypeUtils;
import app.util.RxSchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoViewModel extends ViewModel {
    public final MutableLiveData<VideoInfo> removedVideoLive = new MutableLiveData<>();
    /**
     * Bytes freed by the last deletion run; SelectedSizeSubscriber resets it to 0 before counting.
     */
    public long selectedSize;
    public final MutableLiveData<Long> sizeLive = new MutableLiveData<>();
    public final MutableLiveData<List<VideoGroupInfo>> groupsLive = new MutableLiveData<>();

    public class GroupConsumer implements Consumer<List<VideoGroupInfo>> {
        public GroupConsumer() {
        }

        @Override
        public void accept(List<VideoGroupInfo> list) throws Exception {
            ShortVideoViewModel.this.groupsLive.setValue(list);
            EventBus.getDefault().post(new TimedEvent("key_main_entry_short_video", ShortVideoViewModel.this.totalVideoSize(), false));
        }
    }

    public class GroupMapper implements Function<List<AppRubbishInfo>, List<VideoGroupInfo>> {
        public GroupMapper() {
        }

        @Override
        public List<VideoGroupInfo> apply(List<AppRubbishInfo> list) throws Exception {
            ArrayList arrayList = new ArrayList();
            for (AppRubbishInfo next : list) {
                VideoGroupInfo videoGroupInfo = new VideoGroupInfo(next.appname(), next.packagename());
                for (RubbishInfo rubbishInfo : next.getRubbishInfos()) {
                    ShortVideoViewModel.this.scanVideoFiles(new File(rubbishInfo.filePath), videoGroupInfo);
                }
                videoGroupInfo.setIsselected(true);
                arrayList.add(videoGroupInfo);
            }
            return arrayList;
        }
    }

    public class RubbishSubscriber implements ObservableOnSubscribe<List<AppRubbishInfo>> {

        public class RubbishCallback implements RubbishBuilder {
            public final ObservableEmitter<List<AppRubbishInfo>> emitter;

            public RubbishCallback(ObservableEmitter<List<AppRubbishInfo>> b0Var) {
                this.emitter = b0Var;
            }

            /**
             * Emits the whole list once and then completes, so the stream yields a single value;
             * per-app results passed to fillAppRubbishInfo are ignored.
             */
            @Override
            public void fillRubbishGroupData(RubbishGroupData rubbishGroupData) {
                this.emitter.onNext(rubbishGroupData.getAppRubbishInfos());
                this.emitter.onComplete();
            }

            @Override
            public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {
            }
        }

        public RubbishSubscriber() {
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<List<AppRubbishInfo>> b0Var) throws Exception {
            new VideoRubbishJob().collectVideoRubbish(new RubbishCallback(b0Var));
        }
    }

    public class SelectedSizeSubscriber implements ObservableOnSubscribe<Long> {
        public SelectedSizeSubscriber() {
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<Long> b0Var) throws Exception {
            // When the group list is absent or empty the result stays 0, and that 0 is still
            // emitted.
            ShortVideoViewModel.this.selectedSize = 0;
            if (!(ShortVideoViewModel.this.groupsLive.getValue() == null || ShortVideoViewModel.this.groupsLive.getValue().size() <= 0)) {
                for (VideoGroupInfo videoGroupInfo : ShortVideoViewModel.this.groupsLive.getValue()) {
                    // An explicit Iterator lets it.remove drop entries during the loop without a
                    // ConcurrentModificationException. Example: selected files of 10 MB and 5 MB
                    // where only the first deletes emit 10 MB, and both entries are removed.
                    Iterator<VideoInfo> it = videoGroupInfo.videoInfos().iterator();
                    while (it.hasNext()) {
                        VideoInfo next = it.next();
                        if (next.isselected) {
                            // The file is deleted, and its length counted only if it was. The
                            // entry is removed and posted either way.
                            if (FileSizeUtil.deleteFile(next.filePath)) {
                                ShortVideoViewModel.this.selectedSize += next.length;
                            }
                            it.remove();
                            ShortVideoViewModel.this.removedVideoLive.postValue(next);
                        }
                    }
                }
            }
            b0Var.onNext(Long.valueOf(ShortVideoViewModel.this.selectedSize));
            b0Var.onComplete();
        }
    }

    public class SizeConsumer implements Consumer<Long> {
        public SizeConsumer() {
        }

        @Override
        public void accept(Long l) throws Exception {
            ShortVideoViewModel.this.sizeLive.setValue(l);
            EventBus.getDefault().post(new TimedEvent("key_main_entry_short_video", ShortVideoViewModel.this.totalVideoSize(), true));
        }
    }

    public void scanVideoFiles(File file, VideoGroupInfo videoGroupInfo) {
        // Recurses into directories depth-first and keeps a file only when FileTypeUtils
        // recognizes its path.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Unreadable directories yield no listing.
            if (files == null) {
                return;
            }
            for (File scanVideoFiles : files) {
                scanVideoFiles(scanVideoFiles, videoGroupInfo);
            }
        } else if (FileTypeUtils.isKnownFileType(file.getAbsolutePath())) {
            videoGroupInfo.addVideoInfo(new VideoInfo(file.getAbsolutePath(), file.length(), true));
        }
    }

    public long totalVideoSize() {
        // Sums each group's totalSelectLength: groups of 3 and 7 bytes give 10, and no groups give
        // 0.
        long j = 0;
        if (!(this.groupsLive.getValue() == null || this.groupsLive.getValue().size() <= 0)) {
            for (VideoGroupInfo totalSelectLength : this.groupsLive.getValue()) {
                j += totalSelectLength.totalSelectLength();
            }
        }
        return j;
    }

    public void deleteSelectedVideos() {
        // Runs the deletion through RxSchedulerTransformer and hands the freed byte count to
        // SizeConsumer.
        Observable.create(new SelectedSizeSubscriber()).compose(new RxSchedulerTransformer()).subscribe(new SizeConsumer());
    }

    public void loadVideoGroups() {
        Observable.create(new RubbishSubscriber()).map(new GroupMapper()).compose(new RxSchedulerTransformer()).subscribe(new GroupConsumer());
    }
}
