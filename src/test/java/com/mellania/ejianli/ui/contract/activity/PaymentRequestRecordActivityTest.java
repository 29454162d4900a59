/*
 * Drives the payment-request screens under Robolectric: the request list, the detail with
 * approval, and the request form, each checked through the screen text, the toasts and the
 * recorded requests. Tests save preference values and register JSON replies by endpoint before
 * setup(), then wait with idleUntil. The approval and the submission both need a location:
 * fine-location permission is granted up front, and LocationFix.hand delivers a fix once the
 * screen asks for one. Only after that does the request go out and the screen finish. Sent
 * requests are read through ApiStandIn.Request, where form fields and query parameters are read
 * separately. The pick helper taps rows of the bottom select sheet used by the form's dialogs.
 */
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
import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.ejianli.ui.contract.entity.HtApprovePlanListEntity;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Collections;

import standin.ApiStandIn;

/** Payment requests are listed with their millisecond application times, an approver passes one from where he is, and payment nodes need a contract. */
public class PaymentRequestRecordActivityTest extends AppTest {

    @Test
    public void listsMyPaymentRequests() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The first record has a millisecond insert_time and approve_status 3. The second has no
        // insert_time and approve_status 4, and both rows must still show.
        answer("getHtApproveList", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"approveLists\":["
                + "{\"approve_id\":1,\"reason\":\"三月进度款\",\"pay_method_name\":\"银行转账\",\"pay_money\":\"1000\",\"approve_status\":3,\"insert_time\":1552489396000},"
                + "{\"approve_id\":2,\"reason\":\"预付款\",\"pay_method_name\":\"银行转账\",\"pay_money\":\"500\",\"approve_status\":4}]}}");
        PaymentRequestRecordActivity page = Robolectric.buildActivity(PaymentRequestRecordActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("付款事由:预付款"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        // The two status labels must both appear along with the first reason, and the message
        // prints the screen rows on failure.
        assertTrue(rows, rows.contains("付款事由:三月进度款") && rows.contains("审批通过") && rows.contains("已付款"));
        // anyMatch accepts sponsor=1 on any of the recorded list requests, not only the last.
        assertTrue(api.requests("getHtApproveList").stream().anyMatch(r -> "1".equals(r.queryParam("sponsor"))));
    }

    @Test
    public void paymentNodesNeedAContractFirst() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        PaymentRequestActvity page = Robolectric.buildActivity(PaymentRequestActvity.class).setup().get();
        // Activities started during setup are cleared, so the null check below sees only what the
        // tap starts.
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.ll_pay_state_link).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        // The toast text is read from the toast's own view as a TextView.
        assertEquals("合同id为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anApproverPassesAPendingPaymentFromWhereHeIs() throws Exception {
        // User u9 is not the requester u2, so the detail is viewed by someone other than its
        // author.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u9");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The reply has approve_status 2 and empty result, invoice and attachment lists.
        answer("getHtApproveDetails", "{\"errcode\":\"200\",\"msg\":{\"approve_id\":5,\"contract_name\":\"土建施工合同\",\"reason\":\"三月进度款\","
                + "\"pay_money\":\"1000\",\"pay_type\":0,\"approve_status\":2,\"insert_user_id\":\"u2\",\"approve_result\":[],\"invoiceList\":[],"
                + "\"addApproveMime\":{\"mediaMimes\":[],\"mimes\":[]}}}");
        answer("confirmHtAprrove", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        PaymentRequestMyDetailsActivity page = Robolectric.buildActivity(PaymentRequestMyDetailsActivity.class,
                new Intent().putExtra("state_form", 0).putExtra("approve_id", 5)).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("三月进度款"));
        ((EditText) page.findViewById(R.id.et_headnote)).setText("同意支付");
        page.findViewById(R.id.tv_agree).performClick();
        // Tapping agree starts a location lookup. idleUntil retries LocationFix.hand until it
        // delivers the fix at 30.51, 114.41, and only then is the approval sent.
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.51, 114.41)));
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("confirmHtAprrove");
        assertEquals("5", sent.formField("approve_id"));
        // Agreeing sends status "3", and the typed note goes as idea.
        assertEquals("3", sent.formField("status"));
        assertEquals("同意支付", sent.formField("idea"));
        // The location goes as a "lat,lon" query parameter here, while the other fields are form
        // fields.
        assertEquals("30.51,114.41", sent.queryParam("location"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aRequestNoApproverHasActedOnYetShowsItsDetails() throws Exception {
        // This reply has no approve_result key and approve_status 1, and the details must still
        // render.
        answer("getHtApproveDetails", "{\"errcode\":\"200\",\"msg\":{\"approve_id\":6,\"contract_name\":\"土建施工合同\",\"reason\":\"四月进度款\","
                + "\"pay_money\":\"800\",\"pay_type\":0,\"approve_status\":1,\"insert_user_id\":\"u2\",\"invoiceList\":[],"
                + "\"addApproveMime\":{\"mediaMimes\":[],\"mimes\":[]}}}");
        PaymentRequestMyDetailsActivity page = Robolectric.buildActivity(PaymentRequestMyDetailsActivity.class,
                new Intent().putExtra("state_form", 1).putExtra("approve_id", 6)).setup().get();
        idleUntilAnswered();

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("四月进度款"));
    }

    @Test
    public void aRequestSendsThePickedContractPayTypePlanAndAmount() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A reply is registered for each lookup the form makes: approvers, pay account, invoice
        // flag, pay-type options, pay methods, and finally the submit.
        answer("getHtApproveSettingOfUser", "{\"errcode\":\"200\",\"msg\":{\"approve_user_list\":[{\"name\":\"李审批\",\"user_id\":7,\"user_pic\":\"\"}],\"copy_user_list\":[]}}");
        answer("getHtApprovePayAccount", "{\"errcode\":\"200\",\"success\":true,\"msg\":{\"payTypeName\":\"\",\"payAccountInfo\":"
                + "{\"contract_id\":31,\"pay_acceptor\":\"华建公司\",\"bank_account\":\"62220001\",\"opening_account\":\"工行武昌支行\"}}}");
        answer("whetherOpenInvoice", "{\"errcode\":\"200\",\"msg\":{\"whetherOpenInvoice\":false}}");
        answer("getHtBaseInfoOptions", "{\"errcode\":\"200\",\"msg\":{\"options\":[{\"name\":\"其他\",\"id\":0},{\"name\":\"时间节点\",\"id\":1}]}}");
        answer("getHtApprovePayMehotd", "{\"errcode\":\"200\",\"msg\":{\"methods\":[{\"pay_method_name\":\"现金\",\"pay_method_id\":1},{\"pay_method_name\":\"银行转账\",\"pay_method_id\":2}]}}");
        answer("addHtApprove", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        PaymentRequestActvity page = Robolectric.buildActivity(PaymentRequestActvity.class).setup().get();
        // The wait for the approver-setting request makes sure the setup loading has started
        // before the test touches the form.
        idleUntil(() -> api.last("getHtApproveSettingOfUser") != null);

        page.findViewById(R.id.tv_name).performClick();
        // Tapping the contract name opens the contract chooser for a result.
        Intent toContracts = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChoseNameByContacts2Activity.class.getName(), toContracts.getComponent().getClassName());
        // contract_id is returned as the int 31 but is later sent and forwarded as the string
        // "31".
        shadowOf(page).receiveResult(toContracts, Activity.RESULT_OK, new Intent()
                .putExtra("contract_name", "土建施工合同").putExtra("contract_id", 31).putExtra("insert_unit_id", "u5"));
        // The payee field is filled from the pay-account reply, so this wait shows that the
        // account lookup followed the contract choice.
        idleUntil(() -> "华建公司".equals(((EditText) page.findViewById(R.id.et_pay_name)).getText().toString()));

        page.findViewById(R.id.ll_pay_state).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.mellania.ejianli.view.BaseBottomSelectDialog);
        // Row 1 is the option with id 1, which the submit sends as pay_type "1".
        pick(ShadowDialog.getLatestDialog(), 1);
        page.findViewById(R.id.ll_pay_state_link).performClick();
        // The plan link now opens the plan list with contract_id "31", unlike the test where no
        // contract was picked.
        Intent toPlans = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("31", toPlans.getStringExtra("contract_id"));
        // One plan with id p9 comes back together with money 1200; these become planIdList "[p9]"
        // and pay_money "1200".
        HtApprovePlanListEntity.Msg.PlanList plan = new HtApprovePlanListEntity.Msg.PlanList();
        plan.planId = "p9";
        shadowOf(page).receiveResult(toPlans, Activity.RESULT_OK, new Intent()
                .putExtra("datas", (Serializable) Collections.singletonList(plan)).putExtra("money", "1200"));

        // The current dialog is kept so the wait can tell when the pay-method sheet replaces it.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.tv_pay_type).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        // Row 1 is the second method, with pay_method_id 2.
        pick(ShadowDialog.getLatestDialog(), 1);
        // The pay-time picker is submitted unchanged, so pay_date only has to begin with digits.
        page.findViewById(R.id.tv_pay_time).performClick();
        PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        times.getContentView().findViewById(R.id.tv_submit).performClick();
        ((EditText) page.findViewById(R.id.et_reason)).setText("三月进度款");
        ((EditText) page.findViewById(R.id.et_pay_condition_summary)).setText("主体封顶");
        page.findViewById(R.id.tv_submit).performClick();
        // Submitting waits for a location in the same way as the approval, then finishes with
        // RESULT_OK.
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.51, 114.41)));
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("addHtApprove");
        assertEquals("31", sent.formField("contract_id"));
        assertEquals("1", sent.formField("pay_type"));
        assertEquals("[p9]", sent.formField("planIdList"));
        assertEquals("1200", sent.formField("pay_money"));
        assertEquals("2", sent.formField("pay_method_id"));
        assertEquals("三月进度款", sent.formField("reason"));
        assertEquals("主体封顶", sent.formField("pay_condition_summary"));
        assertEquals("华建公司", sent.formField("pay_acceptor"));
        assertEquals("62220001", sent.formField("bank_account"));
        assertTrue(sent.formField("pay_date"), sent.formField("pay_date").matches("\\d+.*"));
        // In this request the location is a form field, not a query parameter.
        assertEquals("30.51,114.41", sent.formField("location"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** Taps the row at the given place in the app's bottom select sheet. */
    private static void pick(Dialog sheet, int row) {
        // The sheet's SuperRecyclerView wraps the RecyclerView that holds the rows.
        RecyclerView list = ((SuperRecyclerView) sheet.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // Without a measure and layout pass, the RecyclerView has no bound view holders and
        // findViewHolderForAdapterPosition would return null. A 480 by 1600 box is enough room for
        // the rows the tests pick.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The row must fall inside the laid-out height, or it has no holder to click.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }
}
