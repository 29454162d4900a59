package com.mellania.ejianli.ui.notice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.MonomerExPandableListViewAdapter;
import com.mellania.ejianli.bean.FloorInfoOfUnits;
import com.mellania.ejianli.bean.entity.MonomerlistResponseEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 单位工程选择
 */
public class ProjectFloorSelectActivity extends BaseActivity {

    private TextView mConfirm;
    private String taskUnitId;
    private String taskCodeTreeId;
    private ImageView iv_back;
    private TextView tv_project_name;
    private ImageView iv_floor_about;
    private ImageView iv_count_about;
    private TextView tv_count;
    private ExpandableListView mExpandableListView;
    private String moduleStatus;
    private boolean isExistProject = false;
    private String title;
    private String project_group_id;
    private String project_group_name;
    private List<FloorInfoOfUnits.MsgEntity.ProjectsEntity> projects = new ArrayList<FloorInfoOfUnits.MsgEntity.ProjectsEntity>();
    private MonomerExPandableListViewAdapter mAdapter;
    private List<MonomerlistResponseEntity.MsgBean.TagsBean> mGroupData = new ArrayList<>();
    private boolean isShowSelect;
    private TextView mChooseAll;
    /**
     * Set to empty strings in initDatas only when selection mode is on.
     */
    private String mFlooName;
    private String mFlooId;
    private boolean isMonomerStatus;
    private int mToPage;
    /**
     * Sentinel for a missing "toPage" extra. While mToPage equals it, a child tap returns a result
     * instead of opening another page.
     */
    private int DEFAULE_PAGE_CODE = -100;
    private boolean isSelectAll = false;
    private boolean mJustLook;
    private List<MonomerlistResponseEntity.MsgBean.TagsBean> justShow = new ArrayList<>();
    private MonomerlistResponseEntity.MsgBean.TagsBean justShowTagsBean = new MonomerlistResponseEntity.MsgBean.TagsBean();
    private boolean mShowRemind = false;
    private MonomerlistResponseEntity entity;
    private String mType;
    private TextView tv_remind;
    private String getDocFileCount;

