/*
 * Shows one type of order as a pull-to-refresh list that loads more pages on demand. The type
 * comes in through newInstance and is read back in initView, which also builds the list, wires the
 * refresh and load-more gestures and asks for page 1. getOrders sends the current pageNum to the
 * presenter, which answers through onSucceed with raw JSON or through onFail. The adapter is built
 * around the list created in initData, so that list must exist before initView runs. pageNum is
 * the shared cursor: refresh resets it, load-more raises it, and a failed answer lowers it again.
 */
package com.syrevia.yyapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.HomeOrderAdapter;
import com.syrevia.yyapp.base.BaseFragment;
import com.syrevia.yyapp.bean.OrderBean;
import com.syrevia.yyapp.bean.RespOrderManagerBean;
import com.syrevia.yyapp.mvp.contract.OrderManageContract;
import com.syrevia.yyapp.mvp.presenter.OrderManagePresenter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageFragment extends BaseFragment<OrderManagePresenter> implements OrderManageContract.View {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private List<OrderBean> orders;
    /**
     * 1-based page cursor sent with every request; it always points at the page most recently
     * asked for.
     */
    private int pageNum = 1;
    private String odType;
    private HomeOrderAdapter homeOrderAdapter;

    /**
     * The type is stored in the arguments Bundle under "odType", the same key initView reads, so
     * it survives the fragment being recreated.
     */
    public static OrderManageFragment newInstance(String odType) {
        Bundle args = new Bundle();
        args.putString("odType", odType);

        OrderManageFragment fragment = new OrderManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected OrderManagePresenter onCreatePresenter() {
        return new OrderManagePresenter(this);
    }

    @Override
    protected void initData() {
        orders = new ArrayList<>();
    }

    private void getOrders() {
        // Every value is sent as a string; the page size is fixed at 20 and the page number is the
        // current cursor.
        Map<String,String> map = new HashMap<>();
        map.put("rrId",app.getAppBean().getRrId());
        map.put("odType",odType);
        map.put("pageSize","20");
        map.put("pageNum",""+pageNum);
        mPresenter.ordersManage(map);
    }

    @Override
    protected void initView(View contentView) {
        odType = getArguments().getString("odType");
        recyclerView = contentView.findViewById(R.id.recycleView_orderManage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds the same list object that onSucceed clears and fills, so
        // notifyDataSetChanged is enough to show new rows.
        homeOrderAdapter = new HomeOrderAdapter(orders,true);
        recyclerView.setAdapter(homeOrderAdapter);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is incremented before the request and lowered again if it fails, so a
                // failed load-more asks for the same page on the next attempt.
                pageNum++;
                getOrders();
            }
        });
        // First load; pageNum is still 1 here, so the list is filled from the start.
        getOrders();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_order_manage);
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onSucceed(String data) {
        // Both indicators are closed because the callback does not know whether a refresh or a
        // load-more started the request.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        RespOrderManagerBean respOrderManagerBean = new Gson().fromJson(data,RespOrderManagerBean.class);
        if ("200".equals(respOrderManagerBean.getCode())) {
            if (respOrderManagerBean.getData().getList() != null) {
                // Only page 1 replaces the list, so a refresh discards old rows while a load-more
                // appends; for example, with 40 rows on screen, page 3 adds up to 20 more.
                if (pageNum == 1) orders.clear();
                orders.addAll(respOrderManagerBean.getData().getList());
            }
            // Runs even when the list is null, which just redraws the unchanged rows.
            homeOrderAdapter.notifyDataSetChanged();
        } else if (pageNum > 1) {
            pageNum--;
        }
    }

    /**
     * 数据获取失败回调
     *
     * @param err
     */
    @Override
    public void onFail(String err) {
        ToastUtils.showShort("网络异常");
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        // A failed refresh leaves pageNum at 1, so only load-more failures step back.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void hideDialog() {

    }
}
