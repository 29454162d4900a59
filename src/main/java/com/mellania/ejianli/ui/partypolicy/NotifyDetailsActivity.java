package com.mellania.ejianli.ui.partypolicy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeDetail;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one party notice fetched by the id passed in the Intent. It lists the confirmed count,
 * groups attachments by type and lets the receiver confirm the notice.
 */
public class NotifyDetailsActivity extends BaseActivity {

	private LinearLayout ll_fujian;
	private TextView textLook, textTile, textDate, textContent;
	private Button button;
	private String selectType;
	private String is_auth;
	private String group_is_auth;
	private String Party_notice_id;
	private String token;
	private String type;
	private NoticeDetail noticeDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_notify_details);
		setBaseTitle("通知详情");
		
		// The order matters. initData and the listeners read the token, the id and the views, so
		// the extras and views must be in place first.
		fetchIntent();
		bindViews();
		initData();
		bindListener();

		// The confirmed-count line appears only for auth value "1" or "2". selectType "1" reads
		// is_auth and "2" reads group_is_auth.
		if ("1".equals(selectType)) {
			if (is_auth.equals("1")||is_auth.equals("2")) {
				textLook.setVisibility(View.VISIBLE);
			}
		}
		if ("2".equals(selectType)) {
			if (group_is_auth.equals("1")||group_is_auth.equals("2")) {
				textLook.setVisibility(View.VISIBLE);
			}
		}
		// Notices already sent, and received notices already confirmed ("receiveY"), have nothing
		// left to confirm.
		if (type.equals("send")) {//已发送通知详情不需要确认通知按钮
			button.setVisibility(View.GONE);
		}
		if (type.equals("receiveY")) {//已经确认通知的通知查看详情时不需要确认通知按钮
			button.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs on the request callback once noticeDetail is parsed. Each field is written only when
	 * present, so missing fields keep the layout's text.
	 */
	private void setView() {
		loadSuccess();
		if (noticeDetail.getTitle() != null) {
			textTile.setText(noticeDetail.getTitle());
		}
		if (noticeDetail.getContent() != null) {
			textContent.setText(noticeDetail.getContent());
		}
		if (noticeDetail.getInsert_time() > 0) {
			// insert_time is handed to TimeTools as a string. Zero or a negative value leaves the
			// date empty.
			String parseTime = TimeTools.parseTime(noticeDetail.getInsert_time()+"", TimeTools.BAR_YMD);
			textDate.setText(parseTime);
		}
		if (noticeDetail.getConfirm_num() >= 0&&noticeDetail.getTotal_num()>=0) {
			// For 3 of 10 confirmed this renders "已确认人数：3/10" with the 3 in red.
			String spr = "已确认人数："+"<font color='red'>"+noticeDetail.getConfirm_num()+"</font>/"+noticeDetail.getTotal_num();
			textLook.setText(Html.fromHtml(spr));
		}
		
		// When the attachment list is null, child visibility stays as the layout defines it.
		if (noticeDetail.getNoticeMimes()!=null&&(noticeDetail.getNoticeMimes()!=null||noticeDetail.getNoticeMimes().size()!=0)) {
            int childCount = ll_fujian.getChildCount();
            boolean [] hs = new boolean[childCount];
             for (int i=0;i<childCount;i++){//先将所有文件类型的LinearLayout标记为不显示
            	 hs [i] = false;
             }
			// Maps attachment type to child position: 1→0, 2→1, 3→2, 4→3, 5→4, 6→5, 9→6, 0→7.
			// ll_fujian must keep its children in this order and hold at least eight. Other types
			// mark nothing. Example: attachments of types 2 and 9 show children 1 and 6 and hide
			// the rest.
			for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
				if (mime.type == 1) {
					hs[0] = true;
				} else if (mime.type == 2) {
					hs[1] = true;
				} else if(mime.type == 3) {
					hs[2] = true;
				} else if(mime.type == 4) {
					hs[3] = true;
				} else if(mime.type == 5) {
					hs[4] = true;
				} else if(mime.type == 6) {
					hs[5] = true;
				} else if(mime.type == 9) {
					hs[6] = true;
				} else if (mime.type == 0) {
					hs[7] = true;
				}
			}
			for(int i=0;i<ll_fujian.getChildCount();i++) {//显示需要显示的文件类型LinearLayout
				View childAt = ll_fujian.getChildAt(i);
				if(hs[i]) {
					childAt.setVisibility(View.VISIBLE);
				} else {
					childAt.setVisibility(View.GONE);
				}
			}
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		is_auth = intent.getStringExtra("is_auth");
		selectType = intent.getStringExtra("selectType");
		group_is_auth = intent.getStringExtra("group_is_auth");
		Party_notice_id = intent.getStringExtra("Party_notice_id");
		token = SpUtils.getInstance(context).get("token", null);
		type = intent.getStringExtra("type");
	}

	@Override
	public void onLeftClick() {
		super.onLeftClick();
	}

	private void bindViews() {
		ll_fujian = (LinearLayout) findViewById(R.id.ll_fujian);
		textLook = (TextView) findViewById(R.id.textLook);
		textTile = (TextView) findViewById(R.id.textTile);
		textDate = (TextView) findViewById(R.id.textDate);
		textContent = (TextView) findViewById(R.id.textContent);
		button = (Button) findViewById(R.id.button);
	}

	private void initData() {//获取数据
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// The notice id is sent both in the path and as a query parameter.
		requestParams.addHeader("Authorization", token);
		requestParams.addQueryStringParameter("party_notice_id", Party_notice_id);
		String url = ConstantUtils.getPartyNotice + "/"+Party_notice_id;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(info.result);
					UtilLog.e("TAG", "buttonConfirm="+info.result);
						// Only errcode 200 changes the view. A missing "msg" or "notice" shows the
						// no-data state.
						if (jsonObject.getInt("errcode") == 200) {
							JSONObject msg = jsonObject.getJSONObject("msg");
							if (msg!= null) {
								String notice = msg.getString("notice");
								if(notice!= null) {
									noticeDetail = JsonUtils.ToGson(notice,NoticeDetail.class);
									UtilLog.e("TAG", "noticeDetail="+noticeDetail.toString());
									setView();//获取参数设置组件
								}else {
									loadNoData();
								}
							}else {
								loadNoData();
							}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				UtilLog.e("TAG", "HttpException="+e.toString()+", String s="+s);
			}

		});
	}

	private void bindListener() {
		// Child i uses the same type mapping as setView. The path list and name list are filled in
		// one pass order each, so entry k of both refers to the same attachment.
		for (int i = 0; i < ll_fujian.getChildCount(); i++) {
			final int index = i;
			ll_fujian.getChildAt(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (index == 0) {
						ArrayList<String> array = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==1)
							array.add(mime.mime);
						}
						ArrayList<String> arrayName = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==1)
								arrayName.add(mime.name);
						}
						Util.openFileListActivity(context, 0, array,arrayName);
					} else if (index == 1) {
						ArrayList<String> array = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==2)
							array.add(mime.mime);
						}
						ArrayList<String> arrayName = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==2)
								arrayName.add(mime.name);
						}
						Util.openFileListActivity(context, 1, array ,arrayName);
					} else if (index == 2) {
						ArrayList<String> array = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==3)
							array.add(mime.mime);
						}
						ArrayList<String> arrayName = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==3)
								arrayName.add(mime.name);
						}
						Util.openFileListActivity(context, 2, array,arrayName);
					} else if (index == 3) {
						ArrayList<String> array = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==4)
							array.add(mime.mime);
						}
						ArrayList<String> arrayName = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==4)
								arrayName.add(mime.name);
						}
						Util.openFileListActivity(context, 3, array,arrayName);
					} else if (index == 4) {
						ArrayList<String> array = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==5)
							array.add(mime.mime);
						}
						ArrayList<String> arrayName = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==5)
								arrayName.add(mime.name);
						}
						Util.openFileListActivity(context, 4, array,arrayName);
					} else if (index == 5) {
						ArrayList<String> array = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==6)
							array.add(mime.mime);
						}
						ArrayList<String> arrayName = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==6)
								arrayName.add(mime.name);
						}
						Util.openFileListActivity(context, 0, array,arrayName);
					}else if (index == 6) {
						ArrayList<String> array = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==9)
								array.add(mime.mime);
						}
						ArrayList<String> arrayName = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==9)
								arrayName.add(mime.name);
						}
						Util.openFileListActivity(context, 5, array,arrayName);
					}else if (index == 7) {
						ArrayList<String> array = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==0)
								array.add(mime.mime);
						}
						ArrayList<String> arrayName = new ArrayList<String>();
						for (NoticeDetail.mine mime : (noticeDetail.getNoticeMimes())) {
							if (mime.type==0)
								arrayName.add(mime.name);
						}
						Util.openFileListActivity(context, 6, array,arrayName);
					}
				}
			});
		}
		//已确认人数
		textLook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LookThroughListActivity.class);
				intent.putExtra("party_notice_id",Party_notice_id);
				startActivity(intent);
		}
		});
		//确认通知
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled before the PUT so a second tap cannot send another confirmation.
				// Nothing shown here enables it again.
				button.setEnabled(false);
				loadStart();
				HttpUtils httpUtils = new HttpUtils();
				String url = ConstantUtils.confirmNoticeDetail + "/"+Party_notice_id;
				RequestParams requestParams = new RequestParams();
				requestParams.addHeader("Authorization", token);
				requestParams.addQueryStringParameter("party_notice_id", Party_notice_id);
				// PUT with the same id in path and query as the detail request.
				httpUtils.send(HttpRequest.HttpMethod.PUT, url, requestParams , new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(info.result);
								if(jsonObject.getInt("errcode") == 200) {
									String msg = jsonObject.getString("msg");
									loadSuccess();
									// The activity closes only when the server returns a non-empty
									// msg. An empty msg with errcode 200 just ends the loading
									// state.
									if(!TextUtils.isEmpty(msg)) {
										ToastUtils.shortgmsg(context,msg);
										finish();
									}
								} else {
									loadNoData();
								}
							} catch (JSONException e) {
								// A body that is not valid JSON is shown as no data rather than as
								// a network failure.
								loadNoData();
								e.printStackTrace();
							}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						loadNonet();
						UtilLog.e("TAG", "NotifyDetails---------onFailureHttpException="+e.toString()+",String s="+s.toString());
					}

				});
			}
		});
	}
}
