/*
 * Drives the Mine tab and the Settings screens of a logged-in app under Robolectric, and checks
 * what they show, what they store in preferences, what they start and what reaches the server that
 * AppHost runs. Every test starts from the MainActivity built in setUp and reaches its screen
 * through the mineTab and settings helpers. It clicks views by id, then advances the app with
 * host.run or idle before asserting. The helpers use host.current as the activity in front and the
 * shadow application's queue of started intents, which tests clear before the click they check.
 * Tests that change server answers or preferences put them back in finally blocks, so later tests
 * see the defaults.
 */
package com.zalvabex.chaosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvabex.chaosu.ui.activity.AboutUsActivity;
import com.zalvabex.chaosu.ui.activity.CustomCenterAskActivity;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.activity.SettingActivity;
import com.zalvabex.chaosu.ui.activity.SplashActivity;
import com.zalvabex.chaosu.ui.activity.WebViewActivity;
import com.zalvabex.chaosu.ui.fragment.MineFragment;

import org.robolectric.shadows.ShadowStatFs;
import android.webkit.WebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;

import app.dialog.ApkUpdateDialog;
import app.util.PrefsHelper;
import com.zalvabex.chaosu.net.response.EquipmentResponse;

/** Jobs of the Mine tab, Settings, the update check, the hidden environment switch, About, feedback and the web
 *  page, each from where the user starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Every test begins from the MainActivity that launchLoggedIn returns for the account "g".
        main = host.launchLoggedIn("g");
    }

    /**
     * Selecting tab index 4 and running 400 ms attaches the fragment, which is then found by the
     * tag "MainActivity" plus that index; if no fragment has that tag, null is returned and the
     * cast passes it through.
     */
    private MineFragment mineTab() throws Exception {
        main.onTabSelected(4);
        host.run(400);
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity4");
    }

    /**
     * Polls up to 20 times at 100 ms, about two seconds after click's own 200 ms, until
     * host.current is a SettingActivity; if another activity is still in front, the cast throws
     * ClassCastException instead of failing an assertion.
     */
    private SettingActivity settings() throws Exception {
        click(mineTab().getView(), R.id.rl_setting);
        for (int i = 0; i < 20 && !(host.current instanceof SettingActivity); i++) host.run(100);
        return (SettingActivity) host.current;
    }

    /** Runs the main looper in real time without following started activities. */
    private static void idle(long ms) throws Exception {
        // Each pass moves the looper's clock 20 ms and then sleeps 20 ms of wall time, so
        // background threads get real time while posted work runs; idle(1100) makes about 55
        // passes.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    private void click(View root, int id) throws Exception {
        // performClick returns true only when the view has a click listener, so this also asserts
        // that the id is clickable; an id missing from root throws NullPointerException.
        assertTrue(root.findViewById(id).performClick());
        host.run(200);
    }

    private static String text(View root, int id) {
        // The cast is unchecked, so the id must name a TextView or one of its subclasses.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject state() throws Exception {
        // Parses the JSON from AppHost.standInState on every call, so each call sees the server's
        // state at that moment.
        return new Gson().fromJson(AppHost.standInState(), JsonObject.class);
    }

    private static String nextStarted() {
        // Each call takes one intent off the queue: explicit intents give their component's class
        // name, implicit ones their action, and null means nothing was started.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** The Mine tab shows the phone, its protection days, cleaned size, apps, battery, temperature and storage;
     *  its rows open app manager, speed-up, cooling, settings and feedback. */
    @Test
    public void mineTabShowsPhoneStateAndOpensItsRows() throws Exception {
        // the host's readings: installed three days ago, battery at 76 %, a quarter of the storage free
        android.content.pm.PackageInfo info = shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName());
        // Three days and one minute back; the 4天 asserted below shows that the screen counts one
        // more day than the whole days elapsed.
        info.firstInstallTime = System.currentTimeMillis() - 3 * 86400_000L - 60_000L;
        shadowOf((android.os.BatteryManager) AppHost.app().getSystemService(android.content.Context.BATTERY_SERVICE))
                .setIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        // 1000 blocks with 250 available means 750 used, the 75% asserted for tv_accelerate_num.
        ShadowStatFs.registerStats(app.util.FileSizeUtil.getRootPath(), 1000, 250, 250);
        View v = mineTab().getView();
        host.screenshot("mine-tab");
        // Passing the shown text as the message makes a failure report what was displayed.
        assertTrue(text(v, R.id.tv_phone_brand), text(v, R.id.tv_phone_brand).contains(android.os.Build.MODEL));
        assertTrue(text(v, R.id.tv_phone_optimization_day), text(v, R.id.tv_phone_optimization_day).contains("4天"));
        assertEquals("76", text(v, R.id.tv_battery_num));
        assertTrue(text(v, R.id.tv_phone_temp).endsWith("°C"));
        assertEquals("75%", text(v, R.id.tv_accelerate_num));
        assertTrue(text(v, R.id.tv_zh_num).matches("\\d+"));
        // rows and opened are parallel arrays: clicking rows[i] must start an activity whose class
        // name ends with opened[i].
        int[] rows = {R.id.rl_zh_num, R.id.rl_accelerate_num, R.id.rl_phone_temp, R.id.rl_face_back};
        String[] opened = {"AppsDeleteActivity", "AnimationActivity", "CoolingActivity", "CustomCenterAskActivity"};
        // With earlier starts cleared, nextStarted in the loop returns the intent of that row's
        // own click.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            assertTrue(v.findViewById(rows[i]).performClick());
            // The intent is taken right after the click; idle then lets 1100 ms of real time pass
            // before the next row is tapped.
            String started = nextStarted();
            idle(1100);
            assertTrue(opened[i] + " vs " + started, started != null && started.endsWith(opened[i]));
        }
    }

    /** Settings shows the version label and cache size, clears the cache, stores the voice switch; the personal
     *  info row of a logged-in user opens the profile. */
    @Test
    public void settingsClearsCacheStoresVoiceAndOpensProfile() throws Exception {
        // A 200 KB file in the cache directory makes the shown cache size non-zero, and its
        // absence later proves that the clear action deleted it.
        File junk = new File(AppHost.app().getCacheDir(), "g-junk.bin");
        Files.write(junk.toPath(), new byte[200 * 1024]);
        SettingActivity s = settings();
        View v = s.getWindow().getDecorView();
        host.screenshot("settings");
        // The label holds two spaces between the bare version and the v-prefixed one.
        assertEquals("1.0.2  v1.0.2", text(v, R.id.tv_versionName));
        assertNotEquals("0B", text(v, R.id.tv_storeSize));
        // The logout row shows because setUp logged a user in.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_logout).getVisibility());
        click(v, R.id.rl_clearStore);
        assertFalse(junk.exists());
        assertEquals("0B", text(v, R.id.tv_storeSize));
        // Reading the value first, with true as the default, lets the check hold whichever state
        // the switch started in.
        boolean voice = PrefsHelper.get(AppHost.app(), "SP_VOICE_ON_OFF", true);
        click(v, R.id.img_switch_on_off);
        assertEquals(!voice, PrefsHelper.get(AppHost.app(), "SP_VOICE_ON_OFF", true));
        click(v, R.id.rl_userInfo);
        // Compared by simple name, since MineInfoActivity is not imported here.
        assertTrue(host.current.getClass().getSimpleName(), host.current.getClass().getSimpleName().equals("MineInfoActivity"));
    }

    /** No newer version on the stand-in, so the row says so; an offered update downloads the file into the app
     *  directory and hands it to the installer through the FileProvider; downType 1 opens the browser instead. */
    @Test
    public void updateCheckedDownloadedAndInstalled() throws Exception {
        SettingActivity s = settings();
        click(s.getWindow().getDecorView(), R.id.rl_checkVersion);
        // Polls up to 20 × 100 ms for this toast, because the version check answers
        // asynchronously.
        for (int i = 0; i < 20 && !"当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()); i++) host.run(100);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // The download that follows runs with both storage permissions granted.
        shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // the stand-in offers no newer version unless started so; here the version answer offers a forced one
        AppHost.serverAnswers("/app/version", "{\"ret_code\":1,\"isupdate\":1,\"isforce\":1,\"downType\":0,\"installurl\":\"http://127.0.0.1:8787/download/chaosu-9.9.9.apk\"}");
        try {
            click(s.getWindow().getDecorView(), R.id.rl_checkVersion);
            host.run(100);
        } finally {
            // Restored in finally so that later checks, and later tests, get the server's normal
            // answer even if the click throws.
            AppHost.realServer();
        }
        // The latest dialog is taken to be the update dialog; its updateInfo, apkPath and
        // progressDialog fields are read directly.
        ApkUpdateDialog dialog = (ApkUpdateDialog) ShadowDialog.getLatestDialog();
        EquipmentResponse.AppUpYM up = dialog.updateInfo;
        host.screenshot("update");
        // For a forced update, Back must leave the dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        shadowOf(AppHost.app()).clearNextStartedActivities();
        assertTrue(dialog.findViewById(R.id.btn_update_now).performClick());
        Intent install = null;
        // Waits up to 40 × 100 ms of real time, since the download runs off the main thread; the
        // queue was cleared, so the first intent found is the one the finished download started.
        for (int i = 0; i < 40 && install == null; i++) {
            idle(100);
            install = shadowOf(AppHost.app()).getNextStartedActivity();
        }
        assertNotNull("install intent", install);
        // The file's length equals the length of the body the server sends for that path, which
        // shows that the whole body was written to apkPath.
        assertEquals(new File(dialog.apkPath).length(), (long) "stand-in update file for /download/chaosu-9.9.9.apk".length());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The archive is handed over as a content URI under the app's FileProvider authority,
        // which is the package name plus ".fileprovider".
        assertEquals(AppHost.app().getPackageName() + ".fileprovider", install.getData().getAuthority());
        idle(100);
        assertFalse(dialog.progressDialog.isShowing()); // the finished download closes its progress
        // Reuses the same updateInfo with downType 1; a fresh dialog on Settings then sends
        // installurl to ACTION_VIEW instead of downloading it.
        up.setDownType(1);
        ApkUpdateDialog browser = new ApkUpdateDialog(s, up);
        browser.show();
        assertTrue(browser.findViewById(R.id.btn_update_now).performClick());
        Intent view = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(up.getInstallurl(), view.getDataString());
    }

    /** Five quick taps on the version row show the code box; a wrong code is refused, 1602 offers the
     *  environments and the chosen one is stored and the app restarts. */
    @Test
    public void environmentSwitchedWithCode() throws Exception {
        SettingActivity s = settings();
        View v = s.getWindow().getDecorView();
        // Five clicks with no looper time between them.
        for (int i = 0; i < 5; i++) v.findViewById(R.id.ll_clickEnvironment).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_anhao).getVisibility());
        ((EditText) v.findViewById(R.id.et_enterAnhao)).setText("1234");
        // A wrong code gives a toast and leaves the environment list hidden.
        click(v, R.id.tv_anhaoConfirm);
        assertEquals("不知道暗号别瞎输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v.findViewById(R.id.ll_environment).getVisibility());
        ((EditText) v.findViewById(R.id.et_enterAnhao)).setText("1602");
        click(v, R.id.tv_anhaoConfirm);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_environment).getVisibility());
        // Cleared so that nextStarted below returns the start caused by choosing an environment.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        try {
            // Choosing the test environment stores 1 under sp_app_static_final_domain, starts
            // SplashActivity and finishes Settings, which the three asserts check in that order.
            assertTrue(v.findViewById(R.id.tv_environmentTest).performClick());
            assertEquals(1, PrefsHelper.getInt(AppHost.app(), "sp_app_static_final_domain", 0));
            assertEquals(SplashActivity.class.getName(), nextStarted());
            assertTrue(s.isFinishing());
        } finally {
            // Resets the domain to 0 even when an assert fails, so other tests run against the
            // default environment.
            PrefsHelper.put(AppHost.app(), "sp_app_static_final_domain", 0);
        }
    }

    /** About shows the version and opens the privacy page in the web page screen with its title. */
    @Test
    public void aboutOpensPrivacyPage() throws Exception {
        SettingActivity s = settings();
        click(s.getWindow().getDecorView(), R.id.rl_about);
        assertTrue(host.current instanceof AboutUsActivity);
        View v = host.current.getWindow().getDecorView();
        // The expected label is "v" followed by AppUtil.getVersionName for the About activity.
        assertEquals("v" + app.util.AppUtil.getVersionName(host.current), text(v, R.id.tv_versionName)); // the manifest's version
        click(v, R.id.tv_tiaokuan);
        assertTrue(host.current instanceof WebViewActivity);
        host.screenshot("webview");
        WebViewActivity page = (WebViewActivity) host.current;
        WebView web = page.mWebView;
        // The loaded URL must be the one stored under SP_URL_PRIVACY, and it must end in the
        // privacy page path.
        assertEquals(PrefsHelper.getString(AppHost.app(), "SP_URL_PRIVACY", ""), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pages/privacy.html"));
        // The title is read from the header view the web page activity exposes.
        assertEquals("隐私条款", page.mHeaderView.mTitleFtv.getText().toString());
    }

    /**
     * Clicks an image slot, then skips implicit startActivityForResult intents until it reaches
     * one with a component, the picker. It answers that intent with RESULT_OK and a "selectItems"
     * list holding the single file path, which reaches the activity as an activity result.
     */
    private void pick(CustomCenterAskActivity ask, int slot, File file) throws Exception {
        click(ask.getWindow().getDecorView(), slot);
        Intent picker = shadowOf(ask).getNextStartedActivityForResult().intent;
        while (picker.getComponent() == null) picker = shadowOf(ask).getNextStartedActivityForResult().intent;
        ArrayList<String> items = new ArrayList<>();
        items.add(file.getAbsolutePath());
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", items));
        host.run(100);
    }

    /** Feedback with a short question is refused; an image over 5 MB is refused; the question with an image is
     *  uploaded and recorded by the server with the image. */
    @Test
    public void feedbackWithImageReachesServer() throws Exception {
        click(mineTab().getView(), R.id.rl_face_back);
        CustomCenterAskActivity ask = (CustomCenterAskActivity) host.current;
        View v = ask.getWindow().getDecorView();
        ((EditText) v.findViewById(R.id.et_question)).setText("ab cd");
        // "ab cd" is refused with a toast before anything is uploaded.
        click(v, R.id.tv_confirm);
        assertEquals("内容过少，请详细描述问题", ShadowToast.getTextOfLatestToast());
        File big = new File(AppHost.app().getCacheDir(), "big.png");
        // 6L << 20 is 6,291,456 bytes, above the 5 MB named in the toast; setLength gives the size
        // without writing any data.
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) { f.setLength(6L << 20); }
        pick(ask, R.id.feed_publish_image01, big);
        assertEquals("选中图片大于5M，请使用手机截图之后再上传!", ShadowToast.getTextOfLatestToast());
        File png = new File(AppHost.app().getCacheDir(), "shot.png");
        // A real 8×8 PNG, so that the picked file decodes as an image.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        pick(ask, R.id.feed_publish_image01, png);
        // One picked image out of three slots.
        assertEquals("1/3", text(v, R.id.feed_back_publish_image_num));
        // nanoTime makes the title unique, so the search below can only match this run's entry.
        String question = "清理后仍然卡顿 " + System.nanoTime();
        ((EditText) v.findViewById(R.id.et_question)).setText(question);
        click(v, R.id.tv_confirm);
        JsonObject entry = null;
        // Polls up to 30 × 100 ms, reading the server state again on each pass, for a feedback
        // entry titled with the question.
        for (int i = 0; i < 30 && entry == null; i++) {
            host.run(100);
            for (var f : state().getAsJsonArray("feedback"))
                if (f.getAsJsonObject().get("title").getAsString().equals(question)) entry = f.getAsJsonObject();
        }
        assertNotNull("feedback recorded", entry);
        host.run(300); // the server's answer reaches the app after the server has recorded the entry
        JsonArray images = entry.getAsJsonArray("images");
        // The server recorded exactly one image with the entry.
        assertEquals(1, images.size());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
