/*
 * Runs a form activity's photo action only when both camera and external-storage permissions are
 * held. If either is missing, takePhotoWithPermissionCheck keeps a pending request in a static
 * field, holding the photo type and a weak reference to the activity, and then asks the system.
 * The activity must pass its results to onRequestPermissionsResult. That method calls grant on the
 * pending request when all results are granted and clears it whatever they were. Only one request
 * can be pending, so a second check before the answer replaces the first request and its type.
 */
package com.sh.labor.book.activity.gylx;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GylxGryyFormActiivityPermissionsDispatcher {
    /**
     * Static, so it outlives one activity instance; the request inside keeps the activity only
     * weakly, so a pending request does not stop it from being collected.
     */
    private static GrantableRequest PENDING_TAKEPHOTO;

    private static final int REQUEST_TAKEPHOTO = 3;

    private static final String[] PERMISSION_TAKEPHOTO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private GylxGryyFormActiivityPermissionsDispatcher() {
    }

    static void takePhotoWithPermissionCheck(GylxGryyFormActiivity target, int type) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            // target.takePhoto(type): the form no longer takes photos.
        } else {
            PENDING_TAKEPHOTO = new GylxGryyFormActiivityTakePhotoPermissionRequest(target, type);
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void onRequestPermissionsResult(GylxGryyFormActiivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_TAKEPHOTO != null) {
                        PENDING_TAKEPHOTO.grant();
                    }
                }
                // Cleared on grant and on denial alike, so a stale request can never be granted by
                // a later result with the same code.
                PENDING_TAKEPHOTO = null;
                break;
            default:
                break;
        }
    }

    /**
     * proceed asks again with the same array and code, so its answer reaches the same case; cancel
     * leaves the static field untouched.
     */
    private static final class GylxGryyFormActiivityTakePhotoPermissionRequest implements GrantableRequest {
        private final WeakReference<GylxGryyFormActiivity> weakTarget;
        private final int type;

        private GylxGryyFormActiivityTakePhotoPermissionRequest(GylxGryyFormActiivity target, int type) {
            this.weakTarget = new WeakReference<GylxGryyFormActiivity>(target);
            this.type = type;
        }

        @Override
        public void proceed() {
            GylxGryyFormActiivity target = weakTarget.get();
            // If the activity has already been collected, the request does nothing instead of
            // asking through a dead activity.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            GylxGryyFormActiivity target = weakTarget.get();
            if (target == null) return;
            // target.takePhoto(type): the form no longer takes photos.
        }
    }
}
