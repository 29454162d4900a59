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
import com.mellania.ejianli.ui.register.RegisterCustomActivity;
import com.mellania.ejianli.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: "请选择用户类别" lists the unit types; a company type leads on to its registration, a personal one adds a consumer identity
 *  or, for a new user, opens the consumer form that registers with phone, SMS code and password. */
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

    @Test
    public void newConsumerRegistersWithPhoneCodeAndPassword() throws Exception {
        answer("register", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Registered activity = openTypes(null);
        ListView types = activity.findViewById(R.id.lv_unit_type);
        types.performItemClick(null, 1, 0);
        Intent toForm = shadowOf(activity).getNextStartedActivityForResult().intent;
        RegisterCustomActivity form = Robolectric.buildActivity(RegisterCustomActivity.class, toForm).setup().get();
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900000005");
        ((TextView) form.findViewById(R.id.et_phone_code)).setText("2468");
        ((TextView) form.findViewById(R.id.et_input_password)).setText("abc123");
        ((TextView) form.findViewById(R.id.et_confirm_password)).setText("abc124");
        form.findViewById(R.id.tv_register).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("两次密码不一致，请重新输入", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(api.requests("register").isEmpty());

        ((TextView) form.findViewById(R.id.et_confirm_password)).setText("abc123");
        form.findViewById(R.id.tv_register).performClick();
        idleUntil(form::isFinishing);
        JSONObject sent = new JSONObject(api.last("register").bodyText());
        assertEquals("13900000005", sent.getString("phone"));
        assertEquals("2468", sent.getString("phoneCode"));
        assertEquals(MD5Utils.encode("abc123"), sent.getString("password"));
        assertEquals("mob", sent.getString("smsType"));
    }
}
