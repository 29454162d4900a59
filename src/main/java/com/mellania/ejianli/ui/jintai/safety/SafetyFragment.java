package com.mellania.ejianli.ui.jintai.safety;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentInspections;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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

public class SafetyFragment extends BaseFragment {

	private XListView xlv_safety;
	private View view;
	private String status;
	private String is_delete;
	private int internal_control;
	private int pageIndex = 1;// 当前页
	private int pageSize = 20; // 每页条数
	private GetjtSafetyEnvironmentInspections getjtSafetyEnvironmentInspections;
	private SafeEnvironmentAdapter safeEnvironmentAdapter;
	private List<GetjtSafetyEnvironmentInspections.EnvironmentInspection> environmentInspections = new ArrayList<GetjtSafetyEnvironmentInspections.EnvironmentInspection>();
	private String user_id;
	private final int TO_DETAIL = 2;
	private LinearLayout ll_type;
	private List<String> environment_inspection_types = new ArrayList<String>();
	private int myall = 0;
	private SafeInControlFragment safeInControlFragment;

	/**
	 * The parent fragment is kept so that a successful delete or restore can ask it to refresh
	 * through its onResume.
	 */
	public SafetyFragment(SafeInControlFragment safeInControlFragment) {
		super();
		this.safeInControlFragment = safeInControlFragment;
	}

	@Override
	public View initView() {

		// bindViews must run before bindListener, because the listeners are attached to the views
		// it looks up. fetchIntent must run before any load, because getDatas reads its fields.
		view = createViewLoad(R.layout.fragment_safety, R.id.ll_type, R.id.xlv_base);
		fetchIntent();// 接收参数
		bindViews();// 绑定控件
		bindListener();// 绑定监听器
		initDatas();
		return view;
	}

	private void initDatas() {

		xlv_safety.setPullRefreshEnable(true);
		xlv_safety.setPullLoadEnable(true);

	}

	@Override
	public void onResume() {

		super.onResume();
		pageIndex = 1;
		getDatas();
	}

