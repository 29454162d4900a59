package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.discharge.DischargeActivity;
import com.mellania.ejianli.ui.dailymanager.elevator.ElevatorVersionActivity;
import com.mellania.ejianli.ui.dailymanager.powermonitoring.PowerMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.uavvideo.UavVideoListActivity;
import com.mellania.ejianli.ui.dailymanager.watermonitoring.WaterMonitoringActivity;
import com.mellania.ejianli.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他模块
 */

public class OtherModuleActivity extends BaseActivity {


    private GridView grid_view;
    private ImageView iv_back;
    private String project_group_id;
    private String project_group_name;
    private String projectInfo;
    private String system;
    private String token;
    private View view_top;
    private TextView tv_title;
    private List<NineInfo> managerTopList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_model);
        // The status bar is made transparent only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Order matters: the views must be bound before setListener and initData use them, and
        // fetchIntent must run before initData, which sets the title from project_group_name.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        projectInfo = SpUtils.getInstance(context).getString("peojectgroupinfo", "");
        // A missing int value becomes the string "-1" here, not an empty string.
        system = SpUtils.getInstance(context).getInt("sytem", -1) + "";
        token = SpUtils.getInstance(context).getString("token", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        grid_view = (GridView) findViewById(R.id.grid_view);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickTop(position);
            }
        });
    }

    /**
     * Navigation is keyed on NineInfo.id, not on the grid position, so reordering managerTopList
     * does not change where a tile leads. An id with no matching case does nothing on tap.
     */
    private void clickTop(int position) {
        int id = this.managerTopList.get(position).id;
        switch (id) {
            case 1:
                startActivity(new Intent(context, DischargeActivity.class));
                break;
            case 2:
                startActivity(new Intent(context, PowerMonitoringActivity.class));
                break;
            case 3:
                startActivity(new Intent(context, WaterMonitoringActivity.class));
                break;
            case 4:
                startActivity(new Intent(context, ElevatorVersionActivity.class));
                break;
            case 5:
                startActivity(new Intent(context, SideProtectionActivity.class));
                break;
            case 6:
                startActivity(new Intent(context, UavVideoListActivity.class));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, and then the back arrow closes this screen.
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void initData() {
        tv_title.setText(project_group_name);
        // Each id must match a case in clickTop, or the tile will show but do nothing when tapped.
        NineInfo t1 = new NineInfo();
        t1.name = "卸料平台";
        t1.id = 1;
        t1.image = R.drawable.other_module_xlpt;

        NineInfo t2 = new NineInfo();
        t2.name = "电力监测";
        t2.id = 2;
        t2.image = R.drawable.other_module_dljc;

        NineInfo t3 = new NineInfo();
        t3.name = "水能监测";
        t3.id = 3;
        t3.image = R.drawable.other_module_snjc;

        NineInfo t4 = new NineInfo();
        t4.name = "升降机";
        t4.id = 4;
        t4.image = R.drawable.other_module_sjj;

        NineInfo t5 = new NineInfo();
        t5.name = "临边防护";
        t5.id = 5;
        t5.image = R.drawable.other_module_lbfh;

        NineInfo t6 = new NineInfo();
        t6.name = "无人机视频";
        t6.id = 6;
        t6.image = R.drawable.other_module_wrjsp;

        // Tiles appear in the order they are added. initData appends, so running it a second time
        // would show each tile twice.
        managerTopList.add(t1);
        managerTopList.add(t2);
        managerTopList.add(t3);
        managerTopList.add(t4);
        managerTopList.add(t5);
        managerTopList.add(t6);

        GridViewItemAdapter adapter = new GridViewItemAdapter(managerTopList);
        grid_view.setAdapter(adapter);
    }

    private class GridViewItemAdapter extends BaseAdapter {
        private List<NineInfo> managerList = new ArrayList<>();

        public GridViewItemAdapter(List<NineInfo> managerList) {
            // The adapter keeps the caller's list reference rather than a copy, so it sees later
            // changes to managerTopList. Those changes only appear on screen once the adapter is
            // notified.
            this.managerList = managerList;
        }


        @Override
        public int getCount() {
            return managerList.size();
        }

        @Override
        public Object getItem(int position) {
            return managerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id returned here is the position; the click handler looks items up by position
            // too.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in the tag. Name and icon are set on every
            // call, so a reused row never keeps stale content.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_other_function, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NineInfo managerInfo = managerList.get(position);
            viewHolder.tv_name.setText(managerInfo.name);
            viewHolder.iv_icon.setBackgroundResource(managerInfo.image);
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_icon;
            public LinearLayout ll_item;
        }
    }

}
