package com.mellania.ejianli.ui.partypolicy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetPartyMembers;
import com.mellania.ejianli.bean.GetPartyMembers.User;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.MySwipeListView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyFragemnt extends BaseFragment {

	private View view = null;

	// 组织者列表
	private MySwipeListView slv_party;
	private LinearLayout ll_title;
	private ImageView iv_back, iv_add;
	private RelativeLayout rl_top;
	private ImageView iv_exchange;

	private GetPartyMembers getPartyMembers;
	private String token;
	private String local_user_id;
	private String manager_user_id;
	private String project_group_id;
	private final int ADD_PEOPLE = 1;
	private final int YIJIAO = 2;
	// 1.单位 2.项目
	private String type;
	private List<User> users = new ArrayList<GetPartyMembers.User>();
	private String is_auth;
	private String group_is_auth;

	public PartyFragemnt(String is_auth, String group_is_auth) {
		super();
		this.is_auth = is_auth;
		this.group_is_auth = group_is_auth;
	}

	@Override
	public View initView() {
		// 加载布局
		view = createViewLoad(R.layout.fragemnt_party, R.id.ll_title,
				R.id.rl_content);
		// The order matters: fetchIntent loads the token, user id and project_group_id that
		// getData sends. bindViews must run before initDatas, which touches iv_exchange, iv_add
		// and rl_top. initDatas settles type before getData puts it in the query.
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		getData();
		return view;
	}

	private void bindListener() {
		iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		// 下拉刷新，上拉加载更多监听
		slv_party.setXListViewListener(new MySwipeListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add:
			if ("1".equals(type)) {
				Intent intent = new Intent(context,
						PartyPeopleListActivity.class);
				startActivityForResult(intent, ADD_PEOPLE);
			} else {
				Intent intent = new Intent(context,
						PartyProjectPersonActivity.class);
				startActivityForResult(intent, ADD_PEOPLE);
			}

			break;
		case R.id.iv_back:
			getActivity().finish();
			break;
		case R.id.iv_exchange:
			// The switch flips type: "1" becomes "2", and any other value becomes "1". The add
			// button is then recomputed against the newly chosen scope's auth, the activity is
			// told the new type, and the list reloads.
			if ("1".equals(type)) {
				type = "2";

				if ("2".equals(group_is_auth) || "3".equals(group_is_auth)) {
					iv_add.setVisibility(View.VISIBLE);
				} else {
					iv_add.setVisibility(View.GONE);
				}

				iv_exchange
						.setImageResource(R.drawable.exchange_project_icon);
			} else {
				type = "1";
				if ("2".equals(is_auth) || "3".equals(is_auth)) {
					iv_add.setVisibility(View.VISIBLE);
				} else {
					iv_add.setVisibility(View.GONE);
				}

				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			}
			((PartyPolicyMainActivity) getActivity()).update(type);

			getData();
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {

		// type can already be set here, because updateType stores it even before the view exists.
		// The switch listener is attached only when both is_auth and group_is_auth are non-empty,
		// so a user can switch only with access to both scopes.
		if (!TextUtils.isEmpty(type)) {
			if ("1".equals(type)) {
				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			} else {
				iv_exchange
						.setImageResource(R.drawable.exchange_project_icon);
			}
			if (!TextUtils.isEmpty(is_auth) && !TextUtils.isEmpty(group_is_auth)) {
				iv_exchange.setOnClickListener(this);
			}
		} else {
			// With no preset type, unit scope "1" wins whenever is_auth is present. Project scope
			// "2" is chosen only if group_is_auth alone is present. With neither, type stays
			// unset.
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


		// The add button follows the auth of the current scope: "1" uses is_auth, anything else
		// uses group_is_auth, and "2" or "3" shows it.
		if ("1".equals(type)) {
			if ("2".equals(is_auth) || "3".equals(is_auth)) {
				iv_add.setVisibility(View.VISIBLE);
			} else {
				iv_add.setVisibility(View.GONE);
			}
		} else {
			if ("2".equals(group_is_auth) || "3".equals(group_is_auth)) {
				iv_add.setVisibility(View.VISIBLE);
			} else {
				iv_add.setVisibility(View.GONE);
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			rl_top.setVisibility(View.VISIBLE);
		} else {
			rl_top.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case ADD_PEOPLE:

			if (resultCode == Activity.RESULT_OK) {
				// ids arrive as strings, and parseInt throws NumberFormatException on a
				// non-numeric entry. names are only logged.
				List<String> names = (List<String>) intent
						.getSerializableExtra("names");
				List<String> ids = (List<String>) intent
						.getSerializableExtra("ids");
				UtilLog.e("tag", JsonUtils.toJSonStr(ids) + "--"
						+ JsonUtils.toJSonStr(names));
				// A missing or empty id list shows a toast and sends no request.
				if (ids != null && ids.size() > 0) {
					List<Integer> users = new ArrayList<Integer>();
					for (int i = 0; i < ids.size(); i++) {
						users.add(Integer.parseInt(ids.get(i)));
					}
					partyMemberAdd(users);
				} else {
					ToastUtils.shortgmsg(context, "没有数据,添加失败");
				}

			}

			break;

		// The member chosen in PartyMembersActivity is raised to level "2".
		case YIJIAO:
			if (resultCode == Activity.RESULT_OK) {
				String party_member_id = intent
						.getStringExtra("party_member_id");
				partyMemberLevelPut(party_member_id, "2");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 添加组织者
	 * 
	 * @param users
	 */
	private void partyMemberAdd(List<Integer> users) {

		final Dialog dialog = Util
				.createProgressDialog(context, "正在添加...");
		String url = ConstantUtils.partyMemberAdd;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// 添加参数 (user_id,level,type,project_id等)
		params.addHeader("Authorization", token);

		Map<String, String> map = new HashMap<String, String>();
		// users is serialised first, so user_ids travels as a string value inside the outer JSON,
		// because the map is Map<String, String>. For example, ids "3" and "7" become Integers 3
		// and 7 before serialising.
		map.put("user_ids", JsonUtils.toJSonStr(users));
		// project_group_id is sent only for project scope "2"; the other requests follow the same
		// rule.
		if ("2".equals(type)) {
			map.put("project_group_id", project_group_id);
		}
		map.put("type", type);

		ObjectMapper objectMapper = new ObjectMapper();
		String json;
		// If serialisation throws, the trace is printed and the POST is still sent without a body.
		try {
			json = objectMapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.show();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						UtilLog.e("tag", responseInfo.result.toString());

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as a string. On "200" the list reloads,
							// otherwise the server msg is shown. A JSONException is only printed,
							// after the dialog has already been dismissed.
							if (errcode.equals("200")) {
								ToastUtils.imgmsg(context, "成功", true);
								getData();
							} else {
								ToastUtils.imgmsg(context, msg, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.imgmsg(context, "添加失败", false);
						UtilLog.e("tag", error.toString());
					}
				});

	}

	/**
	 * 获取所有组织者数据
	 */
	private void getData() {
		String url = ConstantUtils.getPartyMembers;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// 添加参数 (user_id,level,type,project_id等)
		params.addHeader("Authorization", token);
		// The loading state starts before the request. Any HTTP success calls loadSuccess, then an
		// empty list or a non-200 errcode switches to loadNoData.
		loadStart();
		if ("2".equals(type)) {
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		params.addQueryStringParameter("type", type);

		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						loadSuccess();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								// On errcode "200", msg holds the member list JSON. In the add,
								// delete and level calls, msg is only text for a toast.
								getPartyMembers = JsonUtils.ToGson(msg,
										GetPartyMembers.class);

								if (getPartyMembers.users == null
										|| getPartyMembers.users.size() <= 0) {
									loadNoData();
								} else {
									users = getPartyMembers.users;
									for (int i = 0; i < users.size(); i++) {
										// The local user's own row refreshes the auth of the
										// current scope from the server level. Here only level "2"
										// shows the add button, while initDatas also accepts "3".
										if (local_user_id
												.equals(users.get(i).user_id)) {
											if ("1".equals(type)) {
												is_auth = users.get(i).level;
												
												if ("2".equals(is_auth)) {
													iv_add.setVisibility(View.VISIBLE);
												} else {
													iv_add.setVisibility(View.GONE);
												}
											}else {
												group_is_auth = users.get(i).level;
												if ("2".equals(group_is_auth)) {
													iv_add.setVisibility(View.VISIBLE);
												} else {
													iv_add.setVisibility(View.GONE);
												}
											}
										}
									}
									// A new adapter is built on each load, and stopRefresh ends
									// the pull-to-refresh indicator.
									PartyAdapter adapter = new PartyAdapter(
											context, users);
									slv_party.setAdapter(adapter);
									slv_party.stopRefresh();
								}

							} else {
								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						UtilLog.e("tag", error.toString());
					}
				});
	}

	/**
	 * Each row is a SwipeItemLayout: item_party_left is the content and item_party_menu is the
	 * swipe menu. The ViewHolder is kept in the row's tag so recycled rows skip findViewById.
	 */
	private class PartyAdapter extends BaseListAdapter<User> {

		private BitmapUtils bitmapUtils = new BitmapUtils(context);
		private List<User> list = new ArrayList<User>();

		public PartyAdapter(Context context, List<User> list) {
			super(context, list);
			this.list = list;
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;

			if (view == null) {
				holder = new ViewHolder();
				SwipeItemLayout sil = null;
				View contentView = View.inflate(context,
						R.layout.item_party_left, null);
				View menuView = View.inflate(context,
						R.layout.item_party_menu, null);
				sil = new SwipeItemLayout(contentView, menuView, null, null);

				holder.civ_head = (CircleImageView) sil
						.findViewById(R.id.civ_head);
				holder.tv_name = (TextView) sil.findViewById(R.id.tv_name);
				holder.tv_type = (TextView) sil.findViewById(R.id.tv_type);
				holder.ll_delete = (LinearLayout) sil
						.findViewById(R.id.ll_delete);
				holder.tv_no_auth = (TextView) sil.findViewById(R.id.tv_no_auth);
				holder.iv_auth = (ImageView) sil.findViewById(R.id.iv_auth);
				holder.ll_yijiao = (LinearLayout) sil
						.findViewById(R.id.ll_yijiao);
				holder.ll_zuzhizhe = (LinearLayout) sil
						.findViewById(R.id.ll_zuzhizhe);
				holder.tv_zuzhizhe = (TextView) sil
						.findViewById(R.id.tv_zuzhizhe);
				holder.iv_zuzhizhe = (ImageView) sil
						.findViewById(R.id.iv_zuzhizhe);
				view = sil;
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			holder.civ_head.setImageDrawable(getResources().getDrawable(R.drawable.employee_avatar1));
			holder.tv_name.setText(list.get(position).user_name);

			// type_name and user_type_name are joined with "-". For example, "A" and "B" give
			// "A-B", one alone gives that one, and neither gives "".
			String type_name = "";
			if (list.get(position).type_name != null) {
				type_name = list.get(position).type_name;
			}
			if (list.get(position).user_type_name != null) {
				if (type_name == null || "".equals(type_name)) {
					type_name = list.get(position).user_type_name;
				} else {
					type_name = type_name + "-"
							+ list.get(position).user_type_name;
				}
			}
			holder.tv_type.setText(type_name);

			// Row actions appear only when the local user's auth for the current scope is "2". A
			// level "2" row then gets only transfer, and any other row gets delete and the admin
			// toggle.
			if ("1".equals(type) && "2".equals(is_auth)
					|| "2".equals(type) && "2".equals(group_is_auth)) {
				holder.ll_delete.setVisibility(View.VISIBLE);
				holder.ll_yijiao.setVisibility(View.VISIBLE);
				holder.ll_zuzhizhe.setVisibility(View.VISIBLE);
				if ("2".equals(list.get(position).level)) {
					holder.ll_yijiao.setVisibility(View.VISIBLE);
					holder.ll_zuzhizhe.setVisibility(View.GONE);
					holder.ll_delete.setVisibility(View.GONE);
				} else {
					holder.ll_yijiao.setVisibility(View.GONE);
					holder.ll_zuzhizhe.setVisibility(View.VISIBLE);
					holder.ll_delete.setVisibility(View.VISIBLE);
				}
			} else {
				holder.ll_delete.setVisibility(View.GONE);
				holder.ll_yijiao.setVisibility(View.GONE);
				holder.ll_zuzhizhe.setVisibility(View.GONE);
			}

			// Level "2" shows manager_completion. Level "1" shows star_red with the remove-admin
			// label. Any other level shows tv_no_auth with the set-admin label.
			if ("2".equals(list.get(position).level)) {
				holder.iv_auth.setVisibility(View.VISIBLE);
				holder.tv_no_auth.setVisibility(View.GONE);
				holder.iv_auth.setImageDrawable(getResources().getDrawable(
						R.drawable.manager_completion));
			} else if ("1".equals(list.get(position).level)) {
				holder.iv_auth.setVisibility(View.VISIBLE);
				holder.tv_no_auth.setVisibility(View.GONE);
				holder.iv_auth.setImageDrawable(getResources().getDrawable(
						R.drawable.star_red));
				holder.tv_zuzhizhe.setText("移除管理员");
				holder.iv_zuzhizhe.setImageDrawable(getResources().getDrawable(
						R.drawable.zuzhizhe_del));
			} else {
				holder.iv_auth.setVisibility(View.GONE);
				holder.tv_no_auth.setVisibility(View.VISIBLE);
				holder.tv_zuzhizhe.setText("设为管理员");
				holder.iv_zuzhizhe.setImageDrawable(getResources().getDrawable(
						R.drawable.zuzhizhe_del));

			}

			//删除组织者
			holder.ll_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					partyMemberDel(list.get(position).party_member_id);
				}
			});

			//移交组织者
			holder.ll_yijiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PartyMembersActivity.class);
					intent.putExtra("type", type);
					startActivityForResult(intent, YIJIAO);

				}
			});

			holder.ll_zuzhizhe.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The toggle lowers level "1" to "0" and raises any other level, including
					// null, to "1".
					if (list.get(position).level != null
							&& "1".equals(list.get(position).level)) {
						partyMemberLevelPut(list.get(position).party_member_id,
								"0");
					} else {

						partyMemberLevelPut(list.get(position).party_member_id,
								"1");
					}
				}
			});

			return view;
		}
	}

	static class ViewHolder {
		public CircleImageView civ_head;
		public TextView tv_name;
		public ImageView iv_zuzhizhe;
		public TextView tv_zuzhizhe;
		public TextView tv_type;
		// 删除
		public LinearLayout ll_delete;
		public LinearLayout ll_yijiao;
		public LinearLayout ll_zuzhizhe;

		// 审核图标，审核人
		public TextView tv_no_auth;
		public ImageView iv_auth;

	}

	/**
	 * 获取数据源
	 */
	private void fetchIntent() {
		// Each value is null when it is absent from SpUtils.
		token = (String) SpUtils.getInstance(context).get("token", null);
		local_user_id = (String) SpUtils.getInstance(context).get("user_id",
				null);
		project_group_id = (String) SpUtils.getInstance(context).get(
				"project_group_id", null);

	}

	/**
	 * 绑定控件id
	 */
	private void bindViews() {
		slv_party = (MySwipeListView) view.findViewById(R.id.slv_base_swipelistview);
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
		iv_exchange = (ImageView) view.findViewById(R.id.iv_exchange);

		// Only pull-to-refresh is enabled, so onLoadMore is never needed.
		slv_party.setPullLoadEnable(false);
		slv_party.setPullRefreshEnable(true);
	}

	/**
	 * Called from outside the fragment. Before the view exists it only stores type, which
	 * initDatas later honours. Afterwards it also swaps the icon and reloads.
	 */
	public void updateType(String type) {
		this.type = type;
		if (view != null) {
			if ("1".equals(type)) {
				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			} else {
				iv_exchange
						.setImageResource(R.drawable.exchange_project_icon);
			}
			getData();
		}
	}

	/**
	 * 删除组织者
	 * 
	 * @param party_member_id
	 */
	private void partyMemberDel(String party_member_id) {
		// party_member_id is appended as the last path segment of the delete URL.
		String url = ConstantUtils.partyMemberDel + "/" + party_member_id;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// 添加参数 (user_id,level,type,project_id等)
		params.addHeader("Authorization", token);


		if ("2".equals(type)) {
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		params.addQueryStringParameter("type", type);

		final Dialog dialog = Util.createProgressDialog(context, "正在删除");

		dialog.show();
		http.send(HttpRequest.HttpMethod.DELETE, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						dialog.dismiss();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								ToastUtils.imgmsg(context, "删除成功", true);
								getData();
							} else {
								ToastUtils.imgmsg(context, msg, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.imgmsg(context, "删除失败", false);
						UtilLog.e("tag", error.toString());
					}
				});
	}

	/**
	 * 设为管理员或者移除管理员
	 * @param party_member_id
	 * @param level
	 */
	private void partyMemberLevelPut(final String party_member_id, String level) {
		// Callers pass level "0" or "1" from the admin toggle and "2" from a transfer.
		String url = ConstantUtils.partyMemberLevelPut;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// 添加参数 (user_id,level,type,project_id等)
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("party_member_id", party_member_id);
		map.put("level", level);
		if ("2".equals(type)) {
			map.put("project_group_id", project_group_id);
		}
		map.put("type", type);

		ObjectMapper objectMapper = new ObjectMapper();
		String json;
		try {
			json = objectMapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在修改");

		dialog.show();
		http.send(HttpRequest.HttpMethod.PUT, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						dialog.dismiss();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								ToastUtils.imgmsg(context, msg, true);

								String user_id = (String) SpUtils
										.getInstance(context).get("user_id",
												null);
								if (!user_id.equals(party_member_id)) {
									// Runs when the stored user_id differs from party_member_id
									// and the new level is "2", as sent after a YIJIAO transfer.
									// Unit-scope auth then drops to "0" and the right icon is
									// cleared before reloading.
									if ("2".equals(level)) {
										is_auth = "0";
										setRight1ResouceId(0);
									}
								}

								getData();
							} else {
								ToastUtils.imgmsg(context, msg, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.imgmsg(context, "失败", false);
						UtilLog.e("tag", error.toString());
					}
				});

	}
}
