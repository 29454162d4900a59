package com.mellania.ejianli.ui.monthlypricing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ChangeDetailInfo;
import com.mellania.ejianli.bean.MonthManagerInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.contract.activity.ChoseContactsYDJJActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a monthly pricing main task, or edits one when the intent carries
 * monthly_price_main_task_id. Edit mode loads the task, hides the setup section and submits to the
 * update endpoint.
 */
public class NewMonthSetUpActivity extends BaseActivity {


    private static final int PEOPLE = 4;
    private EditText edt_change_desc_setup_change,
            edt_change_name_setup_change;
    private TextView tv_eapandtime_setup,
            tv_cancle_setup_change, tv_change_setup_change, tv_negotiate_setup_change,
            tv_visa_setup_change, edt_change_floor_setup_change, tv_end_time,
            tv_start_time, tv_app_name, tv_app_change;
    private ImageView iv_back_setup_change, iv_take_photo;
    /**
     * type is "1", "2" or "3" and is sent as the task type; it also selects the approver endpoint
     * in getMagagement.
     */
    private String type = "1", approver_id, monthly_price_main_task_id, approver_unit_id, project_group_id;
    private ArrayList<Integer> projectIds = new ArrayList<>();
    private ArrayList<String> projectNames = new ArrayList<>();
    private ArrayList<Integer> delImgs = new ArrayList<>();
    private Button btn_submit_setup_change;
    private String approver_user_name1;
    private String newTime;
    private boolean is_showt_ime = false;
    private RadioGroup rg_major_setup_change;
    private ImageView iv_upload_file;
    private String token, unit_type, local_unit_id, unit_kind, unit_id;
    /**
     * "0" or "1", toggled by iv_upload_file; only addNewTask sends it.
     */
    private String need_file = "0";
    private List<String> paths = new ArrayList<>();
    private LinearLayout ll_photo_list, ll_contract;
    private MonthManagerInfo monthManagerInfo = new MonthManagerInfo();
    private LinearLayout ll_setup, ll_main;
    private String startTime, endTime, except_time;
    private ChangeDetailInfo.MainTaskEntity mainTask;
    private ChangeDetailInfo changeDetailInfo;
    private String approver_name;
    private int GET_CONTRACT_ID = 8;
    /**
     * -1 means no contract has been chosen.
     */
    int contract_id = -1;
    String contract_name;
    private TextView tv_contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_month, R.id.rl_head_setup_chage, R.id.sv_content_setup_change);
        fetchIntent();
        bindViews();
        // With an id, the form is filled from the server; without one, defaults come from
        // unit_type.
        if (monthly_price_main_task_id != null) {
            getData();
        } else {
            initData();
            // When editing, the approver comes from the loaded task. Otherwise the approver lookup
            // uses the value of type at this moment: "1" by default, or whatever initData chose
            // from unit_type.
            getMagagement();
        }
        bindListener();
    }

    /**
     * 获取审批人
     */
    private void getMagagement() {

        String url = ConstantUtils.monthlyPriceManager + "/" + project_group_id + "/" + type;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadSuccess();
                UtilLog.e("tag", msg.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UtilLog.e("tag", response.result.toString());

                try {
                    JSONObject jo = new JSONObject(response.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    loadSuccess();
                    // The approver is taken only on errcode 200 with a non-empty name. Otherwise
                    // approver_id keeps its previous value, which may be null, and submission then
                    // stops at the approver check.
                    if (errcode.equals("200")) {
                        monthManagerInfo = JsonUtils.ToGson(msg, MonthManagerInfo.class);
                        if (monthManagerInfo != null) {
                            if (monthManagerInfo.getApprover() != null && !TextUtils.isEmpty(monthManagerInfo.getApprover().getName())) {
                                approver_user_name1 = monthManagerInfo.getApprover().getName();
                                approver_id = monthManagerInfo.getApprover().getApprover_user_id();
                                tv_app_name.setText(approver_user_name1);
                                tv_app_change.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        ToastUtils.centermsg(context, "请在小组管理中设置审批人");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取数据
     */
    private void getData() {


        String url = ConstantUtils.getMonthlyPriceMainTaskById + "/" + monthly_price_main_task_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        // A one-second cache expiry makes reopening the edit screen fetch the task again instead
        // of reusing a cached GET.
        httpUtils.configCurrentHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(1000);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");
                UtilLog.e("tag", msg.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UtilLog.e("tag", response.result.toString());

                loadSuccess();
                try {
                    JSONObject jo = new JSONObject(response.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    if (errcode.equals("200")) {
                        changeDetailInfo = JsonUtils.ToGson(msg, ChangeDetailInfo.class);
                        if (changeDetailInfo != null) {
                            if (changeDetailInfo.mainTask != null) {
                                mainTask = changeDetailInfo.mainTask;
                                parseData();
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "没有数据,请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析数据
     */
    private void parseData() {
        except_time = mainTask.except_time;
        setBaseTitle("修改");
        // projects must be a comma-separated list of integers, for example "12,15" gives [12, 15].
        // Any entry that is not a number makes parseInt throw.
        String[] floor = mainTask.projects.split(",");
        for (int i = 0; i < floor.length; i++) {
            projectIds.add(Integer.parseInt(floor[i]));
        }
        Log.i("floor", projectIds.toString());
        // "1" hides the other two tabs. "2" and "3" hide only the change tab, so negotiate and
        // visa remain switchable. Any other value leaves type unchanged.
        if (mainTask.type.equals("1")) {
            type = "1";
            tv_change_setup_change.setSelected(true);
            tv_negotiate_setup_change.setVisibility(View.GONE);
            tv_visa_setup_change.setVisibility(View.GONE);
        } else if (mainTask.type.equals("2")) {
            type = "2";
            tv_change_setup_change.setVisibility(View.GONE);
            tv_negotiate_setup_change.setSelected(true);
            tv_visa_setup_change.setSelected(false);
        } else if (mainTask.type.equals("3")) {
            type = "3";
            tv_change_setup_change.setVisibility(View.GONE);
            tv_negotiate_setup_change.setSelected(false);
            tv_visa_setup_change.setSelected(true);
        }
        edt_change_floor_setup_change.setText(mainTask.project_names);
        edt_change_name_setup_change.setText(mainTask.name);
        tv_eapandtime_setup.setText(TimeTools.parseTime(mainTask.except_time,TimeTools.ZI_YMD));
        edt_change_desc_setup_change.setText(mainTask.desc);
        if (mainTask.approver != null) {
            tv_app_name.setText(mainTask.approver.user_name);
        }
        // The setup section is hidden when editing, and the submit button switches to the update
        // label.
        ll_setup.setVisibility(View.GONE);
        btn_submit_setup_change.setText("确认修改");
        approver_id = mainTask.approver_id;
        // Converts the server value into the same createTime format the time picker produces. This
        // way an untouched field is submitted in the same form as a newly picked one.
        if (mainTask.except_time != null) {
            except_time = TimeTools.createTime(TimeTools.parseTime(mainTask.except_time));
        }
        Log.i("except_time", except_time + "--" + mainTask.except_time);
        if (mainTask.start_time != null) {
            startTime = TimeTools.createTime(TimeTools.parseTime(mainTask.start_time));
            tv_start_time.setText(TimeTools.parseTime(startTime,TimeTools.ZI_YMD));
        }
        if (mainTask.end_time != null) {
            endTime = TimeTools.createTime(TimeTools.parseTime(mainTask.end_time));
            tv_end_time.setText(TimeTools.parseTime(endTime,TimeTools.ZI_YMD));
        }

        // Existing images are shown by their mime URL. The removeAllViews call keeps a reload from
        // duplicating the thumbnails.
        if (changeDetailInfo.mainTask.imgs != null && changeDetailInfo.mainTask.imgs.size() > 0) {
            ll_photo_list.removeAllViews();
            for (int i = 0; i < changeDetailInfo.mainTask.imgs.size(); i++) {
                addPicToList(mainTask.imgs.get(i).mime);
            }
        }
        // The contract row is shown only when the task already has a contract name.
        if(TextUtils.isEmpty(mainTask.contract_name)) {
            ll_contract.setVisibility(View.GONE);
        }else{
            ll_contract.setVisibility(View.VISIBLE);
            tv_contract.setText(mainTask.contract_name);
        }

    }

    /**
     * 获取意图传值
     */
    private void fetchIntent() {
        Intent i = getIntent();
        project_group_id = i.getStringExtra("project_group_id");
        unit_id = i.getStringExtra("unit_id");
        monthly_price_main_task_id = i.getStringExtra("monthly_price_main_task_id");
        token = SpUtils.getInstance(context).get("token", null);
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
        local_unit_id = SpUtils.getInstance(context).get("companyId", null);
    }

    private void initData() {
        // unit_type must be stored in SpUtils. Only "2" and "3" preset a type; any other value
        // keeps "1" with all three tabs visible.
        if (unit_type.equals("2")) {
            type = "1";
            tv_change_setup_change.setSelected(true);
            tv_negotiate_setup_change.setVisibility(View.GONE);
            tv_visa_setup_change.setVisibility(View.GONE);
        } else if (unit_type.equals("3")) {

            type = "2";
            tv_change_setup_change.setVisibility(View.GONE);
            tv_negotiate_setup_change.setSelected(true);
            tv_visa_setup_change.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                showTimePicker(1);
                break;
            case R.id.tv_end_time:
                showTimePicker(2);
                tv_eapandtime_setup.setSelected(false);
                break;

            case R.id.tv_cancle_setup_change:
                finish();
                break;
            case R.id.tv_change_setup_change:
                type = "1";
                tv_change_setup_change.setSelected(true);
                tv_negotiate_setup_change.setSelected(false);
                tv_visa_setup_change.setSelected(false);
                getMagagement();
                break;
            case R.id.tv_negotiate_setup_change:
                type = "2";
                // The approver is configured per type, so switching type fetches it again.
                tv_change_setup_change.setSelected(false);
                tv_negotiate_setup_change.setSelected(true);
                tv_visa_setup_change.setSelected(false);
                getMagagement();
                break;
            case R.id.tv_visa_setup_change:
                type = "3";
                tv_change_setup_change.setSelected(false);
                tv_negotiate_setup_change.setSelected(false);
                tv_visa_setup_change.setSelected(true);
                getMagagement();
                break;
            case R.id.btn_submit_setup_change:

                // Edit mode depends on mainTask, not on the intent id. Until getData has parsed a
                // task, submitting creates a new task even when monthly_price_main_task_id was
                // passed in.
                if (mainTask != null) {
                    changeNewTask();
                } else {
                    addNewTask();
                }
                break;
            case R.id.edt_choose_floor:
                Intent intentFloor = new Intent(this, ProjectFloorSelectActivity.class);
                if (Util.isListNotNull(projectIds)) {
                    // Ids are joined with a trailing comma, for example [3, 7] becomes "3,7,".
                    String ids = "";
                    for (int i = 0; i < projectIds.size(); i++) {
                        ids += String.valueOf(projectIds.get(i)) + ",";
                    }
                    intentFloor.putExtra("selectIds", ids);
                }
                intentFloor.putExtra("selectAll", true);//默认全选
                startActivityForResult(intentFloor, 1);
                break;

            case R.id.tv_eapandtime_setup:
                showTimePicker(3);
                break;

            case R.id.iv_take_photo:
                showImagePicker();
                break;
            case R.id.iv_upload_file:
                // Flips between "0" and "1"; the icon shows the current state.
                if (need_file.equals("1")) {
                    need_file = "0";
                    iv_upload_file.setImageResource(R.drawable.close1);
                } else if (need_file.equals("0")) {
                    need_file = "1";
                    iv_upload_file.setImageResource(R.drawable.open1);
                }
                break;

            case R.id.iv_back_setup_change:
                finish();
                break;
            default:
                break;
        }
    }

    private void changeNewTask() {
        Map<String, String> params = new HashMap<>();
        // contract_id stays -1 unless a contract is picked on this screen, so an edit without a
        // new pick omits the field.
        if (contract_id != -1) {
            params.put("contract_id", contract_id + "");
        }
        params.put("monthly_price_main_task_id", monthly_price_main_task_id);
        if (projectIds != null && projectIds.size() > 0) {
            params.put("all_projects", "0");
            // ArrayList.toString is what gets sent, so [3, 7] goes out as "[3, 7]". An empty list
            // sends all_projects=1 and no projectIds.
            params.put("projectIds", projectIds.toString());
        } else {
            params.put("all_projects", "1");
        }
        params.put("type", type);
        // Checks run in this order: expected time, start, end, end after start, description, name,
        // approver. The first failure shows a toast and returns without sending anything.
        if (except_time != null) {
            params.put("except_time", except_time);
            Log.i("except_time", except_time);
        } else {
            ToastUtils.shortgmsg(context, "预计完成时间不能为空");
            return;
        }
        if (startTime != null) {
            params.put("start_time", startTime);
        } else {
            ToastUtils.shortgmsg(context, "开始时间不能为空");
            return;
        }
        if (endTime != null) {
            params.put("end_time", endTime);
        } else {
            ToastUtils.shortgmsg(context, "结束时间不能为空");
            return;
        }
        // Both times are compared as integers, so they must be numeric strings of the kind
        // TimeTools.createTime produces. An equal or earlier end time is rejected before any
        // request is sent.
        if (Integer.parseInt(endTime) <= Integer.parseInt(startTime)) {
            ToastUtils.shortgmsg(context, getString(R.string.time_compare_alert));
            return;
        }
        if (!StringUtil.isNullOrEmpty(edt_change_desc_setup_change.getText().toString().trim())) {
            params.put("desc", edt_change_desc_setup_change.getText().toString().trim());
        } else {
            ToastUtils.shortgmsg(context, "描述不能为空");
            return;
        }

        if (!StringUtil.isNullOrEmpty(edt_change_name_setup_change.getText().toString().trim())) {
            params.put("name", edt_change_name_setup_change.getText().toString().trim());
        } else {
            ToastUtils.shortgmsg(context, "名称不能为空");
            return;
        }
        if (approver_id != null) {
            params.put("approver_id", approver_id);
        } else {
            ToastUtils.shortgmsg(context, "审批人不能为空");
            return;
        }

        List<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            files.add(new File(paths.get(i)));
        }
        // These are the ids of server images removed by long press in addPicToList, sent in the
        // same bracket form, for example "[12]".
        params.put("delImgs", delImgs.toString());

        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // New local images go in the "addImgs" part here, while addNewTask uses "imgs". paths only
        // ever holds local files, so images already on the server are never re-uploaded.
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.updateMonthlyPriceMainTaskWithImgs, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();
                // The screen closes only on errcode 200. An unparsable response is ignored after
                // the dialog has been dismissed, so the form stays open.
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context,"上传成功",true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context,"上传失败",false);
                    }

                } catch (Exception e) {

                }
            }
        }, "addImgs", files, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        requestQueue.add(multipartRequest);
    }

    private void addNewTask() {
        Map<String, String> params = new HashMap<>();
        if (contract_id != -1) {
            // Creating a task requires a picked contract; -1 means none was chosen.
            params.put("contract_id", contract_id + "");
        } else {
            ToastUtils.shortgmsg(context, "未关联合同");
            return;
        }
        if (project_group_id != null) {
            params.put("project_group_id", project_group_id);
        } else {
            ToastUtils.shortgmsg(context, "小区ID为空");
            return;
        }
        if (projectIds != null && projectIds.size() > 0) {
            params.put("all_projects", "0");
            params.put("projectIds", projectIds.toString());
        } else {
            params.put("all_projects", "1");
        }
        if (type != null) {
            params.put("type", type);
        } else {
            ToastUtils.shortgmsg(context, "请选择新建类型");
            return;
        }
        if (!edt_change_name_setup_change.getText().toString().isEmpty()) {
            params.put("name", edt_change_name_setup_change.getText().toString().trim());
        } else {
            ToastUtils.shortgmsg(context, "名称不能为空");
            return;
        }

        if (except_time != null) {
            params.put("except_time", except_time);
        } else {
            ToastUtils.shortgmsg(context, "预计时间不能为空");
            return;
        }
        if (startTime != null) {
            params.put("start_time", startTime);
        } else {
            ToastUtils.shortgmsg(context, "开始时间不能为空");
            return;
        }
        if (endTime != null) {
            params.put("end_time", endTime);
        } else {
            ToastUtils.shortgmsg(context, "结束时间不能为空");
            return;
        }
        if (Integer.parseInt(endTime) <= Integer.parseInt(startTime)) {
            ToastUtils.shortgmsg(context, getString(R.string.time_compare_alert));
            return;
        }
        if (!edt_change_desc_setup_change.getText().toString().isEmpty()) {
            params.put("desc", edt_change_desc_setup_change.getText().toString().trim());
        } else {
            ToastUtils.shortgmsg(context, "描述不能为空");
            return;
        }

        if (approver_id != null) {
            params.put("approver_id", approver_id);
        } else {
            ToastUtils.shortgmsg(context, "审批人不能为空");
            return;
        }
        // need_file is sent only when creating; editing leaves it unchanged on the server.
        params.put("need_file", need_file);
        /**提交表单*/
        List<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            files.add(new File(paths.get(i)));
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addMonthlyPriceMainTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadSuccess();
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o.toString());
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // On failure the server's msg is shown as is.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {

                }
            }
        }, "imgs", files, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };

        requestQueue.add(multipartRequest);

    }


    private void showImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    private void changeTask() {

        String url = ConstantUtils.updateBqqMainTask;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("monthly_price_main_task_id", monthly_price_main_task_id);
        if (projectIds != null && projectIds.size() > 0) {
            map.put("all_projects", "0");
            map.put("projectIds", projectIds);
        } else {
            map.put("all_projects", "1");
        }
        map.put("type", type);
        if (mainTask.critical != null) {
            map.put("critical", mainTask.critical);
        }
        if (except_time != null) {
            map.put("except_time", except_time);
            Log.i("except_time", except_time);

        } else {
            ToastUtils.shortgmsg(context, "预计完成时间不能为空");
            return;
        }
        if (!StringUtil.isNullOrEmpty(edt_change_desc_setup_change.getText().toString().trim())) {
            map.put("desc", edt_change_desc_setup_change.getText().toString().trim());
        } else {
            ToastUtils.shortgmsg(context, "描述不能为空");
            return;
        }
        if (!StringUtil.isNullOrEmpty(edt_change_name_setup_change.getText().toString().trim())) {
            map.put("name", edt_change_name_setup_change.getText().toString().trim());
        } else {
            ToastUtils.shortgmsg(context, "名称不能为空");
            return;
        }

        if (approver_id != null) {
            map.put("approver_id", approver_id);
        } else {
            ToastUtils.shortgmsg(context, "审批人不能为空");
            return;
        }
        ObjectMapper mObjectMapper = new ObjectMapper();
        try {
            String jsonString = mObjectMapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(jsonString.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.imgmsg(context, "上传失败", false);
                Log.i("arg1F", msg.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("arg1S", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void bindListener() {
        iv_back_setup_change.setOnClickListener(this);
        tv_cancle_setup_change.setOnClickListener(this);
        tv_change_setup_change.setOnClickListener(this);
        tv_negotiate_setup_change.setOnClickListener(this);
        tv_visa_setup_change.setOnClickListener(this);
        edt_change_floor_setup_change.setOnClickListener(this);
        btn_submit_setup_change.setOnClickListener(this);
        tv_eapandtime_setup.setOnClickListener(this);
        iv_upload_file.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        ll_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent5 = new Intent(context, ChoseContactsYDJJActivity.class);
                intent5.putExtra("type", type);
                startActivityForResult(intent5, GET_CONTRACT_ID);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (projectIds != null || projectIds.size() != 0) {
                projectIds.clear();
            }
            // An empty id leaves projectIds empty, which submission treats as all projects. Each
            // non-empty entry must be an integer, otherwise valueOf throws.
            String msg = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            UtilLog.d("msg  ", msg);
            if (!TextUtils.isEmpty(msg)) {
                String[] sp = msg.split(",");
                for (int i = 0; i < sp.length; i++) {
                    projectIds.add(Integer.valueOf(sp[i]));
                    UtilLog.d("msg  sp", sp[i]);
                }
            }
            edt_change_floor_setup_change.setText(name);
        } else if (resultCode == RESULT_OK && requestCode == TO_PICK_PHOTO) {
            ArrayList<String> temp = data.getStringArrayListExtra("picker_result");
            if (Util.isListNotNull(temp)) {
                // A single picked image asks whether to mark it: one answer adds it as is, the
                // other opens BasePicMarkActivity and the result comes back under TO_MARK_PIC.
                // Several images are added without marking.
                if (temp.size() == 1) {
                    final String path = temp.get(0);
                    Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            paths.add(path);
                            addPicToList(path);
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
                    for (String item : temp) {
                        paths.add(item);
                        addPicToList(item);
                    }
                }
            }
        } else if (TO_MARK_PIC == requestCode && resultCode == Activity.RESULT_OK && data != null) {// 标注返回
            List<String> list = (List<String>) data.getSerializableExtra("picPathList");
            // Only the first path of the marked result is used.
            String path = list.get(0);
            paths.add(path);
            addPicToList(path);
        }
        // This is a separate if rather than part of the else-if chain, so a contract result is
        // handled whatever the branches above did. A missing extra yields -1, which addNewTask
        // treats as no contract.
        if (requestCode == GET_CONTRACT_ID && resultCode == Activity.RESULT_OK) {
            tv_contract.setText(data.getStringExtra("contract_name"));
            contract_name = data.getStringExtra("contract_name");
            contract_id = data.getIntExtra("contract_id", -1);
        }
    }

    /**
     * The request codes 1, 5, 6 and 8 used in onActivityResult must stay distinct from each other.
     */
    private static final int TO_PICK_PHOTO = 5;
    private static final int TO_MARK_PIC = 6;

    private void addPicToList(final String picturePath) {
        // 显示图片
        BitmapUtils mBitmapUtils = new BitmapUtils(context);
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
        // Thumbnails are 60dp square with a 10dp gap to the right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (picturePath.startsWith("http")) {
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
            bitmapUtils.display(iv_task_content, picturePath);
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.getInstance().displayImage("file://" + picturePath, iv_task_content);
            iv_is_upload_sign.setVisibility(View.INVISIBLE);
        }
        itemView.setTag(ll_photo_list.getChildCount() - 1);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", picturePath);
                startActivity(intent);

            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ll_photo_list.removeView(itemView);
                        // Removing a server image records the id of the first image with that URL
                        // in delImgs. Removing a local image drops it from paths so it is not
                        // uploaded.
                        if (picturePath.startsWith("http")) {
                            for (int i = 0; i < mainTask.imgs.size(); i++) {
                                if (mainTask.imgs.get(i).mime.equals(picturePath)) {
                                    delImgs.add(Integer.parseInt(mainTask.imgs.get(i).monthly_price_main_task_mime_id));
                                    return;
                                }
                            }
                        } else {
                            paths.remove(picturePath);
                             /*更新itemView的tag值*/
                            for (int i = 0; i < ll_photo_list.getChildCount() - 1; i++) {
                                ll_photo_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                return true;
            }
        });
        ll_photo_list.addView(itemView, params);
    }

    private void bindViews() {
        iv_back_setup_change = (ImageView) findViewById(R.id.iv_back_setup_change);
        tv_cancle_setup_change = (TextView) findViewById(R.id.tv_cancle_setup_change);
        tv_change_setup_change = (TextView) findViewById(R.id.tv_change_setup_change);
        tv_negotiate_setup_change = (TextView) findViewById(R.id.tv_negotiate_setup_change);
        tv_visa_setup_change = (TextView) findViewById(R.id.tv_visa_setup_change);
        rg_major_setup_change = (RadioGroup) findViewById(R.id.rg_major_setup_change);
        edt_change_name_setup_change = (EditText) findViewById(R.id.edt_change_name_setup_change);
        tv_eapandtime_setup = (TextView) findViewById(R.id.tv_eapandtime_setup);
        edt_change_desc_setup_change = (EditText) findViewById(R.id.edt_change_desc_setup_change);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        btn_submit_setup_change = (Button) findViewById(R.id.btn_submit_setup_change);
        edt_change_floor_setup_change = (TextView) findViewById(R.id.edt_choose_floor);
        iv_upload_file = (ImageView) findViewById(R.id.iv_upload_file);
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);
        tv_app_change = (TextView) findViewById(R.id.tv_app_change);
        ll_setup = (LinearLayout) findViewById(R.id.ll_setup);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        ll_contract = (LinearLayout) findViewById(R.id.ll_contract);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_contract = (TextView) findViewById(R.id.tv_contract);
    }


    /**
     * The parameter type is the picker target (1 start, 2 end, 3 expected completion) and shadows
     * the task type field inside this method.
     */
    private void showTimePicker(final int type) {
        // Reset on every open, so confirming without moving the wheel falls back to the current
        // time instead of a value left from an earlier picker.
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view_timepicker = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view_timepicker.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view_timepicker.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view_timepicker.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view_timepicker.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (newTime != null) {
                        // Only the first 11 characters of the formatted time are shown; the full
                        // value is kept in startTime.
                        tv_start_time.setText(TimeTools.parseTime(newTime).substring(0,11));
                        startTime = newTime;
                    } else {
                        startTime = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime().substring(0,11));
                    }
                } else if (type == 2) {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime).substring(0,11));
                        endTime = newTime;
                    } else {
                        endTime = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime().substring(0,11));
                    }
                } else if (type == 3) {
                    if (newTime != null) {
                        tv_eapandtime_setup.setText(TimeTools.parseTime(newTime).substring(0,11));
                        except_time = newTime;
                    } else {
                        except_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_eapandtime_setup.setText(TimeTools.getCurTime().substring(0,11));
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
        // Clear resets both start and end times no matter which picker is open, but leaves
        // except_time untouched.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the popup is open.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view_timepicker);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is attached after showing, but it still runs on dismissal and restores the
        // 0.7 dimming applied above.
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1.0f);
            }
        });
    }

}
