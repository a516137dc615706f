/*
 * Shows the user's coin balance, a grid of withdrawal amounts, and the rule list and progress for
 * the chosen amount, and submits a withdrawal of that amount. On creation it fetches the info
 * endpoint, which fills the balance labels and the amount grid and preselects the first item that
 * is both exchangeable and marked default. Choosing an amount, either by that preselection or by a
 * tap, fetches that amount's rules. The fields selectedProfit, amountId, infoResponse and
 * ruleResponse are shared by these callbacks and are checked together before submitting. A
 * successful submission reloads the rules and opens a dialog whose confirm reloads the info, and
 * the sticky ActionStatus subscriber either reloads the info or shows the event's message.
 */
package com.zalvabex.chaosu.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.WithdrawModeAdapter;
import com.zalvabex.chaosu.adapter.WithdrawRuleAdapter;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.BaseResponse;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.BaseRequestData;
import com.zalvabex.chaosu.net.request.WithdrawRuleRequest;
import com.zalvabex.chaosu.net.request.WithdrawWxRequest;
import com.zalvabex.chaosu.net.response.BaseResponseData;
import com.zalvabex.chaosu.net.response.WithdrawInfoResponse;
import com.zalvabex.chaosu.net.response.WithdrawRuleResponse;
import com.zalvabex.chaosu.widgets.WithdrawProgressBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;

