/*
 * Tests the committee archive pages: the template list, uploading files with AddDigActivity,
 * linking a committee project, the visibility rules on ArchiveListActivity, and linking an own
 * file to a custom folder. Each test queues replies, saves the SpUtils values the page reads, and
 * builds the page from an intent that carries its template or ids. The archive helper builds
 * ArchiveListActivity for a chosen unit type, report right and template kind, and reportButton
 * looks inside its ArchiveAllFragment for the report button. Picker screens are never run; their
 * results are delivered straight back with receiveResult.
 */
package com.mellania.ejianli.ui.newhostory.jjgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.newhostory.BjArchiveProjectsSingleActivity;
import com.google.gson.Gson;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.fragment.ArchiveAllFragment;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The committee archive lists the template folders and the user's own folders; files are archived with their number and names; only archiving units may add and only the report right may report. */
public class NewConstructionCommitteeArchivedActivityTest extends AppTest {

    @Test
    public void listsTheTemplatesAndCustomFolders() throws Exception {
        // template_add_api names the endpoint used later to add data; the reply has one template
        // and one custom folder.
        answer("getDigTemplateLists", "{\"errcode\":\"200\",\"msg\":{\"template_add_api\":\"addDigData\",\"templateLists\":["
                + "{\"bj_template_id\":1,\"template_name\":\"施工文件\",\"countStats\":{\"total\":\"4\"}}],"
                + "\"customFoldList\":[{\"custom_id\":\"f1\",\"custom_name\":\"补充资料\"}]}}");
        NewConstructionCommitteeArchivedActivity page = Robolectric.buildActivity(NewConstructionCommitteeArchivedActivity.class).setup().get();
        // Waits on the custom folder, which is the second kind of row built from the same reply.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("补充资料"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        // Custom folders must be shown with the 【自定义】 prefix before their name; the rows are the
        // failure message.
        assertTrue(rows, rows.contains("施工文件") && rows.contains("【自定义】补充资料"));
        // The test never sets parent_id; 5 is the value the page sends on its own.
        assertEquals("5", api.last("getDigTemplateLists").queryParam("parent_id"));
    }

    @Test
    public void picturesAreArchivedWithTheFileNumberAndNames() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The string bj_template_id "12" and project_id "p5" are expected to flow unchanged into
        // the upload form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDigActivity.class)
                .putExtra("bj_template_id", "12").putExtra("project_id", "p5");
        AddDigActivity add = Robolectric.buildActivity(AddDigActivity.class, intent).setup().get();
        // Opening AddDigActivity shows a source-choice dialog at once; it is captured here before
        // any other dialog can become the latest.
        Dialog sources = ShadowDialog.getLatestDialog();
        // With no files chosen yet, submitting only toasts.
        add.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择上传文件", ShadowToast.getTextOfLatestToast());

