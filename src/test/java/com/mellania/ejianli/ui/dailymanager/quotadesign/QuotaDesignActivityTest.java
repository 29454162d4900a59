/*
 * Covers the quota design screens under Robolectric: the cost list, the contract limit detail and
 * its edit form, the cost breakdown form (submitted new or edited as a draft), and the design team
 * roster with its member picker. Pages read project_group_id and user_id from SpUtils and the
 * authority extra from the intent. Where one page starts another for a result, the test builds the
 * second page from the started intent and feeds its result back with receiveResult. Assertions
 * check what is drawn, what api recorded as query, form fields, JSON body or files, and the result
 * codes the pages set.
 */
package com.mellania.ejianli.ui.dailymanager.quotadesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.dailymanager.SJYTeamManagerActivity;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.DesignGroupAllPeopleActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.prironor.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Quota design lists the project's cost items with their quoted price; the contract limit is shown and changed;
 * a cost breakdown item is submitted with its approver and file, and a draft one is edited; the design team takes ticked members.
 */
public class QuotaDesignActivityTest extends AppTest {

    @Test
    public void listsTheCostItems() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // Each cost is drawn with its quoted_price wrapped in brackets and the 万元 unit, so "120.5"
        // becomes 【120.5万元】.
        answer("getCosts", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"costs\":["
                + "{\"plan_design_quota_cost_id\":\"c1\",\"title\":\"结构限额\",\"quoted_price\":\"120.5\",\"status\":\"0\",\"create_time\":\"1700000000\"},"
                + "{\"plan_design_quota_cost_id\":\"c2\",\"title\":\"机电限额\",\"quoted_price\":\"80\",\"status\":\"0\",\"create_time\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotaDesignActivity.class).putExtra("authority", "1");
        QuotaDesignActivity page = Robolectric.buildActivity(QuotaDesignActivity.class, intent).setup().get();
        // Waiting for the second title ensures both rows are drawn before the single snapshot
        // below is read.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("机电限额"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("结构限额") && rows.contains("【120.5万元】"));
        // This check reads the raw query string rather than a single parameter.
        assertTrue(api.last("getCosts").query.contains("project_group_id=88"));
    }

    @Test
    public void contractLimitIsShownAndChanged() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The contract has type "1", area "3000" and an end_time. The edit form must carry all of
        // them through to the request it sends.
        answer("getContract", "{\"errcode\":\"200\",\"msg\":{\"contract\":{\"plan_design_quota_contract_id\":\"k1\","
                + "\"type\":\"1\",\"contract_quota\":\"100000\",\"contract_area\":\"3000\",\"end_time\":\"1700000000\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotaContractLimitationDetailActivity.class).putExtra("authority", "1");
        QuotaContractLimitationDetailActivity detail = Robolectric.buildActivity(QuotaContractLimitationDetailActivity.class, intent).setup().get();
        TextView price = detail.findViewById(R.id.tv_price);
        // The price text contains the quota only once the reply has been applied.
        idleUntil(() -> price.getText().toString().contains("100000"));
        assertEquals("合同面积：3000平方米", ((TextView) detail.findViewById(R.id.tv_area)).getText().toString());

        // The edit form is built from the exact intent the detail page started, so it receives the
        // loaded contract.
        detail.findViewById(R.id.tv_base_right1).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        QuotaContractLimitationActivity form = Robolectric.buildActivity(QuotaContractLimitationActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.edit_price)).setText("120000.50");
        // Tapping tv_other is what makes the sent type "0", where the loaded contract had "1".
        form.findViewById(R.id.tv_other).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(form::isFinishing);

