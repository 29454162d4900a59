package com.mellania.ejianli.ui;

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
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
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

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user mark related companies as send targets (state 1) or copy targets (state 2). The
 * result is returned as comma-joined ids and names.
 */
public class BaseSelectUnitActivity extends BaseActivity {


    private String sendToPersonIds, copyToPersonIds;
    private String sendToPersonNames = "", copyToPersonNames = "";
    private boolean isFromSend = false;//是否来自于发送

    private XListView xlv;
    private String project_group_id;
    private  MyAdapter adapter;


    // 给公司联系人设定的数据源
    class MsgResult implements Serializable {
        public List<Unit> RelatedUnits;


        class Unit implements Serializable {
            public String unit_id;
            public String name;
            public int state=0;// 0: 未选择状态  1：表示这个人被选为发送对象  2：表示这个人被选为抄送对象,默认是未选择状态

        }
    }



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
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("projectid");
        sendToPersonIds = intent.getStringExtra("sendToPersonIds");
        copyToPersonIds = intent.getStringExtra("copyToPersonIds");
        sendToPersonNames = intent.getStringExtra("sendToPersonNames");
        copyToPersonNames = intent.getStringExtra("copyToPersonNames");
        UtilLog.e("tag", "select 接收的" + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---"
                + copyToPersonIds + "name " + copyToPersonNames);
        isFromSend = intent.getBooleanExtra("isFromSend", false);

    }

    private void bindViews() {
        xlv = (XListView) findViewById(R.id.xlv_base);
    }


    private void bindListeners() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tap positions are one ahead of unitList: position 1 is unitList.get(0).
                final MsgResult.Unit unit = unitList.get(position - 1);
                // From the send side, a tap toggles a unit between 0 and 1. A unit already in copy
                // is moved to send only through the confirmation dialog. From the copy side it is
                // the reverse: taps toggle between 0 and 2, and a send unit needs the dialog
                // before it becomes copy.
                if (isFromSend) {
                    if (unit.state == 0) {
                        unit.state = 1;
                        adapter.notifyDataSetChanged();
                    } else if (unit.state == 1) {
                        unit.state = 0;
                        adapter.notifyDataSetChanged();
                    } else {
                        Util.showDialog(context, "是否取消抄送方？", "否", "是", null, new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View view) {
                                unit.state = 1;
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                } else {
                    if (unit.state == 0) {
                        unit.state = 2;
                        adapter.notifyDataSetChanged();
                    } else if (unit.state == 1) {
                        Util.showDialog(context, "是否取消发送方？", "否", "是", null, new DialogButtonOnClickListener() {


                            @Override
                            public void onClick(View dialogView) {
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


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent();
        // All four strings are rebuilt from the current states, so the values received through the
        // intent are discarded.
        copyToPersonIds = "";// 选择完沟通着之后直接返回到上一页面
        copyToPersonNames = "";
        sendToPersonIds = "";
        sendToPersonNames = "";
        for (MsgResult.Unit u : unitList) {
            if (u.state== 1) {
                sendToPersonIds += u.unit_id + ",";
                sendToPersonNames += u.name + ",";
            } else if (u.state == 2) {
                copyToPersonIds += u.unit_id + ",";
                copyToPersonNames += u.name + ",";
                Log.i("copyToPersonIds", copyToPersonIds + "      0");
            }
        }
        // Only the id strings lose their trailing comma, e.g. "3,7," becomes "3,7". The name
        // strings are returned as built, e.g. "A,B,". If nothing is selected, both ids and names
        // are "".
        if (!StringUtil.isNullOrEmpty(sendToPersonIds)) {

            sendToPersonIds = sendToPersonIds.substring(0, sendToPersonIds.length() - 1);
        }
        if (!StringUtil.isNullOrEmpty(copyToPersonIds)) {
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


    class MyAdapter extends BaseListAdapter<MsgResult.Unit> {
        public MyAdapter(Context context, List<MsgResult.Unit> list) {
            super(context, list);
        }


        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_unit, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.text_item_company_name);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_item_select_unit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MsgResult.Unit u = list.get(position);

            holder.tv_name.setText(u.name);
            // INVISIBLE keeps the tag's space, so unselected rows line up with selected ones.
            if (u.state == 0) {// 当前人既没有选为发送 也没有被选为抄送 ，显示为空
                holder.tv_state.setVisibility(View.INVISIBLE);
            } else {
                if (u.state == 1) {
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("发送");
                    holder.tv_state.setBackgroundResource(R.drawable.base_shape5_blue);
                } else {
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("抄送");
                    holder.tv_state.setBackgroundResource(R.drawable.base_shape5_green);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;// 联系人名字
            TextView tv_state;// 联系为发送 或 抄送

        }

    }


    /**
     * Returns true when some element equals id. A null or empty array gives false.
     */
    private boolean arrContain(String[] dataArr, String id) {
        boolean flag = false;
        if (dataArr != null && dataArr.length > 0) {
            for (String e : dataArr) {// 循环 遍历
                if (e.equals(id)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    private List<MsgResult.Unit> unitList;

    /**
     * Loads the companies related to the project, excluding the user's own, with GET
     * getRelatedUnitsExceptMe/<project_group_id>.
     */
    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRelatedUnitsExceptMe + "/" + project_group_id, params, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();

            }


            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "返回错误" + msg);
                loadNonet();

            }


            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", info.result);
                    // Only errcode 200 fills the list. Any other code shows the no-network state.
                    if (Integer.parseInt(errcode) == 200) {
                        MsgResult result = new Gson().fromJson(msg, MsgResult.class);
                        unitList = result.RelatedUnits;
                        if (unitList != null && unitList.size() > 0) {
                            for (MsgResult.Unit unit : unitList) {
                                // Restores the earlier choice from the incoming id lists. Send is
                                // checked first, so an id present in both lists becomes 1. For
                                // example, with sendToPersonIds "3,7", unit "7" gets state 1.
                                if (arrContain(sendToPersonIds.split(","), unit.unit_id)) {// 当前人被选为发送对象
                                    unit.state = 1;
                                } else if (arrContain(copyToPersonIds.split(","), unit.unit_id)) {// 当前人被选为抄送对象
                                    unit.state = 2;
                                } else {// 没被选择过
                                    unit.state = 0;

                                }
                            }

                            // The adapter and the 完成 label are set only once units are loaded.
                            adapter = new MyAdapter(context, unitList);
                            xlv.setAdapter(adapter);
                            setRight1Text("完成");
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
        // Reload repeats the same request and rebuilds states from the intent's id lists.
        getData();

    }


}
