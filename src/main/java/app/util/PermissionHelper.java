/*
 * Before the system permission dialog is shown, the requested permissions and the calling place
 * are posted to a server that decides whether to ask. If the server answers isshow "1",
 * EasyPermissions shows the prompt; otherwise the user is told to open settings and the callback
 * completes at once. The callback waits in one static field until the server declines, the request
 * fails, or uploadPermissionLog runs, so the expected order is requestPermission, then
 * uploadPermissionLog after the user answers.
 */
package app.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.jalredex.common.R;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.PermissionRequest;
import com.zalvabex.chaosu.net.response.PermissionResponse;

import app.config.ApiUrls;

import org.xutils.http.RequestParams;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionHelper {

    /**
     * Seven distinct codes, 2000 through 2006, for callers to pass as requestCode.
     */
    public static final int REQUEST_CODE_1 = 2000;
    public static final int REQUEST_CODE_2 = 2001;
    public static final int REQUEST_CODE_3 = 2002;
    public static final int REQUEST_CODE_4 = 2003;
    public static final int REQUEST_CODE_5 = 2004;
    public static final int REQUEST_CODE_6 = 2005;
    public static final int REQUEST_CODE_7 = 2006;

    /**
     * Holds the callback of the latest requestPermission call; a new request replaces it without
     * completing the old one, so only one pending callback exists at a time.
     */
    public static PermissionCallback pendingCallback;

    public static void requestPermission(final Activity activity, final int requestCode, final String[] arrayPermission, String place, PermissionCallback callback) {
        pendingCallback = callback;
        PermissionRequest permission = new PermissionRequest();
        permission.setPermissionName(arrayPermission);
        permission.setPermissionPlace(place);

        String params = new Gson().toJson(permission);
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl()+"/userinfo/mbpri");
        // The signature header is built only from the request object's base fields, while the body
        // carries the same object as JSON.
        requestParams.addHeader("sppid", RequestSigner.signRequest(permission, null));
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(params);
        NetRequestUtil.getInstance().post(activity, requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                PermissionResponse response = new Gson().fromJson(result, PermissionResponse.class);
                // Only an isshow of "1" opens the system prompt; in that branch the callback stays
                // pending until uploadPermissionLog completes it.
                if ("1".equals(response.getIsshow())) {
                    EasyPermissions.requestPermissions(activity, "为保证您的正常使用，请授予必要的权限", requestCode, arrayPermission);
                } else {
                    ToastUtil.show("请前往设置->应用->" + activity.getResources().getString(R.string.app_name) + "->权限中打开必要权限");
                    // The field is cleared only if no later request has replaced it, so a newer
                    // pending callback is not discarded.
                    if (pendingCallback == callback) {
                        pendingCallback = null;
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A failed server call completes the callback at once, so the caller does not wait
                // for a prompt that never opens.
                if (pendingCallback == callback) {
                    pendingCallback = null;
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * First completes any pending callback, then posts the permission log. The post's result and
     * errors are ignored, so completion never waits on the log.
     */
    public static void uploadPermissionLog(final Activity activity, String[] strings, String place) {
        if (pendingCallback != null) {
            PermissionCallback completed = pendingCallback;
            // The field is cleared before onComplete runs, so a callback that starts a new request
            // keeps its newly stored callback.
            pendingCallback = null;
            completed.onComplete();
        }
        PermissionRequest permission = new PermissionRequest();
        permission.setPermissionName(strings);
        permission.setPermissionPlace(place);

        String params = new Gson().toJson(permission);
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl()+"/ux/mbprilog");
        requestParams.addHeader("sppid", RequestSigner.signRequest(permission, null));
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(params);
        NetRequestUtil.getInstance().post(activity, requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
