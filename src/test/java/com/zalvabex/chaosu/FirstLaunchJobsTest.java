/*
 * Robolectric tests drive the app's launch path through AppHost, from the privacy dialog and
 * permission query on a new device to registration, token login and the main screen. Each test
 * sets preferences or per-path server answers, launches, then pumps the looper with until() until
 * an activity or dialog appears. It then checks PrefsHelper values, shown dialogs, toasts,
 * SplashActivity log lines and the JSON text AppHost.standInState() returns. Several tests
 * override answers with AppHost.serverAnswers, so realServer() runs after every test and is also
 * called mid-test before the flow must reach the real answers again.
 */
package com.zalvabex.chaosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.activity.SplashActivity;
import com.zalvabex.chaosu.ui.fragment.CleanFragment;
import com.zalvabex.chaosu.ui.fragment.MineFragment;
import com.zalvabex.chaosu.ui.fragment.NewsFragment;
import com.zalvabex.chaosu.ui.fragment.SlimmingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.dialog.ApkUpdateDialog;
import app.dialog.CoinRewardDialog;
import app.dialog.DeviceDisabledDialog;
import app.dialog.NetLessDialog;
import app.dialog.PrivacyTipDialog;
import app.dialog.SignRewardDialog;
import app.dialog.SignOutTipDialog;
import app.dialog.WxLoginDialog;
import app.util.AppNavigator;
import app.util.PrefsHelper;
import app.util.rxbus.RxBus;

