package com.mellania.ejianli.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.EngineeringStateCheckListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.EnginCheckListInfo;
import com.mellania.ejianli.bean.EnginCheckListInfoAccepTasks;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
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

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of acceptance tasks. Choosing a node or running a search resets to page 1 and
 * reloads.
 */
public class EngineeringStateCheckList extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private XListView xlv;
    private EngineeringStateCheckListAdapter adapter;
    private RelativeLayout layout1;

    private Context context = this;
    private ProgressDialog progressDialog;


    /**
     * Page numbers start at 1. pageIndex is set before each request and rolled back when a later
     * page fails, so it always names the last page asked for or loaded.
     */
    private int pageIndex = 1;// 初始页
    private int lastMode = 0;
    private int pageSize = 20;// 每页条数

    /**
     * Taken from the latest successful response. Load-more is disabled once pageIndex reaches it.
     */
    private int totalPage = 0;// 总页数

    /**
     * Holds every loaded page. The adapter is built on this same list, so later pages are appended
     * in place.
     */
    private List<EnginCheckListInfoAccepTasks> data;

    private ImageView back_image;

    private RelativeLayout iv_search;

    private TextView tv_engineer_state;
    private RelativeLayout rl_select_node;


    /**
     * Search filters from EngineerSearchActivity. They are sent only with mode 2.
     */
    private String startTime;
    private String endTime;
    private String edtName;
    private String taskName;

    /**
     * Node chosen in EngineerNodeSelectActivity. It is sent only with mode 1.
     */
    private String code_tree_id;
    private String code_name;
    private String specialty, condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_state_check_list);
        xlv = (XListView) findViewById(R.id.engin_state_cl_listView1);
        // Only load-more is active, which is why onRefresh is empty.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        layout1 = (RelativeLayout) findViewById(R.id.engin_state_cl_layout1);
        back_image = (ImageView) findViewById(R.id.engin_state_cl_ImageView1);
        iv_search = (RelativeLayout) findViewById(R.id.iv_search);
        tv_engineer_state = (TextView) findViewById(R.id.tv_engineer_state);
        rl_select_node = (RelativeLayout) findViewById(R.id.rl_select_node);
        fetchIntent();
        getData(0);

        iv_search.setOnClickListener(this);
        layout1.setOnClickListener(this);
        back_image.setOnClickListener(this);


        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EngineeringStateCheckList.this, TaskResultDetails.class);
                // List positions are one ahead of data indexes, so position 1 maps to data.get(0).
                intent.putExtra("project_task_id", Integer.toString(data.get(position - 1).getProject_task_id()));

                startActivity(intent);
            }
        });

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        specialty = intent.getStringExtra("specialty");
        Log.i("EnGGGGG_fasasdasdsad", specialty);
        condition = intent.getStringExtra("condition");
    }

    /**
     * mode 0 requests the plain page, 1 adds code_tree_id, and 2 adds the search filters. One
     * request never carries both sets.
     */
    public void getData(final int mode) {
        lastMode = mode;

        String token = SpUtils.getInstance(context).get("token", null);
        String project_id = SpUtils.getInstance(context).get("project_id", null);
        String code_attr_id = Integer.toString(1);
        String type = SpUtils.getInstance(context).get("new_check_type", null);
        HttpUtils http = new HttpUtils();

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_id", project_id);
        requestParams.addQueryStringParameter("code_attr_id", code_attr_id);
        requestParams.addQueryStringParameter("type", type);
        requestParams.addQueryStringParameter("specialty", specialty);
        requestParams.addQueryStringParameter("condition", condition);


        // Sends whatever pageIndex the caller has already set. Callers reset it to 1 or increment
        // it before calling.
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");

        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        if (mode == 1) {
            requestParams.addQueryStringParameter("code_tree_id", code_tree_id);
        }
        if (mode == 2) {
            if (!TextUtils.isEmpty(startTime)) {
                requestParams.addQueryStringParameter("start_time", startTime);
            }
            if (!TextUtils.isEmpty(endTime)) {
                requestParams.addQueryStringParameter("end_time", endTime);
            }
            if (!TextUtils.isEmpty(edtName)) {
                requestParams.addQueryStringParameter("user_name", edtName);
            }
            if (!TextUtils.isEmpty(taskName)) {
                requestParams.addQueryStringParameter("key", taskName);
            }
        }


        String isProjectGroup = SpUtils.getInstance(getApplicationContext()).getString("all_village", null);
        requestParams.addQueryStringParameter("project_or_group", isProjectGroup);
        String project_group_id = SpUtils.getInstance(getApplicationContext()).getString("project_group_id", null);
        // project_group_id is sent only when all_village is "1". project_or_group is sent every
        // time.
        if ("1".equals(isProjectGroup)) {
            requestParams.addQueryStringParameter("project_group_id", project_group_id);


        }

        List<NameValuePair> list = requestParams.getQueryStringParams();
        for (NameValuePair nameValuePair : list) {
            UtilLog.e("tag", nameValuePair.getName() + "--" + nameValuePair.getValue());

        }

        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAcceptanceTasks, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String message) {
                        Log.i("check_result", "未连接成功");
                        // A failed first page only shows a toast. A failed later page steps
                        // pageIndex back: if page 3 fails, pageIndex returns to 2 and the next
                        // load-more asks for page 3 again.
                        if (pageIndex == 1) {
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

                        } else {
                            pageIndex--;
                            Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                            xlv.stopLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.i("check_result", info.result);
                        try {

                            JSONObject json = new JSONObject(info.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            Log.e("TAG", info.result);

                            if (errcode.equals("200")) {
                                Log.i("ENGIN_SUCCEDLL", "连接成功");
                                String gson = info.result;
                                Log.i("KOLOLOLO_SE", gson);
                                Gson g = new Gson();
                                EnginCheckListInfo enginCheckListInfo = g.fromJson(gson, EnginCheckListInfo.class);
                                totalPage = enginCheckListInfo.getMsg().getTotalPage();
                                // The first page replaces the list and builds a new adapter. The
                                // node selector becomes clickable only after a first page that has
                                // rows.
                                if (pageIndex == 1) {
                                    data = enginCheckListInfo.getMsg().getAcceptanceTasks();
                                    //实例化适配器对象！
                                    if (data != null && data.size() > 0) {
                                        adapter = new EngineeringStateCheckListAdapter(EngineeringStateCheckList.this.context, data);
                                        xlv.setAdapter(adapter);

                                        rl_select_node.setOnClickListener(EngineeringStateCheckList.this);

                                    } else {
                                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Log.i("PageIndex_value", "加载更多www");
                                    // Later pages are appended to the list the adapter already
                                    // holds, then it is notified.
                                    data.addAll(enginCheckListInfo.getMsg().getAcceptanceTasks());
                                    Log.i("PageIndex_value", "加载更多kkk");
                                    //提示适配器数据更新
                                    adapter.notifyDataSetChanged();
                                }

                                xlv.stopLoadMore();
                                // Example: with totalPage 3, loading page 3 turns off load-more
                                // for good.
                                if (pageIndex >= totalPage) {
                                    Log.i("PageIndex_value", "加载更多zzz");
                                    xlv.setPullLoadFinish();
                                    Log.i("PageIndex_value", "加载更多aaaaaa");
                                    xlv.setPullLoadEnable(false);
                                    Log.i("PageIndex_value", "加载更多bbbbbbb");
                                }

                            } else {
                                // A non-200 reply on a later page rolls pageIndex back like a
                                // failure. On the first page nothing is shown.
                                if (pageIndex != 1) {
                                    pageIndex--;
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    xlv.stopLoadMore();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // Incremented before the request, or set back to 1 while no page has loaded. onFailure or
        // a non-200 reply undoes the increment.
        if (data == null || data.isEmpty()) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        getData(lastMode);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.engin_state_cl_ImageView1:
                // The back icon finishes every activity in ActivityCollector, while the title area
                // finishes only this one.
                ActivityCollector.finishAll();
                break;

            case R.id.engin_state_cl_layout1:
                EngineeringStateCheckList.this.finish();
                break;
            case R.id.iv_search:

                // Both pickers use request code 1. The result code tells them apart: 2 means a
                // node, 3 means a search.
                startActivityForResult(new Intent(EngineeringStateCheckList.this, EngineerSearchActivity.class), 1);
                break;
            case R.id.rl_select_node:
                Intent intent1 = new Intent(this, EngineerNodeSelectActivity.class);
                intent1.putExtra("specialty", specialty);
                intent1.putExtra("condition", condition);
                startActivityForResult(intent1, 1);
                break;


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2) {
                // Node choice: reset to page 1, clear the old list so the first-page response
                // builds a fresh adapter, then reload with code_tree_id.
                code_tree_id = data.getStringExtra("code_tree_id");
                code_name = data.getStringExtra("code_name");
                tv_engineer_state.setText(code_name);
                pageIndex = 1;
                xlv.setPullLoadEnable(true);
                if (this.data != null) {
                    this.data.clear();
                    this.data = null;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                getData(1);
            } else if (resultCode == 3) {
                // Extras that were not returned read as null, so criteria left out of this search
                // replace earlier values instead of keeping them.
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                edtName = data.getStringExtra("edtName");
                taskName = data.getStringExtra("taskName");
                pageIndex = 1;
                xlv.setPullLoadEnable(true);
                if (this.data != null) {
                    this.data.clear();
                    this.data = null;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                getData(2);
            }
        }
    }


}
