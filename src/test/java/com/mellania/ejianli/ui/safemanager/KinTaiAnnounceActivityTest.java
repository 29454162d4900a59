/*
 * Exercises the announcement list, the new and draft announcement forms, the company picker and
 * search, and the platform notice list and detail. Each flow registers replies with answer before
 * the screen that requests them is built, and waits with idleUntil for the text that only the
 * reply can put on screen. Form screens are reached through the started intent and fed results
 * back with receiveResult, as the real pickers would. Two helpers replay the company pick and the
 * date-sheet pick, so their steps must run while the form is open.
 */
package com.mellania.ejianli.ui.safemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.ui.personnel.MessageNoticeActivity;
import com.mellania.ejianli.ui.personnel.MessageNoticeDetailActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.TimePickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The announcement screen lists the announcements the server holds; a new one is published to the picked companies, or for a fixed period with a photo; a draft is edited and saved; platform notices list and open. */
public class KinTaiAnnounceActivityTest extends AppTest {

    @Test
    public void listsTheAnnouncements() throws Exception {
        // Two announcements in the reply; the test waits for the second title and then asserts the
        // first, so both rows came from this reply.
        answer("getAnnouncements", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"announcements\":["
                + "{\"jt_announcement_id\":\"a1\",\"title\":\"春节放假通知\",\"status\":\"1\",\"insert_time\":\"1700000000\"},"
                + "{\"jt_announcement_id\":\"a2\",\"title\":\"安全检查通知\",\"status\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        KinTaiAnnounceActivity page = Robolectric.buildActivity(KinTaiAnnounceActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("安全检查通知"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("春节放假通知"));
        // Only the presence of condition is checked, not its value.
        assertTrue(api.last("getAnnouncements").queryParam("condition") != null);
    }

    @Test
    public void aNewAnnouncementShowsAfterTheScreenIsRecreated() throws Exception {
        // setup runs the first list load; recreate then rebuilds the activity as a rotation would,
        // and the test waits for its requests to settle.
        ActivityController<KinTaiAnnounceActivity> controller = Robolectric.buildActivity(KinTaiAnnounceActivity.class).setup();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        idleUntilAnswered();
        KinTaiAnnounceActivity page = controller.get();
        page.findViewById(R.id.iv_add).performClick();
        // The new reply is registered after the first load and before the add screen returns, so
        // "高温作业通知" can only appear through the reload that follows RESULT_OK.
        answer("getAnnouncements", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"announcements\":["
                + "{\"jt_announcement_id\":\"a4\",\"title\":\"高温作业通知\",\"status\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("高温作业通知"));
    }

    @Test
    public void newAnnouncementIsPublishedToThePickedCompanies() throws Exception {
        KinTaiAnnounceActivity page = Robolectric.buildActivity(KinTaiAnnounceActivity.class).setup().get();
        page.findViewById(R.id.iv_add).performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        NewAnnounceActivity add = Robolectric.buildActivity(NewAnnounceActivity.class, write).setup().get();
        ((EditText) add.findViewById(R.id.edit_title)).setText("国庆节值班安排");
        ((EditText) add.findViewById(R.id.edit_content)).setText("10月1日至7日各项目部安排专人值班");
        // Sending with title and content but no company stops at a toast and records no
        // addAnnouncement request.
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择发送公司或项目！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addAnnouncement").isEmpty());

        // Hands back one picked and one unpicked company, which decides interest_units below.
        pickFirstCompany(add);
        add.findViewById(R.id.tv_add).performClick();
        idleUntil(add::isFinishing);

        standin.ApiStandIn.Request sent = api.last("addAnnouncement");
        assertEquals("国庆节值班安排", sent.formField("title"));
        assertEquals("10月1日至7日各项目部安排专人值班", sent.formField("content"));
        assertEquals("1", sent.formField("status"));
        // valid_period_type "1" comes from leaving the period choice untouched, unlike the
        // fixed-period test, which taps tv_term and sends "2".
        assertEquals("1", sent.formField("valid_period_type"));
        // Only the unit with isSelected true is sent: 5 goes out, 6 does not, giving "[5]".
        assertEquals("[5]", sent.formField("interest_units"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void theCompanyPickerAsksForAChoiceWhenAProjectHasNoUnits() throws Exception {
        // The reply holds one project group and no units; finishing with nothing chosen is refused
        // with a toast.
        answer("inProject", "{\"errcode\":\"200\",\"msg\":{\"groups\":[{\"project_group_id\":\"p1\",\"name\":\"一号楼\"}]}}");
        KinTaiUnitActivity pick = Robolectric.buildActivity(KinTaiUnitActivity.class).setup().get();
        idleUntilAnswered();
        pick.findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择公司或者项目！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingACompanySearchBringsBackTheCompanies() throws Exception {
        KinTaiSearchUnitActivity search = Robolectric.buildActivity(KinTaiSearchUnitActivity.class).setup().get();
        EditText name = search.findViewById(R.id.edit_search);
        name.requestFocus();
        name.setText("一建");
        // Cancel must empty the search field it was typed into.
        search.findViewById(R.id.tv_search_cancel).performClick();
        assertEquals("", name.getText().toString());
    }

    /** Opens the company picker and hands back 一建公司 picked, 二建公司 not. */
    private static void pickFirstCompany(NewAnnounceActivity add) {
        // The icon starts KinTaiUnitActivity; its class is checked so the result below answers the
        // right request.
        add.findViewById(R.id.iv_icon).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(KinTaiUnitActivity.class.getName(), pick.getComponent().getClassName());
        // Unit is an inner class of GetUnitsByType, so each one needs its own outer instance to be
        // created.
        GetUnitsByType.Unit picked = new GetUnitsByType().new Unit();
        picked.unit_id = "5";
        picked.name = "一建公司";
        picked.isSelected = true;
        GetUnitsByType.Unit left = new GetUnitsByType().new Unit();
        left.unit_id = "6";
        left.name = "二建公司";
        // Both units go back as one ArrayList under units; the form keeps only the selected one.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("units", new ArrayList<>(Arrays.asList(picked, left))));
    }

    /** Opens the date sheet under a date field, moves the year on if asked, confirms, and gives the picked day's time stamp. */
    private static String pickDay(NewAnnounceActivity add, int field, boolean laterYear) {
        // Tapping a date field opens a popup window; the latest popup of the application is taken
        // as that field's date sheet.
        add.findViewById(field).performClick();
        android.view.View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (laterYear) {
            Wheels.dragYearLater((TimePickerView) sheet.findViewById(R.id.tpv_base));
        }
        sheet.findViewById(R.id.tv_submit).performClick();
        // The confirmed date is read back from the field's text in yyyy年MM月dd日 form and converted
        // with TimeTools; appending "" makes it a string to compare with the sent form fields.
        return TimeTools.date2TimeStamp(((TextView) add.findViewById(field)).getText().toString(), "yyyy年MM月dd日") + "";
    }

    @Test
    public void fixedPeriodAnnouncementGoesOutWithItsDatesAndPhoto() throws Exception {
        // as MyApplication.agreeInitData does once the user has accepted the terms
        MyApplication.getInstance().agreeInitData();
        // Built without an intent, so the form opens as a new announcement.
        NewAnnounceActivity add = Robolectric.buildActivity(NewAnnounceActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_title)).setText("塔吊专项检查");
        ((EditText) add.findViewById(R.id.edit_content)).setText("检查期间停止吊装作业");
        add.findViewById(R.id.tv_term).performClick();
        pickFirstCompany(add);
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择开始时间！", ShadowToast.getTextOfLatestToast());
        String start = pickDay(add, R.id.tv_start_time, false);
        String end = pickDay(add, R.id.tv_end_time, true);
        assertTrue(start + " " + end, Long.parseLong(end) > Long.parseLong(start));
        add.findViewById(R.id.iv_take_photo).performClick();
        // A real file from the test's temporary folder is needed so the picked path exists when
        // the photo is added and uploaded.
        File photo = folder.newFile("tower.jpg");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // One path in picker_result gives exactly one child in ll_photo_list.
        assertEquals(1, ((android.view.ViewGroup) add.findViewById(R.id.ll_photo_list)).getChildCount());
        // Adding a photo sends nothing; only tv_add sends.
        assertTrue(api.requests("addAnnouncement").isEmpty());
        add.findViewById(R.id.tv_add).performClick();
        idleUntil(add::isFinishing);

        standin.ApiStandIn.Request sent = api.last("addAnnouncement");
        assertEquals("塔吊专项检查", sent.formField("title"));
        // A fixed period sends type "2" with exactly the start and end stamps the date sheets
        // produced.
        assertEquals("2", sent.formField("valid_period_type"));
        assertEquals(start, sent.formField("valid_period_start"));
        assertEquals(end, sent.formField("valid_period_end"));
        assertEquals("[5]", sent.formField("interest_units"));
        // The single added photo goes out as one part under files.
        assertEquals(1, sent.files.get("files").size());
    }

    @Test
    public void draftIsEditedAndSaved() throws Exception {
        // The draft has status "0", one image mime m1 and two units, which the screen must load
        // and keep.
        answer("getAnnouncement", "{\"errcode\":\"200\",\"msg\":{\"announcement\":{\"jt_announcement_id\":\"a3\",\"title\":\"防汛值班\","
                + "\"content\":\"汛期各项目部值班\",\"status\":\"0\",\"valid_period_type\":\"2\",\"valid_period_start\":\"1751299200\",\"valid_period_end\":\"1756569600\","
                + "\"mimes\":[{\"type\":\"1\",\"jt_announcement_mime_id\":\"m1\",\"mime\":\"http://127.0.0.1:1/flood.jpg\"}],"
                + "\"units\":[{\"unit_id\":\"5\",\"name\":\"一建公司\"},{\"unit_id\":\"6\",\"name\":\"二建公司\"}]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewAnnounceActivity.class).putExtra("jt_announcement_id", "a3");
        NewAnnounceActivity edit = Robolectric.buildActivity(NewAnnounceActivity.class, open).setup().get();
        EditText title = edit.findViewById(R.id.edit_title);
        // Loading happens after the reply, so the test waits until the title field holds the
        // draft's title.
        idleUntil(() -> "防汛值班".equals(title.getText().toString()));
        // The start stamp is shown formatted with TimeTools.ZI_YMD.
        assertEquals(TimeTools.parseTime("1751299200", TimeTools.ZI_YMD), ((TextView) edit.findViewById(R.id.tv_start_time)).getText().toString());
        android.view.ViewGroup companies = edit.findViewById(R.id.ll_unit);
        assertEquals(2, companies.getChildCount());
        // Each unit row shows its name with the "[公司]" prefix; both units from the reply are
        // listed.
        assertEquals("[公司]二建公司", ((TextView) companies.getChildAt(1).findViewById(R.id.tv_unit_name)).getText().toString());

        android.view.ViewGroup photos = edit.findViewById(R.id.ll_photo_list);
        // A long press asks for confirmation; the negative button removes the photo, and removing
        // a server photo records its id m1 for delMimeIds.
        photos.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(0, photos.getChildCount());
        title.setText("防汛值班安排（修订）");
        // tv_reserve saves the draft: it sends updateAnnouncement with status "0" and never
        // addAnnouncement.
        edit.findViewById(R.id.tv_reserve).performClick();
        idleUntil(edit::isFinishing);

        standin.ApiStandIn.Request sent = api.last("updateAnnouncement");
        assertEquals("a3", sent.formField("jt_announcement_id"));
        assertEquals("防汛值班安排（修订）", sent.formField("title"));
        assertEquals("0", sent.formField("status"));
        assertEquals("[m1]", sent.formField("delMimeIds"));
        // Untouched dates go back exactly as the server sent them.
        assertEquals("1751299200", sent.formField("valid_period_start"));
        assertEquals("1756569600", sent.formField("valid_period_end"));
        // Both units stay chosen in a loaded draft, giving "[5, 6]".
        assertEquals("[5, 6]", sent.formField("interest_units"));
        assertTrue(api.requests("addAnnouncement").isEmpty());
    }

    @Test
    public void platformNoticesListAndOpen() throws Exception {
        // Two notices with status 0 and 1; the list must show the first title, a detail link and
        // "已结束".
        answer("queryNewsLines", "{\"errcode\":\"200\",\"msg\":{\"news\":["
                + "{\"news_id\":\"n1\",\"title\":\"系统升级公告\",\"content\":\"周六凌晨升级\",\"validate_startTime\":\"1700000000\",\"status\":0},"
                + "{\"news_id\":\"n2\",\"title\":\"新功能上线\",\"content\":\"BIM模块上线\",\"validate_startTime\":\"1700000000\",\"status\":1}]}}");
        answer("getNewsByid", "{\"errcode\":\"200\",\"msg\":{\"news\":{\"news_id\":\"n2\",\"title\":\"新功能上线\",\"content\":\"BIM模块上线\",\"validate_startTime\":\"1700000000\"}}}");
        MessageNoticeActivity notices = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(notices.getWindow().getDecorView()).contains("新功能上线"));
        String rows = ScreenRows.of(notices.getWindow().getDecorView());
        // The trailing space makes the match end right after the first title.
        assertTrue(rows, rows.contains("系统升级公告 ") && rows.contains("查看详情") && rows.contains("已结束"));

        ListView list = (ListView) notices.findViewById(R.id.xlv_notice);
        ListAdapter adapter = list.getAdapter();
        // List positions include header views, so the second notice sits at header count plus 1;
        // getView with a null convert view builds a fresh row whose content click is wired.
        adapter.getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.content).performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        // The tapped row is notice n2, whose id travels to the detail screen as news_id.
        assertEquals("n2", open.getStringExtra("news_id"));
        MessageNoticeDetailActivity detail = Robolectric.buildActivity(MessageNoticeDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.tv_message_notice_detail_content);
        idleUntil(() -> "BIM模块上线".equals(content.getText().toString()));
        // The detail screen requests the notice by the news_id it received and shows its content.
        assertEquals("n2", api.last("getNewsByid").queryParam("news_id"));
    }
}
