package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.FloorCheckBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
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
 * 零工申报
 */
public class QuantitiesDeclarationActivity extends BaseActivity {
    private String title;
    private boolean update;
    private String project_id;
    private String project_tag_id;
    private ImageView iv_select_arrow;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_hour;
    private TextView tv_confirm_person;
    private EditText edit_content;
    private AddFileView afv_view;
    private LinearLayout ll_all, ll_my;
    private View view_my;
    private TextView tv_save, tv_submit, tv_declaration_user_name;
    private LinearLayout ll_confirm_person;
    private List<ReturnUser> chargeUserList;
    private String startTime;
    private String endTime;
    private String newTime;
    /**
     * Both person pickers use this one request code; selectingDeclarant tells which picker a
     * result came from.
     */
    private static final int SELECT_PERSON = 1;
    private boolean selectingDeclarant;
    private ImageView iv_select;
    private LinearLayout ll_select_declaration;
    private boolean personSelect;
    private String type;
    private FloorCheckBean floorCheckBean;
    private String project_number;
    private String floorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_odd_job_declaration);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        update = intent.getBooleanExtra("update", false);
        project_id = intent.getStringExtra("project_id");
        title = intent.getStringExtra("title");
    }

    private void bindViews() {
        iv_select = (ImageView) this.findViewById(R.id.iv_select);
        ll_select_declaration = (LinearLayout) this.findViewById(R.id.ll_select_declaration);
        tv_declaration_user_name = (TextView) this.findViewById(R.id.tv_declaration_user_name);
        iv_select_arrow = (ImageView) this.findViewById(R.id.iv_select_arrow);
        tv_start_time = (TextView) this.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) this.findViewById(R.id.tv_end_time);
        tv_hour = (TextView) this.findViewById(R.id.tv_hour);
        edit_content = (EditText) this.findViewById(R.id.edit_content);
        tv_confirm_person = (TextView) this.findViewById(R.id.tv_confirm_person);
        ll_confirm_person = (LinearLayout) this.findViewById(R.id.ll_confirm_person);

        afv_view = (AddFileView) this.findViewById(R.id.afv_view);
        tv_save = (TextView) this.findViewById(R.id.tv_save);
        tv_submit = (TextView) this.findViewById(R.id.tv_submit);

        ll_my = (LinearLayout) this.findViewById(R.id.ll_my);
        view_my = this.findViewById(R.id.view_my);
        ll_all = (LinearLayout) this.findViewById(R.id.ll_all);
    }

    private void setListener() {
        tv_save.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_select_declaration.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_confirm_person.setOnClickListener(this);
    }

    /**
     * Falls back to the default title when none was passed in the intent.
     */
    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            setBaseTitle(title);
        } else {
            setBaseTitle("零工申报");
        }
        // Edit mode hides saving, relabels the button and loads the existing record. New mode sets
        // up an empty attachment view that allows adding and deleting.
        if (update) {
            tv_save.setVisibility(View.GONE);
            tv_submit.setText("修改");
            getDatas();
        } else {
            afv_view.setPicType(true, true, false, false);
            afv_view.setShipinType(true, true, false, false);
            afv_view.setYinpinType(true, true, false, false);
            afv_view.setVisibility(View.VISIBLE);
            afv_view.setShowFujian(true);
            afv_view.setDellDetFujian(true);
            afv_view.setDataType(QuantitiesDeclarationActivity.this, new ArrayList<DefineFile>(), true, true, true);

            if (!TextUtils.isEmpty(project_id)) {
                getDatas();
            }
        }
    }

    /**
     * Loads the project examine record for project_id and passes it to setData.
     */
    private void getDatas() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token",
                null));
        params.addQueryStringParameter("project_id", project_id);
        loadStart();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjectExamine, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("getPersonInfo", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On success msg holds the JSON payload;
                    // otherwise it is the text shown to the user.
                    if (errcode.equals("200")) {
                        floorCheckBean = JsonUtils.ToGson(msg, FloorCheckBean.class);
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Shows the server's attachments, or hides the view when there are none. In edit mode these
     * can't be deleted and no new ones can be added.
     */
    private void setData() {
        List<DefineFile> defineFileList = new ArrayList<>();
        afv_view.setVisibility(View.GONE);

        if (Util.isListNotNull(floorCheckBean.projectExamine.examineMimes)) {
            afv_view.setVisibility(View.VISIBLE);
            afv_view.setShowFujian(true);
            if(update) {
                afv_view.setDellDetFujian(false);
                afv_view.setShowFujianAdd(false);
            }
            for (int i = 0; i < floorCheckBean.projectExamine.examineMimes.size(); i++) {
                FloorCheckBean.ProjectExamineBean.ExamineMimeBean examineMimeBean = floorCheckBean.projectExamine.examineMimes.get(i);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = examineMimeBean.mime;
                defineFile.name = examineMimeBean.name;
                // Marks each entry as a file coming from the server, with its id kept in fileId.
                defineFile.upload_type = "1";
                defineFile.fileId = examineMimeBean.project_examine_mime_id;

                defineFile.iconResId = Util.getFileFujianType(examineMimeBean.mime);
                defineFileList.add(defineFile);
            }
        }

        afv_view.setDataType(QuantitiesDeclarationActivity.this, defineFileList, false, false, false);
    }

    @Override
    public void onClick(View v) {
        // Created fresh on each click, so the pre-checked ids come only from the current
        // chargeUserList.
        List<Object> chargeUserIds = new ArrayList<>();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select_declaration:// 选择申报人
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                if (Util.isListNotNull(chargeUserList)) {
                    for (int i = 0; i < chargeUserList.size(); i++) {
                        chargeUserIds.add(chargeUserList.get(i).user_id);
                    }
                    intent.putExtra("userListChecked", (Serializable) chargeUserIds);
                }
                // The declarant picker allows one person and is limited to the stored unit; the
                // approver picker allows several and filters by level and unit kind.
                intent.putExtra("single_select", true);
                intent.putExtra("title_name", "选择申报人");
                intent.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
                selectingDeclarant = true;
                startActivityForResult(intent, SELECT_PERSON);
                break;
            case R.id.iv_select:
                // Toggles the selected state of the icon.
                personSelect = !personSelect;
                iv_select.setSelected(personSelect);
                break;
            case R.id.tv_start_time:
                showTimePicker(1);
                break;
            case R.id.tv_end_time:
                showTimePicker(2);
                break;
            case R.id.tv_confirm_person:// 选择审批人
                Intent intent2 = new Intent(context, ProjectUnitPersonActivity.class);
                if (Util.isListNotNull(chargeUserList)) {
                    for (int i = 0; i < chargeUserList.size(); i++) {
                        chargeUserIds.add(chargeUserList.get(i).user_id);
                    }
                    intent2.putExtra("userListChecked", (Serializable) chargeUserIds);
                }
                intent2.putExtra("single_select", false);
                intent2.putExtra("title_name", "选择审批人");
                intent2.putExtra("levels", "1,2,3,4");
                intent2.putExtra("unitKinds", "1,7,8,2,3,4");
                selectingDeclarant = false;
                startActivityForResult(intent2, SELECT_PERSON);
                break;
            // Edit mode only sends the new name. Creating a record needs non-empty text first.
            case R.id.tv_submit:// 修改提交
                if (update) {
                    updateNumber();
                } else {
                    if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                        ToastUtils.show("请输入单位工程名称");
                        return;
                    }
                    submit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker(final int type) {
        // 清空日期
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        tpv_base.setPickerType(3);
        // 监听日期改变
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });

        // 监听点击提交
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 1 fills the start time and type 2 the end time. If the wheel was never
                // moved, the current time is used.
                if (type == 1) {
                    if (newTime != null) {
                        String date = TimeTools.parseTime(newTime, TimeTools.ZI_YMD_HM);
                        tv_start_time.setText(date);
                        startTime = newTime;
                    } else {
                        startTime = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 17));
                    }
                } else if (type == 2) {
                    if (newTime != null) {
                        String date = TimeTools.parseTime(newTime, TimeTools.ZI_YMD_HM);
                        tv_end_time.setText(date);
                        endTime = newTime;
                    } else {
                        endTime = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 17));
                    }
                }

                // Runs after either end changes, so the hour count follows every confirmed pick.
                calculateTime();
                pw_timepicker.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the screen while the picker shows; the dismiss listener sets it back to full
        // opacity on every close path.
        Util.setScreenAlpha(QuantitiesDeclarationActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is needed so outside touches and the back key can dismiss the
        // popup on older Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QuantitiesDeclarationActivity.this, 1f);
            }
        });
    }

    /**
     * Turns the span between startTime and endTime into billable hours, treating both as second
     * counts. A leftover above 30 minutes rounds up one hour, and each whole day counts as 8
     * hours, with the partial day capped at 8. Example: 207600 s gives 57 h 40 min, which rounds
     * to 58 h, or 2 days plus 10 h, so 2*8 + 8 = 24. An unset time, or an end not after the start,
     * clears the field.
     */
    private void calculateTime() {
        if (!StringUtil.isNullOrEmpty(startTime) && !StringUtil.isNullOrEmpty(endTime)) {
            long s = Util.parseLong(endTime) - Util.parseLong(startTime);
            if (s > 0) {
                int hour = (int) (s / (60 * 60));
                int minutes = (int) (s / 60 % 60);
                // Exactly 30 minutes does not round up; only 31 to 59 add an hour.
                if (minutes > 30) {
                    hour++;
                }
                int totalHour = 0;
                int days = hour/24;
                int hoursOfDay = hour%24;

                // 每天最多按 8 小时计
                if(hoursOfDay >=8) {
                    totalHour = days * 8 + 8;
                } else {
                    totalHour = days * 8 + hoursOfDay;
                }
                UtilLog.e("tag", "hour" + hour);
                UtilLog.e("tag", "minutes" + minutes);

                UtilLog.e("tag", "totalHour" + totalHour);
                tv_hour.setText(totalHour + "");
            } else {
                tv_hour.setText("");
            }
        } else {
            tv_hour.setText("");
        }
    }

    /**
     * Renames the project with a JSON PUT of project_id and the trimmed name. On success it
     * returns RESULT_OK and closes.
     */
    private void updateNumber() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addHeader("Content-Type", "application/json");
        Map<String, String> map = new HashMap<>();
        map.put("project_id", "" + project_id);
        map.put("name", edit_content.getText().toString().trim());
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 keeps xUtils from answering this request from its cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.renameProject, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Only code 200 counts as success; any other code shows the server
                            // message.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.show("修改成功");
                                setResult(RESULT_OK, getIntent());
                                finish();
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                    }
                }));
    }

    private void submit() {
        List<File> names = new ArrayList<>();
        List<DefineFile> defineFileList = afv_view.getFujianLocalList();
        // Each local attachment keeps its file path in mime.
        for (int i = 0; i < defineFileList.size(); i++) {
            File file = new File(defineFileList.get(i).mime);
            names.add(file);
        }
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        // Kept final so the anonymous request can add it as the Authorization header.
        final String token = SpUtils.getInstance(context).get("token", null);
        String url = "";
        Map<String, String> map = new HashMap<>();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        map.put("project_group_id", project_group_id);
        map.put("name", edit_content.getText().toString().trim());
        List<Object> userIdList = new ArrayList<>();
        // chargeUserList stays null until a picker returns, so no ids are sent before then.
        if (chargeUserList != null) {
            for (int i = 0; i < chargeUserList.size(); i++) {
                userIdList.add(chargeUserList.get(i).user_id);
            }
        }
        // List.toString() yields a bracketed list, e.g. "[12, 34]".
        map.put("user_ids", userIdList.toString());
        // With a project_id this edits an existing record, along with any attachment ids the user
        // removed. Without one it creates a new record under project_tag_id.
        if (!TextUtils.isEmpty(project_id)) {
            if(Util.isListNotNull(afv_view.delListIds)) {
                map.put("del_mime_ids", afv_view.delListIds.toString());
            }
            url = ConstantUtils.putProjectExamine;
            map.put("project_id", "" + project_id);
            if (!TextUtils.isEmpty(edit_content.getText().toString().trim()))
                map.put("project_number", edit_content.getText().toString().trim());

        } else {
            url = ConstantUtils.projectVcq;
            map.put("type", type);
            map.put("number", edit_content.getText().toString().trim());
            map.put("project_tag_id", project_tag_id);
        }

        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(
                url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ToastUtils.show(context.getString(R.string.net_error));
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" closes the screen with RESULT_OK; anything else shows msg
                    // and keeps the form open.
                    if ("200".equals(errcode)) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "提交成功");
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "addFiles", names, map) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mRequestQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to afv_view first so its own attachment picker results are handled whatever the
        // request code.
        afv_view.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {
            if (selectingDeclarant) {
                List<ReturnUser> declarantList = (List<ReturnUser>) data.getSerializableExtra("userList");
                if (Util.isListNotNull(declarantList)) {
                    tv_declaration_user_name.setText(declarantList.get(0).user_name);
                }
                return;
            }
            // Replaces any earlier selection. The names are joined with commas, e.g. "A,B", and an
            // empty list leaves the old text in place.
            chargeUserList = (List<ReturnUser>) data.getSerializableExtra("userList");
            for (int i = 0; i < chargeUserList.size(); i++) {
                if (i == 0) {
                    tv_confirm_person.setText(chargeUserList.get(i).user_name);
                } else {
                    tv_confirm_person.append("," + chargeUserList.get(i).user_name);
                }
            }
            tv_confirm_person.setVisibility(View.VISIBLE);
        }
    }
}
