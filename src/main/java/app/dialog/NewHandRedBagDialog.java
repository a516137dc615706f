/*
 * Shows a newcomer reward amount in a centred, full-width dialog that a touch outside cannot
 * close. The constructor inflates the layout, sizes the window, then wires the views, so every
 * view exists before bindViews looks it up. Only the main button reaches the caller. It closes the
 * dialog, sends an event log and a task report, then calls RedBagListener.success. The close icon
 * only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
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

public class NewHandRedBagDialog extends Dialog {

    public Activity hostActivity;

    public String rewardText;

    public RedBagListener listener;

    public NewHandRedBagDialog(@NonNull Activity context, String money,@NonNull RedBagListener listener) {
        super(context, R.style.dialog_custom);
        this.hostActivity = context;
        this.listener = listener;
        this.rewardText = money;

        setContentView(R.layout.dialog_new_hand_red_bag_layout);
        setCanceledOnTouchOutside(false);

        setupWindow();
        bindViews();
    }

    private void bindViews() {
        TextView rewardNum = findViewById(R.id.tv_nh_reward_num);
        // A null or empty amount leaves the layout's own text in place.
        if (!TextUtils.isEmpty(rewardText)){
            rewardNum.setText(rewardText);
        }
        ((TextView) findViewById(R.id.tv_new_hand_btn)).setOnClickListener(new View.OnClickListener() {// 进入任务
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener is notified, so anything the listener
                // opens appears after this dialog is gone. The listener is declared non-null and
                // is not checked.
                dismiss();
                NetRequestUtil.getInstance().postEventLog("NewHandRewardDialog", "NewbieBenefitClick", "", "");
                //启动后台上报
                NetRequestUtil.getInstance().taskReportUp("newuserred",1L);
                listener.success();
            }
        });

        ((ImageView) findViewById(R.id.img_new_hand_bottom_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_animation);
        window.setGravity(Gravity.CENTER);
        // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    public interface RedBagListener {
        void success();
    }
}
