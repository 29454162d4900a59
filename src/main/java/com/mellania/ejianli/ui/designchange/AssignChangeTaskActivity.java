package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UsersOfProjectGroupInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * Lets the user pick people from a project group and assign them a change task. With executor
 * level "1" it assigns the top-level task; any other level assigns a child task.
 */
public class AssignChangeTaskActivity extends BaseActivity {

    private String critical;
    private ImageView iv_back;
    private Button btn_submit_assign;
    private String token;
    private String executor_level = "1";
    private ListView lv_people;
    private String project_group_id;
    private String unit_id;
    private RelativeLayout rl_look_request;
    private List<UsersOfProjectGroupInfo.UsersEntity> users = new ArrayList<>();
    private List<String> userIds = new ArrayList<>();
    private String bqq_task_id;
    private EditText edt_task_content;
    private TextView tv_child_task;
    private String bqq_task_user_id;
    private String except_time;
    private String approval_request;
    private TaskUsersAdapter taskUsersAdapter;
    private TimePickerView tpv_expand_time;
    private TextView tv_expand_time;
    private String unitKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the request below reads token, project_group_id, unit_id and
        // executor_level set here. The adapter set up in bindViews must exist before the response
        // calls notifyDataSetChanged.
        fetchIntent();
        bindViews();
        bindListener();
        getBqqTaskUsers();
        initData();
    }

    private void initData() {
        except_time = TimeTools.createTime(TimeTools.getCurTime());
        // The label shows only the first 17 characters of the time string. A shorter string would
        // throw StringIndexOutOfBoundsException. except_time keeps the value built by
        // TimeTools.createTime and is what gets sent.
        tv_expand_time.setText(TimeTools.getCurTime().substring(0, 17));
    }

    private void getBqqTaskUsers() {
        String url = ConstantUtils.getUsersOfProjectGroupV2;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Only levels "2" and "3" narrow the query to the given unit. Level "1" asks for the whole
        // project group.
        if (executor_level.equals("2") || executor_level.equals("3")) {
            params.addQueryStringParameter("unit_ids", unit_id);
        }
        if (unitKind != null) {
            params.addQueryStringParameter("unit_type", unitKind);
        }
        Log.i("bqq_task_id", project_group_id + "--" + unit_id + "--" + executor_level);
        final Dialog dialog = Util.createProgressDialog(context, "正在获取人员列表");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求数据失败，请检查您的网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getBqqTaskUsers", responseInfo.result.toString());
                dialog.dismiss();
                // Runs as soon as any response arrives, before errcode is checked. The content
                // view is shown even when the list could not be loaded.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        UsersOfProjectGroupInfo usersOfProjectGroupInfo = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
                        if (usersOfProjectGroupInfo.users != null) {
                            // With an exclusion list, users are appended to the existing list.
                            // Without one, the field is replaced by the parsed list. The adapter
                            // reads the field on every call, so both paths show up after
                            // notifyDataSetChanged.
                            if (userIds != null && userIds.size() > 0) {
                                // Leave out users whose ids were passed in userIds
                                for (int i = 0; i < usersOfProjectGroupInfo.users.size(); i++) {
                                    if (!userIds.contains(usersOfProjectGroupInfo.users.get(i).getUser_id())) {
                                        users.add(usersOfProjectGroupInfo.users.get(i));
                                    }
                                }
                            } else {
                                users = usersOfProjectGroupInfo.users;
                            }

                            taskUsersAdapter.notifyDataSetChanged();
                            ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_people);
                            // After the list is filled and resized, focus is placed on the back
                            // button.
                            iv_back.setFocusable(true);
                            iv_back.setFocusableInTouchMode(true);
                            iv_back.requestFocus();
                        } else {
                            ToastUtils.shortgmsg(context, "获取人员列表失败");
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "获取人员列表失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        tv_child_task.setOnClickListener(this);
        btn_submit_assign.setOnClickListener(this);
        rl_look_request.setOnClickListener(this);
        tv_expand_time.setOnClickListener(this);
        tpv_expand_time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Same 17-character cut as initData. The picker's value replaces the default
                // except_time.
                tv_expand_time.setText(time.substring(0, 17));
                except_time = TimeTools.createTime(time);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit_assign:
                // Level "1" posts bqq_task_id to the top-level endpoint and returns RESULT_OK.
                // Every other level posts bqq_task_user_id to the child endpoint and finishes
                // without setting a result.
                if (executor_level.equals("1")) {
                    submitAssign();
                } else {
                    assignChildTask();
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_expand_time:
                if (tpv_expand_time.getVisibility() == View.VISIBLE) {
                    tpv_expand_time.setVisibility(View.GONE);
                } else {
                    tpv_expand_time.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_look_request:
                // A null or empty request link only shows a toast and returns, so no VIEW intent
                // is started with an unusable URI.
                if (approval_request == null || approval_request.equals("")) {
                    ToastUtils.shortgmsg(context, "文件不存在");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(approval_request);
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    /**
     * 指派子任务
     */
    private void assignChildTask() {
        String url = ConstantUtils.executorAssignBqqTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        map.put("bqq_task_user_id", bqq_task_user_id);
        // Only a completely empty field is rejected. Trimming happens after the check, so text
        // made of spaces passes and is sent as an empty description.
        if (edt_task_content.getText().toString().isEmpty()) {
            ToastUtils.shortgmsg(context, "描述不能为空");
            return;
        } else {
            map.put("desc", edt_task_content.getText().toString().trim());
        }

        // Collects the checked rows. An empty selection is still sent as an empty array. user_id
        // must be numeric text: Integer.parseInt throws NumberFormatException otherwise, e.g. "15"
        // becomes 15.
        List<Integer> executors = new ArrayList<Integer>();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isChecked) {
                executors.add(Integer.parseInt(users.get(i).user_id));
            }
        }
        // The map is serialized by Jackson into a JSON body, e.g.
        // {"bqq_task_user_id":"…","desc":"…","executors":[15,22],"except_time":"…"}. The
        // Content-Type header marks it as JSON.
        map.put("executors", executors);
        map.put("except_time", except_time);

        ObjectMapper mapper = new ObjectMapper();
        String mapJson = null;
        try {
            mapJson = mapper.writeValueAsString(map);
            StringEntity stringEntity = new StringEntity(mapJson.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "分配失败请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as text. Android's JSONObject.getString turns a numeric
                    // 200 into "200" as well, so either form matches.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "分配成功");
                        finish();
                    } else {
                        // On a non-200 errcode the server's msg is shown as-is and the screen
                        // stays open, so the user can retry.
                        ToastUtils.shortgmsg(context, msg.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 变更任务分配
     */
    private void submitAssign() {
        String url = ConstantUtils.postAssignBqqTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        map.put("bqq_task_id", bqq_task_id);
        if (edt_task_content.getText().toString().isEmpty()) {
            ToastUtils.shortgmsg(context, "描述不能为空");
            return;
        } else {
            map.put("desc", edt_task_content.getText().toString().trim());
        }
        List<Integer> executors = new ArrayList<Integer>();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isChecked) {
                executors.add(Integer.parseInt(users.get(i).user_id));
            }
        }
        map.put("executors", executors);
        map.put("except_time", except_time);

        ObjectMapper mapper = new ObjectMapper();
        String mapJson = null;
        try {
            mapJson = mapper.writeValueAsString(map);
            StringEntity stringEntity = new StringEntity(mapJson.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "分配失败请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "分配成功");
                        // Hands the launching intent back unchanged as result data, so the caller
                        // receives RESULT_OK together with its own extras.
                        Intent data = getIntent();
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        setViewLoad(R.layout.activity_assign_change_task, R.id.rl_head, R.id.ll_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_child_task = (TextView) findViewById(R.id.tv_child_task);
        edt_task_content = (EditText) findViewById(R.id.edt_task_content);
        lv_people = (ListView) findViewById(R.id.lv_people);
        btn_submit_assign = (Button) findViewById(R.id.btn_submit_assign);
        tpv_expand_time = (TimePickerView) findViewById(R.id.tpv_expand_time);
        tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
        rl_look_request = (RelativeLayout) findViewById(R.id.rl_look_request);

        taskUsersAdapter = new TaskUsersAdapter();
        lv_people.setAdapter(taskUsersAdapter);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
        executor_level = intent.getStringExtra("executor_level");
        project_group_id = intent.getStringExtra("project_group_id");
        unit_id = intent.getStringExtra("unit_id");
        // getStringExtra overwrites the field's "1" initializer with null when the extra is
        // absent, so the default is restored here. Every later equals() call relies on this being
        // non-null.
        if (executor_level == null) {
            executor_level = "1";
        }
        approval_request = intent.getStringExtra("approval_request");
        critical = intent.getStringExtra("critical");
        bqq_task_user_id = intent.getStringExtra("bqq_task_user_id");
        // Stays null when the caller passes no "userIds". The filter in getBqqTaskUsers checks for
        // null before using it.
        userIds = (List<String>) intent.getSerializableExtra("userIds");
        unitKind = intent.getStringExtra("unitKind");
    }


    class TaskUsersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list has no stable ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder h;
            if (convertView == null) {
                h = new ViewHolder();
                view = View.inflate(context, R.layout.item_get_bqq_task_users, null);
                h.tv_name = (TextView) view.findViewById(R.id.tv_name);
                h.tv_title = (TextView) view.findViewById(R.id.tv_title);
                h.iv_isChecked = (ImageView) view.findViewById(R.id.iv_isChecked);
                h.ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
                view.setTag(h);
            } else {
                view = convertView;
                h = (ViewHolder) view.getTag();
            }
            h.tv_name.setText(users.get(position).name);
            h.tv_title.setText(users.get(position).title);
            // The row's selected state drives the check image, so the image always matches
            // isChecked after a rebind.
            h.iv_isChecked.setSelected(users.get(position).isChecked);

            // A listener is attached on every bind, so a recycled row toggles the user at its
            // current position, not the position it was created for.
            h.ll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (users.get(position).isChecked) {
                        users.get(position).isChecked = false;
                    } else {
                        users.get(position).isChecked = true;
                    }
                    // Redraws the list so the check image follows the flipped flag.
                    taskUsersAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Caches a row's child views on its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_title;
        public LinearLayout ll_user;
        public ImageView iv_isChecked;
    }
}
