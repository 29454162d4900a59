package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The dangerous sub-project archive lists its nodes; a node opens its folders; a node's tasks are listed and a custom
 * task is added; the contractor adds group members from its managers (itself and non-managers are not offered); a saved
 * template is filled with the project's data and saved when its page follows the save link; after the page's save alert
 * the upload carries the page's edits; a saved template is signed for the unit's own sign place (none picked is refused).
 */
public class DangerousDataNodeActivityTest extends AppTest {

    @Test
    public void archiveNodesListAndANodeOpens() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // Two nodes are served; the second row reads 2.高大模板, so each parent_node_name is shown
        // after its one-based position and a dot.
        answer("getDangerousFilesNodes", "{\"errcode\":\"200\",\"msg\":{\"nodes\":["
                + "{\"dangerous_task_node_id\":\"n1\",\"parent_node_name\":\"深基坑工程\",\"danger_type\":\"1\",\"status\":\"0\",\"projects\":[{\"project_name\":\"1号楼\"}]},"
                + "{\"dangerous_task_node_id\":\"n2\",\"parent_node_name\":\"高大模板\",\"danger_type\":\"0\",\"status\":\"1\",\"projects\":[]}]}}");
        DangerousDataNodeActivity activity = Robolectric.buildActivity(DangerousDataNodeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2.高大模板", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        // The node list query carries the stored project_group_id.
        assertEquals("pg1", api.last("getDangerousFilesNodes").queryParam("project_group_id"));

        // Clicking row 1 starts DangerousParentDataActivity with that node's id, n2.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DangerousParentDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n2", next.getStringExtra("dangerous_task_node_id"));
    }

