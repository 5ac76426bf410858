/*
 * Runs three public-welfare flows from start to finish: a company books a course from the course
 * list, a person books through pickers filled one after another from the back end, and a volunteer
 * teacher applies. Each flow ends on LyFkActivity, and the saved record is then read back from the
 * server's store. A fourth test checks that the course-request form's date picker opens on the
 * current date. Screens are reached by clicking and then following the started Intent. Forms are
 * filled with type, pick and confirmPicker.
 */
package com.sh.labor.book.gylx;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.labor.book.GylxActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.gylx.GylxFirstActivity;
import com.sh.labor.book.activity.gylx.GylxGryyFormActiivity;
import com.sh.labor.book.activity.gylx.GylxJszmFormActivity;
import com.sh.labor.book.activity.gylx.GylxKcListActivity;
import com.sh.labor.book.activity.gylx.GylxQyykFormActivity;
import com.sh.labor.book.activity.gylx.GylxSzzmActivity;
import com.sh.labor.book.activity.lyb.LyFkActivity;
import com.sh.labor.book.sgy.ColumnTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** Public-welfare learning (公益乐学): booking courses as a company or a person, applying to teach. */
public class PublicWelfareTest extends ColumnTestCase {

    @Override
    protected String[] seeds() {
        // The course ids, teaching points and district options that the assertions below expect
        // are read from this seed.
        return new String[]{"gylx-courses.json"};
    }

