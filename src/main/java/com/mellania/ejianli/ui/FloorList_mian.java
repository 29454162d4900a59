/*
 * Lets the user pick a construction entity from the list the server returns for the saved project
 * group and unit, or pick the whole group through the header row. onCreate reads the intent
 * extras, binds views, fills the header, wires the listeners and then starts the GET request,
 * whose result replaces `data` and feeds the adapter. Either choice is written to SpUtils under
 * keys prefixed with user_id + project_group_id and then returned to the caller with result code
 * 101, or, when isSkipPage is set, forwarded through Util.fromSelectFloorToPage. In both the
 * result and the saved keys, project_or_group is "1" for the whole group and "0" for a single
 * entity.
 */
package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.FloorListAdapter_main;
import com.mellania.ejianli.bean.FloorInfoOfUnits;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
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

public class FloorList_mian extends BaseActivity  {
    private ListView listView;

    /**
     * Replaced as a whole on each successful load, and the same list goes to the adapter, so a
     * clicked position indexes straight into it.
     */
    private List<FloorInfoOfUnits.MsgEntity.ProjectsEntity> data = new ArrayList<>();
    private String Floor_intent_id;
    /**
     * Stays 0 until an item is clicked, so the group path saves "0" under the project_id key.
     */
    private int project_id;
    private TextView tv_group_project;
    private String name;
    private LinearLayout ll_project_group;
    private boolean isSkipPage = false;// 是否需要跳转页面(如果为true 表示不需要返回数据 单独跳转)
    private int toPage;// 跳转页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.floor_list);
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        //获取网络数据
        getData();
    }

    private void bindListener() {
        // Header row click selects the whole project group instead of a single entity.
        ll_project_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header text comes from the saved project_group_name set in initData.
                name = tv_group_project.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("name",name);
                intent.putExtra("project_or_group","1");
                intent.putExtra("boolean","0");//是否是点击了列表项
                String user_id = SpUtils.getInstance(context).getString("user_id", "");
                String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                //做本地保存操作
                if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_id", "" + project_id);
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_name", "" + name);
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_or_group","1");
                }
                // The result must be set before finish so the caller's onActivityResult sees it.
                // This path sends no project_id extra.
                setResult(RESULT_CODE,intent);

                FloorList_mian.this.finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the group path, this also writes the unprefixed project_id and
                // project_name keys that other screens can read.
                project_id = data.get(position).getProject_id();
                name = data.get(position).getName();
                SpUtils.getInstance(getApplicationContext()).save("project_id",Integer.toString(project_id));
                SpUtils.getInstance(getApplicationContext()).save("project_id", Integer.toString(project_id));
                SpUtils.getInstance(getApplicationContext()).save("project_name", name);
                String user_id = SpUtils.getInstance(context).getString("user_id", "");
                String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                //做本地保存操作
                if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_id", "" + project_id);
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_name", "" + name);
                    SpUtils.getInstance(context).save(user_id + project_group_id + "project_or_group","0");
                }
                // In the skip path no result is set, so the caller gets nothing back and the
                // target page receives the choice instead.
                if(isSkipPage) {//如果需要跳转到其他页面，则不需要返回数据
                    Util.fromSelectFloorToPage(context,toPage,project_id+"",name,"0");
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("project_id", Integer.toString(project_id));
                    intent.putExtra("project_or_group", "0");
                    setResult(RESULT_CODE, intent);
                    FloorList_mian.this.finish();
                }

            }
        });
    }


    private void initData() {
        setBaseTitle("请选择施工实体");
        // Floor_intent_id must be present in the launching intent, because equals is called on it
        // directly. The value "1" hides the group row, so only single entities can be chosen.
        if(Floor_intent_id.equals("1")){
            ll_project_group.setVisibility(View.GONE);
        }
        tv_group_project.setText( SpUtils.getInstance(context).getString("project_group_name", ""));
    }

    private void bindViews() {
        listView= (ListView) findViewById(R.id.floor_listView);
        tv_group_project = (TextView) findViewById(R.id.tv_group_project);
        ll_project_group = (LinearLayout) findViewById(R.id.ll_project_group);
    }

    /**
     * Both return paths use this code, so callers must match on 101.
     */
    private int RESULT_CODE = 101;//返回数据的结果码
    private void fetchIntent() {
        Intent intent = getIntent();
        Floor_intent_id = intent.getStringExtra("Floor_intent_id");
        // When the extras are absent, the field defaults are kept: false and 0.
        isSkipPage = intent.getBooleanExtra("isSkipPage",isSkipPage);
        toPage = intent.getIntExtra("toPage",toPage);
    }

    /**
     * The project_group_id and unit_id are sent twice: as path segments appended to
     * ConstantUtils.getProjectsOfUnit and as query parameters. For example, group "3" and unit "5"
     * give ".../3/5?project_group_id=3&unit_id=5".
     */
    private void getData() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        String unit_id = SpUtils.getInstance(getApplicationContext()).get("unit_id", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("unit_id", unit_id);
        String getProjectsOfUnit = ConstantUtils.getProjectsOfUnit;
        getProjectsOfUnit = getProjectsOfUnit+"/"+project_group_id+"/"+unit_id;
        // Shows the loading state. Each response branch below replaces it with loadSuccess,
        // loadNoData or loadNonet.
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getProjectsOfUnit, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "连接不成功");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //成功返回数据
                UtilLog.e("tag", "连接成功");
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    String result = responseInfo.result;
                    // errcode is compared as the string "200". Any other server code is shown with
                    // the same no-network state as a transport failure.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        //Json 解析
                        FloorInfoOfUnits floorInfoOfUnits = JsonUtils.ToGson(responseInfo.result, FloorInfoOfUnits.class);
                        data = floorInfoOfUnits.getMsg().getProjects();
                        //判断list的大小是否为空
                        if (data != null && data.size() > 0) {
                            //设置适配器
                            FloorListAdapter_main floorListAdapter = new FloorListAdapter_main(FloorList_mian.this, data);
                            listView.setAdapter(floorListAdapter);
                        }else{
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
        // Reloading reruns the whole request, including loadStart.
        getData();
    }
}
