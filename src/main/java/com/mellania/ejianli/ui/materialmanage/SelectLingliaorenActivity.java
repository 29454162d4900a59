package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：选择领料人
 */
public class SelectLingliaorenActivity extends BaseActivity {
    /**
     * The only views this screen touches are the confirm button and the expandable list.
     */
    private Button bt_confirm;
    /**
     * Units from the server, with units that have no users removed. The adapter and the confirm
     * button read this field directly, so it must hold the pruned list before the adapter is set.
     */
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
    private ExpandableListView elv_base_expandable_listview;
    private String userId;
    //重要
    private String project_group_id;
    private String token;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;

    /**
     * Order matters: bindViews must run before initData, which configures the list view. initData
     * must run before getData, which sends the token and project_group_id it reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_select_lingliaoren);
        setBaseTitle("选择领料人");
        fetchIntent();
        bindViews();
        bindLisenteners();
        initData();
        getData();
    }

    /**
     * Values come from SpUtils and default to an empty string when absent.
     */
    private void initData() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
        // A null indicator hides the default expand arrow on group rows.
        elv_base_expandable_listview.setGroupIndicator(null);
    }

    private void bindLisenteners() {
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local variable shadows the userId field. It holds the chosen person, not
                // the logged-in user.
                String userId = "";
                if (units != null && units.size() > 0) {
                    for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                        if (unit.users != null && unit.users.size() > 0) {
                            for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
                                // The row click handler keeps at most one user checked. If several
                                // were checked, the last one in list order would win here.
                                if (user.ischecked == true) {
                                    userId = "" + user.user_id;
                                }
                            }
                        }
                    }
                }
                // An empty id means no row was tapped, so the screen stays open.
                if (!StringUtil.isNullOrEmpty(userId)) {
                    Intent intent = new Intent();
                    // The caller receives isApprover=false and the chosen user_id as a String
                    // under "operaterId".
                    intent.putExtra("isApprover", false);
                    intent.putExtra("operaterId", userId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(context, "当前没有选中任何人员");
                }
            }
        });


    }

    private void fetchIntent() {

    }

    /**
     * Loads units of kind "2" with their users and binds them to the list. On transport failure,
     * or any errcode other than "200", the no-network state is shown.
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unitKinds", "2");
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
                // The success state is shown before parsing. The branches below may switch it to
                // the no-data state.
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing key throws JSONException, which the catch at the end only logs.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On success, msg holds the payload JSON;
                    // otherwise it is the text shown in the toast.
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        units = getUsersOfProjectGroupByUnit.units;
                        if (Util.isListNotNull(units)) {
                            // Removing by index and stepping j back re-checks the element that
                            // shifted into slot j. Example: for [A(no users), B(3 users)], A is
                            // removed, j goes from 0 to -1 and then back to 0, so B is checked
                            // next.
                            for (int j = 0; j < units.size(); j++) {
                                if (!Util.isListNotNull(units.get(j).users)) {
                                    units.remove(j);
                                    j--;
                                }
                            }
                            // The adapter is set only if at least one unit with users remains.
                            // Otherwise the no-data state is shown.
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

            // The selected state of iv_select mirrors the user's ischecked flag.
            holder.iv_select.setSelected(units.get(groupPosition).users.get(childPosition).ischecked);

            // The listener is set again on every bind. A recycled row therefore captures the
            // current group and child positions, not the ones from its earlier use.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every flag is cleared before one is set, which keeps single selection across
                    // all units.
                    for (int i = 0; i < units.size(); i++) {
                        GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
                        if (com.mellania.ejianli.utils.Util.isListNotNull(unit.users)) {
                            for (int j = 0; j < unit.users.size(); j++) {
                                unit.users.get(j).ischecked = false;
                            }
                        }
                    }
                    units.get(groupPosition).users.get(childPosition).ischecked = true;
                    // Redraws all rows so that the previous checkmark disappears.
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
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
    }

}
