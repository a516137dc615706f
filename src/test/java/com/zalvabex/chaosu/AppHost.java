package com.zalvabex.chaosu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.xutils.common.Callback;
import org.xutils.HttpManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.util.AppNavigator;
import app.util.PrefsHelper;

/** Robolectric as the app's host: starts the launcher activity, runs the main looper in real time, follows the
 *  activities the app starts, does the host's part for pages that WebViews load, and draws the screen to a PNG. */
public class AppHost {
    public Activity current;
    private final Set<WebView> pagesDone = Collections.newSetFromMap(new WeakHashMap<>());

    /** Starts the backend stand-in (stubs/backend) on 127.0.0.1:8787 unless it already serves there. */
    public static void backend() throws Exception {
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", 8787)) {
            return;
        } catch (java.io.IOException notRunning) {
            Class.forName("BackendStandIn").getMethod("main", String[].class).invoke(null, (Object) new String[]{"8787"});
        }
    }

    /** The stand-in's state as JSON (GET /_standin/state). */
    public static String standInState() throws Exception {
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:8787/_standin/state").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The stand-in's record of the user this device is logged in as. */
    public static com.google.gson.JsonObject standInUser() throws Exception {
        String id = PrefsHelper.get(app(), "SP_USER_ID", "");
        for (var u : new com.google.gson.Gson().fromJson(standInState(), com.google.gson.JsonObject.class).getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
        }
        throw new AssertionError("no user " + id);
    }

    private static HttpManager realHttp;

    /** Answers the app's posts to path with body (null: the network fails) in place of the server, until
     *  realServer(); for the answers the shared stand-in does not give on demand (a ban, an update, a refusal). */
    @SuppressWarnings("unchecked")
    public static void serverAnswers(String path, String body) {
        HttpManager real = realHttp = realHttp != null ? realHttp : x.http();
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(), new Class<?>[]{HttpManager.class}, (p, m, a) -> {
            if (m.getName().equals("post") && ((RequestParams) a[0]).getUri().endsWith(path)) {
                Callback.CommonCallback<String> cb = (Callback.CommonCallback<String>) a[1];
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (body != null) {
                        cb.onSuccess(body);
                    } else {
                        cb.onError(new ConnectException("Connection refused"), false);
                    }
                    cb.onFinished();
                });
                return null;
            }
            return m.invoke(real, a);
        }));
    }

    /** Gives the app's posts back to the real (stand-in) server. */
    public static void realServer() {
        if (realHttp != null) {
            x.Ext.setHttpManager(realHttp);
        }
    }

    /** Launches the app as a new device that has given consent. */
    public Activity launchNewDevice(String idPrefix) throws Exception {
        newDevice(idPrefix);
        PrefsHelper.put(app(), "SP_AGREE_PRIVACY", true);
        return launch();
    }

    /** A new device: the app's own static caches of the device, its preferences and dialogs, which outlive an
     *  earlier test's application in this JVM, start empty. */
    public static void newDevice(String idPrefix) throws Exception {
        backend();
        app.core.DeviceInfoStore.prefs = null;
        app.util.AppNavigator.instance = null;
        app.core.Constants.equipmentId = null;
        app.core.Constants.androidId = app.core.Constants.imeiValue = app.core.Constants.imsiValue = app.core.Constants.osRom = null;
        PrefsHelper.sCache.clear();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null); // an earlier test's activities, never destroyed, stay subscribed to the old bus
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, idPrefix + System.nanoTime());
    }

    /** launchNewDevice, then waits for the token login to reach MainActivity and closes the dialogs shown over it. */
    public MainActivity launchLoggedIn(String idPrefix) throws Exception {
        launchNewDevice(idPrefix);
        for (int i = 0; i < 150 && !(current instanceof MainActivity && PrefsHelper.getInt(app(), "SP_USER_IS_LOGIN", 0) == 1); i++) {
            run(100);
        }
        run(300);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        return (MainActivity) current;
    }

    /** The intent WeChat sends back after the user allowed the app's auth request (the sign-in host's part). */
    public static Intent wechatAnswer(String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 0x28000000;
        return new Intent(app(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    /** Logs in with WeChat as a user does: with WeChat installed, presses the WeChat-login offer's button (the
     *  Settings entry's offer if none shows); WeChat's part: hands WXEntryActivity the answer to the app's login
     *  request ("carjob_wx_login"); waits for the login and returns the entry activity, current staying as it was. */
    public Activity wechatLogin() throws Exception {
        Activity shown = current;
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(app().getPackageManager()).installPackage(wechat);
        if (AppNavigator.getInstance().tipDialog == null || !AppNavigator.getInstance().tipDialog.isShowing()) {
            AppNavigator.getInstance().openLogin(current);
        }
        AppNavigator.getInstance().tipDialog.findViewById(R.id.tv_login_wx_btn).performClick();
        Activity entry = start(wechatAnswer("carjob_wx_login", "wx" + System.nanoTime()));
        for (int i = 0; i < 60 && !PrefsHelper.getBoolean(app(), "SP_IS_WX_LOGIN", false); i++) {
            run(100);
        }
        current = shown;
        return entry;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity that the manifest marks MAIN/LAUNCHER; a package not yet given an install time (Robolectric
     *  leaves 0) is installed now, as on a device. */
    public Activity launch() throws Exception {
        PackageInfo own = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        if (own.firstInstallTime == 0) {
            own.firstInstallTime = own.lastUpdateTime = System.currentTimeMillis();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(app(), info.activityInfo.name);
        return start(main);
    }

    public Activity start(Intent intent) throws Exception {
        // as a device's zygote does, the native graphics' JNI constants are set up on the main thread: Robolectric's
        // native runtime sets them up on first use, and two picture decoders doing that at once abort the JVM
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
        return current;
    }

    /** Lets the main looper run for ms of real time (the clock moving with it), following started activities. */
    public Activity run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            finishPages();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                start(next);
            }
            Thread.sleep(20);
        }
        return current;
    }

    /** The host's part for pages that the app's WebViews load: in the activity, its dialogs (shown or not yet). */
    private void finishPages() throws IllegalAccessException {
        if (current == null) {
            return;
        }
        finishPages(current.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            finishPages(dialog.getWindow().getDecorView());
        }
        for (Class<?> c = current.getClass(); c != Activity.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (Dialog.class.isAssignableFrom(field.getType()) && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Dialog dialog = (Dialog) field.get(current);
                    if (dialog != null && dialog.getWindow() != null) {
                        finishPages(dialog.getWindow().getDecorView());
                    }
                }
            }
        }
    }

    private void finishPages(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            if (shadowOf(web).getLastLoadedUrl() != null && pagesDone.add(web)) {
                shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws the current activity with the dialogs shown over it into target/name.png. */
    public File screenshot(String name) throws Exception {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas, current.getWindow().getDecorView(), dm, Gravity.FILL, false);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                boolean dim = (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0;
                draw(canvas, dialog.getWindow().getDecorView(), dm, lp.gravity, dim);
            }
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void draw(Canvas canvas, View view, DisplayMetrics dm, int gravity, boolean dim) {
        if (dim) {
            canvas.drawColor(0x99000000);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        boolean full = gravity == Gravity.FILL || lp == null;
        int w = full || lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY)
                : lp.width > 0 ? View.MeasureSpec.makeMeasureSpec(Math.min(lp.width, dm.widthPixels), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST);
        int h = full || lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY)
                : lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(Math.min(lp.height, dm.heightPixels), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int x = (dm.widthPixels - view.getMeasuredWidth()) / 2;
        int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? dm.heightPixels - view.getMeasuredHeight()
                : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (dm.heightPixels - view.getMeasuredHeight()) / 2;
        canvas.save();
        canvas.translate(x, y);
        view.draw(canvas);
        canvas.restore();
    }
}
