package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.materialmanage.MaterialDistributionRecordListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料分配记录
 * 
 */
public class MaterialDistributionFragment extends BaseFragment {

	private String material_id;
	private String type;
	private View view;
	private TextView tv_shengyu_or_guihuan_tag;
	private TextView tv_no_data;
	private TextView tv_name;
	private TextView tv_xinghao;
	private TextView tv_number;
	private LinearLayout ll_content;
	private MyListView lv;
	private RequestResult requestResult;
	private ScrollView sv;

	@Override
	public View initView() {
		// fetchIntent runs before getDatas because the query uses material_id and type.
		view = createViewLoad(R.layout.fragment_material_distribution, 0, R.id.sv);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
		
		return view;
	}

	private void fetchIntent() {
		Bundle arguments = getArguments();
		material_id = arguments.getString("material_id");
		type = arguments.getString("type");
	}

	private void bindViews() {
		sv = (ScrollView) view.findViewById(R.id.sv);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_xinghao = (TextView) view.findViewById(R.id.tv_xinghao);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		tv_shengyu_or_guihuan_tag = (TextView) view.findViewById(R.id.tv_shengyu_or_guihuan_tag);
		lv = (MyListView) view.findViewById(R.id.lv);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// requestResult is kept in a field so this click can find its row. The position is
				// used directly as the index into distribution_list.
				RequestResult.Distribution distribution = requestResult.distribution_list.get(position);				
				Intent intent = new Intent(context, MaterialDistributionRecordListActivity.class);
				intent.putExtra("material_id", distribution.material_id); 
				intent.putExtra("user_id", distribution.user_id);
				intent.putExtra("project_group_id", distribution.project_group_id);
				// The same type value is passed on to the record list.
				intent.putExtra("type", type);  
				startActivity(intent);
			}
		});
	}

	private void getDatas() {
		// Hide the no-data text left over from an earlier load while the new request runs.
		tv_no_data.setVisibility(View.GONE);
		String url_new = ConstantUtils.getMatManMaterialDistribution;

		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils utils = new HttpUtils();
		// Cache expiry 0 makes each load and reload ask the server instead of reusing a cached GET
		// response.
		utils.configCurrentHttpCacheExpiry(0);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		params.addQueryStringParameter("material_id", material_id);
		params.addQueryStringParameter("type", type); 

		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url_new, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				loadNonet();
				
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					// The loading view is cleared before errcode is checked. A non-200 answer then
					// switches to the no-network view.
					loadSuccess();
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						JSONObject msgObj = new JSONObject(msg);
						String materialDetails = msgObj.getString("material_details");
						// An empty material_details means there is nothing to show. The no-data
						// view replaces the page and no adapter is set.
						if (StringUtil.isNullOrEmpty(materialDetails)) {
							loadNoData();
							return;
						}
						
						requestResult = JsonUtils.ToGson(materialDetails, RequestResult.class);
						lv.setAdapter(new MyAdapter(context, requestResult.distribution_list));
						
						initPage();
						
						// An empty distribution list still fills the material header through
						// initPage. Only the list area is swapped for the no-data text.
						if (Util.isListNotNull(requestResult.distribution_list)) {
							ll_content.setVisibility(View.VISIBLE);
							tv_no_data.setVisibility(View.GONE);
						} else {
							ll_content.setVisibility(View.GONE);
							tv_no_data.setVisibility(View.VISIBLE);
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		addXUtilThread(httpHandler);

	}

	/**
	 * 初始化界面
	 */
	private void initPage() {
		// This label and the second number column in MyAdapter both switch on type "1", so they
		// must change together. "1" shows the remaining count, and anything else shows the
		// returned amount.
		if("1".equals(type)){
			tv_shengyu_or_guihuan_tag.setText("我剩余"); 
		} else {
			tv_shengyu_or_guihuan_tag.setText("已归还"); 
		}
		tv_name.setText("物料名称: " + requestResult.material_name);
		tv_xinghao.setText("型号: " + requestResult.material_model);
		tv_number.setText("总量: " + requestResult.total_count);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	private void initDatas() {
		
	}

	
	/**
	 * Counts are kept as strings and shown exactly as received, with no parsing.
	 */
	static class RequestResult implements Serializable{
		public String material_id;
		public String material_type;
		public String material_model;
		public String material_type_id;
		public String material_model_id;
		public String material_name;
		public List<Distribution> distribution_list;
		public String total_count;
		public String residue_count;

		static class Distribution implements Serializable{
			public String user_id;
			public String project_group_id;
			public String user_name;
			public String total_count;
			public String residue_count;
			public String material_id;
			public String return_amount;

		}
	}

	
	class MyAdapter extends BaseListAdapter<RequestResult.Distribution>{

		public MyAdapter(Context context, List<RequestResult.Distribution> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflate and look up the views once per new row. Recycled rows reuse the holder
			// stored in the tag.
			if (view == null) {
				view = inflater.inflate(R.layout.item_fragment_material_distribution, null);
				holder = new ViewHolder();
				holder.tv_xuhao = (TextView) view.findViewById(R.id.tv_xuhao);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_shengyu_number = (TextView) view.findViewById(R.id.tv_shengyu_number);
				holder.tv_lingqu_number = (TextView) view.findViewById(R.id.tv_lingqu_number);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Sequence numbers start at 1, so position 0 shows "1".
			holder.tv_xuhao.setText((position + 1) + "");
			
			RequestResult.Distribution distribution = list.get(position);
			holder.tv_name.setText(distribution.user_name);
			
			holder.tv_lingqu_number.setText(distribution.total_count); //领取总数
			// Same type rule as initPage: "1" shows residue_count, any other value shows
			// return_amount.
			if("1".equals(type)){
				holder.tv_shengyu_number.setText(distribution.residue_count); 
			} else {
				holder.tv_shengyu_number.setText(distribution.return_amount); 
			}
			
			
			return view;
		}

		class ViewHolder {
			private TextView tv_xuhao;
			private TextView tv_name;
			private TextView tv_shengyu_number;
			private TextView tv_lingqu_number;
		}

	}
}
