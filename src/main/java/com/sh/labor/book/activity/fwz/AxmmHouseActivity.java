/*
 * Shows the application form for a hut and sends it to the server. The "type" extra picks the
 * mode: when it is 2, the form is filled from a passed MmHouseInfo, some fields are locked, and
 * the item rows come from that record; otherwise the item catalogue is fetched from the server.
 * Each radio group keeps its chosen value in its own tag and a display label in a matching
 * TextView tag. submit validates the form, gathers item counts into wlArray, and posts to Update
 * or Apply. When the server returns "2000", jumpBack passes a comma-joined summary to
 * AxmmHouseShowActivity.
 */
package com.sh.labor.book.activity.fwz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonTreeViewActivity;
import com.sh.labor.book.adapter.fwz.AxmmWlAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.MmHouseInfo;
import com.sh.labor.book.model.common.CommonGhInfo;
import com.sh.labor.book.model.fwz.AxwlModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ProvinceBean;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//爱心妈咪之家

@ContentView(R.layout.activity_axmm_house)
public class AxmmHouseActivity extends BaseActivity {
    /**
     * Assigned in onCreate after initData has run. It is only used later, by the build_house_data
     * click, to hide the keyboard.
     */
    InputMethodManager imm;
    @ViewInject(R.id._iv_back)
    private ImageView    _iv_back;
    @ViewInject(R.id._tv_title)
    private TextView     _tv_title;
    @ViewInject(R.id.img_right)
    private ImageView    img_right;
    @ViewInject(R.id.tv_wz)
    TextView tv_wz;
    @ViewInject(R.id.tv_kf)
    TextView tv_kf;
    @ViewInject(R.id.tv_fjxz)
    TextView tv_fjxz;
    @ViewInject(R.id.tv_pz_xz)
    TextView tv_pz_xz;

    /**
     * Built fresh on each submit that passes field validation, and null until then. Both request
     * methods read it, and jumpBack passes its string form on, or null.
     */
    JSONArray wlArray;
    @ViewInject(R.id.rb_xz_one)
    RadioButton rb_xz_one;
    @ViewInject(R.id.rb_xz_two)
    RadioButton rb_xz_two;
    @ViewInject(R.id.rb_pz_one)
    RadioButton rb_pz_one;
    @ViewInject(R.id.rb_pz_two)
    RadioButton rb_pz_two;
    @ViewInject(R.id.rb_pz_three)
    RadioButton rb_pz_three;
    @ViewInject(R.id.rb_wz_one)
    RadioButton rb_wz_one;
    @ViewInject(R.id.rb_wz_two)
    RadioButton rb_wz_two;
    @ViewInject(R.id.rb_wz_three)
    RadioButton rb_wz_three;
    @ViewInject(R.id.rg_wz)
    RadioGroup  rg_wz;
    @ViewInject(R.id.rb_open_one)
    RadioButton rb_open_one;
    @ViewInject(R.id.rb_open_two)
    RadioButton rb_open_two;
    @ViewInject(R.id.rg_open)
    RadioGroup  rg_open;
    @ViewInject(R.id.build_house_data)
    TextView    build_house_data;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Created lazily by whichever of loadWlData or initWl runs first. Later calls reuse it through
     * setNewData instead of attaching a new adapter.
     */
    private AxmmWlAdapter wlAdapter;
    OptionsPickerView pickerView;
    ArrayList<ProvinceBean> dataList = new ArrayList<>();
    @ViewInject(R.id.rg_xz)
    RadioGroup rg_xz;
    @ViewInject(R.id.rg_pz)
    RadioGroup rg_pz;
    @ViewInject(R.id.et_yx_dz)
    EditText  et_yx_dz;
    @ViewInject(R.id.et_zt)
    EditText  et_zt;
    private List<CommonGhInfo> infos = new ArrayList<>();
    @ViewInject(R.id.et_dz)
    EditText  et_dz;
    @ViewInject(R.id.et_gh_name)
    EditText  et_gh_name;
    @ViewInject(R.id.et_gh_lxr)
    EditText  et_gh_lxr;
    @ViewInject(R.id.et_house_fz_name)
    EditText  et_house_fz_name;
    @ViewInject(R.id.et_house_name_phone)
    EditText  et_house_name_phone;
    /**
     * Parallel to wzName by index. The listener on rg_wz stores the matching index j as the group
     * tag, and that tag is sent as establishAddress. For example, checking rb_wz_two gives j = 1,
     * so rg_wz gets tag 1 and tv_wz gets wzName[1].
     */
    private Integer[] wzIds = {R.id.rb_wz_one, R.id.rb_wz_two, R.id.rb_wz_three};
    private String[]  wzName   = {"企事业内", "楼宇园区区域内", "公共场所"};
    private String[]  fjXzName = {"房屋准备好", "房屋建设规划中"};
    private String[]  pzxzName = {"已完成配置", "待完善配置", "未配置"};
    /**
     * Has no label array. The rg_open listener maps index 0 to the tag "false" and index 1 to
     * "true", and that string is sent as is_openingup.
     */
    private Integer[] openIds  = {R.id.rb_open_one, R.id.rb_open_two};
    private Integer[] xzIds    = {R.id.rb_xz_one, R.id.rb_xz_two};
    private Integer[] pzIds    = {R.id.rb_pz_one, R.id.rb_pz_two, R.id.rb_pz_three};
    /**
     * Read from the intent in initData. The value 2 selects the prefilled mode and the Update
     * request; any other value, including the default 0, selects the catalogue fetch and the Apply
     * request.
     */
    private int type = 0;

