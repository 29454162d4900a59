package com.mellania.ejianli.ui.designchange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 *施工单位砍价清单- - 分配任务
 */
public class BqqConstructionUnitCostCheckAssignActivity extends BaseActivity {

    private EditText et_task_des_assign;
    private MyListView lv_assigner;
    private MyAdapter adapter;
    private Button bt_assign;
    /**
     * 任务id
     */
    private String bqq_task_id;


    private TextView tv_time;
    /**
     * 预期完成时间
     */
    private String finishTime = System.currentTimeMillis() / 1000 + "";
    /**
     * 选择任务时间的dialog
     */
    private AlertDialog selectTimeDialog;
    /**
     *timestamp
     */
    private String selectTime;
    private List<UsersOfProjectGroupInfo.UsersEntity>   list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_construction_unit_cost_check_assign);
        fetchIntent();
        bindViews();
        bindListeners();
        // Must run after bindViews, because it writes to tv_time and the dialog's Save handler
        // uses it.
        initDatas();
        // Loading comes last so the listeners are already bound when the list fills.
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
    }

    private void initDatas() {
        setBaseTitle("分配任务");
        // Shows the default deadline, the time the screen opened, until another time is saved.
        tv_time.setText(TimeTools.parseTimeYMDHM(finishTime));
        initSelectTimeDialog();

    }

    /**
     * 初始化选择完成时间的dialog
     */
    private void initSelectTimeDialog() {
        selectTimeDialog = new AlertDialog.Builder(context).create();
        selectTimeDialog.setCanceledOnTouchOutside(false);
        // Showing and dismissing once makes the dialog build its own layout now; without this, its
        // first real show would replace the content view set below.
        selectTimeDialog.show();
        selectTimeDialog.dismiss();
        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        // Docks the dialog at the bottom. The width below is stretched to the full screen width.
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = selectTimeDialog.getWindow().getAttributes();
        lp.width = d.getWidth(); // 宽度填充屏幕
        window.setAttributes(lp);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancle);
        Button btnSave = (Button) window.findViewById(R.id.btn_save);
        TimePickerView timePickerView = (TimePickerView) window.findViewById(R.id.tpv);
        // Seeds selectTime from the picker so that Save without touching the picker still stores a
        // value. finishTime takes this string as is, and checkLegal parses it as whole seconds.
        selectTime = timePickerView.getParseTime();
        timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String timestamp) {
                selectTime = TimeTools.createTime(timestamp);
            }
        });

        btnSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
                // Cancel leaves finishTime unchanged, but selectTime keeps the last picked value.
                finishTime = selectTime;
                tv_time.setText(TimeTools.parseTimeYMDHM(finishTime));
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
            }
        });
    }

    private void bindListeners() {
        tv_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the time field toggles the picker. The dialog is built once and reused,
                // so earlier picker state carries over.
                if (selectTimeDialog.isShowing()) {
                    selectTimeDialog.dismiss();
                } else {
                    selectTimeDialog.show();
                }
            }
        });
        lv_assigner.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the flag on the same entity object the adapter holds, so notifying
                // redraws the row with the new state. Clicks are only possible once the adapter
                // has been set.
                list.get(position).isChecked = !list.get(position).isChecked;
                adapter.notifyDataSetChanged();
            }
        });
        bt_assign.setOnClickListener(new OnClickListener() {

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
        tv_time = (TextView) findViewById(R.id.tv_time);

    }

    private void getDatas() {
        loadStart();
        // If no token is stored, the header is added with a null value.
        final String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUsersOfProjectGroup;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        // Both user type ids are sent in one comma-separated parameter.
        params.addQueryStringParameter("user_type_id", "810,809");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUsersOfProjectGroupS", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string here, while the assign response parses it as
                    // an int.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        UsersOfProjectGroupInfo info = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
                        list = info.getUsers();
                        // A null or empty result hides the list. No executor can then be checked,
                        // so assigning is refused.
                        if (null == list || list.size() <= 0) {
                            lv_assigner.setVisibility(View.GONE);
                        } else {
                            adapter = new MyAdapter(context, list);
                            lv_assigner.setAdapter(adapter);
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

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 验证数据合理性，并分配任务
     */
    private void confirmAssign() {
        if (checkLegal()) {
            final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
            dialog.show();
            String token = SpUtils.getInstance(this).get("token", null);
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            Gson gson = new Gson();
            Map<String, Object> bodyParams = new HashMap<String, Object>();
            bodyParams.put("bqq_task_id", bqq_task_id);
            bodyParams.put("desc", et_task_des_assign.getText().toString());
            List<String> executes = new ArrayList<String>();
            // list is non-null with at least one checked user here, because checkLegal returned
            // true.
            for(UsersOfProjectGroupInfo.UsersEntity item:list){
                if(item.isChecked){
                    executes.add(item.user_id);
                }
            }

            // Sent as a JSON array of user_id strings in list order. Only users checked at the
            // moment of tapping are included.
            bodyParams.put("executors", executes);
            // Sent as the seconds string, not milliseconds.
            bodyParams.put("except_time", finishTime);
            try {
                params.setBodyEntity(new StringEntity(gson.toJson(bodyParams), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.postAssignBqqTask, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        // Closes the progress dialog before branching, so it goes away on both the
                        // success and error codes.
                        dialog.dismiss();
                        UtilLog.e("tag", responseInfo.result);
                        if (Integer.parseInt(errcode) == 200) {

                            // RESULT_OK tells the caller that the assignment succeeded.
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
        // Checks run in this order and stop at the first failure, so only one toast is shown per
        // tap.
        if (StringUtil.isNullOrEmpty(et_task_des_assign.getText().toString())) {
            ToastUtils.shortgmsg(context, "任务描述不能为空");
            return false;
        }
        boolean hasAssign = false;
        // list stays null until the user list has loaded successfully.
        if (list != null) {
            for(UsersOfProjectGroupInfo.UsersEntity item :list){
                if(item.isChecked){
                    hasAssign = true;
                    break;
                }
            }
        }
        if (!hasAssign) {
            ToastUtils.shortgmsg(context, "当前没有选中的执行人");
            return false;
        }
        // finishTime holds whole seconds as a string, so it is scaled to milliseconds, e.g.
        // "1700000000" becomes 1700000000000. The default is the moment the screen opened, so it
        // always fails here until a later time is saved.
        long finishTimeLong = Long.parseLong(finishTime) * 1000;
        if (finishTimeLong <= System.currentTimeMillis()) {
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
            // Every field and the check icon are set on each bind, so a recycled row never shows
            // the previous item's state.
            UsersOfProjectGroupInfo.UsersEntity item = list.get(position);

            holder.tv_name.setText(item.name);
            holder.tv_level.setText(item.title);

            if (item.isChecked) {
                holder.iv_select.setBackgroundResource(R.drawable.checked);
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.uncheck);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name, tv_level;
            public ImageView iv_select;
        }
    }


}
