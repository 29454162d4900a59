package com.mellania.ejianli.base.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.NegotiateDeailInfo;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for a shared negotiation. Its attachment buttons open the original files or the
 * reply files, and the share icon forwards it to other users.
 */
public class ShareNegotiateTask extends BaseActivity implements View.OnClickListener {

	private HttpUtils httpUtils;

	@ViewInject(R.id.iv_back_main)
	private ImageView iv_back_main;// 返回上一个界面

	@ViewInject(R.id.iv_share)
	private ImageView iv_share;// 分享信息
	
	
	@ViewInject(R.id.iv_title_project)
	private ImageView iv_title_project;// 项目管理

	@ViewInject(R.id.tv_title)
	private TextView tv_title;// 标题

	@ViewInject(R.id.tv_title_negotiate_detail)
	private TextView tv_title_negotiate_detail;// 洽商标题
	@ViewInject(R.id.tv_address_negotiate_detail)
	private TextView tv_address_negotiate_detail;// 地点
	@ViewInject(R.id.tv_person_negotiate_detail)
	private TextView tv_person_negotiate_detail;// 人员
	@ViewInject(R.id.tv_start_time_negotiate_detail)
	private TextView tv_start_time_negotiate_detail;// 开始时间
	@ViewInject(R.id.tv_content_negotiate_detail)
	private TextView tv_content_negotiate_detail;// 内容

	// 图片、语音、视频、pdf、文档
	private TextView tv_photo, tv_voice, tv_document, tv_video, tv_pdf;
	// 回复附件
	private TextView tv_photo_reply, tv_voice_reply, tv_document_reply,
			tv_video_reply, tv_pdf_reply;

