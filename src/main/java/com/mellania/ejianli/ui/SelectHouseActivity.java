package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择房子页面
 */
public class SelectHouseActivity extends BaseActivity {
	private ListView lv_base_listview;
	/**
	 * mData starts empty, so the adapter, the item click and the confirm button work before the
	 * response arrives. On success it is replaced by the server list.
	 */
	private List<MeasureProjectResult.Unit> mData = new ArrayList<MeasureProjectResult.Unit>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		lv_base_listview = (ListView) findViewById(R.id.lv_base_listview);
		getData();
		setBaseTitle("选择单位工程");
		setRight1Text("确定");
		lv_base_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flag is flipped on the model and the visible row's icon is updated directly.
				// getView redraws the icon from isCheck whenever a row is recycled.
				MeasureProjectResult.Unit unit = mData.get(position);
				ImageView iv_is_check = (ImageView) view.findViewById(R.id.iv_is_check);
				if(unit.isCheck){
					unit.isCheck = false;
					iv_is_check.setBackgroundResource(R.drawable.design_house_uncheck);
				}else{
					iv_is_check.setBackgroundResource(R.drawable.design_house_check);
					unit.isCheck = true;
				}
			}
		});

	}

	@Override
	public void onLeftClick() {
		super.onLeftClick();
		finish();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = getIntent();
		// The whole list goes back under "house", checked or not, so the receiver must filter on
		// isCheck. Confirming before the load returns an empty list.
		intent.putExtra("house", (Serializable)mData);
		setResult(RESULT_OK,intent);
		finish();
	}

	private class HouseAdapter extends BaseAdapter {
		private LayoutInflater mInflate;
		/**
		 * Rows are read from mData rather than from the argument, so mData has to be assigned
		 * before this adapter is attached.
		 */
		public HouseAdapter(Context context, List<MeasureProjectResult.Unit> projects) {
			mInflate = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tv_status;
			TextView tv_name;
			ImageView iv_is_check;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflate.inflate(R.layout.design_house_item, null);
				holder = new ViewHolder();
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_is_check = (ImageView) convertView.findViewById(R.id.iv_is_check);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MeasureProjectResult.Unit unit = mData.get(position);
			//未开工0“或者”开工中1“或者”已竣工2“
			if(unit.status == 0){
				holder.tv_status.setText("【未开工】");
			}else if(unit.status == 1){
				holder.tv_status.setText("【开工中】");
			}else if(unit.status == 2){
				holder.tv_status.setText("【已竣工】");
			}
			holder.tv_name.setText(unit.name);
			if(unit.isCheck){
				holder.iv_is_check.setBackgroundResource(R.drawable.design_house_check);
			}else{
				holder.iv_is_check.setBackgroundResource(R.drawable.design_house_uncheck);
			}
			return convertView;
		}
	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		// project_group_id from shared preferences is appended to the URL as a path segment.
		String projectid = SpUtils.getInstance(context).getString("project_group_id", "");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjects+"/"+projectid, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(context, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state is cleared before parsing, so it is cleared even when errcode
				// is not "200".
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					if (errcode.equals("200")) {
						MeasureProjectResult measureProjectResult = JsonUtils.ToGson(msg, MeasureProjectResult.class);
						// A null or empty projects list shows the no-data state instead of the
						// list.
						if(measureProjectResult.projects!=null&&measureProjectResult.projects.size()>0){
							mData = measureProjectResult.projects;
							// Every unit starts unchecked, whatever the payload contains.
							for (int i = 0; i < measureProjectResult.projects.size(); i++) {
								measureProjectResult.projects.get(i).isCheck = false;
							}
							HouseAdapter adapter = new HouseAdapter(context, measureProjectResult.projects);
							lv_base_listview.setAdapter(adapter);
						}else{
							loadNoData();
						}
					} else {
						Toast.makeText(context, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
