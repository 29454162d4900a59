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
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.JumpCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.GetDisclosureEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.ScrollViewWebView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Detail screen for one safety disclosure. It also lets the user pick a single security officer
 * and submit that choice for the disclosure.
 */
public class JSJDItemDetails211Activity extends BaseActivity {
	private ScrollViewWebView wv;// 加载网页
	private MyGridView mgv_js;// 交接人gridview
	private MyGridView mgv_aqy;// 安全员gridview
	private MyCallBack<GetDisclosureEntity> callBack;
	private String safety_disclosure_id = "";
	List<JDpeopleBean> datas_js = new ArrayList<JDpeopleBean>();
	private JSJDRAdapter adapter_js;
	private CircleImageView civ_sh;
	private TextView tv_name_sh;
	private Button bt_submit;// 提交

	// 附件
	private FujianView fv;
	private LinearLayout ll_sh;
	private LinearLayout ll_main;
	List<GetDisclosureEntity.MsgBean.DisclosureBean.MimesBean> mimes = new ArrayList<>();
	private List<GetDisclosureEntity.MsgBean.DisclosureBean.AcceptsBean> accepts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_detials_wait_sh_wb211);
		setBaseTitle("交底详情");
		safety_disclosure_id = getIntent().getStringExtra("safety_disclosure_id");
		bindViews();
		setListener();
		net();
	}

	private void net() {
		loadStart();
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

	private JSJDRAdapter adapter_aqy;
	/**
	 * -1 means no security officer has been picked yet. Submit is refused until onActivityResult
	 * sets a real id.
	 */
	private int user_id_aqy= -1;

	private void initView(GetDisclosureEntity.MsgBean result) {
		wv.loadUrl(result.disclosure.preview);
		if(TextUtils.isEmpty(result.disclosure.auditor_name)){
			ll_sh.setVisibility(View.GONE);
		}else {
			Glide.with(context).load(result.disclosure.auditor_pic == null ? null : Uri.parse(result.disclosure.auditor_pic)).error(R.drawable.person_info).into(civ_sh);
			tv_name_sh.setText(result.disclosure.auditor_name);
		}
		accepts = result.disclosure.accepts;
		datas_js.clear();
		for (int i = 0; i < accepts.size(); i++) {
			JDpeopleBean sj = new JDpeopleBean(accepts.get(i).accept_user, accepts.get(i).name,accepts.get(i).user_pic);
			datas_js.add(sj);
		}
		JSJDRAdapter adapter = adapter_js = new JSJDRAdapter(datas_js, context, null);
		mgv_js.setAdapter(adapter);
		// The selection grid and its jump callback are created only on the first load, and later
		// loads just refresh it. The selection screen gets the current id, which is -1 when
		// nothing is chosen yet.
		if(adapter_aqy==null){
			adapter_aqy = new JSJDRAdapter(datas_aqy, context, new JumpCallBack() {
				@Override
				public void jumpTo() {
					Intent intent = new Intent(context, ShPeopleSelectActivity.class);
					intent.putExtra("user_id_sh", user_id_aqy);
					intent.putExtra("title_name", "选择安全员");
					startActivityForResult(intent, SELECT_SH_PEOPLE);
				}
			});
			mgv_aqy.setAdapter(adapter_aqy);
		}else {
			adapter_aqy.notifyDataSetChanged();
		}
		mimes.clear();
		mimes.addAll(result.disclosure.mimes);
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
			fv.setData(JSJDItemDetails211Activity.this,fileBean,false,false, 0);
			fv.setVisibility(View.VISIBLE);
		}else {
			fv.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(user_id_aqy!=-1){
					send();
				}else {
					ToastUtils.centermsg(context,"请选择安全员");
				}
			}
		});
	}

	private void bindViews() {
		wv = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
		mgv_js = (MyGridView) findViewById(R.id.mgv_js);
		mgv_aqy = (MyGridView) findViewById(R.id.mgv_aqy);//安全员
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_sh = (LinearLayout) findViewById(R.id.ll_sh);
		civ_sh = (CircleImageView) findViewById(R.id.civ_sh);
		tv_name_sh = (TextView) findViewById(R.id.tv_name_sh);
		bt_submit = (Button) findViewById(R.id.bt_submit);

		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);// 默认缩放小
		settings.setUseWideViewPort(true);

		// Bound here so the view exists before net() hands the attachments to initView.
		fv = (FujianView) findViewById(R.id.fv);
		fv.setText("附件:");

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		net();
	}

	List<JDpeopleBean> datas_aqy = new ArrayList<JDpeopleBean>();
	/**
	 * Request code that ties the selection screen started from jumpTo to its result in
	 * onActivityResult.
	 */
	private int SELECT_SH_PEOPLE = 666;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with this request code is used, so a cancelled selection keeps the
		// previous officer.
		if (requestCode == SELECT_SH_PEOPLE && resultCode == RESULT_OK) {
			JDpeopleBean jDpeopleBean = (JDpeopleBean)data.getSerializableExtra("shry");
			// Cleared first so the list always holds exactly the one chosen officer, whose id then
			// becomes user_id_aqy.
			datas_aqy.clear();
			datas_aqy.add(jDpeopleBean);
			adapter_aqy.notifyDataSetChanged();
			user_id_aqy = datas_aqy.get(0).id;
		}
	}

	private MyCallBack<OkEntity> callBackSend;
	/**
	 * Posts a JSON object with the keys safety_disclosure_id and security_officer. The officer id
	 * is sent as a string, so officer 42 becomes "42". Success closes the screen, and failure
	 * shows the server message.
	 */
	private void send() {
		loadStart();
		if(callBackSend==null){
			// Built once and reused, so repeated submits share the same success and failure
			// handling.
			callBackSend= new MyCallBack<OkEntity>(){

				@Override
				public void onMySucess(OkEntity result) {
					loadSuccess();
					ToastUtils.centermsg(context,"转发成功");
					finish();
				}

				@Override
				public void onMyFail(HttpException error, String msg) {
					ToastUtils.centermsg(context,msg);
					loadNonet();
				}};
		}
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("safety_disclosure_id",safety_disclosure_id);
		map.put("security_officer",user_id_aqy+"");
		Gson gson = new Gson();
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JXPXNet.INSTANCE.setDisclosuresecurityOfficer(params,callBackSend,context);
	}
}
