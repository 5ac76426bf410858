/*
 * Shows a fixed list of six sample comments in an XRecyclerView and opens a bottom popup for
 * typing a comment when the submit view is tapped. The list and its adapter are rebuilt on every
 * onResume. Pull-to-refresh and load-more each start a worker thread that sleeps, then posts a
 * message to mHandler. The handler ends the matching XRecyclerView loading state on the thread
 * that owns its looper.
 */
package com.sh.labor.book.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.PlIncludeXxAdpater;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.common.CommentModel;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 包含评论详情的Fragment
@ContentView(R.layout.fragment_common_comment)
public class CommenIncludeXxFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Holds the "id" value put in by newInstance; stays null when the fragment has no arguments
     * bundle.
     */
    private String mArgument;
    @ViewInject(R.id.recycler_list)
    XRecyclerView xRecyclerView;
    @ViewInject(R.id.ll_pl)
    LinearLayout ll_pl;

    public CommenIncludeXxFragment() {
    }

    /**
     * Puts param1 into the arguments bundle under "id" so that onCreate can read it back,
     * including after the framework recreates the fragment.
     */
    public static CommenIncludeXxFragment newInstance(String param1) {
        CommenIncludeXxFragment fragment = new CommenIncludeXxFragment();
        Bundle args = new Bundle();
        args.putString("id", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            mArgument = bundle.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because initData runs on every resume, coming back to this fragment builds a fresh list
        // and adapter and replaces the previous ones.
        initData();
    }
    public void initData(){
        // The sample entries attach 1, 2, 3, 4 and 9 image URLs, and the last one passes null, so
        // each image-count case reaches the adapter.
        List<CommentModel> list = new ArrayList<>();
        list.add(new CommentModel("http://images.example/staggered1.png","张三","评论内容","11:12", "6", new ArrayList<String>(Arrays.asList("http://images.example/staggered1.png"))));
        list.add(new CommentModel("","张三","评论内容","11:12", "6", new ArrayList<String>(Arrays.asList("http://images.example/staggered1.png","http://images.example/staggered1.png"))));
        list.add(new CommentModel("","张三","评论内容","11:12", "6", new ArrayList<String>(Arrays.asList("http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png"))));
        list.add(new CommentModel("","张三","评论内容","11:12", "6", new ArrayList<String>(Arrays.asList("http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png"))));
        list.add(new CommentModel("","张三","评论内容","11:12", "6", new ArrayList<String>(Arrays.asList("http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png","http://images.example/staggered1.png"))));
        list.add(new CommentModel("","张三","评论内容","11:12", "6", null));
        PlIncludeXxAdpater listAdapter  = new PlIncludeXxAdpater(R.layout.common_pl_xx_two, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(listAdapter);
        // Registering this fragment sends pull-down and pull-up gestures to onRefresh and
        // onLoadMore below.
        xRecyclerView.setLoadingListener(this);

    }
    @ViewInject(R.id.submit_tv)
    private String submit_tv;
    private PopupWindow popupWindow;
    private TextView et_comm;
    /**
     * Each call inflates a new popup view and replaces the popupWindow and et_comm fields, so the
     * cancel handler always acts on the most recently shown popup.
     */
    private void showCommentView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(
                R.layout.comment_pl_popupwindow, null);
        et_comm = (EditText)view.findViewById(R.id.et_comm);
        TextView tv_cancle = (TextView)view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The text is cleared after dismissing, so the next popup from this view would
                // start empty.
                et_comm.setText("");
            }
        });
        TextView tv_send = (TextView)view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The popup is built non-focusable and then made focusable below; the EditText can take
        // keyboard input only once the window is focusable.
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        // Outside touches can dismiss the popup, together with the background drawable set below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        et_comm.setFocusable(true);
        et_comm.setFocusableInTouchMode(true);
        et_comm.requestFocus();
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_commment_area);

        // 0xb0000000 is ARGB black with alpha 0xb0, which is a translucent dark backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // ADJUST_RESIZE lets the popup resize when the soft keyboard opens, so the input field
        // stays visible.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(dw);
        // ll_pl only supplies the window token; the popup sits at the bottom of that window with
        // zero x/y offset.
        popupWindow.showAtLocation(ll_pl, Gravity.BOTTOM,0,0);
    }
    @Event({R.id.submit_tv})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.submit_tv:{
                showCommentView();
            }
            default:{

            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Created while the fragment is constructed, so it is bound to that thread's looper. The
     * worker threads below hand their results here, so XRecyclerView is only touched on that
     * thread: 1 ends a refresh and 2 ends a load-more.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    xRecyclerView.refreshComplete();
                    break;
                case 2:
                    xRecyclerView.loadMoreComplete();
                    break;
            }
        }
    };

    /**
     * Sleeps 2 × 1250 = 2500 ms off the UI thread, then sends message 1 to stop the refresh
     * indicator.
     */
    @Override
    public void onRefresh() {
        //在这里写下拉刷新的代码
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //模拟耗时的操作
                    Thread.sleep(2 * 1250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The message is sent even when the sleep is interrupted, so the refresh indicator
                // still stops.
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Follows the same 2500 ms delay as onRefresh, but sends message 2 so that loadMoreComplete
     * runs instead.
     */
    @Override
    public void onLoadMore() {
        // 在这里写上拉加载更多的代码
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //模拟耗时的操作
                    Thread.sleep(2 * 1250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(2);
            }
        }).start();
    }
}
