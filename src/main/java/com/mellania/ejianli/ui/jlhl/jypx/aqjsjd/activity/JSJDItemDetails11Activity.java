package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.JSJDRAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.GetDisclosureEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.ScrollViewWebView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Disclosure detail screen that also shows the audit rejection cause. Its button hands the loaded
 * data on to REISSUEActivity.
 */
public class JSJDItemDetails11Activity extends BaseActivity {

    private String safety_disclosure_id = "";
    private ScrollViewWebView wv;
    private List<GetDisclosureEntity.MsgBean.DisclosureBean.AcceptsBean> accepts;
    /**
     * These stay "" until a load succeeds, so pressing submit before that forwards empty strings.
     */
    private String safety_disclosure_item_id = "", disclosure_comment = "", disclosure_content = "", disclosure_time = "";
    List<JDpeopleBean> datas_js = new ArrayList<>();
    private FujianView fv;
    List<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean> mimes = new ArrayList<>();// 附件的集合
    private JSJDRAdapter adapter_js;
    private MyGridView mgv_js;
    private LinearLayout ll_main, ll_sh;
    private CircleImageView civ_sh;
    private TextView tv_name_sh, tv_reason;
    private String url = "";
    private Button bt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_detials_wait_sh_wb11);
        setBaseTitle("交底详情");
        safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");
        bindViews();
        setListener();

        net();
    }

    private MyCallBack<GetDisclosureEntity> callBack;

    /**
     * Can run more than once, from onCreate and from onReloadClick. The callback is created only
     * on the first run.
     */
    private void net() {
        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<GetDisclosureEntity>() {
                @Override
                public void onMySucess(GetDisclosureEntity getItemEntity) {
                    loadSuccess();
                    // 更新UI
                    initView(getItemEntity.msg);
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    loadNonet();
                }
            };

        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("safety_disclosure_id", safety_disclosure_id);

        JXPXNet.INSTANCE.getDisclosure(params, callBack, context);

    }

    private void initView(GetDisclosureEntity.MsgBean msg) {

        // url keeps its "" default when preview is null, so the "url" extra forwarded by the
        // button is never null.
        if (msg.disclosure.preview != null)
            url = msg.disclosure.preview;

        // TextUtils.isEmpty treats null and "" alike, so a missing auditor name hides the auditor
        // row.
        if (TextUtils.isEmpty(msg.disclosure.auditor_name)) {
            ll_sh.setVisibility(View.GONE);
        } else {
            // A failed picture load falls back to the default person image.
            Glide.with(context).load(msg.disclosure.auditor_pic == null ? null : Uri.parse(msg.disclosure.auditor_pic)).error(R.drawable.person_info)
                    .into(civ_sh);
            tv_name_sh.setText(msg.disclosure.auditor_name);
        }
        wv.loadUrl(msg.disclosure.preview);
        // Converted with String.valueOf because the values are forwarded as string extras. For
        // example, an id of 42 is sent as "42".
        safety_disclosure_item_id = String.valueOf(msg.disclosure.safety_disclosure_item_id);
        disclosure_comment = msg.disclosure.disclosure_comment;
        disclosure_content = msg.disclosure.disclosure_content;
        disclosure_time = String.valueOf(msg.disclosure.disclosure_time);

        // The rejection cause is shown exactly as received.
        tv_reason.setText(msg.disclosure.audit_reject_cause);
        accepts = msg.disclosure.accepts;
        //接收人的集合
        for (int i = 0; i < accepts.size(); i++) {
            JDpeopleBean jDpeopleBean = new JDpeopleBean(accepts.get(i).accept_user, accepts.get(i).name, accepts
                    .get(i).user_pic);
            datas_js.add(jDpeopleBean);
        }
        adapter_js = new JSJDRAdapter(datas_js, context, null);
        mgv_js.setAdapter(adapter_js);

        // mimes is also not cleared, so attachments accumulate across loads before the empty
        // check.
        mimes.addAll(msg.disclosure.mimes);
        if (!mimes.isEmpty()) {
            List<DefineFile> fjList = new ArrayList<DefineFile>();
            for (int i = 0; i < mimes.size(); i++) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = mimes.get(i).mime;
                defineFile.fileId = mimes.get(i).safety_disclosure_mime_id;
                defineFile.type = mimes.get(i).type;
                defineFile.name = mimes.get(i).name;
                fjList.add(defineFile);
            }
            fv.setData(JSJDItemDetails11Activity.this, fjList, false, false, 0);
            fv.setVisibility(View.VISIBLE);
        } else {
            // 如果没有附件的集合  则隐藏FileVIew
            fv.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards whatever the last successful initView stored, or the "" defaults if no
                // load has finished.
                Intent intent = new Intent(context, REISSUEActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("safety_disclosure_id", safety_disclosure_id);
                intent.putExtra("safety_disclosure_item_id", safety_disclosure_item_id);
                intent.putExtra("disclosure_time", disclosure_time);
                intent.putExtra("disclosure_comment", disclosure_comment);
                intent.putExtra("disclosure_content", disclosure_content);
                startActivity(intent);
                // finish() removes this screen, so going back from REISSUEActivity does not return
                // here.
                finish();

            }
        });
    }

    private void bindViews() {
        wv = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
        mgv_js = (MyGridView) findViewById(R.id.mgv_js);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
        civ_sh = (CircleImageView) findViewById(R.id.civ_sh);
        tv_name_sh = (TextView) findViewById(R.id.tv_name_sh);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        WebSettings settings = wv.getSettings();
        // The zoom settings below, together with the wide viewport and CLOSE default zoom, open
        // the preview zoomed out and let the user enlarge it.
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setBuiltInZoomControls(true);// 显示放大缩小的按钮
        settings.setSupportZoom(true);// 支持缩放
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true); // 设定支持viewport
        fv = (FujianView) findViewById(R.id.fv);

        fv.setText("附件:");
    }


    @Override
    public void onReloadClick() {
        // Retrying repeats the request for the same safety_disclosure_id.
        super.onReloadClick();
        net();
    }


}
