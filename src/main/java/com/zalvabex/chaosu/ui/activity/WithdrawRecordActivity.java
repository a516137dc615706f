/*
 * Lists the user's past withdrawals, loading them one page at a time from the list endpoint. The
 * first page is requested on creation, and the next page is requested when scrolling stops with
 * the last item visible. pageNo and isLoading carry the paging state between requests. pageNo
 * advances only after a page with at least one record is appended, and isLoading blocks
 * overlapping requests until the current one finishes.
 */
package com.zalvabex.chaosu.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.WithdrawRecordAdapter;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.WithdrawListRequest;
import com.zalvabex.chaosu.net.response.WithdrawListResponse;

import app.config.ApiUrls;
import app.util.RequestSigner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {


    public static final String TAG = "WithdrawRecordActivity";

    private LinearLayout backLayout;

    private TextView toolbarTitle;

    private RecyclerView recyclerView;

    //适配器
    private WithdrawRecordAdapter recordAdapter;

    /**
     * Next page to request, starting at 1. An empty or failed page leaves it unchanged, so the
     * same page is requested again on the next bottom scroll.
     */
    private int pageNo = 1;

    /**
     * True while a page request is in flight, so a second bottom scroll does not request the same page.
     */
    private boolean isLoading = false;

    /**
     * Every record received so far, appended in the same order as the adapter's data.
     */
    private List<WithdrawListResponse.DataBean> records = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initViews();
        loadRecords();
    }

    private void initViews() {
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(this);

        toolbarTitle = findViewById(R.id.tv_tool_bar_title);
        toolbarTitle.setText("提现记录");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; loadRecords appends each page.
        recordAdapter = new WithdrawRecordAdapter(R.layout.item_withdraw_record, null);
        recyclerView.setAdapter(recordAdapter);

        //滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This cast relies on the LinearLayoutManager set above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 目前可见的最后一个Item的位置
                final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // adapter的getItemCount()获取全部的Item数量
                final int totalCount = recyclerView.getAdapter().getItemCount();
                // 判断是否滑动到最底部
                boolean isBottom = lastVisibleItem >= totalCount - 1 ;
                // Example: with 10 items and last visible position 9, the check 9 >= 9 holds, so a
                // load starts once scrolling stops. On an empty list the last visible position is
                // -1 and totalCount - 1 is also -1, so the child count check is what prevents a
                // load there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE //滑动停止
                        && isBottom    //scroll到底部
                        && recyclerView.getChildCount() > 0   //防止recyclerview上无内容
                        ) {
                    Log.e(TAG, "onScrollStateChanged: =================加载更多" + pageNo);
                    loadRecords();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 获取提现记录
     */
    private void loadRecords() {
        if (isLoading) {
            return;
        }
        // Set before the request is built and cleared only in onFinished.
        isLoading = true;
        WithdrawListRequest requestData = new WithdrawListRequest();
        requestData.setPageno(pageNo);

        String request = new Gson().toJson(requestData);
        String url = ApiUrls.getBaseUrl() + "/withdraw/list";
        RequestParams params = new RequestParams(url);
        String sign = RequestSigner.signRequest(requestData);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(request);

        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    WithdrawListResponse response = new Gson().fromJson(result, WithdrawListResponse.class);
                    if (response != null && response.getRet_code() == 1) {
                        // Records are appended, never replaced, and the page advances only when
                        // records came back; for example, page 2 returning 5 records makes pageNo
                        // 3.
                        if(response.getDetails() != null && response.getDetails().size() > 0) {
                            records.addAll(response.getDetails());
                            recordAdapter.addData((Collection) response.getDetails());

                            pageNo ++;
                        }

                    }else {
                        Log.e(TAG,"提现onSuccess: "+response.getRet_code()+response.getMsg_desc());
                    }
                } catch (Exception e) {
                    Log.e(TAG,"Response解析失败");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError: ==========================" + ex.getMessage());
            }

            @Override
            public void onFinished() {
                // Clearing the flag here lets the next bottom scroll request a page again.
                isLoading = false;
            }
        });
    }

}
