/*
 * Drives the app's network tools under Robolectric against the local backend: network optimise,
 * the Wi-Fi speed test, the LAN device scan and Wi-Fi accelerate, plus direct checks of the scan's
 * address range, host probing, speed formatting and a failed download. setUp fakes a Wi-Fi
 * connection whose DHCP address and mask fix the scan range, so the two-host counts asserted later
 * follow from it. The screen tests launch an activity and poll with until until its result
 * fragment appears. Static flags and the action throttle persist across tests, so the tests reset
 * them before starting.
 */
package com.zalvabex.chaosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvabex.chaosu.rubbish.wifi.ISpeedTest;
import com.zalvabex.chaosu.rubbish.wifi.SpeedTester;
import com.zalvabex.chaosu.ui.activity.NetOptimizeActivity;
import com.zalvabex.chaosu.ui.activity.wifi.WifiAntiRubNetActivity;
import com.zalvabex.chaosu.ui.activity.wifi.WifiOptimizeActivity;
import com.zalvabex.chaosu.ui.activity.wifi.WifiSpeedTestActivity;
import com.zalvabex.chaosu.viewmodel.WifiAntiRubVM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.zalvabex.chaosu.ui.fragment.CleanFragment;
import app.core.ActionThrottle;
import app.util.ByteFormat;
import app.util.NetSpeedManager;
import app.util.antirub.network.NetInfo;