	// 总数据
	private NegotiateDeailInfo negotiateDetail;
	private Context context;
	private String token;
	private String negotiateInfo;
	private String url;
	
	
	private ShareMessage sharemessage;
	private String car_group_id,car_id,car_type,car_navBar_title,car_title,car_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_negotiate);
		// Must run after setContentView so the @ViewInject fields find their views, and before
		// initClick, which sets listeners on iv_back_main and iv_share.
		ViewUtils.inject(this, this);// 注入view和事件

		this.context = this;

		// initView must come before initClick, because initClick registers listeners on the
		// TextViews that initView looks up.
		initView();
		initClick();
		setTitle();
		getData();

	}

	/**
	 * 获取洽商详情，附件和分享都从 negotiateDetail 读取
	 */
	private void getData() {
		sharemessage = JsonUtils.ToGson(getIntent().getStringExtra("car_rtf"),
				ShareMessage.class);
		car_id = sharemessage.getCar_id() + "";
		token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		url = ConstantUtils.getCoordination + "/" + car_id;
		httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, "请求失败请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject jsonObject = new JSONObject(info.result);
							if (jsonObject.getString("errcode").equals("200")) {
								negotiateDetail = JsonUtils.ToGson(info.result,
										NegotiateDeailInfo.class);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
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

		iv_back_main.setOnClickListener(this);
		iv_share.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The field tv_photo is bound to the id tv_phote, and onClick matches on that same id.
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
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		tv_title.setText("洽商详情");
		iv_title_project.setVisibility(View.GONE);
		// The back and project icons are hidden, so only the system back button leaves this
		// screen.
		iv_back_main.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Server file types are 1 image, 2 video, 3 voice, 4 document, 5 pdf. The
		// openFileListActivity category is always one lower, e.g. pdf type 5 becomes category 4.
		case R.id.tv_phote: // 图片
			Util.openFileListActivity(context, 0,
					this.getUrl(1, "mine"), this.getName(1, "mine"));
			break;
		case R.id.tv_phote_reply: // 回复图片
			Util.openFileListActivity(context, 0,
					this.getUrl(1, "reply"), this.getName(1,
							"reply"));
			break;
		case R.id.tv_voice: // 语音
			Util.openFileListActivity(context, 2,
					this.getUrl(3, "mine"), this.getName(3, "mine")); // 3是文档，4是pdf
			break;
		case R.id.tv_voice_reply: // 回复语音
			Util.openFileListActivity(context, 2,
					this.getUrl(3, "reply"), this.getName(3,
							"reply"));
			break;
		case R.id.tv_document: // 文档
			Util.openFileListActivity(context, 3,
					this.getUrl(4, "mine"), this.getName(4, "mine"));
			break;
		case R.id.tv_document_reply: // 回复文档
			Util.openFileListActivity(context, 3,
					this.getUrl(4, "reply"), this.getName(4,
							"reply"));
			break;
		case R.id.tv_video: // 视频
			Util.openFileListActivity(context, 1,
					this.getUrl(2, "mine"), this.getName(2, "mine"));
			break;
		case R.id.tv_video_reply: // 回复视频
			Util.openFileListActivity(context, 1,
					this.getUrl(2, "reply"), this.getName(2,
							"reply"));
			break;
		case R.id.tv_pdf: // pdf
			Util.openFileListActivity(context, 4,
					this.getUrl(5, "mine"), this.getName(5, "mine"));
			break;
		case R.id.tv_pdf_reply: // 回复pdf
			Util.openFileListActivity(context, 4,
					this.getUrl(5, "reply"), this.getName(5,
							"reply"));
			break;
			
		case R.id.iv_share:
			String car_group_id = SpUtils.getInstance(getApplicationContext())
					.get("project_group_id", null);
			Intent intent = new Intent(this, ShareUserListActivity.class);
			intent.putExtra("car_title", negotiateDetail.getMsg().coordination.title);
			// This screen shares with type "5", and car_id is taken directly from coordination_id.
			intent.putExtra("car_type", "5");
			intent.putExtra("car_id", negotiateDetail.getMsg().coordination.coordination_id);
			intent.putExtra("car_group_id", car_group_id);
			intent.putExtra("car_content", negotiateDetail.getMsg().coordination.summary);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取附件的url
	 * @param type
	 * @param source
	 * @return ArrayList<String>
	 */
	private ArrayList<String> getUrl(int type, String source) {
		ArrayList<String> listUrl = null;
		if (source.equals("mine")) {
			listUrl = new ArrayList<String>();
			// File types are stored as strings, so the int is turned into text before comparing,
			// e.g. 4 becomes "4".
			for (int x = 0; x < negotiateDetail.getMsg().coordination.files
					.size(); x++) {
				if (negotiateDetail.getMsg().coordination.files.get(x).type
						.equals("" + type)) {
					listUrl.add(negotiateDetail.getMsg().coordination.files
							.get(x).file);
				}
			}
		} else {
			listUrl = new ArrayList<String>();
			for (int x = 0; x < negotiateDetail.getMsg().coordination.replyFiles
					.size(); x++) {
				if (negotiateDetail.getMsg().coordination.replyFiles.get(x).type
						.equals("" + type)) {
					listUrl.add(negotiateDetail.getMsg().coordination.replyFiles
							.get(x).file);
				}
			}
		}
		return listUrl;
	}

	/**
	 * 获取附件的名字
	 * @param type
	 * @param source
	 * @return ArrayList<String>
	 */
	private ArrayList<String> getName(int type, String source) {
		// The names returned are coordination_mime_id values. They use the same filter and order
		// as getUrl, so each name matches the URL at the same index.
		ArrayList<String> listName = null;
		if (source.equals("mine")) {
			listName = new ArrayList<String>();
			for (int x = 0; x < negotiateDetail.getMsg().coordination.files
					.size(); x++) {
				if (negotiateDetail.getMsg().coordination.files.get(x).type
						.equals("" + type)) {
					listName.add(negotiateDetail.getMsg().coordination.files
							.get(x).coordination_mime_id);
				}
			}
		} else {
			listName = new ArrayList<String>();
			for (int x = 0; x < negotiateDetail.getMsg().coordination.replyFiles
					.size(); x++) {
				if (negotiateDetail.getMsg().coordination.replyFiles.get(x).type
						.equals("" + type)) {
					listName.add(negotiateDetail.getMsg().coordination.replyFiles
							.get(x).coordination_mime_id);
				}
			}
		}
		return listName;
	}

}
