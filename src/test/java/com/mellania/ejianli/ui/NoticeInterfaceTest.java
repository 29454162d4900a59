package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 36: the supervision notices of the project are listed by type and one opens with its replies. */
public class NoticeInterfaceTest extends AppTest {

    @Test
    public void listsTheNoticesAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userlevel", "1");
        sp.save("project_group_id", "88");
        answer("getPhoneNoticesV2", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"notices\":["
                + "{\"notice_id\":701,\"title\":\"关于基坑降水的工作联系单\",\"level\":1,\"status\":1,\"notice_dt\":1700000000,\"num\":\"LX-01\"},"
                + "{\"notice_id\":702,\"title\":\"关于模板支撑的联系单\",\"level\":2,\"status\":2,\"notice_dt\":1700086400,\"num\":\"LX-02\"}]}}");
        NoticeInterface activity = Robolectric.buildActivity(NoticeInterface.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.notice_fragment_listView1);
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("88", api.requests("getPhoneNoticesV2").get(0).queryParam("project_group_id"));

        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZonjianInformDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("702", detail.getStringExtra("notice_id"));
    }
}
