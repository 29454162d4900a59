package com.mellania.ejianli.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetProjectsGroupBy;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择楼界面
 */
public class SelectFloorActivity extends BaseActivity {

	private ListView lv;
	private List<GetProjectsGroupBy.Building> list = new ArrayList<GetProjectsGroupBy.Building>();
	private MyAdapter adapter;
	/**
	 * When true, a header row for the whole project takes list position 0 and shifts every
	 * building row by one.
	 */
	private boolean isExistProject = false;

	/**
	 * Without the header, building taps return a result only when this is 0; other values leave
	 * taps without effect.
	 */
	private int pageType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		// fetchIntent must run before initDatas, which reads isExistProject. bindViews must come
		// before the listener and header code, which use lv. The header is added before getData's
		// callback sets the adapter, since ListView on older platforms accepts headers only before
		// setAdapter.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

		getData();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		isExistProject = intent.getBooleanExtra("isExistProject", false);
		pageType = intent.getIntExtra("pageType", pageType);
	}

	private void initDatas() {

		setBaseTitle("选择楼");

		if (isExistProject) {
			// 显示项目
			View view = LayoutInflater.from(context).inflate(R.layout.base_item_iv_and_tv, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_base_iv_and_tv);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_base_iv_and_tv);
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			params.width = Util.dip2px(context, 30);
			params.height = Util.dip2px(context, 30);
			iv.setLayoutParams(params);
			iv.setBackgroundResource(R.drawable.lou_xm);
			tv.setText(SpUtils.getInstance(context).getString("proname", ""));
			lv.addHeaderView(view);
		}

	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void bindListeners() {

		// The result always carries id, name and isProject. A header tap returns the stored
		// project group id and project name with isProject true. A building tap returns its
		// project_id and name with false.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 返回上一页
				if (isExistProject) {
					// 显示项目
					if (position == 0) {
						Intent intent = new Intent();
						intent.putExtra("id",
								SpUtils.getInstance(context).getString("project_group_id", ""));
						intent.putExtra("name",
								SpUtils.getInstance(context).getString("proname", ""));
						intent.putExtra("isProject", true);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// 列表头占据第 0 位
						Intent intent = new Intent();
						intent.putExtra("name", list.get(position - 1).name);
						intent.putExtra("id", list.get(position - 1).project_id);
						intent.putExtra("isProject", false);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					if (pageType == 0) {
						// 返回上一页
						Intent intent = new Intent();
						// Without a header, position maps straight to the list index.
						intent.putExtra("name", list.get(position).name);
						intent.putExtra("id", list.get(position).project_id);
						intent.putExtra("isProject", false);
						setResult(RESULT_OK, intent);
						finish();
					}
				}

			}

		});

	}

	/**
	 * 获取数据刷新界面
	 */
	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		// The stored token is sent as the Authorization header.
		params.addHeader("Authorization",
				SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		String project_id_group = SpUtils.getInstance(context).getString("project_group_id", "");
		// The project group id is the last path segment, so an empty stored id leaves a trailing
		// slash.
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjectsGroupBy + "/" + project_id_group, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// loadSuccess runs before parsing. An exception below is only printed, and
						// the screen stays in the loaded state with no adapter set.
						loadSuccess();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String errcode = json.getString("errcode");
							String msg = json.getString("msg");
							// errcode is compared as the string "200". Any other value shows the
							// network error and the no-network state.
							if (errcode.equals("200")) {
								GetProjectsGroupBy getProjectsGroupBy = JsonUtils.ToGson(msg,
										GetProjectsGroupBy.class);
								// Each category is skipped when null or empty and otherwise
								// appended in this fixed order, which is the display order.
								if (getProjectsGroupBy.houseBuildings != null
										&& getProjectsGroupBy.houseBuildings.size() > 0) {
									list.addAll(getProjectsGroupBy.houseBuildings);
								}
								if (getProjectsGroupBy.skirtBuildings != null
										&& getProjectsGroupBy.skirtBuildings.size() > 0) {
									list.addAll(getProjectsGroupBy.skirtBuildings);
								}
								if (getProjectsGroupBy.carParks != null && getProjectsGroupBy.carParks.size() > 0) {
									list.addAll(getProjectsGroupBy.carParks);
								}
								if (getProjectsGroupBy.municipalGardens != null
										&& getProjectsGroupBy.municipalGardens.size() > 0) {
									list.addAll(getProjectsGroupBy.municipalGardens);
								}
								if (getProjectsGroupBy.hallways != null && getProjectsGroupBy.hallways.size() > 0) {
									list.addAll(getProjectsGroupBy.hallways);
								}
								if (getProjectsGroupBy.roadProjects != null && getProjectsGroupBy.roadProjects.size() > 0) {
									list.addAll(getProjectsGroupBy.roadProjects);
								}
								if (getProjectsGroupBy.municipalProjects != null && getProjectsGroupBy.municipalProjects.size() > 0) {
									list.addAll(getProjectsGroupBy.municipalProjects);
								}
								if (Util.isListNotNull(getProjectsGroupBy.rqProjects)) {
									list.addAll(getProjectsGroupBy.rqProjects);
								}
								// An adapter is set in both cases so an empty result still fills
								// the list; only the empty case shows the toast.
								if (list.size() > 0) {
									adapter = new MyAdapter(context, list);
									lv.setAdapter(adapter);
								} else {
									adapter = new MyAdapter(context, list);
									lv.setAdapter(adapter);
									ToastUtils.shortgmsg(context, "暂无模型");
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
		// Reissues the same request.
		getData();
	}

	private class MyAdapter extends BaseListAdapter<GetProjectsGroupBy.Building> {

		public MyAdapter(Context context, List<GetProjectsGroupBy.Building> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its holder cached in the tag; recycled rows reuse the
			// cached holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_iv_and_tv, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Icon size and image are set on every bind so recycled rows always show the same 30dp
			// icon.
			ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
			params.width = Util.dip2px(context, 30);
			params.height = Util.dip2px(context, 30);
			holder.iv.setLayoutParams(params);
			holder.iv.setBackgroundResource(R.drawable.lt2);
			holder.tv.setText(list.get(position).name);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv;
		}

	}

}
