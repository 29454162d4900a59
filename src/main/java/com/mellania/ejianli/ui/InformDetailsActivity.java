package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.NoticeDetailInfo;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.bim.BimTaskShowActivity;
import com.mellania.ejianli.ui.fhys.TaskExcuteDetailsActivity;
import com.mellania.ejianli.ui.finalacceptance.TaskDetailsActivity;
import com.mellania.ejianli.ui.house.HouseTaskDetailActivity;
import com.mellania.ejianli.ui.inform.CommonInformHistoryListActivity;
import com.mellania.ejianli.ui.inform.CommonInformSelectAssignListActivity;
import com.mellania.ejianli.ui.jlhl.FilePrePrintfViewActivity;
import com.mellania.ejianli.ui.jlhl.ReplyNoticeViewActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.utils.AnimationUtil;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.FloatingDraftButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知详情
 */
public class InformDetailsActivity extends BaseActivity {

    /**
     * These values double as request codes for onActivityResult. TO_SIGN1 to TO_SIGN4 are also the
     * slot ids handed to getSignature. They must stay distinct from each other and from 6666.
     */
    private static final int TO_PICK_PHOTO = 0x01;// 选择照片
    private static final int TO_PDF_SIGN = 0x02;// pdf编辑
    private static final int TO_REPLY = 0x03;
    private static final int REPLY_FILE = 0x04;
    private static final int TO_SIGN1 = 0x05;
    private static final int TO_SIGN2 = 0x06;
    private static final int TO_SIGN3 = 0x07;
    private static final int TO_SIGN4 = 0x08;

    private static final int TO_MARK_PIC = 0x09;
    private static final int TO_OUTPUT = 0x0a;
    private String bim_component_ids;
    private String bim_component_names;
    private String bim_model_id;
    private String bim_model_name;
    private String bim_pic;
    private String bim_type;
    private BitmapUtils bitmapUtils;
    private EditText et_inform_title;// 标题
    private TextView tv_sender, tv_state, tv_start_time, tv_coper,
            tv_reply_company, tv_reply_time;// 发送方
    private EditText et_inform_position, et_inform_content, et_reply_content;// ，内容
    private TextView tv_pdf_name;
    private LinearLayout ll_fujian, ll_opetate, ll_template, ll_inform_img_list, ll_parent_pdf,
            ll_pdf;
    private LinearLayout ll_img_parent, ll_new_notice, ll_tuzhi, ll_important_level;
    private ImageView iv_add_img, iv_sign, iv_sign_icon, iv_sign1, iv_sign_icon1, iv_notice_reply,
            iv_pdf;
    private HorizontalScrollView hsv_pdf, hsv_img_list, hsv_template;
    private TextView tv_xmjl_tag, tv_zhuzeren, tv_reject_more_record, tv_management1, tv_management;
    private TextView tv_inform_content_tag, tv_reject, tv_pass, tv_unit_name, tv_unit_name1;
    private LinearLayout ll_pause_time, ll_lxh;
    private TextView tv_lxh_1;
    private List<NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity> reply = new ArrayList<>();
    private List<NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes> output = new ArrayList<>();
    private FrameLayout fl_location;
    private ImageView iv_icon, iv_location;
    private FloatingActionButton fab_assign;
    private String extra_notice_id, car_group_id, unitId;

    private List<File> signFile = new ArrayList<>();

    private NoticeDetailInfo.MsgEntity.NoticeEntity informDetails;
    NoticeDetailInfo.MsgEntity.NoticeEntity noticeEntity;
    private int notice_mime_id;

    private TextView tv_suggestion_tag, tv_xiaoxiang_or_fucha_unit_name;

    String reason = new String();
    private String userLevel;

