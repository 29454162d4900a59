/*
 * Exercises the test-block screens: the reminder screen's count and block list, adding and binding
 * a temperature device, creating a block, paging the reminder list, and refusing to remove a
 * member when no authority is known. Each test stores project_group_id in SpUtils, answers the
 * endpoints the screen calls with JSON, drives the activity through Robolectric and reads the
 * requests back through api as query parameters, form fields or a JSON body. The tap helper clicks
 * RecyclerView rows by sending real touch events to the list. reminderPage builds the paged
 * reminder replies that the paging test feeds in one after the other.
 */
package com.mellania.ejianli.base.project.testblock;

import static com.mellania.ejianli.ScreenRows.filledList;
import static com.mellania.ejianli.ScreenRows.filledRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.project.AddTestBlockActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The test-block screen shows the curing reminders due and the blocks of the first group; a temperature device is registered. */
public class TestBlockReminderActivityTest extends AppTest {

    @Test
    public void remindersAndBlocksAreShown() throws Exception {
        // The requests under test take project_group_id from SpUtils, as the pg1 assertion shows.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getExpBlockWGAuth", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"1\"}}");
        answer("getExpBlockEquipmentList", "{\"errcode\":\"200\",\"msg\":{\"equipmentList\":[]}}");
        // Two group templates with remind_count 3 and 2; the badge is expected to read 3 + 2 = 5.
        answer("getExpBlockGroupTemplateList", "{\"errcode\":\"200\",\"msg\":{\"groupTemplateList\":["
                + "{\"group_template_id\":1,\"name\":\"同条件试块\",\"remind_count\":3},"
                + "{\"group_template_id\":2,\"name\":\"标养试块\",\"remind_count\":2}]}}");
        // Two blocks of group 1 under template 1, which the list must show as two items.
        answer("getExpBlockList", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"expBlockList\":["
                + "{\"exp_block_id\":11,\"group_id\":1,\"group_template_id\":\"1\",\"position\":\"3层顶板\",\"expect_expiration_date\":\"1700000000\",\"insert_time\":1700000000},"
                + "{\"exp_block_id\":12,\"group_id\":1,\"group_template_id\":\"1\",\"position\":\"4层柱\",\"expect_expiration_date\":\"1700000000\",\"insert_time\":1700000000}]}}");
        TestBlockReminderActivity activity = Robolectric.buildActivity(TestBlockReminderActivity.class).setup().get();
        TextView remind = activity.findViewById(R.id.tv_remind_num);
        View root = activity.getWindow().getDecorView();
        // The badge text and the list are waited for together, since the template reply and the
        // block reply arrive separately.
        idleUntil(() -> "5".equals(remind.getText().toString()) && filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("getExpBlockList").queryParam("project_group_id"));
    }

    @Test
    public void aDeviceIsAddedWithThePickedProviderNameAndNumber() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getdeviceUnits", "{\"errcode\":\"200\",\"msg\":{\"from\":["
                + "{\"from_name\":\"甲测温\",\"smart_from_id\":\"f1\"},{\"from_name\":\"乙测温\",\"smart_from_id\":\"f2\"}]}}");
        // location is passed as the int 2 and reaches the JSON body as the string "2".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class).putExtra("location", 2);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, open).setup().get();
        // Submitting before a provider is chosen is refused with a toast, and no
        // addExpBlockEquipment request goes out.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择接入商", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addExpBlockEquipment").isEmpty());