    @ViewInject(R.id.et_house_name)
    EditText et_house_name;
    @ViewInject(R.id.tv_ss)
    TextView tv_ss;
    @ViewInject(R.id.tv_ls)
    EditText tv_ls;
    /**
     * Assigned after initData in onCreate. Code that runs during initData passes this instead;
     * mContext is only read by later click handlers and jumpBack.
     */
    private Context mContext;

    /**
     * Starts as an empty instance and is replaced by the serialized "info" extra in mode 2.
     * loadWlData reads its item list, and xGSubmit sends its id.
     */
    MmHouseInfo              mmInfo = new MmHouseInfo();
    private List<AxwlModel>  selectWl = new ArrayList<>();
    /**
     * The backing list shared with wlAdapter. loadWlData or initWl fills it, and submit walks its
     * size to read one count per row.
     */
    private List<AxwlModel>  list     = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, before mContext and imm are set. Nothing reached from
        // initData may depend on those two fields.
        initData();
        mContext = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * When type is 2, info must be non-null, because initView calls its getters without a null
     * check.
     */
    public static void jumpActivity(Context context, MmHouseInfo info, int type) {
        Intent intent = new Intent(context, AxmmHouseActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    /**
     * initView runs before the listeners are attached. Its setChecked calls therefore trigger no
     * listener, which is why initView writes the group and label tags itself.
     */
    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        _tv_title.setText("爱心妈咪小屋建屋申请");
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setNestedScrollingEnabled(false);
        initView();
        // Finds the index of the checked button and stores it as the group tag, with the label in
        // tv_wz's tag. If the checked id matches none of wzIds, for example -1 after a clear, the
        // tags keep their previous values.
        rg_wz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                for (int j = 0; j < wzIds.length; j++) {
                    if (radioButtonId == wzIds[j]) {
                        rg_wz.setTag(j);
                        tv_wz.setTag(wzName[j]);
                    }
                }
            }
        });

        // Unlike the other groups, the tag here is a string, not an index. The first button means
        // "false" and the second "true", and tv_kf gets the matching label.
        rg_open.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                for (int j = 0; j < openIds.length; j++) {
                    if (radioButtonId == openIds[j]) {
                        if (j==0){
                            rg_open.setTag("false");
                            tv_kf.setTag("不对外开放");
                        }else{
                            rg_open.setTag("true");
                            tv_kf.setTag("对外开放");
                        }
                    }
                }
            }
        });

        // Same index-and-label scheme as rg_wz, using xzIds and fjXzName.
        rg_xz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                for (int j = 0; j < xzIds.length; j++) {
                    if (radioButtonId == xzIds[j]) {
                        rg_xz.setTag(j);
                        tv_fjxz.setTag(fjXzName[j]);
                    }
                }
            }
        });

        // Same index-and-label scheme, using pzIds and pzxzName, with three choices.
        rg_pz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                for (int j = 0; j < pzIds.length; j++) {
                    if (radioButtonId == pzIds[j]) {
                        rg_pz.setTag(j);
                        tv_pz_xz.setTag(pzxzName[j]);
                    }
                }
            }
        });
        // In mode 2 the item rows come from the passed record; otherwise the full catalogue is
        // requested from the server.
        if (2 == type) {
            loadWlData();
        } else {
            getWl();
        }
    }

    /**
     * Does nothing unless the intent's type is 2. It prefills every field from the record, then
     * disables the name, the bureau picker, the company, the wz buttons, the address, the build
     * date and the management field.
     */
    private void initView() {
        Intent intent = getIntent();
        if (2 == intent.getIntExtra("type", 0)) {
            mmInfo = (MmHouseInfo) intent.getSerializableExtra("info");
            // Codes 0 to 2 select the matching wz button and tags. Any other code leaves rg_wz
            // without a tag.
            if (mmInfo.getEstablishAddress() == 0) {
                rb_wz_one.setChecked(true);
                rg_wz.setTag(0);
                tv_wz.setTag(wzName[0]);
            } else if (1 == mmInfo.getEstablishAddress()) {
                rb_wz_two.setChecked(true);
                rg_wz.setTag(1);
                tv_wz.setTag(wzName[1]);
            } else if (2 == mmInfo.getEstablishAddress()) {
                rb_wz_three.setChecked(true);
                rg_wz.setTag(2);
                tv_wz.setTag(wzName[2]);
            }
            // A true flag checks the second button, which keeps this consistent with the
            // listener's mapping of index 1 to "true".
            if (mmInfo.getIs_openingup()) {
                rb_open_one.setChecked(false);
                rb_open_two.setChecked(true);
                rg_open.setTag("true");
                tv_kf.setTag("对外开放");
            } else {
                rb_open_one.setChecked(true);
                rb_open_two.setChecked(false);
                rg_open.setTag("false");
                tv_kf.setTag("不对外开放");
            }
            // Only codes 0 and 1 are handled, matching the two xz buttons. Any other code leaves
            // the group and label tags unset.
            if (mmInfo.getHut_room_state() == 0) {
                rb_xz_one.setChecked(true);
                rg_xz.setTag(0);
                tv_fjxz.setTag(fjXzName[0]);
            }else if (1==mmInfo.getHut_room_state()){
                rb_xz_two.setChecked(true);
                rg_xz.setTag(1);
                tv_fjxz.setTag(fjXzName[1]);
            }
            // Codes 0, 1 and 2 map to the three pz buttons and to pzxzName by the same index.
            if (mmInfo.getHut_con_state() == 0) {
                rb_pz_one.setChecked(true);
                rg_pz.setTag(0);
                tv_pz_xz.setTag(pzxzName[0]);
            }else if (1==mmInfo.getHut_con_state()){
                rb_pz_two.setChecked(true);
                rg_pz.setTag(1);
                tv_pz_xz.setTag(pzxzName[1]);
            }else if (2==mmInfo.getHut_con_state()){
                rb_pz_three.setChecked(true);
                rg_pz.setTag(2);
                tv_pz_xz.setTag(pzxzName[2]);
            }
            et_house_name.setText(mmInfo.getHut_name());
            tv_ss.setText(mmInfo.getBureau_name());
            tv_ls.setText(mmInfo.getCompany());
            et_dz.setText(mmInfo.getHut_address());
            et_gh_name.setText(mmInfo.getUnion_leader_name());
            et_gh_lxr.setText(mmInfo.getUnion_leader_link());
            et_house_fz_name.setText(mmInfo.getHut_leader_name());
            et_house_name_phone.setText(mmInfo.getHut_leader_link());
            et_yx_dz.setText(mmInfo.getEmail());
            build_house_data.setText(mmInfo.getBuild_date());
            et_zt.setText(mmInfo.getManagement());
            // After this, the rg_open, rg_xz and rg_pz groups, the leader names and contacts, and
            // the email stay editable. rg_wz can only change through its buttons, and all three
            // are disabled.
            et_house_name.setEnabled(false);
            tv_ss.setEnabled(false);
            tv_ls.setEnabled(false);
            rb_wz_one.setEnabled(false);
            rb_wz_two.setEnabled(false);
            rb_wz_three.setEnabled(false);
            et_dz.setEnabled(false);
            build_house_data.setEnabled(false);
            et_zt.setEnabled(false);
        }
    }

    /**
     * Copies each MmHouseWlInfo into an AxwlModel, keeping id, name, count and unit. The list is
     * cleared first, so repeated calls do not duplicate rows. With no record or an empty item
     * list, the recycler is hidden.
     */
    private void loadWlData() {
        if (mmInfo!=null){
            if (mmInfo.getWlList() != null && mmInfo.getWlList().size() > 0) {
                rv_list.setVisibility(View.VISIBLE);
                list.clear();
                for (MmHouseInfo.MmHouseWlInfo info : mmInfo.getWlList()) {
                    AxwlModel model = new AxwlModel();
                    model.setId(info.getId());
                    model.setName(info.getName());
                    model.setCount(info.getCount());
                    model.setUnit(info.getUnit());
                    list.add(model);
                }
                // setType is applied on both paths, so the adapter always carries the current
                // mode.
                if (wlAdapter == null) {
                    wlAdapter = new AxmmWlAdapter(R.layout.mm_house_item, list);
                    wlAdapter.setType(type);
                    rv_list.setAdapter(wlAdapter);
                } else {
                    wlAdapter.setNewData(list);
                    wlAdapter.setType(type);
                }
            } else {
                rv_list.setVisibility(View.GONE);
            }
        } else {
            rv_list.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first empty one only, then
     * stops. The group tags go through toString, so an Integer tag of 0 becomes "0" and counts as
     * filled. The email format is checked only after every field is non-empty.
     */
    private void submit() {
        Intent intent = getIntent();
        if (TextUtils.isEmpty(et_house_name.getText().toString())) {
            showToast("请填写您的小屋名字", 1);
        } else if (TextUtils.isEmpty(tv_ss.getText().toString())) {
            showToast("请选择您的所属区局(产业)工会", 1);
        } else if (TextUtils.isEmpty(tv_ls.getText().toString())) {
            showToast("请填写您的隶属具体单位", 1);
        } else if (TextUtils.isEmpty(rg_wz.getTag().toString())) {
            showToast("请选择您的建立位置", 1);
        } else if (TextUtils.isEmpty(rg_open.getTag().toString())) {
            showToast("请选择是否对外开放", 1);
        } else if (TextUtils.isEmpty(rg_xz.getTag().toString())) {
            showToast("请选择小屋现状", 1);
        } else if (TextUtils.isEmpty(rg_pz.getTag().toString())) {
            showToast("请选择小屋配置", 1);
        } else if (TextUtils.isEmpty(et_dz.getText().toString())) {
            showToast("请填写详细地址", 1);
        } else if (TextUtils.isEmpty(et_gh_name.getText().toString())) {
            showToast("请填写工会负责人名字", 1);
        } else if (TextUtils.isEmpty(et_gh_lxr.getText().toString())) {
            showToast("请填写工会负责人联系方式", 1);
        } else if (TextUtils.isEmpty(et_house_fz_name.getText().toString())) {
            showToast("请填写小屋负责人名字", 1);
        } else if (TextUtils.isEmpty(et_house_name_phone.getText().toString())) {
            showToast("请填写小屋负责人联系电话", 1);
        } else if (TextUtils.isEmpty(et_yx_dz.getText().toString())) {
            showToast("请填写小屋负责人邮箱地址", 1);
        } else if (TextUtils.isEmpty(build_house_data.getText().toString())) {
            showToast("请选择建屋时间", 1);
        } else if (TextUtils.isEmpty(et_zt.getText().toString())) {
            showToast("请填写管理主体", 1);
        } else {
            if (!ValidationUtils.checkEmail(et_yx_dz.getText().toString())) {
                showToast("请填写正确的邮箱地址", 1);
                return;
            }
            // Reads one row per list entry: row view i comes from the layout manager, and its
            // et_count field supplies the count. The field's tag is cast to AxwlModel, so each
            // row's count field must carry its model as its tag. For example, a count of "3"
            // yields an object with id, count 3, name and unit. Any empty count aborts the whole
            // submit.
            wlArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                View childAt = rv_list.getLayoutManager().getChildAt(i);
                EditText et = (EditText) childAt.findViewById(R.id.et_count);
                if (TextUtils.isEmpty(et.getText().toString())) {
                    showToast("请检查你的物料信息", 1);
                    return;
                }
                JSONObject obj = new JSONObject();
                try {
                    AxwlModel model = (AxwlModel) et.getTag();
                    obj.put("id", model.getId());
                    obj.put("count", Integer.parseInt(et.getText().toString()));
                    obj.put("name", model.getName());
                    obj.put("unit", model.getUnit());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                wlArray.put(obj);
            }
            // Re-reads the mode from the intent. Mode 2 updates the existing record; every other
            // value sends a new application.
            if (2 == intent.getIntExtra("type", 0)) {
                xGSubmit();
            } else {
                btnSubmit();
            }
        }
    }

    /**
     * xUtils binds this handler to the four listed view ids.
     */
    @Event({R.id.tv_ss, R.id.build_house_data, R.id.yj_submit, R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_ss:
                Intent intent = new Intent(mContext, CommonTreeViewActivity.class);
                // Request code 1001 is the one onActivityResult checks before it copies the chosen
                // bureau.
                startActivityForResult(intent, 1001);
                break;
            case R.id.build_house_data:
                // Hides any open soft keyboard first, so it does not cover the date picker.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added before formatting. The field
                        // then reads year, month and day joined by slashes, and that text is sent
                        // as build_date.
                        String month = CommonUtils.parseNum((monthOfYear + 1));
                        String day = CommonUtils.parseNum(dayOfMonth);
                        build_house_data.setText(year + "/" + month + "/" + day);
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.yj_submit:
                submit();
                break;
        }
    }

    /**
     * Sends every form field to the Apply endpoint. The bureau id comes from tv_ss's tag, which is
     * set only by onActivityResult, while bureau_name is the visible text. The choice fields send
     * the group tags: an index for wz, xz and pz, and "true" or "false" for open.
     */
    private void btnSubmit() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MommyHutApi/Apply"));
        params.addBodyParameter("hut_name",et_house_name.getText().toString());
        params.addBodyParameter("bureau",tv_ss.getTag().toString());
        params.addBodyParameter("bureau_name",tv_ss.getText().toString());
        params.addBodyParameter("company",tv_ls.getText().toString());
        params.addBodyParameter("establishAddress",rg_wz.getTag().toString());
        params.addBodyParameter("is_openingup",rg_open.getTag().toString());
        params.addBodyParameter("hut_room_state",rg_xz.getTag().toString());
        params.addBodyParameter("hut_con_state",rg_pz.getTag().toString());
        params.addBodyParameter("hut_address",et_dz.getText().toString());
        params.addBodyParameter("union_leader_name",et_gh_name.getText().toString());
        params.addBodyParameter("union_leader_link",et_gh_lxr.getText().toString());
        params.addBodyParameter("hut_leader_name",et_house_fz_name.getText().toString());
        params.addBodyParameter("hut_leader_link",et_house_name_phone.getText().toString());
        params.addBodyParameter("email",et_yx_dz.getText().toString());
        params.addBodyParameter("management",et_zt.getText().toString());
        params.addBodyParameter("build_date",build_house_data.getText().toString());
        // In this method type is never 2, because submit calls btnSubmit only in the other mode,
        // so the item array is sent.
        if(type!=2){
            params.addBodyParameter("goods_apply_config",wlArray.toString());
        }
        showLoadingDialog();
        // A return_code of "2000" counts as success and leads to jumpBack; any other code shows
        // the server's return_msg. The loading dialog is closed on both success and error. A body
        // that does not parse as JSON is only printed, so no toast appears.
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(s);
                    if ("2000".equals(obj.getString("return_code"))) {
                        jumpBack();
                    } else {
                        showToast(obj.optString("return_msg"), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                showToast("网络异常，请重试!", 0);
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts to the Update endpoint with the record's id as mid. Only the fields left editable in
     * mode 2, plus the address and the item array, are sent.
     */
    private void xGSubmit() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MommyHutApi/Update"));
        params.addBodyParameter("mid",mmInfo.getId()+"");
        params.addBodyParameter("email",et_yx_dz.getText().toString());
        params.addBodyParameter("union_leader_name",et_gh_name.getText().toString());
        params.addBodyParameter("union_leader_link", et_gh_lxr.getText().toString());
        params.addBodyParameter("is_openingup", rg_open.getTag().toString());
        params.addBodyParameter("hut_leader_name",et_house_fz_name.getText().toString());
        params.addBodyParameter("hut_leader_link",et_house_name_phone.getText().toString());
        params.addBodyParameter("hut_room_state",rg_xz.getTag().toString());
        params.addBodyParameter("hut_con_state",rg_pz.getTag().toString());
        params.addBodyParameter("hut_address",et_dz.getText().toString());
        params.addBodyParameter("goods_apply_config",wlArray.toString());
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(s);
                    if ("2000".equals(obj.getString("return_code"))) {
                        jumpBack();
                    } else {
                        showToast(obj.optString("return_msg"), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                showToast("网络异常，请重试!", 0);
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Joins fifteen values with commas into one string, in a fixed order that the receiver reads
     * by position. The four choice fields use the label tags, not the indices. The activity then
     * finishes, so Back does not return to the submitted form.
     */
    private void jumpBack() {
        showToast("提交成功", 1);
        String s = et_house_name.getText().toString() + ",";
        String s1 = tv_ss.getText().toString() + ",";
        String s2 = tv_ls.getText().toString() + ",";
        String s3 = tv_wz.getTag().toString() + ",";
        String s4 = tv_kf.getTag().toString() + ",";
        String s5 = tv_fjxz.getTag().toString() + ",";
        String s6 = tv_pz_xz.getTag().toString() + ",";
        String s7 = et_dz.getText().toString() + ",";
        String s8 = et_gh_name.getText().toString() + ",";
        String s9 = et_gh_lxr.getText().toString() + ",";
        String s10 = et_house_fz_name.getText().toString() + ",";
        String s11 = et_house_name_phone.getText().toString() + ",";
        String s12 = et_yx_dz.getText().toString() + ",";
        String s13 = et_zt.getText().toString() + ",";
        String s14 = build_house_data.getText().toString();
        String str = s + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12 + s13 + s14;
        // The mode passed on is 2, whatever mode this form was in. The item array is passed
        // separately as its JSON text, or null if none was built.
        AxmmHouseShowActivity.jumpActivity2(mContext, str,2, wlArray == null ? null : wlArray.toString());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only reacts to request 1001 returning result code 100. The text becomes the shown bureau
        // name, and the tag becomes the bureau id that btnSubmit sends.
        if (1001 == requestCode && 100 == resultCode) {
            tv_ss.setText(data.getStringExtra("text"));
            tv_ss.setTag(data.getStringExtra("tag"));
        }
    }

    /**
     * MyCallBack can deliver cached data and then network data. The cached data is appended to
     * list as it is, while a non-null network reply clears list first, so the network result
     * replaces the cached rows.
     */
    private void getWl() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MommyHutApi/QueryMommyHutGoods"));
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String s) {
                initWl(s);
            }

            @Override
            public void onNetWorkData(String s) {
                if (s != null) {
                    list.clear();
                    initWl(s);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                showToast("网络异常，请重试!", 0);
            }
        });
    }

    /**
     * Appends the models parsed from the "result" array to list, then binds or refreshes the
     * adapter. When "result" is missing, the adapter is still bound with the current list. A JSON
     * error is printed and leaves list and the adapter untouched.
     */
    private void initWl(String s) {
        try {
            JSONObject object = new JSONObject(s);
            JSONArray array = object.optJSONArray("result");
            if (array != null && !"".equals(array)) {
                list.addAll(AxwlModel.getAxwlInfo(array));
            }
            if (wlAdapter == null) {
                wlAdapter = new AxmmWlAdapter(R.layout.mm_house_item, list);
                wlAdapter.setType(type);
                rv_list.setAdapter(wlAdapter);
            } else {
                wlAdapter.setNewData(list);
                wlAdapter.setType(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
