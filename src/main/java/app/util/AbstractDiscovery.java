/*
 * Base for an AsyncTask that scans an IP range and reports found hosts to a WifiAntiRubVM held
 * through a weak reference, so the running task does not keep the view model alive. Callers set
 * the range with setIpRange before execute; onPreExecute derives totalCount from it and resets the
 * view model's progress to 0. Each published HostBean is added to the view model together with
 * progress scaled to PROGRESS_SCALE. On completion it may vibrate, then calls finishDiscovering.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;

import com.zalvabex.chaosu.utils.antirub.network.HostBean;
import com.zalvabex.chaosu.viewmodel.WifiAntiRubVM;

import java.lang.ref.WeakReference;

public abstract  class AbstractDiscovery extends AsyncTask<Void, HostBean, Void> {
    /**
     * Full-scale progress value: 10000 means the whole range is scanned.
     */
    public static final int PROGRESS_SCALE = 10000;

    public final WeakReference<WifiAntiRubVM> viewModelRef;

    public int scannedCount = 0;

    public long startIp = 0;
    public long endIp = 0;
    public long totalCount = 0;
    public long rangeBase;

    public AbstractDiscovery(WifiAntiRubVM viewModel) {
        super();
        this.viewModelRef = new WeakReference<>(viewModel);
    }

    public void setIpRange(long rangeBase, long start, long end) {
        this.rangeBase = rangeBase;
        this.startIp = start;
        this.endIp = end;
    }

    @Override
    public void onCancelled() {
        if (this.viewModelRef != null) {
            WifiAntiRubVM viewModel = this.viewModelRef.get();
        }

        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        // The range is inclusive at both ends, so start 10 and end 19 give 10 addresses.
        this.totalCount = (int)(endIp - startIp + 1);

        if (viewModelRef != null) {
            WifiAntiRubVM viewModel = viewModelRef.get();
            if (viewModel != null) {
                viewModel.progress(0);
            }
        }
    }

    @Override
    public void onProgressUpdate(HostBean... progress) {
        if (viewModelRef != null) {
            WifiAntiRubVM viewModel = viewModelRef.get();
            if (viewModel != null) {
                if (!isCancelled()) {
                    // A null host is not added but still triggers a progress update.
                    if (progress[0] != null) {
                        viewModel.addHostBean(progress[0]);
                    }

                    // Skips progress when the range is empty or inverted, which also avoids
                    // dividing by zero.
                    if (totalCount > 0) {
                        // Multiplies before dividing so integer math keeps precision: 250 of 1000
                        // scanned gives 250*10000/1000 = 2500.
                        int iProgress = (int) (scannedCount * PROGRESS_SCALE / totalCount);
                        viewModel.progress(iProgress);
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPostExecute(Void result) {
        if (viewModelRef != null) {
            WifiAntiRubVM viewModel = viewModelRef.get();
            if (viewModel != null) {
                // Vibrates for 250 ms only when the vibrate_finish preference is true; it defaults
                // to false.
                if (viewModel.sharedPreferences.getBoolean("vibrate_finish", false))
                    ((Vibrator) viewModel.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250L);
                viewModel.finishDiscovering();
            }
        }
    }
}
