package com.mellania.ejianli.ui.sitemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SceneTemplateLists;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

public class TemplateListActivity extends BaseActivity {

	private XListView xlv_project;
	private RelativeLayout rl_content;
	private String token;
	private List<SceneTemplateLists.Template> templateLists = new ArrayList<SceneTemplateLists.Template>();
	private String project_id;
	private String project_name;
	private String scene_task_id;
	private VillageAdapter villageAdapter;
	private static final int ADDTEM = 1;
	private String bao_id;
	private static final int TO_LOCATION = 2;
    private Intent addTemplateIntent; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();

	}

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 if (resultCode==RESULT_OK&&requestCode==ADDTEM) {
			 // Keeping the id here means later picks in this screen also pass it on to
			 // AddTemplateActivity.
			 scene_task_id = data.getStringExtra("scene_task_id");
			 if (scene_task_id!=null) {
				// The id is handed back to this activity's caller through its own intent. The
				// screen stays open, so the caller only sees it once this activity finishes.
				Intent intent =  getIntent();
				intent.putExtra("scene_task_id", scene_task_id);
				setResult(RESULT_OK, intent);
			}
		} else if (requestCode==TO_LOCATION) {
			if (Util.isOPenLocation(context)) {
				// addTemplateIntent was built in the click handler before the settings screen was
				// requested, so it holds the last template picked.
				startActivityForResult(addTemplateIntent, ADDTEM);
			}
		}
	}

	private void getData() {
		String url = ConstantUtils.getSceneTemplateLists;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_id",project_id);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.imgmsg(context, "请检查网络", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> resul) {
				loadSuccess();
				UtilLog.e("tag", resul.result.toString());
				try {
					JSONObject jSONObject = new JSONObject(resul.result.toString());
					// errcode is compared as a string. msg holds the payload that is parsed again
					// into SceneTemplateLists.
					String errcode = jSONObject.getString("errcode");
					String msg = jSONObject.getString("msg");
					if (errcode.equals("200")) {
						SceneTemplateLists gsonData = JsonUtils.ToGson(msg, SceneTemplateLists.class);
						templateLists = gsonData.templateLists;
						if (templateLists == null) {
							templateLists = new ArrayList<SceneTemplateLists.Template>();
						}
						
						if (templateLists.size()==0) {
							loadNoData();
						}
						// The adapter is set even when the list is empty, so the "no data" state
						// and an empty list are shown together.
						villageAdapter = new VillageAdapter();
						xlv_project.setAdapter(villageAdapter);
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void initData() {
		setBaseTitle("选模板");
		xlv_project.setDivider(null);
		xlv_project.setPullLoadEnable(false);
		xlv_project.setPullRefreshEnable(false);
	}

	private void bindListener() {

		xlv_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    addTemplateIntent = new Intent(context,AddTemplateActivity.class);
				// Clicked positions run one ahead of templateLists indexes, so the template at
				// index 0 is reached at position 1.
				addTemplateIntent.putExtra("scene_template_id", templateLists.get(position-1).scene_template_id);
				addTemplateIntent.putExtra("project_id", project_id);
				addTemplateIntent.putExtra("project_name", project_name);
				addTemplateIntent.putExtra("template_name", templateLists.get(position-1).template_name);
				if (scene_task_id!=null) {
					addTemplateIntent.putExtra("scene_task_id", scene_task_id);
				}
				if (bao_id!=null) {
					addTemplateIntent.putExtra("bao_id", bao_id);
				}
				if (Util.isOPenLocation(context)) {
					startActivityForResult(addTemplateIntent, ADDTEM);
				} else {
					Util.showDialog(context, "未开启手机定位", "取消", "去开启", null,
							new DialogButtonOnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
								    startActivityForResult(intent,TO_LOCATION);
								}
							});
				}
			}
		});
	}

	private void bindViews() {
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		xlv_project = (XListView) findViewById(R.id.xlv_base);
	}

	private void fetchIntent() {
		this.token = SpUtils.getInstance(context).get("token", null);
		this.project_id = getIntent().getStringExtra("project_id");
		this.project_name = getIntent().getStringExtra("project_name");
		this.scene_task_id = getIntent().getStringExtra("scene_task_id");
		this.bao_id = getIntent().getStringExtra("bao_id");
	}

	private class VillageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return templateLists.size();
		}

		@Override
		public Object getItem(int position) {
			return templateLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is ManageProjectListActivity.ViewHolder, not the ViewHolder declared
			// below. Recycled views keep it in their tag.
			ManageProjectListActivity.ViewHolder holder = null;
			if (convertView == null) {
				holder = new ManageProjectListActivity.ViewHolder();
				convertView = View.inflate(context, R.layout.item_villages, null);
				holder.tv_village_name = (TextView) convertView.findViewById(R.id.tv_village_name);
				convertView.setTag(holder);
			} else {
				holder = (ManageProjectListActivity.ViewHolder) convertView.getTag();
			}
			holder.tv_village_name.setText(templateLists.get(position).template_name);
			
			return convertView;
		}

	}

	static class ViewHolder {
		public TextView tv_village_name;
	}

}
