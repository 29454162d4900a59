package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFileDescription;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.AiBimShowDetailActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.ebim.activity.LoactionEbimShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedulePlanTaskDetailActivity extends BaseActivity {

    private TextView tv_task_type_desc, tv_task_type, tv_benchmark, tv_cycle, tv_start_time, tv_end_time, tv_update, tv_bim_name, tv_bim_gj_id, mModifyUnit;

    private EditText et_task_name, et_desc;
    private LinearLayout ll_cycle, ll_content, ll_bim_show, mLinearLayout;
    private ImageView iv_location;
    private PopupWindow pw;
    private String newTime;
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private String start_date;
    private String end_date;
    private String token;
    private String file_id;
    private String authority;
    private String bim_type;
    /**
     * 模型id
     */
    private String bim_model_id;
    /**
     * 构件id
     */
    private String bim_component_id;
    /**
     * 模型名称
     */
    private String bim_midel_name;

    private String file_name;

    private String is_private;
    private MyListView listVview;
    private ShareunitAdapter mShareunitAdapter;
    private List<UserOfProject.MsgEntity.UnitsEntity> shareUnits;
    private String mCurrentuserAuthrity;
    private int mFileModule;
    private Switch mSwitch;
    private int SHARE_COMPANY = 100;

    /**
     * 是否开启预警：0 关闭提醒，1 进行提醒
     */
    private int isOpen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_schedule_plan_task_detail);
        setBaseTitle("计划详情");

        // Order matters: token and file_id must be read before getData runs. Views must be bound
        // before listeners are attached or fields are disabled.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void bindListener() {
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        mModifyUnit.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                showTimePicker(START_TIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(END_TIME);
                break;
            case R.id.tv_update:
                updateSmFile();
                break;
            case R.id.iv_location:
                if ("1".equals(bim_type)) {
                    Intent intent = new Intent(context, LoactionEbimShowActivity.class);
                    intent.putExtra("file_name", bim_midel_name + File.separator + bim_model_id);
                    intent.putExtra("bim_model_id", bim_model_id + "");
                    intent.putExtra("bim_midel_name", bim_midel_name);
                    intent.putExtra("bim_component_id", bim_component_id);
                    startActivity(intent);
                } else if ("2".equals(bim_type)) {
                    Intent intent = new Intent(context, AiBimShowDetailActivity.class);
                    intent.putExtra("dxy_bim_model_id", bim_model_id);
                    intent.putExtra("modelName", bim_midel_name);
                    intent.putExtra("bim_component_id", bim_component_id);
                    startActivity(intent);
                }
                break;
            case R.id.tv_show_units:
                // The current shared units are passed as preselected so the picker opens with them
                // checked. The result comes back in onActivityResult under SHARE_COMPANY.
                ArrayList<String> selected = new ArrayList<>();
                List<GetSmFileDescription.SharedUnitInfo> data = mShareunitAdapter.getData();
                if (data != null && data.size() != 0) {
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        selected.add(data.get(i).unit_id);
                    }
                }
                Intent intent = new Intent(context, ProjectUnitActivity.class);
                intent.putExtra("singleSelect", false);
                intent.putExtra("title", "可见方");
                intent.putExtra("unitKinds", "1,2,3,4,5,6,7,8,9,15,16");
                intent.putStringArrayListExtra("selected", selected);
                startActivityForResult(intent, SHARE_COMPANY);
                break;
            case R.id.img_switch:
                // isOpen changes only after the server accepts the new state, in setWaring's
                // onSuccess.
                if (isOpen == 0) {
                    setWaring(1);
                } else {
                    setWaring(0);
                }
                break;
        }
    }

    private void updateSmFile() {
        String url = ConstantUtils.updateSmFile;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, Object> map = new HashMap<>();
        map.put("file_id", file_id);
        Log.i("msg", et_task_name.getText().toString() + "--" + et_desc.getText().toString().trim());
        // The name is the only required field. An empty or blank name stops the request before any
        // dialog is shown.
        if (TextUtils.isEmpty(et_task_name.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入计划名称");
            return;
        }
        map.put("name", et_task_name.getText().toString().trim());
        map.put("notes", et_desc.getText().toString().trim());
        // Dates are sent only when known: the server values from parseData, or a picker choice in
        // the same raw format.
        if (start_date != null) {
            map.put("start_date", start_date);
        }
        if (end_date != null) {
            map.put("end_date", end_date);
        }
        // A non-empty shareUnits holds the picker's result, so only units marked selected are
        // sent. The result is comma-joined with a trailing comma, e.g. units 3 and 7 give "3,7,".
        if (shareUnits != null && shareUnits.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            int size = shareUnits.size();
            for (int i = 0; i < size; i++) {
                if (shareUnits.get(i).isSelect()) {
                    stringBuffer.append(shareUnits.get(i).getUnit_id() + ",");
                }

            }
            map.put("sharedUnits", stringBuffer.toString());
        } else if (mShareunitAdapter != null && mShareunitAdapter.getData() != null && mShareunitAdapter.getData().size() != 0) {
            ArrayList<GetSmFileDescription.SharedUnitInfo> data = mShareunitAdapter.getData();
            StringBuffer stringBuffer = new StringBuffer();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                stringBuffer.append(data.get(i).unit_id + ",");
            }
            map.put("sharedUnits", stringBuffer.toString());
        }
        ObjectMapper objectMapper = new ObjectMapper();
        String json;
        try {
            json = objectMapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            // Content-Type is set only when serialization succeeded.
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在刷新...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess runs before errcode is checked, so a rejected edit still clears the
                // loading state.
                loadSuccess();
                dialog.dismiss();
                Log.i("ss", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, msg, true);
                        // A text edit has no picker result, so the screen closes and hands
                        // RESULT_OK to the caller. After a unit pick, the screen reloads to show
                        // the new list. shareUnits stays set after the first pick, so later saves
                        // also reload instead of closing.
                        if (shareUnits == null || shareUnits.size() == 0) {
                            Intent data = getIntent();
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            getData();
                        }
                    } else {

                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "编辑失败", false);
            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Only an explicit "0" is refused; a null or empty authority may edit. Editing hides the
        // shared-units panel while the form is open.
        if (!TextUtils.isEmpty(mCurrentuserAuthrity) && mCurrentuserAuthrity.equals("0")) {
            ToastUtils.shortgmsg(this, "没有权限");
            return;
        }
        et_task_name.setEnabled(true);
        et_desc.setEnabled(true);
        tv_start_time.setClickable(true);
        tv_end_time.setClickable(true);
        tv_update.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);

    }

    /**
     * The screen opens read-only until the edit icon is tapped.
     */
    private void initData() {
        et_task_name.setEnabled(false);
        et_desc.setEnabled(false);
        tv_start_time.setClickable(false);
        tv_end_time.setClickable(false);
        tv_update.setVisibility(View.GONE);

    }

    private void getData() {
        String url = ConstantUtils.getSmFileDescription;
        url = url + "/" + file_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Util.createProgressDialog(context, "正在刷新...");
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("ss", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String string = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success the "msg" field carries the plan as a JSON string, not a
                        // message. bim_type is copied first because parseData branches on it.
                        GetSmFileDescription sdd = JsonUtils.ToGson(string, GetSmFileDescription.class);
                        if (sdd != null) {
                            bim_type = sdd.bim_type;
                            parseData(sdd);
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode is shown with the same no-network state as a transport
                        // failure.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    private void parseData(GetSmFileDescription sdd) {
        // type must be a numeric string; a null or non-numeric value throws NumberFormatException
        // here. Codes outside 1-10 leave the type label as laid out.
        int type = Integer.parseInt(sdd.type);

        if (type == 1) {
            tv_task_type.setText("年");
            tv_cycle.setText(sdd.year + "年");
        } else if (type == 2) {
            tv_task_type.setText("半年");
        } else if (type == 3) {
            tv_task_type.setText("季度");
            tv_cycle.setText(sdd.year + "年" + sdd.quarter + "季度");
        } else if (type == 4) {
            tv_task_type.setText("月");
            tv_cycle.setText(sdd.year + "年" + sdd.month + "月");
        } else if (type == 5) {
            tv_task_type.setText("周");
            tv_cycle.setText(sdd.year + "年" + sdd.week + "周");
        } else if (type == 6) {
            tv_task_type.setText("其他");
            ll_cycle.setVisibility(View.GONE);
        } else if (type == 7) {
            tv_task_type.setText("标准工期");
            ll_cycle.setVisibility(View.GONE);

        } else if (type == 8) {
            tv_task_type.setText("总控计划");
            ll_cycle.setVisibility(View.GONE);

        } else if (type == 9) {
            tv_task_type.setText("关键工序");
            ll_cycle.setVisibility(View.GONE);

        } else if (type == 10) {
            tv_task_type.setText("合约招采计划");
            ll_cycle.setVisibility(View.GONE);

        }

        // INVISIBLE rather than GONE keeps the badge's space in the layout. is_standard must not
        // be null.
        if (sdd.is_standard.equals("0")) {
            tv_benchmark.setVisibility(View.INVISIBLE);
        } else {
            tv_benchmark.setVisibility(View.VISIBLE);
        }
        // Raw server date strings are kept for sending back in updateSmFile; only the display is
        // reformatted.
        start_date = sdd.start_date;
        end_date = sdd.end_date;
        et_task_name.setText(sdd.file_name);
        tv_start_time.setText(TimeTools.parseTime(sdd.start_date, TimeTools.ZI_YMD));
        tv_end_time.setText(TimeTools.parseTime(sdd.end_date, TimeTools.ZI_YMD));
        et_desc.setText(sdd.notes);

        // The edit icon and sharing panel go to the uploader of a non-contract plan, or to a
        // manager for a contract plan whether or not they uploaded it. Everyone else gets resource
        // 0, meaning no icon.
        if (AuthorityUtil.isUploader(context, sdd.user_id)) {
            if (!AuthorityUtil.isContract(sdd.type)) {
                setRight1ResouceId(R.drawable.edit_node_detail);
                showShare();
            } else if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(sdd.type)) {
                setRight1ResouceId(R.drawable.edit_node_detail);
                showShare();
            } else {
                setRight1ResouceId(0);
            }
        } else if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(sdd.type)) {
            setRight1ResouceId(R.drawable.edit_node_detail);
            showShare();
        } else {
            setRight1ResouceId(0);
        }

        // For module 2 the current-user authority overrides the rules above: any non-empty value
        // other than "0" grants editing. The cycle row is hidden whatever the plan type.
        if (mFileModule == 2) {
            if (!TextUtils.isEmpty(mCurrentuserAuthrity) && !mCurrentuserAuthrity.equals("0")) {
                setRight1ResouceId(R.drawable.edit_node_detail);
                showShare();
            }
            ll_cycle.setVisibility(View.GONE);

        }

        // Type "1" is keyed by bim_model_id and loads a thumbnail. Type "2" is keyed by
        // bimInfo.uuid, shows only the default icon, and is skipped when the uuid is empty. The
        // fields set here are what the iv_location click passes on.
        if ("1".equals(bim_type)) {
            bim_model_id = sdd.bim_model_id;
            bim_midel_name = sdd.bim_model_name;
            bim_type = sdd.bim_type;
            bim_component_id = sdd.bim_component_id;
            ll_bim_show.setVisibility(View.VISIBLE);
            tv_bim_name.setText(sdd.bim_model_name);
            tv_bim_gj_id.setText(sdd.bim_component_id);
            iv_location.setImageResource(R.drawable.bim_default_icon2);
            Glide.with(context)
                    .load(sdd.bim_pic)
                    .centerCrop()
                    .placeholder(R.drawable.bim_default_icon2)
                    .error(R.drawable.bim_default_icon2)
                    .into(iv_location);
        } else if ("2".equals(bim_type) && sdd.bimInfo != null && !StringUtil.isNullOrEmpty(sdd.bimInfo.uuid)) {
            bim_model_id = sdd.bimInfo.uuid;
            bim_midel_name = sdd.bimInfo.bim_model_name;
            bim_type = sdd.bim_type;
            bim_component_id = sdd.bim_component_id;
            ll_bim_show.setVisibility(View.VISIBLE);
            tv_bim_name.setText(sdd.bimInfo.bim_model_name);
            tv_bim_gj_id.setText(sdd.bim_component_id);
            iv_location.setImageResource(R.drawable.bim_default_icon2);
        } else {
            ll_bim_show.setVisibility(View.GONE);
        }

        ArrayList<GetSmFileDescription.SharedUnitInfo> sharedUnitList = sdd.sharedUnitList;
        if (sharedUnitList != null && sharedUnitList.size() != 0) {
            mShareunitAdapter.setData(sharedUnitList);
            showShare();
            // 没有修改权限
            if (!AuthorityUtil.isUploader(context, sdd.user_id)) {
                mModifyUnit.setCompoundDrawables(null, null, null, null);
            }

        }

        // warningStatus is expected to be 0 or 1. Any value other than 1 shows the switch as off.
        isOpen = sdd.warningStatus;
        setSwitch();
    }

    private void bindViews() {
        tv_task_type_desc = (TextView) findViewById(R.id.tv_task_type_desc);
        tv_task_type = (TextView) findViewById(R.id.tv_task_type);
        tv_benchmark = (TextView) findViewById(R.id.tv_benchmark);
        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        et_task_name = (EditText) findViewById(R.id.et_task_name);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_desc = (EditText) findViewById(R.id.et_desc);
        ll_cycle = (LinearLayout) findViewById(R.id.ll_cycle);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_bim_show = (LinearLayout) findViewById(R.id.ll_bim_show);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_bim_name = (TextView) findViewById(R.id.tv_bim_name);
        tv_bim_gj_id = (TextView) findViewById(R.id.tv_bim_gj_id);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        listVview = (MyListView) findViewById(R.id.list_share_unit);
        mModifyUnit = (TextView) findViewById(R.id.tv_show_units);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_share_units);
        mShareunitAdapter = new ShareunitAdapter();
        listVview.setAdapter(mShareunitAdapter);
        mSwitch = (Switch) findViewById(R.id.img_switch);

    }

    private void fetchIntent() {
        // token may be null if nothing is stored. file_module defaults to 0, which is not module
        // 2.
        token = SpUtils.getInstance(context).get("token", null);

        Intent intent = getIntent();
        file_id = intent.getStringExtra("file_id");
        authority = intent.getStringExtra("authority");
        mCurrentuserAuthrity = intent.getStringExtra("currentuserauthority");
        mFileModule = intent.getIntExtra("file_module", 0);
        is_private = intent.getStringExtra("is_private");
    }


    private void showTimePicker(final int type) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // newTime is cleared when the popup opens, so a submit without scrolling uses the
                // current time for either date.
                newTime = TimeTools.createTime(time);
            }
        });
        // 提交按钮的点击事件
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        start_date = newTime;
                    } else {
                        // If no time was ever scrolled to, the current time is used. The first 11
                        // characters of getCurTime are shown as the date.
                        String curTime = TimeTools.getCurTime();
                        String zi_s_M_Hms = TimeTools.createTime(curTime);
                        start_date = zi_s_M_Hms;
                        tv_start_time.setText(curTime.substring(0, 11));

                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        end_date = newTime;

                    } else {
                        String curTime = TimeTools.getCurTime();
                        String zi_s_M_Hms = TimeTools.createTime(curTime);
                        end_date = zi_s_M_Hms;
                        tv_end_time.setText(curTime.substring(0, 11));

                    }
                }
                pw_timepicker.dismiss();
            }
        });
        // 取消按钮的点击事件
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed to 70% while the picker is open; onDismiss restores full opacity.
        Util.setScreenAlpha(SchedulePlanTaskDetailActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击外部可取消
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SchedulePlanTaskDetailActivity.this, 1f);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked units are saved at once, with no separate save tap. updateSmFile then reloads
        // instead of closing, because shareUnits is now set.
        if (resultCode == RESULT_OK && requestCode == SHARE_COMPANY) {
            shareUnits = (List<UserOfProject.MsgEntity.UnitsEntity>) data.getSerializableExtra("units");
            updateSmFile();
        }
    }

    public void showShare() {
        // Sharing is shown only for private plans ("1"). is_private comes from the intent and must
        // be non-null here.
        if (is_private.equals("1")) {
            mLinearLayout.setVisibility(View.VISIBLE);
            mModifyUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置预警状态
     *
     * @param open
     */
    private void setWaring(final int open) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求.");
        dialog.show();
        RequestParams params = new RequestParams();
        // The token is re-read from preferences here rather than taken from the field.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("file_id", file_id);
        // warning_status goes out as a string, "0" or "1".
        map.put("warning_status", open + "");
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateSmDelayByFile, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        isOpen = open;
                        ToastUtils.shortgmsg(context, "修改成功");
                        setSwitch();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The track drawable is swapped together with the checked state so the two always agree.
     */
    private void setSwitch() {
        if (isOpen == 1) {
            mSwitch.setTrackResource(R.drawable.img_switch_on);
            mSwitch.setChecked(true);
        } else {
            mSwitch.setTrackResource(R.drawable.img_switch_off);
            mSwitch.setChecked(false);
        }
    }

    /**
     * Lists the units a private plan is shared with, by name. getItem and getItemId are not used
     * by this screen.
     */
    class ShareunitAdapter extends BaseAdapter {

        private ArrayList<GetSmFileDescription.SharedUnitInfo> mData;

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are reused through the tag, so only the name text is rebound per position.
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(SchedulePlanTaskDetailActivity.this, R.layout.item_share_unit, null);
                holder = new ViewHolder();
                holder.unitName = (TextView) view.findViewById(R.id.tv_company_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.unitName.setText(mData.get(i).unit_name);
            return view;
        }

        public void setData(ArrayList<GetSmFileDescription.SharedUnitInfo> data) {
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * Returns the adapter's own list, not a copy; callers read it to preselect and resend
         * units.
         */
        public ArrayList<GetSmFileDescription.SharedUnitInfo> getData() {
            return mData;
        }

        class ViewHolder {
            TextView unitName;
        }
    }

}
