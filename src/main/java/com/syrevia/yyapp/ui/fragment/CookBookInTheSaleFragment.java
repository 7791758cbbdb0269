/*
 * Shows a two-pane editor for dish lists fetched with status "0" for the rrId in the app bean:
 * tags on the left, and the selected tag's dishes on the right. The presenter sends every request,
 * and each success callback refetches the whole list. Only onSucceed rebuilds the two shared
 * lists, which the adapters and drag callbacks also hold. Long-pressing a tag or dish records its
 * id, and dropping it sends that id with the id of the item now above it. Tag deletion reuses the
 * drag: HomeActivity's delete strip shows while dragging and changes its text when the callback
 * reports a delete state.
 */
package com.syrevia.yyapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.CookBookFoodAdapter;
import com.syrevia.yyapp.adapter.CookBookTagsAdapter;
import com.syrevia.yyapp.base.BaseFragment;
import com.syrevia.yyapp.bean.DishesDetails;
import com.syrevia.yyapp.bean.RespDishesByStatusBean;
import com.syrevia.yyapp.manager.FoodItemTouchHelperCallBack;
import com.syrevia.yyapp.manager.OnFoodRecyclerItemClickListener;
import com.syrevia.yyapp.manager.OnTagRecyclerItemClickListener;
import com.syrevia.yyapp.manager.RecycleViewItemOnClickListener;
import com.syrevia.yyapp.manager.TagItemTouchHelperCallBack;
import com.syrevia.yyapp.mvp.contract.CookBookContract;
import com.syrevia.yyapp.mvp.presenter.CookBookPresenter;
import com.syrevia.yyapp.ui.AddTagActivity;
import com.syrevia.yyapp.ui.HomeActivity;
import com.syrevia.yyapp.ui.SeltCookBookActivity;
import com.syrevia.yyapp.weight.MsgDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import flyn.Eyes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookBookInTheSaleFragment extends BaseFragment<CookBookPresenter>
        implements View.OnClickListener,
        CookBookContract.View {

    private RecyclerView recycleView_tag;
    private SwipeMenuRecyclerView recycleView_food;
    private CookBookTagsAdapter cookBookTagsAdapter;
    private CookBookFoodAdapter cookBookFoodAdapter;
    private TagItemTouchHelperCallBack itemTouchHelperCallBack;
    /**
     * The adapter and the drag callback are handed this same list instance, so it is only ever
     * cleared and refilled, never reassigned; a new list would leave them drawing stale rows.
     */
    private List<RespDishesByStatusBean.Data> cookBookTagList = new ArrayList<>();
    /**
     * The right pane's backing list, shared with the food adapter and its drag callback in the
     * same way; it holds only the selected tag's dishes.
     */
    private List<DishesDetails> cookBookDishesList = new ArrayList<>();

    /**
     * Index into cookBookTagList of the tag whose dishes are shown; onSucceed clamps it into
     * range, and onActivityResult may point it one past the end until the next reload.
     */
    private int currentSelectedPosition;

    /**
     * Id of the tag last long-pressed, which is the one being dragged; onMoved sends it as the
     * moved tag.
     */
    private String dsTypeId;
    /**
     * Id of the tag directly above a dropped tag, or "" when it lands at the top.
     */
    private String lastDsTypeId;

    /**
     * Id of the dish last long-pressed; the food drag listener sends it when the drop lands.
     */
    private String dsId;
    /**
     * Id of the dish directly above a dropped dish, or "" when it lands at the top.
     */
    private String lastDsId;

    /**
     * Kept so the fragment can update the parent's tab count and reload its other list; taken
     * again from the fragment manager when the view is made, so a page the system recreates
     * reaches its own parent.
     */
    private CookBookFragment cookBookFragment;

    public static CookBookInTheSaleFragment newInstance(CookBookFragment cookBookFragment) {
        CookBookInTheSaleFragment fragment = new CookBookInTheSaleFragment();
        fragment.cookBookFragment = cookBookFragment;
        return fragment;
    }

    @Override
    protected CookBookPresenter onCreatePresenter() {
        return new CookBookPresenter(this);
    }

    public void refresh() {

    }

    /**
     * Only raises the flag; the jump to the last tag happens in the next successful list response,
     * which also clears it.
     */
    public void setCurrentSelectedPositionAtLast() {
        needSelectLastTag = true;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_cookbook_in_the_sale);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getCookBookList reads app, so the fetch is skipped while app is still null; a later
        // onResume or initView does it instead.
        if (isVisibleToUser && app != null) {
            getCookBookList();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the page resumes, which also picks up a tag added in AddTagActivity
        // after onActivityResult moved the selection.
        getCookBookList();
    }

    @Override
    protected void initData() {
        currentSelectedPosition = 0;
        cookBookFragment = (CookBookFragment) getParentFragment();
    }

    private RelativeLayout rl_emptyView;
    private HomeActivity homeActivity;

    /**
     * Builds the tag list: a drag helper for reordering and deleting, long-press to start a drag,
     * and taps to select a tag or reach the add-tag screen.
     */
    private void initLeftRecycleView() {
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(getActivity());
        recycleView_tag.setLayoutManager(tagLayoutManager);

        cookBookTagsAdapter = new CookBookTagsAdapter(cookBookTagList);
        recycleView_tag.setAdapter(cookBookTagsAdapter);

        itemTouchHelperCallBack = new TagItemTouchHelperCallBack(cookBookTagsAdapter, cookBookTagList);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallBack);
        itemTouchHelper.attachToRecyclerView(recycleView_tag);

        recycleView_tag.addOnItemTouchListener(new OnTagRecyclerItemClickListener(recycleView_tag) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The tag's id and position are recorded before the drag starts, so onMoved and
                // deleteView know which tag moved.
                int index = vh.getAdapterPosition();
                dsTypeId = cookBookTagList.get(index).getDsTypeId();
                Logger.d("startdsTypePosition" + vh.getAdapterPosition());
                currentSelectedPosition = vh.getAdapterPosition();
                itemTouchHelper.startDrag(vh);
            }
        });

        cookBookTagsAdapter.setOnItemOnClickListener(new RecycleViewItemOnClickListener() {
            @Override
            public void onItemClickListener(List<?> list, int position) {
                // The adapter shows one row past the tags; with 3 tags, positions 0 to 2 select a
                // tag and position 3 opens AddTagActivity.
                if (position == cookBookTagList.size()) {
                    Intent in = new Intent(getActivity(), AddTagActivity.class);
                    startActivityForResult(in, REQUEST_CODE_ADD_TAG);
                } else {
                    currentSelectedPosition = position;
                    List<DishesDetails> foods = cookBookTagList.get(position).getDishes();
                    // An empty tag only swaps in the empty view; cookBookDishesList keeps the
                    // previous tag's dishes, hidden behind it.
                    if (foods == null || foods.size() == 0) {
                        recycleView_food.setVisibility(View.GONE);
                        rl_emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recycleView_food.setVisibility(View.VISIBLE);
                        rl_emptyView.setVisibility(View.GONE);
                        cookBookDishesList.clear();
                        cookBookDishesList.addAll(foods);
                        cookBookFoodAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onButtonClickListener_1(List<?> list, int position) {

            }
        });

        itemTouchHelperCallBack.setDragListener(new TagItemTouchHelperCallBack.DragListener() {
            private boolean delete;

            @Override
            public void deleteState(boolean delete) {
                this.delete = delete;
                // Both branches use the same red background; only the strip's text changes between
                // the delete and drag-to-delete states.
                if (delete) {
                    homeActivity.setTextDeleteBgRes(R.color.red_theme);
                    homeActivity.setTextDeleteText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    homeActivity.setTextDeleteText(getResources().getString(R.string.post_delete_tv_d));
                    homeActivity.setTextDeleteBgRes(R.color.red_theme);
                }
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    homeActivity.setTextDeleteVisibility(View.VISIBLE);
                } else {
                    homeActivity.setTextDeleteVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {

            }

            @Override
            public void deleteView(int position) {
                // If the deleted tag was the selected one, selection falls back to the first tag;
                // the refetch after a successful delete then clamps it if needed.
                if (currentSelectedPosition == position) {
                    currentSelectedPosition = 0;
                }
                // The tag to delete comes from the drag callback rather than
                // cookBookTagList[position], since the callback tracks the dropped item.
                RespDishesByStatusBean.Data itemData = itemTouchHelperCallBack.getDeleteItem();
                Map<String, String> map = new HashMap<>();
                map.put("dsTypeIds", itemData.getDsTypeId());
                mPresenter.deleteDishesTypes(map);
                Logger.d("deleteViewPositon:" + position);
            }

            @Override
            public void onMoved(int position) {
                Logger.d("lastDsTypePosition" + (position - 1));
                // A drop that ended in the delete state is handled by deleteView, so no reorder
                // request is sent for it.
                boolean deleteState = itemTouchHelperCallBack.getDeleteState();
                if (!deleteState) {
                    // Example: a tag dropped at position 2 sends the id of the tag now at 1 as
                    // lastDsTypeId; dropped at 0, it sends "".
                    if (position <= 0) {
                        lastDsTypeId = "";
                    } else {
                        lastDsTypeId = cookBookTagList.get(position - 1).getDsTypeId();
                    }

                    if (position >= 0) {
                        // Selection follows the moved tag to its new position before the server's
                        // refreshed list arrives.
                        currentSelectedPosition = position;
                        Map<String, String> map = new HashMap<>();
                        map.put("dsTypeId", dsTypeId);
                        map.put("lastDsTypeId", lastDsTypeId);
                        mPresenter.changeDishesTypesNo(map);
                    }
                }
            }
        });
    }

    /**
     * Static, so it is shared by every instance of this fragment, not held per page.
     */
    private static boolean needSelectLastTag = false;
    /**
     * Each dish row gets one right-side swipe item, as tall as the row and 60 dp wide.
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


    /**
     * Builds the dish list: empty-view switching, swipe-to-delete, drag reordering inside the
     * selected tag, and the per-row status button.
     */
    private void initRightRecycleView() {
        cookBookFoodAdapter = new CookBookFoodAdapter(cookBookDishesList);

        // The adapter reports when its data becomes empty or non-empty, and the fragment swaps
        // between the list and rl_emptyView.
        cookBookFoodAdapter.setOnDataEmpty(new CookBookFoodAdapter.OnDataEmpty() {
            @Override
            public void onDataEmpty() {
                recycleView_food.setVisibility(View.GONE);
                rl_emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hasData() {
                recycleView_food.setVisibility(View.VISIBLE);
                rl_emptyView.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recycleView_food.setLayoutManager(linearLayoutManager);
        // The swipe creator and click listener are fields initialised at construction, so they
        // already exist before this runs from initView.
        recycleView_food.setSwipeMenuCreator(mSwipeMenuCreator);
        recycleView_food.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recycleView_food.setAdapter(cookBookFoodAdapter);

        recycleView_food.addOnItemTouchListener(new OnFoodRecyclerItemClickListener(recycleView_food) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Only records the dish id; the drag itself is started by the ItemTouchHelper
                // attached below.
                dsId = cookBookDishesList.get(vh.getAdapterPosition()).getDsId();

            }
        });

        FoodItemTouchHelperCallBack foodItemTouchHelperCallBack = new FoodItemTouchHelperCallBack(cookBookFoodAdapter, cookBookDishesList);

        foodItemTouchHelperCallBack.setDragListener(new FoodItemTouchHelperCallBack.DragListener() {
            @Override
            public void onMoved(int position) {
                // Same neighbour rule as for tags: the dish above the drop position, or "" at the
                // top.
                if (position <= 0) {
                    lastDsId = "";
                } else {
                    lastDsId = cookBookDishesList.get(position - 1).getDsId();
                }

                if (position >= 0) {
                    Map<String, String> map = new HashMap<>();
                    // The reorder is scoped to the currently selected tag, so
                    // currentSelectedPosition must still index that tag when the drop lands.
                    map.put("dsTypeId", cookBookTagList.get(currentSelectedPosition).getDsTypeId());
                    map.put("dsId", dsId);
                    map.put("lastDsId", lastDsId);
                    mPresenter.changeDishesNo(map);
                }

            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(foodItemTouchHelperCallBack);
        itemTouchHelper.attachToRecyclerView(recycleView_food);

        cookBookFoodAdapter.setOnItemOnClickListener(new RecycleViewItemOnClickListener() {
            @Override
            public void onItemClickListener(List<?> list, int position) {

            }

            @Override
            public void onButtonClickListener_1(List<?> list, int position) {
                // Asks for confirmation, then sends status "2" for the tapped dish; success
                // reloads this list and the parent's list for "2".
                MsgDialog.show(getActivity(), false, getActivity().getResources().getString(R.string.dialog_msg_outofsale), new MsgDialog.MsgDiaoglistener() {
                    @Override
                    public void confirm() {
                        // The adapter passes its own list; this local name hides the field of the
                        // same name.
                        List<DishesDetails> cookBookDishesList = (List<DishesDetails>) list;
                        Map<String, String> map = new HashMap<>();
                        map.put("dsId", cookBookDishesList.get(position).getDsId());
                        map.put("dsStatus", "2");
                        mPresenter.chgDishesStatus(map);
                    }

                    @Override
                    public void cancel() {
                    }
                });

            }
        });
    }

    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            // The swipe menu is closed first, and the row position is captured now because confirm
            // runs later from the dialog.
            menuBridge.closeMenu();
            final int position = menuBridge.getAdapterPosition();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            MsgDialog.show(getActivity(), false, getActivity().getResources().getString(R.string.dialog_msg_delete_dishes), new MsgDialog.MsgDiaoglistener() {
                @Override
                public void confirm() {
                    Map<String, String> map = new HashMap<>();
                    // The position is read against cookBookDishesList when confirm runs, not when
                    // the menu was tapped.
                    map.put("dsIds", cookBookDishesList.get(position).getDsId());
                    mPresenter.deleteDishes(map);
                }

                @Override
                public void cancel() {

                }
            });


        }
    };

    /**
     * Request code for AddTagActivity; onActivityResult matches it to tell that screen's result
     * apart.
     */
    private static final int REQUEST_CODE_ADD_TAG = 101;
    @Override
    protected void initView(View contentView) {
        // Views and homeActivity are assigned before initLeftRecycleView and initRightRecycleView,
        // which attach listeners that use them.
        recycleView_tag = contentView.findViewById(R.id.recycleView_tag);
        recycleView_food = contentView.findViewById(R.id.recycleView_food);
        Eyes.setStatusBarLightMode(getActivity(), Color.WHITE);
        homeActivity = (HomeActivity) getActivity();
        rl_emptyView = contentView.findViewById(R.id.rl_emptyView);
        TextView tv_addFood = contentView.findViewById(R.id.tv_addFood);

        initLeftRecycleView();
        initRightRecycleView();

        tv_addFood.setOnClickListener(this);

        // First fetch once both panes and their adapters exist, so onSucceed can fill them.
        getCookBookList();

    }

    private void getCookBookList() {
        Map<String, String> map = new HashMap<>();
        // Every list request is scoped to the rrId of the app bean and status "0".
        map.put("rrId", app.getAppBean().getRrId());
        map.put("dsStatus", "0");
        mPresenter.dishesByStatus(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addFood:
                // With no tags there is no category to pick for; the dishes screen opens without one.
                RespDishesByStatusBean.Data itemData = cookBookTagList.isEmpty() ? null : cookBookTagsAdapter.getSelectedItem();
                String dsTypeId = itemData == null ? null : itemData.getDsTypeId();
                Intent intent = new Intent(getActivity(), SeltCookBookActivity.class);
                intent.putExtra("dsTypeId", dsTypeId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void onSucceed(String data) {
        // Gson maps the JSON reply onto RespDishesByStatusBean; any code other than "200" leaves
        // both lists and the view untouched.
        RespDishesByStatusBean respDishesByStatusBean = new Gson().fromJson(data, RespDishesByStatusBean.class);
        if ("200".equals(respDishesByStatusBean.getCode())) {
            cookBookTagList.clear();
            cookBookTagList.addAll(respDishesByStatusBean.getData());
            // The parent's tab count is the total dish count across the new tags, via
            // CookBookFragment.dishCount.
            cookBookFragment.setTab_ACount(CookBookFragment.dishCount(cookBookTagList) + "");
            if (cookBookDishesList == null || cookBookDishesList.size() == 0) {
                recycleView_food.setVisibility(View.GONE);
                rl_emptyView.setVisibility(View.VISIBLE);
            }
            // needSelectLastTag is static, so a request made through
            // setCurrentSelectedPositionAtLast carries over to whichever instance gets the next
            // successful list response.
            // A reply with fewer tags than before moves the selection to the last tag.
            if (needSelectLastTag || currentSelectedPosition >= cookBookTagList.size()) {
                // Example: selection at 4 and a reply with 3 tags gives 2; an empty reply gives 0.
                currentSelectedPosition = Math.max(cookBookTagList.size() - 1, 0);
            }
            if (cookBookTagsAdapter != null) {
                cookBookTagsAdapter.reSetSelectedPosition(currentSelectedPosition);
            }
            // With no tags at all there are no dishes to show.
            List<DishesDetails> foods = cookBookTagList.isEmpty() ? null : cookBookTagList.get(currentSelectedPosition).getDishes();
            if (foods != null) {
                // These dishes are appended to what the list already holds, and the branch below
                // clears and refills it when the adapter exists.
                cookBookDishesList.addAll(cookBookTagList.get(currentSelectedPosition).getDishes());
            }
            if (foods == null || foods.size() == 0) {
                recycleView_food.setVisibility(View.GONE);
                rl_emptyView.setVisibility(View.VISIBLE);
            } else {
                recycleView_food.setVisibility(View.VISIBLE);
                rl_emptyView.setVisibility(View.GONE);
                if (cookBookFoodAdapter != null) {

                    cookBookDishesList.clear();
                    cookBookDishesList.addAll(foods);
                    cookBookFoodAdapter.notifyDataSetChanged();
                }
            }
            cookBookTagsAdapter.notifyDataSetChanged();
            cookBookFoodAdapter.notifyDataSetChanged();

            if (needSelectLastTag) {
                try {
                    // Scrolls to index size, the trailing add-tag row past the last tag; the catch
                    // keeps a scroll failure from skipping the flag reset below.
                    recycleView_tag.scrollToPosition(cookBookTagList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                needSelectLastTag = false;
            }
        }
    }

    @Override
    public void onFail(String err) {
        // Every failed request, for a list or an edit, ends here with a short toast and the error
        // logged.
        ToastUtils.showShort("网络异常");
        Logger.e(err);
    }

    @Override
    public void onChangeDishesTypesNoSucceed(String data) {
        // Reordering changes server-side order only, so the list is refetched to show it.
        getCookBookList(); //更新数据
    }

    @Override
    public void onDeleteDishesTypesSucceed(String data) {
        getCookBookList(); //更新数据
    }

    @Override
    public void onChgDishesStatusSucceed(String data) {
        getCookBookList(); //更新数据
        // Changing status also updates the parent's list for status "2", besides this page's list.
        cookBookFragment.getData("2");
    }

    @Override
    public void onDeleteDishesSucceed(String data) {
        getCookBookList(); //更新数据
    }

    @Override
    public void onChangeDishesNoSucceed(String data) {
        getCookBookList(); //更新数据
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left to the superclass call above.
        if (requestCode == REQUEST_CODE_ADD_TAG) {
            if (resultCode == Activity.RESULT_OK) {
                // Points selection at the tag just appended, one past the current last tag;
                // onResume reloads the list afterwards.
                currentSelectedPosition = cookBookTagList.size();
            }
        }
    }
}
