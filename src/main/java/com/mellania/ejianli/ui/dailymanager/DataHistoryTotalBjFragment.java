package com.mellania.ejianli.ui.dailymanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.newhostory.jjgd.ArchiveListActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.DiyModelListActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.NewConstructionCommitteeArchivedActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.CanAddTaskBjTemplatesEntityAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetDigTemplateListsNet;
import com.mellania.ejianli.ui.newhostory.jjgd.view.AddDiyFolderDialog;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the archive templates under one parent folder. A tapped entry leads to a sub-folder, a
 * floor picker, an archive list or a custom folder list, depending on its type, custom flag and
 * project-must flag.
 */
public class DataHistoryTotalBjFragment extends BaseFragment {

    private GetDigTemplateListsNet getDigTemplateListsNet;
    private XListView listView;
    private View view;
    private CanAddTaskBjTemplatesEntityAdapter entityAdapter;
    private String moudelCode;
    List<DigTemplateListsEntity.MsgBean.TemplateListsBean> templates = new ArrayList<>();
    private static final int SELECT_FLOOR = 1;
    private DigTemplateListsEntity.MsgBean.TemplateListsBean templateBean;
    private int parent_id = 5;
    private String has_custom_fold = "0";
    private String custom_id;
    private String template_add_api = "";

    /**
     * The module code is passed through the arguments bundle so it survives re-creation of the
     * fragment. onCreate reads it back.
     */
    public static DataHistoryTotalBjFragment newInstance(String moudelCode) {
        DataHistoryTotalBjFragment fragment = new DataHistoryTotalBjFragment();
        Bundle args = new Bundle();
        args.putString("moudelCode", moudelCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            moudelCode = getArguments().getString("moudelCode");
        }
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.new_cca_activity, 0, R.id.ll_main);
        bindViews();
        setListerner();
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // The request object is created once and then reused, so repeated initData calls do not
        // stack new callbacks. refresh() depends on it, so initData must have run before refresh()
        // is called.
        if (getDigTemplateListsNet == null) {
            getDigTemplateListsNet = new GetDigTemplateListsNet(context) {
                @Override
                public void getEntity(DigTemplateListsEntity entity) {
                    showData(entity);
                }
            };
        }
        // The request always gets "0" rather than null for the custom-folder flag.
        if (has_custom_fold == null)
            has_custom_fold = "0";

