package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SafetyEducationDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//新增安全教育页面
public class NewSafetyEducationActivity extends BaseActivity {

    /**
     * Request codes that tell the two person pickers apart in onActivityResult.
     */
    private final static int APPROVE_PERSON = 1;
    private final static int BE_EDUCATE_PERSON = 2;
    private LinearLayout ll_top, ll_content;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back,iv_approve_person,iv_be_educate_person,iv_switch;
    private TextView tv_title,tv_time,tv_send,tv_be_educate_name,tv_reserve,tv_hint_content;
    private EditText edit_name,edit_title,edit_content;
    private LinearLayout ll_approve_person,ll_be_educate_person,ll_switch_project,ll_all;
    private String token, user_id,educate_time,project_group_id,approve_person_id,approve_person_name,approve_person_pic;
    private String selectTime;
    private String isUpLoad="0";//默认不上传附件
    private List<String>userList;
    private List<String>accept_users;
    private List<ReturnUser> beEducateList;
    private SafetyEducationDetailBean safetyEducationDetailBean;
    private SafetyEducationDetailBean.EducationDetailBean educationDetailBean;
    private ScrollView scroll_view;
    private String safety_education_id;//获取详情时用的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_safety_education,R.id.ll_top,R.id.ll_content);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run first, because getData and submit rely on the id, token and project
        // it reads.
        fetchIntent();
        bindViews();
        setListener();
        // An id in the intent means an existing record is being edited, so its details are loaded.
        // Without one the form starts empty and submit creates a new record.
        if(!TextUtils.isEmpty(safety_education_id)){
            getData();
        }
    }

    private void fetchIntent() {
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        safety_education_id = getIntent().getStringExtra("safety_education_id");//获取安全教育的列表id
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_title = (EditText) findViewById(R.id.edit_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        edit_content = (EditText) findViewById(R.id.edit_content);
        iv_approve_person = (ImageView) findViewById(R.id.iv_approve_person);
        tv_be_educate_name = (TextView) findViewById(R.id.tv_be_educate_name);
        iv_be_educate_person = (ImageView) findViewById(R.id.iv_be_educate_person);
        ll_switch_project = (LinearLayout) findViewById(R.id.ll_switch_project);
        ll_approve_person = (LinearLayout) findViewById(R.id.ll_approve_person);
        ll_be_educate_person = (LinearLayout) findViewById(R.id.ll_be_educate_person);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_send = (TextView) findViewById(R.id.tv_send);
        // The spacer is shown only where onCreate made the status bar transparent (Lollipop and
        // up), so the header does not slide under the bar.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
    }

    //设置监听
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        iv_approve_person.setOnClickListener(this);
        iv_be_educate_person.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
                //选择时间
            case R.id.tv_time:
                showTimePicker();
                break;
                //选择审批人
            case R.id.iv_approve_person:
                Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
                // The picker hides every id in userList, here the current user and anyone already
                // picked as an educatee. This keeps one person from being both approver and
                // educatee.
                userList = new ArrayList<>();
                userList.add(user_id);//默认将自己加入列表进行过滤
                if(beEducateList!=null&&beEducateList.size()>0){
                    for(int i=0;i<beEducateList.size();i++){
                        userList.add(beEducateList.get(i).user_id);
                    }
                }
                intent.putExtra("userList", (Serializable) userList);
                intent.putExtra("single_select", true);
                intent.putExtra("title_name","选择审核人");
                startActivityForResult(intent, APPROVE_PERSON);
                break;
                //选择受教育人
            case R.id.iv_be_educate_person:
                Intent intent1 = new Intent(this, ProjectUnitPersonActivity.class);
                // Same exclusion rule the other way round: the current user and the chosen
                // approver are hidden from the educatee picker.
                userList = new ArrayList<>();
                userList.add(user_id);//默认将自己加入列表进行过滤
                if(!TextUtils.isEmpty(approve_person_id)){
                    userList.add(approve_person_id);//默认将审批人加入列表
                }
                intent1.putExtra("userList", (Serializable) userList);
                intent1.putExtra("title_name","选择受教育人");
                intent1.putExtra("single_select", false);
                intent1.putExtra("more_person", true);
                startActivityForResult(intent1, BE_EDUCATE_PERSON);
                break;
                //是否上传附件
            case R.id.iv_switch:
                // "1" means attachments are wanted. submit refuses to send while it is "1", so the
                // switch must be turned off again before saving or publishing here.
                if("1".equals(isUpLoad)){
                    isUpLoad = "0";
                    iv_switch.setSelected(false);
                }else{
                    ToastUtils.shortgmsg(context, "请到PC端上传附件！");
                    isUpLoad = "1";
                    iv_switch.setSelected(true);
                }
                break;
                //保存
            case R.id.tv_reserve:
                // is_send "0" stores the record without publishing and "1" publishes it. Both go
                // through the same checks.
                submit("0");
                break;
                //发布
            case R.id.tv_send:
                submit("1");
                break;
        }

    }

    //提交数据
    private void submit(String is_send) {
        //是否有未完成内容
        if("1".equals(isUpLoad)){
            // Checks run in this order and only the first failure is shown. Nothing is sent until
            // all of them pass, and the attachment switch being on blocks both saving and
            // publishing.
            ToastUtils.shortgmsg(context, "请先上传附件！");
        }else if(TextUtils.isEmpty(edit_name.getText().toString().trim())){
            ToastUtils.shortgmsg(context, "请输入教育名称！");
        }else if(TextUtils.isEmpty(edit_title.getText().toString().trim())){
            ToastUtils.shortgmsg(context, "请输入教育摘要！");
        }else if(TextUtils.isEmpty(tv_time.getText().toString().trim())){
            ToastUtils.shortgmsg(context, "请选择教育日期！");
        }else if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
            ToastUtils.shortgmsg(context, "请输入教育内容！");
        }else if(accept_users == null || accept_users.size() <= 0){
            ToastUtils.shortgmsg(context, "请选择受教育人！");
        }else{
            //进行提交
            Map<String, String> requestDatas = new HashMap<>();
            requestDatas.put("project_group_id", project_group_id);
            // educate_time holds the raw value from the picker or the server, while tv_time only
            // shows it formatted, so the two are always set together.
            requestDatas.put("education_time", educate_time);
            requestDatas.put("is_send", is_send);
            requestDatas.put("education_name", edit_name.getText().toString().trim());//名称
            requestDatas.put("education_comment", edit_title.getText().toString().trim());//摘要
            requestDatas.put("education_content", edit_content.getText().toString().trim());//内容
            // auditor is sent only together with need_audit "1". With no approver the key is left
            // out entirely.
            if(!TextUtils.isEmpty(approve_person_id)){
                requestDatas.put("need_audit", "1");//是否需要审核 1：需要 0：不需要
                requestDatas.put("auditor", approve_person_id);//审核人id
            }else{
                requestDatas.put("need_audit", "0");
            }
            // List.toString gives the bracketed, comma-separated form, so ids "12" and "34" are
            // sent as "[12, 34]".
            requestDatas.put("accept_users", accept_users.toString());//接收人的user_id
            String url="";
            //判断是修改还是新增
            if(!TextUtils.isEmpty(safety_education_id)){
                requestDatas.put("safety_education_id", safety_education_id);//修改时上传安全教育的id
                url = ConstantUtils.updateEducation;
            }else{
                url = ConstantUtils.education;
            }
            // No files are ever added here, so the list is passed empty.
            List upLoadFile = new ArrayList<>();
            final Dialog dialog = Util.createProgressDialog(context, "正在提交");
            dialog.show();
            RequestQueue mRequestQueue = Volley.newRequestQueue(context);
            MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    dialog.dismiss();
                    UtilLog.e("TAG", "" + error);
                }
            }, new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    Log.e("tag", "返回的结果" + response);
                    // The dialog is closed before parsing, so it goes away whatever the reply
                    // holds.
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        // Only errcode "200" counts as success. Then RESULT_OK is returned to the
                        // caller and the page closes, while any other code keeps the form open and
                        // shows the server msg.
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context, "添加成功", true);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            ToastUtils.imgmsg(context, msg + "", false);
                        }
                    } catch (Exception e) {
                    }
                }
            }, "files", upLoadFile, requestDatas) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The stored token is sent as-is as the Authorization value.
                    headers.put("Authorization", token);
                    return headers;
                }
            };
            mRequestQueue.add(multipartRequest);
            addVolleyThread(multipartRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current choice untouched, since only RESULT_OK replies are
        // read.
        if (requestCode == APPROVE_PERSON && resultCode == RESULT_OK) {
            //选择审核人
            approve_person_id = data.getStringExtra("user_id");
            approve_person_name = data.getStringExtra("name");
            approve_person_pic = data.getStringExtra("user_pic");
            // Cleared first so that only one approver avatar is ever shown.
            ll_approve_person.removeAllViews();
            View view = View.inflate(this,R.layout.item_person_icon,null);
            CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            Glide.with(this).load(approve_person_pic == null ? null : Uri.parse(approve_person_pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(civ_user_pic);
            tv_name.setText(approve_person_name);
            ll_approve_person.addView(view);
        } else if (requestCode == BE_EDUCATE_PERSON && resultCode == RESULT_OK) {
            //选择受教育人
            accept_users = new ArrayList<>();
            beEducateList = (List<ReturnUser>) data.getSerializableExtra("userList");
            ll_be_educate_person.removeAllViews();//清空数据
            for(int i=0;i<beEducateList.size();i++){
                View view = View.inflate(this,R.layout.item_person_icon,null);
                CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                Glide.with(this).load(beEducateList.get(i).user_pic == null ? null : Uri.parse(beEducateList.get(i).user_pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(civ_user_pic);
                tv_name.setText(beEducateList.get(i).user_name);
                accept_users.add(beEducateList.get(i).user_id);
                ll_be_educate_person.addView(view);
            }
        }
    }

    //获取数据
    private void getData() {
        // Details are read with a GET on the create endpoint, keyed by safety_education_id as a
        // query parameter.
        String url = ConstantUtils.education;
        HttpUtils httpUtils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        httpUtils.configDefaultHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("safety_education_id", safety_education_id);
        loadStart();
        HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The detail object arrives as a JSON string inside msg, not as a nested
                        // object, so msg is parsed a second time into the bean.
                        safetyEducationDetailBean = JsonUtils.ToGson(msg, SafetyEducationDetailBean.class);
                        // A 200 reply without an education object is treated as no data rather
                        // than as an error.
                        if (safetyEducationDetailBean != null && safetyEducationDetailBean.education!= null) {
                            educationDetailBean = safetyEducationDetailBean.education;
                            setData();
                        }else{
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败"+ msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
        addXUtilThread(handler);
    }

    //设置数据
    private void setData() {
        //设置教育名称
        edit_name.setText(educationDetailBean.education_name);
        //设置摘要
        edit_title.setText(educationDetailBean.education_comment);
        //设置内容
        edit_content.setText(educationDetailBean.education_content);
        //设置时间
        if(!TextUtils.isEmpty(educationDetailBean.education_time)){
            // The raw server time is kept in educate_time for resubmission, and only the label is
            // formatted. If the time is empty, both stay blank and submit asks for a date.
            tv_time.setText(TimeTools.parseTime(educationDetailBean.education_time, TimeTools.ZI_YMD));
            educate_time = educationDetailBean.education_time;
        }
        //设置审批人
        if(!TextUtils.isEmpty(educationDetailBean.auditor)){
            // Setting approve_person_id here makes a later submit send need_audit "1" with this
            // auditor.
            approve_person_id = educationDetailBean.auditor;
            approve_person_name = educationDetailBean.auditor_name;
            approve_person_pic = educationDetailBean.auditor_pic;
            View view = View.inflate(this,R.layout.item_person_icon,null);
            CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            Glide.with(this).load(approve_person_pic == null ? null : Uri.parse(approve_person_pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(civ_user_pic);
            tv_name.setText(approve_person_name);
            ll_approve_person.addView(view);
        }
        //设置受教育人
        if(educationDetailBean.accepts!=null&&educationDetailBean.accepts.size()>0){
            // accept_users is filled from accept_user, but beEducateList stays null, so until
            // educatees are picked again the approver picker hides only the current user.
            accept_users = new ArrayList<>();
            for(int i=0;i<educationDetailBean.accepts.size();i++){
                View view = View.inflate(this,R.layout.item_person_icon,null);
                CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                Glide.with(this).load(educationDetailBean.accepts.get(i).user_pic == null ? null : Uri.parse(educationDetailBean.accepts.get(i).user_pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(civ_user_pic);
                tv_name.setText(educationDetailBean.accepts.get(i).name);
                accept_users.add(educationDetailBean.accepts.get(i).accept_user);
                ll_be_educate_person.addView(view);
            }
        }
    }

    //展示时间选择器
    private void showTimePicker() {
        // Reset on every opening, so confirming without moving the wheels falls back to the
        // current time instead of an earlier pick.
        selectTime = "";
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view_time = View.inflate(context, R.layout.pw_show_time_picker,
                null);
        TimePickerView tpv_base = (TimePickerView) view_time.findViewById(R.id.tpv_base);
        final TextView tv_cancle = (TextView) view_time.findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) view_time.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(selectTime)){
                    educate_time = selectTime;
                    tv_time.setText(TimeTools.parseTime(educate_time, TimeTools.ZI_YMD));
                }else{
                    // currentTimeMillis is cut to whole seconds before formatting, so
                    // 1700000000123 ms becomes "1700000000".
                    selectTime = TimeTools.createTime(TimeTools.parseTime(System.currentTimeMillis()/1000 + ""));
                    educate_time = selectTime;
                    tv_time.setText(TimeTools.parseTime(educate_time, TimeTools.ZI_YMD));
                }
                pw_timepicker.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel leaves educate_time and the date label unchanged.
                pw_timepicker.dismiss();
            }
        });
        // Dims the page while the picker is open. The dismiss listener restores full alpha, which
        // covers confirm, cancel and outside taps alike.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view_time);
        // A background drawable is what lets outside touches and Back dismiss the window on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);// 使窗口里外点击都可响应
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);//进行偏移
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewSafetyEducationActivity.this, 1f);
            }
        });
    }
}
