package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.IdentityIdentificationActivity;
import com.mellania.ejianli.ui.personnel.PersonnelManageActivity;
import com.mellania.ejianli.ui.teamandgroup.ConfirmResultSearchActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamandgroupJiafangSelectShigongUnitListActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LightCheckActivity
 * @Description: 轻量化巡查主Activity
 */
public class LightCheckActivity extends BaseActivity {


    private ImageView iv_back;
    private GridView grid_view;
    private GridViewItemAdapter gridViewItemAdapter;
    private View view_top;

    private List<NineInfo> topDataList = new ArrayList<>();
    private String project_group_id;
    private String tengxun_group_id;
    private String user_level;

    /**
     * 跳转到照相机
     */
    private final static int TO_ZHAOXIANGJI = 1;
    /**
     * 存放图片位置
     */
    private String xiangce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_light_check, R.id.ll_top, R.id.ll_content);
        // The transparent status bar is applied only from API 21. view_top in bindViews is shown
        // under the same check, and the two must stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");

        user_level = SpUtils.getInstance(context).get("userlevel", null);//用户类型
        tengxun_group_id = SpUtils.getInstance(this).getString("tengxun_group_id", "");//腾讯云id

    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        // On API 21 and above, this view fills the area behind the transparent status bar. Below
        // API 21 there is no transparency, so it is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        grid_view = (GridView) findViewById(R.id.grid_view);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemOnclick(position);
            }
        });
    }

    private void itemOnclick(int position) {
        Intent intent = null;
        // Dispatches on NineInfo.id, not on grid position, so reordering topDataList in initData
        // does not change where a tile leads. Each id in initData needs a matching case; an
        // unmatched id falls into default and does nothing.
        int _id = topDataList.get(position).id;
        switch (_id) {
            case 1://班组管理
                intent = new Intent(context, TeamandgroupJiafangSelectShigongUnitListActivity.class);
                startActivity(intent);
                break;
            case 5://身份认证(人脸识别)
                startActivity(new Intent(context, IdentityIdentificationActivity.class));
                break;
            case 3://人员统计
                intent = new Intent(LightCheckActivity.this, PersonnelManageActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case 4://查看签到
                startActivity(new Intent(this, SignCompanyRecordActivity.class));
                break;
            case 2://人员抽查
                // The camera is launched only when applyCameraPermission returns true.
                // When it returns false, nothing else happens on this tap.
                if(PermissionUtils.applyCameraPermission(this, PermissionUtils.CAMERA_EXTERNAL)){
                    // Capture starts only while external storage is mounted; otherwise the user is
                    // asked to insert an SD card.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        				/* 调用手机照相机 */
                        Intent iii = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(iii, TO_ZHAOXIANGJI);
                    } else {
                        Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        NineInfo info1 = new NineInfo();
        info1.name = "班组管理";
        info1.id = 1;
        info1.image = R.drawable.light_check_icon1;

        NineInfo info2 = new NineInfo();
        info2.name = "人员抽查";
        info2.id = 2;
        info2.image = R.drawable.light_check_icon2;

        NineInfo info3 = new NineInfo();
        info3.name = "人员统计";
        info3.id = 3;
        info3.image = R.drawable.light_check_icon3;

        NineInfo info4 = new NineInfo();
        info4.name = "查看签到";
        info4.id = 4;
        info4.image = R.drawable.light_check_icon4;

        NineInfo info5 = new NineInfo();
        info5.name = "身份认证";
        info5.id = 5;
        info5.image = R.drawable.light_check_icon5;

        topDataList.add(info1);
        topDataList.add(info2);
        topDataList.add(info3);
        topDataList.add(info4);
        topDataList.add(info5);

        // The adapter reads topDataList directly, so it is created after the list is filled. Any
        // later change to the list needs notifyDataSetChanged.
        gridViewItemAdapter = new GridViewItemAdapter(context);
        grid_view.setAdapter(gridViewItemAdapter);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;


        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == TO_ZHAOXIANGJI) {
            // A cancelled capture opens nothing.
            if (resultCode == RESULT_OK) {
                // The photo path taken from the returned intent is handed to
                // ConfirmResultSearchActivity as "path".
                xiangce = AlbumUtils.getPhoto(intent, context);
                Intent intent1=new Intent(context,ConfirmResultSearchActivity.class);
                intent1.putExtra("path",xiangce);
                startActivity(intent1);
            }

        }
    }

    private class GridViewItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridViewItemAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);

        }

        @Override
        public int getCount() {
            return topDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return topDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position. The click handler reads NineInfo.id instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only once and reuses it through the tag holder. Every field is set
            // on each call, because a reused view still carries the previous item's badge.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_light_check, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //数量角标的显示
            if (!TextUtils.isEmpty("" + topDataList.get(position).num) && topDataList.get(position).num != 0) {
                if (topDataList.get(position).num > 99) {
                    holder.tv_count.setText("99+");
                } else {
                    holder.tv_count.setText("" + topDataList.get(position).num);
                }
                holder.tv_count.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so icons stay aligned
                // whether or not a count is shown.
                holder.tv_count.setVisibility(View.INVISIBLE);
            }

            holder.iv_icon.setBackgroundResource(topDataList.get(position).image);

            return convertView;
        }

        class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_count;

        }


    }

}
