/*
 * Base for the app's fragments: it binds ButterKnife in onViewCreated and then calls
 * doViewCreated, unbinds in onDestroyView, stays registered with EventBus from onCreate to
 * onDestroy when isRegEventBus is true, and reports page start and end to MobclickAgent under the
 * class name.
 */
package com.zalvabex.chaosu.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvabex.chaosu.app.MyApplication;
import com.umeng.analytics.MobclickAgent;

import app.util.LogUtils;
import app.util.PrefsHelper;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseFragment extends Fragment {
    public Unbinder unbinder;
    /**
     * Page name reported to MobclickAgent in onResume and onPause; it defaults to the subclass's
     * simple name.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Disposables go to the hosting BaseActivity, so they are cleared when the activity is
     * destroyed rather than this fragment; with any other host the disposable is not tracked.
     */
    public void addDisposable(Disposable d) {
        LogUtils.debug("LJQ", getClass().getSimpleName() + ":addDisposable");
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDisposable(d);
        } else if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDisposable(d);
        }
    }

    public void doViewCreated(View view) {
    }

    /**
     * Same rule as BaseActivity.isLogin: true only when the stored preference equals 1.
     */
    public boolean isLogin() {
        return 1 == PrefsHelper.getInt(MyApplication.getInstance(), "SP_USER_IS_LOGIN", 0);
    }

    public boolean isRegEventBus() {
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registers only when the subclass opts in and is not already registered; a failure is
            // printed and creation continues.
            if (isRegEventBus() && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        try {
            if (isRegEventBus() && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.TAG + "");
    }

    @Override // androidx.fragment.app.Fragment
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to EasyPermissions with this fragment as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.TAG + "");
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is stored so that onDestroyView can release the bindings.
        this.unbinder = ButterKnife.bind(this, view);
        doViewCreated(view);
    }
}
