/*
 * Exercises the work-salary screens: a month list that opens a wage sheet, filing a wage
 * complaint, and handing the wage-manager role to another member. These pages read project, user
 * and unit values from SpUtils rather than from intent extras, so each test saves those values
 * before building its page. Each test then checks toasts, started intents and requests that api
 * recorded. The complain and salaryManagerHandingOver helpers leave their page partway through a
 * flow, and each test decides whether to wait for a finish or check a refusal.
 */
package com.mellania.ejianli.ui.dailymanager.projectwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.ApiStandIn;

/** The salary page opens a month's wage sheet; the wage manager hands his role over; a wage complaint is filed. */
public class WorkSalaryActivityTest extends AppTest {

    @Test
    public void monthWithASheetOpensItAndOthersSayNoData() throws Exception {
        // The page reads these preferences at setup, so they must be saved before it is built;
        // unit_id u3 is sent as the quety_unit_id query parameter.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("userlevel", "1");
        sp.save("unit_type", "3");
        sp.save("unit_id", "u3");
        sp.save("unit_name", "劳务公司");
        // The sheet's year is the current year, so its month "3" lines up with the year the page
        // shows.
        String year = Calendar.getInstance().get(Calendar.YEAR) + "";
        answer("getUnitpayList", "{\"errcode\":\"200\",\"msg\":{\"table_list\":[{\"unitpay_id\":\"w3\",\"month\":\"3\",\"year\":\"" + year + "\"}]}}");
        WorkSalaryActivity page = Robolectric.buildActivity(WorkSalaryActivity.class).setup().get();
        ListView months = (ListView) page.findViewById(R.id.list_view);
        // a month row takes its sheet when the list draws it after the answer
        idleUntil(() -> {
            months.getAdapter().getView(2, null, months);
            months.performItemClick(null, 2, 2);
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        assertEquals("u3", api.last("getUnitpayList").queryParam("quety_unit_id"));

        Intent sheet = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkSalaryListActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("w3", sheet.getStringExtra("unitpay_id"));

        // The toast is reset so the check below sees only the toast from row 3, which has no sheet
        // in the reply.
        ShadowToast.reset();
        months.getAdapter().getView(3, null, months);
        months.performItemClick(null, 3, 3);
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves the project, types the text and taps submit. It returns without idling, so each caller
     * chooses whether to wait for a finish or check a refusal.
     */
    private NewComplainActivity complain(String text) {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        NewComplainActivity page = Robolectric.buildActivity(NewComplainActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edit_content)).setText(text);
        page.findViewById(R.id.tv_submit).performClick();
        return page;
    }

    @Test
    public void aWageComplaintIsFiledWithItsText() throws Exception {
        NewComplainActivity page = complain("三月工资未按时发放");
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("complaint");
        assertEquals("88", sent.formField("project_group_id"));
        assertEquals("三月工资未按时发放", sent.formField("content"));
    }

    @Test
    public void anEmptyComplaintIsNotFiled() throws Exception {
        // Text made only of spaces is treated as empty, so no complaint request is recorded.
        complain("  ");

        assertEquals("请输入投诉内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("complaint").isEmpty());
    }

    private SalaryManagerActivity salaryManagerHandingOver() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u3");
        sp.save("user_id", "w1");
        answer("getUnitpayManager", "{\"errcode\":\"200\",\"msg\":{\"manager\":{\"user_id\":\"w1\",\"user_name\":\"王经理\",\"user_type_name\":\"项目经理\",\"unit_name\":\"劳务公司\"}}}");
        answer("getUsersOfProjectGroupByUnitNew", "{\"errcode\":\"200\",\"msg\":{\"userList\":["
                + "{\"user_id\":\"w1\",\"user_name\":\"王经理\",\"user_type_name\":\"项目经理\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"w2\",\"user_name\":\"李会计\",\"user_type_name\":\"会计\",\"user_pic\":\"\"}]}}");
        // The reply names the wage manager and two project members, and the page is built only
        // after both are registered.
        SalaryManagerActivity page = Robolectric.buildActivity(SalaryManagerActivity.class).setup().get();
        ListView people = (ListView) page.findViewById(R.id.list_view);
        // The two returned users leave one row, so w1 (the saved user_id) is not listed and row 0
        // is 李会计.
        idleUntil(() -> people.getAdapter().getCount() == 1);
        page.findViewById(R.id.tv_setting).performClick();
        return page;
    }

    @Test
    public void theWageManagerHandsTheRoleOver() throws Exception {
        SalaryManagerActivity page = salaryManagerHandingOver();
        ListView people = (ListView) page.findViewById(R.id.list_view);
        View accountant = people.getAdapter().getView(0, null, people);
        assertTrue(ScreenRows.of(people).contains("李会计"));
        // Tapping the row's inner layout selects w2; tv_base_right1 then confirms the handover.
        accountant.findViewById(R.id.ll_parent_item_measure_add_member_child).performClick();
        page.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(() -> "移交成功！".equals(ShadowToast.getTextOfLatestToast()));

        // The new manager goes in the form body, while the project group travels as a query
        // parameter.
        assertEquals("w2", api.last("updateUnitpayManager").formField("new_manager_id"));
        assertEquals("88", api.last("updateUnitpayManager").queryParam("project_group_id"));
    }

    @Test
    public void aHandOverWithoutAPickIsNotSent() throws Exception {
        SalaryManagerActivity page = salaryManagerHandingOver();
        // Confirming without a selection is refused with a toast before any request is made.
        page.findViewById(R.id.tv_base_right1).performClick();

        assertEquals("选择不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("updateUnitpayManager").isEmpty());
    }
}
