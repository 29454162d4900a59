package com.mellania.ejianli.ui.workorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the worksites for the stored tunnel id. Tapping one finishes with RESULT_OK and the site
 * under "result".
 */
public class TunnelSelectWorkSiteActivity extends BaseActivity {
	private ListView lv;
	private WorksiteResult worksiteResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getData();
	}

	/**
	 * Retry from the reload view repeats the same request.
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void initDatas() {
		setBaseTitle("选择工点");
	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		params.addHeader("Authorization", token);
		HttpUtils httpUtils = new HttpUtils();
		// The id stored under "tunnel_id" is sent as projectId. It falls back to an empty string
		// when nothing is stored.
		String projectId = SpUtils.getInstance(context).getString(
				"tunnel_id", "");

		// Expiry 0 bypasses the HTTP cache so every load fetches fresh data.
		httpUtils.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("projectId", projectId);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorksites, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context,
								context.getString(R.string.net_error));
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject obj = new JSONObject(result.result);
							String code = obj.getString("errcode");
							String msg = obj.getString("msg");
							// Runs before errcode is checked, so the loading state ends in both
							// branches. loadNonet then replaces it on a non-200 code.
							loadSuccess();
							if (code.equals("200")) {
								worksiteResult = JsonUtils.ToGson(msg,
										WorksiteResult.class);
								// A null result or an empty site list shows the no-data view
								// instead of an adapter.
								if (worksiteResult != null
										&& worksiteResult.sites != null
										&& worksiteResult.sites.size() > 0) {
									lv.setAdapter(new MyAdapter(context,
											worksiteResult.sites));

								} else {
									loadNoData();
								}
							} else {
								ToastUtils.shortgmsg(context,
										context.getString(R.string.net_error));
								loadNonet();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void bindListeners() {
	}

	private class MyAdapter extends BaseListAdapter<WorksiteResult.Site> {

		public MyAdapter(Context context, List<WorksiteResult.Site> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View view = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			view = convertView;
			holder.tv.setText(list.get(position).gdmc);

			// The listener is rebound on each bind, so the position captured here matches the
			// recycled row.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A fresh intent, so only "result" is returned. The cast throws at tap time if
					// Site is not Serializable.
					Intent intent = new Intent();
					intent.putExtra("result", (Serializable) list.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			return view;
		}

		class ViewHolder {
			TextView tv;
		}

	}
}
