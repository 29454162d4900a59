package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Shows the project's inspection period setting and its administrator. Users with authority can
 * edit the setting or hand administration to another person.
 */
public class CircleDataSetActivity extends BaseActivity {
    private TextView tvName;
    private ImageView ivShare;
    private TextView tvUnit;
    private TextView tvTime;
    private ImageView ivSet;
    private LinearLayout ll_yz;
    private String mCurrentUserId;
    PSPeriodSettingAuthorityEntity.Msg msg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_inspection_data_set);
        setBaseTitle("巡检周期");
        fetchIntent();
        initView();
        setListener();
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        // Scoped by the project group stored in preferences, or by an empty string if none is
        // stored.
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPSPeriodSettingAuthority, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString() + "---------" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // msg is parsed before errcode is checked, so a non-200 response still
                    // replaces msg1 even though initPage is skipped.
                    msg1 = JsonUtils.ToGson(msg, PSPeriodSettingAuthorityEntity.Msg.class);
                    if (errcode.equals("200")) {
                        initPage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        addXUtilThread(handler);
    }


    private void initPage() {
        // authority "0" hides the share and set buttons. Any other value leaves them visible.
        if (msg1.authority.equals("0")) {
            ivShare.setVisibility(View.GONE);
            ivSet.setVisibility(View.GONE);
        }
        // The listener is reattached on every reload, so the latest msg1 is the one passed on.
        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CircleDataAddActivity.class);
                // Passed as a Serializable extra, so Msg and its nested classes must stay
                // Serializable.
                intent.putExtra("data", msg1);
                // Request code 1234 comes back to onActivityResult, which refetches after a
                // successful save.
                startActivityForResult(intent, 1234);
            }
        });
        tvName.setText(msg1.administrator.user_name);
        String firstOrNext = msg1.settingDetails.first_or_next.equals("0") ? "当月" : "次月";
        String period = msg1.settingDetails.period.equals("0") ? "隶属于当月" : "隶属于次月";
        // With start 5, end 4, first_or_next "1" and period "0", this gives "5日至次月4日,隶属于当月".
        String time = msg1.settingDetails.start_time + "日至" + firstOrNext + msg1.settingDetails.end_time + "日," + period;
        tvTime.setText(time);

    }

    private void setListener() {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                ArrayList<String> selectDatas = new ArrayList<>();
                // The current user is preselected in the single-choice person picker.
                selectDatas.add(mCurrentUserId);
                intent.putExtra("single_select", true);
                intent.putExtra("unitKinds", "5,17");
                intent.putExtra("title_name", "选择人员");
                intent.putStringArrayListExtra("userList", selectDatas);
                // Request code 1235 returns the chosen person, whose user_id becomes the new
                // administrator.
                startActivityForResult(intent, 1235);
            }
        });
    }

    private void fetchIntent() {
        mCurrentUserId = SpUtils.getInstance(context).get("user_id", null);
    }

    private void initView() {
        ll_yz = (LinearLayout) findViewById(R.id.ll_yz);

        tvName = (TextView) findViewById(R.id.tv_name);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivSet = (ImageView) findViewById(R.id.iv_set);
        ll_yz.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            getData();
        } else if (requestCode == 1235 && resultCode == RESULT_OK) {
            // Only user_id is used; the unit name and name are read but not shown.
            String user_id = data.getStringExtra("user_id");
            String unit_name = data.getStringExtra("unit_name");
            String name = data.getStringExtra("name");
            updatePSperiodAdministrator(user_id);
        }
    }

    private void updatePSperiodAdministrator(String user_id) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("new_administrator_user_id", user_id);
        try {
            String json = new Gson().toJson(map);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updatePSperiodAdministrator, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString() + "---------" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    if (errcode.equals("200")) {
                        ToastUtils.show("设置成功");
                        // Refetches so the name and buttons reflect the new administrator. If
                        // authority is now "0", editing is hidden.
                        getData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(handler);
    }

    static class PSPeriodSettingAuthorityEntity implements Serializable {

        public boolean success;
        public int errcode;
        public String errorMsg;
        public Msg msg;
        public String unixTimestamp;

        public static class Msg implements Serializable {

            public String authority;
            public SettingDetails settingDetails;
            public Administrator administrator;

            public static class SettingDetails implements Serializable {

                public String project_group_id;
                public String start_time;
                public String end_time;
                public String first_or_next;
                public String period;
            }

            /**
             * This is a non-static inner class, so each instance holds a reference to its Msg.
             * Serializing it also serializes that Msg.
             */
            public class Administrator implements Serializable {

                public String user_id;
                public String user_name;
            }
        }
    }
}
