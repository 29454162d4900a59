package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：分项类型列表页面
 */
public class ProjectFloorTypeListActivity extends BaseActivity {
    /*elv  可扩展的二级列表
    * elv_base_expandable_listview     id
    * */
    private ExpandableListView expandableListView;
    /**
     * Read from the intent and used only as a query parameter in getData.
     */
    private String system_sub_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        // The list is filled here without a request. getData runs only from onReloadClick.
        DangerousShareAdapter adapter = new DangerousShareAdapter();
        expandableListView.setAdapter(adapter);
    }

    private void fetchIntent() {
        system_sub_id = this.getIntent().getStringExtra("system_sub_id");
    }

    private void setListener() {
        //二级子条目点击监听器，点击进入 ProjectFloorCodeListActivity
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long childId) {
                Intent intent = new Intent(context, ProjectFloorCodeListActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }

    private void initData() {
        setBaseTitle("项目进行状态");
        // A divider height of 0 removes the default lines between rows.
        expandableListView.setDividerHeight(0);
    }

    private void bindViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);

    }

    private void getData() {
        String token = SpUtils.getInstance(activity).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("system_sub_id", system_sub_id);
        String province = "27";
        params.addQueryStringParameter("province_id", province);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String errcode = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // A new adapter replaces the one set in onCreate. Its fixed content means
                        // the rows look the same as before.
                        DangerousShareAdapter adapter = new DangerousShareAdapter();
                        expandableListView.setAdapter(adapter);
                    } else {
                        loadNonet();
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Counts are fixed at 10 groups with 15 children each, so there are 150 child rows in all.
     * Labels come from positions, not from data. getGroup and getChild return null, and every id
     * is 0 with hasStableIds false, so ids cannot tell rows apart.
     */
    private class DangerousShareAdapter extends BaseExpandableListAdapter {


        //得到一级条目view对象
        @Override
        //groupPosition  的大小是由getgroupCount  条目  决定  =0-9
        //isExpanded   当前   item  是否被展开
        //一级条目根据位置获取view对象
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The holder is kept in the view's tag so that reused views skip findViewById. Group
            // views fill only tv_name and iv_expand, and their other holder fields stay null.
            ViewHolder holder = null;
            if (convertView == null) {


                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_project_floor_type, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holder);//将holder与view进行绑定
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // groupPosition is 0-based, so the first group reads "测试0" and the last reads "测试9".
            holder.tv_name.setText("测试" + groupPosition);
            // Both branches set the arrow, because a reused view keeps the background from its
            // previous binding.
            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.arrow_up_gray);

            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.arrow_down_gray);

            }
            return convertView;
        }

        //一级条目总数
        @Override
        public int getGroupCount() {
            return 10;
        }

        //指定组中的儿子数量
        @Override
        public int getChildrenCount(int groupPosition) {
            return 15;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        //得到二级条目里面某个对象
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        //得到二级条目对象
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Child views fill only tv_status and tv_code_name. tv_name and iv_expand stay
                // null in their holders.
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_code_name, null);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // childPosition restarts at 0 in every group, so each group runs from "地基与基础0" to
            // "地基与基础14".
            holder.tv_code_name.setText("地基与基础" + childPosition);

            holder.tv_status.setText("进行中");
            holder.tv_status.setTextColor(Color.parseColor("#437cc9"));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // This must return true, or the child click listener set in setListener never fires.
            return true;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_expand;
            public TextView tv_status;
            public TextView tv_code_name;

        }
    }
}
