package com.mellania.ejianli.ui.dailymanager.commonmodule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.CommonModuleListBean;
import com.mellania.ejianli.bean.TotalCommonModuleListBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.baseactivity.BaseSearchActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.SpaceItemDecoration;
import com.mellania.util.SwipeItemLayout;
import com.mellania.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommonModuleActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private TabLayout tab_layout;
    private LinearLayout ll_search;
    private TreeAdapter treeAdapter;
    private List<TotalCommonModuleListBean.GroupCommonModuleBean> moduleGroupList;
    private List<SelectEntity> selectEntityList;
    private ImageView iv_back;
    private View view_top;
    /**
     * Entity types in selectEntityList, also returned directly as RecyclerView view types; setData
     * produces only these two, so onCreateViewHolder covers every row.
     */
    private final static int TYPE_GROUP = 1;
    private final static int TYPE_ITEM = 2;
    /**
     * Request code for the search screen; it only needs to differ from other request codes this
     * activity sends.
     */
    private final static int UPDATE_DATA = 3;//添加模块回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_common_module, R.id.ll_top, R.id.ll_content);
        // Same SDK check as bindViews, so view_top is shown exactly when the status bar is made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        bindViews();
        setListener();
        getData();
        setBaseTitle("添加模块");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red, R.color.bg_red, R.color.bg_red,
                R.color.bg_red);
        super_recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        super_recycler_view.addItemDecoration(new SpaceItemDecoration(2));
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
                // Tab index equals group index because setLayoutStyle adds one tab per group, in
                // list order, after removeAllTabs.
                String selectDhytMoudelGroupId = moduleGroupList.get(tab.getPosition()).dhytMoudelGroupId;
                // Find the flat position of this group's header row; selectEntityList holds each
                // group row followed by its module rows.
                for (int i = 0; i < selectEntityList.size(); i++) {
                    if (selectEntityList.get(i).getType() == TYPE_GROUP) {
                        Object object = selectEntityList.get(i).getObject();
                        if (object instanceof TotalCommonModuleListBean.GroupCommonModuleBean) {
                            if (((TotalCommonModuleListBean.GroupCommonModuleBean) selectEntityList.get(i).getObject()).dhytMoudelGroupId.equals(selectDhytMoudelGroupId)) {
                                super_recycler_view.getRecyclerView().scrollToPosition(i);
                                LinearLayoutManager mLayoutManager = (LinearLayoutManager) super_recycler_view.getRecyclerView().getLayoutManager();
                                // scrollToPosition only brings the row into view; the offset of 0
                                // pins the group header to the top of the list.
                                mLayoutManager.scrollToPositionWithOffset(i, 0);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                // Modules can be added from the search screen, so its result is needed to refresh
                // this list.
                startActivityForResult(new Intent(this, BaseSearchActivity.class), UPDATE_DATA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            // Pass the change on to the caller as well, then reload so the added flags match the
            // server.
            setResult(RESULT_OK);
            getData();
        }
    }

    private void getData() {
        // Runs on first load and again after a search result, so it must rebuild tabs and rows
        // rather than append.
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        requestParams.addQueryStringParameter("projectGroupId", (String) SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null));
        requestParams.addQueryStringParameter("platformId", "3");
        requestParams.addQueryStringParameter("version", Util.getVersionName(context));//版本
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getModuleMyMoudelGroupList, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Only code 200 is success; any other code shows msg as the error text.
                    if (Integer.parseInt(errcode) == 200) {
                        TotalCommonModuleListBean totalCommonModuleListBean = JsonUtils.ToGson(msg, TotalCommonModuleListBean.class);
                        // An empty or missing group list leaves the no-data state instead of
                        // building tabs.
                        if (Util.isListNotNull(totalCommonModuleListBean.moudelGroupList)) {
                            moduleGroupList = totalCommonModuleListBean.moudelGroupList;
                            // Clear the old tabs first, otherwise a reload would add a second set
                            // next to the first.
                            tab_layout.removeAllTabs();
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }

    private void setData() {
        // The list is reused across reloads; clearing it keeps tab positions and header positions
        // in step.
        if (selectEntityList == null) {
            selectEntityList = new ArrayList();
        } else {
            selectEntityList.clear();
        }
        // Flatten groups into one list, e.g. groups A(2 modules), B(1) give A, a1, a2, B, b1, and
        // header B sits at position 3.
        for (int i = 0; i < moduleGroupList.size(); i++) {
            SelectEntity selectEntity = new SelectEntity();
            selectEntity.setObject(moduleGroupList.get(i));
            selectEntity.setType(TYPE_GROUP);
            selectEntityList.add(selectEntity);
            UtilLog.e("tag", i + "--" + moduleGroupList.get(i).name);
            UtilLog.e("tag", i + "--" + moduleGroupList.get(i).dhytMoudelGroupId);
            // Called in group order so tab i always matches moduleGroupList index i.
            setLayoutStyle(i);
            // A group with no modules still gets its header row and tab.
            if (Util.isListNotNull(moduleGroupList.get(i).moudelList)) {
                for (int j = 0; j < moduleGroupList.get(i).moudelList.size(); j++) {
                    SelectEntity selectEntityModule = new SelectEntity();
                    selectEntityModule.setObject(moduleGroupList.get(i).moudelList.get(j));
                    selectEntityModule.setType(TYPE_ITEM);
                    selectEntityList.add(selectEntityModule);
                }
            }
        }
        // A fresh adapter is set on every load rather than notifying the old one.
        treeAdapter = new TreeAdapter();
        super_recycler_view.setAdapter(treeAdapter);
    }

    private void setLayoutStyle(int position) {
        TabLayout.Tab mTab = tab_layout.newTab();
        if (mTab.getCustomView() == null) {
            // More than four groups use a different tab layout than four or fewer; the choice is
            // per load, so all tabs share one layout.
            if (moduleGroupList.size() > 4) {
                mTab.setCustomView(R.layout.tab_item_add);
            } else {
                mTab.setCustomView(R.layout.tab_item_add_two);
            }
        }
        TextView tv_name = (TextView) mTab.getCustomView().findViewById(R.id.tv_name);
        RelativeLayout rl_count = (RelativeLayout) mTab.getCustomView().findViewById(R.id.rl_count);
        TextView tv_count = (TextView) mTab.getCustomView().findViewById(R.id.tv_count);
        tv_name.setText(moduleGroupList.get(position).name);
        // The first tab added starts selected, so it is coloured as selected here; later changes
        // go through the tab listener.
        if (position == 0) {
            tv_name.setTextColor(getResources().getColor(R.color.bg_red));
        }
        // The count badge is never used on this screen.
        rl_count.setVisibility(View.GONE);
        tab_layout.addTab(mTab);
    }

    class TreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return selectEntityList.get(position).getType();
        }

        // 返回一个ViewHolder。
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            switch (viewType) {
                case TYPE_GROUP:
                    view = LayoutInflater.from(context).inflate(R.layout.item_common_module_group, parent, false);
                    viewHolder = new GroupViewHolder(view);
                    break;
                case TYPE_ITEM:
                    view = LayoutInflater.from(context).inflate(R.layout.item_common_module_child, parent, false);
                    viewHolder = new ItemViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SelectEntity selectEntity = selectEntityList.get(position);
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ITEM:
                    if (holder instanceof ItemViewHolder) {
                        ItemViewHolder viewHolder = (ItemViewHolder) holder;
                        final CommonModuleListBean.CommonModuleBean commonModuleBean = (CommonModuleListBean.CommonModuleBean) selectEntity.getObject();
                        viewHolder.tv_child_name.setText(commonModuleBean.name);
                        Glide.with(context).load(commonModuleBean.logo).placeholder(R.drawable.module_loading_icon).error(R.drawable.module_error_icon).into(viewHolder.iv_icon);
                        // The closing divider appears only under the very last row of the whole
                        // list, not under each group.
                        viewHolder.view_two.setVisibility((position == selectEntityList.size() - 1) ? View.VISIBLE : View.GONE);
                        // Already-added modules show the status label and hide the add button; the
                        // two are always opposite.
                        viewHolder.tv_status.setVisibility("1".equals(commonModuleBean.isAdd) ? View.VISIBLE : View.GONE);
                        viewHolder.tv_add.setVisibility(!"1".equals(commonModuleBean.isAdd) ? View.VISIBLE : View.GONE);
                        viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the flat row index, used later to refresh just this
                                // row.
                                AddCommonModuleActivity.this.addModule(commonModuleBean, position);
                            }
                        });
                    }
                    break;
                case TYPE_GROUP:
                    if (holder instanceof GroupViewHolder) {
                        GroupViewHolder itemViewHolder = (GroupViewHolder) holder;
                        TotalCommonModuleListBean.GroupCommonModuleBean groupCommonModuleBean = (TotalCommonModuleListBean.GroupCommonModuleBean) selectEntity.getObject();
                        itemViewHolder.tv_group_name.setText(groupCommonModuleBean.name);
                        // No divider above the first group header, since nothing sits above it.
                        itemViewHolder.view_group.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return selectEntityList.size();
        }

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view_two;//分割线
        public TextView tv_child_name;
        public ImageView iv_icon;
        public TextView tv_add;
        public TextView tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view_two = itemView.findViewById(R.id.view_two);
            tv_child_name = (TextView) itemView.findViewById(R.id.tv_child_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_group_name;
        public View view_group;//分割线


        public GroupViewHolder(View itemView) {
            super(itemView);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            view_group = itemView.findViewById(R.id.view_group);
        }
    }

    /**
     * 添加模块
     */
    private void addModule(final CommonModuleListBean.CommonModuleBean commonModuleBean, final int position) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        //请求json体
        Map map = new HashMap();
        map.put("projectGroupId", (String) SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null));
        map.put("dhytMoudelId", commonModuleBean.dhytMoudelId);
        try {
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Modal dialog blocks repeated taps while the add request runs; both callbacks dismiss it.
        final Dialog dialog = Util.createProgressDialog(context, "请求中...");
        dialog.show();
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addModuleMyMoudel, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                UtilLog.e("tag", s.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", info.result);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("添加成功");
                        // Tells the caller that its module set changed when this screen closes.
                        setResult(RESULT_OK);
                        // Update the bean in place and redraw one row instead of reloading the
                        // whole list; the row then shows the added status.
                        commonModuleBean.isAdd = "1";
                        treeAdapter.notifyItemChanged(position);
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }
}
