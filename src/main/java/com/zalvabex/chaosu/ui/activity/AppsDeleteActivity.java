/*
 * Lists installed apps for uninstall. afterSetContentView sets up the header and delete button,
 * plays a loading animation, starts AppsDeleteVM's scan and observes three signals. The app list
 * fills or refreshes the adapter and the title. deleteDoneSignal and refreshSignal both relabel
 * the delete button from the view model's selected size, and refreshSignal also posts an event.
 * The adapter gets the same view model that getSelectedSize reads.
 */
package com.zalvabex.chaosu.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.AppsDeleteAdapter;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.rubbish.entity.AppDeleteBean;
import com.zalvabex.chaosu.viewmodel.AppsDeleteVM;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.LogUtils;
import app.stats.StatsBuilder;
import app.util.HeaderViewUtils;
import org.greenrobot.eventbus.EventBus;
import app.util.MessageEvent;
import app.util.FileSizeUtil;

import java.util.List;

public class AppsDeleteActivity extends BaseActivity {

    @BindView(R.id.header_view)
    public CommonHeaderView mCommonHeaderView;
    @BindView(R.id.lottie_loading)
    public LottieAnimationView mLottieLoading;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_delete)
    public TextView mTvDelete;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    public AppsDeleteVM viewModel;
    public AppsDeleteAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_apps_delete;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        HeaderViewUtils.setupHeader(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new HeaderBackListener());
        mTvDelete.setOnClickListener(new DeleteClickListener());
        mLottieLoading.playAnimation();


        // 这里扫描一次
        viewModel = new ViewModelProvider(this).get(AppsDeleteVM.class);
        // The scan starts before the observers are added; LiveData gives a new observer its latest
        // value, so an early result still arrives.
        viewModel.startAppScan();
        viewModel.appBeanList.observe(this, new Observer<List<AppDeleteBean>>() {
            @Override
            public void onChanged(List<AppDeleteBean> appBeans) {
                LogUtils.log("DEV", "onChanged");
                LogUtils.log("DEV", "onChanged" + appBeans.size());

                // Only a non-empty list enables the button; an empty list leaves it disabled and
                // dimmed.
                if (appBeans != null && appBeans.size() > 0) {
                    mTvDelete.setAlpha(1f);
                    mTvDelete.setEnabled(true);
                }

                onAppsLoaded(appBeans);
            }
        });
        viewModel.deleteDoneSignal.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                onDeleteSizeChanged(o);
            }
        });

        viewModel.refreshSignal.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                onDeleteFinished(o);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        StatsBuilder.withPageName("show_software_manage_list").report();
        // The delete button starts disabled at 40% alpha until the list observer receives apps.
        mTvDelete.setEnabled(false);
        mTvDelete.setAlpha(0.4f);
    }


    /**
     * With 0 bytes selected the label is just "卸载"; with a positive size, the size formatted by
     * FileSizeUtil is added after it.
     */
    private void updateDeleteButton() {
        long selectedSize = viewModel.getSelectedSize();
        if (selectedSize > 0) {
            mTvDelete.setText("卸载 " + FileSizeUtil.formatSize(selectedSize));
        } else {
            mTvDelete.setText("卸载");
        }
    }

    /**
     * The first load creates the adapter; later loads reuse it, swap its data and redraw the whole
     * list.
     */
    public void onAppsLoaded(List<AppDeleteBean> list) {
        if (mLottieLoading != null) {
            mLottieLoading.cancelAnimation();
            mLottieLoading.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new AppsDeleteAdapter(this, viewModel, R.layout.item_apps_delete, list);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }

        // The string resource is passed through Html.fromHtml with the app count inserted, so it
        // can carry markup.
        mTvTitle.setText(Html.fromHtml(getString(R.string.apps_installed_count, list.size())));
    }

    /**
     * After uninstall finishes, the button label is refreshed and an event is posted on the
     * default EventBus.
     */
    public void onDeleteFinished(Object v) {
        updateDeleteButton();
        EventBus.getDefault().post(new MessageEvent(262));
    }

    public void onDeleteSizeChanged(Object v) {
        updateDeleteButton();
    }

    public class HeaderBackListener extends CommonHeaderView.HeaderViewListner {

        @Override
        public void onClick(View v) {
            super.onClick(v);
            AppsDeleteActivity.this.finish();

        }
    }

    public class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only starts the uninstall; the results come back through deleteDoneSignal and
            // refreshSignal.
            viewModel.uninstallSelected();
            StatsBuilder.withPageName("click_software_delete_btn").report();

        }
    }
}
