/*
 * Shows a task-center screen made of a sign-in calendar, a daily task list, a coin balance and a
 * new-user red-bag icon, all filled from three JSON POST requests. doViewCreated sets up the
 * adapters and the reminder toggle, then loadAll sends loadSignInfo, loadDailyTasks and
 * loadNewUserRewardInfo, and each response updates only its own views. loadAll runs again on
 * pull-to-refresh, when the fragment is shown after being hidden, and when an enabled FlagHolder
 * event arrives while the fragment is registered on EventBus between onStart and onDestroy.
 * bindSignInfo stores two preference values that the double-reward click later reads, so that
 * click sends empty strings until a sign-info response has been bound.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.TaskListRecyclerAdapter;
import com.zalvabex.chaosu.adapter.TaskSignRecyclerAdapter;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.RewardNetUtils;
import com.zalvabex.chaosu.net.request.BaseRequestData;
import com.zalvabex.chaosu.net.response.NewHandRewardInfoResponse;
import com.zalvabex.chaosu.net.response.TaskInfoResponse;
import com.zalvabex.chaosu.net.response.TaskSignInfoResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.util.LogUtils;
import app.util.PrefsHelper;
import app.config.ApiUrls;
import app.stats.FlagHolder;
import app.nav.ActivityNavigator;
import app.util.AppNavigator;
import app.util.CalendarHelper;
import app.util.RequestSigner;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

import io.reactivex.functions.Consumer;

/**
 * 任务中心
 */
public class TaskCenterFragment extends BaseFragment {

    /**
     * Tag for the LogUtils and Log calls here; the new-user reward response is logged under "info"
     * instead.
     */
    public String TAG = "TaskCenterFragment";

    /**
     * Both the sign-info and task-list callbacks call finishRefresh in onFinished, so the spinner
     * stops when the first of the two requests ends, whether it failed or succeeded.
     */
    @BindView(R.id.srl_task)
    public SmartRefreshLayout srl_task;

    @BindView(R.id.tv_go_withdraw)
    public TextView tv_go_withdraw;
    @BindView(R.id.tv_gold_num)
    public TextView tv_gold_num;
    @BindView(R.id.tv_gold_to_money)
    public TextView tv_gold_to_money;
    @BindView(R.id.tv_sign_continue_day)
    public TextView tv_sign_continue_day;
    @BindView(R.id.img_notice_toggle)
    public ImageView img_notice_toggle;
    @BindView(R.id.tv_sign_tip_tomorrow)
    public TextView tv_sign_tip_tomorrow;

    /**
     * Seven-column grid of sign-in days, fed by the signdata list of the sign-info response.
     */
    @BindView(R.id.rc_sign_list)
    public RecyclerView rc_sign_list;
    /**
     * Created with null data in initViews and replaced as a whole by setNewInstance on each
     * successful sign-info load.
     */
    public TaskSignRecyclerAdapter signAdapter;

    @BindView(R.id.tv_sign_double)
    public TextView tv_sign_double;

    /**
     * Vertical list of daily tasks, fed by the tasks list of the task-info response.
     */
    @BindView(R.id.rc_task_list)
    public RecyclerView rc_task_list;
    /**
     * Created with null data in initViews and replaced as a whole on each successful task-info
     * load.
     */
    public TaskListRecyclerAdapter taskAdapter;

    /**
     * Floating hint over the sign/double button; bindSignInfo hides it first and shows it only
     * when doubling is offered and the tip text is non-empty.
     */
    @BindView(R.id.tv_double_tip)
    public TextView tv_double_tip;

    /**
     * Exactly one of ll_sign_login and ll_sign_unLogin is visible at a time; updateLoginViews
     * chooses which from the SP_IS_WX_LOGIN preference.
     */
    @BindView(R.id.ll_sign_login)
    public LinearLayout ll_sign_login;
    @BindView(R.id.ll_sign_unLogin)
    public LinearLayout ll_sign_unLogin;

