package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.WorkCommunicateAdapter;
import com.artifex.mupdfdemo.WorkImagePagerView;
import com.mellania.R;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.wellevio.handwrite.HandWriteToPDF;

/**
 * Shows a local PDF from the url_path extra. Type 1 adds print and open-with buttons that both act
 * on the same path.
 */
public class BasePDFShowActivity extends BaseActivity implements FilePicker.FilePickerSupport {
    private int mType;
    private RelativeLayout rlContent;
    public MuPDFReaderView mDocView;
    public MuPDFCore core;
    public String path;
    public String pdf_name;
    private String mFileName;
    private int writingPageNumble = -1;
    private WorkCommunicateAdapter imagePDfPagerAdapter;
    private boolean showButtonsDisabled;
    private final int TAP_PAGE_MARGIN = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_work_show_pdf);
        // Starts as the pdf_name extra, but openFile replaces it with the last path segment. That
        // segment is the key for the saved page.
        mFileName = getIntent().getStringExtra("pdf_name");
        pdf_name = getIntent().getStringExtra("pdf_name");
        path = getIntent().getStringExtra("url_path");
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            setRight3ResouceId(R.drawable.img_print);
            setRight2ResouceId(R.drawable.img_otheropen);
        }
        // Without a path only a toast is shown; no document view or title is created.
        if (path != null) {
            initPDF();
        } else {
            ToastUtils.centermsg(activity, "本地文件路径为空");
        }

    }

    @Override
    public void onRight3Click() {
        super.onRight3Click();
        Util.createPdfPrintJob(this, path);
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        startActivity(Util.shareFille(path));
    }

    private void initPDF() {
        // A core handed over from the previous instance is reused before the file is opened again.
        if (core == null) {
            core = (MuPDFCore) getLastNonConfigurationInstance();
        }

        if (core == null) {
            core = openFile(path);
            // A password-protected file stops here, so no view and no title are set up.
            if (core != null && core.needsPassword()) {
                return;
            }
        }

        createUI();
        initDatas();

    }

    private void initDatas() {
        setBaseTitle(pdf_name);
    }

    private MuPDFCore openFile(String path) {
        // "/a/b/report.pdf" gives "report.pdf"; a path with no slash is used whole.
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos + 1);
        System.out.println("Trying to open " + path);
        try {
            // openFile also stores the core in the field. On failure it returns null, and createUI
            // then returns without showing anything.
            core = new MuPDFCore(context, path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }


    public void createUI() {
        if (core == null)
            return;
        imagePDfPagerAdapter = new WorkCommunicateAdapter(this, this, core);

        mDocView = new MuPDFReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;
                // The shared page number is 1-based: child index 0 becomes page 1.
                HandWriteToPDF.writePageNumble = i + 1;
            }

            @Override
            protected void onChildSetup(int i, View v) {
            }

            @Override
            protected void onSettle(View v) {
                UtilLog.e("onSettle", "onSettle");
                ((WorkImagePagerView) v).updateHq(false);
            }

            @Override
            protected void onUnsettle(View v) {
                ((WorkImagePagerView) v).removeHq();
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ((WorkImagePagerView) mDocView.getDisplayedView()).
                        setScal(mDocView.getmScale());

                return super.onScale(detector);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Never intercepts, so touches always reach the page views first.
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps in the left fifth go back and taps in the right fifth go forward. At width
                // 1000, x < 200 is previous and x > 800 is next.
                if (e.getX() < super.getWidth() / TAP_PAGE_MARGIN) {
                    super.moveToPrevious();
                } else if (e.getX() > super.getWidth() * (TAP_PAGE_MARGIN - 1) / TAP_PAGE_MARGIN) {
                    super.moveToNext();
                } else if (!showButtonsDisabled) {

                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Set for the duration of a pinch and cleared on the next finger down.
                showButtonsDisabled = true;
                return super.onScaleBegin(d);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    showButtonsDisabled = false;
                }

                return super.onTouchEvent(event);

            }

        };


        mDocView.setAdapter(imagePDfPagerAdapter);

        if (writingPageNumble == -1) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            // Opens at the page stored under "page" + mFileName, or page 0 when nothing is stored.
            int pageNumber = prefs.getInt("page" + mFileName, 0);
            mDocView.setDisplayedViewIndex(pageNumber);
        } else {
            mDocView.setDisplayedViewIndex(writingPageNumble);
        }

        context = this;

        bindViews();
    }

    private void bindViews() {
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlContent.addView(mDocView);
    }

    @Override
    protected void onDestroy() {
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        super.onDestroy();
    }

    @Override
    public void performPickFor(FilePicker picker) {

    }
}
