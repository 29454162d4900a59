package com.mellania.ejianli.ui.newhostory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.AddDigActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.ArchiveListActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.PorjectAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ProjectsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.TemplateBean;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetProjectsNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.util.List;

/**
 * 建委关联项目列表查询列表
 */
public class BjArchiveProjectsActivity extends BaseActivity {


    private XListView xListView;
    private GetProjectsNet projectsNet;
    private List<ProjectsEntity.MsgBean.ProjectsBean> projects;
    private PorjectAdapter adapter;
    private boolean isArchive = false;//是否是归档进来
    private TemplateBean templateBean;
    private boolean from_costom;
    private boolean all_from;
    private int project_must; //1：表示必选工程，0：根据条件，有group则显示组点档，没有单项工程点击后直接进入


    private int template_kind = 0;//0：从建委下载或者非自建；1：自建
    private int from = 0; //0：从填写表单或者选择模板进入的；1：从我的已归档列表进入的(主界面下边)；2：填写note表单进入的；3：四合一归档进入的
    private int TO_SELECT_FILES = 5; //标识选取文件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bj_archive_project_activity);
        setBaseTitle("建委关联单位工程列表");
        bindIntent();
        bindView();
        setListener();
        initData();
    }

    /**
     * Missing extras fall back to false or 0, which is the form-entry, non-required-project case.
     */
    private void bindIntent() {
        isArchive = getIntent().getBooleanExtra("isArchive", false);
        project_must = getIntent().getIntExtra("project_must", 0);
        from = getIntent().getIntExtra("from", 0);
        from_costom = getIntent().getBooleanExtra("from_costom", false);
        all_from = getIntent().getBooleanExtra("all_from", false);
        template_kind = getIntent().getIntExtra("template_kind", 0);

        if (isArchive) {
            templateBean = (TemplateBean) getIntent().getSerializableExtra("templateBean");//从我的已归档列表进入
            setBaseTitle("选择归档项目或单位工程");
            setRight1Text("确定");
            SpUtils.getInstance(context).get("archive_project_must", 0);
        }
    }

    private void setListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In archive mode a row click does nothing here; the choice is read from
                // adapter.checkPosition when the right button is pressed.
                if (isArchive) {
                    return;
                } else {
                    //project_must 1：表示必选工程，0：根据条件，有group则显示组点档，没有单项工程点击后直接进入
                    //from 0：从填写表单或者选择模板进入的；1：从我的已归档列表进入的(主界面下边)；2：from_costom 填写note表单进入的；3：四合一归档进入的

                    if (project_must == 1 && from == 1) {
                        Intent i = null;
                        i = new Intent(context, ArchiveListActivity.class);
                        i.putExtra("template", BjArchiveProjectsActivity.this.getIntent().getSerializableExtra("template"));
                        i.putExtra("template_add_api", BjArchiveProjectsActivity.this.getIntent().getStringExtra("template_add_api"));
                        i.putExtra("all_from", all_from);
                        // List positions sit one past the project index, e.g. position 1 is
                        // projects[0].
                        ProjectsEntity.MsgBean.ProjectsBean projectsBean = projects.get(position - 1);
                        SpUtils.getInstance(context).save("archive_project_id", projectsBean.getProject_id() + "");
                        SpUtils.getInstance(context).save("archive_project_name", projectsBean.getName());
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent();
                        if (project_must == 1) {
                            ProjectsEntity.MsgBean.ProjectsBean projectsBean = projects.get(position - 1);
                            i.putExtra("name", projectsBean.getName());
                            i.putExtra("id", projectsBean.getProject_id() + "");
                            i.putExtra("isProject", false);
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            // When a project is not required, position 1 is an extra group row
                            // returned with the fixed id "222" and isProject true. Projects then
                            // start at position 2, e.g. position 3 is projects[1].
                            if (position == 1) {
                                i.putExtra("name", (String) SpUtils.getInstance(context).get("project_group_name", null));
                                i.putExtra("id", "222");
                                i.putExtra("isProject", true);
                                setResult(RESULT_OK, i);
                                finish();
                            } else {
                                ProjectsEntity.MsgBean.ProjectsBean projectsBean = projects.get(position - 2);
                                i.putExtra("name", projectsBean.getName());
                                i.putExtra("id", projectsBean.getProject_id() + "");
                                i.putExtra("isProject", false);
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        if (projectsNet == null) {
            // The request object is built once and reused by onReloadClick.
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
        projectsNet.net("0");//”0“表示全公司
    }

    private void showData() {
        // The adapter is built once, and later results only trigger a refresh.
        if (adapter == null) {
            adapter = new PorjectAdapter(projects, context, project_must);
            // Checkboxes are shown only in archive mode, where selection goes through the right
            // button.
            if (isArchive) {
                adapter.isShowCb = true;
            }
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
        // Depends on initData having already created projectsNet.
        projectsNet.net("0");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (adapter != null) {
            // A template_kind of 1 opens AddDigActivity and waits here for its result. Other kinds
            // open the web form instead.
            if (template_kind == 1) {//自建
                Intent intent = new Intent(context, AddDigActivity.class);
                intent.putExtra("bj_template_id", templateBean.bj_template_id + "");
                if (project_must == 1) {
                    // With a required project, checkPosition is a direct index into projects.
                    // Otherwise 0 is the group row, sent as an empty project_id, and n maps to
                    // projects[n - 1].
                    intent.putExtra("project_id", projects.get(adapter.checkPosition).getProject_id() + "");
                } else {
                    if (adapter.checkPosition == 0) {
                        intent.putExtra("project_id", "");
                    } else {
                        intent.putExtra("project_id", projects.get(adapter.checkPosition - 1).getProject_id() + "");
                    }
                }
                startActivityForResult(intent, TO_SELECT_FILES);
            } else {
                Intent intent = new Intent(context, JianweiWebViewActivity.class);
                intent.putExtra("isAdd", true);
                intent.putExtra("bj_template_id", templateBean.bj_template_id + "");
                intent.putExtra("template_name", templateBean.template_name);
                intent.putExtra("url", templateBean.url);
                if (project_must == 1) {
                    intent.putExtra("project_id", projects.get(adapter.checkPosition).getProject_id() + "");
                } else {
                    if (adapter.checkPosition == 0) {
                        intent.putExtra("project_id", "");
                    } else {
                        intent.putExtra("project_id", projects.get(adapter.checkPosition - 1).getProject_id() + "");
                    }
                }
                startActivityForResult(intent, TO_SELECT_FILES);
                // The screen closes right away, so no result from the web form comes back here.
                finish();
            }
        } else {
            ToastUtils.centermsg(context, "无选中数据");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request, whatever its resultCode, is passed to the caller as code 5
        // and this screen closes.
        if (requestCode == TO_SELECT_FILES) {
            setResult(TO_SELECT_FILES);
            finish();
        }
    }
}
