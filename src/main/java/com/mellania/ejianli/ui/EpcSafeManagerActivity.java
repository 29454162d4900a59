package com.mellania.ejianli.ui;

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
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jintai.fileview.FileViewMainActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy.SafetyEducationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd.SafetyFileFolderActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RoutinePatrolLocalActivity;
import com.mellania.ejianli.ui.safemanager.KinTaiAnnounceActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//安全管理
public class EpcSafeManagerActivity extends BaseActivity {

    private ImageView iv_back;
    private GridView grid_view;
    private View view_top;
    private String project_group_id;
    private String unit_type;

    private List<NineInfo> managerList = new ArrayList<NineInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safe_manager, R.id.rl_top, R.id.grid_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The project id must be read before any tile can be clicked. It is taken from shared
        // preferences rather than the intent and is "" when not stored.
        fetchIntent();
        bindView();
        setListener();
        initData();

    }

    private void fetchIntent() {
        project_group_id =SpUtils.getInstance(context). getString("project_group_id", "");
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        grid_view = (GridView) findViewById(R.id.grid_view);
        view_top = findViewById(R.id.view_top);

        // The top spacer is shown only on Lollipop and up, where the status bar has just been made
        // transparent, so content is not drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                click(i);
            }
        });

    }

    private void click(int position) {
        Intent intent;


        // Dispatch is keyed on the NineInfo id, not the grid position, so reordering the tiles in
        // initData does not change what each tile opens. Ids 3, 4, 5 and 8 only show a toast and
        // open no screen.
        switch (managerList.get(position).id) {
            case 1://整改通知
                intent = new Intent(context, InformListActivity.class);
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("people_chose_type", 14);
                intent.putExtra("kind", "0");
                startActivity(intent);
                break;
            case 2://应急响应管理
                intent = new Intent(context, FileViewMainActivity.class);
                intent.putExtra("pagetype",9);
                startActivity(intent);

                break;
            case 3://现场管理
            case 4://事故管理
            case 5://人员管理
            case 8://安全文化
                ToastUtils.show("待开发");
                break;
            case 6://公告
                startActivity(new Intent(context, KinTaiAnnounceActivity.class));
                break;
            case 7://法律标准
                intent = new Intent(context, ReferenceMaterialActivity.class);
                intent.putExtra("title", "法律标准");
                // The "system" extra is sent as a string built from the int stored under the key
                // "sytem". When nothing is stored it becomes "-1".
                intent.putExtra("system", "" + SpUtils.getInstance(context).getInt("sytem", -1));
                startActivity(intent);
                break;
            case 9://安全教育
                startActivity(new Intent(context, SafetyEducationActivity.class));
                break;
            case 10://安全检查
                startActivity(new Intent(context,RoutinePatrolLocalActivity.class));
                break;
            case 11://安全归档资料
                intent = new Intent(context, SafetyFileFolderActivity.class);
                intent.putExtra("kind", "1");
                intent.putExtra("title", "安全检查档案");
                startActivity(intent);
                break;


        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Only iv_back is handled here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    private void initData() {

        NineInfo nineInfo0 = new NineInfo();
        nineInfo0.name = "整改通知";
        nineInfo0.id = 1;
        nineInfo0.image = R.drawable.epc_safe_icon1;

        NineInfo nineInfo1 = new NineInfo();
        nineInfo1.name = "应急响应管理";
        nineInfo1.id = 2;
        nineInfo1.image = R.drawable.epc_safe_icon2;

        NineInfo nineInfo2 = new NineInfo();
        nineInfo2.name = "现场管理";
        nineInfo2.id = 3;
        nineInfo2.image = R.drawable.epc_safe_icon3;

        NineInfo nineInfo3 = new NineInfo();
        nineInfo3.name = "事故管理";
        nineInfo3.id = 4;
        nineInfo3.image = R.drawable.epc_safe_icon4;

        NineInfo nineInfo4 = new NineInfo();
        nineInfo4.name = "人员管理";
        nineInfo4.id = 5;
        nineInfo4.image = R.drawable.epc_safe_icon5;

        NineInfo nineInfo5 = new NineInfo();
        nineInfo5.name = "公告";
        nineInfo5.id = 6;
        nineInfo5.image = R.drawable.epc_safe_icon6;

        NineInfo nineInfo6 = new NineInfo();
        nineInfo6.name = "法律标准";
        nineInfo6.id = 7;
        nineInfo6.image = R.drawable.epc_safe_icon7;

        NineInfo nineInfo7 = new NineInfo();
        nineInfo7.name = "安全文化";
        nineInfo7.id = 8;
        nineInfo7.image = R.drawable.epc_safe_icon8;


        NineInfo nineInfo8 = new NineInfo();
        nineInfo8.name = "安全教育";
        nineInfo8.id = 9;
        nineInfo8.image = R.drawable.epc_safe_icon9;

        NineInfo nineInfo9 = new NineInfo();
        nineInfo9.name = "安全检查";
        nineInfo9.id = 10;
        nineInfo9.image = R.drawable.epc_safe_icon10;

        NineInfo nineInfo10 = new NineInfo();
        nineInfo10.name = "安全归档资料";
        nineInfo10.id = 11;
        nineInfo10.image = R.drawable.epc_safe_icon11;


        // The order of these adds is the on-screen tile order.
        managerList.add(nineInfo0);
        managerList.add(nineInfo1);
        managerList.add(nineInfo2);
        managerList.add(nineInfo3);
        managerList.add(nineInfo4);
        managerList.add(nineInfo5);
        managerList.add(nineInfo6);
        managerList.add(nineInfo7);
        managerList.add(nineInfo8);
        managerList.add(nineInfo9);
        managerList.add(nineInfo10);


        // The adapter is attached only after managerList is fully filled. The list is never
        // changed afterwards, so no data-change notification is needed.
        GridViewItemAdapter gridViewItemAdapter = new GridViewItemAdapter();
        grid_view.setAdapter(gridViewItemAdapter);

    }


    private class GridViewItemAdapter extends BaseAdapter {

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
            // The item id is just the position. Clicks look up the NineInfo id through managerList
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Child views are looked up only when a row is first inflated. Reused rows get them
            // back from the tag set below.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_epc_manager, null);
                holder = new ViewHolder();

                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.view_line = convertView.findViewById(R.id.view_line);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NineInfo nineInfo = managerList.get(position);


            // view_line is set both ways for the same recycling reason.
            if (nineInfo.hasLine) {

                holder.view_line.setVisibility(View.VISIBLE);

            } else {
                holder.view_line.setVisibility(View.GONE);
            }


            holder.tv_name.setText(nineInfo.name);
            holder.iv_icon.setImageResource(nineInfo.image);

            // The badge is shown or hidden on every bind because a recycled convertView may still
            // carry another tile's visible badge. A null or empty count hides it.
            if (!StringUtil.isNullOrEmpty(nineInfo.count)) {
                holder.tv_num.setVisibility(View.VISIBLE);

                // count must parse as a decimal int, or Integer.valueOf throws
                // NumberFormatException. Values of 99 and up are capped, so "150" shows "99+"
                // while "98" shows "98".
                if (Integer.valueOf(nineInfo.count) >= 99) {
                    holder.tv_num.setText("99+");

                } else {
                    holder.tv_num.setText(nineInfo.count);
                }
            } else {
                holder.tv_num.setVisibility(View.GONE);
            }


            return convertView;
        }


        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_icon;
            public LinearLayout ll_item;
            public View view_line;
            public TextView tv_num;


        }

    }

}
