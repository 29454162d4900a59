package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MobanListInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;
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

//选择模板界面
public class MobanForModuleListActivity extends BaseActivity {

	private String token;
	private String url;
	private ListView mListView;
	private MobanAdapter mobanAdapter;
	private List<MobanListInfo.TemplatesBean> mobanList = new ArrayList<>();
	private String project_group_id;
	private String module_id;
	private String module_foreign_id;
	private final int TO_DETAIL = 1;
	private String template_id;
	private String title;
	private boolean isbaocun;
	private String mobanUrl;
	private String file;
	private String task_mime_id;
	private MobanListInfo mobanListInfo = new MobanListInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_moban_list);

		// This must run before getData and the item listener, which read token and module_id. A
		// missing module_id extra makes the equals("10") checks throw.
		fetchIntent();//获取到数据
		// The adapter has to exist before getData, because its callback notifies it.
		bindView();
		ButterKnife.bind(this);
		getData();
		
		bindListener();
	}

	private void bindListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// These are kept in fields because onActivityResult returns them to the caller
				// after the detail screen closes.
				template_id = mobanList.get(position).template_id + "";
				title = mobanList.get(position).name + "";
				Intent intent = new Intent(activity, MobanDetailActivity.class);
				// This condition must match the one in getData and onSuccess. If they disagree,
				// the detail screen receives an id from the wrong response shape. This branch
				// passes the item's id, and the other passes its template_id.
				if (ChongQingSign.INSTANCE.useYtdocs(activity)|| module_id.equals("10")) {
					intent = new Intent(activity, WDMobanDetailActivity.class);
					intent.putExtra("template_id", mobanList.get(position).id);
				}
				else {
					intent.putExtra("template_id", template_id);

				}

				intent.putExtra("title", title);
				intent.putExtra("toSign", false);
				intent.putExtra("url", mobanList.get(position).file_url);
				intent.putExtra("module_id", module_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("module_foreign_id", module_foreign_id);
				startActivityForResult(intent, TO_DETAIL);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result from the detail screen also closes this picker. Without data, the result
		// is OK with no extras. With data but isbaocun false, no result is set here, so the caller
		// sees RESULT_CANCELED.
		if (resultCode == RESULT_OK && requestCode == TO_DETAIL) {
			if (data != null) {
				isbaocun = data.getBooleanExtra("isbaocun", false);
				mobanUrl = data.getStringExtra("url");
				task_mime_id = data.getStringExtra("task_mime_id");
				if (isbaocun) {
					Intent intent = new Intent();
					intent.putExtra("name", title);
					intent.putExtra("template_id", template_id);
					intent.putExtra("url", mobanUrl);
					intent.putExtra("task_mime_id", task_mime_id);

					setResult(RESULT_OK, intent);
				}
			} else {
				setResult(RESULT_OK);
			}
			finish();
		}
	}

	private void getData() {
		loadStart();
		url = ConstantUtils.canAddTemplatesForModule;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// 使用文档服务或模块10时，改用另一个模板列表接口
		if (ChongQingSign.INSTANCE.useYtdocs(activity)|| module_id.equals("10")) {
			url = ConstantUtils.listForModule;
			params.addQueryStringParameter("projectGroupId", project_group_id);
			params.addQueryStringParameter("moduleId", module_id);
		} else {
			// The other endpoint takes snake_case names, plus module_foreign_id and repeat set to
			// 0.
			params.addQueryStringParameter("project_group_id", project_group_id);
			params.addQueryStringParameter("module_id", module_id);
			params.addQueryStringParameter("module_foreign_id", module_foreign_id);
			params.addQueryStringParameter("repeat", 0 + "");

		}

		// An expiry of 0 keeps xUtils from answering this GET from its cache, so reopening the
		// picker shows the current list.
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("tag", msg.toString());
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// errcode is compared as a string. On "200", msg holds the list JSON;
					// otherwise it holds the text shown in the toast.
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						mobanListInfo = JsonUtils.ToGson(msg, MobanListInfo.class);
						List<MobanListInfo.TemplatesBean> templates;
						// The response field is chosen by the same condition that chose the URL:
						// list for the document service or module 10, templates otherwise.
						if (ChongQingSign.INSTANCE.useYtdocs(activity)|| module_id.equals("10"))
							templates = mobanListInfo.list;
						else templates = mobanListInfo.templates;
						if (Util.isListNotNull(templates)) {
							loadSuccess();
							// The list is cleared first so a repeated load replaces the rows
							// instead of appending to them.
							mobanList.clear();

							mobanList.addAll(templates);
							mobanAdapter.notifyDataSetChanged();
						} else {
							loadNoData();
						}

					} else {
						ToastUtils.shortgmsg(activity, msg);
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadNonet();
				}
			}
		});
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).getString("token", null);
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		module_id = intent.getStringExtra("module_id");
		module_foreign_id = intent.getStringExtra("module_foreign_id");

	}

	private void bindView() {
		setBaseTitle("请选择模板");
		mListView = (ListView) findViewById(R.id.lv_moban);
		mobanAdapter = new MobanAdapter(context, mobanList);
		mListView.setAdapter(mobanAdapter);
		mListView.setDividerHeight(1);
	}

	private class MobanAdapter extends BaseListAdapter {
		private BitmapUtils bitmapUtils = null;

		public MobanAdapter(Context context, List lists) {
			super(context, lists);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_moban, null);
				holder.tv_moban_name = (TextView) convertView.findViewById(R.id.tv_moban_name);
				holder.iv_moban = (ImageView) convertView.findViewById(R.id.iv_moban);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_moban_name.setText(mobanList.get(position).name);
			return convertView;
		}

		class ViewHolder {
			private TextView tv_moban_name;
			private ImageView iv_moban;
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
