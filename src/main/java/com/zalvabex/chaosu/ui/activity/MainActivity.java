/*
 * Hosts the main tabbed screen: five fragments share one content container and are shown or hidden
 * by index through showFragment, which both the bottom bar callback and the separate task-center
 * button call. Setup in afterSetContentView subscribes to the "tab_cutover" bus topic, attaches
 * the detail-fragment navigator, reads the analyze flag that hides some tabs, builds the bar and
 * starts background work; onDestroy undoes the bus, EventBus and navigator links. WeChat login
 * state gates a sign reward request, triggered at setup and by sticky IntHolder events. Back
 * presses close detail screens and may open a quit dialog rather than leave.
 */
package com.zalvabex.chaosu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.RewardNetUtils;
import com.zalvabex.chaosu.ui.fragment.CleanFragment;
import com.zalvabex.chaosu.ui.fragment.MineFragment;
import com.zalvabex.chaosu.ui.fragment.NewsFragment;
import com.zalvabex.chaosu.ui.fragment.SlimmingFragment;
import com.zalvabex.chaosu.ui.fragment.TaskCenterFragment;
import com.zalvabex.chaosu.viewmodel.BottomTabVisible2;
import com.zalvabex.chaosu.widgets.tab.BottomNavigationHelper;
import com.zalvabex.chaosu.widgets.tab.NavigationBottomView;

