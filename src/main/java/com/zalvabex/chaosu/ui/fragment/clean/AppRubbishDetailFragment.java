/*
 * Detail screen of the junk-clean flow: it lists grouped junk data from the activity-scoped
 * AppRubbishViewModel and offers a clean button. The RecyclerView adapter and its decoration are
 * built from the first list that rubbishGroupData emits while the view exists; later emissions
 * only redraw. The clean button and the header icon both act through RubbishFragmentNavigator, and
 * stat events are reported when the screen is shown and when clean is tapped.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.AppRubbishAdapter;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.rubbish.AppRubbishViewModel;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.widgets.AppRubbishDecoration;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.HeaderViewUtils;
import app.stats.StatsBuilder;
import app.core.RubbishFragmentNavigator;

import java.util.List;

/**
 * title: 垃圾清理-详情页面
 */

public class AppRubbishDetailFragment extends BaseFragment {
    @BindView(R.id.tool_bar)
    public CommonHeaderView mCommonHeaderView;
    @BindView(R.id.rcv)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_clean)
    public TextView mTvClean;

    public AppRubbishAdapter adapter;
    public AppRubbishViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_rubbish_detail, container, false);
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);

        HeaderViewUtils.setupHeader(getActivity(), mCommonHeaderView);
        viewModel = ViewModelProviders.of(getActivity()).get(AppRubbishViewModel.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Removes item animations, so notifyDataSetChanged redraws rows in place.
        mRecyclerView.setItemAnimator(null);
        // Tied to the lifecycle of this fragment's view, so the observer is removed when the
        // view is destroyed.
        viewModel.rubbishGroupData.observe(getViewLifecycleOwner(), new RubbishDataObserver());
        mCommonHeaderView.setOnIconClickListener(new RubbishHeaderClickListener());
        StatsBuilder.withPageName("show_rubbish_clean_detail").report();
    }

    /**
     * Reports the click first, then asks the navigator to switch screens.
     */
    @OnClick(R.id.tv_clean)
    public void onClean() {
        StatsBuilder.withPageName("click_rubbish_clean_btn").report();
        RubbishFragmentNavigator.getInstance().showRubbishFragment(false);
    }

    /**
     * The header icon hides this detail screen through the navigator.
     */
    public class RubbishHeaderClickListener extends CommonHeaderView.HeaderViewListner {

        @Override
        public void onClick(View view) {
            RubbishFragmentNavigator.getInstance().hideDetailFragment();
        }
    }

    public class RubbishDataObserver implements Observer<List<RubbishGroupData>> {

        @Override
        public void onChanged(List<RubbishGroupData> datas) {
            // The first emission builds the decoration and the adapter from datas. Later emissions
            // only call notifyDataSetChanged and do not pass the new datas reference on. If the
            // view is gone, the emission is dropped and adapter stays null, so the next emission
            // tries again.
            if (adapter == null) {
                if (mRecyclerView != null) {
                    mRecyclerView.addItemDecoration(new AppRubbishDecoration(datas));
                    adapter = new AppRubbishAdapter(getContext(), datas);
                    mRecyclerView.setAdapter(adapter);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
