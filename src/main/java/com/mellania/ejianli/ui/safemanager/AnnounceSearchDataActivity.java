package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.AnnounceListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * Lists announcements matching the filters passed in the intent extras, 20 per page, with
 * pull-to-refresh and load-more.
 */
public class AnnounceSearchDataActivity extends BaseActivity implements XListView.IXListViewListener {

    private String title;
    private String content;
    private String mime_name;
    private String status;
    private String create_start;
    private String create_end;

    private String valid_period_start;
    private String valid_period_end;
    private String valid_period_type;
    private String project_group_id;
    private String unit_id;

    private ImageView iv_back;
    /**
     * This is 1-based. Page 1 replaces the whole list, and any later page is appended to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private XListView xListView;
    private int totalPage = 0;
    private List<AnnounceListBean.AnnounceBean> announceBeanList = new ArrayList<>();
    private AnnounceAdapter announceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_announce_search_data, R.id.rl_top, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        mime_name = intent.getStringExtra("mime_name");
        status = intent.getStringExtra("status");
        create_start = intent.getStringExtra("create_start");
        create_end = intent.getStringExtra("create_end");
        valid_period_start = intent.getStringExtra("valid_period_start");
        valid_period_end = intent.getStringExtra("valid_period_end");
        valid_period_type = intent.getStringExtra("valid_period_type");
        project_group_id = intent.getStringExtra("project_group_id");
        unit_id = intent.getStringExtra("unit_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        xListView = (XListView) findViewById(R.id.xlv_base);
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not an announcement, so rows are offset by one. For example,
                // position 3 opens announceBeanList.get(2).
                if (position >= 1) {
                    Intent intent = new Intent(context, KinTaiAnnounceDetailActivity.class);
                    intent.putExtra("jt_announcement_id", announceBeanList.get(position - 1).jt_announcement_id);
                    startActivity(intent);
                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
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
        // Resetting to page 1 makes the retry take the first-page path, which shows the loading
        // state and replaces the list.
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Load-more is switched off once the last page arrives, so a refresh has to switch it back
        // on.
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, and every failure path steps it back so
        // the same page is asked for again.
        pageIndex++;
        getDatas();
    }

    private void getDatas() {
        // Only the first page shows the full-screen loading state; later pages rely on the list's
        // own footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        // Each optional filter is sent only when it is non-empty, so a missing extra does not
        // narrow the search.
        if (!TextUtils.isEmpty(title)) {
            params.addQueryStringParameter("title", title);
        }

        if (!TextUtils.isEmpty(content)) {
            params.addQueryStringParameter("content", content);
        }

        if (!TextUtils.isEmpty(mime_name)) {
            params.addQueryStringParameter("mime_name", mime_name);
        }

        if (!TextUtils.isEmpty(create_start)) {
            params.addQueryStringParameter("create_start", create_start);
        }

        if (!TextUtils.isEmpty(create_end)) {
            params.addQueryStringParameter("create_end", create_end);
        }

        if (!TextUtils.isEmpty(status)) {
            params.addQueryStringParameter("status", status);
        }

        if (!TextUtils.isEmpty(valid_period_type)) {
            params.addQueryStringParameter("valid_period_type", valid_period_type);
        }

        if (!TextUtils.isEmpty(valid_period_start)) {
            params.addQueryStringParameter("valid_period_start", valid_period_start);
        }

        if (!TextUtils.isEmpty(valid_period_end)) {
            params.addQueryStringParameter("valid_period_end", valid_period_end);
        }

        // The condition value says which id scopes the search: 0 goes with unit_id and 1 goes with
        // project_group_id.
        if (!TextUtils.isEmpty(unit_id)) {
            params.addQueryStringParameter("unit_id", unit_id);
            params.addQueryStringParameter("condition", "0");
        }
        if (!TextUtils.isEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
            params.addQueryStringParameter("condition", "1");
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAnnouncements, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A first-page failure shows the no-network state. A later page rolls pageIndex
                // back so the next pull retries that page.
                if (pageIndex == 1) {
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

                    // Only errcode 200 is success, and in that case msg holds the JSON for
                    // AnnounceListBean.
                    if (Integer.parseInt(errcode) == 200) {
                        AnnounceListBean announceListBean = new Gson().fromJson(msg, AnnounceListBean.class);
                        totalPage = announceListBean.totalPage;
                        // The first page installs a new adapter over the new list. An empty or
                        // missing first page shows the no-data state instead.
                        if (pageIndex == 1) {
                            if (announceListBean.announcements != null && announceListBean.announcements.size() > 0) {
                                announceBeanList = announceListBean.announcements;
                                announceAdapter = new AnnounceAdapter();
                                xListView.setAdapter(announceAdapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            // Later pages append to the same list object that the adapter reads
                            // from.
                            if (announceListBean.announcements != null) {
                                announceBeanList.addAll(announceListBean.announcements);
                            }
                            announceAdapter.notifyDataSetChanged();
                        }

                        // 停止加载更多
                        xListView.stopLoadMore();
                        // Load-more stops once the last page is reached. For example, with
                        // totalPage 3 it stops after page 3. A totalPage of 0 also stops it.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {
                        // A server error is handled like a network failure, except that a later
                        // page shows the server's msg.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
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

    /**
     * Every method reads the activity's announceBeanList field directly, so it always shows the
     * current list.
     */
    class AnnounceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return announceBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return announceBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0; the click handling works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_announce, null);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AnnounceListBean.AnnounceBean announceBean = announceBeanList.get(position);
            holder.tv_title.setText(announceBean.title);

            // An empty insert_time still resets the label, so a recycled row does not keep the
            // previous row's date.
            if (!TextUtils.isEmpty(announceBean.insert_time)) {
                holder.tv_time.setText("创建时间：" + TimeTools.parseTime(announceBean.insert_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("创建时间：");
            }

            if ("2".equals(announceBean.valid_period_type)) {           // 截止失效通告
                // A type "2" announcement without an end time is shown as still valid.
                if (!TextUtils.isEmpty(announceBean.valid_period_end)) {
                    // 当前时间的秒级时间戳
                    long nowTime = Long.parseLong(("" + System.currentTimeMillis()).substring(0, 10));

                    // valid_period_end is compared as a count of seconds, so it must be all
                    // digits.
                    long timestamp = Long.parseLong(announceBean.valid_period_end);

                    // The announcement expires only after its end second; at the exact end second
                    // it still counts as valid.
                    if (nowTime > timestamp) {                          // 已失效
                        holder.iv_icon.setImageResource(R.drawable.out_of_date);
                    } else {                                            // 未失效
                        holder.iv_icon.setImageResource(R.drawable.right);
                    }
                } else {
                    holder.iv_icon.setImageResource(R.drawable.right);
                }
            } else {                                                    // 长期有效通告
                holder.iv_icon.setImageResource(R.drawable.right);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_time;
        }
    }
}
