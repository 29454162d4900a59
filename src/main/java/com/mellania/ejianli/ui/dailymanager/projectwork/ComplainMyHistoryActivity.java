package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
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
import com.mellania.ejianli.bean.ComplainHistoryBean;
import com.mellania.ejianli.bean.ComplainHistoryBean.ComplaintBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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

public class ComplainMyHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view_top;
    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    private int pageIndex = 0;
    /**
     * isFirst starts false, so the first load from onCreate does not call loadStart. Only
     * onReloadClick sets it to true.
     */
    private boolean isFirst;
    private int pageSize = 20;
    private List<ComplaintBean> complaintBeanList = new ArrayList<>();
    private ComplainAdapter complainAdapter;
    private ComplainHistoryBean complainHistoryBean;

    private String token;
    private String project_group_id;

    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_complain_my_history, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initDatas();
        getDatas();
    }


    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        // The spacer is visible only on API 21 and up, the same check under which onCreate calls
        // StatusBarUtil.setImgTransparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void fetchIntent() {
        // Token and project group are read once here and reused for every page, including
        // refreshes and reloads.
        token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
    }

    private void initDatas() {

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));//这里用线性显示 类似于listview
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, LinearLayoutManager.VERTICAL));  //设置分割线
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                Intent itnet = new Intent(context, ComplainDetailActivity.class);
                // position indexes complaintBeanList directly, so the list must match the rows the
                // adapter shows.
                itnet.putExtra("complaint_id", complaintBeanList.get(position).complaint_id);
                itnet.putExtra("insert_time", complaintBeanList.get(position).insert_time);
                startActivity(itnet);
            }

            public void onLongClick(View view, int position) {

            }
        }));

    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    public void onReloadClick() {
        super.onReloadClick();
        // Full reset: clears the rows, restarts at page 1 and sets isFirst so loadStart runs for
        // this load.
        complaintBeanList.clear();
        pageIndex = 0;
        isFirst = true;
        getDatas();
    }

    public void onRefresh() {
        // Back to page 1, so the next response replaces the rows instead of adding to them.
        pageIndex = 0;
        getDatas();
    }

    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Loads more only while fewer rows are held than totalRecorder. For example, 40 held of 47
        // asks for the next page, and 47 of 47 stops.
        if (complaintBeanList.size() < complainHistoryBean.totalRecorder) {
            getDatas();
        }
    }


    /**
     * 分页获取我的投诉列表
     */
    private void getDatas() {
        // Incremented before the request. Both failure paths decrement it again, so the same page
        // is requested on the next attempt.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();


        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.myComplaints, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On page 1 nothing is shown yet, so the no-network view replaces the screen.
                // Later pages only toast and keep their rows.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }

                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");

                    String msg = jsonObject.getString("msg");

                    UtilLog.e("tag", responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {
                        complainHistoryBean = JsonUtils.ToGson(msg, ComplainHistoryBean.class);
                        // A total of 0 shows the empty state and leaves the rows as they are.
                        if (complainHistoryBean.totalRecorder > 0) { //有数据
                            loadSuccess();
                            // Page 1 takes over the response's list and installs a new adapter,
                            // dropping whatever was shown before. A null complaints keeps the old
                            // list.
                            if (pageIndex == 1) {
                                if (complainHistoryBean.complaints != null) {
                                    complaintBeanList = complainHistoryBean.complaints;
                                }

                                complainAdapter = new ComplainAdapter();
                                super_recycler_view.setAdapter(complainAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (complainHistoryBean.complaints != null) {
                                    complaintBeanList.addAll(complainHistoryBean.complaints);
                                    complainAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode follows the same split: the error view on the first
                        // page, and a toast with the server's msg afterwards.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }


                        pageIndex--;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches the three views of one item_complain_history row.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time, tv_content;
        public ImageView iv_icon;

        public LocalViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

    class ComplainAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_complain_history, viewGroup, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int i) {
            ComplaintBean complaintBean = complaintBeanList.get(i);
            holder.tv_content.setText(complaintBean.title);
            // Rows are recycled, so a missing time or image must clear the text and hide the icon
            // left over from an earlier row.
            if (!TextUtils.isEmpty(complaintBean.insert_time)) {
                holder.tv_time.setText("" + TimeTools.parseTime(complaintBean.insert_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("");
            }
            if (!TextUtils.isEmpty(complaintBean.img)) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                Glide.with(context).load(Uri.parse(complaintBean.img)).error(R.drawable.default_complain_icon).placeholder(R.drawable.default_complain_icon).into(holder.iv_icon);
            } else {
                holder.iv_icon.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return complaintBeanList.size();
        }
    }


}
