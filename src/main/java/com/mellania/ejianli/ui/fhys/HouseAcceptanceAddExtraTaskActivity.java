package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 添加自定义验收任务
 */
public class HouseAcceptanceAddExtraTaskActivity extends BaseActivity {
    private String project_group_id;
    private String token;
    private TextView tv_node_add_extra_task;
    private TextView tv_task_add_extra_task;
    private EditText edt_name_add_extra_task;
    private TextView tv_only_add_extra_task;
    private TextView tv_all_add_extra_task;
    private String house_delivery_room_id;
    private int is_room;
    private String parentNode;
    private String level;
    private String is_node;
    private LinearLayout ll_is_single;
    private TextView tv_two_hint;
    private String applied_to;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_house_acceptance_add_extratask);
        // The intent is read before initData, which depends on house_delivery_room_id; views are
        // bound before the listener and data steps use them.
        fetcheIntent();
        bindViews();
        bindListener();
        initData();

    }

    @Override
    public void onRight1Click() {
        // The right title button, labelled 完成 in initData, submits the form.
        super.onRight1Click();
        addExtraTask();
    }

    /**
     * 添加自定义任务
     */
    private void addExtraTask() {
        // Checks run in order: node or task, then scope, then name. is_node stays null until one
        // of the two options is tapped. is_room is 0 until a scope is tapped or initData presets
        // 2.
        if (is_node == null) {
            ToastUtils.shortgmsg(context, "请选择是否为节点");
            return;
        }
        if (is_room == 1 || is_room == 2) {

        } else {
            ToastUtils.shortgmsg(context, "请选择用户范围");
            return;
        }
        if (edt_name_add_extra_task.getText().toString().isEmpty()) {
            ToastUtils.shortgmsg(context, "用户名不能为空");
            return;
        }

        String url = ConstantUtils.addIndividualCustomNodeOrTask;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // The group id from preferences replaces the one from the intent. It, applied_to, is_node
        // and level must be integer strings, or parseInt throws before anything is sent.
        project_group_id = SpUtils.getInstance(context).get("project_group_id",
                null);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_group_id", Integer.parseInt(project_group_id));
        map.put("applied_to", Integer.parseInt(applied_to));
        map.put("is_node", Integer.parseInt(is_node));
        // The room id is sent only for a single-room task (is_room 1). Tasks for all rooms leave
        // it out.
        if (is_room == 1) {
            if (this.house_delivery_room_id == null) {
                ToastUtils.longmsg(context, "单独户时用户ID不能为空");
                return;
            }

            map.put("house_delivery_room_id",
                    Integer.parseInt(house_delivery_room_id));
        }
        map.put("is_room", is_room);

        map.put("name", edt_name_add_extra_task.getText().toString());
        // A parent node is attached only below the top level. For example, level "2" sends
        // parentNode and level "1" does not.
        if (Integer.parseInt(level) > 1) {
            map.put("parentNode", parentNode);
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            String jsonStr = mapper.writeValueAsString(map);

            params.setBodyEntity(new StringEntity(jsonStr.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown in onStart and dismissed in the failure branch and in both errcode
        // branches.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                        Log.i("addTaskF", error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.i("addTaskS", info.result.toString());
                        try {
                            JSONObject json = new JSONObject(info.result);
                            // getString also returns a numeric errcode as text, so 200 and "200"
                            // both count as success and close the screen. Any other code keeps the
                            // form open for another try.
                            String code = json.getString("errcode");

                            if (code.equals("200")) {
                                ToastUtils.shortgmsg(context, "提交成功");
                                dialog.dismiss();

                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, "提交失败");
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                        }
                    }
                });

    }

    private void initData() {
        setRight1Text("完成");
        setBaseTitle("添加自定义任务");
        // Without a room id only the all-rooms scope applies. The single option is hidden
        // (INVISIBLE keeps its space) and is_room is preset to 2, so the scope check passes
        // without a tap.
        if (house_delivery_room_id == null) {
            ll_is_single.setVisibility(View.INVISIBLE);
            is_room = 2;
        }

    }

    private void bindListener() {
        tv_node_add_extra_task.setOnClickListener(this);
        tv_task_add_extra_task.setOnClickListener(this);
        tv_only_add_extra_task.setOnClickListener(this);
        tv_all_add_extra_task.setOnClickListener(this);

    }

    private void fetcheIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        applied_to = intent.getStringExtra("applied_to");
        parentNode = intent.getStringExtra("parentNode");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        level = intent.getStringExtra("level");
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void bindViews() {
        tv_node_add_extra_task = (TextView) findViewById(R.id.tv_node_add_extra_task);
        tv_task_add_extra_task = (TextView) findViewById(R.id.tv_task_add_extra_task);
        edt_name_add_extra_task = (EditText) findViewById(R.id.edt_name_add_extra_task);
        tv_only_add_extra_task = (TextView) findViewById(R.id.tv_only_add_extra_task);
        tv_all_add_extra_task = (TextView) findViewById(R.id.tv_all_add_extra_task);
        ll_is_single = (LinearLayout) findViewById(R.id.ll_is_single);
        tv_two_hint = (TextView) findViewById(R.id.tv_two_hint);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each pair of options is a two-way toggle: the tapped one turns red and its partner gray.
        switch (v.getId()) {
            case R.id.tv_node_add_extra_task:
                tv_node_add_extra_task.setTextColor(getResources().getColor(
                        R.color.font_red));
                tv_task_add_extra_task.setTextColor(getResources().getColor(
                        R.color.font_gray));
                // "1" marks a node and "0" a task. The name label follows the choice.
                is_node = "1";
                tv_two_hint.setText("节点名称:");
                break;
            case R.id.tv_task_add_extra_task:
                tv_node_add_extra_task.setTextColor(getResources().getColor(
                        R.color.font_gray));
                tv_task_add_extra_task.setTextColor(getResources().getColor(
                        R.color.font_red));
                is_node = "0";
                tv_two_hint.setText("任务名称:");
                break;
            case R.id.tv_only_add_extra_task:
                tv_all_add_extra_task.setTextColor(getResources().getColor(
                        R.color.font_gray));
                tv_only_add_extra_task.setTextColor(getResources().getColor(
                        R.color.font_red));
                // is_room 1 limits the task to the passed room, and 2 applies it to all rooms.
                is_room = 1;
                break;
            case R.id.tv_all_add_extra_task:
                tv_only_add_extra_task.setTextColor(getResources().getColor(
                        R.color.font_gray));
                tv_all_add_extra_task.setTextColor(getResources().getColor(
                        R.color.font_red));
                is_room = 2;
                break;

            default:
                break;
        }
    }

}
