package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdfdemo.ReaderView;
import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.ui.bim.BimDetailShowActivity;
import com.mellania.ejianli.ui.bim.NewBimListActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Jobs 98-99: the design-drawing page opens the drawing lists, and the BIM models only where the BIM switch is on;
 * behind the switch the model list opens a parsed model; a drawing is marked where the user taps; a design change is raised for the picked buildings.
 */
public class DesignFileListActivityTest extends AppTest {

    private DesignFileListActivity open(String bimSwitch) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo", "{\"msg\":{\"user\":{\"unit_type\":2}}}");
        answer("getBimAuth", "{\"errcode\":\"200\",\"msg\":{\"authDetails\":{\"authId\":\"a1\",\"offAndOn\":\"" + bimSwitch + "\"}}}");
        DesignFileListActivity page = Robolectric.buildActivity(DesignFileListActivity.class).setup().get();
        idleUntil(() -> !SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("bim_open", "").isEmpty());
        return page;
    }

    @Test
    public void drawingsOpenTheSpecialityListAndBimOpensTheModels() throws Exception {
        DesignFileListActivity page = open("1");
        ViewGroup tiles = (ViewGroup) page.findViewById(R.id.ll_parent);
        tiles.getChildAt(0).performClick();
        Intent drawings = shadowOf(page).getNextStartedActivity();
        assertEquals(DrawZhuanyeListActivity.class.getName(), drawings.getComponent().getClassName());
        assertEquals("3", drawings.getStringExtra("file_type"));

        page.findViewById(R.id.iv_bim).performClick();
        assertEquals(NewBimListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("88", api.last("getBimAuth").queryParam("project_group_id"));
    }

    @Test
    public void bimStaysClosedWhereTheSwitchIsOff() throws Exception {
        DesignFileListActivity page = open("0");
        page.findViewById(R.id.iv_bim).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("付费使用", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void behindTheSwitchTheModelListOpensAParsedModel() throws Exception {
        DesignFileListActivity page = open("1");
        page.findViewById(R.id.iv_bim).performClick();
        Intent models = shadowOf(page).getNextStartedActivity();
        answer("getBimList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"bimModelList\":["
                + "{\"name\":\"主楼结构模型\",\"bimMimeSize\":\"5242880\",\"preprocessed\":\"0\",\"bimModuleId\":\"m1\",\"bimMimeId\":\"f1\",\"version\":\"2\"},"
                + "{\"name\":\"地库机电模型\",\"bimMimeSize\":\"1048576\",\"preprocessed\":\"1\",\"bimModuleId\":\"m2\",\"bimMimeId\":\"f2\",\"version\":\"1\"}]}}");
        NewBimListActivity list = Robolectric.buildActivity(NewBimListActivity.class, models).setup().get();
        idleUntil(() -> ScreenRows.of(list.getWindow().getDecorView()).contains("地库机电模型"));
        String rows = ScreenRows.of(list.getWindow().getDecorView());
        assertTrue(rows, rows.contains("主楼结构模型") && rows.contains("文件大小：5.00M"));
        assertEquals("88", api.last("getBimList").queryParam("projectGroupId"));

        RecyclerView recycler = ((SuperRecyclerView) list.findViewById(R.id.super_recycler_view)).getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("模型未解析成功，无法打开文件", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(list).getNextStartedActivity());
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent model = shadowOf(list).getNextStartedActivity();
        assertEquals(BimDetailShowActivity.class.getName(), model.getComponent().getClassName());
        assertEquals("m1", model.getStringExtra("bimModuleId"));
        assertEquals("f1", model.getStringExtra("bimMimeId"));
    }

    @Test
    public void designChangeIsRaisedForThePickedBuildings() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        NewJointChangeActivity change = Robolectric.buildActivity(NewJointChangeActivity.class).setup().get();
        change.findViewById(R.id.rl_submit).performClick();
        assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.edt_name)).setText("地下室防水做法变更");
        change.findViewById(R.id.rl_submit).performClick();
        assertEquals("请选择楼体！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addDesignChange").isEmpty());

        change.findViewById(R.id.iv_add_house).performClick();
        Intent pick = shadowOf(change).getNextStartedActivity();
        assertEquals(SelectHouseActivity.class.getName(), pick.getComponent().getClassName());
        MeasureProjectResult.Unit one = new MeasureProjectResult.Unit();
        one.project_id = "31";
        one.name = "1号楼";
        one.isCheck = true;
        MeasureProjectResult.Unit two = new MeasureProjectResult.Unit();
        two.project_id = "32";
        two.name = "2号楼";
        two.isCheck = true;
        MeasureProjectResult.Unit three = new MeasureProjectResult.Unit();
        three.project_id = "33";
        three.name = "3号楼";
        shadowOf(change).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("house", new ArrayList<>(Arrays.asList(one, two, three))));
        assertEquals("1号楼,2号楼", ((TextView) change.findViewById(R.id.tv_list)).getText().toString());
        ((EditText) change.findViewById(R.id.edt_desc)).setText("改为外防外贴");
        change.findViewById(R.id.rl_submit).performClick();
        idleUntil(change::isFinishing);

        String body = api.last("addDesignChange").bodyText();
        assertTrue(body, body.contains("\"name\":\"地下室防水做法变更\"") && body.contains("\"desc\":\"改为外防外贴\"")
                && body.contains("\"project_ids\":\"31,32\"") && body.contains("\"project_group_id\":\"88\""));
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
    }

    private static ReaderView pages(View view) {
        if (view instanceof ReaderView) {
            return (ReaderView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReaderView found = pages(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aDrawingIsMarkedWhereTheUserTaps() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        Document drawing = new Document();
        PdfWriter.getInstance(drawing, new FileOutputStream(new File(api.dataDir(), "A-101.pdf")));
        drawing.open();
        drawing.add(new Paragraph("A-101"));
        drawing.close();
        answer("getMarkModule", "{\"errcode\":\"200\",\"msg\":{\"modules\":[]}}");
        answer("getMarks", "{\"errcode\":\"200\",\"msg\":{\"marks\":[]}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCommunicatePDFActivity.class)
                .putExtra("url_path", api.baseUrl() + "/A-101.pdf").putExtra("pdf_name", "A-101.pdf")
                .putExtra("file_type", "3").putExtra("file_id", "d7");
        WorkCommunicatePDFActivity viewer = Robolectric.buildActivity(WorkCommunicatePDFActivity.class, intent).setup().get();
        idleUntil(() -> pages(viewer.getWindow().getDecorView()) != null);
        ReaderView reader = pages(viewer.getWindow().getDecorView());
        reader.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reader.layout(0, 0, 480, 800);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = reader.getDisplayedView();
        viewer.findViewById(R.id.fab_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sl_yuan).performClick();
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 160, 0));
        idleUntil(() -> api.last("singleMarkAdd") != null);
        standin.ApiStandIn.Request mark = api.last("singleMarkAdd");
        assertEquals("d7", mark.formField("file_id"));
        assertEquals("3", mark.formField("file_type"));
        assertEquals("1", mark.formField("page"));
        assertEquals("1", mark.formField("mark_type"));
        assertTrue(mark.toString(), Float.parseFloat(mark.formField("loc_x")) > 0 && Float.parseFloat(mark.formField("loc_y")) > 0);
    }
}
