package com.sh.labor.book.fragment.column.fragments;

import permissions.dispatcher.PermissionUtils;

final class FwzFragmentPermissionsDispatcher {
  private static final int REQUEST_DOFWZLOCATION = 0;

  private static final String[] PERMISSION_DOFWZLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private FwzFragmentPermissionsDispatcher() {
  }

  static void doFwzLocationWithPermissionCheck(FwzFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DOFWZLOCATION)) {
      // target.doFwzLocation(): FwzFragment no longer locates the user.
    } else {
       target.requestPermissions(PERMISSION_DOFWZLOCATION, REQUEST_DOFWZLOCATION);
    }
  }

  /**
   * Unknown request codes are ignored.
   */
  static void onRequestPermissionsResult(FwzFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOFWZLOCATION:
      // Every entry in grantResults must be granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        // target.doFwzLocation(): FwzFragment no longer locates the user.
      } else {
        // A denial where no rationale would be shown means the user chose not to be asked again,
        // so the never-ask handler runs instead of the plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOFWZLOCATION)) {
          // target.doFwzLocationNeverAskAgain(): nothing waits for the location.
        } else {
           // target.doFwzLocationDenied(): nothing waits for the location.
        }
      }
      break;
      default:
      break;
    }
  }
}
