/*
 * Base for dialog fragments that shows at most one of its dialogs per FragmentManager at a time
 * and queues the rest. buidBaseDialogFragment either adds the fragment or puts it in a static
 * queue keyed by the manager's hash code, and onDismiss frees that slot and shows the next queued
 * dialog. Window size, gravity, dim, animation and outside-touch cancelling come from overridable
 * getters applied in onStart, and the layout comes from dialogView, with ButterKnife binding and
 * build hooks.
 */
package com.zalvabex.chaosu.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Per-manager queue of dialogs that wait for the current one to be dismissed; they are served
     * first in, first out.
     */
    public static HashMap<Integer, LinkedList<BaseDialogFragment>> sBaseDialogFragmentList = new HashMap<>();
    /**
     * The dialog currently added for each manager hash code; onDismiss removes the entry.
     */
    public static HashMap<Integer, BaseDialogFragment> sBaseDialogFragmentMap = new HashMap<>();
    public int hasCode;
    /**
     * Uses the class's simple name as the fragment tag, so a second instance of the same subclass
     * finds the first already added and gets that one back.
     */
    public final String tag = getClass().getSimpleName();
    public Unbinder unbinder;

    /**
     * Called from onStart, when the dialog window exists; an animation resource of zero or less
     * keeps the default animations.
     */
    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(17170445);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = getWidth();
                params.height = getHeight();
                params.dimAmount = getDimAmount();
                params.gravity = getGravity();
                window.setAttributes(params);
                if (getWindowAnimationsResId() > 0) {
                    window.setWindowAnimations(getWindowAnimationsResId());
                }
            }
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
    }

    public BaseDialogFragment buidBaseDialogFragment(FragmentManager manager) {
        return buidBaseDialogFragment(manager, true);
    }

    /**
     * Goes through dismissAllowingStateLoss, so dismissing after the state has been saved does not
     * throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public abstract int dialogView();

    public float getDimAmount() {
        return 0.6f;
    }

    public int getGravity() {
        return 17;
    }

    public int getHeight() {
        return -2;
    }

    public int getWidth() {
        return -2;
    }

    public int getWindowAnimationsResId() {
        return 0;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public boolean isOnKey() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this comes before
        // inflation.
        getDialog().requestWindowFeature(1);
        View inflate = inflater.inflate(dialogView(), container, false);
        // ButterKnife binds first, then buildDialogView and afteDialogBuild run, so both hooks see
        // bound views.
        if (inflate != null) {
            this.unbinder = ButterKnife.bind(this, inflate);
            buildDialogView(inflate);
            afteDialogBuild();
        }
        if (isOnKey()) {
            // Consumes the event only for key code 4 with action 0, so that key press never
            // reaches the dialog's own handling; other keys pass through.
            getDialog().setOnKeyListener((DialogInterface.OnKeyListener) new DialogInterface.OnKeyListener() {
                @Override // android.content.DialogInterface.OnKeyListener
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == 4 && event.getAction() == 0;
                }
            });
        }
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Frees this manager's slot before polling, and the next dialog is shown with isAdd false
        // so it skips the queue check.
        sBaseDialogFragmentMap.remove(Integer.valueOf(this.hasCode));
        LinkedList<BaseDialogFragment> linkedList = sBaseDialogFragmentList.get(Integer.valueOf(this.hasCode));
        if (linkedList != null && !linkedList.isEmpty()) {
            BaseDialogFragment fragment = linkedList.poll();
            if (fragment != null) {
                fragment.buidBaseDialogFragment(getFragmentManager(), false);
            }
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onStart() {
        super.onStart();
        initDialog();
    }

    public BaseDialogFragment buidBaseDialogFragment(FragmentManager manager, boolean isAdd) {
        boolean test;
        try {
            this.hasCode = manager.hashCode();
            // Running pending transactions first lets findFragmentByTag see a dialog whose commit
            // has not executed yet.
            manager.executePendingTransactions();
            Fragment fragment = manager.findFragmentByTag(this.tag);
            if (fragment == null || !fragment.isAdded()) {
                // Queue this dialog when another one is already showing for the same manager
                boolean shouldAdd = true;
                if (isAdd) {
                    BaseDialogFragment baseDialogFragment = sBaseDialogFragmentMap.get(Integer.valueOf(this.hasCode));
                    // Example: dialog A is added and recorded for manager M; dialog B arrives with
                    // isAdd true, finds A added, joins M's queue and is not added; when A is
                    // dismissed, B is polled and added.
                    if (baseDialogFragment == null || !baseDialogFragment.isAdded()) {
                        test = false;
                    } else {
                        test = true;
                    }
                    if (test) {
                        LinkedList<BaseDialogFragment> linkedList = sBaseDialogFragmentList.get(Integer.valueOf(this.hasCode));
                        if (linkedList == null) {
                            linkedList = new LinkedList<>();
                            sBaseDialogFragmentList.put(Integer.valueOf(this.hasCode), linkedList);
                        }
                        linkedList.add(this);
                        test = true;
                    }
                    // shouldAdd is the negation of test, so the dialog is added only when nothing
                    // else is showing for this manager.
                    shouldAdd = test ^ true;
                }
                if (shouldAdd) {
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(this, this.tag);
                    ft.commitAllowingStateLoss();
                    sBaseDialogFragmentMap.put(Integer.valueOf(this.hasCode), this);
                }
                return this;
            }
            // Returns an already added fragment with the same tag as it is; this is returned
            // whether it was added or queued, and any exception yields null.
            return (BaseDialogFragment) fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void afteDialogBuild() {
    }

    public void buildDialogView(View root) {
    }
}
