package com.mellania.ejianli.ui.newhostory.jjgd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.entity.MonomerlistResponseEntity.MsgBean.ProjectsBean;
import com.mellania.ejianli.bean.entity.SingleCoutParamsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.CanReportBjMimesActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.CanAddTaskBjTemplatesEntityAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity.MsgBean.TemplateListsBean;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetDigTemplateListsNet;
import com.mellania.ejianli.ui.newhostory.jjgd.view.AddDiyFolderDialog;
import com.mellania.ejianli.ui.newhostory.jjgd.view.DiyFolderSetPop;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板类型列表界面
 */
public class NewConstructionCommitteeArchivedActivity extends BaseActivity {

    private LinearLayout ll_main;
    private XListView listView;
    private LinearLayout ll_choose_project;
    private TextView tv_project_name, tv_count;
    private GetDigTemplateListsNet getDigTemplateListsNet;
    List<TemplateListsBean> templates = new ArrayList<>();

    private CanAddTaskBjTemplatesEntityAdapter entityAdapter;
    private static final int SELECT_FLOOR = 1;
    private int parent_id = 5;
    private String template_add_api = "";
    private TemplateListsBean templateBean;
    private String has_custom_fold = "0";
    private String custom_id = "";
    private int can_new_diy_model_bj;
    String project_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate order matters: bindIntent must fill parent_id, custom_id and has_custom_fold
        // before initData sends the request, and initView must find the list and tv_count before
        // setListerner and showData use them.
        setViewTitleAndLoad(R.layout.new_cca_activity);
        setBaseTitle("模板类型");
        bindIntent();
        initView();
        setListerner();
        initData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        int is_pg_unit_responsible_person = SpUtils.getInstance(context).getInt("is_pg_unit_responsible_person", 0);
        // This test must match the one in bindIntent that picks the right icon. Users who see
        // "more" get the popup menu, and everyone else goes straight to search.
        if (Util.isCurrentUserIsUnit(this) || is_pg_unit_responsible_person == 1) {
            showMorePW();
        } else {
            Intent intent = new Intent(context, MenuSearchArchiveActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        showAddPW();
    }

    /**
     * 新建文件夹
     */
    private void showAddPW() {
        if (TextUtils.isEmpty(custom_id)) {
            new AddDiyFolderDialog(context, parent_id + "", "", "", "", 1).show();
        } else {
            new AddDiyFolderDialog(context, parent_id + "", custom_id + "", "", "", 1).show();
        }
    }

    /**
     * <p>
     * 绑定传递的信息
     */
    private void bindIntent() {
        parent_id = getIntent().getIntExtra("parent_id", 5);
        project_id = SpUtils.getInstance(context).get("project_id_jgys", "-1");
        // Both extras can be null when the caller omits them. initData defaults has_custom_fold to
        // "0", and showAddPW's isEmpty check covers a null custom_id.
        has_custom_fold = this.getIntent().getStringExtra("has_custom_fold");
        custom_id = this.getIntent().getStringExtra("custom_id");
        int is_pg_unit_responsible_person = SpUtils.getInstance(context).getInt("is_pg_unit_responsible_person", 0);
        if (Util.isCurrentUserIsUnit(this) || is_pg_unit_responsible_person == 1) {
            setRight1ResouceId(R.drawable.new_more);// 设置右图片1
        } else {
            setRight1ResouceId(R.drawable.search);// 设置右图片1
        }
        TemplateListsBean template_tem = (TemplateListsBean) getIntent().getSerializableExtra("template_tem");//根据模板编码判断是否显示添加按钮

        can_new_diy_model_bj = SpUtils.getInstance(context).get("can_new_diy_model_bj", 0);
        if (Util.isCurrentUnitIsShigongfang(activity)) {
            if (template_tem != null) {
                if (!TextUtils.isEmpty(template_tem.template_code)) {
                    // Only the first letter of template_code is compared, ignoring case: C for
                    // 施工方, B for 监理, D for 甲方. The add button also needs can_new_diy_model_bj ==
                    // 1. The isEmpty check keeps substring(0, 1) from throwing on an empty code.
                    if (template_tem.template_code.substring(0, 1).equalsIgnoreCase("C") && can_new_diy_model_bj == 1) {
                        setRight2ResouceId(R.drawable.add_change_task);
                    }
                }
            }

        } else if (Util.isCurrentUnitIsJianli(activity)) {//监理单位
            if (template_tem != null) {
                if (!TextUtils.isEmpty(template_tem.template_code)) {
                    if (template_tem.template_code.substring(0, 1).equalsIgnoreCase("B") && can_new_diy_model_bj == 1) {
                        setRight2ResouceId(R.drawable.add_change_task);
                    }
                }
            }

        } else if (Util.isCurrentUnitIsJiafang(activity)) {//甲方单位
            if (template_tem != null) {
                if (!TextUtils.isEmpty(template_tem.template_code)) {
                    if (template_tem.template_code.substring(0, 1).equalsIgnoreCase("D") && can_new_diy_model_bj == 1) {
                        setRight2ResouceId(R.drawable.add_change_task);
                    }
                }
            }

        }


    }

    private void initData() {
        if (getDigTemplateListsNet == null) {
            getDigTemplateListsNet = new GetDigTemplateListsNet(context) {
                @Override
                public void getEntity(DigTemplateListsEntity entity) {
                    showData(entity);
                }
            };
        }
        // This replaces a missing extra with "0" before the request, since the same field is sent
        // again by refresh().
        if (has_custom_fold == null) has_custom_fold = "0";
        getDigTemplateListsNet.net(parent_id, has_custom_fold, "", custom_id);
    }

    /**
     * <p>
     * 显示数据
     */
    private void showData(DigTemplateListsEntity entity) {
        template_add_api = entity.getMsg().getTemplate_add_api();

        SingleCoutParamsBean mSingleParams = new SingleCoutParamsBean(parent_id + "", custom_id, "");
        mSingleParams.project_id = project_id;
        mSingleParams.typeNum = 0;
        mSingleParams.taskUnitId = "";
        mSingleParams.getDocFileCount = "2";
        Util.getNumProjectArchivedStats(activity, mSingleParams, new CallBackNum() {
            @Override
            public void backNum(int num) {
                // A count of 0 hides the badge instead of showing "0".
                if (num == 0) {
                    tv_count.setVisibility(View.GONE);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(num + "");
                }
            }
        });


        List<TemplateListsBean> list_templates = entity.getMsg().getTemplateLists();//自带的模板列表
        List<TemplateListsBean> list_diy_templates = entity.getMsg().customFoldList;//自定义的模板列表

        // When both lists are empty or null, the previous items are cleared and the method
        // returns.
        if (list_templates == null || list_templates.isEmpty()) {
            if (list_diy_templates == null || list_diy_templates.isEmpty()) {
                ToastUtils.centermsg(context, "该模板目录下无内容");
                templates.clear();
                if (entityAdapter != null) {
                    entityAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
        // Built-in templates come first and custom folders follow. Click positions index into this
        // combined order.
        templates.clear();
        if (list_templates != null) {
            templates.addAll(list_templates);
        }
        if (list_diy_templates != null) {
            templates.addAll(list_diy_templates);
        }
        // templates is refilled in place rather than replaced. The adapter is created on the first
        // load only, and later loads just notify it.
        if (entityAdapter == null) {
            entityAdapter = new CanAddTaskBjTemplatesEntityAdapter(context, templates);
            listView.setAdapter(entityAdapter);
        } else {
            entityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * <p>
     * 模板类型列表的点击事件
     */
    private void setListerner() {
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions run one ahead of templates, so every lookup here and in the
                // long-click handler uses position - 1. This branch takes type 2 entries whose
                // fold_insert_user_id is 0, or is above 0 with has_custom_fold "1".
                if (templates.get(position - 1).getType() == 2 && templates.get(position - 1).fold_insert_user_id == 0 || templates.get(position - 1).getType() == 2 && templates.get(position - 1).fold_insert_user_id > 0 && "1".equals(templates.get(position - 1).has_custom_fold)) {
                    // With fold_insert_user_id 0 and has_custom_fold "1" this is false, so the
                    // child opens in this same screen. With fold_insert_user_id 7 and
                    // has_custom_fold "1", or any value other than "0" and "1", it opens
                    // DiyModelListActivity. This line assumes has_custom_fold is non-null.
                    if (!templates.get(position - 1).has_custom_fold.equals("0") && (!templates.get(position - 1).has_custom_fold.equals("1") || templates.get(position - 1).fold_insert_user_id != 0)) {
                        Intent intent;
                        intent = new Intent(context, DiyModelListActivity.class);
                        // custom_id must be a decimal integer string here; any other text makes
                        // parseInt throw NumberFormatException.
                        intent.putExtra("custom_id", Integer.parseInt(templates.get(position - 1).custom_id));
                        intent.putExtra("parent_id", templates.get(position - 1).getBj_template_id());
                        intent.putExtra("has_custom_fold", templates.get(position - 1).has_custom_fold);
                        intent.putExtra("type", templates.get(position - 1).getType());
                        intent.putExtra("template_tem", templates.get(position - 1));
                        intent.putExtra("title", templates.get(position - 1).getTemplate_name());
                        // Request code 8888 makes onActivityResult reload this list when the child
                        // returns RESULT_OK.
                        startActivityForResult(intent, 8888);
                    } else {
                        // The child level reuses this activity, with the tapped template's id as
                        // its parent_id.
                        Intent intent = new Intent(context, com.mellania.ejianli.ui.newhostory.jjgd.NewConstructionCommitteeArchivedActivity.class);
                        intent.putExtra("project_id", project_id);
                        intent.putExtra("parent_id", templates.get(position - 1).getBj_template_id());
                        intent.putExtra("has_custom_fold", templates.get(position - 1).has_custom_fold);
                        intent.putExtra("custom_id", templates.get(position - 1).custom_id);
                        intent.putExtra("template_tem", templates.get(position - 1));
                        startActivity(intent);
                    }
                } else {
                    TemplateListsBean bean = templates.get(position - 1);
                    // archive_project_must is saved on every tap that reaches this branch, before
                    // the branch on has_custom_fold.
                    SpUtils.getInstance(context).save("archive_project_must", bean.getProject_must());
                    if (bean.has_custom_fold.equals("0")) {//不是自定义列表
                        if (bean.getProject_must() == 1) {//所属工程必填
                            Intent intent = new Intent(context, ArchiveListActivity.class);
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("template", bean);
                            intent.putExtra("template_add_api", template_add_api);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ArchiveListActivity.class);
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("template", bean);
                            intent.putExtra("template_add_api", template_add_api);
                            startActivity(intent);
                        }

                    } else {//是自定义列表
                        Intent intent;
                        intent = new Intent(context, DiyModelListActivity.class);
                        intent.putExtra("custom_id", Integer.parseInt(templates.get(position - 1).custom_id));
                        intent.putExtra("parent_id", templates.get(position - 1).getBj_template_id());
                        intent.putExtra("has_custom_fold", templates.get(position - 1).has_custom_fold);
                        intent.putExtra("template_tem", bean);
                        intent.putExtra("title", bean.getTemplate_name());
                        startActivityForResult(intent, 8888);
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final TemplateListsBean bean = templates.get(position - 1);
                SpUtils.getInstance(context).getString("unit_type", "");
                SpUtils.getInstance(context).getString("level", "");
                if (Util.isCurrentUnitIsShigongfang(activity)) {
                    if (!TextUtils.isEmpty(bean.template_code) && bean.template_code.substring(0, 1).equalsIgnoreCase("C") && can_new_diy_model_bj == 1) {
                        // An empty or "0" custom_id means no custom folder exists yet, so the long
                        // press offers to create one under this template. Otherwise it opens the
                        // settings popup for the existing folder.
                        if (TextUtils.isEmpty(bean.custom_id) || "0".equals(bean.custom_id)) {
                            String bj_template_id = String.valueOf(bean.getBj_template_id());
                            new AddDiyFolderDialog(context, bj_template_id, bean.custom_id, "", "", 1).show();
                        } else {
                            // && binds tighter than ||, so this reads ((stats present and total <=
                            // 0) or not a custom folder) and flag == 1. For example, total "3"
                            // with has_custom_fold "1" gives false, and total "0" with flag 1
                            // gives true.
                            boolean can_add = (bean.countStats != null && Util.parseInt(bean.countStats.total) <= 0 || "0".equals(bean.has_custom_fold)) && can_new_diy_model_bj == 1;
                            DiyFolderSetPop pop = new DiyFolderSetPop(activity, bean.getBj_template_id(), Integer.valueOf(bean.custom_id), bean.custom_name, custom_id + "", can_add, true);//编辑办理的文件夹
                            pop.setType(1);
                            pop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "无创建权限");
                    }

                } else if (Util.isCurrentUnitIsJianli(activity)) {//监理单位
                    if (!TextUtils.isEmpty(bean.template_code) && bean.template_code.substring(0, 1).equalsIgnoreCase("B") && can_new_diy_model_bj == 1) {
                        if (TextUtils.isEmpty(bean.custom_id) || "0".equals(bean.custom_id)) {
                            String bj_template_id = String.valueOf(bean.getBj_template_id());
                            new AddDiyFolderDialog(context, bj_template_id, bean.custom_id, "", "", 1).show();
                        } else {
                            boolean can_add = (bean.countStats != null && Util.parseInt(bean.countStats.total) <= 0 || "0".equals(bean.has_custom_fold)) && can_new_diy_model_bj == 1;
                            DiyFolderSetPop pop = new DiyFolderSetPop(activity, bean.getBj_template_id(), Integer.valueOf(bean.custom_id), bean.custom_name, custom_id + "", can_add, true);//编辑办理的文件夹
                            pop.setType(1);
                            pop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "无创建权限");
                    }

                } else if (Util.isCurrentUnitIsJiafang(activity)) {//甲方单位

                    if (!TextUtils.isEmpty(bean.template_code) && bean.template_code.substring(0, 1).equalsIgnoreCase("D") && can_new_diy_model_bj == 1) {
                        if (TextUtils.isEmpty(bean.custom_id) || "0".equals(bean.custom_id)) {
                            String bj_template_id = String.valueOf(bean.getBj_template_id());
                            new AddDiyFolderDialog(context, bj_template_id, bean.custom_id, "", "", 1).show();
                        } else {
                            boolean can_add = (bean.countStats != null && Util.parseInt(bean.countStats.total) <= 0 || "0".equals(bean.has_custom_fold)) && can_new_diy_model_bj == 1;
                            DiyFolderSetPop pop = new DiyFolderSetPop(activity, bean.getBj_template_id(), Integer.valueOf(bean.custom_id), bean.custom_name, custom_id + "", can_add, true);//编辑办理的文件夹
                            pop.setType(1);
                            pop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "无创建权限");
                    }

                }
                // Returning true consumes the long press, so onItemClick does not also fire. A
                // user whose unit matches none of the three types gets no response at all.
                return true;
            }
        });

        ll_choose_project.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1314 is handled in onActivityResult, which stores the chosen
                // project and reloads.
                Util.startToChoseProjectTask(activity, 1314, true, 3, new SingleCoutParamsBean(parent_id + "", "", ""));
            }
        });
    }

    /**
     * <p>
     * 初始化views
     */
    private void initView() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        listView = (XListView) findViewById(R.id.lv_show);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        ll_choose_project.setVisibility(View.VISIBLE);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
    }

