package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.bean.GetMarkMimes;
import com.mellania.ejianli.bean.GetMarkModule;
import com.mellania.ejianli.bean.GetMarkSupervisorNotices;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.MarkNotices;
import com.mellania.ejianli.bean.PaintImageData;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseEditActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.BaseSignatureManageActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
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
import com.mellania.ejianli.view.NewMoveLayout;
import com.mellania.ejianli.view.PdfTuYa;
import com.mellania.ejianli.view.SquareLayout;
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
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellevio.handwrite.HandWriteToPDF;
import com.wellevio.utils.TextToPicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通信录pdf打开页面
 */
public class FormCommunicatePDFActivity extends BaseActivity implements View.OnClickListener, FilePicker.FilePickerSupport {

    /**
     * Request codes for child screens. The 1000-range values below are modes kept in
     * pdfBiaoZhuType; YIJIAN is also the request code for the opinion editor. Codes 6666 and
     * 8888 are used as literals.
     */
    private static final int TO_MARK_PIC = 7;
    private static final int TO_SINATURE = 9;
    private static final int TO_XIANGCE = 2;
    private static final int TO_ZHAOXIANGJI = 3;
    private static final int SHEBEI = 1001;
    private static final int TAKEPHOTO = 1002;
    private static final int BIAOZHU = 1000;
    private static final int PAINT = 1003;
    private static final int QIANMING = 1004;
    private static final int QIANGZHANG = 1005;
    private static final int YIJIAN = 1006;
    public MuPDFCore core;
    private PopupWindow pw_overlay_top;
    private RelativeLayout rl_all;
    private String curentPicPath;
    public String path;
    public RelativeLayout rl_sign;
    private MyListView mlv_overlay;
    private Context context;
    private boolean assign_guajie;
    private String from_activity;
    private int signType;
    private String local_user_id;
    private Bundle InstanceState;
    private RelativeLayout rl_content;
    private FloatingDraftButton fab_menu;
    private FloatingActionButton fab_menu_qianming;
    private  FloatingActionButton fab_menu_photo;
    private  FloatingActionButton fab_menu_paint;
    private   FloatingActionButton fab_menu_shebei;
    private  FloatingActionButton fab_menu_biaozhu;
    public MuPDFReaderView mDocView;
    private LinearLayout ll_title_mupdf_title;
    private LinearLayout ll_up_file;
    private String pdfPath;
    private String file_id;
    private String url_path;
    private String pdf_name;
    private boolean toSign;
    private String task_mime_id;
    private TextView tv_guajie;
    private GetExtraTask.Task.Mark taskMark;
    private int mType;
    private String out_path;
    private boolean is_only_look;
    private SeekBar mPageSlider;
    private String code_name;
    private String project_name;
    private TextView tv_title;
    private TextView mPageNumberView;
    private LinearLayout ll_left_mupdf_title;
    private String token;
    private float sclaeX;
    private float sclaeY;
    private PopupWindow pw_show_bottom;
    private ImageView dv_confirm_pdf_sign_operate;
    private ImageView dv_sign_pdf_del;
    private TextView tv_add_note;
    /**
     * Replaced in fetchIntent by the extra, or by 0 when the extra is missing or empty.
     */
    private String ca_status = "3";
    private LinearLayout ll_modle;
    private HorizontalScrollView hsv_modle;
    private String mFileName;
    private boolean from_measure;
    private boolean showButtonsDisabled;
    private final int TAP_PAGE_MARGIN = 5;
    private LinearLayout ll_switch;



