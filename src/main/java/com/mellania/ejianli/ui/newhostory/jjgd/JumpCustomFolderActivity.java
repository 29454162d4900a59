package com.mellania.ejianli.ui.newhostory.jjgd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.CustomizeBuildingCommitteeActivity;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.GetCostomEntityAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.CustomFloderBean;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.GetDigDataCustomFoldEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetDigDataCustomFoldNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one level of custom folders under a template. Picking a folder either opens its web form,
 * opens CustomizeBuildingCommitteeActivity, or starts another instance of this screen for the next
 * level down.
 */
public class JumpCustomFolderActivity extends BaseActivity {


    private XListView listView;
    private LinearLayout ll_all;
    private LinearLayout ll_main;

    List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> templates = new ArrayList<>();
    private GetCostomEntityAdapter entityAdapter;
    private GetDigDataCustomFoldNet getDigDataCustomFoldNet;
    private int parent_id = -1;
    private int custom_id = -1;
    private int custom_id_tem = -1;
    private String bj_mime_id = "";

    CustomFloderBean customFloderBean;
    private String template_add_api = "";
    private String has_custom_fold = "0";
    private String title = "";
    private int TO_TEMPLATE = 0;
    private String currentModuleCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.new_cca_activity);
        // A fixed fallback title. bindIntent replaces it straight away with the title extra or the
        // template name.
        setBaseTitle("自定义文件夹");


        // Must run first. initData reads parent_id, has_custom_fold and custom_id, which are set
        // here.
        bindIntent();

        // Views must exist before the listeners are attached and before showData sets the adapter.
        initView();

        setListerner();

        initData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
    }

    private void bindIntent() {
        customFloderBean = (CustomFloderBean) getIntent().getSerializableExtra("customFloderBean");
        // The default argument is always evaluated, even when a parent_id extra is present. So the
        // customFloderBean extra is required, and its bj_template_id must parse as an int, or this
        // line throws.
        parent_id = getIntent().getIntExtra("parent_id", Integer.parseInt(customFloderBean.bj_template_id));
        custom_id = getIntent().getIntExtra("custom_id", -1);
        custom_id_tem = getIntent().getIntExtra("custom_id_tem", 0);
        bj_mime_id = getIntent().getStringExtra("bj_mime_id");
        has_custom_fold = getIntent().getStringExtra("has_custom_fold");
        title = getIntent().getStringExtra("title");

        if (title == null || title.isEmpty()) {
            setBaseTitle(customFloderBean.template_name);
        } else {
            setBaseTitle(title);
        }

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
        // getStringExtra gives null when the caller put no has_custom_fold extra, so it falls back
        // to "0" before the request.
        if (has_custom_fold == null) {
            has_custom_fold = "0";
        }
        getDigDataCustomFoldNet.net(parent_id, has_custom_fold, custom_id);
    }

    private void showData(GetDigDataCustomFoldEntity entity) {
        // entity.msg is read without a null check.
        List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> customFoldList = entity.msg.customFoldList;


        // On a null or empty list, the rows already shown stay as they are and only a toast
        // appears. The adapter is created once and later just notified.
        if (customFoldList != null && !customFoldList.isEmpty()) {
            templates.clear();
            templates.addAll(customFoldList);

            if (entityAdapter == null) {
                entityAdapter = new GetCostomEntityAdapter(context, templates);
                listView.setAdapter(entityAdapter);
            } else {
                entityAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.centermsg(context, "该模板目录下无内容");
        }
    }

    private void setListerner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of templates, so position - 1 is the item index. A
                // click at position 0 would call get(-1).
                if (templates.get(position - 1).type == 2) {
                    // Started without a request code, so a result from this screen never closes
                    // the folder screen.
                    Intent intent = new Intent(context, CustomizeBuildingCommitteeActivity.class);
                    intent.putExtra("parent_id", templates.get(position - 1).bj_template_id);
                    intent.putExtra("custom_id", templates.get(position - 1).custom_id);
                    intent.putExtra("project_task_id", customFloderBean.module_fk_id);
                    intent.putExtra("custom_id_tem", custom_id_tem);
                    intent.putExtra("has_custom_fold", templates.get(position - 1).has_custom_fold + "");


                    startActivity(intent);


                } else {

                    GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean customFoldListBean =
                            templates.get(position - 1);
                    DigTemplateListsEntity.MsgBean.TemplateListsBean bean = new DigTemplateListsEntity.MsgBean.TemplateListsBean();

                    bean.project_must = customFoldListBean.project_must;
                    bean.bj_template_id = customFoldListBean.bj_template_id;
                    bean.special_add_url = customFoldListBean.special_add_url;
                    bean.template_name = customFoldListBean.template_name;
                    bean.kind = customFoldListBean.kind;

                    // 0 means this entry has no subfolders, so its web form opens. Any other value
                    // drills one level deeper.
                    if (customFoldListBean.has_custom_fold == 0) {
                        //跳转到网页
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);

                        intent.putExtra("isAdd", customFloderBean.isAdd);
                        intent.putExtra("bj_template_id", customFloderBean.bj_template_id);
                        if (!StringUtil.isNullOrEmpty(customFloderBean.standard_id)) {
                            String s = customFloderBean.template_name + customFloderBean.standard_id;
                        } else {
                            String s = customFloderBean.template_name;
                        }
                        intent.putExtra("template_name", customFloderBean.template_name);
                        // When the bean has no special_add_url, template_add_api_demo is used as
                        // the page URL.
                        if (!StringUtil.isNullOrEmpty(customFloderBean.special_add_url)) {
                            intent.putExtra("url", customFloderBean.special_add_url);
                        } else {

                            intent.putExtra("url", customFloderBean.template_add_api_demo);
                        }
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                        intent.putExtra("module_code", customFloderBean.module_code);
                        intent.putExtra("module_fk_id", customFloderBean.module_fk_id);
                        intent.putExtra("isProjectMore", customFloderBean.isProjectMore);

                        // custom_id is sent as a String here. The ll_all path puts an int under
                        // the same key.
                        intent.putExtra("custom_id", templates.get(position - 1).custom_id + "");

                        startActivityForResult(intent, TO_TEMPLATE);
                    } else {
                        //继续跳转
                        Intent intent = new Intent(context, JumpCustomFolderActivity.class);
                        intent.putExtra("parent_id", templates.get(position - 1).bj_template_id);
                        intent.putExtra("custom_id", templates.get(position - 1).custom_id);
                        intent.putExtra("custom_id_tem", custom_id_tem);
                        intent.putExtra("has_custom_fold", templates.get(position - 1).has_custom_fold + "");
                        intent.putExtra("bj_mime_id", bj_mime_id);
                        intent.putExtra("title", templates.get(position - 1).custom_name);
                        // Every level passes the same root bean down. Only parent_id, custom_id,
                        // has_custom_fold and the title change per level.
                        intent.putExtra("customFloderBean", customFloderBean);
                        startActivityForResult(intent, TO_TEMPLATE);
                    }
                }
            }
        });

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到网页

                Intent intent = new Intent(context, JianweiWebViewActivity.class);

                intent.putExtra("isAdd", customFloderBean.isAdd);
                intent.putExtra("bj_template_id", customFloderBean.bj_template_id);
                if (!StringUtil.isNullOrEmpty(customFloderBean.standard_id)) {
                    String s = customFloderBean.template_name + customFloderBean.standard_id;
                } else {
                    String s = customFloderBean.template_name;
                }
                intent.putExtra("template_name", customFloderBean.template_name);

                if (!StringUtil.isNullOrEmpty(customFloderBean.special_add_url)) {
                    intent.putExtra("url", customFloderBean.special_add_url);
                } else {
                    intent.putExtra("url", customFloderBean.template_add_api_demo);
                }
                intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                intent.putExtra("module_code", customFloderBean.module_code);
                intent.putExtra("module_fk_id", customFloderBean.module_fk_id);
                // custom_id is attached only when a title extra was given.
                if (title != null && !title.isEmpty()) {
                    intent.putExtra("custom_id", custom_id);
                }
                intent.putExtra("isProjectMore", customFloderBean.isProjectMore);


                startActivityForResult(intent, TO_TEMPLATE);
            }
        });
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.lv_show);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        // Pull refresh and load more are off. The list is fetched once in initData.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        ll_all.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from any child closes this screen with RESULT_OK. A chain of nested
        // folder screens therefore unwinds back to the first caller in one go.
        if (requestCode == TO_TEMPLATE && resultCode == RESULT_OK) {

            Intent intent2 = new Intent();

            setResult(RESULT_OK, intent2);
            finish();
        }
    }


}
