package com.syrevia.yyapp.order;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.syrevia.yyapp.R;
import com.syrevia.yyapp.ui.OrderManageAactivity;

import org.junit.Test;

/** Order management from Settings: one tab per order type (seed: 29 in all, 3 pending, 2 confirmed, 22 paid, 1 walk-out, 1 ignored). */
public class OrderManageJobTest extends OrderTestBase {
    @Test
    public void eachTypeTabListsItsOrdersWithPaging() {
        home = loginAsOwner();
        tap(home.findViewById(R.id.rb_setting));
        tap(home.findViewById(R.id.rly_orderManage));
        OrderManageAactivity manage = next(OrderManageAactivity.class);
        TabLayout tabs = manage.findViewById(R.id.tl_tab);
        ViewPager pager = manage.findViewById(R.id.vp_content);
        int[] firstPage = {20, 3, 2, 20, 1, 1};
        for (int t = 0; t < firstPage.length; t++) {
            tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(t));
            RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(t).getView().findViewById(R.id.recycleView_orderManage);
            waitRows(list, firstPage[t]);
            String type = tabs.getTabAt(t).getText().toString();
            if (t != 0 && t != 4) { // rows are labelled by status (流单 has no label of its own)
                assertEquals(type, text(row(list, 0), R.id.tv_confirm));
            }
            if (t == 3) {
                list.scrollToPosition(19);
                drag(list, 0.5f, 0.8f, 0, -list.getHeight() * 0.6f);
                waitRows(list, 22);
            }
        }
    }
}
