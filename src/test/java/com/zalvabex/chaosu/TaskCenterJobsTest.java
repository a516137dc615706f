package com.zalvabex.chaosu;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvabex.chaosu.ui.activity.CommonCleanResultActivity;
import com.zalvabex.chaosu.ui.activity.CoolingActivity;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.activity.WithdrawActivity;
import com.zalvabex.chaosu.ui.fragment.MineFragment;
import com.zalvabex.chaosu.ui.fragment.TaskCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import app.dialog.CoinRewardDialog;
import host.CalendarStandIn;
import app.dialog.NewHandRedBagDialog;
import app.dialog.RewardCountDialog;
import app.dialog.SignRewardDialog;
import app.dialog.WxLoginDialog;
import app.util.PrefsHelper;

/** Jobs of the task centre: sign-in and its double, tasks and their reports, the new-user red bag, coin bubbles,
 *  the calendar reminder and withdrawing, each from where the user starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskCenterJobsTest {
    private final AppHost host = new AppHost();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // a device of its own: the launch registers it and logs a new user in, who takes the WeChat-login offer;
        // closing the login bonus signs in day 1, whose dialog shows over the main screen
        host.launchNewDevice("h");
        for (int i = 0; i < 60 && !(host.current instanceof MainActivity && dialog(WxLoginDialog.class) != null); i++) host.run(100);
        main = (MainActivity) host.current;
        click(main.getWindow().getDecorView(), R.id.ll_task); // the guest's task centre: not signed, "签到"
        host.run(600);
        host.wechatLogin();
        click(waitDialog(CoinRewardDialog.class).getWindow().getDecorView(), R.id.tv_coin_reward_sure);
        waitDialog(SignRewardDialog.class);
    }

    private static <T extends Dialog> T dialog(Class<T> cls) {
        Dialog d = ShadowDialog.getLatestDialog();
        return cls.isInstance(d) && d.isShowing() ? cls.cast(d) : null;
    }

    private <T extends Dialog> T waitDialog(Class<T> cls) throws Exception {
        for (int i = 0; i < 50 && dialog(cls) == null; i++) host.run(60);
        assertNotNull(cls.getSimpleName() + " shown", dialog(cls));
        return dialog(cls);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static android.graphics.Rect inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private void click(View root, int id) throws Exception {
        assertTrue(root.findViewById(id).performClick());
        host.run(200);
    }

    /** The stand-in's record of this test's user. */
    private static JsonObject user() throws Exception {
        return AppHost.standInUser();
    }

    private static int progress(String type) throws Exception {
        for (var e : user().getAsJsonObject("progress").entrySet()) if (e.getKey().endsWith("|" + type)) return e.getValue().getAsInt();
        return 0;
    }

    private TaskCenterFragment taskTab() throws Exception {
        dialog(SignRewardDialog.class).dismiss();
        main.findViewById(R.id.nb_main_navigation).findViewById(0).performClick(); // home, then back to the tab
        click(main.getWindow().getDecorView(), R.id.ll_task);
        host.run(600);
        return (TaskCenterFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity2");
    }

    private View taskRow(TaskCenterFragment tab, String title) throws Exception {
        RecyclerView list = tab.rc_task_list;
        for (int i = 0; i < 20; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (text(row, R.id.tv_task_title).startsWith(title)) return row;
            }
            host.run(100);
        }
        throw new AssertionError("no task row " + title);
    }

    /** The tab shows the week with the streak and tomorrow's coins, the tasks, the balance and its money value and
     *  the red bag; "go" opens the task's feature and "withdraw" the withdraw page. */
    @Test
    public void taskCentreShowsSignWeekTasksAndBalanceAndOpensWithdraw() throws Exception {
        TaskCenterFragment tab = taskTab();
        View v = tab.getView();
        host.screenshot("task-centre");
        assertEquals(String.valueOf(user().get("points").getAsInt()), text(v, R.id.tv_gold_num));
        assertEquals("约0.11元", text(v, R.id.tv_gold_to_money)); // WeChat-login bonus and day 1
        assertTrue(text(v, R.id.tv_sign_continue_day), text(v, R.id.tv_sign_continue_day).contains("1"));
        assertTrue(text(v, R.id.tv_sign_tip_tomorrow), text(v, R.id.tv_sign_tip_tomorrow).contains("15"));
        assertEquals("翻倍", text(v, R.id.tv_sign_double)); // signed, not doubled
        assertEquals(7, tab.signAdapter.getData().size());
        assertEquals(8, tab.taskAdapter.getData().size());
        assertEquals("去完成", text(taskRow(tab, "一键清理"), R.id.tv_action_btn));
        assertEquals(View.VISIBLE, tab.img_task_red_bag.getVisibility());
        assertTrue(taskRow(tab, "手机降温").findViewById(R.id.tv_action_btn).performClick());
        assertEquals(CoolingActivity.class.getName(), org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        click(v, R.id.tv_go_withdraw);
        host.run(500);
        assertTrue(host.current instanceof WithdrawActivity);
    }

    /** The sign-in dialog of the launch doubles the day's coins by its dpfid. */
    @Test
    public void signRewardDoubledByItsDpfid() throws Exception {
        SignRewardDialog sign = dialog(SignRewardDialog.class);
        int before = user().get("points").getAsInt();
        assertTrue(text(sign.getWindow().getDecorView(), R.id.tv_sign_continue_day_tip).contains("10"));
        click(sign.getWindow().getDecorView(), R.id.tv_sign_reward_double);
        CoinRewardDialog coins = waitDialog(CoinRewardDialog.class);
        assertEquals("10", text(coins.getWindow().getDecorView(), R.id.tv_coin_reward_num).replaceAll("\\D", ""));
        assertEquals(before + 10, user().get("points").getAsInt());
    }

    /** Three finished cleans report "oneclear" from their result page; the task centre shows the claim, the
     *  claim pays, the double doubles it, and the row turns done, so a second claim is refused by the server. */
    @Test
    public void reportedTaskClaimedAndDoubledOnce() throws Exception {
        TaskCenterFragment tab = taskTab();
        for (int i = 0; i < 3; i++) {
            CommonCleanResultActivity.start(main, 1024, "clean", "oneclear");
            host.run(200);
            host.current = main;
        }
        for (int i = 0; i < 40 && progress("oneclear") < 3; i++) host.run(50);
        assertEquals(3, progress("oneclear"));
        View row = taskRow(tab, "一键清理(3/3)");
        assertEquals("领取", text(row, R.id.tv_action_btn));
        int before = user().get("points").getAsInt();
        click(row, R.id.tv_action_btn);
        CoinRewardDialog coins = waitDialog(CoinRewardDialog.class);
        assertEquals(before + 10, user().get("points").getAsInt());
        click(coins.getWindow().getDecorView(), R.id.tv_coin_reward_sure);
        for (int i = 0; i < 40 && user().get("points").getAsInt() < before + 20; i++) host.run(50);
        assertEquals(before + 20, user().get("points").getAsInt());
        assertEquals("已完成", text(taskRow(tab, "一键清理"), R.id.tv_action_btn));
        com.zalvabex.chaosu.net.RewardNetUtils.getInstance().requestAccountAndAwardYM(main, "oneclear", "0");
        host.run(800);
        assertEquals(before + 20, user().get("points").getAsInt());
    }

    /** The red bag counts three views (each reported), then claims its coins and hides. */
    @Test
    public void newUserRedBagAfterThreeViews() throws Exception {
        TaskCenterFragment tab = taskTab();
        int before = user().get("points").getAsInt();
        click(tab.getView(), R.id.img_task_red_bag);
        NewHandRedBagDialog bag = waitDialog(NewHandRedBagDialog.class);
        assertEquals("300", text(bag.getWindow().getDecorView(), R.id.tv_nh_reward_num).replaceAll("\\D", ""));
        click(bag.getWindow().getDecorView(), R.id.tv_new_hand_btn);
        RewardCountDialog count = waitDialog(RewardCountDialog.class);
        View v = count.getWindow().getDecorView();
        for (String label : new String[]{"继续观看", "继续观看", "领取奖励"}) {
            assertEquals(label, text(v, R.id.tv_reward_count_sure));
            click(v, R.id.tv_reward_count_sure);
        }
        waitDialog(CoinRewardDialog.class);
        assertEquals(3, progress("newuserred"));
        assertEquals(before + 300, user().get("points").getAsInt());
        host.run(500);
        assertEquals(View.GONE, tab.img_task_red_bag.getVisibility());
    }

    /** A bubble on the mine tab shows its coins, a tap claims them and starts the site's next countdown, during
     *  which a tap claims nothing. */
    @Test
    public void coinBubbleClaimedAndCountsDownAgain() throws Exception {
        dialog(SignRewardDialog.class).dismiss();
        main.onTabSelected(4);
        host.run(600);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity4");
        assertEquals("5", mine.tv_timing_site1.mCoinTv.getText().toString());
        assertEquals("领取", mine.tv_timing_site1.mTipTv.getText().toString());
        int before = user().get("points").getAsInt();
        assertTrue(mine.tv_timing_site1.performClick());
        CoinRewardDialog coins = waitDialog(CoinRewardDialog.class);
        assertEquals("5", text(coins.getWindow().getDecorView(), R.id.tv_coin_reward_num).replaceAll("\\D", ""));
        assertEquals(before + 5, user().get("points").getAsInt());
        assertEquals("7", mine.tv_timing_site1.mCoinTv.getText().toString());
        assertTrue(mine.tv_timing_site1.mTipTv.getText().toString(), mine.tv_timing_site1.mTipTv.getText().toString().matches(".*\\d{2}:\\d{2}.*"));
        coins.dismiss();
        assertTrue(mine.tv_timing_site1.performClick()); // counting down: no claim
        host.run(500);
        assertEquals(before + 5, user().get("points").getAsInt());
        assertTrue(mine.tv_timing_site4.performClick()); // an hour's cooldown starts at one hour
        for (int i = 0; i < 100 && !mine.tv_timing_site4.mTipTv.getText().toString().contains(":"); i++) host.run(20);
        assertEquals("01:00:00", mine.tv_timing_site4.mTipTv.getText().toString());
    }

    /** With calendar permission the toggle adds the ten daily reminders, and turning it off removes them. */
    @Test
    public void signReminderAddedToCalendarAndRemoved() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(CalendarStandIn.class, android.provider.CalendarContract.AUTHORITY);
        org.robolectric.Shadows.shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        TaskCenterFragment tab = taskTab();
        String title = AppHost.app().getString(R.string.app_name) + "签到";
        click(tab.getView(), R.id.img_notice_toggle);
        assertTrue(tab.img_notice_toggle.isSelected());
        assertTrue(PrefsHelper.get(AppHost.app(), "SP_SIGN_CALENDAR_NOTICE", false));
        try (android.database.Cursor c = AppHost.app().getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI,
                new String[]{"dtstart"}, "title=?", new String[]{title}, "dtstart")) {
            assertEquals(10, c.getCount());
            c.moveToFirst();
            assertEquals(app.util.CalendarHelper.getRemindTime(1), c.getLong(0));
        }
        click(tab.getView(), R.id.img_notice_toggle);
        assertFalse(tab.img_notice_toggle.isSelected());
        assertFalse(app.util.CalendarHelper.checkEvent(AppHost.app(), title));
    }

    private WithdrawActivity withdraw(boolean fromStart) throws Exception {
        click((fromStart ? taskTab() : main.getSupportFragmentManager().findFragmentByTag("MainActivity2")).getView(), R.id.tv_go_withdraw);
        host.run(600);
        return (WithdrawActivity) host.current;
    }

    /** The checks before submitting: too few coins for the chosen amount stops it in the app. */
    @Test
    public void withdrawRefusedWithTooFewCoins() throws Exception {
        WithdrawActivity w = withdraw(true);
        assertEquals("110", text(w.getWindow().getDecorView(), R.id.tv_mycoin_count));
        View cell = w.recyclerViewMode.getChildAt(0); // laid out on the 320 px wide screen: the tag leaves the amount readable
        assertFalse(android.graphics.Rect.intersects(inWindow(cell.findViewById(R.id.tv_mode_title)), inWindow(cell.findViewById(R.id.tv_mode_yuan))));
        click(w.getWindow().getDecorView(), R.id.tv_action_tx);
        assertEquals("余额不足，请继续努力！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, user().getAsJsonArray("withdrawals").size());
    }

    /** With the red bag's coins the new-user amount is chosen, its rules met, the withdrawal goes through,
     *  the balance drops, and the record lists it once. */
    @Test
    public void withdrawNewUserAmountThenRecord() throws Exception {
        newUserRedBagAfterThreeViews();
        dialog(CoinRewardDialog.class).dismiss();
        int before = user().get("points").getAsInt();
        WithdrawActivity w = withdraw(false);
        View v = w.getWindow().getDecorView();
        assertEquals(String.valueOf(before), text(v, R.id.tv_mycoin_count));
        assertEquals(100, w.withdrawProgressBar.getProgress());
        click(v, R.id.tv_action_tx);
        host.run(500);
        assertEquals(before - 300, user().get("points").getAsInt());
        app.dialog.WithdrawSuccessDialog ok = waitDialog(app.dialog.WithdrawSuccessDialog.class);
        click(ok.getWindow().getDecorView(), R.id.tv_tx);
        host.run(500);
        assertEquals(String.valueOf(before - 300), text(v, R.id.tv_mycoin_count));
        click(v, R.id.tv_mode_record);
        host.run(600);
        Activity records = host.current;
        RecyclerView list = records.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        host.screenshot("withdraw-record");
    }
}
