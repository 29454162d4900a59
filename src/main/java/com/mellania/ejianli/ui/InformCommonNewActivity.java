package com.mellania.ejianli.ui;

import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.MeasureArea;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.bim.BimTaskBean;
import com.mellania.ejianli.bean.bim.DrawingTaskBean;
import com.mellania.ejianli.bean.qhj.PatrolQuestionCheckBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.bim.BimAboutBean;
import com.mellania.ejianli.ui.bim.BimTaskShowActivity;
import com.mellania.ejianli.ui.inform.InformSelectProjectPersonListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class InformCommonNewActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult. They must differ from each other and from 6666,
     * which the signing flow uses.
     */
    private static final int TO_COPY_PERSON = 4;
    private static final int TO_PICK_PHOTO = 1;
    private static final int SELECT_FILE = 10;
    private static final int TO_PICK_FUJIAN = 103;
    private static final int TO_MARK_PIC = 5;
    private static final int TO_ZHUZEREN = 7;
    private static final int TO_SIGN = 6;

    private static final int TO_SEND_PERSON = 3;
    private static final int TO_SEND_PRIVATE_PERSON = 8;
    private static final int TO_COPY_PRIVATE_PERSON = 9;
    private final int NEW_SUCCESS = 1;
    private LinearLayout ll_new_notice;
    private LinearLayout ll_pause_time;
    private ImageView iv_is_up_fujian;
    private Button bt_submit;
    private EditText et_inform_title;
    private TextView tv_inform_content_tag;
    private EditText et_inform_content;
    private LinearLayout ll_important_level;
    private List<String> upLoadFilePathList = new ArrayList<>();
    private int informType = 0;
    private ImageView iv_inform_add_img;
    private LinearLayout ll_inform_zhuanye;
    private HorizontalScrollView hsv_template;
    private ImageView iv_add_template;
    private ImageView iv_add_copy_to;
    private ImageView iv_add_send_to;
    private ListView lv_copy_to;
    private ListView lv_send_to;
    private TextView tv_unit_name;
    private String unit_name;
    private ImageView iv_sign;
    private ImageView iv_sign_icon;
    private TextView tv_start_time;
    private EditText et_inform_position;
    private LinearLayout ll_time;
    private String type;
    private TextView tv_management;

    private String sendToPersonIds = "";
    private String copyToPersonIds = "";
    private String sendToPersonNames = "";
    private String copyToPersonNames = "";
    private ImageView iv_zhuzeren_add;
    private TextView tv_time;
    private String startTime;
    private LinearLayout ll_pdf;
    private ImageView iv_pdf;
    private TextView tv_pdf_name;
    private RelativeLayout rl_suolue;
    private String measure_task_name = "";
    private String measure_code_name = "";
    private List<MeasureArea> selectArea;
    private StringBuffer sbSelectArea = new StringBuffer("");
    private List<String> areaIds;
    private String actual_measure_task_id;

    private List<GetMarks.Mark> marks = new ArrayList<GetMarks.Mark>();
    private String pdf_name = null;
    private String url_path = null;
    private String file_id = null;
    private String file_type = null;

    private AllListView lv_zhuzeren;
    private List<ReturnUser> chargeUserList;

    private LinearLayout ll_public_or_private_type;
    private String newTime;
    private String newTime1;
    private String projectGroupId;
    private List<GetUsersOfProjectGroupByUnit.Unit.User> sendToPersonList;
    private List<GetUsersOfProjectGroupByUnit.Unit.User> copyToPersonList;
    private String notice_type = "-1";
    private String token;
    private FrameLayout fl_location;
    private ImageView iv_location;
    private ImageView iv_icon;
    private AddFujianView mFujianView;
    private ImageView iv_bim;

    private String rectification_deadline = "";
    private BaseBottomSelectDialog baseBottomSelectDialog;
    @BindView(R.id.tv_important_h)
    TextView tvImportantH;
    @BindView(R.id.tv_important_m)
    TextView tvImportantM;
    @BindView(R.id.tv_important_l)
    TextView tvImportantL;
    private int importantType = 3;
    private int zhuanyeType = 1;
    private HorizontalScrollView hsv_img_list;
    private LinearLayout ll_inform_img_list;
    private String house_delivery_task_id;
    private String com_acceptance_task_id;
    private String task_id;
    private String curentZhaoxianjiPicPath;
    private String date1;
    private String expect_finish_time;

    private LinearLayout ll_bim_list;

    private List<File> pictureFileList = new ArrayList<>();
    private List<File> signFile = new ArrayList<>();
    private String inform_title;
    private List<File> bimFile = new ArrayList<>();
    private List<DefineFile> fileList = new ArrayList<>();

    List<DefineFile> fujianFileListShow = new ArrayList<>();
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
    //bim
    private String bim_model_id;
    private String bimMimeId;
    private String bim_model_name;
    private String bim_component_ids;
    private String bim_component_names;
    private String bim_pic;
    private String bim_type;
    private String version;
    private String jump_type;
    private List<PatrolQuestionCheckBean> questionBeanList_checked = new ArrayList<>();


    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    List<BimAboutBean> aboutBeanList = new ArrayList<>();

    private Handler handler = new Handler();
    private int publicOrPrivateSelectIndex = 0;
    private String picPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent must run first because bindViews and initDatas read notice_type, informType
        // and the BIM extras. ButterKnife.bind must come before bindListeners, whose setImportant
        // uses the bound importance views. bindViews must come before initDatas, which writes into
        // those views.
        fetchIntent();
        setViewTitleAndLoad(R.layout.inform_common);
        ButterKnife.bind(this);
        bindViews();
        initDatas();
        bindListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //在此处可以获取到标注以后的数据
        setIntent(intent);
        // setIntent makes getPdfData read the new extras. The old mark icons are removed first so
        // the thumbnail shows only the new marks. Each call that carries a pdf_name appends
        // another drawing entry to aboutBeanList.
        rl_suolue.removeAllViews();
        getPdfData();
    }

    private void initDatas() {

        ActivityCollector.addActivity(this);
        ((TextView) ll_inform_zhuanye.getChildAt(1)).setTextColor(getResources().getColor(R.color.bg_green));
        if (notice_type.equals("2")) {
            setBaseTitle("新建往来函件");
            ll_inform_zhuanye.setVisibility(View.GONE);
        } else if (notice_type.equals("0")) {
            setBaseTitle("新建整改通知");
        } else {
            setBaseTitle("新建通知");
        }
        tv_unit_name.setText(unit_name);

        if (notice_type.equals("0")) {
            tv_management.setText("责任人（签名）:");
        } else if (Integer.parseInt(type) == 3) {
            tv_management.setText("工程师（签名）:");
        } else {
            tv_management.setText("项目负责人（签名）:");
        }
        ll_pause_time.setVisibility(View.GONE);

        if (informType == 1) {
            et_inform_title.setText("实测实量不合格点整改通知");
            et_inform_content.setText(measure_code_name + "—" + measure_task_name + "\n" + "需要整改重新测量的测量区是：\n" + sbSelectArea.toString());
        } else if (informType == 6) {
            if (!TextUtils.isEmpty(inform_title)) {
                et_inform_title.setText(inform_title);
            }
        }
        getPdfData();
        initPublicOrPrivateState(0);
        if (!StringUtil.isNullOrEmpty(bim_model_id)) {
            et_inform_title.setText("BIM模型检查不合格点整改通知");
            selectBim();
        }
    }


    /**
     * Wraps the current BIM fields as a type "1" entry. It runs once for the starting intent's
     * model and again for each model picked under SELECT_FILE, and each call adds one more entry.
     */
    private void selectBim() {
        BimAboutBean bimAboutBean = new BimAboutBean();
        bimAboutBean.bim_model_id = bim_model_id;
        bimAboutBean.bimMimeId = bimMimeId;
        bimAboutBean.bim_type = bim_type;
        bimAboutBean.bim_model_name = bim_model_name;
        bimAboutBean.version = version;
        bimAboutBean.type = "1";
        bimAboutBean.bim_component_ids = bim_component_ids;
        bimAboutBean.bim_component_names = bim_component_names;
        aboutBeanList.add(bimAboutBean);
        addBimDraw(bimAboutBean);
    }

    /**
     * Type "1" is a BIM model and opens the model viewer. Any other type is treated as a drawing
     * and opens the PDF viewer in look-only mode.
     */
    private void addBimDraw(BimAboutBean bimAboutBean) {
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
            public void onClick(View v) {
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
            public boolean onLongClick(View v) {
                bottomSelectBeans.clear();
                BottomSelectBean bottomSelectBean = new BottomSelectBean();
                bottomSelectBean.name = "删除文件";
                bottomSelectBean.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows do not know their own position, so deleting removes the bean and
                        // redraws the whole list from aboutBeanList.
                        aboutBeanList.remove(bimAboutBean);
                        initSelectData();
                    }
                };
                bottomSelectBeans.add(bottomSelectBean);
                baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择操作项", bottomSelectBeans);
                baseBottomSelectDialog.show();
                return true;
            }
        });
        ll_bim_list.addView(inflate);
    }

    /**
     * Rebuilds every row from aboutBeanList, since rows are never removed one by one.
     */
    private void initSelectData() {
        ll_bim_list.removeAllViews();
        for (int i = 0; i < aboutBeanList.size(); i++) {
            addBimDraw(aboutBeanList.get(i));
        }
    }

    /**
     * Switching between public (0) and private (1) mode discards the selections of the mode being
     * left. Public mode keeps ids and names as comma-separated strings, and private mode keeps
     * user lists. Charge users are always cleared because they are chosen from the send-to
     * selection. Calling with the current index does nothing.
     */
    private void initPublicOrPrivateState(int index) {
        if (publicOrPrivateSelectIndex != index) {
            Util.cleanList(chargeUserList);
            MyAdapter zhuzerenAdapter = new MyAdapter(context, null);
            lv_zhuzeren.setAdapter(zhuzerenAdapter);
            // This tests the old index, before it is replaced below.
            if (publicOrPrivateSelectIndex == 0) {
                sendToPersonIds = "";
                copyToPersonIds = "";
                sendToPersonNames = "";
                copyToPersonNames = "";
            } else {
                Util.cleanList(sendToPersonList);
                Util.cleanList(copyToPersonList);
            }
            MyAdapter copyToAdapter = new MyAdapter(context, null);
            lv_copy_to.setAdapter(copyToAdapter);
            MyAdapter adapter = new MyAdapter(context, null);
            lv_send_to.setAdapter(adapter);
            publicOrPrivateSelectIndex = index;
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

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, DesignFileListActivity.class);
        intent.putExtra("assign_guajie", true);
        intent.putExtra("from_measure", false);
        intent.putExtra("module_type", String.valueOf(3));
        startActivity(intent);
    }

    /**
     * informType selects which task id extra is read: 2 for house delivery, 3 for acceptance, 1
     * for actual measurement. task_id is read for every type.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
        informType = intent.getIntExtra("informType", 0);
        task_id = intent.getStringExtra("task_id");
        if (informType == 2) {
            house_delivery_task_id = intent.getStringExtra("house_delivery_task_id");
        } else if (informType == 3) {
            com_acceptance_task_id = intent.getStringExtra("com_acceptance_task_id");
        } else if (informType == 1) {
            actual_measure_task_id = intent.getStringExtra("actual_measure_task_id");
        }
        inform_title = intent.getStringExtra("inform_title");
        unit_name = SpUtils.getInstance(context).get("unit_name", "");
        type = SpUtils.getInstance(context).get("userlevel", "");
        measure_task_name = intent.getStringExtra("measure_task_name");
        measure_code_name = intent.getStringExtra("measure_code_name");
        areaIds = (List<String>) intent.getSerializableExtra("areaIds");
        selectArea = (List<MeasureArea>) intent.getSerializableExtra("selectArea");
        if (EmptyUtils.isNotEmpty(selectArea)) {
            for (int i = 0; i < selectArea.size(); i++) {
                // Each area becomes one line numbered from 1: "1—unit—floor—room—area", or
                // "1—unit—floor—area" when there is no room code. When selectArea is null or
                // empty, the text stays empty.
                sbSelectArea.append((i + 1) + "—" + selectArea.get(i).unit_name + "—" + selectArea.get(i).floor_name);
                if (EmptyUtils.isNotEmpty(selectArea.get(i).room_code)) {
                    sbSelectArea.append("—" + selectArea.get(i).room_code + "—" + selectArea.get(i).area_name + "\n");
                } else {
                    sbSelectArea.append("—" + selectArea.get(i).area_name + "\n");
                }
                Log.e("TAG", "整改通知append=" + sbSelectArea.toString());
            }
            Log.e("TAG", "整改通知测量区=" + selectArea.toString());
        }


        notice_type = intent.getStringExtra("notice_type");
        if (TextUtils.isEmpty(notice_type)) {
            // An absent or empty notice_type becomes "-1". Several places call notice_type.equals
            // without a null check, so it must not be left null.
            notice_type = "-1";
        }
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        bimMimeId = getIntent().getStringExtra("bimMimeId");
        bim_model_name = getIntent().getStringExtra("bim_model_name");
        bim_component_ids = getIntent().getStringExtra("bim_component_ids");
        bim_component_names = getIntent().getStringExtra("bim_component_names");
        bim_pic = getIntent().getStringExtra("bim_pic");
        bim_type = getIntent().getStringExtra("bim_type");
        version = getIntent().getStringExtra("version");
        jump_type = getIntent().getStringExtra("jump_type");
        questionBeanList_checked = (List<PatrolQuestionCheckBean>) getIntent().getSerializableExtra("questionBeanList_checked");
    }

    private void getPdfData() {
        Intent intent = getIntent();
        marks = (List<GetMarks.Mark>) intent.getSerializableExtra("marks");
        UtilLog.e("tag", "marks:" + JsonUtils.toJSonStr(marks));

        pdf_name = intent.getStringExtra("pdf_name");
        url_path = intent.getStringExtra("url_path");
        // file_id and file_type are read with each drawing, so a later drawing keeps its own
        // values; an intent without a drawing keeps the earlier ones.
        if (pdf_name != null) {
            file_id = intent.getStringExtra("file_id");
            file_type = intent.getStringExtra("file_type");
        }
        // Nothing about the drawing is shown or listed unless pdf_name is present.
        if (pdf_name != null) {
            tv_pdf_name.setText("" + pdf_name);
            rl_suolue.setVisibility(View.GONE);
            ll_pdf.setVisibility(View.GONE);
            if (marks != null && marks.size() > 0) {
                for (int i = 0; i < marks.size(); i++) {
                    tuzhibiaozhu(marks.get(i));
                }
            }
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

    private void bindViews() {
        //UI初始化
        ll_new_notice = (LinearLayout) findViewById(R.id.ll_new_notice);
        ll_pause_time = (LinearLayout) findViewById(R.id.ll_pause_time);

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
        hsv_template = (HorizontalScrollView) findViewById(R.id.hsv_template_zongjian_new_inform);
        iv_add_template = (ImageView) findViewById(R.id.iv_add_template_zongjian_new_inform);
        iv_add_copy_to = (ImageView) findViewById(R.id.iv_add_copy_to_person_zongjian_new_inform);
        iv_add_send_to = (ImageView) findViewById(R.id.iv_add_send_to_person_zongjian_new_inform);
        lv_copy_to = (ListView) findViewById(R.id.lv_copy_to_zongjian_new_inform);
        lv_send_to = (ListView) findViewById(R.id.lv_send_zongjian_new_inform);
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
        ll_public_or_private_type = (LinearLayout) findViewById(R.id.ll_public_or_private_type);
        iv_zhuzeren_add = (ImageView) findViewById(R.id.iv_zhuzeren_add);
        lv_zhuzeren = (AllListView) findViewById(R.id.lv_zhuzeren);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        fl_location = (FrameLayout) findViewById(R.id.fl_location);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        mFujianView = (AddFujianView) findViewById(R.id.fujain_view);
        mFujianView.setActivity(activity);
        iv_bim = (ImageView) findViewById(R.id.iv_bim);
        ll_bim_list = (LinearLayout) findViewById(R.id.ll_bim_list);

        // For notice_type "2" the deadline row is hidden, and for "0" it is shown. Other types
        // keep the layout's own visibility.
        if (!TextUtils.isEmpty(notice_type) && notice_type.equals("2")) {
            ll_time.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(notice_type) && notice_type.equals("0")) {
            ll_time.setVisibility(View.VISIBLE);
        }
    }

    private void showTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);


        View timePickerView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePicker = (TimePickerView) timePickerView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) timePickerView.findViewById(R.id.tv_cancle);
        TextView tv_submit_time_picker = (TextView) timePickerView.findViewById(R.id.tv_submit);
        TextView tv_clear_time_picker = (TextView) timePickerView.findViewById(R.id.tv_clear);
        // Seeded from the picker's current time so that confirming without scrolling still sets a
        // date. "Clear" sets startTime back to null.
        newTime = TimeTools.createTime(timePicker.getTime());
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = time;
                newTime = TimeTools.createTime(newTime);
            }
        });

        tv_submit_time_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        tv_clear_time_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                startTime = null;
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup shows and restored in the dismiss listener, which
        // runs however the popup is closed.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(timePickerView);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(InformCommonNewActivity.this, 1f);
            }
        });

    }

    public void setBackGroudColor() {
        tvImportantH.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        tvImportantM.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        tvImportantL.setBackgroundColor(getResources().getColor(R.color.bg_gray));
    }

    private void setImportant() {
        // importantType is sent as level: 3 for high, 2 for medium, 1 for low.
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

    private void bindListeners() {
        rl_suolue.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        iv_inform_add_img.setOnClickListener(this);
        iv_bim.setOnClickListener(this);
        // Child 0 is not an option. The index of the tapped child becomes zhuanyeType and is sent
        // as specialty, so reordering the layout's children changes the values sent.
        for (int i = 1; i < ll_inform_zhuanye.getChildCount(); i++) {
            TextView childAt = (TextView) ll_inform_zhuanye.getChildAt(i);
            childAt.setTag(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    zhuanyeType = index;
                    for (int j = 1; j < ll_inform_zhuanye.getChildCount(); j++) {
                        TextView childAt = (TextView) ll_inform_zhuanye.getChildAt(j);
                        if (j == index) {
                            childAt.setTextColor(getResources().getColor(R.color.bg_green));
                        } else {
                            childAt.setTextColor(getResources().getColor(R.color.font_gray));
                        }
                    }
                }
            });
        }

        setImportant();

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check passes, and the request waits for a location
                // fix.
                if (clickModify()) {
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double latitude, double longitude) {
                            addInform(latitude, longitude);
                        }
                    });
                }
            }
        });


//        正常   "-1";
//        整改   "0";
//        往来   "2";
        iv_add_send_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Public mode passes the comma-separated id and name strings, and private mode
                // passes the user lists. Both pickers receive both the send and copy selections,
                // so either can return both.
                if (publicOrPrivateSelectIndex == 0) {
                    Intent intent = new Intent(context, InformCommonSelectUnitActivity.class);
                    String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                    intent.putExtra("projectid", project_group_id);
                    intent.putExtra("sendToPersonIds", sendToPersonIds);
                    intent.putExtra("copyToPersonIds", copyToPersonIds);
                    intent.putExtra("sendToPersonNames", sendToPersonNames);
                    intent.putExtra("copyToPersonNames", copyToPersonNames);
                    intent.putExtra("commonInformType", informType);
                    intent.putExtra("isFromSend", true);
                    intent.putExtra("people_chose_type", 5);//选人清单分类
                    intent.putExtra("notice_type", notice_type);
                    startActivityForResult(intent, TO_SEND_PERSON);
                } else {
                    Intent intent = new Intent(context, InformSelectProjectPersonListActivity.class);
                    intent.putExtra("isFromSend", true);
                    intent.putExtra("pageType", 1);
                    intent.putExtra("commonInformType", informType);
                    intent.putExtra("sendToPersonList", (Serializable) sendToPersonList);
                    intent.putExtra("copyToPersonList", (Serializable) copyToPersonList);
                    intent.putExtra("people_chose_type", 5);//选人清单分类
                    intent.putExtra("notice_type", notice_type);
                    startActivityForResult(intent, TO_SEND_PERSON);
                }

            }
        });

        iv_add_copy_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (publicOrPrivateSelectIndex == 0) {
                    Intent intent = new Intent(context, InformCommonSelectUnitActivity.class);
                    String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                    intent.putExtra("projectid", project_group_id);
                    intent.putExtra("sendToPersonIds", sendToPersonIds);
                    intent.putExtra("copyToPersonIds", copyToPersonIds);
                    intent.putExtra("sendToPersonNames", sendToPersonNames);
                    intent.putExtra("copyToPersonNames", copyToPersonNames);
                    intent.putExtra("commonInformType", informType);
                    intent.putExtra("notice_type", notice_type);
                    intent.putExtra("isFromSend", false);
                    startActivityForResult(intent, TO_COPY_PERSON);
                    UtilLog.e("tag", "抄送的" + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds + "name " + copyToPersonNames);
                } else {
                    Intent intent = new Intent(context, InformSelectProjectPersonListActivity.class);
                    intent.putExtra("isFromSend", false);
                    intent.putExtra("pageType", 1);
                    intent.putExtra("commonInformType", informType);
                    intent.putExtra("sendToPersonList", (Serializable) sendToPersonList);
                    intent.putExtra("copyToPersonList", (Serializable) copyToPersonList);
                    intent.putExtra("notice_type", notice_type);
                    startActivityForResult(intent, TO_COPY_PERSON);
                }
            }
        });
        int childCount = ll_public_or_private_type.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int index = i;
            TextView childAt = (TextView) ll_public_or_private_type.getChildAt(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPublicOrPrivateState(index);
                }
            });
        }

        iv_zhuzeren_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Charge users can be chosen only from the current send-to selection. In public
                // mode the send-to ids are passed as the unit ids.
                if (publicOrPrivateSelectIndex == 0) {
                    if (StringUtil.isNullOrEmpty(sendToPersonIds)) {
                        ToastUtils.shortgmsg(context, "发送公司为空，不能选择主责人");
                    } else {
                        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                        intent.putExtra("single_select", false);
                        intent.putExtra("unit_id", sendToPersonIds);
                        intent.putExtra("title_name", "选择主责人");
                        intent.putExtra("levels", "1,2,3,4");
                        startActivityForResult(intent, TO_ZHUZEREN);
                    }
                } else {
                    if (!Util.isListNotNull(sendToPersonList)) {
                        ToastUtils.shortgmsg(context, "发送人为空，不能选择主责人");
                    } else {
                        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                        List<String> onlyUserList = new ArrayList<>();
                        for (int i = 0; i < sendToPersonList.size(); i++) {
                            onlyUserList.add(sendToPersonList.get(i).user_id);
                        }
                        List<String> unitIdList = new ArrayList<>();
                        for (int i = 0; i < sendToPersonList.size(); i++) {
                            unitIdList.add(sendToPersonList.get(i).unit_id);
                        }
                        // 去重
                        HashSet<String> h = new HashSet<>(unitIdList);
                        unitIdList.clear();
                        unitIdList.addAll(h);

                        String unitIdS = "";
                        for (int i = 0; i < unitIdList.size(); i++) {
                            if (i == 0) {
                                unitIdS = unitIdList.get(i);
                            } else {
                                unitIdS = unitIdS + "," + unitIdList.get(i);
                            }
                        }


                        intent.putExtra("onlyUserList", (Serializable) onlyUserList);
                        intent.putExtra("unit_id", unitIdS);
                        intent.putExtra("single_select", false);
                        intent.putExtra("title_name", "选择主责人");
                        intent.putExtra("levels", "1,2,3,4");
                        startActivityForResult(intent, TO_ZHUZEREN);
                    }
                }

            }
        });

        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3);
            }
        });


        mFujianView.setData(this, fujianFileListShow, true, false, 0);
        mFujianView.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any file type may be picked, and CATEGORY_OPENABLE limits the choice to content
                // that can be opened as a stream.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*"); // 任意类型的文件

                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });
    }


    public boolean clickModify() {
        // Checks run in this order and stop at the first failure, showing that check's toast.
        String informTitle = et_inform_title.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(informTitle)) {
            Toast.makeText(context, "通知标题不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        String et_inform_content_str = et_inform_content.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(et_inform_content_str)) {
            Toast.makeText(context, "通知内容不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (publicOrPrivateSelectIndex == 0) {
            if (StringUtil.isNullOrEmpty(sendToPersonIds)) {
                Toast.makeText(context, "发送人不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (!Util.isListNotNull(sendToPersonList)) {
                Toast.makeText(context, "发送人不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // A signature is required only when Util.getNeedSign says so.
        if (StringUtil.isNullOrEmpty(picPath) && Util.getNeedSign(context)) {
            Toast.makeText(context, "您还没有签名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (ll_pause_time.getVisibility() == View.VISIBLE) {
            Log.e("TAG", "进入时间判断");
            if (StringUtil.isNullOrEmpty(startTime)) {
                Toast.makeText(context, "您还没有选择时间", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Rectification notices need a deadline, which is set by the picker opened from ll_time.
        if (notice_type.equals("0")) {
            if (TextUtils.isEmpty(rectification_deadline)) {
                ToastUtils.shortgmsg(context, "请输入整改期限");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_bim:
                Intent intent = new Intent(context, DesignFileListActivity.class);
                intent.putExtra("assign_guajie", true);
                intent.putExtra("select_bim", true);
                intent.putExtra("from_measure", false);
                intent.putExtra("module_type", String.valueOf(3));
                startActivityForResult(intent, SELECT_FILE);
                break;
            case R.id.iv_inform_add_img:
                ShowImagePicker();
                break;
            case R.id.iv_sign:
                // 6666 is the request code for the external signing flow, and its result is
                // handled at the top of onActivityResult. When that check returns false, the seal
                // type is fetched and the account's stored signature is loaded.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int flag) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            case R.id.rl_suolue:
                SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                Intent intent1 = new Intent(context, WorkCommunicatePDFActivity.class);
                intent1.putExtra("url_path", url_path);
                intent1.putExtra("pdf_name", pdf_name);
                intent1.putExtra("marks", (Serializable) marks);
                intent1.putExtra("module_type", String.valueOf(3));
                if (file_id != null) {
                    intent1.putExtra("file_id", file_id);
                }
                if (file_type != null) {
                    intent1.putExtra("file_type", file_type);
                }
                intent1.putExtra("assign_guajie", false);
                intent1.putExtra("is_only_look", true);
                startActivity(intent1);
                break;
            case R.id.tv_start_time:
                showTimePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
    }

    /**
     * 新建通知并上传图片、签名和附件
     */
    private void addInform(double latitude, double longitude) {
        // partNames and partValues are parallel lists, so the name at position i labels the file
        // list at position i. "file" is used twice, first for the pictures and then for the
        // attachments. "sign" sits between them only when a signature path exists.
        String url = ConstantUtils.addExtraNoticeV2;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        List<String> partNames = new ArrayList<>();
        partNames.add("file");
        List partValues = new ArrayList<>();
        List<File> upLoadFiles = new ArrayList<>();
        for (String file : upLoadFilePathList) {
            upLoadFiles.add(new File(file));
        }
        partValues.add(upLoadFiles);//picture_file
        UtilLog.e("tag", upLoadFilePathList.toString());

        if (!StringUtil.isNullOrEmpty(picPath)) {
            partNames.add("sign");
            signFile.add(new File(picPath));
            partValues.add(signFile);
        }
        partNames.add("file");
        List<File> fujianFile = new ArrayList<>();
        for (int i = 0; i < fujianFileList.size(); i++) {
            TaskUploadFile taskUploadFile = fujianFileList.get(i);
            fujianFile.add(new File(taskUploadFile.mime));
        }
        partValues.add(fujianFile);


        Map params = new HashMap<>();
        params.put("project_group_id", projectGroupId);//项目组编号
        // notice_type "-1" is the default for a plain notice and is left out of the request, while
        // "0" and "2" are sent.
        if (!"-1".equals(notice_type)) {
            params.put("notice_type", notice_type);
        }

        if (publicOrPrivateSelectIndex == 0) {
            params.put("is_private", "0");
        } else {
            params.put("is_private", "1");
        }
        params.put("title", "" + et_inform_title.getText().toString().trim());//标题
        params.put("type", "" + informType);
        params.put("level", "" + importantType);
        // Letters (notice_type "2") hide the specialty row in initDatas, so specialty is forced to
        // 0 instead of taking zhuanyeType.
        if (notice_type.equals("2")) {
            //往来函件
            params.put("specialty", "" + 0);
        } else {
            params.put("specialty", "" + zhuanyeType);
        }
        //接收人
        params.put("recives", getReciveStr());
        //抄送人
        params.put("ccs", getCcsStr());
        params.put("content", "" + et_inform_content.getText().toString().trim());//内容


        // Any positive informType sends the deadline and links the notice to one task. A value of
        // 2 sends house_delivery_task_id, 1 sends actual_measure_task_id, 3 sends
        // com_acceptance_task_id, and any other positive value sends task_id when it is not empty.
        // With informType 0 the deadline goes only with rectification notices.
        if (informType > 0) {
            params.put("expect_finish_time", rectification_deadline);
            if (informType == 2) {
                params.put("house_delivery_task_id", house_delivery_task_id);//交付任务 id
            } else if (informType == 1) {
                params.put("actual_measure_task_id", actual_measure_task_id);
            } else if (informType == 3) {
                params.put("com_acceptance_task_id", com_acceptance_task_id);//验收任务 id
            } else {
                if (!TextUtils.isEmpty(task_id)) {
                    params.put("task_id", task_id);
                }
            }
        } else {
            if ("0".equals(notice_type)) {
                params.put("expect_finish_time", rectification_deadline);
            }
        }
        // This is sent as "latitude,longitude", for example "29.5,106.5". The values come from
        // openLocation in the submit handler.
        params.put("location", latitude + "," + longitude);

        // Entries of type "1" become bimList items, and entries of type "2" become designList
        // items carrying the ids of their marks. Each list is added only when it has at least one
        // entry.
        if (Util.isListNotNull(aboutBeanList)) {
            List<BimTaskBean> bimFile = new ArrayList<>();
            List<DrawingTaskBean> designFiles = new ArrayList<>();
            for (int i = 0; i < aboutBeanList.size(); i++) {
                BimAboutBean bimAboutBean = aboutBeanList.get(i);

                if ("1".equals(aboutBeanList.get(i).type)) {
                    BimTaskBean bimTaskBean = new BimTaskBean();
                    bimTaskBean.bimComponentId = bimAboutBean.bim_component_ids;
                    bimTaskBean.bimModelId = bimAboutBean.bim_model_id;
                    bimFile.add(bimTaskBean);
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
                    designFiles.add(drawingTaskBean);
                }
            }
            if (Util.isListNotNull(bimFile)) {
                params.put("bimList", bimFile);
            }
            if (Util.isListNotNull(designFiles)) {
                params.put("designList", designFiles);
            }
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                Toast.makeText(InformCommonNewActivity.this.context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as the string "200". Any other value shows msg as the
                    // error text.
                    if ("200".equals(errcode)) {
                        Toast.makeText(InformCommonNewActivity.this.context, "上传成功", Toast.LENGTH_SHORT).show();

                        LogUtils.e("eeeee", informType + "----" + notice_type);


                        // For measurement notices the follow-up review request starts here and
                        // runs asynchronously, and the finish() below does not wait for it.
                        if (informType == 1) {
                            addFuJianTask();
                        }

                        if (informType == 0) {
                            // msg holds a JSON object that is parsed as NoticeBean. Only
                            // extra_notice_id is read, and it is returned to the caller as
                            // "notice_id" on the intent that started this screen.
                            NoticeBean noticeBean = JsonUtils.ToGson(msg, NoticeBean.class);
                            Intent intent = getIntent();
                            UtilLog.e("tag", "extra_notice_id" + noticeBean.extra_notice_id);
                            intent.putExtra("notice_id", noticeBean.extra_notice_id);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            NoticeBean noticeBean = JsonUtils.ToGson(msg, NoticeBean.class);
                            Intent intent = getIntent();
                            UtilLog.e("tag", "extra_notice_id" + noticeBean.extra_notice_id);
                            intent.putExtra("notice_id", noticeBean.extra_notice_id);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {

                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, partNames, partValues, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is sent as the whole Authorization header value, with no scheme
                // prefix.
                headers.put("Authorization", token);
                return headers;
            }
        };
        requestQueue.add(multipartRequest);
    }

    private void addFuJianTask() {

        // areaIds comes from the starting intent and must be non-null when informType is 1, or
        // size() throws.
        if (areaIds.size() > 0) {

            final Dialog dialog = Util.createProgressDialog(context, "请求中...");
            dialog.show();


            String token = SpUtils.getInstance(this).get("token", null);
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            // The body is a single JSON object, and Gson writes areaIds as a JSON array.
            Map<String, Object> map = new HashMap<>();
            map.put("actual_measure_task_id", actual_measure_task_id);
            map.put("expect_time", rectification_deadline);
            map.put("assign_comment", "" + et_inform_content.getText().toString().trim());
            map.put("areaIds", areaIds);
            Gson gson = new Gson();
            try {
                StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
                params.setBodyEntity(stringEntity);
            } catch (Exception e) {
            }

            utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addActualMeasureTaskReview, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String msg) {
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                }

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(info.result);

                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        UtilLog.e("tag", info.result);
                        if (Integer.parseInt(errcode) == 200) {
                            ToastUtils.shortgmsg(context, "生成复检任务");
                            // On success every activity registered with ActivityCollector is
                            // closed, including this one, since initDatas registers it.
                            ActivityCollector.finishAll();

                        } else {
                            ToastUtils.shortgmsg(context, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Filled by Gson from msg of the create response.
     */
    public class NoticeBean implements Serializable {
        public int successCount;
        public List<Integer> noticeIds;
        public String extra_notice_id;
    }

    private void ShowImagePicker() {

        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled outside the switch, because 6666 has no case there.
        if (requestCode == 6666) {
            if (resultCode == RESULT_OK && data != null) {
                String to64Str = data.getStringExtra("tokenSign");
                ChongQingSign.INSTANCE.getSignature(activity, to64Str, new ChongQingSign.BackSign() {
                    @Override
                    public void getSignString(String picFile) {
                        picPath = picFile;
                        ImageLoader.getInstance()
                                .displayImage("file://" + picPath,
                                        iv_sign_icon);
                    }
                });
            }
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case SELECT_FILE://bim选择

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
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                    break;
                case TO_MARK_PIC:
                    // Only the first path of the marked result is used.
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    upLoadFilePathList.add(picPathList.get(0));
                    addPictureImageView(picPathList.get(0));
                    break;
                // Both request codes share this branch because both pickers return the send and
                // copy selections together.
                case TO_COPY_PERSON:
                case TO_SEND_PERSON:
                    if (publicOrPrivateSelectIndex == 0) {
                        String sendToPersonIds = data.getStringExtra("sendToPersonIds");
                        // Charge users were picked from the previous send-to units, so a change in
                        // those ids clears them.
                        if (!Util.strIsEquals(sendToPersonIds, this.sendToPersonIds)) {
                            Util.cleanList(chargeUserList);
                            MyAdapter zhuzerenAdapter = new MyAdapter(context, null);
                            lv_zhuzeren.setAdapter(zhuzerenAdapter);
                        }
                        this.sendToPersonIds = sendToPersonIds;
                        this.copyToPersonIds = data.getStringExtra("copyToPersonIds");
                        sendToPersonNames = data.getStringExtra("sendToPersonNames");
                        copyToPersonNames = data.getStringExtra("copyToPersonNames");
                        UtilLog.e("tag", "activity返回的" + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds + "name " + copyToPersonNames);

                        String[] copyTopersonNamesArr = null;
                        // Names come back comma-separated, and each name becomes one row.
                        if (!StringUtil.isNullOrEmpty(copyToPersonNames)) {
                            copyTopersonNamesArr = copyToPersonNames.split(",");
                            if (copyTopersonNamesArr != null && copyTopersonNamesArr.length > 0) {
                                List<String> copyTopersonNamesList = Arrays.asList(copyTopersonNamesArr);
                                MyAdapter myAdapter = new MyAdapter(context, copyTopersonNamesList);
                                lv_copy_to.setAdapter(myAdapter);
                            } else {
                                MyAdapter myAdapter = new MyAdapter(context, null);
                                lv_copy_to.setAdapter(myAdapter);
                            }
                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_copy_to.setAdapter(myAdapter);
                        }
                        String[] sendToPersonNamesArr = null;
                        if (!StringUtil.isNullOrEmpty(sendToPersonNames)) {
                            sendToPersonNamesArr = sendToPersonNames.split(",");
                            if (sendToPersonNamesArr != null && sendToPersonNamesArr.length > 0) {
                                List<String> sendToPersonNamesList = Arrays.asList(sendToPersonNamesArr);
                                MyAdapter myAdapter = new MyAdapter(context, sendToPersonNamesList);
                                lv_send_to.setAdapter(myAdapter);
                            } else {
                                MyAdapter myAdapter = new MyAdapter(context, null);
                                lv_send_to.setAdapter(myAdapter);
                            }
                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_send_to.setAdapter(myAdapter);
                        }

                    } else {
                        // Each chosen user is shown as "unit-name".
                        sendToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("sendToPersonList");
                        copyToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("copyToPersonList");
                        //发送人
                        if (Util.isListNotNull(sendToPersonList)) {
                            List<String> sendToPersonNamesList = new ArrayList<>();
                            for (GetUsersOfProjectGroupByUnit.Unit.User user : sendToPersonList) {
                                sendToPersonNamesList.add(user.unit_name + "-" + user.name);
                            }
                            MyAdapter myAdapter = new MyAdapter(context, sendToPersonNamesList);
                            lv_send_to.setAdapter(myAdapter);
                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_send_to.setAdapter(myAdapter);
                        }
                        //抄送人
                        if (Util.isListNotNull(copyToPersonList)) {
                            List<String> copyToPersonNamesList = new ArrayList<>();
                            for (GetUsersOfProjectGroupByUnit.Unit.User user : copyToPersonList) {
                                copyToPersonNamesList.add(user.unit_name + "-" + user.name);
                            }
                            MyAdapter myAdapter = new MyAdapter(context, copyToPersonNamesList);
                            lv_copy_to.setAdapter(myAdapter);
                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_copy_to.setAdapter(myAdapter);
                        }
                    }
                    break;
                case TO_PICK_PHOTO:
                    ArrayList<String> picker_result = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(picker_result)) {
                        // A single picture offers marking: "否" adds it as it is, and "是" opens the
                        // marking screen, whose result comes back under TO_MARK_PIC. Several
                        // pictures are added without marking.
                        if (picker_result.size() == 1) {
                            final String path = picker_result.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upLoadFilePathList.add(path);
                                    addPictureImageView(path);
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
                            for (String path : picker_result) {
                                upLoadFilePathList.add(path);
                                addPictureImageView(path);
                            }
                        }

                    }
                    break;
                case TO_ZHUZEREN:
                    chargeUserList = (List<ReturnUser>) data.getSerializableExtra("userList");
                    if (Util.isListNotNull(chargeUserList)) {

                        List<String> userNameList = new ArrayList<>();
                        for (ReturnUser user : chargeUserList) {
                            userNameList.add(user.unit_name + "-" + user.user_name);
                        }

                        MyAdapter myAdapter = new MyAdapter(context, userNameList);
                        lv_zhuzeren.setAdapter(myAdapter);
                    } else {
                        MyAdapter myAdapter = new MyAdapter(context, null);
                        lv_zhuzeren.setAdapter(myAdapter);
                    }
                    break;
                case TO_PICK_FUJIAN://选择附件
                    //获取选择file的Uri
                    Uri data1 = data.getData();
                    // fujianFileList carries the path used for upload, and mFujianView gets a
                    // display entry, so the two are added together. This case runs on into
                    // default, which does nothing.
                    String text = FileChooseUtil.getInstance(this).getChooseFileResultPath(data1);
                    TaskUploadFile taskUploadFile = new TaskUploadFile();
                    taskUploadFile.mime = text;
                    UtilLog.e("tag", "当前附件地址" + text);
                    taskUploadFile.type = Util.getFileShowType(text);
                    taskUploadFile.typeList = 2;
                    DefineFile defineFile = new DefineFile();
                    defineFile.name = Util.splitFileName(text);
                    defineFile.isCanSelect = false;
                    defineFile.mime = text;
                    defineFile.type = 1;
                    defineFile.iconResId = Util.getFileFujianType(text);
                    fujianFileList.add(taskUploadFile);
                    mFujianView.addData(defineFile);
                default:
                    break;
            }
        }


    }

    /**
     * 在图片列表后面添加一张图片
     */
    private void addPictureImageView(String path) {
        pictureFileList.add(new File(path));
        View relativeLayout = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) relativeLayout.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) relativeLayout.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60.0f), Util.dip2px(context, 60.0f));
        layoutParams.rightMargin = Util.dip2px(context, 10.0f);
        ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);

        ll_inform_img_list.addView(relativeLayout, layoutParams);
        // Posted so the scroll runs after the new child is laid out and the scroll width includes
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_img_list.fullScroll(View.FOCUS_RIGHT);
            }
        });

        //长按删除图片
        relativeLayout.setTag(pictureFileList.size() - 1);
        relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context).setTitle("是否删除？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int index = (int) v.getTag();

                        File file = pictureFileList.get(index);
                        file.getAbsolutePath();
                        // Files whose name starts with "1_" are matched by the part after the
                        // first underscore instead of by index. For example, "1_abc.jpg" splits to
                        // "1_abc", then to "1" and "abc", and every upload path containing "abc"
                        // is removed. Other files are removed from upLoadFilePathList at the same
                        // index as the view.
                        if (file.getName().startsWith("1_")) {
                            String s = file.getName();
                            String[] split = s.split("\\.");
                            String[] s1 = split[0].split("_");
                            for (int i = 0; i < upLoadFilePathList.size(); i++) {
                                if (upLoadFilePathList.get(i).contains(s1[1])) {
                                    upLoadFilePathList.remove(i);
                                    i--;
                                }
                            }
                        } else {
                            upLoadFilePathList.remove(index);
                        }
                        // The view and the pictureFileList entry are always removed at the same
                        // index, so the two shrink together.
                        ll_inform_img_list.removeViewAt(index);
                        pictureFileList.remove(index);

                        for (int i = 0; i < ll_inform_img_list.getChildCount(); i++) {
                            ll_inform_img_list.getChildAt(i).setTag(i);
                        }
                    }
                }).show();

                return true;
            }
        });

    }

    private void tuzhibiaozhu(GetMarks.Mark mark) {
        if (mark != null) {
            float all_mark_shih = mark.wide;
            float all_mark_w = mark.length;

            // mark.wide and mark.length are divided by the thumbnail size (80dp and 100dp) to get
            // a scale factor, and the mark position is then divided by that factor to land inside
            // the thumbnail. At density 2, 80dp is 160px, so wide 1600 gives a factor of 10 and
            // loc_x 500 maps to 50px.
            float c_mark_wide = all_mark_shih / Util.dip2px(context, 80);
            float c_mark_length = all_mark_w / Util.dip2px(context, 100);

            float loc_x = mark.loc_x;
            float loc_y = mark.loc_y;

            // A zero wide or length makes the factor 0. Float division then gives infinity, or NaN
            // when the position is also 0, and the int cast turns these into Integer.MAX_VALUE and
            // 0.
            int hui_x = (int) (loc_x / c_mark_wide);
            int hui_y = (int) (loc_y / c_mark_length);
            UtilLog.e("tag", all_mark_shih + "--" + all_mark_w + "--" + loc_x + "--" + loc_y + "--" + hui_x + "--" + hui_y);

            // mark_type must be a numeric string, because Integer.parseInt throws on anything
            // else, including null.
            int mark_type = Integer.parseInt(mark.mark_type);

            ImageView iv = new ImageView(context);
            // The icon is 20 by 20 pixels, so pulling the margins back by 10 centres it on the
            // mapped point.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(20, 20);
            lp.setMargins(hui_x - 10, hui_y - 10, 0, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iv.setLayoutParams(lp);
            iv.setBackground(selectedDrawable(mark_type));
            rl_suolue.addView(iv, lp);
        } else {
            ll_pdf.setVisibility(View.GONE);
        }
    }

    /**
     * 判断标记类型
     */
    public Drawable selectedDrawable(int typeNub) {
        // Mark types 0 to 10 each have their own icon, and any other value gets the same icon as
        // 1.
        if (typeNub == 2) {
            return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        } else if (typeNub == 1) {
            return getResources().getDrawable(R.drawable.pdf_red_yuan);
        } else if (typeNub == 0) {
            return getResources().getDrawable(R.drawable.pdf_red_location);
        } else if (typeNub == 3) {
            return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        } else if (typeNub == 4) {
            return getResources().getDrawable(R.drawable.pdf_red_xingxing);
        } else if (typeNub == 5) {
            return getResources().getDrawable(R.drawable.pdf_red_duigou);
        } else if (typeNub == 6) {
            return getResources().getDrawable(R.drawable.pdf_red_cha);
        } else if (typeNub == 7) {
            return getResources().getDrawable(R.drawable.pdf_red_camera);
        } else if (typeNub == 8) {
            return getResources().getDrawable(R.drawable.pdf_red_sensor);
        } else if (typeNub == 9) {
            return getResources().getDrawable(R.drawable.pdf_red_power_box);
        } else if (typeNub == 10) {
            return getResources().getDrawable(R.drawable.pdf_red_indicator);
        }
        return getResources().getDrawable(R.drawable.pdf_red_yuan);
    }


    /**
     * A new signature is drawn when the request fails or the account has no stored signature.
     * Otherwise the stored image is downloaded to a new timestamped file under
     * UtilVar.TEMPLATE_SIGNATURE.
     */
    private void getSignature() {
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(intent, TO_SIGN);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.i("getUserSignature", info.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if (errcode.equals("200")) {
                                SignatureInfo signInfo = JsonUtils.ToGson(msg,
                                        SignatureInfo.class);
                                HttpUtils httpUtils = new HttpUtils();
                                if (StringUtil.isNullOrEmpty(signInfo.getSignature())) {
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                } else {
                                    // picPath is set before the download finishes and is reset to
                                    // empty only if the download fails.
                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                                    File file = new File(picPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    httpUtils.download(signInfo.getSignature(), picPath,
                                            true, false, new RequestCallBack<File>() {

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onLoading(long total,
                                                                      long current, boolean isUploading) {
                                                }

                                                @Override
                                                public void onFailure(HttpException e,
                                                                      String msg) {
                                                    Log.e("TAG",
                                                            "BaseSignatureManage下载失败==");
                                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                                    startActivityForResult(intent, TO_SIGN);
                                                    picPath = "";
                                                }

                                                @Override
                                                public void onSuccess(
                                                        ResponseInfo<File> fileInfo) {
                                                    ImageLoader.getInstance().displayImage(
                                                            "file://" + picPath,
                                                            iv_sign_icon);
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
     * One text row per string, used for the send-to, copy-to and charge-user lists.
     */
    class MyAdapter extends BaseListAdapter<String> {

        public MyAdapter(Context context, List<String> list) {
            super(context, list);
        }


        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }


            final String s = list.get(position);
            vh.tv.setText(s);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /**
     * This is the shape of the recives and ccs JSON: one entry per unit with its chosen users.
     * is_responsible is 1 for a charge user and 0 otherwise.
     */
    public static class Unit implements Serializable {
        public String unit_id;
        public List<User> users;

        public static class User implements Serializable {
            String user_id;
            public int is_responsible;
        }

    }

    /**
     * Builds the recives JSON. In public mode every id in sendToPersonIds becomes a unit, listing
     * only that unit's charge users, all with is_responsible 1, and a unit with none gets an empty
     * list. In private mode units follow the order in which users were first seen, every chosen
     * user is listed, and is_responsible marks the charge users. An empty private selection
     * returns "".
     */
    private String getReciveStr() {
        String fountainstr = "";
        if (publicOrPrivateSelectIndex == 0) {
            String[] recives = sendToPersonIds.split(",");
            List<Unit> units = new ArrayList<>();
            if (recives != null) {
                for (String id : recives) {
                    Unit unit = new Unit();
                    unit.unit_id = id;
                    unit.users = new ArrayList<>();
                    if (Util.isListNotNull(chargeUserList)) {
                        for (ReturnUser returnUser : chargeUserList) {
                            if (id.equals(returnUser.unit_id)) {
                                Unit.User user = new Unit.User();
                                user.user_id = returnUser.user_id;
                                user.is_responsible = 1;
                                unit.users.add(user);
                            }
                        }
                    }
                    units.add(unit);
                }
                fountainstr = JsonUtils.toJSonStr(units);
            }
        } else {
            if (Util.isListNotNull(sendToPersonList)) {
                List<String> unitIdList = new ArrayList<>();
                for (GetUsersOfProjectGroupByUnit.Unit.User user : sendToPersonList) {
                    if (!unitIdList.contains(user.unit_id)) {
                        unitIdList.add(user.unit_id);
                    }
                }
                List<String> responsibleId = new ArrayList<>();
                if (Util.isListNotNull(chargeUserList)) {

                    for (ReturnUser returnUser : chargeUserList) {
                        responsibleId.add(returnUser.user_id);
                    }
                }

                List<Unit> units = new ArrayList<>();
                for (String unitId : unitIdList) {
                    Unit unit1 = new Unit();
                    unit1.unit_id = unitId;
                    unit1.users = new ArrayList<>();
                    for (GetUsersOfProjectGroupByUnit.Unit.User user1 : sendToPersonList) {
                        if (unitId.equals(user1.unit_id)) {
                            Unit.User user2 = new Unit.User();
                            user2.user_id = user1.user_id;
                            if (responsibleId.contains(user1.user_id)) {
                                user2.is_responsible = 1;
                            } else {
                                user2.is_responsible = 0;
                            }
                            unit1.users.add(user2);
                        }
                    }
                    units.add(unit1);
                }

                fountainstr = JsonUtils.toJSonStr(units);
            }
        }
        UtilLog.e("tag", fountainstr);
        return fountainstr;
    }

    /**
     * Builds the ccs JSON the same way as getReciveStr, except that public mode lists no users and
     * nobody is marked responsible.
     */
    private String getCcsStr() {
        String fountainstr = "";
        if (publicOrPrivateSelectIndex == 0) {
            // An empty copyToPersonIds splits to a single empty string, so the request then
            // carries one unit with an empty id.
            String[] recives = copyToPersonIds.split(",");
            List<Unit> units = new ArrayList<>();
            if (recives != null) {
                for (String id : recives) {
                    Unit unit = new Unit();
                    unit.unit_id = id;
                    unit.users = new ArrayList<>();
                    units.add(unit);
                }
                fountainstr = JsonUtils.toJSonStr(units);
            }
        } else {
            if (Util.isListNotNull(copyToPersonList)) {
                List<String> unitIdList = new ArrayList<>();
                for (GetUsersOfProjectGroupByUnit.Unit.User user : copyToPersonList) {
                    if (!unitIdList.contains(user.unit_id)) {
                        unitIdList.add(user.unit_id);
                    }
                }

                List<Unit> units = new ArrayList<>();
                for (String unitId : unitIdList) {
                    Unit unit1 = new Unit();
                    unit1.unit_id = unitId;
                    unit1.users = new ArrayList<>();
                    for (GetUsersOfProjectGroupByUnit.Unit.User user1 : copyToPersonList) {
                        if (unitId.equals(user1.unit_id)) {
                            Unit.User user2 = new Unit.User();
                            user2.user_id = user1.user_id;
                            unit1.users.add(user2);
                        }
                    }
                    units.add(unit1);
                }

                fountainstr = JsonUtils.toJSonStr(units);
            }
        }

        UtilLog.e("tag", fountainstr);
        return fountainstr;
    }

    /**
     * Picker for the rectification deadline. Only timeTag 3 is handled, and minutes are limited to
     * quarter hours.
     */
    private void showTimePicker(final int timeTag) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View timePickerView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePicker = (TimePickerView) timePickerView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) timePickerView.findViewById(R.id.tv_cancle);
        TextView tv_submit_time_picker = (TextView) timePickerView.findViewById(R.id.tv_submit);
        timePicker.setPickerType(3);
        // Reset on each opening so a value from an earlier opening is not taken as a new choice.
        newTime1 = "";
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime1 = time;
                newTime1 = TimeTools.createTime(newTime1);

            }
        });
        ArrayList<String> minuteList = new ArrayList<>();
        minuteList.add("00");
        minuteList.add("15");
        minuteList.add("30");
        minuteList.add("45");
        timePicker.addMinute(minuteList);

        tv_submit_time_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (timeTag) {
                    case 3://完成时间
                        if (!TextUtils.isEmpty(newTime1)) {

                            rectification_deadline = newTime1;
                            tv_time.setText(TimeTools.parseTime(rectification_deadline, TimeTools.ZI_YMD_HM));
                        } else {
                            // With no change in the picker, the deadline defaults to 7:00 today.
                            // This relies on getCurTime returning "yyyy年MM月dd日 HH:mm", whose first
                            // 12 characters are the date and a space. The result is stored as a
                            // timestamp string, the same form a picked time takes.
                            rectification_deadline = TimeTools.getCurTime().substring(0, 12) + "7:00";
                            rectification_deadline = "" + TimeTools.date2TimeStamp(rectification_deadline, "yyyy年MM月dd日 HH:mm");
                            tv_time.setText(TimeTools.parseTime(rectification_deadline, TimeTools.ZI_YMD_HM));
                        }
                        break;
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
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(timePickerView);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(InformCommonNewActivity.this, 1f);
            }
        });
    }
}
