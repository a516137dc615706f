/*
 * Settings screen that shows the version and cache size, keeps a voice switch in preferences, and
 * opens the profile, login, about, update-check, logout and account-removal flows, all through one
 * onClick switch on view id. Logout and update checks each serialize a request to JSON, sign it
 * into an "sppid" header and post it through NetRequestUtil; they act only when the reply's
 * ret_code is 1. A hidden panel, opened by rapid taps and then a typed code, stores an environment
 * number from 0 to 2 and relaunches the splash screen in a new task.
 */
package com.zalvabex.chaosu.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.CheckVersionRequest;
import com.zalvabex.chaosu.net.request.UserLogoutRequest;
import com.zalvabex.chaosu.net.response.CheckVersionResponse;
import com.zalvabex.chaosu.net.response.EquipmentResponse;
import com.zalvabex.chaosu.net.response.UserLogoutResponse;

import app.util.PrefsHelper;
import app.config.ApiUrls;
import app.core.ActivityStack;
import app.core.DeviceInfoStore;
import app.dialog.ApkUpdateDialog;
import app.util.RequestSigner;
import app.util.AppUtil;
import app.util.ToastUtil;
import app.util.AppNavigator;
import app.util.CacheManager;

import org.xutils.http.RequestParams;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    public LinearLayout mBackLayout;//返回
    public TextView mToolBarTitle;//标题
    public RelativeLayout userInfoLayout;//个人信息
    public RelativeLayout aboutLayout;//关于
    public RelativeLayout clearStoreLayout;//清理缓存
    public RelativeLayout checkVersionLayout;//检查更新
    public RelativeLayout writtenOffLayout;//账号注销
    public LinearLayout writtenOffContainer;//账号注销的容器

    public TextView versionNameText;//版本号
    public TextView storeSizeText;//缓存大小
    public TextView logoutText;//退出登录
    /**
     * Mirrors the SP_VOICE_ON_OFF preference; the switch image's selected state is kept equal to
     * it.
     */
    public boolean mIsVoiceOn;
    public ImageView voiceSwitchImage;//开关
    public LinearLayout clickEnvironmentLayout;
    public LinearLayout anhaoLayout, environmentLayout;
    public TextView releaseEnvText, testEnvText, onlyEnvText;
    public TextView anhaoConfirmText;
    public EditText anhaoInput;

    /**
     * Created lazily with five slots on the first tap and set back to null once the panel opens,
     * so each detection starts from an empty history.
     */
    public long[] tapTimestamps = null; // 连续点击的时间记录，用来判断是否快速点击

    @Override
    public int setLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        initViews();
    }

    private void initViews(){
        mBackLayout = findViewById(R.id.ll_backLayout);
        mToolBarTitle = findViewById(R.id.tv_tool_bar_title);
        mToolBarTitle.setText("设置");
        userInfoLayout = findViewById(R.id.rl_userInfo);
        aboutLayout = findViewById(R.id.rl_about);
        clearStoreLayout = findViewById(R.id.rl_clearStore);
        checkVersionLayout = findViewById(R.id.rl_checkVersion);
        writtenOffLayout = findViewById(R.id.rl_writtenOff);
        writtenOffContainer = findViewById(R.id.ll_writtenOff);
        versionNameText = findViewById(R.id.tv_versionName);

        // The shown text is the installed version name followed by two spaces and a fixed literal
        // suffix.
        String version = AppUtil.getVersionName(this); // 版本号
        String versionInfo = version + "  v1.0.2";
        versionNameText.setText(versionInfo);
        storeSizeText = findViewById(R.id.tv_storeSize);
        voiceSwitchImage = findViewById(R.id.img_switch_on_off);
        clickEnvironmentLayout = findViewById(R.id.ll_clickEnvironment);

        environmentLayout = findViewById(R.id.ll_environment);
        anhaoLayout = findViewById(R.id.ll_anhao);
        anhaoConfirmText = findViewById(R.id.tv_anhaoConfirm);
        anhaoInput = findViewById(R.id.et_enterAnhao);

        releaseEnvText = findViewById(R.id.tv_environmentRelease);
        testEnvText = findViewById(R.id.tv_environmentTest);
        onlyEnvText = findViewById(R.id.tv_environmentOnly);
        releaseEnvText.setOnClickListener(this);
        testEnvText.setOnClickListener(this);
        onlyEnvText.setOnClickListener(this);
        anhaoConfirmText.setOnClickListener(this);

        //获取缓存大小
        String size = CacheManager.getInstance().getCacheSize(this);
        storeSizeText.setText(size);
        logoutText = findViewById(R.id.tv_logout);
        mBackLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearStoreLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        writtenOffLayout.setOnClickListener(this);
        voiceSwitchImage.setOnClickListener(this);
        clickEnvironmentLayout.setOnClickListener(this);

        // Defaults to on when the preference has never been written.
        mIsVoiceOn = PrefsHelper.get(this, "SP_VOICE_ON_OFF", true);
        voiceSwitchImage.setSelected(mIsVoiceOn);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from the login or account-removal screens updates
        // whether logout and account removal are shown.
        super.onResume();
        //判断当前是否登录
        if(isLogin()){
            logoutText.setVisibility(View.VISIBLE);
            writtenOffContainer.setVisibility(View.VISIBLE);
        }else{
            logoutText.setVisibility(View.GONE);
            writtenOffContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a logout request and, on a ret_code of 1, wipes the stored session and exits the whole
     * app; any other reply leaves the user logged in.
     */
    private void requestLogout() {
        String url = ApiUrls.logoutPath;
        final UserLogoutRequest userLogoutRequest = new UserLogoutRequest();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(userLogoutRequest);
        Log.d("mineInfo", "onSuccess: ==================jsonStr=" + jsonStr);
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + url);
        // The signature is computed from the same request object that was serialized, and it
        // travels in the "sppid" header beside the JSON body.
        String sign = RequestSigner.signRequest(userLogoutRequest, null);
        requestParams.addHeader("sppid", sign);
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(this, requestParams, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String s) {
                Log.d("mineInfo", "onSuccess: ==========================" + s);
                UserLogoutResponse userLogoutResponse = new Gson().fromJson(s, UserLogoutResponse.class);
                // A null parse result or a ret_code other than 1 is ignored silently, with no
                // message to the user.
                if (userLogoutResponse != null && userLogoutResponse.getRet_code() == 1) {
                    clearLoginState(SettingActivity.this);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isNetError) {
                // Network or server failures are only logged; the session stays as it was.
                Log.e("mineInfo", "onError: ==========================" + throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_backLayout://返回
                finish();
                break;
            case R.id.rl_userInfo://个人信息
                if(isLogin()){
                    AppNavigator.getInstance().openMineInfo(this);
                }else{
                    AppNavigator.getInstance().openLogin(this);
                }
                break;
            case R.id.rl_about://关于
                AppNavigator.getInstance().openAboutUs(this);
                break;
            case R.id.rl_clearStore://清理缓存
                //清理缓存
                CacheManager.getInstance().clearCache(this);
                // Sets the label to "0B" straight away rather than asking CacheManager for the new
                // size.
                storeSizeText.setText("0B");
                ToastUtil.show("清理缓存成功!");
                break;
            case R.id.rl_checkVersion://检查更新
                checkVersion();
                break;
            case R.id.tv_logout://退出登录
                requestLogout();
                break;
            case R.id.rl_writtenOff://账号注销
                AppNavigator.getInstance().openWrittenOff(this);
                break;
            case R.id.img_switch_on_off:
                // Flips the flag, saves it, then updates the image, so the saved value and the
                // displayed state change together.
                mIsVoiceOn = !mIsVoiceOn;
                PrefsHelper.put(this, "SP_VOICE_ON_OFF", mIsVoiceOn);
                voiceSwitchImage.setSelected(mIsVoiceOn);
                break;
            case R.id.ll_clickEnvironment:
                handleEnvironmentTap();
                break;
            case R.id.tv_environmentRelease:
                // The numbers passed here are the values stored under sp_app_static_final_domain,
                // and checkAnhaoCode reads them back: 0 release, 1 test, 2 the third option.
                switchEnvironment(0);
                break;
            case R.id.tv_environmentTest:
                switchEnvironment(1);
                break;
            case R.id.tv_environmentOnly:
                switchEnvironment(2);
                break;
            case R.id.tv_anhaoConfirm:
                checkAnhaoCode(anhaoInput.getText().toString());
                break;
        }
    }

    /**
     * Keeps the times of the last five taps in a sliding window and opens the code entry panel
     * when all five fall within one second. Example: taps at 10000, 10200, 10400, 10600 and 10800
     * ms uptime leave tapTimestamps[0] at 10000; 10800 minus 10000 is 800, which is at most 1000,
     * so the panel shows.
     */
    private void handleEnvironmentTap() {
        if (tapTimestamps == null) {
            tapTimestamps = new long[5];
        }

        // 左移一位，丢弃最早的一次点击
        System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);

        // 赋值
        tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();

        // The current time is compared with the oldest of the five stored taps, so the rule covers
        // the span of the whole window, not the gap between two taps.
        if (SystemClock.uptimeMillis() - tapTimestamps[0] <= 1000) {
            // 重置
            tapTimestamps = null;
            anhaoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point that lets the logout network callback reach the instance's
     * clearLoginData.
     */
    public static void clearLoginState(SettingActivity activity) {
        activity.clearLoginData();
    }

    /**
     * Blanks the stored token, name, picture, code and user id, sets the login flag to 0 and the
     * WeChat-login flag to false, then clears the in-memory device token, so later isLogin checks
     * read as logged out.
     */
    private void clearLoginData() {
        // 清除缓存
        PrefsHelper.put(MyApplication.getAppContext(), "SP_USER_TOKEN", "");
        PrefsHelper.put(MyApplication.getAppContext(), "SP_USER_NAME", "");
        PrefsHelper.put(MyApplication.getAppContext(), "SP_USER_PIC", "");
        PrefsHelper.put(MyApplication.getAppContext(), "SP_USER_CODE", "");
        PrefsHelper.put(MyApplication.getAppContext(), "SP_USER_ID", "");
        PrefsHelper.put(MyApplication.getAppContext(), "SP_USER_IS_LOGIN", 0);
        PrefsHelper.put(MyApplication.getAppContext(), "SP_IS_WX_LOGIN", false);
        DeviceInfoStore.getInstance().setToken("");

        // 完全退出APP
        finish();
        ActivityStack.getInstance().exitApp(getApplicationContext());

    }

    /*
     * 检查app更新
     */
    private void checkVersion() {
        //请求服务器，获取是否需要更新
        CheckVersionRequest request = new CheckVersionRequest();
        // The request is sent with position 1; the reply decides whether an update dialog appears.
        request.setPosition(1);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl()+ ApiUrls.upVerPath);
        String sign = RequestSigner.signRequest(request, null);
        requestParams.addHeader("sppid", sign);
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(this, requestParams, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String s) {
                Log.e("testPost", "CHECKVERSION: ==========================" + s);
                CheckVersionResponse response = new Gson().fromJson(s, CheckVersionResponse.class);
                if(response != null && response.getRet_code()==1){
                    //请求成功
                    if(response.getIsupdate()==1){//需要更新
                        // ApkUpdateDialog takes an EquipmentResponse.AppUpYM, so the four update
                        // fields are copied across from the version-check reply.
                        EquipmentResponse.AppUpYM appUpYM = new EquipmentResponse.AppUpYM();
                        appUpYM.setIsupdate(response.getIsupdate());
                        appUpYM.setIsforce(response.getIsforce());
                        appUpYM.setInstallurl(response.getInstallurl());
                        appUpYM.setDownType(response.getDownType());

                        Dialog dialog = new ApkUpdateDialog(SettingActivity.this,appUpYM);
                        // The reply can arrive after the screen has begun finishing, and a dialog
                        // is not shown in that state.
                        if (!SettingActivity.this.isFinishing()) {
                            dialog.show();
                        }
                    }else{//不需要升级
                        ToastUtil.show("当前已是最新版本");
                    }

                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isNetError) {
                Log.e("testPost", "onError: ==========================" + throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Hides the soft keyboard for the activity's focused view; any exception, such as when no view
     * has focus, is caught and only logged.
     */
    public void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            if (inputMgr.isActive()) {
                Log.i("DialogFragment", "HideSoftKeyBoard: true -----");
                // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened
                // explicitly is left alone.
                inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);

            } else {
                Log.i("Fragment", "HideSoftKeyBoard: false ----- ");
                inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);

            }
        } catch (Exception e) {
            Log.i("DialogFragment", "HideSoftKeyBoard: ex = " + e.getMessage());
        }
    }

    /**
     * Empty input and wrong input each get a different toast; only the one accepted code swaps the
     * code panel for the environment panel and marks the stored choice.
     */
    private void checkAnhaoCode(String code) {
        hideSoftKeyboard(this);
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(SettingActivity.this, "不知道暗号，不能获取宝藏！", Toast.LENGTH_SHORT).show();
        } else if ("1602".equals(code)) {
            anhaoLayout.setVisibility(View.GONE);
            environmentLayout.setVisibility(View.VISIBLE);
            // With nothing stored, 0 is read, so the release option is highlighted.
            int currDomain = PrefsHelper.get(MyApplication.getInstance(), "sp_app_static_final_domain", 0);
            // All three backgrounds are reset to unselected first, so exactly one is highlighted
            // when the stored value is 0, 1 or 2, and none for any other value.
            releaseEnvText.setBackgroundResource(R.drawable.environment_selected_no_zzb);
            testEnvText.setBackgroundResource(R.drawable.environment_selected_no_zzb);
            onlyEnvText.setBackgroundResource(R.drawable.environment_selected_no_zzb);
            switch (currDomain) {
                case 0:
                    releaseEnvText.setBackgroundResource(R.drawable.environment_selected_yes_zzb);
                    break;
                case 1:
                    testEnvText.setBackgroundResource(R.drawable.environment_selected_yes_zzb);
                    break;
                case 2:
                    onlyEnvText.setBackgroundResource(R.drawable.environment_selected_yes_zzb);
                    break;
            }
        } else {
            Toast.makeText(SettingActivity.this, "不知道暗号别瞎输入！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the chosen number, then starts the splash screen in a new task and finishes this one,
     * so the app starts again and reads the new setting.
     */
    private void switchEnvironment(int domainType) {
        environmentLayout.setVisibility(View.GONE);
        PrefsHelper.put(MyApplication.getInstance(), "sp_app_static_final_domain", domainType);
        Toast.makeText(SettingActivity.this, "环境修改成功，重启app生效！", Toast.LENGTH_SHORT).show();
        AppNavigator.getInstance().openSplashNewTask(this);
        finish();
    }

    /**
     * Starts MainActivity with the new-task and clear-task flags, which makes it the only activity
     * left in a fresh task.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
