package com.mellania.ejianli.ui.house;

import android.content.Intent;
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
 * @Description: 设置单位工程界面
 */
public class SelectChangeFloorActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView xlv_choose_floor;
	private List<FloorsInfo.ProjectsEntity> data = new ArrayList<FloorsInfo.ProjectsEntity>();
	private ChooseFloorAdapter changeFloorAdapter;
	/**
	 * Starts at -2, which no list position can equal; it is never reassigned in this class, so
	 * every pick sets a result.
	 */
	private int oldPosition = -2;
	private String type;
	private int Floor_RESULT_CODE = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_select_change_floor);
		setBaseTitle("设置单位工程");
		// type is read before getData because it decides which projects are kept. Views are bound
		// before the listener and list settings because both use xlv_choose_floor.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void fetchIntent() {
		type = getIntent().getStringExtra("type");
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		String unit_id = SpUtils.getInstance(context).get("unit_id_a", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("unit_id", unit_id);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjectsOfUnit + "/"
				+ project_group_id + "/" + unit_id, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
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
							// getString also returns a nested object as JSON text, so msg can be
							// parsed again as FloorsInfo.
							String msg = jb.getString("msg");
							if (errcode.equals("200")) {
								loadSuccess();
								FloorsInfo floorsInfo  =  JsonUtils.ToGson(msg,FloorsInfo.class);
								if (floorsInfo.getProjects() != null
										&& floorsInfo.getProjects().size() > 0) {
									// Type "3" asks for only type-3 projects. Any other or missing
									// type keeps every project except type 3.
									if (type != null
											&& type.equals("3")) {
										for (int i = 0; i < floorsInfo
												.getProjects().size(); i++) {
											if (floorsInfo.getProjects().get(i)
													.getType().equals(type)) {
												data.add(floorsInfo
														.getProjects().get(i));
											}
										}
									} else {
										for (int i = 0; i < floorsInfo
												.getProjects().size(); i++) {
											if (!floorsInfo.getProjects().get(i)
													.getType().equals("3")) {
												data.add(floorsInfo
														.getProjects().get(i));
											}
										}
									}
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

		// Only pull-to-refresh is offered; onLoadMore does nothing.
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

	@Override
	public void onRefresh() {
		// getData appends to data, so it is cleared first or a refresh would list each project
		// twice.
		data.clear();
		changeFloorAdapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onLoadMore() {

	}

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_choosefloors,
						null);
				holder.tv_floor_name = (TextView) convertView
						.findViewById(R.id.tv_floor_name);
				holder.iv_floor_icon = (ImageView) convertView
						.findViewById(R.id.iv_floor_icon);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_floor_status);
				holder.iv_floor_checked = (ImageView) convertView
						.findViewById(R.id.iv_floor_checked);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_floor_name.setText(data.get(position).getName());
			String types = data.get(position).getType();
			Drawable td1 = context.getResources().getDrawable(R.drawable.lt2);
			Drawable qd2 = context.getResources().getDrawable(R.drawable.ql2);
			Drawable jz3 = context.getResources().getDrawable(R.drawable.dx2);
			Drawable sm4 = context.getResources().getDrawable(R.drawable.yl2);
			// Status 0, 1 and 2 mean not started, in progress and completed.
			if (Integer.parseInt(data.get(position).getStatus()) == 0) {
				holder.tv_status.setText("未开工");
			}
			if (Integer.parseInt(data.get(position).getStatus()) == 1) {
				holder.tv_status.setText("开工中");
			}
			if (Integer.parseInt(data.get(position).getStatus()) == 2) {
				holder.tv_status.setText("已竣工");
			}

			if (types.equals("1")) {
				holder.iv_floor_icon.setImageDrawable(td1);
			} else if (types.equals("2")) {
				holder.iv_floor_icon.setImageDrawable(qd2);
			} else if (types.equals("3")) {
				holder.iv_floor_icon.setImageDrawable(jz3);
			} else if (types.equals("4")) {
				holder.iv_floor_icon.setImageDrawable(sm4);
			}
			// The check mark follows the entity's flag, so a recycled row shows the state of its
			// new item.
			holder.iv_floor_checked.setSelected(data.get(position)
					.getIsChecked());
			holder.iv_floor_checked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String status = data.get(position).getStatus();
					// Only projects in status "1" can be picked; others get a toast and the page
					// stays open.
					if (status.equals("1")) {
						Log.i("点击", position + "");
						// Clearing every flag first keeps at most one project checked.
						for (FloorsInfo.ProjectsEntity pde : data) {
							pde.setIsChecked(false);
						}
						data.get(position).setIsChecked(true);
						changeFloorAdapter.notifyDataSetChanged();
						Intent it = getIntent();
						if (oldPosition != position) {
							// project_id is sent as a String, alongside the project name and type.
							it.putExtra("project_id", data.get(position).getProject_id() + "");
							it.putExtra("project_name", data.get(position).getName());
							it.putExtra("type", data.get(position).getType());
							setResult(Floor_RESULT_CODE, it);
						}
						// The page closes after any valid pick, whether or not a result was set.
						finish();
					} else {
						ToastUtils.shortgmsg(context, "未开工,不能操作");
					}

				}
			});
			return convertView;
		}

	}

	/**
	 * Caches the row's views in the tag so getView skips the lookups when a row is recycled.
	 */
	static class ViewHolder {
		private TextView tv_floor_name;
		private TextView tv_status;
		private ImageView iv_floor_icon;
		private ImageView iv_floor_checked;
	}
}
