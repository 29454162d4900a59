/*
 * Exercises the gas project screens under Robolectric: project overview, design hand-over, site
 * tasks, acceptance, worker inspection, site photo, approval list, templates and quantity
 * statistics. Each test puts the group, user, unit_type or level it needs into SpUtils, registers
 * JSON answers for the endpoints the screen calls, builds the activity, and waits until the answer
 * is bound. Role checks read SpUtils at tap time, so changing unit_type between two taps changes
 * the outcome. After a refused form the main looper is idled before the next tap, and lifecycle
 * reloads are triggered with pause and resume on the ActivityController.
 */
package com.mellania.ejianli.ui.engineeringstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.baoyan.BaoYanDetailActicity;
import com.mellania.ejianli.ui.imagedata.ImageDataDetailActivity;
import com.mellania.ejianli.ui.jiaodi.JiaoDiAddProActivity;
import com.mellania.ejianli.ui.sitemanagement.SceneManageApproveActivity;
import com.mellania.ejianli.ui.sitemanagement.SiteManagementMainActivity;
import com.mellania.ejianli.ui.sitemanagement.TemplateListActivity;
import com.mellania.ejianli.ui.statistics.GongchengliangwanchenglvFragment;
import com.mellania.ejianli.ui.statistics.StatisticsActivity;
import com.mellania.ejianli.ui.yanshou.YanShouAddProActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The gas project's overview lists its unit projects with their pipe figures; a design hand-over is recorded;
 * the day's site-template tasks are submitted; an acceptance is failed with a reason; a worker's inspection validity is renewed.
 */
public class GongChengGaiKuangMainActivityTest extends AppTest {

