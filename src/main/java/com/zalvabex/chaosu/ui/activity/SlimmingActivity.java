/*
 * Reveals one deep-clean panel out of several fragment containers in the layout, based on the
 * extras its two static starters put in the intent. startByIndex sends only "index", and
 * startByTitle sends "args_title" plus "args_file_type". afterSetContentView sends the apk case
 * and the file-detail case to their containers, and passes every other index to
 * showDeepCleanPanel, which also sets isRepeatMode for index 5.
 */
package com.zalvabex.chaosu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;

import app.stats.BoolBox;

import org.greenrobot.eventbus.EventBus;

public class SlimmingActivity extends BaseActivity {

    public boolean isRepeatMode = false;

    /*
    初始化深度清理设置
     */
    public void showDeepCleanPanel(int type) {
        EventBus.getDefault().post(new BoolBox(false));

        String pageName = null;

        if (type == 1) {//大文件
            findViewById(R.id.fragment_deep_large_file).setVisibility(View.VISIBLE);
            pageName = "show_deep_clean_huge_file";
        } else if (type == 3) {//无用安装包
            pageName = "show_deep_clean_useless_apk";
        } else if (type == 4) {//残留文件
            findViewById(R.id.fragment_deep_residue).setVisibility(View.VISIBLE);
            pageName = "show_deep_clean_trash_file";
        } else if (type == 5) {//重复文件
            findViewById(R.id.fragment_deep_repeat).setVisibility(View.VISIBLE);
            isRepeatMode = true;
            pageName = "show_deep_clean_repeat_file";
        }

        TextUtils.isEmpty(pageName);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_slimming;

    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null) {

            String title = intent.getStringExtra("args_title");

            int typeCode = intent.getIntExtra("args_file_type", -1);

            int index = intent.getIntExtra("index", -1);

            // Example: startByIndex(context, 5) leaves args_file_type at -1 and index at 5, so the
            // first two tests fail and showDeepCleanPanel(5) shows the repeat panel.
            // startByTitle(context, title, 2) gives type 2 and index -1, so the file-detail
            // container is shown.
            if (( typeCode == -1 && ("安装包").equals(title) ) || index == 3) {
                findViewById(R.id.fragment_deep_apk_file).setVisibility(View.VISIBLE);
            } else if (typeCode != -1 && index == -1) {
                //显示深度清理-文件详情页面
                findViewById(R.id.fragment_deep_clean_file_fetail).setVisibility(View.VISIBLE);
            } else {// 1为大文件, 4为残留文件, 5为重复文件
                // When neither extra is present and the title does not match, index -1 reaches
                // here, and no container is made visible.
                showDeepCleanPanel(index);
            }
        }
    }

    /**
     * 是否为 重复文件模式
     * @return boolean
     */
    public boolean isRepeatMode() {
        return this.isRepeatMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 大文件,残留文件,重复文件  使用
     */
    public static void startByIndex(Context context, int index) {
        Intent in = new Intent(context, SlimmingActivity.class);
        // Any value is passed through as given; 3 opens the install-package panel, and 1, 4 and 5
        // are handled by showDeepCleanPanel.
        in.putExtra("index", index);
        context.startActivity(in);
    }

    /**
     * 深度清理各类型垃圾文件 使用
     */
    public static void startByTitle(Context context, String title, int fileType) {
        Intent in = new Intent(context, SlimmingActivity.class);
        in.putExtra("args_title", title);
        in.putExtra("args_file_type", fileType);
        context.startActivity(in);
    }
}
