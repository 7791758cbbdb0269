/*
 * Shows off-shelf dishes (status "2") as two lists: groups on the left and the dishes of the
 * selected group on the right. getData requests the groups, and onSucceed refills both lists,
 * keeps the chosen group in range and writes the dish count into the parent's second tab title.
 * Tapping a group swaps the right list; a row's button offers to put the dish back on sale (status
 * "0"), and swiping a row offers delete, each behind a confirm dialog. Either success reloads this
 * page, and a status change also makes the parent refresh its first tab count. The lists are the
 * instances given to the adapters, so they are refilled in place.
 */
package com.syrevia.yyapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.CookBookFoodAdapter;
import com.syrevia.yyapp.adapter.CookBookTagsOutSaleAdapter;
import com.syrevia.yyapp.base.BaseFragment;
import com.syrevia.yyapp.bean.DishesDetails;
import com.syrevia.yyapp.bean.RespDishesByStatusBean;
import com.syrevia.yyapp.manager.RecycleViewItemOnClickListener;
import com.syrevia.yyapp.mvp.contract.CookBookContract;
import com.syrevia.yyapp.mvp.presenter.CookBookPresenter;
import com.syrevia.yyapp.weight.MsgDialog;
import com.google.gson.Gson;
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
 * 已下架菜单 列表
 *
 */
public class CookBookHasShelvesFragment extends BaseFragment<CookBookPresenter> implements View.OnClickListener, CookBookContract.View {

    /**
     * The parent whose second tab shows this page; taken again from the fragment manager when the
     * view is made, so a page the system recreates reaches its own parent.
     */
    private CookBookFragment cookBookFragment;

    /**
     * Left list: the dish groups.
     */
    private RecyclerView recycleView_tag;
    /**
     * Right list: dishes of the selected group, with a swipe-out delete menu on each row.
     */
    private SwipeMenuRecyclerView recycleView_food;

    /**
     * Groups from the last successful reply; the group adapter is built on this instance.
     */
    private List<RespDishesByStatusBean.Data> cookBookTagList = new ArrayList<>();
    /**
     * Dishes of the selected group; both the food adapter and the swipe delete index into this
     * list.
     */
    private List<DishesDetails> cookBookDishesList = new ArrayList<>();

    private CookBookFoodAdapter cookBookFoodAdapter;
    private CookBookTagsOutSaleAdapter cookBookTagsAdapter;

    /**
     * Index into cookBookTagList of the group shown on the right; it survives reloads and
     * onSucceed pulls it back into range.
     */
    private int currentSelectedPosition;

    public static CookBookHasShelvesFragment newInstance(CookBookFragment cookBookFragment) {
        // onSucceed and onChgDishesStatusSucceed call back into the parent.
        CookBookHasShelvesFragment fragment = new CookBookHasShelvesFragment();
        fragment.cookBookFragment = cookBookFragment;
        return fragment;
    }

    @Override
    protected CookBookPresenter onCreatePresenter() {
        return new CookBookPresenter(this);
    }

    @Override
    protected void initData() {
        // A newly made view starts on the first group.
        currentSelectedPosition = 0;
        cookBookFragment = (CookBookFragment) getParentFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads each time the page becomes visible, such as on switching to the second tab.
        if (isVisibleToUser) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void initView(View contentView) {
        recycleView_tag = (RecyclerView) contentView.findViewById(R.id.recycleView_tag);
        recycleView_food = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycleView_food);
        // Every row gets the menu built by mSwipeMenuCreator, and its clicks go to
        // mMenuItemClickListener.
        recycleView_food.setSwipeMenuCreator(mSwipeMenuCreator);
        recycleView_food.setSwipeMenuItemClickListener(mMenuItemClickListener);

        initLeftRecycleView();
        initRightRecycleView();
    }

    public void refresh() {

    }