    @Test
    public void unitProjectsAreListed() throws Exception {
        // The overview requests its projects for the group saved here, which is checked as the
        // project_group_id query parameter.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // Two unit projects with their pipe figures, so the list must show one row per project in
        // answer order.
        answer("getRanqiProjects", "{\"errcode\":\"200\",\"msg\":{\"projects\":["
                + "{\"project_id\":\"r1\",\"name\":\"一期中压管线\",\"medium_pressure\":\"1200\",\"valve_well\":\"6\",\"crossing\":\"2\",\"pocket_watch\":\"40\",\"pressure_regulating\":\"1\"},"
                + "{\"project_id\":\"r2\",\"name\":\"二期庭院管\",\"medium_pressure\":\"800\",\"valve_well\":\"3\",\"crossing\":\"1\",\"pocket_watch\":\"25\",\"pressure_regulating\":\"2\"}]}}");
        GongChengGaiKuangMainActivity activity = Robolectric.buildActivity(GongChengGaiKuangMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_base_listview);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        // Row views are taken straight from the adapter, so this checks the second project's name
        // without a layout pass.
        assertEquals("二期庭院管", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("pg1", api.last("getRanqiProjects").queryParam("project_group_id"));
    }

    @Test
    public void aDesignHandOverIsSentWithItsParties() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The msg text of this answer is what the success toast shows.
        answer("discloseAdd", "{\"errcode\":\"200\",\"msg\":\"添加成功\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JiaoDiAddProActivity.class)
                .putExtra("name", "一期中压管线").putExtra("project_id", "r1");
        JiaoDiAddProActivity add = Robolectric.buildActivity(JiaoDiAddProActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.et_jianshe_name)).setText("城燃集团");
        // Only the construction party is filled, so the design unit is missing: a toast asks for
        // it and no discloseAdd request is made.
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写设计单位！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("discloseAdd"));
        // the button takes taps again once the first one is handled
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) add.findViewById(R.id.et_sheji_name)).setText("市政设计院");
        ((EditText) add.findViewById(R.id.et_sheji_pername)).setText("王工");
        ((EditText) add.findViewById(R.id.et_jianli_name)).setText("华正监理");
        ((EditText) add.findViewById(R.id.et_shigong_name)).setText("燃气安装公司");
        add.findViewById(R.id.bt_submit).performClick();
        idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The form fields carry the saved group as projetc_group_id and the project id from the
        // intent. The names typed into each party's fields map to their own keys.
        assertEquals("pg1", api.last("discloseAdd").formField("projetc_group_id"));
        assertEquals("r1", api.last("discloseAdd").formField("project_id"));
        assertEquals("城燃集团", api.last("discloseAdd").formField("build_name"));
        assertEquals("市政设计院", api.last("discloseAdd").formField("design_name"));
        assertEquals("王工", api.last("discloseAdd").formField("design_uesr"));
        assertEquals("华正监理", api.last("discloseAdd").formField("supervisor_name"));
        assertEquals("燃气安装公司", api.last("discloseAdd").formField("construction_name"));
        // build_user is never typed, so no such form field is sent at all.
        assertNull(api.last("discloseAdd").formField("build_user"));
    }

    /**
     * Builds the day's scene task st1 with two unit-project rows that each have a template name.
     * Only status varies between calls; the test changes finish afterwards by string replacement.
     */
    private static String sceneTasks(String status) {
        return "{\"errcode\":\"200\",\"msg\":{\"scene_task_id\":\"st1\",\"finish\":\"1\",\"status\":\"" + status + "\",\"taskLists\":["
                + "{\"scene_task_list_id\":\"l1\",\"project_name\":\"一期中压管线\",\"result\":\"K1+200\",\"template_name\":\"管沟开挖\",\"create_user_name\":\"张三\",\"insert_time\":\"1700000000\"},"
                + "{\"scene_task_list_id\":\"l2\",\"project_name\":\"二期庭院管\",\"result\":\"3号院\",\"template_name\":\"管道焊接\",\"create_user_name\":\"李四\",\"insert_time\":\"1700000000\"}]}}";
    }

    @Test
    public void theDaysSiteTasksAreSubmittedOnlyWhenEveryUnitHasATemplate() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("user_id", "u1");
        // The site page reads user u1, group pg1 and unit_type 4, and under these the submit
        // button is expected to be visible.
        sp.save("unit_type", "4");
        answer("getSceneTaskListsById", sceneTasks("0"));
        answer("addSceneTask", "{\"errcode\":\"200\",\"msg\":\"\"}");
        ActivityController<SiteManagementMainActivity> controller = Robolectric.buildActivity(SiteManagementMainActivity.class).setup();
        SiteManagementMainActivity site = controller.get();
        ListView list = site.findViewById(R.id.slv_today_tasks);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("管道焊接", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_template_name)).getText().toString());
        TextView submit = site.findViewById(R.id.tv_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // With status 0 the first submit is refused with a toast saying that a unit project still
        // lacks a template, and addSceneTask is not called.
        submit.performClick();
        assertEquals("还有单位工程没有添加模板", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSceneTask").isEmpty());

        // The next load answers status 1. Pausing and resuming the controller makes the page fetch
        // again, and a new adapter object shows that the reload happened.
        answer("getSceneTaskListsById", sceneTasks("1"));
        ListAdapter shown = list.getAdapter();
        controller.pause().resume();
        idleUntil(() -> list.getAdapter() != shown);
        // This answer is registered before submitting, so the reload that follows a successful
        // submit sees finish 3.
        answer("getSceneTaskListsById", sceneTasks("1").replace("\"finish\":\"1\"", "\"finish\":\"3\""));
        ListAdapter reloaded = list.getAdapter();
        submit.performClick();
        // The submit counts as done only once the list has been rebuilt from that reload.
        idleUntil(() -> list.getAdapter() != reloaded);
        assertEquals("pg1", api.last("addSceneTask").formField("project_group_id"));
        assertEquals("st1", api.last("addSceneTask").formField("scene_task_id"));
        // After the reload with finish 3, the button reads pending review and is disabled.
        assertEquals("待审核", submit.getText().toString());
        assertTrue(!submit.isEnabled());
    }

    @Test
    public void theSupervisorFailsAnAcceptanceWithAReason() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_type", "4");
        // unit_type 4 with level 2 is the role under which the confirm row is expected to be
        // visible.
        sp.save("level", "2");
        answer("getAcceptanceDetail", "{\"errcode\":\"200\",\"msg\":{\"project_name\":\"一期中压管线\",\"status\":\"1\",\"build_name\":\"城燃集团\","
                + "\"design_name\":\"市政设计院\",\"supervisor_name\":\"华正监理\",\"construction_name\":\"燃气安装公司\"}}");
        answer("acceptanceApproval", "{\"errcode\":\"200\",\"msg\":\"审批成功\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YanShouAddProActivity.class)
                .putExtra("name", "一期中压管线").putExtra("project_id", "r1").putExtra("acceptance_id", "a1").putExtra("status", "1");
        YanShouAddProActivity acceptance = Robolectric.buildActivity(YanShouAddProActivity.class, open).setup().get();
        TextView construction = acceptance.findViewById(R.id.et_shigong_name);
        // The construction field is filled from the acceptance detail, so its text marks the end
        // of loading.
        idleUntil(() -> "燃气安装公司".equals(construction.getText().toString()));
        assertEquals(View.VISIBLE, acceptance.findViewById(R.id.ll_confirm).getVisibility());

        acceptance.findViewById(R.id.bt_no_pass).performClick();
        // bt_no_pass opens a reject popup. Submitting it empty is refused with a toast, and no
        // approval request is made.
        PopupWindow empty = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        empty.getContentView().findViewById(R.id.tv_submit).performClick();
        assertEquals("拒绝原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("acceptanceApproval").isEmpty());
        // the button takes taps again once the first one is handled
        shadowOf(Looper.getMainLooper()).idle();

        acceptance.findViewById(R.id.bt_no_pass).performClick();
        // The second tap opens the popup again, and the reason typed into its et_reject field is
        // what gets sent.
        View reject = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) reject.findViewById(R.id.et_reject)).setText("焊口未做无损探伤");
        reject.findViewById(R.id.tv_submit).performClick();
        idleUntil(acceptance::isFinishing);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(acceptance).getResultCode());
        // The rejection goes out as a PUT with status 3, the acceptance id from the intent, the
        // saved group as projetc_group_id and the reason as reject. The page then finishes with
        // RESULT_OK.
        assertEquals("PUT", api.last("acceptanceApproval").method);
        assertEquals("a1", api.last("acceptanceApproval").formField("acceptance_id"));
        assertEquals("pg1", api.last("acceptanceApproval").formField("projetc_group_id"));
        assertEquals("3", api.last("acceptanceApproval").formField("status"));
        assertEquals("焊口未做无损探伤", api.last("acceptanceApproval").formField("reject"));
    }

    @Test
    public void onlyTheSupervisorRenewsAWorkersInspection() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // With unit_type 3 and level 1, tapping the calendar icon gives a no-permission toast and
        // opens no popup.
        sp.save("unit_type", "3");
        sp.save("level", "1");
        answer("getInspection", "{\"errcode\":\"200\",\"msg\":{\"inspection_id\":\"i1\",\"worker_name\":\"赵六\",\"work_type\":\"焊工\","
                + "\"identity_code\":\"HG-001\",\"construction_unit\":\"燃气安装公司\",\"validity_time\":\"1700000000\"}}");
        answer("updateInspection", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BaoYanDetailActicity.class).putExtra("inspection_id", "i1");
        BaoYanDetailActicity detail = Robolectric.buildActivity(BaoYanDetailActicity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        idleUntil(() -> "赵六".equals(name.getText().toString()));
        assertEquals("HG-001", ((TextView) detail.findViewById(R.id.tv_zhenghao)).getText().toString());
        assertEquals("i1", api.last("getInspection").queryParam("inspection_id"));
        detail.findViewById(R.id.iv_rili).performClick();
        assertEquals("您没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        shadowOf(Looper.getMainLooper()).idle();

        // Only unit_type changes, to 4. The same tap now opens the date popup, and its submit
        // sends the update.
        sp.save("unit_type", "4");
        detail.findViewById(R.id.iv_rili).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The PUT body carries every loaded inspection field back unchanged, plus validity_time.
        JSONObject sent = new JSONObject(api.last("updateInspection").bodyText());
        assertEquals("PUT", api.last("updateInspection").method);
        assertEquals("i1", sent.getString("inspection_id"));
        assertEquals("赵六", sent.getString("worker_name"));
        assertEquals("焊工", sent.getString("work_type"));
        assertEquals("HG-001", sent.getString("identity_code"));
        assertEquals("燃气安装公司", sent.getString("construction_unit"));
        // validity_time is checked only for being ten digits, like the loaded 1700000000, because
        // the test does not fix the exact date picked in the popup.
        assertTrue(sent.getString("validity_time").matches("\\d{10}"));
    }

    @Test
    public void aSitePhotoNotYetCheckedShowsWithoutAResult() throws Exception {
        // The photo data has no check result, so the ll_hege row stays hidden. The id from the
        // intent ends up in the request path as getImageData/31.
        answer("getImageData", "{\"errcode\":\"200\",\"msg\":{\"data\":{\"scene_task_info_mime_id\":31,\"examine\":\"管沟开挖\","
                + "\"insert_user_name\":\"王工\",\"insert_time\":\"1700000000\",\"content\":\"沟底已平整\",\"loction\":\"一期中压管线\"}}}");
        ImageDataDetailActivity detail = Robolectric.buildActivity(ImageDataDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImageDataDetailActivity.class).putExtra("scene_task_info_mime_id", "31")).setup().get();
        TextView item = detail.findViewById(R.id.tv_check_item);
        idleUntil(() -> item.length() > 0);

        assertEquals("管沟开挖", item.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_hege).getVisibility());
        assertNotNull(api.last("getImageData/31"));
    }

    @Test
    public void theApprovalListIsReloadedOnReturn() throws Exception {
        answer("getBLOfSTListsByTaskId", sceneTasks("3"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SceneManageApproveActivity.class).putExtra("scene_task_id", "st1");
        ActivityController<SceneManageApproveActivity> controller = Robolectric.buildActivity(SceneManageApproveActivity.class, open).setup();
        ListView list = controller.get().findViewById(R.id.lv);
        idleUntil(() -> list.getAdapter().getCount() == 2);

        // back from a task's detail: the screen lays out while the list is fetched again
        controller.pause().resume();
        list.layout(0, 0, 480, 800);
        // After resume the list is fetched again for st1, and it must still hold the two rows once
        // both the layout and the second answer have run.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("st1", api.last("getBLOfSTListsByTaskId").queryParam("scene_task_id"));
    }

    @Test
    public void aProjectWithoutTemplatesShowsNoData() throws Exception {
        // An empty msg object has no template list, so the page shows its no-data view once the
        // answer is handled.
        answer("getSceneTemplateLists", "{\"errcode\":\"200\",\"msg\":{}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TemplateListActivity.class).putExtra("project_id", "r1");
        TemplateListActivity templates = Robolectric.buildActivity(TemplateListActivity.class, open).setup().get();
        idleUntilAnswered();

        assertEquals(View.VISIBLE, templates.findViewById(R.id.tv_load_no_data).getVisibility());
        assertEquals("r1", api.last("getSceneTemplateLists").queryParam("project_id"));
    }

    @Test
    public void aQuantityRowWithATextResultIsShown() throws Exception {
        answer("getStPerOfProject", "{\"errcode\":\"200\",\"msg\":{\"percentageLists\":["
                + "{\"examine\":\"管沟开挖\",\"gross\":100,\"percentage\":20.0,\"result\":\"已完成\"}]}}");
        StatisticsActivity page = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The statistics page hosts several fragments, and the quantity fragment is found by its
        // type among those attached.
        idleUntilAnswered();
        View quantity = null;
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GongchengliangwanchenglvFragment) {
                quantity = fragment.getView();
            }
        }
        // If that fragment is not attached, quantity stays null and this tap throws. Confirming
        // loads the percentage list into lv_hv.
        quantity.findViewById(R.id.btn_confirm).performClick();
        ListView rows = quantity.findViewById(R.id.lv_hv);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        // The row's result is text rather than a number, and the row still renders with its
        // examine name.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("管沟开挖", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }
}