    /**
     * Built during field initialization, before onCreate runs. The listeners assign context again
     * before showing the popup.
     */
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);

    FloatingDraftButton fdb_link_task;
    int currentState = 0;
    private ImageView iv_xmjl_sign_icon;
    private RelativeLayout rl_zhenggai_xmjl, rl_suolue;
    private int notice_type = -1;
    private LinearLayout ll_inform_zhuanye;
    private boolean fromChat = false;
    private ShareMessage sharemessage;
    private Dialog selectDialog;
    private LinearLayout ll_public_or_private_type;
    @BindView(R.id.floatingActionButton)
    FloatingDraftButton floatingDraftButton;
    @BindView(R.id.floatingActionButton_liveness)
    FloatingActionButton liveness;
    @BindView(R.id.floatingActionButton_2)
    FloatingActionButton floatingActionButton2;
    @BindView(R.id.floatingActionButton_3)
    FloatingActionButton floatingActionButton3;
    private TextView tv_right1;
    private TextView tv_bim_hint;
    private LinearLayout ll_bim_list;
    private ArrayList<String> xlsUrlList = new ArrayList<>();
    private ArrayList<String> docUrlList = new ArrayList<>();
    private List<String> imgUrlList = new ArrayList<>();
    private ArrayList<String> imgUrlList1 = new ArrayList<>();
    private ArrayList<String> pdfUrlList = new ArrayList<>();
    private ArrayList<String> htmlUrlList = new ArrayList<>();
    private ArrayList<String> videoUrlList = new ArrayList<>();

    List<NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity> pdfFileList = new ArrayList<>();
    private Handler handler = new Handler();
    private TextView tv_time;
    private LinearLayout ll_time;
    private LinearLayout ll_default;
    @BindView(R.id.ll_reply_work)
    LinearLayout ll_reply_work;
    @BindView(R.id.edt_work_content)
    EditText edtWorkContent;
    @BindView(R.id.edt_notice_num)
    EditText edtNoticeNum;
    @BindView(R.id.edt_notice_num_1)
    EditText edtNoticeNum1;
    @BindView(R.id.edt_work_project)
    EditText edtWorkProject;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.rl_zhenggai)
    RelativeLayout rlZhenggai;
    @BindView(R.id.rl_zongjian)
    RelativeLayout rlZongjian;
    @BindView(R.id.tv_sender_zongjian_inform_details)
    TextView tvSenderZongjianInformDetails;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_coper_zongjian_inform_details)
    TextView tvCoperZongjianInformDetails;
    @BindView(R.id.tv_inform_content_tag)
    TextView tvInformContentTag;
    @BindView(R.id.ll_inform_zhuanye_zongjian_inform_details)
    LinearLayout llInformZhuanyeZongjianInformDetails;
    @BindView(R.id.tv_state_zongjian_inform_details)
    TextView tvStateZongjianInformDetails;
    @BindView(R.id.ll_opetate_zongjian_inform_details)
    LinearLayout llOpetateZongjianInformDetails;
    @BindView(R.id.tv_reject_zongjian_inform_details)
    TextView tvRejectZongjianInformDetails;
    @BindView(R.id.tv_pass_zongjian_inform_details)
    TextView tvPassZongjianInformDetails;
    @BindView(R.id.iv_add_img_zongjian_inform_details)
    ImageView ivAddImgZongjianInformDetails;
    @BindView(R.id.ll_img_parent_zongjian_inform_details)
    LinearLayout llImgParentZongjianInformDetails;
    @BindView(R.id.hsv_img_list_zongjian_inform_details)
    HorizontalScrollView hsvImgListZongjianInformDetails;
    @BindView(R.id.ll_inform_img_list_zongjian_inform_details)
    LinearLayout llInformImgListZongjianInformDetails;
    @BindView(R.id.ll_fujian_parent_zongjian_inform_details)
    LinearLayout llFujianParentZongjianInformDetails;
    @BindView(R.id.ll_fujian_zongjian_inform_details)
    LinearLayout llFujianZongjianInformDetails;
    @BindView(R.id.ll_important_level_zongjian_inform_details)
    LinearLayout llImportantLevelZongjianInformDetails;
    @BindView(R.id.tv_management1)
    TextView tvManagement1;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_unit1)
    TextView tvUnit1;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.iv_sign_icon)
    ImageView ivSignIcon;
    @BindView(R.id.tv_unit_name)
    TextView tvUnitName;
    @BindView(R.id.iv_sign1)
    ImageView ivSign1;
    @BindView(R.id.iv_sign_icon1)
    ImageView ivSignIcon1;
    @BindView(R.id.tv_unit_name1)
    TextView tvUnitName1;

    @BindView(R.id.ll_fujian_item_zongjian_inform_details)
    LinearLayout llFujianItemZongjianInformDetails;
    @BindView(R.id.rl_manager_qianzi)
    RelativeLayout rlManagerQianzi;
    @BindView(R.id.rl_manager)
    RelativeLayout rlManager;

    @BindView(R.id.tv_management)
    TextView tvManagement;
    @BindView(R.id.tv_unit2)
    TextView tvUnit2;
    @BindView(R.id.iv_sign2)
    ImageView ivSign2;
    @BindView(R.id.iv_sign_icon2)
    ImageView ivSignIcon2;
    @BindView(R.id.tv_unit_name2)
    TextView tvUnitName2;
    @BindView(R.id.rl_zhenggai_qianzi)
    RelativeLayout rlZhenggaiQianzi;
    @BindView(R.id.ll_reply_work_1)
    LinearLayout llReplyWork1;
    @BindView(R.id.ll_reply_work_des)
    LinearLayout llReplyWorkDes;
    @BindView(R.id.ll_parent_pdf_zongjian_inform_details)
    LinearLayout llParentPdfZongjianInformDetails;
    @BindView(R.id.hsv_pdf_zongjian_inform_details)
    HorizontalScrollView hsvPdfZongjianInformDetails;
    @BindView(R.id.ll_pdf_zongjian_inform_details)
    LinearLayout llPdfZongjianInformDetails;
    @BindView(R.id.tv_management4)
    TextView tvManagement4;
    @BindView(R.id.iv_sign4)
    ImageView ivSign4;
    @BindView(R.id.iv_sign_icon4)
    ImageView ivSignIcon4;
    @BindView(R.id.rl_output_qianzi)
    RelativeLayout rlOutputQianzi;
    @BindView(R.id.ll_output)
    LinearLayout llOutput;
    @BindView(R.id.ll_output_item_zongjian_inform_details)
    LinearLayout llOutputItemZongjianInformDetails;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.ll_reply_parent)
    LinearLayout llReplyParent;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.et_reply_content)
    EditText etReplyContent;
    @BindView(R.id.iv_notice_reply)
    ImageView ivNoticeReply;
    @BindView(R.id.rl_zongjian_des)
    RelativeLayout rlZongjianDes;
    @BindView(R.id.tv_management5)
    TextView tvManagement5;
    @BindView(R.id.iv_sign5)
    ImageView ivSign5;
    @BindView(R.id.iv_sign_icon5)
    ImageView ivSignIcon5;
    @BindView(R.id.rl_fucha_qianzi)
    RelativeLayout rlFuchaQianzi;
    @BindView(R.id.ll_fucha_parent)
    LinearLayout llFuchaParent;
    @BindView(R.id.ll_output_parent_zongjian_inform_details)
    LinearLayout llOutputParentZongjianInformDetails;
    @BindView(R.id.tv_output_time)
    TextView tvOutputTime;
    @BindView(R.id.et_output_content)
    EditText etOutputContent;
    private ArrayList<String> picList = new ArrayList<>();
    @BindView(R.id.tv_management2)
    TextView tvManagement2;
    @BindView(R.id.et_inform_title)
    EditText etInformTitle;
    @BindView(R.id.et_inform_content)
    EditText etInformContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife binds the annotated fields.
        setViewTitleAndLoad(R.layout.activity_common_inform_details);
        ButterKnife.bind(this);
        // fetchIntent runs before bindViews and initDatas, because both branch on notice_type.
        fetchIntent();
        bindViews();
        initDatas();
        // Listeners come last because they attach to views that bindViews looks up. The data
        // itself is loaded in onResume.
        bindListeners();
    }

    private void initDatas() {

        // The signing module code and title are chosen by notice_type, and types 0 and 6 share one
        // code. Type 4 also hides the specialty row and the operation log.
        if (notice_type == 4) {
            setBaseTitle("往来函件详情");
            ll_inform_zhuanye.setVisibility(View.GONE);
            findViewById(R.id.img_operation_log).setVisibility(View.GONE);
            GetSignModel.needSign(context, "39", null);
        } else if (notice_type == 0 || notice_type == 6) {
            GetSignModel.needSign(context, "3", null);
            setBaseTitle("整改通知详情");
        } else {
            setBaseTitle("通知详情");
            GetSignModel.needSign(context, "14", null);
        }
        userLevel = SpUtils.getInstance(context).get("userlevel", "");
        unitId = SpUtils.getInstance(context).get("unit_id", "");

    }


    private void fetchIntent() {

        Intent intent = getIntent();
        extra_notice_id = intent.getStringExtra("extraNoticeId");
        car_group_id = intent.getStringExtra("car_group_id");
        // notice_type defaults to 0 when the intent has none.
        notice_type = intent.getIntExtra("notice_type", 0);

        // car_group_id falls back to the stored project_group_id when the intent has none or an
        // empty one. It stays null if neither exists.
        if (StringUtil.isNullOrEmpty(car_group_id)) {
            car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        }
        fromChat = getIntent().getBooleanExtra("fromChat", false);
    }

    private void bindViews() {

        fdb_link_task = (FloatingDraftButton) findViewById(R.id.fdb_link_task);
        ll_pause_time = (LinearLayout) findViewById(R.id.ll_pause);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        et_inform_position = (EditText) findViewById(R.id.et_inform_position);
        et_inform_title = (EditText) findViewById(R.id.et_inform_title);
        ll_inform_zhuanye = (LinearLayout) findViewById(R.id.ll_inform_zhuanye_zongjian_inform_details);
        tv_inform_content_tag = (TextView) findViewById(R.id.tv_inform_content_tag);
        et_inform_content = (EditText) findViewById(R.id.et_inform_content);

        ll_important_level = (LinearLayout) findViewById(R.id.ll_important_level_zongjian_inform_details);
        ll_fujian = (LinearLayout) findViewById(R.id.ll_fujian_zongjian_inform_details);
        tv_state = (TextView) findViewById(R.id.tv_state_zongjian_inform_details);
        ll_opetate = (LinearLayout) findViewById(R.id.ll_opetate_zongjian_inform_details);
        tv_reject = (TextView) findViewById(R.id.tv_reject_zongjian_inform_details);
        tv_pass = (TextView) findViewById(R.id.tv_pass_zongjian_inform_details);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img_zongjian_inform_details);
        ll_template = (LinearLayout) findViewById(R.id.ll_template_zongjian_inform_details);
        hsv_template = (HorizontalScrollView) findViewById(R.id.hsv_template_zongjian_inform_details);
        ll_inform_img_list = (LinearLayout) findViewById(R.id.ll_inform_img_list_zongjian_inform_details);
        hsv_img_list = (HorizontalScrollView) findViewById(R.id.hsv_img_list_zongjian_inform_details);
        ll_img_parent = (LinearLayout) findViewById(R.id.ll_img_parent_zongjian_inform_details);
        tv_sender = (TextView) findViewById(R.id.tv_sender_zongjian_inform_details);
        tv_coper = (TextView) findViewById(R.id.tv_coper_zongjian_inform_details);
        ll_parent_pdf = (LinearLayout) findViewById(R.id.ll_parent_pdf_zongjian_inform_details);
        hsv_pdf = (HorizontalScrollView) findViewById(R.id.hsv_pdf_zongjian_inform_details);
        ll_pdf = (LinearLayout) findViewById(R.id.ll_pdf_zongjian_inform_details);


        tv_management1 = (TextView) findViewById(R.id.tv_management1);
        tv_management = (TextView) findViewById(R.id.tv_management);
        iv_sign1 = (ImageView) findViewById(R.id.iv_sign1);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);

        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        // Types 0 and 5 label this signature as the responsible person's.
        if (notice_type == 0 || notice_type == 5) {
            tv_management1.setText("负责人(签名)");
        }

        iv_sign_icon1 = (ImageView) findViewById(R.id.iv_sign_icon1);
        iv_notice_reply = (ImageView) findViewById(R.id.iv_notice_reply);
        ll_tuzhi = (LinearLayout) findViewById(R.id.ll_tuzhi);
        rl_suolue = (RelativeLayout) findViewById(R.id.rl_suolue);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);

        tv_pdf_name = (TextView) findViewById(R.id.tv_pdf_name);

        ll_new_notice = (LinearLayout) findViewById(R.id.ll_new_notice);
        fab_assign = (FloatingActionButton) findViewById(R.id.fab_assign);
        rl_zhenggai_xmjl = (RelativeLayout) findViewById(R.id.rl_zhenggai_xmjl);
        tv_xmjl_tag = (TextView) findViewById(R.id.tv_xmjl_tag);
        iv_xmjl_sign_icon = (ImageView) findViewById(R.id.iv_xmjl_sign_icon);
        tv_reject_more_record = (TextView) findViewById(R.id.tv_reject_more_record);
        tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren);
        tv_suggestion_tag = (TextView) findViewById(R.id.tv_suggestion_tag);
        tv_right1 = (TextView) findViewById(R.id.tv_base_right1);

        tv_xiaoxiang_or_fucha_unit_name = (TextView) findViewById(R.id.tv_xiaoxiang_or_fucha_unit_name);
        ll_public_or_private_type = (LinearLayout) findViewById(R.id.ll_public_or_private_type);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_lxh = (LinearLayout) findViewById(R.id.ll_lxh);
        ll_default = (LinearLayout) findViewById(R.id.ll_default);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_lxh_1 = (TextView) findViewById(R.id.tv_lxh_1);
        fl_location = (FrameLayout) findViewById(R.id.fl_location);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_location = (ImageView) findViewById(R.id.iv_location);

        tv_bim_hint = (TextView) findViewById(R.id.tv_bim_hint);
        ll_bim_list = (LinearLayout) findViewById(R.id.ll_bim_list);
    }

    private void bindListeners() {

        fdb_link_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTask();
            }
        });
        fdb_link_task.setVisibility(View.VISIBLE);
        // Types 1 and 3 use log module 14, everything else module 3. Only the fallback branch adds
        // showAll.
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformDetailsActivity.this, BaoYanOperationHistoryActivity.class);
                if (notice_type == 1 || notice_type == 3) {
                    intent.putExtra("module", 14);
                } else if (notice_type == 4) {
                    //往来函件 模块
                    intent.putExtra("module", 3);
                } else if (notice_type == 0) {
                    intent.putExtra("module", 3);
                } else {
                    intent.putExtra("module", 3);
                    intent.putExtra("showAll", true);
                }
                intent.putExtra("module_id", extra_notice_id);
                startActivity(intent);
            }
        });
        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSignature(TO_SIGN1);

            }
        });
        iv_sign1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSignature(TO_SIGN2);

            }
        });
        ivSign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSignature(TO_SIGN3);
            }
        });
        ivSign4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSignature(TO_SIGN4);
            }
        });


        floatingDraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatingDraftButton.isDraftable()) {
                    floatingDraftButton.setImageResource(R.drawable.button_close);
                } else {
                    floatingDraftButton.setImageResource(R.drawable.button_open);
                }
                AnimationUtil.slideButtons(InformDetailsActivity.this, floatingDraftButton);
            }
        });
        liveness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InformDetailsActivity.this, FilePrePrintfViewActivity.class);
                String code = "";
                // The last mime with is_order 1 wins, and the url is empty if there is none. The
                // button is registered with the menu only in initPages, after informDetails is
                // set.
                for (int i = 0; i < informDetails.mimes.size(); i++) {

                    if (informDetails.mimes.get(i).is_order == 1) {
                        code = informDetails.mimes.get(i).getMime();

                    }

                }

                intent.putExtra("url", code);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        floatingActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformDetailsActivity.this, ShareUserListActivity.class);
                intent.putExtra("car_title", informDetails.getTitle());
                intent.putExtra("car_type", "104");
                intent.putExtra("car_id", informDetails.extra_notice_id + "");
                intent.putExtra("car_group_id", car_group_id);
                intent.putExtra("car_content", informDetails.getContent());
                intent.putExtra("notice_type", notice_type);
                startActivity(intent);
            }
        });

        tv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double latitude, double longtitude) {
                        sendInform(0 + "", latitude, longtitude);
                    }
                });


            }
        });
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRejectDialog();
            }
        });
        iv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPhotoDialog();
            }
        });

        iv_notice_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformDetailsActivity.this, ReplyNoticeViewActivity.class);
                String code = "";

                // The last reply mime with is_order 2 wins, matching the entry that makes this
                // icon visible.
                for (int i = 0; i < informDetails.replyMimes.size(); i++) {

                    if (informDetails.replyMimes.get(i).is_order == 2) {
                        code = informDetails.replyMimes.get(i).getMime();

                    }

                }

                intent.putExtra("url", code);
                startActivity(intent);
            }
        });
        rl_suolue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the design drawing with its marks for viewing only. Nothing happens when
                // there are no marks.
                if (informDetails.marks != null && informDetails.marks.size() > 0) {

                    GetMarks m = new GetMarks();
                    m.marks = new ArrayList<GetMarks.Mark>();
                    for (int i = 0; i < informDetails.marks.size(); i++) {
                        GetMarks.Mark mk = m.new Mark();
                        // Every mark carries the page size of the design: length takes the width,
                        // wide takes the height.
                        mk.length = informDetails.design.page1_width;
                        mk.wide = informDetails.design.page1_height;
                        mk.color = informDetails.marks.get(i).color;
                        mk.comment = informDetails.marks.get(i).comment;
                        mk.file_id = informDetails.marks.get(i).file_id;
                        mk.file_type = informDetails.marks.get(i).file_type;
                        mk.inser_time = informDetails.marks.get(i).inser_time;
                        mk.loc_x = informDetails.marks.get(i).loc_x;
                        mk.loc_y = informDetails.marks.get(i).loc_y;
                        mk.mark_type = informDetails.marks.get(i).mark_type;
                        mk.mime = informDetails.design.mime;
                        mk.mime_mark_id = informDetails.marks.get(i).mime_mark_id;
                        mk.mime_name = informDetails.design.mime_name;
                        mk.module_id = informDetails.marks.get(i).module_id;
                        mk.page = informDetails.marks.get(i).page;
                        mk.user_id = informDetails.marks.get(i).user_id;

                        m.marks.add(mk);

                    }

                    // The same "biaozhu_or_guajie" value is stored before each launch of
                    // WorkCommunicatePDFActivity in this class.
                    SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                    Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                    intent.putExtra("url_path", informDetails.design.mime);
                    intent.putExtra("pdf_name", informDetails.design.mime_name);
                    intent.putExtra("marks", (Serializable) m.marks);
                    intent.putExtra("module_type", String.valueOf(3));
                    intent.putExtra("file_id", informDetails.design.file_id);
                    intent.putExtra("file_type", informDetails.design.file_type);
                    intent.putExtra("is_only_look", true);
                    startActivity(intent);

                }

            }
        });


        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String result, String tag) {

                UtilLog.e("tag", "走过创建");
                // A result of "1" shows the reward popup anchored to ll_new_notice. result must be
                // numeric or parseInt throws.
                if (1 == Integer.parseInt(result)) {
                    UtilLog.e("tag", "可以创建");
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_new_notice);

                }


            }
        });
        tv_reject_more_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonInformHistoryListActivity.class);
                intent.putExtra("extra_notice_id", informDetails.extra_notice_id + "");
                startActivity(intent);
            }
        });
        fab_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonInformSelectAssignListActivity.class);
                intent.putExtra("unitId", informDetails.reciveUnit.unit_id + "");
                intent.putExtra("extra_notice_id", informDetails.extra_notice_id + "");
                intent.putExtra("notice_type", notice_type);
                intent.putExtra("project_group_name", informDetails.project_group_name);


                startActivity(intent);
            }
        });
    }

    /**
     * 跳转到任务详情界面
     */
    private void jumpTask() {
        // Navigates by the type of the most recently fetched notice. Types 1, 2, 3 and 6 each open
        // their task screen, and any other type opens nothing.
        if (noticeEntity == null) {
            return;
        }
        SpUtils spUtils = SpUtils.getInstance(context);
        String projectGroupId = spUtils.get("project_group_id", null);

        Intent intent = null;
        switch (noticeEntity.type) {

            case 1: {
                intent = new Intent(context, MeasureTaskListActivity.class);
                intent.putExtra("actual_measure_task_id", noticeEntity.task_id);
                intent.putExtra("curentTabState", -1);
                intent.putExtra("name", noticeEntity.bim_model_name);
                break;
            }
            case 2: {
                intent = new Intent(context, HouseTaskDetailActivity.class);
                intent.putExtra("task_delivery_id", noticeEntity.task_id);
                intent.putExtra("condition", "666");
                intent.putExtra("project_group_id", projectGroupId);
                break;
            }
            case 3:
                intent = new Intent(context, TaskDetailsActivity.class);
                // Only type 3 parses task_id as an int, so a non-numeric id throws
                // NumberFormatException here.
                intent.putExtra("com_acceptance_task_id", Integer.parseInt(noticeEntity.task_id));
                intent.putExtra("from", 1);
                break;
            case 6: {
                intent = new Intent(context, TaskExcuteDetailsActivity.class);
                intent.putExtra("applied_to", noticeEntity.task_type);
                intent.putExtra("individual_acceptan_task_id", noticeEntity.task_id);
                break;
            }
        }
        if (intent != null)
            startActivity(intent);
    }


    /**
     * String list adapter for the online/download chooser. Rows reuse convertView through the
     * ViewHolder kept in its tag.
     */
    class TypeAdapter extends BaseListAdapter<String> {

        public TypeAdapter(Context context, List<String> list) {

            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }

    /**
     * 获取通知详情
     */
    private void getDatas() {

        // Fetches the notice by extra_notice_id. On errcode 200 it redraws everything. Any other
        // errcode shows msg and the no-network state. A body that fails JSON parsing is only
        // logged.
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        String url = ConstantUtils.getExtraNoticeDetailV2 + "/" + extra_notice_id;
        Log.e("tag", url);
        loadStart();
        HttpUtils utils = new HttpUtils();
        // Cache expiry 0 so that a fetch after a reply, output or signing is not answered from the
        // xUtils response cache.
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg);

                ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        NoticeDetailInfo result = new Gson().fromJson(responseInfo.result,
                                NoticeDetailInfo.class);

                        // Cleared before initPages adds the thumbnails again; otherwise each fetch
                        // would append another copy.
                        ll_inform_img_list.removeAllViews();
                        informDetails = result.getMsg().getNotice();
                        noticeEntity = result.msg.getNotice();
                        // 关联任务的通知才显示跳转任务的按钮
                        switch (noticeEntity.type) {
                            case 1: {
                                fdb_link_task.setVisibility(View.VISIBLE);
                                break;
                            }
                            case 2: {
                                fdb_link_task.setVisibility(View.VISIBLE);
                                break;
                            }
                            case 3:
                                fdb_link_task.setVisibility(View.VISIBLE);
                                break;
                            case 6: {

                                fdb_link_task.setVisibility(View.VISIBLE);
                                break;
                            }
                            default:

                                fdb_link_task.setVisibility(View.GONE);
                                break;

                        }
                        initPages();


                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加关联的BIM模型或图纸条目
     *
     * @param bean
     */
    private void addBimDraw(NoticeDetailInfo.MsgEntity.NoticeEntity.LinkBean bean) {
        View inflate = View.inflate(context, R.layout.item_bim_draw, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.iv_icon);
        TextView tv = (TextView) inflate.findViewById(R.id.tv_name);
        // designType is compared exactly with "bim". Every other value is treated as a drawing and
        // needs drawingInfo when clicked.
        if ("bim".equals(bean.designType)) {
            iv.setImageResource(R.drawable.history_bim);
            tv.setText(bean.name);
        } else {
            iv.setImageResource(R.drawable.history_pdf);
            tv.setText(bean.name);
        }
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bim entry needs bimInfo for the model id, version and component.
                if ("bim".equals(bean.designType)) {
                    Intent intent = new Intent(context, BimTaskShowActivity.class);
                    intent.putExtra("bimMimeId", bean.bimInfo.bimMimeId);
                    intent.putExtra("version", bean.bimInfo.version);
                    intent.putExtra("bim_model_name", bean.name);
                    intent.putExtra("bim_component_id", bean.bimInfo.bimComponentId);
                    startActivity(intent);
                } else {
                    SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                    Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                    intent.putExtra("url_path", bean.mime);
                    intent.putExtra("pdf_name", bean.name);
                    intent.putExtra("marks", (Serializable) bean.drawingInfo.marks);
                    intent.putExtra("module_type", "2");
                    intent.putExtra("file_type", bean.drawingInfo.drawingType);
                    intent.putExtra("assign_guajie", false);
                    intent.putExtra("is_only_look", true);
                    startActivity(intent);
                }

            }
        });
        ll_bim_list.addView(inflate);

    }

    /**
     * Highlights the child at index and resets the rest. initPages passes 0 for public and 1 for
     * private. Every child must be a TextView or the cast fails.
     */
    private void initDuigongDuisiTab(int index) {
        int childCount = ll_public_or_private_type.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView childAt = (TextView) ll_public_or_private_type.getChildAt(i);
            if (i == index) {
                childAt.setBackgroundColor(getResources().getColor(R.color.bg_red));
                childAt.setTextColor(getResources().getColor(R.color.white));
            } else {
                childAt.setBackgroundColor(getResources().getColor(R.color.white));
                childAt.setTextColor(getResources().getColor(R.color.font_black));
            }

        }
    }

    /**
     * Redraws the screen from informDetails after each successful fetch. Most blocks set both the
     * shown and hidden case, so they do not depend on the previous load.
     */
    private void initPages() {


        // Only type 0 shows the expected finish time.
        if (notice_type == 0) {
            ll_time.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(informDetails.expect_finish_time)) {
                String s = TimeTools.parseTime(informDetails.expect_finish_time, TimeTools.ZI_YMD_HM);
                tv_time.setText(s);

            }

        } else {
            ll_time.setVisibility(View.GONE);
        }
        // Tab 0 marks a public notice, tab 1 a private one.
        if (informDetails.is_private == 0) {
            //对公
            initDuigongDuisiTab(0);
        } else {
            //对私
            initDuigongDuisiTab(1);
        }
        // The draft menu is collapsed and its icon reset on every load, so a reload never leaves
        // it half open.
        AnimationUtil.closeButtons(this, floatingDraftButton);
        floatingDraftButton.setImageResource(R.drawable.button_open);

        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);

        // liveness always joins the menu. The share button joins only outside type 5 and when the
        // current unit is not a customer unit.
        floatingDraftButton.registerButton(liveness);
        if (notice_type != 5 && !Util.isCurrentUnitIsCustomer(context)) {

            floatingDraftButton.registerButton(floatingActionButton3);
        }

        // canHandle decides who may reply or assign.
        int status = informDetails.status;
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        boolean canHandle = false;
        // For a public notice (is_private 0), anyone whose stored unit_id equals the receiving
        // unit may handle it. For a private notice, only a user listed in reciveUnit.users may.
        if (informDetails.is_private == 0) {
            //对公，接收单位的人都能处理
            if (unitId.equals(informDetails.reciveUnit.unit_id)) {
                canHandle = true;
            }

        } else {
            //对私，接收人才能处理
            if (Util.isListNotNull(informDetails.reciveUnit.users)) {
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReciveUnit.User u : informDetails.reciveUnit.users) {
                    if (user_id.equals(u.user_id + "")) {
                        canHandle = true;
                    }
                }
            }
            // fromChat grants handling only for private notices. Public ones still depend on the
            // unit check.
            if (fromChat) {
                canHandle = true;
            }
        }

        // The assign button is offered only in states 0, 4 and 5, to a user who canHandle, and
        // never for notice types 2 and 5. In every other case it is removed.
        if (status == 0 || status == 4 || status == 5) {
            if (canHandle) {
                if (notice_type == 5) {
                    floatingDraftButton.removeButton(fab_assign);
                } else {
                    if (notice_type == 2) {
                        floatingDraftButton.removeButton(fab_assign);
                    } else {
                        floatingDraftButton.registerButton(fab_assign);
                    }
                }
            } else {
                floatingDraftButton.removeButton(fab_assign);
            }
        } else {
            floatingDraftButton.removeButton(fab_assign);
        }
        currentState = informDetails.getStatus();
        // The right-side recheck/output action belongs to the sending unit only, and never to type
        // 5. States 0, 2, 4 and 5 offer "复查" (not for type 2). State 3 offers "销项".
        if (unitId.equals(informDetails.unit_id)) {
            if (notice_type != 5) {
                if (status == 0 || status == 4 || status == 5 || status == 2) {

                    if (notice_type != 2) {
                        // User levels "1" and "2" always get the action. Other levels get it only
                        // when they are the user who sent the notice.
                        if ("1".equals(userLevel) || "2".equals(userLevel)) {
                            setRight2Text("复查");
                        } else {
                            if (user_id.equals(informDetails.user_id) && !"1".equals(userLevel) && !"2".equals(userLevel)) {
                                setRight2Text("复查");
                            }
                        }
                    }

                } else if (status == 3) {
                    if ("1".equals(userLevel) || "2".equals(userLevel)) {
                        setRight2Text("销项");
                    } else {
                        if (user_id.equals(informDetails.user_id) && !"1".equals(userLevel) && !"2".equals(userLevel)) {
                            setRight2Text("销项");
                        }

                    }


                }
            }
        }
        // State labels: -2 rejected, -1 untreated, 0 sent or received, 1 closed, 2 replied or
        // awaiting recheck, 3 rechecked. Anything else falls to the final branch, labelled as
        // turned back.
        if (currentState == -2) {
            //已拒绝
            tv_state.setText("已拒绝");
            rlZongjianDes.setVisibility(View.GONE);
            rlZongjian.setVisibility(View.GONE);
            ll_opetate.setVisibility(View.GONE);
            setRight1Text("拒绝原因");

        } else if (currentState == -1) {
            tv_state.setText("未处理");
            // userLevel is parsed as an integer here, so this branch expects the stored
            // "userlevel" to hold digits. Levels 1, 2 and 10 get the pass/reject bar without the
            // add-image button.
            if (Integer.parseInt(userLevel) == 2 || Integer.parseInt(userLevel) == 1 || Integer.parseInt(userLevel) == 10) {
                ll_opetate.setVisibility(View.VISIBLE);
                iv_add_img.setVisibility(View.GONE);

            } else {
                ll_opetate.setVisibility(View.GONE);
            }
        } else if (currentState == 0) {

            // Type 2 decides sent versus received by whether the current unit is a supervising
            // unit. Other types compare against the sending unit_id.
            if (notice_type == 2) {
                if (Util.isCurrentUnitIsJianli(context)) {
                    tv_state.setText("已发送");

                } else {
                    tv_state.setText("已接收");
                }

            } else {
                if (Util.isCurrentUnit(context, informDetails.unit_id)) {
                    tv_state.setText("已发送");

                } else {
                    tv_state.setText("已接收");
                }

            }
            ll_opetate.setVisibility(View.GONE);
            // In state 0 a reply is offered to handlers, except for types 4 and 5.
            if (notice_type != 4 && canHandle && notice_type != 5) {
                setRight1Text("回复");
            }
        } else if (currentState == 1) {
            tv_state.setText("已销项");
            ll_opetate.setVisibility(View.GONE);
        } else if (currentState == 2) {
            if (Util.isCurrentUnit(context, informDetails.unit_id)) {
                tv_state.setText("待复检");

            } else {
                tv_state.setText("已回复");
            }
            ll_opetate.setVisibility(View.GONE);

        } else if (currentState == 3) {

            ll_opetate.setVisibility(View.GONE);

            tv_state.setText("已复查");
        } else {
            //已驳回
            ll_opetate.setVisibility(View.GONE);
            tv_state.setText("已驳回");
            // In the turned-back state a handler may reply again, except for type 5.
            if (canHandle && notice_type != 5) {
                setRight1Text("回复");
            }
        }

        // The start date shows only when rectify_time is present. Otherwise the view keeps its
        // previous text.
        if (!StringUtil.isNullOrEmpty(informDetails.rectify_time)) {
            tv_start_time.setText(TimeTools.parseTime(informDetails.rectify_time, TimeTools.ZI_YMD));
        }
        et_inform_position.setText(informDetails.location);
        et_inform_position.setEnabled(false);
        et_inform_title.setText(informDetails.getTitle());
        et_inform_title.setEnabled(false);

        // content, like the sign fields below, is compared with equals on the field, so the
        // response must carry these as strings, empty when absent.
        if (!informDetails.content.equals("")) {
            et_inform_content.setText(informDetails.content);
        }
        et_inform_content.setEnabled(false);

        if (informDetails.reciveUnit != null) {
            tv_sender.setVisibility(View.VISIBLE);

            if (informDetails.is_private == 0) {
                tv_sender.setText("接收方:  " + informDetails.reciveUnit.name);
            } else {
                // Receiver names are joined with commas and the last comma is dropped: users "A"
                // and "B" give "A,B," and then "A,B". A non-empty user list always yields at least
                // "," here, so the else branch only fires when the list check fails.
                String users = "";
                if (Util.isListNotNull(informDetails.reciveUnit.users)) {
                    for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReciveUnit.User user : informDetails.reciveUnit.users) {
                        String name = user.name;
                        users += name + ",";
                    }
                    if (!StringUtil.isNullOrEmpty(users)) {
                        String substring = users.substring(0, users.length() - 1);
                        tv_sender.setText("接收方:  " + informDetails.reciveUnit.name + "  " + substring);

                    } else {
                        tv_sender.setText("接收方:  " + informDetails.reciveUnit.name);

                    }
                } else {
                    tv_sender.setText("接收方:  " + informDetails.reciveUnit.name);

                }
            }


        } else {
            tv_sender.setVisibility(View.GONE);

        }
        // Cc line. Public notices list unit names, private ones list "unit-user" pairs. The final
        // substring drops the trailing comma. For a private notice whose units list no users, it
        // drops the last space of "抄送方:  " instead.
        if (informDetails.ccUnits.size() > 0) {
            tv_coper.setVisibility(View.VISIBLE);
            String des = "抄送方:  ";
            if (informDetails.is_private == 0) {
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.CcUnits unit : informDetails.ccUnits) {
                    des += unit.name + ",";
                }
                des = des.substring(0, des.length() - 1);
            } else {
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.CcUnits unit : informDetails.ccUnits) {
                    if (Util.isListNotNull(unit.users)) {
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.CcUnits.User user : unit.users) {
                            String names = unit.name + "-" + user.name + ",";
                            des += names;
                        }
                    }
                }
                des = des.substring(0, des.length() - 1);
            }

            tv_coper.setText(des);

        } else {
            tv_coper.setVisibility(View.GONE);
        }


        // Child 0 is skipped. Option i is highlighted when i equals getSpecialty(), so specialty
        // values map one-to-one to child positions from 1 upward.
        for (int i = 1; i < ll_inform_zhuanye.getChildCount(); i++) {
            TextView childAt = (TextView) ll_inform_zhuanye.getChildAt(i);
            if (i == informDetails.getSpecialty()) {
                childAt.setTextColor(getResources().getColor(R.color.bg_green));
            } else {
                childAt.setTextColor(getResources().getColor(R.color.font_gray));
            }
        }
        // Child i is selected when i == 4 - level. Level 1 selects child 3, level 2 child 2, and
        // level 3 child 1. Child 0 is never touched.
        for (int i = 1; i < ll_important_level.getChildCount(); i++) {
            TextView childAt = (TextView) ll_important_level.getChildAt(i);
            if (i == 4 - informDetails.getLevel()) {
                childAt.setSelected(true);
            } else {
                childAt.setSelected(false);
            }
        }
        // All type lists are cleared before being refilled, so repeated fetches do not stack
        // entries.
        List<NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity> mimes = informDetails.getMimes();
        imgUrlList.clear();
        xlsUrlList.clear();
        docUrlList.clear();
        pdfUrlList.clear();
        htmlUrlList.clear();
        videoUrlList.clear();
        pdfFileList.clear();
        imgUrlList1.clear();
        if (mimes.size() > 0) {
            for (NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity mimesEntity : mimes) {
                // Entries with non-zero is_order are kept out of the attachment lists. Only
                // is_order 1 is kept, in htmlUrlList, the same entries the liveness button opens.
                if (mimesEntity.is_order != 0) {
                    if (mimesEntity.is_order == 1) {
                        htmlUrlList.add(mimesEntity.getMime());
                    }
                    continue;
                }

                // Type codes used here: 1 image thumbnails, 9 spreadsheets, 5 PDFs (also kept
                // whole for the thumbnail row), 4 documents, 11 further images, 2 video.
                if (mimesEntity.getType() == 1) {
                    imgUrlList.add(mimesEntity.getMime());
                } else if (mimesEntity.getType() == 9) {
                    xlsUrlList.add(mimesEntity.getMime());

                } else if (mimesEntity.getType() == 5) {
                    pdfFileList.add(mimesEntity);
                    pdfUrlList.add(mimesEntity.getMime());

                } else if (mimesEntity.getType() == 4) {
                    docUrlList.add(mimesEntity.getMime());
                } else if (mimesEntity.getType() == 11) {
                    imgUrlList1.add(mimesEntity.getMime());
                } else if (mimesEntity.getType() == 2) {
                    videoUrlList.add(mimesEntity.getMime());
                }
            }


        }

        // The thumbnails were removed before this call; photos picked here are added back after
        // the notice's own images.
        ArrayList<String> picked = new ArrayList<>(picList);
        picList.clear();
        if (imgUrlList.size() > 0) {
            ll_img_parent.setVisibility(View.VISIBLE);
            for (String s : imgUrlList) {
                addPictureImageView(s);
            }

        } else {
            ll_img_parent.setVisibility(View.GONE);
        }
        for (String s : picked) {
            if (!s.startsWith("http")) {
                addPictureImageView(s);
            }
        }
        // The attachment block is hidden only when every non-thumbnail list is empty. Type 1
        // images are shown separately above.
        if (xlsUrlList.size() == 0 && docUrlList.size() == 0 && pdfFileList.size() == 0 && imgUrlList1.size() == 0 && videoUrlList.size() == 0) {
            llFujianParentZongjianInformDetails.setVisibility(View.GONE);
        } else {
            llFujianParentZongjianInformDetails.setVisibility(View.VISIBLE);

            // Child positions of ll_fujian are fixed: 0 spreadsheets (type 9), 1 documents (4), 2
            // images (11), 3 PDFs (5), 4 video (2). The layout must have at least five children,
            // or the index writes below overflow the array.
            int childCount = ll_fujian.getChildCount();
            boolean[] booleans = new boolean[childCount];
            for (int i = 0; i < childCount; i++) {
                booleans[i] = false;
            }
            for (NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity mime : informDetails.mimes) {


                if (mime.getType() == 9) {
                    booleans[0] = true;

                } else if (mime.getType() == 4) {
                    booleans[1] = true;
                } else if (mime.getType() == 11) {
                    booleans[2] = true;
                } else if (mime.getType() == 5) {
                    booleans[3] = true;
                } else if (mime.getType() == 2) {
                    booleans[4] = true;
                }

            }

            for (int i = 0; i < ll_fujian.getChildCount(); i++) {
                View childAt = ll_fujian.getChildAt(i);
                if (booleans[i]) {
                    childAt.setVisibility(View.VISIBLE);
                } else {
                    childAt.setVisibility(View.GONE);
                }
                if (i == 0) {
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 5, xlsUrlList, null, 1);
                        }
                    });
                } else if (i == 1) {
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 3, docUrlList, null, 1);
                        }
                    });
                } else if (i == 2) {
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 0, imgUrlList1, null);
                        }
                    });
                } else if (i == 3) {
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 4, pdfUrlList, null, 1);
                        }
                    });
                    // The PDF thumbnail row is rebuilt while handling child 3, so it exists only
                    // when the attachment block is shown.
                    if (pdfFileList.size() > 0) {
                        ll_parent_pdf.setVisibility(View.VISIBLE);
                        ll_pdf.removeAllViews();
                        for (int j = 0; j < pdfFileList.size(); j++) {

                            NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity pdfFile = pdfFileList.get(j);
                            addPdfImageView(pdfFile);

                        }

                    } else {
                        ll_parent_pdf.setVisibility(View.GONE);

                    }
                } else if (i == 4) {
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 1, videoUrlList, null);
                        }
                    });
                }

            }

        }


        // The reply section and the rectification signature row follow reply_content. An empty
        // reply hides both.
        if (TextUtils.isEmpty(informDetails.reply_content)) {
            llReplyParent.setVisibility(View.GONE);
            rlZhenggai.setVisibility(View.GONE);

        } else {
            llReplyParent.setVisibility(View.VISIBLE);
            tvReplyTime.setVisibility(View.VISIBLE);
            tvReplyTime.setText("回复时间:" + TimeTools.parseTimeYmd(informDetails.reply_time));
            etReplyContent.setText(informDetails.reply_content);
            etReplyContent.setEnabled(false);

            rlZhenggai.setVisibility(View.VISIBLE);
            if (informDetails.reciveUnit != null) {
                if (!StringUtil.isNullOrEmpty(informDetails.reciveUnit.name)) {
                    tvUnitName2.setText(informDetails.reciveUnit.name);
                }

            }
        }


        // reply_time decides whether the reply work block shows. Type 4 uses the letter-style
        // sentence with the number; other types show the editable fields, locked.
        if (!TextUtils.isEmpty(informDetails.reply_time)) {
            ll_reply_work.setVisibility(View.VISIBLE);
            llReplyWorkDes.setVisibility(View.VISIBLE);
            llReplyWork1.setVisibility(View.GONE);
            for (int i = 0; i < informDetails.replyMimes.size(); i++) {
                // The reply preview icon appears only if some reply mime has is_order 2, the same
                // entry iv_notice_reply opens.
                if (informDetails.replyMimes.get(i).is_order == 2) {
                    iv_notice_reply.setVisibility(View.VISIBLE);
                }


            }
            if (notice_type == 4) {
                ll_default.setVisibility(View.GONE);
                ll_lxh.setVisibility(View.VISIBLE);
                tv_lxh_1.setText("我方接到编号为（" + informDetails.num + "）号联系函后，");
            } else {
                ll_default.setVisibility(View.VISIBLE);
                ll_lxh.setVisibility(View.GONE);
                edtWorkContent.setText(informDetails.reply_work);
                edtNoticeNum.setText(informDetails.num);
                edtWorkContent.setEnabled(false);
                edtNoticeNum.setEnabled(false);
            }

        } else {
            ll_reply_work.setVisibility(View.GONE);

        }

        // States 4 and 5 always name the recheck unit. Otherwise the label follows which text
        // exists, recheck before output, and is hidden when neither does.
        if (status == 4 || status == 5) {
            tv_xiaoxiang_or_fucha_unit_name.setVisibility(View.VISIBLE);
            tv_xiaoxiang_or_fucha_unit_name.setText("复查单位:" + informDetails.unit_name);

        } else {
            if (!StringUtil.isNullOrEmpty(informDetails.recheck_content)) {
                tv_xiaoxiang_or_fucha_unit_name.setVisibility(View.VISIBLE);
                tv_xiaoxiang_or_fucha_unit_name.setText("复查单位:" + informDetails.unit_name);

            } else if (!StringUtil.isNullOrEmpty(informDetails.output_content)) {
                tv_xiaoxiang_or_fucha_unit_name.setVisibility(View.VISIBLE);
                tv_xiaoxiang_or_fucha_unit_name.setText("销项单位:" + informDetails.unit_name);
            } else {
                tv_xiaoxiang_or_fucha_unit_name.setVisibility(View.GONE);

            }
        }
        if (StringUtil.isNullOrEmpty(informDetails.output_content) && StringUtil.isNullOrEmpty(informDetails.recheck_content)) {
            llFuchaParent.setVisibility(View.GONE);

        } else {
            llFuchaParent.setVisibility(View.VISIBLE);
            if (!StringUtil.isNullOrEmpty(informDetails.output_content)) {
                // In states 4 and 5 the opinion is labelled as a rejection, whichever text field
                // supplied it.
                if (status == 4 || status == 5) {
                    tv_suggestion_tag.setText("驳回意见:");

                } else {


                    tv_suggestion_tag.setText("销项意见:");
                }
                etOutputContent.setText(informDetails.output_content);
            } else {
                if (status == 4 || status == 5) {
                    tv_suggestion_tag.setText("驳回意见:");

                } else {

                    tv_suggestion_tag.setText("复查意见:");
                }
                etOutputContent.setText(informDetails.recheck_content);
            }
            etOutputContent.setEnabled(false);

            // recheck_time is preferred. Without it, end_time is shown as the rejection or output
            // time.
            if (!StringUtil.isNullOrEmpty(informDetails.recheck_time)) {
                if (status == 4 || status == 5) {
                    tvOutputTime.setText("驳回时间:" + TimeTools.parseTimeYmd(informDetails.recheck_time));

                } else {
                    tvOutputTime.setText("复查时间:" + TimeTools.parseTimeYmd(informDetails.recheck_time));
                }
            } else {
                if (status == 4 || status == 5) {
                    tvOutputTime.setText("驳回时间:" + TimeTools.parseTimeYmd(informDetails.end_time + ""));

                } else {

                    tvOutputTime.setText("销项时间:" + TimeTools.parseTimeYmd(informDetails.end_time + ""));

                }

            }
        }


        // A non-empty sign_reply hides the blank signing spot and shows the stored image instead.
        if (!informDetails.sign_reply.equals("")) {
            ivSign2.setVisibility(View.INVISIBLE);
            rlZhenggaiQianzi.setVisibility(View.VISIBLE);
            bitmapUtils.display(ivSignIcon2, informDetails.sign_reply);

        } else {
            rlZhenggaiQianzi.setVisibility(View.GONE);

        }
        if (!informDetails.sign_output.equals("")) {
            if (status == 4 || status == 5) {

                tvManagement4.setText("负责人（签名）:");

            } else {
                tvManagement4.setText(" 负责人（签名）:");

            }
            ivSign4.setVisibility(View.INVISIBLE);
            rlOutputQianzi.setVisibility(View.VISIBLE);
            bitmapUtils.display(ivSignIcon4, informDetails.sign_output);

        } else {
            rlOutputQianzi.setVisibility(View.GONE);

        }
        if (informDetails.outputMimes.size() > 0) {
            output.clear();
            output.addAll(informDetails.outputMimes);
            llOutput.setVisibility(View.VISIBLE);
            showOutPutFujian();
        } else {
            llOutput.setVisibility(View.GONE);

        }
        if (informDetails.replyMimes.size() > 0) {
            reply.clear();
            reply.addAll(informDetails.replyMimes);
            llFujianItemZongjianInformDetails.setVisibility(View.VISIBLE);
            showReplyFujian();
        } else {
            llFujianItemZongjianInformDetails.setVisibility(View.GONE);

        }


        // With no sign1 stored, only user levels "1" and "2" get the signing spot. Everyone else
        // has the supervision rows hidden.
        if (!informDetails.sign1.equals("")) {
            bitmapUtils.display(iv_sign_icon1, informDetails.sign1);
            tvUnitName1.setText(informDetails.unit_name);

        } else {
            if ("1".equals(SpUtils.getInstance(context).getString("level", "")) || "2".equals(SpUtils.getInstance(context).getString("level", ""))) {
                ivSign1.setVisibility(View.VISIBLE);
                tvUnitName1.setText(informDetails.unit_name);
            } else {
                rlZongjianDes.setVisibility(View.GONE);
                rlZongjian.setVisibility(View.GONE);
            }


        }


        if (!informDetails.sign2.equals("")) {

            bitmapUtils.display(iv_sign_icon, informDetails.sign2);
        } else {
            ivSign.setVisibility(View.VISIBLE);


        }
        tvUnitName.setText(informDetails.unit_name);

        // When sign1 exists but sign2 does not, both manager rows are hidden.
        if (!informDetails.sign1.equals("") && informDetails.sign2.equals("")) {
            rlManager.setVisibility(View.GONE);
            rlManagerQianzi.setVisibility(View.GONE);
        }


        // This repeats the sign_reply check and also fills the unit name from reciveUnit, so a
        // non-empty sign_reply requires reciveUnit to be present.
        if (!informDetails.sign_reply.equals("")) {

            ivSign2.setVisibility(View.INVISIBLE);
            rlZhenggai.setVisibility(View.VISIBLE);
            rlZhenggaiQianzi.setVisibility(View.VISIBLE);
            bitmapUtils.display(ivSignIcon2, informDetails.sign_reply);
            tvUnitName2.setText(informDetails.reciveUnit.name);
        } else {
            rlZhenggaiQianzi.setVisibility(View.GONE);

        }


        if (!informDetails.sign_recheck.equals("")) {

            ivSign5.setVisibility(View.INVISIBLE);
            rlFuchaQianzi.setVisibility(View.VISIBLE);
            bitmapUtils.display(ivSignIcon5, informDetails.sign_recheck);
        } else {
            rlFuchaQianzi.setVisibility(View.GONE);

        }

        ll_tuzhi.setVisibility(View.GONE);
        if (Util.isListNotNull(informDetails.designModels)) {
            ll_bim_list.setVisibility(View.VISIBLE);
            tv_bim_hint.setVisibility(View.VISIBLE);

            ll_bim_list.removeAllViews();
            for (int i = 0; i < informDetails.designModels.size(); i++) {
                addBimDraw(informDetails.designModels.get(i));

            }
        } else {
            ll_bim_list.setVisibility(View.GONE);
            tv_bim_hint.setVisibility(View.GONE);
        }

        if (!StringUtil.isNullOrEmpty(informDetails.sign_reply_leader)) {
            rl_zhenggai_xmjl.setVisibility(View.VISIBLE);
            if (notice_type == 0 || notice_type == 5) {
                tv_xmjl_tag.setText("负责人(签名)");
            }

            bitmapUtils.display(iv_xmjl_sign_icon, informDetails.sign_reply_leader);

        } else {
            rl_zhenggai_xmjl.setVisibility(View.GONE);

        }
        // In states 4 and 5 the history link needs at least two rejections. In other states one is
        // enough.
        if (currentState == 4 || currentState == 5) {
            if (informDetails.reject_count > 1) {
                tv_reject_more_record.setVisibility(View.VISIBLE);

            } else {
                tv_reject_more_record.setVisibility(View.GONE);

            }

        } else {
            if (informDetails.reject_count > 0) {
                tv_reject_more_record.setVisibility(View.VISIBLE);
            } else {
                tv_reject_more_record.setVisibility(View.GONE);

            }
        }

        // Only users flagged is_responsible 1 are listed. With none, the line is hidden.
        String name1 = "";
        if (informDetails.reciveUnit != null) {
            if (Util.isListNotNull(informDetails.reciveUnit.users)) {
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReciveUnit.User user : informDetails.reciveUnit.users) {
                    if (user.is_responsible == 1) {
                        name1 += user.name + ",";
                    }
                }
            }
        }
        if (!StringUtil.isNullOrEmpty(name1)) {
            String substring = name1.substring(0, name1.length() - 1);
            tv_zhuzeren.setVisibility(View.VISIBLE);
            tv_zhuzeren.setText("主责人:" + informDetails.reciveUnit.name + "  " + substring);
        } else {
            tv_zhuzeren.setVisibility(View.GONE);

        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Dispatches on the label's text, so these strings must match the ones passed to
        // setRight1Text in initPages exactly.
        String right1 = tv_right1.getText().toString().trim();
        if ("拒绝原因".equals(right1)) {
            Intent intent = new Intent(context, BaseEditActivity.class);
            intent.putExtra("content", informDetails.reject_reason);
            intent.putExtra("title", "拒绝的原因");
            startActivity(intent);
        } else if ("回复".equals(right1)) {

            Intent intent = new Intent(this, NoticeCommonReplyActivity.class);
            intent.putExtra("reply_time", informDetails.reply_time);
            intent.putExtra("ziliao_num", informDetails.num + "");
            intent.putExtra("content", informDetails.content);
            intent.putExtra("name", informDetails.unit_name);
            intent.putExtra("extra_notice_id", informDetails.extra_notice_id + "");
            intent.putExtra("project_group_name", informDetails.project_group_name);
            intent.putExtra("sign_reply", informDetails.sign_reply + "");
            intent.putExtra("sign_reply_leader", informDetails.sign_reply_leader + "");
            intent.putExtra("reply_content", informDetails.reply_content + "");
            intent.putExtra("reply_work", informDetails.reply_work + "");
            // Only image attachments (type 1) of the existing reply are passed on to the reply
            // screen.
            List<NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity> replyMimes = new ArrayList<>();
            if (Util.isListNotNull(informDetails.replyMimes)) {
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity mime : informDetails.replyMimes) {
                    if (mime.getType() == 1) {
                        replyMimes.add(mime);

                    }

                }

            }
            intent.putExtra("replyMimes", (Serializable) replyMimes);
            intent.putExtra("car_title", informDetails.getTitle());
            intent.putExtra("car_group_id", car_group_id);
            // reciveUnit must be present here. unit_id goes through string concatenation whatever
            // its type.
            intent.putExtra("unitId", informDetails.reciveUnit.unit_id + "");
            intent.putExtra("reply_user", informDetails.reply_user);
            intent.putExtra("notice_type", notice_type);

            startActivityForResult(intent, TO_REPLY);
        }

    }

    @Override
    public void onRight2Click() {

        super.onRight2Click();
        // Opens the recheck/output screen. Its result is handled as TO_OUTPUT, which fetches again
        // and reports RESULT_OK to the caller.
        Intent intent = new Intent(this, NoticeCommonOutPutActivity.class);
        intent.putExtra("reply_time", informDetails.reply_time);
        intent.putExtra("ziliao_num", informDetails.num);
        intent.putExtra("name", informDetails.reciveUnit.name);
        intent.putExtra("extra_notice_id", informDetails.extra_notice_id + "");
        intent.putExtra("project_group_name", informDetails.project_group_name);
        intent.putExtra("user_id", informDetails.user_id);
        intent.putExtra("recheck_content", informDetails.recheck_content);
        intent.putExtra("notice_type", notice_type);
        ArrayList<NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes> outputMimesArrayList = new ArrayList<>();
        // Only image attachments (type 1) of the output are forwarded.
        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes m : informDetails.outputMimes) {
            if (m.getType() == 1) {
                outputMimesArrayList.add(m);
            }
        }
        intent.putExtra("outputMimes", outputMimesArrayList);
        intent.putExtra("car_title", informDetails.getTitle());
        intent.putExtra("car_group_id", car_group_id);
        intent.putExtra("status", informDetails.status + "");
        intent.putExtra("sign_recheck", informDetails.sign_recheck);
        intent.putExtra("recheck_user", informDetails.recheck_user + "");
        intent.putExtra("output_user", informDetails.output_user + "");
        startActivityForResult(intent, TO_OUTPUT);

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();

        getDatas();

    }

    /**
     * The right-hand labels are cleared first because initPages only ever sets them. Without the
     * reset, a "回复" or "复查" label from an earlier state would survive a reload. Fetching here also
     * refreshes the screen after any child screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRight2Text("");
        setRight1Text("");
        getDatas();
    }


    /**
     * 显示拒绝的框
     */
    public void showRejectDialog() {

        // A placeholder EditText is set before show() so the dialog does not block the soft
        // keyboard. The real layout with its input field replaces the content below.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(new EditText(context));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        int width = 0;

        // 获取屏幕宽
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = windowManager.getDefaultDisplay().getWidth();

        // The width is changed after show(), once the dialog window is set up: screen width minus
        // 60dp.
        Window windowl = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = windowl.getAttributes();
        // 宽度为屏幕宽减去60dp
        layoutParams.width = width - Util.dip2px(context, 60);
        windowl.setAttributes(layoutParams);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_edit);

        TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

        tv_left_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_right_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed and must be non-empty. It is kept in the field that
                // sendInform reads, and the location is requested before sending status "-2".
                reason = et.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(reason)) {
                    ToastUtils.shortgmsg(context, "拒绝原因不能为空");
                } else {
                    dialog.dismiss();
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double latitude, double longtitude) {
                            sendInform(-2 + "", latitude, longtitude);
                        }
                    });

                }
            }
        });
    }

    /**
     * Submits the receiver's decision: status "0" from the pass button, or "-2" from the reject
     * dialog. Sends the shared reason field, the location as "latitude,longitude" (for example
     * "29.56,106.55"), and the signFile images under part name "sign" when any exist. On errcode
     * "200" the local signature files are deleted and the reward check runs with code "8". The
     * screen finishes only when RedPaperUtil reports a data change, so the success toast and
     * finish wait for that callback.
     */
    private void sendInform(String status, double latitude, double longtitude) {
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        List<String> fileNames = new ArrayList<>();

        fileNames.add("sign");

        List<List<File>> fileGroups = new ArrayList<>();
        if (Util.isListNotNull(signFile)) {

            fileGroups.add(signFile);

        }
        Map<String, String> params = new HashMap<>();
        params.put("extra_notice_id", extra_notice_id);
        params.put("new_status", "" + status);
        // Sent on both paths. After a pass it holds whatever the reject dialog last stored, or the
        // empty initial value.
        params.put("reject_reason", reason);
        params.put("location", latitude + "," + longtitude);
        MultipartRequest m = new MultipartRequest(ConstantUtils.confirmExtraNoticeAndSign, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jb = new JSONObject(response.toString());
                    String errcode = jb.getString("errcode");
                    final String msg = jb.getString("msg");

                    if ("200".equals(errcode)) {
                        // The signature files are removed from disk only after the server has
                        // accepted them.
                        Util.delelteFileList(signFile);
                        // Replaces the listener set in bindListeners with the same behaviour. The
                        // popup still anchors to ll_new_notice and appears only for a result of
                        // "1".
                        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                            @Override
                            public void onIsCreateRewordOrder(String result, String tag) {

                                UtilLog.e("tag", "走过创建");
                                if (1 == Integer.parseInt(result)) {
                                    UtilLog.e("tag", "可以创建");
                                    redPaperUtil.context = context;
                                    redPaperUtil.showRedPaperPW(context, ll_new_notice);

                                }


                            }
                        });
                        redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                            @Override
                            public void OnRedPaperDataChange(String result) {
                                ToastUtils.shortgmsg(context, "发送成功");

                                SpUtils spUtils = SpUtils.getInstance(context);
                                String projectGroupId = spUtils.get("project_group_id", null);
                                finish();

                            }
                        });
                        SpUtils spUtils = SpUtils.getInstance(context);
                        String projectGroupId = spUtils.get("project_group_id", null);

                        // Asks whether a reward order may be created for this notice. The answer
                        // arrives in the listener above, and the data-change listener then
                        // finishes the screen.
                        redPaperUtil.isCreateRewordOrder(context, projectGroupId, "8", extra_notice_id);

                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, fileNames, fileGroups, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(m);

    }

    // 选择照片对话框
    private void showSelectPhotoDialog() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_PICK_PHOTO: {

                    if (data != null) {
                        ArrayList<String> picList = data
                                .getStringArrayListExtra("picker_result");
                        if (Util.isListNotNull(picList)) {
                            // A single photo first asks whether to mark it. "否" adds it as picked,
                            // "是" sends it through BasePicMarkActivity and returns as TO_MARK_PIC.
                            // Several photos are added directly with no marking.
                            if (picList.size() == 1) {
                                final String path = picList.get(0);

                                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                addPictureImageView(path);
                                            }
                                        }, new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(context, BasePicMarkActivity.class);
                                                intent.putExtra("path", path);
                                                startActivityForResult(intent, TO_MARK_PIC);
                                            }
                                        }
                                );

                            } else {
                                for (String s : picList) {
                                    addPictureImageView(s);
                                }
                            }


                        }


                    }


                    break;
                }

                // After output or recheck, the notice is reloaded. RESULT_OK tells the opening
                // screen that the notice changed.
                case TO_OUTPUT: {
                    getDatas();
                    setResult(RESULT_OK);
                    break;
                }
                // data is read without a null check, so the reply screen must return an Intent
                // with RESULT_OK. A returned notice_id triggers the reward check with code "9".
                // Without one, only the reload happens.
                case TO_REPLY: {
                    SpUtils spUtils = SpUtils.getInstance(context);
                    String projectGroupId = spUtils.get("project_group_id", null);
                    String notice_id = null;

                    if (data.getStringExtra("notice_id") != null) {
                        notice_id = data.getStringExtra("notice_id");
                    }
                    if (notice_id != null) {
                        redPaperUtil.isCreateRewordOrder(context, projectGroupId, "9", notice_id);

                    }

                    getDatas();
                    setResult(RESULT_OK);
                    break;
                }
                case TO_MARK_PIC: {
                    //标记图片的返回
                    if (data != null) {
                        List<String> confirmSelList = (List<String>) data.getSerializableExtra("picPathList");
                        // Only the first path of the marked list is added.
                        addPictureImageView(confirmSelList.get(0));
                    }

                    break;

                }
                // Reached after MuPDFActivity returns. Uploads the edited file as part "file",
                // together with the notice id and the notice_mime_id saved when the thumbnail was
                // clicked. On errcode "200" the notice is fetched again so the new file shows.
                case TO_PDF_SIGN: {

                    // data is read without a null check, so the PDF screen must finish with
                    // RESULT_OK and an Intent carrying "path".
                    String path = data.getStringExtra("path");
                    UtilLog.e("tag", path);
                    final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
                    dialog.show();
                    final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                    List<File> files = new ArrayList<>();
                    files.add(new File(path));
                    List<String> fileNames = new ArrayList<>();
                    fileNames.add("file");
                    List<List<File>> fileGroups = new ArrayList<>();
                    fileGroups.add(files);
                    Map<String, String> params = new HashMap<>();
                    params.put("notice_id", extra_notice_id);
                    params.put("notice_mime_id", notice_mime_id + "");
                    MultipartRequest m = new MultipartRequest(ConstantUtils.noticeSign,
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dialog.dismiss();
                                    UtilLog.e("tag", error.toString());
                                    ToastUtils.shortgmsg(context, "网络访问异常请检查网络后重试");
                                }
                            }, new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            dialog.dismiss();
                            UtilLog.e("tag", "返回的结果" + response);
                            try {
                                JSONObject jb = new JSONObject(response.toString());
                                String errcode = jb.getString("errcode");
                                String msg = jb.getString("msg");

                                if ("200".equals(errcode)) {
                                    ToastUtils.shortgmsg(context, "上传成功");
                                    getDatas();

                                } else {
                                    ToastUtils.shortgmsg(context, msg);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, fileNames, fileGroups, params) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", token);
                            return headers;
                        }
                    };
                    Volley.newRequestQueue(context).add(m);

                    break;
                }
                // Hand-drawn signature from BaseSignatureActivity for the first slot. It is shown
                // and queued for upload with the next sendInform.
                case TO_SIGN1:
                    final String stringExtra = data.getStringExtra("path");

                    ImageLoader.getInstance().displayImage("file://" + stringExtra, iv_sign_icon);
                    // 将签名加入signList中去
                    signFile.add(new File(stringExtra));
                    break;
                case TO_SIGN2:
                    final String stringExtra1 = data.getStringExtra("path");

                    ImageLoader.getInstance().displayImage("file://" + stringExtra1, iv_sign_icon1);
                    // 将签名加入signList中去
                    signFile.add(new File(stringExtra1));
                    break;
                // 重庆电子签名
                case 6666:
                    // 6666 is the request code getSignature passes to ChongQingSign for the
                    // external signing flow. singType, set before that flow started, picks the
                    // slot that receives the image.
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String signPath) {
                            // Only TO_SIGN1 and TO_SIGN2 add the file to signFile and so reach the
                            // server with sendInform. TO_SIGN3 and TO_SIGN4 are shown only.
                            switch (singType) {
                                case TO_SIGN1:
                                    ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_icon);
                                    signFile.add(new File(signPath));
                                    break;
                                case TO_SIGN2:
                                    ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_icon1);
                                    signFile.add(new File(signPath));
                                    break;
                                case TO_SIGN3:
                                    ImageLoader.getInstance().displayImage("file://" + signPath, ivSignIcon2);
                                    break;
                                case TO_SIGN4:
                                    ImageLoader.getInstance().displayImage("file://" + signPath, ivSignIcon4);
                                    break;
                            }
                        }

                    });
                    break;
                // Slots 3 and 4 are displayed but not added to signFile.
                case TO_SIGN3: {
                    final String stringExtra2 = data.getStringExtra("path");

                    ImageLoader.getInstance().displayImage("file://" + stringExtra2, ivSignIcon2);
                    break;
                }
                case TO_SIGN4: {
                    final String stringExtra2 = data.getStringExtra("path");

                    ImageLoader.getInstance().displayImage("file://" + stringExtra2, ivSignIcon4);
                    break;
                }


            }

        }

    }

    // 添加图片缩略图
    private void addPictureImageView(final String path) {
        // picList and the children of ll_inform_img_list grow together, so a child's tag is its
        // index in both.
        picList.add(path);

        View child = LayoutInflater.from(InformDetailsActivity.this).inflate(
                R.layout.item_task_upload, null);
        final ImageView ivPicture = (ImageView) child
                .findViewById(R.id.iv_task_content);
        ImageView ivIsUpLoad = (ImageView) child.findViewById(R.id.iv_is_upload_sign);
        ivIsUpLoad.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        ImageLoader.getInstance().displayImage("file://" + path, ivPicture);
        // Server images (starting with "http") load through bitmapUtils, and local paths through
        // ImageLoader as file URIs.
        if (path.startsWith("http")) {
            bitmapUtils.display(ivPicture, path);
        } else {

            ImageLoader.getInstance().displayImage("file://" + path, ivPicture);
        }
        ll_inform_img_list.addView(child, layoutParams);
        // Posted so the scroll runs after the new child has been laid out. Scrolling at once would
        // stop short of it.
        handler.post(new Runnable() {
            @Override
            public void run() {

                hsv_img_list.fullScroll(View.FOCUS_RIGHT);
            }
        });
        child.setTag(picList.size() - 1);
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tag = (int) child.getTag();
                        // Server images cannot be removed here. Only local picks are deleted.
                        if (path.startsWith("http")) {
                            ToastUtils.shortgmsg(context, "服务器图片不能删除");
                        } else {
                            ll_inform_img_list.removeViewAt(tag);
                            picList.remove(tag);
                            // After a removal every remaining child is renumbered, so each tag
                            // again equals its index in picList.
                            for (int i = 0; i < ll_inform_img_list.getChildCount(); i++) {

                                View childAt = ll_inform_img_list.getChildAt(i);
                                childAt.setTag(i);

                            }
                        }


                    }
                });

                return true;
            }
        });
        child.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Any thumbnail opens the whole picList in the image viewer.
                Util.openFileListActivity(context, 0, picList, null);

            }
        });
    }

    // 添加pdf
    private void addPdfImageView(final NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity pdfFile) {

        View child = LayoutInflater.from(InformDetailsActivity.this).inflate(
                R.layout.item_task_upload, null);
        final ImageView ivPicture = (ImageView) child
                .findViewById(R.id.iv_task_content);
        ImageView ivIsUpLoad = (ImageView) child.findViewById(R.id.iv_is_upload_sign);
        ivIsUpLoad.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        ivPicture.setImageResource(R.drawable.history_pdf);

        ll_pdf.addView(child, layoutParams);
        handler.post(new Runnable() {
            @Override
            public void run() {

                hsv_pdf.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // The tag is the child's position in ll_pdf. The click handler works from the captured
        // pdfFile.
        child.setTag(ll_pdf.getChildCount() - 1);

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored on the activity because the upload after MuPDF returns (TO_PDF_SIGN)
                // reads this field, not the entry that was clicked. The last PDF clicked decides
                // which mime id is sent.
                notice_mime_id = pdfFile.getNotice_mime_id();


                ArrayList<String> pdf = new ArrayList<>();
                pdf.add(pdfFile.getMime());
                // The folder under external storage is created on each click if it is absent, so
                // the download has somewhere to write.
                String p = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/file/";
                File file = new File(p);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // In state 2 the PDF is only opened in the file viewer. Every other state offers
                // online viewing or download-and-edit.
                if (currentState == 2) {

                    Util.openFileListActivity(context, 4, pdf, null);
                } else {
                    final List<String> list = new ArrayList<>();
                    list.add("在线浏览");
                    list.add("下载并打开");
                    selectDialog = Util.createSelectDialog(context, "选择通知的类型", new TypeAdapter(context, list), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectDialog.dismiss();
                            if (position == 0) {

                                Intent i2 = new Intent();
                                i2.setAction(android.content.Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(pdfFile.getMime());
                                i2.setData(uri);
                                startActivity(i2);

                            } else if (position == 1) {
                                // The file name comes from the server record, so it is checked
                                // against the download folder before anything is written.
                                final String pdfPath = resolveDownloadPath(p, pdfFile.name);
                                if (pdfPath == null) {
                                    ToastUtils.shortgmsg(context, "下载失败");
                                    return;
                                }
                                final Dialog progressDialog = Util.createProgressDialog(context, "正在下载...");
                                progressDialog.show();
                                HttpUtils utils = new HttpUtils();


                                utils.download(pdfFile.getMime(), pdfPath, true, false, new RequestCallBack<File>() {
                                    @Override
                                    public void onFailure(HttpException error, String msg) {

                                        progressDialog.dismiss();
                                        ToastUtils.shortgmsg(context, "下载失败");

                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        progressDialog.dismiss();


                                        Intent intent = new Intent(context,
                                                MuPDFActivity.class);
                                        intent.putExtra("path", pdfPath);
                                        // The edited file comes back under "path" and is uploaded
                                        // by the TO_PDF_SIGN branch of onActivityResult.
                                        startActivityForResult(intent, TO_PDF_SIGN);

                                    }
                                });


                            }
                        }
                    });
                    selectDialog.show();
                }
            }

        });


    }

    /**
     * Builds the download target for a PDF and keeps it only if the canonical form of baseDir +
     * name lies strictly inside baseDir. Otherwise it returns null and the caller shows a failure
     * toast. Example: baseDir ".../dhyt/file/" with name "a.pdf" resolves to ".../dhyt/file/a.pdf"
     * and is kept, while "../a.pdf" resolves to ".../dhyt/a.pdf" and gives null. An empty name
     * resolves to baseDir itself, which has no trailing separator, so it is refused as well. An
     * IOException while resolving also yields null. The value returned is the joined path as
     * given, not the canonical one.
     */
    private String resolveDownloadPath(String baseDir, String name) {
        String path = baseDir + name;
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended so that a sibling folder sharing the prefix, such as
            // ".../dhyt/filex/", does not pass the test.
            if (target.startsWith(base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Child positions of the reply attachment row: 0 images (type 1), 1 spreadsheets (9), 2 images
     * (11), 3 PDFs (12 or 5), 4 documents (13 or 4), 5 video (2). The layout needs at least six
     * children. Each click collects the matching mimes again from informDetails.
     */
    public void showReplyFujian() {

        int childCount = llFujianItemZongjianInformDetails.getChildCount();
        boolean[] booleans = new boolean[childCount];
        for (int i = 0; i < childCount; i++) {
            booleans[i] = false;
        }
        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity mimesEntity : informDetails.replyMimes) {


            if (mimesEntity.getType() == 1) {
                booleans[0] = true;
            } else if (mimesEntity.getType() == 9) {
                booleans[1] = true;

            } else if (mimesEntity.getType() == 11) {
                booleans[2] = true;
            } else if (mimesEntity.getType() == 12 || mimesEntity.getType() == 5) {
                booleans[3] = true;

            } else if (mimesEntity.getType() == 13 || mimesEntity.getType() == 4) {
                booleans[4] = true;

            } else if (mimesEntity.getType() == 2) {
                booleans[5] = true;

            }

        }

        for (int i = 0; i < llFujianItemZongjianInformDetails.getChildCount(); i++) {
            View childAt = llFujianItemZongjianInformDetails.getChildAt(i);
            if (booleans[i]) {
                childAt.setVisibility(View.VISIBLE);
            } else {
                childAt.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < llFujianItemZongjianInformDetails.getChildCount(); i++) {
            final int index = i;
            View childAt = llFujianItemZongjianInformDetails.getChildAt(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer codes match the ones used for the notice's own attachments: 0
                    // images, 5 spreadsheets, 4 PDFs, 3 documents, 1 video.
                    if (index == 0) {
                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity r : informDetails.replyMimes) {

                            if (r.getType() == 1) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 0, list, null);

                    } else if (index == 1) {
                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity r : informDetails.replyMimes) {

                            if (r.getType() == 9) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 5, list, null);
                    } else if (index == 2) {
                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity r : informDetails.replyMimes) {

                            if (r.getType() == 11) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 0, list, null);

                    } else if (index == 3) {
                        ArrayList<String> list = new ArrayList<>();

                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity r : informDetails.replyMimes) {

                            if (r.getType() == 12 || r.getType() == 5) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 4, list, null);

                    } else if (index == 4) {

                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity r : informDetails.replyMimes) {

                            if (r.getType() == 13 || r.getType() == 4) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 3, list, null);

                    } else if (index == 5) {
                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity r : informDetails.replyMimes) {

                            if (r.getType() == 2) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 1, list, null);
                    }

                }
            });
        }


    }

    /**
     * Child positions of the output attachment row: 0 images (type 1), 1 spreadsheets (9), 2
     * images (11), 3 PDFs (12 only), 4 documents (13 or 4). The layout needs at least five
     * children.
     */
    public void showOutPutFujian() {

        int childCount = llOutputItemZongjianInformDetails.getChildCount();
        boolean[] booleans = new boolean[childCount];
        for (int i = 0; i < childCount; i++) {
            booleans[i] = false;
        }
        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes mimesEntity : informDetails.outputMimes) {


            if (mimesEntity.getType() == 1) {
                booleans[0] = true;
            } else if (mimesEntity.getType() == 9) {
                booleans[1] = true;

            } else if (mimesEntity.getType() == 11) {
                booleans[2] = true;
            } else if (mimesEntity.getType() == 12) {
                booleans[3] = true;

            } else if (mimesEntity.getType() == 13 || mimesEntity.getType() == 4) {
                booleans[4] = true;

            }

        }

        for (int i = 0; i < llOutputItemZongjianInformDetails.getChildCount(); i++) {
            View childAt = llOutputItemZongjianInformDetails.getChildAt(i);
            if (booleans[i]) {
                childAt.setVisibility(View.VISIBLE);
            } else {
                childAt.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < llOutputItemZongjianInformDetails.getChildCount(); i++) {
            final int index = i;
            View childAt = llOutputItemZongjianInformDetails.getChildAt(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0) {
                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes r : informDetails.outputMimes) {

                            if (r.getType() == 1) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 0, list, null);

                    } else if (index == 1) {
                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes r : informDetails.outputMimes) {

                            if (r.getType() == 9) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 5, list, null);
                    } else if (index == 2) {
                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes r : informDetails.outputMimes) {

                            if (r.getType() == 11) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 0, list, null);

                    } else if (index == 3) {
                        ArrayList<String> list = new ArrayList<>();

                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes r : informDetails.outputMimes) {

                            if (r.getType() == 12) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 4, list, null);

                    } else if (index == 4) {

                        ArrayList<String> list = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes r : informDetails.outputMimes) {

                            if (r.getType() == 13 || r.getType() == 4) {
                                list.add(r.mime);
                            }
                        }
                        Util.openFileListActivity(context, 3, list, null);

                    }

                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Places one mark on the 80×100dp drawing thumbnail by scaling page coordinates down. If
     * page1_width is 1600 and dip2px(80) gives 160, scale is 10 and loc_x 500 lands at x 50. The
     * 20×20 marker then gets a left margin of 40, so its centre sits on the point. mark_type must
     * be numeric or parseInt throws.
     */
    private void tuzhibiaozhu(NoticeDetailInfo.MsgEntity.NoticeEntity.Mark mark) {


        ImageView im = null;
        if (mark != null) {
            float scale = informDetails.design.page1_width / Util.dip2px(context, 80);
            float scale1 = informDetails.design.page1_height / Util.dip2px(context, 100);
            int x = (int) (mark.loc_x / scale);
            int y = (int) (mark.loc_y / scale1);
            int type = Integer.parseInt(mark.mark_type);
            im = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(20, 20);
            // The margins are offset by half the 20px marker so the icon is centred on the mark.
            layoutParams1.setMargins(x - 10, y - 10, 0, 0);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            im.setLayoutParams(layoutParams1);
            im.setBackground(selectedDrawable(type));
            rl_suolue.addView(im, layoutParams1);
        }

    }

    /**
     * Maps mark_type 0 to 10 to a red marker shape. Any other value falls back to the circle.
     */
    public Drawable selectedDrawable(int type) {

        // 三角形
        if (type == 2) {
            return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        }
        // 绘制圆形
        if (type == 1) {
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        }
        // 图钉
        if (type == 0) {
            return getResources().getDrawable(R.drawable.pdf_red_location);
        }
        // 正方形
        if (type == 3) {
            return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        }
        // 星星
        if (type == 4) {
            return getResources().getDrawable(R.drawable.pdf_red_xingxing);
        }
        // 对钩
        if (type == 5) {
            return getResources().getDrawable(R.drawable.pdf_red_duigou);
        }
        // 错号
        if (type == 6) {
            return getResources().getDrawable(R.drawable.pdf_red_cha);
        }
        // 相机
        if (type == 7) {
            return getResources().getDrawable(R.drawable.pdf_red_camera);
        } // 传感器
        if (type == 8) {
            return getResources().getDrawable(R.drawable.pdf_red_sensor);
        }// 电源盒
        if (type == 9) {
            return getResources().getDrawable(R.drawable.pdf_red_power_box);
        }// 指示仪表
        if (type == 10) {
            return getResources().getDrawable(R.drawable.pdf_red_indicator);
        }

        return getResources().getDrawable(R.drawable.pdf_red_yuan);

    }

    /**
     * Entry point for all four signature slots. type is both the slot id and the request code
     * given to BaseSignatureActivity, so the hand-drawn result comes back in the matching TO_SIGN
     * case of onActivityResult. Order: (1) if ChongQingSign.isOther2Sign takes over with request
     * code 6666, return and wait for that result; (2) otherwise, once getPgSealType calls back,
     * fetch the user's saved signature; (3) if that request fails, the signature is empty, or its
     * download fails, fall back to drawing one; (4) else download it and fill the slot directly. A
     * non-200 errcode only shows a toast.
     */
    private void getSignature(final int type) {
        // Set before either path runs, because the 6666 result in onActivityResult has no other
        // way to tell which slot asked.
        singType = type;
        if (ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
            return;
        }
        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
            @Override
            public void backNum(int num) {
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                String token = SpUtils.getInstance(activity).getString("token", "");
                params.addHeader("Authorization", token);
                http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Intent signIntent = new Intent(context,
                                        BaseSignatureActivity.class);
                                startActivityForResult(signIntent, type);


                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.i("getUserSignature", responseInfo.result.toString());
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(responseInfo.result);
                                    String errcode = jsonObject.getString("errcode");
                                    String msg = jsonObject.getString("msg");
                                    if (errcode.equals("200")) {
                                        SignatureInfo signatureInfo = JsonUtils
                                                .ToGson(msg, SignatureInfo.class);
                                        HttpUtils http1 = new HttpUtils();

                                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {

                                            Intent signIntent = new Intent(context,
                                                    BaseSignatureActivity.class);
                                            startActivityForResult(signIntent, type);

                                        } else {
                                            // Each download gets a millisecond timestamp as its
                                            // name, so a new fetch does not reuse a path already
                                            // queued in signFile.
                                            final String picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                                            File file = new File(picPath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            http1.download(
                                                    signatureInfo.getSignature(), picPath, true,
                                                    false, new RequestCallBack<File>() {
                                                        @Override
                                                        public void onFailure(HttpException error, String msg) {
                                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                                            Intent signIntent = new Intent(context,
                                                                    BaseSignatureActivity.class);
                                                            startActivityForResult(signIntent, type);

                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseInfo<File> responseInfo) {

                                                            // As in the 6666 branch, only slots 1 and 2 add the
                                                            // file to signFile, which sendInform uploads. Slots
                                                            // 3 and 4 only display the image.
                                                            switch (type) {
                                                                case TO_SIGN1: {
                                                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                                                                    signFile.add(new File(picPath));
                                                                    break;
                                                                }
                                                                case TO_SIGN2: {
                                                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon1);
                                                                    signFile.add(new File(picPath));
                                                                    break;
                                                                }
                                                                case TO_SIGN3: {
                                                                    ImageLoader.getInstance().displayImage("file://" + picPath, ivSignIcon2);
                                                                    break;
                                                                }
                                                                case TO_SIGN4: {
                                                                    ImageLoader.getInstance().displayImage("file://" + picPath, ivSignIcon4);
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onStart() {

                                                        }

                                                        @Override
                                                        public void onLoading(long total, long current, boolean isUploading) {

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
        }, 6666);
    }
    /**
     * Slot id of the signature request in progress. It stays 0 until getSignature first runs, and
     * 0 matches no TO_SIGN case.
     */
    private int singType = 0;
}
