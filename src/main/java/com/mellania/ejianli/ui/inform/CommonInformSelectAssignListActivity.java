package com.mellania.ejianli.ui.inform;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/***********************************************
 * 包名：com.mellania.ejianli.ui.inform
 * 类的描述：选择发送人
 ***********************************************/


public class CommonInformSelectAssignListActivity extends BaseActivity
{


	private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
	private MyAdapter adapter;
	private ExpandableListView elv_getusersofprojectgroupbyunit;
	private String project_group_id;
	private String extra_notice_id;
	private String unitId;
	private String project_group_name;
	private int notice_type = -1;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		// Order matters: bindViews must run before initData, which touches the list view, and
		// initData must run before getData, which sends the project_group_id it reads.
		fetchIntent();
		bindViews();
		initData();
		getData();
	}

	/**
	 * 获取intent
	 */
	private void fetchIntent()
	{
		Intent intent = getIntent();
		unitId = intent.getStringExtra("unitId");
		extra_notice_id = intent.getStringExtra("extra_notice_id");
		project_group_name = intent.getStringExtra("project_group_name");
		// A missing extra reads as 0, so the -1 field default never survives this line, and a
		// caller that passes no type gets a result back on success.
		notice_type = intent.getIntExtra("notice_type",0);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		elv_getusersofprojectgroupbyunit.setGroupIndicator(null);
		setBaseTitle("发送人");

	}

	/**
	 * 点击确定，分派给选中的人
	 */
	@Override public void onRight1Click()
	{
		super.onRight1Click();
		final List<String> userIdList = new ArrayList<>();
		// Collects the ids of checked users across all units, in list order.
		if (units != null && units.size() > 0)
		{
			for (GetUsersOfProjectGroupByUnit.Unit unit : units)
			{
				if (Util.isListNotNull(unit.users))
				{
					for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users)
					{
						if (user.ischecked)
						{
							userIdList.add(user.user_id);
						}
					}
				}
			}
		}
		// The request is sent only from the location callback, so nothing is posted until a
		// location is returned.
		if (Util.isListNotNull(userIdList))
		{

			openLocation(new OnReturnLocation()
			{
				@Override public void returnLocation(double loca_x, double loca_y)
				{
					requetAssign(userIdList, loca_x, loca_y);
				}
			});
		} else
		{
			ToastUtils.shortgmsg(context, "当前选择的分派人不能为空");
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getData()
	{
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));

		params.addQueryStringParameter("project_group_id", project_group_id);

		// unit_id is sent only when the caller supplied one. Otherwise the request carries only
		// project_group_id and with_user.
		if (!StringUtil.isNullOrEmpty(unitId))
		{
			params.addQueryStringParameter("unit_id", unitId);
		}
		params.addQueryStringParameter("with_user", "1");

		new HttpUtils().send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>()
		{
			@Override public void onFailure(HttpException e, String s)
			{
				UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
				loadNonet();
			}

			@Override public void onSuccess(ResponseInfo<String> responseInfo)
			{
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try
				{
					JSONObject jo = new JSONObject(responseInfo.result);
					String errcode = jo.getString("errcode");
					String msg = jo.getString("msg");
					// errcode is compared as text here, while requetAssign parses it as an int.
					if (errcode.equals("200"))
					{
						GetUsersOfProjectGroupByUnit bean = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
						// An empty or missing unit list shows the no-data state instead of an
						// empty list.
						if (bean.units != null && bean.units.size() > 0)
						{
							units = bean.units;
							initPage();
						} else
						{
							loadNoData();
						}
					} else
					{
						ToastUtils.shortgmsg(context, msg);
						loadNonet();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 填充列表
	 */
	private void initPage()
	{
		// The signed-in user is dropped from every unit so they cannot assign the notice to
		// themselves; afterwards any unit left with no users is dropped too.
		String current_userId = SpUtils.getInstance(context).getString("user_id", "");
		for (int i = 0; i < units.size(); i++)
		{
			GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
			if (Util.isListNotNull(unit.users))
			{
				for (int j = 0; j < unit.users.size(); j++)
				{
					if (current_userId.equals(unit.users.get(j).user_id))
					{
						// Removing shifts later users down one place, so j is stepped back to
						// recheck the same index; without it the user right after a removed one
						// would be skipped.
						unit.users.remove(j);
						j--;
					}
				}

			}
		}
		for (int i = 0; i < units.size(); i++)
		{
			if (!Util.isListNotNull(units.get(i).users))
			{
				// Units with a null or empty user list are removed here, so getChildrenCount and
				// getChildView can read users without a null check. The i-- has the same role as
				// j-- above.
				units.remove(i);
				i--;
			}
		}
		if (Util.isListNotNull(units))
		{
			adapter = new MyAdapter();
			elv_getusersofprojectgroupbyunit.setAdapter(adapter);
			setRight1Text("确定");
		} else
		{
			loadNoData();
		}
	}

	/**
	 * 绑定视图
	 */
	private void bindViews()
	{
		elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	class MyAdapter extends BaseExpandableListAdapter
	{

		BitmapUtils bitmapUtils = null;


		/**
		 * 获取分组的个数
		 */
		@Override public int getGroupCount()
		{
			return units.size();
		}

		/**
		 * 获取指定分组中的子选项的个数
		 */
		@Override public int getChildrenCount(int groupPosition)
		{
			return units.get(groupPosition).users.size();
		}

		/**
		 * 获取指定的分组数据
		 */
		@Override public Object getGroup(int groupPosition)
		{
			return units.get(groupPosition);
		}

		/**
		 * 获取指定分组中的指定子选项数据
		 */
		@Override public Object getChild(int groupPosition, int childPosition)
		{
			GetUsersOfProjectGroupByUnit.Unit unit = units.get(groupPosition);
			return unit.users.get(childPosition);
		}


		@Override public long getChildId(int groupPosition, int childPosition)
		{
			return 0;
		}


		/**
		 * 分组ID固定为0
		 */
		@Override public long getGroupId(int groupPosition)
		{
			return 0;
		}

		/**
		 * 获取显示指定分组的视图
		 */
		@Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// Group rows share ViewHolder with child rows but fill only tv_name.
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_monthly_report, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(units.get(groupPosition).name);
			return convertView;
		}

		/**
		 * 获取子选项的视图
		 */
		@Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_inform_select_project_person_child, null);
				holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}


			final GetUsersOfProjectGroupByUnit.Unit.User user = units.get(groupPosition).users.get(childPosition);
			holder.tv_name.setText(user.name);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(holder.iv_icon, user.user_pic);
			holder.tv_user_type.setText(user.title);
			// The selected state is set on every bind because recycled rows keep the previous
			// user's state.
			if (user.ischecked)
			{
				holder.iv_select.setSelected(true);
			} else
			{
				holder.iv_select.setSelected(false);
			}
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					// The checked flag lives on the model, and redrawing the list makes every row
					// follow it.
					user.ischecked = !user.ischecked;
					notifyDataSetChanged();
				}
			});
			holder.tv_state.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * 指定位置上的子选项是否可选
		 */
		@Override public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		@Override public boolean hasStableIds()
		{
			return false;
		}
	}

	static class ViewHolder
	{
		public TextView tv_name;
		public ImageView iv_select;
		public TextView tv_state;
		public TextView tv_user_type;
		public CircleImageView iv_icon;

	}


	/**
	 * 提交分派的网络请求
	 *
	 * @param userIdList        存放发送人的Id
	 */
	private void requetAssign(List<String> userIdList, double loca_x, double loca_y)
	{
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<>();
		map.put("extra_notice_id", extra_notice_id);
		// The list's toString form is sent as one string, for example ids "12" and "34" become
		// "[12, 34]".
		map.put("userIds", userIdList.toString());
		// Coordinates are joined as "x,y", for example 116.3 and 39.9 give "116.3,39.9".
		map.put("location", loca_x + "," + loca_y);
		Gson gson = new Gson();
		try
		{
			// The body is the map as a JSON object, encoded as UTF-8.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST, ConstantUtils.assignExtraNoticeV2, params, new RequestCallBack<String>()
		{
			@Override public void onStart()
			{
				super.onStart();
			}

			@Override public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					// The progress dialog is dismissed on both success and failure, so it never
					// stays open after a reply.
					dialog.dismiss();
					JSONObject jo = new JSONObject(responseInfo.result);
					String errcode = jo.getString("errcode");
					String msg = jo.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200)
					{
						ToastUtils.shortgmsg(context, "分派成功");

						// Only type 0 returns the notice id to the caller; -1 is
						// Activity.RESULT_OK.
						if(notice_type==0)
						{
							Intent intent = getIntent();
							intent.putExtra("notice_id", extra_notice_id);
							setResult(RESULT_OK, intent);
							finish();
						}else
						{
							finish();
						}

					} else
					{
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override public void onFailure(HttpException error, String msg)
			{
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}
		});
	}

}
