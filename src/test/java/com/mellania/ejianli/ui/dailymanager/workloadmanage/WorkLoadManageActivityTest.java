/*
 * Tests workload management through Robolectric: the declaration list, an approver passing an
 * odd-job declaration, and new declarations created from the picker screens. Tests save user_id,
 * project_group_id or level in SpUtils and grant location where a send needs a position.
 * LocationFix.hand then feeds a fixed location, which the body must carry as "30.5,114.3". Pickers
 * are started for a result and answered with receiveResult, with a single declarer as user_id/name
 * extras and approvers as a ReturnUser list under "userList". Sent bodies are parsed as JSON and
 * checked field by field.
 */
package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Workload management lists the declarations; the approver passes an odd-job declaration from where he is. */
public class WorkLoadManageActivityTest extends AppTest {

    @Test
    public void listsTheDeclarations() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // One declaration of type "1" and one of type "2", so the rows must show both the 零工 and
        // the 工作量 labels.
        answer("getWorkeAmountList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"workeAmountList\":["
                + "{\"workeAmountId\":\"a1\",\"type\":\"1\",\"applyUserName\":\"赵六\",\"status\":\"0\",\"startTime\":\"1700000000\",\"endTime\":\"1700086400\"},"
                + "{\"workeAmountId\":\"a2\",\"type\":\"2\",\"applyUserName\":\"钱七\",\"status\":\"0\",\"startTime\":\"1700000000\",\"endTime\":\"1700086400\"}]}}");
        WorkLoadManageActivity page = Robolectric.buildActivity(WorkLoadManageActivity.class).setup().get();
        // Waiting for the second declarer ensures both rows are drawn before the text is read.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("申报人：钱七"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("申报人：赵六") && rows.contains("零工") && rows.contains("工作量"));
        // This endpoint takes the group id as projectGroupId in camel case, unlike the other
        // modules' project_group_id.
        assertTrue(api.last("getWorkeAmountList").query.contains("projectGroupId=88"));
    }

    @Test
    public void theApproverPassesAnOddJobDeclaration() throws Exception {
        // "u1" is the only checkUserId in the detail, which makes this user the approver and shows
        // the bottom action bar.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u1");
        // Location is granted up front so passing can take a position without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getWorkeAmountDetails", "{\"errcode\":\"200\",\"msg\":{\"workeAmountDetails\":{\"applyUserId\":\"w8\",\"applyUserName\":\"钱七\","
                + "\"insertUserId\":\"w8\",\"insertUserName\":\"钱七\",\"type\":\"2\",\"status\":\"1\",\"workeTime\":\"3\","
                + "\"checkUserList\":[{\"checkUserId\":\"u1\",\"checkUserName\":\"周经理\",\"status\":\"3\"}],"
                + "\"contentList\":[{\"workeAmountContentId\":\"c1\",\"startTime\":\"1700000000\",\"endTime\":\"1700010800\",\"diffTime\":\"3\"}]}}}");
        OddJobDeclarationDetailActivity page = Robolectric.buildActivity(OddJobDeclarationDetailActivity.class, new Intent()
                .putExtra("workeAmountId", "a2").putExtra("type", "2").putExtra("title", "零工申报")).setup().get();
        TextView hours = page.findViewById(R.id.tv_total_hour);
        // tv_total_hour stays empty until the detail reply lands.
        idleUntil(() -> hours.length() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("累计时长（小时）：3", hours.getText().toString());
        assertEquals("1.周经理", ((TextView) page.findViewById(R.id.ll_confirm_person).findViewById(R.id.tv_name)).getText().toString());

        page.findViewById(R.id.tv_submit).performClick();
        // idleUntil repeats LocationFix.hand until it reports that the fixed position reached the
        // page, which lets the pending send go out.
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.5, 114.3)));
        idleUntil(page::isFinishing);

        JSONObject sent = new JSONObject(api.last("confirmWorkeAmount").bodyText());
        assertEquals("a2", sent.getString("workeAmountId"));
        // Passing is sent as status "1" together with the declaration id from the Intent.
        assertEquals("1", sent.getString("status"));
        assertEquals("30.5,114.3", sent.getString("location"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * Saves project group "88" and level "1", then opens the declaration form with type "1";
     * shared by the create test and the missing-declarer test.
     */
    private OddJobDeclarationActivity newOddJob() {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("level", "1");
        return Robolectric.buildActivity(OddJobDeclarationActivity.class, new Intent().putExtra("type", "1")).setup().get();
    }

    @Test
    public void anOddJobDeclarationIsCreatedForThePickedDeclarerAndApprover() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The reply's workeAmountId "a9" is the id the hours screen must receive.
        answer("addWorkeAmount", "{\"errcode\":\"200\",\"msg\":{\"workeAmountId\":\"a9\"}}");
        OddJobDeclarationActivity page = newOddJob();
        // The declarer picker is ProjectUnitPersonActivity in single-select mode, and its result
        // is read from user_id and name extras.
        page.findViewById(R.id.ll_select_declaration).performClick();
        Intent toDeclarer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ProjectUnitPersonActivity.class.getName(), toDeclarer.getComponent().getClassName());
        assertTrue(toDeclarer.getBooleanExtra("single_select", false));
        shadowOf(page).receiveResult(toDeclarer, Activity.RESULT_OK, new Intent().putExtra("user_id", "w8").putExtra("name", "钱七"));
        // Approvers come from a second picker titled 选择审批人, whose result is a ReturnUser list.
        page.findViewById(R.id.tv_confirm_person).performClick();
        Intent toApprovers = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("选择审批人", toApprovers.getStringExtra("title_name"));
        ArrayList<ReturnUser> approvers = new ArrayList<>();
        ReturnUser approver = new ReturnUser();
        approver.user_id = "u1";
        approver.user_name = "周经理";
        approvers.add(approver);
        shadowOf(page).receiveResult(toApprovers, Activity.RESULT_OK, new Intent().putExtra("userList", approvers));
        // Both picks show on the form right away, before anything is sent.
        assertEquals("钱七", ((TextView) page.findViewById(R.id.tv_declaration_user_name)).getText().toString());
        assertEquals("1.周经理", ((TextView) page.findViewById(R.id.ll_confirm_person).findViewById(R.id.tv_name)).getText().toString());

        // iv_add_hour creates the declaration first, which needs a location, and only then opens
        // the hours screen.
        page.findViewById(R.id.iv_add_hour).performClick();
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.5, 114.3)));
        // The hours screen starts only after addWorkeAmount is answered, so waiting for it orders
        // the body checks after the send.
        idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);

        JSONObject sent = new JSONObject(api.last("addWorkeAmount").bodyText());
        assertEquals("w8", sent.getString("applyUserId"));
        // approveUserList is the text "[u1]", and a new declaration goes out with status "0".
        assertEquals("[u1]", sent.getString("approveUserList"));
        assertEquals("0", sent.getString("status"));
        assertEquals("1", sent.getString("type"));
        assertEquals("88", sent.getString("projectGroupId"));
        assertEquals("30.5,114.3", sent.getString("location"));
        // The created id is handed on, so the hours are added to the declaration just made.
        Intent toHours = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SingleOddJobDeclarationActivity.class.getName(), toHours.getComponent().getClassName());
        assertEquals("a9", toHours.getStringExtra("workeAmountId"));
    }

    @Test
    public void aSavedQuantityDeclarationIsSentAsAQuantity() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("level", "1");
        // No project group is saved here; only the level and the user id are.
        sp.save("user_id", "w8");
        OddJobDeclarationActivity page = Robolectric.buildActivity(OddJobDeclarationActivity.class, new Intent().putExtra("type", "2")).setup().get();
        // iv_select is tapped in place of the declarer picker, and no declarer result is fed back.
        page.findViewById(R.id.iv_select).performClick();
        page.findViewById(R.id.tv_confirm_person).performClick();
        ArrayList<ReturnUser> approvers = new ArrayList<>();
        approvers.add(new ReturnUser());
        approvers.get(0).user_id = "u1";
        // One approver with only an id set.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("userList", approvers));
        // tv_save sends the declaration and finishes the page, unlike iv_add_hour which moves on
        // to the hours screen.
        page.findViewById(R.id.tv_save).performClick();
        idleUntil(page::isFinishing);

        // The type "2" from the Intent goes through as the body's type.
        assertEquals("2", new JSONObject(api.last("addWorkeAmount").bodyText()).getString("type"));
    }

    @Test
    public void anOddJobWithoutADeclarerIsNotSent() throws Exception {
        OddJobDeclarationActivity page = newOddJob();
        // No declarer has been picked, so the add must stop at its check.
        page.findViewById(R.id.iv_add_hour).performClick();
        // Waits for any toast to appear before reading it.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("请选择申报人", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The check stops the request entirely; addWorkeAmount is never called.
        assertTrue(api.requests("addWorkeAmount").isEmpty());
    }
}
