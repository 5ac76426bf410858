/*
 * Checks the profile screen opened from the Me tab's head image. The first test edits the nickname
 * and signature, sees them saved on the server, and sees the new name on the Me tab. The second
 * picks a gallery picture and answers the crop request with its own bytes. It then checks that
 * exactly those bytes were uploaded and became the head image url. The third takes a camera photo,
 * recreates the screen before the result arrives, and checks that the crop still gets the photo's
 * file. In the popup menu, row 0 leads to the camera and row 1 to the gallery.
 */
package com.sh.labor.book.my;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.my.MyInformationActivity;
import com.sh.labor.book.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.Store;
import backend.Upload;

/** The profile from the Me tab's head: editing the member's data, and a new head image. */
public class ProfileTest extends MeTestCase {

    @Test
    public void editedDataIsSavedOnTheServerAndShownOnTheMeTab() throws Exception {
        MainActivity main = openMe();
        final MyInformationActivity info = openFromMe(main, R.id.head_img, MyInformationActivity.class);
        assertEquals(MOBILE, text(info, R.id.tv_mobile_code));
        assertEquals("user7", text(info, R.id.tv_nick_name));

        ((EditText) info.findViewById(R.id.tv_nick_name)).setText("Seven");
        ((EditText) info.findViewById(R.id.gx_qm_et)).setText("hello");
        // The counter shows the signature's length: "hello" has 5 characters.
        assertEquals("5", text(info, R.id.gx_qm_count));
        // The title bar's right button saves, and the save completes asynchronously.
        click(info.findViewById(R.id.tv_right));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Seven".equals(SgsApplication.getsInstance().getUserInfo().getNickName());
            }
        });
        // Both edited fields must be stored on user 7 on the server, not only on the app's copy of
        // the user.
        JsonObject stored = server.getStore().byId("users", "7");
        assertEquals("Seven", Store.str(stored, "nick_name"));
        assertEquals("hello", Store.str(stored, "signature"));

        backToMain();
        assertEquals("Seven", text(main, R.id.my_mine_name_tv));
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheHeadImage() throws Exception {
        // The storage and camera permissions are granted up front, so the photo menu leads
        // straight to the picker or camera.
        shadowOf(SgsApplication.getsInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = openMe();
        MyInformationActivity info = openFromMe(main, R.id.head_img, MyInformationActivity.class);
        ShadowActivity screen = shadowOf(info);

        click(info.findViewById(R.id.ll_set_photo));
        tapMenuRow(shadowOf(SgsApplication.getsInstance()).getLatestPopupWindow(), 1);
        // Row 1 starts a content pick for a result, and that pending intent is what the result is
        // matched to.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file is in the app's files directory, and its file uri is returned as the
        // gallery's answer.
        File picked = new File(info.getFilesDir(), "picked.jpg");
        write(picked, new byte[]{1, 2, 3});
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop app answers: the square picture written where the app asked.
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop request takes the picked picture's uri as its input.
        assertEquals(Uri.fromFile(picked), crop.getData());
        // These bytes differ from the picked file's bytes, so the upload check below shows that
        // the crop output was sent, not the original.
        final byte[] cropped = {(byte) 0xff, (byte) 0xd8, 9, 9, 9};
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), cropped);
        // The crop result has no data, so the app must read the file it named in `EXTRA_OUTPUT`.
        screen.receiveResult(crop, Activity.RESULT_OK, null);

        final UserInfo user = SgsApplication.getsInstance().getUserInfo();
        // The head url only points under "/files/" once the upload has been stored, so the test
        // waits for that.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.getHeadImgUrl().contains("/files/");
            }
        });
        String url = Store.str(server.getStore().byId("users", "7"), "head_img_url");
        assertEquals(url, user.getHeadImgUrl());
        // The stored upload is keyed by the url's last path segment.
        Upload upload = server.getStore().file(url.substring(url.lastIndexOf('/') + 1));
        assertNotNull(upload);
        assertArrayEquals(cropped, upload.getData());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedGoesOnToTheCrop() throws Exception {
        shadowOf(SgsApplication.getsInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = openMe();
        // The screen is built from the recorded intent, not through `openFromMe`, so its
        // controller is kept and the screen can be recreated later.
        click(main.findViewById(R.id.head_img));
        ActivityController<MyInformationActivity> screen = Robolectric.buildActivity(MyInformationActivity.class,
                started(main, MyInformationActivity.class)).setup();

        click(screen.get().findViewById(R.id.ll_set_photo));
        // Row 0 starts the camera for a result, with an output file named in `EXTRA_OUTPUT`.
        tapMenuRow(shadowOf(SgsApplication.getsInstance()).getLatestPopupWindow(), 0);
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the photo while the system recreates the screen.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        write(photo, new byte[]{1, 2, 3});
        // `recreate` gives a new activity instance, and the camera's result is delivered to that
        // new instance.
        MyInformationActivity info = screen.recreate().get();
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop input is the file the camera wrote, which shows the new instance kept the
        // photo's path.
        assertEquals(Uri.fromFile(photo), crop.getData());
    }

    /** A finger tap on the row of the popup's menu list. */
    private void tapMenuRow(PopupWindow popup, int row) {
        // Idling lets the popup lay out its list before the row is looked up.
        idle();
        RecyclerView list = firstOf(popup.getContentView(), RecyclerView.class);
        View child = list.getChildAt(row);
        touch(list, child);
        // A second idle lets the tap's handling run before the caller reads the started intent.
        idle();
    }

    private static void write(File file, byte[] data) throws Exception {
        // The stream replaces any earlier content of the file.
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }
}
