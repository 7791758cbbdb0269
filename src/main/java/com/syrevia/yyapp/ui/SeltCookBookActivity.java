/*
 * Shows every dish of the current restaurant in a three-column grid, so the user can tick some and
 * attach them to the dish type passed in as "dsTypeId". initView asks the presenter for all dishes
 * of the app's rrId. The presenter answers through onSucceed, which parses the JSON, switches
 * between the grid and an empty layout, and builds the adapter. Saving turns the adapter's checked
 * positions into dish ids and sends them via dishesTypesInit, and onDishesTypesInitSucceed closes
 * the screen on a "200" code. When there are no dishes, the empty view links to UpFoodActivity
 * instead.
 */
package com.syrevia.yyapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.SeltCookBookAdapter;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.BaseRespBean;
import com.syrevia.yyapp.bean.RespAllDishesBean;
import com.syrevia.yyapp.mvp.contract.SeltCookBookContract;
import com.syrevia.yyapp.mvp.presenter.SeltCookBookPresenter;
import com.syrevia.yyapp.util.MyToast;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import flyn.Eyes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeltCookBookActivity extends BaseActivity<SeltCookBookPresenter> implements SeltCookBookContract.View, View.OnClickListener {

    /**
     * Replaced on each successful load. The adapter's checked positions index into this list, so
     * the adapter and the list must come from the same response.
     */
    private List<RespAllDishesBean.Data> allDishesList;
    private SeltCookBookAdapter seltCookBookAdapter;
    private RecyclerView recycleView_seltCookBook;
    private String dsTypeId;

    private RelativeLayout rly_emptyLayout;
    private TextView tv_emptyView;
    private LinearLayout ll_bottom;


    @Override
    protected SeltCookBookPresenter onCreatePresenter() {
        return new SeltCookBookPresenter(this);
    }

    @Override
    protected void initData() {

        dsTypeId = getIntent().getStringExtra("dsTypeId");

    }


    @Override
    protected void initView() {

        rly_emptyLayout = findViewById(R.id.rly_emptyLayout);
        tv_emptyView = findViewById(R.id.tv_emptyView);
        ll_bottom = findViewById(R.id.ll_bottom);

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_save = findViewById(R.id.tv_save);
        recycleView_seltCookBook = findViewById(R.id.recycleView_seltCookBook);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycleView_seltCookBook.setLayoutManager(gridLayoutManager);

        // The load starts here and its result arrives later through onSucceed or onFail; the grid
        // has no adapter until then.
        mPresenter.rrDishesAll(app.getAppBean().getRrId());

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_emptyView.setOnClickListener(this);


    }

    private void inflateRecycleView() {

        seltCookBookAdapter = new SeltCookBookAdapter(allDishesList);
        recycleView_seltCookBook.setAdapter(seltCookBookAdapter);

    }

    @Override
    protected void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Eyes.setStatusBarLightMode(SeltCookBookActivity.this, Color.WHITE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_selt_cookbook);
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onSucceed(String data) {

        Logger.json(data);
        // The response code is compared as the string "200". Any other code shows the server's
        // message and leaves the views as they were.
        RespAllDishesBean respAllDishesBean = new Gson().fromJson(data, RespAllDishesBean.class);
        if ("200".equals(respAllDishesBean.getCode())) {
            allDishesList = respAllDishesBean.getData();

            //菜谱为空时
            if (allDishesList == null || allDishesList.size() == 0) {
                //在空布局显示添加菜品按钮
                rly_emptyLayout.setVisibility(View.VISIBLE);
                recycleView_seltCookBook.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
            } else {
                //把空布局隐藏
                rly_emptyLayout.setVisibility(View.GONE);
                recycleView_seltCookBook.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
            }
            // Runs for empty results too, so the adapter always reflects the latest allDishesList
            // even while the grid is hidden.
            inflateRecycleView();
            return;
        }
        ToastUtils.showLong(respAllDishesBean.getMsg());
    }

    @Override
    public void onDishesTypesInitSucceed(String data) {

        // Only a "200" code closes the screen. Any other code leaves it open with no message, so
        // the user can try saving again.
        BaseRespBean baseRespBean = new Gson().fromJson(data, BaseRespBean.class);
        if ("200".equals(baseRespBean.getCode())) {

            finish();
        }

    }



    @Override
    public void onFail(String err) {
        // Every presenter failure shows the same fixed short toast; the error text itself is not
        // displayed.
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void hideDialog() {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:

                //保存数据

                List<Integer> checkedPosition = seltCookBookAdapter.getCheckedPosition();
                if (checkedPosition != null && checkedPosition.size() != 0) {
                    StringBuilder dsIds = new StringBuilder();
                    // Each dish id gets a trailing comma, so positions [0, 2] with ids "11" and
                    // "13" give "11,13,", and that exact string is sent as "dsIds".
                    for (int i = 0; i < checkedPosition.size(); i++) {
                        String dsId = allDishesList.get(checkedPosition.get(i)).getDsId();
                        dsIds.append(dsId + ",");
                    }

                    Logger.d("dsIds:" + dsIds.toString());
                    Map<String, String> map = new HashMap<>();
                    // The request carries the target dish type together with the joined ids and
                    // nothing else.
                    map.put("dsTypeId", dsTypeId);
                    map.put("dsIds", dsIds.toString());

                    mPresenter.dishesTypesInit(map);


                } else {
                    // With nothing checked, no request is made and a prompt toast is shown
                    // instead.
                    MyToast.showToast(this, "请选择菜品");
                }

                break;
            case R.id.tv_emptyView:

                // Passes dsTypeId on to the upload screen and closes this one, so going back from
                // there does not return to an empty picker.
                Intent intent = new Intent(this, UpFoodActivity.class);
                intent.putExtra("dsTypeId", dsTypeId);
                startActivity(intent);
                finish();

                break;
        }

    }
}
