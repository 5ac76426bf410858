/*
 * Shows a paged list of welfare items for the column named in the launching intent, with an
 * optional banner header, both filled from one request to the WelfareApi list endpoint. getDate
 * builds the query from page, column id and code. Its callback may deliver a cached result first
 * and a network result after, and analysisData turns either into items while replacing bannerInfos
 * as a side effect. initList then creates the adapter and banner on the first pass and updates
 * them after that. The rows from the latest callback are kept in cacheInformations so a network
 * reply can swap them out of informations instead of adding them twice.
 */
package com.sh.labor.book.activity.flj;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_flj_hd)
public class FljHdActivity extends BaseActivity {
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    @ViewInject(R.id.lv_news)
    private XRecyclerView lv_news;
    @ViewInject(R.id._tv_title)
    TextView _tv_title ;

    /**
     * Page number sent to the server; 1 means the list is replaced rather than appended.
     * onLoadMore raises it before the request, and onError lowers it again when nothing arrived
     * for that page.
     */
    private int page = 1 ;
    private String category_id = "" ;//这个是一级关键字id
    /**
     * 栏目Code
     */
    private String column_code = "" ;//这个是二级分类关键字
    /**
     * All rows shown by the adapter, built up across pages.
     */
    private List<Information> informations = new ArrayList<>() ;

    /**
     * Rows added by the latest callback of the current request; getDate clears it before each
     * request so the network reply knows which rows to replace.
     */
    public List<Information> cacheInformations = new ArrayList<>() ;
    private Banner banner_column ;
    /**
     * Banner entries from the last parsed response. analysisData replaces it on every call, so it
     * ends empty when the response has no banner list or no success code.
     */
    private List<BannerInfo> bannerInfos = null ;

