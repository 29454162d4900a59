/*
 * Covers the building-material filing screens against canned replies keyed by endpoint. The hub's
 * first tile leads to the records activity, whose first fragment lists filings page by page and
 * asks again after a failed load. The add screen checks for a supplier and a signature before it
 * sends a multipart filing. Results of the supplier, material and signing screens are fed back
 * with receiveResult on the intents the add screen started, and filingPage builds the list replies
 * for the paging test.
 */
package com.mellania.ejianli.base.project.buildmanagement;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.bean.entity.ScreeningMaterialsEmtity;
import com.mellania.ejianli.utils.SpUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The building-material hub opens the filings, which list the project's material records; a signed filing is submitted. */
public class BuildingMaterialsManagementActivityTest extends AppTest {

    /**
     * Stores project group pg1, taps tile 0 of the hub opened with type 1, and checks that it
     * starts the records screen. That screen, built from the same intent, must list both filings
     * and send pg1 as the project_group_id query parameter.
     */
    @Test
    public void filingsAreListedFromTheHub() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getMatManFilingList", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"filingList\":["
                + "{\"filing_id\":\"m1\",\"material_id\":1,\"material_name\":\"螺纹钢\",\"provide_unit_name\":\"钢材厂\",\"status\":\"1\",\"insert_time\":1700000000},"
                + "{\"filing_id\":\"m2\",\"material_id\":2,\"material_name\":\"水泥\",\"provide_unit_name\":\"水泥厂\",\"status\":\"2\",\"insert_time\":1700000000}]}}");
        answer("getMatManFilingListCount", "{\"errcode\":\"200\",\"msg\":{\"filingCount\":{\"status_1\":1,\"status_2\":1,\"status_3\":0,\"status_4\":0,\"status_5\":0}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BuildingMaterialsManagementActivity.class).putExtra("type", "1");
        BuildingMaterialsManagementActivity hub = Robolectric.buildActivity(BuildingMaterialsManagementActivity.class, open).setup().get();
        GridView tiles = hub.findViewById(R.id.grid_view);
        shadowOf(tiles).performItemClick(0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(RecordOfBuildingaterialsActivity.class.getName(), next.getComponent().getClassName());

        RecordOfBuildingaterialsActivity records = Robolectric.buildActivity(RecordOfBuildingaterialsActivity.class, next).setup().get();
        View root = records.getWindow().getDecorView();
        // filledList searches under the decor view for a list that has rows; null means the reply
        // has not been bound yet.
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("getMatManFilingList").queryParam("project_group_id"));
    }

    /**
     * Submit is checked in order. With nothing chosen the supplier toast shows. With supplier s1
     * and material 5 but no signature, the signature toast shows and nothing is sent. After
     * signing, the form carries pg1, s1, material 5, is_submit 1 and the sign.png file.
     */
    @Test
    public void aFilingIsSubmittedWithSupplierMaterialAndSignature() throws Exception {
        // the image loader MyApplication.agreeInitData sets up after the user's consent
        MyApplication.getInstance().agreeInitData();
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The test replies with seal type 0 and an empty stored signature before the add screen
        // opens; the signature is then taken from the signing screen.
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        AddBuildingMaterialActivity add = Robolectric.buildActivity(AddBuildingMaterialActivity.class).setup().get();
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_choose_supplier).performClick();
        Intent supplier = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(supplier, Activity.RESULT_OK, new Intent().putExtra("companyId", "s1").putExtra("companyName", "钢材厂"));
        add.findViewById(R.id.ll_choose_material).performClick();
        Intent material = shadowOf(add).getNextStartedActivityForResult().intent;
        ScreeningMaterialsEmtity.Materia rebar = new ScreeningMaterialsEmtity.Materia();
        rebar.material_id = 5;
        rebar.material_name = "螺纹钢";
        // isSelest marks the material as chosen in the picker's result list.
        rebar.isSelest = true;
        ArrayList<ScreeningMaterialsEmtity.Materia> picked = new ArrayList<>(Collections.singletonList(rebar));
        shadowOf(add).receiveResult(material, Activity.RESULT_OK, new Intent().putExtra("materialinformation", picked));
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addMatManFiling").isEmpty());

        add.findViewById(R.id.iv_sign).performClick();
        // The signing screen is started only after an asynchronous step, so the test waits for its
        // intent before taking it.
        idleUntil(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        Intent sign = shadowOf(add).getNextStartedActivityForResult().intent;
        File signature = folder.newFile("sign.png");
        // The signing screen's result is a file path in the path extra.
        shadowOf(add).receiveResult(sign, Activity.RESULT_OK, new Intent().putExtra("path", signature.getPath()));
        add.findViewById(R.id.btn_submit).performClick();
        idleUntil(add::isFinishing);

        assertEquals("pg1", api.last("addMatManFiling").formField("project_group_id"));
        assertEquals("s1", api.last("addMatManFiling").formField("provide_unit_id"));
        assertEquals("5", api.last("addMatManFiling").formField("material_id"));
        assertEquals("1", api.last("addMatManFiling").formField("is_submit"));
        assertEquals(Collections.singletonList("sign.png"), api.last("addMatManFiling").files.get("sign"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /**
     * The first list reply fails. A tap on the first fragment's no-data view must then ask again
     * for page 1.
     */
    @Test
    public void aListThatFailedIsAskedAgainFromTheFirstPage() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getMatManFilingList", "{\"errcode\":\"500\",\"msg\":\"服务器忙\"}");
        answer("getMatManFilingListCount", "{\"errcode\":\"200\",\"msg\":{\"filingCount\":{\"status_1\":1,\"status_2\":0,\"status_3\":0,\"status_4\":0,\"status_5\":0}}}");
        RecordOfBuildingaterialsActivity records = Robolectric.buildActivity(RecordOfBuildingaterialsActivity.class).setup().get();
        idleUntilAnswered();
        answer("getMatManFilingList", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":1,\"filingList\":["
                + "{\"filing_id\":\"m1\",\"material_id\":1,\"material_name\":\"螺纹钢\",\"provide_unit_name\":\"钢材厂\",\"status\":\"1\",\"insert_time\":1700000000}]}}");
        // Clearing the recorded requests makes last() return the retry rather than the failed
        // first call.
        api.clearRequests();
        records.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_load_no_data).performClick();
        idleUntilAnswered();

        assertEquals("1", api.last("getMatManFilingList").queryParam("pageIndex"));
    }

    /** A page of the 21 filings as the server sends them, 20 a page. */
    private static String filingPage(int page, int rows) {
        // Ids are page × 100 + row, so page 1 gives m100 to m119 and page 2 gives m200, with no
        // repeats across pages. totalPage 2 and totalRecorder 21 are the same on every page.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            list.append(i == 0 ? "" : ",").append("{\"filing_id\":\"m").append(page * 100 + i)
                    .append("\",\"material_id\":1,\"material_name\":\"螺纹钢\",\"provide_unit_name\":\"钢材厂\",\"status\":\"1\",\"insert_time\":1700000000}");
        }
        return "{\"errcode\":\"200\",\"msg\":{\"curPage\":" + page + ",\"totalPage\":2,\"totalRecorder\":21,\"filingList\":[" + list + "]}}";
    }

    @Test
    public void theNextPageOfFilingsIsAddedBelowTheFirst() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getMatManFilingList", filingPage(1, 20));
        answer("getMatManFilingListCount", "{\"errcode\":\"200\",\"msg\":{\"filingCount\":{\"status_1\":21,\"status_2\":0,\"status_3\":0,\"status_4\":0,\"status_5\":0}}}");
        RecordOfBuildingaterialsActivity records = Robolectric.buildActivity(RecordOfBuildingaterialsActivity.class).setup().get();
        idleUntilAnswered();
        RecordOfBuildingaterialsFragment pending = (RecordOfBuildingaterialsFragment) records.getSupportFragmentManager().getFragments().get(0);
        RecyclerView.Adapter<?> rows = ((SuperRecyclerView) pending.getView().findViewById(R.id.super_recycler_view)).getAdapter();
        assertEquals(20, rows.getItemCount());

        // the list asks for more as its last row comes into view
        answer("getMatManFilingList", filingPage(2, 1));
        // Calls the load-more listener directly with 20 items and last visible position 19, as the
        // list does when its last row shows.
        pending.onMoreAsked(20, 10, 19);
        idleUntil(() -> rows.getItemCount() != 20);
        assertEquals("2", api.last("getMatManFilingList").queryParam("pageIndex"));
        // The single row of page 2 is appended to the existing 20, giving 21.
        assertEquals(21, rows.getItemCount());
    }

    /**
     * The first submit gets a 500 reply and its message as a toast. Submitting again after that
     * error must send the sign file exactly once, not as a second copy.
     */
    @Test
    public void aFilingSentAgainAfterAServerErrorCarriesOneSignature() throws Exception {
        MyApplication.getInstance().agreeInitData();
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("addMatManFiling", "{\"errcode\":\"500\",\"msg\":\"服务器忙\"}");
        AddBuildingMaterialActivity add = Robolectric.buildActivity(AddBuildingMaterialActivity.class).setup().get();
        add.findViewById(R.id.tv_choose_supplier).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("companyId", "s1").putExtra("companyName", "钢材厂"));
        add.findViewById(R.id.ll_choose_material).performClick();
        ScreeningMaterialsEmtity.Materia rebar = new ScreeningMaterialsEmtity.Materia();
        rebar.material_id = 5;
        rebar.isSelest = true;
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("materialinformation", new ArrayList<>(Collections.singletonList(rebar))));
        add.findViewById(R.id.iv_sign).performClick();
        idleUntil(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("path", folder.newFile("sign.png").getPath()));
        add.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));

        // Only the reply changes; the same screen is submitted again.
        answer("addMatManFiling", "{\"errcode\":\"200\",\"msg\":{}}");
        add.findViewById(R.id.btn_submit).performClick();
        idleUntil(add::isFinishing);
        assertEquals(Collections.singletonList("sign.png"), api.last("addMatManFiling").files.get("sign"));
    }
}
