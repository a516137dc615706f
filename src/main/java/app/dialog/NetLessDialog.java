/*
 * Shows a full-screen-width dialog at the bottom, with the background dimmed to 0.6, carrying a
 * message and routing the close control to the caller's listener. The three constructors repeat
 * the same window setup and differ only in whether message and button text are stored before
 * bindViews runs. Back key and outside touch are both disabled, so closing depends on what the
 * listener does.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;

import app.util.AppUtil;

public class NetLessDialog extends Dialog {

    public LinearLayout closeButton;
    public Context context;
    public TextView messageView;
    public String message;
    public String buttonText;
    public View.OnClickListener clickListener;


    public NetLessDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_net_less);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width plus bottom gravity pins the dialog along the lower edge.
        params.width = AppUtil.getScreenWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.6f;
        window.setAttributes(params);

        // Fields must be set before bindViews, which reads them only once. Assigning message or
        // buttonText later does not change what is shown.
        this.context = context;
        this.clickListener = clickListener;
        bindViews();
    }


    /**
     * 绑定view
     */
    private void bindViews() {
        closeButton = findViewById(R.id.close_app_but);
        messageView = findViewById(R.id.tv_msg);
        TextView tv_btn_sure = findViewById(R.id.tv_btn_sure);
        // A null or empty message keeps the layout's default text; the button label below follows
        // the same rule.
        if(message!=null&&!"".equals(message)){
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            tv_btn_sure.setText(buttonText);
        }
        // Only the close control receives the listener; tv_btn_sure gets a label here but no click
        // handler from this class.
        closeButton.setOnClickListener(clickListener);
    }

    /**
     * Message-only variant: buttonText stays null, so the button keeps its layout label.
     */
    public NetLessDialog(@NonNull Context context, String message, View.OnClickListener clickListener) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_net_less);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppUtil.getScreenWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.6f;
        window.setAttributes(params);

        this.context = context;
        this.message = message;
        this.clickListener = clickListener;
        bindViews();
    }

    public NetLessDialog(@NonNull Context context, String message, String buttonText, View.OnClickListener clickListener) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_net_less);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppUtil.getScreenWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.6f;
        window.setAttributes(params);

        this.context = context;
        this.message = message;
        this.clickListener = clickListener;
        this.buttonText = buttonText;
        bindViews();
    }


}
