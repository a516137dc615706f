/*
 * Measures network performance with two RxJava pipelines. downTest times an HTTP download and
 * reports bytes per second, while upTest runs the system ping binary and reports the average
 * round-trip time in milliseconds. Each pipeline's subscribe class produces one Long, and paired
 * consumers forward either the value or the error message to the caller's TestCallBack, skipping a
 * null callback. The static url, which test() fills from the default resource URL, selects the
 * download address and falls back to DEFAULTURL when it is empty. The download's Call is kept on
 * the instance so cancel can abort it.
 */
package com.zalvabex.chaosu.rubbish.wifi;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;

import app.util.LogUtils;
import app.util.DownloadManager;
import app.util.FileSizeUtil;
import app.util.RxSchedulerTransformer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.annotations.NonNull;

import okhttp3.Call;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class SpeedTester implements ISpeedTest {
    /**
     * Read from string resources during class initialization, so MyApplication must already hold
     * its instance when SpeedTester is first loaded.
     */
    private static final String DEFAULTURL = MyApplication.getInstance().getString(R.string.speed_test_download_url);
    private static final String TAG = "SpeedTester";
    /**
     * Shared by all instances. It is written by accept and read whenever a download test starts.
     */
    public static String url;
    /**
     * Holds only the latest download started by this instance; a later downTest replaces it.
     */
    public Call call;

    public class DownSpeedSubscribe implements ObservableOnSubscribe<Long> {

        public class TestDownLoadListener implements DownloadManager.DownloadListener {
            public final long startTime;
            public final ObservableEmitter observableEmitter;

            public TestDownLoadListener(DownSpeedSubscribe downSpeedSubscribe, long startTime, ObservableEmitter observableEmitter) {
                this.startTime = startTime;
                this.observableEmitter = observableEmitter;
            }

            @Override
            public void downloading(int i) {
                LogUtils.log(SpeedTester.TAG, "onDownloading", Integer.valueOf(i));
            }

            @Override
            public void complete(File file) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - this.startTime;
                long length = file.length();
                // bytes per second
                long speed = (length * 1000) / elapsed;
                // The file exists only to be timed, so it is deleted before the result is emitted.
                FileSizeUtil.deleteFile(file.getPath());
                this.observableEmitter.onNext(Long.valueOf(speed));
                this.observableEmitter.onComplete();
                LogUtils.log(SpeedTester.TAG, Long.valueOf(this.startTime), Long.valueOf(currentTimeMillis), Long.valueOf(elapsed), Long.valueOf(length), speed + "B/S");
            }

            @Override
            public void error(String message) {
                try {
                    // The failure travels as a plain Throwable carrying the manager's message;
                    // anything thrown while signalling is printed rather than passed back into the
                    // download manager.
                    this.observableEmitter.onError(new Throwable(message));
                    LogUtils.log(SpeedTester.TAG, "onDownloadFailed", message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public DownSpeedSubscribe() {
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<Long> observableEmitter) throws Exception {
            String absolutePath;
            Application instance = MyApplication.getInstance();
            // Prefers the app's OBB directory and falls back to the external storage root when
            // getObbDir returns null.
            if (instance.getObbDir() != null) {
                absolutePath = instance.getObbDir().getAbsolutePath();
            } else {
                absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            // A null or empty url falls back to the resource default, so downTest works even if
            // test() has never run.
            String downloadUrl = !TextUtils.isEmpty(SpeedTester.url) ? SpeedTester.url : SpeedTester.DEFAULTURL;
            long currentTimeMillis = System.currentTimeMillis();
            Log.d(SpeedTester.TAG, "download url = " + downloadUrl);
            SpeedTester.this.call = DownloadManager.getInstance().download(downloadUrl, absolutePath, new TestDownLoadListener(this, currentTimeMillis, observableEmitter));
        }
    }

    public class DownSpeedConsumer implements Consumer<Long> {
        public final TestCallBack testCallBack;

        public DownSpeedConsumer(SpeedTester speedTester, TestCallBack testCallBack) {
            this.testCallBack = testCallBack;
        }

        @Override
        public void accept(Long l) throws Exception {
            TestCallBack testCallBack = this.testCallBack;
            if (testCallBack != null) {
                testCallBack.success(l.longValue());
            }
        }
    }

    /**
     * Only the message is passed on, so the callback receives null when the Throwable carries
     * none.
     */
    public class DownErrorConsumer implements Consumer<Throwable> {
        public final TestCallBack testCallBack;

        public DownErrorConsumer(SpeedTester speedTester, TestCallBack testCallBack) {
            this.testCallBack = testCallBack;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            TestCallBack testCallBack = this.testCallBack;
            if (testCallBack != null) {
                testCallBack.error(throwable.getMessage());
            }
        }
    }

    /**
     * Sends four echo requests with the system ping binary and emits the integer part of the
     * average round-trip time in milliseconds.
     */
    public class UpSpeedSubscribe implements ObservableOnSubscribe<Long> {
        public UpSpeedSubscribe(SpeedTester speedTester) {
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<Long> observableEmitter) throws Exception {
            Process process = null;
            BufferedReader bufferedReader = null;
            try {
                // The -c 4 option makes ping exit after four requests, so readLine eventually
                // returns null and the loop ends.
                process = Runtime.getRuntime().exec("/system/bin/ping -c 4 " + MyApplication.getInstance().getString(R.string.speed_test_ping_host));
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // If no line contains avg, str never gets a number, parsing fails, and the catch
                // delivers that failure as onError.
                String str = "";
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // take the integer part of the average round-trip time from ping's summary line
                    if (readLine.contains("avg")) {
                        // The search starts at index 20 to skip the slashes in the
                        // min/avg/max/mdev label. For 'rtt min/avg/max/mdev =
                        // 10.123/20.456/30.789/1.234 ms' the slash at 29 follows the minimum, and
                        // the text up to the next '.' is "20".
                        int slashIndex = readLine.indexOf("/", 20);
                        str = readLine.substring(slashIndex + 1, readLine.indexOf(".", slashIndex));
                    }
                }
                Log.d(SpeedTester.TAG, "delay = " + str);
                observableEmitter.onNext(Long.valueOf(Long.parseLong(str)));
                observableEmitter.onComplete();
            } catch (Exception e) {
                observableEmitter.onError(e);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception ignored) {
                    }
                }
                // Runs on success and failure alike, ending the ping process if a read error left
                // it running.
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }

    public class UpSpeedConsumer implements Consumer<Long> {
        public final TestCallBack testCallBack;

        public UpSpeedConsumer(SpeedTester speedTester, TestCallBack testCallBack) {
            this.testCallBack = testCallBack;
        }

        @Override
        public void accept(Long l) throws Exception {
            TestCallBack testCallBack = this.testCallBack;
            if (testCallBack != null) {
                testCallBack.success(l.longValue());
            }
        }
    }

    public class UpErrorConsumer implements Consumer<Throwable> {
        public final TestCallBack testCallBack;

        public UpErrorConsumer(SpeedTester speedTester, TestCallBack testCallBack) {
            this.testCallBack = testCallBack;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            TestCallBack testCallBack = this.testCallBack;
            if (testCallBack != null) {
                testCallBack.error(throwable.getMessage());
            }
        }
    }

    /**
     * Stores the URL emitted by test()'s pipeline in the static field that DownSpeedSubscribe
     * reads.
     */
    public static void accept(String newUrl) throws Exception {
        url = newUrl;
        LogUtils.log(TAG, "found download url = " + url);
    }

    /**
     * Source body for test(): it emits the resource default URL once and then completes, and any
     * exception during emission becomes onError.
     */
    public static void subscribe(ObservableEmitter observableEmitter) throws Exception {
        try {
            observableEmitter.onNext(DEFAULTURL);
            observableEmitter.onComplete();
        } catch (Exception e) {
            observableEmitter.onError(e);
        }
    }

    public static void error(Throwable throwable) throws Exception {
    }

    @SuppressLint({"CheckResult"})
    public static void test() {
        // Subscribes and observes on RxJava's io scheduler, so the URL is stored on a background
        // thread; the returned Disposable is not kept.
        Observable.create(SpeedTesterSubscribe.subscribe).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(SpeedConsumer.speedConsumer, TestErrorConsumer.testErrorConsumer);
    }

    @Override
    public void cancel() {
        // The field is read into a local once, so the null check and cancel act on the same Call
        // even if another downTest replaces the field.
        Call downloadCall = this.call;
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void downTest(TestCallBack testCallBack) {
        // Each call builds a new source and subscription, and the Disposable is discarded, so
        // stopping a download relies on cancel.
        Observable.create(new DownSpeedSubscribe()).compose(new RxSchedulerTransformer()).subscribe(new DownSpeedConsumer(this, testCallBack), new DownErrorConsumer(this, testCallBack));
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void upTest(TestCallBack testCallBack) {
        // Nothing is stored for cancel here, so a running ping cannot be stopped through this
        // class.
        Observable.create(new UpSpeedSubscribe(this)).compose(new RxSchedulerTransformer()).subscribe(new UpSpeedConsumer(this, testCallBack), new UpErrorConsumer(this, testCallBack));
    }
}
