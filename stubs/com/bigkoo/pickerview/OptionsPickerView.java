// Stand-in for Android-PickerView 2.x's OptionsPickerView (not served by any registry): a dialog with
// a title and a single-choice list of the picker items (each shown by its toString()); tapping an
// item closes the dialog and reports its index as options1 (options2 and options3 are 0, as with a
// one-column picker).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    /**
     * Listeners of the app are written against the 2.x form (three indexes) and, in two older
     * fragments, the later form with the tapped view; each implements one of the two.
     */
    public interface OnOptionsSelectListener {
        default void onOptionsSelect(int options1, int option2, int options3) {
            onOptionsSelect(options1, option2, options3, null);
        }

        default void onOptionsSelect(int options1, int option2, int options3, View v) {
            onOptionsSelect(options1, option2, options3);
        }
    }

    private final Context context;
    private final ArrayList<T> items = new ArrayList<T>();
    private String title;
    private boolean cyclic;
    private int selectedOption;
    private OnOptionsSelectListener listener;
    private Dialog dialog;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        items.clear();
        if (optionsItems != null) {
            items.addAll(optionsItems);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Kept for the API; a list has no wrap-around. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSelectOptions(int option1) {
        selectedOption = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title == null ? "" : title);
        titleView.setPadding(30, 30, 30, 30);
        root.addView(titleView);
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, items));
        if (selectedOption >= 0 && selectedOption < items.size()) {
            list.setItemChecked(selectedOption, true);
            list.setSelection(selectedOption);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedOption = position;
                dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(position, 0, 0, view);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
