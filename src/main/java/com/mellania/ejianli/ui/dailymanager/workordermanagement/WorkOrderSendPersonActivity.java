package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.WorkOrderManageBean;
import com.mellania.ejianli.ui.BaseActivity;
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

import java.util.List;

import org.json.JSONObject;

/**
 * Lets the user pick a member to send or transfer a work order to. The choice goes back to the
 * caller as "send_user_name" and "send_user_id" in the result.
 */
public class WorkOrderSendPersonActivity extends BaseActivity {
    private LinearLayout ll_all;
    private ImageView iv_back;
    private TextView tv_title;
    private SuperRecyclerView super_recycler_view;
    private List<WorkOrderManageBean.MemberBean> memberBeanList;
    private String type;
    private String fault_type_id;
    private String insert_user;
    private String user_id;
    private String work_order_auth;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_work_order_send_person, R.id.rl_top, R.id.super_recycler_view);
        fetchIntent();
        bindViews();
        setListener();
        initDatas();

        // Type "1" means dispatch and "2" means transfer. Any other type keeps the title from the
        // layout but still loads the list.
        if ("1".equals(type)) {
            tv_title.setText("派单给");
        } else if ("2".equals(type)) {
            tv_title.setText("转单给");
        }
        getData();

    }

    private void fetchIntent(){
        fault_type_id = getIntent().getStringExtra("fault_type_id");
        type = getIntent().getStringExtra("type");
        insert_user = getIntent().getStringExtra("insert_user");
        // user_id defaults to "" and is compared against every member in the load result below.
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        work_order_auth = SpUtils.getInstance(context).getString("work_order_auth", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }
    private void bindViews(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void setListener(){
        iv_back.setOnClickListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // memberBeanList is assigned only in getData's success path, together with the
                // adapter, so items exist only after that.
                WorkOrderManageBean.MemberBean memberBean = memberBeanList.get(position);

                // Selection rules, which must match the status labels in onBindViewHolder. For
                // auth "2" or "3", member_type "1" can always be picked, and member_type "2" only
                // with no executing orders. For auth "1", only members with no executing orders
                // can be picked. Any other auth allows no selection.
                if ("2".equals(work_order_auth)||"3".equals(work_order_auth)) {
                    if ("1".equals(memberBean.member_type)) {
                        startIntent(memberBean);
                    } else if ("2".equals(memberBean.member_type)) {
                        // An empty count counts as zero orders.
                        if(TextUtils.isEmpty(memberBean.executing_order_count)
                                ||Integer.parseInt(memberBean.executing_order_count)<=0){
                            startIntent(memberBean);
                        }
                    }
                } else if ("1".equals(work_order_auth)) {
                    if(TextUtils.isEmpty(memberBean.executing_order_count)
                            ||Integer.parseInt(memberBean.executing_order_count)<=0) {
                        startIntent(memberBean);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Reuses the launching intent, so the extras it arrived with go back with the result alongside
     * the chosen member.
     */
    private void startIntent(WorkOrderManageBean.MemberBean memberBean){
        Intent intent = getIntent();
        intent.putExtra("send_user_name", memberBean.name);
        intent.putExtra("send_user_id", memberBean.member_user);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Loads the candidate members. The member_type=1 filter is sent only for type "1" with auth
     * "2", or type "2" with auth "1". Every other combination gets all member types.
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        String token = spUtils.get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("fault_type_id", fault_type_id);
        Log.e("TAG","fault_type_id"+fault_type_id);
        params.addQueryStringParameter("withFaultNull","1");
        if ("1".equals(type)) {
            if ("2".equals(work_order_auth)) {
                params.addQueryStringParameter("member_type", "1");
            }
        } else if ("2".equals(type)) {
            if ("1".equals(work_order_auth)) {
                params.addQueryStringParameter("member_type", "1");
            }
        }
        // The selection and status logic reads executing_order_count from each member.
        params.addQueryStringParameter("getOrderCount", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkOrderMembers, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Marks loading as finished before parsing. The branches below may then
                        // switch to the no-data or no-net state.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result.toString());
                            if (errcode.equals("200")) {
                                WorkOrderManageBean workOrderManageBean = JsonUtils.ToGson(msg, WorkOrderManageBean.class);
                                // A null or empty member list shows the no-data state and leaves
                                // any earlier list and adapter in place.
                                if (workOrderManageBean.members != null && workOrderManageBean.members.size() > 0) {
                                    memberBeanList = workOrderManageBean.members;
                                    // Walks backwards so remove(i) only shifts entries already
                                    // checked. For example, with three entries, removing index 2
                                    // and then 1 keeps index 0 valid. Both the current user and
                                    // insert_user are dropped.
                                    for (int i=memberBeanList.size()-1;i>=0;i--) {
                                        if (user_id.equals(memberBeanList.get(i).member_user)) {//自己不能给自己派单
                                            memberBeanList.remove(i);
                                        } else if (insert_user.equals(memberBeanList.get(i).member_user)) {
                                            memberBeanList.remove(i);
                                        }
                                    }

                                    // A fresh adapter is set on every successful load. It reads
                                    // memberBeanList directly.
                                    PersonAdapter personAdapter = new PersonAdapter();
                                    super_recycler_view.setAdapter(personAdapter);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

        );
    }

    /**
     * Deletes one member by sending the id wrapped as a list, so id 7 becomes "[7]". On success
     * the list is reloaded.
     */
    private void delete(String id) {

        RequestParams params = new RequestParams();
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        String token = spUtils.get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils http = new HttpUtils();

        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("work_order_member_ids", "[" + id + "]");
        // The dialog is dismissed in both the failure and the success callback.
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();

        http.send(HttpRequest.HttpMethod.DELETE,
                ConstantUtils.deleteWorkOrderMembers, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "删除成功！");
                                // Reloads so the deleted member disappears from the list.
                                getData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

        );
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    class PersonAdapter extends RecyclerView.Adapter<LocalViewHolder> {


        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_send_person, parent, false);
            return new LocalViewHolder(view);
        }

        /**
         * Each status branch sets both the text and the colour, because holders are reused across
         * positions.
         */
        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            WorkOrderManageBean.MemberBean memberBean = memberBeanList.get(position);
            Glide.with(context)
                    .load(memberBean.user_pic == null ? null : Uri.parse(memberBean.user_pic))
                    .placeholder(R.drawable.headicon)
                    .error(R.drawable.headicon)
                    .into(holder.civ_user_pic);
            holder.tv_name.setText(memberBean.name);
            // The select icon is always hidden on this screen.
            holder.iv_select.setVisibility(View.GONE);

            if ("2".equals(work_order_auth)||"3".equals(work_order_auth)) {
                if ("1".equals(memberBean.member_type)) {
                    holder.tv_status.setText("未接单");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.font_gray));
                } else if ("2".equals(memberBean.member_type)) {
                    if(TextUtils.isEmpty(memberBean.executing_order_count)
                            ||Integer.parseInt(memberBean.executing_order_count)<=0){
                        holder.tv_status.setText("未接单");
                        holder.tv_status.setTextColor(getResources().getColor(R.color.font_gray));
                    }else {
                        holder.tv_status.setText("已接单处理中");
                        holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                    }
                }
            } else if ("1".equals(work_order_auth)) {
                if(TextUtils.isEmpty(memberBean.executing_order_count)
                        ||Integer.parseInt(memberBean.executing_order_count)<=0){
                    holder.tv_status.setText("未接单");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.font_gray));
                }else {
                    holder.tv_status.setText("已接单处理中");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                }

            }
        }

        @Override
        public int getItemCount() {
            return memberBeanList.size();
        }
    }

    /**
     * 对ITEM的一些控件初始化
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_name;
        public TextView tv_status;
        public ImageView iv_select;

        public LocalViewHolder(View view) {
            super(view);
            civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}
