package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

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
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.UnitUserBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位人员 选择
 */

public class UnitPersonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    /**
     * Single-select unless the caller passes single_select=false; the "确定" button and the per-row
     * check icons exist only in multi-select mode.
     */
    private String title;
    private UserAdapter userAdapter;
    /**
     * Page number of the last request sent. getData() increments it before sending, so the first
     * request asks for page 1; a failed request decrements it again so a retry asks for the same
     * page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private UnitUserBean unitUserBean;
    private SuperRecyclerView super_recycler_view;
    /**
     * Makes getData() show the loading view only on the first request, not on refresh or paging.
     */
    private boolean isFirst = true;
    private List<UnitUserBean.UserBean> userBeanList = new ArrayList<>();
    /**
     * User ids the caller already chose; these rows are shown pre-checked. Null when the caller
     * sends no such extra.
     */
    private ArrayList<String> userListChecked = new ArrayList<>();
    /**
     * User ids the caller wants left out of the list. Null when the caller sends no such extra.
     */
    private ArrayList<String> userList = new ArrayList<>();
    private String unit_id;//单位id
    private String unit_name;//单位名称
    private boolean single_select = true;//选择方式，true为单选，false为多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_unit_person);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle(title);
        // Only multi-select needs a confirm action; in single-select mode a row tap returns the
        // result at once.
        if (!single_select) {
            setRight1Text("确定");
        }
    }

    private void fetchIntent() {
        title = getIntent().getStringExtra("title");
        unit_id = getIntent().getStringExtra("unit_id");
        unit_name = SpUtils.getInstance(context).getString("unit_name","");
        single_select = getIntent().getBooleanExtra("single_select", true);
        userListChecked = getIntent().getStringArrayListExtra("userListChecked");
        userList = getIntent().getStringArrayListExtra("userList");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red,
                R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In multi-select mode a row tap does nothing; rows are toggled through their
                // check icon in the adapter.
                if (single_select) {
                    UnitUserBean.UserBean user = userBeanList.get(position);
                    // The result goes back on the launching intent, so its extras are returned
                    // along with the chosen user.
                    Intent data = getIntent();
                    data.putExtra("user_id", user.user_id);
                    data.putExtra("name", user.name);
                    data.putExtra("user_pic", user.user_pic);
                    data.putExtra("loginid", user.loginid);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // After a failed first page pageIndex is back at 0, so this reload asks for page 1 again.
        userBeanList.clear();
        isFirst = true;
        getData();
    }

    @Override
    public void onRefresh() {
        // Reset to 0 because getData() increments first, so the refresh reloads page 1 and
        // replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Loads another page only while fewer rows are held than the server total. With pageSize
        // 20 and totalRecorder 45, pages 1, 2 and 3 are fetched; after page 3, 45 is not below 45
        // and paging stops.
        if (userBeanList.size() < unitUserBean.totalRecorder) {
            getData();
        }
    }

    private void getData() {
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("unit_id", unit_id+"");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfUnit, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed first page shows the no-network screen; a failed later page keeps the
                // rows already shown and only shows a toast.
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // The "msg" field carries the UnitUserBean JSON only when errcode is 200;
                    // otherwise it holds the server's message text.
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        unitUserBean = gson.fromJson(msg, UnitUserBean.class);
                        if (unitUserBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the list and installs a new adapter; later pages
                            // append to the list and refresh the existing adapter.
                            if (pageIndex == 1) {
                                userBeanList.clear();
                                userBeanList = unitUserBean.users;
                                // Marks and filtering run over the whole list after every page,
                                // because rows from the new page also need them.
                                checkedUser();
                                removeUser();
                                userAdapter = new UserAdapter();
                                super_recycler_view.setAdapter(userAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (unitUserBean.users != null) {
                                    userBeanList.addAll(unitUserBean.users);
                                }
                                checkedUser();
                                removeUser();
                                userAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A total of 0 shows the empty view rather than a list.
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
        });
    }

    /**
     * 多选，已经选择的人员
     */
    private void checkedUser() {
        if (userListChecked != null && userListChecked.size() > 0) {
            for (int i = 0; i < userListChecked.size(); i++) {
                for (int j = userBeanList.size() - 1; j >= 0; j--) {
                    if (userListChecked.get(i).equals(userBeanList.get(j).user_id)) {
                        userBeanList.get(j).checked = true;
                    }
                }
            }
        }
    }

    /**
     * 移除 userList 中已有的人员
     */
    private void removeUser() {
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                // Walks backwards so that remove(j) does not shift rows that are still to be
                // checked.
                for (int j = userBeanList.size() - 1; j >= 0; j--) {
                    if (userList.get(i).equals(userBeanList.get(j).user_id)) {
                        userBeanList.remove(j);
                    }
                }
            }
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<ReturnUser> checkedReturnUsers = new ArrayList<ReturnUser>();
        for (int i = 0; i < userBeanList.size(); i++) {
            if (userBeanList.get(i).checked) {
                ReturnUser checkedUser = new ReturnUser();
                checkedUser.user_id = userBeanList.get(i).user_id;
                checkedUser.user_name = userBeanList.get(i).name;
                checkedUser.unit_name = unit_name;
                checkedUser.unit_id = unit_id;
                checkedUser.user_pic = userBeanList.get(i).user_pic;
                checkedReturnUsers.add(checkedUser);
            }
        }
        // With nothing checked the screen stays open and the user is asked to pick someone.
        if (checkedReturnUsers.size() <= 0) {
            ToastUtils.shortgmsg(this, "请选择人员！");
            return;
        }
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        // The whole selection goes back as one Serializable list under "userList". unit_name comes
        // from stored preferences, not from the intent.
        bundle.putSerializable("userList", (Serializable) checkedReturnUsers);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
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

    /**
     * 适配器
     */
    class UserAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_base_child_person, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            final UnitUserBean.UserBean userBean = userBeanList.get(position);
            Glide.with(context)
                    .load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic))
                    .error(R.drawable.pepple)
                    .into(holder.civ_head_item);
            holder.tv_name.setText(userBean.name);
            holder.tv_positon.setText(userBean.title);
            // The view holders are recycled, so each bind sets the icon's visibility again for
            // both modes.
            if (single_select) {
                holder.iv_select.setVisibility(View.GONE);//单选隐藏
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);//显示多选
                holder.iv_select.setSelected(userBean.checked);
                holder.iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userBean.checked) {
                            userBean.checked = false;
                        } else {
                            userBean.checked = true;
                        }
                        // Redraws the rows so the icon's selected state follows the toggled flag;
                        // onRight1Click reads these flags later.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return userBeanList.size();
        }
    }
}
