package com.mellania.ejianli.ui.newhostory.jjgd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.GetCostomEntityAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.GetDigDataCustomFoldEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetDigDataCustomFoldNet;
import com.mellania.ejianli.ui.newhostory.jjgd.net.RelateDigDataToCustomNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the custom folder that archive entry bj_mime_id is linked to. Each folder level opens a
 * new instance of this screen, configured only through intent extras.
 */
public class CustomIdSelectActivity extends BaseActivity {
    private LinearLayout ll_main;
    private XListView listView;
    List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> templates = new ArrayList<>();

    private GetCostomEntityAdapter entityAdapter;
    private GetDigDataCustomFoldNet getDigDataCustomFoldNet;
    private int parent_id = -1;
    private int custom_id = -1;
    private int custom_id_tem = -1;
    private String bj_mime_id = "";
    private String template_add_api = "";
    private String has_custom_fold = "0";
    private LinearLayout ll_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    }

    private void bindIntent() {
        parent_id = getIntent().getIntExtra("parent_id", -1);
        custom_id = getIntent().getIntExtra("custom_id", -1);
        // custom_id_tem defaults to 0 while the other ids default to -1, so with neither extra
        // sent the two ids (0 and -1) never match.
        custom_id_tem = getIntent().getIntExtra("custom_id_tem", 0);  // 接收文件归档的id
        bj_mime_id = getIntent().getStringExtra("bj_mime_id");
        has_custom_fold = getIntent().getStringExtra("has_custom_fold");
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
        // getStringExtra returns null when the caller sent no has_custom_fold, and "0" is used
        // then.
        if (has_custom_fold == null) {
            has_custom_fold = "0";
        }
        getDigDataCustomFoldNet.net(parent_id, has_custom_fold, custom_id);
    }

    private void showData(GetDigDataCustomFoldEntity entity) {
        List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> templateList = entity.msg.customFoldList;
        // An empty result leaves the previous list and adapter unchanged.
        if (templateList == null || templateList.isEmpty()) {
            ToastUtils.centermsg(context, "该模板目录下无内容");
            return;
        }
        templates.clear();
        templates.addAll(templateList);

        // The adapter holds the templates list itself, so later loads refill that list in place
        // and only notify.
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
                // Row positions from the list are one higher than the index into templates, so the
                // position is shifted down before any lookup.
                int position = i - 1;
                if (templates.get(position).type == 2) {
                    Intent intent = new Intent(context, CustomIdSelectActivity.class);
                    intent.putExtra("parent_id", templates.get(position).bj_template_id);
                    intent.putExtra("custom_id", templates.get(position).custom_id);
                    intent.putExtra("custom_id_tem", custom_id_tem);
                    // Sent as a String because bindIntent reads this extra with getStringExtra. An
                    // int extra would read back as null and fall back to "0".
                    intent.putExtra("has_custom_fold", templates.get(position).has_custom_fold + "");
                    intent.putExtra("bj_mime_id", bj_mime_id);
                    startActivity(intent);
                } else {
                    GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean bean = templates.get(position);
                    DigTemplateListsEntity.MsgBean.TemplateListsBean templateListsBean = new DigTemplateListsEntity.MsgBean.TemplateListsBean();
                    templateListsBean.project_must = bean.project_must;
                    templateListsBean.bj_template_id = bean.bj_template_id;
                    templateListsBean.special_add_url = bean.special_add_url;
                    templateListsBean.template_name = bean.template_name;
                    templateListsBean.kind = bean.kind;
                    templateListsBean.custom_id = String.valueOf(bean.custom_id);

                    // Saved before branching, so the stored value is always the tapped row's
                    // project_must.
                    SpUtils.getInstance(context).save("archive_project_must", bean.project_must);  // 项目类别
                    // Leaf folders are linked directly. The link is skipped when custom_id_tem
                    // equals this screen's custom_id.
                    if (bean.has_custom_fold == 0) {
                        // 具体模型
                        if (custom_id_tem == custom_id) {
                            ToastUtils.shortgmsg(context,"当前归档文件夹，不需要修改");
                            return;
                        }
                        // 选择归档文件夹
                        new RelateDigDataToCustomNet(context) {
                            @Override
                            public void success() {
                                // finish is posted to the main thread so it runs there whichever
                                // thread calls success. When the request fails, the screen stays
                                // open.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void fail() {

                            }
                        }.net(bj_mime_id, templateListsBean.custom_id + "");
                    } else {
                        // A folder that still has children replaces this screen with a deeper one.
                        // bj_mime_id is passed along so the link can be made there.
                        Intent intent = new Intent(context, CustomIdSelectActivity.class);
                        intent.putExtra("parent_id", templates.get(position).bj_template_id);
                        intent.putExtra("custom_id", templates.get(position).custom_id);
                        intent.putExtra("custom_id_tem", custom_id_tem);
                        intent.putExtra("has_custom_fold", templates.get(position).has_custom_fold + "");
                        intent.putExtra("bj_mime_id", bj_mime_id);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // custom_id -1 means the screen was opened without a folder, which is the root;
                // the root cannot be chosen.
                if (custom_id == -1) {
                    ToastUtils.shortgmsg(context,"不能选择根目录");
                    finish();
                    return;
                }
                new RelateDigDataToCustomNet(context) {
                    @Override
                    public void success() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void fail() {

                    }
                }.net(bj_mime_id, custom_id + "");
            }
        });
    }

    private void initView() {
        listView = ((XListView) findViewById(R.id.lv_show));
        ll_all = ((LinearLayout) findViewById(R.id.ll_all));
        ll_main = ((LinearLayout) findViewById(R.id.ll_main));
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // The whole-folder row is hidden on this screen.
        ll_all.setVisibility(View.GONE);
    }
}
