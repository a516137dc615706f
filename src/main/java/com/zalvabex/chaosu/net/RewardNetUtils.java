/*
 * Runs the reward exchanges with the server: the new-user red bag, and video rewards with an
 * optional doubling step. Each request is serialized as JSON, signed into an sppid header by
 * RequestSigner and posted through NetRequestUtil; the claim and both video calls also carry a
 * data field encrypted with a key derived from the SP_URL_USERPIC preference. Replies are parsed
 * with Gson, and rewards are shown only when ret_code is 1. The new-user path runs
 * loadNewHandReward, showNewHandDialog, RewardCountDialog success, then getNHReward; the video
 * path runs requestAccountAndAwardYM and, when the coin dialog reports isAfterVideo,
 * requestRewardDouble.
 */
package com.zalvabex.chaosu.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.net.request.BaseRequestData;
import com.zalvabex.chaosu.net.request.NewHandRewardRequest;
import com.zalvabex.chaosu.net.request.RewardDoubleRequest;
import com.zalvabex.chaosu.net.request.RewardVideoNewRequest;
import com.zalvabex.chaosu.net.response.NewHandReceiveResponse;
import com.zalvabex.chaosu.net.response.NewHandRewardInfoResponse;
import com.zalvabex.chaosu.net.response.RewardDoubleResponse;
import com.zalvabex.chaosu.net.response.RewardNewVideoResponse;

import app.config.ApiUrls;
import app.dialog.CoinRewardDialog;
import app.dialog.NewHandRedBagDialog;
import app.dialog.RewardCountDialog;
import app.stats.FlagHolder;
import app.util.AesUtils;
import app.util.AppNavigator;
import app.util.RequestSigner;

import app.util.ToastUtil;
import app.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import org.xutils.http.RequestParams;

public class RewardNetUtils {

    public static volatile RewardNetUtils instance;

