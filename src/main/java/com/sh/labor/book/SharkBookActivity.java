/*
 * Shake-to-discover screen: an accelerometer listener and the shake button both call doShake,
 * which posts a request for a random book and opens that book's detail screen when the server
 * returns one. The listener is registered in onResume and removed in onPause. The isSend flag is
 * shared by the listener and mHandler. After a shake starts a request, it blocks further
 * shake-triggered requests until three seconds after that request answers. A progress dialog is
 * shown before each request and dismissed in both callbacks.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
*
* @Description: 摇一摇
* 
*/
@EActivity(R.layout.shark_book_activity)
public class SharkBookActivity extends BookBaseActivity {

	@ViewById
	public TextView tv_head_back;
	@ViewById
	public TextView tv_head_title;
	@ViewById
	public TextView tv_right;
	@ViewById
	public Button btn_shake;

	/**
	 * True from a detected shake until mHandler clears it; presses of the shake button neither
	 * check nor set it.
	 */
	private boolean isSend = false;// 回应 调用, 为了防止重复取值的
	private SensorManager mSensorManager;
	private ShakeListenerUtils shakeUtils = null;

	/**
	 * Any message clears isSend whatever its code, so the 123 messages sent after each response
	 * act only as a three-second timer.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message paramAnonymousMessage) {
			SharkBookActivity.this.isSend = false;
		}
	};

	@AfterViews
	public void init() {
		// onResume registers shakeUtils with mSensorManager, so both must be built here first.
		shakeUtils = new ShakeListenerUtils();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mProgressHub = CommonUtils.createProgressDialog(this, "正在搜索....", false);

		tv_head_title.setText("摇一摇");
		tv_right.setVisibility(View.GONE);
	}

	@Click({ R.id.tv_head_back, R.id.btn_shake })
	public void onMyClick(View paramView) {
		switch (paramView.getId()) {

		case R.id.tv_head_back:
			finish();
			break;
			
		case R.id.btn_shake:
			doShake();
			break;

		}
	}

	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means shakes are only handled while this
		// screen is in the foreground.
		mSensorManager.registerListener(shakeUtils, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * 取值
	 */
	private void doShake() {

		mProgressHub.show();
		// The body parameters are built only when a non-empty id is stored under "data"; otherwise
		// params stays null and is passed as such.
		String uid = SharePreferenceUtils.getData("data", "id", "");

		
		RequestParams params = null;
		if (!TextUtils.isEmpty(uid)) {
			params = new RequestParams();
			if (App.app.getMemberInfo() != null) {
				params.addBodyParameter("uid",App.app.getUid());
			}
			
			if (App.app.getRegId() != null) {
				params.addBodyParameter("did", App.app.getRegId());
			}

			params.addBodyParameter("vid", App.app.getVersionName());
		}
		
		
		WebUtils.sendPostMethodRequest(WebUtils.getRequestUrl("book/queryrandom"),params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
						// The flag is also cleared three seconds after a failure, so a failed
						// request does not stop later shakes.
						mHandler.sendEmptyMessageDelayed(123, 3000L);
						mProgressHub.dismiss();
						showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					
						mHandler.sendEmptyMessageDelayed(123, 3000L);
						
						try {
							mProgressHub.dismiss();
							JSONObject  obj = new JSONObject(arg0.result);
							// Only return_code "I0001" counts as a hit. Any other code, a body
							// that is not JSON, or a missing key ends in the same retry toast.
							if("I0001".equals(obj.getString("return_code"))){
								String book_id  = obj.getString("book_id");
								
								Intent mIntent = new Intent(SharkBookActivity.this ,BookInfoActivity_.class);
								mIntent.putExtra("bookId", book_id);
								startActivity(mIntent);
								
							}else{
								
								showToast("非常抱歉,换个姿势再试一次吧!", Toast.LENGTH_SHORT);
								
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("非常抱歉,换个姿势再试一次吧!", Toast.LENGTH_SHORT);
						}
						
						
					}
				});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(shakeUtils);
	}

	class ShakeListenerUtils implements SensorEventListener {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {

			int sensorType = event.sensor.getType();
			float[] values = event.values;

			// Fires when any single axis exceeds 18 m/s², about twice gravity, so a device lying
			// still never trips it; for example values (3, 20, 9) trigger because |20| > 18.
			if ((sensorType == Sensor.TYPE_ACCELEROMETER) && ((Math.abs(values[0]) > 18.0F) || (Math.abs(values[1]) > 18.0F) || (Math.abs(values[2]) > 18.0F))) {

				if (SharkBookActivity.this.isSend) // 等延迟去除状态值
				{
					return;
					
				}else{

					// Set before the request so further events during the request and the
					// three-second wait are dropped.
					isSend = true;
					doShake();
				}

			}
		}

	}


}
