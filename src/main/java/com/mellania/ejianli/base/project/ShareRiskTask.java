package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RiskTaskInfo;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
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
 * Shows one shared risk task, loaded by the car_id carried in the "car_rtf" extra. It offers
 * buttons for the task's attachments and for its reply attachments, grouped by media type.
 */
public class ShareRiskTask extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_project_title;
    private ImageView iv_back, iv_back_main;
    private TextView tv_title;
    private ImageView iv_title_project;
    private ImageView iv_share;
    private ImageView iv_addmeet;
    private TextView tv_title_risk_detail;
    private TextView tv_time_task_detail;
    private TextView tv_content_risk_detail;
    private TextView tv_phote;
    private TextView tv_voice;
    private TextView tv_document;
    private TextView tv_video;
    private TextView tv_pdf;
    private TextView tv_phote_reply;
    private TextView tv_voice_reply;
    private TextView tv_document_reply;
    private TextView tv_video_reply;
    private TextView tv_pdf_reply;
    private LinearLayout ll_content;
    private String car_id;
    private String token;
    private String url;
    private HttpUtils httpUtils;
    /**
     * Task attachments from the last successful load; null until then.
     */
    private List<RiskTaskInfo.RmEntity.MimesEntity> mines;
    /**
     * Parsed response, set only when errcode is "200"; getUrl, getName and the share button read
     * it.
     */
    RiskTaskInfo data;
    String risktaskinfo;
    private ShareMessage sharemessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_share_risk_task, R.id.rl_project_title, R.id.ll_content);
        ViewUtils.inject(this, this);
        ActivityCollector.addActivity(this);
        bindViews();
        tv_title.setText("风险任务详情");
        iv_title_project.setVisibility(View.GONE);
        // Must follow bindViews, because the response callback writes to the bound TextViews.
        getData();
        initView();
        initClick();
        iv_share.setVisibility(View.VISIBLE);
        iv_back_main.setVisibility(View.VISIBLE);
        iv_back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every activity registered with ActivityCollector, including this one,
                // which registers itself in onCreate.
                ActivityCollector.finishAll();
            }
        });
    }

    private void bindViews() {

        rl_project_title = (RelativeLayout) findViewById(R.id.rl_project_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back_main = (ImageView) findViewById(R.id.iv_back_main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title_project = (ImageView) findViewById(R.id.iv_title_project);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_addmeet = (ImageView) findViewById(R.id.iv_addmeet);
        tv_title_risk_detail = (TextView) findViewById(R.id.tv_title_risk_detail);
        tv_time_task_detail = (TextView) findViewById(R.id.tv_time_task_detail);
        tv_content_risk_detail = (TextView) findViewById(R.id.tv_content_risk_detail);
        tv_phote = (TextView) findViewById(R.id.tv_phote);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_document = (TextView) findViewById(R.id.tv_document);
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_pdf = (TextView) findViewById(R.id.tv_pdf);
        tv_phote_reply = (TextView) findViewById(R.id.tv_phote_reply);
        tv_voice_reply = (TextView) findViewById(R.id.tv_voice_reply);
        tv_document_reply = (TextView) findViewById(R.id.tv_document_reply);
        tv_video_reply = (TextView) findViewById(R.id.tv_video_reply);
        tv_pdf_reply = (TextView) findViewById(R.id.tv_pdf_reply);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    private void getData() {
        // Marks the page as loaded before the request starts; onFailure switches it to the
        // no-network state.
        loadSuccess();
        String car_rtf = getIntent().getStringExtra("car_rtf");
        sharemessage = JsonUtils.ToGson(car_rtf,ShareMessage.class);
        // Appending "" turns the id into the String used in the URL.
        car_id=sharemessage.getCar_id()+"";
        // The token is null when none was saved, and it is sent in the Authorization header as
        // read.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // For example, car_id "42" gives getRiskManagement followed by "/42".
        url = ConstantUtils.getRiskManagement + "/" + car_id;
        httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", "失败" + e.toString() + " " + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // 数据解析
                UtilLog.e("tag", "成功" + result.result.toString());
                loadSuccess();// 连接网络成功
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Kept before the errcode check, so the raw body is stored whatever the
                    // result.
                    risktaskinfo = result.result;
                    // errcode is compared as a string. Any other value leaves data null and every
                    // attachment view as it was.
                    if (errcode.equals("200")) {

                        // msg carries the payload as a JSON string, which is parsed a second time
                        // into RiskTaskInfo.
                        data = JsonUtils.ToGson(msg, RiskTaskInfo.class);
                        String title = data.rm.name;
                        String real_finish_time = data.rm.real_finish_time;
                        // With no finish time the field keeps whatever text it already has.
                        if (!(real_finish_time == null)){
                            tv_time_task_detail.setText(TimeTools.parseTimeBar(real_finish_time));
                        }
                        String result1 = data.rm.result;
                        tv_title_risk_detail.setText(title);
                        tv_content_risk_detail.setText(result1);
                        //遍历所有任务
                        if (data.rm.mimes != null) {
                            mines = new ArrayList<>();
                            mines = data.rm.mimes;
                            if (mines != null) {
                                for (int i = 0; i < mines.size(); i++) {
                                    // Types 1 to 5 map to photo, video, voice, document and PDF,
                                    // and other values are ignored. Views are only ever made
                                    // visible here and never hidden again.
                                    int type = mines.get(i).type;
                                    switch (type) {
                                        case 1:
                                            tv_phote.setVisibility(View.VISIBLE);
                                            break;
                                        case 2:
                                            tv_video.setVisibility(View.VISIBLE);
                                            break;
                                        case 3:
                                            tv_voice.setVisibility(View.VISIBLE);
                                            break;
                                        case 4:
                                            tv_document.setVisibility(View.VISIBLE);
                                            break;
                                        case 5:
                                            tv_pdf.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }

                            }
                        }
                        if (data.rm.replyMimes != null) {
                            List<RiskTaskInfo.RmEntity.ReplyMimesEntity> list = new ArrayList<>();
                            list = data.rm.replyMimes;
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Same type mapping as the task attachments, applied to the
                                    // reply attachments.
                                    int type = list.get(i).type;
                                    switch (type) {
                                        case 1:
                                            tv_phote_reply.setVisibility(View.VISIBLE);
                                            break;
                                        case 2:
                                            tv_video_reply.setVisibility(View.VISIBLE);
                                            break;
                                        case 3:
                                            tv_voice_reply.setVisibility(View.VISIBLE);
                                            break;
                                        case 4:
                                            tv_document_reply.setVisibility(View.VISIBLE);
                                            break;
                                        case 5:
                                            tv_pdf_reply.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initClick() {
        tv_phote.setOnClickListener(this);
        tv_voice.setOnClickListener(this);
        tv_document.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_pdf.setOnClickListener(this);
        tv_phote_reply.setOnClickListener(this);
        tv_voice_reply.setOnClickListener(this);
        tv_document_reply.setOnClickListener(this);
        tv_video_reply.setOnClickListener(this);
        tv_pdf_reply.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    private void initView() {

        tv_phote = (TextView) findViewById(R.id.tv_phote);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_document = (TextView) findViewById(R.id.tv_document);
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_pdf = (TextView) findViewById(R.id.tv_pdf);
        tv_phote_reply = (TextView) findViewById(R.id.tv_phote_reply);
        tv_voice_reply = (TextView) findViewById(R.id.tv_voice_reply);
        tv_document_reply = (TextView) findViewById(R.id.tv_document_reply);
        tv_video_reply = (TextView) findViewById(R.id.tv_video_reply);
        tv_pdf_reply = (TextView) findViewById(R.id.tv_pdf_reply);
    }


    @Override
    public void onClick(View v) {
        // Each button passes its media type to getUrl and getName, and that type minus one as the
        // index to Util.openFileListActivity. For example, video is type 2 and index 1, and PDF is
        // type 5 and index 4. Keep both numbers in step when adding a type.
        switch (v.getId()) {
            case R.id.tv_phote:

                Util.openFileListActivity(ShareRiskTask.this, 0, getUrl(1, true), getName(1, true));
                break;
            case R.id.tv_voice:
                Util.openFileListActivity(ShareRiskTask.this, 2, getUrl(3, true), getName(3, true));
                break;

            case R.id.tv_document:
                Util.openFileListActivity(ShareRiskTask.this, 3, getUrl(4, true), getName(4, true));
                break;

            case R.id.tv_video:
                Util.openFileListActivity(ShareRiskTask.this, 1, getUrl(2, true), getName(2, true));
                break;

            case R.id.tv_pdf:
                Util.openFileListActivity(ShareRiskTask.this, 4, getUrl(5, true), getName(5, true));
                break;

            case R.id.tv_phote_reply:
                Util.openFileListActivity(ShareRiskTask.this, 0, getUrl(1, false), getName(1, false));
                break;
            case R.id.tv_voice_reply:
                Util.openFileListActivity(ShareRiskTask.this, 2, getUrl(3, false), getName(3, false));
                break;
            case R.id.tv_document_reply:
                Util.openFileListActivity(ShareRiskTask.this, 3, getUrl(4, false), getName(4, false));
                break;

            case R.id.tv_video_reply:
                Util.openFileListActivity(ShareRiskTask.this, 1, getUrl(2, false), getName(2, false));
                break;
            case R.id.tv_pdf_reply:
                Util.openFileListActivity(ShareRiskTask.this, 4, getUrl(5, false), getName(5, false));
                break;

            case R.id.iv_share:
                // data is set only after a response whose errcode is "200", so this branch does
                // nothing until that load has completed.
                if (data == null) {
                    break;
                }
                String car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
                Intent intent = new Intent(ShareRiskTask.this, ShareUserListActivity.class);
                intent.putExtra("car_title", data.rm.name);
                intent.putExtra("car_type", "1");
                // car_id here is the risk_management_id from the loaded data, not the car_id read
                // from the incoming extra.
                intent.putExtra("car_id", "" + data.rm.risk_management_id);
                intent.putExtra("car_group_id", car_group_id);
                intent.putExtra("car_content", data.rm.result);
                startActivity(intent);
                break;
        }
    }


    /**
     * @param type
     * @param isdata 是１　是任务数据，否是２　是反馈数据
     */
    private ArrayList<String> getName(int type, boolean isdata) {


        // Collects the mime field of every entry whose type matches, in list order, and returns an
        // empty list when none match. It reads data.rm directly, so it may run only after a
        // successful load, and the chosen list must be non-null.
        ArrayList<String> urllist = new ArrayList<>();
        if (isdata) {
            for (int i = 0; i < data.rm.mimes.size(); i++) {
                if (data.rm.mimes.get(i).type == type) {
                    urllist.add(data.rm.mimes.get(i).mime);
                }
            }
        } else {
            for (int i = 0; i < data.rm.replyMimes.size(); i++) {
                if (data.rm.replyMimes.get(i).type == type) {
                    urllist.add(data.rm.replyMimes.get(i).mime);
                }
            }

        }

        return urllist;
    }


    /**
     * @param type
     * @param isdata 是１　是任务数据，否是２　是反馈数据
     */
    private ArrayList<String> getUrl(int type, boolean isdata) {
        // Same selection as getName: the mime field of each entry with the given type, taken from
        // mimes when isdata is true and from replyMimes otherwise. It needs data loaded and that
        // list non-null.
        ArrayList<String> urllist = new ArrayList<>();
        if (isdata) {
            for (int i = 0; i < data.rm.mimes.size(); i++) {
                if (data.rm.mimes.get(i).type == type) {
                    urllist.add(data.rm.mimes.get(i).mime);
                }
            }
        } else {
            for (int i = 0; i < data.rm.replyMimes.size(); i++) {
                if (data.rm.replyMimes.get(i).type == type) {
                    urllist.add(data.rm.replyMimes.get(i).mime);
                }
            }

        }

        return urllist;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the collector drops this activity once it is
        // destroyed.
        ActivityCollector.removeActivity(this);
    }


}
