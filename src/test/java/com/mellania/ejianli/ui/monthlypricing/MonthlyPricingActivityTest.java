package com.mellania.ejianli.ui.monthlypricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Flavour;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.ui.contract.activity.ChoseContactsYDJJActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TimePickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Monthly pricing lists the valuation tasks; the user's own tasks are listed again after recreation and a completed main task opens its details; a task is started for a contract, whose picker loads the next page, and a declared one rejected; the paid-module gate holds in the AI flavour. */
public class MonthlyPricingActivityTest extends AppTest {

    @Test
    public void listsTheValuationTasks() throws Exception {
        // Two tasks on one page; both names are checked below, so the whole reply must have been
        // drawn.
        answer("getMonthlyPriceMainTasks", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"tasks\":["
                + "{\"monthly_price_main_task_id\":\"m1\",\"name\":\"三月进度款计价\",\"unit_name\":\"一建\",\"status\":\"1\"},"
                + "{\"monthly_price_main_task_id\":\"m2\",\"name\":\"四月进度款计价\",\"unit_name\":\"一建\",\"status\":\"1\"}]}}");
        // The ids travel as extras; the assertion at the end proves project_group_id reaches the
        // request query, not only the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthlyPricingActivity.class)
                .putExtra("project_group_id", "88").putExtra("unit_id", "u1");
        // Only create runs here, so the remaining lifecycle steps can be called one by one instead
        // of through setup.
        ActivityController<MonthlyPricingActivity> controller = Robolectric.buildActivity(MonthlyPricingActivity.class, intent).create();
        // as on a device, the screen shows after resume, whose count requests hide the pager until the counts come
        MonthlyPricingActivity page = controller.start().postCreate(null).resume().visible().get();
        // ScreenRows gathers the visible text under the decor view; the test waits for the second
        // name before checking the first.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("四月进度款计价"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("三月进度款计价"));
        // queryParam reads the request's query string, so this checks that the extra was forwarded
        // to the server.
        assertEquals("88", api.last("getMonthlyPriceMainTasks").queryParam("project_group_id"));
    }

    /** Opens the user's own valuation tasks, every tab answered with one completed main task. */
    private ActivityController<MonthMyTaskListActivity> openMyTasks() throws Exception {
        // A main task (is_main_task 1) that is finished (is_finish 1); item_seq is sent empty.
        answer("getExecutorMonthlyPriceTasks", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":\"1\",\"tasks\":[{\"monthly_price_main_task_id\":\"m1\","
                + "\"main_name\":\"三月进度款计价\",\"is_main_task\":\"1\",\"item_seq\":\"\",\"task_status\":\"2\",\"type\":\"1\",\"is_finish\":\"1\"}]}}");
        // setup runs create through resume; idleUntilAnswered then lets the tab requests finish
        // before callers read the lists.
        ActivityController<MonthMyTaskListActivity> controller = Robolectric.buildActivity(MonthMyTaskListActivity.class,
                new Intent().putExtra("project_group_id", "88")).setup();
        // Returning the controller rather than the activity lets one caller recreate the page.
        idleUntilAnswered();
        return controller;
    }

