/*
 * Drives the to-do screens in Robolectric. Each test saves the preferences a screen reads through
 * SpUtils and registers the server replies it will fetch with answer. It then builds the activity
 * and idles until a reply reaches the views before asserting. Requests are checked through api,
 * which keeps each call by endpoint name with its query, form fields, files and headers. When a
 * flow moves on, the started intent is captured with shadowOf and used to build the next screen,
 * so that screen reads the extras a real start would pass. List sizes are taken as the adapter
 * count less header and footer rows, so only data rows are counted.
 */
package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.daiban.RecheckTaskDetailActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The to-do hub shows each module's pending count and opens a module's to-do list; a notice or hidden-danger to-do list is listed again after recreation. */
public class CommissionTwoActivityTest extends AppTest {

    @Test
    public void pendingCountsAreShownAndAModuleOpensItsList() throws Exception {
        // The hub sends this saved project_group_id with its count request, which the check below
        // reads back as "11".
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        // by_count feeds the first grid cell and hy_count the second; 120 is chosen to be larger
        // than two digits.
        answer("getBLTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{\"by_count\":\"3\",\"hy_count\":\"120\"}}}");
        CommissionTwoActivity todo = Robolectric.buildActivity(CommissionTwoActivity.class).setup().get();
        GridView grid = todo.findViewById(R.id.gv_base_gv);
        // The counts arrive asynchronously, so the test idles until the first cell's badge shows
        // "3" before reading anything else.
        idleUntil(() -> "3".equals(count(grid, 0)));
        assertEquals("11", api.last("getBLTaskCount").queryParam("project_group_id"));
        // A count above 99 is shown capped: hy_count 120 appears as "99+", not as the raw number.
        assertEquals("99+", count(grid, 1));

        // Position 0 is the cell whose badge showed "3"; clicking it must start that module's
        // to-do list.
        grid.performItemClick(null, 0, 0);
        // The module travels to the list screen as a serialized NineInfo under the "nineInfo"
        // extra, and cell 0 carries the name 施工报验.
        Intent item = shadowOf(todo).getNextStartedActivity();
        assertEquals(CommissionItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("施工报验", ((NineInfo) item.getSerializableExtra("nineInfo")).name);
    }

    @Test
    public void recheckIsSentWithItsPhotoAndNotWithoutOne() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // Both storage permissions are granted up front so the photo pick later in this test runs
        // without a runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyApplication.getInstance().agreeInitData();
        answer("getBLRecheckTaskDetails", "{\"errcode\":\"200\",\"msg\":{\"recheckDetails\":{\"project_name\":\"一号住宅楼项目\","
                + "\"address\":\"3#楼二层\",\"alias\":\"钢筋绑扎\",\"date\":\"2024-05-12\",\"taskMimes\":["
                + "{\"content\":\"箍筋间距过大\",\"mime\":\"http://127.0.0.1/a.jpg\"}]}}}");
        // The update reply is registered now, but a request for it must appear only once a photo
        // is attached.
        answer("updateBLRecheckTask", "{\"errcode\":\"200\",\"msg\":\"\"}");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getBLRecheckTaskLists", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":2,\"taskLists\":["
                + "{\"scene_recheck_task_id\":\"76\",\"status\":\"1\",\"alias\":\"模板安装\",\"project_name\":\"一号住宅楼项目\"},"
                + "{\"scene_recheck_task_id\":\"77\",\"status\":\"1\",\"alias\":\"钢筋绑扎\",\"project_name\":\"一号住宅楼项目\"}]}}");
        // A NineInfo with id 25 makes CommissionItemActivity request getBLRecheckTaskLists; the
        // name becomes the page title.
        NineInfo recheckTab = new NineInfo();
        recheckTab.id = 25;
        recheckTab.name = "复检";
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), CommissionItemActivity.class).putExtra("nineInfo", recheckTab);
        CommissionItemActivity pending = Robolectric.buildActivity(CommissionItemActivity.class, tab).setup().get();
        // The list view and its adapter are looked up again on each poll, so the wait ends only
        // once the list is bound.
        idleUntil(() -> {
            ListView rows = pending.findViewById(R.id.xlv_base);
            return rows != null && rows.getAdapter() != null;
        });
        ListView rows = pending.findViewById(R.id.xlv_base);
        // Only tasks with status "1" are requested, matching both rows in the reply.
        assertEquals("1", api.last("getBLRecheckTaskLists").queryParam("status"));
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // Position 2 opens task 77, the second of the two rows, as the id check below confirms;
        // the list's leading header row takes position 0.
        rows.performItemClick(null, 2, 0);
        Intent intent = shadowOf(pending).getNextStartedActivity();
        // The detail screen is built from the captured intent, so the task id reaches it exactly
        // as the list sent it.
        RecheckTaskDetailActivity recheck = Robolectric.buildActivity(RecheckTaskDetailActivity.class, intent).setup().get();
        TextView place = recheck.findViewById(R.id.tv_location);
        // The location text is filled from the detail reply's address, so the wait ends once that
        // reply is on screen.
        idleUntil(() -> "3#楼二层".equals(place.getText().toString()));
        assertEquals("77", api.last("getBLRecheckTaskDetails").queryParam("scene_recheck_task_id"));
        assertEquals("钢筋绑扎", ((TextView) recheck.findViewById(R.id.tv_check_name)).getText().toString());

        // Finishing with no photo attached is refused with a toast, and no update request is
        // recorded.
        recheck.findViewById(R.id.tv_recheck_finish).performClick();
        assertEquals("请添加图片！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("updateBLRecheckTask").isEmpty());

        // The right title button opens a popup whose first entry starts the album pick for a
        // result.
        recheck.findViewById(R.id.tv_base_right1).performClick();
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_parent_base_popup);
        menu.getChildAt(0).performClick();
        // The pick's intent is kept so the result can be routed back to the same request.
        Intent album = shadowOf(recheck).getNextStartedActivityForResult().intent;
        // A three-byte file in the test's temporary folder is returned as the picked image through
        // its file Uri.
        File photo = folder.newFile("recheck.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(recheck).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        recheck.findViewById(R.id.tv_recheck_finish).performClick();
        // A successful update ends with the detail screen finishing, so the wait is on
        // isFinishing.
        idleUntil(recheck::isFinishing);

        // The form carries task id 77 under the field name the request uses. The photo goes as a
        // file under "files", and the token saved at the start is sent as the Authorization
        // header.
        assertEquals("77", api.last("updateBLRecheckTask").formField("scene_rechcek_task_id"));
        assertEquals("recheck.jpg", api.last("updateBLRecheckTask").files.get("files").get(0));
        assertEquals("tk", api.last("updateBLRecheckTask").header("Authorization"));
    }

    @Test
    public void aReturnToTheDeliveryToDosReloadsTheirFirstPageOnly() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        // totalPage 2 makes the list offer a second page through its footer; both pages get this
        // same two-task reply.
        answer("getJFGLTaskLists", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"tasks\":["
                + "{\"house_delivery_task_id\":\"61\",\"task_status\":\"1\",\"name\":\"1#楼交房\"},"
                + "{\"house_delivery_task_id\":\"62\",\"task_status\":\"2\",\"name\":\"2#楼交房\"}]}}");
        NineInfo deliveryTab = new NineInfo();
        deliveryTab.id = 15;
        deliveryTab.name = "交房";
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), CommissionItemActivity.class).putExtra("nineInfo", deliveryTab);
        ActivityController<CommissionItemActivity> pending = Robolectric.buildActivity(CommissionItemActivity.class, tab).setup();
        idleUntilAnswered();
        ListView rows = pending.get().findViewById(R.id.xlv_base);
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // the list's footer loads the second page
        ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0).performClick();
        // The footer is the adapter's last position, built fresh so that its first child's click
        // loads page 2. The same two tasks are appended, so 2 + 2 = 4 data rows.
        idleUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 4);

        // A pause and resume reloads the list. The request asks for pageIndex 1 again, and the
        // rows drop from 4 back to 2, so the reload replaces the rows instead of appending them.
        pending.pause().resume();
        idleUntilAnswered();
        assertEquals("1", api.last("getJFGLTaskLists").queryParam("pageIndex"));
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void theConstructionNoticeToDosAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getBLSGTZTaskListV2", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"notices\":["
                + "{\"extra_notice_id\":\"71\",\"status\":\"1\",\"title\":\"塔吊基础施工通知\"}]}}");
        NineInfo noticeTab = new NineInfo();
        // Id 3 makes the list request getBLSGTZTaskListV2, whose notices fill the rows.
        noticeTab.id = 3;
        noticeTab.name = "施工通知";
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), CommissionItemActivity.class).putExtra("nineInfo", noticeTab);
        ActivityController<CommissionItemActivity> pending = Robolectric.buildActivity(CommissionItemActivity.class, tab).setup();
        idleUntilAnswered();
        // as after a rotation: the system makes the saved page again
        pending.recreate();
        idleUntilAnswered();
        // After recreate, get() returns the new activity, so the list is looked up on it rather
        // than on the destroyed one; its one notice row must be there again.
        ListView rows = pending.get().findViewById(R.id.xlv_base);
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void theHiddenDangerToDosAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getEvaluatePending", "{\"errcode\":\"200\",\"msg\":{\"evaluates\":["
                + "{\"safetyDangerEvaluateId\":\"81\",\"status\":\"1\",\"insertTime\":\"1700000000\"}]}}");
        NineInfo dangerTab = new NineInfo();
        // Id 37 makes the list request getEvaluatePending and show the result in a list with id
        // xlv rather than xlv_base.
        dangerTab.id = 37;
        dangerTab.name = "隐患评判";
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), CommissionItemActivity.class).putExtra("nineInfo", dangerTab);
        ActivityController<CommissionItemActivity> pending = Robolectric.buildActivity(CommissionItemActivity.class, tab).setup();
        idleUntilAnswered();
        // as after a rotation: the system makes the saved page again
        pending.recreate();
        idleUntilAnswered();
        ListView rows = pending.get().findViewById(R.id.xlv);
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    /**
     * Builds the cell afresh through getView with no recycled view and returns the badge text. A
     * badge that is not visible yields "", so a hidden badge never equals a count.
     */
    private static String count(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        TextView count = cell.findViewById(R.id.tv_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }
}
