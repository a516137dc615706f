/*
 * Runs the home cleaning screen. It starts a rubbish scan through an AppRubbishViewModel shared
 * with the activity, shows scan progress and the total size, and offers a one-key button plus a
 * grid of entries and a list of tools that open other screens. A scan starts 500 ms after the view
 * is created, or after a true value on the RxBus "scan_start_file" channel, but only when the
 * storage permissions are held; without WRITE_EXTERNAL_STORAGE the screen shows a randomly drawn
 * size kept in preferences and a separate no-permission button. scanFinished is cleared when a
 * scan starts and set when group data arrives, and it gates the per-app progress text. EventBus
 * events start the extra APK and residue scans and update the entry results, and both the RxBus
 * subscription and the EventBus registration are released in onDestroy.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.MainEntryAdapter;
import com.zalvabex.chaosu.adapter.MainToolsAdapter;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.AppRubbishViewModel;
import com.zalvabex.chaosu.rubbish.entity.MainEntryBean;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.ui.activity.AnimationActivity;
import com.zalvabex.chaosu.ui.activity.AppsDeleteActivity;
import com.zalvabex.chaosu.ui.activity.ChatCleanActivity;
import com.zalvabex.chaosu.ui.activity.CleanActivity;
import com.zalvabex.chaosu.ui.activity.CoolingActivity;
import com.zalvabex.chaosu.ui.activity.NetOptimizeActivity;
import com.zalvabex.chaosu.ui.activity.ShortVideoCleanActivity;
import com.zalvabex.chaosu.widgets.DividerItemDecoration;

import app.util.PrefsHelper;
import app.util.TimeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.ui.slimming.detail.ItemClickCallback;
import app.nav.ActivityNavigator;
import app.stats.StatsBuilder;
import app.stats.TimedEvent;
import app.core.RubbishFragmentNavigator;
import app.util.AppIconLoader;
import org.greenrobot.eventbus.EventBus;
import app.util.CleanFragmentTask;
import app.util.AppUtil;
import app.util.FileSizeUtil;
import app.common.base.util.HandlerUtils;
import app.util.MessageEvent;
import app.common.base.util.permission.PermissionUtils;
import app.util.RandomUtil;
import app.util.rxbus.RxBus;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 清理
 */
public class CleanFragment extends BaseFragment {

    /**
     * As a ViewStub, the first setVisibility(VISIBLE) inflates the guide. Later setVisibility
     * calls on the stub are applied to the inflated view.
     */
    @BindView(R.id.fv_guide)
    public ViewStub mFingerGuideVs;
    @BindView(R.id.tv_one_key_clean)
    public TextView mTvOneKeyClean;

    @BindView(R.id.tv_one_key_clean_not_permission)
    public TextView mTvOneKeyCleanNotPermission;
    @BindView(R.id.tv_rubbish_size)
    public TextView mTvRubbishSize;

