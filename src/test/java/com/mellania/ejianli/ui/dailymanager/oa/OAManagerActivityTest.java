/*
 * Drives the OA approval screens under Robolectric with canned endpoint replies, then checks what
 * the screens show and the requests that api recorded. Each test registers its replies with answer
 * before building the activity, because the pages request data during setup. It then idles the
 * main looper until the reply is applied, taps views, and inspects started intents, toasts or
 * result codes. The approvals, menuEntry and find helpers work as one chain: open the list page,
 * tap its more icon, then look up a popup row by its exact text.
 */
package com.mellania.ejianli.ui.dailymanager.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The OA page shows the project's approval forms and a form opens its approvals; only an initiator may start
 * one; an approver rejects with the annotation the code requires.
 */
public class OAManagerActivityTest extends AppTest {

    @Test
    public void showsTheFormsAndOpensOne() throws Exception {
        // The list must be registered before setup, since the page asks for it while being built;
        // p1 and p2 become grid positions 0 and 1.
        answer("getOaApprovePreList", "{\"errcode\":\"200\",\"msg\":{\"oaApprovePreList\":["
                + "{\"oaApprovePreId\":\"p1\",\"name\":\"请假审批\",\"logo\":\"1\"},"
                + "{\"oaApprovePreId\":\"p2\",\"name\":\"用车审批\",\"logo\":\"2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAManagerActivity.class)
                .putExtra("project_group_id", "88");
        OAManagerActivity page = Robolectric.buildActivity(OAManagerActivity.class, intent).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.grid_view);
        // The adapter is set only after the reply is parsed, so waiting for it guarantees the
        // tiles exist before ScreenRows reads them.
        idleUntil(() -> grid.getAdapter() != null);

        String tiles = ScreenRows.of(grid);
        assertTrue(tiles, tiles.contains("请假审批") && tiles.contains("用车审批"));
        // The project_group_id extra "88" is forwarded under a different name, as the
        // projectGroupId query parameter.
        assertEquals("88", api.last("getOaApprovePreList").queryParam("projectGroupId"));
        // Position 1 is the second tile, so the started intent must carry p2 rather than p1.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OAModelListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("oaApprovePreId"));
    }

