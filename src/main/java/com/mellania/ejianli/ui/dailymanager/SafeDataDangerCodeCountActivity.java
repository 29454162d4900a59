package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.DangerousListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousTaskActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 危大工程节点列表
 */
public class SafeDataDangerCodeCountActivity extends BaseActivity {
    /**
     * Request code for the company picker. onActivityResult matches on it to continue to the task
     * screen.
     */
    private static final int SELECT_UNIT = 1;
    private LinearLayout ll_all;
    private SuperRecyclerView super_recycler_view;
    private List<DangerousListBean.NodeBean> nodeBeanList = new ArrayList<>();
    private BaseRecyclerViewAdapter<DangerousListBean.NodeBean> codeAdapter;
    private DangerousListBean dangerousListBean;
    private String project_group_id;
    private String unit_id;
    /**
     * Remembers the tapped node's id across the company picker, and across recreation, because
     * the result callback does not receive the row.
     */
    private String clickNodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            clickNodeId = savedInstanceState.getString("click_node_id");
        }
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        initView();
        setBaseTitle("危大工程");
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("click_node_id", clickNodeId);
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        unit_id = getIntent().getStringExtra("unit_id");
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        // unit_id is added only when present, so the request without it is scoped by
        // project_group_id alone.
        if (!TextUtils.isEmpty(unit_id)) {
            params.addQueryStringParameter("unit_id", unit_id);
        }
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousTaskNodes, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + errorMsg);
                loadNonet();
                // Refreshing is stopped on both failure and success so the spinner never stays
                // visible.
                super_recycler_view.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                super_recycler_view.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        dangerousListBean = JsonUtils.ToGson(msg, DangerousListBean.class);
                        // The parsed list replaces the initial empty list. setData() then builds a
                        // fresh adapter over it each time.
                        nodeBeanList = dangerousListBean.nodes;
                        setData();
                    } else {
                        // A non-200 errcode shows the no-network state without displaying msg.
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));

    }

    private void setData() {
        (codeAdapter = new BaseRecyclerViewAdapter<DangerousListBean.NodeBean>(context, nodeBeanList,
                R.layout.item_danger_node) {

            @Override
            public void convert(ViewHolder holder, DangerousListBean.NodeBean bean) {
                if (!TextUtils.isEmpty(bean.parent_remark_name)) {
                    // Rows are numbered from 1 by adapter position, for example "1.name". The
                    // remark name is preferred over the node name when it is non-empty.
                    holder.setText(R.id.tv_name, (getPosition(holder) + 1) + "." + bean.parent_remark_name);
                } else {
                    holder.setText(R.id.tv_name, (getPosition(holder) + 1) + "." + bean.parent_node_name);
                }
                // The status label appears only for danger_type "1".
                if ("1".equals(bean.danger_type)) {
                    holder.setVisible(R.id.tv_status, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_status, View.GONE);
                }
                if (Util.isListNotNull(bean.projects)) {
                    String name = "";
                    for (int i = 0; i < bean.projects.size(); i++) {
                        if (i == 0) {
                            name += bean.projects.get(i).project_name;
                        } else {
                            name += "," + bean.projects.get(i).project_name;
                        }
                    }
                    holder.setText(R.id.tv_floor_name, name);
                    holder.setVisible(R.id.tv_floor_name, View.GONE);
                } else {
                    holder.setVisible(R.id.tv_floor_name, View.GONE);
                }
                // remark_name is preferred over node_name, following the same rule as the title
                // line.
                if (!TextUtils.isEmpty(bean.remark_name)) {
                    holder.setText(R.id.tv_content, "" + bean.remark_name);
                } else {
                    holder.setText(R.id.tv_content, "" + bean.node_name);
                }
                if ("0".equals(bean.node_status)) {
                    holder.setVisible(R.id.iv_status, View.GONE);
                    holder.setBackgroundRes(R.id.iv_status, R.drawable.danger_code_new);
                } else {
                    holder.setVisible(R.id.iv_status, View.VISIBLE);
                    holder.setBackgroundRes(R.id.iv_status, R.drawable.danger_code_old);
                }
                // The common-node icon shows when is_generality parses to a value above 0. An
                // empty value hides it.
                if (!TextUtils.isEmpty(bean.is_generality) && Util.parseInt(bean.is_generality) > 0) {
                    holder.setVisible(R.id.iv_status_common, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.iv_status_common, View.GONE);
                }
            }
        }).setOnItemClickListener(new OnItemClickListener<DangerousListBean.NodeBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view,
                                    DangerousListBean.NodeBean bean, int position) {
                clickNodeId = bean.dangerous_task_node_id;
                // Users at these unit levels must pick a company before opening a task, so the
                // result path continues in onActivityResult. Everyone else opens the task
                // directly.
                if (Util.isCurrentUnitIsJiTuan(context) || Util.isCurrentUnitIsCity(context) || Util.isCurrentUnitIsJianShe(context) || Util.isCurrentUnitIsZhiJianZhan(context)) {
                    Intent intent = new Intent(context, ProjectUnitActivity.class);
                    // The unit kinds list is passed to the picker unchanged.
                    intent.putExtra("unitKinds", "2,3,4,6,8,9,15,16,18");
                    intent.putExtra("title", "选择公司");
                    intent.putExtra("project_group_id", project_group_id);
                    startActivityForResult(intent, SELECT_UNIT);
                } else {
                    Intent intent = new Intent(context, DangerousTaskActivity.class);
                    intent.putExtra("dangerous_task_node_id", bean.dangerous_task_node_id);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("operate", false);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view,
                                           DangerousListBean.NodeBean bean, int position) {
                return false;
            }
        });
        super_recycler_view.setAdapter(codeAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the company picker continues. A cancelled picker leaves the user
        // on this list.
        if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
            String unit_name = data.getStringExtra("unit_name");
            // This local unit_id is the company picked in the picker, not the field received from
            // the intent.
            String unit_id = data.getStringExtra("unit_id");
            Intent intent = new Intent(context, DangerousTaskActivity.class);
            intent.putExtra("dangerous_task_node_id", clickNodeId);
            intent.putExtra("project_group_id", project_group_id);
            intent.putExtra("unit_name", unit_name);
            intent.putExtra("unit_id", unit_id);
            intent.putExtra("operate", false);
            startActivity(intent);
        }
    }

}
