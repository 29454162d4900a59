/*
 * Drives the score and inspection-count screens under Robolectric against canned server replies
 * and checks both what they show and what they send. Each test sets a reply with answer, builds
 * the activity, waits with idleUntil or idleUntilAnswered for the reply to reach the screen, and
 * then reads either the views or the requests that api recorded. Values the screens read from
 * SpUtils, such as project_group_id, are saved before the activity is built so they are in place
 * when setup() runs. The period and search tests chain screens by building the next activity from
 * the intent the previous one started.
 */
package com.mellania.ejianli.ui.qhj.projectscore;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.qhj.inspectioncount.CircleDataAddActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.CircleDataSetActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.SearchInspectionListActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.SearchInspectionTaskActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** The project's monthly quality scores are listed with their grade, and both score pages show the same group's scores again after the screen is recreated; the inspection period is set only by its administrator; a task search sends the time filter last chosen. */
public class ProjectScoreActivityTest extends AppTest {

    @Test
    public void monthlyScoresAreListed() throws Exception {
        // Each score kind has two months, so the filled list is expected to hold two rows.
        answer("getPatrolStatisticsScore", "{\"errcode\":\"200\",\"msg\":{"
                + "\"qualityScore\":[{\"period\":\"202305\",\"avg_score\":\"92\",\"grade\":\"优\",\"grade_number\":\"1\"},{\"period\":\"202306\",\"avg_score\":\"85\",\"grade\":\"良\",\"grade_number\":\"2\"}],"
                + "\"safetyScore\":[{\"period\":\"202305\",\"avg_score\":\"88\",\"grade\":\"良\",\"grade_number\":\"2\"},{\"period\":\"202306\",\"avg_score\":\"90\",\"grade\":\"优\",\"grade_number\":\"1\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProjectScoreActivity.class).putExtra("project_group_id", "pg1");
        ProjectScoreActivity activity = Robolectric.buildActivity(ProjectScoreActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        // filledList gives null until some RecyclerView has rows, so this wait covers both the
        // network reply and the adapter update.
        idleUntil(() -> filledList(root) != null);
        RecyclerView list = filledList(root);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("pg1", api.last("getPatrolStatisticsScore").queryParam("project_group_id"));
        // A row is created and bound by hand, which reads the bound text without measuring or
        // laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The period 202305 is expected to be shown as year 2023 and month 05 with unit marks
        // after each part.
        assertEquals("2023年05月", ((TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void bothScorePagesShowTheGroupsScoresAgainAfterTheScreenIsRecreated() throws Exception {
        answer("getPatrolStatisticsScore", "{\"errcode\":\"200\",\"msg\":{"
                + "\"qualityScore\":[{\"period\":\"202305\",\"avg_score\":\"92\",\"grade\":\"优\",\"grade_number\":\"1\"}],"
                + "\"safetyScore\":[{\"period\":\"202305\",\"avg_score\":\"88\",\"grade\":\"良\",\"grade_number\":\"2\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProjectScoreActivity.class).putExtra("project_group_id", "pg1");
        ActivityController<ProjectScoreActivity> controller = Robolectric.buildActivity(ProjectScoreActivity.class, open).setup();
        // Waits for the first load to be answered, so the recreate happens after the pages hold
        // data rather than during the request.
        idleUntilAnswered();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        View root = controller.get().getWindow().getDecorView();
        // 92分 is the quality score and 88分 the safety score of the single month, so both pages
        // must show data again after recreation.
        idleUntil(() -> ScreenRows.of(root).contains("92分") && ScreenRows.of(root).contains("88分"));

        // Every request, from before and after recreation, must carry pg1; a recreated page that
        // lost the intent extra would send another value or none.
        for (ApiStandIn.Request sent : api.requests("getPatrolStatisticsScore")) {
            assertEquals("pg1", sent.queryParam("project_group_id"));
        }
    }

    /**
     * Setting reply shared by the period tests: start day 5, end day 4, first_or_next 1 and period
     * 0, which the no-authority test expects as one line of text; the administrator fields fill
     * the name view.
     */
    private static final String SETTING = "\"settingDetails\":{\"start_time\":\"5\",\"end_time\":\"4\",\"first_or_next\":\"1\",\"period\":\"0\"},"
            + "\"administrator\":{\"user_id\":\"u1\",\"user_name\":\"周主任\"}";

    /**
     * Reads the newest toast through its view; it throws if no toast has been shown yet, so the
     * first wait checks getLatestToast before calling it.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void withoutAuthorityThePeriodCannotBeSet() throws Exception {
        // The setting screen takes the group id from SpUtils, not from an intent.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getPSPeriodSettingAuthority", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"0\"," + SETTING + "}}");
        CircleDataSetActivity set = Robolectric.buildActivity(CircleDataSetActivity.class).setup().get();
        TextView time = set.findViewById(R.id.tv_time);
        idleUntil(() -> time.getText().length() > 0);
        assertEquals("5日至次月4日,隶属于当月", time.getText().toString());
        assertEquals("pg1", api.last("getPSPeriodSettingAuthority").queryParam("project_group_id"));
        // authority 0 must hide the set button, so the period cannot be changed.
        assertEquals(View.GONE, set.findViewById(R.id.iv_set).getVisibility());
    }

    @Test
    public void theAdministratorSetsANewPeriod() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getPSPeriodSettingAuthority", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"1\"," + SETTING + "}}");
        CircleDataSetActivity set = Robolectric.buildActivity(CircleDataSetActivity.class).setup().get();
        TextView name = set.findViewById(R.id.tv_name);
        // Waiting for the administrator's name shows that the setting reply has been applied.
        idleUntil(() -> "周主任".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, set.findViewById(R.id.iv_set).getVisibility());
        set.findViewById(R.id.iv_set).performClick();
        // The set button starts the add screen for a result, and its intent is used to build that
        // screen.
        Intent next = shadowOf(set).getNextStartedActivityForResult().intent;

        CircleDataAddActivity add = Robolectric.buildActivity(CircleDataAddActivity.class, next).setup().get();
        // A confirm with no dates must be refused with a toast before any request.
        add.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null && "开始日期未设置".equals(toastText()));
        EditText start = add.findViewById(R.id.et_start_date);
        // The field is expected to refuse 45, keep 4, and show a toast naming 45.
        start.setText("45");
        assertEquals("4", start.getText().toString());
        idleUntil(() -> "当前月无45日".equals(toastText()));
        // Neither refusal may reach the server.
        assertTrue(api.requests("addPSperiod").isEmpty());

        ((EditText) add.findViewById(R.id.et_end_date)).setText("20");
        // These two choices are expected to arrive in the body as first_or_next 1 and period 1.
        add.findViewById(R.id.rb_2).performClick();
        add.findViewById(R.id.rb_period1).performClick();
        add.findViewById(R.id.tv_sure).performClick();
        idleUntil(add::isFinishing);
        // The add request sends a JSON body, unlike the query parameters of the reads.
        JSONObject sent = new JSONObject(api.last("addPSperiod").bodyText());
        assertEquals("pg1", sent.getString("project_group_id"));
        // start_date is the 4 kept after 45 was refused.
        assertEquals("4", sent.getString("start_date"));
        assertEquals("20", sent.getString("end_date"));
        assertEquals("1", sent.getString("first_or_next"));
        assertEquals("1", sent.getString("period"));
    }

    @Test
    public void aRangeSearchAfterAMonthSearchSendsTheRange() throws Exception {
        SearchInspectionTaskActivity search = Robolectric.buildActivity(SearchInspectionTaskActivity.class).setup().get();
        search.findViewById(R.id.tv_month_time).performClick();
        // Confirms the month picker with its preset value.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        search.findViewById(R.id.tv_search).performClick();
        // A month period is expected as six characters, the same form as 202305.
        assertEquals(6, shadowOf(search).getNextStartedActivity().getStringExtra("period").length());
        // Picking a start time afterwards must replace the month filter.
        search.findViewById(R.id.tv_start_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        search.findViewById(R.id.tv_search).performClick();
        // The list screen is built from the intent the search started, and it makes the task
        // request.
        Robolectric.buildActivity(SearchInspectionListActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        idleUntil(() -> api.last("findPatrolThirdTasks") != null);
        // No period may be carried over from the earlier month search, and the start time is
        // expected as ten characters.
        assertNull(api.last("findPatrolThirdTasks").queryParam("period"));
        assertEquals(10, api.last("findPatrolThirdTasks").queryParam("start_time").length());
    }
}
