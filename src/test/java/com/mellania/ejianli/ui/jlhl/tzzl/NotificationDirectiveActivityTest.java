/*
 * Covers the notification directive screens in Robolectric, with a signed-in user saved in SpUtils
 * before each test and the API replies queued per test. Each screen is opened directly by intent:
 * the directive list, the template list, the record list and its editor, the new directive editor
 * and the person picker. The assertions read back the recorded requests and what the view tree
 * shows. Helpers walk the view tree: shownRows finds the fullest SuperRecyclerView, and pick with
 * list taps a row of the latest alert dialog.
 */
package com.mellania.ejianli.ui.jlhl.tzzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ShadowAMapLocationClient;

import standin.ApiStandIn;

/** The notification directives of the project are listed, also again after the screen is recreated, the sent badge counting without a pending count; a new one starts from the project's templates. */
public class NotificationDirectiveActivityTest extends AppTest {

    /**
     * The reply holds two directives, one with status 2 and an insert_time and one with status 3
     * and an output_time, so both row shapes are parsed; totalRecorder equals the array length.
     */
    private static final String TWO_DIRECTIVES = "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"directives\":["
            + "{\"notice_directive_id\":\"d1\",\"unit_name\":\"监理部\",\"template_name\":\"停工指令\",\"receive_unit_name\":\"一建公司\","
            + "\"status\":\"2\",\"insert_time\":\"1700000000\"},"
            + "{\"notice_directive_id\":\"d2\",\"unit_name\":\"监理部\",\"template_name\":\"整改指令\",\"receive_unit_name\":\"二建公司\","
            + "\"status\":\"3\",\"output_time\":\"1700086400\"}]}}";

    /**
     * This runs before every test; the screens read these values, which is why the tests expect
     * project_group_id 88 and an Authorization header containing tk.
     */
    @Before
    public void signedIn() {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
    }

