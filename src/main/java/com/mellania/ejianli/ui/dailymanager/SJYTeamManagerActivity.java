package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.inteface.DelPersonCallBack;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.SwipeMenuLayout;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.AddSJYWaitAddPeopleActivity;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.DesignGroupAllPeopleActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.prironor.photopicker.utils.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class SJYTeamManagerActivity extends BaseActivity
{

	private ListView mlv;
	private SJYTeamUserAdapter adapter;
	private int CHOSE_PEOPLE = 666;

	private int LEVEL_PUT = 777;
	List<TeamUsersBean.MsgBean.UsersBean> datas = new ArrayList();
	private String user_level = "";
	private String user_level_unit = "";
	private int team_no_people = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.team_manage_main_activity);
		setBaseTitle("设计管理小组");
		// Unit-wide level saved earlier. It decides who may add people when the team has no
		// members.
		user_level_unit = SpUtils.getInstance(context).get("userlevel", null);
		bindViews();
		bindListener();
		net();
		browseRecordAdd("90");
	}

	private void bindViews()
	{
		mlv = (ListView) findViewById(R.id.mlv);
	}

	private void bindListener()
	{

	}

	@Override
	public void onRight2Click()
	{
		Intent intent = new Intent(context, DesignGroupAllPeopleActivity.class);
		intent.putExtra("team_no_people", team_no_people);
		startActivityForResult(intent, CHOSE_PEOPLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == CHOSE_PEOPLE && resultCode == RESULT_OK)
		{
			// Clear before reloading, because showData appends to datas rather than replacing it.
			// Without this every reload would duplicate the rows.
			datas.clear();
			net();
		}
		else if(requestCode == LEVEL_PUT && resultCode == RESULT_OK)
		{
			datas.clear();
			net();
		}
	}

	/**
	 * Loads in two steps: first the caller's own level, then the member list. The second request
	 * starts only after the first succeeds, so user_level is always set before the list is shown
	 * and the rows read it.
	 */
	private void net()
	{
		loadStart();
		RequestParams params = new RequestParams();
		final String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// This screen always asks with is_my_unit set to "0".
		params.addQueryStringParameter("is_my_unit", "0");
		ContractNet.INSTANCE.getTeamUser(params, new MyCallBack<TeamUserBean>()
		{
			@Override
			public void onMySucess(TeamUserBean teamUserBean)
			{
				if(teamUserBean.msg.user != null)
				{


					user_level = teamUserBean.msg.user.level;
				}
				else
				{
					user_level = "";
				}
				// Shows the loading state again for the second request, since the first request's
				// callback has returned.
				loadStart();

				RequestParams params = new RequestParams();
				params.addQueryStringParameter("project_group_id", project_group_id);
				ContractNet.INSTANCE.getDesignTeamTeamUsers(params, new MyCallBack<TeamUsersBean>()
				{
					@Override
					public void onMySucess(TeamUsersBean teamUsersBean)
					{
						if(Util.isListNotNull(teamUsersBean.msg.users))
						{
							if(user_level.equals("1"))
							{
								setRight2ResouceId(R.drawable.add_change_task);
							}
							else
							{
								setRight2ResouceId(0);
							}
							loadSuccess();
							showData(teamUsersBean.msg.users);
						}
						else
						{// 小组无负责人
							if(user_level_unit.equals("2") || user_level_unit.equals("1"))
							{
								// 拥有高级权限
								team_no_people = 1;
								setRight2ResouceId(R.drawable.add_change_task);
							}

							loadNoData();
						}
					}

					@Override
					public void onMyFail(HttpException error, String msg)
					{
						loadNonet();
					}
				}, context);
			}

			@Override
			public void onMyFail(HttpException error, String msg)
			{

				loadNonet();
			}

		}, context);
	}

	private void showData(List<TeamUsersBean.MsgBean.UsersBean> list)
	{
		// Appends only; every caller must clear datas first. The adapter reads datas directly, so
		// this list is its only data source.
		datas.addAll(list);
		// The adapter is created and attached once. Later loads only refresh it, which keeps one
		// removal callback bound for the whole screen.
		if(adapter == null)
		{
			adapter = new SJYTeamUserAdapter(new DelPersonCallBack()
			{
				@Override
				public void removeSuccees()
				{
					datas.clear();
					net();
				}
			});
			mlv.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReloadClick()
	{
		super.onReloadClick();
		datas.clear();
		net();
	}

	static class TeamUserBean
	{
		public int       errcode;
		public boolean   success;
		public MsgBean   msg;
		public String    unixTimestamp;

		public static class MsgBean
		{
			public UserBean user;

			public static class UserBean
			{
				public String user_id;
				public String unit_id;
				public String plan_design_team_id;
				public String project_group_id;
				public String level;
				public String create_time;
				public String user_name;
				public String user_type_name;
			}
		}
	}

	public static class TeamUsersBean implements Serializable
	{
		public int       errcode;
		public boolean   success;
		public MsgBean   msg;
		public String    unixTimestamp;

		public static class MsgBean 
		{
			public String totalRecorder;
			public String curPage;
			public String totalPage;
			public List<UsersBean> users;

			public static class UsersBean
			{
				public String user_id;
				public String unit_id;
				public String plan_design_team_id;
				public String project_group_id;
				public String level;
				public String create_time;
				public String user_name;
				public String user_pic;
				public String is_my_unit;
				public String user_type_name;
				public boolean check = false;


			}
		}
	}

	class SJYTeamUserAdapter extends MyBaseAdapter
	{
		private LayoutInflater layoutInflater;
		private DelPersonCallBack delPersonCallBack;// 删除成功回调


		@Override
		public int getNum()
		{
			return datas.size();
		}

		public SJYTeamUserAdapter(DelPersonCallBack delPersonCallBack)
		{
			this.layoutInflater = LayoutInflater.from(context);
			this.delPersonCallBack = delPersonCallBack;

		}

		@Override
		public View getContenView(final int position, View v, ViewGroup parent)
		{
			ViewHolder holder;
			if(v == null)
			{
				v = layoutInflater.inflate(R.layout.item_del_swipe, null);
				holder = new ViewHolder(v);
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}
			holder.tv_name.setText(datas.get(position).user_name);
			holder.tv_job.setText(datas.get(position).user_type_name);
			// The default picture is shown while loading and when the image cannot be loaded.
			String user_pic = datas.get(position).user_pic;
			Glide.with(context).load(user_pic == null ? null : Uri.parse(user_pic)).error(R.drawable.default_user_pic)
					.placeholder(R.drawable.default_user_pic).into(holder.circleView);
			// Recycled rows may still show the action area from an earlier position, so it is
			// hidden first and shown again only by the branches below.
			holder.ll_del.setVisibility(View.GONE);
			// Only a caller at level "1" gets row actions. A level "1" row offers handing over the
			// role, and any other row offers removal.
			if(user_level.equals("1"))
			{// 管理员-有权限

				if(datas.get(position).level.equals("1"))
				{
					holder.imgManage.setVisibility(View.VISIBLE);
					holder.tv_del.setText("移交权限");
					holder.ll_del.setVisibility(View.VISIBLE);
					holder.ll_del.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(context, AddSJYWaitAddPeopleActivity.class);
							// The row is read when clicked, not when bound. Position must still
							// match datas, which holds as long as datas changes only through
							// clear-then-reload.
							intent.putExtra("user_id", datas.get(position).user_id);
							intent.putExtra("title_name", "选择管理员");
							intent.putExtra("single_select",true);
							intent.putExtra("unit_id",SpUtils.getInstance(context).getString("unit_id",""));
							// A finished hand-over returns through LEVEL_PUT, and onActivityResult
							// then reloads the list.
							startActivityForResult(intent,LEVEL_PUT);
						}
					});

				}
				else
				{
					holder.tv_del.setText("移除");
					holder.ll_del.setVisibility(View.VISIBLE);

					final ViewHolder finalHolder = holder;
					holder.ll_del.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dell(datas.get(position).plan_design_team_id, finalHolder);
						}
					});

					holder.imgManage.setVisibility(View.GONE);

				}
			}
			else
			{// 普通成员，有特权成员，管理员-无权限
				if(datas.get(position).level.equals("1"))
				{
					holder.imgManage.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.imgManage.setVisibility(View.GONE);
				}
				holder.ll_del.setVisibility(View.GONE);
			}


			return v;
		}

		class ViewHolder
		{
			private CircleImageView circleView;
			private SwipeMenuLayout menuLayout;
			private LinearLayout    ll_del;
			private TextView        tv_name;
			private TextView        tv_job;
			private TextView        tv_del;
			private ImageView       imgManage;

			public ViewHolder(View view)
			{
				circleView = (CircleImageView) view.findViewById(R.id.cv);
				menuLayout = (SwipeMenuLayout) view.findViewById(R.id.sml);
				ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_job = (TextView) view.findViewById(R.id.tv_job);
				tv_del = (TextView) view.findViewById(R.id.tv_del);
				imgManage = (ImageView) view.findViewById(R.id.img_manage);


			}
		}

		/**
		 * Sends the team record id and the current project group as a JSON body in UTF-8.
		 */
		private void dell(String plan_design_team_id, final ViewHolder finalHolder)
		{


			RequestParams params = new RequestParams();
			String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

			HashMap<String, String> map = new HashMap<>();
			map.put("project_group_id", project_group_id);
			map.put("plan_design_team_id", plan_design_team_id);
			LogUtils.e("aaa", JsonUtils.toJSonStr(map));
			Gson gson = new Gson();
			try
			{
				StringEntity body = new StringEntity(gson.toJson(map), "UTF-8");
				params.setBodyEntity(body);
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			ContractNet.INSTANCE.getDesignteamUserDel(params, new MyCallBack<PostEntity>()
			{
				@Override
				public void onMySucess(PostEntity postEntity)
				{

					// Success is judged only by the message text. Any other text is shown to the
					// user as it is, and the list is left as it was.
					if(postEntity.msg.equals("成功"))
					{
						ToastUtils.shortgmsg(context, "移除成功");// 移除成功
						// The callback clears datas and starts a reload. The swipe menu is then
						// closed so the reused row does not stay open.
						delPersonCallBack.removeSuccees();


						finalHolder.menuLayout.quickClose();

						notifyDataSetChanged();
					}
					else
					{
						ToastUtils.shortgmsg(context, postEntity.msg);
					}
				}

				@Override
				public void onMyFail(HttpException error, String msg)
				{
					ToastUtils.shortgmsg(context, "请求失败：" + msg);

				}
			}, context);
		}
	}
}
