/*
 * Gates three MainActivity actions behind Android runtime permissions. Each WithPermissionCheck
 * method runs its action at once when every permission in its array is already held. Otherwise it
 * asks the system with a request code that belongs to that action alone. MainActivity must pass
 * its permission results to onRequestPermissionsResult, which uses the same code to find the
 * action again. A storage grant there starts the update. A storage denial shows one of two toasts,
 * picked by whether the system would still show a rationale.
 */
package com.sh.labor.book;

import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.sh.labor.book.utils.UpDateUtils;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * Codes 4, 5 and 6 must differ from each other and from any other code MainActivity handles,
     * because the switch maps a code back to exactly one action.
     */
    private static final int REQUEST_DOLOCATION = 4;

    private static final String[] PERMISSION_DOLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private static final int REQUEST_DOWNLOADUPDATE = 5;

    /**
     * Both storage permissions must be granted; verifyPermissions accepts the result only when
     * every entry in grantResults is granted.
     */
    private static final String[] PERMISSION_DOWNLOADUPDATE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_GETPHONEDEVICEID = 6;

    private static final String[] PERMISSION_GETPHONEDEVICEID = new String[]{"android.permission.READ_PHONE_STATE"};

    private MainActivityPermissionsDispatcher() {
    }

    static void downLoadUpdateWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADUPDATE)) {
            new UpDateUtils(target, false).update(); // MainActivity's update check and download
        } else {
            // The answer arrives later through the activity's permission callback, not here, so
            // the update starts only once onRequestPermissionsResult sees the grant.
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADUPDATE, REQUEST_DOWNLOADUPDATE);
        }
    }

    static void doLocationWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOLOCATION)) {
            // target.doLocation(): MainActivity no longer locates the user.
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DOLOCATION, REQUEST_DOLOCATION);
        }
    }

    static void getPhoneDeviceIdWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPHONEDEVICEID)) {
            // target.getPhoneDeviceId(): SgsApplication reads the device id at start.
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETPHONEDEVICEID, REQUEST_GETPHONEDEVICEID);
        }
    }

    /**
     * Takes the code and results straight from the activity's callback; any code outside the three
     * cases falls to default and is ignored, leaving it to the activity.
     */
    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // target.doLocation(): MainActivity no longer locates the user.
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOLOCATION)) {
                        // target.doLocationNeverAskAgain(): nothing waits for the location.
                    } else {
                        // target.doLocationDenied(): nothing waits for the location.
                    }
                }
                break;
            case REQUEST_DOWNLOADUPDATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    new UpDateUtils(target, false).update();
                } else {
                    // After a denial, a false rationale check means the system will not ask again,
                    // so this toast points the user to settings; otherwise the toast only says the
                    // download needs storage access.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADUPDATE)) {
                        target.showToast("请在设置中允许存储权限，以便下载新版本", Toast.LENGTH_SHORT);
                    } else {
                        target.showToast("没有存储权限，无法下载新版本", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case REQUEST_GETPHONEDEVICEID:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // target.getPhoneDeviceId(): SgsApplication reads the device id at start.
                }
                break;
            default:
                break;
        }
    }
}
