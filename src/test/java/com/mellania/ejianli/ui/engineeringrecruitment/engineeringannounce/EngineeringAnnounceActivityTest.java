/*
 * Drives the tender-announcement list and detail screens under Robolectric. Each test registers a
 * server answer per endpoint with answer, builds the activity, then idles the main looper with
 * idleUntil until the awaited text or state appears. It then checks both what the screen shows and
 * what the api recorder captured. Answers are registered before setup because the screens send
 * their requests while being created. The enrolment tests also seed SpUtils with the current unit
 * and user, grant fine location and hand over a fix through LocationFix, because the posted body
 * carries that fix as location.
 */
package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tender announcements are listed, also after the screen is recreated; a supplier enrols and the document fee shows unpaid. */
public class EngineeringAnnounceActivityTest extends AppTest {

    @Test
    public void listsTheTenderAnnouncements() throws Exception {
        // Two rows with totalRecorder 2 arrive on a single page. The test waits for the second
        // title, so by then the first must already be drawn too.
        answer("getTenAnnLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"announcementLists\":["
                + "{\"tender_announcement_id\":\"t1\",\"title\":\"钢材采购招标公告\",\"status\":\"1\",\"type\":\"1\",\"insert_time\":\"1700000000\",\"announcement_period\":\"1800000000\"},"
                + "{\"tender_announcement_id\":\"t2\",\"title\":\"混凝土供应资审公告\",\"status\":\"1\",\"type\":\"2\",\"insert_time\":\"1700000000\",\"announcement_period\":\"1800000000\"}]}}");
        EngineeringAnnounceActivity page = Robolectric.buildActivity(EngineeringAnnounceActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("混凝土供应资审公告"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("钢材采购招标公告"));
        // Only the presence of list_type is asserted, not its value.
        assertTrue(api.last("getTenAnnLists").queryParam("list_type") != null);
    }

    @Test
    public void theAnnouncementsAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        ActivityController<EngineeringAnnounceActivity> controller = Robolectric.buildActivity(EngineeringAnnounceActivity.class).setup();
        // Lets the requests made by the first creation finish before the answer is replaced. The
        // title awaited after recreate can then only come from requests sent by the recreated
        // screen.
        idleUntilAnswered();
        answer("getTenAnnLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"curPage\":1,\"announcementLists\":["
                + "{\"tender_announcement_id\":\"t3\",\"title\":\"电梯采购招标公告\",\"status\":\"2\",\"type\":\"1\",\"insert_time\":\"1700000000\",\"announcement_period\":\"1800000000\"}]}}");
        // Clearing the recorded requests means the final check sees only what the recreated
        // activity asked for.
        api.clearRequests();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        EngineeringAnnounceActivity page = controller.get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("电梯采购招标公告"));

        // the first page's "all" tab asks for its own list again
        assertTrue(api.requests("getTenAnnLists").stream()
                .anyMatch(r -> "1".equals(r.queryParam("list_type")) && "4".equals(r.queryParam("status"))));
    }

    /**
     * The first %s fills is_regist and the second fills the body of the units array. Before
     * enrolling, tests use is_regist 0 with no units. Afterwards they use 1 with one unit entry
     * whose send_pay_status is 0.
     */
    private static final String DETAIL = "{\"errcode\":\"200\",\"msg\":{\"title\":\"钢材采购招标公告\",\"type\":\"2\",\"status\":\"2\",\"insert_unit_id\":\"u1\","
            + "\"insert_user_id\":\"p1\",\"register_period\":\"1900000000\",\"file_cost\":\"50\",\"is_regist\":\"%s\",\"units\":[%s]}}";

    @Test
    public void aSupplierEnrolsAndTheDocumentFeeStaysUnpaid() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // u5 is the unit_id that the second detail answer lists in units, so the page can match
        // its own enrolment there.
        sp.save("unit_id", "u5");
        sp.save("user_id", "s1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With is_regist 0 and empty units, the button is expected to read 报名 once the detail has
        // loaded.
        answer("getTenAnnDetails", String.format(DETAIL, "0", ""));
        answer("addTenAnnUnit", "{\"errcode\":\"200\",\"msg\":{\"result\":\"1\"}}");
        EngineeringAnnounceDetailActivity page = Robolectric.buildActivity(EngineeringAnnounceDetailActivity.class,
                new Intent().putExtra("tender_announcement_id", "t1").putExtra("add", true)).setup().get();
        TextView send = (TextView) page.findViewById(R.id.tv_send);
        idleUntil(() -> "报名".equals(send.getText().toString()));
        send.performClick();
        // Repeats the hand-over until LocationFix.hand reports the page accepted the fix at 30.5,
        // 114.3. The body later carries it as "30.5,114.3".
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.5, 114.3)));
        Dialog form = ShadowDialog.getLatestDialog();
        form.getWindow().findViewById(R.id.ll_person_name).performClick();
        // Tapping the contact row starts a picker. receiveResult replays its RESULT_OK with the
        // chosen user's id, name and login id, as if the picker had returned.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("user_id", "s1").putExtra("name", "钱七").putExtra("loginid", "13800000000"));
        ((EditText) form.getWindow().findViewById(R.id.edit_person_phone)).setText("13912345678");
        // the server now holds the enrolment with the fee not yet paid
        answer("getTenAnnDetails", String.format(DETAIL, "1",
                "{\"unit_id\":\"u5\",\"send_pay_status\":\"0\",\"tender_announcement_unit_id\":\"tu1\"}"));
        // The detail answer was swapped before this tap, so the reload after a successful
        // addTenAnnUnit sees is_regist 1 and the unpaid unit, and the button turns to 待支付.
        form.getWindow().findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "待支付".equals(send.getText().toString()));

        JSONObject sent = new JSONObject(api.last("addTenAnnUnit").bodyText());
        assertEquals("t1", sent.getString("tender_announcement_id"));
        // contacts comes from the picked user's name. phone, checked next, is the typed number and
        // not the picked loginid.
        assertEquals("钱七", sent.getString("contacts"));
        assertEquals("13912345678", sent.getString("phone"));
        assertEquals("30.5,114.3", sent.getString("location"));
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEnrolmentWithoutAContactIsNotSent() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_id", "u5");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getTenAnnDetails", String.format(DETAIL, "0", ""));
        EngineeringAnnounceDetailActivity page = Robolectric.buildActivity(EngineeringAnnounceDetailActivity.class,
                new Intent().putExtra("tender_announcement_id", "t1").putExtra("add", true)).setup().get();
        TextView send = (TextView) page.findViewById(R.id.tv_send);
        idleUntil(() -> "报名".equals(send.getText().toString()));
        send.performClick();
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.5, 114.3)));
        // Submits the form with no contact picked.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_submit).performClick();

        assertEquals("请输入联系人！", ShadowToast.getTextOfLatestToast());
        // No addTenAnnUnit request was recorded, so the missing contact stops the submission
        // before anything is sent.
        assertTrue(api.requests("addTenAnnUnit").isEmpty());
    }
}
