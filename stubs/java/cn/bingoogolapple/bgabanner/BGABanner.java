// Stand-in for BGABanner (guide use): pages the given drawables in a ViewPager (its only child, no autoplay); the
// skip view shows before the last page and the enter view on it, both found by id in the banner's view tree
// (e.g. siblings in the activity layout); a click on either calls the GuideDelegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BGABanner extends FrameLayout {
    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private final ViewPager pager;
    private int[] pages = {};
    private View enter, skip;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { updateEnterSkip(); }
        });
    }

    public void setEnterSkipViewIdAndDelegate(int enterId, int skipId, final GuideDelegate delegate) {
        View root = getRootView();
        enter = root.findViewById(enterId);
        skip = root.findViewById(skipId);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) { delegate.onClickEnterOrSkip(); }
        };
        if (enter != null) enter.setOnClickListener(click);
        if (skip != null) skip.setOnClickListener(click);
        updateEnterSkip();
    }

    public void setData(int... drawableIds) {
        pages = drawableIds;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return pages.length; }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageResource(pages[position]);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        updateEnterSkip();
    }

    private void updateEnterSkip() {
        boolean last = pager.getCurrentItem() >= pages.length - 1;
        if (enter != null) enter.setVisibility(last ? VISIBLE : GONE);
        if (skip != null) skip.setVisibility(last ? GONE : VISIBLE);
    }
}
