/*
 * Shows an app-update prompt built from an update record. On the button it either hands the
 * download URL to a browser or downloads the package in-app with xUtils, then launches the system
 * installer on the saved file. The constructor sets cancel behaviour from the force flag before
 * the views are bound. On the in-app path, apkPath is both where the download is saved and where
 * the install step reads from. progressDialog is shared by the download callbacks: created on
 * start, updated while loading and dismissed when finished.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.net.response.EquipmentResponse;

import app.util.AppNavigator;
import app.util.StorageUtils;
import app.util.ToastUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * apk更新弹窗
 */
public class ApkUpdateDialog extends Dialog {

    public TextView updateButton;
    public TextView updateContent;

    public final Activity activity;
    public final EquipmentResponse.AppUpYM updateInfo;

    public String TAG = "CheckVersionDialog";


    /**
     * The one fixed target file for every download; the request saves here and installApk reads
     * the same path, so both sides depend on this single value.
     */
    public String apkPath = StorageUtils.getChaosuDir() + "bdb-update-mobile.apk";

    public ApkUpdateDialog(@NonNull Activity activity, EquipmentResponse.AppUpYM updateInfo) {
        super(activity, R.style.dialog_custom);
        setContentView(R.layout.dialog_check_version);
        this.activity = activity;
        this.updateInfo = updateInfo;
        //强制更新
        if (updateInfo.getIsforce() == 1){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true marks the back event as handled so it never reaches the
                    // dialog's default handling; other keys fall through.
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        return true;
                    }
                    return false;
                }
            });
        }else {//不强制更新
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
        // Window setup and view binding come after setContentView because findViewById needs the
        // inflated layout.
        setupWindow();
        bindViews();
    }


    /**
     * 绑定view
     */
    private void bindViews() {
        // 获取组件
        updateContent = findViewById(R.id.tv_update_content);
        updateButton = findViewById(R.id.btn_update_now);
        updateContent.setText(updateInfo.getInstalldesc());
        updateButton.setText(R.string.update_now);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read from the update record at click time and passed on unchanged to
                // whichever path is chosen.
                downloadWithPermission(updateInfo.getInstallurl());
            }
        });
    }

    public ProgressDialog progressDialog;

    /**
     * 安装apk
     */
    private void installApk() {
        ToastUtil.show("开始安装apk");
        try {
            File file = new File(apkPath);
            // A missing file, for example when no download has completed, only produces a toast;
            // nothing is retried.
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int sdkVersion = android.os.Build.VERSION.SDK_INT;
                //解决安卓7.0以上版本file:///xxx文件uri不被信任的问题
                if (sdkVersion >= 24) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //兼容7.0安装apk
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                // Any exception from URI creation or launching is caught below, logged and
                // reported with a toast.
                activity.startActivity(intent);
            } else {
                ToastUtil.show("没有找到安装文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "installAPK: ========" + e.getMessage());
            ToastUtil.show("安装失败...");
        }
    }


    /**
     * 设置窗口
     */
    private void setupWindow() {
        // Centres the dialog and clears the window background so only the layout's own drawable
        // shows.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            //去掉窗口背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    private void downloadWithPermission(String urlpath) {
        //检测权限
        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Without storage write permission the browser path is taken whatever the download type;
        // the permission is not requested here.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                AppNavigator.getInstance().openBrowser(activity,urlpath);
        }else {
            // Download type 1 sends the user to the browser even when permission is granted; any
            // other value downloads in-app.
            if (updateInfo.getDownType() == 1){
                AppNavigator.getInstance().openBrowser(activity,urlpath);
            }else {
                downloadApk(urlpath);
            }
        }

    }

    /**
     * 下载apk
     */
    private void downloadApk(String urlpath) {
        //设置下载的路径
        RequestParams params = new RequestParams(urlpath);
        // Auto-resume combined with the fixed save path lets a later attempt continue into the
        // same file.
        params.setAutoResume(true);
        params.setSaveFilePath(apkPath);

        Log.e("info", "params..." + params);

        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Log.e(TAG, "onCancelled..." + arg0.toString());
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e(TAG, "onError..." + arg0.toString());
                ToastUtil.show("下载失败");
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished...");
                // progressDialog is still null if onStarted never ran, so the check guards the
                // dismiss.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {
                Log.e(TAG, "onLoading..." + arg1 + "/" + arg0);
                // Sizes are shown in kilobytes. For example, total 2,097,152 bytes and current
                // 1,048,576 give max 2048 and progress 1024. This relies on onStarted having
                // created progressDialog first.
                progressDialog.setProgress((int) arg1 / 1024);
                progressDialog.setMax((int) arg0 / 1024);
            }

            @Override
            public void onStarted() {
                Log.e(TAG, "onStarted...");
                // Each download creates a fresh non-cancellable progress dialog in the shared
                // field. It is shown only while the activity is alive; otherwise a toast is shown
                // instead.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("更新中...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.show();
                } else {
                    ToastUtil.show("正在更新中...");
                }
            }

            @Override
            public void onWaiting() {
                Log.e(TAG, "onWaiting...");
            }

            @Override
            public void onSuccess(File file) {
                Log.e(TAG, "onSuccess..." + file);
                ToastUtil.show("下载成功");
                // Installation reads apkPath, which is the save path given to the request, rather
                // than using the file passed to this callback.
                installApk();
            }

        });
    }


}
