package com.mellania.ejianli.ui.dailymanager.elevator;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ElevatorDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

import java.util.List;

/**
 * 电梯详情
 */
public class ElevatorVersionDetailActivity extends BaseActivity {
    /**
     * Detail screen for the elevator named by the "smart_elevator_id" extra. It is loaded from the
     * server each time getData runs.
     */
    private LinearLayout ll_all, ll_top;
    private View view_top;
    private TextView tv_title, tv_update, tv_device_number, tv_location, tv_name, tv_phone, tv_count, tv_elevator_info, tv_num;
    private RelativeLayout rl_top, rl_alert_info;
    private ScrollView scroll_view;
    private ImageView iv_icon, iv_back, iv_call_phone;
    private String smart_elevator_id;


    private ElevatorDetailBean.ElevatorBean elevatorBean;
    private List<String> stringList;
    private String user_id;

    private static final int UPDATE_DEVICE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_elevator_version_detail, R.id.rl_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        // getData runs last because setData writes into the views that bindViews looks up.
        getData();
    }

    private void fetchIntent() {
        smart_elevator_id = getIntent().getStringExtra("smart_elevator_id");
        user_id = SpUtils.getInstance(this).getString("user_id", "");

    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_update = (TextView) findViewById(R.id.tv_update);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_device_number = (TextView) findViewById(R.id.tv_device_number);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_elevator_info = (TextView) findViewById(R.id.tv_elevator_info);
        rl_alert_info = (RelativeLayout) findViewById(R.id.rl_alert_info);
        tv_num = (TextView) findViewById(R.id.tv_num);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_alert_info.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_elevator_info.setOnClickListener(this);
        iv_call_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The edit screen receives the whole loaded bean. Its result is handled in
            // onActivityResult under UPDATE_DEVICE.
            case R.id.tv_update:
                Intent intent = new Intent(this, NewElevatorActivity.class);
                intent.putExtra("elevatorBean", elevatorBean);
                startActivityForResult(intent, UPDATE_DEVICE);
                break;
            case R.id.rl_alert_info:
                intent = new Intent(this, ElevatorAlertRecordActivity.class);
                intent.putExtra("smart_elevator_id", smart_elevator_id);
                startActivity(intent);
                break;
            case R.id.tv_elevator_info:
                // For device_from "4", the info screen gets only the remark and id and opens
                // ElevatorDetailActivity. Every other source gets the full bean in
                // ElevatorInfoActivity.
                if ("4".equals(elevatorBean.device_from)) {
                    intent = new Intent(context, ElevatorDetailActivity.class);
                    intent.putExtra("device_remark", elevatorBean.device_remark);
                    intent.putExtra("smart_elevator_id", elevatorBean.smart_elevator_id);

                } else {
                    intent = new Intent(this, ElevatorInfoActivity.class);
                    intent.putExtra("elevatorBean", elevatorBean);
                }
                startActivity(intent);
                break;
            case R.id.iv_call_phone:
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // itself, so no call permission is involved.
                intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + elevatorBean.phone);
                intent.setData(data);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DEVICE && resultCode == RESULT_OK) {
            // When the edit screen reports "delete" as true, this screen passes RESULT_OK to its
            // own caller and closes. Otherwise it reloads to show the edited values.
            if (data.getBooleanExtra("delete", false)) {
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                getData();
            }
        }

    }

    /**
     * On a successful response with no elevator object, the screen shows the no-data state instead
     * of calling setData. On error, it shows a toast and the no-network state.
     */
    private void getData() {
        loadStart();
        addXUtilThread(ElevatorModel.elevator(context, smart_elevator_id, new OnRequestListener<ElevatorDetailBean>() {
            @Override
            public void onSuccess(ElevatorDetailBean result) {
                if (result.elevator != null) {
                    loadSuccess();
                    elevatorBean = result.elevator;
                    setData();
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.shortgmsg(context, "" + msg);
                loadNonet();
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }));
    }

    private void setData() {
        tv_title.setText(elevatorBean.device_sn);
        // The same drawable is used while loading and when the picture fails to load.
        Glide.with(context).load(elevatorBean.device_pic == null ? null : Uri.parse(elevatorBean.device_pic)).placeholder(R.drawable.loading_bg_view).error(R.drawable.loading_bg_view).into(iv_icon);
        tv_device_number.setText("设备编号：" + elevatorBean.device_sn);
        tv_num.setText("设备备案号：" + elevatorBean.filing_no);
        tv_location.setText("位置：" + elevatorBean.device_remark);
        tv_name.setText("负责人：" + elevatorBean.charge_user_name);
        tv_phone.setText("联系方式：" + elevatorBean.phone);

        // Only the responsible user sees the edit button. The stored user_id defaults to "", so
        // the button shows only when it equals charge_user_id.
        if (user_id.equals(elevatorBean.charge_user_id)) {
            tv_update.setVisibility(View.VISIBLE);
        } else {
            tv_update.setVisibility(View.GONE);
        }

        // The badge is hidden for a null, empty, zero or negative task_num, and the isEmpty check
        // runs first so parseInt never sees an empty value. For example, "3" shows a badge of 3
        // and "0" hides it.
        if (TextUtils.isEmpty(elevatorBean.task_num) || Integer.parseInt(elevatorBean.task_num) <= 0) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setText(elevatorBean.task_num);
            tv_count.setVisibility(View.VISIBLE);
        }

        // Devices from source "4" have no alert record row. This matches the branch in onClick
        // that sends them to a different info screen.
        if ("4".equals(elevatorBean.device_from)) {
            rl_alert_info.setVisibility(View.GONE);

        }

    }
}
