package com.mellania.ejianli.ui.jlhl.task.proceednotifition;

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
import android.view.WindowManager;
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

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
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
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.DrawListActivity;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.InformCommonSelectUnitActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.bim.BimAboutBean;
import com.mellania.ejianli.ui.bim.BimTaskShowActivity;
import com.mellania.ejianli.ui.inform.InformSelectProjectPersonListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建通知
 */
public class ProccedNotifationNewAativity extends BaseActivity {

    /**
     * Screen for composing and submitting a notice, always sent with type 4. Recipients are chosen
     * in one of two modes held in publicOrPrivateSelectIndex. Public mode keeps comma-separated
     * unit ids and names in strings; private mode keeps the picked users in lists. Only the fields
     * of the current mode are read on submit.
     */
    private ImageView iv_inform_add_img, iv_add_copy_to, iv_add_send_to, iv_sign, iv_sign_icon;

    private HorizontalScrollView hsv_img_list;//缩略图
    private LinearLayout ll_inform_img_list;// 图片布局

    private LinearLayout ll_inform_zhuanye;// 专业布局
    /**
     * Sent as "specialty". It starts at 1 to match child 1, which initDatas colours green.
     */
    private int zhuanyeType = 1;

    private EditText et_inform_title, et_inform_content, et_inform_position;//标题和内容,位置
    private TextView tv_unit_name;//施工单位
    private TextView tv_start_time, tvImportantH, tvImportantM, tvImportantL, tv_inform_content_tag;

    private RelativeLayout rl_suolue;

    private LinearLayout ll_new_notice;
    private LinearLayout ll_pause_time;//停工时间
    private ImageView iv_is_up_fujian;
    private Button bt_submit;

    /**
     * Request codes for onActivityResult. Together with SELECT_FILE (10) and the literal 6666 used
     * by the signature flow, they must stay distinct.
     */
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_SEND_PERSON = 3;
    private static final int TO_COPY_PERSON = 4;
    private static final int TO_MARK_PIC = 5;
    private static final int TO_SIGN = 6;
    private static final int TO_ZHUZEREN = 7;

    private static final int TO_PICK_FUJIAN = 103;

    private final int NEW_SUCCESS = 1;

    private String token, user_name = "", project_name = "", unit_name, userLevel;

    private List<ReturnUser> chargeUserList;//主责人列表

    private AllListView lv_zhuzeren;
    private List<GetUsersOfProjectGroupByUnit.Unit.User> sendToPersonList, copyToPersonList;//发送人列表和抄送人列表

    /**
     * Public-mode selection as returned by the unit picker: comma-separated unit ids and
     * comma-separated display names.
     */
    private String sendToPersonIds = "", copyToPersonIds = "", sendToPersonNames = "", copyToPersonNames = "";

    private TextView tv_management;
    private TextView tv_pdf_name;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private LinearLayout ll_pdf, ll_public_or_private_type;
    private ImageView iv_pdf;
    private LinearLayout ll_important_level;
    private ListView lv_send_to, lv_copy_to;
    private ImageView iv_zhuzeren_add;

    /**
     * picPath is the signature image file. Empty means no signature, which blocks submit when a
     * signature is required.
     */
    private String picPath = "", bim_type, version;
    private String curentZhaoxianjiPicPath;

    /**
     * pictureFileList and the child views of ll_inform_img_list stay index-aligned, since both are
     * appended together in addPictureImageView.
     */
    private List<File> pictureFileList = new ArrayList<>();
    private List<File> signFile = new ArrayList<>();

    /**
     * Sent as "level": 3 for high, 2 for medium, 1 for low, set by the three priority buttons.
     */
    private int importantType = 3;

    /**
     * Paths uploaded under the "file" part, in the order the pictures were added.
     */
    private List<String> upLoadFilePathList = new ArrayList<>();

    private List<GetMarks.Mark> marks = new ArrayList<>();
    private String startTime;
    private LinearLayout ll_bim_list;
    private String pdf_name = null, url_path = null;
    private String file_id = null, file_type = null;
    private String projectGroupId;

    private List<DefineFile> fileList = new ArrayList<>();

    /**
     * fujianFileListShow backs the attachment view, while fujianFileList holds the paths that are
     * actually uploaded.
     */
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    private AddFujianView mFujianView;

    private List<TaskUploadFile> fujianFileList = new ArrayList<>();

    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private String newTime;
    private HorizontalScrollView hsv_template;
    private ImageView iv_add_template;
    private String project_task_id;
    public String process_task_id;

    private Handler handler = new Handler();

    /**
     * Views must be bound before initDatas writes to them and before bindListeners attaches
     * handlers. setAddress runs last and starts a one-shot location request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchIntent();

        setViewTitleAndLoad(R.layout.inform_common);
        ButterKnife.bind(this);
        bindViews();
        initDatas();
        bindListeners();
        setAddress();

    }

    /**
     * setIntent must come before getPdfData, which reads getIntent(). The old mark icons are
     * removed first so the thumbnail shows only the new marks. file_id and file_type keep their
     * first non-null values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        rl_suolue.removeAllViews();
        getPdfData();
    }

    /**
     * Reads session values from SpUtils and fills the fixed labels. userLevel is parsed as an int:
     * level 3 gets the engineer signature label, any other value the project lead label.
     */
    private void initDatas() {

        projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");

        token = SpUtils.getInstance(context).getString("token", "");
        unit_name = SpUtils.getInstance(context).get("unit_name", "");
        userLevel = SpUtils.getInstance(context).get("userlevel", "");

        ActivityCollector.addActivity(this);
        ((TextView) ll_inform_zhuanye.getChildAt(1)).setTextColor(getResources().getColor(R.color.bg_green));

        setBaseTitle("新建通知");

        tv_unit_name.setText(unit_name);

        if (Integer.parseInt(userLevel) == 3) {
            tv_management.setText("工程师（签名）:");
        } else {
            tv_management.setText("项目负责人（签名）:");
        }

        ll_pause_time.setVisibility(View.GONE);

        getPdfData();
        // Has no effect here, because the mode already starts at 0; the method only acts when the
        // mode changes later.
        initPublicOrPrivateState(0);
        mFujianView.setData(this, fujianFileListShow, true, false, 0);
    }

