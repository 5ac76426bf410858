/*
 * Second page of a form that fills the JsJlModel owned by the hosting activity. Tapping one of
 * five TextViews loads a matching option list into the shared picker and sets type. The picker
 * callback then writes the chosen label or yes/no flag into that TextView and the model. Submit
 * copies the two income fields into the model and hands it to the presenter, and a successful
 * callback finishes the activity.
 */
package com.sh.labor.book.fragment.fwz;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.fwz.JsJlsbFormActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.fwz.JsJlModel;
import com.sh.labor.book.presenter.JsJlFormPresenter2;
import com.sh.labor.book.presenter.iview.IJsJlFormView2;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ProvinceBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_jsjl_form2)
public class JsJlFormFg2 extends BaseFragment implements OptionsPickerView.OnOptionsSelectListener,IJsJlFormView2 {

    @ViewInject(R.id.tv_sp)
    TextView tvSp;
    @ViewInject(R.id.tv_1)
    TextView tv1;
    @ViewInject(R.id.tv_2)
    TextView tv2;
    @ViewInject(R.id.tv_3)
    TextView tv3;
    @ViewInject(R.id.tv_4)
    TextView tv4;
    @ViewInject(R.id.et_sjdssr)
    EditText etSjdssr;
    @ViewInject(R.id.et_qwsr)
    EditText etQwsr;

    OptionsPickerView pickerView;
    ArrayList<ProvinceBean> provinceBeans = new ArrayList<>();

    /**
     * Set by the click handlers before the picker opens, and read in onOptionsSelect to route the
     * selection to the matching view and model field.
     */
    private int type;//1 高中低 2 收入水平 3 是否技术高 4 是否技能高 5 是否业务水平高
    JsJlModel model;
    JsJlFormPresenter2 presenter2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires JsJlsbFormActivity as host; any other host throws ClassCastException.
        // Choices made here land in the activity's own model.
        model = ((JsJlsbFormActivity)getActivity()).getJsJlModel();
        pickerView = CommonUtils.getCommonPickerView(getContext(),null,this);
        presenter2 = new JsJlFormPresenter2(this);

    }

    @Event(R.id.bt_submit)
    private void submitClick(View v){
        // Field text is copied only at submit time, so empty fields reach the model as empty
        // strings.
        model.setSjdssr(etSjdssr.getText().toString());
        model.setQwgzsr(etQwsr.getText().toString());
        if (presenter2.isAttach()) {
            presenter2.doCheck(model);
        }
    }


    @Event(R.id.tv_sp)//收入高中低水平
    private void click(View v){
        type = 1;
        // All three levels share id 1 because type 1 stores only the label text and never reads
        // the id.
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("高",1));
        provinceBeans.add(new ProvinceBean("中",1));
        provinceBeans.add(new ProvinceBean("低",1));
        showPicker();
    }

    @Event(value = {R.id.tv_1,R.id.tv_2,R.id.tv_3,R.id.tv_4})
    private void otherClick(View v){
        // The yes/no list (yes id 1, no id 0) serves tv_2 to tv_4; tv_1 clears it again and uses
        // four income tiers with ids 1 to 4.
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("是",1));
        provinceBeans.add(new ProvinceBean("否",0));
        switch (v.getId()){
            case R.id.tv_1:
                type = 2;
                provinceBeans.clear();
                provinceBeans.add(new ProvinceBean("低于普通",1));
                provinceBeans.add(new ProvinceBean("普通",2));
                provinceBeans.add(new ProvinceBean("中层",3));
                provinceBeans.add(new ProvinceBean("高层",4));
                showPicker();
                break;
            case R.id.tv_2:
                type = 3;
                showPicker();
                break;
            case R.id.tv_3:
                type = 4;
                showPicker();
                break;
            case R.id.tv_4:
                type = 5;
                showPicker();
                break;
        }
    }

    private void showPicker(){
        pickerView.setPicker(provinceBeans);
        pickerView.show();
    }

    @Override
    public void submitCallBack(boolean isSuccess) {
        if (isSuccess)
            getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter with the view; a recreated view gets a new presenter in
        // onViewCreated.
        presenter2.destroy();
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // options1 indexes provinceBeans, so the list must stay unchanged between showPicker and
        // this callback. Example: with type 3, picking the second row gives "否" with id 0, so
        // setJsGg(false).
        String text = provinceBeans.get(options1).getPickerViewText();
        int id = provinceBeans.get(options1).getId();
        switch (type){
            case 1:
                tvSp.setText(text);
                model.setSrsp(text);
                break;

            case 2:
                tv1.setText(text);
                model.setGzsr(text);
                break;
            case 3:
                tv2.setText(text);
                if (1 == id){
                    model.setJsGg(true);
                }else {
                    model.setJsGg(false);
                }
                break;
            case 4:
                tv3.setText(text);
                if (1 == id){
                    model.setJlGg(true);
                }else {
                    model.setJlGg(false);
                }
                break;
            case 5:
                tv4.setText(text);
                if (1 == id){
                    model.setSrGg(true);
                }else {
                    model.setSrGg(false);
                }
                break;
        }
    }
}
