package com.mellania.ejianli.ui.newhostory.jjgd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.GetCostomEntityAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.GetDigDataCustomFoldEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetDigDataCustomFoldNet;
import com.mellania.ejianli.ui.newhostory.jjgd.view.AddDiyFolderDialog;
import com.mellania.ejianli.ui.newhostory.jjgd.view.DiyFolderSetPop;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the custom folder tree of one template. Tapping a leaf opens its archive list, and
 * tapping a deeper folder opens a new instance. A long press edits a folder when the unit type and
 * template code allow it.
 */
public class DiyModelListActivity extends BaseActivity {
    private LinearLayout ll_main;
    private XListView listView;
    List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> templates = new ArrayList<>();

    private GetCostomEntityAdapter entityAdapter;
    private GetDigDataCustomFoldNet getDigDataCustomFoldNet;
    private int parent_id = 5;
    private int custom_id = -1;
    private String title = "";
    private String template_add_api = "";
    private String has_custom_fold = "0";
    DigTemplateListsEntity.MsgBean.TemplateListsBean templat_tem;
    private LinearLayout ll_all;
    private DigTemplateListsEntity.MsgBean.TemplateListsBean templateBean;  // 临时接收
    private boolean all_from;
    private static final int SELECT_FLOOR = 1;
    private String project_id = "";
    private int from_type = 2;
    private int can_new_diy_model_bj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.new_cca_activity);
        setBaseTitle("自定义文件夹");
        bindIntent();
        initView();
        setListerner();
        initData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        showAddPW();
    }


    private void showAddPW() {
        // custom_id -1 means the top level. The dialog then gets an empty folder id and only the
        // parent id.
        if (custom_id == -1) {
            new AddDiyFolderDialog(context, "" + parent_id, "", "", "", from_type).show();
        } else {
            new AddDiyFolderDialog(context, "" + parent_id, "" + custom_id, "", "", from_type).show();
        }

    }


    private void bindIntent() {
        project_id = SpUtils.getInstance(context).get("project_id_jgys", "-1");
        parent_id = getIntent().getIntExtra("parent_id", 5);
        custom_id = getIntent().getIntExtra("custom_id", -1);
        has_custom_fold = getIntent().getStringExtra("has_custom_fold");
        title = getIntent().getStringExtra("title");
        // template_tem is dereferenced whenever the unit type is 1, 2, 3, 4, 7 or 8, so callers
        // must send it for those users.
        templat_tem = (DigTemplateListsEntity.MsgBean.TemplateListsBean) getIntent().getSerializableExtra("template_tem");
        String unitType = SpUtils.getInstance(context).getString("unit_type", "");
        String level = SpUtils.getInstance(context).getString("level", "");
        can_new_diy_model_bj = SpUtils.getInstance(context).get("can_new_diy_model_bj",0);

        // 按单位类型和模板编码首字母决定是否显示新建按钮
        if (unitType.equals("2") || unitType.equals("3")) {
            // Unit types "2" and "3" need a template code starting with C, type "4" needs B, and
            // types "1", "7" and "8" need D, ignoring case. can_new_diy_model_bj must also equal
            // 1. For example, unit_type "3" with code "c05" shows the button. The long-press
            // handler repeats this table, so change both together.
            if (!TextUtils.isEmpty(templat_tem.template_code) && templat_tem.template_code.substring(0, 1).equalsIgnoreCase("C") && can_new_diy_model_bj==1) {
                setRight2ResouceId(R.drawable.add_change_task);
            }

        } else if (unitType.equals("4")) {
            if (!TextUtils.isEmpty(templat_tem.template_code) && templat_tem.template_code.substring(0, 1).equalsIgnoreCase("B") && can_new_diy_model_bj==1) {
                setRight2ResouceId(R.drawable.add_change_task);
            }
        } else if ((unitType.equals("1")
                || unitType.equals("7")
                || unitType.equals("8"))) {
            if (!TextUtils.isEmpty(templat_tem.template_code) && templat_tem.template_code.substring(0, 1).equalsIgnoreCase("D") && can_new_diy_model_bj==1) {
                setRight2ResouceId(R.drawable.add_change_task);
            }
        }
        setBaseTitle(title);
    }

    private void initData() {
        if (getDigDataCustomFoldNet == null) {
            getDigDataCustomFoldNet = new GetDigDataCustomFoldNet(context) {
                @Override
                public void getEntity(GetDigDataCustomFoldEntity entity) {
                    showData(entity);
                }
            };
        }
        // A missing extra falls back to "0", and refresh reuses this value.
        if (has_custom_fold == null) {
            has_custom_fold = "0";
        }
        getDigDataCustomFoldNet.net(parent_id, has_custom_fold, custom_id);
    }

    private void showData(GetDigDataCustomFoldEntity entity) {
        List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> templateList = entity.msg.customFoldList;
        // Unlike the selection screen, an empty result still clears the list, so a refresh never
        // leaves stale rows behind.
        if (templateList == null || templateList.isEmpty()) {
            ToastUtils.centermsg(context, "该模板目录下无内容");
            templateList = new ArrayList<>();
        }

            templates.clear();
            templates.addAll(templateList);

        if (entityAdapter == null) {
            entityAdapter = new GetCostomEntityAdapter(context, templates);
            listView.setAdapter(entityAdapter);
        } else {
            entityAdapter.notifyDataSetChanged();
        }
    }

    private void setListerner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int position = i - 1;

                GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean bean = templates.get(position);
                DigTemplateListsEntity.MsgBean.TemplateListsBean templateListsBean = new DigTemplateListsEntity.MsgBean.TemplateListsBean();
                templateListsBean.project_must = bean.project_must;
                templateListsBean.bj_template_id = bean.bj_template_id;
                templateListsBean.special_add_url = bean.special_add_url;
                templateListsBean.template_name = bean.template_name;
                templateListsBean.has_custom_fold = bean.has_custom_fold + "";
                templateListsBean.kind = bean.kind;
                templateListsBean.setType(bean.type);
                templateListsBean.custom_id = String.valueOf(bean.custom_id);
                templateListsBean.template_code = bean.template_code;

                // 能够编辑的有下一层
                if (bean.type == 2 && bean.has_custom_fold == 1) {
                    Intent intent = new Intent(context, DiyModelListActivity.class);
                    intent.putExtra("template_tem", templateListsBean);
                    intent.putExtra("parent_id", bean.bj_template_id);
                    intent.putExtra("custom_id", bean.custom_id);
                    // Passed as a String because bindIntent reads it with getStringExtra.
                    intent.putExtra("has_custom_fold", bean.has_custom_fold + "");
                    startActivity(intent);
                } else {
                    // Reached by leaves of any type and by rows with children whose type is not 2.
                    SpUtils.getInstance(context).save("archive_project_must", bean.project_must);  // 项目类别
                    if (bean.has_custom_fold == 0) {
                        // 具体模型
                        if (bean.project_must == 1) {
                            // templateBean and all_from are kept for onActivityResult, which
                            // reopens ArchiveListActivity with them after a SELECT_FLOOR result.
                            // Both project_must branches start the same intent.
                            templateBean = templateListsBean;
                            all_from = false;
                            Intent intent = new Intent(context, ArchiveListActivity.class);
                            // 将templateListsBean信息传递过去
                            intent.putExtra("template", templateListsBean);
                            intent.putExtra("template_add_api", template_add_api);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ArchiveListActivity.class);
                            // 将templateListsBean信息传递过去
                            intent.putExtra("template", templateListsBean);
                            intent.putExtra("template_add_api", template_add_api);
                            startActivity(intent);
                        }
                    } else {
                        // 还有下一层
                        Intent intent = new Intent(context, DiyModelListActivity.class);
                        intent.putExtra("parent_id", templates.get(position).bj_template_id);
                        intent.putExtra("custom_id", templates.get(position).custom_id);
                        intent.putExtra("has_custom_fold", templates.get(position).has_custom_fold + "");
                        intent.putExtra("template_tem", templateListsBean);
                        intent.putExtra("title", bean.custom_name);
                        startActivity(intent);
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 编辑文件夹
                String unitType = SpUtils.getInstance(context).getString("unit_type", "");
                String level = SpUtils.getInstance(context).getString("level", "");
                if (unitType.equals("2") || unitType.equals("3")) {
                    GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean folderEntity = templates.get(i - 1);
                    // A row with an empty template_code is refused, as in bindIntent.
                    if (!TextUtils.isEmpty(folderEntity.template_code) && folderEntity.template_code.substring(0, 1).equalsIgnoreCase("C") && can_new_diy_model_bj==1) {
                        // 可以编辑
                        // 是否可以删除
                        boolean canDel = (folderEntity.mime_count == null || folderEntity.mime_count.equals("0")) && folderEntity.has_custom_fold == 0;

                        DiyFolderSetPop diyFolderSetPop = new DiyFolderSetPop(DiyModelListActivity.this, folderEntity.bj_template_id, folderEntity.custom_id, folderEntity.custom_name, folderEntity.parent_id + "", canDel, folderEntity.custom_level < 3);
                        diyFolderSetPop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        ToastUtils.shortgmsg(context, "无权限");
                    }

                } else if (unitType.equals("4")) {
                    GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean folderEntity = templates.get(i - 1);
                    if (!TextUtils.isEmpty(folderEntity.template_code) && folderEntity.template_code.substring(0, 1).equalsIgnoreCase("B") && can_new_diy_model_bj==1) {
                        // 可以编辑
                        // 是否可以删除
                        boolean canDel = (folderEntity.mime_count == null || folderEntity.mime_count.equals("0")) && folderEntity.has_custom_fold == 0;

                        DiyFolderSetPop diyFolderSetPop = new DiyFolderSetPop(DiyModelListActivity.this, folderEntity.bj_template_id, folderEntity.custom_id, folderEntity.custom_name, folderEntity.parent_id + "", canDel, folderEntity.custom_level < 3);
                        diyFolderSetPop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        ToastUtils.shortgmsg(context, "无权限");
                    }
                } else if ((unitType.equals("1")
                        || unitType.equals("7")
                        || unitType.equals("8"))) {
                    GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean folderEntity = templates.get(i - 1);
                    if (!TextUtils.isEmpty(folderEntity.template_code) && folderEntity.template_code.substring(0, 1).equalsIgnoreCase("D") && can_new_diy_model_bj==1) {
                        // 可以编辑
                        // 是否可以删除
                        boolean canDel = (folderEntity.mime_count == null || folderEntity.mime_count.equals("0")) && folderEntity.has_custom_fold == 0;

                        DiyFolderSetPop diyFolderSetPop = new DiyFolderSetPop(DiyModelListActivity.this, folderEntity.bj_template_id, folderEntity.custom_id, folderEntity.custom_name, folderEntity.parent_id + "", canDel, folderEntity.custom_level < 3);
                        diyFolderSetPop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        ToastUtils.shortgmsg(context, "无权限");
                    }
                } else {
                    ToastUtils.shortgmsg(context, "无权限");
                }

                // Always returns true, so the long press is consumed and no item click follows it.
                return true;
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the archive list for this whole folder, using the screen's own
                // template_tem extra. The project_must 1 path sends no all_from extra and keeps it
                // in the field instead.
                DigTemplateListsEntity.MsgBean.TemplateListsBean templateListsBean = (DigTemplateListsEntity.MsgBean.TemplateListsBean)
                        getIntent().getSerializableExtra("template_tem");
                SpUtils.getInstance(context).save("archive_project_must", templateListsBean.project_must);  // 项目类别
                if (templateListsBean.project_must == 1) {
                    templateBean = templateListsBean;
                    all_from = true;
                    Intent intent = new Intent(context, ArchiveListActivity.class);
                    // 将templateListsBean信息传递过去
                    intent.putExtra("template", templateListsBean);
                    intent.putExtra("template_add_api", template_add_api);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ArchiveListActivity.class);
                    // 将templateListsBean信息传递过去
                    intent.putExtra("template", templateListsBean);
                    intent.putExtra("template_add_api", template_add_api);
                    intent.putExtra("all_from", true);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for SELECT_FLOOR is handled, and data is expected to be non-null then.
        if (requestCode == SELECT_FLOOR && resultCode == RESULT_OK) {     //选标段返回
            boolean isProject = data.getBooleanExtra("isProject", false);
            String name = data.getStringExtra("name");
            String section_id;
            // A project-level choice is stored as section id "-1". Otherwise the returned id is
            // used.
            if (isProject) {
                data.getStringExtra("id");
                section_id = "-1";
            } else {
                section_id = data.getStringExtra("id");
            }
            Intent intent = new Intent(context, ArchiveListActivity.class);
            // 将templateListsBean信息传递过去
            intent.putExtra("template", templateBean);
            intent.putExtra("template_add_api", template_add_api);
            intent.putExtra("all_from", all_from);
            // The chosen section id and name go to preferences rather than into the intent.
            SpUtils.getInstance(context).save("archive_project_id", section_id + "");
            SpUtils.getInstance(context).save("archive_project_name", name);
            startActivity(intent);
        }

    }

    private void initView() {
        listView = ((XListView) findViewById(R.id.lv_show));
        ll_all = ((LinearLayout) findViewById(R.id.ll_all));
        ll_main = ((LinearLayout) findViewById(R.id.ll_main));
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // The whole-folder row is shown here, unlike in the selection screen.
        ll_all.setVisibility(View.VISIBLE);
    }

    /**
     * Relies on getDigDataCustomFoldNet from initData, which onCreate runs before the first
     * onResume.
     */
    public void refresh() {
        getDigDataCustomFoldNet.net(parent_id, has_custom_fold, custom_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }
}
