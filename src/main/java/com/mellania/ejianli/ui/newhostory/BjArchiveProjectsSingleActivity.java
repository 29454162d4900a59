package com.mellania.ejianli.ui.newhostory;

import android.content.Intent;
import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.PorjectSingleAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ProjectsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ProjectsFromBjjwEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.TemplateBean;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetProjectsFromBjjwNet;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetProjectsNet;
import com.mellania.ejianli.ui.newhostory.jjgd.net.LinkBjjwProjectNet;
import com.mellania.ejianli.ui.newhostory.jjgd.net.UpdateDigDateInfoNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 建委关联项目列表查询列表
 */
public class BjArchiveProjectsSingleActivity extends BaseActivity {


    private XListView xListView;
    private GetProjectsNet projectsNet;
    private List<ProjectsEntity.MsgBean.ProjectsBean> projects;
    private PorjectSingleAdapter adapter;
    private boolean isArchive = false;//是否是归档进来
    private TemplateBean templateBean;
    private GetProjectsFromBjjwNet projectsFromBjjwNet;
    private List<ProjectsFromBjjwEntity.MsgBean.ProjectsBean> projectsBjj;
    private String condition_id;
    private int type = 1; // 1：关联建委工程项目；2：设置单位工程
    private String bj_mime_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bj_archive_project_activity);
        bindIntent();
        bindView();
        setListener();
        initData();
    }

    /**
     * type sets the title and condition_id: type 1 uses "1", and type 2 uses "0" and also reads
     * bj_mime_id. Any other type leaves condition_id null.
     */
    private void bindIntent() {
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            setBaseTitle("选择关联单位工程");
            condition_id = "1";
        } else if (type == 2) {
            bj_mime_id = getIntent().getStringExtra("bj_mime_id");
            setBaseTitle("设置单位工程");
            condition_id = "0";
        }
        setRight1Text("确定");
    }

    private void initData() {
        // Type 2 loads projects through GetProjectsNet, and type 1 loads the Bjjw list. Both end
        // up in the same projects list used by the adapter.
        if (type == 2) {
            if (projectsNet == null) {
                projectsNet = new GetProjectsNet(context) {
                    @Override
                    public void fail() {
                        loadNonet();
                    }

                    @Override
                    public void getEntity(ProjectsEntity entity) {
                        projects = entity.getMsg().getProjects();
                        showData();
                    }
                };
            }
            projectsNet.net(condition_id);
        } else if (type == 1) {
            projectsFromBjjwNet = new GetProjectsFromBjjwNet(context) {
                @Override
                public void fail() {
                    loadNoData();
                }

                @Override
                public void getEntity(ProjectsFromBjjwEntity entity) {
                    // Bjjw entries are copied into ProjectsBean objects (dtmc, dtbm, project_id),
                    // so one adapter type serves both modes.
                    projects = new ArrayList<>();
                    projectsBjj = entity.getMsg().getProjects();

                    // An empty result shows the no-data state instead of an empty list.
                    if (projectsBjj.size() > 0) {
                        for (int i = 0; i < projectsBjj.size(); i++) {
                            ProjectsEntity.MsgBean.ProjectsBean projectsBean = new ProjectsEntity.MsgBean.ProjectsBean();
                            projectsBean.setDtmc(projectsBjj.get(i).getDtmc());
                            projectsBean.setDtbm(projectsBjj.get(i).getDtbm());
                            projectsBean.setProject_id(projectsBjj.get(i).getProject_id());
                            projects.add(projectsBean);
                        }
                        showData();
                    } else {
                        loadNoData();
                    }
                }
            };
            projectsFromBjjwNet.net();
        }
    }

    private void showData() {
        if (adapter == null) {
            adapter = new PorjectSingleAdapter(projects, context, type);
            xListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void bindView() {
        xListView = (XListView) findViewById(R.id.xlv);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Repeats the type 2 request with the same condition_id.
        projectsNet.net(condition_id);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // A checkPosition of -1 means no row is selected.
        if (adapter != null && adapter.checkPosition != -1) {
            // This is the project id stored in preferences under archive_project_id.
            String archive_project_id = SpUtils.getInstance(activity).getString("archive_project_id", "");
            if (type == 1) {
                // Links the stored project to the selected row's dtmc and dtbm. On success it
                // returns RESULT_OK, and on failure the screen stays open.
                new LinkBjjwProjectNet(context) {
                    @Override
                    public void success() {
                        ToastUtils.centermsg(BjArchiveProjectsSingleActivity.this.context, "关联成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void fail() {

                    }
                }.net(archive_project_id, projects.get(adapter.checkPosition).getDtmc(), projects.get(adapter.checkPosition).getDtbm());

            } else if (type == 2) {
                // Sends bj_mime_id, an empty second value and the selected row's project id. On success it
                // returns RESULT_OK, and on failure nothing happens.
                new UpdateDigDateInfoNet(context) {
                    @Override
                    public void success() {
                        ToastUtils.centermsg(BjArchiveProjectsSingleActivity.this.context, "设置成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void fail() {

                    }
                }.net(bj_mime_id, "", projects.get(adapter.checkPosition).getProject_id());
            }
        } else {
            ToastUtils.centermsg(context, "无选中数据");
        }
    }

    private void setListener() {
    }

}
