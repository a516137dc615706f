/*
 * Robolectric tests of the home tab's junk scan and clean, and of the result and finish screens.
 * setUp calls AppHost.backend(), and home() launches a new device, reaches MainActivity and
 * returns its CleanFragment. Tests prepare the scan by granting storage, writing zero-filled files
 * under external storage and installing packages in the shadow package manager. They then pump the
 * host in bounded loops of run(100) until a flag or text changes. Results are read from files on
 * disk, PrefsHelper sizes, started intents taken with next(), and per-type progress parsed by
 * reports() from AppHost.standInState().
 */
package com.zalvabex.chaosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvabex.chaosu.rubbish.AppRubbishViewModel;
import com.zalvabex.chaosu.ui.activity.AnimationActivity;
import com.zalvabex.chaosu.ui.activity.AppsDeleteActivity;
import com.zalvabex.chaosu.ui.activity.ChatCleanActivity;
import com.zalvabex.chaosu.ui.activity.CleanActivity;
import com.zalvabex.chaosu.ui.activity.CommonCleanResultActivity;
import com.zalvabex.chaosu.ui.activity.CoolingActivity;
import com.zalvabex.chaosu.ui.activity.FinishActivity;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.activity.NetOptimizeActivity;
import com.zalvabex.chaosu.ui.activity.ShortVideoCleanActivity;
import com.zalvabex.chaosu.ui.fragment.CleanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsHelper;

