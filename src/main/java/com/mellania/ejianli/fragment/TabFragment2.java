package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.DHYTHXSDKHelper;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.Login;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.ViewHolde;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工中的项目
 */
public class TabFragment2 extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * pageIndex counts from 1. onLoadMore raises it before each request, and the failure paths
	 * lower it again, so after a failed load it still names the last page that loaded.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private Context context;
	private XListView xlv;
	private List<InProjectGroups> list = new ArrayList<>();
	private ProjectAdaper adapter;
	private String tag = "haha";

	public static TabFragment2 newInstance() {
		return new TabFragment2();
	}

	@Override
	public View initView() {
		View inflate2 = createViewLoad(R.layout.tab_fragment2, 0, R.id.xlv_my_list);
		xlv = (XListView) inflate2.findViewById(R.id.xlv_my_list);
		context = getActivity();
		// Only load-more is offered. onRefresh is empty, so pull-to-refresh stays off.
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		getData();
		setListener();
		return inflate2;
	}

	private void setListener() {
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Row positions are one ahead of list indices, so position 1 reads list.get(0).
				final InProjectGroups inProjectGroups = list.get(position - 1);
				// A status other than 1, 2, 4 or 5 leaves type at -1, and the tap does nothing.
				int type = -1;
				switch (inProjectGroups.usable_status) {
				//项目使用状态 1 可用 2 已停用  4 即将停用提示  5 账号停用提示
				case "1":
					type = 0;
					break;
				case "2":
					type = 1;
					break;
				case "4":
					type = 2;
					break;
				case "5":
					type = 3;
					break;
				}
				switch (type) {
				case 0:
					update(inProjectGroups);
					break;
				case 1:
				case 2:
				case 3:
					// Statuses 2, 4 and 5 first show the server's tip text. Confirming goes on
					// only for 4 and 5, so a status-2 project is never picked.
					Util.showDialog(context, inProjectGroups.usable_tips, new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
							if ("4".equals(inProjectGroups.usable_status) || "5".equals(inProjectGroups.usable_status)) {
								update(inProjectGroups);
							}
						}
					});
					break;
				}
			}
		});
	}

	/**
	 * Marks this group as the current one on the server, then hands it back to the calling
	 * activity.
	 */
	public void update(final InProjectGroups inProjectGroups) {
		// 获取token
		String token = SpUtils.getInstance(activity).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, String> rmap = new HashMap<String, String>();
		rmap.put("project_group_id", inProjectGroups.project_group_id + "");
		// Customer units also name the project and room in the request body.
		if (Util.isCurrentUnitIsCustomer(context)) {
			rmap.put("project_id", inProjectGroups.project_id + "");
			rmap.put("room_id", inProjectGroups.room_id + "");

		}
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(rmap), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpHandler send = utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateCurPgChecked, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request still returns the tapped group to the caller.
				returnData(inProjectGroups);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 解析json数据
				JSONObject jsonObj = null;
				try {

					jsonObj = new JSONObject(responseInfo.result);
					String errcode = jsonObj.getString("errcode");
					String msg = jsonObj.getString("msg");
					
					UtilLog.e("tag", responseInfo.result.toString() + "");
					
					Integer.parseInt(errcode);
					returnData(inProjectGroups);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		addXUtilThread(send);

	}

	/**
	 * The result goes back on the activity's own launching intent under "projectInfo", and then
	 * the activity closes.
	 */
	private void returnData(InProjectGroups proInfo) {
		Intent intent = activity.getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("projectInfo", proInfo);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * 展示第二页的数据
	 */

	private void getData() {
		// 获取token
		String token = SpUtils.getInstance(activity).get("token", null);
		// The full-page loading state is used only for the first page. Later pages load behind the
		// list footer.
		if (pageIndex == 1) {
			loadStart();
		}

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// 1为进行中的项目
		params.addQueryStringParameter("status", "1");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		String method = ConstantUtils.inProjectUrl;
		// Customer units read their room list from another endpoint with the same paging
		// parameters.
		if (Util.isCurrentUnitIsCustomer(context)) {
			method = ConstantUtils.getHouseDeliveryRoomListOfMe;
		}

		utils.send(HttpRequest.HttpMethod.GET, method, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}


			@Override
			public void onFailure(HttpException error, String msg) {
				// A first-page failure has nothing to show, so the no-network state with its
				// reload action appears instead.
				if (pageIndex == 1) {
					loadNonet();
					ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
				} else {
					// onLoadMore already advanced pageIndex. Stepping back makes the next
					// load-more ask for the same page again.
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
					xlv.stopLoadMore();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 解析json数据
				JSONObject jsonObj = null;
				try {

					jsonObj = new JSONObject(responseInfo.result);
					String errcode = jsonObj.getString("errcode");
					String msg = jsonObj.getString("msg");
					UtilLog.e(tag, responseInfo.result + "");
					if (Integer.parseInt(errcode) == 200) {
						InProjectInfo inProjectInfo = JsonUtils.ToGson(responseInfo.result, InProjectInfo.class);
						totalPage = inProjectInfo.getMsg().getTotalPage();
						if (pageIndex == 1) {
							// The first page replaces the list and gets a fresh adapter, which
							// keeps this same list object.
							list = inProjectInfo.getMsg().getGroups();// 绑定数据分组
							// A missing or empty first page shows the no-data state and leaves the
							// adapter unset.
							if (list == null || list.size() <= 0) {
								loadNoData();
							} else {
								adapter = new ProjectAdaper(context, list);
								xlv.setAdapter(adapter);
								loadSuccess();
							}
						} else {
							// Later pages are appended to that shared list, so
							// notifyDataSetChanged alone brings in the new rows.
							if (inProjectInfo.getMsg().getGroups() != null) {
								list.addAll(inProjectInfo.getMsg().getGroups());
							}
							adapter.notifyDataSetChanged();
						}
						xlv.stopLoadMore();
						// Example: with totalPage 3, the load that brings page 3 turns load-more
						// off, and nothing here turns it back on.
						if (pageIndex >= totalPage) {
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);
						}

					} else if(Integer.parseInt(errcode)==4011) {
						// 重新登录并且跳转到登陆页面
						SpUtils.getInstance(context).clear();
						// 退出环信
						DHYTHXSDKHelper.getInstance().logout(true, null);
							// The stored preferences, token included, are already cleared and the
							// messaging SDK is signed out. The user starts again from Login and
							// this screen closes.
							Intent intent = new Intent(context, Login.class);
							startActivity(intent);
							getActivity().finish();
					}else {
						if (pageIndex == 1) {
							loadNonet();
						} else {
							// Same rollback as a failed request, so the page is retried on the
							// next load-more.
							pageIndex--;
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							xlv.stopLoadMore();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getData();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		UtilLog.e("tag", "进行中--onResume");
	}

	/**
	 * Binds project groups to rows. data is the fragment's own list, so rows appended there appear
	 * after notifyDataSetChanged.
	 */
	class ProjectAdaper extends BaseAdapter {
		private Handler handler;
		private List<InProjectGroups> data = new LinkedList<InProjectGroups>();
		private Context context;
		private BitmapUtils bitmapUtils;
		private LayoutInflater mInflate;

		public ProjectAdaper(Context context, List<InProjectGroups> data) {
			this.mInflate = LayoutInflater.from(context);
			this.context = context;
			this.data = data;
			bitmapUtils = new BitmapUtils(context);
		}

		public void addData(List<InProjectGroups> projectInfos) {
			data.addAll(projectInfos);
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each view below has to be overwritten or reset on every call.
			if (convertView == null) {
				convertView = mInflate.inflate(R.layout.viewpager_item2, null);
			}

			TextView tv4 = ViewHolde.get(convertView, R.id.pro_item2_text2);
			TextView tv5 = ViewHolde.get(convertView, R.id.tv_room_name);
			TextView tv6 = ViewHolde.get(convertView, R.id.pro_item2_text5);
			TextView tv9 = ViewHolde.get(convertView, R.id.pro_item2_text8);
			ImageView iv3 = ViewHolde.get(convertView, R.id.pro_item2_image3);
			TextView tvStatus = ViewHolde.get(convertView, R.id.tv_status);
			ImageView iv3_status = ViewHolde.get(convertView, R.id.iv_status);

			tv4.setText(data.get(position).getUnit_name());
			tv6.setText(data.get(position).getName());
			bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
			bitmapUtils.display(iv3,  data.get(position).getImg1());
			String url = data.get(position).getImg1();
			
			String timeDateStartStr = data.get(position).getStart_time()+"";
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long lo = Long.valueOf(timeDateStartStr);
			/**
			 * 注意:php返回的时间戳为10位,而java为13位,
			 * 因为java的时间戳中多了毫秒即3位
			 */
			Date d = new Date(lo*1000);
			// start_time is in seconds. Example: 1500000000 becomes 1500000000000 ms before it is
			// formatted as yyyy-MM-dd HH:mm.
			String timeStr = format.format(d);// 格式化的时间Str
			tv9.setText(timeStr);
			

			// Only customer rows carry room info.
			if (Util.isCurrentUnitIsCustomer(context)) {
				String room_info = data.get(position).room_info;
				tv5.setText(room_info);
			}

			/**
			 * 设置项目使用状态
			 */
			tvStatus.setVisibility(View.GONE);
			// Both status views are hidden first so that a recycled row does not keep the previous
			// row's badge.
			iv3_status.setVisibility(View.GONE);
			// 项目使用状态 1 可用 2 已停用 4 即将停用提示 5 账号停用提示
			if (!"1".equals(data.get(position).usable_status)) {
				if ("2".equals(data.get(position).usable_status)) {// 已停用
					tvStatus.setVisibility(View.VISIBLE);
					tvStatus.setText("已停用");
					tvStatus.setTextColor(Color.parseColor("#AF271E"));
				} else if ("4".equals(data.get(position).usable_status)) {// 即将停用提示
					tvStatus.setVisibility(View.VISIBLE);
					tvStatus.setText("即将停用");
					tvStatus.setTextColor(Color.parseColor("#F58B02"));
				} else if ("5".equals(data.get(position).usable_status)) {// 账号停用提示
					iv3_status.setVisibility(View.VISIBLE);
				}
			}

			RelativeLayout layout5_0 = ViewHolde.get(convertView, R.id.pro_item2_lay1);

			final String pgID_position = Integer.toString(data.get(position).getProject_group_id());

			RelativeLayout layout5_ = ViewHolde.get(convertView, R.id.pro_item2_lay2);

			return convertView;
		}

	}


}
