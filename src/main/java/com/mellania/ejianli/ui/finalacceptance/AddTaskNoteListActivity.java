package com.mellania.ejianli.ui.finalacceptance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.AddTaskNoteListInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * Lets the user pick a node of an acceptance and returns its node_id as the result.
 */
public class AddTaskNoteListActivity extends BaseActivity{
	private String token;
	private String url;
	private String com_acceptance_id;
	private XListView mListView;
	private List<AddTaskNoteListInfo.Items> items = new ArrayList<>();
	private AddTaskNoteListInfo addTaskNoteList;
	private CompletionAcceptanceAdapter completionAcceptanceAdapter;
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_note_list);
		// fetchIntent must run first, because getData sends the token and URL set there. The
		// adapter from bindView must exist before a response arrives.
		fetchIntent();
		bindView();
		getData();
		bindListener();
	}

	private void bindListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
				Intent intent = new Intent();
				// List positions are one ahead of items: position 1 maps to items.get(0).
				intent.putExtra("node_id", items.get(position - 1).node_id);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}


	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization",token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// The full-screen loading view is shown only when isRefresh is false.
				if (!isRefresh) {
					loadStart();
				}
			}

			@Override
			public void onFailure(HttpException e , String s) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("111" , responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						addTaskNoteList = new AddTaskNoteListInfo();
						// Only the "msg" field is parsed into the bean, not the whole response.
						addTaskNoteList = JsonUtils.ToGson(msg, AddTaskNoteListInfo.class);
						if (null != addTaskNoteList.items && addTaskNoteList.items.size() > 0) {
							loadSuccess();
							items.clear();
							items.addAll(addTaskNoteList.items);
							completionAcceptanceAdapter.notifyDataSetChanged();
						} else {
							loadNoData();
						}
					} else {
						// A non-200 errcode is shown as empty data, not as a network error.
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void fetchIntent() {
		SpUtils spUtils = SpUtils.getInstance(context);
		token = spUtils.getString("token", null);
		Intent intent = getIntent();
		com_acceptance_id = intent.getStringExtra("com_acceptance_id");
		url = ConstantUtils.getComAccItems + "/" + com_acceptance_id;
	}

	private void bindView() {
		setBaseTitle("选择节点");
		mListView = (XListView) findViewById(R.id.lv_completion_acceptance);
		completionAcceptanceAdapter = new CompletionAcceptanceAdapter(context, items);
		mListView.setAdapter(completionAcceptanceAdapter);
		mListView.setDividerHeight(2);
		// Pull-to-refresh is off. Load-more is turned on and then marked finished at once.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.stopLoadMore();
		mListView.setPullLoadFinish();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		items.clear();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume clears the list and reloads each time the screen returns. On first start this
		// runs after onCreate, so two requests go out.
		isRefresh = false;
		items.clear();
		getData();
	}

	private class CompletionAcceptanceAdapter extends BaseListAdapter {


		public CompletionAcceptanceAdapter(Context context , List<AddTaskNoteListInfo.Items> list) {
			super(context, list);
		}

		/**
		 * Count and items are read from the activity's items field, which getData refills in
		 * place.
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getItemView(int position , View convertView , ViewGroup parent) {
			ViewHolder viewHolder;
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_com_notelist, null);
				viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_item_name.setText(items.get(position).name);
			return convertView;
		}


	}

	static class ViewHolder {
		public TextView tv_item_name;
	}
}
