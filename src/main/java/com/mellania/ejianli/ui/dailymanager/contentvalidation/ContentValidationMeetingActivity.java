package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.base.project.MeetDetail;
import com.mellania.ejianli.bean.GetPhoneMeetings;
import com.mellania.ejianli.bean.GetPhoneMeetings.Meet;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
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

/**
 * 讨论会
 */
public class ContentValidationMeetingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private SuperRecyclerView super_recycler_view;


    private String project_group_id;

    private DeviceAdapter deviceAdapter;

    private GetPhoneMeetings getPhoneMeetings;

    private List<Meet> meetList = new ArrayList<>();
    private String token;
    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean isFirst = true;
    private String authority;
    private String title;
    private String user_id;

    private static final int UPDATE_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();

        setBaseTitle("讨论会");
        // The add button is shown only for authority "1" or "2". A null authority hides it.
        if("1".equals(authority) || "2".equals(authority)){
            setRight1ResouceId(R.drawable.new_add);
        }
    }

    /**
     * Project group, user and token come from shared preferences rather than the intent; only the
     * authority is passed in by the caller.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
        authority = getIntent().getStringExtra("authority");
    }


    private void bindViews() {
        super_recycler_view = findViewById(R.id.super_recycler_view);

    }


    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context,
                1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Meet meet = meetList.get(position);
                        Intent intent = new Intent(context, MeetDetail.class);
                        intent.putExtra("MeetingId", meet.meeting_id);
                        // Passes the same meeting_belong value that getDatas uses as a query
                        // filter.
                        intent.putExtra("meeting_belong",  "0");
                        intent.putExtra("is_confirmed", meet.confirmed);
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        startActivityForResult(new Intent(this, ContentValidationAboutActivity.class),
                UPDATE_DATA);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the create screen returns RESULT_OK. isFirst
        // is set so the loading layout shows again.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK){
            isFirst = true;
            pageIndex = 0;
            getDatas();
        }
    }

    /**
     * pageIndex is incremented before the request, so every caller that resets it to 0 asks for
     * page 1. On failure or a non-200 errcode it is decremented again, so the next call retries
     * the same page.
     */
    private void getDatas() {
        pageIndex++;
        // The full-screen loading state is shown only for the first load or an explicit reload.
        // Later refreshes and page loads keep the list visible.
        if (isFirst) {

            loadStart();

            isFirst = false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("meeting_belong",  "0");
        requestParams.addQueryStringParameter("query",  "1");
        // The list is fixed to type "4", which onBindViewHolder shows as 讨论会, matching the screen
        // title.
        requestParams.addQueryStringParameter("type",  "4");
        requestParams.addQueryStringParameter("confirmed",  "-1");
        requestParams.addQueryStringParameter("pageIndex", "" + pageIndex);
        requestParams.addQueryStringParameter("pageSize", "" + pageSize);

        http.send(HttpRequest.HttpMethod.GET, ConstantUtils
                .getPhoneMeetings, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a failed first page switches to the no-network layout. A failed later page
                // keeps the loaded rows and only shows a toast.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast
                            .LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // This runs before errcode is checked, so an error reply on page 1 first shows the
                // content layout and then replaces it with the no-network layout below.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        getPhoneMeetings = JsonUtils.ToGson(msg, GetPhoneMeetings.class);
                        if (getPhoneMeetings.totalRecorder > 0) {

                            // Page 1 replaces meetList with the returned list and builds a new
                            // adapter. The adapter reads the meetList field on each bind, so it
                            // sees the new list. Later pages append to that list, and this depends
                            // on page 1 having created deviceAdapter.
                            if (pageIndex == 1) {
                                meetList.clear();
                                meetList = getPhoneMeetings.meetings;

                                deviceAdapter = new DeviceAdapter();
                                super_recycler_view.setAdapter(deviceAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (getPhoneMeetings.meetings != null) {
                                    meetList.addAll(getPhoneMeetings.meetings);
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
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads page 1, including the first start. isFirst is not
        // reset here, so no loading layout is shown after the first time.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isFirst = true;
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Stops paging once the loaded count reaches the server total. For example, with
        // totalRecorder 45 and pageSize 20, pages 1 to 3 are requested and then it stops at 45
        // rows. getPhoneMeetings is only set by a successful response.
        if (meetList.size() < getPhoneMeetings.totalRecorder) {
            getDatas();
        }
    }


    /**
     * Holds the row views of item_new_meet_list. ll_del is the delete area, shown or hidden per
     * row.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_del;
        public TextView tv_meet_number;
        public TextView tv_meet_title;
        public TextView tv_meet_type;
        public TextView tv_meet_confirmed;
        public TextView tv_meet_address;
        public TextView tv_meet_start_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_meet_number = itemView.findViewById(R.id.tv_meet_number);
            tv_meet_title = itemView.findViewById(R.id.tv_meet_title);
            tv_meet_type = itemView.findViewById(R.id.tv_meet_type);
            tv_meet_confirmed = itemView.findViewById(R.id.tv_meet_confirmed);
            tv_meet_address = itemView.findViewById(R.id.tv_meet_address);
            tv_meet_start_time = itemView.findViewById(R.id.tv_meet_start_time);
            ll_del = itemView.findViewById(R.id.ll_del);
        }

    }

    /**
     * Inner class, so it binds from the activity's current meetList field and not a captured list.
     */
    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout
                    .item_new_meet_list, parent, false);
            return new LocalViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final LocalViewHolder holder, final int position) {
            final int finalPosition = position;
            final Meet meet = meetList.get(position);


            // Unknown type codes leave the label empty.
            String meetType = "";
            if (meet.type.equals("1")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R
                        .color.bg_green));
                meetType = "监理例会";
            } else if (meet.type.equals("2")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R
                        .color.bg_blue));
                meetType = "专题会";
            } else if (meet.type.equals("3")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R
                        .color.bg_orange));
                meetType = "项目例会";
            } else if (meet.type.equals("4")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R
                        .color.bg_violet));
                meetType = "讨论会";
            } else if (meet.type.equals("5")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R
                        .color.bg_violet));
                meetType = "其他";
            } else if (meet.type.equals("6")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R
                        .color.bg_orange));
                meetType = "风险评估会";
            }
            holder.tv_meet_type.setText(meetType);

            // Falls back to room_name when the meeting has no title.
            if (!TextUtils.isEmpty(meet.title)){
                holder.tv_meet_title.setText(meet.title);
            }else {
                holder.tv_meet_title.setText(meet.room_name);
            }

            //0未完成 1已完成
            if (meet.confirmed.equals("0")) {
                holder.tv_meet_confirmed.setText("未完成");
                holder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.font_red));
            } else if (meet.confirmed
                    .equals("1")) {
                holder.tv_meet_confirmed.setText("已完成");
                holder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color
                        .bg_blue_light));
            }
            holder.tv_meet_address.setText(meet.address);
            // Cleared explicitly because holders are recycled and would otherwise keep the
            // previous row's time.
            if (meet.start_time != null) {
                holder.tv_meet_start_time.setText(TimeTools.parseTime(meet.start_time,
                        TimeTools
                                .BAR_YMD_HM));
            } else {
                holder.tv_meet_start_time.setText("");
            }

            // 组织人可删除；创建人仅在会议未完成时可删除
            if (user_id.equals(meet.organizer) || (user_id.equals(meet.create_user) && !meet.confirmed.equals("1"))) {
                holder.ll_del.setVisibility(View.VISIBLE);

                holder.ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the adapter position of this row at the time of the click.
                        int clickPosition = holder.getAdapterPosition();
                        if (clickPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        dellMeet(meet.meeting_id, clickPosition);
                    }
                });
            } else {
                holder.ll_del.setVisibility(View.GONE);
            }



        }

        @Override
        public int getItemCount() {
            return meetList.size();
        }
    }

    /**
     * 删除会议
     */
    private void dellMeet(final String meeting_id, final int position) {
        //先请求定位，然后请求删除
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double mLat,
                                       double mLon) {
                String url = ConstantUtils.deleteMeeting + "/" + meeting_id;
                HttpUtils http = new HttpUtils();
                RequestParams requestParams = new RequestParams();
                requestParams.addHeader("Authorization", token);
                requestParams.addQueryStringParameter("deleteType", "0");
                // The location is read from getLocLat and getLocLon as "lat,lon", not from the
                // callback arguments.
                requestParams.addQueryStringParameter("location", getLocLat() + "," + getLocLon());

                http.send(HttpRequest.HttpMethod.DELETE, url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast
                                .LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.e("TAG", responseInfo.result.toString());
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // The row is removed locally only after errcode "200". Any other code
                            // leaves the list unchanged and shows the server message.
                            if (errcode.equals("200")) {
                                meetList.remove(position);
                                deviceAdapter.notifyItemRemoved(position);
                            } else {
                                ToastUtils.centermsg(activity, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });


    }
}
