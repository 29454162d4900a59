/*
 * Tests the meeting screens. They cover listing by meeting type, creating a meeting in a booked
 * room, an attendee's sign-in window, picking a free slot on touch-driven hour and minute wheels,
 * opening a scanned sign-in link, and saving a meeting room unchanged. Each test first stores the
 * token, user and project values in SpUtils, because the screens read them while loading. It then
 * registers replies with answer and waits with idleUntil for the asynchronous requests. The
 * helpers person, meeting, turnTo and pickTime build the shared data and gestures; pickTime relies
 * on turnTo to move each wheel before it confirms.
 */
package com.mellania.ejianli.base.project;

import static org.junit.Assert.assertEquals;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.ejianli.ShadowAMapLocationClient;
import com.mellania.ejianli.addresslist.AddMeet;
import com.mellania.ejianli.bean.ReturnUser;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.mellania.ejianli.ui.BaseSignatureActivity;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A supervision user sees the project's regular meetings and switches to the topic meetings. */
public class MeetingTest extends AppTest {

    @Test
    public void listsTheMeetingsOfTheChosenType() throws Exception {
        // Meeting reads these saved values when it loads. The 88 comes back later as the
        // project_group_id query parameter.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        // One meeting has a title and the other only a room_name, so the list has to render both
        // shapes.
        answer("getPhoneMeetings", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"meetings\":["
                + "{\"meeting_id\":\"m1\",\"title\":\"第十次监理例会\",\"type\":\"1\",\"confirmed\":\"0\",\"address\":\"项目部会议室\","
                + "\"start_time\":\"1700000000\",\"organizer\":\"11\",\"create_user\":\"11\"},"
                + "{\"meeting_id\":\"m2\",\"room_name\":\"二号会议室\",\"type\":\"1\",\"confirmed\":\"1\",\"address\":\"现场\","
                + "\"start_time\":\"1700086400\",\"organizer\":\"12\",\"create_user\":\"12\"}]}}");
        Meeting activity = Robolectric.buildActivity(Meeting.class).setup().get();
        SuperRecyclerView list = (SuperRecyclerView) activity.findViewById(R.id.super_recycler_view);
        // Waiting for exactly two items ties the checks to the reply having been parsed, not just
        // sent.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("88", api.last("getPhoneMeetings").queryParam("project_group_id"));
        // Type 1 is the list the screen opens with.
        assertEquals("1", api.last("getPhoneMeetings").queryParam("type"));

        // After clearing, api.last can only return a request caused by the next click.
        api.clearRequests();
        activity.findViewById(R.id.btn_zth_meeting).performClick();
        idleUntil(() -> api.last("getPhoneMeetings") != null);
        // The topic-meeting button switches the type to 2 and starts paging again at pageIndex 1.
        assertEquals("2", api.last("getPhoneMeetings").queryParam("type"));
        assertEquals("1", api.last("getPhoneMeetings").queryParam("pageIndex"));
    }

    /**
     * Builds a minimal picked attendee. Only the id and name are set, which is all the people
     * label and the userIds field use.
     */
    private static ReturnUser person(String id, String name) {
        ReturnUser user = new ReturnUser();
        user.user_id = id;
        user.user_name = name;
        return user;
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void createsAMeetingInABookedRoom() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        // Location permission is granted because the screen runs with the location client shadowed
        // and would otherwise ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("addMeeting", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // the room was booked for a free slot (MeetChooseFreetimeActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMeet.class)
                .putExtra("projectid", "88").putExtra("meeting_room_id", "r3").putExtra("meetroom_name", "二号会议室")
                .putExtra("start_time", "1798761600").putExtra("end_time", "1798765200");
        AddMeet activity = Robolectric.buildActivity(AddMeet.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_meet_title)).setText("第十一次监理例会");
        ((EditText) activity.findViewById(R.id.edt_meet_content)).setText("主体结构质量通报");

        // nobody invited yet: the code refuses and sends nothing
        activity.findViewById(R.id.tv_base_right1).performClick();
        // With no attendees, the save shows this toast and stops.
        assertEquals("请选择参会人员！", ShadowToast.getTextOfLatestToast());
        // An empty request list proves the check runs before any network call.
        assertTrue(api.requests("addMeeting").isEmpty());

