package com.mellania.ejianli.ui.dailymanager.workordermanagement;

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
import com.mellania.ejianli.bean.ContingencyPersonBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users of each unit in the current project group and lets the user tick users to add to
 * the design group. The tick state lives in UserBean.isSelect, and the confirm button reads it
 * from there.
 */
public class DesignGroupAllPeopleActivity extends BaseActivity {

    private DepartmentAdapter departmentAdapter;
    private List<ContingencyPersonBean.UnitBean> units = new ArrayList<>();
    private ExpandableListView elv_person;
    private ContingencyPersonBean contingencyPersonBean;
    private List<String> chose_id;
    private String project_group_id;
    private String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_pm_people);
        fetchIntent();
        bindViews();

        setListener();
        getData();
        setBaseTitle("选择人员");
        setRight1Text("确定");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The list is rebuilt on every press, so it holds only the current ticks. If units is
        // empty, nothing happens, not even the prompt.
        chose_id = new ArrayList<>();
        if (Util.isListNotNull(units)) {
            for (int i = 0; i < units.size(); i++) {
                if (Util.isListNotNull(units.get(i).users)){
                    for (int j = 0; j < units.get(i).users.size(); j++) {

                        if (units.get(i).users.get(j).isSelect){


                            chose_id.add(units.get(i).users.get(j).user_id);
                        }


                    }

                }

            }
            if (Util.isListNotNull(chose_id)) {

                Util.showDialog(context, "确认添加到小组？", "取消", "确认", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                            ToastUtils.shortgmsg(context,"取消");

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                        postNet(chose_id);
                    }
                });



            }else
            {
                ToastUtils.shortgmsg(context, "请选择人员");

            }
        }
    }

    private void postNet(List<String> chose_id) {
        RequestParams requestParams = new RequestParams();
        // This is read again from SpUtils with a null default, rather than from the field loaded
        // in fetchIntent with an empty default.
        String id = SpUtils.getInstance(context).get("project_group_id", null);
        Map<String, Object> params = new HashMap<>();
        params.put("project_group_id", id);
        // List.toString gives the bracketed, comma-space form. For example, ids "12" and "34" are
        // sent as "[12, 34]".
        params.put("user_ids", chose_id.toString());
        Util.printMap(params);
        Gson gson = new Gson();
        // 把java对象转换为json集
        String gsonjson = gson.toJson(params);
        // 以json格式来传
        try {
            // The body is sent as a raw JSON string, not as form fields.
            requestParams.setBodyEntity(new StringEntity(gsonjson, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        ContractNet.INSTANCE.getDesignteamUsersAdd(requestParams, new MyCallBack<PostEntity>() {
            @Override
            public void onMySucess(PostEntity result) {

                // Only a msg of exactly "成功" counts as success. Any other msg, even on a
                // non-failed request, is shown as a failure.
                if (result.msg.equals("成功"))

                {
                    // No extras are returned; the caller only sees RESULT_OK.
                    Intent data = new Intent();

                    setResult(RESULT_OK, data);
                    finish();


                } else {
                    ToastUtils.shortgmsg(context, "请求失败：" + result.msg);
                }

            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败：" + msg);
            }
        }, context);
    }

    private void fetchIntent() {

        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindViews() {
        elv_person = (ExpandableListView) findViewById(R.id.elv_person);
    }

    private void setListener() {
        elv_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
                // Both the bean and the row icon are updated. The icon gives instant feedback
                // without a notify call, and the bean keeps recycled rows correct because
                // getChildView redraws from isSelect.
                if (units.get(groupPosition).users.get(childPosition).isSelect) {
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

    private void getData() {
        loadStart();

        String token = SpUtils.getInstance(context).get("token", null);

        String url = ConstantUtils.getProjectGroupOfUsersV2;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> mbgResultInfo) {
                Log.e("tag", mbgResultInfo.result.toString());
                // The loading state switches to success before the body is parsed. A JSONException
                // only prints its trace and leaves the list without an adapter.
                loadSuccess();

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(mbgResultInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                        // On errcode "200" the "msg" field holds the ContingencyPersonBean JSON
                        // itself, not a text message.
                        contingencyPersonBean = JsonUtils.ToGson(msg, ContingencyPersonBean.class);
                        // This replaces the initial empty list, and the adapter reads this same
                        // field. Any later reassignment must be followed by a new adapter or a
                        // notify call.
                        units = contingencyPersonBean.units;
                        if (Util.isListNotNull(units)) {
                            for (int i = 0; i < units.size(); i++) {
                                if (Util.isListNotNull(units.get(i).users)) {
                                    for (int j = 0; j < units.get(i).users.size(); j++) {
                                        // The logged-in user starts ticked, so their id is sent on
                                        // confirm unless they untick it. The break stops at the
                                        // first match inside one unit, but every unit is still
                                        // scanned.
                                        if (user_id.equals(units.get(i).users.get(j).user_id)) {
                                            units.get(i).users.get(j).isSelect = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            setData();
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

        addXUtilThread(handler);

    }

    private void setData() {
        departmentAdapter = new DepartmentAdapter();
        elv_person.setAdapter(departmentAdapter);
    }

    private class DepartmentAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A unit with null users shows as an empty group. Because of this, getChildView is
            // never asked for a child of that unit.
            if (units.get(groupPosition).users != null) {
                return units.get(groupPosition).users.size();
            }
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_type_name.setText(units.get(groupPosition).unit_name);

            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.up);
            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContingencyPersonBean.UnitBean.UserBean userBean = units.get(groupPosition).users.get(childPosition);
            holder.tv_company_name.setText(userBean.user_name);

            if (userBean.isSelect) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition,
                                         int childPosition) {
            return true;
        }

        /**
         * One holder type serves both layouts. Group rows fill only the first two fields, and
         * child rows fill only the last two.
         */
        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;
            public TextView tv_company_name;
            public ImageView iv_select;
        }

    }

}
