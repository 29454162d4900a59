package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectUserResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 施工单位提交施工费用—分配申报人员
 */
public class BqqBuilderUnitConstructCostAssignDeclarerActivity extends BaseActivity
{
	private ExpandableListView elv;
	private String bqq_task_id;
	private final int TO_SELECT_PERSON = 0;
	private String applicant;

	private ProjectUserResult projectUserResult;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		fetchIntent();
		bindViews();
		initDatas();
		getData();
	}

	private void fetchIntent()
	{
		bqq_task_id = getIntent().getStringExtra("bqq_task_id");
	}

	private void initDatas()
	{
		setBaseTitle("费用申报");
		// The default arrow is removed because getGroupView draws its own expand mark in iv_mark.
		elv.setGroupIndicator(null);

	}

	private void bindViews()
	{
		elv = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	@Override public void onRight1Click()
	{
		super.onRight1Click();
		confirmAssign();
	}

	/**
	 * 确认分配
	 */
	private void confirmAssign()
	{
		boolean isPass = checkLegal();
		if (isPass)
		{
			final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
			dialog.show();
			String token = SpUtils.getInstance(this).get("token", null);
			HttpUtils httpUtils = new HttpUtils();

			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);
			Gson gson = new Gson();
			// The body is a JSON object with exactly two fields, for example
			// {"bqq_task_id":"…","applicant":"…"}. applicant comes from checkLegal.
			Map<String, String> map = new HashMap<>();
			map.put("bqq_task_id", bqq_task_id);
			map.put("applicant", applicant);
			try
			{
				// If building the entity fails, the PUT is still sent, without a body.
				StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
				params.setBodyEntity(stringEntity);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.chooseBqqTaskApplicant, params, new RequestCallBack<String>()
			{

				@Override public void onFailure(HttpException e, String s)
				{
					dialog.dismiss();
					Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
				}

				@Override public void onSuccess(ResponseInfo<String> responseInfo)
				{
					JSONObject jsonObject;
					try
					{
						jsonObject = new JSONObject(responseInfo.result);
						String errcode = jsonObject.getString("errcode");
						String msg = jsonObject.getString("msg");
						dialog.dismiss();
						UtilLog.e("tag", responseInfo.result);
						// errcode is parsed as an int here but compared as a string in getData.
						// Both treat only 200 as success.
						if (Integer.parseInt(errcode) == 200)
						{
							// RESULT_OK tells the starting activity that an applicant was
							// assigned. Any other errcode keeps this screen open and shows the
							// server's msg.
							BqqBuilderUnitConstructCostAssignDeclarerActivity.this.setResult(RESULT_OK);
							BqqBuilderUnitConstructCostAssignDeclarerActivity.this.finish();
						} else
						{
							Toast.makeText(context, msg, 2000).show();
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
						dialog.dismiss();
						Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
					}
				}
			});
		}

	}

	/**
	 * 检查合法性
	 * 
	 * @return true->合法
	 */
	private boolean checkLegal()
	{
		boolean isSelectUser = false;
		// projectUserResult must be set here. The "分配" button that triggers this is only shown
		// after getData has assigned it.
		if (projectUserResult.units != null && projectUserResult.units.size() > 0)
		{
			for (ProjectUserResult.Unit unit : projectUserResult.units)
			{
				if (unit.users != null && unit.users.size() > 0)
				{
					// The break only ends this unit's inner loop, so the last unit with a selected
					// user sets applicant. Because selection is kept to one user_id, every match
					// carries the same id.
					for (ProjectUserResult.Unit.User user : unit.users)
					{
						if (user.isSelect)
						{
							isSelectUser = true;
							applicant = user.user_id;
							break;
						}
					}
				}
			}
		}
		if (!isSelectUser)
		{
			Toast.makeText(context, "请先选择申报人", 2000).show();
			return false;
		}
		return true;
	}

	/**
	 * 获取项目组各单位人员
	 */
	private void getData()
	{
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// If no project group is stored, an empty project_group_id is sent.
		String groupId = SpUtils.getInstance(context).getString("project_group_id", "");
		params.addQueryStringParameter("project_group_id", groupId);
		params.addQueryStringParameter("unitKinds", "" + 2);

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>()
		{

			@Override public void onFailure(HttpException error, String msg)
			{
				UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
				loadNonet();
			}

			@Override public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// The loading state is cleared before parsing. If parsing throws, the page stays
				// in the success state with no list.
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try
				{
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200"))
					{
						projectUserResult = JsonUtils.ToGson(msg, ProjectUserResult.class);
						// The right button is set only after a successful load, which keeps
						// confirmAssign from running before there are users to check.
						setRight1Text("分配");

						// The adapter is attached only when there are units. The adapter methods
						// index units without a null check and rely on this.
						if (projectUserResult.units != null && projectUserResult.units.size() > 0)
						{
							MyExpandableAdapter myExpandableAdapter = new MyExpandableAdapter(context);
							elv.setAdapter(myExpandableAdapter);
						} else
						{
							loadNoData();
						}
					} else
					{
						// A non-200 errcode shows the same no-network page as a failed request, so
						// the user can retry through onReloadClick.
						loadNonet();
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override public void onReloadClick()
	{
		super.onReloadClick();
		getData();
	}

	/**
	 * 添加成员-结果类
	 *
	 *
	 */
	class AddMemberResut implements Serializable
	{
		public List<Unit> units;

		class Unit implements Serializable
		{
			public String unit_id;
			public String unit_type_name;
			public String name;
			public List<User> users;

			class User implements Serializable
			{
				public String title;
				public String user_id;
				public String name;
				public String user_type_id;
				public int level;
				public String user_pic;
				public boolean isSelect = false;
				public boolean isZuzheren = false;
			}
		}
	}

	/**
	 * ExpandableListView适配器
	 *
	 *
	 */
	class MyExpandableAdapter extends BaseExpandableListAdapter
	{

		@SuppressWarnings("unused") private Context context;
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils = null;

		public MyExpandableAdapter(Context context)
		{
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			// The same placeholder image is shown while an avatar loads and when loading fails.
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		/**
		 * Returns 0 for a null or empty unit list, so an adapter built that way shows no groups.
		 */
		@Override public int getGroupCount()
		{
			if (projectUserResult.units != null && projectUserResult.units.size() > 0)
			{
				return projectUserResult.units.size();
			}
			return 0;
		}

		@Override public int getChildrenCount(int groupPosition)
		{
			List<ProjectUserResult.Unit.User> users = projectUserResult.units.get(groupPosition).users;
			if (users != null && users.size() > 0)
			{
				return users.size();
			}
			return 0;
		}

		@Override public Object getGroup(int groupPosition)
		{
			if (projectUserResult.units != null && projectUserResult.units.size() > 0)
			{
				return projectUserResult.units.get(groupPosition);
			}
			return null;
		}

		@Override public Object getChild(int groupPosition, int childPosition)
		{
			List<ProjectUserResult.Unit.User> users = projectUserResult.units.get(groupPosition).users;
			if (users != null && users.size() > 0)
			{
				return users.get(childPosition);
			}
			return null;
		}

		@Override public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override public long getChildId(int groupPosition, int childPosition)
		{
			// IDs are positions only, matching hasStableIds() returning false.
			return childPosition;
		}

		@Override public boolean hasStableIds()
		{
			return false;
		}

		@Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			ViewHolderParent viewHolderParent = null;
			if (convertView == null)
			{
				viewHolderParent = new ViewHolderParent();
				convertView = inflater.inflate(R.layout.item_measure_add_member_parent, null);
				viewHolderParent.tv_company_type = (TextView) convertView.findViewById(R.id.tv_company_type_item_measure_add_member_parent);
				viewHolderParent.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name_item_measure_add_member_parent);
				viewHolderParent.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark_item_measure_add_member_parent);
				convertView.setTag(viewHolderParent);
			} else
			{
				viewHolderParent = (ViewHolderParent) convertView.getTag();
			}
			final ProjectUserResult.Unit unit = projectUserResult.units.get(groupPosition);
			// A unit with no users always shows the collapsed mark, whatever isExpanded says.
			if (unit.users != null && unit.users.size() > 0)
			{
				if (isExpanded)
				{
					viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
				} else
				{
					viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
				}
			} else
			{
				viewHolderParent.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
			}
			// Visibility is set on every bind because recycled views may come from another
			// position.
			viewHolderParent.tv_company_type.setVisibility(View.GONE);
			viewHolderParent.tv_company_name.setText(unit.name);

			return convertView;
		}

		@Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			ViewHolderChild viewHolderChild = null;
			if (convertView == null)
			{
				viewHolderChild = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.item_measure_add_member_child, null);
				viewHolderChild.iv_member_select = (ImageView) convertView
						.findViewById(R.id.iv_member_select_item_measure_add_member_child);
				viewHolderChild.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_add_member_child);
				viewHolderChild.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_add_member_child);
				viewHolderChild.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_add_member_child);
				viewHolderChild.tv_quanxian_mark = (TextView) convertView.findViewById(R.id.tv_quanxian_mark_item_measure_add_member_child);
				viewHolderChild.iv_quanxian_mark = (ImageView) convertView.findViewById(R.id.iv_quanxian_mark_item_measure_add_member_child);
				viewHolderChild.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent_item_measure_add_member_child);
				convertView.setTag(viewHolderChild);
			} else
			{
				viewHolderChild = (ViewHolderChild) convertView.getTag();
			}
			// users is not null-checked here. This is only reached when getChildrenCount returned
			// a positive count for this group.
			final ProjectUserResult.Unit.User user = projectUserResult.units.get(groupPosition).users.get(childPosition);
			bitmapUtils.display(viewHolderChild.civ_head, user.user_pic);
			if (user.isSelect)
			{
				viewHolderChild.iv_member_select.setBackgroundResource(R.drawable.pic_selector_current);
			} else
			{
				viewHolderChild.iv_member_select.setBackgroundResource(R.drawable.pic_selector_normal);
			}

			viewHolderChild.tv_name.setText(user.name);
			viewHolderChild.tv_company.setText(projectUserResult.units.get(groupPosition).name);
			viewHolderChild.tv_quanxian_mark.setVisibility(View.GONE);
			viewHolderChild.iv_quanxian_mark.setVisibility(View.GONE);
			viewHolderChild.ll_parent.setOnClickListener(new View.OnClickListener()
			{

				@Override public void onClick(View v)
				{
					// The toggle is overwritten by the loop below, which marks every user sharing
					// the clicked user_id as selected and clears all others. A click therefore
					// never leaves nothing selected, and the same user listed under several units
					// is selected in all of them.
					user.isSelect = !user.isSelect;
					// The refresh is posted before the loop finishes, so the list redraws with the
					// flags the loop leaves.
					notifyDataSetChanged();
					// Only one user_id can be selected at a time; checkLegal relies on this when
					// it picks the applicant.
					if (projectUserResult.units != null && projectUserResult.units.size() > 0)
					{
						for (ProjectUserResult.Unit tempUnit : projectUserResult.units)
						{
							if (tempUnit.users != null && tempUnit.users.size() > 0)
							{
								for (ProjectUserResult.Unit.User tempUser : tempUnit.users)
								{
									if (tempUser.user_id.equals(user.user_id))
									{
										tempUser.isSelect = true;
									} else
									{
										tempUser.isSelect = false;
									}
								}
							}
						}
					}
				}
			});

			return convertView;

		}

		@Override public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		class ViewHolderParent
		{

			private TextView tv_company_type;
			private TextView tv_company_name;
			private ImageView iv_mark;
		}

		class ViewHolderChild
		{
			private ImageView iv_member_select;
			private CircleImageView civ_head;
			private TextView tv_name;
			private TextView tv_company;
			private TextView tv_quanxian_mark;
			private ImageView iv_quanxian_mark;
			private LinearLayout ll_parent;
		}

	}

}
