/*
 * Shows magazines stored for offline reading in a grid, reloaded from DBHanlderDao in sortOrder
 * each time the activity resumes. Magazines picked in edit mode go into the selected map.
 * deleteSelected stops their downloads, deletes their folders and removes their database rows.
 * While resumed, the activity registers a LocalMagDownloadListener with the shared
 * DownloadManager, clearing it again on pause. A sort popup anchored under sortView offers three
 * options, each handled by a LocalMagSortClickListener.
 */
package com.bratevel.doolandbasesdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevel.common.util.FileUtils2;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.DownloadManager;
import com.bratevel.common.model.Magazine;
import com.bratevel.common.util.ConfirmDialog;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.magsdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalMagActivity extends Activity {

    Handler refreshHandler = new Handler();
    Activity activity;
    GridView gridView;
    LocalMagGridAdapter adapter;
    TextView sortView;
    TextView editView;
    TextView deleteView;
    /**
     * Holds the magazines picked for deletion; deleteSelected reads only its values, then empties
     * it.
     */
    Map selected = new HashMap();
    boolean sortShowing;
    PopupWindow sortPopup;
    boolean editMode = false;
    /**
     * Passed to getOffmagzineLists to choose the list order.
     */
    int sortOrder = 0;

    int whiteColor;
    int lineColor;

    private LayoutInflater inflater;
    LoadingDialog utilHelper;
    private List offlineMags;
    DBHanlderDao dao;

    DownloadManager downloadManager;
    private LocalMagDownloadListener callback;
    private ConfirmDialog confirmDialog;

    AsyncTask loadTask;

    public Handler uiHandler = new Handler();

    private FileUtils2 cacheCleaner;

    final void loadOfflineMags() {
        // Replaces the adapter's items with a fresh query each call.
        offlineMags = dao.getOffmagzineLists(sortOrder);
        adapter.setItems(offlineMags);
    }

    static void startRefreshTask(LocalMagActivity owner) {
        owner.loadTask = new LocalMagLoadTask(owner);
        owner.loadTask.execute(new Void[0]);
    }

    static void resetSortShowing(LocalMagActivity owner) {
        owner.sortShowing = false;
    }

    public final void deleteSelected() {
        List list = new ArrayList();
        Magazine mag;
        // Collects each selected magazine's cover URL; these strings serve as the ids for the
        // database delete below.
        for (Iterator it = selected.values().iterator(); it.hasNext(); list.add(mag.getCoverUrl())) {
            mag = (Magazine) it.next();
        }

        // Stop unfinished downloads and remove each magazine's folder
        for (Iterator it2 = selected.values().iterator(); it2.hasNext(); cacheCleaner.deleteRecursively((new File(mag.getSubtitle())).getParent())) {
            mag = (Magazine) it2.next();
            // Magazines with sortOrder 2 keep their download entry untouched; all others have the
            // task removed and cancelled, keyed by cover URL.
            if (mag.getSortOrder() != 2) {
                downloadManager.removeTask(mag.getCoverUrl());
                downloadManager.cancel(mag.getCoverUrl());
            }
        }

        // Two or more ids use the batch delete, exactly one uses the single delete, and none
        // touches the database.
        if (list.size() > 1) {
            dao.deleteMultipleOfflineMagSubBean(list);
        } else if (list.size() == 1) {
            dao.deleteOfflineMagSubBeanById((String) list.get(0));
        }
        // Emptied last, because both loops above read the selection.
        selected.clear();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.at_local_left) {
            finish();
        } else if (id == R.id.at_local_right) { // '\u7F16\u8F91'
            adapter.toggleEditMode();
        } else if (id == R.id.at_local_second) { // '\u5220\u9664\u9009\u4E2D'
            // With nothing selected the tap does nothing; otherwise LocalMagSyncListener receives
            // the confirmation.
            if (!selected.isEmpty()) {
                confirmDialog.showDialog("确定要删除？", new LocalMagSyncListener(this));
            }
        } else if (id == R.id.at_local_paixu_tv) {
            // A second tap on the sort label closes the open popup; sortShowing is cleared through
            // resetSortShowing.
            if (sortShowing) {
                sortPopup.dismiss();
            } else {
                sortShowing = true;
                // A new popup and view are built every time the menu opens.
                sortPopup = new PopupWindow(activity);
                View view = inflater.inflate(R.layout.bratevel_view_loacal_paixu, null);

                view.findViewById(R.id.view_time_tv).setOnClickListener(new LocalMagSortClickListener(this));
                view.findViewById(R.id.view_yuedu_tv).setOnClickListener(new LocalMagSortClickListener(this));
                view.findViewById(R.id.view_name_tv).setOnClickListener(new LocalMagSortClickListener(this));

                sortPopup.setContentView(view);
                sortPopup.setOutsideTouchable(true);
                sortPopup.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                sortPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bratevel_transparent));
                sortPopup.showAsDropDown(sortView, 0, 0);

                sortPopup.setOnDismissListener(new LocalMagPopupDismissListener(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        inflater = LayoutInflater.from(activity);

        setContentView(R.layout.bratevel_activity_periodical);
        gridView = (GridView) findViewById(R.id.at_periodical_gv);
        adapter = new LocalMagGridAdapter(this);
        gridView.setAdapter(adapter);
        sortView = (TextView) findViewById(R.id.at_local_paixu_tv);
        editView = (TextView) findViewById(R.id.at_local_right);
        deleteView = (TextView) findViewById(R.id.at_local_second);

        // editMode is still false here, so the screen starts with the edit label and the delete
        // button hidden.
        if (editMode) {
            editView.setText(getString(R.string.finish));
            deleteView.setVisibility(View.VISIBLE);
        } else {
            editView.setText(getString(R.string.edit));
            deleteView.setVisibility(View.GONE);
        }

        whiteColor = getResources().getColor(R.color.white);
        lineColor = getResources().getColor(R.color.list_comment_line);

        dao = DBHanlderDao.getInstance(activity);
        cacheCleaner = new FileUtils2();
        downloadManager = DownloadManager.getInstance();

        callback = new LocalMagDownloadListener(this, (byte) 0);

        confirmDialog = new ConfirmDialog(activity);
        utilHelper = new LoadingDialog(activity);

        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the listener set in onResume so the download manager stops holding this
        // activity's callback while paused.
        downloadManager.setFileManager(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up downloads or deletions made while away.
        loadOfflineMags();
        downloadManager.setFileManager(callback);
    }

}