    /**
     * Animated icon that is visible only while the new-user reward response reports isNewUserRed
     * == 1.
     */
    @BindView(R.id.img_task_red_bag)
    public ImageView img_task_red_bag;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_task_center_layout, container, false);
    }

    /**
     * 视图创建后的实现,顾名思义
     */
    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        // initViews must come before loadAll, because the response handlers write into signAdapter
        // and taskAdapter, which would still be null otherwise.
        initViews(view);
        loadAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The isRegistered check keeps this safe when onDestroy runs without a matching
            // registration.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "eventUnRegister===" + e.toString());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment turns visible, so returning to this tab after a show/hide
        // transaction refreshes coins, sign state and tasks.
        if (!hidden) {
            loadAll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The guard avoids registering twice when onStart repeats, which EventBus rejects with
            // an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "eventRegister===" + e.toString());
        }
    }

    /**
     * Being sticky, the last posted FlagHolder is delivered as soon as onStart registers, so a
     * flag posted while the fragment was stopped still triggers a reload; a flag with enabled
     * false does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTaskStatusChangeEvent(FlagHolder flagHolder) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (flagHolder.enabled) {
                updateLoginViews();
                //加载数据
                loadAll();
            }
        }
    }

    /**
     * The three requests are sent one after another without waiting, so their responses can arrive
     * in any order.
     */
    private void loadAll() {
        //签到信息
        loadSignInfo();
        //日常任务列表
        loadDailyTasks();
        //新手红包状态
        loadNewUserRewardInfo(getActivity());
    }

    /**
     * Sends a default BaseRequestData as the JSON body, with the RequestSigner result for that
     * same object in the "sppid" header; views change only when the response parses and ret_code
     * is 1.
     */
    private void loadSignInfo() {
        BaseRequestData requestData = new BaseRequestData();
        Gson gson = new Gson();
        String bodyData = gson.toJson(requestData);
        RequestParams params = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.taskSignInfoPath);
        params.addHeader("sppid", RequestSigner.signRequest(requestData, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(bodyData);
        LogUtils.debug(TAG, "loadSignInfo " + bodyData);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable throwable, boolean b) {
                LogUtils.debug(TAG, "loadSignInfo onFailed " + throwable.getMessage());
            }

            @Override
            public void onFinished() {
                // Running in onFinished means the refresh spinner stops on failure as well as on
                // success.
                srl_task.finishRefresh();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.debug(TAG, "loadSignInfo onSuccess " + s);
                try {
                    TaskSignInfoResponse taskSignRecordResponse = gson.fromJson(s, TaskSignInfoResponse.class);
                    if (taskSignRecordResponse != null && taskSignRecordResponse.getRet_code() == 1) {
                        // The header views are bound before the grid gets the new day list; both
                        // come from the same response.
                        bindSignInfo(taskSignRecordResponse);
                        signAdapter.setNewInstance(taskSignRecordResponse.getSigndata());
                    }
                } catch (Exception e) {
                    // A malformed body lands here and leaves the previous sign state on screen.
                    LogUtils.error(TAG, e.getMessage());
                }
            }
        });
    }

    private void initViews(View view) {
        // Only pull-down refresh is used; there is no paging.
        srl_task.setEnableLoadMore(false);

        srl_task.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAll();
            }
        });

        //签到日历列表
        rc_sign_list.setLayoutManager(new GridLayoutManager(getContext(), 7));
        signAdapter = new TaskSignRecyclerAdapter(R.layout.item_sign_daily_layout, null);
        rc_sign_list.setAdapter(signAdapter);
        signAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //点击暂不处理
            }
        });

        //日常任务列表
        rc_task_list.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new TaskListRecyclerAdapter(R.layout.item_task_daily_layout, null);
        rc_task_list.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //点击暂不处理
            }
        });

        // Uses the same title, app name plus "签到", that CalendarPermissionCallback later uses to
        // add and delete reminder events.
        CalendarHelper.checkEvent(getContext(), getResources().getString(R.string.app_name) + "签到");
        // Restores the last stored reminder state (default false) so the toggle's selected look
        // matches it on entry.
        calendarNoticeOn = PrefsHelper.get(getContext(), "SP_SIGN_CALENDAR_NOTICE", false);
        img_notice_toggle.setSelected(calendarNoticeOn);

        // Loads the drawable as an animated GIF into the red-bag icon.
        Glide.with(getContext()).asGif().load(R.drawable.icon_nh_red_bag).into(img_task_red_bag);

        //登录还是未登录
        updateLoginViews();
    }

    /**
     * Sets the sign/double button, its tip and two text lines from the response; it runs on the
     * main-thread success callback.
     */
    private void bindSignInfo(TaskSignInfoResponse signInfoResponse) {
        String douTransmit = signInfoResponse.getTranParam();
        String douDpfid = signInfoResponse.getDpfid();
        if (getContext() != null) {
            // These two values are what the tv_sign_double click sends; when the fragment is
            // detached they are not saved and the click reuses earlier values.
            PrefsHelper.put(getContext(), "SP_SIGN_DOUBLE_DPFID", douDpfid);
            PrefsHelper.put(getContext(), "SP_SIGN_DOUBLE_TRANSMIT", douTransmit);
        }

        String doubleTip = signInfoResponse.getMultipleTip();
        // Hidden first so the tip stays hidden in every branch except the doubling one.
        tv_double_tip.setVisibility(View.INVISIBLE);

        List<TaskSignInfoResponse.SignInfo> signInfos = signInfoResponse.getSigndata();
        int signDay = signInfoResponse.getForsignDay();
        // Requires at least forsignDay entries so the index below stays inside the list.
        if (signInfos != null && !signInfos.isEmpty() && signInfos.size() >= signDay) {
            // 是否签到
            TaskSignInfoResponse.SignInfo signInfo;
            if (signDay > 0) {
                // Picks the entry for the latest counted day; for example forsignDay 3 reads index
                // 2, and forsignDay 0 reads index 0, the first day.
                signInfo = signInfos.get(signDay - 1);
            } else {
                signInfo = signInfos.get(signDay);
            }
            // Made visible again here because an earlier bind may have set it to GONE.
            tv_sign_double.setVisibility(View.VISIBLE);
            // isSign == 2 offers signing; otherwise the button offers doubling only when getDouble
            // is 0 and isDouble is 1, and is hidden in every other case.
            if (signInfo.getIsSign() == 2) {
                // 可点
                tv_sign_double.setClickable(true);
                tv_sign_double.setBackgroundResource(R.drawable.shape_bg_red_21);
                tv_sign_double.setTextColor(getResources().getColor(R.color.white));
                tv_sign_double.setText("签到");
            } else {
                // 是否翻倍
                if (signInfo.getGetDouble() == 0 && signInfo.getIsDouble() == 1) {
                    //签到且未被翻倍
                    // 可点
                    tv_sign_double.setClickable(true);
                    tv_sign_double.setBackgroundResource(R.drawable.shape_bg_red_21);
                    tv_sign_double.setTextColor(getResources().getColor(R.color.white));
                    tv_sign_double.setText("翻倍");
                    if (!TextUtils.isEmpty(doubleTip)) {
                        //浮层
                        tv_double_tip.setVisibility(View.VISIBLE);
                        tv_double_tip.setText(doubleTip);
                    } else {
                        tv_double_tip.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //已翻倍或不可翻倍
                    // 不可点,隐藏
                    tv_sign_double.setVisibility(View.GONE);
                }
            }
        }

        //第2天会多收益xx金币  tv_sign_tip_tomorrow
        String tomorrowTip = getString(R.string.sign_tomorrow_sign_tip, String.valueOf(signInfoResponse.getTomorrowProfit()));
        // fromHtml renders any markup in the string resource after tomorrowProfit has been
        // inserted as text.
        tv_sign_tip_tomorrow.setText(Html.fromHtml(tomorrowTip));

        //已连续签到xx天  tv_sign_continue_day
        tv_sign_continue_day.setText(getString(R.string.sign_continue_tip, signInfoResponse.getForsignDay()));
    }

    /**
     * Uses the same request shape as loadSignInfo but a different path; on ret_code 1 it shows the
     * coin balance, its cash estimate and the task list.
     */
    private void loadDailyTasks() {
        BaseRequestData requestData = new BaseRequestData();
        Gson gson = new Gson();
        String bodyData = gson.toJson(requestData);
        RequestParams params = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.taskInfoPath);
        params.addHeader("sppid", RequestSigner.signRequest(requestData, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(bodyData);
        LogUtils.debug(TAG, "loadDailyTaskList " + bodyData);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable throwable, boolean b) {
                LogUtils.debug(TAG, "loadDailyTaskList onFailed " + throwable.getMessage());
            }

            @Override
            public void onFinished() {
                // Stops the shared refresh spinner whichever way the request ended.
                srl_task.finishRefresh();
                LogUtils.debug(TAG, "loadDailyTaskList onFinished ");
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.debug(TAG, "loadDailyTaskList onSuccess " + s);
                try {
                    TaskInfoResponse taskListResponse = gson.fromJson(s, TaskInfoResponse.class);
                    if (taskListResponse != null && taskListResponse.getRet_code() == 1) {
                        long myGoldCoin = taskListResponse.getPoint();
                        String exchangeRate = taskListResponse.getAmount();

                        tv_gold_num.setText(String.valueOf(myGoldCoin));
                        // For example, point 1200 and amount "0.12" show as "1200" and "约0.12元".
                        tv_gold_to_money.setText("约" + exchangeRate + "元");

                        taskAdapter.setNewInstance(taskListResponse.getTasks());
                    }
                } catch (Exception e) {
                    // A malformed body is logged and the previous balance and tasks remain.
                    LogUtils.error(TAG, e.getMessage());
                }
            }
        });
    }

    private void updateLoginViews() {
        if (getContext() != null) {
            // Defaults to not logged in when the preference has never been written.
            boolean isLogin = PrefsHelper.get(getContext(), "SP_IS_WX_LOGIN", false);
            if (!isLogin) {
                ll_sign_unLogin.setVisibility(View.VISIBLE);
                ll_sign_login.setVisibility(View.GONE);
            } else {
                ll_sign_unLogin.setVisibility(View.GONE);
                ll_sign_login.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same request shape as the other loaders, but this call passes the activity to the post
     * overload; when called from loadAll it receives getActivity(), which may be null after
     * detach.
     */
    public void loadNewUserRewardInfo(Activity activity) {
        BaseRequestData requestData = new BaseRequestData();
        Gson gson = new Gson();
        String bodyData = gson.toJson(requestData);
        RequestParams params2 = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.newInfoPath);
        params2.addHeader("sppid", RequestSigner.signRequest(requestData, null));
        params2.setBodyContentType("application/json");
        params2.setBodyContent(bodyData);

        NetRequestUtil.getInstance().post(activity, params2, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("info", "NEW_HAND_REWARD_INFO=" + result);
                NewHandRewardInfoResponse appRewardInfoResponse = gson.fromJson(result, NewHandRewardInfoResponse.class);
                if (appRewardInfoResponse != null && appRewardInfoResponse.getRet_code() == 1) {
                    // Only a ret_code 1 response changes the icon; otherwise it keeps its current
                    // visibility.
                    if (appRewardInfoResponse.getIsNewUserRed() == 1) {
                        img_task_red_bag.setVisibility(View.VISIBLE);
                    } else {
                        img_task_red_bag.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * One handler for every bound click; the binding class forwards each listed id here and the
     * switch chooses by view id.
     */
    @OnClick({R.id.img_task_red_bag, R.id.tv_sign_login, R.id.tv_sign_login_tip, R.id.tv_go_withdraw, R.id.tv_sign_double, R.id.img_notice_toggle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_task_red_bag:
                //新手红包
                RewardNetUtils.getInstance().loadNewHandReward(getActivity());
                break;

            // Both login entries open the same dialog and differ only in the entrance value, "2"
            // here and "3" below.
            case R.id.tv_sign_login:
                //去登录
                AppNavigator.getInstance().showTipDialog(getActivity(), "WechatShow",
                        "entrance", "2");
                break;
            case R.id.tv_sign_login_tip:
                //去登录
                AppNavigator.getInstance().showTipDialog(getActivity(), "WechatShow",
                        "entrance", "3");
                break;

            case R.id.tv_go_withdraw:
                ActivityNavigator.openWithdraw(getActivity());
                break;

            case R.id.tv_sign_double:
                //翻倍入口
                String signDPFid = PrefsHelper.get(getContext(), "SP_SIGN_DOUBLE_DPFID", "");
                String signTransmit = PrefsHelper.get(getContext(), "SP_SIGN_DOUBLE_TRANSMIT", "");
                RewardNetUtils.getInstance().requestRewardDouble(getActivity(),
                        "sign", signDPFid, signTransmit);
                break;
            case R.id.img_notice_toggle:
                //日历设置
                addDisposable(new RxPermissions(this)
                        .request(Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR)
                        .subscribe(new CalendarPermissionCallback()));
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the SP_SIGN_CALENDAR_NOTICE preference; set in initViews and re-read at the start of
     * each granted callback.
     */
    public boolean calendarNoticeOn;

    /**
     * Toggles the sign-in reminders: when reminders are stored as off it adds events, when on it
     * deletes them; a denied result changes nothing.
     */
    public class CalendarPermissionCallback implements Consumer<Boolean> {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void accept(Boolean b) throws Exception {
            // b is true only when every requested permission was granted.
            if(b) {
                //设置通知
                calendarNoticeOn = PrefsHelper.get(getContext(), "SP_SIGN_CALENDAR_NOTICE", false);
                if (!calendarNoticeOn) {
                    boolean calendarResultTag = false;
                    // Adds ten events titled app name plus "签到", with remind times from
                    // getRemindTime(1) through getRemindTime(10).
                    for (int i = 0; i < 10; i++) {
                        calendarResultTag = CalendarHelper.addEvent(getContext(),
                                getResources().getString(R.string.app_name) + "签到",
                                "", CalendarHelper.getRemindTime(i + 1), 0);
                    }
                    // The stored flag and the toggle take the result of the last addEvent call,
                    // the one for getRemindTime(10).
                    PrefsHelper.put(getContext(), "SP_SIGN_CALENDAR_NOTICE", calendarResultTag);
                    img_notice_toggle.setSelected(calendarResultTag);
                } else {
                    // Deletes by the same title used when adding, then clears the stored flag and
                    // the toggle.
                    CalendarHelper.deleteEvent(getContext(), getResources().getString(R.string.app_name) + "签到");
                    PrefsHelper.put(getContext(), "SP_SIGN_CALENDAR_NOTICE", false);
                    img_notice_toggle.setSelected(false);
                }
            }
        }
    }

}
