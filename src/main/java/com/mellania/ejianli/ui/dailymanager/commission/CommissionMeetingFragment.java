package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.MeetDetail;
import com.mellania.ejianli.bean.CommissionHYBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:委派会议
 */



public class CommissionMeetingFragment extends BaseFragment implements XListView.IXListViewListener {

    View view;
    private XListView xListView;


    private MyAdapter adapter;

    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;

    private List<CommissionHYBean.TaskBean> taskList = new ArrayList<>();//任务列表

    @Override
    public View initView() {

        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);

        bindViews();

        bindListener();

        return view;
    }

    private void bindViews() {

        xListView = (XListView) view.findViewById(R.id.xlv_base);

    }

    private void bindListener() {

        //listView条目的点击事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header, so list index = position - 1. For example, position 1 opens
                // taskList.get(0).
                if (position >= 1) {
                    //因为加入了头布局，所以点击位置从1开始
                    Intent intent = new Intent(context, MeetDetail.class);
                    intent.putExtra("MeetingId", taskList.get(position - 1).meeting_id);

                    intent.putExtra("is_confirmed", taskList.get(position - 1).confirmed);
                    // meeting_belong is turned into an int by Util.parseInt before it is passed;
                    // the other two extras are passed as stored.
                    int meeting_belong = Util.parseInt(taskList.get(position - 1).meeting_belong);
                    intent.putExtra("meeting_belong",meeting_belong);
                    startActivity(intent);
                }
            }
        });

        xListView.setXListViewListener(this);
        /**
         * 是否可以下拉刷新
         */
        xListView.setPullRefreshEnable(true);
        /**
         * 是否可以加载更多
         */
        xListView.setPullLoadEnable(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and turns load-more back on after a last page had disabled it.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getDatas();
    }

    private void getDatas() {

        if (pageIndex == 1) {
            // 展示首页加载页面
            loadStart();
        }

        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();

        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        // A missing project group id is sent as the text "null".
        params.addQueryStringParameter("project_group_id", "" + projectGroupId);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLHYTaskLists, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (pageIndex == 1) {
                    // 加载失败、无网络
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Success means "errcode" equals 200. "msg" holds the payload as a JSON
                    // string, which Gson parses.
                    if (Integer.parseInt(errcode) == HttpURLConnection.HTTP_OK) {//成功
                        Gson gson = new Gson();
                        CommissionHYBean hbBean = gson.fromJson(msg, CommissionHYBean.class);
                        // 任务总页数
                        totalPage = hbBean.totalPage;
                        // Page 1 replaces the list and the adapter, dropping earlier pages. An
                        // empty or absent meeting list shows the no-data view.
                        if (pageIndex == 1) {//第一次加载
                            if (hbBean.meeting != null && hbBean.meeting.size() > 0) {
                                taskList = hbBean.meeting;
                                adapter = new MyAdapter(context, taskList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {//暂无数据
                                loadNoData();
                            }
                        } else {//加载更多
                            // Later pages are appended to taskList before the adapter is notified.
                            if (hbBean.meeting != null) {
                                taskList.addAll(hbBean.meeting);
                            }
                            // 向适配器中增加数据，并通知适配器刷新数据
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        // Load-more stops once pageIndex reaches totalPage. For example, with
                        // totalPage 2 it stops after page 2; with 0 or 1 it stops after page 1.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }

                    } else {//服务器返回失败
                        if (pageIndex == 1) {
                            // 加载失败、无网络
                            loadNonet();
                        } else {
                            // Puts back the page that onLoadMore advanced, so the next pull asks
                            // for the same page again.
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class MyAdapter extends BaseListAdapter<CommissionHYBean.TaskBean> {


        public MyAdapter(Context context, List<CommissionHYBean.TaskBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_commission_meeting, null);
                holder = new ViewHolder();

                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_meeting_type = (TextView) convertView.findViewById(R.id.tv_meeting_type);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CommissionHYBean.TaskBean taskBean = list.get(position);

            // Concatenating with "" shows a null title as the text "null".
            holder.tv_name.setText(taskBean.title + "");// 会议主题

            holder.tv_location.setText("会议地点：" + taskBean.address);//会议地点

            // Only the exact string "1" counts as completed; anything else, including null, shows
            // as not completed.
            if ("1".equals(taskBean.confirmed)) {
                holder.tv_status.setText("已完成");
            } else {
                holder.tv_status.setText("未完成");
            }
            String meeting_type = "";
            // Each type code picks a label and background. Types 3, 4 and 6 share the orange
            // colour. An unknown type gives an empty label, and the background set for whatever
            // row this view showed before stays.
            if ("1".equals(taskBean.type)) {// 类型（1：监理例会 2：专题会 3：项目例会 4:讨论会 5：其他 6：风险评估会 ）
                meeting_type = "监理例会";
                holder.tv_meeting_type.setBackgroundColor(getResources().getColor(R.color.bg_green));
            } else if ("2".equals(taskBean.type)) {
                meeting_type = "专题会";
                holder.tv_meeting_type.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            } else if ("3".equals(taskBean.type)) {
                meeting_type = "项目例会";
                holder.tv_meeting_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
            } else if ("4".equals(taskBean.type)) {
                meeting_type = "讨论会";
                holder.tv_meeting_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
            } else if ("5".equals(taskBean.type)) {
                meeting_type = "其他";
                holder.tv_meeting_type.setBackgroundColor(getResources().getColor(R.color.bg_violet));
            } else if ("6".equals(taskBean.type)) {
                meeting_type = "风险评估会";
                holder.tv_meeting_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
            }
            holder.tv_meeting_type.setText(meeting_type);// 会议类型

            // 会议时间
            String date = taskBean.start_time;
            // A null or empty start time clears the text, so a reused row does not keep another
            // meeting's time.
            if (!TextUtils.isEmpty(date)) {
                // 日期转换
                holder.tv_time.setText("" + TimeTools.parseTimeYMDHM(date));
            } else {
                holder.tv_time.setText("");
            }

            return convertView;
        }

        class ViewHolder {

            TextView tv_name;
            TextView tv_time;
            TextView tv_status;
            TextView tv_meeting_type;
            TextView tv_location;

        }
    }
}
