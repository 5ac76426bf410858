// Stand-in for Baijiahulian's image crop helper (a vendor library, not served by any registry). There
// is no gallery, camera or crop screen here: both entry points open nothing and report
// onHandlerFailure to the callback at once.
package com.baijiahulian.common.crop;

import android.app.Activity;

import com.baijiahulian.common.crop.model.PhotoInfo;

import java.util.List;

public class BJCommonImageCropHelper {

    public enum PhotoCropType {
        Square
    }

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(List<PhotoInfo> resultList);

        void onHandlerFailure(String errorMsg);
    }

    private BJCommonImageCropHelper() {
    }

    public static void openImageSingleAblum(Activity activity, PhotoCropType cropType, ThemeConfig config,
                                            OnHandlerResultCallback callback) {
        if (callback != null) {
            callback.onHandlerFailure("No photo album is available");
        }
    }

    public static void openImageSingleCamera(Activity activity, PhotoCropType cropType, ThemeConfig config,
                                             OnHandlerResultCallback callback) {
        if (callback != null) {
            callback.onHandlerFailure("No camera is available");
        }
    }
}
