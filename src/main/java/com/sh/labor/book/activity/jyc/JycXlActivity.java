/*
 * Shows a paged list of consulting-info articles for one of four columns, chosen by the "position"
 * extra, and opens an article screen when a row is tapped. onCreate sets up the title, the phone
 * icon and the pull-to-refresh list, then initData shows a loader and calls doRequest for ten rows
 * of page `page`. The cache callback appends its rows first, and the network callback then swaps
 * those same rows for fresh ones in `informations`, the single list the adapter reads. onRefresh
 * and onLoadMore change the page and go back through doRequest.
 */
package com.sh.labor.book.activity.jyc;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.jyc.JycListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jyc_xl)
public class JycXlActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.img_right)
    private ImageView img_right;

    @ViewInject(R.id.lv_news)
    private XRecyclerView lv_news;

    /**
     * Every row on screen across all loaded pages; the adapter is built on this list and refreshed
     * with it.
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Rows of the page being fetched, kept so the network callback can pull the cached copy of
     * that page back out of informations.
     */
    public List<Information> cacheInformations = new ArrayList<>();
    private JycListAdapter jycListAdapter = null;
    private String title;
    /**
     * 1-based page number sent with each request; onRefresh resets it, onLoadMore increments it,
     * and onError steps it back after a failed later page.
     */
    private int page = 1;
    /**
     * Index into coloumnIds taken from the intent, defaulting to 1; it must be 0 to 3, or building
     * the query in doRequest throws.
     */
    private int position = 0;

    /**
     * 自己得到的新闻数据key
     */
    private String[] coloumnIds = new String[]{"1101","1102","1109","1105"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position",1);
        _tv_title.setText(title);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.mipmap.phone_rl);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        lv_news.setLayoutManager(llm);
        lv_news.setLoadingListener(this);
        initData();
    }

    @Override
    public void initData() {
        showLoadingDialog();
        doRequest();
    }

    public void doRequest() {
        // Emptied first so the rows tracked belong only to the page about to be requested.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", coloumnIds[position]);
        params.addQueryStringParameter("column_code", "11");
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", 10 + "");

        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                // Page 1 replaces everything; later pages keep earlier rows and append.
                if (page == 1)
                    informations.clear();
                cacheInformations.addAll(analysisData(result, true));
                informations.addAll(cacheInformations);
                notifyAdapter();

            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    if (page == 1) {
                        informations.clear();
                    }
                    // Removes the rows the cache callback added for this page, so the page is not
                    // listed twice, then records the network rows in their place.
                    informations.removeAll(cacheInformations);
                    cacheInformations.clear();
                    cacheInformations.addAll(analysisData(result, true));

                    informations.addAll(cacheInformations);
                    notifyAdapter();
                }
                // A full page has exactly 10 rows; any other count, e.g. 7 or 0, is treated as the
                // last page and turns load-more off.
                if (cacheInformations.size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    lv_news.setLoadingMoreEnabled(true);
                }

                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                // A failed later page that added nothing is rolled back so the next load-more asks
                // for it again; e.g. page 3 fails, page returns to 2, and the next scroll requests
                // 3.
                if (page > 1 && cacheInformations.size() == 0)
                    page--;
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Creates the adapter on the first call and later hands it the same list; an empty first page
     * gets the adapter's empty view.
     */
    public void notifyAdapter() {
        if (jycListAdapter ==null) {
            jycListAdapter =new JycListAdapter (informations);
            jycListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row view carries its Information as its tag; the title is greyed and
                    // the id stored to mark the row as read.
                    Information information = (Information) v.getTag();
                    ((TextView) v.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                    //保存已查看的新闻id
                    CommonUtils.setClickStatus(information.getId());
                    String s;
                    // The first cover image, or an empty string when there is none, is passed to
                    // the article screen.
                    if (information.getCovers().size() > 0)
                        s = information.getCovers().get(0);
                    else
                        s = "";

                    Intent mIntent = NewsActivity.getIntent(JycXlActivity.this, information.getDetailUrl(), information.getId(), 0, s,  information.getTitle());
                    mContext.startActivity(mIntent);
                }
            });
            lv_news.setAdapter(jycListAdapter);
        } else {
            jycListAdapter.setNewData(informations);
        }
        if (page == 1 && informations.size() == 0) {
            setEmpty(jycListAdapter);
        }
    }

    /**
     * 解析新闻数据
     *
     * @param data
     * @param isCache
     * @return
     */
    public List<Information> analysisData(String data, boolean isCache) {
        // Returns an empty list when return_code is not WebUtils.SUCCESS_ID or the JSON cannot be
        // parsed, so callers add nothing; an error partway keeps the items read before it.
        List<Information> informations = new ArrayList<>();
        try {
            JSONObject resultJson = new JSONObject(data);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    Information information = Information.getInformation(list.getJSONObject(i));
                    informations.add(information);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return informations;
    }

    @Override
    public void onRefresh() {
        page = 1;
        doRequest();
    }

    @Override
    public void onLoadMore() {
        page++;
        doRequest();
    }

    @Event({R.id._iv_back,R.id.img_right})
    private void click(View view){
        switch(view.getId()){
            case R.id._iv_back:
                finish();
                break;
            // Shows a confirm dialog; confirming dismisses it and starts a call with ACTION_CALL.
            case  R.id.img_right:
                CommonUtils.getConfirmDialog(this, "心理咨询热线开放时间为每周一上午到周五下午12:30-16:30", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent mIntent = new Intent();
                        mIntent.setAction(Intent.ACTION_CALL);
                        mIntent.setData(Uri.parse("tel:12351"));
                        startActivity(mIntent);
                    }
                }).show();
                break;
        }
    }
}
