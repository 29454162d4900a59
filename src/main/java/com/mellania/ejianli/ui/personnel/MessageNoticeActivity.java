package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.QueryNewsLinesInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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
 * Announcement list. Pull-to-refresh and load-more are both disabled, so loading only happens from
 * onCreate, onResume and the reload button.
 */
public class MessageNoticeActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private XListView xlv_notice;
    private int pageIndex = 1;
    private NoticeAdapter noticeAdapter;
    private List<QueryNewsLinesInfo.MsgBean.NewsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_message_notice);
        xlv_notice = (XListView) findViewById(R.id.xlv_notice);
        xlv_notice.setPullLoadEnable(false);
        xlv_notice.setPullRefreshEnable(false);
        setBaseTitle("公告");
        // onResume also queries, which refreshes the list after returning from the detail screen.
        // On first open, both calls run.
        queryNewsLines();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        queryNewsLines();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        queryNewsLines();
    }

    private void queryNewsLines() {

        if (pageIndex == 1) {
            loadStart();
        }
        loadStart();
        SpUtils instance = SpUtils.getInstance(context);
        // The token comes from shared preferences with a null default and is sent as the
        // Authorization header.
        String token = (String) instance.get("token", null);
        String queryNewsLinesCommon = ConstantUtils.queryNewsLines;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                queryNewsLinesCommon, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading state is cleared before parsing. The branches below may
                        // switch it to no-data or no-network.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // errcode is read as a string, and only "200" counts as success. Any
                            // other code shows the no-network state. A missing key throws
                            // JSONException, which is caught below and leaves the success state
                            // showing.
                            String errorCode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            Log.d("123456789", msg);
                            if (errorCode.equals("200")) {
                                QueryNewsLinesInfo queryNewsLinesInfo = JsonUtils.ToGson(responseInfo.result, QueryNewsLinesInfo.class);
                                List<QueryNewsLinesInfo.MsgBean.NewsBean> news = queryNewsLinesInfo.getMsg().getNews();
                                // A null or empty news list shows the no-data view instead of the
                                // list.
                                if (news != null && news.size() > 0) {
                                    // Each response replaces the adapter with the full list
                                    // returned, so the rows are not appended to earlier results.
                                    noticeAdapter = new NoticeAdapter(news);
                                    xlv_notice.setAdapter(noticeAdapter);
                                    loadSuccess();

                                } else {
                                    loadNoData();
                                }


                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryNewsLines();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds a reference to the list passed in and renders one row per announcement. Tapping a row
     * opens its detail by news_id.
     */
    class NoticeAdapter extends BaseAdapter {
        private List<QueryNewsLinesInfo.MsgBean.NewsBean> news = new ArrayList<>();

        public NoticeAdapter(List<QueryNewsLinesInfo.MsgBean.NewsBean> news) {
            this.news = news;
        }

        @Override
        public int getCount() {
            return news.size();
        }

        @Override
        public Object getItem(int position) {
            return news.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getApplicationContext(),
                        R.layout.item_message_notice, null);
                viewHolder.message_notice_time = (TextView) view
                        .findViewById(R.id.message_notice_time);
                viewHolder.message_notice_title = (TextView) view
                        .findViewById(R.id.message_notice_title);
                viewHolder.message_notice_content = (TextView) view
                        .findViewById(R.id.message_notice_content);
                viewHolder.message_notice_status = (TextView) view
                        .findViewById(R.id.message_notice_status);
                viewHolder.message_notice_over = (TextView) view
                        .findViewById(R.id.message_notice_over);
                viewHolder.message_notice_pic = (ImageView) view
                        .findViewById(R.id.message_notice_pic);
                viewHolder.content = (RelativeLayout) view
                        .findViewById(R.id.content);
                // The listener is attached only when a row view is first created. It reads the
                // row position from the content view's tag, which is set on every bind.
                viewHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MessageNoticeActivity.this, MessageNoticeDetailActivity.class);
                        String news_id = news.get((Integer) v.getTag()).getNews_id();
                        intent.putExtra("news_id", news_id);
                        startActivity(intent);
                    }
                });
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.content.setTag(position);
            viewHolder.message_notice_content.setText(news.get(position).getContent());
            viewHolder.message_notice_time.setText(TimeTools.parseTimeMD_HM(news.get(position).getValidate_startTime()));
            viewHolder.message_notice_title.setText(news.get(position).getTitle());
            // Status 0 shows "查看详情" with the ended marker hidden. Any other value shows the marker
            // and "已结束".
            if (news.get(position).getStatus() == 0) {
                viewHolder.message_notice_over.setVisibility(View.INVISIBLE);
                viewHolder.message_notice_status.setText("查看详情");
            } else {
                viewHolder.message_notice_over.setVisibility(View.VISIBLE);
                viewHolder.message_notice_status.setText("已结束");
            }
            return view;
        }
    }

    /**
     * Caches the row's child views in the view tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView message_notice_time;
        public TextView message_notice_title;
        public TextView message_notice_content;
        public TextView message_notice_status;
        public TextView message_notice_over;
        public ImageView message_notice_pic;
        public RelativeLayout content;

    }
}
