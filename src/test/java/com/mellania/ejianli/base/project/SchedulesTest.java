/*
 * Drives unit-project screens through Robolectric against canned server replies. Each test stores
 * a token in SpUtils, sets a JSON reply per endpoint with answer, builds the activity with the
 * intent its caller would send, and polls with idleUntil until the reply reaches the screen.
 * Assertions then read what was requested through api.last and what was opened through the
 * shadow's next started activity. The schedule, coordination and acceptance-task tests also cover
 * row clicks under XListView's header and paging through onLoadMore, and the state test checks how
 * six statistics fill the tabs.
 */
package com.mellania.ejianli.base.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.EngineeringState;
import com.mellania.ejianli.ui.EngineeringStateCheckList;
import com.mellania.ejianli.ui.jlhl.CoordinationMattersActivity;

import static org.junit.Assert.assertTrue;

/** The schedule tasks of a unit project (InProjectDetails tile 15) are listed and one opens in detail. */
public class SchedulesTest extends AppTest {

    @Test
    public void listsTheSchedulesAndOpensOne() throws Exception {
        // The token goes in before the activity is built, because setup() runs the whole
        // create-to-resume sequence and the list request goes out during it.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // Two schedules: s1 is finished with a real finish time and s2 is open with an expected
        // end time, so both kinds of row are built.
        answer("getPhoneSchedules", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"schedules\":["
                + "{\"schedule_id\":\"s1\",\"name\":\"主体结构封顶\",\"unit_name\":\"一建公司\",\"is_finish\":1,\"real_finish_time\":\"1700000000\"},"
                + "{\"schedule_id\":\"s2\",\"name\":\"外墙保温\",\"unit_name\":\"二建公司\",\"is_finish\":0,\"expected_end_time\":\"1710000000\"}]}}");
        // floorId is what the screen sends as project_id, and project_group_id passes through
        // unchanged, as the two request assertions check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Schedules.class)
                .putExtra("floorId", "f1").putExtra("project_group_id", "88");
        Schedules activity = Robolectric.buildActivity(Schedules.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xlv_schedules);
        // The reply arrives asynchronously, so the test polls until the adapter exists and reports
        // at least two entries instead of asserting straight after setup().
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        assertEquals("f1", api.last("getPhoneSchedules").queryParam("project_id"));
        assertEquals("88", api.last("getPhoneSchedules").queryParam("project_group_id"));
        // the first row sits under XListView's header
        list.performItemClick(null, 2, 0);
        // getNextStartedActivity takes the intent the click started off the shadow's queue, so a
        // second call would not return it again.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchedulesDetail.class.getName(), detail.getComponent().getClassName());
        // Position 0 is the header, 1 is s1 and 2 is s2, so the detail gets s2, with its
        // schedule_id sent as car_id and its name as car_title.
        assertEquals("s2", detail.getStringExtra("car_id"));
        assertEquals("外墙保温", detail.getStringExtra("car_title"));
    }

    @Test
    public void listsTheAccidentsAndTheCoordinationMatters() throws Exception {
        // project_group_id is stored in SpUtils here, and the coordination intent also carries the
        // same 88 as an extra, so the request value matches whichever source the screen reads.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "88");
        // Accident a1 is finished and a2 is open, so both the real-finish label and the
        // expected-finish label must appear among the rows.
        answer("getAccidentTreatments", "{\"errcode\":\"200\",\"msg\":{\"accidents\":["
                + "{\"accident_treatment_id\":\"a1\",\"name\":\"脚手架坍塌\",\"title\":\"东侧脚手架局部坍塌\",\"level\":2,\"is_finish\":1,\"real_finish_time\":\"1700000000\"},"
                + "{\"accident_treatment_id\":\"a2\",\"name\":\"基坑渗水\",\"title\":\"北侧基坑渗水\",\"level\":1,\"is_finish\":0,\"expected_end_time\":\"1710000000\"}]}}");
        Intent accidentsOf = new Intent(RuntimeEnvironment.getApplication(), AccidentTreatment.class).putExtra("floorId", "f1");
        AccidentTreatment accidents = Robolectric.buildActivity(AccidentTreatment.class, accidentsOf).setup().get();
        // Polling on the text of the last row, rather than on the adapter size, waits until both
        // rows are rendered into the decor view.
        idleUntil(() -> ScreenRows.of(accidents.getWindow().getDecorView()).contains("北侧基坑渗水"));
        String rows = ScreenRows.of(accidents.getWindow().getDecorView());
        // ScreenRows.of shows a row's name and title side by side, separated by one space.
        assertTrue(rows.contains("脚手架坍塌 东侧脚手架局部坍塌"));
        assertTrue(rows.contains("实际完成时间:") && rows.contains("预计完成时间:"));
        assertEquals("f1", api.last("getAccidentTreatments").queryParam("project_id"));

        // The coordination reply is set only after the accident checks, just before the activity
        // that asks for it is built.
        answer("getPhoneCoordinations", "{\"errcode\":\"200\",\"msg\":{\"coordinations\":["
                + "{\"coordination_id\":\"c1\",\"title\":\"塔吊进场协调\",\"summary\":\"与总包确认塔吊进场时间\",\"start_time\":\"1700000000\"},"
                + "{\"coordination_id\":\"c2\",\"title\":\"夜间施工协调\",\"summary\":\"与街道协调夜间浇筑\",\"start_time\":\"1700086400\"}]}}");
        Intent coordinationOf = new Intent(RuntimeEnvironment.getApplication(), CoordinationMattersActivity.class)
                .putExtra("project_group_id", "88");
        CoordinationMattersActivity coordination = Robolectric.buildActivity(CoordinationMattersActivity.class, coordinationOf).setup().get();
        ListView list = (ListView) coordination.findViewById(R.id.xlv_coordination);
        // ScreenRows.of is applied to the list itself here, so the check covers only its rows.
        idleUntil(() -> ScreenRows.of(list).contains("与街道协调夜间浇筑"));
        assertTrue(ScreenRows.of(list).contains("塔吊进场协调"));
        assertEquals("88", api.last("getPhoneCoordinations").queryParam("project_group_id"));
        // As with the schedules, position 0 is the header, so position 2 opens c2, whose
        // coordination_id travels as negotiateId.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(coordination).getNextStartedActivity();
        assertEquals(NegotiateDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("c2", detail.getStringExtra("negotiateId"));
    }

    @Test
    public void aRowOfTheSecondPageOpensItsOwnSchedule() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // Builds twenty schedules, s1 to s20, as one JSON array; a comma goes before every entry
        // except the first, so the array stays valid.
        StringBuilder page1 = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            page1.append(i > 1 ? "," : "").append("{\"schedule_id\":\"s").append(i).append("\",\"name\":\"第").append(i)
                    .append("层结构\",\"is_finish\":0,\"expected_end_time\":\"1710000000\"}");
        }
        // totalRecorder 21 against the twenty rows received leaves one schedule for page two.
        answer("getPhoneSchedules", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":21,\"schedules\":[" + page1 + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Schedules.class).putExtra("project_group_id", "88");
        Schedules activity = Robolectric.buildActivity(Schedules.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xlv_schedules);
        // All twenty rows of page one are waited for before the reply is replaced, so page one
        // cannot pick up the page-two answer.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);