    private ListAdapter mListAdapter = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        // initData must run before getDate because it reads column_id and column_code, which the
        // request sends.
        initData() ;
        _tv_title.setText(getIntent().getStringExtra("title"));
        showLoadingDialog();
        getDate();
    }

    @Override
    public void initData() {
        category_id = getIntent().getStringExtra("column_id");
        column_code = getIntent().getStringExtra("column_code");
        lv_news.setLayoutManager(new LinearLayoutManager(mContext));
        lv_news.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes both callbacks clear informations before adding rows.
                page = 1 ;
                getDate();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onError undoes this if no rows came
                // back.
                page++ ;
                getDate();
            }
        });

    }

    @Event({R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    private void getDate() {
        // Emptied so that the network callback and onError see only rows from this request.
        cacheInformations.clear();
        RequestParams mRequestParams = new RequestParams(WebUtils.getRequestUrl("api2/WelfareApi/GetWelfareInfoList"));
        mRequestParams.addQueryStringParameter("column_id" , category_id);
        mRequestParams.addQueryStringParameter("column_code" , column_code);
        mRequestParams.addQueryStringParameter("page" , page + "");
        mRequestParams.addQueryStringParameter("page_size" , "10");

        showLoadingDialog() ;
        WebUtils.doGet(mRequestParams, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                // On the first page cached rows replace the whole list; on later pages they are
                // appended and held in cacheInformations until the network reply swaps them out.
                if(1 == page) {
                    informations.clear();
                }
                cacheInformations.addAll(analysisData(result , true));
                informations.addAll(cacheInformations) ;
                initList() ;
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();

                // A null network result keeps whatever the cache callback already put on screen.
                if(null != result) {
                    if(1 == page) {
                        informations.clear();
                    }
                    // Removes the rows the cache callback added for this page before adding fresh
                    // ones, so a page served from both sources appears once. Example: page 2 from
                    // cache adds 10 rows to 10, giving 20; the network reply removes those 10 and
                    // adds its own, leaving 20.
                    informations.removeAll(cacheInformations) ;
                    cacheInformations.clear() ;
                    cacheInformations.addAll(analysisData(result , false)) ;
                    informations.addAll(cacheInformations) ;
                    initList() ;
                }

                // Any page size other than exactly 10 is taken as the last page and turns off load
                // more. If the network result was null, the count comes from the cached rows.
                if(10 != cacheInformations.size()){
                    lv_news.setLoadingMoreEnabled(false);
                }else {
                    lv_news.setLoadingMoreEnabled(true);
                }

                // Both are called because the same callback ends either a pull-to-refresh or a
                // load more.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // If page 3 was requested and no cached rows arrived, page drops back to 2 so the
                // next load more asks for page 3 again. If the cache already filled this page,
                // page stays.
                if(page > 1 && cacheInformations.isEmpty()) {
                    page-- ;
                }
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常!" , Toast.LENGTH_LONG);
                dismissLoadingDialog();
            }
        });

    }

    public List<Information> analysisData(String data , boolean isCache) {
        List<Information> temp_informations = new ArrayList<>() ;
        bannerInfos = new ArrayList<>() ;
        try {
            JSONObject resultJson = new JSONObject(data) ;
            int returnCode = resultJson.getInt("return_code");
            // With any other return code the method returns an empty list and bannerInfos stays
            // empty.
            if(WebUtils.SUCCESS_ID == returnCode) {
                JSONArray list = resultJson.optJSONObject("welfare_list_info").optJSONArray("welfare_info_list") ;
                for(int i = 0 ; i < list.length() ; i++) {
                    Information information = Information.getFljInformation(list.getJSONObject(i)) ;
                    temp_informations.add(information) ;
                }
                // isNull is true for a missing key as well as a JSON null, so responses without
                // banners skip this block.
                if(!resultJson.isNull("welfare_banner_info")) {
                    JSONArray banners = resultJson.getJSONObject("welfare_banner_info").getJSONArray("welfare_banner_list") ;
                    if(banners.length() != 0) {
                        for(int i = 0 ; i < banners.length() ; i++) {
                            JSONObject bannerObject = banners.getJSONObject(i);
                            bannerInfos.add(BannerInfo.getFljBannerInfo(bannerObject)) ;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged; items parsed before it are still returned.
            e.printStackTrace();
        }
        return temp_informations ;
    }

    /**
     * 刷新列表
     */
    private void initList(){
        // On the first pass the banner header is added before the adapter is set. Later passes
        // update the header in place or remove it.
        if (mListAdapter == null) {
            if (bannerInfos != null && bannerInfos.size() > 0) {
                initBannerView();
            }

            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's Information comes from the view tag. Its title is greyed and its
                    // id passed to setClickStatus before any navigation.
                    final Information information = (Information)v.getTag() ;
                    TextView tv_title = v.findViewById(R.id.tv_title);
                    tv_title.setTextColor(Color.parseColor("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    String imageUrl ="" ;
                    if(information != null &&information.getCovers().size() > 0 ){
                        imageUrl = information.getCovers().get(0) ;
                    }
                    // Select type 4 opens the detail only when checkLogin passes and the user's
                    // card bean is set; without a card bean BdCardActivity is started instead.
                    if(4 == information.getSelect_type()) {
                        if(checkLogin()) {
                            if(SgsApplication.getsInstance().getUserInfo().getMyCardBean() != null) {
                                startActivity(NewsActivity.getIntent(mContext , information.getDetailUrl() , information.getId() , 0
                                        ,  imageUrl, information.getTitle()));
                            }else {
                                startActivity(new Intent(mContext, BdCardActivity.class)) ;
                            }
                        }
                    }else {
                        startActivity(NewsActivity.getIntent(mContext,information.getDetailUrl() , information.getId() ,0
                                , imageUrl , information.getTitle()));
                    }

                }
            });
            lv_news.setAdapter(mListAdapter);
        } else {
            if (bannerInfos != null && bannerInfos.size() > 0) {
                initBannerView();
            }else if(bannerInfos != null && bannerInfos.size() == 0 && banner_column != null){
                lv_news.removeView(banner_column);
            }

            mListAdapter.setNewData(informations);
        }

        // The empty view is shown only when the first page comes back with no rows.
        if(1 == page && informations.size() == 0) {
            setEmpty(mListAdapter) ;
        }
    }

    /**
     * Builds the banner header once and adds it to the list. Later calls only pass the new cover
     * images and titles to update().
     */
    private void initBannerView(){
        if (banner_column == null) {
            banner_column = (Banner)getLayoutInflater().inflate(R.layout.layout_banner, null);
            banner_column.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    if(null != bannerInfos && bannerInfos.size() > 0) {
                        // The click position is used as one-based: position 1 opens
                        // bannerInfos.get(0).
                        final BannerInfo bannerInfo = bannerInfos.get(position - 1);
                        if(null != bannerInfo) {
                            if(4 == bannerInfo.getSelect_type()) {
                                if(checkLogin()) {
                                    if(SgsApplication.getsInstance().getUserInfo().getMyCardBean() != null) {
                                        Intent mIntent = NewsActivity.getIntent(mContext, bannerInfo.getDetailUrl() , bannerInfo.getId() ,0
                                                , bannerInfo.getCover() , bannerInfo.getTitle()) ;
                                        startActivity(mIntent);
                                    }else {
                                        startActivity(new Intent(mContext , BdCardActivity.class)) ;
                                    }
                                }
                            }else {
                                Intent mIntent = NewsActivity.getIntent(mContext, bannerInfo.getDetailUrl() , bannerInfo.getId() ,0
                                        , bannerInfo.getCover() , bannerInfo.getTitle()) ;
                                startActivity(mIntent);
                            }
                        }
                    }
                }
            });


            // Attributes are applied before images, titles and start, and the header is added to
            // the list only on this first build.
            CommonUtils.setBannerAttribute(this , banner_column);
            List<String> images = new ArrayList<>() ;
            List<String> titles = new ArrayList<>() ;
            for (BannerInfo b : bannerInfos) {
                images.add(b.getCover()) ;
                titles.add(b.getTitle()) ;
            }
            banner_column.setImages(images) ;
            banner_column.setBannerTitles(titles);
            banner_column.start();
            lv_news.addHeaderView(banner_column);
        } else {
            List<String> images = new ArrayList<>() ;
            List<String> titles = new ArrayList<>() ;
            for (BannerInfo b : bannerInfos) {
                images.add(b.getCover()) ;
                titles.add(b.getTitle()) ;
            }
            // Reusing the existing header means repeated refreshes do not stack banners.
            banner_column.update(images, titles);
        }
    }


}
