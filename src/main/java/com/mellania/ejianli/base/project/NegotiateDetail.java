package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NegotiateDeailInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协调事宜详情页面
 */
public class NegotiateDetail extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.tv_person_negotiate_detail)
    private TextView tv_person_negotiate_detail;
    @ViewInject(R.id.tv_title_negotiate_detail)
    private TextView tv_title_negotiate_detail;
    @ViewInject(R.id.tv_start_time_negotiate_detail)
    private TextView tv_start_time_negotiate_detail;
    @ViewInject(R.id.tv_address_negotiate_detail)
    private TextView tv_address_negotiate_detail;
    @ViewInject(R.id.tv_content_negotiate_detail)
    private TextView tv_content_negotiate_detail;
    @ViewInject(R.id.iv_title_project)
    private ImageView iv_title_project;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_back_main)
    private ImageView iv_back_main;
    @ViewInject(R.id.iv_share)
    private ImageView iv_share;
    private TextView tv_photo;
    private TextView tv_voice;
    private TextView tv_document;
    private TextView tv_video;
    private TextView tv_pdf;
    private TextView tv_photo_reply;
    private TextView tv_voice_reply;
    private TextView tv_document_reply;
    private TextView tv_video_reply;
    private TextView tv_pdf_reply;
    /**
     * This is assigned only in onSuccess when errcode is "200"; until a response arrives, and
     * after any failed request, it stays null. The share action and getUrl/getName all read
     * through it.
     */
    private NegotiateDeailInfo negotiateDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, because inject resolves the @ViewInject
        // ids against the views of that layout; initView then writes to tv_title and the icons, so
        // it has to follow inject.
        setViewTitleAndLoad(R.layout.activity_negotiate_detail);
        ViewUtils.inject(this, this);
        setTitleLeftIcon(R.drawable.nine);
        setRight1ResouceId(R.drawable.share);
        setBaseTitle("协调事宜详情");
        initView();
        // Listeners are attached only after initView has assigned the text views found there, and
        // getData runs last because its callback writes into all of these views.
        initClick();
        getData();



    }

    /**
     * 分享按钮点击事件
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (negotiateDetail == null) {
            return;
        }
        // The group id is read from shared preferences at click time and is null if it was never
        // stored.
        String group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        Intent intent = new Intent(this, ShareUserListActivity.class);

        intent.putExtra("car_title", negotiateDetail.getMsg().coordination.title);
        // This car_type value and the extras set here are repeated in the iv_share branch of
        // onClick; both must be changed together so the two share entry points send the same data.
        intent.putExtra("car_type", "5");
        intent.putExtra("car_id", negotiateDetail.getMsg().coordination.coordination_id);
        intent.putExtra("car_group_id", group_id);
        intent.putExtra("car_content", negotiateDetail.getMsg().coordination.summary);
        startActivity(intent);
    }

    private void initClick() {
        tv_photo.setOnClickListener(this);
        tv_voice.setOnClickListener(this);
        tv_document.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_pdf.setOnClickListener(this);
        tv_photo_reply.setOnClickListener(this);
        tv_voice_reply.setOnClickListener(this);
        tv_document_reply.setOnClickListener(this);
        tv_video_reply.setOnClickListener(this);
        tv_pdf_reply.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back_main.setOnClickListener(this);
    }

    private void initView() {
        // The id is spelled tv_phote in the layout, while the field is tv_photo; the reply view
        // follows the same spelling.
        tv_photo = (TextView) findViewById(R.id.tv_phote);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_document = (TextView) findViewById(R.id.tv_document);
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_pdf = (TextView) findViewById(R.id.tv_pdf);

        tv_photo_reply = (TextView) findViewById(R.id.tv_phote_reply);
        tv_voice_reply = (TextView) findViewById(R.id.tv_voice_reply);
        tv_document_reply = (TextView) findViewById(R.id.tv_document_reply);
        tv_video_reply = (TextView) findViewById(R.id.tv_video_reply);
        tv_pdf_reply = (TextView) findViewById(R.id.tv_pdf_reply);
        tv_title.setText("洽商详情");

        iv_title_project.setVisibility(View.GONE);
        iv_share.setVisibility(View.VISIBLE);
        iv_back_main.setVisibility(View.VISIBLE);

    }

    /**
     * 获取数据
     */
    private void getData() {
        String negotiateId = getIntent().getStringExtra("negotiateId");
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // The id is appended as a path segment, e.g. id "12" gives getCoordination + "/12"; if the
        // "negotiateId" extra is absent the segment becomes "null".
        String url = ConstantUtils.getCoordination + "/" + negotiateId;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "success" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException when errcode or msg is absent; it is caught
                    // below, so the page then keeps its empty views.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" fills the page; any other code is ignored and shows
                    // nothing to the user.
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", responseInfo.result);
                        negotiateDetail = JsonUtils.ToGson(responseInfo.result, NegotiateDeailInfo.class);

                        String title = negotiateDetail.getMsg().coordination.title;
                        String address = negotiateDetail.getMsg().coordination.address;
                        String summary = negotiateDetail.getMsg().coordination.summary;
                        int start_time = negotiateDetail.getMsg().coordination.start_time;
                        List<String> personDynamics = new ArrayList<>();

                        StringBuilder stringBuilder = new StringBuilder("");
                        // Names are joined with a trailing space, e.g. users "A" and "B" give "A B
                        // "; an empty list leaves the field set to "".
                        if (negotiateDetail.getMsg().coordination.users.size() != 0) {
                            List<NegotiateDeailInfo.MsgEntity.CoordinationEntity.UsersEntity> users = negotiateDetail.getMsg().coordination.users;
                            for (int i = 0; i < users.size(); i++) {
                                stringBuilder.append(users.get(i).name + " ");
                            }
                            tv_person_negotiate_detail.setText(stringBuilder);
                        } else {
                            tv_person_negotiate_detail.setText(stringBuilder);
                        }
                        tv_title_negotiate_detail.setText(title);
                        // start_time is an int and is converted to text only because
                        // TimeTools.parseTime takes a string.
                        tv_start_time_negotiate_detail.setText(TimeTools.parseTime(start_time + ""));
                        tv_address_negotiate_detail.setText(address);
                        tv_content_negotiate_detail.setText(summary);

                        //视图
                        List<NegotiateDeailInfo.MsgEntity.CoordinationEntity.FilesEntity> files = negotiateDetail.getMsg().coordination.files;
                        if (files != null) {
                            for (int i = 0; i < files.size(); i++) {
                                // Type codes map to entry views as 1 photo, 2 video, 3 voice, 4
                                // document, 5 pdf; other codes are skipped. Views are only ever
                                // made visible here, so several files of one type just show the
                                // same entry.
                                int anInt = Integer.parseInt(files.get(i).type);
                                switch (anInt) {
                                    case 1:
                                        tv_photo.setVisibility(View.VISIBLE);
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
                        List<NegotiateDeailInfo.MsgEntity.CoordinationEntity.ReplyFilesEntity> replyFiles = negotiateDetail.getMsg().coordination.replyFiles;
                        if (replyFiles != null) {
                            for (int i = 0; i < replyFiles.size(); i++) {
                                // Reply files use the same type codes as the coordination's own
                                // files, but drive the *_reply views.
                                int anInt = Integer.parseInt(replyFiles.get(i).type);
                                switch (anInt) {
                                    case 1:
                                        tv_photo_reply.setVisibility(View.VISIBLE);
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

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, so ids it handles also pass through this switch.
        super.onClick(v);
        ArrayList<String> urls = null;
        ArrayList<String> names = null;
        switch (v.getId()) {

            // The second argument of openFileListActivity is the type code minus one: photo 1
            // gives 0, video 2 gives 1, voice 3 gives 2, document 4 gives 3, pdf 5 gives 4. Keep
            // the pairs aligned when adding a type.
            case R.id.tv_phote_reply:

                urls = getUrl(1, "reply");
                names = getName(1, "reply");
                Util.openFileListActivity(NegotiateDetail.this.context, 0, urls, names);
                break;
            case R.id.tv_voice_reply:
                urls = getUrl(3, "reply");
                names = getName(3, "reply");
                Util.openFileListActivity(NegotiateDetail.this.context, 2, urls, names);
                break;
            case R.id.tv_document_reply:
                urls = getUrl(4, "reply");
                names = getName(4, "reply");
                Util.openFileListActivity(NegotiateDetail.this.context, 3, urls, names);
                break;
            case R.id.tv_video_reply:

                urls = getUrl(2, "reply");
                names = getName(2, "reply");
                Util.openFileListActivity(NegotiateDetail.this.context, 1, urls, names);
                break;
            case R.id.tv_pdf_reply:
                urls = getUrl(5, "reply");
                names = getName(5, "reply");
                Util.openFileListActivity(NegotiateDetail.this.context, 4, urls, names);
                break;
            case R.id.tv_phote:

                urls = getUrl(1, "mine");
                names = getName(1, "mine");
                Util.openFileListActivity(NegotiateDetail.this.context, 0, urls, names);
                break;
            case R.id.tv_voice:

                urls = getUrl(3, "mine");
                names = getName(3, "mine");
                Util.openFileListActivity(NegotiateDetail.this.context, 2, urls, names);
                break;
            case R.id.tv_document:

                urls = getUrl(4, "mine");
                names = getName(4, "mine");
                Util.openFileListActivity(NegotiateDetail.this.context, 3, urls, names);
                break;
            case R.id.tv_video:

                urls = getUrl(2, "mine");
                names = getName(2, "mine");
                Util.openFileListActivity(NegotiateDetail.this.context, 1, urls, names);
                break;
            case R.id.tv_pdf:

                urls = getUrl(5, "mine");
                names = getName(5, "mine");
                Util.openFileListActivity(NegotiateDetail.this.context, 4, urls, names);
                break;

            case R.id.iv_share:
                if (negotiateDetail == null) {
                    break;
                }
                String group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
                Intent intent = new Intent(this, ShareUserListActivity.class);
                intent.putExtra("car_title", negotiateDetail.getMsg().coordination.title);
                intent.putExtra("car_type", "5");
                intent.putExtra("car_id", negotiateDetail.getMsg().coordination.coordination_id);
                intent.putExtra("car_group_id", group_id);
                intent.putExtra("car_content", negotiateDetail.getMsg().coordination.summary);
                startActivity(intent);
                break;

            case R.id.iv_back_main:
                // This finishes every activity held by ActivityCollector, not only this page.
                ActivityCollector.finishAll();
                break;

        }
    }


    /**
     * 按类型获取文件路径集合
     *
     * @param type 文件类型
     * @param str  "mine" 取本条文件，否则取回复文件
     */
    private ArrayList<String> getUrl(int type, String str) {
        // Any value other than "mine" selects replyFiles. Matching is by exact text of the type,
        // e.g. type 3 matches only "3".
        if (str.equals("mine")) {
            ArrayList<String> url = new ArrayList<>();
            for (int i = 0; i < negotiateDetail.getMsg().coordination.files.size(); i++) {
                if (negotiateDetail.getMsg().coordination.files.get(i).type.equals(type + "")) {
                    url.add(negotiateDetail.getMsg().coordination.files.get(i).file);
                }
            }
            return url;
        } else {
            ArrayList<String> url = new ArrayList<>();
            for (int i = 0; i < negotiateDetail.getMsg().coordination.replyFiles.size(); i++) {
                if (negotiateDetail.getMsg().coordination.replyFiles.get(i).type.equals(type + "")) {
                    url.add(negotiateDetail.getMsg().coordination.replyFiles.get(i).file);
                }
            }
            return url;
        }
    }

    /**
     * Returns coordination_mime_id values, not file names. It walks the same list in the same
     * order and with the same filter as getUrl, so index i in both results refers to the same
     * file; openFileListActivity receives them as a pair.
     */
    private ArrayList<String> getName(int type, String str) {
        if (str.equals("mine")) {
            ArrayList<String> url = new ArrayList<>();
            for (int i = 0; i < negotiateDetail.getMsg().coordination.files.size(); i++) {
                if (negotiateDetail.getMsg().coordination.files.get(i).type.equals(type + "")) {
                    url.add(negotiateDetail.getMsg().coordination.files.get(i).coordination_mime_id);
                }
            }
            return url;
        } else {
            ArrayList<String> url = new ArrayList<>();
            for (int i = 0; i < negotiateDetail.getMsg().coordination.replyFiles.size(); i++) {
                if (negotiateDetail.getMsg().coordination.replyFiles.get(i).type.equals(type + "")) {
                    url.add(negotiateDetail.getMsg().coordination.replyFiles.get(i).coordination_mime_id);
                }
            }
            return url;
        }

    }
}
