package com.mellania.ejianli.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.internal.FeedBackDataBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantInternalUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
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
 * Lists the feedback entries for the stored login id and the given feedbackType. Tapping an entry
 * opens its detail screen.
 */
public class FeedBackListActivity extends BaseActivity {
    private static final int UPDATE_DATA = 1;
    private SuperRecyclerView super_recycler_view;

    private List<FeedBackDataBean.FeedBackBean> feedBackBeanList;
    private BaseRecyclerViewAdapter<FeedBackDataBean.FeedBackBean> adapter;
    private long time;
    private String feedbackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);

        fetchIntent();
        bindViews();
        setListener();
        getTime();
        // Only "1" selects the alternate title. Null or any other value uses the default.
        if ("1".equals(feedbackType)) {
            setBaseTitle("更多举报");
        } else {
            setBaseTitle("更多反馈");
        }

    }

    private void fetchIntent() {
        feedbackType = getIntent().getStringExtra("feedbackType");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    /**
     * Requests are signed with a timestamp fetched from the server, so the list load waits for
     * this call. On failure it logs and shows the no-network state, and no list request is made.
     */
    private void getTime() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.time, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    time = Util.parseLong(jsonObject.getString("timestamp"));
                    getData();
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }));
    }


    private void getData() {

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        Util.requestParamsAdd(params, time);
        params.addHeaders(new ArrayList<>());
        // The list request sends status "0", the caller's feedbackType and the saved login id. If
        // no login id is saved, an empty string is sent.
        params.addQueryStringParameter("status", "0");
        params.addQueryStringParameter("feedbackType", feedbackType);
        params.addQueryStringParameter("dhLoginId", SpUtils.getInstance(context).getString("loginid", ""));
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.getAppFeedbacks, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String data = jsonObject.getString("data");
                    // msg is read with optString, so a missing msg becomes an empty string instead
                    // of aborting the parse as a missing data key would.
                    String msg = jsonObject.optString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        FeedBackDataBean feedBackDataBean = JsonUtils.ToGson(data, FeedBackDataBean.class);
                        feedBackBeanList = feedBackDataBean.feedbacks;
                        // A null or empty feedbacks list shows the no-data state and leaves any
                        // existing adapter untouched.
                        if (Util.isListNotNull(feedBackBeanList)) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.show(msg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {
        // The adapter and its click listener are created once. Later loads only swap the list.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<FeedBackDataBean.FeedBackBean>(context, feedBackBeanList, R.layout.item_feed_back) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, FeedBackDataBean.FeedBackBean item) {
                    // Entries without an attachment show the default image, so a recycled row does
                    // not keep an earlier picture.
                    if (item.feedbackReplyMime != null) {
                        holder.setImageUrl(FeedBackListActivity.this.context, R.id.iv_item, R.drawable.default_iv, item.feedbackReplyMime.mime);
                    } else {
                        holder.setImageResource(R.id.iv_item, R.drawable.default_iv);
                    }
                    // The status label is shown only for status "2". Otherwise it is INVISIBLE,
                    // which keeps the row layout the same.
                    if ("2".equals(item.status)) {
                        holder.setVisible(R.id.tv_status, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_status, View.INVISIBLE);
                    }
                    holder.setText(R.id.tv_content, item.content);
                    // createTime must be non-null and at least 10 characters long. Only those
                    // first 10 characters are parsed.
                    holder.setText(R.id.tv_time, TimeTools.parseTime(item.createTime.substring(0, 10), TimeTools.BAR_YMD_HM));
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<FeedBackDataBean.FeedBackBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, FeedBackDataBean.FeedBackBean item, int position) {
                    Intent intent = new Intent(context, FeedBackDetailActivity.class);
                    intent.putExtra("id", item.id);
                    intent.putExtra("feedbackType", feedbackType);
                    // The detail screen is started without a result request, so returning from it
                    // does not reload this list.
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, FeedBackDataBean.FeedBackBean item, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(feedBackBeanList);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the timestamp step only when the UPDATE_DATA request returns RESULT_OK.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            getTime();
        }
    }
}
