package com.mellania.ejianli.ui.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 隧道主界面
 */
public class TunnelMainActivity extends BaseActivity {

	private LinearLayout ll_tunnel_name;
	private TextView tv_tunnel_name;
	private ImageView iv_tunnel_gongdian_weiyanduan_set;
	private ImageView iv_tunnel_paigongdan;
	private ImageView iv_tunnel_xunhuangongxu;


	private ScrollView sv;
	/**
	 * Created on the main thread along with the activity, so posted tasks run on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_tunnel_main);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
	}

	private void bindViews() {
		sv = (ScrollView) findViewById(R.id.sv);
		ll_tunnel_name = (LinearLayout) findViewById(R.id.ll_tunnel_name);
		tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
		iv_tunnel_gongdian_weiyanduan_set = (ImageView) findViewById(R.id.iv_tunnel_gongdian_weiyanduan_set);
		iv_tunnel_paigongdan = (ImageView) findViewById(R.id.iv_tunnel_paigongdan);
		iv_tunnel_xunhuangongxu = (ImageView) findViewById(R.id.iv_tunnel_xunhuangongxu);

	}

	private void initDatas() {
		setBaseTitle("隧道工程");
		setRight1ResouceId(R.drawable.tunnel_xiaozu_manage);
		Util.resizeImageHeight(context, iv_tunnel_gongdian_weiyanduan_set, R.drawable.tunnel_gongdian_weiyanduan_set);
		Util.resizeImageHeight(context, iv_tunnel_paigongdan, R.drawable.tunnel_paigongdan);
		Util.resizeImageHeight(context, iv_tunnel_xunhuangongxu, R.drawable.tunnel_xunhuangongxu);
		// Posted so it runs after the first layout pass. Scrolling directly in onCreate would act
		// before the content, including the resized images, has been measured.
		handler.post(new Runnable() {
			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_UP);

			}
		});

	}
	
	
	
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(context,TunnelGroupManageActivity.class);
		startActivity(intent);
	}




	@Override
	protected void onResume() {
		super.onResume();
		// The saved name is re-read on every resume, so a tunnel saved while this screen was
		// hidden shows on return. The network is used only when no name is saved yet.
		String tunnel_name = SpUtils.getInstance(context).getString("tunnel_name", "");
		String tunnel_id = SpUtils.getInstance(context).getString("tunnel_id", "");
		if (!StringUtil.isNullOrEmpty(tunnel_name)) {
			tv_tunnel_name.setText(tunnel_name);
		} else {
			getDatas();
		}
	}

	private void bindListeners() {

		ll_tunnel_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换隧道
				Intent intent = new Intent(context, BaseSelectTunnelActivity.class);
				startActivity(intent);
			}
		});

		iv_tunnel_gongdian_weiyanduan_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//工点尾砚段设置
				Intent intent = new Intent(context,TunnelWeiyanOrGongdianSetActivity.class);
				startActivity(intent);
			}
		});

		iv_tunnel_xunhuangongxu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//巡环工序
				Intent intent = new Intent(context,CirculationProcessActivity.class);
				startActivity(intent);
			}
		});

		iv_tunnel_paigongdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WorkOrderMainActivity.class);
				startActivity(intent);
			}
		});

	}

	private void getDatas() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		utils.configCurrentHttpCacheExpiry(0);
		// The path is the base URL, the saved group id, then the fixed segment 213; for example,
		// group "7" gives base + "/7/213". With no saved group id it becomes base + "//213".
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjectsByType + "/" + project_group_id + "/213", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								MeasureProjectResult result = JsonUtils.ToGson(msg, MeasureProjectResult.class);
								if (result.projects != null && result.projects.size() > 0) {
									// The first project becomes the default tunnel. Saving its
									// name means later resumes skip this request; with an empty
									// list nothing is saved, so the next resume asks again.
									MeasureProjectResult.Unit tmp = result.projects.get(0);
									// 默认第一条数据
									SpUtils.getInstance(context).save("tunnel_name", tmp.name);
									SpUtils.getInstance(context).save("tunnel_id", tmp.project_id);
									tv_tunnel_name.setText(tmp.name);
								}
							} else {
								ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
								loadNonet();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

}
