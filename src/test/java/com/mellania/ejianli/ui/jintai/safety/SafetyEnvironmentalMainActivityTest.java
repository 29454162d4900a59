package com.mellania.ejianli.ui.jintai.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 74: the contractor's daily safety-environment inspections are listed; the leader's new one without its type is refused. */
public class SafetyEnvironmentalMainActivityTest extends AppTest {

    private static ListAdapter filledRows(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter) {
            ListAdapter rows = ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter();
            if (rows != null && rows.getCount() > 0) {
                return rows;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListAdapter found = filledRows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void inspectionsListAndOneWithoutTypeIsNotSent() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        sp.save("leader", "1");
        answer("getjtSafetyEnvironmentInspections", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"environmentInspections\":["
                + "{\"safety_environment_inspection_id\":\"s1\",\"title\":\"扬尘覆盖不全\",\"type_name\":\"环境\",\"originate_user_name\":\"张三\",\"originate_time\":\"1700000000\"},"
                + "{\"safety_environment_inspection_id\":\"s2\",\"title\":\"消防通道堵塞\",\"type_name\":\"消防\",\"originate_user_name\":\"李四\",\"originate_time\":\"1700000000\"}]}}");
        SafetyEnvironmentalMainActivity activity = Robolectric.buildActivity(SafetyEnvironmentalMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledRows(root) != null);
        assertEquals(2, filledRows(root).getCount());

        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        AddSafetyEnvironmentalActivity add = Robolectric.buildActivity(AddSafetyEnvironmentalActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("扬尘覆盖不全");
        add.findViewById(R.id.tv_subimt).performClick();
        assertEquals("必须选择类型", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("jtSafetyEnvironmentInspectionAdd"));
    }
}
