/*
 * Exercises the labour-contract list for the worker given in the user_id extra: listing, signing
 * with a drawn signature, and the two cases that refuse signing. unsignedContract stores
 * project_group_id, answers a single contract c3, and waits until the ListView adapter holds
 * exactly that row. row() asks the adapter for a fresh view of row 0 each time, so clicks go to a
 * view bound to the current data. Signing takes two steps on that row: iv_sign obtains a signature
 * image and tv_confirm sends it.
 */
package com.mellania.ejianli.ui.dailymanager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A worker's labour contracts are listed, signed with his signature, and the filing gate holds. */
public class ShigongfangContractListActivityTest extends AppTest {

    @Test
    public void listsTheWorkersContracts() throws Exception {
        // Both contracts belong to 王五, who is expected to appear as 乙方:王五.
        answer("getSignContract", "{\"errcode\":\"200\",\"msg\":{\"contract\":["
                + "{\"sign_contract_id\":\"c1\",\"title\":\"2024年劳务合同\",\"unit_name\":\"一建\",\"user_name\":\"王五\",\"contract_clause\":\"按月结算\",\"start_time\":\"1700000000\",\"end_time\":\"1730000000\",\"status\":\"1\"},"
                + "{\"sign_contract_id\":\"c2\",\"title\":\"2025年劳务合同\",\"unit_name\":\"一建\",\"user_name\":\"王五\",\"contract_clause\":\"按日结算\",\"start_time\":\"1730000000\",\"end_time\":\"1760000000\",\"status\":\"1\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShigongfangContractListActivity.class)
                .putExtra("user_id", "w5");
        ShigongfangContractListActivity page = Robolectric.buildActivity(ShigongfangContractListActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("2025年劳务合同"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("2024年劳务合同") && rows.contains("乙方:王五"));
        // The worker id comes from the intent extra, not from stored settings.
        assertEquals("w5", api.last("getSignContract").queryParam("user_id"));
    }

    private ShigongfangContractListActivity unsignedContract() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getSignContract", "{\"errcode\":\"200\",\"msg\":{\"contract\":["
                + "{\"sign_contract_id\":\"c3\",\"title\":\"2026年劳务合同\",\"unit_name\":\"一建\",\"user_name\":\"王五\",\"contract_clause\":\"按月结算\",\"start_time\":\"1760000000\",\"end_time\":\"1790000000\",\"status\":\"1\"}]}}");
        ShigongfangContractListActivity page = Robolectric.buildActivity(ShigongfangContractListActivity.class,
                new Intent().putExtra("user_id", "w5")).setup().get();
        ListView lv = (ListView) page.findViewById(R.id.lv_base_listview);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        return page;
    }

    private static View row(ShigongfangContractListActivity page) {
        ListView lv = (ListView) page.findViewById(R.id.lv_base_listview);
        // Passing null as convertView makes the adapter build a new row view each call rather than
        // reuse one.
        return lv.getAdapter().getView(0, null, lv);
    }

    @Test
    public void theWorkerSignsTheContractWithHisHandwrittenSignature() throws Exception {
        // the user accepted the terms on the welcome screen, which starts the SDKs (the image loader of the signature among them)
        MyApplication.getInstance().agreeInitData();
        // getPgSealType is the first request the sign button makes once the filing check passes;
        // the last test shows this by its absence there.
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        ShigongfangContractListActivity page = unsignedContract();
        row(page).findViewById(R.id.iv_sign).performClick();
        // no stored signature: the signing pad opens and hands back the drawn one
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pad = shadowOf(page).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        File drawn = folder.newFile("sign.png");
        // The pad returns the drawn image's file path as the path extra, and that file is what
        // tv_confirm later uploads.
        shadowOf(page).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", drawn.getPath()));
        row(page).findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "签订合同成功".equals(ShadowToast.getTextOfLatestToast()));
        // the list is asked again after the toast
        idleUntil(() -> api.requests("getSignContract").size() == 2);

        // The contract id goes in the query, and the signature image goes in the multipart part
        // named file.
        assertEquals("c3", api.last("signContract").queryParam("sign_contract_id"));
        assertTrue(api.last("signContract").files.containsKey("file"));
    }

    @Test
    public void confirmingWithoutASignatureSendsNothing() throws Exception {
        ShigongfangContractListActivity page = unsignedContract();
        // Confirming before any signature has been obtained stops at a toast.
        row(page).findViewById(R.id.tv_confirm).performClick();

        assertEquals("当前没有签名图片", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("signContract").isEmpty());
    }

    @Test
    public void anUnfiledProjectMayNotSign() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // is_other_sign true with project_group_ready false blocks signing before any request is
        // made or any screen is started.
        sp.save("is_other_sign", true);
        sp.save("project_group_ready", false);
        ShigongfangContractListActivity page = unsignedContract();
        row(page).findViewById(R.id.iv_sign).performClick();

        assertEquals("请通知公司管理员到“工程互联-项目简介”进行项目备案", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("getPgSealType").isEmpty());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
