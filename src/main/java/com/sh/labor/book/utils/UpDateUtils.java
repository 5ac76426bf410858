/*
 * Checks a server for a newer app version, then downloads the APK, verifies it and hands it to the
 * system installer. update posts user and version details, and the success callback saves the
 * old_result instruction text to preferences. On "I0001" it parses the reply into info, then
 * either downloads at once or asks first with a dialog. downloadLatest writes to a timestamped
 * file under the apks cache folder, shows progress in a horizontal dialog, and installs only when
 * isSignedLikeThisApp accepts the file.
 */
package com.sh.labor.book.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.model.VersionInfo;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.PromptDialog;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDateUtils {
	private Context context;
	/**
	 * When true, the check was started by the user: a spinner is shown, and the up-to-date and
	 * network-error toasts appear. When false, both stay silent.
	 */
	private Boolean showHUd;
	private ProgressHUD mProgressHUD;
	private Activity act;
	private ProgressDialog pDialog;
	/**
	 * Set only by an "I0001" response. downloadLatest and the dialog's cancel button both read it,
	 * so they depend on a successful check having run first.
	 */
	private VersionInfo info = null;


	private PromptDialog pd;
	private VersionInfo oldInfo = null;



	public UpDateUtils(Context context,Boolean shouHUD) {
		this.context = context;
		showHUd = shouHUD;
			// The constructor must be given an Activity, or this cast throws ClassCastException.
			act = (Activity) context;
	}

	public void update() {
		getLatestVersion();
	}

	private void getLatestVersion() {
		if (showHUd) {
			mProgressHUD = ProgressHUD.show(context, "检测版本中...", true, true,
					null);
			mProgressHUD.show();
		}

		RequestParams params = new RequestParams();
		// uid is sent only when member info exists, and did only when a registration id exists.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}

		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("var_type", 0 + "");
		params.addBodyParameter("ver_no", App.app.getVersionCode() + "");

		String check_url = WebUtils.getRequestUrl("version/upgrade");

		// 启动版本升级请求
		WebUtils.sendPostMethodRequest(check_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						if (showHUd) {
							mProgressHUD.dismiss();
						}
						try {
							JSONObject result = new JSONObject(arg0.result);
							JSONObject jsonOld = new JSONObject(result
									.opt("old_result").toString());
							Log.i("111111", jsonOld.optString("instruction"));
							SharePreferenceUtils.writeDefData(
									"versionInformation",
									jsonOld.optString("instruction"));

							// Any return code other than "I0004" or "I0001" falls through with no
							// feedback to the user.
							if ("I0004".equals(result.getString("return_code"))) {
								if (showHUd) {
									Toast.makeText(context, "当前已是最新版本",
											Toast.LENGTH_SHORT).show();
								}
							}

							else if ("I0001".equals(result
									.getString("return_code"))) {
								info = VersionInfo.getVersion(result
										.getJSONObject("result"));

								// "1" downloads without asking and "0" shows a prompt; any other
								// is_forced value does nothing.
								if ("1".equals(info.getIs_forced()))
									downloadLatest();
								else if ("0".equals(info.getIs_forced()))
									showUpdateDialog(info.getInstruction());
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						if (showHUd) {
							mProgressHUD.dismiss();
							Toast.makeText(context, "网络请求出错,请重试",
									Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	public void showUpdateDialog(String versionDesc) {

		// "##" in the instruction text marks line breaks, so "a##b" shows as two lines.
		String msg = "检测到有最新版,是否更新?\n"
				+ versionDesc.replace("##", "\n");

		pd = CommonUtils.createDialog(context, "提示", msg,
				new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {

						dialog.dismiss();
						downloadLatest();
					}
				}, new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {

						if (pd != null)
							pd.dismiss();
						// When the update is forced and the check ran silently, cancelling closes
						// the hosting activity instead of letting it continue.
						if (info.isForced()) {
							if (!showHUd && null != act) {
								act.finish();
							}
						}
					}
				});

		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	private void downloadLatest() {
		pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setTitle("更新");
		pDialog.setProgress(100);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		pDialog.setProgress(0);

		// Naming the file after the current time in milliseconds gives each download its own file.
		final File file = new File(getCachePath(), System.currentTimeMillis()
				+ ".apk");
		WebUtils.downFile(info.getDownload_url(), file.getAbsolutePath(),
				new RequestCallBack<File>() {

					@Override
					public void onStart() {

						Toast.makeText(context, "开始下载更新", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {

						pDialog.cancel();
						// The file is checked before installing, and a rejected file is deleted.
						if (!isSignedLikeThisApp(arg0.result)) {
							arg0.result.delete();
							Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						Toast.makeText(context, "下载更新成功", Toast.LENGTH_LONG)
								.show();
						doInstall(arg0.result);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						if (total <= 0) {
							return;
						}
						// Adds the gap between the new percentage and the current progress, so the
						// bar lands on the percentage. For example, 300 of 1000 bytes with
						// progress at 10 adds 20, giving 30.
						pDialog.incrementProgressBy((int) (current * 100L
								/ total - pDialog.getProgress()));
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						pDialog.cancel();
						Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * Accepts only an archive with the same package name as this app and a signature array equal
	 * to the installed app's. A missing file, an unreadable archive, empty signatures or a failed
	 * lookup all return false.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		if (apkFile == null || !apkFile.exists()) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Hands the file URI to whichever activity handles the APK MIME type.
	 */
	private void doInstall(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Creates the apks folder under CommonUtils.getFilePath on first use.
	 */
	public File getCachePath() {

		File pathFile = CommonUtils.getFilePath(context);

		File retFile = new File(pathFile, "apks");
		if (!retFile.exists()) {
			retFile.mkdirs();
		}

		return retFile;
	}
}
