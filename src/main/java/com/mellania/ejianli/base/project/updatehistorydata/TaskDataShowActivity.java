package com.mellania.ejianli.base.project.updatehistorydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.DataSearchActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

/**
 * 单独查看任务资料的Activity
 */
public class TaskDataShowActivity extends BaseActivity {

    private String project_id;
    private String model;
    private String project_group_id;
    private String template_unit_kind;
    private String template_type_id;
    private String branch_subitem_id;
    private String name;
    private int all_data = 0;
    private int parent_custom_id = -1;
    /**
     * Always "1". It is never read from the intent.
     */
    private String originated = "1";
    TaskDataFragment taskDataFragment;
    private TextView tv_count;
    private LinearLayout ll_choose_project;
    private TextView tv_project_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.fragment_activity);
        setBaseTitle("任务资料");
        // bindIntent must precede setData because the fragment bundle reads these fields. The
        // click listener is set after setData, which is where ll_choose_project is found.
        bindIntent();
        setRight1ResouceId(R.drawable.search);
        setData();
        ll_choose_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1314 is the one onActivityResult handles.
                Util.startToChoseProjectByOther(activity, 1314, false, 2, "", "", "-1");
            }
        });
    }

    private void bindIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        template_unit_kind = intent.getStringExtra("template_unit_kind");
        model = intent.getStringExtra("model");
        project_group_id = intent.getStringExtra("project_group_id");
        template_type_id = intent.getStringExtra("template_type_id");
        branch_subitem_id = intent.getStringExtra("branch_subitem_id");
        name = intent.getStringExtra("name");
        parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
        // Falls back to -1, replacing the field's initial 0.
        all_data = intent.getIntExtra("all_data", -1);
    }

    private void setData() {
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        ll_choose_project.setVisibility(View.VISIBLE);
        // With no project_id, the group name is shown. Otherwise the stored project name is shown.
        if (TextUtils.isEmpty(project_id)) {
            tv_project_name.setText(SpUtils.getInstance(context).getString
                    ("project_group_name", ""));
        } else {
            tv_project_name.setText(SpUtils.getInstance(context).getString
                    ("project_name_jgys", ""));
        }
        // The badge count comes from preferences. A value of 0 hides it.
        int project_num_link_bj = SpUtils.getInstance(getApplicationContext()).getInt("project_num_link_bj", 0);
        if (project_num_link_bj == 0) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(project_num_link_bj + "");
        }
        taskDataFragment = (TaskDataFragment) getSupportFragmentManager().findFragmentById(R.id.FM);
        if (taskDataFragment != null) {
            return;
        }
        taskDataFragment = new TaskDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putString("template_type_id", template_type_id);
        bundle.putString("originated", originated);
        bundle.putString("template_unit_kind", template_unit_kind);
        bundle.putString("branch_subitem_id", branch_subitem_id);
        bundle.putString("model", model);
        bundle.putString("name", name);
        bundle.putInt("parent_custom_id", parent_custom_id);
        bundle.putInt("all_data", all_data);
        taskDataFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FM, taskDataFragment);
        transaction.commit();

    }

    @Override
    public void onRight1Click() {
        Intent intent = new Intent(this, DataSearchActivity.class);
        intent.putExtra("project_id", project_id);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("template_type_id", template_type_id);
        intent.putExtra("parent_custom_id", parent_custom_id);
        intent.putExtra("branch_subitem_id", branch_subitem_id);
        intent.putExtra("all_data", all_data);
        intent.putExtra("originated", originated);
        intent.putExtra("name", name);
        // Tells the search screen to limit results to task data.
        intent.putExtra("isOnlyShowTask", true);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1314 && resultCode == RESULT_OK) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            String name = data.getStringExtra("name");
            // isProject true clears project_id to "". Otherwise the chosen id is used. Both the id
            // and the name are persisted for later launches.
            if (isProject) {
                project_id = "";
            } else {
                project_id = data.getStringExtra("id");
            }
            SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", project_id);

            SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", name);

            // The badge is read from preferences again after a choice, so it reflects the current
            // stored count.
            int project_num_link_bj = SpUtils.getInstance(getApplicationContext()).getInt("project_num_link_bj", 0);
            if (project_num_link_bj == 0) {
                tv_count.setVisibility(View.GONE);
            } else {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText(project_num_link_bj + "");
            }
            tv_project_name.setText(name);
            // The new id is handed to the fragment before refreshing, so the reload uses it.
            taskDataFragment.setProject_id_temp(project_id);
            taskDataFragment.onRefresh();

        }
    }
}
