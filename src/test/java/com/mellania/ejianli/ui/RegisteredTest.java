package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: "请选择用户类别" lists the unit types; a company type leads on to its registration, a personal one adds a consumer identity. */
public class RegisteredTest extends AppTest {

    private Registered openTypes(String addAccount) throws Exception {
        answer("getUnitTypes", "{\"errcode\":\"200\",\"msg\":\"{\\\"unitTypes\\\":["
                + "{\\\"unit_type_id\\\":\\\"1\\\",\\\"unit_type_name\\\":\\\"建设单位\\\",\\\"is_personal\\\":\\\"0\\\"},"
                + "{\\\"unit_type_id\\\":\\\"3\\\",\\\"unit_type_name\\\":\\\"施工单位\\\",\\\"is_personal\\\":\\\"0\\\"},"
                + "{\\\"unit_type_id\\\":\\\"20\\\",\\\"unit_type_name\\\":\\\"消费者\\\",\\\"is_personal\\\":\\\"1\\\"}]}\"}");
        answer("addSubUser", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Registered.class).putExtra("addAccount", addAccount);
        Registered activity = Robolectric.buildActivity(Registered.class, intent).setup().get();
        ListView types = activity.findViewById(R.id.lv_unit_type);
        idleUntil(() -> types.getAdapter().getCount() == 2);
        assertEquals("施工单位", ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.tv_unit_type_name))
                .getText().toString());
        return activity;
    }

    @Test
    public void companyTypeLeadsToItsRegistration() throws Exception {
        Registered activity = openTypes(null);
        ListView types = activity.findViewById(R.id.lv_unit_type);
        types.performItemClick(null, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("unit_type_id"));
        assertEquals("施工单位", next.getStringExtra("unit_type_name"));
    }

    @Test
    public void personalTypeAddsAConsumerIdentity() throws Exception {
        Registered activity = openTypes("1");
        ListView types = activity.findViewById(R.id.lv_unit_type);
        types.performItemClick(null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);

        assertEquals("20", api.last("addSubUser").formField("unit_type_id"));
        assertTrue(activity.isFinishing());
    }
}
