/*
 * Binds goods rows that show a name with its maximum count and unit, plus a count field. With type
 * 2 the field is read-only and filled with the maximum. In any other mode the field starts empty
 * and a watcher caps what the user types at the maximum. The field's plain tag holds the item once
 * a count is in place, or null while the field is still untouched.
 */
package com.sh.labor.book.adapter.fwz;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.fwz.AxwlModel;

import java.util.List;

public class AxmmWlAdapter extends BaseQuickAdapter<AxwlModel, BaseViewHolder> {
    /**
     * Read in each bind, so setType must come before the rows bind for the mode to apply.
     */
    private int type = -1;

    public AxmmWlAdapter(int layoutResId, List<AxwlModel> data) {
        super(layoutResId, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AxwlModel item) {
        helper.setText(R.id.tv_name, item.getName() + "\t(最多" + item.getCount() +  item.getUnit() + ")");
        helper.setText(R.id.mm_house_item_unit, "" + item.getUnit());
        final EditText tv = helper.getView(R.id.et_count);
        // The previous watcher is kept under the R.id.et_count tag key and removed first. Without
        // this, a recycled field would keep clamping against the old row's item.
        Object oldWatcher = tv.getTag(R.id.et_count);
        if (oldWatcher instanceof TextWatcher) {
            tv.removeTextChangedListener((TextWatcher) oldWatcher);
            tv.setTag(R.id.et_count, null);
        }
        // The setText calls in both branches run after the old watcher is removed and before a new
        // one is added, so filling the field never triggers a watcher.
        if (2 == type) {
            tv.setText("" + item.getCount());
            tv.setEnabled(false);
            tv.setTag(item);
        } else {
            //阻止输入大于最大数量的数字
            tv.setEnabled(true);
            // Clearing the tag marks the row as not yet entered. Emptying the field later leaves
            // the tag as it was, because empty text is skipped.
            tv.setText("");
            tv.setTag(null);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!"".equals(tv.getText().toString())) {
                        // Integer.parseInt throws on text that is not an int, such as a value
                        // beyond the int range. Example: with a maximum of 5, typing 8 shows a
                        // toast and resets the text to "5" with the cursor at the end. The watcher
                        // then runs again on "5", which passes the check and sets the tag.
                        if (Integer.parseInt(tv.getText().toString()) > item.getCount()) {
                            Toast.makeText(mContext, "超过了最大限制", Toast.LENGTH_SHORT).show();
                            tv.setTag(item);
                            tv.setText("" + item.getCount());
                            tv.setSelection(tv.getText().length());
                        } else {
                            tv.setTag(item);
                        }
                    }
                }
            };
            tv.addTextChangedListener(watcher);
            tv.setTag(R.id.et_count, watcher);
        }
    }
}
