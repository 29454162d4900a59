/*
 * Exercises the tender screens under Robolectric: the tender list, the bid publicity list across a
 * recreate, and opening bids. It also covers filling and submitting the bid table, and asking,
 * answering and publishing a question. Per-endpoint answers are registered before each screen is
 * built, since screens request on setup; answers for a single tender are keyed by path, such as
 * getTendering/g3. Child screens are built from the intents the parent started, and their results
 * are fed back through receiveResult, standing in for the system's activity results. Posted JSON
 * bodies or form fields are then read back from the api recorder and compared with the values
 * typed, picked or located.
 */
package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.ApiStandIn;

/**
 * The tender page lists the tenders; a supplier fills in the bid table and submits it, asks a question;
 * the tenderer answers and publishes it; the tenderer opens the bids once the deadline has passed;
 * the bid publicities are listed again after their screen is recreated.
 */
public class RecruitmentMainActivityTest extends AppTest {

    @Test
    public void listsTheTenders() throws Exception {
        answer("getTenderings", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"tenderings\":["
                + "{\"tendering_id\":\"g1\",\"title\":\"二标段土方招标\",\"status\":\"1\",\"type\":\"1\",\"insert_time\":\"1700000000\"},"
                + "{\"tendering_id\":\"g2\",\"title\":\"三标段幕墙招标\",\"status\":\"1\",\"type\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        // the results tab has none yet
        answer("getBids", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"tenderings\":[]}}");
        RecruitmentMainActivity page = Robolectric.buildActivity(RecruitmentMainActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("三标段幕墙招标"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("二标段土方招标"));
        // Only the presence of the status query parameter is asserted, not its value.
        assertTrue(api.last("getTenderings").queryParam("status") != null);
    }

    @Test
    public void theBidPublicitiesAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        ActivityController<AnnouncementBidActivity> controller = Robolectric.buildActivity(AnnouncementBidActivity.class).setup();
        // Waits for the first creation's requests before the answer is swapped and the recorder
        // cleared. The title awaited after recreate can then only come from the recreated page.
        idleUntilAnswered();
        answer("getTenderingPublicitys", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"publicitys\":["
                + "{\"title\":\"二标段土方中标公示\",\"name\":\"华南钢构\",\"start_time\":\"1700000000\",\"mime\":\"\"}]}}");
        api.clearRequests();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        AnnouncementBidActivity page = controller.get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("二标段土方中标公示"));

        // anyMatch is used rather than last, so the check holds whichever request the recreated
        // page sent last.
        assertTrue(api.requests("getTenderingPublicitys").stream().anyMatch(r -> "1".equals(r.queryParam("status"))));
    }

