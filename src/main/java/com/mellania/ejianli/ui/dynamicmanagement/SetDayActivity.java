package com.mellania.ejianli.ui.dynamicmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：设置工作日activity
 *
 */
public class SetDayActivity extends BaseActivity {
    /**
     * Work days are chosen with seven check boxes and sent only when the save text is tapped,
     * under key work_day.
     */
    private ImageView iv_back;
    private TextView tv_save;
    private CheckBox cb_day_7,cb_day_1, cb_day_2, cb_day_3, cb_day_4, cb_day_5, cb_day_6;
    private ArrayList dayList;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_set_day,R.id.ll_personnel_title,R.id.tv_title_personnel);
        fetchIntent();
        bindViews();
        bindListeners();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        //保存
        tv_save = (TextView) findViewById(R.id.tv_save);
        //返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //checkbox
        cb_day_7 = (CheckBox) findViewById(R.id.cb_day_7);
        cb_day_1 = (CheckBox) findViewById(R.id.cb_day_1);
        cb_day_2 = (CheckBox) findViewById(R.id.cb_day_2);
        cb_day_3 = (CheckBox) findViewById(R.id.cb_day_3);
        cb_day_4 = (CheckBox) findViewById(R.id.cb_day_4);
        cb_day_5 = (CheckBox) findViewById(R.id.cb_day_5);
        cb_day_6 = (CheckBox) findViewById(R.id.cb_day_6);

    }

    private void bindListeners() {
        //设置点击监听
        tv_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                setResult(10002, new Intent());
                finish();
                break;
            case R.id.tv_save:
                // Rebuilt on every save so that days from an earlier tap are not carried over.
                dayList = new ArrayList();
                //保存
                if (!cb_day_1.isChecked()&& !cb_day_2.isChecked()&& !cb_day_3.isChecked()&&
                        !cb_day_4.isChecked()&& !cb_day_5.isChecked()&& !cb_day_6.isChecked()&& !cb_day_7.isChecked()) {
                    // At least one day is required; with none checked, no request is sent.
                    ToastUtils.shortgmsg(context,"请选择工作日");
                }else{
                    String work_day = "";
                    // Days are appended in order 1 to 7 whatever the layout order, so checking 1,
                    // 3 and 7 gives work_day "137".
                    if(cb_day_1.isChecked()){
                        dayList.add("1");
                    }
                    if(cb_day_2.isChecked()){
                        dayList.add("2");
                    }
                    if(cb_day_3.isChecked()){
                        dayList.add("3");
                    }
                    if(cb_day_4.isChecked()){
                        dayList.add("4");
                    }
                    if(cb_day_5.isChecked()){
                        dayList.add("5");
                    }
                    if(cb_day_6.isChecked()){
                        dayList.add("6");
                    }
                    if(cb_day_7.isChecked()){
                        dayList.add("7");
                    }
                    // The digits are joined with no separator, so each day must stay a single
                    // character.
                    for (int i=0;i<dayList.size();i++){
                        work_day = work_day + dayList.get(i);
                    }
                    update("work_day", work_day);
                }
                break;
        }
    }

    /**
     * 统一修改方法
     *
     * @param value 修改的值
     */
    private void update(String from_key, Object value) {
        // Sends one attendance setting as a JSON PUT under updateAttendanceSetting. It finishes
        // with 10001 on errcode 200 and otherwise shows the server's msg.
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.updateAttendanceSetting;
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        //添加头信息
        params.addHeader("Authorization", token);
        // Gson drops null map entries by default, so a missing project_group_id or unit_id is left
        // out of the body.
        Map<String, Object> map = new HashMap<>();
        // toString makes work_day a JSON string such as "137" rather than a number.
        map.put("value", value.toString());
        map.put("project_group_id", project_group_id);
        map.put("key", from_key);
        map.put("unit_id", unit_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    // getString turns a numeric errcode into text, so both 200 and "200" match.
                    String errcode = jsonObject.getString("errcode");
                    // Both fields are required. If either is missing, a JSONException is thrown
                    // and only printed, so the screen stays open with no message.
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        Intent intent = new Intent();
                        setResult(10001, intent);
                        ToastUtils.shortgmsg(context, "设置成功");
                        finish();
                    } else {
                        // A non-200 answer shows the server's msg and keeps the screen open for
                        // another try.
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
