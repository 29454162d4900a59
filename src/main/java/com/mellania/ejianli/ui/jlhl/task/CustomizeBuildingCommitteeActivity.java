package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.JumpCustomFolderActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.CanAddTaskBjTemplatesEntityAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.CustomFloderBean;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetDigTemplateListsNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模板的建委跳转Activity
 * 模板选择
 */

public class CustomizeBuildingCommitteeActivity extends BaseActivity {

    /**
     * Order matters: bindIntent fills parent_id and has_custom_fold for initData, and initView
     * must find listView before setListerner attaches to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        setBaseTitle("模板类型");
        bindIntent();
        initView();
        setListerner();
        initData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

    }

    private DigTemplateListsEntity digTemplateListsEntity;

    /**
     * A missing parent_id extra falls back to 5, which is the top level, and a missing
     * isProjectMore to 0. Missing string extras come back as null and overwrite the field
     * defaults.
     */
    private void bindIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");
        has_custom_fold = intent.getStringExtra("has_custom_fold");
        custom_id = intent.getStringExtra("custom_id");
        // Ids of templates already added. It may be null, which clearAreadyTemplateList treats as
        // nothing to exclude. It is passed on unchanged to every nested level.
        areadyExsitTemplateIdList = (List<String>) intent.getSerializableExtra("areadyExsitTemplateIdList");
        parent_id = getIntent().getIntExtra("parent_id", 5);
        isProjectMore = intent.getIntExtra("isProjectMore", 0);
    }

    GetDigTemplateListsNet getDigTemplateListsNet;

    /**
     * The request object is built once and reused, and its callback always routes the response to
     * showData.
     */
    private void initData() {
        if (getDigTemplateListsNet == null) {
            getDigTemplateListsNet = new GetDigTemplateListsNet(context) {
                @Override
                public void getEntity(DigTemplateListsEntity templatesListEntity) {
                    showData(templatesListEntity);
                }
            };
        }
        // getStringExtra returns null when the extra is absent, which replaces the field's "0", so
        // the default is restored here before the request.
        if(has_custom_fold==null){
            has_custom_fold="0";
        }
        getDigTemplateListsNet.net(parent_id,has_custom_fold, "",custom_id);
    }

    CanAddTaskBjTemplatesEntityAdapter entityAdapter;
    List<DigTemplateListsEntity.MsgBean.TemplateListsBean> templates = new ArrayList<>();

    /**
     * An empty or null list leaves the templates already shown in place and only shows a toast.
     */
    private void showData(DigTemplateListsEntity templatesListEntity) {
        digTemplateListsEntity = templatesListEntity;
        template_add_api=templatesListEntity.getMsg().getTemplate_add_api();
        List<DigTemplateListsEntity.MsgBean.TemplateListsBean> templateLists_ = templatesListEntity.getMsg().getTemplateLists();
        if (!(templateLists_ == null || templateLists_.isEmpty())) {
            templates.clear();
            templates.addAll(templateLists_);
            // Only the first entry's type decides whether the whole list is filtered against the
            // ids already added.
            if (templates.get(0).getType() == 1) {
                templates = clearAreadyTemplateList(templates, areadyExsitTemplateIdList);
            }
            if (entityAdapter == null) {
                entityAdapter = new CanAddTaskBjTemplatesEntityAdapter(context, templates);
                listView.setAdapter(entityAdapter);
            } else {
                entityAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.centermsg(context, "该模板目录下无内容");
        }
    }

    /**
     * Returns a new list without the entries whose bj_template_id, taken as a string, is in the id
     * list (42 matches "42"). With a null or empty id list the input list itself is returned, not
     * a copy. With a null or empty input an empty list is returned.
     */
    private List<DigTemplateListsEntity.MsgBean.TemplateListsBean> clearAreadyTemplateList(List<DigTemplateListsEntity.MsgBean.TemplateListsBean> templateList, List<String> areadyExsitTemplateIdList) {
        List<DigTemplateListsEntity.MsgBean.TemplateListsBean> finalTemplateList = new ArrayList<>();
        if (Util.isListNotNull(templateList)) {
            if (Util.isListNotNull(areadyExsitTemplateIdList)) {
                for (DigTemplateListsEntity.MsgBean.TemplateListsBean tem :
                        templateList) {
                    if (!areadyExsitTemplateIdList.contains(tem.getBj_template_id() + "")) {
                        finalTemplateList.add(tem);
                    }
                }
            } else {
                finalTemplateList = templateList;
            }
            return finalTemplateList;
        }
        return finalTemplateList;
    }

    private void setListerner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: row 0 of the list is not a template, so row n shows
                // templates.get(n - 1).
                if (templates.get(position - 1).getType() == 2) {
                    //type=2为文件夹，将文件夹id作为parent_id传给下一级目录
                    Intent intent = new Intent(context, CustomizeBuildingCommitteeActivity.class);
                    intent.putExtra("parent_id", templates.get(position - 1).getBj_template_id());
                    intent.putExtra("project_task_id", project_task_id);
                    intent.putExtra("has_custom_fold", templates.get(position - 1).has_custom_fold);
                    intent.putExtra("custom_id", templates.get(position - 1).custom_id);
                    intent.putExtra("isProjectMore", isProjectMore);
                    intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
                    // The child level reports back under TO_NEXT, so onActivityResult can pass its
                    // module_code upward.
                    startActivityForResult(intent, TO_NEXT);

                } else if (templates.get(position - 1).has_custom_fold.equals("0")) {
                    DigTemplateListsEntity.MsgBean.TemplateListsBean templateListsBean = templates.get(position - 1);
                    //详细模板，打开模板添加页面
                    Intent intent = new Intent(context, JianweiWebViewActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("bj_template_id", templateListsBean.getBj_template_id() + "");
                    // The standard id, if present, is appended after a space, so "A" and "B" give
                    // "A B".
                    String template_name = !StringUtil.isNullOrEmpty(templateListsBean.getStandard_id()) ? (templateListsBean.getTemplate_name() + " " + templateListsBean.getStandard_id()) : templateListsBean.getTemplate_name();
                    intent.putExtra("template_name", template_name);
                    // A template's own add URL takes precedence over the shared template_add_api
                    // from the list response.
                    if (!StringUtil.isNullOrEmpty(templateListsBean.getSpecial_add_url())) {
                        intent.putExtra("url", templateListsBean.getSpecial_add_url());
                    } else {
                        String addTemplateUrl_simp = digTemplateListsEntity.getMsg().getTemplate_add_api();
                        intent.putExtra("url", addTemplateUrl_simp);
                    }
                    intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                    intent.putExtra("module_code", "T");
                    intent.putExtra("module_fk_id", project_task_id);
                    intent.putExtra("isProjectMore", isProjectMore);
                    // Stored before launching, because onActivityResult returns it to the caller
                    // once the page reports RESULT_OK.
                    currentModuleCode = templateListsBean.getTemplate_code();
                    intent.putExtra("custom_id", templateListsBean.custom_id);
                    // onActivityResult handles TO_TEMPLATE.
                    startActivityForResult(intent, TO_TEMPLATE);
                } else {
                    CustomFloderBean customFloderBean = new CustomFloderBean();
                    DigTemplateListsEntity.MsgBean.TemplateListsBean templateListsBean = templates.get(position - 1);
                    customFloderBean.isAdd = true;
                    customFloderBean.bj_template_id = templateListsBean.bj_template_id + "";
                    customFloderBean.standard_id = templateListsBean.getStandard_id();
                    customFloderBean.template_name = templateListsBean.template_name;
                    customFloderBean.special_add_url = templateListsBean.special_add_url;
                    customFloderBean.template_add_api_demo = digTemplateListsEntity.getMsg().getTemplate_add_api();
                    customFloderBean.module_code = "T";
                    customFloderBean.module_fk_id = project_task_id;
                    customFloderBean.isProjectMore = isProjectMore;
                    customFloderBean.custom_id = templateListsBean.custom_id;

                    Intent intent = new Intent(context, JumpCustomFolderActivity.class);
                    intent.putExtra("customFloderBean", customFloderBean);
                    currentModuleCode = templates.get(position - 1).template_code;
                    intent.putExtra("custom_id", templateListsBean.custom_id);
                    // This also uses request code 1, so a RESULT_OK from the custom folder page
                    // finishes this screen the same way.
                    startActivityForResult(intent, TO_TEMPLATE);
                }
            }
        });
    }

    XListView listView;
    private String project_task_id;
    private String custom_id;
    private int parent_id = 5;
    private String has_custom_fold = "0";
    private int isProjectMore = 0;

    private void initView() {
        listView = ((XListView) findViewById(R.id.xlv_base));
        // Both gestures are off because the list is loaded once, in initData.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches hand module_code back and finish, so a stack of nested folder screens
        // closes level by level down to the first caller.
        if (requestCode == TO_TEMPLATE && resultCode == RESULT_OK) {
            //从具体的模板添加页面跳转过来以后
            Intent intent = new Intent();
            intent.putExtra("module_code", currentModuleCode);
            setResult(RESULT_OK, intent);
            this.finish();
        }
        if (requestCode == TO_NEXT && resultCode == RESULT_OK) {
            //从下一级目录返回以后
            currentModuleCode = data.getStringExtra("module_code");
            Intent intent = new Intent();
            intent.putExtra("module_code", currentModuleCode);
            setResult(RESULT_OK, intent);
            this.finish();
        }

    }

    private static final int TO_NEXT = 2;
    private static final int TO_TEMPLATE = 1;
    private String currentModuleCode;

    private List<String> areadyExsitTemplateIdList;
    private String template_add_api="";
}
