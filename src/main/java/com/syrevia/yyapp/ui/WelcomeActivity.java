/*
 * Splash screen that first requests phone-state and location permissions, then waits two seconds
 * and routes by stored flags. A first install goes to the guide and a first entry goes to the
 * first-in page. If a login flag and saved credentials exist, the screen logs in automatically;
 * otherwise it opens the login screen. During an automatic login, this screen is closed only by
 * the presenter callbacks, which open the home screen on success and the login screen on any
 * failure.
 */
package com.syrevia.yyapp.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.bean.AppBean;
import com.syrevia.yyapp.bean.RespLoginBean;
import com.syrevia.yyapp.mvp.contract.LoginContract;
import com.syrevia.yyapp.mvp.presenter.LoginPresenter;
import com.syrevia.yyapp.util.MyToast;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import flyn.Eyes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity<LoginPresenter>  implements LoginContract.View{

    private SPUtils spUtils;
    @Override
    protected LoginPresenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        // A fresh AppBean is set on every start; onLoginSucceed fills it for the screens that
        // follow.
        app.setAppBean(new AppBean());
    }

    @Override
    protected void initView() {
        Eyes.translucentStatusBar(this,true);
        Acp.getInstance(this)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_PHONE_STATE,
                                        //需要PHONE_STATE权限
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                ).build(),
                        new AcpListener(){
                            @Override
                            public void onGranted() {
                                // Routing runs only once every requested permission is granted,
                                // and is delayed 2000 ms so the splash stays visible.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Both first-run flags default to true, so a device with
                                        // no stored values goes to the guide.
                                        if (spUtils.getBoolean(SPKey.IS_FITST_INSTALL, true)) { //首次安装
                                            //跳转到 引导页
                                            Intent intent = new Intent(WelcomeActivity.this,GuideActivity.class);
                                            startActivity(intent);
                                            finish();

                                        } else {
                                            if (spUtils.getBoolean(SPKey.IS_FITST_IN, true)) {


                                                //跳转到首次进入页
                                                Intent intent = new Intent(WelcomeActivity.this, FirstInActivity.class);
                                                startActivity(intent);
                                                finish();

                                            } else {    //非首次

                                                //自动登入
                                                if (spUtils.getBoolean(SPKey.IS_LOGIN)&&!StringUtils.isEmpty(SPUtils.getInstance().getString(SPKey.USER_NAME))&&!StringUtils.isEmpty(SPUtils.getInstance().getString(SPKey.USER_PWD))){

                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("loginName", SPUtils.getInstance().getString(SPKey.USER_NAME));
                                                    map.put("passWord", SPUtils.getInstance().getString(SPKey.USER_PWD));
                                                    mPresenter.login(map);
                                                    spUtils.put(SPKey.IS_FITST_IN, false);

                                                } else {
                                                    // With IS_FITST_IN stored as false, later starts
                                                    // skip FirstInActivity.
                                                    spUtils.put(SPKey.IS_FITST_IN, false);
                                                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // A denial only shows a toast; no routing is scheduled, so the app
                                // stays on this screen.
                                ToastUtils.showShort("申请权限被拒绝，请在设置中给与获取手机信息和定位权限,否则会影响app正常使用");
                            }
                        });
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_welcome);
    }

    @Override
    public void showDialog() {

    }

    /**
     * If the reply carries restaurant details, they are stored, IS_LOGIN is set and the home
     * screen opens. A "200" reply without a restaurant, or any other code, goes to the login
     * screen instead.
     */
    @Override
    public void onLoginSucceed(String data) {
        RespLoginBean loginBean = new Gson().fromJson(data, RespLoginBean.class);
        if ("200".equals(loginBean.getCode())) {
            app.getAppBean().setRrId(loginBean.getData().getRrId());
            app.getAppBean().setEmpId(loginBean.getData().getEmpId());
            app.getAppBean().setEmpType(loginBean.getData().getEmpType());
            app.getAppBean().setLoginName(loginBean.getData().getLoginName());
            if (loginBean.getData().getRestaurant()!=null){
                app.getAppBean().setRrQrcode(loginBean.getData().getRestaurant().getRrQrcode());
                app.getAppBean().setRrName(loginBean.getData().getRestaurant().getRrName());
                app.getAppBean().setRrNo(loginBean.getData().getRestaurant().getRrNo());
                app.getAppBean().setRrPhone(loginBean.getData().getRestaurant().getRrPhone());
                SPUtils.getInstance().put(SPKey.IS_LOGIN, true);
                startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                finish();
            }
             else {
                 startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                 finish();
             }


        } else {
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        }

    }

    /**
     * A network failure during auto-login shows a toast and falls back to the login screen.
     */
    @Override
    public void onFail(String err) {
        MyToast.showToast(WelcomeActivity.this, "网络异常");
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void hideDialog() {

    }
}
