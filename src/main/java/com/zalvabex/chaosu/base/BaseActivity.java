/*
 * Base for the app's activities: onCreate registers the activity in ActivityStack, applies
 * orientation and status bar styling, inflates and binds the layout from setLayoutId, then calls
 * afterSetContentView. Subclasses opt into EventBus through isRegEventBus, and RxJava disposables
 * gathered by addDisposable are cleared in onDestroy. Permission results pass through
 * EasyPermissions to onPermissionsGranted or onPermissionsDenied, and handlerLoginAction maps a
 * server action type to a dialog, a finish or a toast.
 */
package com.zalvabex.chaosu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.umeng.analytics.MobclickAgent;

import app.util.HeaderViewUtils;
import app.util.PrefsHelper;
import app.stats.CounterBox;
import app.dialog.DeviceDisabledDialog;
import app.dialog.NetLessDialog;
import app.util.PermissionHelper;
import app.util.ToastUtil;
import app.core.ActivityStack;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Created lazily by addDisposable and null until the first add, which is why onDestroy checks
     * for null before clearing it.
     */
    public CompositeDisposable sCompositeDisposable;

    /**
     * Shown only while the activity is not finishing; a click on the close_app_but view finishes
     * this activity and ends the process with System.exit(0), and any other click is ignored.
     */
    private void showNetLessDialogShowMsg(String errMsg) {
        if (!isFinishing()) {
            new NetLessDialog(this, errMsg, new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (v.getId() != R.id.close_app_but) {
                        return;
                    }
                    BaseActivity.this.finish();
                    System.exit(0);
                }
            }).show();
        }
    }

    /**
     * Shows a NetLessDialog with a fixed button label unless the activity is finishing; its click
     * listener reacts only to the close_app_but view.
     */
    private void showNetLessDialogShowMsgAndJump(Activity activity, final String type, String errMmsg) {
        if (!isFinishing()) {
            NetLessDialog dialog = new NetLessDialog(this, errMmsg, "确定", new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (v.getId() != R.id.close_app_but) {
                        return;
                    }
                    "login".equals(type);
                }
            });
            dialog.show();
        }
    }

    public void addDisposable(Disposable disposable) {
        if (this.sCompositeDisposable == null) {
            this.sCompositeDisposable = new CompositeDisposable();
        }
        this.sCompositeDisposable.add(disposable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * type must not be null, since equals is called on it. login or restart show the jump dialog;
     * fenghao shows a DeviceDisabledDialog whose dismissal finishes and exits the app through
     * ActivityStack; quick finishes; toast shows errMsg, or the net-less dialog with an empty
     * message when errMsg is empty; any other type does nothing.
     */
    public void handlerLoginAction(Activity activity, String type, String errMsg) {
        if (!type.equals("login") && !type.equals("restart")) {
            boolean equals = type.equals("fenghao");
            if (equals) {
                Dialog dialog = new DeviceDisabledDialog(activity, errMsg);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override // android.content.DialogInterface.OnDismissListener
                    public void onDismiss(DialogInterface dialogInterface) {
                        BaseActivity.this.finish();
                        ActivityStack.getInstance().exitApp(BaseActivity.this.getApplicationContext());
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
                return;
            } else if (type.equals("quick")) {
                finish();
                return;
            } else if (type.equals("toast")) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtil.show(errMsg);
                    return;
                } else {
                    showNetLessDialogShowMsg("");
                    return;
                }
            } else {
                return;
            }
        }
        showNetLessDialogShowMsgAndJump(activity, type, errMsg);
    }

    /**
     * Any exception, including a NullPointerException when no view has focus, is caught and
     * ignored.
     */
    public void hideSoftKeyBoard(Activity activity) {
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Counts as logged in only when the stored preference equals exactly 1; a missing value
     * defaults to 0.
     */
    public boolean isLogin() {
        return 1 == PrefsHelper.getInt(MyApplication.getInstance(), "SP_USER_IS_LOGIN", 0);
    }

    public boolean isRegEventBus() {
        return false;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(this);
        setRequestedOrientation(1);
        HeaderViewUtils.setStatusBarColor(this, 0, 0);
        setStatusFontColor(false);
        super.onCreate(savedInstanceState);
        int layoutId = setLayoutId();
        // A layout id of 0 skips both setContentView and ButterKnife binding, but
        // afterSetContentView still runs.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        afterSetContentView(savedInstanceState);
        x.view().inject(this);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        try {
            // The isRegistered guard means an activity that was never registered is left alone;
            // exceptions are printed and destruction continues.
            if (isRegEventBus() && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // clear disposes every tracked subscription so their callbacks cannot reach a destroyed
        // activity.
        CompositeDisposable sCompositeDisposable = this.sCompositeDisposable;
        if (sCompositeDisposable != null) {
            sCompositeDisposable.clear();
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override // pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        ToastUtil.showLong("请前往设置->应用->" + getResources().getString(R.string.app_name) + "->权限中打开必要权限");
        String[] perms = new String[list.size()];
        list.toArray(perms);
        PermissionHelper.uploadPermissionLog(this, perms, getClass().getSimpleName());
    }

    @Override // pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Posts a CounterBox that carries the request code, so EventBus subscribers can react to
        // the grant for that request.
        EventBus.getDefault().post(new CounterBox(requestCode));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume but is skipped when already registered, because EventBus
            // rejects a second registration of the same subscriber.
            if (isRegEventBus() && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
        MobclickAgent.onResume(this);
    }

    /**
     * Takes effect only above API level 23; true sets a single system UI flag, and false clears
     * all flags to 0.
     */
    public void setStatusFontColor(boolean fontDack) {
        int i = Build.VERSION.SDK_INT;
        if (i > 23) {
            if (fontDack) {
                getWindow().getDecorView().setSystemUiVisibility(8192);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Returns the layout resource to inflate, or 0 to skip inflation.
     */
    public abstract int setLayoutId();
}
