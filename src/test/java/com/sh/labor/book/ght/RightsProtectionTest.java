/*
 * Covers 我要维权. This includes the law list from WywqActivity and the question pages of
 * WywqInfoGatheringActivity, whose answers lead to one of two legal-aid forms. It also covers the
 * older StatuteApplyActivity form and the older column pages' carousels and news list. A question
 * page is answered by tapping a choice's text and then the next button. Filed forms are read back
 * from the store as application_type "8" for the user's uid. Some tests put their own Endpoint on
 * a server path to shape the replies or to record the requests.
 */
package com.sh.labor.book.ght;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sh.labor.book.CkyActivity;
import com.sh.labor.book.HzBzActivity;
import com.sh.labor.book.MaintainLegalActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.SgyActivity;
import com.sh.labor.book.StatuteApplyActivity;
import com.sh.labor.book.WyrhActivity;
import com.sh.labor.book.YzfwActivity;
import com.sh.labor.book.activity.common.CommonListActivity;
import com.sh.labor.book.activity.ght.wywq.WywqActivity;
import com.sh.labor.book.activity.ght.wywq.WywqInfoGatheringActivity;
import com.sh.labor.book.model.my.MySqListModel;
import com.sh.labor.book.ui.customer.listview.XListView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Endpoint;
import backend.Envelope;
import backend.Reply;
import backend.Request;
import backend.Store;

/** 我要维权: the law lists, and the legal-aid forms after the applicant's questions, filed for the history. */
public class RightsProtectionTest extends GhtTestCase {

    /** The information-gathering screen as CommonUtils.commonLzOne("8") opens it when nothing is under way. */
    private WywqInfoGatheringActivity openForms() {
        // The intent has no extras, matching the case where no application is under way.
        return launch(WywqInfoGatheringActivity.class,
                new Intent(SgsApplication.getContext(), WywqInfoGatheringActivity.class));
    }

    /** Answers one question page with the choice of this text and goes on. */
    private void answer(WywqInfoGatheringActivity forms, String choice) {
        // The choice is looked up within fragment_container, which holds only the current question
        // page.
        click(shownWithText(forms.findViewById(R.id.fragment_container), choice));
        click(forms.findViewById(R.id.wywq_btn_next));
    }

    private List<JsonObject> applications(String uid) {
        return server.getStore().where("applications", "uid", uid, "application_type", "8");
    }

