/*
 * Shows the pending orders (odStatus "0") for the current rrId and lets the user confirm or ignore
 * each one, reporting the pending count to the parent OrderFragment and the HomeActivity badge.
 * getOrder sends the query through OrderPresenter, and the reply arrives in onWaitOrdersSucceed,
 * which refills the shared orders list and redraws the adapter. Confirming either changes the
 * order status at once or, when the Bluetooth print toggle is on and printer 0 is connected,
 * records the item in currentClickPosition and starts printing. The printer-status receiver,
 * registered in onResume and unregistered in onPause, prints that order when a receipt status
 * check returns 0 and then changes its status. Every successful status change re-queries this list
 * and asks the parent to refresh its "1" count.
 */
package com.syrevia.yyapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.syrevia.yyapp.gprint.DeviceStatusBean;
import com.syrevia.yyapp.gprint.ErrorUtils;
import com.syrevia.yyapp.gprint.GpRequestStatus;
import com.syrevia.yyapp.gprint.PrintUtils;
import com.syrevia.yyapp.manager.RecycleViewItemOnClickListener;
import com.syrevia.yyapp.mvp.contract.OrdersContract;
import com.syrevia.yyapp.mvp.presenter.OrderPresenter;
import com.syrevia.yyapp.ui.HomeActivity;
import com.syrevia.yyapp.util.MyToast;
import com.syrevia.yyapp.weight.MsgDialog;
import com.google.gson.Gson;
import com.gprinter.command.GpCom;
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

/**
 *  待处理的订单列表
 */
public class OrderDisposeFragment extends BaseFragment<OrderPresenter> implements OrdersContract.View {

    private TextView tv_emptyView;
    private SwipeMenuRecyclerView recycleView_orderPedding;
    private RefreshLayout refreshLayout;
    private HomeOrderAdapter homeOrderAdapter;

    /**
     * The list the adapter is built from; onWaitOrdersSucceed clears and refills it in place, and
     * the list positions, the swipe menu's adapter positions and currentClickPosition all index
     * into it.
     */
    private List<OrderBean> orders;
    private HomeActivity homeActivity;

    /**
     * Static, so it is shared by every instance and set only through newInstance; it is used to
     * rewrite the first tab's label and to re-query the parent's "1" count.
     */
    private static OrderFragment orderFragment;
    /**
     * Read later, when the asynchronous receipt status broadcast arrives, to pick which order to
     * print and then update; if the list is refreshed in between, the index refers to the new
     * contents.
     */
    private int currentClickPosition = 0;//待处理Fragment中，当前正在确认的item position

    public static OrderDisposeFragment newInstance(OrderFragment orderFragment) {
        OrderDisposeFragment.orderFragment = orderFragment;
        return new OrderDisposeFragment();
    }

    @Override
    protected OrderPresenter onCreatePresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void initData() {
        // Created here so that initView can hand this same list to HomeOrderAdapter.
        orders = new ArrayList<>();
    }

    /**
     * 查询订单
     */
    public void getOrder() {
        System.out.println("待处理订单刷新");
        // The query is always for odStatus "0" with an empty dsName; the reply goes to
        // onWaitOrdersSucceed or onFail.
        Map<String,String> map = new HashMap<>();
        map.put("rrId", app.getAppBean().getRrId());
        map.put("odStatus","0");
        map.put("dsName","");
        mPresenter.waitOrders(map);
    }

