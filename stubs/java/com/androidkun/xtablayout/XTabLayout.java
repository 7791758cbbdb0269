// Stand-in for XTabLayout: the support library's TabLayout, which already builds its tabs from the pager adapter's
// titles (rebuilt on notifyDataSetChanged after setupWithViewPager), selects the page on a tab tap, draws the indicator
// and has the gravity, mode and colour setters the app calls (GRAVITY_CENTER = MODE_FIXED = 1).
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
