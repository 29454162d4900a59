package com.mellania.ejianli.ui.newhostory.jjgd.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.AllArchiveAdapter;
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

public class ArchiveAllFragment extends BaseFragment {

    private AllArchiveAdapter allArchiveAdapter;
    private GetDigDataListNet getDigDataListNet;
    private View view;
    private RelativeLayout rl_select_floor;
    private TextView tv_floor_name;
    private TextView tv_count;
    private XListView xListView;
    private TextView empty_view;

    private int pageIndex = 1;
    private int isUpData = 0;
    List<DigDataListsEntity.MsgBean.DigDataListsBean> datas = new ArrayList<>();
    private String template_detail_api = "";
    private String template_add_api = "";
    private ImageView tv_jwgd;
    private final int TO_SELECT_UNIT = 1;
    private String floor_name = "";
    private String project_id = "-1";
    private String project_group_name = "";
    private String custom_id = "-1";
    private boolean all_from = false;
    private LinearLayout ll_main;

    @Override
    public View initView() {
        // The layout is inflated only once and reused if initView runs again.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.all_archive_fragment, null);
        }
        // 必填
        int is_must = SpUtils.getInstance(context).get("archive_project_must", 0);
        // When archive_project_must is 1, the project name and id come from the jgys and archive
        // keys. Otherwise the archive project name is preferred.
        if (is_must == 1) {
            floor_name = SpUtils.getInstance(context).get("project_name_jgys", null);
            project_id = SpUtils.getInstance(context).get("archive_project_id", null);
        } else {
            floor_name = SpUtils.getInstance(context).get("archive_project_name", null);
            // With no archive project name stored, the group name is shown and project_id stays at
            // its "-1" default.
            if (TextUtils.isEmpty(floor_name)) {
                floor_name = SpUtils.getInstance(context).get("project_group_name", null);
            } else {
                project_id = SpUtils.getInstance(context).get("archive_project_id", null);
            }
        }
        bindView(view);
        setListener();
        // This fragment only works inside ArchiveListActivity, because the cast fails under any
        // other host.
        custom_id = ((ArchiveListActivity) activity).getCostem_id();
        all_from = ((ArchiveListActivity) activity).issFromAll();
        return view;

    }

    /**
     * 为控件 设置监听
     */
    private void setListener() {
        // 下拉加载操作
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {// 下拉刷新
                pageIndex = 1;
                isUpData = 1;
                getDigDataListNet.net(2, pageIndex, project_id, custom_id);
            }

            @Override
            public void onLoadMore() {// 上拉加载
                // The page number is advanced before the request, so the request asks for the next
                // page.
                pageIndex++;
                isUpData = 2;
                getDigDataListNet.net(2, pageIndex, project_id, custom_id);
            }
        });
        // 选择楼层
        rl_select_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                String templateId = SpUtils.getInstance(context).get("archive_bj_template_id", null);
                // A custom_id of "0" sends no catalogueCustomId extra. custom_id itself is always
                // sent.
                if (!custom_id.equals("0")) {
                    intent.putExtra("catalogueCustomId", "" + custom_id);
                }
                intent.putExtra("templateTypeId", "" + templateId);
                intent.putExtra("custom_id", "" + custom_id);
                intent.putExtra("isExistProject", true);
                intent.putExtra("showAboutFloor", true);
                intent.putExtra("showRemind", true);
                intent.putExtra("getDocFileCount", "2");
                startActivityForResult(intent, TO_SELECT_UNIT);
            }
        });
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current page with the current project and custom id.
                getDigDataListNet.net(2, pageIndex, project_id, custom_id);
            }
        });
        // 生成报建
        tv_jwgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CanReportBjMimesActivity.class);
                intent.putExtra("floor_name", floor_name);
                intent.putExtra("project_id", project_id);
                intent.putExtra("custom_id", custom_id);
                startActivity(intent);
            }
        });
        // 长按删除进度训资料
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // When opened from the "all" list, only the record's own inserter gets the action
                // popup. Otherwise a user with can_report == 1 or the inserter gets a plain delete
                // confirmation. Anyone else gets nothing.
                if (all_from) {
                    String userId = SpUtils.getInstance(context).getString("user_id", "");
                    // Item positions sit one past their index in datas, so position 1 reads
                    // datas.get(0). Every access in these listeners relies on that offset.
                    if (userId.equals("" + datas.get(position - 1).getInsert_user())) {
                        LineModelPop pop = new LineModelPop(activity, "" + datas.get(position - 1).getBj_mime_id(),
                                datas.get(position - 1).custom_id, "" + datas.get(position - 1).getBj_template_id(), datas.get(position - 1).getReport_status()==1) {
                            @Override
                            public void refresh() {
                                pageIndex = 1;
                                isUpData = 1;
                                getDigDataListNet.net(2, pageIndex, project_id, custom_id);
                            }

                            @Override
                            public void del() {
                                // The record to delete is looked up from the long-pressed position
                                // when the popup calls del().
                                deleteConstructionFile("" + datas.get(position - 1).getBj_mime_id());
                            }
                        };
                        pop.setCustom_name(datas.get(position - 1).custom_name);
                        pop.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                } else {
                    if (SpUtils.getInstance(context).get("can_report", 0) == 1
                            || SpUtils.getInstance(context).getString("user_id", "").equals("" + datas.get(position - 1).getInsert_user())) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int parentNodeId = datas.get(position - 1).getBj_mime_id();
                                deleteConstructionFile("" + parentNodeId);
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        // 跳转对应的界面
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // report_status 0 opens the record for editing with the modify URL. Any other
                // status opens it read-only (isModify false) with the detail URL.
                if (datas.get(position - 1).getReport_status() == 0) {
                    // When the activity routes to files, the template file list is shown instead
                    // of the web form.
                    if (((ArchiveListActivity) getActivity()).jumpFile()) {
                        Intent intent = new Intent(context, jianwenTemplateFileListActivity.class);
                        intent.putExtra("bj_mime_id", "" + datas.get(position - 1).getBj_mime_id());
                        intent.putExtra("isModify", true);
                        intent.putExtra("id_value", "" + datas.get(position - 1).getId_value());
                        context.startActivity(intent);
                        return;
                    }

                    Intent intent = new Intent(context, JianweiWebViewActivity.class);
                    // A stored project id of "-1" means no specific project and is passed on as an
                    // empty string.
                    String d = SpUtils.getInstance(context).get("archive_project_id", "-1");
                    if ("-1".equals(d)) {
                        intent.putExtra("project_id", "");
                    } else {
                        intent.putExtra("project_id", d);
                    }
                    intent.putExtra("isAdd", true);
                    intent.putExtra("isModify", true);
                    intent.putExtra("isShowFujian",true);
                    intent.putExtra("module_code", datas.get(position - 1).getModule_code());
                    intent.putExtra("module_fk_id", "" + datas.get(position - 1).getModule_fk_id());
                    intent.putExtra("bj_mime_id", "" + datas.get(position - 1).getBj_mime_id());
                    // A non-empty standard_id is appended to the template name after one space.
                    if (TextUtils.isEmpty(datas.get(position - 1).getStandard_id())) {
                        intent.putExtra("template_name", datas.get(position - 1).getMime_name());
                    } else {
                        intent.putExtra("template_name", datas.get(position - 1).getMime_name() + " " + datas.get(position - 1).getStandard_id());
                    }
                    intent.putExtra("bj_template_id", "" + datas.get(position - 1).getBj_template_id());
                    // An empty per-record URL falls back to the template_detail_api from the last
                    // response.
                    if (datas.get(position - 1).getSpecial_modify_url().isEmpty()) {
                        intent.putExtra("url", template_detail_api);
                    } else {
                        intent.putExtra("url", datas.get(position - 1).getSpecial_modify_url());
                    }
                    context.startActivity(intent);
                } else {
                    if (((ArchiveListActivity) getActivity()).jumpFile()) {
                        Intent intent = new Intent(context, jianwenTemplateFileListActivity.class);
                        intent.putExtra("bj_mime_id", "" + datas.get(position - 1).getBj_mime_id());

                        context.startActivity(intent);
                        return;
                    }

                    Intent intent = new Intent(context, JianweiWebViewActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("isShowFujian",true);
                    intent.putExtra("module_code", datas.get(position - 1).getModule_code());
                    intent.putExtra("module_fk_id", datas.get(position - 1).getModule_fk_id());
                    intent.putExtra("bj_mime_id", datas.get(position - 1).getBj_mime_id() + "");
                    if (TextUtils.isEmpty(datas.get(position - 1).getStandard_id())) {
                        intent.putExtra("template_name", datas.get(position - 1).getMime_name());
                    } else {
                        intent.putExtra("template_name", datas.get(position - 1).getMime_name() + " " + datas.get(position - 1).getStandard_id());
                    }
                    intent.putExtra("bj_template_id", datas.get(position - 1).getBj_template_id() + "");
                    String d = SpUtils.getInstance(context).get("archive_project_id", "-1");
                    if ("-1".equals(d)) {
                        intent.putExtra("project_id", "");
                    } else {
                        intent.putExtra("project_id", d);
                    }
                    intent.putExtra("isModify", false);
                    if (datas.get(position - 1).getSpecial_detail_url().isEmpty()) {
                        intent.putExtra("url", template_detail_api);
                    } else {
                        intent.putExtra("url", datas.get(position - 1).getSpecial_detail_url());
                    }
                    intent.putExtra("module_code", datas.get(position - 1).getModule_code());
                    intent.putExtra("module_fk_id", datas.get(position - 1).getModule_fk_id() + "");
                    context.startActivity(intent);
                }

            }
        });

    }

    /**
     * 删除进度训资料
     */
    private void deleteConstructionFile(String digId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.deleteDigData(context, digId, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.shortgmsg(context, "删除成功！");
                // After a delete, the list is reloaded from page 1 so it matches the server.
                pageIndex = 1;
                isUpData = 1;
                getDigDataListNet.net(2, pageIndex, project_id, custom_id);
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, error + "");
            }

            @Override
            public void onTimeOut(String message) {

            }
        }));
    }

    /**
     * 初始化控件
     */
    private void bindView(View view) {
        xListView = (XListView) view.findViewById(R.id.xlv);
        rl_select_floor = (RelativeLayout) view.findViewById(R.id.rl_select_floor);
        tv_floor_name = (TextView) view.findViewById(R.id.tv_floor_name);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_floor_name.setText(floor_name);
        empty_view = (TextView) view.findViewById(R.id.tv_empty);
        xListView.setEmptyView(empty_view);
        tv_jwgd = (ImageView) view.findViewById(R.id.tv_jwgd);
        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        // The report button is shown only to users with can_report == 1.
        if (SpUtils.getInstance(context).get("can_report", 0) != 1) {
            tv_jwgd.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // isUpData == 4 suppresses the initial fetch entirely.
        if (isUpData == 4) {
            return;
        }
        // The network helper is created once and reused by every refresh, load-more, retry and
        // delete path in this fragment.
        if (getDigDataListNet == null) {
            getDigDataListNet = new GetDigDataListNet(context) {
                @Override
                public void getEntity(DigDataListsEntity entity) {
                    // isUpData records which request is in flight: 1 is a refresh or reload from
                    // page 1, and 2 is load-more. This stops the matching list indicator. Initial
                    // loads leave it at 0, so neither indicator is touched.
                    if (isUpData == 1) {
                        xListView.stopRefresh();
                    }
                    if (isUpData == 2) {
                        xListView.stopLoadMore();
                    }
                    if (entity.getMsg().getTotalRecorder() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                        tv_count.setVisibility(View.GONE);
                        showEntity(entity);
                    } else {
                        empty_view.setVisibility(View.GONE);
                        showEntity(entity);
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
            getDigDataListNet.setAll_from(all_from);
        }
        getDigDataListNet.net(2, pageIndex, project_id, custom_id);
    }

    private void showEntity(DigDataListsEntity entity) {
        tv_count.setVisibility(View.VISIBLE);
        tv_count.setText("" + entity.getMsg().getTotalRecorder());
        // The fallback detail and add URLs are replaced on every response. Item clicks therefore
        // use the values from the latest page.
        template_detail_api = entity.getMsg().getTemplate_detail_api();
        template_add_api = entity.getMsg().getTemplate_add_api();
        // Load-more stays available until the server reports the current page as the last one. For
        // example, curPage 3 of totalPage 3 turns it off.
        if (entity.getMsg().getCurPage() == entity.getMsg().getTotalPage()) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
        List<DigDataListsEntity.MsgBean.DigDataListsBean> model = entity.getMsg().getDigDataLists();
        // Only a page-1 reload (isUpData == 1) replaces the list. Initial loads and load-more
        // append to what is already in datas.
        if (isUpData == 1) {
            datas.clear();
        }
        if (datas.size() == 0) {
            datas.addAll(model);
        } else {
            datas.addAll(model);
        }
        // The adapter is built once, on the first response, and wraps datas directly. Later pages
        // only need a change notification.
        if (allArchiveAdapter == null) {
            allArchiveAdapter = new AllArchiveAdapter(datas, context, template_detail_api, template_add_api,((ArchiveListActivity) getActivity()).jumpFile());
            xListView.setAdapter(allArchiveAdapter);
        } else {
            allArchiveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the project stored by other screens is picked up. The fragment
        // reloads only when a first page has already arrived, since before that initData's own
        // fetch covers it.
        if (isVisibleToUser) {
            String d = SpUtils.getInstance(context).get("archive_project_id", null);
            if (d != null) {
                project_id = d;
                if (allArchiveAdapter != null) {
                    pageIndex = 1;
                    isUpData = 1;
                    floor_name = SpUtils.getInstance(context).get("archive_project_name", null);
                    tv_floor_name.setText(floor_name);
                    // The stored id d is requested directly. project_id was set to the same value
                    // just above.
                    getDigDataListNet.net(2, pageIndex, d, custom_id);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned name and id become the current selection.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_UNIT) {
            floor_name = data.getStringExtra("name");
            project_id = data.getStringExtra("id");
            tv_floor_name.setText(floor_name);
            boolean aBoolean = data.getBooleanExtra("isProject", false);
            // Choosing the whole project rather than a floor stores "-1" as the project id.
            if (aBoolean) {
                project_id = -1 + "";
            }
            // The selection is saved under both the archive keys and the jgys keys, so both
            // readers in initView see it.
            SpUtils.getInstance(activity).save("archive_project_id", project_id);
            SpUtils.getInstance(context).save("archive_project_name", floor_name);
            SpUtils.getInstance(activity).save("project_id_jgys", project_id);
            SpUtils.getInstance(activity).save("project_name_jgys", floor_name);

            pageIndex = 1;
            isUpData = 1;
            // Any new selection reloads from page 1 and replaces the current list.
            getDigDataListNet.net(2, 1, project_id, custom_id);
        } else if (resultCode == 5 && requestCode == TO_SELECT_UNIT) {
            pageIndex = 1;
            isUpData = 1;
            getDigDataListNet.net(2, 1, project_id, custom_id);
        }

    }


}
