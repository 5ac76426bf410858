/*
 * Lets a user pick interest tags grouped under categories and saves the changes to the server.
 * Each resume fetches the full tag tree and the user's current tags, rebuilds both id lists and
 * the views, and draws one row per category with a checkbox per sub-tag. Sub-tag and category
 * clicks keep myHobbiesColumnIds in step with what is checked, while selectHobbyList keeps the
 * server's starting set; saving sends the difference between the two. When opened with fromMain,
 * closing or saving marks is_first in the cache and goes to MainActivity, and saving without a
 * logged-in user first offers login.
 */
package com.sh.labor.book.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.my.MyHobby;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.FlowLayout;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_hobby)
public class SelectHobbyActivity extends BaseActivity {

    @ViewInject(R.id.ll_root)
    private LinearLayout ll_root;

    /**
     * One single-entry map per category, in server order: the key is the category tag and the
     * value is its sub-tags. Its position matches the row index in ll_root, which the click
     * handlers rely on.
     */
    private List<Map<MyHobby, List<MyHobby>>> items;
    /**
     * Ids checked on screen right now; starts equal to the user's saved tags and changes with
     * every click.
     */
    private List<String> myHobbiesColumnIds = new ArrayList<>();
    /**
     * Ids the server reported as the user's tags at the last load; clicks never change it, so it
     * is the baseline for working out what to add and what to delete.
     */
    private List<String> selectHobbyList = new ArrayList<>();
    /**
     * When true, leaving this screen goes on to MainActivity and records is_first instead of just
     * closing.
     */
    private boolean fromMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromMain = getIntent().getBooleanExtra("fromMain", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the login screen shows fresh tags; initData
        // clears the earlier lists and views only after a successful response.
        initData();
    }

