// Stands in for com.artifex.mupdfdemo.MuPDFCore of the MuPDF viewer (native renderer, not served by
// any registry): page count and page sizes are read with the served iText PdfReader, page drawing
// is handed on to Android's own android.graphics.pdf.PdfRenderer. A document that needs a user
// password reports needsPassword(). Where PdfRenderer cannot run (e.g. on the JVM) pages are drawn
// blank.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {
    private static final String TAG = "MuPDFCore";

    /** 页面显示时每个 PDF 单位对应的像素数, 由使用者设置 */
    public float scale = 1f;

    private final String fileName;
    private PointF[] pageSizes = new PointF[0];
    private boolean needsPassword;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;
    private boolean rendererFailed;

    public MuPDFCore(Context context, String filename) throws Exception {
        fileName = filename;
        PdfReader reader;
        try {
            // Page count and page sizes come from iText here, while MuPDF's own core reads the
            // document with its native library.
            reader = new PdfReader(filename, null, true);
        } catch (BadPasswordException e) {
            needsPassword = true;
            return;
        } catch (IOException e) {
            throw new Exception("Cannot open document: " + filename, e);
        }
        try {
            pageSizes = new PointF[reader.getNumberOfPages()];
            for (int i = 0; i < pageSizes.length; i++) {
                Rectangle size = reader.getPageSizeWithRotation(i + 1);
                pageSizes[i] = new PointF(size.getWidth(), size.getHeight());
            }
        } finally {
            reader.close();
        }
    }

    public synchronized int countPages() {
        return pageSizes.length;
    }

    public boolean needsPassword() {
        return needsPassword;
    }

    /**
     * 页面大小 (PDF 单位, 1/72 英寸)
     */
    public synchronized PointF getPageSize(int page) {
        return new PointF(pageSizes[page].x, pageSizes[page].y);
    }

    /**
     * 把页面按 pageW x pageH 像素的大小绘制, 取其中 (patchX, patchY) 起的 patchW x patchH 一块画到 bm 上
     */
    public synchronized void drawPage(Bitmap bm, int page, int pageW, int pageH, int patchX, int patchY,
                                      int patchW, int patchH) {
        bm.eraseColor(Color.WHITE);
        // Where PdfRenderer cannot open the file, the page is left plain white here; MuPDF's own
        // core draws every page with its native renderer.
        if (!openRenderer()) {
            return;
        }
        PdfRenderer.Page p = renderer.openPage(page);
        try {
            Matrix matrix = new Matrix();
            matrix.setScale(pageW / (float) p.getWidth(), pageH / (float) p.getHeight());
            matrix.postTranslate(-patchX, -patchY);
            p.render(bm, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
            p.close();
        }
    }

    private boolean openRenderer() {
        if (renderer != null) {
            return true;
        }
        if (rendererFailed || needsPassword) {
            return false;
        }
        try {
            fileDescriptor = ParcelFileDescriptor.open(new File(fileName), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fileDescriptor);
            return true;
        } catch (IOException | RuntimeException | LinkageError e) {
            Log.e(TAG, "PdfRenderer cannot draw " + fileName, e);
            rendererFailed = true;
            closeFile();
            return false;
        }
    }

    private void closeFile() {
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "close " + fileName, e);
            }
            fileDescriptor = null;
        }
    }

    public synchronized void onDestroy() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        closeFile();
    }
}
