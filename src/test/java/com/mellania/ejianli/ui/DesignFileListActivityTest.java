/*
 * Drives the design pages through Robolectric with server replies registered by name through
 * answer, then checks the requests recorded on api and the screens, toasts and intents that
 * follow. Each test seeds shared preferences first, since the pages take the project group id and
 * user data from there rather than from their intents. Pages are built with setup so their
 * creation-time requests fire at once, and idleUntil runs until the awaited reply has shown its
 * effect. Started intents are taken off the shadow and used to build the next activity, which
 * chains each flow page by page.
 */
package com.mellania.ejianli.ui;

import static com.mellania.ejianli.ScreenRows.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdfdemo.ReaderView;
import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.prironor.photopicker.PhotoPickerActivity;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.ui.bim.BimDetailShowActivity;
import com.mellania.ejianli.ui.bim.NewBimListActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.wheelView.LoopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The design-drawing page opens the drawing lists, and the BIM models only where the BIM switch is on;
 * behind the switch the model list opens a parsed model; a drawing is marked where the user taps; a design change is raised for the picked buildings;
 * a joint review (会审) is raised for the speciality picked on the wheel, and its group manager uploads named photos picked from the device's media to it.
 */
public class DesignFileListActivityTest extends AppTest {

    /**
     * Builds the design page with the BIM switch reply set to bimSwitch and returns only after
     * bim_open has been stored, so a later tap on iv_bim reads a settled switch instead of racing
     * the reply.
     */
    private DesignFileListActivity open(String bimSwitch) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo", "{\"msg\":{\"user\":{\"unit_type\":2}}}");
        // The reply has to be registered before the activity is built, because setup runs the
        // page's creation and its requests at once.
        answer("getBimAuth", "{\"errcode\":\"200\",\"msg\":{\"authDetails\":{\"authId\":\"a1\",\"offAndOn\":\"" + bimSwitch + "\"}}}");
        DesignFileListActivity page = Robolectric.buildActivity(DesignFileListActivity.class).setup().get();
        // The test treats an empty bim_open as not yet answered, so a non-empty value marks the
        // moment the switch reply has been handled.
        idleUntil(() -> !SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("bim_open", "").isEmpty());
        return page;
    }

    @Test
    public void drawingsOpenTheSpecialityListAndBimOpensTheModels() throws Exception {
        DesignFileListActivity page = open("1");
        ViewGroup tiles = (ViewGroup) page.findViewById(R.id.ll_parent);
        // The first tile under ll_parent opens the drawing list, started with file_type "3".
        tiles.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the BIM check below sees only
        // the intent started by its own tap.
        Intent drawings = shadowOf(page).getNextStartedActivity();
        assertEquals(DrawZhuanyeListActivity.class.getName(), drawings.getComponent().getClassName());
        assertEquals("3", drawings.getStringExtra("file_type"));

        page.findViewById(R.id.iv_bim).performClick();
        assertEquals(NewBimListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The switch request carries the group id "88" saved in preferences, read back from the
        // recorded query.
        assertEquals("88", api.last("getBimAuth").queryParam("project_group_id"));
    }

    @Test
    public void bimStaysClosedWhereTheSwitchIsOff() throws Exception {
        DesignFileListActivity page = open("0");
        page.findViewById(R.id.iv_bim).performClick();
        // The refusal arrives as a toast only after the looper runs, so the test waits for it
        // before reading its text.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("付费使用", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // A null next intent proves that the closed switch starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void bimOpensOnceTheSwitchIsAnsweredAtTheTap() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo", "{\"msg\":{\"user\":{\"unit_type\":2}}}");
        // An empty switch value at creation leaves BIM undecided, so the page must ask again when
        // the icon is tapped.
        answer("getBimAuth", "{\"errcode\":\"200\",\"msg\":{\"authDetails\":{\"authId\":\"a1\",\"offAndOn\":\"\"}}}");
        DesignFileListActivity page = Robolectric.buildActivity(DesignFileListActivity.class).setup().get();
        idleUntilAnswered();

        // Swapping the reply before the tap lets the second request return the open switch, and
        // the model list starts only once that reply is handled.
        answer("getBimAuth", "{\"errcode\":\"200\",\"msg\":{\"authDetails\":{\"authId\":\"a1\",\"offAndOn\":\"1\"}}}");
        page.findViewById(R.id.iv_bim).performClick();
        idleUntilAnswered();
        assertEquals(NewBimListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void behindTheSwitchTheModelListOpensAParsedModel() throws Exception {
        DesignFileListActivity page = open("1");
        page.findViewById(R.id.iv_bim).performClick();
        // The started intent is kept and passed to the model list so it is built with the extras
        // the design page gave it.
        Intent models = shadowOf(page).getNextStartedActivity();
        // Registered before the list is built, since the list asks for its models on creation; the
        // two models differ in preprocessed, "0" for the first and "1" for the second.
        answer("getBimList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"bimModelList\":["
                + "{\"name\":\"主楼结构模型\",\"bimMimeSize\":\"5242880\",\"preprocessed\":\"0\",\"bimModuleId\":\"m1\",\"bimMimeId\":\"f1\",\"version\":\"2\"},"
                + "{\"name\":\"地库机电模型\",\"bimMimeSize\":\"1048576\",\"preprocessed\":\"1\",\"bimModuleId\":\"m2\",\"bimMimeId\":\"f2\",\"version\":\"1\"}]}}");
        NewBimListActivity list = Robolectric.buildActivity(NewBimListActivity.class, models).setup().get();
        idleUntil(() -> ScreenRows.of(list.getWindow().getDecorView()).contains("地库机电模型"));
        String rows = ScreenRows.of(list.getWindow().getDecorView());
        // The size 5242880 bytes is 5 × 1048576, shown with two decimals as 5.00M.
        assertTrue(rows, rows.contains("主楼结构模型") && rows.contains("文件大小：5.00M"));
        assertEquals("88", api.last("getBimList").queryParam("projectGroupId"));

        RecyclerView recycler = ((SuperRecyclerView) list.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // RecyclerView creates its view holders only after measure and layout, so without these
        // two steps findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        // The row at position 1 is refused with the unparsed-model toast and starts nothing, while
        // position 0 holds m1 and opens its detail page with its module and file ids.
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
        // The name is checked before the buildings, so each empty field is reported in turn and no
        // addDesignChange request goes out.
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
        // Only units with isCheck true count; three is left unchecked, so the list shows two names
        // joined by a comma and project_ids becomes "31,32".
        one.isCheck = true;
        MeasureProjectResult.Unit two = new MeasureProjectResult.Unit();
        two.project_id = "32";
        two.name = "2号楼";
        two.isCheck = true;
        MeasureProjectResult.Unit three = new MeasureProjectResult.Unit();
        three.project_id = "33";
        three.name = "3号楼";
        // receiveResult hands the page the picker's reply as if SelectHouseActivity had returned
        // it, with the units as a list extra under "house".
        shadowOf(change).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("house", new ArrayList<>(Arrays.asList(one, two, three))));
        assertEquals("1号楼,2号楼", ((TextView) change.findViewById(R.id.tv_list)).getText().toString());
        ((EditText) change.findViewById(R.id.edt_desc)).setText("改为外防外贴");
        change.findViewById(R.id.rl_submit).performClick();
        // The page finishes once the create reply is handled, which is when the recorded request
        // can be read.
        idleUntil(change::isFinishing);

        String body = api.last("addDesignChange").bodyText();
        assertTrue(body, body.contains("\"name\":\"地下室防水做法变更\"") && body.contains("\"desc\":\"改为外防外贴\"")
                && body.contains("\"project_ids\":\"31,32\"") && body.contains("\"project_group_id\":\"88\""));
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDrawingIsMarkedWhereTheUserTaps() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        Document drawing = new Document();
        // A one-page PDF is written into api.dataDir so the viewer can load it from baseUrl under
        // the same name.
        PdfWriter.getInstance(drawing, new FileOutputStream(new File(api.dataDir(), "A-101.pdf")));
        drawing.open();
        drawing.add(new Paragraph("A-101"));
        drawing.close();
        answer("getMarkModule", "{\"errcode\":\"200\",\"msg\":{\"modules\":[]}}");
        answer("getMarks", "{\"errcode\":\"200\",\"msg\":{\"marks\":[]}}");
        // Storage permissions are granted up front so the viewer opens the file instead of
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCommunicatePDFActivity.class)
                .putExtra("url_path", api.baseUrl() + "/A-101.pdf").putExtra("pdf_name", "A-101.pdf")
                .putExtra("file_type", "3").putExtra("file_id", "d7");
        WorkCommunicatePDFActivity viewer = Robolectric.buildActivity(WorkCommunicatePDFActivity.class, intent).setup().get();
        // pages returns null until the ReaderView is in the window, so this waits for the document
        // to load.
        idleUntil(() -> pages(viewer.getWindow().getDecorView()) != null);
        ReaderView reader = pages(viewer.getWindow().getDecorView());
        // The reader is measured and laid out at 480×800 and the looper idled so a page view
        // exists and getDisplayedView returns it.
        reader.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reader.layout(0, 0, 480, 800);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = reader.getDisplayedView();
        viewer.findViewById(R.id.fab_menu).performClick();
        // The sl_yuan item in the menu popup chooses the mark kind before the tap; the request
        // then carries mark_type "1".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sl_yuan).performClick();
        // A single down event at (120, 160) is enough to place the mark, and the request reports
        // page "1" for the one-page drawing.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 160, 0));
        idleUntil(() -> api.last("singleMarkAdd") != null);
        standin.ApiStandIn.Request mark = api.last("singleMarkAdd");
        assertEquals("d7", mark.formField("file_id"));
        assertEquals("3", mark.formField("file_type"));
        assertEquals("1", mark.formField("page"));
        assertEquals("1", mark.formField("mark_type"));
        // The coordinates are checked only as greater than zero, not for exact values.
        assertTrue(mark.toString(), Float.parseFloat(mark.formField("loc_x")) > 0 && Float.parseFloat(mark.formField("loc_y")) > 0);
    }

    @Test
    public void aJointReviewIsRaisedForThePickedSpeciality() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        NewJointChangeActivity page = Robolectric.buildActivity(NewJointChangeActivity.class).setup().get();
        // Tapping tv_joint switches the form to a joint review, so submit posts addDesignJh and
        // never addDesignChange.
        page.findViewById(R.id.tv_joint).performClick();
        ((EditText) page.findViewById(R.id.edt_name)).setText("二层结构图纸会审");
        LoopView wheel = page.findViewById(R.id.loop_view);
        // The wheel gets a fixed width and picks its own height, then is laid out at that height
        // so touch positions can be worked out from it.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = wheel.getMeasuredHeight();
        wheel.layout(0, 0, 480, height);
        // a tap two rows below the centre picks 水暖
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, height / 2f + 2 * height / 7f, 0));
        // The up event comes 50 ms after the down at the same point to complete the tap; its y of
        // height/2 + 2·height/7 is, for a height of 700, 350 + 200 = 550.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, height / 2f + 2 * height / 7f, 0));
        assertEquals("水暖", ((TextView) page.findViewById(R.id.tv_profess)).getText().toString());
        page.findViewById(R.id.rl_submit).performClick();
        idleUntil(page::isFinishing);

        String body = api.last("addDesignJh").bodyText();
        // The picked speciality goes out under the key speciaty as "2", together with the typed
        // name and the saved group id.
        assertTrue(body, body.contains("\"name\":\"二层结构图纸会审\"") && body.contains("\"speciaty\":\"2\"")
                && body.contains("\"project_group_id\":\"88\""));
        assertTrue(api.requests("addDesignChange").isEmpty());
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGroupManagerUploadsNamedPhotosToAJointReview() throws Exception {
        MyApplication.getInstance().agreeInitData();
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u5");
        // The manager's user_id matches the saved user_id "u5", and the test then waits for
        // iv_base_right1, the add button, to become visible.
        answer("getDesignUnitsProjectGroup", "{\"errcode\":\"200\",\"msg\":{\"manager\":{\"user_id\":\"u5\"}}}");
        // Two files of types "1" and "5" are listed, and the test waits until the second, the PDF,
        // is on screen.
        answer("getDesignJhDetail", "{\"errcode\":\"200\",\"msg\":{\"checking\":{\"jh_notes\":\"梁柱节点需复核\",\"mimes\":["
                + "{\"type\":\"1\",\"mime_name\":\"会审记录一.jpg\",\"insert_time\":\"1700000000\",\"mime\":\"http://files/a.jpg\"},"
                + "{\"type\":\"5\",\"mime_name\":\"会审纪要.pdf\",\"insert_time\":\"1700000000\",\"mime\":\"http://files/b.pdf\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JointTaskDetailActivity.class).putExtra("jh_id", "j3").putExtra("type", "2");
        JointTaskDetailActivity detail = Robolectric.buildActivity(JointTaskDetailActivity.class, intent).setup().get();
        View add = detail.findViewById(R.id.iv_base_right1);
        idleUntil(() -> add.getVisibility() == View.VISIBLE && ScreenRows.of(detail.getWindow().getDecorView()).contains("会审纪要.pdf"));
        assertEquals("梁柱节点需复核", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        // The detail requests carry the group id, and the jh_id and type from the intent, in their
        // paths.
        assertTrue(api.last("getDesignUnitsProjectGroup/88") != null && api.last("getDesignJhDetail/j3/2") != null);

        add.performClick();
        // The picker is started for a result, so its reply is later handed back to detail with
        // receiveResult.
        Intent toPicker = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        assertEquals(9, toPicker.getIntExtra("max_num", 0));
        // the device's media store holds two photos; the picker shows them after its camera tile and the user ticks both
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 1; i <= 2; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0" + i + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Each media entry gets a blank 600×900 PNG so the picker has real image data to list.
            try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 900, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            }
        }
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        GridView grid = picker.findViewById(R.id.gv_photo);
        // Three cells are the camera tile at position 0 plus the two photos, so clicks at
        // positions 1 and 2 tick the photos and skip the camera.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.tv_commit).performClick();
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are forwarded, and handling them makes detail
        // start the upload page.
        shadowOf(detail).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent toUpload = shadowOf(detail).getNextStartedActivity();
        assertEquals(DesignUpPhotoActivity.class.getName(), toUpload.getComponent().getClassName());

        DesignUpPhotoActivity upload = Robolectric.buildActivity(DesignUpPhotoActivity.class, toUpload).setup().get();
        ViewGroup rows = upload.findViewById(R.id.ll_parent);
        // One row is built for each picked photo.
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_name)).setText("一层梁配筋");
        upload.findViewById(R.id.tv_base_right1).performClick();
        // Submitting with one name missing is refused and sends no addDesignJhFile request.
        assertEquals("所有图片必须输入名称！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addDesignJhFile").isEmpty());

        ((EditText) rows.getChildAt(1).findViewById(R.id.et_name)).setText("二层板配筋");
        upload.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(upload::isFinishing);
        standin.ApiStandIn.Request sent = api.last("addDesignJhFile");
        assertEquals("j3", sent.formField("jh_id"));
        assertEquals("88", sent.formField("project_group_id"));
        // The uploaded files are named after the typed names, URL-encoded in UTF-8, plus the .png
        // suffix.
        assertTrue(sent.toString(), sent.files.get("file").containsAll(Arrays.asList(
                URLEncoder.encode("一层梁配筋", "UTF-8") + ".png", URLEncoder.encode("二层板配筋", "UTF-8") + ".png")));
        // The success toast uses a custom view whose second child holds the text.
        assertEquals("上传成功", ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString());
    }
}
