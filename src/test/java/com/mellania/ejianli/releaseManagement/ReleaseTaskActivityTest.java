package com.mellania.ejianli.releaseManagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 43: my extra tasks waiting for execution are listed and one opens for execution. */
public class ReleaseTaskActivityTest extends AppTest {

    @Test
    public void listsMyPendingTasksAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":11,\"level\":1,\"unit_type\":4}}}");
        answer("getEextraTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"tasks\":["
                + "{\"extra_task_id\":\"e1\",\"task_name\":\"复核轴线\",\"create_user_name\":\"张工\",\"expect_finish_time\":\"1700000000\"},"
                + "{\"extra_task_id\":\"e2\",\"task_name\":\"旁站混凝土浇筑\",\"create_user_name\":\"李工\",\"expect_finish_time\":\"1700086400\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseTaskActivity.class).putExtra("projectId", "88");
        ReleaseTaskActivity activity = Robolectric.buildActivity(ReleaseTaskActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_my_task);
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.xlv_task);
        idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("88", api.last("getEextraTasks").queryParam("project_group_id"));

        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToBeExecutedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e2", next.getStringExtra("extra_task_id"));
    }
}
