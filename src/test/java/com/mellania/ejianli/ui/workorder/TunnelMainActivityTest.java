package com.mellania.ejianli.ui.workorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 109: the tunnel page takes the project's first tunnel as the default and opens the work orders. */
public class TunnelMainActivityTest extends AppTest {

    @Test
    public void firstTunnelBecomesTheDefault() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        answer("getProjectsByType", "{\"errcode\":\"200\",\"msg\":{\"projects\":["
                + "{\"project_id\":\"p1\",\"name\":\"一号隧道\"},{\"project_id\":\"p2\",\"name\":\"二号隧道\"}]}}");
        TunnelMainActivity page = Robolectric.buildActivity(TunnelMainActivity.class).setup().get();
        TextView name = (TextView) page.findViewById(R.id.tv_tunnel_name);
        idleUntil(() -> "一号隧道".equals(name.getText().toString()));

        assertEquals(1, api.requests("getProjectsByType/88/213").size());
        assertEquals("p1", sp.getString("tunnel_id", ""));
        page.findViewById(R.id.iv_tunnel_paigongdan).performClick();
        assertEquals(WorkOrderMainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
