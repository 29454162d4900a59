package com.mellania.ejianli.ui.partypolicy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetUserList;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick party members. It returns RESULT_OK with parallel "ids" and "names" lists in
 * the same order.
 */
public class GetPartyMemberListActivity extends BaseActivity {

	private XListView xListView;
	private Adapter adapter;
	private String token;
	private String project_group_id;
	private String type;
	private List<String> names = new ArrayList<>();
	private List<Integer> ids = new ArrayList<>();
	private List<GetUserList.User> users = new ArrayList<GetUserList.User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		initData();
		getData();
	}

	private void fetchIntent() {
		token = (String) SpUtils.getInstance(context).get("token",
				null);
		project_group_id = (String) SpUtils.getInstance(context).get(
				"project_group_id", null);
		// When the type is "2", the request also sends project_group_id. Other types send only the
		// type.
		type = getIntent().getStringExtra("type");
		UtilLog.e("tag", token);

	}

	private void bindViews() {
		xListView = (XListView) findViewById(R.id.xlv_base);
	}

	private void initData() {
		setBaseTitle("选择人员");
		setRight1Text("确定");
	}

	@Override
	public void onLeftClick() {
		super.onLeftClick();

	}

	/**
	 * Collects every checked user. With no selection, a toast is shown and the screen stays open.
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		for (int i = 0; users.size() > i; i++) {
			if (users.get(i).ischecked) {
				ids.add(Integer.valueOf(users.get(i).user_id));
				names.add(users.get(i).user_name);
			}
		}
		if (ids.isEmpty()) {
			ToastUtils.shortgmsg(context, "请选择人员");
		} else {
			Intent intent = new Intent();
			intent.putExtra("ids", (Serializable) ids);
			intent.putExtra("names", (Serializable) names);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void getData() {
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		if ("2".equals(type)) {
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		params.addQueryStringParameter("type", type);
		String url = ConstantUtils.getPartyMembers;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						UtilLog.e("TAG", responseInfo.result.toString());
						loadSuccess();
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							// Here errcode is read as an int. A non-numeric value raises
							// JSONException, and that is only logged.
							int errcode = object.getInt("errcode");
							String msg = object.getString("msg");
							if (errcode == 200) {
								GetUserList bean = JsonUtils.ToGson(msg,
										GetUserList.class);
								if (bean.users != null && bean.users.size() > 0) {
									users = bean.users;
									String user_name = (String) SpUtils
											.getInstance(context).get(
													"user_name",
													null);
									// Rows whose user_name matches the stored one are removed, so
									// the current user is not offered for selection.
									for (int i = 0; i < users.size(); i++) {
										if (users.get(i).user_name
												.equals(user_name)) {
											users.remove(i);
										}
									}
									// The adapter works on the same list as users. Checks made in
									// the rows are therefore the ones onRight1Click reads.
									adapter = new Adapter(context, users);
									xListView.setAdapter(adapter);
									xListView.setPullLoadFinish();
								} else {
									loadNoData();
								}
							} else {
								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The list's load indicators are stopped after every successful reply,
						// including a JSON failure. They are not stopped in onFailure.
						xListView.stopLoadMore();
						xListView.stopRefresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败");
						UtilLog.e("tag", error.toString());
					}
				});
	}

	class Adapter extends BaseListAdapter<GetUserList.User> {

		public Adapter(Context context, List<GetUserList.User> datas) {
			super(context, datas);
		}

		ViewHodler viewHodler;

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_add_party_people, null);
				viewHodler = new ViewHodler();
				viewHodler.civ_head = (CircleImageView) convertView
						.findViewById(R.id.civ_head);
				viewHodler.tv_child_name = (TextView) convertView
						.findViewById(R.id.tv_child_name);
				viewHodler.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type);
				viewHodler.iv_ischecked = (ImageView) convertView
						.findViewById(R.id.iv_ischecked);
				viewHodler.ll_child = (LinearLayout) convertView
						.findViewById(R.id.ll_child);
				convertView.setTag(viewHodler);
			}
			viewHodler = (ViewHodler) convertView.getTag();
			String user_pic = users.get(position).user_pic;
			// Only avatars whose address starts with "http" are loaded. Other values leave the
			// image view as it was.
			if (user_pic.startsWith("http")) {
				final ViewHodler holder = viewHodler;
				ImageLoader.getInstance().loadImage(user_pic,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								super.onLoadingStarted(imageUri, view);
								holder.civ_head
										.setImageResource(R.drawable.picture_suoluetu);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								holder.civ_head.setImageBitmap(loadedImage);
							}
						});
			}
			viewHodler.tv_type.setText(users.get(position).type_name);
			viewHodler.tv_child_name.setText(users.get(position).user_name);
			viewHodler.iv_ischecked.setSelected(users.get(position).ischecked);
			viewHodler.ll_child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checked state is kept on the user object, not the row view, so it
					// survives row reuse when the list scrolls. The invalidate call redraws the
					// check marks.
					if (users.get(position).ischecked) {
						users.get(position).ischecked = false;
					} else {
						users.get(position).ischecked = true;
					}
					adapter.notifyDataSetInvalidated();
				}
			});
			return convertView;
		}
	}

	class ViewHodler {
		public TextView tv_child_name;
		public ImageView iv_ischecked;
		public TextView tv_type;
		public CircleImageView civ_head;
		public LinearLayout ll_child;
	}

	@Override
	public void onReloadClick() {
		// Reload only repeats the request. Any selection made earlier is lost, because the user
		// list is replaced.
		getData();
	}
}
