package com.mellania.ejianli.ui.engineeringrecruitment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.AddRecruitmentUserBean;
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
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:添加小组成员
 */
public class AddAuthorizationPersonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * getData increments before sending, so the first request asks for page 1. A failed request
     * decrements it back, so the next call retries the same page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * The full-screen loading state is shown only for the first load, not for refresh or paging.
     */
    private boolean isFirst = true;
    private SuperRecyclerView super_recycler_view;
    private AddRecruitmentUserBean addRecruitmentUserBean;
    private UserAdapter userAdapter;
    private List<AddRecruitmentUserBean.UserBean> userBeanList = new ArrayList<AddRecruitmentUserBean.UserBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);

        bindViews();
        setListener();
        setBaseTitle("添加小组成员");
        setRight1Text("添加");

        getData();

    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                // Toggles both the model flag and the icon directly. onBindViewHolder restores the
                // icon from isSelect when views are recycled.
                if (userBeanList.get(position).isSelect) {
                    userBeanList.get(position).isSelect = false;
                    iv_select.setSelected(false);
                } else {
                    userBeanList.get(position).isSelect = true;
                    iv_select.setSelected(true);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        submit();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload starts again from an empty list with the full-screen loading state.
        userBeanList.clear();
        isFirst=true;
        getData();
    }

    @Override
    public void onRefresh() {
        // Set to 0 so getData requests page 1, which replaces the list instead of appending.
        pageIndex = 0;
        getData();

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Needs a page to have loaded already, because addRecruitmentUserBean is null before the
        // first success. Paging stops once the held count reaches totalRecorder.
        if (userBeanList.size() < addRecruitmentUserBean.totalRecorder) {
            getData();
        }
    }

    private void getData() {
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getNotTenderTeamUsers, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure on page 1 switches to the no-network screen. On later pages it only
                // shows a toast and keeps the rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    JSONObject object = new JSONObject(result.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", result.result);
                    // errcode must be numeric text. Only JSONException is caught below.
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        addRecruitmentUserBean = gson.fromJson(msg, AddRecruitmentUserBean.class);
                        if (addRecruitmentUserBean.totalRecorder > 0) {
                            loadSuccess();
                            // Filtering is skipped when the stored "sytem" value is 3. It runs
                            // before users are copied into userBeanList, so removed entries never
                            // appear.
                            if(SpUtils.getInstance(context).getInt("sytem", -1)!=3){
                                judgePeople();
                            }

                            if (pageIndex == 1) {
                                userBeanList.clear();
                                // Page 1 replaces the list reference and the adapter. The adapter
                                // reads the userBeanList field, so it sees the new list, and
                                // earlier selections are dropped.
                                userBeanList = addRecruitmentUserBean.users;
                                userAdapter = new UserAdapter();
                                super_recycler_view.setAdapter(userAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                // Later pages are appended to the existing list and adapter.
                                if (addRecruitmentUserBean.users != null) {
                                    userBeanList.addAll(addRecruitmentUserBean.users);
                                }
                                userAdapter.notifyDataSetChanged();

                            }
                        } else {
                            // totalRecorder of 0 shows the empty state instead of a list.
                            loadNoData();
                        }
                    } else {

                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageIndex == 1) {
                        loadNonet();
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                    pageIndex--;
                }
            }
        }));
    }

    /**
     * 如果当前单位是施工方，只保留level为1到4的人员
     */
    private void judgePeople(){
        // Filtering applies only when Util.isCurrentUnitIsShigongfang is true. Each level must be
        // non-null.
        if (Util.isCurrentUnitIsShigongfang(context)) {

            for (int i=0;i<addRecruitmentUserBean.users.size();i++){
                if (!addRecruitmentUserBean.users.get(i).level.equals("1") && !addRecruitmentUserBean.users.get(i).level.equals("2") &&
                        !addRecruitmentUserBean.users.get(i).level.equals("3") && !addRecruitmentUserBean.users.get(i).level.equals("4") ){
                        addRecruitmentUserBean.users.remove(i);
                        // Steps back so the element shifted into slot i is checked too.
                        i--;

                }
            }
        }
    }
    private void submit() {

        List<String> user_ids = new ArrayList<>();
        for (int i = 0; i < userBeanList.size(); i++) {
            if (userBeanList.get(i).isSelect) {
                user_ids.add(userBeanList.get(i).user_id);
            }
        }
        // Nothing is sent when no row is selected.
        if (user_ids.size() <= 0){
            ToastUtils.shortgmsg(AddAuthorizationPersonActivity.this,"请选择人员！");
            return;
        }
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils http = new HttpUtils();
        Map<String, Object> map = new HashMap<>();
        map.put("user_ids", user_ids);
        try {
            // The body is sent as JSON of the form {"user_ids":[...]} encoded as UTF-8.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(http.send(HttpRequest.HttpMethod.POST, ConstantUtils.tenderTeamUserAdd, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                UtilLog.e("tag", result.result);
                dialog.dismiss();


                try {
                    JSONObject object = new JSONObject(result.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        // RESULT_OK tells the caller that members were added.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }));

    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView civ_head_item;
        public TextView tv_name;
        public TextView tv_position;
        public ImageView iv_select;

        public LocalViewHolder(View itemView) {
            super(itemView);
            civ_head_item = (CircleImageView) itemView.findViewById(R.id.civ_head_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_position = (TextView) itemView.findViewById(R.id.tv_position);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }

    }

    class UserAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own root layout parameters are not
            // applied.
            View view = View.inflate(context, R.layout.item_dangerous_manage_select, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            AddRecruitmentUserBean.UserBean userBean = userBeanList.get(position);
            Glide.with(context).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(holder.civ_head_item);
            holder.tv_name.setText(userBean.user_name);
            holder.tv_position.setText(userBean.user_type_name);
            //是否选择
            if (userBean.isSelect) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return userBeanList.size();
        }
    }
}
