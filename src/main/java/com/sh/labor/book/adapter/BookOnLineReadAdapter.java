/*
 * Pages through a list of image URLs, giving each page a BookFragment that shows one image in a
 * zoomable PhotoDraweeView loaded by Fresco. getItem passes the page's URL in the fragment's
 * argument Bundle under "url". The fragment reads the arguments in onCreate and then builds its
 * image controller in onCreateView, which runs later. After the final image is set, the view is
 * updated to the screen size. Tapping the photo toggles full screen on the hosting
 * BookReadOnLineActivity.
 */
package com.sh.labor.book.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sh.labor.book.BookReadOnLineActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class BookOnLineReadAdapter extends FragmentPagerAdapter {

	private List<String> list;

	public BookOnLineReadAdapter(FragmentManager fm, List<String> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Fragment getItem(int position) {
		BookFragment bf = new BookFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", list.get(position));
		bf.setArguments(bundle);
		return bf;
	}

	public static class BookFragment extends Fragment {

		/**
		 * Filled in onCreate. onCreateView depends on it, and this works because onCreate runs
		 * first in the fragment lifecycle.
		 */
		Bundle bundler = null;
		PhotoDraweeView mPhotoDraweeView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			bundler = getArguments();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.book_online_read_item,
					container, false);
			mPhotoDraweeView = (PhotoDraweeView) view
					.findViewById(R.id.sdv_book);
			PipelineDraweeControllerBuilder controller = Fresco
					.newDraweeControllerBuilder();
			controller.setUri(Uri.parse(bundler.getString("url")));
			// Handing over the view's current controller lets Fresco reuse it when the view is
			// rebuilt.
			controller.setOldController(mPhotoDraweeView.getController());
			controller
					.setControllerListener(new BaseControllerListener<ImageInfo>() {
						@Override
						public void onFinalImageSet(String id,
								ImageInfo imageInfo,
								Animatable animatable) {
							super.onFinalImageSet(id, imageInfo, animatable);
							if (imageInfo == null || mPhotoDraweeView == null) {
								return;
							}
							// The view is updated with the two values from getScreenWH, not with
							// imageInfo's own dimensions, so scaling follows the screen.
							int[] wh = CommonUtils
									.getScreenWH(getActivity());

							mPhotoDraweeView.update(wh[0], wh[1]);
						}
					});

			mPhotoDraweeView.setController(controller.build());
			mPhotoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// 点击切换全屏
					BookReadOnLineActivity act = (BookReadOnLineActivity) getActivity();
					// Full screen is toggled by passing the negation of the current state. The
					// cast requires the pager to live in BookReadOnLineActivity.
					act.full(!act.isFull());

				}
			});

			return view;
		}
	}

}
