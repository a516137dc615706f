/*
 * Tracks how many newcomer reward videos have been watched out of three and lets the user claim
 * the reward once all three are counted. The count is stored in preferences under
 * SP_NH_VIDEO_COUNT. updateContent reads it, copies it into videoCount, and redraws the texts,
 * progress bar and button label. Below three, the button adds one to the stored count, sends a
 * task report and redraws. At three, it dismisses and calls onSuccess.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.net.NetRequestUtil;

import app.util.PrefsHelper;

/**
 * <p>新手视频计数奖励弹窗</p>
 *
 */

public class RewardCountDialog extends Dialog {

    public Context context;
    public TextView tipText;
    public TextView tipSubText;
    public ProgressBar progressBar;
    public TextView sureButton;
    public ImageView closeButton;

    /**
     * Copy of the stored count as of the last updateContent; the button handler makes its decision
     * from this copy.
     */
    public int videoCount;
    public String rewardText;

    public RewardCountListener listener;

    public RewardCountDialog(@NonNull Context context, String money,RewardCountListener listener) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_new_hand_reward_count_layout);

        this.context = context;
        this.rewardText = money;
        this.listener = listener;

        setupWindow();
        bindViews();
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

    private void bindViews() {
        tipText = findViewById(R.id.tv_reward_count_tip);
        tipSubText = findViewById(R.id.tv_reward_count_tip_sub);
        sureButton = findViewById(R.id.tv_reward_count_sure);
        progressBar = findViewById(R.id.pb_get_progress);
        closeButton = findViewById(R.id.img_new_hand_bottom_close);

        sureButton.setOnClickListener(new View.OnClickListener() {// 确定继续观看
            @Override
            public void onClick(View view) {
                if (videoCount < 3) {// 继续观看
                    // The increment is written first so that updateContent, which rereads
                    // preferences, shows the new value. For example, 1 becomes 2 and the label
                    // still reads continue.
                    PrefsHelper.put(context, "SP_NH_VIDEO_COUNT", videoCount + 1);
                    NetRequestUtil.getInstance().taskReportUp("newuserred", 1L);
                    updateContent();// 更新弹窗样式
                } else {// 领取奖励
                    dismiss();
                    listener.onSuccess();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing dismisses and calls onClose. The stored count stays as it is for the
                // next dialog.
                dismiss();
                listener.onClose();
            }
        });

        // 更新内容
        updateContent();
    }

    /**
     * 更新弹窗内容
     */
    private void updateContent() {
        // The count is kept in PrefsHelper, so it survives across dialog instances. It starts at 0 when
        // nothing is stored.
        videoCount = PrefsHelper.getInt(context, "SP_NH_VIDEO_COUNT", 0);
        String tipStr = context.getString(R.string.reward_count_tip, String.valueOf(videoCount));
        // The second argument is the number still to watch, so a count of 1 shows 2 remaining next
        // to the reward text.
        String tipSubStr = context.getString(R.string.reward_count_tip_sub, String.valueOf(3 - videoCount), rewardText);
        tipText.setText(Html.fromHtml(tipStr));
        tipSubText.setText(Html.fromHtml(tipSubStr));

        // Float division keeps the fraction. A count of 1 gives 0.333, set as progress 33; 2 gives
        // 66 and 3 gives 100, against the bar's default maximum of 100.
        float progress = videoCount / 3f;
        progressBar.setProgress((int)(progress * 100));

        if (videoCount < 3) {
            sureButton.setText("继续观看");
        } else {
            sureButton.setText("领取奖励");
        }
    }

    public interface RewardCountListener {
        void onSuccess();
        void onClose();
    }

}
