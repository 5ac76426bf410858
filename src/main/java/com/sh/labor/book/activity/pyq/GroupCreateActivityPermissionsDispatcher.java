/*
 * Runtime-permission helper for GroupCreateActivity.takePhoto. When storage and camera permissions
 * are already held, it calls takePhoto at once. Otherwise it stores the call as a static pending
 * request, asks the system for the permissions, and replays the call from
 * onRequestPermissionsResult once all results are granted.
 */
package com.sh.labor.book.activity.pyq;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GroupCreateActivityPermissionsDispatcher {

  private static final int REQUEST_TAKEPHOTO = 1;

  private static final String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private GroupCreateActivityPermissionsDispatcher() {
  }

  static void takePhotoWithCheck(GroupCreateActivity target, int type) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhoto(type);
    } else {
      PENDING_TAKEPHOTO = new TakePhotoPermissionRequest(target,type);
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }
  }

  static void onRequestPermissionsResult(GroupCreateActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEPHOTO:
        // When the target SDK is below API 23 and the permissions are still not held, the result
        // is ignored and the pending request is kept.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_TAKEPHOTO != null) {
                    PENDING_TAKEPHOTO.grant();
                }
        }
        // Cleared after every result for this code, granted or not, so a denied request is not
        // replayed by a later result.
        PENDING_TAKEPHOTO = null;
        break;
      default:
        break;
    }
  }

  private static GrantableRequest PENDING_TAKEPHOTO;

  private static final class TakePhotoPermissionRequest implements GrantableRequest {

    /**
     * Holds the activity weakly, so a pending request does not keep a destroyed screen alive;
     * grant and proceed do nothing once it is gone.
     */
    private final WeakReference<GroupCreateActivity> weakTarget;
    private final int type;
    private TakePhotoPermissionRequest(GroupCreateActivity target, int type) {
      this.weakTarget = new WeakReference<>(target);
      this.type = type;
    }

    @Override
    public void proceed() {
      GroupCreateActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant(){
      GroupCreateActivity target = weakTarget.get();
      if (target == null) return;
      target.takePhoto(type);
    }
  }
}
