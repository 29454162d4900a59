/*
 * Covers tower-crane monitoring through Robolectric: the crane list, an alarm's handling form, a
 * crane's detail and edit screens, and paging of the day's lifts. Each test saves the ids it needs
 * in SpUtils, primes the endpoint replies, builds the activity from an Intent and waits with
 * idleUntil for asynchronous results. handleAlarm and openCrane share the setup of the alarm form
 * and the detail screen across tests. Checks read the recorded request's query, form fields or
 * page index, plus toasts and result codes.
 */
package com.mellania.ejianli.ui.dailymanager.towercrane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.dailymanager.projectwork.NewTowerAlertDealActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.TowerCraneServiceDataActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Tower-crane monitoring lists the project's running cranes; a crane alarm's handling is submitted. */
public class TowerCraneTwoActivityTest extends AppTest {

    @Test
    public void listsTheRunningCranes() throws Exception {
        // Saved as "88" because the list request is checked for the query text
        // project_group_id=88.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // Two cranes with empty device_pic, so the rows render from text fields alone.
        answer("getTowerCraneListV2", "{\"errcode\":\"200\",\"msg\":{\"towerCraneList\":["
                + "{\"smart_device_id\":\"d1\",\"device_sn\":\"TC-01\",\"device_remark\":\"1号楼北\",\"charge_user_name\":\"张工\",\"device_pic\":\"\"},"
                + "{\"smart_device_id\":\"d2\",\"device_sn\":\"TC-02\",\"device_remark\":\"2号楼南\",\"charge_user_name\":\"李工\",\"device_pic\":\"\"}]}}");
        TowerCraneTwoActivity page = Robolectric.buildActivity(TowerCraneTwoActivity.class).setup().get();
        // Rows appear only after the reply, and waiting for the second crane ensures both rows are
        // drawn before the text is read.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("TC-02"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        // The rows text is passed as the failure message, so a mismatch shows what the screen
        // held.
        assertTrue(rows, rows.contains("TC-01") && rows.contains("1号楼北"));
        assertTrue(api.last("getTowerCraneListV2").query.contains("project_group_id=88"));
    }

    /**
     * Opens the alarm form for crane d2 with type "1", types the given handling into edit_content
     * and taps submit, returning the page so the caller can check either a finish or a toast.
     */
    private NewTowerAlertDealActivity handleAlarm(String result) {
        Intent intent = new Intent().putExtra("smart_device_id", "d2").putExtra("type", "1");
        NewTowerAlertDealActivity page = Robolectric.buildActivity(NewTowerAlertDealActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.edit_content)).setText(result);
        page.findViewById(R.id.tv_submit).performClick();
        return page;
    }

    @Test
    public void aHandledAlarmIsSubmittedForTheCrane() throws Exception {
        NewTowerAlertDealActivity page = handleAlarm("已复位限位器，恢复运行");
        // The form finishes only after a successful send, so waiting on isFinishing orders the
        // request checks after it.
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("addCranePreWarning");
        // The form sends status "2" for this Intent whose type extra is "1".
        assertEquals("2", sent.formField("status"));
        assertEquals("d2", sent.formField("smart_device_id"));
        assertEquals("已复位限位器，恢复运行", sent.formField("process_result"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void anAlarmWithoutItsHandlingIsNotSent() throws Exception {
        // A lone space counts as no handling: the form must show its toast and send nothing.
        handleAlarm(" ");

        assertEquals("请输入处理情况！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addCranePreWarning").isEmpty());
    }

    /**
     * Saves the project group and user, primes simpleInfo with the given JSON and opens the detail
     * for d3. It waits for the title TC-03, so every simpleInfo passed in must carry that
     * device_sn.
     */
    private TowerCraneDetailActivity openCrane(String simpleInfo) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("user_id", "u7");
        answer("getTowerCraneSimpleInfoV2", "{\"errcode\":\"200\",\"msg\":{\"simpleInfo\":" + simpleInfo + "}}");
        TowerCraneDetailActivity page = Robolectric.buildActivity(TowerCraneDetailActivity.class,
                new Intent().putExtra("smart_device_id", "d3")).setup().get();
        idleUntil(() -> "TC-03".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        return page;
    }

    @Test
    public void aCraneWithoutAPictureShowsItsDetail() throws Exception {
        // No device_pic key at all, so this checks that the detail still fills in without a
        // picture.
        TowerCraneDetailActivity page = openCrane("{\"smart_device_id\":\"d3\",\"device_sn\":\"TC-03\",\"device_remark\":\"3号楼东\"}");

        assertEquals("位置：3号楼东", ((TextView) page.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void anEditedCraneIsSavedWithItsPlatform() throws Exception {
        // charge_user_id "u7" equals the user_id saved by openCrane, and device_from "4" is the
        // platform the edit must keep.
        TowerCraneDetailActivity detail = openCrane("{\"smart_device_id\":\"d3\",\"device_sn\":\"TC-03\",\"device_from\":\"4\",\"from_name\":\"品茗\","
                + "\"device_remark\":\"3号楼东\",\"charge_user_id\":\"u7\",\"charge_user_name\":\"王工\",\"charge_user_phone\":\"13800000003\","
                + "\"filing_no\":\"BA-3\",\"device_pic\":\"http://127.0.0.1/p.png\"}");
        // tv_update starts the edit screen for a result; building it from that Intent carries the
        // detail's data into the edit form.
        detail.findViewById(R.id.tv_update).performClick();
        NewTowerCraneActivity edit = Robolectric.buildActivity(NewTowerCraneActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        // Submitting with nothing changed must still send the crane's stored values.
        edit.findViewById(R.id.tv_submit).performClick();
        idleUntil(edit::isFinishing);

        ApiStandIn.Request sent = api.last("addTowerCraneV2");
        assertEquals("d3", sent.formField("smart_device_id"));
        // The platform read as device_from comes back under the form field smart_from_id.
        assertEquals("4", sent.formField("smart_from_id"));
    }

    @Test
    public void theLiftCountKeepsTheEarlierPages() throws Exception {
        StringBuilder lifts = new StringBuilder();
        // Builds 20 lift entries with loop_id 1 to 20, one full page of the 40 announced by
        // totalRecorder.
        for (int i = 1; i <= 20; i++) {
            lifts.append(i > 1 ? "," : "").append("{\"loop_id\":").append(i).append(",\"loading_timestamp\":1700000000,\"unloading_timestamp\":1700000060}");
        }
        // the day's 40 lifts come 20 a page
        answer("getTowerCraneLoopList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":40,\"loopList\":[" + lifts + "]}}");
        TowerCraneServiceDataActivity page = Robolectric.buildActivity(TowerCraneServiceDataActivity.class,
                new Intent().putExtra("smart_device_id", "d3")).setup().get();
        TextView count = page.findViewById(R.id.tv_run_number);
        // Waits for the first page to fill the count before scrolling.
        idleUntil(() -> count.length() > 0);
        ((SuperRecyclerView) page.findViewById(R.id.recyclerview)).getRecyclerView().scrollToPosition(19);
        // Scrolling to row 19, the last one, requests the next page; the same 20-entry reply
        // answers it, and the count must end at 40.
        idleUntil(() -> "40".equals(count.getText().toString()));

        // The second request asks for pageIndex 2, so the scroll loaded the next page rather than
        // reloading the first.
        assertEquals("2", api.last("getTowerCraneLoopList").queryParam("pageIndex"));
    }
}