    @Test
    public void approverRejectsWithAnAnnotation() throws Exception {
        // The status and oaApproveId extras come back unchanged as form fields of checkOaApprove,
        // as the assertions below show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAModelTaskDetailCheckActivity.class)
                .putExtra("status", "3").putExtra("oaApproveId", "a7");
        OAModelTaskDetailCheckActivity check = Robolectric.buildActivity(OAModelTaskDetailCheckActivity.class, intent).setup().get();
        // The first tap leaves the annotation empty, so the page must show a toast and send
        // nothing, which is why checkOaApprove is asserted null.
        check.findViewById(R.id.tv_yes).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入批注！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(api.last("checkOaApprove"));

        ((EditText) check.findViewById(R.id.edit_content)).setText("预算超标，请重新报价");
        check.findViewById(R.id.tv_yes).performClick();
        // The page finishes only after the check request has gone out, so isFinishing marks the
        // point where the recorded request can be read.
        idleUntil(check::isFinishing);
        assertEquals("a7", api.last("checkOaApprove").formField("oaApproveId"));
        assertEquals("3", api.last("checkOaApprove").formField("status"));
        assertEquals("预算超标，请重新报价", api.last("checkOaApprove").formField("approveResult"));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void anApprovalShowsAllItsCarbonCopiesAndLaterApprovers() throws Exception {
        // The reply holds two users of type "1" and two of type "2". 王五 is the only one with
        // status "2", and both users after him, 赵六 and 孙七 (one of each type), must still be
        // rendered.
        answer("getOaApproveDetails", "{\"errcode\":\"200\",\"msg\":{\"oaApproveDetails\":{\"status\":\"2\",\"insertUserName\":\"张三\","
                + "\"oaApproveUserList\":[{\"type\":\"1\",\"userName\":\"李四\",\"status\":\"0\"},"
                + "{\"type\":\"2\",\"userName\":\"王五\",\"status\":\"2\"},{\"type\":\"2\",\"userName\":\"赵六\",\"status\":\"0\"},"
                + "{\"type\":\"1\",\"userName\":\"孙七\",\"status\":\"0\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAModelTaskDetailActivity.class).putExtra("oaApproveId", "a7");
        OAModelTaskDetailActivity page = Robolectric.buildActivity(OAModelTaskDetailActivity.class, intent).setup().get();
        ViewGroup people = page.findViewById(R.id.ll_person_list);
        idleUntil(() -> people.getChildCount() > 0);

        // The count label sits inside the person list, so it is looked up there rather than on the
        // activity.
        assertEquals("抄送2人", ((TextView) people.findViewById(R.id.tv_count)).getText().toString());
        assertNotNull(find(people, "赵六"));
        assertNotNull(find(people, "孙七"));
    }

    /**
     * Opens the approval list of form p2 with the given authorization reply and returns it with
     * the more popup already open.
     */
    private OAModelListActivity approvals(String authorization) throws Exception {
        answer("getOaApproveAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":\"" + authorization + "\"}}");
        // Requests are counted first so that a second call in one test waits for its own requests,
        // not for ones left over from the first call.
        int asked = api.requests("getOaApproveAuthorization").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAModelListActivity.class)
                .putExtra("oaApprovePreId", "p2").putExtra("project_group_id", "88");
        OAModelListActivity page = Robolectric.buildActivity(OAModelListActivity.class, intent).setup().get();
        // The page requests authorization twice during setup. Waiting for asked + 2 and then for
        // every reply to be answered makes the menu reflect this authorization value.
        idleUntil(() -> api.requests("getOaApproveAuthorization").size() == asked + 2);
        idleUntilAnswered();
        page.findViewById(R.id.iv_more).performClick();
        return page;
    }

    /** The menu entry with the text, from the menu the last tap opened, or null. */
    private static View menuEntry(String text) {
        // The popup is the latest one the application opened, which is the more menu that
        // approvals tapped last.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return find(menu, text);
    }

    /**
     * Searches depth-first for a TextView whose text matches exactly. It returns the nearest
     * ancestor with a click listener, so performClick reaches the row's handler, or null if no
     * view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            // The climb stops at the first view with a listener. With none on the chain, it
            // returns the topmost View ancestor.
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void onlyAnInitiatorMayStartAnApproval() throws Exception {
        // With authorization "1" the menu has no start entry. The label must match including its
        // inner spaces.
        approvals("1");
        assertNull(menuEntry("发        起"));
        assertEquals("p2", api.last("getOaApproveAuthorization").queryParam("oaApprovePreId"));

        // With "2" the entry exists, and tapping it opens the new-approval form for the same p2.
        OAModelListActivity page = approvals("2");
        menuEntry("发        起").performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewOAModelTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("oaApprovePreId"));
    }
    /**
     * Runs pending main-looper tasks once so that a toast posted by the last tap is shown. This
     * throws if no toast has appeared yet.
     */
    private static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void initiatorSubmitsTheFilledForm() throws Exception {
        // The reply holds one required text field, m1, and one approver slot, s1, named 部门经理.
        // Validation checks the field first and the slot second.
        answer("getOaApprovePreDetails", "{\"errcode\":\"200\",\"msg\":{\"oaApprovePreDetails\":{\"oaApprovePreId\":\"p2\","
                + "\"oaApproveMsgPreList\":[{\"oaApproveMsgPreId\":\"m1\",\"name\":\"用车事由\",\"type\":\"2\",\"isRequired\":\"1\"}],"
                + "\"oaApproveUserGroupPreList\":[{\"oaApproveUserPreList\":[{\"oaApproveUserPreId\":\"s1\",\"name\":\"部门经理\",\"type\":\"1\"}]}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOAModelTaskActivity.class).putExtra("oaApprovePreId", "p2");
        NewOAModelTaskActivity page = Robolectric.buildActivity(NewOAModelTaskActivity.class, intent).setup().get();
        ViewGroup fields = page.findViewById(R.id.ll_info_list);
        idleUntil(() -> fields.getChildCount() == 1);
        assertEquals("p2", api.last("getOaApprovePreDetails").queryParam("oaApprovePreId"));
        page.findViewById(R.id.tv_look).performClick();
        // The required field is still empty, so its name followed by 不能为空！ is refused.
        assertEquals("用车事由不能为空！", toast());

        ((TextView) fields.getChildAt(0).findViewById(R.id.edit_content)).setText("去工地送图纸");
        page.findViewById(R.id.tv_look).performClick();
        // The field is now filled but the approver slot has no pick, so the slot's name is asked
        // for.
        assertEquals("请选择部门经理", toast());
        ViewGroup approvers = page.findViewById(R.id.ll_person_list);
        approvers.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        // The picker's result goes straight to the page, so user u9 fills slot s1 and is later
        // sent as userId next to oaApproveUserPreId s1.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("user_id", "u9").putExtra("name", "王经理").putExtra("user_pic", ""));
        // Picking a person fills the slot but does not submit; only the next tap sends
        // addOaApprove.
        assertNull(api.last("addOaApprove"));
        page.findViewById(R.id.tv_look).performClick();
        idleUntil(page::isFinishing);

        standin.ApiStandIn.Request sent = api.last("addOaApprove");
        assertEquals("p2", sent.formField("oaApprovePreId"));
        // Both lists are sent as JSON text, so substring checks keep the assertions independent of
        // key order.
        String fieldsSent = sent.formField("oaApproveMsgList");
        assertTrue(fieldsSent, fieldsSent.contains("\"oaApproveMsgPreId\":\"m1\"") && fieldsSent.contains("\"content\":\"去工地送图纸\""));
        String users = sent.formField("oaApproveUserList");
        assertTrue(users, users.contains("\"oaApproveUserPreId\":\"s1\"") && users.contains("\"userId\":\"u9\""));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
