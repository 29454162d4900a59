package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ShadowAMapLocationClient;

import static org.junit.Assert.assertTrue;

/** Job 37: the rectification notices the user's company received are listed and one opens in detail. */
public class InformListActivityTest extends AppTest {

    /** The first list on screen that shows rows. */
    private static ListView filledList(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() != null) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheReceivedNoticesAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "2");
        sp.save("project_group_id", "88");
        answer("getExtralNoticeList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":2,\"extraNotices\":["
                + "{\"extra_notice_id\":501,\"title\":\"三层梁钢筋间距整改\",\"num\":\"ZG-001\",\"status\":0,\"insert_time\":\"1700000000\",\"recive_unit_name\":\"一建公司\"},"
                + "{\"extra_notice_id\":502,\"title\":\"临边防护整改\",\"num\":\"ZG-002\",\"status\":2,\"insert_time\":\"1700086400\",\"recive_unit_name\":\"一建公司\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformListActivity.class).putExtra("kind", "0");
        InformListActivity activity = Robolectric.buildActivity(InformListActivity.class, intent).setup().get();
        idleUntil(() -> filledList(activity.getWindow().getDecorView()) != null);
        ListView list = filledList(activity.getWindow().getDecorView());
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertNotNull(api.last("getExtralNoticeList"));
        assertEquals("88", api.last("getExtralNoticeList").queryParam("project_group_id"));
        assertEquals("0", api.last("getExtralNoticeList").queryParam("notice_type"));

        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("extraNoticeId"));
        assertEquals(2, detail.getIntExtra("tab_type", 0));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void sendsARectificationNoticeWithItsDeadline() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        sp.save("need_sign", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("addExtraNoticeV2", "{\"errcode\":\"200\",\"msg\":{\"extra_notice_id\":\"503\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformCommonNewActivity.class).putExtra("notice_type", "0");
        InformCommonNewActivity activity = Robolectric.buildActivity(InformCommonNewActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_inform_title)).setText("临边防护整改");
        ((EditText) activity.findViewById(R.id.et_inform_content)).setText("五层临边防护缺失，限期整改");
        activity.findViewById(R.id.iv_add_send_to_person_zongjian_new_inform).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("sendToPersonIds", "u7").putExtra("sendToPersonNames", "一建公司")
                .putExtra("copyToPersonIds", "").putExtra("copyToPersonNames", ""));

        // a rectification notice needs a deadline: the code refuses and sends nothing
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入整改期限", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addExtraNoticeV2").isEmpty());

        activity.findViewById(R.id.ll_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        String deadline = ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(deadline.endsWith("07:00"));
        activity.findViewById(R.id.bt_submit).performClick();
        idleUntil(activity::isFinishing);

        assertEquals("0", api.last("addExtraNoticeV2").formField("notice_type"));
        assertEquals("88", api.last("addExtraNoticeV2").formField("project_group_id"));
        assertEquals("临边防护整改", api.last("addExtraNoticeV2").formField("title"));
        assertEquals("五层临边防护缺失，限期整改", api.last("addExtraNoticeV2").formField("content"));
        assertTrue(api.last("addExtraNoticeV2").formField("recives").contains("u7"));
        assertTrue(api.last("addExtraNoticeV2").formField("expect_finish_time").matches("\\d{10}"));
        assertEquals("503", shadowOf(activity).getResultIntent().getStringExtra("notice_id"));
    }
}
