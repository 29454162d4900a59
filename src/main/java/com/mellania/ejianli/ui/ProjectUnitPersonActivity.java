package com.mellania.ejianli.ui;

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
import com.mellania.ejianli.addresslist.AddFriendVerifyActivity;
import com.mellania.ejianli.bean.CompanyPersonListTypeBean;
import com.mellania.ejianli.bean.ProjectPersonBean;
import com.mellania.ejianli.bean.ProjectTreePersonBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks project members from a tree of units (user_dept 0), persons (1) and departments (2). Rows
 * on screen live in projectTreePersonBeanList, and collapsed rows of a loaded unit wait in map
 * under its unit_id. Expanding and collapsing move the row objects between the two lists rather
 * than copying them, so isExpanded and isSelectAll travel with each row.
 */
public class ProjectUnitPersonActivity extends BaseActivity {

    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    private View view_top;
    private ProjectPersonBean projectPersonBean;
    private List<ProjectTreePersonBean> projectTreePersonBeanList;
    private TreeAdapter treeAdapter;
    private String leader;
    private String levels;
    private String user_Level;
    private TextView tv_title;
    private CompanyPersonListTypeBean companyPersonListTypeBean;
    private String token;
    private String title_name;
    private boolean single_select;
    private String unitKinds;
    private String unit_id;
    private String project_group_id;
    /**
     * An entry exists only after a unit's departments were fetched once. hasPerson and the select
     * helpers call map.get(unit_id).size() without a null check, so they must run only for a unit
     * that has an entry.
     */
    private Map<String, List<ProjectTreePersonBean>> map = new HashMap<>();
    /**
     * Ids in userList are dropped from every fetched unit, so those people never appear in the
     * tree.
     */
    private ArrayList<String> userList = new ArrayList<>();
    /**
     * Ids in userListChecked start out selected.
     */
    private ArrayList<String> userListChecked = new ArrayList<>();
    /**
     * Users that start out selected. checkedUser removes each one it finds in a fetched unit, so
     * whatever is left here belongs to no loaded unit and is appended on confirm.
     */
    private List<ReturnUser> userNewListChecked = new ArrayList<>();
    /**
     * When non-empty, only these user ids and the departments above them are shown.
     */
    private ArrayList<String> onlyUserList = new ArrayList<>();
    private TextView tv_confirm;
    private String mType;
    private boolean isShowAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_project_unit_person, R.id.ll_top, R.id.super_recycler_view);
        // view_top is shown only on the API levels where the status bar is made transparent here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        tv_title.setText(title_name);
        // In single select a person click returns at once, so there is nothing to confirm.
        if (single_select) {
            tv_confirm.setVisibility(View.GONE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
        }
        // With type "1" the confirm button reads 完成 and hands the selection to
        // AddFriendVerifyActivity instead of returning a result.
        if(!TextUtils.isEmpty(mType) && mType.equals("1")){
            tv_confirm.setText("完成");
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
        // A missing or empty project_group_id extra falls back to the stored one.
        if (TextUtils.isEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        }
        user_Level = SpUtils.getInstance(this).getString("userlevel", "");
        token = SpUtils.getInstance(context).get("token", null);

        mType = getIntent().getStringExtra("type");
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        // Both callbacks are empty; clicks are handled by listeners set on the row views in the
        // adapter.
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    // adapter
    class TreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The view type is the row's user_dept: 0 unit, 1 person, 2 department. These are the only
         * values onCreateViewHolder handles.
         */
        @Override
        public int getItemViewType(int position) {
            return projectTreePersonBeanList.get(position).user_dept;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // 根据type创建view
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
            final ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(position);

            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    // Skips binding if the holder class does not match this row's type.
                    if (!(holder instanceof CompanyViewHolder)) {
                        break;
                    }
                    final CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
                    companyViewHolder.tv_company_name.setText(projectTreePersonBean.contentText);
                    if (projectTreePersonBean.isExpanded) {
                        // 设置关闭
                        companyViewHolder.iv_expand.setBackgroundResource(R.drawable.close);
                    } else {
                        // 设置展开
                        companyViewHolder.iv_expand.setBackgroundResource(R.drawable.open);
                    }
                    // Collapsing moves every row of the unit back into map. Expanding reuses map
                    // or fetches the unit's departments.
                    companyViewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (projectTreePersonBeanList.get(position).isExpanded) { // 需要关闭
                                // 将展开状态设置为false
                                projectTreePersonBeanList.get(position).isExpanded = false;
                                companyViewHolder.iv_expand.setBackgroundResource(R.drawable.open);
                                // 移除子目录
                                removeCompanyChildData(projectTreePersonBeanList.get(position).id);
                            } else { // 需要展开
                                // 将展开状态设置为true
                                projectTreePersonBeanList.get(position).isExpanded = true;
                                companyViewHolder.iv_expand.setBackgroundResource(R.drawable.close);
                                // 添加子目录
                                getGroupData(projectTreePersonBeanList.get(position).id);
                            }
                        }
                    });
                    break;

                case 1:
                    if (!(holder instanceof PersonViewHolder)) {
                        break;
                    }
                    final PersonViewHolder personViewHolder = (PersonViewHolder) holder;
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Indent is level * 20 px. For example, tier 3 gives a 60 px spacer.
                    params1.width = projectTreePersonBean.level * 20;
                    personViewHolder.view_width.setLayoutParams(params1);
                    personViewHolder.tv_name.setText(projectTreePersonBean.contentText);
                    personViewHolder.tv_specialty.setText(projectTreePersonBean.desc);
                    // 加载图片
                    Glide.with(context).load(projectTreePersonBean.pic == null ? null : Uri.parse(projectTreePersonBean.pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(personViewHolder.civ_user_pic);

                    if (projectTreePersonBean.isSelectAll) {
                        personViewHolder.iv_select.setSelected(true);
                    } else {
                        personViewHolder.iv_select.setSelected(false);
                    }
                    personViewHolder.ll_item_person.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The result is put on the launching intent, so the caller's own
                            // extras come back with it.
                            if (single_select == true) {
                                Intent intent = getIntent();
                                intent.putExtra("name", projectTreePersonBean.contentText);
                                intent.putExtra("user_id", projectTreePersonBean.id);
                                intent.putExtra("unit_id", projectTreePersonBean.unit_id);
                                intent.putExtra("unit_name", projectTreePersonBean.unit_name);
                                intent.putExtra("user_pic", projectTreePersonBean.pic);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                if (projectTreePersonBeanList.get(position).isSelectAll) { // 需要取消选中
                                    // 统计个数减一1
                                    mSelectCount--;
                                    // 将选中状态设置为false
                                    projectTreePersonBeanList.get(position).isSelectAll = false;
                                    personViewHolder.iv_select.setSelected(false);
                                    // 未选中显示处理
                                    noSelectShowParentData(projectTreePersonBean.level, projectTreePersonBean.unit_id, projectTreePersonBean.full_dept_id);
                                } else { // 需要选中
                                    // 统计个数加1
                                    mSelectCount ++;
                                    // 将选中状态设置为true
                                    projectTreePersonBeanList.get(position).isSelectAll = true;
                                    personViewHolder.iv_select.setSelected(true);
                                    // 判断是否再有未选中的子目录
                                    confirmSelect(projectTreePersonBean.level, projectTreePersonBean.unit_id, projectTreePersonBean.full_dept_id, projectTreePersonBean.full_pdept_id);
                                }

                                // The counter label is shown only for type "1".
                                if(!TextUtils.isEmpty(mType) && mType.equals("1")){
                                    if(mSelectCount >= 1){
                                        tv_confirm.setText("完成("+ mSelectCount+")");
                                    }else{
                                        tv_confirm.setText("完成");
                                    }
                                }
                            }
                        }
                    });
                    break;

                case 2:
                    if (!(holder instanceof GroupViewHolder)) {
                        break;
                    }
                    final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.width = projectTreePersonBean.level * 20;
                    groupViewHolder.view_width.setLayoutParams(params2);
                    groupViewHolder.tv_group_name.setText(projectTreePersonBean.contentText);
                    if (projectTreePersonBean.isExpanded) {
                        groupViewHolder.iv_expand_group.setBackgroundResource(R.drawable.arrow_up_gray);
                    } else {
                        groupViewHolder.iv_expand_group.setBackgroundResource(R.drawable.arrow_down_gray);
                    }
                    if (projectTreePersonBean.isSelectAll) {
                        groupViewHolder.iv_select.setSelected(true);
                    } else {
                        groupViewHolder.iv_select.setSelected(false);
                    }
                    groupViewHolder.ll_item_group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Expanding shows only the next level. Collapsing hides every deeper
                            // descendant.
                            if (projectTreePersonBeanList.get(position).isExpanded) { // 需要关闭
                                // 将展开状态设置为false
                                projectTreePersonBeanList.get(position).isExpanded = false;
                                groupViewHolder.iv_expand_group.setBackgroundResource(R.drawable.arrow_down_gray);
                                removeDepartmentChildData(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).level);
                            } else { // 需要展开
                                // 将展开状态设置为true
                                projectTreePersonBeanList.get(position).isExpanded = true;
                                groupViewHolder.iv_expand_group.setBackgroundResource(R.drawable.arrow_up_gray);
                                setDepartmentData(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).level);
                            }
                        }
                    });

                    groupViewHolder.iv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (projectTreePersonBeanList.get(position).isSelectAll) { // 需要取消选中
                                // 将选中状态设置为false
                                projectTreePersonBeanList.get(position).isSelectAll = false;
                                groupViewHolder.iv_select.setSelected(false);
                                // 根据选中状态，判断当前展开的目录
                                noSelectShowChildData(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).full_pdept_id, projectTreePersonBeanList.get(position).level);
                            } else { // 需要选中
                                // A department can be ticked only if at least one person lies
                                // below it, whether shown or hidden.
                                boolean isSelect = hasPerson(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).full_pdept_id, projectTreePersonBeanList.get(position).level);
                                if (isSelect) {
                                    // 根据选中状态，判断当前展开的目录
                                    // 将选中状态设置为true
                                    projectTreePersonBeanList.get(position).isSelectAll = true;
                                    groupViewHolder.iv_select.setSelected(true);
                                    selectShowChildData(projectTreePersonBeanList.get(position).unit_id, projectTreePersonBeanList.get(position).id, projectTreePersonBeanList.get(position).full_dept_id, projectTreePersonBeanList.get(position).full_pdept_id, projectTreePersonBeanList.get(position).level);
                                } else {
                                    ToastUtils.shortgmsg(context, "当前部门下面暂无挂接人员！");
                                }

                            }
                        }
                    });

                    break;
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

        public PersonViewHolder(View view) {
            super(view);
            // 找到item布局中的控件
            civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            view_width = view.findViewById(R.id.view_width);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_specialty = (TextView) view.findViewById(R.id.tv_specialty);
            ll_item_person = (LinearLayout) view.findViewById(R.id.ll_item_person);
        }
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_expand_group;
        public ImageView iv_select;
        public View view_width;
        public TextView tv_group_name;
        public LinearLayout ll_item_group;

        public GroupViewHolder(View view) {
            super(view);
            // 找到item布局中的控件
            iv_expand_group = (ImageView) view.findViewById(R.id.iv_expand_group);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            view_width = view.findViewById(R.id.view_width);
            tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
            ll_item_group = (LinearLayout) view.findViewById(R.id.ll_item_group);
        }
    }

    static class CompanyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_expand;
        public TextView tv_company_name;
        public RelativeLayout rl_item;

        public CompanyViewHolder(View view) {
            super(view);
            // 找到item布局中的控件
            iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
            tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_confirm) {
            // The selection is built from three sources. First come ticked persons on screen. Then
            // come ticked persons hidden in collapsed branches, which still count. Last are the
            // preselected users that matched no loaded row.
            List<ReturnUser> userList = new ArrayList<>();
            for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
                if (projectTreePersonBeanList.get(i).user_dept == 1 && projectTreePersonBeanList.get(i).isSelectAll) {
                    ReturnUser user = new ReturnUser();
                    user.user_id = projectTreePersonBeanList.get(i).id;
                    user.user_name = projectTreePersonBeanList.get(i).contentText;
                    user.unit_name = projectTreePersonBeanList.get(i).unit_name;
                    user.unit_id = projectTreePersonBeanList.get(i).unit_id;
                    user.user_pic = projectTreePersonBeanList.get(i).pic;
                    userList.add(user);
                }
            }

            for (List<ProjectTreePersonBean> list : map.values()) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).user_dept == 1 && list.get(i).isSelectAll) {
                        ReturnUser user = new ReturnUser();
                        user.user_id = list.get(i).id;
                        user.user_name = list.get(i).contentText;
                        user.unit_name = list.get(i).unit_name;
                        user.unit_id = list.get(i).unit_id;
                        user.user_pic = list.get(i).pic;
                        userList.add(user);
                    }
                }

            }

            if(Util.isListNotNull(userNewListChecked)){
                for(int i = 0; i < userNewListChecked.size(); i++){
                    ReturnUser user = new ReturnUser();
                    user.user_id = userNewListChecked.get(i).user_id;
                    user.user_name = userNewListChecked.get(i).user_name;
                    user.unit_name = userNewListChecked.get(i).unit_name;
                    user.unit_id = userNewListChecked.get(i).unit_id;
                    user.user_pic = userNewListChecked.get(i).user_pic;
                    userList.add(user);
                }
            }

            // With nobody selected a toast is shown and the screen stays open.
            if (userList.size() <= 0) {
                ToastUtils.shortgmsg(ProjectUnitPersonActivity.this, "请选择人员！");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("userList", (Serializable) userList);

            if(!TextUtils.isEmpty(mType) && mType.equals("1")){
                Intent intent = new Intent(ProjectUnitPersonActivity.this, AddFriendVerifyActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                // The launching intent is reused, so the caller's extras come back together with
                // userList.
                Intent intent = getIntent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * 获取单位列表
     */
    private void getData() {
        // Loads only the unit rows. Departments and persons of a unit come later from
        // getGroupData, when the unit is expanded.
        loadStart();
        String getUsersOfProjectGroupByUnit = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(unitKinds)) {
            params.addQueryStringParameter("unitKinds", unitKinds);
        }

        if (!TextUtils.isEmpty(unit_id)) {
            params.addQueryStringParameter("unit_id", unit_id);
        }
        params.addQueryStringParameter("with_user", "0");
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, getUsersOfProjectGroupByUnit, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String errorMsg) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + errorMsg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                loadSuccess();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");// 返回码
                    String msg = jsonObject.getString("msg");// 返回结果
                    // errcode is compared as the string "200". msg holds the payload, which
                    // JsonUtils parses a second time.
                    if (code.equals("200")) {
                        projectPersonBean = JsonUtils.ToGson(msg, ProjectPersonBean.class);
                        projectTreePersonBeanList = new ArrayList<>();
                        // With no units the adapter is never set and the list stays empty.
                        if (projectPersonBean != null && projectPersonBean.units.size() > 0) {
                            // A single unit is expanded right away. isExpanded is set before its
                            // row is bound, so it shows the close icon.
                            if (projectPersonBean.units.size() == 1) {
                                isShowAll = true;
                            }
                            for (int i = 0; i < projectPersonBean.units.size(); i++) {
                                ProjectTreePersonBean projectTreePersonBean = new ProjectTreePersonBean();
                                if (isShowAll) {
                                    projectTreePersonBean.isExpanded = true;
                                }
                                projectTreePersonBean.level = 0;
                                // id and unit_id both get the unit id. setData finds the unit row
                                // by id, and removeCompanyChildData matches its rows by unit_id.
                                projectTreePersonBean.id = projectPersonBean.units.get(i).unit_id;
                                projectTreePersonBean.unit_id = projectPersonBean.units.get(i).unit_id;
                                projectTreePersonBean.contentText = projectPersonBean.units.get(i).name;
                                projectTreePersonBean.user_dept = 0;
                                projectTreePersonBeanList.add(projectTreePersonBean);
                            }

                            treeAdapter = new TreeAdapter();
                            super_recycler_view.setAdapter(treeAdapter);

                            if (isShowAll) {
                                getGroupData(projectTreePersonBeanList.get(0).unit_id);
                            }
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 获取子目录数据：部门List和用户List
     */
    private void getGroupData(String unit_id1) {
        // The cache is reused only when it is non-empty. A missing or empty entry sends a new
        // request.
        List<ProjectTreePersonBean> projectTreePersonBeanList = map.get(unit_id1);
        if (projectTreePersonBeanList != null && projectTreePersonBeanList.size() > 0) {
            setData(unit_id1);
            return;
        }
        String getUsersOfProjectGroupByDept = ConstantUtils.getUsersOfProjectGroupByDept;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(levels)) {
            params.addQueryStringParameter("levels", levels);
        }
        if (!TextUtils.isEmpty(leader)) {
            params.addQueryStringParameter("leader", leader);
        }
        params.addQueryStringParameter("unit_id", unit_id1);
        params.addQueryStringParameter("list_type", "1");
        // A failed request only logs and dismisses loading; the unit row keeps the state the click
        // gave it.
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, getUsersOfProjectGroupByDept, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String errorMsg) {
                UtilLog.e("tag", "" + errorMsg.toString());
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                loadSuccess();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");// 返回码
                    String msg = jsonObject.getString("msg");// 返回结果
                    if (code.equals("200")) {
                        companyPersonListTypeBean = JsonUtils.ToGson(msg, CompanyPersonListTypeBean.class);
                        // These steps must run before reserveData in this order. reserveData
                        // stores only what is left in users and copies isSelect into isSelectAll,
                        // so exclusion, preselection and filtering all have to be done by then.
                        if (companyPersonListTypeBean != null && companyPersonListTypeBean.users.size() > 0) {
                            removeUser();
                            checkedUser();
                            onlyShowUser();
                            reserveData(unit_id1);
                            setData(unit_id1);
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
        }));
    }

    /**
     * 保存数据到Map
     *
     * @param unit_id
     */
    private void reserveData(String unit_id) {
        List<ProjectTreePersonBean> projectTreePersonBeanList = new ArrayList<>();
        List<CompanyPersonListTypeBean.UserBean> users = companyPersonListTypeBean.users;
        for (int i = 0; i < users.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = new ProjectTreePersonBean();
            CompanyPersonListTypeBean.UserBean userBean = users.get(i);
            if ("1".equals(userBean.user_dept)) {
                projectTreePersonBean.id = userBean.user_id;
                projectTreePersonBean.unit_id = userBean.unit_id;
                projectTreePersonBean.full_pdept_id = userBean.full_pdept_id;
                projectTreePersonBean.full_dept_id = userBean.full_dept_id;
                projectTreePersonBean.contentText = userBean.name;
                projectTreePersonBean.unit_name = userBean.unit_name;
                projectTreePersonBean.desc = userBean.title;
                projectTreePersonBean.pic = userBean.user_pic;
                projectTreePersonBean.user_dept = 1;
                // tier must be an integer string. Otherwise Integer.parseInt throws
                // NumberFormatException, which the JSONException handler in the caller does not
                // catch.
                projectTreePersonBean.level = Integer.parseInt(userBean.tier);
                projectTreePersonBean.isSelectAll = userBean.isSelect;
            } else {
                projectTreePersonBean.id = userBean.unit_department_id;
                projectTreePersonBean.unit_id = userBean.unit_id;
                projectTreePersonBean.full_pdept_id = userBean.full_pdept_id;
                projectTreePersonBean.full_dept_id = userBean.full_dept_id;
                projectTreePersonBean.unit_name = userBean.unit_name;
                projectTreePersonBean.contentText = userBean.department_name;
                projectTreePersonBean.user_dept = 2;
                projectTreePersonBean.level = Integer.parseInt(userBean.tier);
            }
            projectTreePersonBeanList.add(projectTreePersonBean);
        }
        map.put(unit_id, projectTreePersonBeanList);
    }

    /**
     * 将Map的数据添加到list中
     *
     * @param unit_id
     */
    private void setData(String unit_id) {
        int position = 0;
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            if (unit_id.equals(projectTreePersonBeanList.get(i).id)) {
                position = i;
                break;
            }
        }

        List<ProjectTreePersonBean> list = map.get(unit_id);
        for (int i = 0; i < list.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = list.get(i);
            if (projectTreePersonBean.level == 1) {
                position++;
                projectTreePersonBeanList.add(position, projectTreePersonBean);
                list.remove(i);
                // Steps back after a removal so the next row is not skipped.
                i--;
            }
        }
        map.put(unit_id, list);
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * Moves every row of the unit below level 0 back to the end of its map list. If the unit was
     * never fetched, the list is only refreshed.
     */
    private void removeCompanyChildData(String unit_id) {
        List<ProjectTreePersonBean> projectTreePersonBeanList1 = map.get(unit_id);
        if (null == projectTreePersonBeanList1) {
            treeAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (unit_id.equals(projectTreePersonBean.unit_id) && projectTreePersonBean.level > 0) {
                projectTreePersonBeanList1.add(projectTreePersonBean);
                projectTreePersonBeanList.remove(i);
                i--;
            }
        }
        map.put(unit_id, projectTreePersonBeanList1);
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * Shows only direct children: rows one level deeper whose full_dept_id begins with this
     * full_dept_id plus "_". For example, department "1_2" at level 1 shows "1_2_5" at level 2 but
     * not "1_2_5_8" at level 3.
     */
    private void setDepartmentData(String unit_id, String id, String full_dept_id, int level) {
        int position = 0;
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            // The lookup is limited to department rows, because person rows carry user ids in id.
            if (projectTreePersonBeanList.get(i).user_dept == 2) {
                if (id.equals(projectTreePersonBeanList.get(i).id)) {
                    position = i;
                    break;
                }
            }
        }

        List<ProjectTreePersonBean> projectTreePersonBeanList1 = map.get(unit_id);

        if (projectTreePersonBeanList1 != null && projectTreePersonBeanList1.size() > 0) {
            for (int i = 0; i < projectTreePersonBeanList1.size(); i++) {
                ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList1.get(i);
                if (projectTreePersonBean.full_dept_id.startsWith(full_dept_id + "_") && projectTreePersonBean.level == (level + 1)) {
                    position++;
                    projectTreePersonBeanList.add(position, projectTreePersonBean);
                    projectTreePersonBeanList1.remove(i);
                    i--;
                }
            }
        }
        map.put(unit_id, projectTreePersonBeanList1);
        treeAdapter.notifyDataSetChanged();
    }


    /**
     * Moves every visible descendant back into map. Their isExpanded is reset, so re-expanding
     * shows one level at a time again.
     */
    private void removeDepartmentChildData(String unit_id, String id, String full_dept_id, int level) {
        List<ProjectTreePersonBean> projectTreePersonBeanList1 = map.get(unit_id);
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (projectTreePersonBean.level > level) {
                if (!TextUtils.isEmpty(projectTreePersonBean.full_dept_id)) {
                    if (projectTreePersonBean.full_dept_id.startsWith(full_dept_id + "_")) {
                        projectTreePersonBean.isExpanded = false;
                        projectTreePersonBeanList1.add(projectTreePersonBean);
                        projectTreePersonBeanList.remove(i);
                        i--;
                    }
                }
            }

        }
        map.put(unit_id, projectTreePersonBeanList1);

        treeAdapter.notifyDataSetChanged();

    }

    /**
     * Ticks everything below a department, both on screen and hidden. Persons are always ticked,
     * but sub-departments only when hasPerson finds someone under them. Ancestors are then checked
     * through isSelectParent.
     */
    private void selectShowChildData(String unit_id, String id, String full_dept_id, String full_pdept_id, int level) {
        // 根据选中状态，判断当前展开的目录
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (projectTreePersonBean.level > level) {
                if (!TextUtils.isEmpty(projectTreePersonBean.full_dept_id)) {
                    if (projectTreePersonBean.full_dept_id.startsWith(full_dept_id + "_")) {
                        if (projectTreePersonBean.user_dept == 2) {
                            boolean isSelect = hasPerson(unit_id, projectTreePersonBean.full_dept_id, projectTreePersonBean.full_pdept_id, projectTreePersonBean.level);
                            if (isSelect) {
                                projectTreePersonBean.isSelectAll = true;
                            } else {
                                projectTreePersonBean.isSelectAll = false;
                            }
                        } else {
                            projectTreePersonBean.isSelectAll = true;
                        }
                    }
                }
            }
        }

        List<ProjectTreePersonBean> projectTreePersonBeanList1 = map.get(unit_id);
        for (int i = 0; i < projectTreePersonBeanList1.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList1.get(i);
            if (projectTreePersonBean.full_dept_id.startsWith(full_dept_id + "_")) {
                if (projectTreePersonBean.level > level) {
                    if (projectTreePersonBean.user_dept == 2) {
                        boolean isSelect = hasPerson(unit_id, projectTreePersonBean.full_dept_id, projectTreePersonBean.full_pdept_id, projectTreePersonBean.level);
                        if (isSelect) {
                            projectTreePersonBean.isSelectAll = true;
                        } else {
                            projectTreePersonBean.isSelectAll = false;
                        }
                    } else {
                        projectTreePersonBean.isSelectAll = true;
                    }
                }
            }
        }

        map.put(unit_id, projectTreePersonBeanList1);
        // 判断上级目录是否再有未选中的目录
        isSelectParent(unit_id, full_dept_id, full_pdept_id, level);
    }

    /**
     * 判断上级目录是否再有未选中的目录
     *
     * @param unit_id
     * @param full_dept_id
     * @param full_pdept_id
     * @param level
     */
    private void isSelectParent(String unit_id, String full_dept_id, String full_pdept_id, int level) {
        if (level <= 1) {
            treeAdapter.notifyDataSetChanged();
            return;
        }
        // 判断是否再有未选中的子目录
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (projectTreePersonBean.level == level) {
                if (projectTreePersonBean.full_dept_id.contains(full_pdept_id)) {
                    if (!projectTreePersonBean.isSelectAll) {
                        if (projectTreePersonBean.user_dept == 2) {
                            boolean isSelect = hasPerson(unit_id, projectTreePersonBean.full_dept_id, projectTreePersonBean.full_pdept_id, projectTreePersonBean.level);
                            if (isSelect) {
                                treeAdapter.notifyDataSetChanged();
                                return;
                            }
                        } else if (projectTreePersonBean.user_dept == 1) {
                            treeAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }

        String new_full_dept_id = "";
        String new_full_pdept_id = "";
        // If no parent row is on screen, new_level stays 1 and the next call only refreshes and
        // returns.
        int new_level = 1;
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (projectTreePersonBean.user_dept == 2 && projectTreePersonBean.level == (level - 1)) {
                if (projectTreePersonBean.full_dept_id.equals(full_pdept_id)) {
                    projectTreePersonBean.isSelectAll = true;
                    new_full_dept_id = projectTreePersonBean.full_dept_id;
                    new_full_pdept_id = projectTreePersonBean.full_pdept_id;
                    new_level = projectTreePersonBean.level;
                }
            }
        }

        isSelectParent(unit_id, new_full_dept_id, new_full_pdept_id, new_level);
    }

    /**
     * 判断该文件夹下是否有人员
     *
     * @param unit_id
     * @param full_dept_id
     * @param full_pdept_id
     * @param level
     * @return
     */
    private boolean hasPerson(String unit_id, String full_dept_id, String full_pdept_id, int level) {
        int personNum = 0;
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (projectTreePersonBean.user_dept == 1) {
                if (projectTreePersonBean.level > level) {
                    if (!TextUtils.isEmpty(projectTreePersonBean.full_dept_id)) {
                        if (projectTreePersonBean.full_dept_id.startsWith(full_dept_id + "_")) {
                            personNum++;
                        }
                    }
                }
            }
        }

        List<ProjectTreePersonBean> projectTreePersonBeanList1 = map.get(unit_id);
        for (int i = 0; i < projectTreePersonBeanList1.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList1.get(i);
            if (projectTreePersonBean.user_dept == 1) {
                if (projectTreePersonBean.full_dept_id.startsWith(full_dept_id + "_")) {
                    if (projectTreePersonBean.level > level) {
                        personNum++;
                    }
                }
            }
        }
        return personNum > 0 ? true : false;
    }

    /**
     * Unticks every descendant, both shown and hidden. Also unticks visible rows at a lower level
     * whose full_dept_id plus "_" begins this one. Rows with an empty full_dept_id are skipped.
     */
    private void noSelectShowChildData(String unit_id, String id, String full_dept_id, String full_pdept_id, int level) {
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (projectTreePersonBean.level > level) {
                if (!TextUtils.isEmpty(projectTreePersonBean.full_dept_id)) {
                    if (projectTreePersonBean.full_dept_id.startsWith(full_dept_id + "_")) {
                        projectTreePersonBean.isSelectAll = false;
                    }
                }
            }
            if (projectTreePersonBean.level < level) {
                if (!TextUtils.isEmpty(projectTreePersonBean.full_dept_id)) {
                    if (full_dept_id.startsWith(projectTreePersonBean.full_dept_id + "_")) {
                        projectTreePersonBean.isSelectAll = false;
                    }
                }
            }
        }


        List<ProjectTreePersonBean> projectTreePersonBeanList1 = map.get(unit_id);
        for (int i = 0; i < projectTreePersonBeanList1.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList1.get(i);
            if (projectTreePersonBean.full_dept_id.startsWith(full_dept_id + "_")) {
                if (projectTreePersonBean.level > level) {
                    projectTreePersonBean.isSelectAll = false;
                }
            }
        }

        map.put(unit_id, projectTreePersonBeanList1);

        treeAdapter.notifyDataSetChanged();

    }


    /**
     * After a person is unticked, clears the tick on the departments above it, on screen and in
     * map. A department matches when the person's full_dept_id begins with the department's
     * full_dept_id plus "_".
     */
    private void noSelectShowParentData(int level, String unit_id, String full_dept_id) {
        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (projectTreePersonBean.level < level) {
                if (projectTreePersonBean.user_dept == 2) {
                    if (!TextUtils.isEmpty(projectTreePersonBean.full_dept_id)) {
                        if (full_dept_id.startsWith(projectTreePersonBean.full_dept_id + "_")) {
                            projectTreePersonBean.isSelectAll = false;
                        }
                    }
                }
            }
        }

        List<ProjectTreePersonBean> projectTreePersonBeanList1 = map.get(unit_id);
        for (int i = 0; i < projectTreePersonBeanList1.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList1.get(i);
            if (projectTreePersonBean.level < level) {
                if (projectTreePersonBean.user_dept == 2) {
                    if (!TextUtils.isEmpty(projectTreePersonBean.full_dept_id)) {
                        if (full_dept_id.startsWith(projectTreePersonBean.full_dept_id + "_")) {
                            projectTreePersonBean.isSelectAll = false;
                        }
                    }
                }
            }
        }
        map.put(unit_id, projectTreePersonBeanList1);
        treeAdapter.notifyDataSetChanged();
    }


    /**
     * Iterates users from the end so a removal does not shift the entries still to be checked.
     */
    private void removeUser() {
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                for (int j = companyPersonListTypeBean.users.size() - 1; j >= 0; j--) {
                    if (userList.get(i).equals(companyPersonListTypeBean.users.get(j).user_id)) {
                        companyPersonListTypeBean.users.remove(j);
                    }
                }
            }
        }
    }

    /**
     * Runs once for each fetched unit and marks users as selected before reserveData copies the
     * flag into the rows.
     */
    private void checkedUser(){
        if(Util.isListNotNull(userListChecked)){
            for (int i = 0; i < userListChecked.size(); i++) {
                for (int j = companyPersonListTypeBean.users.size() - 1; j >= 0; j--) {
                    if (userListChecked.get(i).equals(companyPersonListTypeBean.users.get(j).user_id)) {
                        companyPersonListTypeBean.users.get(j).isSelect = true;
                        break;
                    }
                }
            }
        }

        if(Util.isListNotNull(userNewListChecked)){
            for (int i = 0; i < userNewListChecked.size(); i++) {
                for (int j = companyPersonListTypeBean.users.size() - 1; j >= 0; j--) {
                    if (userNewListChecked.get(i).user_id.equals(companyPersonListTypeBean.users.get(j).user_id)) {
                        companyPersonListTypeBean.users.get(j).isSelect = true;
                        // Each match is removed, and i-- keeps the index in step. This way confirm
                        // appends only preselected users that no loaded row holds, and no one is
                        // returned twice.
                        userNewListChecked.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
    }

    /**
     * This runs in two passes. The first pass drops persons not in onlyUserList and collects the
     * full_dept_id of those kept. The second drops departments that are not above any kept person,
     * where a department is kept only when its full_dept_id plus "_" begins a collected id;
     * "3_7_9" keeps "3" and "3_7". If no person is kept, the collected list is empty and the
     * second pass does not run, so all departments stay.
     */
    private void onlyShowUser() {
        List<String> fullDeptIdList = new ArrayList<>();
        if (onlyUserList != null && onlyUserList.size() > 0) {
            for (int j = companyPersonListTypeBean.users.size() - 1; j >= 0; j--) {
                boolean isClear = true;
                for (int i = 0; i < onlyUserList.size(); i++) {
                    if (onlyUserList.get(i).equals(companyPersonListTypeBean.users.get(j).user_id)) {
                        fullDeptIdList.add(companyPersonListTypeBean.users.get(j).full_dept_id);
                        isClear = false;
                        break;
                    }
                }
                if (isClear) {
                    if ("1".equals(companyPersonListTypeBean.users.get(j).user_dept)) {
                        companyPersonListTypeBean.users.remove(j);
                    }
                }
            }
        }
        if (fullDeptIdList.size() > 0) {
            for (int j = companyPersonListTypeBean.users.size() - 1; j >= 0; j--){
                boolean isClear = true;
                for (int i = 0; i < fullDeptIdList.size(); i++) {
                    if("2".equals(companyPersonListTypeBean.users.get(j).user_dept)){
                        if(fullDeptIdList.get(i).startsWith(companyPersonListTypeBean.users.get(j).full_dept_id+ "_")){
                            isClear = false;
                            break;
                        }
                    }
                }
                if (isClear) {
                    if ("2".equals(companyPersonListTypeBean.users.get(j).user_dept)) {
                        companyPersonListTypeBean.users.remove(j);
                    }
                }
            }
        }
    }

    @Override
    public void onReloadClick() {
        // Reloading starts over from the unit list.
        super.onReloadClick();
        getData();
    }

    /**
     * Counts only the ticks and unticks made on this screen. Preselected rows are not included, so
     * unticking them can take the count below 1, which shows a plain 完成.
     */
    private int mSelectCount = 0;

    /**
     * Called after a person is ticked. It looks for the parent row, whose full_dept_id equals the
     * person's full_pdept_id, and for siblings at the same level with the same full_pdept_id. If
     * any sibling is an unticked person, or an unticked department with someone under it, it
     * returns without a refresh, since the clicked row already set its own icon. Otherwise it
     * ticks the parent and continues upward.
     */
    private void confirmSelect(int level, String unit_id, String full_dept_id, String full_pdept_id) {
        // 判断是否再有未选中的子目录
        String new_full_pdept_id = "";
        int new_position = 0;

        for (int i = 0; i < projectTreePersonBeanList.size(); i++) {
            ProjectTreePersonBean projectTreePersonBean = projectTreePersonBeanList.get(i);
            if (full_pdept_id.equals(projectTreePersonBean.full_dept_id)) {
                new_full_pdept_id = projectTreePersonBean.full_pdept_id;
                new_position = i;
            }

            if (projectTreePersonBean.level == level) {
                if (!TextUtils.isEmpty(projectTreePersonBean.full_pdept_id)) {
                    if (projectTreePersonBean.full_pdept_id.equals(full_pdept_id)) {
                        if (projectTreePersonBean.user_dept == 2) {
                            if (!projectTreePersonBean.isSelectAll) {
                                boolean isSelect = hasPerson(unit_id, projectTreePersonBean.full_dept_id, projectTreePersonBean.full_pdept_id, projectTreePersonBean.level);
                                if (isSelect) {
                                    return;
                                }
                            }
                        } else if (projectTreePersonBean.user_dept == 1) {
                            if (!projectTreePersonBean.isSelectAll) {
                                return;
                            }
                        }
                    }
                }
            }
        }

        projectTreePersonBeanList.get(new_position).isSelectAll = true;

        isSelectParent(unit_id, full_pdept_id, new_full_pdept_id, level);
    }

}
