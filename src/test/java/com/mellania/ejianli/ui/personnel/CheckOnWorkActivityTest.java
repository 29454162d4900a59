/*
 * Exercises the attendance screens under Robolectric: the clock screen's on-duty and field pages,
 * the module tile that leads there, the old group list, the personnel screen's door entry, the
 * rules screen and removing members. Replies are registered per endpoint before each screen is
 * built, and the form, query or body fields of the recorded requests are checked afterwards.
 * attendanceData gives one record for today whose setting asks for a face check, a 300 range
 * around a set point and work times built from 00:00 and 23:59; its argument is the module switch.
 * Location is injected by calling the fragment's onLocationChanged with a fix built by fix, and
 * dialogs, camera and picker results are driven through the shadows.
 */
package com.mellania.ejianli.ui.personnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.amap.api.location.AMapLocation;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.DepartmentListInfo;
import com.mellania.ejianli.ui.checkwork.CheckOnWorkSettingActivity;
import com.mellania.ejianli.ui.checkwork.CheckWorkListActivity;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import standin.ApiStandIn;
import java.util.Collections;

/** Attendance; an on-duty punch on site passes the face check and sends the set place, the module switch gates it, the old screen lists and adds groups, and a door manager's level opens the door screen. */
public class CheckOnWorkActivityTest extends AppTest {

    /** A time of day (HH:mm, this zone) as epoch seconds, the shape of the setting's work times. */
    private static long at(String hhmm) throws Exception {
        // Parses the time on one fixed day in the default zone and divides milliseconds by 1000,
        // so "00:00" gives that day's midnight in seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-01-01 " + hhmm).getTime() / 1000;
    }

    private void attendanceData(String onOff) throws Exception {
        // faceVerifyAuth and needFaceVerify are "1", so a punch passes through the camera and the
        // face check. clockLocation, with its name and address, is the set place whose values a
        // punch is expected to send.
        answer("myTodayAttendance", "{\"errcode\":\"200\",\"msg\":{\"faceVerifyAuth\":\"1\",\"attendance\":{\"attendance_id\":\"a1\",\"out_attendance\":\"0\"},"
                + "\"department\":{\"departmentId\":\"-1\"},\"setting\":{\"onOff\":\"" + onOff + "\",\"needFaceVerify\":\"1\",\"clockRange\":\"300\","
                + "\"clockLocation\":\"30.5,114.3\",\"clockLocationName\":\"一号工地大门\",\"clockLocationAddress\":\"光谷大道8号\","
                + "\"startWorkTime\":\"" + at("00:00") + "\",\"offWorkTime\":\"" + at("23:59") + "\"}}}");
        // myType "0" marks the user as a plain member.
        answer("myType", "{\"errcode\":\"200\",\"msg\":{\"type\":\"0\"}}");
    }

