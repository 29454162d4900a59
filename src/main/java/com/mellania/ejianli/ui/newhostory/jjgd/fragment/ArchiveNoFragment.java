package com.mellania.ejianli.ui.newhostory.jjgd.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.TaskManagePresenter;
import com.mellania.ejianli.ui.jlhl.task.jianwenTemplateFileListActivity;
import com.mellania.ejianli.ui.newhostory.CanReportBjMimesActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.ArchiveListActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.YesArchiveAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigDataListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.GetDigDataListNet;
import com.mellania.ejianli.ui.newhostory.jjgd.view.LineModelPop;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ArchiveNoFragment extends BaseFragment {

    private View view;
    private XListView xListView;
    private RelativeLayout rl_select_floor;
    private TextView tv_floor_name;
    private ImageView tv_jwgd;
    private TextView empty_view;
    //设置加载
    private int pageIndex = 1;//当前页
    private int isUpData = 0;//0:初始化，1:下拉刷新，2：上拉加载
    private YesArchiveAdapter yesArchiveAdapter;
    private GetDigDataListNet getDigDataListNet;
    List<DigDataListsEntity.MsgBean.DigDataListsBean> datas = new ArrayList<>();
    private String template_detail_api = "";
    private String template_add_api = "";
    private final int TO_SELECT_UNIT = 1;//选择标段
    private TextView tv_count;
    private String floor_name = "";
    private String project_id = "-1";
    private String project_group_name = "";
    private LinearLayout ll_main;
    private String custom_id="-1";
    private boolean all_from=false;
    @Override
    public View initView() {
        // The inflated view is kept and reused if initView runs again.
        if(view==null){
            view = View.inflate(activity, R.layout.no_archive_fragment, null);
        }
        //获取标段id
        if (SpUtils.getInstance(context).get("archive_project_must", 0) == 1) {
            floor_name = SpUtils.getInstance(context).get("project_name_jgys", null);
            project_id = SpUtils.getInstance(context).get("archive_project_id", "");
        } else {
            floor_name = SpUtils.getInstance(context).get("archive_project_name", null);
            if (TextUtils.isEmpty(floor_name)) {
                floor_name = SpUtils.getInstance(context).get("project_group_name", null);
            } else {
                project_id = SpUtils.getInstance(context).get("archive_project_id", "");
            }
        }

        bindView(view);
        setListener();
        //获取标段id,单位id
        custom_id=((ArchiveListActivity)activity).getCostem_id();
        all_from=((ArchiveListActivity)activity).issFromAll();
        return view;
    }

    private void setListener() {
        //上拉加载，下拉刷新刷新
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                isUpData = 1;
                getDigDataListNet.net(0, pageIndex, project_id,custom_id);

            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so the next response is treated
                // as page pageIndex.
                pageIndex++;
                isUpData = 2;
                getDigDataListNet.net(0, pageIndex, project_id,custom_id);

            }
        });
        //选择标段
        rl_select_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("showAboutFloor", true);
                intent.putExtra("isExistProject", true);

                intent.putExtra("showRemind", true);
                intent.putExtra("getDocFileCount", "2");
                String bj_template_id = SpUtils.getInstance(context).get("archive_bj_template_id", null);
                // A custom_id of "0" sends no catalogueCustomId at all.
                if(!custom_id.equals("0")){
                    intent.putExtra("catalogueCustomId", custom_id+"");
                }
                intent.putExtra("templateTypeId", bj_template_id + "");
                startActivityForResult(intent, TO_SELECT_UNIT);
            }
        });
        //新建归档文件
        tv_jwgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CanReportBjMimesActivity.class);
                intent.putExtra("floor_name", floor_name);
                intent.putExtra("project_id", project_id);
                intent.putExtra("custom_id", custom_id);
                startActivity(intent);
            }
        });
        //长按列表项目删除
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // In all_from mode only the user who inserted the record gets the action popup.
                // Otherwise the delete prompt is also offered to anyone with can_report 1.
                if(all_from){
                    String user_id = SpUtils.getInstance(context).getString("user_id", "");
                    // List positions are one ahead of datas, so the row at list position n is
                    // datas[n-1]. Every lookup in these listeners subtracts one for that reason.
                    if(user_id.equals(""+datas.get(position-1).getInsert_user())){
                        LineModelPop lineModelPop = new LineModelPop(activity,""+datas.get(position-1).getBj_mime_id(),datas.get(position-1).custom_id,""+datas.get(position-1).getBj_template_id(),false) {
                            @Override
                            public void refresh() {
                                pageIndex = 1;
                                isUpData = 1;
                                getDigDataListNet.net(0, pageIndex, project_id,custom_id);
                            }

                            @Override
                            public void del() {
                                //调用删除
                                deleteConstructionFile(""+datas.get(position-1).getBj_mime_id());
                            }
                        };
                        lineModelPop.setCustom_name(datas.get(position-1).custom_name);
                        lineModelPop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                }
                else{
                    if (SpUtils.getInstance(context).get("can_report", 0) == 1||SpUtils.getInstance(context).getString("user_id", "").
                            equals(""+datas.get(position - 1).getInsert_user())) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //调用删除
                                deleteConstructionFile(""+datas.get(position-1).getBj_mime_id());
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }
                // Returning true consumes the long press, so the item click listener does not also
                // open the record.
                return true;
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(((ArchiveListActivity)getActivity()).jumpFile()){
                    Intent intent = new Intent(context, jianwenTemplateFileListActivity.class);
                    intent.putExtra("bj_mime_id",""+datas.get(position-1).getBj_mime_id());
                    intent.putExtra("isModify",true);
                    intent.putExtra("id_value",""+datas.get(position - 1).getId_value());
                    context.startActivity(intent);
                }
                else{
                    Intent intent = new Intent(context, JianweiWebViewActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("isShowFujian", true);
                    //有专门的修改地址时为修改
                    if(datas.get(position - 1).getSpecial_modify_url().isEmpty()){
                        intent.putExtra("isModify", false);
                        intent.putExtra("url", template_detail_api);

                    }
                    else {
                        intent.putExtra("isModify", true);
                        intent.putExtra("url", ""+datas.get(position - 1).getSpecial_modify_url());
                    }

                    //module_code
                    intent.putExtra("module_code", datas.get(position - 1).getModule_code());
                    intent.putExtra("module_fk_id", datas.get(position - 1).getModule_fk_id() + "");
                    //未选择标段时传空
                    String archive_project_id = SpUtils.getInstance(context).get("archive_project_id", "-1");
                    // "-1" means no section is selected, and the detail page expects an empty
                    // project_id in that case.
                    if (archive_project_id.equals("-1")) {
                        intent.putExtra("project_id","");
                    }
                    else{
                        intent.putExtra("project_id", archive_project_id);
                    }intent.putExtra("bj_mime_id", datas.get(position - 1).getBj_mime_id() + "");
                    intent.putExtra("bj_template_id", datas.get(position - 1).getBj_template_id() + "");
                    // Without a standard id the title is just the mime name. Otherwise a space and
                    // the id are added, e.g. "name" + " " + "id".
                    if (TextUtils.isEmpty(datas.get(position - 1).getStandard_id())) {
                        intent.putExtra("template_name", datas.get(position - 1).getMime_name());
                    } else {
                        intent.putExtra("template_name", datas.get(position - 1).getMime_name() + " " + datas.get(position - 1).getStandard_id());
                    }
                    context.startActivity(intent);

                }

            }

        });

    }
    //删除文件
    private void deleteConstructionFile(String bj_mime_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.deleteDigData(context, bj_mime_id, new OnRequestListener<String>() {
            @Override
            public void onTimeOut(String errorMsg) {

            }

            @Override
            public void onSuccess(String result) {
                ToastUtils.shortgmsg(context,"删除成功！");
                // After a delete the first page is reloaded in refresh mode, so the list is
                // cleared instead of appended to.
                pageIndex=1;
                isUpData = 1;
                getDigDataListNet.net(0, pageIndex, project_id,custom_id);
                dialog.dismiss();
            }

            @Override
            public void onError(String errorMsg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context,""+errorMsg);
            }
        }));
    }
    //绑定控件、参数
    private void bindView(View view) {
        xListView = (XListView) view.findViewById(R.id.xlv);
        rl_select_floor = (RelativeLayout) view.findViewById(R.id.rl_select_floor);
        tv_floor_name = (TextView) view.findViewById(R.id.tv_floor_name);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_floor_name.setText(floor_name);
        tv_jwgd = (ImageView) view.findViewById(R.id.tv_jwgd);
        empty_view = (TextView) view.findViewById(R.id.tv_empty);
        ll_main=(LinearLayout)view.findViewById(R.id.ll_main);
        xListView.setEmptyView(empty_view);
        // Creating new archive files is offered only when can_report is 1.
        if (SpUtils.getInstance(context).get("can_report", 0) != 1) {
            tv_jwgd.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        if (isUpData == 4) return;
        // The request object is created once and reused by refresh, load-more, delete and
        // selection changes, which all start again from page 1 with isUpData 1.
        if (getDigDataListNet == null) {
            getDigDataListNet = new GetDigDataListNet(context) {

                @Override
                public void getEntity(DigDataListsEntity arcEntity) {
                    if (isUpData == 1) {
                        xListView.stopRefresh();
                    }
                    if (isUpData == 2) {
                        xListView.stopLoadMore();
                    }
                    if (arcEntity.getMsg().getTotalRecorder() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                        tv_count.setVisibility(View.GONE);
                        showEntity(arcEntity);
                    } else {
                        empty_view.setVisibility(View.GONE);
                        showEntity(arcEntity);
                    }
                }


                @Override
                public void fail() {
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            };
            // all_from is only set in initView, so initView has to run before this first call for
            // the flag to reach the request.
            getDigDataListNet.setAll_from(all_from);
        }
        getDigDataListNet.net(0, pageIndex, project_id,custom_id);
    }

    private void showEntity(DigDataListsEntity arcEntity) {
        tv_count.setVisibility(View.VISIBLE);
        tv_count.setText(arcEntity.getMsg().getTotalRecorder() + "");
        template_detail_api = arcEntity.getMsg().getTemplate_detail_api();
        template_add_api = arcEntity.getMsg().getTemplate_add_api();
        //设置显示是否全部显示
        if (arcEntity.getMsg().getCurPage() == arcEntity.getMsg().getTotalPage()) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
        //判断是否先下拉刷新
        if (isUpData == 1) {
            datas.clear();
        }
        List<DigDataListsEntity.MsgBean.DigDataListsBean> digDataLists = arcEntity.getMsg().getDigDataLists();
        datas.addAll(digDataLists);
        //设置adapter
        if (yesArchiveAdapter == null) {
            // The adapter keeps a reference to datas, so datas must be changed in place, never
            // reassigned; later pages only need notifyDataSetChanged.
            yesArchiveAdapter = new YesArchiveAdapter(datas,context, template_detail_api,true,((ArchiveListActivity)getActivity()).jumpFile());
            xListView.setAdapter(yesArchiveAdapter);
        } else {
            yesArchiveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择标段
        if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_UNIT) {
            floor_name = data.getStringExtra("name");
            project_id = data.getStringExtra("id");
            tv_floor_name.setText(floor_name);
            // isProject means the whole project was picked rather than a section, which is stored
            // as "-1" like the unselected default.
            if (data.getBooleanExtra("isProject", false)) {
                project_id = "-1";
            }
            // The choice is saved under both the archive_* and the *_jgys keys. initView reads
            // either set depending on archive_project_must, so both must stay in step.
            SpUtils.getInstance(activity).save("archive_project_id", project_id);
            SpUtils.getInstance(context).save("archive_project_name", floor_name);
            SpUtils.getInstance(activity).save("project_id_jgys", project_id);
            SpUtils.getInstance(activity).save("project_name_jgys", floor_name);
            pageIndex = 1;
            isUpData = 1;
            getDigDataListNet.net(0, pageIndex, project_id,custom_id);
        } else if (resultCode == 5 && requestCode == TO_SELECT_UNIT) {
            pageIndex = 1;
            isUpData = 1;
            getDigDataListNet.net(0, pageIndex, project_id,custom_id);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads from the saved selection each time the page becomes visible, because that
            // choice can be changed through the shared preference keys. The adapter check skips
            // this until the first load has finished, which also guarantees getDigDataListNet
            // exists.
            String archive_project_id = SpUtils.getInstance(context).get("archive_project_id", null);
            if (archive_project_id != null && yesArchiveAdapter != null) {
                floor_name = SpUtils.getInstance(context).get("archive_project_name", null);
                tv_floor_name.setText(floor_name);
                project_id = archive_project_id;
                pageIndex = 1;
                isUpData = 1;
                getDigDataListNet.net(0, pageIndex, archive_project_id,custom_id);
            }
        }
    }
}
