/*
 * Chat-clean detail screen: a header above a ViewPager2 of tab pages. newInstance stores the clean
 * and category types, and doViewCreated reads them back and sets that scene on the activity-scoped
 * ChatCleanDetailViewModel. It then builds the pages from the tabs that view model returns, taking
 * the title from ChatCleanViewModel. The tab strip appears only when there is more than one page,
 * and the header icon posts to the shared resetLive.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.CleanDetailFragmentAdapter;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.rubbish.entity.CleanTab;
import com.zalvabex.chaosu.viewmodel.ChatCleanDetailViewModel;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.listener.TabTextConfigurator;
import app.util.HeaderViewUtils;

import java.util.List;

/**
 * title: 聊天清理-详情
 */
public class ChatCleanDetailFragment extends BaseFragment {

    @BindView(R.id.vp2_content)
    public ViewPager2 mContentVp2;
    @BindView(R.id.tab_head)
    public TabLayout mHeadTab;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;

    public CleanDetailFragmentAdapter adapter;

    public ChatCleanViewModel chatViewModel;
    public ChatCleanDetailViewModel detailViewModel;

    public int cleanType;
    public int categoryType;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_clean_detail, container, false);
    }

    /**
     * doViewCreated reads these arguments back under the same keys.
     */
    public static ChatCleanDetailFragment newInstance(int cleanType, int categoryType) {
        ChatCleanDetailFragment fragment = new ChatCleanDetailFragment();
        Bundle args = new Bundle();
        args.putInt("CLEAN_TYPE", cleanType);
        args.putInt("CATEGORY_TYPE", categoryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);

        HeaderViewUtils.setupHeader(requireActivity(), mHeaderView);
        mHeaderView.setOnIconClickListener(new ChatCleanHeaderClickListener());

        // Missing keys fall back to 0.
        cleanType = getArguments().getInt("CLEAN_TYPE", 0);
        categoryType = getArguments().getInt("CATEGORY_TYPE", 0);
        chatViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);

        detailViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanDetailViewModel.class);
        // Runs before setupTabs, which asks this same view model for the tabs.
        detailViewModel.setScene(cleanType, categoryType);

        setupTabs();
    }

    private void setupTabs() {
        mHeaderView.setTitle(chatViewModel.getCleanTitle());

        List<CleanTab> tabs = detailViewModel.buildTabs();
        adapter = new CleanDetailFragmentAdapter(requireActivity(), categoryType, tabs);
        mContentVp2.setAdapter(adapter);
        // With two or more tabs, the strip is shown and the mediator labels each tab and keeps it
        // in step with the pager. With null, zero or one tab, the strip is hidden; for example,
        // one tab gives a single page with no tab strip.
        if (tabs != null && tabs.size() > 1) {
            mHeadTab.setVisibility(View.VISIBLE);
            TabLayoutMediator mediator = new TabLayoutMediator(mHeadTab, mContentVp2,
                    new TabTextConfigurator(tabs));
            mediator.attach();
        } else {
            mHeadTab.setVisibility(View.GONE);
        }
    }

    public class ChatCleanHeaderClickListener extends CommonHeaderView.HeaderViewListner {

        @Override
        public void onClick(View view) {
            // Posts null as a signal; whatever observes resetLive decides what happens next.
            chatViewModel.resetLive.postValue(null);
        }
    }
}
