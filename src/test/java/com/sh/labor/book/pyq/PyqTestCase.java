package com.sh.labor.book.pyq;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.showing;
import static com.sh.labor.book.testing.Views.touch;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.activity.pyq.PyqMyGroupActivity;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.sh.labor.book.testing.AppTestCase;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/** The circles' tests: the stand-in seeded with pyq.json, and the gestures these screens need. */
public abstract class PyqTestCase extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Override
    protected String[] seeds() {
        return new String[]{"pyq.json"};
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for the toast the screen shows when its request has come back. */
    protected String toast() {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap on a row of a list whose rows are picked by a touch listener. */
    protected void tapRow(RecyclerView list, int position) {
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " not shown", row);
        touch(list, row);
        idle();
    }

    protected void waitForChildren(final ViewGroup group, final int count) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return group.getChildCount() == count;
            }
        });
    }

    protected void waitForText(final Activity activity, final int id, final String text) {
        try {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(text(activity, id));
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected \"" + text + "\", shown \"" + text(activity, id) + "\"", e);
        }
    }

    protected void waitUntilFinished(final Activity activity) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits for the dialog showing the text, then taps its button. */
    protected void answerDialog(final String text, String button) throws InterruptedException {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null;
            }
        });
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    /** Waits until root shows the text, and returns the view showing it. */
    protected View waitForView(final View root, final String text) {
        assertNotNull(root);
        waitUntil(showing(root, text));
        return withText(root, text);
    }

    /** The row of the list that shows the text. */
    protected View rowWith(RecyclerView list, String text) {
        waitForView(list, text);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Writes into the comment box that popped up and sends it. */
    protected void sendComment(String comment) throws InterruptedException {
        idle();
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) box.findViewById(R.id.et_comm)).setText(comment);
        click(box.findViewById(R.id.tv_send));
    }

    /** Picks the day in the date dialog the screen opened, then the time dialog's proposal. */
    protected void pickDate(FragmentActivity activity, int year, int month, int day) throws InterruptedException {
        idle();
        DatePickerDialog date = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("datepicker");
        date.onDayOfMonthSelected(year, month, day);
        click(date.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done));
        TimePickerDialog time = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("timepicker");
        click(time.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done_button));
    }

    /** The list of the menu that popped up last. */
    protected RecyclerView popupList() {
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return firstOf(content, RecyclerView.class);
    }

    /** Hands the caller what the screen it started for a result set when it finished. */
    protected void returnResult(Activity caller, Intent sent, Activity callee) {
        idle();
        shadowOf(caller).receiveResult(sent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** A group's page, opened by the app's own starter from a screen. */
    protected PyqMyGroupActivity openGroup(int groupId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PyqMyGroupActivity.start(from, groupId);
        return follow(from, PyqMyGroupActivity.class);
    }

    protected static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A small picture file, as the gallery holds them. */
    protected File photo(String name) throws Exception {
        File file = folder.newFile(name);
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, name.hashCode());
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Answers the photo picker the screen opened, as it returns the chosen pictures. */
    protected void pickPhotos(Activity activity, File... photos) {
        Intent picker = started(activity, BGAPhotoPickerActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getAbsolutePath());
        }
        // The picker's own key, which getSelectedImages reads.
        Intent result = new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", paths);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        idle();
    }

    /** The views left in a row's container once the row has shown the first item and is recycled for the second. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static int childrenAfterRecycling(RecyclerView.Adapter adapter, int container) {
        BaseViewHolder row = (BaseViewHolder) adapter.createViewHolder(new FrameLayout(SgsApplication.getContext()), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        return ((ViewGroup) row.getView(container)).getChildCount();
    }
}