        // contractAddQuota sends a JSON body, so its fields are checked as substrings of the body
        // text.
        String body = api.last("contractAddQuota").bodyText();
        assertTrue(body, body.contains("\"contract_quota\":\"120000.5\"") && body.contains("\"contract_area\":\"3000\"")
                && body.contains("\"type\":\"0\"") && body.contains("\"end_time\":\"1700000000\"") && body.contains("\"project_group_id\":\"88\""));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Returning the form's OK result makes the detail page load again, which shows as a second
        // getContract request.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        idleUntil(() -> api.requests("getContract").size() == 2);
    }

    @Test
    public void emptyControlAmountIsRefused() throws Exception {
        // The form is opened with no intent extras, and only the area is filled.
        QuotaContractLimitationActivity form = Robolectric.buildActivity(QuotaContractLimitationActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_area)).setText("3000");
        form.findViewById(R.id.tv_submit).performClick();

        assertEquals("请输入合同控制额！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("contractAddQuota").isEmpty());
    }

    @Test
    public void aCostBreakdownItemIsSubmittedWithItsApproverAndFile() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotaDesignActivity.class).putExtra("authority", "1");
        QuotaDesignActivity page = Robolectric.buildActivity(QuotaDesignActivity.class, intent).setup().get();
        // The more icon opens a popup, and its tv_cost_analysis entry starts the breakdown form
        // for a result.
        page.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cost_analysis).performClick();
        Intent toForm = shadowOf(page).getNextStartedActivityForResult().intent;
        QuotaCostAnalysisActivity form = Robolectric.buildActivity(QuotaCostAnalysisActivity.class, toForm).setup().get();
        ((EditText) form.findViewById(R.id.edit_content)).setText("主楼结构造价分解");
        ((EditText) form.findViewById(R.id.edit_price)).setText("86.500");
        form.findViewById(R.id.ll_select_person).performClick();
        Intent toPerson = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SelectDesignPersonActivity.class.getName(), toPerson.getComponent().getClassName());
        // The picker result's user_name is shown on the form, and its user_id u8 is later sent as
        // examine_user_id.
        shadowOf(form).receiveResult(toPerson, Activity.RESULT_OK, new Intent().putExtra("user_id", "u8").putExtra("user_name", "钱总工"));
        assertEquals("钱总工", ((TextView) form.findViewById(R.id.tv_person)).getText().toString());
        // Title, price and approver are all set but no file is attached, so submitting is refused
        // and costAdd is not called.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传申报文件", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("costAdd").isEmpty());

        form.findViewById(R.id.iv_take_photo).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) choose.findViewById(android.R.id.custom)).getChildAt(0)).performItemClick(null, 0, 0);
        Intent toPicker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        File photo = folder.newFile("cost-sheet.jpg");
        // picker_result carries file paths, and the file row shows only the last path segment,
        // cost-sheet.jpg.
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        assertEquals("cost-sheet.jpg", ((TextView) ((ViewGroup) form.findViewById(R.id.ll_file_list)).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(form::isFinishing);

        standin.ApiStandIn.Request sent = api.last("costAdd");
        // Submitting sends status "1", and the price is sent normalised, so "86.500" becomes
        // "86.5".
        assertEquals("1", sent.formField("status"));
        assertEquals("主楼结构造价分解", sent.formField("title"));
        assertEquals("86.5", sent.formField("quoted_price"));
        assertEquals("u8", sent.formField("examine_user_id"));
        assertEquals("88", sent.formField("project_group_id"));
        // Newly picked files are recorded by name under the addFiles part.
        assertEquals(Arrays.asList("cost-sheet.jpg"), sent.files.get("addFiles"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aDraftCostBreakdownIsEditedWithItsServerFileRemoved() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The cost has status "-1" and one file, m4, that already exists on the server. Removing
        // that file must be reported through del_file_ids.
        answer("getCost", "{\"errcode\":\"200\",\"msg\":{\"cost\":{\"plan_design_quota_cost_id\":\"c1\",\"status\":\"-1\",\"title\":\"结构限额\","
                + "\"quoted_price\":\"120.5\",\"examine_user_id\":\"u8\",\"examine_user_name\":\"钱总工\",\"files\":["
                + "{\"plan_design_quota_cost_mime_id\":\"m4\",\"mime_type\":\"3\",\"name\":\"限额依据.pdf\",\"mime\":\"http://files/m4.pdf\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotaCostAnalysisActivity.class).putExtra("plan_design_quota_cost_id", "c1");
        QuotaCostAnalysisActivity form = Robolectric.buildActivity(QuotaCostAnalysisActivity.class, intent).setup().get();
        EditText price = form.findViewById(R.id.edit_price);
        // The price field is filled only once getCost's reply has been applied, so it marks when
        // the form is ready.
        idleUntil(() -> "120.5".equals(price.getText().toString()));
        assertEquals("结构限额", ((EditText) form.findViewById(R.id.edit_content)).getText().toString());
        assertEquals("钱总工", ((TextView) form.findViewById(R.id.tv_person)).getText().toString());
        assertEquals("c1", api.last("getCost").queryParam("plan_design_quota_cost_id"));

        ViewGroup files = form.findViewById(R.id.ll_file_list);
        assertEquals("限额依据.pdf", ((TextView) files.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        files.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(0, files.getChildCount());
        price.setText("118");
        // tv_reserve saves without submitting, so the status stays "-1". The removed file is
        // listed as "[m4]", a list's text form.
        form.findViewById(R.id.tv_reserve).performClick();
        idleUntil(form::isFinishing);

        standin.ApiStandIn.Request sent = api.last("costAdd");
        assertEquals("c1", sent.formField("plan_design_quota_cost_id"));
        assertEquals("-1", sent.formField("status"));
        assertEquals("118", sent.formField("quoted_price"));
        assertEquals("[m4]", sent.formField("del_file_ids"));
        assertEquals("u8", sent.formField("examine_user_id"));
    }

    @Test
    public void theDesignTeamTakesTheTickedMembers() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u5");
        // The signed-in user u5 has level "1" here, and the add icon iv_base_right2 becomes
        // visible only after this reply. errcode is a number here, not a string.
        answer("getTeamUser", "{\"errcode\":200,\"msg\":{\"user\":{\"user_id\":\"u5\",\"level\":\"1\"}}}");
        answer("getDesignTeamTeamUsers", "{\"errcode\":200,\"msg\":{\"users\":["
                + "{\"user_id\":\"u5\",\"level\":\"1\",\"user_name\":\"周设计\",\"user_type_name\":\"设计负责人\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"u6\",\"level\":\"2\",\"user_name\":\"吴设计\",\"user_type_name\":\"结构设计\",\"user_pic\":\"\"}]}}");
        SJYTeamManagerActivity team = Robolectric.buildActivity(SJYTeamManagerActivity.class).setup().get();
        android.view.View add = team.findViewById(R.id.iv_base_right2);
        // The add icon and the member rows depend on different replies, so the test waits for
        // both.
        idleUntil(() -> add.getVisibility() == android.view.View.VISIBLE && ScreenRows.of(team.getWindow().getDecorView()).contains("吴设计"));
        // A member row shows the user name and role joined by a space.
        assertTrue(ScreenRows.of(team.getWindow().getDecorView()).contains("周设计 设计负责人"));

        add.performClick();
        Intent toPeople = shadowOf(team).getNextStartedActivityForResult().intent;
        assertEquals(DesignGroupAllPeopleActivity.class.getName(), toPeople.getComponent().getClassName());
        // These replies are registered before the people page is built, because that page requests
        // them during setup.
        answer("getProjectGroupOfUsersV2", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"unit_name\":\"华建设计院\",\"unit_id\":\"d1\",\"users\":["
                + "{\"user_id\":\"u5\",\"user_name\":\"周设计\"},{\"user_id\":\"u7\",\"user_name\":\"郑设计\"},{\"user_id\":\"u9\",\"user_name\":\"王设计\"}]}]}}");
        answer("getDesignteamUsersAdd", "{\"errcode\":\"200\",\"msg\":\"成功\"}");
        DesignGroupAllPeopleActivity people = Robolectric.buildActivity(DesignGroupAllPeopleActivity.class, toPeople).setup().get();
        ExpandableListView list = people.findViewById(R.id.elv_person);
        idleUntil(() -> list.getExpandableListAdapter() != null);
        // Group 0 must be expanded before its children have flat list positions.
        list.expandGroup(0);
        // the signed-in user comes ticked; the user ticks 郑设计
        android.view.View second = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("郑设计", ((TextView) second.findViewById(R.id.tv_company_name)).getText().toString());
        // Flat position 2 is the group header at 0, then 周设计 at 1, then 郑设计 at 2, so this ticks
        // u7.
        list.performItemClick(second, 2, 0);
        people.findViewById(R.id.tv_base_right1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(people::isFinishing);

        String body = api.last("getDesignteamUsersAdd").bodyText();
        // The ids are the pre-ticked u5 plus u7 in list order, formatted as a list's text. 王设计
        // (u9) is left out because it was not ticked.
        assertTrue(body, body.contains("\"user_ids\":\"[u5, u7]\"") && body.contains("\"project_group_id\":\"88\""));
        // Returning the picker's result makes the team page reload, which shows as a second
        // getDesignTeamTeamUsers request.
        shadowOf(team).receiveResult(toPeople, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        idleUntil(() -> api.requests("getDesignTeamTeamUsers").size() == 2);
    }

    @Test
    public void aTeamMemberWithoutAPictureIsListed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // This member has no user_pic key, so the test shows that a row is still drawn without a
        // picture.
        answer("getDesignTeamTeamUsers", "{\"errcode\":200,\"msg\":{\"users\":["
                + "{\"user_id\":\"u6\",\"level\":\"2\",\"user_name\":\"吴设计\",\"user_type_name\":\"结构设计\"}]}}");
        SJYTeamManagerActivity team = Robolectric.buildActivity(SJYTeamManagerActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(team.getWindow().getDecorView()).contains("吴设计 结构设计"));
    }
}
