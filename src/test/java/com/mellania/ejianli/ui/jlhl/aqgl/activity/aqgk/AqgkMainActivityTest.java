/*
 * Runs the safety-control task screens under Robolectric against scripted server replies. Each
 * test queues a JSON reply per endpoint name with answer, builds the activity, and waits with
 * idleUntil for the asynchronous work to land. It then checks the screen (list rows, toasts,
 * dialogs, started activities) and the last request recorded for that endpoint. filledList and
 * rows both assume the list carries header views, so its adapter is a HeaderViewListAdapter and
 * counts come from the wrapped adapter. A reply has to be queued before the action that triggers
 * its call, which is why the delete answers are registered before the long clicks.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgkda.AqgkdaDataSearchShowActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The project's safety-control tasks are listed from the server; only one its user may delete is deleted; a new task
 * is refused before its control form is filled, then saved with its form, remark and the location fix the AMap client hands over.
 */
public class AqgkMainActivityTest extends AppTest {

    /**
     * Searches the view tree depth first for the first ListView whose wrapped adapter holds at
     * least one row. It returns null while the data is still loading, and idleUntil polls on
     * exactly that. Lists with a plain adapter or an empty wrapped adapter are skipped, and the
     * search goes on into their siblings.
     */
    private static ListView filledList(View view) {
        // Unwrapping matters because getCount on the wrapper would also count header and footer
        // views; two tasks plus one header would read as three.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter) {
            ListAdapter rows = ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter();
            if (rows != null && rows.getCount() > 0) {
                return (ListView) view;
            }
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

    /**
     * Counts data rows only, leaving header views out. It casts without checking, so call it only
     * on a list that filledList has returned.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void controlTasksListAndOnlyADeletableOneIsDeleted() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // t1 has deletePermission 0 and t2 has 1, so the long clicks below can tell the forbidden
        // task from the permitted one.
        answer("getSafManConTaskList", "{\"errcode\":\"200\",\"success\":true,\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"taskList\":["
                + "{\"taskId\":\"t1\",\"nodeName\":\"临时用电\",\"desc\":\"配电箱检查\",\"status\":\"1\",\"insertTime\":\"1700000000\",\"insertUserName\":\"张三\",\"deletePermission\":\"0\"},"
                + "{\"taskId\":\"t2\",\"nodeName\":\"脚手架\",\"desc\":\"连墙件检查\",\"status\":\"2\",\"insertTime\":\"1700000000\",\"insertUserName\":\"李四\",\"deletePermission\":\"1\"}]}}");
        AqgkMainActivity activity = Robolectric.buildActivity(AqgkMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        ListView list = filledList(root);
        assertEquals(2, rows(list));
        assertEquals("pg1", api.last("getSafManConTaskList").queryParam("projectGroupId"));

        answer("deleteSafManConTask", "{\"errcode\":\"200\",\"msg\":\"删除成功\"}");
        // Keeps the latest dialog so the test can show that a long click on t1 opens no new one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 is t1 rather than 0 because the header view takes position 0; position 2 is
        // t2.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // On this confirmation dialog, the negative button is the one that confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waits until the local list has dropped t2 after the success reply, going from 2 rows to
        // 1.
        idleUntil(() -> rows(list) == 1);
        assertEquals("t2", api.last("deleteSafManConTask").queryParam("taskId"));
        assertEquals("DELETE", api.last("deleteSafManConTask").method);
    }

    @Test
    public void aDeleteTheServerRefusesIsNotReportedAsDeleted() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getSafManConTaskList", "{\"errcode\":\"200\",\"success\":true,\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"taskList\":["
                + "{\"taskId\":\"t1\",\"nodeName\":\"临时用电\",\"desc\":\"配电箱检查\",\"status\":\"1\",\"insertTime\":\"1700000000\",\"insertUserName\":\"张三\",\"deletePermission\":\"0\"},"
                + "{\"taskId\":\"t2\",\"nodeName\":\"脚手架\",\"desc\":\"连墙件检查\",\"status\":\"2\",\"insertTime\":\"1700000000\",\"insertUserName\":\"李四\",\"deletePermission\":\"1\"}]}}");
        AqgkMainActivity activity = Robolectric.buildActivity(AqgkMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        ListView list = filledList(root);
        assertEquals(2, rows(list));
        // The refusal comes back as errcode 500 with a msg, which the screen is expected to show
        // as a toast while it keeps both rows.
        answer("deleteSafManConTask", "{\"errcode\":\"500\",\"msg\":\"无权删除此任务\"}");
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> "无权删除此任务".equals(ShadowToast.getTextOfLatestToast()));
        // Waits until the delete reply is fully handled, so the row count below isn't checked too
        // early to catch a wrong removal.
        idleUntilAnswered();
        assertEquals(2, rows(list));
        // No shown toast may carry the success text; toasts whose view isn't a TextView can't
        // match and pass the check.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().noneMatch(t -> t.getView() instanceof TextView
                && "删除成功".equals(((TextView) t.getView()).getText().toString())));
    }

    @Test
    public void newTaskIsSavedWithItsFormRemarkAndLocation() throws Exception {
        // Location permission is granted up front, so saving asks the AMap client for a fix
        // instead of stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The same reply answers both the draft created when the screen opens (status 0) and the
        // final save (status 1), so both carry task id k1.
        answer("addSafManConTask", "{\"errcode\":\"200\",\"msg\":{\"taskId\":\"k1\"}}");
        answer("template", "{\"errcode\":\"200\",\"msg\":{\"templates\":[{\"template_id\":\"tp1\",\"name\":\"临时用电检查表\",\"ca_status\":\"0\"}]}}");
        // The editor URL is built on the test server's base URL so the form page loads locally.
        answer("getTemplateWithLatestDataForModule", "{\"errcode\":\"200\",\"msg\":{\"tableEditorUrl\":\"" + api.baseUrl() + "/t.html\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddNewAqgkTaskActivity.class)
                .putExtra("nodeId", "n3").putExtra("template_type_id", "n3");
        AddNewAqgkTaskActivity add = Robolectric.buildActivity(AddNewAqgkTaskActivity.class, open).setup().get();
        ListView forms = add.findViewById(R.id.mlv_chose);
        idleUntil(() -> forms.getAdapter() != null);
        // Opening the add screen already creates a draft task with status 0; its id k1 is later
        // handed to the form screen.
        assertEquals("0", api.last("addSafManConTask").queryParam("status"));
        // Saving before any control form has been filled has to be refused with a toast.
        add.findViewById(R.id.tv_save).performClick();
        idleUntil(() -> "请填写安全管控表格".equals(latestToast()));

        // Builds the first form row's view and clicks it, which opens the template detail screen
        // for the draft.
        forms.getAdapter().getView(0, null, forms).performClick();
        idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent form = shadowOf(add).getNextStartedActivity();
        assertEquals(MobanDetailActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("k1", form.getStringExtra("module_foreign_id"));
        // A result carrying isbaocun true and a task_mime_id marks the form as filled, which lifts
        // the earlier refusal.
        shadowOf(add).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("isbaocun", true).putExtra("task_mime_id", "tm1"));
        ((EditText) add.findViewById(R.id.et_notes)).setText("配电箱已加锁");
        AMapLocationClient client = MyApplication.initAMapLocationClient();
        // Snapshot of the client's listeners, so the fix goes only to the listener this save
        // registers.
        List<AMapLocationListener> before = LocationFix.listeners(client);
        // Counts the requests so far; waiting for a larger count tells the save apart from the
        // draft request.
        int sent = api.requests("addSafManConTask").size();
        add.findViewById(R.id.tv_save).performClick();
        // Polls until the save has registered a new listener, then hands it a fix at 30.66,
        // 104.06; the save request goes out only after that.
        idleUntil(() -> LocationFix.hand(client, before, LocationFix.at(30.66, 104.06)));
        idleUntil(() -> api.requests("addSafManConTask").size() > sent);
        assertEquals("1", api.last("addSafManConTask").formField("status"));
        assertEquals("k1", api.last("addSafManConTask").formField("taskId"));
        assertEquals("n3", api.last("addSafManConTask").formField("nodeId"));
        assertEquals("配电箱已加锁", api.last("addSafManConTask").formField("desc"));
        // The two coordinates are sent joined by a comma, in the order given to LocationFix.at.
        assertEquals("30.66,104.06", api.last("addSafManConTask").formField("location"));
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void taskDocumentSearchLoadsItsSecondPage() throws Exception {
        // Twenty entries, AQ-1 to AQ-20, form the first page. The second page adds only AQ-21, so
        // a count of 21 shows the rows were appended rather than replaced.
        StringBuilder page1 = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            page1.append(i > 1 ? "," : "").append("{\"type\":\"12\",\"num\":\"AQ-").append(i).append("\",\"name\":\"安全技术交底").append(i).append("\"}");
        }
        answer("taskFilesOfDoc", "{\"errcode\":\"200\",\"msg\":{\"files\":[" + page1 + "]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AqgkdaDataSearchShowActivity.class).putExtra("project_group_id", "pg1");
        AqgkdaDataSearchShowActivity search = Robolectric.buildActivity(AqgkdaDataSearchShowActivity.class, open).setup().get();
        idleUntil(() -> filledList(search.getWindow().getDecorView()) != null);

        answer("taskFilesOfDoc", "{\"errcode\":\"200\",\"msg\":{\"files\":[{\"type\":\"12\",\"num\":\"AQ-21\",\"name\":\"脚手架验收记录\"}]}}");
        // Calls the load-more hook directly instead of scrolling; the request must ask for
        // pageIndex 2.
        search.onLoadMore();
        idleUntil(() -> rows(filledList(search.getWindow().getDecorView())) == 21);
        assertEquals("2", api.last("taskFilesOfDoc").queryParam("pageIndex"));
    }
}
