package com.mellania.ejianli.ui.dailymanager.discharge;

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
import com.mellania.ejianli.bean.DischargeDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Shows one platform, loaded by unloading_platform_id. Only the charge user sees the edit button,
 * and a deletion made while editing closes this screen with RESULT_OK.
 */
public class DischargeDetailActivity extends BaseActivity {

    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_update;
    private View view_top;
    private ScrollView scroll_view;
    private ImageView iv_icon;
    private ImageView iv_status;
    private TextView tv_device_number;
    private TextView tv_location;
    private TextView tv_discharge_type;
    private TextView tv_length;
    private TextView tv_width;
    private TextView tv_black_info;
    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv_call_phone;
    private TextView tv_submit;
    private TextView tv_count;
    private String unloading_platform_id;
    private String user_id;
    private DischargeDetailBean.PlatformDetailBean platformDetailBean;
    private static final int UPDATE_DEVICE = 1;
    private RelativeLayout rl_alert_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_discharge_detail, R.id.rl_top, R.id.scroll_view);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();

        getData();
    }

    private void fetchIntent() {
        // The extra is set by the caller and passed unchanged to getUnloadPlaDetails and to the
        // screens opened from here.
        unloading_platform_id = getIntent().getStringExtra("unloading_platform_id");
        // Compared with charge_user_id in setData to decide whether the edit button shows.
        user_id = SpUtils.getInstance(this).getString("user_id","");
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
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_device_number = (TextView) findViewById(R.id.tv_device_number);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_discharge_type = (TextView) findViewById(R.id.tv_discharge_type);
        tv_length = (TextView) findViewById(R.id.tv_length);
        tv_width = (TextView) findViewById(R.id.tv_width);
        tv_black_info = (TextView) findViewById(R.id.tv_black_info);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_count = (TextView) findViewById(R.id.tv_count);
        rl_alert_info = (RelativeLayout) findViewById(R.id.rl_alert_info);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_alert_info.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        iv_call_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_update:
                // This is the same screen the add button opens in DischargeActivity, but here it
                // is given the platform id.
                Intent intent2 = new Intent(this,NewDischargeActivity.class);
                intent2.putExtra("unloading_platform_id",unloading_platform_id);
                startActivityForResult(intent2,UPDATE_DEVICE);
                break;
            case R.id.iv_call_phone:
                // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
                // call permission is needed. platformDetailBean is set only after getData
                // succeeds.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + platformDetailBean.charge_user_phone);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.rl_alert_info:
                intent2 = new Intent(this,AlertRecordActivity.class);
                intent2.putExtra("unloading_platform_id",unloading_platform_id);
                startActivity(intent2);
                break;
            default:
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == UPDATE_DEVICE && resultCode == RESULT_OK ){
            // A "delete" flag means the platform is gone, so this screen hands RESULT_OK back to
            // its caller and closes instead of reloading. Any other OK result reloads the details.
            if(data.getBooleanExtra("delete",false)){
                setResult(RESULT_OK, getIntent());
                finish();
            }else{
                getData();
            }
        }
    }

    private void getData() {
        loadStart();
        addXUtilThread(DischargeModel.getUnloadPlaDetails(context, unloading_platform_id, new OnRequestListener<DischargeDetailBean>() {
            @Override
            public void onSuccess(DischargeDetailBean dischargeDetailBean) {
                // Absent platformDetails shows the no-data state, so setData runs only with a
                // non-null bean.
                if(dischargeDetailBean.platformDetails != null){
                    loadSuccess();
                    platformDetailBean = dischargeDetailBean.platformDetails;
                    setData();
                }else{
                    loadNoData();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, "" + error);
                loadNonet();
            }

            @Override
            public void onTimeOut(String error) {

            }
        }));
    }

    private void setData() {
        tv_title.setText(platformDetailBean.machine_number);
        Glide.with(context).load(Uri.parse(platformDetailBean.platform_pic)).placeholder(R.drawable.loading_bg_view).error(R.drawable.loading_bg_view).into(iv_icon);
        // Only "1" shows the overload icon. Any other value, null included, shows the normal icon.
        if ("1".equals(platformDetailBean.platform_is_warning)) {
            iv_status.setBackgroundResource(R.drawable.discharge_overload_icon);
        } else {
            iv_status.setBackgroundResource(R.drawable.discharge_normal_icon);
        }
        tv_device_number.setText("设备编号：" + platformDetailBean.machine_number);
        tv_location.setText("位置：" + platformDetailBean.location);
        tv_discharge_type.setText("卸料类型：" + platformDetailBean.unloading_type);
        tv_length.setText("主梁长度：" + platformDetailBean.length);
        tv_width.setText("平台宽度：" + platformDetailBean.width);
        tv_black_info.setText("设备备案号：" + platformDetailBean.black_box_info);

        tv_name.setText("负责人：" + platformDetailBean.charge_user_name);
        tv_phone.setText("联系方式：" + platformDetailBean.charge_user_phone);

        // The edit button is shown only to the platform's charge user.
        if(user_id.equals(platformDetailBean.charge_user_id)){
            tv_update.setVisibility(View.VISIBLE);
        }else{
            tv_update.setVisibility(View.GONE);
        }

        // The badge shows only for a non-empty count above 0. The count must be an integer string,
        // since parseInt throws otherwise.
        if(!TextUtils.isEmpty(platformDetailBean.warning_count) && Integer.parseInt(platformDetailBean.warning_count) > 0){
            tv_count.setText(platformDetailBean.warning_count);
            tv_count.setVisibility(View.VISIBLE);
        }else{
            tv_count.setVisibility(View.GONE);
        }
    }
}
