package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.bean.EnvironmentTaskLookListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows, page by page, the users who viewed the environment task passed in the intent, with
 * pull-to-refresh and load-more.
 */
public class EnvironmentTaskLookThroughActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,OnMoreListener {
    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    private DeviceAdapter deviceAdapter;
    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean isFirst = true;
    private String smart_environment_task_id;
    private String project_group_id;
    private List<EnvironmentTaskLookListBean.UserBean> userBeanList = new ArrayList<>();
    private EnvironmentTaskLookListBean environmentTaskLookListBean;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_environment_look, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        smart_environment_task_id = getIntent().getStringExtra("smart_environment_task_id");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        // The top view is shown only where onCreate made the status bar transparent, which is API
        // 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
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
     * 分页获取任务浏览人员
     */
    private void getData() {
        // The page number is advanced before the request goes out, so the request asks for the
        // next page. Every failure path decrements it again, so the next pull or scroll retries
        // the same page instead of skipping it.
        pageIndex++;
        // The full loading view appears only on the first call. Refreshes and later pages rely on
        // the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("smart_environment_task_id", smart_environment_task_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEnvironmentBrowses, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Page 1 has nothing on screen yet, so it gets the no-network view. Later pages
                // keep the loaded rows and only show a toast.
                if (pageIndex == 1) {
                    loadNonet();

                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Undoes the increment from getData so the failed page is asked for again.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // This runs even for error replies. On page 1 the error branch then switches the
                // view to the no-network state.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        environmentTaskLookListBean = JsonUtils.ToGson(msg, EnvironmentTaskLookListBean.class);
                        // A total of zero shows the empty-list view and leaves the current adapter
                        // untouched.
                        if (environmentTaskLookListBean.totalRecorder > 0) {
                            // Page 1 rebuilds the list and attaches a new adapter. Later pages
                            // append to the same list and only notify the existing adapter.
                            if (pageIndex == 1) {
                                userBeanList.clear();
                                // The field now refers to the list from the response, so later
                                // pages are added to that list. The adapter reads the field at
                                // bind time, so it always sees the current list.
                                userBeanList = environmentTaskLookListBean.users;
                                deviceAdapter = new DeviceAdapter();
                                super_recycler_view.setAdapter(deviceAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (environmentTaskLookListBean.users != null) {
                                    userBeanList.addAll(environmentTaskLookListBean.users);
                                }
                                deviceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // A reply with an errcode other than 200 is treated like a network
                        // failure, and the page number is rolled back.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes getData request page 1, which replaces the list rather than
        // appending to it.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Hides the footer spinner right away; a new page request is made only if rows remain.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Paging stops once everything is loaded. For example, with totalRecorder 45 and pageSize
        // 20, pages 1, 2 and 3 give 20, 40 and 45 rows, and then no further request is made.
        if (userBeanList.size() < environmentTaskLookListBean.totalRecorder) {
            getData();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_icon;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_position;

        public LocalViewHolder(View view) {
            super(view);
            civ_icon = (CircleImageView) view.findViewById(R.id.civ_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_position = (TextView) view.findViewById(R.id.tv_position);
        }
    }

    /**
     * 浏览人员列表
     */
    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_environment_look, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            EnvironmentTaskLookListBean.UserBean userBean = userBeanList.get(position);
            // The pepple drawable is shown while the avatar loads and stays if loading fails.
            Glide.with(context).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic)).error(R.drawable.pepple).placeholder(R.drawable.pepple).into(holder.civ_icon);
            holder.tv_name.setText(userBean.user_name);
            holder.tv_position.setText(userBean.unit_name + "—" + userBean.user_type_name);
            // An empty browse_time leaves the time blank. Otherwise it is shown in the BAR_YMD_HM
            // format.
            if (!TextUtils.isEmpty(userBean.browse_time)) {
                holder.tv_time.setText(TimeTools.parseTime(userBean.browse_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_time.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return userBeanList.size();
        }
    }
}
