package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 67: the project's safety education sessions are listed; a new one without its summary is refused. */
public class SafetyEducationActivityTest extends AppTest {

    private static RecyclerView filledList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sessionsListAndAnIncompleteNewSessionIsNotSent() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("educations", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"educations\":["
                + "{\"safety_education_id\":\"s1\",\"education_name\":\"入场教育\",\"education_time\":\"1700000000\",\"status\":\"1\",\"audit_status\":\"0\"},"
                + "{\"safety_education_id\":\"s2\",\"education_name\":\"高处作业教育\",\"education_time\":\"1700000000\",\"status\":\"2\",\"audit_status\":\"1\"}]}}");
        SafetyEducationActivity activity = Robolectric.buildActivity(SafetyEducationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("educations").queryParam("project_group_id"));

        activity.findViewById(R.id.iv_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        NewSafetyEducationActivity add = Robolectric.buildActivity(NewSafetyEducationActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.edit_name)).setText("入场教育");
        add.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入教育摘要！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("education"));
    }
}
