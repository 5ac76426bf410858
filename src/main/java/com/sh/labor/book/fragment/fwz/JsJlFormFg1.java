/*
 * Collects the first page of a skill-award application form: certificate number, ID number, union
 * member card number, personal details, and work-unit details. The host JsJlsbFormActivity
 * supplies and keeps the shared JsJlModel. The three number fields are checked through
 * JsJlFormPresenter1 as the user types, and the presenter reports back through checkZsNoOrCardNo
 * and ghCardNoCheckCallBack, which set three pass flags. The choice fields use a single
 * OptionsPickerView whose item list and target are chosen by the type field set in each click
 * handler. The next button runs only when all three flags pass; it copies every view into the
 * model, hands it to the presenter, and stores it on the activity, while checkSuccess moves on to
 * JsJlFormFg2.
 */
package com.sh.labor.book.fragment.fwz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonTreeViewActivity;
import com.sh.labor.book.activity.fwz.JsJlsbFormActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.fwz.JsJlModel;
import com.sh.labor.book.presenter.JsJlFormPresenter1;
import com.sh.labor.book.presenter.iview.IJsJlFormView1;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ProvinceBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_jsjl_form1)
public class JsJlFormFg1 extends BaseFragment implements IJsJlFormView1, OptionsPickerView.OnOptionsSelectListener {

    /**
     * Shared item list for the one picker; each click handler clears and refills it, and
     * onOptionsSelect reads it by index, so it must not change between showing the picker and a
     * selection.
     */
    ArrayList<ProvinceBean> provinceBeans = new ArrayList<>();

    @ViewInject(R.id.et_zs_no)
    EditText etZsNo;
    @ViewInject(R.id.et_card_no)
    EditText etCardNo;
    @ViewInject(R.id.et_member_card)
    EditText etMemberCard;
    @ViewInject(R.id.et_name)
    EditText etName;

    @ViewInject(R.id.tv_sex)
    TextView tvSex;
    @ViewInject(R.id.tv_level)
    TextView tvLevel;

