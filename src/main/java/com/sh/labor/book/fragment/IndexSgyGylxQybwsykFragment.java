/*
 * Shows an agreement screen whose submit button proceeds only once the checkbox is ticked. Ticking
 * the box changes the button's color. A click then sends the user to the login screen, or to
 * IndexSgyGylxQybwsykActivity when member info is present. A click with the box unticked shows
 * only a toast.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.sh.labor.book.App;
import com.sh.labor.book.IndexSgyGylxQybwsykActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.R;

public class IndexSgyGylxQybwsykFragment extends Fragment implements View.OnClickListener{
	
	private View view;
	
	private Context mContext;
	
	private CheckBox rlCheckbox;
	
	private Button submit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and reused. The parent check below lets the same view be
		// attached to a new container.
		if(null==view){
			view = inflater.inflate(R.layout.index_sgy_gylx_qybwsyk_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// The host activity is kept as the context for toasts and intents.
		mContext=getActivity();
		initView();
		return view;
	}

	private void initView() {
		rlCheckbox = (CheckBox) view.findViewById(R.id.rl_checkbox);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		// Only the button's color follows the checkbox and the button stays clickable either way,
		// so onClick checks the box again itself.
		rlCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					// Ticked uses a fixed red; unticked falls back to the gray color resource.
					submit.setBackgroundColor(Color.parseColor("#a41112"));
				} else {
					submit.setBackgroundResource(R.color.gray_1);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (rlCheckbox.isChecked()) {
				Intent intent = new Intent();
				// Null member info counts as not logged in, so the login screen opens in place of
				// the target activity.
				if (null==App.app.getMemberInfo()) {
					Toast.makeText(mContext, "请登录！", Toast.LENGTH_SHORT).show();
					intent.setClass(mContext, LoginActivity_.class);
					startActivity(intent);
				} else {
					intent.setClass(mContext, IndexSgyGylxQybwsykActivity.class);
					startActivity(intent);
				}
			} else {
				// With the box unticked, no activity opens; only this toast appears.
				Toast.makeText(mContext, "请先遵守协议！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
