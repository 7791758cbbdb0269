/*
 * Lists Bluetooth receipt printers, connects or disconnects them through the bound GpPrintService,
 * and runs a test print. initView wires things in order: the adapter is built on the
 * application-wide deviceStatusBeanMap and the print service is bound. Then getStatus fills the
 * map from the connect flags passed in the intent, and only after that does initBluetoothClient
 * decide from those flags whether to scan. Scan results fill in MACs and names, and row buttons
 * open or close ports. Two broadcast receivers update the map, the saved last MAC and the toasts
 * as the service reports connect and printer status. Everything registered or bound is released in
 * onDestroy.
 */
package com.syrevia.yyapp.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.base.BasePresenter;
import com.syrevia.yyapp.gprint.BluetoothDeviceAdapter;
import com.syrevia.yyapp.gprint.DeviceStatusBean;
import com.syrevia.yyapp.gprint.ErrorUtils;
import com.syrevia.yyapp.gprint.GpRequestStatus;
import com.syrevia.yyapp.gprint.PrintUtils;
import com.syrevia.yyapp.util.MyToast;
import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.service.GpPrintService;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import flyn.Eyes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GprintConnectActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shared with the application object and with the adapter, keyed by printer slot index;
     * changes made here show in the list after notifyDataSetChanged.
     */
    private Map<Integer, DeviceStatusBean> deviceStatusBeanMap;
    private RecyclerView recycleView;
    /**
     * Printers found in the current scan, kept unique by address; position i supplies the MAC and
     * name for map key i.
     */
    private List<SearchResult> searchResultList=new ArrayList<>();
    private BluetoothClient mClient;
    /**
     * Never reassigned in this class, so test prints and status toasts always address printer 0.
     */
    private int mPrinterIndex = 0;
    /**
     * Null until onServiceConnected runs, and again after onServiceDisconnected; connectDevice
     * checks it before any port call.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    private BluetoothDeviceAdapter myBluetoothDeviceAdapter;
    private ImageView right_setting;
    private TextView tv_connectDes;
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            // Reacts only to Bluetooth turning on: it starts the scan once and removes itself, so
            // later on/off changes do not start new scans.
            if (openOrClosed){
                searchDevices();
                mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
            }
        }
    };

    private BroadcastReceiver PrinterStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (GpCom.ACTION_CONNECT_STATUS.equals(action)) {
                // The printer id is the slot index passed as the first argument of openPort in
                // connectDevice, so it selects the same map entry.
                int type= intent.getIntExtra(GpCom.EXTRA_CONNECT_STATUS, 0);
                int id = intent.getIntExtra(GpCom.EXTRA_PRINTER_ID, 0);
                Log.d("gprint:", "connect status " + type);
                // 3: connected, 0: disconnected
                if (type == 3) {
                    deviceStatusBeanMap.get(id).setConnected(true);
                    // Remembers this printer's MAC so that a row without a scanned MAC can
                    // reconnect to it later in onButtonClickListenner.
                    SPUtils.getInstance().put(SPKey.LAST_CONCECT_BLUETOOTH_MAC,deviceStatusBeanMap.get(id).getMac());
                    MyToast.showToast(GprintConnectActivity.this,"连接成功");
                    tv_connectDes.setVisibility(View.GONE);
                }else if (type==0){
                    deviceStatusBeanMap.get(id).setConnected(false);
                    MyToast.showToast(GprintConnectActivity.this,"连接断开");
                    tv_connectDes.setVisibility(View.VISIBLE);
                }
                myBluetoothDeviceAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
       // The settings icon reflects the receipt switch saved by GprintActivity; it is re-read on
       // each resume because that screen is opened from here.
       boolean toggleState=SPUtils.getInstance().getBoolean(SPKey.BLUETOOTH_DEVICE_TOGGLE_STATE,false);
       if (toggleState){
           right_setting.setBackgroundResource(R.drawable.right_setting_connected);
       }else{
           right_setting.setBackgroundResource(R.drawable.right_setting_unconnect);
       }
      // Reads slot 0, which getStatus creates when the intent's flag array has at least one
      // element.
      if ( deviceStatusBeanMap.get(0).isConnected()){
          tv_connectDes.setVisibility(View.GONE);
      }else{
          tv_connectDes.setVisibility(View.VISIBLE);
      }
    }

    @Override
    protected void initView() {
        // The same map object the application holds, so state written here is seen by anything
        // else that reads app.getDeviceStatusBeanMap.
        deviceStatusBeanMap=app.getDeviceStatusBeanMap();
        Button btn_testPrint=(Button) findViewById(R.id.btn_testPrint);
        tv_connectDes=(TextView) findViewById(R.id.tv_connectDes);
        right_setting=(ImageView) findViewById(R.id.right_setting);
        // getStatus must run before initBluetoothClient, which decides from the connected flags
        // whether to scan; the adapter already holds the same map, so it shows the entries
        // getStatus adds.
        setAdapter();
        connect();
        getStatus();
        initBluetoothClient();
        registerBroadcast();
        btn_testPrint.setOnClickListener(this);
        right_setting.setOnClickListener(this);
    }

    private void setAdapter() {
        recycleView=(RecyclerView) findViewById(R.id.recycleView_gprint);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        myBluetoothDeviceAdapter=new BluetoothDeviceAdapter(deviceStatusBeanMap);
        recycleView.setAdapter(myBluetoothDeviceAdapter);
        myBluetoothDeviceAdapter.setOnItemOnClickListener(new BluetoothDeviceAdapter.ItemClickListenner() {
            @Override
            public void onItemclickListenner(Map list, int position) {

            }

            @Override
            public void onButtonClickListenner(Map list, final int position, TextView button) {
                // Rows without a MAC, for example when the scan was skipped because a printer was
                // already connected, fall back to the last MAC saved on a successful connect; if
                // none was saved, connectDevice shows the failure toast.
                if (StringUtils.isEmpty(deviceStatusBeanMap.get(position).getMac())){
                    deviceStatusBeanMap.get(position).setMac(SPUtils.getInstance().getString(SPKey.LAST_CONCECT_BLUETOOTH_MAC));
                }
                String mac=deviceStatusBeanMap.get(position).getMac();
                connectDevice(mac,position);
                // Only refreshes the list; the connected flag itself changes later, when the
                // connect-status broadcast arrives.
                myBluetoothDeviceAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initBluetoothClient() {
        // A scan is needed only when no slot is marked connected; a single connected printer is
        // enough to skip it and show the list at once.
        boolean needSearch=true;
        for (Map.Entry<Integer,DeviceStatusBean> entry:deviceStatusBeanMap.entrySet()){
            DeviceStatusBean bean=entry.getValue();
            if (bean.isConnected()){
                needSearch=false;
            }
        }
        if (needSearch){
            // The list stays hidden until onSearchStopped fills in the scanned names and MACs.
            recycleView.setVisibility(View.GONE);
            mClient=new BluetoothClient(this);
            if (!mClient.isBluetoothOpened()){
                // The scan cannot start until Bluetooth is on, so it is deferred to
                // mBluetoothStateListener.
                mClient.openBluetooth();
                mClient.registerBluetoothStateListener(mBluetoothStateListener);
            }else{
                searchDevices();
            }
        }else {
            recycleView.setVisibility(View.VISIBLE);
        }
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GpCom.ACTION_CONNECT_STATUS);
        registerReceiver(PrinterStatusBroadcastReceiver, filter);
        // The same receiver is registered for three actions; the single unregisterReceiver call in
        // onDestroy removes it for all of them.
        registerReceiver(mBroadcastReceiver, new IntentFilter(GpCom.ACTION_DEVICE_REAL_STATUS));
        registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.receipt.response"));
        registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.label.response"));
    }


    public void connect() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        // Binding is asynchronous: mGpService stays null until onServiceConnected, so port calls
        // made before then are refused by connectDevice.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void getStatus() {
        // Reads the flags GprintActivity took from getConnectState. Each index i becomes a fresh
        // bean under key i, replacing any bean already there, so [true, false] gives slot 0
        // connected and slot 1 not.
        boolean[] state=getIntent().getBooleanArrayExtra(GpRequestStatus.CONNECT_STATUS);
        for (int i=0;i<state.length;i++){
            DeviceStatusBean bean=new DeviceStatusBean();
            bean.setConnected(state[i]);
            deviceStatusBeanMap.put(i,bean);
        }
    }

    /**
     * connect to printer, or close its port if already connected
     */
    private void connectDevice(final String mac, final int posstion) {
        // The printer service may not be bound yet.
        if (mGpService == null) {
            MyToast.showToast(this,"连接失败，请返回重新激活连接");
            return;
        }
        // Acts as a toggle: a disconnected slot opens a port and a connected one closes it. In
        // both cases the map flag is updated by the connect-status broadcast, not here.
        if (!deviceStatusBeanMap.get(posstion).isConnected()){
            if (!StringUtils.isEmpty(mac)){
                // openPort is a remote call to the print service, so it runs on a worker thread;
                // its outcome arrives as a connect-status broadcast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // port type 4: bluetooth
                            mGpService.openPort(posstion, 4,mac,0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else {
                MyToast.showToast(this,"连接失败，请返回重新激活连接");
            }
        }else{
            try {
                // Unlike openPort, closePort runs directly on the calling thread.
                mGpService.closePort(posstion);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void searchDevices(){
        // Scans BLE, then classic Bluetooth, then BLE again, with times in milliseconds; the first
        // BLE pass is repeated three times as the builder's second argument.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(1000, 3)
                .searchBluetoothClassicDevice(2500)
                .searchBluetoothLeDevice(1000).build();
         mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // mDialog comes from BaseActivity; it shows a progress message for the length of
                // the scan and is dismissed in onSearchStopped.
                mDialog.setMessage("搜索中...");
                mDialog.show();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                //                    设备去重后add到List中
                Beacon beacon = new Beacon(device.scanRecord);
                // A device can be reported more than once across the scan passes. It is added only
                // if its address is new and its name contains Printer, so unnamed devices are
                // dropped.
                boolean isHas=false;
                for(int i=0;i<searchResultList.size();i++){
                    if(device.getAddress().equals(searchResultList.get(i).getAddress())){
                        isHas=true;
                    }
                }
                if(!isHas && device.getName() != null && device.getName().contains("Printer")){
                    searchResultList.add(device);
                }
            }

            @Override
            public void onSearchStopped() {
                mDialog.dismiss();
                for (int i=0;i<searchResultList.size();i++){
                    // Assigns scan result i to map key i, so list order follows discovery order;
                    // with two printers found, keys 0 and 1 get their MAC and name.
                    deviceStatusBeanMap.get(i).setMac(searchResultList.get(i).getAddress());
                    deviceStatusBeanMap.get(i).setName(searchResultList.get(i).getName());
                }
                recycleView.setVisibility(View.VISIBLE);
                myBluetoothDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_setting:
                // Opens the receipt switch screen; this activity is not finished, so it stays on
                // the back stack.
                startActivity(new Intent(GprintConnectActivity.this,GprintActivity.class));
                break;
            case R.id.btn_testPrint:
                // Prints a test page on slot mPrinterIndex through the bound service.
                PrintUtils.startPrint(this,mPrinterIndex, mGpService);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        //点击Back键的处理方法
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_gprint_connect);
    }

    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            // Cleared so that connectDevice refuses port calls until the service is bound again.
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the binder into the GpService AIDL interface used for openPort, closePort and
            // printing.
            mGpService = GpService.Stub.asInterface(service);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receivers added in registerBroadcast; mClient is null when no scan was
        // needed, hence the check below.
        unregisterReceiver(PrinterStatusBroadcastReceiver);
        unregisterReceiver(mBroadcastReceiver);
        if (mClient != null) {
            mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        }
        if (conn != null) {
            unbindService(conn);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("TAG", action);
            // Only device status replies are handled; the receipt and label response actions this
            // receiver is also registered for are logged and otherwise ignored.
            if (action != null && action.equals(GpCom.ACTION_DEVICE_REAL_STATUS)) {
                // The request code tells which request this status reply answers.
                int type = intent.getIntExtra(GpCom.EXTRA_PRINTER_REQUEST_CODE, -1);
                if (type == GpRequestStatus.MAIN_QUERY_PRINTER_STATUS) {
                    // A reply without a status extra falls back to 16, which ErrorUtils turns into
                    // the text shown.
                    int status = intent.getIntExtra(GpCom.EXTRA_PRINTER_REAL_STATUS,
                            16);
                    String str = ErrorUtils.getError(status);
                    Toast.makeText(getApplicationContext(),
                            "打印机：" + (mPrinterIndex) + " " + "状态：" + str,
                            Toast.LENGTH_SHORT).show();

                } else if (type == GpRequestStatus.REQUEST_PRINT_LABEL){
                    int status = intent.getIntExtra(GpCom.EXTRA_PRINTER_REAL_STATUS,
                            16);
                    if (status != 0){
                        Toast.makeText(GprintConnectActivity.this,ErrorUtils.getError(status),Toast.LENGTH_SHORT).show();
                    }
                } else if(type == GpRequestStatus.REQUEST_PRINT_RECEIPT){
                    int status = intent.getIntExtra(GpCom.EXTRA_PRINTER_REAL_STATUS,
                            16);
                    // A receipt is printed only after a status reply for REQUEST_PRINT_RECEIPT
                    // reports 0; any other value is shown as an error instead.
                    if (status == 0){
                        //打小票
                        PrintUtils.printText(GprintConnectActivity.this,mPrinterIndex, mGpService,app);
                    }else{
                        Toast.makeText(GprintConnectActivity.this,ErrorUtils.getError(status),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
}