    @Override
    public void onResume() {
        // The query runs on every resume, and the three actions share one receiver that is undone
        // in onPause; onReceive acts only on ACTION_DEVICE_REAL_STATUS, so the other two actions
        // reach it but do nothing.
        super.onResume();
        getOrder();
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(GpCom.ACTION_DEVICE_REAL_STATUS));
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.receipt.response"));
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.label.response"));
    }

    /**
     * 刷新
     */
    public void refreshData() {
        // getOrder dereferences app, so the parent can call this safely before app is set.
        if (app != null) {
           getOrder();
        }
    }

    /**
     * fragment可见，重新查询最新订单
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before app is available, so the same guard as refreshData is needed
        // before querying.
        if (isVisibleToUser && app != null) {
          getOrder();
        }
    }

    @Override
    protected void initView(View contentView) {
        // Cast once here; the confirm flow, the receiver and the badge update all rely on the host
        // being HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        tv_emptyView = contentView.findViewById(R.id.tv_emptyView);
        recycleView_orderPedding = contentView.findViewById(R.id.recycleView_orderPedding);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleView_orderPedding.setLayoutManager(mLayoutManager);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        // Only pull-to-refresh is used, because each refresh re-fetches the whole pending list
        // rather than paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
               getOrder();
            }
        });


        //设置菜单创建器。
        recycleView_orderPedding.setSwipeMenuCreator(mSwipeMenuCreator);
        //设置菜单Item点击监听
        recycleView_orderPedding.setSwipeMenuItemClickListener(mMenuItemClickListener);

        homeOrderAdapter = new HomeOrderAdapter(orders);
        recycleView_orderPedding.setAdapter(homeOrderAdapter);
        homeOrderAdapter.setOnItemOnClickListener(new RecycleViewItemOnClickListener() {
            @Override
            public void onItemClickListener(List<?> datas, int position) {

            }

            @Override
            public void onButtonClickListener_1(List<?> datas, int position) {
                MsgDialog.show(getActivity(), false, getActivity().getResources().getString(R.string.dialog_msg_queren), new MsgDialog.MsgDiaoglistener() {
                    @Override
                    public void confirm() {
                        Map<Integer, DeviceStatusBean> deviceStatusBeanMap = homeActivity.getDeviceStatusBeanMap();
                        // When the print toggle is off (the default when unset), the order is
                        // confirmed without printing.
                        boolean toggleState = SPUtils.getInstance().getBoolean(SPKey.BLUETOOTH_DEVICE_TOGGLE_STATE, false);
                        if (!toggleState) {
                            currentClickPosition = position;
                            String odId = orders.get(position).getOdId();
                            changeOrderStatus(odId, "0");
                        } else {
                            // Entry 0 of the device map is the receipt printer; a missing map, a
                            // missing entry or a disconnected device all lead to the reconnect
                            // toast.
                            if (deviceStatusBeanMap != null && deviceStatusBeanMap.get(0)!=null && deviceStatusBeanMap.get(0).isConnected()){
                                //小票机已连接，则调用小票机打印
                                currentClickPosition = position;
                                // Printing does not happen here; the position is stored so the
                                // receiver's REQUEST_PRINT_RECEIPT branch can print
                                // orders.get(currentClickPosition) once the status check succeeds.
                                homeActivity.startPrintText();
                            }else{
                                //小票机未连接，提示重新连接
                                MyToast.showToast(getActivity(), "小票机连接失败，请重新连接或修改打印设置");
                            }
                        }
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
     * Both confirming and ignoring go through here; a "200" reply in onChangeOdStatusSucceed
     * triggers the re-query.
     */
    private void changeOrderStatus(String orderId,String status) {
        Map<String,String> map = new HashMap<>();
        map.put("odId",orderId);
        map.put("odStatus",status);
        mPresenter.changeOdStatus(map);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_order_state);
    }

    /**
     * 左滑右侧编辑菜单。
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            //侧滑中右侧相关设置
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;2. 指定具体的高，比如80;3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Builds one right-hand "忽略" item, 80dp wide and as tall as the row, so every row
            // shows only this action when swiped.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackgroundColorResource(R.color.mlcred)
                    .setText("忽略")
                    .setTextSize(16)
                    .setTextColor(getActivity().getResources().getColor(R.color.white))
                    .setHeight(height)
                    .setWidth(ConvertUtils.dp2px(80));
            rightMenu.addMenuItem(deleteItem);    // 添加右侧的，如果不添加，则右侧不会出现菜单。

        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            // Captured as final for the dialog callback; the order is read only when the user
            // confirms, from the list as it is at that moment.
            final int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();// 菜单在RecyclerView的Item中的Position。
            MsgDialog.show(getActivity(), false, getActivity().getResources().getString(R.string.dialog_msg_hulue),new MsgDialog.MsgDiaoglistener() {
                @Override
                public void confirm() {
                    String odId = orders.get(adapterPosition).getOdId();
                    // Ignoring sends status "2", where confirming sends "0".
                    changeOrderStatus(odId, "2");
                }

                @Override
                public void cancel() {

                }
            });
        }
    };

    @Override
    public void showDialog() {

    }

    @Override
    public void onWaitOrdersSucceed(String data) {
        // The spinner is stopped before parsing, so it ends even when the reply code is not "200".
        refreshLayout.finishRefresh(true);
        Gson gson = new Gson();
        RespWaitOrderBean respWaitOrderBean = gson.fromJson(data, RespWaitOrderBean.class);
        if ("200".equals(respWaitOrderBean.getCode())) {
            // odSum comes as a string; null becomes "0", while a non-numeric value would make
            // parseInt throw.
            String count = respWaitOrderBean.getData().getOdSum();
            if (count == null) {
                count = "0";
            }
            // The pending count is stored and both counts are read back, so the badge is their
            // sum, e.g. 3 pending and 2 complete give 5.
            SPUtils.getInstance().put(SPKey.MSG_COUNT_ORDER_DISPOSE, Integer.parseInt(count));
            int completeCount = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_COMPLETE, 0);
            int disposeCount = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_DISPOSE, 0);
            homeActivity.setOrderMsgBga(completeCount + disposeCount);
            // Rewrites the parent's first tab label, e.g. count "3" gives "待处理 3".
            orderFragment.setTab_ACount(count);

            orders.clear();
            // A null orders field leaves the list empty, which shows the empty view below.
            if (respWaitOrderBean.getData().getOrders() != null)
                orders.addAll(respWaitOrderBean.getData().getOrders());
            if (orders.size() <= 0) {
                tv_emptyView.setVisibility(View.VISIBLE);
            }else{
                tv_emptyView.setVisibility(View.GONE);
            }
            homeOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChangeOdStatusSucceed(String data) {
        Gson gs  = new Gson();
        // On success, both the pending list and the parent's "1" count are refreshed, since the
        // changed order leaves this list.
        BaseRespBean respBean = gs.fromJson(data, BaseRespBean.class);
        if ("200".equals(respBean.getCode())) {
            getOrder();
            orderFragment.getData("1");
        }
    }

    @Override
    public void onFail(String err) {
        ToastUtils.showShort("网络异常");
        // The refresh is marked as failed so the pull header resets.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void hideDialog() {

    }

    // 打印机状态的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            Log.d("TAG", action);

            // The request code says which earlier query this status answers; a status of 0 means
            // normal, and a missing status extra defaults to 16, which takes the error path.
            if (GpCom.ACTION_DEVICE_REAL_STATUS.equals(action)) {

                // 业务逻辑的请求码，对应哪里查询做什么操作
                int requestCode = intent.getIntExtra(GpCom.EXTRA_PRINTER_REQUEST_CODE, -1);
                // 状态码，对应请求码查询后，返回的结果
                int status = 0;
                // The request codes are MAIN_QUERY_PRINTER_STATUS, a user status query that shows
                // the status text; REQUEST_PRINT_LABEL, a silent check that warns only on error;
                // and REQUEST_PRINT_RECEIPT, a check made before printing the selected order.
                if (requestCode == GpRequestStatus.MAIN_QUERY_PRINTER_STATUS) {

                    // 处理查询打印机状态的逻辑
                    status = intent.getIntExtra(GpCom.EXTRA_PRINTER_REAL_STATUS, 16);
                    String str = "打印机：0 状态：" + ErrorUtils.getError(status);
                    Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                } else if (requestCode == GpRequestStatus.REQUEST_PRINT_LABEL) {
                    status = intent.getIntExtra(GpCom.EXTRA_PRINTER_REAL_STATUS, 16);
                    if (status != 0) {
                        Toast.makeText(getActivity(), ErrorUtils.getError(status), Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == GpRequestStatus.REQUEST_PRINT_RECEIPT) {
                    // 状态正常时打印当前确认的订单
                    status = intent.getIntExtra(GpCom.EXTRA_PRINTER_REAL_STATUS, 16);
                    if (status == 0) {
                        // Prints on printer 0 through the activity's print service, using the
                        // order saved when Confirm was pressed.
                        int rs = PrintUtils.printText(getActivity(), 0, homeActivity.getmGpService(), app,orders.get(currentClickPosition));
                        // The returned int is used as an ordinal of ERROR_CODE, so a value outside
                        // its range would throw.
                        GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
                        if (r != GpCom.ERROR_CODE.SUCCESS) {
                            Toast.makeText(context, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "打印完毕", Toast.LENGTH_SHORT).show();
                            String odId = orders.get(currentClickPosition).getOdId();
                            // The status changes only after a successful print, so a failed print
                            // leaves the order pending.
                            changeOrderStatus(odId, "0");
                        }

                    } else {
                        Toast.makeText(getActivity(), "打印失败：" + ErrorUtils.getError(status), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        // One call removes the receiver for all three filters registered in onResume.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
