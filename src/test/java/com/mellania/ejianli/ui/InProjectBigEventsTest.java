/*
 * Drives the big-event list, the create screen and the detail screen through Robolectric, with
 * canned API replies in place of a server. openCreate seeds the preferences, loads a list of two
 * events, checks the list request and follows the add button into CreateBigEventActivity; the
 * first two tests start from that screen. The detail tests skip the list: they put the event id in
 * the preferences, start InProjectBigEventsDetails directly, and then use its overflow popup to
 * delete or edit the event.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The big-event / image-progress list shows the project's events and a new big event is sent. */
public class InProjectBigEventsTest extends AppTest {

    /**
     * Preferences are saved before the list is built, because the list request already carries the
     * saved project id (checked below as "11"). Returns the create screen built from the intent
     * the list's add button started, so that screen receives whatever extras the list puts on it.
     */
    private CreateBigEventActivity openCreate() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("project_group_name", "一号项目");
        sp.save("unit_type", "8");
        sp.save("level", "1");
        sp.save("token", "tk");
        // Both events come back with type 2, so an adapter count of 2 proves that the whole reply
        // was parsed and bound.
        answer("PROJECT_BIG_EVENT", "{\"errcode\":\"200\",\"msg\":{\"events\":["
                + "{\"event_id\":\"801\",\"type\":\"2\",\"event_title\":\"主体封顶\",\"is_public\":\"1\","
                + "\"event_time\":\"1715472000\",\"insert_user\":\"7\"},"
                + "{\"event_id\":\"802\",\"type\":\"2\",\"event_title\":\"基础完工\",\"is_public\":\"0\","
                + "\"event_time\":\"1709337600\",\"insert_user\":\"7\"}]}}");
        InProjectBigEvents list = Robolectric.buildActivity(InProjectBigEvents.class).setup().get();
        SuperRecyclerView recycler = list.findViewById(R.id.recycleview_big_event);
        // The reply is bound asynchronously, so the test polls the adapter count rather than
        // asserting straight after setup.
        idleUntil(() -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("2", api.last("PROJECT_BIG_EVENT").queryParam("type"));
        assertEquals("11", api.last("PROJECT_BIG_EVENT").queryParam("project_group_id"));

        list.findViewById(R.id.iv_right).performClick();
        // Robolectric records the started intent instead of launching it, so the next screen has
        // to be built by hand from that intent.
        Intent create = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(CreateBigEventActivity.class, create).setup().get();
    }

