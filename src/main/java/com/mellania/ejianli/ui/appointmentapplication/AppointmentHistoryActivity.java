package com.mellania.ejianli.ui.appointmentapplication;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.bean.AppointmentHistoryBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ExampleUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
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
 * Shows the user's appointment history as a paged list, with pull-to-refresh and load-more. Items
 * open the detail screen, and the list reloads from page 1 when that screen returns RESULT_OK.
 */
public class AppointmentHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private String user_id;
    private String login_id;
    private SuperRecyclerView super_recycler_view;
    private AppointmentHistoryBean appointmentHistoryBean;
    /**
     * Holds the last page requested. getDatas increments it before each request, so the first
     * request asks for page 1. Failed requests decrement it so the same page is asked for again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private OrderAdapter orderAdapter;
    private List<AppointmentHistoryBean.AppointmentBean> appointmentBeanList = new ArrayList<>();
    /**
     * The full-screen loading view is shown only while this is true. getDatas clears it on first
     * use and onReloadClick sets it again.
     */
    private Boolean isFirst = true;
    private static final int UPDATE_DATA = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        initDatas();
        bindListener();
        setBaseTitle("预约记录");
        getDatas();
    }


    private void fetchIntent() {
        login_id = SpUtils.getInstance(this).getString("loginid", "");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting to 0 makes getDatas ask for page 1, which replaces the whole list instead of
        // appending to it.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            pageIndex = 0;
            getDatas();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Clearing the list and setting isFirst again makes a reload look like a first load, with
        // the loading view shown.
        appointmentBeanList.clear();
        pageIndex = 0;
        isFirst = true;
        getDatas();//重新加载
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Asks for the next page only while fewer items are held than the server total. With
        // pageSize 20, 40 items held of 45 asks for page 3, and 45 of 45 stops.
        if (appointmentBeanList.size() < appointmentHistoryBean.totalRecorder) {
            getDatas();
        }
    }

    private void getDatas() {
        // The increment must come before the query parameters are built, because pageIndex is sent
        // as-is.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // Logged-in users authenticate by token, anonymous ones by device machine code
        if (!TextUtils.isEmpty(login_id)) {
            params.addHeader("Authorization", token);
        } else {
            params.addQueryStringParameter("machine_code", ExampleUtil.getMachineCode(this));
        }
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMakeAnAppointments, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure on page 1 replaces the screen with the no-network view. Later pages
                // keep the items already shown and only toast.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Undoes the increment from getDatas so the next attempt asks for the same page.
                pageIndex--;


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    // errcode 200 marks success, and msg then holds the page as JSON.
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        appointmentHistoryBean = gson.fromJson(msg, AppointmentHistoryBean.class);

                        // A total of 0 or less shows the empty view, whichever page was asked for.
                        if (appointmentHistoryBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the contents and builds a new adapter. Later pages
                            // append to the existing list and notify the adapter.
                            if (pageIndex == 1) {
                                appointmentBeanList.clear();
                                if(appointmentHistoryBean.makeAnAppointments != null){
                                    // The field is pointed at the response list, and later pages
                                    // addAll into it. If the response has no list, the field stays
                                    // cleared.
                                    appointmentBeanList = appointmentHistoryBean.makeAnAppointments;
                                }
                                orderAdapter = new OrderAdapter();
                                super_recycler_view.setAdapter(orderAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if(appointmentHistoryBean.makeAnAppointments != null){
                                    appointmentBeanList.addAll(appointmentHistoryBean.makeAnAppointments);
                                    orderAdapter.notifyDataSetChanged();
                                }

                            }

                        } else {
                            loadNoData();
                        }
                    } else {
                        // A server error on page 1 shows the no-network view with the server's
                        // message. Later pages only toast it.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // Undoes the increment so the failed page is asked for again.
                        pageIndex--;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reads the appointmentBeanList field on every call, so reassigning the field on page 1 is
     * picked up.
     */
    class OrderAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_appointment, parent, false);

            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            final AppointmentHistoryBean.AppointmentBean appointmentBean = appointmentBeanList.get(position);
            holder.tv_title.setText(appointmentBean.type_name);
            holder.tv_location.setText("地点：" + appointmentBean.contact_place);

            // The else branch is needed because holders are recycled and would otherwise keep an
            // earlier item's time.
            if  (!TextUtils.isEmpty(appointmentBean.make_an_appointment_time)) {
                    holder.tv_time.setText(TimeTools.parseTime(appointmentBean.make_an_appointment_time, TimeTools.BAR_YMD_HM) + "");
            }else{
                holder.tv_time.setText("");
            }

            String status = appointmentBean.status;
            // Status codes 1 to 4 each map to a label and a colour. Any other value clears the
            // label.
            if ("1".equals(status)) {
                holder.tv_status.setText("审核中");
                holder.tv_status.setTextColor(Color.parseColor("#e87d14"));
            } else if ("2".equals(status)) {
                holder.tv_status.setText("预约成功");
                holder.tv_status.setTextColor(Color.parseColor("#26a408"));
            } else if ("3".equals(status)) {
                holder.tv_status.setText("已取消");
                holder.tv_status.setTextColor(Color.parseColor("#c93030"));
            } else if ("4".equals(status)) {
                holder.tv_status.setText("已结束");
                holder.tv_status.setTextColor(Color.parseColor("#157fe2"));
            }else{
                holder.tv_status.setText("");
            }
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AppointmentDetailActivity.class);
                    intent.putExtra("make_an_appointment_id", appointmentBean.make_an_appointment_id);
                    // Uses request code UPDATE_DATA so that a RESULT_OK from the detail screen
                    // reloads the list from page 1.
                    startActivityForResult(intent, UPDATE_DATA);
                }
            });
        }

        @Override
        public int getItemCount() {
            return appointmentBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_location;
        public TextView tv_status;
        public TextView tv_assess;
        public LinearLayout ll_item;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_assess = (TextView) itemView.findViewById(R.id.tv_assess);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);

        }
    }


}
