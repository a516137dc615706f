/*
 * Binds each task row of a RecyclerView list: it colours the action button by the task's button
 * status, fills the title, reward and subtitle texts, shows a progress bar for one task type only,
 * and loads the task icon with Glide. Clicks on the button are gated by a stored login flag. After
 * that, status 1 routes to a screen or bottom tab chosen by the task type string, and status 2
 * asks RewardNetUtils to claim the reward. Because rows are recycled, every bind resets colours,
 * texts, listener and progress-bar visibility for the item now shown.
 */
package com.zalvabex.chaosu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.net.RewardNetUtils;
import com.zalvabex.chaosu.net.response.TaskInfoResponse;
import com.zalvabex.chaosu.ui.activity.AnimationActivity;
import com.zalvabex.chaosu.ui.activity.ChatCleanActivity;
import com.zalvabex.chaosu.ui.activity.CoolingActivity;
import com.zalvabex.chaosu.ui.activity.NetOptimizeActivity;
import com.zalvabex.chaosu.ui.activity.ShortVideoCleanActivity;
import com.zalvabex.chaosu.widgets.tab.BottomNavigationHelper;

import app.util.PrefsHelper;
import app.core.RubbishFragmentNavigator;
import app.util.AppNavigator;

import java.util.List;

public class TaskListRecyclerAdapter extends BaseQuickAdapter<TaskInfoResponse.TaskInfo, BaseViewHolder> {

    public TaskListRecyclerAdapter(int layoutResId, List<TaskInfoResponse.TaskInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TaskInfoResponse.TaskInfo item) {
        // A null item returns without touching any view, so a recycled row keeps whatever the
        // previous item put there.
        if (item != null) {
            int btnStatus = item.getBtnStatus();
            String btnText = item.getBtnText();
            int getCount = item.getGetCount();
            item.getIsShow();
            String remark = item.getRemark();
            item.getSkipPath();
            String taskType = item.getTaskType();
            int totalCount = item.getTotalCount();
            int totalProfit = item.getTotalProfit();
            String taskIcon = item.getTaskIcon();
            String taskTitle = item.getTaskTitle();

            // These are read as floats so that the later ratio stays fractional instead of being
            // cut down by integer division.
            float userSecond = item.getUserSecond();
            float totalSecond = item.getTotalSecond();

            // getViewOrNull returns null when the row layout has no such id; in that case the
            // button styling and click handling are skipped, but the texts below are still set.
            TextView tvActionBtn = helper.getViewOrNull(R.id.tv_action_btn);
            if (tvActionBtn != null) {
                // Status 0 gives grey text on a grey background and status 1 gives white on red.
                // Any other value, 2 included, falls to the last branch with yellow.
                if (btnStatus == 0) {
                    //置灰
                    tvActionBtn.setTextColor(getContext().getResources().getColor(R.color.color_99));
                    tvActionBtn.setBackgroundResource(R.drawable.shape_bg_gray_15);
                } else if (btnStatus == 1) {
                    //可以去开始任务
                    tvActionBtn.setTextColor(getContext().getResources().getColor(R.color.white));
                    tvActionBtn.setBackgroundResource(R.drawable.shape_bg_red_15);
                } else {
                    //可以领取奖励
                    tvActionBtn.setTextColor(getContext().getResources().getColor(R.color.color_70));
                    tvActionBtn.setBackgroundResource(R.drawable.shape_bg_yellow_15);
                }
                // A new listener replaces the old one on every bind, and it captures this item's
                // btnStatus and taskType, so a recycled row never acts on the previous task.
                tvActionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login check runs before the status is looked at. When the stored
                        // flag is false or absent, each click only opens the tip dialog, whatever
                        // the status.
                        if (!PrefsHelper.getBoolean(getContext(), "SP_IS_WX_LOGIN", false)) {
                            AppNavigator.getInstance().showTipDialog((Activity) getContext(), "WechatShow", "entrance", "4");
                        } else {
                            // Status 1 routes by exact taskType match. Two types select bottom
                            // tabs 1 and 3, the others start activities, and "video" or any
                            // unlisted type does nothing.
                            if (btnStatus == 1) {//去开始
                                if ("oneclear".equals(taskType)) {
                                    RubbishFragmentNavigator.getInstance().showRubbishFragment(true);
                                }
                                else if ("depthclear".equals(taskType)) {
                                    BottomNavigationHelper.selectTabInternal(1);
                                }
                                //无跳转
                                else if ("video".equals(taskType)) {

                                }
                                else if ("optnetwork".equals(taskType)) {
                                    NetOptimizeActivity.start((Activity) getContext());
                                }
                                else if ("videoclear".equals(taskType)) {
                                    ShortVideoCleanActivity.start((Activity) getContext());
                                }
                                else if ("lookart".equals(taskType)) {
                                    BottomNavigationHelper.selectTabInternal(3);
                                }
                                else if ("mobilecool".equals(taskType)) {
                                    CoolingActivity.start((Activity) getContext(), false);
                                }
                                else if ("mobilespeed".equals(taskType)) {
                                    AnimationActivity.start((Activity) getContext(), false);
                                } else if ("wxclear".equals(taskType)) {
                                    ChatCleanActivity.start((Activity) getContext(), 1);
                                }
                            } else if (btnStatus == 2) {//领奖励
                                // Status 2 passes the task type and a fixed "0" to the reward
                                // request; status 0 and any other value ignore the click.
                                RewardNetUtils.getInstance().requestAccountAndAwardYM((Activity) getContext(), taskType, "0");
                            }
                        }
                    }
                });
            }

            //金币数量
            helper.setText(R.id.tv_reward_num, String.valueOf(totalProfit));
            // For example, title "Clean" with getCount 2 and totalCount 5 becomes "Clean(2/5)".
            String taskTitleWithCount = taskTitle + "(" + getCount + "/" + totalCount + ")";
            helper.setText(R.id.tv_action_btn, btnText);
            helper.setText(R.id.tv_task_sub_title, remark);
            helper.setText(R.id.tv_task_title, taskTitleWithCount);

            ProgressBar progressBar = helper.getViewOrNull(R.id.pb_task_progress);
            if (progressBar != null) {
                // Only "lookart" tasks show the bar, as a percentage: userSecond 30 of totalSecond
                // 120 gives (30/120)*100 = 25. Other types hide it with GONE, so it takes no
                // space.
                if ("lookart".equals(taskType)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // A zero total would make the division Infinity or NaN, so the update is
                    // skipped and the bar keeps its current progress.
                    if (totalSecond != 0) {
                        progressBar.setProgress((int) ((userSecond / totalSecond) * 100));
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            ImageView ivIcon = helper.getViewOrNull(R.id.img_task_icon);
            if (ivIcon != null) {
                // Glide shows the round launcher icon while the URL loads and falls back to the
                // square launcher icon if loading fails.
                Glide.with(getContext())
                        .load(taskIcon)
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher_round)
                        .into(ivIcon);

            }

        }
    }
}
