package com.mellania.ejianli.ui.cqsign;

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
import com.mellania.ejianli.ui.signaturechongqing.bean.SealGeneralUserBean;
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
 * 通用印章添加人员界面
 */
public class GeneralSignAddPersonListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Lists the users who can be authorized on one seal. The user ticks people and confirms, and
     * the ticked users go back to the caller through setResult.
     */
    private SuperRecyclerView super_recycler_view;
    private String seal_type;
    private String ca_seal_id;
    private UnitUserBean unitUserBean;
    /**
     * Holds the users from the last successful load. The ticked state lives on each bean's checked
     * flag, not in a separate list.
     */
    private List<UnitUserBean.UserBean> userBeanList = new ArrayList<>();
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

    private void fetchIntent() {
        seal_type = getIntent().getStringExtra("seal_type");
        ca_seal_id = getIntent().getStringExtra("ca_seal_id");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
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
     * 获取授权人员列表
     */
    private void getData() {
        // Only seal_type "3" adds project_group_id to the query. Every other type is queried by
        // ca_seal_id alone.
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // seal_type is compared as a string, so a missing extra (null) also takes the
        // no-project-group path.
        if ("3".equals(seal_type)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("ca_seal_id", ca_seal_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGeneralSealAuthorizeUser, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", msg.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Only errcode 200 counts as success. Any other code shows the failure state
                    // along with the returned msg text.
                    int errcodeInt = Integer.parseInt(errcode);
                    if (errcodeInt == 200) {
                        unitUserBean = JsonUtils.<UnitUserBean>ToGson(msg, UnitUserBean.class);
                        // The confirm button appears only once a non-empty user list arrives. An
                        // empty or missing list shows the no-data state, and nothing can be
                        // confirmed.
                        if (Util.isListNotNull(unitUserBean.users)){
                            setRight1Text("确定");
                            userBeanList = unitUserBean.users;
                            // A new adapter is built on every successful load, including
                            // pull-to-refresh. Ticks therefore come from the freshly parsed beans,
                            // not from the earlier screen.
                            userAdapter = new UserAdapter();
                            super_recycler_view.setAdapter(userAdapter);
                        }else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Copies each ticked user into a SealGeneralUserBean. user_id becomes ca_seal_user_id. With
     * nothing ticked, the screen stays open and shows a prompt.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<SealGeneralUserBean> userbeanlist = new ArrayList<>();
        for (int i = 0; i < userBeanList.size(); i++) {
            if (userBeanList.get(i).checked) {
                SealGeneralUserBean sealGeneralUserBean = new SealGeneralUserBean();
                sealGeneralUserBean.name=userBeanList.get(i).user_name;
                sealGeneralUserBean.ca_seal_user_id=userBeanList.get(i).user_id;
                userbeanlist.add(sealGeneralUserBean);
            }
        }
        if (userbeanlist.size()>0) {
            // The starting intent is reused as the result, so the seal_type and ca_seal_id extras
            // go back with it.
            Intent intent=getIntent();
            Bundle bundle=new Bundle();
            // The caller reads this list under the key "userList". An ArrayList satisfies the
            // Serializable cast.
            bundle.putSerializable("userList", (Serializable) userbeanlist);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            ToastUtils.shortgmsg(this, "请选择人员！");
        }
    }

    private ArrayList<String> userListChecked = new ArrayList<>();
    private UserAdapter userAdapter;

    /**
     * Reads userBeanList at bind time, so it always shows whatever list the field currently holds.
     */
    class UserAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_base_child_person, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            final UnitUserBean.UserBean userBean = userBeanList.get(position);
            Glide.with(context)
                    .load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic))
                    .error(R.drawable.pepple)
                    .into(holder.civ_head_item);
            holder.tv_name.setText(userBean.user_name);
            holder.tv_positon.setText(userBean.user_type_name);
            holder.iv_select.setVisibility(View.VISIBLE);
            // The row's selected image mirrors the bean's checked flag. This must be set on every
            // bind because recycled rows keep their old state.
            holder.iv_select.setSelected(userBean.checked);

            // Flips checked on the bean and rebinds only this row. The position is the one
            // captured when the row was bound.
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userBean.checked) {
                        userBean.checked = false;
                    } else {
                        userBean.checked = true;
                    }
                    UserAdapter.this.notifyItemChanged(position);


                }
            });
        }

        @Override
        public int getItemCount() {
            return userBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView civ_head_item;
        public TextView tv_name;
        public TextView tv_positon;
        public ImageView iv_select;

        public LocalViewHolder(View itemView) {
            super(itemView);
            civ_head_item = (CircleImageView) itemView.findViewById(R.id.civ_head_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_positon = (TextView) itemView.findViewById(R.id.tv_position);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