    /**
     * Switches the recipient mode and does nothing when index equals the current mode. Otherwise
     * it clears the charge users and the selection of the mode being left, empties all three shown
     * lists, then colours the chosen tab red and resets the others to white.
     */
    private void initPublicOrPrivateState(int index) {
        if (publicOrPrivateSelectIndex != index) {
            Util.cleanList(chargeUserList);
            MyAdapter myAdapter = new MyAdapter(context, null);
            lv_zhuzeren.setAdapter(myAdapter);// 主责人


            if (publicOrPrivateSelectIndex == 0) {
                sendToPersonIds = "";
                copyToPersonIds = "";

                sendToPersonNames = "";
                copyToPersonNames = "";

            } else {
                Util.cleanList(sendToPersonList);
                Util.cleanList(copyToPersonList);
            }
            myAdapter = new MyAdapter(context, null);
            lv_copy_to.setAdapter(myAdapter);// 抄送人
            myAdapter = new MyAdapter(context, null);
            lv_send_to.setAdapter(myAdapter);// 发送给


            // Must be assigned after the clearing above, because that clearing tests the old mode.
            publicOrPrivateSelectIndex = index;


// 变色
            int childCount = ll_public_or_private_type.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TextView child = (TextView) ll_public_or_private_type.getChildAt(i);

                if (i == index) {
                    child.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    child.setTextColor(getResources().getColor(R.color.white));
                } else {
                    child.setBackgroundColor(getResources().getColor(R.color.white));
                    child.setTextColor(getResources().getColor(R.color.font_black));

                }
            }
        }
    }

    /**
     * Opens the drawing list with fixed extras. It is started without a result, so nothing comes
     * back to this screen.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();

        Intent i = new Intent(context, DrawListActivity.class);
        i.putExtra("pageType", 1);
        i.putExtra("file_type", "1");
        i.putExtra("assign_guajie", true);
        i.putExtra("from_measure", false);
        i.putExtra("module_type", "2");
        i.putExtra("from_activity", "1");
        startActivity(i);
    }

    /**
     * Runs before the layout loads. When process_task_id is present it is sent with the notice.
     */
    private void fetchIntent() {
        process_task_id = getIntent().getStringExtra("process_task_id");
    }

    /**
     * Loads the PDF passed in the intent together with its marks. When pdf_name is present, each
     * mark becomes an icon on the thumbnail, and the PDF is added to aboutBeanList as a type "2"
     * entry. That entry is shown in ll_bim_list and submitted in designList.
     */
    private void getPdfData() {
        Intent intent = getIntent();
        List<GetMarks.Mark> marks = (List<GetMarks.Mark>) intent.getSerializableExtra("marks");
        this.marks = marks;
        UtilLog.e("tag", "marks:" + JsonUtils.toJSonStr(marks));


        pdf_name = intent.getStringExtra("pdf_name");
        url_path = intent.getStringExtra("url_path");
        // Only the first file_id and file_type are kept; later intents do not replace them while
        // the field is set.
        if (file_id == null) {
            file_id = intent.getStringExtra("file_id");
            file_type = intent.getStringExtra("file_type");
        }

        if (pdf_name != null) {
            tv_pdf_name.setText(pdf_name + "");
            rl_suolue.setVisibility(View.GONE);
            ll_pdf.setVisibility(View.GONE);
            // pdf 批注
            if (marks != null && marks.size() > 0) {
                for (int i = 0; i < marks.size(); i++) {
                    GetMarks.Mark mark = marks.get(i);
                    tuzhibiaozhu(mark);
                }
            }
            BimAboutBean item = new BimAboutBean();
            item.pdf_name = pdf_name;
            item.url_path = url_path;
            item.file_id = file_id;
            item.file_type = file_type;
            item.marks = marks;
            item.type = "2";
            aboutBeanList.add(item);
            addBimDraw(item);
        }

    }

    private void bindViews() {
        tvImportantH = (TextView) findViewById(R.id.tv_important_h);
        tvImportantM = (TextView) findViewById(R.id.tv_important_m);
        tvImportantL = (TextView) findViewById(R.id.tv_important_l);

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


        mFujianView = (AddFujianView) findViewById(R.id.fujain_view);
        mFujianView.setActivity(activity);

        iv_bim = (ImageView) findViewById(R.id.iv_bim);

        ll_bim_list = (LinearLayout) findViewById(R.id.ll_bim_list);
    }

    /**
     * 显示时间选择器的
     */
    private void showTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);


        // Seeded with the picker's current value, so confirming without scrolling still sets a
        // time.
        newTime = TimeTools.createTime(tpv_base.getTime());

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);

            }
        });
        // 确定按钮 监听
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (newTime != null) {
                    tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                    startTime = newTime;
                }
                pw_timepicker.dismiss();
            }
        });

        // 取消按钮 监听
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pw_timepicker.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                // Clearing sets startTime to null, so addInform leaves out expect_finish_time.
                startTime = null;
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed here and restored to full alpha in the dismiss listener, which runs
        // for confirm, cancel, clear and outside taps.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // 设置动画样式
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ProccedNotifationNewAativity.this, 1.0f);
            }
        });

    }

    public void setBackGroudColor() {
        tvImportantH.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        tvImportantM.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        tvImportantL.setBackgroundColor(getResources().getColor(R.color.bg_gray));
    }

    /**
     * Each priority button resets all three to gray before colouring itself.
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


    private void bindListeners() {

        rl_suolue.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        iv_inform_add_img.setOnClickListener(this);
        iv_bim.setOnClickListener(this);

        // Child 0 is skipped and gets no listener. Each later child stores its index as its tag,
        // and that index becomes zhuanyeType.
        for (int i = 1; i < ll_inform_zhuanye.getChildCount(); i++) {
            final TextView zhuanyeTv = (TextView) ll_inform_zhuanye.getChildAt(i);
            zhuanyeTv.setTag(i);
            zhuanyeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = (int) v.getTag();
                    zhuanyeType = type;
                    for (int j = 1; j < ll_inform_zhuanye.getChildCount(); j++) {
                        TextView child = (TextView) ll_inform_zhuanye.getChildAt(j);

                        if (j == type) {
                            child.setTextColor(getResources().getColor(R.color.bg_green));
                        } else {
                            child.setTextColor(getResources().getColor(R.color.font_gray));

                        }
                    }
                }
            });
        }


        setImportant();

        // 提交 表单
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order is title, content, at least one recipient for the current mode,
                // signature when Util.getNeedSign requires it, then the time only when its row is
                // visible. ll_pause_time is hidden in initDatas, so the time check is skipped
                // unless the row is shown.
                if (StringUtil.isNullOrEmpty(et_inform_title.getText().toString().trim())) {
                    Toast.makeText(context, "通知标题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(et_inform_content.getText().toString().trim())) {
                    Toast.makeText(context, "通知内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }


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

                if (StringUtil.isNullOrEmpty(picPath) && Util.getNeedSign(context)) {
                    Toast.makeText(context, "您还没有签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ll_pause_time.getVisibility() == View.VISIBLE) {
                    Log.e("TAG", "进入时间判断");
                    if (StringUtil.isNullOrEmpty(startTime)) {
                        Toast.makeText(context, "您还没有选择时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addInform();
            }

        });

        // 添加发送人
        iv_add_send_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both pickers receive the current send and copy selections; isFromSend tells them
                // which of the two is being edited.
                if (publicOrPrivateSelectIndex == 0) {
                    Intent intent = new Intent(context, InformCommonSelectUnitActivity.class);
                    intent.putExtra("projectid", SpUtils.getInstance(context).getString("project_group_id", ""));
                    intent.putExtra("sendToPersonIds", sendToPersonIds);
                    intent.putExtra("copyToPersonIds", copyToPersonIds);
                    intent.putExtra("sendToPersonNames", sendToPersonNames);
                    intent.putExtra("copyToPersonNames", copyToPersonNames);
                    intent.putExtra("commonInformType", 4);
                    intent.putExtra("isFromSend", true);
                    startActivityForResult(intent, TO_SEND_PERSON);
                } else {
                    Intent intent = new Intent(context, InformSelectProjectPersonListActivity.class);
                    intent.putExtra("isFromSend", true);
                    intent.putExtra("pageType", 2);
                    intent.putExtra("commonInformType", 4);
                    intent.putExtra("sendToPersonList", (Serializable) sendToPersonList);
                    intent.putExtra("copyToPersonList", (Serializable) copyToPersonList);
                    startActivityForResult(intent, TO_SEND_PERSON);
                }

            }
        });
        // 添加抄送人
        iv_add_copy_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (publicOrPrivateSelectIndex == 0) {
                    Intent intent = new Intent(context, InformCommonSelectUnitActivity.class);
                    intent.putExtra("projectid", SpUtils.getInstance(context).getString("project_group_id", ""));
                    intent.putExtra("sendToPersonIds", sendToPersonIds);
                    intent.putExtra("copyToPersonIds", copyToPersonIds);
                    intent.putExtra("sendToPersonNames", sendToPersonNames);
                    intent.putExtra("copyToPersonNames", copyToPersonNames);
                    intent.putExtra("commonInformType", 4);
                    intent.putExtra("isFromSend", false);
                    startActivityForResult(intent, TO_COPY_PERSON);
                } else {
                    Intent intent = new Intent(context, InformSelectProjectPersonListActivity.class);
                    intent.putExtra("isFromSend", false);
                    intent.putExtra("pageType", 2);
                    intent.putExtra("commonInformType", 4);
                    intent.putExtra("sendToPersonList", (Serializable) sendToPersonList);
                    intent.putExtra("copyToPersonList", (Serializable) copyToPersonList);
                    startActivityForResult(intent, TO_COPY_PERSON);
                }

            }
        });

        int childCount = ll_public_or_private_type.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int finalI = i;
            ll_public_or_private_type.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPublicOrPrivateState(finalI);
                }
            });
        }

        // 添加主责人
        iv_zhuzeren_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Charge users are chosen from the receiving units, so a recipient must be
                // selected first.
                if (publicOrPrivateSelectIndex == 0) {
                    if (StringUtil.isNullOrEmpty(sendToPersonIds)) {
                        ToastUtils.shortgmsg(context, "发送公司为空，不能选择主责人");
                        return;
                    }

                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                    intent.putExtra("single_select", false);
                    // In public mode sendToPersonIds is already a comma-separated list of unit
                    // ids.
                    intent.putExtra("unit_id", sendToPersonIds);
                    intent.putExtra("title_name", "选择主责人");
                    startActivityForResult(intent, TO_ZHUZEREN);
                } else {
                    if (!Util.isListNotNull(sendToPersonList)) {
                        ToastUtils.shortgmsg(context, "发送人为空，不能选择主责人");
                        return;
                    }

                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                    // onlyUserList limits the choice to the selected recipients.
                    List<String> onlyUserList = new ArrayList<>();
                    for (int i = 0; i < sendToPersonList.size(); i++) {
                        onlyUserList.add(sendToPersonList.get(i).user_id);
                    }
                    List<String> unitList = new ArrayList<>();
                    for (int i = 0; i < sendToPersonList.size(); i++) {
                        unitList.add(sendToPersonList.get(i).unit_id);
                    }
                    // Unit ids are deduplicated through a HashSet and joined with commas, so their
                    // order is not kept. Example: units a, b, a give "a,b" or "b,a".
                    HashSet<String> unitLinkedHashSet = new HashSet<>(unitList);
                    unitList.clear();
                    unitList.addAll(unitLinkedHashSet);
                    String unitStr = "";

                    for (int i = 0; i < unitList.size(); i++) {
                        if (i == 0) {
                            unitStr = unitList.get(i);
                        } else {
                            unitStr = unitStr + "," + unitList.get(i);
                        }
                    }
                    intent.putExtra("onlyUserList", (Serializable) onlyUserList);
                    intent.putExtra("unit_id", unitStr);
                    intent.putExtra("single_select", false);
                    intent.putExtra("title_name", "选择主责人");
                    startActivityForResult(intent, TO_ZHUZEREN);
                }


            }
        });


        mFujianView.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any openable file type can be picked as an attachment; the result comes back as
                // TO_PICK_FUJIAN.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);


            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);


        switch (v.getId()) {

            case R.id.iv_bim:
                // Opens the design file list to pick a BIM model; the result comes back under
                // SELECT_FILE.
                Intent i1 = new Intent(context, DesignFileListActivity.class);
                i1.putExtra("assign_guajie", true);
                i1.putExtra("select_bim", true);
                i1.putExtra("from_measure", false);
                i1.putExtra("module_type",  "14");
                startActivityForResult(i1, SELECT_FILE);
                break;
            case R.id.rl_suolue:
                SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                intent.putExtra("url_path", url_path);
                intent.putExtra("pdf_name", pdf_name);
                intent.putExtra("marks", (Serializable) marks);
                intent.putExtra("module_type",  "2");
                if (file_id != null) {
                    intent.putExtra("file_id", file_id);
                }
                if (file_type != null) {
                    intent.putExtra("file_type", file_type);
                }
                intent.putExtra("assign_guajie", false);
                intent.putExtra("from_activity", "ProccedNotifationNewAativity");
                intent.putExtra("is_only_look", true);
                startActivity(intent);
                break;
            case R.id.tv_start_time:
                showTimePicker();
                break;

            case R.id.iv_sign://签名键

                // When isOther2Sign returns false, the seal type query runs first, and its
                // callback then loads the stored signature; the number passed back is not used.
                // 6666 is the request code matched in onActivityResult.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }


                break;

            case R.id.iv_inform_add_img://拍照&&选择图片
                ShowImagePicker();

                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
    }


    /**
     * 添加新通知
     */
    private void addInform() {
        // This token, read from SpUtils, is the one sent in the Authorization header below; it
        // shadows the field of the same name.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);

        // typeList and fileList are parallel. Entry 0 is "file", holding the pictures and then the
        // attachments. Entry 1 is "sign", holding the signature, and it is present only when
        // picPath is set.
        List<String> typeList = new ArrayList<>();
        typeList.add("file");

        List<List<File>> fileList = new ArrayList<List<File>>();
        List<File> fileUpList = new ArrayList<>();
        for (String fileString : upLoadFilePathList) {
            File file = new File(fileString);
            fileUpList.add(file);
        }
        for (TaskUploadFile file : fujianFileList) {
            // Here mime holds the local path of the attachment.
            File fujianfile = new File(file.mime);
            fileUpList.add(fujianfile);
        }
        fileList.add(fileUpList);
        UtilLog.e("tag", upLoadFilePathList.toString() + "");
        // 签名
        if (!StringUtil.isNullOrEmpty(picPath)) {
            typeList.add("sign");
            signFile.add(new File(picPath));
            fileList.add(signFile);
        }

        Map paramsTypeMap = new HashMap<>();
        paramsTypeMap.put("project_group_id", projectGroupId);
        paramsTypeMap.put("title", et_inform_title.getText().toString().trim() + "");
        paramsTypeMap.put("specialty", zhuanyeType + "");
        if (!StringUtil.isNullOrEmpty(startTime)) {
            paramsTypeMap.put("expect_finish_time", startTime);
        }

        paramsTypeMap.put("type", 4 + "");
        paramsTypeMap.put("level", importantType + "");

        // is_private is "0" in public mode and "1" in private mode.
        if (publicOrPrivateSelectIndex == 0) {
            paramsTypeMap.put("is_private", "0");
        } else {
            paramsTypeMap.put("is_private", "1");
        }

        paramsTypeMap.put("recives", getReciveStr());
        paramsTypeMap.put("ccs", getCcsStr());

        paramsTypeMap.put("content", et_inform_content.getText().toString().trim() + "");
        if (!StringUtil.isNullOrEmpty(process_task_id)) {
            paramsTypeMap.put("process_task_id", process_task_id);
        }
        // Type "1" entries become bimList, and type "2" PDF entries become designList with their
        // mark ids; each list is sent only when it is non-empty.
        if (Util.isListNotNull(aboutBeanList)) {
            List<BimTaskBean> bimTaskBeanList = new ArrayList<>();

            List<DrawingTaskBean> drawingTaskBeanList = new ArrayList<>();

            for (int i = 0; i < aboutBeanList.size(); i++) {
                BimAboutBean item = aboutBeanList.get(i);
                if ("1".equals(aboutBeanList.get(i).type)) {
                    BimTaskBean bean = new BimTaskBean();
                    bean.bimComponentId = item.bim_component_ids;
                    bean.bimModelId = item.bim_model_id;
                    bimTaskBeanList.add(bean);
                } else if ("2".equals(aboutBeanList.get(i).type)) {
                    DrawingTaskBean bean = new DrawingTaskBean();
                    bean.designFileId = item.file_id;
                    bean.drawingType = item.file_type;
                    if (Util.isListNotNull(item.marks)) {
                        bean.markIds = new ArrayList<>();
                        for (int j = 0; j < item.marks.size(); j++) {
                            bean.markIds.add(item.marks.get(j).mime_mark_id);
                        }
                    }
                    bean.designFileId = item.file_id;
                    drawingTaskBeanList.add(bean);
                }
            }
            if (Util.isListNotNull(bimTaskBeanList)) {
                paramsTypeMap.put("bimList", bimTaskBeanList);
            }
            if (Util.isListNotNull(drawingTaskBeanList)) {
                paramsTypeMap.put("designList", drawingTaskBeanList);
            }
        }
        // The dialog is dismissed in both the error and the response handler.
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(context);


        queue.add(new MultipartRequest(ConstantUtils.addExtraNoticeV2, new Response.ErrorListener() {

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
                    JSONObject object = new JSONObject(response.toString());
                    String errmsg = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as the string "200"; any other code shows the server msg
                    // as a toast. On success msg is JSON, and the first noticeIds entry is
                    // returned to the caller as notice_id.
                    if ("200".equals(errmsg)) {
                        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        InformCommonNewActivity.NoticeBean noticeBean = JsonUtils.ToGson(msg, InformCommonNewActivity.NoticeBean.class);
                        Intent intent = getIntent();
                        UtilLog.e("tag", "extra_notice_id" + noticeBean.noticeIds.get(0));
                        intent.putExtra("notice_id", noticeBean.noticeIds.get(0) + "");
                        setResult(RESULT_OK, intent);
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        // The activity finishes only after the track call reports back, whatever
                        // its result.
                        AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "14", noticeBean.noticeIds.get(0) + "", "", new AddTrackCallBack() {
                            @Override
                            public void finishNow(boolean result) {
                                finish();
                            }
                        });

                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }, typeList, fileList, paramsTypeMap) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mHeaders = new HashMap<String, String>();
                mHeaders.put("Authorization", token);
                return mHeaders;
            }

        });


    }


    /**
     * 调用相机或者相册
     **/
    private void ShowImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO://相册app的返回
                    ArrayList<String> picPathList = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(picPathList)) {
                        // A single picture offers marking first; several pictures are added
                        // unmarked.
                        if (picPathList.size() == 1) {
                            final String path = picPathList.get(0);

                            Util.showDialog(context, "是否标记图片?", "否",
                                    "是", new DialogButtonOnClickListener() {

                                        @Override
                                        public void onClick(View view) {// 不标记，直接添加

                                            upLoadFilePathList.add(path);
                                            addPictureImageView(path);
                                        }
                                    }, new DialogButtonOnClickListener() {

                                        @Override
                                        public void onClick(View view) {// 标记
                                            Intent intent = new Intent(context, BasePicMarkActivity.class);
                                            intent.putExtra("path", path);
                                            startActivityForResult(intent, TO_MARK_PIC);
                                        }
                                    });

                        } else {//多张相片
                            for (String s : picPathList) {
                                upLoadFilePathList.add(s);
                                addPictureImageView(s);
                            }
                        }

                    }
                    break;
                case SELECT_FILE:
                    bim_model_id = data.getStringExtra("bim_model_id");
                    bimMimeId = data.getStringExtra("bimMimeId");
                    bim_model_name = data.getStringExtra("bim_model_name");
                    bim_component_ids = data.getStringExtra("bim_component_ids");
                    bim_component_names = data.getStringExtra("bim_component_names");
                    bim_pic = data.getStringExtra("bim_pic");
                    bim_type = data.getStringExtra("bim_type");
                    version = data.getStringExtra("version");
                    UtilLog.e("tag3", data.getStringExtra("bim_model_name") + "");

                    selectBim();

                    break;
                // TO_SEND_PERSON and TO_COPY_PERSON are handled the same way, because both pickers
                // return the whole send and copy selection.
                case TO_SEND_PERSON:
                    if (publicOrPrivateSelectIndex == 0) {
                        String currentSendToPersonId = data.getStringExtra("sendToPersonIds");
                        if (!Util.strIsEquals(currentSendToPersonId, sendToPersonIds)) {//判断数据是否发生变化，如果变化的话就清除主责人列表中的数据
                            Util.cleanList(chargeUserList);
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_zhuzeren.setAdapter(myAdapter);// 主责人
                        }

                        sendToPersonIds = currentSendToPersonId;
                        copyToPersonIds = data.getStringExtra("copyToPersonIds");
                        sendToPersonNames = data.getStringExtra("sendToPersonNames");
                        copyToPersonNames = data.getStringExtra("copyToPersonNames");

                        UtilLog.e("tag", "activity返回的"
                                + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds + "name " + copyToPersonNames);
                        if (!StringUtil.isNullOrEmpty(copyToPersonNames)) {
                            String[] copyToNames = copyToPersonNames.split(",");
                            MyAdapter myAdapter;
                            if (copyToNames != null && copyToNames.length > 0) {
                                List copyToList = Arrays.asList(copyToNames);
                                myAdapter = new MyAdapter(context, copyToList);
                                lv_copy_to.setAdapter(myAdapter);
                            } else {
                                myAdapter = new MyAdapter(context, null);
                                lv_copy_to.setAdapter(myAdapter);
                            }

                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_copy_to.setAdapter(myAdapter);
                        }
                        if (!StringUtil.isNullOrEmpty(sendToPersonNames)) {
                            String[] sendToNames = sendToPersonNames.split(",");
                            MyAdapter myAdapter;
                            if (sendToNames != null && sendToNames.length > 0) {
                                List sendList = Arrays.asList(sendToNames);
                                myAdapter = new MyAdapter(context, sendList);
                                lv_send_to.setAdapter(myAdapter);
                            } else {
                                myAdapter = new MyAdapter(context, null);
                                lv_send_to.setAdapter(myAdapter);
                            }

                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_send_to.setAdapter(myAdapter);
                        }

                    } else {
                        // Private mode replaces both lists with the picker result, and the rows
                        // show "unit_name-name".
                        sendToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("sendToPersonList");
                        copyToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("copyToPersonList");
                        MyAdapter myAdapter;
                        if (Util.isListNotNull(sendToPersonList)) {
                            List sendList = new ArrayList();
                            for (GetUsersOfProjectGroupByUnit.Unit.User u : sendToPersonList) {
                                sendList.add(u.unit_name + "-" + u.name);
                            }
                            myAdapter = new MyAdapter(context, sendList);
                            lv_send_to.setAdapter(myAdapter);
                        } else {
                            myAdapter = new MyAdapter(context, null);
                            lv_send_to.setAdapter(myAdapter);
                        }
                        if (Util.isListNotNull(copyToPersonList)) {
                            List copyList = new ArrayList();
                            for (GetUsersOfProjectGroupByUnit.Unit.User u : copyToPersonList) {
                                copyList.add(u.unit_name + "-" + u.name);
                            }
                            myAdapter = new MyAdapter(context, copyList);
                            lv_copy_to.setAdapter(myAdapter);
                        } else {
                            myAdapter = new MyAdapter(context, null);
                            lv_copy_to.setAdapter(myAdapter);
                        }
                    }
                    break;
                case TO_COPY_PERSON:
                    if (publicOrPrivateSelectIndex == 0) {
                        String currentSendToPersonId = data.getStringExtra("sendToPersonIds");
                        if (!Util.strIsEquals(currentSendToPersonId, sendToPersonIds)) {//判断数据是否发生变化，如果变化的话就清除主责人列表中的数据
                            Util.cleanList(chargeUserList);
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_zhuzeren.setAdapter(myAdapter);// 主责人
                        }

                        sendToPersonIds = currentSendToPersonId;
                        copyToPersonIds = data.getStringExtra("copyToPersonIds");
                        sendToPersonNames = data.getStringExtra("sendToPersonNames");
                        copyToPersonNames = data.getStringExtra("copyToPersonNames");

                        UtilLog.e("tag", "activity返回的"
                                + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds + "name " + copyToPersonNames);
                        if (!StringUtil.isNullOrEmpty(copyToPersonNames)) {
                            String[] copyToNames = copyToPersonNames.split(",");
                            MyAdapter myAdapter;
                            if (copyToNames != null && copyToNames.length > 0) {
                                List copyToList = Arrays.asList(copyToNames);
                                myAdapter = new MyAdapter(context, copyToList);
                                lv_copy_to.setAdapter(myAdapter);
                            } else {
                                myAdapter = new MyAdapter(context, null);
                                lv_copy_to.setAdapter(myAdapter);
                            }

                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_copy_to.setAdapter(myAdapter);
                        }
                        if (!StringUtil.isNullOrEmpty(sendToPersonNames)) {
                            String[] sendToNames = sendToPersonNames.split(",");
                            MyAdapter myAdapter;
                            if (sendToNames != null && sendToNames.length > 0) {
                                List sendList = Arrays.asList(sendToNames);
                                myAdapter = new MyAdapter(context, sendList);
                                lv_send_to.setAdapter(myAdapter);
                            } else {
                                myAdapter = new MyAdapter(context, null);
                                lv_send_to.setAdapter(myAdapter);
                            }

                        } else {
                            MyAdapter myAdapter = new MyAdapter(context, null);
                            lv_send_to.setAdapter(myAdapter);
                        }

                    } else {
                        sendToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("sendToPersonList");
                        copyToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("copyToPersonList");
                        MyAdapter myAdapter;
                        if (Util.isListNotNull(sendToPersonList)) {
                            List sendList = new ArrayList();
                            for (GetUsersOfProjectGroupByUnit.Unit.User u : sendToPersonList) {
                                sendList.add(u.unit_name + "-" + u.name);
                            }
                            myAdapter = new MyAdapter(context, sendList);
                            lv_send_to.setAdapter(myAdapter);
                        } else {
                            myAdapter = new MyAdapter(context, null);
                            lv_send_to.setAdapter(myAdapter);
                        }
                        if (Util.isListNotNull(copyToPersonList)) {
                            List copyList = new ArrayList();
                            for (GetUsersOfProjectGroupByUnit.Unit.User u : copyToPersonList) {
                                copyList.add(u.unit_name + "-" + u.name);
                            }
                            myAdapter = new MyAdapter(context, copyList);
                            lv_copy_to.setAdapter(myAdapter);
                        } else {
                            myAdapter = new MyAdapter(context, null);
                            lv_copy_to.setAdapter(myAdapter);
                        }
                    }
                    break;
                case TO_MARK_PIC:
                    // Only the first path of the marked result is used.
                    List<String> list = (List<String>) data.getSerializableExtra("picPathList");
                    upLoadFilePathList.add(list.get(0));
                    addPictureImageView(list.get(0));
                    break;
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                    break;

                case TO_ZHUZEREN:
                    List mList = (List) data.getSerializableExtra("userList");
                    // chargeUserList is replaced by the picker result, and the rows show
                    // "unit_name-user_name".
                    chargeUserList = mList;
                    List<String> listcopy = new ArrayList<>();
                    if (Util.isListNotNull(chargeUserList)) {

                        for (ReturnUser r : chargeUserList) {
                            listcopy.add(r.unit_name + "-" + r.user_name);
                        }
                        MyAdapter myAdapter = new MyAdapter(context, listcopy);
                        lv_zhuzeren.setAdapter(myAdapter);
                    } else {
                        MyAdapter myAdapter = new MyAdapter(context, null);
                        lv_zhuzeren.setAdapter(myAdapter);
                    }
                    break;
                case TO_PICK_FUJIAN:
                    Uri uriData = data.getData();
                    // The content Uri is resolved to a file path, and the same path goes to the
                    // upload list and to the attachment view.
                    String filePath = FileChooseUtil.getInstance(this).getChooseFileResultPath(uriData);
                    TaskUploadFile fujianFile = new TaskUploadFile();
                    fujianFile.mime = filePath;
                    UtilLog.e("tag", "当前附件地址" + filePath);
                    fujianFile.type = Util.getFileShowType(filePath);
                    fujianFile.typeList = 2;

                    DefineFile file = new DefineFile();
                    file.name = Util.splitFileName(filePath);
                    file.isCanSelect = false;
                    file.mime = filePath;
                    file.type = 1;
                    file.iconResId = Util.getFileFujianType(file.mime);

                    fujianFileList.add(fujianFile);

                    mFujianView.addData(file);

                    break;
                // Result of the signature flow started with request code 6666. tokenSign is handed
                // to ChongQingSign, which returns a local image path that becomes picPath.
                case 6666:
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String picPathStr) {
                            picPath = picPathStr;
                            ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Attached BIM models (type "1") and PDFs (type "2"), in the same order as the rows of
     * ll_bim_list.
     */
    List<BimAboutBean> aboutBeanList=new ArrayList<>();


    /**
     * Builds a type "1" entry from the fields filled in by the SELECT_FILE result.
     */
    private void selectBim() {
        BimAboutBean item = new BimAboutBean();
        item.bim_model_id = bim_model_id;
        item.bimMimeId = bimMimeId;
        item.bim_type = bim_type;
        item.bim_model_name = bim_model_name;
        item.version = version;
        item.type = "1";
        item.bim_component_ids = bim_component_ids;
        item.bim_component_names = bim_component_names;
        aboutBeanList.add(item);
        addBimDraw(item);
    }


    /**
     * Adds one row to ll_bim_list. A tap opens the BIM viewer for type "1" and the PDF viewer
     * otherwise. A long press offers deletion, after which the whole list is rebuilt from
     * aboutBeanList so the rows and entries stay aligned.
     */
    private void addBimDraw(final BimAboutBean item) {
        View view = View.inflate(context, R.layout.item_bim_draw, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        if ("1".equals(item.type)) {
            iv_icon.setImageResource(R.drawable.history_bim);
            tv_name.setText(item.bim_model_name);
        } else {
            iv_icon.setImageResource(R.drawable.history_pdf);
            tv_name.setText(item.pdf_name);
        }



        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.type)) {
                    Intent i2 = new Intent(context, BimTaskShowActivity.class);
                    i2.putExtra("bimMimeId", item.bimMimeId);
                    i2.putExtra("bim_model_id", item.bim_model_id);
                    i2.putExtra("version", item.version);
                    i2.putExtra("bim_model_name", item.bim_model_name);
                    i2.putExtra("bim_component_id", item.bim_component_ids);
                    startActivity(i2);
                } else {
                    SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                    Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                    intent.putExtra("url_path", item.url_path);
                    intent.putExtra("pdf_name", item.pdf_name);
                    intent.putExtra("marks", (Serializable) item.marks);
                    intent.putExtra("module_type",  String.valueOf(3));
                    if (file_id != null) {
                        intent.putExtra("file_id", item.file_id);
                    }
                    if (file_type != null) {
                        intent.putExtra("file_type", item.file_type);
                    }
                    intent.putExtra("assign_guajie", false);
                    intent.putExtra("is_only_look", true);
                    startActivity(intent);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                bottomSelectBeans.clear();
                BottomSelectBean item1 = new BottomSelectBean();
                item1.name = "删除文件";
                item1.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aboutBeanList.remove(item);
                        initSelectData();
                    }
                };
                bottomSelectBeans.add(item1);
                baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择操作项", bottomSelectBeans);
                baseBottomSelectDialog.show();
                return true;
            }
        });
        ll_bim_list.addView(view);
    }

    /**
     * Rebuilds every row of ll_bim_list from aboutBeanList.
     */
    private void initSelectData() {
        ll_bim_list.removeAllViews();
        for (int i = 0; i < aboutBeanList.size(); i++) {
            addBimDraw(aboutBeanList.get(i));
        }
    }