    private boolean showAboutFloor;
    private int addTagId;
    private int tagrID;
    /**
     * Picks which counter the page shows. 2 uses confirmed task counts, 4 and 5 use the mime
     * counts, 6 and 7 use moduleCount, and any other value uses the doc file total.
     */
    private int isShowNumType = 0;
    private String getDocFileCountMoudelCode;
    private String mSelecrIds;
    private String isShowCount;
    private View view_top;
    private String templateTypeId;
    private String catalogueCustomId;
    private String branchSubitemId;
    private String project_types;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_project_floor_select, R.id.ll_top, R.id.expand_list_monomer);
        // The status bar is made transparent only on Lollipop and later. bindViews shows the top
        // spacer view under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Order matters here. Intent flags must be read before the views are set up, initDatas
        // needs the bound views, and getData runs last because its callback uses mAdapter.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {
        Intent mIntent = getIntent();
        taskUnitId = mIntent.getStringExtra("taskUnitId");
        taskCodeTreeId = mIntent.getStringExtra("taskCodeTreeId");
        moduleStatus = mIntent.getStringExtra("moduleStatus");
        title = mIntent.getStringExtra("title");
        isExistProject = mIntent.getBooleanExtra("isExistProject", false);
        project_group_id = SpUtils.getInstance(getApplicationContext()).get(
                "project_group_id", null);
        project_group_name = SpUtils.getInstance(getApplicationContext()).get(
                "project_group_name", null);
        isShowSelect = mIntent.getBooleanExtra("selectAll", false);
        isMonomerStatus = mIntent.getBooleanExtra("showMonomeerStatus", false);

        mToPage = mIntent.getIntExtra("toPage", DEFAULE_PAGE_CODE);
        mType = mIntent.getStringExtra("type");
        //进入时已添加的项目的id
        mSelecrIds = mIntent.getStringExtra("selectIds");
        mJustLook = mIntent.getBooleanExtra("look", false);
        // The "moduleId" extra is stored here. When it is non-empty, it is sent as module_id and
        // turns on the header count.
        isShowCount = mIntent.getStringExtra("moduleId");
        mShowRemind = mIntent.getBooleanExtra("showRemind", false);
        showAboutFloor = mIntent.getBooleanExtra("showAboutFloor", false);
        getDocFileCount = mIntent.getStringExtra("getDocFileCount");
        getDocFileCountMoudelCode = mIntent.getStringExtra("getDocFileCountMoudelCode");
        templateTypeId = mIntent.getStringExtra("templateTypeId");
        catalogueCustomId = mIntent.getStringExtra("catalogueCustomId");
        branchSubitemId = mIntent.getStringExtra("branchSubitemId");

        // An empty or missing taskBelong becomes "-1". With no taskUnitId, getData treats "-1" as
        // the case that still sends byConstructions=1.
        taskBelong = mIntent.getStringExtra("taskBelong");
        if (TextUtils.isEmpty(taskBelong)) {
            taskBelong = "-1";
        }
        isShowNumType = mIntent.getIntExtra("isShowNumType", 0);
        project_types = mIntent.getStringExtra("project_types");
    }


    private void initDatas() {

        if (!TextUtils.isEmpty(title)) {
            setBaseTitle(title);
        } else {
            setBaseTitle("请选择");
        }

        // The adapter holds mGroupData itself, so every change to that list must be followed by
        // notifyDataSetChanged.
        mAdapter = new MonomerExPandableListViewAdapter(this, mGroupData, mExpandableListView, isShowNumType);
        mExpandableListView.setAdapter(mAdapter);

        if (isShowSelect) {
            mAdapter.showSelect(isShowSelect);
            mFlooId = new String();
            mFlooName = new String();
            mConfirm.setVisibility(View.VISIBLE);
            mConfirm.setText(getString(R.string.dialog_button_confirm));
            mChooseAll.setVisibility(View.VISIBLE);
        }

        if (isMonomerStatus) {
            //开启单位状态显示
            mAdapter.setShowMonomerStatus(true);
        }

        // Adds a header row for the whole project group. Tapping it returns the group id with
        // isProject true instead of a single project.
        if (isExistProject) {
            View headView = LayoutInflater.from(context).inflate(R.layout.item_notice_project, null);
            this.tv_project_name = headView.findViewById(R.id.tv_base_iv_and_tv);
            this.tv_count = headView.findViewById(R.id.tv_count);
            ImageView iv_base_iv_and_tv = headView.findViewById(R.id.iv_base_iv_and_tv);
            tv_remind = headView.findViewById(R.id.tv_remind);
            iv_floor_about = headView.findViewById(R.id.iv_floor_about);
            iv_count_about = headView.findViewById(R.id.iv_count_about);

            iv_base_iv_and_tv.setBackgroundResource(R.drawable.lou_xm);
            mExpandableListView.addHeaderView(headView);
            // The click reads entity, which is only assigned after a response with errcode "200".
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("id", project_group_id);
                    intent.putExtra("name", project_group_name);
                    // Stores the group's doc file total, or 0 when the response has no doc file
                    // counts. The caller reads it back from SpUtils under "project_num_link_bj".
                    boolean hasPg = entity != null && entity.getMsg() != null && entity.getMsg().getPg() != null;
                    if (hasPg && entity.getMsg().getPg().getDocFileCount() != null) {
                        SpUtils.getInstance(getApplicationContext()).save("project_num_link_bj", entity.getMsg().getPg().getDocFileCount().getTotal());
                    } else {
                        SpUtils.getInstance(getApplicationContext()).save("project_num_link_bj", 0);
                    }
                    SpUtils.getInstance(getApplicationContext()).save("project_num_confirmed_task", hasPg ? entity.getMsg().getPg().confirmedTaskCount : 0);
                    intent.putExtra("isProject", true);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });
        }
    }

    private void bindViews() {
        this.iv_back = findViewById(R.id.iv_back);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expand_list_monomer);
        mConfirm = (TextView) findViewById(R.id.tv_reserve);
        mChooseAll = (TextView) findViewById(R.id.tv_choose_ll);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    private void bindListeners() {
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mConfirm.setOnClickListener(this);
        mChooseAll.setOnClickListener(this);

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // In look-only mode taps do nothing; the list only shows projects that were
                // already added.
                if (mJustLook) {
                    return false;
                }

                if (mGroupData == null && mGroupData.size() == 0) {
                    return false;
                }

                // In multi-select mode a tap only toggles the check mark. The result is sent back
                // later by the confirm button.
                if (isShowSelect) {

                    ImageView checkImage = (ImageView) v.findViewById(R.id.img_choose_monomer);

                    MonomerlistResponseEntity.MsgBean.ProjectsBean projectsBean = mGroupData.get(groupPosition).getProjects().get(childPosition);
                    String name = projectsBean.getName();
                    int project_id = projectsBean.getProject_id();

                    if (projectsBean.isChecked()) {
                        //反选 未选中

                        projectsBean.setChecked(false);
                        checkImage.setImageResource(R.drawable.check_false);

                        if (!TextUtils.isEmpty(mFlooId) && mFlooId.toString().length() != 0) {

                            // Unchecking removes the "id," piece from the id string and the
                            // "name," piece from the name string. Both strings keep their
                            // trailing-comma form.
                            mFlooId = removeItem(mFlooId, project_id + "");

                            mFlooName = removeItem(mFlooName, name);

                        }

                    } else {
                        //已选择

                        projectsBean.setChecked(true);
                        checkImage.setImageResource(R.drawable.check_true);

                        // The selection is kept as comma-terminated strings: picking ids 3 then 15
                        // gives "3,15,". Each name is appended in the same order, so the two
                        // strings stay parallel.
                        mFlooId = mFlooId + project_id + ",";

                        mFlooName = mFlooName + name + ",";

                    }

                    // Any single toggle clears the select-all state, so the next tap on the
                    // choose-all button selects everything again.
                    isSelectAll = false;
                    mChooseAll.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.drawable.check_false), null);

                } else {

                    MonomerlistResponseEntity.MsgBean.ProjectsBean projectsBean = mGroupData.get(groupPosition).getProjects().get(childPosition);
                    int project_id = projectsBean.getProject_id();
                    String name = projectsBean.getName();
                    // A target page was given, so the choice is saved as the current project and
                    // that page is opened directly.
                    if (mToPage != DEFAULE_PAGE_CODE) {
                        //选择完就跳转到下一个页面
                        SpUtils.getInstance(getApplicationContext()).save("project_id", Integer.toString(project_id));
                        SpUtils.getInstance(getApplicationContext()).save("project_id", Integer.toString(project_id));
                        SpUtils.getInstance(getApplicationContext()).save("project_name", name);
                        //目前只保存了项目
                        String userId = SpUtils.getInstance(context).getString("user_id", "");
                        String groupId = SpUtils.getInstance(context).getString("project_group_id", "");
                        // The per-user copy is keyed by the plain concatenation of userId, groupId
                        // and the field name. It is written only when both ids are present.
                        if (!StringUtil.isNullOrEmpty(userId) && !StringUtil.isNullOrEmpty(groupId)) {
                            SpUtils.getInstance(context).save(userId + groupId + "project_id", project_id + "");
                            SpUtils.getInstance(context).save(userId + groupId + "project_name", name + "");
                            SpUtils.getInstance(context).save(userId + groupId + "project_or_group", "0");

                        }
                        Util.fromSelectFloorToPage(context, mToPage, project_id + "", name, "0");
                        finish();
                    } else {
                        // With type 2 counting, or when the project has no doc file counts, the
                        // confirmed task count is saved instead of the doc total.
                        if (isShowNumType != 2 && projectsBean.getDocFileCount() != null) {
                            SpUtils.getInstance(getApplicationContext()).save("project_num_link_bj", projectsBean.getDocFileCount().getTotal());
                        } else {
                            SpUtils.getInstance(getApplicationContext()).save("project_num_confirmed_task", projectsBean.confirmedTaskCount);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("name", projectsBean.getName());
                        intent.putExtra("id", projectsBean.getProject_id() + "");
                        intent.putExtra("isProject", false);
                        intent.putExtra("type", projectsBean.getType() + "");
                        intent.putExtra("projectsBean", projectsBean);
                        // A non-empty "type" extra adds a status check. "projectOver" blocks
                        // projects with status 2, and any other type blocks status 0. A blocked
                        // tap shows a toast and keeps the page open.
                        if (!TextUtils.isEmpty(mType)) {

                            String flag = projectsBean.getStatus() + "";

                            if (mType.equals("projectOver")) {

                                if (flag.equals("2")) {
                                    ToastUtils.shortgmsg(context, "已竣工,不能操作");
                                    return false;
                                }

                            } else {

                                if (flag.equals("0")) {
                                    ToastUtils.shortgmsg(context, "未开工,不能操作");
                                    return false;
                                }
                            }
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }

                return false;
            }
        });

    }

    private String taskBelong;

    private String removeItem(String list, String item) {
        String joined = "," + list;
        int index = joined.indexOf("," + item + ",");
        if (index < 0) {
            return list;
        }
        return joined.substring(1, index + 1) + joined.substring(index + item.length() + 2);
    }

    /**
     * 获取工程数据
     */
    private void getData() {
        loadStart();

        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(isShowCount)) {
            params.addQueryStringParameter("module_id", isShowCount);
        }
        if (!TextUtils.isEmpty(moduleStatus)) {
            params.addQueryStringParameter("moduleStatus", moduleStatus);
        }

        if (!TextUtils.isEmpty(project_types)) {
            params.addQueryStringParameter("project_types", project_types);
        }
        if (!TextUtils.isEmpty(getDocFileCountMoudelCode)) {
            params.addQueryStringParameter("getDocFileCountMoudelCode", getDocFileCountMoudelCode);
        }
        // The remind counters change the query. Type 2 asks for confirmed task counts scoped by
        // taskBelong or taskUnitId; the other types ask for doc file counts.
        if (mShowRemind) {
            if (isShowNumType == 2) {
                params.addQueryStringParameter("returnConfirmedTaskCount", "1");

                params.addQueryStringParameter("taskBelong", taskBelong);

                if (!TextUtils.isEmpty(taskUnitId)) {
                    params.addQueryStringParameter("taskUnitId", taskUnitId);
                    params.addQueryStringParameter("byConstructions", "1");
                } else if (taskBelong.equals("-1")) {
                    params.addQueryStringParameter("byConstructions", "1");
                }

            } else {
                // getDocFileCount defaults to "1" when the extra is null or empty.
                if (!StringUtil.isNullOrEmpty(getDocFileCount)) {
                    params.addQueryStringParameter("getDocFileCount", getDocFileCount);
                } else {
                    params.addQueryStringParameter("getDocFileCount", "1");
                }
                params.addQueryStringParameter("needAllCount", "1");
            }

        }

        if (!StringUtil.isNullOrEmpty(templateTypeId)) {
            params.addQueryStringParameter("templateTypeId", templateTypeId);
        }
        if (!StringUtil.isNullOrEmpty(catalogueCustomId)) {
            params.addQueryStringParameter("catalogueCustomId", catalogueCustomId);
        }
        if (!StringUtil.isNullOrEmpty(branchSubitemId)) {
            params.addQueryStringParameter("branchSubitemId", branchSubitemId);
        }
        // needAllCount=1 is sent on every request, whatever the remind settings.
        params.addQueryStringParameter("needAllCount", "1");

        utils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getProjectByTag,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e,
                                          String s) {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        // Old groups are cleared before refilling, so a reload does not list the
                        // same tags twice.
                        if (mGroupData != null || mGroupData.size() != 0) {
                            mGroupData.clear();
                        }
                        UtilLog.e("tag", responseInfo.result + "");
                        // The loading state switches to success before parsing. A parse error
                        // below only prints the stack trace and leaves the list as it is.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String msg = jsonObject.getString("errcode");
                            jsonObject.getString("msg");
                            // errcode is compared as a string. Any value other than "200" is shown
                            // as a network error with the reload view.
                            if (msg.equals("200")) {
                                mAdapter.setShowAboutFloor(showAboutFloor);
                                if (isExistProject) {
                                    tv_project_name.setText(project_group_name);
                                }
                                entity = JsonUtils.ToGson(responseInfo.result,
                                        MonomerlistResponseEntity.class);

                                if (isShowNumType == 2) {
                                    if (isExistProject) {
                                        int confirmedTaskCount = entity.getMsg().getPg().confirmedTaskCount;
                                        if (confirmedTaskCount != 0) {
                                            // Counts of 1000 or more show as "999+". A count of 0
                                            // leaves the header text unchanged.
                                            if (confirmedTaskCount >= 1000) {
                                                tv_count.setText("999+");
                                            } else {
                                                tv_count.setText("" + confirmedTaskCount);
                                            }
                                        }
                                    }


                                } else {

                                    if (!TextUtils.isEmpty(isShowCount)) {
                                        if (isExistProject) {
                                            int count = entity.getMsg().getPg().getCount();
                                            if (count != 0) {

                                                if (count >= 1000) {
                                                    tv_count.setText("999+");
                                                } else {
                                                    tv_count.setText("" + count);
                                                }

                                            }
                                        }

                                    }
                                }


                                // Every link of the chain is checked, because the response may
                                // omit pg or its doc file counts. tv_remind exists only when the
                                // header was added.
                                if (isExistProject && tv_remind != null && entity.getMsg() != null && entity.getMsg().getPg() != null && entity.getMsg().getPg().getDocFileCount() != null) {

                                    if (isShowNumType != 2) {
                                        int count = entity.getMsg().getPg().getDocFileCount().getTotal();

                                        // Later checks override the default total. For example,
                                        // type 5 shows documentMimeCount even when total is
                                        // higher.
                                        if (isShowNumType == 4) {
                                            count = entity.getMsg().getPg().getDocFileCount().getTaskMimeCount();
                                        }
                                        if (isShowNumType == 5) {
                                            count = entity.getMsg().getPg().getDocFileCount().getDocumentMimeCount();
                                        }
                                        if (isShowNumType == 6 || isShowNumType == 7) {
                                            count = entity.getMsg().getPg().getDocFileCount().moduleCount;
                                        }
                                        if (count > 0) {
                                            tv_remind.setVisibility(View.VISIBLE);
                                            tv_remind.setText("" + count);
                                        } else {
                                            tv_remind.setVisibility(View.GONE);
                                        }


                                        if (entity.getMsg().getPg().getDocFileCount().getLinkCount() > 0) {
                                            iv_count_about.setVisibility(View.VISIBLE);
                                        } else {
                                            iv_count_about.setVisibility(View.GONE);
                                        }

                                    } else {
                                        int confirmedTaskCount = entity.getMsg().getPg().confirmedTaskCount;
                                        if (confirmedTaskCount > 0) {
                                            tv_remind.setVisibility(View.VISIBLE);
                                            tv_remind.setText("" + confirmedTaskCount);
                                        } else {
                                            tv_remind.setVisibility(View.GONE);
                                        }
                                    }


                                    // The floor link icon shows only when bj_project_id is present
                                    // and not "0", and the caller asked for it.
                                    if (entity.getMsg().getPg().bj_project_id != null && !entity.getMsg().getPg().bj_project_id.equals("0") && showAboutFloor) {
                                        iv_floor_about.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_floor_about.setVisibility(View.GONE);
                                    }
                                }


                                List<MonomerlistResponseEntity.MsgBean.TagsBean> tags = entity
                                        .getMsg().getTags();
                                if (tags != null && tags.size() != 0) {

                                    // Re-check the projects whose ids came in through "selectIds",
                                    // e.g. "5,9," splits into "5" and "9", because String.split
                                    // drops the trailing empty piece. Matches are appended to
                                    // mFlooId and mFlooName, so confirming without any new tap
                                    // still returns them.
                                    if (!TextUtils.isEmpty(mSelecrIds)) {
                                        String[] split = mSelecrIds.split(",");

                                        //将添加过的项目勾选中
                                        for (int i = 0; i < split.length; i++) {
                                            String itemSelectId = split[i];
                                            for (int j = 0; j < tags.size(); j++) {
                                                List<MonomerlistResponseEntity.MsgBean.ProjectsBean> mProjects = tags.get(j).getProjects();

                                                for (int k = 0; k < mProjects.size(); k++) {
                                                    MonomerlistResponseEntity.MsgBean.ProjectsBean projectsBean = mProjects.get(k);
                                                    String selectId = projectsBean.getProject_id() + "";
                                                    String name = projectsBean.getName();
                                                    if (itemSelectId.equals(selectId)) {
                                                        projectsBean.setChecked(true);
                                                        mFlooId = mFlooId + selectId + ",";
                                                        mFlooName = mFlooName + name + ",";
                                                    }
                                                }

                                            }
                                        }

                                    }

                                    // Look-only mode copies each tag with only its checked
                                    // projects. A tag with no checked project still appears as an
                                    // empty group.
                                    if (mJustLook) {

                                        //将tags过滤 只保留已经添加的项目
                                        for (int i = 0; i < tags.size(); i++) {
                                            List<MonomerlistResponseEntity.MsgBean.ProjectsBean> projects = tags.get(i).getProjects();
                                            MonomerlistResponseEntity.MsgBean.TagsBean currentTag = new MonomerlistResponseEntity.MsgBean.TagsBean();
                                            currentTag.setTag_name(tags.get(i).getTag_name());
                                            List<MonomerlistResponseEntity.MsgBean.ProjectsBean> currentProjects = new ArrayList<>();
                                            for (int j = 0; j < projects.size(); j++) {
                                                boolean checked = projects.get(j).isChecked();
                                                if (checked) {
                                                    currentProjects.add(projects.get(j));
                                                }
                                            }
                                            currentTag.setProjects(currentProjects);
                                            justShow.add(currentTag);
                                        }

                                        mGroupData.addAll(justShow);

                                    } else {
                                        mGroupData.addAll(tags);
                                    }

                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    // A missing or empty tag list shows the no-data view instead
                                    // of an empty list.
                                    loadNoData();
                                }
                            } else {
                                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                                loadNonet();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retry after the no-network view; onSuccess clears the old groups before adding new ones.
        getData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_choose_ll:

                //全选 全不选
                if (!isSelectAll) {
                    //更新成全选
                    isSelectAll = true;
                    mChooseAll.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.drawable.check_true), null);
                } else {

                    isSelectAll = false;
                    mChooseAll.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.drawable.check_false), null);
                }

                // Both strings are rebuilt from scratch, so earlier single picks are not counted
                // twice. After "select none" they stay empty, and confirming then shows the
                // "please choose" toast.
                mFlooId = "";
                mFlooName = "";

                for (int i = 0; i < mGroupData.size(); i++) {

                    List<MonomerlistResponseEntity.MsgBean.ProjectsBean> projectsBeanList = mGroupData.get(i).getProjects();

                    for (int j = 0; j < projectsBeanList.size(); j++) {
                        if (isSelectAll) {

                            //选择
                            projectsBeanList.get(j).setChecked(true);
                            mFlooId = mFlooId + projectsBeanList.get(j).getProject_id() + ",";
                            mFlooName = mFlooName + projectsBeanList.get(j).getName() + ",";

                        } else {

                            //不选择
                            projectsBeanList.get(j).setChecked(false);

                        }
                    }
                }

                mAdapter.notifyDataSetChanged();


                break;
            case R.id.tv_reserve:

                // Confirm needs at least one picked project.
                if (TextUtils.isEmpty(mFlooId) || (mFlooId.length() == 0)) {
                    ToastUtils.shortgmsg(this, "请选择单位工程");
                    return;
                }

                // Returns the comma-terminated name and id strings as built, trailing comma
                // included.
                Intent intent = new Intent();
                intent.putExtra("name", mFlooName);
                intent.putExtra("id", mFlooId);
                intent.putExtra("id", mFlooId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