/** Home dashboard, one-key junk scan and clean, the result and finish screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCleanJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
    }

    /**
     * Registers a package with a fixed label; the system flag sets FLAG_SYSTEM and otherwise flags
     * are 0.
     */
    static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(AppHost.app().getPackageManager()).installPackage(info);
    }

    /**
     * Writes a zero-filled file of exactly the given size under external storage and creates its
     * parent folders, so the scan totals are simple sums of these sizes.
     */
    static File file(String rel, int bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Must run before home() for the fragment to scan by itself; without it the not-permission
     * view is shown instead.
     */
    static void grantStorage() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Consent given on a new device: the launch registers it and logs its guest in; returns MainActivity's home tab. */
    static CleanFragment home(AppHost host) throws Exception {
        // Waits up to 60 × run(100), dismisses every shown dialog, including the WxLoginDialog
        // offer, then returns the first CleanFragment among the activity's fragments.
        host.launchNewDevice("b");
        for (int i = 0; i < 60 && !(host.current instanceof MainActivity); i++) host.run(100);
        assertTrue("reached " + host.current, host.current instanceof MainActivity);
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss(); // the WeChat-login offer
        for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof CleanFragment) return (CleanFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** Today's progress of a task type, summed over the stand-in's users. */
    static long reports(String type) throws Exception {
        // Matches every key that ends in "|type" followed by a number and adds them up. For
        // example, two users with 1 and 2 for "oneclear" give 3.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\|" + type + "\":(\\d+)").matcher(AppHost.standInState());
        long sum = 0;
        while (m.find()) sum += Long.parseLong(m.group(1));
        return sum;
    }

    private CleanFragment scanned() throws Exception {
        CleanFragment home = home(host);
        assertEquals(android.view.View.GONE, home.mTvOneKeyCleanNotPermission.getVisibility()); // nothing over the scan button
        // Waits up to 40 × run(100) for scanFinished.
        for (int i = 0; i < 40 && !home.scanFinished; i++) host.run(100); // with the permission the home scans by itself
        assertTrue(home.scanFinished);
        return home;
    }

    private static Intent next() {
        // Idling the main looper runs posted startActivity calls first. Each call then takes the
        // next started intent off the queue, so every call consumes one start, and a null intent
        // makes callers fail.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void homeEntriesAndToolsOpenTheirScreensAndSubtitlesShowStoredResults() throws Exception {
        grantStorage();
        // A stored 3 × 1024 × 1024 bytes is shown as "3.00MB".
        PrefsHelper.putLong(AppHost.app(), "key_main_entry_we_chat", 3 * 1024 * 1024);
        // Installed 2 days and 1 hour ago gives 3 days, so the count is whole days elapsed plus 1,
        // matching the "1 天" seen on a device installed today.
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 2 * 86_400_000L - 3_600_000L;
        CleanFragment home = home(host);
        assertEquals("已保护手机 3 天", home.tvProtect.getText().toString());
        TextView weChat = home.mRecyclerView.getChildAt(1).findViewById(R.id.tv_tab_desc);
        assertEquals("3.00MB 可清理", weChat.getText().toString());

        List<String> opened = new ArrayList<>();
        // Clicks every child of both lists in order and records the short class name of each
        // started activity.
        for (RecyclerView list : new RecyclerView[]{home.mRecyclerView, home.mRecyclerViewTools}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                list.getChildAt(i).performClick();
                opened.add(next().getComponent().getShortClassName());
            }
        }
        List<String> expected = new ArrayList<>();
        for (Class<?> c : new Class<?>[]{AnimationActivity.class, ChatCleanActivity.class, ShortVideoCleanActivity.class, CoolingActivity.class,
                NetOptimizeActivity.class, AppsDeleteActivity.class}) {
            // Removing the package name gives the same form as getShortClassName, such as
            // ".ui.activity.AnimationActivity".
            expected.add(c.getName().replace(AppHost.app().getPackageName(), ""));
        }
        assertEquals(expected, opened);
    }

    @Test
    public void oneKeyScanSumsTheFilesOfTheRulesAndTheInstalledApps() throws Exception {
        grantStorage();
        install("com.tencent.mm", "WeChat", false);
        install("com.user.one", "One", false);
        file("Android/data/com.tencent.mm/cache/a.tmp", 3000);                       // cache rule of an installed app
        file("Android/data/com.tencent.mm/MicroMsg/sns_ad_landingpages/b.html", 2000); // ad rule
        file("Android/data/com.tencent.mm/files/keep.db", 7000);                      // under no rule of an installed app
        file("tencent/MobileQQ/c.log", 1000);                                          // residue of QQ, not installed
        file("Android/data/com.user.one/d.bin", 500);                                  // app without rules: its data folder
        CleanFragment home = scanned();
        // 3000 + 2000 + 1000 + 500 = 6500; keep.db's 7000 bytes match no rule and are excluded.
        assertEquals(6500, home.rubbishViewModel.getPackagesize());
        // 6500 / 1024 ≈ 6.347, shown as "6.35KB".
        for (int i = 0; i < 20 && !"6.35KB".contentEquals(home.mTvRubbishSize.getText()); i++) {
            host.run(100);   // the last size update is still on its way to the main thread
        }
        assertEquals("6.35KB", home.mTvRubbishSize.getText().toString());
        assertEquals("一键清理", home.mTvOneKeyClean.getText().toString());
        assertEquals("查看垃圾详情", home.mTvRubbishDetail.getText().toString());
        assertNotNull(home.rubbishViewModel.appRubbishInfoMutableLiveData.getValue());
    }

    /** With storage permission the home tab scans by itself; a second scan counts the files once. */
    @Test
    public void homeScansByItselfWithPermissionAndARescanCountsOnce() throws Exception {
        grantStorage();
        install("com.tencent.mm", "WeChat", false);
        file("Android/data/com.tencent.mm/cache/a.tmp", 3000);
        CleanFragment home = home(host);
        for (int i = 0; i < 40 && !home.scanFinished; i++) host.run(100);
        assertTrue(home.scanFinished);
        assertEquals(3000, home.rubbishViewModel.getPackagesize());
        // A second scan must not add to the first, so the total stays 3000 instead of 6000.
        home.startOneKeyClean();
        for (int i = 0; i < 40 && !home.scanFinished; i++) host.run(100);
        assertEquals(3000, home.rubbishViewModel.getPackagesize());
    }

    @Test
    public void reviewByGroupThenCleanDeletesOnlyCheckedFilesAndFinishes() throws Exception {
        grantStorage();
        install("com.tencent.mm", "WeChat", false);
        File cache = file("Android/data/com.tencent.mm/cache/a.tmp", 3000);
        File ad = file("Android/data/com.tencent.mm/MicroMsg/sns_ad_landingpages/b.html", 2000);
        File residue = file("tencent/MobileQQ/c.log", 1000);
        long before = PrefsHelper.getLong(AppHost.app(), "SP_CLEAN_RUBBISH_SIZE", 0L);
        long reported = reports("oneclear");
        CleanFragment home = scanned();

        home.mTvRubbishDetail.performClick();
        host.run(200);
        RecyclerView groups = host.current.findViewById(R.id.rcv);
        // Unchecking the first group keeps the 2000-byte ad file, so only the cache and residue
        // files, 3000 + 1000 = 4000, are deleted and added to SP_CLEAN_RUBBISH_SIZE.
        groups.getChildAt(0).findViewById(R.id.checkbox).performClick(); // the ad group (first) unchecked
        host.current.findViewById(R.id.tv_clean).performClick();
        for (int i = 0; i < 50 && !(host.current instanceof FinishActivity); i++) host.run(100);

        // Waits for the oneclear report, which can arrive after FinishActivity is shown.
        for (int i = 0; i < 20 && reports("oneclear") == reported; i++) host.run(100);
        assertTrue(ad.exists());
        assertFalse(cache.exists());
        assertFalse(residue.exists());
        assertEquals(before + 4000, PrefsHelper.getLong(AppHost.app(), "SP_CLEAN_RUBBISH_SIZE", 0L));
        assertEquals(reported + 1, reports("oneclear"));
        assertTrue(host.current instanceof FinishActivity);
        assertEquals("清理成功", ((FinishActivity) host.current).titleView.getText().toString());
        Activity finish = host.current;
        // FinishActivity finishes itself within this much looper time.
        host.run(3700);
        assertTrue(finish.isFinishing());
    }

    @Test
    public void cleanCountsOnlyTheBytesItDeletesAndAnEmptyScanOffersScanAgain() throws Exception {
        grantStorage();
        install("com.tencent.mm", "WeChat", false);
        file("Android/data/com.tencent.mm/cache/a.tmp", 3000);
        File gone = file("Android/data/com.tencent.mm/MicroMsg/sns_ad_landingpages/b.html", 2000);
        CleanFragment home = scanned();
        // Removing the ad file and its folder after the scan means the clean deletes only the
        // cache file and counts its 3000 bytes.
        assertTrue(gone.delete() && gone.getParentFile().delete()); // the ad folder removed by someone else after the scan
        home.mTvOneKeyClean.performClick();
        host.run(300);
        assertEquals(3000, AppRubbishViewModel.fileSize);

        // A rescan of now-empty storage empties the groups; the button then offers a scan again
        // and the size text reports the clean as done.
        home.rubbishViewModel.startRubbishJob(); // nothing left on the storage
        for (int i = 0; i < 30 && home.rubbishViewModel.rubbishGroupData.getValue().size() > 0; i++) host.run(100);
        host.run(200);
        assertEquals(0, home.rubbishViewModel.getPackagesize());
        assertEquals("一键扫描", home.mTvOneKeyClean.getText().toString());
        assertEquals("清理完成", home.mTvRubbishSize.getText().toString());

        home.mTvOneKeyClean.performClick(); // the offered scan
        // The click restarts the scan at once, clearing scanFinished before any looper time
        // passes.
        assertFalse(home.scanFinished);
        for (int i = 0; i < 40 && !home.scanFinished; i++) host.run(100);
        assertEquals("一键扫描", home.mTvOneKeyClean.getText().toString());
    }

    @Test
    public void resultPageAddsTheSizeListsOtherToolsAndOpensThem() throws Exception {
        home(host);
        Activity main = host.current;
        long before = PrefsHelper.getLong(AppHost.app(), "SP_CLEAN_RUBBISH_SIZE", 0L);
        // Starts the result page for 5000 bytes of type "oneclear"; opening the page adds the 5000
        // and immediately starts FinishActivity.
        CommonCleanResultActivity.start(main, 5000, "x", "oneclear");
        Intent result = next();
        Activity page = host.start(result);
        assertEquals(before + 5000, PrefsHelper.getLong(AppHost.app(), "SP_CLEAN_RUBBISH_SIZE", 0L));
        assertEquals(FinishActivity.class.getName(), next().getComponent().getClassName());
        RecyclerView tools = page.findViewById(R.id.recycler_common);
        host.run(100);
        assertEquals(5, tools.getAdapter().getItemCount());
        // Opening a tool from the list also finishes the result page.
        tools.getChildAt(3).performClick(); // 手机降温
        assertEquals(CoolingActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cleanWithoutPermissionShowsAGeneratedSizeAndStartsTheCleanScreen() throws Exception {
        CleanFragment home = home(host);
        Activity main = host.current;
        // Without storage permission the home stores a generated size between 100,000,000 and
        // 500,000,000 bytes.
        long first = PrefsHelper.getLong(AppHost.app(), "not_permisson_clean_size", 0L);
        assertTrue(first >= 100_000_000 && first <= 500_000_000);
        home.mTvOneKeyCleanNotPermission.performClick();
        assertEquals(CleanActivity.class.getName(), next().getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // onPostResume is protected in Activity, so it is called by reflection; this is where the
        // tabs resume.
        java.lang.reflect.Method postResume = Activity.class.getDeclaredMethod("onPostResume"); // resumes the tabs
        postResume.setAccessible(true);
        postResume.invoke(main);
        long shown = PrefsHelper.getLong(AppHost.app(), "not_permisson_clean_size", 0L);
        // After the return the stored size is redrawn between half the last value and the last
        // value; for example, a first value of 400,000,000 gives something from 200,000,000 to
        // 400,000,000.
        assertTrue(shown >= first / 2 && shown <= first); // on the return, half the last up to the last
        assertEquals(app.util.FileSizeUtil.formatSize(shown), home.mTvRubbishSize.getText().toString());

        home.mTvOneKeyCleanNotPermission.performClick();
        // The click hands the shown size to CleanActivity through its cleanedSize field.
        assertEquals(shown, CleanActivity.cleanedSize);
        long total = PrefsHelper.getLong(AppHost.app(), "key_all_clean_size", 0L);
        Activity clean = host.start(next());
        host.run(300);
        assertEquals(total + shown, PrefsHelper.getLong(AppHost.app(), "key_all_clean_size", 0L));
        // Stripping every character except digits, '.' and capital letters leaves only the
        // formatted size from the screen's text.
        assertEquals(app.util.FileSizeUtil.formatSize(shown), ((TextView) clean.findViewById(R.id.tv_all_clean)).getText().toString().replaceAll("[^0-9.A-Z]", ""));
    }
}