        // The icon starts a picker. Its result is delivered by hand through receiveResult, with
        // the chosen ReturnUser list under userList.
        activity.findViewById(R.id.iv_add_people).performClick();
        ArrayList<ReturnUser> picked = new ArrayList<>();
        picked.add(person("21", "张工"));
        picked.add(person("22", "李工"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("userList", picked));
        // Names are joined with 、 in the order picked, so the two people read 张工、李工.
        assertEquals("张工、李工", ((TextView) activity.findViewById(R.id.tv_meet_people)).getText().toString());
        activity.findViewById(R.id.tv_base_right1).performClick();
        // The screen finishes only after addMeeting succeeds, so this waits on the reply.
        idleUntil(activity::isFinishing);

        JSONObject body = new JSONObject(api.last("addMeeting").bodyText());
        assertEquals("第十一次监理例会", body.getString("title"));
        assertEquals("主体结构质量通报", body.getString("content"));
        assertEquals("r3", body.getString("meeting_room_id"));
        assertEquals("1798761600", body.getString("start_time"));
        assertEquals("1798765200", body.getString("end_time"));
        assertEquals("88", body.getString("project_group_id"));
        // type is sent as a JSON number, which is why getInt is used here.
        assertEquals(1, body.getInt("type"));
        // The string ids become numbers in picked order, so the array prints as [21,22].
        assertEquals("[21,22]", body.getJSONArray("userIds").toString());
    }

    /**
     * Builds a getMeeting reply where the caller sets both the server time (unixTimestamp) and
     * start_time, so the start can be placed relative to now. User 11 has not signed; user 12 is
     * the signed organizer and creator.
     */
    private static String meeting(long now, long start) {
        return "{\"errcode\":\"200\",\"unixTimestamp\":\"" + now + "\",\"msg\":{\"meeting\":{\"meeting_id\":\"m1\","
                + "\"title\":\"第十次监理例会\",\"type\":\"1\",\"property\":\"1\",\"confirmed\":\"0\",\"start_time\":\"" + start + "\","
                + "\"create_user\":\"12\",\"address\":\"项目部\",\"users\":["
                + "{\"user_id\":\"11\",\"name\":\"李监理\",\"is_sign\":\"0\"},"
                + "{\"user_id\":\"12\",\"name\":\"王总监\",\"is_sign\":\"1\",\"is_organizer\":\"1\"}]}}}";
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void anAttendeeSignsInOnlyFromAQuarterHourBeforeTheStart() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // User 11 makes the current user the attendee who has not signed yet.
        sp.save("user_id", "11");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The value is in seconds, the unit of unixTimestamp and start_time.
        long now = System.currentTimeMillis() / 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetDetail.class).putExtra("MeetingId", "m1");

        // two hours early: no sign-in cell yet, a countdown instead
        answer("getMeeting/m1", meeting(now, now + 7200));
        // A start 7200 seconds ahead is two hours away, well outside the quarter hour (900
        // seconds). The screen therefore shows the countdown and hides the sign-in grid.
        MeetDetail early = Robolectric.buildActivity(MeetDetail.class, intent).setup().get();
        idleUntil(() -> "第十次监理例会".equals(((TextView) early.findViewById(R.id.tv_meet_title_meetdetail)).getText().toString()));
        assertEquals(View.VISIBLE, early.findViewById(R.id.tv_timer_sign).getVisibility());
        assertEquals(View.GONE, early.findViewById(R.id.gv_check).getVisibility());

