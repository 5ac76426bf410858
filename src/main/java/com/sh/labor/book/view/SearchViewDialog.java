/*
 * A full-screen search dialog that shows server-supplied hot tags in a flow layout and a history
 * of past searches. The history is kept as one comma-joined string in ACache, under the key passed
 * to the constructor. Construction runs init, which starts the tag request, loads the history into
 * list and wires the views; tags arrive later through the request callbacks, which fill strs and
 * rebuild the tag adapter. Submitting from the keyboard moves the term to the front of the
 * history, writes it back to the cache and opens SearchListActivity. Typing filters the shown
 * history by substring through SearchTvChangeWatcher, while list stays the full history.
 */
package com.sh.labor.book.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.SearchListActivity;
import com.sh.labor.book.adapter.HistoryListAdapter;
import com.sh.labor.book.utils.ACache;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SearchViewDialog extends Dialog implements TextView.OnEditorActionListener {
    /**
     * Titles of the hot tags, indexed the same as the flow layout's positions; null until a tag
     * response has been parsed.
     */
    private String[] strs = null;
    private TagFlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    private TagAdapter<String> mAdapter;
    private EditText et;
    /**
     * Full search history, newest first after a search; the cache string is rebuilt from it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Scratch list of history entries containing the current input, rebuilt on each text change.
     */
    List<String> textHave = new ArrayList<>();
    private HistoryListAdapter listAdapter;
    private ACache aCache;
    private XRecyclerView xRecyclerView;
    private View footView;
    private TextView tv_qx;
    private Context context;
    /**
     * ACache key under which the history string is stored.
     */
    private String acaheName;
    private ImageView iv_del;

    /**
     * The key is stored before init() because initFlow reads the history under it.
     */
    private SearchViewDialog(Context context, int culrueStyle, String name) {
        super(context, culrueStyle);
        this.context = context;
        this.acaheName = name;
        init();
    }

    /**
     * Uses the dialog style main_publishdialog_style; the history key is set again after the
     * chained constructor, to the same value.
     */
    public SearchViewDialog(Context context, String name) {
        this(context, R.style.main_publishdialog_style, name);
        this.acaheName = name;
    }

    private void init() {
        setContentView(R.layout.search_dialog);
        initFlow();
    }
    private void initFlow(){
        // The tag request is started before the views are looked up; its results reach the flow
        // layout only through the callbacks in getList.
        getList();
        mInflater = LayoutInflater.from(context);
         footView = mInflater.inflate(R.layout.history_botton_item, null);
        aCache = CommonUtils.getAcache();

        // History is loaded only when a non-empty string is stored; split drops the trailing empty
        // piece, so "a,b," yields two entries.
        if (!"".equals(aCache.getAsString(acaheName)) && aCache.getAsString(acaheName)!=null){
            String[] historys = aCache.getAsString(acaheName).split(",");
            for (int i = 0; i < historys.length; i++) {
                list.add(historys[i]);
            }
        }

        mFlowLayout = findViewById(R.id.id_flowlayout);
        et = findViewById(R.id.et);
        et.setOnEditorActionListener(this);
        tv_qx = findViewById(R.id.tv_qx);
        //删除输入框文字
        iv_del=findViewById(R.id.iv_del);

        listAdapter = new HistoryListAdapter(R.layout.search_history_xcycle_item, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        xRecyclerView = findViewById(R.id.recycler_list);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(listAdapter);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        TextView tv_clear = footView.findViewById(R.id.history_clear);
        // Clearing deletes the cache key and empties list in place, so the next search starts a
        // fresh history.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aCache.remove(acaheName);
                list.clear();
                listAdapter.setNewData(list);
                listAdapter.notifyDataSetChanged();
            }
        });
        // The clear footer is shown only when there is history to clear.
        if (list.size() != 0) {
            listAdapter.addFooterView(footView);
        } else {
            listAdapter.removeAllFooterView();
        }
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes strs, so the tag text shown at that position is the query
                // opened.
                context.startActivity(SearchListActivity.jumpActivity(context,strs[position]));
                return true;
            }
        });
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        et.addTextChangedListener(new SearchTvChangeWatcher());


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog window fills the screen in both directions.
        layoutParams.height =  WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
    @Override
    public void show() {
        super.show();
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard's search action is handled; returning false for other actions lets the
        // default handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 先隐藏键盘
            if(!"".equals(v.getText().toString().trim())){
                ((InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(getCurrentFocus().
                                getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // With existing history, any equal entry is removed and the term put first, e.g.
                // [x, y] searching y gives [y, x]. With empty history nothing is added here; the
                // else branch below writes the term straight to the cache instead.
                if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(et.getText().toString())) {
                                list.remove(i);
                                break;
                            }
                        }
                        list.add(0, et.getText().toString());
                }
                //将list集合转成字符串
                if(list.size()>0){
                    // Each entry is followed by a comma, so [y, x] is stored as "y,x,".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        sb.append(list.get(i) + ",");
                    }
                    aCache.put(acaheName, sb.toString());
                }else{
                    aCache.put(acaheName,et.getText().toString().trim()+",");
                }

                // list is rebuilt from the stored string, which is how the first search of an
                // empty history gets into list.
                if (!"".equals(aCache.getAsString(acaheName)) && aCache.getAsString(acaheName)!=null){
                    if (list.size() != 0) {
                        list.clear();
                    }
                    String[] historys = aCache.getAsString(acaheName).split(",");
                    for (int i = 0; i < historys.length; i++) {
                        list.add(historys[i]);
                    }
                }
                //跳转到搜索页面
                context.startActivity(SearchListActivity.jumpActivity(context,v.getText().toString().trim()));
                return true;
            }else{
                //点击了软键盘的搜索按钮
                Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                return true;
            }

        } else {
            return false;
        }
    }

    /**
     * Hot tags come from GetHomeSeachTagList; cached and network replies both end in resoleData.
     */
    private void getList() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/HomeApi/GetHomeSeachTagList"));
        WebUtils.doGetNoCache(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached replies are parsed without checking return_code.
                try {
                    JSONObject object = new JSONObject(result);
                    resoleData(object.optJSONObject("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                if (null != result ){
                    try {
                        JSONObject object = new JSONObject(result);
                        // A network reply is used only when return_code equals WebUtils.SUCCESS_ID
                        // and a result object is present; on a code mismatch the server's
                        // return_msg is toasted.
                        if (WebUtils.SUCCESS_ID == object.optInt("return_code")) {
                            if (object.optJSONObject("result") != null) {
                                // Drops the previous tags before a valid response is parsed.
                                strs=null;
                                resoleData(object.optJSONObject("result"));
                            }
                        } else {
                            Toast.makeText(context, object.optString("return_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request logs the message and shows the generic network error; the tags
                // stay as they were.
                CommonUtils.printLog(ex.getMessage());
                Toast.makeText(context, CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void resoleData(JSONObject result) {
        // Each tag object contributes its title field, in array order; when tag_list is absent,
        // strs keeps its current value.
        JSONArray tag_list = result.optJSONArray("tag_list");
        if (tag_list != null) {
            strs = new String[tag_list.length()];
            for (int i = 0; i < tag_list.length(); i++) {
                JSONObject object = tag_list.optJSONObject(i);
                strs[i] = object.optString("title");
            }
        }
        // A new adapter is set on every call, so the flow layout redraws from the latest strs.
        mFlowLayout.setAdapter(mAdapter = new TagAdapter<String>(strs) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a TextView inflated from flow_layout_item without attaching it to
                // the layout.
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_layout_item,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }
    //搜索框输入时变化
    class SearchTvChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 过滤出包含输入内容的历史记录
            textHave.clear();
             // The clear footer is dropped while typing and re-added below only when matches exist
             // or the input is empty.
             if(list.size()!=0){
                listAdapter.removeAllFooterView();
            }
            // Matching is a case-sensitive substring test on the untrimmed input, e.g. history
            // [apple, pear] and input ea give [pear].
            if (!"".equals(et.getText().toString())) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).contains(et.getText().toString())) {
                        textHave.add(list.get(i));
                    }
                }
            }

            if (textHave.size() != 0) {
                // The null checks cover an adapter not yet created; otherwise setNewData replaces
                // the shown rows with the matches, or with an empty list when none match.
                if (listAdapter == null) {
                    listAdapter = new HistoryListAdapter(R.layout.search_history_xcycle_item, textHave);
                    xRecyclerView.setAdapter(listAdapter);
                    listAdapter.addFooterView(footView);
                } else {
                    listAdapter.setNewData(textHave);
                    listAdapter.notifyDataSetChanged();
                    listAdapter.addFooterView(footView);
                }
            } else {
                if (listAdapter == null) {
                    listAdapter = new HistoryListAdapter(R.layout.search_history_xcycle_item, textHave);
                    xRecyclerView.setAdapter(listAdapter);
                } else {
                    listAdapter.setNewData(textHave);
                    listAdapter.notifyDataSetChanged();
                }
            }

            // Empty input restores the full history instead of the empty match list.
            if ("".equals(et.getText().toString())) {
                if(list.size()!=0){
                    listAdapter.addFooterView(footView);
                }
                if (listAdapter == null) {
                    listAdapter = new HistoryListAdapter(R.layout.search_history_xcycle_item, list);
                    xRecyclerView.setAdapter(listAdapter);
                } else {
                    listAdapter.setNewData(list);
                    listAdapter.notifyDataSetChanged();
                }
            }
            // The delete icon shows only for non-blank input; tapping it sets empty text, which
            // runs this watcher again and brings back the full history.
            if("".equals(et.getText().toString().trim())){
                iv_del.setVisibility(View.GONE);
            }else{
                iv_del.setVisibility(View.VISIBLE);
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et.setText("");
                    }
                });
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
