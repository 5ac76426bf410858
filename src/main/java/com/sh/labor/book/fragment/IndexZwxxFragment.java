/*
 * Shows a hiring company's details and that company's other job openings for a job handed in
 * through the fragment arguments. onCreateView reads the serialized job ("xinxi2") and the "model"
 * flag, binds the views, then starts two independent POST requests. The detail response is parsed
 * by refreshView into the text fields, and the job-list response is parsed by refreshVieww into
 * the list. Both requests share one progress dialog field, so whichever response comes back first
 * dismisses it. The two cache readers follow the same pattern: they read saved JSON from shared
 * preferences and fall back to the network only when the stored value is empty.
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
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.R;
import com.sh.labor.book.WygzZwxqGsxx;
import com.sh.labor.book.adapter.IndexWygzAdapter;
import com.sh.labor.book.model.IndexZwgzListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.view.MyListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.MxgsaTagHandler;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位详情招聘企业信息
 */
public class IndexZwxxFragment extends Fragment implements View.OnClickListener{

    /**
     * Set to the hosting activity in onCreateView and used for the dialog, toasts, the HTML tag
     * handler and the list adapter.
     */
    private Context mContext;
    /**
     * Kept across onCreateView calls so the layout is inflated only once and its views keep their
     * last filled text.
     */
    private View view;

    public ProgressHUD mProgressHub = null;

