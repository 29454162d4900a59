package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.TowerAlertRecordListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Hosts one alert-list fragment under two tabs. 预警 maps to status "1" and 报警 to "2"; the calendar
 * icon opens the per-month view.
 */
public class TowerCraneAlertRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {

    private View view_top;
    private String smart_device_id;
    private static final int UPDATE_DATA = 1;
    private String deviceSn;

    // tab
    private String[] mTitle = new String[]{"预警", "报警"};
    private TabLayout mTablayout;
    private TowerCraneAlertRecorFragment mTowerCraneAlertRecorFragment;
    private FragmentManager mFragmentManager;
    private ImageView iv_back;

    private TowerAlertRecordListBean towerAlertRecordListBean;
    private  List<TowerAlertRecordListBean.WarningBean> warningBeanList;
    /**
     * Mirrors the fragment's initial status, "1", matching tab 0.
     */
    private String status="1";
    private TextView title;
    private ImageView iv_calendar;
    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_tower_alert_record,R.id.ll_top,R.id.fragment_info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run first, because inirData puts the ids into the fragment's arguments
        // and bindViews uses deviceSn for the title.
        fetchIntent();
        inirData();
        bindViews();
        setListener();

    }

    private void inirData() {

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();

        // After recreation the restored fragment is reused and shown; otherwise a new one is added.
        mTowerCraneAlertRecorFragment = (TowerCraneAlertRecorFragment) mFragmentManager.findFragmentById(R.id.fragment_info);
        if (mTowerCraneAlertRecorFragment == null) {
            mTowerCraneAlertRecorFragment = new TowerCraneAlertRecorFragment();
            beginTransaction.add(R.id.fragment_info, mTowerCraneAlertRecorFragment);

        } else {
            beginTransaction.show(mTowerCraneAlertRecorFragment);
        }

        Bundle bundle=new Bundle();
        bundle.putString("smart_device_id",smart_device_id);
        bundle.putString("position",position);

        // Arguments are attached before commit so they are in place when the fragment builds its
        // view and makes its first request.
        mTowerCraneAlertRecorFragment.setArguments(bundle);

        beginTransaction.commit();

    }



    private void fetchIntent() {
        smart_device_id = getIntent().getStringExtra("smart_device_id");
        position = getIntent().getStringExtra("position");
        deviceSn = getIntent().getStringExtra("device_sn");
    }

    private void bindViews() {
        title = (TextView) findViewById(R.id.tv_title_alart_type);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        iv_calendar = (ImageView) findViewById(R.id.iv_calendar);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        mTablayout = (TabLayout) findViewById(R.id.tab_layout_big_event);

        // Tabs are added before setListener registers the tab listener. Selecting the first tab
        // therefore does not call setType; the first load comes from the fragment itself.
        for (int i = 0; i < mTitle.length; i++) {
            mTablayout.addTab(mTablayout.newTab().setText(mTitle[i]));
        }
        // A missing device_sn extra shows an empty title.
        title.setText(deviceSn==null?"":deviceSn);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        mTablayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:

                this.finish();
                break;
            case R.id.iv_calendar:
                intent=new Intent(this,TowerCraneCalendarAlertRecordActivity.class);
                intent.putExtra("smart_device_id",smart_device_id);

                startActivityForResult(intent,1);
                break;

            default:
                break;
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Local position is the tab index and shadows the device position field.
        int position = tab.getPosition();
        switch (position) {
            case 0:
                status="1";
                break;
            case 1:

                status="2";
                break;

        }
        mTowerCraneAlertRecorFragment.setType(status);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Only reselecting tab 0 reloads; reselecting tab 1 does nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        int position = tab.getPosition();
        switch (position) {
            case 0:
                status="1";
                mTowerCraneAlertRecorFragment.setType("1");

                break;

        }
    }

    @Override
    public void onRefresh() {

    }
}
