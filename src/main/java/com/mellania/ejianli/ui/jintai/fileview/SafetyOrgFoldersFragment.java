package com.mellania.ejianli.ui.jintai.fileview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSafetyOrgFolders;
import com.mellania.ejianli.bean.GetSafetyOrgFolders.Folder;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

// 根据不同的类型传递不同的网址获取后台数据,项目中固定的文件

public class SafetyOrgFoldersFragment extends BaseFragment
{

	private String type;

	private View view;

	private LinearLayout ll_choose_unit;

	private TextView tv_unit_name;

	private String unit_id;

	private ListView lv_plotfolder;

	private FolderAdapter folderAdapter;

	private List<Folder> saveList = new ArrayList<Folder>();// 存储
	private List<Folder> displayList = new ArrayList<Folder>();// 用于列表展示

	private List<Folder> rootList = new ArrayList<Folder>();

	private List<Folder> allList = new ArrayList<Folder>();
	private ImageView iv_arrow;
	private ExpandableListView elv_fileview;
	private String local_unit_type;
	private String local_unit_id;

	private final int TO_UNIT = 2;
	private int pagetype = 1;


	@Override
	public View initView()
	{
		view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);

		// fetchIntent must run before initDatas, which reads type and local_unit_type, and
		// bindViews must run before it touches ll_choose_unit.
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		// The chooser stays visible only when the user must pick a unit, so units are fetched
		// first and folders loaded after one is set.
		if (ll_choose_unit.getVisibility() == View.VISIBLE)
		{
			getUnit();
		}
		else
		{
			getDatas(null);
		}