        getDigTemplateListsNet.net(parent_id, has_custom_fold, moudelCode, custom_id);
    }

    private void showData(DigTemplateListsEntity entity) {
        // The add API is stored before the list check, so it is updated even when the folder comes
        // back empty.
        template_add_api = entity.getMsg().getTemplate_add_api();
        List<DigTemplateListsEntity.MsgBean.TemplateListsBean> templateLists = entity.getMsg().getTemplateLists();
        // On a null or empty list the previous rows stay on screen and only a toast is shown.
        if (templateLists != null && !templateLists.isEmpty()) {
            // templates is the same list instance the adapter holds, so it is refilled in place
            // rather than replaced. notifyDataSetChanged then shows the new rows.
            templates.clear();
            templates.addAll(templateLists);
            if (entityAdapter == null) {
                entityAdapter = new CanAddTaskBjTemplatesEntityAdapter(context, templates);
                listView.setAdapter(entityAdapter);
            } else
                entityAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.centermsg(context, "该模板目录下无内容");
        }
    }

    private void setListerner() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // list positions are offset by one against the data list
                if (templates.get(position - 1).getType() == 2) {
                    Intent intent = new Intent(context, NewConstructionCommitteeArchivedActivity.class);
                    intent.putExtra("parent_id", templates.get(position - 1).getBj_template_id());
                    intent.putExtra("has_custom_fold", templates.get(position - 1).has_custom_fold);
                    intent.putExtra("custom_id", templates.get(position - 1).custom_id);
                    startActivity(intent);
                } else {
                    DigTemplateListsEntity.MsgBean.TemplateListsBean bean = templates.get(position - 1);

                    // Saved for every tap that does not open a sub-folder, before the branching,
                    // so later screens see the flag of the last tapped template.
                    SpUtils.getInstance(context).save("archive_project_must",bean.getProject_must());

                    if (bean.has_custom_fold.equals("0")) {  // 默认资料档案去往家家归档列表
                        if (bean.getProject_must() == 1) {  //判断是否需要选择所属楼层
                            // 所属楼层为必填
                            templateBean = bean;
                            Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                            intent.putExtra("showRemind", true);
                            intent.putExtra("showAboutFloor", true);
                            intent.putExtra("getDocFileCount", "2");
                            intent.putExtra("templateTypeId", bean.getBj_template_id() + "");
                            intent.putExtra("isExistProject", true);
                            // The result returns under SELECT_FLOOR, and ArchiveListActivity is
                            // opened from onActivityResult.
                            startActivityForResult(intent, SELECT_FLOOR);
                        } else {
                            Intent intent = new Intent(context, ArchiveListActivity.class);
                            intent.putExtra("template", bean);
                            intent.putExtra("template_add_api", template_add_api);
                            startActivity(intent);
                        }
                    } else {  // 自定义资料档案去往自己的模板目录

                        Intent intent = new Intent(context, DiyModelListActivity.class);
                        intent.putExtra("parent_id", templates.get(position - 1).getBj_template_id());
                        intent.putExtra("has_custom_fold", templates.get(position - 1).has_custom_fold);
                        intent.putExtra("custom_id", templates.get(position - 1).custom_id);
                        intent.putExtra("template_tem", bean);
                        intent.putExtra("title", bean.getTemplate_name());
                        // Request code 8888 makes onActivityResult reload this list when the child
                        // screen returns RESULT_OK.
                        startActivityForResult(intent, 8888);
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

                // A long press offers creating a custom folder. This needs level "4" plus a
                // template code starting with "C" for unit types 2 and 3, or with "B" for unit
                // type 4. Every other case shows a no-permission toast.
                DigTemplateListsEntity.MsgBean.TemplateListsBean bean = templates.get(position - 1);
                String unit_type = SpUtils.getInstance(context).getString("unit_type", "");
                String leverl = SpUtils.getInstance(context).getString("level", "");

                if (unit_type.equals("2") || unit_type.equals("3")) {
                    if (!TextUtils.isEmpty(bean.template_code) && bean.template_code.substring(0, 1).equalsIgnoreCase("C") && leverl.equals("4")) {
                        // Permitted entries of type 2 get neither the dialog nor a toast.
                        if (templates.get(position - 1).getType() != 2) {
                            String parent_id = String.valueOf(bean.getBj_template_id());
                            new AddDiyFolderDialog(context, parent_id, "", "", "", 1).show();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "无创建权限");
                    }
                } else if (unit_type.equals("4")) {
                    if (!TextUtils.isEmpty(bean.template_code) && bean.template_code.substring(0, 1).equalsIgnoreCase("B") && leverl.equals("4")) {
                        if (templates.get(position - 1).getType() != 2) {
                            String parent_id = String.valueOf(bean.getBj_template_id());
                            new AddDiyFolderDialog(context, parent_id, "", "", "", 1).show();
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "无创建权限");
                    }
                } else {
                    ToastUtils.shortgmsg(context, "无创建权限");
                }

                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });
    }

    private void bindViews() {
        listView = (XListView) view.findViewById(R.id.lv_show);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }


    public void refresh() {
        getDigTemplateListsNet.net(parent_id, has_custom_fold, moudelCode, custom_id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
            refresh();
        } else if (requestCode == SELECT_FLOOR && resultCode == Activity.RESULT_OK) {
            String projectId;
            // Picking the whole project stores project id "-1". Otherwise the chosen id is stored.
            // Id and name go into shared preferences, not intent extras, before
            // ArchiveListActivity opens.
            boolean isProject = data.getBooleanExtra("isProject", false);
            String name = data.getStringExtra("name");
            if (isProject) {
                data.getStringExtra("id");
                projectId = "-1";
            } else {
                String id = data.getStringExtra("id");
                projectId = id;
            }
            Intent intent = new Intent(context, ArchiveListActivity.class);
            intent.putExtra("template", templateBean);
            intent.putExtra("template_add_api",template_add_api);
            // A null id is saved as the string "null", because of the string concatenation.
            SpUtils.getInstance(context).save("archive_project_id", projectId + "");
            SpUtils.getInstance(context).save("archive_project_name", name);
            startActivity(intent);
        }
    }
}
