/*
 * Lets the user edit an ordered list of chosen sub-columns. The chosen items arrive in the
 * "my_column_data" intent extra and go into the drag list, and each parent column from
 * GetCustomerMenuList gets its own group list below it. Removing an item from the drag list
 * returns it to the group whose tag equals the item's parentId, and removing one from a group
 * appends it to the drag list. The finish button's text serves as the mode flag: while it reads
 * "完成", a press posts the ids in their current order and, on success, finishes with RESULT_OK.
 */
package com.sh.labor.book.activity.index;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.yjt.ParentColumnModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.draglayout.DragRecyclerView;
import com.sh.labor.book.view.draglayout.UnsignedRecyclerView;
import com.sh.labor.book.view.draglayout.interfaces.OnItemClickListener;
import com.sh.labor.book.view.draglayout.interfaces.OnItemRemovedListener;
import com.sh.labor.book.view.draglayout.interfaces.OnLongPressListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 一键通栏目编辑页面
 *
 */
@ContentView(R.layout.activity_yjt_edit_column)
public class YjtEditColumnActivity extends BaseActivity {

    @ViewInject(R.id.tv_finish)
    TextView tvFinish;

    @ViewInject(R.id.drag_view)
    DragRecyclerView dragRv;

    /**
     * Replaced with each parsed server response, and it is used only to read the column groups.
     */
    ParentColumnModel columnModel;

    @ViewInject(R.id.yjt_column_container)
    LinearLayout containerLayout;

    /**
     * Holds one list per parent column, in server order, each tagged with its column id;
     * removeItemToUnDragRv and showAddColumn search it.
     */
    List<UnsignedRecyclerView> mUnDragRvList;

