/*
 * Shows the reward earned by a check-in, taken from a RewardNewVideoResponse, and lets the user
 * double it or keep it. When the response carries a multiple above one, the main button logs
 * choice 1 and closes. It then asks RewardNetUtils to start doubling with the dpfid and a
 * profit_multiple string. Otherwise the main button goes through saveChoice, and the close icon
 * always does. saveChoice logs choice 2 and stores the dpfid and that string in preferences before
 * dismissing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.RewardNetUtils;
import com.zalvabex.chaosu.net.response.RewardNewVideoResponse;

import app.util.PrefsHelper;

/**
 * <p>签到成功后奖励弹窗</p>
 *
 */

public class SignRewardDialog extends Dialog {

    public Context context;
    public RewardNewVideoResponse response;

    public SignRewardDialog(@NonNull Context context, RewardNewVideoResponse response) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_sign_reward_layout);
        this.context = context;
        this.response = response;
        setCanceledOnTouchOutside(false);

        setupWindow();
        bindViews();
    }

    private void bindViews() {
        TextView signContinueDayTip = findViewById(R.id.tv_sign_continue_day_tip);
        TextView signRewardDouble = findViewById(R.id.tv_sign_reward_double);
        TextView rewardDoubleTip = findViewById(R.id.tv_reward_double_tip);
        TextView coinMoney = findViewById(R.id.tv_coin_money);
        ImageView closeButton = findViewById(R.id.img_new_hand_bottom_close);

        // All values are read once here, and the click handlers capture these locals rather than
        // rereading the response.
        final String signDays = String.valueOf(response.getSigndays());
        final String profit = String.valueOf(response.getProfit());
        long coin = response.getRem_account();
        String money = response.getRem_account_yuan();
        final String dpdid = response.getDpfid();
        int multiple = response.getMultiple();// 翻倍数目
        String btnText = response.getBtnText();

        String tipStr = context.getString(R.string.sign_continue_day_tip, signDays, profit);
        signContinueDayTip.setText(Html.fromHtml(tipStr));
        // Shows the coin balance next to its yuan value; for example, 10000 and "1.00" become
        // 10000≈1.00元.
        coinMoney.setText(coin + "≈" + money + "元");

        if(multiple > 1) {
            rewardDoubleTip.setText("翻倍x" + multiple);
            rewardDoubleTip.setVisibility(View.VISIBLE);
            signRewardDouble.setText("看激励视频翻倍");
        } else {
            rewardDoubleTip.setVisibility(View.GONE);
            signRewardDouble.setText("确定");
        }

        // A non-empty server text replaces whichever label the multiple branch chose. The click
        // behaviour still follows the multiple.
        if(!TextUtils.isEmpty(btnText)) {
            signRewardDouble.setText(btnText);
        }

        signRewardDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multiple > 1) {
                    NetRequestUtil.getInstance().postEventLog("SignRewardInfoDialog", "Checkin", "choice", "1");
                    dismiss();
                    // The context is cast to Activity here, so the dialog must be built with an
                    // Activity whenever doubling can be offered. For profit 50 and multiple 2, the
                    // transmit string is "50_2".
                    RewardNetUtils.getInstance().requestRewardDouble((Activity) context, "sign", dpdid, profit + "_" + multiple);
                }else {
                    saveChoice(dpdid, profit, multiple);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChoice(dpdid, profit, multiple);
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_animation);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * Saves the same dpfid and profit_multiple string that the doubling request would send, under
     * two fixed preference keys, then closes.
     */
    private void saveChoice(String dpdid, String profit, int multiple) {
        NetRequestUtil.getInstance().postEventLog("SignRewardInfoDialog", "Checkin", "choice", "2");
        PrefsHelper.put(context, "SP_SIGN_DOUBLE_DPFID", dpdid);
        PrefsHelper.put(context, "SP_SIGN_DOUBLE_TRANSMIT", profit + "_" + multiple);
        dismiss();
    }
}
