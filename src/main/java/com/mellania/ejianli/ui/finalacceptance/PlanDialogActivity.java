package com.mellania.ejianli.ui.finalacceptance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog-styled activity that creates a plan or, when isChange is set, edits one. It sets
 * RESULT_OK only after the server returns errcode 200.
 */
public class PlanDialogActivity extends Activity {

    private TextView tv_start_plan_time;
    private TextView tv_end_plan_time;
    private TextView tv_per_building;
    private TextView tv_choose_building;
    private Button btn_cancle_add_plan;
    private Button btn_finish_add_plan;
    private String com_acceptance_id;
    private String project_group_id;
    private String project_id;
    private String name;
    private String token;
    private String url;
    private String startTime;
    private String endTime;
    private int position;
    private String plan_name;
    private TextView tv_title_pw;
    private boolean isChange;
    private int com_acceptance_plan_id;
    private String com_acceptance_plan_id_change;
    private String projectNameSS;
    private String projects = "";
    private int TO_CHOOSE_BUILDING = 0;
    StringBuilder projectName = new StringBuilder("");
    StringBuilder project_Ids = new StringBuilder("");
    private ArrayList<Integer> projectIds = new ArrayList<>();
    private ArrayList<String> projectNames = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the no-title feature must both be set before setContentView, which runs
        // inside bindViews.
        setTheme(R.style.ActionSheetDialogStyle);
        //无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // fetchIntent must run before bindViews, because bindViews reads isChange, position and
        // the edit-mode start and end times.
        fetchIntent();
        bindViews();
        bindListener();
    }

    private void bindListener() {
        tv_choose_building.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectBuildingActivity();
            }
        });
        tv_start_plan_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopwindow(tv_start_plan_time);
            }
        });

        tv_end_plan_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopwindow(tv_end_plan_time);
            }
        });

        btn_cancle_add_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanDialogActivity.this.finish();
            }
        });

        btn_finish_add_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check uses the shown building label, not the projects string. In edit mode
                // the label is already filled from the intent or from prefs.
                if (StringUtil.isNullOrEmpty(tv_per_building.getText().toString())) {
                    ToastUtils.shortgmsg(PlanDialogActivity.this, "请选择楼体");
                    return;
                } else {
                    // Start is the chosen day at 00:00 and end is the chosen day at 23:59:59.
                    // Picking the same date for both therefore passes, and the end stamp lies
                    // 86399 seconds after the start.
                    startTime = TimeTools.date2TimeStamp(tv_start_plan_time.getText().toString(), "yyyy-MM-dd") + "";
                    endTime = TimeTools.date2TimeStamp(tv_end_plan_time.getText().toString().trim() + " 23:59:59", TimeTools
                            .BAR_YMD_HMS) + "";
                    if (!StringUtil.isNullOrEmpty(endTime) && !StringUtil.isNullOrEmpty(startTime) && Integer
                            .parseInt(endTime) <= Integer.parseInt
                            (startTime)) {
                        ToastUtils.shortgmsg(PlanDialogActivity.this, "完成时间不能早于开始时间");
                        return;
                    } else {
                        updatePlan();
                    }
                }

            }
        });
    }

    /**
     * Builds a JSON body from a string map. Edit mode posts to the update endpoint with the plan
     * id. Add mode posts to the add endpoint with com_acceptance_id. Both send the plan name from
     * the title label and the group id.
     */
    private void updatePlan() {
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        ObjectMapper mapper = new ObjectMapper();
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (isChange) {
                url = ConstantUtils.updateComAccPlan;
                map.put("com_acceptance_plan_id", com_acceptance_plan_id_change);
                map.put("name", tv_title_pw.getText().toString());
                map.put("except_start_time", startTime);
                map.put("except_end_time", endTime);
                map.put("project_group_id", project_group_id);
                // The projects key is sent only when it holds ids, either passed in for editing or
                // picked in the building list.
                if (!StringUtil.isNullOrEmpty(projects))
                    map.put("projects", projects);
                Log.e("tag", startTime + "!!!" + endTime + "!!!" + project_Ids + "!!!" + com_acceptance_plan_id_change);
            } else {
                url = ConstantUtils.addComAccPlanTask;
                map.put("name", tv_title_pw.getText().toString());
                map.put("except_start_time", startTime);
                map.put("except_end_time", endTime);
                if (!StringUtil.isNullOrEmpty(projects))
                    map.put("projects", projects);
                map.put("project_group_id", project_group_id);
                map.put("com_acceptance_id", com_acceptance_id);
            }

            String s = mapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(s.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(this, "正在提交");
        // url was chosen in the branch above, so this must stay after the try block.
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the activity closes without a result, so the caller sees
                // RESULT_CANCELED.
                PlanDialogActivity.this.finish();
                ToastUtils.shortgmsg(PlanDialogActivity.this, "创建失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.e("tag", responseInfo.result.toString() + "");
                    // errcode is compared as a string. Any other code shows the server message and
                    // keeps the dialog open for another try.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(getApplicationContext(), "成功");
                        setResult(RESULT_OK);
                        PlanDialogActivity.this.finish();
                    } else {
                        ToastUtils.shortgmsg(PlanDialogActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void bindViews() {
        setContentView(R.layout.pw_add_plan);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // The window is 42% of screen height and 90% of width. For example, a 1920 x 1080 screen
        // gives 806 x 972.
        lp.height = (int) (display.getHeight() * 0.42);
        lp.width = (int) (display.getWidth() * 0.9);// 设置宽度

        getWindow().setAttributes(lp);

        tv_start_plan_time = (TextView) findViewById(R.id.tv_start_plan_time);
        tv_end_plan_time = (TextView) findViewById(R.id.tv_end_plan_time);
        tv_title_pw = (TextView) findViewById(R.id.tv_title_pw);
        tv_per_building = (TextView) findViewById(R.id.tv_per_building);
        tv_choose_building = (TextView) findViewById(R.id.tv_choose_building);
        btn_cancle_add_plan = (Button) findViewById(R.id.btn_cancle_add_plan);
        btn_finish_add_plan = (Button) findViewById(R.id.btn_finish_add_plan);

        // In edit mode the times arrive as stamps and are shown as their first 10 characters,
        // yyyy-MM-dd. This is the same pattern the submit handler parses back.
        if (isChange) {
            //如果是修改就显示以前的时间
            tv_start_plan_time.setText("" + TimeTools.parseTimeYmd(startTime).substring(0, 10));
            tv_end_plan_time.setText("" + TimeTools.parseTimeYmd(endTime).substring(0, 10));
            tv_title_pw.setText("计划" + position);
            if (!StringUtil.isNullOrEmpty(projectNameSS)) {
                tv_per_building.setText(projectNameSS);
            } else {
                // When no building names were passed in, the label falls back to the group name
                // stored in prefs.
                String project_group_name = SpUtils.getInstance(this).getString("project_group_name", "");
                tv_per_building.setText(project_group_name);
            }
        }

        // This runs in both modes and replaces the title set above, so the title is always
        // position + 1. For example, position 0 gives 计划1.
        plan_name = "计划" + (position + 1);
        tv_title_pw.setText(plan_name);
    }

    /**
     * The result comes back to onActivityResult under request code TO_CHOOSE_BUILDING, which is 0.
     */
    private void gotoSelectBuildingActivity() {
        Intent intent = new Intent(this, BuildingListActivity.class);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("com_acceptance_id", com_acceptance_id);
        startActivityForResult(intent, TO_CHOOSE_BUILDING);
    }

    /**
     * Opens a date picker on today's date and writes the choice into the given label as
     * yyyy-MM-dd.
     */
    public void showpopwindow(final TextView textView) {

        final Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            /**
             * @parms view：日期选择控件
             * @parms year：用户选择的年份
             * @parms monthOfYear：用户选择的月份
             * @parms dayOfMonth：用户选择的月份中的第几天
             */
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based like Calendar's month, so it is passed unchanged.
                c.set(year, monthOfYear, dayOfMonth);
                textView.setText(DateFormat.format("yyyy-MM-dd", c));
            }
        };

        /**
         *@parms DatePickerDialog.OnDateSetListener listenser:
         * 点击确认后要对用户选择的日期进行处理所使用的接口
         *
         * @param int year：弹出dialog展示的年
         *
         * @param int monthOfYear：弹出dialog展示的月  从0开始
         *
         * @param int dayOfMonth：弹出dialog展示的日
         *
         */
        DatePickerDialog dialog = new DatePickerDialog(this, listener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    private void fetchIntent() {
        // The token is sent as the Authorization header. Edit-mode extras are read only when
        // isChange is set.
        token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
        Intent intent = getIntent();
        com_acceptance_id = intent.getStringExtra("com_acceptance_id");
        project_group_id = intent.getStringExtra("project_group_id");
        position = intent.getIntExtra("position", 0);
        isChange = intent.getBooleanExtra("isChange", false);
        if (isChange) {
            com_acceptance_plan_id_change = intent.getStringExtra("com_acceptance_plan_id");
            projectNameSS = intent.getStringExtra("projects");
            // The projectIds extra is already a comma-joined string, while the projects extra
            // holds the display names.
            projects = intent.getStringExtra("projectIds");
            startTime = intent.getStringExtra("except_start_time");
            endTime = intent.getStringExtra("except_end_time");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_CHOOSE_BUILDING) {
            if (data != null) {
                projectIds = data.getIntegerArrayListExtra("projectIds");
                projectNames = data.getStringArrayListExtra("projectNames");
                // Joins the ids with commas, so [12, 7, 30] becomes "12,7,30". The list must hold
                // at least one id for get(0).
                if (projectIds != null) {
                    projects = "";
                    projects += String.valueOf(projectIds.get(0));
                    for (int i = 1; i < projectIds.size(); i++) {
                        projects += "," + String.valueOf(projectIds.get(i));
                    }
                } else {
                    // When no id list comes back, projects is cleared so the request omits it, and
                    // the returned group id replaces the one from the intent.
                    projects = "";
                    project_group_id = data.getStringExtra("project_group_id");
                }
                UtilLog.e("msg", projectIds + "==== " + projectNames);
                UtilLog.e("msg", project_Ids + "--- " + projectName);
                // The label shows the list's toString form, for example "[A, B]".
                tv_per_building.setText(projectNames.toString());

            }


        }
    }


}
