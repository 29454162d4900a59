package com.mellania.ejianli.ui.jintai.hiddentrouble;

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
 * Lets the user pick people of a project group, grouped by unit. The checked people are returned
 * as a list of ReturnUser under "users".
 */
public class HiddenPeopleListActivity extends BaseActivity {

    private int internal_control;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        setBaseTitle("选择人员");
        setRight1Text("确定");
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    private void initData() {
        elv_base_expandable_listview.setGroupIndicator(null);
    }


    /**
     * Walks every unit and user and collects the checked ones with their unit id and name. If
     * nothing is loaded or checked, an empty list is returned.
     */
    public void onRight1Click() {
        super.onRight1Click();
        //返回集合
        List<ReturnUser> users = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            for (int j = 0; j < units.get(i).users.size(); j++) {
                if (units.get(i).users.get(j).ischecked) {
                    ReturnUser user = new ReturnUser();
                    user.user_id =units.get(i).users.get(j).user_id;
                    user.user_name = units.get(i).users.get(j).name;
                    user.unit_id = units.get(i).unit_id;
                    user.unit_name = units.get(i).name;
                    users.add(user);
                }

            }
        }
        // The launching intent is reused, so the caller's own extras come back together with
        // "users".
        Intent primaryIntent = getIntent();
        primaryIntent.putExtra("users", (Serializable) users);
        setResult(RESULT_OK, primaryIntent);
        finish();
    }

    /**
     * When true, checking a user unchecks everyone else in every unit. Otherwise each tap toggles.
     */
    private boolean is_single = false;
    private String project_group_id;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
    private String unitKind = "0";

    private void fetchIntent() {

        Intent intent = getIntent();
        is_single = intent.getBooleanExtra("is_single", false);
        project_group_id = intent.getStringExtra("project_group_id");
        unitKind = intent.getStringExtra("unitKind");
        // internal_control stays 0 when the extra is missing, which selects the non-restricted
        // request below.
        internal_control = intent.getIntExtra("internal_control", internal_control);


    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        // With internal_control 1, the request asks for leader -1 and is limited to the unit id
        // stored for the logged-in user. Otherwise it asks for leader 0 across all units.
        if (internal_control == 1) {
            params.addQueryStringParameter("leader", "-1");
            params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
        } else {
            params.addQueryStringParameter("leader", "0");
        }
        // The unit kinds are fixed here and do not depend on the unitKind extra.
        params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag1", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode "200" means msg carries the JSON payload. Any other code shows the
                    // no-network state.
                    if (code.equals("200")) {

                        GetUsersOfProjectGroupByUnit json = JsonUtils.<GetUsersOfProjectGroupByUnit>ToGson(msg, GetUsersOfProjectGroupByUnit.class);

                        if (json.units != null && json.units.size() > 0) {

                            // The units are filtered again on the client to the stored unit id.
                            // Matches are appended to the existing list, while the else branch
                            // replaces the list outright.
                            if (internal_control == 1) {
                                String c_unit_id = SpUtils.getInstance(context).get("unit_id", "");
                                for (int i = 0; i < json.units.size(); i++) {
                                    if (c_unit_id.equals(json.units.get(i).unit_id)) {
                                        units.add(json.units.get(i));
                                    }
                                }
                            } else {
                                units = json.units;
                            }

                            // If filtering leaves no unit, the no-data state is shown instead of
                            // an empty list.
                            if(units!=null&&units.size()>0){
                                getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
                                elv_base_expandable_listview.setAdapter(getUsersOfProjectGroupByUnitAdapter);
                            }else {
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

    private ExpandableListView elv_base_expandable_listview;

    private void bindViews() {
        elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }


    /**
     * Shared by group and child rows. Group rows fill only tv_name.
     */
    static class ViewHolder {
        public CircleImageView iv_icon;
        public TextView tv_name;
        public TextView tv_type;
        public ImageView iv_isadd;
        public LinearLayout ll_child;
    }


    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;


        public int getGroupCount() {
            return units.size();
        }


        public int getChildrenCount(int groupPosition) {
            return units.get(groupPosition).users.size();
        }


        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }


        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
        }


        /**
         * Group and child ids are always 0, which is consistent with hasStableIds returning false.
         */
        public long getGroupId(int groupPosition) {
            return 0;
        }


        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }


        public boolean hasStableIds() {
            return false;
        }


        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_hidden_group, null);
                // In the group layout the unit name is shown in the view with id tv_time.
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(units.get(groupPosition).name);
            return convertView;

        }


        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_hidden_user, null);
                holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                holder.iv_isadd = (ImageView) convertView.findViewById(R.id.iv_isadd);
                holder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);
            // A new BitmapUtils is created on every child bind. The same default avatar is used
            // both while loading and on failure.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
            holder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);

            if (units.get(groupPosition).users.get(childPosition).ischecked) {
                holder.iv_isadd.setSelected(true);
            } else {
                holder.iv_isadd.setSelected(false);
            }

            holder.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In single mode, every user in every unit is unchecked first, then the tapped
                    // user is checked. Tapping an already checked user leaves it checked.
                    if (is_single) {
                        for (int i = 0; i < units.size(); i++) {
                            for (int j = 0; j < units.get(i).users.size(); j++) {
                                units.get(i).users.get(j).ischecked = false;
                            }
                        }
                        units.get(groupPosition).users.get(childPosition).ischecked = true;
                    } else {
                        if (units.get(groupPosition).users.get(childPosition).ischecked) {
                            units.get(groupPosition).users.get(childPosition).ischecked = false;
                        } else {
                            units.get(groupPosition).users.get(childPosition).ischecked = true;
                        }
                    }
                    // Redraws all rows so each selection icon reflects the updated ischecked
                    // flags.
                    getUsersOfProjectGroupByUnitAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }


        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

}
