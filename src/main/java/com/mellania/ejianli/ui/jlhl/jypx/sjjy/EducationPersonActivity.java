package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.InPersonListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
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
 * 教育培训的选择教育人界面
 */
public class EducationPersonActivity extends BaseActivity {

	/**
	 * Holds the last successful response. units points to the same list, so isCheck changes made
	 * through units are what tv_finish serializes.
	 */
	private InPersonListBean inPersonListBean;
	private ImageView iv_back;
	private TextView tv_finish;
	private ExpandableListView elv_company;
	private String project_group_id;
	private List<InPersonListBean.UnitBean> units;
	/**
	 * Set when a checked user is found on finish. While it is still false after the scan, the
	 * "select a person" toast is shown.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_education_person, R.id.rl_top, R.id
				.elv_company);


		fetchIntent();
		bindViews();
		setListener();
		loadData();
	}

	private void fetchIntent() {
		// Reads the saved project_group_id, not the launching Intent. It is an empty string when
		// none is stored.
		project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
	}

	private void bindViews() {
		iv_back = ((ImageView) findViewById(R.id.iv_back));
		tv_finish = ((TextView) findViewById(R.id.tv_finish));
		elv_company = ((ExpandableListView) findViewById(R.id.elv_company));


	}


	private void setListener() {

		iv_back.setOnClickListener(this);
		tv_finish.setOnClickListener(this);

		// Toggles isCheck on the bean and mirrors it onto the tapped row's iv_select, so the row
		// updates without a rebind. Returning true marks the click as handled.
		elv_company.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int
					childPosition, long id) {

				ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);

				if (units.get(groupPosition).users.get(childPosition).isCheck) {
					units.get(groupPosition).users.get(childPosition).isCheck = false;
					iv_select.setSelected(false);
				} else {
					units.get(groupPosition).users.get(childPosition).isCheck = true;
					iv_select.setSelected(true);
				}

				return true;
			}
		});
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_finish:
			// On the first checked user found, the whole units list goes back to the caller,
			// checked and unchecked users alike, each carrying its isCheck. The caller has to
			// filter by isCheck itself.
			for (int i = 0; inPersonListBean != null && i < inPersonListBean.units.size(); i++) {

				for (int j = 0; j < inPersonListBean.units
						.get(i).users.size(); j++) {
					if (inPersonListBean.units.get(i).users
							.get(j).isCheck) {
						// The launching Intent is reused, so any extras it arrived with are
						// returned along with "units".
						Intent intent = getIntent();
						flag = true;
						Bundle b = new Bundle();
						b.putSerializable("units", (Serializable) inPersonListBean
								.units);
						intent.putExtras(b);
						setResult(RESULT_OK, intent);
						finish();
						break;

					}
				}
			}
			if (!flag) {
				ToastUtils.shortgmsg(this, "请选择教育人！");
			}
			break;
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		loadData();
	}

	private void loadData() {
		String url = ConstantUtils.getEducationUsers;
		// The token is null when none is stored, and it is sent as the Authorization header as is.
		String access_token = SpUtils.getInstance(getApplicationContext())
				.get("token",
						null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				access_token);

		params.addQueryStringParameter("project_group_id", project_group_id);
		// Paired with loadSuccess in onSuccess or loadNonet in onFailure.
		loadStart();
		HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.e("tag", result.result);
				loadSuccess();
				try {
					JSONObject json = new JSONObject(result.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// Only errcode "200" replaces the data. Any other code leaves units and the
					// current adapter as they were.
					if (errcode.equals("200")) {
						inPersonListBean = JsonUtils.ToGson(msg, InPersonListBean.class);

						// A missing or empty units list shows the no-data state and does not
						// assign units.
						if (inPersonListBean.units != null && inPersonListBean.units.size() > 0) {
							units = inPersonListBean.units;
							AddEducatePersonAdapter adapter = new AddEducatePersonAdapter();
							elv_company.setAdapter(adapter);
							// The default indicator is removed because getGroupView draws its own
							// arrow in iv_expand.
							elv_company.setGroupIndicator(null);
							elv_company.setDividerHeight(0);
						} else {
							loadNoData();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(handler);

	}


	/**
	 * Reads the activity's units field directly. It is only created once units is non-empty.
	 */
	class AddEducatePersonAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return units.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return units.get(groupPosition).users.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return units.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return units.get(groupPosition).users.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, and child ids repeat across groups, so they cannot be
			// reported as stable.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
				parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_company_type, null);
				holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
				holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_type_name.setText(units.get(groupPosition).name);
			if (isExpanded) {
				holder.iv_expand.setBackgroundResource(R.drawable.danger_up);
			} else {
				holder.iv_expand.setBackgroundResource(R.drawable.danger_down);
			}
			return convertView;

		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
								 View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_educate_child_name, null);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
				holder.tv_position_name = (TextView) convertView.findViewById(R.id
						.tv_position_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			InPersonListBean.UnitBean.InPersonBean user = units.get(groupPosition).users
					.get(childPosition);

			// headicon is shown while the picture loads and when loading fails.
			Glide.with(context).load(user.user_pic == null ? null : Uri.parse(user.user_pic)).placeholder(R.drawable
					.headicon).error(R.drawable.headicon).into(holder.civ_icon);


			holder.tv_name.setText(user.name);
			holder.tv_position_name.setText(user.user_type_name);
			holder.iv_select.setBackgroundResource(R.drawable.selector_duigou);

			// The check state is reapplied from isCheck on every bind, so a recycled row never
			// keeps the previous user's mark.
			if (user.isCheck) {
				holder.iv_select.setSelected(true);
			} else {
				holder.iv_select.setSelected(false);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}


		class ViewHolder {
			public TextView tv_type_name;
			public ImageView iv_expand, iv_select;
			public TextView tv_name;
			public CircleImageView civ_icon;
			public TextView tv_position_name;
		}
	}
}