        RecyclerView choices = ((SuperRecyclerView) sources.findViewById(R.id.super_recycler_view)).getRecyclerView();
        choices.measure(0, 0);
        choices.layout(0, 0, 480, 800);
        // The source list is laid out so a view holder exists; the choice at position 1 starts a
        // picker activity.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        File a = folder.newFile("a.jpg");
        File b = folder.newFile("b.jpg");
        // Gives each file bytes, so two non-empty files exist on disk for the upload.
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5});
        // The picker result returns both paths under picker_result, in the order a then b.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath()))));

        ListAdapter rows = ((ListView) add.findViewById(R.id.xlv)).getAdapter();
        // The list may wrap its adapter to add headers; unwrapping leaves one row per chosen file,
        // so the count is 2.
        if (rows instanceof HeaderViewListAdapter) {
            rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        }
        assertEquals(2, rows.getCount());
        ((EditText) add.findViewById(R.id.et_id)).setText("JW-2026-01");
        ((EditText) rows.getView(0, null, null).findViewById(R.id.et_name)).setText("基础验槽照片");
        // Only the first file has a name, so submitting is refused with the missing-name toast and
        // nothing is sent.
        add.findViewById(R.id.bt_ok).performClick();
        assertEquals("补充文件名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addDigData").isEmpty());

        ((EditText) rows.getView(1, null, null).findViewById(R.id.et_name)).setText("钢筋隐蔽照片");
        // With both names set, the upload goes out and the page finishes.
        add.findViewById(R.id.bt_ok).performClick();
        idleUntil(add::isFinishing);
        standin.ApiStandIn.Request sent = api.last("addDigData");
        assertEquals("12", sent.formField("bj_template_id"));
        assertEquals("JW-2026-01", sent.formField("id_value"));
        assertEquals("p5", sent.formField("project_id"));
        assertEquals("88", sent.formField("project_group_id"));
        // file_names is a repeated form field, read as a list in file order; both files are sent
        // under "files".
        assertEquals(Arrays.asList("基础验槽照片", "钢筋隐蔽照片"), sent.form.get("file_names"));
        assertEquals(2, sent.files.get("files").size());
    }

    /**
     * Builds an archive list for a given unit type, report right and template kind; the empty list
     * reply keeps the file list out of the visibility checks.
     */
    private ArchiveListActivity archive(String unitType, int canReport, int kind) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", unitType);
        sp.save("can_report", canReport);
        answer("getDigDataLists", "{\"errcode\":200,\"msg\":{\"digDataLists\":[],\"curPage\":1,\"totalPage\":0,\"totalRecorder\":0}}");
        // The template bean is filled from JSON through Gson, the way a server reply fills it,
        // then passed to the page as an extra.
        DigTemplateListsEntity.MsgBean.TemplateListsBean template = new Gson().fromJson("{\"bj_template_id\":12,\"template_name\":\"施工文件\","
                + "\"kind\":" + kind + ",\"type\":1,\"project_must\":0,\"special_add_url\":\"\"}", DigTemplateListsEntity.MsgBean.TemplateListsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveListActivity.class)
                .putExtra("template", template).putExtra("template_add_api", "addDigData");
        ArchiveListActivity list = Robolectric.buildActivity(ArchiveListActivity.class, intent).setup().get();
        // Runs the main looper's pending work so the fragment's view exists before reportButton
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Returns the report button's visibility from the attached ArchiveAllFragment, and throws if
     * no such fragment is attached.
     */
    private static int reportButton(ArchiveListActivity list) {
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArchiveAllFragment) {
                return f.getView().findViewById(R.id.tv_jwgd).getVisibility();
            }
        }
        throw new AssertionError("no archive page");
    }

    @Test
    public void linkingACommitteeProjectSendsTheChosenProjectsCode() throws Exception {
        // The intent's project_id 35 is an int; the body must carry it as the string "35".
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("archive_project_id", "35");
        answer("getProjectsFromBjjw", "{\"errcode\":\"200\",\"msg\":{\"projects\":["
                + "{\"dtmc\":\"一号住宅楼\",\"dtbm\":\"BJ2019-001\",\"project_id\":\"7\"}]}}");
        answer("linkBjjwProject", "{\"errcode\":\"200\",\"msg\":{}}");
        // as the archive list's 去关联 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BjArchiveProjectsSingleActivity.class)
                .putExtra("type", 1).putExtra("project_id", 35);
        Activity pick = Robolectric.buildActivity(BjArchiveProjectsSingleActivity.class, intent).setup().get();
        ListView list = pick.findViewById(R.id.xlv);
        // Header and footer views are subtracted, so the count is the number of real project rows,
        // here 1.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // Clicks the first real row, the one just after the headers.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        // The right action confirms the link; the page is expected to finish once the request is
        // sent.
        pick.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(() -> pick.isFinishing());

        String body = api.last("linkBjjwProject").bodyText();
        assertTrue(body, body.contains("\"dtbm\":\"BJ2019-001\"") && body.contains("\"dtmc\":\"一号住宅楼\"") && body.contains("\"project_id\":\"35\""));
    }

    @Test
    public void onlyArchivingUnitsAddAndOnlyTheReportRightReports() throws Exception {
        // Unit type 9 with no report right and kind 0 must hide both the add and the report
        // controls.
        ArchiveListActivity survey = archive("9", 0, 0);
        assertEquals(View.GONE, survey.findViewById(R.id.iv_add).getVisibility());
        assertEquals(View.GONE, reportButton(survey));

        // Unit type 4 with the report right and kind 1 must show both.
        ArchiveListActivity supervisor = archive("4", 1, 1);
        assertEquals(View.VISIBLE, supervisor.findViewById(R.id.iv_add).getVisibility());
        assertEquals(View.VISIBLE, reportButton(supervisor));
        supervisor.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(supervisor).getNextStartedActivity();
        assertEquals(AddDigActivity.class.getName(), add.getComponent().getClassName());
        // The template's int id 12 is passed on as the string "12".
        assertEquals("12", add.getStringExtra("bj_template_id"));
    }


    @Test
    public void anOwnFileWithoutAFolderIsLinkedToOne() throws Exception {
        // user_id 7 matches the file's insert_user 7, which makes it the user's own file.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "7");
        answer("getDigDataLists", "{\"errcode\":200,\"msg\":{\"digDataLists\":[{\"bj_mime_id\":31,\"bj_template_id\":12,"
                + "\"mime_name\":\"基础验槽记录\",\"insert_user\":7,\"report_status\":0}],\"curPage\":1,\"totalPage\":1,\"totalRecorder\":1}}");
        DigTemplateListsEntity.MsgBean.TemplateListsBean template = new Gson().fromJson("{\"bj_template_id\":12,\"template_name\":\"施工文件\","
                + "\"kind\":1,\"type\":1,\"project_must\":0,\"special_add_url\":\"\"}", DigTemplateListsEntity.MsgBean.TemplateListsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveListActivity.class)
                .putExtra("template", template).putExtra("all_from", true);
        // Built with all_from and without template_add_api, unlike the archive helper.
        ArchiveListActivity list = Robolectric.buildActivity(ArchiveListActivity.class, intent).setup().get();
        idleUntilAnswered();
        ListView files = null;
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArchiveAllFragment) {
                files = f.getView().findViewById(R.id.xlv);
            }
        }
        // The long click is sent for position 1 with a null view; the extras checked below show it
        // resolves to file 31.
        files.getOnItemLongClickListener().onItemLongClick(files, null, 1, 1);
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's add action starts the folder picker.
        pop.getContentView().findViewById(R.id.tv_add).performClick();

        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomIdSelectActivity.class.getName(), pick.getComponent().getClassName());
        // parent_id carries the file's template 12 as an int and bj_mime_id "31" as a string;
        // custom_id_tem must be 0, and the -1 default tells a missing extra apart from 0.
        assertEquals(12, pick.getIntExtra("parent_id", 0));
        assertEquals("31", pick.getStringExtra("bj_mime_id"));
        assertEquals(0, pick.getIntExtra("custom_id_tem", -1));
    }
}
