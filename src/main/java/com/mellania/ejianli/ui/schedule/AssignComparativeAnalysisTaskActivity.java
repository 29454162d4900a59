package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAssignUser;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对比分析——分配任务页
 */

public class AssignComparativeAnalysisTaskActivity extends BaseActivity{

    private LinearLayout ll_content;//最外层布局
    private TextView tv_plan_name;//计划名称
    private TextView tv_compare_name;//对比项目名称
    private EditText et_task_name;//任务名称
    private String analyze_id;//分析ID
    private TextView tv_start_date;//开始日期
    private TextView tv_end_date;//结束日期
    private String start_date;
    private String end_date;
    private TextView tv_expend_time;//预计用时
    private TimePickerView tpv_expect_time;//timePickView
    private String newTime;//时间选择器选中的时间
    private String file_id;//项目空间ID
    private String token;
    private String project_group_id;
    private EditText et_notes;//描述
    private TextView tv_leader;//项目负责人
    private ImageView iv_choose_leader;//选择项目负责人
    private String leader;//项目负责人ID
    private List<Integer> users = new ArrayList<Integer>();//参与人
    private TextView tv_complete;//完成
    private int mFileModule;
    private String is_private;
    private TextView tv_users;
    private ImageView iv_choose_users;
    private LinearLayout ll_users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_assign_comparative_analysis_task);
        fetchIntent();
        // Views must be bound before bindListener, which dereferences them.
        bindViews();
        bindListener();
        inidData();
    }

    private void inidData() {
        setBaseTitle("分配任务");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Picking a leader clears the participant list, so participants must be chosen after
            // the leader; otherwise the earlier selection is silently dropped.
            if (requestCode == ADD_PEOPLE) {//项目负责人
                leader = data.getStringExtra("leader");
                String leader_name = data.getStringExtra("leader_name");
                tv_leader.setText(leader_name);
                users.clear();
                tv_users.setText("");
            } else if (requestCode == ADD_USERS) {
                users.clear();
                List<GetAssignUser.AssignUser.User> list = new ArrayList<GetAssignUser.AssignUser.User>();
                list.addAll((List<GetAssignUser.AssignUser.User>) data.getSerializableExtra("users"));
                String users_str = "";
                // The label is rewritten only when the returned list is non-empty; users itself
                // has already been cleared above.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // 负责人不计入参与人
                        if (leader == null || !leader.equals(list.get(i).user_id)) {
                            // user_id must be a numeric string, since a non-numeric id throws
                            // NumberFormatException here.
                            users.add(Integer.parseInt(list.get(i).user_id));
                            if (StringUtil.isNullOrEmpty(users_str)) {
                                users_str = list.get(i).user_name;
                            } else {
                                users_str = users_str + "," + list.get(i).user_name;
                            }
                        }

                    }
                    tv_users.setText(users_str);

                }
            }
        }
    }

    private void bindListener() {
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_expend_time.setOnClickListener(this);
        iv_choose_leader.setOnClickListener(this);
        tv_users.setOnClickListener(this);
        iv_choose_users.setOnClickListener(this);
        tpv_expect_time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Shows only the first 11 characters of the picker string, which throws if the
                // string is shorter.
                tv_expend_time.setText(time.substring(0, 11));
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSmTaskOfNode();
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_date:
                showTimePicker(START_TIME);
                break;
            case R.id.tv_end_date:
                showTimePicker(END_TIME);
                break;
            case R.id.iv_choose_leader:
                Intent intent = new Intent(context, AssignSchedulePersonActivity.class);
                // is_private and file_module are sent only to the leader picker, and
                // people_chose_type 3 selects its mode.
                intent.putExtra("is_private", is_private);
                intent.putExtra("file_id", file_id);
                intent.putExtra("people_chose_type", 3);
                intent.putExtra("file_module", mFileModule);
                startActivityForResult(intent, ADD_PEOPLE);
                break;
            case R.id.tv_expend_time:
                // The inline picker toggles between shown and gone on each tap of the label.
                if (tpv_expect_time.getVisibility() == View.VISIBLE) {
                    tpv_expect_time.setVisibility(View.GONE);
                } else {
                    tpv_expect_time.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_users:
            case R.id.iv_choose_users:
                Intent intent1 = new Intent(context, AssignSchedulePersonActivity.class);
                // isSingle false asks for multiple selection; the result comes back under the
                // "users" extra.
                intent1.putExtra("isSingle", false);
                intent1.putExtra("file_id", file_id);
                startActivityForResult(intent1, ADD_USERS);
                break;
        }
    }

    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private final int ADD_PEOPLE = 3;
    private final int ADD_USERS = 4;

    //分配任务到结点
    private void addSmTaskOfNode() {
        String url = ConstantUtils.addSmFileAnalyzeTask;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("project_group_id", project_group_id);
        paramsMap.put("sm_analyze_id", analyze_id);
        // Checks run in this order and the first failure toasts and returns, so nothing is sent
        // and no dialog is shown.
        if (StringUtil.isNullOrEmpty(et_task_name.getText().toString())) {
            ToastUtils.shortgmsg(context, "计划名称不能为空");
            return;
        } else {
            paramsMap.put("task_name", et_task_name.getText().toString());
        }
        if (StringUtil.isNullOrEmpty(et_notes.getText().toString())) {
            ToastUtils.shortgmsg(context, "描述不能为空");
            return;
        } else {
            paramsMap.put("notes", et_notes.getText().toString());
        }
        if (start_date == null || end_date == null) {
            ToastUtils.shortgmsg(context, "预计时间不能为空");
            return;
        } else {
            paramsMap.put("expect_start_time", start_date);
            paramsMap.put("expect_end_time", end_date);
        }
        if (leader != null) {
            paramsMap.put("leader", leader);
        } else {
            ToastUtils.shortgmsg(context, "主责人不能为空");
            return;
        }

        // users is created with the field and never reassigned, so this always sends an array,
        // possibly empty.
        if (users != null) {
            paramsMap.put("users", users);
        }

        // file_id comes from the intent and may be null, which Jackson writes as a JSON null.
        paramsMap.put("file_id", file_id);

        ObjectMapper mapper = new ObjectMapper();
        String gson = null;
        try {
            gson = mapper.writeValueAsString(paramsMap);
            // If serialization throws, the exception is only printed and the request below is
            // still sent.
            params.setBodyEntity(new StringEntity(gson.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("addSmFile", responseInfo.result.toString());
                // The dialog is dismissed before parsing so it closes even when the body is not
                // valid JSON.
                dialog.dismiss();

                try {
                    JSONObject job = new JSONObject(responseInfo.result);
                    // errcode is read as a string and compared with "200"; a missing errcode or
                    // msg key throws JSONException, which is only printed.
                    String errCode = job.getString("errcode");
                    String msg = job.getString("msg");
                    if (errCode.equals("200")) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        Intent intent = getIntent();
                        // Returns RESULT_OK with the intent this activity was started with.
                        setResult(RESULT_OK, intent);
                        finish();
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

    private void bindViews() {
        tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
        tv_compare_name = (TextView) findViewById(R.id.tv_compare_name);
        et_task_name = (EditText) findViewById(R.id.et_task_name);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_expend_time = (TextView) findViewById(R.id.tv_expend_time);
        tpv_expect_time = (TimePickerView) findViewById(R.id.tpv_expect_time);
        et_notes = (EditText) findViewById(R.id.et_notes);
        tv_leader = (TextView) findViewById(R.id.tv_leader);
        iv_choose_leader = (ImageView) findViewById(R.id.iv_choose_leader);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_choose_users = (ImageView) findViewById(R.id.iv_choose_users);
        tv_users = (TextView) findViewById(R.id.tv_users);
        ll_users = (LinearLayout) findViewById(R.id.ll_users);

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        analyze_id = intent.getStringExtra("analyze_id");
        file_id = intent.getStringExtra("file_id");
        is_private = intent.getStringExtra("is_private");
        // token and project_group_id default to null when not stored; the token is sent as the
        // Authorization header as is.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // file_module falls back to 0 when the starting intent has no such extra.
        mFileModule = getIntent().getIntExtra("file_module", 0);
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
                // newTime is cleared when the popup opens, so confirming without scrolling uses
                // the current time.
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        tv_start_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        start_date = newTime;
                    } else {
                        // The current time is used when nothing was picked in this popup.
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
                // Clear empties both the start and end date whichever popup was opened, so the
                // submit check then fails until both are picked again.
                tv_start_date.setText("");
                tv_end_date.setText("");
                start_date = null;
                end_date = null;
                pw_timepicker.dismiss();
            }
        });

        //设置屏幕透明度
        Util.setScreenAlpha(AssignComparativeAnalysisTaskActivity.this, 0.7f);

        pw_timepicker.setContentView(view);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM, 0, 0);
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard left open by the task name or notes fields.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way the popup closes (submit, cancel, clear, outside touch) ends here,
                // which undoes the 0.7 dimming set before showing.
                Util.setScreenAlpha(AssignComparativeAnalysisTaskActivity.this, 1f);
            }
        });
    }

}
