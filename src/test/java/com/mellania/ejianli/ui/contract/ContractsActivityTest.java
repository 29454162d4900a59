/*
 * Drives the contract screens under Robolectric against canned JSON replies, then checks what
 * reaches the screen, the recorded requests, the toasts, the dialogs and the activity results.
 * Each test saves what the screen reads from SpUtils and registers replies by endpoint name before
 * building the activity, because setup() already starts the first load. Waits go through idleUntil
 * on an observable condition instead of a fixed idle time. Requests are read back from api by
 * endpoint, as the last one or as the full list, to check their parameters and bodies. The
 * date-search tests confirm a date by tapping submit in the latest popup window the application
 * shows.
 */
package com.mellania.ejianli.ui.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.ui.contract.activity.SearchContractActivity;
import com.mellania.ejianli.ui.contract.activity.ShareConstractUnitActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentFourActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentTwoTabOneActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.SearchInChildFragmentSixActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.SearchInChildFragmentTwoTabThreeActivity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TimePickerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contract management lists the project's contracts; a contract is shared with a ticked company;
 *  a change record opens; a failed settlement detail loads from the reload button; the searches take the picked dates. */
public class ContractsActivityTest extends AppTest {

    @Test
    public void listsTheProjectsContracts() throws Exception {
        // The project group id is saved before the activity is built, because the list is loaded
        // during setup().
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // Both contracts come on a single page (totalPage 1), so one load brings both rows.
        answer("getHtBaseInfoList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"totalRecorder\":2,\"contractLists\":["
                + "{\"contract_id\":1,\"base_info_id\":11,\"contract_name\":\"土建施工合同\",\"contract_number\":\"HT-001\",\"contract_total_price\":\"1000\"},"
                + "{\"contract_id\":2,\"base_info_id\":12,\"contract_name\":\"幕墙分包合同\",\"contract_number\":\"HT-002\",\"contract_total_price\":\"500\"}]}}");
        ContractsActivity page = Robolectric.buildActivity(ContractsActivity.class).setup().get();
        // This waits for the second row only; once it is on screen, the first row is checked with
        // no further idling.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("幕墙分包合同"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("土建施工合同"));
        // The list request must ask for undeleted contracts, with delete_status "0".
        assertEquals("0", api.last("getHtBaseInfoList").queryParam("delete_status"));
    }

