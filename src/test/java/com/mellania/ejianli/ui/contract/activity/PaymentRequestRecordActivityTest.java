package com.mellania.ejianli.ui.contract.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Job 88: payment requests are listed, an approver passes one from where he is, and payment nodes need a contract. */
public class PaymentRequestRecordActivityTest extends AppTest {

    @Test
    public void listsMyPaymentRequests() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getHtApproveList", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"approveLists\":["
                + "{\"approve_id\":1,\"reason\":\"三月进度款\",\"pay_method_name\":\"银行转账\",\"pay_money\":\"1000\",\"approve_status\":3},"
                + "{\"approve_id\":2,\"reason\":\"预付款\",\"pay_method_name\":\"银行转账\",\"pay_money\":\"500\",\"approve_status\":4}]}}");
        PaymentRequestRecordActivity page = Robolectric.buildActivity(PaymentRequestRecordActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("付款事由:预付款"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("付款事由:三月进度款") && rows.contains("审批通过") && rows.contains("已付款"));
        assertTrue(api.requests("getHtApproveList").stream().anyMatch(r -> "1".equals(r.queryParam("sponsor"))));
    }

    @Test
    public void paymentNodesNeedAContractFirst() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        PaymentRequestActvity page = Robolectric.buildActivity(PaymentRequestActvity.class).setup().get();
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.ll_pay_state_link).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("合同id为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anApproverPassesAPendingPaymentFromWhereHeIs() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u9");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getHtApproveDetails", "{\"errcode\":\"200\",\"msg\":{\"approve_id\":5,\"contract_name\":\"土建施工合同\",\"reason\":\"三月进度款\","
                + "\"pay_money\":\"1000\",\"pay_type\":0,\"approve_status\":2,\"insert_user_id\":\"u2\",\"approve_result\":[],\"invoiceList\":[],"
                + "\"addApproveMime\":{\"mediaMimes\":[],\"mimes\":[]}}}");
        answer("confirmHtAprrove", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        PaymentRequestMyDetailsActivity page = Robolectric.buildActivity(PaymentRequestMyDetailsActivity.class,
                new Intent().putExtra("state_form", 0).putExtra("approve_id", 5)).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("三月进度款"));
        ((EditText) page.findViewById(R.id.et_headnote)).setText("同意支付");
        page.findViewById(R.id.tv_agree).performClick();
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.51, 114.41)));
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("confirmHtAprrove");
        assertEquals("5", sent.formField("approve_id"));
        assertEquals("3", sent.formField("status"));
        assertEquals("同意支付", sent.formField("idea"));
        assertEquals("30.51,114.41", sent.queryParam("location"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
