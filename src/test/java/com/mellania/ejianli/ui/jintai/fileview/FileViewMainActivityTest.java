/*
 * Exercises the folder browser FileViewMainActivity and the signing web page FileWebSignActivity
 * against the stubbed API of AppTest. On the browser, the pagetype extra decides which folder
 * endpoint is loaded: in these tests 7 loads getSafetyOrgFolders, 3 loads
 * getSafetyEducationFolders and 1 loads getPlotFolders. On the web page, pagetype decides the
 * signing flow: 15 for an acceptance form and 14 for a control form. Both signing flows run in
 * order: the sign state is loaded, then the seal type and the user's signature are fetched, then
 * BaseSignatureActivity is started, and the image path it returns is uploaded as a multipart file.
 */
package com.mellania.ejianli.ui.jintai.fileview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The contractor browses the safety-organisation folders of its unit (a failed subfolder load shows the tree again)
 * and opens a folder's files with its own unit; a file pick cancelled on a form page is answered; an unsigned acceptance
 * form is signed online;
 * on a control form it signs the open slot of its own unit kind (other units' slots are not offered).
 */
public class FileViewMainActivityTest extends AppTest {

    /**
     * Searches the view tree depth first and returns the first ListView whose adapter has at least
     * one row, or null. The list is found by its content rather than by an id; lists that are
     * still empty are skipped, so a non-null result means folders have been bound.
     */
    private static ListView filledFolders(View view) {
        if (view instanceof ListView) {
            ListAdapter folders = ((ListView) view).getAdapter();
            // A null adapter or a count of zero falls through to the child search below, because a
            // ListView is also a ViewGroup.
            if (folders != null && folders.getCount() > 0) {
                return (ListView) view;
            }
        }
        if (view instanceof ViewGroup) {
            // The search returns the first match in child order and stops there, so only one list
            // is ever returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = filledFolders(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void safetyOrganisationFoldersAreListed() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // Unit type and unit id are saved before the screen is built; the folder request sends
        // unit_id as a query parameter.
        sp.save("unit_type", "2");
        sp.save("unit_id", "u1");
        answer("getSafetyOrgFolders", "{\"errcode\":\"200\",\"msg\":{\"folders\":["
                + "{\"safety_org_folder_id\":\"f1\",\"folder_name\":\"安全组织机构\",\"folder_level\":1,\"file_count\":2},"
                + "{\"safety_org_folder_id\":\"f2\",\"folder_name\":\"安全生产责任制\",\"folder_level\":1,\"file_count\":1}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileViewMainActivity.class).putExtra("pagetype", 7);
        FileViewMainActivity activity = Robolectric.buildActivity(FileViewMainActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait ends only once a list with rows exists, because the folders arrive
        // asynchronously.
        idleUntil(() -> filledFolders(root) != null);
        assertEquals(2, filledFolders(root).getAdapter().getCount());
        assertEquals("u1", api.last("getSafetyOrgFolders").queryParam("unit_id"));
    }

    @Test
    public void aFailedSubfolderLoadShowsTheTreeAgain() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("unit_id", "u1");
        answer("getSafetyEducationFolders", "{\"errcode\":\"200\",\"msg\":{\"folders\":["
                + "{\"safety_education_folder_id\":\"e1\",\"folder_name\":\"三级安全教育\",\"folder_level\":1,\"file_count\":0}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileViewMainActivity.class).putExtra("pagetype", 3);
        FileViewMainActivity activity = Robolectric.buildActivity(FileViewMainActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledFolders(root) != null);
        // Waits until the initial request has been answered, so the failure below hits the
        // subfolder request and not the first load.
        idleUntilAnswered();
        ListView shown = filledFolders(root);

        // After stop, the next request fails. Clicking the first folder's content area asks for
        // its subfolders, and the failure must leave the same tree list visible.
        api.stop();
        // The row is built fresh with a null convertView; its click listeners are attached as the
        // row view is built.
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.ll_content).performClick();
        idleUntilAnswered();
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    @Test
    public void theContractorOpensAFoldersFilesWithItsOwnUnit() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("unit_id", "u1");
        answer("getPlotFolders", "{\"errcode\":\"200\",\"msg\":{\"folders\":["
                + "{\"quality_plot_folder_id\":\"p1\",\"folder_name\":\"施工图纸\",\"folder_level\":1,\"file_count\":3}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileViewMainActivity.class).putExtra("pagetype", 1);
        FileViewMainActivity activity = Robolectric.buildActivity(FileViewMainActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledFolders(root) != null);
        ListView shown = filledFolders(root);

        // A click on the folder icon, rather than on the content area, opens the file list screen
        // straight away.
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.iv_folder).performClick();
        Intent files = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileLookActivity.class.getName(), files.getComponent().getClassName());
        assertEquals("p1", files.getStringExtra("node_id"));
        // The unit id in the extras comes from preferences (u1), and node_id comes from the
        // folder's quality_plot_folder_id (p1).
        assertEquals("u1", files.getStringExtra("unit_id"));
    }

    @Test
    public void unsignedAcceptanceFormIsSignedOnline() throws Exception {
        // An empty check_signature with check_signature_user "0" marks the form as unsigned, so
        // the right header button shows the sign label.
        answer("getQualityAcceptOnlineExcelSign/a1", "{\"errcode\":\"200\",\"msg\":{\"sign\":{\"accept_template_id\":\"1\",\"check_signature\":\"\",\"check_signature_user\":\"0\"}}}");
        // The seal type and the user's signature are answered empty, and with these replies the
        // flow goes on to the signature pad.
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("qualityAcceptOnlineExcelSign", "{\"errcode\":\"200\",\"msg\":\"签字成功\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileWebSignActivity.class)
                .putExtra("url", api.baseUrl() + "/files/a1.html").putExtra("title", "网页浏览").putExtra("pagetype", 15)
                .putExtra("file_id", "a1").putExtra("file_name", "检验批验收记录.xls");
        FileWebSignActivity form = Robolectric.buildActivity(FileWebSignActivity.class, open).setup().get();
        TextView sign = form.findViewById(R.id.tv_base_right2);
        idleUntil(() -> "签字".equals(sign.getText().toString()));

        sign.performClick();
        // The pad starts only after the seal and signature lookups come back, so the test waits
        // for the started intent.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pad = shadowOf(form).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        // The sign state is answered again as signed before the result comes back, so the reload
        // after upload clears the sign label (checked at the end).
        answer("getQualityAcceptOnlineExcelSign/a1", "{\"errcode\":\"200\",\"msg\":{\"sign\":{\"accept_template_id\":\"1\",\"check_signature\":\"s.png\",\"check_signature_user\":\"9\"}}}");
        // The returned path points to a real temporary file, because the upload sends that file.
        shadowOf(form).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("sign.png").getPath()));
        idleUntil(() -> "签字成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a1", api.last("qualityAcceptOnlineExcelSign").formField("quality_accept_mime_id"));
        // The sing_location field names the column that is being signed, check_signature, exactly
        // as spelled in the request.
        assertEquals("check_signature", api.last("qualityAcceptOnlineExcelSign").formField("sing_location"));
        // files is keyed by part name; the first file of the "file" part is the picked image,
        // sign.png.
        assertEquals("sign.png", api.last("qualityAcceptOnlineExcelSign").files.get("file").get(0));
        idleUntil(() -> sign.getText().toString().isEmpty());
    }

    @Test
    public void aCancelledFilePickLeavesThePageUploadFieldWorking() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileWebSignActivity.class)
                .putExtra("url", api.baseUrl() + "/files/w1.html").putExtra("title", "网页浏览");
        FileWebSignActivity page = Robolectric.buildActivity(FileWebSignActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wv_base_webview);
        // The holder is preset to a sentinel Uri, so a null afterwards proves the callback was
        // answered with null rather than never called.
        Uri[][] picked = {{Uri.parse("content://unanswered")}};
        // The chooser is opened with null FileChooserParams, as a page's file input would trigger
        // it.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(page).getNextStartedActivity();

        // A cancel with no data must still answer the WebView's callback with null; an open
        // callback that is never answered keeps the page's upload field from opening the chooser
        // again.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void controlFormSlotOfTheOwnUnitKindIsSigned() throws Exception {
        // The reply's unit_kind "2" belongs to the viewer. Slot s1 matches it and has no image; s2
        // belongs to another kind; s3 already has an image.
        answer("getQualityControlOnlineExcelSigns/c1", "{\"errcode\":\"200\",\"msg\":{\"unit_kind\":\"2\",\"signs\":["
                + "{\"jt_qc_sign_id\":\"s1\",\"need_more\":\"0\",\"unit_kind\":\"2\",\"sign_img\":\"\",\"title\":\"施工单位\"},"
                + "{\"jt_qc_sign_id\":\"s2\",\"need_more\":\"0\",\"unit_kind\":\"4\",\"sign_img\":\"\",\"title\":\"监理单位\"},"
                + "{\"jt_qc_sign_id\":\"s3\",\"need_more\":\"0\",\"unit_kind\":\"0\",\"sign_img\":\"a.png\",\"title\":\"检查人\"}]}}");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("qualityControlOnlineExcelSign", "{\"errcode\":\"200\",\"msg\":\"签字成功\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileWebSignActivity.class)
                .putExtra("url", api.baseUrl() + "/files/c1.html").putExtra("title", "网页浏览").putExtra("pagetype", 14)
                .putExtra("file_id", "c1").putExtra("file_name", "质量控制表.xls");
        FileWebSignActivity form = Robolectric.buildActivity(FileWebSignActivity.class, open).setup().get();
        TextView sign = form.findViewById(R.id.tv_base_right2);
        idleUntil(() -> "签字".equals(sign.getText().toString()));

        sign.performClick();
        // The sign button offers the open slots in an AlertDialog list instead of starting the pad
        // directly.
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        ListView offered = (ListView) shadowOf(slots).getView();
        // Only s1 is offered: s2 is filtered out by unit kind, and s3 by its existing image.
        assertEquals(1, offered.getAdapter().getCount());
        // Position 0 is s1, the only entry, and picking it starts the pad.
        shadowOf(offered).performItemClick(0);
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pad = shadowOf(form).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(form).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("qc.png").getPath()));
        idleUntil(() -> "签字成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c1", api.last("qualityControlOnlineExcelSign").formField("quality_control_mime_id"));
        // The picked slot's jt_qc_sign_id goes with the upload, so the server knows which slot is
        // being signed.
        assertEquals("s1", api.last("qualityControlOnlineExcelSign").formField("jt_qc_sign_id"));
        assertEquals("qc.png", api.last("qualityControlOnlineExcelSign").files.get("file").get(0));
    }
}
