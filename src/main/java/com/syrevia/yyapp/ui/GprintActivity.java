/*
 * Settings screen for receipt printing: it binds a GpServiceManager on start, lets the user switch
 * receipt printing on or off, and hands the printer connection flags to GprintConnectActivity. The
 * switch state is stored in SPUtils under BLUETOOTH_DEVICE_TOGGLE_STATE. The switch listener
 * writes it, and onResume reads it back so the switch and its description text match the saved
 * value each time the screen shows. The service manager connected in initView is unbound in
 * onDestroy.
 */
package com.syrevia.yyapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.blankj.utilcode.util.SPUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.BasePresenter;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.gprint.GpServiceManager;
import com.syrevia.yyapp.gprint.GpRequestStatus;

import flyn.Eyes;

public class GprintActivity extends BaseActivity {

    private SwitchView switchView;
    private boolean toggleState;
    /**
     * Created and connected in initView and unbound in onDestroy; its connect state is read when
     * the user taps the next button.
     */
    private GpServiceManager gpServiceManager;
    private TextView tv_switchViewDes;

    @Override
    protected BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Started here so the binding is already under way before the next button reads
        // getConnectState.
        gpServiceManager=new GpServiceManager(this);
        gpServiceManager.connect();
        Button btn_next=(Button) findViewById(R.id.btn_next);
        tv_switchViewDes=(TextView) findViewById(R.id.tv_switchViewDes);
        switchView= (SwitchView) findViewById(R.id.switchView);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GprintActivity.this,GprintConnectActivity.class);
                // One flag per printer slot; GprintConnectActivity turns each index i into a
                // DeviceStatusBean under key i, so this array decides which rows that screen
                // starts with.
                boolean[] status=gpServiceManager.getConnectState();
                intent.putExtra(GpRequestStatus.CONNECT_STATUS,status);
                startActivity(intent);
                // Finishing removes this screen from the back stack; the settings icon on
                // GprintConnectActivity starts a fresh one.
                finish();
            }
        });
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Applies the requested position, then updates the description text and saves true
                // so onResume here and GprintConnectActivity read the switch as on.
                view.toggleSwitch(true);
                tv_switchViewDes.setText("按照当前设置，餐厅管理员在确认订单时将打印小票。");
                tv_switchViewDes.setTextColor(getResources().getColor(R.color.recycler_swipe_color_text_gray));
                SPUtils.getInstance().put(SPKey.BLUETOOTH_DEVICE_TOGGLE_STATE,true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Mirror of toggleToOn: the description turns red to say receipts will not print
                // when an order is confirmed, and false is saved.
                view.toggleSwitch(false);
                tv_switchViewDes.setText("按照当前设置，餐厅管理员在确认订单时将无法打印小票。");
                tv_switchViewDes.setTextColor(getResources().getColor(R.color.red_theme));
                SPUtils.getInstance().put(SPKey.BLUETOOTH_DEVICE_TOGGLE_STATE,false);
            }
        });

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
        return inflateView(R.layout.activity_gprint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, defaulting to off when nothing is stored, so the switch always
        // matches the saved flag.
        toggleState=SPUtils.getInstance().getBoolean(SPKey.BLUETOOTH_DEVICE_TOGGLE_STATE,false);
        switchView.setOpened(toggleState);
        if (toggleState){
            tv_switchViewDes.setText("按照当前设置，餐厅管理员在确认订单时将打印小票。");
            tv_switchViewDes.setTextColor(getResources().getColor(R.color.recycler_swipe_color_text_gray));
        }else{
            tv_switchViewDes.setText("按照当前设置，餐厅管理员在确认订单时将无法打印小票。");
            tv_switchViewDes.setTextColor(getResources().getColor(R.color.red_theme));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made by connect in initView.
        gpServiceManager.unbindService();
    }
}