/** Network optimise, Wi-Fi speed test, anti-freeloader LAN scan, Wi-Fi accelerate. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * JUnit builds a new test instance per test method, so each test drives its own AppHost.
     */
    private final AppHost host = new AppHost();
    /**
     * The home screen from the shared launch; the optimise test opens its tool from here.
     */
    private CleanFragment home;

    @Before
    public void setUp() throws Exception {
        // Runs before the launch below, because that launch registers and logs in.
        AppHost.backend();
        home = HomeCleanJobsTest.home(host); // launched, registered and logged in: the result pages report tasks
        // The phone is on the Wi-Fi "HomeNet" with an address on this machine (127.0.0.0/8), mask /30.
        WifiManager wifi = (WifiManager) AppHost.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The tests below expect this SSID in the scan subtitle and the accelerate screen.
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds addresses with the first octet in the lowest byte, so the big-endian
        // literal is byte-reversed: 0x7F000005 is stored as 0x0500007F.
        dhcp.ipAddress = Integer.reverseBytes(0x7F000005); // 127.0.0.5
        dhcp.netmask = Integer.reverseBytes(0xFFFFFFFC);   // 255.255.255.252
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Runs the main looper on the app's clock (animations advance at once) until done, waiting for background work. */
    private static void until(BooleanSupplier done, long maxMs) throws Exception {
        // The deadline uses the wall clock, and running out fails the assertion. Each round
        // advances the looper's fake clock by 200 ms and then sleeps 10 ms of real time so
        // background threads can make progress.
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    /**
     * Wraps the checked exception so the call can sit inside a BooleanSupplier lambda.
     */
    private static long reports(String type) {
        try {
            return HomeCleanJobsTest.reports(type);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null until the activity puts its result page into fl_result, which is what the until
     * loops wait for.
     */
    private static Fragment result(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_result);
    }

    private static String text(FragmentActivity activity, String key) {
        // String.valueOf turns a missing argument into the text "null" rather than null, so the
        // assertion messages stay printable.
        return String.valueOf(result(activity).getArguments().getCharSequence(key));
    }

    private static void sendWifiState(NetworkInfo.DetailedState state) {
        // Only a CONNECTED detailed state maps to the coarse CONNECTED state; every other detailed
        // state maps to DISCONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Receivers of this broadcast run on the main looper, so callers idle it before checking
        // the effects.
        AppHost.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    @Test
    public void netOptimiseMeasuresAndShowsResult() throws Exception {
        // The static flag outlives earlier activities, so it is cleared to start from the
        // not-yet-optimised path.
        NetOptimizeActivity.sAlreadyOptimized = false;
        // Records a baseline so the later wait needs a new "optnetwork" report, not one left by
        // the launch.
        long reported = HomeCleanJobsTest.reports("optnetwork");
        home.openNetworkOptimize(); // the home tool
        NetOptimizeActivity activity = (NetOptimizeActivity) host.run(100);
        until(() -> result(activity) != null, 10000);
        until(() -> reports("optnetwork") > reported, 5000);
        // mTargetSpeed must be set once the result is shown.
        assertTrue(activity.mTargetSpeed > 0);
        // Robolectric ends the icons' rotations after one pass, so the figures are caught mid-animation here.
        assertTrue(text(activity, "args_subtitle"), text(activity, "args_subtitle").matches("当前网速 [\\d.]+[KM]B/s，预计提升 \\d+%"));
    }

    @Test
    public void netOptimiseWithoutNetworkToastsAndCloses() throws Exception {
        NetOptimizeActivity.sAlreadyOptimized = false;
        // A null active network makes the tool see no connection. It then shows the toast and
        // finishes, so the test waits on isFinishing before reading the toast.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetOptimizeActivity activity = (NetOptimizeActivity) host.start(new Intent(AppHost.app(), NetOptimizeActivity.class));
        until(activity::isFinishing, 10000);
        assertEquals("检查网络失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedTestPingsDownloadsAndShowsResult() throws Exception {
        WifiSpeedTestActivity activity = (WifiSpeedTestActivity) host.start(new Intent(AppHost.app(), WifiSpeedTestActivity.class));
        // This machine has no /system/bin/ping: the latency stage fails and stops the test.
        until(() -> !activity.testing, 10000);
        assertEquals("网络不稳定，建议重新测速", ShadowToast.getTextOfLatestToast());
        // Continue with a latency stage that answers 12 ms; the download runs for real against the stand-in.
        final ISpeedTest real = activity.speedTestViewModel.speedTest;
        activity.speedTestViewModel.speedTest = new ISpeedTest() {
            public void upTest(TestCallBack callBack) { callBack.success(12); }
            public void downTest(TestCallBack callBack) { real.downTest(callBack); }
            public void cancel() { real.cancel(); }
        };
        // Advances the fake clock by two seconds so the failed first run settles before the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActionThrottle.getInstance().lastActionTime = 0; // the throttle outlives the clock of earlier tests
        activity.mBtnOperate.performClick();
        until(() -> result(activity) != null, 15000);
        assertEquals("12ms", activity.mTvDelay.getText().toString());
        // A real download must have measured a positive speed, and the result title must repeat
        // the download figure on screen.
        assertTrue(activity.lastDownloadSpeed > 0);
        assertTrue(text(activity, "args_title"), text(activity, "args_title").contains(activity.mTvDownload.getText()));
    }

    @Test
    public void speedTestStopsWhenWifiDrops() throws Exception {
        WifiSpeedTestActivity activity = (WifiSpeedTestActivity) host.start(new Intent(AppHost.app(), WifiSpeedTestActivity.class));
        // First reports connected and then disconnected; the drop must stop the test, show the
        // toast and disable the start button.
        sendWifiState(NetworkInfo.DetailedState.CONNECTED);
        sendWifiState(NetworkInfo.DetailedState.DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络变化，停止测速", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.testing && !activity.mBtnOperate.isEnabled());
    }

    @Test
    public void antiRubScansRangeAndNamesCountAndSsid() throws Exception {
        WifiAntiRubNetActivity activity = (WifiAntiRubNetActivity) host.start(new Intent(AppHost.app(), WifiAntiRubNetActivity.class));
        // The scan starts on the CONNECTED broadcast.
        sendWifiState(NetworkInfo.DetailedState.CONNECTED);
        until(() -> result(activity) != null, 15000);
        assertEquals(2, activity.hosts.size()); // 127.0.0.5 and 127.0.0.6
        // The title carries the host count and the subtitle carries the SSID set in setUp.
        assertTrue(text(activity, "args_title"), text(activity, "args_title").contains("2"));
        assertTrue(text(activity, "args_subtitle"), text(activity, "args_subtitle").contains("HomeNet"));
        // The subtitle is a Spanned, and its first ClickableSpan opens the device list.
        android.text.Spanned link = (android.text.Spanned) result(activity).getArguments().getCharSequence("args_subtitle");
        link.getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(result(activity).getView()); // 查看设备列表
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.fl_device_list), frame = (ViewGroup) list.getParent();
        // A higher child index in the same parent is drawn later, so the list sits above the
        // result page.
        assertTrue(list.getChildCount() > 0 && frame.indexOfChild(list) > frame.indexOfChild(activity.findViewById(R.id.fl_result))); // over the result
    }

    @Test
    public void wifiAccelerateRunsBothStagesToResult() throws Exception {
        // Static flag reset, as in the optimise test, so the full two-stage run happens.
        WifiOptimizeActivity.isFinishedBefore = false;
        // The "wifi" extra is the name the screen shows.
        WifiOptimizeActivity activity = (WifiOptimizeActivity) host.start(new Intent(AppHost.app(), WifiOptimizeActivity.class).putExtra("wifi", "HomeNet"));
        assertEquals("HomeNet", activity.mTvWifiName.getText().toString());
        until(() -> result(activity) != null, 10000);
        // The subtitle must quote the static score followed by a percent sign.
        assertTrue(text(activity, "args_subtitle"), text(activity, "args_subtitle").contains(WifiOptimizeActivity.score + "%"));
    }

    @Test
    public void subnetRangeComesFromAddressAndMaskOrCustomPrefs() {
        // A new view model for each case, so initNetInfo computes its range from the current
        // prefs.
        WifiAntiRubVM vm = new WifiAntiRubVM(AppHost.app());
        SharedPreferences prefs = vm.sharedPreferences;
        prefs.edit().putBoolean("ip_custom", false).putBoolean("cidr_custom", true).putString("cidr", "24").commit();
        vm.initNetInfo(); // 127.0.0.5 with a /24 from the custom prefix: hosts .1 to .254
        assertEquals("127.0.0.1-127.0.0.254", NetInfo.numberToIp(vm.startIpNumber) + "-" + NetInfo.numberToIp(vm.endIpNumber));
        assertEquals("127.0.0.254", prefs.getString("ip_end", null));

        vm = new WifiAntiRubVM(AppHost.app());
        prefs.edit().putBoolean("cidr_custom", false).commit();
        vm.initNetInfo(); // the DHCP mask 255.255.255.252 gives /30: .5 and .6
        assertEquals("127.0.0.5-127.0.0.6", NetInfo.numberToIp(vm.startIpNumber) + "-" + NetInfo.numberToIp(vm.endIpNumber));

        vm = new WifiAntiRubVM(AppHost.app());
        // With ip_custom set, the stored start and end are used as given, whatever the DHCP values
        // are.
        prefs.edit().putBoolean("ip_custom", true).putString("ip_start", "127.0.1.10").putString("ip_end", "127.0.1.20").commit();
        vm.initNetInfo();
        assertEquals("127.0.1.10-127.0.1.20", NetInfo.numberToIp(vm.startIpNumber) + "-" + NetInfo.numberToIp(vm.endIpNumber));
        // Clears ip_custom so the stored range no longer overrides the computed one.
        prefs.edit().putBoolean("ip_custom", false).commit();
    }

    @Test
    public void scanListsOnlyHostsThatAnswer() throws Exception {
        WifiAntiRubVM vm = new WifiAntiRubVM(AppHost.app());
        // 127.255.255.255 is the loopback net's broadcast address: it cannot be probed, so it is not listed.
        vm.startIpNumber = NetInfo.ipToNumber("127.255.255.254");
        vm.endIpNumber = NetInfo.ipToNumber("127.255.255.255");
        vm.startDiscovering();
        // isFinishLiveData turns true once the scan ends.
        until(() -> Boolean.TRUE.equals(vm.isFinishLiveData.getValue()), 10000);
        assertEquals(1, vm.hostBeanMutableLiveData.getValue().size());
        assertEquals("127.255.255.254", vm.hostBeanMutableLiveData.getValue().get(0).ipAddress);
    }

    @Test
    public void bandwidthFormatting() {
        // Exactly 1024 still prints in bytes, and larger values scale by 1024: 1536/1024 = 1.50
        // KB, and 2097152/1048576 = 2.00 MB.
        assertEquals("1024B/S", ByteFormat.formatSpeed(1024));
        assertEquals("1.50KB/S", ByteFormat.formatSpeed(1536));
        assertEquals("2.00MB/S", ByteFormat.formatSpeed(2097152));
        // 262144 B/s × 8 = 2097152 bits, which is 2 × 1048576 and prints as "2MB".
        assertEquals("2MB", ByteFormat.formatSize(262144)); // bytes per second as megabits
        // 1000 B/s is far below one megabit, yet it still prints as "1MB".
        assertEquals("1MB", ByteFormat.formatSize(1000));
    }

    @Test
    public void failedDownloadReportsError() throws Exception {
        final String[] error = new String[1];
        // The static URL points at a path that the local server answers with 404. It is reset to
        // null in finally, even when the wait times out.
        SpeedTester.url = "http://127.0.0.1:8787/wifi_full/missing.zip";
        try {
            new SpeedTester().downTest(new ISpeedTest.TestCallBack() {
                // success also fills the slot so the wait ends either way, and the assertion then
                // shows the unexpected speed.
                public void success(long speed) { error[0] = "speed " + speed; }
                public void error(String message) { error[0] = message; }
            });
            until(() -> error[0] != null, 10000);
        } finally {
            SpeedTester.url = null;
        }
        assertEquals("HTTP 404", error[0]);
    }
}
