/*
 * Drives FormCommunicatePDFActivity through signing a one-page PDF served by the local api server,
 * then checks the position the app posts. The test writes the form into api.dataDir and opens the
 * viewer on its URL. It lays out the page view by hand, returns a signature file through
 * onActivityResult, confirms, and feeds a location fix. Finally it reads back the body of the
 * signPdf request.
 */
package com.artifex.mupdfdemo;

import static com.mellania.ejianli.ScreenRows.pages;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A form is signed where the signature and its date lie on the page. */
public class FormCommunicatePDFActivityTest extends AppTest {

    @Test
    public void theSignatureAndItsDateAreSentWhereTheyLie() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Document form = new Document();
        // The form is written beside the endpoint answers, under the name that url_path ends with,
        // so the viewer's download finds it.
        PdfWriter.getInstance(form, new FileOutputStream(new File(api.dataDir(), "F-1.pdf")));
        form.open();
        form.add(new Paragraph("F-1"));
        form.close();
        // signPdf is answered with errcode 500. The test only inspects what was sent, not how the
        // app handles this reply.
        answer("signPdf", "{\"errcode\":\"500\",\"msg\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormCommunicatePDFActivity.class)
                .putExtra("url_path", api.baseUrl() + "/F-1.pdf").putExtra("pdf_name", "F-1.pdf").putExtra("task_mime_id", "t1");
        FormCommunicatePDFActivity viewer = Robolectric.buildActivity(FormCommunicatePDFActivity.class, intent).setup().get();
        // The page view exists only after the download completes on a worker thread, so the looper
        // is run until pages finds it in the decor view.
        idleUntil(() -> pages(viewer.getWindow().getDecorView()) != null);
        ReaderView reader = pages(viewer.getWindow().getDecorView());
        // The page view is measured and laid out at 480x800 by hand, so it has real bounds before
        // the signature is placed.
        reader.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reader.layout(0, 0, 480, 800);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // the handwriting screen hands back a signature; the date goes below it
        File signature = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(signature)) {
            // A blank 120x40 ARGB bitmap is enough for the signature file; its pixels are never
            // checked.
            Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onActivityResult is called directly with the path extra, instead of launching the
        // handwriting screen. The request code passed is 0.
        viewer.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("path", signature.getPath()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.dv_confirm_pdf_sign_operate).performClick();
        // The confirm click opens a dialog, and its positive button goes on to the signing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Signing waits for a location. The fix at 30.51, 114.41 goes only to listeners this
        // viewer registered, and the call is repeated until one exists.
        idleUntil(() -> LocationFix.hand(viewer, LocationFix.at(30.51, 114.41)));
        idleUntil(() -> api.last("signPdf") != null);

        JSONObject sent = new JSONObject(api.last("signPdf").bodyText());
        // Only the order of y and dateY is checked, not their absolute values. The whole body is
        // the failure message.
        assertTrue(sent.toString(), sent.getDouble("y") < sent.getDouble("dateY"));
    }
}
