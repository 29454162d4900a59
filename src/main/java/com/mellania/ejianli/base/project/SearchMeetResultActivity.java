package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetPhoneMeetings;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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

/**
 * Lists meetings matching the search filters passed in the intent, one page at a time, with
 * pull-to-refresh and load-more.
 */
public class SearchMeetResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView super_recycler_view;
    private List<GetPhoneMeetings.Meet> meetings = new ArrayList<>();
    private MeetAdapter meetAdapter;
    private int pageIndex;
    private String token;
    private GetPhoneMeetings getPhoneMeetings;
    private String project_group_id;
    private String title;
    private String start_time;
    private int query;
    private int type;
    private String confirmed = "-1";
    private String confirmed_time;
    private boolean isFirst=true;
    private int pageSize=20;
    private int meeting_belong=0;//会议归属类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_recyeclerview);

        setBaseTitle("会议");

        fetchIntent();
        bindViews();
        bindListener();

        initData();
        getDatas();
    }

    /**
     * Requests the next page using the current filters. Each call advances pageIndex, so callers
     * reset it to 0 first to reload from page 1.
     */
    private void getDatas() {
        String urlStr = ConstantUtils.getPhoneMeetings;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // 0 is the intent default, so a zero query or type is left out of the request rather than
        // sent as a filter.
        if (query != 0) {
            params.addQueryStringParameter("query", query + "");
        }
        if (type != 0) {
            params.addQueryStringParameter("type", type + "");
        }
        if (title != null) {
            params.addQueryStringParameter("title", title);
        }
        if (start_time != null) {
            params.addQueryStringParameter("start_time", start_time);
        }
        if (confirmed_time != null) {
            params.addQueryStringParameter("confirmed_time", confirmed_time);
        }
        // confirmed is taken from the intent, which is null when the extra is absent, and only a
        // non-null value is sent.
        if (confirmed != null) {
            params.addQueryStringParameter("confirmed", confirmed);
        }
        // Incremented before sending, so pageIndex holds the page just requested. With pageSize
        // 20, the third call after a refresh sends pageIndex=3.
        pageIndex++;
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // Only the very first request shows the full-screen loading state. Refreshes and later
        // pages rely on the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst=false;
        }

        // Always sent, as 0 when the intent gave no meeting_belong.
        params.addQueryStringParameter("meeting_belong", String.valueOf(meeting_belong));// 会议归属类型
        httpUtils.send(HttpRequest.HttpMethod.GET, urlStr, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getPhoneMeetings", responseInfo.result.toString());
                loadSuccess();


                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getPhoneMeetings = JsonUtils.ToGson(msg, GetPhoneMeetings.class);
                        // A zero total shows the no-data state whichever page was asked for.
                        if(getPhoneMeetings.totalRecorder>0){
                            loadSuccess();

                            // Page 1 replaces the list with the server's list and attaches a fresh
                            // adapter, so results from before a refresh are not kept.
                            if (pageIndex == 1) {
                                meetings.clear();

                                meetings = getPhoneMeetings.meetings;
                                meetAdapter = new MeetAdapter();
                                super_recycler_view.setAdapter(meetAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                // Later pages append to the list the current adapter reads, so
                                // notifying it is enough to show them.
                                if (getPhoneMeetings.meetings != null) {
                                    meetings.addAll(getPhoneMeetings.meetings);
                                }
                                meetAdapter.notifyDataSetChanged();
                            }
                        }else{
                            loadNoData();
                        }
                    } else {
                        // A failed first page has nothing on screen yet, so it gets the no-network
                        // state. Later pages only show a toast and keep the rows already loaded.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // Steps back so the next load-more or refresh asks for the same page
                        // again.
                        pageIndex--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("getPhoneMeetings", msg.toString());
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败" + msg);
                }
                pageIndex--;
            }
        });
    }

    @Override
    public void onRefresh() {
        // getDatas increments before sending, so this makes the request page 1, which replaces the
        // list.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Hides the more-progress view straight away. The request below runs without that
        // indicator.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);

        // Stops paging once the loaded rows reach the server's total count.
        if (meetings.size() < getPhoneMeetings.totalRecorder) {
            getDatas();
        }
    }

    private void bindListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, MeetDetail.class);
                intent.putExtra("MeetingId", meetings.get(position).meeting_id);
                intent.putExtra("meeting_belong", meeting_belong);//会议归属类型
                intent.putExtra("is_confirmed", meetings.get(position).confirmed);
                // The detail screen is told it was opened from a search only when the confirmed
                // filter is "1".
                if(!TextUtils.isEmpty(confirmed)&&"1".equals(confirmed)){
                    intent.putExtra("search","1");
                }
                startActivity(intent);
            }
        }));
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    /**
     * Token and project group come from shared preferences. The search filters come from the
     * intent that opened this screen.
     */
    private void fetchIntent() {
        token = (String) SpUtils.getInstance(context).get("token", null);
        project_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
        Intent intent = this.getIntent();
        meeting_belong=intent.getIntExtra("meeting_belong", 0);
        title = intent.getStringExtra("title");
        start_time = intent.getStringExtra("start_time");
        confirmed_time = intent.getStringExtra("confirmed_time");
        confirmed = intent.getStringExtra("confirmed");
        query = intent.getIntExtra("query", 0);
        type = intent.getIntExtra("type", 0);
        confirmed = intent.getStringExtra("confirmed");
    }

    private void initData() {

    }

    class MeetAdapter extends RecyclerView.Adapter<Meeting.LocalViewHolder> {

        @Override
        public Meeting.LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_meet_list, null);
            return new Meeting.LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Meeting.LocalViewHolder holder, final int position) {

            // Type codes "1" to "6" map to fixed labels. Any other code shows an empty label.
            String typeStr = meetings.get(position).type.equals("1")?"监理例会"
                    :meetings.get(position).type.equals("2")? "专题会"
                    :meetings.get(position).type.equals("3")? "项目列会"
                    : meetings.get(position).type.equals("4")? "讨论会"
                    :meetings.get(position).type.equals("5")? "其他"
                    :meetings.get(position).type.equals("6")? "风险评估会":"";

            holder.tv_meet_type.setText(typeStr);
            holder.tv_meet_title.setText(meetings.get(position).title);

            // "0" shows as unfinished in red and "1" as finished in blue.
            if (meetings.get(position).confirmed.equals("0")) {

                holder.tv_meet_confirmed.setText("未完成");
                holder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.font_red));

            } else if (meetings.get(position).confirmed.equals("1")) {
                holder.tv_meet_confirmed.setText("已完成");
                holder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.bg_blue_light));
            }

            holder.tv_meet_address.setText(meetings.get(position).address);
            // Cleared explicitly when there is no start time, so a recycled row does not keep the
            // previous meeting's time.
            if (meetings.get(position).start_time != null) {
                holder.tv_meet_start_time.setText(TimeTools.parseTime(meetings.get(position).start_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_meet_start_time.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return meetings.size();
        }

    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_meet_number;
        public TextView tv_meet_title;
        public TextView tv_meet_type;
        public TextView tv_meet_confirmed;
        public TextView tv_meet_address;
        public TextView tv_meet_start_time;

        public LocalViewHolder(View view) {
            super(view);
            tv_meet_number = (TextView) view.findViewById(R.id.tv_meet_number);
            tv_meet_title = (TextView) view.findViewById(R.id.tv_meet_title);
            tv_meet_type = (TextView) view.findViewById(R.id.tv_meet_type);
            tv_meet_confirmed = (TextView) view.findViewById(R.id.tv_meet_confirmed);
            tv_meet_address = (TextView) view.findViewById(R.id.tv_meet_address);
            tv_meet_start_time = (TextView) view.findViewById(R.id.tv_meet_start_time);
        }
    }
}
