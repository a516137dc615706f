/*
 * Reminds the user of the user agreement and privacy policy, asks for a yes or no, and reports the
 * answer through PrivacyChoiceListener. Both buttons call the listener before dismissing, so the
 * caller sees the choice while this dialog is still showing. The body text comes from a string
 * resource. The two bracketed document names in it become clickable spans, and each opens the
 * matching page in WebViewActivity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.ui.activity.WebViewActivity;

import app.config.RequestKeys;

/**
 * <p>隐私政策提醒对话框</p>
 *
 */

public class PrivacyTipDialog extends Dialog {

    public Context context;
    /**
     * Must be non-null, because both buttons call it without a check.
     */
    public PrivacyChoiceListener listener;

    public PrivacyTipDialog(@NonNull Context context, PrivacyChoiceListener listener) {
        super(context, R.style.dialog_custom);

        setContentView(R.layout.dialog_privacy_tip_layout);

        this.context = context;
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
        TextView tipContentText = findViewById(R.id.tv_privacy_tip_content);
        TextView noButton = findViewById(R.id.tv_privacy_tip_no);
        TextView yesButton = findViewById(R.id.tv_privacy_tip_yes);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChoice(false);
                dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChoice(true);
                dismiss();
            }
        });

        String tipContentStr = context.getString(R.string.privacy_tip_content);
        //协议名称设为可点击链接
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(tipContentStr);

        // The first 《 marks the start of the user agreement name. The span covers six characters,
        // which fits a name like 《用户协议》 with both brackets. The resource must contain a 《, because
        // otherwise indexOf returns -1 and setSpan then throws.
        int num = tipContentStr.indexOf("《");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.start(context, RequestKeys.userAgreementUrl, "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Recolours the link and drops the default underline, so it reads as coloured
                // text.
                ds.setColor(context.getResources().getColor(R.color.color_3E));
                ds.setUnderlineText(false);
            }
        }, num, num + 6, 0);

        // The last 《 starts the privacy policy name. If the text holds only one 《, both spans
        // cover the same six characters.
        num = tipContentStr.lastIndexOf("《");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.start(context, RequestKeys.privacyUrl, "隐私条款");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_3E));
                ds.setUnderlineText(false);
            }
        }, num, num + 6, 0);

        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links would not
        // respond.
        tipContentText.setMovementMethod(LinkMovementMethod.getInstance());
        tipContentText.setText(spannableString, TextView.BufferType.SPANNABLE);
        // A transparent highlight hides the background flash shown while a link is pressed.
        tipContentText.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));

    }

    public interface PrivacyChoiceListener {
        void onChoice(boolean agree);
    }
}
