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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建计划
 */
public class AddSchedulePlanActivity extends BaseActivity {
    private TextView tv_zk;
    private TextView tv_gjgx;
    private TextView tv_qita;
    private TextView tv_hyzc;
    private String token;
    private EditText et_plan_name;
    private ImageView iv_is_baseline_plan;
    private Button btn_complete;
    private String start_date;
    private String end_date;
    private String newTime;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private LinearLayout ll_content;
    private String type;
    private EditText et_notes;
    private String project_group_id;
    private TextView tv_charge_user_name;
    private LinearLayout ll_charge_user;
    private ImageView iv_charge_user;
    private String is_standard;
    private String project_group_name;
    private LinearLayout ll_zhouqi;
    private List<String> secondDatas = new ArrayList<>();
    private TextView tv_cycle;
    private TextView tv_cycle_submit;
    private int mFileModule;//模块
    private TextView tv_project_name;
    private String project_id;//所选的项目
    private static final int REQUEST_CODE = 1;
    private LinearLayout ll_type_one;
    private LinearLayout ll_type_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_schedule_plan);
        // fetchIntent must run before bindViews and initData, because both read mFileModule and
        // type, which are only filled from the intent here.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        ll_zhouqi.setVisibility(View.GONE);
        // With no type in the intent, the form starts on "8", matching the default selection of
        // tv_zk below. With a type passed in, that type is kept and both type-selector rows are
        // hidden so it cannot be changed.
        if (StringUtil.isNullOrEmpty(type)) {
            type = "8";
        } else {
            ll_type_one.setVisibility(View.GONE);
            ll_type_two.setVisibility(View.GONE);
        }
        tv_zk.setSelected(true);
        setBaseTitle("新建计划");
        tv_project_name.setText(project_group_name);

        // For file_module 2 this overrides any type set above, including one passed in the intent,
        // and relabels the four buttons. tv_zk, already selected, then stands for type "5".
        if (mFileModule == 2) {
            type = "5";// 周计划
            tv_zk.setText("周计划");
            tv_gjgx.setText("月计划");
            tv_qita.setText("季计划");
            tv_hyzc.setText("总控计划");
            tv_hyzc.setVisibility(View.VISIBLE);
        }
    }

    private void bindListener() {
        tv_zk.setOnClickListener(this);
        tv_gjgx.setOnClickListener(this);
        tv_hyzc.setOnClickListener(this);
        tv_qita.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        iv_is_baseline_plan.setOnClickListener(this);

        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        iv_is_baseline_plan.setOnClickListener(this);

        tv_cycle.setOnClickListener(this);
        tv_cycle_submit.setOnClickListener(this);

        tv_project_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_complete://完成
                // Only type "9" gets the server-side existence check before submitting. The
                // buttons only produce "9" when file_module is not 2. Every other type submits
                // directly.
                if ("9".equals(type)) {//新建关键工序前先请求判断是否已有关键工序
                    isSmExistImportentFile();
                } else {
                    addSmFile();
                }

                break;
            case R.id.iv_is_baseline_plan://是否是基准计划
                if (iv_is_baseline_plan.isSelected()) {
                    iv_is_baseline_plan.setSelected(false);
                } else {
                    iv_is_baseline_plan.setSelected(true);
                }
                break;

            case R.id.tv_zk:
                // The base code is set first and replaced when file_module is 2, so the same
                // button sends different codes per module. For example, tv_gjgx sends "9" normally
                // and "4" in module 2.
                type = "8";
                choosTV(tv_zk);
                if (mFileModule == 2) {
                    type = "5";//周计划
                }
                break;
            case R.id.tv_gjgx:
                type = "9";
                choosTV(tv_gjgx);
                if (mFileModule == 2) {
                    type = "4";//月计划
                }
                break;
            case R.id.tv_qita:
                type = "6";
                choosTV(tv_qita);
                if (mFileModule == 2) {
                    type = "3";//季计划
                }
                break;
            case R.id.tv_hyzc:
                type = "10";
                choosTV(tv_hyzc);
                if (mFileModule == 2) {
                    type = "8";//总控计划
                }
                break;
            case R.id.tv_start_date:
                showTimePicker(START_TIME);
                break;
            case R.id.tv_end_date:
                showTimePicker(END_TIME);
                break;

            case R.id.tv_project_name:
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject", true);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String mProjectName = data.getStringExtra("name");
                boolean isProject = data.getBooleanExtra("isProject", false);
                // Picking a whole project group replaces project_group_id and clears project_id.
                // Picking a single project keeps the current group id and only sets project_id.
                if (isProject) {
                    project_group_id = data.getStringExtra("id");
                    project_id = "";
                } else {
                    project_id = data.getStringExtra("id");
                }
                tv_project_name.setText(mProjectName);
            }
        }
    }


    /**
     *判断该工程是否存在关键工序计划，存在就不能再新建，不存在可以进行新建
     */
    private void isSmExistImportentFile() {
        String url = ConstantUtils.isSmExistImportentFile;
        HttpUtils httpUtils = new HttpUtils();
        // A very short cache expiry on this GET, so repeating the check does not reuse an earlier
        // response after a plan has been created.
        httpUtils.configDefaultHttpCacheExpiry(5L);
        httpUtils.configCurrentHttpCacheExpiry(5L);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // project_group_id is always sent. project_id is added only when a single project has been
        // chosen.
        if (StringUtil.isNullOrEmpty(project_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        } else {
            params.addQueryStringParameter("project_group_id", project_group_id);
            params.addQueryStringParameter("project_id", project_id);
        }
        params.addQueryStringParameter("type","1");
        params.addBodyParameter("file_module", mFileModule + "");
        final Dialog dialog = Util.createProgressDialog(context, "正在请求是否已有关键工序...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so a malformed response leaves no
                // spinner behind, only a logged stack trace.
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss(); // 将Dialog消除掉
                }
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        isSmExistImportentFile m = JsonUtils.ToGson(msg, isSmExistImportentFile.class);
                        // Only "0" continues to addSmFile and "1" shows a toast. Any other value
                        // of is_exist does nothing.
                        if ("0".equals(m.is_exist)) {
                            //不存在，可以发起提交
                            addSmFile();
                        } else if("1".equals(m.is_exist)){
                            //存在，不能发起提交
                            ToastUtils.shortgmsg(context, "已存在关键工序计划");
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss(); // 将Dialog消除掉
                }
                ToastUtils.shortgmsg(context, "请求失败");
            }
        });

    }

    private void addSmFile() {
        String url = ConstantUtils.addSmFile2;
        RequestParams params = new RequestParams();
        params.addBodyParameter("project_group_id", project_group_id);
        params.addBodyParameter("type", type);
        params.addHeader("Authorization", token);
        // Validation happens after some params are already added. An early return here drops them
        // before any dialog is shown or request is sent.
        if (StringUtil.isNullOrEmpty(et_plan_name.getText().toString())) {
            ToastUtils.shortgmsg(context, "计划名称不能为空");
            return;
        } else {
            params.addBodyParameter("file_name", et_plan_name.getText().toString());
            // notes is sent only when non-empty. An empty field omits the key instead of sending
            // "".
            if (!StringUtil.isNullOrEmpty(et_notes.getText().toString())) {
                params.addBodyParameter("notes", et_notes.getText().toString());
            }
        }
        // Both dates are required. The clear button in the picker resets both to null, so either
        // picker's clear blocks submission until dates are picked again.
        if (start_date == null || end_date == null) {
            ToastUtils.shortgmsg(context, "预计时间不能为空");
            return;
        } else {
            params.addBodyParameter("start_date", start_date);
            params.addBodyParameter("end_date", end_date);
        }
        // is_standard is derived from the toggle's selected state at submit time: "1" if selected,
        // otherwise "0".
        if (iv_is_baseline_plan.isSelected()) {
            is_standard = "1";
        } else {
            is_standard = "0";
        }
        // project_id is omitted when empty. After choosing a whole project group it is "", so only
        // the group id is sent.
        if (!TextUtils.isEmpty(project_id)) {
            params.addBodyParameter("project_id", project_id);
        }
        params.addBodyParameter("is_standard", is_standard);
        params.addBodyParameter("file_module", mFileModule + "");

        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("addSmFile", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // Success reports RESULT_OK to the caller and also broadcasts
                        // "addSchedulePlan" locally with the submitted type. Receivers depend on
                        // that action string and the "newplan" and "type" extras.
                        Intent intent1 = AddSchedulePlanActivity.this.getIntent();
                        AddSchedulePlanActivity.this.setResult(RESULT_OK, intent1);
                        Intent intent = new Intent("addSchedulePlan");
                        intent.putExtra("newplan", true);
                        intent.putExtra("type", type);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        AddSchedulePlanActivity.this.finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("addSmFile", s.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "提交失败,请检查网络", false);
            }
        });

    }

    /**
     * Keeps the four type buttons single-select. Clear all, then select the tapped one.
     */
    private void choosTV(TextView tv) {
        tv_zk.setSelected(false);
        tv_gjgx.setSelected(false);
        tv_hyzc.setSelected(false);
        tv_qita.setSelected(false);
        tv.setSelected(true);
    }

    private void bindViews() {
        tv_zk = (TextView) findViewById(R.id.tv_zk);
        tv_gjgx = (TextView) findViewById(R.id.tv_gjgx);
        tv_qita = (TextView) findViewById(R.id.tv_qita);
        tv_hyzc = (TextView) findViewById(R.id.tv_hyzc);
        et_plan_name = (EditText) findViewById(R.id.et_plan_name);
        iv_is_baseline_plan = (ImageView) findViewById(R.id.iv_is_baseline_plan);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        et_notes = (EditText) findViewById(R.id.et_notes);
        tv_charge_user_name = (TextView) findViewById(R.id.tv_charge_user_name);
        ll_charge_user = (LinearLayout) findViewById(R.id.ll_charge_user);
        iv_charge_user = (ImageView) findViewById(R.id.iv_charge_user);
        ll_zhouqi = (LinearLayout) findViewById(R.id.ll_zhouqi);
        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        tv_cycle_submit = (TextView) findViewById(R.id.tv_cycle_submit);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        ll_type_one = (LinearLayout) findViewById(R.id.ll_type_one);
        ll_type_two = (LinearLayout) findViewById(R.id.ll_type_two);
        // Relies on mFileModule already being read from the intent, which is why fetchIntent runs
        // first in onCreate.
        if (mFileModule == 2) {
            findViewById(R.id.ll_danti).setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        type = intent.getStringExtra("type");
        token = SpUtils.getInstance(context).get("token", null);
        project_group_name = SpUtils.getInstance(context).get("project_group_name", null);
        // Defaults to 0 when the caller sends no file_module. Only the value 2 changes behaviour
        // in this class.
        mFileModule = intent.getIntExtra("file_module", 0);
    }

    /**
     * Picker modes passed to showTimePicker to tell which date field the confirm button writes.
     */
    private int START_TIME = 1;
    private int END_TIME = 2;

    /**
     * The int parameter type shadows the String field type inside this method and its listeners.
     */
    private void showTimePicker(final int type) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View inflate = View.inflate(context, R.layout.pw_show_time_picker_add_schedule, null);
        TimePickerView timePicker = (TimePickerView) inflate.findViewById(R.id.tpv_base);
        timePicker.setPickerType(2);// 设置显示的方式
        TextView cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        TextView submit = (TextView) inflate.findViewById(R.id.tv_submit);
        TextView clear = (TextView) inflate.findViewById(R.id.tv_clear);
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // newTime is a field and changes only when the wheel moves. If it was never moved,
                // it is null and confirming falls back to the current time.
                newTime = TimeTools.createTime(time);
            }
        });
        // 点击了确定
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        tv_start_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        start_date = newTime;
                    } else {
                        // Fallback when the picker was never changed. The stored value is built
                        // from the current time, and the label shows its first 11 characters.
                        start_date = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_date.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tv_end_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        end_date = newTime;
                    } else {
                        end_date = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_date.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                }
                pw_timepicker.dismiss();
            }
        });


        // 点击取消，界面消失
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // 点击了清除日期的监听
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clear resets both dates whichever field opened the picker.
                tv_start_date.setText("");
                tv_end_date.setText("");
                start_date = null;
                end_date = null;
                pw_timepicker.dismiss();
            }
        });

        // 设置背景变暗
        Util.setScreenAlpha(AddSchedulePlanActivity.this, 0.7f);
        pw_timepicker.setContentView(inflate);
        // 在弹出的时候想要获取焦点，并且想要点空白处消失，这里必须设置背景
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);// 获得焦点
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);// 设置动画
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置背景颜色变化
                Util.setScreenAlpha(AddSchedulePlanActivity.this, 1f);
            }
        });

    }
    /**
     * Gson target for the check response. is_exist is compared as the strings "0" and "1".
     */
    public class isSmExistImportentFile implements Serializable {
        public String is_exist;
    }


}
