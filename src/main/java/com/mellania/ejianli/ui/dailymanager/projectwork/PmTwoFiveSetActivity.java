package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.PMSetBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.PMPeopleActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PmTwoFiveSetActivity extends BaseActivity {
    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ImageView iv_send_manage;
    private ScrollView scroll_view;
    private TextView tv_manage_name;
    private TextView tv_title;
    private Switch switch_select;
    private LinearLayout ll_alert_count;
    private EditText edit_alert_count;
    private EditText edit_content;
    private EditText edit_alert_cycle;
    private TextView tv_reserve;
    private String type;//1.pm2.5,其他的代表pm10
    private LinearLayout ll_pm_two_five;
    private LinearLayout ll_pm_ten;
    private LinearLayout ll_cycle;
    private LinearLayout ll_content;

    private PMSetBean pmSetBean;
    private String user_id;
    private String project_group_id;
    private String send_user_id;
    private String is_open;
    private static final int SEND_MANAGE = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_pm_two_five_set, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        // initData needs type from fetchIntent and the views from bindViews, so it has to run
        // after both.
        initData();

        // getData runs after setListener so that the setChecked calls in its callbacks reach the
        // switch listener.
        getData();
    }

    private void initData() {
        if ("1".equals(type)) {//1代表pm2.5
            tv_title.setText("PM2.5国家标准");
            ll_pm_two_five.setVisibility(View.VISIBLE);
            ll_pm_ten.setVisibility(View.GONE);
        } else {
            tv_title.setText("PM10国家标准");
            ll_pm_two_five.setVisibility(View.GONE);
            ll_pm_ten.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 接收intent传递的值
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");

        Intent intent = getIntent();
        // Only "1" means PM2.5. Any other value, null included, shows the PM10 layout, and the
        // value is sent to the server unchanged.
        type = intent.getStringExtra("type");
    }

    /**
     * 绑定布局控件
     */
    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_manage_name = (TextView) findViewById(R.id.tv_manage_name);
        iv_send_manage = (ImageView) findViewById(R.id.iv_send_manage);
        tv_title = (TextView) findViewById(R.id.tv_title);

        switch_select = (Switch) findViewById(R.id.switch_select);
        ll_alert_count = (LinearLayout) findViewById(R.id.ll_alert_count);
        edit_alert_count = (EditText) findViewById(R.id.edit_alert_count);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        edit_content = (EditText) findViewById(R.id.edit_content);
        ll_cycle = (LinearLayout) findViewById(R.id.ll_cycle);
        edit_alert_cycle = (EditText) findViewById(R.id.edit_alert_cycle);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);

        ll_pm_ten = (LinearLayout) findViewById(R.id.ll_pm_ten);
        ll_pm_two_five = (LinearLayout) findViewById(R.id.ll_pm_two_five);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_send_manage.setOnClickListener(this);
        switch_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //isChecked 若开关打开  该属性值为true  若关闭 该属性值为false

                if (isChecked) {
                    is_open = "1";
                    ll_alert_count.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.VISIBLE);
                    ll_cycle.setVisibility(View.VISIBLE);

                } else {
                    is_open = "0";
                    ll_alert_count.setVisibility(View.GONE);
                    ll_content.setVisibility(View.GONE);
                    ll_cycle.setVisibility(View.GONE);
                }
            }
        });
        tv_reserve.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_send_manage:
                Intent intent_send_manage = new Intent(PmTwoFiveSetActivity.this, PMPeopleActivity.class);
                // The chosen admin comes back in onActivityResult under SEND_MANAGE.
                startActivityForResult(intent_send_manage, SEND_MANAGE);
                break;
            case R.id.tv_reserve://保存

                if (!StringUtil.isNullOrEmpty(edit_alert_count.getText().toString().trim())) {
                    if (!StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
                        if (!StringUtil.isNullOrEmpty(edit_alert_cycle.getText().toString().trim())) {
                            // The alert cycle must parse to a whole number from 6 to 24 inclusive,
                            // so "5" and "25" are rejected and "6" and "24" are saved. This check
                            // runs only after all three fields are non-empty.
                            int cycle;
                            try {
                                cycle = Integer.parseInt(edit_alert_cycle.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                cycle = -1;
                            }
                            if(cycle>=6&&cycle<=24) {
                                reserveData();
                            }else {
                                ToastUtils.shortgmsg(getApplicationContext(), "预警周期不能小于6小时，大于24小时");
                            }
                        } else {
                            ToastUtils.shortgmsg(context, "请输入预警周期");
                        }


                    } else {
                        ToastUtils.shortgmsg(context, "请输入备注");
                    }

                } else {
                    ToastUtils.shortgmsg(context, "请输入预警值");
                }


                break;
        }
    }

    /**
     * 处理返回的数据 设置发送预警给那个管理员
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SEND_MANAGE://返回的信息赋值；
                // If the picker is cancelled, both the admin name and send_user_id stay as they
                // were.
                if (resultCode == RESULT_OK) {
                    // This local user_id hides the field of the same name. The field keeps the
                    // logged-in user, and only send_user_id takes the chosen admin.
                    String user_id = data.getStringExtra("user_id");
                    String name = data.getStringExtra("name");
                    send_user_id = user_id;
                    tv_manage_name.setText("管理员：" + name);
                }
                break;
        }

    }

    /**
     * 保存数据
     */
    private void reserveData() {
        String url = ConstantUtils.environmentStandardSave;

        HttpUtils utils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        utils.configDefaultHttpCacheExpiry(1000);
        utils.configDefaultHttpCacheExpiry(1000);
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        params.addBodyParameter("project_group_id", project_group_id);
        params.addBodyParameter("type", type);
        // is_open is set only by the switch listener, by setData, or by the branch for a unit with
        // no stored settings.
        params.addBodyParameter("is_open", is_open);
        // A user_id goes into the request only when the loaded settings already have an owner. An
        // admin picked in PMPeopleActivity replaces that owner. If there are no loaded settings,
        // or they have no owner, no user_id is sent.
        if (pmSetBean != null && !StringUtil.isNullOrEmpty(pmSetBean.user_id)) {
            if (!StringUtil.isNullOrEmpty(send_user_id)) {
                params.addBodyParameter("user_id", send_user_id);
            } else {
                params.addBodyParameter("user_id", pmSetBean.user_id);
            }
        }

        // The three values are sent as trimmed text. Only warning_cycle has its range checked
        // before sending.
        params.addBodyParameter("warning_value", edit_alert_count.getText().toString().trim() + "");
        params.addBodyParameter("remark", edit_content.getText().toString().trim() + "");
        params.addBodyParameter("warning_cycle", edit_alert_cycle.getText().toString().trim() + "");

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        // The dialog is dismissed in both onSuccess and onFailure.
        dialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "保存成功！");
                        // The form is reloaded after saving so it shows what the server now holds,
                        // including the owner and the read-only state.
                        getData();

                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", "" + msg.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");

            }
        }));
    }

    /**
     * 获取数据
     */
    private void getData() {
        String url = ConstantUtils.getEnvironmentStandard;
        HttpUtils utils = new HttpUtils();
        String spString_token = SpUtils.getInstance(this).getString("token", "");
        // This reads project_group_id again from SpUtils with "" as the default, the same key that
        // fetchIntent stores in the field.
        String spString_projectId = SpUtils.getInstance(this).getString("project_group_id", "");
        utils.configDefaultHttpCacheExpiry(1000);
        utils.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", spString_token);
        params.addQueryStringParameter("project_group_id", spString_projectId);
        params.addQueryStringParameter("type", type);
        loadStart();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // When errcode is "200", msg carries the settings as JSON. A null result
                        // means nothing is stored yet for this project group and type.
                        pmSetBean = JsonUtils.ToGson(msg, PMSetBean.class);
                        if (pmSetBean != null) {
                            setData();
                        } else {
                            if (Util.isCurrentUnitIsShigongfang(context)) {
                                // setChecked only fires the listener when the state actually
                                // changes. For that reason is_open is set here directly and not
                                // left to the listener.
                                is_open="1";
                                tv_manage_name.setText("管理员：");
                                // The switch listener is already attached by setListener, so
                                // checking the switch here also shows the count, content and cycle
                                // rows.
                                switch_select.setChecked(true);


                            } else {
                                tv_manage_name.setText("管理员：");
                                // When nothing is stored and Util.isCurrentUnitIsShigongfang is
                                // false, the form is shown read-only. The edits are disabled, the
                                // save and send buttons are hidden, and the switch cannot be
                                // clicked.
                                iv_send_manage.setVisibility(View.GONE);
                                edit_alert_count.setEnabled(false);
                                edit_content.setEnabled(false);
                                edit_alert_cycle.setEnabled(false);
                                tv_reserve.setVisibility(View.GONE);
                                switch_select.setClickable(false);
                            }


                        }

                    } else {
                        // A non-200 errcode uses the same no-network state as a transport failure.
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        }));
    }

    /**
     * 给控件赋值
     */
    private void setData() {
        if (!StringUtil.isNullOrEmpty(pmSetBean.user_id)) {
            tv_manage_name.setText("管理员：" + pmSetBean.user_name);
            iv_send_manage.setVisibility(View.VISIBLE);
        } else {//user_id 为空
            tv_manage_name.setText("管理员：");
            if (Util.isCurrentUnitIsShigongfang(context)) {
                is_open = "1";
                // Returning early leaves the fields empty and editable. It also skips the owner
                // check below, so a unit where Util.isCurrentUnitIsShigongfang is true can set up
                // settings that have no owner yet.
                switch_select.setChecked(true);

                return;
            }

            iv_send_manage.setVisibility(View.GONE);
        }
        // Both branches copy the server's is_open. They set the rows and the switch explicitly
        // because setChecked alone would not fire the listener when the state stays the same.
        if ("1".equals(pmSetBean.is_open)) {
            is_open = pmSetBean.is_open;
            ll_alert_count.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            ll_cycle.setVisibility(View.VISIBLE);
            switch_select.setChecked(true);
        } else {
            is_open = pmSetBean.is_open;
            ll_alert_count.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_cycle.setVisibility(View.GONE);
            switch_select.setChecked(false);
        }
        if (!StringUtil.isNullOrEmpty(pmSetBean.warning_value)) {
            edit_alert_count.setText(pmSetBean.warning_value);
        }
        if (!StringUtil.isNullOrEmpty(pmSetBean.remark)) {
            edit_content.setText(pmSetBean.remark);
        }
        if (!StringUtil.isNullOrEmpty(pmSetBean.warning_cycle)) {
            edit_alert_cycle.setText(pmSetBean.warning_cycle);
        }
        //自己创建的数据可以发送给别人
        if (user_id.equals(pmSetBean.user_id)) {
            iv_send_manage.setVisibility(View.VISIBLE);

        } else {//别人创建的只能看不能修改
            iv_send_manage.setVisibility(View.GONE);
            edit_alert_count.setEnabled(false);
            edit_content.setEnabled(false);
            edit_alert_cycle.setEnabled(false);
            tv_reserve.setVisibility(View.GONE);
            switch_select.setClickable(false);

        }
    }


}
