package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolPlanDetailBean;
import com.mellania.ejianli.ui.BaseActivity;

import java.util.List;

/**
 * 任务项目
 */
public class TaskProjectActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.list_view)
    ListView listView;

    private List<PatrolPlanDetailBean.PatrolPlanBean.ProjectGroupBean> projectGroups;
    private String patrol_plan_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_project);
        ButterKnife.bind(this);
        // Order matters. Views are bound first, and projectGroups must be read from the intent
        // before setData, because the adapter's getCount reads it as soon as it is attached.
        fetchIntent();
        setListener();
        setData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // This is an unchecked cast of the serialized extra. The list's size and order decide both
        // the rows shown and the item that a click position refers to.
        projectGroups = (List<PatrolPlanDetailBean.PatrolPlanBean.ProjectGroupBean>) intent.getSerializableExtra("projectGroups");
        patrol_plan_id = intent.getStringExtra("patrol_plan_id");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AboutInspectionTaskActivity.class);
                // position indexes projectGroups directly. This holds because the adapter shows
                // one row per element, in list order.
                intent.putExtra("project_group_id", projectGroups.get(position).project_group_id);
                intent.putExtra("patrol_plan_id", patrol_plan_id);
                intent.putExtra("project_group_name", projectGroups.get(position).project_group_name);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    private void setData() {
        ProjectAdapter adapter = new ProjectAdapter();
        listView.setAdapter(adapter);
    }

    private class ProjectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return projectGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return projectGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick's id argument carries nothing. Only position
            // identifies the row.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A holder is created and stored as the tag only for a freshly
            // inflated view, and reused otherwise.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.qhj_item_register_project, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_is_check = (ImageView) convertView.findViewById(R.id.iv_is_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(projectGroups.get(position).project_group_name);
            // The check mark is hidden on every bind, including recycled rows, so this list never
            // shows it.
            holder.iv_is_check.setVisibility(View.GONE);
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_is_check;
    }
}
