/*
 * Collects the app's screen navigation and dialog launching behind one lazily created shared
 * object, plus two static helpers for tasks and views. Most methods wrap a single startActivity
 * call with an explicit Intent on the passed Activity, so that activity must be non-null and not
 * finishing. Dialogs are built on the caller's activity and shown at once. The only state kept
 * between calls is the login dialog reference, which stops a second login dialog from stacking on
 * a visible one.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import com.zalvabex.chaosu.net.response.RewardNewVideoResponse;
import com.zalvabex.chaosu.net.response.RewardResponse;
import com.zalvabex.chaosu.ui.activity.AboutUsActivity;
import com.zalvabex.chaosu.ui.activity.BindPhoneActivity;
import com.zalvabex.chaosu.ui.activity.CustomCenterAskActivity;
import com.zalvabex.chaosu.ui.activity.MineInfoActivity;
import com.zalvabex.chaosu.ui.activity.SettingActivity;
import com.zalvabex.chaosu.ui.activity.SplashActivity;
import com.zalvabex.chaosu.ui.activity.WebViewActivity;
import com.zalvabex.chaosu.ui.activity.WrittenOffActivity;

import app.dialog.CoinRewardDialog;
import app.dialog.SignRewardDialog;
import app.dialog.WxLoginDialog;

import java.util.List;

public class AppNavigator {

    public static AppNavigator instance;
    /**
     * Creates the shared object on the first call and returns that same one afterwards; the field
     * is public, so code that sets it to null gets a fresh object with no remembered dialog on the
     * next call.
     */
    public static AppNavigator getInstance() {
        if (instance == null) {
            instance = new AppNavigator();
        }
        return instance;
    }

    public void emptyAction(Activity activity) {
    }

    public void showRewardTips(Activity activity, String tips,String btn,String dislike){
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final RewardResponse info = new RewardResponse();
        info.setRet_code(1);
        info.setProfit(0);
        info.setIsdouble(0);
        info.setTips(btn);
        info.setTitle(dislike);
    }
    public void openWrittenOff(Activity activity) {
        activity.startActivity(new Intent(activity, WrittenOffActivity.class));
    }
    public void openCustomCenterAsk(Activity activity) {
        activity.startActivity(new Intent(activity, CustomCenterAskActivity.class));
    }

    public void openMineInfo(Activity activity) {
        activity.startActivity(new Intent(activity, MineInfoActivity.class));
    }

    public void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    public void openSplashNewTask(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // 清空任务栈后重新启动
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
        // flags are needed for the splash screen to become the sole activity of a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void openBrowser(Activity activity, String url){
        try {
            // Prefixing with an empty string turns a null url into the text "null" instead of
            // throwing; a failure here is most often that no app can handle the resulting URI,
            // which lands in the catch and shows a toast.
            Uri uri = Uri.parse("" + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("打开浏览器异常...");
        }
    }


    public static boolean isActivityOnTop(Activity mActivity, String activityName) {
        if (mActivity != null && !TextUtils.isEmpty(activityName)) {
            ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks only for the single topmost task and compares its top activity's
            // getClassName(), which is the fully qualified name, so activityName must be given in
            // that form too.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ComponentName cn = runningTasks.get(0).topActivity;
                String className = cn.getClassName();
                if (activityName.equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        try {
            ((View) view.getParent()).post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    view.setEnabled(true);
                    view.getHitRect(bounds);
                    // Each side grows by its own pixel amount: a hit rect of left 10, top 20,
                    // right 60, bottom 70 with all four values 8 becomes 2, 12, 68, 78.
                    bounds.top -= top;
                    bounds.bottom += bottom;
                    bounds.left -= left;
                    bounds.right += right;
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                    // A parent holds only one TouchDelegate, so expanding a second child of the
                    // same parent replaces the first child's enlarged area.
                    if (View.class.isInstance(view.getParent())) {
                        ((View) view.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void showRewardVideoDialog(Activity activity, RewardNewVideoResponse callBack) {
        SignRewardDialog dialog = new SignRewardDialog(activity, callBack);
        dialog.show();
    }

    public void openWebView(Activity activity, String url, String title) {
        WebViewActivity.start(activity, url, title);
    }

    public void openAboutUs(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    public void openBindPhone(Activity activity) {
        activity.startActivity(new Intent(activity, BindPhoneActivity.class));
    }

    /**
     * The WeChat login dialog that every other entry shows a logged-out user; "5" is the one page
     * location that no other entry uses.
     */
    public void openLogin(Activity activity) {
        // Passes fixed texts straight into showTipDialog, so it follows the same
        // one-visible-dialog rule.
        showTipDialog(activity, "WechatShow", "entrance", "5");
    }

    public WxLoginDialog tipDialog;
    public void showTipDialog(Activity activity, String title, String tips, String btn) {
        // A new dialog is built only when none exists or the previous one is no longer showing; a
        // call made while one is visible is ignored, even with different texts or another
        // activity.
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = new WxLoginDialog(activity, title, tips, btn);
            tipDialog.show();
        }
    }
    /**
     * A fresh dialog is built on every call and no reference is kept, so repeated calls can stack
     * several.
     */
    public void showOptionDialog(Activity activity, boolean isShowVideo, String tips, int type, CoinRewardDialog.RewardCallback callback) {
        CoinRewardDialog coinRewardDialog = new CoinRewardDialog(activity, isShowVideo, tips, type, callback);
        coinRewardDialog.show();
    }
}
