/*
 * Tests three ways of viewing documents in Robolectric. In the first, DownDocument fetches the
 * manual and hands it to BasePDFShowActivity. In the second, Util.openFile opens a local PDF in
 * BasePDFActivity. In the third, a picture gallery is paged and a web page loads with the stored
 * token. Each test builds an activity from an Intent, clicks its real views, then takes the Intent
 * that activity started and uses it to build the next activity, so screens are chained in call
 * order. twoPagePdf gives every PDF check the same generated bytes, so page counts and page sizes
 * are known in advance.
 */
package com.mellania.ejianli.base.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BasePDFShowActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.nio.file.Files;

/** The user manual is downloaded from the server and opened in the PDF viewer (MuPDF stand-in). */
public class DownDocumentTest extends AppTest {

    @Test
    public void manualIsDownloadedAndOpensInThePdfViewer() throws Exception {
        // The bytes are kept so the saved copy can be compared byte for byte at the end.
        byte[] pdf = twoPagePdf();
        // The file must be in place before btn_down is clicked, because the byte-for-byte check
        // later only holds if this is the content the download returns.
        Files.write(new File(api.dataDir(), "instructionManual").toPath(), pdf);
        // as MyPager "使用说明" opens it when no copy is stored yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownDocument.class)
                .putExtra("url", Util.getInstructionManual(RuntimeEnvironment.getApplication()))
                .putExtra("type", "pdf").putExtra("name", "使用说明书");
        // setup() runs the lifecycle through resume, so the buttons exist and respond before the
        // click.
        DownDocument down = Robolectric.buildActivity(DownDocument.class, intent).setup().get();
        // The download finishes asynchronously, which is why the next step waits on the button's
        // visibility rather than asserting at once.
        down.findViewById(R.id.btn_down).performClick();
        // a finished download hides the download button and offers to open the file
        idleUntil(() -> down.findViewById(R.id.btn_down).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, down.findViewById(R.id.btn_open).getVisibility());

        down.findViewById(R.id.btn_open).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so it is read once
        // here and reused to build the reader.
        Intent viewer = shadowOf(down).getNextStartedActivity();
        assertEquals(BasePDFShowActivity.class.getName(), viewer.getComponent().getClassName());
        // url_path holds the saved file. Its expected name is the name extra joined by a dot to
        // the pdf type extra.
        File saved = new File(viewer.getStringExtra("url_path"));
        assertEquals("使用说明书.pdf", saved.getName());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));

        // Building the viewer from the very Intent the download screen started checks the handoff
        // end to end.
        BasePDFShowActivity reader = Robolectric.buildActivity(BasePDFShowActivity.class, viewer).setup().get();
        assertEquals("使用说明书.pdf", ((TextView) reader.findViewById(R.id.tv_base_title)).getText().toString());
        // Two pages match twoPagePdf. A portrait A4 page is 595 points wide and a landscape one
        // 842, so 842 at index 1 shows the second, rotated page sits at that index.
        assertEquals(2, reader.core.countPages());
        assertEquals(842f, reader.core.getPageSize(1).x, 0.5f);
        assertEquals(2, reader.mDocView.getAdapter().getCount());
        // Being child 0 of rl_content shows the document view was actually attached to the layout,
        // not only created.
        assertSame(reader.mDocView, ((ViewGroup) reader.findViewById(R.id.rl_content)).getChildAt(0));
        // From index 0 one step forward lands on 1, which with two pages is also the last page.
        reader.mDocView.moveToNext();
        assertEquals(1, reader.mDocView.getDisplayedViewIndex());
    }

    @Test
    public void localPdfOpensInTheViewerAndStaysAfterIt() throws Exception {
        // The .pdf suffix is kept because Util.openFile is given only the path.
        File local = folder.newFile("图纸.pdf");
        Files.write(local.toPath(), twoPagePdf());
        // Both storage permissions are granted first, so opening the file is not interrupted by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as a screen's attachment row opens a picked file
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The Intent the plain Activity starts here is the one BasePDFActivity is built from.
        Util.openFile(screen, 5, local.getPath());
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        ActivityController<BasePDFActivity> reader = Robolectric.buildActivity(BasePDFActivity.class, viewer).setup();

        assertEquals(2, reader.get().mDocView.getAdapter().getCount());
        // Destroying the reader runs its teardown. The picked file belongs to the user and must
        // still exist afterwards.
        reader.destroy();
        assertTrue(local.exists());
    }

    @Test
    public void picturesPageWithTheirCountAndAWebPageOpensWithTheToken() throws Exception {
        // Remote and local paths are mixed, so one pager has to show both kinds.
        ArrayList<String> pictures = new ArrayList<String>();
        pictures.add("http://127.0.0.1/a.jpg");
        pictures.add("/sdcard/b.jpg");
        pictures.add("http://127.0.0.1/c.jpg");
        // startIndex is zero-based, so index 1 of three pictures gives the title 2/3 (index plus
        // one over the list size).
        Intent show = new Intent(RuntimeEnvironment.getApplication(), PicFullScreenShowActivity.class)
                .putExtra("imgPath", pictures).putExtra("startIndex", 1);
        PicFullScreenShowActivity gallery = Robolectric.buildActivity(PicFullScreenShowActivity.class, show).setup().get();
        TextView title = gallery.findViewById(R.id.tv_base_title);
        assertEquals("2/3", title.getText().toString());
        ViewPager pager = gallery.findViewById(R.id.vp_pic);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to item 2 goes through the pager's page change, which rewrites the title to 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        // The token is saved before the page is built, because it is read while the page loads.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), BaseShowWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/help.html").putExtra("title", "帮助").putExtra("isAddToken", true);
        BaseShowWebViewActivity web = Robolectric.buildActivity(BaseShowWebViewActivity.class, page).setup().get();
        assertEquals("帮助", ((TextView) web.findViewById(R.id.tv_base_title)).getText().toString());
        WebView view = web.findViewById(R.id.wv_base_webview);
        assertEquals("http://127.0.0.1/help.html", shadowOf(view).getLastLoadedUrl());
        // With isAddToken true, the saved token is sent unchanged as the Authorization header
        // value, with no prefix added.
        assertEquals("tk", shadowOf(view).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    /** A real two-page PDF: an A4 page and a landscape A4 page. */
    private static byte[] twoPagePdf() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first page is portrait A4. The later size change only affects pages started after
        // it.
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph("manual page 1"));
        // setPageSize must come before newPage, or the second page would stay portrait and the
        // 842-point width check would fail.
        document.setPageSize(PageSize.A4.rotate());
        document.newPage();
        document.add(new Paragraph("manual page 2"));
        // close() finishes writing the document into out; bytes taken before it would be an
        // incomplete PDF.
        document.close();
        return out.toByteArray();
    }
}
