// Stands in for com.artifex.mupdfdemo.MuPDFActivity of the MuPDF viewer (not served by any registry;
// the app's copy was customised with a signature layer): a screen built in code that shows the PDF
// of the "path" extra (title: "pdf_name", else the file name) in a ReaderView, with the page number.
// signView is the layer above the pages that holds the DragScaleView signatures of signList.
// Must be declared in AndroidManifest.xml.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.view.DragScaleView;

import java.util.ArrayList;
import java.util.List;

public class MuPDFActivity extends Activity implements FilePicker.FilePickerSupport {
    /** 页面上方放签名的图层 */
    public static RelativeLayout signView;
    /** 已放到 signView 上的签名 */
    public static List<DragScaleView> signList = new ArrayList<>();

    private MuPDFCore core;
    private ReaderView mDocView;
    private TextView mPageNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        String pdfName = getIntent().getStringExtra("pdf_name");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        if (pdfName != null && pdfName.length() > 0) {
            title.setText(pdfName);
        } else if (path != null) {
            title.setText(path.substring(path.lastIndexOf('/') + 1));
        }
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout content = new RelativeLayout(this);
        content.setBackgroundColor(Color.DKGRAY);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        try {
            core = path == null ? null : new MuPDFCore(this, path);
        } catch (Exception e) {
            core = null;
        }
        // A file that needs a password only gets an error text here, whereas MuPDF's activity asks
        // the user for the password.
        if (core == null || core.needsPassword()) {
            TextView error = new TextView(this);
            error.setText("无法打开文件");
            error.setTextColor(Color.WHITE);
            error.setGravity(Gravity.CENTER);
            content.addView(error, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }

        mDocView = new ReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                mPageNumberView.setText(String.format("%d/%d", i + 1, core.countPages()));
            }

            @Override
            protected void onSettle(View v) {
                ((PageView) v).updateHq(false);
            }

            @Override
            protected void onUnsettle(View v) {
                ((PageView) v).removeHq();
            }
        };
        mDocView.setAdapter(new MuPDFPageAdapter(this, this, core));
        content.addView(mDocView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        signView = new RelativeLayout(this);
        content.addView(signView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        signList.clear();

        mPageNumberView = new TextView(this);
        mPageNumberView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        numberParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        numberParams.bottomMargin = 24;
        content.addView(mPageNumberView, numberParams);
        mDocView.setDisplayedViewIndex(0);
    }

    /**
     * The body is empty here; MuPDF's activity opens its file chooser and hands the chosen file
     * back to the picker.
     */
    @Override
    public void performPickFor(FilePicker picker) {
    }

    @Override
    protected void onDestroy() {
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        signList.clear();
        super.onDestroy();
    }
}
