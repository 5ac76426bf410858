/*
 * Shows saved search history strings. Tapping a row opens SearchListActivity with that string.
 * Tapping its delete icon removes the string both from the adapter's list and from the
 * comma-separated value cached under XZ_LS in ACache. When the last cached entry goes, the key is
 * dropped and the footer views are removed.
 */
package com.sh.labor.book.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.SearchListActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.utils.ACache;
import com.sh.labor.book.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/*-
******************************************
* 历史记录
******************************************
*/

public class HistoryListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private ACache aCache;

    public HistoryListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The cache handle is fetched again on each bind and kept in the field, where the delete
        // listener reads it.
        aCache = CommonUtils.getAcache();
        helper.setText(R.id.tv_history, item);
        helper.setOnClickListener(R.id.img_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i=0; i< mData.size();i++) {
                    if (item.equals(mData.get(i))) {
                        remove(i);
                        notifyDataSetChanged();
                    }
                }
                List<String> list = new ArrayList<>();
                // Rebuilds the cached list without the deleted string. split drops the trailing
                // empty piece, so "a,b,c," with "b" deleted becomes [a, c] and is written back as
                // "a,c,", keeping the trailing comma.
                String[] tmpHistory = aCache.getAsString("XZ_LS").split(",");
                for (int a=0; a < tmpHistory.length;a++) {
                    list.add(tmpHistory[a]);
                }
                for (int i = 0; i < list.size(); i++) {
                    if (item.equals(list.get(i))) {
                        list.remove(i);
                    }
                }
                if (list.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        sb.append(list.get(i) + ",");
                    }
                    aCache.put("XZ_LS", sb.toString());
                } else {
                    // With no entries left, the key is removed instead of storing an empty string,
                    // and the footers are cleared along with it.
                    aCache.remove("XZ_LS");
                    removeAllFooterView();
                }
            }
        });
        helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's own string becomes the search text for the opened screen.
                mContext.startActivity(SearchListActivity.jumpActivity(mContext, item));
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
