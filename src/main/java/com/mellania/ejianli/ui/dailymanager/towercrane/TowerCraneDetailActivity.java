package com.mellania.ejianli.ui.dailymanager.towercrane;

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
import com.mellania.ejianli.bean.TowerCraneDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

import java.util.List;

/**
 * 塔吊详情
 */
public class TowerCraneDetailActivity extends BaseActivity {
    private LinearLayout ll_all, ll_top;
    private View view_top;
    private RelativeLayout rl_top;

    private ImageView iv_back;//返回
    private TextView tv_title, tv_update;//大标题，更新设备
    private ScrollView scroll_view;

    //塔吊相关
    private ImageView iv_icon;//塔吊图标
    private TextView tv_device_number, tv_location,//设备编号，设备位置
            tv_device_record_no;//设备备案号
    private TextView tv_name, tv_phone;//设备责任人，手机号
    private ImageView iv_call_phone;//拨打电话

    private String smart_device_id;
    private String user_id;
    private List<String> stringList;

    private static final int UPDATE_DEVICE = 1;

    private TowerCraneDetailBean.SimpleInfoBean simpleInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_tower_crane_detail, R.id.rl_top, R.id.scroll_view);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // This must run before getData so that smart_device_id is set for the request.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    /**
     * 获取传递过来的数据
     */
    private void fetchIntent() {
        smart_device_id = getIntent().getStringExtra("smart_device_id");
        // This defaults to "" when absent, which setData relies on to compare with the charge user
        // id.
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }


    /**
     * 绑定ID
     */
    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        // The top spacer is shown only on the same API levels where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);//返回
        tv_title = (TextView) findViewById(R.id.tv_title);//标题
        tv_update = (TextView) findViewById(R.id.tv_update);//更新设备
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        //塔吊设备
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_device_number = (TextView) findViewById(R.id.tv_device_number);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
        tv_device_record_no = (TextView) findViewById(R.id.tv_device_record_no);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        iv_call_phone.setOnClickListener(this);
    }

    /**
     * 所有控件的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_update:
                //更新设备
                //启动创建、修改塔吊设备页面
                Intent intent = new Intent(TowerCraneDetailActivity.this, NewTowerCraneActivity.class);
                // The last loaded bean is passed to the edit screen.
                intent.putExtra("simpleInfoBean", simpleInfoBean);
                // UPDATE_DEVICE lets onActivityResult tell this result apart from others.
                startActivityForResult(intent, UPDATE_DEVICE);
                break;
            case R.id.iv_call_phone:
                // 创建intent
                Intent call_phone = new Intent(Intent.ACTION_DIAL);
                // 设置intent的data
                call_phone.setData(Uri.parse("tel:" + simpleInfoBean.charge_user_phone));
                // 启动
                startActivity(call_phone);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update screen's RESULT_OK is handled; any other result leaves the shown data as
        // it is.
        if (requestCode == UPDATE_DEVICE && resultCode == RESULT_OK) {
            // A missing "delete" extra counts as an edit, which reloads the details below instead
            // of closing.
            boolean delete = data.getBooleanExtra("delete", false);
            // The result is set before branching, so the calling screen gets RESULT_OK after both
            // a delete and an edit, with this screen's own launch intent as data.
            setResult(RESULT_OK, getIntent());
            //删除设备
            if (delete) {
                // The device was deleted, so this page closes instead of reloading.
                finish();
            } else {
                //修改设备
                getData();
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        loadStart();
        addXUtilThread(TowerCraneModel.getTowerCraneSimpleInfoV2(context, smart_device_id, new OnRequestListener<TowerCraneDetailBean>() {

            @Override
            public void onTimeOut(String msg) {
            }

            @Override
            public void onSuccess(TowerCraneDetailBean towerCraneDetailBean) {
                // A response without simpleInfo shows the no-data state and keeps any earlier
                // simpleInfoBean.
                if (towerCraneDetailBean.simpleInfo != null) {
                    loadSuccess();
                    simpleInfoBean = towerCraneDetailBean.simpleInfo;
                    setData();
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String error) {
                // Concatenating with "" turns a null error into the text "null".
                ToastUtils.shortgmsg(context, "" + error);
                loadNonet();
            }
        }));
    }

    /**
     * 设置数据
     */
    private void setData() {
        //设置标题
        tv_title.setText(simpleInfoBean.device_sn);
        //设备图标
        Glide.with(context).load(simpleInfoBean.device_pic == null ? null : Uri.parse(simpleInfoBean.device_pic))
                .placeholder(R.drawable.loading_bg_view)
                .error(R.drawable.loading_bg_view)
                .into(iv_icon);
        //设备编号
        tv_device_number.setText("设备编号：" + simpleInfoBean.device_sn);
        //位置
        tv_location.setText("位置：" + simpleInfoBean.device_remark);
        //设备备案号
        tv_device_record_no.setText("设备备案号：" + simpleInfoBean.filing_no);
        //责任人
        tv_name.setText("负责人：" + simpleInfoBean.charge_user_name);
        //手机号
        tv_phone.setText("联系方式：" + simpleInfoBean.charge_user_phone);
        //更新设备权限
        if (user_id.equals(simpleInfoBean.charge_user_id)) {
            // The update entry is shown only when the stored user id equals the device's
            // charge_user_id. user_id falls back to "" when no id is stored, so it is never null
            // here.
            tv_update.setVisibility(View.VISIBLE);
        } else {
            tv_update.setVisibility(View.GONE);
        }
    }
}
