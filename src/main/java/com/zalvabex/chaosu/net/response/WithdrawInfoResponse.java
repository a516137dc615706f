/*
 * Carries the withdraw page's data as plain public fields with matching getters and setters: the
 * user's point balance and its yuan text, phone and WeChat binding state, fixed texts, and a list
 * of withdraw options. Nesting runs from this response to one DataBean per option, then to an
 * optional RuleGroup of tasks, then to one Rule per task. No member validates, converts or copies
 * anything. The getters hand back the same list and object references the fields hold, and every
 * nested reference stays null until something sets it.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

import java.util.List;

public class WithdrawInfoResponse extends BaseResponse{
    /**
     * Whole points; per the DataBean notes 1000 points make 1 yuan, so 2500 points goes with an
     * amount of "2.50".
     */
    public int point;//用户当前收益点数
    /**
     * Kept as text so the server's two-decimal formatting reaches the screen unchanged; nothing
     * here keeps it in step with point.
     */
    public String amount;//用户当前收益点数转换成的人民币金额，保留2位小数，单位元
    public WxBind wxBind;//微信绑定信息，只在h5提现的时候需要
    /**
     * An int flag rather than a boolean, so callers compare it with 1.
     */
    public int phoneBinded;//用户是否绑定过手机号,1表示已绑定过手机号. 0表示没有绑定过手机号
    public int todayAccount;//今日验算点数
    public int cashnum;//全部收益折算的72毛钱有多高，单位厘米
    public List<String> desc;//固定的三行技术说明(目前写死)
    /**
     * Withdraw options, one DataBean each; the select value in each entry decides whether it lands
     * on the big card, a small card or under more amounts.
     */
    public List<DataBean> list;
    /**
     * HTML markup, so it needs an HTML-aware view rather than plain text display.
     */
    public String rule;//提现的规则和介绍(文字),html格式

    /**
     * Each accessor below returns or replaces exactly the field it names; reading or writing the
     * public field directly has the same effect.
     */
    public String getAmount() {
        return amount;
    }

    public int getCashnum() {
        return cashnum;
    }

    public List<String> getDesc() {
        return desc;
    }

    public List<DataBean> getList() {
        return list;
    }

    public int getPhoneBinded() {
        return phoneBinded;
    }

    public int getPoint() {
        return point;
    }

    public String getRule() {
        return rule;
    }

    public int getTodayAccount() {
        return todayAccount;
    }

    public WxBind getWxBind() {
        return wxBind;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCashnum(int cashnum) {
        this.cashnum = cashnum;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public void setPhoneBinded(int phoneBinded) {
        this.phoneBinded = phoneBinded;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTodayAccount(int todayAccount) {
        this.todayAccount = todayAccount;
    }

    public void setWxBind(WxBind wxBind) {
        this.wxBind = wxBind;
    }

    /**
     * WeChat binding details; the outer wxBind field stays null until set, so readers outside the
     * H5 flow should check it before use.
     */
    public static class WxBind{
        public String bindAppid;//微信的appid
        public int bindStatus;//微信是否绑定，0表示没有绑定，1表示已绑定
        public String username;//微信昵称
        public String userpic;//微信头像图片地址

        public String getBindAppid() {
            return bindAppid;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public String getUsername() {
            return username;
        }

        public String getUserpic() {
            return userpic;
        }

        public void setBindAppid(String bindAppid) {
            this.bindAppid = bindAppid;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUserpic(String userpic) {
            this.userpic = userpic;
        }
    }

    /**
     * One withdraw option: amount is display text and profit is the integer point cost behind it,
     * so per the notes amount "0.3" goes with profit 300. showMode picks the template, select
     * picks the card position, and exchangeStatus and remainingTimes decide whether the option can
     * be taken now.
     */
    public static class DataBean {
        /*
        amount    提现金额,比如0.3,表示要提现0.3元
        amountid    提现金额id
        countDownDesc    倒计时后面的文字说明
        countDownSec    显示为当前金额时,倒计时还剩余的秒钟
        countDownTitle    显示为当前金额时,倒计时前面的文字
        defaultSelect    1表示默认选中这个提现金额(比如参与'最美+1'获得了1个九块九)，0表示不是默认选中
        exchangeStatus    1表示这个提现金额可以提现，0表示不能提现
        note    提现金额的描述(文字),比如'限时抢'。只有显示为'更多金额'的提金金额才有描述。 其他不用管
        profit    折算这个提现金额所需要的点数,1000点=1元=10角
        remainingTimes    剩余提现次数,显示在按钮上面。现在只有1.5元有'本月可提现2次'的描述
        ruleGroup    提现流程的第一种规则组
        select    1表示显示在大卡片上，2表示显示在小卡片上，3表示显示在'更多金额' 比如+1，看视频才能提现
        showMode    显示方式: 1普通领取模版，2流程模版，3万能钥匙模版,4验证卡片模板(每天验证点数的一个小模版),5运营卡片模版(只有图片的,后期会加运营活动特此用)、6视频信息流卡片
        title    比如微信红包，微信关联任务
        unit    固定的'元'(目前写死了)
         */
        public String title;
        public String unit;//固定的’元‘（目前写死了）
        public String amount;//金额
        /**
         * Identifier for this option, kept as text rather than a number.
         */
        public String amountid;
        public int showMode;//显示方式
        public String note;
        /**
         * Card position per the notes (1 big card, 2 small card, 3 under more amounts); it varies
         * independently of showMode.
         */
        public int select;//显示方式
        public int exchangeStatus;
        public int defaultSelect;//1必选
        public int profit;//所需点数
        public String countDownTitle;//提示文本
        /**
         * Whole seconds left, so 90 means one minute thirty.
         */
        public int countDownSec;//倒计时
        public String countDownDesc;//提示文本
        /**
         * A plain count, such as 2 for an option that may be taken twice this month.
         */
        public int remainingTimes;//剩余可提现次数
        /**
         * Tasks that gate this option; stays null unless set, so options without a task group must
         * be handled.
         */
        public RuleGroup ruleGroup;//流程模板

        public String getAmount() {
            return amount;
        }

        public String getAmountid() {
            return amountid;
        }

        public String getCountDownDesc() {
            return countDownDesc;
        }

        public int getCountDownSec() {
            return countDownSec;
        }

        public String getCountDownTitle() {
            return countDownTitle;
        }

        public int getDefaultSelect() {
            return defaultSelect;
        }

        public int getExchangeStatus() {
            return exchangeStatus;
        }

        public String getNote() {
            return note;
        }

        public int getProfit() {
            return profit;
        }

        public int getRemainingTimes() {
            return remainingTimes;
        }

        public RuleGroup getRuleGroup() {
            return ruleGroup;
        }

        public int getSelect() {
            return select;
        }

        public int getShowMode() {
            return showMode;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit() {
            return unit;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmountid(String amountid) {
            this.amountid = amountid;
        }

        public void setCountDownDesc(String countDownDesc) {
            this.countDownDesc = countDownDesc;
        }

        public void setCountDownSec(int countDownSec) {
            this.countDownSec = countDownSec;
        }

        public void setCountDownTitle(String countDownTitle) {
            this.countDownTitle = countDownTitle;
        }

        public void setDefaultSelect(int defaultSelect) {
            this.defaultSelect = defaultSelect;
        }

        public void setExchangeStatus(int exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public void setRemainingTimes(int remainingTimes) {
            this.remainingTimes = remainingTimes;
        }

        public void setRuleGroup(RuleGroup ruleGroup) {
            this.ruleGroup = ruleGroup;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        public void setShowMode(int showMode) {
            this.showMode = showMode;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Task group for one option, declared as an inner class rather than a static nested one, so
     * creating an instance in code needs an enclosing WithdrawInfoResponse.
     */
    public class RuleGroup {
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
         * Individual tasks. A finished task has rule_status 1 and an unfinished one 0, while a
         * finished group has finish_status 1 and an unfinished one 2, so the two flags cannot be
         * tested the same way.
         */
        public List<Rule> rules;

        public int getFinish_status() {
            return finish_status;
        }

        public int getGroup_progress() {
            return group_progress;
        }

        public String getGroup_title() {
            return group_title;
        }

        public List<Rule> getRules() {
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

        public void setRules(List<Rule> rules) {
            this.rules = rules;
        }
    }

    /**
     * One task line, declared static unlike RuleGroup, so it can be built without an outer
     * instance.
     */
    public static class Rule{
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
