/*
 * Drives two contractor screens end to end under Robolectric. Canned server replies are registered
 * with answer before each screen is built, and the requests recorded by api are read back
 * afterwards. The first test fills the preferences, opens the summary screen, goes through two
 * nested pagers to the list of requests under way and follows one row to the running-request
 * screen. The second shows the save button refusing a blank form, then opens the new-request
 * screen for a picked task, waits for its lookup, fills a note and checks the saved form and the
 * result handed back.
 */
package com.mellania.ejianli.ui.jlhl.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.mellania.ejianli.ShadowAMapLocationClient;

import static org.junit.Assert.assertTrue;

/** A contractor sees the inspection requests under way for the building and follows one. */
public class ShigongBaoyanHuizongTaskListAcitivityTest extends AppTest {

    /**
     * Gets a pager page by asking the FragmentPagerAdapter behind the view with id vp for the
     * fragment at index. Callers read that fragment's view next, so the page's view must already
     * exist.
     */
    private static Fragment page(View pagerHolder, int index) {
        ViewPager pager = (ViewPager) pagerHolder.findViewById(R.id.vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    @Test
    public void contractorFollowsARequestUnderWay() throws Exception {
        // The screens read login and project data from these preferences, so they are stored
        // before any activity is built. The project_id saved here is the value later checked on
        // the task query.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "2");
        sp.save("userlevel", "3");
        sp.save("user_id", "21");
        sp.save("project_id", "p5");
        sp.save("project_name", "1号楼");
        // Both replies are registered before the activity is built, so the requests it sends while
        // loading find an answer.
        answer("getInspectBacklogCount", "{\"errcode\":\"200\",\"msg\":{\"inspect\":{\"cond1\":2}}}");
        answer("getConstructorInspectTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":2,\"tasks\":["
                + "{\"project_task_id\":\"t1\",\"user_task_id\":\"u1\",\"name\":\"钢筋隐蔽验收\",\"code_name\":\"A-01\",\"condition\":1,\"unit_name\":\"一建公司\"},"
                + "{\"project_task_id\":\"t2\",\"user_task_id\":\"u2\",\"name\":\"模板安装验收\",\"code_name\":\"A-02\",\"condition\":1,\"unit_name\":\"一建公司\"}]}}");
        ShigongBaoyanHuizongTaskListAcitivity activity = Robolectric.buildActivity(ShigongBaoyanHuizongTaskListAcitivity.class).setup().get();
        Fragment undone = page(activity.getWindow().getDecorView(), 0);
        // Page 0 of the outer pager holds a pager of its own. Page 1 of that inner pager carries
        // the list with id xlv_base.
        ListView list = (ListView) page(undone.getView(), 1).getView().findViewById(R.id.xlv_base);
        // The list's adapter is a HeaderViewListAdapter wrapping the real rows. The wait ends only
        // once the wrapped adapter holds both stubbed tasks, t1 and t2.
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("p5", api.last("getConstructorInspectTasks").queryParam("project_id"));

        // Position 1, not 0, because the header view takes position 0. The first data row is t1,
        // which the extras below confirm.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShigongbaoyanExcutedRunningActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("project_task_id"));
        assertEquals(0, next.getIntExtra("pageType", -1));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void contractorSavesAnInspectionRequest() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "2");
        sp.save("user_id", "21");
        // Granting fine location lets the screen use the location client replaced by the Config
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        // no node or task picked yet: the code refuses and sends nothing
        NewShigongBaoyanActivity blank = Robolectric.buildActivity(NewShigongBaoyanActivity.class).setup().get();
        blank.findViewById(R.id.bt_save).performClick();
        assertEquals("节点为空,请先选择节点", ShadowToast.getTextOfLatestToast());

        answer("getTaskResult", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"name\":\"钢筋隐蔽验收\",\"project_task_id\":\"t1\"}}}");
        answer("inspectTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShigongBaoyanActivity.class)
                .putExtra("pagefrom", 2).putExtra("project_task_id", "t1")
                .putExtra("code_name", "A-01").putExtra("task_name", "钢筋隐蔽验收");
        NewShigongBaoyanActivity activity = Robolectric.buildActivity(NewShigongBaoyanActivity.class, intent).setup().get();
        // The code name is filled only after the task lookup has gone out and every reply has been
        // handled, so the field check and the typing wait for both.
        idleUntil(() -> api.last("getTaskResult") != null);
        idleUntilAnswered();
        assertEquals("A-01", ((android.widget.TextView) activity.findViewById(R.id.tv_code_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.edt_note)).setText("三层梁钢筋已绑扎完成，请验收");
        // Nothing is sent before the button is pressed, so the request checked below comes from
        // this click.
        assertTrue(api.requests("inspectTask").isEmpty());
        activity.findViewById(R.id.bt_save).performClick();
        // Waiting on isFinishing covers the inspectTask round trip. After that, the form fields,
        // the result intent and the toast are checked.
        idleUntil(activity::isFinishing);

        assertEquals("t1", api.last("inspectTask").formField("project_task_id"));
        assertEquals("0", api.last("inspectTask").formField("inspect_finish"));
        assertEquals("三层梁钢筋已绑扎完成，请验收", api.last("inspectTask").formField("inspection_comment"));
        // The result intent carries the task id back to the screen that opened this one.
        assertEquals("t1", shadowOf(activity).getResultIntent().getStringExtra("project_task_id"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }
}
