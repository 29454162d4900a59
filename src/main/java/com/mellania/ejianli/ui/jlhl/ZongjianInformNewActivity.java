package com.mellania.ejianli.ui.jlhl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.bim.BimTaskBean;
import com.mellania.ejianli.bean.bim.DrawingTaskBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.BaseTemplateShowActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.bim.BimAboutBean;
import com.mellania.ejianli.ui.bim.BimTaskShowActivity;
import com.mellania.ejianli.ui.inform.InformSelectProjectPersonListActivity;
import com.mellania.ejianli.ui.inform.InformSelectZhuzerenListActivity;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.AllListView;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.FileChooseUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建通知界面
 */
public class ZongjianInformNewActivity extends BaseActivity {

    private static final int TO_PICK_PHOTO = 1;
    private final int TO_SHOW_TEMPLATE = 2;
    private static final int TO_SEND_PERSON = 3;
    private static final int TO_COPY_PERSON = 4;
    private static final int TO_MARK_PIC = 5;
    private static final int TO_SIGN = 6;
    private static final int TO_ZHUZEREN = 7;
    private static final int TO_SINATURE = 9;
    private ImageView iv_inform_add_img, iv_add_template, iv_add_copy_to, iv_add_send_to, iv_is_up_fujian;
    private int informType;
    private EditText et_inform_content, et_inform_title, et_inform_position;
    private LinearLayout ll_important_level, ll_inform_zhuanye, ll_inform_img_list, ll_template, ll_up_fujian, ll_pause_time, ll_parent_template, ll_new_notice;
    private ListView lv_copy_to, lv_send_to;
    private AllListView lv_zhuzeren;
    private HorizontalScrollView hsv_img_list, hsv_template;
    private Button bt_submit;
    private TextView tv_inform_content_tag, tv_unit_name, tv_start_time, tv_management, tv_sign_myself, tv_sign_unit;
    /**
     * Public mode state: comma-separated unit ids and display names returned by
     * NoticeSelectUnitActivity. Private mode uses the user lists instead.
     */
    private String sendToPersonIds = "", copyToPersonIds = "";
    private String sendToPersonNames = "", copyToPersonNames = "";
    private final int NEW_SUCCESS = 1;

    private String newTime;
    private boolean isFloor = false;
    private String id;
    private String unit_name;
    private int importantType = 3;
    private ImageView iv_sign, iv_sign_icon, iv_sign_unit_add, iv_sign_myself_add;
    private AddFujianView mFujianView;
    private RelativeLayout rl_sign_myself, rl_sign_unit;
    private ImageView iv_sign_myself_show, iv_sign_unit_show, iv_bim;

    private String startTime;
    private int zhuanyeType = 1;
    @BindView(R.id.tv_important_h)
    TextView tvImportantH;
    @BindView(R.id.tv_important_m)
    TextView tvImportantM;
    @BindView(R.id.tv_important_l)
    TextView tvImportantL;
    //获取本地资源路径
    private List<File> pictureFileList = new ArrayList<File>();
    private List<File> signFile = new ArrayList<File>();
    private String type;
    private String token;
    private Template template;
    private List<ReturnUser> chargeUserList;
    private List<GetUsersOfProjectGroupByUnit.Unit.User> sendToPersonList;
    private List<GetUsersOfProjectGroupByUnit.Unit.User> copyToPersonList;
    private boolean isFromInform = true;
    private List<String> upLoadFilePathList = new ArrayList<>();
    private String curentZhaoxianjiPicPath;
    private LinearLayout ll_pdf, ll_bim_list;
    private List<GetMarks.Mark> marks = new ArrayList<>();
    private String pdf_name = null, url_path = null, file_id = null, file_type = null;

    private ImageView iv_pdf;
    private TextView tv_pdf_name;
    private RelativeLayout rl_suolue;

    private static final int SELECT_FILE = 10;
    private List<DefineFile> fileList = new ArrayList<>();
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
    private static final int TO_PICK_FUJIAN = 103;
    private LinearLayout ll_public_or_private_type;
    private ImageView iv_zhuzeren_add;
    private int signType = -1;//3是单位，4个人
    /**
     * -1 hides the seal rows and skips the seal checks on submit. 1 means both seals are required
     * and sent.
     */
    private int signShow = -1;
    /**
     * picPath is the signature image. picPathSign3 is the personal seal image (signType 4) and
     * picPathSign2 is the unit seal image.
     */
    private String picPath = "", picPathSign3 = "", picPathSign2 = "";
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<BottomSelectBean>();
    /**
     * Toggled by iv_is_up_fujian and sent as "upload" "1" or "0".
     */
    private boolean isUpFujian = false;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent must run before the layout is bound, because bindViews reads informType.
        // ButterKnife.bind must run before bindListeners, which sets listeners on the bound
        // importance views.
        fetchIntent();
        setViewTitleAndLoad(R.layout.zongjian_new_inform_new);
        ButterKnife.bind(this);
        bindViews();
        // initDatas uses views found in bindViews and reads the intent through getPdfData.
        initDatas();
        bindListeners();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent_pdf_file = new Intent(context, DesignFileListActivity.class);
        intent_pdf_file.putExtra("assign_guajie", true);
        intent_pdf_file.putExtra("from_measure", false);
        intent_pdf_file.putExtra("module_type", 2);

