/*
 * Lets the user enter an account and password for the device source passed in by the caller, logs
 * in with them, and returns the device picked afterwards to whoever started this screen. onCreate
 * reads the source name, source id and monitor type from the launching intent. It then binds the
 * views, shows the source name, and asks TowerCraneModel.getTowerCraneAccountByProjectGroup for a
 * stored account to prefill both fields. Submitting checks that both fields are filled, calls
 * TowerCraneModel.loginPinMing, and on success opens LoginDeviceListActivity with the returned
 * device list. A RESULT_OK reply from that screen is copied into this activity's own result before
 * it finishes.
 */
package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.TowerLoginListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.ToastUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class TowerCraneLoginActivity extends BaseActivity {

    /**
     * Request code for LoginDeviceListActivity; onActivityResult forwards a reply only when it
     * carries this code.
     */
    private static final int DATA = 1;
    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_top_title;
    private ScrollView scroll_view;
    private TextView tv_submit;
    private TextView tv_delete;
    private RelativeLayout rl_choose_device;
    private TextView tv_device_from;
    private LinearLayout ll_login_user;
    private EditText edit_user;
    private LinearLayout ll_login_password;
    private EditText edit_login_password;
    private Dialog dialog;
    /**
     * from_name, smart_from_id and monitor_type are filled once in fetchIntent. from_name is only
     * displayed, while smart_from_id and monitor_type are passed unchanged to loginPinMing. Each
     * is null when the launcher left out that extra.
     */
    private String from_name;
    private String smart_from_id;
    private String monitor_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_tower_crane_login, R.id.ll_top, R.id.scroll_view);
        // The status bar is made transparent only on API 21 and above, which matches bindViews
        // showing view_top only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);

        }
        fetchIntent();
        bindViews();
        setListener();
        tv_device_from.setText(from_name);
        getUserInfo();
    }


    /**
     * 拿到意图
     */
    private void fetchIntent() {
        from_name = getIntent().getStringExtra("from_name");
        smart_from_id = getIntent().getStringExtra("smart_from_id");
        monitor_type = getIntent().getStringExtra("monitor_type");
    }


    /**
     * 绑定控件
     */
    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 大于等于5.0 版本需要设置
            view_top.setVisibility(View.VISIBLE);
        } else {
            // 低于5.0不需要
            view_top.setVisibility(View.GONE);
        }
        rl_choose_device = (RelativeLayout) findViewById(R.id.rl_choose_device);
        tv_device_from = (TextView) findViewById(R.id.tv_device_from);
        ll_login_user = (LinearLayout) findViewById(R.id.ll_login_user);
        edit_user = (EditText) findViewById(R.id.edit_user);
        ll_login_password = (LinearLayout) findViewById(R.id.ll_login_password);
        edit_login_password = (EditText) findViewById(R.id.edit_login_password);
        // This loading dialog is replaced in submit by a new "submitting" dialog before each
        // login, so checkDeviceNumber always shows and dismisses the submit dialog.
        dialog = Util.createProgressDialog(context, "正在加载。。。");
    }


    /**
     * 设置监听
     */
    private void setListener() {
        // This activity is the click listener for these views, and onClick dispatches on the view
        // id.
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The msg handed over on success is parsed twice. Its "account" field is itself a JSON
        // string holding user_name and password. Only non-empty values are written, so a blank
        // stored value leaves the field as it was. A missing key makes getString throw, and the
        // catch leaves both fields unchanged.
        addXUtilThread(TowerCraneModel.getTowerCraneAccountByProjectGroup(context, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String account = jsonObject.getString("account");
                    if (!TextUtils.isEmpty(account)) {
                        JSONObject jsonObject1 = new JSONObject(account);
                        String user_name = jsonObject1.getString("user_name");
                        String password = jsonObject1.getString("password");
                        if (!TextUtils.isEmpty(user_name)) {
                            edit_user.setText(user_name);
                        }
                        if (!TextUtils.isEmpty(password)) {
                            edit_login_password.setText(password);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onTimeOut(String result) {

            }
        }));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Finishing without setResult means the caller receives RESULT_CANCELED and no device.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;

        }
    }


    /**
     * 提交
     */
    private void submit() {
        // Both checks trim the input, so a field of only spaces counts as empty. The first empty
        // field stops the submit with its own prompt. checkDeviceNumber later sends the same
        // trimmed values.
        if (StringUtil.isNullOrEmpty(edit_user.getText().toString().trim())) {
            ToastUtils.show("请输入账号！");
            return;
        }
        if (StringUtil.isNullOrEmpty(edit_login_password.getText().toString().trim())) {
            ToastUtils.show("请输入密码！");
            return;
        }
        dialog = Util.createProgressDialog(context, "正在提交");
        checkDeviceNumber();
    }


    /**
     * 检验
     */
    private void checkDeviceNumber() {
        // The dialog is shown before the request and dismissed in both onSuccess and onError.
        dialog.show();

        addXUtilThread(TowerCraneModel.loginPinMing(context, monitor_type, smart_from_id, edit_user.getText().toString().trim(), edit_login_password.getText().toString().trim(), new OnRequestListener<TowerLoginListBean>() {
            @Override
            public void onSuccess(TowerLoginListBean result) {
                dialog.dismiss();
                Intent intent = new Intent(context, LoginDeviceListActivity.class);
                Bundle mBundle = new Bundle();
                // The list travels as a Serializable extra under "deviceList", so
                // result.deviceList must be a Serializable type at runtime or the cast throws
                // ClassCastException.
                mBundle.putSerializable("deviceList", (Serializable) result.deviceList);
                intent.putExtras(mBundle);
                startActivityForResult(intent, DATA);
            }

            @Override
            public void onError(String result) {
                dialog.dismiss();
                ToastUtils.show(result);

            }

            @Override
            public void onTimeOut(String result) {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to DATA is forwarded; a cancelled device list leaves this screen
        // open for another login. The launching intent is reused as the result, so the caller gets
        // back its own extras plus DeviceSN and MonitorType.
        if (resultCode == RESULT_OK && requestCode == DATA) {
            Intent intent = getIntent();
            intent.putExtra("DeviceSN", data.getStringExtra("DeviceSN"));
            intent.putExtra("MonitorType", data.getStringExtra("MonitorType"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
