/*
 * Presents a reward amount, optionally with a multiplier offer, and reports the user's choice
 * through RewardCallback after dismissing itself. The constructor stores its arguments before
 * bindViews, which reads them to build the multiplier tip, the button label and the size-styled
 * amount text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;

import app.util.AppUtil;
import app.util.DensityUtil;

/**
 * @ClassName CoinRewardDialog
 * @Description 描述: 奖励的弹框
 */
public class CoinRewardDialog extends Dialog {

    public Context context;
    public boolean isRewardDouble;
    public int rewardMultiple;
    public String rewardAmount;
    public RewardCallback callback;

    public CoinRewardDialog(@NonNull Context context, boolean isRewardDouble, String rewardAmount, int rewardMultiple, RewardCallback callback) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_coin_reward_layout);
        this.context = context;
        this.isRewardDouble = isRewardDouble;
        this.rewardAmount = rewardAmount;
        this.rewardMultiple = rewardMultiple;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        setupWindow();
        bindViews();
    }

    /**
     * 设置窗口
     */
    private void setupWindow() {
        Window window = getWindow();
        // A bottom animation, centred gravity, zero decor padding and full width let the layout
        // span the screen edge to edge.
        window.setWindowAnimations(R.style.bottom_dialog_animation);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void bindViews() {
        TextView tv_coin_reward_num = findViewById(R.id.tv_coin_reward_num);
        TextView tv_coin_reward_sure = findViewById(R.id.tv_coin_reward_sure);
        TextView tv_reward_double_tip = findViewById(R.id.tv_reward_double_tip);
        ImageView img_new_hand_bottom_close = findViewById(R.id.img_new_hand_bottom_close);
        img_new_hand_bottom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both handlers the dialog is dismissed before the callback runs, so the
                // callback sees it already gone.
                dismiss();
                callback.onClose();
            }
        });
        tv_coin_reward_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Passes back the flag given at construction, not whether the multiplier tip was
                // actually shown.
                callback.onSuccess(isRewardDouble);
            }
        });

        // The tip appears only for a double reward with a multiplier above 1, and INVISIBLE keeps
        // its space. For example, amount "50" with multiplier 3 gives tip "翻倍x3" and button
        // "看视频，领150金币". A non-numeric amount keeps the layout's button text.
        if (!isRewardDouble || rewardMultiple <= 1) {     //不显示，展示空即可
            tv_reward_double_tip.setVisibility(View.INVISIBLE);
        } else {
            tv_reward_double_tip.setVisibility(View.VISIBLE);
            tv_reward_double_tip.setText("翻倍x" + rewardMultiple);
            if (AppUtil.isNumeric(rewardAmount)) {
                int showAmount = Integer.parseInt(rewardAmount) * rewardMultiple;
                tv_coin_reward_sure.setText("看视频，领" + showAmount + "金币");
            }
        }

        SpannableString ss;
        // Only the number is enlarged to 30dp. "0.3元" (length 4) is spanned 0..3, leaving "元"
        // normal; "50" becomes "50金币" (length 4) spanned 0..2, so the unit stays normal.
        if (rewardAmount.endsWith("元")) {    //有提现钱
            ss = new SpannableString(rewardAmount);
            ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(context, 30)), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss = new SpannableString(rewardAmount + "金币");
            ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(context, 30)), 0, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_coin_reward_num.setText(ss);
    }

    public interface RewardCallback {
        void onSuccess(boolean isRewardDouble);

        void onClose();
    }

}
