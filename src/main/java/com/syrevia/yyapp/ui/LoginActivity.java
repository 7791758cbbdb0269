/*
 * Collects a user name and password, prefilled from the last successful login, and sends them to
 * the login presenter. The presenter reports back through showDialog, onLoginSucceed or onFail,
 * and hideDialog. On a 200 reply the returned ids go into the app bean that HomeActivity later
 * reads. The user is then routed to the home screen or to restaurant registration, depending on
 * whether a restaurant came back.
 */
package com.syrevia.yyapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.bean.RespLoginBean;
import com.syrevia.yyapp.mvp.contract.LoginContract;
import com.syrevia.yyapp.mvp.presenter.LoginPresenter;
import com.syrevia.yyapp.util.MyToast;
import com.google.gson.Gson;

import flyn.Eyes;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：登录页面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {
    private TextView et_user;
    private TextView et_pwd;
    /**
     * Kept from login() so onLoginSucceed saves exactly the values that were sent.
     */
    private String user;
    private String pwd;

    @Override
    protected LoginPresenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initData() {
        // Reaching login clears the first-install flag.
        SPUtils.getInstance().put(SPKey.IS_FITST_INSTALL, false);
    }

    @Override
    protected void initView() {
        Button btn_login = (Button) findViewById(R.id.btn_login);
        TextView tv_toRegister = (TextView) findViewById(R.id.tv_toRegister);
        TextView tv_reSetPwd = (TextView) findViewById(R.id.tv_reSetPwd);


        et_user = (TextView) findViewById(R.id.et_user);
        et_pwd = (TextView) findViewById(R.id.et_pwd);

        // Prefills the fields with the credentials saved by onLoginSucceed.
        et_user.setText(SPUtils.getInstance().getString(SPKey.USER_NAME));
        et_pwd.setText(SPUtils.getInstance().getString(SPKey.USER_PWD));

        tv_toRegister.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_reSetPwd.setOnClickListener(this);
    }

    /**
     * 登录
     */
    private void login() {
        // Both values are trimmed before the checks. Only the first missing field is reported,
        // user name before password.
        user = et_user.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();

        if (StringUtils.isEmpty(user)) {
            MyToast.showToast(this, "请输入用户名");
        } else if (StringUtils.isEmpty(pwd)) {
            MyToast.showToast(this, "请输入密码");
        } else {

            Map<String, String> map = new HashMap<>();
            map.put("loginName", user);
            map.put("passWord", pwd);

            // The request is sent only when both fields are non-empty.
            mPresenter.login(map);

        }
    }

    @Override
    protected void initToolBar() {
        //状态栏
        Eyes.setStatusBarLightMode(this,Color.WHITE);
    }


    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_login);
    }

    @Override
    public void onClick(View v) {
        // One intent serves both link branches; the login branch leaves it unused.
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_toRegister://去注册
                in.setClass(this, GetPhoneCodeActivity.class);
                // Register and reset open the same activity and differ only by the type extra.
                in.putExtra("type","1");
                startActivity(in);
                break;
            case R.id.tv_reSetPwd://去重置密码
                in.setClass(this, GetPhoneCodeActivity.class);
                in.putExtra("type","2");
                startActivity(in);
                break;

        }
    }

    @Override
    public void showDialog() {
        // mDialog is inherited from BaseActivity and is dismissed in hideDialog.
        mDialog.setMessage("正在登录...");
        mDialog.show();
    }

    @Override
    public void onLoginSucceed(String data) {

        RespLoginBean loginBean = new Gson().fromJson(data, RespLoginBean.class);
        if ("200".equals(loginBean.getCode())) {
            // The ids are stored before routing, so the next screen can read them from the app
            // bean.
            app.getAppBean().setRrId(loginBean.getData().getRrId());
            app.getAppBean().setEmpId(loginBean.getData().getEmpId());
            app.getAppBean().setEmpType(loginBean.getData().getEmpType());
            app.getAppBean().setLoginName(loginBean.getData().getLoginName());
            // Without a restaurant, the user goes to RestaurantRegisterActivity and this activity
            // is not finished.
            if (loginBean.getData().getRestaurant() != null) {
                app.getAppBean().setRrQrcode(loginBean.getData().getRestaurant().getRrQrcode());
                app.getAppBean().setRrName(loginBean.getData().getRestaurant().getRrName());
                app.getAppBean().setRrNo(loginBean.getData().getRestaurant().getRrNo());
                app.getAppBean().setRrPhone(loginBean.getData().getRestaurant().getRrPhone());
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, RestaurantRegisterActivity.class));
            }

            // The login flag and credentials are saved in both routing branches.
            SPUtils.getInstance().put(SPKey.IS_LOGIN, true);
            SPUtils.getInstance().put(SPKey.USER_NAME, user);
            SPUtils.getInstance().put(SPKey.USER_PWD, pwd);
        } else {
            // A non-200 reply shows the server's message and saves nothing.
            MyToast.showToast(this, loginBean.getMsg());
        }
    }

    @Override
    public void onFail(String err) {
        // Every failure is shown as a network error, whatever err says.
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void hideDialog() {
        mDialog.dismiss();
    }
}
