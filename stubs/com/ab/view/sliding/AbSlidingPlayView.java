// Stand-in for AndBase's AbSlidingPlayView (a vendor jar, not served by any registry): a ViewPager of
// the views added to it, with a row of page dots under it and timed auto play.
package com.ab.view.sliding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps added views as ViewPager pages in a list rather than as children of this layout, with a
 * dot row laid over the pager's bottom edge that is rebuilt on every add, clear, resource change
 * or page switch and left empty below two pages. Each page's click reports the index it had when
 * added. startPlay reposts a task every five seconds that moves one page on, wrapping to the
 * first, until stopPlay; the adapter answers POSITION_NONE so each data change rebuilds the pages.
 */
public class AbSlidingPlayView extends LinearLayout {

    public interface AbOnItemClickListener {
        void onClick(int position);
    }

    private static final long PLAY_INTERVAL_MS = 5000;

    private final List<View> pages = new ArrayList<View>();
    private ViewPager pager;
    private LinearLayout navLayout;
    private int navNormalRes;
    private int navSelectedRes;
    private AbOnItemClickListener itemClickListener;
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            if (playing && pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            }
            if (playing) {
                handler.postDelayed(this, PLAY_INTERVAL_MS);
            }
        }
    };

    public AbSlidingPlayView(Context context) {
        super(context);
        init(context);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        pager = new ViewPager(context);
        pager.setAdapter(new PagesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNav();
            }
        });
        frame.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        navLayout = new LinearLayout(context);
        navLayout.setOrientation(HORIZONTAL);
        navLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        frame.addView(navLayout, navParams);
        super.addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds a page (not a child of this layout). */
    @Override
    public void addView(View page) {
        final int position = pages.size();
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });
        pages.add(page);
        pager.getAdapter().notifyDataSetChanged();
        updateNav();
    }

    /** Removes every page. */
    @Override
    public void removeAllViews() {
        pages.clear();
        pager.getAdapter().notifyDataSetChanged();
        updateNav();
    }

    public void setNavPageResources(int normalResId, int selectedResId) {
        navNormalRes = normalResId;
        navSelectedRes = selectedResId;
        updateNav();
    }

    public void setNavHorizontalGravity(int gravity) {
        navLayout.setGravity(gravity);
    }

    public void setOnItemClickListener(AbOnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void startPlay() {
        handler.removeCallbacks(playNext);
        playing = true;
        handler.postDelayed(playNext, PLAY_INTERVAL_MS);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playNext);
    }

    private void updateNav() {
        navLayout.removeAllViews();
        if (pages.size() < 2) {
            return;
        }
        int current = pager.getCurrentItem();
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            int res = i == current ? navSelectedRes : navNormalRes;
            if (res != 0) {
                dot.setImageResource(res);
            }
            dot.setPadding(5, 5, 5, 5);
            navLayout.addView(dot);
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