    @BindView(R.id.wave_view)
    public LottieAnimationView mLottieAnimationView;
    @BindView(R.id.tv_rubbish_detail)
    public TextView mTvRubbishDetail;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_protect)
    public TextView tvProtect;
    @BindView(R.id.recyclerView_tools)
    public RecyclerView mRecyclerViewTools;

    /**
     * False while a scan runs. The per-app observer writes scanning text only while it is false,
     * and the group-data observer sets it to true.
     */
    public boolean scanFinished = false;
    public boolean autoCleanPending = false; //一键清理的标识

    public AppRubbishViewModel rubbishViewModel;

    /**
     * Cached from preferences in doViewCreated. While it is false, the finger guide appears after
     * the result button animates in; the first one-key clean sets it, and the preference, to true.
     */
    public boolean hasUsedOneKeyClean;

    public MainEntryAdapter mainEntryAdapter;
    public MainToolsAdapter mainToolsAdapter;

    /**
     * Together with pendingNoPermissionClean, this lets onResume refresh the no-permission size
     * once after returning from the screen opened by onOneKeyNotPermissionClick.
     */
    public boolean paused = false;
    /**
     * Kept so onDestroy can unregister it from RxBus under the same channel name.
     */
    public io.reactivex.Observable<Object> scanStartSubscription;
    public boolean pendingNoPermissionClean = false;

    @Override
    public void doViewCreated(View savedInstanceState) {

        scanStartSubscription = RxBus.getInstance().register("scan_start_file");
        scanStartSubscription.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) {
                if(obj != null) {
                    // Values on this channel must be Boolean, because the unboxing cast throws for
                    // any other type. Null values are skipped above.
                    boolean booleanObj = (boolean) obj;
                    Log.e("LJQ", "booleanObj:" + booleanObj);
                    if (booleanObj) {
                        startDelayedScan();
                    }else {
                        refreshNoPermissionState();
                    }
                }
            }
        });
        // The ViewModel is shared with the activity, and the observers are tied to this
        // fragment's view lifecycle.
        rubbishViewModel = ViewModelProviders.of(getActivity()).get(AppRubbishViewModel.class);
        hasUsedOneKeyClean = PrefsHelper.get(getContext(), "sp_key_has_used_one_key_clean", false);
        rubbishViewModel.pakageSizeData.observe(getViewLifecycleOwner(), pakageSizeData);
        rubbishViewModel.rubbishGroupData.observe(getViewLifecycleOwner(), rubbishGroupDataObserver);
        rubbishViewModel.appRubbishInfoMutableLiveData.observe(getViewLifecycleOwner(), appRubbishInfoMutableLiveData);
        // Runs on every view creation: the scan is queued if permission is held, and the
        // no-permission state either draws a new size or hides the no-permission button and the
        // guide.
        startDelayedScan();
        refreshNoPermissionState();

        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieAnimationView.playAnimation();
        initEntryRecycler();
        initToolsRecycler();
    }

    /**
     * A single shared instance, so removeCallbacks in startOneKeyClean and onDestroy can cancel a
     * pending post of this same object.
     */
    public Runnable oneKeyCleanRunnable = new StartScanRunnable();

    private void initEntryRecycler() {
        // Two-column grid. The item animator is removed below, so entry updates from onEntryResult
        // redraw in place without the change animation.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mainEntryAdapter = new MainEntryAdapter(getContext(), R.layout.item_main_entry);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.main_item_margin)));
        mRecyclerView.setAdapter(mainEntryAdapter);
        mRecyclerView.setItemAnimator(null);
        mainEntryAdapter.setItemClickListener(new MainEntryClickListener());
    }

    private void initToolsRecycler() {
        mainToolsAdapter = new MainToolsAdapter(requireContext(), R.layout.item_main_tools);

        mRecyclerViewTools.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerViewTools.setAdapter(mainToolsAdapter);
        mainToolsAdapter.setItemClickListener(new MainToolsClickListener());
        // The tools list shows the number of installed apps reported by AppIconLoader.
        List<?> apps = AppIconLoader.getInstalledApps(requireContext());
        mainToolsAdapter.onCountChanged(apps.size());
        String firstInstallTime = AppUtil.getFirstInstallTime();
        // Long.parseLong throws NumberFormatException if the stored first-install time is null or
        // not numeric.
        long installTimestamp = Long.parseLong(firstInstallTime);
        // Whole days since install plus one, so the install day counts as day 1. For example, 36
        // hours gives 129,600,000 / 86,400,000 = 1, which shows 2.
        int days = (int) ((System.currentTimeMillis() - installTimestamp) / AppUtil.DAY_MILLIS) + 1;
        Spanned protectText = Html.fromHtml(getString(R.string.clean_protect_days, days));
        tvProtect.setText(protectText);
    }

    /**
     * 判断一天是否超时了
     */
    private boolean isAutoWidgetDue() {
        long autoWidgetTime = PrefsHelper.get(getContext(), "sp_key_auto_widget_time", 0L);
        return !TimeUtils.isToday(autoWidgetTime);
    }

    private void startDelayedScan() {
        // The runnable is posted only when both storage permissions are granted.
        // With either missing, nothing is started here.
        if (PermissionUtils.hasPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Log.e("LJQ", "startTask: " );
            HandlerUtils.postDelayed(oneKeyCleanRunnable,500);
        }
    }

    private void refreshNoPermissionState() {
        // Without permission, a size is drawn: between 100,000,000 and 500,000,000 when nothing is
        // stored, otherwise between half the stored value and the stored value, and the draw is
        // then stored. For example, a stored 300,000,000 gives a draw from 150,000,000 to
        // 300,000,000. If the stored value is 1, the range is 0 to 1; a stored 0 is treated as
        // nothing stored, so the next draw uses the wide range again.
        if(!hasStoragePermission()){
            long cleanedSizeThisTime ;
            long lastDeletedCacheTotalSize = PrefsHelper.get(getContext(), "not_permisson_clean_size", 0L);
            if (lastDeletedCacheTotalSize == 0) {
                cleanedSizeThisTime = RandomUtil.randomLong(100_000_000, 500_000_000);
            } else {
                cleanedSizeThisTime = RandomUtil.randomLong(lastDeletedCacheTotalSize / 2, lastDeletedCacheTotalSize);
            }
            // This static value is what onOneKeyNotPermissionClick hands on to
            // CleanActivity.cleanedSize.
            AppRubbishViewModel.fileSize = cleanedSizeThisTime;
            mTvRubbishSize.setText(FileSizeUtil.formatSize(cleanedSizeThisTime));
            mFingerGuideVs.setVisibility(View.VISIBLE);
            PrefsHelper.put(getContext(), "not_permisson_clean_size", cleanedSizeThisTime);
        }else {
            // With permission, only the no-permission button and the guide are hidden; the one-key
            // button's state is left to the scan observers.
            mTvOneKeyCleanNotPermission.setVisibility(View.GONE);
            mFingerGuideVs.setVisibility(View.GONE);
        }
    }

    public class StartScanRunnable implements Runnable {

        @Override
        public void run() {
            // isRemoving skips a post that fires after the fragment has started leaving.
            // startOneKeyClean also requires the bound button view.
            if (!isRemoving()) {
                startOneKeyClean();
            }
        }
    }

    private Observer<String> pakageSizeData = new Observer<String>() {
        @Override
        public void onChanged(String size) {
            // The null check skips updates while the view field is not bound.
            if (mTvRubbishSize != null) {
                mTvRubbishSize.setVisibility(View.VISIBLE);
                mTvRubbishSize.setText(size);
            }
        }
    };
    private Observer<List<RubbishGroupData>> rubbishGroupDataObserver = new Observer<List<RubbishGroupData>>() {
        @Override
        public void onChanged(List<RubbishGroupData> rubbishGroupData) {

            // Group data is ignored without permission, so scanFinished stays false and the
            // no-permission view stays in place.
            if (hasStoragePermission()) {
                scanFinished = true;
                // With a zero package size, the button shows the scan text, which onOneKeyClick
                // compares to choose between a permission request plus rescan and opening the
                // rubbish screen. A non-zero size shows the clean text and the detail link
                // instead.
                if(rubbishViewModel.getPackagesize() == 0){
                    mTvRubbishDetail.setVisibility(View.INVISIBLE);
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvOneKeyCleanNotPermission.setVisibility(View.GONE);
                    mTvRubbishSize.setText(hasStoragePermission() ? "清理完成" : "缺乏权限");
                    mTvOneKeyClean.setText(getResources().getString(R.string.clean_one_key_scan));
                }else {
                    mTvOneKeyClean.setText(getString(R.string.clean_one_key_clean));
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvOneKeyCleanNotPermission.setVisibility(View.GONE);
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getResources().getString(R.string.clean_cleaner_detail));
                }

                // The button grows from zero scale over 300 ms. The finger guide appears only when
                // the animation ends, and only for users who have not used one-key clean.
                mTvOneKeyClean.setScaleX(0);
                mTvOneKeyClean.setScaleY(0);
                ViewCompat.animate(mTvOneKeyClean)
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {

                            @Override public void onAnimationStart(View view) {

                            }

                            @Override public void onAnimationEnd(View view) {
                                if (!hasUsedOneKeyClean && mFingerGuideVs != null) {
                                    mFingerGuideVs.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override public void onAnimationCancel(View view) {

                            }
                        })
                        .start();
            }
        }


    };
    private Observer<AppRubbishInfo> appRubbishInfoMutableLiveData = new Observer<AppRubbishInfo>() {
        @Override
        public void onChanged(AppRubbishInfo appRubbishInfo) {
            // Once scanFinished is set, later per-app updates leave the result text in the detail
            // view untouched.
            if (!scanFinished) {
                mTvRubbishDetail.setVisibility(View.VISIBLE);
                mTvRubbishDetail.setText(getResources().getString(R.string.clean_cleaner_scanning, appRubbishInfo.appname()));
            }
        }
    };

    /**
     * 请求清理权限
     */
    public void requestDeepCleanPermission() {
        addDisposable(new RxPermissions(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new NoOpPermissionConsumer()));
    }



    /**
     * 打开网络优化
     */
    public void openNetworkOptimize() {
        NetOptimizeActivity.start(getActivity());
        StatsBuilder.withPageName("click_main_network_improve").report();
    }

    /**
     * 微信 QQ 清理
     */
    public void requestChatClean(final int type) {

        // The type is forwarded to ChatCleanActivity only after WRITE_EXTERNAL_STORAGE is granted;
        // a refusal opens nothing.
        addDisposable(new RxPermissions(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new ChatCleanPermissionConsumer(type)));
    }



    public void requestShortVideoClean() {
        addDisposable(new RxPermissions(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new ShortVideoPermissionConsumer()));
    }

    public void openAppManager() {
        requireActivity().startActivity(new Intent(requireActivity(), AppsDeleteActivity.class));
        StatsBuilder.withPageName("click_main_software_manage").report();
    }



    public class MainEntryClickListener implements ItemClickCallback<MainEntryBean> {

        @Override
        public void onItemClick(int position, MainEntryBean itemData) {
            // Entries are matched by their title key string, and an unknown key does nothing. The
            // two chat entries pass 2 or 1 as the type to requestChatClean.
            switch (itemData.title) {
                case "key_main_entry_deep_clean":
                    StatsBuilder.withPageName("click_main_deep_clean").report();
                    requestDeepCleanPermission();
                    break;
                case "key_main_entry_qq":
                    StatsBuilder.withPageName("click_main_qq_clean").report();
                    requestChatClean(2);
                    break;
                case "key_main_entry_we_chat":
                    StatsBuilder.withPageName("click_main_wechat_clean").report();
                    requestChatClean(1);
                    break;
                case "key_main_entry_short_video":
                    StatsBuilder.withPageName("key_main_entry_short_video").report();
                    requestShortVideoClean();
                    break;
                case "key_main_entry_speedup":
                    StatsBuilder.withPageName("click_main_phone_speed").report();
                    AnimationActivity.start(getActivity(), false);
                    break;
                case "key_main_entry_cooling":
                    StatsBuilder.withPageName("key_main_entry_cooling").report();
                    CoolingActivity.start(getActivity(), false);
                    break;
            }
        }
    }

    public class MainToolsClickListener implements ItemClickCallback<MainEntryBean> {

        @Override
        public void onItemClick(int position, MainEntryBean itemData) {
            // Tools are matched by the title's string resource id; the chat tool's id and any id
            // not listed take no action.
            switch (itemData.titleRes) {
                case R.string.clean_app_title:
                    openAppManager();
                    break;
                case R.string.clean_qq_cleaner_title:
                    // 微信 等清理
                    break;
                case R.string.clean_network_title:
                    openNetworkOptimize();
                    break;
            }
        }
    }




    /**
     * The no-argument constructor binds the Handler to the looper of the thread that creates the
     * fragment.
     */
    public Handler handler = new Handler();
    /**
     * CleanFragmentTask receives this fragment, so each posted run holds a reference to it until
     * it executes.
     */
    public Runnable refreshRunnable = new CleanFragmentTask(this);


    public class OneKeyCleanPermissionConsumer implements Consumer<Boolean> {
        @Override
        public void accept(Boolean granted) throws Exception {
            // Used by the one-key button when it is in scan mode. A grant starts the scan at once,
            // without the 500 ms delay.
            if (granted) {
                startOneKeyClean();
            }
        }
    }
    public class NoOpPermissionConsumer implements Consumer<Boolean> {
        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
            }
        }
    }
    public class ChatCleanPermissionConsumer implements Consumer<Boolean> {
        /**
         * Holds the chat type passed to requestChatClean, which is forwarded to ChatCleanActivity.
         */
        public final int position;

        public ChatCleanPermissionConsumer(int position) {
            this.position = position;
        }

        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                ChatCleanActivity.start(getActivity(), position);
            }
        }
    }
    public class ShortVideoPermissionConsumer implements Consumer<Boolean> {
        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                ShortVideoCleanActivity.start(getActivity());
            }
        }
    }

    @OnClick(R.id.tv_one_key_clean)
    public void onOneKeyClick() {
        // Both one-key buttons ignore taps while AppIconLoader reports that it is loading.
        if (AppIconLoader.isLoading()) {
            return;
        }

        // The button's displayed text acts as its mode: the scan text, set after an empty result,
        // requests permission and rescans; any other text opens the rubbish fragment.
        if (mTvOneKeyClean.getText().equals(getString(R.string.clean_one_key_scan))) {
            addDisposable(new RxPermissions(this)
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new OneKeyCleanPermissionConsumer()));
            return;
        }

        RubbishFragmentNavigator.getInstance().showRubbishFragment(true);
        // First use is saved to preferences, so the guide is not shown after later scans.
        if (!hasUsedOneKeyClean) {
            hasUsedOneKeyClean = true;
            PrefsHelper.put(getContext(), "sp_key_has_used_one_key_clean", true);
            if (mFingerGuideVs != null) {
                mFingerGuideVs.setVisibility(View.GONE);
            }
        }

        if (isAutoWidgetDue()) {
            autoCleanPending = true;
        }
    }

    @OnClick(R.id.tv_one_key_clean_not_permission)
    public void onOneKeyNotPermissionClick() {
        if (AppIconLoader.isLoading()) {
            return;
        }
        // Marks that onResume must draw a new no-permission size after the clean screen returns;
        // onPause must also have set paused.
        pendingNoPermissionClean = true;
        CleanActivity.cleanedSize = AppRubbishViewModel.fileSize;
        PrefsHelper.put(MyApplication.getInstance(), "sp_key_has_used_one_key_clean", true);
        ActivityNavigator.startCleanActivity(getActivity(), null);
    }

    @OnClick(R.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        // 点击了 清理 进入废品界面
        StatsBuilder.withPageName("click_main_rubbish_detail").report();
        RubbishFragmentNavigator.getInstance().showDetailFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshRunnable is posted on every resume, including the first, with a 500 ms delay.
        handler.postDelayed(refreshRunnable, 500);
        // Only a return from the screen opened by the no-permission button redraws the size. An
        // ordinary pause and resume leaves it unchanged, and both flags are cleared together.
        if(paused && pendingNoPermissionClean){
            refreshNoPermissionState();
            paused = false;
            pendingNoPermissionClean = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    public void clearAutoCleanPending() {
        // Cleared only while the fragment is resumed; a call made while paused leaves the flag
        // set.
        if (autoCleanPending && isResumed()) {
            autoCleanPending = false;
        }
    }

    /**
     * 开始扫描
     */
    public void startOneKeyClean() {
        if (mTvOneKeyClean != null) {
            // Removing the pending runnable stops a delayed post from starting a second scan right
            // after this one.
            HandlerUtils.removeCallbacks(oneKeyCleanRunnable);
            // Reset before the job starts, so per-app progress text shows again during the new
            // scan.
            scanFinished = false;
            rubbishViewModel.startRubbishJob();
            ViewCompat.animate(mTvOneKeyClean)
                    .scaleX(0)
                    .scaleY(0)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
            // INVISIBLE keeps the button's layout space. The group-data observer makes it visible
            // again and scales it back up.
            mTvOneKeyClean.setVisibility(View.INVISIBLE);
            mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            mLottieAnimationView.playAnimation();
        }
    }

    public boolean hasStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked here, while startDelayedScan requires both the
        // read and write permissions.
        return ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; onEntryResult checks the adapter for null for this reason.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a scan post that is still pending, so it cannot run after destruction.
        HandlerUtils.removeCallbacks(oneKeyCleanRunnable);
        EventBus.getDefault().unregister(this);
        if(scanStartSubscription != null){
            RxBus.getInstance().unregister("scan_start_file",scanStartSubscription);
        }
    }

    /**
     * 根据事件类型开始对应的垃圾扫描任务
     */
    @Subscribe
    public void updateRubbish(MessageEvent messageEvent) {
        // Other event types are ignored. With no thread mode set, EventBus delivers this on the
        // posting thread.
        if (messageEvent.getType() == 258)
            rubbishViewModel.startApkRubbishJob();
        else if (messageEvent.getType() == 259)
            rubbishViewModel.startResidueRubbishJob();
    }

    /**
     * An entry's scan or clean result (TimedEvent: key, size, already clean): the entry stores it
     * and redraws its subtitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEntryResult(TimedEvent event) {
        // The adapter stays null until initEntryRecycler creates it during view setup.
        if (mainEntryAdapter != null) {
            mainEntryAdapter.onCleanResult(event);
        }
    }
}
