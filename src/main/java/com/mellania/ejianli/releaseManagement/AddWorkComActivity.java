package com.mellania.ejianli.releaseManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lets the user pick project-group members grouped by unit and returns the checked ones to the
 * caller as a "users" list of ReturnUser.
 */
public class AddWorkComActivity extends BaseActivity {
    private ExpandableListView elv_base_expandable_listview;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
    private String project_group_id;
    private boolean is_single = false;
    private String user_level;
    private String unitKind = "0";
    private int internal_control;
    //人员选择的类型
    private int people_chose_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        setBaseTitle("选择人员");
        setRight1Text("确定");
        // fetchIntent must run before getData, because the query uses project_group_id and
        // people_chose_type; bindViews must run before initData, which uses the list view.
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    private void initData() {
        elv_base_expandable_listview.setGroupIndicator(null);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //构建所有被选中的人列表
        List<ReturnUser> selected_users = new ArrayList<ReturnUser>();
        // Selected users are collected in unit order, then user order within each unit, each
        // tagged with its unit's id and name.
        for (int i = 0; i < units.size(); i++) {
            for (int j = 0; j < units.get(i).users.size(); j++) {
                if (units.get(i).users.get(j).ischecked) {
                    ReturnUser returnUser = new ReturnUser();
                    returnUser.user_id = units.get(i).users.get(j).user_id;
                    returnUser.user_name = units.get(i).users.get(j).name;
                    returnUser.unit_id = units.get(i).unit_id;
                    returnUser.unit_name = units.get(i).name;
                    selected_users.add(returnUser);
                }
            }
        }

        // Reuses the incoming intent, so the result also carries the extras the caller sent. An
        // empty selection still returns RESULT_OK with an empty list.
        Intent intent = getIntent();
        intent.putExtra("users", (Serializable) selected_users);
        AddWorkComActivity.this.setResult(RESULT_OK, intent);
        AddWorkComActivity.this.finish();

    }

    /**
     * 类描述：获取上一个Actvity传递过来的值
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        user_level = spUtils.get("userlevel", null);
        // Stays -1 when the caller passes no type, so the people_chose_type == 14 branch in
        // getData is not taken.
        people_chose_type = intent.getIntExtra("people_chose_type",-1);

    }

    /**
     * 方法描述：获取网络数据
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Both branches send leader=-1; internal_control == 1 only adds the current unit_id from
        // preferences.
        if(internal_control == 1){
            //只能看到自己单位的人
            params.addQueryStringParameter("leader", "-1");
            params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
        }else{
            params.addQueryStringParameter("leader", "-1");
        }
        // Branch order matters: a construction-side unit at level 5 gets "2,3" even when
        // people_chose_type is 14. "5".equals also copes with a null user_level.
        if (Util.isCurrentUnitIsShigongfang(AddWorkComActivity.this) && "5".equals(user_level)) {
            params.addQueryStringParameter("unitKinds", "2,3");
        } else if (SpUtils.getInstance(context).getInt("sytem",-1) != 3 && people_chose_type == 14){
            params.addQueryStringParameter("unitKinds", "1,2,3,4,5,6,7,8,15,16,17,18");
        }else {
            params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Loading is marked successful before parsing, so a parse exception below only
                // prints a trace and leaves the list empty.
                loadSuccess();
                UtilLog.e("tag1", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The payload is the "msg" string, parsed again as JSON into the bean.
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
                            if(internal_control == 1){
                                String currentUnitId = SpUtils.getInstance(context).get("unit_id", "");
                                for(int i = 0 ; i < getUsersOfProjectGroupByUnit.units.size() ; i++){
                                    if(currentUnitId.equals(getUsersOfProjectGroupByUnit.units.get(i).unit_id)){
                                        // Appends to the existing list, keeping only units whose
                                        // unit_id matches the stored one.
                                        units.add(getUsersOfProjectGroupByUnit.units.get(i));
                                    }
                                }
                            }else{
                                // Replaces the field with the response's list, so the adapter
                                // reads that list directly.
                                units = getUsersOfProjectGroupByUnit.units;
                            }
                            if (units != null && units.size() > 0) {
                                getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
                                elv_base_expandable_listview.setAdapter(getUsersOfProjectGroupByUnitAdapter);
                            } else {
                                // Reached when filtering by unit_id leaves nothing. An empty or
                                // null response list shows a toast instead.
                                loadNoData();
                            }
                        } else {
                            ToastUtils.shortgmsg(context, "没有查询到公司人员");
                        }
                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes every unit has a non-null users list; the same holds in onRight1Click.
            return units.get(groupPosition).users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
        }

        /**
         * All ids are 0, which is only acceptable because hasStableIds returns false.
         */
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

        /**
         * Group rows use only tv_name and iv_arrow of the shared ViewHolder; the arrow follows the
         * expanded state on every bind.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder groupViewHolder = null;
            if (convertView == null) {
                groupViewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_group_work_people, null);
                groupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                groupViewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (ViewHolder) convertView.getTag();
            }
            groupViewHolder.tv_name.setText(units.get(groupPosition).name);

            if (isExpanded) {
                groupViewHolder.iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_gray));
            } else {
                groupViewHolder.iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_gray));
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder childViewHolder = null;
            if (convertView == null) {
                childViewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_child_work_people, null);
                childViewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                childViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                childViewHolder.iv_isadd = (ImageView) convertView.findViewById(R.id.iv_isadd);
                childViewHolder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ViewHolder) convertView.getTag();
            }
            childViewHolder.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);//加载中的图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);//加载失败
            bitmapUtils.display(childViewHolder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
            childViewHolder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
            // The checked flag lives on the user bean, not on the row, so recycled rows always
            // show the correct state.
            if (units.get(groupPosition).users.get(childPosition).ischecked) {
                childViewHolder.iv_isadd.setSelected(true);
            } else {
                childViewHolder.iv_isadd.setSelected(false);
            }
            // The listener is replaced on every bind, so a recycled row never keeps the positions
            // of an earlier user.
            childViewHolder.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single mode clears every flag in every unit before checking the tapped user,
                    // so at most one user stays selected.
                    if (is_single) {
                        // 单选操作
                        for (int i = 0; i < units.size(); i++) {
                            for (int j = 0; j < units.get(i).users.size(); j++) {
                                units.get(i).users.get(j).ischecked = false;
                            }
                        }
                        units.get(groupPosition).users.get(childPosition).ischecked = true;
                    } else {
                        // 多选操作
                        if (units.get(groupPosition).users.get(childPosition).ischecked) {
                            units.get(groupPosition).users.get(childPosition).ischecked = false;
                        } else {
                            units.get(groupPosition).users.get(childPosition).ischecked = true;
                        }
                    }
                    // Rebinding all rows refreshes the selection icons, including those cleared in
                    // other units.
                    getUsersOfProjectGroupByUnitAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * One holder type serves both row kinds; group rows leave the child fields null, and child
     * rows leave iv_arrow null.
     */
    static class ViewHolder {
        /*组成员*/
        public ImageView iv_arrow;
        public TextView tv_name;
        /*子成员*/
        public LinearLayout ll_child;
        public CircleImageView iv_icon;
        public TextView tv_type;
        public ImageView iv_isadd;
    }

    /**
     * 方法描述：初始化布局
     */
    private void bindViews() {
        elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }
}
