package com.mellania.ejianli.ui.designchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

public class BqqConstructionUnitExcuteConditionAssignActivity extends BaseActivity {


    private TextView tv_time;
    /**
     * Epoch seconds as a string, starting at the moment the screen is opened. checkLegal rejects
     * this value, so the user must pick a later time before assigning.
     */
    private String finishTime = System.currentTimeMillis() / 1000 + "";
    private AlertDialog selectTimeDialog;
    private String selectTime;
    private Button bt_assign;
    private EditText et_task_des_assign;
    private MyListView lv_assigner;
    private List<UsersOfProjectGroupInfo.UsersEntity> list;
    private MyAdapter adapter;
    private String bqq_task_id;
    private ScrollView sv;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_construction_unit_excute_condition_assign);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        bqq_task_id = getIntent().getStringExtra("bqq_task_id");

    }

    private void initDatas() {
        setBaseTitle("分配任务");
        tv_time.setText(TimeTools.parseTimeYMDHM(finishTime));
        initSelectTimeDialog();
    }

    private void initSelectTimeDialog() {
        selectTimeDialog = new AlertDialog.Builder(context).create();
        selectTimeDialog.setCanceledOnTouchOutside(false);
        // Showing and at once dismissing forces the dialog to build its own window content now.
        // Content set before the first show() would be replaced when it builds that content.
        selectTimeDialog.show();
        selectTimeDialog.dismiss();
        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        window.setGravity(Gravity.BOTTOM);
        // 加这句代码，让布局填充整个屏幕
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = selectTimeDialog.getWindow().getAttributes();
        // Stretches the bottom-anchored dialog to the full screen width.
        lp.width = display.getWidth(); // 设置宽度为屏幕宽度
        window.setAttributes(lp);

        Button btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
        Button btn_save = (Button) window.findViewById(R.id.btn_save);
        TimePickerView tpv = (TimePickerView) window.findViewById(R.id.tpv);
        // Seeds selectTime from the picker's starting value, so pressing save without moving the
        // picker still gives a valid time.
        selectTime = tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String value) {
                // finishTime is later read with Long.parseLong as seconds, so this value must stay
                // in that form.
                selectTime = TimeTools.createTime(value);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭对话框
                selectTimeDialog.dismiss();
                // Only save commits the picked time; cancel leaves finishTime as it was.
                finishTime = selectTime;
                tv_time.setText(TimeTools.parseTimeYMDHM(finishTime));
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭对话框
                selectTimeDialog.dismiss();
            }
        });
    }

    private void bindListeners() {
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the time toggles the picker dialog.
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
                // The checked state lives on the entity itself; the adapter and checkLegal both
                // read it from there.
                list.get(position).isChecked = !list.get(position).isChecked;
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
        tv_time = (TextView) findViewById(R.id.tv_time);
        bt_assign = (Button) findViewById(R.id.bt_assign);
        et_task_des_assign = (EditText) findViewById(R.id.et_task_des_assign);
        lv_assigner = (MyListView) findViewById(R.id.lv_assigner);
        sv = (ScrollView) findViewById(R.id.sv);

    }

    private void getDatas() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUsersOfProjectGroup;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("unitType", "8");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> m) {
                Log.i("getUsersOfProjectGroupS", m.result.toString());


                JSONObject obj;
                try {
                    obj = new JSONObject(m.result);
                    String code = obj.getString("errcode");
                    String msg = obj.getString("msg");

                    // errcode is compared as text here, while confirmAssign parses it as an int.
                    if (code.equals("200")) {

                        loadSuccess();
                        UsersOfProjectGroupInfo usersOfProjectGroupInfo = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
                        list = usersOfProjectGroupInfo.getUsers();

                        if (list != null && list.size() > 0) {
                            adapter = new MyAdapter(context, list);
                            lv_assigner.setAdapter(adapter);
                            // Posted so the scroll runs after the list has been laid out. The list
                            // grows the scroll content, and scrolling at once would use the old
                            // height.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    sv.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });

                        } else {
                            // With no users the list is hidden, and checkLegal then blocks
                            // assigning because nothing can be checked.
                            lv_assigner.setVisibility(View.GONE);
                        }


                    } else {
                        // Any non-200 reply shows the same state as a network failure, so the user
                        // can reload.
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadNonet();
                }

            }

        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload repeats the whole user fetch, including the loading state.
        getDatas();
    }

    private void confirmAssign() {
        // Validation runs before the progress dialog, so a rejected form never shows it.
        if (!checkLegal())
            return;
        final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
        dialog.show();
        String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        com.google.gson.Gson gson = new com.google.gson.Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bqq_task_id", bqq_task_id);
        map.put("desc", et_task_des_assign.getText().toString());
        //选中的人id
        List<String> selectIds = new ArrayList<String>();
        // list is non-null here because checkLegal only passes after finding a checked entry in
        // it.
        for (UsersOfProjectGroupInfo.UsersEntity u : list) {
            if (u.isChecked) {
                selectIds.add(u.user_id);
            }
        }
        map.put("executors", selectIds);
        // Sent as the same seconds string that checkLegal checked.
        map.put("except_time", finishTime);
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.postAssignBqqTask, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {

                try {
                    JSONObject obj = new JSONObject(info.result);
                    String code = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // Dismissed before the code is checked, so the dialog closes on both success
                    // and server error.
                    dialog.dismiss();
                    UtilLog.e("tag", info.result);
                    int codenum = Integer.parseInt(code);
                    if (codenum == 200) {
                        // On success the caller receives RESULT_OK and this screen closes. On a
                        // server error it stays open with the server's message.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "分配失败，请重试");
                }

            }
        });
    }

    private boolean checkLegal() {
        if (StringUtil.isNullOrEmpty(et_task_des_assign.getText().toString())) {
            ToastUtils.shortgmsg(context, "任务描述不能为空");
            return false;
        }
        boolean anyOneChecked = false;
        // 人员列表未加载或为空时视为没有选中
        if (list != null) {
            for (UsersOfProjectGroupInfo.UsersEntity u : list) {
                if (u.isChecked) {
                    anyOneChecked = true;
                    break;
                }
            }
        }

        if (!anyOneChecked) {
            ToastUtils.shortgmsg(context, "当前没有选中的执行人");
            return false;
        }
        // finishTime is in seconds and the clock in milliseconds, so 1500 s becomes 1500000 ms
        // before comparing. A time equal to now is also rejected.
        if (Long.parseLong(finishTime) * 1000 <= System.currentTimeMillis()) {
            Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * Renders each user with a check mark that follows the entity's isChecked.
     */
    class MyAdapter extends BaseListAdapter<UsersOfProjectGroupInfo.UsersEntity> {

        public MyAdapter(Context context, List<UsersOfProjectGroupInfo.UsersEntity> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated without a parent, so the row's root layout params from the layout file
                // are not applied.
                convertView = inflater.inflate(R.layout.item_bqq_exucte_assign, null);

                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UsersOfProjectGroupInfo.UsersEntity user = list.get(position);

            holder.tv_name.setText(user.name);
            holder.tv_level.setText(user.title);

            // Both branches set the background, because recycled rows would otherwise keep the
            // previous user's mark.
            if (user.isChecked) {
                holder.iv_select.setBackgroundResource(R.drawable.checked);
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.uncheck);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_select;
            public TextView tv_level;
        }
    }
}
