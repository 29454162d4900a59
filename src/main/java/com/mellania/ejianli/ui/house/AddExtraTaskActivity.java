package com.mellania.ejianli.ui.house;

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
 * 添加任务界面
 */
public class AddExtraTaskActivity extends BaseActivity {

    private String project_group_id;
    private String applied_to;
    private String parentNode;
    private String house_delivery_room_id;
    private String level;
    private String token;
    private String name;
    private String is_node;
    private int is_room;

    private TextView tv_node_add_extra_task;//节点
    private TextView tv_task_add_extra_task;//任务
    private TextView tv_only_add_extra_task;//单独户
    private TextView tv_all_add_extra_task;//所有户
    private EditText edt_name_add_extra_task;
    private LinearLayout ll_is_single;
    private TextView tv_two_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_extra_task);
        // The intent must be read before initData, because initData checks house_delivery_room_id.
        // The views must be bound before the listeners and initData use them.
        fetcheIntent();//获取intent数据
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The right title button, labelled "完成" in initData, triggers the submit.
        addExtraTask();
    }

    //提交信息
    private void addExtraTask() {
        if (is_node == null) {
            ToastUtils.shortgmsg(context, "请选择是否为节点");
            return;
        }
        //必须选择用户范围
        if (is_room == 1 || is_room == 2) {
        } else {
            ToastUtils.shortgmsg(context, "请选择用户范围");
            return;
        }
        if (edt_name_add_extra_task.getText().toString().isEmpty()) {
            ToastUtils.shortgmsg(context, "用户名不能为空");
            return;
        }
        String url = ConstantUtils.addHouseDeliveryCustomNodeOrTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // The project group id read from the intent is replaced here by the stored value.
        // Whichever one is used must be a numeric string, or parseInt below throws.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        Map map = new HashMap();
        map.put("project_group_id", Integer.parseInt(project_group_id));//project_group_id
        map.put("applied_to", Integer.parseInt(applied_to));//applied_to
        // This is "1" for a node and "0" for a task, set in onClick. A null value means neither
        // was chosen.
        map.put("is_node", Integer.parseInt(is_node));

        if (is_room == 1) {
            // The single-room choice needs a room id. initData hides that option and presets 2
            // when the id is missing, so this only catches a scope of 1 without an id.
            if (house_delivery_room_id == null) {
                ToastUtils.longmsg(context, "单独户时用户ID不能为空");
                return;
            }
            map.put("house_delivery_room_id", Integer.parseInt(house_delivery_room_id));
        }
        map.put("is_room", is_room);
        map.put("name", edt_name_add_extra_task.getText().toString());
        // The level must be a numeric string. parentNode is sent only for levels above 1, so
        // top-level items go out without a parent.
        if (Integer.parseInt(level) > 1) {
            map.put("parentNode", parentNode);
        }
        //把map转成json字符串
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(map);

            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                Log.i("addHouseDeliveryCustomNodeOrTaskF", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("addHouseDeliveryCustomNodeOrTaskS", result.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    // getString turns a numeric errcode into text, so a response with 200 or "200"
                    // both count as success.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "提交成功");
                        // The progress dialog is closed on every success, error and parse-failure
                        // path, and the screen closes only on success.
                        dialog.dismiss();
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "提交失败");
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        setRight1Text("完成");
        setBaseTitle("添加自定义任务");
        if (house_delivery_room_id == null) {
            // INVISIBLE keeps the row's space in the layout while hiding the single-room choice.
            ll_is_single.setVisibility(View.INVISIBLE);
            is_room = 2;
        }
    }

    //绑定监听
    private void bindListener() {
        tv_node_add_extra_task.setOnClickListener(this);
        tv_task_add_extra_task.setOnClickListener(this);
        tv_only_add_extra_task.setOnClickListener(this);
        tv_all_add_extra_task.setOnClickListener(this);
    }

    //获取从Intent传过来的数据
    private void fetcheIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        applied_to = intent.getStringExtra("applied_to");
        parentNode = intent.getStringExtra("parentNode");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        level = intent.getStringExtra("level");
        // The token is read once when the screen opens and is sent as the Authorization header on
        // submit.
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
        switch (v.getId()) {
            case R.id.tv_all_add_extra_task:
                // Red marks the chosen option and gray the other, so each pair shows exactly one
                // selection.
                tv_only_add_extra_task.setTextColor(getResources().getColor(R.color.font_gray));
                tv_all_add_extra_task.setTextColor(getResources().getColor(R.color.font_red));
                is_room = 2;
                break;
            case R.id.tv_node_add_extra_task:
                tv_node_add_extra_task.setTextColor(getResources().getColor(R.color.font_red));
                tv_task_add_extra_task.setTextColor(getResources().getColor(R.color.font_gray));
                is_node = "1";
                tv_two_hint.setText("节点名称:");
                break;
            case R.id.tv_only_add_extra_task:
                tv_all_add_extra_task.setTextColor(getResources().getColor(R.color.font_gray));
                tv_only_add_extra_task.setTextColor(getResources().getColor(R.color.font_red));
                is_room = 1;
                break;
            case R.id.tv_task_add_extra_task:
                tv_node_add_extra_task.setTextColor(getResources().getColor(R.color.font_gray));
                tv_task_add_extra_task.setTextColor(getResources().getColor(R.color.font_red));
                is_node = "0";
                tv_two_hint.setText("任务名称:");
                break;
        }
    }
}
