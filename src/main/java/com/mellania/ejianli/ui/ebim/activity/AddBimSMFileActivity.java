package com.mellania.ejianli.ui.ebim.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.mellania.ejianli.ui.schedule.AddSchedulePlanActivity;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建计划
 */
public class AddBimSMFileActivity extends BaseActivity {

    // 控件
    private TextView tv_qita, tv_project_name, tv_start_date, tv_end_date, tv_cycle, tv_cycle_submit,
            tv_charge_user_name, tv_bim_name;
    private ImageView iv_is_baseline_plan, iv_charge_user;
    private EditText et_plan_name,et_notes;
    private Button btn_complete;
    private LinearLayout ll_content, ll_charge_user, ll_zhouqi;

    private String type = "6";
    private List<String> secondDatas = new ArrayList<>();
    private static final int REQUEST_CODE = 1;

    // 标识
    private int START_TIME = 1, END_TIME = 2;
    private String project_id, token, project_group_id, is_standard = "0", project_group_name;
    private String start_date, end_date, newTime, bim_model_id, bim_model_name, nodes, bim_pic, uuid, bim_type, bim_component_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_schedule_plan_bim);

        // fetchIntent must run before bindViews, because bindViews shows bim_model_name, which is
        // only read from the intent here.
        fetchIntent();
        bindViews();
        bindListener();

        initData();

    }

    private void initData() {
        // The cycle section is hidden on this screen.
        ll_zhouqi.setVisibility(View.GONE);
        setBaseTitle("新建计划");
        tv_project_name.setText(project_group_name);
        // The plan type stays "6", and the only type option, tv_qita, is marked as chosen.
        type = "6";
        choosTV(tv_qita);
    }

    private void bindListener() {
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

            // 提交
            case R.id.btn_complete:

                addSmFile();

                break;
            // 设置是否作为基准计划

            case R.id.iv_is_baseline_plan:
                // Toggles the selected state. Only the state at submit time matters, via
                // is_standard in addSmFile.
                if (iv_is_baseline_plan.isSelected()) {
                    iv_is_baseline_plan.setSelected(false);
                } else {
                    iv_is_baseline_plan.setSelected(true);
                }
                break;

            // 选择开始时间
            case R.id.tv_start_date:
                showTimePicker(START_TIME);
                break;
            // 选择结束时间
            case R.id.tv_end_date:
                showTimePicker(END_TIME);
                break;


            // 选择项目/楼栋
            case R.id.tv_project_name:

                Intent intent1 = new Intent(context, ProjectFloorSelectActivity.class);
                // Tells the selection screen that a project already exists, so it can offer
                // project or building.
                intent1.putExtra("isExistProject", true);

                startActivityForResult(intent1, REQUEST_CODE);

                break;

        }
    }

    // 选择项目
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result is RESULT_OK, the picker is expected to return data with "id", "name"
        // and "isProject".
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            boolean isProject = data.getBooleanExtra("isProject", false);

            // 选项目
            if (isProject) {
                // Picking a whole project clears any building picked earlier, so no stale
                // project_id is sent. Picking a building keeps the current project_group_id.
                project_group_id = data.getStringExtra("id");
                project_id = "";
            }
            // 选楼栋
            else {
                project_id = data.getStringExtra("id");
            }
            tv_project_name.setText(name);
        }
    }

    /**
     * 检查是否已经存在关键工序计划
     */
    private void isSmExistImportentFile() {

        String url = ConstantUtils.isSmExistImportentFile;

        HttpUtils httpUtils = new HttpUtils();
        // The xUtils cache expiry is in milliseconds, so 5 means a repeated GET is sent to the
        // server instead of being answered from cache.
        httpUtils.configDefaultHttpCacheExpiry(5L);
        httpUtils.configCurrentHttpCacheExpiry(5L);

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // 未选楼栋时只传项目
        if (StringUtil.isNullOrEmpty(project_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        } else {
            params.addQueryStringParameter("project_group_id", project_group_id);
            params.addQueryStringParameter("project_id", project_id);
        }

        params.addQueryStringParameter("type", "1");

        final Dialog dialog = Util.createProgressDialog(context, "正在请求是否已有关键工序...");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");

                    if (errcode.equals("200")) {
                        AddSchedulePlanActivity.isSmExistImportentFile file = JsonUtils.ToGson(msg,
                                AddSchedulePlanActivity.isSmExistImportentFile.class);
                        if ("0".equals(file.is_exist)) {
                            addSmFile();
                        } else if ("1".equals(file.is_exist)) {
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
            public void onFailure(HttpException error, String msg) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.shortgmsg(context, "请求失败");

            }
        });

    }

    /**
     * Carries the is_exist flag of the existence check: "0" means none exists, "1" means one
     * already exists.
     */
    public class isSmExistImportentFile implements Serializable {

        public String is_exist;
    }

    /**
     * Checks the input before showing the progress dialog. An empty name, or a missing start or
     * end date, shows a toast and returns without sending anything. Notes, bim_type and bim_pic
     * are optional.
     */
    private void addSmFile() {

        String url = ConstantUtils.addSmFile2;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("project_group_id", project_group_id);
        params.addBodyParameter("type", type);// 计划类型

        if (StringUtil.isNullOrEmpty(et_plan_name.getText().toString())) {
            ToastUtils.shortgmsg(context, "计划名称不能为空");
            return;
        }
        params.addBodyParameter("file_name", et_plan_name.getText().toString());//计划名称

        if (!StringUtil.isNullOrEmpty(et_notes.getText().toString())) {
            params.addBodyParameter("notes", et_notes.getText().toString());// 备注
        }

        // Only null counts as missing here. Dates are null until picked, and set back to null by
        // clear.
        if (this.start_date == null || this.end_date == null) {
            ToastUtils.shortgmsg(context, "预计时间不能为空");
            return;
        }
        params.addBodyParameter("start_date", this.start_date);// 开始时间
        params.addBodyParameter("end_date", this.end_date);// 结束时间

        if (!StringUtil.isNullOrEmpty(bim_type)) {
            params.addBodyParameter("bim_type", bim_type);
        }
        // is_standard is derived from the baseline icon's selected state on each submit. Selected
        // gives "1", otherwise "0".
        if (iv_is_baseline_plan.isSelected()) {
            is_standard = "1";
        } else {
            is_standard = "0";
        }
        // 选择了楼栋
        if (!TextUtils.isEmpty(project_id)) {
            params.addBodyParameter("project_id", project_id);
        }
        params.addBodyParameter("is_standard", is_standard);
        params.addBodyParameter("bim_model_id", bim_model_id);
        params.addBodyParameter("bim_model_name", bim_model_name);
        params.addBodyParameter("nodes", nodes);
        // bim_pic is a local file path, and it is uploaded as a file part only when the path is
        // non-empty.
        if (!StringUtil.isNullOrEmpty(bim_pic)) {
            params.addBodyParameter("bim_pic", new File(bim_pic));
        }

        HttpUtils httpUtils = new HttpUtils();

        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("addSmFile", responseInfo.result.toString());

                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");

                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "提交成功", true);

                        // The result is set before finish so the caller receives RESULT_OK.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);

                        // Local broadcast "addSchedulePlan" with newplan=true and the plan type,
                        // so screens listening for it can refresh.
                        Intent intent2 = new Intent("addSchedulePlan");
                        intent2.putExtra("newplan", true);// 最新的计划
                        intent2.putExtra("type", type);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                        // Opens the BIM plan list for the same model and component, then finishes
                        // so back does not return to this form.
                        Intent intent3 = new Intent(context,BimPlanShowListActivity.class);
                        intent3.putExtra("bim_model_id", bim_model_id);
                        intent3.putExtra("bim_component_id", bim_component_id);
                        intent3.putExtra("uuid", uuid);
                        intent3.putExtra("bim_type", bim_type);
                        startActivity(intent3);
                        finish();
                    } else {
                        // On a non-200 errcode the server's msg is shown and the form stays open
                        // for another try.
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("addSmFile", msg.toString());

                dialog.dismiss();
                ToastUtils.imgmsg(context, "提交失败,请检查网络", false);
            }
        });

    }

    // 选中项修改
    private void choosTV(TextView textView) {
        tv_qita.setSelected(false);
        textView.setSelected(true);
    }

    // 绑定控件
    private void bindViews() {

        tv_qita = (TextView) findViewById(R.id.tv_qita);
        et_plan_name = (EditText) findViewById(R.id.et_plan_name);
        iv_is_baseline_plan = (ImageView) findViewById(R.id.iv_is_baseline_plan);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);//开始时间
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

        tv_bim_name = (TextView) findViewById(R.id.tv_bim_name);
        tv_bim_name.setText(bim_model_name);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        bim_model_id = intent.getStringExtra("bim_model_id");
        uuid = intent.getStringExtra("uuid");
        bim_type = intent.getStringExtra("bim_type");
        bim_model_name = intent.getStringExtra("bim_model_name");
        nodes = intent.getStringExtra("nodes");
        bim_pic = intent.getStringExtra("bim_pic");
        bim_component_id = intent.getStringExtra("bim_component_id");
        // The token comes from SpUtils and is null if none is stored. It is sent as the
        // Authorization header as-is.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_name = SpUtils.getInstance(context).get("project_group_name", null);
    }

    private void showTimePicker(final int type) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker_add_schedule, null);

        // 时间选择器
        TimePickerView pv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        // 时间选择器显示类型
        pv_base.setPickerType(2);

        // 取消
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // 提交
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        // 清空
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        pv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // newTime is only set when the picker reports a change. Submitting an untouched
                // picker falls to the else branches below, which use the current time.
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inside showTimePicker, type is the START_TIME/END_TIME flag passed in. It hides
                // the plan-type field of the same name, which keeps its value of "6".
                if (type == START_TIME) {
                    if (newTime != null) {
                        tv_start_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        start_date = newTime;
                    } else {
                        // The request value comes from TimeTools.createTime, and the label shows
                        // the first 11 characters of the current time, so what is stored and what
                        // is shown come from different formats.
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

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clear resets both dates, whichever picker was opened. addSmFile then refuses to
                // submit until both are picked again.
                tv_start_date.setText("");
                tv_end_date.setText("");
                start_date = null;
                end_date = null;
                pw_timepicker.dismiss();
            }
        });

        // Dims the screen while the picker is open. The dismiss listener below puts alpha back to
        // 1.0 on every way the popup can close: submit, cancel, clear, outside touch or back.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is needed so that outside touches and back can dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // 设置PopupWindow弹出和退出时的动画效果
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddBimSMFileActivity.this, 1.0f);
            }
        });
    }

}
