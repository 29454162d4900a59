package com.mellania.ejianli.ui.designchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.UsersOfProjectGroupInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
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

public class BqqBuilderUnitConstructCostChildTaskAssignActivity extends BaseActivity {
    private Button bt_assign;
    private EditText et_task_des_assign;
    private MyAdapter adapter;
    private List<UsersOfProjectGroupInfo.UsersEntity> list;
    private ListView lv_assigner;
    private String userId;
    private String finishTime;
    private String bqq_task_id;
    private String applicant_unit_id;
    private TextView tv_expect_time;
    private AlertDialog selectTimeDialog;
    private TimePickerView tpv;
    private String selectTime;
    private List<String> userIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_builder_unit_construct_cost_child_task_assign);
        // Order matters. The intent extras are needed by the request in getDatas, the views must
        // exist before initDatas writes to tv_expect_time, and initDatas sets userId, which the
        // user filter in getDatas compares against.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
        applicant_unit_id = intent.getStringExtra("applicant_unit_id");
        // This is null when the starter passes no list. isAllreadyAssigned treats null as nobody
        // assigned.
        userIdList = (List<String>) intent.getSerializableExtra("userIdList");
    }


    private void initDatas() {
        initSelectTimeDialog();
        setBaseTitle("分配任务");
        // The default is "now" in seconds. checkLegal rejects any time not strictly later than the
        // current moment, so the user has to pick a later time before the assignment passes.
        finishTime = System.currentTimeMillis() / 1000 + "";
        tv_expect_time.setText(TimeTools.parseTimeYMDHM(finishTime));
        userId = SpUtils.getInstance(context).getString("user_id", "");
    }

    private void bindListeners() {
        lv_assigner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is kept on the entity, not on the row view, so recycled rows redraw
                // the right state.
                boolean flag = list.get(position).isChecked;
                list.get(position).isChecked = !flag;
                adapter.notifyDataSetChanged();
            }
        });


        tv_expect_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same label both opens and closes the picker dialog.
                if (selectTimeDialog.isShowing()) {
                    selectTimeDialog.dismiss();
                } else {
                    selectTimeDialog.show();
                }
            }
        });


        bt_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAssign();
            }
        });
    }


    private void bindViews() {
        bt_assign = (Button) findViewById(R.id.bt_assign);
        et_task_des_assign = (EditText) findViewById(R.id.et_task_des_assign);
        lv_assigner = (ListView) findViewById(R.id.lv_assigner);
        tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);

    }

    private void getDatas() {
        loadStart();

        final String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("unit_id", applicant_unit_id);

        HttpUtils xHttpUtils = new HttpUtils();
        xHttpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroup, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("getUsersOfProjectGroupS", info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // Only errcode "200" counts as success. Any other code shows the no-network
                    // state, which offers reload.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        UsersOfProjectGroupInfo usersOfProjectGroupInfo = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
                        list = usersOfProjectGroupInfo.getUsers();
                        // With no users the list is hidden and adapter stays null, so there is
                        // nothing to tick.
                        if (list != null && list.size() > 0) {
                            // the current user cannot assign a task to himself
                            for (int i = 0; i < list.size(); i++) {
                                UsersOfProjectGroupInfo.UsersEntity userEntity = list.get(i);
                                String id = userEntity.user_id;
                                if (userId.equals(id)) {
                                    // Removing shifts the next user into slot i, so i is stepped
                                    // back to check that slot again. With ids [A, me, me, B], both
                                    // "me" entries are removed instead of the second being
                                    // skipped.
                                    list.remove(i);
                                    i--;
                                }
                            }

                            // The adapter is built after filtering, so the current user never
                            // appears as a choice.
                            adapter = new MyAdapter(context, list);
                            lv_assigner.setAdapter(adapter);
                        } else {
                            lv_assigner.setVisibility(View.GONE);
                        }


                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadNonet();
                }
            }
        });
    }

    private boolean isAllreadyAssigned(String userId) {
        if (userIdList != null) {
            for (String u_id : userIdList) {
                if (u_id.equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    class MyAdapter extends BaseListAdapter<UsersOfProjectGroupInfo.UsersEntity> {

        public MyAdapter(Context context, List<UsersOfProjectGroupInfo.UsersEntity> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bqq_exucte_assign, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UsersOfProjectGroupInfo.UsersEntity userEntity = list.get(position);

            holder.tv_name.setText(userEntity.name);
            holder.tv_level.setText(userEntity.title);

            // Both branches set the image because a recycled convertView still carries the
            // previous row's state.
            if (userEntity.isChecked) {
                holder.iv_select.setBackgroundResource(R.drawable.checked);
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.uncheck);
            }

            return convertView;
        }


        class ViewHolder {
            public TextView tv_name;
            public TextView tv_level;
            public ImageView iv_select;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }


    private void confirmAssign() {
        if (checkLegal()) {
            final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
            dialog.show();

            final String token = SpUtils.getInstance(BqqBuilderUnitConstructCostChildTaskAssignActivity.this).get("token", null);
            HttpUtils httpUtils = new HttpUtils();

            final RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);

            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("bqq_task_id", bqq_task_id);
            map.put("desc", et_task_des_assign.getText().toString());
            // Only the user_id of each ticked entity is sent, in list order.
            List<String> executors = new ArrayList<>();
            for (UsersOfProjectGroupInfo.UsersEntity entity : list) {
                if (entity.isChecked) {
                    executors.add(entity.user_id);
                }
            }

            map.put("executors", executors);

            // The time goes out as the seconds string held in finishTime, not in milliseconds.
            map.put("except_time", finishTime);
            try {
                params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.applicantAssignBqqTask, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String errorMsg) {
                            dialog.dismiss();
                            Toast.makeText(BqqBuilderUnitConstructCostChildTaskAssignActivity.this.context,
                                    "请检查网络是否连接，然后重试", 2000).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> info) {
                            try {
                                JSONObject jsonObject = new JSONObject(info.result);
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                dialog.dismiss();
                                UtilLog.e("tag", info.result);
                                if (Integer.parseInt(errcode) == 200) {
                                    // On success the starting activity gets RESULT_OK and this
                                    // screen closes. On a non-200 code the server's msg is shown
                                    // and the screen stays open for another try.
                                    BqqBuilderUnitConstructCostChildTaskAssignActivity.this.setResult(Activity.RESULT_OK);
                                    BqqBuilderUnitConstructCostChildTaskAssignActivity.this.finish();
                                } else {
                                    Toast.makeText(BqqBuilderUnitConstructCostChildTaskAssignActivity.this.context,
                                            msg, 2000).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                Toast.makeText(BqqBuilderUnitConstructCostChildTaskAssignActivity.this.context,
                                        "分配失败，请重试", 2000).show();
                            }
                        }
                    }
            );
        }
    }

    private void initSelectTimeDialog() {
        selectTimeDialog = new AlertDialog.Builder(context).create();
        selectTimeDialog.setCanceledOnTouchOutside(false);
        // Showing and dismissing once makes the dialog build its own layout first, so the content
        // view set on the window below replaces it and is not overwritten when the dialog is shown
        // later.
        selectTimeDialog.show();
        selectTimeDialog.dismiss();
        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = selectTimeDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        window.setAttributes(p);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancle);
        Button btn_save = (Button) window.findViewById(R.id.btn_save);


        tpv = (TimePickerView) window.findViewById(R.id.tpv);
        // This seeds the choice from the picker's current value, so saving without scrolling still
        // stores a time.
        selectTime = tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);
            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
                // The chosen value is copied only on save. Cancel leaves finishTime and the shown
                // text unchanged.
                finishTime = selectTime;
                tv_expect_time.setText(TimeTools.parseTimeYMDHM(finishTime));
            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
            }
        });
    }

    private boolean checkLegal() {
        String taskDes = et_task_des_assign.getText().toString();
        if (StringUtil.isNullOrEmpty(taskDes)) {
            ToastUtils.shortgmsg(context, "任务描述不能为空");
            return false;
        }

        // At least one user must be ticked. The loop stops at the first ticked user it finds.
        boolean flag = false;
        for (UsersOfProjectGroupInfo.UsersEntity entity : list != null ? list : new ArrayList<UsersOfProjectGroupInfo.UsersEntity>()) {
            if (entity.isChecked) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            ToastUtils.shortgmsg(context, "当前没有选中的执行人");
            return false;
        }

        // finishTime is in seconds
        Long selectedTime = Long.parseLong(finishTime) * 1000;
        if (selectedTime <= System.currentTimeMillis()) {
            Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

}
