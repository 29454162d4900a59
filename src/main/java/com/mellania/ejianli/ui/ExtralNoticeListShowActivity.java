package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ExtraNoticeResut;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * Shows a paged list of notices filtered by the TypeSearch passed in the intent. Pull-to-refresh
 * reloads from page 1, and load-more appends the next page.
 */
public class ExtralNoticeListShowActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView xlv_rectification_notice_list;
	private XlvAdapter xlvAdapter;
	private ZGTZSearchActivity.TypeSearch mTypeSearch;
	private String token, project_group_id;
	/**
	 * pageSize must stay equal to the divisor used when pageIndex is derived in getData.
	 */
	private int pageIndex, pageSize = 20;
	private int LOOK_DETAIL = 2;
	private int TO_NEW_INFORM = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_xlv);
		fetchIntent();
		bindViews();
		initData();
		bindListener();
		getData();
	}

	/**
	 * This is the list handed to the adapter on the first page. Later pages append to it before
	 * the adapter is notified.
	 */
	private List<ExtraNoticeResut.ExtraNoticesBean> notices = new ArrayList<>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either child screen only triggers a reload when it reports RESULT_OK. Cancelled results
		// leave the list as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == LOOK_DETAIL) {
				onRefresh();
			} else if (requestCode == TO_NEW_INFORM) {
				onRefresh();
			}
		}
	}

	private void getData() {
		String getExtralNoticeList = ConstantUtils.getExtralNoticeList;
		// The next page is derived from how many notices are loaded, using 20 to match pageSize.
		// For example, 40 loaded gives page 3 and 0 loaded gives page 1. Clearing notices
		// therefore restarts paging.
		pageIndex = notices.size() / 20 + 1;

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// Empty filter lists are left out of the query. Non-empty ones are sent in their toString
		// form.
		if (!mTypeSearch.statusList.isEmpty()) {
			params.addQueryStringParameter("statusList",
					mTypeSearch.statusList.toString());
		}
		if (!mTypeSearch.typeList.isEmpty()) {
			params.addQueryStringParameter("typeList",
					mTypeSearch.typeList.toString());
		}

		if (!TextUtils.isEmpty(mTypeSearch.start_time)) {
			params.addQueryStringParameter("start_time",
					mTypeSearch.start_time);
		}
		if (!TextUtils.isEmpty(mTypeSearch.end_time)) {
			params.addQueryStringParameter("end_time",
					mTypeSearch.end_time);
		}
		if (!TextUtils.isEmpty(mTypeSearch.searchKey)) {
			params.addQueryStringParameter("searchKey", mTypeSearch.searchKey);
		}
		if (!TextUtils.isEmpty(mTypeSearch.send_unit_id)) {
			params.addQueryStringParameter("send_unit_id",
					mTypeSearch.send_unit_id);
		}
		if (!TextUtils.isEmpty(mTypeSearch.task_id)) {
			params.addQueryStringParameter("task_id", mTypeSearch.task_id);
		}
		params.addQueryStringParameter("notice_type", "0");//0整改 1实测实量
		final Dialog dialog = Util.createProgressDialog(context, "正在请求数据");
		// The first page uses the screen-level loading state. Later pages show the progress dialog
		// instead, so rows already shown stay visible.
		if (pageIndex == 1) {
			loadStart();
		}else{
			dialog.show();
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, getExtralNoticeList, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.i("getindividualNotices", responseInfo.result
								.toString());
						loadSuccess();
						// The dialog is only shown for pages after the first, so the else branch
						// covers a first-page response.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						} else {
							loadSuccess();
						}
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							// A response without errcode or msg throws and lands in the catch
							// below.
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								Gson gson = new Gson();
								// msg carries the payload as a JSON string, which is parsed a
								// second time into the result bean.
								ExtraNoticeResut resut = gson.fromJson(msg,
										ExtraNoticeResut.class);

								if (resut.extraNotices != null
										&& resut.extraNotices.size() > 0) {
									// The first page swaps in the server list and builds a new
									// adapter around it. Later pages append and notify the
									// existing adapter.
									if (pageIndex == 1) {
										notices.clear();
										notices = resut.extraNotices;
										xlvAdapter = new XlvAdapter(activity,
												notices);
										xlv_rectification_notice_list.setAdapter(xlvAdapter);
									} else {
										notices.addAll(resut.extraNotices);
										xlvAdapter.notifyDataSetChanged();
									}
								} else {
									// An empty page shows the no-data state only on page 1. Later
									// pages just toast.
									if (pageIndex == 1) {
										loadNoData();
									} else {
										ToastUtils.shortgmsg(context, "没有数据");
									}
								}
								xlv_rectification_notice_list.stopLoadMore();
								xlv_rectification_notice_list.stopRefresh();
								xlv_rectification_notice_list.setPullLoadEnable(true);
								// Load-more is turned off once every record counted by
								// totalRecorder is on screen.
								if(notices.size()==resut.totalRecorder){
									xlv_rectification_notice_list.setPullLoadFinish();
									xlv_rectification_notice_list.setPullLoadEnable(false);
								}
							} else {
								// A non-200 errcode shows the no-network state on page 1. Later
								// pages toast the server's msg.
								if (pageIndex == 1) {
									loadNonet();
								} else {
									ToastUtils.shortgmsg(context, msg);
								}
								xlv_rectification_notice_list.stopLoadMore();
								xlv_rectification_notice_list.stopRefresh();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (pageIndex == 1) {
							loadNonet();
						} else {
							ToastUtils.shortgmsg(context, error.toString());
						}
						xlv_rectification_notice_list.stopLoadMore();
						xlv_rectification_notice_list.stopRefresh();
					}
				});

	}

	private void bindListener() {
		xlv_rectification_notice_list.setXListViewListener(this);
		xlv_rectification_notice_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row positions run one ahead of notices because the list's first row is
						// not a notice.
						ExtraNoticeResut.ExtraNoticesBean bean = notices.get(position - 1);
						Intent intent2 = new Intent(activity,
								InformDetailsActivity.class);
						intent2.putExtra("extraNoticeId", bean.extra_notice_id+"");
						intent2.putExtra("notice_type", bean.type);
						startActivityForResult(intent2, LOOK_DETAIL);
					}
				});
	}

	private void initData() {
		setBaseTitle("整改通知列表");
		xlv_rectification_notice_list.setPullLoadEnable(true);
		xlv_rectification_notice_list.setPullRefreshEnable(true);
	}

	private void bindViews() {
		xlv_rectification_notice_list = (XListView) findViewById(R.id.xlv);
	}

	private void fetchIntent() {
		// Both values come from shared preferences and are null when absent.
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id",
				null);
		// The intent must carry mTypeSearch, because the next line reads it with no null check.
		mTypeSearch = (ZGTZSearchActivity.TypeSearch) getIntent().getSerializableExtra("mTypeSearch");
		int showSearch = mTypeSearch.showSearch;
		// With showSearch 1 only search is shown. With 2 a create button is shown as well. Any
		// other value shows neither.
		switch (showSearch) {
			case 1:
				setRight2ResouceId(R.drawable.search);
				break;
			case 2:
				setRight1ResouceId(R.drawable.add_change_task);
				setRight2ResouceId(R.drawable.search);
				break;

			default:
				break;
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent i = new Intent(context, InformCommonNewActivity.class);
		i.putExtra("task_id",mTypeSearch.task_id);
		// typeList must not be empty here. Its first entry decides the type passed on and which
		// task-id key also carries task_id. Types other than 1 to 3 get only task_id.
		i.putExtra("informType",mTypeSearch.typeList.get(0));
		switch (mTypeSearch.typeList.get(0)) {
			case 1://交房
				i.putExtra("house_delivery_task_id",mTypeSearch.task_id);
				break;
			case 2://实测实量
				i.putExtra("actual_measure_task_id",mTypeSearch.task_id);
				break;
			case 3://竣工验收
				i.putExtra("com_acceptance_task_id",mTypeSearch.task_id);
				break;
		}
		i.putExtra("notice_type", "0");
		i.putExtra("inform_title", mTypeSearch.inform_title);
		startActivityForResult(i,TO_NEW_INFORM);
	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		// The search screen starts from a fresh TypeSearch that keeps only the type list, so the
		// other filters start blank. It is started without a request code, so it never reports
		// back through onActivityResult.
		ZGTZSearchActivity.TypeSearch tmp = new ZGTZSearchActivity.TypeSearch();
		tmp.typeList.addAll(mTypeSearch.typeList);
		Intent intent = new Intent(context, ZGTZSearchActivity.class);
		intent.putExtra("mTypeSearch", tmp);
		startActivity(intent);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Clearing first makes getData request page 1.
		notices.clear();
		getData();
	}

	@Override
	public void onRefresh() {
		// Load-more is disabled while the list is rebuilt from page 1.
		xlv_rectification_notice_list.setPullLoadEnable(false);
		notices.clear();
		if (xlvAdapter != null) {
			xlvAdapter.notifyDataSetChanged();
		}
		getData();
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	class XlvAdapter extends BaseListAdapter<ExtraNoticeResut.ExtraNoticesBean> {

		public XlvAdapter(Context context,
						  List<ExtraNoticeResut.ExtraNoticesBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflated rows keep their views in a ViewHolder tag, so recycled rows skip the
			// findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_public_inform_list_new, null);
				holder = new ViewHolder();

				holder.tv_important = (TextView) convertView.findViewById(R.id.tv_important);// 重要性
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 标题
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_notice);// 时间
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_notice);// 状态
				holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
				holder.iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
				holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);// 编号
				holder.tv_name_js = (TextView) convertView.findViewById(R.id.tv_name_js);// 接收方
				holder.tv_type_notice = (TextView) convertView.findViewById(R.id.tv_type_notice);// 类型
				// The notice-type label is always shown in this list.
				holder.tv_type_notice.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ExtraNoticeResut.ExtraNoticesBean bean = list.get(position);
			if (StringUtil.isNullOrEmpty(bean.num)) {
				holder.tv_bianhao.setVisibility(View.GONE);
			} else {
				holder.tv_bianhao.setVisibility(View.VISIBLE);
				holder.tv_bianhao.setText("通知编号:" + bean.num);
			}
			// Each listed status code maps to a label, and every code except -10 also sets a
			// background color.
			if (bean.status == -10) {
				holder.tv_state.setText("所有");
			} else if (bean.status == -1) {
				holder.tv_state.setText("未处理");
				holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));
			} else if (bean.status == -2) {
				holder.tv_state.setText("已拒绝");
				holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
			} else if (bean.status == 0) {
				holder.tv_state.setText("已发送");
				holder.tv_state.setBackgroundColor(Color.parseColor("#87C0F7"));
			} else if (bean.status == 1) {
				holder.tv_state.setText("已销项");
				holder.tv_state.setBackgroundColor(Color.parseColor("#0857C3"));
			} else if (bean.status == 2) {
				holder.tv_state.setText("待复检");
				holder.tv_state.setBackgroundColor(Color.parseColor("#11AB9B"));
			} else if (bean.status == 3) {
				holder.tv_state.setText("已复检");
				holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));
			} else if (bean.status == 4) {
				holder.tv_state.setText("复检被驳回");
				holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
			} else if (bean.status == 5) {
				holder.tv_state.setText("销项被驳回");
				holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
			}
			// Levels 1, 2 and 3 map to low, medium and high importance.
			if (bean.level == 1) {
				holder.iv_important.setImageResource(R.drawable.green_yuan);
				holder.tv_important.setText("重要性 ： 低");
			} else if (bean.level == 2) {
				holder.iv_important.setImageResource(R.drawable.yellow);
				holder.tv_important.setText("重要性 ： 中");
			} else if (bean.level == 3) {
				holder.iv_important.setImageResource(R.drawable.redpoint);
				holder.tv_important.setText("重要性 ： 高");
			}
			holder.tv_name.setText(bean.title);
			holder.tv_time.setText("创建时间：" + TimeTools.parseTimeYmd(bean.insert_time));
			// The sign icon is shown only when marksStr is neither null nor empty.
			if (!"".equals(bean.marksStr)
					&& bean.marksStr != null) {
				holder.iv_has_sign.setVisibility(View.VISIBLE);
			} else {
				holder.iv_has_sign.setVisibility(View.GONE);
			}
			switch (bean.type){
				case 0://整改通知
					holder.tv_type_notice.setText("整改通知");
					break;
				case 1://实测实量
					holder.tv_type_notice.setText("实测实量");
					break;
				case 2://交房
					holder.tv_type_notice.setText("交房");
					break;
				case 3://竣工验收
					holder.tv_type_notice.setText("竣工验收");
					break;
				case 4://施工通知
					holder.tv_type_notice.setText("施工通知");
					break;
				case 5://BIM
					holder.tv_type_notice.setText("BIM");
					break;
				case 6://分户验收
					holder.tv_type_notice.setText("分户验收");
					break;
				case 7://施工报验
					holder.tv_type_notice.setText("施工报验");
					break;
				case 8://监理任务
					holder.tv_type_notice.setText("监理任务");
					break;
				case 9://图纸
					holder.tv_type_notice.setText("图纸");
					break;
			}
			holder.tv_name_js.setText("接收方：" + bean.recive_unit_name);

			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_state;
			ImageView iv_has_sign;
			TextView tv_time;
			TextView tv_important;
			ImageView iv_important;
			TextView tv_bianhao;
			TextView tv_name_js;
			TextView tv_type_notice;
		}
	}
}