    private TextView tvTitle,tvHy,tvDz,tvGsjs,tvTv,tvYx,tvDh,tvLxr;
    private MyListView listView;
    private List<IndexZwgzListFunction> items;
    private IndexWygzAdapter listAdapter;
    /**
     * function is the job passed from the previous screen and supplies the request keys; item
     * holds the company detail parsed from the response.
     */
    private IndexZwgzListFunction function,item;//上个页面传递过来的内容
    /**
     * Chooses the job_code source in getData: "1" sends function.getJob_code(), any other value
     * including null sends function.getId().
     */
    private String model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.index_wygz_zwxx, container, false);
        }

        // A reused view can still be attached to its previous container, and returning a view that
        // already has a parent makes Android throw IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        mContext = getActivity();

        // The fragment must be created with arguments carrying "xinxi2", because function is
        // dereferenced by both requests below.
        Bundle arguments = getArguments();
        function = (IndexZwgzListFunction) arguments.getSerializable("xinxi2");
        model = arguments.getString("model");
        init();

        // Both calls return at once and their callbacks may arrive in either order; init must
        // already have run because both refresh methods write to the bound views.
        getData();//获取招聘企业信息接口
        getDataa();//获取该企业相关职位接口
        return view;
    }

    private void init(){

        listView = (MyListView) view.findViewById(R.id.gsxx_list);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvHy = (TextView) view.findViewById(R.id.tv_hy);
        tvDz = (TextView) view.findViewById(R.id.tv_dz);
        tvGsjs = (TextView) view.findViewById(R.id.tv_gsjj);
        tvTv = (TextView) view.findViewById(R.id.tv_tv);
        tvYx = (TextView) view.findViewById(R.id.tv_yx);
        tvDh = (TextView) view.findViewById(R.id.tv_dh);
        tvLxr = (TextView) view.findViewById(R.id.tv_lxr);
    }

    /**
     * Reads the key "zwgzdetailslist"; only an empty value triggers a network fetch, and a parse
     * failure is only printed.
     */
    private void initCache() {
        String listCache = SharePreferenceUtils.getValue("zwgzdetailslist", "");

        if ("".equals(listCache)) {
            getData();
        } else {
            try {
                refreshView(listCache);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取招聘中企业信息
     */
    private void getData(){

        // Creates the dialog lazily, and getDataa reuses the same instance.
        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
        }
        mProgressHub.show();

        RequestParams params = new RequestParams();
        // A logged-in member is identified by uid; otherwise the registration id is sent under the
        // same "uid" key.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        } else {
            params.addBodyParameter("uid", App.app.getRegId());
        }

        if("1".equals(model)){
            params.addBodyParameter("job_code", function.getJob_code());
        }else{
            params.addBodyParameter("job_code", function.getId());
        }


        // refreshView runs only when return_code equals "I0001", using the "item" value; any other
        // code leaves the views unchanged with no message.
        WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/job/querydetail", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg) {
                mProgressHub.dismiss();

                try {
                    final JSONObject object = new JSONObject(arg.result);
                    final  String return_code = object.getString("return_code");

                    if ("I0001".equals(return_code)) {
                        Object jsonArr = object.opt("item");
                        refreshView(jsonArr.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据加载失败，请重试！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String err) {
                super.onFailure(arg0, err);
                mProgressHub.dismiss();
                Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Returns without touching the views when the text is empty or when getObjectFromJson yields
     * null; otherwise it fills every company field from one parsed object.
     */
    private void refreshView(String result) throws JSONException {
                /*
                 * 更新界面
                 */
        if ("".equals(result) || result == null) {
            return;
        }

        item = IndexZwgzListFunction.getObjectFromJson(result);

        if (item == null) {
            return;
        }

        tvTitle.setText(item.getCompany());
        tvHy.setText(item.getIndustry());
        // Region and street address are joined with no separator, so "A" plus "B" shows as "AB".
        tvDz.setText(item.getWork_region() + item.getCompany_address());
        // The description is treated as HTML; tags that Html.fromHtml does not handle are passed
        // to MxgsaTagHandler, and no image getter is supplied.
        tvGsjs.setText(Html.fromHtml(item.getCompany_desc(),null,new MxgsaTagHandler(mContext)));
        tvTv.setText(item.getCompany());
        tvYx.setText(item.getCompany_email());
        tvDh.setText(item.getCompany_tel());
        tvLxr.setText(item.getCompany_contact());
    }

    //----------------------------------------------------分割线--------------------------------------------------------

    private void initCachee() {
        // Same pattern as initCache, but it uses the key "zwgzdetailslistdetails" and the list
        // renderer.
        String listCache = SharePreferenceUtils.getValue("zwgzdetailslistdetails", "");

        if ("".equals(listCache)) {
            getDataa();
        } else {
            try {
                refreshVieww(listCache);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 获取该企业的相关职位
     */
    private void getDataa(){

        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
        }

        mProgressHub.show();

        RequestParams params = new RequestParams();

        String uid = null;

        // Unlike getData, the uid comes from the stored "data"/"id" preference, and "0" is sent
        // when that value is empty.
        if (TextUtils.isEmpty(SharePreferenceUtils.getData("data", "id", ""))){
            uid = "0";
        }else{
            uid = SharePreferenceUtils.getData("data", "id", "");
        }
        params.addBodyParameter("uid", uid);
        // The company is identified by both its code and its name, taken from the job passed in.
        params.addBodyParameter("company_code",function.getCompany_code());
        params.addBodyParameter("company",function.getCompany());

        // Only an "I0001" return_code renders the "list" value; a JSON parse error is printed
        // without a toast, unlike the detail request.
        WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/job/querylist", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg) {
                mProgressHub.dismiss();

                try {
                    final JSONObject object = new JSONObject(arg.result);
                    final  String return_code = object.getString("return_code");

                    if ("I0001".equals(return_code)) {
                        Object jsonArr = object.opt("list");
                        refreshVieww(jsonArr.toString());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String err) {
                super.onFailure(arg0, err);
                mProgressHub.dismiss();
                Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * An empty or unparsable list keeps whatever adapter was set before; otherwise the adapter and
     * click listener are replaced on each call.
     */
    private void refreshVieww(String result) throws JSONException {
                /*
                 * 更新界面
                 */

        if ("".equals(result) || result == null) {
            return;
        }

        items = IndexZwgzListFunction.getListFromJson(result);

        if(items==null || items.size() == 0){
            return;
        }
        listAdapter = new IndexWygzAdapter(mContext, items);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The position indexes items directly with no offset, unlike ModelWorkerFragment,
                // which subtracts one.
                IndexZwgzListFunction resource = items.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), WygzZwxqGsxx.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("Resource", resource);
                intent.putExtras(bundle);
                startActivity(intent);
                // The host activity is finished right after the new detail screen starts, so that
                // screen replaces it instead of stacking on top.
                getActivity().finish(); // 将activity结束掉
            }
        });
    }

    /**
     * No view in this fragment registers this listener, so the method is never reached from the
     * shown code.
     */
    @Override
    public void onClick(View v) {

    }


}