    /**
     * Finds a pager tab by the tag FragmentPagerAdapter gives its fragments: "android:switcher:",
     * the pager id and the position. The fragment must already have been created and have a view
     * before this is called.
     */
    private static ListView tasksOfTab(MonthMyTaskListActivity page, int tab) {
        // For example, tab 2 is tagged with the mvp_content id followed by ":2".
        Fragment list = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mvp_content + ":" + tab);
        return list.getView().findViewById(R.id.xlv_my_task_list);
    }

    @Test
    public void aCompletedMainTaskOpensItsDetails() throws Exception {
        MonthMyTaskListActivity page = openMyTasks().get();
        // The click selects another tab; idleUntilAnswered waits for whatever requests that switch
        // sends.
        page.findViewById(R.id.tv_ongoing).performClick();
        idleUntilAnswered();
        // Position 1 rather than 0, because the list carries a header view ahead of its rows, as
        // the count check in the recreation test also allows for.
        tasksOfTab(page, 2).performItemClick(null, 1, 1);

        // getNextStartedActivity hands back the intent the click started and removes it from the
        // shadow's queue.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MonthlyPriceDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m1", opened.getStringExtra("monthly_price_main_task_id"));
    }

    @Test
    public void theOwnTasksAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        ActivityController<MonthMyTaskListActivity> tasks = openMyTasks();
        // as after a rotation: the system makes the saved page again
        tasks.recreate();
        // Recreation builds a new activity instance whose tabs ask the server again; this waits
        // for those replies.
        idleUntilAnswered();

        // tasks.get() now returns the recreated instance, so the rows checked are the relisted
        // ones.
        ListView rows = tasksOfTab(tasks.get(), 0);
        // The adapter count includes headers and footers. For example, one header, one task and
        // one footer give 3 − 1 − 1 = 1.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals("88", api.last("getExecutorMonthlyPriceTasks").queryParam("project_group_id"));
    }

    /**
     * Builds the reject screen for type 2, task k1 and task user ku3, types the reason and presses
     * submit. It does not wait, so each caller decides whether to idle.
     */
    private RejectActivity reject(String reason) {
        RejectActivity page = Robolectric.buildActivity(RejectActivity.class, new Intent()
                .putExtra("type", "2").putExtra("monthly_price_task_id", "k1").putExtra("monthly_price_task_user_id", "ku3")).setup().get();
        ((EditText) page.findViewById(R.id.et_content)).setText(reason);
        // tv_base_right1 is the title bar's right button, which submits here.
        page.findViewById(R.id.tv_base_right1).performClick();
        return page;
    }

    @Test
    public void aDeclaredValuationIsRejectedWithItsReason() throws Exception {
        RejectActivity page = reject("工程量与现场不符");
        // Finishing marks the reply as handled, so the request is read only afterwards.
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("getPostRejectMonthlyPriceTaskUser");
        assertEquals("ku3", sent.formField("monthly_price_task_user_id"));
        assertEquals("工程量与现场不符", sent.formField("reject_reason"));
        assertEquals("2", sent.formField("is_finsh"));
        // The result code set on finish is checked as the plain int 2.
        assertEquals(2, shadowOf(page).getResultCode());
    }

    @Test
    public void aRejectionWithoutAReasonIsNotSent() throws Exception {
        // A single space must count as empty, so the reason is trimmed before the check.
        reject(" ");

        // The empty-reason toast is the only sign of the refusal.
        assertEquals("驳回原因不能为空！", ShadowToast.getTextOfLatestToast());
        // requests lists every call of that name; an empty list proves the check stops before any
        // network call.
        assertTrue(api.requests("getPostRejectMonthlyPriceTaskUser").isEmpty());
    }

    @Test
    public void monthlyPricingIsPaidUseInTheAiFlavourForContractTypeOne() throws Exception {
        // The module screen reads the project, unit and contract type from SpUtils; contract_type
        // 1 is the case under test.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u1");
        sp.save("contract_type", "1");
        // A single module in the reply, so tile 0 is the monthly-pricing tile.
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[{\"dhytMoudelId\":\"106\",\"name\":\"月度计价\",\"sequence\":\"1\"}]}}");
        // ModuleTiles.open takes the contract type 1 that was saved above.
        ModuleTiles modules = ModuleTiles.open(this, 1);
        View tile = modules.tile(0);
        // Cleared so the toast checked below can only come from this click.
        ShadowToast.reset();
        // Flavour.as runs the click under the named flavour, where the tile shows the paid-use
        // toast and starts nothing.
        Flavour.as("com.mellania.txy", modules.page, tile::performClick);
        assertEquals("付费使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(modules.page).getNextStartedActivity());

        // The same click outside Flavour.as opens the screen, so the gate depends on the flavour
        // alone.
        tile.performClick();
        Intent opened = shadowOf(modules.page).getNextStartedActivity();
        assertEquals(MonthlyPricingActivity.class.getName(), opened.getComponent().getClassName());
        // The project id in the extra comes from SpUtils, not from an intent.
        assertEquals("88", opened.getStringExtra("project_group_id"));
    }

    /** Opens the picker behind a time field, optionally drags its year a year on, and confirms it. */
    private static void pickTime(NewMonthSetUpActivity page, int field, boolean laterYear) {
        // Clicking a time field opens a popup window; getLatestPopupWindow returns that picker.
        page.findViewById(field).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (laterYear) {
            // Only the end time is dragged a year on. This makes end_time larger than start_time
            // whatever today's date is.
            Wheels.dragYearLater((TimePickerView) picker.findViewById(R.id.tpv_base));
        }
        // tv_submit confirms the wheel values into the field.
        picker.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void aValuationTaskIsStartedForAContract() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        // The approver lookup's path carries project group 88; the screen counts as ready once the
        // approver's name is drawn.
        answer("monthlyPriceManager/88/1", "{\"errcode\":\"200\",\"msg\":{\"approver\":{\"approver_user_id\":\"u9\",\"name\":\"周经理\"}}}");
        NewMonthSetUpActivity page = Robolectric.buildActivity(NewMonthSetUpActivity.class, new Intent()
                .putExtra("project_group_id", "88").putExtra("unit_id", "u1")).setup().get();
        idleUntil(() -> "周经理".equals(((TextView) page.findViewById(R.id.tv_app_name)).getText().toString()));
        page.findViewById(R.id.ll_contract).performClick();
        // Fakes the contract picker's OK result. The int id 12 comes back later as the form field
        // "12".
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("contract_name", "土建施工合同").putExtra("contract_id", 12));
        ((EditText) page.findViewById(R.id.edt_change_name_setup_change)).setText("三月进度款计价");
        ((EditText) page.findViewById(R.id.edt_change_desc_setup_change)).setText("三月完成产值申报");
        pickTime(page, R.id.tv_start_time, false);
        pickTime(page, R.id.tv_end_time, true);
        pickTime(page, R.id.tv_eapandtime_setup, false);
        // Submitting sends addMonthlyPriceMainTask; the page finishes once the reply is handled.
        page.findViewById(R.id.btn_submit_setup_change).performClick();
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("addMonthlyPriceMainTask");
        assertEquals("12", sent.formField("contract_id"));
        assertEquals("88", sent.formField("project_group_id"));
        // type and all_projects are not set by this test; the screen supplies them.
        assertEquals("1", sent.formField("type"));
        assertEquals("1", sent.formField("all_projects"));
        assertEquals("三月进度款计价", sent.formField("name"));
        assertEquals("三月完成产值申报", sent.formField("desc"));
        // approver_id comes from the approver reply, not from user input.
        assertEquals("u9", sent.formField("approver_id"));
        // Compared as numbers because the time fields are sent as numeric strings.
        assertTrue(Long.parseLong(sent.formField("end_time")) > Long.parseLong(sent.formField("start_time")));
    }

    @Test
    public void loadingMoreContractsToPickAsksForTheNextPage() throws Exception {
        // totalPage 2 with curPage 1 leaves one more page to load.
        answer("getHtBaseInfoListForRelationMonthlyPrice", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":2,\"curPage\":1,"
                + "\"contractLists\":[{\"contract_id\":12,\"contract_name\":\"土建施工合同\"}]}}");
        // type "1" is the only extra the picker gets.
        ChoseContactsYDJJActivity page = Robolectric.buildActivity(ChoseContactsYDJJActivity.class, new Intent().putExtra("type", "1")).setup().get();
        ListView rows = page.findViewById(R.id.xlv);
        idleUntil(() -> ScreenRows.of(rows).contains("土建施工合同"));
        // the list's footer loads the next page
        ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0).performClick();
        // The first load counts as one request, so a count of two means the next-page request went
        // out.
        idleUntil(() -> api.requests("getHtBaseInfoListForRelationMonthlyPrice").size() == 2);

        // pageIndex moves from the first page to 2.
        assertEquals("2", api.last("getHtBaseInfoListForRelationMonthlyPrice").queryParam("pageIndex"));
    }
}
