/*
 * Runs the company and project filing screens through Robolectric against canned replies. The
 * first path is the record list, where the key row is blocked until the company is filed. It is
 * followed by correcting a returned filing and a full first filing with region wheels, founding
 * date and licence photo. An empty province list is checked, as is the Beijing project filing
 * whose password is sent encrypted. Region and date wheels are moved with dragOneDown and Wheels,
 * and the list is found with recycler(), which searches the window's views. Results between
 * activities are handed back by hand, and reload counts show the profile refreshes.
 */
package com.mellania.ejianli.ui.cqcompanyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.ui.InProjectDescription;
import com.mellania.ejianli.ui.bjputonrecord.BJUpdateProjectCaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.util.DesUtils;
import com.prironor.photopicker.PhotoPickerActivity;
import com.mellania.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import standin.ApiStandIn;

/** "建委备案" shows the company's filing state (the key row waits for the filing, the filing row opens its form);
 *  the company is filed with its district and founding date picked; a returned filing is corrected and sent again;
 *  a Beijing project is filed with the committee account; with no provinces served the region stays unpicked. */
public class RecordItemDetailActivityTest extends AppTest {

    @Test
    public void unfiledCompanyIsSentToTheFilingForm() throws Exception {
        // msg is a string holding an empty object, so no unit data is present and the company
        // counts as unfiled.
        answer("getUnitApproval", "{\"errcode\":\"200\",\"msg\":\"{}\"}");
        RecordItemDetailActivity activity = Robolectric.buildActivity(RecordItemDetailActivity.class).setup().get();
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        // The list holds two rows, company filing first and the key row second.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Measuring with exact sizes and laying out makes the list create its row views, so
        // getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals("公司备案", ((TextView) list.getChildAt(0).findViewById(R.id.tv_location)).getText().toString());
        assertEquals("未备案", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        // Row 1 is the key row. While unfiled it shows a toast and starts nothing.
        list.getChildAt(1).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先公司备案", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Row 0 opens the filing form for a result.
        list.getChildAt(0).performClick();
        assertEquals(RecordSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void returnedFilingIsCorrectedAndSentAgain() throws Exception {
        // The unit's status and first approval comment set up a returned filing. The comment is
        // shown as the reason once loaded.
        answer("getUnitApproval", "{\"errcode\":\"200\",\"msg\":{\"unit\":{\"status\":\"GC0010003\","
                + "\"company_name\":\"华北监理公司\",\"province_and_city\":\"重庆市渝中区\",\"company_address\":\"解放碑1号\","
                + "\"type_name\":\"监理\",\"org_code\":\"91500000MA5U000000\",\"establish_date\":\"2015-06-01\","
                + "\"email\":\"old@hbjl.cn\",\"contact_phone\":\"13800000001\",\"legal_user\":\"张三\","
                + "\"legal_user_id_number\":\"110105198001011000\",\"access_code\":\"AC77\",\"admin_division_item_id\":\"500103\","
                + "\"sign_secret\":\"k1\",\"approvals\":[{\"comments\":\"邮箱无效\"}]}}}");
        answer("updateParticipant", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        RecordSetDetailActivity detail = Robolectric.buildActivity(RecordSetDetailActivity.class).setup().get();
        TextView reason = detail.findViewById(R.id.tv_reason);
        idleUntil(() -> "邮箱无效".equals(reason.getText().toString()));
        assertEquals("公司名称：华北监理公司", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());

        // Submitting from the detail opens the form, whose intent carries the filed values; the
        // form shows the old email.
        detail.findViewById(R.id.tv_submit).performClick();
        Intent toForm = shadowOf(detail).getNextStartedActivityForResult().intent;
        RecordSetActivity form = Robolectric.buildActivity(RecordSetActivity.class, toForm).setup().get();
        EditText email = form.findViewById(R.id.et_email);
        assertEquals("old@hbjl.cn", email.getText().toString());
        // With the email cleared, the form stops with a toast and sends nothing.
        email.setText("");
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请填写公司邮箱", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(api.requests("updateParticipant").isEmpty());

        email.setText("office@hbjl.cn");
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(form::isFinishing);
        // The resend goes to updateParticipant with camelCase field names. Values not edited, such
        // as the division code, come from the loaded filing.
        assertEquals("office@hbjl.cn", api.last("updateParticipant").formField("email"));
        assertEquals("华北监理公司", api.last("updateParticipant").formField("companyName"));
        assertEquals("110105198001011000", api.last("updateParticipant").formField("legalUserIdNumber"));
        assertEquals("500103", api.last("updateParticipant").formField("adminDivisionItemId"));
        // On success the form opens the detail page again and finishes.
        assertEquals(RecordSetDetailActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyIsFiledWithItsDistrictFoundingDateAndLicence() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_id", "9");
        // The unit reply fills the name, phone, legal person and org code that are sent at 623 to
        // 631.
        answer("getUnitInfo/9", "{\"errcode\":\"200\",\"msg\":{\"unit\":{\"name\":\"华北监理公司\",\"responsible_person\":\"张三\","
                + "\"unit_telphone\":\"13800000001\",\"organization_code\":\"91500000MA5U000000\"}}}");
        // Chongqing comes first, so the province wheel starts there and its cities, then
        // districts, are requested.
        answer("getProvinces/1", "{\"errcode\":\"200\",\"msg\":{\"provinces\":[{\"pro_id\":27,\"pro_name\":\"重庆市\"},"
                + "{\"pro_id\":1,\"pro_name\":\"北京市\"}]}}");
        answer("getCities/27", "{\"errcode\":\"200\",\"msg\":{\"cities\":[{\"city_id\":270,\"city_name\":\"重庆市\",\"province_id\":\"27\"}]}}");
        // The district with code 500101 is first and 500103 second. One drag moves to the second,
        // and 500103 is the code sent.
        answer("getDistricts/270", "{\"errcode\":\"200\",\"msg\":{\"districts\":[{\"district_id\":2701,\"district_name\":\"万州区\","
                + "\"code\":\"500101\"},{\"district_id\":2703,\"district_name\":\"渝中区\",\"code\":\"500103\"}]}}");
        answer("addParticipant", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        RecordSetActivity form = Robolectric.buildActivity(RecordSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordSetActivity.class)).setup().get();
        EditText name = form.findViewById(R.id.et_company_name);
        idleUntil(() -> "华北监理公司".equals(name.getText().toString()));

        form.findViewById(R.id.tv_select_location).performClick();
        View region = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View districts = region.findViewById(R.id.area_textView);
        // The district wheel shows only after the districts reply arrives.
        idleUntil(() -> districts.getVisibility() == View.VISIBLE);
        assertEquals("270", api.last("getDistricts/270").queryParam("city_id"));
        dragOneDown(districts);
        region.findViewById(R.id.btn_confirm).performClick();
        // The label joins province, city and district names: the city shares the province's name,
        // and the district is the one dragged to.
        assertEquals("重庆市重庆市渝中区", ((TextView) form.findViewById(R.id.tv_select_location)).getText().toString());

        form.findViewById(R.id.tv_select_time).performClick();
        View date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The year is moved later, so the founding date falls after today.
        Wheels.dragYearLater((TimePickerView) date.findViewById(R.id.tpv_base));
        date.findViewById(R.id.tv_submit).performClick();
        String founded = ((TextView) form.findViewById(R.id.tv_select_time)).getText().toString();
        // The fixed-width "yyyy年MM月dd日" text orders the same as the date it shows, so a string
        // compare is enough.
        assertTrue(founded.compareTo(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())) > 0);

        form.findViewById(R.id.iv_take_photo).performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker's result lists file paths under "picker_result"; a real file is made so the
        // upload can read it.
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result",
                new ArrayList<>(Collections.singletonList(folder.newFile("licence.jpg").getPath()))));
        ((EditText) form.findViewById(R.id.et_location)).setText("解放碑1号");
        ((EditText) form.findViewById(R.id.et_email)).setText("office@hbjl.cn");
        ((EditText) form.findViewById(R.id.et_user_code)).setText("110101199003071233");
        ((EditText) form.findViewById(R.id.et_code)).setText("AC77");
        // Phone, name and org code are not typed here because they were filled from the unit
        // reply.
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(form::isFinishing);

        ApiStandIn.Request sent = api.last("addParticipant");
        assertEquals("华北监理公司", sent.formField("companyName"));
        assertEquals("重庆市重庆市渝中区", sent.formField("provinceAndCity"));
        assertEquals("500103", sent.formField("adminDivisionItemId"));
        assertEquals("解放碑1号", sent.formField("companyAddress"));
        assertEquals("91500000MA5U000000", sent.formField("orgCode"));
        // establishDate is in seconds. The label is parsed back at local midnight and its
        // milliseconds are divided by 1000; for example 1,000,000,000,000 ms becomes
        // 1,000,000,000.
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy年MM月dd日").parse(founded).getTime() / 1000), sent.formField("establishDate"));
        assertEquals("office@hbjl.cn", sent.formField("email"));
        assertEquals("13800000001", sent.formField("contactPhone"));
        assertEquals("张三", sent.formField("legalUser"));
        assertEquals("110101199003071233", sent.formField("legalUserIdNumber"));
        assertEquals("AC77", sent.formField("accessCode"));
        // Uploaded files are recorded by name under the "addFiles" part.
        assertEquals(Collections.singletonList("licence.jpg"), sent.files.get("addFiles"));
        // A successful first filing opens the detail page.
        assertEquals(RecordSetDetailActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noProvincesLeaveTheRegionUnpicked() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_id", "9");
        answer("getUnitInfo/9", "{\"errcode\":\"200\",\"msg\":{\"unit\":{\"name\":\"华北监理公司\"}}}");
        // No provinces come back, so nothing can be picked.
        answer("getProvinces/1", "{\"errcode\":\"200\",\"msg\":{\"provinces\":[]}}");
        RecordSetActivity form = Robolectric.buildActivity(RecordSetActivity.class).setup().get();
        form.findViewById(R.id.tv_select_location).performClick();
        idleUntil(() -> api.last("getProvinces/1") != null);
        // The confirm tap waits until the empty reply has been handled.
        idleUntilAnswered();

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        // Confirming with no province gives a toast.
        assertEquals("请选择省", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beijingProjectIsFiledWithTheCommitteeAccount() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "11");
        sp.save("level", "10");
        answer("InProjectDescription", "{\"errcode\":\"200\",\"msg\":{\"projectGroup\":{\"name\":\"一号住宅楼项目\",\"province_id\":\"1\","
                + "\"area\":\"3000\",\"period\":\"365\",\"budget_number\":\"800\",\"charges\":[]}}}");
        // With these project and group replies, the filing row shows unfiled and opens the Beijing
        // filing form.
        answer("getProjectGroupInfo", "{\"errcode\":\"200\",\"msg\":{\"pgInfo\":{\"access_zjw\":\"1\"},"
                + "\"unitInfo\":{\"organization_code\":\"91110000MA01ABCD3X\",\"unit_id\":\"9\"}}}");
        answer("unitBindZjwPg", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        InProjectDescription profile = Robolectric.buildActivity(InProjectDescription.class,
                new Intent(RuntimeEnvironment.getApplication(), InProjectDescription.class).putExtra("project_group_id", "11")).setup().get();
        TextView filing = profile.findViewById(R.id.tv_set_case);
        // The row's "未备案>" text marks both replies as handled.
        idleUntil(() -> "未备案>".equals(filing.getText().toString()));
        filing.performClick();
        Intent toFiling = shadowOf(profile).getNextStartedActivityForResult().intent;
        BJUpdateProjectCaseActivity bj = Robolectric.buildActivity(BJUpdateProjectCaseActivity.class, toFiling).setup().get();
        // A new filing shows "提交" on its button.
        assertEquals("提交", ((TextView) bj.findViewById(R.id.tv_submit)).getText().toString());
        ((EditText) bj.findViewById(R.id.edit_user_name)).setText("hbjl_bj");
        ((EditText) bj.findViewById(R.id.edit_code)).setText("91110000MA01ABCD3X");
        // With no password, the form stops with a toast and sends nothing.
        bj.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "请输入密码".equals(latestToast()));
        assertTrue(api.requests("unitBindZjwPg").isEmpty());

        ((EditText) bj.findViewById(R.id.edit_password)).setText("Bj#2024");
        bj.findViewById(R.id.tv_submit).performClick();
        idleUntil(bj::isFinishing);
        JSONObject sent = new JSONObject(api.last("unitBindZjwPg").bodyText());
        assertEquals("11", sent.getString("project_group_id"));
        assertEquals("hbjl_bj", sent.getString("username"));
        assertEquals("91110000MA01ABCD3X", sent.getString("zzjgdm"));
        // The password is sent DES-encrypted with the code field as key. Decrypting with that key
        // must give back exactly what was typed.
        assertEquals("Bj#2024", DesUtils.decryptDES(sent.getString("userpassword"), sent.getString("code")));
        assertEquals("设置成功！", latestToast());

        // Counting profile loads first lets the wait below see exactly one reload after the filing
        // result is handed back.
        int loaded = api.requests("InProjectDescription/11").size();
        shadowOf(profile).receiveResult(toFiling, shadowOf(bj).getResultCode(), shadowOf(bj).getResultIntent());
        idleUntil(() -> api.requests("InProjectDescription/11").size() == loaded + 1);
    }

    /** Drags a wheel up by one row, as a finger does, so the next item comes to the centre. */
    private static void dragOneDown(View wheel) {
        // One gesture time is shared by all three events, so the view reads them as one touch.
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The finger moves 40 pixels up within 50 ms, and the test takes that as one row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 160, 0));
        // The lift comes at the moved position 400 ms after touch down, ending the drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 10, 160, 0));
    }

    /**
     * Searches depth first and returns the inner RecyclerView of the first SuperRecyclerView
     * found. A plain RecyclerView is never returned, and null means none was found.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof SuperRecyclerView) {
            return ((SuperRecyclerView) view).getRecyclerView();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
