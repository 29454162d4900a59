package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 单选楼
 */
public class ChooseSingleFloorActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView xlv_choose_floor;

	private List<FloorsInfo.ProjectsEntity> data = new ArrayList<FloorsInfo.ProjectsEntity>();

	private ChooseFloorAdapter changeFloorAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_choose_single_floor);
		setBaseTitle("选择楼");
		// bindViews must come first, because the following calls use the list view and the adapter
		// that bindViews creates.
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get(
				"project_group_id", null);
		String unit_id = SpUtils.getInstance(context).get("unit_id_a", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token and both ids come from SpUtils and are null when unset. The ids are sent both
		// in the path and as query parameters.
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("unit_id", unit_id);
		final String url = ConstantUtils.getProjectsOfUnit + "/"
				+ project_group_id + "/" + unit_id;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						xlv_choose_floor.stopRefresh();
						ToastUtils.shortgmsg(context, "网络访问异常，请连接网络");
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						xlv_choose_floor.stopRefresh();
						try {
							JSONObject jb = new JSONObject(responseInfo.result);
							String errcode = jb.getString("errcode");
							String msg = jb.getString("msg");
							// errcode is compared as text. Any code other than "200" shows the
							// no-network state, and msg holds the JSON for FloorsInfo.
							if (errcode.equals("200")) {
								loadSuccess();
								FloorsInfo floorsinfo = JsonUtils.ToGson(msg,
										FloorsInfo.class);
								// A missing or empty project list shows the no-data state instead
								// of the list.
								if (floorsinfo.getProjects() != null
										&& floorsinfo.getProjects().size() > 0) {
									data.addAll(floorsinfo.getProjects());
									changeFloorAdapter.notifyDataSetChanged();
								} else {
									loadNoData();
								}
							} else {
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initData() {
		// Only pull-to-refresh is enabled, and onLoadMore is left empty.
		xlv_choose_floor.setPullLoadEnable(false);
		xlv_choose_floor.setPullRefreshEnable(true);
	}

	private void bindListener() {
		xlv_choose_floor.setXListViewListener(this);
	}

	private void bindViews() {
		xlv_choose_floor = (XListView) findViewById(R.id.xlv_choose_floor);
		changeFloorAdapter = new ChooseFloorAdapter();
		xlv_choose_floor.setAdapter(changeFloorAdapter);
	}

	private int oldPosition = -2;

	class ChooseFloorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_choosefloors, null);
				holder.tv_floor_name = (TextView) view
						.findViewById(R.id.tv_floor_name);
				holder.iv_floor_icon = (ImageView) view
						.findViewById(R.id.iv_floor_icon);
				holder.tv_status = (TextView) view
						.findViewById(R.id.tv_floor_status);
				holder.iv_floor_checked = (ImageView) view
						.findViewById(R.id.iv_floor_checked);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_floor_name.setText(data.get(position).getName());
			// Prefixing "" turns type into text for the comparisons below. A type outside this
			// list sets no icon, so a recycled row keeps the icon of its previous item.
			String type = "" + data.get(position).getType();
			Resources resources = context.getResources();
			Drawable lt = resources.getDrawable(R.drawable.lt2);
			Drawable ql = resources.getDrawable(R.drawable.ql2);
			Drawable dx = resources.getDrawable(R.drawable.dx2);
			Drawable yl = resources.getDrawable(R.drawable.yl2);
			Drawable jt = resources.getDrawable(R.drawable.jt);
			Drawable lj = resources.getDrawable(R.drawable.lj);
			Drawable hb = resources.getDrawable(R.drawable.hb);
			Drawable ll = resources.getDrawable(R.drawable.ll);
			Drawable lm = resources.getDrawable(R.drawable.lm);
			Drawable zt = resources.getDrawable(R.drawable.zt);
			Drawable ys = resources.getDrawable(R.drawable.ys);

			// Pick the icon by project type
			if (type.equals("1")) {
				holder.iv_floor_icon.setImageDrawable(lt);
			} else if (type.equals("2")) {
				holder.iv_floor_icon.setImageDrawable(ql);
			} else if (type.equals("3")) {
				holder.iv_floor_icon.setImageDrawable(dx);
			} else if (type.equals("4")) {
				holder.iv_floor_icon.setImageDrawable(yl);
			} else if (type.equals("5")) {
				holder.iv_floor_icon.setImageDrawable(ll);
			} else if (type.equals("101")) {
				holder.iv_floor_icon.setImageDrawable(zt);
			} else if (type.equals("102")) {// 路面
				holder.iv_floor_icon.setImageDrawable(lm);
			} else if (type.equals("103")) { // 路基
				holder.iv_floor_icon.setImageDrawable(lj);
			} else if (type.equals("104")) {// 环保
				holder.iv_floor_icon.setImageDrawable(hb);
			} else if (type.equals("105")) {// 交通
				holder.iv_floor_icon.setImageDrawable(jt);
			} else if (type.equals("110")) {
				holder.iv_floor_icon.setImageDrawable(ys);
			}

			// Status must be a numeric string, because parseInt throws otherwise. A value other
			// than 0, 1 or 2 leaves the status text from the recycled row.
			if (Integer.parseInt(data.get(position).getStatus()) == 0) {
				holder.tv_status.setText("未开工");
			}
			if (Integer.parseInt(data.get(position).getStatus()) == 1) {
				holder.tv_status.setText("开工中");
			}
			if (Integer.parseInt(data.get(position).getStatus()) == 2) {
				holder.tv_status.setText("已竣工");
			}
			holder.iv_floor_checked.setSelected(data.get(position)
					.getIsChecked());
			// The listener is set again on every bind so that it captures this row's position
			// rather than the position of the row the view was recycled from.
			holder.iv_floor_checked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only status "0" (not started) or "1" (in progress) can be picked. "2" only
					// shows a toast, and any other status does nothing.
					String status = data.get(position).getStatus();
					if (status.equals("1") || "0".equals(status)) {
						Log.i("点击", position + "");
						// Clearing every flag before setting this one keeps at most one row
						// checked, which makes this a single choice.
						for (int i = 0; i < data.size(); i++) {
							data.get(i).setIsChecked(false);
						}
						data.get(position).setIsChecked(true);
						changeFloorAdapter.notifyDataSetChanged();

						// oldPosition starts at -2, which no row position equals, so this block
						// runs on every click.
						if (oldPosition != position) {
							// The result goes back on the launching intent, so any extras the
							// caller put in are returned along with project_id, project_name and
							// type.
							Intent intent = getIntent();
							intent.putExtra("project_id", ""
									+ data.get(position).getProject_id());
							intent.putExtra("project_name", data.get(position)
									.getName());
							intent.putExtra("type", data.get(position)
									.getType());
							setResult(Activity.RESULT_OK, intent);
						}
						finish();
					} else if ("2".equals(status)) {
						ToastUtils.shortgmsg(context, "已竣工,不能操作");
					}
				}
			});
			return view;
		}
	}

	static class ViewHolder {
		private TextView tv_floor_name;
		private ImageView iv_floor_icon;
		private TextView tv_status;
		private ImageView iv_floor_checked;
	}

	@Override
	public void onRefresh() {
		// getData appends with addAll, so the list must be emptied first or a refresh would show
		// every row twice.
		data.clear();
		changeFloorAdapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onLoadMore() {

	}

}
