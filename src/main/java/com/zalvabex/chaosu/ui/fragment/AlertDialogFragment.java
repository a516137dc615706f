/*
 * Shows a bottom-anchored, full-width confirm dialog with a title, tip text and two buttons, and
 * passes button taps to a ClickListener. The static show method stores the Builder in the fragment
 * arguments as a Gson JSON string, keeps the listener in a plain field, and hands the fragment to
 * the base class to display. When the view is built, the JSON is parsed back and non-empty texts
 * replace the layout defaults. The cancelable flag goes to setCancelable and is also reported by
 * isCanceledOnTouchOutside. Either button calls the listener first and then dismisses, and
 * dismissal drops the listener reference.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseDialogFragment;

import com.google.gson.Gson;

public class AlertDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_no)
    public TextView mNegativeTv;
    @BindView(R.id.tv_yes)
    public TextView mPositiveTv;
    @BindView(R.id.tv_tips)
    public TextView mTipsTv;
    @BindView(R.id.tv_title)
    public TextView mTitleTv;

    /**
     * Filled only in buildDialogView from the arguments, not by setBuilder, so it stays null until
     * the view is built.
     */
    public Builder builder;

    /**
     * A plain field that is not saved in the arguments, so a fragment the system re-creates has no
     * listener and its buttons only dismiss.
     */
    public ClickListener listener;

    /**
     * setBuilder has to run before the fragment is attached, because setArguments is not allowed
     * once the fragment's state is saved.
     */
    public static void show(FragmentManager fragmentManager, Builder builder, ClickListener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setBuilder(builder);
        fragment.setListener(listener);
        fragment.buidBaseDialogFragment(fragmentManager);
    }

    @Override
    public int dialogView() {
        return R.layout.dialog_alert;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowAnimationsResId() {
        return R.style.CustomBottomDialogAnim;
    }

    @Override
    public void buildDialogView(View view) {
        // Reads back the string that setBuilder stored through Gson. If this yields null, every
        // layout default text stays and cancelable is left at the DialogFragment default.
        builder = new Gson().fromJson(getArguments().getString("key_builder"), Builder.class);
        if (builder != null) {
            if (!TextUtils.isEmpty(builder.title)) {
                mTitleTv.setText(builder.title);
            }
            if (!TextUtils.isEmpty(builder.tips)) {
                mTipsTv.setText(builder.tips);
            }
            if (!TextUtils.isEmpty(builder.negativeText)) {
                mNegativeTv.setText(builder.negativeText);
            }
            if (!TextUtils.isEmpty(builder.positiveText)) {
                mPositiveTv.setText(builder.positiveText);
            }
            // Builder has no setter for cancelable, so callers change it by assigning the public
            // field; it defaults to true.
            setCancelable(builder.cancelable);
        }
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Returns false before buildDialogView runs or when the JSON parsed to null.
        return builder != null && builder.cancelable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releasing the listener after dismissal lets the caller's callback object be collected
        // even if this fragment instance is kept.
        if (listener != null) {
            listener = null;
        }
    }

    @OnClick(R.id.tv_no)
    public void onNegativeClick() {
        // The listener runs before the dismiss call, while the dialog is still showing; with no
        // listener the tap only dismisses.
        if (listener != null) {
            listener.onNegative();
        }

        // dismissAllowingStateLoss does not throw when the host's state has already been saved,
        // which dismiss would.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_yes)
    public void onPositiveClick() {
        if (listener != null) {
            listener.onPositive();
        }
        dismissAllowingStateLoss();
    }

    public void setBuilder(Builder builder) {
        Bundle bundle = new Bundle();
        // A null builder is written as the JSON text null, which buildDialogView reads back as a
        // null builder.
        bundle.putString("key_builder", new Gson().toJson(builder));
        setArguments(bundle);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the dialog texts; a null or empty text leaves the layout's own text in place.
     */
    public static class Builder {
        public String title;
        public String tips;
        public String negativeText;
        public String positiveText;
        public boolean cancelable = true;

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callback
     * they need.
     */
    public static class ClickListener {

        public void onPositive() {
        }

        public void onNegative() {
        }
    }
}
