package com.mellania.ejianli.ui.contract.activity;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 88: the payment-request records list the user's requests with reason, method and state. */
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
}