	public void setTypes(final List<GetjtSafetyEnvironmentType.TypeInfo> types) {

		if (types == null || types.size() <= 0) {

			return;
		}

		// The loop runs one extra time because child 0 is the added "全部" chip. Row n of the types
		// list is therefore child n + 1 of ll_type.
		for (int i = 0; i < types.size() + 1; i++) {

			View view = View.inflate(context, R.layout.item_hidden_trouble_type_fragment, null);
			final TextView tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);

			if (i == 0) {

				tv_type_name.setText("全部");
				tv_type_name.setSelected(true);
			} else {

				tv_type_name.setText(types.get(i - 1).type_name);
				tv_type_name.setSelected(false);
			}

			final int finalI = i;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// This assumes ll_type holds exactly these chips, in this order. Each call to
					// setTypes appends another full set of chips.
					for (int i = 0; i < types.size() + 1; i++) {

						ll_type.getChildAt(i).findViewById(R.id.tv_type_name).setSelected(false);
					}

					tv_type_name.setSelected(true);
					environment_inspection_types.clear();
					// Choosing "全部" leaves the type list empty, so getDatas leaves out the type
					// filter. Any other chip sends exactly one type id.
					if (finalI != 0) {

						environment_inspection_types.add(types.get(finalI - 1).safety_environment_inspection_type_id);
					}
					pageIndex = 1;
					getDatas();
				}
			});

			ll_type.addView(view);
		}
	}

	private void bindListener() {

		user_id = SpUtils.getInstance(context).getString("user_id", "");
		xlv_safety.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

				// Row positions are shifted by one: position 0 is not a data row, and data row k
				// sits at position k + 1. The upper bound keeps out positions after the last row.
				if (position > 0 && position < environmentInspections.size() + 1) {

					// A deleted row only offers a restore, and only to its originate_user. Other
					// users' taps on it do nothing.
					if ("1".equals(environmentInspections.get(position - 1).is_delete)) {

						if (user_id.equals(environmentInspections.get(position - 1).originate_user)) {

							Util.showDialog(context, "是否恢复?", "取消", "恢复", new DialogButtonOnClickListener() {

								@Override
								public void onClick(View view) {

								}
							}, new DialogButtonOnClickListener() {

								@Override
								public void onClick(View view) {

									delete(environmentInspections.get(position - 1).safety_environment_inspection_id, "0");
								}
							});
						}
					} else {

						// Rows with status "-1" open AddSafetyEnvironmentalActivity. Every other
						// status opens the detail screen. Both are started with TO_DETAIL so the
						// list reloads when they return.
						if ("-1".equals(environmentInspections.get(position - 1).status)) {

							Intent intent = new Intent(context, AddSafetyEnvironmentalActivity.class);
							intent.putExtra("safety_environment_inspection_id", environmentInspections.get(position - 1).safety_environment_inspection_id);
							startActivityForResult(intent, TO_DETAIL);
						} else {

							Intent intent = new Intent(context, SafetyEnvironmentalDetailActivity.class);
							intent.putExtra("safety_environment_inspection_id", environmentInspections.get(position - 1).safety_environment_inspection_id);
							startActivityForResult(intent, TO_DETAIL);
						}
					}
				}
			}
		});

		xlv_safety.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

				// Only rows that are not deleted can be deleted, and only by their originate_user.
				if (position > 0 && position < environmentInspections.size() + 1
						&& "0".equals(environmentInspections.get(position - 1).is_delete)){

					if (user_id.equals(environmentInspections.get(position - 1).originate_user)) {

						Util.showDialog(context, "是否删除该任务?", "取消", "删除", new DialogButtonOnClickListener() {

							@Override
							public void onClick(View view) {

							}
						}, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View view) {

								delete(environmentInspections.get(position - 1).safety_environment_inspection_id, "1");
							}
						});
					}
				}
				// Returning true consumes the long press even when no dialog is shown, so no click
				// follows it.
				return true;
			}
		});

		xlv_safety.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				pageIndex = 1;
				getDatas();
			}

			@Override
			public void onLoadMore() {

				// The next page number comes from the last response's curPage, not from pageIndex.
				if (getjtSafetyEnvironmentInspections != null && getjtSafetyEnvironmentInspections.totalPage > getjtSafetyEnvironmentInspections.curPage) {

					pageIndex = getjtSafetyEnvironmentInspections.curPage + 1;
					getDatas();
				} else {

					xlv_safety.stopRefresh();
					xlv_safety.stopLoadMore();
				}
			}
		});
	}

	/**
	 * @param is_delete delete 0:恢复 1:删除
	 * */
	private void delete(final String id, final String is_delete) {

		// The body is JSON, for example
		// {"safety_environment_inspection_id":"<id>","is_delete":"1"}. is_delete "1" deletes the
		// row and "0" restores it.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<>();
		map.put("safety_environment_inspection_id", id);
		map.put("is_delete", is_delete);
		try {

			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
		} catch (Exception e) {

			e.printStackTrace();
		}

		final Dialog dialog;
		if ("1".equals(is_delete)) dialog = Util.createProgressDialog(context, "正在删除");
		else dialog = Util.createProgressDialog(context, "正在恢复");
		dialog.show();

		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
		String url = ConstantUtils.jtSafetyEnvironmentInspectionDelete;
		addXUtilThread(utils.send(method, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String errorMsg) {

				dialog.dismiss();
				UtilLog.e("tag", errorMsg.toString());
				Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {

				JSONObject respObj = null;
				try {

					respObj = new JSONObject(resp.result);
					String errcode = respObj.getString("errcode");// 获取出错误码
					String msg = respObj.getString("msg");// 获取错误信息
					UtilLog.e("tag", resp.result);
					// The dialog is closed before errcode is checked, so it closes on both the 200
					// and the error branch.
					dialog.dismiss();
					if (Integer.parseInt(errcode) == 200) {

						if ("1".equals(is_delete)) ToastUtils.imgmsg(context, "删除成功", true);
						else ToastUtils.imgmsg(context, "恢复成功", true);

						// This reloads from the first page and also refreshes the parent,
						// whose content may depend on this change.
						pageIndex = 1;
						getDatas();
						safeInControlFragment.onResume();
					} else Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {

					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a positive result from the add or detail screen restarts
		// the list at page 1.
		if (resultCode == Activity.RESULT_OK && requestCode == TO_DETAIL) {

			pageIndex = 1;
			getDatas();
		}
	}

	private void getDatas() {

		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getjtSafetyEnvironmentInspections;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		// String concatenation turns a missing status argument into the text "null".
		params.addQueryStringParameter("status", "" + status);
		params.addQueryStringParameter("is_all", "" + myall);

		UtilLog.e("tag", internal_control + "safefragment");
		// is_delete is sent only when the argument is non-empty. Otherwise the server sees no
		// is_delete filter.
		if (!StringUtil.isNullOrEmpty(is_delete)) {

			params.addQueryStringParameter("is_delete", is_delete);
		}
		params.addQueryStringParameter("internal_control", "" + internal_control);
		if (environment_inspection_types != null && environment_inspection_types.size() > 0) {

			// The list is sent as List.toString(), for example "[12]" when one type is selected.
			params.addQueryStringParameter("environment_inspection_types", "" + environment_inspection_types);
		}

		if (Util.isCurrentUnitIsShenJi(context)) {

			params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		}

		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
		HttpUtils utils = new HttpUtils();
		utils.send(method, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				// The loading state is cleared before the body is parsed, so it also clears when
				// the JSON is malformed.
				loadSuccess();
				JSONObject respObj;
				try {
					respObj = new JSONObject(responseInfo.result);
					String errcode = respObj.getString("errcode");// 获取出错误码
					String msg = respObj.getString("msg");// 获取错误信息
					if (errcode.equals("200")) {
						getjtSafetyEnvironmentInspections = JsonUtils.ToGson(msg, GetjtSafetyEnvironmentInspections.class);

						if (getjtSafetyEnvironmentInspections.environmentInspections != null && getjtSafetyEnvironmentInspections.environmentInspections.size() > 0) {

							// Page 1 replaces the list, builds a fresh adapter, which also
							// re-reads user_id, and turns load-more back on. Later pages append to
							// the list in place.
							if (pageIndex == 1) {

								environmentInspections = getjtSafetyEnvironmentInspections.environmentInspections;
								safeEnvironmentAdapter = new SafeEnvironmentAdapter();
								xlv_safety.setAdapter(safeEnvironmentAdapter);
								xlv_safety.setPullLoadEnable(true);
							} else {

								environmentInspections.addAll(getjtSafetyEnvironmentInspections.environmentInspections);
								safeEnvironmentAdapter.notifyDataSetChanged();
							}

							// Loading is disabled once every record is held. For example, with a
							// total of 45 and pages of 20, this happens after page 3 brings the
							// count to 45.
							if (getjtSafetyEnvironmentInspections.totalRecorder == environmentInspections.size()){

								xlv_safety.setPullLoadFinish();
							}
						} else {
							if (pageIndex == 1) {

								loadNoData();
							} else {

								if (safeEnvironmentAdapter != null) {
									safeEnvironmentAdapter.notifyDataSetChanged();
								}
							}
						}
					} else {

						// On a non-200 errcode, only a page-1 load clears the rows. A failed later
						// page keeps what is already shown.
						if (pageIndex == 1) {

							if (environmentInspections != null) {
								environmentInspections.clear();
							}
							if (safeEnvironmentAdapter != null) {
								safeEnvironmentAdapter.notifyDataSetChanged();
							}

							loadNoData();
						}
					}
					// Both are stopped because either a pull-to-refresh or a load-more may have
					// started this request.
					xlv_safety.stopLoadMore();
					xlv_safety.stopRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String errorMsg) {
				// Only a page-1 failure replaces the view with the no-network state. Rows loaded
				// earlier stay visible when a later page fails.
				if (pageIndex == 1) {
					loadNonet();
				}
				xlv_safety.stopLoadMore();
				xlv_safety.stopRefresh();
			}
		});
	}

	/**
	 * 绑定控件
	 **/
	private void bindViews() {
		xlv_safety = (XListView) view.findViewById(R.id.xlv_safety);
		ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
	}

	/**
	 * 接收参数
	 **/
	private void fetchIntent() {

		// Requires arguments to be set. internal_control and myall default to 0 when absent.
		status = getArguments().getString("status");
		is_delete = getArguments().getString("is_delete");
		internal_control = getArguments().getInt("internal_control",0);
		myall = getArguments().getInt("myall", 0);
	}

	/**
	 * Holds no data of its own. It reads the fragment's environmentInspections, so that list must
	 * be changed before notifyDataSetChanged is called.
	 */
	private class SafeEnvironmentAdapter extends BaseAdapter {

		private String local_user_id;

		{
			local_user_id = SpUtils.getInstance(context).get("user_id", "");
		}

		@Override
		public int getCount() {

			return environmentInspections.size();
		}

		@Override
		public Object getItem(int i) {

			return environmentInspections.get(i);
		}

		@Override
		public long getItemId(int i) {

			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			ViewHolder holder;
			View convertView;
			// Views are recycled, so every field below, including the marker's visibility, must be
			// set on every call.
			if (view == null) {

				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_hidden_trouble, null);
				holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				holder.tv_task_type = (TextView) convertView.findViewById(R.id.tv_task_type);
				holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.tv_task_time = (TextView) convertView.findViewById(R.id.tv_task_time);
				holder.iv_my_task = (ImageView) convertView.findViewById(R.id.iv_my_task);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) view.getTag();
				convertView = view;
			}

			holder.tv_unit_name.setText(environmentInspections.get(i).originate_unit_name);
			holder.tv_task_type.setText(environmentInspections.get(i).type_name);
			holder.tv_task_name.setText(environmentInspections.get(i).title);
			holder.tv_user_name.setText(environmentInspections.get(i).duty_user_name);
			if (environmentInspections.get(i).originate_time != null) {

				holder.tv_task_time.setText("创建时间：" + TimeTools.parseTime(environmentInspections.get(i).originate_time, TimeTools.ZI_YMD));
			} else holder.tv_task_time.setText("");

			// The marker shows when the current user owns the row's current step: originate_user
			// for "-1", duty_user for "1" and "3", and change_user for "2". It is hidden for "4",
			// "5" and any other status.
			if ("-1".equals(environmentInspections.get(i).status)) {

				if (local_user_id.equals(environmentInspections.get(i).originate_user)) {

					holder.iv_my_task.setVisibility(View.VISIBLE);
				} else {

					holder.iv_my_task.setVisibility(View.INVISIBLE);
				}
			} else if ("1".equals(environmentInspections.get(i).status)) {

				if (local_user_id.equals(environmentInspections.get(i).duty_user)) {

					holder.iv_my_task.setVisibility(View.VISIBLE);
				} else {

					holder.iv_my_task.setVisibility(View.INVISIBLE);
				}
			} else if ("2".equals(environmentInspections.get(i).status)) {

				if (local_user_id.equals(environmentInspections.get(i).change_user)) {

					holder.iv_my_task.setVisibility(View.VISIBLE);
				} else {

					holder.iv_my_task.setVisibility(View.INVISIBLE);
				}
			} else if ("3".equals(environmentInspections.get(i).status)) {

				if (local_user_id.equals(environmentInspections.get(i).duty_user)) {

					holder.iv_my_task.setVisibility(View.VISIBLE);
				} else {

					holder.iv_my_task.setVisibility(View.INVISIBLE);
				}
			} else if ("4".equals(environmentInspections.get(i).status)) {

				holder.iv_my_task.setVisibility(View.INVISIBLE);
			} else if ("5".equals(environmentInspections.get(i).status)) {

				holder.iv_my_task.setVisibility(View.INVISIBLE);
			} else holder.iv_my_task.setVisibility(View.INVISIBLE);

			// Deleted rows never show the marker, whatever their status.
			if ("1".equals(environmentInspections.get(i).is_delete)) {

				holder.iv_my_task.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class ViewHolder {

			public TextView tv_unit_name;
			public TextView tv_task_name;
			public TextView tv_user_name;
			public TextView tv_task_time;
			public TextView tv_task_type;
			public ImageView iv_my_task;
		}
	}
}
