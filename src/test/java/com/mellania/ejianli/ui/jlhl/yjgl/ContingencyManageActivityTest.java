/*
 * Walks the emergency-management screens under Robolectric: the emergency list and report form,
 * the record form with a photo, the detail screen's handling bar, and the group screen with its
 * person picker. Each test writes only the SpUtils keys its screens read and gives JSON replies.
 * It checks that a form refuses to send while a required field is empty, then fills that field and
 * checks the fields of the request that goes out. Each next screen is built from the intent the
 * previous one started, and results return through receiveResult.
 */
package com.mellania.ejianli.ui.jlhl.yjgl;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Open emergencies of the project are listed; a new emergency is reported from the alert button; one who may handle it
 * sends its handling plan (others see no handling bar); a handled one gets its record with photos. The emergency group is
 * begun by the owner with a first member, his post and duty; its manager then removes another member.
 */
public class ContingencyManageActivityTest extends AppTest {

    @Test
    public void emergenciesListAndANewOneIsReported() throws Exception {
        // Only project_group_id is stored; it must reach both the list query and the new
        // emergency's form fields.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getEmergencyList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"emergencyList\":["
                + "{\"emergency_id\":\"m1\",\"title\":\"基坑渗水\",\"position\":\"1号楼\",\"insert_time\":\"1700000000\"},"
                + "{\"emergency_id\":\"m2\",\"title\":\"脚手架松动\",\"position\":\"2号楼\",\"insert_time\":\"1700000000\"}]}}");
        answer("addEmergency", "{\"errcode\":\"200\",\"msg\":{}}");
        ContingencyManageActivity activity = Robolectric.buildActivity(ContingencyManageActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // filledList returns null until some list on screen holds items, so the wait makes sure
        // the two rows are bound before they are counted.
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("getEmergencyList").queryParam("project_group_id"));

        activity.findViewById(R.id.iv_contingency_alert).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Building the report screen from the started intent gives it whatever extras the alert
        // button set.
        NewContingencyActivity report = Robolectric.buildActivity(NewContingencyActivity.class, next).setup().get();
        ((EditText) report.findViewById(R.id.edit_title)).setText("塔吊倾斜");
        // The title is filled but the position is empty, so the position check fires and
        // addEmergency is never recorded.
        report.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入位置！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addEmergency"));

