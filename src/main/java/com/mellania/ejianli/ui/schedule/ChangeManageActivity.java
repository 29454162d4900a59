package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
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
import com.mellania.ejianli.bean.ReturnUnit;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * Picks either companies (with_user "0", grouped under two fixed unit types) or people grouped by
 * company, and returns the choice to the caller through setResult.
 */
public class ChangeManageActivity extends BaseActivity {
    private ExpandableListView elv_base_expandable_listview;
    private String project_group_id;
    private String leader;
    private String unit_id;
    private String unitKinds;
    private String with_user;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
    private boolean is_single = false;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private UnitAdapter unitAdapter;
    private List<UnitTypeInfo> unitTypeInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        // initData must run before getData, since the response handler adds units into the groups
        // that initData creates.
        initData();
        getData();
    }

    /**
     * Sends the new authority for one user in the stored project group; on success returns the
     * authority to the caller and closes, on error or timeout only shows the message and stays
     * open.
     */
    private void updateSmGroupAuthority(final int new_authority, String user_id, int is_exit) {
        final Dialog dialog = Util.createProgressDialog(context, "正在创建...");
        Util.showDialog(dialog, context);

        UploadData data = new UploadData();
        data.is_exit = is_exit;
        data.new_authority = new_authority;
        // user_id must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException before any request is sent.
        data.user_id = Integer.parseInt(user_id);
        // The group id comes from stored preferences, not from the project_group_id extra read in
        // fetchIntent.
        data.project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        addXUtilThread(SmGroupMemberListModel.updateSmGroupAuthority(context, data, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, result);
                // The result reuses the launching intent, so all extras passed in are returned
                // along with "authority".
                Intent i = getIntent();
                i.putExtra("authority", new_authority);
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, errorMsg);
            }

            @Override
            public void onTimeOut(String errorMsg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, errorMsg);
            }
        }));
    }

    private void initData() {
        // A missing with_user extra is null here and counts as user selection, which matches the
        // "1" that getData sends as its default.
        if ("0".equals(with_user)) {
            setBaseTitle("选择公司");
        } else {
            setBaseTitle("选择人员");
            setRight1Text("确定");
        }
        elv_base_expandable_listview.setGroupIndicator(null);


        if ("0".equals(with_user)) {
            // These two groups must be added in this order because getData fills them by index (0
            // and 1), and only when with_user is "0"; in the other mode the list stays empty and
            // UnitAdapter is never used.
            UnitTypeInfo unitType2Info = new UnitTypeInfo();
            unitType2Info.unit_type_name = "监理";
            unitType2Info.unit_type = "4";
            unitType2Info.units = new ArrayList<>();
            unitTypeInfos.add(unitType2Info);

            UnitTypeInfo unitType2Info2 = new UnitTypeInfo();
            unitType2Info2.unit_type_name = "施工";
            unitType2Info2.unit_type = "2";
            unitType2Info2.units = new ArrayList<>();
            unitTypeInfos.add(unitType2Info2);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Unit mode returns every checked unit; user mode collects checked users across all units
        // and then asks whether to leave the group.
        if ("0".equals(with_user)) {
            List<ReturnUnit> reunits = new ArrayList<>();
            for (int j = 0; j < units.size(); j++) {
                if (units.get(j).ischecked) {
                    ReturnUnit ru = new ReturnUnit();
                    ru.unit_id = units.get(j).unit_id;
                    ru.unit_name = units.get(j).name;
                    reunits.add(ru);
                }
            }

            Intent i = getIntent();
            // With no unit checked the screen stays open and no result is set.
            if (reunits.size() == 0) {
                return;
            }
            i.putExtra("units", (Serializable) reunits);
            setResult(RESULT_OK, i);
            finish();
        } else {
            final List<ReturnUser> reusers = new ArrayList<>();
            for (int i = 0; i < units.size(); i++) {
                for (int j = 0; units.get(i).users != null && j < units.get(i).users.size(); j++) {
                    if (units.get(i).users.get(j).ischecked) {
                        ReturnUser ru = new ReturnUser();
                        ru.user_id = units.get(i).users.get(j).user_id;
                        ru.user_name = units.get(i).users.get(j).name;
                        ru.unit_id = units.get(i).unit_id;
                        ru.unit_name = units.get(i).name;
                        reusers.add(ru);
                    }
                }

            }

            // Only the first checked user is sent, so with several checked users the rest are
            // ignored; both buttons send authority 1 and differ only in is_exit (1 leaves the
            // group, 0 stays as a member).
            if (Util.isListNotNull(reusers)) {
                Util.showDialog(context, "是否退出小组", "退出", "成为成员", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //确定 退出小组
                        updateSmGroupAuthority(1, reusers.get(0).user_id, 1);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateSmGroupAuthority(1, reusers.get(0).user_id, 0);
                    }
                });
            }
        }


    }


    /**
     * 获取传递的intent
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        is_single = intent.getBooleanExtra("is_single", false);
        project_group_id = intent.getStringExtra("project_group_id");
        leader = intent.getStringExtra("leader");
        unitKinds = intent.getStringExtra("unitKinds");
        unit_id = intent.getStringExtra("unit_id");
        with_user = intent.getStringExtra("with_user");

    }

    /**
     * 获取数据
     */
    private void getData() {

        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null)); // 设置请求头
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);//项目小组id
        // unit_id is sent only when present; leader, unitKinds and with_user fall back to "-1",
        // "1,2,3,4,7,8" and "1" so the server always gets them.
        if (!StringUtil.isNullOrEmpty(unit_id))
            params.addQueryStringParameter("unit_id", unit_id);//单位id
        if (!StringUtil.isNullOrEmpty(leader))
            params.addQueryStringParameter("leader", leader);
        else params.addQueryStringParameter("leader", "-1");

        if (!StringUtil.isNullOrEmpty(unitKinds))
            params.addQueryStringParameter("unitKinds", unitKinds);//单位类型，以,隔开
        else params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");

        if (!StringUtil.isNullOrEmpty(with_user))
            params.addQueryStringParameter("with_user", with_user);
        else params.addQueryStringParameter("with_user", "1");

        params.addQueryStringParameter("levels", "1,2,3,4,10");

        UtilLog.e("tag", project_group_id + "--" + unit_id + "--" + leader + "--" + unitKinds + "--" + with_user);

        httpUtils.send(HttpRequest.HttpMethod.GET, // 请求方式
                ConstantUtils.getUsersOfProjectGroupByUnitV2, // 请求的服务器路径
                params, // 传递的参数
                new RequestCallBack<String>() {
                    @Override
                    // 请求失败
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
                        loadNonet();

                    }

                    @Override
                    // 请求成功
                    public void onSuccess(ResponseInfo<String> response) {
                        // The loading state is cleared before parsing, so a malformed response or
                        // a missing errcode/msg key only prints the exception and leaves the list
                        // empty.
                        loadSuccess();
                        UtilLog.e("tag1", response.result);
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as a string; any value other than "200" shows
                            // the no-network state.
                            if (errcode.equals("200")) {

                                GetUsersOfProjectGroupByUnit getAllProjectGroupInfo = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);

                                if (getAllProjectGroupInfo.units != null && getAllProjectGroupInfo.units.size() > 0) {
                                    // Both adapters read this field, not a copy, so they see the
                                    // list that replaces the initial empty one.
                                    units = getAllProjectGroupInfo.units;
                                    if (units != null && units.size() > 0) {

                                        if ("0".equals(with_user)) {
                                            for (int i = 0; i < units.size(); i++) {
                                                if ("4".equals(units.get(i).type)) {
                                                    // Index 0 is the type "4" group and index 1 the type
                                                    // "2" group, as added in initData; types "2" and "3"
                                                    // both go to index 1, and units of any other type
                                                    // are not shown in this mode.
                                                    unitTypeInfos.get(0).units.add(units.get(i));
                                                } else if ("2".equals(units.get(i).type) || "3".equals(units.get(i).type)) {
                                                    unitTypeInfos.get(1).units.add(units.get(i));
                                                }
                                            }
                                            //设置自定义适配器
                                            unitAdapter = new UnitAdapter();
                                            elv_base_expandable_listview.setAdapter(unitAdapter);
                                        } else {
                                            // 从列表中去掉当前登录用户
                                            for (int i = 0; i < units.size(); i++) {
                                                // At most one matching user is removed per unit; the
                                                // break after the remove keeps the loop from
                                                // skipping the element that shifts into index j.
                                                for (int j = 0; units.get(i).users != null && j < units.get(i).users.size(); j++) {
                                                    if (Util.getLocalUserId(context).equals(units.get(i).users.get(j).user_id)) {
                                                        units.get(i).users.remove(j);
                                                        break;
                                                    }
                                                }
                                            }

                                            getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
                                            elv_base_expandable_listview.setAdapter(getUsersOfProjectGroupByUnitAdapter);
                                        }


                                    } else {
                                        loadNoData();
                                    }

                                } else {
                                    // An empty or missing unit list only shows a toast; the
                                    // empty-data state is not shown on this path.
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


    /**
     * Company-mode adapter: groups are the two unit types from initData, children are the units
     * sorted into them by getData.
     */
    class UnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            if (unitTypeInfos != null) {
                return unitTypeInfos.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (unitTypeInfos.get(groupPosition).units != null) {
                return unitTypeInfos.get(groupPosition).units.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return unitTypeInfos.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return unitTypeInfos.get(groupPosition).units.get(childPosition);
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

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holders;
            if (convertView == null) {
                holders = new GroupViewHolder();
                convertView = View.inflate(context, R.layout.item_unit_work_path, null);
                holders.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holders.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

                convertView.setTag(holders);
            } else {
                holders = (GroupViewHolder) convertView.getTag();
            }
            holders.tv_type_name.setText(unitTypeInfos.get(groupPosition).unit_type_name);

            // The arrow's selected state follows the expanded state, so the drawable selector can
            // point it up or down.
            if (isExpanded) {
                holders.iv_arrow.setSelected(true);
            } else {
                holders.iv_arrow.setSelected(false);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holders;
            if (convertView == null) {
                holders = new ChildViewHolder();
                convertView = View.inflate(context, R.layout.item_unit_child_work_path, null);
                holders.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holders.v_line = convertView.findViewById(R.id.v_line);
                holders.v_top_line = convertView.findViewById(R.id.v_top_line);
                convertView.setTag(holders);
            } else {
                holders = (ChildViewHolder) convertView.getTag();
            }
            holders.tv_unit_name.setText(unitTypeInfos.get(groupPosition).units.get(childPosition).name);

            // The top divider is shown only above the first unit of each group.
            if (childPosition == 0) {
                holders.v_top_line.setVisibility(View.VISIBLE);
            } else {
                holders.v_top_line.setVisibility(View.GONE);
            }

            // Tapping a unit returns that single unit at once and closes the screen; no checked
            // state is used in this mode.
            holders.tv_unit_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ReturnUnit> reusers = new ArrayList<>();
                    ReturnUnit ru = new ReturnUnit();
                    ru.unit_id = unitTypeInfos.get(groupPosition).units.get(childPosition).unit_id;
                    ru.unit_name = unitTypeInfos.get(groupPosition).units.get(childPosition).name;
                    reusers.add(ru);

                    Intent i = getIntent();
                    if (reusers.size() == 0) {
                        return;
                    }
                    i.putExtra("units", (Serializable) reusers);
                    setResult(RESULT_OK, i);
                    finish();
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        class GroupViewHolder {
            public TextView tv_type_name;
            public ImageView iv_arrow;
        }

        class ChildViewHolder {
            public TextView tv_unit_name;
            public View v_line;
            public View v_top_line;
        }
    }


    /**
     * 初始化控件
     */
    private void bindViews() {
        elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    /**
     * Shared by group and child rows: group rows fill tv_name, iv_isadd and iv_icom, child rows
     * fill the other fields and iv_isadd.
     */
    static class ViewHolder {
        public CircleImageView iv_icon;
        public TextView tv_name;
        public TextView tv_type;
        public ImageView iv_isadd;
        public ImageView iv_icom;
        public LinearLayout ll_child;
    }

    /**
     * One fixed group of units shown in company mode; unit_type is the server type code used to
     * fill it.
     */
    private class UnitTypeInfo {
        private String unit_type_name;
        private String unit_type;
        private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
    }

    /**
     * Groups are the units and children are their users; the current user was removed from each
     * unit before this adapter was set.
     */
    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            if (units != null) {
                return units.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (units.get(groupPosition).users != null) {
                return units.get(groupPosition).users.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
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

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holders;
            if (convertView == null) {
                holders = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_unit_group, null);
                // The unit name goes into the view with id tv_time in this layout.
                holders.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                holders.iv_isadd = (ImageView) convertView.findViewById(R.id.iv_isadd);
                holders.iv_icom = (ImageView) convertView.findViewById(R.id.iv_icom);

                convertView.setTag(holders);
            } else {
                holders = (ViewHolder) convertView.getTag();
            }
            holders.tv_name.setText(units.get(groupPosition).name);

            if ("0".equals(with_user)) {
                holders.iv_isadd.setVisibility(View.VISIBLE);
                holders.iv_icom.setVisibility(View.GONE);
            } else {
                holders.iv_isadd.setVisibility(View.GONE);
                holders.iv_icom.setVisibility(View.VISIBLE);
            }

            // The checked state is re-read on every bind because convertView may have been used
            // for another unit.
            if (units.get(groupPosition).ischecked) {
                holders.iv_isadd.setSelected(true);
            } else {
                holders.iv_isadd.setSelected(false);
            }
            holders.iv_isadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single mode every unit is cleared before the tapped one is set, so
                    // exactly one stays checked and tapping it again keeps it checked.
                    if (is_single) {
                        for (int i = 0; i < units.size(); i++) {
                            units.get(i).ischecked = false;
                        }
                        units.get(groupPosition).ischecked = true;
                    } else {
                        if (units.get(groupPosition).ischecked) {
                            units.get(groupPosition).ischecked = false;
                        } else {
                            units.get(groupPosition).ischecked = true;
                        }
                    }

                    getUsersOfProjectGroupByUnitAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holders;
            if (convertView == null) {
                holders = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_hidden_user, null);
                holders.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                holders.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                holders.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                holders.iv_isadd = (ImageView) convertView.findViewById(R.id.iv_isadd);
                holders.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
                convertView.setTag(holders);
            } else {
                holders = (ViewHolder) convertView.getTag();
            }
            holders.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);

            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);// 设置默认显示的图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);// 加载失败的情况下显示的图片
            bitmapUtils.display(holders.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);

            holders.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
            if (units.get(groupPosition).users.get(childPosition).ischecked) {
                holders.iv_isadd.setSelected(true);
            } else {
                holders.iv_isadd.setSelected(false);
            }
            holders.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single mode clears users in every unit, not just this one, so only one user
                    // in the whole list can be checked.
                    if (is_single) {
                        for (int i = 0; i < units.size(); i++) {
                            for (int j = 0; units.get(i).users != null && j < units.get(i).users.size(); j++) {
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

                    // The checked flag lives on the data object, so the redraw rebinds every
                    // visible row from it and recycled views show the right state.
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

}
