package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 16: sharing a record lists the project's people by company; the picked colleagues go on to the share card. */
public class ShareUserListActivityTest extends AppTest {

    private ShareUserListActivity open() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "7");
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"unit_id\":\"31\",\"name\":\"华北监理公司\",\"type\":\"4\",\"users\":["
                + "{\"user_id\":\"7\",\"name\":\"我自己\",\"title\":\"总监\"},{\"user_id\":\"27\",\"name\":\"王工\",\"title\":\"监理工程师\"}]},"
                + "{\"unit_id\":\"41\",\"name\":\"城建施工公司\",\"type\":\"5\",\"users\":["
                + "{\"user_id\":\"45\",\"name\":\"赵经理\",\"title\":\"项目经理\"}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareUserListActivity.class)
                .putExtra("car_id", "901").putExtra("car_type", "1").putExtra("car_title", "监理通知")
                .putExtra("car_content", "请整改").putExtra("car_group_id", "11");
        ShareUserListActivity share = Robolectric.buildActivity(ShareUserListActivity.class, intent).setup().get();
        ExpandableListView list = share.findViewById(R.id.elv_base_expandable_listview);
        idleUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals("11", api.last("getUsersOfProjectGroupByUnitV2").queryParam("project_group_id"));
        return share;
    }

    @Test
    public void pickedColleagueGoesToTheShareCard() throws Exception {
        ShareUserListActivity share = open();
        ExpandableListView list = share.findViewById(R.id.elv_base_expandable_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("城建施工公司", ((TextView) adapter.getGroupView(1, false, null, list).findViewById(R.id.tv_time)).getText().toString());

        adapter.getChildView(0, 0, false, null, list).performClick();
        assertEquals("不能分享给自己", ShadowToast.getTextOfLatestToast());
        adapter.getChildView(0, 1, false, null, list).performClick();
        share.findViewById(R.id.tv_base_right1).performClick();

        Intent card = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareDetail.class.getName(), card.getComponent().getClassName());
        assertEquals(Arrays.asList(27), card.getIntegerArrayListExtra("list"));
        assertEquals("901", card.getStringExtra("car_id"));
    }

    @Test
    public void sharingWithNobodyPickedShowsTheMessage() throws Exception {
        ShareUserListActivity share = open();
        share.findViewById(R.id.tv_base_right1).performClick();

        assertEquals("当前没有选中任何人员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }
}
