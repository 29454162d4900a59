package com.mellania.ejianli.base.project.historydata.diyfolder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.LinkBjjwProjectEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.RelateDigDataToCustomNet;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * @desc 模板目录选择
 */
public class CustomDCIdSelectActivity extends BaseActivity {
    private XListView listView;
    private DiyGDFolderListActivity.CostomEntityAdapter entityAdapter;
    List<DiyGDFolderListActivity.DocCustomFoldEntity.MsgBean.CustomListBean> templates = new ArrayList<>();
    private int parent_id = -1;
    private int custom_id_tem = -1;
    private int custom_id = -1;
    private String task_mime_id;
    private String bj_mime_id = "";
    private LinearLayout ll_all;
    private String has_custom_fold = "0";
    private String originated;
    private String model;
    private LinearLayout ll_main;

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
        custom_id_tem = getIntent().getIntExtra("custom_id_tem", -1);
        custom_id = getIntent().getIntExtra("custom_id", -1);
        parent_id = getIntent().getIntExtra("parent_id", -1);
        task_mime_id = getIntent().getStringExtra("task_mime_id");
        originated = getIntent().getStringExtra("originated");
        model = getIntent().getStringExtra("model");
    }

    private void initData() {
        if (has_custom_fold == null) {
            has_custom_fold = "0";
        }
        net(parent_id, custom_id);//获取档案模板
    }

    // 加载数据
    public void net(int parent_id, int custom_id) {
        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();
        AddRecodNet getJLRecodNet = new AddRecodNet(new MyCallBack<DiyGDFolderListActivity.DocCustomFoldEntity>() {

            @Override
            public void onMySucess(DiyGDFolderListActivity.DocCustomFoldEntity result) {
                dialog.dismiss();
                showData(result);
            }


            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "网络请求异常：" + msg);
            }
        });
        RequestParams params = new RequestParams();
        String ltoken = SpUtils.getInstance(context).get("token",
                null);
        String project_group_id = SpUtils.getInstance(context).get(
                "project_group_id", null);
        String project_id = SpUtils.getInstance(context).get("project_id",
                null);

        params.addHeader("Authorization", ltoken);
        // parent_id is sent as the template type. custom_id is -1 at the top level and is sent as
        // the text "-1". returnAllFold is always "1".
        params.addQueryStringParameter("template_type_id", parent_id + "");
        params.addQueryStringParameter("custom_id", custom_id + "");
        params.addQueryStringParameter("project_id", project_id
                + "");
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("returnAllFold", "1");
        addXUtilThread(getJLRecodNet.request(params,
                ConstantUtils.getDocCustomFold, HttpRequest.HttpMethod.GET));
    }


    private void showData(DiyGDFolderListActivity.DocCustomFoldEntity result) {
        List<DiyGDFolderListActivity.DocCustomFoldEntity.MsgBean.CustomListBean> customList = result.msg.customList;
        // A null or empty result still clears the rows already shown, so folders from an earlier
        // load never stay on screen.
        if (customList == null || customList.isEmpty()) {//无内容
            ToastUtils.centermsg(context, "该模板目录下无内容");
            customList = new ArrayList<>();
        }

        templates.clear();

        templates.addAll(customList);
        if (entityAdapter == null) {
            entityAdapter = new DiyGDFolderListActivity.CostomEntityAdapter(context, templates);
            listView.setAdapter(entityAdapter);
        } else {
            entityAdapter.notifyDataSetChanged();

        }

    }

    private void setListerner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's positions are one ahead of the templates index, so row n of the
                // data is position n + 1. Position 0 is not a template and would make this
                // get(-1).
                final DiyGDFolderListActivity.DocCustomFoldEntity.MsgBean.CustomListBean template = templates.get(position - 1);
                if (template.has_custom_fold == 0) {//没有下级目录，直接关联到该文件夹
                    // custom_id_tem is the folder the document is already filed in. It is passed
                    // unchanged to every level, so picking that same folder at any depth is
                    // rejected without a request.
                    if (custom_id_tem == template.custom_id) {
                        ToastUtils.shortgmsg(context, "当前归档文件夹，不需要修改");
                        return;
                    }
                    RelevanceDocToCustomFold relevanceDocToCustomFold = new RelevanceDocToCustomFold(context) {
                        @Override
                        public void success() {
                            // success() runs from the network callback, so the toast, result and
                            // finish are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.shortgmsg(context, "成功关联到" + template.custom_name + "下");
                                    setResult(Activity.RESULT_OK);
                                    finish();

                                }
                            });


                        }

                        @Override
                        public void fail() {

                        }
                    };
                    // A custom_id of -1 on a row marks a placeholder entry. The document is then
                    // linked to the folder being browsed, or to parent_id (the template type) at
                    // the top level, where this activity's custom_id is still -1.
                    if ( template.custom_id==-1 ){//则是点击项为空--要取前一个id
                        if (custom_id==-1){//在顶层
                            relevanceDocToCustomFold.net(parent_id+"");
                        }else{
                            relevanceDocToCustomFold.net(custom_id+"");
                        }

                    }else{
                        relevanceDocToCustomFold.net(template.custom_id + "");
                    }



                } else {
                    //进入被点击项的下一级目录
                    Intent intent1 = new Intent(context, CustomDCIdSelectActivity.class);
                    intent1.putExtra("task_mime_id", task_mime_id);
                    // The child browses inside the clicked folder. parent_id (the template type),
                    // task_mime_id, originated and model are passed on unchanged, so the final
                    // link request looks the same at any depth.
                    intent1.putExtra("custom_id", template.custom_id);
                    intent1.putExtra("originated", originated);
                    intent1.putExtra("custom_id_tem", custom_id_tem);
                    intent1.putExtra("model", model);
                    intent1.putExtra("parent_id", parent_id);
                    // Each sub-folder level is a new instance of this activity, started with
                    // request code 1. onActivityResult relies on that code to unwind the stack.
                    startActivityForResult(intent1, 1);

                }

            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (custom_id == -1) {//根目录不能选择
                    ToastUtils.shortgmsg(context, "不能选择根目录");
                    finish();
                }
                RelateDigDataToCustomNet relateDigDataToCustomNet = new RelateDigDataToCustomNet(context) {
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
                };
                relateDigDataToCustomNet.net(bj_mime_id, custom_id + "");
            }
        });

    }

    private void initView() {
        listView = (XListView) findViewById(R.id.lv_show);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // ll_all starts hidden, so its click handler only runs if the view is made visible.
        ll_all.setVisibility(View.GONE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a deeper level reports RESULT_OK, this level forwards the result and closes too.
        // One successful link then closes every nested picker back to the original caller.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    // 关联到一个自定义目录
    abstract class RelevanceDocToCustomFold {
        private Context context;

        public RelevanceDocToCustomFold(Context context) {
            this.context = context;
        }

        public void net(String custom_id) {
            final Dialog dialog = Util.createProgressDialog(context, "关联中...");
            dialog.show();
            AddRecodNet getJLRecodNet = new AddRecodNet(new MyCallBack<LinkBjjwProjectEntity>() {

                @Override
                public void onMySucess(LinkBjjwProjectEntity result) {
                    dialog.dismiss();
                    success();
                }


                @Override
                public void onMyFail(HttpException error, String msg) {
                    dialog.dismiss();
                    ToastUtils.centermsg(context, "网络请求异常：" + msg);
                    fail();
                }
            });
            RequestParams params = new RequestParams();
            String token = SpUtils.getInstance(context).get("token",
                    null);
            String project_group_id = SpUtils.getInstance(context).get(
                    "project_group_id", null);
            Map<String, Object> req = new HashMap<>();
            req.put("task_mime_id", task_mime_id);
            req.put("custom_id", custom_id);
            req.put("originated", originated);
            // An empty model leaves the field out of the request body.
            if (!model.isEmpty()) {
                req.put("model", model);
            }
            Util.printMap(req);
            Gson gson = new Gson();
            try {
                params.addHeader("Authorization", token);
                //设置编码
                params.setBodyEntity(new StringEntity(gson.toJson(req), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            UtilLog.e("测试", "task_mime_id:" + task_mime_id + "custom_id：" + custom_id + "originated:" + originated + "model-->" + model);
            getJLRecodNet.request(params,
                    ConstantUtils.relevanceDocToCustomFold,
                    HttpRequest.HttpMethod.POST);
        }

        public abstract void success();

        public abstract void fail();

    }
}
