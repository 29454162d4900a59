package com.mellania.ejianli.ui.designchange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BqqExcuteTaskResult;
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
import com.mellania.ejianli.view.MyListView;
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

/**
 * 施工单位 任务分配界面
 */

public class BqqBuilderUnitConstructCostAssignActivity extends BaseActivity {
    private Button bt_assign;
    private EditText et_task_des_assign;
    private MyListView lv_assigner;
    private ScrollView sv;
    private Handler handler = new Handler();
    private List<UsersOfProjectGroupInfo.UsersEntity> list;
    private String bqq_task_id;
    private MyAdapter adapter;
    private List<BqqExcuteTaskResult.BqqExcuteTask> taskList;
    private TextView tv_time;
    private AlertDialog selectTimeDialog;
    private String selectTime;
    private String finishTime = System.currentTimeMillis() / 1000 + "";
    private List<String> areadyExsitUserIdList = new ArrayList<String>();
    private String post2_unit_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_builder_unit_construct_cost_assign);
        // Runs before initDatas, which reads taskList to build the exclusion list.
        fetchIntent();
        // Views are bound before initDatas and bindListeners, which both use tv_time.
        bindViews();
        bindListeners();
        initDatas();

        // Must run after initDatas: the user list is filtered against areadyExsitUserIdList, which
        // initDatas fills.
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
        post2_unit_id = intent.getStringExtra("post2_unit_id");
        taskList = (List<BqqExcuteTaskResult.BqqExcuteTask>) intent.getSerializableExtra("taskList");
    }

    private void initDatas() {
        setBaseTitle("分配任务");

        // Unix time in seconds, the same unit sent as except_time and compared in checkLegal.
        finishTime = System.currentTimeMillis() / 1000 + "";
        tv_time.setText(TimeTools.parseTimeYMDHM(finishTime));
        initSelectTimeDialog();

        // 当前用户和已有执行人不能再被分配
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        if (!StringUtil.isNullOrEmpty(user_id)) {
            areadyExsitUserIdList.add(user_id);
        }
        if (taskList != null && taskList.size() > 0) {
            for (BqqExcuteTaskResult.BqqExcuteTask excuteTask : taskList) {
                areadyExsitUserIdList.add(excuteTask.executor_id);
            }

        }
    }

    private void initSelectTimeDialog() {
        selectTimeDialog = new AlertDialog.Builder(context).create();
        selectTimeDialog.setCanceledOnTouchOutside(false);
        // The dialog's content is only created on its first show, so it is shown and dismissed
        // once here. Setting the custom layout before that would be replaced when the dialog first
        // builds its own content.
        selectTimeDialog.show();
        selectTimeDialog.dismiss();
        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);

        window.setGravity(Gravity.BOTTOM);

        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = selectTimeDialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        window.setAttributes(p);

        Button cancle = (Button) window.findViewById(R.id.btn_cancle);
        Button save = (Button) window.findViewById(R.id.btn_save);

        TimePickerView timePickerView = (TimePickerView) window.findViewById(R.id.tpv);
        // Seeds selectTime so that saving without moving the picker still gives a value.
        selectTime = timePickerView.getParseTime();
        timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);

            }
        });


        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
                // Only Save copies the picked time into finishTime; Cancel keeps the previous
                // value.
                finishTime = selectTime;
                tv_time.setText(TimeTools.parseTimeYMDHM(finishTime));
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
            }
        });
    }

    private void bindListeners() {
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the time field toggles the picker rather than always opening it.
                if (selectTimeDialog.isShowing()) {
                    selectTimeDialog.dismiss();
                } else {
                    selectTimeDialog.show();
                }
            }
        });
        lv_assigner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shares this same list, so the position maps straight to the toggled
                // user and notifyDataSetChanged redraws its check mark.
                UsersOfProjectGroupInfo.UsersEntity entity = list.get(position);
                entity.isChecked = !entity.isChecked;
                adapter.notifyDataSetChanged();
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
        lv_assigner = (MyListView) findViewById(R.id.lv_assigner);
        sv = (ScrollView) findViewById(R.id.sv);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    private void getDatas() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        SpUtils.getInstance(context).getString("project_group_id", "");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("unit_id", post2_unit_id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroup,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        Log.i("getUsersOfProjectGroupS", result.result.toString());
                        try {
                            JSONObject jo = new JSONObject(result.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            // errcode arrives as a string; only "200" counts as success, and msg
                            // then carries the user list as JSON text. Any other code shows the
                            // no-network state with a reload option.
                            if (errcode.equals("200")) {
                                loadSuccess();
                                UsersOfProjectGroupInfo info = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
                                list = info.getUsers();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        UsersOfProjectGroupInfo.UsersEntity entity = list.get(i);
                                        boolean isAreadyExsit = isAreadyExsitUser(entity.user_id);
                                        if (isAreadyExsit) {
                                            // Removing shifts the next user into index i, so i is
                                            // stepped back to check that slot again. Example: for
                                            // [a, b, c] with a excluded, b moves to index 0 and is
                                            // checked next instead of being skipped.
                                            list.remove(i);
                                            i--;
                                        }
                                    }
                                    // If every returned user was filtered out, the task counts as
                                    // fully assigned and the no-data prompt is shown instead of an
                                    // empty list.
                                    if (list!=null&&list.size()>0){
                                        adapter = new MyAdapter(context, list);
                                        lv_assigner.setAdapter(adapter);
                                        // Posted so the scroll runs after the list has been laid
                                        // out, keeping the view at the top once the list has
                                        // grown.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                sv.fullScroll(ScrollView.FOCUS_UP);
                                            }
                                        });

                                    }else {
                                        // Same prompt as when the server returns no users at all.
                                        setNoDataPrompt("当前任务已经分配完成，不能继续分配");
                                        loadNoData();
                                    }
                                } else {
                                    setNoDataPrompt("当前任务已经分配完成，不能继续分配");
                                    loadNoData();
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

    /**
     * Returns true when user_id matches the current user or an existing executor.
     */
    private boolean isAreadyExsitUser(String user_id) {
        if (areadyExsitUserIdList != null && areadyExsitUserIdList.size() > 0) {
            for (String user_id1 : areadyExsitUserIdList) {
                if (!StringUtil.isNullOrEmpty(user_id1) && user_id1.equals(user_id)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload only refetches the users; the exclusion list from initDatas is kept.
        getDatas();
    }

    private void confirmAssign() {

        // Nothing is sent unless the description, at least one executor and a future finish time
        // are all present.
        if (checkLegal()) {
            final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
            dialog.show();
            String token = SpUtils.getInstance(this).get("token", null);
            HttpUtils utils = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bqq_task_id", bqq_task_id);
            map.put("desc", et_task_des_assign.getText().toString());
            // Only checked users are sent, as a list of user ids under "executors".
            List<String> excuteList = new ArrayList<String>();
            for (UsersOfProjectGroupInfo.UsersEntity usersEntity : list) {
                if (usersEntity.isChecked) {
                    excuteList.add(usersEntity.user_id);
                }
            }
            map.put("executors", excuteList);
            map.put("except_time", finishTime);
            try {
                // Encoded as UTF-8 so a non-ASCII description reaches the server intact.
                StringEntity stringEntity = new StringEntity(gson
                        .toJson(map), "UTF-8");
                params.setBodyEntity(stringEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }

            utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.postAssignBqqTask,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dialog.dismiss();
                            Toast.makeText(context, "请检查网络是否连接，然后重试",
                                    2000).show();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jo = new JSONObject(responseInfo.result);
                                String errcode = jo.getString("errcode");
                                String msg = jo.getString("msg");
                                dialog.dismiss();
                                UtilLog.e("tag", responseInfo.result);
                                // On success the caller gets RESULT_OK and this screen closes;
                                // otherwise the server's msg is shown and the dialog is already
                                // closed.
                                if (Integer.parseInt(errcode) == 200) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(context, msg, 2000).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                Toast.makeText(context, "分配失败，请重试", 2000).show();
                            }

                        }
                    });

        }
    }

    private boolean checkLegal() {
        // Checks run in order: description, executor selection, then time. The first failure shows
        // its message and stops.
        String task_des = et_task_des_assign.getText().toString();
        if (StringUtil.isNullOrEmpty(task_des)) {
            ToastUtils.shortgmsg(context, "任务描述不能为空");
            return false;
        }
        boolean isExistUserChecked = false;
        for (UsersOfProjectGroupInfo.UsersEntity entity : list) {
            if (entity.isChecked) {
                isExistUserChecked = true;
                break;
            }
        }
        if (!isExistUserChecked) {
            ToastUtils.shortgmsg(context, "当前没有选中的执行人");
            return false;
        }
        // finishTime holds seconds as a string while currentTimeMillis is in milliseconds, hence
        // the factor 1000. Example: "1000" becomes 1,000,000 ms. Because finishTime starts at the
        // current time, assigning fails until a later time is saved in the picker.
        if (Long.parseLong(finishTime) * 1000 <= System.currentTimeMillis()) {
            Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    class MyAdapter extends BaseListAdapter<UsersOfProjectGroupInfo.UsersEntity> {


        public MyAdapter(Context context, List<UsersOfProjectGroupInfo.UsersEntity> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no view to recycle; its holder is stored in
            // the view's tag for reuse.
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

            UsersOfProjectGroupInfo.UsersEntity entity = list.get(position);
            holder.tv_name.setText(entity.name);
            holder.tv_level.setText(entity.title);
            // Both states are set every time because a recycled row would otherwise keep the
            // previous user's check mark.
            if (entity.isChecked) {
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


}
