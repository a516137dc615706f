/*
 * Static helpers that build intents for the app's screens, attach the extras those screens read,
 * and start them. Helpers taking a plain Context add FLAG_ACTIVITY_NEW_TASK so they can be called
 * from a non-activity context. Helpers taking an Activity start the screen in the caller's task.
 * jumpToFinishActivity derives page_from from the caller's class via getPageFrom.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvabex.chaosu.ui.activity.CleanActivity;
import com.zalvabex.chaosu.ui.activity.FinishActivity;
import com.zalvabex.chaosu.ui.activity.PhotoViewActivity;
import com.zalvabex.chaosu.ui.activity.WithdrawActivity;
import com.zalvabex.chaosu.ui.activity.WithdrawRecordActivity;

import app.util.LogUtils;

/**
 * 打开页面工具类
 */
public class ActivityNavigator {

    public static void startActivity(Context ctx, Class<?> cls) {
        Intent intent = new Intent(ctx, cls);
        // NEW_TASK allows starting from a non-activity context, EXCLUDE_FROM_RECENTS keeps the
        // screen out of the recents list, and REORDER_TO_FRONT brings an existing instance forward
        // instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(intent);
    }



    public static void openWithdraw(Activity ctx){
        Intent intent_web = new Intent(ctx, WithdrawActivity.class);
        ctx.startActivity(intent_web);
    }

    public static void openWithdrawRecord(Activity ctx){
        Intent intent_web = new Intent(ctx, WithdrawRecordActivity.class);
        ctx.startActivity(intent_web);
    }


    public static void startCleanActivity(Context ctx,String locationCode) {
        Intent intent = new Intent(ctx, CleanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Extra keys are plain strings, so the receiving screen must read the same names.
        intent.putExtra("locationCode",locationCode);
        ctx.startActivity(intent);
    }

    public static void startPreloadActivity(Context ctx,String locationCode,boolean isPreload,Class<?> cls) {
        Intent intent = new Intent(ctx, cls);
        // Same flags as startCleanActivity, but the caller chooses the target class and an
        // isPreload extra is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("locationCode",locationCode);
        intent.putExtra("isPreload",isPreload);
        ctx.startActivity(intent);
    }

    public static void jumpToFinishActivity(Activity aActivity,String aPageType,boolean isFinish) {
        // A null activity skips navigation without any message.
        if (aActivity == null) return;
        LogUtils.log("LJQ", "jumpCleanedFinishActivity " + aActivity.getLocalClassName());
        Intent intent = new Intent();
        intent.setClass(aActivity, FinishActivity.class);
        intent.putExtra("page_type", aPageType);
        intent.putExtra("page_from", getPageFrom(aActivity));
        aActivity.startActivity(intent);
        // finish runs after startActivity, so the caller closes only once the finish screen has
        // been requested.
        if(isFinish){
            aActivity.finish();
        }
    }


    /**
     * 获取page_from字段
     */
    public static String getPageFrom(Activity context) {
        String simpleName = context.getClass().getSimpleName();
        LogUtils.log("LJQ", "simpleName:" + simpleName);
        // Default for any caller not listed. Matching is by simple class name, so renaming a
        // listed activity moves it to this default. For example, CoolingActivity gives
        // "page_from_battery_cool".
        String pageFrom = "page_from_virus_kill";
        switch (simpleName) {
            case "WifiOptimizeActivity":
                pageFrom = "page_from_network_speed";
                break;
            case  "CommonCleanResultActivity":
                pageFrom = "page_from_picture_clean";
                break;
            case "AnimationActivity":
                pageFrom = "page_from_wifi_speed_up";
                break;
            case "CoolingActivity":
                pageFrom = "page_from_battery_cool";
                break;
        }
        return pageFrom;
    }

    public static void openPhotoView(Activity ctx,String aFilePath){
        Intent intent_web = new Intent(ctx, PhotoViewActivity.class);
        // The viewer receives the path under the "FILE_PATH" extra.
        intent_web.putExtra("FILE_PATH",aFilePath);
        ctx.startActivity(intent_web);
    }

}
