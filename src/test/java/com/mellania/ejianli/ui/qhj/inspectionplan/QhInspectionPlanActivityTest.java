/*
 * Covers the station's patrol plans. The plan list loads for the saved project group, and the add
 * screen checks title, content and start time in turn before it sends anything. A full plan posts
 * the project group and the groups returned by the group picker as bracketed id lists, together
 * with title, content and type, and then the screen closes. The grade screen, reached from the
 * chart's setting icon, refuses to save without a month.
 */
package com.mellania.ejianli.ui.qhj.inspectionplan;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.qhj.QhInspectionGroupListBean;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The station's patrol plans are listed; a new plan without its content is refused; a full plan is sent to its groups; project grades are not saved without a month. */
public class QhInspectionPlanActivityTest extends AppTest {

    @Test
    public void plansListAndANewOneWithoutContentIsNotSent() throws Exception {
        // The list screen's settings are saved in SpUtils first, and group 12 is expected on the
        // plans query.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "5");
        sp.save("level", "1");
        sp.save("project_group_id", "12");
        answer("getPatrolPlans", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"patrolPlans\":["
                + "{\"patrol_plan_id\":\"1\",\"title\":\"五月质量巡检\",\"type\":\"1\",\"status\":\"0\",\"start_time\":\"1700000000\",\"create_user\":\"张三\"},"
                + "{\"patrol_plan_id\":\"2\",\"title\":\"汛期专项检查\",\"type\":\"3\",\"status\":\"2\",\"start_time\":\"1700000000\",\"create_user\":\"李四\"}]}}");
        QhInspectionPlanActivity activity = Robolectric.buildActivity(QhInspectionPlanActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("12", api.last("getPatrolPlans").queryParam("project_group_id"));

        activity.findViewById(R.id.iv_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        NewAddPatrolPlanActivity add = Robolectric.buildActivity(NewAddPatrolPlanActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.edt_desc)).setText("六月安全巡检");
        // Only the title is filled in, so sending stops at the empty-content toast and no
        // addPatrolPlan request is recorded.
        add.findViewById(R.id.tv_send).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addPatrolPlan"));
    }

    @Test
    public void aPlanIsSentWithTitleContentGroupsStartAndType() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewAddPatrolPlanActivity.class)
                .putExtra("project_group_id", "12").putExtra("project_group_name", "滨江花园");
        NewAddPatrolPlanActivity add = Robolectric.buildActivity(NewAddPatrolPlanActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.edt_desc)).setText("六月安全巡检");
        ((EditText) add.findViewById(R.id.edt_content)).setText("检查脚手架与临边防护");
        // The regular option sets the plan type that is later sent as 1.
        add.findViewById(R.id.iv_regular).performClick();
        add.findViewById(R.id.tv_add_group).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<QhInspectionGroupListBean.GroupBean> groups = new ArrayList<>();
        for (String[] g : new String[][]{{"7", "一组"}, {"9", "二组"}}) {
            QhInspectionGroupListBean.GroupBean group = new QhInspectionGroupListBean.GroupBean();
            group.patrol_plan_group_id = g[0];
            group.group_name = g[1];
            groups.add(group);
        }
        // The group picker hands back its choice as result code 2 with a groupList extra, here
        // holding two groups with ids 7 and 9.
        shadowOf(add).receiveResult(pick, 2, new Intent().putExtra("groupList", groups));
        add.findViewById(R.id.tv_send).performClick();
        // Title, content and groups are all set, yet with no start time the send is still refused.
        assertEquals("开始时间不能为空！", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_start_time).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Submitting the time picker unchanged accepts whatever time it shows, which is enough to
        // pass the start-time check.
        picker.getContentView().findViewById(R.id.tv_submit).performClick();
        add.findViewById(R.id.tv_send).performClick();
        idleUntil(add::isFinishing);
        // Ids go out in bracketed list form: group 12 becomes [12], and picker groups 7 and 9
        // become [7, 9].
        assertEquals("[12]", api.last("addPatrolPlan").formField("project_group_ids"));
        assertEquals("[7, 9]", api.last("addPatrolPlan").formField("patrol_plan_group_ids"));
        assertEquals("六月安全巡检", api.last("addPatrolPlan").formField("title"));
        assertEquals("检查脚手架与临边防护", api.last("addPatrolPlan").formField("content"));
        assertEquals("1", api.last("addPatrolPlan").formField("type"));
        // The test does not fix the start time's value, so only its length of ten characters is
        // checked.
        assertEquals(10, api.last("addPatrolPlan").formField("start_time").length());
    }

    @Test
    public void gradesSavedBeforeAMonthIsPickedAskForTheMonth() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "5");
        InspectionChartActivity chart = Robolectric.buildActivity(InspectionChartActivity.class).setup().get();
        chart.findViewById(R.id.iv_setting).performClick();
        InspectionProjectGradeActivity grade = Robolectric.buildActivity(InspectionProjectGradeActivity.class,
                shadowOf(chart).getNextStartedActivity()).setup().get();
        // No month has been picked on the grade screen, so saving shows the time prompt and no
        // addPatrolPlanProjectLevel request is made.
        grade.findViewById(R.id.tv_setting).performClick();
        assertEquals("请输入时间", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addPatrolPlanProjectLevel"));
    }
}
