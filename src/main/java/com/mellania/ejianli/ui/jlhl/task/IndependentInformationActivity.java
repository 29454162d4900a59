package com.mellania.ejianli.ui.jlhl.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DocumentMimeDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IndependentInformationActivity extends BaseActivity {
	private String token;
	private String project_group_id;
	private TextView tv_folder;
	private TextView tv_node;
	private TextView tv_file_num;
	private TextView tv_up_time;
	private TextView tv_file_name;
	private ImageView iv_icon;
	private LinearLayout ll_file;
	private String document_mime_id;
	private DocumentMimeDetailBean documentMimeDetailBean;
	private TextView tv_project_name;
	private TextView tv_sub_items;
	/**
	 * fetchIntent must run before getData, which sends the token and ids. bindViews must also run
	 * before it, because setData writes into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_independent_information);
		fetchIntent();
		bindViews();
		initData();
		getData();
	}
	private void initData() {
		setBaseTitle("上传独立资料");
	}
	private void bindViews() {
		tv_folder = (TextView) findViewById(R.id.tv_folder);
		tv_node = (TextView) findViewById(R.id.tv_node);
		tv_file_num = (TextView) findViewById(R.id.tv_file_num);
		tv_up_time = (TextView) findViewById(R.id.tv_up_time);
		tv_file_name = (TextView) findViewById(R.id.tv_file_name);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		ll_file = (LinearLayout) findViewById(R.id.ll_file);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_sub_items = (TextView) findViewById(R.id.tv_sub_items);
	}
	/**
	 * The token and project group id come from stored preferences, not the intent, and both
	 * default to "" when absent.
	 */
	private void fetchIntent() {
		document_mime_id = getIntent().getStringExtra("document_mime_id");
		token = SpUtils.getInstance(context).get("token", "");
		project_group_id = SpUtils.getInstance(context).get("project_group_id",
				"");
	}

	private void getData() {
		String requESTPATH = ConstantUtils.documentMimeDetail;
		RequestParams params = new RequestParams();
		// The stored token is sent unchanged as the Authorization header value.
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("document_mime_id", document_mime_id);
		HttpUtils httpUtils = new HttpUtils();
		loadStart();
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, requESTPATH, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, "加载失败,请检查网络");
						UtilLog.e("msg", error + "---" + msg);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.i("getReport", responseInfo.result.toString());
						// The loading state ends before parsing. A JSONException below only prints
						// a stack trace and leaves the screen in the success state.
						loadSuccess();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as a string. The "msg" field carries the detail
							// JSON that is parsed into the bean.
							if (errcode.equals("200")) {
								UtilLog.e("msg", msg);
								documentMimeDetailBean = JsonUtils.ToGson(msg,
										DocumentMimeDetailBean.class);
								// A reply without documentMime shows the empty state instead of
								// filling the views.
								if(documentMimeDetailBean.documentMime!=null){
									setData();
								}else{
									loadNoData();
								}
							} else {
								// Any errcode other than "200" shows the same state and toast as a
								// network failure.
								loadNonet();
								ToastUtils.shortgmsg(context, "加载失败,请检查网络");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}));
	}
	private void setData() {
			tv_folder.setText(documentMimeDetailBean.documentMime.template_type_full_name);	
			tv_node.setText(documentMimeDetailBean.documentMime.code_name);
			if(!TextUtils.isEmpty(documentMimeDetailBean.documentMime.project_name)){
				tv_project_name.setText(documentMimeDetailBean.documentMime.project_name);
			}else{
				// When the document has no project name, the project group name saved in
				// preferences is shown.
				tv_project_name.setText(SpUtils.getInstance(context).get("project_group_name", ""));
			}
			tv_sub_items.setText(documentMimeDetailBean.documentMime.branch_subitem_full_name);
			tv_file_num.setText(documentMimeDetailBean.documentMime.num);
			// With no insert_time, the upload time view keeps whatever text the layout set.
			if(!TextUtils.isEmpty(documentMimeDetailBean.documentMime.insert_time)){
				tv_up_time.setText(TimeTools.parseTime(documentMimeDetailBean.documentMime.insert_time, TimeTools.BAR_YMD_HM));
			}		
			if ("1".equals(documentMimeDetailBean.documentMime.type)) {// 图片
				iv_icon.setBackgroundResource(R.drawable.history_jpg);
			} else if ("2".equals(documentMimeDetailBean.documentMime.type)) { // 音频
				iv_icon.setBackgroundResource(R.drawable.history_wav);
			} else if ("3".equals(documentMimeDetailBean.documentMime.type)) { // 视频
				iv_icon.setBackgroundResource(R.drawable.history_mp3);
			} else if ("4".equals(documentMimeDetailBean.documentMime.type)) { // 办公文件
				iv_icon.setBackgroundResource(R.drawable.history_doc);
			} else if ("5".equals(documentMimeDetailBean.documentMime.type)) { // pdf文件
				iv_icon.setBackgroundResource(R.drawable.history_pdf);
			} else if ("6".equals(documentMimeDetailBean.documentMime.type)) { // CAD文件
				iv_icon.setBackgroundResource(R.drawable.history_cad);
			} else if ("7".equals(documentMimeDetailBean.documentMime.type) || "8".equals(documentMimeDetailBean.documentMime.type)) { // html文件
				iv_icon.setBackgroundResource(R.drawable.history_html);
			} else if ("9".equals(documentMimeDetailBean.documentMime.type)) {
				iv_icon.setBackgroundResource(R.drawable.history_xls);
			} else {
				iv_icon.setBackgroundResource(R.drawable.history_other);
			}
			// The file row becomes clickable only after data is loaded, so its click handler
			// always has documentMime to read.
			ll_file.setOnClickListener(this);
		tv_file_name.setText(documentMimeDetailBean.documentMime.name);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_file:
			openAllFile(IndependentInformationActivity.this, documentMimeDetailBean.documentMime.mime,
					documentMimeDetailBean.documentMime.name);
			break;

		default:
			break;
		}
	}
}
