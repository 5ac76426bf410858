/*
 * Pages through a book with one fragment per image URL. getItem builds a fresh PageFragment
 * carrying its URL in the arguments. Each page loads that image with Fresco into a zoomable
 * PhotoDraweeView and, once the final image arrives, updates the view with the screen measures. A
 * tap on the page reaches the reader activity through its static getInstance and flips its
 * full-screen state.
 */
package com.sh.labor.book.adapter.skt;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.skt.BookReadOnLineActivity;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * The book pager of adapter.BookOnLineReadAdapter for the current reader screen
 * (activity.skt.BookReadOnLineActivity): one zoomable page per image URL, and a tap on a page
 * switches that screen in and out of full screen.
 */
public class BookOnLineReadAdapter extends com.sh.labor.book.adapter.BookOnLineReadAdapter {

    /**
     * The same list goes to the superclass; getItem reads URLs from this reference.
     */
    private List<String> list;

    public BookOnLineReadAdapter(FragmentManager fm, List<String> list) {
        super(fm, list);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position. The
        // URL travels in the arguments, so a fragment the system recreates still knows its image.
        PageFragment page = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", list.get(position));
        page.setArguments(bundle);
        return page;
    }

    /**
     * One page of the book.
     */
    public static class PageFragment extends Fragment {

        private PhotoDraweeView mPhotoDraweeView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.book_online_read_item, container, false);
            mPhotoDraweeView = (PhotoDraweeView) view.findViewById(R.id.sdv_book);
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(getArguments().getString("url")));
            // Passing the view's current controller lets Fresco reuse it instead of starting from
            // scratch.
            controller.setOldController(mPhotoDraweeView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // The image can arrive after the page has left its activity, so the update is
                    // skipped then.
                    if (imageInfo == null || mPhotoDraweeView == null || getActivity() == null) {
                        return;
                    }
                    // The zoom view is updated with the pair from CommonUtils.getScreenWH, index 0
                    // then 1; imageInfo is only checked for null.
                    int[] wh = CommonUtils.getScreenWH(getActivity());
                    mPhotoDraweeView.update(wh[0], wh[1]);
                }
            });
            mPhotoDraweeView.setController(controller.build());
            mPhotoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // With no reader activity instance the tap does nothing.
                    BookReadOnLineActivity act = BookReadOnLineActivity.getInstance();
                    if (act != null) {
                        act.full(!act.isFull());
                    }
                }
            });
            return view;
        }
    }
}