    /** The page of the public-welfare screen opened from the menu (0 company, 1 person, 2 teachers). */
    private View page(GylxFirstActivity first, int index) {
        // setCurrentItem followed by idle lets the pager attach the chosen page. Only then is the
        // fragment's view read, and before that the view may not exist yet.
        ViewPager pager = (ViewPager) first.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        idle();
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps the field that opens the date or time picker and confirms what it shows. */
    private void confirmPicker(FragmentActivity screen, int field, String tag, int done) {
        // The tag names the picker that the click shows, and done is the id of its confirm button.
        // Callers pass done with the date picker and done_button with the time picker.
        click(screen.findViewById(field));
        confirm(screen, tag, done);
    }

    /** Waits for a picker's options to come from the back end. */
    private void waitForOptions(final List<?> options, final int count) {
        // The lists are the form's own fields, filled when back-end answers arrive, so the test
        // polls their size instead of sleeping. Only an exact count ends the wait.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return options.size() == count;
            }
        });
    }

    @Test
    public void aCompanyBooksACourseAndSeesItBooked() throws Exception {
        // The uid 7 given at login is the key that the store query below uses, as the string "7".
        logIn(7, "13800000007");
        GylxFirstActivity first = follow(openMenu("服务站", 1), GylxFirstActivity.class);
        View companyPage = page(first, 0);
        click(companyPage.findViewById(R.id.rl_checkbox));
        click(companyPage.findViewById(R.id.submit));
        // started only reports the Intent. launch then builds the course list from it, and the
        // same Intent is used again at the end to reopen the list.
        Intent courses = started(first, GylxKcListActivity.class);
        GylxKcListActivity list = launch(GylxKcListActivity.class, courses);
        // Before the booking, the course has to appear in the section for courses not yet booked.
        tap(waitForText(list.findViewById(R.id.index_sgy_gylx_no_bespoke_layout), "职工心理健康讲座"));

        NewsActivity detail = follow(list, NewsActivity.class);
        // The booking button is not shown as soon as the detail screen starts, so the test waits
        // for it before clicking.
        waitUntilShown(detail.findViewById(R.id.yy_ll));
        click(detail.findViewById(R.id.yy_ll));
        GylxQyykFormActivity form = follow(detail, GylxQyykFormActivity.class);
        // The course name chosen in the list travels through the detail screen into the booking
        // form.
        assertEquals("职工心理健康讲座", ((TextView) form.findViewById(R.id.tv_course_name)).getText().toString());

        // An empty submit must stop at the company name and show its toast, before any field is
        // filled.
        click(form.findViewById(R.id.submit_tv));
        assertEquals("单位名称不能为空！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.qyyk_company, "某某机械厂");
        // The date picker confirms with done and the time picker with done_button, both from the
        // datetimepicker library.
        confirmPicker(form, R.id.qyyk_date, "datepicker", com.fourmob.datetimepicker.R.id.done);
        confirmPicker(form, R.id.qyyk_time, "timepicker", com.fourmob.datetimepicker.R.id.done_button);
        type(form, R.id.qyyk_location, "厂区会议室");
        type(form, R.id.qyyk_phone, "13800000007");
        type(form, R.id.qyyk_personNum, "40");
        click(form.findViewById(R.id.qyyk_district));
        // District option 1 is the one that the store check below expects to find saved as 徐汇区.
        pick(1);
        type(form, R.id.qyyk_contacts, "王经理");
        click(form.findViewById(R.id.submit_tv));
        // The form has to finish and open LyFkActivity. Only then is the saved booking looked up.
        waitUntilFinished(form);
        started(form, LyFkActivity.class);

        // The query only matches rows whose uid is "7". A size of exactly 1 shows that a single
        // booking was saved for this user.
        List<JsonObject> bookings = server.getStore().where("gylx_bookings", "uid", "7");
        assertEquals(1, bookings.size());
        assertEquals("201", bookings.get(0).get("course_id").getAsString());
        assertEquals("徐汇区", bookings.get(0).get("company_area").getAsString());
        assertEquals("某某机械厂", bookings.get(0).get("company_name").getAsString());

        // Entering the course list again, the course shows among the booked ones.
        GylxKcListActivity again = launch(GylxKcListActivity.class, courses);
        // Opening the list again with the same Intent reloads it. The booked course now shows in
        // the booked section, and the other course stays in the unbooked one.
        waitForText(again.findViewById(R.id.index_sgy_gylx_bespoke_layout), "职工心理健康讲座");
        assertNotNull(shownWithText(again.findViewById(R.id.index_sgy_gylx_no_bespoke_layout), "安全生产知识"));
    }

    @Test
    public void aPersonBooksACourseAtATeachingPoint() throws Exception {
        logIn(8, "13800000008");
        // Here the screen is launched directly rather than reached through the menu.
        GylxFirstActivity first = launch(GylxFirstActivity.class);
        View personPage = page(first, 1);
        click(personPage.findViewById(R.id.rl_checkbox));
        click(personPage.findViewById(R.id.submit));
        GylxGryyFormActiivity form = follow(first, GylxGryyFormActiivity.class);
        // The three pickers depend on each other. Teaching points load first, choosing a point
        // loads its addresses, and choosing an address loads its courses. So each wait comes
        // before the tap that opens the next list.
        waitForOptions(form.teacherPointList, 2);
        click(form.findViewById(R.id.submit_tv));
        // Submitting before a point is chosen has to stop with the location toast.
        assertEquals("请选择地点", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.rl_dd));
        pick(0);
        waitForOptions(form.teacherAddressList, 2);
        click(form.findViewById(R.id.rl_around));
        // Address option 1 is the one that the store check expects saved as 福州路200号.
        pick(1);
        waitForOptions(form.teacherCourseList, 1);
        click(form.findViewById(R.id.ll_course));
        pick(0);
        assertEquals("安全生产知识", ((TextView) form.findViewById(R.id.tv_course)).getText().toString());
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_phone, "13800000008");
        click(form.findViewById(R.id.submit_tv));
        waitUntilFinished(form);
        started(form, LyFkActivity.class);

        // If no booking was saved for uid 8, get(0) throws and the test fails there.
        JsonObject booking = server.getStore().where("gylx_bookings", "uid", "8").get(0);
        assertEquals("202", booking.get("course_id").getAsString());
        assertEquals("福州路200号", booking.get("teaching_address").getAsString());
        assertEquals("李四", booking.get("applicant_name").getAsString());
    }

    @Test
    public void aVolunteerTeacherApplies() {
        // No login happens here. The application is found afterwards by the id card number rather
        // than by a uid.
        GylxFirstActivity first = launch(GylxFirstActivity.class);
        click(page(first, 2).findViewById(R.id.index_sgy_gylx_szzm_btn_next));
        GylxSzzmActivity terms = follow(first, GylxSzzmActivity.class);
        click(terms.findViewById(R.id.rl_checkbox));
        click(terms.findViewById(R.id.submit));
        GylxJszmFormActivity form = follow(terms, GylxJszmFormActivity.class);
        type(form, R.id.jszm_name, "赵老师");
        // The number typed into jszm_sjzh is the value the store is queried with below, under
        // idcard.
        type(form, R.id.jszm_sjzh, "310101198001010011");
        click(form.findViewById(R.id.jszm_sex));
        pick(1);
        confirmPicker(form, R.id.jszm_csny, "datepicker", com.fourmob.datetimepicker.R.id.done);
        type(form, R.id.jszm_mz, "汉族");
        type(form, R.id.jszm_tc, "心理辅导");
        type(form, R.id.jszm_csd, "上海");
        click(form.findViewById(R.id.jszm_whcd));
        pick(2);
        click(form.findViewById(R.id.jszm_zzmm));
        pick(0);
        click(form.findViewById(R.id.jszm_qx));
        // District option 0 is what the check below expects saved in area as 黄浦区.
        pick(0);
        type(form, R.id.jszm_xrzw, "讲师");
        type(form, R.id.jszm_txdz, "人民路1号");
        type(form, R.id.jszm_yxbm, "200001");
        type(form, R.id.jszm_sj, "13800000009");
        type(form, R.id.jszm_email, "t@test.example");
        type(form, R.id.jszm_ksjzfzhhm, "赵老师");
        type(form, R.id.jszm_ksjzfzh, "6222000000000000");
        type(form, R.id.jszm_ksjzfkhh, "某银行");
        type(form, R.id.jszm_hdjl, "社区讲座十次");
        click(form.findViewById(R.id.submit_tv));
        waitUntilFinished(form);
        started(form, LyFkActivity.class);

        JsonObject application = server.getStore().where("teacher_applications", "idcard", "310101198001010011").get(0);
        assertEquals("赵老师", application.get("apply_name").getAsString());
        assertEquals("黄浦区", application.get("area").getAsString());
        // The store key is matched exactly as ectivitiesExp.
        assertEquals("社区讲座十次", application.get("ectivitiesExp").getAsString());
    }

    @Test
    public void theCourseRequestDatePickerStartsAtToday() {
        // The form reads ID and course_name from its Intent. The set button is found in the
        // application's latest popup window, which is the one the date field opened.
        Intent intent = new Intent().putExtra("ID", "201").putExtra("course_name", "职工心理健康讲座");
        GylxActivity form = launch(GylxActivity.class, intent);
        click(form.findViewById(R.id.gylx_yx_data));
        click(shadowOf(form.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.set));
        // Calendar months start at zero, hence the +1, and nothing is zero-padded. Month index 2
        // with day 5 gives year-3-5.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE),
                ((TextView) form.findViewById(R.id.gylx_yx_data)).getText().toString());
    }
}
