package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DangerousTaskNodeBean;
import com.mellania.ejianli.bean.RecyclerViewEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.AQYHPDMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class DangerousProjectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int SELECT_UNIT = 4;

    private LinearLayout ll_all;
    private SuperRecyclerView super_recycler_view;
    private ListAdapter listAdapter;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private static final int ITEM_ALERT = 1;
    private static final int ITEM_NODE = 2;
    private static final int ITEM_SIGN_BOTTOM = 3;
    private String user_level;
    private String project_group_id, dangerous_manage;
    private List<RecyclerViewEntity> recyclerViewEntityList;
    private DangerousTaskNodeBean dangerousTaskNodeBean;
    private String clickNodeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            clickNodeId = savedInstanceState.getString("click_node_id");
        }
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("危大工程管理");

        // Only the values "0", "1" and "2" load from the server; any other value, including an
        // empty one, shows a local list with just the alert row and the sign row.
        if ("0".equals(dangerous_manage) || "1".equals(dangerous_manage) || "2".equals(dangerous_manage)) {
            getData("1");
        } else {
            recyclerViewEntityList = new ArrayList<>();
            RecyclerViewEntity recyclerViewEntity = new RecyclerViewEntity();
            // Both placeholders hold the string "0", so the alert row shows its no-alert text and
            // the sign row shows a pending count of 0.
            recyclerViewEntity.setObject("0");
            recyclerViewEntity.setType(ITEM_ALERT);
            recyclerViewEntityList.add(recyclerViewEntity);

            RecyclerViewEntity recyclerViewEntity2 = new RecyclerViewEntity();
            recyclerViewEntity2.setObject("0");
            recyclerViewEntity2.setType(ITEM_SIGN_BOTTOM);
            recyclerViewEntityList.add(recyclerViewEntity2);

            listAdapter = new ListAdapter();
            super_recycler_view.setAdapter(listAdapter);
        }


        browseRecordAdd("8");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("click_node_id", clickNodeId);
    }

    /**
     * All three values come from SpUtils, not from the launching Intent.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(DangerousProjectActivity.this).getString("project_group_id", "");
        dangerous_manage = SpUtils.getInstance(this).getString("dangerous_manage", "");
        user_level = SpUtils.getInstance(DangerousProjectActivity.this).getString("level", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same gate as onCreate, so a screen built from the local placeholders is not replaced by
        // server data when the user returns to it.
        if ("0".equals(dangerous_manage) || "1".equals(dangerous_manage) || "2".equals(dangerous_manage)) {
            getData("2");
        }

    }

    /**
     * type "1" shows the full-page loading state and is used for the first load and for reload;
     * "2" refreshes quietly behind the current list, as for pull-to-refresh, returning to the
     * screen or after closing a node.
     */
    private void getData(final String type) {
        if ("1".equals(type)) {
            loadStart();
        }
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        // The request has no body; the project group id travels as the last path segment, so an
        // empty project_group_id sends a request ending in "/".
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousTaskNodeNumber + "/" + project_group_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + msg);
                loadNonet();
                // Stop the pull-to-refresh spinner here too, or a failed refresh leaves it
                // spinning.
                super_recycler_view.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                super_recycler_view.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" counts as success, and then "msg" holds the payload JSON
                    // rather than a message text; any other code shows the no-network state.
                    if (errcode.equals("200")) {
                        dangerousTaskNodeBean = JsonUtils.ToGson(msg, DangerousTaskNodeBean.class);
                        setData();
                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Rebuilds the whole list and installs a new adapter on every response, in a fixed order: one
     * alert row, then one row per node, then one sign row at the bottom.
     */
    private void setData() {
        recyclerViewEntityList = new ArrayList<>();
        if (dangerousTaskNodeBean != null) {
            RecyclerViewEntity recyclerViewEntity = new RecyclerViewEntity();
            recyclerViewEntity.setObject(dangerousTaskNodeBean.wclTotal);
            recyclerViewEntity.setType(ITEM_ALERT);
            recyclerViewEntityList.add(recyclerViewEntity);
        }

        // A missing or empty node list still leaves the alert row and the sign row.
        if (dangerousTaskNodeBean.nodes != null && dangerousTaskNodeBean.nodes.size() > 0) {
            List<DangerousTaskNodeBean.NodeBean> nodes = dangerousTaskNodeBean.nodes;
            for (int i = 0; i < nodes.size(); i++) {
                RecyclerViewEntity recyclerViewEntity = new RecyclerViewEntity();
                recyclerViewEntity.setObject(nodes.get(i));
                recyclerViewEntity.setType(ITEM_NODE);
                recyclerViewEntityList.add(recyclerViewEntity);
            }
        }

        if (dangerousTaskNodeBean != null) {
            RecyclerViewEntity recyclerViewEntity = new RecyclerViewEntity();
            recyclerViewEntity.setObject(dangerousTaskNodeBean.sign);
            recyclerViewEntity.setType(ITEM_SIGN_BOTTOM);
            recyclerViewEntityList.add(recyclerViewEntity);
        }

        listAdapter = new ListAdapter();
        super_recycler_view.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData("1");

    }


    @Override
    public void onRefresh() {
        // Without a server-backed list there is nothing to reload, so only the spinner is stopped.
        if ("0".equals(dangerous_manage) || "1".equals(dangerous_manage) || "2".equals(dangerous_manage)) {
            getData("2");
        } else {
            super_recycler_view.setRefreshing(false);
        }
    }

    /**
     * Posts a JSON body with projectGroupId and dangerousTaskNodeId to
     * ConstantUtils.closeTaskNode; if the entity cannot be built, the request is still sent
     * without a body.
     */
    private void closeNode(String dangerous_task_node_id) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams para = new RequestParams();
        para.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        Map map = new HashMap();
        map.put("projectGroupId", project_group_id);
        map.put("dangerousTaskNodeId", dangerous_task_node_id);
        try {
            StringEntity se = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            para.setBodyEntity(se);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The progress dialog is dismissed on both failure and success so it never stays open.
        final Dialog dialog = Util.createProgressDialog(context, "正在加载");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.closeTaskNode, para,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        String url = responseInfo.result;
                        UtilLog.e("tag", url);
                        try {
                            JSONObject jsonObject = new JSONObject(url);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.show("成功");
                                // Quiet reload so the closed node's new state shows without the
                                // full-page loading view.
                                getData("2");
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Row kind is stored in each RecyclerViewEntity; the view type returned here is that same
     * ITEM_ constant, so onCreateViewHolder and onBindViewHolder switch on the same values.
     */
    class ListAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            return recyclerViewEntityList.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder viewHolder = null;
            // Any type other than the three ITEM_ constants leaves viewHolder null.
            switch (i) {
                case ITEM_ALERT:
                    View viewAlert = LayoutInflater.from(DangerousProjectActivity.this.context)
                            .inflate(R.layout.item_danger_alert, null);
                    viewHolder = new HolderAlert(viewAlert);
                    break;
                case ITEM_NODE:
                    View viewNodeCode = LayoutInflater.from(DangerousProjectActivity.this.context)
                            .inflate(R.layout.item_danger_node, null);
                    viewHolder = new HolderNode(viewNodeCode);
                    break;
                case ITEM_SIGN_BOTTOM:
                    View viewSignBottom = LayoutInflater.from(DangerousProjectActivity.this.context)
                            .inflate(R.layout.item_danger_sign_bottom, null);
                    viewHolder = new HolderSignBottom(viewSignBottom);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            RecyclerViewEntity entity = recyclerViewEntityList.get(i);
            int type = entity.getType();
            switch (type) {
                case ITEM_ALERT:
                    // Each case checks both the payload type and the holder type before casting,
                    // so a mismatched entity is left unbound rather than throwing
                    // ClassCastException.
                    if (entity.getObject() instanceof String && viewHolder instanceof HolderAlert) {
                        String wclTotal = (String) entity.getObject();
                        HolderAlert holderAlert = (HolderAlert) viewHolder;
                        // wclTotal must be a decimal integer string, because Integer.parseInt
                        // throws on anything else. For "3" the text reads "您有3个预警未处理"; the prefix
                        // holds no digits, so indexOf finds the count at 2 and characters 2..3
                        // turn red.
                        if (!TextUtils.isEmpty(wclTotal) && Integer.parseInt(wclTotal) > 0) {
                            String text1 = "您有" + wclTotal + "个预警未处理";
                            SpannableStringBuilder span = new SpannableStringBuilder(text1);
                            int start = text1.indexOf(wclTotal);
                            int end = start + wclTotal.length();
                            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            holderAlert.tv_alert_count.setText(span);

                        } else {
                            holderAlert.tv_alert_count.setText("暂无预警");
                        }
                    }
                    break;
                case ITEM_NODE:
                    if (entity.getObject() instanceof DangerousTaskNodeBean.NodeBean && viewHolder instanceof HolderNode) {
                        DangerousTaskNodeBean.NodeBean nodeBean = (DangerousTaskNodeBean.NodeBean) entity.getObject();
                        HolderNode holderNode = (HolderNode) viewHolder;
                        String text1;
                        // The remark names take precedence over the plain node names, both for the
                        // heading here and for the content line below.
                        if (!TextUtils.isEmpty(nodeBean.parent_remark_name)) {
                            text1 = nodeBean.wcl + "  " + nodeBean.parent_remark_name;
                        } else {
                            text1 = nodeBean.wcl + "  " + nodeBean.parent_node_name;
                        }

                        SpannableStringBuilder span = new SpannableStringBuilder(text1);
                        // text1 always starts with wcl, so start is 0 and the red span covers
                        // exactly the count. For wcl "12" the span is 0..2.
                        int start = text1.indexOf(nodeBean.wcl);
                        int end = start + nodeBean.wcl.length();
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holderNode.tv_name.setText(span);

                        if ("1".equals(nodeBean.danger_type)) {
                            holderNode.tv_status.setVisibility(View.VISIBLE);
                        } else {
                            holderNode.tv_status.setVisibility(View.GONE);
                        }

                        // Project names are joined with commas and no spaces, e.g. "A,B,C"; with
                        // no projects the line is hidden.
                        if (Util.isListNotNull(nodeBean.projects)) {// 如果项目的集合不为空，则使用集合
                            String developers = "";
                            for (int i1 = 0; i1 < nodeBean.projects.size(); i1++) {
                                if (i1 == 0) {
                                    developers += nodeBean.projects.get(i1).project_name;
                                } else {
                                    developers += "," + nodeBean.projects.get(i1).project_name;
                                }
                            }

                            holderNode.tv_floor_name.setText(developers);
                            holderNode.tv_floor_name.setVisibility(View.VISIBLE);
                        } else {
                            holderNode.tv_floor_name.setVisibility(View.GONE);

                        }

                        if (!TextUtils.isEmpty(nodeBean.remark_name)) {
                            holderNode.tv_content.setText("" + nodeBean.remark_name);
                        } else {
                            holderNode.tv_content.setText("" + nodeBean.node_name);

                        }

                        if ("0".equals(nodeBean.node_status)) {
                            holderNode.iv_status.setVisibility(View.GONE);
                        } else {
                            holderNode.iv_status.setVisibility(View.VISIBLE);
                            holderNode.iv_status.setBackgroundResource(R.drawable.danger_code_old);
                        }

                        // The common-node icon shows only when is_generality parses to a number
                        // above 0.
                        if (!TextUtils.isEmpty(nodeBean.is_generality) && Util.parseInt(nodeBean.is_generality) > 0) {
                            holderNode.iv_status_common.setVisibility(View.VISIBLE);
                        } else {
                            holderNode.iv_status_common.setVisibility(View.GONE);
                        }

                        // Holders are reused, so the bound bean is kept in the row's tag and the
                        // click handlers read it from there instead of from a position.
                        holderNode.ll_all.setTag(nodeBean);

                        if (!TextUtils.isEmpty(nodeBean.remind_status) && nodeBean.remind_status.equals("1")) {
                            holderNode.tv_yhpd.setVisibility(View.VISIBLE);//隐患排除按钮
                            // This replaces the holder's own listener set in its constructor for
                            // tv_yhpd; when the button is hidden, the old listener stays attached
                            // to a view that is GONE.
                            holderNode.tv_yhpd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent aqyhIntent = new Intent(context, AQYHPDMainActivity.class);
                                    aqyhIntent.putExtra("dangerousTaskNodeId", nodeBean.dangerous_task_node_id);
                                    startActivity(aqyhIntent);
                                }
                            });
                        } else {
                            holderNode.tv_yhpd.setVisibility(View.GONE);//隐患排除按钮
                        }
                    }
                    break;
                case ITEM_SIGN_BOTTOM:
                    if (entity.getObject() instanceof String && viewHolder instanceof HolderSignBottom) {
                        String signTemp = (String) entity.getObject();
                        HolderSignBottom holderSignBottom = (HolderSignBottom) viewHolder;
                        // For sign "5" the text is "待处理任务5" and the span runs from 5 to 6; an
                        // empty sign gives a zero-length span.
                        String text1 = "待处理任务" + signTemp;
                        SpannableStringBuilder span = new SpannableStringBuilder(text1);
                        int start = text1.indexOf(signTemp);
                        int end = start + signTemp.length();
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holderSignBottom.tv_sign_count.setText(span);
                        // The team management icon is hidden for the unit checks named here and
                        // shown for every other unit.
                        if (Util.isCurrentUnitIsJianShe(DangerousProjectActivity.this.context) || Util.isCurrentUnitIsZhiJianZhan(DangerousProjectActivity.this.context) || Util.isCurrentUnitIsShenJi(DangerousProjectActivity.this.activity)) {
                            holderSignBottom.iv_team_manage.setVisibility(View.GONE);
                        } else {
                            holderSignBottom.iv_team_manage.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return recyclerViewEntityList.size();
        }

        /**
         * Row for one task node: a tap opens the node's tasks, and a long press offers to close
         * its alert.
         */
        class HolderNode extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            LinearLayout ll_all;
            TextView tv_name, tv_status, tv_floor_name, tv_content;
            ImageView iv_status, iv_status_common;
            TextView tv_yhpd;

            public HolderNode(View view) {
                super(view);
                ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_status = (TextView) view.findViewById(R.id.tv_status);
                tv_floor_name = (TextView) view.findViewById(R.id.tv_floor_name);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                iv_status = (ImageView) view.findViewById(R.id.iv_status);
                iv_status_common = (ImageView) view.findViewById(R.id.iv_status_common);
                tv_yhpd = (TextView) view.findViewById(R.id.tv_yhpd);
                tv_yhpd.setOnClickListener(this);

                ll_all.setOnClickListener(this);
                ll_all.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_all:
                        DangerousTaskNodeBean.NodeBean nodeBean = (DangerousTaskNodeBean.NodeBean) ll_all.getTag();
                        // For these unit checks a company must be chosen first. The node id is saved
                        // in clickNodeId because the choice comes back through onActivityResult,
                        // which has no other way to know which row was tapped.
                        if (Util.isCurrentUnitIsJiTuan(context) || Util.isCurrentUnitIsCity(context) || Util.isCurrentUnitIsJianShe(context) || Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsShenJi(DangerousProjectActivity.this.activity)) {//集团用户下钻
                            clickNodeId = nodeBean.dangerous_task_node_id;
                            Intent intent = new Intent(context, ProjectUnitActivity.class);
                            intent.putExtra("unitKinds", "2,3,4,6,8,9,15,16,18");
                            intent.putExtra("title", "选择公司");
                            startActivityForResult(intent, SELECT_UNIT);

                        } else {
                            Intent intent = new Intent(context, DangerousTaskActivity.class);
                            intent.putExtra("dangerous_task_node_id", nodeBean.dangerous_task_node_id);
                            startActivity(intent);
                        }
                        break;
                }
            }


            @Override
            public boolean onLongClick(View v) {
                // Returns true so the long press is consumed and does not also fire the tap on the
                // same row.
                switch (v.getId()) {
                    case R.id.ll_all:
                        final DangerousTaskNodeBean.NodeBean nodeBean = (DangerousTaskNodeBean.NodeBean) ll_all.getTag();
                        // Cleared first so the dialog always offers exactly one entry, for the
                        // node that was just long-pressed.
                        bottomSelectBeans.clear();
                        BottomSelectBean bottomSelectBean = new BottomSelectBean();
                        bottomSelectBean.name = "关闭预警";
                        bottomSelectBean.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeNode(nodeBean.dangerous_task_node_id);

                            }
                        };
                        bottomSelectBeans.add(bottomSelectBean);
                        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
                        baseBottomSelectDialog.show();
                        break;
                }
                return true;
            }
        }

        class HolderAlert extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_alert_count, tv_look_all;

            public HolderAlert(View view) {
                super(view);
                tv_alert_count = (TextView) view.findViewById(R.id.tv_alert_count);
                tv_look_all = (TextView) view.findViewById(R.id.tv_look_all);
                tv_look_all.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_look_all:
                        Intent settingIntent = new Intent(context, DangerousSettingActivity.class);
                        // Opens the same settings screen as the sign row's settings icon, but with
                        // "look" set to true.
                        settingIntent.putExtra("look", true);
                        startActivity(settingIntent);
                        break;

                }
            }
        }

        class HolderSignBottom extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_sign_count;
            ImageView iv_dangerous_project_set, iv_team_manage, iv_data_archiving;

            public HolderSignBottom(View view) {
                super(view);
                tv_sign_count = (TextView) view.findViewById(R.id.tv_sign_count);
                iv_dangerous_project_set = (ImageView) view.findViewById(R.id.iv_dangerous_project_set);
                iv_team_manage = (ImageView) view.findViewById(R.id.iv_team_manage);
                iv_data_archiving = (ImageView) view.findViewById(R.id.iv_data_archiving);
                iv_dangerous_project_set.setOnClickListener(this);
                iv_team_manage.setOnClickListener(this);
                iv_data_archiving.setOnClickListener(this);
                tv_sign_count.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_dangerous_project_set:
                        Intent settingIntent = new Intent(context, DangerousSettingActivity.class);
                        startActivity(settingIntent);
                        break;

                    case R.id.iv_team_manage:
                        Intent intent = new Intent(context, DangerousGroupManageActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.iv_data_archiving:
                        Intent dataIntent = new Intent(context, DangerousDataNodeActivity.class);
                        startActivity(dataIntent);
                        break;
                    case R.id.tv_sign_count:
                        Intent signIntent = new Intent(context, DangerousSignTaskActivity.class);
                        startActivity(signIntent);
                        break;
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String unitName;
        String unitId;
        // Cancelled or foreign results are ignored. clickNodeId was set before the company
        // picker was launched and is kept across recreation, so it names the row that started
        // this flow.
        if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
            unitName = data.getStringExtra("unit_name");
            unitId = data.getStringExtra("unit_id");
            Intent intent = new Intent(context, DangerousTaskActivity.class);
            intent.putExtra("dangerous_task_node_id", clickNodeId);
            intent.putExtra("unit_name", unitName);
            intent.putExtra("unit_id", unitId);
            startActivity(intent);
        }
    }
}
