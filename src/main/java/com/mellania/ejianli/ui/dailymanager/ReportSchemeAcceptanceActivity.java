package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.base.project.Schedules;
import com.mellania.ejianli.base.project.historydata.DataHistoryContent;
import com.mellania.ejianli.base.project.historydata.DataSubItemActivity;
import com.mellania.ejianli.base.project.historydata.TaskAndOtherChoseTwoActivity;
import com.mellania.ejianli.base.project.historydata.diyfolder.DiyGDFolderListActivity;
import com.mellania.ejianli.base.project.historydata.view.AddDiyFolderDialog;
import com.mellania.ejianli.base.project.historydata.view.FolderBean;
import com.mellania.ejianli.base.project.updatehistorydata.InformMeetingDataActivity;
import com.mellania.ejianli.base.project.updatehistorydata.TaskIndependenceDataActivity;
import com.mellania.ejianli.bean.TemplateTypePgBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSchemeAcceptanceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView mSuperRecyclerView;
    private DataHistoryAdapter mAdapter;
    private List<TemplateTypePgBean.TemplateTypeBean> data = new ArrayList<TemplateTypePgBean.TemplateTypeBean>();
    private String project_group_id;
    private String project_id;
    /**
     * Request code for child screens. onActivityResult ignores their results.
     */
    private final int TO_AB = 0;
    /**
     * Request code for building selection. Only results carrying this code update project_id.
     */
    private int REQUEST_CODE = 100;
    private boolean mShowRemind = false;
    private String user_lever;
    private TextView mProjectName;
    private String mType;
    private TextView tv_count;

    /**
     * The order matters. fetchIntent fills project_id and mType, which bindViews and getData read.
     * bindViews creates mAdapter and tv_count before initData attaches the adapter and getData
     * writes to the count badge.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_report_scheme_acceptance);
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        getData();
    }

    public void getBuild() {
        Intent intent = new Intent(this, ProjectFloorSelectActivity.class);
        intent.putExtra("showRemind", true);
        intent.putExtra("isExistProject", true);
        // The selector gets the same module code, so any counts it shows refer to this module.
        intent.putExtra("getDocFileCountMoudelCode", mType);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 获取模板信息
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getTemplateTypesOfMoudel;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id);
        }
        params.addQueryStringParameter("getHasCustom", "1");
        params.addQueryStringParameter("code", mType);
        // The file-count parameters are sent only when the caller asked for reminders through
        // "showRemind".
        if (mShowRemind) {
            params.addQueryStringParameter("getDocFileCount", "1");
            params.addQueryStringParameter("needAllCount", "1");
        }

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String status) {
                UtilLog.e("tag", status.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonobj = new JSONObject(responseInfo.result);
                    String errcode = jsonobj.getString("errcode");
                    String msg = jsonobj.getString("msg");
                    if (errcode.equals("200")) {
                        loadSuccess();
                        TemplateTypePgBean StringProjectModel = JsonUtils.ToGson(msg, TemplateTypePgBean.class);
                        // 文件数量
                        int count = StringProjectModel.stats.total;
                        if (count == 0) {
                            tv_count.setVisibility(View.GONE);
                        } else {
                            tv_count.setVisibility(View.VISIBLE);
                            tv_count.setText(count + "");
                        }

                        if (Util.isListNotNull(StringProjectModel.templateTypes)) {
                            // The list is replaced rather than filled in place. The adapter and
                            // both click handlers read the outer field on every call, so they see
                            // the new list after notifyDataSetChanged. Custom folders are appended
                            // after the template types, so template entries always occupy the
                            // first positions.
                            data = new ArrayList<TemplateTypePgBean.TemplateTypeBean>();
                            data.clear();
                            data.addAll(StringProjectModel.templateTypes);
                            data.addAll(StringProjectModel.customList);
                        } else {
                            // When templateTypes is empty, customList is not shown either and the
                            // list becomes empty.
                            data = new ArrayList<TemplateTypePgBean.TemplateTypeBean>();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On any errcode other than "200", the previous list and count badge are
                        // left as they were.
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        // 选择楼栋
        mProjectName.setOnClickListener(this);
        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onLongClick(View view, int position) {
                // Leaf entries whose isSaveUnit is "0" are refused before any other check,
                // matching the refusal in onItemClick.
                if ("1".equals(data.get(position).is_last) && "0".equals(data.get(position).isSaveUnit)) {
                    ToastUtils.shortgmsg(context, "无权限");
                    return;
                }
                String is_last = data.get(position).is_last;
                String template_type_id = data.get(position).template_type_id;
                String name = data.get(position).name;
                String template_unit_kind = data.get(position).template_unit_kind;
                String originated = data.get(position).originated;
                // Entries with originated "2" can never get custom folders. For other entries,
                // creation also requires branch_subitem outside "1" to "4". It then depends on
                // unit kind and user level: kind "4" needs isCurrentUnitIsJianli and level "4" or
                // "2"; kind "2" needs isCurrentUnitIsShigongfang and level "1" or "4". Every other
                // combination only shows a toast.
                if (!originated.equals("2")) {
                    if ("1".equals(data.get(position).branch_subitem) || "2".equals(data.get(position).branch_subitem) || "3".equals(data.get(position).branch_subitem)
                            || "4".equals(data.get(position).branch_subitem)) {
                        ToastUtils.shortgmsg(context, "该目录不可创建");
                        return;
                    }
                    if ("4".equals(template_unit_kind) && Util.isCurrentUnitIsJianli(context)) {
                        if (user_lever.equals("4") || user_lever.equals("2")) {
                            new AddDiyFolderDialog(context, data.get(position).template_type_id, data.get(position).custom_id, "", "", 3).show();
                        } else {
                            ToastUtils.shortgmsg(context, "无创建权限");
                        }
                    } else if ("2".equals(template_unit_kind) && Util.isCurrentUnitIsShigongfang(context)) {
                        if (user_lever.equals("1") || user_lever.equals("4")) {
                            new AddDiyFolderDialog(context, data.get(position).template_type_id, data.get(position).custom_id, "", "", 3).show();
                        } else {
                            ToastUtils.shortgmsg(context, "无创建权限");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "无创建权限");
                    }

                } else if (originated.equals("2")) {
                    ToastUtils.shortgmsg(context, "该模块不能创建自定义文件夹");
                }

            }

            @Override
            public void onItemClick(View view, int position) {
                String originated = data.get(position).originated;
                String name = data.get(position).name;
                String template_type_id = data.get(position).template_type_id;
                LogUtils.e("aaaaa  ", data.get(position).is_last);
                // 如果是含有子节点
                if (data.get(position).is_last.equals("0")) {

                    String parent_type = data.get(position).template_type_id;
                    String name2 = data.get(position).name;
                    Intent intent = new Intent(ReportSchemeAcceptanceActivity.this, DataHistoryContent.class);

                    intent.putExtra("type", "0");
                    intent.putExtra("parent_type", parent_type);
                    intent.putExtra("isFromGuidang", false);// 是否是首层点击后的页面
                    intent.putExtra("name", name2);
                    intent.putExtra("pathName", name2);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("template_unit_kind", Integer.parseInt(data.get(position).template_unit_kind));

                    intent.putExtra("parent_id", Integer.parseInt(data.get(position).template_type_id));
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("showRemind", true);
                    startActivityForResult(intent, TO_AB);
                } else {
                    // Leaves without save rights stop here. onBindViewHolder greys them out for
                    // the same reason.
                    if ("0".equals(data.get(position).isSaveUnit)) {
                        ToastUtils.shortgmsg(context, "无权限");
                        return;
                    }
                    // 如果是自定义创建的文件夹
                    if ("1".equals(data.get(position).is_last) && "1".equals(data.get(position).has_custom_fold)) {
                        Intent intent = new Intent(context, DiyGDFolderListActivity.class);
                        FolderBean bean = new FolderBean();
                        bean.originated = data.get(position).originated;
                        bean.name = data.get(position).name;
                        bean.template_type_id = Integer.parseInt(data.get(position).template_type_id);
                        bean.model = data.get(position).model;
                        bean.template_unit_kind = String.valueOf(data.get(position).template_unit_kind);
                        bean.custom_name = data.get(position).custom_name;
                        bean.custom_id = -1;
                        intent.putExtra("parent_id", Integer.parseInt(data.get(position).template_type_id));
                        intent.putExtra("custom_id", data.get(position).custom_id);
                        intent.putExtra("title", data.get(position).name);
                        intent.putExtra("template_unit_kind", Integer.parseInt(data.get(position).template_unit_kind));
                        intent.putExtra("project_id", project_id);
                        intent.putExtra("FolderBean", bean);
                        intent.putExtra("showRemind", true);
                        startActivity(intent);

                    } else if ("1".equals(data.get(position).is_last) && !"1".equals(data.get(position).has_custom_fold)) {// 资料分类模板的叶子结点
                        String template_type_id_child = data.get(position).template_type_id;
                        String name2 = data.get(position).name;

                        // 是否有分支
                        if ("1".equals(data.get(position).branch_subitem) || "2".equals(data.get(position).branch_subitem) ||
                                "3".equals(data.get(position).branch_subitem) || "4".equals(data.get(position).branch_subitem)) {
                            Intent intent = new Intent(activity, DataSubItemActivity.class);
                            intent.putExtra("template_type_id", template_type_id_child);
                            intent.putExtra("name", name2);
                            intent.putExtra("pathName", data.get(position).name);
                            intent.putExtra("project_id", project_id);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("originated", data.get(position).originated);
                            if ("1".equals(data.get(position).branch_subitem) || "4".equals(data.get(position).branch_subitem)) {
                                intent.putExtra("pageNum", 3);
                            } else if ("2".equals(data.get(position).branch_subitem)) {
                                intent.putExtra("pageNum", 1);
                            } else if ("3".equals(data.get(position).branch_subitem)) {
                                intent.putExtra("pageNum", 2);
                            }
                            intent.putExtra("showRemind", true);
                            startActivityForResult(intent, TO_AB);
                        } else if ("1".equals(originated) || "3".equals(originated)) {
                            Intent intent = new Intent(activity, TaskIndependenceDataActivity.class);
                            if (data.get(position).docFileCount != null) {
                                intent.putExtra("documentMimeCount", data.get(position).docFileCount.documentMimeCount);
                                intent.putExtra("taskMimeCount", data.get(position).docFileCount.taskMimeCount);
                            }

                            intent.putExtra("project_id", project_id);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("template_type_id", template_type_id);
                            intent.putExtra("originated", originated);
                            intent.putExtra("name", name);

                            startActivity(intent);

                        } else if ("2".equals(originated)) {
                            String model = data.get(position).model;
                            if ("R01".equals(model)) {
                                String projectgroupinfoBean = SpUtils.getInstance(getApplicationContext()).get("peojectgroupinfo", null);
                                Intent intent = new Intent(activity, TaskAndOtherChoseTwoActivity.class);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("projectinfo", projectgroupinfoBean);
                                intent.putExtra("isHistory", true);
                                intent.putExtra("project_id", project_id);
                                intent.putExtra("template_type_id", template_type_id_child);
                                intent.putExtra("originated", originated);
                                intent.putExtra("name", name2);
                                intent.putExtra("model", model);
                                intent.putExtra("state", 2);
                                startActivity(intent);

                            } else if ("M01".equals(model)) {
                                Intent intent = new Intent(activity, InformMeetingDataActivity.class);

                                if (data.get(position).docFileCount != null) {
                                    intent.putExtra("documentMimeCount", data.get(position).docFileCount.documentMimeCount);
                                    intent.putExtra("taskMimeCount", data.get(position).docFileCount.taskMimeCount);
                                }
                                intent.putExtra("project_id", project_id);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("template_type_id", template_type_id_child);
                                intent.putExtra("taskmodle", model);
                                intent.putExtra("is_meeting", "1");
                                intent.putExtra("name", name2);
                                intent.putExtra("meeting_name", "会议资料");
                                startActivity(intent);

                            } else if ("L01".equals(model)) {
                                Intent intent = new Intent(activity, TaskAndOtherChoseTwoActivity.class);
                                intent.putExtra("project_id", project_id);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("template_type_id", template_type_id_child);
                                intent.putExtra("name", name2);
                                intent.putExtra("originated", originated);
                                intent.putExtra("model", model);
                                startActivity(intent);

                            } else if ("L02".equals(model)) {
                                Intent intent = new Intent(context, TaskAndOtherChoseTwoActivity.class);
                                intent.putExtra("project_id", project_id);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("template_type_id", template_type_id_child);
                                intent.putExtra("state", 1);
                                intent.putExtra("name", name2);
                                intent.putExtra("originated", originated);
                                intent.putExtra("model", model);
                                startActivity(intent);

                            } else if ("N01".equals(model) || "N02".equals(model) || "N03".equals(model) || "N04".equals(model) || "N05".equals(model)) {
                                Intent intent = new Intent(activity, InformMeetingDataActivity.class);

                                if (data.get(position).docFileCount != null) {
                                    intent.putExtra("documentMimeCount", data.get(position).docFileCount.documentMimeCount);
                                    intent.putExtra("taskMimeCount", data.get(position).docFileCount.taskMimeCount);
                                }
                                intent.putExtra("taskmodle", model);

                                intent.putExtra("project_id", project_id);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("template_type_id", template_type_id_child);
                                intent.putExtra("is_meeting", "2");
                                intent.putExtra("name", name2);

                                startActivity(intent);

                            } else if ("S01".equals(model)) {
                                Intent intent = new Intent(activity, Schedules.class);
                                intent.putExtra("isHistory", true);
                                intent.putExtra("project_id", project_id);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("template_type_id", template_type_id_child);
                                intent.putExtra("originated", originated);
                                intent.putExtra("name", name2);
                                // S01 passes the building id a second time as floorId.
                                intent.putExtra("floorId", project_id);
                                startActivity(intent);
                            }

                        }
                    } else if (originated.equals("1") || originated.equals("3")) {
                        Intent intent = new Intent(ReportSchemeAcceptanceActivity.this, TaskIndependenceDataActivity.class);
                        if (data.get(position).docFileCount != null) {
                            intent.putExtra("documentMimeCount", data.get(position).docFileCount.documentMimeCount);
                            intent.putExtra("taskMimeCount", data.get(position).docFileCount.taskMimeCount);
                        }
                        intent.putExtra("project_id", project_id);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("template_type_id", template_type_id);
                        intent.putExtra("originated", originated);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    }
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String id = SpUtils.getInstance(context).getString("project_id_jgys", "");
        // The list reloads only when the building id stored under "project_id_jgys" differs from
        // the one in memory, for example after another screen changed it. Right after onCreate
        // they match, so there is no second load.
        if (project_id != null && !id.equals(project_id)) {
            project_id = id;
            mProjectName.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_project_name:
                getBuild();
                break;

            default:
                break;
        }
    }

    /*
     * 初始化数据
     */
    private void initData() {
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setAdapter(mAdapter);
    }

    private void bindViews() {
        // 显示顶部的选择楼栋
        findViewById(R.id.ll_choose_project).setVisibility(View.VISIBLE);
        mProjectName = (TextView) findViewById(R.id.tv_project_name);
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recycleview_file_list);
        mAdapter = new DataHistoryAdapter();
        // With no building chosen the project group name is shown, otherwise the stored building
        // name.
        if(TextUtils.isEmpty(project_id)){
            mProjectName.setText(SpUtils.getInstance(activity).getString("project_group_name", ""));
        }else{
            mProjectName.setText(SpUtils.getInstance(activity).getString("project_name_jgys", ""));
        }
        tv_count = (TextView) findViewById(R.id.tv_count);
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        // An empty value means no building is chosen. A building picked earlier persists across
        // launches because it is read from preferences here.
        project_id = SpUtils.getInstance(context).get("project_id_jgys", "");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mShowRemind = extras.getBoolean("showRemind");
            mType = extras.getString("type");
            // type picks the title and the browse record code. "sgjsjdjl" records no browse entry.
            // The same value is sent as the "code" query parameter and passed to the floor
            // selector.
            if (mType.equals("ycljybg/sybg")) {
                setBaseTitle("原材料检验报告清单/试验报告清单");
                browseRecordAdd("109");
            } else if (mType.equals("sgfa")) {
                setBaseTitle("施工方案清单");
                browseRecordAdd("110");
            } else if (mType.equals("yszl")) {
                setBaseTitle("验收资料清单");
                browseRecordAdd("111");
            } else if (mType.equals("sgjsjdjl")) {//施工技术交底记录
                setBaseTitle("施工技术交底记录");
            }
        }
        user_lever = SpUtils.getInstance(context).getString("level", "");
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The list has no paging, so the load-more indicator is hidden as soon as it is requested.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inside this method, data is the result Intent and shadows the list field of the same
        // name.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            String name = data.getStringExtra("name");
            if (isProject) {
                // Choosing the whole project gives an empty project_id, so getData leaves out the
                // project_id query parameter and loads at project group level.
                project_id = "";
            } else {
                project_id = data.getStringExtra("id");
            }
            SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", name);
            // The choice is persisted so it survives relaunch, and so onResume finds the stored id
            // equal to project_id and does not fetch a second time.
            SpUtils.getInstance(context).save("project_id_jgys", project_id);
            mProjectName.setText(name);
            getData();
        }
    }

    /**
     * Static, so it holds no reference to the activity and only caches the row views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iv_icon;
        public TextView tv_count;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_title_note_history);
            iv_icon = (ImageView) view.findViewById(R.id.iv_note_icon);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    public class DataHistoryAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_note_history_count, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // 隐藏图标
            holder.iv_icon.setVisibility(View.GONE);
            holder.tv_name.setText(data.get(position).name);
            // Only leaves are greyed out when isSaveUnit is not "1". Entries with children always
            // use the normal colour.
            if ("1".equals(data.get(position).is_last)) {
                if ("1".equals(data.get(position).isSaveUnit)) {
                    holder.tv_name.setTextColor(Color.parseColor("#5a5858"));
                } else {
                    holder.tv_name.setTextColor(Color.parseColor("#b9b9b9"));
                }
            } else {
                holder.tv_name.setTextColor(Color.parseColor("#5a5858"));
            }
            TemplateTypePgBean.TemplateTypeBean.DocFileCount docFileCount = data.get(position).docFileCount;

            // The badge is shown only for a total above 0. Entries without docFileCount leave the
            // badge view unchanged.
            if (null != docFileCount) {
                int count = docFileCount.total;
                if (count > 0) {
                    holder.tv_count.setText(count + "");
                    holder.tv_count.setVisibility(View.VISIBLE);

                } else {
                    holder.tv_count.setVisibility(View.GONE);
                }

            }

        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list field is null, so binding is never asked for a missing
            // list.
            return data == null ? 0 : data.size();
        }

    }
}
