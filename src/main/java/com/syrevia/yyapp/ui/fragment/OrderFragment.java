/*
 * Hosts the order screens as three tabs (pending, "待支付" and all) in a ViewPager bound to an
 * XTabLayout, and keeps the first two tab labels and the HomeActivity badge up to date with order
 * counts. initData builds the labels and the child fragments, passing itself to the pending and
 * 待支付 children so they can call setTab_ACount and getData. getData queries through this fragment's
 * own OrderPresenter, and isTabA records which status was asked for so onWaitOrdersSucceed knows
 * which stored count and which label to update. The search icon opens SearchActivity with the
 * selected tab index.
 */
package com.syrevia.yyapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.OrderManageFragmentAdapter;
import com.syrevia.yyapp.base.BaseFragment;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.bean.RespWaitOrderBean;
import com.syrevia.yyapp.mvp.contract.OrdersContract;
import com.syrevia.yyapp.mvp.presenter.OrderPresenter;
import com.syrevia.yyapp.ui.HomeActivity;
import com.syrevia.yyapp.ui.SearchActivity;
import com.syrevia.yyapp.weight.MyViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单管理Frgment
 */
public class OrderFragment extends BaseFragment<OrderPresenter> implements View.OnClickListener, OrdersContract.View {

    private MyViewPager mContentVp;
    private XTabLayout mTabTl;
    private ImageView iv_search;
    /**
     * Labels by tab index: 0 pending, 1 pagerBString, 2 all; the first two are replaced with
     * versions that include a count.
     */
    private List<String> tabIndicators;
    private List<BaseFragment> tabFragments;
    private OrderManageFragmentAdapter tabAdapter;

    private OrderDisposeFragment orderDisposeFragment;
    private OrderCompleteFragment orderCompleteFragment;
    private OrderAllFragment orderAllFragment;
    private String pagerBString = "待支付";
    /**
     * Set by getData for the latest request only; if two requests overlap, both replies are
     * handled with the flag from the later call.
     */
    private boolean isTabA;

    /**
     * Replaces the label at index 0 and needs initData to have run first; the adapter check allows
     * calls before initView. For example, "3" gives "待处理 3".
     */
    public void setTab_ACount(String itemCount) {
        tabIndicators.remove(0);
        tabIndicators.add(0, "待处理 " + itemCount);
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as setTab_ACount for index 1, e.g. "5" gives "待支付 5".
     */
    public void setTab_BCount(String itemCount) {
        tabIndicators.remove(1);
        tabIndicators.add(1, pagerBString + " " + itemCount);
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected OrderPresenter onCreatePresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void initData() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("待处理");
        tabIndicators.add(pagerBString);
        tabIndicators.add("全部");

        tabFragments = new ArrayList<>();
        // The pending and 待支付 children get this fragment so they can update its labels and counts.
        orderDisposeFragment = OrderDisposeFragment.newInstance(this);
        orderCompleteFragment = OrderCompleteFragment.newInstance(this);
        orderAllFragment = OrderAllFragment.newInstance();
        tabFragments.add(orderDisposeFragment);
        tabFragments.add(orderCompleteFragment);
        tabFragments.add(orderAllFragment);
    }

    @Override
    protected void initView(View contentView) {
        iv_search = contentView.findViewById(R.id.iv_search);
        mTabTl = contentView.findViewById(R.id.tl_ordertab);
        mContentVp = contentView.findViewById(R.id.vp_ordercontent);

        mTabTl.setTabGravity(XTabLayout.GRAVITY_CENTER);
        mTabTl.setTabMode(XTabLayout.MODE_FIXED);
        mTabTl.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.black666), ContextCompat.getColor(getActivity(), R.color.black111));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.color_rb_selt));
        //设置tab栏阴影
        ViewCompat.setElevation(mTabTl, 10f);

        //初始化ViewPager
        tabAdapter = new OrderManageFragmentAdapter(getChildFragmentManager(), tabIndicators, tabFragments);
        // With three pages, this keeps all of them alive once they are created, so switching tabs
        // does not rebuild their views.
        mContentVp.setOffscreenPageLimit(3);
        mContentVp.setAdapter(tabAdapter);
        mContentVp.setNotTouchScoll(true);
        //将tablayout与viewpager绑定在一起
        mTabTl.setupWithViewPager(mContentVp);

        iv_search.setOnClickListener(this);

        //查询待支付订单数量
       getData("1");


    }

    /**
     * Only "0" sets isTabA; any other status makes the reply update MSG_COUNT_ORDER_COMPLETE and
     * tab 1.
     */
    public void getData(String odStatus) {
        if("0".equals(odStatus)){
            isTabA = true;
        }else{
            isTabA = false;
        }
        Map<String,String> map = new HashMap<>();
        map.put("rrId", app.getAppBean().getRrId());
        map.put("odStatus",odStatus);
        map.put("dsName","");
        mPresenter.waitOrders(map);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getData dereferences app.getAppBean(), so both are checked before refreshing this count
        // and the children.
        if (isVisibleToUser && app != null && app.getAppBean() != null) {
            getData("1");
            if (orderDisposeFragment != null)
                orderDisposeFragment.refreshData();
            if (orderCompleteFragment != null)
                orderCompleteFragment.refreshData();

        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_order);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                //搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Sends the selected tab index as a string, e.g. "0" when the pending tab is
                // selected.
                intent.putExtra("dsStatus", "" + mTabTl.getSelectedTabPosition());
                intent.putExtra(SPKey.SEARCH_TYPE, "search_orderinfo");
                startActivity(intent);
                break;
        }
    }

    /**
     * Re-queries both child lists, and each child's reply updates its own tab label.
     */
    public void refreshOrderFragment() {
        if (orderCompleteFragment != null) {
            orderCompleteFragment.getOrder();
        }
        if (orderDisposeFragment != null) {
            orderDisposeFragment.getOrder();
        }
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onWaitOrdersSucceed(String data) {
        Gson gson = new Gson();
        RespWaitOrderBean respWaitOrderBean = gson.fromJson(data, RespWaitOrderBean.class);
        if ("200".equals(respWaitOrderBean.getCode())) {
            String count = respWaitOrderBean.getData().getOdSum();
            if (count == null) {
                count = "0";
            }
            // The two branches differ only in which stored count and which label they write; the
            // badge is always the sum of both stored counts, e.g. 3 and 2 give 5.
            if (isTabA) {
                SPUtils.getInstance().put(SPKey.MSG_COUNT_ORDER_DISPOSE, Integer.parseInt(count));
                HomeActivity homeActivity = (HomeActivity) getActivity();
                int completeCount = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_COMPLETE, 0);
                int disposeCount = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_DISPOSE, 0);
                homeActivity.setOrderMsgBga(completeCount + disposeCount);
                setTab_ACount(count);
            } else {
                SPUtils.getInstance().put(SPKey.MSG_COUNT_ORDER_COMPLETE, Integer.parseInt(count));
                HomeActivity homeActivity = (HomeActivity) getActivity();
                int completeCount = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_COMPLETE, 0);
                int disposeCount = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_DISPOSE, 0);
                homeActivity.setOrderMsgBga(completeCount + disposeCount);
                setTab_BCount(count);
            }
        }
    }

    @Override
    public void onChangeOdStatusSucceed(String data) {

    }

    @Override
    public void onFail(String err) {
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void hideDialog() {

    }
}