import app.util.PrefsHelper;
import app.core.RubbishFragmentNavigator;
import app.dialog.CoinRewardDialog;
import app.dialog.SignOutTipDialog;
import app.stats.IntHolder;
import app.util.NetSpeedManager;
import app.util.DensityUtil;
import app.util.AppNavigator;
import app.util.AppListManager;
import app.util.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements NavigationBottomView.OnTabSelectedListener {
    public static final String TAG = "MainActivity";
    /**
     * Tab shown at startup and when a new intent carries no notification flag.
     */
    public int defaultTab=0;
    public int currentTab = 0;
    public Observable<Object> tabSubscription;
    public Fragment cleanFragment;
    public Fragment slimmingFragment;
    public Fragment newsFragment;
    public Fragment mineFragment;
    public Fragment taskCenterFragment;
    /**
     * currentFragment is what the latest showFragment call shows; lastFragment keeps it so the
     * next switch can hide it.
     */
    public Fragment currentFragment;
    public Fragment lastFragment;

    public NavigationBottomView tabBar;//底部导航
    public LinearLayout taskLayout;
    public TextView taskNameView;

    public FrameLayout detailContainer;
    /**
     * Set by selectTabDebounced for 3000 ms after a tab change.
     */
    public boolean tabSwitching = false;
    public long lastClickTime;
    public boolean isAnalyze;
    public long startTime;

    /**
     * Without the WeChat login preference only a tip dialog appears. When logged in, a positive
     * type first shows an option dialog keyed by that type, and the sign reward is requested
     * whether that dialog closes or succeeds; zero or a negative type requests it at once.
     */
    private void checkWxLoginAndShow(final int type) {
        if (!PrefsHelper.getBoolean(this, "SP_IS_WX_LOGIN", false)) {
            AppNavigator.getInstance().showTipDialog(this, "WechatShow", "entrance", "1");
        } else {
            if (type > 0) {
                boolean flag = false;
                AppNavigator.getInstance().showOptionDialog(this,
                        flag, String.valueOf(type), 1, new CoinRewardDialog.RewardCallback() {
                            @Override
                            public void onClose() {
                                requestSignAward();
                            }

                            @Override
                            public void onSuccess(boolean b) {
                                requestSignAward();
                            }
                        });
            } else {
                requestSignAward();
            }
        }
    }

    /**
     * Indices 0 to 4 map to clean, slimming, task center, news and mine. A fragment already
     * registered under the tag, e.g. "MainActivity2" for index 2, is reused, so fragments the
     * FragmentManager restored are not duplicated; otherwise the cached field instance is created
     * on first use. Any exception is caught and printed.
     */
    private void showFragment(int i) {
        try {
            // The task label returns to its default colour on every switch and is highlighted
            // again below only for the task center.
            taskNameView.setTextColor(getResources().getColor(R.color.color_99));
            currentTab = i;
            FragmentManager manager = getSupportFragmentManager();
            currentFragment = manager.findFragmentByTag("MainActivity" + i);
            if (currentFragment == null) {
                switch (i) {
                    case 0:
                        if (cleanFragment == null) {
                            cleanFragment = new CleanFragment();
                        }
                        currentFragment = cleanFragment;
                        break;
                    case 1:

                        if (slimmingFragment == null) {
                            slimmingFragment = new SlimmingFragment();
                        }
                        currentFragment = slimmingFragment;
                        break;
                    case 2:
                        if (taskCenterFragment == null) {
                            taskCenterFragment = new TaskCenterFragment();
                        }
                        currentFragment = taskCenterFragment;
                        break;
                    case 3:
                        if (newsFragment == null) {
                            newsFragment = new NewsFragment();
                        }
                        currentFragment = newsFragment;
                        break;
                    case 4:
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                        }
                        currentFragment = mineFragment;
                        break;
                }
            }

            // The task center is not a bottom bar item, so the bar's selection is cleared and the
            // separate task label is highlighted instead.
            if (currentFragment instanceof TaskCenterFragment) {
                BottomNavigationHelper.clearSelect();
                taskNameView.setTextColor(getResources().getColor(R.color.color_ee48));
            }

            FragmentTransaction transaction = manager.beginTransaction();
            // Adding only when isAdded is false and the tag lookup finds nothing keeps a fragment
            // from being added twice.
            if (currentFragment != null && !currentFragment.isAdded() && manager.findFragmentByTag("MainActivity" + i) == null) {
                transaction.add(R.id.layout_main_content, currentFragment, "MainActivity" + i);
            }
            if (lastFragment != null) {
                //新添加的Fragment会在上一个Fragment上面，先隐藏上一个Fragment
                transaction.hide(lastFragment);
            }

            transaction.show(currentFragment);
            // commitAllowingStateLoss lets a switch happen after state has been saved, and
            // executePendingTransactions applies it before lastFragment is updated. Picking the
            // current tab again hides and re-shows the same fragment, so it stays visible.
            transaction.commitAllowingStateLoss();
            manager.executePendingTransactions();

            lastFragment = currentFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建底部tabs
     */
    private void initBottomTabs() {
        boolean showRedChat;
        boolean showLook;
        boolean showTaskCenter;
        boolean showWalk;
        boolean showMine;

        // Defaults apply when a key was never stored: the red-chat tab starts hidden, the other
        // four visible.
        showRedChat = PrefsHelper.getBoolean(this, "SP_IS_SHOW_REDCHAT", false);
        showLook = PrefsHelper.getBoolean(this, "SP_IS_SHOW_LOOK", true);
        showTaskCenter = PrefsHelper.getBoolean(this, "SP_IS_SHOW_TASK_CENTER", true);
        showWalk = PrefsHelper.getBoolean(this, "SP_IS_SHOW_WALK", true);
        showMine = PrefsHelper.getBoolean(this, "SP_IS_SHOW_MINE", true);

        // Analyze mode forces the task center and look tabs off and skips the WeChat check.
        if (isAnalyze) {
            showTaskCenter = false;
            showLook = false;
        } else {
            checkWxLoginAndShow(0);
        }

        BottomTabVisible2 item = new BottomTabVisible2(showRedChat, showWalk, showTaskCenter, showLook, showMine);

        RubbishFragmentNavigator.setContainerId(R.id.fl_fragment_detail);
        tabBar = findViewById(R.id.nb_main_navigation);
        detailContainer = findViewById(R.id.fl_fragment_detail);
        tabBar.setTabSelectedListener(this);
        tabBar.setItemData(item);
        taskLayout = findViewById(R.id.ll_task);
        // taskNameView must be assigned before any showFragment call, since showFragment sets its
        // colour first.
        taskNameView = findViewById(R.id.tv_task_name);

        if (showTaskCenter) {
            taskLayout.setVisibility(View.VISIBLE);
        } else {
            taskLayout.setVisibility(View.GONE);
        }


        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(2);
            }
        });
        BottomNavigationHelper.selectTabInternal(defaultTab);

    }

    /**
     * Closing logs choice 2 and sends the user to the home screen without finishing this activity;
     * completing logs choice 1 and switches to the task center tab.
     */
    private void showQuitDialog() {
        new SignOutTipDialog(this, new SignOutTipDialog.SignOutListener() {
            @Override
            public void onClose() {
                NetRequestUtil.getInstance().postEventLog("MainActivity", "Quit", "choice", "2");
                // 回到桌面
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                MainActivity.this.startActivity(intent);
            }

            @Override
            public void onComplete() {
                NetRequestUtil.getInstance().postEventLog("MainActivity", "Quit", "choice", "1");
                showFragment(2);
            }
        }).show();
    }

    private void requestSignAward() {
        RewardNetUtils.getInstance().requestAccountAndAwardYM(this, "sign", "0");
    }


    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        //rxbus
        (tabSubscription = RxBus.getInstance().register("tab_cutover")).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Object>) o -> {
            if (o != null) {
                onTabSelected(1);
            }
        });

        RubbishFragmentNavigator.getInstance().attach(MainActivity.this);

        // Analyze mode is on only when the stored int is exactly 1, and it must be read before
        // initBottomTabs uses it.
        isAnalyze = PrefsHelper.getInt(this, "SP_IS_ANALYZE", 0) == 1;
        initBottomTabs();
        initEvents();

        // Density setup, the network speed test and the app list refresh and upload run on a new
        // thread, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DensityUtil.init(MyApplication.getInstance());
                NetSpeedManager.getInstance().startTest();
                AppListManager.getInstance().refresh(true);
                AppListManager.getInstance().uploadAppList();
            }
        }).start();
    }

    private void initEvents() {
    }

    /**
     * A CleanFragment in the detail container gets the default back handling. Otherwise an open
     * detail fragment is hidden, and if the news tab is showing and its handler returns true the
     * quit dialog opens, both possibly in one press. In any other case, e.g. tab 0 with no detail
     * open, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        Fragment detailFragment = getSupportFragmentManager().findFragmentById(RubbishFragmentNavigator.containerId);
        if (detailFragment instanceof CleanFragment) {
            super.onBackPressed();
            return;
        }
        if (RubbishFragmentNavigator.getInstance().hasRubbishFragment()) {
            RubbishFragmentNavigator.getInstance().hideDetailFragment();
        }


        if (lastFragment instanceof NewsFragment) {

            if (((NewsFragment) lastFragment).handleBackPressed()) {
                showQuitDialog();
            }
        }
    }

    /**
     * Registration happens in onStart, so the check and the catch cover the case where it never
     * took place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ex) {
            Log.e(TAG, "eventUnRegister===" + ex.toString());
        }
        RubbishFragmentNavigator.getInstance().detach();
        if (tabSubscription != null) {
            RxBus.getInstance().unregister("tab_cutover", tabSubscription);
        }
    }

    /**
     * Sticky, so the last posted IntHolder arrives as soon as onStart registers this activity; its
     * value becomes the dialog type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginWXEvent(IntHolder intHolder) {
        checkWxLoginAndShow(intHolder.value);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The returned flag is not used here.
        handleNotificationIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(i, strings, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The isRegistered check keeps repeated starts from registering twice; registration then lasts
     * until onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            Log.e(TAG, "eventRegister===" + ex.toString());
        }
    }

    @Override
    public void onTabSelected(int i) {
        showFragment(i);
        selectTabDebounced(i);
    }

    private void onTabChangedHook(int position) {

    }

    @Override
    public int setLayoutId() {
        // Applies the app theme as a side effect of supplying the layout id.
        setTheme(R.style.AppTheme);
        return R.layout.activity_main;
    }




    /**
     * The first call sets tabSwitching and posts a reset 3000 ms later; calls inside that window
     * do not restart the timer. With detailContainer null the flag is never reset.
     */
    public void selectTabDebounced(int i) {
        onTabChangedHook(i);
        if (!tabSwitching) {
            tabSwitching = true;
            if (detailContainer != null) {
                detailContainer.postDelayed(() -> tabSwitching = false, 3000);
            }
        }
    }

    /**
     * A missing or zero "notification_flag" extra shows defaultTab; any other value leaves the
     * current tab and is only returned.
     */
    private int handleNotificationIntent(Intent intent) {
        if (intent == null) {
            return 0;
        }
        int flag = intent.getIntExtra("notification_flag", 0);
        if (flag == 0) {
            showFragment(defaultTab);
        }
        return flag;
    }
}
