/*
 * Drives the real activities under Robolectric through AppHost, with the app talking to a local
 * test server. Each test starts from a logged-in main screen. It clicks views or hands in intents,
 * advances the host with host.run, and then checks stored preferences, the server's user record,
 * toasts and dialogs. Tests that need a phone number make a fresh one, so server-side bindings
 * from earlier tests do not collide. Asynchronous results are awaited with waitFor.
 */
package com.zalvabex.chaosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvabex.chaosu.ui.activity.BindPhoneActivity;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.activity.MineInfoActivity;
import com.zalvabex.chaosu.ui.activity.PhoneCodeActivity;
import com.zalvabex.chaosu.ui.activity.SettingActivity;
import com.zalvabex.chaosu.ui.activity.WrittenOffActivity;
import com.zalvabex.chaosu.ui.activity.WrittenOffVerifyActivity;

import org.xutils.x;
import android.widget.CompoundButton;
import java.util.concurrent.Callable;
import app.core.DeviceInfoStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.dialog.WrittenOffDialog;
import app.dialog.WxLoginDialog;
import app.util.PrefsHelper;

/** Account jobs: WeChat login and binding (WeChat's answer handed to WXEntryActivity as WeChat sends it), the
 *  profile, phone binding and login with the stand-in's SMS code, logout and account deletion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * The host tracks the foreground activity in host.current. Several tests reset it or read it
     * to follow navigation.
     */
    private final AppHost host = new AppHost();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test begins from the MainActivity that host.launchLoggedIn returns.
        main = host.launchLoggedIn("a");
    }

    /**
     * Fetches the server's record of the current user fresh on every call, so an assertion sees
     * the state after the latest request.
     */
    private static JsonObject user() throws Exception {
        return AppHost.standInUser();
    }

    /**
     * Asks the test server for the last code sent to mobile with the given codetype. It returns
     * null while none has been sent, which lets waitFor poll until the SMS request has arrived.
     * The tests use type 4 for binding and login and type 3 for the deletion check.
     */
    private static String sms(String mobile, int type) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8787/_standin/sms?mobile=" + mobile + "&codetype=" + type).openStream()) {
            JsonObject o = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            return o.get("code").isJsonNull() ? null : o.get("code").getAsString();
        }
    }

    private static String newMobile() {
        // Zero-pads the last eight digits of nanoTime after "139". A nanoTime ending in 12345678
        // gives 13912345678, an 11-digit number.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private void click(View root, int id) throws Exception {
        // performClick returns true only when a click listener ran, so this also proves the view
        // is wired.
        assertTrue(root.findViewById(id).performClick());
        host.run(200);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 60 times, advancing the host by 100 each time. The final assertion carries
        // the latest toast, which usually tells why the wait failed.
        for (int i = 0; i < 60 && !done.call(); i++) host.run(100);
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.call());
    }

    private SettingActivity settings() throws Exception {
        main.onTabSelected(4);
        host.run(400);
        // Tab 4's fragment is found by the tag MainActivity4, and its settings row opens
        // SettingActivity.
        click(main.getSupportFragmentManager().findFragmentByTag("MainActivity4").getView(), R.id.rl_setting);
        waitFor(() -> host.current instanceof SettingActivity);
        return (SettingActivity) host.current;
    }

    /** WeChat's answer to "carjob_wx_login" logs the user in by wxLoginPath and stores the login. */
    @Test
    public void wechatLoginStoresLogin() throws Exception {
        // The default is true, so this passes only when false is actually stored.
        assertFalse(PrefsHelper.getBoolean(AppHost.app(), "SP_IS_WX_LOGIN", true)); // a guest is no WeChat user
        android.app.Activity entry = host.wechatLogin();
        assertTrue(PrefsHelper.get(AppHost.app(), "SP_USER_NAME", "").startsWith("微信用户"));
        assertEquals(1, PrefsHelper.getInt(AppHost.app(), "SP_USER_IS_LOGIN", 0));
        assertTrue(PrefsHelper.getBoolean(AppHost.app(), "SP_IS_WX_LOGIN", false));
        assertTrue(PrefsHelper.get(AppHost.app(), "SP_USER_PIC", "").startsWith("http://127.0.0.1:8787/"));
        assertTrue(user().get("openid").getAsString().startsWith("ox"));
        assertTrue(user().get("wx").getAsBoolean());
        // The WeChat entry activity finishes once it has handled the answer.
        assertTrue(entry.isFinishing());
        // MainActivity hears of the login and shows its bonus
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.CoinRewardDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A login the server refuses (ret_code 0) shows the ban dialog over the WeChat entry. */
    @Test
    public void refusedWechatLoginShowsBanDialog() throws Exception {
        // Overrides the server's reply for /user/wxlogin. The finally block restores the real
        // server even if start throws, so later tests are unaffected.
        AppHost.serverAnswers("/user/wxlogin", "{\"ret_code\":0,\"ret_action\":\"fenghao\",\"msg_desc\":\"该设备因违规已被封禁\"}");
        try {
            // nanoTime makes each answer code unique, so the server never sees a reused code.
            host.start(AppHost.wechatAnswer("carjob_wx_login", "wxr" + System.nanoTime()));
            host.run(200);
        } finally {
            AppHost.realServer();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof app.dialog.DeviceDisabledDialog && d.isShowing());
        assertFalse(PrefsHelper.get(AppHost.app(), "SP_USER_NAME", "").startsWith("微信用户"));
    }

    /** The Settings login entry of a logged-out user shows the WeChat login dialog. */
    @Test
    public void loggedOutSettingsEntryShowsWechatDialog() throws Exception {
        // Forcing the logged-out flag before opening settings makes the login row show the WeChat
        // dialog and hides logout.
        PrefsHelper.put(AppHost.app(), "SP_USER_IS_LOGIN", 0);
        SettingActivity s = settings();
        assertEquals(View.GONE, s.findViewById(R.id.tv_logout).getVisibility());
        click(s.getWindow().getDecorView(), R.id.rl_userInfo);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WxLoginDialog && d.isShowing());
        host.screenshot("wx-login-dialog");
        assertTrue(d.findViewById(R.id.tv_login_wx_btn).performClick());
        // Without the WeChat package installed, the button only shows a toast. Installing a
        // package of that name with a signature into Robolectric's package manager makes the next
        // click start WeChat and dismiss the dialog.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(AppHost.app().getPackageManager()).installPackage(wechat);
        assertTrue(d.findViewById(R.id.tv_login_wx_btn).performClick());
        assertEquals("正在启动微信...", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
    }

    /** WeChat's answer to "bind_no_need_login" binds WeChat to the account by bindWxPath. */
    @Test
    public void wechatBindingBindsAccount() throws Exception {
        host.start(AppHost.wechatAnswer("bind_no_need_login", "wxb" + System.nanoTime()));
        waitFor(() -> PrefsHelper.getInt(AppHost.app(), "SP_USER_BIND_WX", 0) == 1);
        assertTrue(user().get("openid").getAsString().startsWith("ox"));
        // Binding stores the openid without marking the user as a WeChat login.
        assertFalse(user().get("wx").getAsBoolean()); // bound, not logged in with WeChat
    }

    /** The profile shows name and rows; the phone row binds a number: ten digits are refused, the code
     *  screen requests the SMS and counts down, a wrong code is refused, the stand-in's code binds it. */
    @Test
    public void profileBindsPhoneWithSmsCode() throws Exception {
        click(settings().getWindow().getDecorView(), R.id.rl_userInfo);
        waitFor(() -> host.current instanceof MineInfoActivity);
        View v = host.current.getWindow().getDecorView();
        host.screenshot("profile");
        assertEquals(PrefsHelper.get(AppHost.app(), "SP_USER_NAME", ""), text(v, R.id.tv_userName));
        assertEquals("去绑定", text(v, R.id.tv_phoneNum));
        click(v, R.id.rl_phoneNum);
        waitFor(() -> host.current instanceof BindPhoneActivity);
        BindPhoneActivity bind = (BindPhoneActivity) host.current;
        String mobile = newMobile();
        ((EditText) bind.findViewById(R.id.et_phoneNum)).setText(mobile.substring(1));
        click(bind.getWindow().getDecorView(), R.id.tv_nextStep);
        assertSame(bind, host.current);
        ((EditText) bind.findViewById(R.id.et_phoneNum)).setText(mobile);
        click(bind.getWindow().getDecorView(), R.id.tv_nextStep);
        waitFor(() -> host.current instanceof PhoneCodeActivity);
        PhoneCodeActivity codeScreen = (PhoneCodeActivity) host.current;
        // The code screen requests the SMS on its own, so the test waits until the server reports
        // a code.
        waitFor(() -> sms(mobile, 4) != null);
        // The send button shows a countdown such as 59S while the resend is locked.
        assertTrue(text(codeScreen.getWindow().getDecorView(), R.id.tv_sendCode).matches("\\d+S"));
        String code = sms(mobile, 4);
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(codeScreen.getWindow().getDecorView(), R.id.tv_login);
        host.run(300);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // The wrong code must not bind the number on the server.
        assertTrue(user().get("mobile").isJsonNull());
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText(code);
        click(codeScreen.getWindow().getDecorView(), R.id.tv_login);
        waitFor(() -> mobile.equals(PrefsHelper.get(AppHost.app(), "SP_USER_BIND_PHONE", "")));
        assertEquals(mobile, user().get("mobile").getAsString());
    }

    /** The code screen in login mode logs in the account bound to the number. */
    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        String mobile = newMobile();
        // opType 2 opens the code screen in login mode.
        host.start(new Intent(main, PhoneCodeActivity.class).putExtra("phoneNum", mobile).putExtra("opType", 2));
        PhoneCodeActivity codeScreen = (PhoneCodeActivity) host.current;
        waitFor(() -> sms(mobile, 4) != null);
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText(sms(mobile, 4));
        // Clearing the token first means the non-empty check below proves that the login stored a
        // new one.
        PrefsHelper.put(AppHost.app(), "SP_USER_TOKEN", "");
        click(codeScreen.getWindow().getDecorView(), R.id.tv_login);
        waitFor(() -> host.current instanceof MainActivity && host.current != main);
        assertEquals(mobile, user().get("mobile").getAsString());
        assertFalse(PrefsHelper.get(AppHost.app(), "SP_USER_TOKEN", "").isEmpty());
    }

    /** Logout clears the stored login and leaves the app; a refused logout keeps it. */
    @Test
    public void logoutClearsLoginUnlessRefused() throws Exception {
        SettingActivity s = settings();
        String token = PrefsHelper.get(AppHost.app(), "SP_USER_TOKEN", "");
        // An unknown token makes the server refuse the logout, so the login flag must stay 1.
        DeviceInfoStore.getInstance().setToken("tk-unknown");
        PrefsHelper.put(AppHost.app(), "SP_USER_TOKEN", "tk-unknown");
        click(s.getWindow().getDecorView(), R.id.tv_logout);
        host.run(600);
        assertEquals(1, PrefsHelper.getInt(AppHost.app(), "SP_USER_IS_LOGIN", 0));
        DeviceInfoStore.getInstance().setToken(token);
        // With the real token back, the second logout succeeds. The default "x" below tells an
        // empty stored token apart from a missing one.
        PrefsHelper.put(AppHost.app(), "SP_USER_TOKEN", token);
        click(s.getWindow().getDecorView(), R.id.tv_logout);
        waitFor(() -> PrefsHelper.getInt(AppHost.app(), "SP_USER_IS_LOGIN", 1) == 0);
        assertEquals("", PrefsHelper.get(AppHost.app(), "SP_USER_TOKEN", "x"));
        assertTrue(s.isFinishing());
    }

    private WrittenOffActivity writtenOff() throws Exception {
        click(settings().getWindow().getDecorView(), R.id.rl_writtenOff);
        waitFor(() -> host.current instanceof WrittenOffActivity);
        return (WrittenOffActivity) host.current;
    }

    /** Without a bound phone: the protocol must be ticked, then the confirm dialog deletes the account. */
    @Test
    public void accountDeletedAfterProtocolAndConfirm() throws Exception {
        WrittenOffActivity off = writtenOff();
        // Clicking before the protocol box is ticked must only raise the toast.
        click(off.getWindow().getDecorView(), R.id.written_off_button);
        assertEquals("请您先阅读并同意《注销协议》", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) off.findViewById(R.id.written_off_checkbox)).setChecked(true);
        click(off.getWindow().getDecorView(), R.id.written_off_button);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WrittenOffDialog && d.isShowing());
        click(d.getWindow().getDecorView(), R.id.written_sure);
        waitFor(() -> user().get("cancelled").getAsBoolean());
        assertEquals("账户注销成功，3s后将关闭App", ShadowToast.getTextOfLatestToast());
        // Runs the host past the three-second delay before checking that the login flag is
        // cleared.
        host.run(3300);
        assertEquals(0, PrefsHelper.getInt(AppHost.app(), "SP_USER_IS_LOGIN", 1));
    }

    /** With a bound phone: the SMS code goes to the number and the verify screen deletes the account. */
    @Test
    public void accountWithPhoneDeletedBySmsCode() throws Exception {
        String mobile = newMobile();
        // opType 1 binds the new number, so this account takes the path for a bound phone.
        host.start(new Intent(main, PhoneCodeActivity.class).putExtra("phoneNum", mobile).putExtra("opType", 1));
        PhoneCodeActivity codeScreen = (PhoneCodeActivity) host.current;
        waitFor(() -> sms(mobile, 4) != null);
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText(sms(mobile, 4));
        click(codeScreen.getWindow().getDecorView(), R.id.tv_login);
        waitFor(() -> mobile.equals(PrefsHelper.get(AppHost.app(), "SP_USER_BIND_PHONE", "")));
        // Pointing host.current back at main lets settings() navigate from the main screen again.
        host.current = main;
        WrittenOffActivity off = writtenOff();
        ((CompoundButton) off.findViewById(R.id.written_off_checkbox)).setChecked(true);
        click(off.getWindow().getDecorView(), R.id.written_off_button);
        waitFor(() -> host.current instanceof WrittenOffVerifyActivity);
        WrittenOffVerifyActivity verify = (WrittenOffVerifyActivity) host.current;
        // The number is masked as its first three digits, four stars, and the digits from index 7
        // on. For example, 13912345678 becomes 139****5678.
        assertEquals("验证码已发送至手机" + mobile.substring(0, 3) + "****" + mobile.substring(7), text(verify.getWindow().getDecorView(), R.id.written_off_verify_context));
        ViewGroup boxes = verify.findViewById(R.id.vciv_code);
        String code = sms(mobile, 3);
        // Types one digit of the type-3 code into each box of the verification view.
        for (int i = 0; i < boxes.getChildCount(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        click(verify.getWindow().getDecorView(), R.id.written_off_button);
        waitFor(() -> user().get("cancelled").getAsBoolean());
        waitFor(verify::isFinishing);
        // Robolectric does not deliver the activity result by itself. The verify screen's result
        // code is handed back to the deletion screen against the intent it started for a result.
        shadowOf(off).receiveResult(shadowOf(off).getNextStartedActivityForResult().intent, shadowOf(verify).getResultCode(), null);
        host.run(100);
        assertEquals("账户注销成功，3s后将关闭App", ShadowToast.getTextOfLatestToast());
    }
}
