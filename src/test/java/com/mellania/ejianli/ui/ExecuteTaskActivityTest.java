/*
 * Exercises the screen that shows and completes one assigned task. Each test seeds shared
 * preferences with a signed-in user, registers server replies through answer, and starts
 * ExecuteTaskActivity with the userTaskId and project_task_id extras. It then waits with idleUntil
 * until the reply's assign_comment appears in tv_task_des, which marks the task as loaded.
 * Afterwards the requests recorded by api are checked field by field. Dialogs are driven through
 * ShadowAlertDialog with the helpers shows, pick and list, which walk a dialog's view tree.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mellania.ejianli.ShadowAMapLocationClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** An engineer opens an assigned supervision task (MyTaskActivity / push TASK001) and sees what to do. */
public class ExecuteTaskActivityTest extends AppTest {

    @Test
    public void showsTheAssignedTask() throws Exception {
        // The preferences are written before buildActivity because setup() runs onCreate at once,
        // so any value the screen reads on start must already be stored.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("userlevel", "3");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        // The reply's assign_comment is the text awaited in tv_task_des, and
        // inspection_start_user_info.user_name is what tv_creator_name must show; the users entry
        // carries the same user_id 11 as the stored preferences.
        answer("getEngineerTask", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"name\":\"钢筋隐蔽验收\",\"type\":1,"
                + "\"assign_time\":\"1700000000\",\"assign_comment\":\"复核三层梁钢筋间距\","
                + "\"inspection_start_user_info\":{\"user_name\":\"张工\"},\"users\":[{\"user_id\":\"11\",\"name\":\"李监理\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteTaskActivity.class)
                .putExtra("userTaskId", "u1").putExtra("project_task_id", "t1");
        ExecuteTaskActivity activity = Robolectric.buildActivity(ExecuteTaskActivity.class, intent).setup().get();
        TextView description = (TextView) activity.findViewById(R.id.tv_task_des);
        // The reply is handled asynchronously, so the description is polled instead of read right
        // after setup; an empty or different text keeps the loop idling.
        idleUntil(() -> "复核三层梁钢筋间距".equals(description.getText().toString()));

        // The userTaskId extra "u1" must travel as the user_task_id query parameter of the task
        // request.
        assertEquals("u1", api.last("getEngineerTask").queryParam("user_task_id"));
        assertEquals("张工", ((TextView) activity.findViewById(R.id.tv_creator_name)).getText().toString());
    }

    /**
     * Depth-first search of a view tree for a TextView whose whole text equals the given string;
     * partial matches do not count, and a tree without one returns false after every child has
     * been visited.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void assistantCompletesTheTaskWithItsResult() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        // Fine location is granted up front so that completing the task does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // This task has type 2 and need_img 1, and no image is attached before confirming, which
        // is the case the warning below covers.
        answer("getEngineerTask", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"name\":\"钢筋隐蔽验收\",\"type\":2,\"need_img\":1,"
                + "\"assign_time\":\"1700000000\",\"assign_comment\":\"复核三层梁钢筋间距\",\"users\":[{\"user_id\":\"11\",\"name\":\"李监理\"}]}}}");
        answer("assistTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteTaskActivity.class)
                .putExtra("userTaskId", "u1").putExtra("project_task_id", "t1");
        ExecuteTaskActivity activity = Robolectric.buildActivity(ExecuteTaskActivity.class, intent).setup().get();
        idleUntil(() -> "复核三层梁钢筋间距".equals(((TextView) activity.findViewById(R.id.tv_task_des)).getText().toString()));

        // the task needs a photo: the code warns first and sends nothing until the user goes on
        ((EditText) activity.findViewById(R.id.et_detail_des_excute_task)).setText("钢筋间距符合设计要求");
        activity.findViewById(R.id.tv_confirm_excute_task).performClick();
        // The warning is the latest dialog Robolectric recorded; its message is found by searching
        // the decor view with shows.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(warning.getWindow().getDecorView(), "您缺少必要图片文件"));
        // While the warning is open, no request for assistTask has been recorded.
        assertTrue(api.requests("assistTask").isEmpty());

        // Going on through the positive button is what sends the result; the screen finishes only
        // after that, which idleUntil waits for.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("u1", api.last("assistTask").formField("user_task_id"));
        assertEquals("钢筋间距符合设计要求", api.last("assistTask").formField("result"));
        assertEquals("1", api.last("assistTask").formField("finish"));
        // Only a substring is checked, so the test holds whatever else the location field carries
        // beside 114.25.
        assertTrue(api.last("assistTask").formField("location").contains("114.25"));
        // The result intent must carry canRefresh true; the false given here is only the default
        // for an absent extra.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("canRefresh", false));
    }

    /** Taps the row of the latest list dialog that reads the given text. */
    private static void pick(String text) {
        // Finds the first ListView in the latest dialog, turns its rows into text with
        // ScreenRows.of and splits on newlines, so text row i is taken to be adapter position i;
        // list returns null when the dialog holds no ListView.
        android.widget.ListView items = list(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        String[] rows = com.mellania.ejianli.ScreenRows.of(items).split("\n");
        for (int i = 0; i < rows.length; i++) {
            // Rows are trimmed before comparing, so padding around a label does not matter, but
            // the label must otherwise match exactly.
            if (rows[i].trim().equals(text)) {
                // A null view and id 0 are passed; only the position matters for reaching the
                // list's item click listener.
                items.performItemClick(null, i, 0);
                return;
            }
        }
        // With no match the test fails and lists every row joined by "|", showing what the dialog
        // actually offered.
        throw new AssertionError("no row " + text + " in " + String.join("|", rows));
    }

    private static android.widget.ListView list(View view) {
        // Depth-first search returning the first ListView met, the view itself included; null when
        // the tree has none.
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
    public void leadFillsATemplateAndCompletesTheTask() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        // Unlike the first test, the role value 4 is stored under the "level" key.
        sp.save("level", "4");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The reply grants signing through supervisorTaskAuth.canSign 1, reports no_sign_count 0
        // and lists one template, task_mime_id m7 owned by user 11, which becomes row 0 of
        // lv_add_moban_gzyd.
        answer("getEngineerTask", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"name\":\"钢筋隐蔽验收\",\"type\":1,"
                + "\"project_task_id\":\"t1\",\"assign_time\":\"1700000000\",\"assign_comment\":\"复核三层梁钢筋间距\","
                + "\"inspectTemplateSignStatus\":{\"no_sign_count\":0},\"supervisorTaskAuth\":{\"canSign\":1},"
                + "\"workPointTemplateMimes\":[{\"task_mime_id\":\"m7\",\"template_id\":\"9\",\"type\":\"3\",\"user_id\":\"11\","
                + "\"name\":\"钢筋隐蔽验收记录\",\"mime\":\"http://127.0.0.1/t.html\"}],"
                + "\"users\":[{\"user_id\":\"11\",\"name\":\"李监理\"}]}}}");
        answer("leaderTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteTaskActivity.class)
                .putExtra("userTaskId", "u1").putExtra("project_task_id", "t1");
        ExecuteTaskActivity activity = Robolectric.buildActivity(ExecuteTaskActivity.class, intent).setup().get();
        idleUntil(() -> "复核三层梁钢筋间距".equals(((TextView) activity.findViewById(R.id.tv_task_des)).getText().toString()));

        // the template opens in its HTML editor; the editor hands back what it saved and the task reloads
        android.widget.ListView templates = (android.widget.ListView) activity.findViewById(R.id.lv_add_moban_gzyd);
        // Tapping the template row starts MobanDetailActivity; the shadow records that start
        // instead of running the editor.
        templates.performItemClick(null, 0, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity", editor.getComponent().getClassName());
        assertEquals("m7", editor.getStringExtra("task_mime_id"));
        // toSign must be true; the false given here is only the default for an absent extra.
        assertTrue(editor.getBooleanExtra("toSign", false));
        // receiveResult plays the editor's return with RESULT_OK, the template URL and its
        // task_mime_id, as if the editor had saved.
        shadowOf(activity).receiveResult(editor, android.app.Activity.RESULT_OK,
                new Intent().putExtra("url", "http://127.0.0.1/t.html").putExtra("task_mime_id", "m7"));
        // The return must make the screen fetch the task again, so a second getEngineerTask
        // request is awaited; idleUntilAnswered then lets that reply be applied before typing.
        idleUntil(() -> api.requests("getEngineerTask").size() == 2);
        idleUntilAnswered();

        ((EditText) activity.findViewById(R.id.et_detail_des_excute_task)).setText("钢筋间距符合设计要求");
        // Confirm opens two list dialogs in turn: first the outcome 任务完成, then the document status
        // 资料齐全, each chosen by pick.
        activity.findViewById(R.id.tv_confirm_excute_task).performClick();
        pick("任务完成");
        pick("资料齐全");
        idleUntil(activity::isFinishing);
        assertEquals("u1", api.last("leaderTask").formField("user_task_id"));
        assertEquals("钢筋间距符合设计要求", api.last("leaderTask").formField("result"));
        assertEquals("1", api.last("leaderTask").formField("finish"));
        // Picking 资料齐全 must send required_doc_status "3" alongside finish "1".
        assertEquals("3", api.last("leaderTask").formField("required_doc_status"));
        // The toast 确定成功 shows the leaderTask reply was handled before the screen finished.
        assertEquals("确定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("canRefresh", false));
    }
}
