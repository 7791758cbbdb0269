/*
 * Hosts the three-page home screen: a radio group moves a pager (cook book, orders, settings) that
 * is put into its no-touch-scroll mode, and the selected page index is kept in a static field.
 * View setup binds the Gprinter print service; once connected, the last saved Bluetooth printer
 * address is reopened on a background thread. A broadcast receiver records later connect and
 * disconnect events in the device-status map shared through the application object. Order counts
 * for statuses 0 and 1 come back through presenter callbacks, are stored in SPUtils, and are
 * summed into a badge on the orders tab.
 */
package com.syrevia.yyapp.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.fragment.MainFragmentPagerAdapter;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.bean.RespWaitOrderBean;
import com.syrevia.yyapp.download.UpdateAppManger;
import com.syrevia.yyapp.gprint.DeviceStatusBean;
import com.syrevia.yyapp.gprint.PrintUtils;
import com.syrevia.yyapp.mvp.contract.OrdersCountsContract;
import com.syrevia.yyapp.mvp.presenter.OrderCountsPresenter;
import com.syrevia.yyapp.service.GPushIntentService;
import com.syrevia.yyapp.service.GPushService;
import com.syrevia.yyapp.ui.fragment.CookBookFragment;
import com.syrevia.yyapp.ui.fragment.OrderFragment;
import com.syrevia.yyapp.util.MyToast;
import com.syrevia.yyapp.weight.MyViewPager;
import com.google.gson.Gson;
import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.service.GpPrintService;
import com.igexin.sdk.PushManager;

import flyn.Eyes;

import java.util.HashMap;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

/**
 * 描述： 主页面，包括做菜，订单，我的 会用到
 */
public class HomeActivity extends BaseActivity<OrderCountsPresenter> implements View.OnClickListener, OrdersCountsContract.View {


    private MyViewPager mViewPager;
    private CookBookFragment cookBookFragment;
    private OrderFragment orderFragment;
    private RadioGroup radioGroup;
    private RadioButton rb_order;
    private RadioButton rb_cookBook;
    private RadioButton rb_setting;
    private TextView tv_delete;
    /**
     * Set by onActivityResult when UpFoodActivity returns OK, and cleared by onResume after it has
     * jumped back to the cook book page once.
     */
    private boolean needRestTabPositon;
    /**
     * Static, so getCurrentTabIndex can read it without an instance. Only onPageSelected writes
     * it; onNewIntent reads it, and there 1 means the orders page is showing.
     */
    private static int currentTabIndex = 0;
    private QBadgeView qbadgeView;

    /**
     * Never reassigned, so printing always targets slot 0, the same slot connectDevice opens.
     */
    private int mPrinterIndex = 0;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * Taken from the application object in connectDevice, so every holder shares the same entries;
     * keys are printer ids.
     */
    private Map<Integer, DeviceStatusBean> deviceStatusBeanMap;//当前连接的蓝牙设备


    @Override
    protected OrderCountsPresenter onCreatePresenter() {
        return new OrderCountsPresenter(this);
    }

