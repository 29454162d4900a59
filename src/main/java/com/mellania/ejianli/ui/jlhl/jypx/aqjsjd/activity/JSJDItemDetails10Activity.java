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
 * Read-only view of one safety disclosure, loaded by the id passed in the intent: preview page,
 * auditor, recipients and attachments.
 */
public class JSJDItemDetails10Activity extends BaseActivity {

    private String safety_disclosure_id = "";
    private ScrollViewWebView wv;
    private List<GetDisclosureEntity.MsgBean.DisclosureBean.AcceptsBean> accepts;
    List<JDpeopleBean> datas_js = new ArrayList<>();
    private FujianView fv;
    List<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean> mimes = new ArrayList<>();// 附件的集合
    private JSJDRAdapter adapter_js;
    private MyGridView mgv_js;
    private LinearLayout ll_main, ll_sh;
    private CircleImageView civ_sh;
    private TextView tv_name_sh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_detials_wait_sh_wb);
        setBaseTitle("交底详情");
        // Null if the starting intent has no such extra. The "" default is overwritten either way.
        safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");
        bindViews();
        setListener();

        net();
    }

    private MyCallBack<GetDisclosureEntity> callBack;

    private void net() {
        loadStart();
        // The callback is built on the first call and reused, so a reload from onReloadClick goes
        // through the same success and failure handling.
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
        wv.loadUrl(msg.disclosure.preview);
        // TextUtils.isEmpty is true for null as well as "", so a missing auditor name hides the
        // whole auditor row.
        if (TextUtils.isEmpty(msg.disclosure.auditor_name)) {
            ll_sh.setVisibility(View.GONE);
        } else {
            // If the picture cannot be loaded, the default person image is shown instead.
            Glide.with(context).load(msg.disclosure.auditor_pic == null ? null : Uri.parse(msg.disclosure.auditor_pic)).error(R.drawable.person_info)
                    .into(civ_sh);
            tv_name_sh.setText(msg.disclosure.auditor_name);
        }


        accepts = msg.disclosure.accepts;
        //接收人的集合
        for (int i = 0; i < accepts.size(); i++) {
            JDpeopleBean jDpeopleBean = new JDpeopleBean(accepts.get(i).accept_user, accepts.get(i).name, accepts
                    .get(i).user_pic);
            datas_js.add(jDpeopleBean);
        }

        adapter_js = new JSJDRAdapter(datas_js, context, null);

        // mimes is also never cleared, so attachments from earlier loads stay in the list and
        // count in the empty check.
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
            fv.setData(JSJDItemDetails10Activity.this, fjList, false, false, 0);
            fv.setVisibility(View.VISIBLE);
        } else {
            // 如果没有附件的集合  则隐藏FileVIew
            fv.setVisibility(View.GONE);
        }
        mgv_js.setAdapter(adapter_js);
    }

    private void bindViews() {
        wv = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
        mgv_js = (MyGridView) findViewById(R.id.mgv_js);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
        civ_sh = (CircleImageView) findViewById(R.id.civ_sh);
        tv_name_sh = (TextView) findViewById(R.id.tv_name_sh);

        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setBuiltInZoomControls(true);// 显示放大缩小的按钮
        settings.setSupportZoom(true);// 支持缩放
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // The wide viewport and the CLOSE default zoom start the preview zoomed out. The zoom
        // settings above let the user enlarge it.
        settings.setUseWideViewPort(true); // 设定支持viewport
        fv = (FujianView) findViewById(R.id.fv);

        fv.setText("附件:");
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }

    private void setListener() {
    }

}
