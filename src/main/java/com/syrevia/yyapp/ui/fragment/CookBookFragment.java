/*
 * Runs the dish-menu screen: a pager with two fixed tabs, on-sale dishes first and off-shelf
 * dishes second, whose titles carry dish counts, plus a search button. getData sends a
 * dishesByStatus request for one status code and records in isTabA whether it asked for "0".
 * onSucceed reads that flag to pick which tab title gets the count from dishCount, so each reply
 * is matched to the status requested last. Here the page asks for "2" on view creation, on resume
 * and on becoming visible, while the child pages call setTab_BCount or getData("0"). initData must
 * fill tabIndicators before initView hands the list to the adapter.
 */
package com.syrevia.yyapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.OrderManageFragmentAdapter;
import com.syrevia.yyapp.base.BaseFragment;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.bean.DishesDetails;
import com.syrevia.yyapp.bean.RespDishesByStatusBean;
import com.syrevia.yyapp.mvp.contract.CookBookContract;
import com.syrevia.yyapp.mvp.presenter.CookBookPresenter;
import com.syrevia.yyapp.ui.SearchActivity;
import com.syrevia.yyapp.ui.SeltCookBookActivity;
import com.syrevia.yyapp.weight.MyViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 菜单管理
 *
 * */
public class CookBookFragment extends BaseFragment<CookBookPresenter> implements View.OnClickListener, CookBookContract.View {

    /**
     * Built in initView over tabIndicators and tabFragments; the title setters check it because
     * they can run before it exists.
     */
    private OrderManageFragmentAdapter tabAdapter;
    private List<String> tabIndicators;
    private List<BaseFragment> tabFragments;
    private XTabLayout mTabTl;
    private MyViewPager mContentVp;
    /**
     * Kept so setCurrentSelectedPositionAtLast can reach the first tab page.
     */
    private CookBookInTheSaleFragment cookBookInTheSaleFragment;
    /**
     * True when the latest getData asked for status "0"; onSucceed uses it to choose the tab title
     * for the reply.
     */
    private boolean isTabA;
    private ImageView iv_search;

    @Override
    protected CookBookPresenter onCreatePresenter() {
        return new CookBookPresenter(this);
    }

    /**
     * Replaces the index-0 title, which belongs to the on-sale tab, and needs the two entries made
     * in initData; count "5" gives "在售菜 5".
     */
    public void setTab_ACount(String count) {
        tabIndicators.remove(0);
        tabIndicators.add(0, "在售菜 " + count);
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same for index 1, the off-shelf tab; called by this page's onSucceed and directly by
     * CookBookHasShelvesFragment.
     */
    public void setTab_BCount(String count) {
        tabIndicators.remove(1);
        tabIndicators.add(1, "已下架 " + count);
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The number of dishes in the groups of a dishesByStatus reply, for a tab title. A dish listed
     * under several groups counts once, and an empty reply counts 0.
     */
    public static int dishCount(List<RespDishesByStatusBean.Data> groups) {
        // Collecting ids in a set counts a repeated dish once: groups holding dishes {a, b} and
        // {b, c} give 3.
        Set<String> dsIds = new HashSet<>();
        for (RespDishesByStatusBean.Data group : groups) {
            // A group with no dish list adds nothing.
            if (group.getDishes() != null) {
                for (DishesDetails dish : group.getDishes()) {
                    dsIds.add(dish.getDsId());
                }
            }
        }
        return dsIds.size();
    }

    @Override
    protected void initData() {
        // The order fixes tab positions: index 0 on sale and index 1 off shelf, matching the
        // fragments below and the indices the title setters replace.
        tabIndicators = new ArrayList<>();
        tabIndicators.add("在售菜");
        tabIndicators.add("已下架");

        tabFragments = new ArrayList<>();
        // Each child page is given this fragment so its replies can update these titles.
        cookBookInTheSaleFragment = CookBookInTheSaleFragment.newInstance(this);
        tabFragments.add(cookBookInTheSaleFragment);
        tabFragments.add(CookBookHasShelvesFragment.newInstance(this));
    }

    @Override
    protected void initView(View contentView) {
        iv_search = (ImageView) contentView.findViewById(R.id.iv_search);
        mTabTl = (XTabLayout) contentView.findViewById(R.id.tl_tab);
        mContentVp = (MyViewPager) contentView.findViewById(R.id.vp_content);

        mTabTl.setTabGravity(XTabLayout.GRAVITY_CENTER);
        mTabTl.setTabMode(XTabLayout.MODE_FIXED);

        //普通状态的字体颜色、选中状态的字体颜色
        mTabTl.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.black666), ContextCompat.getColor(getActivity(), R.color.black111));

        //设置tab选择器、底部滑动条的颜色
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.color_rb_selt));

        ViewCompat.setElevation(mTabTl, 10.0f);

        // The adapter is given the same title list that the count setters edit.
        tabAdapter = new OrderManageFragmentAdapter(getChildFragmentManager(), tabIndicators, tabFragments);
        mContentVp.setNotTouchScoll(true);
        mContentVp.setAdapter(tabAdapter);
        mTabTl.setupWithViewPager(mContentVp);

        // Fetches the off-shelf count as soon as the tabs exist.
        getData("2");

        iv_search.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void getData(String dsStatus) {

        // Any status other than "0" is treated as belonging to the second tab.
        if ("0".equals(dsStatus)) {
            isTabA = true;
        } else {
            isTabA = false;
        }

        Map<String, String> map = new HashMap<>();
        map.put("rrId", app.getAppBean().getRrId());
        map.put("dsStatus", dsStatus);
        mPresenter.dishesByStatus(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                //进入搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(SPKey.SEARCH_TYPE, "search_cookbook");
                startActivity(intent);
                break;

            case R.id.tv_addFood:
                //加载选菜
                startActivity(new Intent(getActivity(), SeltCookBookActivity.class));
                break;
        }
    }

    /**
     * Forwards to the on-sale page, and does nothing before initData has created it.
     */
    public void setCurrentSelectedPositionAtLast() {
        if (cookBookInTheSaleFragment != null) {
            cookBookInTheSaleFragment.setCurrentSelectedPositionAtLast();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The fetch is skipped while app is still null, because getData reads rrId through it.
        if (isVisibleToUser && app != null) {
            getData("2");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_cookbook);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData("2");
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onSucceed(String data) {
        RespDishesByStatusBean respDishesByStatusBean = new Gson().fromJson(data, RespDishesByStatusBean.class);
        // Only code "200" updates a title; other codes change nothing.
        if ("200".equals(respDishesByStatusBean.getCode())) {
            // The count goes to whichever tab the last request was for.
            if (isTabA) {
                setTab_ACount("" + dishCount(respDishesByStatusBean.getData()));
            } else {
                setTab_BCount("" + dishCount(respDishesByStatusBean.getData()));
            }

        }
    }

    @Override
    public void onChangeDishesTypesNoSucceed(String data) {

    }

    @Override
    public void onDeleteDishesTypesSucceed(String data) {

    }

    @Override
    public void onChgDishesStatusSucceed(String data) {

    }

    @Override
    public void onDeleteDishesSucceed(String data) {

    }

    @Override
    public void onChangeDishesNoSucceed(String data) {

    }

    @Override
    public void onFail(String err) {
        // Every failure shows the same short toast.
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void hideDialog() {

    }
}