        add.findViewById(R.id.rl_choose_device).performClick();
        // The providers appear in a dialog after getdeviceUnits has answered, so the wait needs
        // both the request and the dialog's list view.
        idleUntil(() -> api.last("getdeviceUnits") != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_devicers) != null);
        // The provider request carries from_sign "3".
        assertEquals("3", api.last("getdeviceUnits").queryParam("from_sign"));
        ListView providers = ShadowDialog.getLatestDialog().findViewById(R.id.list_devicers);
        assertEquals(2, providers.getAdapter().getCount());
        // Position 1 picks the second provider, so its from_name fills tv_devices_name and its
        // smart_from_id, f2, is later sent as device_from.
        shadowOf(providers).performItemClick(1);
        assertEquals("乙测温", ((TextView) add.findViewById(R.id.tv_devices_name)).getText().toString());
        ((EditText) add.findViewById(R.id.edit_devices)).setText("3号楼测温仪");
        ((EditText) add.findViewById(R.id.edit_devices_id)).setText("T-0087");
        add.findViewById(R.id.tv_submit).performClick();
        idleUntil(add::isFinishing);

        // This request is checked as a JSON body rather than as form fields, so its text is parsed
        // back into a JSONObject.
        JSONObject sent = new JSONObject(api.last("addExpBlockEquipment").bodyText());
        assertEquals("pg1", sent.getString("project_group_id"));
        assertEquals("2", sent.getString("location"));
        assertEquals("f2", sent.getString("device_from"));
        // edit_devices goes out as remarks, and edit_devices_id as device_num.
        assertEquals("3号楼测温仪", sent.getString("remarks"));
        assertEquals("T-0087", sent.getString("device_num"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void aNewBlockSendsItsRepresentedAmountAndItsMarkUnderTheirOwnKeys() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getExpBlockGroupTemplateList", "{\"errcode\":\"200\",\"msg\":{\"groupTemplateList\":["
                + "{\"group_template_id\":1,\"name\":\"同条件试块\"},{\"group_template_id\":2,\"name\":\"标养试块\"}]}}");
        AddTestBlockActivity add = Robolectric.buildActivity(AddTestBlockActivity.class).setup().get();
        ListView groups = add.findViewById(R.id.listview_test_block);
        // The group list must hold both templates before the fields are filled and submitted.
        idleUntil(() -> groups.getAdapter().getCount() == 2);
        ((EditText) add.findViewById(R.id.et_title)).setText("3层顶板");
        ((EditText) add.findViewById(R.id.et_num)).setText("120");
        ((EditText) add.findViewById(R.id.et_serial_number)).setText("C30");
        ((EditText) add.findViewById(R.id.et_custom_serial_number)).setText("SK-07");
        ((EditText) add.findViewById(R.id.edit_note)).setText("泵送混凝土");
        // et_title and edit_note are filled but not asserted; the checks are on the three
        // numbering keys.
        add.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> api.last("addExpBlock") != null);

        // 代表数量 goes as represent_amount, 试块标号 as mark_number (the detail screen reads them so)
        assertEquals("120", api.last("addExpBlock").formField("represent_amount"));
        assertEquals("C30", api.last("addExpBlock").formField("mark_number"));
        // The custom serial number SK-07 goes under the key number, separate from mark_number.
        assertEquals("SK-07", api.last("addExpBlock").formField("number"));
    }

    @Test
    public void aDeviceClickedOnAndOffAgainIsNotBound() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getdevices", "{\"errcode\":\"200\",\"msg\":{\"devices\":["
                + "{\"smart_environment_id\":\"e1\",\"device_num\":\"T-0087\",\"from_name\":\"甲测温\"}]}}");
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        View root = bind.getWindow().getDecorView();
        // The row has to be laid out, as the one child, before tap can read its bounds.
        idleUntil(() -> filledList(root) != null && filledList(root).getChildCount() == 1);
        RecyclerView devices = filledList(root);
        View row = devices.getChildAt(0);
        // Two taps on the same row select the device and then clear it again, leaving nothing
        // chosen.
        tap(devices, row);
        tap(devices, row);
        // The click on tv_base_right1 then finds no device selected, so it shows a toast and sends
        // no relationExpBlockEquipment request.
        bind.findViewById(R.id.tv_base_right1).performClick();

        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("relationExpBlockEquipment").isEmpty());
    }

    private void tap(RecyclerView list, View row) throws Exception {
        // Aims at the centre of the row; getLeft and getTop are relative to the RecyclerView,
        // which is the view receiving the events.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN and then ACTION_UP at the same point 50 ms later make one short tap, which
        // counts as a click and not as a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that is already true only gives the looper a turn, so work posted by the tap
        // runs before the next step.
        idleUntil(() -> true);
    }

    /** A page of the reminders due, as the server sends it (20 rows a page). */
    private static String reminderPage(int page, int rows) {
        // Ids are page * 100 + i, so page 1 gives 100 to 119 and page 2 starts at 200, keeping the
        // two pages' rows apart.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            // Every entry except the first gets a leading comma; positions such as 1层柱0 make each
            // row's text distinct.
            list.append(i == 0 ? "" : ",").append("{\"exp_block_id\":").append(page * 100 + i)
                    .append(",\"group_id\":1,\"group_template_id\":\"1\",\"position\":\"").append(page).append("层柱").append(i)
                    .append("\",\"expect_expiration_date\":\"1700000000\",\"insert_time\":1541751042714}");
        }
        // totalPage 2 and totalRecorder 21 are fixed, matching a first page of 20 rows and a
        // second page of 1.
        return "{\"errcode\":\"200\",\"msg\":{\"curPage\":" + page + ",\"totalPage\":2,\"totalRecorder\":21,\"expBlockList\":[" + list + "]}}";
    }

    @Test
    public void theNextReminderPageIsAddedBelowTheFirst() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getExpBlockList", reminderPage(1, 20));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RemindListActivity.class)
                .putExtra("templateId", 1).putExtra("name", "同条件试块");
        RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);

        // Only one getExpBlockList request has gone out before more rows are asked for.
        assertEquals(1, api.requests("getExpBlockList").size());
        answer("getExpBlockList", reminderPage(2, 1));
        // onMoreAsked is called directly instead of scrolling the list.
        list.onMoreAsked(20, 0, 0);
        // The request count and mCurPage are checked together, so the assertions run only after
        // the second page has been taken in.
        idleUntil(() -> api.requests("getExpBlockList").size() == 2 && list.mCurPage == 2);
        assertEquals("2", api.last("getExpBlockList").queryParam("pageIndex"));
        // 20 plus 1 gives 21 items only if page two is added below page one and does not replace
        // it.
        assertEquals(21, filledList(root).getAdapter().getItemCount());
    }

    @Test
    public void withoutAKnownAuthorityRemovingAMemberIsRefused() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The single member has authority 2 and user_id u7.
        answer("getExpBlockWGMember", "{\"errcode\":\"200\",\"msg\":{\"memberList\":["
                + "{\"member_id\":1,\"user_id\":\"u7\",\"authority\":2,\"user_name\":\"王工\",\"user_type_name\":\"监理员\"}]}}");
        // the test-block screen passes its authority on before its own request has answered
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupManagementActivity.class).putExtra("auth", (String) null);
        GroupManagementActivity group = Robolectric.buildActivity(GroupManagementActivity.class, open).setup().get();
        View root = group.getWindow().getDecorView();
        idleUntil(() -> filledRows(root) != null);

        ListAdapter rows = filledRows(root);
        // getView builds the adapter's own row for position 0 outside the list, so the click on
        // ll_delete runs the handler the adapter attaches.
        View row = rows.getView(0, null, (ViewGroup) root);
        row.findViewById(R.id.ll_delete).performClick();
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        // No deleteExpBlockWGMember request may go out once the refusal toast has been shown.
        assertTrue(api.requests("deleteExpBlockWGMember").isEmpty());
    }
}
