package com.sh.labor.book.view.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Starts picking an image and cropping it with the device's image tools. Crop.of(source,
 * destination).asSquare().start(activity) sends the crop request; the result comes back to
 * onActivityResult under REQUEST_CROP, with the cropped image written to the destination Uri
 * (RESULT_ERROR and getError when the crop failed). pickImage asks for an image under
 * REQUEST_PICK.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    public static final int REQUEST_PICK = 9162;
    public static final int RESULT_ERROR = 404;

    static final String ACTION_CROP = "com.android.camera.action.CROP";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent;

    private Crop(Uri source, Uri destination) {
        cropIntent = new Intent(ACTION_CROP);
        cropIntent.setDataAndType(source, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        cropIntent.putExtra("outputFormat", "JPEG");
        cropIntent.putExtra("return-data", false);
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * A crop of source whose result is written to destination.
     */
    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * The crop frame keeps a 1:1 ratio.
     */
    public Crop asSquare() {
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        return this;
    }

    /**
     * Sends the crop request; the answer comes to the activity's onActivityResult with
     * REQUEST_CROP.
     */
    public void start(Activity activity) {
        try {
            activity.startActivityForResult(cropIntent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以裁剪图片的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for an image from the gallery; the answer comes with REQUEST_PICK and the image's Uri
     * as the result's data.
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以选择图片的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The error a failed crop returned (never null).
     */
    public static Throwable getError(Intent result) {
        Throwable error = result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
        return error != null ? error : new Exception("图片裁剪失败");
    }
}
