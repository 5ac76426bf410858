/*
 * Shows one magazine issue, whose id comes from the "magId" extra, with a header view above a grid
 * of recommendations. loadMag cancels any running detail task, shows the loading indicator and
 * starts MagDetailLoadTask2. onNewIntent repeats this for a new id. The download button runs
 * checks before adding the issue for offline reading and asks first on a non-WiFi network. The
 * store button sends the store icon's tag in a StoreIconUpdateTask, and read-online opens
 * ArticlesInMagActivity. onDestroy cancels the detail, download and section tasks.
 */
package com.bratevel.doolandbasesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.common.adapter.RecommendGridAdapter;
import com.bratevel.common.base.BaseActivity;
import com.bratevel.common.data2.DataManager;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.DownloadManager;
import com.bratevel.common.model.ArticleSection;
import com.bratevel.common.model.IssueDetail;
import com.bratevel.common.util.DeviceUtils;
import com.bratevel.common.util.IntentUtils;
import com.bratevel.common.util.UserUtils;
import com.bratevel.common.view.HeaderGridView;
import com.bratevel.magsdk.R;

import java.util.List;

public class MagDetailActivity extends BaseActivity {

    ImageView iconView;
    TextView pubDateView;
    TextView desView;
    TextView nameView;
    ImageView downloadView;
    ImageView storeView;
    ImageView readOnlineView;
    RecommendGridAdapter adapter;
    HeaderGridView gridView;

    DataManager settings;

    Activity activity;
    IssueDetail mag;
    ArticleSection detail;

    String magId;
    private Handler handler = new Handler();

    private Handler dialogHandler = new MagDetailHandler(this);
    private AsyncTask detailTask;

    /**
     * Nothing is sent when no user is logged in, that is when the user id is empty.
     */
    static void loadStoreState(MagDetailActivity owner, String objId) {
        String userId = UserUtils.getUserId(owner.activity);
        if (!TextUtils.isEmpty(userId)) {
            new StatusTagUpdateTask(owner, userId, objId).execute(new Void[0]);
        }
    }

    private void loadMag(String magId) {
        initViews();
        detailTask = new MagDetailLoadTask2(this, magId);
        showLoading();
        detailTask.execute(new Void[0]);
    }

    /**
     * Only cancels and forgets the detail task; loadMag calls it before each new load, and
     * onDestroy calls it on teardown.
     */
    private void initViews() {
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        detailTask = null;
    }

    private AsyncTask sectionTask;

    AsyncTask downloadTask;
    private View headView;

    DBHanlderDao dao;
    DownloadManager downloadManager;

    private void cancelSectionTask() {
        if (sectionTask != null) {
            sectionTask.cancel(true);
        }
        sectionTask = null;
    }

