package com.mellania.ejianli.ui.jlhl.yjgl;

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

/** Job 72: open emergencies of the project are listed; a new emergency is reported from the alert button. */
public class ContingencyManageActivityTest extends AppTest {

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
    public void emergenciesListAndANewOneIsReported() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getEmergencyList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"emergencyList\":["
                + "{\"emergency_id\":\"m1\",\"title\":\"基坑渗水\",\"position\":\"1号楼\",\"insert_time\":\"1700000000\"},"
                + "{\"emergency_id\":\"m2\",\"title\":\"脚手架松动\",\"position\":\"2号楼\",\"insert_time\":\"1700000000\"}]}}");
        answer("addEmergency", "{\"errcode\":\"200\",\"msg\":{}}");
        ContingencyManageActivity activity = Robolectric.buildActivity(ContingencyManageActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("getEmergencyList").queryParam("project_group_id"));

        activity.findViewById(R.id.iv_contingency_alert).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        NewContingencyActivity report = Robolectric.buildActivity(NewContingencyActivity.class, next).setup().get();
        ((EditText) report.findViewById(R.id.edit_title)).setText("塔吊倾斜");
        report.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入位置！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addEmergency"));

        ((EditText) report.findViewById(R.id.edit_locate)).setText("3号楼");
        ((EditText) report.findViewById(R.id.edit_content)).setText("塔身倾斜约2度");
        report.findViewById(R.id.tv_add).performClick();
        idleUntil(report::isFinishing);
        assertEquals("塔吊倾斜", api.last("addEmergency").formField("title"));
        assertEquals("3号楼", api.last("addEmergency").formField("position"));
        assertEquals("pg1", api.last("addEmergency").formField("project_group_id"));
    }
}
