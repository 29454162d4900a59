package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.SafetyFileDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one file record. It is loaded by safety_document_mime_id or quality_report_mime_id from
 * the intent, and the safety document id wins when both are present.
 */
public class SafetyFileDetailActivity extends BaseActivity {
    private String user_level;
    private String token;
    private String project_group_id;
    private TextView tv_content;
    private SafetyFileDetailBean safetyFileDetailBean;
    private TextView tv_name;
    private TextView tv_path;


    private String safety_document_mime_id;
    /**
     * 质量报告记录ID编号
     */
    private String quality_report_mime_id;
    private LinearLayout ll_file;
    private ImageView iv_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: fetchIntent must run before getPlanData because the request needs the
        // token and ids, and bindViews must run before setListener so ll_file is already found.
        setViewTitleAndLoad(R.layout.activity_safety_file_detail);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("详情");
        getPlanData();
    }

    private void setListener() {
        ll_file.setOnClickListener(this);
    }

    private void fetchIntent() {
        user_level = SpUtils.getInstance(SafetyFileDetailActivity.this).getString("level", "");
        token = SpUtils.getInstance(SafetyFileDetailActivity.this).getString("token", "");
        safety_document_mime_id = getIntent().getStringExtra("safety_document_mime_id");
        quality_report_mime_id = getIntent().getStringExtra("quality_report_mime_id");
    }

    private void bindViews() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);

        tv_path = (TextView) findViewById(R.id.tv_path);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_file:
                if (safetyFileDetailBean == null || safetyFileDetailBean.mime == null) {
                    break;
                }
                if ("1".equals(safetyFileDetailBean.mime.type)){
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", safetyFileDetailBean.mime.mime);
                    startActivity(intent);
                }else if ("3".equals(safetyFileDetailBean.mime.type)){
                    // The wildcard MIME type lets any installed player for that media family offer
                    // to open the URL.
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(safetyFileDetailBean.mime.mime);
                    it.setDataAndType(uri , "audio/*");
                    Util.openSanfangIntent(context, it);

                }else if ("2".equals(safetyFileDetailBean.mime.type)){

                    Intent it = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(safetyFileDetailBean.mime.mime);
                    it.setDataAndType(uri , "video/*");
                    Util.openSanfangIntent(context, it);

                }else {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(safetyFileDetailBean.mime.mime));
                    Util.openSanfangIntent(context, intent);
                }
                break;
        }
    }

    /**
     * Picks the endpoint from whichever id was passed. A non-empty safety id uses documentMime;
     * otherwise reportMime is called with quality_report_mime_id as it stands.
     */
    private void getPlanData() {
        loadStart();
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = "";
        if (!TextUtils.isEmpty(safety_document_mime_id)) {
            url = ConstantUtils.documentMime;
            params.addQueryStringParameter("safety_document_mime_id", safety_document_mime_id);
        } else {
            url = ConstantUtils.reportMime;
            params.addQueryStringParameter("quality_report_mime_id", quality_report_mime_id);
        }
        xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject js = new JSONObject(responseInfo.result);
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    // errcode is compared as the string "200". On success, msg carries the JSON
                    // payload for the bean, not a text message. Any other code shows the
                    // no-network state, whose reload repeats this same request.
                    if (errcode.equals("200")) {
                        safetyFileDetailBean = JsonUtils.ToGson(msg, SafetyFileDetailBean.class);
                        // setData reads fields of mime directly, so both the bean and mime must be
                        // non-null; otherwise the empty state is shown.
                        if (safetyFileDetailBean != null && safetyFileDetailBean.mime != null) {
                            setData();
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


    private void setData() {
        // TextUtils.isEmpty treats null and "" alike, so the path row is hidden in both cases.
        if (!TextUtils.isEmpty(safetyFileDetailBean.mime.parent_path)){
            tv_path.setText(safetyFileDetailBean.mime.parent_path);
            tv_path.setVisibility(View.VISIBLE);
        }else {
            tv_path.setVisibility(View.GONE);
        }

        tv_content.setText(safetyFileDetailBean.mime.summary);
        tv_name.setText(safetyFileDetailBean.mime.name);

        // This type-to-icon mapping matches the list adapter in SafetyFileFolderActivity; keep the
        // two in step. Only type "1" loads the remote URL through Glide, with history_jpg shown if
        // loading fails.
        if ("1".equals(safetyFileDetailBean.mime.type)){
            Glide.with(context).load(Uri.parse(safetyFileDetailBean.mime.mime))
                    .error(R.drawable.history_jpg).into(iv_icon);
        }else if ("3".equals(safetyFileDetailBean.mime.type)){
            iv_icon.setBackgroundResource(R.drawable.history_mp3);
        }else if ("2".equals(safetyFileDetailBean.mime.type)){
            iv_icon.setBackgroundResource(R.drawable.history_wav);
        }else if ("4".equals(safetyFileDetailBean.mime.type)){
            iv_icon.setBackgroundResource(R.drawable.history_doc);
        }else if ("5".equals(safetyFileDetailBean.mime.type)){
            iv_icon.setBackgroundResource(R.drawable.history_pdf);
        }else if ("9".equals(safetyFileDetailBean.mime.type)){
            iv_icon.setBackgroundResource(R.drawable.history_xls);
        }else {
            // Unknown types set the foreground image, while the known types above set the
            // background.
            iv_icon.setImageResource(R.drawable.history_html);
        }

    }

    /**
     * A reload reuses the ids read in fetchIntent, so it always asks for the same record.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getPlanData();
    }
}
