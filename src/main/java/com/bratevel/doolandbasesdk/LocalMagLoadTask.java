/*
 * Runs the activity's deleteSelected in the background while its utilHelper is shown. Afterwards,
 * on the main thread, it dismisses the helper and reloads the offline magazine list.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

final class LocalMagLoadTask extends AsyncTask {

    LocalMagLoadTask(LocalMagActivity activity) {
        super();
        this.activity = activity;
    }

    final LocalMagActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        activity.deleteSelected();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        activity.utilHelper.dismiss();
        activity.loadOfflineMags();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.utilHelper.show();
    }
}
