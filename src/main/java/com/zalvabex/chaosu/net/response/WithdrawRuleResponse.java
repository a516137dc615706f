/*
 * Describes one task group that gates a withdraw: a summary flag, progress and a title, plus one
 * DataBean per task with its own done flag. It has the same shape as
 * WithdrawInfoResponse.RuleGroup but is a standalone response with its own static DataBean.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

import java.util.List;

public class WithdrawRuleResponse extends BaseResponse{
    /*
    finish_status 1表示任务都已完成 2表示暂未完成任务
    group_progress 任务分组内任务的进度 分母为分子
    group_title 任务分组标题
    rule_status 0表示暂未完成 1表示已完成
    rule_title 规则描述
     */
    public int finish_status;
    public int group_progress;
    public String group_title;
    /**
     * Tasks in the group; stays null until set. Their done flag is 1 or 0, unlike finish_status
     * above, which uses 1 for done and 2 for not yet.
     */
    public List<DataBean> rules;

    public int getFinish_status() {
        return finish_status;
    }

    public int getGroup_progress() {
        return group_progress;
    }

    public String getGroup_title() {
        return group_title;
    }

    public List<DataBean> getRules() {
        return rules;
    }

    public void setFinish_status(int finish_status) {
        this.finish_status = finish_status;
    }

    public void setGroup_progress(int group_progress) {
        this.group_progress = group_progress;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public void setRules(List<DataBean> rules) {
        this.rules = rules;
    }

    /**
     * Static, so it can be built without a response instance.
     */
    public static class DataBean{
        /*
        rule_status 0表示暂未完成 1表示已完成
        rule_title 规则描述
         */
        public int rule_status;
        public String rule_title;

        public int getRule_status() {
            return rule_status;
        }

        public String getRule_title() {
            return rule_title;
        }

        public void setRule_status(int rule_status) {
            this.rule_status = rule_status;
        }

        public void setRule_title(String rule_title) {
            this.rule_title = rule_title;
        }
    }
}
