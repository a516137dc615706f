/*
 * Confirms a completed withdrawal with a single button that calls WithdrawListener.onConfirm and
 * then cancels the dialog. Touches outside the dialog are ignored. The window is centred at full
 * width and uses the dialogWindowAnim animation.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;

/**
 * <p>提现成功弹窗</p>
 *
 */

public class WithdrawSuccessDialog extends Dialog {
    public final Activity hostActivity;

    public WithdrawListener listener;

    public TextView withdrawButton;

    public WithdrawSuccessDialog(@NonNull Activity context, WithdrawListener listener) {
        super(context, R.style.dialog_custom);
        this.hostActivity = context;

        setContentView(R.layout.dialog_withdraw_success);

        setCanceledOnTouchOutside(false);
        this.listener = listener;

        setupWindow();
        bindViews();
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        withdrawButton = findViewById(R.id.tv_tx);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing. Using cancel rather than
                // dismiss also fires any cancel listener set on the dialog. The listener must be
                // non-null, because it is called without a check.
                listener.onConfirm();
                cancel();
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    public interface WithdrawListener {
        void onConfirm();
    }

}
