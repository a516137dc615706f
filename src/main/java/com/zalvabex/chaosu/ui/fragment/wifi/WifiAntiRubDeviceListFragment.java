/*
 * Lists the hosts published by the activity-scoped WifiAntiRubVM in a RecyclerView, under a
 * full-screen header with a back icon. doViewCreated first builds the adapter with an empty list
 * and then observes hostBeanMutableLiveData. Each new list replaces the adapter data and redraws
 * all rows. Full-screen mode is entered in doViewCreated and left again in onDestroy.
 */
package com.zalvabex.chaosu.ui.fragment.wifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.WifiAntiRubConnectedAdapter;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.utils.antirub.network.HostBean;
import com.zalvabex.chaosu.viewmodel.WifiAntiRubVM;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.HeaderViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiAntiRubDeviceListFragment extends BaseFragment {

    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Starts empty and is refilled by HostListObserver on each list change.
     */
    public WifiAntiRubConnectedAdapter adapter;

    /**
     * Leaves through the activity's back handling rather than finishing the activity, and does
     * nothing while the fragment is detached.
     */
    public void dismiss() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        HeaderViewUtils.setupHeader(getContext(), mHeaderView);
        HeaderViewUtils.setFullScreen(getActivity());
        adapter = new WifiAntiRubConnectedAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // The view model is scoped to the activity, so the host list outlives this fragment and is
        // shared with other users of WifiAntiRubVM in that activity. The observer stops with this
        // fragment's lifecycle.
        new ViewModelProvider(getActivity()).get(WifiAntiRubVM.class).
                hostBeanMutableLiveData.observe(this, new HostListObserver());
        mHeaderView.setOnIconClickListener(new BackClickListener());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_connected_devices_list, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        // Undoes the full-screen call made in doViewCreated before the base teardown runs.
        HeaderViewUtils.exitFullScreen(getActivity());
        super.onDestroy();
    }

    public class BackClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

    public class HostListObserver implements Observer<List<HostBean>> {
        @Override
        public void onChanged(List<HostBean> list) {
            adapter.setData(list);
            // No diff is computed, so every row is redrawn on each update.
            adapter.notifyDataSetChanged();
        }
    }

}
