package com.mellania.ejianli.ui.jlhl;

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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseEditActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.GetSignModel;
import com.mellania.ejianli.ui.NoticeReplyActivity;
import com.mellania.ejianli.ui.OutPutActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.ui.bim.BimTaskShowActivity;
import com.mellania.ejianli.ui.inform.InformHistoryListActivity;
import com.mellania.ejianli.ui.inform.InformSelectAssignListActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.ui.zlaj.NoticeSignForActivity;
import com.mellania.ejianli.utils.AnimationUtil;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.CityAndRecordUtil;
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

public class ZonjianInformDetailsActivity extends BaseActivity {
    private static final int TO_PDF_SIGN = 2;
    private static final int TO_PICK_PHOTO = 1;
    /**
     * TO_SIGN1..TO_SIGN4 (5..8) are used as request codes and also as the case values in
     * getSignature.
     */
    private static final int TO_SIGN1 = 5;
    private static final int TO_SIGN2 = 6;
    private static final int TO_SIGN3 = 7;
    private static final int TO_SIGN4 = 8;
    private static final int TO_REPLY = 3;
    private static final int REPLY_FILE = 4;
    private static final int TO_MARK_PIC = 9;
    private static final int TO_OUTPUT = 10;
    private static final int TO_SIGN_FOR = 11;
    private static final int TO_SINATURE = 91;
    private LinearLayout ll_inform_zhuanye, ll_fujian, ll_important_level, ll_opetate, ll_template, ll_inform_img_list;
    private LinearLayout ll_img_parent, ll_jl_send_sign;
    private HorizontalScrollView hsv_template, hsv_img_list, hsv_pdf;
    private ImageView iv_add_img, iv_sign1, iv_sign, iv_sign_icon1, iv_sign_icon, iv_notice_reply;
    private EditText et_inform_title, et_inform_position, et_inform_content, et_reply_content;
    private TextView tv_management, tv_reject, tv_pass, tv_state, tv_des, tv_management1, tv_inform_content_tag;
    private LinearLayout ll_parent_pdf, ll_pdf, ll_new_notice, ll_tuzhi;
    private RelativeLayout rl_suolue, rl_zhenggai_xmjl, rl_sign_myself, rl_sign_unit;
    private TextView tv_pdf_name, tv_zhuzeren, tv_xiaoxiang_or_fucha_unit_name;
    private FloatingActionButton fab_assign;
    private TextView tv_start_time, tv_sender, tv_coper;
    private ImageView iv_pdf, iv_xmjl_sign_icon;
    private TextView tv_xmjl_tag, tv_reject_more_record, tv_unit_name;
    private LinearLayout ll_pause_time;
    private String type, unitId;
    private NoticeDetailInfo.MsgEntity.NoticeEntity informDetails;
    private String notice_id;
    private int currentState = 0;
    private ArrayList<String> picList = new ArrayList<String>();
    /**
     * This is static and is shared by every instance of this screen. It is set on each
     * signature-box tap and read later in the result for request 6666 to decide which box gets the
     * image.
     */
    private static int sign_type;
    private BitmapUtils bitmapUtils;
    private String car_group_id;
    private List<NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity> reply = new ArrayList<>();
    private List<NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes> output = new ArrayList<>();
    private List<File> signFile = new ArrayList<>();
    private int informType = 0;
    String reason = new String();
    private int notice_mime_id;

    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private boolean isguiji = false;//判断是不是归档
    private int signShowType = -1;
    @BindView(R.id.floatingActionButton)
    FloatingDraftButton floatingDraftButton;
    @BindView(R.id.floatingActionButton_2)
    FloatingActionButton floatingActionButton2;
    @BindView(R.id.floatingActionButton_3)
    FloatingActionButton floatingActionButton3;
    @BindView(R.id.floatingActionButton_liveness)
    FloatingActionButton liveness;
    private boolean stateHavaChange = false;
    private int startStatus = -1;
    private int backStatus = -1;
    @BindView(R.id.rl_zhenggai)
    RelativeLayout rlZhenggai;
    @BindView(R.id.rl_zhenggai_qianzi)
    RelativeLayout rlZhenggaiQianzi;
    @BindView(R.id.iv_sign2)
    ImageView ivSign2;
    @BindView(R.id.iv_sign_icon2)
    ImageView ivSignIcon2;
    @BindView(R.id.tv_management2)
    TextView tvManagement2;
    @BindView(R.id.rl_output_qianzi)
    RelativeLayout rlOutputQianzi;
    @BindView(R.id.iv_sign4)
    ImageView ivSign4;
    @BindView(R.id.iv_sign_icon4)
    ImageView ivSignIcon4;
    @BindView(R.id.tv_management4)
    TextView tvManagement4;
    private int signType = -1;
    private String picPathSign3 = "";
    private String picPathSign2 = "";
    // 发送时需要的签名和印章标识字段
    private String send_sign_ticket = "";     // 发文人签名
    private String send_zyyz_seal_id = "";    // 个人执业印章不能不传 ，不传不让上传通知 ，也不让审核
    private String send_zyyz_seal_ticket = "";        // 个人执业章标识
    private String send_unit_seal_id = "";     // 监理单位法人或技术章标识
    private String send_unit_seal_ticket = "";    // 监理单位法人或技术章标识
    // 附件
    private ArrayList<String> xlsUrlList = new ArrayList<>();// excel高清无码
    private ArrayList<String> docUrlList = new ArrayList<>();// wrod高清无码
    private List<String> imgUrlList = new ArrayList<>();// 图片高清无码
    private ArrayList<String> imgUrlList1 = new ArrayList<>();// 统⼀图⽚的第三个
    private ArrayList<String> pdfUrlList = new ArrayList<>();// pdf高清无码
    private ArrayList<String> videoUrlList = new ArrayList<>();// 视频高清无码
    List<NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity> pdfFileList = new ArrayList<>();


