/*
 * Covers the price-inquiry screens the same way: canned JSON answers per endpoint, activities
 * built with Robolectric, text typed into the views, then the recorded requests and toasts
 * checked. Sign-up and award both validate their fields first. Each of these flows is tried once
 * with a missing field, expecting a toast and no request, and once complete. The people picker and
 * the winning-unit list are driven through their list widgets, and in one case a private listener
 * is reached by reflection.
 */
package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.bean.ReturnUnit;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The price-inquiry page lists the inquiries; a supplier signs up with a contact and phone; an award needs one contact and its delivery address; the people picker refreshes; the winning unit keeps its price. */
public class SimpleRecruitmentMainActivityTest extends AppTest {

    @Test
    public void listsTheInquiries() throws Exception {
        // Both inquiries fit in one page of results. The list waits for the second title, then
        // checks the first.
        answer("getInquirys", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"inquirys\":["
                + "{\"tendering_inquiry_id\":\"q1\",\"title\":\"螺纹钢询价\",\"status\":\"1\",\"insert_time\":\"1700000000\"},"
                + "{\"tendering_inquiry_id\":\"q2\",\"title\":\"水泥询价\",\"status\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        // the results tab has none yet
        answer("getInquiryBids", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"inquirys\":[]}}");
        SimpleRecruitmentMainActivity page = Robolectric.buildActivity(SimpleRecruitmentMainActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("水泥询价"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("螺纹钢询价"));
        assertTrue(api.last("getInquirys").queryParam("status") != null);
    }

    /**
     * Opens inquiry q2 as user s1 with an empty units list and waits for the title to show. It
     * then taps the enrol button and fills the popup form with the given contact and phone before
     * submitting.
     */
    private View enrolmentForm(String person, String phone) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "s1");
        answer("getInquiry/q2", "{\"errcode\":\"200\",\"msg\":{\"tendering_inquiry_id\":\"q2\",\"title\":\"水泥询价\",\"content\":\"P.O42.5水泥200吨\","
                + "\"status\":\"1\",\"units\":[],\"tendering_inquiry_mime\":[],\"mime\":[]}}");
        SimpleRelationDetailActivity page = Robolectric.buildActivity(SimpleRelationDetailActivity.class, new Intent()
                .putExtra("tendering_inquiry_id", "q2").putExtra("pagefrom", 1).putExtra("add", true)).setup().get();
        EditText title = page.findViewById(R.id.et_title);
        idleUntil(() -> title.length() > 0);
        View enrol = page.findViewById(R.id.tv_enrolment);
        assertEquals(View.VISIBLE, enrol.getVisibility());
        enrol.performClick();
        // The enrolment form is the content of the latest popup window, not a new activity.
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.et_user_name)).setText(person);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        form.findViewById(R.id.tv_submit).performClick();
        return form;
    }

    @Test
    public void aSupplierSignsUpForTheInquiry() throws Exception {
        enrolmentForm("孙八", "13700001111");
        idleUntil(() -> api.last("inquirySignUp") != null);

        // The sign-up body is JSON carrying the inquiry id, the contact as responsible_person and
        // the phone as unit_telphone.
        JSONObject sent = new JSONObject(api.last("inquirySignUp").bodyText());
        assertEquals("q2", sent.getString("tendering_inquiry_id"));
        assertEquals("孙八", sent.getString("responsible_person"));
        assertEquals("13700001111", sent.getString("unit_telphone"));
        // A successful sign-up makes the page fetch the inquiry again, which gives a second
        // getInquiry/q2 request.
        idleUntil(() -> api.requests("getInquiry/q2").size() == 2);
    }

    @Test
    public void aSignUpWithoutAPhoneIsNotSent() throws Exception {
        enrolmentForm("孙八", "");

        // An empty phone is refused by the form itself: a toast asks for both contact and phone,
        // and nothing is sent.
        assertEquals("必须输入联系人和联系电话", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("inquirySignUp").isEmpty());
    }

    @Test
    public void pullingTheFullPeoplePickerDownReloadsItsFirstPage() throws Exception {
        StringBuilder users = new StringBuilder();
        // Builds users p1 to p20, a full first page, while totalRecorder reports 25, so only part
        // of the total is loaded.
        for (int i = 1; i <= 20; i++) {
            users.append(i > 1 ? "," : "").append("{\"user_id\":\"p").append(i).append("\",\"name\":\"员工").append(i).append("\",\"title\":\"采购\"}");
        }
        answer("getUsersOfUnits", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":25,\"users\":[" + users + "]}}");
        SimpleAuditorActivity page = Robolectric.buildActivity(SimpleAuditorActivity.class, new Intent().putExtra("unit_id", "c1")).setup().get();
        XListView list = page.findViewById(R.id.xlv_base);
        // filledRows is compared with null until the list has rows, so this waits for the first
        // page to arrive.
        idleUntil(() -> ScreenRows.filledRows(list) != null);

        // what a pull down of the list starts
        Field listener = XListView.class.getDeclaredField("mListViewListener");
        // The listener field is private in XListView, so it is read by reflection and onRefresh is
        // called directly instead of simulating a pull gesture.
        listener.setAccessible(true);
        ((XListView.IXListViewListener) listener.get(list)).onRefresh();
        // The refresh issues a second getUsersOfUnits request, and idleUntilAnswered then lets its
        // answer reach the list.
        idleUntil(() -> api.requests("getUsersOfUnits").size() == 2);
        idleUntilAnswered();

        assertEquals("1", api.last("getUsersOfUnits").queryParam("pageIndex"));
        // The refresh asks for page 1 again and replaces the rows: with the same 20 users
        // answered, the list holds 20 rows, not 40.
        assertEquals(20, ScreenRows.filledRows(list).getCount());
    }

    @Test
    public void aWinningUnitPickedAgainKeepsItsDecimalPrice() throws Exception {
        // Unit is an inner class of GetInquiry, so an enclosing GetInquiry instance is needed to
        // create it.
        GetInquiry.Unit unit = new GetInquiry().new Unit();
        unit.unit_id = "u1";
        unit.name = "甲建材公司";
        ArrayList<GetInquiry.Unit> units = new ArrayList<>();
        units.add(unit);
        SimpleWinningBidUnitActivity page = Robolectric.buildActivity(SimpleWinningBidUnitActivity.class, new Intent().putExtra("units", units)).setup().get();
        ListView list = page.findViewById(R.id.lv_unit);
        idleUntil(() -> list.getChildCount() == 1);
        // Selecting the unit reveals its price input row, which the next wait checks for.
        list.getChildAt(0).findViewById(R.id.iv_unit_selected).performClick();
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.ll_input).getVisibility() == View.VISIBLE);
        ((EditText) list.getChildAt(0).findViewById(R.id.edit_price)).setText("12.5");
        // the list draws its rows again
        list.getChildAt(0).findViewById(R.id.iv_unit_selected).performClick();
        // Lets the redraw finish before confirming, so the typed price must survive the rows being
        // rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        // tv_base_right1 confirms the choice. The page then holds RESULT_OK and the picked units
        // as ReturnUnit objects under the units extra.
        page.findViewById(R.id.tv_base_right1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<?> won = (List<?>) shadowOf(page).getResultIntent().getSerializableExtra("units");
        // The price stays the text 12.5, with its decimal part included.
        assertEquals("12.5", ((ReturnUnit) won.get(0)).unit_price);
    }

    @Test
    public void anAwardWithOneContactIsSentButNotWithoutItsDeliveryAddress() throws Exception {
        GetInquiry.InvoiceBean invoice = new GetInquiry().new InvoiceBean();
        invoice.fullName = "周九";
        invoice.mobile = "13600002222";
        // The invoice's own address is empty. The detailed delivery address asked for below comes
        // from edit_harvest_content and is sent as the address field.
        invoice.address = "";
        invoice.pro_name = "四川省";
        invoice.city_name = "成都市";
        invoice.district_name = "武侯区";
        invoice.provinceCode = "510000";
        invoice.cityCode = "510100";
        invoice.areaCode = "510107";
        // The form is opened with status 5, user u9, inquiry q2 and the invoice, and below only
        // the first contact is filled.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CalibrationOpinionActivity.class)
                .putExtra("status", "5").putExtra("user_id", "u9").putExtra("tendering_inquiry_id", "q2").putExtra("invoice", invoice);
        CalibrationOpinionActivity award = Robolectric.buildActivity(CalibrationOpinionActivity.class, open).setup().get();
        ((EditText) award.findViewById(R.id.edit_content)).setText("同意定标");
        ((EditText) award.findViewById(R.id.et_contact_one_name)).setText("吴十");
        ((EditText) award.findViewById(R.id.et_contact_one_phone)).setText("13500003333");
        ((EditText) award.findViewById(R.id.edit_contact_content)).setText("高新区天府大道100号");
        // With the delivery address still blank, the submit is refused by a toast and no
        // submissionInquiryBid request is made, even though one contact is complete.
        award.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入收货详细地址！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("submissionInquiryBid").isEmpty());

        ((EditText) award.findViewById(R.id.edit_harvest_content)).setText("武侯区科华北路8号");
        // On the second tap the address is filled, so the request goes out with the first contact
        // as contacts1 and contacts_phone1 and the typed text as address.
        award.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> api.last("submissionInquiryBid") != null);
        assertEquals("吴十", api.last("submissionInquiryBid").formField("contacts1"));
        assertEquals("13500003333", api.last("submissionInquiryBid").formField("contacts_phone1"));
        assertEquals("武侯区科华北路8号", api.last("submissionInquiryBid").formField("address"));
    }
}
