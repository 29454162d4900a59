package com.mellania.ejianli.ui.jlhl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择接收单位
 */
public class NoticeSelectUnitActivity extends BaseActivity {

    /**
     * Each unit's state is 0 for unselected, 1 for send and 2 for copy. Done returns the ids and
     * names of units in states 1 and 2.
     */
    private XListView xlv;
    private MyAdapter adapter;
    private List<GetUsersOfProjectGroupByUnit.Unit> unitList;
    private String project_group_id;
    private String sendToPersonIds;// 接收人id
    private String copyToPersonIds;// 抄送人id
    private String sendToPersonNames = "";
    private String copyToPersonNames = "";
    private boolean isFromSend = false;
    private int informType;// 通知单类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();

        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {

        // 传入过来的项目组id
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("projectid");
        informType = intent.getIntExtra("informType", 0);

        // Both id extras must be non-null, because initUnits splits them on commas.
        sendToPersonIds = intent.getStringExtra("sendToPersonIds");
        copyToPersonIds = intent.getStringExtra("copyToPersonIds");

        sendToPersonNames = intent.getStringExtra("sendToPersonNames");
        copyToPersonNames = intent.getStringExtra("copyToPersonNames");
        UtilLog.e("tag", "select 接收的" + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds
                + "name " + copyToPersonNames);

        isFromSend = intent.getBooleanExtra("isFromSend", false);

    }

    private void bindViews() {

        xlv = (XListView) findViewById(R.id.xlv_base);

    }

