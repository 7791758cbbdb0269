/*
 * Shows every order (odType "0") as a paged list of 20 rows per page, with pull-down to reload and
 * pull-up to load more. View creation, pull-down and each time the page becomes visible reset
 * pageNum to 1 and call getOrder, which sends the request through the presenter. The presenter
 * answers through onSucceed or onFail. pageNum is the state these paths share: it picks the page
 * to ask for, and it tells onSucceed whether to replace the list or append to it.
 */
package com.syrevia.yyapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAllFragment extends BaseFragment<OrderManagePresenter> implements OrderManageContract.View {
    private TextView tv_emptyView;
    private SwipeMenuRecyclerView recycleView_orderPedding;
    private RefreshLayout refreshLayout;
    private HomeOrderAdapter homeOrderAdapter;
    /**
     * Page to request next, starting at 1; load-more raises it, refresh and visibility reset it,
     * and a failed page above 1 lowers it again.
     */
    private int pageNum = 1;
    /**
     * Created in initData and handed to the adapter in initView; onSucceed only clears and adds to
     * this list in place and never replaces the reference.
     */
    private List<OrderBean> orders;

    public static OrderAllFragment newInstance() {
        return new OrderAllFragment();
    }

    @Override
    protected OrderManagePresenter onCreatePresenter() {
        return new OrderManagePresenter(this);
    }

    @Override
    protected void initData() {
        orders = new ArrayList<>();
    }

    @Override
    protected void initView(View contentView) {
        recycleView_orderPedding = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycleView_orderPedding);
        tv_emptyView = (TextView) contentView.findViewById(R.id.tv_emptyView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView_orderPedding.setLayoutManager(linearLayoutManager);
        homeOrderAdapter = new HomeOrderAdapter(orders,true);
        recycleView_orderPedding.setAdapter(homeOrderAdapter);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getOrder();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request is sent, and lowered again if the
                // request fails, so the next load-more asks for the same page.
                pageNum ++ ;
                getOrder();
            }
        });
        // The first page is loaded as soon as the views are ready, without waiting for a pull
        // gesture.
        pageNum = 1;
        getOrder();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getOrder dereferences app, so the reload is skipped while app is still null; each time
        // the page becomes visible it starts over from page 1.
        if(isVisibleToUser && app != null){
            pageNum = 1;
            getOrder();
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_order_state);
    }


    public void getOrder(){
        System.out.println("全部订单刷新");
        Map<String, String> map = new HashMap<>();
        // rrId is read from the app bean, so app must be non-null before this method runs.
        map.put("rrId", app.getAppBean().getRrId());
        map.put("odType", "0");
        map.put("pageSize", "20");
        map.put("pageNum", pageNum + "");
        mPresenter.ordersManage(map);
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onSucceed(String data) {
        // Both spinners are stopped because the response does not say whether a refresh or a
        // load-more asked for it.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        RespOrderManagerBean respOrderManagerBean = new Gson().fromJson(data, RespOrderManagerBean.class);
        if("200".equals(respOrderManagerBean.getCode())){

            // A 200 answer with a null list leaves the rows unchanged but still notifies the
            // adapter.
            if(respOrderManagerBean.getData().getList()!=null){
                // Page 1 replaces the list and later pages append; for example a refresh over 40
                // old rows clears them before adding the new 20, while page 2 after a 20-row page
                // 1 grows the list to 40.
                if(pageNum == 1){
                    orders.clear();
                }
                orders.addAll(respOrderManagerBean.getData().getList());
            }

            homeOrderAdapter.notifyDataSetChanged();
        } else if (pageNum > 1) {
            // A non-200 answer counts as a failed page, so a load-more that moved pageNum from 2
            // to 3 goes back to 2 and the next pull asks for page 3 again.
            pageNum--;
        }
    }


    @Override
    public void onFail(String err) {
        ToastUtils.showShort("网络异常");
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        // Page 1 is never lowered, so pageNum stays at least 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void hideDialog() {

    }
}
