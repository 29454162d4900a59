/*
 * Robolectric tests for two screens: the one listing the evaluations a user received, and the
 * points screen with its project picker. Each test first sets up JSON replies for the endpoints
 * the screen calls and builds the activity. It then waits until the asynchronous reply has filled
 * the list. Last, it checks the parameters of the recorded request and the text the adapter puts
 * in each row. receivedList searches the view tree for the inner list of the first
 * SuperRecyclerView.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.mypager.score.ScoreMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** "历史评价" lists the evaluations the user received, asked for with the user's id; "我的积分" lists the points. */
public class HistoricalEvaluationTest extends AppTest {

    /**
     * The format arguments are the appraiser name, the star count and the content. The star count
     * goes in through %d, so it lands in the JSON as a bare number; every other field is the same
     * in each row.
     */
    private static final String ROW = "{\"appraiser_name\":\"%s\",\"appraised_unit_name\":\"监理一部\",\"appraiser_title\":\"总监\","
            + "\"appraise_star\":%d,\"appraise_content\":\"%s\",\"appraise_time\":\"1700000000\",\"project_group_name\":\"一号楼\"}";

    @Test
    public void receivedEvaluationsAreListed() throws Exception {
        // msg is itself JSON that the reply carries as a string, so JSONObject.quote escapes its
        // quotes before it is embedded; its two rows match totalRecorder 2.
        String msg = "{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"appraisals\":["
                + String.format(ROW, "张三", 5, "认真负责") + "," + String.format(ROW, "李四", 3, "按时到场") + "]}";
        answer("getAppraisalsOfUser", "{\"errcode\":\"200\",\"msg\":" + org.json.JSONObject.quote(msg) + "}");
        // The given-evaluations request is answered too, with a string msg that holds zero
        // records.
        answer("getAppraisalsOfUserGive", "{\"errcode\":\"200\",\"msg\":\"{\\\"totalRecorder\\\":0}\"}");
        // The otheruserid extra "u1" is the value the screen must send as user_id, as checked
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalEvaluation.class).putExtra("otheruserid", "u1");
        HistoricalEvaluation activity = Robolectric.buildActivity(HistoricalEvaluation.class, intent).setup().get();

