/*
 * Runs the activity's takePhoto only when both the storage and camera permissions are held.
 * takePhotoWithCheck calls it at once if they are granted. Otherwise it parks a request carrying
 * the photo type in a static field and asks the system for the permissions. The activity must pass
 * the system's answer to onRequestPermissionsResult, which replays the parked request if every
 * result is granted and then clears it.
 */
package com.sh.labor.book.activity.my;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyInformationActivityPermissionsDispatcher {
    private static final String[] PERMISSION_TAKEPHOTO = new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA" };
    private static final int REQUEST_TAKEPHOTO = 0;
    /**
     * Shared by all calls, so a second request made before the first answer arrives replaces the
     * first, and only the latest type is replayed.
     */
    private static GrantableRequest PENDING_TAKEPHOTO;

    private MyInformationActivityPermissionsDispatcher() {
    }

    static void takePhotoWithCheck(MyInformationActivity target, int type) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto(type);
        } else {
            PENDING_TAKEPHOTO = new MyInformationActivityPermissionsDispatcher.TakePhotoPermissionRequest(target, type);
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }

    }

    static void onRequestPermissionsResult(MyInformationActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
        case REQUEST_TAKEPHOTO:
            // When the app targets below Android 6.0 and the live check fails, handling ends early
            // and the parked request stays set.
            if(PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
                return;
            }

            if(PermissionUtils.verifyPermissions(grantResults) && PENDING_TAKEPHOTO != null) {
                PENDING_TAKEPHOTO.grant();
            }

            PENDING_TAKEPHOTO = null;
        default:
        }
    }

    private static final class TakePhotoPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a parked request does not keep the activity alive; grant and proceed do
         * nothing once the activity has been collected.
         */
        private final WeakReference<MyInformationActivity> weakTarget;
        private final int type;

        private TakePhotoPermissionRequest(MyInformationActivity target, int type) {
            this.weakTarget = new WeakReference<>(target);
            this.type = type;
        }

        @Override
        public void proceed() {
            MyInformationActivity target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, MyInformationActivityPermissionsDispatcher.PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
            }

        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            MyInformationActivity target = this.weakTarget.get();
            if(target != null) {
                target.takePhoto(this.type);
            }

        }
    }
}
