package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.bean.AreaInfo;
import com.mellania.ejianli.bean.AreaInfoDistricts;
import com.mellania.ejianli.bean.CityInfo;
import com.mellania.ejianli.bean.CityInfoCities;
import com.mellania.ejianli.bean.ProvinceInfo;
import com.mellania.ejianli.bean.ProvinceInfoProvinces;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.welvetro.maillist.SupervisionProjectQuotation;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始招标页面(创建项目)
 */
public class NewTenderActivity extends BaseActivity implements View.OnClickListener {
    List<ProvinceInfoProvinces> Mdata;     //省，自治区，直辖市的对象
    private ProvinceInfo info;      //省，自治区，直辖市详情
    private JournalPickerView province_textView;      //省，自治区，直辖市选择
    List<CityInfoCities> CityData;     //市的对象
    private CityInfo CityInfo;          //市的详情
    private List<String> CityName;//设置滑轮市
    private List<String> AreaName;
    private LinearLayout ll_end_time;
    private AreaInfo MAreaInfo;
    List<AreaInfoDistricts> MDistricts;
    private JournalPickerView city_textView;        //市选择
    JournalPickerView area_textView;        //区选择
    private Intent intent;
    private TextView textView1;//监理公司的正常按钮与点击按钮
    private TextView supervision_text;//费用
    private EditText project_name_edittext;//新建工程名称
    private EditText project_area_edittext;//新建工程面积
    private RelativeLayout cost_layout;//费用布局按钮
    private TextView completeTextView1;  //能否完成  一
    private EditText editText_project_budget;//对外发布招标	项目预算
    private RelativeLayout timeLayout_expected_time;//选择预计开始时间,预计结束时间
    private RelativeLayout timeLayout_finish_time;//选择预计结束时间
    private TextView textView3_a;//选择时间
    private RelativeLayout finishLayout;//返回键
    private ImageView avatar;// 项目图片
    private ImageView avatar1;// 项目图片
    private ImageView avatar2;// 项目图片
    private LinearLayout ll_start_time;
    private RelativeLayout layout_resume_demand;//监理要求
    private RelativeLayout layout_project_description;//项目描述
    JournalPickerView journal_day;//选择时间
    JournalPickerView journal_month;//选择时间
    JournalPickerView journal_year;//选择时间
    JournalPickerView journal2_day;//选择时间
    JournalPickerView journal2_month;//选择时间
    JournalPickerView journal2_year;//选择时间
    private TextView textView_estimate_start_month;//监理公司选择预计开始时间的月份
    private TextView textView_estimate_start_day;//监理公司选择预计开始时间的天数
    private TextView textView_estimate_start_year;//监理公司选择预计开始时间的年份
    private TextView textView_estimate_end_month;//召开公司选择预计开始时间的月份
    private TextView textView_estimate_end_day;//召开公司选择预计开始时间的天数
    private TextView textView_estimate_end_year;//召开公司选择预计开始时间的年份
    private TextView textView_cycle_start_month;//监理公司选择项目周期开始时间的月份
    private TextView textView_cycle_start_day;//监理公司选择项目周期时间的天数
    private TextView textView_cycle_start_year;//监理公司选择项目周期时间的年份
    private TextView textView_cycle_end_month;//召开公司选择项目周期时间的月份
    private TextView textView_cycle_end_day;//召开公司选择项目周期时间的天数
    private TextView textView_cycle_end_year;//召开公司选择时间的年份
    private List<String> day;
    private List<String> month;
    private List<String> year;
    private LinearLayout ll_zhouqi_start_time;
    private LinearLayout ll_zhouqi_end_time;
    private TextView ShowDialog;
    private CompleteDialog completeDialog;
    private Activity activity;
    private EditText editText_address_detail;
    private String district_id;  //id
    private String province_Name;
    private String city_Name;
    private String area_Name;  //动态 地址得到的名字    区
    private String selectTime;// 选择时间
    private TextView editText_host_city;//主办城市
    private boolean startPickerActive = false;
    private boolean endPickerActive = false;
    private String start_date;
    private String end_date;
    private TextView tender_start_date01;//开始招标时间
    private TextView tender_end_date01;//结束招标时间
    private TextView tender_start_date02;//项目开始时间
    private TextView tender_end_date02;//项目结束时间
    private LinearLayout ll_tender;
    private ImageView photo_delete01;//照片删除 图标
    private ImageView photo_delete02;//照片删除 图标
    private ImageView photo_delete03;//照片删除 图标
    private boolean firstAcvFlag = false;
    private boolean secondAcvFlag = false;
    private int RESULT_CODE = 101;
    /**
     * This is the request code for picking the supervision company. It must differ from every
     * other request code in this class.
     */
    private int REQUEST_CODE = 1;
    private String unit_name;    //监理公司的名字
    private String unit_id;
    private int SUPER_SULTCODE = 505;
    /**
     * This is the result code the quotation screen is expected to return, compared in
     * onActivityResult instead of RESULT_OK.
     */
    private int SUPERVISION_CODE = 303;
    /**
     * This is the request code for the quotation screen started from the cost row.
     */
    private int SUPERVISION_QUEST = 3;
    private String total_cost;
    private String part_cost;
    /**
     * This list is filled from the province response and fed to the province wheel.
     */
    private List<String> ProvinceName = new ArrayList<String>();//set市出现哪几个省

