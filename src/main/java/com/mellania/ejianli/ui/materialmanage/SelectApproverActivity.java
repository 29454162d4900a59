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
 * Lists the project group's users grouped by unit, leaving out the current user, and lets exactly
 * one be picked. On confirm it returns operaterId with isApprover set to true. On skip it passes
 * on whatever SelectLingliaorenActivity returns.
 */
public class SelectApproverActivity extends BaseActivity {


    private ExpandableListView elv_base_expandable_listview;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
    private String project_group_id;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private String userId;
    private String token;
    private Button bt_approve;
    private Button bt_skip;
    /**
     * Request code for the skip path. onActivityResult matches on it to forward that result.
     */
    private static final int TO_SELECT_LINGLIAOREN = 0 ;

    /**
     * bindViews must run before initData, which touches the list view. initData must run before
     * getData, which sends the token and project_group_id it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_select_approver);
        setBaseTitle("选择审批人") ;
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
        // Removes the default expand arrow from the group rows.
        elv_base_expandable_listview.setGroupIndicator(null);
    }

    private void bindLisenteners() {
        bt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SelectLingliaorenActivity.class);
                // The result comes back through onActivityResult, which relays it to this screen's
                // caller.
                startActivityForResult(intent, TO_SELECT_LINGLIAOREN);
            }
        });
        //点击确定按钮的操作
        bt_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string. If more than one user were checked, the last one in
                // unit order would win. The row click handler keeps at most one checked.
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
                    Intent intent = new Intent();
                    // Marks that the choice came from this screen rather than from the skip path.
                    intent.putExtra("isApprover", true);
                    intent.putExtra("operaterId", operaterId);
                    setResult(RESULT_OK, intent);
                    SelectApproverActivity.this.finish();
                } else {
                    ToastUtils.shortgmsg(context, "当前没有选中任何人员");
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the skip screen is forwarded. A cancel leaves this screen open.
        if(requestCode == TO_SELECT_LINGLIAOREN && resultCode == RESULT_OK){
            String operaterId = data.getStringExtra("operaterId") ;
            // Whatever the skip screen reported is passed on unchanged, defaulting to false when
            // absent.
            boolean isApprover = data.getBooleanExtra("isApprover", false);
            Intent intent = new Intent();
            intent.putExtra("operaterId", operaterId);
            intent.putExtra("isApprover", isApprover);
            setResult(RESULT_OK, intent);
            SelectApproverActivity.this.finish();
        }
    }

    private void getData() {
        loadStart();
        RequestParams requestParams = new RequestParams();
        // The stored token goes in the Authorization header. The project group id selects which
        // users are listed.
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
                    // A missing errcode or msg field makes getString throw. That lands in the
                    // catch below after loadSuccess has already run.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, so the value "200" counts as success.
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        // From here the adapter reads this list directly, so the removals below
                        // change what is shown.
                        units = getUsersOfProjectGroupByUnit.units;
                        if (Util.isListNotNull(units)) {
                            //1.去除自己
                            for (int i = 0; i < units.size(); i++) {
                                GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
                                if (Util.isListNotNull(unit.users)) {
                                    for (int j = 0; j < unit.users.size(); j++) {
                                        GetUsersOfProjectGroupByUnit.Unit.User user = unit.users.get(j);
                                        if (userId.equals(user.user_id + "")) {
                                            unit.users.remove(j);
                                            break;
                                        }
                                    }
                                }

                            }
                            //2.如果去除自己之后没有用户，去除当前标段
                            for (int i = 0; i < units.size(); i++) {
                                GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
                                if (!Util.isListNotNull(unit.users)) {
                                    units.remove(i);
                                    // Stepping back compensates for the shift after remove(i), so
                                    // the next unit is not skipped. For example, removing index 1
                                    // of [A, B, C] moves C to index 1, which is checked again.
                                    i = i - 1;
                                }
                            }
                            //3.去除自己之后的数据
                            if (Util.isListNotNull(units)) {
                                units = getUsersOfProjectGroupByUnit.units;
                                // The adapter is attached only once the list is non-empty. Before
                                // that, the list shows nothing.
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
        bt_skip = (Button) findViewById(R.id.bt_skip);
        bt_approve = (Button) findViewById(R.id.bt_approve);
    }

    private void fetchIntent() {

    }

    /**
     * Groups are units and children are their users. Every unit reaching here has a non-empty
     * users list, because empty ones were removed in getData.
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
            // Constant ids are acceptable only because hasStableIds returns false.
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
                // This reuses another screen's row layout, and tv_time serves as the unit name
                // field.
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
            // A default avatar is shown while the picture loads and when it fails.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1) ;
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
            holder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
            // The selected state of iv_select mirrors the user's ischecked flag.
            holder.iv_select.setSelected(units.get(groupPosition).users.get(childPosition).ischecked?true:false);
            // Rows are recycled, so the listener is set again on every bind. It uses the current
            // positions.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every user in every unit first, so exactly one user stays checked
                    // across all groups.
                    for (int i = 0; i < units.size(); i++) {
                        GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
                        if (Util.isListNotNull(unit.users)) {
                            for (int j = 0; j < unit.users.size(); j++) {
                                unit.users.get(j).ischecked = false;
                            }
                        }
                    }
                    units.get(groupPosition).users.get(childPosition).ischecked = true;
                    // Redraws all rows so the previous selection's indicator is cleared.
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
