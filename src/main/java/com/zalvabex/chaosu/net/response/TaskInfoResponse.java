/*
 * Task list payload: a total amount string, a point count held as a long, and a list of TaskInfo
 * entries. Each TaskInfo carries display text, button state, a skip path, show and up flags, time
 * and count progress pairs, an icon and a type. All accessors read or write one public field
 * directly, so the list getter hands back the stored list itself, and a null or empty list passes
 * through unchanged.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

import java.util.List;

/**
 * 任务列表数据集合
 */

public class TaskInfoResponse extends BaseResponse {

    /**
     * A String, while point beside it is a long; nothing here converts between them.
     */
    public String amount;
    public long point;
    public List<TaskInfo> tasks;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public List<TaskInfo> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskInfo> tasks) {
        this.tasks = tasks;
    }

    /**
     * One task row; every field is public, and its getter and setter only copy the value in or
     * out.
     */
    public static class TaskInfo {
        public String remark;
        public String taskTitle;
        public int totalProfit;
        public String btnText;
        public int btnStatus;
        /**
         * Stored as received; no path format is checked here.
         */
        public String skipPath;
        public int isShow;
        public int isUp;

        /**
         * totalSecond with userSecond, and totalCount with getCount, form two progress pairs.
         * Nothing here checks that the user value stays within the total or that the total is
         * above 0, so a ratio such as 30 of 0 would divide by zero if computed as is.
         */
        public int totalSecond;
        public int userSecond;
        public int totalCount;
        /**
         * Field named getCount, so its getter is getGetCount.
         */
        public int getCount;

        public String taskIcon;
        public String taskType;

        public int getUserSecond() {
            return userSecond;
        }

        public void setUserSecond(int userSecond) {
            this.userSecond = userSecond;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public void setTaskIcon(String taskIcon) {
            this.taskIcon = taskIcon;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public int getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(int totalProfit) {
            this.totalProfit = totalProfit;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public int getBtnStatus() {
            return btnStatus;
        }

        public void setBtnStatus(int btnStatus) {
            this.btnStatus = btnStatus;
        }

        public String getSkipPath() {
            return skipPath;
        }

        public void setSkipPath(String skipPath) {
            this.skipPath = skipPath;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getIsUp() {
            return isUp;
        }

        public void setIsUp(int isUp) {
            this.isUp = isUp;
        }

        public int getTotalSecond() {
            return totalSecond;
        }

        public void setTotalSecond(int totalSecond) {
            this.totalSecond = totalSecond;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getGetCount() {
            return getCount;
        }

        public void setGetCount(int getCount) {
            this.getCount = getCount;
        }
    }
}
