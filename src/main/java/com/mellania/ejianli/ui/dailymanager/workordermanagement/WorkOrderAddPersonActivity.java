package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.bean.WorkOrderRobbingBean;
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
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：添加人员
 */

public class WorkOrderAddPersonActivity extends BaseActivity{

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_finish;
    private SuperRecyclerView super_recycler_view;
    private LinearLayout ll_all;

    private String fault_type_id;
    private String project_group_id;
    private String work_order_auth;
    private String user_id;
    private List<WorkOrderManageBean.MemberBean> memberBeanList;
    private List<Map<String, String>> addUserList = new ArrayList<>();
    private String insert_user;
    private String work_order_id;
    private List<WorkOrderRobbingBean.OrderRobbingBean.UserBean> userBeanList;
    private String ou_type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_work_order_send_person, R.id.rl_top, R.id.super_recycler_view);
        fetchIntent();
        bindViews();
        setListener();
        initDatas();
        if ("2".equals(ou_type)) {
            tv_title.setText("选择协同人");
        } else if ("3".equals(ou_type)) {
            tv_title.setText("选择配合人");
        }
        getData();
        tv_finish.setVisibility(View.VISIBLE);
    }

    private void fetchIntent() {
        fault_type_id = getIntent().getStringExtra("fault_type_id");
        ou_type = getIntent().getStringExtra("ou_type");
        insert_user = getIntent().getStringExtra("insert_user");
        work_order_id = getIntent().getStringExtra("work_order_id");
        userBeanList = (List<WorkOrderRobbingBean.OrderRobbingBean.UserBean>) getIntent().getSerializableExtra("users");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        work_order_auth = SpUtils.getInstance(context).getString("work_order_auth", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void initDatas() {

        // ==========super_recycler_view初始化===========
        LinearLayoutManager layoutMager = new LinearLayoutManager(context);
        super_recycler_view.setLayoutManager(layoutMager);
        super_recycler_view.getSwipeToRefresh()
                .setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions match memberBeanList because the adapter binds from the same list, so
                // position indexes the member shown in that row.
                WorkOrderManageBean.MemberBean memberBean = memberBeanList.get(position);
                // These rules must match onBindViewHolder: a row is selectable exactly when its
                // icon is shown. For any other work_order_auth value, taps do nothing.
                if ("2".equals(work_order_auth) || "3".equals(work_order_auth)) {
                    if ("1".equals(memberBean.member_type)) {
                        changeStatus(view, memberBean);
                    } else if ("2".equals(memberBean.member_type)) {
                        // A non-empty count that is not an integer makes parseInt throw
                        // NumberFormatException. An empty count is treated as zero, so the member
                        // is free.
                        if (TextUtils.isEmpty(memberBean.executing_order_count)
                                || Integer.parseInt(memberBean.executing_order_count) <= 0) {
                            changeStatus(view, memberBean);
                        }
                    }
                } else if ("1".equals(work_order_auth)) {
                    if (TextUtils.isEmpty(memberBean.executing_order_count)
                            || Integer.parseInt(memberBean.executing_order_count) <= 0) {
                        changeStatus(view, memberBean);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Flips both the bean flag and the row icon. The flag is what submit reads and what
     * onBindViewHolder restores when the row is recycled, so it must not be skipped.
     */
    private void changeStatus(View view, WorkOrderManageBean.MemberBean memberBean) {
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
        if (memberBean.isSelect) {
            memberBean.isSelect = false;
            iv_select.setSelected(false);
        } else {
            memberBean.isSelect = true;
            iv_select.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish://完成按钮
                // memberBeanList stays null until the first successful load returns at least one
                // member.
                if (memberBeanList != null && memberBeanList.size() > 0) {
                    submit();
                } else {
                    ToastUtils.shortgmsg(this, "暂无可添加人员！");
                }
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {

        // Cleared on every tap so that a repeated submit after an error does not send the same
        // people twice.
        addUserList.clear();
        for (int i = 0; i < memberBeanList.size(); i++) {
            if (memberBeanList.get(i).isSelect) {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", memberBeanList.get(i).member_user);
                map.put("ou_type", ou_type);
                addUserList.add(map);
            }
        }
        // Nothing selected means no request is sent.
        if (addUserList.size() <= 0) {
            ToastUtils.shortgmsg(this, "请选择人员！");
            return;
        }
        // Gives a JSON array with one object per selected member, e.g. two picks with ou_type "2"
        // become [{"user_id":"12","ou_type":"2"},{"user_id":"15","ou_type":"2"}]. Key order inside
        // each object is not fixed because the maps are HashMaps.
        String assistants = new Gson().toJson(addUserList);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        params.addBodyParameter("work_order_id", work_order_id);
        params.addBodyParameter("assistants", assistants);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addWyWorkOrderAssistants, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", responseInfo.result);
                // Dismissed before parsing so the dialog closes even if the body is not the
                // expected JSON.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is read as a string and compared with "200". A missing errcode or
                    // msg throws JSONException, which is caught and only logged.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        // Tells the caller that assistants were added so it can refresh; any other
                        // exit leaves the result unset.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getData() {

        // Also reached from onReloadClick and after a successful delete, so each call rebuilds the
        // list from scratch and earlier selections are dropped.
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("fault_type_id", fault_type_id);
        params.addQueryStringParameter("withFaultNull", "1");
        // The member_type=1 filter is always sent for ou_type "3". For ou_type "2" it is sent only
        // when work_order_auth is "1", and for any other ou_type it is never sent.
        if ("2".equals(ou_type)) {
            if ("1".equals(work_order_auth)) {
                params.addQueryStringParameter("member_type", "1");
            }
        } else if ("3".equals(ou_type)) {
            params.addQueryStringParameter("member_type", "1");
        }
        params.addQueryStringParameter("getOrderCount", "1");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkOrderMembers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before parsing, so a body that fails to parse leaves the page in the
                // loaded state with no adapter.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        WorkOrderManageBean workOrderManageBean = JsonUtils.ToGson(msg, WorkOrderManageBean.class);
                        if (workOrderManageBean.members != null && workOrderManageBean.members.size() > 0) {
                            memberBeanList = workOrderManageBean.members;
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A server error code is shown with the same screen as a network failure.
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void setData() {

        // Walks backwards so that remove(m) does not shift the elements still to be checked.
        for (int m = memberBeanList.size() - 1; m >= 0; m--) {
            // user_id falls back to "" when nothing is stored, which matches no member.
            if (user_id.equals(memberBeanList.get(m).member_user)) {// 删除自己信息
                memberBeanList.remove(m);
            } else if (insert_user.equals(memberBeanList.get(m).member_user)) {// 删除工单创建人
                memberBeanList.remove(m);
            }
        }

        // 删除已经添加了的人员信息
        if (userBeanList != null && userBeanList.size() > 0) {
            // Members already on the order are dropped unless their ou_type there is "1". For
            // example, a user already added with ou_type "2" or "3" cannot be picked again.
            for (int n = 0; n < userBeanList.size(); n++) {
                // Backwards for the same reason as above: removing at j leaves the lower indexes
                // unchanged.
                for (int j = memberBeanList.size() - 1; j >= 0; j--) {
                    if (!"1".equals(userBeanList.get(n).ou_type)) {
                        if (userBeanList.get(n).order_user.equals(memberBeanList.get(j).member_user)) {
                            memberBeanList.remove(j);
                        }
                    }
                }
            }
        }

        // A new adapter is set on every load. It reads memberBeanList directly, so the list must
        // be fully filtered before this line.
        PersonAdapter adapter = new PersonAdapter();
        super_recycler_view.setAdapter(adapter);

    }

    /**
     * 删除成员
     */
    private void delete(String ids) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        // ids are wrapped in brackets to form an array in the query, e.g. "3,5" is sent as
        // "[3,5]".
        params.addQueryStringParameter("work_order_member_ids", "[" + ids + "]");
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();

        utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteWorkOrderMembers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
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
                        // Reloads the list so that removed members disappear from it.
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 人员适配器
     */
    class PersonAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.item_send_person, parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {

            WorkOrderManageBean.MemberBean workOrderBean = memberBeanList.get(position);
            Glide.with(context).load(workOrderBean.user_pic == null ? null : Uri.parse(workOrderBean.user_pic))
                    .placeholder(R.drawable.headicon)
                    .error(R.drawable.headicon)
                    .into(holder.civ_user_pic);
            holder.tv_name.setText(workOrderBean.name);

            // Every visible branch sets the icon to selected or unselected explicitly, because
            // recycled rows keep the state of the member bound to them before.
            if ("2".equals(work_order_auth) || "3".equals(work_order_auth)) {
                if ("1".equals(workOrderBean.member_type)) {
                    holder.tv_status.setText("未接单");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.font_gray));
                    holder.iv_select.setVisibility(View.VISIBLE);
                    if (workOrderBean.isSelect) {
                        holder.iv_select.setSelected(true);
                    } else {
                        holder.iv_select.setSelected(false);
                    }
                } else if ("2".equals(workOrderBean.member_type)) {
                    // A member with a positive count is shown as busy and their icon is hidden,
                    // which matches the tap rules that ignore such rows.
                    if (!TextUtils.isEmpty(workOrderBean.executing_order_count) && Integer.parseInt(workOrderBean.executing_order_count) > 0) {
                        holder.tv_status.setText("已接单处理中");
                        holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                        holder.iv_select.setVisibility(View.GONE);
                    } else {
                        holder.tv_status.setText("未接单");
                        holder.tv_status.setTextColor(getResources().getColor(R.color.font_gray));
                        holder.iv_select.setVisibility(View.VISIBLE);
                        if (workOrderBean.isSelect) {
                            holder.iv_select.setSelected(true);
                        } else {
                            holder.iv_select.setSelected(false);
                        }
                    }
                }
            } else if ("1".equals(work_order_auth)) {
                if (!TextUtils.isEmpty(workOrderBean.executing_order_count) && Integer.parseInt(workOrderBean.executing_order_count) > 0) {
                    holder.tv_status.setText("已接单处理中");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                    holder.iv_select.setVisibility(View.GONE);
                } else {
                    holder.tv_status.setText("未接单");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.font_gray));
                    holder.iv_select.setVisibility(View.VISIBLE);
                    if (workOrderBean.isSelect) {
                        holder.iv_select.setSelected(true);
                    } else {
                        holder.iv_select.setSelected(false);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // Only reached after setData, by which point memberBeanList is non-null.
            return memberBeanList.size();
        }
    }

    /**
     * 人员加载器
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView civ_user_pic;
        public TextView tv_name;
        public TextView tv_status;
        public ImageView iv_select;

        public LocalViewHolder(View itemView) {
            super(itemView);
            civ_user_pic = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }


    /**
     * 重新加载数据时回调的方法
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retries the member query after a failed or empty load.
        getData();
    }

}
