/*
 * Runs upload and download speed tests through an ISpeedTest and publishes each result in upSpeed
 * or downSpeed, with -1 for an error. Every test start creates a new callback and stores its
 * hashCode in upFlag or downFlag. A callback publishes only while the flag still matches it, so
 * the results of a superseded test are dropped. stop cancels the tester and sets both flags to -1
 * so no pending callback matches. onCleared calls stop when the view model is discarded.
 */
package com.zalvabex.chaosu.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zalvabex.chaosu.rubbish.wifi.ISpeedTest;
import com.zalvabex.chaosu.rubbish.wifi.SpeedTester;

import app.util.LogUtils;

public class SpeedTestViewModel extends AndroidViewModel {
    public final MutableLiveData<Long> downSpeed = new MutableLiveData<>();
    public int downFlag;
    public ISpeedTest speedTest;
    public final MutableLiveData<Long> upSpeed = new MutableLiveData<>();
    public int upFlag;

    public class DownTestCallBack implements ISpeedTest.TestCallBack {
        public DownTestCallBack() {
        }

        @Override
        public void success(long j) {
            // Only the callback from the latest downTest passes this check; an earlier one whose
            // hash no longer matches is silently ignored.
            if (SpeedTestViewModel.this.downFlag == hashCode()) {
                LogUtils.debug("LJQ", " ISpeedTest j=" + j);
                // setValue requires the main thread, so these callbacks must arrive on it.
                SpeedTestViewModel.this.downSpeed.setValue(Long.valueOf(j));
            }
        }

        @Override
        public void error(String str) {
            if (SpeedTestViewModel.this.downFlag == hashCode()) {
                LogUtils.debug("LJQ", " ISpeedTest str=" + str);
                SpeedTestViewModel.this.downSpeed.setValue(Long.valueOf(-1));
            }
        }
    }

    public class UpTestCallBack implements ISpeedTest.TestCallBack {
        public UpTestCallBack() {
        }

        @Override
        public void success(long j) {
            if (SpeedTestViewModel.this.upFlag == hashCode()) {
                SpeedTestViewModel.this.upSpeed.setValue(Long.valueOf(j));
            }
        }

        @Override
        public void error(String str) {
            if (SpeedTestViewModel.this.upFlag == hashCode()) {
                LogUtils.error("SpeedTestViewModel", str);
                SpeedTestViewModel.this.upSpeed.setValue(Long.valueOf(-1));
            }
        }
    }

    public SpeedTestViewModel(@NonNull Application application) {
        super(application);
        this.speedTest = new SpeedTester();
    }

    public void upTest() {
        UpTestCallBack upTestCallBack = new UpTestCallBack();
        // The flag is stored before the test starts, so a callback that arrives immediately
        // already matches.
        this.upFlag = upTestCallBack.hashCode();
        this.speedTest.upTest(upTestCallBack);
    }

    public void downTest() {
        DownTestCallBack downTestCallBack = new DownTestCallBack();
        this.downFlag = downTestCallBack.hashCode();
        this.speedTest.downTest(downTestCallBack);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        stop();
    }

    public void stop() {
        ISpeedTest iSpeedTest = this.speedTest;
        if (iSpeedTest != null) {
            iSpeedTest.cancel();
        }
        this.upFlag = -1;
        this.downFlag = -1;
    }
}
