/*
 * Fills the fragment's image carousel with four fixed remote image addresses and four captions,
 * then starts it. The banner view is injected from the layout by the xUtils annotations. The setup
 * runs from onResume, so it repeats every time the fragment returns to the foreground.
 */
package com.sh.labor.book.fragment.jyyz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gs_information)
public class GsInformationFragment extends BaseFragment {

    @ViewInject(R.id.banner_main)
    Banner banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {
        // The shared helper styles the banner first, before the images and titles are set and
        // start() is called.
        CommonUtils.setBannerAttribute(getActivity(), banner);
        List<String> images = new ArrayList<>();
        images.add("http://www.media.example:6788/Upload/201702/07/201702071714595555.png");
        images.add("http://www.media.example:6788/Upload/201702/07/201702071603379356.jpg");
        images.add("http://www.media.example:6788/Upload/201702/06/201702061631448403.jpg");
        images.add("http://www.media.example:6788/Upload/201702/07/201702071714368492.jpg");

        // Captions pair with images by index, so this list must keep the same length and order as
        // the images list.
        List<String> titles = new ArrayList<>();
        titles.add("远离雾霭");
        titles.add("有责");
        titles.add("有责");
        titles.add("原理");

        banner.setImages(images); // 图片
        banner.setBannerTitles(titles);  // 标题
        banner.start();
    }
}
