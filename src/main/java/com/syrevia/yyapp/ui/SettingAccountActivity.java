/*
 * Account settings screen with two actions: opening RevisePwdActivity, and logging out through a
 * confirmation sheet built as a full-width dialog pinned to the bottom of the screen. Confirming
 * clears the stored login state, resets the application's AppBean, calls app.exit() and then
 * starts LoginActivity.
 */
package com.syrevia.yyapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.BasePresenter;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.bean.AppBean;

import flyn.Eyes;

public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        TextView tv_loginOut = findViewById(R.id.tv_logout);
        RelativeLayout rly_revisePwd = findViewById(R.id.rly_revisePwd);

        tv_loginOut.setOnClickListener(this);
        rly_revisePwd.setOnClickListener(this);

    }

    @Override
    protected void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Eyes.setStatusBarLightMode(SettingAccountActivity.this, Color.WHITE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_setting_account);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_logout:

                // A new dialog is built on every tap. Both of its buttons dismiss it, and only the
                // logout button changes any state.
                final Dialog bottomDialog = new Dialog(this, R.style.restaurant_code);
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);

                contentView.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first. Then the login flag, the first-in flag
                        // and the saved password are reset in SPUtils, so the stored values no
                        // longer read as logged in.
                        bottomDialog.dismiss();

                        //退出登录
                        SPUtils.getInstance().put(SPKey.IS_LOGIN, false);
                        SPUtils.getInstance().put(SPKey.IS_FITST_IN, false);
                        SPUtils.getInstance().put(SPKey.USER_PWD, "");

                        // Replaces the session's AppBean with an empty one before app.exit() runs
                        // and the login screen is started.
                        app.setAppBean(new AppBean());
                        app.exit();

                        startActivity(new Intent(SettingAccountActivity.this, LoginActivity.class));
                    }
                });

                contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });

                bottomDialog.setContentView(contentView);
                // Layout params are read only after setContentView, because the view was inflated
                // with no parent and has none until it is attached. Setting the width to the
                // screen's pixel width makes the sheet span edge to edge.
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                contentView.setLayoutParams(layoutParams);
                // Bottom gravity places the dialog at the screen's lower edge, and it is shown
                // with the BottomDialog window animations.
                bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog);
                bottomDialog.show();

                break;
            case R.id.rly_revisePwd:

                startActivity(new Intent(this, RevisePwdActivity.class));

                break;
        }

    }
}