    /**
     * 初始化数据
     */
    public void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("rrId", app.getAppBean().getRrId());
        // Always the off-shelf status, unlike the parent's getData, which takes the status as an
        // argument.
        map.put("dsStatus", "2");
        mPresenter.dishesByStatus(map);
    }

    /**
     * Adds one item on the right side of each row: a red "删除" button as tall as the row and 60dp
     * wide.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackgroundColorResource(R.color.mlcred);
            deleteItem.setText("删除");
            deleteItem.setTextSize(14);
            deleteItem.setTextColor(getActivity().getResources().getColor(R.color.white));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setWidth(ConvertUtils.dp2px(60));
            rightMenu.addMenuItem(deleteItem);
        }
    };

    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the dialog opens so the row is not left swiped open.
            menuBridge.closeMenu();
            // Adapter position, used as an index into cookBookDishesList.
            int position = menuBridge.getAdapterPosition();

            MsgDialog.show(getActivity(), false, getActivity().getResources().getString(R.string.dialog_msg_delete_dishes), new MsgDialog.MsgDiaoglistener() {
                @Override
                public void confirm() {
                    Map<String, String> map = new HashMap<>();
                    // The dish is looked up when the user confirms, from the list as it is at that
                    // moment; its id is sent under the key "dsIds".
                    map.put("dsIds", cookBookDishesList.get(position).getDsId());
                    mPresenter.deleteDishes(map);
                }

                @Override
                public void cancel() {

                }
            });
        }
    };

    private void initLeftRecycleView() {
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(getActivity());
        recycleView_tag.setLayoutManager(tagLayoutManager);
        cookBookTagsAdapter = new CookBookTagsOutSaleAdapter(cookBookTagList);
        recycleView_tag.setAdapter(cookBookTagsAdapter);
        cookBookTagsAdapter.setOnItemOnClickListener(new RecycleViewItemOnClickListener() {
            @Override
            public void onItemClickListener(List<?> list, int position) {
                // Remembered so the next reload keeps showing this group.
                currentSelectedPosition = position;
                List<DishesDetails> foods = cookBookTagList.get(position).getDishes();
                // Refilled rather than replaced, so the adapter keeps the instance it was built
                // with; a group whose dishes are null leaves the right list empty.
                cookBookDishesList.clear();
                if (foods != null) {
                    cookBookDishesList.addAll(foods);
                }
                cookBookFoodAdapter.notifyDataSetChanged();
            }

            @Override
            public void onButtonClickListener_1(List<?> list, int position) {

            }
        });
    }

    private void initRightRecycleView() {

        cookBookFoodAdapter = new CookBookFoodAdapter(cookBookDishesList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView_food.setLayoutManager(linearLayoutManager);
        recycleView_food.setAdapter(cookBookFoodAdapter);
        cookBookFoodAdapter.setOnItemOnClickListener(new RecycleViewItemOnClickListener() {
            @Override
            public void onItemClickListener(List<?> list, int position) {

            }

            @Override
            public void onButtonClickListener_1(List<?> list, int position) {
                // Asks for confirmation before putting the dish back on sale.
                MsgDialog.show(getActivity(), false, getActivity().getResources().getString(R.string.dialog_msg_inthesale), new MsgDialog.MsgDiaoglistener() {
                    @Override
                    public void confirm() {
                        // Uses the list the adapter passes back, under a local name that hides the
                        // field.
                        List<DishesDetails> cookBookDishesList = (List<DishesDetails>) list;
                        Map<String, String> map = new HashMap<>();
                        map.put("dsId", cookBookDishesList.get(position).getDsId());
                        // Status "0" moves the dish to the parent's first tab.
                        map.put("dsStatus", "0");
                        mPresenter.chgDishesStatus(map);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_cookbook_has_shelves);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onSucceed(String data) {
        RespDishesByStatusBean respDishesByStatusBean = new Gson().fromJson(data, RespDishesByStatusBean.class);
        if ("200".equals(respDishesByStatusBean.getCode())) {
            cookBookTagList.clear();
            // The reply's groups replace all previous ones.
            cookBookTagList.addAll(respDishesByStatusBean.getData());
            cookBookDishesList.clear();
            // A reply with fewer groups than before moves the selection to the last group; with
            // none, no dishes are shown.
            if (currentSelectedPosition >= cookBookTagList.size()) {
                currentSelectedPosition = Math.max(cookBookTagList.size() - 1, 0);
            }
            if (!cookBookTagList.isEmpty() && cookBookTagList.get(currentSelectedPosition).getDishes() != null) {
                cookBookDishesList.addAll(cookBookTagList.get(currentSelectedPosition).getDishes());
            }
            // The tab title counts distinct dish ids across all groups, not just the selected one.
            cookBookFragment.setTab_BCount("" + CookBookFragment.dishCount(cookBookTagList));

            if (cookBookTagsAdapter != null) {
                // Tells the group list which row is selected after the range check above.
                cookBookTagsAdapter.reSetSelectedPosition(currentSelectedPosition);
            }
            cookBookTagsAdapter.notifyDataSetChanged();
            cookBookFoodAdapter.notifyDataSetChanged();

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
        // Reloads this list so the moved dish leaves it, then has the parent request status "0";
        // that sets its isTabA, so its reply updates the first tab's count.
        getData();
        cookBookFragment.getData("0");
    }

    @Override
    public void onDeleteDishesSucceed(String data) {
        // The reload after a delete also refreshes the second tab's count through onSucceed.
        getData();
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
