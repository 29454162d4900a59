package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 分配任务
 */

public class AssignSchedulePlanTaskActivity extends BaseActivity {

    private TextView tv_plan_name;
    private TextView tv_note_name;
    private EditText et_task_name;
    private TextView tv_expend_time;
    private TimePickerView tpv_expect_time;
    private EditText et_notes;
    private TextView tv_leader;
    private TextView tv_complete;
    private String file_name;
    private String file_id;
    private String type;
    private String expect_end_time;
    private int CHOOSE_LEADER = 1;
    private String leader_name;
    private String leader;
    private String token;
    private String is_private;
    private ImageView iv_choose_leader;
    private int task_type = -1;
    private int mFileModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_assign_schedule_plan_task);

        setBaseTitle("分配任务");

        // Runs before initData, which shows the file_name read here. The token comes from SpUtils
        // rather than the intent.
        fetchIntent();

        bindViews();

        bindListener();

        initData();

    }

    private void initData() {
        // 设置计划名称
        tv_plan_name.setText(file_name);
    }

    private void bindListener() {
        tv_complete.setOnClickListener(this);
        tpv_expect_time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Only the first 11 characters are shown, and a time string shorter than that
                // throws. The value sent is expect_end_time, which is set together with the label.
                tv_expend_time.setText(time.substring(0, 11));
                expect_end_time = TimeTools.createTime(time);
            }
        });
        iv_choose_leader.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_complete: // 完成
                addSmTaskOfNode();
                break;
            case R.id.iv_choose_leader: // 选择执行人
                // No isSingle extra is sent, so the person screen runs in single-choice mode and
                // answers with leader and leader_name.
                Intent intent = new Intent(context, AssignSchedulePersonActivity.class);
                intent.putExtra("people_chose_type", 3);
                intent.putExtra("task_type", task_type);
                intent.putExtra("file_id", file_id);
                intent.putExtra("file_module", mFileModule);
                intent.putExtra("is_private", is_private);
                startActivityForResult(intent, CHOOSE_LEADER);
                break;

        }
    }

    /**
     * Checks task name, expected time and leader in that order. The first missing one shows a
     * toast and nothing is sent. Notes are optional and left out of the body when empty.
     */
    private void addSmTaskOfNode() {
        String path = ConstantUtils.addSmTaskOfNode;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);

        Map<String, Object> params = new HashMap<>();

        if (!StringUtil.isNullOrEmpty(et_task_name.getText().toString())) { // 任务名称
            params.put("task_name", et_task_name.getText().toString());
            if (!StringUtil.isNullOrEmpty(et_notes.getText().toString())) { // 备注
                params.put("notes", et_notes.getText().toString());
            }

            // The label is tested instead of expect_end_time, and the picker listener sets both at
            // once.
            if (!StringUtil.isNullOrEmpty(tv_expend_time.getText().toString())) { // 预计完成时间
                params.put("expect_end_time", expect_end_time);

                if (leader != null) { // 执行人
                    params.put("leader", leader);
                    // type and file_id are passed through from the launching intent. Jackson
                    // writes a null map value as JSON null.
                    params.put("type", type);

                    params.put("file_id", file_id);
                    // 转成json
                    ObjectMapper mapper = new ObjectMapper();
                    String jsonValue = null;
                    // If serialization throws, only the stack trace is printed and the POST is
                    // still sent, without the JSON body.
                    try {
                        jsonValue = mapper.writeValueAsString(params);
                        requestParams.setBodyEntity(new StringEntity(jsonValue.toString(), "UTF-8"));
                        requestParams.setHeader("Content-Type", "application/json");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissed in both callbacks, including when the reply is not valid JSON.
                    final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
                    dialog.show();
                    httpUtils.send(HttpRequest.HttpMethod.POST, path, requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("getSmFile", responseInfo.result.toString());
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");

                                if (errcode.equals("200")) { // 请求成功
                                    ToastUtils.imgmsg(context, "分配成功", true);
                                    // No result is set, so the caller receives RESULT_CANCELED
                                    // even after a successful assignment.
                                    finish();
                                } else { // 请求失败
                                    // The server's msg text is shown as the failure reason.
                                    ToastUtils.imgmsg(context, msg, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            dialog.dismiss();
                            ToastUtils.imgmsg(context, "分配失败，请检查网络", false);
                        }
                    });
                } else { // 执行人不能为空
                    ToastUtils.shortgmsg(context, "执行人不能为空!");
                }
            } else { // 预计完成时间不能为空
                ToastUtils.shortgmsg(context, "预计完成时间不能为空!");
            }
        } else { // 任务名称不能为空
            ToastUtils.shortgmsg(context, "任务名称不能为空!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code ties this result to the leader picker started with CHOOSE_LEADER.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_LEADER) { // 选择执行人
            // leader stays null until a person is picked, and the submit check stops on a null
            // leader.
            leader = data.getStringExtra("leader");
            leader_name = data.getStringExtra("leader_name");
            tv_leader.setText(leader_name);
        }
    }

    private void bindViews() {
        tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
        tv_note_name = (TextView) findViewById(R.id.tv_note_name);
        et_task_name = (EditText) findViewById(R.id.et_task_name);
        tv_expend_time = (TextView) findViewById(R.id.tv_expend_time);
        tpv_expect_time = (TimePickerView) findViewById(R.id.tpv_expect_time);
        et_notes = (EditText) findViewById(R.id.et_notes);
        tv_leader = (TextView) findViewById(R.id.tv_leader);
        iv_choose_leader = (ImageView) findViewById(R.id.iv_choose_leader);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        file_name = intent.getStringExtra("file_name");
        file_id = intent.getStringExtra("file_id");
        type = intent.getStringExtra("type");
        is_private = intent.getStringExtra("is_private");
        token = SpUtils.getInstance(context).get("token", null);
        task_type = getIntent().getIntExtra("task_type", -1);
        mFileModule = getIntent().getIntExtra("file_module", 0);
    }


}
