package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.EngineeringAnnounceBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索之后数据
 */

public class EngineeringAnnounceSearchDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private ImageView iv_back;
    private String title;
    private String content;
    private String register_money_start;
    private String register_money_end;
    private String announcement_period_start;
    private String announcement_period_end;
    private String need_unit_type;
    private SuperRecyclerView super_recycler_view;
    private AnnounceAdapter announceAdapter;
    /**
     * Page number last requested, 1-based. getDatas increments it before sending, so 0 means
     * nothing requested yet, and onRefresh resets it to 0 to fetch page 1 again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Only the first load, or one after onReloadClick, shows the full-screen loading state. Later
     * requests rely on the list's own indicators.
     */
    private boolean isFirst = true;
    private List<EngineeringAnnounceBean.AnnounceBean> announcementLists = new ArrayList<>();
    private EngineeringAnnounceBean engineeringAnnounceBean;
    private String type;
    private String status;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_engineering_announce_search_data, R.id.rl_top, R.id.super_recycler_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 一下没有
            StatusBarUtil.setImgTransparent(this);
        }

        // Extras must be read before getDatas, which builds the query from them. bindViews must
        // run before initDatas and setListener, which use the views.
        fetchIntent();
        bindViews();
        initDatas();
        setListener();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        register_money_start = intent.getStringExtra("register_money_start");
        register_money_end = intent.getStringExtra("register_money_end");
        announcement_period_start = intent.getStringExtra("announcement_period_start");
        announcement_period_end = intent.getStringExtra("announcement_period_end");
        type = intent.getStringExtra("type");
        need_unit_type = intent.getStringExtra("need_unit_type");
        status = intent.getStringExtra("status");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        view_top = findViewById(R.id.view_top);

        // view_top is shown only on API 21+, the same condition under which onCreate makes the
        // status bar transparent. Keep both checks in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 一下没有
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }


    private void setListener() {
        iv_back.setOnClickListener(this);

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status "1" items open NewEngineeringAnnounceActivity and every other status
                // opens the detail screen. Both receive only tender_announcement_id.
                if ("1".equals(announcementLists.get(position).status)) {
                    Intent intent = new Intent(context, NewEngineeringAnnounceActivity.class);
                    intent.putExtra("tender_announcement_id", announcementLists.get(position).tender_announcement_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, EngineeringAnnounceDetailActivity.class);
                    intent.putExtra("tender_announcement_id", announcementLists.get(position).tender_announcement_id);
                    startActivity(intent);
                }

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

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting isFirst brings back the full-screen loading state for the retry. pageIndex is
        // left as is, since a failed first page has already set it back to 0.
        announcementLists.clear();
        isFirst = true;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The library's load-more spinner is hidden at once. A new page is requested only while
        // fewer items are held than the server's total. With totalRecorder 45 and pageSize 20,
        // pages 1 to 3 bring 20, 40 and 45 items, and a fourth is never asked for.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (announcementLists.size() < engineeringAnnounceBean.totalRecorder) {
            getDatas();
        }
    }

    private void getDatas() {
        // Incremented before the request so the page number goes out with it. Both failure paths
        // decrement it again, so the same page is asked for on the next try.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        HttpUtils httpUtils = new HttpUtils();
        //实例化请求参数对象
        RequestParams params = new RequestParams();
        // Every request carries the stored login token as the Authorization header.
        params.addHeader("Authorization", (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        // The text and range filters are sent only when set. An empty one is left out so it does
        // not narrow the search.
        if (!TextUtils.isEmpty(title)) {
            params.addQueryStringParameter("title", title + "");
        }
        if (!TextUtils.isEmpty(content)) {
            params.addQueryStringParameter("content", content);
        }
        if (!TextUtils.isEmpty(register_money_start)) {
            params.addQueryStringParameter("register_money_start", register_money_start + "");
        }
        if (!TextUtils.isEmpty(register_money_end)) {
            params.addQueryStringParameter("register_money_end", register_money_end + "");
        }
        if (!TextUtils.isEmpty(announcement_period_start)) {
            params.addQueryStringParameter("announcement_period_start", announcement_period_start + "");
        }
        if (!TextUtils.isEmpty(announcement_period_end)) {
            params.addQueryStringParameter("announcement_period_end", announcement_period_end + "");
        }
        // These three are always sent. String concatenation turns a missing extra into the text
        // "null".
        params.addQueryStringParameter("need_unit_type", need_unit_type + "");
        params.addQueryStringParameter("type", type + "");
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.searchTenAnnLists, params, new RequestCallBack<String>() {
            //请求开始
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed first page replaces the screen with the no-network state. A failed
                // later page only shows a toast, so items already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode arrives as a string and is compared as an int. msg holds the page
                    // itself as a JSON string, parsed separately with Gson.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        engineeringAnnounceBean = gson.fromJson(msg, EngineeringAnnounceBean.class);
                        // A total of 0 shows the no-data state instead of the list.
                        if (engineeringAnnounceBean.totalRecorder > 0) {
                            loadSuccess();

                            // Page 1, from the first load or pull-to-refresh, replaces the whole
                            // list and installs a new adapter. Later pages append to it and notify
                            // the existing adapter.
                            if (pageIndex == 1) {
                                announcementLists.clear();
                                // From here the field and engineeringAnnounceBean share one list
                                // object, so later pages are appended to the list Gson created.
                                announcementLists = engineeringAnnounceBean.announcementLists;
                                announceAdapter = new AnnounceAdapter();
                                super_recycler_view.setAdapter(announceAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (engineeringAnnounceBean.announcementLists != null) {
                                    announcementLists.addAll(engineeringAnnounceBean.announcementLists);
                                }
                                announceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //无数据
                            loadNoData();
                        }
                    } else {

                        // A non-200 errcode is handled like a network failure: the no-network
                        // state on page 1, otherwise a toast with the server's msg.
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

    class AnnounceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.item_engineering_announce, null);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            EngineeringAnnounceBean.AnnounceBean announceBean = announcementLists.get(position);
            holder.tv_title.setText(announceBean.title);

            // Status "1" shows the creation time, while "2" and "3" show announcement_period as a
            // deadline. Status "3" hides the type label and shows the icon instead. Each branch
            // sets both views' visibility because holders are recycled.
            switch (announceBean.status) {
                case "1":
                    if (!TextUtils.isEmpty(announceBean.insert_time)) {
                        holder.tv_time.setText("创建时间：" + TimeTools.parseTime(announceBean.insert_time, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time.setText("创建时间：");
                    }
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.iv_icon.setVisibility(View.GONE);

                    // Type "1" is labelled 资审 on the red background colour, type "2" 招标 on green.
                    if ("1".equals(announceBean.type)) {
                        //资审
                        holder.tv_task_type.setText("资审");
                        holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    } else if ("2".equals(announceBean.type)) {
                        //招标
                        holder.tv_task_type.setText("招标");
                        holder.tv_task_type.setBackgroundColor(Color.parseColor("#55bb5f"));

                    }
                    break;

                case "2":
                    if (!TextUtils.isEmpty(announceBean.announcement_period)) {
                        holder.tv_time.setText("截止时间：" + TimeTools.parseTime(announceBean.announcement_period, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time.setText("截止时间：");
                    }
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.iv_icon.setVisibility(View.GONE);
                    if ("1".equals(announceBean.type)) {
                        //资审
                        holder.tv_task_type.setText("资审");
                        holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    } else if ("2".equals(announceBean.type)) {
                        //招标
                        holder.tv_task_type.setText("招标");
                        holder.tv_task_type.setBackgroundColor(Color.parseColor("#55bb5f"));
                    }
                    break;
                case "3":
                    if (!TextUtils.isEmpty(announceBean.announcement_period)) {
                        holder.tv_time.setText("截止时间：" + TimeTools.parseTime(announceBean.announcement_period, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time.setText("截止时间：");
                    }
                    holder.tv_task_type.setVisibility(View.GONE);
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return announcementLists.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_task_type;
        public ImageView iv_icon;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_title = ((TextView) itemView.findViewById(R.id.tv_title));
            tv_time = ((TextView) itemView.findViewById(R.id.tv_time));
            tv_task_type = ((TextView) itemView.findViewById(R.id.tv_task_type));
            iv_icon = ((ImageView) itemView.findViewById(R.id.iv_icon));
        }
    }
}
