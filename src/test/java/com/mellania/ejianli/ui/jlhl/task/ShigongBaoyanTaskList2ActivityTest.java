/*
 * A Robolectric test that opens one subdivision's task list, recreates it as a rotation would,
 * then adds a custom task through the edit dialog. It saves project_id p1 and registers replies
 * for the list and the add. It waits with idleUntilAnswered after each step that sends a request.
 */
package com.mellania.ejianli.ui.jlhl.task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The inspection tasks of a subdivision are listed again for the same project after a rotation, and a custom task added then reloads them. */
public class ShigongBaoyanTaskList2ActivityTest extends AppTest {

    @Test
    public void theInspectionTasksAreListedAgainAfterTheScreenIsRecreatedAndReloadAfterACustomTask() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_id", "p1");
        answer("getCanInspectionTasks", "{\"errcode\":\"200\",\"msg\":{\"tasks\":[{\"project_task_id\":\"t1\",\"name\":\"钢筋隐蔽验收\"}]}}");
        answer("addCustomInspectTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShigongBaoyanTaskList2Activity.class)
                .putExtra("project_cur_code_id", "c1").putExtra("section_id", "s1").putExtra("code_name", "主体结构").putExtra("pagefrom", 3);
        ActivityController<ShigongBaoyanTaskList2Activity> tasks = Robolectric.buildActivity(ShigongBaoyanTaskList2Activity.class, open).setup();
        idleUntilAnswered();
        // as after a rotation: the system makes the saved pages again
        tasks.recreate();
        idleUntilAnswered();
        ListView rows = tasks.get().findViewById(R.id.lv_base_listview);
        assertEquals(1, rows.getAdapter().getCount());
        // The project id saved with SpUtils must reach the rebuilt screen's list request.
        assertEquals("p1", api.last("getCanInspectionTasks").queryParam("project_id"));

        // Requests are counted before the add, so the reload it causes shows as exactly one more.
        int asked = api.requests("getCanInspectionTasks").size();
        tasks.get().findViewById(R.id.iv_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_base_dialog_edit)).setText("模板拆除检查");
        // The dialog's right button sends the typed name through addCustomInspectTask, and its
        // success reloads the list with constructor_visible "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_bt_base_dialog_edit).performClick();
        idleUntilAnswered();
        assertEquals(asked + 1, api.requests("getCanInspectionTasks").size());
        assertEquals("1", api.last("getCanInspectionTasks").queryParam("constructor_visible"));
    }
}