    @Test
    public void theLawListsOpenFromTheRightsPage() {
        final WywqActivity rights = launch(WywqActivity.class, new Intent(SgsApplication.getContext(), WywqActivity.class));
        // The grid is only looked for once it exists, since the rights page builds it after its
        // data loads.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rights.findViewById(R.id.wywq_gv_list) != null;
            }
        });
        tapItem((RecyclerView) rights.findViewById(R.id.wywq_gv_list), 1);
        CommonListActivity laws = follow(rights, CommonListActivity.class);
        // Item 1 opens CommonListActivity titled 法律知识, which lists an item from the seed data.
        assertEquals("法律知识", ((TextView) laws.findViewById(R.id._tv_title)).getText().toString());
        waitForText(laws.findViewById(R.id.ll), "劳动合同要点");
    }

    @Test
    public void aMemberFromTheCityFilesALegalAidApplication() throws Exception {
        logIn(302, "13800000302");
        WywqInfoGatheringActivity forms = openForms();
        // Pressing next before answering only toasts, and the page stays on the first question.
        click(forms.findViewById(R.id.wywq_btn_next));
        waitForToast("请选择您是否是工会会员卡会员");
        answer(forms, "是");
        answer(forms, "本市户籍职工");
        // After the answers 是 and 本市户籍职工, tapping item 1 of rv and next leads to the form titled
        // 法律援助申请.
        tapItem((RecyclerView) forms.findViewById(R.id.rv), 1);
        click(forms.findViewById(R.id.wywq_btn_next));
        assertEquals("法律援助申请", ((TextView) forms.findViewById(R.id.wywq_tv_title)).getText().toString());

        View form = forms.findViewById(R.id.fragment_container);
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_sfzh, "310104198505050024");
        pick(form.findViewById(R.id.rl_xb), "女");
        type(form, R.id.et_lxdz, "示例路2号");
        type(form, R.id.et_sjh, "13800000302");
        pick(form.findViewById(R.id.rl_sqlb), "劳动报酬纠纷");
        type(form, R.id.et_dwdz, "示例电子有限公司");
        pick(form.findViewById(R.id.rl_qx), "徐汇区");
        type(form, R.id.et_dz, "示例路3号");
        type(form, R.id.et_zyaq, "拖欠三个月工资");
        click(form.findViewById(R.id.submit_tv));
        waitForFinish(forms);

        List<JsonObject> filed = applications("302");
        assertEquals(1, filed.size());
        JsonObject sent = filed.get(0).getAsJsonObject("form");
        assertEquals("示例电子有限公司", sent.get("unit_name").getAsString());
        // The answers are filed as codes: 是 is sent as is_union_member "1", and after item 1 was
        // tapped the income answer is sent as "1".
        assertEquals("1", sent.get("apply_type").getAsString());
        assertEquals("1", sent.get("is_union_member").getAsString());
        assertEquals("1", sent.get("age_monthly_income").getAsString());
        // The stored record is parsed through the app's own list model to check how the
        // application history would show it: by name, and not finished.
        MySqListModel shown = MySqListModel.getMySqListModel(new JSONObject(filed.get(0).toString()));
        assertEquals("法律援助申请", shown.getMember_application_name());
        assertFalse(shown.is_finished());
    }

    @Test
    public void aWorkerFromOutOfTownFilesTheOtherLegalAidForm() throws Exception {
        logIn(303, "13800000303");
        WywqInfoGatheringActivity forms = openForms();
        answer(forms, "否");
        answer(forms, "外省市来沪职工");
        // 否, 外省市来沪职工 and item 0 lead to the other form, whose phone field is already filled with
        // the logged-in user's number.
        tapItem((RecyclerView) forms.findViewById(R.id.rv), 0);
        click(forms.findViewById(R.id.wywq_btn_next));

        View form = forms.findViewById(R.id.fragment_container);
        assertEquals("13800000303", ((TextView) form.findViewById(R.id.xqfy_sjh)).getText().toString());
        type(form, R.id.xqfy_name, "王五");
        type(form, R.id.xqfy_sfzh, "410101199203030035");
        pick(form.findViewById(R.id.xqfy_xb), "男");
        type(form, R.id.xqfy_hjdz, "示例省示例县");
        type(form, R.id.xqfy_sqrlb, "外来务工人员");
        type(form, R.id.xqfy_dwmc, "示例机械有限公司");
        pick(form.findViewById(R.id.xqfy_qx), "闵行区");
        type(form, R.id.xqfy_zyay, "工伤");
        type(form, R.id.xqfy_zyaq, "工伤后未获赔偿");
        click(form.findViewById(R.id.xqfy_submit));
        waitForFinish(forms);

        JsonObject sent = applications("303").get(0).getAsJsonObject("form");
        assertEquals("王五", sent.get("name").getAsString());
        assertEquals("闵行区", sent.get("area").getAsString());
        // Records are kept per uid, so user 303's filing does not show up under 302.
        assertTrue(applications("302").isEmpty());
    }

    @Test
    public void theOlderLegalAidFormSendsTheMainFacts() {
        // The path is registered in mixed case but read back in lower case when the recorded
        // parameters are checked.
        Map<String, Request> received = receive(Envelope.legacyOk(null), "api/Apply/LegalAid");
        StatuteApplyActivity apply = launch(StatuteApplyActivity.class);
        View form = apply.getWindow().getDecorView();
        type(form, R.id.apply_name, "李四");
        type(form, R.id.apply_card, "310104198505050024");
        type(form, R.id.apply_address, "示例路2号");
        type(form, R.id.apply_phone, "13800000302");
        pick(form.findViewById(R.id.apply_type), "本市户籍");
        // Both the type pick and the district pick on this form are followed by a dialog that must
        // be confirmed.
        confirm("确定");
        type(form, R.id.apply_unit_name, "示例电子有限公司");
        pick(form.findViewById(R.id.apply_qx), "徐汇区");
        confirm("确定");
        type(form, R.id.apply_unit_address, "示例路3号");
        type(form, R.id.apply_zyaq, "拖欠三个月工资");
        click(form.findViewById(R.id.apply_submit));
        waitForFinish(apply);
        assertEquals("徐汇区", at(received, "api/apply/legalaid").param("area"));
        assertEquals("拖欠三个月工资", at(received, "api/apply/legalaid").param("main_dispute"));
    }

    @Test
    public void aPullOnEachOlderColumnPageFetchesTheCarouselAgain() {
        // The carousel holds one more news item at each fetch, and the cache stays valid.
        final AtomicInteger fetches = new AtomicInteger();
        // Fetch n returns n items titled n down to 1, so each fetch holds one more item than the
        // one before.
        server.route("api/info/pushlist", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> news = new ArrayList<>();
                for (int i = fetches.incrementAndGet(); i > 0; i--) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", "援助新闻" + i);
                    news.add(item);
                }
                JsonObject reply = Envelope.legacyList(news);
                reply.addProperty("expire_time", "2099-12-31 00:00:00");
                return Reply.json(reply);
            }
        });
        // Every page class here must implement XListView.IXListViewListener, because of the cast
        // further down.
        List<Class<? extends Activity>> pages = Arrays.asList(YzfwActivity.class, WyrhActivity.class,
                MaintainLegalActivity.class, SgyActivity.class, HzBzActivity.class, CkyActivity.class);
        for (Class<? extends Activity> type : pages) {
            Activity page = launch(type);
            waitForRequests();
            ViewPager carousel = firstOf(firstOf(page.getWindow().getDecorView(), AbSlidingPlayView.class), ViewPager.class);
            // The count is compared with what this page showed, not with a fixed number. For
            // example, if the first page shows 1 item, the pull fetches 2; later pages may show a
            // count read from the cache, and the pull must still raise it by one.
            int shown = carousel.getAdapter().getCount();
            ((XListView.IXListViewListener) page).onRefresh();
            pause(1000);
            waitForRequests();
            // The page's simple name labels the failure, so it shows which page did not refetch.
            assertEquals(type.getSimpleName(), shown + 1, carousel.getAdapter().getCount());
        }
    }

    @Test
    public void theRightsNewsListShowsAnItemWithoutACover() {
        // One item has an empty cover array and the other has no cover key at all, and both must
        // still be listed.
        server.route("api/info/querylist", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject pictured = new JsonObject();
                pictured.addProperty("title", "维权新闻一");
                pictured.add("cover", new JsonArray());
                JsonObject plain = new JsonObject();
                plain.addProperty("title", "维权新闻二");
                return Reply.json(Envelope.legacyList(Arrays.asList(pictured, plain)));
            }
        });
        Activity page = launch(MaintainLegalActivity.class);
        waitForRequests();
        View list = page.findViewById(R.id.index_wywq_list);
        assertNotNull(shownWithText(list, "维权新闻一"));
        assertNotNull(shownWithText(list, "维权新闻二"));
    }
}
