package com.artifex.mupdfdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DesignModeLinkBean;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.bean.GetMarkMimes;
import com.mellania.ejianli.bean.GetMarkModule;
import com.mellania.ejianli.bean.GetMarkTasks;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.FloatingDraftButton;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.NewMoveLayout;
import com.mellania.ejianli.view.PdfTuYa;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wellevio.utils.TextToPicUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.CompoundButton;
import com.mellania.ejianli.bean.MarkNotices;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.jlhl.ZongjianInformNewActivity;
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProccedNotifationNewAativity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wellevio.handwrite.HandWriteToPDF;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.ViewGroup;
import com.google.gson.Gson;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import org.apache.http.entity.StringEntity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import com.mellania.ejianli.MarkTaskListActivity;
import com.mellania.ejianli.bean.MarkModuleTaskCountBean;
import com.mellania.ejianli.releaseManagement.AssignTaskActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.mellania.ejianli.bean.PaintImageData;
import android.view.Gravity;
import com.mellania.ejianli.ui.BaseSignatureManageActivity;
import com.mellania.ejianli.view.SquareLayout;
import com.prironor.photopicker.PhotoPickerActivity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.bean.GetMarkSupervisorNotices;
import com.mellania.ejianli.utils.MultipartRequest;
import java.io.FileOutputStream;
import android.widget.BaseAdapter;
import androidx.viewpager.widget.PagerAdapter;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.utils.EmptyUtils;
import com.lidroid.xutils.BitmapUtils;
import com.mellania.ejianli.releaseManagement.AssignedTaskDetailActivity;
import com.mellania.ejianli.releaseManagement.ConfirmExtraTaskActivity;
import com.mellania.ejianli.releaseManagement.ReleaseTaskDetailActivity;
import com.mellania.ejianli.releaseManagement.ToBeExecutedActivity;

/**
 * Shows a downloaded drawing PDF and layers signatures, dated stamps, photos, paint and marks over
 * the displayed page; selected marks can be linked to a task through Util.linkDesign.
 *
 * mart pdf 回显操作
 *
 * 方便工作交流的pdf显示页面
 *
 * Shows a PDF in mDocView and lets the user add marks through a bottom popup menu. pdfBiaoZhuType
 * holds the current mode, 1000 to 1005, and needreturn keeps that mode across a round trip to
 * another activity.
 *
 * Shows a downloaded PDF page by page. Lets the user draw on the shown page, save the drawing as
 * an image, and place and select typed markers.
 */
public class WorkCommunicatePDFActivity extends BaseActivity implements View.OnClickListener , FilePicker.FilePickerSupport {

    private static final int BIAOZHU = 1000;
    private static final int HAVEPHOTO = 1005;
    private static final int PAINT = 1003;
    private static final int QIANMING = 1004;
    private static final int SHEBEI = 1001;
    private static final int TAKEPHOTO = 1002;

    public MuPDFCore core;
    private Bundle InstanceState;
    private String mFileName;
    public MuPDFReaderView mDocView;
    private String from_activity;
    /**
     * 图纸批注url
     */
    private String url_path;
    private String local_user_id;
    private String project_name;

    private List<GetMarks.Mark> marks = new ArrayList<>();
    private List<GetMarkMimes.Mime> mimes = new ArrayList<>();
    private List<GetMarkModule.Module> modules = new ArrayList<>();
    private String code_name;
    private String module_id;
    private boolean is_only_look;
    private String token;
    private boolean showButtonsDisabled;

    public class Mark implements Serializable {
        public String user_id;
        public String mark_type;
        public int page;
        public float loc_x;
        public float loc_y;
        public int color;
        public String mime_mark_id;
        public String file_name;
        public String comment;
        public float wide;
        public float length;
    }

    private LinearLayout ll_title_mupdf_title,ll_left_mupdf_title;
    private RelativeLayout rl_all;
    private HorizontalScrollView hsv_modle;
    private LinearLayout ll_modle;
    private String module_type = "0";
    private TextView tv_add_note,tv_guajie,tv_title;
    private RelativeLayout rl_content;
    private boolean assign_guajie;
    private FloatingActionButton fab_menu_qianming,fab_menu_paint,fab_menu_photo,fab_menu_shebei,fab_menu_biaozhu;
    private FloatingDraftButton fab_menu;
    /**
     * 签名的布局
     */
    public RelativeLayout rl_sign;
    private TextView mPageNumberView;
    private SeekBar mPageSlider;
    private DrawingMarkTasksAdapter drawingMarkTasksAdapter;
    private Context context;
    private String pdfPath;
    private GetExtraTask.Task.Mark taskMark;
    private boolean from_measure;
    private String fkId;
    private String file_id;
    private String file_type;
    //临时PDF地址
    private String out_path;
    public String path;
    /**
     * 宽度缩放比例
     */
    private float sclaeX;
    /**
     * 长度缩放比例
     */
    private float sclaeY;
    private PdfTuYa tyv_pdf;
    private PopupWindow pw_overlay_top,pw_show_bottom;
    private WorkCommunicateAdapter imagePDfPagerAdapter;
    private MyListView mlv_overlay;
    private String pdf_name;
    private float linshi_loc_x,linshi_loc_y;
    private String curentPicPath;

    private PhotoAdapter photoAdapter;
    private SwitchCompat s_switch;

    private LinearLayout ll_switch;

    private static final int TO_XIANGCE = 2;
    private static final int TO_ZHAOXIANGJI = 3;
    private static final int TO_MARK_PIC = 7;
    private final int TO_SIGN = 0;

    /**
     * -1 means no page was requested; see createUI.
     */
    private int writingPageNumble = -1;

    /**
     * Starts equal to BIAOZHU.
     */
    private int pdfBiaoZhuType = BIAOZHU;

    private final int ADD_FILE = 2;
    //操作类型   13 添加照片
    private int addViewType = -1;
    public float scale = 1;


    private boolean isTouchable = false;
    private float pdfwidth = 1;
    private float pdfheight = 1;
    /**
     * 是否新增了 标注
     */
    private boolean isNewAddBiaozhu;
    private final int TAP_PAGE_MARGIN = 5;

    /**
     * 是否需要返回标注信息
     */
    private boolean needreturn;
    private boolean onlyshowbiaozhu;
    private boolean onlyHidebiaozhu;
    private boolean showBizhu;
    private String first_url;
    /**
     * 画图挂接单个任务的任务列表
     */
    private List<GetMarkTasks.ExtraTask> extraTasks = new ArrayList<>();

