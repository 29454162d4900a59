package com.mellania.ejianli.ui.signaturechongqing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.UnitUserBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.SealUserBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员列表
 */

public class SignAddPersonListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private SuperRecyclerView super_recycler_view;

    private UnitUserBean unitUserBean;
    private List<UnitUserBean.UserBean> userBeanList = new ArrayList<>();

    private UserAdapter userAdapter;
    private String seal_type;
    private String chongqing_zysd_unit_seal_id;
    private ArrayList<String> userListChecked = new ArrayList<>();
    private ArrayList<String> userList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);

        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("人员列表");
    }

    /**
     * Either extra may be absent. seal_type is only ever compared as "3".equals(seal_type), so a
     * missing value just means it is not type "3".
     */
    private void fetchIntent() {
        seal_type = getIntent().getStringExtra("seal_type");
        chongqing_zysd_unit_seal_id = getIntent().getStringExtra("chongqing_zysd_unit_seal_id");
    }

    private void bindViews() {

        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {


        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));
        super_recycler_view.setRefreshListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * 获取用户列表
     */
    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String userToken = SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null);


        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get(
                "project_group_id", null);


        params.addHeader("Authorization", userToken);

        // The project group filter is sent only for seal type "3". Other types are scoped by the
        // seal id alone.
        if("3".equals(seal_type)){
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("chongqing_zysd_unit_seal_id", chongqing_zysd_unit_seal_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSealAuthorizeUser, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String result) {

                        loadNonet();

                        UtilLog.e("tag", result.toString());
                        Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> httpResult) {

                        try {

                            // The loading state is cleared before parsing, so it ends even if the
                            // body is not valid JSON.
                            loadSuccess();
                            JSONObject obj = new JSONObject(httpResult.result);

                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");


                            UtilLog.e("tag", httpResult.result);
                            // Only errcode 200 counts as success. Any other code shows the
                            // server's msg and the no-network view.
                            switch (Integer.parseInt(errcode)) {

                                case 200:

                                    unitUserBean = com.mellania.ejianli.utils.JsonUtils.ToGson(msg, UnitUserBean.class);

                                    // The confirm button is added only once a non-empty user list
                                    // arrives. An empty list shows the no-data view instead.
                                    if(Util.isListNotNull(unitUserBean.users)){

                                        //设置右上角
                                        setRight1Text("确定");
                                        // Each load replaces the list and builds a new adapter, so
                                        // checks made before a pull-to-refresh are discarded.
                                        userBeanList = unitUserBean.users;
                                        userAdapter = new UserAdapter();
                                        super_recycler_view.setAdapter(userAdapter);
                                    }else {
                                        loadNoData();
                                    }

                                    break;

                                default:
                                    loadNonet();
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(
                                            context, "请求失败" + msg);
                                    break;

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                });

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<SealUserBean> sealUserBeanList = new ArrayList<>();
        // Only checked rows are collected, in list order, and only name and user id are carried
        // over.
        for (int i = 0; i < userBeanList.size(); i++) {
            if(userBeanList.get(i).checked){
                SealUserBean sealUserBean = new SealUserBean();
                sealUserBean.name = userBeanList.get(i).person_name;
                sealUserBean.chongqing_zysd_user_id = userBeanList.get(i).chongqing_zysd_user_id;
                sealUserBeanList.add(sealUserBean);
            }
        }
        // With nothing checked the screen stays open and no result is set.
        if(sealUserBeanList.size() <= 0){
            ToastUtils.shortgmsg(this, "请选择人员！");
            return;
        }
        // The launching intent is reused as the result, so the caller gets its own extras back
        // plus "userList".
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userList", (Serializable) sealUserBeanList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    class UserAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_base_child_person, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LocalViewHolder holder,
                                     final int finalPosition) {

            // The checked flag lives on the bean rather than the view, so it survives row
            // recycling.
            final UnitUserBean.UserBean userBean = userBeanList.get(finalPosition);
            Glide.with(context).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic)).error(R.drawable.pepple).into(holder.civ_head_item);
            holder.tv_name.setText(userBean.person_name);
            holder.tv_positon.setText(userBean.user_type_name);
            holder.iv_select.setVisibility(View.VISIBLE);
            holder.iv_select.setSelected(userBean.checked);
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userBean.checked){
                        userBean.checked = false;
                    }else {
                        userBean.checked = true;
                    }
                    // Rebinding the row makes iv_select show the flipped state. The position
                    // captured at bind time stays valid because the list is not changed while
                    // shown.
                    notifyItemChanged(finalPosition);

                }
            });
        }

        @Override
        public int getItemCount() {

            // The list starts empty, so the adapter shows nothing until the first successful load.
            return userBeanList.size();
        }

    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_head_item;
        public TextView tv_name;
        public TextView tv_positon;

        public ImageView iv_select;


        public LocalViewHolder(View view) {
            super(view);
            civ_head_item = (CircleImageView) view
                    .findViewById(R.id.civ_head_item);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_positon = (TextView) view.findViewById(R.id.tv_position);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);

        }
    }
}
