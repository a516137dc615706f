/*
 * Shows a centred, full-width prompt with two exits: a button that calls onComplete and a close
 * icon that calls onClose. Each exit dismisses the dialog first. Touches outside the dialog do not
 * close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;

/**
 * <p>退出提示弹窗</p>
 *
 */

public class SignOutTipDialog extends Dialog {

    /**
     * Must be non-null, because both click handlers call it without a check.
     */
    public SignOutListener listener;

    public SignOutTipDialog(@NonNull Context context, SignOutListener listener) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_sign_out_tip_layout);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setupWindow();
        bindViews();
    }

    private void bindViews() {
        TextView completeButton = findViewById(R.id.tv_complete_task);
        ImageView closeButton = findViewById(R.id.img_sign_out_tip_close);

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the listener can show other UI without this
                // dialog sitting above it.
                dismiss();
                listener.onComplete();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onClose();
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_animation);
        window.setGravity(Gravity.CENTER);
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    public interface SignOutListener {
        void onComplete();

        void onClose();
    }
}
