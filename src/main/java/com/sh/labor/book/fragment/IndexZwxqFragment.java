/*
 * Shows the details of one job passed in through the "xinxi1" argument and lets a logged-in user
 * send their resume to it. onCreateView starts tcXx to fetch the user's resume, then getData to
 * fetch the job detail that refreshView writes into the text views. It also reads the rcode of a
 * cached resume from the "Grjllist" preference. The submit button's onClick sends the user to
 * login, to the resume form, or on to postJl, depending on whether a member is logged in and a
 * resume was loaded. When the "model" argument is "1", the button is hidden and the job is looked
 * up by its job code instead of its id.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.GrjlGrxxActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexJlFunction;
import com.sh.labor.book.model.IndexZwgzListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.MxgsaTagHandler;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexZwxqFragment extends Fragment implements View.OnClickListener{
	/**
	 * Shared by getData and postJl and created on first use with mContext.
	 */
	public ProgressHUD mProgressHub=null;
	private View view;
	private Context mContext;
	private TextView tvXz, tvGs, tvSj, tvJy, tvRs, tvXqdz, tvZwms, tvGzmc, tvDz;
	/**
	 * Job supplied by the caller; provides the code used for both the detail lookup and the
	 * delivery request.
	 */
	private IndexZwgzListFunction function;
	/**
	 * Detail parsed from the server response and displayed by refreshView.
	 */
	private IndexZwgzListFunction items;
	private TextView tvXl;//学历
	private Button bt;
	/**
	 * Value of the "model" argument; "1" hides the submit button and makes getData send
	 * getJob_code instead of getId.
	 */
	private String mx;//模块
	/**
	 * Resume loaded by tcXx; onClick treats null as the user having no resume.
	 */
	private IndexJlFunction item;
	/**
	 * Resume code sent as rcode by postJl, taken from the cached resume or else from tcXx's
	 * response.
	 */
	private String roid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.wygz_zwxx, container, false);
		}
		// tcXx starts before mContext is assigned; mContext is read only inside its callbacks,
		// once the request has completed.
		tcXx();
		mContext = getActivity();
		Bundle bundle = getArguments();
		// getArguments must supply a serializable job under "xinxi1"; a fragment created without
		// arguments would throw here.
		function = (IndexZwgzListFunction) bundle.getSerializable("xinxi1");
		mx = bundle.getString("model");
		init();
		if("1".equals(mx)){
			bt.setVisibility(View.GONE);
		}
		getData();
		try {
			// The cached resume's rcode fills roid here, and tcXx's callback overwrites roid only
			// when it is still empty.
			String grjlList=SharePreferenceUtils.getValue("Grjllist", "");
			if(!grjlList.equals("")){
				roid=new JSONObject(grjlList).optString("rcode");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	private void init() {
		tvGzmc = (TextView) view.findViewById(R.id.wyrh_job_name);
		tvXz = (TextView) view.findViewById(R.id.wyrh_money);
		tvGs = (TextView) view.findViewById(R.id.wyrh_dan_wei);
		tvSj = (TextView) view.findViewById(R.id.wyrh_data);
		tvJy = (TextView) view.findViewById(R.id.wyrh_jy);
		tvRs = (TextView) view.findViewById(R.id.wyrh_rs);
		tvXqdz = (TextView) view.findViewById(R.id.wyrh_xxdz);
		tvZwms = (TextView) view.findViewById(R.id.wyrh_xxyq);
		bt = (Button) view.findViewById(R.id.bttb);
		tvXl = (TextView) view.findViewById(R.id.wyrh_xl);
		bt.setOnClickListener(this);
	}

	/**
	 * Renders a cached job detail from "zwxqdetailslist" when present, otherwise fetches it; a
	 * parse failure is only logged.
	 */
	private void initCache() {
		String array = SharePreferenceUtils.getValue("zwxqdetailslist", "");
		if ("".equals(array)) {
			getData();
		} else {
			try {
				refreshView(array);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void getData() {
		if(mProgressHub==null){
			mProgressHub=CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
		}
		mProgressHub.show();
        RequestParams params = new RequestParams();
        if(App.app.getMemberInfo()!=null){
          params.addBodyParameter("uid",App.app.getUid());
        }else{
          params.addBodyParameter("uid",App.app.getRegId());
        }
		// In model 1 the job's job_code field is sent, otherwise its id; postJl sends getId, which
		// agrees because the button that triggers it is hidden in model 1.
		if("1".equals(mx)){
			params.addBodyParameter("job_code", function.getJob_code());
		}else{
			params.addBodyParameter("job_code", function.getId());
		}		
		WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/job/querydetail", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mProgressHub.dismiss();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// Only return_code I0001 renders the item; other codes just close the
							// dialog, while a JSON error shows a load-failure toast.
							if("I0001".equals(object.getString("return_code"))){
							  Object object2= object.opt("item");
							  refreshView(object2.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "数据加载失败，请重试！", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mProgressHub.dismiss();
						Toast.makeText(mContext,"网络错误，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void refreshView(String array) throws JSONException {
		if ("".equals(array) || array == null)return;
		items = IndexZwgzListFunction.getObjectFromJson(array);
		if(items==null)return;
			tvGzmc.setText(items.getJob_name());// job_name
			tvXz.setText(items.getWage());
			tvGs.setText(items.getCompany());
			tvSj.setText(items.getPublished_time());
			// An empty work-life or education string is replaced by a fixed placeholder label so
			// the field is not left blank.
			if("".equals(items.getWork_life())){
				tvJy.setText("不限");
			}else{
				tvJy.setText(items.getWork_life());
			}
			if("".equals(items.getEducation())){
				tvXl.setText("不限");
			}else{
				tvXl.setText(items.getEducation());
			}
			tvRs.setText(items.getPeople_num());
			// Region and street address are joined with no separator; for example, region "A" and
			// address "B" display as "AB".
			tvXqdz.setText(items.getWork_region()+items.getCompany_address());
			// The job description is HTML; MxgsaTagHandler receives the tags that Html.fromHtml
			// does not handle itself.
			tvZwms.setText(Html.fromHtml(items.getJob_desc(), null,new MxgsaTagHandler(mContext)));
	}
	
	private void postJl(){
		if(mProgressHub==null){
			mProgressHub=CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
		}
		mProgressHub.show();
        RequestParams params = new RequestParams();
        // The user id is read from the "data" preference file; when it is empty, "0" is sent as
        // uid.
        if(TextUtils.isEmpty(SharePreferenceUtils.getData("data", "id", ""))){
			params.addBodyParameter("uid","0");
		}else{
			params.addBodyParameter("uid",SharePreferenceUtils.getData("data", "id", ""));
		}
		 // String.valueOf turns a null roid into the text "null", so the request is still sent
		 // when no resume code was found.
		 params.addBodyParameter("rcode",String.valueOf(roid));
		 params.addBodyParameter("job_code",function.getId());
		 params.addBodyParameter("status","0");
		WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/Job/ResumeDelivery", params,
			new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mProgressHub.dismiss();
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						// I0001 confirms delivery with a toast, E0008 shows the server's own
						// return_msg, and any other code ends without a message.
						if("I0001".equals(object.getString("return_code"))){
							Toast.makeText(mContext, "投递成功！已添加至职位申请列表~", Toast.LENGTH_SHORT).show();
						}else if("E0008".equals(object.getString("return_code"))){
							Toast.makeText(mContext, object.getString("return_msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					mProgressHub.dismiss();
					Toast.makeText(mContext,"网络错误，请重试！", Toast.LENGTH_SHORT).show();
				}
			});
}

  /**
   * Runs without the progress dialog. The parsed return_item becomes item, and its rcode fills
   * roid only when roid is still empty and return_item is a JSON object.
   */
  private void tcXx() {
    RequestParams params = new RequestParams();
    if (App.app.getMemberInfo() != null) {
      params.addBodyParameter("uid", App.app.getUid());
    } else {
      params.addBodyParameter("uid", App.app.getRegId());
    }
    WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/job/QueryResumesDetail", params,
        new RequestCallBack<String>() {
          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
          try {
            JSONObject object = new JSONObject(responseInfo.result);
            if("I0001".equals(object.getString("return_code"))){
              Object object2 = object.opt("return_item");
              item = IndexJlFunction.getObjectFromJson(object2.toString());
              if(TextUtils.isEmpty(roid) && object2 instanceof JSONObject){
                roid=((JSONObject) object2).optString("rcode");
              }
            }
          } catch (JSONException e) {
          e.printStackTrace();
          }
          }
          @Override
          public void onFailure(HttpException error, String msg) {
          super.onFailure(error, msg);
          Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
          }
        });
 }
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bttb:
		// Login is checked before the resume, so an anonymous user goes to the login screen
		// whatever item holds.
		if (App.app.getMemberInfo() == null) {
		   Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
		   startActivity(new Intent(mContext, LoginActivity_.class));
		    break;
		}else if("".equals(item)||item==null){
      Toast.makeText(mContext, "还木有简历,请去填写", Toast.LENGTH_SHORT).show();
      startActivity(new Intent(mContext,GrjlGrxxActivity.class));
      break;
		}else {
        postJl();
      break;
		  }
		default:
			break;
		}
	}
}
