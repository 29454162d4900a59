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
import com.mellania.ejianli.view.XListView;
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
 * 已确认的党建通知列表
 */
public class ConfirmFragment extends BaseFragment {
	View view = null;
	private Adapter adapter;

	private int pageIndex = 1;// 页码
	private int pageSize = 20;// 每页条数
	private List<NotifyList.User> items = new ArrayList<>();
	private String token;
	private XListView xListView;
	private String project_group_id;
	private String status_type = "1";// 1 已确认
	private String type = "2";
	private NotifyList notifyList;
	private TextView textView;
	private String is_auth;
	private String group_is_auth;
	private String selectType;

	public ConfirmFragment(String is_auth, String group_is_auth, String selectType) {
		super();
		this.is_auth = is_auth;
		this.group_is_auth = group_is_auth;
		this.selectType = selectType;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fetchIntent();
		bindListener();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to this screen always reloads from page 1, so changes made on the detail
		// screen show up.
		pageIndex = 1;
		getData();
		initData();
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", (String) null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", (String) null);
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		xListView = (XListView) view.findViewById(R.id.xlv_base);
		textView = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);
		xListView.setEmptyView(textView);
		return view;
	}

	@Override
	public void initData() {
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
	}

	class Adapter extends BaseListAdapter<NotifyList.User> {

		public Adapter(Context context, List<NotifyList.User> list) {
			super(context, list);

		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_notify_list, null);
				ViewHolder holder = new ViewHolder();
				holder.textViewTitle = (TextView) convertView.findViewById(R.id.textTitle);
				holder.textViewLookThrough = (TextView) convertView.findViewById(R.id.textLookThrough);

				holder.textViewDate = (TextView) convertView.findViewById(R.id.textDate);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			NotifyList.User item = (NotifyList.User) getItem(position);
			Log.i("TAG", item.toString());
			holder.textViewTitle.setText(item.getTitle());
			holder.textViewDate.setText(TimeTools.parseTime(item.getInsert_time() + "", TimeTools.BAR_YMD));
			// Only the confirmed count is red. For example, 3 of 10 reads "已确认人数：3/10" with the 3
			// in red.
			String str = "已确认人数：" + "<font color='red'>" + item.getConfirm_num() + "</font>" + "/"
					+ item.getTotal_num();
			holder.textViewLookThrough.setText(Html.fromHtml(str));
			return convertView;
		}

		class ViewHolder {
			private TextView textViewTitle;// 标题
			private TextView textViewLookThrough;// 已确认人数
			private TextView textViewDate;// 日期

		}

	}

	private void bindListener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UtilLog.e("TAG", "position=" + position);

				// The list view's positions run one ahead of the indices in items, so the row at
				// position 1 is items.get(0).
				NotifyList.User user = items.get(position - 1);
				Intent intent = new Intent(getActivity(), NotifyDetailsActivity.class);
				// These constructor values are passed through unchanged to the detail screen.
				intent.putExtra("is_auth", is_auth);
				intent.putExtra("group_is_auth", group_is_auth);
				intent.putExtra("selectType", selectType);
				intent.putExtra("type", "receiveY");
				intent.putExtra("Party_notice_id", user.getParty_notice_id() + "");
				startActivity(intent);

			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				UtilLog.e("TAG", "onLoadMore");
				// No more pages once the loaded count equals the server's total. For example, 45
				// records in pages of 20 stop after the third page brings the count to 45.
				if (notifyList.getTotalRecorder() == items.size()) {
					xListView.setPullLoadFinish();
				} else {
					pageIndex++;
					getData();
				}

			}
		});
	}

	/**
	 * 获取党建通知信息
	 */
	private void getData() {
		loadStart();
		String getPartyNotices = ConstantUtils.getPartyNotices;
		com.lidroid.xutils.HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("status_type", status_type);
		params.addQueryStringParameter("pageIndex", JsonUtils.toJSonStr(pageIndex));
		params.addQueryStringParameter("pageSize", JsonUtils.toJSonStr(pageSize));
		// project_group_id is sent only when selectType is "2". notices_type always carries
		// selectType.
		if ("2".equals(selectType)) {
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		params.addQueryStringParameter("notices_type", selectType);
		utils.send(HttpRequest.HttpMethod.GET, getPartyNotices, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();
				UtilLog.e("tag", info.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					int errcode = jsonObject.getInt("errcode");
					if (errcode == 200) {

						String msg = jsonObject.getString("msg");
						notifyList = JsonUtils.ToGson(msg, NotifyList.class);
						if (notifyList.getNotices() != null && notifyList.getNotices().size() > 0) {
							if (pageIndex == 1) {
								// Page 1 replaces the whole list and builds a new adapter around
								// it. Later pages append to this same list object, which the
								// adapter reads from.
								items = notifyList.getNotices();
								UtilLog.e("TAG", "ConfirmFragment-----------items=" + items.toString());
								adapter = new Adapter(context, items);
								xListView.setAdapter(adapter);
							} else {
								items.addAll(notifyList.getNotices());
								UtilLog.e("TAG", "ConfirmFragmentelse-----------items=" + items.toString());
								adapter.notifyDataSetInvalidated();
							}
						} else {
							// An empty later page leaves the rows already loaded in place. Only an
							// empty first page shows the no-data state.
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
				xListView.stopLoadMore();
				xListView.stopRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed first page switches to the no-network state. A failed later page steps
				// the page back, shows a toast and shows the loaded rows again.
				if (pageIndex == 1) {
					loadNonet();
				} else {
					pageIndex--;
					loadSuccess();
					ToastUtils.shortgmsg(context, "请求失败");
				}
				xListView.stopLoadMore();
				xListView.stopRefresh();

				UtilLog.e("tag", error.toString());
			}
		});
	}

	@Override
	public void onReloadClick() {
		pageIndex = 1;
		getData();
	}

	/**
	 * Changes the filter and restarts at page 1. Before the view exists nothing is fetched here;
	 * onResume loads later.
	 */
	public void setData(String type1) {
		selectType = type1;
		pageIndex = 1;
		if (view != null) {
			getData();

		}
	}

}
