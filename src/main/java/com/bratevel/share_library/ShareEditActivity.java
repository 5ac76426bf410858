/*
 * Lets the user edit a text, preview an optional local image and post both to one of two microblog
 * platforms, chosen by an integer tag in the intent. onCreate reads the intent extras, fills the
 * editor and preview, and wires the listener classes. If the chosen platform is already authorized
 * it shows the root layout at once; otherwise it shows a loading dialog and starts OAuth.
 * shareContent sends the edited text and image through the shared UMSocialService, and
 * onActivityResult forwards SSO results to that same service, so onCreate must create the service
 * before either runs.
 */
package com.bratevel.share_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.util.LoadingDialog;
import com.bratevel.magsdk.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;

public class ShareEditActivity extends Activity {
	
	EditText contentEdit;
	TextView countText;
	private Button submitBtn;
	private ImageView backIv;
	/**
	 * Limit behind the remaining-count label; for example, a 30-character default content shows
	 * 60.
	 */
	int maxCount = 90;
	private int platformTag;//100:新浪微博，其他：腾讯微博
	private String imageUrl;//图片的路径
	private String content;//默认内容
	String weburl;//url
	private String title;
	private Context context;//上下文
	
	RelativeLayout rootLayout;//布局最外层
	private ImageView picView;//图片显示
	LoadingDialog loadingDialog;// 进度条
	

	/**
	 * The {@link com.umeng.socialize.controller.UMSocialService} object
	 * controll the share function
	 */

	private UMSocialService shareService;

	private void setTopbarTitle(String str) {
		TextView tvTitle = (TextView) findViewById(R.id.share_topbar_tv_title);
		tvTitle.setText(str);
	}
	
   /**
    * Sets text and image on the shared service, then posts straight to the platform picked by
    * platformTag. A null image path sets the media to null, so an image from an earlier call is
    * not sent again.
    */
   public final void shareContent(String defaultSina){
	   //欲分享的内容
	   shareService.setShareContent(defaultSina);
	   //图片
	   if(imageUrl!=null){
		   shareService.setShareMedia(new UMImage(this, new File(imageUrl)));
	   }else{
		   shareService.setShareMedia(null);
	   }
	   SHARE_MEDIA media = null;
	   if (platformTag == 100) {
		   media = SHARE_MEDIA.SINA;
			
		} else  {
			media = SHARE_MEDIA.TENCENT;
		} 
	   shareService.directShare(context, media, new ShareResultListener(this));
	}
   
   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the SSO handler registered for this request code, if there is one.
		// This relies on shareService, which onCreate sets.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity_edit);
		// The activity itself is used for the OAuth check, the OAuth request and directShare.
		context = this;
		contentEdit = (EditText) findViewById(R.id.share_activity_et);
		countText = (TextView) findViewById(R.id.share_tv_text_count);
		submitBtn = (Button) findViewById(R.id.share_activity_submit);
		backIv = (ImageView) findViewById(R.id.share_topbar_iv_back);
		//获取Activity信息
		try {
			getPackageManager().getActivityInfo(
					getComponentName(), PackageManager.GET_META_DATA);
		} 
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		loadingDialog = new LoadingDialog(this);//加载中
		
		// Extras and the "content" string must be present, because content.length() is called
		// below. Only weburl falls back to an empty string; imageurl may stay null and is checked
		// before each use.
		Bundle bundle = getIntent().getExtras();
		platformTag = bundle.getInt("tag");
		weburl = bundle.getString("weburl");
		imageUrl = bundle.getString("imageurl");
		title = bundle.getString("title");
		if(weburl==null){
			weburl="";
		}
		content = bundle.getString("content");
		contentEdit.setText(content);
		
		// Counts from the default content only. The ShareTextWatcher updates it as the user types.
		countText.setText("还可输入"+(maxCount-content.length()));
		contentEdit.addTextChangedListener(new ShareTextWatcher(this));
		
		picView = (ImageView) findViewById(R.id.share_activity_pic);
		if(imageUrl!=null){
			picView.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
		}
		else{
			picView.setBackgroundDrawable(null);  
		}
		submitBtn.setOnClickListener(new ShareSubmitListener(this));
		backIv.setOnClickListener(new BackClickListener(this));
		
		rootLayout = (RelativeLayout) findViewById(R.id.share_activity_layout);
		
		// Must exist before onActivityResult or shareContent run, since both dereference it.
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		//根据不同的tag选择不同的分享平台
		if (platformTag == 100) {
			setTopbarTitle("分享到新浪微博");
			// If the platform is already authorized, the editor layout is shown at once. Otherwise
			// the loading dialog covers the OAuth request, and the listener handles what follows.
			if (OauthHelper.isAuthenticated(this.context,SHARE_MEDIA.SINA)) {
				rootLayout.setVisibility(View.VISIBLE);
			}else{
				loadingDialog.show();
				shareService.doOauthVerify(this.context, SHARE_MEDIA.SINA,
						new SinaOauthListener(this));
			}
		} else {
			setTopbarTitle("分享到腾讯微博");
			if (OauthHelper.isAuthenticated(this.context,SHARE_MEDIA.TENCENT)) {
				rootLayout.setVisibility(View.VISIBLE);
			}else{
				loadingDialog.show();
				shareService.doOauthVerify(this.context, SHARE_MEDIA.TENCENT,
						new TencentOauthListener(this));
			}
		} 
		
	}
}
