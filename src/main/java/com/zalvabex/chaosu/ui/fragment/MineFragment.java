/*
 * Shows device statistics on the "mine" screen and runs four timed coin-collection spots.
 * doViewCreated reads the analyzed flag and fills the statistic views. Only when the flag is not
 * set does it post a signed request, whose gold list renderGolds turns into coin counts,
 * countdowns and bouncing animations. Tapping a spot while its enabled flag is true posts a profit
 * request; the reply opens a reward dialog, and applyProfit then resets that spot. These methods
 * share the per-spot enabled flags, timers, captured top positions and the list of animator sets,
 * and onDestroyView stops the timers and animations.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.RewardNetUtils;
import com.zalvabex.chaosu.net.request.BaseRequestData;
import com.zalvabex.chaosu.net.request.CenterProfitRequest;
import com.zalvabex.chaosu.net.response.CenterGoldResponse;
import com.zalvabex.chaosu.net.response.CenterProfitResponse;
import com.zalvabex.chaosu.ui.activity.AnimationActivity;
import com.zalvabex.chaosu.ui.activity.AppsDeleteActivity;
import com.zalvabex.chaosu.ui.activity.CoolingActivity;
import com.zalvabex.chaosu.widgets.RedBagTipsLayout;

import app.util.PrefsHelper;
import app.config.ApiUrls;
import app.core.RubbishFragmentNavigator;
import app.dialog.CoinRewardDialog;
import app.util.AppListManager;
import app.util.AppNavigator;
import app.util.AppUtil;
import app.util.DensityUtil;
import app.util.FileScanner;
import app.util.FileSizeUtil;
import app.util.RequestSigner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.http.RequestParams;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    /**
     * These statistic views are written only by showPhoneInfo, once per call, and nothing else in
     * this class updates them afterwards.
     */
    @BindView(R.id.tv_zh_num)
    public TextView tv_zh_num;
    @BindView(R.id.tv_accelerate_num)
    public TextView tv_accelerate_num;
    @BindView(R.id.tv_battery_num)
    public TextView tv_battery_num;
    @BindView(R.id.tv_phone_temp)
    public TextView tv_phone_temp;
    @BindView(R.id.tv_phone_brand)
    public TextView tv_phone_brand;
    @BindView(R.id.tv_phone_optimization_day)
    public TextView tv_phone_optimization_day;
    @BindView(R.id.tv_phone_clean_size)
    public TextView tv_phone_clean_size;

    //定时领金币
    @BindView(R.id.tv_timing_site1)
    public RedBagTipsLayout tv_timing_site1;
    @BindView(R.id.tv_timing_site2)
    public RedBagTipsLayout tv_timing_site2;
    @BindView(R.id.tv_timing_site3)
    public RedBagTipsLayout tv_timing_site3;
    @BindView(R.id.tv_timing_site4)
    public RedBagTipsLayout tv_timing_site4;

    //当前位置的可用性
    public boolean site1Enabled=true;
    public boolean site2Enabled=true;
    public boolean site3Enabled=true;
    public boolean site4Enabled=true;

    //定时领金币控件的初始位置
    public int site1Top;
    public int site2Top;
    public int site3Top;
    public int site4Top;

    /**
     * One countdown per spot. Before a new timer is assigned, renderGolds and applyProfit cancel
     * the one held here, and onDestroyView cancels whatever remains.
     */
    public CountDownTimer site1Timer;
    public CountDownTimer site2Timer;
    public CountDownTimer site3Timer;
    public CountDownTimer site4Timer;

    //定时领金币动画
    private final List<AnimatorSet> bounceAnimators = new ArrayList<>();

     //分析状态
    public boolean isAnalyzed;

    /**
     * Reads every value synchronously. The spot top positions captured here become the base
     * translation in startBounceAnimation, which renderGolds calls later from the network reply.
     */
    private void showPhoneInfo() {
        String name = Build.BRAND + " " + Build.MODEL;
        tv_phone_brand.setText(name);
        long optimizationDays = AppUtil.getOptimizationDays(getContext());
        // The stored day count is shown plus one, so a count of 0 displays as "1天" and 6 as "7天".
        Spanned optimizationDayHtml = Html.fromHtml(getString(R.string.mine_optimization_day, optimizationDays + 1L + "天"));
        tv_phone_optimization_day.setText(optimizationDayHtml);
        // The cleaned total is read from preferences under "SP_CLEAN_RUBBISH_SIZE". It defaults to
        // 0 when nothing was saved and is formatted by FileSizeUtil before being inserted into the
        // HTML string.
        long phoneCleanSize = PrefsHelper.get(MyApplication.getInstance(), "SP_CLEAN_RUBBISH_SIZE", 0L);
        Spanned phoneCleanSizeHtml = Html.fromHtml(getString(R.string.mine_phone_clean_size, FileSizeUtil.formatSize(phoneCleanSize)));
        tv_phone_clean_size.setText(phoneCleanSizeHtml);
        int sum;
        //应用总数量
        List<String> appNames = new ArrayList<>(AppListManager.getInstance().getAppNames().values());
        sum = appNames.size();
        tv_zh_num.setText(String.valueOf(sum));
        int batteryLevel = AppUtil.getBatteryLevel(getContext());
        tv_battery_num.setText(String.valueOf(batteryLevel));
        int currentBatter = getTemperature();
        tv_phone_temp.setText(currentBatter + "°C");
        // The used-storage ratio is truncated to a whole percent: a ratio of 0.456 becomes 45.6,
        // is cast to 45 and is shown as "45%".
        float usedRatio = FileScanner.getStorageInfo().getUsedRatio();
        int i1 = (int) (usedRatio * 100);
        tv_accelerate_num.setText(i1+"%");
        // getTop gives each spot's position relative to its parent, as of the view's last layout.
        site1Top = tv_timing_site1.getTop();
        site2Top = tv_timing_site2.getTop();
        site3Top = tv_timing_site3.getTop();
        site4Top = tv_timing_site4.getTop();
        // Once analysis is recorded, all four spots are hidden. Because doViewCreated also skips
        // requestGolds in that case, renderGolds never runs to show them again.
        if (isAnalyzed){
            tv_timing_site1.setVisibility(View.GONE);
            tv_timing_site2.setVisibility(View.GONE);
            tv_timing_site3.setVisibility(View.GONE);
            tv_timing_site4.setVisibility(View.GONE);
        }
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        // The flag is stored as an int; only the value 1 counts as analyzed, and a missing entry
        // defaults to 0. It must be set before showPhoneInfo runs, because that method hides the
        // spots based on it.
        isAnalyzed = 1 == (int)PrefsHelper.get(getContext(), "SP_IS_ANALYZE", 0);
        showPhoneInfo();
        if (!isAnalyzed) {
            // The request is asynchronous, so the spots become visible only later, when its reply
            // reaches renderGolds.
            requestGolds();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        return view;
    }

    /**
     * The countdown timers and the infinitely repeating animations keep running independently of
     * the view, and their callbacks write to the spot views. They are therefore stopped here,
     * before the superclass tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (site1Timer != null) {
            site1Timer.cancel();
        }
        if (site2Timer != null) {
            site2Timer.cancel();
        }
        if (site3Timer != null) {
            site3Timer.cancel();
        }
        if (site4Timer != null) {
            site4Timer.cancel();
        }
        for (AnimatorSet set : bounceAnimators) {
            set.cancel();
        }
        // Clearing the list means a recreated view starts with only the animator sets it creates
        // itself.
        bounceAnimators.clear();
        super.onDestroyView();
    }

    @OnClick({R.id.rl_zh_num, R.id.rl_accelerate_num, R.id.rl_battery_num, R.id.rl_phone_temp,R.id.rl_setting,R.id.rl_face_back,
            R.id.tv_timing_site1, R.id.tv_timing_site2, R.id.tv_timing_site3, R.id.tv_timing_site4})
    public void onClick(View view) {
        // Login state is read from preferences on every click, but only the four spot cases check
        // it.
        boolean wxLogin = PrefsHelper.get(getContext(), "SP_IS_WX_LOGIN", false);
        switch (view.getId()) {
            //应用管理
            case R.id.rl_zh_num:
                // requireActivity throws if the fragment is not attached, so this path needs an
                // attached host.
                Intent intent = new Intent(requireActivity(), AppsDeleteActivity.class);
                requireActivity().startActivity(intent);
                break;
                //加速
            case R.id.rl_accelerate_num:
                AnimationActivity.start(getActivity(),false);
                break;
                //省电
            case R.id.rl_battery_num:
                RubbishFragmentNavigator.getInstance().showRubbishFragment(true);
                break;
                //温度
            case R.id.rl_phone_temp:
                CoolingActivity.start(getActivity(), false);
                break;
                //设置
            case R.id.rl_setting:
                AppNavigator.getInstance().openSettings(getActivity());
                break;
                //意见反馈
            case R.id.rl_face_back:
                AppNavigator.getInstance().openCustomCenterAsk(getActivity());
                break;
                //定时领取1
            case R.id.tv_timing_site1:
                // Without login the tip dialog opens and the click ends. With login, a spot whose
                // flag is false, meaning its countdown is still running or applyProfit disabled
                // it, ignores the tap with no feedback. Cases 2 to 4 follow the same pattern with
                // their own flag.
                if (!wxLogin) {
                    AppNavigator.getInstance().showTipDialog(getActivity(), "WechatShow","entrance","6");
                    return;
                }
                if (site1Enabled){
                    requestProfit("1");
                }
                break;
                //定时领取2
            case R.id.tv_timing_site2:
                if (!wxLogin) {
                    AppNavigator.getInstance().showTipDialog(getActivity(), "WechatShow","entrance","6");
                    return;
                }
                if (site2Enabled){
                    requestProfit("2");
                }
                break;
                //定时领取3
            case R.id.tv_timing_site3:
                if (!wxLogin) {
                    AppNavigator.getInstance().showTipDialog(getActivity(), "WechatShow","entrance","6");
                    return;
                }
                if (site3Enabled){
                    requestProfit("3");
                }
                break;
                //定时领取4
            case R.id.tv_timing_site4:
                if (!wxLogin) {
                    AppNavigator.getInstance().showTipDialog(getActivity(), "WechatShow","entrance","6");
                    return;
                }
                if (site4Enabled){
                    requestProfit("4");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前温度
     * */
    private int getTemperature(){
        // Non-positive readings are replaced with 35, while positive readings are truncated, so
        // 36.8 becomes 36.
        float v = AppUtil.getTemperature();
        return v <= 0 ? 35 : (int)v;
    }

    //金币集合
    public List<CenterGoldResponse.Gold> goldList;
    /**
     * The body is the JSON of a new BaseRequestData, and the "sppid" header is computed by
     * RequestSigner from that same instance, so body and header describe one object.
     */
    private void requestGolds(){
        BaseRequestData data = new BaseRequestData();
        Gson gson = new Gson();
        String jsonstring = gson.toJson(data);
        String url = ApiUrls.getBaseUrl()+ ApiUrls.personalGoldPath;
        final RequestParams params = new RequestParams(url);
        //添加自定义请求头部
        params.addHeader("sppid", RequestSigner.signRequest(data));
        //添加json字符串,记得设置请求头
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonstring);
        NetRequestUtil.getInstance().post(getActivity(), params ,new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    CenterGoldResponse info = gson.fromJson(result, CenterGoldResponse.class);
                    // Only ret_code 1 counts as success; the list is stored in goldList and drawn
                    // at once. Any exception thrown while parsing or rendering is caught below and
                    // only logged.
                    if(info != null && info.getRet_code() == 1){
                        goldList = info.getGolds();
                        renderGolds(MineFragment.this.goldList);
                    }else {
                        // Other return codes just log the server's msg_desc and leave the spots as
                        // they are.
                        Log.e(TAG, "提现onSuccess: "+info.getMsg_desc());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Response解析失败");
                }
            }
            @Override
            public void onFinished() { }
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) { Log.e(TAG, "onError: ==========================" + ex.getMessage());
            }
        });
    }

    /**
     * 绑定定时领金币页面UI
     * @param goldList
     */
    private void renderGolds(List<CenterGoldResponse.Gold> goldList) {
        // A null list changes nothing. Each gold's site string picks one of the four spots, and
        // the switch skips any other value.
        if (goldList == null)
            return;
        for(CenterGoldResponse.Gold gold : goldList) {
            String site = gold.getSite();
            int coinNum = gold.getProfit();
            int countDownSec = gold.getCountDownSec();
            // Cases 2 to 4 repeat case 1, each with its own view, flag, timer and top. Every
            // handled gold starts a new bounce animation, which is added to bounceAnimators
            // alongside any earlier sets for the same spot.
            switch (site) {
                case "1":
                    tv_timing_site1.setVisibility(View.VISIBLE);
                    tv_timing_site1.setCoinNum(coinNum);
                    if (site1Timer != null){
                        site1Timer.cancel();
                    }
                    if (countDownSec > 0) {
                        // The spot stays disabled while counting, so onClick ignores taps until
                        // onFinish sets the flag back. For example, countDownSec 90 builds a 90000
                        // ms timer ticking every second, and the tip shows the remaining whole
                        // seconds, such as "00:01:30".
                        site1Enabled = false;
                        site1Timer = new CountDownTimer(countDownSec * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_timing_site1.setTipContent(formatTime(millisUntilFinished / 1000));
                            }
                            @Override
                            public void onFinish() {
                                site1Enabled = true;
                                tv_timing_site1.setTipContent(null);
                            }
                        }.start();
                    } else {
                        // A zero or negative countdown means the coins can be collected now: the
                        // spot is enabled at once and the tip is cleared.
                        site1Enabled = true;
                        tv_timing_site1.setTipContent(null);
                    }
                    //开启动画
                    startBounceAnimation(tv_timing_site1,site1Top);
                    break;
                case "2":
                    tv_timing_site2.setVisibility(View.VISIBLE);
                    tv_timing_site2.setCoinNum(coinNum);
                    if (site2Timer != null){
                        site2Timer.cancel();
                    }
                    if (countDownSec > 0) {
                        site2Enabled = false;
                        site2Timer = new CountDownTimer(countDownSec * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_timing_site2.setTipContent(formatTime(millisUntilFinished / 1000));
                            }
                            @Override
                            public void onFinish() {
                                site2Enabled = true;
                                tv_timing_site2.setTipContent(null);
                            }
                        }.start();
                    } else {
                        site2Enabled = true;
                        tv_timing_site2.setTipContent(null);
                    }
                    //开启动画
                    startBounceAnimation(tv_timing_site2,site2Top);
                    break;
                case "3":
                    tv_timing_site3.setVisibility(View.VISIBLE);
                    tv_timing_site3.setCoinNum(coinNum);
                    if (site3Timer != null){
                        site3Timer.cancel();
                    }
                    if (countDownSec > 0) {
                        site3Enabled = false;
                        site3Timer = new CountDownTimer(countDownSec * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_timing_site3.setTipContent(formatTime(millisUntilFinished / 1000));
                            }
                            @Override
                            public void onFinish() {
                                site3Enabled = true;
                                tv_timing_site3.setTipContent(null);
                            }
                        }.start();
                    } else {
                        site3Enabled = true;
                        tv_timing_site3.setTipContent(null);
                    }
                    //开启动画
                    startBounceAnimation(tv_timing_site3,site3Top);
                    break;
                case "4":
                    tv_timing_site4.setVisibility(View.VISIBLE);
                    tv_timing_site4.setCoinNum(coinNum);
                    if (site4Timer != null){
                        site4Timer.cancel();
                    }
                    if (countDownSec > 0) {
                        site4Enabled = false;
                        site4Timer = new CountDownTimer(countDownSec * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_timing_site4.setTipContent(formatTime(millisUntilFinished / 1000));
                            }
                            @Override
                            public void onFinish() {
                                site4Enabled = true;
                                tv_timing_site4.setTipContent(null);
                            }
                        }.start();
                    } else {
                        site4Enabled = true;
                        tv_timing_site4.setTipContent(null);
                    }
                    //开启动画
                    startBounceAnimation(tv_timing_site4,site4Top);
                    break;
            }
        }
    }

    /**
     * 领取收益
     * @param site
     */
    private void requestProfit(final String site) {
        // The site string chosen in onClick is the only field set. As in requestGolds, the body
        // and the "sppid" header are both derived from this one request object.
        CenterProfitRequest centerProfitRequest = new CenterProfitRequest();
        centerProfitRequest.setSite(site);
        Gson gson = new Gson();
        String jsonstring = gson.toJson(centerProfitRequest);
        String url = ApiUrls.getBaseUrl()+ ApiUrls.personalProfitPath;
        final RequestParams params = new RequestParams(url);
        //添加自定义请求头部
        params.addHeader("sppid", RequestSigner.signRequest(centerProfitRequest));
        //添加json字符串,记得设置请求头
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonstring);
        NetRequestUtil.getInstance().post(getActivity(), params ,new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    CenterProfitResponse info = gson.fromJson(result, CenterProfitResponse.class);
                    // On ret_code 1, the reward dialog opens with the profit amount and
                    // multiplier. applyProfit runs immediately afterwards, without waiting for the
                    // dialog callback, so the spot is reset while the dialog is still showing.
                    if(info != null && info.getRet_code() == 1){
                        AppNavigator.getInstance().showOptionDialog(getActivity(),true,info.getProfit()+"",
                                info.getMultiple(),new CoinRewardDialog.RewardCallback(){
                                    @Override
                                    public void onSuccess(boolean isReward) {
                                        // If the reward option is chosen, ctype and dpfid are sent
                                        // with the profit and multiplier joined by an underscore,
                                        // so profit 50 with multiple 2 is sent as "50_2". Closing
                                        // the dialog does nothing here.
                                        if (isReward){
                                            //金币双倍
                                            RewardNetUtils.getInstance().requestRewardDouble(getActivity(),info.getCtype(),info.getDpfid(),
                                                    info.getProfit()+"_"+info.getMultiple());
                                        }
                                    }
                                    @Override
                                    public void onClose() {
                                    }
                                });
                        applyProfit(site,info);
                    }else {
                        Log.e(TAG, "提现onSuccess: "+info.getMsg_desc());
                    }
                } catch (Exception e) {
                    // Parsing failures, and any exception thrown while showing the dialog or
                    // updating the spot, end here and are only logged.
                    Log.e(TAG, "Response解析失败");
                }
            }
            @Override
            public void onFinished() { }
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) { Log.e(TAG, "onError: ==========================" + ex.getMessage());
            }
        });
    }

    /**
     * 绑定领取收益的UI
     * @param site
     * @param info
     */
    private void applyProfit(String site, CenterProfitResponse info) {
        // The returned value is discarded; only the next profit, the countdown and the show flag
        // drive the spot update below.
        info.getProfit();
        int nextProfit = info.getNextProfit();
        int countDownSec = info.getCountDownSec();
        int show = info.getShow();
        // Each case first marks its spot disabled, and a spot whose view field is null is skipped.
        // Only a zero countdown or a finished timer re-enables it, so when show is not 1 the spot
        // is hidden and stays disabled.
        switch (site) {
            case "1":
                if (tv_timing_site1 != null) {
                    site1Enabled = false;
                    // With show equal to 1, the spot stays visible with the next reward amount and
                    // a fresh countdown. Unlike renderGolds, no new bounce animation is started
                    // here, so any animation already running simply continues.
                    if (show == 1){
                        tv_timing_site1.setVisibility(View.VISIBLE);
                        tv_timing_site1.setCoinNum(nextProfit);
                        if (site1Timer != null){
                            site1Timer.cancel();
                        }
                        if (countDownSec>0) {
                            site1Timer = new CountDownTimer(countDownSec * 1000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    tv_timing_site1.setTipContent(formatTime(millisUntilFinished / 1000));
                                }
                                public void onFinish() {
                                    site1Enabled = true;
                                    tv_timing_site1.setTipContent(null);
                                }
                            }.start();
                        }else {
                            site1Enabled = true;
                            tv_timing_site1.setTipContent(null);
                        }
                    }else {
                        tv_timing_site1.setVisibility(View.GONE);
                    }
                }
                break;
            case "2":
                if (tv_timing_site2 != null) {
                    site2Enabled = false;
                    if (show == 1){
                        tv_timing_site2.setVisibility(View.VISIBLE);
                        tv_timing_site2.setCoinNum(nextProfit);
                        if (site2Timer != null){
                            site2Timer.cancel();
                        }
                        if (countDownSec>0) {
                            site2Timer = new CountDownTimer(countDownSec * 1000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    tv_timing_site2.setTipContent(formatTime(millisUntilFinished / 1000));
                                }
                                public void onFinish() {
                                    site2Enabled = true;
                                    tv_timing_site2.setTipContent(null);
                                }
                            }.start();
                        }else {
                            site2Enabled = true;
                            tv_timing_site2.setTipContent(null);
                        }
                    }else {
                        tv_timing_site2.setVisibility(View.GONE);
                    }
                }
                break;
            case "3":
                if (tv_timing_site3 != null) {
                    site3Enabled = false;
                    if (show == 1){
                        tv_timing_site3.setVisibility(View.VISIBLE);
                        tv_timing_site3.setCoinNum(nextProfit);
                        if (site3Timer != null){
                            site3Timer.cancel();
                        }
                        if (countDownSec>0) {
                            site3Timer = new CountDownTimer(countDownSec * 1000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    tv_timing_site3.setTipContent(formatTime(millisUntilFinished / 1000));
                                }
                                public void onFinish() {
                                    site3Enabled = true;
                                    tv_timing_site3.setTipContent(null);
                                }
                            }.start();
                        }else {
                            site3Enabled = true;
                            tv_timing_site3.setTipContent(null);
                        }
                    }else {
                        tv_timing_site3.setVisibility(View.GONE);
                    }
                }
                break;
            case "4":
                if (tv_timing_site4 != null) {
                    site4Enabled = false;
                    if (show == 1){
                        tv_timing_site4.setVisibility(View.VISIBLE);
                        tv_timing_site4.setCoinNum(nextProfit);
                        if (site4Timer != null){
                            site4Timer.cancel();
                        }
                        if (countDownSec>0) {
                            site4Timer = new CountDownTimer(countDownSec * 1000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    tv_timing_site4.setTipContent(formatTime(millisUntilFinished / 1000));
                                }
                                public void onFinish() {
                                    site4Enabled = true;
                                    tv_timing_site4.setTipContent(null);
                                }
                            }.start();
                        }else {
                            site4Enabled = true;
                            tv_timing_site4.setTipContent(null);
                        }
                    }else {
                        tv_timing_site4.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }


    /**
     * 开启定时领金币出现动画
     */
    private void startBounceAnimation(View view,int top) {
        // Builds a two-stage animation: a scale pulse on both axes, followed by a vertical bob
        // that repeats forever.
        AnimatorSet animatorSet = new AnimatorSet();
        // 放大动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
        int min = 5000;// 最小时间5000毫秒
        int max = 3000;// 最大时间8000毫秒
        Random random = new Random();
        // nextInt(3000) returns 0 to 2999, so adding 5000 gives a bob period of 5000 to 7999 ms.
        // Each spot draws its own period, so the four spots drift out of step over time.
        int duration = random.nextInt(max) + min;
        // 设置动画时长为 0 秒
        scaleXAnim.setDuration(0);
        scaleYAnim.setDuration(0);
        // The values are translation offsets from the layout position. With a captured top of 200
        // px, the view moves between 200 px and 200 px plus 10 dp below where layout placed it,
        // and each cycle lasts the random duration.
        ObjectAnimator moveYAnim = ObjectAnimator.ofFloat(view, "translationY", top, top+DensityUtil.dpToPx(10f),top);
        moveYAnim.setDuration(duration);
        // 不重复
        scaleXAnim.setRepeatCount(0);
        scaleYAnim.setRepeatCount(0);
        // 无限循环动画
        moveYAnim.setRepeatCount(ValueAnimator.INFINITE);
        // 在前一个动画执行完毕后再执行移动动画
        animatorSet.play(scaleXAnim)
                .with(scaleYAnim)
                .before(moveYAnim);
        // The set is kept so onDestroyView can cancel it, and nothing else removes it, because the
        // bob never ends on its own.
        bounceAnimators.add(animatorSet);
        animatorSet.start();
    }

    /**
     * The argument is in whole seconds, because both callers divide millisUntilFinished by 1000.
     * For example, 3725 splits into 62 minutes and 5 seconds, then into 1 hour and 2 minutes,
     * giving "01:02:05". A value such as 45 skips both splits and gives "00:00:45". Hours are not
     * capped, so 360000 prints as "100:00:00".
     */
    private String formatTime(long millis){
        long minute = 0;
        long hour = 0;
        long second = millis;
        // Seconds are split into minutes at 60 or above, and minutes into hours at 60 or above.
        if (second>=60){
            minute = second/60;
            second = second%60;
        }
        if (minute>=60){
            hour = minute/60;
            minute = minute%60;
        }
        StringBuffer sb = new StringBuffer();
        //拼装时间字符串
        sb.append(String.format("%02d",hour)).append(":")
                .append(String.format("%02d",minute)).append(":")
                .append(String.format("%02d",second));
        return sb.toString();
    }
}
