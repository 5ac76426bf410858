/*
 * Guards GjFragment.startFj behind coarse location. It runs startFj at once when the permission is
 * held, and otherwise requests it and waits for the fragment to pass the result back. Request code
 * 2 links that result to this request.
 */
package com.sh.labor.book.fragment.index;

import android.os.Build;
import permissions.dispatcher.PermissionUtils;

final class GjFragmentPermissionsDispatcher {
  private static final int REQUEST_STARTFJ = 2;

  private static final String[] PERMISSION_STARTFJ = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  private GjFragmentPermissionsDispatcher() {
  }

  static void startFjWithCheck(GjFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTFJ)) {
      target.startFj();
    } else {
      // Requesting through the fragment sends the answer to GjFragment.onRequestPermissionsResult,
      // which hands it back here.
      target.requestPermissions(PERMISSION_STARTFJ, REQUEST_STARTFJ);
    }
  }

  static void onRequestPermissionsResult(GjFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTFJ:
        // When the app targets a version below M and the permission is still not held, the result
        // is ignored.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTFJ)) {
          return;
        }
        // startFj runs only when every entry in grantResults is granted; a denial does nothing.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startFj();
        }
        break;
      default:
        break;
    }
  }
}
