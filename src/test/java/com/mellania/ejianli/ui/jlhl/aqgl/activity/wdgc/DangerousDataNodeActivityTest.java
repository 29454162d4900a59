package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 65: the dangerous sub-project archive lists its nodes; a node opens its folders; a node's tasks are listed and a custom
 * task is added; the contractor adds group members from its managers (itself and non-managers are not offered).
 */
public class DangerousDataNodeActivityTest extends AppTest {

    @Test
    public void archiveNodesListAndANodeOpens() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getDangerousFilesNodes", "{\"errcode\":\"200\",\"msg\":{\"nodes\":["
                + "{\"dangerous_task_node_id\":\"n1\",\"parent_node_name\":\"深基坑工程\",\"danger_type\":\"1\",\"status\":\"0\",\"projects\":[{\"project_name\":\"1号楼\"}]},"
                + "{\"dangerous_task_node_id\":\"n2\",\"parent_node_name\":\"高大模板\",\"danger_type\":\"0\",\"status\":\"1\",\"projects\":[]}]}}");
        DangerousDataNodeActivity activity = Robolectric.buildActivity(DangerousDataNodeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2.高大模板", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("pg1", api.last("getDangerousFilesNodes").queryParam("project_group_id"));

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DangerousParentDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n2", next.getStringExtra("dangerous_task_node_id"));
    }

    private static ListView filledList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String latestToast() {
        View shown = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return shown instanceof TextView ? ((TextView) shown).getText().toString() : null;
    }

    @Test
    public void nodeTasksListAndACustomTaskIsAdded() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getDangerousTasks", "{\"errcode\":\"200\",\"msg\":{\"tasks\":["
                + "{\"dangerous_task_id\":\"t1\",\"task_name\":\"专项施工方案编制\",\"status\":\"0\"},"
                + "{\"dangerous_task_id\":\"t2\",\"task_name\":\"方案专家论证\",\"status\":\"0\"}]}}");
        answer("dangerousTaskAdd", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerousTaskActivity.class)
                .putExtra("dangerous_task_node_id", "n1").putExtra("project_group_id", "pg1");
        DangerousTaskActivity tasks = Robolectric.buildActivity(DangerousTaskActivity.class, open).setup().get();
        View root = tasks.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getCount());
        assertEquals("n1", api.last("getDangerousTasks").queryParam("dangerous_task_node_id"));

        tasks.findViewById(R.id.iv_base_right1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "请输入任务名".equals(latestToast()));
        assertEquals(0, api.requests("dangerousTaskAdd").size());
        ((EditText) dialog.findViewById(R.id.edt_content)).setText("基坑监测方案");
        int listed = api.requests("getDangerousTasks").size();
        dialog.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> api.requests("getDangerousTasks").size() > listed);
        JSONObject sent = new JSONObject(api.last("dangerousTaskAdd").bodyText());
        assertEquals("基坑监测方案", sent.getString("task_name"));
        assertEquals("n1", sent.getString("dangerous_task_node_id"));
        assertEquals("pg1", sent.getString("project_group_id"));
    }

    @Test
    public void contractorAddsAManagerToTheGroup() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("user_id", "u1");
        sp.save("unit_type", "2");
        answer("getDangerousProjectUnitUsers/pg1", "{\"errcode\":\"200\",\"msg\":{\"users\":["
                + "{\"user_id\":\"u1\",\"user_name\":\"本人\",\"level\":\"1\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"u3\",\"user_name\":\"项目经理\",\"level\":\"2\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"u4\",\"user_name\":\"安全员\",\"level\":\"3\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"u5\",\"user_name\":\"劳务工人\",\"level\":\"5\",\"user_pic\":\"\"}]}}");
        answer("dangerousMemberAdd", "{\"errcode\":\"200\",\"msg\":\"\"}");
        AddDangerousPersonActivity add = Robolectric.buildActivity(AddDangerousPersonActivity.class).setup().get();
        ListView people = add.findViewById(R.id.list_view);
        idleUntil(() -> people.getAdapter() != null);
        assertEquals(2, people.getAdapter().getCount());
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择人员！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.requests("dangerousMemberAdd").size());

        shadowOf(people).performItemClick(1);
        add.findViewById(R.id.tv_add).performClick();
        idleUntil(add::isFinishing);
        JSONObject sent = new JSONObject(api.last("dangerousMemberAdd").bodyText());
        assertEquals("[u4]", sent.getString("user_ids"));
        assertEquals("pg1", sent.getString("project_group_id"));
    }
}
