/*
 * Wraps xUtils HTTP calls in a lazily created singleton and forwards their outcome to a small
 * listener interface. get and the plain post pass success, error and finish straight through and
 * ignore cancellation; the Activity-aware post also reads ret_code from the JSON reply and, when
 * it is not 1, hands ret_action and msg_desc to a BaseActivity. postEventLog and taskReportUp each
 * build a request object and send its JSON as the body through the plain post, with an sppid
 * header signed by RequestSigner over the same object.
 */
package com.zalvabex.chaosu.net;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.request.EventLogRequest;
import com.zalvabex.chaosu.net.request.TaskReportUpRequest;

import app.config.ApiUrls;
import app.stats.FlagHolder;
import app.util.AesUtils;
import app.util.RequestSigner;

import app.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetRequestUtil {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object; the
     * instance is created on the first call.
     */
    public static volatile NetRequestUtil instance;

    public static NetRequestUtil getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (NetRequestUtil.class) {
                if (instance == null) {
                    instance = new NetRequestUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Mirrors the xUtils CommonCallback but drops cancellation: a cancelled request reaches
     * neither onSuccess nor onFailed of this listener.
     */
    public interface NetResponseListener {
        void onSuccess(String response);

        void onFailed(Throwable ex, boolean isOnCallback);

        void onFinished();
    }

    public interface NetUpLoadFileListener extends NetResponseListener {
        void onLoading(long total, boolean isUploading, int progress);
    }


    /**
     * get 请求接口
     *
     * @param requestParams 请求的 URL ，文件传输数据等
     * @param listener      结果回调接口
     */

    public Callback.Cancelable get(RequestParams requestParams, NetResponseListener listener) {
        // listener must be non-null here: unlike both post methods, every callback calls it
        // without a check.
        return x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onFailed(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                listener.onFinished();
            }
        });

    }

    /**
     * post 请求接口  请求数据在 RequestParams
     *
     * @param requestParams 请求链接等信息
     * @param listener      请求回调
     */
    public Callback.Cancelable post(RequestParams requestParams, NetResponseListener listener) {
        // A null listener is allowed, and results are then discarded; the returned Cancelable lets
        // the caller abort the request.
        return x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (listener != null) {
                    listener.onFailed(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (listener != null) {
                    listener.onFinished();
                }
            }
        });

    }


    /**
     * Position is empty and logtype is mobile, while page, event, key and value come from the
     * arguments; RewardNetUtils calls it as ("MainActivity", "NewbieBenefit", "", "") after the
     * new-user reward succeeds.
     */
    public void postEventLog(String pageName, String action, String btnName, String btnValue) {
        EventLogRequest request = new EventLogRequest();
        request.setPostion("");
        request.setLogtype("mobile");
        request.setPage(pageName);
        request.setEvent(action);
        request.setKey(btnName);
        request.setValue(btnValue);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.eventLogPath);
        // The sppid header is signed over the same request object that was just serialized, after
        // every setter has run.
        requestParams.addHeader("sppid", RequestSigner.signRequest(request, null));

        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonStr);
        // The reply is only logged, whatever its ret_code, and nothing retries a failure.
        post(requestParams, new NetResponseListener() {

            @Override
            public void onSuccess(String response) {
                Log.e("EVENT_LOG", "result=" + response);
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e("EVENT_LOG", "resultError=" + ex.toString());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reports a task count with an encrypted data field. Nothing here catches exceptions, so
     * anything thrown by AesUtils.decrypt or AesUtils.encrypt reaches the caller before any request is sent.
     */
    public void taskReportUp(String tType, long tCount) {
        Log.e("REPORT_TASK_INFO_UP", "tCount=" + tCount);
        TaskReportUpRequest request = new TaskReportUpRequest();
        request.setTcount(tCount);
        request.setTtype(tType);

        // The SP_URL_USERPIC preference is decrypted with a fixed key, and the result becomes the
        // key for encrypting the payload below.
        String userPic = PrefsHelper.get(MyApplication.getAppContext(), "SP_URL_USERPIC", "");
        String userPicDecrypt = AesUtils.decrypt(userPic, "REPLACE_KEY_HERE");
        StringBuffer stringBuffer = new StringBuffer();
        long optime = System.currentTimeMillis() / 1000L;
        // The payload is type#count#seconds, e.g. tType "clean" and tCount 3 at 1000 s give
        // "clean#3#1000".
        stringBuffer.append(tType).append("#").append(tCount).append("#").append(optime);
        String data = stringBuffer.toString();
        String encrypt = AesUtils.encrypt(data, userPicDecrypt);
        request.setData(encrypt);

        String jsonStr = com.alibaba.fastjson.JSON.toJSONString(request);
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.taskUpPath);
        requestParams.addHeader("sppid", RequestSigner.signRequest(request, null));

        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonStr);
        post(requestParams, new NetResponseListener() {

            @Override
            public void onSuccess(String response) {
                Log.e("REPORT_TASK_INFO_UP", "result=" + response);
                // Only a successful response hands FlagHolder.of(true) to EventBus.postSticky; a failure is
                // only logged.
                EventBus.getDefault().postSticky(FlagHolder.of(true));
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e("REPORT_TASK_INFO_UP", "resultError=" + ex.toString());
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * post 请求接口  请求数据在 RequestParams
     *
     * @param requestParams 请求链接等信息
     * @param listener      请求回调
     */
    public Callback.Cancelable post(final Activity activity, RequestParams requestParams, NetResponseListener listener) {
        // Same as the plain post, except that after listener.onSuccess the reply is parsed as
        // JSON, and any ret_code other than 1 hands ret_action and msg_desc to the activity when
        // it is a BaseActivity. The check is skipped when listener is null.
        return x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                if (listener != null) {
                    // The listener runs first, so its own handling of a failure reply happens
                    // before handlerLoginAction.
                    listener.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt returns 0 when ret_code is missing or not numeric, so such a
                        // reply counts as a failure.
                        int ret_code = jsonObject.optInt("ret_code");
                        if (ret_code != 1) {
                            String ret_action = jsonObject.optString("ret_action");
                            String msg_desc = jsonObject.optString("msg_desc");
                            // instanceof is false for null, so a null or non-BaseActivity activity
                            // gets no login handling.
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).handlerLoginAction(activity, ret_action, msg_desc);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object only prints a stack trace; the listener
                        // has already received it.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (listener != null) {
                    listener.onFailed(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (listener != null) {
                    listener.onFinished();
                }
            }
        });

    }

}