    private Handler handler = new Handler();
    private Dialog selectDialog;
    private Dialog rejectProgressDialog;
    @BindView(R.id.ll_fucha_parent)
    LinearLayout llFuchaParent;
    @BindView(R.id.tv_output_time)
    TextView tvOutputTime;
    @BindView(R.id.ll_reply_parent)
    LinearLayout llReplyParent;
    @BindView(R.id.tv_sender_zongjian_inform_details)
    TextView tvSenderZongjianInformDetails;
    @BindView(R.id.iv_sign5)
    ImageView ivSign5;
    @BindView(R.id.iv_sign_icon5)
    ImageView ivSignIcon5;
    @BindView(R.id.tv_management5)
    TextView tvManagement5;
    @BindView(R.id.rl_fucha_qianzi)
    RelativeLayout rlFuchaQianzi;
    @BindView(R.id.ll_parent_pdf_zongjian_inform_details)
    LinearLayout llParentPdfZongjianInformDetails;
    @BindView(R.id.hsv_pdf_zongjian_inform_details)
    HorizontalScrollView hsvPdfZongjianInformDetails;
    @BindView(R.id.ll_pdf_zongjian_inform_details)
    LinearLayout llPdfZongjianInformDetails;
    @BindView(R.id.ll_img_parent_zongjian_inform_details)
    LinearLayout llImgParentZongjianInformDetails;
    @BindView(R.id.ll_inform_img_list_zongjian_inform_details)
    LinearLayout llInformImgListZongjianInformDetails;
    @BindView(R.id.hsv_img_list_zongjian_inform_details)
    HorizontalScrollView hsvImgListZongjianInformDetails;
    @BindView(R.id.iv_add_img_zongjian_inform_details)
    ImageView ivAddImgZongjianInformDetails;
    @BindView(R.id.et_inform_content)
    EditText etInformContent;
    @BindView(R.id.tv_reject_zongjian_inform_details)
    TextView tvRejectZongjianInformDetails;
    @BindView(R.id.tv_pass_zongjian_inform_details)
    TextView tvPassZongjianInformDetails;
    @BindView(R.id.ll_opetate_zongjian_inform_details)
    LinearLayout llOpetateZongjianInformDetails;
    @BindView(R.id.tv_state_zongjian_inform_details)
    TextView tvStateZongjianInformDetails;
    @BindView(R.id.tv_coper_zongjian_inform_details)
    TextView tvCoperZongjianInformDetails;
    @BindView(R.id.tv_inform_content_tag)
    TextView tvInformContentTag;
    @BindView(R.id.ll_inform_zhuanye_zongjian_inform_details)
    LinearLayout llInformZhuanyeZongjianInformDetails;
    @BindView(R.id.et_inform_title)
    EditText etInformTitle;
    @BindView(R.id.ll_important_level_zongjian_inform_details)
    LinearLayout llImportantLevelZongjianInformDetails;
    @BindView(R.id.ll_fujian_zongjian_inform_details)
    LinearLayout llFujianZongjianInformDetails;
    @BindView(R.id.ll_fujian_item_zongjian_inform_details)
    LinearLayout llFujianItemZongjianInformDetails;
    @BindView(R.id.ll_output_item_zongjian_inform_details)
    LinearLayout llOutputItemZongjianInformDetails;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.ll_output)
    LinearLayout llOutput;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_management)
    TextView tvManagement;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.iv_sign_icon)
    ImageView ivSignIcon;
    @BindView(R.id.tv_unit_name)
    TextView tvUnitName;
    @BindView(R.id.tv_unit1)
    TextView tvUnit1;
    @BindView(R.id.tv_management1)
    TextView tvManagement1;
    @BindView(R.id.iv_sign1)
    ImageView ivSign1;
    @BindView(R.id.iv_sign_icon1)
    ImageView ivSignIcon1;
    @BindView(R.id.tv_unit_name1)
    TextView tvUnitName1;
    @BindView(R.id.rl_zongjian)
    RelativeLayout rlZongjian;
    @BindView(R.id.rl_manager_qianzi)
    RelativeLayout rlManagerQianzi;
    @BindView(R.id.rl_manager)
    RelativeLayout rlManager;
    @BindView(R.id.rl_zongjian_des)
    RelativeLayout rlZongjianDes;
    @BindView(R.id.edt_work_project)
    EditText edtWorkProject;
    @BindView(R.id.edt_work_content)
    EditText edtWorkContent;
    @BindView(R.id.edt_notice_num)
    EditText edtNoticeNum;
    @BindView(R.id.et_reply_content)
    EditText etReplyContent;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.edt_notice_num_1)
    EditText edtNoticeNum1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.ll_reply_work_1)
    LinearLayout llReplyWork1;
    @BindView(R.id.ll_reply_work_des)
    LinearLayout llReplyWorkDes;
    @BindView(R.id.et_output_content)
    EditText etOutputContent;
    @BindView(R.id.tv_base_right1)
    TextView tv_right1;
    @BindView(R.id.iv_notice_reply)
    ImageView ivNoticeReply;
    @BindView(R.id.ll_reply_work)
    LinearLayout ll_reply_work;
    @BindView(R.id.ll_output_parent_zongjian_inform_details)
    LinearLayout llOutputParentZongjianInformDetails;
    private TextView tv_suggestion_tag;
    @BindView(R.id.ll_fujian_parent_zongjian_inform_details)
    LinearLayout llFujianParentZongjianInformDetails;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.tv_unit_name2)
    TextView tvUnitName2;
    private TextView tv_reply_time;
    private TextView tv_receive_time;
    private TextView tv_reply_company;

    private LinearLayout ll_bim_list;
    private TextView tv_bim_hint;


    private TextView tv_unit_name1;

    private ShareMessage sharemessage;

    private TextView tv_unit_name_receive;

    private ImageView iv_sign_myself_show, iv_sign_unit_show, iv_sign_myself_show_add, iv_sign_unit_show_add;
    private TextView tv_sign_myself, tv_sign_unit;
    private ImageView iv_sign_icon_receive, iv_sign_myself_show_receive, iv_sign_unit_show_receive;
    private ImageView iv_sign_myself_show_reply, iv_sign_unit_show_reply;
    private ImageView iv_sign_myself_show_output, iv_sign_unit_show_output;
    private LinearLayout ll_receive_sign_show;
    private LinearLayout ll_receive_all;
    private LinearLayout ll_reply_all;
    private LinearLayout ll_output_all;
    @BindView(R.id.tv_unit2)
    TextView tvUnit2;
    @BindView(R.id.textView4)
    TextView textView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.zongjian_inform_details_new);

        // Views must be bound before bindListeners attaches handlers. Data is not loaded here but
        // in onResume, which always follows.
        ButterKnife.bind(this);
        fetchIntent();//获取启动传递的参数
        bindViews();//视图初始化


        bindListeners();//绑定点击事件

        // The "2" passed here is a literal module value, as shown.
        GetSignModel.needSign(context, "2", null);

    }

    /**
     * Sets the title from informType and chooses the signed layout. Only supervision notices (2)
     * and stop orders (3) with display type 1 set signShowType to 1, which turns on the seal
     * checks and the seal fields when sending.
     */
    private void initDatas() {
        if (informType == 1) {
            setBaseTitle("工作联系单详情");
        } else if (informType == 2) {
            setBaseTitle("监理通知详情");
        } else if (informType == 3) { // 工作暂停令
            ll_pause_time.setVisibility(View.VISIBLE);
            setBaseTitle("工作暂停令详情");
        } else if (informType == 4) {
            setBaseTitle("其他通知详情");
        } else {
            setBaseTitle("通知详情");
        }

        if (informType == 2 || informType == 3) {

            int showType = CityAndRecordUtil.INSTANCE.getShowType(activity);


            // Display types other than 0 to 3 leave signShowType and the three rows unchanged from
            // the previous load.
            switch (showType) {
                //0是以前的ui ，以前的功能
                case 0:
                    signShowType = -1;
                    ll_jl_send_sign.setVisibility(View.GONE);
                    ll_reply_all.setVisibility(View.GONE);
                    ll_output_all.setVisibility(View.GONE);
                    break;
                case 1:
                    signShowType = 1;
                    ll_jl_send_sign.setVisibility(View.VISIBLE);
                    ll_reply_all.setVisibility(View.VISIBLE);
                    ll_output_all.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                    signShowType = -1;
                    ll_jl_send_sign.setVisibility(View.GONE);
                    ll_reply_all.setVisibility(View.GONE);
                    ll_output_all.setVisibility(View.GONE);
                    break;
            }
        } else {
            signShowType = -1;
            ll_jl_send_sign.setVisibility(View.GONE);
            ll_reply_all.setVisibility(View.GONE);
            ll_output_all.setVisibility(View.GONE);
        }

    }

    /**
     * Reads launch extras and stored user data. Without a "notice_id" extra, the notice id is
     * taken from the "car_rtf" ShareMessage extra.
     */
    private void fetchIntent() {
        type = SpUtils.getInstance(context).get("userlevel", "");
        unitId = SpUtils.getInstance(context).get("unit_id", "");
        Intent intent = getIntent();
        car_group_id = intent.getStringExtra("car_group_id");
        // An empty or missing group id falls back to the stored project group.
        if (StringUtil.isNullOrEmpty(car_group_id)) {
            car_group_id = (String) SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        }
        notice_id = intent.getStringExtra("notice_id");
        if (notice_id == null) {
            sharemessage = (ShareMessage) intent.getSerializableExtra("car_rtf");
            notice_id = sharemessage.getCar_id();
        }
        isguiji = getIntent().getBooleanExtra("isguiji", false);

    }

    private void bindViews() {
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
        iv_sign_icon1 = (ImageView) findViewById(R.id.iv_sign_icon1);
        iv_notice_reply = (ImageView) findViewById(R.id.iv_notice_reply);
        ll_new_notice = (LinearLayout) findViewById(R.id.ll_new_notice);
        ll_tuzhi = (LinearLayout) findViewById(R.id.ll_tuzhi);
        rl_suolue = (RelativeLayout) findViewById(R.id.rl_suolue);


        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        tv_pdf_name = (TextView) findViewById(R.id.tv_pdf_name);
        fab_assign = (FloatingActionButton) findViewById(R.id.fab_assign);
        rl_zhenggai_xmjl = (RelativeLayout) findViewById(R.id.rl_zhenggai_xmjl);
        tv_xmjl_tag = (TextView) findViewById(R.id.tv_xmjl_tag);
        iv_xmjl_sign_icon = (ImageView) findViewById(R.id.iv_xmjl_sign_icon);
        tv_reject_more_record = (TextView) findViewById(R.id.tv_reject_more_record);
        tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren);

        tv_suggestion_tag = (TextView) findViewById(R.id.tv_suggestion_tag);
        tv_xiaoxiang_or_fucha_unit_name = (TextView) findViewById(R.id.tv_xiaoxiang_or_fucha_unit_name);
        tv_unit_name_receive = (TextView) findViewById(R.id.tv_unit_name_receive);
        ll_jl_send_sign = (LinearLayout) findViewById(R.id.ll_jl_send_sign);
        rl_sign_myself = (RelativeLayout) findViewById(R.id.rl_sign_myself);
        tv_sign_myself = (TextView) findViewById(R.id.tv_sign_myself);
        iv_sign_myself_show = (ImageView) findViewById(R.id.iv_sign_myself_show);
        iv_sign_myself_show_add = (ImageView) findViewById(R.id.iv_sign_myself_show_add);
        rl_sign_unit = (RelativeLayout) findViewById(R.id.rl_sign_unit);
        tv_sign_unit = (TextView) findViewById(R.id.tv_sign_unit);
        iv_sign_unit_show = (ImageView) findViewById(R.id.iv_sign_unit_show);
        iv_sign_unit_show_add = (ImageView) findViewById(R.id.iv_sign_unit_show_add);


        ll_receive_all = (LinearLayout) findViewById(R.id.ll_receive_all);
        ll_receive_sign_show = (LinearLayout) findViewById(R.id.ll_receive_sign_show);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
        iv_sign_icon_receive = (ImageView) findViewById(R.id.iv_sign_icon_receive);
        iv_sign_myself_show_receive = (ImageView) findViewById(R.id.iv_sign_myself_show_receive);
        iv_sign_unit_show_receive = (ImageView) findViewById(R.id.iv_sign_unit_show_receive);

        ll_reply_all = (LinearLayout) findViewById(R.id.ll_reply_all);
        iv_sign_myself_show_reply = (ImageView) findViewById(R.id.iv_sign_myself_show_reply);
        iv_sign_unit_show_reply = (ImageView) findViewById(R.id.iv_sign_unit_show_reply);

        ll_output_all = (LinearLayout) findViewById(R.id.ll_output_all);
        iv_sign_myself_show_output = (ImageView) findViewById(R.id.iv_sign_myself_show_output);
        iv_sign_unit_show_output = (ImageView) findViewById(R.id.iv_sign_unit_show_output);
        tv_bim_hint = (TextView) findViewById(R.id.tv_bim_hint);
        ll_bim_list = (LinearLayout) findViewById(R.id.ll_bim_list);

    }


    private void bindListeners() {

        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZonjianInformDetailsActivity.this, BaoYanOperationHistoryActivity.class);
                intent.putExtra("module", 2);
                intent.putExtra("module_id", notice_id);
                startActivity(intent);
            }
        });

        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sign_type must be set before any of the branches below, because the request 6666
                // result reads it asynchronously to choose the target box.
                sign_type = TO_SIGN1;
                // When the Chongqing check returns true, it has already started its own flow with
                // request code 6666, so nothing else happens here.
                if (ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666)) {

                } else if (BeiJingSign.INSTANCE.isBeijing(activity)) {
                    ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                } else {
                    // All other regions first fetch the seal type and then load the stored
                    // signature through getSignature.
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int backnum) {
                            getSignature(TO_SIGN1);
                        }
                    }, 6666);
                }
            }
        });
        iv_sign1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign_type = TO_SIGN2;
                if (ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666)) {
                } else if (BeiJingSign.INSTANCE.isBeijing(activity)) {
                    ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                } else {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int backnum) {
                            getSignature(TO_SIGN2);
                        }
                    }, 6666);
                }
            }
        });
        ivSign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign_type = TO_SIGN3;
                if (ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666)) {
                } else if (BeiJingSign.INSTANCE.isBeijing(activity)) {
                    ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                } else {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int backnum) {
                            getSignature(TO_SIGN3);
                        }
                    }, 6666);
                }
            }
        });
        ivSign4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign_type = TO_SIGN4;
                if (ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666)) {
                } else if (BeiJingSign.INSTANCE.isBeijing(activity)) {
                    ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                } else {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int backnum) {
                            getSignature(TO_SIGN4);
                        }
                    }, 6666);
                }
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
                AnimationUtil.slideButtons(ZonjianInformDetailsActivity.this, floatingDraftButton);
            }
        });
        liveness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ZonjianInformDetailsActivity.this, FilePrePrintfViewActivity.class);


                String url = "";
                // The preview uses the last attachment with is_order 1. With none, an empty url is
                // passed.
                for (int i = 0; i < informDetails.mimes.size(); i++) {
                    if (informDetails.mimes.get(i).is_order == 1) {
                        url = informDetails.mimes.get(i).getMime();
                    }
                }
                intent.putExtra("url", url);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZonjianInformDetailsActivity.this, ExecuteTaskResultDetailsActivity.class);

                intent.putExtra("project_task_id", informDetails.project_task_id);
                intent.putExtra("isFromNotice", true);
                intent.putExtra("isConfirmTask", false);
                startActivity(intent);
            }
        });

        floatingActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZonjianInformDetailsActivity.this, ShareUserListActivity.class);

                intent.putExtra("car_title", informDetails.getTitle());
                intent.putExtra("car_type", "" + 0);
                intent.putExtra("car_id", "" + informDetails.getNotice_id());
                intent.putExtra("car_group_id", car_group_id);
                intent.putExtra("car_content", informDetails.getContent());

                startActivity(intent);
            }
        });


        fab_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent assign = new Intent(ZonjianInformDetailsActivity.this.context, InformSelectAssignListActivity.class);
                assign.putExtra("unitId", "" + informDetails.reciveUnit.unit_id);
                assign.putExtra("notice_id", "" + informDetails.notice_id);
                startActivity(assign);
            }
        });

        tv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In the signed layout, passing requires both the personal seal and the unit seal
                // to be chosen first; otherwise a toast explains which one is missing and nothing
                // is sent.
                if (signShowType != -1) {
                    if (StringUtil.isNullOrEmpty(send_zyyz_seal_id)) {
                        Toast.makeText(context, "您还没有个人执业章", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtil.isNullOrEmpty(send_unit_seal_id)) {
                        Toast.makeText(context, "您还没有监理机构盖章", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                sendInform(1);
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

                Intent intent = new Intent(ZonjianInformDetailsActivity.this, ReplyNoticeViewActivity.class);
                String url = "";
                // The reply view uses the last reply attachment with is_order 2, or an empty url.
                for (int i = 0; i < informDetails.replyMimes.size(); i++) {
                    if (informDetails.replyMimes.get(i).is_order == 2) {
                        url = informDetails.replyMimes.get(i).getMime();
                    }
                }
                intent.putExtra("url", url);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });


        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String result, String order_id) {
                UtilLog.e("tag", "走过创建");

                if (1 == Integer.parseInt(result)) {
                    UtilLog.e("tag", "可以创建");
                    // redPaperUtil was created during field setup. Its context is set again before
                    // the popup is shown.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_new_notice);
                }
            }
        });
        rl_suolue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only opens when the notice has marks. Each mark is copied with the design page
                // size and file so the viewer can place it; is_only_look opens it read-only.
                if (informDetails.marks != null && informDetails.marks.size() > 0) {
                    GetMarks marks = new GetMarks();
                    marks.marks = new ArrayList<GetMarks.Mark>();
                    for (int i = 0; i < informDetails.marks.size(); i++) {
                        GetMarks.Mark ma = marks.new Mark();
                        ma.length = informDetails.design.page1_width;
                        ma.wide = informDetails.design.page1_height;
                        ma.color = informDetails.marks.get(i).color;
                        ma.comment = informDetails.marks.get(i).comment;
                        ma.file_id = informDetails.marks.get(i).file_id;
                        ma.file_type = informDetails.marks.get(i).file_type;
                        ma.inser_time = informDetails.marks.get(i).inser_time;
                        ma.loc_x = informDetails.marks.get(i).loc_x;
                        ma.loc_y = informDetails.marks.get(i).loc_y;
                        ma.mark_type = informDetails.marks.get(i).mark_type;
                        ma.mime = informDetails.design.mime;
                        ma.mime_mark_id = informDetails.marks.get(i).mime_mark_id;
                        ma.mime_name = informDetails.design.mime_name;
                        ma.module_id = informDetails.marks.get(i).module_id;
                        ma.page = informDetails.marks.get(i).page;
                        ma.user_id = informDetails.marks.get(i).user_id;
                        marks.marks.add(ma);
                    }
                    // This flag is saved before the viewer starts, so the viewer reads "1".
                    SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                    Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                    intent.putExtra("url_path", informDetails.design.mime);
                    intent.putExtra("pdf_name", informDetails.design.mime_name);
                    intent.putExtra("marks", (Serializable) marks.marks);
                    intent.putExtra("module_type", String.valueOf(2));
                    intent.putExtra("file_id", informDetails.design.file_id);
                    intent.putExtra("file_type", informDetails.design.file_type);
                    intent.putExtra("is_only_look", true);
                    startActivity(intent);
                }
            }
        });
        tv_reject_more_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, InformHistoryListActivity.class);
                intent.putExtra("notice_id", "" + informDetails.notice_id);
                startActivity(intent);
            }
        });

        iv_sign_myself_show_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // signType 4 marks the personal practice seal and 3 marks the unit seal. The
                // TO_SINATURE result uses this value to decide which send_* fields to fill.
                signType = 4;
                // This starts a flow that returns under request code 8888, which then opens
                // GetSignatureActivity to pick the seal.
                if (ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888)) {

                }
            }
        });
        iv_sign_unit_show_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signType = 3;
                if (ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888)) {
                }
            }
        });


    }

    private void getDatas() {
        String token = (String) SpUtils.getInstance(getApplication()).get("token", null);
        String url = ConstantUtils.getNoticeDetailV2 + "/" + notice_id;

        loadStart();
        HttpUtils http = new HttpUtils();
        // Cache expiry 0 makes every call go to the server; otherwise a reload after an action
        // could show the earlier state.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // notice_id is sent both in the path and as a query parameter.
        params.addQueryStringParameter("notice_id", notice_id);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tagF", msg);
                ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String errmsg = obj.getString("msg");

                    UtilLog.e("tag", responseInfo.result);
                    // A non-numeric errcode throws NumberFormatException. Only JSONException is
                    // caught here.
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        Gson gson = new Gson();
                        NoticeDetailInfo noticeInfo = new NoticeDetailInfo();
                        noticeInfo = gson.fromJson(responseInfo.result, NoticeDetailInfo.class);

                        // The attachment strip is emptied before rebuilding because each resume
                        // reloads the page, and each reload would otherwise add the server images
                        // again.
                        ll_inform_img_list.removeAllViews();
                        informDetails = noticeInfo.getMsg().getNotice();
                        initPages();

                    } else {
                        ToastUtils.shortgmsg(context, errmsg);
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * This sets the right-hand action label from status, ownership and notice type. onRight1Click
     * dispatches on the exact label text, so these strings must match the ones it tests.
     */
    private void checkRightState() {
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        int status = informDetails.getStatus();
        // Rejected notices show the reason even when opened from the archive, which is why this
        // check comes before isguiji.
        if (status == 3) {//已拒绝
            setRight1Text("拒绝原因");
        } else if (isguiji) {//是从归档过来的查看历史的监理通知，不显示右上角任何操作
            return;
        } else if (status == 1 || status == 9) {
            boolean isOwner = false;
            if (informDetails.is_private == 0) {// 通知没有设置私有
                if (unitId.equals(informDetails.reciveUnit.unit_id)) {
                    //自己的单位是被通知的单位
                    ll_opetate.setVisibility(View.GONE);
                    setRight1Text(CityAndRecordUtil.INSTANCE.BackStringState(activity, informDetails.needConfirmReceive));
                } else if (user_id.equals(informDetails.user_id) || (level == 2)) {
                    if (informType == 1 || informType == 4) {
                        setRight1Text("复查");
                        return;
                    }
                }
            } else {//个人通知
                if (Util.isListNotNull(informDetails.reciveUnit.users)) {
                    for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReciveUnit.User user : informDetails.reciveUnit.users) {
                        if (user_id.equals("" + user.user_id)) {
                            isOwner = true;
                        }
                    }
                }
                if (isOwner) {//是个人接受人
                    ll_opetate.setVisibility(View.GONE);
                    setRight1Text(CityAndRecordUtil.INSTANCE.BackStringState(activity, informDetails.needConfirmReceive));
                }
            }
        } else if (status == 7 || status == 8) {
            boolean isOwner = false;
            if (informDetails.is_private == 0) {// 通知没有设置私有
                if (unitId.equals(informDetails.reciveUnit.unit_id)) {
                    //自己的单位是被通知的单位,就显示回复
                    ll_opetate.setVisibility(View.GONE);
                    setRight1Text("回复");
                } else if (user_id.equals(informDetails.user_id) || (level == 2)) {
                    if (informType == 1 || informType == 4) {
                        setRight1Text("复查");
                    }
                }
            } else {//个人通知
                if (Util.isListNotNull(informDetails.reciveUnit.users)) {
                    for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReciveUnit.User user : informDetails.reciveUnit.users) {
                        if (user_id.equals("" + user.user_id)) {
                            isOwner = true;
                        }
                    }
                }
                if (isOwner) {//是个人接受人
                    ll_opetate.setVisibility(View.GONE);
                    setRight1Text("回复");
                } else if (user_id.equals(informDetails.user_id) || (level == 2)) {
                    if (informType == 1 || informType == 4) {// 只有工作联系单和其他通知提供复查
                        setRight1Text("复查");
                    }
                }
            }
        } else if (informType == 1 || informType == 4) {
            boolean isCanRewiew = false;
            if (status == 4 || status == 6) {
                isCanRewiew = true;
            }
            if (!isCanRewiew) {
                return;
            }
            if ((level == 2) || user_id.equals(informDetails.user_id)) {
                setRight1Text("复查");
            }
        } else if (informType == 2) {//监理通知
            boolean isCanRewiew = false;
            if (status == 4 || status == 6) {
                isCanRewiew = true;
            }
            if (!isCanRewiew) {
                return;
            }
            if ((level == 2) || user_id.equals(informDetails.user_id)) {
                setRight1Text("复查");
            }
        } else if (informType == 3) {//工作暂停令
            // A work stop order (type 3) can be reviewed only in status 4. Level 1 users may
            // review it as well as level 2 users and the sender.
            if (status != 4) {
                return;
            }
            if ((level == 2) || (level == 1)
                    || user_id.equals(informDetails.user_id)) {
                setRight1Text("复查");
            }
        }
    }


    /**
     * Renders a freshly fetched notice. It runs on every load, so each section sets its visibility
     * both ways instead of relying on a previous pass.
     */
    private void initPages() {
        // informType must be set before initDatas, which picks the title and signed layout from
        // it.
        informType = informDetails.notice_type;
        initDatas();
        AnimationUtil.closeButtons(this, floatingDraftButton);
        floatingDraftButton.setImageResource(R.drawable.button_open);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        // status is compared as text, so status 0 and -2 skip the print-preview button, as do
        // other notices (type 4).
        if (informType != 4 && !"0".equals("" + informDetails.status) && !"-2".equals("" + informDetails.status)) {
            floatingDraftButton.registerButton(liveness);
        }
        if (!TextUtils.isEmpty(informDetails.project_task_id)) {
            floatingDraftButton.registerButton(floatingActionButton2);
        }


        if (!isguiji) {
            floatingDraftButton.registerButton(floatingActionButton3);
        }

        int status = informDetails.status;
        backStatus = informDetails.status;
        // The first load records the starting status. Later loads compare against it, so a change
        // made in a child screen is reported back on exit.
        if (startStatus == -1) {
            startStatus = informDetails.status;
        } else {
            stateHavaChange = startStatus != informDetails.status ? true : false;
        }


        String local_user_id = SpUtils.getInstance(context).getString("user_id", "");
        boolean isOwner = false;
        // Ownership means the user's unit is the receiving unit for a shared notice, or the user
        // is in the receiver list for a private one.
        if (informDetails.is_private == 0) {// 通知没有设置私有
            if (unitId.equals(informDetails.reciveUnit.unit_id)) {
                //自己的单位是被通知的单位
                isOwner = true;
            }
        } else {//个人通知
            if (Util.isListNotNull(informDetails.reciveUnit.users)) {
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReciveUnit.User user : informDetails.reciveUnit.users) {
                    if (local_user_id.equals("" + user.user_id)) {
                        isOwner = true;
                    }
                }
            }
        }
        // Assigning is offered only to owners in statuses 1, 7 and 8. Otherwise the button is
        // removed in case an earlier load registered it.
        if ((status == 1 || status == 7 || status == 8) && isOwner) {
            floatingDraftButton.registerButton(fab_assign);
        } else {
            floatingDraftButton.removeButton(fab_assign);
        }
        currentState = informDetails.getStatus();
        checkRightState();
        if (currentState == 0) { // 待处理
            tv_state.setText("未处理");

            // userlevel must hold an integer string here; empty or other text throws
            // NumberFormatException.
            if (Integer.parseInt(type) != 2) {
                ll_opetate.setVisibility(View.GONE);
            } else {
                ll_opetate.setVisibility(View.VISIBLE);
                iv_add_img.setVisibility(View.GONE);
            }
        } else if (currentState == 1 || currentState == 9) { // 已发送
            if (unitId.equals(informDetails.reciveUnit.unit_id)) {
                //自己的单位是被通知的单位
                tv_state.setText(CityAndRecordUtil.INSTANCE.BackListItemStringState(activity, currentState + "", informType));
                ll_opetate.setVisibility(View.GONE);
            } else {//不是被通知人查看
                // With no receiving unit or name, the status text is left unchanged.
                if (informDetails.reciveUnit == null || informDetails.reciveUnit.name == null) {

                } else if (Util.isCurrentUnitIsJianli(context)) {
                    tv_state.setText("已发送");
                    ll_opetate.setVisibility(View.GONE);
                } else {
                    tv_state.setText(CityAndRecordUtil.INSTANCE.BackListItemStringState(activity, currentState + "", informType));
                    ll_opetate.setVisibility(View.GONE);
                }
            }


        } else if (currentState == 2) { // 已销项
            tv_state.setText("已销项");
            ll_opetate.setVisibility(View.GONE);
        } else if (currentState == 3) { // 已拒绝
            tv_state.setText("已拒绝");
            rlZongjianDes.setVisibility(View.GONE);
            rlZongjian.setVisibility(View.GONE);
            ll_opetate.setVisibility(View.GONE);
        } else if (currentState == 4) { // 已回复
            ll_opetate.setVisibility(View.GONE);
            if (Util.isCurrentUnitIsJianli(context)) {
                tv_state.setText("待复检");
            } else {
                tv_state.setText("已回复");
            }

            Log.i("user_id", SpUtils.getInstance(context).get("localuserid", "") + "_____" + informDetails.user_id);
        } else if (currentState == 5) { // 待上传
            ll_opetate.setVisibility(View.GONE);
            if (unitId.equals(informDetails.reciveUnit.unit_id)) {
                tv_state.setText("待上传");
            }

        } else if (currentState == 6) {
            ll_opetate.setVisibility(View.GONE);
            tv_state.setText("已复检");
        } else {
            ll_opetate.setVisibility(View.GONE);
            tv_state.setText("已驳回");
        }


        if (!StringUtil.isNullOrEmpty(informDetails.rectify_time)) {
            tv_start_time.setText(TimeTools.parseTime(informDetails.rectify_time, TimeTools.ZI_YMD));
        }


        et_inform_position.setText(informDetails.location);
        et_inform_position.setEnabled(false);
        et_inform_title.setText(informDetails.getTitle());

        et_inform_title.setEnabled(false);
        // content must not be null here, because equals is called on it.
        if (!informDetails.content.equals(""))
            et_inform_content.setText(informDetails.content);
        et_inform_content.setEnabled(false);
        //接收方和抄送方
        if (informDetails.reciveUnit != null) {
            tv_sender.setVisibility(View.VISIBLE);
            if (informDetails.is_private == 0) {
                tv_sender.setText("接收方:  " + informDetails.reciveUnit.name);
            } else {//个人通知
                //显示名字要有公司和人的名字
                String user_names = "";
                if (Util.isListNotNull(informDetails.reciveUnit.users)) {
                    for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReciveUnit.User user : informDetails.reciveUnit.users) {
                        user_names = user_names + user.name + ",";
                    }
                }
                // The trailing comma is cut off. Example: receivers A and B build "A,B,", which is
                // shown as "A,B".
                if (!StringUtil.isNullOrEmpty(user_names)) {
                    //去掉最后一个逗号
                    user_names = user_names.substring(0, user_names.length() - 1);
                    tv_sender.setText("接收方:  " + informDetails.reciveUnit.name + "  " + user_names);
                } else {
                    tv_sender.setText("接收方:  " + informDetails.reciveUnit.name);
                }
            }

        } else {
            tv_sender.setVisibility(View.GONE);
        }
        // ccUnits must be non-null. Public notices list unit names; private ones list
        // "unit-person" pairs across all units.
        if (informDetails.ccUnits.size() > 0) {
            tv_coper.setVisibility(View.VISIBLE);
            String names = "抄送方:  ";
            if (informDetails.is_private == 0) {
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.CcUnits units : informDetails.ccUnits) {
                    names = names + units.name + ",";
                }
                names = names.substring(0, names.length() - 1);
            } else {
                //私有通知的抄送方是多个公司下的多个人
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.CcUnits units : informDetails.ccUnits) {
                    String user_names = "";
                    if (Util.isListNotNull(units.users)) {
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.CcUnits.User user : units.users) {
                            user_names += units.name + "-" + user.name + ",";// 公司-人名,
                        }
                    }
                    names = names + user_names;
                }
                //然后在一起全部处理
                names = names.substring(0, names.length() - 1);
            }

            tv_coper.setText(names);
        } else {
            tv_coper.setVisibility(View.GONE);
        }
        currentState = informDetails.getStatus();

        // Index 0 is skipped and child i is highlighted when i equals the specialty value, so
        // specialty n maps straight to child n.
        for (int i = 1; i < ll_inform_zhuanye.getChildCount(); i++) {
            TextView tv = (TextView) ll_inform_zhuanye.getChildAt(i);

            if (i == informDetails.getSpecialty()) {
                tv.setTextColor(getResources().getColor(R.color.bg_green));
            } else {
                tv.setTextColor(getResources().getColor(R.color.font_gray));
            }
        }

        for (int i = 1; i < ll_important_level.getChildCount(); i++) {
            TextView tv = (TextView) ll_important_level.getChildAt(i);

            // Levels run in reverse of child order: level 1 selects child 3 and level 3 selects
            // child 1. A level with no matching child leaves all of them unselected.
            if (i == 4 - (informDetails.getLevel())) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }

        }
        final List<NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity> mimes = informDetails.getMimes();
        imgUrlList.clear();
        xlsUrlList.clear();
        docUrlList.clear();
        pdfUrlList.clear();
        videoUrlList.clear();
        imgUrlList1.clear();
        pdfFileList.clear();
        // Attachments are split by type: 1 image, 9 excel, 12 pdf, 13 or 4 word, 11 the second
        // image group, 2 video. Any other type is dropped.
        if (mimes.size() > 0) {

            for (NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity str : mimes) {

                if (str.getType() == 1) {
                    imgUrlList.add(str.getMime());
                } else if (str.getType() == 9) {
                    xlsUrlList.add(str.getMime());
                } else if (str.getType() == 12) {

                    pdfFileList.add(str);
                    pdfUrlList.add(str.getMime());

                } else if (str.getType() == 13 || str.getType() == 4) {
                    docUrlList.add(str.getMime());
                } else if (str.getType() == 11) {
                    imgUrlList1.add(str.getMime());
                } else if (str.getType() == 2) {
                    videoUrlList.add(str.getMime());
                }

            }
        }
        //1.
        if (imgUrlList.size() > 0) {
            ll_img_parent.setVisibility(View.VISIBLE);
            picList.clear();
            for (String str : imgUrlList) {
                addPictureImageView(str);
            }
        } else {
            ll_img_parent.setVisibility(View.GONE);
        }
        //2.
        if (xlsUrlList.size() == 0 && docUrlList.size() == 0 && pdfFileList.size() == 0 && imgUrlList1.size() == 0 && videoUrlList.size() == 0) {
            llFujianParentZongjianInformDetails.setVisibility(View.GONE);
        } else {
            llFujianParentZongjianInformDetails.setVisibility(View.VISIBLE);
            // showIndex is sized by the child count of ll_fujian but written at indexes 0..4, so
            // that row needs at least five children in the order excel, word, type 11, pdf, video.
            boolean[] showIndex = new boolean[ll_fujian.getChildCount()];
            for (int k = 0; k < showIndex.length; k++) {
                showIndex[k] = false;
            }

            for (NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity m : informDetails.mimes
                    ) {
                if (m.getType() == 9) {//excel高清无码
                    showIndex[0] = true;

                } else if (m.getType() == 13 || m.getType() == 4) {//wrod高清无码
                    showIndex[1] = true;

                } else if (m.getType() == 11) {//统⼀图⽚的第三个
                    showIndex[2] = true;

                } else if (m.getType() == 12) {//pdf高清无码
                    showIndex[3] = true;

                } else if (m.getType() == 2) {//视频高清无码
                    showIndex[4] = true;

                }

            }
            for (int j = 0; j < ll_fujian.getChildCount(); j++) {
                View fujian = ll_fujian.getChildAt(j);
                if (showIndex[j]) {
                    fujian.setVisibility(View.VISIBLE);
                } else {
                    fujian.setVisibility(View.GONE);
                }
                if (0 == j) {
                    fujian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 5, xlsUrlList, null, 1);
                        }
                    });

                } else if (1 == j) {
                    fujian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 3, docUrlList, null, 1);
                        }
                    });
                } else if (2 == j) {
                    fujian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 0, imgUrlList1, null);
                        }
                    });
                } else if (3 == j) {
                    fujian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 4, pdfUrlList, null, 1);
                        }
                    });

                    //3.
                    if (pdfFileList.size() > 0) {
                        ll_parent_pdf.setVisibility(View.VISIBLE);
                        ll_pdf.removeAllViews();
                        for (int k = 0; k < pdfFileList.size(); k++) {
                            addPdfImageView(pdfFileList.get(k));
                        }
                    } else {
                        ll_parent_pdf.setVisibility(View.GONE);
                    }
                } else if (4 == j) {
                    fujian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openFileListActivity(context, 1, videoUrlList, null, 1);
                        }
                    });

                }
            }

        }


        // The reply block and its signature row appear only when reply text exists.
        if (TextUtils.isEmpty(informDetails.reply_content)) {
            llReplyParent.setVisibility(View.GONE);
            rlZhenggai.setVisibility(View.GONE);
        } else {
            //显示回复内容
            llReplyParent.setVisibility(View.VISIBLE);
            tvReplyTime.setVisibility(View.VISIBLE);
            tvReplyTime.setText("回复时间:" + TimeTools.parseTimeYmd(informDetails.reply_time));
            etReplyContent.setText(informDetails.reply_content);
            etReplyContent.setEnabled(false);
            rlZhenggai.setVisibility(View.VISIBLE);
            if (informDetails.reciveUnit != null && !StringUtil.isNullOrEmpty(informDetails.reciveUnit.name)) {
                tvUnitName2.setText(informDetails.reciveUnit.name);
            }

        }
        //通知类型不同有回复的情况，不封装
        if (!TextUtils.isEmpty(informDetails.reply_time)) {
            ll_reply_work.setVisibility(View.VISIBLE);
            if (informType == 4) {// 其他通知
                iv_notice_reply.setVisibility(View.GONE);
            } else if (informType == 3) {// 工作暂停令，
                iv_notice_reply.setImageResource(R.drawable.notice_rework);
                //1.
                llReplyWorkDes.setVisibility(View.GONE);
                //2.
                llReplyWork1.setVisibility(View.VISIBLE);
                //3.
                edtNoticeNum1.setText(informDetails.num);
                edtWorkProject.setText(informDetails.project_group_name);

                //4.不能编辑
                edtWorkProject.setEnabled(false);
                edtNoticeNum1.setEnabled(false);


            } else if (informType == 2) {// 监理通知
                //1.
                llReplyWorkDes.setVisibility(View.VISIBLE);
                //2.
                llReplyWork1.setVisibility(View.GONE);

                edtWorkContent.setText(informDetails.reply_work);
                edtNoticeNum.setText(informDetails.num);
                edtWorkContent.setEnabled(false);
                edtNoticeNum.setEnabled(false);
            } else if (informType == 1) {// 工作联系单
                //1.
                llReplyWorkDes.setVisibility(View.VISIBLE);
                //2.
                llReplyWork1.setVisibility(View.GONE);

                tv2.setText("）号工作联系单后，已按要求完成了");

                edtWorkContent.setText(informDetails.reply_work);
                edtNoticeNum.setText(informDetails.num);
                edtWorkContent.setEnabled(false);
                edtNoticeNum.setEnabled(false);
            }
        } else {
            ll_reply_work.setVisibility(View.GONE);
        }

        // In statuses 7 and 8 the unit is always labelled as the review unit. Otherwise recheck
        // content wins over output content for the label.
        if (status == 7 || status == 8) {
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

        if (!StringUtil.isNullOrEmpty(informDetails.output_content) || !StringUtil.isNullOrEmpty(informDetails.recheck_content)) {//监理复查或者监理销项
            llFuchaParent.setVisibility(View.VISIBLE);
            // Output text wins over recheck text when both exist. In statuses 7 and 8 either one
            // is shown as a rejection opinion.
            if (!StringUtil.isNullOrEmpty(informDetails.output_content)) {//1.先看销项意见有没有，有就是销项意见
                if (status == 7 || status == 8) {
                    tv_suggestion_tag.setText("驳回意见:");
                } else {
                    tv_suggestion_tag.setText("销项意见:");

                }
                etOutputContent.setText(informDetails.output_content);

            } else {//没有销项意见才是复查意见
                if (status == 7 || status == 8) {
                    tv_suggestion_tag.setText("驳回意见:");
                } else {
                    tv_suggestion_tag.setText("复查意见:");

                }
                etOutputContent.setText(informDetails.recheck_content);

            }

            etOutputContent.setEnabled(false);
            // recheck_time wins over finish_dt. finish_dt is joined to "" so a null value becomes
            // the text "null" before parsing.
            if (!StringUtil.isNullOrEmpty(informDetails.recheck_time)) {//有复查时间就用复查时间
                if (status == 7 || status == 8) {
                    tvOutputTime.setText("驳回时间:" + TimeTools.parseTimeYmd(informDetails.recheck_time));
                } else {
                    tvOutputTime.setText("复查时间:" + TimeTools.parseTimeYmd(informDetails.recheck_time));
                }

            } else {//没有复查时间就用销项时间
                if (status == 7 || status == 8) {
                    tvOutputTime.setText("驳回时间:" + TimeTools.parseTimeYmd("" + informDetails.finish_dt));
                } else {
                    tvOutputTime.setText("销项时间:" + TimeTools.parseTimeYmd("" + informDetails.finish_dt));
                }


            }

        } else {
            llFuchaParent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(informDetails.sign_reply)) {//回复签字
            ivSign2.setVisibility(View.INVISIBLE);
            rlZhenggaiQianzi.setVisibility(View.VISIBLE);
            bitmapUtils.display(ivSignIcon2, informDetails.sign_reply);
        } else {
            rlZhenggaiQianzi.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(informDetails.sign_output)) {//销项签字
            if (status == 7 || status == 8) {
                tvManagement4.setText("复查人员（签字）:");
            } else {
                tvManagement4.setText(" 销项人员（签字）:");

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
            // 回复附件
            showReplyFujian();
        } else {
            llFujianItemZongjianInformDetails.setVisibility(View.GONE);
        }

        //监理两个签字框
        if (!informDetails.sign1.equals("")) {
            bitmapUtils.display(iv_sign_icon1, informDetails.sign1);
            tvUnitName1.setText(informDetails.unit_name);
        } else {
            if ("2".equals(SpUtils.getInstance(context).getString("userlevel", ""))) {
                ivSign1.setVisibility(View.VISIBLE);
                iv_sign_myself_show_add.setVisibility(View.VISIBLE);
                iv_sign_unit_show_add.setVisibility(View.VISIBLE);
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
        // When sign1 exists but sign2 does not, the manager rows are hidden instead of being
        // offered for signing.
        if (!informDetails.sign1.equals("")) {
            if (informDetails.sign2.equals("")) {
                rlManager.setVisibility(View.GONE);
                rlManagerQianzi.setVisibility(View.GONE);
            }
        }

        if (!informDetails.sign_recheck.equals("")) {

            ivSign5.setVisibility(View.INVISIBLE);
            rlFuchaQianzi.setVisibility(View.VISIBLE);
            bitmapUtils.display(ivSignIcon5, informDetails.sign_recheck);
        } else {
            rlFuchaQianzi.setVisibility(View.GONE);
        }

        ll_tuzhi.setVisibility(View.GONE);
        if (!Util.isListNotNull(informDetails.designModels)) {
            ll_bim_list.setVisibility(View.GONE);
            tv_bim_hint.setVisibility(View.GONE);
        } else {
            ll_bim_list.setVisibility(View.VISIBLE);
            tv_bim_hint.setVisibility(View.VISIBLE);
            ll_bim_list.removeAllViews();
            for (int i = 0; i < informDetails.designModels.size(); i++) {
                addBimDraw(informDetails.designModels.get(i));
            }
        }

        if (!StringUtil.isNullOrEmpty(informDetails.sign_reply_leader)) {
            rl_zhenggai_xmjl.setVisibility(View.VISIBLE);
            bitmapUtils.display(iv_xmjl_sign_icon, informDetails.sign_reply_leader);
        } else {
            rl_zhenggai_xmjl.setVisibility(View.GONE);
        }

        // 有驳回记录时显示驳回历史记录入口
        if (currentState == 7 || currentState == 8) {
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
        // 主责任人
        String names = "";
        if (informDetails.reciveUnit != null && Util.isListNotNull(informDetails.reciveUnit.users)) {
            for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReciveUnit.User user : informDetails.reciveUnit.users) {
                // Only receivers flagged is_responsible == 1 are listed as responsible persons.
                if (user.is_responsible == 1) {
                    names = names + user.name + ",";
                }
            }
        }


        if (!StringUtil.isNullOrEmpty(names)) {
            //去掉最后一个逗号
            names = names.substring(0, names.length() - 1);
            tv_zhuzeren.setVisibility(View.VISIBLE);
            tv_zhuzeren.setText("主责人:" + informDetails.reciveUnit.name + "  " + names);
        } else {
            tv_zhuzeren.setVisibility(View.GONE);
        }

        // Both seal images are shown only when the personal seal image exists; the unit seal is
        // not checked on its own.
        if (!TextUtils.isEmpty(informDetails.send_zyyz_seal_mime)) {
            bitmapUtils.display(iv_sign_myself_show, informDetails.send_zyyz_seal_mime);
            bitmapUtils.display(iv_sign_unit_show, informDetails.send_unit_seal_mime);
        }


        if (!TextUtils.isEmpty(informDetails.receive_time)) {
            ll_receive_all.setVisibility(View.VISIBLE);
            tv_unit_name_receive.setText(informDetails.reciveUnit.name);
            tv_receive_time.setText("签收时间:" + TimeTools.parseTimeYmd(informDetails.receive_time));
            // The receive time is hidden here because the same date is already part of the
            // sentence in tv_des.
            tv_receive_time.setVisibility(View.GONE);
            String des = "   我方于" + TimeTools.parseTimeYmd(informDetails.receive_time) + "接收到《监理通知单》，（监理【表-8】通知单" + informDetails.num + "号），并将按要求进行整改";
            tv_des.setText(des);
            if (!TextUtils.isEmpty(informDetails.receive_sign)) {
                // The receive seal row needs both a receive signature and a personal seal image.
                if (!TextUtils.isEmpty(informDetails.receive_zyyz_seal_mime)) {
                    ll_receive_sign_show.setVisibility(View.VISIBLE);
                    bitmapUtils.display(iv_sign_myself_show_receive, informDetails.receive_zyyz_seal_mime);
                    bitmapUtils.display(iv_sign_unit_show_receive, informDetails.receive_unit_seal_mime);
                } else {
                    ll_receive_sign_show.setVisibility(View.GONE);
                }

                bitmapUtils.display(iv_sign_icon_receive, informDetails.receive_sign);
            }
        } else {
            ll_receive_all.setVisibility(View.GONE);
        }
        // These two rows were already shown or hidden by initDatas from the display type. This
        // data-driven setting runs later and overrides it.
        if (!TextUtils.isEmpty(informDetails.reply_zyyz_seal_mime)) {
            ll_reply_all.setVisibility(View.VISIBLE);
            bitmapUtils.display(iv_sign_myself_show_reply, informDetails.reply_zyyz_seal_mime);
            bitmapUtils.display(iv_sign_unit_show_reply, informDetails.reply_unit_seal_mime);
        } else {
            ll_reply_all.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(informDetails.output_zyyz_seal_mime)) {
            ll_output_all.setVisibility(View.VISIBLE);
            bitmapUtils.display(iv_sign_myself_show_output, informDetails.output_zyyz_seal_mime);
            bitmapUtils.display(iv_sign_unit_show_output, informDetails.output_unit_seal_mime);
        } else {
            ll_output_all.setVisibility(View.GONE);
        }

    }

    /**
     * 显示bim草图
     */
    private void addBimDraw(final NoticeDetailInfo.MsgEntity.NoticeEntity.LinkBean bimAboutBean) {

        // Adds one linked drawing row. "bim" entries open the model viewer; anything else opens
        // the PDF viewer read-only with the drawing's marks.
        View item = View.inflate(context, R.layout.item_bim_draw, null);
        ImageView iv_icon = (ImageView) item.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
        if ("bim".equals(bimAboutBean.designType)) {
            iv_icon.setImageResource(R.drawable.history_bim);
            tv_name.setText(bimAboutBean.name);
        } else {
            iv_icon.setImageResource(R.drawable.history_pdf);
            tv_name.setText(bimAboutBean.name);
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("bim".equals(bimAboutBean.designType)) {
                    Intent intent = new Intent(ZonjianInformDetailsActivity.this.context, BimTaskShowActivity.class);
                    intent.putExtra("bimMimeId", bimAboutBean.bimInfo.bimMimeId);
                    intent.putExtra("version", bimAboutBean.bimInfo.version);
                    intent.putExtra("bim_model_name", bimAboutBean.name);
                    intent.putExtra("bim_component_id", bimAboutBean.bimInfo.bimComponentId);
                    startActivity(intent);
                } else {
                    SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                    Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                    intent.putExtra("url_path", bimAboutBean.mime);
                    intent.putExtra("pdf_name", bimAboutBean.name);
                    intent.putExtra("marks", (Serializable) bimAboutBean.drawingInfo.marks);
                    intent.putExtra("module_type", "2");
                    intent.putExtra("file_type", bimAboutBean.drawingInfo.drawingType);
                    intent.putExtra("assign_guajie", false);
                    intent.putExtra("is_only_look", true);
                    startActivity(intent);
                }

            }
        });

        ll_bim_list.addView(item);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Actions are chosen by comparing the trimmed right-hand label with the strings set in
        // checkRightState.
        if ("复查".equals(tv_right1.getText().toString().trim())) {
            Intent intent = new Intent(this, OutPutActivity.class);
            intent.putExtra("reply_time", informDetails.reply_time);//回复日期
            intent.putExtra("ziliao_num", informDetails.num);
            if (informDetails.reciveUnit != null && !StringUtil.isNullOrEmpty(informDetails.reciveUnit.name)) {
                intent.putExtra("name", informDetails.reciveUnit.name);
            }


            intent.putExtra("notice_id", "" + informDetails.notice_id);
            intent.putExtra("user_id", informDetails.user_id);
            intent.putExtra("recheck_content", informDetails.recheck_content);// 复查意见
            intent.putExtra("informType", informType);

            //显示附件 outputMimes
            List<NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes> images = new ArrayList<>();
            // Only type-1 (image) output attachments are passed to the review screen.
            for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes mimes : informDetails.outputMimes
                    ) {
                if (mimes.getType() == 1) {
                    images.add(mimes);
                }
            }
            intent.putExtra("outputMimes", (Serializable) images);
            intent.putExtra("car_title", informDetails.getTitle());
            intent.putExtra("car_group_id", car_group_id);

            intent.putExtra("status", informDetails.status);
            intent.putExtra("sign_recheck", informDetails.sign_recheck);
            intent.putExtra("recheck_user", "" + informDetails.recheck_user);
            intent.putExtra("output_user", "" + informDetails.output_user);

            startActivityForResult(intent, TO_OUTPUT);

        } else if ("拒绝原因".equals(tv_right1.getText().toString().trim())) {
            Intent intent = new Intent(context, BaseEditActivity.class);
            intent.putExtra("title", "驳回原因");
            intent.putExtra("content", informDetails.getReject_reason());
            startActivity(intent);
        } else if ("回复".equals(tv_right1.getText().toString().trim())) {

            Intent intent = new Intent(this, NoticeReplyActivity.class);

            intent.putExtra("reply_time", informDetails.reply_time);//回复日期
            // Fields joined to "" arrive as the text "null" when they are null, not as a missing
            // extra.
            intent.putExtra("ziliao_num", "" + informDetails.num);
            if (!StringUtil.isNullOrEmpty(informDetails.unit_name)) {
                intent.putExtra("name", informDetails.unit_name);
            }
            intent.putExtra("content", "" + informDetails.content);
            intent.putExtra("notice_id", "" + informDetails.notice_id);
            intent.putExtra("informType", informType);
            intent.putExtra("sign_reply", "" + informDetails.sign_reply);
            intent.putExtra("sign_reply_leader", "" + informDetails.sign_reply_leader);

            intent.putExtra("reply_content", "" + informDetails.reply_content);
            intent.putExtra("reply_work", "" + informDetails.reply_work);
            //显示附件 replyMimes

            List<NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity> images = new ArrayList<>();
            // Only type-1 reply attachments are passed on; a null list passes an empty one.
            if (Util.isListNotNull(informDetails.replyMimes)) {
                for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity mimes : informDetails.replyMimes
                        ) {
                    if (mimes.getType() == 1) {
                        images.add(mimes);
                    }
                }
            }


            intent.putExtra("replyMimes", (Serializable) images);
            intent.putExtra("car_title", informDetails.getTitle());
            intent.putExtra("car_group_id", car_group_id);

            intent.putExtra("unitId", "" + informDetails.reciveUnit.unit_id);
            intent.putExtra("reply_user", informDetails.reply_user);
            startActivityForResult(intent, TO_REPLY);
        } else if ("签收".equals(tv_right1.getText().toString().trim())) {
            Intent intent = new Intent(this, NoticeSignForActivity.class);
            intent.putExtra("notice_id", "" + informDetails.notice_id);
            intent.putExtra("notice_num", "" + informDetails.num);
            intent.putExtra("notice_time", "" + informDetails.notice_dt);
            // The TO_SIGN_FOR result triggers a reload.
            startActivityForResult(intent, TO_SIGN_FOR);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        setRight1Text("");
        getDatas();
    }

    public void showRejectDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        EditText view = new EditText(context);
        dialog.setView(view);
        // The layout is set after show() because AlertDialog installs its own content when shown.
        // Passing an EditText to setView lets the custom text field receive the keyboard.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);


        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is as wide as the screen minus 60dp.
        lp.width = display.getWidth() - Util.dip2px(context, 60);
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_edit);

        TextView title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView left = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView right = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is kept in a field because sendInform sends it later. Blank input is
                // refused before any request.
                reason = et.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(reason)) {
                    ToastUtils.shortgmsg(context, "拒绝原因不能为空");
                } else {
                    dialog.dismiss();
                    rejectProgressDialog = Util.createProgressDialog(context, "拒绝中...");
                    rejectProgressDialog.show();
                    sendInform(3);
                }
            }
        });

    }

    /**
     * This sends a status change for this notice. Callers use 1 to pass and 3 to reject.
     */
    private void sendInform(final int new_status) {
        // The progress dialog is dismissed in both the error and the response callback. The
        // location lookup runs before the request is built.
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        String token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                List<String> fileNames = new ArrayList<>();

                List<List<File>> files = new ArrayList<>();
                // The "sign" file part is attached only when at least one signature file is
                // queued.
                if (Util.isListNotNull(signFile)) {
                    fileNames.add("sign");
                    files.add(signFile);
                }
                Map<String, String> map = new HashMap<String, String>();

                map.put("notice_id", notice_id);
                map.put("new_status", "" + new_status);
                // reason is sent on every call. It stays empty for a pass unless the reject dialog
                // filled it earlier in this instance.
                map.put("reject_reason", reason);
                // Signature and seal tickets go out only when the signed layout is active
                // (signShowType 1). Without it the request carries just the id, new status, reason
                // and location.
                if (signShowType == 1) {
                    map.put("send_sign_ticket", send_sign_ticket);
                    map.put("send_zyyz_seal_id", send_zyyz_seal_id);
                    map.put("send_zyyz_seal_ticket", send_zyyz_seal_ticket);
                    map.put("send_unit_seal_id", send_unit_seal_id);
                    map.put("send_unit_seal_ticket", send_unit_seal_ticket);
                }

                map.put("location", getLocLat() + "," + getLocLon());
                MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.confirmNoticeAndSign, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        if (rejectProgressDialog != null) rejectProgressDialog.dismiss();
                        UtilLog.e("tag", volleyError.toString());
                        Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
                    }

                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        dialog.dismiss();
                        if (rejectProgressDialog != null) rejectProgressDialog.dismiss();

                        UtilLog.e("tag", "返回的结果" + o);
                        try {
                            JSONObject obj = new JSONObject(o.toString());
                            String errcode = obj.getString("errcode");
                            String errmsg = obj.getString("msg");
                            if ("200".equals(errcode)) {

                                // Local signature files are deleted once the server has accepted
                                // them. A failed request keeps them for a retry.
                                Util.delelteFileList(signFile);
                                redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                                    @Override
                                    public void onIsCreateRewordOrder(String result, String order_id) {
                                        UtilLog.e("tag", "走过创建");

                                        if (1 == Integer.parseInt(result)) {
                                            UtilLog.e("tag", "可以创建");
                                            redPaperUtil.context = context;
                                            redPaperUtil.showRedPaperPW(context, ll_new_notice);
                                        }
                                    }
                                });

                                // The screen closes only from this data-change callback. It marks
                                // the state as changed so the caller gets the new status through
                                // onBackPressed.
                                redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                                    @Override
                                    public void OnRedPaperDataChange(String data) {
                                        ToastUtils.shortgmsg(context, "发送成功");

                                        for (int j = 0; j < files.size(); j++) {
                                            Util.delelteFileList(files.get(j));
                                        }

                                        stateHavaChange = true;
                                        // backStatus takes the status that was just sent.
                                        backStatus = new_status;

                                        onBackPressed();
                                    }
                                });
                                String car_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
                                // The order kind passed on depends on the action: one value
                                // follows a pass (1) and another a rejection (3).
                                if (1 == new_status) {
                                    redPaperUtil.isCreateRewordOrder(context, car_group_id, "8", notice_id);
                                } else if (3 == new_status) {
                                    redPaperUtil.isCreateRewordOrder(context, car_group_id, "12", notice_id);
                                }
                            } else {//业务错误
                                Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, fileNames, files, map) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                Volley.newRequestQueue(context).add(multipartRequest);
            }
        });

    }

    @Override
    public void onBackPressed() {

        // The result is always RESULT_OK. "state" is added only when the status changed, so
        // callers must check "stateHavaChange" before reading it.
        if (stateHavaChange) {
            // The launching intent is reused as the result, so every original extra goes back to
            // the caller as well.
            getIntent().putExtra("stateHavaChange", stateHavaChange);
            getIntent().putExtra("state", backStatus);
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            getIntent().putExtra("stateHavaChange", stateHavaChange);
            setResult(RESULT_OK, getIntent());
            finish();
        }


    }

    //显示获取图片
    private void showSelectPhotoDialog() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent acIntent) {
        super.onActivityResult(requestCode, resultCode, acIntent);
        if (resultCode == RESULT_OK) {
            // Results that are cancelled, or that carry no data, are ignored by the switch.
            if (acIntent != null)
                switch (requestCode) {
                    case TO_PICK_PHOTO://照片
                        final ArrayList<String> paths = acIntent.getStringArrayListExtra("picker_result");
                        if (Util.isListNotNull(paths)) {
                            // A single pick asks whether to mark the image first. A multi-pick
                            // adds every path unmarked.
                            if (paths.size() == 1) {
                                final String path = paths.get(0);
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
                                });
                            } else {
                                for (String path : paths) {
                                    addPictureImageView(path);
                                }
                            }

                        }
                        break;


                    // 签字
                    case TO_SIGN1:
                        String path5 = acIntent.getStringExtra("path");
                        ImageLoader.getInstance().displayImage("file://" + path5, iv_sign_icon);
                        // Only the first two signature boxes are queued in signFile. sendInform
                        // uploads that list under the "sign" part.
                        signFile.add(new File(path5));
                        break;
                    case TO_SIGN2:
                        String path6 = acIntent.getStringExtra("path");
                        ImageLoader.getInstance().displayImage("file://" + path6, iv_sign_icon1);
                        signFile.add(new File(path6));
                        break;
                    case TO_SIGN3:
                        String path7 = acIntent.getStringExtra("path");
                        ImageLoader.getInstance().displayImage("file://" + path7, ivSignIcon2);
                        break;
                    case TO_SIGN4:
                        String path8 = acIntent.getStringExtra("path");
                        ImageLoader.getInstance().displayImage("file://" + path8, ivSignIcon4);
                        break;
                    // Region-specific signing returns here. The signature is fetched with the
                    // returned token, then routed by the static sign_type. Boxes 1 and 2 are added
                    // to signFile for upload; 3 and 4 are only displayed.
                    case 6666:

                        String tokenSign6666 = acIntent.getStringExtra("tokenSign");
                        ChongQingSign.INSTANCE.getSignature(activity, tokenSign6666, new ChongQingSign.BackSign() {
                            @Override
                            public void getSignString(String path) {
                                switch (sign_type) {
                                    case TO_SIGN2:
                                        ImageLoader.getInstance().displayImage("file://" + path, iv_sign_icon1);
                                        signFile.add(new File(path));
                                        break;
                                    case TO_SIGN3:
                                        ImageLoader.getInstance().displayImage("file://" + path, ivSignIcon2);
                                        break;
                                    case TO_SIGN4:
                                        ImageLoader.getInstance().displayImage("file://" + path, ivSignIcon4);
                                        break;
                                    case TO_SIGN1:
                                        ImageLoader.getInstance().displayImage("file://" + path, iv_sign_icon);
                                        signFile.add(new File(path));
                                        break;
                                }
                            }
                        });
                        break;
                    // This comes after the region flow started from a seal "add" button. It opens
                    // the seal picker and carries the current signType through.
                    case 8888:
                        Intent intent = new Intent(activity, GetSignatureActivity.class);
                        intent.putExtra("signType", signType);
                        startActivityForResult(intent, TO_SINATURE);
                        break;
                    // 取图片签章
                    case TO_SINATURE:
                        // Only the first returned seal is used. Its image is downloaded to a local
                        // path before the id and ticket are stored, so the ids are set only once
                        // the seal image has been fetched.
                        List<UserSealsBean.MsgBean.SealsBean> sealsBean = (List<UserSealsBean.MsgBean.SealsBean>) acIntent.getSerializableExtra("signature");
                        CityAndRecordUtil.INSTANCE.getPath(sealsBean.get(0).seal_mime, signType, new CityAndRecordUtil.BackPath() {
                            @Override
                            public void backString(String path) {
                                if (signType == 4) {
                                    send_zyyz_seal_id = sealsBean.get(0).chongqing_zysd_unit_seal_id;
                                    // The ticket is whatever "face_ticket" holds in preferences at
                                    // the moment the seal is chosen, not at send time.
                                    send_zyyz_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                                    picPathSign3 = path;
                                    ImageLoader.getInstance().displayImage("file://" + picPathSign3, iv_sign_myself_show);

                                } else {//3 添加单位印章
                                    send_unit_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
                                    send_unit_seal_id = sealsBean.get(0).chongqing_zysd_unit_seal_id;
                                    picPathSign2 = path;
                                    ImageLoader.getInstance().displayImage("file://" + picPathSign2, iv_sign_unit_show);
                                }
                            }
                        });

                        break;
                    case TO_MARK_PIC:
                        List<String> picPathList = (List<String>) acIntent.getSerializableExtra("picPathList");
                        // Only the first path of the marked result is added.
                        String path = picPathList.get(0);


                        addPictureImageView(path);
                        break;
                    case TO_PDF_SIGN://上传签署后的pdf
                        final String imgPath8 = acIntent.getStringExtra("path");
                        UtilLog.e("tag", imgPath8);
                        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
                        dialog.show();
                        String token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
                        List<File> filelist2 = new ArrayList<>();
                        filelist2.add(new File(imgPath8));
                        List<String> filetypes8 = new ArrayList<>();
                        filetypes8.add("file");
                        List<List<File>> allfilelists = new ArrayList<>();
                        allfilelists.add(filelist2);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("notice_id", notice_id);
                        // notice_mime_id is the id captured when a PDF thumbnail was last tapped.
                        // It is 0 if none has been tapped in this instance.
                        map.put("notice_mime_id", notice_mime_id + "");

                        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.noticeSign, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                dialog.dismiss();
                                UtilLog.e("tag", volleyError.toString());
                                ToastUtils.shortgmsg(context, "网络访问异常请检查网络后重试");
                            }

                        }, new Response.Listener() {
                            @Override
                            public void onResponse(Object o) {
                                dialog.dismiss();

                                UtilLog.e("tag", "返回的结果" + o);
                                try {
                                    JSONObject obj = new JSONObject(o.toString());
                                    String errcode = obj.getString("errcode");
                                    String errmsg = obj.getString("msg");

                                    if ("200".equals(errcode)) {
                                        ToastUtils.shortgmsg(context, "上传成功");
                                        // After a successful upload the notice is reloaded so the
                                        // page shows the server's new state and files.
                                        getDatas();
                                    } else {
                                        ToastUtils.shortgmsg(context, errmsg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, filetypes8, allfilelists, map) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Authorization", token);
                                return headers;
                            }
                        };
                        Volley.newRequestQueue(context).add(multipartRequest);
                        break;
                    case TO_REPLY://回复通知
                        String projectGroupId = (String) SpUtils.getInstance(context).get("project_group_id", null);

                        String noticeId = null;
                        if (acIntent.getStringExtra("notice_id") != null) {
                            noticeId = acIntent.getStringExtra("notice_id");
                        }
                        if (noticeId != null) {
                            redPaperUtil.isCreateRewordOrder(context, projectGroupId, "10", noticeId);
                        }
                        break;
                }
        }
        // The review result is handled outside the switch, so it also runs for this request code.
        // It clears the old right-hand label, which is rebuilt on the next load.
        if (resultCode == RESULT_OK && requestCode == TO_OUTPUT) {//复查
            setRight1Text("");
            String projectGroupIdInput = (String) SpUtils.getInstance(context).get("project_group_id", null);

            String noticeIdInput = null;
            if (acIntent.getStringExtra("notice_id") != null) {
                noticeIdInput = acIntent.getStringExtra("notice_id");
            }
            if (noticeIdInput != null) {
                redPaperUtil.isCreateRewordOrder(context, projectGroupIdInput, "12", noticeIdInput);
            }
        } else if (resultCode == RESULT_OK && requestCode == TO_SIGN_FOR) {
            getDatas();
        }
    }


    private void addPictureImageView(String path) {
        picList.add(path);
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);

        ImageView iv_task_delete = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_task_delete.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        if (path.startsWith("http")) {
            bitmapUtils.display(iv_task_content, path);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        }
        ll_inform_img_list.addView(view, params);
        //滚动到最右
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_img_list.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });

        // Each thumbnail's tag holds its index in picList. This keeps picList and the children of
        // ll_inform_img_list in the same order, which deletion relies on.
        view.setTag(picList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View dialogView) {
                        int index = (int) view.getTag();
                        // Only local paths can be removed. Anything starting with "http" came from
                        // the server and stays in both the list and the strip.
                        if (path.startsWith("http")) {//网络图片 直接提示不能删除
                            ToastUtils.shortgmsg(context, "服务器图片不能删除");
                        } else {//程序添加的图片直接从照片里面删除
                            ll_inform_img_list.removeViewAt(index);
                            picList.remove(index);
                            // After a removal every later child moves down one place, so all tags
                            // are renumbered. Otherwise the next delete would remove the wrong
                            // entry. Example: with three images, deleting index 0 retags the
                            // others from 1 and 2 to 0 and 1.
                            for (int i = 0; i < ll_inform_img_list.getChildCount(); i++) {
                                ll_inform_img_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                });


                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openFileListActivity(context, 0, picList, null);
            }
        });
    }


    //添加pdf图标
    private void addPdfImageView(final NoticeDetailInfo.MsgEntity.NoticeEntity.MimesEntity pdfFile) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);

        ImageView iv_task_delete = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_task_delete.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageResource(R.drawable.history_pdf);
        ll_pdf.addView(view, params);
        //滚动到最右
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pdf.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });

        view.setTag(ll_pdf.getChildCount() - 1);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This records which attachment was opened. The signed-PDF upload later sends this
                // id as notice_mime_id, so it must be set before the viewer is started.
                notice_mime_id = pdfFile.getNotice_mime_id();
                ArrayList<String> filepaths = new ArrayList<>();
                filepaths.add(pdfFile.getMime());
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/file/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // In state 2 the PDF opens only through the file list, without the choice between
                // viewing online and downloading.
                if (currentState == 2) {
                    Util.openFileListActivity(context, 4, filepaths, null);
                } else {
                    List<String> optionStrs = new ArrayList<>();
                    optionStrs.add("在线浏览");
                    optionStrs.add("下载并打开");
                    selectDialog = Util.createSelectDialog(context, "选择通知的类型", new TypeAdapter(context, optionStrs), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            selectDialog.dismiss();
                            // Position 0 is "在线浏览". It hands the remote URL to any app that
                            // accepts ACTION_VIEW and does not download a local copy.
                            if (position == 0) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(pdfFile.getMime());
                                intent.setData(content_url);
                                startActivity(intent);
                            } else {
                                // The file name comes from the server and is joined to the local
                                // folder. A download only goes ahead when the resolved target
                                // stays inside that folder.
                                if (!isInsideFolder(file, new File(path + pdfFile.name))) {
                                    ToastUtils.shortgmsg(context, "下载失败");
                                    return;
                                }
                                final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                                dialog.show();
                                HttpUtils http = new HttpUtils();
                                http.download(pdfFile.getMime(), path + pdfFile.name, true, false, new RequestCallBack<File>() {
                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        dialog.dismiss();
                                        ToastUtils.shortgmsg(context, "下载失败");
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(context, MuPDFActivity.class);
                                        intent.putExtra("path", path + pdfFile.name);
                                        // A PDF signed in the viewer comes back to the
                                        // TO_PDF_SIGN upload branch in onActivityResult.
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
     * Tells whether target resolves to a path under folder.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            // A separator is appended before the prefix test so that a sibling folder sharing the
            // prefix is not accepted. Example: base "/x/file/" rejects "/x/file2/a.pdf", while a
            // plain "/x/file" prefix would match it.
            String base = folder.getCanonicalPath() + File.separator;
            // Canonical paths resolve "..", so a server name such as "../a.pdf" lands outside the
            // folder and returns false.
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * A one-line text adapter for the PDF option dialog that reuses rows through a view holder.
     */
    class TypeAdapter extends BaseListAdapter<String> {

        public TypeAdapter(Context ctx, List<String> list) {
            super(ctx, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView tv;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 回复 文件展示
     */
    public void showReplyFujian() {
        // Child order of the reply row: 0 image, 1 excel, 2 type 11, 3 pdf, 4 word (13 or 4). It
        // needs at least five children.
        boolean[] showIndex = new boolean[llFujianItemZongjianInformDetails.getChildCount()];
        for (int k = 0; k < showIndex.length; k++) {
            showIndex[k] = false;
        }

        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity m : informDetails.replyMimes
                ) {
            if (m.getType() == 1) {//普通图片
                showIndex[0] = true;
            } else if (m.getType() == 9) {//excel
                showIndex[1] = true;

            } else if (m.getType() == 11) {//统⼀图⽚的第三个
                showIndex[2] = true;

            } else if (m.getType() == 12) {//pdf高清无码
                showIndex[3] = true;

            } else if (m.getType() == 13 || m.getType() == 4) {//wrod
                showIndex[4] = true;
            }

        }
        for (int j = 0; j < llFujianItemZongjianInformDetails.getChildCount(); j++) {
            View fujian = llFujianItemZongjianInformDetails.getChildAt(j);
            if (showIndex[j]) {
                fujian.setVisibility(View.VISIBLE);
            } else {
                fujian.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < llFujianItemZongjianInformDetails.getChildCount(); i++) {
            final int index = i;
            llFujianItemZongjianInformDetails.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0) {
                        ArrayList<String> images = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity mimes : informDetails.replyMimes
                                ) {
                            if (mimes.getType() == 1) {//普通图片
                                images.add(mimes.mime);
                            }
                        }
                        //手机高清无码图片
                        Util.openFileListActivity(context, 0, images, null);
                    } else if (index == 1) {
                        ArrayList<String> excels = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity mimes : informDetails.replyMimes
                                ) {
                            if (mimes.getType() == 9) {//excel普通
                                excels.add(mimes.mime);
                            }
                        }
                        //excel普通
                        Util.openFileListActivity(context, 5, excels, null);
                    } else if (index == 2) {
                        ArrayList<String> images = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity mimes : informDetails.replyMimes
                                ) {
                            if (mimes.getType() == 11) {//统一图片第三个
                                images.add(mimes.mime);
                            }
                        }
                        Util.openFileListActivity(context, 0, images, null);
                    } else if (index == 3) {
                        ArrayList<String> pdfs = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity mimes : informDetails.replyMimes
                                ) {
                            if (mimes.getType() == 12) {//第一个pdf
                                pdfs.add(mimes.mime);
                            }
                        }
                        //PDF
                        Util.openFileListActivity(context, 4, pdfs, null);
                    } else if (index == 4) {
                        ArrayList<String> words = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity mimes : informDetails.replyMimes
                                ) {
                            if (mimes.getType() == 13 || mimes.getType() == 4) {//wrod
                                words.add(mimes.mime);
                            }
                        }
                        //WORD
                        Util.openFileListActivity(context, 3, words, null);
                    }

                }
            });
        }

    }

    /**
     * 监理复查 文件展示
     */
    public void showOutPutFujian() {
        // Same child layout as the reply row, built from the output attachments.
        boolean[] showIndex = new boolean[llOutputItemZongjianInformDetails.getChildCount()];
        for (int k = 0; k < showIndex.length; k++) {
            showIndex[k] = false;
        }

        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes m : informDetails.outputMimes
                ) {
            if (m.getType() == 1) {//普通图片
                showIndex[0] = true;
            } else if (m.getType() == 9) {//excel
                showIndex[1] = true;

            } else if (m.getType() == 11) {//统⼀图⽚的第三个
                showIndex[2] = true;

            } else if (m.getType() == 12) {//pdf高清无码
                showIndex[3] = true;

            } else if (m.getType() == 13) {//wrod
                showIndex[4] = true;
            }

        }
        for (int j = 0; j < llOutputItemZongjianInformDetails.getChildCount(); j++) {
            View fujian = llOutputItemZongjianInformDetails.getChildAt(j);
            if (showIndex[j]) {
                fujian.setVisibility(View.VISIBLE);
            } else {
                fujian.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < llOutputItemZongjianInformDetails.getChildCount(); i++) {
            final int index = i;
            llOutputItemZongjianInformDetails.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0) {
                        ArrayList<String> images = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes mimes : informDetails.outputMimes
                                ) {
                            if (mimes.getType() == 1) {//普通图片
                                images.add(mimes.mime);
                            }
                        }
                        //手机高清无码图片
                        Util.openFileListActivity(context, 0, images, null);
                    } else if (index == 1) {
                        ArrayList<String> excels = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes mimes : informDetails.outputMimes
                                ) {
                            if (mimes.getType() == 9) {//excel普通
                                excels.add(mimes.mime);
                            }
                        }
                        //excel普通
                        Util.openFileListActivity(context, 5, excels, null);
                    } else if (index == 2) {
                        ArrayList<String> images = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes mimes : informDetails.outputMimes
                                ) {
                            if (mimes.getType() == 11) {//统一图片第三个
                                images.add(mimes.mime);
                            }
                        }
                        Util.openFileListActivity(context, 0, images, null);
                    } else if (index == 3) {
                        ArrayList<String> pdfs = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes mimes : informDetails.outputMimes
                                ) {
                            if (mimes.getType() == 12) {//第一个pdf
                                pdfs.add(mimes.mime);
                            }
                        }
                        //PDF
                        Util.openFileListActivity(context, 4, pdfs, null);
                    } else if (index == 4) {
                        ArrayList<String> words = new ArrayList<>();
                        for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes mimes : informDetails.outputMimes
                                ) {
                            if (mimes.getType() == 13) {//wrod
                                words.add(mimes.mime);
                            }
                        }
                        //WORD
                        Util.openFileListActivity(context, 3, words, null);
                    }

                }
            });
        }

    }


    /**
     * Loads the user's stored signature into the box for type (5..8). When none can be loaded, the
     * user is sent to draw one.
     */
    private void getSignature(final int type) {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("getUserSignature", responseInfo.result.toString());

                try {
                    JSONObject responseJson = new JSONObject(responseInfo.result);
                    String errcode = responseJson.getString("errcode");
                    String msg = responseJson.getString("msg");

                    if (errcode.equals("200")) {
                        // In this response "msg" holds the SignatureInfo as JSON text and not an
                        // error message.
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);

                        final HttpUtils downloader = new HttpUtils();
                        // 如果签章为空
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            // The request code is the signature type, so a freshly drawn signature
                            // returns through the matching TO_SIGNn case in onActivityResult.
                            startActivityForResult(intent, type);
                            return;
                        }
                        // A millisecond timestamp names each download, so repeated signing writes
                        // a new file instead of reusing an image that may be cached.
                        String afterp_path_sign = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                        // 删除图片
                        File mfile = new File(afterp_path_sign);
                        if (mfile.exists()) mfile.delete();
                        downloader.download(signatureInfo.getSignature(), afterp_path_sign, true, false, new RequestCallBack<File>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // Types TO_SIGN1 and TO_SIGN2 are queued for upload in signFile;
                                // TO_SIGN3 and TO_SIGN4 are only shown.
                                switch (type) {
                                    case TO_SIGN1:
                                        ImageLoader.getInstance().displayImage("file://" + afterp_path_sign, iv_sign_icon);
                                        signFile.add(new File(afterp_path_sign));
                                        break;
                                    case TO_SIGN2:
                                        ImageLoader.getInstance().displayImage("file://" + afterp_path_sign, iv_sign_icon1);
                                        signFile.add(new File(afterp_path_sign));
                                        break;
                                    case TO_SIGN3:
                                        ImageLoader.getInstance().displayImage("file://" + afterp_path_sign, ivSignIcon2);
                                        break;
                                    case TO_SIGN4:
                                        ImageLoader.getInstance().displayImage("file://" + afterp_path_sign, ivSignIcon4);
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.e("TAG", "BaseSignatureManage下载失败==");


                                // If the stored signature cannot be downloaded, the user falls
                                // back to drawing one, with the same request code as the
                                // empty-signature path.
                                Intent intent = new Intent(context, BaseSignatureActivity.class);
                                startActivityForResult(intent, type);
                            }
                        });
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed lookup also falls back to drawing a signature, so every tap ends with
                // some way to sign.
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, type);
            }
        });

    }


    private void tuzhibiaozhu(NoticeDetailInfo.MsgEntity.NoticeEntity.Mark mark) {
        if (mark == null) {
            return;
        }
        // The thumbnail is taken as 80dp by 100dp. Example: page width 1600 with 80dp = 160px
        // gives a ratio of 10, so loc_x 800 lands 80px from the left.
        float bi_lie = informDetails.design.page1_width / Util.dip2px(context, 80);
        float bi_hang = informDetails.design.page1_height / Util.dip2px(context, 100);

        int lie = (int) (mark.loc_x / bi_lie);//起始位置
        int hang = (int) (mark.loc_y / bi_hang);//起始位置
        // mark_type must be an integer string; it chooses the marker drawable.
        int mark_type = Integer.parseInt(mark.mark_type);


        ImageView img = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(20, 20);
        // The marker is 20px square. Shifting it by 10px centres it on the mark point.
        imageParams.setMargins(lie - 10, hang - 10, 0, 0);

        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        img.setLayoutParams(imageParams);
        img.setBackground(selectedDrawable(mark_type));
        rl_suolue.addView(img, imageParams);

    }

    public Drawable selectedDrawable(int tabPosition) {
        if (tabPosition == 2) {
            return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        } else if (tabPosition == 1) {
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        } else if (tabPosition == 0) {
            return getResources().getDrawable(R.drawable.pdf_red_location);
        } else if (tabPosition == 3) {
            return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        } else if (tabPosition == 4) {
            return getResources().getDrawable(R.drawable.pdf_red_xingxing);
        } else if (tabPosition == 5) {
            return getResources().getDrawable(R.drawable.pdf_red_duigou);
        } else if (tabPosition == 6) {
            return getResources().getDrawable(R.drawable.pdf_red_cha);
        } else if (tabPosition == 7) {
            return getResources().getDrawable(R.drawable.pdf_red_camera);
        } else if (tabPosition == 8) {
            return getResources().getDrawable(R.drawable.pdf_red_sensor);
        } else if (tabPosition == 9) {
            return getResources().getDrawable(R.drawable.pdf_red_power_box);
        } else if (tabPosition == 10) {
            return getResources().getDrawable(R.drawable.pdf_red_indicator);
        } else if (tabPosition == 13) {
            return getResources().getDrawable(R.drawable.pdf_red_photo);
        } else {
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        }
    }


}
