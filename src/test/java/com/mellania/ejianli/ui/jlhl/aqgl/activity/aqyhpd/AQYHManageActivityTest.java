package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 64: the hazard-evaluation hub shows the pending count; the pending list opens an evaluation to handle. */
public class AQYHManageActivityTest extends AppTest {

    @Test
    public void pendingCountListAndAnEvaluationOpens() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_type", "2");
        answer("getEvaluatePendingNumber", "{\"errcode\":\"200\",\"msg\":{\"data\":{\"pendingNumber\":2,\"isTips\":1}}}");
        answer("getEvaluates", "{\"errcode\":\"200\",\"msg\":{\"evaluates\":["
                + "{\"safetyDangerEvaluateId\":\"v1\",\"status\":\"2\",\"submitName\":\"张三\",\"submitTime\":\"1700000000\",\"insertTime\":\"1700000000\"},"
                + "{\"safetyDangerEvaluateId\":\"v2\",\"status\":\"2\",\"submitName\":\"李四\",\"submitTime\":\"1700000000\",\"insertTime\":\"1700000000\"}]}}");
        AQYHManageActivity hub = Robolectric.buildActivity(AQYHManageActivity.class).setup().get();
        TextView number = hub.findViewById(R.id.tv_number);
        idleUntil(() -> "2".equals(number.getText().toString()));
        assertEquals("pg1", api.last("getEvaluatePendingNumber").queryParam("projectGroupId"));

        hub.findViewById(R.id.iv_problem_change_routine_patrol).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        EvaluatePendingActivity pending = Robolectric.buildActivity(EvaluatePendingActivity.class, next).setup().get();
        ListView list = pending.findViewById(R.id.lv);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", api.last("getEvaluates").queryParam("status"));

        shadowOf(list).performItemClick(1);
        Intent handle = shadowOf(pending).getNextStartedActivity();
        assertEquals(AQYHPDTreatmentActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals("v2", handle.getStringExtra("id"));
    }
}