    public class DeleteQianMingReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag","删除签名");
            // -1 is the default when the extra is missing, so only non-negative ids remove a
            // signature.
            int qianmingid = intent.getIntExtra("qianmingid",-1);
            if(qianmingid>=0){
                removeQianMing(qianmingid);
            }
        }
    }

    private DeleteQianMingReceiver deleteQianMingReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            curentPicPath = savedInstanceState.getString("curentPicPath");
            addViewType = savedInstanceState.getInt("addViewType");
            linshi_loc_x = savedInstanceState.getFloat("linshi_loc_x");
            linshi_loc_y = savedInstanceState.getFloat("linshi_loc_y");
        }
        this.InstanceState = savedInstanceState;

        // fetchIntent runs before anything reads url_path or the other intent fields.
        setViewLoad(R.layout.activity_work_com_pdf,R.id.ll_title_mupdf_title,R.id.rl_all);
        fetchIntent();
        ll_left_mupdf_title = findViewById(R.id.ll_left_mupdf_title);
        ll_left_mupdf_title.setOnClickListener(this);

        // The receiver is registered before the download starts.
        regestReceiver();
        // Downloads at once only if read/write permission is already held; otherwise
        // onRequestPermissionsResult starts it after the request is granted.
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            downFile(url_path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the permission request is interrupted, so indexing [0] would
        // throw.
        if (grantResults.length == 0) {
            return;
        }
        // READ_WRITE_EXTERNAL leads to the file download and CAMERA_EXTERNAL to the camera;
        // only the first permission's result is checked.
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downFile(url_path);
        }else if(requestCode == PermissionUtils.CAMERA_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            addPic();
        }
    }

    /**
     * 最初编辑放置的view
     */
    public List<WorkDragScalView> signList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UtilLog.e("tag", "resultCode:" + resultCode + "--");
        // Any non-negative result code is taken as a page index to display. RESULT_OK (-1) never
        // changes the page, but RESULT_CANCELED (0) shows page 0.
        if (resultCode >= 0) mDocView.setDisplayedViewIndex(resultCode);
        if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            rl_sign.setVisibility(View.VISIBLE);
            // Read before either view is added, so the signature and its date image share one
            // position. Each signature adds two entries, so the second signature gets position 2.
            int position = signList.size();
            String path = data.getStringExtra("path");

            String signPath = path;

            WorkDragScalView scalView = new WorkDragScalView(this, null, signPath, 0, position);

            /**
             * 获取正确显示的宽高
             */
            int[] rightSize=getPicShowRightSize(signPath);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rightSize[0], rightSize[1]);
            // The signature goes 50dp from the top and its date 100dp, so the date starts below
            // it.
            params.topMargin = Util.dip2px(context, 50);
            params.leftMargin = Util.dip2px(context, 0);
            scalView.setLayoutParams(params);
            rl_sign.addView(scalView, params);
            signList.add(scalView);

            // parseTimeYmd is given whole seconds as a string, not milliseconds.
            String time = TimeTools.parseTimeYmd(System.currentTimeMillis() / 1000 + "");

            // The date is rendered to an image so it can be dragged and scaled like the signature.
            String datePath = TextToPicUtil.toPic(context, time);

            WorkDragScalView dragScalViewDate = new WorkDragScalView(this, null, datePath, 1, position);

            /**
             * 获取日期正确的显示宽高
             */
            int[] dateRightSize=getDateRightSize(datePath);

            // The date view is 20dp taller than the measured image.
            RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(dateRightSize[0], dateRightSize[1]+Util.dip2px(this, 20));

            paramsDate.topMargin = Util.dip2px(context, 100);
            paramsDate.leftMargin = Util.dip2px(context, 0);

            dragScalViewDate.setLayoutParams(paramsDate);

            rl_sign.addView(dragScalViewDate, paramsDate);
            signList.add(dragScalViewDate);
            // The displayed page is laid out again so the new overlays appear.
            mDocView.getDisplayedView().requestLayout();

        } else if(resultCode==RESULT_OK&&requestCode==TO_ZHAOXIANGJI){
            // The camera can return OK without writing the file; nothing is added in that case.
            if(!new File(curentPicPath).exists())return;
            ToastUtils.shortgmsg(context,"拍摄成功");
            try {
                // The first listener adds the photo unchanged. The second sends it to
                // BasePicMarkActivity, and the edited picture comes back under TO_MARK_PIC.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View button) {
                        addNewPdfBiaoZhu(addViewType, linshi_loc_x, linshi_loc_y, curentPicPath);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View button) {
                        Intent mIntent = new Intent(context, BasePicMarkActivity.class);
                        mIntent.putExtra("path", curentPicPath);
                        startActivityForResult(mIntent, TO_MARK_PIC);
                    }
                });
            }catch (Exception e){

            }

        }else if(requestCode==TO_MARK_PIC&&resultCode==RESULT_OK){
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            // Only the first returned picture becomes a mark, at the tap position saved in
            // linshi_loc_x/linshi_loc_y.
            addNewPdfBiaoZhu(addViewType, linshi_loc_x, linshi_loc_y, picPathList.get(0));
        } else if((requestCode == TO_ZHAOXIANGJI||requestCode==TO_SIGN) && resultCode ==RESULT_CANCELED){
            UtilLog.e("tag","取消操作");
            if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                pw_show_bottom.dismiss();
            }
            // A fresh receiver for UtilVar.PDF_LOAD_FINISHI is registered each time this branch
            // runs.
            pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(UtilVar.PDF_LOAD_FINISHI);
            registerReceiver(pdfLoadFinishReceiver,filter);
        } else if(requestCode==TO_XIANGCE&&resultCode==RESULT_OK){
            List<String> xiangcePath = data.getStringArrayListExtra("picker_result");
            // Only the first picked picture is used.
            addNewPdfBiaoZhu(addViewType, linshi_loc_x, linshi_loc_y, xiangcePath.get(0));
        }else if(requestCode==6666 && resultCode==RESULT_OK){
            // The signature image arrives later through the BackSign callback. It is placed
            // exactly like a locally drawn one.
            final String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String signString) {
                    rl_sign.setVisibility(View.VISIBLE);
                    int position = signList.size();
                    WorkDragScalView scalView = new WorkDragScalView(activity, null, signString, 0, position);

                    /**
                     * 获取正确显示的宽高
                     */
                    int[] rightSize=getPicShowRightSize(signString);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rightSize[0], rightSize[1]);
                    params.topMargin = Util.dip2px(context, 50);
                    params.leftMargin = Util.dip2px(context, 0);
                    scalView.setLayoutParams(params);
                    rl_sign.addView(scalView, params);
                    signList.add(scalView);

                    String time = TimeTools.parseTimeYmd(System.currentTimeMillis() / 1000 + "");

                    String datePath = TextToPicUtil.toPic(context, time);

                    WorkDragScalView dragScalViewDate = new WorkDragScalView(activity, null, datePath, 1, position);

                    /**
                     * 获取日期正确的显示宽高
                     */
                    int[] dateRightSize=getDateRightSize(datePath);

                    RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(dateRightSize[0], dateRightSize[1]+Util.dip2px(WorkCommunicatePDFActivity.this, 20));

                    paramsDate.topMargin = Util.dip2px(context, 100);
                    paramsDate.leftMargin = Util.dip2px(context, 0);

                    dragScalViewDate.setLayoutParams(paramsDate);

                    rl_sign.addView(dragScalViewDate, paramsDate);
                    signList.add(dragScalViewDate);
                    mDocView.getDisplayedView().requestLayout();
                }
            });
        }
    }

    /**
     * 调用相机拍照，照片保存到DCIM目录
     */
    private void addPic() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The millisecond timestamp gives each capture its own file name. The path is kept so
            // the TO_ZHAOXIANGJI result can find the photo.
            curentPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/1_" + System.currentTimeMillis() + ".jpg";
            File picFile = new File(curentPicPath);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra("output", FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", picFile));
            } else {
                intent.putExtra("output", Uri.fromFile(picFile));
            }
            startActivityForResult(intent, TO_ZHAOXIANGJI);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    private PopupWindow pw_paint;
    private int paint_width = 9;
    private int paint_color;
    private PdfLoadFinishReceiver pdfLoadFinishReceiver;
    private RequestQueue mRequestQueue;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_mupdf_title:
                UtilLog.e("tag","返回");
                finish();
                break;
            case R.id.fab_menu:
                // The module strip is hidden so it does not stay visible behind the bottom popup.
                if(ll_modle.getVisibility()==View.VISIBLE){
                    ll_modle.setVisibility(View.GONE);
                }
                showButtomPW();
                break;
            case R.id.fab_menu_1:
                initfabView();
                rl_sign.setVisibility(View.VISIBLE);
                Intent mIntent = new Intent(context, BaseSignatureActivity.class);
                // The result returns with request code TO_SIGN (0) and is handled in the first
                // branch of onActivityResult.
                startActivityForResult(mIntent, TO_SIGN);
                break;
            case R.id.fab_menu_2:
                initfabView();

                showButtomPW();

                break;
            case R.id.fab_menu_3:
                initfabView();
                showPwPaint();
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence();
                break;

            case R.id.fab_menu_4:
                initfabView();
                showButtomPW();
                break;
            case R.id.fab_menu_5:
                initfabView();
                showButtomPW();
                break;
            case R.id.tv_guajie:
                // Hanging a task is only offered for module types 2, 3 and 14; other types ignore
                // the tap.
                if (String.valueOf(3).equals(module_type) || String.valueOf(14).equals(module_type) || String.valueOf(2).equals(module_type)) {
                    guajieTask();
                }
                break;
            case R.id.tv_add_note://批注
                // With no fkId, the drawing file is attached first. With an fkId, the selected
                // marks are linked straight away.
                if (TextUtils.isEmpty(fkId)) {
                    guajieDrawFile(module_id, file_type, file_id);
                } else {//如果已经创建过，则直接关联任务
                    List<GetMarks.Mark> currentMarks = new ArrayList<>();
                    List<String> currentMimeIds = new ArrayList<>();


                    /**
                     * 获得当前页面选中的标注视图
                     */
                    for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
                        // Only selected NewMoveLayout views on the displayed page count. Each one
                        // is matched to a mark by mime_mark_id, and views with a null id are
                        // skipped.
                        if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).isSelected()) {
                            for (int j = 0; j < marks.size(); j++) {
                                if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id != null && ((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id.equals(marks.get(j).mime_mark_id)) {
                                    marks.get(j).wide = pdfheight;
                                    marks.get(j).length = pdfwidth;
                                    currentMarks.add(marks.get(j));
                                    currentMimeIds.add(marks.get(j).mime_mark_id);
                                }
                            }
                        }
                    }

                    //选择标注进行链接
                    DesignModeLinkBean designModeLinkBean = new DesignModeLinkBean("drawing", module_type, fkId, file_id, "", "", "", new CallBackNum() {
                        @Override
                        public void backNum(int result) {
                            // Only a result of 200 returns RESULT_OK, with the original intent,
                            // and closes the screen. Other results leave the screen open.
                            if (result == 200) {
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });

                    DesignModeLinkBean.DrawingLinkInfo drawingLinkInfo = new DesignModeLinkBean.DrawingLinkInfo(file_type);
                    designModeLinkBean.drawingLinkInfo = drawingLinkInfo;
                    // With nothing selected, the link is still sent, with an empty markIds list.
                    if (Util.isListNotNull(currentMimeIds)) {
                        drawingLinkInfo.markIds.addAll(currentMimeIds);
                    }

                    Util.linkDesign(activity, designModeLinkBean);
                }
                break;
        }
    }


    /**
     * Collects the marks behind the views selected on the displayed page and opens the matching
     * form, passing those marks with the file details.
     */
    private void guajieTask() {
        List<GetMarks.Mark> markList = new ArrayList<GetMarks.Mark>();

        // 收集当前页所有选中物件对应的标记
        for (int n = 0; n < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); n++) {
            if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(n)).isSelected()) {
                NewMoveLayout view = (NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(n);
                for (int i = 0; i < marks.size(); i++) {
                    if (view.id != null
                            && view.id.equals(marks.get(i).mime_mark_id)) {
                        // Matched marks are changed in place, so the entries in marks also take
                        // the current page size: wide gets pdfheight and length gets pdfwidth.
                        marks.get(i).wide = pdfheight;
                        marks.get(i).length = pdfwidth;
                        markList.add(marks.get(i));
                    }
                }
            }
        }

        Intent intent;
        // A from_activity of "1" wins over module_type. module_type is compared as a string, so
        // "2" or "14" must match exactly, and a null module_type falls to the last branch.
        if (!StringUtil.isNullOrEmpty(from_activity)
                && from_activity.equals("1")) {
            intent = new Intent(context, ProccedNotifationNewAativity.class);
        } else if(String.valueOf(2).equals(module_type)){
            intent = new Intent(context, ZongjianInformNewActivity.class);
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
            intent.putExtra("id", project_group_id);
            intent.putExtra("isFloor", false);
            // first_url is refreshed only in this branch and is taken from child 0. The other
            // branches do not put it into the intent.
            first_url = savebitmap(System.currentTimeMillis() + "", ((WorkImagePagerView) (mDocView.getChildAt(0))).getLocalBitmap());
            if (!StringUtil.isNullOrEmpty(first_url)) {
                intent.putExtra("first_url", first_url);
            }
        }else if(String.valueOf(14).equals(module_type)){
            intent = new Intent(context, ProccedNotifationNewAativity.class);
        }else {
            /* 其他通知单*/
            intent = new Intent(context, InformCommonNewActivity.class);
        }

        intent.putExtra("marks", (Serializable) markList);
        UtilLog.e("tag", "localpath:" + first_url);
        intent.putExtra("pdf_name", pdf_name);
        intent.putExtra("url_path", url_path);

        intent.putExtra("file_id", file_id);
        intent.putExtra("file_type", file_type);
        startActivity(intent);
    }

    /**
     * 设置可以触摸屏幕添加物件
     */
    private void setCanTouch() {
        // The listener goes only on the page displayed now. Pages reached later do not get it from
        // this call.
        isTouchable = true;
        mDocView.getDisplayedView().setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                // Only a first touch-down acts, and only while isTouchable is set. Returning false
                // lets the same event go on to paging and scaling.
                if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchable == true) {
                    if (addViewType == 13) {
                        // The tap position is stored before the permission check so addPic can
                        // place the photo. If camera permission is not granted yet, addPic is not
                        // called here.
                        linshi_loc_x = event.getX();
                        linshi_loc_y = event.getY();
                        if (PermissionUtils.applyCameraPermission(WorkCommunicatePDFActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                            addPic();
                        }

                    } else if (addViewType == 14) {

                    } else {
                        // Every other type is placed at once at the tap coordinates.
                        addNewPdfBiaoZhu(addViewType, event.getX(), event.getY(), null);
                    }
                }
                return false;
            }
        });
    }


    /**
     * 获取绘画标记的任务
     *
     * @param file_id
     */
    private void getdrawingMarkTasks(String file_id) {
        // Fetches the extra tasks for a file. Results replace extraTasks only when the list is
        // non-empty.
        String url = ConstantUtils.getMarkTasks + "/" + file_id;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonO = new JSONObject(responseInfo.result);
                    String errcode = jsonO.getString("errcode");
                    String msg = jsonO.getString("msg");
                    // errcode is compared as the string "200". Any other code is dropped without
                    // notice.
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", responseInfo.result.toString());

                        GetMarkTasks getMarkTasks = JsonUtils.ToGson(msg, GetMarkTasks.class);
                        // A null or empty task list leaves the previous extraTasks unchanged.
                        if (getMarkTasks.extraTasks != null && getMarkTasks.extraTasks.size() > 0) {
                            extraTasks = getMarkTasks.extraTasks;
                            if(mlv_overlay!=null){
                                drawingMarkTasksAdapter.notifyDataSetChanged();
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
            }
        });

    }

    /**
     * 根据文件id 获取备注
     *
     * @param markid
     */
    private void getMarkNotices(String markid) {
        // Loads notices for the given id into mlv_overlay, replacing its adapter each time.
        String url = ConstantUtils.getMarkNotices + "/" + markid;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonO = new JSONObject(responseInfo.result);
                    String errcode = jsonO.getString("errcode");
                    String msg = jsonO.getString("msg");
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        MarkNotices notices = JsonUtils.ToGson(msg, MarkNotices.class);
                        // Empty notices, or a non-200 code, install an empty adapter, so notices
                        // from an earlier mark are cleared. A JSONException keeps the old adapter.
                        if (notices.notices != null && notices.notices.size() > 0) {
                            List<MarkNotices.MarkNotice> list = notices.notices;
                            MyAdapter adapter = new MyAdapter(context,
                                    list);
                            mlv_overlay.setAdapter(adapter);
                        } else {
                            List<MarkNotices.MarkNotice> list = new ArrayList<MarkNotices.MarkNotice>();
                            MyAdapter adapter = new MyAdapter(context,
                                    list);
                            mlv_overlay.setAdapter(adapter);
                        }

                    } else {
                        List<MarkNotices.MarkNotice> list = new ArrayList<MarkNotices.MarkNotice>();
                        MyAdapter adapter = new MyAdapter(context,
                                list);
                        mlv_overlay.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
            }
        });

    }

    /**
     * 根据文件id查询照片
     *
     * @param markid
     */
    private void getMarkPhoto(String markid) {
        // Loads photos for the given id and shows a progress dialog until the reply arrives.
        String url = ConstantUtils.getMarkMimes + "/" + markid;
        HttpUtils http = new HttpUtils();
        // Cached GET responses expire after 1000 ms. A repeat request within a second may be
        // answered from the cache.
        http.configCurrentHttpCacheExpiry(1000L);
        http.configDefaultHttpCacheExpiry(1000L);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        UtilLog.e("tag", "进入");
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog closes and loadSuccess runs before parsing, so error replies also
                // count as loaded. A failure only closes the dialog.
                dialog.dismiss();
                loadSuccess();
                UtilLog.e("tag", "getMarkMimes" + responseInfo.result.toString());
                try {
                    JSONObject jsonO = new JSONObject(responseInfo.result);
                    String errcode = jsonO.getString("errcode");
                    String msg = jsonO.getString("msg");
                    if (errcode.equals("200")) {
                        GetMarkMimes mimeses = JsonUtils.ToGson(msg, GetMarkMimes.class);
                        if (mimeses.mimes != null) {
                            // mimes is replaced only while photoAdapter exists. Without it,
                            // fetched data is dropped and a toast is shown.
                            if (photoAdapter != null) {
                                mimes = mimeses.mimes;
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
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Builds the reader for core, restores the start page, and then binds views and listeners in
     * that order.
     */
    public void createUI() {
        // Without a core nothing is built, and mDocView stays unset.
        if (core == null)
            return;

        imagePDfPagerAdapter = new WorkCommunicateAdapter(this, this, core);

        mDocView = new MuPDFReaderView(this) {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                //点击屏幕换页
                if (e.getX() < super.getWidth() / 5) {
                    super.moveToPrevious();
                } else if (e.getX() > super.getWidth() * 4 / 5) {
                    super.moveToNext();
                } else {
                    if (!showButtonsDisabled) {
                    }
                }
                return super.onSingleTapUp(e);
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            protected void onChildSetup(int i, View v) {
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Disabled showing the buttons until next touch.
                showButtonsDisabled = true;
                return super.onScaleBegin(d);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // A new touch-down lifts the block set by onScaleBegin.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    showButtonsDisabled = false;
                return super.onTouchEvent(event);
            }

            //依据新页面位置重设当前页面视图
            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;

                //当前页面
                int currentPageNumber = i;
                // i is zero-based, and writePageNumble is one-based. For example, i = 0 gives page
                // 1.
                currentPageNumber = currentPageNumber + 1;
                HandWriteToPDF.writePageNumble = currentPageNumber;
                // The current page and its neighbours are cleared before marks are redrawn, so
                // repeated moves do not stack copies. Only children that exist are touched.
                if (marks != null && marks.size() > 0) {

                    //清除当前页面数据
                    if (mDocView != null)
                        if (mDocView.getChildAt(i) != null)
                            ((WorkImagePagerView) mDocView.getChildAt(i)).clearAllViews();
                    //清除前一页面数据
                    if (mDocView != null)
                        if (mDocView.getChildAt(i - 1) != null)
                            ((WorkImagePagerView) mDocView.getChildAt(i - 1)).clearAllViews();
                    //清除下一页面数据
                    if (mDocView != null)
                        if (mDocView.getChildAt(i + 1) != null)
                            ((WorkImagePagerView) mDocView.getChildAt(i + 1)).clearAllViews();
                }

                // 11、12 为绘画类标记，小于 11 或 13 为普通标注
                for (int j = 0; j < marks.size(); j++) {
                    if (Util.parseInt(marks.get(j).mark_type) == 12 || Util.parseInt(marks.get(j).mark_type) == 11) {
                        addPaintToPdf(marks.get(j));
                    } else if (Util.parseInt(marks.get(j).mark_type) < 11
                            || Util.parseInt(marks.get(j).mark_type) == 13) {
                        addNewPdfBiaoZhu(marks.get(j));
                    }
                }
            }

            @Override
            protected void onSettle(View v) {

                UtilLog.e("onSettle", "onSettle");
                // When a view settles, need to tell it that it is now displayed
                // so that it requests the high res version from the core.

                ((WorkImagePagerView) v).updateHq(false);
            }

            @Override
            protected void onUnsettle(View v) {
                // When a view unsettles, get it to stop the high res decode and
                // drop the bitmap

                ((WorkImagePagerView) v).removeHq();
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                ((WorkImagePagerView) mDocView.getDisplayedView())
                        .setScal(mDocView.getmScale());
                return super.onScale(d);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Never intercepts, so child views such as added marks always receive touches
                // first.
                return false;
            }
        };
        mDocView.setAdapter(imagePDfPagerAdapter);

        // writingPageNumble of -1 means no target page. The page last saved under "page" +
        // mFileName is used then, or 0 if none was saved.
        mDocView.setDisplayedViewIndex(writingPageNumble != -1 ? writingPageNumble : getPreferences(Context.MODE_PRIVATE).getInt("page" + mFileName, 0));
        // context is set only here, so code that uses it must run after createUI.
        context = this;
        // Views must be bound before bindListeners, which uses them.
        bindViews();
        bindListeners();
    }


    /**
     * 注册的广播
     */
    private void regestReceiver() {
        // Listens for the PDF load-finished action and the signature-delete action.
        pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UtilVar.PDF_LOAD_FINISHI);
        registerReceiver(pdfLoadFinishReceiver, intentFilter);

        deleteQianMingReceiver = new DeleteQianMingReceiver();
        IntentFilter deleteQianmingIntentFilter = new IntentFilter();
        deleteQianmingIntentFilter.addAction(UtilVar.ACTION_PDF_DELETE_SIGN);
        registerReceiver(deleteQianMingReceiver, deleteQianmingIntentFilter);
    }


    /**
     * Expects bindViews to have run, since every field used here is set there.
     */
    private void bindListeners() {
        s_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    s_switch.setSwitchTextAppearance(activity,
                            R.style.s_true);
                    showBizhu = true;
                    getMarks();
                } else {
                    // Turning the switch off clears marks, signatures and the displayed page's
                    // added views. Turning it on fetches marks again.
                    marks.clear();
                    rl_sign.removeAllViews();
                    signList.clear();
                    ((WorkImagePagerView) (mDocView.getDisplayedView())).clearAllViews();
                    showBizhu = false;
                    s_switch.setSwitchTextAppearance(activity,
                            R.style.s_false);
                }
            }
        });

        tv_add_note.setOnClickListener(this);

        mPageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The page changes only when the slider is released. While dragging, only the page
                // number label is updated.
                mDocView.setDisplayedViewIndex(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePageNumView(progress);
            }
        });

        fab_menu.setOnClickListener(this);
        fab_menu_paint.setOnClickListener(this);
        fab_menu_biaozhu.setOnClickListener(this);
        fab_menu_qianming.setOnClickListener(this);
        fab_menu_photo.setOnClickListener(this);
        fab_menu_shebei.setOnClickListener(this);
        tv_guajie.setOnClickListener(this);
    }

    private void bindViews() {

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.ll_title_mupdf_title);
        rl_all = findViewById(R.id.rl_all);
        rl_content = findViewById(R.id.rl_content);
        fab_menu = (FloatingDraftButton) findViewById(R.id.fab_menu);
        tv_add_note = (TextView) findViewById(R.id.tv_add_note);

        fab_menu_qianming = (FloatingActionButton) findViewById(R.id.fab_menu_1);
        fab_menu_biaozhu = (FloatingActionButton) findViewById(R.id.fab_menu_2);
        fab_menu_paint = (FloatingActionButton) findViewById(R.id.fab_menu_3);
        fab_menu_photo = (FloatingActionButton) findViewById(R.id.fab_menu_4);
        fab_menu_shebei = (FloatingActionButton) findViewById(R.id.fab_menu_5);
        fab_menu.registerButton(fab_menu_shebei);
        fab_menu.registerButton(fab_menu_qianming);
        fab_menu.registerButton(fab_menu_paint);
        fab_menu.registerButton(fab_menu_photo);
        fab_menu.registerButton(fab_menu_biaozhu);
        tyv_pdf = (PdfTuYa) findViewById(R.id.tyv_pdf);
        rl_sign = findViewById(R.id.rl_sign);
        ll_title_mupdf_title = (LinearLayout) findViewById(R.id.ll_title_mupdf_title);
        hsv_modle = (HorizontalScrollView) findViewById(R.id.hsv_modle);
        ll_modle = (LinearLayout) findViewById(R.id.ll_modle);

        View bar = getLayoutInflater().inflate(R.layout.pdf_seekbar, null);
        mPageSlider = bar.findViewById(R.id.pageSlider);
        mPageNumberView = bar.findViewById(R.id.pageNumber);
        mPageNumberView.setVisibility(View.VISIBLE);
        // The page number stays visible while the slider is hidden.
        mPageSlider.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_content.addView(bar, params);

        tv_title = (TextView) findViewById(R.id.tv_title_mupdf_title);
        tv_guajie = (TextView) findViewById(R.id.tv_guajie);
        // mDocView must already exist when bindViews() runs. It is added after the page bar, so
        // RelativeLayout draws it above the bar.
        rl_content.addView(mDocView);

        fab_menu.setVisibility(View.GONE);
        ll_switch = (LinearLayout) findViewById(R.id.ll_switch);
        s_switch = (SwitchCompat) findViewById(R.id.s_switch);
        s_switch.setSwitchTextAppearance(activity, R.style.s_false);
        ll_switch.setVisibility(View.GONE);


    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_name = intent.getStringExtra("project_name");
        from_activity = intent.getStringExtra("from_activity");
        code_name = intent.getStringExtra("code_name");
        is_only_look = intent.getBooleanExtra("is_only_look", false);
        file_type = intent.getStringExtra("file_type");
        file_id = intent.getStringExtra("file_id");
        module_type = intent.getStringExtra("module_type");
        // "-1" is the id of the original-file entry added in getMarkModule().
        if (TextUtils.isEmpty(module_type)) {
            module_type = "-1";
        }
        module_id = intent.getStringExtra("module_id");
        url_path = intent.getStringExtra("url_path");
        pdf_name = intent.getStringExtra("pdf_name");
        context = this;
        local_user_id = SpUtils.getInstance(this).get("user_id", null);
        // The current field value, false, serves as the default when the extra is absent.
        assign_guajie = intent.getBooleanExtra("assign_guajie", assign_guajie);
        from_measure = intent.getBooleanExtra("from_measure", from_measure);
        taskMark = (GetExtraTask.Task.Mark) intent.getSerializableExtra("task_mark");
        // With no file_type extra, "1" is sent as fileType.
        if (file_type == null) {
            file_type = "1";
        }
        fkId = intent.getStringExtra("fkId");
    }

    /**
     * 初始化pdf
     */
    private void initPDF() {
        // core来自恢复状态
        if (core == null) {
            // After a configuration change the retained core is reused and the file name is read
            // back from the saved state. A new core is only opened when neither is available.
            core = (MuPDFCore) getLastNonConfigurationInstance();
            if (InstanceState != null && InstanceState.containsKey("FileName")) {
                mFileName = InstanceState.getString("FileName");
            }
        }
        if (core == null) {
            core = openFile(path);
            // A document that cannot be opened or needs a password stops here, before createUI()
            // and initDatas(), so the viewer UI is not built.
            if (core == null || core.needsPassword()) {
                return;
            }
        }
        //显示PDF
        createUI();

        initDatas();
    }

    /**
     * 挂接图纸
     */
    private void guajieDrawFile(String project_task_id,String file_type,String mime_id) {
        // The token is read again at call time rather than taken from the field.
        final String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", project_task_id);
        map.put("file_type", file_type);
        map.put("mime_id", mime_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.engineerAddmime,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // body is not valid JSON.
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            // errcode must be numeric text. Only JSONException is caught here.
                            int code = Integer.parseInt(errcode);
                            if (code == 200) {
                                ToastUtils.shortgmsg(context, "添加图纸成功");
                                // On success the caller gets RESULT_OK and this screen closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 初始化操作，
     */
    private void initDatas() {
        //设置添加批注文字
        if (TextUtils.isEmpty(fkId)) {
            if (String.valueOf(1).equals(module_type)
                    || String.valueOf(29).equals(module_type)
                    || String.valueOf(30).equals(module_type)) {
                if (is_only_look == true) {
                    tv_add_note.setVisibility(View.GONE);
                } else {
                    tv_add_note.setVisibility(View.VISIBLE);
                }
                tv_guajie.setVisibility(View.GONE);
            } else {
                tv_add_note.setVisibility(View.GONE);
            }
        } else {
            if (is_only_look == true) {
                tv_add_note.setVisibility(View.GONE);
            } else {
                tv_add_note.setVisibility(View.VISIBLE);
            }
        }


        File file = new File(path);

        if (!StringUtil.isNullOrEmpty(pdf_name)) {
            tv_title.setText(pdf_name);
        } else {
            tv_title.setText(file.getName() + "");
        }

        // Drops the last four characters, assumed to be ".pdf", and appends "temp.pdf":
        // "/a/b/plan.pdf" becomes "/a/b/plantemp.pdf". A path shorter than four characters makes
        // substring throw StringIndexOutOfBoundsException.
        out_path = path.substring(0, path.length() - 4) + "temp.pdf";
    }


    //初始化悬浮按钮
    private void initfabView() {
        // Leaves drawing mode by turning off touch input, hiding the overlay and signing area, and
        // clearing paint from the current page.
        isTouchable = false;
        if (tyv_pdf.getVisibility() == View.VISIBLE) {
            tyv_pdf.setVisibility(View.INVISIBLE);
        }
        rl_sign.setVisibility(View.INVISIBLE);
        // The displayed page view must be a WorkImagePagerView, or this cast throws
        // ClassCastException.
        WorkImagePagerView dv = (WorkImagePagerView) mDocView.getDisplayedView();
        dv.removePaint();
    }

    /*
     * 设置图纸缩放比例
     * */
    public void getScale() {
        try {
            // The second argument is passed to PdfReader as the password bytes.
            PdfReader reader1 = new PdfReader(path, "PDF".getBytes());
            // Only page 1 is measured, and iText numbers pages from 1, so every page is assumed to
            // share the first page's size.
            Rectangle mediabox = reader1.getPageSize(1); //1 - page number
            // The scale is PDF points per view pixel. A 595-point-wide page in a 1190-pixel view
            // gives 0.5. If the view has not been laid out yet, its width of 0 makes the float
            // division give Infinity.
            sclaeX = mediabox.getWidth() / mDocView.getDisplayedView().getWidth();
            sclaeY = mediabox.getHeight() / mDocView.getDisplayedView().getHeight();
            pdfwidth = mediabox.getWidth();
            pdfheight = mediabox.getHeight();
            UtilLog.e("tag", sclaeX + "--" + sclaeY + "--" + "pdfwidth:" + pdfwidth + "--" + "pdfheight:" + pdfheight);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getMarkModule() {
        String url = ConstantUtils.getMarkModule;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("fileType", file_type);
        params.addQueryStringParameter("fileId", file_id);
        Dialog dialog1 = Util.createProgressDialog(context, "正在请求...");
        dialog1.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog1.dismiss();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetMarkModule markModule = JsonUtils.ToGson(msg, GetMarkModule.class);
                        //加入原图纸按钮
                        GetMarkModule.Module o = new GetMarkModule.Module();
                        o.id = "-1";
                        o.name = "原文件";
                        List<GetMarkModule.Module> list = new ArrayList<>();
                        list.add(o);
                        if (Util.isListNotNull(markModule.modules)) {
                            list.addAll(markModule.modules);
                        }
                        // The server's list is replaced by the rebuilt one, so modules ends up holding the
                        // local entry followed by the server entries in their original order.
                        markModule.modules = list;

                        if (markModule.modules != null && markModule.modules.size() > 0) {
                            ll_modle.removeAllViews();
                            modules = markModule.modules;

                            for (int i = 0; i < modules.size(); i++) {
                                final TextView tv_modle_name;
                                final int finalI = i;
                                View view = View.inflate(context, R.layout.item_modle, null);
                                tv_modle_name = (TextView) view.findViewById(R.id.tv_modle_name);
                                tv_modle_name.setText(modules.get(i).name);
                                tv_modle_name.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Child j of ll_modle must belong to modules entry j. This
                                        // holds because ll_modle is cleared and then filled in
                                        // list order. Each item's root must be a LinearLayout
                                        // whose first child is the TextView.
                                        for (int j = 0; j < modules.size(); j++) {

                                            if (finalI == j) {
                                                ((LinearLayout) ll_modle.getChildAt(j)).getChildAt(0).setSelected(true);
                                                tv_modle_name.setTextColor(getResources().getColor(R.color.white));

                                            } else {
                                                ((LinearLayout) ll_modle.getChildAt(j)).getChildAt(0).setSelected(false);
                                                ((TextView) ((LinearLayout) ll_modle.getChildAt(j)).getChildAt(0)).setTextColor(getResources().getColor(R.color.font_black));
                                            }
                                        }

                                        // The original-file entry hides the drawing menu, and
                                        // every other module shows it. Either way module_type
                                        // takes the chosen id and the marks are reloaded.
                                        if ("-1".equals(modules.get(finalI).id)) {
                                            rl_sign.setVisibility(View.GONE);
                                            fab_menu.setVisibility(View.GONE);
                                            module_type = modules.get(finalI).id;
                                            getMarks();
                                        } else {
                                            UtilLog.e("tag", "modlename" + modules.get(finalI).name);
                                            module_type = modules.get(finalI).id;
                                            getMarks();
                                            rl_sign.setVisibility(View.GONE);
                                            fab_menu.setVisibility(View.VISIBLE);
                                        }

                                    }
                                });

                                ll_modle.addView(view);

                                // The first item, the original file, starts selected with the menu
                                // hidden, which matches the default module_type of "-1".
                                if (i == 0) {
                                    tv_modle_name.setSelected(true);
                                    tv_modle_name.setTextColor(getResources().getColor(R.color.white));
                                    fab_menu.setVisibility(View.GONE);
                                } else {
                                    tv_modle_name.setSelected(false);
                                    tv_modle_name.setTextColor(getResources().getColor(R.color.font_black));

                                }
                            }
                            // Marks are loaded in both cases. In assignment mode the module strip
                            // and the signing area stay hidden, so the selection cannot change.
                            if (assign_guajie == false) {
                                getMarks();
                                hsv_modle.setVisibility(View.VISIBLE);
                            } else {
                                getMarks();
                                hsv_modle.setVisibility(View.GONE);
                                rl_sign.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog1.dismiss();
                UtilLog.e("tag", "--" + e.toString() + "--" + s);
                // Without the module list the screen cannot work, so a failed request closes the
                // activity.
                finish();
            }
        });
    }



	private void getMarks()
	{
		// Marks are not fetched when only marks are to be shown but showing them is switched off.
		if (!showBizhu && onlyshowbiaozhu) {
			return;
		}
		String url = ConstantUtils.getMarks;
		HttpUtils hu=new HttpUtils();
		// A 5 ms cache expiry keeps repeated GETs from being answered with an older cached list of
		// marks.
		hu.configCurrentHttpCacheExpiry(5L);
		hu.configDefaultHttpCacheExpiry(5L);
		RequestParams entity = new RequestParams();
		entity.addHeader("Authorization", token);
		entity.addQueryStringParameter("fileType", file_type);
		entity.addQueryStringParameter("fileId", file_id);
		// The query key is moduleId but its value is module_type; it is sent only when module_type
		// is neither empty nor "-1".
		if (!"-1".equals(module_type) && !TextUtils.isEmpty(module_type)) {
			entity.addQueryStringParameter("moduleId", module_type);
		}
		// fkId为空时用module_id作为fkId
		if (TextUtils.isEmpty(fkId)) {
			if (!TextUtils.isEmpty(module_id)) {
				entity.addQueryStringParameter("fkId", module_id);
			}
		} else {
			entity.addQueryStringParameter("fkId", fkId);
		}
		UtilLog.e("tag", "file_type--" + file_type + "file_id--" + file_id + "module_id--" + module_id
				+ "module_type--" + module_type + "fkId--" + fkId);
		hu.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				UtilLog.e("tag", error.toString()+"--"+msg);
				// On failure every mark is removed from the page and the lists, so no marks from
				// an earlier load stay on screen.
				marks.clear();
				rl_sign.removeAllViews();
				signList.clear();
				WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
				workImagePagerView.clearAllViews();
				ToastUtils.shortgmsg(context, "获取标注失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> param)
			{
				try
				{
					JSONObject js = new JSONObject(param.result);
					String errcode = js.getString("errcode");
					String msg = js.getString("msg");
					UtilLog.e("tag", "getMarks" + param.result);
					if (errcode.equals("200"))
					{
						GetMarks ms = JsonUtils.ToGson(msg, GetMarks.class);
						// The old marks and views are cleared before the new list is drawn. If the
						// reply holds no marks, marks stays as this emptied list rather than
						// becoming null.
						marks.clear();
						rl_sign.removeAllViews();
						signList.clear();
						UtilLog.e("tag", "" + mDocView.getDisplayedView());
						WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
						workImagePagerView.clearAllViews();
						if (ms.marks != null && ms.marks.size() > 0) {
							marks = ms.marks;

							for (int i = 0; i < marks.size(); i++) {
								// 没有尺寸的标注使用pdf的宽高
								if (marks.get(i).length == 0) {
									marks.get(i).length = pdfwidth;
									marks.get(i).wide = pdfheight;
								}
								// Only the last mark of a freshly added batch is flagged;
								// addNewPdfBiaoZhu(Mark) uses the flag to select that mark and
								// open its menu.
								if (isNewAddBiaozhu&&i==marks.size()-1) {
									marks.get(i).isLast=true;
								}
								// Types 11 and 12 are drawn as paint, types below 11 and type 13
								// as movable marks; any other type is not drawn.
								if (Util.parseInt(marks.get(i).mark_type) == 12 || Util.parseInt(marks.get(i).mark_type) == 11)

								{
									addPaintToPdf(marks.get(i));
								} else if (Util.parseInt(marks.get(i).mark_type) < 11 || Util.parseInt(marks.get(i).mark_type) == 13) {

									addNewPdfBiaoZhu(marks.get(i));
								}
							}

						}
					} else {
						marks.clear();
						rl_sign.removeAllViews();
						signList.clear();
						WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
						workImagePagerView.clearAllViews();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void getMarkModuleTaskCount(final MyListView mlv, final String markId)
	{
		String url = ConstantUtils.getMarkModuleTaskCount;
		HttpUtils hu=new HttpUtils();
		hu.configCurrentHttpCacheExpiry(5L);
		hu.configDefaultHttpCacheExpiry(5L);
		RequestParams entity = new RequestParams();
		entity.addHeader("Authorization", token);
		entity.addQueryStringParameter("markId", markId);
		hu.send(HttpRequest.HttpMethod.GET, url, entity, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> param)
			{
				try
				{
					JSONObject js = new JSONObject(param.result);
					String errcode = js.getString("errcode");
					String msg = js.getString("msg");
					UtilLog.e("tag", "getMarks" + param.result.toString());
					if (errcode.equals("200")) {
						MarkModuleTaskCountBean.Msg markModuleTaskCount = JsonUtils.ToGson(msg, MarkModuleTaskCountBean.Msg.class);

						// The list is filled only when modules come back non-empty; otherwise, and
						// on failure, it keeps its previous adapter.
						if (Util.isListNotNull(markModuleTaskCount.modules)) {
							setAdapterData(mlv, markModuleTaskCount.modules, markId);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void setAdapterData(final MyListView listView, final List<MarkModuleTaskCountBean.Msg.Modules> modules, final String markId)
	{
		listView.setAdapter(new MyBaseAdapter()
		{

			@Override
			public View getContenView(final int i, View convertView, ViewGroup parent)
			{
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(WorkCommunicatePDFActivity.this.activity).inflate(R.layout.text_show_go, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder)convertView.getTag();
				}

				holder.tv_num.setText("任务数：" + modules.get(i).taskCount);
				holder.tv_name.setText(modules.get(i).module.name);
				// The listener is set again on every bind because a recycled row may now show a
				// different position i.
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(WorkCommunicatePDFActivity.this.activity, MarkTaskListActivity.class);
						intent.putExtra("title", modules.get(i).module.name + "任务列表");
						intent.putExtra("markId", markId);
						intent.putExtra("moduleId", modules.get(i).module.id);
						startActivity(intent);
					}
				});
				return convertView;
			}

			@Override
			public int getNum()
			{
				return modules.size();
			}

			class ViewHolder
			{
				private TextView tv_name;
				private TextView tv_num;

				ViewHolder(View view)
				{
					tv_name = (TextView)view.findViewById(R.id.tv_name);
					tv_num = (TextView)view.findViewById(R.id.tv_num);
				}
			}
		});
	}

	// 在屏幕上点击放置标注
	private void addNewPdfBiaoZhu(int type, float loc_x, float loc_y, String linshipath)
	{
		// Screen taps are turned into page coordinates by dividing out the current zoom, e.g.
		// loc_x 300, sclaeX 2, zoom 1.5 gives 400.
		final NewMoveLayout moveLayout = new NewMoveLayout(context);

		moveLayout.loc_x = loc_x * sclaeX / mDocView.getmScale();

		moveLayout.loc_y = loc_y * sclaeY / mDocView.getmScale();

		UtilLog.e("tag", "--" + mDocView.getmScale() + "--moveLayout.loc_x" + moveLayout.loc_x + "--" + mDocView.getDisplayedViewIndex());
		// getPage() counts from 0, while the page stored on a mark counts from 1.
		moveLayout.page = ((WorkImagePagerView)mDocView.getDisplayedView()).getPage() + 1;
		moveLayout.type = type;
		moveLayout.newscale = mDocView.getmScale();

		moveLayout.pdfwidth = pdfwidth;
		moveLayout.pdfheight = pdfheight;
		moveLayout.istemporary = true;
		moveLayout.user_id = local_user_id;
		moveLayout.linshipath = linshipath;
		moveLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UtilLog.e("tag", "走过");
				// When addstatus is 3, a tap calls singleMarkAdd again instead of opening the
				// editor popup.
				if (moveLayout.addstatus == 3) {
					singleMarkAdd(moveLayout.type, moveLayout.loc_x, moveLayout.loc_y, "", 0, moveLayout);
				} else {

					selectedView(moveLayout);
					// One popup is reused across taps; its content view is rebuilt every time so
					// it reflects the tapped mark.
					if (pw_overlay_top == null) {
						pw_overlay_top = new PopupWindow(context);
						pw_overlay_top.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
						pw_overlay_top.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					}
					View contentView = View.inflate(context, R.layout.pw_new_biaozhu_top, null);
					final ImageView iv_view_type = (ImageView)contentView.findViewById(R.id.iv_view_type);
					final EditText et_view_name = (EditText)contentView.findViewById(R.id.et_view_name);
					ImageView iv_delete_view = (ImageView)contentView.findViewById(R.id.iv_delete_view);
					ImageView iv_hang_icon = (ImageView)contentView.findViewById(R.id.iv_hang_icon);
					TextView tv_add_view = (TextView)contentView.findViewById(R.id.tv_add_view);
					ImageView iv_photo_manage = (ImageView)contentView.findViewById(R.id.iv_photo_manage);
					iv_hang_icon.setVisibility(View.GONE);
					tv_add_view.setVisibility(View.GONE);
					iv_photo_manage.setVisibility(View.GONE);

					if (moveLayout.comment != null) {
						et_view_name.setText(moveLayout.comment);
					}
					iv_view_type.setBackground(noselectedDrawable(moveLayout.type));
					iv_delete_view.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							UtilLog.e("tag", "删除");
							WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
							workImagePagerView.removeData(moveLayout.getTag() + "");
							pw_overlay_top.dismiss();
						}
					});
					int screenWidth = Util.getScreenWidth(context);
					pw_overlay_top.setWidth(screenWidth);
					pw_overlay_top.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					pw_overlay_top.setContentView(contentView);
					// 点击外部消失
					pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
					pw_overlay_top.setFocusable(true);
					pw_overlay_top.setOutsideTouchable(true);
					pw_overlay_top.showAsDropDown(ll_title_mupdf_title);
					// The screen is dimmed while the popup is open, and onDismiss restores full
					// alpha.
					Util.setScreenAlpha(WorkCommunicatePDFActivity.this, 0.7f);
					pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							// An empty field leaves the previous comment in place, so clearing the
							// text never erases a comment.
							if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())) {
								moveLayout.comment = et_view_name.getText().toString();
							}
							Util.setScreenAlpha(WorkCommunicatePDFActivity.this, 1.0f);
						}
					});
				}
			}
		});
		final WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
		workImagePagerView.addChildView(moveLayout);
		// The view is added to the page first, then the add request is made with that view.
		singleMarkAdd(moveLayout.type, moveLayout.loc_x, moveLayout.loc_y, "", 0, moveLayout);

	}

	/**
	 * 根据已有的标注数据添加标注视图
	 */
	private void addNewPdfBiaoZhu(final GetMarks.Mark mark)
	{
		Util.getScreenWidth(context);
		Util.getScreenHeight(context);
		final NewMoveLayout moveLayout = new NewMoveLayout(context);
		// Marks loaded from the server already hold page coordinates, so unlike a tapped mark no
		// zoom scaling is applied.
		moveLayout.loc_x = mark.loc_x;
		moveLayout.loc_y = mark.loc_y;
		UtilLog.e("tag", "viewdata--" + mDocView.getmScale() + "--" + moveLayout.loc_x + "--" + pdfwidth + "--" + pdfheight);
		moveLayout.page = mark.page;
		moveLayout.type = Util.parseInt(mark.mark_type);
		moveLayout.newscale = mDocView.getmScale();
		moveLayout.pdfwidth = pdfwidth;
		moveLayout.pdfheight = pdfheight;
		moveLayout.istemporary = false;
		moveLayout.id = mark.mime_mark_id;
		moveLayout.comment = mark.comment;
		moveLayout.color = mark.color;

		moveLayout.user_id = mark.user_id;
		// addstatus 1 marks a view built from saved data; at 3, a tap calls singleMarkPut with its
		// mark id.
		moveLayout.addstatus = 1;
		moveLayout.taskCount = mark.taskCount;
		moveLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UtilLog.e("tag", "走过");
				// In linking mode a tap never reaches the editing branch below. Module types 3, 14
				// and 2 only toggle multi-selection; is_only_look only selects. Other types ask
				// for confirmation before opening AssignTaskActivity.
				if(assign_guajie){
					if(String.valueOf(3).equals(module_type)||String.valueOf(14).equals(module_type)||String.valueOf(2).equals(module_type)){
						multiselectView(moveLayout);
					}else{
						if(is_only_look){
							selectedView(moveLayout);
							return;
						}
						
						Util.showDialog(context, "是否挂接此标记?", "否", "是", new DialogButtonOnClickListener()
						{
							@Override
							public void onClick(View v)
							{
							}
						}, new DialogButtonOnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
								Intent intent = new Intent(context,AssignTaskActivity.class);
								intent.putExtra("code_name", code_name);
								intent.putExtra("project_name", project_name);
								intent.putExtra("extra_mark_id", mark.mime_mark_id);
								intent.putExtra("projectId",project_group_id);
								intent.putExtra("pdf_name",pdf_name);
								intent.putExtra("url_path",url_path);
								intent.putExtra("mark",mark);
								intent.putExtra("file_type",file_type);
								intent.putExtra("file_id",file_id);
								startActivity(intent);
							}
						});
	 					
					}
					return;
				}
				if (moveLayout.addstatus == 3) {
					singleMarkPut(mark.mime_mark_id, moveLayout.loc_x, moveLayout.loc_y, moveLayout.comment, moveLayout.color, moveLayout);
				} else {
					multiselectView(moveLayout);
					showTopMenuPW(moveLayout, mark);
				}
			}
		});
		final WorkImagePagerView workImagePagerView = (WorkImagePagerView)mDocView.getDisplayedView();
		workImagePagerView.addChildView(moveLayout);

		// Only the last mark of a new batch is highlighted. Without fkId it is selected alone and
		// its menu opens, unless the page is only for viewing. With fkId it joins the
		// multi-selection.
		if (isNewAddBiaozhu&&mark.isLast) {
			if(TextUtils.isEmpty(fkId)){
				selectedView(moveLayout);
			}else{
				multiselectView(moveLayout);
			}
			
			if (TextUtils.isEmpty(fkId)&&!is_only_look) {
				showTopMenuPW(moveLayout, mark);
			}
		}else if(!TextUtils.isEmpty(fkId)&&moveLayout.taskCount>0){
			
			multiselectView(moveLayout);
		}
	}

	static class ViewHolder
	{
		public TextView tv_node_tag;
		public TextView tv_node_name;
		public TextView tv_status;
		public LinearLayout ll_item_overlays_node;
		public TextView tv_markTaskNum;
	}

    /**
     * 显示选中标注的顶部弹窗：标注名称、照片、挂接任务及删除
     */
    public void showTopMenuPW(final NewMoveLayout moveLayout, final GetMarks.Mark mark) {
        int w;
        int h;
        w = Util.getScreenWidth(context);
        h = Util.getScreenHeight(context);
        // The PopupWindow is created once and then reused. Its content view is replaced on every
        // call, so all listeners below act on the mark and layout passed in the latest call.
        if (pw_overlay_top == null) {
            pw_overlay_top = new PopupWindow(context);
            pw_overlay_top.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            pw_overlay_top.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        }
        View contentView = View.inflate(context, R.layout.pw_new_biaozhu_top,
                null);
        ImageView iv_view_type = (ImageView) contentView.findViewById(R.id.iv_view_type);
        final EditText et_view_name = (EditText) contentView.findViewById(R.id.et_view_name);
        ImageView iv_delete_view = (ImageView) contentView.findViewById(R.id.iv_delete_view);
        ImageView iv_hang_icon = (ImageView) contentView.findViewById(R.id.iv_hang_icon);
        ImageView iv_hang_icon_photo = (ImageView) contentView.findViewById(R.id.iv_hang_icon_photo);

        ImageView iv_photo_manage = (ImageView) contentView.findViewById(R.id.iv_photo_manage);
        final ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_photo);
        LinearLayout ll_photo = (LinearLayout) contentView.findViewById(R.id.ll_photo);

        LinearLayout ll_delete_view = (LinearLayout) contentView.findViewById(R.id.ll_delete_view);

        mlv_overlay = (MyListView) contentView.findViewById(R.id.mlv_overlay);

        TextView tv_add_view = (TextView) contentView.findViewById(R.id.tv_add_view);
        MyListView mlv = (MyListView) contentView.findViewById(R.id.mlv);
        // The task list appears only when the mark has tasks attached. For module_type "-1" the
        // counts per module are loaded by getMarkModuleTaskCount. For any other type, a single row
        // is built locally from mark.taskCount.
        if (mark.taskCount > 0) {// 是否显示挂接任务
            mlv.setVisibility(View.VISIBLE);
            if ("-1".equals(module_type)) {
                getMarkModuleTaskCount(mlv, mark.mime_mark_id);
            } else {
                List<MarkModuleTaskCountBean.Msg.Modules> modulesList = new ArrayList<MarkModuleTaskCountBean.Msg.Modules>();
                MarkModuleTaskCountBean.Msg.Modules.Module module = new MarkModuleTaskCountBean.Msg.Modules.Module();
                module.id = module_type;
                String moduleName;
                switch (module_type) {
                    case "0":
                        moduleName = "其他";
                        break;
                    case "1":
                        moduleName = "监理质量管理";
                        break;
                    case "29":
                        moduleName = "施工报验";
                        break;
                    case "30":
                        moduleName = "施工质量管理";
                        break;
                    case "3":
                        moduleName = "整改通知";
                        break;
                    case "14":
                        moduleName = "施工通知";
                        break;
                    case "2":
                        moduleName = "监理通知";
                        break;
                    // A module_type that is not listed here gets an empty module name.
                    default:
                        moduleName = "";
                        break;
                }
                module.name = moduleName;
                MarkModuleTaskCountBean.Msg.Modules modules = new MarkModuleTaskCountBean.Msg.Modules();
                // taskCount is turned into a string because the bean stores it that way.
                modules.taskCount = "" + mark.taskCount;
                modules.module = module;
                modulesList.add(modules);
                setAdapterData(mlv, modulesList, mark.mime_mark_id);
            }
        } else {
            mlv.setVisibility(View.GONE);
        }

        drawingMarkTasksAdapter = new DrawingMarkTasksAdapter();
        mlv_overlay.setAdapter(drawingMarkTasksAdapter);
        // These controls start hidden. The branches below show them again depending on read-only
        // mode, mark type, module type and the current unit.
        iv_delete_view.setVisibility(View.GONE);
        iv_hang_icon.setVisibility(View.GONE);
        tv_add_view.setVisibility(View.GONE);
        if (String.valueOf(17).equals(module_type)) {
            iv_hang_icon.setImageDrawable(getResources().getDrawable(R.drawable.renwuguajie));
            iv_hang_icon_photo.setImageDrawable(getResources().getDrawable(R.drawable.renwuguajie));
        } else if (String.valueOf(3).equals(module_type)) {
            iv_hang_icon.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
            iv_hang_icon_photo.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
        } else if (String.valueOf(1).equals(module_type) || String.valueOf(29).equals(module_type)
                || String.valueOf(30).equals(module_type)) {
            iv_hang_icon.setVisibility(View.GONE);
            iv_hang_icon_photo.setVisibility(View.GONE);
        } else if (String.valueOf(14).equals(module_type)) {
            iv_hang_icon.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
            iv_hang_icon_photo.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
        } else if (String.valueOf(2).equals(module_type)) {
            iv_hang_icon.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
            iv_hang_icon_photo.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
        }

        // Each popup starts with an empty extraTasks list, and the overlay list is refreshed
        // afterwards.
        extraTasks = new ArrayList<GetMarkTasks.ExtraTask>();
        if (mlv_overlay != null) {
            drawingMarkTasksAdapter.notifyDataSetChanged();
        }

        // The mark_type string is parsed to choose the unselected icon drawable.
        iv_view_type.setBackground(noselectedDrawable(Util.parseInt(mark.mark_type)));
        et_view_name.setText(moveLayout.comment);
        // In read-only mode every editing and task-linking control is hidden and the name cannot
        // be edited. A type 13 layout still shows its photos.
        if (is_only_look) {
            iv_delete_view.setVisibility(View.GONE);
            iv_photo_manage.setVisibility(View.GONE);
            tv_add_view.setVisibility(View.GONE);
            iv_hang_icon.setVisibility(View.GONE);
            iv_hang_icon_photo.setVisibility(View.GONE);
            ll_delete_view.setVisibility(View.GONE);
            et_view_name.setEnabled(false);
            if (moveLayout.type == 13) {
                viewPager.setVisibility(View.VISIBLE);
                // The pager is half the screen wide and a third of it high, and its left margin is
                // a quarter of the width, which centres it. On a 1080 px wide screen this gives a
                // 540 px pager with a 270 px margin, leaving 270 px on the right.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w / 2, h / 3);
                lp.setMargins(w / 4, 0, 0, 0);
                viewPager.setLayoutParams(lp);
                photoAdapter = new PhotoAdapter();
                // Turning off clipping on both the pager and its parent lets the neighbouring
                // pages show beside the centred one. This works together with the 100 px page
                // margin and the zoom transformer.
                viewPager.setClipChildren(false);
                ll_photo.setClipChildren(false);
                viewPager.setAdapter(photoAdapter);
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                viewPager.setOffscreenPageLimit(2);
                viewPager.setPageMargin(100);
                getMarkPhoto(mark.mime_mark_id);
            }
        } else {
            if (moveLayout.type == 13) {
                // Photos left over from the previously shown mark are cleared before this mark's
                // photos are requested.
                if (mimes != null && mimes.size() > 0) {
                    mimes.clear();
                    photoAdapter.notifyDataSetChanged();
                }
                iv_photo_manage.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                tv_add_view.setVisibility(View.GONE);

                // For a type 13 layout, the task-linking entry is iv_hang_icon_photo. For other
                // layouts it is iv_hang_icon, and both open the same screens.
                if (String.valueOf(1).equals(module_type) || String.valueOf(29).equals(module_type)
                        || String.valueOf(30).equals(module_type)) {
                    iv_hang_icon.setVisibility(View.GONE);
                    iv_hang_icon_photo.setVisibility(View.GONE);
                } else if (String.valueOf(3).equals(module_type) || String.valueOf(17).equals(module_type)) {
                    iv_hang_icon.setVisibility(View.GONE);
                    iv_hang_icon_photo.setVisibility(View.VISIBLE);
                } else if (String.valueOf(14).equals(module_type)) {
                    // Module type 14 offers linking only when Util reports the current unit as
                    // shigongfang. Module type 2 offers it only for jianli.
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        iv_hang_icon_photo.setVisibility(View.VISIBLE);
                    }
                    iv_hang_icon.setVisibility(View.GONE);
                } else if (String.valueOf(2).equals(module_type)) {
                    if (Util.isCurrentUnitIsJianli(context)) {
                        iv_hang_icon_photo.setVisibility(View.VISIBLE);
                    }
                    iv_hang_icon.setVisibility(View.GONE);
                }
                // When assign_guajie is set, the linking entry is hidden whatever the module type.
                if (assign_guajie) {
                    iv_hang_icon_photo.setVisibility(View.GONE);
                }
                if (String.valueOf(17).equals(module_type)
                        || String.valueOf(3).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(2).equals(module_type)) {
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w / 2, h / 3);
                lp.setMargins(w / 4, 0, 0, 0);
                viewPager.setLayoutParams(lp);
                photoAdapter = new PhotoAdapter();
                viewPager.setClipChildren(false);
                ll_photo.setClipChildren(false);
                viewPager.setAdapter(photoAdapter);
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                viewPager.setOffscreenPageLimit(2);
                viewPager.setPageMargin(100);
                getMarkPhoto(mark.mime_mark_id);
            } else {
                iv_photo_manage.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                tv_add_view.setVisibility(View.GONE);

                if (String.valueOf(1).equals(module_type) || String.valueOf(29).equals(module_type)
                        || String.valueOf(30).equals(module_type)) {
                    iv_hang_icon.setVisibility(View.GONE);
                    iv_hang_icon_photo.setVisibility(View.GONE);
                } else if (String.valueOf(3).equals(module_type) || String.valueOf(17).equals(module_type)) {
                    iv_hang_icon.setVisibility(View.VISIBLE);
                    iv_hang_icon_photo.setVisibility(View.GONE);
                } else if (String.valueOf(14).equals(module_type)) {
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        iv_hang_icon.setVisibility(View.VISIBLE);
                    }
                    iv_hang_icon_photo.setVisibility(View.GONE);
                } else if (String.valueOf(2).equals(module_type)) {
                    if (Util.isCurrentUnitIsJianli(context)) {
                        iv_hang_icon.setVisibility(View.VISIBLE);
                    }
                    iv_hang_icon_photo.setVisibility(View.GONE);
                }
                if (assign_guajie) {
                    iv_hang_icon.setVisibility(View.GONE);
                }
                if (String.valueOf(17).equals(module_type)
                        || String.valueOf(3).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(2).equals(module_type)) {
                }
            }

        }

        iv_photo_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the upload screen opens, so a changed name is
                // saved first. The result comes back with request code 2.
                if (pw_overlay_top != null && pw_overlay_top.isShowing()) {
                    pw_overlay_top.dismiss();
                }
                Intent intent = new Intent(context, PdfMarkMimeUploadActivity.class);
                intent.putExtra("mime_mark_id", mark.mime_mark_id);
                // The cast throws at runtime if mimes does not hold a Serializable list.
                intent.putExtra("mimes", (Serializable) mimes);
                startActivityForResult(intent, 2);
            }
        });

        tv_add_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_overlay_top.dismiss();
            }
        });


        iv_hang_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first runs the dismiss listener, so an edited name is sent through
                // singleMarkPut before the next screen opens.
                pw_overlay_top.dismiss();
                SpUtils spUtils = SpUtils.getInstance(context);
                Intent intent = null;
                // projectId is null when no project group id has been stored.
                String projectId = spUtils.get("project_group_id", null);
                if (String.valueOf(17).equals(module_type)) {
                    intent = new Intent(context, AssignTaskActivity.class);
                    intent.putExtra("code_name", code_name);
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("extra_mark_id", mark.mime_mark_id);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("url_path", url_path);
                    intent.putExtra("pdf_name", pdf_name);
                    intent.putExtra("mark", mark);
                    intent.putExtra("file_type", file_type);
                    intent.putExtra("file_id", file_id);
                    startActivity(intent);
                } else if (String.valueOf(3).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(2).equals(module_type)) {
                    List<GetMarks.Mark> marksnews = new ArrayList<>();
                    // Only layouts that are selected on the currently displayed page are
                    // collected. Each one is matched by id against marks, and layouts with a null
                    // id are skipped. Every matched mark is changed in place, with wide set to
                    // pdfheight and length set to pdfwidth, before it is sent on.
                    for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
                        if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).isSelected()) {
                            for (int jj = 0; jj < marks.size(); jj++) {
                                if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id != null && ((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id.equals(marks.get(jj).mime_mark_id)) {
                                    marks.get(jj).wide = pdfheight;
                                    marks.get(jj).length = pdfwidth;
                                    marksnews.add(marks.get(jj));
                                }
                            }
                        }
                    }

                    if (String.valueOf(3).equals(module_type)) {
                        intent = new Intent(context, InformCommonNewActivity.class);
                        // Module type 3 sends notice_type "0". Module type 14 sends notice_type
                        // "1" together with informType 4.
                        intent.putExtra("notice_type", "0");
                    } else if (String.valueOf(14).equals(module_type)) {
                        intent = new Intent(context, InformCommonNewActivity.class);
                        intent.putExtra("notice_type", "1");
                        intent.putExtra("informType", 4);
                    } else if (String.valueOf(2).equals(module_type)) {
                        intent = new Intent(context, ZongjianInformNewActivity.class);
                        intent.putExtra("id", projectId);
                        intent.putExtra("isFloor", false);
                        // For module type 2, a bitmap of the first child of mDocView is saved
                        // under a name made from the current time in milliseconds. It is passed on
                        // only when savebitmap returns a non-empty path.
                        first_url = savebitmap(System.currentTimeMillis() + "", ((WorkImagePagerView) mDocView.getChildAt(0)).getLocalBitmap());
                        if (!StringUtil.isNullOrEmpty(first_url)) {
                            intent.putExtra("first_url", first_url);
                        }
                    }
                    UtilLog.e("tag", "pdf_marks:" + JsonUtils.toJSonStr(marksnews));
                    intent.putExtra("marks", (Serializable) marksnews);
                    intent.putExtra("pdf_name", pdf_name);
                    intent.putExtra("url_path", url_path);
                    intent.putExtra("file_id", file_id);
                    intent.putExtra("file_type", file_type);
                    startActivity(intent);
                }
            }
        });

        iv_hang_icon_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_overlay_top.dismiss();
                SpUtils spUtils = SpUtils.getInstance(context);
                Intent intent = null;
                String projectId = spUtils.get("project_group_id", null);
                if (String.valueOf(17).equals(module_type)) {
                    intent = new Intent(context, AssignTaskActivity.class);
                    intent.putExtra("code_name", code_name);
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("extra_mark_id", mark.mime_mark_id);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("url_path", url_path);
                    intent.putExtra("pdf_name", pdf_name);
                    intent.putExtra("mark", mark);
                    intent.putExtra("file_type", file_type);
                    intent.putExtra("file_id", file_id);
                    startActivity(intent);
                } else if (String.valueOf(3).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(2).equals(module_type)) {
                    List<GetMarks.Mark> marksnews = new ArrayList<>();
                    // This collects the same selected marks as the iv_hang_icon handler, with the
                    // same in-place change to wide and length.
                    for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
                        if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).isSelected()) {
                            for (int jj = 0; jj < marks.size(); jj++) {
                                if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id != null && ((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id.equals(marks.get(jj).mime_mark_id)) {
                                    marks.get(jj).wide = pdfheight;
                                    marks.get(jj).length = pdfwidth;
                                    marksnews.add(marks.get(jj));
                                }
                            }
                        }
                    }

                    // This first intent is always replaced by one of the three branches, because
                    // the outer condition only lets module types 3, 14 and 2 reach this point.
                    intent = new Intent(context, InformCommonNewActivity.class);
                    if (String.valueOf(3).equals(module_type)) {
                        intent = new Intent(context, InformCommonNewActivity.class);
                        UtilLog.e("tag", "pdf_marks:" + JsonUtils.toJSonStr(marksnews));
                        intent.putExtra("marks", (Serializable) marksnews);
                        intent.putExtra("pdf_name", pdf_name);
                        intent.putExtra("url_path", url_path);
                        // In this handler, file_id and file_type are added only when they are
                        // non-null. The iv_hang_icon handler always adds them.
                        if (file_id != null) {
                            intent.putExtra("file_id", file_id);
                        }
                        if (file_type != null) {
                            intent.putExtra("file_type", file_type);
                        }
                        intent.putExtra("notice_type", "0");
                    } else if (String.valueOf(14).equals(module_type)) {
                        intent = new Intent(context, InformCommonNewActivity.class);
                        UtilLog.e("tag", "pdf_marks:" + JsonUtils.toJSonStr(marksnews));
                        intent.putExtra("marks", (Serializable) marksnews);
                        intent.putExtra("pdf_name", pdf_name);
                        intent.putExtra("url_path", url_path);
                        if (file_id != null) {
                            intent.putExtra("file_id", file_id);
                        }
                        if (file_type != null) {
                            intent.putExtra("file_type", file_type);
                        }
                        intent.putExtra("notice_type", "1");
                        intent.putExtra("informType", 4);
                    } else if (String.valueOf(2).equals(module_type)) {
                        intent = new Intent(context, ZongjianInformNewActivity.class);
                        intent.putExtra("id", projectId);
                        intent.putExtra("isFloor", false);
                        first_url = savebitmap(System.currentTimeMillis() + "", ((WorkImagePagerView) mDocView.getChildAt(0)).getLocalBitmap());
                        if (!StringUtil.isNullOrEmpty(first_url)) {
                            intent.putExtra("first_url", first_url);
                        }
                    }
                    startActivity(intent);
                }
            }
        });
        ll_delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.showDialog(context, "确认删除?", "取消", "确定", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A mark can be deleted only while mlv_overlay shows no rows. Otherwise
                        // the popup stays open and a toast is shown instead.
                        if (mlv_overlay.getChildCount() == 0) {
                            pw_overlay_top.dismiss();
                            singleMarkDel(file_type, file_id, mark.mime_mark_id);
                        } else {
                            ToastUtils.shortgmsg(context, "已挂接任务不可删除");
                        }
                    }
                });
            }
        });

        pw_overlay_top.setContentView(contentView);
        // The popup is given a background drawable so that, together with being focusable and
        // outside-touchable, a tap outside it closes it.
        pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
        pw_overlay_top.setFocusable(true);
        pw_overlay_top.setOutsideTouchable(true);
        pw_overlay_top.showAsDropDown(ll_title_mupdf_title);
        // The screen is dimmed to 70% while the popup is open and restored to full brightness in
        // the dismiss listener.
        Util.setScreenAlpha(this, 0.7f);
        // Every way the popup closes ends here, so this listener is where a renamed mark is saved
        // and the screen dimming is undone. Registering it after showAsDropDown is fine because it
        // only runs on a later dismiss.
        pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal clears the new-mark flag.
                isNewAddBiaozhu = false; // 消失 新增标注为false
                et_view_name.getText().toString();
                String original_comment_str = moveLayout.comment;
                // A request is sent only when the name actually changed. A new non-empty name
                // replaces the old one, and clearing a non-empty name saves an empty comment. An
                // unchanged name, or an empty name that was already empty, sends nothing.
                if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())
                        && !et_view_name.getText().toString().equals(moveLayout.comment)) {
                    moveLayout.comment = et_view_name.getText().toString();
                    singleMarkPut(mark.mime_mark_id, moveLayout.loc_x, moveLayout.loc_y, moveLayout.comment,
                            moveLayout.color, moveLayout);
                } else if (StringUtil.isNullOrEmpty(et_view_name.getText().toString())
                        && !StringUtil.isNullOrEmpty(moveLayout.comment)) { //把里面的 字符串给删掉了
                    moveLayout.comment = "";
                    singleMarkPut(mark.mime_mark_id, moveLayout.loc_x, moveLayout.loc_y, moveLayout.comment,
                            moveLayout.color, moveLayout);
                }

                Util.setScreenAlpha(WorkCommunicatePDFActivity.this, 1.0f);
            }
        });
    }

    /**
     * The transformer fades and shrinks the photo pages the further they are from the centre.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(View view, float position) {
            // Within 0.4 of the centre, alpha is 1 minus the distance; at position 0.2, alpha is
            // 0.8. Further out, alpha is fixed at 0.4, so it drops from about 0.6 to 0.4 when a
            // page crosses 0.4.
            if (position > -0.4f && position < 0.4f) {
                view.setAlpha(1 - Math.abs(position));
            } else {
                view.setAlpha(0.4f);
            }
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = MIN_SCALE
                        + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                if (position > 0) {
                    // This shifts the page by about 2 px, between 1.7 and 2, towards the centre. A
                    // page exactly at position 0 keeps its translation.
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }

    /**
     * 在pdf上添加涂鸦
     *
     * @param mime_data
     * @param wide
     * @param length
     * @param loc_x
     * @param loc_y
     */
    private void addPaintToPdf(String mime_data, float wide,
                               float length, float loc_x, float loc_y) {

        ImageView iv_paint = new ImageView(context);
        PaintImageData paint_image_data = new PaintImageData();
        // Stored size and position are the on-screen values times sclaeX or sclaeY, divided by the
        // view's current zoom, each truncated to int; the view itself is laid out with the raw
        // on-screen values below.
        paint_image_data.wide = (int) (wide * sclaeX / mDocView.getmScale());
        paint_image_data.length = (int) (length * sclaeY / mDocView.getmScale());
        UtilLog.e("tag", paint_image_data.wide + "--" + paint_image_data.length);
        paint_image_data.pdfwidth = (int) pdfwidth;
        paint_image_data.pdfheight = (int) pdfheight;
        paint_image_data.loc_x = (int) (sclaeX * loc_x / mDocView.getmScale());
        paint_image_data.loc_y = (int) (sclaeY * loc_y / mDocView.getmScale());
        paint_image_data.path = mime_data;
        paint_image_data.mark_type = 12;// 12代表涂鸦
        paint_image_data.istemporary = true;// 涂鸦使用临时数据

        WorkImagePagerView v = (WorkImagePagerView) mDocView
                .getDisplayedView();
        // Stored page numbers are one higher than the displayed view's getPage().
        paint_image_data.page = v.getPage() + 1;

        // Keeps only the text after the last '/'; with no '/', lastIndexOf gives -1 and the whole
        // string is kept.
        paint_image_data.file_name = mime_data.substring(mime_data.lastIndexOf("/") + 1);


        UtilLog.e("tag", "path---" + mime_data + "--real_locx:" + loc_x + "--loc_x:" + paint_image_data.loc_x + "--" +
                "real_locy:" + loc_y + "--" + "loc_y" + paint_image_data.loc_y);
        // Box is centred on the touch point and padded by 10 px on each side, e.g. loc_x 100 and
        // wide 40 give left 70 and right 130.
        int left = (int) (loc_x - wide / 2 - 10);
        int top = (int) (loc_y - length / 2 - 10);
        int right = (int) (loc_x + wide / 2 + 10);
        int bottom = (int) (loc_y + length / 2 + 10);
        iv_paint.layout(left, top, right, bottom);
        iv_paint.measure((int) wide, (int) length);

        if (mime_data.startsWith("http")) {
            Glide.with(activity).load(mime_data).into(iv_paint);

        } else {
            Glide.with(activity).load(mime_data).into(iv_paint);
        }
        ((WorkImagePagerView) mDocView.getDisplayedView())
                .addPaintView(iv_paint, paint_image_data);
    }


    /**
     * 在pdf上添加涂鸦
     *
     * @param mark
     */
    private void addPaintToPdf(GetMarks.Mark mark) {
        ImageView iv_paint = new ImageView(context);
        PaintImageData paint_image_data = new PaintImageData();
        paint_image_data.wide = mark.wide;
        paint_image_data.length = mark.length;
        paint_image_data.pdfwidth = (int) pdfwidth;
        paint_image_data.pdfheight = (int) pdfheight;
        paint_image_data.loc_x = (int) mark.loc_x;
        paint_image_data.loc_y = (int) mark.loc_y;
        paint_image_data.path = mark.mime;
        paint_image_data.mark_type = Util.parseInt(mark.mark_type);
        // Here the name comes from the document path, not from the mark's image path.
        paint_image_data.file_name = path.substring(path.lastIndexOf("/") + 1);
        paint_image_data.user_id = mark.user_id;
        paint_image_data.page = mark.page;
        paint_image_data.istemporary = false;// 涂鸦不使用临时数据
        paint_image_data.mime_mark_id = mark.mime_mark_id;

        // 取坐标数据
        int real_loc_x = (int) (mark.loc_x * sclaeX / mDocView.getmScale());
        int real_loc_y = (int) (mark.loc_y * sclaeY / mDocView.getmScale());
        // 计算显示的大小
        int real_wide = (int) (mark.wide * sclaeX / mDocView.getmScale());
        int real_length = (int) (mark.length * sclaeY / mDocView.getmScale());

        // Same 10 px padded box as above, but built from the saved values after scaling; real_wide
        // / 2 is integer division, so odd widths lose half a pixel.
        int left = real_loc_x - real_wide / 2 - 10;
        int top = real_loc_y - real_length / 2 - 10;
        int right = real_loc_x + real_wide / 2 + 10;
        int bottom = real_loc_y + real_length / 2 + 10;
        iv_paint.layout(left, top, right, bottom);
        UtilLog.e("tag", "loc_x:" + mark.loc_x + "--" + "loc_y" + mark.loc_y + "real_locx:" + real_loc_x + "--" +
                "real_locy:" + real_loc_y + "--sclaeY:" + sclaeY + "--mDocView.getmScale()" + mDocView.getmScale());
        iv_paint.measure(real_wide, real_length);

        if (mark.mime.startsWith("http")) {
            Glide.with(activity).load(mark.mime).into(iv_paint);

        } else {
            Glide.with(activity).load("file://" + mark.mime).into(iv_paint);
        }
        ((WorkImagePagerView) mDocView.getDisplayedView())
                .addPaintView(iv_paint, paint_image_data);
    }

    //显示pdf底部批注菜单
    private void showButtomPW() {
        // The PopupWindow object is reused, but its content view is inflated again on every call,
        // so all views, lists and listeners below are rebuilt each time.
        if (pw_show_bottom == null) {
            pw_show_bottom = new PopupWindow(context);
        }
        pw_show_bottom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_show_bottom.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_pdf_menu, null);
        LinearLayout ll_image_overlays = (LinearLayout) view.findViewById(R.id.ll_image_overlays);
        LinearLayout ll_equipment = (LinearLayout) view.findViewById(R.id.ll_equipment);
        LinearLayout ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        SquareLayout sl_location = (SquareLayout) view.findViewById(R.id.sl_location);
        SquareLayout sl_yuan = (SquareLayout) view.findViewById(R.id.sl_yuan);
        SquareLayout sl_sanjiao = (SquareLayout) view.findViewById(R.id.sl_sanjiao);
        SquareLayout sl_zhengfangxing = (SquareLayout) view.findViewById(R.id.sl_zhengfangxing);
        SquareLayout sl_xingxing = (SquareLayout) view.findViewById(R.id.sl_xingxing);
        SquareLayout sl_camera = (SquareLayout) view.findViewById(R.id.sl_camera);
        SquareLayout sl_sensor = (SquareLayout) view.findViewById(R.id.sl_sensor);
        SquareLayout sl_power_box = (SquareLayout) view.findViewById(R.id.sl_power_box);
        SquareLayout sl_indicator = (SquareLayout) view.findViewById(R.id.sl_indicator);

        SquareLayout sl_duigou = (SquareLayout) view.findViewById(R.id.sl_duigou);
        SquareLayout sl_cha = (SquareLayout) view.findViewById(R.id.sl_cha);
        SquareLayout sl_shouxie = (SquareLayout) view.findViewById(R.id.sl_shouxie);
        SquareLayout sl_yiyou = (SquareLayout) view.findViewById(R.id.sl_yiyou);
        SquareLayout sl_photo = (SquareLayout) view.findViewById(R.id.sl_photo);

        ImageView iv_pdf_cha = (ImageView) view.findViewById(R.id.iv_pdf_cha);//关闭
        ImageView iv_pdf_duigou = (ImageView) view.findViewById(R.id.iv_pdf_duigou);//完成

        TextView tv_pdf_biaozhu = (TextView) view.findViewById(R.id.tv_pdf_biaozhu);
        TextView tv_pdf_photo = (TextView) view.findViewById(R.id.tv_pdf_photo);
        TextView tv_pdf_paint = (TextView) view.findViewById(R.id.tv_pdf_paint);
        TextView tv_pdf_qianming = (TextView) view.findViewById(R.id.tv_pdf_qianming);
        TextView tv_pdf_shebei = (TextView) view.findViewById(R.id.tv_pdf_shebei);

        TextView tv_shouxie = (TextView) view.findViewById(R.id.tv_shouxie);
        TextView tv_yiyou = (TextView) view.findViewById(R.id.tv_yiyou);

        SeekBar sb_paint_size = (SeekBar) view.findViewById(R.id.sb_paint);
        ImageView iv_paint_cancle = (ImageView) view.findViewById(R.id.iv_paint_cancle);
        final LinearLayout ll_paint_size = (LinearLayout) view.findViewById(R.id.ll_paint_size);
        LinearLayout ll_paint = (LinearLayout) view.findViewById(R.id.ll_paint);

        LinearLayout ll_qianming = (LinearLayout) view.findViewById(R.id.ll_qianming);

        TextView tv_photo_have = (TextView) view.findViewById(R.id.tv_photo_have);
        SquareLayout sl_photo_have = (SquareLayout) view.findViewById(R.id.sl_photo_have);
        // When isOtherSign is true, the handwriting tile is hidden in every mode.
        if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
            sl_shouxie.setVisibility(View.GONE);//隐藏
        }

        final List<TextView> biaozhuViews = new ArrayList<TextView>();
        // All five tabs are shown only when onlyshowbiaozhu is false, fkId is empty and
        // assign_guajie is false. Otherwise only tv_pdf_biaozhu and tv_pdf_shebei stay in
        // biaozhuViews.
        if (!onlyshowbiaozhu && StringUtil.isNullOrEmpty(fkId) && !assign_guajie) {//签章和添加图片
            biaozhuViews.add(tv_pdf_biaozhu);
            biaozhuViews.add(tv_pdf_photo);
            biaozhuViews.add(tv_pdf_paint);
            biaozhuViews.add(tv_pdf_qianming);
            biaozhuViews.add(tv_pdf_shebei);
        } else {
            // In the restricted menu, only the tv_pdf_biaozhu and tv_pdf_shebei tabs remain, and
            // tv_shouxie is hidden too.
            tv_pdf_photo.setVisibility(View.GONE);
            tv_pdf_paint.setVisibility(View.GONE);
            tv_pdf_qianming.setVisibility(View.GONE);
            tv_shouxie.setVisibility(View.GONE);
            biaozhuViews.add(tv_pdf_biaozhu);
            biaozhuViews.add(tv_pdf_shebei);

        }

        //把TAG放到view上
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
        sl_photo_have.setTag(14);

        // The tiles get their tags here, before setSquareViewClick receives the list.
        sl_shouxie.setTag(100);
        sl_yiyou.setTag(101);
        final List<SquareLayout> views = new ArrayList<>();
        views.add(sl_location);
        views.add(sl_yuan);
        views.add(sl_sanjiao);
        views.add(sl_zhengfangxing);
        views.add(sl_xingxing);
        views.add(sl_camera);
        views.add(sl_sensor);
        views.add(sl_power_box);
        views.add(sl_indicator);
        views.add(sl_duigou);
        views.add(sl_cha);
        views.add(sl_photo);
        views.add(sl_photo_have);
        views.add(sl_shouxie);
        views.add(sl_yiyou);
        setSquareViewClick(views);//点击事件
        pw_show_bottom.setContentView(view);
        // With no background and not focusable or outside-touchable, touches outside the popup
        // pass to the activity behind it, so the PDF stays usable while the menu is open.
        pw_show_bottom.setBackgroundDrawable(null);
        pw_show_bottom.setFocusable(false);
        pw_show_bottom.setOutsideTouchable(false);
        pw_show_bottom.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        //对于点击还原类型的处理
        if (this.needreturn) {
            if (this.pdfBiaoZhuType == QIANMING) {
                initfabView();
                selectedViews(tv_pdf_qianming, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.VISIBLE);
                iv_pdf_duigou.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
            } else if (this.pdfBiaoZhuType == HAVEPHOTO) {
                initfabView();
                selectedViews(tv_pdf_photo, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                //选择手动添加视图
                selectedTypeView(views, sl_photo_have, 14);
                setCanTouch();
            } else if (this.pdfBiaoZhuType == TAKEPHOTO) {
                initfabView();
                selectedViews(tv_pdf_photo, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                //选择手动添加视图
                selectedTypeView(views, sl_photo, 13);
                setCanTouch();
            }
            needreturn = false;
        } else {

            // A fresh open always starts in mode 1000 with the location tool (tag 0) selected.
            this.pdfBiaoZhuType = BIAOZHU;
            //默认选中定位模块
            selectedTypeView(views, sl_location, 0);
            setCanTouch();
            iv_pdf_duigou.setVisibility(View.GONE);
        }
        //手写
        tv_shouxie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //初始化下
                initfabView();
                needreturn = true;
                Intent i = new Intent(context, BaseSignatureActivity.class);
                // The signature screen and the seal manager both return under request code 0.
                startActivityForResult(i, TO_SIGN);
            }
        });
        //已有
        tv_photo_have.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // If the permission call returns false, nothing happens: the
                // mode is not changed and the picker is not started.
                if(PermissionUtils.applyReadWritePermission(activity,PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(activity, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", false);
                    intent.putExtra("select_mode", 0);
                    // Picker results come back under request code 2. The camera is hidden and
                    // select_mode is 0.
                    startActivityForResult(intent,TO_XIANGCE);

                    pdfBiaoZhuType = HAVEPHOTO;
                    needreturn = true;
                    initfabView();
                    selectedViews(tv_photo_have, biaozhuViews);
                    ll_image_overlays.setVisibility(View.GONE);
                    ll_equipment.setVisibility(View.GONE);
                    ll_photo.setVisibility(View.VISIBLE);
                    ll_paint.setVisibility(View.GONE);
                    ll_qianming.setVisibility(View.GONE);
                    iv_pdf_duigou.setVisibility(View.GONE);
                    //选择手动添加视图
                    selectedTypeView(views, sl_photo, 14);
                    setCanTouch();

                }
            }
        });
        //印
        tv_yiyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //初始化下
                initfabView();
                needreturn = true;
                // The seal manager is started only from the getPgSealType callback; the number
                // passed back is not used.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    CallBackNum callBackNum = new CallBackNum() {
                        @Override
                        public void backNum(int number) {
                            Intent i = new Intent(context, BaseSignatureManageActivity.class);
                            startActivityForResult(i, TO_SIGN);
                        }
                    };
                    ChongQingSign.INSTANCE.getPgSealType(activity, callBackNum, 6666);

                }
            }
        });
        //标注菜单点击
        View.OnClickListener biaozhu_click = new View.OnClickListener() {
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
                //选择手动添加视图
                selectedTypeView(views, sl_location, 0);
                setCanTouch();
            }
        };
        tv_pdf_biaozhu.setOnClickListener(biaozhu_click);

        View.OnClickListener photo_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = TAKEPHOTO;
                needreturn = true;
                initfabView();
                selectedViews(tv_pdf_photo, biaozhuViews);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                iv_pdf_duigou.setVisibility(View.GONE);
                //选择手动添加视图
                selectedTypeView(views, sl_photo, 13);
                setCanTouch();
            }

        };
        tv_pdf_photo.setOnClickListener(photo_click);
        View.OnClickListener paint_click = new View.OnClickListener() {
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
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence();
                // Each time the paint tab is opened, the pen is reset to width 9 and red, with the
                // first size button selected.
                paint_width = 9;
                paint_color = getResources().getColor(R.color.paint_red_pdf);
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintColor(getResources().getColor(R.color.paint_red_pdf));
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintWidth(9);
                for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
                    if (i == 0) {
                        ll_paint_size.getChildAt(i).setSelected(true);
                    } else {
                        ll_paint_size.getChildAt(i).setSelected(false);
                    }
                }
                ll_paint_size.getChildAt(0).setSelected(true);
                for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
                    final int finalI = i;
                    ll_paint_size.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int j = 0; j < ll_paint_size.getChildCount(); j++) {
                                ll_paint_size.getChildAt(j).setSelected(false);
                            }
                            ll_paint_size.getChildAt(finalI).setSelected(true);
                            // Size button i gives a width of dip2px(i*3)+9 px. For example, i=2 at
                            // density 2 gives 12+9 = 21. The default of 9 set above is plain
                            // pixels.
                            paint_width = Util.dip2px(context, finalI * 3) + 9;
                            ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintWidth(paint_width);
                            ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintColor(paint_color);
                        }
                    });
                }
                // Listeners on the size buttons and the seek bar are attached again on every tap
                // of the paint tab.
                sb_paint_size.setProgress(1);
                sb_paint_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        UtilLog.e("tag", seekBar.getProgress() + "onStopTrackingTouch");
                        int progrss = seekBar.getProgress();
                        // Progress is split into bands of 16: 0–15 red, 16–31 yellow, 32–47 green,
                        // 48–63 light blue, 64–79 blue, 80–96 violet. Above 96 the previous colour
                        // is kept.
                        if (progrss >= 0 && progrss < 16) {
                            paint_color = getResources().getColor(R.color.paint_red_pdf);
                        } else if (16 <= progrss && progrss < 32) {
                            paint_color = getResources().getColor(R.color.paint_yellow_pdf);
                        } else if (32 <= progrss && progrss < 48) {
                            paint_color = getResources().getColor(R.color.paint_green_pdf);
                        } else if (48 <= progrss && progrss < 64) {
                            paint_color = getResources().getColor(R.color.paint_light_blue_pdf);
                        } else if (64 <= progrss && progrss < 80) {
                            paint_color = getResources().getColor(R.color.paint_blue_pdf);
                        } else if (80 <= progrss && progrss <= 96) {
                            paint_color = getResources().getColor(R.color.paint_violet_pdf);
                        }
                        // The colour chosen here goes to tyv_pdf. The displayed page's paint
                        // instance picks up paint_color on its next size tap or undo.
                        tyv_pdf.setPaintWidth(paint_width);
                        tyv_pdf.setPaintColor(paint_color);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        UtilLog.e("tag", seekBar.getProgress() + "onStartTrackingTouch");
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }
                });

            }
        };
        tv_pdf_paint.setOnClickListener(paint_click);
        View.OnClickListener qianming_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfBiaoZhuType = QIANMING;
                needreturn = true;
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
        tv_pdf_qianming.setOnClickListener(qianming_click);
        View.OnClickListener shebei_click = new View.OnClickListener() {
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
                //选择手动添加视图
                selectedTypeView(views, sl_camera, 7);
                setCanTouch();

            }
        };
        tv_pdf_shebei.setOnClickListener(shebei_click);
        //撤销画笔
        iv_paint_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().undo();
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintWidth(paint_width);
                ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().setPaintColor(paint_color);
            }
        });
        //关闭
        iv_pdf_cha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initfabView();
                pw_show_bottom.dismiss();
            }
        });
        //完成
        iv_pdf_duigou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(pdfBiaoZhuType==QIANMING){
                    UtilLog.e("tag","QIANMING");
                    // Signs are sent from the last one in signList to the first.
                    for(int i=signList.size()-1;i>=0;i--){
                        Mark mark=new Mark();
                        // The page number is 1-based: the displayed index plus one.
                        mark.page=mDocView.getDisplayedViewIndex()+1;
                        mark.mark_type="11";
                        int[] ivsignCovrlocation=new int[2];
                        signList.get(i).iv.getLocationOnScreen(ivsignCovrlocation);
                        View pdfview=mDocView.getDisplayedView();
                        int[] pdfviewlocation=new int[2];
                        pdfview.getLocationOnScreen(pdfviewlocation);
                        try {
                            // A reader is opened with the byte password "PDF" for each sign. An
                            // IOException here drops only that sign, and the loop goes on to the
                            // rest.
                            PdfReader reader = new PdfReader(path, "PDF".getBytes());
                            // The size is always read from page 1, whatever page is displayed, so
                            // every page is scaled as if it had page 1's size.
                            Rectangle pageRect = reader.getPageSize(1);
                            // Sizes and offsets are scaled from page-view pixels to the PDF page
                            // size. For example, with a 1000x1400 px view, a 595x842 page and a
                            // 100x50 px sign 200 px right and 700 px down, wide = 0.1*595 = 59.5
                            // and length = 50/1400*842 ≈ 30.07.
                            float wide=(signList.get(i).iv.getWidth()/((float)pdfview.getWidth()))*pageRect.getWidth();
                            float length=(signList.get(i).iv.getHeight()/((float)pdfview.getHeight()))*pageRect.getHeight();
                            // Offsets are measured from the page view's top-left corner, so loc_y
                            // grows downward. In the example above, loc_x = 0.2*595 = 119 and
                            // loc_y = 0.5*842 = 421.
                            float loc_x=(ivsignCovrlocation[0]-pdfviewlocation[0])/((float)pdfview.getWidth())*pageRect.getWidth();
                            float loc_y=(ivsignCovrlocation[1]-pdfviewlocation[1])/((float)pdfview.getHeight())*pageRect.getHeight();
                            // The mark stores the sign's centre, not its corner. In the example
                            // this gives 119+29.75 = 148.75 and 421+15.035 ≈ 436.04.
                            mark.loc_x=loc_x+wide/2;
                            mark.loc_y=loc_y+length/2;
                            mark.wide=wide;
                            mark.length=length;
                            singleMarkAdd(mark,signList.get(i).picPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }else if(pdfBiaoZhuType==PAINT){
                    UtilLog.e("tag","PAINT");
                    int minx = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().minX;
                    int miny = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().minY;
                    int maxx = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().maxX;
                    int maxy = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().maxY;
                    PdfTuYa pt = ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence();
                    String time = TimeTools.createTime(TimeTools.getCurTime());
                    // Width and height come from the bounding box of the strokes on the displayed
                    // page.
                    int w = maxx - minx;
                    int h = maxy - miny;
                    String pdfmarkPath = pt.saveToSDCard(time, w, h, 2f);
                    ((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintIntence().redo();
                    // Any open paint popup is closed before the drawing is added to the PDF.
                    if (pw_paint != null) {
                        if (pw_paint.isShowing()) {
                            pw_paint.dismiss();
                        }
                    }
                    // The centre is passed as max minus half the size, which equals (min+max)/2.
                    // For example, minx 100 and maxx 300 give w 200 and centre 200. For an odd w
                    // the integer division drops the half pixel.
                    addPaintToPdf(pdfmarkPath, w, h, maxx - w / 2, maxy - h / 2);
                    ((WorkImagePagerView) (mDocView.getDisplayedView())).removePaint();
                    List<PaintImageData> list=((WorkImagePagerView) (mDocView.getDisplayedView())).getPaintData();
                    // Only entries flagged istemporary are sent. Entries without their own user_id
                    // are sent under local_user_id, and mime_mark_id and comment stay null when
                    // absent.
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).istemporary){
                            Mark mark=new Mark();
                            if(list.get(i).mime_mark_id!=null){
                                mark.mime_mark_id=list.get(i).mime_mark_id;
                            }
                            mark.page=list.get(i).page;
                            if(list.get(i).comment!=null){
                                mark.comment=list.get(i).comment;
                            }
                            // mark_type is turned into a String because Mark keeps it as text.
                            mark.mark_type=list.get(i).mark_type+"";
                            mark.loc_x=list.get(i).loc_x;
                            mark.loc_y=list.get(i).loc_y;
                            if(list.get(i).user_id!=null){
                                mark.user_id=list.get(i).user_id;
                            }else{
                                mark.user_id=local_user_id;
                            }
                            mark.file_name=list.get(i).file_name;
                            mark.wide=list.get(i).wide;
                            mark.length=list.get(i).length;
                            singleMarkAdd(mark,list.get(i).path);
                        }
                    }
                }
                // After either branch, and for every other type, the fab views are reset.
                initfabView();
            }
        });
        //根据当前类型显示对应菜单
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
        }  else if (pdfBiaoZhuType == HAVEPHOTO) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.VISIBLE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.GONE);
            selectedViews(tv_photo_have, biaozhuViews);
        } else if (pdfBiaoZhuType == QIANMING) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.GONE);
            ll_qianming.setVisibility(View.VISIBLE);
            selectedTypeView(views, sl_photo, 13);
            setCanTouch();
            selectedViews(tv_pdf_qianming, biaozhuViews);
        } else if (pdfBiaoZhuType == PAINT) {
            ll_image_overlays.setVisibility(View.GONE);
            ll_equipment.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            ll_paint.setVisibility(View.VISIBLE);
            ll_qianming.setVisibility(View.GONE);
            selectedTypeView(views, sl_photo, 13);
            setCanTouch();
            selectedViews(tv_pdf_paint, biaozhuViews);
        }
        // The popup is shown only if it is not already showing and the activity is still running.
        if (pw_show_bottom != null && !pw_show_bottom.isShowing()) {
            if (Util.isActivityRun(context)) {
                pw_show_bottom.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        // On dismiss, touch is turned off and ll_modle is shown again, but only when modules is
        // non-empty.
        pw_show_bottom.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isTouchable = false;
                if (ll_modle.getVisibility() != View.VISIBLE) {
                    if (modules != null && modules.size() > 0) {
                        ll_modle.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }


    /**
     * 显示画笔选择popupwindow
     */
    private void showPwPaint() {
        // The red default matches the bar's starting progress of 1, which lies in the red band
        // 0–15.
        paint_color = getResources().getColor(R.color.paint_red_pdf);

        pw_paint = new PopupWindow();
        pw_paint.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        pw_paint.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        View pdf_paint = View.inflate(context, R.layout.pw_paint, null);
        SeekBar sb_paint = (SeekBar) pdf_paint.findViewById(R.id.sb_paint);
        ImageView iv_paint_cancle = (ImageView) pdf_paint.findViewById(R.id.iv_paint_cancle);
        final LinearLayout ll_paint_size = (LinearLayout) pdf_paint.findViewById(R.id.ll_paint_size);
        ImageView iv_pdf_cha = (ImageView) pdf_paint.findViewById(R.id.iv_pdf_cha);
        ImageView iv_pdf_duigou = (ImageView) pdf_paint.findViewById(R.id.iv_pdf_duigou);

        // These defaults match the first size dot, which is selected just below.
        paint_width = 9;
        ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(
                getResources().getColor(R.color.paint_red_pdf));
        ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(9);

        // 默认选中第一个size点
        ll_paint_size.getChildAt(0).setSelected(true);
        iv_paint_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().undo();
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(paint_width);
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(paint_color);
            }
        });

        for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
            final int finalI = i;
            ll_paint_size.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 恢复默认
                    for (int j = 0; j < ll_paint_size.getChildCount(); j++) {
                        ll_paint_size.getChildAt(j).setSelected(false);
                    }
                    // 选中
                    ll_paint_size.getChildAt(finalI).setSelected(true);
                    // Index 0 gives a width of 9, the same default the popup sets on opening. Each
                    // later dot adds 3 dp, converted to pixels, on top of those 9.
                    paint_width = Util.dip2px(context, finalI * 3) + 9;
                    ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(paint_width);
                    ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(paint_color);

                }
            });
        }
        // 设置默认进度
        sb_paint.setProgress(1);
        // 设置画笔颜色
        sb_paint.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UtilLog.e("tag", seekBar.getProgress() + "onStopTrackingTouch");
                int progress = seekBar.getProgress();
                // The bar is split into bands 16 wide, one color per band: 0–15 red, 16–31 yellow,
                // 32–47 green, 48–63 light blue, 64–79 blue, 80–96 violet. The color only changes
                // when the drag stops.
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
                tyv_pdf.setPaintWidth(paint_width);
                tyv_pdf.setPaintColor(paint_color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                UtilLog.e("tag", seekBar.getProgress() + "onStartTrackingTouch");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // 删除
        iv_pdf_cha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((WorkImagePagerView) mDocView.getDisplayedView()).removePaint();
                // The popup is closed only if it is still showing.
                if (pw_paint != null && pw_paint.isShowing()) {
                    pw_paint.dismiss();
                }
            }
        });
        // 保存
        iv_pdf_duigou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.centermsg(context, "保存");
                // The box bounds are read and the stroke image is written before removePaint runs
                // on the same view.
                int minX = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().minX;
                int minY = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().minY;
                int maxX = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().maxX;
                int maxY = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().maxY;
                // The file is named from the current time and sized to the drawn box, with a scale
                // argument of 2.
                String path = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().saveToSDCard(
                        TimeTools.createTime(TimeTools.getCurTime()), maxX - minX, maxY - minY, (float) 2);
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().redo();
                if (pw_paint != null && pw_paint.isShowing()) {
                    pw_paint.dismiss();
                }
                // The last two arguments are the center of the drawn box. For minX=100 and
                // maxX=300 the width is 200 and the center x is 300 - 100 = 200; y works the same
                // way.
                addPaintToPdf(path, maxX - minX, maxY - minY, maxX - (maxX - minX) / 2, maxY - (maxY - minY) / 2);
                ((WorkImagePagerView) mDocView.getDisplayedView()).removePaint();

                UtilLog.e("tag", "path" + path);
            }
        });

        pw_paint.setContentView(pdf_paint);
        pw_paint.setBackgroundDrawable(null);
        // The popup does not take focus, so touches outside it still reach the page beneath.
        pw_paint.setFocusable(false);// 非获取焦点
        pw_paint.setOutsideTouchable(false);
        pw_paint.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The popup sits at the bottom, centered, over rl_content.
        pw_paint.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 下载文件
     */
    private void downFile(final String url) {
        HttpUtils utils = new HttpUtils();
        File file = new File(UtilVar.TEMPLATE_PARENT_PATH);
        // The parent folder is created on first use so the download has a place to write.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The local name comes from the URL. Any file left at that path is deleted first, so a new
        // download never mixes with an old file.
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
        File f = new File(pdfPath);
        if (f.exists()) {
            f.delete();
        }
        final Dialog dialog = Util.createProgressDialog(this, "下载中");
        dialog.show();
        utils.download(url, pdfPath, true, false, new RequestCallBack<File>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the dialog is closed and path keeps its previous value.
                UtilLog.e("tag", error + "下载html错误" + msg);
                dialog.dismiss();
                ToastUtils.centermsg(WorkCommunicatePDFActivity.this, "下载失败");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                dialog.dismiss();
                // path is set only on success, so initPDF always opens a file that finished
                // downloading.
                path = pdfPath;
                UtilLog.e("tag", "下载成功" + path + "--" + pdfPath);
                initPDF();
            }
        });
    }

    public void updatePageNumView(int index) {
        if (core == null)
            return;
        // Pages are shown 1-based: index 0 of 12 pages reads "1/12". Nothing is shown until a core
        // exists.
        mPageNumberView.setText(String.format("%d/%d", index + 1, core.countPages()));
    }

    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        // The name after the last slash becomes the key for the saved page. "a/b/c.pdf" gives
        // "c.pdf", and a path with no slash is used whole.
        mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            // core changes only when opening succeeds. On an exception the old value stays and
            // null is returned.
            core = new MuPDFCore(context, path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    /**
     * 获取本地图片适应屏幕的宽高
     */
    private int[] getPicShowRightSize(String postion) {
        int[] right_size = new int[2];
        // 获取bitmap吧
        Bitmap bitmap = Util.getLoacalBitmap(postion);
        // 获取屏幕宽高
        int screen_width = Util.getScreenWidth(context) - Util.dip2px(context, 100);
        // A 100 dp margin is taken from each screen side before fitting.
        int screen_heith = Util.getScreenHeight(context) - Util.dip2px(context, 100);
        // 获取图片的宽高
        int pic_width = bitmap.getWidth();
        int pic_height = bitmap.getHeight();
        double rateDrawableSize_pdf = 0; // 宽度除的比例
        double rateDrawableSize_pdfHeight = 0; // 高度除的比例
        rateDrawableSize_pdf = pic_width * 1.0 / screen_width;
        rateDrawableSize_pdfHeight = pic_height * 1.0 / screen_heith;
        // The larger of the two ratios is kept, so the side that overflows most decides the scale.
        // On a tie either value is the same.
        if (!(rateDrawableSize_pdf > rateDrawableSize_pdfHeight)) { // 比较哪个比例大
            rateDrawableSize_pdf = rateDrawableSize_pdfHeight;
        }
        // The image is only shrunk, never enlarged. For a 2000x1000 image in a 1000x1600 area the
        // ratios are 2.0 and 0.625, so the result is 1000x500. A 500x400 image keeps its size.
        if (rateDrawableSize_pdf >= 1) {
            right_size[0] = (int) (pic_width * 1.0 / rateDrawableSize_pdf);
            right_size[1] = (int) (pic_height * 1.0 / rateDrawableSize_pdf);
        } else {
            right_size[0] = pic_width;
            right_size[1] = pic_height;
        }

        return right_size;

    }

    /**
     * 获取本地图片适应屏幕的宽高
     */
    private int[] getDateRightSize(String postion) {
        // Same fit as getPicShowRightSize, but against the full screen with no margin.
        int[] right_size = new int[2];
        // 获取bitmap吧
        Bitmap bitmap = Util.getLoacalBitmap(postion);
        // 获取屏幕宽高
        int screen_width = Util.getScreenWidth(context);
        int screen_heith = Util.getScreenHeight(context);
        // 获取图片的宽高
        int pic_width = bitmap.getWidth();
        int pic_height = bitmap.getHeight();
        double rateDrawableSize_pdf = 0; // 宽度除的比例
        double rateDrawableSize_pdfHeight = 0; // 高度除的比例
        rateDrawableSize_pdf = pic_width * 1.0 / screen_width;
        rateDrawableSize_pdfHeight = pic_height * 1.0 / screen_heith;
        if (!(rateDrawableSize_pdf > rateDrawableSize_pdfHeight)) { // 比较哪个比例大
            rateDrawableSize_pdf = rateDrawableSize_pdfHeight;
        }
        if (rateDrawableSize_pdf >= 1) {
            right_size[0] = (int) (pic_width * 1.0 / rateDrawableSize_pdf);
            right_size[1] = (int) (pic_height * 1.0 / rateDrawableSize_pdf);
        } else {
            right_size[0] = pic_width;
            right_size[1] = pic_height;
        }

        return right_size;

    }

    /**
     * 未选中
     *
     * @param type
     */
    public Drawable noselectedDrawable(int type) {
        // Types 11, 12 and any other value not listed fall back to the circle icon.
        if (type == 2) {
            return this.getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        } else if (type == 1) {
            return this.getResources().getDrawable(R.drawable.pdf_red_yuan);

        } else if (type == 0) {
            return this.getResources().getDrawable(R.drawable.pdf_red_location);
        } else if (type == 3) {
            return this.getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        } else if (type == 4) {
            return this.getResources().getDrawable(R.drawable.pdf_red_xingxing);
        } else if (type == 5) {
            return this.getResources().getDrawable(R.drawable.pdf_red_duigou);
        } else if (type == 6) {
            return this.getResources().getDrawable(R.drawable.pdf_red_cha);
        } else if (type == 7) {
            return this.getResources().getDrawable(R.drawable.pdf_red_camera);
        }else if (type == 8) {
            return this.getResources().getDrawable(R.drawable.pdf_red_sensor);
        }else if (type == 9) {
            return this.getResources().getDrawable(R.drawable.pdf_red_power_box);
        }else if (type == 10) {
            return this.getResources().getDrawable(R.drawable.pdf_red_indicator);
        }else if (type == 13) {
            return this.getResources().getDrawable(R.drawable.pdf_red_photo);
        }
        return this.getResources().getDrawable(R.drawable.pdf_red_yuan);
    }

    /**
     * 选中
     *
     * @param type
     */
    public Drawable selectedDrawable(int type) {
        // Same mapping as noselectedDrawable, with the selected icons. Unlisted types fall back to
        // the circle.
        if (type == 2) {
            return this.getResources().getDrawable(R.drawable.pdf_no_sanjiao);
        } else if (type == 1) {
            return this.getResources().getDrawable(R.drawable.pdf_no_yuan);

        } else if (type == 0) {
            return this.getResources().getDrawable(R.drawable.pdf_no_location);
        } else if (type == 3) {
            return this.getResources().getDrawable(R.drawable.pdf_no_zhengfangxing);
        } else if (type == 4) {
            return this.getResources().getDrawable(R.drawable.pdf_no_xingxing);
        } else if (type == 5) {
            return this.getResources().getDrawable(R.drawable.pdf_no_duigou);
        } else if (type == 6) {
            return this.getResources().getDrawable(R.drawable.pdf_no_cha);
        } else if (type == 7) {
            return this.getResources().getDrawable(R.drawable.pdf_no_camera);
        }else if (type == 8) {
            return this.getResources().getDrawable(R.drawable.pdf_no_sensor);
        }else if (type == 9) {
            return this.getResources().getDrawable(R.drawable.pdf_no_power_box);
        }else if (type == 10) {
            return this.getResources().getDrawable(R.drawable.pdf_no_indicator);
        }else if (type == 13) {
            return this.getResources().getDrawable(R.drawable.pdf_no_photo);
        }
        return this.getResources().getDrawable(R.drawable.pdf_no_yuan);

    }

    /**
     * 点选
     *
     * @param v
     */
    public void selectedView(NewMoveLayout v) {
        // 未选中的图片
        for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
            // Every added view on the shown page is reset first, so after this call only v is
            // selected.
            NewMoveLayout child = (NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i);
            // 每次初始化变成未选中状态
            child.setSelected(false);
            // 图标
            ImageView iv_sorting = (ImageView) child.findViewById(R.id.iv_sorting);
            // 背景颜色
            RelativeLayout rl_image = (RelativeLayout) child.findViewById(R.id.rl_image);
            // 设置未选中的icon
            iv_sorting.setImageDrawable(noselectedDrawable(child.type));
            // 设置未选中的背景色
            rl_image.setBackground(this.getResources().getDrawable(R.drawable.pdf_red_circle_line));
        }
        // 设置当前的view为选中状态
        v.setSelected(true);
        // 图标
        ImageView iv_sorting = (ImageView) v.findViewById(R.id.iv_sorting);
        // 背景颜色
        RelativeLayout rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
        iv_sorting.setImageDrawable(selectedDrawable(v.type));
        rl_image.setBackground(this.getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
    }

    /**
     * 多选
     *
     * @param v
     */
    public void multiselectView(NewMoveLayout v) {

        // Each tap toggles v on its own and leaves other views as they are.
        if (v.isSelected()) {
            // 选中变成未选中状态
            v.setSelected(false);
            // 图标
            ImageView iv_sorting = (ImageView) v.findViewById(R.id.iv_sorting);
            // 标签号
            TextView tv_sorting = (TextView) v.findViewById(R.id.tv_sorting);
            // 背景颜色
            RelativeLayout rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
            // 设置未选中的icon
            iv_sorting.setImageDrawable(noselectedDrawable(v.type));
            // 设置未选中的背景色
            rl_image.setBackground(this.getResources().getDrawable(R.drawable.pdf_red_circle_line));
        } else {
            v.setSelected(true);
            // 图标
            ImageView iv_sorting = (ImageView) v.findViewById(R.id.iv_sorting);
            // 背景颜色
            RelativeLayout rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
            iv_sorting.setImageDrawable(selectedDrawable(v.type));
            rl_image.setBackground(this.getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
        }
    }

    /**
     * 设置类型选择项的点击
     *
     * @param views
     */
    private void setSquareViewClick(final List<SquareLayout> views) {
        for (final SquareLayout view : views) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedTypeView(views, view, (Integer) view.getTag());
                    // Tags 100 and 101 only change the selection. Every other tag also calls
                    // setCanTouch. The tag must be an Integer, or the cast fails.
                    if (100 == (Integer) view.getTag() || 101 == (Integer) view.getTag()) {

                    } else {
                        setCanTouch();
                    }
                }
            });
        }
    }

    private void selectedTypeView(List<SquareLayout> views, View view, int pos) {
        // 清除所有状态
        for (View v : views) {
            v.setSelected(false);
        }
        // 选择某项进行设置
        view.setSelected(true);
        // 设置正在操作是哪个
        addViewType = pos;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentPicPath", curentPicPath);
        outState.putInt("addViewType", addViewType);
        outState.putFloat("linshi_loc_x", linshi_loc_x);
        outState.putFloat("linshi_loc_y", linshi_loc_y);
        // The page is saved under "page" plus the file name, the same key onPause writes. Nothing
        // is saved before a file is open.
        if (mFileName != null && mDocView != null) {
            outState.putString("FileName", mFileName);
            // Store current page in the prefs against the file name, so that we
            // can pick it up each time the file is loaded
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            // commit writes at once, so the page is stored before the activity may be killed.
            edit.commit();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UtilLog.e("tag", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UtilLog.e("tag", "onPause");
        // Saving the page on every pause keeps the last position even when no state bundle is
        // saved.
        if (mFileName != null && mDocView != null) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
	

	@Override
	public void onDestroy() {
		
		if (core != null) {
			core.onDestroy();
		}
		core = null;
		ReaderView.NoTouch = true;
		// Always takes index 0, so the loop ends once signList is empty; each signature view is
		// detached from rl_sign before its list entry goes.
		while(signList.size()>0){
			WorkDragScalView d = signList.get(0);
			rl_sign.removeView(d);
			signList.remove(0);
		}
		// Each receiver is unregistered only if it was created, since unregistering one that was
		// never registered throws.
		if(deleteQianMingReceiver !=null){
			unregisterReceiver(deleteQianMingReceiver);
		}
		if(pdfLoadFinishReceiver!= null){
			unregisterReceiver(pdfLoadFinishReceiver);
		}
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public void removeQianMing(int id) {
		// Walks backwards so removing index i never shifts an element not yet visited; every view
		// with a matching id is removed, not only the first.
		for (int i = signList.size() - 1; i >= 0; i--) {
			if (id == signList.get(i).id) {
				WorkDragScalView d = signList.get(i);
				rl_sign.removeView(d);
				signList.remove(i);
			}
		}
	}

	/**
	 * 添加标注
	 * 
	 * @param type
	 *            标注类型
	 * @param location_x
	 *            标注x坐标
	 * @param location_y
	 *            标注y坐标
	 * @param comment
	 *            标注备注
	 * @param sequence
	 *            作为color提交
	 */
	private void singleMarkAdd(int type, float location_x, float location_y,
			String comment, int sequence, final NewMoveLayout ml) {
		String token = SpUtils.getInstance(context).getString("token", null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("file_type", file_type);
		params.put("file_id", file_id);
		// The server page is 1-based: displayed index 0 is sent as "1".
		params.put("page", (mDocView.getDisplayedViewIndex() + 1) + "");
		params.put("loc_x", location_x + "");
		params.put("loc_y", location_y + "");
		params.put("mark_type", type + "");
		params.put("color", sequence + "");
		params.put("comment", comment);
		// This overload always sends zero size; the Mark overload sends mark.length and mark.wide.
		params.put("length", 0 + "");
		params.put("wide", 0 + "");

		final List<File> addFiles = new ArrayList<File>();
		// The temporary path is cleared before sending, so a repeat call on the same layout
		// uploads no file; the file on disk is deleted only after a 200 reply.
		if (ml.linshipath != null) {
			File f = new File(ml.linshipath);
			addFiles.add(f);
			ml.linshipath = null;
		}

		UtilLog.e("tag", JsonUtils.toJSonStr(params));
		ml.loading();
		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		Util.showDialog(dialog, context);
		// 1.创建一个请求队列
		RequestQueue mQueue = getRequestQueue();

		final MultipartRequest multipartRequest = new MultipartRequest(
				ConstantUtils.singleMarkAdd, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Set on both failure and success, so it only records that the last add
						// request finished.
						isNewAddBiaozhu = true;
						dialog.dismiss();
						ml.loadfaild();
						ToastUtils.imgmsg(context, "提交失败", false);

					}
				}, new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						UtilLog.e("tag", "返回的结果" + response);
						isNewAddBiaozhu = true;
						dialog.dismiss();
						JSONObject dataJson = null;
						try {
							dataJson = new JSONObject(response.toString());
							String errCode = dataJson.getString("errcode");
							String msg = dataJson.getString("msg");
							if ("200".equals(errCode)) {
								ToastUtils.imgmsg(context, "成功", true);
								linshi_loc_x = 0;
								linshi_loc_y = 0;
								ml.loadsuccess();
							   // Marks are reloaded only when the screen was opened without a task
							   // mark and without a "marks" extra.
							   if(taskMark == null && getIntent().getSerializableExtra("marks")==null){
	
								   getMarks();
							   }
							 
								Util.delelteFileList(addFiles);

							} else {
								ToastUtils.shortgmsg(context, "提交失败");
								ml.loadfaild();
							}
						} catch (Exception e) {

						}
					}
				}, "addFiles", addFiles, params) {
			// 请求头中带上token
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// This is the local token read from SpUtils when the method ran, which shadows the
				// field; singleMarkPut and singleMarkDel send the field instead.
				headers.put("Authorization", token);
				return headers;
			}
		};
		// 失败之后就不重复操作
		DefaultRetryPolicy dpl = new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		multipartRequest.setRetryPolicy(dpl);
		mQueue.add(multipartRequest);

	}
	
	
	
	private void singleMarkAdd(final Mark mark,  final String path) {
		
		String token = SpUtils.getInstance(context).getString("token", null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("file_type", file_type);
		params.put("file_id", file_id);
		params.put("module_type", module_type);
		// module_type is always sent, module_id only when it is non-empty.
		if(!StringUtil.isNullOrEmpty(module_id)){
			params.put("module_id", module_id);
		}	
		params.put("page", (mDocView.getDisplayedViewIndex() + 1) + "");
		params.put("loc_x", mark.loc_x + "");
		params.put("loc_y", mark.loc_y + "");
		params.put("mark_type", mark.mark_type + "");
		params.put("color", mark.color + "");
		params.put("comment", mark.comment);
		params.put("length", mark.length + "");
		params.put("wide", mark.wide + "");
		
		
		final List<File> addFiles = new ArrayList<File>();
		if (path != null) {
			File f = new File(path);
			addFiles.add(f);
		}
		
		UtilLog.e("tag", JsonUtils.toJSonStr(params));
		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		
		Util.showDialog(dialog, context);
		// 1.创建一个请求队列
		RequestQueue mQueue = getRequestQueue();
		
		final MultipartRequest multipartRequest = new MultipartRequest(
				ConstantUtils.singleMarkAdd, new Response.ErrorListener() {
					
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
						JSONObject dataJson = null;
						try {
							dataJson = new JSONObject(response.toString());
							String errCode = dataJson.getString("errcode");
							String msg = dataJson.getString("msg");
							if ("200".equals(errCode)) {
								linshi_loc_x = 0;
								linshi_loc_y = 0;
								if(pdfBiaoZhuType == QIANMING){
									// For type 1004 several signature images may be uploaded one
									// after another. Only the response whose path matches the
									// first entry of signList shows the toast and reloads marks,
									// so one batch causes one refresh. Here path must be non-null
									// and signList non-empty.
									if(path.equals(signList.get(0).picPath)){
										ToastUtils.imgmsg(context, "成功", true);
										getMarks();
									}
								}else{
									ToastUtils.imgmsg(context, "成功", true);
									getMarks();
								}
								
								if(pw_show_bottom !=null ){
									if(pw_show_bottom.isShowing()){
										pw_show_bottom.dismiss();
									}
								}
								
								// Local files are deleted only on a 200 reply, so after a failed
								// upload they stay on disk.
								Util.delelteFileList(addFiles);
								
							} else {
								ToastUtils.shortgmsg(context, "提交失败");
							}
						} catch (Exception e) {
							
						}
					}
				}, "addFiles", addFiles, params) {
			// 请求头中带上token
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}
		};
		// 失败之后就不重复操作
		DefaultRetryPolicy dpl = new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		multipartRequest.setRetryPolicy(dpl);
		mQueue.add(multipartRequest);
		
	}

	/**
	 * 更新的时候用到的mime_mark_id
	 */
	private void singleMarkPut(String mime_mark_id, float location_x,
			float location_y, String comment, int sequence,
			final NewMoveLayout ml) {
			// The body is JSON sent by PUT; sequence is only logged, never sent.
			ml.loading();
				HttpUtils utils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", token);

				Map<String, String> bodyparams = new HashMap<String, String>();
				bodyparams.put("file_id", file_id);
				bodyparams.put("mime_mark_id", mime_mark_id);
				bodyparams.put("page",
						(mDocView.getDisplayedViewIndex() + 1) + "");
				bodyparams.put("loc_x", location_x + "");
 				bodyparams.put("loc_y", location_y + "");
				bodyparams.put("mark_type", ml.type + "");

				bodyparams.put("comment", comment);

				Gson gson = new Gson();
				// UTF-8 is supported on every Java platform, so this catch is not reached in
				// practice.
				try {
					params.setBodyEntity(new StringEntity(gson
							.toJson(bodyparams), "UTF-8"));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				UtilLog.e("tag", "WorkCommunicatePDFActivity--" + file_id
						+ "--" + mime_mark_id + "--" + location_x + "--"
						+ location_y + "--" + ml.type + "--" + sequence + "--"
						+ comment);
			
				utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.singleMarkPut, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<java.lang.String> responseInfo) {
								UtilLog.e("tag", "onSuccess--"
										+ responseInfo.result.toString());
								try {
									JSONObject dataJson = new JSONObject(
											responseInfo.result);
									String errCode = dataJson
											.getString("errcode");
									String msg = dataJson.getString("msg");
									if ("200".equals(errCode)) {
										ml.loadsuccess();
										// The cached marks are patched in place rather than
										// reloaded; marks must be non-null, and every entry with
										// this id is updated.
										for (int i = 0; i < marks.size(); i++) {
											if (mime_mark_id.equals(marks.get(i).mime_mark_id)) {
												UtilLog.e(
														"tag",
														"comment--"
																+ marks.get(i).comment
																+ "--" + comment);
												marks.get(i).comment = comment;
												marks.get(i).loc_x = location_x;
												marks.get(i).loc_y = location_y;
												UtilLog.e(
														"tag",
														"comment--"
																+ marks.get(i).comment
																+ "--" + comment);
											}
										}
									} else {
										ml.loadfaild();
									}
								} catch (Exception e) {
									
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								ml.loadfaild();
								ToastUtils.imgmsg(context, "提交失败", false);

							}
						});
	}
	
	
	//删除已创建的文件
	@Override
	public boolean deleteFile(String path) {
		// Overrides Context.deleteFile, which takes a private file name; here the argument is a
		// full path. Returns true once a regular file was found, whatever delete() reports.
		File f =new File(path);
		if(f.isFile()&&f.exists()){
			f.delete();
			return true;
		}else{
			return false;
		}
		
	}

	// 删除标注
	private void singleMarkDel(String file_type, String file_id, final String mime_mark_id) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// DELETE carries its arguments in the query string, not in a body.
		params.addQueryStringParameter("file_id", file_id);
		params.addQueryStringParameter("mime_mark_id", mime_mark_id);
		params.addQueryStringParameter("file_type", file_type);
		utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.singleMarkDel, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<java.lang.String> responseInfo) {
						UtilLog.e("tag", "WorkCommunicatePDFActivity--" + responseInfo.result.toString());
						try {
							JSONObject dataJson = new JSONObject(responseInfo.result);
							String errCode = dataJson.getString("errcode");
							String msg = dataJson.getString("msg");
							if ("200".equals(errCode)) {
								ToastUtils.imgmsg(context, "删除成功", true);
								getMarks();
								
							} else {
								// On a non-200 reply the server's msg is shown as is.
								ToastUtils.imgmsg(context, msg, false);
							}
						} catch (Exception e) {
						}
					}  
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.imgmsg(context, "删除失败", false);
					}
				});
	}

	/**
	 * 模拟一个标签
	 */
	private void selectedViews(TextView text, List<TextView> views) {

		// All views are reset first, so exactly one, text, ends selected in red.
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setSelected(false);
			views.get(i).setTextColor(getResources().getColor(R.color.font_black));
		}
		text.setSelected(true);
		text.setTextColor(getResources().getColor(R.color.font_red));
	}

	
	/**
	 * 获取公告类数据
	 */
	public void getMarkSupervisorNotices(String module_id ) {
		// module_id becomes a path segment of the URL.
		String url = ConstantUtils.getMarkSupervisorNotices + "/" + module_id;
		UtilLog.e("tag", url);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<java.lang.String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject dataJson = new JSONObject(responseInfo.result);
					String errCode = dataJson.getString("errcode");
					String msg = dataJson.getString("msg");
					if (errCode.equals("200")) {
						
						GetMarkSupervisorNotices fileResult = JsonUtils
								.ToGson(msg, GetMarkSupervisorNotices.class);
						// A missing or empty list, or a non-200 reply, sets an empty adapter so
						// notices from an earlier load are cleared. A JSON error keeps the
						// previous adapter.
						if (fileResult.notices != null
								&& fileResult.notices.size() > 0) {
							List<GetMarkSupervisorNotices.NoticeInfo> noticeInfos = fileResult.notices;
							NoticeAdapter noticeAdaper = new NoticeAdapter(noticeInfos);
							mlv_overlay.setAdapter(noticeAdaper);

						} else {
							List<GetMarkSupervisorNotices.NoticeInfo> noticeInfos = new ArrayList<GetMarkSupervisorNotices.NoticeInfo>();
							NoticeAdapter noticeAdaper = new NoticeAdapter(noticeInfos);
							mlv_overlay.setAdapter(noticeAdaper);
						}
					} else {
						List<GetMarkSupervisorNotices.NoticeInfo> noticeInfos = new ArrayList<GetMarkSupervisorNotices.NoticeInfo>();
						NoticeAdapter noticeAdaper = new NoticeAdapter(noticeInfos);
						mlv_overlay.setAdapter(noticeAdaper);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				UtilLog.e("tag", msg.toString());
			}
		});
	}
	/**
	 * 判断是否可以添加
	 * 
	 * @return false 不能
	 */
	private boolean getCanAdd() {
		// unit_type must be stored as an integer string, since parseInt throws otherwise. Only
		// unit type 4 with a type id of "1" or "2" may add.
		String unit_type_id = SpUtils.getInstance(this).getString("user_type_id", "");
		String unit_type = SpUtils.getInstance(this).getString("unit_type", "");
		if (Integer.parseInt(unit_type) == 4) {
			if ("1".equals(unit_type_id) || "2".equals(unit_type_id)) {
				return true;
			}
		}
		return false;
	}

	/** 保存bitmap */
	private String savebitmap(String time, Bitmap bt) {
		// The file name is the given time plus ".png"; a second call with the same time overwrites
		// the earlier image. The path is returned even when writing failed.
		File file = new File(UtilVar.FILE_PARENT_PATH + "/" + time + ".png");
		File file_parent = new File(file.getParentFile().getAbsolutePath());
		if (!file_parent.exists()) {
			file_parent.mkdirs();
		}
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	@Override
	public void performPickFor(FilePicker picker) {
		
	}

    class MyAdapter extends BaseListAdapter<MarkNotices.MarkNotice> {

        public MyAdapter(Context ctx, List<MarkNotices.MarkNotice> data) {
            super(ctx, data);
        }

        @Override
        public View getItemView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_pdf_notice, null);
                holder = new ViewHolder();
                holder.tv_important = (TextView) view.findViewById(R.id.tv_important);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time_notice);
                holder.tv_state = (TextView) view.findViewById(R.id.tv_state_notice);
                holder.tv_task_num = (TextView) view.findViewById(R.id.tv_task_num);
                holder.iv_important = (ImageView) view.findViewById(R.id.iv_important);
                holder.iv_measure_notice = (ImageView) view.findViewById(R.id.iv_measure_notice);
                holder.iv_has_sign = (ImageView) view.findViewById(R.id.iv_has_sign);
                holder.ll_notice_detail = (LinearLayout) view.findViewById(R.id.ll_notice_detail);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final MarkNotices.MarkNotice task = list.get(position);

            // -10表示所有，1表示已销项，2表示已回复，3代表已复检，-1表示待确认，-2表示拒绝，0表示已发送
            if (task.status == -10) {
                holder.tv_state.setText("所有");
            } else if (task.status == -1) {
                holder.tv_state.setText("待确认");
            } else if (task.status == -2) {
                holder.tv_state.setText("已拒绝");
            } else if (task.status == 0) {
                holder.tv_state.setText("已发送");
            } else if (task.status == 1) {
                holder.tv_state.setText("已销项");
            } else if (task.status == 2) {
                holder.tv_state.setText("已回复");
            } else if (task.status == 3) {
                holder.tv_state.setText("已复检");
            }

            // Only type 1 shows the measurement-notice icon.
            if (task.type == 1) {
                holder.iv_measure_notice.setVisibility(View.VISIBLE);
            } else {
                holder.iv_measure_notice.setVisibility(View.GONE);
            }

            if (task.level == 1) {
                holder.iv_important.setImageResource(R.drawable.green_yuan);
                holder.tv_important.setText("重要性 ： 低");

            } else if (task.level == 2) {
                holder.iv_important.setImageResource(R.drawable.yellow);
                holder.tv_important.setText("重要性 ： 中");
            } else if (task.level == 3) {
                holder.iv_important.setImageResource(R.drawable.redpoint);
                holder.tv_important.setText("重要性 ： 高");
            }

            holder.tv_name.setText(task.title);
            holder.tv_time.setText("创建时间：" + TimeTools.parseTimeYmd(task.insert_time));

            if (EmptyUtils.isNotEmpty(task.num)) {
                holder.tv_task_num.setVisibility(View.VISIBLE);
                holder.tv_task_num.setText(getString(R.string.task_num) + task.num);
            } else {
                holder.tv_task_num.setVisibility(View.GONE);
            }
            // The sign icon shows only when marksStr is non-null and non-empty. Putting "".equals
            // first keeps the test null-safe whichever way it reads.
            if (!"".equals(task.marksStr) && task.marksStr != null) {
                holder.iv_has_sign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_has_sign.setVisibility(View.GONE);
            }
            // A fresh listener is set on every bind so that a recycled row opens the notice it
            // currently shows, not an earlier one.
            holder.ll_notice_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InformDetailsActivity.class);
                    // The id is sent as a String, so the receiving screen must read it with
                    // getStringExtra.
                    intent.putExtra("extraNoticeId", "" + task.extra_notice_id);
                    intent.putExtra("type", 1);
                    intent.putExtra("status", task.status);
                    startActivity(intent);
                }
            });

            return view;
        }

        class ViewHolder {
            TextView tv_important;
            TextView tv_name;
            TextView tv_time;
            TextView tv_state;
            TextView tv_task_num;
            ImageView iv_important;
            ImageView iv_measure_notice;
            ImageView iv_has_sign;
            LinearLayout ll_notice_detail;
        }
    }

    public class PhotoAdapter extends PagerAdapter {

        /**
         * Built when the adapter is constructed, so context must already be set by then.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            // mimes must be non-null before this adapter is attached to a pager.
            return mimes.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_photo_pdf, null);
            ImageView iv_mime = (ImageView) view.findViewById(R.id.iv_mime);
            TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);

            // The image gets half the screen width and a third of its height, so a 1080x1920
            // screen gives 540x640.
            int screenWidth = Util.getScreenWidth(context);
            int screenHeight = Util.getScreenHeight(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, screenHeight / 3);
            iv_mime.setLayoutParams(params);

            // The same thumbnail is shown while the image loads and if loading fails.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);

            bitmapUtils.display(iv_mime, mimes.get(position).mime);
            tv_remark.setText(mimes.get(position).remark);

            ViewPager vp = (ViewPager) container;
            // The page must be added to the container here because the returned view doubles as
            // the key that isViewFromObject compares by identity.
            vp.addView(view, params);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This cast requires the root of item_photo_pdf to be a SquareLayout, or removing a
            // page throws ClassCastException.
            container.removeView((SquareLayout) object);
        }

    }

    public class NoticeAdapter extends BaseAdapter {
        private List<GetMarkSupervisorNotices.NoticeInfo> data;

        public NoticeAdapter(List<GetMarkSupervisorNotices.NoticeInfo> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions and are not stable across data changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.pdf_notice_item_new, null);
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.rl_num = (RelativeLayout) convertView.findViewById(R.id.rl_num);
                holder.iv_importent = (ImageView) convertView.findViewById(R.id.iv_importent);
                holder.enginee_num = (TextView) convertView.findViewById(R.id.enginee_num);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_notice_dt = (TextView) convertView.findViewById(R.id.tv_notice_dt);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText("通知事由：" + data.get(position).title);
            // The number row and its label are hidden together when num is null or empty.
            if (!StringUtil.isNullOrEmpty(data.get(position).num)) {
                holder.rl_num.setVisibility(View.VISIBLE);
                holder.enginee_num.setVisibility(View.VISIBLE);
                holder.enginee_num.setText("通知编号：" + data.get(position).num);
            } else {
                holder.enginee_num.setVisibility(View.GONE);
                holder.rl_num.setVisibility(View.GONE);
            }
            // a recycled row may have hidden the level icon
            holder.iv_importent.setVisibility(View.VISIBLE);
            // Level arrives as a string: "1" low, "2" medium, "3" high. Any other value, including
            // null, hides the icon.
            if ("1".equals(data.get(position).level)) {
                holder.iv_importent.setImageResource(R.drawable.green_yuan);
            } else if ("2".equals(data.get(position).level)) {
                holder.iv_importent.setImageResource(R.drawable.yellow);
            } else if ("3".equals(data.get(position).level)) {
                holder.iv_importent.setImageResource(R.drawable.redpoint);
            } else {
                holder.iv_importent.setVisibility(View.GONE);
            }
            String notice_dt = data.get(position).notice_dt;
            // An empty or null date leaves just the label, so the date parsing never sees it.
            if (!StringUtil.isNullOrEmpty(notice_dt)) {
                holder.tv_notice_dt.setText("创建时间：" + TimeTools.parseTime(notice_dt, TimeTools.ZI_YMD));
            } else {
                holder.tv_notice_dt.setText("创建时间：");
            }
            // These status strings follow their own coding ("2" closed, "4" replied), unlike the
            // int codes in MyAdapter. Unknown values keep the recycled row's text.
            if ("1".equals(data.get(position).status)) {// 已发送
                holder.tv_status.setText("已发送");
            } else if ("4".equals(data.get(position).status)) {
                holder.tv_status.setText("已回复");
            } else if ("2".equals(data.get(position).status)) {
                holder.tv_status.setText("已销项");
            } else if ("3".equals(data.get(position).status)) {
                holder.tv_status.setText("已拒绝");
            } else if ("0".equals(data.get(position).status)) {
                holder.tv_status.setText("未处理");
            } else if ("5".equals(data.get(position).status)) {
                holder.tv_status.setText("待上传");
            } else if ("6".equals(data.get(position).status)) {
                holder.tv_status.setText("已复查");
            }
            holder.ll_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZonjianInformDetailsActivity.class);
                    // data is read when the row is clicked, not when it is bound, so the list must
                    // still hold this position at that moment.
                    intent.putExtra("notice_id", data.get(position).notice_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public LinearLayout ll_content;
            public RelativeLayout rl_num;
            public ImageView iv_importent;
            public TextView enginee_num;
            public TextView tv_title;
            public TextView tv_notice_dt;
            public TextView tv_status;

        }
    }

    /**
     * Runs once the PDF has finished loading, because marks can only be placed on a displayed
     * page.
     */
    public class PdfLoadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            UtilLog.e("tag", "加载完成pdf");

            // When the caller wants mark data back, it only loads the module marks and shows the
            // bottom popup. The visibility rules of the other branch are skipped.
            if (needreturn) {
                // 获取模块标注
                getMarks();
                showButtomPW();

            } else {
                getScale();
                // marks设置
                if (getIntent().getSerializableExtra("marks") != null) {
                    marks = (List<com.mellania.ejianli.bean.GetMarks.Mark>) getIntent()
                            .getSerializableExtra("marks");
                }
                // The checks run in order of priority: a single task mark, then marks passed in,
                // then module type, then the measure flag, then all other modules.
                if (taskMark != null) {
                    hsv_modle.setVisibility(View.GONE);
                    GetMarks taskMarks = new GetMarks();
                    GetMarks.Mark entity = taskMarks.new Mark();
                    // Copies the task mark into the list's own Mark type. The numeric mark_type
                    // becomes a string, for example 5 becomes "5".
                    entity.mime_mark_id = taskMark.mime_mark_id;
                    entity.page = taskMark.page;
                    entity.loc_x = taskMark.loc_x;
                    entity.loc_y = taskMark.loc_y;
                    entity.color = taskMark.color;
                    entity.mark_type = taskMark.mark_type + "";
                    entity.comment = taskMark.comment;
                    marks.add(entity);
                    addNewPdfBiaoZhu(entity);
                } else if (marks != null && marks.size() > 0) {
                    // Clears the current page's views before re-adding the marks, so marks are not
                    // added twice on the page.
                    hsv_modle.setVisibility(View.GONE);
                    tv_guajie.setVisibility(View.GONE);
                    ((WorkImagePagerView) mDocView.getDisplayedView())
                            .clearAllViews();
                    UtilLog.e("tag", marks.size() + "");
                    for (int i = 0; i < marks.size(); i++) {
                        // Types 11 and 12 are drawn as paint strokes. Types below 11, and type 13,
                        // are placed as pins. Any other type is not shown.
                        if (Util.parseInt(marks.get(i).mark_type) == 12
                                || Util.parseInt(marks.get(i).mark_type) == 11) {
                            addPaintToPdf(marks.get(i));
                        } else if ((Util.parseInt(marks.get(i).mark_type) < 11)
                                || (Util.parseInt(marks.get(i).mark_type) == 13)) {
                            addNewPdfBiaoZhu(marks.get(i));
                        }
                    }
                } else if (String.valueOf(17).equals(module_type)) {
                    hsv_modle.setVisibility(View.GONE);
                    tv_guajie.setVisibility(View.GONE);
                    getMarks();
                } else if (String.valueOf(2).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(3).equals(module_type)) {
                    hsv_modle.setVisibility(View.GONE);
                    tv_guajie.setVisibility(View.VISIBLE);
                    // In read-only mode the hang-up label stays hidden and no marks are fetched.
                    if (is_only_look) {
                        tv_guajie.setVisibility(View.GONE);
                    } else {
                        getMarks();
                    }

                } else if (String.valueOf(1).equals(module_type)
                        || String.valueOf(29).equals(module_type)
                        || String.valueOf(30).equals(module_type)) {
                    hsv_modle.setVisibility(View.GONE);
                    tv_guajie.setVisibility(View.GONE);
                    getMarks();
                } else if (from_measure) {
                    hsv_modle.setVisibility(View.GONE);
                    rl_sign.setVisibility(View.GONE);
                } else {// 其它的模块
                    // Other modules show the module strip and the switch, fetch the module list,
                    // and only display marks.
                    hsv_modle.setVisibility(View.VISIBLE);

                    getMarkModule();
                    onlyshowbiaozhu = true;
                    ll_switch.setVisibility(View.VISIBLE);
                }

                // Read-only mode hides signing and the floating menu whatever the module.
                // Otherwise they are shown unless the view was opened from measuring.
                if (is_only_look) {
                    rl_sign.setVisibility(View.GONE);
                    fab_menu.setVisibility(View.GONE);
                } else {
                    if (!from_measure) {
                        rl_sign.setVisibility(View.VISIBLE);
                        fab_menu.setVisibility(View.VISIBLE);
                    } else {
                        rl_sign.setVisibility(View.GONE);
                        fab_menu.setVisibility(View.GONE);
                    }
                }
            }
            // Unregisters itself after the first broadcast, so the load-finished setup runs once
            // per registration. Clearing the field keeps a later call from unregistering twice.
            // The guard skips this when the activity is no longer running.
            if(pdfLoadFinishReceiver!=null&&Util.isActivityRun(context)) {
                unregisterReceiver(pdfLoadFinishReceiver);
                pdfLoadFinishReceiver=null;
            }
        }
    }

    /**
     * 绘制标注任务的adapter
     */
    private class DrawingMarkTasksAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return extraTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return extraTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row returns the same id, 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Reuses the row and its holder when one is recycled, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_work_task,
                        null);
                holder.tv_node_name = (TextView) convertView
                        .findViewById(R.id.tv_node_name);
                holder.ll_item_overlays_node = (LinearLayout) convertView
                        .findViewById(R.id.ll_item_overlays_node);
                holder.tv_status = (TextView) convertView
                        .findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_node_name
                    .setText(extraTasks.get(position).task_name);// 节点名称

            // The first matching state wins. For example, start "1", finish "1" and confirm "0"
            // shows 待确认. A row with none of these values hides the label.
            if ("0".equals(extraTasks.get(position).task_start)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("未开始");
            } else if ("1".equals(extraTasks.get(position).task_start)
                    && "0".equals(extraTasks.get(position).task_finish)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("执行中");
            } else if ("1".equals(extraTasks.get(position).task_finish)
                    && "0".equals(extraTasks.get(position).task_confirm)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("待确认");
            } else if ("1".equals(extraTasks.get(position).task_confirm)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已确认");
            } else {
                holder.tv_status.setVisibility(View.GONE);
                holder.tv_status.setText("");
            }

            holder.tv_node_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Defaults to null when no user is stored. A null id never equals a leader or
                    // creator id, so the non-owner screen opens instead.
                    String login_user_id = SpUtils.getInstance(context)
                            .get("user_id", null);
                    // Not started or in progress: the leader sees the executor screen, and
                    // everyone else sees the assigned or release detail.
                    if (extraTasks.get(position).task_start.equals("0")) {// 未开始
                        if (extraTasks.get(position).leader_id != null
                                && extraTasks.get(position).leader_id
                                .equals(login_user_id)) {// 领导看的与执行人看的不一样
                            Intent intent = new Intent(context,
                                    ToBeExecutedActivity.class);
                            // The task id is sent as a string extra, so the receiving screens read
                            // it as a string.
                            intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,
                                    AssignedTaskDetailActivity.class);
                            intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                            startActivity(intent);
                        }
                    } else if (extraTasks.get(position).task_start.equals("1")) {// 开始
                        if (extraTasks.get(position).task_finish.equals("0")) {// 待完成
                            if (extraTasks.get(position).leader_id != null
                                    && extraTasks.get(position).leader_id
                                    .equals(login_user_id)) {
                                Intent intent = new Intent(context,
                                        ToBeExecutedActivity.class);
                                intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context,
                                        ReleaseTaskDetailActivity.class);
                                intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                startActivity(intent);
                            }
                        } else if (extraTasks.get(position).task_finish
                                .equals("1")) {// 完成
                            if (extraTasks.get(position).task_confirm
                                    .equals("0")) {// 待确认
                                // Finished but not confirmed: only the task creator gets the
                                // confirm screen.
                                if (extraTasks.get(position).create_user_id != null
                                        && extraTasks.get(position).create_user_id
                                        .equals(login_user_id)) {
                                    Intent intent = new Intent(context,
                                            ConfirmExtraTaskActivity.class);
                                    intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context,
                                            ReleaseTaskDetailActivity.class);
                                    intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                    startActivity(intent);
                                }
                            } else if (extraTasks.get(position).task_confirm
                                    .equals("1")) {// 已确认
                                Intent intent = new Intent(context,
                                        ReleaseTaskDetailActivity.class);
                                intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                startActivity(intent);
                            }
                        }

                    }
                    // The popup closes after any tap, even when no state matched and no screen was
                    // opened.
                    pw_overlay_top.dismiss();
                }
            });

            return convertView;
        }

    }
}
