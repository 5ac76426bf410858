/*
 * Shows one news item as an image in a banner page and opens its detail page when tapped. The item
 * arrives through the constructor, is saved to the state bundle under "newsInfo", and is read back
 * in onCreateView when the fragment is recreated through the empty constructor.
 */
package com.sh.labor.book.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.model.News;

/**
 * 这个类用来显示具体的图片
 */
public class BannerFragment extends Fragment implements View.OnClickListener{
	private News newsInfo;// 图片数据
	public BannerFragment(News newsInfo) {
		this.newsInfo=newsInfo;
	}

	public BannerFragment() {

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("newsInfo", newsInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		SimpleDraweeView draweeView = (SimpleDraweeView) inflater.inflate(R.layout.swipe_view_item, container, false);
		// Reading the bundle only when newsInfo is null keeps an item passed to the constructor in
		// preference to the saved copy.
		if (newsInfo == null && savedInstanceState != null) {
			newsInfo = (News) savedInstanceState.getSerializable("newsInfo");
		}
		if(newsInfo != null){
			draweeView.setImageURI(Uri.parse(newsInfo.getCover()));
		}
		draweeView.setOnClickListener(this);
		return draweeView;
	}

	@Override
	public void onClick(View v) {
		// A tap with an empty detail URL does nothing; otherwise NewsActivity receives the URL as
		// the "url" extra.
		if (!TextUtils.isEmpty(newsInfo.getDetail_url())) {
			Intent mIntent = new Intent(getActivity(),NewsActivity.class);
			mIntent.putExtra("url",newsInfo.getDetail_url());
			getActivity().startActivity(mIntent);
		}
	}
}
