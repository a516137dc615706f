/*
 * Shows one image file full screen in a zoomable PhotoView. start puts the path under "FILE_PATH",
 * and afterSetContentView turns that file into a URI through AppIconLoader.getFileUri with the
 * ".fileprovider" suffix before handing it to the view. Tapping the header icon closes the screen.
 */
package com.zalvabex.chaosu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.AppIconLoader;
import app.util.HeaderViewUtils;

import java.io.File;

/**
 * Description：全屏查看图片
 */

public class PhotoViewActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.photo_view)
    public PhotoView mPhotoView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        HeaderViewUtils.setupHeader((Context) this, (View) mHeaderView);
        mHeaderView.setOnIconClickListener(new HeaderClickListener());

        Intent intent = getIntent();
        String filePath = intent.getStringExtra("FILE_PATH");
        // The path extra is required: new File(null) throws a NullPointerException if the activity
        // was started without it.
        mPhotoView.setImageURI(AppIconLoader.getFileUri(this, new File(filePath), ".fileprovider"));
    }

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("FILE_PATH", path);
        activity.startActivity(intent);
    }

    public class HeaderClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            // Closes the viewer on a header icon tap, without calling the base listener's onClick.
            PhotoViewActivity.this.finish();
        }
    }
}