    /**
     * Removes the overlays whose id matches the qianmingid extra of an ACTION_PDF_DELETE_SIGN
     * broadcast. A missing extra reads as -1 and removes nothing, but the upload bar is still
     * hidden when no overlay is left.
     */
    public class DeleteQianMingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "删除签名");
            int qianmingid = intent.getIntExtra("qianmingid", -1);
            if (qianmingid >= 0) {
                removeQianMing(qianmingid);
            }
            if (signList.size() == 0){
                ll_up_file.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fires once per registration. After handling the broadcast it unregisters itself and clears
     * the field, so onDestroy does not unregister it a second time, which would throw
     * IllegalArgumentException. The cancel branch of onActivityResult registers a new one.
     */
    public class PdfLoadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            UtilLog.e("tag", "加载完成pdf");
            // needreturn is set when the user left for a child screen from one of the overlay
            // modes. In that case only the bottom menu is brought back in that mode, and the marks
            // are not reloaded.
            if (needreturn) {
                showButtomPW();
            } else {
                getScale();
                // Marks handed over in the intent replace the current list; a task mark, if any,
                // is appended to them.
                if (getIntent().getSerializableExtra("marks") != null){
                    marks = (List<GetMarks.Mark>) getIntent().getSerializableExtra("marks");
                }
                //把传过来的实体类转换为用以显示点用的
                if (taskMark != null) {
                    // The task mark arrives as a different bean, so its fields are copied into a
                    // GetMarks.Mark, with mark_type turned into a string.
                    hsv_modle.setVisibility(View.GONE);
                    GetMarks t_marks = new GetMarks();
                    GetMarks.Mark mark = t_marks.new Mark();
                    mark.mime_mark_id = taskMark.mime_mark_id;
                    mark.page = taskMark.page;
                    mark.loc_x = taskMark.loc_x;
                    mark.loc_y = taskMark.loc_y;
                    mark.color = taskMark.color;
                    mark.mark_type = taskMark.mark_type + "";
                    mark.comment = taskMark.comment;
                    marks.add(mark);
                } else if (marks != null && marks.size() > 0) {
                    hsv_modle.setVisibility(View.GONE);
                    ((WorkImagePagerView) mDocView.getDisplayedView()).clearAllViews();
                } else {
                    hsv_modle.setVisibility(View.GONE);
                }
                // The signing layer and the floating menu appear only when the caller asked for
                // signing with the toSign extra.
                if (toSign) {
                    rl_sign.setVisibility(View.VISIBLE);
                    fab_menu.setVisibility(View.VISIBLE);
                } else {
                    rl_sign.setVisibility(View.GONE);
                    fab_menu.setVisibility(View.GONE);
                }
            }
            if (pdfLoadFinishReceiver != null && Util.isActivityRun(context)) {
                unregisterReceiver(pdfLoadFinishReceiver);
                pdfLoadFinishReceiver = null;
            }


        }
    }

    private PdfLoadFinishReceiver pdfLoadFinishReceiver;
    private DeleteQianMingReceiver deleteQianMingReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            curentPicPath = savedInstanceState.getString("curentPicPath");
        }
        // Kept because the PDF is opened only after the download finishes, and initPDF then reads
        // the saved file name from it.
        InstanceState = savedInstanceState;
        setViewLoad(R.layout.activity_work_com_pdf, R.id.ll_title_mupdf_title, R.id.rl_all);

        fetchIntent();
        findViewById(R.id.ll_switch).setVisibility(View.GONE);
        ll_left_mupdf_title = (LinearLayout) findViewById(R.id.ll_left_mupdf_title);
        ll_left_mupdf_title.setOnClickListener(this);
        // Both receivers are registered before the download starts, so the load-finished broadcast
        // cannot arrive unheard.
        regestReceiver();
        // READ_WRITE_EXTERNAL is shared with the photo and opinion buttons. When permission is not
        // yet held, the download starts from onRequestPermissionsResult instead.
        boolean hasPermission = PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL);
        if (hasPermission) {
            downFile(url_path);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // READ_WRITE_EXTERNAL restarts the download and code 100 resumes the camera capture.
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downFile(url_path);
        } else if (requestCode == 100 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addPic();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Child screens may return a page index as resultCode. RESULT_OK (-1) fails the check and
        // changes nothing, while RESULT_CANCELED (0) shows the first page.
        UtilLog.e("tag", "resultCode:" + resultCode + "--");
        if (resultCode >= 0) {
            mDocView.setDisplayedViewIndex(resultCode);
        }
        // Request code 0 is used by both the handwriting and the saved-signature screens, and
        // either returns an image path. Only one signature is kept: the layer is cleared first,
        // then the signature is placed 50 dp from the top and a date image 100 dp from the top, so
        // the two start out one below the other.
        if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            rl_sign.setVisibility(View.VISIBLE);
            rl_sign.removeAllViews();
            signList.clear();
            int count = 0;
            count = signList.size();
            String qianming_path = data.getStringExtra("path");
            WorkDragScalView wdsv = new WorkDragScalView(this, null, qianming_path, count, 1);
            int[] sizes = getPicShowRightSize(qianming_path);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
            params.topMargin = Util.dip2px(context, 50);
            params.leftMargin = Util.dip2px(context, 0);
            wdsv.setLayoutParams(params);
            rl_sign.addView(wdsv, params);
            signList.add(wdsv);
            // Seconds since the epoch, formatted to a year-month-day string and drawn into an
            // image so it can be dragged and uploaded like the signature.
            String time = System.currentTimeMillis() / 1000 + "";
            time = TimeTools.parseTimeYmd(time);
            String date_path = TextToPicUtil.toPic(context, time);
            WorkDragScalView date_wdsv = new WorkDragScalView(this, null, date_path, 1, 2);
            int[] dateRightSize = getDateRightSize(date_path);
            // The date image gets an extra 20 dp of height on top of its fitted size.
            RelativeLayout.LayoutParams date_params = new RelativeLayout.LayoutParams(dateRightSize[0], dateRightSize[1] + Util.dip2px(activity, 20));
            date_params.topMargin = Util.dip2px(context, 100);
            date_params.leftMargin = Util.dip2px(context, 0);
            date_wdsv.setLayoutParams(date_params);
            rl_sign.addView(date_wdsv, date_params);
            signList.add(date_wdsv);
            mDocView.getDisplayedView().requestLayout();
            ll_up_file.setVisibility(View.VISIBLE);
        } else if (resultCode == RESULT_OK && requestCode == TO_ZHAOXIANGJI) {
            File file = new File(curentPicPath);
            if (!file.exists()) {
                return;
            } else {
                ToastUtils.shortgmsg(context, "拍摄成功");
            }
            try {
                // Asks whether to mark up the photo first. The first listener places the photo as
                // it is. The second opens BasePicMarkActivity, whose result comes back under
                // TO_MARK_PIC.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rl_sign.removeAllViews();
                        signList.clear();
                        rl_sign.setVisibility(View.VISIBLE);
                        int count = 0;
                        count = signList.size();
                        String qianming_path = curentPicPath;
                        WorkDragScalView wdsv = new WorkDragScalView(activity, null, qianming_path, count, 3);
                        int[] sizes = getPicShowRightSize(qianming_path);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
                        params.topMargin = Util.dip2px(context, 50);
                        params.leftMargin = Util.dip2px(context, 0);
                        wdsv.setLayoutParams(params);
                        rl_sign.addView(wdsv, params);
                        signList.add(wdsv);
                        ll_up_file.setVisibility(View.VISIBLE);

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                        intent.putExtra("path", curentPicPath);
                        startActivityForResult(intent, TO_MARK_PIC);
                    }
                });


            } catch (Exception e) {

            }

        } else if (requestCode == TO_MARK_PIC && resultCode == RESULT_OK) {
            // Only the first returned path is used.
            List<String> pic_paths = (List<String>) data.getSerializableExtra("picPathList");
            curentPicPath= pic_paths.get(0);
            rl_sign.removeAllViews();
            signList.clear();
            rl_sign.setVisibility(View.VISIBLE);
            int count = 0;
            count = signList.size();
            String qianming_path = curentPicPath;
            WorkDragScalView wdsv = new WorkDragScalView(activity, null, qianming_path, count, 4);
            int[] sizes = getPicShowRightSize(qianming_path);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
            params.topMargin = Util.dip2px(context, 50);
            params.leftMargin = Util.dip2px(context, 0);
            wdsv.setLayoutParams(params);
            rl_sign.addView(wdsv, params);
            signList.add(wdsv);
            mDocView.getDisplayedView().requestLayout();
            ll_up_file.setVisibility(View.VISIBLE);
        } else if ((requestCode == TO_ZHAOXIANGJI && resultCode == Activity.RESULT_CANCELED)||requestCode == TO_SIGN&&resultCode==Activity.RESULT_CANCELED ) {
            UtilLog.e("tag", "取消操作");
            if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                pw_show_bottom.dismiss();
            }
            pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(UtilVar.PDF_LOAD_FINISHI);
            registerReceiver(pdfLoadFinishReceiver, filter);
        } else if (resultCode == Activity.RESULT_OK && requestCode == TO_XIANGCE) {
            // photoPaths keeps the whole selection, but only its first entry becomes an overlay.
            ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
            photoPaths.clear();
            photoPaths.addAll(paths);
            curentPicPath = photoPaths.get(0);
            rl_sign.removeAllViews();
            signList.clear();
            rl_sign.setVisibility(View.VISIBLE);
            int count = 0;
            count = signList.size();
            String qianming_path = curentPicPath;
            WorkDragScalView wdsv = new WorkDragScalView(activity, null, qianming_path, count, 5);
            int[] sizes = getPicShowRightSize(qianming_path);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
            params.topMargin = Util.dip2px(context, 50);
            params.leftMargin = Util.dip2px(context, 0);
            wdsv.setLayoutParams(params);
            rl_sign.addView(wdsv, params);
            signList.add(wdsv);
            mDocView.getDisplayedView().requestLayout();
            ll_up_file.setVisibility(View.VISIBLE);
        } else if (requestCode == YIJIAN && resultCode == Activity.RESULT_OK) {
            String yijian_content = data.getStringExtra("content");
            String path = TextToPicUtil.toPic(context, yijian_content);
            rl_sign.removeAllViews();
            signList.clear();
            rl_sign.setVisibility(View.VISIBLE);
            WorkDragScalView wdsv = new WorkDragScalView(this, null, path, 1, 6);
            int[] sizes = getPicShowRightSize(path);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1] + Util.dip2px(context, 20));
            params.topMargin = Util.dip2px(context, 50);
            params.leftMargin = Util.dip2px(context, 50);
            rl_sign.addView(wdsv, params);
            signList.add(wdsv);
            mDocView.getDisplayedView().requestLayout();
            ll_up_file.setVisibility(View.VISIBLE);
        } else if (requestCode == 6666 && resultCode == RESULT_OK) {
            String signStr = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, signStr, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String sign) {
                    rl_sign.setVisibility(View.VISIBLE);
                    String qianming_path = sign;
                    WorkDragScalView wdsv = new WorkDragScalView(activity, null, qianming_path, 0, 7);
                    int[] sizes = getPicShowRightSize(qianming_path);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
                    params.topMargin = Util.dip2px(context, 50);
                    params.leftMargin = Util.dip2px(context, 0);
                    wdsv.setLayoutParams(params);
                    rl_sign.addView(wdsv, params);
                    signList.add(wdsv);
                    String time = System.currentTimeMillis() / 1000 + "";
                    time = TimeTools.parseTimeYmd(time);
                    String date_path = TextToPicUtil.toPic(context, time);
                    WorkDragScalView date_wdsv = new WorkDragScalView(activity, null, date_path, 1, 8);
                    int[] dateRightSize = getDateRightSize(date_path);
                    RelativeLayout.LayoutParams date_params = new RelativeLayout.LayoutParams(dateRightSize[0], dateRightSize[1] + Util.dip2px(activity, 20));
                    date_params.topMargin = Util.dip2px(context, 100);
                    date_params.leftMargin = Util.dip2px(context, 0);
                    date_wdsv.setLayoutParams(date_params);
                    rl_sign.addView(date_wdsv, date_params);
                    signList.add(date_wdsv);
                    mDocView.getDisplayedView().requestLayout();
                    ll_up_file.setVisibility(View.VISIBLE);
                }

            });
        }else if (requestCode == 8888 && resultCode == RESULT_OK) {
            Intent intent = new Intent(activity, GetSignatureActivity.class);
            intent.putExtra("signType", signType);
            startActivityForResult(intent, TO_SINATURE);
        }else if (requestCode == TO_SINATURE && resultCode == RESULT_OK){
            List<UserSealsBean.MsgBean.SealsBean> listSeal = (List<UserSealsBean.MsgBean.SealsBean>)data.getSerializableExtra("signature");
            UserSealsBean.MsgBean.SealsBean sealsBean = listSeal.get(0);
            seal_id = sealsBean.seal_id;
            String seal_mime = sealsBean.seal_mime;
            //显示图片到指定位置
            showLoadingImage(seal_mime);
        }

    }

    //选中添加到控件
    public void showLoadingImage(String url) {
        // Downloads a seal image to a fixed file and places it, with a date image below it, as the
        // only overlays.
        HttpUtils utils = new HttpUtils();
        String sealmimeLocation = UtilVar.TEMPLATE_SIGNATURE_CHONGQING +
                "/signatureImg.png";
        File pdfDownLocation = new File(sealmimeLocation);
        File pdfParentDir = pdfDownLocation.getParentFile();
        if (!pdfParentDir.exists()) {
            pdfParentDir.mkdirs();
        }
        // Any earlier file is removed first. The download is started with resume enabled, and an
        // existing file would otherwise be treated as a partial download to continue.
        if (pdfDownLocation.exists()) {
            pdfDownLocation.delete();
        }
        utils.download(url, sealmimeLocation, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                rl_sign.setVisibility(View.VISIBLE);
                rl_sign.removeAllViews();
                signList.clear();
                int count = 0;
                count = signList.size();
                String qianming_path = sealmimeLocation;
                WorkDragScalView wdsv = new WorkDragScalView(activity, null, sealmimeLocation, count, 9);
                int[] sizes = getPicShowRightSize(qianming_path);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
                params.topMargin = Util.dip2px(context, 50);
                params.leftMargin = Util.dip2px(context, 0);
                wdsv.setLayoutParams(params);
                rl_sign.addView(wdsv, params);
                signList.add(wdsv);
                String time = System.currentTimeMillis() / 1000 + "";
                time = TimeTools.parseTimeYmd(time);
                String date_path = TextToPicUtil.toPic(context, time);
                WorkDragScalView date_wdsv = new WorkDragScalView(activity, null, date_path, 1, 10);
                int[] dateRightSize = getDateRightSize(date_path);
                RelativeLayout.LayoutParams date_params = new RelativeLayout.LayoutParams(dateRightSize[0], dateRightSize[1] + Util.dip2px(activity, 20));
                date_params.topMargin = Util.dip2px(context, 100);
                date_params.leftMargin = Util.dip2px(context, 0);
                date_wdsv.setLayoutParams(date_params);
                rl_sign.addView(date_wdsv, date_params);
                signList.add(date_wdsv);
                mDocView.getDisplayedView().requestLayout();
                ll_up_file.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "BaseSignatureManage下载失败==");
                ToastUtils.shortgmsg(activity, "下载失败");
            }
        });

    }

    /**
     * Starts the camera with a target file under DCIM named 1_ plus the current milliseconds plus
     * .jpg. curentPicPath must be set before launching, because onActivityResult finds the photo
     * only through it.
     */
    private void addPic() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePic = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
            if (!filePic.exists()) {
                filePic.mkdirs();
            }
            curentPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/"
                    + "1_"
                    + System.currentTimeMillis() + ".jpg";
            File newFile = new File(curentPicPath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri pictureUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider", newFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile));
            }
            startActivityForResult(intent, TO_ZHAOXIANGJI);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // In paint mode this button undoes the last stroke. In other modes it discards every
            // overlay and hides the menu, setting pw_hide so the next tap on the floating button
            // reshows the same window.
            case R.id.dv_sign_pdf_del:
                if (pdfBiaoZhuType == PAINT) {
                    ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().undo();
                } else {
                    needreturn = true;
                    pw_hide = true;
                    rl_sign.removeAllViews();
                    signList.clear();
                    ll_up_file.setVisibility(View.GONE);
                    pw_show_bottom.dismiss();
                }

                break;
            case R.id.fab_menu:
                // showShouXie starts at 1, meaning the seal type has not been asked for yet. The
                // answer is stored, with -1 and 29 both turned into 2, which showButtomPW reads as
                // the signal to hide the handwriting tile. Once the value is no longer 1, later
                // taps go straight to the menu.
                if (showShouXie == 1) {
                    //查获当前sdk授权必须标识 并显示
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            if(num==-1||num==29){
                                showShouXie = 2;
                            }else{
                                showShouXie = num;
                            }
                            // A menu closed with pw_hide set still holds its content, so it is
                            // shown again as it is instead of being rebuilt.
                            if (pw_hide) {
                                if (pw_show_bottom != null && !pw_show_bottom.isShowing() && Util.isActivityRun(context)) {
                                    pw_show_bottom.showAtLocation(rl_all, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                    pw_hide = false;
                                } else {
                                    showButtomPW();
                                }
                            } else {
                                showButtomPW();
                            }
                        }
                    });

                } else {
                    showButtomPW();
                }

                break;
            case R.id.dv_confirm_pdf_sign_operate:
                upFiles();
                break;
            case R.id.ll_left_mupdf_title:
                UtilLog.e("tag", "返回");
                finish();
                break;
        }
    }


    /**
     * Converts every overlay on rl_sign from screen pixels into points on the current PDF page and
     * hands the result to getLocation. The tag passed on (1, 2 or 3) picks the upload route. Each
     * mode refuses an empty signList with its own prompt before anything is sent.
     */
    private void upFiles() {
        if (pdfBiaoZhuType == YIJIAN || pdfBiaoZhuType == TAKEPHOTO) {
            if (signList.size() == 0) {
                if (pdfBiaoZhuType == TAKEPHOTO) {
                    ToastUtils.centermsg(activity, "请先选择上传图片");
                } else if (pdfBiaoZhuType == YIJIAN) {
                    ToastUtils.centermsg(activity, "请先生成意见图片");
                }
                return;
            }

            mMarkList.clear();
            // Walking backwards adds the last overlay in signList first, so mMarkList ends up in
            // the reverse order of signList. For a signature with its date, the date entry comes
            // first.
            for (int i = signList.size() - 1; i >= 0; i--) {
                Mark markView = new Mark();
                // iText numbers pages from 1, while the reader view index starts at 0.
                markView.pageNum = mDocView.getDisplayedViewIndex() + 1;
                markView.type = markType + "";
                int[] sign_location = new int[2];
                View view = signList.get(i).iv;
                view.getLocationOnScreen(sign_location);
                View v = mDocView.getDisplayedView();
                int[] doc_location = new int[2];
                v.getLocationOnScreen(doc_location);
                try {
                    // The page is read with iText to get its size in points.
                    // getPageSizeWithRotation swaps width and height for pages rotated by 90 or
                    // 270 degrees, so the ratio matches the page as shown on screen.
                    PdfReader reader = new PdfReader(path, "PDF".getBytes());
                    Rectangle rectangle = reader.getPageSizeWithRotation(markView.pageNum);
                    // Sizes scale by the share of the displayed page that the overlay covers.
                    // Example: with the page 595 pt wide, the page view 1190 px wide and the
                    // overlay 200 px wide, the width is 200 / 1190 * 595 = 100 pt.
                    float iv_width = (float) signList.get(i).iv.getWidth() / (float) v.getWidth() * rectangle.getWidth();
                    float iv_height = (float) signList.get(i).iv.getHeight() / (float) v.getHeight() * rectangle.getHeight();
                    // For photos and opinion images the position is the overlay's centre, measured
                    // from the page's top left corner, with y growing downward. Continuing the
                    // example, an overlay 300 px right of the page view's left edge gives 595 *
                    // 300 / 1190 + 100 / 2 = 200 pt.
                    float new_x = rectangle.getWidth() * ((float) (sign_location[0] - doc_location[0]) / (float) v.getWidth()) + iv_width / 2.0f;
                    float new_y = rectangle.getHeight() * ((float) (sign_location[1] - doc_location[1]) / (float) v.getHeight()) + iv_height / 2.0f;
                    markView.x = new_x;
                    markView.y = new_y;
                    markView.width = iv_width;
                    markView.height = iv_height;
                    markView.fileName = signList.get(i).picPath.substring(signList.get(i).picPath.lastIndexOf("/") + 1);
                    mMarkList.add(markView);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Tag 2 makes singleMarkAdd upload every overlay file together with the whole
            // mMarkList in one request.
            getLocation(null, "", 2);
        } else if (pdfBiaoZhuType == QIANMING || pdfBiaoZhuType == QIANGZHANG) {
            if (signList.size() == 0) {
                if (pdfBiaoZhuType == QIANMING) {
                    ToastUtils.centermsg(activity, "请先生成签名图片");
                } else if (pdfBiaoZhuType == QIANGZHANG) {
                    ToastUtils.centermsg(activity, "请先生成签章图片");
                }

                return;
            }

            mMarkList.clear();
            for (int i = signList.size() - 1; i >= 0; i--) {
                Mark markView = new Mark();
                markView.pageNum = mDocView.getDisplayedViewIndex() + 1;
                markView.type = markType + "";
                int[] sign_location = new int[2];
                View view = signList.get(i).iv;
                view.getLocationOnScreen(sign_location);
                View v = mDocView.getDisplayedView();
                int[] doc_location = new int[2];
                v.getLocationOnScreen(doc_location);
                try {
                    PdfReader reader = new PdfReader(path, "PDF".getBytes());
                    Rectangle rectangle = reader.getPageSizeWithRotation(markView.pageNum);
                    float iv_width = (float) signList.get(i).iv.getWidth() / (float) v.getWidth() * rectangle.getWidth();
                    float iv_height = (float) signList.get(i).iv.getHeight() / (float) v.getHeight() * rectangle.getHeight();
                    // Signatures and seals keep the top left corner instead of the centre, so no
                    // half size is added here. The same overlay as in the example above would give
                    // 150 pt.
                    float new_x = rectangle.getWidth() * ((float) (sign_location[0] - doc_location[0]) / (float) v.getWidth());
                    float new_y = rectangle.getHeight() * ((float) (sign_location[1] - doc_location[1]) / (float) v.getHeight());
                    markView.x = new_x;
                    markView.y = new_y;
                    markView.width = iv_width;
                    markView.height = iv_height;
                    // UpType carries the overlay's own type, so singleSignAdd can tell a signature
                    // from its date image.
                    markView.UpType = signList.get(i).type;
                    markView.fileName = signList.get(i).picPath.substring(signList.get(i).picPath.lastIndexOf("/") + 1);
                    mMarkList.add(markView);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Positions are already captured in mMarkList, so the initfabView call at the end of
            // this method may hide rl_sign before the user answers. Only the second button has a
            // listener, and it sends the signature request with tag 3.
            Util.showDialog(context, "签字签章操作会自动保存标记，是否确认？", "否", "是", null, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    getLocation(null, "", 3);
                }
            });

        } else if (pdfBiaoZhuType == TAKEPHOTO || pdfBiaoZhuType == YIJIAN) {
            Mark markView = new Mark();
            markView.pageNum = mDocView.getDisplayedViewIndex() + 1;
            markView.type = markType + "";
            int[] sign_location = new int[2];
            View view = signList.get(0).iv;
            view.getLocationOnScreen(sign_location);
            View v = mDocView.getDisplayedView();
            int[] doc_location = new int[2];
            v.getLocationOnScreen(doc_location);
            try {
                PdfReader reader = new PdfReader(path, "PDF".getBytes());
                Rectangle rectangle = reader.getPageSizeWithRotation(markView.pageNum);
                float iv_width = (float) signList.get(0).iv.getWidth() / (float) v.getWidth() * rectangle.getWidth();
                float iv_height = (float) signList.get(0).iv.getHeight() / (float) v.getHeight() * rectangle.getHeight();
                float new_x = rectangle.getWidth() * ((float) (sign_location[0] - doc_location[0]) / (float) v.getWidth())+ iv_width / 2.0f ;
                float new_y = rectangle.getHeight() * ((float) (sign_location[1] - doc_location[1]) / (float) v.getHeight())  + iv_height / 2.0f ;
                markView.x = new_x;
                markView.y = new_y;
                markView.width = iv_width;
                markView.height = iv_height;
                markView.fileName = signList.get(0).picPath.substring(signList.get(0).picPath.lastIndexOf("/") + 1);
                getLocation(markView, signList.get(0).picPath, 1);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (pdfBiaoZhuType == PAINT) {
            UtilLog.e("tag", "PAINT");
            ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence();
            // The saved stroke image is the bounding box of all strokes, widened by half the pen
            // width on each side so thick lines are not cut off. Example: strokes from x 100 to
            // 300 with a 10 px pen give left 95, right 305, width 210 and a centre at 305 - 105 =
            // 200.
            int paintW = (int) PdfTuYa.paintWidth / 2;
            int left = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().minX - paintW;
            int top = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().minY - paintW;
            int right = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().maxX + paintW;
            int bottom = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().maxY + paintW;
            PdfTuYa savePdfTuYa = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence();
            String path = savePdfTuYa.saveToSDCard(TimeTools.createTime(TimeTools.getCurTime()), right - left, bottom - top, 2.0f);
            ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().redo();
            if (pw_paint != null && pw_paint.isShowing()) {
                pw_paint.dismiss();
            }
            // addPaintToPdf expects the centre of the box, not its corner.
            addPaintToPdf(path, right - left, bottom - top, right - (right - left) / 2, bottom - (bottom - top) / 2);
            ((WorkImagePagerView) mDocView.getDisplayedView()).removePaint();
            List<PaintImageData> paintImageDatas = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintData();

            // Only entries flagged istemporary by addPaintToPdf are sent, and each is uploaded in
            // its own request with tag 1.
            for (int i = 0; i < paintImageDatas.size(); i++) {
                if (paintImageDatas.get(i).istemporary) {
                    Mark mark = new Mark();
                    mark.pageNum = paintImageDatas.get(i).page;
                    mark.type = markType + "";
                    mark.x = paintImageDatas.get(i).loc_x;
                    mark.y = paintImageDatas.get(i).loc_y;
                    mark.fileName = paintImageDatas.get(i).file_name;
                    mark.width = paintImageDatas.get(i).wide;
                    mark.height = paintImageDatas.get(i).length;
                    // A zero width leaves the method at once, skipping the remaining entries and
                    // the initfabView reset below.
                    if (mark.width == 0) {
                        return;
                    }
                    getLocation(mark, paintImageDatas.get(i).path, 1);

                }
            }

        }
        // Every mode ends in the read-only state: touch drawing off, doodle view and overlay layer
        // hidden, and the paint layer removed from the displayed page.
        initfabView();
    }

    /**
     * Builds the reader view over core and shows the saved or requested page. It does nothing
     * while no document is open.
     */
    public void createUI() {
        if (core == null) {
            return;
        }
        imagePDfPagerAdapter = new WorkCommunicateAdapter(this, this, core);
        mDocView = new MuPDFReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                if (core == null) {
                    return;
                }
                // HandWriteToPDF reads this static 1-based page number, so it has to follow every
                // page change.
                HandWriteToPDF.writePageNumble = i + 1;
                if (marks != null && marks.size() > 0){
                    //避免出现某一个页面没有更新的清理工作
                    if (mDocView!=null&&mDocView.getChildAt(i) != null){
                        ((WorkImagePagerView) mDocView.getChildAt(i)).clearAllViews();
                    }
                    if (mDocView!=null&&mDocView.getChildAt(i - 1) != null){
                        ((WorkImagePagerView) mDocView.getChildAt(i - 1)).clearAllViews();
                    }
                    if (mDocView!=null&&mDocView.getChildAt(i + 1) != null){
                        ((WorkImagePagerView) mDocView.getChildAt(i + 1)).clearAllViews();
                    }
                }



            }

            // A page that has stopped moving gets its high-quality render, and the render is
            // dropped once the page moves again.
            @Override
            protected void onSettle(View v) {
                UtilLog.e("onSettle", "onSettle");
                ((WorkImagePagerView) v).updateHq(false);
            }

            @Override
            protected void onUnsettle(View v) {
                UtilLog.e("onUnsettle", "onUnsettle");
                ((WorkImagePagerView) v).removeHq();
            }


            @Override
            protected void onChildSetup(int i, View v) {
            }


            // Returning false lets page children receive touches before the reader handles them.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps in the left or right fifth of the view turn the page. Example: at 1000 px
                // wide, x below 200 goes back and x above 800 goes forward. The tap is still
                // passed on either way.
                if (e.getX() < super.getWidth() / 5) {
                    super.moveToPrevious();
                } else if (e.getX() > super.getWidth() * 4 / 5) {
                    super.moveToNext();
                }

                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // showButtonsDisabled is raised on a pinch and lowered again by the next finger down.
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                showButtonsDisabled = true;
                return super.onScaleBegin(d);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if(ev.getActionMasked() == MotionEvent.ACTION_DOWN)
                    showButtonsDisabled = false;
                return super.onTouchEvent(ev);
            }
        };
        mDocView.setAdapter(imagePDfPagerAdapter);
        // -1 means no page was requested, so the last page saved for this file name is restored,
        // defaulting to the first.
        if (writingPageNumble == -1) {
            SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
            mDocView.setDisplayedViewIndex(pref.getInt("page" + mFileName, 0));
        } else {
            mDocView.setDisplayedViewIndex(writingPageNumble);
        }
        context = this;

        // bindViews adds mDocView to the layout, so it must run after the reader is created.
        // bindListeners needs the views that bindViews looks up.
        bindViews();
        bindListeners();

    }


    private void regestReceiver() {
        pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UtilVar.PDF_LOAD_FINISHI);
        registerReceiver(pdfLoadFinishReceiver, filter);
        deleteQianMingReceiver = new DeleteQianMingReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(UtilVar.ACTION_PDF_DELETE_SIGN);
        registerReceiver(deleteQianMingReceiver, filter1);
    }

    private void bindListeners() {
        tv_add_note.setOnClickListener(this);
        mPageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDocView.setDisplayedViewIndex((seekBar.getProgress()));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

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
        dv_confirm_pdf_sign_operate.setOnClickListener(this);
        dv_sign_pdf_del.setOnClickListener(this);


    }

    /**
     * Looks up the overlay and menu views, then adds the page-number bar at the bottom of
     * rl_content and the reader view after it. The floating menu starts hidden; the load receiver
     * shows it when toSign is set.
     */
    private void bindViews() {
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.BELOW, R.id.ll_title_mupdf_title);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        fab_menu = (FloatingDraftButton) findViewById(R.id.fab_menu);
        tv_add_note = (TextView) findViewById(R.id.tv_add_note);
        fab_menu_qianming = (FloatingActionButton) findViewById(R.id.fab_menu_1);
        fab_menu_biaozhu = (FloatingActionButton) findViewById(R.id.fab_menu_2);
        fab_menu_paint = (FloatingActionButton) findViewById(R.id.fab_menu_3);
        fab_menu_photo = (FloatingActionButton) findViewById(R.id.fab_menu_4);
        fab_menu_shebei = (FloatingActionButton) findViewById(R.id.fab_menu_5);
        // The five sub-buttons are registered with the floating menu so it can show and hide them
        // together.
        fab_menu.registerButton(fab_menu_shebei);
        fab_menu.registerButton(fab_menu_qianming);
        fab_menu.registerButton(fab_menu_paint);
        fab_menu.registerButton(fab_menu_photo);
        fab_menu.registerButton(fab_menu_biaozhu);
        tyv_pdf = (PdfTuYa) findViewById(R.id.tyv_pdf);

        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        ll_title_mupdf_title = (LinearLayout)findViewById(R.id.ll_title_mupdf_title);
        hsv_modle = (HorizontalScrollView)findViewById(R.id.hsv_modle);
        ll_modle = (LinearLayout)findViewById(R.id.ll_modle);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.pdf_seekbar, null);
        mPageSlider = (SeekBar) layout
                .findViewById(R.id.pageSlider);
        mPageNumberView = (TextView) layout.findViewById(R.id.pageNumber);
        mPageNumberView.setVisibility(View.VISIBLE);
        mPageSlider.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_content.addView(layout, params);
        tv_title = (TextView) findViewById(R.id.tv_title_mupdf_title);
        tv_guajie = (TextView) findViewById(R.id.tv_guajie);
        rl_content.addView(mDocView);

        ll_up_file = (LinearLayout) findViewById(R.id.ll_up_file);
        dv_confirm_pdf_sign_operate = (ImageView) findViewById(R.id.dv_confirm_pdf_sign_operate);
        dv_sign_pdf_del = (ImageView) findViewById(R.id.dv_sign_pdf_del);
        fab_menu.setVisibility(View.GONE);
        tv_guajie.setVisibility(View.GONE);
    }

    /**
     * Reads the launch extras. ca_status falls back to 0 when the extra is missing or empty; the
     * value 1 limits the bottom menu to the signature and seal tabs.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_name = intent.getStringExtra("project_name");
        from_activity = intent.getStringExtra("from_activity");
        code_name = intent.getStringExtra("code_name");
        is_only_look = intent.getBooleanExtra("is_only_look", false);
        file_id = intent.getStringExtra("file_id");
        module_type = intent.getStringExtra("module_type");
        url_path = intent.getStringExtra("url_path");
        pdf_name = intent.getStringExtra("pdf_name");
        toSign = intent.getBooleanExtra("toSign", false);
        task_mime_id = intent.getStringExtra("task_mime_id");
        context = this;
        local_user_id = SpUtils.getInstance(this).get("user_id", null);
        // These two extras default to the current field values, which are false on a fresh
        // instance.
        assign_guajie = intent.getBooleanExtra("assign_guajie", assign_guajie);
        from_measure = intent.getBooleanExtra("from_measure", from_measure);
        taskMark = (GetExtraTask.Task.Mark) intent.getSerializableExtra("task_mark");
        mType = intent.getIntExtra("type", 0);
        ca_status = intent.getStringExtra("ca_status");
        if (TextUtils.isEmpty(ca_status)) {
            ca_status = "0";
        }


    }

    /**
     * Opens the downloaded file unless a core is already available, then builds the UI. A document
     * that needs a password leaves the method before any UI is built.
     */
    private void initPDF() {
        if (core == null) {
            // getLastNonConfigurationInstance returns null unless an earlier instance handed a
            // core over. In that case the file name saved in the state bundle is reused as the
            // prefs key.
            core = (MuPDFCore) getLastNonConfigurationInstance();
            Bundle extras = InstanceState;
            if (extras != null) {

                if (extras.containsKey("FileName")) {
                    mFileName = extras.getString("FileName");
                }
            }
        }
        if (core == null) {
            core = openFile(path);
            if (core == null || core.needsPassword()) {
                return;
            }
        }
        createUI();
        initDatas();
    }

    private void initDatas() {
        File file = new File(path);
        if (!StringUtil.isNullOrEmpty(pdf_name)) {
            tv_title.setText(pdf_name);
        } else {
            tv_title.setText(file.getName() + "");
        }
        // Cuts the last four characters, expected to be .pdf, and appends temp.pdf. Example:
        // /x/doc.pdf becomes /x/doctemp.pdf.
        out_path = path.substring(0, path.length() - 4) + "temp.pdf";
    }



    /**
     * Back to viewing: no touch drawing, doodle view and overlay layer hidden, and the paint layer
     * taken off the displayed page.
     */
    private void initfabView() {
        isTouchable = false;
        if (tyv_pdf.getVisibility() == View.VISIBLE) {
            tyv_pdf.setVisibility(View.INVISIBLE);
        }
        rl_sign.setVisibility(View.INVISIBLE);
        ((WorkImagePagerView) mDocView.getDisplayedView()).removePaint();
    }

    /**
     * Stores PDF points per displayed page-view pixel, for use by addPaintToPdf. Example: a 595 x
     * 842 pt page shown at 1190 x 1684 px gives 0.5 on both axes. The page comes from the saved
     * page index, not the page on screen. The displayed view must already be laid out, which holds
     * once the load broadcast has arrived.
     */
    public void getScale() {
        try {
            PdfReader reader = new PdfReader(path, "PDF".getBytes());
            int pg = getPreferences(Activity.MODE_PRIVATE).getInt("page" + mFileName, 0);
            Rectangle rectangle = reader.getPageSizeWithRotation(pg + 1);
            sclaeX = rectangle.getWidth() / mDocView.getDisplayedView().getWidth();
            sclaeY = rectangle.getHeight() / mDocView.getDisplayedView().getHeight();
            // pdfwidth and pdfheight start at 1 and hold real page sizes only after this runs.
            pdfwidth = rectangle.getWidth();
            pdfheight = rectangle.getHeight();
            UtilLog.e("tagpdf参数", sclaeX + "--" + sclaeY + "--pdfwidth:" + pdfwidth + "--pdfheight:" + pdfheight + "--getRotation:" + rectangle.getRotation() + "getPageRotation" + reader.getPageRotation(1));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a drawing as a temporary paint mark and shows it on the displayed page. Sizes and
     * positions go from screen pixels to PDF points and are divided by the reader's zoom, because
     * the on-screen box grows with zoom while the page does not. Example: 210 px wide with sclaeX
     * 0.5 and zoom 2 gives 210 * 0.5 / 2 = 52, truncated from 52.5.
     */
    private void addPaintToPdf(String path, float width, float height, float locx, float locy) {
        final ImageView iv_paint = new ImageView(context);
        PaintImageData data = new PaintImageData();
        data.wide = (int) (width * sclaeX / mDocView.getmScale());
        data.length = (int) (height * sclaeY / mDocView.getmScale());
        UtilLog.e("tag", data.wide + "--" + data.length);
        data.pdfwidth = (int) pdfwidth;
        data.pdfheight = (int) pdfheight;
        // loc_x and loc_y are the centre of the drawing, as passed in by upFiles.
        data.loc_x = (int) (locx * sclaeX / mDocView.getmScale());
        data.loc_y = (int) (locy * sclaeY / mDocView.getmScale());
        data.path = path;
        // 12 is the same value that the paint tab stores in markType.
        data.mark_type = 12;
        // istemporary is what upFiles looks for when deciding which paint entries still need
        // uploading.
        data.istemporary = true;
        data.page = (((WorkImagePagerView) mDocView.getDisplayedView()).getPage() + 1);
        data.file_name = path.substring(path.lastIndexOf("/") + 1);
        UtilLog.e("tag", "path---" + path + "--real_locx:" + locx + "--loc_x:" + data.loc_x + "--real_locy:" + locy + "--loc_y" + data.loc_y);
        // The image view is laid out 10 px larger than the drawing on every side.
        int default_wide = 10;
        iv_paint.layout((int) (locx - width / 2 - default_wide), (int) (locy - height / 2 - default_wide),
                (int) (locx + width / 2 + default_wide), (int) (locy + height / 2 + default_wide));
        iv_paint.measure((int) width, (int) height);
        if (path.startsWith("http")) {
            ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv_paint.setImageBitmap(loadedImage);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_paint);
        }

        ((WorkImagePagerView) mDocView.getDisplayedView()).addPaintView(iv_paint, data);
    }

    /**
     * Shows the bottom tool menu. The window is created once and reused, but its content is
     * inflated anew on every call, so listeners and selection are set up again each time.
     */
    private void showButtomPW() {

        if (pw_show_bottom == null) {
            pw_show_bottom = new PopupWindow(context);
        }
        pw_show_bottom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_show_bottom.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_pdf_menu, null);
        final LinearLayout ll_image_overlays = (LinearLayout) contentView.findViewById(R.id.ll_image_overlays);
         final LinearLayout ll_equipment = (LinearLayout) contentView.findViewById(R.id.ll_equipment);
        final  LinearLayout ll_photo = (LinearLayout) contentView.findViewById(R.id.ll_photo);
        final LinearLayout ll_qianzhang = (LinearLayout) contentView.findViewById(R.id.ll_qianzhang);

        final SquareLayout sl_location = (SquareLayout) contentView.findViewById(R.id.sl_location);
        final  SquareLayout sl_yuan = (SquareLayout) contentView.findViewById(R.id.sl_yuan);
        final SquareLayout sl_sanjiao = (SquareLayout) contentView.findViewById(R.id.sl_sanjiao);
        final SquareLayout sl_zhengfangxing = (SquareLayout) contentView.findViewById(R.id.sl_zhengfangxing);
        final SquareLayout sl_xingxing = (SquareLayout) contentView.findViewById(R.id.sl_xingxing);
        final SquareLayout sl_camera = (SquareLayout) contentView.findViewById(R.id.sl_camera);
        final SquareLayout sl_sensor = (SquareLayout) contentView.findViewById(R.id.sl_sensor);
        final SquareLayout sl_power_box = (SquareLayout) contentView.findViewById(R.id.sl_power_box);
        final SquareLayout sl_indicator = (SquareLayout) contentView.findViewById(R.id.sl_indicator);
        final SquareLayout sl_duigou = (SquareLayout) contentView.findViewById(R.id.sl_duigou);
        final SquareLayout sl_yijian = (SquareLayout) contentView.findViewById(R.id.sl_yijian);
        final SquareLayout sl_cha = (SquareLayout) contentView.findViewById(R.id.sl_cha);
        final SquareLayout sl_shouxie = (SquareLayout) contentView.findViewById(R.id.sl_shouxie);
        final SquareLayout sl_yiyou = (SquareLayout) contentView.findViewById(R.id.sl_yiyou);
        final SquareLayout sl_photo = (SquareLayout) contentView.findViewById(R.id.sl_photo);
        final ImageView iv_pdf_cha = (ImageView) contentView.findViewById(R.id.iv_pdf_cha);
        final ImageView iv_pdf_duigou = (ImageView) contentView.findViewById(R.id.iv_pdf_duigou);
        iv_pdf_duigou.setVisibility(View.GONE);
        TextView tv_qianzhng_persion = (TextView) contentView.findViewById(R.id.tv_qianzhng_persion);
        TextView tv_qianzhng_project = (TextView) contentView.findViewById(R.id.tv_qianzhng_project);
        TextView tv_qianzhng_unit = (TextView) contentView.findViewById(R.id.tv_qianzhng_unit);
        TextView tv_pdf_biaozhu = (TextView) contentView.findViewById(R.id.tv_pdf_biaozhu);
        TextView tv_pdf_photo = (TextView) contentView.findViewById(R.id.tv_pdf_photo);
        TextView tv_photo_have = (TextView) contentView.findViewById(R.id.tv_photo_have);
        TextView tv_yijian = (TextView) contentView.findViewById(R.id.tv_yijian);
        TextView tv_photo = (TextView) contentView.findViewById(R.id.tv_photo);
        TextView tv_pdf_paint = (TextView) contentView.findViewById(R.id.tv_pdf_paint);
        TextView tv_pdf_qianming = (TextView) contentView.findViewById(R.id.tv_pdf_qianming);
        TextView tv_pdf_qianzhang = (TextView) contentView.findViewById(R.id.tv_pdf_qianzhang);
        TextView tv_pdf_yijian = (TextView) contentView.findViewById(R.id.tv_pdf_yijian);
        tv_pdf_yijian.setVisibility(View.VISIBLE);
        tv_photo_have.setVisibility(View.VISIBLE);
        tv_yijian.setVisibility(View.VISIBLE);
        TextView tv_pdf_shebei = (TextView) contentView.findViewById(R.id.tv_pdf_shebei);
        TextView tv_shouxie = (TextView) contentView.findViewById(R.id.tv_shouxie);
        TextView tv_yiyou = (TextView) contentView.findViewById(R.id.tv_yiyou);
        final SeekBar sb_paint = (SeekBar) contentView.findViewById(R.id.sb_paint);
        final ImageView iv_paint_cancle = (ImageView) contentView.findViewById(R.id.iv_paint_cancle);
        final LinearLayout ll_paint_size = (LinearLayout) contentView.findViewById(R.id.ll_paint_size);
        final LinearLayout ll_paint = (LinearLayout) contentView.findViewById(R.id.ll_paint);
        final LinearLayout ll_qianming = (LinearLayout) contentView.findViewById(R.id.ll_qianming);
        final LinearLayout ll_yijian = (LinearLayout) contentView.findViewById(R.id.ll_yijian);
        // 2 is the value the floating button stores for the -1 and 29 answers about seal type.
        if (showShouXie == 2) {
            sl_shouxie.setVisibility(View.GONE);
        }
        tv_pdf_biaozhu.setVisibility(View.GONE);
        tv_pdf_shebei.setVisibility(View.GONE);
        final List<TextView> viewsList_biaozhu = new ArrayList<>();
        tv_pdf_qianzhang.setVisibility(View.VISIBLE);

        // Status 1 leaves only the signature and seal tabs; every other status offers all of them.
        if (ca_status.equals("1")) {
            tv_pdf_photo.setVisibility(View.GONE);
            tv_pdf_paint.setVisibility(View.GONE);
            tv_pdf_yijian.setVisibility(View.GONE);
            viewsList_biaozhu.add(tv_pdf_qianming);
            viewsList_biaozhu.add(tv_pdf_qianzhang);
        } else {
            viewsList_biaozhu.add(tv_pdf_photo);
            viewsList_biaozhu.add(tv_pdf_paint);
            viewsList_biaozhu.add(tv_pdf_qianming);
            viewsList_biaozhu.add(tv_pdf_shebei);
            viewsList_biaozhu.add(tv_pdf_qianzhang);
            viewsList_biaozhu.add(tv_pdf_yijian);
        }

        // Each tile's tag is the overlay type that selectedTypeView stores in addViewType and that
        // the drawable lookups map to icons. 100 and 101 are the handwriting and saved-signature
        // tiles.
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
        sl_yijian.setTag(15);
        sl_cha.setTag(6);
        sl_photo.setTag(14);
        sl_shouxie.setTag(100);
        sl_yiyou.setTag(101);
        final List<SquareLayout> viewsList = new ArrayList<>();
        viewsList.add(sl_location);
        viewsList.add(sl_yuan);
        viewsList.add(sl_sanjiao);
        viewsList.add(sl_zhengfangxing);
        viewsList.add(sl_xingxing);
        viewsList.add(sl_camera);
        viewsList.add(sl_sensor);
        viewsList.add(sl_power_box);
        viewsList.add(sl_indicator);
        viewsList.add(sl_duigou);
        viewsList.add(sl_cha);
        viewsList.add(sl_photo);
        viewsList.add(sl_shouxie);
        viewsList.add(sl_yiyou);
        viewsList.add(sl_yijian);
        setSquareViewClick(viewsList);
        pw_show_bottom.setContentView(contentView);
        // The menu is neither focusable nor touchable outside, so touches outside it go on to the
        // page below.
        pw_show_bottom.setBackgroundDrawable(null);
        pw_show_bottom.setFocusable(false);
        pw_show_bottom.setOutsideTouchable(false);
        pw_show_bottom.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // After a child screen the menu reopens in the mode the user left. The upload bar and
        // overlay layer are shown again when overlays exist, and needreturn is then cleared so the
        // next call starts fresh.
        if (needreturn) {
            if (pdfBiaoZhuType == QIANMING) {
                initfabView();
                selectedViews(tv_pdf_qianming, viewsList_biaozhu);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.VISIBLE);
                if (signList.size() > 0) {
                    ll_up_file.setVisibility(View.VISIBLE);
                    rl_sign.setVisibility(View.VISIBLE);
                }
            } else if (pdfBiaoZhuType == TAKEPHOTO) {
                initfabView();
                selectedViews(tv_pdf_photo, viewsList_biaozhu);
                ll_image_overlays.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.GONE);
                selectedTypeView(viewsList, sl_photo, 14);
                if (signList.size() > 0) {
                    ll_up_file.setVisibility(View.VISIBLE);
                    rl_sign.setVisibility(View.VISIBLE);
                }
            } else if (pdfBiaoZhuType == QIANGZHANG) {
                initfabView();
                selectedViews(tv_pdf_qianzhang, viewsList_biaozhu);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.GONE);
                ll_up_file.setVisibility(View.GONE);
                if (signList.size() > 0) {
                    ll_up_file.setVisibility(View.VISIBLE);
                    rl_sign.setVisibility(View.VISIBLE);
                }
            } else if (pdfBiaoZhuType == YIJIAN) {
                initfabView();
                selectedViews(tv_pdf_yijian, viewsList_biaozhu);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
                if (signList.size() > 0) {
                    ll_up_file.setVisibility(View.VISIBLE);
                    rl_sign.setVisibility(View.VISIBLE);
                }
            }
            needreturn = false;
        } else {
            // On a fresh opening the location tile is preselected and the panel for the current
            // mode is shown.
            selectedTypeView(viewsList, sl_location, 0);
            setCanTouch();
            if (pdfBiaoZhuType == TAKEPHOTO) {
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                selectedViews(tv_pdf_photo, viewsList_biaozhu);
            } else if (pdfBiaoZhuType == QIANMING) {
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.VISIBLE);
                selectedTypeView(viewsList, sl_photo, 13);
                setCanTouch();
                selectedViews(tv_pdf_qianming, viewsList_biaozhu);
            } else if (pdfBiaoZhuType == PAINT) {
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.VISIBLE);
                ll_qianming.setVisibility(View.GONE);
                selectedTypeView(viewsList, sl_photo, 13);
                setCanTouch();
                selectedViews(tv_pdf_paint, viewsList_biaozhu);
            }
        }
        // Handwriting opens under request code 0, and needreturn brings this menu back in the same
        // mode afterward.
        tv_shouxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initfabView();
                needreturn = true;
                signType = 0;
                Intent intentShouXie = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intentShouXie, TO_SIGN);
            }
        });
        // Each seal button fixes signType and markType for the seal that follows: person 4 and
        // 297, project 3 and 298, unit 2 and 299. When isOther2Signature returns false, the seal
        // type is fetched first and the seal list opens, answering under TO_SINATURE.
        tv_qianzhng_persion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signType = 4;
                markType = "297";
                boolean caType = ChongQingSign.INSTANCE.isOther2Signature(activity, 8888);
                if (!caType){
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            Intent intent = new Intent(activity, GetSignatureActivity.class);
                            intent.putExtra("signType", signType);
                            startActivityForResult(intent, TO_SINATURE);
                        }
                    },8888);
                }
            }
        });
        tv_qianzhng_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signType = 3;
                markType = "298";
                boolean caType = ChongQingSign.INSTANCE.isOther2Signature(activity, 8888);
                if (!caType){
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            Intent intent = new Intent(activity, GetSignatureActivity.class);
                            intent.putExtra("signType", signType);
                            startActivityForResult(intent, TO_SINATURE);
                        }
                    },6666);
                }
            }
        });
        tv_qianzhng_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markType = "299";
                signType = 2;
                boolean caType = ChongQingSign.INSTANCE.isOther2Signature(activity, 8888);
                if (!caType){
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            Intent intent = new Intent(activity, GetSignatureActivity.class);
                            intent.putExtra("signType", signType);
                            startActivityForResult(intent, TO_SINATURE);
                        }
                    },8888);
                }
            }
        });
        // The saved-signature tile uses markType 99. When isOther2Sign returns false,
        // BaseSignatureManageActivity opens under request code 0, the same code as handwriting, so
        // its result is placed the same way.
        tv_yiyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initfabView();
                needreturn = true;
                signType = 0;
                markType = "99";
                 boolean caType = ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                if (!caType){
                     Intent intent = new Intent(context, BaseSignatureManageActivity.class);
                     startActivityForResult(intent, TO_SIGN);
                }

            }
        });


        // Photo mode removes earlier overlays so only the new photo is uploaded.
        tv_pdf_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdfBiaoZhuType = TAKEPHOTO;
                markType = "14";
                needreturn = true;
                initfabView();
                selectedViews(tv_pdf_photo, viewsList_biaozhu);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.GONE);
                selectedTypeView(viewsList, sl_photo, 13);
                signList.clear();
                rl_sign.removeAllViews();
                ll_up_file.setVisibility(View.GONE);
                setCanTouch();
            }
        });
        // Paint mode starts with the thinnest pen and red. The upload bar is shown at once because
        // strokes are drawn straight onto the page.
        tv_pdf_paint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_up_file.setVisibility(View.VISIBLE);
                pdfBiaoZhuType = PAINT;
                markType = "12";
                initfabView();
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.VISIBLE);
                ll_qianming.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.GONE);
                selectedViews(tv_pdf_paint, viewsList_biaozhu);
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence();
                paint_width = 9;
                paint_color = getResources().getColor(R.color.paint_red_pdf);
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(getResources().getColor(R.color.paint_red_pdf));
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(9);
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
                        public void onClick(View view) {
                            for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
                                ll_paint_size.getChildAt(i).setSelected(false);
                            }
                            ll_paint_size.getChildAt(finalI).setSelected(true);
                            // Pen size grows by 3 dp per step above a 9 px base. Example: the
                            // third size (index 2) on a density 2 screen gives 12 + 9 = 21 px.
                            paint_width = Util.dip2px(context, finalI * 3) + 9;
                            ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(paint_width);
                            ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(paint_color);
                        }
                    });
                }
                sb_paint.setProgress(1);
                sb_paint.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                        int progress = seekBar.getProgress();
                        // The colour bar is split into bands of 16: 0 to 15 red, then yellow,
                        // green, light blue and blue, and 80 to 96 violet. A value above 96 keeps
                        // the current colour.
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
                        // The chosen colour and width go to tyv_pdf here, while the size buttons
                        // above set the page's paint view.
                        tyv_pdf.setPaintWidth(paint_width);
                        tyv_pdf.setPaintColor(paint_color);

                    }
                });
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markType = "14";
                // 拍摄逻辑
                addPic();
            }
        });
        // The picker runs without the camera and in select_mode 0; the result arrives under
        // TO_XIANGCE.
        tv_photo_have.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hasPermission = PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL);
                if (hasPermission) {
                    markType = "14";
                    Intent intent = new Intent(activity, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", false);
                    intent.putExtra("select_mode", 0);
                    startActivityForResult(intent, TO_XIANGCE);
                }
            }
        });
        // Opens an empty editable text screen; the returned text becomes an image under YIJIAN.
        tv_yijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hasPermission = PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL);
                if (hasPermission) {
                    markType = "15";
                    Intent intent = new Intent(context, BaseEditActivity.class);
                    intent.putExtra("title", "意见");
                    intent.putExtra("content", "");
                    intent.putExtra("isEditable", true);
                    startActivityForResult(intent, YIJIAN);
                }

            }
        });
        tv_pdf_qianming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                signList.clear();
                rl_sign.removeAllViews();
                ll_up_file.setVisibility(View.GONE);
                pdfBiaoZhuType = QIANMING;
                markType = "98";
                needreturn = true;
                initfabView();
                selectedViews(tv_pdf_qianming, viewsList_biaozhu);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);

                UtilLog.e("tag", "rl_signclick" + (rl_sign.getVisibility() == View.VISIBLE) + "");
            }
        });
        tv_pdf_yijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                needreturn = true;
                signList.clear();
                rl_sign.removeAllViews();
                ll_up_file.setVisibility(View.GONE);
                pdfBiaoZhuType = YIJIAN;
                markType = "15";
                needreturn = true;
                initfabView();
                selectedViews(tv_pdf_yijian, viewsList_biaozhu);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);

                UtilLog.e("tag", "rl_signclick" + (rl_sign.getVisibility() == View.VISIBLE) + "");
            }
        });
        tv_pdf_qianzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signList.clear();
                rl_sign.removeAllViews();
                ll_up_file.setVisibility(View.GONE);
                pdfBiaoZhuType = QIANGZHANG;
                needreturn = true;
                initfabView();
                selectedViews(tv_pdf_qianzhang, viewsList_biaozhu);
                ll_image_overlays.setVisibility(View.GONE);
                ll_equipment.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                ll_paint.setVisibility(View.GONE);
                ll_qianming.setVisibility(View.GONE);
                ll_qianzhang.setVisibility(View.VISIBLE);
                ll_yijian.setVisibility(View.GONE);
                rl_sign.setVisibility(View.VISIBLE);

                UtilLog.e("tag", "rl_signclick" + (rl_sign.getVisibility() == View.VISIBLE) + "");

            }
        });
        iv_paint_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().undo();
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintWidth(paint_width);
                ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().setPaintColor(paint_color);
            }
        });
        iv_pdf_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_hide = true;
                pw_show_bottom.dismiss();
            }
        });
        iv_pdf_duigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The menu is shown only while the activity is running, because showing a window for a
        // finishing activity fails.
        if (pw_show_bottom != null && !pw_show_bottom.isShowing() && Util.isActivityRun(context)) {
            pw_show_bottom.showAtLocation(rl_all, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
        // On close the menu turns touch drawing off and brings back the template bar when
        // templates are loaded.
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
     * Downloads the PDF to a local file named after the URL and opens it. The download resumes
     * into an existing file, so an earlier copy is deleted first. The flags after the target path
     * are resume, and no rename from the response, so the file stays at the requested path.
     */
    private void downFile(String url) {
        HttpUtils utils = new HttpUtils();
        File dir = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
        File file1 = new File(pdfPath);
        if (file1.exists()) {
            file1.delete();
        }

        final Dialog dialog = Util.createProgressDialog(this, "加载文件中");

        dialog.show();

        utils.download(url, pdfPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", error + "下载pdf错误" + msg);
                dialog.dismiss();
                ToastUtils.centermsg(activity, "下载失败");

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                dialog.dismiss();
                path = pdfPath;
                UtilLog.e("tag", "下载成功" + path + "--" + pdfPath);
                initPDF();
                // Type 1 callers get print and share buttons in the title bar.
                if(mType == 1 && core != null){
                    showPrint();
                }
            }

        });
    }

    /**
     * Turns the two title buttons into share and print. getDrawable with a theme needs API 21, so
     * older devices get neither button.
     */
    private void showPrint() {
        LogUtils.e("aaaaaa",mType+"");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_guajie.setText("");
            tv_add_note.setText("");
            tv_guajie.setVisibility(View.VISIBLE);
            tv_add_note.setVisibility(View.VISIBLE);
            Drawable dingwei_shangchuan = getResources().getDrawable(R.drawable.img_print, null);
            Drawable guanliangdao_jiaozhun = getResources().getDrawable(R.drawable.img_otheropen, null);
            tv_add_note.setCompoundDrawablesWithIntrinsicBounds(dingwei_shangchuan, null, null, null);
            tv_guajie.setCompoundDrawablesWithIntrinsicBounds(guanliangdao_jiaozhun, null, null, null);
            tv_guajie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = Util.shareFille(path);
                    startActivity(share);
                }
            });
            tv_add_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.createPdfPrintJob(activity, path);
                }
            });
        }


    }

    public void updatePageNumView(int index) {
        if (core == null)
            return;
        // Shows a 1-based page with the total. Example: index 2 of 10 pages shows 3/10.
        mPageNumberView.setText(String.format("%d/%d", index + 1,
                core.countPages()));
    }

    /**
     * mFileName is the last path segment, or the whole path when it has no slash, and it keys the
     * saved page in prefs. Any exception while opening returns null.
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1 ? path
                : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            core = new MuPDFCore(context, path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    /**
     * Fits an image into the screen minus 100 dp on each axis, keeping its aspect ratio and never
     * enlarging it. Example: a 780 x 1620 px box and a 1560 x 800 px image give ratios 2.0 and
     * 0.49. The larger ratio, 2.0, divides both sides, giving 780 x 400.
     */
    private int[] getPicShowRightSize(String picPath) {
        Bitmap bitmap = Util.getLoacalBitmap(picPath);
        int right_width = Util.getScreenWidth(context) - Util.dip2px(context, 100);
        int right_height = Util.getScreenHeight(context) - Util.dip2px(context, 100);
        int img_width = bitmap.getWidth();
        int img_height = bitmap.getHeight();
        double scale1 = img_width * 1.0 / right_width;
        double scale2 = img_height * 1.0 / right_height;
        double scale = scale1 > scale2 ? scale1 : scale2;
        int[] sizes = new int[2];
        if (scale >= 1) {
            sizes[0] = (int) (img_width / scale);
            sizes[1] = (int) (img_height / scale);
        } else {
            sizes[0] = img_width;
            sizes[1] = img_height;
        }
        return sizes;
    }

    /**
     * Same fit as getPicShowRightSize, but against the full screen.
     */
    private int[] getDateRightSize(String picPath) {
        Bitmap bitmap = Util.getLoacalBitmap(picPath);
        int right_width = Util.getScreenWidth(context);
        int right_height = Util.getScreenHeight(context);
        int img_width = bitmap.getWidth();
        int img_height = bitmap.getHeight();
        double scale1 = img_width * 1.0 / right_width;
        double scale2 = img_height * 1.0 / right_height;
        double scale = scale1 > scale2 ? scale1 : scale2;
        int[] sizes = new int[2];
        if (scale >= 1) {
            sizes[0] = (int) (img_width / scale);
            sizes[1] = (int) (img_height / scale);
        } else {
            sizes[0] = img_width;
            sizes[1] = img_height;
        }
        return sizes;
    }

    /**
     * Returns the icon for an overlay that is not picked, by type code. Codes 0 to 10 and 13 match
     * the menu tile tags; anything else gets the circle.
     */
    public Drawable noselectedDrawable(int type) {
        if (type == 2) {
            return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        } else if (type == 1) {
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        } else if (type == 0) {
            return getResources().getDrawable(R.drawable.pdf_red_location);
        } else if (type == 3) {
            return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        } else if (type == 4) {
            return getResources().getDrawable(R.drawable.pdf_red_xingxing);
        } else if (type == 5) {
            return getResources().getDrawable(R.drawable.pdf_red_duigou);
        } else if (type == 6) {
            return getResources().getDrawable(R.drawable.pdf_red_cha);
        } else if (type == 7) {
            return getResources().getDrawable(R.drawable.pdf_red_camera);
        } else if (type == 8) {
            return getResources().getDrawable(R.drawable.pdf_red_sensor);
        } else if (type == 9) {
            return getResources().getDrawable(R.drawable.pdf_red_power_box);
        } else if (type == 10) {
            return getResources().getDrawable(R.drawable.pdf_red_indicator);
        } else if (type == 13) {
            return getResources().getDrawable(R.drawable.pdf_red_photo);
        } else {
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        }
    }

    /**
     * Returns the icon for the picked overlay, with the same codes and fallback as
     * noselectedDrawable.
     */
    public Drawable selectedDrawable(int type) {
        if (type == 2) {
            return getResources().getDrawable(R.drawable.pdf_no_sanjiao);
        } else if (type == 1) {
            return getResources().getDrawable(R.drawable.pdf_no_yuan);
        } else if (type == 0) {
            return getResources().getDrawable(R.drawable.pdf_no_location);
        } else if (type == 3) {
            return getResources().getDrawable(R.drawable.pdf_no_zhengfangxing);
        } else if (type == 4) {
            return getResources().getDrawable(R.drawable.pdf_no_xingxing);
        } else if (type == 5) {
            return getResources().getDrawable(R.drawable.pdf_no_duigou);
        } else if (type == 6) {
            return getResources().getDrawable(R.drawable.pdf_no_cha);
        } else if (type == 7) {
            return getResources().getDrawable(R.drawable.pdf_no_camera);
        } else if (type == 8) {
            return getResources().getDrawable(R.drawable.pdf_no_sensor);
        } else if (type == 9) {
            return getResources().getDrawable(R.drawable.pdf_no_power_box);
        } else if (type == 10) {
            return getResources().getDrawable(R.drawable.pdf_no_indicator);
        } else if (type == 13) {
            return getResources().getDrawable(R.drawable.pdf_no_photo);
        } else {
            return getResources().getDrawable(R.drawable.pdf_no_yuan);
        }
    }

    /**
     * Single choice: every added view on the displayed page is reset before the given one is
     * highlighted.
     */
    public void selectedView(NewMoveLayout view) {
        for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
            NewMoveLayout v = (NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i);
            v.setSelected(false);
            ImageView iv_sorting = (ImageView) v.findViewById(R.id.iv_sorting);
            RelativeLayout rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
            iv_sorting.setImageDrawable(noselectedDrawable(v.type));
            rl_image.setBackground(getResources().getDrawable(R.drawable.pdf_red_circle_line));

        }
        view.setSelected(true);
        ImageView iv_sorting = (ImageView) view.findViewById(R.id.iv_sorting);
        RelativeLayout rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
        iv_sorting.setImageDrawable(selectedDrawable(view.type));
        rl_image.setBackground(getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
    }

    /**
     * Toggles one view without touching the others.
     */
    public void multiselectView(NewMoveLayout view) {
        if (view.isSelected()) {
            view.setSelected(false);
            ImageView iv_sorting = (ImageView) view.findViewById(R.id.iv_sorting);
            RelativeLayout rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_sorting.setImageDrawable(noselectedDrawable(view.type));
            rl_image.setBackground(getResources().getDrawable(R.drawable.pdf_red_circle_line));
        } else {
            view.setSelected(true);
            ImageView iv_sorting = (ImageView) view.findViewById(R.id.iv_sorting);
            RelativeLayout rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_sorting.setImageDrawable(selectedDrawable(view.type));
            rl_image.setBackground(getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
        }
    }

    private void setSquareViewClick(final List<SquareLayout> views) {
        for (final SquareLayout view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    selectedTypeView(views, view, (Integer) view.getTag());
                    // Handwriting (100) and saved signature (101) only change the selection; every
                    // other tile also calls setCanTouch.
                    if (100 == (Integer) view.getTag() || 101 == (Integer) view.getTag()) {

                    } else {
                        setCanTouch();
                    }
                }
            });
        }

    }

    /**
     * Records the chosen tile's type in addViewType.
     */
    private void selectedTypeView(List<SquareLayout> views, View v, int type) {
        for (View view : views) {
            view.setSelected(false);
        }
        v.setSelected(true);
        addViewType = type;
    }

    /**
     * Saves the file name for initPDF and the page for createUI; commit writes synchronously.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentPicPath", curentPicPath);
        if (mFileName != null && mDocView != null) {
            outState.putString("FileName", mFileName);

            // Store current page in the prefs against the file name,
            // so that we can pick it up each time the file is loaded
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UtilLog.e("tag", "onRestart");
    }

    /**
     * The page is saved here too, since onSaveInstanceState is not called when the activity is
     * finished.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UtilLog.e("tag", "onPause");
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

    /**
     * The native document is released first. NoTouch is a static flag on ReaderView and so affects
     * every reader view. The load receiver field is null if the receiver already unregistered
     * itself, which keeps it from being unregistered twice.
     */
    @Override
    public void onDestroy() {
        if (core != null)
            core.onDestroy();
        core = null;
        ReaderView.NoTouch = true;
        while (signList.size() > 0) {
            WorkDragScalView wdsv = signList.get(0);
            rl_sign.removeView(wdsv);
            signList.remove(0);
        }
        if (deleteQianMingReceiver != null) {
            unregisterReceiver(deleteQianMingReceiver);
        }

        if (pdfLoadFinishReceiver != null) {
            unregisterReceiver(pdfLoadFinishReceiver);
        }
        super.onDestroy();
    }


    /**
     * 获取坐标
     */
    private void getLocation(final Mark markView, final String path, final int tag) {
        // Waits for a location fix before sending. Tag 3 goes to the signature endpoint; every
        // other tag goes to the multipart mark upload, which reads the location itself.
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double longitude, double latitude) {
                if (tag == 3) {
                    singleSignAdd(markView, path, tag);
                }else{
                    singleMarkAdd(markView, path, tag);
                }
            }
        });
    }

    /**
     * Sends the signature and date positions as JSON to signPdf. On success the server answers
     * with a new file URL, and the activity restarts on it.
     */
    private void singleSignAdd(Mark mark, String path, int type) {
        RequestParams params = new RequestParams();
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", null));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("projectGroupId", project_group_id);
        map.put("taskMimeId", task_mime_id);
        map.put("pageNum", mMarkList.get(0).pageNum);
        map.put("signType", signType);
        if (  mMarkList.size() == 1) {
            if (mMarkList.get(0).UpType == 0) {
                map.put("x", mMarkList.get(0).x);
                map.put("y", mMarkList.get(0).y);
                map.put("h", mMarkList.get(0).height);
                map.put("w", mMarkList.get(0).width);
            } else {
                //只有一个时间操作
                map.put("withDate", 1);
                map.put("dateX", mMarkList.get(0).x);
                map.put("dateY", mMarkList.get(0).y);
                map.put("dateH", mMarkList.get(0).height);
                map.put("dateW", mMarkList.get(0).width);
            }
        } else {
            map.put("x", mMarkList.get(1).x);
            map.put("y", mMarkList.get(1).y);
            map.put("h", mMarkList.get(1).height);
            map.put("w", mMarkList.get(1).width);
            map.put("withDate", 1);
            map.put("dateX", mMarkList.get(0).x);
            map.put("dateY", mMarkList.get(0).y);
            map.put("dateH", mMarkList.get(0).height);
            map.put("dateW", mMarkList.get(0).width);

        }

        // The CA type decides which stored values go with the request. 27 takes the face check
        // value, chosen by backSingType; -1 takes the sign value with its check type; 0 takes the
        // same pair only for Beijing and otherwise counts as ordinary. Any other type adds
        // nothing.
        String caType = ChongQingSign.INSTANCE.caType(activity);
        boolean isOrdinary = false;
        switch (caType){
            case "27":
                if (ChongQingSign.INSTANCE.backSingType(activity) == 2){
                    String ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                    map.put("ticket", ticket);
                }else{
                    String ticket = SpUtils.getInstance(activity).getString("face_ticket_cqjw", "");
                    map.put("ticket", ticket);
                }

                break;
            case "-1":
                String ticket = SpUtils.getInstance(activity).getString("sign_value_ticket", "");
                map.put("ticket", ticket);
                String checkType = SpUtils.getInstance(context).getString("sign_check_type", "");
                map.put("checkType", checkType);
                break;
            case "0":
                if (BeiJingSign.INSTANCE.isBeijing(activity)) {
                    String caTicket = SpUtils.getInstance(activity).getString("sign_value_ticket", "");
                    map.put("ticket", caTicket);
                    String type1 = SpUtils.getInstance(context).getString("sign_check_type", "");
                    map.put("checkType", type1);
                }else{
                    isOrdinary = true;
                }
                break;
        }
        // upFiles always calls this with type 3, so sealId is always sent; it is an empty string
        // until a seal has been picked.
        if (type == 2 || type == 3 || type == 4 || type == 5 || type == 9) {
            map.put("sealId", seal_id);
        }
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final boolean finalIsOrdinary = isOrdinary;
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.signPdf, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    UtilLog.e("tag", responseInfo.result.toString() + "");
                    JSONObject obj = new JSONObject(responseInfo.result.toString());
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object = new JSONObject(msg);
                        url_path = object.getString("mime");
                        Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                        intent.putExtra("url_path", url_path);
                        intent.putExtra("pdf_name", pdf_name);
                        // A CA-signed result reopens with ca_status 1, which limits the menu to
                        // the signature and seal tabs. An ordinary one passes no status and falls
                        // back to 0.
                        if (!finalIsOrdinary) {
                            intent.putExtra("ca_status", "1");
                        }
                        intent.putExtra("task_mime_id", task_mime_id + "");
                        intent.putExtra("toSign", toSign);
                        startActivity(intent);
                        finish();
                    } else {
                        com.mellania.utils.ToastUtils.show(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * One overlay's position and size in PDF points on a 1-based page, serialised by toString into
     * the pdfSigns field.
     */
    public class Mark implements Serializable {
        public String fileName; //文件名称
        public int pageNum; //文件里的第几页
        public String type; //标注类型
        public float x;
        public float y;
        public float width;
        public float height;
        public int UpType; //上传标记的类型 是时间或者是签名

        /**
         * Object-like text with single-quoted strings; UpType is left out.
         */
        @Override
        public String toString() {
            return "{" +
                    "fileName:'" + fileName + '\'' +
                    ", pageNum:" + pageNum +
                    ", type:'" + type + '\'' +
                    ", x:" + x +
                    ", y:" + y +
                    ", width:" + width +
                    ", height:" + height +
                    '}';
        }
    }

    /**
     * Multipart upload to signPdfTemplate. Tag 2 sends all overlay files with the whole mMarkList;
     * other tags send one mark and at most one file. The location goes as latitude,longitude.
     */
    private void singleMarkAdd(final Mark mark, final String path, final int tag) {
        String token = SpUtils.getInstance(context).getString("token", null);
        Map<String, String> params = new HashMap<>();  //要传递的参数
        List<File> files = new ArrayList<>();  // 要上传的文件集合
        if (tag == 2) {
            params.put("task_mime_id", task_mime_id);
            params.put("pdfSigns", mMarkList.toString());
            for (int i = 0; i < signList.size(); i++) {
                if (signList.get(i).picPath != null) {
                    files.add(new File(signList.get(i).picPath));
                }
            }
        } else {
            params.put("task_mime_id", task_mime_id);
            params.put("pdfSigns", "[" + mark.toString() + "]");
            if (path != null) {
                files.add(new File(path));
            }
        }
        params.put("location", getLocLat() + "," + getLocLon());
        UtilLog.e("tag", JsonUtils.toJSonStr(params));
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        Util.showDialog(dialog, context);
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.signPdfTemplate, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isNewAddBiaozhu = true;
                dialog.dismiss();
                ToastUtils.imgmsg(context, "提交失败", false);
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object s) {
                UtilLog.e("tag", "返回的结果" + s);
                isNewAddBiaozhu = true;
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        if (tag == 2) {
                            for (int i = 0; i < signList.size(); i++) {
                                if (signList.get(i).picPath != null) {
                                    Util.delelteFile(path);
                                }
                            }
                        } else {
                            Util.delelteFile(path);
                        }
                        ToastUtils.shortgmsg(context, "提交成功");
                        if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                            pw_show_bottom.dismiss();
                        }
                        if (pdfBiaoZhuType == QIANMING || pdfBiaoZhuType == QIANGZHANG) {
                            Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                            intent.putExtra("url_path", url_path);
                            intent.putExtra("pdf_name", pdf_name);
                            intent.putExtra("ca_status", ca_status);
                            intent.putExtra("task_mime_id", task_mime_id + "");
                            intent.putExtra("toSign", toSign);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                            intent.putExtra("url_path", url_path);
                            intent.putExtra("pdf_name", pdf_name);
                            intent.putExtra("ca_status", ca_status);
                            intent.putExtra("task_mime_id", task_mime_id + "");
                            intent.putExtra("toSign", toSign);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // On an error code the overlays are dropped, and the server's msg and
                        // errorMsg are shown together.
                        rl_sign.removeAllViews();
                        signList.clear();
                        String msg1 = jsonObject.getString("msg");
                        String errorMsg = jsonObject.getString("errorMsg");
                        String errText = msg1 + ":" + errorMsg;
                        ToastUtils.shortgmsg(context, errText);
                    }
                } catch (Exception e) {
                    return;
                }

            }
        }, "files", files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerParams = new HashMap<>();
                headerParams.put("Authorization", token);
                return headerParams;
            }
        };
        // A 10 s timeout and no retries, so a slow server does not receive the same marks twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        // The cache is cleared so no earlier response is reused.
        requestQueue.getCache().clear();
        requestQueue.add(multipartRequest);

    }

    /**
     * 删除文件
     */
    @Override
    public boolean deleteFile(String path) {
        // Overrides Context.deleteFile, which normally takes a name in the app's private
        // directory. Here the argument is a full path, and only regular files are deleted.
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * Highlights one tab in red and resets the others to black.
     */
    private void selectedViews(TextView view, List<TextView> views) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(false);
            views.get(i).setTextColor(getResources().getColor(R.color.font_black));
        }
        view.setSelected(true);
        view.setTextColor(getResources().getColor(R.color.font_red));
    }


    public void removeQianMing(int num) {
        // The loop runs backwards so that removing an entry does not shift the ones still to
        // check; every overlay with the id is removed.
        for (int i = signList.size() - 1; i >= 0; i--) {
            if (num == signList.get(i).id) {
                WorkDragScalView wdsv = signList.get(i);
                rl_sign.removeView(wdsv);
                signList.remove(i);
            }
        }
    }

    /**
     * Set when the user leaves for a child screen from an overlay mode, so the next menu opening
     * restores that mode.
     */
    private boolean needreturn;
    private String first_url;
    /**
     * 1 means the seal type has not been asked for yet; 2 hides the handwriting tile.
     */
    int showShouXie = 1;
    private String markType = "98";
    private String seal_id = "";

    /**
     * Fills mlv_overlay with the task's notices. An error code or no notices gives an empty list.
     */
    public void getMarkSupervisorNotices(String task_id) {
        String url = ConstantUtils.getMarkSupervisorNotices + "/" + task_id;
        UtilLog.e("tag", url);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo.result.toString());
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        GetMarkSupervisorNotices getMarkSupervisorNotices = JsonUtils.ToGson(msg, GetMarkSupervisorNotices.class);
                        if (getMarkSupervisorNotices.notices != null && getMarkSupervisorNotices.notices.size() > 0) {
                            List<GetMarkSupervisorNotices.NoticeInfo> overlays = getMarkSupervisorNotices.notices;
                            NoticeAdapter noticeAdapter = new NoticeAdapter(overlays);
                            mlv_overlay.setAdapter(noticeAdapter);
                        } else {
                            List<GetMarkSupervisorNotices.NoticeInfo> nullnotices = new ArrayList<>();
                            NoticeAdapter noticeAdapter = new NoticeAdapter(nullnotices);
                            mlv_overlay.setAdapter(noticeAdapter);
                        }
                    } else {
                        List<GetMarkSupervisorNotices.NoticeInfo> nullnotices = new ArrayList<>();
                        NoticeAdapter noticeAdapter = new NoticeAdapter(nullnotices);
                        mlv_overlay.setAdapter(noticeAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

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
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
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
            if (!StringUtil.isNullOrEmpty(data.get(position).num)) {
                holder.rl_num.setVisibility(View.VISIBLE);
                holder.enginee_num.setVisibility(View.VISIBLE);
                holder.enginee_num.setText("通知编号：" + data.get(position).num);
            } else {
                holder.enginee_num.setVisibility(View.GONE);
                holder.rl_num.setVisibility(View.GONE);
            }

            // Levels 1 to 3 pick green, yellow and red; other levels hide the icon.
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
            if (!StringUtil.isNullOrEmpty(notice_dt)) {
                holder.tv_notice_dt.setText("创建时间：" + TimeTools.parseTime(notice_dt, TimeTools.ZI_YMD));
            } else {
                holder.tv_notice_dt.setText("创建时间：");
            }
            if ("1".equals(data.get(position).status)) {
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
                public void onClick(View view) {
                    Intent intent = new Intent(context, ZonjianInformDetailsActivity.class);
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
     * True only for unit type 4 with user type 1 or 2.
     */
    private boolean getCanAdd() {
        String user_type_id = SpUtils.getInstance(activity).getString("user_type_id", "");
        int unit_type = Integer.parseInt(SpUtils.getInstance(activity).getString("unit_type", ""));
        if (unit_type == 4 && ("1".equals(user_type_id) || "2".equals(user_type_id))) {
            return true;
        } else {
            return false;
        }

    }


    //保存图片到本地并获取文件路径
    private String savebitmap(String filename, Bitmap bmp) {
        // Writes into FILE_PARENT_PATH as the given name plus .png, replacing a file of that name.
        // The quality value does not matter for PNG, which is lossless. The path is returned even
        // when writing failed.
        File file = new File(UtilVar.FILE_PARENT_PATH + "/" + filename + ".png");
        File file1 = new File(file.getParentFile().getAbsolutePath());
        if (!file1.exists()) {
            file1.mkdirs();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }


    private void setCanTouch() {

    }

    @Override
    public void performPickFor(FilePicker filePicker) {

    }


    class MyAdapter extends BaseListAdapter<MarkNotices.MarkNotice> {


        public MyAdapter(Context context, List<MarkNotices.MarkNotice> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pdf_notice, null);

                holder = new ViewHolder();
                holder.tv_important = (TextView) convertView.findViewById(R.id.tv_important);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_notice);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_notice);
                holder.tv_task_num = (TextView) convertView.findViewById(R.id.tv_task_num);
                holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
                holder.iv_measure_notice = (ImageView) convertView.findViewById(R.id.iv_measure_notice);
                holder.iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
                holder.ll_notice_detail = (LinearLayout) convertView.findViewById(R.id.ll_notice_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MarkNotices.MarkNotice task = list.get(position);

            // -10 stands for all statuses.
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

            if ("".equals(task.marksStr) || task.marksStr == null) {
                holder.iv_has_sign.setVisibility(View.GONE);
            } else {
                holder.iv_has_sign.setVisibility(View.VISIBLE);
            }
            holder.ll_notice_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, InformDetailsActivity.class);
                    intent.putExtra("extraNoticeId", task.extra_notice_id + "");
                    intent.putExtra("type", 1);
                    intent.putExtra("status", task.status);
                    startActivity(intent);
                }
            });
            return convertView;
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

    static class ViewHolder {

        public TextView tv_node_tag;
        public TextView tv_node_name;
        public TextView tv_status;

        public TextView tv_markTaskNum;
        public LinearLayout ll_item_overlays_node;


    }

    /**
     * 获取marks
     */
    private List<GetMarks.Mark> marks = new ArrayList<>();
    private List<GetMarkMimes.Mime> mimes = new ArrayList<>();

    /**
     * Pages of photos for mimes, each image half the screen wide and a third of it high.
     */
    public class PhotoAdapter extends PagerAdapter {
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return mimes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {

            View rootView = View.inflate(context, R.layout.item_photo_pdf, null);

            ImageView iv_mime = (ImageView) rootView.findViewById(R.id.iv_mime);
            TextView tv_remark = (TextView) rootView.findViewById(R.id.tv_remark);

            int screenWidth = Util.getScreenWidth(context);
            int screenHeight = Util.getScreenHeight(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, screenHeight / 3);


            iv_mime.setLayoutParams(params);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.display(iv_mime, mimes.get(position).mime);
            tv_remark.setText(mimes.get(position).remark);
            viewGroup.addView(rootView, params);
            return rootView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            SquareLayout layout = (SquareLayout) object;

            container.removeView(layout);
        }

    }

    /**
     * 获取模版
     */
    private List<GetMarkModule.Module> modules = new ArrayList<>();
    private int addViewType = -1;
    private int paint_width = 9;
    private int paint_color;

    private String module_type = "5";

    private boolean isNewAddBiaozhu = false;//是否为新增标注

    /**
     * Pages within 0.4 of centre fade with distance, and others stay at 0.4 alpha. Within one page
     * of centre they also shrink toward 0.85. Example: position 0.25 gives alpha 0.75 and scale
     * 0.85 + 0.15 * 0.75 = 0.9625.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MAX_SCALE = 1.0f;
        private static final float MIN_SCALE = 0.85f;

        @Override
        public void transformPage(View page, float position) {
            if (position > -0.4f && position < 0.4f) {
                page.setAlpha(1 - Math.abs(position));
            } else {
                page.setAlpha(0.4f);
            }
            if (position < -1) {      // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                if (position > 0) {
                    page.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    page.setTranslationX(scaleFactor * 2);
                }
                page.setScaleY(scaleFactor);
            } else {                // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }

    //点击事件
    private boolean isTouchable;
    /**
     * Stays 1 until getScale reads the real page size.
     */
    private float pdfwidth = 1;
    private float pdfheight = 1;
    /**
     * 图片选择器
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * 标注文件上传
     */
    public List<WorkDragScalView> signList = new ArrayList<>();
    private final int TO_SIGN = 0;
    private final int ADD_FILE = 2;

    private PopupWindow pw_paint;
    /**
     * Starts in signature mode; the tabs in the bottom menu switch it.
     */
    private int pdfBiaoZhuType = QIANMING;
    /**
     * -1 means no page was requested, so createUI restores the saved page.
     */
    private int writingPageNumble = -1;
    private PdfTuYa tyv_pdf;
    public float scale = 1.0f;
    private boolean pw_hide;
    private List<Mark> mMarkList = new ArrayList<>();

    private PhotoAdapter photoAdapter;

    private WorkCommunicateAdapter imagePDfPagerAdapter;

}