    /**
     * Builds a successful fix (error code 0) whose POI name and address differ from the set
     * place's, so the tests can tell which of the two was sent.
     */
    private static AMapLocation fix(double lat, double lng) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(0);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setPoiName("光谷广场");
        location.setAddress("珞喻路1号");
        location.setCity("武汉");
        return location;
    }

    /**
     * Looks only at the negative and then the positive button of the latest dialog and clicks the
     * first one whose text matches; a neutral button is never searched, and no match fails the
     * test.
     */
    private static void press(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int which : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && text.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * The group is saved to preferences and also passed as an extra; the requests are later
     * checked for "88" and user "w1" from these values.
     */
    private CheckOnWorkActivity open() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("user_id", "w1");
        sp.save("token", "t0");
        return Robolectric.buildActivity(CheckOnWorkActivity.class, new Intent().putExtra("project_group_id", "88")).setup().get();
    }

    /**
     * Position 0 is the on-duty page and position 1 the field page, taken from the pager's
     * FragmentPagerAdapter.
     */
    private static WorkFragment page(CheckOnWorkActivity activity, int position) {
        MainViewPager pager = activity.findViewById(R.id.vp_change);
        return (WorkFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    @Test
    public void onSitePunchPassesTheFaceCheckAndSendsTheSetPlace() throws Exception {
        attendanceData("1");
        answer("detectLiveFaceV3", "{\"errcode\":\"200\",\"msg\":{\"result\":true,\"score\":\"86.4\",\"user_img\":\"f1\"}}");
        // The camera grant and mounted storage let the face photo step start instead of stopping
        // at a permission or storage check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CheckOnWorkActivity activity = open();
        WorkFragment work = page(activity, 0);
        Button clock = work.getView().findViewById(R.id.bt_clock_in);
        // The button shows the on-duty text only once today's record has loaded, so clicking
        // earlier would act on empty data.
        idleUntil(() -> "上班打卡".equals(clock.getText().toString()));

        // the location client hands its fix to the listener the fragment registered: 55 m from the set place
        work.onLocationChanged(fix(30.5005, 114.3));
        TextView place = work.getView().findViewById(R.id.tv_location_name);
        // The fix is within the 300 range, so the set place's name is shown rather than the fix's
        // POI.
        assertEquals("一号工地大门", place.getText().toString());

        clock.performClick();
        press("打卡");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AutoTakePhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        File face = folder.newFile("face.jpg");
        // The face photo comes back as an empty temporary file through the picPath extra.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("picPath", face.getPath()));
        idleUntil(() -> api.last("clockAttendance") != null);

        assertEquals("88", api.last("detectLiveFaceV3").formField("project_group_id"));
        assertEquals("w1", api.last("detectLiveFaceV3").formField("user_id"));
        ApiStandIn.Request punch = api.last("clockAttendance");
        assertEquals("1", punch.formField("type"));
        // The punch sends the set place's point, name and address rather than the fix's, with
        // location_status "0" for this in-range fix.
        assertEquals("30.5,114.3", punch.formField("clockLocation"));
        assertEquals("一号工地大门", punch.formField("clockLocationName"));
        assertEquals("光谷大道8号", punch.formField("clockLocationAddress"));
        assertEquals("0", punch.formField("location_status"));
        assertEquals("88", punch.formField("projectGroupId"));
        idleUntil(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fieldPunchPlacesNeedAFixFirst() throws Exception {
        attendanceData("1");
        CheckOnWorkActivity activity = open();
        activity.findViewById(R.id.btn_out).performClick();
        WorkFragment out = page(activity, 1);
        idleUntil(() -> api.requests("myTodayAttendance").size() >= 2);

        // Earlier starts are cleared so that the null check below sees only what the tap started.
        shadowOf(activity).clearNextStartedActivities();
        out.getView().findViewById(R.id.rl_more_location).performClick();
        // With no fix received, picking more places only toasts and starts no screen.
        assertEquals("定位失败，请先定位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private CommonModuleActivity tapAttendanceModule(String onOff) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        // Level "4" is saved before the tile is tapped, next to the group the attendance requests
        // are checked for.
        sp.save("level", "4");
        attendanceData(onOff);
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":["
                + "{\"dhytMoudelId\":\"74\",\"name\":\"考勤管理\",\"sequence\":\"1\"}]}}");
        ModuleTiles tiles = ModuleTiles.open(this, 1);
        CommonModuleActivity modules = tiles.page;
        tiles.tile(0).performClick();
        return modules;
    }

    @Test
    public void switchedOffAttendanceIsRefusedToAPlainMember() throws Exception {
        CommonModuleActivity modules = tapAttendanceModule("0");
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        // The toast uses a custom view, so its text is read from that view's TextView.
        assertEquals("考勤模块未开启", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        assertNull(shadowOf(modules).getNextStartedActivity());
        // When the switch is off, the member type is asked for with the group 88 before the
        // refusal.
        assertEquals("88", api.last("myType").queryParam("projectGroupId"));
    }

    @Test
    public void switchedOnAttendanceOpensTheClockScreen() throws Exception {
        CommonModuleActivity modules = tapAttendanceModule("1");
        idleUntil(() -> shadowOf(modules).peekNextStartedActivity() != null);

        assertEquals(CheckOnWorkActivity.class.getName(), shadowOf(modules).getNextStartedActivity().getComponent().getClassName());
        // When the switch is on, the clock screen opens without the member type ever being asked
        // for.
        assertTrue(api.requests("myType").isEmpty());
    }

    @Test
    public void theOldAttendanceScreenListsTheGroupsAndAddsOne() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("list", "{\"errcode\":\"200\",\"msg\":{\"departments\":["
                + "{\"departmentId\":\"d1\",\"departmentName\":\"钢筋班组\",\"personnelNumber\":\"12\"},"
                + "{\"departmentId\":\"d2\",\"departmentName\":\"项目部\",\"personnelNumber\":\"8\"}]}}");
        answer("myType", "{\"errcode\":\"200\",\"msg\":{\"type\":\"1\"}}");
        CheckWorkListActivity groups = Robolectric.buildActivity(CheckWorkListActivity.class).setup().get();
        SuperRecyclerView list = groups.findViewById(R.id.super_recycler_view);
        // Each row shows the group name with its member count, as in "项目部(8)人".
        idleUntil(() -> ScreenRows.of(list).contains("项目部(8)人"));
        assertTrue(ScreenRows.of(list).contains("钢筋班组(12)人"));
        View more = groups.findViewById(R.id.iv_base_right1);
        // The menu button becomes visible only after loading; it is waited for because clicking it
        // while hidden would open no menu.
        idleUntil(() -> more.getVisibility() == View.VISIBLE);

        more.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView().findViewById(R.id.ll_parent_base_popup)).getChildAt(0).performClick();
        AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(name).getView()).setText("木工班组");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A second list request means the groups were reloaded after the add.
        idleUntil(() -> api.requests("list").size() == 2);

        JSONObject sent = new JSONObject(api.last("departmentAdd").bodyText());
        assertEquals("88", sent.getString("projectGroupId"));
        assertEquals("木工班组", sent.getString("departmentName"));
    }

    @Test
    public void aDoorManagerOpensTheDoorScreenWithHisLevel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getPersonalManagement", "{\"errcode\":\"200\",\"msg\":{\"pm\":{\"manager\":\"\"}}}");
        answer("info", "{\"errcode\":\"200\",\"msg\":{\"info\":{\"manager\":{\"level\":\"0\",\"unit_id\":\"121541\",\"user_id\":\"99FC\","
                + "\"user_name\":\"王经理\"},\"auth_level\":\"2\",\"manager_id\":\"1\",\"on\":\"1\"}}}");
        PersonnelManageActivity people = Robolectric.buildActivity(PersonnelManageActivity.class,
                new Intent().putExtra("project_group_id", "88")).setup().get();
        idleUntil(() -> api.last("info") != null);
        idleUntilAnswered();

        people.findViewById(R.id.rl_allb_door_control).performClick();
        Intent door = shadowOf(people).getNextStartedActivity();
        // If nothing started, the latest toast becomes the compared value, so the failure message
        // shows why the screen refused.
        assertEquals(AllbDoorControlActivity.class.getName(), door == null ? latestToast() : door.getComponent().getClassName());
        assertEquals("2", door.getStringExtra("authLevel"));
    }

    @Test
    public void savingRulesThatFailedToLoadSendsNothing() throws Exception {
        // An errcode of 500 makes the rules fail to load before save is pressed.
        answer("get", "{\"errcode\":\"500\",\"msg\":\"服务器繁忙\"}");
        // the map screen's place search needs the privacy consent the app's start hands to AMap
        MyApplication.getInstance().agreeInitData();
        CheckOnWorkSettingActivity page = Robolectric.buildActivity(CheckOnWorkSettingActivity.class).setup().get();
        idleUntilAnswered();
        page.findViewById(R.id.tv_base_right1).performClick();

        // Saving after a failed load must not send any rules.
        assertNull(api.last("saveSettingAttendance"));
    }

    /**
     * Scrolls the position into view and idles for layout, then finds the row as a child index
     * relative to the first visible position, because the list only holds views for visible rows.
     */
    private static CheckBox tick(ListView list, int position) {
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.check);
    }

    @Test
    public void membersUntickedOnBothSidesOfAScrollAreAllRemoved() throws Exception {
        ArrayList<DepartmentListInfo.MsgEntity.DepartmentEntity.PersonnelsEntity> members = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            DepartmentListInfo.MsgEntity.DepartmentEntity.PersonnelsEntity member = new DepartmentListInfo.MsgEntity.DepartmentEntity.PersonnelsEntity();
            member.name = "王" + i;
            member.user_id = i;
            members.add(member);
        }
        CheckDepartmentActivity page = Robolectric.buildActivity(CheckDepartmentActivity.class, new Intent()
                .putExtra("department_id", "d1").putExtra("project_group_id", "88").putExtra("from", "delete")
                .putExtra("listobj", members)).setup().get();
        ListView list = page.findViewById(R.id.lv_addresslist);
        tick(list, 0).performClick();
        // Scrolling to the last member and back makes row views get reused, and the first member
        // must still read as unticked after that.
        tick(list, 29).performClick();
        assertFalse(tick(list, 0).isChecked());

        page.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(() -> api.last("deleteDepartmentPersonnels") != null);
        // Both unticked ids are sent in one query parameter, formatted as a list with a space
        // after the comma.
        assertEquals("[1, 30]", api.last("deleteDepartmentPersonnels").queryParam("userIds"));
    }


    @Test
    public void aFieldPunchWithPhotosAndNoRemarkUploadsThePhotos() throws Exception {
        attendanceData("1");
        answer("detectLiveFaceV3", "{\"errcode\":\"200\",\"msg\":{\"result\":true,\"score\":\"86.4\",\"user_img\":\"f1\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CheckOnWorkActivity activity = open();
        activity.findViewById(R.id.btn_out).performClick();
        WorkFragment out = page(activity, 1);
        idleUntil(() -> api.requests("myTodayAttendance").size() >= 2);
        // the field page asks for the face check only once its answer is in
        idleUntilAnswered();
        // The same in-range fix is used as on the on-duty page.
        out.onLocationChanged(fix(30.5005, 114.3));

        out.getView().findViewById(R.id.iv_take_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        File site = folder.newFile("site.jpg");
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(site.getPath()));
        // The photo picker returns its paths as a string list under picker_result.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        out.getView().findViewById(R.id.bt_clock_in).performClick();
        press("打卡");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("picPath", folder.newFile("face.jpg").getPath()));
        idleUntil(() -> api.last("clockAttendance") != null);

        ApiStandIn.Request punch = api.last("clockAttendance");
        // A field punch is type "3"; with no remark, no comment field is sent, and the picked
        // photo is uploaded under imgs by its file name.
        assertEquals("3", punch.formField("type"));
        assertNull(punch.formField("comment"));
        assertEquals(Collections.singletonList("site.jpg"), punch.files.get("imgs"));
    }
}