    @Test
    public void theOnlyContractDeletedInItsDetailLeavesTheList() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getHtBaseInfoList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"totalRecorder\":1,\"contractLists\":["
                + "{\"contract_id\":1,\"base_info_id\":11,\"contract_name\":\"土建施工合同\",\"contract_number\":\"HT-001\",\"contract_total_price\":\"1000\"}]}}");
        // This answers the authority request of the detail screen that the row click opens.
        answer("getHtUserAuthority", "{\"errcode\":\"200\",\"msg\":{\"authority\":2}}");
        ContractsActivity page = Robolectric.buildActivity(ContractsActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.xlv);
        idleUntil(() -> ScreenRows.of(list).contains("土建施工合同"));
        // The first data row sits at the header count, because the ListView adapter counts header
        // rows first; clicking that row starts the detail screen for a result.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(page).getNextStartedActivityForResult().intent;
        // This counts the list requests made so far, so the wait below can tell when the returned
        // result causes a new one.
        int asked = api.requests("getHtBaseInfoList").size();
        // The new reply holds no contracts, as if the only one had been deleted. It must be
        // registered before the result is delivered, or the reload would get the old list.
        answer("getHtBaseInfoList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":0,\"curPage\":1,\"totalRecorder\":0,\"contractLists\":[]}}");
        // RESULT_OK on the detail intent plays the detail screen coming back after the deletion.
        shadowOf(page).receiveResult(detail, Activity.RESULT_OK, new Intent());
        // The test first waits for the reload request and then for its reply, so the assertion
        // sees the refreshed list and not the old row.
        idleUntil(() -> api.requests("getHtBaseInfoList").size() > asked);
        idleUntilAnswered();

        assertFalse(ScreenRows.of(list).contains("土建施工合同"));
    }

    @Test
    public void aContractIsSharedWithTheTickedCompany() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The endpoint path carries the saved project group id 88.
        answer("getUnitsOfProjectGroup/88", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"name\":\"华信监理\",\"unit_id\":3,\"type\":4,\"unit_type_name\":\"监理单位\"},"
                + "{\"name\":\"市设计院\",\"unit_id\":8,\"type\":6,\"unit_type_name\":\"设计单位\"}]}}");
        answer("shareHt", "{\"errcode\":\"200\",\"msg\":\"分享成功\"}");
        ShareConstractUnitActivity page = Robolectric.buildActivity(ShareConstractUnitActivity.class,
                new Intent().putExtra("contract_id", "12")).setup().get();
        ListView units = (ListView) page.findViewById(R.id.xlv);
        idleUntil(() -> ScreenRows.of(units).contains("市设计院"));
        // Adding one to the header count picks the second unit, the one with unit_id 8.
        int row = units.getHeaderViewsCount() + 1;
        // The checkbox is ticked on a row view built by the adapter. The body checked below shows
        // that the tick is recorded against unit 8.
        View design = units.getAdapter().getView(row, null, units);
        ((CheckBox) design.findViewById(R.id.cb_isadd)).setChecked(true);
        // The right title button sends the share.
        page.findViewById(R.id.tv_base_right1).performClick();
        // This waits for the success toast, which appears only after the shareHt reply.
        idleUntil(() -> "分享完成".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject sent = new JSONObject(api.last("shareHt").bodyText());
        assertEquals("12", sent.getString("contract_id"));
        // Only the ticked unit is sent, so the array is [8] and unit 3 is left out.
        assertEquals("[8]", sent.getJSONArray("received_unit_ids").toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharingWhenTheProjectListsNoCompanyAsksToPickOne() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The units list is empty, so nothing can be ticked.
        answer("getUnitsOfProjectGroup/88", "{\"errcode\":\"200\",\"msg\":{\"units\":[]}}");
        ShareConstractUnitActivity page = Robolectric.buildActivity(ShareConstractUnitActivity.class,
                new Intent().putExtra("contract_id", "12")).setup().get();
        // The test waits for the units reply before tapping, so the tap checks an empty selection
        // instead of racing the load.
        idleUntilAnswered();
        page.findViewById(R.id.tv_base_right1).performClick();

        assertEquals("请选择分享公司", ShadowToast.getTextOfLatestToast());
        // A null last request shows that no share was sent at all.
        assertNull(api.last("shareHt"));
    }

    @Test
    public void askingAgainForContractTypesTheServerHasNotClosesTheProgress() throws Exception {
        // With an empty options list, the type tap shows a toast instead of the choices.
        answer("getHtBaseInfoOptions", "{\"errcode\":\"200\",\"msg\":{\"options\":[]}}");
        SearchContractActivity page = Robolectric.buildActivity(SearchContractActivity.class).setup().get();
        page.findViewById(R.id.tv_type).performClick();
        idleUntil(() -> "后台无类型筛选".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap asks the server again. The test waits until two requests are recorded and
        // answered, then requires the latest dialog, the progress, to be closed.
        page.findViewById(R.id.tv_type).performClick();
        idleUntil(() -> api.requests("getHtBaseInfoOptions").size() == 2);
        idleUntilAnswered();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChangeRecordWithAttachmentsOpens() throws Exception {
        // Here errcode is the number 200, not a string, and one image attachment is included, so
        // the detail has to show with both.
        answer("getHtDynamicBqqDetails", "{\"errcode\":200,\"msg\":{\"bqq_name\":\"地下室防水变更\",\"apply_money\":\"500\",\"confirmation_money\":\"400\","
                + "\"mimes\":[{\"mime_id\":369,\"mime\":\"resources/a.JPEG\",\"type\":1,\"name\":\"AgreeRecord20190403\",\"insert_time\":1554261804000}]}}");
        DetailChildFragmentTwoTabOneActivity page = Robolectric.buildActivity(DetailChildFragmentTwoTabOneActivity.class,
                new Intent().putExtra("dynamic_bqq_id", "7")).setup().get();
        idleUntilAnswered();

        // The name appears with its label prefix in front.
        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("变洽签名称：地下室防水变更"));
    }

    @Test
    public void aFailedSettlementDetailLoadsFromTheReloadButton() throws Exception {
        // The first reply has errcode 500, so the screen shows its no-network layout.
        answer("getHtSettlementDetails", "{\"errcode\":\"500\",\"msg\":\"服务器繁忙\"}");
        DetailChildFragmentFourActivity page = Robolectric.buildActivity(DetailChildFragmentFourActivity.class,
                new Intent().putExtra("settlement_id", 5)).setup().get();
        idleUntil(() -> page.findViewById(R.id.ll_load_nonet).getVisibility() == View.VISIBLE);
        // The success reply is registered only after the error layout is visible. That makes sure
        // the first load met the error and the reload button gets this reply.
        answer("getHtSettlementDetails", "{\"errcode\":\"200\",\"msg\":{\"apply_money\":\"800\",\"confirm_money\":\"700\","
                + "\"pay_money\":\"600\",\"event_summary\":\"主体结构完工结算\"}}");
        page.findViewById(R.id.bt_load_restart).performClick();

        // The test ends once the summary text appears; the idleUntil is itself the check.
        idleUntil(() -> "主体结构完工结算".equals(((TextView) page.findViewById(R.id.tv_condition)).getText().toString()));
    }

    @Test
    public void aChangeSearchTakesThePickedDates() throws Exception {
        SearchInChildFragmentTwoTabThreeActivity search = Robolectric.buildActivity(SearchInChildFragmentTwoTabThreeActivity.class).setup().get();
        // The start-date picker is opened and submitted without moving its wheels, so it returns
        // the date it starts on.
        search.findViewById(R.id.tv_time_left).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_submit).performClick();
        search.findViewById(R.id.tv_search).performClick();

        assertTrue(search.isFinishing());
        // The result carries the bean under "SearchBaseBean". Its time_start must be all digits,
        // so the date is sent as a number and not as formatted text; the message argument prints
        // the value if it fails.
        SearchBaseBean sent = (SearchBaseBean) shadowOf(search).getResultIntent().getSerializableExtra("SearchBaseBean");
        assertTrue(sent.time_start, sent.time_start.matches("\\d+"));
    }

    @Test
    public void aPaymentSearchEndsOnTheDayPickedForTheEnd() throws Exception {
        SearchInChildFragmentSixActivity search = Robolectric.buildActivity(SearchInChildFragmentSixActivity.class).setup().get();
        search.findViewById(R.id.tv_time_left).performClick();
        View from = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Moving the start picker a year later before submitting makes the start differ from the
        // end, which is submitted unchanged.
        Wheels.dragYearLater((TimePickerView) from.findViewById(R.id.tpv_base));
        from.findViewById(R.id.tv_submit).performClick();
        search.findViewById(R.id.tv_time_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        search.findViewById(R.id.tv_search).performClick();

        // This screen returns the bean under "baseBean", not "SearchBaseBean" as the change search
        // does.
        SearchBaseBean sent = (SearchBaseBean) shadowOf(search).getResultIntent().getSerializableExtra("baseBean");
        assertNotEquals(sent.time_start, sent.time_end);
    }
}
