package com.mellania.ejianli.ui.qualitymanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InspectionProjectBean;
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

/**
 * Lists the unit's project groups in one page. Tapping a row returns that group's id and name to
 * the caller with RESULT_OK and closes the screen.
 */
public class QualityProjectSelectActivity extends BaseActivity {

	private ImageView iv_back;
	private XListView list_view_project;
	private ProjectAdapter projectAdapter;
	private int pageIndex = 1;
	private int pageSize = 50;
	private int totalPage = 0;
	private List<InspectionProjectBean.ProjectGroupBean> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_project_select, R.id.ll_top,
				R.id.list_view);
		fetchIntent();
		bindView();
		setListener();
		getProjectData();

	}

	private void bindView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		list_view_project = (XListView) findViewById(R.id.list_view_project);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		// Pull-to-refresh and load-more are both off, so the whole result of getProjectData is
		// shown at once.
		list_view_project.setPullRefreshEnable(false);
		list_view_project.setPullLoadEnable(false);
		list_view_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions run one ahead of indexes in list, so the first project arrives
				// as position 1.
				InspectionProjectBean.ProjectGroupBean projectGroupBean = list.get(position - 1);
				// The launching intent is reused as the result, so any extras the caller sent come
				// back along with the two added here.
				Intent data = getIntent();
				// The id is sent as a String, so the caller must read it with getStringExtra.
				data.putExtra("project_group_id", projectGroupBean.project_group_id + "");
				data.putExtra("project_group_name", projectGroupBean.project_group_name);
				setResult(RESULT_OK,data);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}

	}

	private void fetchIntent() {

	}

	private void getProjectData() {
		String token = SpUtils.getInstance(context).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// range is 1 when any of the three unit checks holds, and 2 for every other unit.
		if (Util.isCurrentUnitIsJianli(context)
				|| Util.isCurrentUnitIsShigongfang(context)
				|| Util.isCurrentUnitIsJiafang(context)) {
			params.addQueryStringParameter("range", "1");
		} else {
			params.addQueryStringParameter("range", "2");
		}

		params.addQueryStringParameter("status", "1");
		httpUtils.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getProjectGroupsByUnit, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						loadNonet();
						ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The load state is cleared before parsing, so it is already gone if the
						// JSON turns out to be bad.
						loadSuccess();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							// Only errcode 200 counts as success. Any other code shows the
							// no-network state, not the empty state.
							if (Integer.parseInt(errcode) == 200) {
								InspectionProjectBean inspectionProjectBean = JsonUtils.ToGson(msg, InspectionProjectBean.class);
								// This replaces list entirely. The adapter reads the field on each
								// call, so it always shows the latest response.
								list = inspectionProjectBean.projectGroups;
								if (list == null || list.size() <= 0) {
									loadNoData();
								} else {
									projectAdapter = new ProjectAdapter();
									list_view_project.setAdapter(projectAdapter);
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

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getProjectData();
	}
	/**
	 * Reads the outer list field directly. It is only created once list is known to be non-empty.
	 */
	class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row has id 0. The click handler works from position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_people_name, null);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InspectionProjectBean.ProjectGroupBean projectGroupBean = list.get(position);
			holder.tv_company_name.setText(projectGroupBean.project_group_name);
			// Only isSelected drives the check mark, and nothing on this screen changes it.
			if (projectGroupBean.isSelected) {
				holder.iv_select.setSelected(true);
			} else {
				holder.iv_select.setSelected(false);
			}
			return convertView;
		}

		class ViewHolder{
			ImageView iv_select;
			TextView tv_company_name;
		}
	}

}
