package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.bean.MeasureRectificationNoticeInfo;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实测整改通知列表
 */
public class MeasureRectificationListActivity extends BaseActivity implements XListView.IXListViewListener {


    private TextView tv_choose_floor;
    private XListView lv_rectification_list;
    private String project_group_id;
    private String token;

    private MeasureProjectResult.Unit unit;
    private String project_name;
    private String project_id;
    private String startTime;
    private String endTime;
    private int pageIndex = 1;
    private int pageSize = 20;
    private RectificationAdapter rectificationAdapter;
    private List<MeasureRectificationNoticeInfo.NoticesEntity> notices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_measure_rectification_list);
        setBaseTitle("整改通知");

        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        // The project name is shown only when the previous screen passed one; otherwise the
        // selector is hidden.
        if (project_name != null) {
            tv_choose_floor.setText(project_name);
            tv_choose_floor.setVisibility(View.VISIBLE);
        } else {
            tv_choose_floor.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 列表清空后从第一页重新加载
        pageIndex = 1;
        notices.clear();
        lv_rectification_list.setPullLoadEnable(true);
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the floor selector is opened from tv_choose_floor.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            project_id = data.getStringExtra("id");
            project_name = data.getStringExtra("name");
            tv_choose_floor.setText(project_name);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        project_name = intent.getStringExtra("project_name");
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void getData() {
        String getActualMeasureNotices = ConstantUtils.getActualMeasureNotices;

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // startTime and endTime are the extras from the previous screen. They stay null when no
        // date was picked there.
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("endTime", endTime);
        http.send(HttpRequest.HttpMethod.GET, getActualMeasureNotices, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only the first page uses the full-screen loading state. Later pages rely on the
                // list's own load-more indicator.
                if (pageIndex == 1) {
                    loadStart();
                }
            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                // A failed first page shows the no-network state. A failed later page keeps the
                // rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    // This undoes the increment made in onLoadMore, so the next pull asks for the
                    // same page again. If page 3 fails, pageIndex falls back to 2 and the next
                    // pull retries page 3.
                    pageIndex--;
                    ToastUtils.shortgmsg(MeasureRectificationListActivity.this, "没有更多数据");
                    lv_rectification_list.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> results) {
                Log.i("getActualMeasureNotices", results.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(results.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string. msg carries the payload as a JSON string,
                    // which is parsed a second time into MeasureRectificationNoticeInfo.
                    if (errcode.equals("200")) {
                        MeasureRectificationNoticeInfo info = JsonUtils.ToGson(msg, MeasureRectificationNoticeInfo.class);
                        // Each page's rows are appended, so notices holds every page loaded since
                        // the last reset in onResume.
                        if (info.getNotices() != null && info.getNotices().size() > 0) {
                            notices.addAll(info.getNotices());
                            rectificationAdapter.notifyDataSetChanged();
                            lv_rectification_list.stopLoadMore();
                        } else {
                            // An empty first page clears the list and tells the user there is no
                            // data. An empty later page only stops the load-more indicator.
                            if (pageIndex == 1) {
                                notices.clear();
                                rectificationAdapter.notifyDataSetChanged();
                                ToastUtils.longmsg(context, "没有数据");
                            } else {
                                lv_rectification_list.stopLoadMore();
                            }
                        }
                        int totalPage = info.getTotalPage();
                        // Pull-to-load is switched off once the last page is reached. With
                        // totalPage 3 it stops after page 3, and with totalPage 0 it stops after
                        // the first request.
                        if (pageIndex >= totalPage) {
                            lv_rectification_list.setPullLoadEnable(false);
                            lv_rectification_list.setPullLoadFinish();
                        }

                    } else {
                        if (pageIndex == 1) {
                            notices.clear();
                            rectificationAdapter.notifyDataSetChanged();
                            ToastUtils.longmsg(context, "没有数据");
                        } else {
                            pageIndex--;
                            ToastUtils.shortgmsg(MeasureRectificationListActivity.this, "没有更多数据");
                            lv_rectification_list.stopLoadMore();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    class RectificationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {

            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // A row is inflated only when no recycled view is offered. The holder kept in its
                // tag saves the findViewById calls on reuse.
                convertView = View.inflate(context, R.layout.item_rectification_notice, null);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                holder.tv_insert_time = (TextView) convertView.findViewById(R.id.tv_insert_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String status = notices.get(position).getStatus();
            String level = notices.get(position).getLevel();
            String insert_time = notices.get(position).getInsert_time();
            String title = notices.get(position).getTitle();
            // 0，1，2  已签收 已销项 已回复
            if (status != null) {
                if (status.equals("0")) {
                    holder.tv_status.setText("[已签收]");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.font_green));
                } else if (status.equals("1")) {
                    holder.tv_status.setText("[已销项]");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.font_red));
                } else if (status.equals("2")) {
                    holder.tv_status.setText("[已回复]");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.font_blue));
                }
            }

            if (title != null) {
                holder.tv_title.setText(title);
            }
            if (level != null) {
                if (level.equals("1")) {
                    holder.tv_level.setText("低");
                } else if (level.equals("2")) {
                    holder.tv_level.setText("中");
                } else if (level.equals("3")) {
                    holder.tv_level.setText("高");
                }
            }


            if (insert_time != null) {
                holder.tv_insert_time.setText(TimeTools.parseTime(insert_time, TimeTools.ZI_YMD));
            }
            return convertView;
        }

    }

    /**
     * 绑定监听事件
     */
    private void bindListener() {
        tv_choose_floor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeasureRectificationListActivity.this, ProjectFloorSelectActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        lv_rectification_list.setXListViewListener(this);
        lv_rectification_list.setPullLoadEnable(true);
        // Pull-to-refresh is off because the list is reloaded in onResume instead, which is why
        // onRefresh is empty.
        lv_rectification_list.setPullRefreshEnable(false);

        lv_rectification_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeasureRectificationListActivity.this, InformDetailsActivity.class);
                // List positions run one ahead of indexes into notices, so a tap on position 1
                // opens notices.get(0).
                intent.putExtra("extraNoticeId", notices.get(position - 1).getExtra_notice_id());
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        tv_choose_floor = (TextView) findViewById(R.id.tv_choose_floor);
        lv_rectification_list = (XListView) findViewById(R.id.lv_rectification_list);
        rectificationAdapter = new RectificationAdapter();
        lv_rectification_list.setAdapter(rectificationAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request so that getData asks for the next page. The
        // failure handlers lower it again.
        pageIndex++;
        getData();
    }

    static class ViewHolder {
        public TextView tv_status;
        public TextView tv_title;
        public TextView tv_level;
        public TextView tv_insert_time;
    }
}
