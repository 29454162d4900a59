package com.mellania.ejianli.ui.dailymanager.quotadesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 100: quota design lists the project's cost items with their quoted price; the contract limit is shown and changed. */
public class QuotaDesignActivityTest extends AppTest {

    @Test
    public void listsTheCostItems() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getCosts", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"costs\":["
                + "{\"plan_design_quota_cost_id\":\"c1\",\"title\":\"结构限额\",\"quoted_price\":\"120.5\",\"status\":\"0\",\"create_time\":\"1700000000\"},"
                + "{\"plan_design_quota_cost_id\":\"c2\",\"title\":\"机电限额\",\"quoted_price\":\"80\",\"status\":\"0\",\"create_time\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotaDesignActivity.class).putExtra("authority", "1");
        QuotaDesignActivity page = Robolectric.buildActivity(QuotaDesignActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("机电限额"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("结构限额") && rows.contains("【120.5万元】"));
        assertTrue(api.last("getCosts").query.contains("project_group_id=88"));
    }

    @Test
    public void contractLimitIsShownAndChanged() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getContract", "{\"errcode\":\"200\",\"msg\":{\"contract\":{\"plan_design_quota_contract_id\":\"k1\","
                + "\"type\":\"1\",\"contract_quota\":\"100000\",\"contract_area\":\"3000\",\"end_time\":\"1700000000\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotaContractLimitationDetailActivity.class).putExtra("authority", "1");
        QuotaContractLimitationDetailActivity detail = Robolectric.buildActivity(QuotaContractLimitationDetailActivity.class, intent).setup().get();
        TextView price = detail.findViewById(R.id.tv_price);
        idleUntil(() -> price.getText().toString().contains("100000"));
        assertEquals("合同面积：3000平方米", ((TextView) detail.findViewById(R.id.tv_area)).getText().toString());

        detail.findViewById(R.id.tv_base_right1).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        QuotaContractLimitationActivity form = Robolectric.buildActivity(QuotaContractLimitationActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.edit_price)).setText("120000.50");
        form.findViewById(R.id.tv_other).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(form::isFinishing);

        String body = api.last("contractAddQuota").bodyText();
        assertTrue(body, body.contains("\"contract_quota\":\"120000.5\"") && body.contains("\"contract_area\":\"3000\"")
                && body.contains("\"type\":\"0\"") && body.contains("\"end_time\":\"1700000000\"") && body.contains("\"project_group_id\":\"88\""));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        idleUntil(() -> api.requests("getContract").size() == 2);
    }

    @Test
    public void emptyControlAmountIsRefused() throws Exception {
        QuotaContractLimitationActivity form = Robolectric.buildActivity(QuotaContractLimitationActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_area)).setText("3000");
        form.findViewById(R.id.tv_submit).performClick();

        assertEquals("请输入合同控制额！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("contractAddQuota").isEmpty());
    }
}
