package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupResult;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupListActivity extends BaseActivity {

	private ListView lv;
	private String project_group_id;
	private String unit_id;
	// 搜索 team_name
	public String team_name;
	//搜索 speciaty
	public String speciaty;
	private String currentUnitId;
	private int level;
	private String mIscustom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads every time the screen comes back to the front, so changes made on other
		// screens show up. The first request comes after onCreate, so project_group_id has already
		// been read by then.
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		team_name = intent.getStringExtra("team_name");
		speciaty = intent.getStringExtra("speciaty");
		unit_id = intent.getStringExtra("unit_id");
		mIscustom = intent.getStringExtra("is_custom");
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void initDatas() {
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

		String string = SpUtils.getInstance(context).getString("level", "");
		level = Util.parseInt(string);
		
		setBaseTitle("班组");

		currentUnitId = SpUtils.getInstance(context).getString("unit_id", "");

	}

	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 makes every GET go to the server. Otherwise the same URL could
		// return a cached list that still contains a team deleted a moment ago.
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// Each filter is sent only when it is non-empty. The server names differ from the fields:
		// speciaty is sent as "speciatys" and is_custom as "type".
		if (!StringUtil.isNullOrEmpty(team_name)) {
			params.addQueryStringParameter("team_name", team_name);
		}
		if (!StringUtil.isNullOrEmpty(speciaty)) {
			params.addQueryStringParameter("speciatys", speciaty);
		}
		if (!StringUtil.isNullOrEmpty(unit_id)) {
			params.addQueryStringParameter("unit_id", unit_id);
		}
		if (!StringUtil.isNullOrEmpty(mIscustom)) {
			params.addQueryStringParameter("type", mIscustom);
		}
		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSmartTeamRetrievals, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							loadSuccess();
							UtilLog.e("tag", msg);
							// Only errcode 200 counts as success. Any other code shows the
							// server's msg as a toast.
							if (Integer.parseInt(errcode) == 200) {
								// On success, msg carries the JSON payload itself, which is parsed
								// a second time into TeamAndGroupResult.
								TeamAndGroupResult teamAndGroupResult = JsonUtils.ToGson(msg,
										TeamAndGroupResult.class);
								// A null or empty teams list shows the no-data state instead of
								// setting an adapter.
								if (!Util.isListNotNull(teamAndGroupResult.teams)) {
									loadNoData();
								} else {
									lv.setAdapter(new MyAdapter(context, teamAndGroupResult.teams));
								}
							} else {
								loadNonet();
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		addXUtilThread(handler);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}
	
	private void bindListeners() {
	}

	class MyAdapter extends BaseListAdapter<TeamAndGroupResult.Team> {

		public MyAdapter(Context context, List<TeamAndGroupResult.Team> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int pos, View convertView, ViewGroup parent) {
			// Every row builds a new SwipeLayout and ignores convertView.
			final SwipeLayout swipeLayout = new SwipeLayout(context);
			/* leftView */
			View leftRoot = LayoutInflater.from(context).inflate(R.layout.item_teamandgroup_list_left, null);
			TextView tv_team_name = (TextView) leftRoot.findViewById(R.id.tv_team_name);
			TextView tv_team_type = (TextView) leftRoot.findViewById(R.id.tv_team_type);
			TextView tv_team_banzhang_name = (TextView) leftRoot.findViewById(R.id.tv_team_banzhang_name);

			/* rightView */
			View rightRoot = LayoutInflater.from(context).inflate(R.layout.item_teamandgroup_list_right, null);

			// 填充
			final TeamAndGroupResult.Team team = list.get(pos);
			tv_team_name.setText(team.team_name);
			// A speciaty_type of "1" marks a custom type, so the custom description is shown
			// instead of the standard one.
			if (team.speciaty_type.equals("1")) {
				tv_team_type.setText("班组类型: " + team.speciaty_custom_desc);
			} else {
				tv_team_type.setText("班组类型: " + team.speciaty_desc);
			}
			if (!StringUtil.isNullOrEmpty(team.name)) {
				tv_team_banzhang_name.setVisibility(View.VISIBLE);
				tv_team_banzhang_name.setText("班组长: " + team.name);
			} else {
				tv_team_banzhang_name.setVisibility(View.GONE);
			}

			swipeLayout.setContentView(leftRoot);
			// Swipe-to-delete is offered only to construction-party users of level 1 or 2, and
			// only when the searched unit_id is their own unit. If no unit_id extra was passed,
			// equals returns false and swiping stays off.
			if (Util.isCurrentUnitIsShigongfang(context) && (level == 1 || level == 2)
					&& currentUnitId.equals(unit_id)) {
				swipeLayout.setRightView(rightRoot);
				swipeLayout.setCanSide(true);
			} else {
				swipeLayout.setCanSide(false);
			}
			leftRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 班组成员列表
					Intent intent = new Intent(context, TeamAndGroupBanzuUserListActivity.class);
					// The unit_id forwarded here is the one this screen was opened with, not a
					// value taken from the team.
					intent.putExtra("unit_id", unit_id);
					intent.putExtra("smart_team_id", team.smart_team_id);
					startActivity(intent);
				}
			});
			rightRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// After a successful delete, the whole list is fetched again rather than
					// removing the row locally.
					HttpHandler handler = TeamAndGroupModel.requestDeleteTeam(context, team.smart_team_id,
							new AbstractOnRequestSuccessListener<String>() {

								@Override
								public void onSuccess(String result) {
									// 重新获取网络数据!
									getDatas();
								}
							});
					addXUtilThread(handler);
				}
			});

			return swipeLayout;
		}

	}

}
