package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DangerousShareBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a single person from the project group's members, grouped by unit. The chosen person's
 * name, user_id and user_pic go back to the caller as the activity result.
 */
public class DangerManagerPersonActivity extends BaseActivity {

    private ExpandableListView elv_person;
    private DangerousShareAdapter dangerousShareAdapter;
    private List<DangerousShareBean.UnitBean> units = new ArrayList<>();

    private String dangerous_task_id;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview_name);
        // Order matters here: getData needs project_group_id from fetchIntent, and setListener
        // needs the list view from bindViews.
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("人员列表");
        getData();
    }

    private void fetchIntent() {
        dangerous_task_id = getIntent().getStringExtra("dangerous_task_id");
        // Falls back to an empty string when nothing is stored, so the request is still sent, with
        // an empty projectGroupId.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        elv_person = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    private void setListener() {
        elv_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // Reuses the launching intent, so the caller's own extras come back in the result
                // along with the chosen person's fields.
                Intent intent = getIntent();
                // groupPosition and childPosition index units and members directly. This holds
                // because the adapter reports exactly these lists' sizes.
                intent.putExtra("name", units.get(groupPosition).members.get(childPosition).user_name);
                intent.putExtra("user_id", units.get(groupPosition).members.get(childPosition).user_id);
                intent.putExtra("user_pic", units.get(groupPosition).members.get(childPosition).user_pic);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * 获取人员列表
     */
    private void getData() {
        // Every request path ends in loadNonet, loadSuccess or loadNoData. loadSuccess runs before
        // parsing, so a later loadNoData replaces it.
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPGDangerousMembers;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // This endpoint takes projectGroupId in camelCase, unlike the share list's
        // project_group_id.
        params.addQueryStringParameter("projectGroupId", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject root = new JSONObject(responseInfo.result);
                    // Only errcode "200" counts as success. msg holds the payload as a JSON
                    // string. A missing key throws JSONException, and the shown list is left
                    // unchanged.
                    String errcode = root.getString("errcode");
                    String msg = root.getString("msg");
                    if (errcode.equals("200")) {
                        DangerousShareBean dangerousShareBean = JsonUtils.ToGson(msg, DangerousShareBean.class);
                        //删除自己
                        String user_id = SpUtils.getInstance(context).get("user_id", null);
                        // Removes the current user from every unit so nobody can pick themselves.
                        // The backward scan stops at the first hit, so each unit loses at most its
                        // last matching entry. The "" + prefix compares ids as strings.
                        for (int i = 0; dangerousShareBean.units != null && i < dangerousShareBean.units.size(); i++) {
                            DangerousShareBean.UnitBean unitBean = dangerousShareBean.units.get(i);
                            if (unitBean.members != null && unitBean.members.size() > 0) {
                                for (int j = unitBean.members.size() - 1; j >= 0; j--) {
                                    if (user_id.equals("" + unitBean.members.get(j).user_id)) {
                                        unitBean.members.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                        // The response list replaces units as a whole. It may be null, so it is
                        // checked before an adapter is built. Units left with no members still
                        // show as empty groups.
                        units = dangerousShareBean.units;
                        if (units != null && units.size() > 0) {
                            dangerousShareAdapter = new DangerousShareAdapter();
                            elv_person.setAdapter(dangerousShareAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the outer units field on every call, so it must be set before setAdapter and not
     * swapped afterwards without notifying.
     */
    private class DangerousShareAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null members list shows as a group with no children instead of failing.
            if (units.get(groupPosition).members != null)
                return units.get(groupPosition).members.size();
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (units.get(groupPosition).members != null) {
                return units.get(groupPosition).members.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0 and hasStableIds is false, so rows are never tracked by id.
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
            View view = null;
            ViewHolder holder = null;
            // One ViewHolder class serves both row types, but each view fills only its own fields.
            // The list passes group views only to getGroupView and child views only to
            // getChildView.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            String unit_name = units.get(groupPosition).name;
            holder.tv_type_name.setText(unit_name);

            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.up);
            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.down);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_people_name, null);
                holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // No null check is needed: getChildView is only called for counted children, and that
            // count is 0 when members is null.
            DangerousShareBean.UnitBean.UserBean userBean = units.get(groupPosition).members.get(childPosition);
            holder.tv_company_name.setText(userBean.user_name);
            // The selection mark follows isCheck, so a recycled row never keeps the previous row's
            // state.
            if (userBean.isCheck) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;

            public ImageView iv_select;
            public TextView tv_company_name;
        }
    }
}