    @Event({R.id.iv_close, R.id.tv_open})
    private void onClose(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // From the main flow: mark the first-run step as done and open MainActivity; this
                // activity is not finished here.
                if (fromMain) {
                    aCache.put("is_first", "1");
                    Intent mIntent = new Intent(this, MainActivity.class);
                    startActivity(mIntent);
                } else {
                    finish();
                }
                break;
            case R.id.tv_open:
                doSaveUserLabel();
                break;
        }
    }

    /**
     * Login is checked only on the fromMain path: a guest gets a dialog whose confirm opens login
     * and whose cancel marks is_first and goes to MainActivity without saving. A logged-in user,
     * or any user not from main, saves straight away.
     */
    public void doSaveUserLabel() {
        // 如果是主页跳来的
        if (fromMain) {
            if (SgsApplication.getsInstance().getUserInfo() == null) {
                CommonUtils.getConfirmDialog(this, "温馨提示", "个人兴趣需要注册或登陆,是否立即前往登陆或注册?", "确定", "取消",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent mIntent = new Intent(SelectHobbyActivity.this, LoginRegisterActivity.class);
                                startActivity(mIntent);
                            }
                        }, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                aCache.put("is_first", "1");
                                Intent mIntent = new Intent(SelectHobbyActivity.this, MainActivity.class);
                                startActivity(mIntent);
                            }
                        }).show();
            } else {
                doRequest();
            }
        } else {
            doRequest();
        }
    }

    private void doRequest() {
        String url = WebUtils.getRequestUrl("api2/InterestTagsApi/UpdateUserTags");
        RequestParams params = new RequestParams(url);
        // 如果标签没有被选过
        if (myHobbiesColumnIds.size() == 0 && selectHobbyList.size() == 0) {
            finish();
        } else {
            showLoadingDialog();
            StringBuilder newTagids = new StringBuilder();
            StringBuilder delTagids = new StringBuilder();

            // Added tags are checked now but missing from the baseline. Example: baseline 3,5 and
            // checked 5,7 give new_tagids "7," and del_tagids "3,"; every id, including the last,
            // is followed by a comma.
            for (String item : myHobbiesColumnIds) {
                if (!selectHobbyList.contains(item)) {
                    newTagids.append(item);
                    newTagids.append(",");
                }
            }

            // Deleted tags are in the baseline but no longer checked.
            for (String item : selectHobbyList) {
                if (!myHobbiesColumnIds.contains(item)) {
                    delTagids.append(item);
                    delTagids.append(",");
                }
            }
            params.addBodyParameter("new_tagids", newTagids.toString());
            params.addBodyParameter("del_tagids", delTagids.toString());
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        dismissLoadingDialog();
                        JSONObject object = new JSONObject(result);
                        // Only the success code closes the screen; otherwise the server's
                        // return_msg is shown and the user stays and can save again.
                        if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                            showToast("保存成功", 1);
                            // From the main flow, saving also marks is_first and opens
                            // MainActivity with a fade before closing.
                            if (fromMain) {
                                aCache.put("is_first", "1");
                                startActivity(new Intent(SelectHobbyActivity.this, MainActivity.class));
                                overridePendingTransition(R.anim.fade, R.anim.hold);
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            showToast(object.getString("return_msg"), 1);
                        }
                    } catch (JSONException e) {
                        // A malformed response leaves the screen open; the loading dialog was
                        // already dismissed above.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network failure keeps both id lists as they are, so the same save can be
                    // tried again.
                    dismissLoadingDialog();
                    showToast("网络异常", 1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 解析数据
     */
    public List<Map<MyHobby, List<MyHobby>>> analysisData(JSONArray list_tags) {
        // Replaces items on each call. Each category map is added to items before its fields are
        // read, so a JSONException stops parsing but keeps the categories parsed so far, and the
        // failing one stays with whatever fields and sub-tags had been filled in.
        items = new ArrayList<>();
        try {
            for (int i = 0; i < list_tags.length(); i++) {
                Map<MyHobby, List<MyHobby>> tagItem = new HashMap<>();
                List<MyHobby> tagItems = new ArrayList<>();
                MyHobby hobby = new MyHobby();
                tagItem.put(hobby, tagItems);
                items.add(tagItem);
                JSONObject object = list_tags.getJSONObject(i);
                int id = object.getInt("id");
                String title = object.getString("title");
                String templateName = object.getString("template_name");
                hobby.setColumnId(id + "");
                hobby.setColumnName(title);
                // template_name is later used as the drawable resource name for the category icon.
                hobby.setReseName(templateName);

                JSONArray sub_list = object.getJSONArray("sub_list");
                for (int k = 0; k < sub_list.length(); k++) {
                    MyHobby shobby = new MyHobby();
                    JSONObject subObject = sub_list.getJSONObject(k);
                    int sid = subObject.getInt("id");
                    String stitle = subObject.getString("title");
                    shobby.setColumnId(sid + "");
                    shobby.setColumnName(stitle);
                    tagItems.add(shobby);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void analysisUserTags(JSONArray userTags) {
        try {
            // Each saved id goes into both lists, so right after loading the checked set equals
            // the baseline and a save without clicks sends empty add and delete lists. The title
            // is read but not kept; any exception stops the loop with the ids added so far.
            for (int i = 0; i < userTags.length(); i++) {
                JSONObject object = userTags.getJSONObject(i);
                String id = object.getInt("id") + "";
                object.getString("title");
                selectHobbyList.add(id);
                myHobbiesColumnIds.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        showLoadingDialog();
        String url = WebUtils.getRequestUrl("api2/InterestTagsApi/QueryTags");
        RequestParams params = new RequestParams(url);
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("return_code") == WebUtils.SUCCESS_ID) {
                        JSONObject objectResult = jsonObject.getJSONObject("result");
                        // 重新加载前清空已有的标签和视图
                        selectHobbyList.clear();
                        myHobbiesColumnIds.clear();
                        ll_root.removeAllViews();
                        // Order matters: analysisData must fill items and analysisUserTags the id
                        // lists before initTags builds the views and sets the first check states
                        // from selectHobbyList.
                        analysisData(objectResult.getJSONArray("list_tags"));
                        analysisUserTags(objectResult.getJSONArray("user_tags"));
                        initTags();
                    } else {

                        // On a failure code the old lists and views stay in place, since clearing
                        // happens only on success.
                        showToast(jsonObject.getString("return_msg"), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常,", 1);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Builds one inflated row per category and adds rows to ll_root in items order, so row index
     * and items index match. The title bar carries that index as its tag for
     * LeftImageClickListener.
     */
    public void initTags() {
        int index = 0;
        for (Map<MyHobby, List<MyHobby>> sub : items) {
            MyHobby key = sub.keySet().iterator().next();

            View view = getLayoutInflater().inflate(R.layout.select_hobby_item, null);
            LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
            ll_title.setTag(index);
            ll_title.setOnClickListener(new LeftImageClickListener());
            CheckBox cb_icon = (CheckBox) view.findViewById(R.id.cb_icon);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            // getIdentifier returns 0 when no drawable has that name.
            int rid = getResources().getIdentifier(key.getReseName(), "drawable", getPackageName());
            cb_icon.setBackgroundResource(rid);
            tv_title.setText(key.getColumnName());
            FlowLayout fl_layout = (FlowLayout) view.findViewById(R.id.fl_layout);
            // Rows alternate white and light grey by index parity.
            if (index % 2 == 0) {
                view.setBackgroundColor(Color.WHITE);
            } else {
                view.setBackgroundColor(Color.parseColor("#fafafa"));
            }
            List<MyHobby> subLists = sub.get(key);
            ll_root.addView(view);
            for (final MyHobby subItem : subLists) {
                final CheckBox rb_name = new CheckBox(this);
                // The sub-tag style is picked by row number, zero-padded to two digits: index 0
                // uses hobby_01_selector, index 8 hobby_09_selector, index 9 hobby_10_selector.
                if (index < 9) {
                    rid = getResources().getIdentifier("hobby_0" + (index + 1) + "_selector", "drawable", getPackageName());
                } else {
                    rid = getResources().getIdentifier("hobby_" + (index + 1) + "_selector", "drawable", getPackageName());
                }
                rb_name.setTag(subItem);
                rb_name.setBackgroundResource(rid);
                // A drawable with no bitmap hides the standard check mark, leaving the selector
                // background to show the checked state.
                rb_name.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                rb_name.setText(subItem.getColumnName());
                rb_name.setTag(subItem);
                // The first check state comes from the server baseline. setChecked does not fire
                // the click listener, so myHobbiesColumnIds is not touched here; it already holds
                // the same ids.
                if (selectHobbyList.contains(subItem.getColumnId())) {
                    rb_name.setChecked(true);
                }
                rb_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox rb_name = (CheckBox) view;
                        MyHobby subItem = (MyHobby) view.getTag();
                        // The CheckBox has already toggled itself before onClick runs, so
                        // isChecked is the new state.
                        if (rb_name.isChecked()) {
                            myHobbiesColumnIds.add(subItem.getColumnId());
                        } else {
                            if (myHobbiesColumnIds.contains(subItem.getColumnId())) {
                                myHobbiesColumnIds.remove(subItem.getColumnId());
                            }
                        }
                        // Refreshes the row's category checkbox after each sub-tag change.
                        changeViewStauts(rb_name.getParent());
                    }
                });
                ColorStateList csl = getResources().getColorStateList(R.color.hobby_item_text_selector);
                rb_name.setTextColor(csl);
                fl_layout.addView(rb_name);
            }
            index++;
        }
    }

    /**
     * 子标签 状态改变
     */
    private void changeViewStauts(ViewParent view) {
        // Relies on the row layout: the sub-tag FlowLayout sits directly inside a RelativeLayout
        // that also holds cb_icon.
        FlowLayout fl = (FlowLayout) view;
        RelativeLayout rl = (RelativeLayout) view.getParent();
        CheckBox leftCb = (CheckBox) rl.findViewById(R.id.cb_icon);
        boolean flag = false;
        // flag ends true only if every sub-tag is checked; for example checked, checked, unchecked
        // gives false. A row with no sub-tags leaves it false.
        for (int i = 0; i < fl.getChildCount(); i++) {
            CheckBox item = (CheckBox) fl.getChildAt(i);
            if (i == 0) {
                flag = item.isChecked();
            } else {
                flag = flag & item.isChecked();
            }
        }
        leftCb.setChecked(flag);
    }

    /**
     * 全选 或 反选
     */
    public void changeState(int position, boolean state) {
        // position is the row index; it matches items because rows are added to ll_root in items
        // order after ll_root is cleared.
        FlowLayout fl_layout = (FlowLayout) ll_root.getChildAt(position).findViewById(R.id.fl_layout);
        for (int i = 0; i < fl_layout.getChildCount(); i++) {
            CheckBox cb_name = (CheckBox) fl_layout.getChildAt(i);
            // setChecked does not run the sub-tag click listener, so the id list is updated here,
            // with contains checks so an id is not added twice.
            cb_name.setChecked(state);
            MyHobby subItem = (MyHobby) cb_name.getTag();
            if (cb_name.isChecked()) {
                if (!myHobbiesColumnIds.contains(subItem.getColumnId())) {
                    myHobbiesColumnIds.add(subItem.getColumnId());
                }
            } else {
                if (myHobbiesColumnIds.contains(subItem.getColumnId())) {
                    myHobbiesColumnIds.remove(subItem.getColumnId());
                }
            }
        }
    }


    /**
     * 全选 或 反选
     */
    class LeftImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag is the row index set in initTags, read back through its string form.
            int index = Integer.valueOf(view.getTag() + "");
            CheckBox checkBox = (CheckBox) ll_root.getChildAt(index).findViewById(R.id.cb_icon);
            Map<MyHobby, List<MyHobby>> hobbyMap = items.get(index);
            // Toggles the category checkbox, stores the new state on the category tag, then pushes
            // it to every sub-tag in that row; for example, a row with the icon off becomes fully
            // checked after one click.
            checkBox.setChecked(!checkBox.isChecked());
            MyHobby hobby = hobbyMap.keySet().iterator().next();
            hobby.setChecked(checkBox.isChecked());
            changeState(index, hobby.isChecked());
        }
    }

}
