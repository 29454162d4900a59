package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectSubItemListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已验收检验批--分项/子分项检验批列表
 */
public class ProjectSubItemListActivity extends BaseActivity {
    private String project_group_id;
    private String project_id;
    private String project_name;
    private String branch_subitem_name;
    private String branch_subitem_id;
    private String sub_branch_name;
    private String sub_item_name;
    private TextView tv_name;
    private ImageView iv_arrow;
    private RelativeLayout rl_name;
    private SuperRecyclerView super_recycler_view;
    private ProjectSubItemListBean projectSubItemListBean;
    private List<ProjectSubItemListBean.SectionBean.CheckBean> checkBeanList;
    private BaseRecyclerViewAdapter<ProjectSubItemListBean.SectionBean.CheckBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setViewTitleAndLoad(R.layout.base_recyeclerview);
        // Must run before getData, which sends the group, branch and project ids as query
        // parameters.
        fetchIntent();
        initView();
        setBaseTitle("已验收检验批");
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        branch_subitem_name = intent.getStringExtra("branch_subitem_name");
        sub_branch_name = intent.getStringExtra("sub_branch_name");
        sub_item_name = intent.getStringExtra("sub_item_name");

        branch_subitem_id = intent.getStringExtra("branch_subitem_id");
    }

    private void initView() {
        rl_name = (RelativeLayout) this.findViewById(R.id.rl_name);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        iv_arrow = (ImageView) this.findViewById(R.id.iv_arrow);
        super_recycler_view = (SuperRecyclerView) this.findViewById(R.id.super_recycler_view);

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    /**
     * Flattens every section's jyps into one list in section order. Each check gets its section's
     * section_name, floor_name and code_name so the row can show them without a link back to the
     * section. Example: sections with 3 and 2 jyps give 5 rows numbered 1 to 5.
     */
    private void setData() {
        rl_name.setVisibility(View.VISIBLE);
        // A missing extra is concatenated as the text "null".
        tv_name.setText(project_name + "—" + branch_subitem_name + "—" + sub_branch_name + "—" + sub_item_name);
        // A new list on every load, so checks from an earlier response are not kept.
        checkBeanList = new ArrayList<>();
        // Sections or jyps that fail Util.isListNotNull are skipped, not treated as errors.
        if (Util.isListNotNull(projectSubItemListBean.sections)) {
            for (int i = 0; i < projectSubItemListBean.sections.size(); i++) {
                if (Util.isListNotNull(projectSubItemListBean.sections.get(i).jyps)) {
                    for (int j = 0; j < projectSubItemListBean.sections.get(i).jyps.size(); j++) {
                        projectSubItemListBean.sections.get(i).jyps.get(j).section_name = projectSubItemListBean.sections.get(i).section_name;
                        projectSubItemListBean.sections.get(i).jyps.get(j).floor_name = projectSubItemListBean.sections.get(i).floor_name;
                        projectSubItemListBean.sections.get(i).jyps.get(j).code_name = projectSubItemListBean.sections.get(i).code_name;
                        checkBeanList.add(projectSubItemListBean.sections.get(i).jyps.get(j));
                    }
                }
            }
        }
        // The adapter and its click listener are built once; later loads only swap the data. The
        // listener reads the checkBeanList field at click time, so it always indexes the current
        // list.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<ProjectSubItemListBean.SectionBean.CheckBean>(context, checkBeanList, R.layout.item_sub_item) {
                @Override
                public void convert(ViewHolder holder, ProjectSubItemListBean.SectionBean.CheckBean item) {
                    holder.setText(R.id.tv_section, "部位/区间：" + item.floor_name + "/" + item.section_name);
                    // The number is the row position plus one, so it runs on across section
                    // boundaries.
                    holder.setText(R.id.tv_name, (getPosition(holder) + 1) + "." + item.name);
                    // Only finish "1" counts as done; any other value, including null, shows as
                    // not finished.
                    if ("1".equals(item.finish)) {
                        holder.setText(R.id.tv_status, "已完成");
                        holder.setBackgroundColor(R.id.tv_status, ProjectSubItemListActivity.this.getResources().getColor(R.color.base_font_green));
                    } else {
                        holder.setBackgroundColor(R.id.tv_status, Color.parseColor("#9E9E9E"));
                        holder.setText(R.id.tv_status, "未完成");
                    }
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<ProjectSubItemListBean.SectionBean.CheckBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, ProjectSubItemListBean.SectionBean.CheckBean item, int position) {
                    // A check with exactly one task opens that task's details directly, and one
                    // with several opens the task list. A check with no tasks ignores the click.
                    if (Util.isListNotNull(checkBeanList.get(position).tasks)) {
                        if (checkBeanList.get(position).tasks.size() == 1) {
                            Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                            intent.putExtra("isFromShigongbaoyan", true);
                            intent.putExtra("project_task_id", checkBeanList.get(position).tasks.get(0).project_task_id);
                            intent.putExtra("isConfirmTask", false);
                            intent.putExtra("isZiliaoConfirm", false);
                            intent.putExtra("showLinked", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,ProjectSubItemTaskListActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast holds only if the tasks list object is itself Serializable.
                            // Its elements must be too, or the Bundle cannot be written.
                            bundle.putSerializable("taskBeanList", (Serializable) checkBeanList.get(position).tasks);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, ProjectSubItemListBean.SectionBean.CheckBean item, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(checkBeanList);
        }
    }

    private void getData() {

        String token = SpUtils.getInstance(activity).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("branch_subitem_id", branch_subitem_id);
        params.addQueryStringParameter("project_id", project_id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.subitemSecionJyps, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Ends loading before parsing, so invalid JSON still clears the loading state.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", info.result);
                    // There is no no-data state here. An empty response just leaves an empty list
                    // under the header.
                    if (Integer.parseInt(errcode) == 200) {
                        projectSubItemListBean = JsonUtils.ToGson(msg, ProjectSubItemListBean.class);
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
