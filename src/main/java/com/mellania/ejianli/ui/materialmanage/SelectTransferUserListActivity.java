package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择转移用户列表,注意“用户”是指人
 */
public class SelectTransferUserListActivity extends BaseActivity {

    /**
     * Units from the server, after the current user and already-assigned users are removed and
     * empty units are dropped. The adapter and onRight1Click read this field directly.
     */
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
    private ExpandableListView elv_base_expandable_listview;
    private String userId;
    //重要
    private String project_group_id;
    private String token;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    /**
     * 当前人员之前已经分配了的人员id
     */
    private List<String> selectUserIdList;


    /**
     * Order matters: fetchIntent must run before getData filters by selectUserIdList. bindViews
     * must run before initData touches the list view. initData must run before getData uses the
     * token and project_group_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        bindLisenteners();
        initData();
        getData();

    }

    /**
     * Values come from SpUtils and default to an empty string. The title and the right-hand "添加"
     * action are set here as well.
     */
    private void initData() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
        // A null indicator hides the default expand arrow on group rows.
        elv_base_expandable_listview.setGroupIndicator(null);
        setBaseTitle("选择人员");
        setRight1Text("添加");
    }

    /**
     * Returns the checked user as user_id (stringified), user_name, user_unit_name and
     * user_type_name. The toast is shown when nothing is checked.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        GetUsersOfProjectGroupByUnit.Unit.User selectUser = null;
        if (units != null && units.size() > 0) {
            for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                if (unit.users != null && unit.users.size() > 0) {
                    for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
                        if (user.ischecked == true) {
                            selectUser = user;
                            // break exits only the inner loop. Single selection means no later
                            // unit holds another checked user.
                            break;
                        }
                    }
                }
            }
        }
        if (selectUser != null) {
            Intent intent = new Intent();
            intent.putExtra("user_id", "" + selectUser.user_id);
            intent.putExtra("user_name", selectUser.name);
            intent.putExtra("user_unit_name", selectUser.unit_name);
            intent.putExtra("user_type_name", selectUser.title);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.shortgmsg(context, "当前没有选中任何人员");
        }
    }

    private void fetchIntent() {
        // The extra may be absent, which gives null. Every use goes through Util.isListNotNull.
        selectUserIdList = (List<String>) getIntent().getSerializableExtra("selectUserIdList");
    }

    /**
     * Loads units of kinds "2" and "3" (sent comma-separated) with their users, then filters them
     * before binding.
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // This screen requests both kinds, unlike the single kind "2" used for picking the
        // material receiver.
        params.addQueryStringParameter("unitKinds", "2,3");
        params.addQueryStringParameter("with_user", "1");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        units = getUsersOfProjectGroupByUnit.units;
                        if (Util.isListNotNull(units)) {
                            for (int i = 0; i < units.size(); i++) {
                                GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
                                if (Util.isListNotNull(unit.users)) {
                                    for (int j = 0; j < unit.users.size(); j++) {
                                        GetUsersOfProjectGroupByUnit.Unit.User user = unit.users.get(j);
                                        // The logged-in user is removed so that nobody can pick
                                        // themselves. user_id is turned into a string to compare
                                        // it with the stored id. Stepping j back re-checks the
                                        // element that shifted into slot j.
                                        if (userId.equals("" + user.user_id)) {
                                            unit.users.remove(j);
                                            j--;
                                        }
                                        // 只要当前人员之前已经分配了的人员进行删除操作
                                        if (Util.isListNotNull(selectUserIdList)) {
                                            if (selectUserIdList.contains(user.user_id)) {
                                                unit.users.remove(j);
                                                j--;
                                            }
                                        }
                                    }
                                }
                            }

                            // This runs after the user filtering, so a unit whose only member was
                            // removed above also disappears. Example: for [A(only the current
                            // user), B(2 users)], A ends up empty and is dropped, leaving [B].
                            for (int j = 0; j < units.size(); j++) {
                                if (!Util.isListNotNull(units.get(j).users)) {
                                    units.remove(j);
                                    j--;
                                }
                            }
                            // The adapter is set only if some unit still has users. Otherwise the
                            // no-data state is shown.
                            if (Util.isListNotNull(units)) {
                                units = getUsersOfProjectGroupByUnit.units;
                                getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
                                elv_base_expandable_listview.setAdapter(getUsersOfProjectGroupByUnitAdapter);
                            } else {
                                loadNoData();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Groups are units and children are their users. Every lookup reads the units field live.
     * getChildrenCount depends on the pruning in getData, which leaves each unit with a non-empty
     * users list.
     */
    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {

        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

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

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0, and hasStableIds returns false, so the list does not rely on ids.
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Group rows reuse the item_monthly_report layout, and the unit name is written
                // into its tv_time view.
                convertView = View.inflate(context, R.layout.item_monthly_report, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(units.get(groupPosition).name);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_share_user_list_child, null);
                holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.rl_child = (RelativeLayout) convertView.findViewById(R.id.rl_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);

            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);

            holder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);

            // The selected state of iv_select mirrors the user's ischecked flag, which
            // onRight1Click reads.
            holder.iv_select.setSelected(units.get(groupPosition).users.get(childPosition).ischecked);

            // The listener is set again on every bind, so a recycled row captures its current
            // positions.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every flag is cleared before one is set, which keeps single selection across
                    // all units.
                    for (int i = 0; i < units.size(); i++) {
                        GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
                        if (Util.isListNotNull(unit.users)) {
                            for (int j = 0; j < unit.users.size(); j++) {
                                unit.users.get(j).ischecked = false;
                            }
                        }
                    }
                    units.get(groupPosition).users.get(childPosition).ischecked = true;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    static class ViewHolder {
        public CircleImageView iv_icon;
        public TextView tv_name;
        public TextView tv_type;
        public ImageView iv_select;
        public RelativeLayout rl_child;
    }

    private void bindViews() {
        elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    private void bindLisenteners() {
    }
}
