package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 4: in 设置 the user changes the password; old and new go to updatePassword and the screen closes. */
public class SetUpActivityTest extends AppTest {

    @Test
    public void changedPasswordIsSentAndSettingsClose() throws Exception {
        answer("updatePassword", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();

        activity.findViewById(R.id.set_up_activity_layout1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.password_dialog_editText1)).setText("123456");
        ((EditText) popup.getContentView().findViewById(R.id.password_dialog_editText2)).setText("654321");
        popup.getContentView().findViewById(R.id.password_dialog_textView2).performClick();
        idleUntil(activity::isFinishing);

        JSONObject sent = new JSONObject(api.last("updatePassword").bodyText());
        assertEquals("PUT", api.last("updatePassword").method);
        assertEquals(MD5Utils.encode("123456"), sent.getString("oldPassword"));
        assertEquals(MD5Utils.encode("654321"), sent.getString("newPassword"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
