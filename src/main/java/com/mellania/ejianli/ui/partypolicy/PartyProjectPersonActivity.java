package com.mellania.ejianli.ui.partypolicy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectPersonBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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
 * 项目人员选择
 */

public class PartyProjectPersonActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_finish;
    private ExpandableListView elv_person;
    private View view_top;

    private String project_group_id;

    /**
     * Backs both the adapter and the selection state. Each user's isSelect flag is the only record
     * of who is picked. The whole list is replaced when the server answers, so selections last
     * only as long as that list.
     */
    private List<ProjectPersonBean.UnitBean> units = new ArrayList<>();
    private DangerousShareAdapter dangerousShareAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_party_project_person, R.id.ll_top, R.id.elv_person);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Must run before getData, which sends project_group_id as a query parameter. The value
        // comes from SpUtils, not the Intent, and is an empty string when none is stored.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        SpUtils spUtils = SpUtils.getInstance(this);
        project_group_id = spUtils.getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        elv_person = (ExpandableListView) findViewById(R.id.elv_person);

        view_top = findViewById(R.id.view_top);
        // view_top is shown on the same API levels where onCreate makes the status bar
        // transparent, so it fills the space the bar no longer covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        elv_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Flips the model flag and the row's icon together, so the row updates without
                // notifying the adapter. When rows are recycled, getChildView restores the icon
                // from the flag.
                ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
                boolean select = units.get(groupPosition).users.get(childPosition).isSelect;
                if (select) {
                    units.get(groupPosition).users.get(childPosition).isSelect = false;
                    iv_select.setSelected(false);
                } else {
                    units.get(groupPosition).users.get(childPosition).isSelect = true;
                    iv_select.setSelected(true);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_finish:
                // ids and names are filled in step, so names[i] belongs to ids[i]. Units whose
                // user list is null are skipped.
                List<String> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; units != null && i < units.size(); i++) {
                    if (units.get(i).users == null) {
                        continue;
                    }
                    int size = units.get(i).users.size();
                    for (int j = 0; j < size; j++) {
                        if (units.get(i).users.get(j).isSelect) {
                            ids.add(units.get(i).users.get(j).user_id);
                            names.add(units.get(i).users.get(j).name);
                        }
                    }
                }
                // With nothing picked, a toast is shown and the screen stays open.
                if (ids.size() <= 0) {
                    ToastUtils.shortgmsg(this, "请选择人员！");
                    return;
                }
                // The launching Intent is reused as the result, so any extras it came with go back
                // to the caller too. Both lists are ArrayLists, so the Serializable casts hold.
                Intent data = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ids", (Serializable) ids);
                bundle.putSerializable("names", (Serializable) names);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                this.finish();
                break;
        }
    }

    private void getData() {
        loadStart();
        SpUtils spUtils = SpUtils.getInstance(context);
        // The default is null when no token is stored.
        String token = spUtils.get("token", null);
        String url = ConstantUtils.getPartyGroupUnit;
        HttpUtils httpUtils = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                // The success state is set before parsing. A non-"200" errcode or an empty unit
                // list then switches to the no-data state. A JSONException only prints its trace.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(info.result);
                    // errcode is read as a string and "200" means success. msg carries the JSON
                    // that is parsed into ProjectPersonBean.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ProjectPersonBean projectPersonBean = JsonUtils.ToGson(msg, ProjectPersonBean.class);
                        units = projectPersonBean.units;
                        if (units != null && units.size() > 0) {
                            // The adapter is created only after units holds a non-empty list,
                            // because every count and row reads units directly.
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

    private class DangerousShareAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A unit without users shows as a group with no children.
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
            if (units.get(groupPosition).users != null) {
                return units.get(groupPosition).users.get(childPosition);
            } else {
                return null;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0 and not stable, so positions are the only identity of a row.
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_type_name.setText(units.get(groupPosition).name);
            if (isExpanded) {  //第二参数传过来该父项的状态
                holder.iv_expand.setBackgroundResource(R.drawable.up);
            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_project_people_name, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_position_name = (TextView) convertView.findViewById(R.id.tv_position_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // No null check is needed here. getChildrenCount returns 0 for a null user list, so no
            // child row is requested for it.
            ProjectPersonBean.UnitBean.UserBean userBean = units.get(groupPosition).users.get(childPosition);
            holder.tv_name.setText(userBean.name);
            holder.tv_position_name.setText(userBean.type_name);
            if (userBean.isSelect) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * One holder type serves both row kinds, and each fills only its own fields. Group and
         * child rows come from different layouts.
         */
        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;
            public ImageView iv_select;
            public TextView tv_name;
            public TextView tv_position_name;

        }

    }

}
