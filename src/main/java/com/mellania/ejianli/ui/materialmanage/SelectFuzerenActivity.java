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
 * Lists the project group's users grouped by unit and lets exactly one be picked. The current user
 * is not removed here. On confirm it returns only operaterId; no isApprover flag is sent.
 */
public class SelectFuzerenActivity extends BaseActivity {


    private ExpandableListView elv_base_expandable_listview;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
    private String project_group_id;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private String userId;
    private String token;
    private Button bt_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_selectfuzeren);
        setBaseTitle("选择负责人") ;
        fetchIntent();
        bindViews();
        bindLisenteners();
        initData();
        getData();

    }

    private void initData() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
        // Hides the default expand arrow on unit rows.
        elv_base_expandable_listview.setGroupIndicator(null);
    }

    private void bindLisenteners() {
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string. If several users were checked, the last in unit
                // order would win. Row clicks keep only one checked.
                String operaterId = "";
                if (units != null && units.size() > 0) {
                    for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                        if (unit.users != null && unit.users.size() > 0) {
                            for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
                                if (user.ischecked)
                                    operaterId = "" + user.user_id;
                            }
                        }
                    }
                }
                if (!StringUtil.isNullOrEmpty(operaterId)) {
                    Intent intent = new Intent() ;
                    intent.putExtra("operaterId", operaterId) ;
                    setResult(RESULT_OK, intent) ;
                    SelectFuzerenActivity.this.finish();
                } else {
                    ToastUtils.shortgmsg(context, "当前没有选中任何人员");
                }
            }
        });
    }

    private void getData() {
        loadStart();
        RequestParams requestParams = new RequestParams();
        // The stored token goes in the Authorization header. project_group_id scopes the listing.
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("unitKinds", "2");
        requestParams.addQueryStringParameter("with_user", "1");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String s) {
                UtilLog.e("tag", "网络请求失败" + exception + "--;r" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                //使用gson
                try {
                    // A missing errcode or msg field throws and goes to the catch below after
                    // loadSuccess has run.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, so "200" means success. Any other value
                    // shows msg and switches to the network-error state.
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        // The adapter reads this list directly, so the removals below shape what
                        // is displayed.
                        units = getUsersOfProjectGroupByUnit.units;
                        if (Util.isListNotNull(units)) {
                            //去除没有用户的标段
                            for (int i = 0; i < units.size(); i++) {
                                GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
                                if (!Util.isListNotNull(unit.users)) {
                                    units.remove(i);
                                    // Stepping back after remove(i) re-checks the element that
                                    // shifted into index i. For example, removing index 0 of [A,
                                    // B] puts B at 0, which is checked next.
                                    i = i - 1;
                                }
                            }
                            if (Util.isListNotNull(units)) {
                                units = getUsersOfProjectGroupByUnit.units;
                                // The adapter is set only when at least one unit remains.
                                // Otherwise the no-data state is shown.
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

    private void bindViews() {
        elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
    }

    private void fetchIntent() {

    }

    /**
     * Groups are units and children are users. Every unit here has a non-empty users list because
     * of the filter in getData.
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
            // Fixed ids are acceptable only because hasStableIds returns false.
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // This borrows another row layout, with tv_time used as the unit name.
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
            // A default avatar covers both loading and failed loads.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
            holder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
            // The selected state of iv_select follows the user's ischecked flag.
            holder.iv_select.setSelected(units.get(groupPosition).users.get(childPosition).ischecked ? true : false);
            // Recycled rows get a fresh listener on each bind, tied to the current positions.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecks everyone in all units before checking the tapped user, so the
                    // selection stays single.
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
        public RelativeLayout rl_child;
        public ImageView iv_select;
    }
}
