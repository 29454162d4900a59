package com.artifex.mupdfdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetActualMeasureDrawingMarks;
import com.mellania.ejianli.bean.MarkTaskNodes;
import com.mellania.ejianli.bean.MeasureTaskDetails;
import com.mellania.ejianli.bean.PaintImageData;
import com.mellania.ejianli.bean.ShiCePdfPicFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.BaseSignatureManageActivity;
import com.mellania.ejianli.ui.MeasureTaskLibraryActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.measure.MeasureCopyHouseDetailActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.FloatingDraftButton;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.PdfTuYa;
import com.mellania.ejianli.view.SquareLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellevio.handwrite.HandWriteToPDF;
import com.wellevio.utils.TextToPicUtil;
import com.wellevio.view.ScreenShotView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageOverlaysActivity extends BaseActivity implements View.OnClickListener, FilePicker.FilePickerSupport {
    static private Bitmap storeInSDBitmap;
    public static String OutPdfFilePath;
    private Bundle InstanceState;
    private Context context;
    private FloatingDraftButton fab_menu;
    private FloatingActionButton fab_menu_photo;
    private FloatingActionButton fab_menu_paint;
    private FloatingActionButton fab_menu_shebei;
    private FloatingActionButton fab_menu_biaozhu;
    private FloatingActionButton fab_menu_qianming;
    private LinearLayout ll_left_mupdf_title;
    private RelativeLayout rl_all;
    private RelativeLayout rl_content;
    /**
     * Modes of the bottom panel, stored in pdfBiaoZhuType.
     */
    private static final int BIAOZHU = 1000;
    private static final int SHEBEI = 1001;
    private static final int TAKEPHOTO = 1002;
    private static final int PAINT = 1003;
    private static final int QIANMING = 1004;
    private final int TAP_PAGE_MARGIN = 5;
    private PdfTuYa tyv_pdf;
    public static RelativeLayout rl_sign;
    /**
     * Static so other classes can reach the open document. onDestroy closes it and sets it to
     * null.
     */
    public static MuPDFCore core;
    /**
     * -1 means no page was requested. Any other value is the page index createUI shows.
     */
    private int writingPageNumble = -1;
    public String path;
    private String mFileName;
    private TextView tv_title;
    private TextView tv_add_note;
    private final int TO_SIGN = 0;
    private final int TO_SIGN_SUGGESTION = 1;
    private final int TO_COPY = 2;
    private final int TO_GUAJIE_TASK = 3;
    private final int TO_BATCH_ASSIGN_TASK = 4;
    private int pdfBiaoZhuType = BIAOZHU;
    public static ScreenShotView screenShotView;

    private String token;
    private String local_user_id;
    private LinearLayout ll_title_mupdf_title;
    private PopupWindow pw_show_bottom, pw_overlay_top, pw_biao_zhu, pw_paint;
    private boolean showButtonsDisabled;
    private TextView mPageNumberView;
    private String actual_measure_drawing_id;
    private String house_delivery_room_id;
    private String room_code;
    private String unit_id;
    private String unit_name;
    private TextView tv_copy;
    private float page1_width;
    private float page1_height;
    private HorizontalScrollView hsv_modle;
    private MyListView mlv_overlay;
    private PdfLoadFinishReceiver pdfLoadFinishReceiver;
    private GetActualMeasureDrawingMarks getActualMeasureDrawingMarks;
    private ImagePDfPagerAdapter imagePDfPagerAdapter;
    public static ViewGroup signView;
    /**
     * Pending signature and date views. They share one id per signing and are emptied when the
     * bottom panel closes or the activity is destroyed.
     */
    public static List<WorkDragScalView> signList = new ArrayList<>();
    private String project_id;
    private String project_name;
    // 当前视图的类型
    private int addViewType=-1;
    // 记录临时点击的位置
    private float linshi_loc_x;
    private float linshi_loc_y;
    /**
     * 拍照回调
     */
    private static final int TO_ZHAOXIANGJI = 3;

    /**
     * 标注图片回调
     */
    private static final int TO_MARK_PIC = 7;
    String out_path;
    private DrawingMarkTasksAdapter drawingMarkTasksAdapter;
    private DeleteQianMingReceiver deleteQianMingReceiver;
    private String url_path;
    private String pdf_name;
    private boolean is_only_look;

    // pdfpath
    private String pdfPath;
    private final int ADD_FILE = 2;
    private List<GetActualMeasureDrawingMarks.ActualMeasureDrawing.ActualMeasureDrawingMark> actualMeasureDrawingMarks = new ArrayList<>();
    // 当前放大
    public float scale = 1;
    public static ReaderView mDocView;
    private SeekBar mPageSlider;
    /**
     * True only while a placing mode is active. Taps on the page then add a mark.
     */
    private boolean isTouchable = false;
    private MeasureTaskDetails.Mark localMark;
    private float oldscale = 1;
    /**
     * Page-1 size in PDF units divided by the displayed view's size in pixels. Set by getScale.
     */
    private float sclaeX;
    private float sclaeY;
    private float pdfwidth = 1;
    private float pdfheight = 1;
    private PhotoAdapter photoAdapter;
    private int paint_width = 9;
    /**
     * Set before leaving for the camera or signing screen, so the bottom panel reopens in the same
     * mode.
     */
    private boolean needreturn = false;
    private boolean isNewAddBiaozhu = false;
    private int paint_color;
    private List<ShiCePdfPicFile.Mime> mimes = new ArrayList<>();
    private int nextSignId = 0;

    /**
     * Pager effect for the mark's photos. The middle page is full size and opaque, and the side
     * pages are smaller and faded.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        private static final float MAX_SCALE = 1.0f;
        private static final float MIN_SCALE = 0.85f;

        @SuppressLint("NewApi")
        @Override
        public void transformPage(View view, float position) {
            // 中间页完全不透明，两侧页逐渐变淡，最低透明度为0.4
            if (position > -0.4 && position < 0.4) {
                view.setAlpha(1 - Math.abs(position));
            } else {
                // Alpha is 1 - |position| only within ±0.4, so it falls to 0.6 and then jumps to
                // 0.4 at the edge of that range.
                view.setAlpha(0.4f);
            }

            if (position < -1) {
                // 不可见
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {
                // 在[MIN_SCALE, MAX_SCALE]之间按位置缩放
                float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
                // The shift is at most 2 px, since scaleFactor is never above 1.
                if (position > 0) {
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                // Example: position 0.5 gives 0.85 + 0.5 * 0.15 = 0.925.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            curentPicPath = savedInstanceState.getString("curentPicPath");
            addViewType = savedInstanceState.getInt("addViewType");
            linshi_loc_x = savedInstanceState.getFloat("linshi_loc_x");
            linshi_loc_y = savedInstanceState.getFloat("linshi_loc_y");
        }
        InstanceState = savedInstanceState;
        setViewLoad(R.layout.activity_image_overlays, R.id.ll_title_mupdf_title, R.id.rl_all);
        fetchIntent();
        regestReceiver();
        // The download only starts once storage permission is held. Otherwise it starts from
        // onRequestPermissionsResult. The receiver is registered before this
        // so the load-finished broadcast cannot arrive before anyone listens.
        if(PermissionUtils.applyReadWritePermission(ImageOverlaysActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)){

            downFile(url_path);
        }
    }
    /**
     * READ_WRITE_EXTERNAL is the storage permission asked for in onCreate and resumes the download.
     * CAMERA_EXTERNAL is the camera permission asked for in setCanTouch and resumes the photo
     * capture. A denial leaves both flows stopped without a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downFile(url_path);
            }
        }else if (requestCode == PermissionUtils.CAMERA_EXTERNAL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                addPic();
            }
        }
    }

    /**
     * Reuses an already open core if one exists, otherwise opens the downloaded file. If the file
     * needs a password, no UI is built.
     */
    private void initPDF() {
        if (core == null) {
            core = (MuPDFCore) getLastNonConfigurationInstance();
            if (InstanceState != null && InstanceState.containsKey("FileName")) {
                mFileName = InstanceState.getString("FileName");
            }
        }
        // The static core is nulled in onDestroy, so each new launch reaches this branch and opens
        // the file again.
        if (core == null) {
            Intent intent = getIntent();

            core = openFile(path);
            if (core == null || core.needsPassword()) {
                return;
            }
        }
        // Only when both page-1 sizes came in the intent. The scale makes page 1 fill the screen
        // width. Example: 1080 px screen and page1_width 540 give 2.0.
        if (page1_width != 0 && page1_height != 0) {
            // 获取屏幕的宽
            int sc_width = Util.getScreenWidth(this);
            // 计算PDF缩放比例
            scale = sc_width / page1_width;

            UtilLog.e("tag", "--page1_width" + page1_width + "--scwidth" + sc_width + "--" + scale + "--" + core.scale);

            core.scale = scale;
        }

        createUI();
        initDatas();
    }

    /**
     * 拿到pdf网络数据
     */
    private void getData() {
        String getActualMeasureDrawingMark = ConstantUtils.getActualMeasureDrawingMarks;
        getActualMeasureDrawingMark += "/" + actual_measure_drawing_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams loginParams = new RequestParams();
        loginParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, getActualMeasureDrawingMark, loginParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", "ImageOverlaysActivity" + responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        getActualMeasureDrawingMarks = JsonUtils.ToGson(msg, GetActualMeasureDrawingMarks.class);
                        if (getActualMeasureDrawingMarks.actualMeasureDrawing.actualMeasureDrawingMarks != null && getActualMeasureDrawingMarks.actualMeasureDrawing.actualMeasureDrawingMarks.size() > 0) {

                            // Everything on the displayed page is cleared before the fresh list is
                            // drawn. A reload therefore replaces the overlays instead of
                            // duplicating them.
                            ImagePageView imagePageView = (ImagePageView) mDocView.getDisplayedView();
                            imagePageView.clearAllViews();
                            actualMeasureDrawingMarks = getActualMeasureDrawingMarks.actualMeasureDrawing.actualMeasureDrawingMarks;
                            for (int i = 0; i < actualMeasureDrawingMarks.size(); i++) {
                                // 刚新增过标注时，把最后一个标记出来
                                if (isNewAddBiaozhu&&i==actualMeasureDrawingMarks.size()-1){
                                    actualMeasureDrawingMarks.get(i).isLast = true;
                                }
                                // 11签字、12图片按图片添加，其余按标注添加
                                if (actualMeasureDrawingMarks.get(i).type == 12 || actualMeasureDrawingMarks.get(i).type == 11) {
                                    addPaintToPdf(actualMeasureDrawingMarks.get(i));
                                } else {
                                    if (actualMeasureDrawingMarks.get(i).type < 11 || actualMeasureDrawingMarks.get(i).type == 13) {
                                        addNewPdfBiaoZhu(actualMeasureDrawingMarks.get(i));
                                    }
                                }
                            }
                        } else {
                            actualMeasureDrawingMarks.clear();
                            ((ImagePageView) mDocView.getDisplayedView()).clearAllViews();
                        }
                    } else {
                        // Any non-200 reply wipes the cached marks, the pending signature views
                        // and the current page overlays, so the screen shows no marks at all
                        // rather than stale ones.
                        actualMeasureDrawingMarks.clear();
                        rl_sign.removeAllViews();
                        signList.clear();
                        ImagePageView imagePageView = (ImagePageView) mDocView.getDisplayedView();
                        imagePageView.clearAllViews();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.toString());
            }
        });
    }

    /**
     * Creates a mark at a tap, converts the tap to page units and uploads it at once.
     */
    private void addNewPdfBiaoZhu(int type, float pressX, float pressY, String linshiPath) {
        MoveImageLayout moveImageLayout = new MoveImageLayout(context);
        // 把点击位置换算成pdf上的坐标
        moveImageLayout.loc_x = pressX * sclaeX / mDocView.getmScale();
        moveImageLayout.loc_y = pressY * sclaeY / mDocView.getmScale();
        UtilLog.e("tag", "--" + mDocView.getmScale() + "--" + "moveLayout.loc_x" + moveImageLayout.loc_x + "--" + mDocView.getDisplayedViewIndex());
        // Pages are stored 1-based: the view's 0-based page + 1.
        moveImageLayout.page = ((ImagePageView) mDocView.getDisplayedView()).getPage() + 1;
        moveImageLayout.type = type;
        moveImageLayout.newscale = mDocView.getmScale();
        moveImageLayout.pdfwidth = pdfwidth;
        moveImageLayout.pdfheight = pdfheight;
        // Marks placed here are temporary until the upload succeeds, and the upload starts
        // immediately after the view is added.
        moveImageLayout.istemporary = true;
        moveImageLayout.user_id = local_user_id;
        moveImageLayout.linshipath = linshiPath;
        moveImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.e("tag", "走过");
                // addstatus 3 makes a tap retry the upload instead of opening the menu.
                if (moveImageLayout.addstatus == 3) {
                    singleMarkAdd(moveImageLayout.type, moveImageLayout.loc_x, moveImageLayout.loc_y, "", 0, moveImageLayout);
                } else {
                    selectedView(moveImageLayout);
                    if (pw_overlay_top == null){
                        pw_overlay_top = new PopupWindow(context);
                        // 设置宽度
                        pw_overlay_top.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                        pw_overlay_top.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                    View view = View.inflate(context, R.layout.pw_new_biaozhu_top, null);
                    ImageView iv_view_type = (ImageView) view.findViewById(R.id.iv_view_type);
                    final EditText et_view_name = (EditText) view.findViewById(R.id.et_view_name);
                    ImageView iv_delete_view = (ImageView) view.findViewById(R.id.iv_delete_view);
                    final ImageView iv_hang_icon = (ImageView) view.findViewById(R.id.iv_hang_icon);
                    TextView tv_add_view = (TextView) view.findViewById(R.id.tv_add_view);
                    ImageView iv_photo_manage = (ImageView) view.findViewById(R.id.iv_photo_manage);
                    iv_hang_icon.setVisibility(View.GONE);
                    tv_add_view.setVisibility(View.GONE);
                    iv_photo_manage.setVisibility(View.GONE);
                    if (moveImageLayout.comment != null) {
                        et_view_name.setText(moveImageLayout.comment);
                    }
                    iv_view_type.setBackground(noselectedDrawable(moveImageLayout.type));
                    iv_delete_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UtilLog.e("tag", "删除");
                            ((ImagePageView) mDocView.getDisplayedView()).removeData("" + moveImageLayout.getTag());
                            pw_overlay_top.dismiss();


                        }
                    });
                    int scwidtg = Util.getScreenWidth(context);
                    pw_overlay_top.setWidth(scwidtg);
                    pw_overlay_top.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 将布局文件设置给PopuWindow
                    pw_overlay_top.setContentView(view);
                    // 设置背景
                    pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
                    // 设置点击外面是否可以关闭popwindow
                    pw_overlay_top.setFocusable(true);
                    pw_overlay_top.setOutsideTouchable(true);
                    pw_overlay_top.showAsDropDown(ll_title_mupdf_title);
                    Util.setScreenAlpha(ImageOverlaysActivity.this, 0.7f);
                    pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())) {
                                moveImageLayout.comment = et_view_name.getText().toString();
                            }
                            Util.setScreenAlpha(ImageOverlaysActivity.this, 1.0f);
                        }
                    });
                }
            }
        });
        ((ImagePageView) mDocView.getDisplayedView()).addChildView(moveImageLayout);
        singleMarkAdd(moveImageLayout.type, moveImageLayout.loc_x, moveImageLayout.loc_y, "", 0, moveImageLayout);
    }

    /**
     * 添加已有的标注
     *
     * @param actualMeasureDrawingMark
     */
    private void addNewPdfBiaoZhu(GetActualMeasureDrawingMarks.ActualMeasureDrawing.ActualMeasureDrawingMark actualMeasureDrawingMark) {
        // Draws a mark already stored on the server at its saved position.
        final MoveImageLayout moveImageLayout = new MoveImageLayout(context);
        moveImageLayout.loc_x = actualMeasureDrawingMark.loc_x;
        moveImageLayout.loc_y = actualMeasureDrawingMark.loc_y;

        UtilLog.e("tag", "viewdata--" + mDocView.getmScale() + "--" + moveImageLayout.loc_x + "--" + pdfwidth + "--" + pdfheight);
        moveImageLayout.page = actualMeasureDrawingMark.page;
        moveImageLayout.type = actualMeasureDrawingMark.type;
        moveImageLayout.newscale = mDocView.getmScale();
        moveImageLayout.pdfwidth = pdfwidth;
        moveImageLayout.pdfheight = pdfheight;
        moveImageLayout.istemporary = false;
        moveImageLayout.id = actualMeasureDrawingMark.actual_measure_drawing_mark_id;
        moveImageLayout.comment = actualMeasureDrawingMark.comment;
        moveImageLayout.color = actualMeasureDrawingMark.color;
        moveImageLayout.user_id = actualMeasureDrawingMark.user_id;
        // Marks from the server start with addstatus 1. A tap while addstatus is 3 does nothing.
        moveImageLayout.addstatus = 1;
        moveImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.e("tag", "走过");
                if (moveImageLayout.addstatus != 3) {
                    selectedView(moveImageLayout);
                    showTopMenuPW(moveImageLayout, actualMeasureDrawingMark);
                }
            }
        });
        ((ImagePageView) mDocView.getDisplayedView()).addChildView(moveImageLayout);
        // Opens the menu for the mark just added, so its comment can be typed straight away.
        if (isNewAddBiaozhu&&actualMeasureDrawingMark.isLast){
            selectedView(moveImageLayout);
            showTopMenuPW(moveImageLayout, actualMeasureDrawingMark);
        }
    }

    /**
     * 把标注添加到pdf上
     *
     * @param actualMeasureDrawingMark
     */
    private void addViewToPdf(GetActualMeasureDrawingMarks.ActualMeasureDrawing.ActualMeasureDrawingMark actualMeasureDrawingMark) {
        final MoveImageLayout moveImageLayout = new MoveImageLayout(context);
        moveImageLayout.pdfwidth = pdfwidth;
        moveImageLayout.pdfheight = pdfheight;
        UtilLog.e("tag", "pdfheight+pdfwidth" + pdfheight + "--" + pdfwidth);
        moveImageLayout.loc_x = actualMeasureDrawingMark.loc_x;
        moveImageLayout.loc_y = actualMeasureDrawingMark.loc_y;
        moveImageLayout.scal = mDocView.getScaleX();
        moveImageLayout.setTag("" + ((ImagePageView) mDocView.getDisplayedView()).getAddViews().size());
        moveImageLayout.actual_measure_drawing_mark_id = null;
        moveImageLayout.color = actualMeasureDrawingMark.color;
        moveImageLayout.comment = actualMeasureDrawingMark.comment;
        moveImageLayout.type = actualMeasureDrawingMark.type;
        moveImageLayout.page = actualMeasureDrawingMark.page;
        moveImageLayout.actual_measure_drawing_mark_id = actualMeasureDrawingMark.actual_measure_drawing_mark_id;
        moveImageLayout.pdfwidth = pdfwidth;
        moveImageLayout.pdfheight = pdfheight;
        UtilLog.e("tag", "pdfheight+pdfwidth" + pdfheight + "--" + pdfwidth);
        moveImageLayout.loc_x = actualMeasureDrawingMark.loc_x;
        moveImageLayout.loc_y = actualMeasureDrawingMark.loc_y;
        moveImageLayout.scal = mDocView.getScaleX();
        // 用当前已添加的数量作为标签，删除时据此查找
        moveImageLayout.setTag("" + ((ImagePageView) mDocView.getDisplayedView()).getAddViews().size());
        moveImageLayout.actual_measure_drawing_mark_id = null;
        moveImageLayout.color = actualMeasureDrawingMark.color;
        moveImageLayout.comment = actualMeasureDrawingMark.comment;
        moveImageLayout.type = actualMeasureDrawingMark.type;
        moveImageLayout.page = actualMeasureDrawingMark.page;
        moveImageLayout.actual_measure_drawing_mark_id = actualMeasureDrawingMark.actual_measure_drawing_mark_id;
        moveImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.e("tag", "onClick");
                selectedView(moveImageLayout);
                if (pw_overlay_top == null) {
                    pw_overlay_top = new PopupWindow(context);
                    // 设置宽度
                    pw_overlay_top.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    pw_overlay_top.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                }
                View view = View.inflate(context, R.layout.pw_show_overlay, null);

                ImageView iv_view_type = (ImageView) view.findViewById(R.id.iv_view_type);
                final EditText et_view_name = (EditText) view.findViewById(R.id.et_view_name);
                ImageView iv_delete_view = (ImageView) view.findViewById(R.id.iv_delete_view);
                ImageView iv_hang_icon = (ImageView) view.findViewById(R.id.iv_hang_icon);
                mlv_overlay = (MyListView) view.findViewById(R.id.mlv_overlay);
                TextView tv_add_view = (TextView) view.findViewById(R.id.tv_add_view);
                ImageView iv_photo_manage = (ImageView) view.findViewById(R.id.iv_photo_manage);
                drawingMarkTasksAdapter = new DrawingMarkTasksAdapter();
                mlv_overlay.setAdapter(drawingMarkTasksAdapter);
                iv_photo_manage.setVisibility(View.GONE);
                if (actualMeasureDrawingMark.type == 2) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_sanjiao));
                } else if (actualMeasureDrawingMark.type == 1) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_yuan));
                } else if (actualMeasureDrawingMark.type == 0) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_location));
                } else if (actualMeasureDrawingMark.type == 3) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_zhengfangxing));
                } else if (actualMeasureDrawingMark.type == 4) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_xingxing));
                } else if (actualMeasureDrawingMark.type == 5) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_duigou));
                } else if (actualMeasureDrawingMark.type == 6) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_cha));
                } else if (actualMeasureDrawingMark.type == 7) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_camera));
                } else if (actualMeasureDrawingMark.type == 8) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_sensor));
                } else if (actualMeasureDrawingMark.type == 9) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_power_box));
                } else if (actualMeasureDrawingMark.type == 10) {
                    iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_red_indicator));
                }
                et_view_name.setText(moveImageLayout.comment);
                if (actualMeasureDrawingMark.actual_measure_drawing_mark_id == null) {
                    tv_add_view.setVisibility(View.GONE);
                } else if (actualMeasureDrawingMark.actual_measure_drawing_mark_id != null) {

                    tv_add_view.setVisibility(View.VISIBLE);
                }
                pwmarkTaskNodes.clear();
                if (mlv_overlay != null) {
                    drawingMarkTasksAdapter.notifyDataSetChanged();
                }
                getdrawingMarkTasks(actualMeasureDrawingMark.actual_measure_drawing_mark_id);
                tv_add_view.setVisibility(View.GONE);
                tv_add_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_overlay_top.dismiss();
                    }
                });
                iv_hang_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_overlay_top.dismiss();
                        if (actualMeasureDrawingMark.actual_measure_drawing_mark_id != null) {
                            Intent intent = new Intent(context, MeasureTaskLibraryActivity.class);
                            intent.putExtra("isFromDrawMark", true);
                            intent.putExtra("project_id", project_id);
                            intent.putExtra("actual_measure_drawing_mark_id", actualMeasureDrawingMark.actual_measure_drawing_mark_id);
                            startActivity(intent);
                        }
                    }
                });
                iv_delete_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilLog.e("tag", "删除");
                        ((ImagePageView) mDocView.getDisplayedView()).removeData("" + moveImageLayout.getTag());
                        pw_overlay_top.dismiss();

                    }
                });
                // 将布局文件设置给PopuWindow
                pw_overlay_top.setContentView(view);
                // 设置背景
                pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
                // 设置点击外面是否可以关闭popwindow
                pw_overlay_top.setFocusable(true);
                pw_overlay_top.setOutsideTouchable(true);
                pw_overlay_top.showAsDropDown(ll_title_mupdf_title);
                Util.setScreenAlpha(ImageOverlaysActivity.this, 0.7f);
                pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())) {
                            moveImageLayout.comment = et_view_name.getText().toString();
                        }
                        Util.setScreenAlpha(ImageOverlaysActivity.this, 1.0f);
                    }
                });
            }
        });
        ((ImagePageView) mDocView.getDisplayedView()).addChildView(moveImageLayout);
    }

    /**
     * Reads the intent extras and the stored token and user id. Nothing here checks whether they
     * are present.
     */
    private void fetchIntent() {
        this.token = SpUtils.getInstance(this.context).get("token", null);
        Intent intent = getIntent();
        actual_measure_drawing_id = intent.getStringExtra("actual_measure_drawing_id");
        room_code = intent.getStringExtra("room_code");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        // Both sizes come as strings. A non-numeric value throws NumberFormatException here.
        if (!StringUtil.isNullOrEmpty(intent.getStringExtra("page1_width"))) {
            page1_width = Float.parseFloat(intent.getStringExtra("page1_width"));
        }
        if (!StringUtil.isNullOrEmpty(intent.getStringExtra("page1_height"))) {
            page1_height = Float.parseFloat(intent.getStringExtra("page1_height"));
        }
        url_path = intent.getStringExtra("url_path");
        pdf_name = intent.getStringExtra("pdf_name");
        is_only_look = intent.getBooleanExtra("is_only_look", false);
        local_user_id = SpUtils.getInstance(context).get("user_id", null);
    }

    private void initDatas() {
        File pdfFile = new File(this.path);
        if (StringUtil.isNullOrEmpty(pdf_name)) {
            tv_title.setText(pdfFile.getName());
        } else {
            tv_title.setText(pdf_name);
        }

        // Drops the last four characters, taken to be ".pdf", and appends "temp.pdf". Example:
        // "/a/b.pdf" becomes "/a/btemp.pdf".
        out_path = path.substring(0, path.length() - 4) + "temp.pdf";

        // Read-only mode hides copying and the action menu. The add-note button stays hidden in
        // both modes.
        if (is_only_look) {

            tv_copy.setVisibility(View.GONE);
            tv_add_note.setVisibility(View.GONE);
            fab_menu.setVisibility(View.GONE);
        } else {

            tv_copy.setVisibility(View.VISIBLE);
            tv_add_note.setVisibility(View.GONE);
            fab_menu.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Saves the shown page under "page" + file name. createUI reads it back when no explicit page
     * was set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 记录退出位置
        if (mFileName != null && mDocView != null) {
            SharedPreferences.Editor edit = getPreferences(Context.MODE_PRIVATE).edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes the shared core and empties the static signature list. Both outlive this activity, so
     * a later launch would otherwise see this screen's objects.
     */
    @Override
    public void onDestroy() {
        if (core != null)
            core.onDestroy();
        core = null;
        ReaderView.NoTouch = true;
        // Each view is detached from signView before it leaves the list, so the shared parent
        // keeps no stale children.
        while (signList.size() > 0) {
            WorkDragScalView workDragScalView = signList.get(0);
            if (signView != null) {
                signView.removeView(workDragScalView);
            }
            signList.remove(0);
        }
        if (pdfLoadFinishReceiver != null) {
            unregisterReceiver(pdfLoadFinishReceiver);
        }
        if (deleteQianMingReceiver != null) {
            unregisterReceiver(deleteQianMingReceiver);
        }
        super.onDestroy();
    }

    public void createUI() {
        if (core == null)
            return;
        imagePDfPagerAdapter = new ImagePDfPagerAdapter(this, this, core);
        mDocView = new ReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                if (core == null) return;
                // Keeps the page number HandWriteToPDF writes to in step with the reader. The
                // child index is 0-based and the stored number is 1-based.
                HandWriteToPDF.writePageNumble = i + 1;

                // Overlays on the new page and on its neighbours are cleared before all cached
                // marks are added again. This keeps marks from stacking up each time the reader
                // moves. Nothing is cleared while the cache is empty.
                if (actualMeasureDrawingMarks != null && actualMeasureDrawingMarks.size() > 0) {
                    if (mDocView != null && mDocView.getChildAt(i) != null) {
                        ((ImagePageView) mDocView.getChildAt(i)).clearAllViews();
                    }
                    if (mDocView != null && mDocView.getChildAt(i - 1) != null) {
                        ((ImagePageView) mDocView.getChildAt(i - 1)).clearAllViews();
                    }
                    if (mDocView != null && mDocView.getChildAt(i + 1) != null) {
                        ((ImagePageView) mDocView.getChildAt(i + 1)).clearAllViews();
                    }
                }
                // Types 11 and 12 are drawn as images. Types below 11 and type 13 are drawn as
                // markers. Any other type is never drawn.
                for (int a = 0; a < actualMeasureDrawingMarks.size(); a++) {
                    // 11签字、12图片按图片添加，其余按标注添加
                    if (actualMeasureDrawingMarks.get(a).type == 12 || actualMeasureDrawingMarks.get(a).type == 11) {
                        addPaintToPdf(actualMeasureDrawingMarks.get(a));
                    } else {
                        if (actualMeasureDrawingMarks.get(a).type < 11 || actualMeasureDrawingMarks.get(a).type == 13) {
                            addNewPdfBiaoZhu(actualMeasureDrawingMarks.get(a));
                        }
                    }
                }
            }

            @Override
            protected void onChildSetup(int i, View v) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The outer fifth on each side turns the page. Example: width 1080 gives x < 216
                // for previous and x > 864 for next.
                if (e.getX() < super.getWidth() / 5) {
                    moveToPrevious();
                } else if (e.getX() > super.getWidth() * 4 / 5) {
                    moveToNext();
                } else {
                    if (showButtonsDisabled) {
                    }
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                showButtonsDisabled = true;
                return super.onScaleBegin(d);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ImagePageView imagePageView = (ImagePageView) mDocView.getDisplayedView();
                imagePageView.setScal(mDocView.getmScale());
                return super.onScale(detector);
            }

            // Never intercepting lets marks and signature views on the page receive their own
            // touches.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    showButtonsDisabled = false;
                }

                return super.onTouchEvent(ev);
            }

            @Override
            protected void onUnsettle(View v) {

                ((ImagePageView) v).removeHq();
            }

            @Override
            protected void onSettle(View v) {

                ((ImagePageView) v).updateHq(false);
            }
        };
        mDocView.setAdapter(imagePDfPagerAdapter);
        // -1 means no page was requested, so the page saved for this file is shown, or the first
        // page if none was saved.
        if (writingPageNumble == -1) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            mDocView.setDisplayedViewIndex(prefs.getInt("page" + mFileName, 0));
        } else {
            mDocView.setDisplayedViewIndex(writingPageNumble);
        }
        context = this;
        // 给所有的控件赋值
        bindViews();
        // 给控件设置点击事件
        bindListeners();

    }

    private void bindViews() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_title_mupdf_title);
        ll_left_mupdf_title = (LinearLayout) findViewById(R.id.ll_left_mupdf_title);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        fab_menu = (FloatingDraftButton) findViewById(R.id.fab_menu);
        fab_menu_qianming = (FloatingActionButton) findViewById(R.id.fab_menu_1);
        fab_menu_biaozhu = (FloatingActionButton) findViewById(R.id.fab_menu_2);
        fab_menu_paint = (FloatingActionButton) findViewById(R.id.fab_menu_3);
        fab_menu_photo = (FloatingActionButton) findViewById(R.id.fab_menu_4);
        fab_menu_shebei = (FloatingActionButton) findViewById(R.id.fab_menu_5);
        fab_menu.registerButton(fab_menu_shebei);
        fab_menu.registerButton(fab_menu_biaozhu);
        tyv_pdf = (PdfTuYa) findViewById(R.id.tyv_pdf);
        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        ll_title_mupdf_title = (LinearLayout) findViewById(R.id.ll_title_mupdf_title);
        hsv_modle = (HorizontalScrollView) findViewById(R.id.hsv_modle);

        View view = getLayoutInflater().inflate(R.layout.pdf_seekbar, null);
        mPageSlider = (SeekBar) view.findViewById(R.id.pageSlider);
        mPageNumberView = (TextView) view.findViewById(R.id.pageNumber);

        mPageNumberView.setVisibility(View.VISIBLE);
        mPageSlider.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams paramsSeekBar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSeekBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_content.addView(view, paramsSeekBar);
        tv_title = (TextView) findViewById(R.id.tv_title_mupdf_title);
        tv_add_note = (TextView) findViewById(R.id.tv_add_note);
        tv_copy = (TextView) findViewById(R.id.tv_copy);

        // The reader is added after the page-number bar, so it is drawn above it.
        rl_content.addView(mDocView);
    }

    /**
     * 设置点击事件
     */
    private void bindListeners() {
        fab_menu.setOnClickListener(this);
        ll_left_mupdf_title.setOnClickListener(this);

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeasureCopyHouseDetailActivity.class);
                intent.putExtra("unit_name", unit_name);

                intent.putExtra("actual_measure_drawing_id", actual_measure_drawing_id);
                intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                intent.putExtra("unit_id", unit_id);
                intent.putExtra("unit_name", unit_name);
                startActivityForResult(intent, TO_COPY);
            }
        });
        tv_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actualMeasureDrawingMarkAdd();
            }
        });
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-negative result code is taken as a page index and shown. RESULT_OK is -1 and
        // skips this, but RESULT_CANCELED is 0, so a cancelled child activity also shows the first
        // page.
        if (resultCode >= 0) {
            this.mDocView.setDisplayedViewIndex(resultCode);
        }

        if (requestCode == TO_COPY && resultCode == RESULT_OK) {
            // 复制返回不做处理
        } else if (requestCode == TO_SIGN && resultCode == Activity.RESULT_OK) {
            needreturn = false;
            rl_sign.setVisibility(View.VISIBLE);
            // Both views from one signing share this id. removeQianMing removes every view with a
            // matching id, so deleting one removes the signature and its date together.
            int signid = nextSignId++;
            /**
             * 当id为0的时候是手写签名 为1的时候是时间
             */
            WorkDragScalView workDragScalView = new WorkDragScalView(this, null, data.getStringExtra("path"), 0,signid);
            // The signature is shrunk to fit within the screen less 100 dp in each dimension and
            // placed 50 dp from the top. The date image goes at 100 dp with 20 dp of extra height.
            int[] size = getPicShowRightSize(data.getStringExtra("path"));
            RelativeLayout.LayoutParams childlayoutParams = new RelativeLayout.LayoutParams(size[0], size[1]);
            childlayoutParams.topMargin = Util.dip2px(context, 50);
            childlayoutParams.leftMargin = Util.dip2px(context, 0);
            workDragScalView.setLayoutParams(childlayoutParams);
            rl_sign.addView(workDragScalView, childlayoutParams);
            signList.add(workDragScalView);
            // The current time is passed in whole seconds. It is rendered to an image so the date
            // can be dragged and uploaded like the signature.
            String sign_time = TimeTools.parseTimeYmd("" + System.currentTimeMillis() / 1000);
            String sign_time_path = TextToPicUtil.toPic(context, sign_time);
            WorkDragScalView workDragScalView1 = new WorkDragScalView(this, null, sign_time_path, 1,signid);
            int[] size1 = getDateRightSize(sign_time_path);
            RelativeLayout.LayoutParams childlayoutParams1 = new RelativeLayout.LayoutParams(size1[0], size1[1] + Util.dip2px(this, 20));
            childlayoutParams1.topMargin = Util.dip2px(context, 100);
            childlayoutParams1.leftMargin = Util.dip2px(context, 0);

            workDragScalView1.setLayoutParams(childlayoutParams1);
            rl_sign.addView(workDragScalView1, childlayoutParams1);
            signList.add(workDragScalView1);
            mDocView.getDisplayedView().requestLayout();

        } else if (resultCode == Activity.RESULT_OK && requestCode == TO_ZHAOXIANGJI) {
            needreturn = false;
            // If the camera wrote no file, nothing is added and no dialog is shown.
            File file = new File(curentPicPath);
            if (!file.exists()) {
                return;
            }
            ToastUtils.shortgmsg(context, "拍摄成功");
            try {
                // One choice adds the mark with the photo as taken. The other opens
                // BasePicMarkActivity first, and the mark is added when TO_MARK_PIC returns.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addNewPdfBiaoZhu(addViewType, linshi_loc_x, linshi_loc_y, curentPicPath);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                        intent.putExtra("path", curentPicPath);
                        startActivityForResult(intent, TO_MARK_PIC);
                    }
                });

            } catch (Exception e) {
            }
        } else if (requestCode == TO_MARK_PIC && resultCode == Activity.RESULT_OK) {

            // Only the first returned path is used. An empty list throws here.
            List<String> imagePahts = (List<String>) data.getSerializableExtra("picPathList");
            addNewPdfBiaoZhu(addViewType, linshi_loc_x, linshi_loc_y, imagePahts.get(0));
        } else if ((requestCode == TO_ZHAOXIANGJI || requestCode == TO_SIGN || requestCode == TO_COPY) && resultCode == RESULT_CANCELED) {
            UtilLog.e("tag", "取消操作");
            if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                pw_show_bottom.dismiss();
            }
            // PdfLoadFinishReceiver unregisters itself after its first broadcast. Registering a
            // new one here lets the next load-finished broadcast rerun getScale and reload the
            // marks after the user backs out of the camera, signing or copy screen.
            pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
            IntentFilter fileter = new IntentFilter();
            fileter.addAction(UtilVar.PDF_LOAD_FINISHI);
            registerReceiver(pdfLoadFinishReceiver, fileter);
        } else if (requestCode == 6666 && resultCode == RESULT_OK) {
            String token = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, token, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(final String signString) {
                    needreturn = false;
                    rl_sign.setVisibility(View.VISIBLE);
                    int signid = nextSignId++;
                    /**
                     * 当id为0的时候是手写签名 为1的时候是时间
                     */
                    WorkDragScalView workDragScalView = new WorkDragScalView(activity, null,signString, 0,signid);
                    int[] size = getPicShowRightSize(signString);
                    RelativeLayout.LayoutParams childlayoutParams = new RelativeLayout.LayoutParams(size[0], size[1]);
                    childlayoutParams.topMargin = Util.dip2px(context, 50);
                    childlayoutParams.leftMargin = Util.dip2px(context, 0);
                    workDragScalView.setLayoutParams(childlayoutParams);
                    rl_sign.addView(workDragScalView, childlayoutParams);
                    signList.add(workDragScalView);
                    String sign_time = TimeTools.parseTimeYmd("" + System.currentTimeMillis() / 1000);
                    String sign_time_path = TextToPicUtil.toPic(context, sign_time);
                    WorkDragScalView workDragScalView1 = new WorkDragScalView(activity, null, sign_time_path, 1,signid);
                    int[] size1 = getDateRightSize(sign_time_path);
                    RelativeLayout.LayoutParams childlayoutParams1 = new RelativeLayout.LayoutParams(size1[0], size1[1] + Util.dip2px(ImageOverlaysActivity.this, 20));
                    childlayoutParams1.topMargin = Util.dip2px(context, 100);
                    childlayoutParams1.leftMargin = Util.dip2px(context, 0);

                    workDragScalView1.setLayoutParams(childlayoutParams1);
                    rl_sign.addView(workDragScalView1, childlayoutParams1);
                    signList.add(workDragScalView1);
                    mDocView.getDisplayedView().requestLayout();
                }
            });

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 拍照图片路径
    private String curentPicPath;

    /**
     * Keeps the file name for recreation and saves the current page under the same key that
     * onPause uses.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentPicPath", curentPicPath);
        outState.putInt("addViewType", addViewType);
        outState.putFloat("linshi_loc_x", linshi_loc_x);
        outState.putFloat("linshi_loc_y", linshi_loc_y);
        if (mFileName != null && mDocView != null) {
            outState.putString("FileName", mFileName);
            // 按文件名记录当前页
            SharedPreferences.Editor edit = getPreferences(Context.MODE_PRIVATE).edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    /**
     * Builds the action panel each time it opens. Local view references are captured by the
     * listeners below, so they only act on this instance.
     */
    private void showButtomPW() {
        if (pw_show_bottom == null) {
            pw_show_bottom = new PopupWindow(context);
        }
        // 设置宽度
        pw_show_bottom.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_show_bottom.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view1 = View.inflate(context, R.layout.pw_pdf_menu, null);
        final LinearLayout ll_image_overlays = (LinearLayout) view1.findViewById(R.id.ll_image_overlays);
        final LinearLayout ll_equipment = (LinearLayout) view1.findViewById(R.id.ll_equipment);
        final LinearLayout ll_photo = (LinearLayout) view1.findViewById(R.id.ll_photo);

        final SquareLayout sl_location = (SquareLayout) view1.findViewById(R.id.sl_location);
        final SquareLayout sl_yuan = (SquareLayout) view1.findViewById(R.id.sl_yuan);
        final SquareLayout sl_sanjiao = (SquareLayout) view1.findViewById(R.id.sl_sanjiao);
        final SquareLayout sl_zhengfangxing = (SquareLayout) view1.findViewById(R.id.sl_zhengfangxing);
        final SquareLayout sl_xingxing = (SquareLayout) view1.findViewById(R.id.sl_xingxing);
        final SquareLayout sl_camera = (SquareLayout) view1.findViewById(R.id.sl_camera);
        final SquareLayout sl_sensor = (SquareLayout) view1.findViewById(R.id.sl_sensor);
        final SquareLayout sl_power_box = (SquareLayout) view1.findViewById(R.id.sl_power_box);
        final SquareLayout sl_indicator = (SquareLayout) view1.findViewById(R.id.sl_indicator);
        final SquareLayout sl_duigou = (SquareLayout) view1.findViewById(R.id.sl_duigou);
        final SquareLayout sl_cha = (SquareLayout) view1.findViewById(R.id.sl_cha);
        final SquareLayout sl_shouxie = (SquareLayout) view1.findViewById(R.id.sl_shouxie);
        final SquareLayout sl_yiyou = (SquareLayout) view1.findViewById(R.id.sl_yiyou);
        final SquareLayout sl_photo = (SquareLayout) view1.findViewById(R.id.sl_photo);
        final ImageView iv_pdf_cha = (ImageView) view1.findViewById(R.id.iv_pdf_cha);
        final ImageView iv_pdf_duigou = (ImageView) view1.findViewById(R.id.iv_pdf_duigou);

        final TextView tv_pdf_biaozhu = (TextView) view1.findViewById(R.id.tv_pdf_biaozhu);
        final TextView tv_pdf_photo = (TextView) view1.findViewById(R.id.tv_pdf_photo);
        final TextView tv_pdf_paint = (TextView) view1.findViewById(R.id.tv_pdf_paint);
        final TextView tv_pdf_qianming = (TextView) view1.findViewById(R.id.tv_pdf_qianming);
        final TextView tv_pdf_shebei = (TextView) view1.findViewById(R.id.tv_pdf_shebei);
        TextView tv_shouxie = (TextView) view1.findViewById(R.id.tv_shouxie);
        TextView tv_yiyou = (TextView) view1.findViewById(R.id.tv_yiyou);

        // 画笔
        SeekBar sb_paint_size = (SeekBar) view1.findViewById(R.id.sb_paint);
        ImageView iv_paint_cancle = (ImageView) view1.findViewById(R.id.iv_paint_cancle);
        final LinearLayout ll_paint_size = (LinearLayout) view1.findViewById(R.id.ll_paint_size);
        final LinearLayout ll_paint = (LinearLayout) view1.findViewById(R.id.ll_paint);
        final LinearLayout ll_qianming = (LinearLayout) view1.findViewById(R.id.ll_qianming);

        final List<TextView> biaozhuViews = new ArrayList<>();
        biaozhuViews.add(tv_pdf_biaozhu);
        biaozhuViews.add(tv_pdf_photo);
        biaozhuViews.add(tv_pdf_paint);
        biaozhuViews.add(tv_pdf_qianming);
        biaozhuViews.add(tv_pdf_shebei);
        // Tags are the mark type codes sent to the server: 0–10 shapes and equipment, 13 photo.
        // 100 and 101 are the two signature choices and are never sent as types.
        sl_location.setTag(0);
        sl_yuan.setTag(1);
        sl_sanjiao.setTag(2);
        sl_zhengfangxing.setTag(3);
        sl_xingxing.setTag(4);
        sl_camera.setTag(7);
        sl_sensor.setTag(8);
        sl_power_box.setTag(9);
        sl_indicator.setTag(10);
        sl_duigou.setTag(5);
        sl_cha.setTag(6);
        sl_photo.setTag(13);
        sl_shouxie.setTag(100);
        sl_yiyou.setTag(101);
        final List<SquareLayout> squareLayouts = new ArrayList<>();
        squareLayouts.add(sl_location);
        squareLayouts.add(sl_yuan);
        squareLayouts.add(sl_sanjiao);
        squareLayouts.add(sl_zhengfangxing);
        squareLayouts.add(sl_xingxing);
        squareLayouts.add(sl_camera);
        squareLayouts.add(sl_sensor);
        squareLayouts.add(sl_power_box);
        squareLayouts.add(sl_indicator);
        squareLayouts.add(sl_duigou);
        squareLayouts.add(sl_cha);
        squareLayouts.add(sl_photo);
        squareLayouts.add(sl_shouxie);
        squareLayouts.add(sl_yiyou);

        // 给每个形状添加一个点击事件
        setSquareViewClick(squareLayouts);
        // 将布局文件设置给PopuWindow
        pw_show_bottom.setContentView(view1);
        // 设置背景
        pw_show_bottom.setBackgroundDrawable(null);
        // 设置点击外面是否可以关闭popwindow
        pw_show_bottom.setFocusable(false);
        // Not focusable and not closing on outside touches, so the page underneath still takes
        // taps for placing marks while the panel is open.
        pw_show_bottom.setOutsideTouchable(false);
        // 设置动画
        pw_show_bottom.setAnimationStyle(R.style.PopupwindowBottomAnimation);

        // After a round trip to the signing screen or the camera, needreturn reopens the panel in
        // the same mode. Otherwise the panel always starts in marker mode with the type-0 shape
        // selected.
        if (needreturn) {
            if (pdfBiaoZhuType == QIANMING) {
                initfabView();
                selectedViews(tv_pdf_qianming, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.VISIBLE);
                iv_pdf_duigou.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
            } else if (pdfBiaoZhuType == TAKEPHOTO) {
                initfabView();
                selectedViews(tv_pdf_photo, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                selectedTypeView(squareLayouts, sl_photo, 13);
                setCanTouch();
            }
            needreturn = false;
        } else {
            this.pdfBiaoZhuType = BIAOZHU;
            selectedTypeView(squareLayouts, sl_location, 0);
            setCanTouch();
            iv_pdf_duigou.setVisibility(View.GONE);

        }

        tv_shouxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initfabView();
                needreturn = true;
                final Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }
        });
        tv_yiyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initfabView();
                needreturn = true;
                final ChongQingSign chongQingSign = ChongQingSign.INSTANCE;
                // If isOther2Sign returns false, a seal type is asked for and the signature
                // manager opens on TO_SIGN. If it returns true, the result comes back on request
                // code 6666.
                if (!chongQingSign.isOther2Sign(activity, 6666)) {
                    ChongQingSign chongQingSign2 = ChongQingSign.INSTANCE;
                    CallBackNum callBackNum = new CallBackNum() {
                        @Override
                        public void backNum(int type) {
                            Intent intent = new Intent(context, BaseSignatureManageActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        }
                    };
                    chongQingSign2.getPgSealType(activity, callBackNum, 6666);
                }
            }
        });
        View.OnClickListener biaozhuOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = BIAOZHU;
                initfabView();
                selectedViews(tv_pdf_biaozhu, biaozhuViews);
                ll_image_overlays.setVisibility(View.VISIBLE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                selectedTypeView(squareLayouts, sl_location, 0);
                setCanTouch();
            }
        };
        tv_pdf_biaozhu.setOnClickListener(biaozhuOnClickListener);
        View.OnClickListener photoOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = TAKEPHOTO;
                initfabView();
                selectedViews(tv_pdf_photo, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                selectedTypeView(squareLayouts, sl_photo, 13);
                setCanTouch();
            }
        };
        tv_pdf_photo.setOnClickListener(photoOnClickListener);
        View.OnClickListener paintOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = PAINT;
                initfabView();
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.VISIBLE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.VISIBLE);
                selectedViews(tv_pdf_paint, biaozhuViews);
                ImagePageView imagePageView = (ImagePageView) mDocView.getDisplayedView();
                PdfTuYa pdfTuYa = imagePageView.getPaintIntence();
                paint_width = 9;
                paint_color = getResources().getColor(R.color.paint_red_pdf);
                ImagePageView imagePageView2 = (ImagePageView) mDocView.getDisplayedView();
                imagePageView2.getPaintIntence().setPaintColor(getResources().getColor(R.color.paint_red_pdf));
                ImagePageView imagePageView1 = (ImagePageView) mDocView.getDisplayedView();
                imagePageView1.getPaintIntence().setPaintWidth(9);
                // 默认选中第一个画笔大小
                for (int p = 0; p < ll_paint_size.getChildCount(); p++) {
                    if (p == 0) {
                        ll_paint_size.getChildAt(p).setSelected(true);
                    } else {
                        ll_paint_size.getChildAt(p).setSelected(false);
                    }
                }
                ll_paint_size.getChildAt(0).setSelected(true);
                for (int j = 0; j < ll_paint_size.getChildCount(); j++) {
                    final int finalI = j;
                    ll_paint_size.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
                                ll_paint_size.getChildAt(i).setSelected(false);
                            }
                            ll_paint_size.getChildAt(finalI).setSelected(true);
                            // Stroke width grows by 3 dp per size button on top of 9 px. Example:
                            // where 3 dp is 9 px, buttons 0, 1 and 2 give 9, 18 and 27.
                            paint_width = 9 + Util.dip2px(context, finalI * 3);
                            ImagePageView imagePageView2 = (ImagePageView) mDocView.getDisplayedView();
                            imagePageView2.getPaintIntence().setPaintWidth(paint_width);
                            ImagePageView imagePageView1 = (ImagePageView) mDocView.getDisplayedView();
                            imagePageView1.getPaintIntence().setPaintColor(paint_color);
                        }
                    });
                }
                // Progress 1 lies in the first band, so the slider starts on red to match the
                // colour set above.
                sb_paint_size.setProgress(1);
                sb_paint_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        UtilLog.e("tag", seekBar.getProgress() + "onStartTrackingTouch");
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        UtilLog.e("tag", seekBar.getProgress() + "onStopTrackingTouch");
                        // The slider picks colour by bands of 16: 0–15 red, 16–31 yellow, 32–47
                        // green, 48–63 light blue, 64–79 blue, 80–96 violet. Values above 96 leave
                        // the previous colour in place.
                        int progress = seekBar.getProgress();
                        if (progress >= 0 && progress < 16) {
                            paint_color = getResources().getColor(R.color.paint_red_pdf);
                        } else if (16 <= progress && progress < 32) {
                            paint_color = getResources().getColor(R.color.paint_yellow_pdf);
                        } else if (32 <= progress && progress < 48) {
                            paint_color = getResources().getColor(R.color.paint_green_pdf);
                        } else if (48 <= progress && progress < 64) {
                            paint_color = getResources().getColor(R.color.paint_light_blue_pdf);
                        } else if (64 <= progress && progress < 80) {
                            paint_color = getResources().getColor(R.color.paint_blue_pdf);
                        } else if (80 <= progress && progress <= 96) {
                            paint_color = getResources().getColor(R.color.paint_violet_pdf);
                        }
                        ((ImagePageView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(paint_width);
                        ((ImagePageView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(paint_color);
                    }
                });
            }
        };
        // 添加批注
        tv_pdf_paint.setOnClickListener(paintOnClickListener);
        View.OnClickListener qiamingOnClickListener;
        qiamingOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = QIANMING;
                initfabView();
                selectedViews(tv_pdf_qianming, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.VISIBLE);
                iv_pdf_duigou.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
                UtilLog.e("tag", "rl_signclick" + (rl_sign.getVisibility() == View.VISIBLE));
            }
        };
        tv_pdf_qianming.setOnClickListener(qiamingOnClickListener);
        View.OnClickListener shebeiOnClickListener;
        shebeiOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = SHEBEI;
                initfabView();
                selectedViews(tv_pdf_shebei, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                selectedTypeView(squareLayouts, sl_camera, 7);
                setCanTouch();
            }
        };
        tv_pdf_shebei.setOnClickListener(shebeiOnClickListener);

        iv_paint_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePageView imagePageView1 = (ImagePageView) mDocView.getDisplayedView();
                imagePageView1.getPaintIntence().undo();
                ImagePageView imagePageView2 = (ImagePageView) mDocView.getDisplayedView();
                imagePageView2.getPaintIntence().setPaintWidth(paint_width);
                ImagePageView imagePageView = (ImagePageView) mDocView.getDisplayedView();
                imagePageView.getPaintIntence().setPaintColor(paint_color);
            }
        });
        iv_pdf_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initfabView();
                pw_show_bottom.dismiss();
            }
        });

        iv_pdf_duigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdfBiaoZhuType == QIANMING) {
                    UtilLog.e("tag", "QIANMING");
                    markAdd();
                } else if (pdfBiaoZhuType == PAINT) {

                    UtilLog.e("tag", "PAINT");
                    // The drawing's bounding box on the view gives its size and centre. Example:
                    // minX 100 and maxX 300 give width 200 and centre x 300 - 100 = 200.
                    int leftx = ((ImagePageView) mDocView.getDisplayedView()).getPaintIntence().minX;
                    int lefty = ((ImagePageView) mDocView.getDisplayedView()).getPaintIntence().minY;
                    int rightx = ((ImagePageView) mDocView.getDisplayedView()).getPaintIntence().maxX;
                    int righty = ((ImagePageView) mDocView.getDisplayedView()).getPaintIntence().maxY;
                    PdfTuYa paintIntence = ((ImagePageView) mDocView.getDisplayedView()).getPaintIntence();
                    // The bitmap is saved under a time-based name with a factor of 2.0. The path
                    // returned is both shown on the page and uploaded.
                    String saveToSDCard = paintIntence.saveToSDCard(TimeTools.createTime(TimeTools.getCurTime()), rightx - leftx, righty - lefty, 2.0f);
                    ImagePageView imagePageView1 = (ImagePageView) mDocView.getDisplayedView();
                    imagePageView1.getPaintIntence().redo();
                    if (pw_paint != null && pw_paint.isShowing()) {
                        pw_paint.dismiss();
                    }
                    addPaintToPdf(saveToSDCard, rightx - leftx, righty - lefty, rightx - (rightx - leftx) / 2, righty - (righty - lefty) / 2);
                    ((ImagePageView) mDocView.getDisplayedView()).removePaint();
                    // Only drawings with istemporary set are uploaded. Those loaded from the
                    // server are created with istemporary false and are skipped.
                    List<PaintImageData> paintData = ((ImagePageView) mDocView.getDisplayedView()).getPaintData();
                    for (int a = 0; a < paintData.size(); a++) {
                        // 只上传新画的
                        if (paintData.get(a).istemporary) {
                            Mark mark = new Mark();
                            if (paintData.get(a).mime_mark_id != null) {
                                mark.actual_measure_drawing_mark_id = paintData.get(a).mime_mark_id;
                            }
                            mark.page = paintData.get(a).page;
                            if (paintData.get(a).comment != null) {
                                mark.comment = paintData.get(a).comment;
                            }
                            mark.type = "" + paintData.get(a).mark_type;
                            mark.loc_x = paintData.get(a).loc_x;
                            mark.loc_y = paintData.get(a).loc_y;
                            mark.file_name = paintData.get(a).file_name;
                            mark.wide = paintData.get(a).wide;
                            mark.length = paintData.get(a).length;
                            mark.comment = "";
                            singleMarkAdd(mark, paintData.get(a).path);
                        }
                    }
                }
                initfabView();
            }
        });

        // Syncs the visible sub-panel and the highlighted tab with pdfBiaoZhuType after the
        // branches above have possibly changed it.
        if (pdfBiaoZhuType == BIAOZHU) {
            ll_image_overlays.setVisibility(View.VISIBLE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.GONE);
            selectedViews(tv_pdf_biaozhu, biaozhuViews);
        } else if (pdfBiaoZhuType == SHEBEI) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.GONE);
            selectedViews(tv_pdf_shebei, biaozhuViews);
        } else if (pdfBiaoZhuType == TAKEPHOTO) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.VISIBLE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.GONE);
            selectedViews(tv_pdf_photo, biaozhuViews);
        } else if (pdfBiaoZhuType == QIANMING) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.VISIBLE);
            selectedTypeView(squareLayouts, sl_photo, 13);
            setCanTouch();
            isTouchable = false;
            selectedViews(tv_pdf_qianming, biaozhuViews);
        } else if (pdfBiaoZhuType == PAINT) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.VISIBLE);
            ll_qianming.setVisibility(View.GONE);
            selectedTypeView(squareLayouts, sl_photo, 13);
            setCanTouch();
            selectedViews(tv_pdf_paint, biaozhuViews);
        }

        // Shown only if the activity is still running. Showing a popup over a finishing activity
        // fails.
        if (pw_show_bottom != null && !pw_show_bottom.isShowing() && Util.isActivityRun(context)) {
            pw_show_bottom.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Closing the panel turns off tap-to-add and throws away unsaved signature views.
        // Signatures must be uploaded with the tick button before the panel closes.
        pw_show_bottom.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isTouchable = false;
                rl_sign.removeAllViews();
                signList.clear();

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fab_menu:
                showButtomPW();
                break;
            // 关闭底部的popuwindow
            case R.id.iv_pdf_cha:
                if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                    pw_show_bottom.dismiss();
                }
                isTouchable = false;
                break;
            case R.id.iv_pdf_duigou:
                if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                    pw_show_bottom.dismiss();
                }
                isTouchable = false;
                break;
            case R.id.ll_left_mupdf_title:
                finish();
                break;
        }
    }

    /**
     * 当是添加类型的时候调用此
     */
    private void setCanTouch() {
        // The listener is attached to the page displayed right now. Pages shown later get no
        // listener until a mode is picked again.
        isTouchable = true;
        mDocView.getDisplayedView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN while isTouchable places a mark. A photo mark first stores the
                // tap and opens the camera. Other types are placed and uploaded at once.
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && isTouchable) {
                    // 拍照类型先拍照再添加
                    if (addViewType == 13) {
                        linshi_loc_x = event.getX();
                        linshi_loc_y = event.getY();
                        if (PermissionUtils.applyCameraPermission(ImageOverlaysActivity.this, PermissionUtils.CAMERA_EXTERNAL)){
                            addPic();
                        }
                    } else {
                        addNewPdfBiaoZhu(addViewType, event.getX(), event.getY(), null);
                    }
                }
                // Returning false lets the page go on handling the same gesture for scrolling and
                // zooming.
                return false;
            }
        });
    }

    // 拍照添加图片
    private void addPic() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            File pathmkdir = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
            if (!pathmkdir.exists()) {
                pathmkdir.mkdirs();
            }
            // needreturn makes the bottom panel reopen in photo mode when the camera returns.
            needreturn = true;
            // The name is unique per millisecond. onActivityResult reads this field, so it must
            // not change before the camera result arrives.
            curentPicPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + "1_" + System.currentTimeMillis() + ".jpg";
            final File file = new File(curentPicPath);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //7.0及以上调用系统相机拍照需使用FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(intent, TO_ZHAOXIANGJI);

        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 添加标注
     */
    private void actualMeasureDrawingMarkAdd() {
        // Posts every overlay on the displayed page as JSON. A 200 reply reloads the marks from
        // the server.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String actualMeasureDrawingMarkAdds = ConstantUtils.actualMeasureDrawingMarkAdd;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams loginParams = new RequestParams("UTF-8");

        loginParams.addHeader("Authorization", token);

        List<View> moveImageLayouts = new ArrayList<>();
        List<View> addViews = ((ImagePageView) mDocView.getDisplayedView()).getAddViews();
        if (addViews != null) {
            moveImageLayouts.addAll(addViews);
        }
        UtilLog.e("tag", "" + moveImageLayouts.size() + "ImageOverlaysActivity--imgs");
        AddData addData = new AddData();
        List<AddData.DrawingMarkList> drawingMarkLists = new ArrayList<>();
        for (int i = 0; i < moveImageLayouts.size(); i++) {
            AddData.DrawingMarkList drawingMarkList = addData.new DrawingMarkList();
            MoveImageLayout mark = (MoveImageLayout) moveImageLayouts.get(i);
            UtilLog.e("tag", "" + mark.page + "ImageOverlaysActivity--page" + i);
            if (mark.actual_measure_drawing_mark_id != null) {
                drawingMarkList.actual_measure_drawing_mark_id = mark.actual_measure_drawing_mark_id;
            }

            drawingMarkList.comment = mark.comment;
            // Every entry is sent with the currently displayed page, whatever page the layout
            // itself recorded.
            drawingMarkList.page = mDocView.getDisplayedViewIndex() + 1;
            drawingMarkList.color = mark.color;
            drawingMarkList.type = mark.type;
            drawingMarkList.loc_x = mark.loc_x;
            drawingMarkList.loc_y = mark.loc_y;
            drawingMarkLists.add(drawingMarkList);
        }

        Map map = new HashMap();

        map.put("actual_measure_drawing_id", actual_measure_drawing_id);
        map.put("page", (mDocView.getDisplayedViewIndex() + 1));
        map.put("drawingMarkList", drawingMarkLists);


        // Jackson writes the map as the JSON body. If it fails, the exception is only printed and
        // the request is still sent, without that body.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(map);
            loginParams.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            loginParams.setHeader("Accept", "application/json");
            loginParams.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, actualMeasureDrawingMarkAdds, loginParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "成功", true);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "提交失败", true);
            }
        });
    }

    private List<MarkTaskNodes.MarkTaskNode> pwmarkTaskNodes = new ArrayList<>();

    /**
     * Loads the task nodes attached to one mark into the popup's list.
     */
    private void getdrawingMarkTasks(String actual_measure_drawing_mark_id) {
        String markTaskNodesspath = ConstantUtils.markTaskNodes;
        markTaskNodesspath += "/" + actual_measure_drawing_mark_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams loginParams = new RequestParams();

        loginParams.addHeader("Authorization", token);

        httpUtils.send(HttpRequest.HttpMethod.GET, markTaskNodesspath, loginParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        MarkTaskNodes markTaskNodes = JsonUtils.ToGson(msg, MarkTaskNodes.class);
                        if (markTaskNodes.markTaskNodes != null && markTaskNodes.markTaskNodes.size() > 0) {
                            // The list is replaced, not filled in place. An empty reply and an
                            // error reply both leave an empty list.
                            pwmarkTaskNodes = markTaskNodes.markTaskNodes;
                            if (mlv_overlay != null) {
                                drawingMarkTasksAdapter.notifyDataSetChanged();
                            }
                        } else {
                            pwmarkTaskNodes = new ArrayList<>();
                            if (mlv_overlay != null) {
                                drawingMarkTasksAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        pwmarkTaskNodes = new ArrayList<>();
                        if (mlv_overlay != null) {
                            drawingMarkTasksAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 添加到pdf上的view
     *
     * @param type  类型
     * @param pressX
     * @param pressY
     */
    private void addImageIverlayView(int type, float pressX, float pressY) {
        // Builds a grey ("999999") mark with an empty comment at the tapped spot. Its tag is the
        // count of overlays already on the page, which removeData uses to find it.
        final MoveImageLayout moveScaleView = new MoveImageLayout(context);
        moveScaleView.pdfwidth = pdfwidth;
        moveScaleView.pdfheight = pdfheight;
        // 把点击位置换算成pdf上的坐标
        moveScaleView.loc_x = pressX * sclaeX / mDocView.getmScale();
        moveScaleView.loc_y = pressY * sclaeY / mDocView.getmScale();
        moveScaleView.scal = mDocView.getScaleX();
        // 用当前已添加的数量作为标签，删除时据此查找
        moveScaleView.setTag("" + ((ImagePageView) mDocView.getDisplayedView()).getAddViews().size());
        moveScaleView.actual_measure_drawing_mark_id = null;
        moveScaleView.color = "999999";
        moveScaleView.comment = "";
        moveScaleView.type = type;
        moveScaleView.page = ((ImagePageView) mDocView.getDisplayedView()).mPageNumber + 1;
        moveScaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView(moveScaleView);
                if (pw_overlay_top == null) {
                    pw_overlay_top = new PopupWindow(context);
                    // 设置宽度
                    pw_overlay_top.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    pw_overlay_top.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                }
                View view = View.inflate(context, R.layout.pw_top_overlay, null);
                ImageView iv_view_type = (ImageView) view.findViewById(R.id.iv_view_type);
                final EditText et_view_name = (EditText) view.findViewById(R.id.et_view_name);
                ImageView iv_delete_view = (ImageView) view.findViewById(R.id.iv_delete_view);
                ImageView iv_hang_icon = (ImageView) view.findViewById(R.id.iv_hang_icon);
                ImageView iv_photo_manage = (ImageView) view.findViewById(R.id.iv_photo_manage);
                mlv_overlay = (MyListView) view.findViewById(R.id.mlv_overlay);
                TextView tv_add_view = (TextView) view.findViewById(R.id.tv_add_view);
                drawingMarkTasksAdapter = new DrawingMarkTasksAdapter();
                mlv_overlay.setAdapter(drawingMarkTasksAdapter);
                iv_photo_manage.setVisibility(View.GONE);
                iv_hang_icon.setVisibility(View.GONE);
                // 设置type
                iv_view_type.setBackground(noselectedDrawable(type));
                et_view_name.setText(moveScaleView.comment);
                if (moveScaleView.actual_measure_drawing_mark_id == null) {
                    tv_add_view.setVisibility(View.VISIBLE);
                }
                pwmarkTaskNodes.clear();
                if (mlv_overlay != null) {
                    drawingMarkTasksAdapter.notifyDataSetChanged();
                }
                tv_add_view.setVisibility(View.GONE);
                tv_add_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_overlay_top.dismiss();
                    }
                });
                iv_delete_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilLog.e("tag", "删除");
                        ((ImagePageView) mDocView.getDisplayedView()).removeData("" + moveScaleView.getTag());
                        pw_overlay_top.dismiss();

                    }
                });
                // 将布局文件设置给PopuWindow
                pw_overlay_top.setContentView(view);
                // 设置背景
                pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
                // 设置点击外面是否可以关闭popwindow
                pw_overlay_top.setFocusable(true);
                pw_overlay_top.setOutsideTouchable(true);
                pw_overlay_top.showAsDropDown(ll_title_mupdf_title);
                Util.setScreenAlpha(ImageOverlaysActivity.this, 0.7f);
                pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())) {
                            moveScaleView.comment = et_view_name.getText().toString();
                        }
                        Util.setScreenAlpha(ImageOverlaysActivity.this, 1.0f);
                    }
                });
            }
        });
        ((ImagePageView) mDocView.getDisplayedView()).addChildView(moveScaleView);
    }

    /**
     * Registers for the load-finished and delete-signature broadcasts. Both are unregistered in
     * onDestroy if still set.
     */
    private void regestReceiver() {
        pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
        IntentFilter fileter = new IntentFilter();
        fileter.addAction(UtilVar.PDF_LOAD_FINISHI);
        registerReceiver(pdfLoadFinishReceiver, fileter);
        deleteQianMingReceiver = new DeleteQianMingReceiver();
        IntentFilter fileters = new IntentFilter();
        fileters.addAction(UtilVar.ACTION_PDF_DELETE_SIGN);
        registerReceiver(deleteQianMingReceiver, fileters);
    }

    /**
     * 计算pdf第一页尺寸与当前显示页尺寸的比例
     */
    public void getScale() {
        try {
            PdfReader reader = new PdfReader(path, "PDF".getBytes());
            Rectangle rectangle = reader.getPageSize(1);
            int viewWidth = mDocView.getDisplayedView().getWidth();
            int viewHeight = mDocView.getDisplayedView().getHeight();
            // Ratios of PDF page-1 size to the displayed view's pixel size. Every mark conversion
            // in this class multiplies by them, so they must be set before any mark is placed or
            // drawn. Until then pdfwidth/pdfheight stay at 1 and sclaeX/sclaeY at 0. Only page 1
            // is read, so other pages are assumed to share its size.
            sclaeX = rectangle.getWidth() / viewWidth;
            sclaeY = rectangle.getHeight() / viewHeight;
            pdfwidth = rectangle.getWidth();
            pdfheight = rectangle.getHeight();
            // oldscale keeps the smaller of the two ratios. Example: sclaeX 0.55 and sclaeY 0.6
            // give oldscale 0.55.
            if (sclaeX > sclaeY) {
                oldscale = sclaeY;
            } else {
                oldscale = sclaeX;
            }
            UtilLog.e("tag", sclaeX + "--" + sclaeY);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载pdf，成功后打开
     *
     * @param url
     */
    private void downFile(String url) {
        // Downloads the PDF into the template folder under a name taken from the URL, then opens
        // it.
        HttpUtils httpUtils = new HttpUtils();
        File parentDir = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
        File pdfFile = new File(pdfPath);
        // Any earlier copy is deleted first, so a failed download cannot leave the old file to be
        // opened.
        if (pdfFile.exists()) {
            pdfFile.delete();
        }
        final Dialog dialog = Util.createProgressDialog(this, "下载中");
        dialog.show();
        httpUtils.download(url, pdfPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e + "下载pdf错误" + s);
                dialog.dismiss();
                ToastUtils.centermsg(ImageOverlaysActivity.this, "下载失败");
                // The screen closes if the file cannot be downloaded, since there is nothing to
                // show.
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                dialog.dismiss();
                path = pdfPath;
                UtilLog.e("tag", "下载成功" + path + "--" + pdfPath);
                initPDF();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * Fired once the PDF has been laid out. From then on sizes can be measured and marks placed.
     */
    public class PdfLoadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "加载完成pdf");
            // Scale must be measured first, because the marks added below are positioned with
            // sclaeX, sclaeY, pdfwidth and pdfheight.
            getScale();
            localMark = (MeasureTaskDetails.Mark) getIntent().getSerializableExtra("localmark");
            UtilLog.e("tag", "localMark" + JsonUtils.toJSonStr(localMark));
            // A mark passed in through the "localmark" extra is shown on its own and the server
            // list is not fetched. With localMark set, the top menu also hides delete and a new
            // single mark does not trigger a refresh.
            if (localMark != null) {
                GetActualMeasureDrawingMarks getActualMeasureDrawingMarks = new GetActualMeasureDrawingMarks();
                GetActualMeasureDrawingMarks.ActualMeasureDrawing actualMeasureDrawing = getActualMeasureDrawingMarks.new ActualMeasureDrawing();
                GetActualMeasureDrawingMarks.ActualMeasureDrawing.ActualMeasureDrawingMark actualMeasureDrawing1 = actualMeasureDrawing.new ActualMeasureDrawingMark();
                actualMeasureDrawing1.actual_measure_drawing_id = localMark.actual_measure_drawing_id;
                actualMeasureDrawing1.actual_measure_drawing_mark_id = localMark.actual_measure_drawing_mark_id;
                actualMeasureDrawing1.comment = localMark.comment;
                actualMeasureDrawing1.loc_x = localMark.loc_x;
                actualMeasureDrawing1.loc_y = localMark.loc_y;
                actualMeasureDrawing1.color = localMark.color + "";
                actualMeasureDrawing1.page = localMark.page;
                actualMeasureDrawing1.type = localMark.type;
                actualMeasureDrawingMarks.add(actualMeasureDrawing1);
                addNewPdfBiaoZhu(actualMeasureDrawing1);
            } else {
                getData();
            }

            // Runs at most once per registration. The field is nulled so onDestroy does not
            // unregister it a second time, which Android rejects with IllegalArgumentException.
            if (pdfLoadFinishReceiver != null) {
                unregisterReceiver(pdfLoadFinishReceiver);
                pdfLoadFinishReceiver = null;
            }
        }
    }

    /**
     * Payload for one mark in markAdd and the second singleMarkAdd. type is a string and color an
     * int.
     */
    public class Mark implements java.io.Serializable {
        public String actual_measure_drawing_mark_id;
        public String type;
        public float loc_x;
        public float loc_y;
        public String comment;
        public int page;
        public int color;
        public float wide;
        public float length;
        public String file_name;
    }

    @Override
    public void performPickFor(FilePicker picker) {
    }

    public class AddData implements Serializable {
        public String actual_measure_drawing_id;
        public List<DrawingMarkList> drawingMarkList;

        /**
         * One entry of the JSON body in actualMeasureDrawingMarkAdd. Jackson uses these public
         * field names as keys, so renaming a field changes the request.
         */
        public class DrawingMarkList implements Serializable {
            public String actual_measure_drawing_mark_id;
            public int type;
            public float loc_x;
            public float loc_y;
            public String comment;
            public int page;
            public String color;

        }
    }



    // 设置选中view
    public void selectedView(MoveImageLayout moveImageLayout) {
        // Every overlay on the page is reset to its normal icon and outline first, so at most one
        // shows as selected.
        for (int i = 0; i < ((ImagePageView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
            MoveImageLayout moveImg = ((MoveImageLayout) ((ImagePageView) mDocView.getDisplayedView()).getAddViews().get(i));
            moveImg.setSelected(false);
            ImageView iv_select = (ImageView) moveImg.findViewById(R.id.iv_sorting);
            RelativeLayout rl_content = (RelativeLayout) moveImg.findViewById(R.id.rl_image);
            iv_select.setImageDrawable(noselectedDrawable(moveImg.type));
            rl_content.setBackground(getResources().getDrawable(R.drawable.pdf_red_circle_line));
        }
        moveImageLayout.setSelected(true);
        ImageView iv_select = (ImageView) moveImageLayout.findViewById(R.id.iv_sorting);
        RelativeLayout rl_content = (RelativeLayout) moveImageLayout.findViewById(R.id.rl_image);
        iv_select.setImageDrawable(selectedDrawable(moveImageLayout.type));
        rl_content.setBackground(getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
    }

    // 红色view
    public Drawable noselectedDrawable(int index) {
        // Icon used for a mark when it is not selected, indexed by mark type.
        if (index == 2) {
            return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        } else if (index == 1) {
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        } else if (index == 0) {
            return getResources().getDrawable(R.drawable.pdf_red_location);
        } else if (index == 3) {
            return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        } else if (index == 4) {
            return getResources().getDrawable(R.drawable.pdf_red_xingxing);
        } else if (index == 5) {
            return getResources().getDrawable(R.drawable.pdf_red_duigou);
        } else if (index == 6) {
            return getResources().getDrawable(R.drawable.pdf_red_cha);
        } else if (index == 7) {
            return getResources().getDrawable(R.drawable.pdf_red_camera);
        } else if (index == 8) {
            return getResources().getDrawable(R.drawable.pdf_red_sensor);
        } else if (index == 9) {
            return getResources().getDrawable(R.drawable.pdf_red_power_box);
        } else if (index == 10) {
            return getResources().getDrawable(R.drawable.pdf_red_indicator);
        } else if (index == 13) {
            return getResources().getDrawable(R.drawable.pdf_red_photo);
        }
        // Unknown types fall back to the type-1 drawable.
        return getResources().getDrawable(R.drawable.pdf_red_yuan);
    }

    // 选中时的view
    public Drawable selectedDrawable(int index) {
        // Selected-state icon for each mark type. Unknown types fall back to the type-1 drawable.
        if (index == 2) {
            return getResources().getDrawable(R.drawable.pdf_no_sanjiao);
        } else if (index == 1) {
            return getResources().getDrawable(R.drawable.pdf_no_yuan);
        } else if (index == 0) {
            return getResources().getDrawable(R.drawable.pdf_no_location);
        } else if (index == 3) {
            return getResources().getDrawable(R.drawable.pdf_no_zhengfangxing);
        } else if (index == 4) {
            return getResources().getDrawable(R.drawable.pdf_no_xingxing);
        } else if (index == 5) {
            return getResources().getDrawable(R.drawable.pdf_no_duigou);
        } else if (index == 6) {
            return getResources().getDrawable(R.drawable.pdf_no_cha);
        } else if (index == 7) {
            return getResources().getDrawable(R.drawable.pdf_no_camera);
        } else if (index == 8) {
            return getResources().getDrawable(R.drawable.pdf_no_sensor);
        } else if (index == 9) {
            return getResources().getDrawable(R.drawable.pdf_no_power_box);
        } else if (index == 10) {
            return getResources().getDrawable(R.drawable.pdf_no_indicator);
        } else if (index == 13) {
            return getResources().getDrawable(R.drawable.pdf_no_photo);
        }
        return getResources().getDrawable(R.drawable.pdf_no_yuan);
    }

    public class DeleteQianMingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "删除签名");
            // -1 means the extra was absent, and such broadcasts are ignored.
            int qianmingid = intent.getIntExtra("qianmingid", -1);
            if (qianmingid >= 0) {
                removeQianMing(qianmingid);
            }
        }
    }

    // 给每个形状添加点击事件
    private void setSquareViewClick(List<SquareLayout> squareLayouts) {
        for (SquareLayout squareLayout : squareLayouts) {
            squareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTypeView(squareLayouts, squareLayout, (int) squareLayout.getTag());
                    // 签名类型(100、101)不开启点选添加
                    if ((100 != (int) squareLayout.getTag()) && (101 != (int) squareLayout.getTag())) {
                        setCanTouch();
                    }

                }
            });
        }
    }

    /**
     * 点击类型view
     *
     * @param squareLayouts
     * @param squareLayout
     * @param imgType
     */
    private void selectedTypeView(List<SquareLayout> squareLayouts, View squareLayout, int imgType) {
        // addViewType is what the next tap on the page will add.
        for (View biaozhuView : squareLayouts) {
            biaozhuView.setSelected(false);
        }
        squareLayout.setSelected(true);
        addViewType = imgType;
    }

    /**
     * 打开pdf文件
     */
    private MuPDFCore openFile(String path) {
        // mFileName is the part after the last slash, or the whole path if there is none. It keys
        // the saved page.
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            core = new MuPDFCore(this, path);
        } catch (Exception e) {
            // Any failure to open returns null. initPDF then builds no UI.
            System.out.println(e);
            return null;
        }
        return core;
    }

    /**
     * 手动设置为默认
     */
    private void initfabView() {
        // Returns to a neutral state: no tap-to-add, drawing layer hidden, signature layer hidden
        // and the unsaved drawing removed.
        isTouchable = false;
        if (tyv_pdf.getVisibility() == View.VISIBLE) {
            tyv_pdf.setVisibility(View.INVISIBLE);
        }
        rl_sign.setVisibility(View.INVISIBLE);
        ((ImagePageView) mDocView.getDisplayedView()).removePaint();
    }

    /**
     * 设置TextView选中状态
     *
     * @param tv_pdf_biaozhu
     * @param biaozhuViews
     */
    private void selectedViews(TextView tv_pdf_biaozhu, List<TextView> biaozhuViews) {
        for (int i = 0; i < biaozhuViews.size(); i++) {
            biaozhuViews.get(i).setSelected(false);
            biaozhuViews.get(i).setTextColor(getResources().getColor(R.color.font_black));
        }
        tv_pdf_biaozhu.setSelected(true);
        tv_pdf_biaozhu.setTextColor(getResources().getColor(R.color.font_red));
    }

    /**
     * Top menu for a mark from the server: shows its comment, task nodes and, for photo marks, its
     * pictures. The comment is saved when the menu closes.
     */
    public void showTopMenuPW(final MoveImageLayout moveLayout, final GetActualMeasureDrawingMarks.ActualMeasureDrawing.ActualMeasureDrawingMark actualMeasureDrawingMark) {
        int scwidth = Util.getScreenWidth(context);
        int scheight = Util.getScreenHeight(context);
        if (pw_overlay_top == null) {

            pw_overlay_top = new PopupWindow(context);
            // 设置宽度
            pw_overlay_top.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            pw_overlay_top.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        }
        View view = View.inflate(context, R.layout.pw_new_biaozhu_top, null);
        ImageView iv_view_type = (ImageView) view.findViewById(R.id.iv_view_type);
        final EditText et_view_name = (EditText) view.findViewById(R.id.et_view_name);
        ImageView iv_delete_view = (ImageView) view.findViewById(R.id.iv_delete_view);
        ImageView iv_hang_icon = (ImageView) view.findViewById(R.id.iv_hang_icon);
        ImageView iv_hang_icon_photo = (ImageView) view.findViewById(R.id.iv_hang_icon_photo);
        ImageView iv_photo_manage = (ImageView) view.findViewById(R.id.iv_photo_manage);
        final ViewPager vp_photo = (ViewPager) view.findViewById(R.id.vp_photo);
        LinearLayout ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete_view);
        mlv_overlay = (MyListView) view.findViewById(R.id.mlv_overlay);
        TextView tv_add_view = (TextView) view.findViewById(R.id.tv_add_view);
        drawingMarkTasksAdapter = new DrawingMarkTasksAdapter();
        mlv_overlay.setAdapter(drawingMarkTasksAdapter);
        iv_delete_view.setVisibility(View.GONE);
        iv_hang_icon.setVisibility(View.GONE);
        tv_add_view.setVisibility(View.GONE);

        // 如果是本地传入的点则不能删除
        if (localMark != null) {
            // A mark passed in from the caller cannot be deleted from here.
            ll_delete.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.VISIBLE);
        }

        // 获取网络数据
        pwmarkTaskNodes = new ArrayList<>();
        if (mlv_overlay != null) {
            drawingMarkTasksAdapter.notifyDataSetChanged();
        }
        // The task list is cleared first and then refilled by the request. While the request is in
        // flight an empty list shows.
        getdrawingMarkTasks(actualMeasureDrawingMark.actual_measure_drawing_mark_id);
        // 设置type
        iv_view_type.setBackground(noselectedDrawable(actualMeasureDrawingMark.type));
        et_view_name.setText(moveLayout.comment);

        if (is_only_look) {
            // 只看时隐藏所有操作
            iv_delete_view.setVisibility(View.GONE);
            iv_photo_manage.setVisibility(View.GONE);
            tv_add_view.setVisibility(View.GONE);
            iv_hang_icon.setVisibility(View.GONE);
            iv_hang_icon_photo.setVisibility(View.GONE);
            ll_delete.setVisibility(View.GONE);
            // Read-only mode hides every action and locks the comment field. A photo mark still
            // shows its pictures.
            et_view_name.setEnabled(false);
            if (moveLayout.type == 13) {
                vp_photo.setVisibility(View.VISIBLE);
                // The photo pager is half the screen wide and a third high, with a left margin of
                // a quarter width to centre it. Example: 1080 px wide gives 540 px with 270 px
                // margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scwidth/2, scheight / 3);
                layoutParams.setMargins(scwidth / 4, 0, 0, 0);
                vp_photo.setLayoutParams(layoutParams);
                photoAdapter = new PhotoAdapter();
                // Clipping is off on both the pager and its parent, and two pages are kept off
                // screen, so the neighbouring photos stay visible at the sides.
                vp_photo.setClipChildren(false);
                ll_photo.setClipChildren(false);
                vp_photo.setAdapter(photoAdapter);
                vp_photo.setPageTransformer(true, new ZoomOutPageTransformer());
                vp_photo.setOffscreenPageLimit(2);
                vp_photo.setPageMargin(100);
                getMarkPhoto(actualMeasureDrawingMark.actual_measure_drawing_mark_id);
            }

        } else {
            if (moveLayout.type != 13) {
                iv_photo_manage.setVisibility(View.GONE);
                vp_photo.setVisibility(View.GONE);
                tv_add_view.setVisibility(View.GONE);
                iv_hang_icon.setVisibility(View.VISIBLE);
                iv_hang_icon_photo.setVisibility(View.GONE);
            } else {
                if (moveLayout.type == 13) {
                    // Clears the photos of the previously opened mark before this mark's list
                    // arrives.
                    if (mimes != null && mimes.size() > 0) {
                        mimes.clear();
                        photoAdapter.notifyDataSetChanged();
                    }
                    iv_photo_manage.setVisibility(View.VISIBLE);
                    vp_photo.setVisibility(View.VISIBLE);
                    tv_add_view.setVisibility(View.GONE);
                    iv_hang_icon.setVisibility(View.GONE);
                    iv_hang_icon_photo.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scwidth/2, scheight / 3);
                    layoutParams.setMargins(scwidth / 4, 0, 0, 0);
                    vp_photo.setLayoutParams(layoutParams);
                    photoAdapter = new PhotoAdapter();
                    vp_photo.setClipChildren(false);
                    ll_photo.setClipChildren(false);
                    vp_photo.setAdapter(photoAdapter);
                    vp_photo.setPageTransformer(true, new ZoomOutPageTransformer());
                    vp_photo.setOffscreenPageLimit(2);
                    vp_photo.setPageMargin(100);
                    getMarkPhoto(actualMeasureDrawingMark.actual_measure_drawing_mark_id);
                }
            }

        }


        iv_photo_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_overlay_top != null && pw_overlay_top.isShowing()) {
                    pw_overlay_top.dismiss();
                }
                Intent intent = new Intent(context, PdfShiCeShiLiangFileListActivity.class);
                intent.putExtra("mime_mark_id", actualMeasureDrawingMark.actual_measure_drawing_mark_id);
                intent.putExtra("mimes", (Serializable) mimes);
                startActivityForResult(intent, ADD_FILE);
            }
        });
        tv_add_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_overlay_top.dismiss();
            }
        });
        iv_hang_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_overlay_top.dismiss();
                if (actualMeasureDrawingMark.actual_measure_drawing_mark_id != null) {
                    Intent intent = new Intent(context, MeasureTaskLibraryActivity.class);
                    intent.putExtra("isFromDrawMark", true);
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("actual_measure_drawing_mark_id", actualMeasureDrawingMark.actual_measure_drawing_mark_id);
                    startActivity(intent);
                }
            }
        });
        iv_hang_icon_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_overlay_top.dismiss();
                if (actualMeasureDrawingMark.actual_measure_drawing_mark_id != null) {
                    Intent intent = new Intent(context, MeasureTaskLibraryActivity.class);
                    intent.putExtra("isFromDrawMark", true);
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("actual_measure_drawing_mark_id", actualMeasureDrawingMark.actual_measure_drawing_mark_id);
                    startActivity(intent);
                }
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.showDialog(context, "确认删除?", "取消", "确定", new DialogButtonOnClickListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onClick(View v) {
                        // 没有挂接任务才可删除
                        if (mlv_overlay.getChildCount() == 0) {
                            pw_overlay_top.dismiss();
                            singleMarkDel(actual_measure_drawing_id, actualMeasureDrawingMark.actual_measure_drawing_mark_id);
                        } else {
                            ToastUtils.shortgmsg(context, "已挂接任务不可删除");
                        }
                    }
                });
            }
        });
        // 将布局文件设置给PopuWindow
        pw_overlay_top.setContentView(view);
        // 设置背景
        pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击外面是否可以关闭popwindow
        pw_overlay_top.setFocusable(true);
        pw_overlay_top.setOutsideTouchable(true);
        pw_overlay_top.showAsDropDown(ll_title_mupdf_title);
        Util.setScreenAlpha(this, 0.7f);
        pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the flag here means a later reload does not open a menu again for the
                // same mark.
                isNewAddBiaozhu = false;
                // A PUT is sent only for marks whose addstatus is 1 or 3, and only when the text
                // has changed: either new non-empty text that differs from the stored comment, or
                // a previously non-empty comment that is now cleared. moveLayout.color must hold a
                // decimal integer string, or Integer.parseInt throws.
                if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString()) && (!et_view_name.getText().toString().equals(moveLayout.comment)) && (moveLayout.addstatus == 1 || moveLayout.addstatus == 3)) {
                    moveLayout.comment = et_view_name.getText().toString();
                    singleMarkPut(actualMeasureDrawingMark.actual_measure_drawing_mark_id, moveLayout.loc_x, moveLayout.loc_y, moveLayout.comment, Integer.parseInt(moveLayout.color), moveLayout);
                } else if (StringUtil.isNullOrEmpty(et_view_name.getText().toString()) && (!StringUtil.isNullOrEmpty(moveLayout.comment)) && (moveLayout.addstatus == 1 || moveLayout.addstatus == 3)) {
                    moveLayout.comment = "";
                    singleMarkPut(actualMeasureDrawingMark.actual_measure_drawing_mark_id, moveLayout.loc_x, moveLayout.loc_y, moveLayout.comment, Integer.parseInt(moveLayout.color), moveLayout);
                }
                Util.setScreenAlpha(ImageOverlaysActivity.this, 1.0f);
            }
        });
    }

    public class PhotoAdapter extends PagerAdapter {
        private BitmapUtils bitmapUtils;

        public PhotoAdapter() {
            bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return mimes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.item_photo_pdf, null);
            final ImageView iv_mime = (ImageView) view.findViewById(R.id.iv_mime);
            TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            int scwidth = Util.getScreenWidth(context);
            int scheight = Util.getScreenHeight(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scwidth/2, scheight / 3);
            iv_mime.setLayoutParams(layoutParams);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.display(iv_mime, mimes.get(position).mime);
            tv_remark.setText(mimes.get(position).remark);
            ((ViewPager) container).addView(view, layoutParams);
            iv_mime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens every photo of the mark full screen, starting at the one tapped.
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    List<String> paths = new ArrayList<String>();
                    for (int i = 0; i < mimes.size(); i++) {
                        paths.add(mimes.get(i).mime);
                    }
                    bundle.putSerializable("imgPath", (Serializable) paths);
                    bundle.putInt("startIndex", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((SquareLayout) object);
        }
    }

    /**
     * 获取标记的图片列表
     *
     * @param mime_mark_id
     */
    private void getMarkPhoto(String mime_mark_id) {
        // Loads the photos of one mark into the popup's pager.
        String getActualMeasureMarkMimes = ConstantUtils.getActualMeasureMarkMimes;
        getActualMeasureMarkMimes += "/" + mime_mark_id;
        HttpUtils httpUtils = new HttpUtils();
        // Cache lifetime is 1000 ms, so reopening a mark fetches its photo list again instead of
        // reusing a cached reply.
        httpUtils.configCurrentHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(1000);
        RequestParams loginParams = new RequestParams();
        loginParams.addHeader("Authorization", token);
        UtilLog.e("tag", "进入");
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, getActualMeasureMarkMimes, loginParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                UtilLog.e("tag", "getMarkMimes" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ShiCePdfPicFile shiCePdfPicFile = JsonUtils.ToGson(msg, ShiCePdfPicFile.class);
                        if (shiCePdfPicFile.mimes != null) {
                            if (photoAdapter != null) {
                                // The photo list is only replaced while a pager adapter exists.
                                // Otherwise the toast is shown even when photos came back.
                                mimes = shiCePdfPicFile.mimes;
                                photoAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.shortgmsg(context, "没有文件");
                            }
                        } else {
                            ToastUtils.shortgmsg(context, "没有文件");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 单个标记添加
     *
     * @param type
     * @param loc_x
     * @param loc_y
     * @param comment
     * @param moveLayout
     */
    private void singleMarkAdd(int type, float loc_x, float loc_y, String comment, final int color,
                               final MoveImageLayout moveLayout) {

        // Uploads one new mark placed on the page, with its temporary photo if it has one.
        // moveLayout's loading and fail states show progress instead of a dialog.
        String token = SpUtils.getInstance(context).getString("token", null);
        Map map = new HashMap();


        final List<File> addFiles = new ArrayList<>();

        // The temporary photo path is consumed before sending. A later retry of the same layout,
        // started from its click handler while addstatus is 3, goes out without the file.
        if (moveLayout.linshipath != null) {
            addFiles.add(new File(moveLayout.linshipath));
            // 上传后清除临时路径
            moveLayout.linshipath = null;
        }

        map.put("actual_measure_drawing_id", actual_measure_drawing_id);
        // The page sent is the reader's current page (0-based index + 1), not moveLayout.page.
        map.put("page",  ""+(mDocView.getDisplayedViewIndex() + 1));
        map.put("loc_x",  ""+loc_x);
        map.put("loc_y", ""+loc_y);
        map.put("type", type + "");
        map.put("color", "" + color);
        map.put("comment", comment);
        UtilLog.e("tag", JsonUtils.toJSonStr(map));
        Dialog dialog = Util.createProgressDialog(ImageOverlaysActivity.this, "正在上传...");
        if (moveLayout != null) {
            moveLayout.loading();
        } else {
            Util.showDialog(dialog, context);
        }
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.singleActualMeasureMarkAdd, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // isNewAddBiaozhu is set on both error and reply. The next getData opens the top
                // menu for the last mark, and dismissing that menu clears the flag again.
                isNewAddBiaozhu = true;
                if (moveLayout != null) {
                    moveLayout.loadfaild();
                } else {
                    dialog.dismiss();
                }
                ToastUtils.imgmsg(context, "提交失败", false);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                isNewAddBiaozhu = true;
                if (moveLayout != null) {
                    moveLayout.loadfaild();
                } else {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "成功", true);
                        linshi_loc_x = 0;
                        linshi_loc_y = 0;
                        moveLayout.loadsuccess();
                        // 没有本地传入的标记时刷新列表
                        if (localMark == null) {

                            getData();
                        }
                        // After a 200 reply the local photo or drawing that was uploaded is
                        // deleted. On any other reply the file stays.
                        Util.delelteFileList(addFiles);
                    } else {
                        ToastUtils.shortgmsg(context, "提交失败");

                    }
                } catch (Exception e) {

                }

            }
        }, "addFiles", addFiles, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // 设置超时时长
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0, 1.0f));
        // The policy above allows one attempt with a 10-second timeout and no retries, so a slow
        // upload ends in the error listener rather than being sent twice.
        requestQueue.add(multipartRequest);
    }

    /**
     * 单个标记添加
     *
     * @param mark
     * @param path
     */
    private void singleMarkAdd(Mark mark, String path) {

        // Uploads one prepared mark with an optional file. Width and length are included for image
        // marks.
        String token = SpUtils.getInstance(context).getString("token", null);
        Map map = new HashMap();
        final List<File> addFiles = new ArrayList<>();

        if (path != null) {
            addFiles.add(new File(path));
        }

        map.put("actual_measure_drawing_id", actual_measure_drawing_id);
        map.put("page",  ""+(mDocView.getDisplayedViewIndex() + 1));
        map.put("loc_x",  ""+mark.loc_x);
        map.put("loc_y", ""+mark.loc_y);
        map.put("type", mark.type + "");
        map.put("color", "" + mark.color);
        map.put("comment", mark.comment);
        map.put("wide",  ""+mark.wide);
        map.put("length",  ""+mark.length);
        UtilLog.e("tag", JsonUtils.toJSonStr(map));
        Dialog dialog = Util.createProgressDialog(ImageOverlaysActivity.this, "正在上传...");
        Util.showDialog(dialog, context);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.singleActualMeasureMarkAdd, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isNewAddBiaozhu = true;

                dialog.dismiss();

                ToastUtils.imgmsg(context, "提交失败", false);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                isNewAddBiaozhu = true;
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        linshi_loc_x = 0;
                        linshi_loc_y = 0;
                        // 签名时只在第一张签名图上传完后刷新
                        if (pdfBiaoZhuType == QIANMING) {
                            // While signing, only the upload whose path equals the first signature
                            // image shows the toast and reloads marks. This avoids one reload per
                            // image. In this mode signList must be non-empty and path must not be
                            // null.
                            if (path.equals(signList.get(0).picPath)) {
                                ToastUtils.imgmsg(context, "成功", true);
                                UtilLog.e("tag", "");
                                getData();
                            } else {
                                UtilLog.e("tag", "");

                            }
                        } else {
                            ToastUtils.imgmsg(context, "成功", true);
                            getData();
                        }
                        Util.delelteFileList(addFiles);
                        if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                            pw_show_bottom.dismiss();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "提交失败");

                    }
                } catch (Exception e) {

                }

            }
        }, "addFiles", addFiles, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // 设置超时时长
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0, 1.0f));
        requestQueue.add(multipartRequest);
    }

    /**
     * 单个标记修改
     *
     * @param actual_measure_drawing_mark_id
     * @param loc_x
     * @param loc_y
     * @param comment
     * @param moveLayout
     */
    private void singleMarkPut(final String actual_measure_drawing_mark_id, final float loc_x,
                               final float loc_y, final String comment, final int color, final MoveImageLayout moveLayout) {
        // Sends the mark's new comment and position for the displayed page. loadsuccess runs on
        // 200 and loadfaild otherwise.
        moveLayout.loading();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams loginParams = new RequestParams();
        loginParams.addHeader("Authorization", token);
        loginParams.addBodyParameter("actual_measure_drawing_id", actual_measure_drawing_id);
        loginParams.addBodyParameter("actual_measure_drawing_mark_id", actual_measure_drawing_mark_id);
        loginParams.addBodyParameter("page",  ""+ (mDocView.getDisplayedViewIndex() + 1));
        loginParams.addBodyParameter("loc_x", ""+loc_x);
        loginParams.addBodyParameter("loc_y",  ""+loc_y);
        loginParams.addBodyParameter("type",  ""+moveLayout.type);
        loginParams.addBodyParameter("color",  ""+color);
        loginParams.addBodyParameter("comment", comment);
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.singleActualMeasureMarkPut, loginParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "onSuccess--" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        moveLayout.loadsuccess();

                        // 同步本地缓存的标注数据
                        for (int i = 0; i < actualMeasureDrawingMarks.size(); i++) {
                            // Updates the cached copy of the mark. onMoveToChild redraws from this
                            // list, so without it a page change would bring back the old comment
                            // and position.
                            if (actual_measure_drawing_mark_id.equals(actualMeasureDrawingMarks.get(i).actual_measure_drawing_mark_id)) {
                                UtilLog.e("tag", "comment--" + actualMeasureDrawingMarks.get(i).comment + "--" + comment);
                                actualMeasureDrawingMarks.get(i).comment = comment;
                                actualMeasureDrawingMarks.get(i).loc_x = loc_x;
                                actualMeasureDrawingMarks.get(i).loc_y = loc_y;
                                UtilLog.e("tag", "comment--" + actualMeasureDrawingMarks.get(i).comment + "--" + comment);
                            }
                        }

                    } else {
                        moveLayout.loadfaild();

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                moveLayout.loadfaild();
                ToastUtils.imgmsg(context, "提交失败", false);
            }
        });
    }

    /**
     * Deletion is by drawing id and mark id in the query string. A 200 reply reloads all marks.
     */
    private void singleMarkDel(String actual_measure_drawing_id, String actual_measure_drawing_mark_id) {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams loginParams = new RequestParams();
        loginParams.addHeader("Authorization", token);
        loginParams.addQueryStringParameter("actual_measure_drawing_id", actual_measure_drawing_id);
        loginParams.addQueryStringParameter("actual_measure_drawing_mark_id", actual_measure_drawing_mark_id);
        // 异步
        httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.singleActualMeasureMarkDel, loginParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "WorkCommunicatePDFActivity--" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "删除成功", true);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.imgmsg(context, "删除失败", false);
            }
        });
    }

    /**
     * Sends every overlay on the displayed page in one multipart request: drawings, markers and
     * pending signatures in that order. Each signature also contributes its image file. A 200
     * reply reloads the marks and deletes the uploaded files.
     */
    private void markAdd() {
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.actualMeasureDrawingMarkAdd;
        List<Mark> markList = new ArrayList<>();
        List<PaintImageData> paintImageDatas = ((ImagePageView) mDocView.getDisplayedView()).getPaintData();
        List<View> moveImageLayouts = new ArrayList<>();
        moveImageLayouts.addAll(((ImagePageView) mDocView.getDisplayedView()).getAddViews());

        for (int i = 0; i < paintImageDatas.size(); i++) {
            Mark mark = new Mark();
            if (paintImageDatas.get(i).mime_mark_id != null) {
                mark.actual_measure_drawing_mark_id = paintImageDatas.get(i).mime_mark_id;
            }
            mark.page = paintImageDatas.get(i).page;
            if (paintImageDatas.get(i).comment != null) {
                mark.comment = paintImageDatas.get(i).comment;
            } else {
                mark.comment = "";
            }
            mark.type = "" + paintImageDatas.get(i).mark_type;
            mark.loc_x = paintImageDatas.get(i).loc_x;
            mark.loc_y = paintImageDatas.get(i).loc_y;
            mark.file_name = paintImageDatas.get(i).file_name;

            mark.wide = paintImageDatas.get(i).wide;
            mark.length = paintImageDatas.get(i).length;
            markList.add(mark);
        }
        for (int i = 0; i < moveImageLayouts.size(); i++) {
            Mark mark = new Mark();

            MoveImageLayout mark_img = (MoveImageLayout) moveImageLayouts.get(i);
            if (mark_img.id != null) {
                mark.actual_measure_drawing_mark_id = mark_img.id;
            }
            mark.page = mark_img.page;
            if (mark_img.comment != null) {
                mark.comment = mark_img.comment;
            } else {
                mark.comment = "";
            }
            mark.color = Integer.parseInt(mark_img.color);
            mark.type = "" + mark_img.type;
            mark.loc_x = mark_img.loc_x;
            mark.loc_y = mark_img.loc_y;

            markList.add(mark);
        }
        // Each pending signature becomes a type-11 mark on the current 1-based page.
        for (int i = 0; i < signList.size(); i++) {
            Mark mark = new Mark();
            mark.page = (mDocView.getDisplayedViewIndex() + 1);
            // 11 签字
            mark.type = "11";
            int[] locations = new int[2];
            signList.get(i).iv.getLocationOnScreen(locations);
            View displayedView = mDocView.getDisplayedView();
            int[] viewLocation = new int[2];
            displayedView.getLocationOnScreen(viewLocation);

            try {
                // 把签名在屏幕上的位置和大小换算成pdf坐标
                PdfReader reader = new PdfReader(path, "PDF".getBytes());
                Rectangle rectangle = reader.getPageSize(1);
                // Works out the signature's size and centre in page-1 units from its on-screen
                // size and its offset from the displayed page view. Example: view 1000x1400 px,
                // page 595x842, image 200x100 px placed 300 px right and 700 px down gives wide
                // 119, length about 60.1, loc_x 178.5 + 59.5 = 238 and loc_y 421 + 30.07 = 451.07.
                float pdfwidth_p = signList.get(i).iv.getWidth();
                float pdfheight_p = signList.get(i).iv.getHeight();

                float pdfwidth = (pdfwidth_p / displayedView.getWidth()) * rectangle.getWidth();
                float pdfheight = (pdfheight_p / displayedView.getHeight()) * rectangle.getHeight();

                // The offset is measured between top-left corners on screen, so both rectangles
                // must already be laid out. A signature dragged above or left of the page gives a
                // negative offset and a negative location.
                float designedWidth = rectangle.getWidth() * (((float) (locations[0] - viewLocation[0])) / displayedView.getWidth());
                float designedHeight = rectangle.getHeight() * (((float) (locations[1] - viewLocation[1])) / displayedView.getHeight());
                // The server gets the centre of the signature, not its corner: half of the
                // converted width and height is added to the corner offset.
                mark.loc_x = designedWidth + pdfwidth / 2;
                mark.loc_y = designedHeight + pdfheight / 2;
                mark.wide = pdfwidth;
                mark.length = pdfheight;
                mark.comment = "";

            } catch (IOException e) {
                e.printStackTrace();
            }
            // file_name is the last segment of the image path. It matches the name of the file
            // attached further down.
            mark.file_name = signList.get(i).picPath.substring(signList.get(i).picPath.lastIndexOf("/") + 1);
            markList.add(mark);
        }

        List<File> filelist = new ArrayList<>();
        // 只上传本地的画图文件
        for (int i = 0; i < paintImageDatas.size(); i++) {
            // Only drawings (type 12) whose path is local are attached. Images already on the
            // server have http paths and are referenced by their mark only.
            if (!StringUtil.isNullOrEmpty(paintImageDatas.get(i).path) && !paintImageDatas.get(i).path.startsWith("http")&&12==paintImageDatas.get(i).mark_type) {
                filelist.add(new File(paintImageDatas.get(i).path));
            }
        }
        // Every pending signature image is attached, one file per signature entry added above.
        for (int j = 0; j < signList.size(); j++) {
            filelist.add(new File(signList.get(j).picPath));

        }
        String token = SpUtils.getInstance(context).getString("token", null);
        Map map = new HashMap();
        map.put("actual_measure_drawing_id", actual_measure_drawing_id);
        // The mark list is sent as one JSON string field beside the attached files, not as
        // separate form fields.
        map.put("drawingMarkList", JsonUtils.toJSonStr(markList));
        UtilLog.e("tag", JsonUtils.toJSonStr(map));
        final Dialog dialog = Util.createProgressDialog(ImageOverlaysActivity.this, "正在上传...");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "提交失败" + error.toString(), false);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "成功", true);
                        getData();
                        Util.delelteFileList(filelist);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {

                }

            }
        }, "addFiles", filelist, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // 设置超时时长
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0, 1.0f));
        requestQueue.add(multipartRequest);
    }

    /**
     * Rows are the task nodes attached to the open mark. The delete button counts these rows to
     * refuse deleting a mark that has tasks.
     */
    private class DrawingMarkTasksAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pwmarkTaskNodes.size();
        }

        @Override
        public Object getItem(int position) {
            return pwmarkTaskNodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0, so the list cannot rely on stable ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_overlays_node, null);
                holder.tv_node_name = (TextView) view.findViewById(R.id.tv_node_name);
                holder.tv_markTaskNum = (TextView) view.findViewById(R.id.tv_markTaskNum);
                holder.ll_item_overlays_node = (LinearLayout) view.findViewById(R.id.ll_item_overlays_node);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.tv_node_name.setText(pwmarkTaskNodes.get(position).name);
            holder.tv_markTaskNum.setText(pwmarkTaskNodes.get(position).markTaskNum);

            holder.ll_item_overlays_node.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageOverlaysNodeListActivity.class);
                    intent.putExtra("actual_measure_task_id", pwmarkTaskNodes.get(position).actual_measure_task_id);
                    intent.putExtra("nodeName", pwmarkTaskNodes.get(position).name);
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("project_name", project_name);
                    startActivity(intent);
                    if (pw_overlay_top != null&&pw_overlay_top.isShowing()){

                        pw_overlay_top.dismiss();
                    }
                }
            });
            return view;
        }
    }

    static class ViewHolder {
        public LinearLayout ll_item_overlays_node;
        public TextView tv_markTaskNum;
        public TextView tv_node_name;
        public TextView tv_node_tag;

    }

    /**
     * 根据返回的图片路径来判断图片显示大小
     *
     * @param picPath
     */
    private int[] getPicShowRightSize(String picPath) {
        // Display size for a signature image.
        Bitmap myBitmap = Util.getLoacalBitmap(picPath);
        int allownWidth = Util.getScreenWidth(context) - Util.dip2px(context, 100);
        int allownHeight = Util.getScreenHeight(context) - Util.dip2px(context, 100);
        int picwidth = myBitmap.getWidth();
        int picheight = myBitmap.getHeight();
        double scaleWidth = (double) picwidth * 1.00 / allownWidth;
        double scaleHeight = (double) picheight * 1.00 / allownHeight;
        double scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
        int[] showPicWidthAndHeight = new int[2];
        // Only shrinks: the larger of the two ratios decides, and images that already fit keep
        // their size. Example: 2000x1000 px in an 800x1600 area gives ratio 2.5 and a 800x400
        // result.
        if (scale >= 1) {
            showPicWidthAndHeight[0] = (int) (picwidth / scale);
            showPicWidthAndHeight[1] = (int) (picheight / scale);
        } else {
            showPicWidthAndHeight[0] = picwidth;
            showPicWidthAndHeight[1] = picheight;
        }
        return showPicWidthAndHeight;
    }

    /**
     * 根据返回的图片路径来判断图片显示大小
     *
     * @param picPath
     */
    private int[] getDateRightSize(String picPath) {
        // Same fitting rule as getPicShowRightSize, but the whole screen is the limit, with no 100
        // dp margin.
        Bitmap myBitmap = Util.getLoacalBitmap(picPath);
        int allownWidth = Util.getScreenWidth(context);
        int allownHeight = Util.getScreenHeight(context);
        int picwidth = myBitmap.getWidth();
        int picheight = myBitmap.getHeight();
        double scaleWidth = (double) picwidth * 1.00 / allownWidth;
        double scaleHeight = (double) picheight * 1.00 / allownHeight;
        double scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
        int[] showPicWidthAndHeight = new int[2];
        if (scale >= 1) {
            showPicWidthAndHeight[0] = (int) (picwidth / scale);
            showPicWidthAndHeight[1] = (int) (picheight / scale);
        } else {
            showPicWidthAndHeight[0] = picwidth;
            showPicWidthAndHeight[1] = picheight;
        }
        return showPicWidthAndHeight;
    }

    /**
     * 根据id去除签批信息
     *
     * @param qianmingid
     */
    public void removeQianMing(int qianmingid) {
        // Walks backwards so removing an entry does not skip the one after it. Every view with the
        // id is removed.
        for (int i = signList.size() - 1; i >= 0; i--) {
            if (qianmingid == signList.get(i).id) {
                WorkDragScalView workDragScalView = signList.get(i);
                rl_sign.removeView(workDragScalView);
                signList.remove(i);
            }
        }
    }

    /**
     * 添加图片到pdf 上
     *
     * @param path
     * @param mark_wide
     * @param mark_height
     * @param loactionX
     * @param loactionY
     */
    private void addPaintToPdf(String path, float mark_wide, float mark_height, float loactionX, float loactionY) {
        // Places a finished drawing on the page in view coordinates and records its page-unit size
        // and centre for upload.
        final ImageView iv_paint = new ImageView(context);
        final PaintImageData data = new PaintImageData();
        // The size and centre of the drawing are turned from view pixels into PDF units with the
        // same ratio used for taps, then truncated to int. Example: a 200 px wide stroke with
        // sclaeX = 0.5 and getmScale() = 1 is stored as wide = 100.
        data.wide = (int) (mark_wide * sclaeX / mDocView.getmScale());
        data.length = (int) (mark_height * sclaeY / mDocView.getmScale());
        UtilLog.e("tag", data.wide + "--" + data.length);
        data.pdfwidth = (int) pdfwidth;
        data.pdfheight = (int) pdfheight;
        data.loc_x = (int) (loactionX * sclaeX / mDocView.getmScale());
        data.loc_y = (int) (loactionY * sclaeY / mDocView.getmScale());
        data.path = path;
        // 12代表的是画
        data.mark_type = 12;
        data.istemporary = true;
        data.page = ((ImagePageView) mDocView.getDisplayedView()).getPage() + 1;
        // file_name keeps only the last path segment, which is the name the uploaded file carries.
        data.file_name = path;
        data.file_name = data.file_name.substring(data.file_name.lastIndexOf("/") + 1);
        UtilLog.e("tag", "path---" + path + "--real_locx:" + loactionX + "--loc_x:" + data.loc_x + "--real_locy:" + loactionY + "--loc_y" + data.loc_y);
        float left = loactionX - mark_wide / 2;
        float top = loactionY - mark_height / 2;
        float right = loactionX + mark_wide / 2;
        float bottom = loactionY + mark_height / 2;

        // The view's bounds are the drawing's rectangle on the page view plus 10 px on each side.
        // Example: centre 200 and width 200 give left 90 and right 310.
        iv_paint.layout((int) (left - 10), (int) (top - 10), (int) (right + 10), (int) (bottom + 10));
        iv_paint.measure((int) mark_wide, (int) mark_height);
        if (path.startsWith("http")) {
            ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv_paint.setImageBitmap(loadedImage);
                }
            });

        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_paint);
        }

        ((ImagePageView) mDocView.getDisplayedView()).addPaintView(iv_paint, data);
    }

    /**
     * 添加涂鸦
     *
     * @param actualMeasureDrawingMark
     */
    private void addPaintToPdf(GetActualMeasureDrawingMarks.ActualMeasureDrawing.ActualMeasureDrawingMark actualMeasureDrawingMark) {
        // Draws an image mark (signature or drawing) that came from the server.
        final ImageView iv_paint = new ImageView(context);
        final PaintImageData data = new PaintImageData();
        data.wide = actualMeasureDrawingMark.wide;
        data.length = actualMeasureDrawingMark.length;
        data.pdfwidth = (int) pdfwidth;
        data.pdfheight = (int) pdfheight;
        data.loc_x = (int) actualMeasureDrawingMark.loc_x;
        data.loc_y = (int) actualMeasureDrawingMark.loc_y;
        data.path = actualMeasureDrawingMark.mime;
        data.mark_type = actualMeasureDrawingMark.type;
        data.file_name = path.substring(path.lastIndexOf("/") + 1);
        data.user_id = actualMeasureDrawingMark.user_id;
        data.page = actualMeasureDrawingMark.page;
        // Marked as not temporary so the tick button does not upload this drawing again.
        data.istemporary = false;
        data.mime_mark_id = actualMeasureDrawingMark.actual_measure_drawing_mark_id;
        int real_x = (int) (actualMeasureDrawingMark.loc_x * sclaeX / mDocView.getmScale());
        int real_y = (int) (actualMeasureDrawingMark.loc_y * sclaeY / mDocView.getmScale());
        int real_w = (int) (actualMeasureDrawingMark.wide * sclaeX / mDocView.getmScale());
        int real_h = (int) (actualMeasureDrawingMark.length * sclaeY / mDocView.getmScale());
        int hw = real_w / 2;
        int hh = real_h / 2;

        // The view's bounds are centred on the converted location with 10 px added on every side,
        // as for new drawings.
        iv_paint.layout(real_x - hw - 10, real_y - hh - 10, real_x + hw + 10, real_y + hh + 10);
        UtilLog.e("tag", "loc_x:" + actualMeasureDrawingMark.loc_x + "--loc_y" + actualMeasureDrawingMark.loc_y + "real_locx:" + real_x + "--real_locy:" + real_y + "--sclaeY:" + sclaeY + "--mDocView.getmScale()" + mDocView.getmScale());

        iv_paint.measure(real_w, real_h);
        if (actualMeasureDrawingMark.mime != null && actualMeasureDrawingMark.mime.startsWith("http")) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(iv_paint, actualMeasureDrawingMark.mime);
        } else {
            ImageLoader.getInstance().displayImage("file://" + actualMeasureDrawingMark.mime, iv_paint);
        }


        ((ImagePageView) mDocView.getDisplayedView()).addPaintView(iv_paint, data);
    }

}