    @Test
    public void listShowsEventsAndANewBigEventIsSent() throws Exception {
        CreateBigEventActivity create = openCreate();
        answer("addEvent", "{\"errcode\":\"200\",\"msg\":{\"event\":{\"event_id\":\"803\"}}}");
        // The list was loaded with type 2, but the form later sends type "1", so this click is
        // what sets the kind of the new event.
        create.findViewById(R.id.tv_big_event).performClick();
        ((EditText) create.findViewById(R.id.et_title)).setText("主体验收");
        ((EditText) create.findViewById(R.id.et_content)).setText("五方主体验收通过");
        create.findViewById(R.id.tv_add).performClick();
        // The send is asynchronous; waiting until a request is recorded keeps the form-field
        // assertions below from reading null.
        idleUntil(() -> api.last("addEvent") != null);

        assertEquals("主体验收", api.last("addEvent").formField("event_title"));
        assertEquals("五方主体验收通过", api.last("addEvent").formField("content"));
        assertEquals("1", api.last("addEvent").formField("type"));
        assertEquals("11", api.last("addEvent").formField("project_group_id"));
        // the screen closes with the new event's kind for the list to reload
        idleUntil(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The result carries the same kind that was sent, "1", and the list uses it to pick what
        // to reload.
        assertEquals("1", shadowOf(create).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void emptyTitleShowsTheMessageAndSendsNothing() throws Exception {
        CreateBigEventActivity create = openCreate();
        ((EditText) create.findViewById(R.id.et_title)).setText("");
        // The toast is checked with no idling, so the empty-title check runs synchronously on the
        // click, before any request is built.
        create.findViewById(R.id.tv_add).performClick();

        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        // A null last request for addEvent shows that validation stopped the send completely.
        assertNull(api.last("addEvent"));
    }

    @Test
    public void anEventsDetailIsShownAndTheEventDeletedAfterConfirming() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // The saved user id 7 matches the event's insert_user "7" in the reply below.
        sp.save("user_id", "7");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":7,\"name\":\"张建设\",\"unit_type\":8}}}");
        // as a row of the list opens it: the event id in the preferences, the list's mode in the extras
        sp.save("event_id", "801");
        answer("inProjectBigEventsDetails", "{\"errcode\":\"200\",\"msg\":{\"event\":{\"event_id\":801,\"type\":\"1\","
                + "\"event_title\":\"主体封顶\",\"content\":\"主体结构封顶\",\"event_time\":1715472000,"
                + "\"project_group_name\":\"一号住宅楼项目\",\"insert_user\":\"7\",\"insert_user_name\":\"张建设\"}}}");
        answer("deleteEvent", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // These extras stand in for what a list row passes, and the event id itself is read from
        // the preferences saved above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InProjectBigEventsDetails.class)
                .putExtra("isCanEdit", true).putExtra("type", "1").putExtra("position", 0).putExtra("auth_type", "1");
        InProjectBigEventsDetails details = Robolectric.buildActivity(InProjectBigEventsDetails.class, intent).setup().get();
        TextView title = details.findViewById(R.id.tv_name);
        // The title carries a label prefix, so the test waits for the full labelled text, which
        // also proves the reply arrived.
        idleUntil(() -> "标题：主体封顶".equals(title.getText().toString()));
        // The recorded key includes the id in the path, and the id is also sent as a query
        // parameter.
        assertEquals("801", api.last("inProjectBigEventsDetails/801").queryParam("event_id"));
        assertEquals("大事记内容:主体结构封顶", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("区域：一号住宅楼项目", ((TextView) details.findViewById(R.id.tv_locate)).getText().toString());

        details.findViewById(R.id.iv_base_right1).performClick();
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_parent_base_popup);
        // The popup's second child is the delete entry; the first child (used in the next test)
        // opens the edit screen.
        menu.getChildAt(1).performClick();
        // In this confirmation dialog the negative button is the one that goes ahead with the
        // deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(details::isFinishing);

        assertEquals("DELETE", api.last("deleteEvent").method);
        assertEquals("801", api.last("deleteEvent").queryParam("event_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The result tells the caller to refresh, because the deleted row must leave the list.
        assertEquals(true, shadowOf(details).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void anEventWithoutImagesOpensForEditing() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "7");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":7,\"name\":\"张建设\",\"unit_type\":8}}}");
        sp.save("event_id", "801");
        // the reply has no imgs at all
        answer("inProjectBigEventsDetails", "{\"errcode\":\"200\",\"msg\":{\"event\":{\"event_id\":801,\"type\":\"1\","
                + "\"event_title\":\"主体封顶\",\"content\":\"主体结构封顶\",\"event_time\":1715472000,"
                + "\"project_group_name\":\"一号住宅楼项目\",\"insert_user\":\"7\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InProjectBigEventsDetails.class)
                .putExtra("isCanEdit", true).putExtra("type", "1").putExtra("position", 0).putExtra("auth_type", "1");
        // With no imgs key in the reply, the screen must still load and fill in the title, which
        // the wait below shows.
        InProjectBigEventsDetails details = Robolectric.buildActivity(InProjectBigEventsDetails.class, intent).setup().get();
        TextView title = details.findViewById(R.id.tv_name);
        idleUntil(() -> "标题：主体封顶".equals(title.getText().toString()));

        details.findViewById(R.id.iv_base_right1).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_parent_base_popup)).getChildAt(0).performClick();
        CreateBigEventActivity edit = Robolectric.buildActivity(CreateBigEventActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("主体封顶", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        // The edit screen reuses the create screen: it prefills the title and relabels the submit
        // button as "更新".
        assertEquals("更新", ((TextView) edit.findViewById(R.id.tv_add)).getText().toString());
    }
}
