package com.mellania.ejianli.ui.partypolicy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through unit users, lets the user tick entries, and returns the ticked names and ids to
 * the caller.
 */
public class PartyPeopleListActivity extends BaseActivity {

	private XListView xlv_party_people;

	private String token;
	/**
	 * Next page to request, starting at 1. It advances only after a page with at least one user
	 * arrives, and is reset to 1 on refresh or reload.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private List<GetUnitUser.User> users = new ArrayList<>();
	private PartyPeopleAdapter partyPeopleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void initData() {
		setRight1Text("确定");
		setBaseTitle("人员列表");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<String> names = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		// Names and ids are added together, so index i in one list matches index i in the other.
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).ischecked) {
				names.add(users.get(i).name);
				ids.add(users.get(i).user_id);
			}
		}
		// If nothing is ticked, the screen stays open instead of returning an empty result.
		if (names.size() == 0) {
			ToastUtils.shortgmsg(context, "选择的人员列表为空");
			return;
		}
		// Reuses the launching intent, so its extras go back to the caller along with names and
		// ids.
		Intent intent = getIntent();

		// Both lists are ArrayList instances, so the Serializable cast holds.
		intent.putExtra("names", (Serializable) names);
		intent.putExtra("ids", (Serializable) ids);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		pageIndex = 1;
		getData();
	}

	private void getData() {
		String url = ConstantUtils.getUnitUser;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		// Only the first page drives the full-screen loading state. Later pages rely on the list
		// footer.
		if (pageIndex == 1) {
			loadStart();
		}
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (pageIndex == 1) {
					loadSuccess();
				}
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetUnitUser getUnitUser = JsonUtils.ToGson(msg, GetUnitUser.class);
						if (getUnitUser.users != null && getUnitUser.users.size() > 0) {
							// Page 1 replaces the list and installs a new adapter. Later pages
							// append and refresh the existing adapter, which page 1 has already
							// created.
							if (pageIndex == 1) {
								users = getUnitUser.users;
								partyPeopleAdapter = new PartyPeopleAdapter();
								xlv_party_people.setAdapter(partyPeopleAdapter);
							}else {
								users.addAll(getUnitUser.users);
								partyPeopleAdapter.notifyDataSetChanged();
							}
							pageIndex++;
						}else {
							if (pageIndex == 1) {
								loadNoData();
							}else {
								ToastUtils.shortgmsg(context, "请求失败");
							}
						}
						// Once the loaded count equals the server's totalRecorder, load-more is
						// switched off. A pull-to-refresh turns it back on.
						if (users.size()==getUnitUser.totalRecorder) {
							xlv_party_people.setPullLoadFinish();
							xlv_party_people.setPullLoadEnable(false);
						}
					}else {
						if (pageIndex==1) {
							loadNoData();
						}else {
							ToastUtils.shortgmsg(context, "请求失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both indicators are stopped because this callback answers either a refresh or a
				// load-more.
				xlv_party_people.stopLoadMore();
				xlv_party_people.stopRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed first page shows the no-network state. A failed later page keeps the
				// loaded list and only shows a toast.
				if (pageIndex == 1) {
					loadNonet();
				} else {
					xlv_party_people.stopLoadMore();
					xlv_party_people.stopRefresh();
					ToastUtils.shortgmsg(context, "请求失败");
				}
				UtilLog.e("tag", error.toString());
			}
		});
	}

	private void bindListener() {
		xlv_party_people.setPullLoadEnable(true);
		xlv_party_people.setPullRefreshEnable(true);
		xlv_party_people.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Restarts from page 1 and re-enables load-more, which the total-count check may
				// have switched off.
				pageIndex = 1;
				xlv_party_people.setPullLoadEnable(true);
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});
	}

	private void bindViews() {
		xlv_party_people = (XListView) findViewById(R.id.xlv_base);
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
	}

	private class PartyPeopleAdapter extends BaseAdapter {

		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_add_party_people, null);
				viewHolder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
				viewHolder.tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
				viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				viewHolder.iv_ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
				viewHolder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_child_name.setText(users.get(position).name);
			viewHolder.civ_head.setVisibility(View.GONE);
			viewHolder.tv_type.setText(users.get(position).type_name);
			// The selected state of iv_ischecked mirrors ischecked, so the tick image follows the
			// model.
			viewHolder.iv_ischecked.setSelected(users.get(position).ischecked);
			viewHolder.ll_child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the flag on the model, not the view, so recycled rows show the right
					// state after notifyDataSetChanged.
					if (users.get(position).ischecked) {
						users.get(position).ischecked = false;
					}else {
						users.get(position).ischecked = true;
					}
					
					partyPeopleAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	static class ViewHolder {
		public CircleImageView civ_head;
		public TextView tv_child_name;
		public TextView tv_type;
		public ImageView iv_ischecked;
		public LinearLayout ll_child;
	}
}
