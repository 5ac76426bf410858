/*
 * Feeds a ViewPager from views the caller has already built. instantiateItem places the view for a
 * position in the pager's container and returns that same view as the page key. isViewFromObject
 * matches the key by identity, and destroyItem removes the view again.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made views, one page per view.
 */
public class PageGuideAdapter extends PagerAdapter {

    private Context mContext;
    private List<View> views;

    public PageGuideAdapter(Context context, List<View> views) {
        this.mContext = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list of views gives no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so a view still attached elsewhere is detached first. A
        // view already in this container is left alone, because adding it a second time would
        // throw.
        if (view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