    /**
     * Backs dragRv; submitColumn reads the current order back from dragRv.getDatas().
     */
    List<ParentColumnModel.ColumnModel.ColumnChildModel> dragList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {

        // The lists are created before the request, so the callbacks and listeners always find
        // them non-null.
        mUnDragRvList = new ArrayList<>();
        columnModel = new ParentColumnModel();

        dragList = new ArrayList<>();

        List<ParentColumnModel.ColumnModel.ColumnChildModel> list = getIntent().getParcelableArrayListExtra("my_column_data");
        // A missing or empty extra leaves the drag list empty and the screen still loads the
        // groups.
        if (list != null && list.size() > 0) {
            dragList.addAll(list);
        }

        dragRv.setNestedScrollingEnabled(false);
        // Item clicks are ignored, a long press switches to edit mode, and a removed item is
        // routed back to its group.
        dragRv.datas(dragList).onItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

            }
        }).onLongPress(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                //亮出删除button
                tvFinish.setText("完成");
                tvFinish.setVisibility(View.VISIBLE);
                //亮出子栏目添加button
                showAddColumn(true);
            }
        }).onItemRemoved(new OnItemRemovedListener() {
            @Override
            public void onItemRemoved(int position, Object removedItem) {
                removeItemToUnDragRv(removedItem);
            }
        }).build();

        // The request starts only after dragRv is built, because initColumnData calls
        // dragRv.showDelete.
        getColumnData();
    }

    @Event({R.id.tv_cancel, R.id.tv_finish})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_finish:
                // After loading the text is "完成", so the first press submits; the other branch
                // re-enters edit mode when the text is anything else.
                if ("完成".equals(tvFinish.getText().toString())) {
                    /**
                     * 提交我的栏目设置
                     */
                    submitColumn();
                } else {
                    tvFinish.setText("完成");

                    dragRv.showDelete();

                    //亮出子栏目添加button
                    showAddColumn(true);
                }
                break;
        }
    }

    /**
     * 获取所有栏目数据并且动态构造
     */
    public void getColumnData() {
        // Overwrites the inherited loadingDialog field, so only the latest dialog is dismissed by
        // the callbacks.
        loadingDialog = CommonUtils.getLoadingDialog(mContext, CommonUtils.getStringResource(R.string.loading));
        loadingDialog.show();

        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/InterestTagsApi/GetCustomerMenuList"));
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached data is shown without closing the dialog, which stays open until network
                // data or an error arrives; the groups can therefore be built twice.
                analyzeData(result);
            }

            @Override
            public void onNetWorkData(String result) {
                loadingDialog.dismiss();
                analyzeData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    /**
     * 解析数据
     */
    private void analyzeData(String result) {
        // An empty response is ignored without a toast.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                //请求成功
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    JSONObject resultObj = obj.optJSONObject("result");

                    columnModel = ParentColumnModel.getColumnModelAsJson(resultObj);
                    List<ParentColumnModel.ColumnModel> list = columnModel.getColumnDataList();

                    /**
                     * 动态加载item
                     */
                    initColumnData(list);
                } else {
                    //请求失败
                    showToast(obj.optString("return_msg"), 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 动态构造适配器及item数据
     */
    private void initColumnData(List<ParentColumnModel.ColumnModel> list) {
        // An empty or null list keeps whatever groups are already shown.
        if (list == null || list.size() == 0)
            return;

        // Clearing both first means a cached build followed by a network build does not produce
        // duplicate groups.
        mUnDragRvList.clear();
        containerLayout.removeAllViews();

        /**
         * 加载可编辑界面
         */
        for (int i = 0; i < list.size(); i++) {
            ParentColumnModel.ColumnModel m = list.get(i);

            View view = getLayoutInflater().inflate(R.layout.yjt_column_item, null);

            TextView tvName = (TextView) view.findViewById(R.id.item_column_name);
            tvName.setText(m.getColumnName());
            setImg(m.getColumnId(), tvName);

            UnsignedRecyclerView unDgRv = (UnsignedRecyclerView) view.findViewById(R.id.item_column_un_drag_view);
            // An item removed from this group is appended to the end of the drag list.
            unDgRv.datas(m.getColumnChildList()).onItemRemoved(new OnItemRemovedListener() {
                @Override
                public void onItemRemoved(int position, Object removedItem) {
                    dragRv.addItem(removedItem);
                }
            }).build();

            unDgRv.setNestedScrollingEnabled(false);
            // The tag stores the column id as an Integer, which removeItemToUnDragRv unboxes to
            // compare with parentId.
            unDgRv.setTag(m.getColumnId());

            //若为最后一个item,则设置底部padding
            if (i == list.size() - 1) {
                // Only the last group gets 15dp of bottom padding, converted to pixels for the
                // current screen density.
                unDgRv.setPadding(0, 0, 0, CommonUtils.dip2px(mContext, 15));
            }

            mUnDragRvList.add(unDgRv);
            containerLayout.addView(view);
        }

        // Once the groups are built, the screen goes straight into edit mode with delete and add
        // buttons shown.
        tvFinish.setText("完成");
        //直接开启编辑模式
        dragRv.showDelete();
        //亮出子栏目添加button
        showAddColumn(true);
    }

    /**
     * 设置栏目icon
     */
    private void setImg(int id, TextView tv) {
        // Maps known column ids to icons, so id 75 gets menu_hlg_icon, for example. Any other id
        // gets no icon but still receives the 5dp drawable padding.
        Drawable dw = null;
        switch (id) {
            case 140:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_lyb_icon);
                break;
            case 115:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_pyq_icon);
                break;
            case 127:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_gj_icon);
                break;
            case 121:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_xx_icon);
                break;
            case 1:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_xsc_icon);
                break;
            case 93:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_sgy_icon);
                break;
            case 6:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_fwz_icon);
                break;
            case 25:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_ght_icon);
                break;
            case 106:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_jyc_icon);
                break;
            case 87:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_skt_icon);
                break;
            case 66:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_flj_icon);
                break;
            case 75:
                dw = CommonUtils.getResDrawable(R.mipmap.menu_hlg_icon);
                break;
        }
        if (dw != null)
            tv.setCompoundDrawables(dw, null, null, null);
        tv.setCompoundDrawablePadding(CommonUtils.dip2px(mContext, 5));
    }

    /**
     * 亮出或者隐藏栏目添加button
     */
    private void showAddColumn(boolean flag) {
        // Does nothing before the groups have been built.
        if (mUnDragRvList == null || mUnDragRvList.size() == 0)
            return;

        for (UnsignedRecyclerView urv : mUnDragRvList) {
            urv.showAdd(flag);
        }
    }

    /**
     * 删除指定栏目item添加到另一个列表中
     */
    private void removeItemToUnDragRv(Object item) {
        if (item == null)
            return;

        // The cast assumes every item in the drag list is a ColumnChildModel.
        ParentColumnModel.ColumnModel.ColumnChildModel model = (ParentColumnModel.ColumnModel.ColumnChildModel) item;
        if (mUnDragRvList == null || mUnDragRvList.size() == 0)
            return;

        // If no group's tag matches parentId, the item is not re-added anywhere; if several match,
        // it is added to each of them.
        for (UnsignedRecyclerView urv : mUnDragRvList) {
            if ((int) urv.getTag() == model.getParentId()) {
                urv.addItem(model);
            }
        }
    }

    /**
     * 提交我的栏目排列
     */
    private void submitColumn() {
        //提交数据
        List dataList = dragRv.getDatas();

        // The ids are joined with a trailing comma, so ids 3 and 8 give "3,8,", and an empty drag
        // list sends an empty string.
        StringBuilder sb = new StringBuilder("");
        if (dataList != null && dataList.size() > 0) {
            for (Object o : dataList) {
                ParentColumnModel.ColumnModel.ColumnChildModel m = (ParentColumnModel.ColumnModel.ColumnChildModel) o;
                sb.append(m.getId()).append(",");
            }
        }

        loadingDialog = CommonUtils.getLoadingDialog(mContext, CommonUtils.getStringResource(R.string.loading));
        loadingDialog.show();

        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/InterestTagsApi/PostCustomerMenu"));
        // The order of ids follows the current drag order, which is how the arrangement is saved.
        params.addBodyParameter("customer_menu_ids", sb.toString());
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // On success, edit mode is left and the result is set before finish, so the
                    // calling screen receives RESULT_OK.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        //请求成功
                        dragRv.quitLongPressMode();
                        tvFinish.setText("编辑");
                        //隐藏子栏目添加button
                        showAddColumn(false);
                        showToast("保存成功!", 0);

                        //设置状态码
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        //请求失败
                        showToast(obj.optString("return_msg"), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed leaves the screen open and in edit mode.
                    showToast("保存失败!", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                CommonUtils.printLog(ex.getMessage());
                // On a network error the user stays in edit mode and can press "完成" again to
                // retry.
                showToast(CommonUtils.getStringResource(R.string.net_work_error), 0);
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