    @Test
    public void theTendererOpensTheBidsOnceTheDeadlineHasPassed() throws Exception {
        // p1 equals the tender's insert_user in the answer below, so the page is viewed by the
        // tenderer. Together with a zgtj_time already past, tv_open_bid is expected to be visible.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "p1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getTendering/g2", "{\"errcode\":\"200\",\"msg\":{\"tendering_id\":\"g2\",\"title\":\"三标段幕墙招标\",\"content\":\"幕墙工程\","
                + "\"status\":\"3\",\"type\":\"1\",\"insert_user\":\"p1\",\"zgtj_time\":\"1600000000\",\"units\":[],\"tendering_mime\":[],\"mime\":[]}}");
        RelationDetailActivity page = Robolectric.buildActivity(RelationDetailActivity.class,
                new Intent().putExtra("tendering_id", "g2")).setup().get();
        shown(page);
        View open = page.findViewById(R.id.tv_open_bid);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.6, 114.2)));
        // Waiting for the page to finish ensures the openTheBid request has been recorded before
        // it is read.
        idleUntil(page::isFinishing);

        JSONObject sent = new JSONObject(api.last("openTheBid").bodyText());
        assertEquals("g2", sent.getString("tendering_id"));
        assertEquals("30.6,114.2", sent.getString("location"));
        // Bid opening goes out as a PUT whose JSON body holds the tendering id and the handed-over
        // location.
        assertEquals("PUT", api.last("openTheBid").method);
    }

    /** A tender still open for bids (deadlines in 2100), seen by the bidder s1 of unit u7. */
    private RelationDetailActivity openTenderAsBidder() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "s1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The two situations, t1 of type 2 and t2 of type 1, become the bid table rows in that
        // order. Both start with empty content, which the empty-table test relies on.
        answer("getTendering/g3", "{\"errcode\":\"200\",\"msg\":{\"tendering_id\":\"g3\",\"title\":\"四标段钢结构招标\",\"content\":\"钢结构\","
                + "\"status\":\"3\",\"type\":\"1\",\"insert_user\":\"p1\",\"unit_id\":\"u1\",\"dytjjz_time\":\"4102444800\","
                + "\"dyjz_time\":\"4102444800\",\"zgtj_time\":\"4102444800\",\"units\":[{\"unit_id\":\"u7\",\"insert_user_id\":\"s1\"}],"
                + "\"situations\":[{\"tendering_situation_title_id\":\"t1\",\"title\":\"投标报价\",\"type\":\"2\",\"content\":\"\"},"
                + "{\"tendering_situation_title_id\":\"t2\",\"title\":\"工期\",\"type\":\"1\",\"content\":\"\"}],"
                + "\"tendering_mime\":[],\"mime\":[]}}");
        RelationDetailActivity page = Robolectric.buildActivity(RelationDetailActivity.class,
                new Intent().putExtra("tendering_id", "g3")).setup().get();
        shown(page);
        // Every caller starts from a page whose submit button is showing.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_submit_file).getVisibility());
        return page;
    }

    /** Waits until the page shows the tender the server answered. */
    private void shown(RelationDetailActivity page) throws Exception {
        EditText title = page.findViewById(R.id.et_title);
        // et_title stays empty until the tender answer is shown, so a nonzero length marks that
        // the detail has loaded.
        idleUntil(() -> title.length() > 0);
    }

    @Test
    public void aSupplierFillsInTheBidTableAndSubmitsTheBid() throws Exception {
        RelationDetailActivity page = openTenderAsBidder();
        page.findViewById(R.id.ll_bidding_situation).performClick();
        Intent toTable = shadowOf(page).getNextStartedActivity();
        // The table screen is built from the intent the detail page started, so it receives
        // exactly the extras the detail page put in.
        TenderConditionsActivity table = Robolectric.buildActivity(TenderConditionsActivity.class, toTable).setup().get();
        LinearLayout rows = (LinearLayout) table.findViewById(R.id.ll_list);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_content)).setText("1280000");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_content)).setText("180天");
        table.findViewById(R.id.tv_save).performClick();
        assertTrue(table.isFinishing());
        // tv_save finishes the table with a result intent. Passing that intent back through
        // receiveResult is how the filled rows reach the detail page.
        shadowOf(page).receiveResult(toTable, Activity.RESULT_OK, shadowOf(table).getResultIntent());
        page.findViewById(R.id.tv_submit_file).performClick();
        // A second getTendering/g3 request is the reload after submission, so the bid request has
        // been recorded by then.
        idleUntil(() -> api.requests("getTendering/g3").size() == 2);

        // contents keeps the table's row order, pairing each typed value with its situation title
        // id.
        JSONObject sent = new JSONObject(api.last("addTenderingSituationContent").bodyText());
        assertEquals("g3", sent.getString("tendering_id"));
        JSONArray contents = sent.getJSONArray("contents");
        assertEquals("1280000", contents.getJSONObject(0).getString("content"));
        assertEquals("t1", contents.getJSONObject(0).getString("tendering_situation_title_id"));
        assertEquals("180天", contents.getJSONObject(1).getString("content"));
        assertEquals("t2", contents.getJSONObject(1).getString("tendering_situation_title_id"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBidWithAnEmptyBidTableIsNotSent() throws Exception {
        RelationDetailActivity page = openTenderAsBidder();
        // Submitting straight away leaves both contents empty, which triggers the 请填写投标情况一览表!
        // toast instead of a request.
        page.findViewById(R.id.tv_submit_file).performClick();

        assertEquals("请填写投标情况一览表!", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addTenderingSituationContent").isEmpty());
    }

    /**
     * Opens the bidder's tender, taps the question button, fills the given title and a fixed
     * content in the SubmissionActivity it started, submits and hands over a location. The caller
     * decides what to wait for, because an empty title is expected to stop before any request is
     * sent.
     */
    private SubmissionActivity askAQuestion(String title) throws Exception {
        RelationDetailActivity page = openTenderAsBidder();
        page.findViewById(R.id.iv_submit_question).performClick();
        SubmissionActivity ask = Robolectric.buildActivity(SubmissionActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) ask.findViewById(R.id.et_title)).setText(title);
        ((EditText) ask.findViewById(R.id.et_content)).setText("钢材是否可用Q355B代替Q345B？");
        ask.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> LocationFix.hand(ask, LocationFix.at(30.6, 114.2)));
        return ask;
    }

    @Test
    public void aSupplierAsksTheTendererAQuestion() throws Exception {
        SubmissionActivity ask = askAQuestion("钢材牌号");
        idleUntil(ask::isFinishing);

        ApiStandIn.Request sent = api.last("submitQuestion");
        assertEquals("g3", sent.formField("tendering_id"));
        assertEquals("钢材牌号", sent.formField("title"));
        assertEquals("钢材是否可用Q355B代替Q345B？", sent.formField("content"));
        // A bidder's new question is sent as form fields with status 1, and no putQuestionClose
        // request accompanies it.
        assertEquals("1", sent.formField("status"));
        assertEquals("30.6,114.2", sent.formField("location"));
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        assertTrue(api.requests("putQuestionClose").isEmpty());
    }

    @Test
    public void aQuestionWithoutATitleIsNotSent() throws Exception {
        askAQuestion("");

        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("submitQuestion").isEmpty());
    }

    @Test
    public void theTendererAnswersAQuestionAndPublishesIt() throws Exception {
        // p1 is also passed as insert_user in the extras, so the question opens for the tenderer
        // with tv_complete visible. dyjz_time is a deadline in 2100.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "p1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getQuestion", "{\"errcode\":\"200\",\"msg\":{\"tendering_id\":\"g3\",\"title\":\"钢材牌号\",\"content\":\"钢材是否可用Q355B代替Q345B？\","
                + "\"status\":\"1\",\"insert_name\":\"华南钢构\",\"insert_time\":\"1700000000\",\"insert_mime\":[],\"reply_mimes\":[]}}");
        SubmissionActivity question = Robolectric.buildActivity(SubmissionActivity.class, new Intent()
                .putExtra("tendering_question_id", "q5").putExtra("unit_id", "u1").putExtra("dyjz_time", "4102444800")
                .putExtra("type", "1").putExtra("insert_user", "p1")).setup().get();
        EditText title = question.findViewById(R.id.et_title);
        idleUntil(() -> title.length() > 0);
        View complete = question.findViewById(R.id.tv_complete);
        assertEquals(View.VISIBLE, complete.getVisibility());
        assertEquals("钢材牌号", title.getText().toString());
        ((EditText) question.findViewById(R.id.et_reply_content)).setText("可以，须提供材质证明");
        complete.performClick();
        // tv_complete opens a popup window. Its tv_public item is the publishing choice, so it
        // must be found in the latest popup's content view rather than in the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_public).performClick();
        idleUntil(() -> LocationFix.hand(question, LocationFix.at(30.6, 114.2)));
        idleUntil(question::isFinishing);

        // The question is fetched by the tendering_question_id extra, q5.
        assertEquals("q5", api.last("getQuestion").queryParam("tendering_question_id"));
        ApiStandIn.Request sent = api.last("submitQuestion");
        assertEquals("q5", sent.formField("tendering_question_id"));
        assertEquals("g3", sent.formField("tendering_id"));
        assertEquals("可以，须提供材质证明", sent.formField("reply_opinion"));
        // Publishing sends status 6 together with the reply text and both the question and tender
        // ids.
        assertEquals("6", sent.formField("status"));
    }

    @Test
    public void anAuditRecordWithoutAPriceForTheLastBidderShowsADash() throws Exception {
        GetTendering.Auditor record = new GetTendering.Auditor();
        record.bid_unit_name = "华南钢构,中建三局";
        // bid_unit_name and bid_unit_price are parallel comma-separated lists. "1280000," has
        // nothing after its comma, so the second unit has no price.
        record.bid_unit_price = "1280000,";
        record.auditor_user_name = "张工";
        ArrayList<GetTendering.Auditor> records = new ArrayList<>();
        records.add(record);
        ExamineRecordActivity page = Robolectric.buildActivity(ExamineRecordActivity.class,
                new Intent().putExtra("auditor", records)).setup().get();
        ListView list = page.findViewById(R.id.lv_examine_record);
        // Builds the first row straight from the list adapter rather than waiting for the list to
        // lay out.
        TextView units = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_unit_name);

        // Each unit is numbered from 1 and paired with the price at the same index. The second,
        // with an empty price, shows 【-】. Lines are joined by a newline.
        assertEquals("1.华南钢构【1280000】元\n2.中建三局【-】元", units.getText().toString());
    }
}