    /**
     * 进入建设归档，打开右上角更多
     */
    private void showMorePW() {
        // title, icons and list are matched by index, so all three must stay the same length and
        // in the same order.
        List<String> title = new ArrayList<String>();
        List<Integer> icons = new ArrayList<Integer>();
        List<OnClickListener> list = new ArrayList<OnClickListener>();
        title.add("建委归档");

        title.add("搜        索");
        title.add("权限管理");

        icons.add(R.drawable.schedule_plan_list);
        icons.add(R.drawable.search);
        icons.add(R.drawable.archive_manage_icon);

        list.add(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CanReportBjMimesActivity.class);
                intent.putExtra("floor_name", "");
                // The 建委归档 entry passes "-2" both as the project id extra and as the saved
                // archive_bj_template_id.
                intent.putExtra("project_id", "-2");
                SpUtils.getInstance(context).save("archive_bj_template_id", "-2");
                startActivity(intent);
            }
        });
        list.add(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MenuSearchArchiveActivity.class);
                startActivity(intent);
            }
        });
        list.add(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArchiveManageActivity.class);
                startActivity(intent);
            }
        });

        BasePopWindow popw = new BasePopWindow(context, title, icons, list, 3, 0, 0);

        popw.setTextColor(getResources().getColor(R.color.white));
        popw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        popw.showPopupWindow(baseLayout.iv_base_right1);
    }

    /**
     * This needs initData to have run first, because getDigTemplateListsNet is only created there.
     */
    public void refresh() {
        getDigTemplateListsNet.net(parent_id, has_custom_fold, "", custom_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
            refresh();
        } else if (requestCode == SELECT_FLOOR && resultCode == Activity.RESULT_OK) {
            // isProject true means the whole project was picked, which is stored as id "-1" in
            // place of a sub-project id.
            boolean isProjectTotal = data.getBooleanExtra("isProject", false);
            String subproject_name = data.getStringExtra("name");
            String subproject_id = "";
            if (isProjectTotal) {
                subproject_id = "-1";
            } else {
                subproject_id = data.getStringExtra("id");
            }


            Intent intent = new Intent(context, ArchiveListActivity.class);
            intent.putExtra("template", templateBean);
            intent.putExtra("template_add_api", template_add_api);

            SpUtils.getInstance(context).save("archive_project_id", subproject_id + "");
            SpUtils.getInstance(context).save("archive_project_name", subproject_name);

            SpUtils.getInstance(this.getApplicationContext()).save("project_id_jgys", subproject_id);
            SpUtils.getInstance(this.getApplicationContext()).save("project_name_jgys", subproject_name);
            startActivity(intent);
        }

        if (requestCode == 1314 && resultCode == Activity.RESULT_OK) {
            boolean isProjectTotal = data.getBooleanExtra("isProject", false);
            String subproject_name = data.getStringExtra("name");
            ProjectsBean bean = (ProjectsBean) data.getSerializableExtra("projectsBean");
            String id = "";
            if (isProjectTotal) {
                id = "-1";
            } else {
                id = data.getStringExtra("id");
            }
            // Both the field and the saved project_id_jgys get the same id, so the next onResume
            // finds them equal and does not reload a second time.
            project_id = id;
            SpUtils.getInstance(context).save("archive_project_id", id + "");
            SpUtils.getInstance(context).save("archive_project_name", subproject_name);
            SpUtils.getInstance(this.getApplicationContext()).save("project_id_jgys", id);
            SpUtils.getInstance(this.getApplicationContext()).save("project_name_jgys", subproject_name);
            tv_project_name.setText(subproject_name);
            refresh();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored project can change in another screen. When it differs from the one this list
        // was loaded for, the list reloads with the new project. ll_choose_project is made visible
        // in initView, so the visibility check passes unless something hides it.
        String project_id_jgys = SpUtils.getInstance(context).getString("project_id_jgys", "");
        if (project_id == null) {
            return;
        }
        if (!project_id_jgys.equals(project_id)) {
            if (ll_choose_project.getVisibility() == View.VISIBLE) {
                project_id = project_id_jgys;
                tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
                refresh();
            }

        }
    }
}
