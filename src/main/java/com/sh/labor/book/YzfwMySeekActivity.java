/*
 * Shows the user's consultation records, fetched by POST from the Ask/QueryList endpoint with type
 * "01", in a pull-to-refresh list whose load-more is turned off. onCreate builds the views and
 * starts the first fetch, and pull-to-refresh repeats the fetch after a one-second delay. A
 * successful response is cached under the "mySeekList" preference key and parsed into AskInfo
 * rows, each of which opens MySeekQuestionDetailActivity with its code. A return code of I0005
 * opens JieYiActivity for a result. A result code of 1 from that screen triggers a fresh fetch and
 * stops I0005 from opening it again automatically.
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
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.YzfwAskInfoAdapter;
import com.sh.labor.book.model.AskInfo;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YzfwMySeekActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Created once in onCreate and shown at the start of every fetch; both request callbacks
     * dismiss it.
     */
    public ProgressHUD mProgressHub = null; // 加载滚动条

    private ImageView headBack;
    private ImageView headRight;
    private TextView headTitle;
    private XListView listView;
    /**
     * Main-thread handler used only to delay the pull-to-refresh fetch by one second.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced on every successful parse; the item click listener reads it by position, so clicks
     * always resolve against the latest response.
     */
    private List<AskInfo> infoList;
    private YzfwAskInfoAdapter adapter;

    private Context mContext;
    private boolean isBack = false; // 是否已经回登录
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzfw_my_seek);
        mContext = this;
        // Must exist before getNetWorkData runs below, since every fetch shows it without a null
        // check.
        mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);

        initView();
        getNetWorkData();

    }

    private void initView() {
        headBack =(ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle =(TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headTitle.setText("我的咨询");
        headRight =(ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        headRight.setImageResource(R.drawable.jian_li_new);
        headRight.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.listview);
        listView.setPullLoadEnable(false); // 禁止上拉加载更多
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 获取我的咨询列表
     */
    private void getNetWorkData() {
         mProgressHub.show();
         RequestParams params = new RequestParams();
         // The user id is sent only when member info is present, and the device id only when a
         // registration id exists; the version name and type are always sent.
         if (App.app.getMemberInfo() != null) {
             params.addBodyParameter("uid", App.app.getUid()); // 用户ID
         }

         if (App.app.getRegId() != null) {
             params.addBodyParameter("did", App.app.getRegId()); // 设备号
         }
         params.addBodyParameter("vid", App.app.getVersionName()); // 版本号
         params.addBodyParameter("type", "01");
         WebUtils.sendPostMethodRequest("http://app.example/apiv2/api/Ask/QueryList", params, new RequestCallBack<String>() {

             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
                 // Dismissing the dialog and ending the refresh animation happen before parsing,
                 // so both run even when the body is not valid JSON.
                 mProgressHub.dismiss();
                 onLoad();
                 JSONObject obj;
                 try {
                     obj = new JSONObject(responseInfo.result);
                     // Only I0001 renders data; any other code except I0005 is ignored silently,
                     // leaving the current list in place.
                     if ("I0001".equals(obj.optString("return_code"))) {
                             Object result = obj.opt("result");
                             // The raw result is cached before rendering; this screen writes the
                             // cache but never reads it back.
                             SharePreferenceUtils.writeDefData("mySeekList", result.toString());
                             refreshView(result.toString());

                         }

                     else if ("I0005".equals(obj.optString("return_code"))) {

                         // isBack becomes true only after JieYiActivity returns result code 1,
                         // after which an I0005 response no longer reopens it.
                         if (!isBack) {
                             Intent intent =new Intent(mContext, JieYiActivity.class);
                             startActivityForResult(intent, 100);
                         }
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
                 showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
             }

         });
     }

      /**
        * 解析咨询列表并显示
        */
    private void refreshView(String resultJson) throws JSONException {
        // An empty result, or one that parses to no items, returns early, so the previous adapter
        // and rows stay on screen.
        if (resultJson == null || TextUtils.isEmpty(resultJson)) {
             return;
         }
         infoList =  AskInfo.getListFromJson(resultJson);
         if (infoList == null || infoList.size()==0) {

             return;
         }

         // A new adapter and click listener are installed on every successful response rather than
         // updating the existing adapter.
         adapter =new YzfwAskInfoAdapter(mContext, infoList);
         listView.setAdapter(adapter);

         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The position is reduced by one so the first record, reported as position 1, maps
                // to infoList index 0.
                AskInfo item = infoList.get(position-1);
                Intent intent =new Intent(mContext, MySeekQuestionDetailActivity.class);
                intent.putExtra("code", item.getCode());
                intent.putExtra("title", "政策咨询");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

     @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.head_img_back_no_horizontal_scrollview: // 返回
            finish();
            break;
        case R.id.head_img_right_no_horizontal_scrollview:
            Intent intent =new Intent(mContext, JieYiActivity.class);
            startActivityForResult(intent, 100);
            break;
        }
    }

     /**
       * 从结益返回后 判断是否重新获取数据
       */
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Only the result code is checked, so any child screen returning 1 triggers a fresh
         // fetch, whatever the request code.
         switch (resultCode) {
             case 1:
                 getNetWorkData();
                 isBack = true;
                 break;
             default:
                 break;
        }
         super.onActivityResult(requestCode, resultCode, data);
     }

      /**
        * 停止刷新
        */
    private void onLoad() {
        // Called from both fetch callbacks to end the refresh indicator whether the request
        // succeeded or failed.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
       // Waits one second, then starts a new fetch and re-applies the current adapter; the rows
       // change only when the response is parsed.
       mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNetWorkData();
                listView.setAdapter(adapter);
            }
        }, 1000);
    }

    /**
     * Load-more is disabled in initView, so this callback has no work.
     */
    @Override
    public void onLoadMore() {
    }
}
