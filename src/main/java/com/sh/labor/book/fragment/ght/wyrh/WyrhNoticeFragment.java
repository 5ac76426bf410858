/*
 * Shows an agreement notice and moves on to the application form only after the user ticks the
 * agreement box. The checkbox listener switches the submit button's background between an
 * unselected and an active drawable. The click handler checks the box again before asking the host
 * activity to swap in WyrhMakeOutInfoFragment.
 */
package com.sh.labor.book.fragment.ght.wyrh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.ght.wyrh.WyrhNoticeActivity;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wyrh_notice)
public class WyrhNoticeFragment extends BaseFragment {
	@ViewInject(R.id.wyrh_notice_submit)
	private Button submitBtn;

	@ViewInject(R.id.wyrh_notice_check)
	private CheckBox checkBox;

	private WyrhNoticeActivity activity;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Cast here because the click handler needs the host's replaceFragment, so this fragment
		// works only inside WyrhNoticeActivity.
		activity = (WyrhNoticeActivity) getActivity();
		initView();
	}

	private void initView() {
		// Starts with the unselected look because the box begins unticked.
		submitBtn.setBackgroundResource(R.drawable.indicator_unselected);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					submitBtn.setBackgroundResource(R.drawable.yl_fragment_submit_selector);
				} else {
					submitBtn.setBackgroundResource(R.drawable.indicator_unselected);
				}
			}
		});
	}

	@Event(R.id.wyrh_notice_submit)
	private void click(View view) {
		switch (view.getId()) {
			case R.id.wyrh_notice_submit:
				if (checkBox.isChecked()) {
					// The back press runs before the replacement is requested.
					getActivity().onBackPressed();
					activity.replaceFragment(new WyrhMakeOutInfoFragment());
				} else {
					Toast.makeText(getActivity(), "请遵守以上协议!", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