    private void cancelDownloadTask() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        downloadTask = null;
    }

    /**
     * Returns true as soon as a network whose type name is "WIFI" is connected; it returns false
     * when the service or the info array is null.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] nwInfos = connectivityManager.getAllNetworkInfo();
            if (nwInfos != null) {
                for (int i = 0; i < nwInfos.length; i++) {
                    if (nwInfos[i].getTypeName().equals("WIFI") && nwInfos[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /****
     * 加载目录
     *******/
    public final void loadSection(int type, String magId) {
        // Keeps one section task at a time by cancelling the previous one first.
        cancelSectionTask();
        sectionTask = new MagDetailLoadTask(this, type, magId);
        sectionTask.execute(new Void[0]);
    }

    public final void setMagList(List magList) {
        adapter.setItems(magList);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.at_tuwen_download_iv) {// 离线下载
            if (mag != null) {
                IssueDetail temp = mag;
                // Type 1 issues are stored under an offline id prefixed with "tw", e.g. issueId
                // 123 becomes tw123; other types use the plain issueId.
                boolean isTuwen = mag.type == 1;
                cancelDownloadTask();
                String newId;
                if (isTuwen) {
                    newId = "tw" + temp.issueId;
                } else {
                    newId = temp.issueId;
                }
                // Checks run in order: already stored (toast, open LocalMagActivity, close), not
                // logged in, no device id, and only then a new download task.
                if (dao.getOffmagzineById(newId) != null) {
                    Toast.makeText(activity, "已添加到下载列表...", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, LocalMagActivity.class);
                    startActivity(intent);
                    finish();
                } else if (TextUtils.isEmpty(UserUtils.getUserId(activity))) {
                    Toast.makeText(activity, "您还未登录不能下载", Toast.LENGTH_SHORT).show();
                } else if (DeviceUtils.getDeviceUuid(this) == null) {
                    Toast.makeText(activity, "无法获取到机器识别码...", Toast.LENGTH_SHORT).show();
                } else {
                    downloadTask = new AddOfflineMagTask(this, temp, newId, isTuwen);
                    // Off WiFi the task is only created here; running it is left to the dialog's
                    // button listeners.
                    if (!isWifiConnected()) {
                        AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setTitle("提示:下载需要流量，您现在使用的是非WiFi网络，是否继续下载");
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new ConfirmDialogListener(this, dialog));
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DismissDialogListener(this, dialog));
                        dialog.show();
                    } else {
                        downloadTask.execute(new Void[0]);
                    }
                }
                // Sent after every branch above whenever mag is set, even when the user id is
                // empty, with type 20.
                String userId = UserUtils.getUserId(activity);
                String articleId = temp.issueId;
                int downloadType = 20;
                new MagActionTask(this, userId, articleId, downloadType + "").execute(new Void[0]);
            }
        } else if (id == R.id.at_tuwen_read_online_iv) {// 在线阅读
            Bundle bundle = new Bundle();
            bundle.putString("magId", magId);
            IntentUtils.startActivityWithBundle(activity, bundle, ArticlesInMagActivity.class);
        } else if (id == R.id.at_store_iv && mag != null) {// 收藏
            // Concatenation turns the tag into a string; a null tag becomes "null".
            String newTag = storeView.getTag() + "";
            String uesrId = UserUtils.getUserId(activity);
            String objId = mag.issueId;
            if (TextUtils.isEmpty(uesrId)) {
                Toast.makeText(activity, "您还未登录不能收藏", Toast.LENGTH_SHORT).show();
            } else {
                StoreIconUpdateTask storeIconUpdateTask = new StoreIconUpdateTask(this, uesrId, objId, 20 + "", newTag);
                storeIconUpdateTask.execute(new Void[0]);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        dao = DBHanlderDao.getInstance(activity);
        settings = DataManager.getInstance(activity);
        downloadManager = DownloadManager.getInstance();

        adapter = new RecommendGridAdapter(activity);

        magId = getIntent().getStringExtra("magId");

        setContentView(R.layout.bratevel_activity_mag);
        iconView = (ImageView) findViewById(R.id.at_mag_icon_iv);
        nameView = (TextView) findViewById(R.id.at_mag_name_tv);
        pubDateView = (TextView) findViewById(R.id.at_mag_pubdate_tv);
        downloadView = (ImageView) findViewById(R.id.at_tuwen_download_iv);
        readOnlineView = (ImageView) findViewById(R.id.at_tuwen_read_online_iv);
        storeView = (ImageView) findViewById(R.id.at_store_iv);

        gridView = (HeaderGridView) findViewById(R.id.at_mag_gridview);

        setLeftClick(new FinishActivityCallback(this));
        setMiddleText(getString(R.string.mag_detail));
        setRightClick("", new NoopCallback(this));
        headView = LayoutInflater.from(activity).inflate(R.layout.bratevel_at_mag_head_view, null);
        desView = (TextView) headView.findViewById(R.id.at_mag_des_tv);

        gridView.addHeaderView(headView);
        gridView.setAdapter(adapter);
        gridView.setOnLoadMoreListener(new OpenUrlCallback(this));

        // Runs last, once the views and adapter exist.
        loadMag(magId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        initViews();
        cancelDownloadTask();
        cancelSectionTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent return the new one, so the magId read below is the
        // new id.
        setIntent(intent);
        magId = getIntent().getStringExtra("magId");
        loadMag(magId);
    }
}
