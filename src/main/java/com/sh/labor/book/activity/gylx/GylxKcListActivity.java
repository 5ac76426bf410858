/*
 * Fetches one course list from QueryCourseList with an uncached GET and shows it as two stacked
 * groups of rows, built from the reply's "attend_list" and "noattend_list". A request runs once
 * when the screen opens and again on each pull-to-refresh. Every successful reply goes through
 * analysisData, which fills itemsBespoke and itemsUnBespoke, and then through layoutAdd and
 * layoutAddNoBespoke, which rebuild the two groups from those lists. Tapping a row opens
 * NewsActivity for that course.
 */
package com.sh.labor.book.activity.gylx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gylx_kc_list)
public class GylxKcListActivity extends BaseActivity {

    private Context mContext;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.kc_ptr_layout)
    private PtrClassicFrameLayout ptrLayout;

    /**
     * Sent as "pageindex" together with a fixed "page_size" of 10.
     */
    private int page;
    @ViewInject(R.id.index_sgy_gylx_no_bespoke_layout)
    private LinearLayout index_sgy_gylx_no_bespoke_layout;
    @ViewInject(R.id.index_sgy_gylx_tv_no_bespoke)
    private TextView index_sgy_gylx_tv_no_bespoke;
    @ViewInject(R.id.index_sgy_gylx_bespoke_layout)
    private LinearLayout index_sgy_gylx_bespoke_layout;
    @ViewInject(R.id.index_sgy_gylx_tv_bespoke)
    private TextView index_sgy_gylx_tv_bespoke;
    /**
     * Filled only by analysisData from "attend_list" and read only by layoutAdd. itemsUnBespoke is
     * the matching list for "noattend_list" and layoutAddNoBespoke.
     */
    private List<Information> itemsBespoke = new ArrayList<>();
    private List<Information> itemsUnBespoke = new ArrayList<>();
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        mContext = this;
        mInflater = LayoutInflater.from(mContext);
        _tv_title.setText("企业版网上约课");
        // The first load is started before the refresh listener is attached. Later loads come from
        // pull-to-refresh.
        getDate();
        ptrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Setting this inherited flag makes getDate skip the loading dialog, since the
                // pull-down header is already showing progress.
                isRefreshOrLoadMore = true;
                getDate();
            }
        });
    }

    private void getDate() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/PublicWelfareApi/QueryCourseList"));
        params.addQueryStringParameter("pageindex", "" + page);
        params.addQueryStringParameter("page_size", "10");
        if (!isRefreshOrLoadMore) {
            showLoadingDialog();
        }
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // onRefreshComplete is also called on error. Without it, a failed pull-to-refresh
                // would leave the header stuck in its loading state.
                ptrLayout.onRefreshComplete();
                dismissLoadingDialog();
                // Parsing has to finish before the two rebuild calls, because they read the lists
                // that analysisData has just refilled.
                analysisData(result, false);
                layoutAdd();
                layoutAddNoBespoke();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常!", Toast.LENGTH_LONG);
                dismissLoadingDialog();
                ptrLayout.onRefreshComplete();

            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    @Event(R.id._iv_back)
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }
    /**
     * Rebuilds the first group from itemsBespoke. Its header is hidden when the list is empty, and
     * one inflated row is added per item, in list order.
     */
    private void layoutAdd() {
        if (itemsBespoke.size() > 0) {
            index_sgy_gylx_tv_bespoke.setVisibility(View.VISIBLE);
        } else {
            index_sgy_gylx_tv_bespoke.setVisibility(View.GONE);
        }
        // All old rows are removed first. Otherwise every refresh would add a second copy of the
        // list under the first.
        index_sgy_gylx_bespoke_layout.removeAllViews();
        for (Information item : itemsBespoke) {
            View itemView = mInflater.inflate(R.layout.list_item_gylx_kc, null);
            // The item is stored on the row so that the click handler can recover the course from
            // the tapped view alone.
            itemView.setTag(item);
            SimpleDraweeView firstImg = (SimpleDraweeView) itemView.findViewById(R.id.fre_img);
            ImageView iv_glyx_new = (ImageView) itemView.findViewById(R.id.iv_glyx_new);
            iv_glyx_new.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tv_pushTime = (TextView) itemView.findViewById(R.id.tv_pushTime);
            // An item without covers keeps the default image.
            if (item.getCovers().size() > 0) {
                firstImg.setImageURI(Uri.parse(item.getCovers().get(0)));
            }
            tv_pushTime.setText(item.getPublicationDate());
            tv_title.setText(item.getTitle());
            if(itemView!=null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Information information= (Information) v.getTag();
                        Intent intent=new Intent();
                        intent.setClass(mContext, NewsActivity.class);
                        intent.putExtra("title",information.getTitle());
                        intent.putExtra("url",information.getDetailUrl());
                        // cid is passed as a String by concatenating it with "". resources_type is
                        // always "1" for rows opened from this screen.
                        intent.putExtra("rid",information.getCid()+"");
                        intent.putExtra("resources_type","1");
                        intent.putExtra("courseName",information.getTitle());
                        startActivity(intent);
                    }
                });
            }
            index_sgy_gylx_bespoke_layout.addView(itemView);
        }

    }

    /**
     * Does the same for itemsUnBespoke: header visibility, removing the old rows, then one row per
     * item. Its rows also open NewsActivity with the same extras.
     */
    private void layoutAddNoBespoke() {
        if (itemsUnBespoke.size() > 0) {
            index_sgy_gylx_tv_no_bespoke.setVisibility(View.VISIBLE);
        } else {
            index_sgy_gylx_tv_no_bespoke.setVisibility(View.GONE);
        }
        index_sgy_gylx_no_bespoke_layout.removeAllViews();
        for (Information item : itemsUnBespoke) {
            View itemView = mInflater.inflate(R.layout.list_item_gylx_kc, null);
            SimpleDraweeView firstImg = (SimpleDraweeView) itemView.findViewById(R.id.fre_img);
            itemView.setTag(item);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ImageView iv_glyx_new = (ImageView) itemView.findViewById(R.id.iv_glyx_new);
            iv_glyx_new.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            TextView tv_pushTime = (TextView) itemView.findViewById(R.id.tv_pushTime);
            if (item.getCovers().size() > 0) {
                firstImg.setImageURI(Uri.parse(item.getCovers().get(0)));
            }
            tv_pushTime.setText(item.getPublicationDate());
            tv_title.setText(item.getTitle());
            if(itemView!=null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Information information= (Information) v.getTag();
                        Intent intent=new Intent();
                        intent.setClass(mContext, NewsActivity.class);
                        intent.putExtra("title",information.getTitle());
                        intent.putExtra("url",information.getDetailUrl());
                        intent.putExtra("rid",information.getCid()+"");
                        intent.putExtra("resources_type","1");
                        intent.putExtra("courseName",information.getTitle());
                        startActivity(intent);
                    }
                });
            }
            index_sgy_gylx_no_bespoke_layout.addView(itemView);
        }

    }
    /**
     * Parses a reply and refills both lists. getInt and getJSONObject throw JSONException when a
     * key is missing, which is caught below. The lists are cleared only when return_code equals
     * SUCCESS_ID. For any other code they keep their previous contents, and the rebuild that
     * follows shows the old rows again. The isCache argument is not read here.
     */
    public void analysisData(String data, boolean isCache) {
        try {
            JSONObject resultJson = new JSONObject(data);
            int return_code = resultJson.getInt("return_code");
            if (return_code == WebUtils.SUCCESS_ID) {
                // Both lists are cleared before refilling. For example, a reply with 2 entries in
                // attend_list and 3 in noattend_list leaves exactly 2 and 3 items, not those added
                // to the earlier ones.
                itemsBespoke.clear();
                itemsUnBespoke.clear();
                JSONObject obj = resultJson.getJSONObject("result");
                JSONArray attend_list = obj.getJSONArray("attend_list");
                Information bespokeInfo = null;
                for (int i = 0; i < attend_list.length(); i++) {
                    bespokeInfo = Information.getCourceInformation(attend_list.getJSONObject(i));
                    itemsBespoke.add(bespokeInfo);
                }
                JSONArray noattend_list = obj.getJSONArray("noattend_list");
                Information unBespokeInfo = null;
                for (int i = 0; i < noattend_list.length(); i++) {
                    unBespokeInfo = Information.getCourceInformation(noattend_list.getJSONObject(i));
                    itemsUnBespoke.add(unBespokeInfo);
                }
            }
        } catch (JSONException e) {
            // If parsing fails partway, a list may hold only the items read before the failing
            // entry, and the rebuild shows just those.
            e.printStackTrace();
        }

    }
}
