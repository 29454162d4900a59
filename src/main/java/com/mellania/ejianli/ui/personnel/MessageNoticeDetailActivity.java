package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NewsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one announcement, fetched by the news_id passed in the intent.
 */
public class MessageNoticeDetailActivity extends BaseActivity {
    TextView tv_message_notice_detail_title;
    TextView tv_message_notice_detail_date;
    TextView tv_message_notice_detail_content;
    String news_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_message_notice_detail);
        setBaseTitle("公告详情");
        Intent intent = getIntent();
        news_id = intent.getStringExtra("news_id");
        // send returns before the response arrives, so the view lookups below finish before the
        // callback uses them. They must stay in onCreate.
        getNewsByid();
        tv_message_notice_detail_title = (TextView) findViewById(R.id.tv_message_notice_detail_title);
        tv_message_notice_detail_date = (TextView) findViewById(R.id.tv_message_notice_detail_date);
        tv_message_notice_detail_content = (TextView) findViewById(R.id.tv_message_notice_detail_content);
    }

    private void getNewsByid() {
        SpUtils instance = SpUtils.getInstance(context);
        String token = (String) instance.get("token", null);
        String getNewsById = ConstantUtils.getNewsByid;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // news_id is null if the caller put no extra.
        params.addQueryStringParameter("news_id", news_id);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                getNewsById, params, new RequestCallBack<String>() {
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
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            String errorCode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            Log.d("result", msg);
                            // Same protocol as the list: only errcode "200" is success, and other
                            // codes show the no-network state.
                            if (errorCode.equals("200")) {
                                NewsInfo newsInfo = JsonUtils.ToGson(responseInfo.result, NewsInfo.class);
                                String title = newsInfo.getMsg().getNews().getTitle();
                                String content = newsInfo.getMsg().getNews().getContent();
                                String validate_startTime = newsInfo.getMsg().getNews().getValidate_startTime();
                                tv_message_notice_detail_title.setText(title);
                                // Uses the same month-day hour-minute format as the list rows.
                                tv_message_notice_detail_date.setText(TimeTools.parseTimeMD_HM(validate_startTime));
                                tv_message_notice_detail_content.setText(content);
                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