    /**
     * Lazily created singleton, using the same double-checked lock as NetRequestUtil.
     */
    public static RewardNetUtils getInstance() {
        if (instance == null) {
            synchronized (RewardNetUtils.class) {
                if (instance == null) {
                    instance = new RewardNetUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Claims the new-user reward. It uses the Activity-aware post, so a ret_code other than 1 also
     * reaches handlerLoginAction, as well as ToastUtil.show with msg_desc.
     */
    private void getNHReward(final Activity activity) {
        NewHandRewardRequest request = new NewHandRewardRequest();
        // The data key is the SP_URL_USERPIC preference decrypted with a fixed key, the same
        // derivation used by every encrypted call in this class and by taskReportUp.
        String userPic = PrefsHelper.get(MyApplication.getAppContext(), "SP_URL_USERPIC", "");
        String userPicDecrypt = AesUtils.decrypt(userPic, "REPLACE_KEY_HERE");
        StringBuffer stringBuffer = new StringBuffer();
        long optime = System.currentTimeMillis() / 1000L;
        // Payload is the literal newuser_red#seconds, e.g. "newuser_red#1000" at 1000 s.
        stringBuffer.append("newuser_red").append("#").append(optime);
        String data = stringBuffer.toString();
        // Unlike in the video calls, no try/catch surrounds this, so an exception from encryption
        // propagates into the RewardCountDialog callback that called getNHReward, and no request
        // is sent.
        String encrypt = AesUtils.encrypt(data, userPicDecrypt);
        request.setData(encrypt);
        String jsonStr = com.alibaba.fastjson.JSON.toJSONString(request);
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.newRewardPath);
        requestParams.addHeader("sppid", RequestSigner.signRequest(request, null));

        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(activity, requestParams, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String response) {
                // Gson returns null for an empty body, which the null check skips.
                NewHandReceiveResponse newHandRewardInfoResponse = new Gson().fromJson(response, NewHandReceiveResponse.class);
                if (newHandRewardInfoResponse != null) {
                    if (newHandRewardInfoResponse.getRet_code() == 1) {
                        // On success the claim is logged as NewbieBenefit, the sticky flag is
                        // posted, and the remark text is shown in a dialog whose callbacks are
                        // empty.
                        NetRequestUtil.getInstance().postEventLog("MainActivity", "NewbieBenefit", "", "");
                        EventBus.getDefault().postSticky(FlagHolder.of(true));
                        String remark = newHandRewardInfoResponse.getRemark();
                        AppNavigator.getInstance().showOptionDialog(activity, false,
                                remark, 1, new CoinRewardDialog.RewardCallback() {

                                    @Override
                                    public void onSuccess(boolean isAfterVideo) {

                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                });
                    } else {
                        // On failure the toast appears only for a non-empty msg_desc; the
                        // Activity-aware post then also passes ret_action and msg_desc to
                        // handlerLoginAction if the activity is a BaseActivity.
                        String msg_desc = newHandRewardInfoResponse.getMsg_desc();
                        if (!TextUtils.isEmpty(msg_desc)) {
                            ToastUtil.show(msg_desc);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows the red bag dialog; its success bumps the SP_NH_VIDEO_COUNT preference and opens a
     * count dialog whose success claims the reward through getNHReward, while closing the count
     * dialog sends nothing.
     */
    private void showNewHandDialog(Activity activity, String remark) {
        new NewHandRedBagDialog(activity, remark, new NewHandRedBagDialog.RedBagListener() {

            @Override
            public void success() {
                int videoCount = PrefsHelper.get(activity, "SP_NH_VIDEO_COUNT", 0);
                // The counter saturates at 3: stored values 0, 1 and 2 become 1, 2 and 3, and 3
                // stays 3. The count dialog opens either way.
                if (videoCount < 3) {
                    // Pre-increment matters here: videoCount++ would store the old value and the
                    // count would never grow.
                    PrefsHelper.put(activity, "SP_NH_VIDEO_COUNT", ++videoCount);
                }
                new RewardCountDialog(activity, remark, new RewardCountDialog.RewardCountListener() {
                    @Override
                    public void onSuccess() {
                        getNHReward(activity);
                    }

                    @Override
                    public void onClose() {

                    }
                }).show();
            }
        }).show();
    }

    /**
     * Asks whether the new-user red bag is available. Only isNewUserRed == 1 opens the dialog; any
     * other value hands FlagHolder.of(true) to EventBus.postSticky instead. A ret_code other than 1 and a
     * network failure do nothing here.
     */
    public void loadNewHandReward(final Activity activity) {
        // Only the base request fields are sent; unlike the other calls in this class, no
        // encrypted data field is set.
        BaseRequestData requestData = new BaseRequestData();

        Gson gson = new Gson();
        String jsonStr = gson.toJson(requestData);
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.newInfoPath);
        requestParams.addHeader("sppid", RequestSigner.signRequest(requestData, null));

        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(activity, requestParams, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String response) {
                Log.e("info", "NEW_HAND_REWARD_INFO=" + response);
                NewHandRewardInfoResponse newHandRewardInfoResponse = new Gson().fromJson(response, NewHandRewardInfoResponse.class);
                if (newHandRewardInfoResponse != null) {
                    if (newHandRewardInfoResponse.getRet_code() == 1) {
                        int isNewUserRed = newHandRewardInfoResponse.getIsNewUserRed();
                        if (isNewUserRed == 1) {
                            showNewHandDialog(activity, newHandRewardInfoResponse.getRemark());
                        } else {
                            EventBus.getDefault().postSticky(FlagHolder.of(true));
                        }
                    }
                }

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 视频奖励
     *
     * @param cType
     * @param transmit_param
     */
    public void requestAccountAndAwardYM(final Activity activity, final String cType, final String transmit_param) {
        Log.d("info", "requestNewVideoAward:");
        // transmit_param is sent as a plain field and also inside the encrypted payload.
        RewardVideoNewRequest request = new RewardVideoNewRequest();
        request.setCtype(cType);
        request.setTransmit_param(transmit_param);

        // This Gson body is the fallback: if decryption, encryption or fastjson serialization
        // throws, the catch keeps it, without the data field, and the request is still sent.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);
        try {
            String userPic = PrefsHelper.get(MyApplication.getAppContext(), "SP_URL_USERPIC", "");
            String userPicDecrypt = AesUtils.decrypt(userPic, "REPLACE_KEY_HERE");
            StringBuffer stringBuffer = new StringBuffer();
            // Payload is optime#cType#transmit_param, using the request's own optime, e.g. 1000,
            // "sign" and "abc" give "1000#sign#abc".
            stringBuffer.append(request.getOptime()).append("#").append(cType).append("#").append(transmit_param);
            String data = stringBuffer.toString();
            String encrypt = AesUtils.encrypt(data, userPicDecrypt);
            request.setData(encrypt);
            jsonStr = com.alibaba.fastjson.JSON.toJSONString(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.taskRewardPath);
        // The signature covers the request as it stands after the try block, so with data set if
        // encryption succeeded and without it otherwise.
        requestParams.addHeader("sppid", RequestSigner.signRequest(request, null));

        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonStr);
        // This uses the plain post, so a ret_code other than 1 neither reaches handlerLoginAction
        // nor produces any message; the reply is just dropped.
        NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String response) {

                Log.d("奖励", "onSuccess: ==========================" + response);
                RewardNewVideoResponse rewardNewVideoResponse = new Gson().fromJson(response, RewardNewVideoResponse.class);
                if (rewardNewVideoResponse != null) {
                    if (rewardNewVideoResponse.getRet_code() == 1) {
                        // "sign" passes the whole response to showRewardVideoDialog. Every other
                        // type hands FlagHolder.of(true) to EventBus.postSticky and offers the doubling
                        // dialog.
                        if ("sign".equals(cType)) {
                            // 如果是签到类型
                            AppNavigator.getInstance().showRewardVideoDialog(activity, rewardNewVideoResponse);

                        } else {
                            // 其它
                            EventBus.getDefault().postSticky(FlagHolder.of(true));
                            // dpfid, profit and multiple are captured for the doubling request;
                            // profit is passed to the dialog as text, with multiple beside it.
                            String dpfid = rewardNewVideoResponse.getDpfid();
                            int multiple = rewardNewVideoResponse.getMultiple();
                            int profit = rewardNewVideoResponse.getProfit();

                            AppNavigator.getInstance().showOptionDialog(activity, true, String.valueOf(profit), multiple, new CoinRewardDialog.RewardCallback() {

                                @Override
                                public void onSuccess(boolean isAfterVideo) {
                                    // Doubling is requested only when the dialog reports the video
                                    // was watched; otherwise nothing more is sent.
                                    if (isAfterVideo) {
                                        // transmit_param for doubling is profit_multiple, e.g.
                                        // profit 50 and multiple 2 give "50_2"; cType and dpfid
                                        // come from the enclosing call and this reply.
                                        RewardNetUtils.this.requestRewardDouble(activity, cType, dpfid, profit + "_" + multiple);
                                    }
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e("奖励", "onError: ==========================" + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 请求视频奖励翻倍
     *
     * @param activity
     * @param cType
     * @param dpfid
     * @param transmit_param
     */
    public void requestRewardDouble(final Activity activity, final String cType, final String dpfid, final String transmit_param) {

        // Asks the server to double the reward named by dpfid, with the same encrypt-then-fallback
        // body handling as requestAccountAndAwardYM.
        RewardDoubleRequest request = new RewardDoubleRequest();
        request.setCtype(cType);
        request.setTransmit_param(transmit_param);
        request.setDpfid(dpfid);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);
        try {
            String userPic = PrefsHelper.get(MyApplication.getAppContext(), "SP_URL_USERPIC", "");
            String userPicDecrypt = AesUtils.decrypt(userPic, "REPLACE_KEY_HERE");
            StringBuffer stringBuffer = new StringBuffer();
            // Payload is optime#cType#dpfid#transmit_param, e.g. 1000, "clean", "d1" and "50_2"
            // give "1000#clean#d1#50_2".
            stringBuffer.append(request.getOptime()).append("#").append(cType).append("#").append(dpfid).append("#").append(transmit_param);
            String data = stringBuffer.toString();
            String encrypt = AesUtils.encrypt(data, userPicDecrypt);
            request.setData(encrypt);
            jsonStr = com.alibaba.fastjson.JSON.toJSONString(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.videoRewardDoublePath);
        requestParams.addHeader("sppid", RequestSigner.signRequest(request, null));

        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonStr);
        // Unlike the first video request, this uses the Activity-aware post, so a failure code
        // here does reach handlerLoginAction.
        NetRequestUtil.getInstance().post(activity, requestParams, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String response) {

                Log.d("奖励", "onSuccess: ==========================" + response);
                RewardDoubleResponse rewardNewVideoResponse = new Gson().fromJson(response, RewardDoubleResponse.class);
                if (rewardNewVideoResponse != null) {
                    if (rewardNewVideoResponse.getRet_code() == 1) {
                        rewardNewVideoResponse.getIsdouble();
                        // The profit from the doubling reply is shown with 1 in the multiple slot
                        // and false where the first reward passed true; the dialog callbacks are
                        // empty, so the flow ends here.
                        long profit = rewardNewVideoResponse.getProfit();
                        EventBus.getDefault().postSticky(FlagHolder.of(true));
                        AppNavigator.getInstance().showOptionDialog(activity, false, String.valueOf(profit), 1, new CoinRewardDialog.RewardCallback() {

                            @Override
                            public void onSuccess(boolean isAfterVideo) {

                            }

                            @Override
                            public void onClose() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the user gets no message.
                Log.e("奖励", "onError: ==========================" + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }



}
