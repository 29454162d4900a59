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
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:方案会审关联会议
 */
public class ContentValidationAboutMeetingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int UPDATE_DATA = 1;
    private SuperRecyclerView super_recycler_view;
    private GetPhoneMeetings getPhoneMeetings;
    private String title;
    private String project_group_id;
    private String token;
    private String user_id;
    private String plan_design_content_validation_id;
    private List<GetPhoneMeetings.Meet> meetList = new ArrayList<GetPhoneMeetings.Meet>();

    private boolean isFirst = true;
    private DeviceAdapter deviceAdapter;

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_meet_title, tv_meet_type, tv_meet_address, tv_meet_number, tv_meet_confirmed,
                tv_meet_start_time;
        public LinearLayout ll_del;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_meet_number = (TextView) itemView.findViewById(R.id.tv_meet_number);
            tv_meet_title = (TextView) itemView.findViewById(R.id.tv_meet_title);
            tv_meet_type = (TextView) itemView.findViewById(R.id.tv_meet_type);
            tv_meet_confirmed = (TextView) itemView.findViewById(R.id.tv_meet_confirmed);
            tv_meet_address = (TextView) itemView.findViewById(R.id.tv_meet_address);
            tv_meet_start_time = (TextView) itemView.findViewById(R.id.tv_meet_start_time);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);

        }
    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_meet_list, parent,
                    false);

            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int finalPosition) {

            final GetPhoneMeetings.Meet meet = meetList.get(finalPosition);
            String str = "";
            // Types "1" to "6" each map to a label and a background colour, and "4" and "5" share
            // violet. For any other value the label is set to an empty string and the background
            // is not touched.
            if (meet.type.equals("1")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_green));
                str = "监理例会";
            } else if (meet.type.equals("2")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                str = "专题会";
            } else if (meet.type.equals("3")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                str = "项目例会";
            } else if (meet.type.equals("4")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_violet));
                str = "讨论会";
            } else if (meet.type.equals("5")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_violet));
                str = "其他";
            } else if (meet.type.equals("6")) {
                holder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                str = "风险评估会";
            }
            holder.tv_meet_type.setText(str);
            if (!TextUtils.isEmpty(meet.title)) {
                holder.tv_meet_title.setText(meet.title);
            } else {
                // A meeting without a title is listed under its room name instead.
                holder.tv_meet_title.setText(meet.room_name);
            }
            // Only "0" and "1" change the status text and colour. Any other value leaves the view
            // as it is.
            if (meet.confirmed.equals("0")) {
                holder.tv_meet_confirmed.setText("未完成");
                holder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.font_red));
            } else if (meet.confirmed.equals("1")) {
                holder.tv_meet_confirmed.setText("已完成");
                holder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.bg_blue_light));
            }
            holder.tv_meet_address.setText(meet.address);
            // start_time is formatted as year-month-day hour:minute, and a missing value shows an
            // empty string.
            if (meet.start_time != null) {
                holder.tv_meet_start_time.setText(TimeTools.parseTime(meet.start_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_meet_start_time.setText("");
            }

            //组织者，或未完成会议的创建者，才有权限删除会议
            if (user_id.equals(meet.organizer) || (user_id.equals(meet.create_user) && !meet.confirmed.equals("1"))) {
                holder.ll_del.setVisibility(View.VISIBLE);
                holder.ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is captured when the row is bound. Once the server
                        // confirms, dellMeet removes the row whose meeting id matches from
                        // meetList and notifies the adapter.
                        dellMeet(meet.meeting_id, finalPosition);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("讨论会");
    }

    private void fetchIntent() {
        // The project, user and token come from shared preferences with "" as the default. Only
        // the validation id comes from the launching intent.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
        // This id, together with project_group_id, scopes the meetings query in getDatas.
        plan_design_content_validation_id = getIntent().getStringExtra("plan_design_content_validation_id");
    }


    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);


    }


    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        super_recycler_view.setRefreshListener(this);

        //设置recyclerView 的点击事件,不要给删除添加点击事件,因为在viewholder中操作
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        GetPhoneMeetings.Meet meet = meetList
                                .get(position);
                        Intent detailIntent = new Intent(context, MeetDetail.class);
                        detailIntent.putExtra("MeetingId", meet.meeting_id);
                        // The detail screen receives the meeting id, "0" as meeting_belong, and
                        // the confirmed flag exactly as the server sent it.
                        detailIntent.putExtra("meeting_belong", "0");
                        detailIntent.putExtra("is_confirmed", meet.confirmed);
                        startActivity(detailIntent);

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {

            // isFirst is reset so this reload shows the loading state again.
            isFirst = true;
            getDatas();

        }


    }

    private void getDatas() {

        // The full-screen loading state is shown only on the first request or after an explicit
        // reload. Swipe refreshes and onResume calls after that reload quietly.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }


        HttpUtils utils = new HttpUtils();

        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("plan_design_content_validation_id", plan_design_content_validation_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeetings, params,new RequestCallBack<String>(){



            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag",msg.toString());

                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The loading state is cleared before the body is parsed. A JSONException is only
                // printed and leaves the screen in the success state with whatever list was there
                // before.
                loadSuccess();

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag",responseInfo.result);

                    // errcode arrives as a string. A non-numeric value makes parseInt throw
                    // NumberFormatException, which the JSONException handler does not catch.
                    int code = Integer.parseInt(errcode);
                    if (code == 200) {
                        // 正常返回数据
                        getPhoneMeetings = JsonUtils.ToGson(msg,
                                GetPhoneMeetings.class);
                        // An empty or absent meetings list switches to the no-data view and keeps
                        // the current adapter and list untouched.
                        if (Util.isListNotNull(getPhoneMeetings.meetings)) {
                            meetList.clear();
                            // meetList now refers to the list from the response. A fresh adapter
                            // is attached on every successful load, so deviceAdapter always reads
                            // that list.
                            meetList = getPhoneMeetings.meetings;
                            deviceAdapter = new DeviceAdapter();
                            super_recycler_view.setAdapter(deviceAdapter);
                        }else {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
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
        // This is the only automatic load. It runs on every return to the foreground, so the list
        // is fetched again after the meeting detail screen closes.
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // isFirst is reset so the reload shows the loading state, as on the first load.
        isFirst = true;
        getDatas();
    }


    @Override
    public void onRefresh() {
        getDatas();
    }

    private void dellMeet(final String meeting_id, final int finalPosition) {

        // The DELETE request is sent only after openLocation hands back a location. The location
        // query is sent as "lat,lon" from getLocLat() and getLocLon().
        OnReturnLocation location = new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {

                // The meeting id is appended to the path, for example deleteMeeting + "/" + "42".
                String url = ConstantUtils.deleteMeeting + "/" + meeting_id;
                HttpUtils utils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                params.addQueryStringParameter("deleteType", "0");
                params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
                HttpRequest.HttpMethod method = HttpRequest.HttpMethod.DELETE;
                utils.send(method, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), error.toString(),
                                Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.e("TAG", responseInfo.result.toString());
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // The row is removed locally only when errcode is "200". Otherwise the
                            // list is unchanged and msg is shown.
                            if (errcode.equals("200")) {
                                int index = -1;
                                for (int i = 0; i < meetList.size(); i++) {
                                    if (TextUtils.equals(meeting_id, meetList.get(i).meeting_id)) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    meetList.remove(index);
                                    deviceAdapter.notifyItemRemoved(index);
                                }


                            } else {
                                ToastUtils.centermsg(activity, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
        openLocation(location);

    }


}
