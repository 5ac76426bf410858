/*
 * Lists the user's own message-board questions. onCreate prepares an empty list, turns off
 * pull-refresh and load-more, and records itself in a static field; onResume calls initData, so
 * the list is fetched again each time the screen comes to the front, such as after returning from
 * the details screen. initData sends an uncached GET for page 1, parses result.list into
 * MyQuestionModel items and passes them to the adapter through notifyAdapter. Tapping a row opens
 * MyQuestionDetailsActivity, which can finish this screen through getInstance.
 */
package com.sh.labor.book.activity.lyb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.my.MyQuestionModel;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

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

@ContentView(R.layout.activity_yjt_my_question)
public class LybMyQuestionActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id._tv_title)
    private TextView title;
    @ViewInject(R.id.xrecycler_list)
    private XRecyclerView xRecyclerView;

    private YjtMyQuestionAdapter listAdapter;
    private List<MyQuestionModel> list =null;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once this screen is
     * destroyed.
     */
    private  static  LybMyQuestionActivity myQuestionInstance=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("我的问题");
        list =new ArrayList<>();
        myQuestionInstance=this;
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);
        // With both gestures disabled, onRefresh and onLoadMore stay empty and reloading happens
        // only through onResume.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initData() {
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MessageBoardApi/QueryMyQuestionList"));
        params.addQueryStringParameter("pageindex", "1");
        // Only page 1 is ever requested; no further pages are loaded.
        params.addQueryStringParameter("pagesize", "0");
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    Log.i("info",result);
                    JSONObject object=new JSONObject(result);

                    // getInt, getJSONObject and getJSONArray throw when return_code, result or
                    // list is missing; the catch only prints the trace, so the user gets no
                    // message and the old rows remain.
                    if (WebUtils.SUCCESS_ID == object.getInt("return_code")) {
                        JSONObject dataObj=object.getJSONObject("result");
                        JSONArray array=dataObj.getJSONArray("list");
                        // The list is cleared only when the array has items; an empty array keeps
                        // the rows from the previous load, so the list is empty only if nothing
                        // was ever loaded.
                        if(array !=null && array.length()>0){
                            list.clear();
                            for(int i=0;i<array.length();i++){
                                JSONObject obj=array.optJSONObject(i);
                                // optJSONObject gives null for entries that are not objects, and
                                // those are skipped.
                                if(obj !=null){
                                    list.add(MyQuestionModel.getQuestion(obj));
                                }
                            }
                        }
                        notifyAdapter();
                    }else {
                        showToast(object.getString("return_msg"),Toast.LENGTH_LONG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                // The existing rows are left as they were; only a toast reports the failure.
                showToast("网络异常",Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * The adapter is created and attached on the first successful load and reused afterwards
     * through setNewData, which receives the same list instance each time.
     */
    private void notifyAdapter() {
        if (listAdapter == null) {
            listAdapter = new YjtMyQuestionAdapter(R.layout.my_question_item, list);
            xRecyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.setNewData(list);
        }
        // The empty view is applied only when page is 1 and the list has no items.
        if (page == 1 && list.size() == 0) {
            setEmpty(listAdapter);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Event(value = {R.id._iv_back})
    private void onMyClick(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    /**
     * Lets MyQuestionDetailsActivity finish this screen; null before any onCreate or after
     * onDestroy.
     */
    public  static LybMyQuestionActivity getInstance(){
        return  myQuestionInstance !=null?myQuestionInstance:null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myQuestionInstance=null;

    }

    class YjtMyQuestionAdapter extends BaseQuickAdapter<MyQuestionModel, BaseViewHolder> {
        public YjtMyQuestionAdapter(int layoutResId, List<MyQuestionModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyQuestionModel item) {
            helper.setText(R.id.tv_type_name,item.getTitle());
            helper.setText(R.id.tv_data,item.getDate());
            helper.setText(R.id.tv_content,item.getContent());
            // The row carries its item as a tag, and the click listener reads the bound item back
            // from the view.
            helper.getView(R.id.rl).setTag(item);
            if(item.getTure())
                helper.setImageResource(R.id.iv_replay,R.mipmap.lyb_answered);
            else
                helper.setImageResource(R.id.iv_replay,R.mipmap.lyb_unanswered);
            helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyQuestionModel item=(MyQuestionModel)view.getTag() ;
                    Intent mIntent = new Intent(mContext, MyQuestionDetailsActivity.class);
                    // The details screen reads this back with getSerializableExtra; isShow true
                    // makes its submit button visible.
                    mIntent.putExtra("questionModel",item);
                    mIntent.putExtra("isShow",true);
                    mContext.startActivity(mIntent);
                }
            });
        }
    }

}
