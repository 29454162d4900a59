package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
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
 * Read-only detail screen for one safety disclosure, chosen by the "safety_disclosure_id" extra.
 * It has no signing and shows the review result and any reject cause.
 */
public class JSJDItemDetails22Activity extends BaseActivity {

    private ScrollViewWebView wv;
    private String safety_disclosure_id = "";
    private MyCallBack<GetDisclosureEntity> callBack;
    private MyGridView mgv_js;
    private LinearLayout ll_main;
    private LinearLayout ll_sh;
    private CircleImageView civ_sh;
    private TextView tv_name_sh;
    List<JDpeopleBean> datas_js = new ArrayList<>();
    private JSJDRAdapter adapter_js;
    private List<GetDisclosureEntity.MsgBean.DisclosureBean.AcceptsBean> accepts;

    List<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean> mimes = new ArrayList<>();
    private FujianView fv;
    private LinearLayout ll_reason;
    private TextView tv_reason;
    private TextView tv_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_detials_wait_sh_wb22);
        setBaseTitle("交底详情");
        safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");
        bindViews();
        setListener();
        net();
    }

    private void net() {
        loadStart();
        // The callback is created once and reused when onReloadClick calls net() again.
        if (callBack == null) {
            callBack = new MyCallBack<GetDisclosureEntity>() {
                @Override
                public void onMySucess(GetDisclosureEntity entity) {
                    loadSuccess();
                    initView(entity.msg);
                }

                @Override
                public void onMyFail(HttpException e, String msg) {
                    loadNonet();
                }
            };
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("safety_disclosure_id", safety_disclosure_id);

        JXPXNet.INSTANCE.getDisclosure(params, callBack, context);
    }

    private void initView(GetDisclosureEntity.MsgBean msg) {
        wv.loadUrl(msg.disclosure.preview);
        // The auditor block is hidden when there is no auditor name.
        if (TextUtils.isEmpty(msg.disclosure.auditor_name)) {
            ll_sh.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(msg.disclosure.auditor_pic == null ? null : Uri.parse(msg.disclosure.auditor_pic)).error(R.drawable.person_info).into(civ_sh);
            tv_name_sh.setText(msg.disclosure.auditor_name);
        }

        // Each accepting person becomes a JDpeopleBean of (accept_user, name, user_pic) appended
        // to datas_js.
        accepts = msg.disclosure.accepts;
        for (int i = 0; i < accepts.size(); i++) {
            JDpeopleBean bean = new JDpeopleBean(accepts.get(i).accept_user, accepts.get(i).name, accepts.get(i).user_pic);
            datas_js.add(bean);
        }
        adapter_js = new JSJDRAdapter(datas_js, context, null);
        mgv_js.setAdapter(adapter_js);
        // A non-empty audit_reject_cause shows the reason row and a red "已驳回" tag. Otherwise the
        // tag is hidden but still prepared as a blue "已通过", so only its visibility decides whether
        // it appears.
        if (!TextUtils.isEmpty(msg.disclosure.audit_reject_cause)) {

            // ll_reason is only ever made visible here, so whether it shows without a reject cause
            // depends on its state in the layout.
            ll_reason.setVisibility(View.VISIBLE);
            tv_reason.setText(msg.disclosure.audit_reject_cause);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setBackgroundColor(context.getResources().getColor(R.color.bg_red));
            tv_state.setText("已驳回");
        } else {
            //状态
            tv_state.setVisibility(View.GONE);
            tv_state.setText("已通过");
            tv_state.setBackgroundColor(context.getResources().getColor(R.color.blue));
        }


        mimes.addAll(msg.disclosure.mimes);

        // Attachments are mapped to DefineFile, with safety_disclosure_mime_id as fileId. The
        // attachment view is hidden when there are none.
        if (!mimes.isEmpty()) {
            List<DefineFile> list = new ArrayList<DefineFile>();

            for (int i = 0; i < mimes.size(); i++) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = mimes.get(i).mime;
                defineFile.fileId = mimes.get(i).safety_disclosure_mime_id;
                defineFile.type = mimes.get(i).type;
                defineFile.name = mimes.get(i).name;
                list.add(defineFile);
            }
            fv.setData(this, list, false, false, 0);
            fv.setVisibility(View.VISIBLE);
        } else {
            fv.setVisibility(View.GONE);
        }
    }


    /**
     * This screen has no actions, so no listeners are set.
     */
    private void setListener() {
    }


    private void bindViews() {
        wv = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
        mgv_js = (MyGridView) findViewById(R.id.mgv_js);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
        civ_sh = (CircleImageView) findViewById(R.id.civ_sh);
        tv_name_sh = (TextView) findViewById(R.id.tv_name_sh);


        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_state = (TextView) findViewById(R.id.tv_state);

        // JavaScript is enabled for the preview page, which loads with a wide viewport and pinch
        // zoom.
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setUseWideViewPort(true);

        fv = (FujianView) findViewById(R.id.fv);

        fv.setText("附件:");
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }


}
