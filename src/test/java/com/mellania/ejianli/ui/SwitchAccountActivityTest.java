package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Job 5: "切换账号" lists my other identities; tapping an approved one logs in as it and opens MainActivity. */
public class SwitchAccountActivityTest extends AppTest {

    @Test
    public void approvedIdentityIsSwitchedTo() throws Exception {
        Files.copy(new File("stubs/start-data/login.json").toPath(), new File(api.dataDir(), "login.json").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        answer("getUserAccounts", "{\"errcode\":\"200\",\"msg\":\"{\\\"users\\\":["
                + "{\\\"user_id\\\":\\\"20001\\\",\\\"unit_name\\\":\\\"示例建设公司\\\",\\\"user_type_name\\\":\\\"建设单位\\\",\\\"status\\\":\\\"1\\\"},"
                + "{\\\"user_id\\\":\\\"20002\\\",\\\"unit_name\\\":\\\"示例施工公司\\\",\\\"user_type_name\\\":\\\"施工单位\\\",\\\"status\\\":\\\"0\\\"}]}\"}");
        SwitchAccountActivity activity = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        LinearLayout accounts = activity.findViewById(R.id.ll_more_account);
        idleUntil(() -> accounts.getChildCount() == 2);
        assertEquals("示例施工公司", ((TextView) accounts.getChildAt(1).findViewById(R.id.tv_company)).getText().toString());
        assertEquals("审核中", ((TextView) accounts.getChildAt(1).findViewById(R.id.tv_review)).getText().toString());

        accounts.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(api.last("login").bodyText());
        assertEquals("2", sent.getString("loginType"));
        assertEquals("20001", sent.getString("loginid"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("addAccount"));
    }
}
