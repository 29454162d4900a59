package com.mellania.ejianli.base.project.historydata.diyfolder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.Schedules;
import com.mellania.ejianli.base.project.historydata.TaskAndOtherChoseTwoActivity;
import com.mellania.ejianli.base.project.historydata.view.AddDiyFolderDialog;
import com.mellania.ejianli.base.project.historydata.view.DiyFolderSetPop;
import com.mellania.ejianli.base.project.historydata.view.FolderBean;
import com.mellania.ejianli.base.project.updatehistorydata.InformMeetingDataActivity;
import com.mellania.ejianli.base.project.updatehistorydata.TaskIndependenceDataActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.AssociatedDataActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史资料自定义文件夹--归档目录
 */
public class DiyGDFolderListActivity extends BaseActivity {
    private int           parent_id   = 5;                                       //父级文件id
    private int           custom_id   = -1;                                      //自定义文件id
    private int           template_unit_kind = -1;                                    //模板所属单位
    private XListView     listView;
    private CostomEntityAdapter entityAdapter;
    DigTemplateListsEntity.MsgBean.TemplateListsBean templat_tem;
    private String        has_custom_fold = "0";                                 //是否有自定义
    private String        project_id;                                            //项目id
    private String        project_group_id;

    private LinearLayout ll_main;                                                    //最外层布局
    private boolean       mShowRemind;                                           //是否直接提醒
    private String pathName;                        // 上级路径的集合
    private FolderBean folderBean;                //本级FolderBean
    private int can_new_diy_model_bj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.new_cca_activity);
        setBaseTitle("自定义文件夹");
        // Order matters here. bindIntent fills the ids and flags that the later steps rely on.
        // initView must find listView before listeners are set and data is shown.
        bindIntent();
        initView();//初始化控件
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
        //弹框中输入新的
        showAddPW();
    }

    private void showAddPW() {
        // At the first level the dialog gets an empty custom id, so the new folder goes directly
        // under parent_id. Deeper levels pass the current custom_id as its parent.
        if (custom_id == -1) {
            //第一级,前面传入的
            AddDiyFolderDialog addDiyFolderDialog = new AddDiyFolderDialog(context, parent_id + "", "", "", "",
                    from_type);
            addDiyFolderDialog.show();
        } else {
            //第二级或者更高级
            AddDiyFolderDialog addDiyFolderDialog = new AddDiyFolderDialog(context, parent_id + "", custom_id + "",
                    "", "", from_type);
            addDiyFolderDialog.show();
        }
    }

    private void bindIntent() {
        // parent_id defaults to 5 and custom_id to -1. A custom_id of -1 marks the first level
        // below a template folder.
        parent_id = getIntent().getIntExtra("parent_id", 5);
        custom_id = getIntent().getIntExtra("custom_id", -1);
        template_unit_kind = getIntent().getIntExtra("template_unit_kind", -1);
        // This may be null when the caller omits it. initData replaces null with "0".
        has_custom_fold = getIntent().getStringExtra("has_custom_fold");
        project_id = getIntent().getStringExtra("project_id");
        mShowRemind = getIntent().getBooleanExtra("showRemind", false);
        pathName = getIntent().getStringExtra("pathName");
        title = getIntent().getStringExtra("title");
        templat_tem = (DigTemplateListsEntity.MsgBean.TemplateListsBean) getIntent().getSerializableExtra
                ("template_tem");
        isFromGuidang = getIntent().getBooleanExtra("isFromGuidang", false);
        isFromTemplateIdSelect = getIntent().getBooleanExtra("isFromTemplateIdSelect" , false);
        String unit_type = SpUtils.getInstance(context).getString("unit_type", "");

        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");//得到当前项目组

        //当前角色的等级(1:项目经理，2：总监，3：专业监理，4：总经办')
        String level = SpUtils.getInstance(context).getString("level", "");
        folderBean = (FolderBean) getIntent().getSerializableExtra("FolderBean");
        can_new_diy_model_bj = SpUtils.getInstance(context).get("can_new_diy_model_bj", 0);


        // The add button on the right is shown only for three combinations of template unit kind,
        // current unit and level. These are kind 2 with a construction-side unit at level "4" or
        // "1", kind 4 with a supervising unit at level "4" or "2", and kind 3 with a supervising
        // unit at level "4" or "1". All other users get no add button.
        if (template_unit_kind == 2 && Util.isCurrentUnitIsShigongfang(context)) { //承建单位
            if (template_unit_kind == 2 && (level.equals("4") || level.equals("1"))) { // 总经办或项目经理
                setRight2ResouceId(R.drawable.add_change_task);
            }
        } else if (template_unit_kind == 4 && Util.isCurrentUnitIsJianli(context)) {
            if (template_unit_kind == 4 && (level.equals("4") || level.equals("2"))) { // 总经办或总监
                setRight2ResouceId(R.drawable.add_change_task);
            }
        }  else if (template_unit_kind == 3 && Util.isCurrentUnitIsJianli(context)) { //是监理方的用户
            if (template_unit_kind == 3 && (level.equals("4") || level.equals("1"))) { // 总经办或项目经理
                setRight2ResouceId(R.drawable.add_change_task);
            }
        }

        excludeMimesOfProjectTask = getIntent().getStringExtra("excludeMimesOfProjectTask");

        // The title from the intent replaces the fixed title set in onCreate.
        setBaseTitle(title);
    }

    List<DocCustomFoldEntity.MsgBean.CustomListBean> templates = new ArrayList<>();

    private void initData() {
        if (has_custom_fold == null) {
            has_custom_fold = "0";
        }
        net(parent_id, custom_id);
    }

    private void showData(DocCustomFoldEntity msg) {
        // This local shadows the templates field. Only the field is handed to the adapter.
        List<DocCustomFoldEntity.MsgBean.CustomListBean> templates = msg.msg.customList;
        if (templates == null || templates.isEmpty()) {
            //还是在第一级目录下,最外层
            ToastUtils.centermsg(context, "该模板目录下无内容");
            // An empty result still clears the shown list after the toast.
            templates = new ArrayList<>();
        }
        // The adapter holds a reference to this same templates list, so the list is cleared and
        // refilled in place rather than replaced. Assigning a new list to the field would leave
        // the adapter showing the old rows.
        DiyGDFolderListActivity.this.templates.clear();
        DiyGDFolderListActivity.this.templates.addAll(templates);

        // The adapter is created once, and later loads only notify it.
        if (entityAdapter == null) {
            //创建适配器
            entityAdapter = new CostomEntityAdapter(context, DiyGDFolderListActivity.this.templates);
            listView.setAdapter(entityAdapter);
        } else { // 已有数据
            entityAdapter.notifyDataSetChanged();
        }
    }


    private void setListerner() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one higher than the index into templates, so list
                // position 1 is templates index 0. Every lookup below uses postion, while a few
                // checks still use the raw position.
                int postion = position - 1;

                int hasCustomFolder = templates.get(postion).has_custom_fold;//是否有自定义文件夹
                String template_type_id = templates.get(postion).template_type_id + "";
                String name = templates.get(postion).name + "";
                String originated = templates.get(postion).originated;  //模板类型

                // Only rows with fold_kind "0" that have custom subfolders open another level of
                // this screen. Every other row either returns a selection or opens a data screen.
                if (hasCustomFolder == 1 && "0".equals(templates.get(postion).fold_kind)) {
                    // 显示子目录
                    FolderBean fb = new FolderBean();
                    fb.originated = templates.get(postion).originated;  //模板类型
                    fb.name = templates.get(postion).name;
                    fb.template_type_id = templates.get(postion).template_type_id;  //模板类型id   进行传递
                    fb.template_unit_kind = templates.get(postion).template_unit_kind;  // 单位类型
                    fb.custom_id = templates.get(postion).custom_id;  //自定义模板的id
                    fb.model = templates.get(postion).model;  // 用于区别自定义模块和施工日志
                    fb.custom_name = templates.get(postion).custom_name;  // 自定义的name
                    // Kept so that onActivityResult can prefix the name returned by the child
                    // opened here.
                    jumpName = templates.get(postion).custom_name;

                    Intent intent = new Intent(context, DiyGDFolderListActivity.class);
                    // The child level is keyed by this row's template_type_id and custom_id, which
                    // become its parent_id and custom_id in net().
                    intent.putExtra("parent_id", templates.get(postion).template_type_id);
                    intent.putExtra("custom_id", templates.get(postion).custom_id);
                    intent.putExtra("title", templates.get(postion).custom_name);
                    // The path grows by one segment per level, for example "资料" and "A" give
                    // "资料/A". If this level got no pathName, Java string concatenation makes the
                    // child path start with "null".
                    intent.putExtra("pathName", pathName + "/" + templates.get(postion).custom_name);
                    // template_unit_kind arrives as a string and must parse as an integer,
                    // otherwise parseInt throws here.
                    intent.putExtra("template_unit_kind", Integer.parseInt(templates.get(postion).template_unit_kind));
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("isFromGuidang", isFromGuidang);
                    intent.putExtra("showRemind", mShowRemind);
                    // The child needs this bean for its own "-1" and "-2" rows, which read the
                    // parent folder's fields.
                    intent.putExtra("FolderBean", fb);  // 增加一个上级bean
                    intent.putExtra("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
                    intent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
                    // The request code chosen here decides how onActivityResult treats the child's
                    // result. 888 forwards an archive selection, SELECT_LINK_FILE forwards linked
                    // files, and 666 only reloads.
                    if(isFromGuidang) {
                        startActivityForResult(intent, 888);
                    } else if(isFromTemplateIdSelect){
                        startActivityForResult(intent, SELECT_LINK_FILE);
                    } else {
                        startActivityForResult(intent, 666);
                    }
                } else {
                    if (isFromGuidang) {
                        // fold_kind "-1" means archive into the current folder itself. The result
                        // therefore describes folderBean, the folder that opened this level, and
                        // sets isAll. folderBean must have been passed in for this to work.
                        if ("-1".equals(templates.get(postion).fold_kind)) { // 归档到本级,第一个模块
                            Intent data = new Intent(); // 增加一个当前选中值
                            data.putExtra("isFromGuidang", isFromGuidang);
                            data.putExtra("template_type_name", folderBean.name);
                            data.putExtra("template_type_id", folderBean.template_type_id + "");
                            data.putExtra("custom_id", folderBean.custom_id + "");
                            data.putExtra("isAll", true);
                            data.putExtra("pathName", pathName);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            // Any other row returns itself, and its custom_name is appended to the
                            // path.
                            Intent data = new Intent(); // 增加一个当前选中值
                            data.putExtra("isFromGuidang", isFromGuidang);
                            data.putExtra("template_type_name", templates.get(postion).name);
                            data.putExtra("template_type_id", templates.get(postion).template_type_id + "");
                            data.putExtra("custom_name", templates.get(postion).custom_name + "");
                            data.putExtra("custom_id", templates.get(postion).custom_id + "");
                            data.putExtra("pathName", pathName + "/" + templates.get(postion).custom_name);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    } else {
                        //不显示子目录
                        String originatedjump = templates.get(postion).originated;
                        // For list positions 1 and 2, the first two data rows, the parent's
                        // originated replaces the row's own when a parent FolderBean was passed
                        // in.
                        if (position < 3 && folderBean != null) { // 内部的
                            originatedjump = folderBean.originated;
                        }
                        // Rows "-1" and "-2" stand for data of the current folder. The data screen
                        // is therefore opened with folderBean's type id, model and custom id
                        // rather than the row's.
                        if ("-1".equals(templates.get(postion).fold_kind) || "-2".equals(templates.get(postion).fold_kind)) {
                            //直接关联数据
                            if ("1".equals(originatedjump) || "3".equals(originatedjump)) { //3是自己添加的资料
                                Intent intent = null;
                                if (isFromTemplateIdSelect) {
                                    intent = new Intent(DiyGDFolderListActivity.this, AssociatedDataActivity.class);
                                } else {
                                    intent = new Intent(DiyGDFolderListActivity.this, TaskIndependenceDataActivity
                                            .class);

                                    if (templates.get(postion).docFileCount != null) {
                                        intent.putExtra("documentMimeCount", templates.get(postion).docFileCount
                                                .documentMimeCount);//文档数量
                                        intent.putExtra("taskMimeCount", templates.get(postion).docFileCount
                                                .taskMimeCount);//任务数量
                                    }
                                }
                                intent.putExtra("project_id", project_id);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("template_type_id", folderBean.template_type_id + "");
                                if (TextUtils.isEmpty(originatedjump)) {
                                    intent.putExtra("originated", "1");// 1=pc端添加的,可以在app上传,2=pro端的,不可以修改
                                }
                                String customname = folderBean.name + "";
                                // A custom_id of -1 marks the first level, where the folder is
                                // shown by name. Deeper levels use custom_name.
                                if (folderBean.custom_id != -1) { // 表示在第二级目录下面
                                    customname = folderBean.custom_name;
                                }
                                intent.putExtra("name", customname); //文件夹名称
                                intent.putExtra("model", folderBean.model); //文件夹的model
                                UtilLog.e("测试model", "model:" + folderBean.model);
                                intent.putExtra("parent_custom_id", folderBean.custom_id); //文件夹的自定义ID
                                intent.putExtra("template_unit_kind", folderBean.template_unit_kind);//父类的类型
                                // all_data is 1 only for the "-1" row, which covers the whole
                                // folder. The "-2" row sends 0.
                                if ("-1".equals(templates.get(postion).fold_kind)) { // 归档到本级
                                    intent.putExtra("all_data", 1);
                                } else {
                                    intent.putExtra("all_data", 0);
                                }
                                // In link-selection mode the data screen is started for a result,
                                // so the picked files can be passed back up through
                                // onActivityResult.
                                if(isFromTemplateIdSelect) {
                                    intent.putExtra("excludeMimesOfProjectTask",excludeMimesOfProjectTask);
                                    startActivityForResult(intent , SELECT_LINK_FILE);
                                } else {
                                    startActivity(intent);
                                }
                            } else if ("2".equals(originatedjump)) {
                                String new_parent_model = folderBean.model;  //新增的modle
                                String new_parent_type_id = folderBean.template_type_id + "";  //新增的模板库id
                                String new_parent_type_name = folderBean.name + "";  // 新增的名称
                                // In this branch the target screen is chosen by folderBean.model,
                                // which must be non-null because equals is called on it. A model
                                // that matches none of the codes below opens nothing.
                                if (new_parent_model.equals("R01")) { // 日志
                                    String peojectinfo = SpUtils.getInstance(getApplicationContext()).get
                                            ("peojectgroupinfo", null);
                                    Intent intent1 = new Intent(DiyGDFolderListActivity.this,
                                            TaskAndOtherChoseTwoActivity.class);
                                    intent1.putExtra("project_group_id", project_group_id);
                                    intent1.putExtra("projectinfo", peojectinfo);
                                    intent1.putExtra("isHistory", true);
                                    intent1.putExtra("project_id", project_id);
                                    intent1.putExtra("template_type_id", new_parent_type_id);
                                    intent1.putExtra("originated", originatedjump);
                                    intent1.putExtra("model", new_parent_model);
                                    intent1.putExtra("name", new_parent_type_name);
                                    intent1.putExtra("state", 2); // 施工日志
                                    startActivity(intent1);

                                } else if (new_parent_model.equals("M01")) { // 会议资料
                                    Intent intent1 = new Intent(DiyGDFolderListActivity.this,
                                            InformMeetingDataActivity.class);
                                    if (templates.get(postion).docFileCount != null) {
                                        intent1.putExtra("documentMimeCount", templates.get(postion).docFileCount
                                                .documentMimeCount);//文档数量
                                        intent1.putExtra("taskMimeCount", templates.get(postion).docFileCount
                                                .taskMimeCount);//任务数量
                                    }
                                    //跳转到资料页面
                                    intent1.putExtra("project_id", project_id);
                                    intent1.putExtra("project_group_id", project_group_id);
                                    intent1.putExtra("template_type_id", new_parent_type_id);
                                    intent1.putExtra("taskmodle", new_parent_model);
                                    intent1.putExtra("is_meeting", "1");
                                    intent1.putExtra("name", new_parent_type_name);
                                    intent1.putExtra("meeting_name", "会议资料");
                                    intent1.putExtra("model", folderBean.model); //文件夹的model
                                    intent1.putExtra("parent_custom_id", folderBean.custom_id);//文件夹的自定义ID
                                    intent1.putExtra("template_unit_kind", folderBean.template_unit_kind);//父类的类型
                                    intent1.putExtra("all_data", 1);
                                    startActivity(intent1);
                                } else if (new_parent_model.equals("L01")) { // 质量资料
                                    Intent intent2 = new Intent(DiyGDFolderListActivity.this,
                                            TaskAndOtherChoseTwoActivity.class);
                                    intent2.putExtra("project_id", project_id);
                                    intent2.putExtra("project_group_id", project_group_id);
                                    intent2.putExtra("template_type_id", new_parent_type_id);
                                    intent2.putExtra("name", new_parent_type_name);
                                    intent2.putExtra("originated", originatedjump);
                                    intent2.putExtra("model", new_parent_model);
                                    intent2.putExtra("parent_custom_id", folderBean.custom_id); //文件夹的自定义ID
                                    intent2.putExtra("template_unit_kind", folderBean.template_unit_kind
                                    );//父类的类型
                                    if ("-1".equals(templates.get(postion).fold_kind)) {// 归档到本级
                                        intent2.putExtra("all_data", 1);
                                    } else {
                                        intent2.putExtra("all_data", 0);
                                    }
                                    startActivity(intent2);
                                } else if ("L02".equals(new_parent_model)) { // 质量检查
                                    Intent intent2 = new Intent(DiyGDFolderListActivity.this.context,
                                            TaskAndOtherChoseTwoActivity.class);
                                    intent2.putExtra("state", 1);
                                    intent2.putExtra("project_id", project_id);
                                    intent2.putExtra("project_group_id", project_group_id);
                                    intent2.putExtra("template_type_id", new_parent_type_id);
                                    intent2.putExtra("name", new_parent_type_name);
                                    intent2.putExtra("originated", originatedjump);
                                    intent2.putExtra("model", new_parent_model);
                                    intent2.putExtra("parent_custom_id", folderBean.custom_id); //文件夹的自定义ID
                                    intent2.putExtra("template_unit_kind", folderBean.template_unit_kind);//父类的类型
                                    if ("-1".equals(templates.get(postion).fold_kind)) {// 归档到本级
                                        intent2.putExtra("all_data", 1);
                                    } else {
                                        intent2.putExtra("all_data", 0);
                                    }
                                    startActivity(intent2);
                                } else if (new_parent_model.equals("N01") || new_parent_model.equals("N02") ||
                                        new_parent_model.equals("N03") || new_parent_model.equals("N04") ||
                                        new_parent_model.equals("N05")) {  // 线上会议
                                    Intent intent2 = new Intent(DiyGDFolderListActivity.this,
                                            InformMeetingDataActivity.class);
                                    if (templates.get(postion).docFileCount != null) {
                                        intent2.putExtra("documentMimeCount", templates.get(postion).docFileCount
                                                .documentMimeCount);//文档数量
                                        intent2.putExtra("taskMimeCount", templates.get(postion).docFileCount
                                                .taskMimeCount);//任务数量
                                    }
                                    //跳转到资料页面
                                    intent2.putExtra("taskmodle", new_parent_model);
                                    intent2.putExtra("project_id", project_id);
                                    intent2.putExtra("project_group_id", project_group_id);
                                    intent2.putExtra("template_type_id", new_parent_type_id);
                                    intent2.putExtra("is_meeting", "2");
                                    intent2.putExtra("name", new_parent_type_name);
                                    intent2.putExtra("model", folderBean.model); //文件夹的model
                                    intent2.putExtra("parent_custom_id", folderBean.custom_id);//文件夹的自定义ID
                                    intent2.putExtra("template_unit_kind", folderBean.template_unit_kind);//父类的类型
                                    intent2.putExtra("all_data", 1);
                                    startActivity(intent2);

                                } else if (new_parent_model.equals("S01")) {
                                    Intent intent3 = new Intent(DiyGDFolderListActivity.this, Schedules.class);
                                    intent3.putExtra("isHistory", true); // 历史资料
                                    intent3.putExtra("project_id", project_id);
                                    intent3.putExtra("project_group_id", project_group_id);
                                    intent3.putExtra("template_type_id", new_parent_type_id);
                                    intent3.putExtra("originated", originatedjump);
                                    intent3.putExtra("name", new_parent_type_name);
                                    intent3.putExtra("floorId", project_id);//所属层

                                    startActivity(intent3);
                                }
                            }
                        } else {
                            // Ordinary rows open the data screen with the row's own type id, model
                            // and custom id, and all_data is always 1.
                            if ("1".equals(originatedjump) || "3".equals(originatedjump)) { //3是自己添加的资料
                                Intent intent = null;
                                if (isFromTemplateIdSelect) {
                                    intent = new Intent(DiyGDFolderListActivity.this, AssociatedDataActivity.class);
                                } else {
                                    intent = new Intent(DiyGDFolderListActivity.this, TaskIndependenceDataActivity.class);
                                    if (templates.get(postion).docFileCount != null) {
                                        intent.putExtra("documentMimeCount", templates.get(postion).docFileCount
                                                .documentMimeCount);//文档数量
                                        intent.putExtra("taskMimeCount", templates.get(postion).docFileCount
                                                .taskMimeCount);//任务数量
                                    }
                                }
                                intent.putExtra("project_id", project_id);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("template_type_id", (templates.get(postion).template_type_id + ""));
                                intent.putExtra("originated", originatedjump);// 1=pc端添加的,可以在app上传,2=pro端的,不可以修改
                                intent.putExtra("name", templates.get(postion).custom_name); //文件夹名称
                                intent.putExtra("model", templates.get(postion).model); //文件夹的model
                                intent.putExtra("parent_custom_id", templates.get(postion).custom_id); //文件夹的自定义ID
                                intent.putExtra("template_unit_kind", templates.get(postion).template_unit_kind);//父类的类型
                                intent.putExtra("all_data", 1);
                                if(isFromTemplateIdSelect) {
                                    intent.putExtra("excludeMimesOfProjectTask" , excludeMimesOfProjectTask);
                                    startActivityForResult(intent , SELECT_LINK_FILE);
                                } else {
                                    startActivity(intent);
                                }
                            } else if ("2".equals(originatedjump)) {
                                // Here the model comes from the row itself and must be non-null. A
                                // model that matches none of the codes below opens nothing.
                                String new_parent_model = templates.get(postion).model;  //新增的modle
                                String new_parent_type_id = templates.get(postion).template_type_id + "";  //新增的模板库id
                                String new_parent_type_name = templates.get(postion).name + "";  // 新增的名称
                                if (new_parent_model.equals("R01")) {
                                    String peojectinfo = SpUtils.getInstance(getApplicationContext()).get
                                            ("peojectgroupinfo", null);
                                    Intent intent1 = new Intent(DiyGDFolderListActivity.this,
                                            TaskAndOtherChoseTwoActivity.class);
                                    intent1.putExtra("project_group_id", project_group_id);
                                    intent1.putExtra("projectinfo", peojectinfo);
                                    intent1.putExtra("isHistory", true);
                                    intent1.putExtra("project_id", project_id);
                                    intent1.putExtra("template_type_id", new_parent_type_id);
                                    intent1.putExtra("originated", originatedjump);
                                    intent1.putExtra("model", new_parent_model);
                                    intent1.putExtra("name", new_parent_type_name);
                                    intent1.putExtra("state", 2); // 施工日志

                                    startActivity(intent1);

                                } else if (new_parent_model.equals("M01")) { // 会议资料
                                    Intent intent1 = new Intent(DiyGDFolderListActivity.this,
                                            InformMeetingDataActivity.class);
                                    if (templates.get(postion).docFileCount != null) {
                                        intent1.putExtra("documentMimeCount", templates.get(postion).docFileCount
                                                .documentMimeCount);//文档数量
                                        intent1.putExtra("taskMimeCount", templates.get(postion).docFileCount
                                                .taskMimeCount);//任务数量
                                    }
                                    //跳转到资料页面
                                    intent1.putExtra("project_id", project_id);
                                    intent1.putExtra("project_group_id", project_group_id);
                                    intent1.putExtra("template_type_id", new_parent_type_id);
                                    intent1.putExtra("taskmodle", new_parent_model);
                                    intent1.putExtra("is_meeting", "1");
                                    intent1.putExtra("name", new_parent_type_name);
                                    intent1.putExtra("meeting_name", "会议资料");
                                    intent1.putExtra("model", templates.get(postion).model); //文件夹的model
                                    intent1.putExtra("parent_custom_id", templates.get(postion).custom_id);//文件夹的自定义ID
                                    intent1.putExtra("template_unit_kind", templates.get(postion).template_unit_kind);//父类的类型
                                    intent1.putExtra("all_data", 1);

                                    startActivity(intent1);
                                } else if (new_parent_model.equals("L01")) { // 质量资料
                                    Intent intent2 = new Intent(DiyGDFolderListActivity.this,
                                            TaskAndOtherChoseTwoActivity.class);
                                    intent2.putExtra("project_id", project_id);
                                    intent2.putExtra("project_group_id", project_group_id);
                                    intent2.putExtra("template_type_id", new_parent_type_id);
                                    intent2.putExtra("name", new_parent_type_name);
                                    intent2.putExtra("originated", originatedjump);
                                    intent2.putExtra("model", templates.get(postion).model);
                                    intent2.putExtra("parent_custom_id", templates.get(postion).custom_id); //文件夹的自定义ID
                                    intent2.putExtra("template_unit_kind", templates.get(postion).template_unit_kind
                                    );//父类的类型
                                    if ("-1".equals(templates.get(postion).fold_kind)) {// 本级归档的
                                        intent2.putExtra("all_data", 1);
                                    } else {
                                        intent2.putExtra("all_data", 0);
                                    }
                                    startActivity(intent2);
                                } else if ("L02".equals(new_parent_model)) { // 质量检查
                                    Intent intent2 = new Intent(DiyGDFolderListActivity.this.context,
                                            TaskAndOtherChoseTwoActivity.class);
                                    intent2.putExtra("state", 1);
                                    intent2.putExtra("project_id", project_id);
                                    intent2.putExtra("project_group_id", project_group_id);
                                    intent2.putExtra("template_type_id", new_parent_type_id);
                                    intent2.putExtra("name", new_parent_type_name);
                                    intent2.putExtra("originated", originatedjump);
                                    intent2.putExtra("model", templates.get(postion).model);
                                    intent2.putExtra("parent_custom_id", templates.get(postion).custom_id); //文件夹的自定义ID
                                    intent2.putExtra("template_unit_kind", templates.get(postion).template_unit_kind
                                    );//父类的类型
                                    if ("-1".equals(templates.get(postion).fold_kind)) {// 本级归档的
                                        intent2.putExtra("all_data", 1);
                                    } else {
                                        intent2.putExtra("all_data", 0);
                                    }
                                    startActivity(intent2);
                                } else if (new_parent_model.equals("N01") || new_parent_model.equals("N02") ||
                                        new_parent_model.equals("N03") || new_parent_model.equals("N04") ||
                                        new_parent_model.equals("N05")) {  // 线上会议
                                    Intent intent2 = new Intent(DiyGDFolderListActivity.this,
                                            InformMeetingDataActivity.class);
                                    if (templates.get(postion).docFileCount != null) {
                                        intent2.putExtra("documentMimeCount", templates.get(postion).docFileCount
                                                .documentMimeCount);//文档数量
                                        intent2.putExtra("taskMimeCount", templates.get(postion).docFileCount
                                                .taskMimeCount);//任务数量
                                    }
                                    //跳转到资料页面
                                    intent2.putExtra("taskmodle", new_parent_model);
                                    intent2.putExtra("project_id", project_id);
                                    intent2.putExtra("project_group_id", project_group_id);
                                    intent2.putExtra("template_type_id", new_parent_type_id);
                                    intent2.putExtra("is_meeting", "2");
                                    intent2.putExtra("name", new_parent_type_name);
                                    intent2.putExtra("model", templates.get(postion).model); //文件夹的model
                                    intent2.putExtra("parent_custom_id", templates.get(postion).custom_id);//文件夹的自定义ID
                                    intent2.putExtra("template_unit_kind", templates.get(postion).template_unit_kind);//父类的类型
                                    intent2.putExtra("all_data", 1);
                                    startActivity(intent2);
                                } else if (new_parent_model.equals("S01")) {
                                    Intent intent3 = new Intent(DiyGDFolderListActivity.this, Schedules.class);
                                    intent3.putExtra("isHistory", true); // 历史资料
                                    intent3.putExtra("project_id", project_id);
                                    intent3.putExtra("project_group_id", project_group_id);
                                    intent3.putExtra("template_type_id", new_parent_type_id);
                                    intent3.putExtra("originated", originatedjump);
                                    intent3.putExtra("name", new_parent_type_name);
                                    intent3.putExtra("floorId", project_id);//所属层

                                    startActivity(intent3);
                                }
                            }
                        }
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In link-selection mode a long press never opens the folder menu. Returning false
                // leaves the press unconsumed.
                if(isFromTemplateIdSelect) { // 是点击的数据关联选择的文件夹  , 无法添加删除
                    return false;
                }
                int postion = position - 1;
                if (!"0".equals(templates.get(postion).fold_kind)) { // 只有默认一级归档目录才能添加删除
                    return false;
                }
                String unit_type = SpUtils.getInstance(context).getString("unit_type", "");
                String level = SpUtils.getInstance(DiyGDFolderListActivity.this.context).getString("level", "");
                // 摁住item会弹出窗口 , 删除,修改,查询
                String originated = templates.get(postion).originated;  //模板类型
                // The folder menu follows the add-button rules in bindIntent. It also requires the
                // row's own template_unit_kind to equal this screen's kind. Everyone else gets the
                // no-permission toast.
                if (template_unit_kind == 2 && Util.isCurrentUnitIsShigongfang(context)) {
                    DocCustomFoldEntity.MsgBean.CustomListBean customListBean = templates.get(postion);
                    if ("2".equals(customListBean.template_unit_kind)) { // 是承建单位
                        if (level.equals("4") || level.equals("1")) {

                            //是否需要子目录，调转到列表关联数据
                            boolean isLookAssData = false;
                            // Direct data linking is offered only for a folder that is empty (a
                            // total of zero or less, when counts were returned) or has no custom
                            // subfolders. It is offered only at level "4".
                            if ((customListBean.docFileCount != null && Util.parseInt(customListBean.docFileCount.total) <= 0) || customListBean.has_custom_fold == 0) { // 该目录下无内容,直接关联数据
                                isLookAssData = true;
                                // 仅总经办
                                if (!level.equals("4")) {
                                    isLookAssData = false;
                                }
                            }

                            // Adding and deleting subfolders is allowed only for folders at custom
                            // levels 1 and 2.
                            boolean isAddOrDelete = customListBean.custom_level < 3;
                            DiyFolderSetPop pop = new DiyFolderSetPop(DiyGDFolderListActivity.this,
                                    customListBean.template_type_id, customListBean.custom_id, customListBean
                                    .custom_name,
                                    custom_id + "",isLookAssData , isAddOrDelete);
                            pop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            ToastUtils.shortgmsg(context, "无创建权限");
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "无创建权限");
                    }

                } else if (template_unit_kind == 4 && Util.isCurrentUnitIsJianli(context)) {
                    DocCustomFoldEntity.MsgBean.CustomListBean customListBean = templates.get(postion);
                    if ("4".equals(customListBean.template_unit_kind)) {
                        if (level.equals("4") || level.equals("2")) {

                            //是否需要子目录，调转到列表关联数据
                            boolean isLookAssData = false;
                            if ((customListBean.docFileCount != null && Util.parseInt(customListBean.docFileCount.total) <= 0) || customListBean.has_custom_fold == 0) { // 该目录下无内容,直接关联数据
                                isLookAssData = true;
                                // 仅总经办
                                if (!level.equals("4")) {
                                    isLookAssData = false;
                                }
                            }

                            boolean isAddOrDelete = customListBean.custom_level < 3;
                            DiyFolderSetPop pop = new DiyFolderSetPop(DiyGDFolderListActivity.this,
                                    customListBean.template_type_id, customListBean.custom_id, customListBean
                                    .custom_name,
                                    custom_id + "", isLookAssData, isAddOrDelete);
                            pop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            ToastUtils.shortgmsg(context, "无创建权限");
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "无创建权限");
                    }

                } else {
                    ToastUtils.shortgmsg(context, "无创建权限");
                }

                // The long press is consumed whenever a toast or the menu was shown.
                return true;
            }
        });


        ll_choose_project.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.startToChoseProject(activity, 1314, !Util.isEpc(activity), 1);
            }
        });

    }


    /**
     * Adapter over the activity's templates list. It reads the list it was given, so the activity
     * must change that list in place rather than replace it.
     */
    public static class CostomEntityAdapter extends MyBaseAdapter {
        LayoutInflater layoutInflater;
        List<DocCustomFoldEntity.MsgBean.CustomListBean> datas;
        public CostomEntityAdapter(Context context, List<DocCustomFoldEntity.MsgBean.CustomListBean> datas) {
            this.datas = datas;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public void DataChanged(List<DocCustomFoldEntity.MsgBean.CustomListBean> datas) {
            datas.clear();
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(int index, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.item_note_history_count, null);

                holder.tv_name = (TextView) view.findViewById(R.id.tv_title_note_history);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_note_icon);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                holder.iv_count_about = (ImageView) view.findViewById(R.id.iv_count_about);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if ("-1".equals(datas.get(index).fold_kind) || "-2".equals(datas.get(index).fold_kind)) {  // -2的不加标识
                // 本级归档
                holder.tv_name.setText(datas.get(index).custom_name);
            } else {
                // The first five characters, the "【自定义】" prefix, are colored. For example, name
                // "A" gives "【自定义】A" with only the prefix colored.
                SpannableStringBuilder spannableStringBuilder = Util.setTextColorPosition(
                        0, 5, "【自定义】" + datas.get(index).custom_name, "#e13f2c");

                holder.tv_name.setText(spannableStringBuilder);
            }
            // The icons and the count are hidden on every bind because rows are recycled. Without
            // this, a reused row would keep the previous row's count or link icon.
            holder.iv_icon.setVisibility(View.GONE);

            holder.iv_count_about.setVisibility(View.GONE);
            holder.tv_count.setVisibility(View.GONE);

            // Counts are present only when the request asked for them (mShowRemind). Without them
            // the row shows the name alone.
            DocFileCount docFileCount = datas.get(index).docFileCount;
            if (docFileCount != null) {
                String total = docFileCount.total;
                if (Util.parseInt(total) > 0) {
                    holder.tv_count.setText("" + total);
                    holder.tv_count.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_count.setVisibility(View.GONE);
                }

                // The icon is only ever shown here. The reset above hides it for rows without
                // links.
                if (Util.parseInt(docFileCount.linkCount) > 0) { // 数据关联的链条
                     holder.iv_count_about.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        class ViewHolder {
            private TextView tv_name;
            private ImageView iv_icon;
            private TextView tv_count;
            private ImageView iv_count_about;
        }

    }

    /**
     * Response of the custom-folder request. msg.customList holds the rows for this level.
     */
    public static class DocCustomFoldEntity implements Serializable{

        public int errcode;
        public MsgBean msg;

        public static class MsgBean {

            public List<CustomListBean> customList;

            /**
             * One row. Its fold_kind decides both how the row is labelled and what a tap does.
             */
            public static class CustomListBean implements Serializable{

                public String code;
                public String model;
                public int template_type_id;
                public int custom_id;
                public String name;
                public String template_unit_kind;
                public int insert_user_id;

                public String is_root;
                public String custom_name;
                public String mime_count;
                public String project_group_id;
                public DocFileCount docFileCount;
                public String need_code;
                public int custom_level;  // 显示是第几级目录
                public int has_custom_fold;
                public String originated;// 1=pc端添加的,可以在app上传,2=pro端的,不可以修改
                public String fold_kind;// -1=归档到本级，0=默认一级归档目录，-2=可自定义添加的文件夹
            }
        }
    }
    /**
     * Per-folder counts as returned by the server. total and linkCount are strings and go through
     * Util.parseInt before comparison.
     */
    public class DocFileCount{
        public String total;
        public int documentMimeCount;
        public int taskMimeCount;
        public  String linkCount;  // 数据关联数量
    }

    private String jumpName;
    private String title="";// 标题
    private int from_type = 2; // 资料库是从那个入口进入
    private boolean isFromGuidang = false; // 是不是从归档进入的
    private boolean isFromTemplateIdSelect = false; // 是不是从关联数据的选择文件夹进入的

    private String excludeMimesOfProjectTask; // 数据关联的Id集合

    /**
     * Reloads on every return to the foreground, which also happens right after onCreate. This
     * picks up changes made in screens started with startActivity, since only request code 666
     * triggers a reload in onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG", "mShowRemind" + mShowRemind);
        net(parent_id, custom_id);
    }

    private TextView tv_count , tv_project_name;
    private LinearLayout ll_choose_project;
    private void initView() {
        listView = (XListView) findViewById(R.id.lv_show);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        ll_choose_project.setVisibility(View.GONE);
    }

    public void refresh() {
        net(parent_id, custom_id);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Archive selection coming back from a nested level (request 888). Each level prefixes the
        // name it used to open the child, passes the result up and closes, so the chain unwinds
        // back to the first caller. For example, jumpName "A" with a returned custom_name "B"
        // gives "A-B". With isAll set and no custom_name, the result is just "A".
        if (requestCode == 888 && resultCode == RESULT_OK) {
            // The child echoes isFromGuidang back. If it comes back false, the result is dropped
            // and this screen stays open.
            isFromGuidang = data.getBooleanExtra("isFromGuidang", false);
            if (!isFromGuidang) {
                return;
            }
            boolean isAll = data.getBooleanExtra("isAll",false);
            String custom_name = data.getStringExtra("custom_name");
            if (jumpName != null && !TextUtils.isEmpty(jumpName) && !isAll) {   // 本级归档没有名称
                data.putExtra("custom_name", jumpName + "-" + data.getStringExtra("custom_name"));
            } else if(isAll) { // 本级
               if(custom_name == null || custom_name.isEmpty()) {
                   data.putExtra("custom_name", jumpName);
               } else {
                   data.putExtra("custom_name", jumpName + "-" + data.getStringExtra("custom_name"));
               }
            }
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 666) { // 有改变要刷新一下
            net(parent_id, custom_id);
        } else if(requestCode == SELECT_LINK_FILE && resultCode == RESULT_OK) {
            ArrayList sList = new ArrayList<>();
            sList.addAll((ArrayList) data.getSerializableExtra("LinkMimes"));
            Intent seltIntent = new Intent();
            seltIntent.putExtra("LinkMimes" , sList);
            setResult(RESULT_OK , seltIntent);
            finish();
        }
    }



    /**
     * The first argument is sent as template_type_id and the second as custom_id. Callers pass
     * this screen's parent_id and custom_id in that order.
     */
    public void net(int parent_modle_id, int parent_id) {
        // The progress dialog is dismissed in both callbacks, so each request shows it once.
        final Dialog dialog = Util.createProgressDialog(context, "请求数据中");
        dialog.show();
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<DocCustomFoldEntity>() {
            @Override
            public void onMySucess(DocCustomFoldEntity docCustomFold) {
                // 取消加载框
                dialog.dismiss();
                showData(docCustomFold);
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                // 加载框消失
                dialog.dismiss();
                ToastUtils.centermsg(DiyGDFolderListActivity.this.context, "网络请求异常：" + s);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        // The project ids for the query come from stored preferences, not from the intent, and
        // this local shadows the field. A missing value is sent as the text "null" because of the
        // string concatenation.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null); // 项目组id
        String project_id_jgys = SpUtils.getInstance(context).get("project_id_jgys", null); // 项目id
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("template_type_id", parent_modle_id + "");
        params.addQueryStringParameter("custom_id", parent_id + "");
        params.addQueryStringParameter("project_id", project_id_jgys + "");
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        // Counts and totals are requested only when the screen was opened with showRemind.
        // Otherwise rows carry no docFileCount.
        if (mShowRemind) {
            params.addQueryStringParameter("getDocFileCount", "1");  //是否需要跟随资料的数量
            params.addQueryStringParameter("needAllCount", "1");  //是否需要汇总
        }
        // The current folder's own entries are requested only in plain browsing. Archive and
        // link-selection modes send 0.
        if(!isFromGuidang && !isFromTemplateIdSelect) {
            params.addQueryStringParameter("returnCurFold" , 1 + "");
        } else {
            params.addQueryStringParameter("returnCurFold" , 0 + "");
        }
        params.addQueryStringParameter("returnAllFold" , 1 + "");

        addXUtilThread(addRecodNet.request(params, ConstantUtils.getDocCustomFold, HttpRequest.HttpMethod.GET));
    }

    /**
     * 0x0000B is 11, distinct from the request codes 666 and 888 used for child levels.
     */
    private static final int SELECT_LINK_FILE = 0x0000B;
}
