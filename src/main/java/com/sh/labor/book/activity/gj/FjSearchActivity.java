/*
 * Search screen that lists past keywords from a local database and hot-search tags from a server,
 * and opens FjActivity with the keyword the user picks. onCreate shows a loading dialog and sets
 * up the views and the database handle in initView. onResume then calls initData, which requests
 * the hot list and reloads the history each time the screen returns. Every route into a search
 * goes through jumpToSearch: history rows, tags and the keyboard search key. For tags and typed
 * keywords it first rewrites the keyword's history row, so the list shown on return includes it.
 */
package com.sh.labor.book.activity.gj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.FjSearchListAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.home.SearchItemModel;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 附近
 */
@ContentView(R.layout.activity_fj_search)
public class FjSearchActivity extends BaseActivity implements Inputtips.InputtipsListener {

    @ViewInject(R.id.fj_search_cancel)
    private LinearLayout cancelLayout;
    @ViewInject(R.id.fj_search_et)
    private EditText fj_search_et;
    @ViewInject(R.id.fj_search_bottom_clear)
    private TextView fj_search_bottom_clear;
    @ViewInject(R.id.fj_recycler_list)
    private RecyclerView recyclerList;
    @ViewInject(R.id.fj_search_flow_layout)
    private TagFlowLayout tagFlowLayout;

