package com.mellania.ejianli.ui.jintai.hiddentrouble;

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

/** Job 75: the contractor sees the hidden troubles found; a new one without its type is refused. */
public class HiddenTroubleMainActivityTest extends AppTest {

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
    public void troublesListAndOneWithoutTypeIsNotSent() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        answer("getjtSafetyDangers", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"dangers\":["
                + "{\"safety_danger_id\":\"d1\",\"title\":\"临边无防护\",\"type_name\":\"高处作业\",\"duty_user_name\":\"张三\",\"originate_unit_name\":\"总包\",\"originate_time\":\"1700000000\"},"
                + "{\"safety_danger_id\":\"d2\",\"title\":\"电箱未上锁\",\"type_name\":\"临时用电\",\"duty_user_name\":\"李四\",\"originate_unit_name\":\"总包\",\"originate_time\":\"1700000000\"}]}}");
        HiddenTroubleMainActivity activity = Robolectric.buildActivity(HiddenTroubleMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledRows(root) != null);
        assertEquals(2, filledRows(root).getCount());

        activity.findViewById(R.id.ll_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        AddHiddenTroubleActivity add = Robolectric.buildActivity(AddHiddenTroubleActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("临边无防护");
        add.findViewById(R.id.tv_subimt).performClick();
        assertEquals("必须选择类型", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("jtSafetyDangerAdd"));
    }
}
