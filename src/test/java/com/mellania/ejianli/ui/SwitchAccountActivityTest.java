/*
 * Covers switching to another identity through the login call and the cancellation path through
 * the notes, confirmation and DELETE screens. Replies are set before each activity starts, and
 * each test waits on the screen or the started intent before asserting. Sent requests are read
 * back from api to check the login body and the cancel method.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.ui.deleteaccount.CancelCustomerInstructionConfirmActivity;
import com.mellania.ejianli.ui.deleteaccount.CancelLoginUserActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** "切换账号" lists my other identities (an approved one is switched to); "注销账号" cancels the account. */
public class SwitchAccountActivityTest extends AppTest {

    @Test
    public void approvedIdentityIsSwitchedTo() throws Exception {
        // Copies the login.json stub into the api data directory, replacing any file already
        // there. This test sets no answer for the login call itself.
        Files.copy(new File("stubs/start-data/login.json").toPath(), new File(api.dataDir(), "login.json").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // msg is itself a JSON string with escaped quotes, not an object. It holds two users with
        // status "1" and "0".
        answer("getUserAccounts", "{\"errcode\":\"200\",\"msg\":\"{\\\"users\\\":["
                + "{\\\"user_id\\\":\\\"20001\\\",\\\"unit_name\\\":\\\"示例建设公司\\\",\\\"user_type_name\\\":\\\"建设单位\\\",\\\"status\\\":\\\"1\\\"},"
                + "{\\\"user_id\\\":\\\"20002\\\",\\\"unit_name\\\":\\\"示例施工公司\\\",\\\"user_type_name\\\":\\\"施工单位\\\",\\\"status\\\":\\\"0\\\"}]}\"}");
        SwitchAccountActivity activity = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        LinearLayout accounts = activity.findViewById(R.id.ll_more_account);
        // One row per listed user, in reply order.
        idleUntil(() -> accounts.getChildCount() == 2);
        assertEquals("示例施工公司", ((TextView) accounts.getChildAt(1).findViewById(R.id.tv_company)).getText().toString());
        // The user with status "0" is shown as under review.
        assertEquals("审核中", ((TextView) accounts.getChildAt(1).findViewById(R.id.tv_review)).getText().toString());

        // Row 0 is the approved user, 20001, so tapping it goes on to log in as that user.
        accounts.getChildAt(0).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still read it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(api.last("login").bodyText());
        // The switch logs in with loginType "2" and the tapped user's id as loginid.
        assertEquals("2", sent.getString("loginType"));
        assertEquals("20001", sent.getString("loginid"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("addAccount"));
    }

    @Test
    public void aRefusedSwitchKeepsTheStoredUser() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // A known user info value, so the check after the failed switch can compare it exactly.
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{}}");
        answer("getUserAccounts", "{\"errcode\":\"200\",\"msg\":\"{\\\"users\\\":["
                + "{\\\"user_id\\\":\\\"20001\\\",\\\"unit_name\\\":\\\"示例建设公司\\\",\\\"status\\\":\\\"1\\\"}]}\"}");
        // A refused login with errcode "500". Its msg is what the toast must show.
        answer("login", "{\"errcode\":\"500\",\"msg\":\"身份已停用\"}");
        SwitchAccountActivity activity = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        LinearLayout accounts = activity.findViewById(R.id.ll_more_account);
        idleUntil(() -> accounts.getChildCount() == 1);
        accounts.getChildAt(0).performClick();
        idleUntil(() -> "身份已停用".equals(ShadowToast.getTextOfLatestToast()));

        // The stored user info is still exactly what was saved before the tap.
        assertEquals("{\"errcode\":\"200\",\"msg\":{}}", sp.getString("userinfo", null));
    }

    @Test
    public void agreedCancellationDeletesTheAccount() throws Exception {
        // code 0: nothing stands in the way, the confirmation comes next
        String reason = new JSONObject().put("code", "0").put("msg", "ok").toString();
        answer("canCancelAccount", new JSONObject().put("errcode", "200")
                .put("msg", new JSONObject().put("reason", reason).toString()).toString());
        answer("cancelAccount", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        CancelLoginUserActivity notes = Robolectric.buildActivity(CancelLoginUserActivity.class).setup().get();
        // without the 《注销须知》 tick nothing is asked
        notes.findViewById(R.id.tv_cancel).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // This toast uses a custom TextView, so its text is read from the view.
        assertEquals("请阅读并勾选《注销须知》", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Without the tick, no canCancelAccount request is made at all.
        assertTrue(api.requests("canCancelAccount").isEmpty());

        notes.findViewById(R.id.iv_agree).performClick();
        notes.findViewById(R.id.tv_cancel).performClick();
        // The confirmation is started for a result, so it is looked for among the activities
        // started for a result.
        idleUntil(() -> shadowOf(notes).peekNextStartedActivityForResult() != null);
        Intent toConfirm = shadowOf(notes).getNextStartedActivityForResult().intent;
        assertEquals(CancelCustomerInstructionConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());

        CancelCustomerInstructionConfirmActivity confirm = Robolectric.buildActivity(
                CancelCustomerInstructionConfirmActivity.class, toConfirm).setup().get();
        // Submit only opens an alert; its positive button is what sends the cancellation.
        confirm.findViewById(R.id.tv_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(confirm::isFinishing);

        // The cancellation goes out as an HTTP DELETE.
        assertEquals("DELETE", api.last("cancelAccount").method);
        Intent main = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Returning to the main screen after cancelling carries addAccount "001".
        assertEquals("001", main.getStringExtra("addAccount"));
    }
}