        ((EditText) report.findViewById(R.id.edit_locate)).setText("3号楼");
        ((EditText) report.findViewById(R.id.edit_content)).setText("塔身倾斜约2度");
        // With title, position and content all set, the submit goes through and the form closes.
        report.findViewById(R.id.tv_add).performClick();
        idleUntil(report::isFinishing);
        assertEquals("塔吊倾斜", api.last("addEmergency").formField("title"));
        assertEquals("3号楼", api.last("addEmergency").formField("position"));
        assertEquals("pg1", api.last("addEmergency").formField("project_group_id"));
    }

    @Test
    public void emergencyRecordIsSentWithItsPhoto() throws Exception {
        answer("addEmergencyReord", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewContingencyRecordActivity.class).putExtra("emergency_id", "m1");
        NewContingencyRecordActivity record = Robolectric.buildActivity(NewContingencyRecordActivity.class, open).setup().get();
        ((EditText) record.findViewById(R.id.edit_content)).setText("组织撤离并封闭基坑");
        // The content is set but the title is empty; the title toast appears and nothing is sent.
        record.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addEmergencyReord"));

        ((EditText) record.findViewById(R.id.edit_title)).setText("基坑渗水应急演练");
        // The photo button starts a picker; the test answers it with the path of one real
        // temporary file from folder.
        record.findViewById(R.id.iv_take_photo).performClick();
        File photo = folder.newFile("drill.jpg");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // picker_result carries a string list of file paths; with one path the request must hold
        // exactly one part under "files".
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", picked));
        record.findViewById(R.id.tv_add).performClick();
        idleUntil(record::isFinishing);
        assertEquals("m1", api.last("addEmergencyReord").formField("emergency_id"));
        assertEquals("基坑渗水应急演练", api.last("addEmergencyReord").formField("record_title"));
        assertEquals("组织撤离并封闭基坑", api.last("addEmergencyReord").formField("record_content"));
        assertEquals(1, api.last("addEmergencyReord").files.get("files").size());
    }

    @Test
    public void handlingPlanIsSentByWhoMayHandleIt() throws Exception {
        // %s receives the authority value, so one detail body serves both viewers: 3 hides the
        // handling bar and 1 shows it.
        String detail = "{\"errcode\":\"200\",\"msg\":{\"emergencyDetails\":{\"emergency_id\":\"m1\",\"title\":\"基坑渗水\","
                + "\"position\":\"1号楼\",\"description\":\"东侧坑壁渗水\",\"status\":\"1\",\"authority\":\"%s\",\"insert_time\":\"1700000000\","
                + "\"insert_user_name\":\"张三\",\"startMimes\":[],\"finishMimes\":[]}}}";
        answer("resolveEmergency", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContingencyDetailActivity.class).putExtra("emergency_id", "m1");
        // The detail is requested at start-up, so its reply is given before each build; the later
        // answer for authority 1 is what the second activity receives.
        answer("getEmergencyDetails", String.format(detail, "3"));
        ContingencyDetailActivity onlooker = Robolectric.buildActivity(ContingencyDetailActivity.class, open).setup().get();
        TextView title = onlooker.findViewById(R.id.tv_title);
        // The title with its label prefix shows the detail has been bound, and only then is the
        // bar's visibility meaningful.
        idleUntil(() -> "标题：基坑渗水".equals(title.getText().toString()));
        assertEquals(View.GONE, onlooker.findViewById(R.id.ll_bottom).getVisibility());

        answer("getEmergencyDetails", String.format(detail, "1"));
        ContingencyDetailActivity handler = Robolectric.buildActivity(ContingencyDetailActivity.class, open).setup().get();
        TextView handlersTitle = handler.findViewById(R.id.tv_title);
        idleUntil(() -> "标题：基坑渗水".equals(handlersTitle.getText().toString()));
        assertEquals(View.VISIBLE, handler.findViewById(R.id.ll_bottom).getVisibility());
        handler.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入事故处理方案！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("resolveEmergency"));
        ((EditText) handler.findViewById(R.id.edit_deal_plan)).setText("降水井抽排并加固坑壁");
        handler.findViewById(R.id.tv_submit).performClick();
        idleUntil(handler::isFinishing);
        assertEquals("m1", api.last("resolveEmergency").formField("emergency_id"));
        assertEquals("降水井抽排并加固坑壁", api.last("resolveEmergency").formField("resolution"));
        // The plan text goes as resolution, along with status 1 and status_type 2.
        assertEquals("1", api.last("resolveEmergency").formField("status"));
        assertEquals("2", api.last("resolveEmergency").formField("status_type"));
    }

    @Test
    public void groupIsBegunWithAMemberThenAnotherIsRemoved() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        // With userlevel 10, unit_type 1 and user_id 7 the add button is expected to become
        // visible; user 7 is also the first person in the picker.
        sp.save("userlevel", "10");
        sp.save("unit_type", "1");
        sp.save("user_id", "7");
        // The group starts with no members.
        answer("getEmergencyUserGroupMember", "{\"errcode\":\"200\",\"msg\":{\"members\":[]}}");
        answer("getEmergencyUserNotGroupMember", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"unit_id\":\"u1\",\"unit_name\":\"建设单位\","
                + "\"users\":[{\"user_id\":\"7\",\"user_name\":\"王经理\",\"loginid\":\"13800000007\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"41\",\"user_name\":\"李安全员\",\"loginid\":\"13800000041\",\"user_pic\":\"\"}]}]}}");
        answer("addEmergencyMember", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("updateEmergencyMemeber", "{\"errcode\":\"200\",\"msg\":\"\"}");
        ContingencyGroupActivity group = Robolectric.buildActivity(ContingencyGroupActivity.class).setup().get();
        // The member request and the add button's visibility are both awaited, so the tap below
        // does not hit a hidden button.
        idleUntil(() -> api.last("getEmergencyUserGroupMember") != null && group.findViewById(R.id.iv_add).getVisibility() == View.VISIBLE);
        group.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(group).getNextStartedActivity();
        ContingencyPersonActivity people = Robolectric.buildActivity(ContingencyPersonActivity.class, pick).setup().get();
        ExpandableListView units = people.findViewById(R.id.expandable_list_view);
        idleUntil(() -> units.getExpandableListAdapter() != null);
        assertEquals(2, units.getExpandableListAdapter().getChildrenCount(0));
        units.expandGroup(0);
        // After group 0 is expanded, flat position 0 is the unit header and position 1 its first
        // user, 7; the click opens a form dialog showing that user's phone.
        units.performItemClick(null, 1, 0);
        View form = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("电话：13800000007", ((TextView) form.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_content)).setText("组织现场疏散");
        // The duty is filled but the post is empty, so the post toast appears and nothing is sent.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入职务！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addEmergencyMember"));

        ((EditText) form.findViewById(R.id.edit_emergency_position)).setText("组长");
        form.findViewById(R.id.tv_submit).performClick();
        // A successful add closes the picker, whose result intent is then handed to the group
        // screen.
        idleUntil(people::isFinishing);
        assertEquals("7", api.last("addEmergencyMember").formField("user_id"));
        assertEquals("13800000007", api.last("addEmergencyMember").formField("user_phone"));
        assertEquals("组长", api.last("addEmergencyMember").formField("user_emergency_position"));
        assertEquals("组织现场疏散", api.last("addEmergencyMember").formField("user_emergency_duty"));
        assertEquals("pg1", api.last("addEmergencyMember").formField("project_group_id"));

        // The two-member reply is given before the result is delivered, so the reload that follows
        // sees both members.
        answer("getEmergencyUserGroupMember", "{\"errcode\":\"200\",\"msg\":{\"members\":["
                + "{\"user_id\":\"7\",\"user_name\":\"王经理\",\"authority\":\"1\",\"user_emergency_position\":\"组长\"},"
                + "{\"user_id\":\"41\",\"user_name\":\"李安全员\",\"authority\":\"2\",\"user_emergency_position\":\"组员\"}]}}");
        shadowOf(group).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        ListView members = group.findViewById(R.id.swipe_list_view);
        idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        // The rows are built straight from the adapter, so their views can be checked without
        // waiting for a layout pass.
        View other = members.getAdapter().getView(1, null, members);
        // Row 0, with authority 1, shows no delete control; row 1, with authority 2, does.
        assertEquals(View.GONE, members.getAdapter().getView(0, null, members).findViewById(R.id.ll_delete).getVisibility());
        other.findViewById(R.id.ll_delete).performClick();
        idleUntil(() -> "移除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("41", api.last("updateEmergencyMemeber").formField("user_id"));
        // Removal is sent as an update giving user 41 new_authority 3 in project pg1.
        assertEquals("3", api.last("updateEmergencyMemeber").formField("new_authority"));
        assertEquals("pg1", api.last("updateEmergencyMemeber").formField("project_group_id"));
    }
}
