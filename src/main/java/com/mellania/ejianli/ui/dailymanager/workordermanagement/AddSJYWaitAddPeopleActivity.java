package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.CompanyPersonListTypeBean;
import com.mellania.ejianli.bean.ProjectPersonBean;
import com.mellania.ejianli.bean.ProjectTreePersonBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picker that shows a project's units as an expandable tree of departments (user_dept 2) and
 * people (user_dept 1). projectTreePersonBeanList holds only the rows on screen. map holds, per
 * unit id, that unit's rows that are currently folded away. Rows move between the two as nodes
 * expand and collapse, so every selection change must update both.
 */
public class AddSJYWaitAddPeopleActivity extends BaseActivity {


    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    private View view_top;
    private TextView tv_title;
    private TextView tv_confirm;
    private ProjectPersonBean projectPersonBean;//项目信息
    private List<ProjectTreePersonBean> projectTreePersonBeanList;//项目成员列表
    private String project_group_id;
    private ArrayList<String> userList = new ArrayList<>();
    private ArrayList<String> userListChecked = new ArrayList<>();
    private List<ReturnUser> userNewListChecked = new ArrayList<>();
    private ArrayList<String> onlyUserList = new ArrayList<>();
    private TreeAdapter treeAdapter;
    private String token;
    private CompanyPersonListTypeBean companyPersonListTypeBean;//添加下载人员
    private Map<String, List<ProjectTreePersonBean>> map = new HashMap<>();
    private String title_name;
    private boolean single_select;
    private String user_Level;
    private int mSelectCount = 0;
    private String unitKinds;//单位类型
    private String unit_id;
    private String leader;
    private String levels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_project_unit_person, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        tv_title.setText(title_name);
        // In single-select mode there is no confirm button. Tapping a person opens a dialog that
        // calls LevsPut instead.
        if(single_select) {
            tv_confirm.setVisibility(View.GONE);
        }else{
            tv_confirm.setVisibility(View.VISIBLE);
        }
        getData();
    }

    private void fetchIntent() {
        userList = getIntent().getStringArrayListExtra("userList");
        userListChecked = getIntent().getStringArrayListExtra("userListChecked");
        userNewListChecked = (List<ReturnUser>) getIntent().getSerializableExtra("userNewListChecked");
        onlyUserList = getIntent().getStringArrayListExtra("onlyUserList");
        title_name = getIntent().getStringExtra("title_name");
        unitKinds = getIntent().getStringExtra("unitKinds");
        unit_id = getIntent().getStringExtra("unit_id");
        leader = getIntent().getStringExtra("leader");
        levels = getIntent().getStringExtra("levels");
        project_group_id = getIntent().getStringExtra("project_group_id");
        single_select = getIntent().getBooleanExtra("single_select", false);
        // Falls back to the stored project_group_id when the caller passed none.
        if (TextUtils.isEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        }
        user_Level = SpUtils.getInstance(this).getString("userlevel", "");
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // view_top is shown on the same API levels (21 and up) where onCreate makes the status bar
        // transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);

        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        //设置垂直的列表
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        //设置下拉刷新的颜色
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                List<ReturnUser> returnUserList = new ArrayList<>();
                // Ticked people are gathered from the visible rows and from the folded rows in
                // map, so ticks under collapsed nodes still count.
                for (int i = 0; projectTreePersonBeanList != null && i < projectTreePersonBeanList.size(); i++) {
                    //选中的人员
                    if (projectTreePersonBeanList.get(i).user_dept == 1 && projectTreePersonBeanList.get(i).isSelectAll) {
                        ReturnUser re = new ReturnUser();
                        re.user_id = projectTreePersonBeanList.get(i).id;
                        re.user_name = projectTreePersonBeanList.get(i).contentText;
                        re.unit_name = projectTreePersonBeanList.get(i).unit_name;
                        re.unit_id = projectTreePersonBeanList.get(i).unit_id;
                        re.user_pic = projectTreePersonBeanList.get(i).pic;
                        returnUserList.add(re);
                    }
                }
                for (List<ProjectTreePersonBean> list : map.values()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).user_dept == 1 && list.get(i).isSelectAll) {
                            ReturnUser re = new ReturnUser();
                            re.user_id = list.get(i).id;
                            re.user_name = list.get(i).contentText;
                            re.unit_name = list.get(i).unit_name;
                            re.unit_id = list.get(i).unit_id;
                            re.user_pic = list.get(i).pic;
                            returnUserList.add(re);
                        }
                    }
                }
                // Remaining entries are people pre-selected by the caller who were not matched in
                // any unit loaded so far. Matched ones were removed in checkedUser, and these are
                // returned as they came.
                if(Util.isListNotNull(userNewListChecked)) {
                    for (int i = 0; i < userNewListChecked.size(); i++) {
                        ReturnUser re = new ReturnUser();
                        re.user_id = userNewListChecked.get(i).user_id;
                        re.user_name = userNewListChecked.get(i).user_name;
                        re.unit_name = userNewListChecked.get(i).unit_name;
                        re.unit_id = userNewListChecked.get(i).unit_id;
                        re.user_pic = userNewListChecked.get(i).user_pic;
                        returnUserList.add(re);
                    }
                }
                // With nothing selected the screen stays open.
                if(returnUserList.size()<=0){
                    ToastUtils.shortgmsg(this,"请选择人员！");
                    return;
                }
                Bundle bundle = new Bundle();
                // The result reuses the starting intent, so the "userList" key now holds the
                // ReturnUser list in place of the incoming string list. Other incoming extras are
                // still present.
                bundle.putSerializable("userList", (Serializable) returnUserList);
                Intent intent = getIntent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 获取项目下的单位列表
     */
    private void getData() {
        loadStart();
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(unitKinds)) {
            params.addQueryStringParameter("unitKinds", unitKinds);
        }
        if (!TextUtils.isEmpty(unit_id)) {
            params.addQueryStringParameter("unit_id", unit_id);
        }
        // Only the units list of this response is used. People are fetched per unit in
        // getGroupData.
        params.addQueryStringParameter("with_user", "0");
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + msg.toString());
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                loadSuccess();

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String strJson = obj.getString("msg");

                    // errcode is compared as a string. Any other value shows the reload state
                    // through loadNonet, which onReloadClick answers by calling getData again.
                    if (errcode.equals("200")) {
                        projectPersonBean = JsonUtils.ToGson(strJson, ProjectPersonBean.class);
                        projectTreePersonBeanList = new ArrayList<>();
                        // Unit rows are level 0 with user_dept 0. The adapter is set only when at
                        // least one unit comes back, so an empty response leaves the list blank.
                        if (projectPersonBean != null && projectPersonBean.units.size() > 0) {
                            for (int i = 0; i < projectPersonBean.units.size(); i++) {
                                ProjectTreePersonBean companyBeanList = new ProjectTreePersonBean();
                                companyBeanList.level = 0;
                                companyBeanList.id = projectPersonBean.units.get(i).unit_id;
                                companyBeanList.unit_id = projectPersonBean.units.get(i).unit_id;
                                companyBeanList.contentText = projectPersonBean.units.get(i).name;
                                companyBeanList.user_dept = 0;
                                projectTreePersonBeanList.add(companyBeanList);
                            }
                            treeAdapter = new TreeAdapter();
                            super_recycler_view.setAdapter(treeAdapter);
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }

    /**
     * 按照公司单位获取数据
     */
    private void getGroupData(final String palce_id) {
        // A non-empty cached entry means this unit was fetched before, and its beans are reused so
        // ticks survive collapsing and expanding. A missing or empty entry sends a new request. A
        // unit whose users came back empty is therefore fetched again on every expand.
        List<ProjectTreePersonBean> list = map.get(palce_id);
        if (list != null && list.size() > 0) {
            setData(palce_id);
        } else {
            String url = ConstantUtils.getUsersOfProjectGroupByDept;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            params.addQueryStringParameter("project_group_id", project_group_id);
            if (!TextUtils.isEmpty(levels)) {
                params.addQueryStringParameter("levels", levels);
            }
            if (!TextUtils.isEmpty(leader)) {
                params.addQueryStringParameter("leader", leader);
            }
            params.addQueryStringParameter("unit_id", palce_id);
            params.addQueryStringParameter("list_type", "1");
            HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.shortgmsg(context, "暂无部门人员");
                    UtilLog.e("tag", "" + msg.toString());
                    // On failure nothing is cached, so the next expand of this unit tries again.
                    loadSuccess();

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("tag", responseInfo.result.toString());
                    loadSuccess();
                    try {
                        JSONObject obj = new JSONObject(responseInfo.result);
                        String errcode = obj.getString("errcode");
                        String strJson = obj.getString("msg");
                        if (errcode.equals("200")) {
                            companyPersonListTypeBean = JsonUtils.ToGson(strJson, CompanyPersonListTypeBean.class);
                            if (companyPersonListTypeBean != null && companyPersonListTypeBean.users.size() > 0) {
                                //移除
                                removeUser();
                                //勾选
                                checkedUser();
                                //仅显示
                                onlyShowUser();
                                // reserveData copies isSelect into the row beans, so the three
                                // filters above must run before it. setData then relies on the map
                                // entry that reserveData just stored.
                                reserveData(palce_id);
                                setData(palce_id);
                            } else {
                                loadSuccess();
                                ToastUtils.shortgmsg(context, "暂无部门人员");
                            }
                        } else {
                            loadSuccess();
                            ToastUtils.shortgmsg(context, "暂无部门人员");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            addXUtilThread(httpHandler);
        }
    }

    /**
     * 保存数据
     */
    private void reserveData(String palce_id) {
        List<ProjectTreePersonBean> list = new ArrayList<>();
        List<CompanyPersonListTypeBean.UserBean> userBeanList = companyPersonListTypeBean.users;
        for (int i = 0; i < userBeanList.size(); i++) {
            ProjectTreePersonBean bean = new ProjectTreePersonBean();
            CompanyPersonListTypeBean.UserBean userBean = userBeanList.get(i);
            // The server sends user_dept as a string. "1" becomes a person row keyed by user_id.
            // Anything else becomes a department row keyed by unit_department_id with user_dept 2.
            // tier must be an integer string, otherwise Integer.parseInt throws
            // NumberFormatException.
            if ("1".equals(userBean.user_dept)) {
                bean.id = userBean.user_id;
                bean.unit_id = userBean.unit_id;
                bean.full_pdept_id = userBean.full_pdept_id;
                bean.full_dept_id = userBean.full_dept_id;
                bean.contentText = userBean.name;
                bean.unit_name = userBean.unit_name;
                bean.desc = userBean.title;
                bean.pic = userBean.user_pic;
                bean.user_dept = 1;
                bean.level = Integer.parseInt(userBean.tier);
                // isSelect carries the pre-tick that checkedUser set.
                bean.isSelectAll = userBean.isSelect;

            } else {
                bean.id = userBean.unit_department_id;
                bean.unit_id = userBean.unit_id;
                bean.full_pdept_id = userBean.full_pdept_id;
                bean.full_dept_id = userBean.full_dept_id;
                bean.unit_name = userBean.unit_name;
                bean.contentText = userBean.department_name;
                bean.user_dept = 2;
                bean.level = Integer.parseInt(userBean.tier);
            }
            list.add(bean);
        }
        map.put(palce_id, list);
    }


    /**
     * 设置部门内容
     */
    private void setData(String id) {
        int aim = 0;
        for (int m = 0; m < projectTreePersonBeanList.size(); m++) {
            if (id.equals(projectTreePersonBeanList.get(m).id)) {
                aim = m;
                break;
            }
        }
        List<ProjectTreePersonBean> list = map.get(id);
        for (int i = 0; i < list.size(); i++) {
            ProjectTreePersonBean treePersonBean = list.get(i);
            if (treePersonBean.level == 1) {
                aim += 1;
                // aim moves forward with each insert, so level-1 rows land directly under the unit
                // row in their map order. Removing from list and stepping i back keeps the index
                // on the next entry.
                projectTreePersonBeanList.add(aim, treePersonBean);
                list.remove(i);
                i -= 1;
            }
        }
        map.put(id, list);
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * 移除部门内容
     */
    private void removeCompanyChildData(String id) {
        // No entry means the unit was never loaded, so there is nothing to fold back, only a
        // redraw.
        List<ProjectTreePersonBean> childData = map.get(id);
        if (childData == null) {
            treeAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(i);
            //查找公司下面的所有部门和人员
            if (id.equals(beanNew.unit_id) && beanNew.level > 0) {
                //我要把 集合type 2 或者是  1 的数据放进去LevelOne（公司）的 List
                childData.add(beanNew);
                // Every row of this unit below level 0, at any depth, goes back into the map. i--
                // makes up for the removal.
                projectTreePersonBeanList.remove(i);
                i--;
            }
        }
        //设置公司得List
        map.put(id, childData);
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * 设置部门内容
     */
    private void setDepartmentData(String unit_id, String id, String full_dept_id, int level) {
        int aim = 0;
        for (int m = 0; m < projectTreePersonBeanList.size(); m++) {
            if (projectTreePersonBeanList.get(m).user_dept == 2 && id.equals(projectTreePersonBeanList.get(m).id)) {
                aim = m;
                break;
            }
        }
        List<ProjectTreePersonBean> list = map.get(unit_id);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ProjectTreePersonBean treePersonBean = list.get(i);
                // Only direct children are shown. A row qualifies when its full_dept_id begins with
                // the parent's full_dept_id followed by "_" and it sits exactly one level deeper.
                // The trailing "_" keeps "1_2" from matching "1_23_5", because "1_23_5" does not
                // begin with "1_2_".
                if (treePersonBean.full_dept_id.startsWith(full_dept_id + "_") && treePersonBean.level == (level + 1)) {
                    aim += 1;
                    projectTreePersonBeanList.add(aim, treePersonBean);
                    list.remove(i);
                    i -= 1;
                }
            }
        }
        map.put(unit_id, list);
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * 移除部门内容
     */
    private void removeDepartmentChildData(String unit_id, String id, String full_dept_id, int level) {
        List<ProjectTreePersonBean> childData = map.get(unit_id);
        // Every deeper row under this department goes back into the map with isExpanded reset.
        // Expanding this department again therefore shows only its direct children.
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(i);
            //查找部门下面的所有部门和人员
            if (beanNew.level > level && !TextUtils.isEmpty(beanNew.full_dept_id) && beanNew.full_dept_id.startsWith(full_dept_id + "_")) {
                //我要把 集合type 2 或者是  1 的数据放进去LevelOne（公司）的 List
                beanNew.isExpanded = false;
                childData.add(beanNew);
                projectTreePersonBeanList.remove(i);
                i--;
            }
        }
        //设置公司得List
        map.put(unit_id, childData);
        treeAdapter.notifyDataSetChanged();
    }


    /**
     * 选中的全选
     */
    private void selectShowChildData(String unit_id, String id, String full_dept_id, String full_pdept_id, int level) {
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(i);
            //查找部门下面的所有部门和人员
            if (beanNew.level > level && !TextUtils.isEmpty(beanNew.full_dept_id) && beanNew.full_dept_id.startsWith(full_dept_id + "_")) {
                // A department is ticked only if some person sits under it, visible or folded.
                // People are always ticked. The same rule is applied below to the folded rows in
                // map, so they show the same state once expanded.
                if (beanNew.user_dept == 2 && hasPerson(unit_id, beanNew.full_dept_id, beanNew.full_pdept_id, beanNew.level)) {
                    beanNew.isSelectAll = true;
                } else if (beanNew.user_dept == 2) {
                    beanNew.isSelectAll = false;
                } else {
                    beanNew.isSelectAll = true;
                }
            }
        }
        //查找部门下面的所有部门和人员
        List<ProjectTreePersonBean> childData = map.get(unit_id);
        // The entry is expected to exist because department rows come only from reserveData. This
        // relies on the rows' unit_id matching the key reserveData stored them under.
        for (int m = 0; m < childData.size(); m++) {
            ProjectTreePersonBean beanNew = childData.get(m);
            //查找部门下面的所有部门和人员
            if (beanNew.full_dept_id.startsWith(full_dept_id + "_") && beanNew.level > level) {
                if (beanNew.user_dept == 2 && hasPerson(unit_id, beanNew.full_dept_id, beanNew.full_pdept_id, beanNew.level)) {
                    beanNew.isSelectAll = true;
                } else if (beanNew.user_dept == 2) {
                    beanNew.isSelectAll = false;
                } else {
                    beanNew.isSelectAll = true;
                }
            }
        }
        //重新放回集合
        map.put(unit_id, childData);
        // Ticking may complete the parent's set of children, so the tick is pushed upward.
        isSelectParent(unit_id, full_dept_id, full_pdept_id, level);
    }

    private void isSelectParent(String unit_id, String full_dept_id, String full_pdept_id, int level) {
        // Level-1 departments sit directly under the unit row, which has no tick, so propagation
        // ends here.
        if (level <= 1) {
            treeAdapter.notifyDataSetChanged();
            return;
        }
        boolean isSelectParent = false;//是否选中
        for (int m = 0; m < projectTreePersonBeanList.size(); m++) {
            ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(m);
            // Any unticked sibling that counts keeps the parent unticked. A sibling counts if it
            // is a person, or a department with people under it. Empty departments never block the
            // parent. Only rows in the visible list are checked.
            if (beanNew.level == level && beanNew.full_dept_id.contains(full_pdept_id) && !beanNew.isSelectAll) {
                if (beanNew.user_dept == 2 && hasPerson(unit_id, beanNew.full_dept_id, beanNew.full_pdept_id, beanNew.level)) {
                    isSelectParent = true;
                    break;
                } else if (beanNew.user_dept == 1) {
                    isSelectParent = true;
                    break;
                }
            }
        }
        if (isSelectParent) {
            treeAdapter.notifyDataSetChanged();
            return;
        } else {
            String parentDeptId = "";
            String parentPdeptId = "";
            // If no parent row is found, parentLevel stays 1 and the next call ends at the level
            // check.
            int parentLevel = 1;
            for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
                ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(i);
                //查找上一级部门
                if (beanNew.user_dept == 2 && beanNew.level == (level - 1) && beanNew.full_dept_id.equals(full_pdept_id)) {
                    beanNew.isSelectAll = true;
                    parentDeptId = beanNew.full_dept_id;
                    parentPdeptId = beanNew.full_pdept_id;
                    parentLevel = beanNew.level;
                }
            }
            // Each call climbs one level, so the depth of the tree bounds the recursion.
            isSelectParent(unit_id, parentDeptId, parentPdeptId, parentLevel);
        }
    }

    /**
     * 判断当前部门下面是否有人
     */
    private boolean hasPerson(String unit_id, String full_dept_id, String full_pdept_id, int level) {
        int count = 0;
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(i);
            //查找部门下面的所有部门和人员
            if (beanNew.user_dept == 1 && beanNew.level > level && !TextUtils.isEmpty(beanNew.full_dept_id) && beanNew.full_dept_id.startsWith(full_dept_id + "_")) {
                count += 1;
            }
        }
        //查找部门下面的所有部门和人员
        List<ProjectTreePersonBean> childData = map.get(unit_id);
        for (int m = 0; m < childData.size(); m++) {
            ProjectTreePersonBean beanNew = childData.get(m);
            //查找部门下面的所有部门和人员
            if (beanNew.user_dept == 1 && beanNew.full_dept_id.startsWith(full_dept_id + "_") && beanNew.level > level) {
                count += 1;
            }
        }
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 未选中的全部未选中
     */
    private void noSelectShowChildData(String unit_id, String id, String full_dept_id, String full_pdept_id, int level) {
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(i);
            //查找部门下面的所有部门和人员
            if (beanNew.level > level && !TextUtils.isEmpty(beanNew.full_dept_id) && beanNew.full_dept_id.startsWith(full_dept_id + "_")) {
                beanNew.isSelectAll = false;

            }
            // Rows higher up whose full_dept_id plus "_" begins this department's path are treated
            // as its ancestors. They can no longer be fully ticked, so they lose the tick. This
            // check runs on visible rows only.
            if (beanNew.level < level && !TextUtils.isEmpty(beanNew.full_dept_id) && full_dept_id.startsWith(beanNew.full_dept_id + "_")) {
                beanNew.isSelectAll = false;

            }

        }
        //查找部门下面的所有部门和人员
        List<ProjectTreePersonBean> childData = map.get(unit_id);
        for (int m = 0; m < childData.size(); m++) {
            ProjectTreePersonBean beanNew = childData.get(m);
            //查找部门下面的所有部门和人员
            if (beanNew.full_dept_id.startsWith(full_dept_id + "_") && beanNew.level > level) {
                beanNew.isSelectAll = false;
            }
        }
        //重新放回集合
        map.put(unit_id, childData);
        treeAdapter.notifyDataSetChanged();

    }

    /**
     * 未选中的  父部门  全部未选中
     */
    private void noSelectShowParentData(int level, String unit_id, String full_dept_id) {
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(i);
            //查找上级部门
            if (beanNew.level < level && beanNew.user_dept == 2 && !TextUtils.isEmpty(beanNew.full_dept_id) && full_dept_id.startsWith(beanNew.full_dept_id + "_")) {
                beanNew.isSelectAll = false;
            }
        }
        //查找上级部门
        List<ProjectTreePersonBean> childData = map.get(unit_id);
        for (int m = 0; m < childData.size(); m++) {
            ProjectTreePersonBean beanNew = childData.get(m);
            //查找上级部门
            if (beanNew.level < level && beanNew.user_dept == 2 && !TextUtils.isEmpty(beanNew.full_dept_id) && full_dept_id.startsWith(beanNew.full_dept_id + "_")) {
                beanNew.isSelectAll = false;
            }
        }
        //重新放回集合
        map.put(unit_id, childData);
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * 需要移除的人员
     */
    private void removeUser() {
        if (userList != null && userList.size() > 0) {
            for (int m = 0; m < userList.size(); m++) {
                // Walks users from the end so remove(n) never shifts an element still to be
                // compared.
                for (int n = companyPersonListTypeBean.users.size() - 1; n >= 0; n--) {
                    if (userList.get(m).equals(companyPersonListTypeBean.users.get(n).user_id)) {
                        companyPersonListTypeBean.users.remove(n);
                    }
                }
            }
        }
    }

    /**
     * 需要勾选的人员
     */
    private void checkedUser() {
        // Pre-ticks people whose ids the caller passed, but only among users of the unit just
        // loaded.
        if (Util.isListNotNull(userListChecked)) {
            for (int m = 0; m < userListChecked.size(); m++) {
                for (int n = companyPersonListTypeBean.users.size() - 1; n >= 0; n--) {
                    if (userListChecked.get(m).equals(companyPersonListTypeBean.users.get(n).user_id)) {
                        companyPersonListTypeBean.users.get(n).isSelect = true;
                        break;
                    }
                }
            }
        }
        if (Util.isListNotNull(userNewListChecked)) {
            for (int m = 0; m < userNewListChecked.size(); m++) {
                for (int n = companyPersonListTypeBean.users.size() - 1; n >= 0; n--) {
                    if (userNewListChecked.get(m).user_id.equals(companyPersonListTypeBean.users.get(n).user_id)) {
                        companyPersonListTypeBean.users.get(n).isSelect = true;
                        // A matched entry is dropped from userNewListChecked, and m-- keeps the
                        // index on the next entry. Confirm returns every remaining entry of this
                        // list on top of the ticked tree rows, so a person left in both would be
                        // returned twice.
                        userNewListChecked.remove(m);
                        m--;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 只显示人员
     */
    private void onlyShowUser() {
        // When onlyUserList is given, people not in it are removed. Then departments are kept only
        // if some kept person's full_dept_id starts with the department's full_dept_id plus "_".
        // For example, department "3_7" stays when a kept person has "3_7_12". If no listed user
        // is in this unit, onlyDepartmentList stays empty and departments are left untouched.
        List<String> onlyDepartmentList = new ArrayList<>();
        if (onlyUserList != null && onlyUserList.size() > 0) {
            // The walk runs from the end so remove(n) never shifts an element still to be checked.
            for (int n = companyPersonListTypeBean.users.size() - 1; n >= 0; n--) {
                boolean isContainsUser = false;
                for (int m = 0; m < onlyUserList.size(); m++) {
                    if (onlyUserList.get(m).equals(companyPersonListTypeBean.users.get(n).user_id)) {
                        onlyDepartmentList.add(companyPersonListTypeBean.users.get(n).full_dept_id);
                        isContainsUser = true;
                        break;
                    }
                }
                if (!isContainsUser && "1".equals(companyPersonListTypeBean.users.get(n).user_dept)) {
                    companyPersonListTypeBean.users.remove(n);
                }
            }
        }
        if (onlyDepartmentList.size() > 0) {
            for (int n = companyPersonListTypeBean.users.size() - 1; n >= 0; n--) {
                boolean isContainsUser = false;
                for (int m = 0; m < onlyDepartmentList.size(); m++) {
                    if ("2".equals(companyPersonListTypeBean.users.get(n).user_dept) && onlyDepartmentList.get(m).startsWith(companyPersonListTypeBean.users.get(n).full_dept_id + "_")) {
                        isContainsUser = true;
                        break;
                    }
                }
                if (!isContainsUser && "2".equals(companyPersonListTypeBean.users.get(n).user_dept)) {
                    companyPersonListTypeBean.users.remove(n);
                }
            }
        }
    }


    /**
     * Adapter over the visible rows only. Folded rows in map are not bound.
     */
    class TreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The view type is user_dept itself: 0 unit, 1 person, 2 department. Any other value
            // gets no holder.
            return projectTreePersonBeanList.get(position).user_dept;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(context).inflate(R.layout.item_tree_company, parent, false);
                    holder = new CompanyViewHolder(view);
                    break;
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.item_tree_person, parent, false);
                    holder = new PersonViewHolder(view);
                    break;
                case 2:
                    view = LayoutInflater.from(context).inflate(R.layout.item_tree_group, parent, false);
                    holder = new GroupViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Listeners capture position at bind time. Every change to the list ends in
            // notifyDataSetChanged, which rebinds all rows, so the captured positions line up with
            // the list again.
            final ProjectTreePersonBean data = projectTreePersonBeanList.get(position);
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    if (holder instanceof CompanyViewHolder) {
                        final CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
                        companyViewHolder.tv_company_name.setText(data.contentText);
                        if (data.isExpanded) {
                            companyViewHolder.iv_expand.setBackgroundResource(R.drawable.close);
                        } else {
                            companyViewHolder.iv_expand.setBackgroundResource(R.drawable.open);
                        }
                        companyViewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Collapsing folds the unit's rows back into map. Expanding loads
                                // them or reuses the cached ones.
                                if (projectTreePersonBeanList.get(position).isExpanded) {
                                    projectTreePersonBeanList.get(position).isExpanded = false;
                                    companyViewHolder.iv_expand.setBackgroundResource(R.drawable.open);
                                    removeCompanyChildData(projectTreePersonBeanList.get(position).id);
                                } else {
                                    projectTreePersonBeanList.get(position).isExpanded = true;
                                    companyViewHolder.iv_expand.setBackgroundResource(R.drawable.close);
                                    getGroupData(projectTreePersonBeanList.get(position).id);
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    if (holder instanceof PersonViewHolder) {
                        final PersonViewHolder personViewHolder = (PersonViewHolder) holder;
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Indent grows with depth. Level 3 gives 3 × 20 = 60 pixels, set as raw
                        // px.
                        params1.width = data.level * 20;
                        personViewHolder.view_width.setLayoutParams(params1);
                        personViewHolder.tv_name.setText(data.contentText);
                        personViewHolder.tv_specialty.setText(data.desc);
                        Glide.with(context).load(data.pic == null ? null : Uri.parse(data.pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(personViewHolder.civ_user_pic);
                        if (projectTreePersonBeanList.get(position).isSelectAll) {
                            personViewHolder.iv_select.setSelected(true);
                        } else {
                            personViewHolder.iv_select.setSelected(false);
                        }
                        personViewHolder.ll_item_person.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //单选
                                if (single_select) {
                                    // "退出" passes is_del true and "成为组员" passes false. Both hand
                                    // the role to the tapped person.
                                    Util.showDialog(context, "是否退出小组？", "退出", "成为组员", new
                                            DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View dialog) {
                                                    LevsPut(data.id, true);
                                                }
                                            }, new
                                            DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View dialog) {
                                                    LevsPut(data.id, false);
                                                }
                                            });
                                    //多选
                                } else {
                                    //当前是否为点击被选择按钮
                                    if (projectTreePersonBeanList.get(position).isSelectAll) {
                                        mSelectCount -= 1;
                                        projectTreePersonBeanList.get(position).isSelectAll = false;
                                        personViewHolder.iv_select.setSelected(false);
                                        // Unticking a person unticks its ancestor departments.
                                        // Ticking may tick them through confirmSelect.
                                        noSelectShowParentData(data.level, data.unit_id, data.full_dept_id);
                                    } else {
                                        mSelectCount += 1;
                                        projectTreePersonBeanList.get(position).isSelectAll = true;
                                        personViewHolder.iv_select.setSelected(true);
                                        //判断父部门是否要选中
                                        confirmSelect(data.level, data.unit_id, data.full_dept_id, data.full_pdept_id);
                                    }
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    if (holder instanceof GroupViewHolder) {
                        final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.width = data.level * 20;
                        groupViewHolder.view_width.setLayoutParams(params1);
                        groupViewHolder.tv_group_name.setText(data.contentText);

                        if (data.isExpanded) {
                            groupViewHolder.iv_expand_group.setBackgroundResource(R.drawable.arrow_up_gray);
                        } else {
                            groupViewHolder.iv_expand_group.setBackgroundResource(R.drawable.arrow_down_gray);
                        }
                        if (projectTreePersonBeanList.get(position).isSelectAll) {
                            groupViewHolder.iv_select.setSelected(true);
                        } else {
                            groupViewHolder.iv_select.setSelected(false);
                        }
                        groupViewHolder.ll_item_group.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Expanding shows direct child rows. Collapsing folds every deeper
                                // row back and resets their expanded state.
                                if (projectTreePersonBeanList.get(position).isExpanded) {
                                    projectTreePersonBeanList.get(position).isExpanded = false;
                                    groupViewHolder.iv_expand_group.setBackgroundResource(R.drawable.arrow_down_gray);
                                    removeDepartmentChildData(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).level);
                                } else {
                                    projectTreePersonBeanList.get(position).isExpanded = true;
                                    groupViewHolder.iv_expand_group.setBackgroundResource(R.drawable.arrow_up_gray);
                                    setDepartmentData(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).level);
                                }
                            }
                        });
                        groupViewHolder.iv_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //当前是否为点击被选择按钮
                                if (projectTreePersonBeanList.get(position).isSelectAll) {
                                    projectTreePersonBeanList.get(position).isSelectAll = false;
                                    groupViewHolder.iv_select.setSelected(false);
                                    noSelectShowChildData(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).full_pdept_id, projectTreePersonBeanList.get(position).level);
                                } else {// 勾选
                                    // A department with nobody under it, visible or folded, cannot
                                    // be ticked.
                                    if (hasPerson(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).full_pdept_id, projectTreePersonBeanList.get(position).level)) {
                                        projectTreePersonBeanList.get(position).isSelectAll = true;
                                        groupViewHolder.iv_select.setSelected(true);
                                        selectShowChildData(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).full_pdept_id, projectTreePersonBeanList.get(position).level);
                                    } else {
                                        ToastUtils.shortgmsg(context, "当前部门下面暂无挂接人员！");
                                    }
                                }
                            }
                        });
                    }
            }
        }

        @Override
        public int getItemCount() {
            return projectTreePersonBeanList.size();
        }
    }


    static class PersonViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_user_pic;
        public ImageView iv_select;
        public View view_width;
        public TextView tv_name;
        public TextView tv_specialty;
        public LinearLayout ll_item_person;

        public PersonViewHolder(View itemView) {
            super(itemView);
            civ_user_pic = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            view_width = itemView.findViewById(R.id.view_width);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_specialty = (TextView) itemView.findViewById(R.id.tv_specialty);
            ll_item_person = (LinearLayout) itemView.findViewById(R.id.ll_item_person);
        }
    }


    static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_expand_group;
        public ImageView iv_select;
        public View view_width;
        public TextView tv_group_name;
        public LinearLayout ll_item_group;

        public GroupViewHolder(View itemView) {
            super(itemView);
            iv_expand_group = (ImageView) itemView.findViewById(R.id.iv_expand_group);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            view_width = itemView.findViewById(R.id.view_width);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            ll_item_group = (LinearLayout) itemView.findViewById(R.id.ll_item_group);
        }
    }

    static class CompanyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_expand;
        public TextView tv_company_name;
        public RelativeLayout rl_item;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            iv_expand = (ImageView) itemView.findViewById(R.id.iv_expand);
            tv_company_name = (TextView) itemView.findViewById(R.id.tv_company_name);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 组长转移
     * <p>
     * admin_user_id    目标ID
     * project_group_id   小组ID
     * is_del  1 表示删除自己
     */
    private void LevsPut( String admin_user_id,boolean is_del) {
        RequestParams params = new RequestParams();
        String project_group_id = AddSJYWaitAddPeopleActivity.this.project_group_id;
        HashMap<String, String> entity = new HashMap<String, String>();
        entity.put("project_group_id", project_group_id);
        entity.put("admin_user_id", admin_user_id);
        if(is_del){
            entity.put("is_del","1");
        }
        try {
            // If encoding fails the body stays unset and the request is still sent.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(entity), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ContractNet.INSTANCE.teamUserLevsPut(params, new MyCallBack<PostEntity>() {
            @Override
            public void onMySucess(PostEntity bean) {
                // Only a message equal to "成功" counts as success. The screen then closes with
                // RESULT_OK and no data, and any other message is shown as-is.
                if (bean.msg.equals("成功")) {
                    if(is_del){
                        ToastUtils.shortgmsg(context, "移交权限并退出小组");
                    }else{
                        ToastUtils.shortgmsg(context, "移交成功");
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.shortgmsg(context, bean.msg);
                }
            }
            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败：" + msg);
            }
        }, context);
    }

    /**
     * 判断上级是否选中
     * @param level
     * @param unit_id
     * @param full_dept_id
     * @param full_pdept_id
     */
    private void confirmSelect(int level,String unit_id, String full_dept_id,String full_pdept_id) {
        boolean onlyHasPerson=true;
        int position=0;
        String parentPdeptId="";
        for (int m = 0; m < projectTreePersonBeanList.size(); m++) {
            ProjectTreePersonBean beanNew = projectTreePersonBeanList.get(m);
            // The row whose full_dept_id equals this person's full_pdept_id is the parent
            // department. Its own full_pdept_id is kept for the upward walk.
            if (full_pdept_id.equals(beanNew.full_dept_id)) {
                parentPdeptId=beanNew.full_pdept_id;
                position=m;
            }
            // Siblings share full_pdept_id and level. The parent is ticked only if every sibling
            // person is ticked and every sibling department that has people is ticked. The loop
            // stops at the first sibling that is not.
            if (beanNew.level == level&&!TextUtils.isEmpty(beanNew.full_pdept_id)&&beanNew.full_pdept_id.equals(full_pdept_id)) {
                if (beanNew.user_dept == 2) {
                    if (!beanNew.isSelectAll&&hasPerson(unit_id,beanNew.full_dept_id, beanNew.full_pdept_id, beanNew.level)) {
                        onlyHasPerson=false;
                        break;
                    }
                }else if(beanNew.user_dept == 1){
                    if (!beanNew.isSelectAll) {
                        onlyHasPerson=false;
                        break;
                    }
                }
            }
        }
        // All counting siblings are ticked, so the parent is ticked and the walk continues upward
        // from it.
        if(onlyHasPerson){
            projectTreePersonBeanList.get(position).isSelectAll=true;
            isSelectParent(unit_id,full_pdept_id,parentPdeptId,level - 1);
        }
    }

}
