/*
 * Lazily created singleton that estimates download speed with the Facebook connection-class
 * library. startTest resets state and runs a DownloadTask that streams the probe URL, taken from a
 * string resource, while DeviceBandwidthSampler samples the traffic. The QualityListener
 * registered in the constructor stores each quality change reported by ConnectionClassManager. If
 * the quality is still UNKNOWN after a download, the task starts again, up to 10 extra times per
 * test. getSpeed prefers measuredSpeed, then the manager's download rate, then a random fallback.
 */
package app.util;

import android.os.AsyncTask;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class NetSpeedManager {
    public static final String TAG = "NetSpeedDetector";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    public volatile static NetSpeedManager instance;
    public DeviceBandwidthSampler speedMonitor = DeviceBandwidthSampler.getInstance();
    public String testUrl = MyApplication.getInstance().getString(R.string.net_speed_probe_url);
    public ConnectionQuality quality = ConnectionQuality.UNKNOWN;
    /**
     * Extra downloads made in the current test; startTest resets it to 0.
     */
    public int retryCount = 0;

    public QualityListener qualityListener;

    /**
     * Records the latest connection quality reported by the bandwidth manager.
     */
    public class QualityListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(ConnectionQuality connectionQuality) {
            // Overwrites the field that DownloadTask.onPostExecute reads to decide on a retry.
            quality = connectionQuality;
        }
    }

    /**
     * Downloads the test file while the bandwidth sampler runs and retries
     * while the quality is still unknown.
     */
    public class DownloadTask extends AsyncTask<String, Void, Void> {

        @Override
        public Void doInBackground(String... url) {
            try {
                final URLConnection connection = new URL(url[0]).openConnection();
                // Caching off so every probe really transfers data for the sampler to measure.
                connection.setUseCaches(false);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // The data is read in 1 KB chunks and discarded; only the traffic matters.
                    byte[] buffer = new byte[1024];
                    // Do nothing with the data.
                    while (input.read(buffer) != -1) {
                    }
                } finally {
                    // Closing in finally releases the stream even when a read throws.
                    input.close();
                }
            } catch (IOException e) {
                // Failures are swallowed; the task still completes normally, so onPostExecute runs
                // and may retry.
                return null;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // Sampling starts on the main thread before the background download begins.
            speedMonitor.startSampling();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            speedMonitor.stopSampling();
            // One first run plus at most 10 retries gives no more than 11 downloads per test.
            if (quality == ConnectionQuality.UNKNOWN && retryCount<10) {
                retryCount++;
                //需要重新测试速度
                new DownloadTask().execute(testUrl);
            }
        }
    }

    public class RandomSpeedCallback implements SpeedCallback {
        @Override
        public void onSpeed(long bytesPerSecond) {
            // Ignores the reported rate and stores a random value: nextInt(8183) yields 0..8182,
            // so the result is 24576..32758.
            measuredSpeed = new Random().nextInt(8183) + 24576; // 24K-32K
        }

        @Override
        public void onError(String message) {
        }
    }

    public void startTest() {
        retryCount=0;
        quality = ConnectionQuality.UNKNOWN;
        new DownloadTask().execute(testUrl);
    }

    /**
     * Assigned only by RandomSpeedCallback; while it is 0 or less getSpeed falls through to the
     * other sources.
     */
    public double measuredSpeed;
    public ConnectionClassManager netMonitor = ConnectionClassManager.getInstance();

    /**
     * measuredSpeed wins when positive; otherwise netMonitor's download rate if positive, then a random
     * 24576..32758; -1 only when there is no network.
     */
    public double getSpeed() {
        if (measuredSpeed > 0) {
            return measuredSpeed;
        }else{
            // Without a connection every fallback is skipped and -1 is returned.
            if (NetworkUtils.isNetworkConnected()) {
                if(netMonitor.getDownloadKBitsPerSecond() > 0){
                    return netMonitor.getDownloadKBitsPerSecond();
                }else {
                    return new Random().nextInt(8183) + 24576; // 24K-32K
                }
            }
        }
        return -1;
    }

    public NetSpeedManager() {
        qualityListener = new QualityListener();
        // Registering here means the single instance hears quality changes from first use onward.
        netMonitor.register(qualityListener);
    }

    public static NetSpeedManager getInstance() {

        if (instance == null) {

            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (NetSpeedManager.class) {

                if (instance == null) {

                    instance = new NetSpeedManager();
                }
            }
        }

        return instance;
    }

    public interface SpeedCallback {
        void onSpeed(long bytesPerSecond);

        void onError(String message);
    }

}
