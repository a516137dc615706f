/*
 * Tests the speed-up, cooling and uninstall jobs that start from the home tab, using
 * HomeCleanJobsTest's install to add two user apps and one system app, and its reports to count
 * the usage reports the server received. Each test opens a job by clicking a row in one of the
 * home fragment's lists, polls with waitFor until the expected fragment is showing, then presses
 * its buttons. It checks texts, report counts, the end-of-scan event, the system's delete request
 * and the list after an app is removed.
 */
package com.zalvabex.chaosu;

import static com.zalvabex.chaosu.HomeCleanJobsTest.install;
import static com.zalvabex.chaosu.HomeCleanJobsTest.reports;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.event.CoolingScanEndEvent;
import com.zalvabex.chaosu.ui.activity.AppsDeleteActivity;
import com.zalvabex.chaosu.ui.activity.CoolingActivity;
import com.zalvabex.chaosu.ui.fragment.CleanFragment;
import com.zalvabex.chaosu.ui.fragment.clean.AccelerateScanResultFragment;
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.ui.fragment.clean.CoolingScanResultFragment;
import com.zalvabex.chaosu.viewmodel.AppsDeleteVM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Phone speed-up, cooling and app uninstall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedUpJobsTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        // androidx keeps the first test's Application in its AndroidViewModel factory: one Application per test here, as on a phone
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Two user apps and one system app: every list checked below holds only the two user apps.
        install("com.user.one", "One", false);
        install("com.user.two", "Two", false);
        install("com.android.sys", "Sys", true);
    }

    private Activity open(RecyclerView list, int row) throws Exception {
        // The click's start is queued after one idle of the main looper; host.start then builds
        // the started activity and returns it.
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host.start(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    /** Runs the app until the activity shows a fragment of the type in the container (the app may start others meanwhile). */
    private <T extends Fragment> T waitFor(Activity activity, Class<T> type, int id) throws Exception {
        // Up to 60 polls of 100 ms; the fragment's view must also exist, so callers can read its
        // widgets at once.
        for (int i = 0; i < 60; i++) {
            Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(id);
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            host.run(100);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void battery(int tenthsOfDegree) {
        // Sent sticky, so receivers registered later still get the last value; the temperature is
        // in tenths of a degree, so 415 means 41.5 °C.
        AppHost.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
    }

    /**
     * EventBus subscriber that counts CoolingScanEndEvent posts; EventBus needs the class and its
     * method to be public.
     */
    public static class CoolingEnds {
        public int count;

        @Subscribe
        public void on(CoolingScanEndEvent event) {
            count++;
        }
    }

    @Test
    public void speedUpFromHomeListsUserAppsAndReportsTheAcceleratedCount() throws Exception {
        CleanFragment home = HomeCleanJobsTest.home(host);
        // Count taken before the job, so the check is for exactly one new report.
        long reported = reports("mobilespeed");
        Activity speedUp = open(home.mRecyclerView, 0);
        AccelerateScanResultFragment list = waitFor(speedUp, AccelerateScanResultFragment.class, R.id.fl_result);
        host.run(100);
        // The two user apps are found; the system app is not.
        assertEquals("发现 2 个应用正在后台运行", list.mTvTitle.getText().toString());
        assertEquals(2, list.adapter.getItemCount());
        // Clicking the first row deselects it, so one app is released.
        list.mRecyclerView.getChildAt(0).performClick(); // one app left out
        list.mAccBtn.performClick();
        CommonCleanResultFragment result = waitFor(speedUp, CommonCleanResultFragment.class, R.id.fl_result);
        assertEquals("已释放 1 个后台应用", result.mTvTitle.getText().toString());
        host.run(100);
        assertEquals("加速完成", ((com.zalvabex.chaosu.ui.activity.FinishActivity) host.current).titleView.getText().toString());
        // The report is sent asynchronously, so this polls up to 20 × 100 ms.
        for (int i = 0; i < 20 && reports("mobilespeed") == reported; i++) host.run(100);
        assertEquals(reported + 1, reports("mobilespeed"));
        TextView subtitle = home.mRecyclerView.getChildAt(0).findViewById(R.id.tv_tab_desc);
        assertEquals("手机已加速", subtitle.getText().toString());
    }

    @Test
    public void coolingFromHomeReadsTheBatteryListsUserAppsAndReports() throws Exception {
        // 41.5 °C gives the too-hot subtitle.
        battery(415);
        CleanFragment home = HomeCleanJobsTest.home(host);
        long reported = reports("mobilecool");
        CoolingEnds ends = new CoolingEnds();
        EventBus.getDefault().register(ends);
        try {
            // Row 3 of the home list opens cooling.
            CoolingActivity cooling = (CoolingActivity) open(home.mRecyclerView, 3);
            CoolingScanResultFragment list = waitFor(cooling, CoolingScanResultFragment.class, R.id.fl_scan_result);
            for (int i = 0; i < 30 && cooling.mTvSubtitle.getText().length() == 0; i++) host.run(100);
            assertEquals("手机温度过高，请立即降温", cooling.mTvSubtitle.getText().toString());
            assertEquals(2, list.adapter.getItemCount());
            list.mBtnCooling.performClick();
            waitFor(cooling, CommonCleanResultFragment.class, R.id.fl_result);
            // Waits for both the report and the end event before asserting exactly one of each.
            for (int i = 0; i < 20 && (reports("mobilecool") == reported || ends.count == 0); i++) host.run(100);
            assertEquals(reported + 1, reports("mobilecool"));
            assertEquals(1, ends.count);
        } finally {
            EventBus.getDefault().unregister(ends);
        }
    }

    @Test
    public void coolingSubtitleFollowsTheTemperatureBandsAndTheAutoModeClicksItself() throws Exception {
        String[] expected = {"手机温度偏高，建议降温", "手机温度正常", "手机温度偏高，建议降温"};
        // The subtitles show the band edge: 299 (29.9 °C) is normal and 300 is high; with no
        // broadcast sent yet, the 35 °C default is also high.
        int[] temps = {0, 299, 300}; // 0: no reading, taken as 35 °C
        for (int i = 0; i < temps.length; i++) {
            if (temps[i] > 0) battery(temps[i]);
            // The intent_key_auto_opt extra makes the activity go on to its result alone, which
            // the first pass checks.
            CoolingActivity cooling = (CoolingActivity) host.start(new Intent(AppHost.app(), CoolingActivity.class).putExtra("intent_key_auto_opt", true));
            for (int j = 0; j < 30 && cooling.mTvSubtitle.getText().length() == 0; j++) host.run(100);
            assertEquals(expected[i], cooling.mTvSubtitle.getText().toString());
            if (i == 0) waitFor(cooling, CommonCleanResultFragment.class, R.id.fl_result); // nobody clicked
        }
    }

    @Test
    public void uninstallListsUserAppsBySizeAsksTheSystemAndDropsRemovedRows() throws Exception {
        // A rival cleaner comes first with a size of at least 500,000,000 bytes.
        install("com.wifi.key", "WiFi加速器", false); // a rival cleaner: put on top with 500 MB–1 GB
        CleanFragment home = HomeCleanJobsTest.home(host);
        AppsDeleteActivity apps = (AppsDeleteActivity) open(home.mRecyclerViewTools, 1);
        AppsDeleteVM vm = apps.viewModel;
        for (int i = 0; i < 30 && vm.appBeanList.getValue() == null; i++) host.run(100);
        host.run(100);
        List<String> names = new ArrayList<>();
        for (com.zalvabex.chaosu.rubbish.entity.AppDeleteBean b : vm.appBeanList.getValue()) names.add(b.packageName);
        assertEquals("com.wifi.key", names.get(0));
        assertFalse(names.contains("com.android.sys"));
        assertTrue(names.containsAll(java.util.Arrays.asList("com.user.one", "com.user.two")));
        assertTrue(vm.appBeanList.getValue().get(0).appSize >= 500_000_000L);
        assertEquals("已安装 3 个应用", apps.mTvTitle.getText().toString());

        // The row index is the list index, which holds while the adapter shows the list in order.
        int row = names.indexOf("com.user.one");
        apps.mRecyclerView.getChildAt(row).performClick();
        apps.mTvDelete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, ask.getAction());
        assertEquals(Uri.parse("package:com.user.one"), ask.getData());

        // Removing the package and broadcasting ACTION_PACKAGE_REMOVED mirrors a finished
        // uninstall; the list then drops to two rows.
        shadowOf(AppHost.app().getPackageManager()).removePackage("com.user.one");
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.user.one")));
        host.run(200);
        assertEquals(2, apps.mRecyclerView.getAdapter().getItemCount());
        assertEquals("已安装 2 个应用", apps.mTvTitle.getText().toString());
    }

    @Test
    public void uninstallRivalsKeepTheSizesTheyAreSortedBy() throws Exception {
        // Eight rivals: they must fill the first eight places, and sizes must not rise anywhere
        // along the list.
        for (int i = 0; i < 8; i++) install("com.rival.r" + i, "垃圾清理" + i, false);
        AppsDeleteVM vm = ((AppsDeleteActivity) open(HomeCleanJobsTest.home(host).mRecyclerViewTools, 1)).viewModel;
        for (int i = 0; i < 30 && vm.appBeanList.getValue() == null; i++) host.run(100);
        List<com.zalvabex.chaosu.rubbish.entity.AppDeleteBean> list = vm.appBeanList.getValue();
        for (int i = 0; i < list.size(); i++) {
            assertEquals(i < 8, list.get(i).packageName.startsWith("com.rival."));
            if (i > 0) assertTrue(list.get(i - 1).appSize >= list.get(i).appSize);
        }
    }
}
