package com.mellania.ejianli.ui.dynamicmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理动态
 */
public class DynamicManagementActivity extends BaseActivity {

    private       SwipeListView lv_management;
    private       List<Item>    itemList     = new ArrayList<>();
    private       ListAdapter   listAdapter;
    private       Item          item;
    private       LinearLayout  ll_item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_manager_dongtai);
        bindViews();
        initData();
        bindListener();
    }

    private void initData() {
        // The click handler switches on row position, so the order here fixes what each row opens.
        // names and resIds need at least 5 entries for the loop. des has an extra entry that is
        // never read.
        String[]       names    = {"考勤", "轨迹", "项目通讯录", "人员活跃度","检查项统计"};
        int[]          resIds   = {R.drawable.kaoqin, R.drawable.guiji, R.drawable.xiangmutongxunlu, R.drawable.renyuanhuoyuedu,R.drawable.jianchaxiangtongji,};
        String[]       des      = {"考勤管理系统", "上班轨迹查询", "", "","",""};

        for (int i = 0; i < 5; i++) {
            Item item = new Item();
            item.name = names[i];
            item.resId = resIds[i];
            item.des = des[i];
            itemList.add(item);
        }

        listAdapter = new ListAdapter();
        lv_management.setAdapter(listAdapter);
    }

    private void bindListener() {
        lv_management.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases follow the order of names in initData. Reordering that array requires
                // changing these cases too.
                switch (position) {
                    case 0:
                        ToastUtils.shortgmsg(context,"暂未开通");
                        break;
                    case 1:
                        ToastUtils.shortgmsg(context,"正在开发...");
                        break;
                    case 2:
                        Intent intent1 = new Intent(context, AddressMainActivity.class);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent3 = new Intent(context, RenYuanHuoYueActivity.class);
                        startActivity(intent3);
                         break;
                    case 4:
                        Intent intent4 = new Intent(context, JianChaTongJiActivity.class);
                        startActivity(intent4);
                        break;
                }

            }
        });
    }

    private void bindViews() {

        setBaseTitle("管理动态");
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        lv_management = (SwipeListView) findViewById(R.id.lv_management);
    }

    class Item {
        private String name;
        private String des;
        private int resId;

    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemList.size() != 0 ? itemList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are never used; clicks are handled by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView1 = null;
            View itemView2 = null;
            ViewHolder viewHolder = null ;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                itemView1 = View.inflate(context, R.layout.item_management_left, null);
                itemView2 = View.inflate(context, R.layout.item_kaoqin_set, null);
                // Wraps the visible row and the swipe-side settings view in one recycled row.
                convertView = new SwipeItemLayout(itemView1, itemView2, null,null);
                viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                viewHolder.tv_item_des = (TextView) convertView.findViewById(R.id.tv_item_des);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_kaoqin_set = (TextView) convertView.findViewById(R.id.tv_kaoqin_set);
                viewHolder.ll_kaoqin = (LinearLayout) convertView.findViewById(R.id.ll_kaoqin);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The settings text is hidden on every row. Row 0 also hides ll_kaoqin.
            if (position == 0) {
                viewHolder.ll_kaoqin.setVisibility(View.GONE);
                viewHolder.tv_kaoqin_set.setVisibility(View.GONE);

            }else{
                viewHolder.tv_kaoqin_set.setVisibility(View.GONE);
            }

            viewHolder.tv_item_name.setText(itemList.get(position).name);
            viewHolder.iv_icon.setImageResource(itemList.get(position).resId);
            // An empty description hides the text view instead of showing an empty line.
            if (!StringUtil.isNullOrEmpty(itemList.get(position).des)) {
                viewHolder.tv_item_des.setText("" + itemList.get(position).des);
            }else{
                viewHolder.tv_item_des.setVisibility(View.GONE);
            }

            // Opens attendance settings, but only while tv_kaoqin_set is visible.
            viewHolder.tv_kaoqin_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CheckOnWorkSettingActivity.class);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_item_name;
        public TextView tv_item_des;
        public TextView tv_kaoqin_set;
        public LinearLayout ll_kaoqin;
    }
}
