package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.PageView;
import com.artifex.mupdfdemo.ReaderView;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.wellevio.handwrite.HandWriteToPDF;
import com.wellevio.utils.TextToPicUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BasePDFActivity extends BaseActivity implements CallBackValue,
        FilePicker.FilePickerSupport {
    private int screenWidth;// 屏幕宽
    private int screenHeight;// 屏幕高
    private boolean mButtonsVisible;
    private SeekBar mPageSlider;
    private TextView mPageNumberView;
    public ViewGroup signView;
    private ImageView dv_confirm; /* 确认键 */
    private ImageView dv_sign; /* 添加手签 */
    private ImageView dv_sign_suggestion;/*留签建议*/


    private float density;
    private final int TAP_PAGE_MARGIN = 5;
    public List<DragScaleView> signList = new ArrayList<>();


    public static MuPDFCore core;
    public static BasePDFActivity THIS;
    private String mFileName;
    public ReaderView mDocView;
    private boolean showButtonsDisabled;
    public String path;
    String out_path;
    private String url_path;
    private String pdf_name;
    private final int TO_SIGN = 0;
    private final int TO_SIGN_SUGGESTION = 1;
    private boolean isCanSign = false;
    private String fileId;
    private int mType;
    private Dialog saveDialog;
    private int writingPageNumble = -1;
    private boolean local = false;
    Save_Pdf mypdf;

    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1 ? path
                : path.substring(lastSlashPos + 1));

        System.out.println("Trying to open " + path);

        try {
            core = new MuPDFCore(this, path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_empty_rl);
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        // The request code must match onRequestPermissionsResult. getData runs here only when
        // permission is already held.
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            getData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked.
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getData();
        }
    }

    private void fetchIntent() {
        Intent in = getIntent();
        url_path = in.getStringExtra("url_path");
        pdf_name = in.getStringExtra("pdf_name");
        isCanSign = in.getBooleanExtra("isCanSign", isCanSign);
        fileId = in.getStringExtra("fileId");
        mType = in.getIntExtra("type", 1);
        local = in.getBooleanExtra("local", false);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    public void getData() {
        // Local mode shows the file without downloading. Note that existence is checked on
        // url_path.
        if (local) {
            if (mType == 1) {
                setRight3ResouceId(R.drawable.img_print);
                setRight2ResouceId(R.drawable.img_otheropen);
            }
            if (new File(url_path).exists()) {
                path = url_path;
                initPage();
            }
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        File parentFile = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        path = UtilVar.TEMPLATE_PARENT_PATH + "/"
                + StringUtil.getHtmlName(url_path);
        File file = new File(path);
        // Any stale copy is deleted so the download starts fresh.
        if (file.exists()) {
            file.delete();
        }
        if (StringUtil.isNullOrEmpty(url_path)) {
            ToastUtils.shortgmsg(context, "当前文件不存在");
            return;
        }
        loadStart();
        // The two flags are xUtils' resume and rename options. With renaming on, the file may be
        // saved under another name, which onSuccess handles.
        httpUtils.download(url_path, path, true, true,
                new RequestCallBack<File>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.centermsg(BasePDFActivity.this.context, "下载失败");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (mType == 1) {
                            setRight3ResouceId(R.drawable.img_print);
                            setRight2ResouceId(R.drawable.img_otheropen);
                        }
                        loadSuccess();
                        if (new File(path).exists()) {
                            initPage();
                        } else {
                            // If nothing is at path, the file is assumed to be saved as pdf_name
                            // in the same folder.
                            if (!StringUtil.isNullOrEmpty(pdf_name)) {
                                path = UtilVar.TEMPLATE_PARENT_PATH + "/"
                                        + pdf_name;
                                initPage();
                            }
                        }

                    }
                });
    }

    private void bindViews() {
        View mButtonsView = getLayoutInflater().inflate(R.layout.pdf_seekbar,
                null);
        mPageSlider = (SeekBar) mButtonsView.findViewById(R.id.pageSlider);
        mPageNumberView = (TextView) mButtonsView.findViewById(R.id.pageNumber);
        mPageNumberView.setVisibility(View.VISIBLE);
        mPageSlider.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mButtonsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout) this.findViewById(R.id.rl_content)).addView(
                mButtonsView, lp);
        signView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.base_pdf_sign_operate, null);
        RelativeLayout.LayoutParams shadeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) this.findViewById(R.id.rl_content)).addView(
                signView, shadeLayoutParams);
        dv_confirm = (ImageView) findViewById(R.id.dv_confirm_pdf_sign_operate);
        dv_sign = (ImageView) findViewById(R.id.dv_sign_pdf_sign_operate);
        dv_sign_suggestion = (ImageView) findViewById(R.id.dv_sign_suggestion_pdf_sign_operate);
    }

    private void initDatas() {

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        if (isCanSign) {
            signView.setVisibility(View.VISIBLE);
            setRight1Text("保存");

        } else {
            signView.setVisibility(View.GONE);
        }
        saveDialog = Util.createProgressDialog(context, "...");
        Log.e("tag", "screenWidth=" + screenWidth + "; screenHeight="
                + screenHeight);
    }

    private void initPage() {
        // core is static. A non-null one is reused as is, so onDestroy and the save paths must
        // reset it before another file can be shown.
        if (core == null) {
            getIntent();
            core = openFile(path);
            // A password-protected document stops here and no viewer is added.
            if (core != null && core.needsPassword()) {
                return;
            }
        }
        // This assumes a four-character extension. Example: "/x/doc.pdf" → "/x/doctemp.pdf".
        out_path = path.substring(0, path.length() - 4) + "temp.pdf";

        if (!StringUtil.isNullOrEmpty(pdf_name)) {
            if (mType == 1) {
                // Type 1 titles longer than 10 characters are cut to 9 plus an ellipsis. Example:
                // "ABCDEFGHIJKL" → "ABCDEFGHI...".
                if (pdf_name.length() > 10) {
                    pdf_name = pdf_name.substring(0, 9) + "...";
                }
            }
            setBaseTitle(pdf_name);
        } else {
            String htmlName = StringUtil.getHtmlName(path);
            if (mType != 1) {
                setBaseTitle(htmlName);
            } else if (htmlName.length() > 10) {
                setBaseTitle(htmlName.substring(0, 9) + "...");
            } else {
                setBaseTitle(htmlName);
            }
        }

        new File(path);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        if (core == null)
            return;
        mDocView = new ReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;
                // HandWriteToPDF gets a 1-based page number. writingPageNumble stays 0-based for
                // setDisplayedViewIndex.
                HandWriteToPDF.writePageNumble = i + 1;
                mPageNumberView.setText(String.format("%d/%d", i + 1,
                        core.countPages()));
                mPageSlider.setMax((core.countPages() - 1));
                mPageSlider.setProgress(i);
                writingPageNumble = i;
            }

            @Override
            protected void onSettle(View view) {
                ((PageView) view).updateHq(false);
            }

            @Override
            protected void onUnsettle(View view) {
                ((PageView) view).removeHq();
            }

            @Override
            protected void onChildSetup(int i, View view) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap in the left fifth goes back, in the right fifth goes forward, and in the
                // middle toggles the slider. Example: width 1000 → x < 200 back, x > 800 forward.
                if (e.getX() < super.getWidth() / 5)
                    super.moveToPrevious();
                else if (e.getX() > super.getWidth() * 4 / 5)
                    super.moveToNext();
                else if (!showButtonsDisabled) {
                    if (!mButtonsVisible) {
                        showButtons();
                    } else {
                        hideButtons();
                    }
                }

                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                if (!showButtonsDisabled)
                    hideButtons();

                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Disable showing the buttons until the next touch.
                showButtonsDisabled = true;
                return super.onScaleBegin(d);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Each new touch re-enables the button toggle that a pinch turned off.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    showButtonsDisabled = false;

                return super.onTouchEvent(event);
            }
        };
        mDocView.setAdapter(new MuPDFPageAdapter(this, this, core));
        // -1 means no page has been shown yet in this activity, so the page stored under "page"
        // plus the file name is used, defaulting to the first page. After a save the current page
        // is kept instead.
        if (writingPageNumble == -1) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            mDocView.setDisplayedViewIndex(prefs.getInt("page" + mFileName, 0));
        } else {
            mDocView.setDisplayedViewIndex(writingPageNumble);
        }
        // The viewer goes in at index 0 so the slider bar and the signature layer added in
        // bindViews stay drawn on top of it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) this.findViewById(R.id.rl_content)).addView(mDocView,
                0, lp);

    }

    public void showButtons() {
        if (core == null)
            return;
        if (!mButtonsVisible) {
            mButtonsVisible = true;
            // Update page number text and slider
            int index = mDocView.getDisplayedViewIndex();
            updatePageNumView(index);
            mPageSlider.setMax((core.countPages() - 1));
            mPageSlider.setProgress(index);
            // The slider slides up from one slider-height below its place and becomes visible as
            // the animation starts.
            Animation anim = new TranslateAnimation(0, 0,
                    mPageSlider.getHeight(), 0);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    mPageSlider.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    mPageNumberView.setVisibility(View.VISIBLE);
                }
            });
            mPageSlider.startAnimation(anim);

        }
    }

    public void hideButtons() {
        if (mButtonsVisible) {
            mButtonsVisible = false;

            Animation anim = new TranslateAnimation(0, 0, 0,
                    mPageSlider.getHeight());
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // The slider is hidden only after the slide-out finishes.
                    mPageSlider.setVisibility(View.INVISIBLE);
                }
            });
            mPageSlider.startAnimation(anim);

        }
    }

    public void updatePageNumView(int index) {
        if (core == null)
            return;
        // The 0-based index is shown 1-based. Example: index 4 of 12 → "5/12".
        mPageNumberView.setText(String.format("%d/%d", index + 1,
                core.countPages()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    protected void onStop() {
        super.onStop();
    }

    /**
     * The static core must be released and cleared here, because initPage reuses any non-null
     * core. The downloaded copy at path is deleted.
     */
    public void onDestroy() {
        if (core != null)
            core.onDestroy();
        core = null;
        ReaderView.NoTouch = true;
        if (!local && !StringUtil.isNullOrEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        super.onDestroy();
    }

    private void bindListeners() {
        mPageSlider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The page changes only on release. Dragging only updates the label.
                        mDocView.setDisplayedViewIndex((seekBar.getProgress()));
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        updatePageNumView((progress));
                    }
                });
        dv_sign_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BaseEditActivity.class);
                intent.putExtra("title", "意见");
                intent.putExtra("content", "");
                intent.putExtra("isEditable", true);
                startActivityForResult(intent, TO_SIGN_SUGGESTION);
            }
        });
        dv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stamping runs only when at least one overlay exists.
                if (signList.size() > 0) {
                    float scale = mDocView.getmScale();
                    SavePdf pdf = new SavePdf(path, out_path);
                    pdf.setScale(scale);
                    pdf.setPageNum((mDocView.getDisplayedViewIndex() + 1));
                    // Scroll offsets are passed as fractions of the displayed page size. Example:
                    // scrollX 300 on a 1200 px wide page → 0.25.
                    pdf.setWidthScale(mDocView.scrollX * 1.0f / (mDocView.getDisplayedView().getWidth()));
                    pdf.setHeightScale(mDocView.scrollY * 1.0f / (mDocView.getDisplayedView().getHeight()));
                    pdf.setDensity(density);
                    Save_Pdf asy = new Save_Pdf(pdf);
                    asy.execute();
                    mypdf = asy;
                    saveDialog.show();
                } else {
                    ToastUtils.shortgmsg(context, "当前没有添加的内容");
                }

            }
        });
        dv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seal flow runs only when isOther2Sign returns false. 6666 is the request
                // code handled in onActivityResult.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int type) {
                            Util.showSlectSignDialog(BasePDFActivity.this, 0, BasePDFActivity.this);
                        }
                    }, 6666);
                }

            }
        });

    }

    @Override
    public void onRight3Click() {
        super.onRight3Click();
        Util.createPdfPrintJob(this, path);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (mDocView == null)
            return;
        float scale = mDocView.getmScale();
        SavePdf pdf = new SavePdf(path, out_path);
        pdf.setScale(scale);
        pdf.setPageNum((mDocView.getDisplayedViewIndex() + 1));
        pdf.setWidthScale(mDocView.scrollX * 1.0f / (mDocView.getDisplayedView().getWidth()));
        pdf.setHeightScale(mDocView.scrollY * 1.0f / (mDocView.getDisplayedView().getHeight()));
        UtilLog.e("tag", "scrollX" + mDocView.scrollX + "  " + (mDocView.getDisplayedView().getWidth()));
        UtilLog.e("tag", "scrollY" + mDocView.scrollY + "  " + mDocView.getDisplayedView().getHeight());
        pdf.setDensity(density);
        new SubmitPdf(pdf).execute();/*直接提交*/
        saveDialog.show();

    }

    /**
     * 签字返回
     */
    @Override
    public void SendMessageValue(Object type) {
        // Each signature adds two overlays with the same id: the signature image (type 0) at 50
        // dp, 50 dp, and a date image (type 1) 200 dp down, 20 dp taller than its bitmap.
        if (type instanceof Message) {
            String result = (String) ((Message) type).obj;
            int a = signList.size();
            DragScaleView dv = new DragScaleView(this, null, result, 0, a);
            int[] mSize = getPicShowRightSize(result);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    mSize[0], mSize[1]);
            layoutParams.topMargin = Util.dip2px(context, 50);
            layoutParams.leftMargin = Util.dip2px(context, 50);
            signView.addView(dv, layoutParams);
            signList.add(dv);

            // Milliseconds are divided down to seconds before being passed to parseTimeYmd.
            String date = TimeTools.parseTimeYmd(System.currentTimeMillis() / 1000 + "");
            String shuiyin_result = TextToPicUtil.toPic(context, date);
            DragScaleView dv2 = new DragScaleView(this, null, shuiyin_result, 1, a);
            mSize = getDateRightSize(shuiyin_result);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    mSize[0], mSize[1] +
                    Util.dip2px(context, 20));
            layoutParams2.topMargin = Util.dip2px(context, 200);
            layoutParams2.leftMargin = Util.dip2px(context, 0);
            signView.addView(dv2, layoutParams2);
            signList.add(dv2);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-negative result code is taken as a page index to show. RESULT_OK is -1, so
        // successful returns from the sign screens never move the page.
        if (resultCode >= 0)
            mDocView.setDisplayedViewIndex(resultCode);
        if (requestCode == TO_SIGN && resultCode == RESULT_OK) {// 表示签字成功
            int a = signList.size();
            String result = data.getStringExtra("path");
            DragScaleView dv = new DragScaleView(this, null, result, 0, a);
            int[] mSize = getPicShowRightSize(result);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    mSize[0], mSize[1]);
            layoutParams.topMargin = Util.dip2px(context, 50);
            layoutParams.leftMargin = Util.dip2px(context, 50);
            signView.addView(dv, layoutParams);
            signList.add(dv);
            String date = TimeTools.parseTimeYmd(System.currentTimeMillis() / 1000 + "");
            String shuiyin_result = TextToPicUtil.toPic(context, date);
            DragScaleView dv2 = new DragScaleView(this, null, shuiyin_result, 1, a);
            mSize = getDateRightSize(shuiyin_result);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    mSize[0], mSize[1] +
                    Util.dip2px(context, 20));
            layoutParams2.topMargin = Util.dip2px(context, 200);
            layoutParams2.leftMargin = Util.dip2px(context, 0);
            signView.addView(dv2, layoutParams2);
            signList.add(dv2);

        } else if (requestCode == TO_SIGN_SUGGESTION && resultCode == RESULT_OK) {
            String content = data.getStringExtra("content");
            String picPath = TextToPicUtil.toPic(context, content);
            // Opinion text is rendered to an image and added on its own, with no date overlay.
            DragScaleView dv1 = new DragScaleView(this, null, picPath, 1, signList.size());
            int[] mSize = getPicShowRightSize(picPath);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    mSize[0], mSize[1] + Util.dip2px(context, 20));
            layoutParams1.topMargin = Util.dip2px(context, 50);
            layoutParams1.leftMargin = Util.dip2px(context, 50);
            signView.addView(dv1, layoutParams1);
            signList.add(dv1);
        } else if (requestCode == 6666 && resultCode == Activity.RESULT_OK) {
            String tokenSign = data.getStringExtra("tokenSign");
            // The signature arrives asynchronously, so the overlay id is taken from signList
            // inside the callback.
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String bitmapString) {
                    int size = signList.size();
                    DragScaleView dv = new DragScaleView(activity, null, bitmapString, 0, size);
                    int[] mSize = getPicShowRightSize(bitmapString);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            mSize[0], mSize[1]);
                    layoutParams.topMargin = Util.dip2px(context, 50);
                    layoutParams.leftMargin = Util.dip2px(context, 50);
                    signView.addView(dv, layoutParams);
                    signList.add(dv);
                    String date = TimeTools.parseTimeYmd(System.currentTimeMillis() / 1000 + "");
                    String shuiyin_result = TextToPicUtil.toPic(context, date);
                    DragScaleView dv2 = new DragScaleView(activity, null, shuiyin_result, 1, size);
                    mSize = getDateRightSize(shuiyin_result);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                            mSize[0], mSize[1] +
                            Util.dip2px(context, 20));
                    layoutParams2.topMargin = Util.dip2px(context, 200);
                    layoutParams2.leftMargin = Util.dip2px(context, 0);
                    signView.addView(dv2, layoutParams2);
                    signList.add(dv2);
                }
            });

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 日期图片
     */
    private int[] getDateRightSize(String path) {
        Bitmap bitmap = Util.getLoacalBitmap(path);
        int mWidth = screenWidth;
        int mHeight = screenHeight;
        int t_width = bitmap.getWidth();
        int t_height = bitmap.getHeight();

        double s1 = t_width * 1.0;
        double s2 = t_height * 1.0;
        double h1 = s1 / mWidth;
        double h2 = s2 / mHeight;
        // s is the larger of the two overflow ratios. The image is only ever shrunk, and its
        // aspect ratio is kept. Example: a 2160 × 300 bitmap on a 1080 × 1920 screen → s = 2 →
        // 1080 × 150. Smaller bitmaps keep their size.
        double s = h1 > h2 ? h1 : h2;
        int res[] = new int[2];
        if (s >= 1) {
            res[0] = (int) (s1 / s);
            res[1] = (int) (s2 / s);
        } else {
            res[0] = t_width;
            res[1] = t_height;
        }
        return res;

    }

    /**
     * This fits the image the same way as getDateRightSize, but inside the screen less 100 dp per
     * axis, which leaves room for the 50 dp margins. Example at density 3: a 1080 px wide screen
     * gives a 780 px box, so a 1560 × 400 bitmap → 780 × 200.
     */
    private int[] getPicShowRightSize(String path) {
        Bitmap bitmap = Util.getLoacalBitmap(path);
        int mWidth = screenWidth - Util.dip2px(context, 100);
        int mHeight = screenHeight - Util.dip2px(context, 100);
        int t_width = bitmap.getWidth();
        int t_height = bitmap.getHeight();

        double s1 = t_width * 1.0;
        double s2 = t_height * 1.0;
        double h1 = s1 / mWidth;
        double h2 = s2 / mHeight;
        double s = h1 > h2 ? h1 : h2;
        int res[] = new int[2];
        if (s >= 1) {
            res[0] = (int) (s1 / s);
            res[1] = (int) (s2 / s);
        } else {
            res[0] = t_width;
            res[1] = t_height;
        }
        return res;
    }

    /**
     * An overlay image that the user drags and resizes inside signView. id links a signature to
     * its date overlay, and type 1 is also used for opinion text pictures.
     */
    public class DragScaleView extends RelativeLayout {
        private Context context;
        private RelativeLayout instance;
        private ImageView iv_scale, iv_delete;
        public ImageView iv;
        public String picPath;
        public int type;// type=1表示为日期
        public int id;
        private int initWidth;// 初始值
        private int initHeight;// 默认长度
        private double scaleDegree = 1;//初始值是100%。0.5最小

        private int parentWidth;
        private int parentHeight;
        private boolean isOnClickEvent = true;
        private int preX;
        private int preY;
        private int preScaleX;
        private int preScaleY;
        private int moveEnvenNumber = 0;

        private View parentView;

        public DragScaleView(Context context, AttributeSet attrs, String path, int type, int id) {
            super(context, attrs);
            this.context = context;
            instance = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.drag_scale, this);
            bindViews();
            bindListeners();
            initDatas();
            // picPath is read again by SavePdf when stamping, and the file is deleted after a
            // save.
            this.picPath = path;
            this.type = type;
            this.id = id;
            Bitmap bitmap = Util.getLoacalBitmap(path);
            iv.setImageBitmap(bitmap);
        }

        public DragScaleView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            instance = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.drag_scale, this);
            bindViews();
            bindListeners();
            initDatas();
        }

        public int[] getPicSize() {
            int[] size = new int[2];
            size[0] = iv.getWidth();
            size[1] = iv.getHeight();
            return size;
        }

        public void setImage(int resId) {
            iv.setImageResource(resId);
        }

        private void bindViews() {
            iv_delete = (ImageView) findViewById(R.id.iv_delete_drag_scale);
            iv = (ImageView) findViewById(R.id.iv_drag_scale);
            iv_scale = (ImageView) findViewById(R.id.iv_scale_drag_scale);
        }

        private void bindListeners() {
            this.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The natural size is captured once after the first layout. The
                            // minimum scale is measured against it.
                            initWidth = instance.getWidth();
                            initHeight = instance.getHeight();
                            getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    });
            iv_scale.setOnTouchListener(new OnTouchListener() {
                private int dx;
                private int dy;
                private int left;
                private int top;
                private int right;
                private int bottom;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            preScaleX = (int) event.getRawX();
                            preScaleY = (int) event.getRawY();
                            Log.e("tag", "activity里面的onTouche会执行");
                            break;
                        case MotionEvent.ACTION_MOVE:
                            dx = (int) (event.getRawX() - preScaleX);
                            dy = (int) (event.getRawY() - preScaleY);
                            Log.e("tag", "dx:" + dx + " dy:" + dy);
                            left = instance.getLeft();
                            top = instance.getTop();
                            right = instance.getRight();
                            bottom = instance.getBottom();
                            double scale = 0;
                            // The larger drag component sets one factor applied to both sides, so
                            // the aspect ratio is kept. Example: 200 × 100 view, dx 50, dy 10 →
                            // 1.25 → 250 × 125.
                            if (dx > dy) {
                                double ray = (instance.getWidth() + dx) / (double) instance.getWidth();
                                scale = ray;
                            } else {
                                double ray = (instance.getHeight() + dy) / (double) instance.getHeight();
                                scale = ray;
                            }
                            if (dx > dy) {
                                right += dx;
                                bottom += dx;
                            } else {
                                right += dy;
                                bottom += dy;
                            }

                            // A move that would push the right or bottom edge past the parent is
                            // ignored.
                            if (right >= parentWidth) {
                                right = parentWidth;
                                return true;
                            }
                            if (bottom >= parentHeight) {
                                bottom = parentHeight;
                                return true;
                            }
                            Log.e("tag", "left :" + instance.getLeft()
                                    + "top: " + instance.getTop());
                            Log.e("tag", "right :" + right + "bottom: "
                                    + bottom);
                            LayoutParams layoutParams = (LayoutParams) instance.getLayoutParams();
                            scaleDegree = (int) (instance.getWidth() * scale) / (double) initWidth;
                            Log.e("im", "缩放的比例" + scaleDegree);
                            // Shrinking to half the initial width or less is refused.
                            if (scaleDegree <= 0.5) {
                                return true;
                            }
                            layoutParams.width = (int) (instance.getWidth() * scale);
                            layoutParams.height = (int) (instance.getHeight() * scale);
                            Log.e("tag", "现在的宽度" + layoutParams.width + "现在的高度" + layoutParams.height);
                            layoutParams.leftMargin = instance.getLeft();
                            layoutParams.topMargin = instance.getTop();

                            instance.setLayoutParams(layoutParams);
                            instance.postInvalidate();
                            // The reference point is reset so the next move measures only its own
                            // delta.
                            preScaleX = (int) event.getRawX();
                            preScaleY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("tag", "onclick--------------------------------onclik");

                }
            });

            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        signList.remove(DragScaleView.this);
                        signView.removeView(DragScaleView.this);
                    } else if (type == 1) {
                        signList.remove(DragScaleView.this);
                        signView.removeView(DragScaleView.this);
                    } else {
                        signList.remove(DragScaleView.this);
                        signView.removeView(DragScaleView.this);
                    }
                }
            });
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            // The parent listener is added only once. The parent's measured size then replaces the
            // screen-size defaults set in initDatas.
            if (visibility == View.VISIBLE && parentView == null) {
                parentView = (View) this.getParent();
                if (parentView != null) {
                    parentView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {

                                        @Override
                                        public void onGlobalLayout() {
                                            parentWidth = parentView.getWidth();
                                            parentHeight = parentView
                                                    .getHeight();
                                            parentView
                                                    .getViewTreeObserver()
                                                    .removeGlobalOnLayoutListener(
                                                            this);
                                        }
                                    });
                }

            }
            super.onWindowVisibilityChanged(visibility);
        }

        private void initDatas() {
            DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
            // Screen size serves as a bound until the parent's layout is known.
            parentWidth = dm2.widthPixels;
            parentHeight = dm2.heightPixels;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    preX = (int) event.getRawX();
                    preY = (int) event.getRawY();
                    moveEnvenNumber = 0;
                    isOnClickEvent = true;
                    Log.e("tag", "activity里面的onTouche会执行");
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveEnvenNumber++;
                    // More than three move events mark the gesture as a drag. Until then, events
                    // still reach super so a click can fire.
                    if (moveEnvenNumber > 3) {
                        isOnClickEvent = false;
                    }
                    int dx = (int) (event.getRawX() - preX);
                    int dy = (int) (event.getRawY() - preY);

                    int left = getLeft() + dx;
                    int top = getTop() + dy;
                    int right = getRight() + dx;
                    int bottom = getBottom() + dy;

                    // Each clamp moves the view back inside the parent while keeping its size.
                    if (left < 0) {
                        left = 0;
                        right = left + getWidth();
                    }
                    if (right > parentWidth) {
                        right = parentWidth;
                        left = right - getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + getHeight();
                    }
                    if (bottom > parentHeight) {
                        bottom = parentHeight;
                        top = bottom - getHeight();
                    }

                    LayoutParams layoutParams = (LayoutParams) this
                            .getLayoutParams();
                    layoutParams.leftMargin = left;
                    layoutParams.topMargin = top;
                    this.setLayoutParams(layoutParams);
                    this.postInvalidate();
                    preX = (int) event.getRawX();
                    preY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            if (isOnClickEvent) {
                return super.onTouchEvent(event);
            }
            return true;
        }

    }

    class SavePdf {
        private Bitmap bitmap;
        private int pageNum;
        String inPath;
        String outPath;
        private float scale;
        private float density;//密度
        float widthScale;
        float heightScale;
        boolean failed;

        public void setWidthScale(float widthScale) {
            this.widthScale = widthScale;
        }

        public void setHeightScale(float heightScale) {
            this.heightScale = heightScale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setDensity(float density) {
            this.density = density;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public SavePdf(String inPath, String outPath) {
            this.inPath = inPath;
            this.outPath = outPath;
        }

        public void addText() {
            try {
                PdfReader reader = new PdfReader(inPath, "PDF".getBytes());
                FileOutputStream fos = new FileOutputStream(outPath);
                PdfStamper stamper = new PdfStamper(reader, fos);
                // iText page numbers start at 1, which is why callers pass the displayed index
                // plus one. Every overlay in signList is stamped onto this single page.
                PdfContentByte cb = stamper.getOverContent(pageNum);

                for (DragScaleView dsv : signList) {
                    Image image = Image.getInstance(Bitmap2Bytes(Util.getLoacalBitmap(dsv.picPath)));
                    Rectangle psize = reader.getPageSize(pageNum);
                    image.setAlignment(Image.MIDDLE);
                    int[] view_xy = new int[2];
                    dsv.iv.getLocationOnScreen(view_xy);
                    View scale_v = mDocView.getDisplayedView();
                    int[] activity_xy = new int[2];
                    // 按照在当前页面视图中所占的比例换算成PDF页面上的尺寸
                    float l_width = (float) dsv.iv.getWidth() / scale_v.getWidth() * psize.getWidth();
                    float l_height = (float) dsv.iv.getHeight() / scale_v.getHeight() * psize.getHeight();
                    image.scaleAbsolute(l_width, l_height);
                    scale_v.getLocationOnScreen(activity_xy);
                    // PDF坐标原点在页面左下角
                    float llx = psize.getWidth() * ((float) (view_xy[0] - activity_xy[0]) / scale_v.getWidth());
                    // iText places an image by its lower-left corner and PDF y grows upward, so
                    // this is the gap from the image's bottom edge to the page view's bottom edge,
                    // scaled to the page. Example: view top 100 px, height 1400 px; image top 700
                    // px, height 200 px; page 842 pt high → (1500 − 900) / 1400 × 842 ≈ 361 pt.
                    float lly = psize.getHeight() * ((float) (activity_xy[1] + scale_v.getHeight()
                            - (view_xy[1] + dsv.iv.getHeight())) / scale_v.getHeight());
                    image.setAbsolutePosition(llx, lly);
                    Log.e("ee", "缩放的宽" + l_width + "高" + l_height);
                    Log.e("ee", "缩放的x" + llx + "y" + lly);
                    UtilLog.e("tagg", psize.getWidth() + " 高" + psize.getHeight());
                    cb.addImage(image);

                }
                // Closing the stamper is what writes the output file. Any exception above is
                // printed and recorded in failed, so callers skip the copy step.
                stamper.close();
            } catch (Exception e1) {
                failed = true;
                e1.printStackTrace();
            }
        }

        public byte[] Bitmap2Bytes(Bitmap bm) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Android ignores the quality value for PNG. The format is lossless and keeps
            // transparency.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }

    }

    /**
     * 保存文档
     */
    class Save_Pdf extends AsyncTask<Object, Object, Object> {

        SavePdf savePdf;

        public Save_Pdf(SavePdf savePdf) {
            super();
            this.savePdf = savePdf;
        }

        @Override
        protected Object doInBackground(Object... params) {
            savePdf.addText();
            // The stamped result goes to a separate temp file and only then replaces the source,
            // so the output never targets the file being read.
            if (!savePdf.failed)
                Util.copyFile(out_path, path);
            {
                File f = new File(out_path);
                if (f.exists())
                    f.delete();
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            Toast.makeText(context, "存储完成", Toast.LENGTH_SHORT).show();
            saveDialog.dismiss();
            try {
                // Clearing the static core makes initPage reopen the saved file instead of reusing
                // the old document.
                core = null;
                ((RelativeLayout) BasePDFActivity.this
                        .findViewById(R.id.rl_content)).removeView(mDocView);
                // The old view is removed first because initPage adds a fresh ReaderView.
                // writingPageNumble still holds the current page, so the same page is shown again.
                initPage();
                //底下是把已经添加在上面的删除...
                while (signList.size() > 0) {
                    DragScaleView dsView = signList.get(0);
                    signView.removeView(dsView);
                    signList.remove(0);
                    Util.delelteFile(dsView.picPath);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交pdf，告知传递路径信息。
     */
    class SubmitPdf extends AsyncTask<Object, Object, Object> {

        SavePdf savePdf;

        public SubmitPdf(SavePdf savePdf) {
            super();
            this.savePdf = savePdf;
        }

        @Override
        protected Object doInBackground(Object... params) {
            savePdf.addText();
            if (!savePdf.failed)
                Util.copyFile(out_path, path);
            File f = new File(out_path);
            if (f.exists()) {
                f.delete();
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            Toast.makeText(context, "存储完成", Toast.LENGTH_SHORT).show();
            saveDialog.dismiss();
            try {
                // The saved file is reopened so the viewer shows the stamped page before the
                // result is returned.
                core = new MuPDFCore(context, path);
                mDocView.setAdapter(new MuPDFPageAdapter(context, BasePDFActivity.this, core));
                mDocView.setmScale(1f);
                mDocView.setDisplayedViewIndex(mDocView.getDisplayedViewIndex());
                //底下是把已经添加在上面的删除...
                while (signList.size() > 0) {
                    DragScaleView dsView = signList.get(0);
                    signView.removeView(dsView);
                    signList.remove(0);
                    Util.delelteFile(dsView.picPath);
                }
                // The caller receives the path of the saved file and the fileId it passed in.
                Intent intent = getIntent();
                intent.putExtra("path", path);
                intent.putExtra("fileId", fileId);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hindDvSignSuggestion() {
        dv_sign_suggestion.setVisibility(View.GONE);
    }

    public void saveSignaturt() {
        // Overlays must first be stamped with the confirm button.
        if (signList.size() > 0) {
            ToastUtils.centermsg(context, "请先点击确定");
        } else {
            saveCopyPdf(path,out_path,"555");
        }
    }


    public void saveCopyPdf(String path,String out_path,String result) {
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        if (mType == 1){
            if (!TextUtils.isEmpty(path)){
                startActivity(Util.shareFille(path));
            }else {
                getData();
            }
        }
    }
    @Override
    public void performPickFor(FilePicker filePicker) {

    }

}
