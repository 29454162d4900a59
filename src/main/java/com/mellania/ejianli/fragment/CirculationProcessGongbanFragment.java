package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TunnelTeamMemberResult;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.workorder.ProcessDetailActivity;
import com.mellania.ejianli.ui.workorder.TempWordOrderDetailActivity;
import com.mellania.ejianli.ui.workorder.TunnelSelectTeamMemberFencengActivity;
import com.mellania.ejianli.ui.workorder.TunnelSelectWorkSiteActivity;
import com.mellania.ejianli.ui.workorder.WorkSheetTemplateDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one work-site and executor pair either as a paged list of work orders (the default) or as
 * a paged list of processes. The icon at iv_switch switches between the two, and both modes share
 * the same list view and paging state.
 */
public class CirculationProcessGongbanFragment extends BaseFragment implements OnFragmentRefreshListener,
		XListView.IXListViewListener {

	private View view;
	private LinearLayout ll_content;
	private LinearLayout ll_gongdian_name;
	private TextView tv_gongdian_name;
	private LinearLayout ll_select_person;
	private TextView tv_person_name;
	private ImageView iv_select_person_arrow;
	private XListView xlv;

	/**
	 * 1-based page cursor shared by both modes. onLoadMore raises it before the request, and a
	 * failed later page lowers it again so the next attempt asks for the same page.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Taken from the last successful response in either mode. Load-more is turned off once
	 * pageIndex reaches it.
	 */
	private int totalPage = 0;
	private List<RequstResult.Process> list = new ArrayList<RequstResult.Process>();
	private GonbanProcessAdapter gongbanProcessAdapter;
	private WorksiteResult.Site currentWorkSite;
	private TunnelTeamMemberResult.Member currentTunnelTeamMember;
	/**
	 * Request codes for startActivityForResult. onActivityResult tells the three returns apart
	 * only by these.
	 */
	private final int TO_PROCESS_DETAIL = 0;
	private final int TO_WORK_SITE = 1;
	private final int TO_GX_FZR = 2;
	/**
	 * Holds the tunnel_id read at init, so onRefreshFragment can tell when the stored value has
	 * changed.
	 */
	private String tunnel_id = "";

	private ProgressBar pb;
	private LinearLayout ll_no_data;
	private LinearLayout ll_err;
	private Button bt_restart;
	/**
	 * Empty until an executor is chosen, or until init fills it when tunnel_auth is 3. Both list
	 * requests send it as the executor filter.
	 */
	private String selectUserId = "";
	private GonbanOderAdapter gonbanOderAdapter;
	/**
	 * True means the work-order list is shown, false means the process list. Reload, retry and
	 * load-more all branch on it.
	 */
	private boolean isCurerentSelectOderList = true;
	private ImageView iv_switch;
	int tunnel_auth;

	/**
	 * Gson target for the paged process list. It is also reused for the neighbouring-process
	 * response, where proccessLists holds the stage before (index 0) and the current stage (index
	 * 1).
	 */
	class RequstResult implements Serializable {

		public int totalPage;
		public int totalRecorder;
		public int curPage;
		public List<Process> proccessLists;

		/**
		 * start_time and expect_time are seconds. The deadline math multiplies their sum by 1000
		 * to get milliseconds.
		 */
		class Process implements Serializable {
			public String order_name;
			public String work_order_id;
			public String work_order_process_id;
			public String gxmc;
			public String zxrid;
			public int process_status;
			public int order_type;
			public int accept_status;
			public String zx_bzmc;
			public String num;
			public String start_time;
			public String end_time;
			public String accept_time;
			public String review_time;
			public String expect_time;
			public String expect_start_time;
			public String mileage_start;
			public int sfgj;
		}

	}

	class GonbanProcessAdapter extends BaseListAdapter<RequstResult.Process> {

		public GonbanProcessAdapter(Context context, List<RequstResult.Process> list) {
			super(context, list);
		}

		/**
		 * Builds one process row: a status label, its colour, and the time that belongs to that
		 * status.
		 */
		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_circulation_process_gongban, null);
				holder = new ViewHolder();
				holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				holder.tv_state_name = (TextView) convertView.findViewById(R.id.tv_state_name);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_start_licheng = (TextView) convertView.findViewById(R.id.tv_start_licheng);
				holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RequstResult.Process process = list.get(position);

			holder.tv_des.setText(process.order_name);
			holder.tv_name.setText(process.gxmc);

			if (!StringUtil.isNullOrEmpty(process.mileage_start)) {
				holder.tv_start_licheng.setText(Util.subMileage(process.mileage_start));
			} else {
				holder.tv_start_licheng.setText("");
			}

			// Order matters. The accept_status checks below are reached for any process_status
			// other than 1 and 2, and for 3 only when accept_status is not -1.
			if (process.process_status == 1) {
				holder.tv_state_name.setText("未开始");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#757575"));
				if (StringUtil.isNullOrEmpty(process.expect_start_time)) {
					holder.tv_start_time.setText("");
				} else {
					holder.tv_start_time.setText("计划开始时间: "
							+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.expect_start_time)));
				}
			} else if (process.process_status == 2) {
				holder.tv_state_name.setText("执行中");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#77a479"));
				holder.tv_start_time.setText("开始时间: " + TimeTools.parseTimeYMDHM("" + Util.parseLong(process.start_time)));
			} else if (process.process_status == 3 && process.accept_status == -1) {
				holder.tv_state_name.setText("待验收");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#5891cb"));
				holder.tv_start_time.setText("完成时间: "
						+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.end_time)));
			} else if (process.accept_status == 0) {
				holder.tv_state_name.setText("整改中");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#cb4f4f"));
				holder.tv_start_time.setText("驳回时间: "
						+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.accept_time)));
			} else if (process.accept_status == 1) {
				holder.tv_state_name.setText("已验收");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#ef7726"));
				holder.tv_start_time.setText("验收时间: "
						+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.accept_time)));
			} else if (process.accept_status == 2) {
				holder.tv_state_name.setText("已复检");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#58b0e7"));
				holder.tv_start_time.setText("复检时间: "
						+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.review_time)));
			}

			// Tapping a row fetches the neighbouring stages over the network before any dialog
			// appears.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getProcessqianzhiAndHouzhi(process);
				}
			});

			return convertView;
		}

		class ViewHolder {

			private TextView tv_des;
			private TextView tv_state_name;
			private TextView tv_name;
			private TextView tv_start_licheng;
			private TextView tv_start_time;

		}
	}

	/**
	 * Gson target for the paged work-order list.
	 */
	class OrderResult implements Serializable {

		public List<Order> orderLists;
		public int totalPage;
		public int curPage;
		public int totalRecorder;

		class Order implements Serializable {

			public String work_order_id;
			public String order_name;
			public int order_type;
			public int order_status;
			public int process_status;

		}

	}

	/**
	 * Builds one work-order row with its status label, and opens the matching detail screen on
	 * tap.
	 */
	class GonbanOderAdapter extends BaseListAdapter<OrderResult.Order> {

		public GonbanOderAdapter(Context context, List<OrderResult.Order> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_circulation_order_gongban, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_state_name = (TextView) convertView.findViewById(R.id.tv_state_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final OrderResult.Order order = list.get(position);

			holder.tv_name.setText(order.order_name);
			// process_status 1 is checked first and takes precedence over order_status. Every
			// order_status other than 1 and 2 falls into the last label.
			if (order.process_status == 1) {
				holder.tv_state_name.setText("待验收");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#ef7726"));
			} else if (order.order_status == 1) {
				holder.tv_state_name.setText("已发送");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#4388e5"));
			} else if (order.order_status == 2) {
				holder.tv_state_name.setText("执行中");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#25b78a"));
			} else {
				holder.tv_state_name.setText("已验收");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#33b1ff"));
			}


			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// order_type 1 opens the template detail screen, which also receives the type.
					// Any other type opens the temporary order detail.
					if (1 == order.order_type) {
						Intent intent = new Intent(context, WorkSheetTemplateDetailActivity.class);
						intent.putExtra("order_type", order.order_type);
						intent.putExtra("work_order_id", order.work_order_id);
						startActivity(intent);
					} else {
						Intent intent = new Intent(context, TempWordOrderDetailActivity.class);
						intent.putExtra("work_order_id", order.work_order_id);
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

		class ViewHolder {

			private TextView tv_name;
			private TextView tv_state_name;

		}
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_circulation_process_gongban, 0, R.id.ll_content);
		// Views must be bound before initDatas, which sets them up, and before bindListeners,
		// which attaches handlers to them.
		fetchIntent();
		bindViews();
		initDatas();
		bindListeners();
		return view;
	}

	private void fetchIntent() {
	}

	private void bindViews() {
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		ll_gongdian_name = (LinearLayout) view.findViewById(R.id.ll_gongdian_name);
		tv_gongdian_name = (TextView) view.findViewById(R.id.tv_gongdian_name);
		ll_select_person = (LinearLayout) view.findViewById(R.id.ll_select_person);
		tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
		iv_select_person_arrow = (ImageView) view.findViewById(R.id.iv_select_person_arrow);
		xlv = (XListView) view.findViewById(R.id.xlv);
		pb = (ProgressBar) view.findViewById(R.id.pb);
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		ll_err = (LinearLayout) view.findViewById(R.id.ll_err);
		bt_restart = (Button) view.findViewById(R.id.bt_restart);
		iv_switch = (ImageView) view.findViewById(R.id.iv_switch);
	}

	private void initDatas() {

		// 获取标段
		tunnel_id = SpUtils.getInstance(context).getString("tunnel_id", "");
		tunnel_auth = Util.parseInt(SpUtils.getInstance(context).getString("tunnel_auth", ""));

		// Only load-more is offered. That is why onRefresh does nothing.
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		pb.setVisibility(View.GONE);
		ll_err.setVisibility(View.GONE);
		ll_no_data.setVisibility(View.GONE);

		// With tunnel_auth 3 the executor is fixed to the logged-in user and the arrow is hidden.
		// The picker click handler checks the same value and does nothing.
		if (tunnel_auth == 3) {
			selectUserId = SpUtils.getInstance(context).getString("user_id", "");
			tv_person_name.setText(SpUtils.getInstance(context).getString("user_name", ""));
			iv_select_person_arrow.setVisibility(View.GONE);
		} else {
			iv_select_person_arrow.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Wires the work-site picker, the executor picker, the retry button and the mode switch.
	 */
	private void bindListeners() {

		ll_gongdian_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TunnelSelectWorkSiteActivity.class);
				startActivityForResult(intent, TO_WORK_SITE);
			}
		});

		ll_select_person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tunnel_auth != 3) {
					Intent intent = new Intent(context, TunnelSelectTeamMemberFencengActivity.class);
					startActivityForResult(intent, TO_GX_FZR);
				}
			}
		});

		bt_restart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry repeats the request for the current mode at the current pageIndex.
				if (isCurerentSelectOderList) {
					getGongbanOders();
				} else {
					getGongbanProcess();
				}
			}
		});

		iv_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCurerentSelectOderList = !isCurerentSelectOderList;

				if (currentWorkSite == null || StringUtil.isNullOrEmpty(selectUserId)) {
					ToastUtils.shortgmsg(context, "请先选择工点和小组后，才能切换");
					return;
				}

				// Each switch shows a fresh adapter and starts again at page 1, so rows from the
				// other mode never mix with the new ones.
				if (isCurerentSelectOderList) {
					iv_switch.setImageResource(R.drawable.gongban_proecess_icon);
					orderList = null;
					gonbanOderAdapter = new GonbanOderAdapter(context, orderList);
					xlv.setAdapter(gonbanOderAdapter);
					pageIndex = 1;
					getGongbanOders();
				} else {
					iv_switch.setImageResource(R.drawable.gongban_oder_icon);
					list = null;
					gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
					xlv.setAdapter(gongbanProcessAdapter);
					pageIndex = 1;
					getGongbanProcess();
				}

			}
		});

	}

	/**
	 * Loads one page of processes for the chosen work site and executor. currentWorkSite must be
	 * non-null because its gdid is read unconditionally.
	 */
	private void getGongbanProcess() {

		String authorization = SpUtils.getInstance(context).getString("token", "");
		// The spinner appears only for the first page. Later pages rely on the list footer
		// instead.
		if (pageIndex == 1) {
			pb.setVisibility(View.VISIBLE);
			ll_err.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
		} else {
			pb.setVisibility(View.GONE);
			ll_err.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
		}

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorization);
		// Cache expiry 0 makes every page request go to the server rather than being served again
		// from the HTTP cache.
		utils.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		params.addQueryStringParameter("project_id", SpUtils.getInstance(context).getString("tunnel_id", ""));
		params.addQueryStringParameter("gdid", currentWorkSite.gdid);
		params.addQueryStringParameter("zxrid", selectUserId);
		params.addQueryStringParameter("project_group_id",
				SpUtils.getInstance(context).getString("project_group_id", ""));
		UtilLog.e("im", "fhys----getData");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProcessListsByUser, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				pb.setVisibility(View.GONE);
				ll_err.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.GONE);
				xlv.stopLoadMore();
				xlv.stopRefresh();

				// A first-page failure shows the error view. A later-page failure only undoes the
				// pageIndex bump made by onLoadMore.
				if (pageIndex == 1) {
					ll_err.setVisibility(View.VISIBLE);
					ToastUtils.shortgmsg(context, getString(R.string.net_error));
					xlv.setPullLoadFinish();
					xlv.setPullLoadEnable(false);
				} else {
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				xlv.stopLoadMore();
				xlv.stopRefresh();
				pb.setVisibility(View.GONE);
				ll_err.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.GONE);

				try {
					// On errcode "200" the msg field carries the payload as a nested JSON string.
					// Otherwise it carries the error text that is shown to the user.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					if (errCode.equals("200")) {
						String data = responseInfo.result;
						Gson gson = new Gson();
						RequstResult requstResult = gson.fromJson(msg, RequstResult.class);
						totalPage = requstResult.totalPage;
						// Page 1 replaces the list. An empty first page shows the no-data view and
						// leaves the adapter in place.
						if (pageIndex == 1) {
							list = requstResult.proccessLists;
							if (list != null && list.size() > 0) {
								gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
								xlv.setAdapter(gongbanProcessAdapter);
							} else {
								ll_no_data.setVisibility(View.VISIBLE);
							}
						} else {
							// Appending requires the list that page 1 set.
							if (requstResult.proccessLists != null) {
								list.addAll(requstResult.proccessLists);
							}
							gongbanProcessAdapter.notifyDataSetChanged();
						}
						// Example: with totalPage 3, load-more is disabled after page 3 arrives. A
						// totalPage of 0 disables it after the first page.
						if (pageIndex >= totalPage) {
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);
						} else {
							xlv.setPullLoadEnable(true);
						}
					} else {
						if (pageIndex == 1) {
							ll_err.setVisibility(View.VISIBLE);
						}else { 
							pageIndex--;
							ToastUtils.shortgmsg(context, msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Goes back to the first page after the base reload.
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		pageIndex = 1;
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Runs when the parent asks for a refresh. It acts only if the stored tunnel_id has changed
	 * since this fragment last read it.
	 */
	@Override
	public void onRefreshFragment(List<Object> data) {
		// 监听标段 切换工段 情况
		String new_tunnel_id = SpUtils.getInstance(context).getString("tunnel_id", "");
		if (!tunnel_id.equals(new_tunnel_id)) {
			tunnel_id = new_tunnel_id;
			list = null;
			gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
			xlv.setAdapter(gongbanProcessAdapter);
			xlv.setPullLoadFinish();
			xlv.setPullLoadEnable(false);
			ll_err.setVisibility(View.GONE);
			pageIndex = 1;

			// The work site belongs to the old tunnel, so it is cleared and has to be picked
			// again. The chosen executor is kept.
			currentWorkSite = null;
			tv_gongdian_name.setText("");
		}
	}

	/**
	 * Raises pageIndex first. The request callbacks lower it again on failure.
	 */
	@Override
	public void onLoadMore() {
		pageIndex++;

		if (isCurerentSelectOderList) {
			getGongbanOders();
		} else {
			getGongbanProcess();
		}
	}

	/**
	 * Fetches the stage before and the tapped stage for one process, then shows them in the
	 * execute dialog.
	 */
	private void getProcessqianzhiAndHouzhi(final RequstResult.Process process) {

		String authorization = SpUtils.getInstance(context).get("token", null);

		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorization);
		params.addQueryStringParameter("work_order_process_id", process.work_order_process_id);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProcessPreAndPost, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The progress dialog is dismissed before parsing, so it closes even if the
					// body is not valid JSON.
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errCode) == 200) {
						RequstResult requstResult = JsonUtils.ToGson(msg, RequstResult.class);
						showDialg(requstResult, process);
					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds the execute dialog. Only the current stage's executor gets an action button, and the
	 * remaining time is coloured by whether the deadline has passed.
	 */
	private void showDialg(final RequstResult requstResult, final RequstResult.Process process) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		Util.showDialog(dialog, context);
		dialog.setCanceledOnTouchOutside(false);

		// 手动设置dialog的宽度--适应手机屏幕宽度
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		// The dialog is 60dp narrower than the screen. For example, a 1080px screen at 3x density
		// gives 1080 − 180 = 900px.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = width - Util.dip2px(context, 60);
		dialog.getWindow().setAttributes(layoutParams);

		// The content is replaced after the dialog has been shown. An AlertDialog installs its own
		// layout when first shown, so setting the content earlier would be overwritten.
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_process_excute);
		TextView tv_process_name = (TextView) window.findViewById(R.id.tv_process_name);
		TextView tv_start_licheng = (TextView) window.findViewById(R.id.tv_start_licheng);
		ListView lv = (ListView) window.findViewById(R.id.lv);
		TextView tv_state = (TextView) window.findViewById(R.id.tv_state);
		ImageView iv_time_icon = (ImageView) window.findViewById(R.id.iv_time_icon);
		TextView tv_time = (TextView) window.findViewById(R.id.tv_time);
		LinearLayout ll_inform = (LinearLayout) window.findViewById(R.id.ll_inform);
		Button bt = (Button) window.findViewById(R.id.bt);

		// Index 1 is the current stage, so the response must hold at least two entries or get(1)
		// throws. ProcessAdapter highlights the same position.
		final RequstResult.Process currentProcess = requstResult.proccessLists.get(1);

		tv_process_name.setText(process.order_name);

		if (StringUtil.isNullOrEmpty(process.mileage_start)) {
			tv_start_licheng.setVisibility(View.GONE);
		} else {
			tv_start_licheng.setText(Util.subMileage(process.mileage_start));
		}

		ProcessAdapter processAdapter = new ProcessAdapter(context, requstResult.proccessLists);
		lv.setAdapter(processAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// Entries without a work_order_process_id are ignored on tap. When order_type is
				// not 1, the tapped row's work order is opened whichever stage was clicked.
				RequstResult.Process clickedProcess = requstResult.proccessLists.get(position);

				if (clickedProcess != null && !StringUtil.isNullOrEmpty(clickedProcess.work_order_process_id)) {
					if (process.order_type==1) {
						Intent intent = new Intent(context, ProcessDetailActivity.class);
						intent.putExtra("processId", clickedProcess.work_order_process_id);
						intent.putExtra("isFromGongban", true);
						startActivityForResult(intent, TO_PROCESS_DETAIL);
					}else {
						Intent intent = new Intent(context, TempWordOrderDetailActivity.class);
						intent.putExtra("work_order_id", process.work_order_id);
						intent.putExtra("isFromGongban", true);
						startActivityForResult(intent, TO_PROCESS_DETAIL);
					}
				}
			}
		});

		if (currentProcess.process_status == 1) {
			tv_state.setText("未开始");
		} else if (currentProcess.process_status == 2) {
			tv_state.setText("执行中");
		} else if (currentProcess.process_status == 3 && currentProcess.accept_status == -1) {
			tv_state.setText("待验收");
		} else if (currentProcess.accept_status == 0) {
			tv_state.setText("整改中");
		}

		// Only the executor recorded on the current stage (zxrid) gets the start or finish
		// actions.
		if (SpUtils.getInstance(context).getString("user_id", "").equals(currentProcess.zxrid)) {
			if (currentProcess.process_status == 1) {
				RequstResult.Process process2 = requstResult.proccessLists.get(0);
				// Starting is allowed when there is no previous stage (empty id) or when the
				// previous stage has accept_status 1 or 2.
				if (StringUtil.isNullOrEmpty(process2.work_order_process_id) || process2.accept_status == 1
						|| process2.accept_status == 2) {
					bt.setBackgroundResource(R.drawable.base_shape5_title_down_corner);
					bt.setText("开始计时");
					ll_inform.setVisibility(View.INVISIBLE);
					iv_time_icon.setVisibility(View.GONE);
					tv_time.setText(TimeTools.parseTimeYMDHM("" + System.currentTimeMillis() / 1000));
					bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							startProcess(currentProcess.work_order_process_id);
						}
					});
				} else {
					// The grey button gets no click listener, so it only shows that starting is
					// not yet allowed.
					bt.setBackgroundResource(R.drawable.base_shape5_gray_down_corner);
					bt.setText("开始计时");
					ll_inform.setVisibility(View.INVISIBLE);
					iv_time_icon.setVisibility(View.GONE);
					tv_time.setText(TimeTools.parseTimeYMDHM("" + System.currentTimeMillis() / 1000));
				}
			} else if (currentProcess.process_status == 2) {
				// While the stage is running, the executor can end it and can notify the next
				// stage's executor through ll_inform.
				bt.setBackgroundResource(R.drawable.base_shape5_title_down_corner);
				bt.setText("结束计时");
				ll_inform.setVisibility(View.VISIBLE);
				iv_time_icon.setVisibility(View.VISIBLE);
				// Deadline = (start_time + expect_time) seconds × 1000, compared with the current
				// time in milliseconds. For example, start 1000 s and expected 3600 s give a
				// deadline of 4,600,000 ms.
				tv_time.setText(getJiangeStr((Util.parseLong(currentProcess.start_time) + Util.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis()));
				bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finishProcess(currentProcess.work_order_process_id);
					}
				});
			} else if (currentProcess.process_status == 3 && currentProcess.accept_status == -1) {
				// Waiting for acceptance: the grey button has no listener.
				bt.setBackgroundResource(R.drawable.base_shape5_gray_down_corner);
				bt.setText("等待验收");
				ll_inform.setVisibility(View.INVISIBLE);
				iv_time_icon.setVisibility(View.VISIBLE);
				String jiange = getJiangeStr(
						(Util.parseLong(currentProcess.start_time) + Util.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis());
				// A "+" prefix from getJiangeStr means the current time is past the deadline.
				if (jiange.startsWith("+")) {
					tv_time.setTextColor(getResources().getColor(R.color.font_yellow));
				} else {
					tv_time.setTextColor(getResources().getColor(R.color.font_green));
				}

				tv_time.setText(jiange);
			} else if (currentProcess.accept_status == 0) {
				bt.setVisibility(View.GONE);
				ll_inform.setVisibility(View.VISIBLE);
				iv_time_icon.setVisibility(View.VISIBLE);
				String jiange = getJiangeStr(
						(Util.parseLong(currentProcess.start_time) + Util.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis());
				if (jiange.startsWith("+")) {
					tv_time.setTextColor(getResources().getColor(R.color.font_yellow));
				} else {
					tv_time.setTextColor(getResources().getColor(R.color.font_green));
				}
				tv_time.setText(jiange);
			}

		} else {
			// Users who are not the executor see only status and time, with no actions.
			bt.setVisibility(View.GONE);
			ll_inform.setVisibility(View.INVISIBLE);
			if (currentProcess.process_status == 1) {
				RequstResult.Process process2 = requstResult.proccessLists.get(0);
				if (process2 == null || process2.accept_status == 1 || process2.accept_status == 2) {
					iv_time_icon.setVisibility(View.GONE);
					tv_time.setText(TimeTools.parseTimeYMDHM("" + System.currentTimeMillis() / 1000));
					ll_inform.setVisibility(View.INVISIBLE);
				} else {
					iv_time_icon.setVisibility(View.GONE);
					tv_time.setText(TimeTools.parseTimeYMDHM("" + System.currentTimeMillis() / 1000));
				}

			} else if (currentProcess.process_status == 2) {
				iv_time_icon.setVisibility(View.VISIBLE);
				String jiange = getJiangeStr(
						(Util.parseLong(currentProcess.start_time) + Util.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis());
				if (jiange.startsWith("+")) {
					tv_time.setTextColor(getResources().getColor(R.color.font_yellow));
				} else {
					tv_time.setTextColor(getResources().getColor(R.color.font_green));
				}
				tv_time.setText(jiange);
			} else if (currentProcess.process_status == 3 && currentProcess.accept_status == 1) {
				iv_time_icon.setVisibility(View.VISIBLE);
				String jiange = getJiangeStr(
						(Util.parseLong(currentProcess.start_time) + Util.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis());
				if (jiange.startsWith("+")) {
					tv_time.setTextColor(getResources().getColor(R.color.font_yellow));
				} else {
					tv_time.setTextColor(getResources().getColor(R.color.font_green));
				}
				tv_time.setText(jiange);
			} else if (currentProcess.accept_status == 0) {
				iv_time_icon.setVisibility(View.VISIBLE);
				String jiange = getJiangeStr(
						(Util.parseLong(currentProcess.start_time) + Util.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis());
				if (jiange.startsWith("+")) {
					tv_time.setTextColor(getResources().getColor(R.color.font_yellow));
				} else {
					tv_time.setTextColor(getResources().getColor(R.color.font_green));
				}
				tv_time.setText(jiange);
			} else {
				bt.setVisibility(View.GONE);
				iv_time_icon.setVisibility(View.VISIBLE);
				String jiange = getJiangeStr(
						(Util.parseLong(currentProcess.start_time) + Util.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis());
				if (jiange.startsWith("+")) {
					tv_time.setTextColor(getResources().getColor(R.color.font_yellow));
				} else {
					tv_time.setTextColor(getResources().getColor(R.color.font_green));
				}
				tv_time.setText(jiange);
			}

		}

		// Asks for confirmation before notifying. The request is sent only when the user picks
		// "是".
		ll_inform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Util.showDialog(context, "是否给下一个工序执行人发送通知", "是", "否", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View view) {
						// 给下一个工序执行人发送通知
						notifyProcess(currentProcess.work_order_process_id);
					}
				}, null);
			}
		});

	}

	/*
	 * 给下一工序执行人以通知
	 */
	private void notifyProcess(String work_order_process_id) {

		String authorization = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorization);
		// The request body is the JSON object {"work_order_process_id": id}, sent as UTF-8.
		// startProcess and finishProcess use the same shape.
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", work_order_process_id);

		Gson g = new Gson();
		try {
			params.setBodyEntity(new StringEntity(g.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.noticePostProcess, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errCode) == 200) {
						ToastUtils.shortgmsg(context, "通知成功");

					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * Starts timing a process stage. On success, the current mode reloads from page 1 so the row
	 * statuses update.
	 */
	private void startProcess(String work_order_process_id) {

		String authorization = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorization);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", work_order_process_id);

		Gson g = new Gson();
		try {
			params.setBodyEntity(new StringEntity(g.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.startProcess, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errCode) == 200) {
						ToastUtils.shortgmsg(context, "开始成功");
						// Only the list for the active mode is reloaded, with a fresh adapter and
						// pageIndex reset to 1.
						if (isCurerentSelectOderList) {
							orderList = null;
							gonbanOderAdapter = new GonbanOderAdapter(context, orderList);
							xlv.setAdapter(gonbanOderAdapter);
							pageIndex = 1;
							getGongbanOders();
						} else {
							list = null;
							gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
							xlv.setAdapter(gongbanProcessAdapter);
							pageIndex = 1;
							getGongbanProcess();
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Ends timing a process stage. It reloads the same way startProcess does.
	 */
	private void finishProcess(String work_order_process_id) {

		String authorization = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
		Util.showDialog(dialog, context);

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorization);

		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", work_order_process_id);

		Gson g = new Gson();
		try {
			params.setBodyEntity(new StringEntity(g.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.finishProcess, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errCode) == 200) {
						ToastUtils.shortgmsg(context, "结束成功");

						if (isCurerentSelectOderList) {
							orderList = null;
							gonbanOderAdapter = new GonbanOderAdapter(context, orderList);
							xlv.setAdapter(gonbanOderAdapter);
							pageIndex = 1;
							getGongbanOders();
						} else {
							list = null;
							gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
							xlv.setAdapter(gongbanProcessAdapter);
							pageIndex = 1;
							getGongbanProcess();
						}

					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Formats the gap between l1 (deadline) and l2 (now), both in milliseconds, as hours:minutes.
	 * Seconds are dropped and minutes are always two digits.
	 */
	public static String getJiangeStr(long l1, long l2) {
		String jiange = "";
		// When the deadline has not passed, the string has no prefix. For example, a gap of
		// 7,200,000 ms gives "02:00", and equal times give "00:00".
		if (l1 >= l2) {
			long hour = (l1 - l2) / (60 * 60 * 1000);
			// Hours are not capped at 24. A gap of 123 h 5 min gives "123:05".
			long min = ((l1 - l2) % (60 * 60 * 1000)) / (60 * 1000);

			if (hour < 10) {
				jiange = "0" + hour;
			} else {
				jiange = "" + hour;
			}
			if (min < 10) {
				jiange = jiange + ":" + "0" + min;
			} else {
				jiange = jiange + ":" + min;
			}

		} else {
			long hour = (l2 - l1) / (60 * 60 * 1000);
			long min = ((l2 - l1) % (60 * 60 * 1000)) / (60 * 1000);
			if (hour < 10) {
				jiange = "0" + hour;
			} else {
				jiange = "" + hour;
			}
			if (min < 10) {
				jiange = jiange + ":" + "0" + min;
			} else {
				jiange = jiange + ":" + min;
			}
			// "+" marks time already past the deadline. For example, a gap of 5,400,000 ms gives
			// "+01:30". Callers pick the text colour from this prefix.
			jiange = "+" + jiange;
		}
		return jiange;

	}

	/**
	 * Rows of the execute dialog. Position 1 is the current stage and is marked and shown on
	 * white, while the others are grey.
	 */
	class ProcessAdapter extends BaseListAdapter<RequstResult.Process> {

		public ProcessAdapter(Context context, List<RequstResult.Process> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_dialog_process_excute, null);
				holder = new ViewHolder();
				holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
				holder.iv_my_excute = (ImageView) convertView.findViewById(R.id.iv_my_excute);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RequstResult.Process process = list.get(position);
			// Entries without an id show blank rows rather than being dropped, so the positions
			// keep matching the indexes used by the dialog.
			if (process != null && !StringUtil.isNullOrEmpty(process.work_order_process_id)) {
				if (!StringUtil.isNullOrEmpty(process.zx_bzmc)) {
					holder.tv_name.setText(process.gxmc + "(" + process.zx_bzmc + ")");
				} else {
					holder.tv_name.setText(process.gxmc);
				}

				if (process.process_status == 1) {
					if (StringUtil.isNullOrEmpty(process.expect_start_time)) {
						holder.tv_start_time.setText("");
					} else {
						holder.tv_start_time.setText("计划开始时间: "
								+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.expect_start_time)));
					}
				} else if (process.process_status == 2) {
					holder.tv_start_time.setText("开始时间: "
							+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.start_time)));
				} else if (process.process_status == 3 && process.accept_status == -1) {
					holder.tv_start_time.setText("完成时间: "
							+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.end_time)));
				} else if (process.accept_status == 0) {
					holder.tv_start_time.setText("驳回时间: "
							+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.accept_time)));
				} else if (process.accept_status == 1) {
					holder.tv_start_time.setText("验收时间: "
							+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.accept_time)));
				} else if (process.accept_status == 2) {
					holder.tv_start_time.setText("复检时间: "
							+ TimeTools.parseTimeYMDHM("" + Util.parseLong(process.review_time)));
				}

			} else {
				holder.tv_name.setText("");
				holder.tv_start_time.setText("");
			}

			if (position == 1) {
				holder.iv_my_excute.setVisibility(View.VISIBLE);
				holder.ll_parent.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				holder.iv_my_excute.setVisibility(View.INVISIBLE);
				holder.ll_parent.setBackgroundColor(getResources().getColor(R.color.bg_gray));
			}

			return convertView;
		}

		class ViewHolder {

			private LinearLayout ll_parent;
			private ImageView iv_my_excute;
			private TextView tv_name;
			private TextView tv_start_time;

		}
	}

	/**
	 * Handles returns from the detail screen, the work-site picker and the executor picker. Each
	 * one reloads the active mode from page 1 when it has enough to query.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_PROCESS_DETAIL && resultCode == Activity.RESULT_OK) {
			list = null;
			gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
			xlv.setAdapter(gongbanProcessAdapter);
			pageIndex = 1;

			if (isCurerentSelectOderList) {
				orderList = null;
				gonbanOderAdapter = new GonbanOderAdapter(context, orderList);
				xlv.setAdapter(gonbanOderAdapter);
				pageIndex = 1;
				getGongbanOders();
			} else {
				list = null;
				gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
				xlv.setAdapter(gongbanProcessAdapter);
				pageIndex = 1;
				getGongbanProcess();
			}
		} else if (requestCode == TO_WORK_SITE && resultCode == Activity.RESULT_OK) {

			// The work-site picker returns its choice as the serializable extra "result".
			currentWorkSite = (WorksiteResult.Site) data.getSerializableExtra("result");
			tv_gongdian_name.setText(currentWorkSite.gdmc);
			// 请求数据
			if (!StringUtil.isNullOrEmpty(selectUserId)) {
				
				// The list is reloaded only when an executor is also chosen, because both requests
				// need one.
				list = null;
				gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
				xlv.setAdapter(gongbanProcessAdapter);
				pageIndex = 1;

				if (isCurerentSelectOderList) {
					orderList = null;
					gonbanOderAdapter = new GonbanOderAdapter(context, orderList);
					xlv.setAdapter(gonbanOderAdapter);
					pageIndex = 1;
					getGongbanOders();
				} else {
					list = null;
					gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
					xlv.setAdapter(gongbanProcessAdapter);
					pageIndex = 1;
					getGongbanProcess();
				}
			}

		} else if (requestCode == TO_GX_FZR && resultCode == Activity.RESULT_OK) {
			// The executor picker returns its choice under "result". The list is reloaded only
			// when a work site is already set.
			currentTunnelTeamMember = (TunnelTeamMemberResult.Member) data.getSerializableExtra("result");
			selectUserId = currentTunnelTeamMember.user_id;
			tv_person_name.setText(currentTunnelTeamMember.name);
			// 请求数据
			if (currentWorkSite != null) {
				list = null;
				gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
				xlv.setAdapter(gongbanProcessAdapter);
				pageIndex = 1;

				if (isCurerentSelectOderList) {
					orderList = null;
					gonbanOderAdapter = new GonbanOderAdapter(context, orderList);
					xlv.setAdapter(gonbanOderAdapter);
					pageIndex = 1;
					getGongbanOders();
				} else {
					list = null;
					gongbanProcessAdapter = new GonbanProcessAdapter(context, list);
					xlv.setAdapter(gongbanProcessAdapter);
					pageIndex = 1;
					getGongbanProcess();
				}
			}
		}
	}

	/**
	 * The work-order list. It is declared here but used by the order adapter, the mode switch and
	 * the reload paths above.
	 */
	private List<OrderResult.Order> orderList = new ArrayList<OrderResult.Order>();

	/**
	 * Loads one page of work orders for the chosen executor and work site. It follows the same
	 * paging rules as getGongbanProcess, and likewise needs currentWorkSite to be non-null.
	 */
	private void getGongbanOders() {
		String authorization = SpUtils.getInstance(context).getString("token", "");
		if (pageIndex == 1) {
			pb.setVisibility(View.VISIBLE);
			ll_err.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
		} else {
			pb.setVisibility(View.GONE);
			ll_err.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
		}

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorization);

		// This endpoint filters by user_id, whereas the process list sends the same value as
		// zxrid.
		params.addQueryStringParameter("user_id", selectUserId);
		utils.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		params.addQueryStringParameter("project_id", SpUtils.getInstance(context).getString("tunnel_id", ""));
		params.addQueryStringParameter("gdid", currentWorkSite.gdid);
		params.addQueryStringParameter("project_group_id",
				SpUtils.getInstance(context).getString("project_group_id", ""));
		UtilLog.e("im", "fhys----getData");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOrderByExcutor, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

				pb.setVisibility(View.GONE);
				ll_err.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.GONE);

				xlv.stopLoadMore();
				xlv.stopRefresh();
				// As in the process list, a first-page failure turns off load-more, so a pull cannot ask
				// for page 2 before page 1 has loaded.
				if (pageIndex == 1) {
					ll_err.setVisibility(View.VISIBLE);
					ToastUtils.shortgmsg(context, getString(R.string.net_error));
					xlv.setPullLoadFinish();
					xlv.setPullLoadEnable(false);
				} else {
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				xlv.stopLoadMore();
				xlv.stopRefresh();
				pb.setVisibility(View.GONE);
				ll_err.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.GONE);

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");

					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);

					if (errCode.equals("200")) {

						String data = responseInfo.result;
						Gson gson = new Gson();
						// When errcode is "200", the msg string holds the order payload.
						OrderResult queryResult = gson.fromJson(msg, OrderResult.class);
						totalPage = queryResult.totalPage;

						if (pageIndex == 1) {
							orderList = queryResult.orderLists;
							if (orderList != null && orderList.size() > 0) {
								gonbanOderAdapter = new GonbanOderAdapter(context, orderList);
								xlv.setAdapter(gonbanOderAdapter);
							} else {
								ll_no_data.setVisibility(View.VISIBLE);
							}
						} else {
							if (queryResult.orderLists != null) {
								orderList.addAll(queryResult.orderLists);
							}
							gonbanOderAdapter.notifyDataSetChanged();
						}
						if (pageIndex >= totalPage) {
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);
						} else {
							xlv.setPullLoadEnable(true);
						}
					} else {
						if (pageIndex == 1) {
							ll_err.setVisibility(View.VISIBLE);
							ToastUtils.shortgmsg(context, msg);
						} else {
							pageIndex--;
							ToastUtils.shortgmsg(context, msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
