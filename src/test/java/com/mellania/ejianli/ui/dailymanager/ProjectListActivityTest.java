/*
 * Checks how a project is picked. The list asks inProject for status 1 projects. A pick posts
 * updateCurPgChecked with the chosen group, then finishes with RESULT_OK and the project as
 * projectInfo. usable_status decides whether a pick goes through: status 2 shows its tips and
 * stops, and status 4 shows its tips and then carries on. The map tab makes a second, larger
 * inProject request, places markers only for projects that have coordinates, and sends a tapped
 * marker down the same pick path as a list row.
 */
package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.ui.safemanager.ProjectSelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The project list and its map tab (AMap 2D markers) show the projects in progress; picking one makes it current and returns it. */
public class ProjectListActivityTest extends AppTest {

    @Test
    public void pickedProjectIsMadeCurrentAndReturned() throws Exception {
        // Two projects with usable_status 1 arrive on a single page (totalPage 1).
        answer("inProject", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"groups\":["
                + "{\"project_group_id\":11,\"name\":\"一号住宅楼项目\",\"unit_name\":\"华北监理公司\",\"start_time\":1700000000,\"usable_status\":\"1\"},"
                + "{\"project_group_id\":12,\"name\":\"滨江商业中心\",\"unit_name\":\"华北监理公司\",\"start_time\":1710000000,\"usable_status\":\"1\"}]}}");
        ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class).setup().get();
        // The wait covers both the list view and its adapter being present.
        idleUntil(() -> {
            ListView list = projects.findViewById(R.id.xlv_my_list);
            return list != null && list.getAdapter() != null;
        });
        ListView list = projects.findViewById(R.id.xlv_my_list);
        // The adapter count includes header and footer rows, so they are subtracted, which leaves
        // the 2 projects.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(2, rows);
        assertEquals("1", api.last("inProject").queryParam("status"));

        // Positions include the header, so position 2 is the second project, group 12.
        list.performItemClick(null, 2, 0);
        idleUntil(projects::isFinishing);

        // The pick is sent as a JSON body containing the numeric group id.
        assertEquals(12, new JSONObject(api.last("updateCurPgChecked").bodyText()).getInt("project_group_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(projects).getResultCode());
        // The picked project comes back as a serialized InProjectGroups under projectInfo.
        InProjectGroups picked = (InProjectGroups) shadowOf(projects).getResultIntent().getSerializableExtra("projectInfo");
        assertEquals("滨江商业中心", picked.name);
    }

    @Test
    public void aStoppedProjectShowsItsTipsAndIsNotPickedWhileOneAboutToStopIsAfterTheTips() throws Exception {
        // Project 13 has status 2 and project 14 has status 4; each one's usable_tips text is what
        // its dialog is expected to show.
        answer("inProject", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"groups\":["
                + "{\"project_group_id\":13,\"name\":\"老城改造项目\",\"unit_name\":\"华北监理公司\",\"start_time\":1700000000,"
                + "\"usable_status\":\"2\",\"usable_tips\":\"项目已停用，请联系运营人员\"},"
                + "{\"project_group_id\":14,\"name\":\"滨江二期\",\"unit_name\":\"华北监理公司\",\"start_time\":1710000000,"
                + "\"usable_status\":\"4\",\"usable_tips\":\"项目将于30天后停用\"}]}}");
        ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class).setup().get();
        idleUntil(() -> {
            ListView list = projects.findViewById(R.id.xlv_my_list);
            return list != null && list.getAdapter() != null;
        });
        ListView list = projects.findViewById(R.id.xlv_my_list);
        // The adapter also wraps the header, so position 1 is the first project, the stopped one.
        View stoppedRow = list.getAdapter().getView(1, null, list);
        // A status 2 row is labelled 已停用.
        assertEquals("已停用", ((TextView) stoppedRow.findViewById(R.id.tv_status)).getText().toString());

        list.performItemClick(null, 1, 0);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("项目已停用，请联系运营人员", ((TextView) shadowOf(tips).getView()).getText().toString());
        // Even after the tips are confirmed, a stopped project is neither posted nor returned.
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled once so that any pick posted by the button would have run before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(api.requests("updateCurPgChecked").isEmpty());
        assertTrue(!projects.isFinishing());

        list.performItemClick(null, 2, 0);
        // For status 4, confirming the tips carries on with the pick, so the page finishes and
        // group 14 is posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(projects::isFinishing);
        assertEquals(14, new JSONObject(api.last("updateCurPgChecked").bodyText()).getInt("project_group_id"));
    }

    @Test
    public void aLaterPageWithoutGroupsKeepsTheProjectsShown() throws Exception {
        // totalPage 2 allows a second page to be requested.
        answer("inProject", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"curPage\":1,\"groups\":[{\"project_group_id\":11,\"name\":\"一号住宅楼项目\"}]}}");
        ProjectSelectActivity select = Robolectric.buildActivity(ProjectSelectActivity.class).setup().get();
        idleUntilAnswered();
        // The second page has no groups field at all, and the row already shown must stay.
        answer("inProject", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"curPage\":2}}");
        select.onLoadMore();
        idleUntilAnswered();
        // The load-more request asks for pageIndex 2.
        assertEquals("2", api.last("inProject").queryParam("pageIndex"));
        String rows = ScreenRows.of(select.getWindow().getDecorView());
        assertTrue(rows, rows.contains("一号住宅楼项目"));
    }

    @Test
    public void theMapTabMarksTheProjectsThatHaveAPlaceAndPicksATappedOne() throws Exception {
        answer("inProject", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"groups\":["
                + "{\"project_group_id\":11,\"name\":\"一号住宅楼项目\",\"loc_lat\":\"39.90\",\"loc_lon\":\"116.40\",\"usable_status\":\"1\"},"
                + "{\"project_group_id\":12,\"name\":\"滨江商业中心\",\"loc_lat\":\"39.95\",\"loc_lon\":\"116.45\",\"usable_status\":\"1\"},"
                + "{\"project_group_id\":13,\"name\":\"老城改造项目\",\"usable_status\":\"1\"}]}}");
        ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class).setup().get();
        // iv_base_right2 switches to the map tab, whose own inProject request is the second one
        // waited on below.
        projects.findViewById(R.id.iv_base_right2).performClick();
        idleUntil(() -> api.requests("inProject").size() == 2);
        MapView mapView = projects.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        // Only the two projects with loc_lat and loc_lon get markers; project 13 has no place.
        idleUntil(() -> map.getMapScreenMarkers().size() == 2);
        // The map asks for pageSize 100.
        assertEquals("100", api.last("inProject").queryParam("pageSize"));

        // a tap on a marker (a single tap confirmed after the double-tap wait) picks its project
        Marker binjiang = null;
        for (Marker marker : map.getMapScreenMarkers()) {
            // The latitudes are 39.90 and 39.95, so the marker above 39.92 is group 12.
            if (marker.getPosition().latitude > 39.92) {
                binjiang = marker;
            }
        }
        // The map's projection turns the marker position into screen pixels.
        Point at = map.getProjection().toScreenLocation(binjiang.getPosition());
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 pixels above the marker's anchor point.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
        // Idling 500 ms of clock time lets the double-tap wait run out, so the single tap is
        // delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil(projects::isFinishing);
        // The marker pick posts the same request and returns the same result as a list row.
        assertEquals(12, new JSONObject(api.last("updateCurPgChecked").bodyText()).getInt("project_group_id"));
        InProjectGroups picked = (InProjectGroups) shadowOf(projects).getResultIntent().getSerializableExtra("projectInfo");
        assertEquals("滨江商业中心", picked.name);
    }
}
