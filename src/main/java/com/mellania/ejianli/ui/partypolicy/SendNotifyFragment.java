package com.mellania.ejianli.ui.partypolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.NotifyList;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MySwipeListView;
import com.mellania.ejianli.view.SwipeItemLayout;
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
 * Lists the party notices this user has sent, twenty per page. Pull-to-refresh, reload, onResume
 * and setData all restart from page 1, and load-more fetches the next page.
 */
public class SendNotifyFragment extends BaseFragment {
	View view = null;
	private MySwipeListView xListView;

	private NotifyList notifyList;
	private Adapter adapter;
	private int pageIndex = 1;
	private int pageSize = 20;

	private String type = "1";

	private String token;
	private TextView textView;
	private List<NotifyList.User> items = new ArrayList<NotifyList.User>();
	private String selectType;

	private String project_group_id;
	private String is_auth;
	private String group_is_auth;

	/**
	 * selectType is sent as notices_type. When it is "2", the stored project_group_id is also
	 * sent.
	 */
	public SendNotifyFragment(String is_auth, String group_is_auth, String selectType) {
		super();
		this.is_auth = is_auth;
		this.group_is_auth = group_is_auth;
		this.selectType = selectType;
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_my_swipe_list, 0, R.id.xlv_base);
		xListView = (MySwipeListView) view.findViewById(R.id.xlv_base);
		textView = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);
		xListView.setEmptyView(textView);
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Token and project_group_id must be read from SpUtils before any request, because getData
		// uses them as they are.
		fetchIntent();

		bindListener();

		return view;
	}

	private void bindListener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one higher than indexes into items, so the first notice
				// arrives as position 1.
				NotifyList.User user = items.get(position - 1);
				UtilLog.e("TAG", "items=" + items.toString());
				UtilLog.e("TAG", "position=" + position + "," + "NotifyList.getTotalRecorder()=" + notifyList.getTotalRecorder());

				Intent intent = new Intent(getActivity(), NotifyDetailsActivity.class);
				// The details screen is always opened with is_auth "1" and type "send", whatever
				// flags this fragment was built with.
				intent.putExtra("is_auth", "1");
				intent.putExtra("type", "send");
				intent.putExtra("Party_notice_id", "" + user.getParty_notice_id());
				startActivity(intent);
			}
		});

		xListView.setXListViewListener(new com.mellania.ejianli.view.MySwipeListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Compares against the total from the most recent response, so at least one page
				// must have loaded before this runs. When every record is held, no request is
				// made.
				if (notifyList.getTotalRecorder() == items.size()) {
					xListView.setPullLoadFinish();
				} else {
					UtilLog.e("TAG", "onLoadMore");
					pageIndex++;
					getData();
				}

			}
		});

	}

	/**
	 * Page 1 replaces the whole list and adapter. Any later page is appended to the rows already
	 * shown.
	 */
	private void getData() {

		String getPartyNotices = ConstantUtils.getPartyNotices;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("pageIndex", JsonUtils.toJSonStr(pageIndex));
		params.addQueryStringParameter("pageSize", JsonUtils.toJSonStr(pageSize));
		if ("2".equals(selectType)) {

			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		params.addQueryStringParameter("notices_type", selectType);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getPartyNotices, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					int pageErrcode = jsonObject.getInt("errcode");
					if (pageErrcode == 200) {
						String pageMsg = jsonObject.getString("msg");
						notifyList = JsonUtils.ToGson(pageMsg, NotifyList.class);
						if (notifyList.getNotices() != null && notifyList.getNotices().size() > 0) {
							// A new adapter is built around the fresh items list. Later pages add
							// to that same list and only redraw the existing adapter.
							if (pageIndex == 1) {

								items = notifyList.getNotices();

								UtilLog.e("TAG", "Notify=" + notifyList.toString());
								UtilLog.e("TAG", "NotifyList.getTotalRecorder()=" + notifyList.getTotalRecorder());

								adapter = new Adapter(context, items);
								xListView.setAdapter(adapter);
							} else {
								items.addAll(notifyList.getNotices());
								adapter.notifyDataSetInvalidated();

							}
						} else {
							// An empty later page leaves the loaded rows untouched. Only an empty
							// first page shows the no-data state.
							if (pageIndex == 1) {
								loadNoData();
							}

						}
					} else {
						if (pageIndex == 1) {
							loadNoData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both pull indicators are stopped after every successful response, including ones
				// that fail to parse.
				xListView.stopLoadMore();
				xListView.stopRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure, an empty first page shows the no-network state. A failed later page
				// shows a toast, steps the page back and shows the rows already loaded again.
				if (pageIndex == 1) {
					loadNonet();
				} else {
					pageIndex--;
					loadSuccess();
					ToastUtils.shortgmsg(context, "请求失败");
				}

				UtilLog.e("tag", error.toString());
				xListView.stopLoadMore();
				xListView.stopRefresh();
			}
		});

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		pageIndex = 1;
		getData();

	}

	private void fetchIntent() {

		token = SpUtils.getInstance(context).get("token", null);

		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

	}

	/**
	 * Each row is wrapped in a SwipeItemLayout that holds a delete view behind the notice row.
	 */
	class Adapter extends BaseListAdapter<NotifyList.User> {

		public Adapter(Context context, List<NotifyList.User> list) {
			super(context, list);
		}

		class ViewHolder {
			TextView textViewTitle, textViewLookThrough, textViewDate;
			RelativeLayout rl;

		}

		@Override
		public View getItemView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_notify_list, null);
				View deleteView = View.inflate(context, R.layout.item_notify_list_delete, null);
				SwipeItemLayout item = new SwipeItemLayout(view, deleteView, null, null);
				holder.rl = (RelativeLayout) item.findViewById(R.id.rl_item_delete);
				holder.textViewTitle = (TextView) item.findViewById(R.id.textTitle);
				holder.textViewLookThrough = (TextView) item.findViewById(R.id.textLookThrough);
				holder.textViewDate = (TextView) item.findViewById(R.id.textDate);

				// The holder is tagged on the SwipeItemLayout, which then replaces view. A
				// recycled view is therefore the wrapper, not the bare row.
				item.setTag(holder);// 把ViewHolder绑定给View
				view = item;

			}

			holder = (ViewHolder) view.getTag();// 取ViewHolder
			final NotifyList.User user = (NotifyList.User) getItem(position);// 通过position获得item的对象。
			Log.i("TAG", user.toString());
			holder.textViewTitle.setText(user.getTitle());
			holder.textViewDate.setText(TimeTools.parseTime(user.getInsert_time()+"", TimeTools.BAR_YMD));
			// The confirmed count is shown in red against the total, e.g. confirm 3 of total 10
			// gives "已确认人数：3/10" with the 3 in red.
			String lookStr = "已确认人数：<font color='red'>" + user.getConfirm_num() + "</font>/" + user.getTotal_num();
			holder.textViewLookThrough.setText(Html.fromHtml(lookStr));

			holder.rl.setVisibility(View.VISIBLE);
			holder.rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Uses the position captured when the row was bound, and that index is later
					// removed from items.
					NotifyDetel(position,user.getParty_notice_id());
				}
			});

			return view;
		}

		/**
		 * Sends a DELETE with the notice id both in the path and as party_notice_id. Only errcode
		 * 200 removes the row at position and redraws the list.
		 */
		private void NotifyDetel(final int position, int notifyId) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", SendNotifyFragment.this.token);
			params.addQueryStringParameter("party_notice_id", ""+ notifyId);
			SendNotifyFragment.this.loadStart();
			httpUtils.send(HttpRequest.HttpMethod.DELETE, com.mellania.ejianli.utils.ConstantUtils.partyNoticeDel + "/"+notifyId, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							SendNotifyFragment.this.loadSuccess();
							UtilLog.e("tag", responseInfo.result.toString());
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(responseInfo.result);
								int errcode = jsonObject.getInt("errcode");
								if (errcode == 200) {
									ToastUtils.shortgmsg(context, jsonObject.getString("msg"));
									SendNotifyFragment.this.items.remove(position);
									SendNotifyFragment.this.adapter.notifyDataSetInvalidated();
								} else {
									ToastUtils.imgmsg(context, jsonObject.getString("msg"), false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							SendNotifyFragment.this.loadSuccess();
							ToastUtils.imgmsg(context, "失败", false);
							UtilLog.e("tag", error.toString());
						}
					});
		}
	}

	/**
	 * Reloads page 1 every time the fragment resumes, so counts changed on the details screen show
	 * up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 1;
		getData();
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
	}

	/**
	 * Changes the filter and restarts paging. The request is made only once the view exists;
	 * otherwise the next onResume loads it.
	 */
	public void setData(String selectType) {
		this.selectType = selectType;
		pageIndex = 1;
		if (view != null) {
			getData();
		}

	}

}
