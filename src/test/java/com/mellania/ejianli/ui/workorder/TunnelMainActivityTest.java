package com.mellania.ejianli.ui.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.TunnelTeamMemberResult;
import com.mellania.ejianli.bean.TunnelTeamResult;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.ui.dailymanager.ProjectWorkActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 109: the tunnel page takes the project's first tunnel as the default and opens the work orders; a temporary work order is sent with its picks; the tunnel entry shows only with a tunnel right. */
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

    @Test
    public void temporaryWorkOrderIsSentWithItsSiteTeamAndLeader() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("tunnel_id", "p1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("tunnel_name", "一号隧道");
        NewTempWorkSheetActivity sheet = Robolectric.buildActivity(NewTempWorkSheetActivity.class).setup().get();
        assertEquals("一号隧道", ((TextView) sheet.findViewById(R.id.tv_tunnel_name)).getText().toString());
        sheet.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("工点不能为空", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.ll_fuzeren_name).performClick();
        assertEquals("请先选择小组后才能选择人员", ShadowToast.getTextOfLatestToast());

        WorksiteResult.Site site = new WorksiteResult.Site();
        site.gdid = "g1";
        site.gdmc = "进口工点";
        TunnelTeamResult.Team team = new TunnelTeamResult.Team();
        team.bzid = "b1";
        team.bzmc = "开挖班";
        TunnelTeamMemberResult.Member leader = new TunnelTeamMemberResult.Member();
        leader.user_id = "u3";
        leader.name = "陈班长";
        picked(sheet, R.id.ll_gongdian_name, TunnelSelectWorkSiteActivity.class, site);
        picked(sheet, R.id.ll_xiaozu_name, TemplateSelectTeamActivity.class, team);
        Intent memberPick = picked(sheet, R.id.ll_fuzeren_name, TemplateSelectTeamMemberActivity.class, leader);
        assertEquals("b1", memberPick.getStringExtra("bzid"));
        assertEquals("陈班长", ((TextView) sheet.findViewById(R.id.tv_fuzeren_name)).getText().toString());
        ((EditText) sheet.findViewById(R.id.et_des)).setText("掌子面初支");
        assertTrue(api.requests("addTemWorkOrder").isEmpty());
        sheet.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(sheet::isFinishing);

        String body = api.last("addTemWorkOrder").bodyText();
        assertTrue(body, body.contains("\"gdid\":\"g1\"") && body.contains("\"bzid\":\"b1\"") && body.contains("\"gxzxrid\":\"u3\"")
                && body.contains("\"jzdid\":\"p1\"") && body.contains("\"comment\":\"掌子面初支\""));
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
    }

    /** Taps a pick row, checks the picker it opens and hands back what the user picked there. */
    private static Intent picked(Activity page, int row, Class<?> picker, java.io.Serializable result) {
        page.findViewById(row).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(picker.getName(), pick.getComponent().getClassName());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", result));
        return pick;
    }

    private ProjectWorkActivity hub(String auth) throws Exception {
        answer("getTunnelAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":" + auth + ",\"bzid\":\"b1\",\"member_type\":\"1\",\"bzmc\":\"开挖班\"}}");
        int asked = api.requests("getTunnelAuth/11").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkActivity.class)
                .putExtra("position", 1).putExtra("Sname", "一号住宅楼项目");
        ProjectWorkActivity hub = Robolectric.buildActivity(ProjectWorkActivity.class, intent).setup().get();
        idleUntil(() -> api.requests("getTunnelAuth/11").size() > asked
                && auth.equals(SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("tunnel_auth", "")));
        return hub;
    }

    @Test
    public void tunnelEntryShowsOnlyWithATunnelRight() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("unit_type", "4");
        sp.save("userlevel", "2");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":4}}}");
        assertEquals(View.GONE, hub("0").findViewById(R.id.iv_tunnel).getVisibility());

        ProjectWorkActivity hub = hub("2");
        View tunnel = hub.findViewById(R.id.iv_tunnel);
        assertEquals(View.VISIBLE, tunnel.getVisibility());
        tunnel.performClick();
        assertEquals(TunnelMainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
