/*
 * Covers the supervisor side of inspection requests: the task list, rejecting or ending a request
 * on the execute screen, and signing its PDF. Each test stores the login and project values in
 * SpUtils and registers server replies before building an activity. It then idles until the
 * asynchronous replies are handled and checks the requests that were recorded. The execute-screen
 * tests run with ShadowAMapLocationClient and fine location granted. pick and findList find the
 * list inside the latest AlertDialog and tap a row by its text, which is how the end and sign
 * choices are made.
 */
package com.mellania.ejianli.ui.jlhl.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.Window;
import android.widget.EditText;

import com.mellania.ejianli.ShadowAMapLocationClient;

import org.json.JSONObject;

import static org.junit.Assert.assertTrue;

/** A supervisor sees the inspection requests of the building and opens one in execution to review it. */
public class JianliBaoyanHuizongTaskListAcitivityTest extends AppTest {

    @Test
    public void supervisorOpensARequestToReview() throws Exception {
        // The list screen reads these saved values. project_id p5 must come back as the query
        // parameter of the task request.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userlevel", "3");
        sp.save("level", "3");
        sp.save("user_id", "11");
        sp.save("project_id", "p5");
        sp.save("project_name", "1号楼");
        // toSign 2 is what tv_sign_count is expected to show.
        answer("getInspectBacklogCount", "{\"errcode\":\"200\",\"msg\":{\"inspect\":{\"toSign\":2,\"toSeal\":0,\"cond1\":1,\"cond2\":2}}}");
        answer("getSupervisorInspectTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":2,\"tasks\":["
                + "{\"project_task_id\":\"t1\",\"user_task_id\":\"u1\",\"name\":\"钢筋隐蔽验收\",\"code_name\":\"A-01\",\"condition\":2,\"unit_name\":\"一建公司\"},"
                + "{\"project_task_id\":\"t2\",\"user_task_id\":\"u2\",\"name\":\"模板安装验收\",\"code_name\":\"A-02\",\"condition\":2,\"unit_name\":\"一建公司\"}]}}");
        JianliBaoyanHuizongTaskListAcitivity activity = Robolectric.buildActivity(JianliBaoyanHuizongTaskListAcitivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ListView list = (ListView) page.findViewById(R.id.xlv_base);
        // The list gets a HeaderViewListAdapter once its headers are attached, and the wait
        // continues until the wrapped adapter holds both tasks.
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("p5", api.last("getSupervisorInspectTasks").queryParam("project_id"));
        idleUntil(() -> "2".equals(((TextView) activity.findViewById(R.id.tv_sign_count)).getText().toString()));

        // The position counts the header row, so position 2 reaches the second task, t2.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShigongbaoyanExecuteTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t2", next.getStringExtra("project_task_id"));
        // user_task_id is passed on under the extra name userTaskId.
        assertEquals("u2", next.getStringExtra("userTaskId"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void supervisorRejectsARequestWithItsReason() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("user_id", "11");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The task's users include user_id 11, the same id saved as the logged-in user.
        answer("getEngineerTask", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"name\":\"模板安装验收\",\"project_task_id\":\"t2\",\"type\":1,"
                + "\"users\":[{\"user_id\":\"11\",\"name\":\"李监理\"}]}}}");
        answer("rejectInspectTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShigongbaoyanExecuteTaskActivity.class)
                .putExtra("project_task_id", "t2").putExtra("userTaskId", "u2");
        ShigongbaoyanExecuteTaskActivity activity = Robolectric.buildActivity(ShigongbaoyanExecuteTaskActivity.class, intent).setup().get();
        idleUntil(() -> api.last("getEngineerTask") != null);
        idleUntilAnswered();

        // The save button opens an edit dialog titled 驳回 that asks for the reject reason.
        activity.findViewById(R.id.tv_save_excute_task).performClick();
        Window dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        assertEquals("驳回", ((TextView) dialog.findViewById(R.id.tv_title_base_dialog_edit)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_base_dialog_edit)).setText("   ");
        dialog.findViewById(R.id.tv_right_bt_base_dialog_edit).performClick();
        assertEquals("驳回原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("rejectInspectTask").isEmpty());

        ((EditText) dialog.findViewById(R.id.et_base_dialog_edit)).setText("钢筋保护层厚度不足");
        dialog.findViewById(R.id.tv_right_bt_base_dialog_edit).performClick();
        idleUntil(activity::isFinishing);
        // The reject goes out as a JSON body, whereas leaderTask and taskSign send form fields.
        JSONObject body = new JSONObject(api.last("rejectInspectTask").bodyText());
        assertEquals("t2", body.getString("project_task_id"));
        assertEquals("钢筋保护层厚度不足", body.getString("inspection_reject_cause"));
        assertEquals("驳回成功", ShadowToast.getTextOfLatestToast());
        // The result intent carries canRefresh true so the caller can reload its list.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("canRefresh", false));
    }

    /** Taps the row of the latest list dialog that reads the given text. */
    private static void pick(String text) {
        ListView items = findList(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // ScreenRows.of renders the list one row per line, so line i is taken to be list position
        // i.
        String[] rows = com.mellania.ejianli.ScreenRows.of(items).split("\n");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].trim().equals(text)) {
                items.performItemClick(null, i, 0);
                return;
            }
        }
        // On failure, the message lists every row seen, separated by |.
        throw new AssertionError("no row " + text + " in " + String.join("|", rows));
    }

    /**
     * Searches the view tree depth-first and returns the first ListView, the view itself included,
     * or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void supervisorEndsTheInspectionWithCompleteDocuments() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("level", "3");
        sp.save("user_id", "11");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The task reply reports no unsigned templates out of one.
        answer("getEngineerTask", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"name\":\"模板安装验收\",\"project_task_id\":\"t2\",\"type\":1,"
                + "\"user_task_id\":5,\"inspectTemplateSignStatus\":{\"no_sign_count\":0,\"total\":1},"
                + "\"users\":[{\"user_id\":\"11\",\"name\":\"李监理\"}]}}}");
        answer("leaderTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShigongbaoyanExecuteTaskActivity.class)
                .putExtra("project_task_id", "t2").putExtra("userTaskId", "u2").putExtra("pageType", 1);
        ShigongbaoyanExecuteTaskActivity activity = Robolectric.buildActivity(ShigongbaoyanExecuteTaskActivity.class, intent).setup().get();
        idleUntil(() -> api.last("getEngineerTask") != null);
        idleUntilAnswered();

        ((EditText) activity.findViewById(R.id.et_detail_des_excute_task)).setText("模板支撑牢固，同意验收");
        // The end button opens a list dialog. Picking 任务结束 leads to a second dialog, where 资料齐全 is
        // picked.
        activity.findViewById(R.id.tv_end_excute_task).performClick();
        pick("任务结束");
        pick("资料齐全");
        idleUntil(activity::isFinishing);
        assertEquals("t2", api.last("leaderTask").formField("project_task_id"));
        // Those two choices are sent as finish 1 and required_doc_status 3, together with the
        // typed description as result.
        assertEquals("1", api.last("leaderTask").formField("finish"));
        assertEquals("3", api.last("leaderTask").formField("required_doc_status"));
        assertEquals("模板支撑牢固，同意验收", api.last("leaderTask").formField("result"));
        assertEquals("确定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("canRefresh", false));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void supervisorSignsThePdfOfTheRequest() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("level", "3");
        sp.save("user_id", "11");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // One inspect file, with task_mime_id m31, so the attachment list shows exactly one row.
        answer("getEngineerTask", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"name\":\"模板安装验收\",\"project_task_id\":\"t2\",\"type\":1,"
                + "\"inspectFiles\":[{\"task_mime_id\":\"m31\",\"type\":3,\"name\":\"报验申请表.pdf\",\"mime\":\"http://127.0.0.1/b.pdf\"}],"
                + "\"users\":[{\"user_id\":\"11\",\"name\":\"李监理\"}]}}}");
        answer("taskSign", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShigongbaoyanExecuteTaskActivity.class)
                .putExtra("project_task_id", "t2").putExtra("userTaskId", "u2").putExtra("pageType", 1);
        ShigongbaoyanExecuteTaskActivity activity = Robolectric.buildActivity(ShigongbaoyanExecuteTaskActivity.class, intent).setup().get();
        // The attachment list sits inside the fv_baoyanziliao view.
        ListView files = (ListView) activity.findViewById(R.id.fv_baoyanziliao).findViewById(R.id.lv_base_fujian);
        idleUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);

        // the PDF opens in the signing screen, which hands back the signed file and its id
        files.performItemClick(null, 0, 0);
        // Tapping the file opens a choice dialog. 签字 starts BasePDFActivity with isCanSign set.
        pick("签字");
        Intent signer = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.mellania.ejianli.ui.BasePDFActivity.class.getName(), signer.getComponent().getClassName());
        assertTrue(signer.getBooleanExtra("isCanSign", false));
        // The signed file's content must later show up in the taskSign body.
        java.io.File signed = java.io.File.createTempFile("signed", ".pdf");
        java.nio.file.Files.write(signed.toPath(), "%PDF-1.4 signed".getBytes("UTF-8"));
        // The reply copies the signer intent and adds the signed file's path and the fileId it was
        // given.
        shadowOf(activity).receiveResult(signer, android.app.Activity.RESULT_OK,
                new Intent(signer).putExtra("path", signed.getPath()).putExtra("fileId", signer.getStringExtra("fileId")));
        // After the upload the screen fetches the task again, which makes a second getEngineerTask
        // request.
        idleUntil(() -> api.last("taskSign") != null && api.requests("getEngineerTask").size() == 2);
        assertEquals("t2", api.last("taskSign").formField("project_task_id"));
        // The file's task_mime_id, m31, is sent along with the signed upload.
        assertEquals("m31", api.last("taskSign").formField("task_mime_id"));
        assertTrue(api.last("taskSign").bodyText().contains("%PDF-1.4 signed"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }
}
