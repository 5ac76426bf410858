/*
 * Lists the user's submissions of one kind, chosen by the "model" extra ("3" or "4"), fetched by a
 * POST and shown in a pull-to-refresh list. onCreate reads the model, builds the progress dialog
 * and requests the list. The success callback renders the "result" data through refreshView, or,
 * on return code I0005 while isBack is false, opens LianXiNoQuestion for a result. Returning with
 * result code 1 requests the list again and sets isBack, after which an I0005 answer no longer
 * reopens that screen. Tapping a row opens the detail screen with the row's code, the model and a
 * title.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.YzfwAskInfoAdapter;
import com.sh.labor.book.model.AskInfo;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LianXiNoDlQuestionActivity extends BookBaseActivity implements View.OnClickListener,XListView.IXListViewListener {

    private ImageView headBack;
    private ImageView headRight;
    private TextView headTitle;
    private Context mContext;
    private List<AskInfo> infoList;
    private String list;
    public ProgressHUD mProgressHub = null;
    private XListView listView;
    private YzfwAskInfoAdapter adapter;
    private Handler mHandler = new Handler();
    private String model;
    /**
     * Guards the I0005 redirect; it is false on creation and set true only in onActivityResult
     * when result code 1 arrives.
     */
    private boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzfw_my_question);
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle; a missing "model" key leaves model null, which matches neither "3" nor "4".
        model = intent.getExtras().getString("model");
        mContext = this;

        mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
        isBack = false;
        initView();
        getNetWorkData();
    }

    private void initView() {
        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        // Only models "3" and "4" set a title; any other value keeps whatever the layout provides.
        if("3".equals(model)){
            headTitle.setText("我的谏言");
        }else if("4".equals(model)){
            headTitle.setText("我的咨询");
        }

        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        headRight.setImageResource(R.drawable.jian_li_new);
        headRight.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.listview);
        // Load-more is turned off, so the whole list comes from one request and only pull-down
        // refresh triggers another.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    private void initCache() {
        if("".equals(list)){
            getNetWorkData();
        }else{
            try {
                refreshView(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void getNetWorkData() {
        mProgressHub.show();

        RequestParams params = new RequestParams();
        // The user id and push id are sent only when present; type is "03" for model "3" and "04"
        // for model "4", and is left out for any other model.
        if(App.app.getMemberInfo() != null){
            params.addBodyParameter("uid",App.app.getUid());//用户编号
        }
        if(App.app.getRegId() != null){
            params.addBodyParameter("did",App.app.getRegId());//推送id
        }
        params.addBodyParameter("vid",App.app.getVersionName()); //版本号
        if("3".equals(model)){
            params.addBodyParameter("type", "03");
        }else if("4".equals(model)){
            params.addBodyParameter("type", "04");
        }
        WebUtils.sendPostMethodRequest("http://union.example/apiv2/api/Ask/QueryList", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // The dialog and both list indicators are cleared before parsing, so they
                        // stop even when the body is not valid JSON.
                        mProgressHub.dismiss();
                        onLoad();
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response.result);
                            Object opt;
                            // getString throws when return_code is absent; the catch below then
                            // prints it and leaves the list unchanged.
                            if ("I0001".equals(obj.getString("return_code"))) {
                                opt = obj.opt("result");
                                refreshView(opt.toString());
                            }else if("I0005".equals(obj.optString("return_code")) && !isBack){
                                Intent intent = new Intent(mContext,LianXiNoQuestion.class);
                                intent.putExtra("model",model);
                                startActivityForResult(intent, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        mProgressHub.dismiss();
                        onLoad();
                        showToast("网络异常，请重试！", 0);
                    }

                });
    }

    private void refreshView(String jsonData) throws JSONException {
        // Null or empty data, or a parse that yields no items, returns before the adapter is
        // replaced, so the list keeps its previous rows.
        if (jsonData == null || TextUtils.isEmpty(jsonData)) {
            return;
        }
        infoList = AskInfo.getListFromJson(jsonData);
        if (infoList == null || infoList.size() == 0) {
            return;
        }

        // A new adapter and a new item listener are built on each successful render; the listener
        // reads infoList, which the latest call reassigned.
        adapter = new YzfwAskInfoAdapter(mContext, infoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before indexing infoList, so the row at
                // position 1 maps to the first item.
                AskInfo info = infoList.get(position - 1);
                Intent intent = new Intent(mContext, LianXiQuestionNoDetailsActivity.class);
                intent.putExtra("code", info.getCode());
                intent.putExtra("model", model);
                // The title extra follows the model, as the list title does.
                intent.putExtra("title", "4".equals(model) ? "我的咨询" : "我的谏言");
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode is checked, not requestCode. isBack is set right after the new request
        // starts, and its value when that response is handled decides the I0005 branch; for
        // example, if the refreshed answer is I0005 again, the input screen is not reopened.
        switch(resultCode){
            case 1:
                getNetWorkData();
                isBack = true;
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            case R.id.head_img_right_no_horizontal_scrollview:
                // Opens the same input screen as the I0005 path with the same request code 100, so
                // its result also passes through onActivityResult.
                Intent intent = new Intent(mContext,LianXiNoQuestion.class);
                intent.putExtra("model",model);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Called from both the success and the failure callback, so the pull indicator stops once a
     * response or an error arrives.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {

        // The refresh waits one second, then requests the whole list again with the same
        // parameters as the first load.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新列表
                getNetWorkData();
                // The current adapter is reattached right after the request is started; the
                // request's callbacks stop both indicators.
                listView.setAdapter(adapter);
            }
        }, 1000); //延迟1秒执行
    }

    @Override
    public void onLoadMore() {

    }

}
