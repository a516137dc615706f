/*
 * Shows the clean result screen. start packs the cleaned size, a native-ad description and an
 * action type into the intent, then finishes the calling activity unless its simple class name is
 * MainActivity. On first creation the screen adds the size to a persisted running total and adds a
 * CommonCleanResultFragment whose headline is built from that size. On recreation it skips both
 * steps and relies on the restored fragment.
 */
package com.zalvabex.chaosu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.FileSizeUtil;

import app.util.PrefsHelper;

public class CommonCleanResultActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    public CommonHeaderView mCommonHeaderView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_main_clean_result;
    }

    /**
     * 跳转处理
     */
    public static void start(Activity activity, long cleanedSize, String nativeAdDesc, String actionType) {
        Intent intent = new Intent(activity, CommonCleanResultActivity.class);
        intent.putExtra("intent_key_clean_size", cleanedSize);
        intent.putExtra("intent_key_native_ad_desc", nativeAdDesc);
        intent.putExtra("actionType", actionType);
        activity.startActivity(intent);
        // Compared by simple class name, so any activity named MainActivity stays on the stack
        // while every other caller is closed.
        if (!activity.getClass().getSimpleName().equals("MainActivity")) {
            activity.finish();
        }
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);

        long cleanedSize = getIntent().getLongExtra("intent_key_clean_size", 0l);
        String actionType = getIntent().getStringExtra("actionType");
        //保存清理掉的rubbish
        long rSize = PrefsHelper.getLong(MyApplication.getInstance(), "SP_CLEAN_RUBBISH_SIZE", 0l);
        // Adds to the persisted total once per launch, not on recreation. For example, stored 500 plus 300
        // cleaned writes 800.
        if (savedInstanceState == null) {
            PrefsHelper.putLong(MyApplication.getInstance(), "SP_CLEAN_RUBBISH_SIZE", cleanedSize + rSize);
        }

        String nativeAdDesc = getIntent().getStringExtra("intent_key_native_ad_desc");

        mCommonHeaderView.setOnIconClickListener(new HeaderClickListener());

        String title = getString(R.string.clean_result_completed_subtitle);
        CharSequence text = null;
        // A positive size gives a headline with the formatted amount. Zero or a missing extra,
        // which defaults to 0, gives the plain completed title.
        if (cleanedSize > 0L) {
            text = Html.fromHtml(getString(R.string.clean_clean_result_title, FileSizeUtil.formatSize(cleanedSize)));
        } else {
            text = getString(R.string.clean_result_completed_title);
        }


        // Recreation returns here so the restored fragment is not joined by a second one.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result,
                        CommonCleanResultFragment.newInstance(text, title, "清理完成", AdScene.createAdScene(nativeAdDesc), actionType))
                .commitAllowingStateLoss();
    }

    public class HeaderClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            finish();
        }
    }

    /**
     * Returns the bound header, which is null after unbinding.
     */
    public View getHeaderView() {
        return mCommonHeaderView;
    }

    @Override
    public void finish() {
        super.finish();


    }
}