    @Override
    protected void initData() {


        //推送初始化，并以员工ID绑定别名
        PushManager.getInstance().initialize(this.getApplicationContext(), GPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GPushIntentService.class);
        // The employee id is filled into the app bean by LoginActivity on a successful login.
        String empId = app.getAppBean().getEmpId();
        Log.d("homeactivity", "empId = " + empId);
        // Binding the alias lets the push SDK address messages to this employee.
        PushManager.getInstance().bindAlias(this, empId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The two extras are handled independently, so one intent can both switch tabs and ask for
        // a count refresh.
        boolean toTabOfOrder = intent.getBooleanExtra("toTabOfOrder", false);
        boolean needRefreshOrderCount = intent.getBooleanExtra("needRefreshOrderCount", false);
        if (toTabOfOrder) {
            // If the orders page is already showing, only the fragment is refreshed. Otherwise
            // checking rb_order moves the pager through MyOnCheckedChangeListener.
            if (currentTabIndex == 1) {
                if (orderFragment != null) {
                    orderFragment.refreshOrderFragment();
                }
            } else {
                radioGroup.check(R.id.rb_order);
            }
        }

        if (needRefreshOrderCount) {
            if (currentTabIndex == 1) {
                if (orderFragment != null) {
                    orderFragment.refreshOrderFragment();
                }
            } else {
                // Off the orders page, both status counts are requested. The replies land in
                // onOdStatus_0_Succeed and onOdStatus_1_Succeed, and each one updates the badge on
                // its own.
                Map<String, String> mapA = refreshOrder("0");
                mPresenter.waitOrders0(mapA);
                Map<String, String> mapB = refreshOrder("1");
                mPresenter.waitOrders1(mapB);
            }
        }
    }

    /**
     * Receives the binder from GpPrintService, which connect() binds.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The AIDL proxy must be stored before connectDevice runs, because the reconnect
            // thread calls openPort on it.
            mGpService = GpService.Stub.asInterface(service);
            connectDevice();
        }
    }

    /**
     * Does nothing if no MAC was saved. Otherwise slot 0 gets an unconnected entry holding the
     * saved MAC if it has none, and a port open is attempted only while that entry is unconnected
     * and has a MAC.
     */
    private void connectDevice() {
        deviceStatusBeanMap = app.getDeviceStatusBeanMap();
        final String lastMac = SPUtils.getInstance().getString(SPKey.LAST_CONCECT_BLUETOOTH_MAC);
        if (!StringUtils.isEmpty(lastMac)) {
            if (deviceStatusBeanMap.get(0) == null) {
                DeviceStatusBean bean = new DeviceStatusBean();
                bean.setConnected(false);
                bean.setMac(lastMac);
                deviceStatusBeanMap.put(0, bean);
            }

            if (!deviceStatusBeanMap.get(0).isConnected() && !StringUtils.isEmpty(deviceStatusBeanMap.get(0).getMac())) {
                // openPort is a remote call, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Marked connected only when the port opened.
                            int rel = mGpService.openPort(0, 4, deviceStatusBeanMap.get(0).getMac(), 0);
                            // The returned code indexes GpCom.ERROR_CODE.values(); only SUCCESS
                            // flips the entry to connected.
                            if (GpCom.ERROR_CODE.values()[rel] == GpCom.ERROR_CODE.SUCCESS) {
                                deviceStatusBeanMap.get(0).setConnected(true);
                                deviceStatusBeanMap.get(0).setMac(SPUtils.getInstance().getString(SPKey.LAST_CONCECT_BLUETOOTH_MAC));
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        }
    }

    public void connect() {
        // conn is kept so onDestroy can unbind it. BIND_AUTO_CREATE starts the print service if it
        // is not running.
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE); // bindService

    }


    @Override
    protected void initView() {
        // Reaching the home screen clears both first-launch flags.
        SPUtils.getInstance().put(SPKey.IS_FITST_IN, false);
        SPUtils.getInstance().put(SPKey.IS_FITST_INSTALL, false);

//打印机连接
        connect();

        //打印机连接状态的广播
        registerBroadcast();

        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), this, 3);
        mViewPager = (MyViewPager) findViewById(R.id.id_content);
        mViewPager.setNotTouchScoll(true);
        mViewPager.setAdapter(adapter);


        // Pages 0 and 1 are cast to their fragment types so this activity can call
        // refreshOrderFragment and setCurrentSelectedPositionAtLast on them directly.
        cookBookFragment = (CookBookFragment) adapter.getItem(0);
        orderFragment = (OrderFragment) adapter.getItem(1);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        TextView tv_updateFood = (TextView) findViewById(R.id.tv_updateFood);
        rb_order = (RadioButton) findViewById(R.id.rb_order);
        rb_cookBook = (RadioButton) findViewById(R.id.rb_cookBook);
        rb_setting = (RadioButton) findViewById(R.id.rb_setting);

        qbadgeView = new QBadgeView(this);

        // The badge is attached to the orders radio button, and setOrderMsgBga updates it.
        qbadgeView
                .bindTarget(rb_order)
                .setBadgeBackgroundColor(getResources().getColor(R.color.mlcred))
                .stroke(getResources().getColor(R.color.white), 1, true)
                .setBadgeTextSize(11, true)
                .setGravityOffset(20, 0, true)
                .isShowShadow();


        //默认选择第一个
        mViewPager.setCurrentItem(currentTabIndex);

        radioGroup.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        tv_updateFood.setOnClickListener(this);

        //版本更新
        UpdateAppManger updateAppManger = new UpdateAppManger(this);
        updateAppManger.getVersion();


        // Taps on the badged view check rb_order, which moves the pager to page 1 through the
        // checked-change listener.
        qbadgeView.getTargetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioGroup.check(R.id.rb_order);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The status bar style follows the page being scrolled: pages 0 and 1 use light
                // mode on white, page 2 uses a fixed red.
                switch (position){
                    case 0:
                        Eyes.setStatusBarLightMode(HomeActivity.this,Color.WHITE);
                        break;
                    case 1:
                        Eyes.setStatusBarLightMode(HomeActivity.this,Color.WHITE);
                        break;
                    case 2:
                        Eyes.setStatusBarColor(HomeActivity.this, Color.parseColor("#DF4153"));
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The only write to currentTabIndex, so it always tracks the page the pager last
                // settled on.
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //设置提示
    public void setTextDeleteVisibility(int visibility) {
        // These public setters let other classes show, label and restyle the tip text view found
        // in initView.
        tv_delete.setVisibility(visibility);
    }

    //设置提示的内容
    public void setTextDeleteText(String text) {
        tv_delete.setText(text);
    }

    //提示设置背景
    public void setTextDeleteBgRes(int id) {
        tv_delete.setBackgroundResource(id);
    }


    @Override
    protected void initToolBar() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_updateFood:
                Intent intent = new Intent(this, UpFoodActivity.class);
                // Request code 102 is matched in onActivityResult to schedule the return to the
                // cook book page.
                startActivityForResult(intent, 102);
                break;
        }

    }

