package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.PersonJSJDListActivity;
import com.mellania.ejianli.ui.jlhl.jypx.sjjy.BeThirdEducationActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonBanzuDetailsActivity extends BaseActivity {

	public String project_group_id;
	public String user_id;
	private LinearLayout ll_name;
	private TextView tv_name;
	private LinearLayout ll_age;
	private TextView tv_age;
	private LinearLayout ll_banzu;
	private TextView tv_banzu;
	private LinearLayout ll_zhiyezhengshu;
	private LinearLayout ll_sanjijiaoyu;
	private LinearLayout ll_anquanjishu;

	private RequstResult requstResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_person_banzu_details);

		// Same order as the other detail screens. Extras are read first, views are bound before
		// listeners, and the request is sent last.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

		getDatas();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		project_group_id = intent.getStringExtra("project_group_id");
	}

	private void bindViews() {
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		tv_age = (TextView) findViewById(R.id.tv_age);
		ll_banzu = (LinearLayout) findViewById(R.id.ll_banzu);
		tv_banzu = (TextView) findViewById(R.id.tv_banzu);
		ll_zhiyezhengshu = (LinearLayout) findViewById(R.id.ll_zhiyezhengshu);
		ll_sanjijiaoyu = (LinearLayout) findViewById(R.id.ll_sanjijiaoyu);
		ll_anquanjishu = (LinearLayout) findViewById(R.id.ll_anquanjishu);
	}

	private void initDatas() {
		setBaseTitle("详细信息");
	}

	/**
	 * These handlers read requstResult, which is set only after a 200 response.
	 */
	private void bindListeners() {
		ll_zhiyezhengshu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaseShowImgListActivity.class);
				List<String> urlPathList = new ArrayList<>();
				// Only non-empty license URLs are added, so the list holds zero, one or two
				// entries.
				if (!StringUtil.isNullOrEmpty(requstResult.user.user_license1)) {
					urlPathList.add(requstResult.user.user_license1);
				}
				if (!StringUtil.isNullOrEmpty(requstResult.user.user_license2)) {
					urlPathList.add(requstResult.user.user_license2);
				}
				// The cast selects the Serializable overload of putExtra. ArrayList implements
				// Serializable.
				intent.putExtra("urlPathList", (Serializable) urlPathList);
				intent.putExtra("title", "职业证书");
				startActivity(intent);
			}
		});
		ll_anquanjishu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonJSJDListActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("user_id", user_id);
				startActivity(intent);
			}
		});
		ll_sanjijiaoyu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BeThirdEducationActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("user_id", user_id);
				// Unlike the safety-list entry above, this one also passes from_scan set to true.
				intent.putExtra("from_scan", true);
				startActivity(intent);
			}
		});
	}

	private void getDatas() {
		// Without a group id, no request is made and the no-data state is shown.
		if (StringUtil.isNullOrEmpty(project_group_id)) {
			loadNoData();
			return;
		}
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 makes every GET, including reloads, go to the network instead of the
		// xUtils HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("user_id", user_id);

		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.sweepCodeGetSmartTeamUser, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jb = new JSONObject(responseInfo.result);
					String errcode = jb.getString("errcode");
					String msg = jb.getString("msg");
					// The success state is set before errcode is checked. A non-200 code switches
					// it to the no-network state and shows the server's msg as a toast.
					loadSuccess();
					UtilLog.e("tag", msg);
					int errCode = Integer.parseInt(errcode);
					switch (errCode) {
						case 200:
							requstResult = JsonUtils.ToGson(msg, RequstResult.class);
							initPage();
							break;
						default:
							loadNonet();
							ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// The request handler is registered with the base activity.
		addXUtilThread(httpHandler);
	}

	/**
	 * 最后更新页面视图
	 */
	private void initPage() {
		RequstResult.User user = requstResult.user;
		tv_name.setText(user.name);
		// The birthdate string is shown as-is in the age field.
		tv_age.setText(user.birthdate);
		tv_banzu.setText(user.team_name);
		// && binds tighter than ||, so these rows show only when unit_type is 2 or 3 and level is
		// 5. For example, unit_type 3 with level 5 shows them. Unit_type 3 with level 4, or
		// unit_type 1 with level 5, hides them.
		if (user.unit_type != 2 && user.unit_type != 3 || user.level != 5) {
			ll_banzu.setVisibility(View.GONE);
			ll_sanjijiaoyu.setVisibility(View.GONE);
			ll_anquanjishu.setVisibility(View.GONE);
		} else {
			ll_banzu.setVisibility(View.VISIBLE);
			ll_sanjijiaoyu.setVisibility(View.VISIBLE);
			ll_anquanjishu.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}


	class RequstResult implements Serializable {
		public User user;

		class User implements Serializable {
			public String loginid;
			public String user_id;
			public String name;
			public String diploma1;//学历证书1
			public String team_name;//班组名
			public int unit_type;
			public int level;
			public String unit_id;
			public String user_license1;
			public String user_license2;
			public String title_certificate2;
			public String title_certificate1;
			public String diploma2;
			public String birthdate;//生日
		}
	}


}
