package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BigEvent_details;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.InProjectBigEventsRelatedpictures;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Screen for one shared big event. Parameters come from the "car_rtf" extra, and the details are
 * fetched by car_id.
 */
public class ShareBigtEventsTask extends Activity {

	private TextView text1, text2, text3, text4,tv_locate;
	private RelativeLayout layout1;
	private ImageView image_back, iv_share;
	private Button btn;
	private BigEvent_details info;
	private String url, token, name;

	private ShareMessage sharemessage;
	private String car_group_id;
	private String car_id;
	private String car_title;
	private String car_type;
	private String car_content;
	private String car_navBar_title;
	
	
	private HttpUtils httpUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_bigt_events_task);
		text1 = (TextView) findViewById(R.id.in_pro_bevent_text1); // 事件记录模块
		text2 = (TextView) findViewById(R.id.in_pro_bevent_text2); // 标题
		text3 = (TextView) findViewById(R.id.in_pro_bevent_text4); // 大事记内容
		text4 = (TextView) findViewById(R.id.in_pro_bevent_text3); // 开始时间
		tv_locate=(TextView) findViewById(R.id.tv_locate);  //位置
		btn = (Button) findViewById(R.id.in_pro_bevent_btn1); // 查看关联图纸
		image_back = (ImageView) findViewById(R.id.in_pro_bevent_back);
		layout1 = (RelativeLayout) findViewById(R.id.in_project_bid_details_layout1);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		// Must run before the request below, which needs car_id and token from it.
		getData(); // 接受传过来的参数

		/****
		 * 查看关联图纸
		 */
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(
						com.mellania.ejianli.base.project.ShareBigtEventsTask.this,
						InProjectBigEventsRelatedpictures.class);
				startActivity(intent);
			}
		});

		/***
		 * 关闭所有页面
		 */
		image_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityCollector.finishAll();
			}
		});

		String car_id =this.car_id;

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		// The event id is sent twice: as the event_id query parameter and appended to the URL.
		params.addQueryStringParameter("event_id", car_id);

		String inProBigEventsUrlApi = ConstantUtils.inProjectBigEventsDetails
				+ car_id;
		utils.send(HttpRequest.HttpMethod.GET, inProBigEventsUrlApi,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						Log.i("AA_Current", "接口连接失败了");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("AA_Success_a", "接口连接成功");
						String result = response.result;
						Log.i("AA_Succed_result", result);
						Gson gson = new Gson();
						// The response is parsed without an errcode check. Until it arrives, info
						// is null, and the share click reads it.
						BigEvent_details parsed = gson.fromJson(result, BigEvent_details.class);
						if (parsed == null || parsed.getMsg() == null
								|| parsed.getMsg().getEvent() == null) {
							return;
						}
						info = parsed;
						// The project group name is preferred over the project name; if both are
						// empty, tv_locate keeps its layout text.
						if (!TextUtils.isEmpty(info.getMsg().getEvent().getProject_group_name())) {
							tv_locate.setText("位置："+info.getMsg().getEvent().getProject_group_name());
						}else if (!TextUtils.isEmpty(info.getMsg().getEvent().getProject_name())) {
							tv_locate.setText("位置："+info.getMsg().getEvent().getProject_name());
						}
						
						text1.setText(car_title);
						text2.setText("标题:"
								+ info.getMsg().getEvent().getEvent_title());
						text3.setText("大事记内容:"
								+ info.getMsg().getEvent().getContent());

						// event_time is an int count of seconds. It is widened to long before
						// multiplying so the product does not overflow int: 1500000000 * 1000 =
						// 1500000000000 fits only in a long.
						int time = info.getMsg().getEvent().getEvent_time();
						SimpleDateFormat sFormat = new SimpleDateFormat(
								"yyyy年MM月dd日 HH:mm");
						long lcc = Long.valueOf(time);
						// java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it and
						// prints both date and time.
						Date date = new Date(lcc * 1000);
						String timess = sFormat.format(date);
						text4.setText("开始时间:" + timess);

					}
				});

		// Tapping this layout closes only this screen, while the back icon closes all activities.
		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (info == null) {
					return;
				}
				String project_group_id = SpUtils.getInstance(getApplicationContext()).get(
						"project_group_id", null);
				Intent intent = new Intent(ShareBigtEventsTask.this, ShareUserListActivity.class);
				intent.putExtra("car_title", info.getMsg().getEvent().getEvent_title());
				intent.putExtra("car_type", "3");
				intent.putExtra("car_id", info.getMsg().getEvent().getEvent_id()+"");
				intent.putExtra("car_group_id", project_group_id);
				intent.putExtra("car_content", info.getMsg().getEvent().getContent());
				startActivity(intent);
			}
		});
	}

	
	private void getData() {
		String jsonGargeData = getIntent().getStringExtra("car_rtf");
		sharemessage=JsonUtils.ToGson(jsonGargeData, ShareMessage.class);
		car_group_id=sharemessage.getCar_group_id()+"";
		car_id=sharemessage.getCar_id()+"";
		car_title=sharemessage.getCar_title()+"";
		car_type=sharemessage.getCar_type()+"";
		car_navBar_title=sharemessage.getCar_navBar_title();
		token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		
	}

}