        // The rows appear only after the reply arrives, so the test polls until the adapter counts
        // exactly the two rows from msg.
        idleUntil(() -> {
            RecyclerView list = receivedList(activity.getWindow().getDecorView());
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        assertEquals("u1", api.last("getAppraisalsOfUser").queryParam("user_id"));
        RecyclerView list = receivedList(activity.getWindow().getDecorView());
        // A RecyclerView creates its child views only during layout, so without measure and layout
        // getChildAt(1) would find no row; 1000 by 2000 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Child 1 is the second row, so its name must be the second formatted entry.
        TextView name = list.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("李四", name.getText().toString());
    }

    @Test
    public void pointsAreListedWithTheirSign() throws Exception {
        // Here msg is an object, not a string. Row one has type "1" and weight "5"; row two has
        // type "2", weight "2" and an empty task_name.
        answer("getUserIntegrals", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"integrals\":["
                + "{\"modular_name\":\"施工报验\",\"weight_name\":\"按时验收\",\"task_name\":\"三层梁板\",\"type\":\"1\",\"weight\":\"5\"},"
                + "{\"modular_name\":\"监理日志\",\"weight_name\":\"逾期\",\"task_name\":\"\",\"type\":\"2\",\"weight\":\"2\"}]}}");
        ScoreMainActivity score = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        ListView list = score.findViewById(R.id.xlv_score);
        // A ListView adapter's count includes header and footer views, so they are subtracted;
        // with one header and one footer, a count of 4 leaves the 2 data rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // With no project chosen, project_group_ids is sent as an empty JSON array.
        assertEquals("[]", api.last("getUserIntegrals").queryParam("project_group_ids"));

        ListAdapter rows = list.getAdapter();
        // Rows are taken straight from the adapter, offset by the header count, so no layout pass
        // is needed.
        View first = rows.getView(list.getHeaderViewsCount(), null, list);
        View second = rows.getView(list.getHeaderViewsCount() + 1, null, list);
        // The label is modular_name and weight_name joined, then "-" and task_name; on the second
        // row the task_name is empty, so the dash is dropped as well.
        assertEquals("施工报验按时验收-三层梁板", ((TextView) first.findViewById(R.id.tv_task_name)).getText().toString());
        // Type "1" shows the weight with "+ ", type "2" with "- ".
        assertEquals("+ 5", ((TextView) first.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals("监理日志逾期", ((TextView) second.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("- 2", ((TextView) second.findViewById(R.id.tv_integral)).getText().toString());
    }

    @Test
    public void theProjectPickerPulledUpAfterItsListFailedStaysOpen() throws Exception {
        answer("getUserIntegrals", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":0,\"integrals\":[]}}");
        ScoreMainActivity score = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        // The first points request must be answered before the api stops, so that only the
        // picker's own request fails.
        idleUntilAnswered();

        api.stop();
        score.findViewById(R.id.tv_project_name).performClick();
        // The toast shows that the project list request failed.
        idleUntil(() -> "请求失败请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView projects = picker.getContentView().findViewById(R.id.lv_project);
        // the footer of the still-empty list asks for more
        ((ViewGroup) projects.getAdapter().getView(projects.getAdapter().getCount() - 1, null, projects)).getChildAt(0).performClick();
        // Pulling up the failed, still-empty list must leave the picker open.
        assertTrue(picker.isShowing());
    }

    @Test
    public void theProjectPickerListsAllAndFiltersThePointsByTheChosenProject() throws Exception {
        answer("getUserIntegrals", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":0,\"integrals\":[]}}");
        // One project group, id 11, on a single page.
        answer("inProject", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"groups\":["
                + "{\"project_group_id\":11,\"name\":\"一号楼\",\"img1\":\"http://img.example/1.png\"}]}}");
        ScoreMainActivity score = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        idleUntilAnswered();

        score.findViewById(R.id.tv_project_name).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView projects = picker.getContentView().findViewById(R.id.lv_project);
        // Two rows are expected: the "全部" entry plus the single group.
        idleUntil(() -> projects.getAdapter().getCount() - projects.getHeaderViewsCount() - projects.getFooterViewsCount() == 2);
        // "全部" comes first, with no image of its own
        View all = projects.getAdapter().getView(projects.getHeaderViewsCount(), null, projects);
        assertEquals("全部", ((TextView) all.findViewById(R.id.tv_project_name)).getText().toString());
        View first = projects.getAdapter().getView(projects.getHeaderViewsCount() + 1, null, projects);
        // Clicking the row's content selects group 11, and tv_submit confirms the choice.
        first.findViewById(R.id.ll_content).performClick();
        picker.getContentView().findViewById(R.id.tv_submit).performClick();
        // Confirming sends a new points request, so the test waits for its reply.
        idleUntilAnswered();
        assertEquals("一号楼", ((TextView) score.findViewById(R.id.tv_project_name)).getText().toString());
        // The chosen id now goes out as the array "[11]", where an empty array went out before.
        assertEquals("[11]", api.last("getUserIntegrals").queryParam("project_group_ids"));
    }

    /** The first tab's list (the loading frame around it carries the same id). */
    private static RecyclerView receivedList(View view) {
        // findViewById cannot be used because the frame and its list share an id, so a depth-first
        // walk returns the first SuperRecyclerView's inner list.
        if (view instanceof SuperRecyclerView) {
            return ((SuperRecyclerView) view).getRecyclerView();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = receivedList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returned when this subtree holds no SuperRecyclerView, so the caller's loop goes on to
        // the next sibling.
        return null;
    }
}
