/*
 * Shows a blocking notice that the device is disabled, reusing the update-dialog layout. It
 * ignores the back key and outside touches, so its button, which dismisses it, is the only way to
 * close it. A caller-supplied tip is shown, with a fixed message used when none is given.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;

/**
 * 设备禁用弹窗
 */
public class DeviceDisabledDialog extends Dialog {

    public TextView confirmButton;

    public final Activity activity;


    public String TAG = "CheckVersionDialog";


    public DeviceDisabledDialog(@NonNull Activity activity,String disableTip) {
        super(activity, R.style.dialog_custom);
        setContentView(R.layout.dialog_check_version);
        this.activity = activity;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key here keeps it from reaching the dialog's default
                // handling.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        setupWindow();
        bindViews(disableTip);
    }

    /**
     * 设置窗口
     */
    private void setupWindow() {
        // Same centring and transparent background as the update dialog, since both share one
        // layout.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            //去掉窗口背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    /**
     * 绑定view
     */
    private void bindViews(String disableTip) {
        TextView tvTips = findViewById(R.id.tv_tips);
        TextView tvTipsDownload = findViewById(R.id.tv_tips_download);
        TextView tvContent = findViewById(R.id.tv_update_content);
        LinearLayout llTopBg = findViewById(R.id.ll_top_bg);
        // The shared layout is repurposed: its top background is swapped, and the update
        // description and download tip are hidden so only the notice and button remain.
        llTopBg.setBackgroundResource(R.drawable.bg_tip_top);
        tvContent.setVisibility(View.GONE);
        tvTipsDownload.setVisibility(View.GONE);
        // A null or empty tip selects the default message.
        if (!TextUtils.isEmpty(disableTip)){
            tvTips.setText(disableTip);
        }else {
            tvTips.setText("由于您的非法操作，该设备已被禁用");
        }
        confirmButton = findViewById(R.id.btn_update_now);
        confirmButton.setText("退出APP");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only dismisses this dialog.
                dismiss();
            }
        });
    }


}
