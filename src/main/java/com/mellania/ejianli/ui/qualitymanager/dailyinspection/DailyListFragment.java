package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentInspections;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentInspections.EnvironmentInspection;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType.TypeInfo;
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
import com.mellania.ejianli.view.XListView.IXListViewListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyListFragment extends BaseFragment {

	private View view;
	private String status;
	private XListView xlv_safety;
	private int pageIndex = 1;
	private int pageSize = 20;
	private String is_delete;
	private String user_id;
	private List<EnvironmentInspection> environmentInspections = new ArrayList<GetjtSafetyEnvironmentInspections.EnvironmentInspection>();
	private SafeEnvironmentAdapter safeEnvironmentAdapter;
	private GetjtSafetyEnvironmentInspections getjtSafetyEnvironmentInspections;
	private final int TO_DETAIL = 2;
	private LinearLayout ll_type;
	private List<String> environment_inspection_types = new ArrayList<>();

	private DailyinspectionFragment dailyinspectionFragment;
	private int myall=0;
    private int internal_control;

	public DailyListFragment(DailyinspectionFragment dailyinspectionFragment) {
		this.dailyinspectionFragment = dailyinspectionFragment;
	}

	@Override
	public View initView() {
		// The view must exist before fetchIntent, bindViews and bindListener run, because they
		// read from it.
		view = createViewLoad(R.layout.fragment_daily_list, R.id.ll_type,
				R.id.xlv_base);
		fetchIntent();
		bindViews();
		bindListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is refetched from page 1 every time the fragment resumes.
		pageIndex = 1;
		getDatas();
	}

	public void setTypes(final List<TypeInfo> types) {
		if (types != null && types.size() > 0) {
			// One more chip is built than there are types. Chip 0 is "全部" and applies no type
			// filter; chip i maps to types.get(i - 1).
			for (int i = 0; i < types.size() + 1; i++) {
				View view = View.inflate(context,
						R.layout.item_hidden_trouble_type_fragment, null);
				final TextView tv_type_name = (TextView) view
						.findViewById(R.id.tv_type_name);

				if (i == 0) {
					tv_type_name.setText("全部");
					tv_type_name.setSelected(true);
				} else {
					tv_type_name.setText(types.get(i - 1).type_name);
					tv_type_name.setSelected(false);
				}

				final int finalI = i;
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 取消所有TextView的选中状态
						for (int i = 0; i < types.size() + 1; i++) {
							ll_type.getChildAt(i)
									.findViewById(R.id.tv_type_name)
									.setSelected(false);
						}

						// 设置当前的TextView选中状态
						tv_type_name.setSelected(true);
						// 联网
						environment_inspection_types.clear();

						// The "全部" chip leaves the type list empty, so getDatas sends no
						// environment_inspection_types parameter.
						if (finalI != 0) {
							environment_inspection_types
									.add(types.get(finalI - 1).safety_environment_inspection_type_id);
						}

						pageIndex = 1;
						getDatas();
					}
				});

				ll_type.addView(view);

			}
		}
	}

	private void bindListener() {

		user_id = SpUtils.getInstance(context).getString("user_id", "");

		xlv_safety.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Data rows start at list position 1, so position - 1 indexes
				// environmentInspections. Position 0 and anything past the last row are ignored.
				if (position > 0
						&& position < environmentInspections.size() + 1) {
					// A row with is_delete "1" can only be restored, and only by its originator.
					// Restoring sends is_delete "0" to the same endpoint that deletes.
					if ("1".equals(environmentInspections.get(position - 1).is_delete)) {
						if (user_id
								.equals(environmentInspections.get(
										position - 1).originate_user)) {
							Util.showDialog(context, "是否恢复?", "取消", "恢复",
									new DialogButtonOnClickListener() {

										@Override
										public void onClick(View v) {

										}
									}, new DialogButtonOnClickListener() {

										@Override
										public void onClick(View v) {
											delete(
													environmentInspections.get(
															position - 1).safety_environment_inspection_id,
													"0");
										}
									});
						} 
					} else {
						// Status "-1" opens the edit screen and every other status opens the
						// detail screen. Both use TO_DETAIL, so either one returning RESULT_OK
						// reloads the first page.
						if (("-1").equals(environmentInspections.get(
								position - 1).status)) {
							// 点击进入编辑页面
							Intent intent = new Intent(context,
									AddDailyinspectionActivity.class);
							intent.putExtra(
									"safety_environment_inspection_id",
									environmentInspections.get(
											position - 1).safety_environment_inspection_id);

							startActivityForResult(intent, TO_DETAIL);
						} else {
							Intent intent = new Intent(context,
									DailyInspectionDetailActivity.class);
							intent.putExtra(
									"safety_environment_inspection_id",
									environmentInspections.get(
											position - 1).safety_environment_inspection_id);

							startActivityForResult(intent, TO_DETAIL);
						}
					}
				}
			}
		});

		xlv_safety
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Long press offers delete only on rows with is_delete "0", and only to
						// their originator. It returns true in every case so the press never also
						// fires the item click.
						if (position > 0
								&& position < environmentInspections.size() + 1
								&& "0".equals(environmentInspections.get(
								position - 1).is_delete)) {
							if (user_id
									.equals(environmentInspections.get(
											position - 1).originate_user)) {
								Util.showDialog(context, "是否删除该任务?", "取消",
										"删除", new DialogButtonOnClickListener() {

											@Override
											public void onClick(View v) {

											}
										}, new DialogButtonOnClickListener() {

											@Override
											public void onClick(View v) {
												delete(
														environmentInspections
																.get(position - 1).safety_environment_inspection_id,
														"1");
											}
										});
							}

						}
						return true;
					}
				});

		xlv_safety.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				getDatas();
			}

			@Override
			public void onLoadMore() {
				// The next page number comes from the curPage of the last response, not from
				// pageIndex. When no pages remain, both indicators are stopped so the footer does
				// not keep spinning.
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

	private void delete(String safety_environment_inspection_id, final String is_delete) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader(
				"Authorization",
				SpUtils.getInstance(context.getApplicationContext()).get(
						"token", null));

		Map<String, String> map = new HashMap<String, String>();
		map.put("safety_environment_inspection_id", safety_environment_inspection_id);
		map.put("is_delete", is_delete);

		try {
			params.setBodyEntity(new StringEntity(
					JsonUtils.toJSonStr(map), HTTP.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();

		}
		final Dialog dialog = Util.createProgressDialog(context, "正在删除");

		dialog.show();

		HttpHandler httpHandler = utils.send(HttpMethod.POST,
				ConstantUtils.jtQualityDailyDelete, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UtilLog.e("tag", msg.toString());
						Toast.makeText(context, "请检查网络是否连接，然后重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");

							UtilLog.e("tag", responseInfo.result);
							dialog.dismiss();
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.imgmsg(context, "删除成功", true);
								// After a successful delete or restore, the parent fragment is
								// refreshed too, not only this list.
								dailyinspectionFragment.onResume();
								pageIndex = 1;
								getDatas();
							} else {

								Toast.makeText(context, "" + msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

						}
					}
				});
		addXUtilThread(httpHandler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results leave the list untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TO_DETAIL:
				pageIndex = 1;
				getDatas();
				break;

			default:
				break;
			}

		}

	}

	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token",
				null);

		String getjtQualityDailys = ConstantUtils.getjtQualityDailys;

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("status", status + "");
		
		params.addQueryStringParameter("is_all", myall + "");
		UtilLog.e("tag",internal_control+"safefragment");
		// is_delete is only sent when the argument is non-empty. Without it, the server's default
		// filtering applies.
		if (!StringUtil.isNullOrEmpty(is_delete)) {
			params.addQueryStringParameter("is_delete", is_delete + "");
		}
		
		
		params.addQueryStringParameter("internal_control", internal_control + "");
		if (environment_inspection_types != null
				&& environment_inspection_types.size() > 0) {
			// The list is sent through its toString form. For example, a list holding "7" is sent
			// as "[7]".
			params.addQueryStringParameter("environment_inspection_types", environment_inspection_types + "");
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, getjtQualityDailys, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						UtilLog.e("tag", responseInfo.result.toString());
						// The loading view is cleared as soon as any response arrives, before
						// errcode is checked.
						loadSuccess();

						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");

							if (errcode.equals("200")) {

								getjtSafetyEnvironmentInspections = JsonUtils
										.ToGson(msg,
												GetjtSafetyEnvironmentInspections.class);
								if (getjtSafetyEnvironmentInspections.environmentInspections != null
										&& getjtSafetyEnvironmentInspections.environmentInspections
												.size() > 0) {
									// Page 1 replaces the list, builds a fresh adapter and turns
									// load-more back on. Later pages append to the same list and
									// only notify the existing adapter.
									if (pageIndex == 1) {
										environmentInspections = getjtSafetyEnvironmentInspections.environmentInspections;

										safeEnvironmentAdapter = new SafeEnvironmentAdapter();
										xlv_safety
												.setAdapter(safeEnvironmentAdapter);
										xlv_safety.setPullLoadEnable(true);

									} else {
										environmentInspections
												.addAll(getjtSafetyEnvironmentInspections.environmentInspections);
										safeEnvironmentAdapter
												.notifyDataSetChanged();
									}

									// 判断是否是最后一页
									if (getjtSafetyEnvironmentInspections.totalRecorder == environmentInspections
											.size()) {
										xlv_safety.setPullLoadFinish();
									}

								} else {
									// An empty first page shows the no-data view.
									if (pageIndex == 1) {
										loadNoData();
									} else {
										if (safeEnvironmentAdapter != null) {
											safeEnvironmentAdapter
													.notifyDataSetChanged();
										}
									}
								}
							} else {
								// A non-200 errcode on the first page empties the list before
								// showing the no-data view. On later pages, what is already loaded
								// is kept.
								if (pageIndex == 1) {
									if (environmentInspections != null) {
										environmentInspections.clear();
									}
									if (safeEnvironmentAdapter != null) {
										safeEnvironmentAdapter
												.notifyDataSetChanged();
									}
									loadNoData();
								}
							}
							xlv_safety.stopLoadMore();
							xlv_safety.stopRefresh();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only replaces the list with the no-network view on the
						// first page. When loading more pages, the loaded rows stay.
						if (pageIndex == 1) {
							loadNonet();
						}
						xlv_safety.stopLoadMore();
						xlv_safety.stopRefresh();
					}
				});

	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		xlv_safety = (XListView) view.findViewById(R.id.xlv_safety);
		ll_type = (LinearLayout) view.findViewById(R.id.ll_type);

	}

	private void fetchIntent() {
		// getArguments() must be set before initView. The int arguments default to 0 when absent.
		status = getArguments().getString("status");
		is_delete = getArguments().getString("is_delete");
		internal_control=getArguments().getInt("internal_control",0);

		myall=getArguments().getInt("myall",0);
	}

	private class SafeEnvironmentAdapter extends BaseAdapter {

		private String local_user_id;

		public SafeEnvironmentAdapter() {

			// The user id is read once per adapter. Since page 1 always builds a new adapter, it
			// is refreshed on each reload.
			local_user_id = SpUtils.getInstance(context).get("user_id", "");
		}

		@Override
		public int getCount() {
			return environmentInspections.size();
		}

		@Override
		public Object getItem(int position) {
			return environmentInspections.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_dail_list_fragment, null);
				viewHolder.tv_unit_name = (TextView) convertView
						.findViewById(R.id.tv_unit_name);
				viewHolder.tv_task_type = (TextView) convertView
						.findViewById(R.id.tv_task_type);
				viewHolder.tv_task_name = (TextView) convertView
						.findViewById(R.id.tv_task_name);
				viewHolder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				viewHolder.tv_task_time = (TextView) convertView
						.findViewById(R.id.tv_task_time);
				viewHolder.iv_my_task=(ImageView) convertView.findViewById(R.id.iv_my_task);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_unit_name
					.setText(environmentInspections.get(position).originate_unit_name);
			viewHolder.tv_task_type
					.setText(environmentInspections.get(position).type_name);
			viewHolder.tv_task_name.setText(environmentInspections
					.get(position).title);
			viewHolder.tv_user_name.setText(environmentInspections
					.get(position).duty_user_name);
			
			// The time is cleared when missing so a recycled row does not keep the previous row's
			// time.
			if (environmentInspections.get(position).originate_time != null) {
				viewHolder.tv_task_time.setText("创建时间："
						+ TimeTools.parseTime(
								environmentInspections.get(position).originate_time,
								TimeTools.ZI_YMD));
			} else {
				viewHolder.tv_task_time.setText("");
			}
			// 判断是否是自己的任务
			if (("-1").equals(environmentInspections.get(position).status)) {
				if (local_user_id
						.equals(environmentInspections.get(position).originate_user)) {
					viewHolder.iv_my_task.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
				}

			} else if (("1").equals(environmentInspections.get(position).status)) {
				if (local_user_id
						.equals(environmentInspections.get(position).duty_user)) {
					viewHolder.iv_my_task.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
				}

			} else if (("2").equals(environmentInspections.get(position).status)) {
				if (local_user_id
						.equals(environmentInspections.get(position).change_user)) {
					viewHolder.iv_my_task.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
				}

			} else if (("3").equals(environmentInspections.get(position).status)) {
				if (local_user_id
						.equals(environmentInspections.get(position).duty_user)) {
					viewHolder.iv_my_task.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
				}
			
			} else if (("4").equals(environmentInspections.get(position).status)) {
				viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
			
			} else if (("5").equals(environmentInspections.get(position).status)) {
				viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
			}
			// Rows with is_delete "1" never show the marker, whatever the status branch above
			// decided. This check has to stay after the status branches.
			if(("1").equals(environmentInspections.get(position).is_delete)){
				viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			public TextView tv_unit_name, tv_task_type, tv_task_name,
					tv_user_name,tv_task_time;
			public ImageView iv_my_task;
		}

	}
}