/** First launch (consent, permission query, registration, token login), later launches, the main screen
 *  and the news tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstLaunchJobsTest {
    /**
     * The two runtime permissions denied before launch and passed back in
     * onRequestPermissionsResult; their order matches the grant-result arrays the tests build.
     */
    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @After
    public void realServer() {
        AppHost.realServer();
    }

    /**
     * Polls cond, advancing the host by run(40) between checks, until cond holds or the wall-clock
     * deadline passes. On timeout it returns quietly, so callers assert afterwards; for example,
     * ms = 2000 allows about 2 s of real time whatever the emulated clock does.
     */
    private static void until(AppHost host, BooleanSupplier cond, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            host.run(40);
        }
    }

    /**
     * Scans every dialog Robolectric has recorded and returns the first of the given type that is
     * still showing, so dismissed ones are skipped. It returns null when none match, which callers
     * either assert on or dereference, turning a missing dialog into a failure.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Counts log lines tagged SplashActivity whose message is exactly "requestEquipment", so the
     * tests can tell zero, one or repeated registration requests apart.
     */
    private static long equipmentRequests() {
        return ShadowLog.getLogsForTag("SplashActivity").stream().filter(l -> l.msg.equals("requestEquipment")).count();
    }

    /** Launches with the runtime permissions not yet granted and waits for the privacy dialog (shown once its page is
     *  finished); optionally ticks the box (accepting the tip) and presses agree. */
    private static SplashActivity launch(AppHost host, boolean agree) throws Exception {
        // A fresh device whose permissions are denied before launch, so the splash screen must
        // take the permission-request path after consent.
        AppHost.newDevice("n");
        shadowOf(AppHost.app()).denyPermissions(PERMS);
        host.launch();
        SplashActivity splash = (SplashActivity) host.current;
        // Waits up to 2 s, because the dialog only shows once its page has loaded.
        until(host, () -> splash.dialog.isShowing(), 2000);
        assertTrue(splash.dialog.isShowing());
        if (agree) {
            // Ticking the box opens a PrivacyTipDialog; its yes button accepts the tip, and only
            // after that does agree proceed.
            splash.dialog.findViewById(R.id.iv_check).performClick();
            shown(PrivacyTipDialog.class).findViewById(R.id.tv_privacy_tip_yes).performClick();
            splash.dialog.findViewById(R.id.agree_button).performClick();
        }
        return splash;
    }

    @Test
    public void firstLaunchConsentThenPermissionsRegistersAndLogsIn() throws Exception {
        AppHost host = new AppHost();
        SplashActivity splash = launch(host, true);
        assertTrue(PrefsHelper.getBoolean(AppHost.app(), "SP_AGREE_PRIVACY", false));
        // Polls for up to 3 s until the activity has asked for permissions, which happens only
        // after the server's answer arrives.
        until(host, () -> shadowOf(splash).getLastRequestedPermission() != null, 3000); // the server (isshow 1) asks
        // 2000 is the request code the activity used, and the same code is passed back below.
        assertEquals(2000, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Grants in the shadow before delivering the result, so any later permission check by the
        // app agrees with the result array.
        shadowOf(AppHost.app()).grantPermissions(PERMS);
        splash.onRequestPermissionsResult(2000, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        until(host, () -> host.current instanceof MainActivity, 4000);
        // Extra looper time lets the home fragment finish drawing before the screenshot.
        host.run(200);
        host.screenshot("main");
        assertTrue(host.current instanceof MainActivity);
        // On a device installed today the day count starts at 1, not 0.
        assertEquals("已保护手机 1 天", ((CleanFragment) ((MainActivity) host.current).currentFragment).tvProtect.getText().toString());
        assertTrue(shown(WxLoginDialog.class) != null); // a guest is offered the WeChat login
        assertEquals(0, ShadowToast.shownToastCount()); // Umeng's init found its identifier library: no toast
        // Registration and token login leave the login flag at 1. The stored equipment id appears
        // as a user id in the server state, and a token is stored.
        assertEquals(1, PrefsHelper.getInt(AppHost.app(), "SP_USER_IS_LOGIN", 0));
        String device = PrefsHelper.getString(AppHost.app(), "SP_EQUIPMENTID", "");
        assertTrue(AppHost.standInState().contains("\"id\":\"" + device + "\""));
        assertFalse(PrefsHelper.getString(AppHost.app(), "SP_USER_TOKEN", "").isEmpty());
    }

    /** A guest's sign-in award and coin bubble ask for the WeChat login first; after it both pay. */
    @Test
    public void guestRewardsAskForWechatLoginFirst() throws Exception {
        AppHost host = new AppHost();
        // A new device with consent given; the wait needs both MainActivity and the guest's
        // WxLoginDialog.
        host.launchNewDevice("f");
        until(host, () -> host.current instanceof MainActivity && shown(WxLoginDialog.class) != null, 4000);
        MainActivity main = (MainActivity) host.current;
        String user = PrefsHelper.getString(AppHost.app(), "SP_USER_ID", "");
        // Dismissed so that the later shown() call finds the dialog raised by the click, not this
        // one.
        shown(WxLoginDialog.class).dismiss();
        main.onTabSelected(4);
        host.run(600);
        // The fragment tag is "MainActivity" plus the tab index, so tab 4 gives "MainActivity4".
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity4");
        // performClick returns true only when a click listener is set, so this also checks that
        // the view is wired.
        assertTrue(mine.tv_timing_site1.performClick());
        host.run(300);
        assertTrue(shown(WxLoginDialog.class) != null);
        // While a guest, the click pays nothing: the user stays unsigned with 0 points.
        assertEquals("false", userField(user, "signedToday"));
        assertEquals("0", userField(user, "points"));

        // The login pays a bonus shown in a CoinRewardDialog. The sign-in award dialog appears
        // only after that dialog is confirmed, so the two waits must run in this order.
        host.wechatLogin();
        until(host, () -> shown(CoinRewardDialog.class) != null, 3000);
        shown(CoinRewardDialog.class).findViewById(R.id.tv_coin_reward_sure).performClick(); // the login bonus
        until(host, () -> shown(SignRewardDialog.class) != null, 3000);
        assertEquals("true", userField(user, "signedToday"));
        shown(SignRewardDialog.class).dismiss();
        assertTrue(mine.tv_timing_site1.performClick());
        until(host, () -> shown(CoinRewardDialog.class) != null, 3000);
        assertEquals("115", userField(user, "points")); // bonus 100, day 1 10, bubble 5
    }

    @Test
    public void deniedPermissionsGoOnToRegistrationOnce() throws Exception {
        AppHost host = new AppHost();
        SplashActivity splash = launch(host, true);
        until(host, () -> shadowOf(splash).getLastRequestedPermission() != null, 3000);
        // Both permissions are refused, yet the flow still reaches MainActivity; the count below
        // proves registration was requested exactly once, not retried.
        splash.onRequestPermissionsResult(2000, PERMS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        until(host, () -> host.current instanceof MainActivity, 4000);
        assertTrue(host.current instanceof MainActivity);
        assertEquals(1, equipmentRequests());
    }

    @Test
    public void permissionQueryFailingStillRegisters_networkDownOrRefusalShowsNetLessDialog() throws Exception {
        // A null answer for the permission query makes it fail; the flow still registers instead
        // of stalling on the splash screen.
        AppHost.serverAnswers("/userinfo/mbpri", null);
        AppHost host = new AppHost();
        launch(host, true);
        until(host, () -> host.current instanceof MainActivity, 4000); // onComplete goes on to registration
        assertTrue(host.current instanceof MainActivity);
        assertEquals(1, equipmentRequests());

        // A null answer for registration leaves the splash screen up and not finishing, with a
        // NetLessDialog offered instead.
        AppHost.serverAnswers("/device/register", null);
        host.launch();
        host.run(300);
        assertTrue(shown(NetLessDialog.class) != null);
        assertTrue(host.current instanceof SplashActivity);
        assertFalse(host.current.isFinishing());

        // Dismissed first, because shown() returns the first showing dialog of a type and would
        // otherwise find this one again.
        shown(NetLessDialog.class).dismiss();
        // A ret_code of 0 without ret_action counts as a refusal and leads to the same dialog.
        AppHost.serverAnswers("/device/register", "{\"ret_code\":0,\"msg_desc\":\"设备异常\"}"); // refused, no ret_action
        host.launch();
        host.run(300);
        assertTrue(shown(NetLessDialog.class) != null);
        assertFalse(host.current.isFinishing());
    }

    @Test
    public void refusingConsentLeavesTheAppUnregistered() throws Exception {
        AppHost host = new AppHost();
        // Launched without agreeing, so the box starts unticked.
        SplashActivity splash = launch(host, false);
        splash.dialog.findViewById(R.id.iv_check).performClick();
        shown(PrivacyTipDialog.class).findViewById(R.id.tv_privacy_tip_no).performClick(); // unticks the box
        splash.dialog.findViewById(R.id.agree_button).performClick();
        // Pressing agree with the box unticked only shows a toast; the dialog stays open.
        assertEquals("请阅读并同意《用户协议》和《隐私条款》", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.dialog.isShowing());
        splash.dialog.findViewById(R.id.close_button).performClick();
        host.run(200);
        assertTrue(splash.isFinishing());
        // The default here is true, so a false result means consent was explicitly stored as
        // false.
        assertFalse(PrefsHelper.getBoolean(AppHost.app(), "SP_AGREE_PRIVACY", true));
        // No registration request was made and no equipment id was stored.
        assertEquals(0, equipmentRequests());
        assertEquals("", PrefsHelper.getString(AppHost.app(), "SP_EQUIPMENTID", ""));
    }

    @Test
    public void laterLaunchLogsInWithTheStoredToken() throws Exception {
        // The first launch registers and stores a user id and token; the second reuses them, so
        // both values are checked unchanged.
        AppHost.backend();
        PrefsHelper.put(AppHost.app(), "SP_AGREE_PRIVACY", true);
        AppHost host = new AppHost();
        host.launch();
        until(host, () -> host.current instanceof MainActivity, 4000);
        String user = PrefsHelper.getString(AppHost.app(), "SP_USER_ID", "");
        String token = PrefsHelper.getString(AppHost.app(), "SP_USER_TOKEN", "");
        assertFalse(token.isEmpty());
        // The dialog field stays null when consent is already stored.
        assertNull(((SplashActivity) host.launch()).dialog); // consent stored: no privacy dialog
        until(host, () -> host.current instanceof MainActivity, 4000);
        assertTrue(host.current instanceof MainActivity);
        assertEquals(user, PrefsHelper.getString(AppHost.app(), "SP_USER_ID", ""));
        assertEquals(token, PrefsHelper.getString(AppHost.app(), "SP_USER_TOKEN", ""));
    }

    @Test
    public void serverBanShowsDeviceDisabledDialogAndEnds_updateOfferedShowsApkUpdateDialog() throws Exception {
        AppHost.backend();
        PrefsHelper.put(AppHost.app(), "SP_AGREE_PRIVACY", true);
        // A register answer whose ret_action is "fenghao" raises the DeviceDisabledDialog, whose
        // button finishes the splash screen.
        AppHost.serverAnswers("/device/register", "{\"ret_code\":0,\"ret_action\":\"fenghao\",\"msg_desc\":\"该设备因违规已被封禁\"}");
        AppHost host = new AppHost();
        SplashActivity splash = (SplashActivity) host.launch();
        host.run(200);
        shown(DeviceDisabledDialog.class).findViewById(R.id.btn_update_now).performClick(); // "退出APP"
        host.run(100);
        assertTrue(splash.isFinishing());

        // Restores the server answers so this launch registers normally and stores the equipment
        // id and picture the next answer echoes.
        realServer();
        host.launch(); // registers for real, so that the token login after the update dialog knows the device
        until(host, () -> host.current instanceof MainActivity, 4000);
        // The register answer repeats the stored equipment id and picture and offers an update
        // with isupdate 1 and isforce 0. Because the update is not forced, it can be declined.
        AppHost.serverAnswers("/device/register", "{\"ret_code\":1,\"equipmentid\":\"" + PrefsHelper.getString(AppHost.app(), "SP_EQUIPMENTID", "")
                + "\",\"userPic\":\"" + PrefsHelper.getString(AppHost.app(), "SP_URL_USERPIC", "") + "\",\"appUp\":{\"isupdate\":1,\"isforce\":0,"
                + "\"installurl\":\"http://127.0.0.1:8787/download/chaosu-9.9.9.apk\",\"installdesc\":\"新版本\"}}");
        host.launch();
        host.run(200);
        assertTrue(host.current instanceof SplashActivity);
        shown(ApkUpdateDialog.class).cancel(); // not updating (back, not forced) goes on to the token login
        // Restored again before the token login that follows the update dialog.
        realServer();
        until(host, () -> host.current instanceof MainActivity, 4000);
        assertTrue(host.current instanceof MainActivity);
    }

    /**
     * Stores the audit flag (1 or 0) and the look flag before MainActivity starts, because the
     * navigation bar is built from them. The tab counts seen are 5 for (false, true), 3 for (true,
     * true) and 4 for (false, false).
     */
    private static MainActivity main(AppHost host, boolean audit, boolean look) throws Exception {
        PrefsHelper.put(AppHost.app(), "SP_IS_ANALYZE", audit ? 1 : 0);
        PrefsHelper.put(AppHost.app(), "SP_IS_SHOW_LOOK", look);
        return (MainActivity) host.start(new Intent(AppHost.app(), MainActivity.class));
    }

    @Test
    public void mainScreenTabsSwitchAndFollowFlags() throws Exception {
        AppHost.backend();
        // AppNavigator holds a single tipDialog across activities, so it is cleared here.
        AppNavigator.getInstance().tipDialog = null; // one left showing by an earlier test's activity would stop a new one
        AppHost host = new AppHost();
        MainActivity main = main(host, false, true);
        host.run(100);
        ViewGroup bar = main.findViewById(R.id.nb_main_navigation);
        assertEquals(5, bar.getChildCount());
        assertTrue(shown(WxLoginDialog.class) != null); // not logged in with WeChat
        // Tab views use their tab index as view id, so id 3 is the news tab.
        bar.findViewById(3).performClick();
        assertTrue(main.currentFragment instanceof NewsFragment && main.currentFragment.isVisible());
        host.run(100);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar's bottom edge, its window y plus its height, must equal the decor view's height.
        assertEquals(main.getWindow().getDecorView().getHeight(), at[1] + bar.getHeight()); // the bar at the screen's bottom
        // Back on the news tab with nothing to go back to raises the SignOutTipDialog.
        main.onBackPressed();
        assertTrue(shown(SignOutTipDialog.class) != null);
        // An RxBus "tab_cutover" event carrying "1" switches to tab 1, the SlimmingFragment.
        RxBus.getInstance().post("tab_cutover", "1");
        host.run(100);
        assertTrue(main.currentFragment instanceof SlimmingFragment && main.currentFragment.isVisible());

        main = main(host, true, true); // audit hides task centre and news
        ViewGroup audit = main.findViewById(R.id.nb_main_navigation);
        assertEquals(3, audit.getChildCount());
        audit.findViewById(4).performClick(); // the mine tab, at position 2: its id marks it selected
        assertTrue(((com.zalvabex.chaosu.widgets.tab.NavigationBottomTab) audit.findViewById(4)).isSelected);
        // The ids keep the tab index even when tabs are hidden, so id 4 sits at position 2 and id
        // 0 is the home tab.
        assertFalse(((com.zalvabex.chaosu.widgets.tab.NavigationBottomTab) audit.findViewById(0)).isSelected);
        main = main(host, false, false); // the login response's look flag off hides news
        ViewGroup bar2 = main.findViewById(R.id.nb_main_navigation);
        assertEquals(4, bar2.getChildCount());
        assertNull(bar2.findViewById(3));
    }

    @Test
    public void newsTabLoadsFeedGoesBackAndReportsStayTime() throws Exception {
        AppHost host = new AppHost();
        PrefsHelper.put(AppHost.app(), "SP_AGREE_PRIVACY", true);
        AppHost.backend();
        host.launch();
        until(host, () -> host.current instanceof MainActivity, 4000);
        MainActivity main = (MainActivity) host.current;
        String user = PrefsHelper.getString(AppHost.app(), "SP_USER_ID", "");
        // The user's lookart seconds before the visit, used as the baseline for the report.
        long before = lookart(user);
        ((ViewGroup) main.findViewById(R.id.nb_main_navigation)).findViewById(3).performClick();
        NewsFragment news = (NewsFragment) main.currentFragment;
        WebView web = news.mWebView;
        // The feed's first URL, loaded when the tab opens.
        assertEquals("https://cpu.baidu.com/1022/YOUR_APP_ID?scid=YOUR_SCID", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("https://cpu.baidu.com/1022/YOUR_APP_ID/detail/1");
        // With back navigation possible, back goes to the WebView's previous page instead of
        // raising the SignOutTipDialog.
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(shown(SignOutTipDialog.class) == null);

        news.enterTime -= 5000; // the feed has been shown for 5 s (the fragment times it by the wall clock)
        bar(main).findViewById(1).performClick(); // leaving the tab reports the stay
        // Polls for up to 3 s until the report raises the stored seconds; the check then requires
        // at least the 5 s subtracted above.
        until(host, () -> lookart(user) > before, 3000);
        assertTrue(lookart(user) - before >= 5);
    }

    /** A field of user in the stand-in's state (one of those before its progress). */
    private static String userField(String user, String field) throws Exception {
        // The pattern starts at the user's "id" and scans non-'}' characters up to the field, then
        // captures everything up to the next comma. Booleans and numbers therefore come back bare,
        // such as "false" or "115", and the assertion fails when the field is absent.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":\"" + user + "\"[^}]*\"" + field + "\":([^,]*)").matcher(AppHost.standInState());
        assertTrue(m.find());
        return m.group(1);
    }

    /** The seconds of "lookart" the stand-in holds for user today. */
    private static long lookart(String user) {
        try {
            // Returns 0 when the user has no lookart entry yet and -1 when reading the state
            // throws. Because -1 never exceeds an earlier 0, a failure keeps the wait running
            // until it times out.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":\"" + user + "\"[^}]*lookart\":(\\d+)").matcher(AppHost.standInState());
            return m.find() ? Long.parseLong(m.group(1)) : 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static ViewGroup bar(MainActivity main) {
        return main.findViewById(R.id.nb_main_navigation);
    }
}
