/*
 * Asks for a yes or no and reports a yes through a caller-supplied Handler rather than a listener
 * interface. Cancel only dismisses. Confirm dismisses and sends an empty message with what set to
 * 300, so the caller's handler must react to that code.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;

import app.util.AppUtil;

public class WrittenOffDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public TextView written_cancle;
    public TextView written_sure;

    public Handler handler;

    public WrittenOffDialog(@NonNull Context context, Handler handler) {
        super(context, R.style.dialog_custom);

        this.setContentView(R.layout.dialog_written_off);

        this.handler = handler;

        // 设置点击外面不能取消

        setCanceledOnTouchOutside(false);

        // Back presses still close the dialog even though outside touches do not, and that path
        // sends no message.
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width comes from the screen width helper applied to the dialog's own context. The window
        // is centred, with the background dimmed to 0.6.
        params.width = AppUtil.getScreenWidth(getContext());
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.6f; //设置背景暗度
        window.setAttributes(params);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        this.context = context;

        bindViews();
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        written_cancle = findViewById(R.id.written_cancle);
        written_sure = findViewById(R.id.written_sure);

        written_cancle.setOnClickListener(this);
        written_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.written_cancle://取消注销
                dismiss();
                break;
            case R.id.written_sure://确定注销
                dismiss();
                // Dismisses first, then posts what=300. The handler receives the message later on
                // its own looper, not inside this click.
                handler.sendEmptyMessage(300);
                break;
            default:
                break;
        }
    }

}
