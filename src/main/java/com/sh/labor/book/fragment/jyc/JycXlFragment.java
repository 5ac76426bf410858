/*
 * Shows a paged list of information articles for one column, picked from coloumnIds by position,
 * ten rows per request. The position starts from the fragment arguments. Position 4 also shows a
 * segmented tab bar whose buttons carry the column index in their tags and switch the column when
 * checked. Requests go through WebUtils.doGet, whose callback can report cached and network data;
 * cacheInformations holds the current page's cached rows so the network reply can replace them in
 * informations. Tapping a row marks it read and opens it in NewsActivity.
 */
package com.sh.labor.book.fragment.jyc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.jyc.JycCommonTabActivity;
import com.sh.labor.book.adapter.jyc.JycListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_jyc_xl)
public class JycXlFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.lv_news)
    private XRecyclerView lv_news;
    private List<Information> informations = new ArrayList<>();
    /**
     * Rows of the page in flight: a cached copy first, then the network rows. Its size decides
     * whether load-more stays on.
     */
    public List<Information> cacheInformations = new ArrayList<>();
    private JycListAdapter jycListAdapter = null;
    private int page = 1;
    /**
     * Index into coloumnIds; e.g. 0 selects 1101 and 4 selects 1110. Tab changes overwrite it with
     * the checked button's tag.
     */
    private int position = 0;
    @ViewInject(R.id.sg_jyc_tabs)
    private SegmentedGroup sg_jyc_tabs;
    /**
     * Seven column ids, so position must stay within 0 to 6.
     */
    private String[] coloumnIds = {"1101", "1102", "1109", "1105", "1110", "1107", "1111"};

    @ViewInject(R.id.rb_jyc_daka)
    private RadioButton rbXlDk;
    @ViewInject(R.id.rb_jyc_yizhan)
    private RadioButton rbXlYz;
    @ViewInject(R.id.rb_jyc_zyz)
    private RadioButton rbXlZyz;

    private Activity activity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to 1, the column 1102, when the argument is missing.
        position = getArguments().getInt("position", 1);

        activity = getActivity();

        // Argument 2 is mapped to index 4, the column 1110, which also turns on the tab bar in
        // initView.
        if (position == 2) {
            position = 4;
        }
        //利用线性布局进行布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lv_news.setLayoutManager(linearLayoutManager);
        lv_news.setLoadingListener(this);

        initView();
    }

    private void initView() {
        if (position == 4) {
            sg_jyc_tabs.setVisibility(View.VISIBLE);
            sg_jyc_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Reads the checked button's tag as the new coloumnIds index; a tag that isn't
                    // a whole number throws NumberFormatException.
                    position = Integer.valueOf(getView().findViewById(i).getTag() + "");
                    showLoadingDialog();
                    // A new column starts again at page 1, so the reply replaces the rows shown.
                    page = 1;
                    doRequest();
                }
            });

            // Checking a button here fires the listener above, so the first tab request uses the
            // button picked by the activity's rbSelectPos. A value of 1 checks rbXlZyz, 2 checks
            // rbXlYz, and anything else checks rbXlDk.
            if (activity instanceof JycCommonTabActivity) {
                JycCommonTabActivity jycCommonTabActivity = (JycCommonTabActivity) activity;
                if (1 == jycCommonTabActivity.rbSelectPos) {
                    rbXlZyz.setChecked(true);
                } else if (2 == jycCommonTabActivity.rbSelectPos) {
                    rbXlYz.setChecked(true);
                } else {
                    rbXlDk.setChecked(true);
                }
            }
        } else {
            sg_jyc_tabs.setVisibility(View.GONE);
        }
    }

    /**
     * Factory that stores the position in the arguments read back by onViewCreated.
     */
    public static Fragment getInstance(int position) {
        JycXlFragment jycXlFragment = new JycXlFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        jycXlFragment.setArguments(bundle);
        return jycXlFragment;
    }


    @Override
    public void fetchData() {
        showLoadingDialog();
        doRequest();
    }


    /**
     * Returns the rows of the list array. For bad JSON or a return_code other than SUCCESS_ID it
     * returns an empty list, with no message to the user.
     */
    public List<Information> analysisData(String data, boolean isCache) {
        List<Information> informations = new ArrayList<>();
        try {
            JSONObject resultJson = new JSONObject(data);
            int returnCode = resultJson.getInt("return_code");
            if (returnCode == WebUtils.SUCCESS_ID) {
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

    public void doRequest() {
        // Emptied per request so onError can tell whether this page produced any rows.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", coloumnIds[position]);
        params.addQueryStringParameter("column_code", "11");
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                // Page 1 replaces the shown rows; later pages append.
                if (page == 1) {
                    informations.clear();
                }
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
                    // Drops this page's cached rows (matched with equals) before the network rows
                    // go in, so a page is not shown twice.
                    informations.removeAll(cacheInformations);
                    cacheInformations.clear();
                    cacheInformations.addAll(analysisData(result, true));
                    informations.addAll(cacheInformations);
                    notifyAdapter();
                }
                // Exactly 10 rows keeps load-more on; any other count, e.g. 3, marks the last
                // page. A null network result leaves the decision to the cached row count.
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
                // Undoes the increment from onLoadMore when the failed page had no cached rows, so
                // the same page is asked for again.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page -= 1;
                }
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常");
            }
        });
    }

    public void notifyAdapter() {
        if (jycListAdapter == null) {
            jycListAdapter = new JycListAdapter(informations);
            // The item view's tag holds its Information. The title turns grey and setClickStatus
            // records the id, so the row reads as visited.
            jycListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Information information = (Information) view.getTag();
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    tvTitle.setTextColor(Color.parseColor("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    String s = "";
                    // The first cover, if there is one, is passed to NewsActivity; otherwise an
                    // empty string is passed.
                    if (information.getCovers().size() > 0) {
                        s = information.getCovers().get(0);
                    }
                    Intent mIntent = NewsActivity.getIntent(getActivity(), information.getDetailUrl(), information.getId(), 0, s, information.getTitle());
                    mContext.startActivity(mIntent);
                }
            });
            lv_news.setAdapter(jycListAdapter);
        } else {
            jycListAdapter.setNewData(informations);
        }
        // The empty view is set only for a first page with no rows.
        if (page == 1 && informations.size() == 0) {
            setEmpty(jycListAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current column and restarts at page 1.
        page = 1;
        doRequest();
    }

    @Override
    public void onLoadMore() {
        page += 1;
        doRequest();
    }
}
