package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.LabourForceAdminListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * 劳务实名 管理人员界面
 */
public class LabourManageActivity extends BaseActivity {

    /**
     * Labour real-name admin list. The first admin from the server goes in a header and the rest
     * go in a swipe list.
     */
    private ImageView iv_back;
    private View view_top;
    private SwipeListView swipe_list_view;
    private String project_group_id;
    private List<LabourForceAdminListBean.AdminBean> adminBeanList;
    private View view;
    private String manage_name;
    private int level;
    private static final int ADD_PERSON = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_labour_manage, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//系统 API 21 及以上
            StatusBarUtil.setImgTransparent(this);//设置透明状态栏
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        swipe_list_view = (SwipeListView) findViewById(R.id.swipe_list_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The list reloads only when the add screen returns RESULT_OK for ADD_PERSON. Backing out of
     * it changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_PERSON) {
                getData();
            }
        }
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getLacoutForceAdmins, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    // errcode is compared as text, so only the exact string "200" counts as
                    // success.
                    if (errcode.equals("200")) {
                        LabourForceAdminListBean labourForceAdminListBean = JsonUtils.ToGson(msg, LabourForceAdminListBean.class);
                        if (labourForceAdminListBean.admins != null && labourForceAdminListBean.admins.size() > 0) {
                            adminBeanList = labourForceAdminListBean.admins;
                            setData();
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
        });
    }

    /**
     * The old header is removed before a new one is added, so each reload leaves exactly one
     * header.
     */
    private void setData() {
        if (view != null) {
            swipe_list_view.removeHeaderView(view);
        }
        view = View.inflate(this, R.layout.labour_manage_head, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_position_name = (TextView) view.findViewById(R.id.tv_position_name);
        TextView tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        // level 10 shows the add button. The delete button in each row uses the same check.
        if (level == 10){
            iv_add.setVisibility(View.VISIBLE);
        }else{
            iv_add.setVisibility(View.GONE);
        }
        // getData calls this only when admins is non-empty, so index 0 always exists.
        tv_name.setText(adminBeanList.get(0).name);
        tv_position_name.setText(adminBeanList.get(0).user_type_name);
        tv_unit_name.setText(adminBeanList.get(0).unit_name);
        manage_name = adminBeanList.get(0).name;
        // The first entry moves from the list into the header and is removed, so the list shows
        // only the others. Each reload brings a fresh list, so nothing is removed twice.
        adminBeanList.remove(0);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddLabourManagePersonActivity.class);
                intent.putExtra("manage_name", manage_name);
                startActivityForResult(intent, ADD_PERSON);
            }
        });
        swipe_list_view.addHeaderView(view);
        // ListView keeps header views outside the adapter's positions, so adapter position 0 is
        // the first admin after the header one.
        MyAdapter adapter = new MyAdapter(context , adminBeanList);
        swipe_list_view.setAdapter(adapter);
    }

    private class MyAdapter extends BaseListAdapter<LabourForceAdminListBean.AdminBean> {

        public MyAdapter(Context context, List<LabourForceAdminListBean.AdminBean> list) {
            super(context, list);
        }

        class ViewHolder {
            private CircleImageView civ_user_pic;
            private LinearLayout ll_item;
            private TextView tv_name;
            private TextView tv_position;
            private ImageView iv_sign;
            private LinearLayout ll_delete;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final View swipeItemLayout;
            if (convertView == null) {
                holder = new ViewHolder();
                View contentView = inflater.inflate(R.layout.item_order_group_left, null);
                View menuView = inflater.inflate(R.layout.item_remove_labour_right, null);
                // Each row wraps a content view and a right-side menu view. The holder is tagged
                // on the wrapper, so a recycled convertView yields it back.
                swipeItemLayout = new SwipeItemLayout(contentView, menuView, null, null);
                holder.civ_user_pic = (CircleImageView) swipeItemLayout.findViewById(R.id.civ_user_pic);
                holder.ll_item = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_item);
                holder.tv_name = (TextView) swipeItemLayout.findViewById(R.id.tv_name);
                holder.tv_position = (TextView) swipeItemLayout.findViewById(R.id.tv_position);
                holder.iv_sign = (ImageView) swipeItemLayout.findViewById(R.id.iv_sign);
                holder.ll_delete = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_delete);
                swipeItemLayout.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                swipeItemLayout = convertView;
            }
            final LabourForceAdminListBean.AdminBean adminBean = list.get(position);
            Glide.with(context)
                    .load(adminBean.user_pic == null ? null : Uri.parse(adminBean.user_pic))
                    .placeholder(R.drawable.headicon)
                    .error(R.drawable.headicon)
                    .into(holder.civ_user_pic);
            holder.tv_name.setText(adminBean.name);
            holder.tv_position.setText(adminBean.unit_name);
            // Rows are recycled, so the sign icon is cleared on every bind.
            holder.iv_sign.setBackground(null);
            if(level == 10){
                holder.ll_delete.setVisibility(View.VISIBLE);
            }else{
                holder.ll_delete.setVisibility(View.GONE);
            }
            // The listener is set on every bind so it captures this row's adminBean, not the one
            // the recycled view showed before.
            holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete button is hidden at once so a second tap cannot send another
                    // request. It reappears only when the row is bound again.
                    v.setVisibility(View.GONE);
                    delete(adminBean.labour_force_admin_id);
                }
            });
            return swipeItemLayout;
        }
    }

    private void delete(String labour_force_admin_id) {
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        params.addBodyParameter("labour_force_admin_id", labour_force_admin_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.lacoutForceAdminDel, params, new RequestCallBack<String>() {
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
                    if (errcode.equals("200")){
                        ToastUtils.shortgmsg(context , "移除成功！");
                        // A successful removal reloads the list, which rebuilds both the header
                        // and the rows.
                        getData();
                    }else{
                        ToastUtils.shortgmsg(context , msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
