package com.mellania.ejianli.ui.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.internal.FeedBackDataBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantInternalUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one feedback thread, selected by the "id" extra, as a list of replies. The bottom bar can
 * close the thread or open a follow-up screen.
 */
public class FeedBackDetailActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;

    private List<FeedBackDataBean.FeedBackBean.FeedBackReplyBean> feedBackReplyBeanList;
    private BaseRecyclerViewAdapter<FeedBackDataBean.FeedBackBean.FeedBackReplyBean> adapter;
    private long time;
    private LinearLayout ll_bottom;
    private String id;
    private TextView tv_left, tv_right;
    private String feedbackType;

    /**
     * The work runs in a fixed order: read the extras, bind the views, attach listeners, then
     * start the timestamp request. Titles and button texts are set after that request is sent, but
     * before it can answer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);

        fetchIntent();
        bindViews();
        setListener();
        getTime("1");

        // Only a feedbackType of "1" selects the alternate title and button text. Null or any
        // other value falls through to the else branch.
        if ("1".equals(feedbackType)) {
            setBaseTitle("举报详情");
            tv_right.setText("继续举报");
        } else {
            setBaseTitle("反馈详情");
            tv_right.setText("继续反馈");
        }
        tv_left.setText("已解决");

        super_recycler_view.setBackgroundColor(getResources().getColor(R.color.grey1));
    }

    private void fetchIntent() {
        id = getIntent().getStringExtra("id");
        feedbackType = getIntent().getStringExtra("feedbackType");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first. The ids below are only the two bottom
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_left:
                // Closing also needs a fresh server timestamp, so it goes through getTime with a
                // type other than "1".
                getTime("2");
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, FeedBackVersionActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("feedbackType", feedbackType);
                // The follow-up screen gets the same id and type. It is started for a result so
                // that RESULT_OK can reload this thread.
                FeedBackDetailActivity.this.startActivityForResult(intent, UPDATE_DATA);
                break;
        }
    }

    /**
     * Every request here is signed by Util.requestParamsAdd with a timestamp fetched from the
     * server, so this call must finish before getData or closeData runs. Only type "1" shows the
     * loading state and then loads the thread. Any other value sends the close request instead.
     */
    private void getTime(final String type) {
        if ("1".equals(type)) {
            loadStart();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.time, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed timestamp request is logged and reported. No follow-up request is made.
                UtilLog.e("tag", msg.toString());
                if ("1".equals(type)) {
                    loadNonet();
                }
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // The value is stored in the field that the next request reads, so it must be
                    // set before getData or closeData is called.
                    time = Util.parseLong(jsonObject.getString("timestamp"));
                    if ("1".equals(type)) {
                        getData();
                    } else {
                        closeData();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Sends a JSON body holding only the thread id, for example {"id":"42"}, with JSON Accept and
     * Content-Type headers. The progress dialog is dismissed on both the success and failure
     * paths.
     */
    private void closeData() {
        HttpUtils httpUtils = new HttpUtils();
        StringEntity requestEntity = null;
        RequestParams params = new RequestParams();
        Util.requestParamsAdd(params, time);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        try {
            requestEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(requestEntity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();


        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantInternalUtils.feedbackClose, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String data = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("feedbackClose", responseInfo.result);
                    // On success the thread is fetched again so the bottom bar and the reply list
                    // reflect the new state. It reuses the timestamp already fetched for this
                    // close.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("关闭成功！");
                        getData();
                    } else {
                        ToastUtils.show(msg + "");
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Loads the thread by id. Results are routed to one of three states: success, no data or no
     * network.
     */
    private void getData() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        Util.requestParamsAdd(params, time);
        params.addQueryStringParameter("id", id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantInternalUtils.getAppFeedback, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The success state is set before parsing. A missing errcode, data or msg key
                    // throws, is caught below, and leaves that state in place.
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String data = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        FeedBackDataBean feedBackDataBean = JsonUtils.ToGson(data, FeedBackDataBean.class);
                        // A thread is only shown when it has at least one reply. A thread with no
                        // replies, or a null feedback object, shows the no-data state instead.
                        if (feedBackDataBean.feedback != null && Util.isListNotNull(feedBackDataBean.feedback.feedbackReplyss)) {
                            feedBackReplyBeanList = feedBackDataBean.feedback.feedbackReplyss;
                            // The bottom buttons appear only when the thread status is "1". Any
                            // other status hides them without reserving space.
                            if ("1".equals(feedBackDataBean.feedback.status)) {
                                ll_bottom.setVisibility(View.VISIBLE);
                            } else {
                                ll_bottom.setVisibility(View.GONE);
                            }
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

    /**
     * The adapter is built once. Later loads hand the new list to the existing adapter, so the
     * recycler view keeps its adapter.
     */
    private void setData() {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<FeedBackDataBean.FeedBackBean.FeedBackReplyBean>(context, feedBackReplyBeanList, R.layout.item_feed_back_detail) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, FeedBackDataBean.FeedBackBean.FeedBackReplyBean item) {

                    // Up to four attachments are bound, to iv_icon1 through iv_icon4 in list
                    // order. Attachments after the fourth are not shown.
                    if (Util.isListNotNull(item.feedbackReplysMimes)) {
                        holder.setVisible(R.id.ll_photo, View.VISIBLE);
                        int[] iconIds = {R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3, R.id.iv_icon4};
                        for (int k = 0; k < iconIds.length; k++) {
                            holder.setVisible(iconIds[k], k < item.feedbackReplysMimes.size() ? View.VISIBLE : View.INVISIBLE);
                        }
                        for (int j = 0; j < item.feedbackReplysMimes.size(); j++) {
                            // mime is captured per iteration, so each click handler opens its own
                            // image and not the last one in the loop.
                            final String mime = item.feedbackReplysMimes.get(j).mime;
                            if (j == 0) {
                                holder.setImageUrl(FeedBackDetailActivity.this.context, R.id.iv_icon1, R.drawable.default_iv, mime);
                                holder.setOnClickListener(R.id.iv_icon1, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent1 = new Intent(FeedBackDetailActivity.this.context,
                                                PicFullScreenShowActivity.class);
                                        Bundle bundle = new Bundle();
                                        ArrayList<String> plist = new ArrayList<String>();
                                        plist.add(mime);
                                        // Each viewer intent carries a one-element list, so
                                        // startIndex is always 0 whichever slot was tapped.
                                        bundle.putSerializable("imgPath", plist);
                                        bundle.putInt("startIndex", 0);
                                        UtilLog.e("tag", "点击的位置" + 0);
                                        intent1.putExtras(bundle);
                                        FeedBackDetailActivity.this.context.startActivity(intent1);
                                    }
                                });
                            } else if (j == 1) {
                                holder.setImageUrl(FeedBackDetailActivity.this.context, R.id.iv_icon2, R.drawable.default_iv, mime);
                                holder.setOnClickListener(R.id.iv_icon2, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent1 = new Intent(FeedBackDetailActivity.this.context,
                                                PicFullScreenShowActivity.class);
                                        Bundle bundle = new Bundle();
                                        ArrayList<String> plist = new ArrayList<String>();
                                        plist.add(mime);
                                        bundle.putSerializable("imgPath", plist);
                                        bundle.putInt("startIndex", 0);
                                        UtilLog.e("tag", "点击的位置" + 0);
                                        intent1.putExtras(bundle);
                                        FeedBackDetailActivity.this.context.startActivity(intent1);
                                    }
                                });
                            } else if (j == 2) {
                                holder.setImageUrl(FeedBackDetailActivity.this.context, R.id.iv_icon3, R.drawable.default_iv, mime);
                                holder.setOnClickListener(R.id.iv_icon3, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent1 = new Intent(FeedBackDetailActivity.this.context,
                                                PicFullScreenShowActivity.class);
                                        Bundle bundle = new Bundle();
                                        ArrayList<String> plist = new ArrayList<String>();
                                        plist.add(mime);
                                        bundle.putSerializable("imgPath", plist);
                                        bundle.putInt("startIndex", 0);
                                        UtilLog.e("tag", "点击的位置" + 0);
                                        intent1.putExtras(bundle);
                                        FeedBackDetailActivity.this.context.startActivity(intent1);
                                    }
                                });
                            } else if (j == 3) {
                                holder.setImageUrl(FeedBackDetailActivity.this.context, R.id.iv_icon4, R.drawable.default_iv, mime);
                                holder.setOnClickListener(R.id.iv_icon4, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent1 = new Intent(FeedBackDetailActivity.this.context,
                                                PicFullScreenShowActivity.class);
                                        Bundle bundle = new Bundle();
                                        ArrayList<String> plist = new ArrayList<String>();
                                        plist.add(mime);
                                        bundle.putSerializable("imgPath", plist);
                                        bundle.putInt("startIndex", 0);
                                        UtilLog.e("tag", "点击的位置" + 0);
                                        intent1.putExtras(bundle);
                                        FeedBackDetailActivity.this.context.startActivity(intent1);
                                    }
                                });
                            }
                        }
                    } else {
                        holder.setVisible(R.id.ll_photo, View.GONE);
                    }

                    // Own replies show the right-hand icon and hide the left one as INVISIBLE,
                    // which keeps its space. Other replies remove the right icon with GONE.
                    if ("1".equals(item.isFeedbackUser)) {//自己
                        holder.setVisible(R.id.iv_right, View.VISIBLE);
                        holder.setVisible(R.id.iv_left, View.INVISIBLE);
                        holder.setBackgroundRes(R.id.ll_content, R.drawable.bg_gray_9);
                    } else {
                        holder.setVisible(R.id.iv_right, View.GONE);
                        holder.setVisible(R.id.iv_left, View.VISIBLE);

                        holder.setBackgroundRes(R.id.ll_content, R.drawable.bg_white_9);
                    }
                    holder.setText(R.id.tv_content, item.content);
                    // updateTime must hold at least 10 characters. Only the first 10 are parsed,
                    // and a shorter non-empty value throws here.
                    if (!TextUtils.isEmpty(item.updateTime)) {
                        String data_ = TimeTools.parseTime(item.updateTime.substring(0, 10), TimeTools.BAR_YMD);
                        String nowtime_ = TimeTools.getCurTime(TimeTools.BAR_YMD);
                        // Both sides are formatted with BAR_YMD, so the comparison is a same-day
                        // check against the device clock.
                        if (data_.equals(nowtime_)) {
                            // For a same-day entry, the first 11 characters of the BAR_YMD_HM text
                            // are dropped, leaving only what follows the date part.
                            holder.setText(R.id.tv_time, TimeTools.parseTime(item.updateTime.substring(0, 10), TimeTools.BAR_YMD_HM).substring(11));
                        } else {
                            holder.setText(R.id.tv_time, TimeTools.parseTime(item.updateTime.substring(0, 10), TimeTools.BAR_YMD_HM));
                        }
                    } else {
                        holder.setText(R.id.tv_time, "");
                    }
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(feedBackReplyBeanList);
        }
    }

    @Override
    public void onReloadClick() {
        // Retry repeats the full sequence: loading state, timestamp, then thread.
        super.onReloadClick();
        getTime("1");
    }

    /**
     * The request code for the follow-up screen. Only this code together with RESULT_OK triggers a
     * reload.
     */
    private static final int UPDATE_DATA = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            getTime("1");
        }
    }
}