    private void bindListeners() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // List positions are one past unitList indexes, so position 1 maps to
                // unitList.get(0).
                final GetUsersOfProjectGroupByUnit.Unit unit = unitList.get(position - 1);
                if (isFromSend) {// 发送人跳转来的
                    // From the send side, states 0 and 1 toggle. A copy unit becomes send only
                    // through the dialog callback.
                    if (unit.state == 0) {
                        unit.state = 1;
                    } else if (unit.state == 1) {
                        unit.state = 0;
                    } else if (unit.state == 2) {
                        Util.showDialog(context, "是否取消抄送方？", "否", "是", null,
                                new DialogButtonOnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        unit.state = 1;
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    }
                    // This also runs while the dialog is still open, so a copy unit stays
                    // unchanged until the callback fires.
                    adapter.notifyDataSetChanged();

                } else {// 抄送方跳转
                    // From the copy side, states 0 and 2 toggle. A send unit becomes copy only
                    // through the dialog callback.
                    if (unit.state == 0) {
                        unit.state = 2;
                        adapter.notifyDataSetChanged();
                    } else if (unit.state == 1) {
                        Util.showDialog(context, "是否取消发送方？", "否", "是", null,
                                new DialogButtonOnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        unit.state = 2;
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    } else {
                        unit.state = 0;
                        adapter.notifyDataSetChanged();
                    }

                }

            }
        });
    }

    private void initDatas() {
        setBaseTitle("选择公司");
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
    }

    private void initUnits() {
        if (isFromSend) {// 如果是发送人接收过来的
            // "sytem" 3 marks a project-group login. A value never stored reads as -1 and takes
            // this branch.
            if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {//如果不是项目组登录过来的
                // Any informType other than 1 to 4 keeps every unit in this branch.
                if (informType == 4) {// 保留类型 1 2 3 6 7 8 9
                    for (int i = 0; i < unitList.size(); i++) {
                        int type = Util.parseInt(unitList.get(i).type);
                        if (type != 2 && type != 3 && type != 1 && type != 7 && type != 8 && type != 6 && type != 9) {
                            // Stepping i back after remove keeps the element shifted into slot i
                            // from being skipped.
                            unitList.remove(i);
                            i--;
                        }
                    }
                } else if (informType == 2 || informType == 3) {// 保留类型 2 3 6 9
                    for (int i = 0; i < unitList.size(); i++) {
                        int type = Util.parseInt(unitList.get(i).type);
                        if (type != 2 && type != 3 && type != 6 && type != 9) {
                            unitList.remove(i);
                            i--;
                        }
                    }
                } else if (informType == 1) {// 保留类型 2 3 6 9 1 7 8 4 15 16 17 5
                    for (int i = 0; i < unitList.size(); i++) {
                        int type = Util.parseInt(unitList.get(i).type);
                        if (type != 2 && type != 3 && type != 6 && type != 9 && type != 1 && type != 7 && type != 8 && type != 4 && type != 15 && type != 16 && type != 17 && type != 5) {
                            unitList.remove(i);
                            i--;
                        }
                    }
                }
            } else {//如果是项目组登录的
                // For a project-group login, informType 1 and 4 share one filter. Other informType
                // values keep every unit.
                if (informType == 1 || informType == 4) {
                    // 2 3 6 9 1 7 8
                    for (int i = 0; i < unitList.size(); i++) {
                        int type = Util.parseInt(unitList.get(i).type);
                        if (type != 2 && type != 3 && type != 1 && type != 7 && type != 8 && type != 6 && type != 9) {
                            unitList.remove(i);
                            i--;
                        }

                    }
                } else if (informType == 2 || informType == 3) {
                    for (int i = 0; i < unitList.size(); i++) {
                        int type = Util.parseInt(unitList.get(i).type);
                        if (type != 2 && type != 3 && type != 6 && type != 9) {
                            unitList.remove(i);
                            i--;
                        }

                    }
                }
            }
        } else {// 如果是抄送方跳转过来的

            // On the copy side with a project-group login, no unit or person is filtered.
            if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {//如果不是项目组登录的
                for (int i = 0; i < unitList.size(); i++) {
                    int type = Util.parseInt(unitList.get(i).type);
                    if (type != 2 && type != 3 && type != 6 && type != 9 && type != 1 && type != 7 && type != 8 && type != 4 && type != 15 && type != 16 && type != 17 && type != 5) {
                        unitList.remove(i);
                        i--;
                    } else {
                        if (type == 2 || type == 3) {
                            //2,3的角色需要过滤出来
                            //里面每一个人角色
                            for (int j = 0; unitList.get(i).users != null && j < unitList.get(i).users.size(); j++) {
                                // Each user's level must be non-null. Only users of type 2 and 3
                                // units are checked, and j steps back after each removal.
                                if (!(unitList.get(i).users.get(j).level.equals("1")
                                        || unitList.get(i).users.get(j).level.equals("2")
                                        || unitList.get(i).users.get(j).level.equals("3")
                                        || unitList.get(i).users.get(j).level.equals("4"))) {
                                    //只保留 level 为 1 到 4 的人员
                                    unitList.get(i).users.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                }
            }
        }

        // 遍历初始化状态 1发送方 2抄送方 0未选
        if (unitList != null && unitList.size() > 0) {
            // A unit listed in both id strings gets state 1, because the send check runs first.
            // Ids match only as exact strings: the entry " 7" from "5, 7" does not match unit id
            // "7".
            for (GetUsersOfProjectGroupByUnit.Unit unit : unitList) {
                if(arrContain(sendToPersonIds.split(","),unit.unit_id)){
                    unit.state = 1;
                }else if(arrContain(copyToPersonIds.split(","),unit.unit_id)){
                    unit.state = 2;
                }else {
                    unit.state = 0;
                }
            }
        }

        String unitId = SpUtils.getInstance(context).getString("unit_id", "");

        //移除用户为空的单位和自己单位的数据
        if (Util.isListNotNull(unitList)) {
            // This runs after the level filter, so a type 2 or 3 unit whose users were all dropped
            // is removed here too, along with the unit matching the stored unit_id.
            for (int i = 0; i < unitList.size(); i++) {
                GetUsersOfProjectGroupByUnit.Unit unit = unitList.get(i);
                if (!Util.isListNotNull(unit.users) || unitId.equals(unit.unit_id)) {
                    unitList.remove(i);
                    i--;
                }
            }
        }

        // The Done button is set only when units remain. Otherwise the no-data view shows.
        if (Util.isListNotNull(unitList)) {
            adapter = new MyAdapter(context, unitList);
            xlv.setAdapter(adapter);
            setRight1Text("完成");
        } else {
            loadNoData();
        }

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent();
        copyToPersonIds = "";
        copyToPersonNames = "";
        sendToPersonIds = "";
        sendToPersonNames = "";
        // The result strings are rebuilt from the current states, so units deselected on this
        // screen drop out.
        for (GetUsersOfProjectGroupByUnit.Unit unit : unitList) {
            if (unit.state == 1) {
                //发送方获取id值
                sendToPersonIds += unit.unit_id + ",";
                sendToPersonNames += unit.name + ",";
            } else if (unit.state == 2) {
                //抄送方获取id值
                copyToPersonIds += unit.unit_id + ",";
                copyToPersonNames += unit.name + ",";
                Log.i("copyToPersonIds", copyToPersonIds + "      0");
            }
        }
        if (!StringUtil.isNullOrEmpty(sendToPersonIds)) {
            //去掉最后的逗号
            sendToPersonIds = sendToPersonIds.substring(0, sendToPersonIds.length() - 1);
        }
        if (!StringUtil.isNullOrEmpty(copyToPersonIds)) {
            //去掉最后的逗号
            copyToPersonIds = copyToPersonIds.substring(0, copyToPersonIds.length() - 1);
            Log.i("copyToPersonIds", copyToPersonIds + "      1");
        }
        Log.i("copyToPersonIds", copyToPersonIds + "      2");
        intent.putExtra("copyToPersonIds", copyToPersonIds);
        intent.putExtra("copyToPersonNames", copyToPersonNames);
        intent.putExtra("sendToPersonIds", sendToPersonIds);
        intent.putExtra("sendToPersonNames", sendToPersonNames);
        setResult(RESULT_OK, intent);
        finish();
    }


    class MyAdapter extends BaseListAdapter<GetUsersOfProjectGroupByUnit.Unit> {

        public MyAdapter(Context context,
                List<GetUsersOfProjectGroupByUnit.Unit> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_unit, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.text_item_company_name);
                holder.tv_state = (TextView) convertView
                        .findViewById(R.id.tv_state_item_select_unit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetUsersOfProjectGroupByUnit.Unit unit = list.get(position);
            holder.tv_name.setText(unit.name);
            if (unit.state == 0) {
                holder.tv_state.setVisibility(View.INVISIBLE);
            } else if (unit.state == 1) {
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("发送");
                holder.tv_state.setBackgroundResource(R.drawable.base_shape5_blue);
            } else {
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("抄送");
                holder.tv_state.setBackgroundResource(R.drawable.base_shape5_green);
            }
            return convertView;
        }

        class ViewHolder {

            TextView tv_name;
            TextView tv_state;

        }

    }

    /**
     * 判断数组里有没有抄送方和发送方
     */

    private boolean arrContain(String[] arr, String targetValue) {
        // Matching is exact and case-sensitive with no trimming. A null arr or a null targetValue
        // yields false.
        boolean isContain = false;
        if (arr == null || arr.length <= 0) {
            return isContain;
        }
        for (String s : arr) {
            if (s.equals(targetValue)) {
                return true;
            }
        }
        return isContain;
    }

    /**
     * 获取单位下的人信息
     */
    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);

        utils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getUsersOfProjectGroupByUnitV2, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }


                    @Override
                    public void onFailure(HttpException e, String msg) {
                        UtilLog.e("tag", "返回错误" + msg);
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Both "errcode" and "msg" must be present, or JSONException ends the
                            // handler after loadSuccess. "msg" holds a JSON string that Gson
                            // parses again.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);

                            // Any code other than 200 shows the no-network view.
                            if (Integer.parseInt(errcode) == 200) {
                                GetUsersOfProjectGroupByUnit userEntity = new Gson().fromJson(msg, GetUsersOfProjectGroupByUnit.class);

                                unitList = userEntity.units;


                                if (unitList != null && unitList.size() > 0) {
                                    initUnits();
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload replaces unitList and rebuilds the states from the id strings, not from taps
        // made before the reload.
        getData();
    }

}
