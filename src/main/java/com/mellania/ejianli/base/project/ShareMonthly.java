package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.MonthlyMtDetailsInfo;
import com.mellania.ejianli.bean.MonthlyMtDetailsInfoFiles;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a shared monthly measurement. It reads the share message from the intent, loads the
 * details by car_id, and lets the user open attachments or share the item again.
 */
public class ShareMonthly extends Activity implements View.OnClickListener {

	private TextView textView1, textView2, textView3, textView4, textView5,
			textView6, textView7;// 发布人，月份，状态，名称，更新时间，发布时间，描述
	private ImageView monImageView1, monImageView2, monImageView3,iv_share;// 图片，视频，语音，分享
	private RelativeLayout layout1;
	private Context context;
	private List<MonthlyMtDetailsInfoFiles> monthFiles;
	private ImageView imageView1;
	// 总数据
	MonthlyMtDetailsInfo info;
	String risktaskinfo; // 用于读取纯json格式数据
	
	private ShareMessage sharemessage;
	private String car_group_id,car_id,car_type,car_navBar_title,car_title,car_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthly_measurement_details);

		this.context = this;
		textView1 = (TextView) this.findViewById(R.id.monthly_mt_details_textView1);// 发布人
		textView2 = (TextView) this.findViewById(R.id.monthly_mt_details_textView2);// 月份
		textView3 = (TextView) this.findViewById(R.id.monthly_mt_details_textView3);// 状态
		textView4 = (TextView) this.findViewById(R.id.monthly_mt_details_textView4);// 名称
		textView5 = (TextView) this.findViewById(R.id.monthly_mt_details_textView5);// 更新时间
		textView6 = (TextView) this.findViewById(R.id.monthly_mt_details_textView6);// 发布时间
		textView7 = (TextView) this.findViewById(R.id.monthly_mt_details_textView7);// 描述
		monImageView1 = (ImageView) this
				.findViewById(R.id.monthly_mt_details_imageView1);// 图片
		monImageView2 = (ImageView) this
				.findViewById(R.id.monthly_mt_details_imageView2);// 视频
		monImageView3 = (ImageView) this
				.findViewById(R.id.monthly_mt_details_imageView3);// 语音
		iv_share=(ImageView) findViewById(R.id.iv_share);
		layout1 = (RelativeLayout) this
				.findViewById(R.id.monthly_mt_details_layout1);// 点击关闭
		imageView1 = (ImageView) this
				.findViewById(R.id.monthly_mt_details_imageView1);

		
		//解析分享信息
		String car_rtf=getIntent().getStringExtra("car_rtf");
		// The share payload arrives as JSON in the car_rtf extra. Appending "" turns each value
		// into a String, and a null becomes "null".
		sharemessage=JsonUtils.ToGson(car_rtf, ShareMessage.class);
		this.car_group_id=sharemessage.getCar_group_id()+"";
		this.car_id=sharemessage.getCar_id()+"";
		this.car_title=sharemessage.getCar_title()+"";
		this.car_type=sharemessage.getCar_type()+"";
		this.car_navBar_title=sharemessage.getCar_navBar_title();
		
		
		SpUtils spUtils = SpUtils.getInstance(ShareMonthly.this
				.getApplicationContext());
		String token = spUtils.get("token", null);
		// car_id is sent both as the last path segment and as the measurement_id query parameter.
		String getMonthlyMeasurement = ConstantUtils.getMeasurement + "/"
				+ this.car_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();// 赋值
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("measurement_id", car_id);

		// 向服务器请求监测记录数据
		httpUtils.send(HttpRequest.HttpMethod.GET, getMonthlyMeasurement, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);

							// getString throws JSONException if errcode or msg is missing. The
							// catch below only prints it, so no view and no toast changes.
							String ret = json.getString("errcode");

							json.getString("msg");

							// 获取总的返回参数
							String remarks = responseInfo.result;
							risktaskinfo = responseInfo.result;
							Log.i("Monffff_result", remarks);

							// errcode is compared as text, so a numeric 200 in the JSON also
							// matches once getString turns it into a string.
							if (ret.equals("200")) {

								info = new Gson().fromJson(remarks,
										MonthlyMtDetailsInfo.class);

								// 名称
								textView4.setText(info.getMsg()
										.getMeasurement().getTitle());

								// 月份
								textView2.setText("月份:"+Integer.toString(info
										.getMsg().getMeasurement().getYear())+"年"+Integer.toString(info
												.getMsg().getMeasurement().getMonth())+"月");

								// 状态
								if (info.getMsg().getMeasurement()
										.getStatus() == 0
										&& info.getMsg()
												.getMeasurement()
												.getIs_reply() == 0) {
									textView3.setText("准备中");
								}
								if (info.getMsg().getMeasurement()
										.getStatus() == 0
										&& info.getMsg()
												.getMeasurement()
												.getIs_reply() == 1) {
									textView3.setText("待审核");
								}

								// Status 1 overrides either earlier label. Any other
								// status/is_reply combination leaves the layout's default text.
								if (info.getMsg().getMeasurement()
										.getStatus() == 1) {
									textView3.setText("已审核");
								}

								// 时间戳转换
								int timeStamp = info.getMsg()
										.getMeasurement()
										.getInsert_time();
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy年MM月dd日");
								long lt = new Long(timeStamp);
								// insert_time is in seconds and Date takes milliseconds. lt is a
								// long, so the multiply is done in long: 1,500,000,000 × 1000
								// would overflow int, whose maximum is 2,147,483,647.
								Date date = new Date(lt * 1000);
								String time = sdf.format(date);
								textView6.setText("发布时间:" + time);

								// 内容描述
								textView7.setText(info.getMsg()
										.getMeasurement().getContent());
								
								
								// 文件数据和是否存在
								monthFiles = info.getMsg()
										.getMeasurement().getFiles();
								// Server file types 1, 2 and 3 reveal the image, video and voice
								// icons; other types are ignored. Icons are only ever made
								// visible, so repeated types change nothing.
								if (monthFiles != null) {
									for (int i = 0; i < monthFiles
											.size(); i++) {
										int type = monthFiles.get(i)
												.getType();
										switch (type) {
										case 1:
											monImageView1
													.setVisibility(View.VISIBLE);
											break;
										case 2:
											monImageView2
													.setVisibility(View.VISIBLE);
											break;
										case 3:
											monImageView3
													.setVisibility(View.VISIBLE);
											break;
										}
									}

								}

							} else {
								Toast.makeText(
										getApplicationContext(),
										"获取数据失败",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}

					}

					// On a network failure nothing is shown and the icons stay as laid out.
					@Override
					public void onFailure(HttpException error,
							String msg) {

					}
				});

		// Tapping this layout closes the screen.
		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareMonthly.this.finish();
			}
		});
		
		
		initClick();	

	}

	private void initClick() {
		monImageView1.setOnClickListener(this);
		monImageView2.setOnClickListener(this);
		monImageView3.setOnClickListener(this);
	
		iv_share.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.monthly_mt_details_imageView1:// 图片
			// Server file types start at 1 and openFileListActivity's category starts at 0, so
			// each call passes the type minus one, e.g. video type 2 becomes category 1.
			Util.openFileListActivity(context, 0,
					this.getUrl(1, "mine"), this.getName(1, "mine")); // 0是图片，1是视频，2是语音3是文档，4是pdf
			break;
		case R.id.monthly_mt_details_imageView2:// 视频
			Util.openFileListActivity(context, 1,
					this.getUrl(2, "mine"), this.getName(2, "mine")); // 3是文档，4是pdf
			break;
		case R.id.monthly_mt_details_imageView3:// 语音
			Util.openFileListActivity(context, 2,
					this.getUrl(3, "mine"), this.getName(3, "mine")); // 3是文档，4是pdf
			break;

			case R.id.iv_share:
				if (info == null) {
					break;
				}
				// The group id comes from SharedPreferences, not from the incoming share message.
				// This local hides the field of the same name.
				String car_group_id = SpUtils.getInstance(getApplicationContext())
						.get("project_group_id", null);
				Intent intent = new Intent(this, ShareUserListActivity.class);
				intent.putExtra("car_title", info.getMsg().getMeasurement().getTitle());
				// This screen shares with type "11"; the negotiate screen uses "5".
				intent.putExtra("car_type", "11");
				intent.putExtra("car_id", info.getMsg().getMeasurement().getMeasurement_id()+"");
				intent.putExtra("car_group_id", car_group_id);
				intent.putExtra("car_content", info.getMsg().getMeasurement().getContent());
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
		// For "mine", the list keeps the mime of each file whose type matches, in server order.
		// getName filters the same way for "mine", so the URL and name lists line up index by
		// index.
		ArrayList<String> listUrl = null;
		if (source.equals("mine")) {
			listUrl = new ArrayList<String>();
			for (int x = 0; x < info.getMsg().getMeasurement()
					.getFiles().size(); x++) {
				if (info.getMsg().getMeasurement().getFiles()
						.get(x).getType() == type) {
					listUrl.add(info.getMsg().getMeasurement()
							.getFiles().get(x).getMime());
				}
			}
		} else {
			listUrl = new ArrayList<String>();
			for (int x = 0; x < info.getMsg().getMeasurement()
					.getReplyFiles().size(); x++) {
				if (info.getMsg().getMeasurement()
						.getReplyFiles().get(x).getType() == 1) {
					listUrl.add(info.getMsg().getMeasurement()
							.getReplyFiles().get(x).getMime());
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
		ArrayList<String> listName = null;
		if (source.equals("mine")) {
			listName = new ArrayList<String>();
			for (int x = 0; x < info.getMsg().getMeasurement()
					.getFiles().size(); x++) {
				if (info.getMsg().getMeasurement().getFiles()
						.get(x).getType() == type) {
					listName.add(info.getMsg().getMeasurement()
							.getFiles().get(x).getName());
				}
			}
		} else {
			listName = new ArrayList<String>();
			for (int x = 0; x < info.getMsg().getMeasurement()
					.getReplyFiles().size(); x++) {
				if (info.getMsg().getMeasurement()
						.getReplyFiles().get(x).getType() == type) {
					listName.add(info.getMsg().getMeasurement()
							.getReplyFiles().get(x).getName());
				}
			}
		}
		return listName;
	}

}