        // 600 seconds ahead is inside the quarter hour, so a freshly built MeetDetail shows the
        // grid with a sign-in cell.
        answer("getMeeting/m1", meeting(now, now + 600));
        // The seal type and the stored signature are answered because the sign-in queries them
        // before sending meetingSign.
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("meetingSign", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        MeetDetail activity = Robolectric.buildActivity(MeetDetail.class, intent).setup().get();
        GridView signed = (GridView) activity.findViewById(R.id.gv_check);
        // Two users give two cells. Waiting on that count means the reply has been applied to the
        // grid.
        idleUntil(() -> signed.getAdapter() != null && signed.getAdapter().getCount() == 2);
        // Calling getView directly builds cell 0 as the grid would, without a layout pass.
        View signCell = signed.getAdapter().getView(0, null, signed);
        assertEquals("点击签到", ((TextView) signCell.findViewById(R.id.name)).getText().toString());
        signCell.findViewById(R.id.user_pic).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The sign action sits on the dialog's negative button.
        assertEquals("签到", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // no stored signature: the attendee draws one
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The signature screen is started for a result. The drawn file's path is handed back by
        // hand in the path extra.
        Intent draw = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), draw.getComponent().getClassName());
        File sign = folder.newFile("sign.png");
        // Three bytes are enough, since only the presence of a file part named file is checked.
        Files.write(sign.toPath(), new byte[] {1, 2, 3});
        shadowOf(activity).receiveResult(draw, Activity.RESULT_OK, new Intent().putExtra("path", sign.getPath()));
        idleUntil(() -> api.last("meetingSign") != null);
        assertEquals("m1", api.last("meetingSign").queryParam("meeting_id"));
        // location is sent as latitude and longitude joined by a comma, taken from the shadowed
        // location client.
        assertEquals(ShadowAMapLocationClient.LATITUDE + "," + ShadowAMapLocationClient.LONGITUDE,
                api.last("meetingSign").queryParam("location"));
        // getMeeting is expected three times in all: once for each MeetDetail built, plus the
        // reload after signing.
        assertTrue(api.last("meetingSign").files.containsKey("file"));
        // the meeting reloads after the sign-in
        idleUntil(() -> api.requests("getMeeting/m1").size() == 3);
    }
    /** Drags a wheel up, as a finger does, until it shows the item at the index, and lets go there. */
    private static void turnTo(com.mellania.ejianli.view.wheelView.LoopView wheel, int index) {
        // Every event shares this down time, so the wheel treats them as one continuous gesture.
        long down = android.os.SystemClock.uptimeMillis();
        // Starting at y 300 leaves room to move upward in steps of 2 pixels.
        float y = 300;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        // The loop runs until the selection equals index and has no other exit, so callers may
        // only pass an index the wheel can reach.
        while (wheel.getSelectedItem() != index) {
            y -= 2;
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Lifting the finger at the last y releases the wheel at the point where the selection
        // first matched.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 400, android.view.MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Opens the hour/minute wheels of the free-time screen by tapping the label, turns them and confirms. */
    private static void pickTime(MeetChooseFreetimeActivity page, int label, int hourIndex, int minuteIndex) {
        // Draining the main looper first lets work left from the load or the previous pick finish
        // before the label is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.findViewById(label).performClick();
        // The wheels are in the most recent popup window, not in the activity's own views.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        turnTo((com.mellania.ejianli.view.wheelView.LoopView) wheels.findViewById(R.id.loop_leftview), hourIndex);
        turnTo((com.mellania.ejianli.view.wheelView.LoopView) wheels.findViewById(R.id.loop_rightview), minuteIndex);
        // Confirming writes the picked time back into the tapped label.
        wheels.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void booksAFreeSlotOfARoomWithTheHourWheels() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The day three days ahead is set to 00:00:00. Milliseconds keep whatever getInstance gave
        // them, and the division by 1000 drops them.
        day.add(java.util.Calendar.DAY_OF_MONTH, 3);
        day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
        long midnight = day.getTimeInMillis() / 1000;
        // One free slot that day runs from midnight + 28800 to midnight + 64800 seconds, 600
        // minutes in all.
        answer("getFreesOfRoom", "{\"errcode\":\"200\",\"msg\":{\"frees\":[{\"start\":\"" + (midnight + 8 * 3600)
                + "\",\"end\":\"" + (midnight + 18 * 3600) + "\",\"minutes\":\"600\"}]}}");
        answer("addMeeting", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetChooseFreetimeActivity.class)
                .putExtra("date", String.valueOf(midnight)).putExtra("meeting_room_id", "r3").putExtra("meetroom_name", "二号会议室");
        MeetChooseFreetimeActivity page = Robolectric.buildActivity(MeetChooseFreetimeActivity.class, intent).setup().get();
        GridView frees = (GridView) page.findViewById(R.id.gv_freetime);
        // The grid shows one cell per free slot.
        idleUntil(() -> frees.getAdapter().getCount() == 1);
        assertEquals("r3", api.last("getFreesOfRoom").queryParam("meeting_room_id"));
        // date is sent as the same midnight seconds passed in the intent.
        assertEquals(String.valueOf(midnight), api.last("getFreesOfRoom").queryParam("date"));

        // nothing picked yet: the code refuses
        page.findViewById(R.id.tv_right1).performClick();
        // With no times picked, confirming shows a toast instead of going on.
        assertEquals("时间不能为空", ShadowToast.getTextOfLatestToast());

        // 9:30 to 11:00 on the wheels (hours run 1..24, minutes 00/15/30/45)
        pickTime(page, R.id.tv_start_time, 8, 2);
        pickTime(page, R.id.tv_end_time, 10, 0);
        // This screen shows the hour without a leading zero, while AddMeet later shows it padded,
        // as 09:30.
        assertEquals("9:30", ((TextView) page.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("11:00", ((TextView) page.findViewById(R.id.tv_end_time)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_right1).performClick();
        // Confirming starts AddMeet directly, and its Intent carries the room and times forward.
        Intent toMeeting = shadowOf(page).getNextStartedActivity();
        assertEquals(AddMeet.class.getName(), toMeeting.getComponent().getClassName());

        // the new meeting takes the booked room and times
        AddMeet meeting = Robolectric.buildActivity(AddMeet.class, toMeeting).setup().get();
        assertEquals("09:30", ((TextView) meeting.findViewById(R.id.tv_start_time_1)).getText().toString());
        assertEquals("11:00", ((TextView) meeting.findViewById(R.id.tv_end_time_1)).getText().toString());
        ((EditText) meeting.findViewById(R.id.edt_meet_title)).setText("桩基验收协调会");
        meeting.findViewById(R.id.iv_add_people).performClick();
        ArrayList<ReturnUser> picked = new ArrayList<>();
        picked.add(person("21", "张工"));
        shadowOf(meeting).receiveResult(shadowOf(meeting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("userList", picked));
        meeting.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(meeting::isFinishing);

        JSONObject body = new JSONObject(api.last("addMeeting").bodyText());
        assertEquals("r3", body.getString("meeting_room_id"));
        // 9:30 is midnight + 9*3600 + 30*60 = midnight + 34200 seconds; 11:00 is midnight + 39600.
        assertEquals(String.valueOf(midnight + 9 * 3600 + 30 * 60), body.getString("start_time"));
        assertEquals(String.valueOf(midnight + 11 * 3600), body.getString("end_time"));
        assertEquals("桩基验收协调会", body.getString("title"));
    }

    /** The meeting sign-in by scan (messages tab "+", tv_add_meet): a sign-in sheet's link opens in the browser. */
    @Test
    public void scanningTheMeetingsSignInCodeOpensItsLink() throws Exception {
        // The news count is answered with zero for the count request made along this path.
        answer("queryNewsCount", "{\"errcode\":\"200\",\"msg\":{\"news\":0}}");
        // the code on the meeting room's sign-in sheet
        String link = "https://meeting.example/sign?meeting_id=m1";
        // QrScan.show delivers the link to a CaptureActivity as the scanned content.
        com.zbar.lib.CaptureActivity scan = com.mellania.ejianli.QrScan.show(link);
        idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);

        Intent opens = shadowOf(scan).getNextStartedActivity();
        // A scanned link is opened with ACTION_VIEW, and the link itself is the Intent's data,
        // unchanged.
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals(link, opens.getDataString());
    }

    @Test
    public void aRoomSavedUnchangedKeepsItsOpeningHoursAndStaysDisabled() throws Exception {
        // Only the token is needed, since the room arrives complete in the intent.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        answer("updateMeetingRoom", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // opening hours as this screen saves them: the picked time of day, one day after the epoch
        long start = java.time.LocalDateTime.of(1970, 1, 2, 8, 30).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        long end = java.time.LocalDateTime.of(1970, 1, 2, 17, 30).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        // Gson parses the room the way the screen receives it, as the meetRoomDetailsinfo extra.
        com.mellania.ejianli.bean.MeetRoomDetailInfo room = new com.google.gson.Gson().fromJson("{\"msg\":{\"room\":{"
                + "\"meeting_room_id\":\"r3\",\"room_name\":\"二号会议室\",\"room_address\":\"项目部二楼\",\"room_number\":\"12\","
                + "\"open_start\":\"" + start + "\",\"open_end\":\"" + end + "\",\"off\":\"1\"}}}",
                com.mellania.ejianli.bean.MeetRoomDetailInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMeetRoomActivity.class)
                .putExtra("project_group_id", "88").putExtra("is_change", true).putExtra("meetRoomDetailsinfo", room);
        AddMeetRoomActivity page = Robolectric.buildActivity(AddMeetRoomActivity.class, intent).setup().get();
        // The start seconds are shown as local HH:mm, so 08:30 comes back out.
        assertEquals("08:30", ((TextView) page.findViewById(R.id.tv_start_time)).getText().toString());
        // Saving without any edits must send back the values the room came with.
        page.findViewById(R.id.tv_save).performClick();
        idleUntil(page::isFinishing);

        JSONObject body = new JSONObject(api.last("updateMeetingRoom").bodyText());
        assertEquals("r3", body.getString("meeting_room_id"));
        // Both times must match the original seconds exactly, including the day, even though the
        // screen only shows HH:mm.
        assertEquals(start, body.getLong("open_start"));
        assertEquals(end, body.getLong("open_end"));
        // off keeps its value of 1.
        assertEquals("1", body.getString("off"));
    }
}
