package com.mellania.ejianli.ui.cqcompanyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.ejianli.AppTest;
import com.mellania.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 9: "建委备案" shows the company's filing state (the key row waits for the filing, the filing row opens its form);
 *  a returned filing is corrected and sent again. */
public class RecordItemDetailActivityTest extends AppTest {

    @Test
    public void unfiledCompanyIsSentToTheFilingForm() throws Exception {
        answer("getUnitApproval", "{\"errcode\":\"200\",\"msg\":\"{}\"}");
        RecordItemDetailActivity activity = Robolectric.buildActivity(RecordItemDetailActivity.class).setup().get();
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals("公司备案", ((TextView) list.getChildAt(0).findViewById(R.id.tv_location)).getText().toString());
        assertEquals("未备案", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        list.getChildAt(1).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先公司备案", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(0).performClick();
        assertEquals(RecordSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void returnedFilingIsCorrectedAndSentAgain() throws Exception {
        answer("getUnitApproval", "{\"errcode\":\"200\",\"msg\":{\"unit\":{\"status\":\"GC0010003\","
                + "\"company_name\":\"华北监理公司\",\"province_and_city\":\"重庆市渝中区\",\"company_address\":\"解放碑1号\","
                + "\"type_name\":\"监理\",\"org_code\":\"91500000MA5U000000\",\"establish_date\":\"2015-06-01\","
                + "\"email\":\"old@hbjl.cn\",\"contact_phone\":\"13800000001\",\"legal_user\":\"张三\","
                + "\"legal_user_id_number\":\"110105198001011000\",\"access_code\":\"AC77\",\"admin_division_item_id\":\"500103\","
                + "\"sign_secret\":\"k1\",\"approvals\":[{\"comments\":\"邮箱无效\"}]}}}");
        answer("updateParticipant", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        RecordSetDetailActivity detail = Robolectric.buildActivity(RecordSetDetailActivity.class).setup().get();
        TextView reason = detail.findViewById(R.id.tv_reason);
        idleUntil(() -> "邮箱无效".equals(reason.getText().toString()));
        assertEquals("公司名称：华北监理公司", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());

        detail.findViewById(R.id.tv_submit).performClick();
        Intent toForm = shadowOf(detail).getNextStartedActivityForResult().intent;
        RecordSetActivity form = Robolectric.buildActivity(RecordSetActivity.class, toForm).setup().get();
        EditText email = form.findViewById(R.id.et_email);
        assertEquals("old@hbjl.cn", email.getText().toString());
        email.setText("");
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请填写公司邮箱", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(api.requests("updateParticipant").isEmpty());

        email.setText("office@hbjl.cn");
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals("office@hbjl.cn", api.last("updateParticipant").formField("email"));
        assertEquals("华北监理公司", api.last("updateParticipant").formField("companyName"));
        assertEquals("110105198001011000", api.last("updateParticipant").formField("legalUserIdNumber"));
        assertEquals("500103", api.last("updateParticipant").formField("adminDivisionItemId"));
        assertEquals(RecordSetDetailActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof SuperRecyclerView) {
            return ((SuperRecyclerView) view).getRecyclerView();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
