/*
 * Shows a four-page guide banner and, when the user taps enter or skip, picks the next screen from
 * flags stored in SPUtils. On the first run it opens FirstInActivity. Later, a saved login flag
 * together with a stored name and password starts an automatic login through LoginPresenter;
 * otherwise LoginActivity opens. The presenter reports back through onLoginSucceed or onFail,
 * which copy the response into the application bean or fall back to LoginActivity.
 */
package com.syrevia.yyapp.ui;

import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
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

public class GuideActivity extends BaseActivity<LoginPresenter> implements LoginContract.View{
    private BGABanner mForegroundBanner;
    @Override
    protected LoginPresenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //沉浸式状态栏
        Eyes.translucentStatusBar(this, true);
        initBanner();
    }

    @Override
    protected void initToolBar() {
        
    }

    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_guide);
    }

    private void initBanner(){
        mForegroundBanner = (BGABanner) findViewById(R.id.banner_guide_foreground);
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // IS_FITST_IN defaults to true, so a device with nothing stored goes to
                // FirstInActivity; this branch does not clear the flag itself.
                if (SPUtils.getInstance().getBoolean(SPKey.IS_FITST_IN,true)){
                    Intent intent=new Intent(GuideActivity.this,FirstInActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    // Automatic login needs the saved login flag plus a non-empty name and
                    // password; if any of them is missing, the user is sent to LoginActivity.
                    if (SPUtils.getInstance().getBoolean(SPKey.IS_LOGIN)&&!StringUtils.isEmpty(SPUtils.getInstance().getString(SPKey.USER_NAME))&&
                            !StringUtils.isEmpty(SPUtils.getInstance().getString(SPKey.USER_PWD))
                            ){
                        Map<String,String> map=new HashMap<>();
                        map.put("loginName",SPUtils.getInstance().getString(SPKey.USER_NAME));
                        map.put("passWord",SPUtils.getInstance().getString(SPKey.USER_PWD));
                        // The result comes back through onLoginSucceed or onFail, which start the
                        // next screen and finish this one.
                        mPresenter.login(map);
                        // Cleared on both later paths, so the next launch skips FirstInActivity.
                        SPUtils.getInstance().put(SPKey.IS_FITST_IN,false);
                    }else{
                        SPUtils.getInstance().put(SPKey.IS_FITST_IN,false);
                        Intent intent=new Intent(GuideActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        mForegroundBanner.setData(R.drawable.guide_1,R.drawable.guide_2,R.drawable.guide_3,R.drawable.guide_4);
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onLoginSucceed(String data) {
        RespLoginBean loginBean=new Gson().fromJson(data,RespLoginBean.class);
        // The code field is compared as the string 200; any other code, or a response without a
        // restaurant, sends the user to LoginActivity.
        if ("200".equals(loginBean.getCode())){
            app.getAppBean().setRrId(loginBean.getData().getRrId());
            app.getAppBean().setEmpId(loginBean.getData().getEmpId());
            app.getAppBean().setEmpType(loginBean.getData().getEmpType());
            app.getAppBean().setLoginName(loginBean.getData().getLoginName());
            // IS_LOGIN is saved and HomeActivity opened only when the response includes a
            // restaurant.
            if (loginBean.getData().getRestaurant()!=null){
                app.getAppBean().setRrQrcode(loginBean.getData().getRestaurant().getRrQrcode());
                app.getAppBean().setRrName(loginBean.getData().getRestaurant().getRrName());
                app.getAppBean().setRrNo(loginBean.getData().getRestaurant().getRrNo());
                app.getAppBean().setRrPhone(loginBean.getData().getRestaurant().getRrPhone());
                SPUtils.getInstance().put(SPKey.IS_LOGIN,true);
                startActivity(new Intent(this,HomeActivity.class));
                finish();
            }else{
                startActivity(new Intent(this,LoginActivity.class));
                finish();
            }
        }else{
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onFail(String err) {
        // Any failure reported by the presenter shows the network toast and falls back to the
        // manual login screen.
        MyToast.showToast(GuideActivity.this, "网络异常");
        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void hideDialog() {

    }
}
