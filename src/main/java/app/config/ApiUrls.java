/*
 * Holds the fixed API paths and builds the base URL from the environment saved in preferences and
 * the matching string resource.
 */
package app.config;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;

import app.util.PrefsHelper;

/**
 * Backend address and API paths. Every request goes to getBaseUrl() + path.
 */
public class ApiUrls {

    /**
     * Paths start with "/" and are appended to getBaseUrl() as they are, so base URL resources
     * should not end with a slash.
     */
    public static final String equipmentPath = "/device/register";
    public static final String tokenLoginPath = "/user/tokenlogin";
    public static final String wxLoginPath = "/user/wxlogin";
    public static final String bindWxPath = "/user/wxbind";
    public static final String mobileSmsCodePath = "/sms/send";
    public static final String mobileBindPath = "/user/phone/bind";
    public static final String mobileLoginPath = "/user/phone/login";
    public static final String logoutPath = "/user/logout";
    public static final String upVerPath = "/app/version";
    public static final String feedbackAddPath = "/feedback/add";
    public static final String feedbackImagePath = "/feedback/image";
    public static final String taskSignInfoPath = "/task/sign/info";
    public static final String taskInfoPath = "/task/list";
    public static final String taskRewardPath = "/task/reward";
    public static final String videoRewardDoublePath = "/task/reward/double";
    public static final String newInfoPath = "/task/newuser/info";
    public static final String newRewardPath = "/task/newuser/claim";
    public static final String personalGoldPath = "/coin/bubbles";
    public static final String personalProfitPath = "/coin/bubble/claim";
    public static final String taskUpPath = "/task/report";
    public static final String eventLogPath = "/log/event";

    /**
     * The environment SettingActivity stores in sp_app_static_final_domain: 1 test, 2 only, any
     * other value (0 when unset) release.
     */
    public static String getBaseUrl() {
        // Read on every call, so an environment switch applies to the next request without a
        // restart.
        int domain = PrefsHelper.getDefault().getInt("sp_app_static_final_domain", 0);
        // For example, 2 picks base_url_only, while 0 or 5 fall through to base_url_release.
        int resId = domain == 1 ? R.string.base_url_test : domain == 2 ? R.string.base_url_only : R.string.base_url_release;
        // Needs MyApplication's instance to be set already; before that, this call fails.
        return MyApplication.getInstance().getString(resId);
    }
}