		return view;
	}

	private void getUnit()
	{
		addXUtilThread(GetMyConstrctionUnitsModle.get(context, type,
				new OnRequestListener<String>()
				{

					@Override
					public void onTimeOut(String msg)
					{
					}

					@Override
					public void onSuccess(String t)
					{
						GetUnitsByType getUnitsByType = JsonUtils.ToGson(t,
								GetUnitsByType.class);
						// The first unit is preselected; with only one unit the chooser is
						// disabled and its arrow hidden.
						if (getUnitsByType.units != null && getUnitsByType.units.size() > 0)
						{
							unit_id = getUnitsByType.units.get(0).unit_id;
							tv_unit_name.setText(getUnitsByType.units.get(0).name);
							if (getUnitsByType.units.size() == 1)
							{
								ll_choose_unit.setClickable(false);
								iv_arrow.setVisibility(View.GONE);
							}
							getDatas(null);
						}
						else
						{
							// With no units, no folder request is made.
							ll_choose_unit.setClickable(false);
						}
					}

					@Override
					public void onError(String msg)
					{
					}
				}));
	}


	private void getDatas(final String pid)
	{
		String token = SpUtils.getInstance(context).get("token", null);

		final String getplotfolders;
		// Only pagetype 1 to 8 map to an endpoint; any other value returns before loadStart, so no
		// request and no loading state.
		if (pagetype == 1)
		{
			getplotfolders = ConstantUtils.getPlotFolders;
		}
		else if (pagetype == 2)
		{// 质量安全教育
			getplotfolders = ConstantUtils.getQualityEducationFolders;
		}
		else if (pagetype == 3)
		{
			// 安全教育培训
			getplotfolders = ConstantUtils.getSafetyEducationFolders;
		}
		else if (pagetype == 4)
		{
			// 质量行为标准化
			getplotfolders = ConstantUtils.getQualityAssuranceFolders;
		}
		else if (pagetype == 5)
		{
			// 质量结构精品化
			getplotfolders = ConstantUtils.getQualityInterestFolders;
		}
		else if (pagetype == 6)
		{
			// 安全生产精品化
			getplotfolders = ConstantUtils.getSafetyInterestFolders;
		}
		else if (pagetype == 7)
		{
			// 安全组织机构
			getplotfolders = ConstantUtils.getSafetyOrgFolders;
		}
		else if (pagetype == 8)
		{
			// 安全生产责任
			getplotfolders = ConstantUtils.getSafetyRegulationFolders;
		}
		else
		{
			return;
		}
		UtilLog.e("tag", getplotfolders);
		final HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// unit_id comes from the user's role: own unit, the stored punit_id or gunit_id, or the
		// unit picked in the chooser.
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context))
		{
			params.addQueryStringParameter("unit_id", local_unit_id);
		}
		else if ("1".equals(type))
		{// 建设
			if ("1".equals(local_unit_type))
			{// 如果是建设
				params.addQueryStringParameter("unit_id", local_unit_id);
			}
			else if ("7".equals(local_unit_type))
			{// 如果是质量,取上级
				params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString(
						"punit_id",
						null));
			}
			else
			{
				// 其他拿上上级的
				params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString(
						"gunit_id",
						null));
			}
		}
		else if ("7".equals(type))
		{
			if ("1".equals(local_unit_type))
			{// 如果是建设
				// With no unit chosen yet there is no request; getUnit or the chooser calls this
				// again once unit_id is set.
				if (unit_id == null)
				{
					return;
				}
				params.addQueryStringParameter("unit_id", unit_id);
			}
			else if ("7".equals(local_unit_type))
			{
				params.addQueryStringParameter("unit_id", local_unit_id);
			}
			else if ("8".equals(local_unit_type))
			{
				params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString(
						"punit_id",
						null));
			}
			else
			{
				if (unit_id == null)
				{
					return;
				}
				params.addQueryStringParameter("unit_id", unit_id);
			}
		}
		else
		{
			if ("8".equals(local_unit_type))
			{
				params.addQueryStringParameter("unit_id", local_unit_id);
			}
			else
			{
				if (unit_id == null)
				{
					return;
				}
				params.addQueryStringParameter("unit_id", unit_id);
			}
		}
		if (pid != null)
		{
			params.addQueryStringParameter("pid", pid);
		}
		UtilLog.e("tag", type + "-" + pid);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getplotfolders, params, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try
				{
					JSONObject json = new JSONObject(responseInfo.result);
					// errcode is compared as a string, and msg holds a nested JSON document that
					// is parsed a second time.
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200"))
					{
						GetSafetyOrgFolders folders_Parent = JsonUtils.ToGson(msg,
								GetSafetyOrgFolders.class);
						if (folders_Parent.folders != null && folders_Parent.folders.size() > 0)
						{
							if (pid != null)
							{
								for (int i = 0; i < folders_Parent.folders.size(); i++)
								{
									// The response does not tie children to the requested node, so
									// pid is set here; parseData links folders by this pid.
									folders_Parent.folders.get(i).pid = pid;
									int number = 0;
									// Skips folders whose safety_org_folder_id is already in
									// allList, so expanding the same node again adds no duplicate
									// rows.
									for (int j = 0; j < allList.size(); j++)
									{
										if (folders_Parent.folders.get(i).safety_org_folder_id.equals(allList.get(j).safety_org_folder_id)){
											number = number + 1;
										}
									}
									if (number==0){
										allList.add(folders_Parent.folders.get(i));
									}
								}
							}
							else
							{
								saveList.clear();
								displayList.clear();
								rootList.clear();
								allList.clear();
								// allList now refers to the response's own list; later child pages
								// are appended into that same list.
								allList = folders_Parent.folders;
							}
							parseData(allList, pid);
						}
						else
						{
							// Empty or failed child loads stay silent; only the first (root) load
							// switches to the no-data state.
							if (pid == null)
							{// 第一次加载请求数据没有,显示无数据

								loadNoData();

							}
						}
					}
					else
					{
						if (pid == null)
						{// 第一次加载请求数据没有,显示无数据

							loadNoData();
						}

					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// Only the root load shows the no-network state; a failed expand leaves the list
				// as it was.
				if (pid == null)
				{// 第一次加载请求失败,显示无网络

					loadNonet();
				}
				else
				{
					loadSuccess();
				}
				UtilLog.e("tag", error.toString());
			}
		});

	}

	/**
	 * Rebuilds every parent/child link over the whole allList on each call, so each folder's
	 * folders list is reset first. A folder keeps its children in folders only when it comes
	 * before them in allList; fetched child pages are appended after their parent, which keeps
	 * that order.
	 */
	private void parseData(List<Folder> allList, String pid)
	{
		for (int i = 0; i < allList.size(); i++)
		{
			allList.get(i).folders = new ArrayList<Folder>();
		}
		for (int i = 0; i < allList.size(); i++)
		{
			Folder curFolder = allList.get(i);
			for (int j = i + 1; j < allList.size(); j++)
			{
				Folder updateFolder = allList.get(j);
				if (updateFolder != null && updateFolder.pid != null && curFolder.safety_org_folder_id.equals(updateFolder.pid))
				{
					curFolder.folders.add(updateFolder);
					updateFolder.parent_folder = curFolder;
				}
				else if (curFolder != null && curFolder.pid != null && updateFolder.safety_org_folder_id.equals(curFolder.pid))
				{
					updateFolder.folders.add(curFolder);
					curFolder.parent_folder = updateFolder;

				}

			}
		}

		// rootList is only refilled on a root load; child loads reuse the existing roots and only
		// deepen the tree below them.
		if (pid == null)
		{
			for (int i = 0; i < allList.size(); i++)
			{
				if (allList.get(i).pid == null)
				{
					rootList.add(allList.get(i));
				}
			}
		}

		saveList.clear();
		// 一个递归过程//遍历分层集合，结果存入saveList
		for (Folder folder : rootList)
		{
			addFolder(folder, 1);
		}
		UtilLog.e("tag", "根节点添加" + saveList.size());
		// displayList is replaced, not refilled; the adapter reads the field on every call, so
		// notifyDataSetChanged is enough once the adapter exists.
		displayList = filterVisibleNode(saveList);
		if (folderAdapter != null)
		{
			folderAdapter.notifyDataSetChanged();
		}
		else
		{
			folderAdapter = new FolderAdapter();
			lv_plotfolder.setAdapter(folderAdapter);
		}

	}

	private void addFolder(Folder superNode, int currentlevel)
	{
		saveList.add(superNode);
		if (superNode.folders != null && superNode.folders.size() > 0)
		{
			for (int j = 0; j < superNode.folders.size(); j++)
			{
				addFolder(superNode.folders.get(j), currentlevel + 1);
			}
		}
		UtilLog.e("tag", saveList.size() + "--saveList.size()");
	}

	// 遍历结果集
	private List<Folder> filterVisibleNode(List<Folder> saveList2)
	{
		// A row is shown when it is a root (pid null) or its direct parent is expanded and itself
		// shown; saveList lists each parent before its children.
		List<Folder> tempList = new ArrayList<Folder>();
		for (int i = 0; i < saveList2.size(); i++)
		{
			if (saveList2.get(i).pid == null
					|| (saveList2.get(i).parent_folder != null && saveList2.get(i).parent_folder.isExpanded
					&& tempList.contains(saveList2.get(i).parent_folder)
					))
			{
				tempList.add(saveList2.get(i));
			}
		}
		return tempList;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case TO_UNIT:
					List<GetUnitsByType.Unit> unitList = new ArrayList<GetUnitsByType.Unit>();
					// The chooser is opened with isSingle true, and only the first unit of the
					// returned list is used.
					unitList = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
					unit_id = unitList.get(0).unit_id;
					tv_unit_name.setText(unitList.get(0).name);
					UtilLog.e("tag", JsonUtils.toJSonStr(unitList));

					getDatas(null);
					break;

				default:
					break;
			}
		}

	}


	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.ll_choose_unit:
				Intent intent = new Intent(context, MyConstrctionUnitsActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("isSingle", true);
				startActivityForResult(intent, TO_UNIT);
				break;

		}
	}


	private void bindListener()
	{
		ll_choose_unit.setOnClickListener(this);
	}


	private void initDatas()
	{
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context))
		{
			ll_choose_unit.setVisibility(View.GONE);
		}
		else if ("1".equals(type))
		{// 建设
			ll_choose_unit.setVisibility(View.GONE);
		}
		else if ("7".equals(type))
		{
			if ("7".equals(local_unit_type) || "8".equals(local_unit_type))
			{
				ll_choose_unit.setVisibility(View.GONE);
			}

		}
		else
		{// 施工
			if ("8".equals(local_unit_type))
			{
				ll_choose_unit.setVisibility(View.GONE);
			}
		}

	}


	private void bindViews()
	{
		elv_fileview = (ExpandableListView) view.findViewById(R.id.elv_fileview);
		ll_choose_unit = (LinearLayout) view.findViewById(R.id.ll_choose_unit);
		tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
		lv_plotfolder = (ListView) view.findViewById(R.id.lv_plotfolder);
		iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

	}


	private void fetchIntent()
	{
		type = getArguments().getString("type");
		pagetype = getArguments().getInt("pagetype", 1);
		local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
		local_unit_id = SpUtils.getInstance(context).get("unit_id", null);
	}


	private class FolderAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return displayList.size();
		}


		@Override
		public Object getItem(int position)
		{
			return displayList.get(position);
		}


		@Override
		public long getItemId(int position)
		{
			return 0;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = null;
			GrouHolder grouHolder = null;
			if (convertView == null)
			{
				grouHolder = new GrouHolder();
				view = View.inflate(context, R.layout.item_group_fileview, null);
				grouHolder.iv_indictor = (ImageView) view.findViewById(R.id.iv_groupindicator);
				grouHolder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
				grouHolder.iv_folder = (ImageView) view.findViewById(R.id.iv_folder);
				grouHolder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

				view.setTag(grouHolder);
			}
			else
			{
				view = convertView;
				grouHolder = (GrouHolder) view.getTag();
			}
			if (displayList.get(position).isExpanded)
			{// 展开
				grouHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
			}
			else
			{// 收起
				grouHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
			}
			// Level 4 has no expand indicator.
			if (4 == displayList.get(position).folder_level)
			{
				grouHolder.iv_indictor.setVisibility(View.INVISIBLE);// 隐藏

			}
			else
			{
				grouHolder.iv_indictor.setVisibility(View.VISIBLE);
			}

			if (displayList.get(position).file_count != 0)
			{
				grouHolder.iv_folder.setVisibility(View.VISIBLE);
			}
			else
			{
				grouHolder.iv_folder.setVisibility(View.INVISIBLE); // 隐藏
			}

			int level = displayList.get(position).folder_level;
			// Indent grows with depth in raw pixels, e.g. level 3 gives 150 px of left padding.
			grouHolder.ll_content.setPadding(50 * level, 0, 0, 0);
			grouHolder.tv_jiedian_name.setText(displayList.get(position).folder_name);
			// Listeners are set again on every bind so a recycled row acts on its current
			// position.
			grouHolder.ll_content.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Entries in displayList are the same objects held in saveList, so this flips
					// the flag on the shared folder before syncing by id.
					displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
					// 同步展开状态到saveList
					for (int i = 0; i < saveList.size(); i++)
					{

						if (displayList.get(position).safety_org_folder_id.equals(saveList.get(i).safety_org_folder_id))
						{
							saveList.get(i).setExpand(displayList.get(position).isExpanded);
						}
					}

					// Collapsing, or toggling a level-4 folder, only redraws from data already in
					// allList; expanding any other level fetches its children from the server.
					if (!displayList.get(position).isExpanded
							|| (4 == displayList.get(position).folder_level))
					{// 非展开
						parseData(allList, displayList.get(position).safety_org_folder_id);
					}
					else
					{
						getDatas(displayList.get(position).safety_org_folder_id);// 获取子节点请求数据
					}

				}
			});
			grouHolder.iv_folder.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, FileLookActivity.class);
					intent.putExtra("node_id", displayList.get(position).safety_org_folder_id);
					// Picks unit_id by unit role, type and local unit type as in getDatas; when a
					// chosen unit is needed but unit_id is null, the file view is not opened.
					if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context))
					{
						intent.putExtra("unit_id", local_unit_id);
					}
					else if ("1".equals(type))
					{
						if ("1".equals(local_unit_type))
						{
							intent.putExtra("unit_id", local_unit_id);
						}
						else if ("7".equals(local_unit_type))
						{
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString(
									"punit_id",
									null));
						}
						else
						{
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString(
									"gunit_id",
									null));
						}

					}
					else if ("7".equals(type))
					{
						if ("1".equals(local_unit_type))
						{
							if (unit_id == null)
							{
								return;
							}
							intent.putExtra("unit_id", unit_id);
						}
						else if ("7".equals(local_unit_type))
						{
							intent.putExtra("unit_id", local_unit_id);
						}
						else if ("8".equals(local_unit_type))
						{
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString(
									"punit_id",
									null));
						}
						else
						{
							if (unit_id == null)
							{
								return;
							}
							intent.putExtra("unit_id", unit_id);
						}
					}
					else
					{
						if ("8".equals(local_unit_type))
						{
							intent.putExtra("unit_id", local_unit_id);
						}
						else
						{
							if (unit_id == null)
							{
								return;
							}
							intent.putExtra("unit_id", unit_id);

						}

					}
					intent.putExtra("pagetype", pagetype);

					startActivity(intent);

				}
			});
			return view;
		}

	}


	static class GrouHolder
	{
		public TextView tv_jiedian_name;

		public ImageView iv_indictor;

		public ImageView iv_folder;

		public LinearLayout ll_content;
	}

}