    /**
     * Same list object the adapter displays; the row click handler indexes into it by position, so
     * it must always be replaced together with the adapter data.
     */
    private List<SearchItemModel> itemList;
    private DbManager db;
    private FjSearchListAdapter adapter;
    private String[] mDatas = new String[]{"援助中心", "法律援助", "工会设施",
            "团购商户", "爱心妈咪小屋", "众创空间"};
    /**
     * Rebuilt from scratch on every parsed hot-list response; the tag adapter built in
     * notifyTagAdapter takes whatever list this field holds at that moment.
     */
    private List<SearchItemModel> hotSearchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissed by whichever of the three getHotList callbacks runs.
        showLoadingDialog();
        // Must run before onResume, because initHistorySearch reads db, which is only assigned
        // here.
        initView();
    }

    @Override
    public void initData() {
        getHotList();
        initHistorySearch(); //显示历史搜索

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so keywords saved just before FjActivity was opened
        // appear in the history.
        initData();
    }

    /**
     * 显示历史记录
     */
    public void initHistorySearch() {
        itemList = new ArrayList<>();
        try {
            Selector.OrderBy order = new Selector.OrderBy("id", true);
            // Sorted by id descending; each save adds a new row, so the latest search is listed
            // first.
            itemList = db.selector(SearchItemModel.class).orderBy("id", true).findAll();
            // findAll can yield null or an empty list. In both cases the clear button is hidden
            // and the list is emptied.
            if (itemList != null && itemList.size() > 0) {
                fj_search_bottom_clear.setVisibility(View.VISIBLE);
                // The first non-empty load creates the adapter; later loads only swap its data so
                // the RecyclerView keeps one adapter.
                if (adapter == null) {
                    adapter = new FjSearchListAdapter(R.layout.fj_search_item_layout, itemList);
                    recyclerList.setAdapter(adapter);
                } else {
                    adapter.setNewData(itemList);
                }
            } else {
                // A fresh empty list means the click handler and the adapter never work with a
                // null list.
                itemList = new ArrayList<>();
                // The adapter is still null if the history has never been non-empty, so there is
                // nothing to clear.
                if (adapter != null) {
                    adapter.setNewData(itemList);
                }
                fj_search_bottom_clear.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void getHotList() {
        // Cached and network responses both feed initHotSearchList; a request error only shows a
        // toast and leaves the old tags.
        String url = WebUtils.getRequestUrl("api2/TabMapApi/QueryMapHotSarach");
        RequestParams params = new RequestParams(url);
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    initHotSearchList(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                // Only the network response is null-checked; a parse failure in either path is
                // printed and the tags stay as they were.
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        initHotSearchList(object);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常", Toast.LENGTH_LONG);
            }
        });
    }

    public void initHotSearchList(JSONObject object) throws JSONException {
        // Reset first so a second response does not append duplicate tags to the first.
        hotSearchList = new ArrayList<>();
        // Missing keys raise JSONException, which the calling callback catches; a code other than
        // WebUtils.SUCCESS_ID shows the server's return_msg instead of tags.
        int returnCode = object.getInt("return_code");
        if (returnCode == WebUtils.SUCCESS_ID) {
            JSONObject temp = object.getJSONObject("result");
            JSONArray array = temp.getJSONArray("type_list");
            for (int i = 0; i < array.length(); i++) {
                SearchItemModel item = new SearchItemModel();
                JSONObject tempObject = array.getJSONObject(i);
                item.setTitle(tempObject.getString("type_name"));
                item.setTagType(tempObject.getInt("type_id"));
                hotSearchList.add(item);
            }
            notifyTagAdapter();
        } else {
            String returnMag = object.getString("return_msg");
            showToast(returnMag, Toast.LENGTH_LONG);
        }
    }

    /**
     * 点击tag标签跳转
     */
    private void notifyTagAdapter() {
        // Each tag view stores its model as the view tag, and the click reads it back, so
        // type_name becomes the saved keyword and type_id becomes the tag type.
        TagAdapter<SearchItemModel> tagAdapter = new TagAdapter<SearchItemModel>(hotSearchList) {
            @Override
            public View getView(FlowLayout parent, int position, SearchItemModel model) {
                TextView tv = (TextView) LayoutInflater.from(FjSearchActivity.this).inflate(R.layout.flow_layout_item_search, tagFlowLayout, false);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchItemModel item = (SearchItemModel) v.getTag();
                        jumpToSearch(item.getTitle(), item.getTagType(), true);
                    }
                });
                tv.setText(model.getTitle());
                tv.setTag(model);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
    }

    private void initView() {
        db = SgsApplication.getsInstance().getDbManager();
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        // History clicks pass isSave false, so picking an old keyword does not rewrite its row.
        recyclerList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                jumpToSearch(itemList.get(position).getTitle(), itemList.get(position).getTagType(), false);
            }
        });

        fj_search_et.addTextChangedListener(mWatcher);
        fj_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A typed keyword is always sent with tag type 0 and saved; returning true
                    // consumes the search action, while any other action falls through to the
                    // default handling.
                    jumpToSearch(fj_search_et.getText().toString(), 0, true);
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * 跳转链接
     */
    public void jumpToSearch(String keyWord, int tagType, boolean isSave) {
        if (isSave) {
            try {
                // Deleting any row with the same title before saving keeps titles unique and moves
                // a repeated keyword to the top; with history [b, a], searching a again yields [a,
                // b].
                db.delete(SearchItemModel.class, WhereBuilder.b("title", "=", keyWord));
                db.save(new SearchItemModel(keyWord, ""));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(this, FjActivity.class);
        intent.putExtra("keyword", keyWord);
        // The keyword and tag type reach FjActivity under the extras "keyword" and "tagtype".
        intent.putExtra("tagtype", tagType);
        startActivity(intent);
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
    }

    @Event({R.id._iv_back, R.id.fj_search_cancel, R.id.fj_search_bottom_clear})
    private void click(View v) {
        switch (v.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.fj_search_cancel:
                // Setting empty text also fires mWatcher, which hides the same layout.
                fj_search_et.setText("");
                cancelLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.fj_search_bottom_clear:
                try {
                    // Removes every saved keyword; initHistorySearch then finds nothing and
                    // empties the adapter through its else branch.
                    db.delete(SearchItemModel.class);
                    fj_search_bottom_clear.setVisibility(View.GONE);
                    initHistorySearch();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Toggles the cancel button: visible while the sequence seen in beforeTextChanged is
     * non-empty, invisible otherwise.
     */
    TextWatcher mWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(temp)) {
                cancelLayout.setVisibility(View.VISIBLE);
            } else {
                cancelLayout.setVisibility(View.INVISIBLE);
            }

        }
    };
}
