/*
 * start packs the urls, start position and rects into an Intent and launches the viewer with no
 * window animation, so the activity's own enter animation is the only one seen. onCreate reads
 * those extras back, builds the black full-screen pager and the index label in code, and posts
 * playEnterAnimation so it runs after the first layout, when the pager's size and screen position
 * are known. The pager's adapter makes one SimpleDraweeView per url, and tapping any photo calls
 * finish, which swaps the system exit transition for a fade-out. mUrls is shared by the adapter,
 * the index label and the bounds checks, so onCreate never leaves it null.
 */
package com.sh.labor.book.photoviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.photoviewer.viewpager.PhotoViewPager;

import java.util.ArrayList;

/**
 * Full-screen viewer for a set of photos: swipe between them, "2/5" at the bottom shows where you
 * are, and a tap closes the viewer. It opens on the tapped photo, growing out of that photo's
 * place on the calling screen (the rects give the on-screen bounds of the photos, in the same
 * order as the urls).
 */
public class PhotoActivity extends Activity {

    static final String EXTRA_URLS = "urls";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_RECTS = "rects";

    private String[] mUrls;
    private ArrayList<Rect> mRects;
    private PhotoViewPager mViewPager;
    private TextView mIndexView;

    /**
     * Opens the viewer on urls[position].
     */
    public static void start(Context context, String[] urls, int position, ArrayList<Rect> rects) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putParcelableArrayListExtra(EXTRA_RECTS, rects);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, because there is no task to start it in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Turns off the default transition so the viewer appears to grow out of the tapped photo;
        // only an Activity can override it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        mUrls = intent.getStringArrayExtra(EXTRA_URLS);
        // A missing extra becomes an empty array, so getCount, updateIndex and the position check
        // can all read its length; with no urls the pager shows no pages.
        if (mUrls == null) {
            mUrls = new String[0];
        }
        mRects = intent.getParcelableArrayListExtra(EXTRA_RECTS);
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        // An out-of-range position falls back to the first photo; for example, position 5 with 3
        // urls opens photo 0.
        if (position < 0 || position >= mUrls.length) {
            position = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new PhotoViewPager(this);
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(new PhotoPagerAdapter());
        mViewPager.setCurrentItem(position);
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mIndexView = new TextView(this);
        mIndexView.setTextColor(Color.WHITE);
        mIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indexLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexLp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(mIndexView, indexLp);
        // The index label shows only when there are two or more photos.
        mIndexView.setVisibility(mUrls.length > 1 ? View.VISIBLE : View.GONE);
        updateIndex(position);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        setContentView(root);

        // Copied to a final local for the Runnable; posting to root delays the animation until
        // after layout, so the pager's width and screen location are real.
        final int startPosition = position;
        root.post(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation(startPosition);
            }
        });
    }

    private void updateIndex(int position) {
        // Turns the zero-based page into a one-based count; page index 1 of 5 photos reads "2/5".
        mIndexView.setText((position + 1) + "/" + mUrls.length);
    }

    /**
     * Grows the pager out of the tapped photo's bounds on the calling screen.
     */
    private void playEnterAnimation(int position) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // If there are no rects, no rect for this position, or the pager is not yet measured, only
        // the fade-in plays.
        if (mRects != null && position < mRects.size() && mViewPager.getWidth() > 0) {
            Rect rect = mRects.get(position);
            int[] loc = new int[2];
            mViewPager.getLocationOnScreen(loc);
            // Scales from the photo's size up to full size, pivoting on the pager's top-left; for
            // example, a 270x270 rect over a 1080x1920 pager starts at 0.25 wide by about 0.14
            // high.
            float scaleX = rect.width() / (float) mViewPager.getWidth();
            float scaleY = rect.height() / (float) mViewPager.getHeight();
            set.addAnimation(new ScaleAnimation(scaleX, 1f, scaleY, 1f, 0, 0));
            // The rect is in screen coordinates, so the pager's own screen offset is subtracted;
            // the pager starts at the photo's top-left corner and slides to 0.
            set.addAnimation(new TranslateAnimation(rect.left - loc[0], 0, rect.top - loc[1], 0));
        }
        set.setDuration(250);
        mViewPager.startAnimation(set);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish(); the screen underneath gets no enter animation and the viewer
        // fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, because instantiateItem returns the view
            // it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView photo = new SimpleDraweeView(PhotoActivity.this);
            photo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            String url = mUrls[position];
            // A null entry still gives a page, with no image, that closes the viewer on tap.
            if (url != null) {
                photo.setImageURI(Uri.parse(url));
            }
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(photo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so pages the pager drops leave the
            // container.
            container.removeView((View) object);
        }
    }
}
