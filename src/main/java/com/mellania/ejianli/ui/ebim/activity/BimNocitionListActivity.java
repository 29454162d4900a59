package com.mellania.ejianli.ui.ebim.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ExtraNoticeResut;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * Bim整改通知列表
 */

public class BimNocitionListActivity extends BaseActivity {

	/**
	 * Lists BIM rectification notices for one model within the project group stored in
	 * preferences.
	 */
	private String projectGroupId;
	private ListView listView;
	private MyAdapter adapter;
	private List<ExtraNoticeResut.ExtraNoticesBean> list = new ArrayList<ExtraNoticeResut.ExtraNoticesBean>();
	/**
	 * Stays 1 in this class, so only the first status mapping is used. The value is also passed on
	 * to the detail screen.
	 */
	private int tab_type = 1;
	private String bim_model_id;//bim模型id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		setBaseTitle("Bim整改通知");
		listView = (ListView) findViewById(R.id.lv_base_listview);
		// Falls back to an empty string when no project group has been saved.
		projectGroupId = SpUtils.getInstance(context).get("project_group_id", "");
		bim_model_id= getIntent().getStringExtra("bim_model_id");
		setListener();
	}

	/**
	 * Request code for the detail screen, checked again in onActivityResult.
	 */
	private final int TO_DETAIL = 1;

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				UtilLog.e("TAG", "position=" + position);
				ExtraNoticeResut.ExtraNoticesBean bean = list.get(position);
				Intent intent = new Intent(context, InformDetailsActivity.class);
				intent.putExtra("extraNoticeId", bean.extra_notice_id+"");// 附加整改通知id
				intent.putExtra("tab_type", tab_type);

				intent.putExtra("status", bean.status + "");
				intent.putExtra("notice_type",0);
				startActivityForResult(intent, TO_DETAIL);
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	private void getDatas() {
		// Cleared first because every onResume reloads. Without this, repeated visits would append
		// duplicate rows.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadStart();

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = ConstantUtils.getExtraNoticeBimFileList;

		// The token comes from preferences and is null when none is stored.
		params.addHeader("Authorization",
				SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		params.addQueryStringParameter("project_group_id", projectGroupId);
		params.addQueryStringParameter("bim_model_id", bim_model_id);
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// msg holds the payload as a JSON string, which Gson then decodes. Only
					// errcode 200 fills the list.
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					loadSuccess();
					if (Integer.parseInt(errcode) == 200) {
						Gson gson = new Gson();
						ExtraNoticeResut extraNoticeResut = gson.fromJson(msg, ExtraNoticeResut.class);
						if(Util.isListNotNull(extraNoticeResut.extraNotices)) {
							list.addAll(extraNoticeResut.extraNotices);
							// A new adapter is attached on each successful load.
							adapter = new MyAdapter(context,list);
							listView.setAdapter(adapter);
							loadSuccess();
						}else{
							loadNoData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading happens here, not in onCreate. This also refreshes the list after returning from
		// the detail screen.
		getDatas();
	}

	class MyAdapter extends BaseListAdapter<ExtraNoticeResut.ExtraNoticesBean> {

		public MyAdapter(Context context, List<ExtraNoticeResut.ExtraNoticesBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_public_inform_list_new, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_important = (TextView) convertView.findViewById(R.id.tv_important);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView)  convertView.findViewById(R.id.tv_time_notice);
				viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_notice);
				viewHolder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);//左边点
				viewHolder.iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
				viewHolder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
				viewHolder.tv_name_js = (TextView) convertView.findViewById(R.id.tv_name_js);
				viewHolder.iv_bim= (ImageView) convertView.findViewById(R.id.iv_bim);
				viewHolder.iv_bim.setVisibility(View.VISIBLE);

				viewHolder.tv_name_js.setVisibility(View.VISIBLE);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ExtraNoticeResut.ExtraNoticesBean  extra_notice = list.get(position);
			String status ="";
			String bianhao =extra_notice.num;

			if(StringUtil.isNullOrEmpty(bianhao)){
				viewHolder.tv_bianhao.setVisibility(View.GONE);
			}else{
				viewHolder.tv_bianhao.setVisibility(View.VISIBLE);
				viewHolder.tv_bianhao.setText("通知编号:"+bianhao);
			}

			if (tab_type == 1) {
				// Maps status codes to labels. Codes not listed leave the label empty.
				if (extra_notice.status == -10) {
					// 公共状态 -10
					status = "所有";
				} else if (extra_notice.status == -1) {
					status = "待确认";
				} else if (extra_notice.status == -2) {
					status = "已拒绝";
				} else if (extra_notice.status == 0) {
					status = "已发送";
				} else if (extra_notice.status == 1 ) {
					status = "已销项";
				} else if (extra_notice.status == 2) {
					status = "已回复";
				} else if (extra_notice.status == 3) {
					status = "已复检";
				} else if (extra_notice.status == 4 || extra_notice.status == 5) {
					status = "已驳回";
				}
			}else if (tab_type == 2) {
				if (extra_notice.status == -10) {
					// 公共状态 -10
					status = "所有";
				} else if (extra_notice.status == 0) {
					status = "已接收";
				} else if (extra_notice.status == 1) {
					status = "已销项";
				} else if (extra_notice.status == 2) {
					status = "已回复";
				} else if (extra_notice.status == 3) {
					status = "已复检";
				} else if (extra_notice.status == 4 || extra_notice.status == 5) {
					status = "已驳回";
				}
			}
			viewHolder.tv_state.setText(status);

			// The colour is looked up by label text, and the background changes only when a colour
			// is returned.
			String state_color = CityAndRecordUtil.INSTANCE.BackListItemStringStateColor(status);
			if (!(TextUtils.isEmpty(state_color))) {
				viewHolder.tv_state.setBackgroundColor(Color.parseColor(state_color));
			}

			// Levels 1 to 3 map to low, medium and high. Other levels change neither the icon nor
			// the text.
			if(extra_notice.level==1){
				viewHolder.iv_important.setImageResource(R.drawable.green_yuan);//绿色
				viewHolder.tv_important.setText("重要性 ： 低");}
			else if(extra_notice.level==2){
				viewHolder.iv_important.setImageResource(R.drawable.yellow);//黄色
				viewHolder.tv_important.setText("重要性 ： 中");
			}
			else if(extra_notice.level==3){
				viewHolder.iv_important.setImageResource(R.drawable.redpoint);//红色
				viewHolder.tv_important.setText("重要性 ： 高");
			}

			viewHolder.tv_name.setText(extra_notice.title);

			viewHolder.tv_time.setText("创建时间："+ TimeTools.parseTimeYmd(extra_notice.insert_time));

			// The signed icon shows only for a non-null, non-empty marksStr.
			if ("".equals(extra_notice.marksStr) || extra_notice.marksStr ==null){
				viewHolder.iv_has_sign.setVisibility(View.GONE);
			}else{
				viewHolder.iv_has_sign.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_name_js.setText("接收方："+extra_notice.recive_unit_name);

			return convertView;
		}

		class ViewHolder {
			TextView tv_important;
			TextView tv_name;
			TextView tv_time;
			TextView tv_state;
			ImageView iv_important;
			ImageView iv_has_sign;
			TextView tv_bianhao;
			TextView tv_name_js;

			ImageView iv_bim;
		}
	}

	@Override
	public void onBackPressed() {
		// The flag is set when the detail screen returned CALLBACK_FRESH. The same code is then
		// passed up before finishing.
		if (showBimLocation)
			setResult(SearchModelView.CALLBACK_FRESH);
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == TO_DETAIL) {

			String groupId = SpUtils.getInstance(context).get("project_group_id", null);
			String notice_id = null;
			if (data.getStringExtra("notice_id") != null) {
				notice_id = data.getStringExtra("notice_id");
			}

		} else if (requestCode == TO_DETAIL && resultCode == SearchModelView.CALLBACK_FRESH)//定位到模型
		{
			// The detail screen asked to locate the notice on the model. The request is forwarded
			// on back press.
			showBimLocation = true;
		}

	}

	boolean showBimLocation = false;
}
