package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetBqqSpecialtys;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 选择专业
 * 
 */
public class ChooseMajorActivity extends BaseActivity {

	private ExpandableListView elv_choose_major;

	/**
	 * Starts empty and is replaced whole by the server list on success. The adapter reads this
	 * field directly, so it must be assigned before the adapter is set.
	 */
	public List<GetBqqSpecialtys.Specialty> specialtys = new ArrayList<GetBqqSpecialtys.Specialty>();

	private String level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_choose_major);

		setBaseTitle("选择专业");

		// Must run before the list is bound, because group rows read level to decide whether a
		// parent specialty can be picked.
		fetchIntent();
		elv_choose_major = (ExpandableListView) findViewById(R.id.elv_choose_major);
		bindListener();
		getData();
	}

	/**
	 * 给listview设置子项的点击效果
	 */

	private void bindListener() {

		// Picking a child returns its id and a label built as group number + group name + "-" +
		// child number + child name. For example, "01" "Civil" and "02" "Steel" give
		// "01Civil-02Steel".
		elv_choose_major.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Reuses the launching intent, so the caller gets its own extras back along with
				// the chosen specialty.
				Intent intent = getIntent();
				Log.i("specialty", specialtys.get(groupPosition).childSpecialtys.get(childPosition).bqq_specialty_id);
				intent.putExtra("specialty", specialtys.get(groupPosition).childSpecialtys.get(childPosition).bqq_specialty_id);
				intent.putExtra("specialty_name", specialtys.get(groupPosition).specialty_num + specialtys.get(groupPosition).specialty_name + "-" + specialtys.get(groupPosition).childSpecialtys.get(childPosition).specialty_num + specialtys.get(groupPosition).childSpecialtys.get(childPosition).specialty_name);
				setResult(RESULT_OK, intent);
				finish();
				return false;
			}
		});
	}

	private void fetchIntent() {
		level = getIntent().getStringExtra("level");
	}

	private void getData() {

		String bqqspecialtys = ConstantUtils.getBqqSpecialtys + "/-1";

		String token = SpUtils.getInstance(context).get("token", null);

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, bqqspecialtys, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Called before the body is parsed. An error code or an empty list then switches
				// the screen to the no-net or no-data state.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetBqqSpecialtys specialty = JsonUtils.ToGson(msg, GetBqqSpecialtys.class);
						// A missing or empty list shows no-data and never sets an adapter.
						if (specialty.specialtys != null && specialty.specialtys.size() > 0) {
							specialtys = specialty.specialtys;
							ElvAdapter adapter = new ElvAdapter();
							elv_choose_major.setAdapter(adapter);
						} else {
							loadNoData();
						}
					} else {
						// Any errcode other than "200" is shown as a network failure.
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Group and child ids are plain positions and are declared unstable. Each group must carry a
	 * non-null childSpecialtys list.
	 */
	private class ElvAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return specialtys.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return specialtys.get(groupPosition).childSpecialtys.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return specialtys.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return specialtys.get(groupPosition).childSpecialtys.get(childPosition);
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
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_monthly_report, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name.setText(specialtys.get(groupPosition).specialty_name);
			// Parent rows can be picked only when level is absent, "1" or "3". Otherwise a tap
			// only expands the group. Level is fixed for the activity's lifetime, so recycled rows
			// never mix the two behaviours. The listener is rebound on every bind so it captures
			// the current groupPosition.
			if (level == null || level.equals("1") || level.equals("3")) {
				holder.tv_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = getIntent();
						Log.i("specialty", specialtys.get(groupPosition).bqq_specialty_id);
						intent.putExtra("specialty", specialtys.get(groupPosition).bqq_specialty_id);
						// A parent pick returns number + name with no "-" separator.
						intent.putExtra("specialty_name", specialtys.get(groupPosition).specialty_num + specialtys.get(groupPosition).specialty_name);
						setResult(RESULT_OK, intent);
						finish();

					}
				});
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_monthly_report, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(specialtys.get(groupPosition).childSpecialtys.get(childPosition).specialty_name);
			// Child rows are told apart from parents by gray text and a hidden icon. INVISIBLE
			// keeps the icon's space, so the text stays aligned.
			holder.tv_name.setTextColor(getResources().getColor(R.color.font_gray));
			holder.iv_icon.setVisibility(View.INVISIBLE);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	static class ViewHolder {
		public TextView tv_name;

		public ImageView iv_icon;

		public CheckBox cb_isadd;

		public TextView tv_type;
	}
}