    /**
     * Recursively returns the item count of a SuperRecyclerView in the tree; for a ViewGroup it
     * takes the maximum over the children, so when several tab pages each hold a list, the fullest
     * one counts. A tree without any list yields 0.
     */
    private static int shownRows(View view) {
        if (view instanceof SuperRecyclerView) {
            SuperRecyclerView list = (SuperRecyclerView) view;
            // A list whose adapter is not set yet counts as 0 rows, so a wait on this value keeps
            // polling instead of failing.
            return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        }
        int most = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                most = Math.max(most, shownRows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return most;
    }

    @Test
    public void listsTheDirectivesAndStartsANewOne() throws Exception {
        // Both list endpoints get the same reply because the test does not fix which tab's page
        // loads first.
        answer("noticeDirectiveMyList", TWO_DIRECTIVES);
        answer("noticeDirectiveList", TWO_DIRECTIVES);
        answer("backlogCount", "{\"errcode\":\"200\",\"msg\":{\"backlogCount\":{\"status1_count\":\"1\",\"status2_count\":\"3\",\"status3_count\":\"1\"}}}");
        NotificationDirectiveActivity activity = Robolectric.buildActivity(NotificationDirectiveActivity.class).setup().get();
        // The wait is for some list to show both directives; 2 matches totalRecorder in the reply.
        idleUntil(() -> shownRows(activity.getWindow().getDecorView()) == 2);
        // the list shown comes from whichever tab the screen opens on
        ApiStandIn.Request sent = api.last("noticeDirectiveList") != null ? api.last("noticeDirectiveList") : api.last("noticeDirectiveMyList");
        // The project group comes from the value saved in signedIn.
        assertEquals("88", sent.queryParam("project_group_id"));

        // The add button must start the template list, where a new directive begins.
        activity.findViewById(R.id.iv_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationTaskActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDirectivesAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        // No answer is queued for the first load; idleUntilAnswered lets those requests settle
        // before the new reply is queued and the request log is reset.
        ActivityController<NotificationDirectiveActivity> controller = Robolectric.buildActivity(NotificationDirectiveActivity.class).setup();
        idleUntilAnswered();
        answer("noticeDirectiveMyList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"directives\":["
                + "{\"notice_directive_id\":\"d3\",\"unit_name\":\"监理部\",\"template_name\":\"复工指令\",\"receive_unit_name\":\"三建公司\","
                + "\"status\":\"2\",\"insert_time\":\"1700000000\"}]}}");
        // Clearing the log makes the assertion below see only the requests made after recreate().
        api.clearRequests();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        NotificationDirectiveActivity activity = controller.get();
        // The directive from the reply queued after the first load must appear, which shows that
        // the rebuilt pages loaded again rather than staying blank.
        idleUntil(() -> ScreenRows.of(activity.getWindow().getDecorView()).contains("复工指令"));

        // the first page's "all" tab asks for its own list again
        assertTrue(api.requests("noticeDirectiveMyList").stream().anyMatch(r -> "-1".equals(r.queryParam("status"))));
    }

    @Test
    public void theSentBadgeShowsTheSentCountWhenNoPendingCountComes() throws Exception {
        // status1_count is absent and status3_count is an empty string, so the sent tab's badge
        // must fall back to the sent count of 5.
        answer("backlogCount", "{\"errcode\":\"200\",\"msg\":{\"backlogCount\":{\"status2_count\":\"5\",\"status3_count\":\"\"}}}");
        NotificationDirectiveActivity activity = Robolectric.buildActivity(NotificationDirectiveActivity.class).setup().get();
        // The test waits first for the request to go out and then for its reply to be handled, so
        // the badge is set before it is read.
        idleUntil(() -> api.last("backlogCount") != null);
        idleUntilAnswered();

        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; position 0
        // is the first page of the pager.
        Fragment mine = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        // Tab 2 of that page's TabLayout is the sent tab, confirmed by its label below.
        View sent = ((TabLayout) mine.getView().findViewById(R.id.tab_layout)).getTabAt(2).getCustomView();
        assertEquals("已发送", ((TextView) sent.findViewById(R.id.tv_name)).getText().toString());
        // rl_count holds the badge; VISIBLE together with the text 5 shows that the sent count was
        // used.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.rl_count).getVisibility());
        assertEquals("5", ((TextView) sent.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aNewDirectiveOffersTheProjectsTemplates() throws Exception {
        // Two templates are answered, so the list should reach two items.
        answer("getTemplates", "{\"errcode\":\"200\",\"msg\":{\"templates\":["
                + "{\"template_id\":\"t1\",\"name\":\"工程暂停令\"},{\"template_id\":\"t2\",\"name\":\"监理通知单\"}]}}");
        NotificationTaskActivity activity = Robolectric.buildActivity(NotificationTaskActivity.class).setup().get();
        SuperRecyclerView list = (SuperRecyclerView) activity.findViewById(R.id.super_recycler_view);
        // The adapter can be set before the reply arrives, so the wait also checks the count.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("88", api.last("getTemplates").queryParam("project_group_id"));
        // The Authorization header must carry the token saved in signedIn.
        assertTrue(api.last("getTemplates").header("Authorization").contains("tk"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void aDirectiveUnderWayTakesAHandlingRecord() throws Exception {
        // Location permission is granted and the AMap location client is replaced by the shadow
        // named in @Config, so the record screens start under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("records", "{\"errcode\":\"200\",\"msg\":{\"records\":["
                + "{\"notice_directive_record_id\":\"r1\",\"comment\":\"已通知施工方停工\",\"insert_time\":\"1700000000\"},"
                + "{\"notice_directive_record_id\":\"r2\",\"comment\":\"施工方已回复整改计划\",\"insert_time\":\"1700086400\"}]}}");
        answer("addRecord", "{\"errcode\":\"200\",\"msg\":\"ok\"}");

        // a finished directive (status 3) takes no more records
        Intent closed = new Intent(RuntimeEnvironment.getApplication(), DirectiveRecordActivity.class)
                .putExtra("notice_directive_id", "d2").putExtra("status", "3");
        DirectiveRecordActivity done = Robolectric.buildActivity(DirectiveRecordActivity.class, closed).setup().get();
        // Only the add button's visibility is checked for the finished directive.
        assertEquals(View.GONE, done.findViewById(R.id.iv_add).getVisibility());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DirectiveRecordActivity.class)
                .putExtra("notice_directive_id", "d1").putExtra("status", "2");
        DirectiveRecordActivity records = Robolectric.buildActivity(DirectiveRecordActivity.class, open).setup().get();
        // The test waits for the second record's text and then checks the first, so both rows of
        // the reply are on screen.
        idleUntil(() -> ScreenRows.of(records.getWindow().getDecorView()).contains("施工方已回复整改计划"));
        assertTrue(ScreenRows.of(records.getWindow().getDecorView()).contains("已通知施工方停工"));
        assertEquals("d1", api.last("records").queryParam("notice_directive_id"));

        // The add button starts the record editor, and the directive id must be carried over in
        // its extras.
        records.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(records).getNextStartedActivity();
        assertEquals("d1", add.getStringExtra("notice_directive_id"));
        NewDirectiveRecordActivity activity = Robolectric.buildActivity(NewDirectiveRecordActivity.class, add).setup().get();
        // Submitting an empty remark shows a toast and records no addRecord request.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入备注！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addRecord").isEmpty());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("现场复查，已停止浇筑");
        activity.findViewById(R.id.tv_submit).performClick();
        // The editor finishes only after addRecord succeeds, so isFinishing marks the request as
        // done.
        idleUntil(activity::isFinishing);
        assertEquals("d1", api.last("addRecord").formField("notice_directive_id"));
        assertEquals("现场复查，已停止浇筑", api.last("addRecord").formField("comment"));

        // the list asks again once the record is added (its GETs are cached for 1 s: configDefaultHttpCacheExpiry(1000))
        Thread.sleep(1100);
        // The editor's result is handed to the record list as RESULT_OK, which triggers the
        // reload.
        shadowOf(records).receiveResult(add, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The log is not cleared in this test, so the reload is shown by the total number of
        // records requests reaching 3.
        idleUntil(() -> api.requests("records").size() == 3);
    }

    /** Taps the row of the latest list dialog that reads the given text. */
    private static void pick(String text) {
        // The ListView is searched for inside the window of the latest AlertDialog.
        android.widget.ListView items = list(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // The ScreenRows text is split on newlines, and line i is taken as item position i; a line
        // that equals the text after trimming is clicked.
        String[] rows = ScreenRows.of(items).split("\n");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].trim().equals(text)) {
                items.performItemClick(null, i, 0);
                return;
            }
        }
        // When no row matches, the test fails and lists every row it saw, joined by |.
        throw new AssertionError("no row " + text + " in " + String.join("|", rows));
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private static android.widget.ListView list(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void issuesADirectiveFromATemplateToAPerson() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The lookup reply gives the editor URL, which must be passed on unchanged to
        // MobanDetailActivity.
        answer("getTemplateWithLatestDataForModule", "{\"errcode\":\"200\",\"msg\":{\"tableEditorUrl\":\"http://127.0.0.1/tpl.html\"}}");
        // init returns the new directive id d9, which every later step must carry.
        answer("init", "{\"errcode\":\"200\",\"msg\":{\"notice_directive_id\":\"d9\"}}");
        answer("updateNoticeDirective", "{\"errcode\":\"200\",\"msg\":\"ok\",\"errorMsg\":\"\"}");
        // the intent the template list (NotificationTaskActivity) opens the editor with
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNotificationDirectiveActivity.class)
                .putExtra("notice_directive_id", "").putExtra("template_name", "工程暂停令")
                .putExtra("template_id", "t1").putExtra("update_url", true);
        NewNotificationDirectiveActivity activity = Robolectric.buildActivity(NewNotificationDirectiveActivity.class, intent).setup().get();
        // The test waits for the request and then for its reply, so the template row is ready to
        // be tapped.
        idleUntil(() -> api.last("getTemplateWithLatestDataForModule") != null);
        idleUntilAnswered();
        assertEquals("t1", api.last("getTemplateWithLatestDataForModule").queryParam("template_id"));
        // The screen sends module_id 32 with this lookup.
        assertEquals("32", api.last("getTemplateWithLatestDataForModule").queryParam("module_id"));

        // a remark is required before issuing: the code refuses and sends nothing
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入备注！", ShadowToast.getTextOfLatestToast());

        // tapping the template creates the directive, then opens the template editor; the editor hands back what it saved
        activity.findViewById(R.id.ll_item).performClick();
        // peek leaves the started intent in place for getNextStartedActivity below; reaching it
        // also means init was answered first.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The init body is JSON that carries the chosen template id.
        assertTrue(api.last("init").bodyText().contains("\"template_id\":\"t1\""));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity.class.getName(), editor.getComponent().getClassName());
        // module_foreign_id is the id that init returned, which ties the editor's save to this
        // directive.
        assertEquals("d9", editor.getStringExtra("module_foreign_id"));
        assertEquals("http://127.0.0.1/tpl.html", editor.getStringExtra("url"));
        // The result copies the editor intent and adds isbaocun true, the saved page URL, a mime
        // id and a sign status, as the editor returns them after a save.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent(editor).putExtra("isbaocun", true)
                .putExtra("url", "http://127.0.0.1/d9.html").putExtra("task_mime_id", "m5")
                .putExtra("module_foreign_id", "d9").putExtra("template_sign_status", "2"));

        ((EditText) activity.findViewById(R.id.edit_content)).setText("三层停止浇筑，整改后复工");
        activity.findViewById(R.id.tv_submit).performClick();
        // With a remark filled in, submitting opens a choice dialog; the save-and-forward row
        // opens the person picker instead of sending anything.
        pick("保存并转签");
        Intent people = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirectivePeopleActivity.class.getName(), people.getComponent().getClassName());
        // Nothing is sent until a person has been chosen.
        assertTrue(api.requests("updateNoticeDirective").isEmpty());
        // The picker's user_id of 27 must come back as receive_user in the update.
        shadowOf(activity).receiveResult(people, Activity.RESULT_OK, new Intent().putExtra("user_id", "27").putExtra("name", "王经理"));
        idleUntil(activity::isFinishing);
        assertEquals("d9", api.last("updateNoticeDirective").formField("notice_directive_id"));
        // On this save-and-forward path, is_send is 1.
        assertEquals("1", api.last("updateNoticeDirective").formField("is_send"));
        assertEquals("27", api.last("updateNoticeDirective").formField("receive_user"));
        assertEquals("三层停止浇筑，整改后复工", api.last("updateNoticeDirective").formField("comment"));
    }

    @Test
    public void thePersonPickerClosesOnlyWithAPersonWhenAUnitHasNoUsers() throws Exception {
        // The reply has one unit with no users, so the list has a group but nobody to pick.
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"unit_id\":5,\"name\":\"一建公司\"}]}}");
        DirectivePeopleActivity people = Robolectric.buildActivity(DirectivePeopleActivity.class).setup().get();
        ExpandableListView units = people.findViewById(R.id.elv_person);
        idleUntil(() -> units.getExpandableListAdapter() != null);
        assertEquals("88", api.last("getUsersOfProjectGroupByUnitV2").queryParam("project_group_id"));
        // Finishing without a choice shows the toast and keeps the picker open.
        people.findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择人员！", ShadowToast.getTextOfLatestToast());
        assertFalse(people.isFinishing());
    }
}
