package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the tenders of the group whose id is stored under "project_group_id". Tapping a row opens
 * its details. Tapping its add button binds that tender to the "project_id" extra and returns
 * "tenders_id" to the caller.
 */
public class SelectTenderListActivity extends BaseActivity {
	private ListView lv;
	private MyAdapter adapter;
	/**
	 * The adapter holds this same list instance. Refreshes must clear and refill it in place;
	 * assigning a new list would leave the adapter showing the old rows.
	 */
	private List<TenderInfo.TenderssBean> tenderList=new ArrayList<>();
	private String project_group_id;
	private String project_id;
private final int NEW_TENDER=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: bindViews sets lv, which initDatas needs for the adapter. The adapter
		// must exist before getDatas, whose callback calls notifyDataSetChanged.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		initDatas();
		getDatas();
		bindListeners();

	}
	private void fetchIntent() {
		 project_group_id= SpUtils.getInstance(context).getString("project_group_id","");
		project_id = getIntent().getStringExtra("project_id");
	}
	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);

	}

	private void initDatas() {
		setRight1ResouceId(R.drawable.add_change_task);
		setBaseTitle("添加标段");
		adapter = new MyAdapter(context,tenderList);
		lv.setAdapter(adapter);
	}
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent=new Intent(context,AddNewTenderActivity.class);
		startActivityForResult(intent, NEW_TENDER);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode){
				// Only RESULT_OK from the add screen reloads the list; a cancelled add leaves it
				// as is.
				case NEW_TENDER:getDatas();
					break;
			}
		}
	}

	class MyAdapter extends BaseListAdapter<TenderInfo.TenderssBean> {

		public MyAdapter(Context context, List<TenderInfo.TenderssBean> list) {
			super(context, list);
		}
		class ViewHolder {
			private LinearLayout ll_parent;
			private TextView tv_tender_name;
			private ImageButton iv_add_tender;
		}
		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			View inflate = inflater.inflate(R.layout.item_tender_list, null);
			ViewHolder holder=new ViewHolder();
			holder.tv_tender_name = (TextView) inflate.findViewById(R.id.tv_tender_name);
			holder.iv_add_tender = (ImageButton) inflate.findViewById(R.id.iv_add_tender);
			holder.ll_parent = (LinearLayout) inflate.findViewById(R.id.ll_parent);
			final TenderInfo.TenderssBean tenders = list.get(position);
			holder.tv_tender_name.setText(tenders.tenders_name);
			holder.tv_tender_name.setFocusable(false);
			holder.ll_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(SelectTenderListActivity.this,TenderDetailsActivity.class);
					intent.putExtra("tenders_id",tenders.tenders_id);
					startActivity(intent);
				}
			});

			holder.iv_add_tender.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The binding PUT is sent asynchronously; setResult and finish wait for a
					// successful reply.
					setTender(tenders.tenders_id);
				}
			});
			holder.iv_add_tender.setVisibility(View.VISIBLE);

		return inflate;
		}
	}


	/**
	 * Builds a body such as {"tenders_id":"12","project_ids":["34"]}, where project_ids always
	 * holds exactly this screen's project_id.
	 */
	private void setTender(final String tendersId) {
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).
						get("token", null));
				List<String> project_ids=new ArrayList<>();
				project_ids.add(project_id);
				Map bodyMap=new HashMap<String,Object >();
				bodyMap.put("tenders_id",tendersId);
				bodyMap.put("project_ids",project_ids);
				Log.e("tag",project_id+" !!  ");
				Gson gson=new Gson();
			try {
				StringEntity bodyEntity = new StringEntity(gson.toJson(bodyMap), "UTF-8");
				params.setBodyEntity(bodyEntity);
			}catch (Exception e){
				e.printStackTrace();
			}

			HttpUtils utils=new HttpUtils();
		String url= ConstantUtils.tendersProject;
		utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						UtilLog.e("tag","请求异常"+e+"--"+s);
						Toast.makeText(context,"请求失败，请检查网络是否连接",Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag",responseInfo.result);
						try {
							JSONObject result = new JSONObject(responseInfo.result);
							String errcode = result.getString("errcode");
							String msg = result.getString("msg");
							// getString also converts a numeric errcode, so both 200 and "200"
							// match here.
							if (errcode.equals("200")) {
								Toast.makeText(context,"标段成功",Toast.LENGTH_LONG).show();
								// Reuses the launching intent, so the caller gets back its own extras plus
								// "tenders_id".
								Intent data = getIntent();
								data.putExtra("tenders_id",tendersId);
								setResult(RESULT_OK,data);
								finish();
							} else {
								Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 圈子中标段列表：GET 请求，请求包头 Authorization 为登录成功获取的 token，
	 * 路径参数 project_group_id 为圈子id
	 */
	private void getDatas() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(context).get("token", null));
		String url = ConstantUtils.getTenderss+"/"+project_group_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context,
								getResources().getString(R.string.net_error));
						loadNonet();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag",responseInfo.result.toString());

						// The screen is switched to its loaded state before the body is checked; a
						// non-200 errcode switches it to the no-network state.
						loadSuccess();
						try {
							JSONObject result = new JSONObject(responseInfo.result);
							String errcode = result.getString("errcode");
							String msg = result.getString("msg");
							if (errcode.equals("200")) {
								// On success "msg" carries the payload JSON with a "tenderss"
								// array; otherwise it carries the error text.
								TenderInfo info=JsonUtils.ToGson(msg,TenderInfo.class);
								// A missing or empty array keeps the rows already shown.
								if(info.tenderss!=null&&info.tenderss.size()>0){
									tenderList.clear();
									tenderList.addAll(info.tenderss);
									adapter.notifyDataSetChanged();
								}
							}else{
								ToastUtils.shortgmsg(context,msg);
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}
	 /**
	  * Field names must match the JSON keys for Gson to fill them.
	  */
	 class TenderInfo implements Serializable{
		public List<TenderssBean> tenderss;
		public class TenderssBean{ public String tenders_id;
			public String tenders_name;
			public String comment;
			public String create_time;
			public int project_group_id;
			public int create_user_id;
		}

	}

	/**
	 * 监听
	 *
	 */
	private void bindListeners() {

	}
}
