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
 * Read-only detail screen for one safety disclosure, looked up by the safety_disclosure_id intent
 * extra and shown as a preview page, auditor, security officer, accepting people and attachments.
 */
public class JSJDItemDetails15Activity extends BaseActivity {
	private ScrollViewWebView wv;// 加载网页
	private MyGridView mgv_js;// 交接人gridview
	private MyCallBack<GetDisclosureEntity> callBack;
	private String safety_disclosure_id = "";
	List<JDpeopleBean> datas_js = new ArrayList<JDpeopleBean>();
	private JSJDRAdapter adapter_js;
	private CircleImageView civ_sh;
	private TextView tv_name_sh;
	private CircleImageView civ_aq;
	private TextView tv_name_aq;
	private LinearLayout ll_sh;
	// 附件
	private FujianView fv;
	private LinearLayout ll_main;
	List<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean> mimes = new ArrayList<>();
	private List<GetDisclosureEntity.MsgBean.DisclosureBean.AcceptsBean> accepts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_detials_wait_sh_wb15);
		setBaseTitle("交底详情");
		safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");
		// Bound before net() runs, since initView writes the attachments into this view once the
		// response arrives.
		fv = (FujianView) findViewById(R.id.fv);
		fv.setText("附件:");
		bindViews();
		setListener();
		net();
	}

	private void net() {
		loadStart();
		// The callback is built once and reused, so each reload sends a new request through the
		// same handler.
		if(callBack==null){
			callBack=new MyCallBack<GetDisclosureEntity>(){

				@Override
				public void onMySucess(GetDisclosureEntity result) {
					loadSuccess();
					initView(result.msg);
				}

				@Override
				public void onMyFail(HttpException error, String msg) {
					loadNonet();
				}};
		}
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("safety_disclosure_id",safety_disclosure_id);
		JXPXNet.INSTANCE.getDisclosure(params,callBack,context);
	}

	private void initView(GetDisclosureEntity.MsgBean result) {
		wv.loadUrl(result.disclosure.preview);
		// TextUtils.isEmpty treats a null name as empty too, so a disclosure without an auditor
		// hides the whole auditor row.
		if(TextUtils.isEmpty(result.disclosure.auditor_name)){
			ll_sh.setVisibility(View.GONE);
		}else {
			// If the picture fails to load, the default person_info drawable is shown instead.
			Glide.with(context).load(result.disclosure.auditor_pic == null ? null : Uri.parse(result.disclosure.auditor_pic)).error(R.drawable.person_info).into(civ_sh);
			tv_name_sh.setText(result.disclosure.auditor_name);
		}
		Glide.with(context).load(result.disclosure.security_officer_pic == null ? null : Uri.parse(result.disclosure.security_officer_pic)).error(R.drawable.person_info).into(civ_aq);
		tv_name_aq.setText(result.disclosure.security_officer_name);

		accepts = result.disclosure.accepts;
		for (int i = 0; i < accepts.size(); i++) {
			JDpeopleBean sj = new JDpeopleBean(accepts.get(i).accept_user, accepts.get(i).name,accepts.get(i).user_pic);
			datas_js.add(sj);
		}
		JSJDRAdapter adapter = adapter_js = new JSJDRAdapter(datas_js, context, null);
		mgv_js.setAdapter(adapter);
		mimes.addAll(result.disclosure.mimes);
		// Attachments are turned into DefineFile entries for the attachment view; when there are
		// none, the view is hidden.
		if(!mimes.isEmpty()){
			List<DefineFile> fileBean = new ArrayList<>();
			for(int i=0;i<mimes.size();i++){
				DefineFile defineFile = new DefineFile();
				defineFile.mime = mimes.get(i).mime;//路径
				defineFile.fileId = mimes.get(i).safety_disclosure_mime_id;//id
				defineFile.type = mimes.get(i).type;//type
				defineFile.name = mimes.get(i).name;//名字
				fileBean.add(defineFile);
			}
			fv.setData(JSJDItemDetails15Activity.this,fileBean,false,false, 0);
			fv.setVisibility(View.VISIBLE);
		}else {
			fv.setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		wv = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
		mgv_js = (MyGridView) findViewById(R.id.mgv_js);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
		civ_sh = (CircleImageView) findViewById(R.id.civ_sh);
		civ_aq = (CircleImageView) findViewById(R.id.civ_aq);
		tv_name_sh = (TextView) findViewById(R.id.tv_name_sh);
		tv_name_aq = (TextView) findViewById(R.id.tv_name_aq);

		// JavaScript, pinch zoom and a wide viewport let the preview page render at its own width
		// and be zoomed into.
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);// 默认缩放小
		settings.setUseWideViewPort(true);

	}

	private void setListener() {
	}

	/**
	 * Retrying after a failed load repeats the same request.
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		net();
	}
}