    /**
     * 监理要求的人数
     */
    private int tj_num = 0;
    private int jd_num = 0;
    private int sn_num = 0;
    private int jl_num = 0;
    private int aq_num = 0;
    private int zly_num = 0;
    /**
     * 总监理的级别
     */
    private int zongjian_level;
    private String newTime;
    private int unit_type_value;
    /**
     * This counts from 1 and is used only by the PHOTO_RESULT branch.
     */
    private int photoSlotCounter = 1;
    private String project_plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            curentZhaoxianjiPicPath = savedInstanceState.getString("curentZhaoxianjiPicPath");
            currentSlectPicIndex = savedInstanceState.getInt("currentSlectPicIndex");
        }
        setContentView(R.layout.new_tender_activity);
        // initView must run first, because the click wiring below dereferences the views it looks
        // up.
        initView();
        textView1 = (TextView) findViewById(R.id.new_tender_textView1);
       // unit_type must already be stored. Integer.parseInt throws NumberFormatException on null
       // or non-numeric text.
       final String unit_type = SpUtils.getInstance(getApplicationContext()).get("unit_type",null);
        unit_type_value = Integer.parseInt(unit_type);
        unit_name = SpUtils.getInstance(getApplicationContext()).getString("unit_name", null);
        // Unit type 8 submits under its own stored unit, and the company name is not clickable.
        // Every other type must pick a supervision company, and unit_id stays unset until that
        // picker returns.
        if (unit_type_value == 8) {
            textView1.setText(unit_name);
            unit_id = SpUtils.getInstance(context).getString("unit_id", "");
        } else {
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewTenderActivity.this, Select_SupervisionCompany.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }
        // Both calls depend on fields filled by initView and must stay after it.
        initOnClik();
        bindListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentZhaoxianjiPicPath", curentZhaoxianjiPicPath);
        outState.putInt("currentSlectPicIndex", currentSlectPicIndex);
    }

    /**
     * Slots 1 to 3 correspond to currentSlectPicIndex 0 to 2, and all three must be set before
     * either submit.
     */
    String picturePath1;
    String picturePath2;
    String picturePath3;
    String picturePath4;
    String picturePath5;
    String picturePath6;

    /**
     * This checks the tender period first, then the project period, and shows only the first
     * problem found.
     */
    private boolean isLegal() {
        Log.e("TAG", "判断" + tender_start_date01.getText().toString() + "--" + tender_start_date02.getText().toString());

        String start = tender_start_date01.getText().toString();
        String end = tender_end_date01.getText().toString();


        // The field still holds its placeholder text, which is how an unpicked date is detected.
        if ("开始时间".equals(start)) {
            ToastUtils.shortgmsg(context, "当前没有选择招标开始时间");
            return false;
        }
        if ("结束时间".equals(end)) {
            ToastUtils.shortgmsg(context, "当前没有选择招标结束时间");
            return false;
        }
        if (!isStartAndEndTimeLegal(start, end)) {
            ToastUtils.shortgmsg(this, "项目的结束时间不能早于开始时间");
            return false;
        }


        // The project period gets the same three checks as the tender period, but no order between
        // the two periods is checked.
        String start1 = tender_start_date02.getText().toString();
        String end1 = tender_end_date02.getText().toString();


        if ("开始时间".equals(start1)) {
            ToastUtils.shortgmsg(context, "当前没有选择项目的开始时间");
            return false;
        }
        if ("结束时间".equals(end1)) {
            ToastUtils.shortgmsg(context, "当前没有选择项目结束时间");
            return false;
        }
        if (!isStartAndEndTimeLegal(start1, end1)) {
            ToastUtils.shortgmsg(this, "项目周期的结束时间不能早于开始时间");
            return false;
        }


        return true;

    }

    private void ShowImagePicker() {
        Util.showDialog(context, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery opens only when this returns true. The 123 here and the 100 below
                // are the permission request codes.
                if (PermissionUtils.applyReadWritePermission(NewTenderActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {

                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                    startActivityForResult(intent, TO_XIANGCE);
                }

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtils.applyCameraPermission(NewTenderActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
                        File file = new File(Environment
                                .getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
                        // The camera app cannot write into a missing folder, so DCIM is created
                        // first.
                        if (!file.exists()) {
                            file.mkdirs();
                        }


                        // The camera app gives back no path, so the target file is remembered in
                        // this field for the TO_ZHAOXIANGJI result. The millisecond stamp keeps
                        // each capture from overwriting the previous one.
                        curentZhaoxianjiPicPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/DCIM/" + 1+ "_" +
                                System.currentTimeMillis() + "_.jpg";

                        File file1 = new File(curentZhaoxianjiPicPath);
                        Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider.getUriForFile(context,
                                    getApplicationContext().getPackageName()
                                            + ".fileprovider",
                                    file1);
                            intent3.putExtra(MediaStore.EXTRA_OUTPUT, apkUri);
                        } else {
                            intent3.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(file1));
                        }
                        startActivityForResult(intent3, TO_ZHAOXIANGJI);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "请确认已经插入SD卡", Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }
        });


    }

    /**
     * This holds 0, 1 or 2 for the photo box tapped last and picks which path and preview a
     * returned picture fills.
     */
    private int currentSlectPicIndex = 0;

    /**
     * 监听
     */
    private void bindListeners() {

        //对外发布招标  新建页面的监听
        cost_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quotation screen needs the area, so the cost screen stays closed until an
                // area is typed.
                String project_area = project_area_edittext.getText().toString();
                if (StringUtil.isNullOrEmpty(project_area)) {
                    ToastUtils.shortgmsg(NewTenderActivity.this, "请先填写面积");
                    return;
                }
                Intent intent = new Intent(NewTenderActivity.this, SupervisionProjectQuotation.class);
                intent.putExtra("area", project_area);
                startActivityForResult(intent, SUPERVISION_QUEST);
            }
        });
        completeTextView1.setOnClickListener(new View.OnClickListener() {//选择完成一
            @Override
            public void onClick(View v) {

                //必要的信息，必须加上否则无法跳转
                if (isLegal())
                    showCompleteDialog(NewTenderActivity.this);

            }
        });

        finishLayout.setOnClickListener(new View.OnClickListener() {//返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_start_time.setOnClickListener(new View.OnClickListener() {
            // Each listener has its own counter: odd clicks show the shared wheel layout and even
            // clicks hide it. The start and end rows toggle independently even though they show
            // the same layout.
            int count = 1;

            @Override
            public void onClick(View v) {
                // These flags record which field the shared year, month and day wheels are
                // editing. Exactly one is true after either row is tapped.
                startPickerActive = true;
                endPickerActive = false;
                // The wheels are preset to the date already shown in the field. Text that matches
                // no wheel entry sets that wheel to its first entry.
                String year1 = textView_estimate_start_year.getText().toString().trim();
                int index2 = getListIndex(year, year1);
                journal_year.setSelected(index2);
                String month1 = textView_estimate_start_month.getText().toString().trim();
                int index3 = getListIndex(month, month1);
                journal_month.setSelected(index3);
                String day1 = textView_estimate_start_day.getText().toString().trim();
                int index4 = getListIndex(day, day1);
                journal_day.setSelected(index4);
                if (count % 2 != 0) {
                    timeLayout_expected_time.setVisibility(View.VISIBLE);
                    count++;
                } else {
                    timeLayout_expected_time.setVisibility(View.GONE);
                    count++;
                }
                Log.i("NewTender_onclick", "被点击了");
            }
        });
        ll_end_time.setOnClickListener(new View.OnClickListener() {
            int count = 1;

            @Override
            public void onClick(View v) {

                endPickerActive = true;
                startPickerActive = false;
                /**
                 * 动态显示的时间自动显示在滑轮
                 */
                //年
                String year1 = textView_estimate_end_year.getText().toString().trim();
                int index2 = getListIndex(year, year1);
                journal_year.setSelected(index2);
                //月
                String month1 = textView_estimate_end_month.getText().toString().trim();
                int index3 = getListIndex(month, month1);
                journal_month.setSelected(index3);
                //日
                String day1 = textView_estimate_end_day.getText().toString().trim();
                int index4 = getListIndex(day, day1);
                journal_day.setSelected(index4);

                if (count % 2 != 0) {
                    timeLayout_expected_time.setVisibility(View.VISIBLE);
                    count++;
                } else {
                    timeLayout_expected_time.setVisibility(View.GONE);
                    count++;
                }

            }
        });

        //监理要求
        layout_resume_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewTenderActivity.this, SupervisionDemandActivity.class);
                // The current counts go back to the demand screen so it opens with the earlier
                // choices.
                intent.putExtra("zongjian_level", zongjian_level);
                intent.putExtra("tj_num", tj_num);//为传回去的方法设置参数
                intent.putExtra("jd_num", jd_num);
                intent.putExtra("sn_num", sn_num);
                intent.putExtra("jl_num", jl_num);
                intent.putExtra("aq_num", aq_num);
                intent.putExtra("zly_num", zly_num);
                startActivityForResult(intent, TO_JIANLI_YAOQIU);
            }
        });
        //项目描述页面
        layout_project_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewTenderActivity.this, ItemDescription.class);
                intent.putExtra("project_plan", project_plan);
                startActivityForResult(intent, TO_PROJECT_DES);
            }
        });

        ShowDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow(NewTenderActivity.this);
            }
        });
        tender_start_date01.setOnClickListener(this);
        tender_end_date01.setOnClickListener(this);
        tender_start_date02.setOnClickListener(this);
        tender_end_date02.setOnClickListener(this);
        photo_delete01.setOnClickListener(this);
        photo_delete02.setOnClickListener(this);
        photo_delete03.setOnClickListener(this);
    }

    private void initView() {
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        project_name_edittext = (EditText) findViewById(R.id.new_tender_name_edittext);
        project_area_edittext = (EditText) findViewById(R.id.new_tender_area_edittext);
        supervision_text = (TextView) findViewById(R.id.new_tender_Supervision_cost_text);//费用
        cost_layout = (RelativeLayout) findViewById(R.id.new_tender_activity_cost);//费用布局按钮
        editText_project_budget = (EditText) findViewById(R.id.new_tender_project_budget);
        completeTextView1 = (TextView) findViewById(R.id.new_tender_activity_text1);  //一
        finishLayout = (RelativeLayout) findViewById(R.id.new_tender_activity_layout_10);
        timeLayout_expected_time = (RelativeLayout) findViewById(R.id.new_tender_expected_time_layout);
        timeLayout_finish_time = (RelativeLayout) findViewById(R.id.new_tender_finish_time_layout);
        textView3_a = (TextView) findViewById(R.id.new_tender_textView3_ss);
        avatar = (ImageView) findViewById(R.id.new_tender_photo1);
        avatar1 = (ImageView) findViewById(R.id.new_tender_photo2);
        avatar2 = (ImageView) findViewById(R.id.new_tender_photo3);
        layout_resume_demand = (RelativeLayout) findViewById(R.id.new_tender_resume_demand);
        layout_project_description = (RelativeLayout) findViewById(R.id.new_tender_project_description);
        journal_day = (JournalPickerView) findViewById(R.id.new_tender_activity_journal_day);
        journal_month = (JournalPickerView) findViewById(R.id.new_tender_activity_journal_month);
        journal_year = (JournalPickerView) findViewById(R.id.new_tender_activity_journal_year);
        journal2_day = (JournalPickerView) findViewById(R.id.new_tender_activity_journal2_day);
        journal2_month = (JournalPickerView) findViewById(R.id.new_tender_activity_journal2_month);
        journal2_year = (JournalPickerView) findViewById(R.id.new_tender_activity_journal2_year);
        ShowDialog = (TextView) findViewById(R.id.new_tender_activity_textView_aa);
        editText_host_city = (TextView) findViewById(R.id.new_tender_host_city);
        editText_address_detail = (EditText) findViewById(R.id.new_tender_address_detail);
        tender_start_date01 = (TextView) findViewById(R.id.tender_start_date01);
        tender_end_date01 = (TextView) findViewById(R.id.tender_end_date01);
        tender_start_date02 = (TextView) findViewById(R.id.tender_start_date02);
        tender_end_date02 = (TextView) findViewById(R.id.tender_end_date02);

        ll_tender = (LinearLayout) findViewById(R.id.ll_tender);
        photo_delete01 = (ImageView) findViewById(R.id.photo_delete01);
        photo_delete02 = (ImageView) findViewById(R.id.photo_delete02);
        photo_delete03 = (ImageView) findViewById(R.id.photo_delete03);

    }

    /**
     * The pattern is picked by whether the text contains 年, so both "yyyy年MM月dd日" and "yyyy-MM-dd"
     * are accepted. The date is read as local midnight in the device's default time zone.
     */
    public static String createTime(String time) {

        SimpleDateFormat sdf;
        if (time.contains("年")) {
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }


        String date = "";
        try {
            Date parse = sdf.parse(time);
            long time1 = parse.getTime();
            // The result is whole seconds, not milliseconds; for example 1500000000123 ms becomes
            // "1500000000", and the remainder is dropped.
            time1 = time1 / 1000;
            date = time1 + "";  //时间戳
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that fails to parse yields null, not an empty string. Callers that append
            // "" to the result send the text "null".
            date = null;
        }
        return date;
    }

    /**
     * 完成一
     *
     * @param context
     */
    private void showCompleteDialog(Context context) {
        // This is the bottom sheet offered once isLegal passes. Option 1 continues to
        // Select_ItemCompany with the form data, option 2 posts the tender directly, and option 3
        // only closes the sheet.
        View contentView = View.inflate(context, R.layout.complete_dialog, null);
        RelativeLayout complete_textView3 = (RelativeLayout) contentView.findViewById(R.id.complete_textView3);
        RelativeLayout complete_textView2 = (RelativeLayout) contentView.findViewById(R.id.complete_textView2);
        RelativeLayout complete_textView1 = (RelativeLayout) contentView.findViewById(R.id.complete_textView1);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // 绑定布局
        final PopupWindow popWindow = new PopupWindow(contentView,
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        //给popupwindow加动画
        popWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // 点击监听
        View.OnClickListener listener = new View.OnClickListener() {

            String project_name;
            String area;
            String project_image;
            String project_image1;
            String project_image2;
            String budget;
            String t_district_id;
            String street;
            String token;

            @Override
            public void onClick(View v) {
                //时间转为时间戳
              String  start_time = createTime(tender_start_date01.getText().toString());
                // All four dates become second timestamps on every click, before the option is
                // known. Any of them is null if its field holds placeholder text.
                String end_time = createTime(tender_end_date01.getText().toString());
                String project_start_dt = createTime(tender_start_date02.getText().toString());
               String project_end_dt = createTime(tender_end_date02.getText().toString());

                switch (v.getId()) {
                    case R.id.complete_textView1:
                        token = SpUtils.getInstance(activity).get("token", null);

                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        params.addHeader("Authorization", token);

                        // 项目名称
                        if (project_name_edittext.getText().toString().equals("")) {
                            Toast.makeText(context, "请填写项目名称", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        project_name = project_name_edittext.getText().toString();
                        Log.i("Newproject_name", project_name);
                        String area2 = project_area_edittext.getText().toString().trim();
                        if (area2.equals("")) {
                            Toast.makeText(context, getString(R.string.project_area), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        area = area2;
                        // t_district_id is read from SpUtils rather than from a field. It is
                        // written only by the district wheel in the city picker.
                        if (SpUtils.getInstance(getApplicationContext()).getString("t_district_id", null) == null) {
                            Toast.makeText(context, "没有选择区", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            t_district_id = SpUtils.getInstance(getApplicationContext()).getString("t_district_id", null);
                            Log.i("GGSSCvvv", t_district_id + "");
                        }
                        if (editText_address_detail.getText().toString().equals("")) {
                            Toast.makeText(context, getString(R.string.detail_address), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        street = editText_address_detail.getText().toString();
                        Log.i("New_street", street);
                        if (StringUtil.isNullOrEmpty(project_plan)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.project_describe), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (editText_project_budget.getText().toString().equals("")) {
                            Toast.makeText(context, "请写入预算资金", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        budget = editText_project_budget.getText().toString();
                        Log.i("Newbudget", budget);
                        // All three photo slots must be filled; slot 3 is not optional.
                        if (picturePath1 == null) {
                            Toast.makeText(context, "请选择至少三张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (picturePath2 == null) {
                            Toast.makeText(context, "请选择至少三张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (picturePath3 == null) {
                            Toast.makeText(context, "请选择至少三张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Cost is optional, and a missing quotation is sent as "0" for both
                        // prices.
                        if (StringUtil.isNullOrEmpty(total_cost)) {
                            total_cost = Integer.toString(0);
                        }
                        if (StringUtil.isNullOrEmpty(part_cost)) {
                            part_cost = Integer.toString(0);
                        }

                        /**
                         * 检查监理要求的必要信息是否填写完毕
                         */
                        if (zongjian_level <= 0) {
                            ToastUtils.shortgmsg(context, "监理要求不能为空");
                            return;
                        }

                        if (StringUtil.isNullOrEmpty(unit_id)) {
                            ToastUtils.shortgmsg(context, "当前的项目公司不能为空");
                            return;
                        }

                        /**
                         * 采用页面跳转
                         */
                      else {
                            Log.i("Go_ksjs", "点击了");
                            Intent intent = new Intent(NewTenderActivity.this, Select_ItemCompany.class);
                            intent.putExtra("project_name", project_name);
                            intent.putExtra("area", area);
                            intent.putExtra("unit_id", unit_id);
                            intent.putExtra("t_district_id", t_district_id);
                            intent.putExtra("end_time", end_time);
                            intent.putExtra("start_time", start_time);
                            intent.putExtra("project_start_dt", project_start_dt);
                            intent.putExtra("project_end_dt", project_end_dt);
                            intent.putExtra("street", street);
                            intent.putExtra("project_plan", project_plan);
                            intent.putExtra("project_image", picturePath1);
                            intent.putExtra("project_image1", picturePath2);
                            intent.putExtra("project_image2", picturePath3);
                            // The next screen receives every number as a String, not an int.
                            intent.putExtra("level", zongjian_level + "");
                            intent.putExtra("tj_num", tj_num + "");
                            intent.putExtra("sn_num", sn_num + "");
                            intent.putExtra("jd_num", jd_num + "");
                            intent.putExtra("aq_num", aq_num + "");
                            intent.putExtra("jl_num", jl_num + "");
                            intent.putExtra("zly_num", zly_num + "");
                            // other_num is always sent as "0".
                            intent.putExtra("other_num", "0");
                            intent.putExtra("budget", budget);
                            intent.putExtra("total_price", total_cost);
                            intent.putExtra("unit_price", part_cost);
                            startActivity(intent);
                        }
                        break;
                    case R.id.complete_textView2://外部公开招标
                        // Unlike option 1, a missing district only shows a toast
                        // here, and checking continues. Later sends can then carry an unset value.
                        token = SpUtils.getInstance(activity).get("token", null);
                        if (project_name_edittext.getText().toString().equals("")) {
                            Toast.makeText(context, "请选择项目名称", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            project_name = project_name_edittext.getText().toString();
                            Log.i("Newproject_name", project_name);
                        }
                        String area1 = project_area_edittext.getText().toString();
                        if (area1.equals("")) {
                            Toast.makeText(context, "请选择占地面积", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            area = area1;
                            Log.i("Newarea", area + "");
                        }
                        // The unit check comes before the district check in this option, so the
                        // order of toasts differs from option 1.
                        if (StringUtil.isNullOrEmpty(unit_id)) {
                            ToastUtils.shortgmsg(context, "当前的项目公司不能为空");
                            return;
                        }
                        if (SpUtils.getInstance(getApplicationContext()).getString("t_district_id", null) == null) {
                            Toast.makeText(context, "请选择区", Toast.LENGTH_SHORT).show();
                        } else {
                            t_district_id = SpUtils.getInstance(getApplicationContext()).getString("t_district_id", null);
                            Log.i("GGSSCvvv", t_district_id + "");
                            Log.i("LDDmk_d", unit_id + "");
                        }
                        if (editText_address_detail.getText().toString().equals("")) {
                            Toast.makeText(context, "请选择街道信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        street = editText_address_detail.getText().toString();
                        Log.i("New_street", street);
                        if (StringUtil.isNullOrEmpty(project_plan)) {
                            Toast.makeText(context, "请填写项目计划", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (editText_project_budget.getText().toString().equals("")) {
                            Toast.makeText(getApplication(), "请填写预算资金", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            budget = editText_project_budget.getText().toString();
                            Log.i("Newbudget", budget);
                        }
                        // This option also rejects empty paths, not only null ones.
                        if (StringUtil.isNullOrEmpty(picturePath1)) {
                            Toast.makeText(context, "请选择至少三张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (StringUtil.isNullOrEmpty(picturePath2)) {
                            Toast.makeText(context, "请选择至少三张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (StringUtil.isNullOrEmpty(picturePath3)) {
                            Toast.makeText(context, "请选择至少三张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (StringUtil.isNullOrEmpty(total_cost)) {
                            total_cost = Integer.toString(0);
                        }
                        if (StringUtil.isNullOrEmpty(part_cost)) {
                            part_cost = Integer.toString(0);
                        }

                        /**
                         * 检查监理要求的必要信息是否填写完毕
                         */
                        if (zongjian_level <= 0) {
                            ToastUtils.shortgmsg(context, "监理要求不能为空");
                            return;
                        }
                        else {
                            Log.i("Go_ksjs", "点击了");
                            //创建进度对话框并且显示对话框
                            final Dialog progressDialog = Util.createProgressDialog(
                                    context, "...");
                            // The progress dialog is dismissed in both callbacks, so it never
                            // outlives the request.
                            Util.showDialog(progressDialog, context);

                            //添加项目
                            HttpUtils httpUtils2 = new HttpUtils();
                            RequestParams params2 = new RequestParams();
                            params2.addHeader("Authorization", token);
                            params2.addBodyParameter("project_name", project_name);
                            params2.addBodyParameter("area", area+"");
                            params2.addBodyParameter("unit_id", unit_id + "");
                            params2.addBodyParameter("t_district_id", t_district_id + "");
                            params2.addBodyParameter("end_time", end_time+"");
                            params2.addBodyParameter("street", street);
                            params2.addBodyParameter("project_plan", project_plan);
                            params2.addBodyParameter("start_time", start_time + "");
                            // The three images go up as multipart file parts taken from their
                            // full-size paths.
                            params2.addBodyParameter("project_image", new File(picturePath1));
                            params2.addBodyParameter("project_image1", new File(picturePath2));
                            params2.addBodyParameter("project_image2", new File(picturePath3));
                            params2.addBodyParameter("level", "" + zongjian_level);
                            params2.addBodyParameter("tj_num", "" + tj_num);
                            params2.addBodyParameter("sn_num", "" + sn_num);
                            params2.addBodyParameter("jd_num", "" + jd_num);
                            params2.addBodyParameter("aq_num", "" + aq_num);
                            params2.addBodyParameter("jl_num", "" + jl_num);
                            params2.addBodyParameter("zly_num", "" + zly_num);
                            params2.addBodyParameter("other_num", "0");
                            params2.addBodyParameter("project_start_dt", project_start_dt + "");
                            params2.addBodyParameter("project_end_dt", project_end_dt + "");
                            params2.addBodyParameter("budget", budget);
                            params2.addBodyParameter("total_price", total_cost);
                            params2.addBodyParameter("unit_price", part_cost);
                            // The POST is asynchronous, so this sheet is dismissed before the
                            // answer arrives. The activity finishes only on success.
                            httpUtils2.send(HttpRequest.HttpMethod.POST, ConstantUtils.addInvitation, params2,
                                    new RequestCallBack<String>() {

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "服务器连接不成功", Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<String> info) {
                                            progressDialog.dismiss();
                                            String resultJson = info.result;
                                            try {
                                                JSONObject jsonObject = new JSONObject(resultJson);
                                                String errcode = jsonObject.getString("errcode");//返回码
                                                String msg = jsonObject.getString("msg");//说明信息
                                                Log.e("TAG", "返回码errorcode：" + errcode);
                                                // errcode is compared as the string "200". A body
                                                // that is not JSON or lacks errcode or msg ends in
                                                // the catch with no toast.
                                                if (errcode.equals("200")) {
                                                    Toast.makeText(getApplicationContext(), "对外发布竞标成功", Toast.LENGTH_SHORT)
                                                            .show();
													finish();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "对外发布竞标不成功", Toast.LENGTH_SHORT)
                                                            .show();
                                                    Toast.makeText(getApplicationContext(), "请选择日期", Toast.LENGTH_SHORT)
                                                            .show();
                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            break;
                        }

                    default:
                        break;

                }
                // Reached only when no check returned early. After a failed check the sheet stays
                // open so the user can fix the field and choose again.
                popWindow.dismiss();
            }
        };
        complete_textView3.setOnClickListener(listener);
        complete_textView2.setOnClickListener(listener);
        complete_textView1.setOnClickListener(listener);


        // 控制popupwindow背景
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // The rest of the window is dimmed to 0.7 alpha while the sheet is shown, and the dismiss
        // listener restores 1.
        popWindow.showAtLocation((View) findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // 设置Popwindow的结束事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // This restores full opacity however the sheet closes, whether by an option, the
                // back key or programmatically.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * This is the province, city and district picker. The wheels are rebuilt each time it opens,
     * and the data loads while it is already showing.
     */
    private void showPopwindow(Context context) {
        View contentView = View.inflate(context, R.layout.select_city_popupwindow, null);
        TextView popuwindow_text = (TextView) contentView.findViewById(R.id.select_city_popupwindow_text1);
        TextView complete_textView3 = (TextView) contentView.findViewById(R.id.btn_confirm);
        province_textView = (JournalPickerView) contentView.findViewById(R.id.province_textView);
        city_textView = (JournalPickerView) contentView.findViewById(R.id.city_textView);
        area_textView = (JournalPickerView) contentView.findViewById(R.id.area_textView);
        // This must run after the three wheels are looked up, because it sets their data and
        // listeners.
        getProvinceCityCountyList();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // 绑定布局
        final PopupWindow popWindow = new PopupWindow(contentView,
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        //给popupwindow加动画
        popWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // 点击监听
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        // The shown text is the three names joined by commas. The district id used
                        // on submit comes from SpUtils, not from this text.
                        editText_host_city.setText(province_Name + "," + city_Name + "," + area_Name);
                        break;
                    default:
                        break;
                }
                // Every click, including the title text, closes the picker. Only the confirm
                // button writes the city text.
                popWindow.dismiss();
            }
        };
        popuwindow_text.setOnClickListener(listener);
        complete_textView3.setOnClickListener(listener);
        // 控制popupwindow背景
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popWindow.showAtLocation((View) findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // 设置Popwindow的结束事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }


    private Uri selectedImage;
    /**
     * PHOTO_RESULT shares no value with the other request codes: 1, 3 and 11 to 15.
     */
    public static final int PHOTO_RESULT = 2;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static final int Moon = 8;
    private static final int Mars = 9;
    private static final int TO_XIANGCE = 11;//相册
    private static final int TO_ZHAOXIANGJI = 12;//照相机

    private static final int TO_MARK_PIC = 13;//图片标记
    private static final int TO_PROJECT_DES = 14;//项目描述

    private static final int TO_JIANLI_YAOQIU = 15;//监理要求
    /**
     * This holds the file the camera was told to write, and the camera result reads it back.
     */
    private String curentZhaoxianjiPicPath;
    /**
     * 照片存放路径
     **/
    private String imageDir;
    private String picturePath;

    /**
     * Each branch below tests its own request code, so at most one branch handles a given result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch uses its own slot counter, 1 to 3, separate from currentSlectPicIndex. A
        // fourth result only shows the limit toast.
        if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_RESULT) {
            Bundle extras = data.getExtras();
            if (extras != null && photoSlotCounter == 1) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                Log.i("Derere", "设置图片");
                photo_delete01.setVisibility(View.VISIBLE);
                photoSlotCounter++;
            } else if (extras != null && photoSlotCounter == 2) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                Log.i("Derere", "设置图片");
                avatar1.setImageBitmap(photo);
                photoSlotCounter++;
            } else if (extras != null && photoSlotCounter == 3) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                Log.i("Derere", "设置图片");
                avatar2.setImageBitmap(photo);
                photoSlotCounter++;
            } else if (extras != null && photoSlotCounter > 3) {
                Toast.makeText(getApplicationContext(), "最多上传三张图片", Toast.LENGTH_SHORT).show();
            }

        }


        // Gallery and camera results both lead to the same choice: keep the file as is or send it
        // to the marking screen.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_XIANGCE && data != null) {//相册

            // 得到图片的全路径
            final String apath = AlbumUtils.getAlbumPath(data, context);
            final File f = new File(apath);
            // A gallery item without a readable local file is refused before any slot changes.
            if (!f.exists()) {
                ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
                return;
            }

            /**
             * 判断弹出标记不标记
             */
            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot is read when the dialog button is pressed, not when the picture was
                    // chosen. Tapping another photo box first changes which slot is filled.
                    if (currentSlectPicIndex == 0) {
                        picturePath1 = apath;
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        // This decodes at half width and half height, a quarter of the pixels; for
                        // example 4000×3000 becomes 2000×1500. The stored path still points to the
                        // full-size file that gets uploaded.
                        options1.inSampleSize = 2;
                        //压缩图片
                        Bitmap bitmap = BitmapFactory.decodeFile(apath, options1);
                        avatar.setImageBitmap(bitmap);
                        photo_delete01.setVisibility(View.VISIBLE);
                    } else if (currentSlectPicIndex == 1) {
                        picturePath2 = apath;
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inSampleSize = 2;
                        //压缩图片
                        Bitmap bitmap = BitmapFactory.decodeFile(apath, options1);
                        avatar1.setImageBitmap(bitmap);
                        photo_delete02.setVisibility(View.VISIBLE);
                    } else if (currentSlectPicIndex == 2) {
                        picturePath3 = apath;
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inSampleSize = 2;
                        //压缩图片
                        Bitmap bitmap = BitmapFactory.decodeFile(apath, options1);
                        avatar2.setImageBitmap(bitmap);
                        photo_delete03.setVisibility(View.VISIBLE);
                    }
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                    intent.putExtra("path", apath);
                    startActivityForResult(intent, TO_MARK_PIC);
                }
            });


            UtilLog.e("tag", "相册调用是否成功" + apath);
        }

        if (requestCode == TO_ZHAOXIANGJI && resultCode == Activity.RESULT_OK) {// 拍照
            File tempF = new File(curentZhaoxianjiPicPath);
            // If the camera wrote nothing, for example because the capture was cancelled inside
            // the app, the result is ignored.
            if (!tempF.exists()) {
                return;
            } else {
                ToastUtils.shortgmsg(context, "拍摄成功");
            }

            try {

                /**
                 * 判断弹出标记不标记
                 */
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (currentSlectPicIndex == 0) {
                            picturePath1 = curentZhaoxianjiPicPath;
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inSampleSize = 2;
                            //压缩图片
                            Bitmap bitmap = BitmapFactory.decodeFile(curentZhaoxianjiPicPath, options1);
                            avatar.setImageBitmap(bitmap);
                            photo_delete01.setVisibility(View.VISIBLE);
                        } else if (currentSlectPicIndex == 1) {
                            picturePath2 = curentZhaoxianjiPicPath;
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inSampleSize = 2;
                            //压缩图片
                            Bitmap bitmap = BitmapFactory.decodeFile(curentZhaoxianjiPicPath, options1);
                            avatar1.setImageBitmap(bitmap);
                            photo_delete02.setVisibility(View.VISIBLE);
                        } else if (currentSlectPicIndex == 2) {
                            picturePath3 = curentZhaoxianjiPicPath;
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inSampleSize = 2;
                            //压缩图片
                            Bitmap bitmap = BitmapFactory.decodeFile(curentZhaoxianjiPicPath, options1);
                            avatar2.setImageBitmap(bitmap);
                            photo_delete03.setVisibility(View.VISIBLE);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                        intent.putExtra("path", curentZhaoxianjiPicPath);
                        startActivityForResult(intent, TO_MARK_PIC);
                    }
                });

            } catch (Exception e) {
            }

        }
        /**
         * 标记图片回调
         */
        if (resultCode == Activity.RESULT_OK && requestCode == TO_MARK_PIC && data != null) {
            Serializable serializableExtra = data.getSerializableExtra("picPathList");
            List<String> marklist = (List<String>) serializableExtra;
            // Only the first marked path is used, and it replaces the unmarked one in the current
            // slot.
            String f = marklist.get(0);
            if (currentSlectPicIndex == 0) {
                picturePath1 = f;
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inSampleSize = 2;
                //压缩图片
                Bitmap bitmap = BitmapFactory.decodeFile(f, options1);
                avatar.setImageBitmap(bitmap);
                photo_delete01.setVisibility(View.VISIBLE);
            } else if (currentSlectPicIndex == 1) {
                picturePath2 = f;
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inSampleSize = 2;
                //压缩图片
                Bitmap bitmap = BitmapFactory.decodeFile(f, options1);
                avatar1.setImageBitmap(bitmap);
                photo_delete02.setVisibility(View.VISIBLE);
            } else if (currentSlectPicIndex == 2) {
                picturePath3 = f;
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inSampleSize = 2;
                //压缩图片
                Bitmap bitmap = BitmapFactory.decodeFile(f, options1);
                avatar2.setImageBitmap(bitmap);
                photo_delete03.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 项目描述
         */
        if (resultCode == Activity.RESULT_OK && requestCode == TO_PROJECT_DES) {
            project_plan = data.getStringExtra("project_plan");
        }
        // Any count the demand screen leaves out falls back to 0. A zongjian_level of 0 blocks
        // both submit paths later.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_JIANLI_YAOQIU) {
            tj_num = data.getIntExtra("tj_num", 0);
            jd_num = data.getIntExtra("jd_num", 0);
            sn_num = data.getIntExtra("sn_num", 0);
            jl_num = data.getIntExtra("jl_num", 0);
            aq_num = data.getIntExtra("aq_num", 0);
            zly_num = data.getIntExtra("zly_num", 0);
            zongjian_level = data.getIntExtra("zongjian_level", 0);
        }
        // Only the company picker started from onCreate uses REQUEST_CODE 1. Its unit_id replaces
        // the one that was shown.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

            String string = data.getStringExtra("unit_name");
            unit_id = data.getStringExtra("unit_id");
            textView1.setText(string);

        }
        // The quotation screen answers with its own result code 303, not RESULT_OK, so only that
        // code is accepted here.
        if (requestCode == SUPERVISION_QUEST && resultCode == SUPERVISION_CODE) {
            //这是监理的平均费用
            part_cost = data.getStringExtra("part_cost");
            //这是监理的总费用
            total_cost = data.getStringExtra("total_cost");
            if (part_cost == null && total_cost == null) {
                supervision_text.setText("");
            } else {
                // For example total "12" and part "30" show as "12万元(30元/m²)". If only one extra
                // is null, the text shows "null" in its place.
                supervision_text.setText(total_cost + "万元" + "(" + part_cost + "元/m²" + ")");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both strings must be in the "yyyy年MM月dd日" form shown in the date fields; dates in the dash
     * form do not parse here.
     */
    private boolean isStartAndEndTimeLegal(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        try {
            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            // Only a start strictly earlier than the end passes; equal start and end dates are
            // rejected as well.
            return !(startTime.getTime() >= endTime.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When either string fails to parse with the 年月日 pattern, the pair counts as legal, so the
        // caller must catch placeholder text before calling this.
        return true;
    }

    /**
     * Entries are compared after StringUtil.toInt rather than as raw strings. The first match
     * wins, and an unmatched value or a null or empty list gives 0, so the wheel falls back to its
     * first entry.
     */
    private int getListIndex(List<String> myList, String what) {
        int index = 0;
        if (myList != null && myList.size() > 0) {
            for (int i = 0; i < myList.size(); i++) {
                int toInt = StringUtil.toInt(what);
                int toInt2 = StringUtil.toInt(myList.get(i));
                if (toInt == toInt2) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }


    /**
     * 获取当前所在省份的接口
     */
    private void getProvinceCityCountyList() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // Only whether a token exists is logged, never its value.
        Log.i("Sdkhsni", token == null ? "token missing" : "token present");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("country_id", "1");
        // The provinces URL ends in "/1", and country_id=1 is also sent as a query parameter.
        String URL = ConstantUtils.getProvinces + "/" + 1;

        httpUtils.send(HttpRequest.HttpMethod.GET, URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("DDkjlkjk", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("DDojhhjk", "连接成功");
                String result = responseInfo.result;
                Log.i("Tkjklnmjkn", result);
                Gson gson = new Gson();
                // The wheel gets data only inside this callback. Until the response arrives, the
                // province wheel has none.
                info = gson.fromJson(result, ProvinceInfo.class);
                Mdata = info.getMsg().getProvinces();
                if (Mdata != null && Mdata.size() > 0) {
                    //1.获取String集合，首先使文本滑动可用
                    ProvinceName.clear();
                    for (ProvinceInfoProvinces var : Mdata) {
                        ProvinceName.add(var.getPro_name());
                    }
                    Log.i("Vbgdfgd", "执行到了这步");
                }
                Log.i("Sjskajdask", ProvinceName.toString());
                province_textView.setData(ProvinceName);
            }
        });
        Log.i("Ajgsdnjsa", ProvinceName.toString());

        //2.监听拖拽动作
        province_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                //将某一数据  放在全局模型 用来获取城市表格

                province_Name = text;    //动态映射的省级别
                // Selecting a province looks up its id by name, so names must be unique within the
                // list.
                for (int i = 0; i < Mdata.size(); i++) {
                    if (Mdata.get(i).getPro_name().equals(text)) {
                        String pro_id = Integer.toString(Mdata.get(i).getPro_id());
                        Log.i("Pro_jjjjjif", pro_id);
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                        Log.i("Fnjkhnlll", token == null ? "token missing" : "token present");
                        params.addHeader("Authorization", token);
                        params.addQueryStringParameter("pro_id", pro_id);
                        // pro_id is appended with no separator, so ConstantUtils.getCities must
                        // already end with one.
                        String URL = ConstantUtils.getCities + pro_id;

                        httpUtils.send(HttpRequest.HttpMethod.GET, URL, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.e("TAG", "请求--province--error");
                                Log.i("Tolo_ppp", "连接不成功");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("TAG", "请求--province" + responseInfo.result);
                                Log.i("Tokklklkl", "连接成功");
                                String result = responseInfo.result;
                                Log.i("Lolo_jjj", result);
                                Gson gson = new Gson();
                                CityInfo = gson.fromJson(result, CityInfo.class);
                                CityData = CityInfo.getMsg().getCities();
                                // CityName is replaced only when the list is non-empty. An empty
                                // result leaves the previous province's cities on the wheel.
                                if (CityData != null && CityData.size() > 0) {
                                    CityName = new ArrayList<String>();
                                    //1.获取String集合，首先使文本滑动可用
                                    for (CityInfoCities var : CityData) {
                                        CityName.add(var.getCity_name());
                                    }
                                }
                                for (CityInfoCities var : CityData) {
                                    Log.e("TAG", "city" + var.getProvince_id() + "--" + var.getCity_id() + "--" + var.getCity_name());
                                }
                                city_textView.setData(CityName);
                            }
                        });
                    }
                }
                // The city listener is reattached each time a province is selected, replacing the
                // earlier one.
                city_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {

                        city_Name = text;
                        for (int i = 0; i < CityData.size(); i++) {
                            if (CityData.get(i).getCity_name().equals(text)) {
                                String mcity_id = Integer.toString(CityData.get(i).getCity_id());

                                Log.i("New_KKcityid", mcity_id);
                                HttpUtils httpUtils = new HttpUtils();
                                RequestParams params = new RequestParams();
                                String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                                params.addHeader("Authorization", token);
                                params.addQueryStringParameter("city_id", mcity_id);
                                // As with cities, mcity_id is appended directly to
                                // ConstantUtils.getDistricts.
                                String URL = ConstantUtils.getDistricts + mcity_id;

                                httpUtils.send(HttpRequest.HttpMethod.GET, URL, params, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        Log.i("Qkoolikj", "连接不成功");
                                        Log.e("TAG", "请求--city--error");
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        Log.e("TAG", "请求--city" + responseInfo.result);
                                        Log.i("Scdjikgfl", "连接成功");
                                        String result = responseInfo.result;
                                        Log.i("Mjlojhgkj", result);
                                        Gson gson = new Gson();
                                        MAreaInfo = gson.fromJson(result, AreaInfo.class);
                                        MDistricts = MAreaInfo.getMsg().getDistricts();
                                        if (MDistricts != null && MDistricts.size() > 0) {
                                            AreaName = new ArrayList<String>();
                                            for (AreaInfoDistricts var : MDistricts) {
                                                AreaName.add(var.getDistrict_name());
                                            }
                                            district_id = Integer.toString(MDistricts.get(0).getDistrict_id());
                                            SpUtils.getInstance(getApplicationContext()).save("t_district_id", district_id);
                                        }

                                        if (AreaName != null && AreaName.size() > 0) {
                                            // The first district is preset as the shown name.
                                            // t_district_id is preset to the first district and
                                            // rewritten when the district listener below fires.
                                            area_Name = AreaName.get(0);
                                            area_textView.setData(AreaName);
                                            area_textView.setSelected(0);
                                            UtilLog.e("tag", "area_Name" + area_Name);
                                        }

                                    }
                                });
                                area_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {
                                    @Override
                                    public void onSelect(String text) {
                                        area_Name = text;
                                        for (int i = 0; i < MDistricts.size(); i++) {
                                            if (MDistricts.get(i).getDistrict_name().equals(text)) {
                                                district_id = Integer.toString(MDistricts.get(i).getDistrict_id());
                                                // The district id is stored in SpUtils, which is
                                                // where both submit options read it.
                                                SpUtils.getInstance(getApplicationContext()).save("t_district_id", district_id);

                                                Log.e("TAG", "请求--area");
                                                Log.i("Newsadasdas", district_id);

                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * This handles clicks on the photo boxes, their delete icons and the four date fields. A photo
     * box click first sets the slot index, then opens the picker.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.new_tender_photo1:
                currentSlectPicIndex = 0;
                ShowImagePicker();
                break;
            case R.id.new_tender_photo2:
                currentSlectPicIndex = 1;
                ShowImagePicker();

                break;
            case R.id.new_tender_photo3:
                currentSlectPicIndex = 2;
                ShowImagePicker();
                break;
            case R.id.photo_delete01:
                // The null check guards only the preview. The delete icon is hidden either way.
                if (avatar != null)
                    avatar.setImageBitmap(null);
                picturePath1 = null;
                photo_delete01.setVisibility(View.INVISIBLE);
                break;
            case R.id.photo_delete02:
                if (avatar1 != null)
                    avatar1.setImageBitmap(null);
                picturePath2 = null;
                photo_delete02.setVisibility(View.INVISIBLE);
                break;
            case R.id.photo_delete03:
                if (avatar2 != null)
                    avatar2.setImageBitmap(null);
                picturePath3 = null;
                photo_delete03.setVisibility(View.INVISIBLE);
                break;
            // Each date field opens the same dialog, which writes straight back into the tapped
            // field.
            case R.id.tender_start_date01:
                showSelectTimeDialog(tender_start_date01);

                break;
            case R.id.tender_end_date01:
                showSelectTimeDialog(tender_end_date01);
                Log.e("TAG", "点击了时间");
                break;
            case R.id.tender_start_date02:
                showSelectTimeDialog(tender_start_date02);

                break;
            case R.id.tender_end_date02:
                showSelectTimeDialog(tender_end_date02);
                Log.e("TAG", "点击了时间");
                break;

        }
    }

    private void showSelectTimeDialog(final TextView tv) {

        // The dialog is shown before its content is set, because the AlertDialog window builds its
        // own layout on show and would replace earlier content.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // 设置布局
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // This stretches the dialog to the full screen width. It must be set on the window
        // attributes after show.
        p.width = display.getWidth();         //设置dialog宽度为屏幕的宽度
        window.setAttributes(p);
        Button cancel = (Button) window.findViewById(R.id.btn_cancle);
        Button save = (Button) window.findViewById(R.id.btn_save);
        // 时间控件
        TimePickerView tpv = (TimePickerView) window.findViewById(R.id.tpv);
        tpv.setPickerType(2);

        // This seeds the value from the picker so that saving without scrolling still writes a
        // date.
        selectTime = tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Each wheel change replaces selectTime through TimeTools.createTime. Save formats
                // it back with parseTimeYmd.
                selectTime = TimeTools.createTime(time);

            }
        });
        //给确定按钮添加点击监听
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();


                // The field gets the 年月日 text that isLegal and createTime expect.
                tv.setText(TimeTools.parseTimeYmd(selectTime));


            }
        });
        //给取消按钮添加点击监听
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
    }

    /**
     * The photo boxes send their clicks to onClick, where the slot index is set.
     */
    private void initOnClik() {
        avatar.setOnClickListener(this);
        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
    }


}
