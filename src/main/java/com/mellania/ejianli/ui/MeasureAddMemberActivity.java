package com.mellania.ejianli.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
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
import org.json.JSONObject;

public class MeasureAddMemberActivity extends BaseActivity {

	private ExpandableListView elv;
	private ProgressBar pb;
	private AddMemberResut addMemberResut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		// bindViews must run before initDatas, which uses elv.
		bindViews();
		initDatas();
		getData();
	}

	private void bindViews() {
		elv = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
		pb = (ProgressBar) findViewById(R.id.pb_base_expandable_listview);
	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureCanJoinUnitsUsers + "/" + projectGroupId, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						// The "msg" field carries the payload as a JSON string, which is parsed
						// into AddMemberResut.
						addMemberResut = JsonUtils.ToGson(msg, AddMemberResut.class);
						setRight1Text("确定");
						// The filter runs whenever the stored "sytem" value is not 3, including
						// when it is missing (default -1). It has to run before the emptiness
						// check below, so a list emptied by the filter shows the no-data state.
						if(SpUtils.getInstance(context).getInt("sytem", -1)!=3){
							judgePeople();
						}
						if (addMemberResut.units != null && addMemberResut.units.size() > 0) {
							MyExpandableAdapter adapter = new MyExpandableAdapter(context);
							elv.setAdapter(adapter);
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * 过滤：类型为2、3的单位中移除级别为5的用户，并移除类型为5、17、18、6、15、16的单位
	 */
	private void judgePeople() {
		// Removing a unit shifts the next one into index i, so i is stepped back to recheck that
		// slot. For units [A(type 5), B(type 6)], A is removed at i=0, B moves to 0, and i-- then
		// i++ removes B as well.
		for (int i = 0; i < addMemberResut.units.size(); i++) {
			if (addMemberResut.units.get(i).type.equals("2") || addMemberResut.units.get(i).type.equals("3")) {
				for (int j = 0; j < addMemberResut.units.get(i).users.size(); j++) {
					if (addMemberResut.units.get(i).users.get(j).level.equals("5")) {
						// Same shift rule for users inside a type 2 or 3 unit: j-- keeps a level-5
						// user who follows another level-5 user from being skipped.
						addMemberResut.units.get(i).users.remove(j);
						j--;
					}
				}
			} else if (addMemberResut.units.get(i).type.equals("5") || addMemberResut.units.get(i).type.equals("17") || addMemberResut.units.get(i).type.equals("18") || addMemberResut.units.get(i).type.equals("6") || addMemberResut.units.get(i).type.equals("15")
					|| addMemberResut.units.get(i).type.equals("16")) {
				addMemberResut.units.remove(i);
				i--;
			}

		}
	}

	
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// 获取所有选中的用户
		List<Integer> organisers = new ArrayList<Integer>();
		List<Integer> members = new ArrayList<Integer>();
		// A selected user goes into exactly one list: organisers if starred, members otherwise.
		// Starred but unselected users are not sent. Each user_id must parse as an int.
		if (addMemberResut.units != null && addMemberResut.units.size() > 0) {
			for (AddMemberResut.Unit unit : addMemberResut.units) {
				if (unit.users != null && unit.users.size() > 0) {
					for (AddMemberResut.Unit.User user : unit.users) {
						if(user.isSelect){
							if(user.isZuzheren){
								organisers.add(Integer.parseInt(user.user_id));
							}else{
								members.add(Integer.parseInt(user.user_id));
							}
						}
					}
				}
			}
		}
		// The request is sent only if at least one user is selected.
		if(organisers.size()>0 || members.size()>0){
			addMember(organisers,members);
		}else{
			Toast.makeText(context, "当前没有选中任何成员", Toast.LENGTH_LONG).show();
		}
		
	}

	private void addMember(List<Integer> organisers,List<Integer> members) {
		pb.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		
		String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
		Map<String,Object> bodyMap = new HashMap<String,Object>();
		// Body sent as UTF-8 JSON, e.g.
		// {"project_group_id":"12","organisers":[3],"members":[7,9]}. The group id is sent as a
		// string and is "" if it was never stored.
		bodyMap.put("project_group_id", projectGroupId);
		bodyMap.put("organisers", organisers);
		bodyMap.put("members", members);
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(bodyMap),"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addActualMeasureMembers, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
				pb.setVisibility(View.GONE);
				Toast.makeText(context, "请求失败，请检查网络是否连接", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result);
				pb.setVisibility(View.GONE);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						// RESULT_OK tells the caller that members were added.
						setResult(RESULT_OK);
						finish();
					} else {
						// On any code other than "200", the server's own msg is shown and the
						// screen stays open.
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void initDatas() {
		setBaseTitle("添加小组成员");
		// The default group indicator is hidden because getGroupView draws its own arrow in
		// iv_mark.
		elv.setGroupIndicator(null);
	}


	/**
	 * Response model: units each hold users. isSelect and isZuzheren start false and are changed
	 * only by taps in the list.
	 */
	class AddMemberResut implements Serializable{
		public List<Unit> units;

		class Unit implements Serializable{
			public String unit_id;
			public String type;
			public String name;
			public String unit_type_name;
			public List<User> users;

			class User implements Serializable{
				public String level;
				public String user_pic;
				public String user_id;
				public String name;
				public String user_type_id;
				public String title;
				public boolean isSelect = false;
				public boolean isZuzheren = false;
			}
		}
	}

	/**
	 * Reads and changes addMemberResut directly. The isSelect and isZuzheren flags set by row
	 * clicks live on the shared User objects, and onRight1Click collects them from there.
	 */
	class MyExpandableAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils = null;

		public MyExpandableAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public int getGroupCount() {
			if (addMemberResut.units != null && addMemberResut.units.size() > 0) {
				return addMemberResut.units.size();
			} else {
				return 0;
			}
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A unit whose users list is null or empty has zero children.
			List<AddMemberResut.Unit.User> users = addMemberResut.units.get(groupPosition).users;
			if (users != null && users.size() > 0) {
				return users.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (addMemberResut.units != null && addMemberResut.units.size() > 0) {
				return addMemberResut.units.get(groupPosition);
			} else {
				return null;
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			List<AddMemberResut.Unit.User> users = addMemberResut.units.get(groupPosition).users;
			if (users != null && users.size() > 0) {
				return users.get(childPosition);
			} else {
				return null;
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, and hasStableIds returns false to match.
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderParent holder = null;
			if (convertView == null) {
				holder = new ViewHolderParent();
				convertView = inflater.inflate(R.layout.item_measure_add_member_parent, null);
				holder.tv_company_type = (TextView) convertView.findViewById(R.id.tv_company_type_item_measure_add_member_parent);
				holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name_item_measure_add_member_parent);
				holder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark_item_measure_add_member_parent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderParent) convertView.getTag();
			}
			AddMemberResut.Unit unit = addMemberResut.units.get(groupPosition);
			// Units without users always show the collapsed arrow, even when expanded.
			if (unit.users != null && unit.users.size() > 0) {
				if (isExpanded) {
					holder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
				} else {
					holder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
				}
			} else {
				holder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
			}
			holder.tv_company_type.setText(unit.unit_type_name);
			holder.tv_company_name.setText(unit.name);
			return convertView;
		}
		
		class ViewHolderParent {

			private TextView tv_company_type;
			private TextView tv_company_name;
			private ImageView iv_mark;
		}

		class ViewHolderChild {

			private ImageView iv_member_select;
			private CircleImageView civ_head;
			private TextView tv_name;
			private TextView tv_company;
			private TextView tv_quanxian_mark;
			private ImageView iv_quanxian_mark;
			private LinearLayout ll_parent;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild holder = null;
			if (convertView == null) {
				holder = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.item_measure_add_member_child, null);
				holder.iv_member_select = (ImageView) convertView.findViewById(R.id.iv_member_select_item_measure_add_member_child);
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_add_member_child);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_add_member_child);
				holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_add_member_child);
				holder.tv_quanxian_mark = (TextView) convertView.findViewById(R.id.tv_quanxian_mark_item_measure_add_member_child);
				holder.iv_quanxian_mark = (ImageView) convertView.findViewById(R.id.iv_quanxian_mark_item_measure_add_member_child);
				holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent_item_measure_add_member_child);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}
			final AddMemberResut.Unit.User user = addMemberResut.units.get(groupPosition).users.get(childPosition);

			bitmapUtils.display(holder.civ_head, user.user_pic);
			// Each bound view is set in both branches because rows are recycled. Otherwise a row
			// reused from a selected or starred user would keep that user's icons.
			if(user.isSelect){
				holder.iv_member_select.setBackgroundResource(R.drawable.pic_selector_current);
			}else{
				holder.iv_member_select.setBackgroundResource(R.drawable.pic_selector_normal);
			}
			holder.tv_name.setText(user.name);
			holder.tv_company.setText(addMemberResut.units.get(groupPosition).name);
			if(user.isZuzheren){
				holder.tv_quanxian_mark.setVisibility(View.VISIBLE);
				holder.iv_quanxian_mark.setBackgroundResource(R.drawable.star_red);
			}else{
				holder.tv_quanxian_mark.setVisibility(View.INVISIBLE);
				holder.iv_quanxian_mark.setBackgroundResource(R.drawable.star_gray_unselect);
			}
			// Listeners are reattached on every bind so each one acts on the user now shown, not
			// the user the recycled row last held.
			holder.iv_quanxian_mark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The star toggles independently of selection. It only affects which list the
					// user lands in once selected.
					user.isZuzheren = !user.isZuzheren;
					// Redraws the rows so the select and star icons reflect the changed flags.
					notifyDataSetChanged();
				}
			});
			holder.ll_parent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					user.isSelect = !user.isSelect;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
