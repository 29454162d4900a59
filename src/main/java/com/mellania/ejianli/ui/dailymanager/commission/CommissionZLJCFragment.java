package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetZLJCLists;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.qualitymanager.NewQualityInspectionActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityChangeActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityChangeDetailActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityInspectionDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommissionZLJCFragment extends BaseFragment {
	private View view;
	private XListView xlv_zljc;
	private String user_id;
	private String model;

	/**
	 * Pages start at 1. Page 1 means a fresh load that replaces the list.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private GetZLJCLists getZLJCLists;
	private List<GetZLJCLists.TaskInfo> taskLists = new ArrayList<GetZLJCLists.TaskInfo>();
	private ZljcAdapter zljcAdapter;

	public CommissionZLJCFragment(String model) {
		super();
		this.model = model;

	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		// user_id has to be read before a click can compare against it. The list view has to be
		// bound before listeners attach and data loads.
		fetchIntent();
		bindViews();
		bindListener();
		getDatas();
		return view;
	}

	private void bindListener() {
		xlv_zljc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// position 0 is the list header
				if (position >= 1) {

					// Subtract 1 from the position because of the header row. Status "-1" reopens
					// the inspection screen with the patrol_id.
					if ("-1".equals(taskLists.get(position - 1).status)) {
						Intent intent = new Intent(context, NewQualityInspectionActivity.class);
						intent.putExtra("patrol_id", taskLists.get(position - 1).patrol_id);
						intent.putExtra("my_backlog", "1");
						intent.putExtra("internallyPiloting", "1");
						intent.putExtra("model", taskLists.get(position - 1).model);
						// task_type is added only when the current unit is jiafang.
						if (Util.isCurrentUnitIsJiafang(context)) {
							intent.putExtra("task_type", "0");
						}
						startActivity(intent);
					} else if ("1".equals(taskLists.get(position - 1).status) || "2".equals(taskLists.get(position - 1).status) || "3".equals(taskLists.get(position - 1).status)) {
						Intent intent = new Intent(context, QualityInspectionDetailActivity.class);
						intent.putExtra("patrol_id", taskLists.get(position - 1).patrol_id);
						intent.putExtra("model", taskLists.get(position - 1).model);
						startActivity(intent);
					} else if ("4".equals(taskLists.get(position - 1).status)) {
						// For status 4, only the user stored as be_patrol_user gets the change
						// screen. Everyone else gets the inspection detail.
						if (user_id.equals(taskLists.get(position - 1).be_patrol_user)) {
							Intent intent = new Intent(context, QualityChangeActivity.class);
							intent.putExtra("patrol_id", taskLists.get(position - 1).patrol_id);
							intent.putExtra("model", taskLists.get(position - 1).model);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context, QualityInspectionDetailActivity.class);
							intent.putExtra("patrol_id", taskLists.get(position - 1).patrol_id);
							intent.putExtra("model", taskLists.get(position - 1).model);
							startActivity(intent);
						}
					} else {
						// Every other status, including 5 to 8 and unknown values, opens the
						// change detail screen.
						Intent intent = new Intent(context, QualityChangeDetailActivity.class);
						intent.putExtra("patrol_id", taskLists.get(position - 1).patrol_id);
						intent.putExtra("model", taskLists.get(position - 1).model);
						startActivity(intent);
					}
				}
			}
		});

		xlv_zljc.setPullRefreshEnable(true);
		xlv_zljc.setPullLoadEnable(true);
		xlv_zljc.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Going back to page 1 makes the response replace the list instead of appending to
				// it.
				pageIndex = 1;
				getDatas();
			}

			@Override
			public void onLoadMore() {
				// Load more needs at least one parsed response and fewer rows than the server
				// total. The next page comes from the server's curPage, e.g. curPage 2 with 40 of
				// 55 rows requests page 3.
				if (getZLJCLists != null && getZLJCLists.totalRecorder > taskLists.size()) {
					pageIndex = getZLJCLists.curPage + 1;
					getDatas();
				}
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		pageIndex = 1;
		getDatas();
	}

	private void getDatas() {
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		String token = SpUtils.getInstance(context).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		String url = ConstantUtils.getZLJCLists;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		// A null model is sent as the text "null".
		params.addQueryStringParameter("model", "" + model);
		final Dialog dialog = Util.createProgressDialog(context, "正在加载");

		// Page 1 uses the fragment's own loading state. Later pages show the modal dialog, which
		// is why dismissal checks isShowing.
		if (pageIndex == 1) {
			loadStart();
		} else {
			dialog.show();
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				// Called before parsing so the loading state always ends. loadNonet or loadNoData
				// may replace it below.
				loadSuccess();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// errcode is compared as a string, and msg carries the list JSON. A missing
					// key throws JSONException, which is caught below.
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						getZLJCLists = JsonUtils.ToGson(msg, GetZLJCLists.class);
						if (getZLJCLists.taskLists == null || getZLJCLists.taskLists.size() <= 0) {

							if (pageIndex == 1) {

								// On page 1, a null list shows the no-network state and an empty
								// list shows the no-data state.
								if (getZLJCLists.taskLists == null || getZLJCLists.taskLists.size() != 0) {
									loadNonet();
								} else {
									loadNoData();
								}
							} else {
								// An empty later page only stops the load-more spinner and keeps
								// the rows already shown.
								xlv_zljc.stopLoadMore();
							}
						} else {
							if (pageIndex == 1) {
								// Page 1 replaces the list with the server's list and builds a new
								// adapter. Later pages append to that same list.
								taskLists = getZLJCLists.taskLists;
								zljcAdapter = new ZljcAdapter();
								xlv_zljc.setAdapter(zljcAdapter);
							} else {
								taskLists.addAll(getZLJCLists.taskLists);
								zljcAdapter.notifyDataSetChanged();
							}
							// More rows remain, so load more stays enabled, e.g. 20 rows of 55.
							if (taskLists.size() < getZLJCLists.totalRecorder) {
								xlv_zljc.setPullLoadFinish();
								xlv_zljc.setPullLoadEnable(true);
							} else {
								xlv_zljc.setPullLoadFinish();
							}

						}
						// All rows are loaded, e.g. 55 of 55, so loading further pages finishes.
						if (taskLists.size() == getZLJCLists.totalRecorder) {
							xlv_zljc.setPullLoadFinish();
						}
					} else {
						loadNonet();
					}
					// Runs after every parsed response, so the spinner stops for both refresh and
					// load more.
					xlv_zljc.stopLoadMore();
					xlv_zljc.stopRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", msg.toString());
				// Clears the loading state on failure too. The rows already shown stay in place
				// and a toast reports the error.
				loadSuccess();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				xlv_zljc.stopLoadMore();
				xlv_zljc.stopRefresh();
			}
		});
	}

	private void bindViews() {
		xlv_zljc = (XListView) view.findViewById(R.id.xlv_base);

	}

	private void fetchIntent() {
		// Defaults to an empty string, so the status-4 comparison never calls equals on null.
		user_id = SpUtils.getInstance(context).getString("user_id", "");
	}

	/**
	 * Reads the outer taskLists on every call, so the list swapped in on page 1 is picked up
	 * without rebuilding this class.
	 */
	private class ZljcAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return taskLists.size();
		}

		@Override
		public Object getItem(int position) {
			return taskLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int posstion, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_inspection, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.ll_two_time = (LinearLayout) convertView.findViewById(R.id.ll_two_time);
				holder.tv_time_two = (TextView) convertView.findViewById(R.id.tv_time_two);
				holder.ll_two_title = (LinearLayout) convertView.findViewById(R.id.ll_two_title);
				holder.tv_content_two = (TextView) convertView.findViewById(R.id.tv_content_two);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GetZLJCLists.TaskInfo taskInfo = taskLists.get(posstion);
			holder.tv_content.setText(taskInfo.titile);
			String modelString = taskInfo.status;
			// Rows are recycled, so the badge and second-row visibility are reset before the
			// switch. Statuses 5 to 8 show the second rows again.
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.ll_two_time.setVisibility(View.GONE);
			holder.ll_two_title.setVisibility(View.GONE);
			switch (modelString) {
			case "-1":
				// Status "-1" hides the badge.
				holder.tv_status.setVisibility(View.GONE);
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				if (!TextUtils.isEmpty(taskInfo.patrol_date)) {

					holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskInfo.patrol_date, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("检查时间");
				}

				break;
			case "1":// 待检查
				holder.tv_status.setText("待检查");
				holder.tv_status.setBackgroundColor(Color.parseColor("#e87403"));
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				if (!TextUtils.isEmpty(taskInfo.patrol_date)) {

					holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskInfo.patrol_date, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("检查时间");
				}
				break;
			case "2":// 检查待确认
				holder.tv_status.setText("检查待确认");
				holder.tv_status.setBackgroundColor(Color.parseColor("#7c7c7c"));
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				if (!TextUtils.isEmpty(taskInfo.patrol_date)) {

					holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskInfo.patrol_date, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("检查时间");
				}
				break;
			case "3":// 检查待签字
				holder.tv_status.setText("检查待签字");
				holder.tv_status.setBackgroundColor(Color.parseColor("#e87403"));
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				if (!TextUtils.isEmpty(taskInfo.patrol_date)) {

					holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskInfo.patrol_date, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("检查时间");
				}
				break;
			case "4":// 待处理
				holder.tv_status.setText("待处理");
				holder.tv_status.setBackgroundColor(Color.parseColor("#6bb352"));
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				// Status 4 shows the sign time instead of the inspection date.
				if (!TextUtils.isEmpty(taskInfo.sign_time)) {

					holder.tv_time.setText("签字时间：" + TimeTools.parseTime(taskInfo.sign_time, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("签字时间");
				}
				break;
			case "5":// 待整改
				holder.tv_status.setText("待整改");
				holder.tv_status.setBackgroundColor(Color.parseColor("#d93333"));
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				if (!TextUtils.isEmpty(taskInfo.patrol_date)) {
					holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskInfo.patrol_date, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("检查时间");
				}
				holder.ll_two_time.setVisibility(View.VISIBLE);
				holder.ll_two_title.setVisibility(View.VISIBLE);
				holder.tv_content_two.setText("整改标题：" + taskInfo.rectification_titile);
				if (!TextUtils.isEmpty(taskInfo.rectification_time)) {

					holder.tv_time_two.setText("整改时间：" + TimeTools.parseTime(taskInfo.rectification_time, TimeTools.BAR_YMD));
				} else {
					holder.tv_time_two.setText("整改时间");
				}
				break;
			case "6":// 整改待确认
				holder.tv_status.setText("整改待确认");
				holder.tv_status.setBackgroundColor(Color.parseColor("#7c7c7c"));
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				if (!TextUtils.isEmpty(taskInfo.patrol_date)) {

					holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskInfo.patrol_date, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("检查时间");
				}
				holder.ll_two_time.setVisibility(View.VISIBLE);
				holder.ll_two_title.setVisibility(View.VISIBLE);
				holder.tv_content_two.setText("整改标题：" + taskInfo.rectification_titile);
				if (!TextUtils.isEmpty(taskInfo.rectification_time)) {

					holder.tv_time_two.setText("整改时间：" + TimeTools.parseTime(taskInfo.rectification_time, TimeTools.BAR_YMD));
				} else {
					holder.tv_time_two.setText("整改时间");
				}
				break;
			case "7":// 待复查
				holder.tv_status.setText("待复查");
				holder.tv_status.setBackgroundColor(Color.parseColor("#d93333"));
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				if (!TextUtils.isEmpty(taskInfo.patrol_date)) {

					holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskInfo.patrol_date, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("检查时间");
				}
				holder.ll_two_time.setVisibility(View.VISIBLE);
				holder.ll_two_title.setVisibility(View.VISIBLE);
				holder.tv_content_two.setText("整改标题：" + taskInfo.rectification_titile);
				if (!TextUtils.isEmpty(taskInfo.rectification_time)) {

					holder.tv_time_two.setText("整改时间：" + TimeTools.parseTime(taskInfo.rectification_time, TimeTools.BAR_YMD));
				} else {
					holder.tv_time_two.setText("整改时间");
				}
				break;
			case "8":// 已销项
				holder.tv_status.setText("已销项");
				holder.tv_status.setBackgroundColor(Color.parseColor("#0f96e3"));
				holder.tv_content.setText("检查标题：" + taskInfo.titile);
				if (!TextUtils.isEmpty(taskInfo.patrol_date)) {

					holder.tv_time.setText("检查时间：" + TimeTools.parseTime(taskInfo.patrol_date, TimeTools.BAR_YMD));
				} else {
					holder.tv_time.setText("检查时间");
				}
				holder.ll_two_time.setVisibility(View.VISIBLE);
				holder.ll_two_title.setVisibility(View.VISIBLE);
				holder.tv_content_two.setText("整改标题：" + taskInfo.rectification_titile);
				// Status 8 uses finish_time for the second row, labelled as the close-out time.
				if (!TextUtils.isEmpty(taskInfo.finish_time)) {

					holder.tv_time_two.setText("销项时间：" + TimeTools.parseTime(taskInfo.finish_time, TimeTools.BAR_YMD));
				} else {
					holder.tv_time_two.setText("销项时间");
				}
				break;
			// An unknown status shows the bare title from above with no badge.
			default:
				holder.tv_status.setVisibility(View.GONE);
				break;
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_content;
			TextView tv_time;
			TextView tv_status;

			LinearLayout ll_two_time;
			TextView tv_time_two;
			LinearLayout ll_two_title;
			TextView tv_content_two;

		}

	}

}
