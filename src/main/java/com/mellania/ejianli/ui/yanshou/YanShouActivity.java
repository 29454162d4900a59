package com.mellania.ejianli.ui.yanshou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.YanShouListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YanShouActivity extends BaseActivity {

	private ListView baseListview;

	private List<YanShouListBean.MsgBean.AcceptancesBean> yanshouList;
	private String projetc_group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		setBaseTitle("验收");
		fetchIntent();
		bindView();
		initData();

	}

	private void initData() {
		// 判断当前项目是否结束

		boolean is_finish = SpUtils.getInstance(context).getBoolean("PROJECT_IS_FINISH", false);
		// The add button appears only while the project is not finished; a missing flag counts as
		// not finished.
		if (!is_finish) {
			setRight1ResouceId(R.drawable.add_change_task);
		}

	}

	private void fetchIntent() {
		// Read from shared preferences, not from the launching intent.
		projetc_group_id = SpUtils.getInstance(context).getString("project_group_id", null);
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(context, YanShouAddProActivity.class);
		startActivity(intent);
	}

	private void bindView() {
		baseListview = (ListView) findViewById(R.id.lv_base_listview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetch on every resume so that acceptances added in YanShouAddProActivity show when the
		// user returns.
		getData();
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.acceptances + "/" + projetc_group_id, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("JiaoDiActivity", "连接成功" + responseInfo.result.toString());
						// The loading state is cleared first, so each branch below sets the final
						// list, no-data or no-network state.
						loadSuccess();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errCode = jsonObject.getString("errcode");

							// Only errcode 200 counts as success; any other code shows the network
							// error toast and the no-network state.
							if (Integer.parseInt(errCode) == 200) {
								String result = responseInfo.result;
								Log.i("Personal_message", result);
								Gson gson = new Gson();
								YanShouListBean yanshouListBean = gson.fromJson(result, YanShouListBean.class);
								// An empty acceptances list shows the no-data view instead of an
								// empty list.
								if (yanshouListBean != null && yanshouListBean.msg.acceptances.size() > 0) {

									// The adapter reads this outer field, not its constructor
									// arguments, so the field must be set before the adapter is
									// attached.
									yanshouList = yanshouListBean.msg.acceptances;
									JiaoDiAdapter adapter = new JiaoDiAdapter(context, yanshouList);
									baseListview.setAdapter(adapter);
									Log.i("Mypage_result", result);
								} else {
									loadNoData();
								}

							} else {
								Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_LONG).show();
								loadNonet();
							}

						} catch (JSONException e) {
							// A body that is not JSON, or has no errcode, is shown the same way as
							// a failed request.
							loadNonet();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "onFailure");
						error.printStackTrace();
						Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_LONG).show();
						loadNonet();

					}
				});

	}

	// 重新加载
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	};

	private class JiaoDiAdapter extends BaseAdapter {

		public JiaoDiAdapter(Context context, List<YanShouListBean.MsgBean.AcceptancesBean> yanshouList) {
		}

		@Override
		public int getCount() {
			return yanshouList.size();
		}

		@Override
		public Object getItem(int position) {
			return yanshouList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_jiaodi, null);
				holder.rl_jiaodi = (RelativeLayout) convertView.findViewById(R.id.rl_jiaodi);
				holder.tv_pro_name = (TextView) convertView.findViewById(R.id.tv_pro_name);
				holder.tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置验收状态
			if (yanshouList.get(position).status == 1) {
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("未验收");
			} else if (yanshouList.get(position).status == 2) {
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("合格");
			} else if (yanshouList.get(position).status == 3) {
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("不合格");
			} else {
				holder.tv_status.setVisibility(View.GONE);
			}
			holder.tv_pro_name.setText(yanshouList.get(position).project_name);
			holder.tv_person_name.setText(yanshouList.get(position).user_name);
			holder.tv_time.setText(TimeTools.parseTimeYmd(yanshouList.get(position).insert_time));
			// 验收条目点击事件
			holder.rl_jiaodi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, YanShouAddProActivity.class);
					// The title button starts this screen with no extras; here into_type and
					// PRO_ID mark an existing acceptance.
					intent.putExtra("into_type", "yanshou_detail");
					intent.putExtra("PRO_ID", yanshouList.get(position).acceptance_id);
					startActivity(intent);

				}
			});
			return convertView;
		}

		class ViewHolder {
			RelativeLayout rl_jiaodi;
			TextView tv_pro_name;
			TextView tv_person_name;
			TextView tv_time;
			TextView tv_status;
		}

	}

}
