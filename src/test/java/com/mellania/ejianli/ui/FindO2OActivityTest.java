/*
 * Walks the O2O supervision-bidding screens under Robolectric. Each server call gets a preset JSON
 * answer, and each sub-screen is built from the intent its caller started, with its result handed
 * back by hand. Developer flows pass through openTender and fillDemand, which enter every field of
 * a demand and three gallery photos before the test either publishes openly or opens the company
 * list to invite one. Supervision flows go from the demand list through BiddingDetails_select_a to
 * SelectionOfBidders. The saved SpUtils values such as unit_type, unit_id and
 * project_invitation_id decide which buttons and requests a screen shows, so each test saves them
 * before building its first screen.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.bean.BidCompetitiveDemand;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TimePickerView;
import com.welvetro.maillist.ListOfSupervisors;
import com.welvetro.maillist.SelectionOfBidders;
import com.welvetro.maillist.SupervisionProjectQuotation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;

import standin.ApiStandIn;

/** The O2O supervision demands are listed and one opens its bidding details (publishing stays for developer
 *  companies); a developer publishes a demand openly or invites a supervision company; a supervision company bids with
 *  its staff and quote, where a price of only a point gives a total of 0; the demand's owner picks the winning bidder;
 *  an invited supervision company declines; the demand's counters go up with "+" and down with "-". */
public class FindO2OActivityTest extends AppTest {