    /**
     * Searches a view tree depth-first for the first ListView whose adapter has at least one row,
     * and returns null while none exists. That lets it serve as a wait condition, and it finds the
     * task list by its content rather than by an id.
     */
    private static ListView filledList(View view) {
        // An empty or adapterless ListView fails this check and, being a ViewGroup, is searched
        // below like any other group.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order, so the first filled list in layout order wins.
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
    public void nodeTasksListAndACustomTaskIsAdded() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // Two tasks are served for node n1.
        answer("getDangerousTasks", "{\"errcode\":\"200\",\"msg\":{\"tasks\":["
                + "{\"dangerous_task_id\":\"t1\",\"task_name\":\"专项施工方案编制\",\"status\":\"0\"},"
                + "{\"dangerous_task_id\":\"t2\",\"task_name\":\"方案专家论证\",\"status\":\"0\"}]}}");
        answer("dangerousTaskAdd", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // The node and group ids arrive as extras; the list query is checked to carry the node id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerousTaskActivity.class)
                .putExtra("dangerous_task_node_id", "n1").putExtra("project_group_id", "pg1");
        DangerousTaskActivity tasks = Robolectric.buildActivity(DangerousTaskActivity.class, open).setup().get();
        View root = tasks.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getCount());
        assertEquals("n1", api.last("getDangerousTasks").queryParam("dangerous_task_node_id"));

        // iv_base_right1 opens the add-task dialog.
        tasks.findViewById(R.id.iv_base_right1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty name only toasts; no add request is sent.
        dialog.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "请输入任务名".equals(latestToast()));
        assertEquals(0, api.requests("dangerousTaskAdd").size());
        ((EditText) dialog.findViewById(R.id.edt_content)).setText("基坑监测方案");
        // Counting list requests before confirming lets the wait below see the reload that follows
        // a successful add.
        int listed = api.requests("getDangerousTasks").size();
        dialog.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> api.requests("getDangerousTasks").size() > listed);
        // The add body is JSON with the typed name and both ids from the intent.
        JSONObject sent = new JSONObject(api.last("dangerousTaskAdd").bodyText());
        assertEquals("基坑监测方案", sent.getString("task_name"));
        assertEquals("n1", sent.getString("dangerous_task_node_id"));
        assertEquals("pg1", sent.getString("project_group_id"));
    }

    @Test
    public void contractorAddsAManagerToTheGroup() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("user_id", "u1");
        sp.save("unit_type", "2");
        // Of four users only two are listed: the current user u1 and the level 5 user u5 are left
        // out.
        answer("getDangerousProjectUnitUsers/pg1", "{\"errcode\":\"200\",\"msg\":{\"users\":["
                + "{\"user_id\":\"u1\",\"user_name\":\"本人\",\"level\":\"1\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"u3\",\"user_name\":\"项目经理\",\"level\":\"2\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"u4\",\"user_name\":\"安全员\",\"level\":\"3\",\"user_pic\":\"\"},"
                + "{\"user_id\":\"u5\",\"user_name\":\"劳务工人\",\"level\":\"5\",\"user_pic\":\"\"}]}}");
        answer("dangerousMemberAdd", "{\"errcode\":\"200\",\"msg\":\"\"}");
        AddDangerousPersonActivity add = Robolectric.buildActivity(AddDangerousPersonActivity.class).setup().get();
        ListView people = add.findViewById(R.id.list_view);
        idleUntil(() -> people.getAdapter() != null);
        assertEquals(2, people.getAdapter().getCount());
        // Adding with nobody picked toasts and sends nothing.
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择人员！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.requests("dangerousMemberAdd").size());

        // With u1 left out, row 1 is u4; user_ids is sent as the bracketed string [u4].
        shadowOf(people).performItemClick(1);
        add.findViewById(R.id.tv_add).performClick();
        // The screen finishes once the add succeeds.
        idleUntil(add::isFinishing);
        JSONObject sent = new JSONObject(api.last("dangerousMemberAdd").bodyText());
        assertEquals("[u4]", sent.getString("user_ids"));
        assertEquals("pg1", sent.getString("project_group_id"));
    }

    @Test
    public void savedTemplateIsSignedForTheUnitsPlace() throws Exception {
        // The template screens are given storage permissions before they open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_type", "2");
        // Two sign places: s1 has unit_kind 2, matching the stored unit_type 2, and s2 does not,
        // so the picker offers one row.
        answer("getDangerousTemplateSigns", "{\"errcode\":\"200\",\"msg\":{\"signs\":["
                + "{\"dangerous_tmp_sign_id\":\"s1\",\"title\":\"施工单位项目负责人\",\"unit_kind\":\"2\",\"sign_type\":0},"
                + "{\"dangerous_tmp_sign_id\":\"s2\",\"title\":\"总监理工程师\",\"unit_kind\":\"4\",\"sign_type\":0}]}}");
        // The template HTML is served from tpl/t1.html; getPgSealType and getUserSignature are
        // answered for the signing path.
        answer("tpl/t1.html", "<html><body><span id=\"sgdw_name\"></span></body></html>");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("signDangerousTemplate", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // toSign set to true and the mime id m1 open an already saved template; m1 is used both to
        // fetch the sign places and to sign.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerHtmlDetailActivity.class)
                .putExtra("url", api.baseUrl() + "/tpl/t1.html").putExtra("title", "基坑验收表").putExtra("dangerous_task_id", "t1")
                .putExtra("dangerous_template_id", "5").putExtra("dangerous_task_mime_id", "m1").putExtra("toSign", true);
        DangerHtmlDetailActivity template = Robolectric.buildActivity(DangerHtmlDetailActivity.class, open).setup().get();
        // the signatures asked for are in once the template shows
        WebView page = template.findViewById(R.id.wv_base_webview);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().startsWith("file://"));
        View sign = template.findViewById(R.id.fab_qianzi);
        assertEquals(View.VISIBLE, sign.getVisibility());
        // The sign places were fetched for the mime id from the intent.
        assertEquals("m1", api.last("getDangerousTemplateSigns").queryParam("dangerous_task_mime_id"));
        sign.performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView places = picker.findViewById(R.id.lv_select_unit);
        assertEquals(1, places.getAdapter().getCount());
        // Submitting with no box checked shows a toast and opens no signature pad.
        picker.findViewById(R.id.tv_submit_add_custom).performClick();
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());
        View row = places.getAdapter().getView(0, null, places);
        assertEquals("施工单位项目负责人", ((TextView) row.findViewById(R.id.tv_send_to_user_name)).getText().toString());
        ((CheckBox) row.findViewById(R.id.cb_user_checked)).setChecked(true);
        picker.findViewById(R.id.tv_submit_add_custom).performClick();
        idleUntil(() -> shadowOf(template).peekNextStartedActivity() != null);
        Intent pad = shadowOf(template).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        // The pad's result carries the path of a file made in the test folder, and its name
        // leader.png is what the upload sends as file.
        shadowOf(template).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("leader.png").getPath()));
        // The screen finishes after the upload, with a success toast and RESULT_OK.
        idleUntil(template::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The sign request's query holds the picked place s1, the mime id m1 and the stored group
        // pg1.
        assertEquals("s1", api.last("signDangerousTemplate").queryParam("dangerous_tmp_sign_id"));
        assertEquals("m1", api.last("signDangerousTemplate").queryParam("dangerous_task_mime_id"));
        assertEquals("pg1", api.last("signDangerousTemplate").queryParam("project_group_id"));
        assertEquals("leader.png", api.last("signDangerousTemplate").files.get("file").get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(template).getResultCode());
    }

    @Test
    public void templateIsFilledAndSavedWhenThePageAsks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // Init info maps sgdw_name to a value, which has to be written into the span with that id.
        answer("getDangerousTemplateInitInfo", "{\"errcode\":\"200\",\"msg\":{\"info\":{\"sgdw_name\":\"一建公司\"}}}");
        answer("tpl/t2.html", "<html><body><span id=\"sgdw_name\"></span></body></html>");
        // The save reply returns a new mime id, m7, and the sign places are then fetched for m7.
        answer("saveDangerousTemplate", "{\"errcode\":\"200\",\"msg\":{\"dangerous_task_mime_id\":\"m7\",\"mime\":\"" + api.baseUrl() + "/tpl/t2.html\"}}");
        answer("getDangerousTemplateSigns", "{\"errcode\":\"200\",\"msg\":{\"signs\":[]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerHtmlDetailActivity.class)
                .putExtra("url", api.baseUrl() + "/tpl/t2.html").putExtra("title", "基坑验收表").putExtra("dangerous_task_id", "t1")
                .putExtra("dangerous_template_id", "6");
        DangerHtmlDetailActivity template = Robolectric.buildActivity(DangerHtmlDetailActivity.class, open).setup().get();
        WebView page = template.findViewById(R.id.wv_base_webview);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().startsWith("file://"));
        // The init info request carries the stored project group.
        assertEquals("pg1", api.last("getDangerousTemplateInitInfo").queryParam("project_group_id"));
        // the page's save button navigates to its objc:// link, whose script hands the page to HTMLOUT
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "objc://");
        ((DangerHtmlDetailActivity.MyJavaScript) shadowOf(page).getJavascriptInterface("HTMLOUT")).showHTML("<head></head>");
        // The sign places are fetched for the id the save returned, so seeing that request means
        // the save has been sent.
        idleUntil(() -> api.last("getDangerousTemplateSigns") != null);
        assertEquals("t1", api.last("saveDangerousTemplate").queryParam("dangerous_task_id"));
        assertEquals("6", api.last("saveDangerousTemplate").queryParam("dangerous_template_id"));
        assertEquals("pg1", api.last("saveDangerousTemplate").queryParam("project_group_id"));
        // The saved body holds the span filled with the init value, though showHTML was given only
        // an empty head.
        assertTrue(api.last("saveDangerousTemplate").bodyText().contains("<span id=\"sgdw_name\">一建公司</span>"));
        assertEquals("m7", api.last("getDangerousTemplateSigns").queryParam("dangerous_task_mime_id"));
    }

    @Test
    public void afterThePagesSaveAlertTheUploadCarriesThePagesEdits() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Init info is empty, so any company name in the upload has to come from the page's own
        // edits.
        answer("getDangerousTemplateInitInfo", "{\"errcode\":\"200\",\"msg\":{\"info\":{}}}");
        answer("tpl/t3.html", "<html><body><span id=\"sgdw_name\"></span></body></html>");
        answer("saveDangerousTemplate", "{\"errcode\":\"200\",\"msg\":{\"dangerous_task_mime_id\":\"m8\",\"mime\":\"" + api.baseUrl() + "/tpl/t3.html\"}}");
        answer("getDangerousTemplateSigns", "{\"errcode\":\"200\",\"msg\":{\"signs\":[]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerHtmlDetailActivity.class)
                .putExtra("url", api.baseUrl() + "/tpl/t3.html").putExtra("title", "基坑验收表").putExtra("dangerous_task_id", "t1")
                .putExtra("dangerous_template_id", "7");
        DangerHtmlDetailActivity template = Robolectric.buildActivity(DangerHtmlDetailActivity.class, open).setup().get();
        WebView page = template.findViewById(R.id.wv_base_webview);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().startsWith("file://"));
        // the page's save button alerts, then follows its objc:// link, whose script hands the edited page to HTMLOUT
        shadowOf(page).getWebChromeClient().onJsAlert(page, "file://", "已保存", null);
        // After the alert the save link is followed; idleUntilAnswered lets pending replies land
        // before the script answers.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "objc://");
        idleUntilAnswered();
        DangerHtmlDetailActivity.MyJavaScript htmlOut = (DangerHtmlDetailActivity.MyJavaScript) shadowOf(page).getJavascriptInterface("HTMLOUT");
        // showHTML runs on a separate thread, since WebView calls JavaScript interface methods off
        // the main thread; join waits until it returns.
        Thread script = new Thread(() -> htmlOut.showHTML("<head></head><body><span id=\"sgdw_name\">二建公司</span></body>"));
        script.start();
        script.join();
        idleUntil(() -> api.last("getDangerousTemplateSigns") != null);
        // The alert and the link together give exactly one save, and it carries the edited value
        // 二建公司.
        assertEquals(1, api.requests("saveDangerousTemplate").size());
        assertTrue(api.last("saveDangerousTemplate").bodyText().contains("<span id=\"sgdw_name\">二建公司</span>"));
    }

    @Test
    public void finishingWithNoUnitsToShareWithAsksForAPerson() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u1");
        // msg is an empty object, so there are no units or people to share with.
        answer("getProuectGroupMemberUsers", "{\"errcode\":\"200\",\"msg\":{}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DangerSharePersonActivity.class).putExtra("dangerous_task_id", "t1");
        DangerSharePersonActivity share = Robolectric.buildActivity(DangerSharePersonActivity.class, open).setup().get();
        // The member list request is waited for, then its reply, before finish is pressed.
        idleUntil(() -> !api.requests("getProuectGroupMemberUsers").isEmpty());
        idleUntilAnswered();
        // Finishing with nobody picked shows a toast and leaves the screen open.
        share.findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择人员！", ShadowToast.getTextOfLatestToast());
        assertTrue(!share.isFinishing());
    }
}
