/*
 * Checks the app's jobs that run without a screen, after a full consented launch: cached device
 * information and its registration, signed event logging and AES round trips, the permission gate,
 * OAID storage, the app-list upload, a plug-in call across a binder, and the orientation sensor.
 * The server's side is read back from the local backend's JSON state through state, which pulls
 * out one numeric counter, and the tests wait on those counters with until. setUp sets the Wi-Fi
 * name and takes the event baseline before launching, because the launch fills the device store
 * and uploads events.
 */
package com.zalvabex.chaosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.zalvabex.chaosu.net.request.EquipmentRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.core.DeviceInfoStore;
import app.stats.StatsBuilder;
import app.util.OrientationSensor;
import app.plugin.EchoPluginService;
import app.plugin.PluginCaller;
import app.util.AesUtils;
import app.util.AppListManager;
import app.util.PermissionHelper;
import app.util.UserPrefs;

/** Jobs without a screen: device information, signing and encryption, statistics, permission gate, OAID, app list. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {
    private final AppHost host = new AppHost();
    /**
     * Taken before the launch, so the app-list upload made during the launch counts as new.
     */
    private long eventsBefore;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        // Set before the launch below so DeviceInfoStore picks up "HomeNet".
        shadowOf((WifiManager) AppHost.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        eventsBefore = state("events");
        HomeCleanJobsTest.home(host); // launch with consent: device info, registration, OAID, login, app list
    }

    private static long state(String key) {
        try {
            // Matches "key":digits in the state JSON, so {"events":7} gives 7 for "events". A
            // missing key gives -1, so a wait for a count above the baseline still works once the
            // key appears.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\":(\\d+)").matcher(AppHost.standInState());
            return m.find() ? Long.parseLong(m.group(1)) : -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void until(BooleanSupplier done, long maxMs) throws Exception {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Same polling as in the network tests, but in 100 ms steps of fake time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void deviceInformationIsCachedAndRegistered() throws Exception {
        String androidId = Settings.Secure.getString(AppHost.app().getContentResolver(), Settings.Secure.ANDROID_ID);
        DeviceInfoStore store = DeviceInfoStore.getInstance();
        assertEquals(androidId, store.getAndroidId());
        assertTrue(store.getWifiName(), store.getWifiName().contains("HomeNet"));
        // The stored width must equal the display metrics' width in pixels.
        assertEquals(AppHost.app().getResources().getDisplayMetrics().widthPixels, store.getDisplayWidth());
        EquipmentRequest body = new EquipmentRequest();
        assertEquals(androidId, body.getAndroidid());
        for (int status : new int[]{BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_DISCHARGING}) {
            // A new sticky broadcast replaces the previous battery intent, and each new
            // EquipmentRequest reads it: charging gives 1, discharging gives 0.
            AppHost.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status));
            assertEquals(status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0, new EquipmentRequest().getIscharging());
        }
        assertTrue(AppHost.standInState().contains("\"androidid\":\"" + androidId + "\"")); // the stand-in registered this device
    }

    @Test
    public void signedRequestsVerifyAndPayloadsDecryptOnlyWithTheirKey() throws Exception {
        long before = state("events");
        // Sends one page event through the app's signed log and waits for the server's event
        // counter to rise.
        StatsBuilder.withPageName("page_test").put("k", "v").report(); // a page event through the signed event log
        until(() -> state("events") > before, 5000);

        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8787/log/event").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // This hand-made request carries an empty token and no valid signature, so the server
        // answers with its rejection message instead of logging it.
        c.setRequestProperty("sppid", "0123456789abcdef0123456789abcdef");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"sysname\":\"android\",\"token\":\"\",\"optime\":1,\"page\":\"p\"}".getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(s.next().contains("签名校验失败"));
        }

        // The key is 16 characters, i.e. 16 bytes for AES-128. The round trip must restore the
        // text exactly.
        String sealed = AesUtils.encrypt("clean#3#1000", "0123456789abcdef");
        assertEquals("clean#3#1000", AesUtils.decrypt(sealed, "0123456789abcdef"));
        try {
            // Decrypting under a different key has to throw IllegalStateException rather than
            // return text.
            AesUtils.decrypt(sealed, "fedcba9876543210");
            fail("decrypted with the wrong key");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void permissionGateAsksServerThenLogsDenial() throws Exception {
        // The main activity left current by the shared launch.
        Activity main = host.current;
        long logs = state("permissionLogs");
        final boolean[] done = new boolean[1];
        PermissionHelper.requestPermission(main, PermissionHelper.REQUEST_CODE_1, new String[]{Manifest.permission.CAMERA}, "test", () -> done[0] = true);
        // The runtime request is made only after the server answers, so the test polls until the
        // shadow records it.
        until(() -> shadowOf(main).getLastRequestedPermission() != null, 5000); // the server answered isshow "1"
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers the denial the way the system would. The callback has to run at once, because
        // done is checked without idling.
        main.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE_1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(done[0]);
        until(() -> state("permissionLogs") >= logs + 2, 5000); // the ask and the denial
    }

    @Test
    public void oaidArrivesThroughCallbackAndIsStored() throws Exception {
        String androidId = Settings.Secure.getString(AppHost.app().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The expected OAID is the name-based (MD5, version 3) UUID of "oaid:" plus the Android
        // ID.
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(oaid, UserPrefs.getMsaOaid());
        // The wait needs both fields next to each other in the stored registration, so the OAID
        // must be sent with the Android ID.
        host.launch(); // the next start registers the device with it
        until(() -> {
            try {
                return AppHost.standInState().contains("\"androidid\":\"" + androidId + "\",\"oaid\":\"" + oaid + "\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000);
    }

    @Test
    public void appListIsReadAndUploaded() throws Exception {
        // The list read from the package manager must include the app itself.
        assertTrue(AppListManager.getInstance().getAppNames().containsKey(AppHost.app().getPackageName()));
        until(() -> state("events") > eventsBefore, 5000); // MainActivity's upload
    }

    @Test
    public void getuiPluginCallReachesProcessAndCallback() throws Exception {
        // The host's part: the example plug-in's service registered with the package manager, created, hands out its binder.
        android.content.pm.ServiceInfo info = new android.content.pm.ServiceInfo();
        info.name = EchoPluginService.class.getName();
        info.packageName = AppHost.app().getPackageName();
        info.applicationInfo = AppHost.app().getApplicationInfo();
        // Registers the service with the shadow package manager so the intent resolves.
        shadowOf(AppHost.app().getPackageManager()).addOrUpdateService(info);
        com.getui.gtc.g.a.a_2.c = null; // a_2 keeps the package's services of an earlier test's process
        android.content.Intent intent = new android.content.Intent().setClassName(AppHost.app(), EchoPluginService.class.getName());
        EchoPluginService service = org.robolectric.Robolectric.buildService(EchoPluginService.class, intent).create().get();
        // Binding this intent hands back the created service's binder directly, so no separate
        // process is involved.
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        // A one-slot queue collects the callback's boolean, and poll waits up to five seconds for
        // it.
        java.util.concurrent.ArrayBlockingQueue<Boolean> result = new java.util.concurrent.ArrayBlockingQueue<>(1);
        // call must return true when it starts the request.
        assertTrue(PluginCaller.call(AppHost.app(), "payload", "origin", "cls", "ad", "gt", result::add));
        // Idling delivers the service connection, which carries the call through to the callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, result.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        // The service recorded the request bundle, with the payload under "dp" and the last
        // argument under "gd".
        assertEquals("payload", EchoPluginService.lastRequest.getString("dp"));
        assertEquals("gt", EchoPluginService.lastRequest.getString("gd"));
        new com.getui.gtc.g.a.a_2(result::add).a("payload", "origin", "cls", "ad", "gt"); // no service bound
        assertEquals(Boolean.FALSE, result.poll(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    @Test
    public void orientationSensorKeepsTheDevicesAngles() {
        android.hardware.SensorManager sm = (android.hardware.SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
        android.hardware.Sensor orientation = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION);
        shadowOf(sm).addSensor(orientation);
        OrientationSensor.getInstance().register(AppHost.app());
        // The event values are {azimuth, pitch, roll} = {90, -10, 5}; index 0 must land in azimuth
        // and index 2 in roll.
        shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(orientation, new float[]{90f, -10f, 5f}).build());
        assertEquals(90f, OrientationSensor.azimuth, 0f);
        assertEquals(5f, OrientationSensor.roll, 0f);
        // Unregisters the singleton so later tests do not receive sensor events through it.
        OrientationSensor.getInstance().unregister();
    }
}