        startActivity(intent_pdf_file);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent keeps returning the first intent unless it is replaced, so this must come
        // before getPdfData.
        setIntent(intent);
        // Clears old mark icons before the new drawing's data is read.
        rl_suolue.removeAllViews();
        getPdfData();
    }

    /**
     * Reads drawing data from the current intent. Each call that carries pdf_name appends another
     * drawing link to aboutBeanList.
     */
    private void getPdfData() {
        Intent intent = getIntent();

        // marks is null when the intent has no "marks" extra.
        marks = (List<GetMarks.Mark>) intent.getSerializableExtra("marks");
        UtilLog.e("tag", "marks:" + JsonUtils.toJSonStr(marks));
        pdf_name = intent.getStringExtra("pdf_name");
        url_path = intent.getStringExtra("url_path");
        String first_url = intent.getStringExtra("first_url");
        UtilLog.e("tag", "first_url:" + first_url);
        if (first_url != null) {
            if (Util.isFilePathExist(first_url)) {
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.display(iv_pdf, first_url);
            } else {
                UtilLog.e("tag", "文件未生成");
            }
        }
        // file_id and file_type are read with each drawing, so a later drawing keeps its own
        // values; an intent without a drawing keeps the earlier ones.
        if (pdf_name != null) {
            file_id = intent.getStringExtra("file_id");
            file_type = intent.getStringExtra("file_type");
        }

        // With a drawing present, the inline preview is hidden and the drawing is shown as a row
        // in ll_bim_list instead.
        if (pdf_name != null) {//有PDF文件
            tv_pdf_name.setText("" + pdf_name);
            rl_suolue.setVisibility(View.GONE);
            ll_pdf.setVisibility(View.GONE);
            BimAboutBean bimAboutBean = new BimAboutBean();
            bimAboutBean.pdf_name = pdf_name;
            bimAboutBean.url_path = url_path;
            bimAboutBean.file_id = file_id;
            bimAboutBean.file_type = file_type;
            bimAboutBean.marks = marks;
            bimAboutBean.type = "2";
            aboutBeanList.add(bimAboutBean);
            addBimDraw(bimAboutBean);
        }
    }

    private void initDatas() {
        // The task path (isFromInform false) hides the attachment section. addTaskInform sends no
        // attachment part.
        if (isFromInform == false) {
            ll_up_fujian.setVisibility(View.GONE);
        }
        /*-------------------设置不同类型时默认的专业-----------------*/
        TextView tv_child_zyhl = (TextView) ll_inform_zhuanye.getChildAt(1);
        tv_child_zyhl.setTextColor(getResources().getColor(R.color.bg_green));

        ll_parent_template.setVisibility(View.GONE);
         /*-------------------设置不同类型时标题文字-----------------*/
        if (informType == 1) {
            setBaseTitle("新建工作联系单 ");
        } else if (informType == 2) {
            setBaseTitle("新建监理通知");
        } else if (informType == 3) {
            setBaseTitle("新建工作暂停令");
            ll_pause_time.setVisibility(View.VISIBLE);
        } else if (informType == 4) {
            setBaseTitle("新建其他通知");
        } else {
            setBaseTitle("新建通知");
        }
        tv_unit_name.setText(unit_name);
        // "userlevel" must be stored as an integer string. parseInt throws NumberFormatException
        // otherwise.
        if (Integer.parseInt(type) == 3) {

            tv_management.setText("监理工程师（签名）:");
        } else {

            tv_management.setText("总监理工程师（签名）:");
        }
        getPdfData();
        initPublicOrPrivateState(0);
    }

    /**
     * 0 is public and 1 is private. It also indexes the children of ll_public_or_private_type.
     */
    private int publicOrPrivateSelectIndex = 0;

    /**
     * 初始化私有状态
     *
     * @param index
     */
    private void initPublicOrPrivateState(int index) {
        // Runs only when the tab actually changes. The first call from initDatas passes 0 while
        // the index is already 0, so it changes nothing.
        if (publicOrPrivateSelectIndex != index) {
            //清除数据
            Util.cleanList(chargeUserList);
            lv_zhuzeren.setAdapter(new MyAdapter(context, null));
            // Only the state of the mode being left is cleared: id and name strings for public,
            // user lists for private.
            if (publicOrPrivateSelectIndex == 0) {//之前是公有的状态
                sendToPersonIds = "";
                copyToPersonIds = "";
                sendToPersonNames = "";
                copyToPersonNames = "";
            } else {//之前是私有的状态
                Util.cleanList(sendToPersonList);
                Util.cleanList(copyToPersonList);
            }
            lv_copy_to.setAdapter(new MyAdapter(context, null));
            lv_send_to.setAdapter(new MyAdapter(context, null));
            // Set the new index before restyling. The submit checks and every picker branch read
            // this field.
            publicOrPrivateSelectIndex = index;

            int childCount1 = ll_public_or_private_type.getChildCount();
            for (int i = 0; i < childCount1; i++) {
                TextView tvChild = (TextView) ll_public_or_private_type.getChildAt(i);
                if (i == index) {
                    tvChild.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    tvChild.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvChild.setBackgroundColor(getResources().getColor(R.color.white));
                    tvChild.setTextColor(getResources().getColor(R.color.font_black));
                }
            }
        }
    }

    public void setBackGroudColor() {
        tvImportantH.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        tvImportantM.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        tvImportantL.setBackgroundColor(getResources().getColor(R.color.bg_gray));
    }

    /**
     * Importance values: H is 3, M is 2, L is 1. The default of 3 matches H. The value is sent as
     * "level".
     */
    private void setImportant() {
        tvImportantH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importantType = 3;
                setBackGroudColor();
                tvImportantH.setBackgroundColor(getResources().getColor(R.color.bg_red));
            }
        });
        tvImportantM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importantType = 2;
                setBackGroudColor();
                tvImportantM.setBackgroundColor(getResources().getColor(R.color.bg_orange));
            }
        });
        tvImportantL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importantType = 1;
                setBackGroudColor();
                tvImportantL.setBackgroundColor(getResources().getColor(R.color.bg_green));
            }
        });
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        isFloor = intent.getBooleanExtra("isFloor", false);
        informType = intent.getIntExtra("informType", 0);
        isFromInform = intent.getBooleanExtra("isFromInform", true);
        project_task_id = intent.getStringExtra("project_task_id");
        unit_name = SpUtils.getInstance(context).get("unit_name", "");
        type = SpUtils.getInstance(context).get("userlevel", "");
    }

    private String project_task_id;

    private void bindViews() {
        ll_new_notice = (LinearLayout) findViewById(R.id.ll_new_notice);
        ll_pause_time = (LinearLayout) findViewById(R.id.ll_pause);
        iv_is_up_fujian = (ImageView) findViewById(R.id.iv_is_up_fujian);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        et_inform_title = (EditText) findViewById(R.id.et_inform_title);
        tv_inform_content_tag = (TextView) findViewById(R.id.tv_inform_content_tag);
        et_inform_content = (EditText) findViewById(R.id.et_inform_content);
        ll_important_level = (LinearLayout) findViewById(R.id.ll_important_level_zongjian_new_inform);
        iv_inform_add_img = (ImageView) findViewById(R.id.iv_inform_add_img);
        hsv_img_list = (HorizontalScrollView) findViewById(R.id.hsv_img_list);
        ll_inform_img_list = (LinearLayout) findViewById(R.id.ll_inform_img_list);
        ll_inform_zhuanye = (LinearLayout) findViewById(R.id.ll_inform_zhuanye_zongjian_new_inform);
        ll_parent_template = (LinearLayout) findViewById(R.id.ll_parent_template_zongjian_new_inform);
        hsv_template = (HorizontalScrollView) findViewById(R.id.hsv_template_zongjian_new_inform);
        ll_template = (LinearLayout) findViewById(R.id.ll_template_zongjian_new_inform);
        iv_add_template = (ImageView) findViewById(R.id.iv_add_template_zongjian_new_inform);
        iv_add_copy_to = (ImageView) findViewById(R.id.iv_add_copy_to_person_zongjian_new_inform);
        iv_add_send_to = (ImageView) findViewById(R.id.iv_add_send_to_person_zongjian_new_inform);
        lv_copy_to = (ListView) findViewById(R.id.lv_copy_to_zongjian_new_inform);
        lv_send_to = (ListView) findViewById(R.id.lv_send_zongjian_new_inform);
        ll_up_fujian = (LinearLayout) findViewById(R.id.ll_up_fujian);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        et_inform_position = (EditText) findViewById(R.id.et_inform_position);
        tv_management = (TextView) findViewById(R.id.tv_management);
        ll_pdf = (LinearLayout) findViewById(R.id.ll_pdf);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        tv_pdf_name = (TextView) findViewById(R.id.tv_pdf_name);
        rl_suolue = (RelativeLayout) findViewById(R.id.rl_suolue);
        /**公式或私有*/
        ll_public_or_private_type = (LinearLayout) findViewById(R.id.ll_public_or_private_type);
        iv_zhuzeren_add = (ImageView) findViewById(R.id.iv_zhuzeren_add);
        lv_zhuzeren = (AllListView) findViewById(R.id.lv_zhuzeren);

        mFujianView = (AddFujianView) findViewById(R.id.fujain_view);
        mFujianView.setActivity(activity);

        rl_sign_myself = (RelativeLayout) findViewById(R.id.rl_sign_myself);
        tv_sign_myself = (TextView) findViewById(R.id.tv_sign_myself);
        iv_sign_myself_show = (ImageView) findViewById(R.id.iv_sign_myself_show);
        iv_sign_myself_add = (ImageView) findViewById(R.id.iv_sign_myself_add);
        rl_sign_unit = (RelativeLayout) findViewById(R.id.rl_sign_unit);
        tv_sign_unit = (TextView) findViewById(R.id.tv_sign_unit);
        iv_sign_unit_show = (ImageView) findViewById(R.id.iv_sign_unit_show);
        iv_sign_unit_add = (ImageView) findViewById(R.id.iv_sign_unit_add);

        // Seal rows are shown only for informType 2 or 3 when getShowType returns 1. Only then is
        // signShow 1 and are the add buttons wired. In every other case both rows are hidden.
        if (informType == 2 || informType == 3) {
            int showType = CityAndRecordUtil.INSTANCE.getShowType(activity);
            if (showType == 0) {
                signShow = -1;
                rl_sign_myself.setVisibility(View.GONE);
                rl_sign_unit.setVisibility(View.GONE);
            } else if (showType == 1) {
                signShow = 1;
                iv_sign_myself_add.setOnClickListener(this);
                iv_sign_unit_add.setOnClickListener(this);
            } else if (showType == 2 || showType == 3) {
                signShow = -1;
                rl_sign_myself.setVisibility(View.GONE);
                rl_sign_unit.setVisibility(View.GONE);
            }
        } else {
            signShow = -1;
            rl_sign_myself.setVisibility(View.GONE);
            rl_sign_unit.setVisibility(View.GONE);
        }

        iv_bim = (ImageView) findViewById(R.id.iv_bim);
        ll_bim_list = (LinearLayout) findViewById(R.id.ll_bim_list);
    }

    private String bim_model_id;
    private String bimMimeId;
    private String bim_model_name;
    private String bim_component_ids;
    private String bim_component_names;
    private String bim_pic;
    private String bim_type;
    private String version;

    private void showTimePicker() {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view_base_timepicker = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view_base_timepicker.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view_base_timepicker.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view_base_timepicker.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view_base_timepicker.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // newTime changes on each picker move and keeps its value between openings of the
                // popup.
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming without ever moving the picker leaves the shown time unchanged.
                if (newTime != null) {
                    tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                    startTime = newTime;
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing resets startTime to null, so a pause order cannot be submitted until a
                // time is chosen again.
                tv_start_time.setText("");
                startTime = null;
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the popup is open and restored only in the dismiss listener,
        // which also covers outside touches and the back key.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view_base_timepicker);
        // A background drawable is set so that outside touches dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ZongjianInformNewActivity.this.getCurrentFocus(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ZongjianInformNewActivity.this, 1.0f);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_bim:
                Intent intent1 = new Intent(context, DesignFileListActivity.class);
                intent1.putExtra("assign_guajie", true);
                intent1.putExtra("select_bim", true);
                intent1.putExtra("from_measure", false);
                // The SELECT_FILE result builds the BIM link.
                intent1.putExtra("module_type", "2");
                startActivityForResult(intent1, SELECT_FILE);
                break;
            case R.id.iv_sign_myself_add:
                // signType must be set before the check starts, because the 8888 and TO_SINATURE
                // results read it to pick which seal to fill.
                signType = 4;
                ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888);
                break;
            case R.id.iv_sign_unit_add:
                signType = 3;
                ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888);
                break;
            case R.id.rl_suolue:
                // This preference is written before the viewer opens. The viewer here is read-only
                // (is_only_look).
                SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                //进行PDF 操作
                Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                intent.putExtra("url_path", url_path);
                intent.putExtra("pdf_name", pdf_name);
                intent.putExtra("marks", (Serializable) marks);
                intent.putExtra("module_type", String.valueOf(2));
                if (file_id != null) {
                    intent.putExtra("file_id", file_id + "");
                }
                if (file_type != null) {
                    intent.putExtra("file_type", file_type + "");
                }
                intent.putExtra("assign_guajie", false);
                intent.putExtra("is_only_look", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Filled from the seal and signature results. Sent only when signShow is 1.
     */
    private String send_sign_ticket = "", send_zyyz_seal_id = "", send_zyyz_seal_ticket = "", send_unit_seal_id = "", send_unit_seal_ticket = "";

    private void bindListeners() {
        rl_suolue.setOnClickListener(this);
        iv_bim.setOnClickListener(this);
        tv_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        iv_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Three signature paths. The first two come back through request code 6666. The
                // last calls getSignature, which falls back to request code TO_SIGN when no
                // usable signature exists.
                if ((informType == 2 || informType == 3) && ChongQingSign.INSTANCE.isChongqing(activity)) {
                    ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666);
                } else if (BeiJingSign.INSTANCE.isBeijing(activity)) {
                    ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                } else {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }
            }
        });
        iv_inform_add_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowImagePicker();
            }
        });
        // Children from index 1 onward are the options, and each one's tag is its index. That
        // index is sent as "specialty", so reordering the children changes the values sent. Child
        // 0 takes no click and is never recoloured.
        for (int i = 1; i < ll_inform_zhuanye.getChildCount(); i++) {
            TextView textView = (TextView) ll_inform_zhuanye.getChildAt(i);
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int index = (int) v.getTag();
                    zhuanyeType = index;
                    for (int j = 1; j < ll_inform_zhuanye.getChildCount(); j++) {
                        TextView tv_child = (TextView) ll_inform_zhuanye.getChildAt(j);
                        if (j == index) {
                            tv_child.setTextColor(getResources().getColor(R.color.bg_green));
                        } else {
                            tv_child.setTextColor(getResources().getColor(R.color.font_gray));
                        }
                    }
                }
            });
        }
        setImportant();
        // Checks run in this order: title, content, send targets, signature, then seals. The first
        // failure shows a toast and stops the submit.
        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(et_inform_title.getText().toString().trim())) {
                    Toast.makeText(context, "通知标题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(et_inform_content.getText().toString().trim())) {
                    Toast.makeText(context, "通知内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Public mode keeps send targets as an id string and private mode keeps them as a
                // user list, so the check has to follow the current tab.
                if (publicOrPrivateSelectIndex == 0) {
                    if (StringUtil.isNullOrEmpty(sendToPersonIds)) {
                        Toast.makeText(context, "发送人不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (!Util.isListNotNull(sendToPersonList)) {
                        Toast.makeText(context, "发送人不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                /**主责人不做强制要求*/

                if (StringUtil.isNullOrEmpty(picPath) && Util.getNeedSign(context)) {
                    Toast.makeText(context, "您还没有签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // signShow is only ever -1 or 1, so this check matches the signShow == 1 test in
                // addInform.
                if (signShow != -1) {
                    if (StringUtil.isNullOrEmpty(send_zyyz_seal_id) && Util.getNeedSign(context)) {
                        Toast.makeText(context, "您还没有个人执业章", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtil.isNullOrEmpty(send_unit_seal_id) && Util.getNeedSign(context)) {
                        Toast.makeText(context, "您还没有监理机构盖章", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The request is built only after location is obtained. The builders read
                // getLocLat() and getLocLon() rather than the values passed to this callback.
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double latitude, double longitude) {
                        if (isFromInform) {
                            addInform();
                        } else {
                            addTaskInform();
                        }
                    }
                });

            }
        });
        iv_add_template.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaseTemplateShowActivity.class);
                intent.putExtra("prefix", "inform");
                intent.putExtra("url", template.file);
                intent.putExtra("title", template.name);
                intent.putExtra("isEditable", true);
                startActivityForResult(intent, TO_SHOW_TEMPLATE);
            }
        });

        iv_add_send_to.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publicOrPrivateSelectIndex == 0) {//公有
                    Intent intent = new Intent(context, NoticeSelectUnitActivity.class);
                    intent.putExtra("projectid", SpUtils.getInstance(context).getString("project_group_id", ""));
                    intent.putExtra("sendToPersonIds", sendToPersonIds);
                    intent.putExtra("copyToPersonIds", copyToPersonIds);
                    intent.putExtra("sendToPersonNames", sendToPersonNames);
                    intent.putExtra("copyToPersonNames", copyToPersonNames);
                    intent.putExtra("informType", informType);
                    intent.putExtra("isFromSend", true);
                    startActivityForResult(intent, TO_SEND_PERSON);
                    UtilLog.e("tag", "发送的--" + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds + "name " + copyToPersonNames);
                } else {
                    Intent intent = new Intent(context, InformSelectProjectPersonListActivity.class);
                    intent.putExtra("informType", informType);
                    intent.putExtra("isFromSend", true);
                    intent.putExtra("pageType", 0);
                    intent.putExtra("sendToPersonList", (Serializable) sendToPersonList);
                    intent.putExtra("copyToPersonList", (Serializable) copyToPersonList);
                    startActivityForResult(intent, TO_SEND_PERSON);
                }
            }
        });

        iv_add_copy_to.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publicOrPrivateSelectIndex == 0) {//公有
                    Intent intent = new Intent(context, NoticeSelectUnitActivity.class);
                    intent.putExtra("projectid", SpUtils.getInstance(context).getString("project_group_id", ""));
                    intent.putExtra("sendToPersonIds", sendToPersonIds);
                    intent.putExtra("copyToPersonIds", copyToPersonIds);
                    intent.putExtra("sendToPersonNames", sendToPersonNames);
                    intent.putExtra("copyToPersonNames", copyToPersonNames);
                    intent.putExtra("informType", informType);
                    intent.putExtra("isFromSend", false);
                    startActivityForResult(intent, TO_COPY_PERSON);
                    UtilLog.e("tag", "抄送的" + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds + "name " + copyToPersonNames);
                } else {
                    Intent intent = new Intent(context, InformSelectProjectPersonListActivity.class);
                    intent.putExtra("informType", informType);
                    intent.putExtra("isFromSend", false);
                    intent.putExtra("pageType", 0);
                    intent.putExtra("sendToPersonList", (Serializable) sendToPersonList);
                    intent.putExtra("copyToPersonList", (Serializable) copyToPersonList);
                    startActivityForResult(intent, TO_COPY_PERSON);
                }
            }
        });

        iv_is_up_fujian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpFujian = !isUpFujian;
                if (isUpFujian) {
                    iv_is_up_fujian.setImageResource(R.drawable.open1);
                } else {
                    iv_is_up_fujian.setImageResource(R.drawable.close1);
                }
            }
        });

        int childCount = ll_public_or_private_type.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int index = i;
            TextView tvChild = (TextView) ll_public_or_private_type.getChildAt(i);
            tvChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initPublicOrPrivateState(index);
                }
            });
        }

        iv_zhuzeren_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicOrPrivateSelectIndex == 0) {//表示共有
                    if (StringUtil.isNullOrEmpty(sendToPersonIds)) {
                        ToastUtils.shortgmsg(context, "发送人为空，不能选择主责人");
                    } else {
                        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                        intent.putExtra("single_select", false);
                        intent.putExtra("unit_id", sendToPersonIds);
                        intent.putExtra("title_name", "选择主责人");
                        startActivityForResult(intent, TO_ZHUZEREN);
                    }
                } else {
                    if (!Util.isListNotNull(sendToPersonList)) {
                        ToastUtils.shortgmsg(context, "发送人为空，不能选择主责人");
                    } else {
                        Intent intent = new Intent(context, InformSelectZhuzerenListActivity.class);
                        intent.putExtra("sendToPersonList", (Serializable) sendToPersonList);
                        startActivityForResult(intent, TO_ZHUZEREN);
                    }

                }
            }
        });

        mFujianView.setData(this, fujianFileListShow, true, false, 0);
        mFujianView.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });
    }

    /**
     * Fetches the template for the current informType. Type 4 has no template. The template
     * section is shown only when one is returned.
     */
    private void getDatas() {
        if (informType != 4) {
            loadStart();
            String token = SpUtils.getInstance(context).get("token", null);
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getNoticeTemplate + "/" + informType, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Toast.makeText(context, "网络请求失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                            loadNonet();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                Gson gson = new Gson();

                                if (errcode.equals("200")) {
                                    loadSuccess();
                                    JSONObject subObject = new JSONObject(msg);
                                    template = gson.fromJson(subObject.getString("template"), Template.class);
                                    if (template != null) {
                                        ll_parent_template.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_parent_template.setVisibility(View.GONE);
                                    }

                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    loadNonet();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void addLocalTemplate() {
        // The template area is cleared first, so it holds at most one item. That is why the delete
        // below removes index 0.
        ll_template.removeAllViews();
        View view_file_des = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv_template = (ImageView) view_file_des.findViewById(R.id.iv_base_item_file_des);
        ImageView iv_is_upload = (ImageView) view_file_des.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView tv_file_name = (TextView) view_file_des.findViewById(R.id.tv_des_base_item_file_des);
        tv_file_name.setVisibility(View.GONE);
        ImageView iv_is_select = (ImageView) view_file_des.findViewById(R.id.iv_select_base_item_file_des);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.rightMargin = Util.dip2px(context, 10);
        ll_template.addView(view_file_des, parms);
        iv_template.setBackgroundResource(R.drawable.history_html);
        // Posted so the scroll runs after the new view is laid out. Scrolling right away would
        // stop at the old width.
        handler.post(new Runnable() {

            @Override
            public void run() {
                hsv_template.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

            }
        });

        iv_is_upload.setVisibility(View.GONE);
        int curtentIndex = ll_template.getChildCount() - 1;
        view_file_des.setTag(curtentIndex);
        iv_is_select.setVisibility(View.GONE);
        view_file_des.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_template.removeViewAt(0);
                    }
                });
                return true;
            }
        });
        view_file_des.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaseTemplateShowActivity.class);
                intent.putExtra("prefix", "inform");
                intent.putExtra("url", template.file);
                intent.putExtra("title", template.name);
                intent.putExtra("isEditable", true);
                startActivityForResult(intent, TO_SHOW_TEMPLATE);

            }
        });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
    }

    /**
     * Task variant of the submit. It sends project_task_id with project_or_group "3" and has no
     * "files" part, which matches initDatas hiding the attachment section when isFromInform is
     * false.
     */
    private void addTaskInform() {

        getDatas();
        // The dialog is shown before validation here, so the informType 3 early return below has
        // to dismiss it itself.
        final Dialog progressDialog = Util.createProgressDialog(context, "正在添加...");
        progressDialog.show();
        final String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        List<String> fileSoucres = new ArrayList<String>();
        fileSoucres.add("imgs");
        List<List<File>> fileParms = new ArrayList<List<File>>();
        //添加图片附件
        List<File> imgList = new ArrayList<File>();
        for (String imgPath : upLoadFilePathList) {
            imgList.add(new File(imgPath));
        }
        fileParms.add(imgList);
        UtilLog.e("tag", upLoadFilePathList.toString());
        signFile.add(new File(picPath));
        signFile.add(new File(picPathSign3));
        signFile.add(new File(picPathSign2));
        if (Util.isListNotNull(signFile)) {
            fileSoucres.add("sign");
            fileParms.add(signFile);
        }
        Map parms = new HashMap();
        parms.put("project_or_group", "3");
        parms.put("project_task_id", project_task_id);

        parms.put("title", "" + et_inform_title.getText().toString().trim());
        parms.put("specialty", "" + zhuanyeType);
        parms.put("notice_type", "" + informType);
        parms.put("level", "" + importantType);
        parms.put("recives", getReciveStr());
        parms.put("ccs", getCcsStr());
        parms.put("content", "" + et_inform_content.getText().toString().trim());
        if (informType == 3) {
            if (startTime == null) {
                progressDialog.dismiss();
                ToastUtils.shortgmsg(context, "必须选择时间段");
                return;
            }
            parms.put("rectify_time", startTime);
            parms.put("rectify_location", et_inform_position.getText().toString());
        }
        parms.put("location", getLocLat() + "," + getLocLon());

        Log.i("content", et_inform_title.getText().toString());
        if (isUpFujian) {
            parms.put("upload", "1");
        } else {
            parms.put("upload", "0");
        }
        if (Util.isListNotNull(aboutBeanList)) {
            List<BimTaskBean> bimTaskBeanList = new ArrayList<>();
            List<DrawingTaskBean> drawingTaskBeanList = new ArrayList<>();
            for (int i = 0; i < aboutBeanList.size(); i++) {
                BimAboutBean bimAboutBean = aboutBeanList.get(i);
                if ("1".equals(aboutBeanList.get(i).type)) {
                    BimTaskBean bimTaskBean = new BimTaskBean();
                    bimTaskBean.bimComponentId = bimAboutBean.bim_component_ids;
                    bimTaskBean.bimModelId = bimAboutBean.bim_model_id;
                    bimTaskBeanList.add(bimTaskBean);
                } else if ("2".equals(aboutBeanList.get(i).type)) {
                    DrawingTaskBean drawingTaskBean = new DrawingTaskBean();
                    drawingTaskBean.designFileId = bimAboutBean.file_id;
                    drawingTaskBean.drawingType = bimAboutBean.file_type;
                    if (Util.isListNotNull(bimAboutBean.marks)) {
                        drawingTaskBean.markIds = new ArrayList<>();
                        for (int j = 0; j < bimAboutBean.marks.size(); j++) {
                            drawingTaskBean.markIds.add(bimAboutBean.marks.get(j).mime_mark_id);
                        }
                    }
                    drawingTaskBean.designFileId = bimAboutBean.file_id;
                    drawingTaskBeanList.add(drawingTaskBean);
                }
            }
            if (Util.isListNotNull(bimTaskBeanList)) {
                parms.put("bimList", bimTaskBeanList);
            }
            if (Util.isListNotNull(drawingTaskBeanList)) {
                parms.put("designList", drawingTaskBeanList);
            }
        }
        if (publicOrPrivateSelectIndex == 0) {
            parms.put("is_private", "0");
        } else {
            parms.put("is_private", "1");
        }
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.addNoticeV2,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        UtilLog.e("tag", volleyError.toString());
                        Toast.makeText(context, "请检查网络连接是否异常",
                                Toast.LENGTH_SHORT).show();
                    }
                }, new Response.Listener() {

            @Override
            public void onResponse(Object o) {
                progressDialog.dismiss();
                UtilLog.e("tag", "返回的结果" + o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        Toast.makeText(context, "上传成功",
                                Toast.LENGTH_SHORT).show();
                        // The signature files are deleted only on a successful reply. A failed
                        // submit keeps them for another try.
                        setResult(RESULT_OK);
                        finish();
                        //将签名删除
                        Util.delelteFileList(signFile);
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, fileSoucres, fileParms, parms) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);

    }

    /**
     * Builds the "recives" JSON: a list of units, each with its users. In public mode only
     * responsible users are listed under a unit. In private mode every chosen sender is listed,
     * with is_responsible set to 1 or 0.
     */
    private String getReciveStr() {
        String reciveStr = "";
        if (publicOrPrivateSelectIndex == 0) {//公有
            // Public mode holds the chosen send targets as comma-separated unit ids. Each id
            // becomes one Unit, in the order given.
            String[] strings = sendToPersonIds.split(",");
            List<Unit> unitList = new ArrayList<Unit>();
            if (strings != null) {
                for (String string : strings) {
                    Unit unit = new Unit();
                    unit.unit_id = string;
                    unit.users = new ArrayList<Unit.User>();
                    if (Util.isListNotNull(chargeUserList)) {
                        for (ReturnUser user : chargeUserList) {
                            // A responsible user is attached to the unit whose id equals the
                            // user's unit_id. Responsible users whose unit is not among the send
                            // ids are left out.
                            if (string.equals(user.unit_id)) {
                                Unit.User user1 = new Unit.User();
                                user1.user_id = user.user_id;
                                user1.is_responsible = 1;
                                unit.users.add(user1);
                            }
                        }
                    }
                    unitList.add(unit);
                }
                reciveStr = JsonUtils.toJSonStr(unitList);
            }
        } else {
            if (Util.isListNotNull(sendToPersonList)) {
                // Unit ids are collected without duplicates, in first-seen order, so users of one
                // unit end up grouped under a single entry.
                List<String> unitIdList = new ArrayList<>();
                for (GetUsersOfProjectGroupByUnit.Unit.User user : sendToPersonList) {
                    if (!unitIdList.contains(user.unit_id)) {
                        unitIdList.add(user.unit_id);
                    }
                }
                List<String> responibleIdList = new ArrayList<>();
                if (Util.isListNotNull(chargeUserList)) {
                    for (ReturnUser user : chargeUserList) {
                        responibleIdList.add(user.user_id);
                    }
                }
                // Example: senders u1 (unit 7), u2 (unit 7) and u3 (unit 9), with u2 responsible.
                // This gives unit 7 with u1:0 and u2:1, then unit 9 with u3:0.
                List<Unit> unitList = new ArrayList<Unit>();
                for (String unitId : unitIdList) {
                    Unit unit = new Unit();
                    unit.unit_id = unitId;
                    unit.users = new ArrayList<Unit.User>();
                    for (GetUsersOfProjectGroupByUnit.Unit.User user : sendToPersonList) {
                        if (unitId.equals(user.unit_id)) {
                            Unit.User user1 = new Unit.User();
                            user1.user_id = user.user_id;
                            if (responibleIdList.contains(user.user_id)) {
                                user1.is_responsible = 1;
                            } else {
                                user1.is_responsible = 0;
                            }
                            unit.users.add(user1);
                        }
                    }
                    unitList.add(unit);
                }
                reciveStr = JsonUtils.toJSonStr(unitList);
            }
        }
        UtilLog.e("tag", reciveStr);
        return reciveStr;
    }

    /**
     * Builds the "ccs" JSON in the same unit shape as getReciveStr, but with no responsible flags.
     * In public mode each copy unit carries an empty user list.
     */
    private String getCcsStr() {
        String ccsStr = "";
        if (publicOrPrivateSelectIndex == 0) {//公有
            String[] strings2 = copyToPersonIds.split(",");
            List<Unit> unitList2 = new ArrayList<Unit>();
            if (strings2 != null) {
                for (String string : strings2) {
                    Unit unit = new Unit();
                    unit.unit_id = string;
                    unit.users = new ArrayList<Unit.User>();
                    unitList2.add(unit);
                }
                ccsStr = JsonUtils.toJSonStr(unitList2);
            }

        } else {
            // Private mode groups the chosen copy users by unit_id in first-seen order, just as
            // the send list is grouped.
            if (Util.isListNotNull(copyToPersonList)) {
                List<String> unitIdList = new ArrayList<>();
                for (GetUsersOfProjectGroupByUnit.Unit.User user : copyToPersonList) {
                    if (!unitIdList.contains(user.unit_id)) {
                        unitIdList.add(user.unit_id);
                    }
                }
                List<Unit> unitList2 = new ArrayList<Unit>();
                for (String unitId : unitIdList) {
                    Unit unit = new Unit();
                    unit.unit_id = unitId;
                    unit.users = new ArrayList<Unit.User>();
                    for (GetUsersOfProjectGroupByUnit.Unit.User user : copyToPersonList) {
                        if (unitId.equals(user.unit_id)) {
                            Unit.User user1 = new Unit.User();
                            user1.user_id = user.user_id;
                            unit.users.add(user1);
                        }
                    }
                    unitList2.add(unit);
                }
                ccsStr = JsonUtils.toJSonStr(unitList2);
            }

        }
        UtilLog.e("tag", ccsStr);
        return ccsStr;
    }


    private void addInform() {
        final String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);

        // fileSoucres and fileParms are matched by index: "imgs" goes with the pictures, "files"
        // with the attachments, and "sign" with signFile. Any new part must be added to both lists
        // at the same position.
        List<String> fileSoucres = new ArrayList<String>();
        fileSoucres.add("imgs");
        fileSoucres.add("files");
        List<List<File>> fileParms = new ArrayList<List<File>>();
        //添加图片附件
        List<File> imgList = new ArrayList<File>();
        UtilLog.e("tag", upLoadFilePathList.toString());
        for (String imgPath : upLoadFilePathList) {
            imgList.add(new File(imgPath));
        }
        fileParms.add(imgList);

        //添加文件附件
        List<File> fileList = new ArrayList<File>();
        for (int i = 0; i < fujianFileList.size(); i++) {
            TaskUploadFile file = fujianFileList.get(i);
            fileList.add(new File(file.mime));
        }
        fileParms.add(fileList);

        // The "sign" part is added only when a signature path exists. Otherwise the request
        // carries just "imgs" and "files".
        if (!StringUtil.isNullOrEmpty(picPath)) {
            fileSoucres.add("sign");
            signFile.add(new File(picPath));
            fileParms.add(signFile);
        }
        Map parms = new HashMap();
        // Floor notices send project_id with project_or_group "1". Group notices send
        // project_group_id with "2". The task variant uses "3".
        if (isFloor) {
            parms.put("project_or_group", "1");
            parms.put("project_id", id);
        } else {
            parms.put("project_group_id", id);
            parms.put("project_or_group", "2");
        }

        parms.put("title", "" + et_inform_title.getText().toString().trim());
        parms.put("specialty", "" + zhuanyeType);
        parms.put("notice_type", "" + informType);
        parms.put("notice_type_other", "" + 0);
        parms.put("level", "" + importantType);
        parms.put("recives", getReciveStr());
        parms.put("ccs", getCcsStr());
        parms.put("content", "" + et_inform_content.getText().toString().trim());
        // A pause order (informType 3) cannot be sent without a chosen time. This check returns
        // before the progress dialog is shown, so nothing is left open.
        if (informType == 3) {
            if (startTime == null) {
                ToastUtils.shortgmsg(context, "必须选择时间段");
                return;
            }
            parms.put("rectify_time", startTime);
            parms.put("rectify_location", et_inform_position.getText().toString());
        }


        parms.put("location", getLocLat() + "," + getLocLon());
        if (Util.isListNotNull(aboutBeanList)) {
            List<BimTaskBean> bimTaskBeanList = new ArrayList<>();
            List<DrawingTaskBean> drawingTaskBeanList = new ArrayList<>();
            // Linked items are split by type: "1" becomes a BIM component entry, "2" becomes a
            // drawing entry, and any other type is not sent.
            for (int i = 0; i < aboutBeanList.size(); i++) {
                BimAboutBean bimAboutBean = aboutBeanList.get(i);
                if ("1".equals(aboutBeanList.get(i).type)) {
                    BimTaskBean bimTaskBean = new BimTaskBean();
                    bimTaskBean.bimComponentId = bimAboutBean.bim_component_ids;
                    bimTaskBean.bimModelId = bimAboutBean.bim_model_id;
                    bimTaskBeanList.add(bimTaskBean);
                } else if ("2".equals(aboutBeanList.get(i).type)) {
                    DrawingTaskBean drawingTaskBean = new DrawingTaskBean();
                    drawingTaskBean.designFileId = bimAboutBean.file_id;
                    drawingTaskBean.drawingType = bimAboutBean.file_type;
                    // markIds is set only when the drawing has marks. With no marks it is left
                    // unset rather than empty.
                    if (Util.isListNotNull(bimAboutBean.marks)) {
                        drawingTaskBean.markIds = new ArrayList<>();
                        for (int j = 0; j < bimAboutBean.marks.size(); j++) {
                            drawingTaskBean.markIds.add(bimAboutBean.marks.get(j).mime_mark_id);
                        }
                    }
                    drawingTaskBean.designFileId = bimAboutBean.file_id;
                    drawingTaskBeanList.add(drawingTaskBean);
                }
            }
            if (Util.isListNotNull(bimTaskBeanList)) {
                parms.put("bimList", bimTaskBeanList);
            }
            // bimList and designList are sent only when they have at least one entry.
            if (Util.isListNotNull(drawingTaskBeanList)) {
                parms.put("designList", drawingTaskBeanList);
            }
        }
        Log.i("content", et_inform_title.getText().toString());
        if (isUpFujian) {
            parms.put("upload", "1");
        } else {
            parms.put("upload", "0");
        }
        UtilLog.e("tag", isFloor + "--" + id);
        final Dialog progressDialog = Util.createProgressDialog(context, "正在添加...");
        if (publicOrPrivateSelectIndex == 0) {
            parms.put("is_private", "0");
        } else {
            parms.put("is_private", "1");
        }
        // Seal ids and tickets are sent only when the seal section was shown. They are filled by
        // the TO_SINATURE and 6666 results.
        if (signShow == 1) {
            parms.put("send_sign_ticket", send_sign_ticket);
            parms.put("send_zyyz_seal_id", send_zyyz_seal_id);
            parms.put("send_zyyz_seal_ticket", send_zyyz_seal_ticket);
            parms.put("send_unit_seal_id", send_unit_seal_id);
            parms.put("send_unit_seal_ticket", send_unit_seal_ticket);
        }
        // The dialog is shown only after every parameter is built, so the early return above
        // cannot leave it on screen.
        progressDialog.show();
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.addNoticeV2,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        UtilLog.e("tag", volleyError.toString());
                        Toast.makeText(context, "请检查网络连接是否异常",
                                Toast.LENGTH_SHORT).show();
                    }
                }, new Response.Listener() {

            @Override
            public void onResponse(Object o) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        Toast.makeText(context, "上传成功",
                                Toast.LENGTH_SHORT).show();
                        // On success, msg carries the created notice ids. The first one is put
                        // into this activity's own start intent, which is then returned as the
                        // result.
                        NoticData noticData = JsonUtils.ToGson(msg, NoticData.class);
                        Intent intent = getIntent();
                        if (Util.isListNotNull(noticData.noticeIds)) {
                            intent.putExtra("notice_id", noticData.noticeIds.get(0));
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, fileSoucres, fileParms, parms) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);

    }

    private void ShowImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
    }

    /**
     * Copies made by renameMarkFile, deleted in onDestroy.
     */
    private List<String> copyFilePathList = new ArrayList<String>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the copies made by renameMarkFile are deleted. Paths that no longer exist are
        // skipped.
        if (Util.isListNotNull(copyFilePathList)) {
            for (String path : copyFilePathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns the path to upload for a picked picture. Matching names are copied to a fresh
     * timestamped file first, so later edits or removal of the source do not change what gets
     * sent.
     */
    public String renameMarkFile(String path) {
        File file = new File(path);
        String name = file.getName();
        // Only names starting with "1_", "2_" or "4_" are copied. Any other path is returned
        // unchanged and uploaded from where it is.
        if (name.startsWith("1_") || name.startsWith("2_") || name.startsWith("4_")) {
            String userPath = "";
            if (name.contains(".")) {
                String[] split2 = name.split("\\.");
                // Only the text after the last dot is kept as the extension, and the new name is
                // the current time in milliseconds. Example: "2_photo.jpg" becomes
                // FILE_PARENT_PATH + "/<millis>.jpg".
                String profix = split2[split2.length - 1];

                userPath = UtilVar.FILE_PARENT_PATH + "/" + System.currentTimeMillis() + "." + profix;
            }
            // A name without a dot keeps its whole name after the timestamp, with no separator.
            // Example: "4_scan" becomes FILE_PARENT_PATH + "/<millis>4_scan".
            if (StringUtil.isNullOrEmpty(userPath)) {
                userPath = UtilVar.FILE_PARENT_PATH + "/" + System.currentTimeMillis() + name;
            }
            Util.copyFile(path, userPath);
            // Each copy is recorded so onDestroy can delete it. The source file is never touched
            // here.
            copyFilePathList.add(userPath);
            return userPath;
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful returns that carry data are handled. Cancelled pickers leave all state
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {
                case TO_PICK_PHOTO:

                    final ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(stringArrayListExtra)) {
                        // A single picture offers marking. Several pictures are queued directly
                        // without being marked.
                        if (stringArrayListExtra.size() == 1) {
                            final String path = stringArrayListExtra.get(0);
                            // "否" queues the picture as picked. "是" opens BasePicMarkActivity,
                            // whose result arrives as TO_MARK_PIC.
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String s = renameMarkFile(path);
                                    upLoadFilePathList.add(s);
                                    addPictureImageView(s);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });


                        } else {
                            for (String path : stringArrayListExtra) {
                                String newPicPath = renameMarkFile(path);
                                upLoadFilePathList.add(newPicPath);
                                addPictureImageView(newPicPath);
                            }
                        }

                    }

                    break;
                case TO_SHOW_TEMPLATE:
                    addLocalTemplate();
                    break;
                case TO_SEND_PERSON:
                case TO_COPY_PERSON:
                    // Send and copy pickers both return the full send and copy selection, so one
                    // branch handles both request codes.
                    if (publicOrPrivateSelectIndex == 0) {
                        String personIds = data.getStringExtra("sendToPersonIds");
                        // When the send ids change, the chosen responsible users may no longer
                        // belong to them, so that list and its view are reset.
                        if (!Util.strIsEquals(personIds, sendToPersonIds)) {
                            //清除数据
                            Util.cleanList(chargeUserList);
                            lv_zhuzeren.setAdapter(new MyAdapter(context, null));

                        }
                        sendToPersonIds = personIds;
                        copyToPersonIds = data.getStringExtra("copyToPersonIds");
                        sendToPersonNames = data.getStringExtra("sendToPersonNames");
                        copyToPersonNames = data.getStringExtra("copyToPersonNames");

                        UtilLog.e("tag", "activity返回的" + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds + "name " + copyToPersonNames);

                        if (StringUtil.isNullOrEmpty(copyToPersonNames)) {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_copy_to.setAdapter(myAdapter);
                        } else {
                            // Names come back comma-separated. Each name fills one row of the
                            // list.
                            String[] names = copyToPersonNames.split(",");
                            if (names != null && names.length > 0) {
                                List<String> sendPersonlist = Arrays.asList(names);
                                MyAdapter myAdapter = new MyAdapter(context, sendPersonlist);
                                lv_copy_to.setAdapter(myAdapter);
                            } else {
                                MyAdapter myAdapter = new MyAdapter(context, null);
                                lv_copy_to.setAdapter(myAdapter);
                            }
                        }
                        if (StringUtil.isNullOrEmpty(sendToPersonNames)) {
                            MyAdapter myAdapter2 = new MyAdapter(context, null);
                            lv_send_to.setAdapter(myAdapter2);
                        } else {
                            String[] sendPersonNames = sendToPersonNames.split(",");
                            if (sendPersonNames != null && sendPersonNames.length > 0) {
                                List<String> sendPersonlist = Arrays.asList(sendPersonNames);
                                MyAdapter myAdapter2 = new MyAdapter(context, sendPersonlist);
                                lv_send_to.setAdapter(myAdapter2);
                            } else {
                                MyAdapter myAdapter2 = new MyAdapter(context, null);
                                lv_send_to.setAdapter(myAdapter2);
                            }
                        }
                    } else {
                        // Private mode returns both full lists. Each row shows "unit_name-name".
                        sendToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("sendToPersonList");
                        copyToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("copyToPersonList");
                        if (Util.isListNotNull(sendToPersonList)) {
                            List<String> sendUserInfoList = new ArrayList<>();
                            for (GetUsersOfProjectGroupByUnit.Unit.User user : sendToPersonList) {
                                sendUserInfoList.add(user.unit_name + "-" + user.name);
                            }
                            MyAdapter myAdapter2 = new MyAdapter(context, sendUserInfoList);
                            lv_send_to.setAdapter(myAdapter2);
                        } else {
                            MyAdapter myAdapter2 = new MyAdapter(context, null);
                            lv_send_to.setAdapter(myAdapter2);
                        }

                        if (Util.isListNotNull(copyToPersonList)) {
                            List<String> copyUserInfoList = new ArrayList<>();
                            for (GetUsersOfProjectGroupByUnit.Unit.User user : copyToPersonList) {
                                copyUserInfoList.add(user.unit_name + "-" + user.name);
                            }
                            MyAdapter myAdapter = new MyAdapter(context, copyUserInfoList);
                            lv_copy_to.setAdapter(myAdapter);
                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_copy_to.setAdapter(myAdapter);
                        }
                    }
                    break;
                case TO_MARK_PIC:
                    // Every returned path is queued for upload, but only the first one gets a
                    // thumbnail. The list must not be empty, or get(0) throws.
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    upLoadFilePathList.addAll(picPathList);
                    addPictureImageView(picPathList.get(0));
                    break;
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    Glide.with(activity).load("file://" + picPath).into(iv_sign_icon);
                    break;
                case TO_ZHUZEREN:
                    // Replaces the whole responsible list. Each row shows "unit_name-user_name".
                    chargeUserList = (List<ReturnUser>) data.getSerializableExtra("userList");

                    if (Util.isListNotNull(chargeUserList)) {
                        List<String> userInfoList = new ArrayList<>();
                        for (ReturnUser user : chargeUserList) {
                            userInfoList.add(user.unit_name + "-" + user.user_name);
                        }
                        MyAdapter myAdapter2 = new MyAdapter(context, userInfoList);
                        lv_zhuzeren.setAdapter(myAdapter2);
                    } else {
                        MyAdapter myAdapter2 = new MyAdapter(context, null);
                        lv_zhuzeren.setAdapter(myAdapter2);
                    }

                    break;

                // SELECT_FILE is the request code the iv_bim click uses.
                case SELECT_FILE:
                    bim_model_id = data.getStringExtra("bim_model_id");
                    bimMimeId = data.getStringExtra("bimMimeId");
                    bim_model_name = data.getStringExtra("bim_model_name");
                    bim_component_ids = data.getStringExtra("bim_component_ids");
                    bim_component_names = data.getStringExtra("bim_component_names");
                    bim_pic = data.getStringExtra("bim_pic");
                    bim_type = data.getStringExtra("bim_type");
                    version = data.getStringExtra("version");
                    UtilLog.e("tag3", "" + data.getStringExtra("bim_model_name"));
                    selectBim();
                    break;

                case TO_PICK_FUJIAN:

                    // Each attachment is kept twice: in fujianFileList for upload, where mime is
                    // the local path, and as a DefineFile for AddFujianView.
                    Uri uri = data.getData();
                    String chooseFileResultPath = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);
                    TaskUploadFile fujianFile = new TaskUploadFile();
                    fujianFile.mime = chooseFileResultPath;
                    UtilLog.e("tag", "当前附件地址" + chooseFileResultPath);
                    fujianFile.type = Util.getFileShowType(chooseFileResultPath);
                    fujianFile.typeList = 2;

                    DefineFile defineFile = new DefineFile();
                    defineFile.name = Util.splitFileName(chooseFileResultPath);
                    defineFile.isCanSelect = false;
                    defineFile.mime = chooseFileResultPath;
                    defineFile.type = 1;
                    defineFile.iconResId = Util.getFileFujianType(chooseFileResultPath);
                    fujianFileList.add(fujianFile);
                    mFujianView.addData(defineFile);
                    break;
                // Request code 8888 comes from the two seal buttons. It leads on to
                // GetSignatureActivity with the signType chosen earlier.
                case 8888:
                    Intent intent3 = new Intent(activity, GetSignatureActivity.class);
                    intent3.putExtra("signType", signType);
                    startActivityForResult(intent3, TO_SINATURE);
                    break;
                case TO_SINATURE:
                    // Only the first returned seal is used. The list must not be empty.
                    List<UserSealsBean.MsgBean.SealsBean> signature = (List<UserSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
                    UserSealsBean.MsgBean.SealsBean sealsBean = signature.get(0);
                    CityAndRecordUtil.INSTANCE.getPath(sealsBean.seal_mime, signType, new CityAndRecordUtil.BackPath() {
                        @Override
                        public void backString(String path) {
                            // signType 4 fills the personal seal fields. Any other value fills the
                            // unit seal fields. The ticket is read from "face_ticket" when the
                            // path comes back.
                            if (signType == 4) {
                                send_zyyz_seal_id = sealsBean.chongqing_zysd_unit_seal_id;
                                send_zyyz_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                                picPathSign3 = path;
                                Glide.with(activity).load("file://" + picPathSign3).into(iv_sign_myself_show);
                            } else {
                                send_unit_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                                send_unit_seal_id = sealsBean.chongqing_zysd_unit_seal_id;
                                picPathSign2 = path;
                                Glide.with(activity).load("file://" + picPathSign2).into(iv_sign_unit_show);
                            }
                        }
                    });
                    break;
                // Request code 6666 comes from the iv_sign paths. The returned token is used to
                // fetch the signature image, and the current "face_ticket" becomes
                // send_sign_ticket.
                case 6666:
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String path) {
                            send_sign_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                            picPath = path;
                            Glide.with(activity).load("file://" + picPath).into(iv_sign_icon);
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Shape of the success msg returned to addInform.
     */
    public class NoticData implements Serializable {
        public int successCount;
        public List<String> noticeIds;
    }

    //选择bim关联的对象
    List<BimAboutBean> aboutBeanList = new ArrayList<>();

    //构件关联
    private void selectBim() {
        BimAboutBean bimAboutBean = new BimAboutBean();
        bimAboutBean.bim_model_id = bim_model_id;
        bimAboutBean.bimMimeId = bimMimeId;
        bimAboutBean.bim_type = bim_type;
        bimAboutBean.bim_model_name = bim_model_name;
        bimAboutBean.version = version;
        bimAboutBean.type = "1";//"1"构件,"2"图纸
        bimAboutBean.bim_component_ids = bim_component_ids;
        bimAboutBean.bim_component_names = bim_component_names;
        aboutBeanList.add(bimAboutBean);
        addBimDraw(bimAboutBean);

    }

    /**
     * Adds one row to ll_bim_list for a linked item. Type "1" opens the BIM component view and any
     * other type opens the drawing viewer.
     */
    private void addBimDraw(final BimAboutBean bimAboutBean) {
        View inflate = View.inflate(context, R.layout.item_bim_draw, null);
        ImageView iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        if ("1".equals(bimAboutBean.type)) {
            iv_icon.setImageResource(R.drawable.history_bim);
            tv_name.setText(bimAboutBean.bim_model_name);
        } else {
            iv_icon.setImageResource(R.drawable.history_pdf);
            tv_name.setText(bimAboutBean.pdf_name);
        }

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(bimAboutBean.type)) {
                    Intent intent = new Intent(context, BimTaskShowActivity.class);
                    intent.putExtra("bimMimeId", bimAboutBean.bimMimeId);
                    intent.putExtra("bim_model_id", bimAboutBean.bim_model_id);
                    intent.putExtra("version", bimAboutBean.version);
                    intent.putExtra("bim_model_name", bimAboutBean.bim_model_name);
                    intent.putExtra("bim_component_id", bimAboutBean.bim_component_ids);
                    startActivity(intent);
                } else {
                    SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                    //进行PDF 操作
                    Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                    intent.putExtra("url_path", bimAboutBean.url_path);
                    intent.putExtra("pdf_name", bimAboutBean.pdf_name);
                    intent.putExtra("marks", (Serializable) bimAboutBean.marks);
                    intent.putExtra("module_type", String.valueOf(3));
                    if (file_id != null) {
                        intent.putExtra("file_id", bimAboutBean.file_id);
                    }
                    if (file_type != null) {
                        intent.putExtra("file_type", bimAboutBean.file_type);
                    }
                    intent.putExtra("assign_guajie", false);
                    intent.putExtra("is_only_look", true);
                    startActivity(intent);
                }
            }
        });

        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                bottomSelectBeans.clear();
                BottomSelectBean selectBean2 = new BottomSelectBean();
                selectBean2.name = "删除文件";
                selectBean2.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows hold no index, so after a removal the whole list is rebuilt from
                        // aboutBeanList.
                        aboutBeanList.remove(bimAboutBean);
                        initSelectData();
                    }
                };
                bottomSelectBeans.add(selectBean2);
                baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择操作项", bottomSelectBeans);
                baseBottomSelectDialog.show();
                return true;
            }
        });
        ll_bim_list.addView(inflate);

    }

    /**
     * Rebuilds every row from aboutBeanList in list order.
     */
    private void initSelectData() {
        ll_bim_list.removeAllViews();
        for (int i = 0; i < aboutBeanList.size(); i++) {
            addBimDraw(aboutBeanList.get(i));
        }
    }


    private void addPictureImageView(String path) {
        pictureFileList.add(new File(path));
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_host_reform = (ImageView) inflate.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) inflate.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        Glide.with(activity).load("file://" + path).into(iv_host_reform);
        ll_inform_img_list.addView(inflate, params);

        // Posted for the same reason: the new thumbnail must be laid out before scrolling to the
        // end.
        handler.post(new Runnable() {

            @Override
            public void run() {
                hsv_img_list.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

            }
        });
        inflate.setTag(pictureFileList.size() - 1);
        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View onLongClick) {
                new AlertDialog.Builder(context).setTitle("是否删除？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The tag holds this thumbnail's position in both pictureFileList
                                // and ll_inform_img_list. The tags are renumbered after every
                                // removal, so a later long press still finds the right entry.
                                int position = (int) onLongClick.getTag();
                                File file = pictureFileList.get(position);
                                String absolutePath = file.getAbsolutePath();
                                // For a name that begins with "1_", the text between the first
                                // underscore and the first dot is used as a key, and every queued
                                // upload path containing that key is dropped. Example: "1_abc.png"
                                // gives "1_abc", then "abc", so all paths containing "abc" leave
                                // upLoadFilePathList. Any other name is removed by position, which
                                // needs upLoadFilePathList to be in the same order as
                                // pictureFileList.
                                if (file.getName().startsWith("1_")) {
                                    String[] split1 = file.getName().split("\\.");
                                    String[] split = split1[0].split("_");
                                    for (int j = 0; j < upLoadFilePathList.size(); j++) {
                                        if (upLoadFilePathList.get(j).contains(split[1])) {
                                            upLoadFilePathList.remove(j);
                                            j--;
                                        }
                                    }
                                } else {
                                    upLoadFilePathList.remove(position);
                                }
                                // The view and the file entry are removed at the same index so the
                                // two lists stay aligned.
                                ll_inform_img_list.removeViewAt(position);
                                pictureFileList.remove(position);
                                // Renumber the remaining tags to their new positions. Without
                                // this, a tag after the removed index would point one entry too
                                // far and could run past the end of pictureFileList.
                                for (int j = 0; j < ll_inform_img_list.getChildCount(); j++) {
                                    ll_inform_img_list.getChildAt(j).setTag(j);
                                }
                            }
                        })
                        .show();
                return true;
            }
        });
    }

    /**
     * Fetches the saved signature. If the request fails or the signature is empty, the user draws
     * a new one through request code 6, whose result arrives as TO_SIGN.
     */
    private void getSignature() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(this).getString("token", "");
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        final SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpUtils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            //没有的话需要新键监理签名相关的东西
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {

                            // Each download goes to a new timestamped png under
                            // TEMPLATE_SIGNATURE.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            httpUtils.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long l, long l1, boolean b) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    Glide.with(activity).load("file://" + picPath).into(iv_sign_icon);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // On a failed download picPath is reset to empty, so the
                                    // submit check asks for a signature again.
                                    picPath = "";
                                }
                            });
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Single-text-row adapter used for the send, copy and responsible lists.
     */
    class MyAdapter extends BaseListAdapter<String> {


        public MyAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard row reuse: the holder is created once per inflated row and read back from
            // the tag afterwards.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String item = list.get(position);
            holder.tv.setText(item);

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /**
     * Parsed from the "template" field. file and name are passed to BaseTemplateShowActivity.
     */
    class Template implements Serializable {
        public String code;
        public String file;
        public String name;
        public String type;
    }

    /**
     * Serialized into "recives" and "ccs". is_responsible is 1 for a responsible user and 0
     * otherwise.
     */
    public static class Unit implements Serializable {
        public String unit_id;
        public List<User> users;

        public static class User implements Serializable {
            public int is_responsible;
            String user_id;
        }
    }

    /**
     * 图纸标注
     */
    private void tuzhibiaozhu(GetMarks.Mark mark) {

        if (mark != null) {
            // Scale from drawing size to an 80 by 100 dp preview. Example: with dip2px(80) at 160
            // px and mark.wide at 800, the ratio is 5, so a loc_x of 400 maps to 80 px.
            float Wide = mark.wide / Util.dip2px(context, 80);//得到比例
            float Length = mark.length / Util.dip2px(context, 100);
            int loc_x = (int) (mark.loc_x / Wide);
            int loc_y = (int) (mark.loc_y / Length);
            UtilLog.e("tag", mark.wide + "--" + mark.length + "--" + mark.loc_x + "--" + mark.loc_y + "--" + loc_x + "--" + loc_y);

            int mark_type = Integer.parseInt(mark.mark_type);

            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);

            // The icon is 20 by 20 px, so shifting by 10 puts its centre on the mark point.
            layoutParams.setMargins(loc_x - 10, loc_y - 10, 0, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            imageView.setLayoutParams(layoutParams);
            imageView.setBackground(selectedDrawable(mark_type));


            rl_suolue.addView(imageView, layoutParams);
        } else {
            ll_pdf.setVisibility(View.GONE);
        }
    }

    public Drawable selectedDrawable(int drawableint) {
        if (drawableint == 2) { //三角
            return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        } else if (drawableint == 1) {//圆圈
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        } else if (drawableint == 0) {//位置
            return getResources().getDrawable(R.drawable.pdf_red_location);
        } else if (drawableint == 3) {//正方形
            return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        } else if (drawableint == 4) {//五角星
            return getResources().getDrawable(R.drawable.pdf_red_xingxing);
        } else if (drawableint == 5) {//对勾
            return getResources().getDrawable(R.drawable.pdf_red_duigou);
        } else if (drawableint == 6) {//叉
            return getResources().getDrawable(R.drawable.pdf_red_cha);
        } else if (drawableint == 7) {//照相
            return getResources().getDrawable(R.drawable.pdf_red_camera);
        } else if (drawableint == 8) {//传感器
            return getResources().getDrawable(R.drawable.pdf_red_sensor);
        } else if (drawableint == 9) {//电闸
            return getResources().getDrawable(R.drawable.pdf_red_power_box);
        } else if (drawableint == 10) {//指向器
            return getResources().getDrawable(R.drawable.pdf_red_indicator);
        } else if (drawableint == 13) {//照片
            return getResources().getDrawable(R.drawable.pdf_red_photo);
        } else {//圆圈
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        }
    }


}
