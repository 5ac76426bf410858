/*
 * Shows a notice page inside a CommonNoticeFormActivity and starts the matching application flow
 * once the user agrees. The title, the content and a type number come from the fragment arguments.
 * The submit button looks disabled until the agreement box is checked, and types 6, 7 and 8
 * pre-check and hide the box. On submit, types 1 to 4 swap a form fragment into the host activity,
 * type 5 opens the house activity and closes the host, and types 6 to 8 only show an information
 * dialog.
 */
package com.sh.labor.book.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.CommonNoticeFormActivity;
import com.sh.labor.book.activity.fwz.AxmmHouseActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.fwz.YwbxMakeOutInfoFragment;
import com.sh.labor.book.fragment.fwz.ZyjfMakeOutInfoFragment;
import com.sh.labor.book.fragment.ght.wybk_zxxx.WybkMakeOutInfoFragment;
import com.sh.labor.book.fragment.ght.wybk_zxxx.ZxxxMakeOutInfoFragment;
import com.sh.labor.book.model.MmHouseInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description：须知页，勾选同意后按 type 进入对应的申请流程
 */
@ContentView(R.layout.fragment_common_notice)
public class CommonNoticeFragment extends BaseFragment {
    /**
     * Selects the flow that submit starts; it is -1 when the argument is missing, and then submit
     * does nothing after the agreement check.
     */
    private int type = -1;
    /**
     * Read by MySqConfirmClickListener; nothing in this class assigns it, so it stays -1.
     */
    private int sqType = -1;
    CommonNoticeFormActivity activity;

    @ViewInject(R.id.common_notice_title)
    TextView title;
    @ViewInject(R.id.common_notice_content)
    TextView content;
    @ViewInject(R.id.common_notice_check)
    CheckBox chb;
    @ViewInject(R.id.common_notice_submit)
    Button submit;

    /**
     * Fragment arguments; initView reads them without a null check, so they must be set.
     */
    Bundle bdData;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bdData = getArguments();
        // The host must be a CommonNoticeFormActivity, because types 1 to 4 call its
        // replaceFragment.
        activity = (CommonNoticeFormActivity) getActivity();
        initView();
    }

    private void initView() {
        // Starts with the unchecked look; the listener below switches the background to follow the
        // box state.
        submit.setBackgroundResource(R.drawable.indicator_unselected);
        chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    submit.setBackgroundResource(R.drawable.yl_fragment_submit_selector);
                } else {
                    submit.setBackgroundResource(R.drawable.indicator_unselected);
                }
            }
        });
        if (TextUtils.isEmpty(bdData.getString("title"))) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(bdData.getString("title"));
        }

        content.setText(bdData.getString("content"));
        type = bdData.getInt("type", -1);

        // For these types agreement is implied: the box is checked and hidden so submit passes the
        // check, and the button text changes to a declaration label.
        if (6 == type || 7 == type || 8 == type) {
            chb.setChecked(true);
            chb.setVisibility(View.GONE);
            submit.setBackgroundResource(R.drawable.yl_fragment_submit_selector);
            submit.setText("申报");
        }
    }


    @Event(R.id.common_notice_submit)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.common_notice_submit:
                // Every flow needs the box checked; otherwise a toast asks the user to follow the
                // terms.
                if (chb.isChecked()) {

                    if (1 == type) {
                        // Type 1 needs a bound union member card; without one the user is asked to
                        // bind it and BdCardActivity opens, while this page stays in place.
                        if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() != null) {
                            activity.replaceFragment(new ZyjfMakeOutInfoFragment());
                        } else {
                            CommonUtils.getConfirmDialog(getActivity(), "住院在线给付仅面向拥有工会会员卡职工用户，是否现在绑定工会会员卡?", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    startActivity(new Intent(getActivity(), BdCardActivity.class));
                                }
                            }).show();
                        }
                    } else if (2 == type) {
                        activity.replaceFragment(new YwbxMakeOutInfoFragment());
                    } else if (3 == type) {
                        activity.replaceFragment(new WybkMakeOutInfoFragment());
                    } else if (4 == type) {
                        activity.replaceFragment(new ZxxxMakeOutInfoFragment());
                    } else if (5 == type) {
                        // Opens the house activity with an empty MmHouseInfo and the value 1, then
                        // finishes the host, so going back does not return to this notice.
                        AxmmHouseActivity.jumpActivity(getActivity(), new MmHouseInfo(), 1);
                        getActivity().finish();
                    } else if (6 == type) {
                        // Types 6, 7 and 8 show the same alert text and only dismiss it; no flow
                        // starts.
                        CommonUtils.getOnlyConfirmDialog(mContext, "温馨提示", CommonUtils.getStringResource(R.string.fwz_sq_alert_content), "确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                            }
                        }).show();
                    } else if (7 == type) {
                        CommonUtils.getOnlyConfirmDialog(mContext, "温馨提示", CommonUtils.getStringResource(R.string.fwz_sq_alert_content), "确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                            }
                        }).show();
                    } else if (8 == type) {
                        CommonUtils.getOnlyConfirmDialog(mContext, "温馨提示", CommonUtils.getStringResource(R.string.fwz_sq_alert_content), "确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                            }
                        }).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请遵守以上协议!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private class MySqConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            // Dismisses the dialog; the switch has only a default branch, so nothing further runs
            // for any sqType.
            sweetAlertDialog.dismiss();
            switch (sqType) {
                default:
                    return;
            }

        }
    }
}
