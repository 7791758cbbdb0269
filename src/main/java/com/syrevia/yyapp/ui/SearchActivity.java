/*
 * Lets the user type a query or pick a past one, records it through SaveArrayListUtil under the
 * search type passed in the intent, opens the matching result screen and closes itself. initData
 * loads the stored history into historyList, and initView hands that same list to the adapter, so
 * both share one object. A deletion rewrites storage and then refills that list in place before
 * notifying the adapter. The search icon, the keyboard search key and a history tap all run the
 * same steps: hide the keyboard, hide the history list, save the query, start the result activity,
 * finish.
 */
package com.syrevia.yyapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.adapter.CookBookSearchHistoryAdapter;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.BasePresenter;
import com.syrevia.yyapp.base.SPKey;
import com.syrevia.yyapp.manager.RecycleViewItemOnClickListener;
import com.syrevia.yyapp.util.SaveArrayListUtil;

import flyn.Eyes;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by reference with searchHistoryAdapter, so it must be changed in place (clear/addAll)
     * and never replaced, or the adapter keeps showing the old list.
     */
    private ArrayList<String> historyList;
    private CookBookSearchHistoryAdapter searchHistoryAdapter;
    private RecyclerView recycleView_searchHistory;
    private EditText et_search;
    /**
     * Read from the intent extra under SPKey.SEARCH_TYPE. It selects both the history bucket in
     * storage and, in toSearchResult, which result activity opens.
     */
    private String searchType;
    /**
     * Only forwarded to the order-info result screen; cookbook searches ignore it.
     */
    private String dsStatus;


    @Override
    protected BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void initData() {

        searchType = getIntent().getStringExtra(SPKey.SEARCH_TYPE);
        dsStatus = getIntent().getStringExtra("dsStatus");

        // historyList is created once here and filled from storage, so the delete handler can
        // later clear and refill this same object that the adapter holds.
        historyList = new ArrayList<>();
        historyList.addAll(SaveArrayListUtil.getSearchArrayList(this, searchType));

    }

    @Override
    protected void initView() {

        recycleView_searchHistory = findViewById(R.id.recycleView_searchHistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView_searchHistory.setLayoutManager(linearLayoutManager);

        searchHistoryAdapter = new CookBookSearchHistoryAdapter(historyList);
        recycleView_searchHistory.setAdapter(searchHistoryAdapter);


        et_search = findViewById(R.id.et_search);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        RelativeLayout rly_delete = findViewById(R.id.rly_delete);
        ImageView iv_search = findViewById(R.id.iv_search);

        iv_search.setOnClickListener(this);
        rly_delete.setOnClickListener(this);

        //item点击事件
        searchHistoryAdapter.setOnItemOnClickListener(new RecycleViewItemOnClickListener() {
            // Reads the tapped query from historyList rather than from data; both match because
            // the adapter was built on historyList. The query is saved again under searchType
            // before the result screen opens.
            @Override
            public void onItemClickListener(List<?> data, int position) {

                String listString = historyList.get(position);
                KeyboardUtils.hideSoftInput(SearchActivity.this);
                recycleView_searchHistory.setVisibility(View.GONE);

                SaveArrayListUtil.saveArrayList(SearchActivity.this, historyList, listString, searchType);

                toSearchResult(listString);

                finish();
            }

            @Override
            public void onButtonClickListener_1(List<?> data, int position) {
                // Takes the text to delete from the adapter's data and removes it from storage. It
                // then reloads storage into historyList, so the list on screen matches what was
                // persisted.
                String remove = (String) data.get(position);

                SaveArrayListUtil.remove(SearchActivity.this, historyList, remove, searchType);


                ArrayList<String> stringlist = SaveArrayListUtil.getSearchArrayList(SearchActivity.this, searchType);
                historyList.clear();
                historyList.addAll(stringlist);

                searchHistoryAdapter.notifyDataSetChanged();

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard search key is handled. Other actions, and a blank query,
                // return false and leave the default editor behaviour, so an empty search does
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String searchString = et_search.getText().toString().trim();

                    if (!StringUtils.isEmpty(searchString)) {

                        KeyboardUtils.hideSoftInput(SearchActivity.this);
                        recycleView_searchHistory.setVisibility(View.GONE);

                        SaveArrayListUtil.saveArrayList(SearchActivity.this, historyList, searchString, searchType);

                        toSearchResult(searchString);
                        finish();

                        return true;
                    }
                }
                return false;
            }
        });


        recycleView_searchHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the keyboard once a single scroll step moves more than 5 pixels in the
                // positive vertical direction, so small jitters while tapping do not close it.
                if (dy > 5) {
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                }
            }
        });

        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void initToolBar() {
        Eyes.setStatusBarLightMode(SearchActivity.this, Color.WHITE);
    }

    /**
     * Picks the destination by searchType: "search_cookbook" sends only the query, while
     * "search_orderinfo" also sends dsStatus. Any other type starts nothing, yet every caller
     * still finishes this activity afterwards.
     */
    private void toSearchResult(String searchString) {

        if ("search_cookbook".equals(searchType)) {
            //跳转到结果展示
            Intent intent = new Intent(SearchActivity.this, CookBookSearchResultActivity.class);
            intent.putExtra("searchString", searchString);
            startActivity(intent);
        } else if ("search_orderinfo".equals(searchType)) {
            //跳转到结果展示
            Intent intent = new Intent(SearchActivity.this, OrderInfoSearchResultActivity.class);
            intent.putExtra("dsStatus", dsStatus);
            intent.putExtra("searchString", searchString);
            startActivity(intent);
        }


    }

    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_cookbook_search);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel works in two steps: while the keyboard is open the first tap only hides
                // it, and a second tap closes the screen.
                if (KeyboardUtils.isSoftInputVisible(SearchActivity.this)) {
                    KeyboardUtils.hideSoftInput(this);
                } else {
                    finish();
                }

                break;
            case R.id.iv_search:
                String searchString = et_search.getText().toString().trim();

                // A query that trims to empty, such as "   ", is ignored and the screen stays
                // open.
                if (!StringUtils.isEmpty(searchString)) {

                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                    recycleView_searchHistory.setVisibility(View.GONE);

                    SaveArrayListUtil.saveArrayList(SearchActivity.this, historyList, searchString, searchType);

                    toSearchResult(searchString);
                    finish();
                }

                break;
            case R.id.rly_delete:
                // Only clears the input field; the stored history is left untouched.
                et_search.setText("");
                break;
        }

    }
}