    /**
     * 订单顶部数量设置
     */
    public void setOrderMsgBga(int count) {
        qbadgeView.setBadgeNumber(count);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The badge is rebuilt from the two stored counts on every resume, so counts written while
        // another screen was showing appear here.
        int count_complete = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_COMPLETE, 0);
        int count_dispose = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_DISPOSE, 0);
        setOrderMsgBga(count_complete + count_dispose);

        // Runs once per successful UpFoodActivity result. The flag is cleared so later resumes
        // keep the user's tab, and checking rb_cookBook keeps the radio group in step with page 0.
        if (needRestTabPositon) {
            mViewPager.setCurrentItem(0);

            if (cookBookFragment != null) {
                cookBookFragment.setCurrentSelectedPositionAtLast();
            }

            needRestTabPositon = false;
            radioGroup.check(R.id.rb_cookBook);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult runs before onResume, so setting only the flag here is enough for
        // onResume to act.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            needRestTabPositon = true;
        }

    }

    class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
            // Radio ids map to pages 0, 1 and 2, matching the order in the three-page adapter.
            switch (id) {
                case R.id.rb_cookBook:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rb_order:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.rb_setting:
                    mViewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    public static int getCurrentTabIndex() {
        return currentTabIndex;
    }

    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_home);
    }

    /**
     * 刷新待处理订单数量的请求参数
     */
    private Map<String, String> refreshOrder(String odStatus) {
        // Builds the count request for one order status ("0" or "1") of the restaurant held in the
        // app bean.
        Map<String, String> map = new HashMap<>();

        map.put("rrId", app.getAppBean().getRrId());
        map.put("odStatus", odStatus);
        map.put("dsName", "");
        return map;

    }

    @Override
    public void showDialog() {
    }

    @Override
    public void onOdStatus_0_Succeed(String data) {

        // Only a "200" code updates anything; other codes leave the stored count and the badge
        // unchanged.
        RespWaitOrderBean respWaitOrderBean = new Gson().fromJson(data, RespWaitOrderBean.class);
        if ("200".equals(respWaitOrderBean.getCode())) {


            String count = respWaitOrderBean.getData().getOdSum();
            // A missing odSum counts as 0. A non-numeric value would make Integer.parseInt throw
            // NumberFormatException.
            if (count == null) {
                count = "0";
            }

            // The status 0 count goes to MSG_COUNT_ORDER_DISPOSE. Example: a stored complete count
            // of 2 and a new odSum of "4" show 6 on the badge.
            SPUtils.getInstance().put(SPKey.MSG_COUNT_ORDER_DISPOSE, Integer.parseInt(count));

            int count_complete = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_COMPLETE, 0);
            int count_dispose = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_DISPOSE, 0);
            setOrderMsgBga(count_complete + count_dispose);
        }

    }

    @Override
    public void onOdStatus_1_Succeed(String data) {

        RespWaitOrderBean respWaitOrderBean = new Gson().fromJson(data, RespWaitOrderBean.class);
        if ("200".equals(respWaitOrderBean.getCode())) {

            String count = respWaitOrderBean.getData().getOdSum();
            if (count == null) {
                count = "0";
            }

            // The status 1 count goes to MSG_COUNT_ORDER_COMPLETE, and the badge is re-summed with
            // the stored dispose count.
            SPUtils.getInstance().put(SPKey.MSG_COUNT_ORDER_COMPLETE, Integer.parseInt(count));

            int count_complete = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_COMPLETE, 0);
            int count_dispose = SPUtils.getInstance().getInt(SPKey.MSG_COUNT_ORDER_DISPOSE, 0);
            setOrderMsgBga(count_complete + count_dispose);
        }
    }

    /**
     * Failures are ignored, so the badge keeps its last value.
     */
    @Override
    public void onFail(String err) {

    }

    @Override
    public void hideDialog() {
    }


    /**
     * Handles only ACTION_CONNECT_STATUS. The printer id in the intent picks the map entry, and
     * status values other than 3 and 0 change nothing.
     */
    private BroadcastReceiver PrinterStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (GpCom.ACTION_CONNECT_STATUS.equals(action)) {
                int type = intent.getIntExtra(GpCom.EXTRA_CONNECT_STATUS, 0);
                int id = intent.getIntExtra(GpCom.EXTRA_PRINTER_ID, 0);
                Log.d("gprint:", "connect status " + type);
                // 3：已连接，0：未连接
                if (type == 3) {
                    deviceStatusBeanMap.get(id).setConnected(true);
                    // Saving the connected device's MAC is what lets connectDevice reopen the same
                    // printer on the next launch.
                    SPUtils.getInstance().put(SPKey.LAST_CONCECT_BLUETOOTH_MAC, deviceStatusBeanMap.get(id).getMac());
                    MyToast.showToast(HomeActivity.this, "已连接打印设备");
                } else if (type == 0) {
                    deviceStatusBeanMap.get(id).setConnected(false);
                    MyToast.showToast(HomeActivity.this, "连接打印设备失败");
                }

            }
        }
    };

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GpCom.ACTION_CONNECT_STATUS);
        // Registered in initView and unregistered in onDestroy, so it lives as long as the
        // activity.
        registerReceiver(PrinterStatusBroadcastReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(PrinterStatusBroadcastReceiver);
        // conn is only set by connect(), so unbinding is skipped if binding never started.
        if (conn != null) {
            unbindService(conn); // unBindService
        }
    }

    public void startPrintText() {
        // Prints through whatever mGpService holds at the moment, which is only set after
        // onServiceConnected.
        PrintUtils.startPrint(this, mPrinterIndex, mGpService);
    }


    public Map<Integer, DeviceStatusBean> getDeviceStatusBeanMap() {
        return deviceStatusBeanMap;
    }


    public GpService getmGpService() {
        return mGpService;
    }


    /**
     * Holds the two most recent press times for exit().
     */
    private long[] mHits = new long[2];//注意后面的 2

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击按钮事件都会触发该方法
        // Returning true consumes the back key, so the activity is not finished.
        boolean result=true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键回到桌面
                // Back sends the user to the launcher home screen while this activity stays alive.
                ActivityUtils.startHomeActivity();
                break;
            default:
                result=super.onKeyDown(keyCode,event);
                break;
        }
        return result;
    }

    /**
     * Each call shifts the array left and stores the current uptime last. Example: presses at
     * 10000 ms and 11500 ms give 10000 >= 11500 - 2000, so the app exits; otherwise a toast asks
     * for a second press.
     */
    private void exit() {//双击退出程序
        //实现数组的移位操作，点击一次，左移一位并赋值
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if(mHits[0] >= SystemClock.uptimeMillis() - 2000){//触发条件
            app.exit();
        }else {
            ToastUtils.showShort("再按一次退出程序");
        }
    }
}
