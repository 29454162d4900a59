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

/**
 * Shows a downloaded drawing PDF and layers signatures, dated stamps, photos, paint and marks over
 * the displayed page; selected marks can be linked to a task through Util.linkDesign.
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
    private String out_path;
    public String path;
    private float sclaeX;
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

    private int writingPageNumble = -1;

    /**
     * Starts equal to BIAOZHU.
     */
    private int pdfBiaoZhuType = 1000;

    private final int ADD_FILE = 2;
    private int addViewType = -1;
    public float scale = 1;


    private boolean isTouchable = false;
    private float pdfwidth = 1;
    private float pdfheight = 1;
    private boolean isNewAddBiaozhu;
    private final int TAP_PAGE_MARGIN = 5;

    private boolean needreturn;
    private boolean onlyshowbiaozhu;
    private boolean onlyHidebiaozhu;
    private boolean showBizhu;
    private String first_url;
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
        this.InstanceState = savedInstanceState;

        // fetchIntent runs before anything reads url_path or the other intent fields.
        setViewLoad(R.layout.activity_work_com_pdf,R.id.ll_title_mupdf_title,R.id.rl_all);
        fetchIntent();
        ll_left_mupdf_title = findViewById(R.id.ll_left_mupdf_title);
        ll_left_mupdf_title.setOnClickListener(this);

        // The receiver is registered before the download starts.
        regestReceiver();
        // Downloads at once only if read/write permission is already held; otherwise
        // onRequestPermissionsResult starts it after request 123 is granted.
        if (PermissionUtils.applyReadWritePermission(this, 123)) {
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
        // Request 123 leads to the file download and request 100 to the camera; only the first
        // permission's result is checked.
        if (requestCode == 123 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downFile(url_path);
        }else if(requestCode == 100 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            addPic();
        }
    }

    public List<WorkDragScalView> signList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UtilLog.e("tag", "resultCode:" + resultCode + "--");
        // Any non-negative result code is taken as a page index to display. RESULT_OK (-1) never
        // changes the page, but RESULT_CANCELED (0) shows page 0.
        if (resultCode >= 0) mDocView.setDisplayedViewIndex(resultCode);
        // Request 0 is TO_SIGN and -1 is RESULT_OK.
        if (requestCode == 0 && resultCode == -1) {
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

        } else if(resultCode==-1&&requestCode==TO_ZHAOXIANGJI){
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

        }else if(requestCode==TO_MARK_PIC&&resultCode==-1){
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            // Only the first returned picture becomes a mark, at the tap position saved in
            // linshi_loc_x/linshi_loc_y.
            addNewPdfBiaoZhu(addViewType, linshi_loc_x, linshi_loc_y, picPathList.get(0));
        } else if((requestCode == 3||requestCode==0) && resultCode ==0){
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
        } else if(requestCode==TO_XIANGCE&&resultCode==-1){
            List<String> xiangcePath = data.getStringArrayListExtra("picker_result");
            // Only the first picked picture is used.
            addNewPdfBiaoZhu(addViewType, linshi_loc_x, linshi_loc_y, xiangcePath.get(0));
        }else if(requestCode==6666 && resultCode==-1){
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
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The millisecond timestamp gives each capture its own file name. The path is kept so
            // the TO_ZHAOXIANGJI result can find the photo.
            curentPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/1_" + System.currentTimeMillis() + ".jpg";
            File picFile = new File(curentPicPath);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= 24) {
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

}
