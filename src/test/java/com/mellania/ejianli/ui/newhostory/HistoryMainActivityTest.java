/*
 * Tests the history-data screens through SpUtils state and canned replies. HistoryMainActivity
 * saves the archive right as can_report and the create-folder right as can_new_diy_model_bj; the
 * tests read both back from SpUtils. The second test shows that a failed create-folder reply on a
 * later visit keeps the earlier saved right, and that the committee archive then still offers the
 * add button. dataList sets up the template-type list for a given userlevel and is shared by the
 * two long-press tests. In those tests, only level 4 gets the folder dialog.
 */
package com.mellania.ejianli.ui.newhostory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.google.gson.Gson;
import com.mellania.ejianli.base.project.historydata.view.AddDiyFolderDialog;
import com.mellania.ejianli.ui.newhostory.jjgd.NewConstructionCommitteeArchivedActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The history page takes the archive right, opens the data list and asks for a unit project before supervision data;
 * the archive setting leaves the committee archive's create-folder right as its own reply gave it;
 * the data list shows the template types and a supervisor archives into a custom folder he names (other levels may not).
 */
public class HistoryMainActivityTest extends AppTest {

    @Test
    public void opensTheDataAndAsksForAUnitProject() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("project_group_name", "一号地块");
        // authorization 1 is saved as can_report 1. Nothing on screen changes, so the test waits
        // on SpUtils.
        answer("getDigDataAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":\"1\"}}");
        HistoryMainActivity page = Robolectric.buildActivity(HistoryMainActivity.class).setup().get();
        idleUntil(() -> sp.getInt("can_report", 0) == 1);
        assertEquals("88", api.last("getDigDataAuthorization").queryParam("project_group_id"));

        page.findViewById(R.id.iv_data).performClick();
        // The data icon opens the list with no precondition.
        assertEquals(NewDataListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // No unit project has been picked, so iv_jianli shows a toast and opens the floor picker
        // with taskBelong "0".
        page.findViewById(R.id.iv_jianli).performClick();
        assertEquals("请先选择单位工程", ShadowToast.getTextOfLatestToast());
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ProjectFloorSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("0", pick.getStringExtra("taskBelong"));
    }

    @Test
    public void theArchiveSettingLeavesTheCreateFolderRightAsItsOwnReplyGaveIt() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_type", "4");
        // The two replies set different keys: can_report from the first and can_new_diy_model_bj
        // from the second.
        answer("getDigDataAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":\"0\"}}");
        answer("getDigDataCreateFoldAuthority", "{\"errcode\":\"200\",\"msg\":{\"authorization\":\"1\"}}");
        Robolectric.buildActivity(HistoryMainActivity.class).setup();
        idleUntilAnswered();
        // The default −1 tells a missing key apart from a saved 0.
        assertEquals(0, sp.getInt("can_report", -1));
        assertEquals(1, sp.getInt("can_new_diy_model_bj", -1));

        // on the next visit the create-folder right is not given, so the archive setting is the last reply to land
        answer("getDigDataCreateFoldAuthority", "{\"errcode\":\"500\",\"msg\":\"系统繁忙\"}");
        // A fresh instance for the second visit, so both requests go out again.
        Robolectric.buildActivity(HistoryMainActivity.class).setup();
        idleUntilAnswered();
        // Two authorization requests prove the second visit asked again; the failed create-folder
        // reply still leaves the saved 1 in place.
        assertEquals(2, api.requests("getDigDataAuthorization").size());
        assertEquals(0, sp.getInt("can_report", -1));
        assertEquals(1, sp.getInt("can_new_diy_model_bj", -1));

        // a supervision template of the committee archive still offers to add a folder
        DigTemplateListsEntity.MsgBean.TemplateListsBean template = new Gson().fromJson(
                "{\"bj_template_id\":12,\"template_name\":\"监理文件\",\"template_code\":\"B01\",\"type\":2}",
                DigTemplateListsEntity.MsgBean.TemplateListsBean.class);
        // The Gson-built template goes in as the template_tem extra, with parent_id 12 equal to
        // its bj_template_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewConstructionCommitteeArchivedActivity.class)
                .putExtra("parent_id", 12).putExtra("template_tem", template);
        NewConstructionCommitteeArchivedActivity archive = Robolectric.buildActivity(NewConstructionCommitteeArchivedActivity.class, intent).setup().get();
        // iv_base_right2 stays visible because can_new_diy_model_bj is still 1.
        assertEquals(View.VISIBLE, archive.findViewById(R.id.iv_base_right2).getVisibility());
    }

    /**
     * Shared setup: project 88 and unit_type 4 with the given userlevel. It waits until both types
     * are drawn and returns their list.
     */
    private ListView dataList(String userLevel) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_type", "4");
        sp.save("userlevel", userLevel);
        // Two template types; row 0 is type 31, which is the id the folder request must carry.
        answer("getTemplateTypesOfPg", "{\"errcode\":\"200\",\"msg\":{\"templateTypes\":["
                + "{\"template_type_id\":\"31\",\"name\":\"监理资料\",\"template_unit_kind\":\"4\",\"originated\":\"1\",\"is_last\":\"0\"},"
                + "{\"template_type_id\":\"32\",\"name\":\"施工资料\",\"template_unit_kind\":\"2\",\"originated\":\"1\",\"is_last\":\"0\"}]}}");
        NewDataListActivity page = Robolectric.buildActivity(NewDataListActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("施工资料"));
        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("监理资料"));
        assertEquals("88", api.last("getTemplateTypesOfPg").queryParam("project_group_id"));
        return (ListView) page.findViewById(R.id.lv_base_listview);
    }

    @Test
    public void supervisorNamesACustomFolder() throws Exception {
        ListView list = dataList("4");
        // The long-click listener is called directly for row 0, so no touch events are needed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with an empty name must toast and send nothing.
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("自定义文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addDocCustomFold").isEmpty());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("旁站记录");
        dialog.findViewById(R.id.bt_ok).performClick();
        // The success toast marks the end of the request.
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.last("addDocCustomFold").bodyText();
        assertTrue(body, body.contains("\"custom_name\":\"旁站记录\"") && body.contains("\"template_type_id\":\"31\"")
                && body.contains("\"project_group_id\":\"88\""));
    }

    @Test
    public void otherLevelsMayNotCreateFolders() throws Exception {
        // Level 3 instead of 4.
        ListView list = dataList("3");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);

        assertEquals("无创建权限", ShadowToast.getTextOfLatestToast());
        // The latest dialog may be null or of another kind; instanceof is false in both cases.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AddDiyFolderDialog);
    }
}
