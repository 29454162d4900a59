package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the project group's users grouped by unit; tapping a user transfers the group manager
 * privilege to them after confirmation.
 */
public class GetUsersOfProjectGroupByUnitActivity extends BaseActivity {
    private ExpandableListView elv_getusersofprojectgroupbyunit;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
    private String project_group_id;
    private String token;
    private boolean is_single = false;//是否是单选
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private String unitKind = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_get_users_of_project_group_by_unit);
        setBaseTitle("选择人员");

        fetchIntent();
        bindViews();
        getData();
    }

    /**
     * Returns the current units, with each user's ischecked flag, to the caller and closes.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = getIntent();
        // The cast holds for the initial ArrayList; whatever list replaces it must also be
        // Serializable to travel in the Intent.
        intent.putExtra("units", (Serializable) units);
        setResult(RESULT_OK, intent);//传递数据 ，并关闭
        finish();
    }

    private void fetchIntent() {
        Intent nowIntent = getIntent();
        is_single = nowIntent.getBooleanExtra("is_single", false);
        project_group_id = nowIntent.getStringExtra("project_group_id");
        // Kept for the transfer request's Authorization header; it may be null if no token was
        // stored.
        token = SpUtils.getInstance(context).get("token", null);

    }

    private void getData() {
        super.loadStart();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get(
                "token", null));
        //项目组id
        rp.addQueryStringParameter("project_group_id", project_group_id);
        // The server filters units by this comma-separated list of kinds.
        rp.addQueryStringParameter("unitKinds", "1,7,8");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, rp, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state is cleared before parsing, so a non-200 errcode switches to
                // the no-network view after it.
                GetUsersOfProjectGroupByUnitActivity.super.loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // A missing errcode or msg throws JSONException, which the catch below only
                    // prints.
                    String errcode = jobj.getString("errcode");
                    String msg = jobj.getString("msg");
                    if (errcode.equals("200")) {

                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        // On a null or empty list no adapter is set, and units stays as before
                        // (empty on first load), so the right button returns an empty list.
                        if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
                            // The adapter reads the units field on every call, so the field is
                            // replaced before the adapter is created and attached.
                            units = getUsersOfProjectGroupByUnit.units;
                            //设置适配器
                            getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
                            elv_getusersofprojectgroupbyunit.setAdapter(getUsersOfProjectGroupByUnitAdapter);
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

    /**
     * Posts project_group_id and user_id as JSON to transfer the team privilege.
     */
    private void yiJiaoManager(final String user_id) {
        String url = ConstantUtils.individualTransferTeamPrivilege;
        final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap();
        map.put("project_group_id", project_group_id);
        map.put("user_id", user_id);
        // 通过jsonMapper将map转换为json字符串
        ObjectMapper jsonMapper = new ObjectMapper();
        // If serialization fails, the POST is still sent without a JSON body.
        try {
            String userInfojson = jsonMapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(userInfojson.toString(),
                    "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown before sending; both callbacks dismiss it before their toasts.
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交失败,请检查网络");


                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        JSONObject jbo;
                        try {
                            jbo = new JSONObject(responseInfo.result);
                            String errcode = jbo.getString("errcode");
                            if (errcode.equals("200")) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, "提交成功");
                                Intent nowIntent = getIntent();
                                nowIntent.putExtra("groupManagerId", user_id);
                                setResult(RESULT_OK, nowIntent);
                                finish();
                            } else {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, "提交失败");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                        }

                    }
                });
    }

    private void bindViews() {
        elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_getusersofprojectgroupbyunit);
    }

    //elv适配器
    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every unit must carry a non-null users list, or expanding the group throws.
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

        /**
         * Ids are constant and not stable, so the list tracks rows by position only.
         */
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                // Reuses the monthly report item layout, with its tv_time field showing the unit
                // name.
                convertView = View.inflate(context, R.layout.item_monthly_report, null);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_name.setText(units.get(groupPosition).name);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(context, R.layout.add_meet_people, null);
                vh.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                vh.cb_isadd = (CheckBox) convertView.findViewById(R.id.cb_isadd);
                vh.rl_child = (RelativeLayout) convertView.findViewById(R.id.rl_child);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);
            // Loading and load failure both show the default employee avatar.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(vh.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
            vh.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
            if (is_single) {
                vh.cb_isadd.setVisibility(View.INVISIBLE);//单选时隐藏checkbox
            }

            // Rows are recycled, so the checked state is always restored from the bean rather than
            // left from the previous user.
            vh.cb_isadd.setChecked(units.get(groupPosition).users.get(childPosition).ischecked);//默认是否选中
            // A focusable child inside a list row takes the touch, so it is made non-focusable to
            // let the row's click listener fire.
            vh.cb_isadd.setFocusable(false);
            // The checkbox ends up GONE in every mode, overriding the INVISIBLE set above, so
            // tapping the row is the only way to act on a user.
            vh.cb_isadd.setVisibility(View.GONE);

            vh.rl_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showDialog(GetUsersOfProjectGroupByUnitActivity.this, "将管理者权限移交给" + units.get(groupPosition).users.get(childPosition).name + "",
                            "注：" + units.get(groupPosition).users.get(childPosition).name+"将同时成为交房和分户模块管理者",
                            "取消", "移交", null, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //提交
                                    yiJiaoManager(units.get(groupPosition).users.get(childPosition).user_id);
                                }
                            });
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    /**
     * Shared by group and child rows; group rows fill only tv_name.
     */
    static class ViewHolder {
        public TextView tv_type;
        public TextView tv_name;
        public CircleImageView iv_icon;
        public CheckBox cb_isadd;
        public RelativeLayout rl_child;
    }

}
