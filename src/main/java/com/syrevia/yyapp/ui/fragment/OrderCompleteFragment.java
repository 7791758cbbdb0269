/*
 * Shows the orders with status "1" as one unpaged list and lets the user change the status of each
 * one. getOrder asks the presenter for the list whenever the view is created, the fragment resumes
 * or becomes visible, the user pulls down, or refreshData is called. onWaitOrdersSucceed replaces
 * the whole list and pushes the order count to the parent OrderFragment and to the HomeActivity
 * badge. A row button sets an order to status "1" and the right swipe menu sets it to "3", each
 * after a confirm dialog, through changeOrderStatus. onChangeOdStatusSucceed then reloads this
 * list and calls the parent's getData with "0". The parent is held in a static field set by
 * newInstance.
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

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.HomeOrderAdapter;
import com.syrevia.yyapp.base.BaseFragment;
import com.syrevia.yyapp.base.BaseRespBean;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.bean.OrderBean;
import com.syrevia.yyapp.bean.RespWaitOrderBean;
import com.syrevia.yyapp.manager.RecycleViewItemOnClickListener;
import com.syrevia.yyapp.mvp.contract.OrdersContract;
import com.syrevia.yyapp.mvp.presenter.OrderPresenter;
import com.syrevia.yyapp.ui.HomeActivity;
import com.syrevia.yyapp.weight.MsgDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCompleteFragment extends BaseFragment<OrderPresenter> implements OrdersContract.View {


    private SwipeMenuRecyclerView recycleView_orderPedding;
    private RefreshLayout refreshLayout;
    private HomeOrderAdapter homeOrderAdapter;
    /**
     * Static, so every instance shares it; the fragment passed to the latest newInstance call is
     * the one that receives counts and getData calls.
     */
    private static OrderFragment orderFragment;
    private List<OrderBean> orders;
    private TextView tv_emptyView;
    /**
     * Stores the parent before creating the fragment; a fragment created any other way relies on
     * whatever value was set last, or null.
     */
    public static OrderCompleteFragment newInstance(OrderFragment fragment) {
        orderFragment = fragment;
        return new OrderCompleteFragment();
    }

    @Override
    protected OrderPresenter onCreatePresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void initData() {
        orders = new ArrayList<>();
    }

    @Override
    public void onResume() {
        // Reloads on every resume; each successful load clears the list first, so repeated loads
        // from here, initView and setUserVisibleHint do not duplicate rows.
        super.onResume();
        getOrder();
    }
    public void refreshData(){
        // Guards the app dereference in getOrder, so calls made before app is set do nothing.
        if(app != null){
            getOrder();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && app != null){
            getOrder();
        }
    }

    @Override
    protected void initView(View contentView) {
        recycleView_orderPedding = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycleView_orderPedding);
        tv_emptyView = (TextView) contentView.findViewById(R.id.tv_emptyView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView_orderPedding.setLayoutManager(linearLayoutManager);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        // The list request carries no page number, so load-more is switched off and only
        // pull-to-refresh is wired.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrder();
            }
        });
        recycleView_orderPedding.setSwipeMenuCreator(mSwipeMenuCreator);
        recycleView_orderPedding.setSwipeMenuItemClickListener(mMenuItemClickListener); // 菜单点击监听。

        homeOrderAdapter = new HomeOrderAdapter(orders);
        recycleView_orderPedding.setAdapter(homeOrderAdapter);
        homeOrderAdapter.setOnItemOnClickListener(new RecycleViewItemOnClickListener() {
            @Override
            public void onItemClickListener(List<?> list, int position) {

            }

            @Override
            public void onButtonClickListener_1(List<?> list, final int position) {
                // Confirming sets the order at this position to status "1"; cancelling does
                // nothing.
                MsgDialog.show(getActivity(), false, getActivity().getResources().getString(R.string.dialog_msg_wancheng), new MsgDialog.MsgDiaoglistener() {
                    @Override
                    public void confirm() {
                        // The position is looked up in orders when confirm runs, not when the
                        // button was tapped.
                        String orderId = orders.get(position).getOdId();
                        changeOrderStatus(orderId,"1");
                    }
                    @Override
                    public void cancel() {
                    }
                });
            }


        });

        getOrder();
    }


    /**
     * Builds the same single right-hand item for every row whatever the viewType, so every row can
     * be swiped to reveal it.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackgroundColorResource(R.color.mlcred);
            deleteItem.setText("逃单");
            deleteItem.setTextSize(16);
            deleteItem.setTextColor(getActivity().getResources().getColor(R.color.white));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 指定高度，这里为‘match_parent’，和item内容一样。
            deleteItem.setWidth(ConvertUtils.dp2px(80)); // 指定宽度。
            rightMenu.addMenuItem(deleteItem); // 在右侧添加一个菜单。
        }
    };

    // 菜单点击监听。
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the dialog opens; only the adapter position is used, and
            // on confirm the order at that position gets status "3".
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            MsgDialog.show(getActivity(), false, getActivity().getResources().getString(R.string.dialog_msg_taodan), new MsgDialog.MsgDiaoglistener() {
                @Override
                public void confirm() {
                    String orderId = orders.get(adapterPosition).getOdId();
                    changeOrderStatus(orderId,"3");
                }
                @Override
                public void cancel() {
                }
            });

        }
    };

    //编辑订单
    private void changeOrderStatus(String orderId,String status){
        // Sends the order id and the new status; the answer comes back in onChangeOdStatusSucceed
        // or onFail.
        Map<String, String> map = new HashMap<>();
        map.put("odId", orderId);
        map.put("odStatus", status);
        mPresenter.changeOdStatus(map);
    }

    public void getOrder(){
        System.out.println("待完成订单刷新");
        Map<String, String> map = new HashMap<>();
        map.put("rrId", app.getAppBean().getRrId());
        map.put("odStatus", "1");
        map.put("dsName", "");
        mPresenter.waitOrders(map);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_order_state);
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onFail(String err) {
        ToastUtils.showShort("网络异常");
        // Only the refresh spinner is stopped because load-more is disabled; the rows and counts
        // keep their last values.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void onWaitOrdersSucceed(String data) {
        refreshLayout.finishRefresh(true);
        RespWaitOrderBean respWaitOrderBean = new Gson().fromJson(data, RespWaitOrderBean.class);
        if("200".equals(respWaitOrderBean.getCode())){
            String count = respWaitOrderBean.getData().getOdSum();
            // A missing odSum is treated as zero before parsing, so the stored count is never
            // taken from a null string.
            if(count == null) count = "0";
            SPUtils.getInstance().put(SPKey.MSG_COUNT_ORDER_COMPLETE,Integer.parseInt(count));
            // The host activity must be HomeActivity, or this cast throws ClassCastException.
            HomeActivity homeActivity = (HomeActivity)getActivity() ;
            // The badge is the sum of this count and the one stored under MSG_COUNT_ORDER_DISPOSE;
            // for example odSum "3" and a stored value of 2 give a badge of 5.
            int msgcount_ordercomplete = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_COMPLETE,0);
            int msgcount_orderdispose = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_DISPOSE,0);
            homeActivity.setOrderMsgBga(msgcount_ordercomplete+msgcount_orderdispose);
            // The parent tab receives the count as a string, with null already replaced by "0".
            orderFragment.setTab_BCount(count);
            // The rows are rebuilt from scratch on each answer; a null order list leaves them
            // empty, and the empty view is then shown.
            orders.clear();
            if(respWaitOrderBean.getData().getOrders() != null){
                orders.addAll(respWaitOrderBean.getData().getOrders());
            }
            if(orders.size()<=0){
                tv_emptyView.setVisibility(View.VISIBLE);
            }else{
                tv_emptyView.setVisibility(View.GONE);
            }
            homeOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChangeOdStatusSucceed(String data) {
        BaseRespBean baseRespBean = new Gson().fromJson(data, BaseRespBean.class);
        // Only a 200 answer reloads the list and the parent; any other code leaves both as they
        // were.
        if("200".equals(baseRespBean.getCode())){
            getOrder();
            orderFragment.getData("0");
        }
    }
}