import android.text.TextUtils;
import app.config.ApiUrls;
import app.stats.ActionStatus;
import app.nav.ActivityNavigator;
import app.dialog.WithdrawSuccessDialog;
import app.util.RequestSigner;
import app.util.AppUtil;
import app.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * 我的提现
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled by WithdrawActivity_ViewBinding, which assigns these public fields directly by view
     * id and sets them back to null on unbind.
     */
    @BindView(R.id.tv_coin_count)
    public TextView tv_coin_count;
    @BindView(R.id.tv_coin_yuan)
    public TextView tv_coin_yuan;
    @BindView(R.id.tv_mycoin_count)
    public TextView tv_mycoin_count;  //我的金币
    @BindView(R.id.tv_tdcoin_count)
    public TextView tv_tdcoin_count; //今日金币增加
    @BindView(R.id.tv_mode_record)
    public TextView tv_mode_record;
    @BindView(R.id.iv_mode_record)
    public ImageView iv_mode_record;
    @BindView(R.id.recyclerViewMode)
    public RecyclerView recyclerViewMode;
    @BindView(R.id.tv_rule_do)
    public TextView tv_rule_do;
    @BindView(R.id.iv_rule_do)
    public ImageView iv_rule_do;
    @BindView(R.id.recyclerViewRule)
    public RecyclerView recyclerViewRule;
    @BindView(R.id.tv_action_tx)
    public TextView tv_action_tx;
    /**
     * Its progress is set from group_progress in each accepted rules reply.
     */
    @BindView(R.id.pb_rule_progress)
    public WithdrawProgressBar withdrawProgressBar;

    public static final String TAG = "WithdrawActivity";


    private LinearLayout backLayout;

    private TextView toolbarTitle;

    /**
     * Profit of the chosen amount. A value of 0 means nothing is chosen, and submitWithdraw
     * refuses any value of 0 or less.
     */
    private int selectedProfit = 0; //选中的金额
    /**
     * Id of the amount whose rules were requested last. It is written before the rules request is
     * sent, so a reply for an older id fails the comparison in loadWithdrawRules and is dropped.
     */
    private String amountId = "";   //唯一金额标识

    private WithdrawModeAdapter modeAdapter;
    private WithdrawRuleAdapter ruleAdapter;

    /**
     * Last info reply with ret_code 1. submitWithdraw reads its point balance from here and stays
     * blocked while this is null.
     */
    private WithdrawInfoResponse infoResponse;
    /**
     * Rules reply for the current amountId. It is reset to null whenever a new rules request
     * starts, so a submission cannot use the rules of a previously chosen amount while the new
     * ones load.
     */
    private WithdrawRuleResponse ruleResponse;


    private int pendingIndex = 0;

    /**
     * Adapter index of the highlighted amount cell, or -1 when none is highlighted. It is used to
     * clear the old cell's select flag when another cell is tapped.
     */
    private int selectedPosition = -1;

    /**
     * Set just before the submit request is posted and cleared in its onFinished, so repeated taps
     * on the withdraw button start only one request at a time.
     */
    private boolean withdrawing = false;

    /**
     * Callback the amount adapter invokes with the tapped item and its adapter position.
     */
    public interface ModeItemListener {
        void onModeItemSelected(WithdrawInfoResponse.DataBean dataBean, int position);
    }

    public interface RuleItemListener {
        void onRuleItem(WithdrawInfoResponse.DataBean dataBean, int position);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_withdraw;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadWithdrawInfo();
    }

    private void initViews() {
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(this);

        toolbarTitle = findViewById(R.id.tv_tool_bar_title);
        toolbarTitle.setText("我的提现");

        tv_mode_record.setOnClickListener(this);
        iv_mode_record.setOnClickListener(this);
        tv_rule_do.setOnClickListener(this);
        iv_rule_do.setOnClickListener(this);
        tv_action_tx.setOnClickListener(this);

        //金额区
        recyclerViewMode.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts with no data; loadWithdrawInfo supplies the list later.
        modeAdapter = new WithdrawModeAdapter(R.layout.item_withdraw_mode, null, this, new ModeItemListener() {
            @Override
            public void onModeItemSelected(WithdrawInfoResponse.DataBean dataBean, int position) {
                // Switches when a different cell is tapped. Re-tapping the current cell does
                // nothing.
                if(dataBean != null && position != selectedPosition) {
                    // Example: with cell 2 highlighted, a tap on cell 0 sets cell 2's flag to 0
                    // and redraws it, sets cell 0's flag to 1, requests rules for cell 0's id and
                    // makes selectedPosition 0. When selectedPosition is -1 there is no old cell
                    // to clear.
                    WithdrawInfoResponse.DataBean bean = selectedPosition != -1 ? modeAdapter.getData().get(selectedPosition) : null;
                    if(bean != null) {
                        bean.setSelect(0);
                        modeAdapter.notifyItemChanged(selectedPosition);
                    }

                    dataBean.setSelect(1);
                    modeAdapter.notifyItemChanged(position);

                    //===========================请求提现规则
                    loadWithdrawRules(dataBean.getAmountid());
                    // This is recorded after the rules request starts; that request has already
                    // updated amountId and cleared ruleResponse.
                    selectedPosition = position;

                    selectedProfit = dataBean.getProfit();
                }
            }
        });
        recyclerViewMode.setAdapter(modeAdapter);


        //规则区
        recyclerViewRule.setLayoutManager(new GridLayoutManager(this, 1));
        // Single-column list of rules. The listener given here ignores item taps.
        ruleAdapter = new WithdrawRuleAdapter(R.layout.item_withdraw_rule, null, this, new RuleItemListener() {
            @Override
            public void onRuleItem(WithdrawInfoResponse.DataBean dataBean, int position) {

            }
        });
        recyclerViewRule.setAdapter(ruleAdapter);
    }


    /**
     * Sticky subscription, so an ActionStatus posted before this screen subscribed is still
     * delivered. It runs on the main thread because both branches touch the UI. An enabled status
     * reloads the info; otherwise the status value is shown as a toast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBindTXWXEvent(ActionStatus actionStatus) {
        if(actionStatus.isEnabled()){
            loadWithdrawInfo();
        }else {
            ToastUtil.show(actionStatus.getValue());
        }
    }

    /**
     * 提现信息
     */
    private void loadWithdrawInfo() {
        // The info request carries only the base fields. As with the other requests here, the Gson
        // body is signed and the signature is sent in the sppid header.
        BaseRequestData requestData = new BaseRequestData();
        String request = new Gson().toJson(requestData);
        String url = ApiUrls.getBaseUrl() + "/withdraw/info";
        RequestParams params = new RequestParams(url);
        String sign = RequestSigner.signRequest(requestData);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(request);

        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    WithdrawInfoResponse response = new Gson().fromJson(result, WithdrawInfoResponse.class);
                    // Only ret_code 1 counts as success; any other code is logged with the
                    // server's message.
                    if (response != null && response.getRet_code() == 1) {
                        infoResponse = response;
                        List<WithdrawInfoResponse.DataBean> list = response.getList();
                        int point = response.getPoint();
                        String amount = response.getAmount();
                        int todayAccount = response.getTodayAccount();
                        response.getRule();
                        response.getCashnum();
                        // The same point value fills both coin count labels.
                        tv_coin_count.setText(point+"");
                        tv_coin_yuan.setText(amount+"");
                        tv_mycoin_count.setText(point+"");
                        tv_tdcoin_count.setText(todayAccount+"");
                        if (list != null && list.size() > 0) {
                            //填充数据
                            for (int i = 0; i < list.size(); i++) {
                                // Preselects the first item with exchange status 1 and default
                                // flag 1. For example, with items [status 0/default 1, status
                                // 1/default 1], index 1 is chosen and its rules are requested. If
                                // no item matches, no cell is flagged and no rules are requested.
                                if(list.get(i).getExchangeStatus() == 1 && list.get(i).getDefaultSelect() == 1) {
                                    list.get(i).setSelect(1);
                                    selectedPosition = i;
                                    selectedProfit = list.get(i).getProfit();


                                    //=================请求提现规则============
                                    loadWithdrawRules(list.get(i).getAmountid());
                                    break;
                                }
                            }
                            // The list goes to the adapter after the flag is set, so the
                            // preselected cell is drawn highlighted. A null or empty list leaves
                            // the previous grid in place.
                            modeAdapter.setNewInstance(list);
                        }
                    }else {
                        Log.e(TAG,"提现onSuccess: "+response.getMsg_desc());
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating views is only logged, and the screen
                    // keeps its previous state.
                    Log.e(TAG,"Response解析失败");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError: ==========================" + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 提现规则
     */
    private void loadWithdrawRules(String amountId) {
        WithdrawRuleRequest requestData = new WithdrawRuleRequest();
        // amountId is stored and ruleResponse is cleared before the request is posted, so any
        // submission is refused until matching rules arrive.
        requestData.setAmountid(amountId);

        //选择的金额唯一标识
        this.amountId = amountId;
        ruleResponse = null;

        String request = new Gson().toJson(requestData);
        String url = ApiUrls.getBaseUrl() + "/withdraw/rules";
        RequestParams params = new RequestParams(url);
        String sign = RequestSigner.signRequest(requestData);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(request);

        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    WithdrawRuleResponse response = new Gson().fromJson(result, WithdrawRuleResponse.class);
                    // A reply is applied only while its id still equals the latest requested id.
                    // For example, if the user taps A and then B, amountId is B, so A's late reply
                    // fails this check and is discarded.
                    if (response != null && response.getRet_code() == 1 && TextUtils.equals(amountId, WithdrawActivity.this.amountId)) {
                        ruleResponse = response;
                        response.getGroup_title();
                        int group_progress = response.getGroup_progress();
                        withdrawProgressBar.setProgress(group_progress);
                        int finish_status = response.getFinish_status();
                        // finish_status 1 gives the button its enabled background, and every other
                        // value gives the disabled one. submitWithdraw separately blocks on 0, 2
                        // and 3.
                        if(finish_status == 1) {
                            tv_action_tx.setBackgroundResource(R.drawable.bg_btn_withdraw_action_yes);
                        } else {
                            tv_action_tx.setBackgroundResource(R.drawable.bg_btn_withdraw_action_no);
                        }

                        List<WithdrawRuleResponse.DataBean> list = response.getRules();
                        // An empty rule list leaves the previous rows in the adapter.
                        if (list != null && list.size() > 0) {

                            ruleAdapter.setNewInstance(list);
                        }
                    }else {
                        Log.e(TAG,"提现onSuccess: "+response.getMsg_desc());
                    }
                } catch (Exception e) {
                    Log.e(TAG,"Response解析失败");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError: ==========================" + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // tv_rule_do and iv_rule_do close the screen, the same as the back button.
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_mode_record: //提现记录
            case R.id.iv_mode_record: //提现记录
                ActivityNavigator.openWithdrawRecord(this);
                break;
            case R.id.tv_rule_do:
            case R.id.iv_rule_do:
                finish();
                break;
            case R.id.tv_action_tx: //提现
                submitWithdraw();
                break;

            default:
                break;
        }
    }

    /**
     * 提交提现记录
     */
    private void submitWithdraw() {
        if (withdrawing) {
            return;
        }
        // All four must be present: a positive profit, its amount id, the info reply, and a rules
        // reply for that same id.
        if(selectedProfit <=0 || TextUtils.isEmpty(amountId) || infoResponse == null || ruleResponse == null) {
            ToastUtil.show("请选择提现金额！");
            return;
        }
        //判断金币
        int point = infoResponse.getPoint();
        // Example: a profit of 3000 against a balance of 2000 points is refused; equal values
        // pass.
        if(selectedProfit > point) {
            ToastUtil.show("余额不足，请继续努力！");
            return;
        }
        //判断提现条件
        int finish_status = ruleResponse.getFinish_status();
        // Only 0, 2 and 3 block the request, so 1 or any other value falls through to it.
        if(finish_status == 0) {
            ToastUtil.show("不满足提现规则！");
            return;
        }else if(finish_status == 2) {
            ToastUtil.show("已提现，请勿重复提现！");
            return;
        }else if(finish_status == 3) {
            ToastUtil.show("提现任务已过期！");
            return;
        }


        //提交提现记录
        WithdrawWxRequest requestData = new WithdrawWxRequest();
        requestData.setProfit(selectedProfit);
        requestData.setAmountid(amountId);

        String request = new Gson().toJson(requestData);
        String url = ApiUrls.getBaseUrl() + "/withdraw/wx";
        RequestParams params = new RequestParams(url);
        String sign = RequestSigner.signRequest(requestData);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(request);

        // The flag is set only after every check has passed, so a refused tap never leaves it set.
        withdrawing = true;
        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply is parsed as BaseResponseData but read only through BaseResponse's
                    // ret_code and msg_desc.
                    BaseResponse response = new Gson().fromJson(result, BaseResponseData.class);
                    if (response != null && response.getRet_code() == 1) {
                        // On success the rules are reloaded, so finish_status and the button
                        // reflect the new withdrawal, and then the success dialog opens.
                        loadWithdrawRules(amountId);
                        openConfirmDialog();
                    }else {
                        // Shows the server's message when there is one, otherwise the generic
                        // failure text.
                        ToastUtil.show(response != null && !TextUtils.isEmpty(response.getMsg_desc()) ? response.getMsg_desc() : "提现失败，请稍后重试！");
                        Log.e(TAG,"提现onSuccess: "+response.getRet_code()+response.getMsg_desc());
                    }
                } catch (Exception e) {
                    ToastUtil.show("提现失败，请稍后重试！");
                    Log.e(TAG,"Response解析失败");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("提现失败，请稍后重试！");
                Log.e(TAG, "onError: ==========================" + ex.getMessage());
            }

            @Override
            public void onFinished() {
                withdrawing = false;
            }
        });

    }


    /**
     * 弹出提交成功对话框
     */
    private void openConfirmDialog() {
        // Confirming runs a full info reload, which preselects the default amount again and
        // requests its rules.
        new WithdrawSuccessDialog(this,  new WithdrawSuccessDialog.WithdrawListener() {
            @Override
            public void onConfirm() {
               //请求刷新提现界面
                loadWithdrawInfo();
            }
        }).show();
    }

    /**
     * 绑定微信提现
     */
    private void bindWechat() {
        // Stores an app id and this package under the WechatSp keys, then sends a WeChat
        // authorization request with scope snsapi_userinfo and state bind_tx_wx. The request is
        // sent only if the WeChat package is installed; otherwise a toast asks the user to install
        // it.
        WechatSp.with(this).putString("fz_wechat_share_appid_key", "YOUR_WECHAT_APP_ID");
        WechatSp.with(this).putString("fz_wechat_share_pkg_key", "com.zalvabex.chaosu");
        if (AppUtil.isAppInstalled("com.tencent.mm")) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "bind_tx_wx";
            MyApplication.wxApi.sendReq(req);
            ToastUtil.show("正在启动微信...");
        } else {
            ToastUtil.show("请先安装微信客户端");
        }
    }
}
