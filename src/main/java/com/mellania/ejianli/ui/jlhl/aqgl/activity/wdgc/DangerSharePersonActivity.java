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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分享到
 */
public class DangerSharePersonActivity extends BaseActivity {

    private ExpandableListView elv_person;
    private ImageView iv_back;
    private DangerousShareAdapter dangerousShareAdapter;
    private List<DangerousShareBean.UnitBean> units = new ArrayList<>();
    private TextView tv_title;
    private TextView tv_finish;

    private String dangerous_task_id;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_danger_share_person, R.id.rl_top, R.id.elv_person);
        fetchIntent();
        bindViews();
        setListener();
        // getData must run last: it needs both ids from fetchIntent and the list view from
        // bindViews.
        getData();
    }

    private void fetchIntent() {
        dangerous_task_id = getIntent().getStringExtra("dangerous_task_id");
        // Falls back to an empty string when nothing is stored, so the request is still sent with
        // an empty project_group_id.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        elv_person = (ExpandableListView) findViewById(R.id.elv_person);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);

        elv_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // Toggles isCheck on the bean and updates the tapped row's icon right away. The
                // bean holds the state, so getChildView restores it when rows are recycled.
                ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
                if (units.get(groupPosition).users.get(childPosition).isCheck) {
                    units.get(groupPosition).users.get(childPosition).isCheck = false;
                    iv_select.setSelected(false);
                } else {
                    units.get(groupPosition).users.get(childPosition).isCheck = true;
                    iv_select.setSelected(true);
                }

                // Returning true marks the click as handled, so no further handling follows.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                // Gathers checked users across all units, counting a null users list as empty. The
                // result keeps unit order, then member order.
                List<DangerousShareBean.UnitBean.UserBean> userBeanList = new ArrayList<>();

                for (int i = 0; units != null && i < units.size(); i++) {
                    int size = units.get(i).users == null ? 0 : units.get(i).users.size();
                    for (int j = 0; j < size; j++) {
                        if (units.get(i).users.get(j).isCheck) {
                            userBeanList.add(units.get(i).users.get(j));
                        }
                    }
                }

                // An empty selection is rejected with a toast and the screen stays open.
                if (userBeanList.size() <= 0) {
                    ToastUtils.shortgmsg(this, "请选择人员！");
                    return;
                }
                // The bundle is merged into the launching intent, so the caller's extras return
                // alongside the list.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // ArrayList implements Serializable, so the cast holds. The elements are
                // serialized with it, so UserBean must stay Serializable.
                bundle.putSerializable("userBeanList", (Serializable) userBeanList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 获取安全隐患分享人员列表
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getProuectGroupMemberUsers;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // This endpoint takes snake_case names and also needs dangerous_task_id, unlike the
        // manager list's projectGroupId.
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("dangerous_task_id", dangerous_task_id);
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
                    // Only errcode "200" counts as success, and msg carries the payload as a JSON
                    // string. A missing key throws JSONException and leaves the list as it was.
                    String errcode = root.getString("errcode");
                    String msg = root.getString("msg");
                    if (errcode.equals("200")) {
                        DangerousShareBean dangerousShareBean = JsonUtils.ToGson(msg, DangerousShareBean.class);
                        //删除自己
                        String user_id = SpUtils.getInstance(context).get("user_id", null);
                        // Drops the current user from each unit so nobody shares with themselves.
                        // The backward scan stops at the first hit, so at most one entry per unit
                        // is removed. Ids are compared as strings via the "" + prefix.
                        for (int i = 0; dangerousShareBean.units != null && i < dangerousShareBean.units.size(); i++) {
                            DangerousShareBean.UnitBean unitBean = dangerousShareBean.units.get(i);
                            if (unitBean.users != null && unitBean.users.size() > 0) {
                                for (int j = unitBean.users.size() - 1; j >= 0; j--) {
                                    if (user_id.equals("" + unitBean.users.get(j).user_id)) {
                                        unitBean.users.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                        // The response list replaces units, and all selection state lives in its
                        // beans. A null or empty list shows the no-data state instead of an
                        // adapter.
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
     * Reads the outer units field on every call, so the click handler and this adapter always see
     * the same beans.
     */
    private class DangerousShareAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null users list shows as a group with no children.
            if (units.get(groupPosition).users != null)
                return units.get(groupPosition).users.size();
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (units.get(groupPosition).users != null) {
                return units.get(groupPosition).users.get(childPosition);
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
            // One ViewHolder class serves both row types, and each view fills only its own fields.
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
            // No null check is needed: this runs only for counted children, and that count is 0
            // when users is null.
            DangerousShareBean.UnitBean.UserBean userBean = units.get(groupPosition).users.get(childPosition);
            holder.tv_company_name.setText(userBean.user_name);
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
