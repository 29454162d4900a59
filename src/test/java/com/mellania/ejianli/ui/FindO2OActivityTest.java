package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the O2O supervision demands are listed and one opens its bidding details (publishing stays for developer
 *  companies); the demand's owner picks the winning bidder; an invited supervision company declines the invitation. */
public class FindO2OActivityTest extends AppTest {

    @Test
    public void demandsAreListedAndOneOpensItsBidding() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("userlevel", "2");
        sp.save("unit_type", "4");
        answer("competitivesByCity", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"competitives\":["
                + "{\"project_invitation_id\":71,\"projectUnitId\":51,\"projectUnitName\":\"滨江置业\",\"project_name\":\"滨江商业中心监理招标\",\"end_time\":1760000000},"
                + "{\"project_invitation_id\":72,\"projectUnitId\":52,\"projectUnitName\":\"城东地产\",\"project_name\":\"城东住宅监理招标\",\"end_time\":1770000000}]}}");
        FindO2OActivity o2o = Robolectric.buildActivity(FindO2OActivity.class).setup().get();
        // publishing a demand is only for a developer company's unit account
        assertEquals(View.GONE, o2o.findViewById(R.id.find_o2o_add_layout1).getVisibility());
        ListView list = o2o.findViewById(R.id.find_o2o_fragment2_listView2);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("0", api.last("competitivesByCity").queryParam("is_open"));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("城东住宅监理招标", ((TextView) row.findViewById(R.id.find_o2o_text_5)).getText().toString());
        row.findViewById(R.id.find_o2o_item_lay2).performClick();
        Intent bidding = shadowOf(o2o).getNextStartedActivity();
        assertEquals(BiddingDetails_select_a.class.getName(), bidding.getComponent().getClassName());
        assertEquals(72, bidding.getIntExtra("Pro_invation_id", 0));
    }

    @Test
    public void ownerSelectsTheWinningBidder() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the demand pictures use
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "1");
        sp.save("project_invitation_id", "72");
        answer("getCompetitiveById", "{\"errcode\":\"200\",\"msg\":{\"competitive\":{\"project_invitation_id\":\"72\","
                + "\"is_open\":\"0\",\"status\":0,\"project_name\":\"城东住宅监理招标\",\"budget\":\"120\",\"area\":\"18000\","
                + "\"demand\":{\"level\":2,\"tj_num\":3},\"end_time\":1770000000},"
                + "\"units\":[{\"unit_id\":31,\"name\":\"华北监理公司\"},{\"unit_id\":32,\"name\":\"东方监理公司\"}]}}");
        answer("selectedCompetitive", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        BiddingDetails_select_a details = Robolectric.buildActivity(BiddingDetails_select_a.class).setup().get();
        Button action = details.findViewById(R.id.pro_his_buttn1);
        idleUntil(() -> "选定中标".equals(action.getText().toString()));
        assertEquals("72", api.last("getCompetitiveById/72").queryParam("project_invitation_id"));
        ListView bidders = details.findViewById(R.id.pro_select_details_listView);
        assertEquals(2, bidders.getAdapter().getCount());

        action.performClick();
        assertEquals("当前没有选中任何公司", ShadowToast.getTextOfLatestToast());
        assertEquals(null, api.last("selectedCompetitive/72/32"));

        View second = bidders.getAdapter().getView(1, null, bidders);
        assertEquals("东方监理公司", ((TextView) second.findViewById(R.id.bidding_itemtext1)).getText().toString());
        second.findViewById(R.id.bidding_itemimg1).performClick();
        action.performClick();
        idleUntil(() -> api.last("selectedCompetitive/72/32") != null && "选定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PUT", api.last("selectedCompetitive/72/32").method);
    }

    @Test
    public void invitedSupervisionCompanyDeclines() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the demand pictures use
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "4");
        sp.save("unit_id", "31");
        sp.save("project_invitation_id", "73");
        answer("getCompetitiveById", "{\"errcode\":\"200\",\"msg\":{\"competitive\":{\"project_invitation_id\":\"73\","
                + "\"is_open\":\"1\",\"status\":0,\"project_name\":\"滨江商业中心监理招标\",\"budget\":\"300\",\"area\":\"52000\","
                + "\"demand\":{\"level\":1},\"end_time\":1770000000},\"units\":[{\"unit_id\":31,\"name\":\"华北监理公司\"}]}}");
        answer("replyInvitation", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        BiddingDetails_select_a details = Robolectric.buildActivity(BiddingDetails_select_a.class).setup().get();
        TextView project = details.findViewById(R.id.pro_his_text7);
        idleUntil(() -> "滨江商业中心监理招标".equals(project.getText().toString()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_reject_and_accept).getVisibility());

        details.findViewById(R.id.tv_reject).performClick();
        idleUntil(() -> "拒绝邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(api.last("replyInvitation").bodyText());
        assertEquals("0", sent.getString("reply"));
        assertEquals("73", sent.getString("project_invitation_id"));
    }
}
