package com.mellania.ejianli.ui.dailymanager.projectwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.ApiStandIn;

/** Job 85: the salary page opens a month's wage sheet or says there is none; a wage complaint is filed. */
public class WorkSalaryActivityTest extends AppTest {

    @Test
    public void monthWithASheetOpensItAndOthersSayNoData() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("userlevel", "1");
        sp.save("unit_type", "3");
        sp.save("unit_id", "u3");
        sp.save("unit_name", "劳务公司");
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

        ShadowToast.reset();
        months.getAdapter().getView(3, null, months);
        months.performItemClick(null, 3, 3);
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
    }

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
        complain("  ");

        assertEquals("请输入投诉内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("complaint").isEmpty());
    }
}
