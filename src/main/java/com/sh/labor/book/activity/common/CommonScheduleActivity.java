/*
 * Shows the progress steps of one application, passed in as a serialized MySqListModel under
 * "list", as a list of its WorkFlowList entries that is loaded once and never paged. The header
 * icon opens CommonIncludeXxActivity with the same model and a target code derived from the
 * application type. The submit button reopens the form for that type, but only when the last step
 * has one of three finished statuses. The application type is compared as text throughout, so each
 * check appends "" to getApplication_type() first.
 */
package com.sh.labor.book.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.fwz.FmzlFormActivity;
import com.sh.labor.book.activity.fwz.JsJlsbFormActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhNoticeActivity;
import com.sh.labor.book.activity.ght.wywq.WywqInfoGatheringActivity;
import com.sh.labor.book.adapter.CommonScheduleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.WyrhSchedule;
import com.sh.labor.book.model.my.MySqListModel;
import com.sh.labor.book.model.my.WorkFlowList;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//进度页面
@ContentView(R.layout.activity_common_schedule)
public class CommonScheduleActivity extends BaseActivity  implements XRecyclerView.LoadingListener{

    @ViewInject(R.id._tv_title)
    TextView title;//标题
    @ViewInject(R.id.common_schedule_submit)
    Button btnSubmit;
    @ViewInject(R.id.tv_right_include_img)
    TextView tv_right_include_img;
    @ViewInject(R.id.common_schedule_recycler)
    XRecyclerView recycler;
    private WyrhSchedule schedule;
    private Intent bdIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        title.setVisibility(View.GONE);
        tv_right_include_img.setVisibility(View.VISIBLE);
        // The caller must put a MySqListModel under "list"; without it this cast yields null and
        // the next line fails.
        lists = (MySqListModel) getIntent().getSerializableExtra("list");
        // The list is taken from the model and given to the adapter directly, so the adapter shows
        // this same list object.
        list = lists.getList();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setLoadingListener(this);
        // With load-more and pull-to-refresh both off, the steps are shown exactly as received and
        // are not fetched again.
        recycler.setLoadingMoreEnabled(false);
        recycler.setPullRefreshEnabled(false);
        CommonScheduleAdapter adapter = new CommonScheduleAdapter(R.layout.wyrh_schedule_item,list);
        recycler.setAdapter(adapter);
    }
    /**
     * These initializers run before onCreate, so both defaults are replaced by initData.
     */
    List<WorkFlowList> list = new ArrayList<>();
    MySqListModel lists = new MySqListModel();

    /** 点击事件 */
    @Event(value = {R.id._iv_back, R.id.tv_right_include_img, R.id.common_schedule_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;

            //查看信息
            case R.id.tv_right_include_img:
                Intent mIntent = new Intent(mContext, CommonIncludeXxActivity.class);
                mIntent.putExtra("list", lists);
                // The detail screen gets a code rather than the raw type, e.g. type 5 sends "0403"
                // and an unknown type sends "0".
                mIntent.putExtra("target_type", getTarget(lists.getApplication_type()+""));
                mContext.startActivity(mIntent);
                break;
            case R.id.common_schedule_submit:
                btSub();
                break;
        }
    }


    /** 下拉刷新 */
    @Override
    public void onRefresh() {
        // No data is reloaded; the refresh indicator just closes after 2000 ms through mHandler.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(), 2000);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Created while the activity is constructed, so the handler is tied to the main thread's
     * looper and may touch the recycler view.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recycler.refreshComplete();
        }
    };



    /**
     * Does nothing when there are no steps or the process is not finished.
     */
    private void btSub(){
        if (list.size()>0) {
            // Only the last step's status decides whether the form can be opened again.
            String status = list.get(list.size() - 1).getStatus();
            if ("流程结束".equals(status) || "处理完毕".equals(status) || "受理完毕".equals(status)) {
                if ("1".equals(lists.getApplication_type() + "")) {
                    mContext.startActivity(new Intent(mContext, JsJlsbFormActivity.class));
                } else if ("2".equals(lists.getApplication_type() + "")) {
                    mContext.startActivity(new Intent(mContext, FmzlFormActivity.class));
                } else if ("8".equals(lists.getApplication_type() + "")) {
                    mContext.startActivity(new Intent(mContext, WywqInfoGatheringActivity.class));
                } else if ("6".equals(lists.getApplication_type() + "")) {
                    mContext.startActivity(new Intent(mContext, WyrhNoticeActivity.class));
                } else {
                    // All remaining types share one notice form and differ only by the "type"
                    // extra: 12→1, 4→5, 5→2, 7→3, 9→4. Any other type opens it with no "type"
                    // extra.
                    Intent in = new Intent();
                    in.setClass(mContext, CommonNoticeFormActivity.class);
                    if ("12".equals(lists.getApplication_type() + "")) {
                        in.putExtra("type", 1);
                    } else if ("4".equals(lists.getApplication_type() + "")) {
                        in.putExtra("type", 5);
                    } else if ("5".equals(lists.getApplication_type() + "")) {
                        in.putExtra("type", 2);
                    } else if ("7".equals(lists.getApplication_type() + "")) {
                        in.putExtra("type", 3);
                    } else if ("9".equals(lists.getApplication_type() + "")) {
                        in.putExtra("type", 4);
                    }
                    mContext.startActivity(in);
                }
            }
        }
    }
    //根据申请类型获取目标类型, 未匹配时返回"0"
    private String getTarget(String t){
        // Covers the same nine application types that btSub routes, e.g. "8" gives "0406" and "6"
        // gives "0404".
        if ("1".equals(t)) {
            return "0401";
        } else if ("2".equals(t)) {
            return "0402";
        } else if ("12".equals(t)) {
            return "0409";
        } else if ("4".equals(t)) {
            return "0408";
        } else if ("5".equals(t)) {
            return "0403";
        } else if ("7".equals(t)) {
            return "0405";
        } else if ("9".equals(t)) {
            return "0407";
        } else if ("8".equals(t)) {
            return "0406";
        } else if ("6".equals(t)) {
            return "0404";
        }
        return "0";
    }
}
