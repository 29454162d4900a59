package com.mellania.ejianli.ui.dailymanager.watermonitoring;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.WaterDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

import java.util.List;

/**
 * 用水监测详情
 */
public class WaterMonitoringDetailActivity extends BaseActivity {

    /**
     * Request code for the edit screen. Its result either reloads this page or closes it after a
     * delete.
     */
    private static final int UPDATE_DEVICE = 1;
    private String water_consumption_platform_id;
    private String user_id;

    private ImageView iv_back, iv_icon, iv_call_phone;
    private LinearLayout ll_top;
    private View view_top;
    private LinearLayout ll_all;
    private ScrollView scroll_view;
    private RelativeLayout rl_top;
    private RelativeLayout rl_water_info;
    private TextView tv_title, tv_update;

    private TextView tv_device_number, tv_location, tv_name, tv_phone;
    private List<String> stringList;
    private WaterDetailBean.WaterBean waterBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_water_monitoring_detail, R.id.rl_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        fetchIntent();
        bindViews();

        setListener();
        getData();
    }

    private void fetchIntent() {
        water_consumption_platform_id = getIntent().getStringExtra("water_consumption_platform_id");
        // An empty default keeps the equals call in setData from failing when no user_id is
        // stored.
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
        rl_water_info = (RelativeLayout) findViewById(R.id.rl_water_info);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_water_info.setOnClickListener(this);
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
                Intent intent = new Intent(this, NewWaterMonitoringActivity.class);
                // waterBean is set only after a successful load. The edit screen starts from those
                // values.
                intent.putExtra("waterBean", waterBean);
                startActivityForResult(intent, UPDATE_DEVICE);
                break;
            case R.id.iv_call_phone:
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer with the number filled in and does not place the call.
                Uri data = Uri.parse("tel:" + waterBean.phone);
                intent1.setData(data);
                startActivity(intent1);
                break;
            case R.id.rl_water_info:
                Intent intent2 = new Intent(this, WaterInfoActivity.class);
                intent2.putExtra("water_consumption_platform_id", water_consumption_platform_id);
                intent2.putExtra("waterBean", waterBean);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a delete, RESULT_OK is passed back so the list fragment reloads under its
        // DETAIL_UPDATE code. After an edit, this page only reloads itself.
        if (requestCode == UPDATE_DEVICE && resultCode == RESULT_OK) {
            //修改成功,重新刷新界面
            if (data.getBooleanExtra("delete", false)) {
                //删除
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                //修改
                getData();
            }
        }
    }

    /**
     * 根据用水监测id获取用水监测详情
     */
    private void getData() {
        // Null details show the no-data state. An error shows a toast and the no-network state.
        loadStart();
        addXUtilThread(WaterMonitoringModel.getWaterConPlaDetails(context, water_consumption_platform_id, new OnRequestListener<WaterDetailBean>() {
            @Override
            public void onSuccess(WaterDetailBean model) {
                if (model.details != null) {
                    loadSuccess();
                    waterBean = model.details;
                    setData();
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, "" + ex);
                loadNonet();
            }

            @Override
            public void onTimeOut(String to) {

            }
        }));
    }

    /**
     * 给控件填充数据
     */
    private void setData() {
        tv_title.setText(waterBean.machine_nu);
        // The same drawable serves as placeholder and error image.
        Glide.with(context).load(Uri.parse(waterBean.machine_pic)).placeholder(R.drawable.loading_bg_view).error(R.drawable.loading_bg_view).into(iv_icon);
        tv_device_number.setText("设备标识：" + waterBean.machine_nu);
        tv_location.setText("位置：" + waterBean.location);
        tv_name.setText("负责人：" + waterBean.charge_user_name);
        tv_phone.setText("联系方式：" + waterBean.phone);
        // Only the device's person in charge sees the edit button.
        if (user_id.equals(waterBean.charge_user_id)) {
            tv_update.setVisibility(View.VISIBLE);
        } else {
            tv_update.setVisibility(View.GONE);
        }
    }
}
