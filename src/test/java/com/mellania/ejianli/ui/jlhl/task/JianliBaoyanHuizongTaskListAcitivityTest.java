package com.mellania.ejianli.ui.jlhl.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 35: a supervisor sees the inspection requests of the building and opens one in execution to review it. */
public class JianliBaoyanHuizongTaskListAcitivityTest extends AppTest {

    @Test
    public void supervisorOpensARequestToReview() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userlevel", "3");
        sp.save("level", "3");
        sp.save("user_id", "11");
        sp.save("project_id", "p5");
        sp.save("project_name", "1号楼");
        answer("getInspectBacklogCount", "{\"errcode\":\"200\",\"msg\":{\"inspect\":{\"toSign\":2,\"toSeal\":0,\"cond1\":1,\"cond2\":2}}}");
        answer("getSupervisorInspectTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":2,\"tasks\":["
                + "{\"project_task_id\":\"t1\",\"user_task_id\":\"u1\",\"name\":\"钢筋隐蔽验收\",\"code_name\":\"A-01\",\"condition\":2,\"unit_name\":\"一建公司\"},"
                + "{\"project_task_id\":\"t2\",\"user_task_id\":\"u2\",\"name\":\"模板安装验收\",\"code_name\":\"A-02\",\"condition\":2,\"unit_name\":\"一建公司\"}]}}");
        JianliBaoyanHuizongTaskListAcitivity activity = Robolectric.buildActivity(JianliBaoyanHuizongTaskListAcitivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ListView list = (ListView) page.findViewById(R.id.xlv_base);
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("p5", api.last("getSupervisorInspectTasks").queryParam("project_id"));
        idleUntil(() -> "2".equals(((TextView) activity.findViewById(R.id.tv_sign_count)).getText().toString()));

        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShigongbaoyanExecuteTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t2", next.getStringExtra("project_task_id"));
        assertEquals("u2", next.getStringExtra("userTaskId"));
    }
}
