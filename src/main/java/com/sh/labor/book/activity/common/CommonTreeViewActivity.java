/*
 * Shows a two-level picker of unions and returns the chosen lower-level entry to the caller.
 * getList fills infos with the top-level list. Picking a top-level row calls getNextList with that
 * row's key, and resoleDData fills cyInfos with the children. The two text fields filter whichever
 * list is showing, and the single shared adapter is swapped between infos, cyInfos and their
 * filtered copies. The type flag records which of those lists the rows currently come from, so a
 * click position is read from the matching list. The confirm button returns et_cy's text and tag
 * with result code 100.
 */
package com.sh.labor.book.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.CommonGhAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.CommonGhInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_tree_view)
public class CommonTreeViewActivity extends BaseActivity {

    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.recycler_list)
    private RecyclerView recycler_list;


    @ViewInject(R.id.et_cy)
    EditText et_cy;

    @ViewInject(R.id.et_qy)
    EditText et_qy;

    /**
     * Top-level entries, cleared and refilled in place by resoleData on every response.
     */
    private List<CommonGhInfo> infos = new ArrayList<>();


    /**
     * Child entries of the last picked top-level row, filled by resoleDData.
     */
    private List<CommonGhInfo> cyInfos = new ArrayList<>();

    /**
     * One adapter serves both levels; whichever response arrives first creates it, and later ones
     * only swap its data.
     */
    CommonGhAdapter adapter;

    /**
     * Subset of infos whose val contains the et_qy text, rebuilt on every edit of et_qy.
     */
    List<CommonGhInfo> selectedinfos = new ArrayList<>();

    /**
     * Subset of cyInfos whose val contains the et_cy text, rebuilt on every edit of et_cy.
     */
    List<CommonGhInfo> selectedCyInfos = new ArrayList<>();
    //判断条件是否为区域(产业)
    boolean type = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    @Override
    public void initData() {
        _tv_title.setText("区局(产业)工会下属工会");
        getList();
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确定");
        tv_right.setTextColor(Color.parseColor("#ffffff"));
        et_qy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-runs a plain substring match over all of infos and resets type, so
                // later clicks index the top-level lists.
                selectedinfos.clear();
                type = false;
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).getVal().contains(et_qy.getText().toString())) {
                        selectedinfos.add(infos.get(i));
                    }
                }
                // When nothing matches, the adapter keeps its previous rows rather than showing an
                // empty list; typing text that matches no val leaves the last shown list on
                // screen.
                if (selectedinfos.size() != 0) {
                    adapter.setNewData(selectedinfos);
                }
                // Clearing et_qy also clears et_cy, which fires et_cy's watcher and sets type to
                // true. The two lines after it run later, so the full infos list is shown again
                // and type ends up false.
                if ("".equals(et_qy.getText().toString())) {
                    et_cy.setText("");//清空产业工会
                    adapter.setNewData(infos);
                    type = false;
                }
            }
        });
        et_cy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change to et_cy switches to child mode, including the setText calls made
                // by the click handler below.
                type = true;
                selectedCyInfos.clear();
                for (int i = 0; i < cyInfos.size(); i++) {
                    if (cyInfos.get(i).getVal().contains(et_cy.getText().toString())) {
                        selectedCyInfos.add(cyInfos.get(i));
                    }
                }
                // As with the top level, no match leaves the previous rows displayed.
                if (selectedCyInfos.size() != 0) {
                    adapter.setNewData(selectedCyInfos);
                }
            }
        });
        recycler_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picks the list the adapter was given. An empty field means the unfiltered list
                // is showing; otherwise the filtered copy is showing.
                if (type) {
                    if ("".equals(et_cy.getText().toString())) {
                        // Setting the text re-runs et_cy's watcher, which narrows the rows to
                        // entries containing the chosen val.
                        et_cy.setText(cyInfos.get(position).getVal());
                        // The tag carries the entry's key, which the confirm button checks and
                        // returns.
                        et_cy.setTag(cyInfos.get(position).getKey());
                    } else if (!selectedCyInfos.isEmpty()) {
                        et_cy.setText(selectedCyInfos.get(position).getVal());
                        et_cy.setTag(selectedCyInfos.get(position).getKey());
                    }
                } else {
                    if ("".equals(et_qy.getText().toString())) {
                        et_qy.setText(infos.get(position).getVal());
                        // et_qy.setText fires its watcher first, setting type false. The child
                        // request then sets type true in resoleDData when its response arrives.
                        getNextList(infos.get(position).getKey());
                    } else if (!selectedinfos.isEmpty()) {
                        et_qy.setText(selectedinfos.get(position).getVal());
                        getNextList(selectedinfos.get(position).getKey());
                    }
                }
            }
        });
    }

    /**
     * 区局(产业)工会列表
     */
    private void getList() {
        showLoadingDialog();
        // Same endpoint as getNextList; without a pid parameter it returns the top-level list.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/CommonApi/QueryUnionList"));
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached data is parsed the same way as network data, so the list can be drawn
                // before the network reply and then redrawn.
                dismissLoadingDialog();
                try {
                    resoleData(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        resoleData(new JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_LONG);
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    /**
     * Parses result.list into infos, then either builds the adapter around infos or hands infos
     * back to it.
     */
    private void resoleData(JSONObject jsonObject) {
        try {
            JSONArray list = jsonObject.optJSONObject("result").getJSONArray("list");
            infos.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                infos.add(CommonGhInfo.getGhInfo(object));
            }
            // A new layout manager is installed on every response, not only the first.
            recycler_list.setLayoutManager(new LinearLayoutManager(this));
            if (adapter == null) {
                adapter = new CommonGhAdapter(R.layout.gh_item, infos);
                recycler_list.setAdapter(adapter);
            } else {
                adapter.setNewData(infos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Event({R.id._iv_back, R.id.tv_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Confirming needs both text in et_cy and a non-empty tag. The tag is set only by
                // clicking a child row, so typed text alone is rejected.
                if ("".equals(et_cy.getText().toString()) || et_cy.getTag() == null || "".equals(et_cy.getTag().toString())) {
                    showToast("请选择区局(产业工会下属工会)!", Toast.LENGTH_SHORT);
                } else {
                    Intent data = new Intent();
                    data.putExtra("text", et_cy.getText().toString());
                    data.putExtra("tag", et_cy.getTag().toString());
                    // Code 100 with extras "text" (the entry's val) and "tag" (its key) is what
                    // the caller receives.
                    setResult(100, data);
                    finish();
                }
                break;
        }
    }

    /**
     * 区局下属工会
     */
    private void getNextList(String tv) {
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/CommonApi/QueryUnionList"));
        // The pid parameter asks the endpoint for the children of the picked top-level key.
        params.addBodyParameter("pid", tv);
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                try {
                    resoleDData(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        resoleDData(new JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_LONG);
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    private void resoleDData(JSONObject jsonObject) {
        // Set before parsing, so even a failed parse leaves clicks indexing the child lists.
        type = true;
        try {
            JSONArray list = jsonObject.optJSONObject("result").getJSONArray("list");
            // An empty list leaves cyInfos holding the previous selection's children, and those
            // are shown again below.
            if (list != null && list.length() > 0) {
                cyInfos.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.getJSONObject(i);
                    if (object != null) {
                        cyInfos.add(CommonGhInfo.getGhInfo(object));
                    }
                }
            }
            recycler_list.setLayoutManager(new LinearLayoutManager(this));
            if (adapter == null) {
                adapter = new CommonGhAdapter(R.layout.gh_item, cyInfos);
                recycler_list.setAdapter(adapter);
            } else {
                adapter.setNewData(cyInfos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
