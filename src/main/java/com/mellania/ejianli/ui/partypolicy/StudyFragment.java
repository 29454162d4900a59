package com.mellania.ejianli.ui.partypolicy;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetPartyLearnings;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists party learning articles as a paged, pull-to-refresh list. is_auth and group_is_auth are
 * checked only for being non-empty, and they decide which type is available and whether it can be
 * switched.
 */
public class StudyFragment extends BaseFragment {

	private View view = null;
	private LinearLayout ll_title;
	private ImageView iv_back;
	private ImageView iv_exchange;
	private RelativeLayout rl_top;
	private XListView xlv_study;
	private String token;
	private String project_group_id; // 项目组id
	private String type; // 类型 单位党建值为1/项目党建值为2

	private int pageIndex = 1;
	private int pageSize = 20;
	private List<GetPartyLearnings.Learning> learnings = new ArrayList<GetPartyLearnings.Learning>();
	private GetPartyLearnings getPartyLearnings;
	private StudyAdapter studyAdapter;

	private String is_auth;
	private String group_is_auth;

	public StudyFragment(String is_auth, String group_is_auth) {
		this.is_auth = is_auth;
		this.group_is_auth = group_is_auth;
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_study, R.id.ll_title,
				R.id.ll_content);
		fetchIntent();
		bindViews();
		initDatas();
		binListener();
		getData();
		return view;
	}

	private void binListener() {
		xlv_study.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						BaseShowWebViewActivity.class);
				// The list reports positions one higher than the index into learnings, so position
				// 1 maps to learnings.get(0).
				intent.putExtra("url",
						learnings.get(position - 1).detailsUrl);
				intent.putExtra("title",
						learnings.get(position - 1).title);
				startActivity(intent);
			}
		});
		xlv_study.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts at page 1, so the response replaces the list instead
				// of appending.
				pageIndex = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				getData();
			}
		});
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			getActivity().finish();
			break;
		// Toggles between "1" and "2". It tells the host activity about the new type and restarts
		// from page 1.
		case R.id.iv_exchange:
			if ("1".equals(type)) {
				type = "2";
				iv_exchange.setImageResource(R.drawable.exchange_project_icon);
			} else {
				type = "1";
				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			}
			((PartyPolicyMainActivity) getActivity()).update(type);
			pageIndex = 1;
			getData();
			break;
		default:
			break;
		}
	}

	private void initDatas() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			rl_top.setVisibility(View.VISIBLE);
		} else {
			rl_top.setVisibility(View.GONE);
		}
		// A type set by updateType before the view existed takes priority over the auth flags.
		// Otherwise a non-empty is_auth selects "1", and else a non-empty group_is_auth selects
		// "2". If both are empty, type stays null.
		if (!TextUtils.isEmpty(type)) {
			if ("1".equals(type)) {
				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			} else {
				iv_exchange.setImageResource(R.drawable.exchange_project_icon);
			}
			if (!TextUtils.isEmpty(is_auth)
					&& !TextUtils.isEmpty(group_is_auth)) {
				// Switching is allowed only when both auth strings are non-empty, because only
				// then are both types available.
				iv_exchange.setOnClickListener(this);
			}
		} else {
			if (!TextUtils.isEmpty(is_auth)) {
				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
				if (!TextUtils.isEmpty(group_is_auth)) {
					iv_exchange.setOnClickListener(this);
					type = "1";
				} else {
					type = "1";
				}
			} else {
				if (!TextUtils.isEmpty(group_is_auth)) {
					iv_exchange
							.setImageResource(R.drawable.exchange_project_icon);
					type = "2";
				}
			}
		}
	}

	@Override
	public void onLeft1Click() {
		super.onLeft1Click();
		getActivity().finish();
	}

	private void getData() {
		String url = ConstantUtils.getPartyLearnings;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		// project_group_id is sent only for type "2". For type "1" the request carries just the
		// type.
		if ("2".equals(type)) {
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		params.addQueryStringParameter("type", type);
		UtilLog.e("tag", "getPartyLearnings" + type);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						UtilLog.e("tag", resultInfo.result.toString());
						loadSuccess();
						try {
							JSONObject jb = new JSONObject(
									resultInfo.result.toString());
							String errcode = jb.getString("errcode");
							String msg = jb.getString("msg");
							if (errcode.equals("200")) {
								getPartyLearnings = JsonUtils.ToGson(msg,
										GetPartyLearnings.class);
								if (getPartyLearnings.learnings != null
										&& getPartyLearnings.learnings.size() > 0) {
									// The first page replaces the list and gets a new adapter, so
									// earlier rows never mix with a refresh or a type switch.
									// Later pages append to the list held by the first response.
									if (pageIndex == 1) {
										learnings = getPartyLearnings.learnings;
										studyAdapter = new StudyAdapter();
										xlv_study.setAdapter(studyAdapter);
									} else {
										learnings
												.addAll(getPartyLearnings.learnings);
										studyAdapter.notifyDataSetChanged();
									}
									// Paging ends only when the running list size exactly equals
									// totalRecorder.
									if (getPartyLearnings.totalRecorder == learnings
											.size()) {
										xlv_study.setPullLoadFinish();
									}
								} else {
									// An empty first page shows the no-data state. An empty later
									// page shows only a toast and keeps the rows already loaded.
									if (pageIndex == 1) {
										loadNoData();
									} else {
										ToastUtils.shortgmsg(context, "请求失败");
									}
								}
							} else {
								if (pageIndex == 1) {
									loadNoData();
								} else {
									ToastUtils.shortgmsg(context, "请求失败");
								}
							}
							xlv_study.stopLoadMore();
							xlv_study.stopRefresh();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						loadNonet();
						UtilLog.e("tag", e.toString());
					}
				});

	}

	private void bindViews() {
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_exchange = (ImageView) view.findViewById(R.id.iv_exchange);
		rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
		xlv_study = (XListView) view.findViewById(R.id.xlv_base);
		studyAdapter = new StudyAdapter();
		xlv_study.setAdapter(studyAdapter);
		// Pull-to-load starts disabled. Only pull-to-refresh is active at first.
		xlv_study.setPullLoadEnable(false);
		xlv_study.setPullRefreshEnable(true);
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id",
				null);
	}

	/**
	 * Before initView has run, this only stores the type, and initDatas picks it up. Afterwards it
	 * also updates the icon and reloads from page 1.
	 */
	public void updateType(String type) {
		this.type = type;
		if (view != null) {
			if ("1".equals(type)) {
				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			} else {
				iv_exchange.setImageResource(R.drawable.exchange_project_icon);
			}
			pageIndex = 1;
			getData();
		}
	}

	public class StudyAdapter extends BaseAdapter {

		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			return learnings.size();
		}

		@Override
		public Object getItem(int position) {
			return learnings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertview == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_study_fragment, null);
				holder.iv_new = (ImageView) view.findViewById(R.id.iv_new);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
				view = convertview;
			}
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);// 设置默认下载失败的图片.
			bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);// 设置默认图片
			// A null img hides the image view, so rows without a picture take no space for it.
			if (learnings.get(position).img != null) {
				bitmapUtils.display(holder.iv_new, learnings.get(position).img);
				holder.iv_new.setVisibility(View.VISIBLE);
			} else {
				holder.iv_new.setVisibility(View.GONE);
			}
			holder.tv_title.setText(learnings.get(position).title);
			if (learnings.get(position).insert_time != null) {
				holder.tv_time
						.setText(TimeTools.parseTime(
								learnings.get(position).insert_time,
								TimeTools.BAR_YMD));
			}

			return view;
		}
	}

	static class ViewHolder {
		public ImageView iv_new;
		public TextView tv_title;
		public TextView tv_time;
	}

}