    @Test
    public void demandsAreListedAndOneOpensItsBidding() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // With userlevel 2 and unit_type 4 the publish entry stays hidden, as checked below;
        // openTender uses userlevel 10 and unit_type 1 to show it.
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
        // The demand list is requested with is_open 0.
        assertEquals("0", api.last("competitivesByCity").queryParam("is_open"));
        // Header and footer rows are subtracted so that only the two demand rows are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The row after the header rows is the second demand, id 72; getView builds it fresh so
        // that its inner views can be clicked.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("城东住宅监理招标", ((TextView) row.findViewById(R.id.find_o2o_text_5)).getText().toString());
        row.findViewById(R.id.find_o2o_item_lay2).performClick();
        Intent bidding = shadowOf(o2o).getNextStartedActivity();
        assertEquals(BiddingDetails_select_a.class.getName(), bidding.getComponent().getClassName());
        // The id travels as an int extra, 72, read here with 0 as the fallback.
        assertEquals(72, bidding.getIntExtra("Pro_invation_id", 0));
    }

    @Test
    public void aReturnToTheDemandsReloadsTheirFirstPageOnly() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("userlevel", "2");
        sp.save("unit_type", "4");
        // totalPage 2 makes the list offer a second page; the same answer serves both pages, so
        // two loads give four rows.
        answer("competitivesByCity", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"competitives\":["
                + "{\"project_invitation_id\":71,\"project_name\":\"滨江商业中心监理招标\",\"end_time\":1760000000},"
                + "{\"project_invitation_id\":72,\"project_name\":\"城东住宅监理招标\",\"end_time\":1770000000}]}}");
        ActivityController<FindO2OActivity> o2o = Robolectric.buildActivity(FindO2OActivity.class).setup();
        ListView list = o2o.get().findViewById(R.id.find_o2o_fragment2_listView2);
        idleUntilAnswered();
        // Setup sends exactly one list request, for the first page.
        assertEquals(1, api.requests("competitivesByCity").size());
        // the list's footer loads the second page
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);

        // Pausing and resuming reloads the list; the checks below show the reload asks for
        // pageIndex 1 and replaces the four rows with two instead of adding to them.
        o2o.pause().resume();
        idleUntilAnswered();
        assertEquals("1", api.last("competitivesByCity").queryParam("pageIndex"));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void ownerSelectsTheWinningBidder() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the demand pictures use
        MyApplication.getInstance().agreeInitData();
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // unit_type 1 makes the details screen offer the owner's select-winner action.
        sp.save("unit_type", "1");
        // The screen is built with no intent, so the invitation id 72 it requests comes from this
        // stored value.
        sp.save("project_invitation_id", "72");
        answer("getCompetitiveById", "{\"errcode\":\"200\",\"msg\":{\"competitive\":{\"project_invitation_id\":\"72\","
                + "\"is_open\":\"0\",\"status\":0,\"project_name\":\"城东住宅监理招标\",\"budget\":\"120\",\"area\":\"18000\","
                + "\"demand\":{\"level\":2,\"tj_num\":3},\"end_time\":1770000000},"
                + "\"units\":[{\"unit_id\":31,\"name\":\"华北监理公司\"},{\"unit_id\":32,\"name\":\"东方监理公司\"}]}}");
        answer("selectedCompetitive", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        BiddingDetails_select_a details = Robolectric.buildActivity(BiddingDetails_select_a.class).setup().get();
        Button action = details.findViewById(R.id.pro_his_buttn1);
        // The button label changes to the select-winner text only after the demand has loaded, so
        // it serves as the wait condition.
        idleUntil(() -> "选定中标".equals(action.getText().toString()));
        // The id appears both in the request path and as a query parameter.
        assertEquals("72", api.last("getCompetitiveById/72").queryParam("project_invitation_id"));
        ListView bidders = details.findViewById(R.id.pro_select_details_listView);
        assertEquals(2, bidders.getAdapter().getCount());

        // With no bidder ticked, the action only shows a toast, and the path naming invitation 72
        // and unit 32 is never requested.
        action.performClick();
        assertEquals("当前没有选中任何公司", ShadowToast.getTextOfLatestToast());
        assertEquals(null, api.last("selectedCompetitive/72/32"));

        View second = bidders.getAdapter().getView(1, null, bidders);
        assertEquals("东方监理公司", ((TextView) second.findViewById(R.id.bidding_itemtext1)).getText().toString());
        // Ticking the image on the second row selects unit 32, so the next action sends a PUT to
        // selectedCompetitive/72/32.
        second.findViewById(R.id.bidding_itemimg1).performClick();
        action.performClick();
        idleUntil(() -> api.last("selectedCompetitive/72/32") != null && "选定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PUT", api.last("selectedCompetitive/72/32").method);
    }

    @Test
    public void aUnitRowOfADemandThatFailedToLoadOpensNothing() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_invitation_id", "72");
        // A 500 reply leaves the demand unloaded; tapping the unit row afterwards starts no
        // screen.
        answer("getCompetitiveById", "{\"errcode\":\"500\",\"msg\":\"招标不存在\"}");
        BiddingDetails_select_a details = Robolectric.buildActivity(BiddingDetails_select_a.class).setup().get();
        idleUntilAnswered();
        details.findViewById(R.id.project_select_lay1).performClick();
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void aBidOnADemandPublishedWithoutAQuoteOpens() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the demand pictures use
        MyApplication.getInstance().agreeInitData();
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "1");
        sp.save("project_invitation_id", "72");
        // a demand published with no quote carries 0 for both prices
        answer("getCompetitiveById", "{\"errcode\":\"200\",\"msg\":{\"competitive\":{\"project_invitation_id\":\"72\","
                + "\"is_open\":\"0\",\"status\":0,\"project_name\":\"城东住宅监理招标\",\"total_price\":0,\"unit_price\":0,"
                + "\"demand\":{\"level\":2},\"end_time\":1770000000},\"units\":[{\"unit_id\":31,\"name\":\"华北监理公司\"}]}}");
        // An empty demandUsers object is enough for the bid screen to open.
        answer("getUnitDemandUsers", "{\"errcode\":\"200\",\"msg\":{\"demandUsers\":{}}}");
        BiddingDetails_select_a details = Robolectric.buildActivity(BiddingDetails_select_a.class).setup().get();
        ListView bidders = details.findViewById(R.id.pro_select_details_listView);
        idleUntil(() -> bidders.getAdapter() != null && bidders.getAdapter().getCount() == 1);
        // Tapping the single bidder row starts the unit's bid screen, which is built from that
        // started intent.
        bidders.getAdapter().getView(0, null, bidders).performClick();
        O2OCompetitiveTenderUnitActivity bid = Robolectric.buildActivity(O2OCompetitiveTenderUnitActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        idleUntilAnswered();
        // The quote text shows 0 for a demand whose prices are both 0.
        assertEquals("0", ((TextView) bid.findViewById(R.id.tv_baojia_meimi)).getText().toString());
    }

    @Test
    public void invitedSupervisionCompanyDeclines() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the demand pictures use
        MyApplication.getInstance().agreeInitData();
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // unit_type 4 with unit_id 31, the one unit on the demand, and is_open 1 give the screen
        // its reject-and-accept row.
        sp.save("unit_type", "4");
        sp.save("unit_id", "31");
        sp.save("project_invitation_id", "73");
        answer("getCompetitiveById", "{\"errcode\":\"200\",\"msg\":{\"competitive\":{\"project_invitation_id\":\"73\","
                + "\"is_open\":\"1\",\"status\":0,\"project_name\":\"滨江商业中心监理招标\",\"budget\":\"300\",\"area\":\"52000\","
                + "\"demand\":{\"level\":1},\"end_time\":1770000000},\"units\":[{\"unit_id\":31,\"name\":\"华北监理公司\"}]}}");
        answer("replyInvitation", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        BiddingDetails_select_a details = Robolectric.buildActivity(BiddingDetails_select_a.class).setup().get();
        TextView project = details.findViewById(R.id.pro_his_text7);
        // The project name text is filled only after the demand loads, so it serves as the wait
        // condition.
        idleUntil(() -> "滨江商业中心监理招标".equals(project.getText().toString()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_reject_and_accept).getVisibility());

        details.findViewById(R.id.tv_reject).performClick();
        idleUntil(() -> "拒绝邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // replyInvitation carries a JSON body: reply 0 is the decline, and project_invitation_id
        // is the stored 73.
        JSONObject sent = new JSONObject(api.last("replyInvitation").bodyText());
        assertEquals("0", sent.getString("reply"));
        assertEquals("73", sent.getString("project_invitation_id"));
    }

    @Test
    public void reopenedDemandCountsStepUpAndDownFromTheirShownValues() throws Exception {
        // as NewTenderActivity reopens the demand screen with the counts chosen before
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupervisionDemandActivity.class)
                .putExtra("tj_num", 1).putExtra("jd_num", 5);
        SupervisionDemandActivity demand = Robolectric.buildActivity(SupervisionDemandActivity.class, intent).setup().get();
        // btn1 is the first counter's "-", btn4 the second counter's "+"
        demand.findViewById(R.id.supervision_demand_page_btn4).performClick();
        demand.findViewById(R.id.supervision_demand_page_btn1).performClick();
        // The second counter goes from 5 up to 6 and the first from 1 down to 0, which textView3
        // shows.
        assertEquals("0", ((TextView) demand.findViewById(R.id.supervision_demand_page_textView3)).getText().toString());
        // textView2 confirms the screen and puts both counts into its result intent.
        demand.findViewById(R.id.supervision_demand_page_textView2).performClick();

        // -1 as the fallback tells a missing extra apart from a real 0.
        assertEquals(0, shadowOf(demand).getResultIntent().getIntExtra("tj_num", -1));
        assertEquals(6, shadowOf(demand).getResultIntent().getIntExtra("jd_num", -1));
    }

    @Test
    public void developerPublishesAnOpenDemand() throws Exception {
        NewTenderActivity tender = openTender();
        // the dates still show their placeholders: the code stops at the first one
        tender.findViewById(R.id.new_tender_activity_text1).performClick();
        // Publishing before any date is chosen stops at the first date check with this toast.
        assertEquals("当前没有选择招标开始时间", ShadowToast.getTextOfLatestToast());
        File[] photos = fillDemand(tender);
        tender.findViewById(R.id.new_tender_activity_text1).performClick();
        // In the completion sheet, complete_textView2 publishes openly; complete_textView1, used
        // in the invite test, leads to the company list instead.
        completeSheet().findViewById(R.id.complete_textView2).performClick();
        // Success both finishes the screen and shows the open-publish toast.
        idleUntil(() -> tender.isFinishing() && "对外发布竞标成功".equals(ShadowToast.getTextOfLatestToast()));

        ApiStandIn.Request sent = api.last("addInvitation");
        assertEquals("POST", sent.method);
        assertEquals("滨江商业中心", sent.formField("project_name"));
        assertEquals("52000", sent.formField("area"));
        // 62 is the project company picked in fillDemand, the second of the two units offered.
        assertEquals("62", sent.formField("unit_id"));
        // 1002 is the district reached by dragging the district wheel to its last entry.
        assertEquals("1002", sent.formField("t_district_id"));
        assertEquals("江南大道88号", sent.formField("street"));
        assertEquals("商业综合体，地上四层", sent.formField("project_plan"));
        assertEquals("300", sent.formField("budget"));
        // The level comes out as 2 after the choice made on the demand screen in fillDemand.
        assertEquals("2", sent.formField("level"));
        // total_price is the typed 156, shown as 156万元, and unit_price is 1,560,000 yuan / 52,000
        // m² = 30.00 per square metre, sent with two decimals.
        assertEquals("156", sent.formField("total_price"));
        assertEquals("30.00", sent.formField("unit_price"));
        // The start and project-end times are sent as Unix seconds of the shown dates at midnight.
        assertEquals(secondsOf(tender, R.id.tender_start_date01), sent.formField("start_time"));
        assertEquals(secondsOf(tender, R.id.tender_end_date02), sent.formField("project_end_dt"));
        // end_time must come after start_time, because the end dates were picked a year later.
        assertTrue(Long.parseLong(sent.formField("end_time")) > Long.parseLong(sent.formField("start_time")));
        // Each photo goes under its own file field, in the order the boxes were filled.
        assertEquals(Collections.singletonList(photos[0].getName()), sent.files.get("project_image"));
        assertEquals(Collections.singletonList(photos[1].getName()), sent.files.get("project_image1"));
        assertEquals(Collections.singletonList(photos[2].getName()), sent.files.get("project_image2"));
    }

    @Test
    public void developerInvitesASupervisionCompany() throws Exception {
        // This answer feeds the company list that opens after choosing invite.
        answer("getSupervisionUnits", "{\"errcode\":\"200\",\"msg\":{\"supervisionUnits\":["
                + "{\"supervisionUnit_id\":31,\"name\":\"华北监理公司\"},{\"supervisionUnit_id\":32,\"name\":\"东方监理公司\"}]}}");
        NewTenderActivity tender = openTender();
        File[] photos = fillDemand(tender);
        tender.findViewById(R.id.new_tender_activity_text1).performClick();
        completeSheet().findViewById(R.id.complete_textView1).performClick();
        Intent toCompanies = shadowOf(tender).getNextStartedActivity();
        assertEquals(Select_ItemCompany.class.getName(), toCompanies.getComponent().getClassName());
        // Choosing invite opens Select_ItemCompany and sends nothing yet; addInvitation goes out
        // only after a company is confirmed there.
        assertTrue(api.requests("addInvitation").isEmpty());

        Select_ItemCompany companies = Robolectric.buildActivity(Select_ItemCompany.class, toCompanies).setup().get();
        ListView list = companies.findViewById(R.id.select_item_company_listView1);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("东方监理公司", ((TextView) second.findViewById(R.id.select_item_companyitem_textView1)).getText().toString());
        // Ticking the second company's row and confirming sends the invitation with that company's
        // id, 32.
        second.findViewById(R.id.select_item_companyitemitem_layout1).performClick();
        companies.findViewById(R.id.select_item_company_textView2).performClick();
        idleUntil(() -> "对内发布竞标成功".equals(ShadowToast.getTextOfLatestToast()));

        ApiStandIn.Request sent = api.last("addInvitation");
        assertEquals("32", sent.formField("supervisionUnit_id"));
        assertEquals("滨江商业中心", sent.formField("project_name"));
        assertEquals("62", sent.formField("unit_id"));
        assertEquals("1002", sent.formField("t_district_id"));
        assertEquals("2", sent.formField("level"));
        assertEquals("156", sent.formField("total_price"));
        assertEquals(Collections.singletonList(photos[2].getName()), sent.files.get("project_image2"));
        // The company list finishes after sending.
        assertTrue(companies.isFinishing());
    }

    @Test
    public void supervisionCompanyBidsWithItsStaffAndQuote() throws Exception {
        MyApplication.getInstance().agreeInitData();
        // Storage permissions are granted before the quote sheet is handled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "4");
        sp.save("unit_id", "31");
        answer("competitivesByCity", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"competitives\":["
                + "{\"project_invitation_id\":74,\"projectUnitId\":51,\"projectUnitName\":\"滨江置业\",\"project_name\":\"滨江商业中心监理招标\",\"end_time\":1770000000},"
                + "{\"project_invitation_id\":75,\"projectUnitId\":52,\"projectUnitName\":\"城东地产\",\"project_name\":\"城东住宅监理招标\",\"end_time\":1770000000}]}}");
        answer("getCompetitiveById", "{\"errcode\":\"200\",\"msg\":{\"competitive\":{\"project_invitation_id\":\"74\","
                + "\"is_open\":\"0\",\"status\":0,\"project_name\":\"滨江商业中心监理招标\",\"budget\":\"300\",\"area\":\"52000\","
                + "\"demand\":{\"level\":2,\"tj_num\":1},\"end_time\":1770000000},\"units\":[{\"unit_id\":35,\"name\":\"城南监理公司\"}]}}");
        answer("getUnitClassfyUsers", "{\"errcode\":\"200\",\"msg\":{\"users\":[{\"user_id\":\"u1\",\"name\":\"王总监\",\"title\":\"总监\"},"
                + "{\"user_id\":\"u2\",\"name\":\"李工\",\"title\":\"土建监理\"}]}}");
        answer("joinCompetitiveWithExcel", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        File template = new File(api.dataDir(), "template/competitive/JLBJB.htm");
        template.getParentFile().mkdirs();
        Files.write(template.toPath(), "<html><body>监理报价表</body></html>".getBytes(StandardCharsets.UTF_8));

        FindO2OActivitySupervisor o2o = Robolectric.buildActivity(FindO2OActivitySupervisor.class).setup().get();
        ListView demands = o2o.findViewById(R.id.find_o2o_fragment2_listView2);
        idleUntil(() -> demands.getAdapter() != null);
        // Index getHeaderViewsCount() is the first demand row, id 74.
        demands.getAdapter().getView(demands.getHeaderViewsCount(), null, demands).findViewById(R.id.find_o2o_item_lay2).performClick();
        BiddingDetails_select_a details = Robolectric.buildActivity(BiddingDetails_select_a.class,
                shadowOf(o2o).getNextStartedActivity()).setup().get();
        Button join = details.findViewById(R.id.pro_his_buttn1);
        idleUntil(() -> "参与竞标".equals(join.getText().toString()));
        assertEquals("74", api.last("getCompetitiveById/74").queryParam("project_invitation_id"));
        join.performClick();
        SelectionOfBidders bid = Robolectric.buildActivity(SelectionOfBidders.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The required count of 1人 comes from the demand's tj_num of 1.
        assertEquals("1人", ((TextView) bid.findViewById(R.id.selection_tj_text)).getText().toString());

        bid.findViewById(R.id.Selection_layout_Submit).performClick();
        // Submitting before any staff or quote is chosen stops at the empty-total-quote toast and
        // sends nothing.
        assertEquals("监理共报价不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("joinCompetitiveWithExcel").isEmpty());

        // add_zj_image picks the first person; its staff list is requested with level 2, the
        // demand's level.
        pickStaff(bid, R.id.add_zj_image, 0);
        assertEquals("2", api.last("getUnitClassfyUsers").queryParam("level"));
        // add_tj_image picks the second person; its staff list is requested with classfly 1.
        pickStaff(bid, R.id.add_tj_image, 1);
        assertEquals("1", api.last("getUnitClassfyUsers").queryParam("classfly"));

        // the quote sheet is the server's template page: it is filled in the web view, which says "已保存" and hands its html back
        bid.findViewById(R.id.bt_add_baojia).performClick();
        // The quote screen is started for a result, so the test builds it from that request's
        // intent.
        Intent toQuote = shadowOf(bid).getNextStartedActivityForResult().intent;
        BaseTemplateShowActivity quote = Robolectric.buildActivity(BaseTemplateShowActivity.class, toQuote).setup().get();
        WebView page = quote.findViewById(R.id.wv_base_webview);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().startsWith("file://"));
        shadowOf(page).getWebChromeClient().onJsAlert(page, shadowOf(page).getLastLoadedUrl(), "已保存", null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "objc://");
        ((BaseTemplateShowActivity.MyJavaScript) shadowOf(page).getJavascriptInterface("HTMLOUT"))
                .showHTML("<head></head><body>监理报价表 总价156万元</body>");
        // Handing back the quote result changes the button to the view-quote-details label.
        handBack(bid, toQuote, quote);
        assertEquals("查看报价详情", ((Button) bid.findViewById(R.id.bt_add_baojia)).getText().toString());

        EditText perMetre = bid.findViewById(R.id.Selection_editText_part);
        // The per-square-metre field must have focus for typing to fill the total: 30 × 52,000 m²
        // = 1,560,000 yuan, shown as 156.00 in units of ten thousand.
        perMetre.requestFocus();
        perMetre.setText("30");
        assertEquals("156.00", ((EditText) bid.findViewById(R.id.Selection_editText_total)).getText().toString());
        bid.findViewById(R.id.Selection_layout_Submit).performClick();
        idleUntil(() -> bid.isFinishing() && "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        ApiStandIn.Request sent = api.last("joinCompetitiveWithExcel");
        assertEquals("74", sent.formField("project_invitation_id"));
        // The total goes as the computed 156.00 text, and the unit price goes as typed, 30, with
        // no decimals.
        assertEquals("156.00", sent.formField("total_price"));
        assertEquals("30", sent.formField("unit_price"));
        // list is a JSON array of the two picked people in picking order; the first carries level
        // 2, the second classfy 1.
        JSONArray staff = new JSONArray(sent.formField("list"));
        assertEquals(2, staff.length());
        assertEquals("u1", staff.getJSONObject(0).getString("user_id"));
        assertEquals("2", staff.getJSONObject(0).getString("level"));
        assertEquals("u2", staff.getJSONObject(1).getString("user_id"));
        assertEquals("1", staff.getJSONObject(1).getString("classfy"));
        // The excel file sent is the saved html whose path the quote screen returned as htmlPath.
        assertEquals(Collections.singletonList(new File(shadowOf(quote).getResultIntent().getStringExtra("htmlPath")).getName()),
                sent.files.get("excel"));
    }

    @Test
    public void aPricePerSquareMetreOfOnlyAPointGivesATotalOfZero() throws Exception {
        BidCompetitiveDemand demand = new BidCompetitiveDemand();
        demand.level = 2;
        demand.tj_num = 1;
        // The bid screen is opened straight from an intent carrying the demand, area 52000 and a
        // template URL, without going through the list and details screens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectionOfBidders.class)
                .putExtra("level", "2")
                .putExtra("demand", demand)
                .putExtra("project_invitation_id", "74")
                .putExtra("area", "52000")
                .putExtra("baojiaUrl", "http://127.0.0.1/template/competitive/JLBJB.htm");
        SelectionOfBidders bid = Robolectric.buildActivity(SelectionOfBidders.class, open).setup().get();
        EditText perMetre = bid.findViewById(R.id.Selection_editText_part);
        perMetre.requestFocus();
        // A lone "." gives a total of 0.
        perMetre.setText(".");
        assertEquals("0", ((EditText) bid.findViewById(R.id.Selection_editText_total)).getText().toString());
    }

    /** A developer company's account opens the publish screen from the O2O entry. */
    private NewTenderActivity openTender() {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // userlevel 10 with unit_type 1 shows the publish entry; project_company_id 60 later
        // becomes the parent_unit_id of the project-company list.
        sp.save("userlevel", "10");
        sp.save("unit_type", "1");
        sp.save("project_company_id", "60");
        FindO2OActivity o2o = Robolectric.buildActivity(FindO2OActivity.class).setup().get();
        assertEquals(View.VISIBLE, o2o.findViewById(R.id.find_o2o_add_layout1).getVisibility());
        o2o.findViewById(R.id.find_o2o_add_layout1).performClick();
        Intent toTender = shadowOf(o2o).getNextStartedActivity();
        assertEquals(NewTenderActivity.class.getName(), toTender.getComponent().getClassName());
        return Robolectric.buildActivity(NewTenderActivity.class, toTender).setup().get();
    }

    /** Fills the demand as the developer does: project company, typed fields, region wheels, dates, description,
     *  supervision level, quotation and three photos from the gallery; returns the photos. */
    private File[] fillDemand(NewTenderActivity tender) throws Exception {
        // All lookups are answered before the first screen, so each is ready when the code asks.
        answer("getUnitsByType", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"unit_id\":\"61\",\"name\":\"城东项目公司\"},"
                + "{\"unit_id\":\"62\",\"name\":\"滨江项目公司\"}]}}");
        answer("getProvinces", "{\"errcode\":\"200\",\"msg\":{\"provinces\":[{\"pro_id\":11,\"pro_name\":\"浙江省\"},{\"pro_id\":12,\"pro_name\":\"江苏省\"}]}}");
        answer("getCities", "{\"errcode\":\"200\",\"msg\":{\"cities\":[{\"city_id\":101,\"city_name\":\"杭州市\"},{\"city_id\":102,\"city_name\":\"宁波市\"}]}}");
        answer("getDistricts", "{\"errcode\":\"200\",\"msg\":{\"districts\":[{\"district_id\":1001,\"district_name\":\"西湖区\"},"
                + "{\"district_id\":1002,\"district_name\":\"滨江区\"}]}}");
        // addInvitation is answered here so that both publish paths can use it.
        answer("addInvitation", "{\"errcode\":\"200\",\"msg\":\"ok\"}");

        tender.findViewById(R.id.new_tender_textView1).performClick();
        // The project-company list is started for a result and built from that request's intent.
        Intent toUnits = shadowOf(tender).getNextStartedActivityForResult().intent;
        Select_SupervisionCompany units = Robolectric.buildActivity(Select_SupervisionCompany.class, toUnits).setup().get();
        ListView unitList = units.findViewById(R.id.select_supervision_com_listView1);
        idleUntil(() -> unitList.getAdapter() != null);
        // The stored 60 is sent both in the path and as parent_unit_id.
        assertEquals("60", api.last("getUnitsByType/8/60").queryParam("parent_unit_id"));
        // Row 1 is 滨江项目公司, unit 62.
        unitList.getAdapter().getView(1, null, unitList).performClick();
        handBack(tender, toUnits, units);
        assertEquals("滨江项目公司", ((TextView) tender.findViewById(R.id.new_tender_textView1)).getText().toString());

        ((EditText) tender.findViewById(R.id.new_tender_name_edittext)).setText("滨江商业中心");
        ((EditText) tender.findViewById(R.id.new_tender_area_edittext)).setText("52000");
        ((EditText) tender.findViewById(R.id.new_tender_address_detail)).setText("江南大道88号");
        ((EditText) tender.findViewById(R.id.new_tender_project_budget)).setText("300");

        tender.findViewById(R.id.new_tender_activity_textView_aa).performClick();
        // The region chooser is a popup window holding three wheels.
        PopupWindow region = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View regionView = region.getContentView();
        // pick returns false until the wheel takes the touch, so idleUntil keeps trying until the
        // provinces have loaded; a zero drag keeps the first entry, 浙江省 (11).
        idleUntil(() -> pick(regionView.findViewById(R.id.province_textView), 0));
        idleUntil(() -> pick(regionView.findViewById(R.id.city_textView), 0));
        // Picking province 11 requests its cities.
        assertEquals("11", api.last("getCities/11").queryParam("pro_id"));
        // the district wheel is dragged up to its last entry
        idleUntil(() -> pick(regionView.findViewById(R.id.area_textView), -1000));
        // City 101, the first city, was kept, so the districts are requested for it.
        assertEquals("101", api.last("getDistricts/101").queryParam("city_id"));
        regionView.findViewById(R.id.btn_confirm).performClick();
        assertEquals("浙江省,杭州市,滨江区", ((TextView) tender.findViewById(R.id.new_tender_host_city)).getText().toString());

        // Start dates keep the picker's date and end dates move a year later, so each end follows
        // its start.
        pickDate(tender, R.id.tender_start_date01, false);
        pickDate(tender, R.id.tender_end_date01, true);
        pickDate(tender, R.id.tender_start_date02, false);
        pickDate(tender, R.id.tender_end_date02, true);

        tender.findViewById(R.id.new_tender_project_description).performClick();
        // The description screen returns its typed text once textView2 is tapped, and that text is
        // later sent as project_plan.
        Intent toPlan = shadowOf(tender).getNextStartedActivityForResult().intent;
        ItemDescription plan = Robolectric.buildActivity(ItemDescription.class, toPlan).setup().get();
        ((EditText) plan.findViewById(R.id.item_description_editText1)).setText("商业综合体，地上四层");
        plan.findViewById(R.id.item_description_textView2).performClick();
        handBack(tender, toPlan, plan);

        tender.findViewById(R.id.new_tender_resume_demand).performClick();
        Intent toDemand = shadowOf(tender).getNextStartedActivityForResult().intent;
        SupervisionDemandActivity demand = Robolectric.buildActivity(SupervisionDemandActivity.class, toDemand).setup().get();
        demand.findViewById(R.id.supervision_demand_page_img2).performClick();
        demand.findViewById(R.id.supervision_demand_page_textView2).performClick();
        handBack(tender, toDemand, demand);

        tender.findViewById(R.id.new_tender_activity_cost).performClick();
        Intent toCost = shadowOf(tender).getNextStartedActivityForResult().intent;
        // With area 52000, a typed total of 156 gives the cost text 156万元 at 30.00 per m².
        SupervisionProjectQuotation cost = Robolectric.buildActivity(SupervisionProjectQuotation.class, toCost).setup().get();
        EditText total = cost.findViewById(R.id.supervision_project_quotation_total);
        total.requestFocus();
        total.setText("156");
        cost.findViewById(R.id.supervision_project_quotation_finish).performClick();
        handBack(tender, toCost, cost);
        assertEquals("156万元(30.00元/m²)", ((TextView) tender.findViewById(R.id.new_tender_Supervision_cost_text)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three empty files under the temporary folder are the picked photos; only their names are
        // checked later.
        File[] photos = {folder.newFile("site1.jpg"), folder.newFile("site2.jpg"), folder.newFile("site3.jpg")};
        int[] boxes = {R.id.new_tender_photo1, R.id.new_tender_photo2, R.id.new_tender_photo3};
        for (int i = 0; i < 3; i++) {
            tender.findViewById(boxes[i]).performClick();
            // The negative button of the photo-source dialog chooses the gallery, which the
            // ACTION_PICK check confirms.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            Intent album = shadowOf(tender).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, album.getAction());
            // The gallery result carries a file Uri for the photo.
            shadowOf(tender).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photos[i])));
            // "是否标记图片?" -> 否
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        // The third box's delete icon shows once all three photos are in.
        assertEquals(View.VISIBLE, tender.findViewById(R.id.photo_delete03).getVisibility());
        return photos;
    }

    /** Opens the staff list of one discipline, ticks one person and confirms with 完成. */
    private void pickStaff(SelectionOfBidders bid, int add, int person) throws Exception {
        bid.findViewById(add).performClick();
        Intent toStaff = shadowOf(bid).getNextStartedActivityForResult().intent;
        ListOfSupervisors staff = Robolectric.buildActivity(ListOfSupervisors.class, toStaff).setup().get();
        ListView list = staff.findViewById(R.id.lv_base_listview);
        idleUntil(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(person, null, list), person, person);
        staff.findViewById(R.id.tv_base_right1).performClick();
        handBack(bid, toStaff, staff);
    }

    /**
     * The completion sheet is the latest popup window shown.
     */
    private static View completeSheet() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A finger on a wheel: down at its middle, an optional drag, up; false while the wheel has nothing to pick. */
    private static boolean pick(View wheel, float dragY) {
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        // The touch lands 10 px from the left at the wheel's vertical middle; if the down event is
        // not consumed, false tells idleUntil to try again.
        if (!wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0))) {
            return false;
        }
        if (dragY != 0) {
            // The move comes 50 ms after the down, and the up comes 50 ms later at the dragged
            // point, which settles the wheel.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dragY, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dragY, 0));
        return true;
    }

    /** Taps a date field and saves its picker, a year later when asked. */
    private static void pickDate(Activity screen, int field, boolean yearLater) {
        screen.findViewById(field).performClick();
        // The date picker is the latest alert dialog; its save button writes the chosen date into
        // the field.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        if (yearLater) {
            Wheels.dragYearLater((TimePickerView) picker.findViewById(R.id.tpv));
        }
        picker.findViewById(R.id.btn_save).performClick();
    }

    /** The seconds at the start of the day a date field shows. */
    private static String secondsOf(Activity screen, int field) throws Exception {
        String shown = ((TextView) screen.findViewById(field)).getText().toString();
        // The text is parsed as yyyy-MM-dd in the default time zone, giving that day's midnight;
        // dividing the milliseconds by 1000 matches the seconds the code sends.
        return new SimpleDateFormat("yyyy-MM-dd").parse(shown).getTime() / 1000 + "";
    }

    /** Hands a finished sub-screen's result back to the screen that started it. */
    private static void handBack(Activity caller, Intent request, Activity sub) {
        // The result code and intent are the ones the sub-screen set, delivered against the same
        // request intent the caller started.
        shadowOf(caller).receiveResult(request, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }
}