//    bim时用到的参数


    private String bim_model_id;
    private String bim_component_ids;
    private String bim_component_names;
    private String bim_pic;


    private String bimMimeId;
    private String bim_model_name;

    private ImageView iv_bim;

    /**
     * Request code for the BIM selection; it must differ from the TO_* codes and 6666.
     */
    private static final int SELECT_FILE = 10;

    /**
     * 添加通知的图
     */
    private void addPictureImageView(String path) {

        pictureFileList.add(new File(path));
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        // 图片右边距
        params.rightMargin = Util.dip2px(context, 10);

        ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        ll_inform_img_list.addView(view, params);// 把图片添加给现场图片布局中

        // Posted so the scroll runs after the new child has been laid out; an immediate scroll
        // would stop short of it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //实现滚动距离
                //从左侧添加图片默认隐藏左边部分，此句代码会滚动到当前添加的图片位置。
                hsv_img_list.fullScroll(View.FOCUS_RIGHT);
            }
        });

        // The tag is the index shared by pictureFileList and ll_inform_img_list; every deletion
        // renumbers all tags.
        view.setTag(pictureFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("是否删除？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting a picture: a file name starting with "1_" is matched by the
                        // part after the first underscore, and every upload path containing that
                        // part is removed. Any other picture is removed from upLoadFilePathList at
                        // the same index as its view. Example: "1_abc.png" splits to "1_abc", then
                        // to "1" and "abc", so every path containing "abc" is dropped.
                        int position = (int) v.getTag();
                        File file = pictureFileList.get(position);
                        String path = file.getAbsolutePath();

                        String fileName = file.getName();
                        String[] s = fileName.split("\\.");
                        s = s[0].split("_");
                        if (file.getName().startsWith("1_")) {
                            for (int i = 0; i < upLoadFilePathList.size(); i++) {
                                if (upLoadFilePathList.get(i).contains(s[1])) {
                                    upLoadFilePathList.remove(i);
                                    i--;
                                }
                            }
                        } else {
                            upLoadFilePathList.remove(position);
                        }

                        ll_inform_img_list.removeViewAt(position);
                        pictureFileList.remove(position);
                        // 在删除 位置后重新设置tag
                        for (int i = 0; i < ll_inform_img_list.getChildCount(); i++) {

                            ll_inform_img_list.getChildAt(i).setTag(i);
                        }
                    }
                }).show();
                // Returning true consumes the long press.
                return true;
            }
        });
        ;

    }

    /**
     * Places a 20x20 px icon for a PDF mark on the thumbnail, scaling page coordinates down to an
     * 80 dp by 100 dp area. Example at 2x density: wide 800 over 160 px gives 5, so loc_x 400 maps
     * to 80 px. The -10 margin centers the icon on that point.
     */
    private void tuzhibiaozhu(GetMarks.Mark mark) {
        if (mark != null) {

            float distancew = mark.wide / Util.dip2px(context, 80);
            float distanceh = mark.length / Util.dip2px(context, 100);
            int wide2 = (int) (mark.loc_x / distancew);
            int height2 = (int) (mark.loc_y / distanceh);
            UtilLog.e("tag", mark.wide + "--" + mark.length + "--" + mark.loc_x + "--" + mark.loc_y + "--" + wide2 + "--" + height2);
            // 0定位,1圆形,2三角形,3正方形,4五角星,5对钩,6叉号,7照相,8传感器,9电箱,10指示
            int type = Integer.parseInt(mark.mark_type);
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
            params.setMargins(wide2 - 10, height2 - 10, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imageView.setLayoutParams(params);
            imageView.setBackground(selectedDrawable(type));
            rl_suolue.addView(imageView, params);
        } else {//没标注就隐藏
            ll_pdf.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a mark_type to its red icon; unknown types fall back to the circle.
     */
    public Drawable selectedDrawable(int type) {
        // 0定位,1圆形,2三角形,3正方形,4五角星,5对钩,6叉号,7照相,8传感器,9电箱,10指示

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
        }
        return getResources().getDrawable(R.drawable.pdf_red_yuan);
    }

    class MyAdapter extends BaseListAdapter<String> {

        public MyAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Reuses the row's ViewHolder when convertView is recycled.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String text = list.get(position);

            holder.tv.setText(text);


            return convertView;
        }

        class ViewHolder {
            TextView tv;

        }


    }


    /**
     * 获取手写签名
     */
    private void getSignature() {
        // Looks up the user's stored signature. A failed request or an empty signature opens the
        // handwriting screen. Otherwise the image is downloaded to a new timestamped file and
        // shown.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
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
                    String errmsg = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errmsg.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpUtils1 = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // picPath is assigned before the download starts and is reset to empty
                            // if the download fails, so the signature check on submit then blocks.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file7 = new File(picPath);
                            if (file7.exists()) {
                                file7.delete();
                            }


                            //设置true 支持断点续传
                            httpUtils1.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    picPath = "";
                                }
                            });
                        }
                    } else {
                        // A non-200 errcode only shows a toast; no signature screen is opened.
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Builds the "recives" JSON. In public mode there is one entry per unit id in sendToPersonIds,
     * and it lists only the charge users of that unit, each with is_responsible 1. In private mode
     * there is one entry per distinct unit, in first-seen order, listing every recipient of that
     * unit with is_responsible 1 for charge users and 0 otherwise. Example: u1 (unit A, charge
     * user) and u2 (unit B) give A:[u1 flagged 1], B:[u2 flagged 0].
     */
    private String getReciveStr() {

        String recive_units = "";
        if (publicOrPrivateSelectIndex == 0) {
            String[] unitIds = sendToPersonIds.split(",");
            List<Unit> units = new ArrayList<>();
            if (unitIds != null) {
                for (String unit_id : unitIds) {
                    Unit unit = new Unit();
                    unit.unit_id = unit_id;
                    unit.users = new ArrayList<>();
                    if (Util.isListNotNull(chargeUserList)) {
                        for (ReturnUser user : chargeUserList) {
                            if (unit_id.equals(user.unit_id)) {
                                Unit.User user1 = new Unit.User();
                                user1.user_id = user.user_id;
                                user1.is_responsible = 1;
                                unit.users.add(user1);
                            }
                        }
                    }
                    units.add(unit);
                }
                recive_units = JsonUtils.toJSonStr(units);
            }
        } else {
            if (Util.isListNotNull(sendToPersonList)) {

                List<String> unitIds = new ArrayList<>();
                for (GetUsersOfProjectGroupByUnit.Unit.User unit : sendToPersonList) {
                    if (!unitIds.contains(unit.unit_id)) {
                        unitIds.add(unit.unit_id);
                    }
                }

                List<String> chargeUserIds = new ArrayList<>();
                if (Util.isListNotNull(chargeUserList)) {
                    for (ReturnUser user : chargeUserList) {
                        chargeUserIds.add(user.user_id);
                    }
                }

                List<Unit> units = new ArrayList<>();
                for (String unit_id : unitIds) {
                    Unit unit = new Unit();
                    unit.unit_id = unit_id;
                    unit.users = new ArrayList<>();
                    for (GetUsersOfProjectGroupByUnit.Unit.User sendToPerson : sendToPersonList) {
                        if (unit_id.equals(sendToPerson.unit_id)) {
                            Unit.User user = new Unit.User();
                            user.user_id = sendToPerson.user_id;
                            if (chargeUserIds.contains(sendToPerson.user_id)) {
                                user.is_responsible = 1;
                            } else {
                                user.is_responsible = 0;
                            }
                            unit.users.add(user);
                        }
                    }
                    units.add(unit);
                }
                recive_units = JsonUtils.toJSonStr(units);
            }
        }


        UtilLog.e("tag", recive_units);
        return recive_units;
    }

    /**
     * Builds the "ccs" JSON like getReciveStr but with no charge users. Public mode lists each
     * copy unit id with an empty user list. Private mode groups the copy users by unit in
     * first-seen order, and gives an empty string when no copy user is selected.
     */
    private String getCcsStr() {

        String ccs_units = "";

        if (publicOrPrivateSelectIndex == 0) {
            String[] copyIds = copyToPersonIds.split(",");
            List<Unit> cc_units = new ArrayList<>();
            if (copyIds != null) {
                for (String unit_id : copyIds) {
                    Unit unit = new Unit();
                    unit.unit_id = unit_id;
                    unit.users = new ArrayList<>();
                    cc_units.add(unit);
                }
                ccs_units = JsonUtils.toJSonStr(cc_units);
            }
        } else {
            if (Util.isListNotNull(copyToPersonList)) {
                List<String> unitIds = new ArrayList<>();
                for (GetUsersOfProjectGroupByUnit.Unit.User unit : copyToPersonList) {
                    if (!unitIds.contains(unit.unit_id)) {
                        unitIds.add(unit.unit_id);
                    }
                }

                List<Unit> ccUnits = new ArrayList<>();
                for (String unit_id : unitIds) {
                    Unit unit = new Unit();
                    unit.unit_id = unit_id;
                    unit.users = new ArrayList<>();
                    for (GetUsersOfProjectGroupByUnit.Unit.User copyUser : copyToPersonList) {
                        if (unit_id.equals(copyUser.unit_id)) {
                            Unit.User user = new Unit.User();
                            user.user_id = copyUser.user_id;
                            unit.users.add(user);
                        }
                    }
                    ccUnits.add(unit);
                }
                ccs_units = JsonUtils.toJSonStr(ccUnits);
            }
        }

        UtilLog.e("tag", ccs_units);
        return ccs_units;
    }



    public class NoticeBean implements Serializable {
        public String extra_notice_id;

    }

    /**
     * Shape serialized into recives and ccs: a unit id with its users.
     */
    public static class Unit implements Serializable {

        public String unit_id;//施工单位id

        public List<User> users;

        public static class User implements Serializable {
            String user_id;//用户id

            /**
             * 1 marks a charge user; otherwise it is 0, which is also the default for copy users.
             */
            public int is_responsible;
        }
    }

    /**
     * 0 is public and 1 is private; only initPublicOrPrivateState changes it.
     */
    private int publicOrPrivateSelectIndex = 0;//0表示公开，1表示不公开

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    /**
     * Reads the user and project names, then starts a high-accuracy location request. The listener
     * unregisters itself after the first callback, so only that first fix can update address.
     */
    public void setAddress() {
        user_name = SpUtils.getInstance(context).getString("user_name", "");
        project_name = SpUtils.getInstance(context).getString("project_group_name", "");

        try {
            mlocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        address = amapLocation.getAddress();
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        UtilLog.e("tag", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
            }
        });
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Last located address; it stays empty until a fix succeeds.
     */
    private String address = "";


}