        // Page two holds only s21; the reply is replaced before onLoadMore, so the second request
        // gets it.
        answer("getPhoneSchedules", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":21,\"schedules\":["
                + "{\"schedule_id\":\"s21\",\"name\":\"屋面防水\",\"is_finish\":0,\"expected_end_time\":\"1710000000\"}]}}");
        // onLoadMore is called directly instead of scrolling the list to its end.
        activity.onLoadMore();
        // The wrapped adapter is counted because the outer HeaderViewListAdapter also counts
        // header and footer views; 20 plus 1 gives 21 only if page two is appended to page one and
        // does not replace it.
        idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 21);
        // pageIndex is sent as a string and must read "2" for the second load.
        assertEquals("2", api.last("getPhoneSchedules").queryParam("pageIndex"));
        // the 21st row sits under XListView's header
        list.performItemClick(null, 21, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // With the header at position 0, position 21 is the twenty-first schedule, so the detail
        // gets s21 and not a row from page one.
        assertEquals("s21", detail.getStringExtra("car_id"));
        assertEquals("屋面防水", detail.getStringExtra("car_title"));
    }

    @Test
    public void theStateTabsTakeTheFirstFiveOfSixStatistics() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // The tabs take the first five of these six statistics; the check reads the fifth, 安装,
        // from eng_state_text11.
        answer("EngineeringStateLevel", "{\"errcode\":\"200\",\"msg\":{\"statistics\":[{\"type_name\":\"主体\"},"
                + "{\"type_name\":\"基础\"},{\"type_name\":\"装饰\"},{\"type_name\":\"屋面\"},{\"type_name\":\"安装\"},{\"type_name\":\"节能\"}]}}");
        // as InProjectDetails opens its tile 6
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngineeringState.class).putExtra("projectId", "f1")
                .putExtra("project_name", "一号楼").putExtra("floor_name", "一号楼").putExtra("project_or_group", "0").putExtra("boolean", "1");
        EngineeringState state = Robolectric.buildActivity(EngineeringState.class, intent).setup().get();
        // idleUntilAnswered waits for the pending replies instead of for a visible state.
        idleUntilAnswered();
        assertEquals("安装", ((TextView) state.findViewById(R.id.eng_state_text11)).getText().toString());
    }

    @Test
    public void theNextPageOfAPickedNodeKeepsTheNode() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // One task with totalPage 2, so a further page can be asked for; the same reply answers
        // every getAcceptanceTasks request in this test.
        answer("getAcceptanceTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"acceptanceTasks\":[{\"project_task_id\":71,\"name\":\"钢筋验收\",\"real_finish_time\":1700000000,\"confirmed_time\":\"1700000000\"}]}}");
        // as EngineeringStateFragment opens a specialty's cell
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngineeringStateCheckList.class)
                .putExtra("specialty", "s1").putExtra("condition", "0");
        EngineeringStateCheckList list = Robolectric.buildActivity(EngineeringStateCheckList.class, intent).setup().get();
        idleUntilAnswered();
        // Clicking rl_select_node starts the node picker; its intent is taken at once and answered
        // with result code 2 and node n9, named 三层.
        list.findViewById(R.id.rl_select_node).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 2, new Intent().putExtra("code_tree_id", "n9").putExtra("code_name", "三层"));
        // Waits for any request the pick set off, so that api.last afterwards refers to the
        // onLoadMore request.
        idleUntilAnswered();

        list.onLoadMore();
        idleUntilAnswered();
        assertEquals("2", api.last("getAcceptanceTasks").queryParam("pageIndex"));
        // Page two must still be filtered by the picked node n9 and must not fall back to an
        // unfiltered list.
        assertEquals("n9", api.last("getAcceptanceTasks").queryParam("code_tree_id"));
    }
}
