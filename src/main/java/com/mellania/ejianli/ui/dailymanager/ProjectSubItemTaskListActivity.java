package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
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
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工报验任务列表
 */
public class ProjectSubItemTaskListActivity extends BaseActivity {


    private RelativeLayout rl_name;
    private TextView tv_name;
    private ImageView iv_arrow;
    private SuperRecyclerView super_recycler_view;
    private List<ProjectSubItemListBean.SectionBean.CheckBean.TaskBean> taskBeanList = new ArrayList<>();
    private BaseRecyclerViewAdapter<ProjectSubItemListBean.SectionBean.CheckBean.TaskBean> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        // fetchIntent must run before setData, because the adapter is built around taskBeanList
        // and the caller's list has to be in place first.
        fetchIntent();
        initView();
        setBaseTitle("任务列表");
        setData();
    }

    private void fetchIntent() {
        // Replaces the empty initial list with the caller's list. The caller must put a
        // Serializable List of TaskBean under the key "taskBeanList".
        taskBeanList = (List<ProjectSubItemListBean.SectionBean.CheckBean.TaskBean>) getIntent().getSerializableExtra("taskBeanList");

    }


    private void initView() {

        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);

        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));


    }

    private void setData() {
        // The first call builds and attaches the adapter. Any later call only hands the current
        // list to the existing adapter.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<ProjectSubItemListBean.SectionBean.CheckBean.TaskBean>(context, taskBeanList, R.layout.item_shigong_baoyan_task) {
                @Override
                public void convert(ViewHolder holder, ProjectSubItemListBean.SectionBean.CheckBean.TaskBean bean) {
                    holder.setText(R.id.tv_code_name, bean.code_name);
                    holder.setText(R.id.tv_task_name, bean.name);
                    // The specialty column of the shared item layout is not used in this list, so
                    // it is hidden.
                    holder.setVisible(R.id.tv_zhuanye, View.GONE);
                    // The submitter field of the layout shows the real finish time here, formatted
                    // to minutes.
                    holder.setText(R.id.tv_baoyanfang_name, "完成时间:" + TimeTools.parseTimeYMDHM(bean.real_finish_time));
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<ProjectSubItemListBean.SectionBean.CheckBean.TaskBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view,
                                        ProjectSubItemListBean.SectionBean.CheckBean.TaskBean t, int position) {

                    Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                    // Opens the result details in construction-inspection mode by project_task_id,
                    // with both confirm flags off and linked forms shown.
                    intent.putExtra("isFromShigongbaoyan", true);
                    intent.putExtra("project_task_id", t.project_task_id);
                    intent.putExtra("isConfirmTask", false);
                    intent.putExtra("isZiliaoConfirm", false);
                    intent.putExtra("showLinked", true);//显示联单
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(ViewGroup view, View itemView,
                                               ProjectSubItemListBean.SectionBean.CheckBean.TaskBean t, int position) {
                    // Returning false leaves the long press unconsumed, since this list has no
                    // long-press action.
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);

        } else {
            adapter.setData(taskBeanList);
        }


    }
}
