/*
 * Shows a personal-center screen whose content depends on the login state held by App.app. The
 * view is built once in onCreateView. onResume checks the member info again on every return to the
 * screen, hiding the login and register rows and showing the username when a member is present. A
 * single click handler decides what to do by comparing the clicked view to the stored fields.
 */
package com.sh.labor.book.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.App;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.R;

public class UserInfoFragment extends Fragment implements View.OnClickListener{
	private TextView tv_right, tv_head_back, tv_head_title, tv_user;
	private LinearLayout ll_login, ll_reg;
	private View v_line ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_info_fragment, container, false);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_head_back = (TextView) view.findViewById(R.id.tv_head_back);
		tv_user = (TextView) view.findViewById(R.id.tv_user);
		tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
		ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
		ll_reg = (LinearLayout) view.findViewById(R.id.ll_reg);
		v_line = view.findViewById(R.id.v_line);
		ll_login.setOnClickListener(this);
		tv_head_back.setOnClickListener(this);
		ll_reg.setOnClickListener(this);
		initData();
		return view;
	}

	public void initData(){
		tv_right.setVisibility(View.GONE);
		tv_head_title.setText("个人中心");
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back from the login screen updates the rows and
		// label without rebuilding the view.
		if(App.app.getMemberInfo() != null){
			v_line.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			ll_reg.setVisibility(View.GONE);
			tv_user.setText("登录用户:"+App.app.getMemberInfo().getUsername());
		} else {
			v_line.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.VISIBLE);
			ll_reg.setVisibility(View.VISIBLE);
			tv_user.setText("请登录");
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields. The register row only shows a
		// coming-soon toast.
		if(v == ll_reg){
			Toast.makeText(getActivity(), "即将开放，敬请期待!", Toast.LENGTH_SHORT).show();
		} else if (v == ll_login) {
			Intent mIntent = new Intent(getActivity(), LoginActivity_.class);
			// The login screen is opened with loginFlag set to "exit".
			mIntent.putExtra("loginFlag", "exit");
			startActivity(mIntent);
		} else if (v == tv_head_back) {
			// Back finishes the whole host activity, not just this fragment.
			getActivity().finish();
		} 
	}
}