    @ViewInject(R.id.tv_send_date)
    TextView tvSendDate;
    @ViewInject(R.id.tv_gz)
    TextView tvGz;
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.tv_xl)
    TextView tvXl;
    @ViewInject(R.id.tv_zc)
    TextView tvZc;

    @ViewInject(R.id.tv_sshy)
    TextView tvSshy;
    @ViewInject(R.id.et_szdw)
    EditText etSzdw;
    @ViewInject(R.id.et_dw_address)
    EditText etDwAddress;
    @ViewInject(R.id.tv_dwxz)
    TextView tvDwxz;
    @ViewInject(R.id.et_dw_phone)
    EditText etDwPhone;

    @ViewInject(R.id.tv_sscy)
    TextView tvSscy;
    @ViewInject(R.id.tv_wlwg)
    TextView tvWlwg;
    @ViewInject(R.id.et_hjd)
    EditText etHjd;
    @ViewInject(R.id.et_lhnx)
    EditText etLhnx;
    @ViewInject(R.id.et_yzbm)
    EditText etYzbm;

    @ViewInject(R.id.zs_iv_status)
    ImageView zsIvStatus;
    @ViewInject(R.id.card_iv_status)
    ImageView cardIvStatus;
    @ViewInject(R.id.gh_card_iv_status)
    ImageView ghCardIvStatus;

    @ViewInject(R.id.tv_union_name)
    TextView tvUnion;

    /**
     * Built once in onViewCreated with this fragment as the select listener, then reused for every
     * choice field through showPicker.
     */
    OptionsPickerView pickerView;
    JsJlFormPresenter1 presenter;
    /**
     * Which field the open picker fills: 1 sex, 2 level, 3 gz, 4 xl, 5 zc, 6 sshy, 7 dwxz, 8 sscy,
     * 9 wlwg, as dispatched in onOptionsSelect.
     */
    private int type;

    /**
     * The three pass flags are set only by the presenter callbacks and the watcher resets; click
     * checks them in this order before building the model.
     */
    private boolean isCheckZsNoSuccess = false;
    private boolean isCheckCardNoSuccess = false;
    private boolean ghCardNoStatus = false;
    /**
     * Created on the first valid submit and reused on later ones, so each submit overwrites the
     * same instance that is also handed to the activity.
     */
    JsJlModel model;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a JsJlsbFormActivity, since the casts here and in init, checkSuccess
        // and click would otherwise throw ClassCastException.
        super.onViewCreated(view, savedInstanceState);
        ((JsJlsbFormActivity) getActivity()).updateTitle();
        // The presenter and picker are created before init because the text watchers added there
        // call presenter.isAttach and presenter.checkNo.
        presenter = new JsJlFormPresenter1(this);
        pickerView = CommonUtils.getCommonPickerView(getContext(), null, this);
        init();
    }

    private void init() {
        // Restores the labels of a model already saved on the activity, so returning to this page
        // shows the earlier choices.
        JsJlModel oldModel = ((JsJlsbFormActivity) getActivity()).getJsJlModel();
        tvLevel.setText(oldModel.getLevel());
        tvSendDate.setText(oldModel.getSendDate());
        tvXl.setText(oldModel.getXl());
        tvZc.setText(oldModel.getZc());
        tvSshy.setText(oldModel.getSshy());
        tvDwxz.setText(oldModel.getDwxz());
        tvSscy.setText(oldModel.getSscy());
        tvWlwg.setText(oldModel.getWlwg());
        tvGz.setText(oldModel.getGz());
        tvUnion.setText(oldModel.getUnionName());
        // A stored ID number unlocks the ID field, which the default layout apparently leaves
        // disabled until the certificate check passes.
        if (!TextUtils.isEmpty(oldModel.getCardNo())) {
            etCardNo.setEnabled(true);
            etCardNo.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        if (!TextUtils.isEmpty(oldModel.getZsNo())) {
            zsIvStatus.setVisibility(View.VISIBLE);
        }

        // Household-location and years fields are unlocked only when the saved migrant-worker
        // answer is "是", matching the toggle in onOptionsSelect case 9.
        if ("是".equals(oldModel.getWlwg())) {
            if (!TextUtils.isEmpty(oldModel.getHjd())) {
                etHjd.setEnabled(true);
                etHjd.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            if (!TextUtils.isEmpty(oldModel.getLhnx())) {
                etLhnx.setEnabled(true);
                etLhnx.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }

        // Tags must be restored together with the text, because click casts getTag to int or
        // String whenever the label is non-empty, and a missing tag would then fail.
        setTag(oldModel);

        etZsNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Below 16 characters the certificate counts as unchecked: the ID field is locked,
                // the status icon is hidden and the flag is cleared. At 16 or more, each further
                // edit sends another type-1 check.
                if (s.length() < 16) {
                    etCardNo.setEnabled(false);
                    etCardNo.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    zsIvStatus.setVisibility(View.GONE);
                    isCheckZsNoSuccess = false;
                } else {//编写接口调用
                    if (presenter.isAttach())
                        presenter.checkNo(etZsNo.getText().toString(), etCardNo.getText().toString(), 1);
                }
            }
        });

        // temp captures the same text in onTextChanged, so afterTextChanged reads the digit from
        // it rather than from s.
        etCardNo.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only lengths 15 and 18 trigger a type-2 check; the certificate text is sent
                // along with the ID number. Any other length clears the sex label and the ID pass
                // flag.
                if (15 == s.length() || 18 == s.length()) {
                    if (presenter.isAttach())
                        presenter.checkNo(etZsNo.getText().toString(), etCardNo.getText().toString(), 2);
                    // the sex is taken from the last digit of a 15-digit ID number and the second
                    // to last digit of an 18-digit one
                    int end = 15 == temp.length() ? temp.length() : temp.length() - 1;
                    // For 18 characters, end is 17 and substring(16, 17) is the 17th character; if
                    // that is 3, then 3 % 2 is 1 and the label becomes "男". For 15 characters, end
                    // is 15 and the last character is read. Integer.parseInt needs that character
                    // to be a digit.
                    int ss = Integer.parseInt(temp.toString().substring(end - 1, end));
                    if ((ss % 2) == 0) {
                        tvSex.setText("女");
                    } else {
                        tvSex.setText("男");
                    }
                } else {
                    tvSex.setText("");
                    cardIvStatus.setVisibility(View.GONE);
                    isCheckCardNoSuccess = false;
                }
            }
        });

        etMemberCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The member card is checked only at exactly 19 characters, together with the
                // current ID number; other lengths just hide the icon.
                if (s.length() == 19) {
                    if (presenter.isAttach())
                        presenter.checkGhCardNo(s.toString(), etCardNo.getText().toString());
                } else {
                    ghCardIvStatus.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Restores the numeric ids as Integer tags, and the union id as a String tag, only for fields
     * whose saved text is non-empty; sex, sshy and sscy get no tag here.
     */
    private void setTag(JsJlModel jm) {
        if (!TextUtils.isEmpty(jm.getLevel()))
            tvLevel.setTag(jm.getLevelId());
        if (!TextUtils.isEmpty(jm.getXl()))
            tvXl.setTag(jm.getXlId());
        if (!TextUtils.isEmpty(jm.getZc()))
            tvZc.setTag(jm.getZcId());
        if (!TextUtils.isEmpty(jm.getDwxz()))
            tvDwxz.setTag(jm.getDwxzId());
        if (!TextUtils.isEmpty(jm.getWlwg()))
            tvWlwg.setTag(jm.getWlwgId());
        if (!TextUtils.isEmpty(jm.getGz()))
            tvGz.setTag(jm.getGzId());
        if (!TextUtils.isEmpty(jm.getUnionName()))
            tvUnion.setTag(jm.getUnionId());
    }

    /**
     * Presenter callback that advances to the second form page by asking the host activity to swap
     * in a new JsJlFormFg2.
     */
    @Override
    public void checkSuccess() {
        ((JsJlsbFormActivity) getActivity()).replaceFg(new JsJlFormFg2());
    }

    /**
     * Type 1 is the certificate result and type 2 the ID result; any other type changes nothing. A
     * certificate pass also unlocks the ID field, and a failure locks it again, shows the red icon
     * and clears the flag.
     */
    @Override
    public void checkZsNoOrCardNo(boolean isSuccess, int type) {
        if (isSuccess && 1 == type) {
            zsIvStatus.setVisibility(View.VISIBLE);
            etCardNo.setEnabled(true);
            etCardNo.setBackgroundColor(getResources().getColor(R.color.transparent));

            zsIvStatus.setImageResource(R.mipmap.green_gou);
            isCheckZsNoSuccess = true;
        } else if (!isSuccess && 1 == type) {
            etCardNo.setEnabled(false);
            etCardNo.setBackgroundColor(Color.parseColor("#f2f2f2"));
            zsIvStatus.setVisibility(View.VISIBLE);
            zsIvStatus.setImageResource(R.mipmap.red_cha);
            isCheckZsNoSuccess = false;
        } else if (isSuccess && 2 == type) {
            cardIvStatus.setVisibility(View.VISIBLE);
            cardIvStatus.setImageResource(R.mipmap.green_gou);
            isCheckCardNoSuccess = true;
        } else if (!isSuccess && 2 == type) {
            cardIvStatus.setVisibility(View.VISIBLE);
            cardIvStatus.setImageResource(R.mipmap.red_cha);
            isCheckCardNoSuccess = false;
        }
    }

    @Override
    public void ghCardNoCheckCallBack(boolean isSuccess) {
        // The flag takes the result directly; both branches show the icon and differ only in the
        // green or red image.
        ghCardNoStatus = isSuccess;
        if (isSuccess) {
            ghCardIvStatus.setVisibility(View.VISIBLE);
            ghCardIvStatus.setImageResource(R.mipmap.green_gou);
        } else {
            ghCardIvStatus.setVisibility(View.VISIBLE);
            ghCardIvStatus.setImageResource(R.mipmap.red_cha);
        }
    }

    @Event(R.id.btn_next)
    private void click(View v) {
        // Only the first failing check is reported, so the user fixes certificate, then ID, then
        // member card in that order.
        if (!isCheckZsNoSuccess) {
            showToast("您所输入的证书编号不在APP奖励申报范围");
        } else if (!isCheckCardNoSuccess) {
            showToast("您所输入的身份证号码与证书编号不匹配");
        } else if (!ghCardNoStatus) {
            showToast("您的工会会员服务卡卡号验证失败");
        } else {
            if (model == null)
                model = new JsJlModel();

            model.setZsNo(etZsNo.getText().toString());
            model.setCardNo(etCardNo.getText().toString());
            model.setMemberCardNo(etMemberCard.getText().toString());
            model.setName(etName.getText().toString());
            model.setSex(tvSex.getText().toString());
            // The sex id comes from the label text, not from a tag: "男" gives 1 and anything else,
            // including an empty label, gives 0. This matches the ids in sexClick.
            if ("男".equals(tvSex.getText().toString()))
                model.setSexId(1);
            else
                model.setSexId(0);
            model.setLevel(tvLevel.getText().toString());
            // Each id is copied only when its label has text. The tag is then unboxed from the
            // Integer set by onOptionsSelect or setTag.
            if (!TextUtils.isEmpty(tvLevel.getText().toString()))
                model.setLevelId((int) tvLevel.getTag());
            model.setSendDate(tvSendDate.getText().toString());
            model.setGz(tvGz.getText().toString());
            if (!TextUtils.isEmpty(tvGz.getText().toString()))
                model.setGzId((int) tvGz.getTag());
            model.setPhone(etPhone.getText().toString());
            model.setXl(tvXl.getText().toString());
            if (!TextUtils.isEmpty(tvXl.getText().toString()))
                model.setXlId((int) tvXl.getTag());
            model.setZc(tvZc.getText().toString());
            if (!TextUtils.isEmpty(tvZc.getText().toString()))
                model.setZcId((int) tvZc.getTag());
            // sshy and sscy are saved as text only, because onOptionsSelect stores no tag for
            // them.
            model.setSshy(tvSshy.getText().toString());
            model.setGzdw(etSzdw.getText().toString());
            model.setDwAddress(etDwAddress.getText().toString());
            model.setDwxz(tvDwxz.getText().toString());
            if (!TextUtils.isEmpty(tvDwxz.getText().toString()))
                model.setDwxzId((int) tvDwxz.getTag());
            model.setDwPhone(etDwPhone.getText().toString());
            model.setSscy(tvSscy.getText().toString());
            model.setWlwg(tvWlwg.getText().toString());
            if (!TextUtils.isEmpty(tvWlwg.getText().toString()))
                model.setWlwgId((int) tvWlwg.getTag());
            model.setHjd(etHjd.getText().toString());
            model.setLhnx(etLhnx.getText().toString());
            model.setYzbm(etYzbm.getText().toString());
            model.setUnionName(tvUnion.getText().toString());
            // The union tag is a String from onActivityResult or setTag, unlike the Integer tags
            // above.
            if (!TextUtils.isEmpty(tvUnion.getText().toString()))
                model.setUnionId((String) tvUnion.getTag());
            // The model is stored on the activity whether or not the presenter is still attached;
            // a successful check then arrives through checkSuccess.
            if (presenter.isAttach())
                presenter.doCheck(model);

            ((JsJlsbFormActivity) getActivity()).setJsJlModel(model);
        }
    }

    @Event(R.id.tv_sex)
    private void sexClick(View v) {
        provinceBeans.clear();
        // Sex can also be chosen by hand, but a later ID edit of length 15 or 18 overwrites it
        // from the ID digit.
        type = 1;
        provinceBeans.add(new ProvinceBean("男", 1));
        provinceBeans.add(new ProvinceBean("女", 0));
        showPicker();
    }

    @Event(R.id.tv_send_date)
    private void dateClick(View v) {
        CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // The dialog reports a zero-based month, hence the +1 before formatting the label
                // as year-month-day with the parsed parts.
                String month1 = CommonUtils.parseNum(month + 1);
                String day1 = CommonUtils.parseNum(day);
                tvSendDate.setText(year + "-" + month1 + "-" + day1);
            }
        }, getActivity().getSupportFragmentManager());
    }

    @Event(R.id.tv_level)
    private void levelClick(View v) {
        type = 2;
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("高级技师", 0));
        provinceBeans.add(new ProvinceBean("技师", 1));
        showPicker();
    }

    @Event(R.id.tv_xl)
    private void xlClick(View v) {
        // Ids are not in list order: 技校 sits fourth but carries id 8. onOptionsSelect therefore
        // stores the bean's id, not the picker index; picking index 3 tags the label with 8.
        type = 4;
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("小学", 0));
        provinceBeans.add(new ProvinceBean("初中", 1));
        provinceBeans.add(new ProvinceBean("中专", 2));
        provinceBeans.add(new ProvinceBean("技校", 8));
        provinceBeans.add(new ProvinceBean("高中", 3));
        provinceBeans.add(new ProvinceBean("大专", 4));
        provinceBeans.add(new ProvinceBean("本科", 5));
        provinceBeans.add(new ProvinceBean("硕士", 6));
        provinceBeans.add(new ProvinceBean("博士", 7));
        showPicker();
    }

    @Event(R.id.tv_zc)
    private void zcClick(View v) {
        type = 5;
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("无", 0));
        provinceBeans.add(new ProvinceBean("技术员", 1));
        provinceBeans.add(new ProvinceBean("初级", 2));
        provinceBeans.add(new ProvinceBean("中级", 3));
        provinceBeans.add(new ProvinceBean("高级", 4));
        showPicker();
    }

    @Event(R.id.tv_sshy)
    private void sshyClick(View v) {
        // Most entries share id 3, but case 6 of onOptionsSelect keeps only the text, so these ids
        // are never read.
        type = 6;
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("机构组织", 1));
        provinceBeans.add(new ProvinceBean("农林牧渔", 2));
        provinceBeans.add(new ProvinceBean("医药卫生", 3));
        provinceBeans.add(new ProvinceBean("建筑建材", 3));
        provinceBeans.add(new ProvinceBean("冶金矿产", 3));
        provinceBeans.add(new ProvinceBean("石油化工", 3));
        provinceBeans.add(new ProvinceBean("水利水电", 3));
        provinceBeans.add(new ProvinceBean("交通运输", 3));
        provinceBeans.add(new ProvinceBean("信息产业", 3));
        provinceBeans.add(new ProvinceBean("机械机电", 3));
        provinceBeans.add(new ProvinceBean("轻工食品", 3));
        provinceBeans.add(new ProvinceBean("服装纺织", 3));
        provinceBeans.add(new ProvinceBean("专业服务", 3));
        provinceBeans.add(new ProvinceBean("安全防护", 3));
        provinceBeans.add(new ProvinceBean("环保绿化", 3));
        provinceBeans.add(new ProvinceBean("旅游休闲", 3));
        provinceBeans.add(new ProvinceBean("办公文教", 3));
        provinceBeans.add(new ProvinceBean("电子电工", 3));
        provinceBeans.add(new ProvinceBean("玩具礼品", 3));
        provinceBeans.add(new ProvinceBean("家居用品", 3));
        provinceBeans.add(new ProvinceBean("物资", 3));
        provinceBeans.add(new ProvinceBean("包装", 3));
        provinceBeans.add(new ProvinceBean("体育", 3));
        provinceBeans.add(new ProvinceBean("办公", 3));
        showPicker();
    }

    @Event(R.id.tv_dwxz)
    private void dwxzClick(View v) {
        type = 7;
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("国有(国有控股)", 0));
        provinceBeans.add(new ProvinceBean("集体经济", 1));
        provinceBeans.add(new ProvinceBean("私营经济", 2));
        provinceBeans.add(new ProvinceBean("个体经济", 3));
        provinceBeans.add(new ProvinceBean("联营经济", 4));
        provinceBeans.add(new ProvinceBean("股份制", 5));
        provinceBeans.add(new ProvinceBean("中外合资", 6));
        provinceBeans.add(new ProvinceBean("外商独资", 7));
        provinceBeans.add(new ProvinceBean("港澳台投资", 8));
        provinceBeans.add(new ProvinceBean("其他", 9));
        showPicker();
    }

    @Event(R.id.tv_sscy)
    private void sscyClick(View v) {
        type = 8;
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("第一产业", 1));
        provinceBeans.add(new ProvinceBean("第二产业", 2));
        provinceBeans.add(new ProvinceBean("第三产业", 3));
        showPicker();
    }

    @Event(R.id.tv_wlwg)
    private void wlwgClick(View v) {
        // Case 9 of onOptionsSelect uses the chosen text to lock or unlock the household-location
        // and years fields.
        type = 9;
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("是", 1));
        provinceBeans.add(new ProvinceBean("否", 0));
        showPicker();
    }

    @Event(R.id.tv_gz)
    private void gzClick(View v) {
        type = 3;
        provinceBeans.clear();
        provinceBeans.add(new ProvinceBean("通用工种", 0));
        provinceBeans.add(new ProvinceBean("通用工种（物流师、理财规划师、企业培训师）", 1));
        provinceBeans.add(new ProvinceBean("行业特有工种", 2));
        showPicker();
    }

    @Event(R.id.tv_union_name)
    private void ssghClick(View view) {
        // Request code 1001 is matched in onActivityResult, which also requires result code 100
        // from the tree screen.
        startActivityForResult(new Intent(mContext, CommonTreeViewActivity.class), 1001);
    }


    private void showPicker() {
        // The picker is given the list just filled by the calling click handler, and the handler
        // has set type beforehand.
        pickerView.setPicker(provinceBeans);
        pickerView.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter along with the views, since its callbacks touch views that no
        // longer exist after this point.
        presenter.destroy();
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // options1 indexes the same provinceBeans list shown in showPicker; the label gets the
        // bean's text and the tag gets its id, read later by click.
        String text = provinceBeans.get(options1).getPickerViewText();
        int id = provinceBeans.get(options1).getId();
        switch (type) {
            case 1:
                tvSex.setText(text);
                tvSex.setTag(id);
                break;
            case 2:
                tvLevel.setText(text);
                tvLevel.setTag(id);
                break;
            case 3:
                tvGz.setText(text);
                tvGz.setTag(id);
                break;
            case 4:
                tvXl.setText(text);
                tvXl.setTag(id);
                break;
            case 5:
                tvZc.setText(text);
                tvZc.setTag(id);
                break;
            case 6:
                tvSshy.setText(text);
                break;
            case 7:
                tvDwxz.setText(text);
                tvDwxz.setTag(id);
                break;
            case 8:
                tvSscy.setText(text);
                break;
            case 9:
                tvWlwg.setText(text);
                tvWlwg.setTag(id);
                // Answer "是" unlocks and clears the background of the household-location and years
                // fields; any other answer locks them and greys them with the same colour used for
                // the locked ID field.
                if ("是".equals(text)) {
                    etHjd.setEnabled(true);
                    etLhnx.setEnabled(true);
                    etHjd.setBackgroundColor(getResources().getColor(R.color.transparent));
                    etLhnx.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    etHjd.setEnabled(false);
                    etLhnx.setEnabled(false);
                    etHjd.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    etLhnx.setBackgroundColor(Color.parseColor("#f2f2f2"));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 for request 1001 is accepted; the extras "text" and "tag"
        // become the union label and its String tag.
        if (100 == resultCode && 1001 == requestCode) {
            tvUnion.setText(data.getStringExtra("text"));
            tvUnion.setTag(data.getStringExtra("tag"));
        }
    }

}
