package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.SearchMeetRoomActivity;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.EducationProfessBean;
import com.mellania.ejianli.bean.InPersonListBean;
import com.mellania.ejianli.bean.ThirdEducationNewBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NewThirdEducationActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_hint_content;
    private EditText edit_content;
    private LinearLayout ll_bottom;
    private TextView tv_submit;

    private String project_group_id;
    private String token;
    private List<InPersonListBean.UnitBean> units;
    private List<Integer> educatePersons = new ArrayList<>();
    private TextView tv_file;
    private LinearLayout ll_file;
    private String education_time;
    private String[] mime_ids;//保存附件id

    private List<EducationProfessBean.Specialty> specialtyList;

    private RelativeLayout rl_top;
    private ImageView iv_add_meeting_room;
    private LinearLayout ll_write_meet_room;
    private LinearLayout ll_set_meet_room;
    private TextView tv_select_meet_room;
    private TextView tv_meet_room_name;
    private LinearLayout ll_set_write_meet;
    private EditText et_meeting_room_locate;
    private TextView tv_start_time;
    private String newTime;
    private String end_time;
    private String room_address;
    private String meeting_room_id;
    private TextView tv_end_time;
    private TextView tv_company;
    private TextView tv_project;
    private TextView tv_grade;
    private ImageView iv_add_educate_name;
    private TextView tv_educate_name;
    private ImageView iv_add_be_type;
    private TextView tv_be_type;
    private ImageView iv_add_be_name;
    private TextView tv_be_name;
    private String education_level; //教育层级 1公司级 2项目级 3管理级/班组级
    private LinearLayout ll_be_type; //受教育人员类型父布局
    private List<Integer> educateBePersons = new ArrayList<>();
    private TextView tv_start_time_1;
    private TextView tv_end_time_1;
    private LinearLayout ll_add_write_meet;

    private static final int ADD_EDUCATE_NAME = 1;
    private static final int ADD_EDUCATE_PROFESS = 2;
    private static final int SET_MEETROOM = 4;
    private static final int ADD_EDUCATE_BE_NAME = 3;


    private ScrollView scroll_view;
    private String meetroom_name;

    private boolean userDefined = false;//是否为自定义

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_third_education, R.id.rl_top, R.id.scroll_view);
        // Must run before initData and getData, which read education_level, token and
        // project_group_id set here.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only "1", "2" and "3" select a level. Any other value, including a missing extra, leaves
        // all three unselected. The receiver-type row is shown only for level 3.
        if ("1".equals(education_level)) {
            selectType(tv_company);
            ll_be_type.setVisibility(View.GONE);
            tv_be_type.setVisibility(View.GONE);
        } else if ("2".equals(education_level)) {
            selectType(tv_project);
            ll_be_type.setVisibility(View.GONE);
            tv_be_type.setVisibility(View.GONE);

        } else if ("3".equals(education_level)) {
            selectType(tv_grade);
            ll_be_type.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 得到上个页面传递的数据
     */
    private void fetchIntent() {
        // Missing preferences fall back to empty strings.
        this.project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        this.token = SpUtils.getInstance(this).getString("token", "");
        education_level = getIntent().getStringExtra("education_level");
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_company = (TextView) findViewById(R.id.tv_company);//公司按钮
        tv_project = (TextView) findViewById(R.id.tv_project);//项目按钮
        tv_grade = (TextView) findViewById(R.id.tv_grade);//班组级
        iv_add_educate_name = (ImageView) findViewById(R.id.iv_add_educate_name);
        tv_educate_name = (TextView) findViewById(R.id.tv_educate_name);
        ll_be_type = (LinearLayout) findViewById(R.id.ll_be_type);
        iv_add_be_type = (ImageView) findViewById(R.id.iv_add_be_type);
        tv_be_type = (TextView) findViewById(R.id.tv_be_type);
        tv_be_name = (TextView) findViewById(R.id.tv_be_name);
        iv_add_be_name = (ImageView) findViewById(R.id.iv_add_be_name);

        ll_set_meet_room = (LinearLayout) findViewById(R.id.ll_set_meet_room);
        tv_meet_room_name = (TextView) findViewById(R.id.tv_meet_room_name);
        ll_set_write_meet = (LinearLayout) findViewById(R.id.ll_set_write_meet);
        tv_start_time_1 = (TextView) findViewById(R.id.tv_start_time_1);
        tv_end_time_1 = (TextView) findViewById(R.id.tv_end_time_1);
        ll_write_meet_room = (LinearLayout) findViewById(R.id.ll_write_meet_room);
        tv_select_meet_room = (TextView) findViewById(R.id.tv_select_meet_room);
        iv_add_meeting_room = (ImageView) findViewById(R.id.iv_add_meeting_room);
        ll_add_write_meet = (LinearLayout) findViewById(R.id.ll_add_write_meet);
        et_meeting_room_locate = (EditText) findViewById(R.id.et_meeting_room_locate);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        edit_content = (EditText) findViewById(R.id.edit_content);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_file = (TextView) findViewById(R.id.tv_file);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        tv_project.setOnClickListener(this);
        tv_grade.setOnClickListener(this);
        iv_add_educate_name.setOnClickListener(this);
        iv_add_be_type.setOnClickListener(this);
        iv_add_be_name.setOnClickListener(this);
        ll_set_meet_room.setOnClickListener(this);
        ll_write_meet_room.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_company://公司级按钮
                education_level = "1";//公司级
                selectType(tv_company);
                ll_be_type.setVisibility(View.GONE);
                tv_be_type.setVisibility(View.GONE);
                // Receivers depend on the level, so switching level drops the chosen receivers and
                // types and reloads the content for the new level.
                educateBePersons.clear();//清空上次添加的
                specialtyIds.clear();
                tv_be_type.setText("");
                tv_be_name.setText("");
                getData();


                break;
            case R.id.tv_project://项目级按钮
                education_level = "2";//项目级
                selectType(tv_project);
                ll_be_type.setVisibility(View.GONE);
                tv_be_type.setVisibility(View.GONE);
                educateBePersons.clear();
                specialtyIds.clear();
                tv_be_type.setText("");
                tv_be_name.setText("");
                getData();
                break;
            case R.id.tv_grade://管理级/班组级
                education_level = "3";//管理级/班组级
                selectType(tv_grade);
                ll_be_type.setVisibility(View.VISIBLE);
                educateBePersons.clear();
                specialtyIds.clear();
                tv_be_type.setText("");
                tv_be_name.setText("");
                getData();
                break;
            case R.id.iv_add_educate_name://增加教育人员
                Intent intent = new Intent(NewThirdEducationActivity.this, EducationPersonActivity.class);
                startActivityForResult(intent, ADD_EDUCATE_NAME);

                break;
            case R.id.iv_add_be_type://增加受教育人员类型
                Intent professActivity = new Intent(NewThirdEducationActivity.this, EducationProfessActivity.class);
                startActivityForResult(professActivity, ADD_EDUCATE_PROFESS);

                break;
            case R.id.iv_add_be_name://增加受教育人员

                Intent educateBeActivity = new Intent(NewThirdEducationActivity.this, EducationBePersonActivity.class);
                if (specialtyIds != null && specialtyIds.size() > 0) {
                    // The casts hold because both fields are created as ArrayList and only ever
                    // cleared, never reassigned. Empty lists are not passed at all.
                    educateBeActivity.putIntegerArrayListExtra("specialtyIds", (ArrayList<Integer>) specialtyIds);
                }
                if (customSpecialtyIds != null && customSpecialtyIds.size() > 0) {
                    educateBeActivity.putIntegerArrayListExtra("customspecialtyIds", (ArrayList<Integer>) customSpecialtyIds);
                }
                educateBeActivity.putExtra("type", speciatyType);
                educateBeActivity.putExtra("education_level", education_level);
                startActivityForResult(educateBeActivity, ADD_EDUCATE_BE_NAME);

                break;
            case R.id.ll_set_meet_room://设置会议室
                Intent meetIntent = new Intent(this, SearchMeetRoomActivity.class);
                meetIntent.putExtra("project_group_id", project_group_id);
                meetIntent.putExtra("from", 1);
                startActivityForResult(meetIntent, SET_MEETROOM);//4
                break;
            case R.id.ll_write_meet_room://自行编写会议内容
                userDefined = true;
                ll_set_write_meet.setVisibility(View.GONE);
                tv_start_time_1.setText("");
                tv_end_time_1.setText("");
                ll_add_write_meet.setVisibility(View.VISIBLE);
                // Clearing the id makes submit send the typed address instead of the selected
                // room.
                meeting_room_id = "";
                tv_meet_room_name.setText("设置会议时间、地点、会议室");
                break;
            case R.id.tv_start_time:
                showTimePicker(1);
                break;
            case R.id.tv_end_time:
                showTimePicker(2);
                break;
            case R.id.tv_submit:
                // Receivers are always required. The remaining checks depend on whether a room was
                // chosen or the details were typed in.
                if (educateBePersons.size() <= 0) {
                    ToastUtils.shortgmsg(this, "请选择受教育人！");
                    return;
                }
                // Custom mode clears the room id but not education_time or end_time. Times taken
                // from an earlier room selection still pass these checks until the user picks new
                // ones.
                if (userDefined) {

                    if (StringUtil.isNullOrEmpty(et_meeting_room_locate.getText().toString().trim())) {
                        ToastUtils.shortgmsg(this, "请输入会议室地点！");
                        return;
                    }

                    if (StringUtil.isNullOrEmpty(education_time)) {
                        ToastUtils.shortgmsg(this, "请选择会议开始时间！");

                        return;
                    }
                    if (StringUtil.isNullOrEmpty(end_time)) {
                        ToastUtils.shortgmsg(this, "请选择会议结束时间！");
                        return;
                    }
                    // Equal times are rejected as well, not only a start after the end. Both
                    // strings must be numeric or Long.parseLong throws.
                    if (Long.parseLong(end_time) <= Long.parseLong(education_time)) {
                        ToastUtils.shortgmsg(this, "开始时间不能大约结束时间！");
                        return;
                    }
                } else {//选择已有的会议室
                    if (StringUtil.isNullOrEmpty(meeting_room_id)) {
                        ToastUtils.shortgmsg(this, "请选择会议室！");

                        return;
                    }
                }

                if (StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "请输入教育内容！");
                    return;
                }

                submit();

                break;
        }

    }

    /**
     * 请求获取页面所需的初始化数据
     */
    private void getData() {

        String getThreeLevelEducationContent = ConstantUtils.getThreeLevelEducationContent;
        RequestParams jsonParams = new RequestParams();
        jsonParams.addHeader("Authorization", token);
        HttpUtils xutils = new HttpUtils();
        jsonParams.addQueryStringParameter("project_group_id", project_group_id);
        jsonParams.addQueryStringParameter("level", education_level);
        loadStart();
        addXUtilThread(xutils.send(HttpRequest.HttpMethod.GET, getThreeLevelEducationContent, jsonParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + msg.toString());
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. msg carries the JSON payload itself, which
                    // is parsed a second time with Gson.
                    if (errcode.equals("200")) {
                        ThirdEducationNewBean thirdEducationNewBean = JsonUtils.ToGson(msg, ThirdEducationNewBean.class);
                        setInitData(thirdEducationNewBean);
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));


        // These two requests decide whether the project-level and team-level buttons stay visible.
        // They run on every reload, including after each level switch. The company-level button is
        // never hidden here.
        getData("2");
        getData("3");

    }

    /**
     * 根据不同的情况，隐藏掉一些按钮
     *
     * @param education_level
     */
    private void getData(final String education_level) {
        // Token and project_group_id are read again into locals that shadow the fields, with null
        // rather than "" as the default. Failures and non-200 replies are ignored, so the buttons
        // keep whatever visibility they had.
        String url = ConstantUtils.getEducationReceiveUsers;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        HttpUtils xUtils = new HttpUtils();
        final RequestParams jsonParams = new RequestParams();
        jsonParams.addHeader("Authorization", token);
        jsonParams.addQueryStringParameter("project_group_id", project_group_id);
        jsonParams.addQueryStringParameter("education_level", education_level);
        addXUtilThread(xUtils.send(HttpRequest.HttpMethod.GET, url, jsonParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        InPersonListBean inPersonListBean = JsonUtils.ToGson(msg, InPersonListBean.class);
                        //有数据的情况
                        if (Util.isListNotNull(inPersonListBean.units)) {
                            // Only levels 2 and 3 map to a button; any other level passed in
                            // changes nothing.
                            if ("2".equals(education_level)) {
                                tv_project.setVisibility(View.VISIBLE);
                            } else if ("3".equals(education_level)) {
                                tv_grade.setVisibility(View.VISIBLE);
                            }
                        } else {
                            //没数据的情况
                            if ("2".equals(education_level)) {
                                tv_project.setVisibility(View.GONE);
                            } else if ("3".equals(education_level)) {
                                tv_grade.setVisibility(View.GONE);
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

        }));

    }


    /**
     * 给控件赋值
     *
     * @param thirdEducationNewBean
     */
    private void setInitData(ThirdEducationNewBean thirdEducationNewBean) {
        // Content is only replaced when the server sends some, so text already in the field
        // survives a reload that returns no content.
        if (!StringUtil.isNullOrEmpty(thirdEducationNewBean.content)) {
            edit_content.setText(thirdEducationNewBean.content);
        }

        // Cleared first because getData runs again on every level switch; without this the
        // attachments would be added twice.
        ll_file.removeAllViews();
        if (Util.isListNotNull(thirdEducationNewBean.defaultFiles)) {
            // mime_ids is rebuilt on every load and its indexes match defaultFiles. The ids sent
            // on submit are therefore those of the files shown last.
            mime_ids = new String[thirdEducationNewBean.defaultFiles.size()];
            tv_file.setVisibility(View.VISIBLE);
            ll_file.setVisibility(View.VISIBLE);
            for (int i = 0; i < thirdEducationNewBean.defaultFiles.size(); i++) {
                mime_ids[i] = thirdEducationNewBean.defaultFiles.get(i).three_level_education_content_mime_id;
                addFujianView(thirdEducationNewBean.defaultFiles.get(i));
            }

        } else {
            // An empty array rather than null; submit leaves mime_ids out of the body when it is
            // empty.
            mime_ids = new String[0];
            tv_file.setVisibility(View.GONE);
            ll_file.setVisibility(View.GONE);
        }
    }

    /**
     * 附件展示控件
     *
     * @param mimeBean
     */
    private void addFujianView(final ThirdEducationNewBean.DefaultFileBean mimeBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        // Type codes map to icons; any unlisted code, including null, falls through to the html
        // icon. Type 1 loads the image itself, from a parsed Uri when the path starts with "http"
        // and as a plain path otherwise.
        if ("5".equals(mimeBean.type)) {//Pdf
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(mimeBean.type)) {//doc
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("2".equals(mimeBean.type)) {//video
            iv_base_item_file_des.setImageResource(R.drawable.history_wav);
        } else if ("1".equals(mimeBean.type)) {//image
            if (mimeBean.mime.startsWith("http")) {
                Glide.with(context).load(Uri.parse(mimeBean.mime)).error(R.drawable.history_jpg)
                        .into(iv_base_item_file_des);
            } else {
                Glide.with(this).load(mimeBean.mime).error(R.drawable.history_jpg).into(iv_base_item_file_des);
            }
        } else if ("3".equals(mimeBean.type)) {//audio
            iv_base_item_file_des.setImageResource(R.drawable.history_mp3);
        } else if ("9".equals(mimeBean.type)) {//xls
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {//html
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + mimeBean.name);
        ll_file.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("1".equals(mimeBean.type)) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", mimeBean.mime);
                    startActivity(intent);
                } else if ("2".equals(mimeBean.type)) {//视频


                    if (!StringUtil.isNullOrEmpty(mimeBean.mime)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        if (mimeBean.mime.startsWith("http")) {
                            intent.setDataAndType(Uri.parse(mimeBean.mime), "video/*");
                        } else {
                            intent.setDataAndType(Uri.parse("file://" + mimeBean.mime), "video/*");
                        }
                        Util.openSanfangIntent(context, intent);

                    } else {
                        ToastUtils.shortgmsg(context, "当前路径为空");
                    }
                } else {

                    // Every type other than 1 and 2 is opened as a plain ACTION_VIEW on the raw
                    // mime string.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(mimeBean.mime);
                    intent.setData(uri);
                    Util.openSanfangIntent(context, intent);
                }
            }
        });

        // Renumbers every child after each add, so each tag equals the view's index in ll_file.
        for (int i = 0; i < ll_file.getChildCount(); i++) {
            ll_file.getChildAt(i).setTag(i);
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
    }

    private void submit() {
        String educationAdd = ConstantUtils.educationAdd;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("level", education_level);
        // A selected room sends its id and the address returned with it; otherwise only the typed
        // address is sent.
        if (!StringUtil.isNullOrEmpty(meeting_room_id)) {
            map.put("meeting_room_id", meeting_room_id);
            map.put("room_address", room_address);
        } else {
            map.put("room_address", et_meeting_room_locate.getText().toString().trim());
        }

        map.put("education_time", education_time);
        map.put("end_time", end_time);
        map.put("content", edit_content.getText().toString().trim());
        // The lists are sent in their toString form, for example "[12, 34]" for user ids 12 and
        // 34, not as JSON arrays.
        map.put("education_user", educatePersons.toString());
        map.put("education_receive_user", educateBePersons.toString());
        // mime_ids is only sent when there is at least one attachment.
        if (mime_ids != null && mime_ids.length > 0) {
            map.put("mime_ids", mime_ids);
        }

        // If building the entity fails, the request is still sent, without a body.
        try {
            StringEntity body = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(body);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both callbacks before the reply is parsed, so a parse error
        // still closes it.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, educationAdd, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("manager", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        // Returns the intent this screen was started with, so the caller sees
                        // RESULT_OK.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + errmsg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }));
    }

    private List<Integer> specialtyIds = new ArrayList<>();//专业类型id
    private List<Integer> customSpecialtyIds = new ArrayList<>();//自定义的专业类型id
    private String speciatyType;//专业类型，0：有ID 1：有自定id -1：混排模式

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_EDUCATE_NAME && resultCode == RESULT_OK) {
            educatePersons.clear();
            // A non-numeric user_id makes Integer.parseInt throw. Names of checked users are
            // joined with "、", so users A and B show as "A、B".
            units = (List<InPersonListBean.UnitBean>) data.getSerializableExtra("units");
            String educateName = "";

            for (int i = 0; i < units.size(); i++) {
                InPersonListBean.UnitBean unitBean = units.get(i);
                for (int j = 0; j < unitBean.users.size(); j++) {
                    if (unitBean.users.get(j).isCheck) {
                        educatePersons.add(Integer.parseInt(unitBean.users.get(j).user_id));
                        if (TextUtils.isEmpty(educateName)) {
                            educateName += unitBean.users.get(j).name;
                        } else {
                            educateName += "、" + unitBean.users.get(j).name;
                        }
                    }
                }
            }
            tv_educate_name.setVisibility(View.VISIBLE);
            tv_educate_name.setText(educateName);
        } else if (requestCode == ADD_EDUCATE_PROFESS && resultCode == RESULT_OK) {
            // Both specialty lists are rebuilt from scratch. A type goes to customSpecialtyIds
            // when its is_custom is "1" and to specialtyIds for any other value.
            specialtyIds.clear();
            specialtyList = (List<EducationProfessBean.Specialty>) data.getSerializableExtra("specialtyList");
            String professName = "";
            StringBuffer sb = new StringBuffer();
            customSpecialtyIds.clear();
            for (int i = 0; i < specialtyList.size(); i++) {
                EducationProfessBean.Specialty professbean = specialtyList.get(i);
                for (int j = 0; j < professbean.speciaty.size(); j++) {

                    if (professbean.speciaty.get(j).isSelect) {
                        sb.append(professbean.is_custom + ",");
                        if (professbean.is_custom.equals("1")) {
                            customSpecialtyIds.add(Integer.parseInt(professbean.speciaty.get(j).speciaty_code_id));
                        } else {
                            specialtyIds.add(Integer.parseInt(professbean.speciaty.get(j).speciaty_code_id));
                        }

                        if (TextUtils.isEmpty(professName)) {
                            professName += professbean.speciaty.get(j).speciaty_desc;
                        } else {
                            professName += "、" + professbean.speciaty.get(j).speciaty_desc;
                        }
                    }
                }


            }

            String str = sb.toString().toString();
            LogUtils.e("aaaaaaa", str);
            // sb holds one is_custom value per selected type, each followed by a comma. For
            // example "0,1,0," contains both flags and gives -1, "1,1," gives 1 and "0,0," gives
            // 0. When nothing was selected sb is empty, no branch matches and speciatyType keeps
            // its earlier value.
            if (str.contains("0") && str.contains("1")) {//包含混排
                speciatyType = "-1";
            } else if (!str.contains("0") && str.contains("1")) {//全部是自定义
                speciatyType = "1";
            } else if (str.contains("0") && !str.contains("1")) {//全部是系统类型
                speciatyType = "0";

            }

            // Receivers were chosen for the previous types, so they are cleared and hidden. Submit
            // then blocks until new receivers are picked.
            tv_be_type.setVisibility(View.VISIBLE);
            tv_be_type.setText(professName);
            tv_be_name.setVisibility(View.GONE);
            tv_be_name.setText("");
            educateBePersons.clear();

        } else if (requestCode == ADD_EDUCATE_BE_NAME && resultCode == RESULT_OK) {
            // Same rebuild as for educators, but into educateBePersons, which submit requires to
            // be non-empty.
            educateBePersons.clear();
            units = (List<InPersonListBean.UnitBean>) data.getSerializableExtra("units");
            String educateName = "";

            for (int i = 0; i < units.size(); i++) {
                InPersonListBean.UnitBean unitBean = units.get(i);
                for (int j = 0; j < unitBean.users.size(); j++) {
                    if (unitBean.users.get(j).isCheck) {
                        educateBePersons.add(Integer.parseInt(unitBean.users.get(j).user_id));
                        if (TextUtils.isEmpty(educateName)) {
                            educateName += unitBean.users.get(j).name;
                        } else {
                            educateName += "、" + unitBean.users.get(j).name;
                        }
                    }
                }
            }
            tv_be_name.setVisibility(View.VISIBLE);
            tv_be_name.setText(educateName);

        } else if (requestCode == SET_MEETROOM && resultCode == RESULT_OK) {
            String start_time = data.getStringExtra("start_time");
            String end_time = data.getStringExtra("end_time");
            meeting_room_id = data.getStringExtra("meeting_room_id");
            room_address = data.getStringExtra("room_address");
            String day = data.getStringExtra("date");
            meetroom_name = data.getStringExtra("meetroom_name");
            //转换
            String day1 = TimeTools.parseTime(day, TimeTools.ZI_YMD);
            // Only the five characters at index 12 to 16 of each formatted time are kept, and
            // ":00" is appended. Start and end are therefore rebuilt on the date from the "date"
            // extra, not on the dates inside start_time and end_time.
            String substring = TimeTools.parseTime(start_time).substring(12, 17);
            String substring1 = TimeTools.parseTime(end_time).substring(12, 17);


            // Both values come from TimeTools.createTime. They must be strings Long.parseLong can
            // read, because the submit check compares them as numbers.
            education_time = TimeTools.createTime(day1 + " " + substring + ":00");
            this.end_time = TimeTools.createTime(day1 + " " + substring1 + ":00");
            ll_set_write_meet.setVisibility(View.VISIBLE);
            tv_meet_room_name.setText("会议室名称：" + meetroom_name);
            tv_start_time_1.setText(day1 + substring);
            tv_end_time_1.setText(day1 + substring1);
            ll_add_write_meet.setVisibility(View.GONE);
            et_meeting_room_locate.setText("");
            tv_start_time.setText("");
            tv_end_time.setText("");
            // Picking a room leaves custom mode and clears the typed address and times, so only
            // the room values are submitted.
            userDefined = false;


        }

    }

    private LinearLayout ll_all;


    /**
     * 显示时间选择器
     *
     * @param type 1,开始时间 2,结束时间
     */
    private void showTimePicker(final int type) {
        // Reset on each show, so confirming without scrolling the picker falls back to the current
        // time.
        newTime = null;//在显示的时候为空,如果滚动后就不为空
        final PopupWindow pw_timepicker = new PopupWindow(context);

        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);
        tpv_base.setPickerType(3);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {//开始时间
                    if (newTime != null) {
                        tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD_HM));
                        education_time = newTime;
                    } else {
                        education_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 17));
                    }
                } else if (type == 2) {//结束时间
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD_HM));
                        end_time = newTime;
                    } else {
                        end_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 17));
                    }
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
        // The screen is dimmed while the picker is open. onDismiss restores it, so every way of
        // closing the picker, including an outside tap, undoes the dimming.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(contentView);
        // On older Android versions a PopupWindow only dismisses on outside touches when a
        // background drawable is set.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewThirdEducationActivity.this, 1f);
            }
        });


    }


    /**
     * 选择教育级别
     *
     * @param type
     */
    private void selectType(TextView type) {
        // Clears all three first so exactly one level is highlighted.
        tv_company.setSelected(false);
        tv_project.setSelected(false);
        tv_grade.setSelected(false);

        type.setSelected(true);
    }

}
