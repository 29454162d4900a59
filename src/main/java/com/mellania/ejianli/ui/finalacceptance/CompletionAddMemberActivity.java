package com.mellania.ejianli.ui.finalacceptance;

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
import com.mellania.ejianli.bean.CompletionProjectsMemberInfo;
import com.mellania.ejianli.ui.BaseActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 功   能：竣工验收  小组管理   添加成员
 */
public class CompletionAddMemberActivity extends BaseActivity {

	/**
	 * Starts as an empty list so the adapter and onRight1Click see zero units before the first
	 * reply.
	 */
	private ExpandableListView elv;
	private ProgressBar pb;
	private String project_group_id;
	private CompletionProjectsMemberInfo completionProjectsMemberInfo;
	private List<CompletionProjectsMemberInfo.Members> members = new ArrayList<>() ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);

		// Order matters: initDatas uses elv from bindViews, and getData needs project_group_id
		// from fetchIntent.
		bindViews();
		fetchIntent();
		initDatas();
		getData();

	}

	private void bindViews() {
		elv = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
		pb = (ProgressBar) findViewById(R.id.pb_base_expandable_listview);
	}

	private void fetchIntent() {
		project_group_id = getIntent().getStringExtra("project_group_id");
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String getProjectGroupMemberByUnits = ConstantUtils.getProjectGroupMemberByUnits;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("is_in_group", "0");
		params.addHeader("Authorization", token); 
		httpUtils.send(HttpRequest.HttpMethod.GET, getProjectGroupMemberByUnits, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				UtilLog.e("tag", "网络请求失败" + error + "--" + message);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						completionProjectsMemberInfo = JsonUtils.ToGson(msg, CompletionProjectsMemberInfo.class);
						// The confirm button text is set only after a 200 reply; members starts
						// empty, so an earlier tap only shows the nothing-selected toast.
						setRight1Text("确定");
						// A null or empty members list shows the no-data view and no adapter is
						// set.
						if (completionProjectsMemberInfo.members != null && completionProjectsMemberInfo.members.size() > 0 ) {
							members = completionProjectsMemberInfo.members;
							// The sytem value 3 keeps only unit types 8, 4, 2 and 3; any other
							// value, including the -1 default, drops type 16 and level "5" users
							// of types 2 and 3 instead.
							int sytem = SpUtils.getInstance(context).getInt("sytem", -1);
							if (sytem == 3){
								judgePeople();
							}else{
								// 移除unit_type为16的单位，并移除unit_type为2、3的单位中level为5的人员
								for (int i = 0; i < members.size(); i++) {
									int unit_type = members.get(i).unit_type;
									if (unit_type == 16) {
										// Removing shifts the next unit into index i, so i is
										// stepped back; without it the unit after a removed one
										// would never be checked.
										members.remove(i);
										i--;
									}else if ((unit_type == 2 || unit_type == 3) && members.get(i).users != null) {
										for (int j = 0; j < members.get(i).users.size(); j++) {
											if (members.get(i).users.get(j).level.equals("5")) {
												// Same step-back as for units, so two adjacent level
												// "5" users are both removed.
												members.get(i).users.remove(j);
												j--;
											}
										}
									}

								}
							}
							MyExpandableAdapter adapter = new MyExpandableAdapter(context);
							elv.setAdapter(adapter);
						} else {
							loadNoData();
						}
					} else {
						// Any errcode other than "200" shows the no-network view, which offers
						// reload.
						loadNonet();
					}
				} catch (Exception e) {
					// Bad JSON or a missing errcode or msg is only printed; no error view is
					// shown.
					e.printStackTrace();
				}
			}
		});
	}
	// 只保留unit_type为8、4、2、3的单位
	private void judgePeople(){
		// Step back after each removal so the unit that moves into slot i is still tested.
		for (int i = 0; i < members.size(); i++) {
			int unit_type = members.get(i).unit_type;
			if (!(unit_type == 8||unit_type == 4||unit_type == 2 || unit_type == 3)) {
				members.remove(i);
				i--;
			}

		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload fetches again; a non-empty reply replaces members, dropping earlier selections.
		getData();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		//获得选中的成员id
		List<Integer> ids = new ArrayList<>();
		if (members != null && members.size() > 0){
			for (CompletionProjectsMemberInfo.Members member : members) {
				if (member.users != null && member.users.size() > 0){
					for (CompletionProjectsMemberInfo.Members.Users user : member.users) {
						if (user.isSelect){
							// user_id must be numeric text; Integer.valueOf throws on anything
							// else.
							ids.add(Integer.valueOf(user.user_id));
						}
					}
				}
			}
		}
		if (ids.size() > 0 ){
			addMember(ids);
		}else{
			Toast.makeText(context, "当前没有选中任何成员", Toast.LENGTH_LONG).show();
		}
	}


	private void addMember(List<Integer> ids ) {

		// The progress bar is hidden on both failure and success, including a non-200 reply.
		pb.setVisibility(View.VISIBLE);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		// 设置Token
		params.addHeader("Authorization", token);

		// Body example: group 12 with users 3 and 7 gives {"project_group_id":12,"members":[3,7]},
		// key order not fixed.
		Map<String, Object> map = new HashMap<>() ;
		// project_group_id from the intent must be numeric; parseInt throws on null or other text
		// before any request is sent.
		map.put("project_group_id" , Integer.parseInt(project_group_id)) ;
		map.put("members", ids);

		UtilLog.e("tag" , JsonUtils.toJSonStr(map));
		Gson gson = new Gson();
		try {
			// If the entity cannot be built, the exception is only printed and the POST still goes
			// out without a body.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addComAccGroupMember, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				UtilLog.e("tag", "网络请求失败" + error + "--" + message);
				pb.setVisibility(View.GONE);
				Toast.makeText(context, "请求失败，请检查网络是否连接", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result);
				pb.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						// Only a 200 reply sets RESULT_OK and closes; other codes keep the screen
						// open and show the server msg.
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private boolean addUnit(String unit_type) {
		if ("8".equals(unit_type) || "2".equals(unit_type) || "3".equals(unit_type) || "4".equals(unit_type)) {
			return true;
		}
		return false;
	}

	private void initDatas() {
		setBaseTitle("添加小组成员");
		elv.setGroupIndicator(null);
	}

	/**
	 * 验收小组的展开列表
	 */
	class MyExpandableAdapter extends BaseExpandableListAdapter {

		private Context context;
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils = null ;

		public MyExpandableAdapter(Context context) {
			this.context = context ;
			this.inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			// Loading and failed images are the same drawable, so a missing user_pic looks like a
			// loading one.
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		// 获取父组的数量
		@Override
		public int getGroupCount() {
			if (null != members && members.size() > 0) {
				return members.size();
			} else {
				return 0;
			}
		}

		// 获取每一个父组中子组的数量
		@Override
		public int getChildrenCount(int groupPosition) {
			// groupPosition is always below getGroupCount, so members.get stays in range.
			List<CompletionProjectsMemberInfo.Members.Users> users = members.get(groupPosition).users;
			if (null != users && users.size() > 0) {
				return users.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (members != null && members.size() > 0) {
				return members.get(groupPosition);
			}
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (null != members.get(groupPosition).users && members.get(groupPosition).users.size() > 0) {
				return members.get(groupPosition).users.get(childPosition);
			}

			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which is why hasStableIds returns false.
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

		// 获得每个组的view
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderParent viewHolderParent;
			// 优化
			if (convertView == null) {
				viewHolderParent = new ViewHolderParent();
				convertView = inflater.inflate(R.layout.item_measure_add_member_parent, null);
				viewHolderParent.tv_company_type = (TextView) convertView
						.findViewById(R.id.tv_company_type_item_measure_add_member_parent);
				// The company type text is hidden once at inflation and never shown again by this
				// adapter.
				viewHolderParent.tv_company_type.setVisibility(View.GONE);
				viewHolderParent.tv_company_name = (TextView) convertView
						.findViewById(R.id.tv_company_name_item_measure_add_member_parent);
				viewHolderParent.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
				viewHolderParent.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark_item_measure_add_member_parent);
				convertView.setTag(viewHolderParent);
			} else {
				viewHolderParent = (ViewHolderParent) convertView.getTag();
			}

			CompletionProjectsMemberInfo.Members unit = members.get(groupPosition);
			// 为控件赋值
			if (unit.users != null && unit.users.size() > 0) {
				viewHolderParent.tv_no.setVisibility(View.VISIBLE);
				viewHolderParent.tv_no.setText("共计" + unit.users.size() + "人");
				if (isExpanded) {
					viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
				} else {
					viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
				}
			} else {
				viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
				viewHolderParent.tv_no.setVisibility(View.VISIBLE);
				viewHolderParent.tv_no.setText("（列表下暂无人员）");
			}
			viewHolderParent.tv_company_name.setText(unit.unit_name);
			

			return convertView;
		}

		// 获得每个组的每个子组的view
		/**
		 * @param groupPosition 组的下标
		 * @param childPosition 某组中子组的下标
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			final ViewHolderChild viewHolderChild;
			if (convertView == null) {
				viewHolderChild = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.item_new_group_manager, null);
				viewHolderChild.iv_member_select = (ImageView) convertView.findViewById(R.id.iv_member_select_item_measure_add_member_child);
				viewHolderChild.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_add_member_child);
				viewHolderChild.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_add_member_child);
				viewHolderChild.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_add_member_child);
				viewHolderChild.tv_quanxian_mark = (TextView) convertView
						.findViewById(R.id.tv_quanxian_mark_item_measure_add_member_child);
				viewHolderChild.iv_quanxian_mark = (ImageView) convertView.findViewById(R.id.iv_quanxian_mark_item_measure_add_member_child);
				// Both marks start hidden; on each bind the text follows isZuzheren while the star
				// image only changes between red and gray.
				viewHolderChild.tv_quanxian_mark.setVisibility(View.INVISIBLE);
				viewHolderChild.iv_quanxian_mark.setVisibility(View.INVISIBLE);
				viewHolderChild.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent_item_measure_add_member_child);
				convertView.setTag(viewHolderChild);
			} else {
				viewHolderChild = (ViewHolderChild) convertView.getTag();
			}

			// 为控件赋值
			
			final CompletionProjectsMemberInfo.Members.Users bean = members.get(groupPosition).users.get(childPosition);
			bitmapUtils.display(viewHolderChild.civ_head, bean.user_pic);
			if (bean.isSelect) {
				viewHolderChild.iv_member_select.setBackgroundResource(R.drawable.pic_selector_current);
			} else {
				viewHolderChild.iv_member_select.setBackgroundResource(R.drawable.pic_selector_normal);
			}
			viewHolderChild.tv_name.setText(bean.name);
			viewHolderChild.tv_company.setText(members.get(groupPosition).users.get(childPosition).user_type);
			if (bean.isZuzheren) {
				viewHolderChild.tv_quanxian_mark.setVisibility(View.VISIBLE);
				viewHolderChild.iv_quanxian_mark.setBackgroundResource(R.drawable.star_red);
			} else {
				viewHolderChild.tv_quanxian_mark.setVisibility(View.INVISIBLE);
				viewHolderChild.iv_quanxian_mark.setBackgroundResource(R.drawable.star_gray_unselect);
			}
			
			// The listener is set on every bind because convertView is reused; it must capture
			// this row's bean, not the one from the row's previous use.
			viewHolderChild.ll_parent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Selection is stored on the user bean, not the row view, so recycled rows
					// redraw correctly from isSelect and onRight1Click can collect it later.
					bean.isSelect = !bean.isSelect;
					if (bean.isSelect) {
						viewHolderChild.iv_member_select.setBackgroundResource(R.drawable.pic_selector_current);
					} else {
						viewHolderChild.iv_member_select.setBackgroundResource(R.drawable.pic_selector_normal);
					}
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

		class ViewHolderParent {
			private TextView tv_company_type, tv_company_name, tv_no;
			private ImageView iv_mark;
		}

		class ViewHolderChild {
			private CircleImageView civ_head;
			private TextView tv_name, tv_company, tv_quanxian_mark;
			private ImageView iv_member_select, iv_quanxian_mark;
			private LinearLayout ll_parent;
		}

	}

}
