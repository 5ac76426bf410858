/*
 * Binds task log entries into a points list: each row shows the task's points or a finished
 * marker, its title and its content, and opens a screen chosen by the task's jump type when
 * tapped. convert stores the item as the row's tag. The click listener reads the item back and
 * hands its jump type to taskSkip, which maps the code to an Intent and starts it from the
 * adapter's context. Rows with an empty jump type ignore taps.
 */
package com.sh.labor.book.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhActivity;
import com.sh.labor.book.activity.gylx.GylxFirstActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.activity.my.MyInformationActivity;
import com.sh.labor.book.activity.my.SqHistoryActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.TaskLogModel;

import java.util.List;

/************************************
 * 获取积分适配器
 ************************************/

public class GetJfAdapter extends BaseQuickAdapter<TaskLogModel, BaseViewHolder> {

    public GetJfAdapter(int layoutResId, List<TaskLogModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskLogModel item) {
        // Points always get a leading plus, so a task integral of 5 shows as "+5".
        helper.setText(R.id.jf_item_count, "+"+item.getTaskIntegral());
        // 任务是否已完成
        if (item.getIsFinished() == 0) {
            // An isFinished of 0 shows the points count and any other value shows the finished
            // marker. Both views are set in each branch because row holders are recycled and may
            // still carry the other state.
            helper.getView(R.id.jf_item_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.jf_item_finish).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.jf_item_count).setVisibility(View.GONE);
            helper.getView(R.id.jf_item_finish).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.jf_item_name, item.getIntegralTitle());
        helper.setText(R.id.jf_item_desc, item.getTaskContent());
        helper.getView(R.id.task_parent_layout).setTag(item);
        helper.getView(R.id.task_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read back from the tag set during binding, so a tap acts on whatever
                // item the row shows at that moment rather than the one it was first bound with.
                TaskLogModel model = (TaskLogModel) v.getTag();
                if (!TextUtils.isEmpty(model.getTaskJumpType())) {
                    taskSkip(model.getTaskJumpType());
                }
            }
        });
    }

    /************************************
     * 跳转处理
     ************************************/
    private void taskSkip(String type) {
        // Maps a jump type code to a target screen. Any code with no case, such as "10", leaves
        // intent null, so nothing starts.
        Intent intent = null;
        switch (type) {
            case "8":
                intent = new Intent(mContext, MyInformationActivity.class);
                break;
            case "9":
                intent = new Intent(mContext, BdCardActivity.class);
                break;
            case "11":
                intent = new Intent(mContext, WyrhActivity.class);
                break;
            case "12":
                intent = new Intent(mContext, SqHistoryActivity.class);
                break;
            case "13":
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 8);
                break;
            case "14":
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 5);
                break;
            // Codes 16, 17 and 18 open ColumnActivity with position 5, exactly like code 14.
            case "16":
            case "17":
            case "18":
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 5);
                break;
            case "28":
                intent = new Intent(mContext, GylxFirstActivity.class);
                intent.putExtra("position", 0);
                break;
            case "29":
                intent = new Intent(mContext, GylxFirstActivity.class);
                intent.putExtra("position", 2);
                break;
            case "30":
                intent = new Intent(mContext, SktNextActivity.class);
                intent.putExtra("position", 0);
                // Code 30 also passes the columns returned by getColumnInfo(1) on the application
                // instance, read at tap time rather than at bind time.
                intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(1).getColumns());
                break;
            default:
                break;
        }
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }
}
