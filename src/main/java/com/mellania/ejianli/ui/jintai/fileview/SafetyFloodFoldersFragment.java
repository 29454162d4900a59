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
import com.mellania.ejianli.bean.GetSafetyFloodFolders;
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

/**
 * Shows the safety flood folder tree as a flat list. Children are fetched per folder when it is
 * expanded and merged into allList.
 */
public class SafetyFloodFoldersFragment extends BaseFragment {

	private View view;
	private ExpandableListView elv_fileview;
	private LinearLayout ll_choose_unit;
	private String type;
	private String unit_id;
	private String local_unit_type;
	private String local_unit_id;
	private TextView tv_unit_name;
	/**
	 * Request code for the unit picker; onActivityResult matches on it.
	 */
	private final int TO_UNIT = 2;
	private ListView lv_plotfolder;
	private List<GetSafetyFloodFolders.Folder> saveList = new ArrayList<>();
	private List<GetSafetyFloodFolders.Folder> displayList = new ArrayList<>();
	private List<GetSafetyFloodFolders.Folder> rootList = new ArrayList<>();
	private List<GetSafetyFloodFolders.Folder> allList = new ArrayList<>();
	private int pagetype = 1;
	private ImageView iv_arrow;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		// When the unit chooser is shown, the request needs the unit_id it selects, so units are
		// loaded first and the folder request follows from getUnit.
		if (ll_choose_unit.getVisibility() == View.VISIBLE) {
			getUnit();
		} else {
			getDatas(null);
		}
		return view;
	}

	private void getUnit() {
		addXUtilThread(GetMyConstrctionUnitsModle.get(context, type, new OnRequestListener<String>() {

			@Override
			public void onTimeOut(String message) {
			}

			@Override
			public void onSuccess(String message) {
				GetUnitsByType units = JsonUtils.ToGson(message, GetUnitsByType.class);
				// The first unit is selected by default. With exactly one unit the chooser is
				// disabled and its arrow hidden. With no units the folder list is never requested.
				if (units.units != null && units.units.size() > 0) {
					unit_id = units.units.get(0).unit_id;
					tv_unit_name.setText(units.units.get(0).name);
					if (units.units.size() == 1) {
						ll_choose_unit.setClickable(false);
						iv_arrow.setVisibility(View.GONE);
					}

					getDatas(null);
				}else {
					ll_choose_unit.setClickable(false);
				}

			}

			@Override
			public void onError(String message) {
			}
		}));
	}


	/**
	 * A null pid loads the root level and resets the whole tree. A non-null pid loads that
	 * folder's children and merges them into the tree.
	 */
	private void getDatas(final String pid) {
		final String access_token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getSafetyFloodFolders;
		UtilLog.e("tag", url);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", access_token);

		// The unit_id rule: jianli or shigongfang units use their own unit. Type "1" picks by
		// local_unit_type: "1" uses the local unit, "7" uses punit_id, anything else uses
		// gunit_id. Every other case uses the chosen unit_id.
		if (Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
			params.addQueryStringParameter("unit_id", local_unit_id);
		} else {
			if ("1".equals(type)) {
				if ("1".equals(local_unit_type)) {
					params.addQueryStringParameter("unit_id", local_unit_id);
				} else {
					if ("7".equals(local_unit_type)) {
						params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
					}else{
						params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
					}
				}
			} else {
				if (unit_id == null) {
					// Returns before loadStart, so no loading state is shown when no unit is
					// chosen yet.
					return;
				}
				params.addQueryStringParameter("unit_id", unit_id);
			}
		}

		if (pid != null) {
			params.addQueryStringParameter("pid", pid);
		}
		UtilLog.e("tag", type + "-" + pid);

		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Error and empty states only replace the page for root loads, so a failed child
				// load leaves the visible tree in place.
				if (pid == null) {
					loadNonet();
				} else {
					loadSuccess();
				}
				UtilLog.e("tag", error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						GetSafetyFloodFolders folders = JsonUtils.ToGson(msg, GetSafetyFloodFolders.class);
						if (folders.folders != null && folders.folders.size() > 0) {
							if (pid != null) {
								for (int i = 0; i < folders.folders.size(); i++) {
									// Children are tagged with the folder that was expanded. A
									// non-null pid keeps them out of rootList and links them to
									// that parent in parseData.
									folders.folders.get(i).pid = pid;
									int flag = 0;
									// Skips folders whose id is already in allList, so expanding a
									// folder again adds no duplicates.
									for (int j = 0; j < allList.size(); j++) {
										if (folders.folders.get(i).safety_flood_folder_id.equals(allList.get(j).safety_flood_folder_id)) {
											flag++;
										}
									}
									if (flag == 0) {
										allList.add(folders.folders.get(i));
									}
								}
							} else {
								saveList.clear();
								displayList.clear();
								rootList.clear();
								allList.clear();
								// allList now refers to the response list; the lists cleared above
								// start empty for the new tree.
								allList = folders.folders;
							}

							parseData(allList, pid);
						} else {
							if (pid == null) {
								loadNoData();
							}
						}
					} else {
						if (pid == null) {
							loadNoData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Links folders by pid in both directions and sets parent_folder, then flattens the tree depth
	 * first into saveList and filters it into displayList.
	 */
	private void parseData(List<GetSafetyFloodFolders.Folder> allList, String pid) {
		for (int i = 0; i < allList.size(); i++) {
			allList.get(i).folders = new ArrayList<GetSafetyFloodFolders.Folder>();
		}
		for (int i = 0; i < allList.size(); i++) {
			GetSafetyFloodFolders.Folder group = allList.get(i);
			for (int j = i + 1; j < allList.size(); j++) {
				GetSafetyFloodFolders.Folder child = allList.get(j);
				if (child != null && child.pid != null && group.safety_flood_folder_id.equals(child.pid)) {
					group.folders.add(child);
					child.parent_folder = group;
				} else if (group != null && group.pid != null && child.safety_flood_folder_id.equals(group.pid)) {
					child.folders.add(group);
					group.parent_folder = child;
				}
			}
		}

		// Roots are collected only on a root load. Child loads reuse the existing rootList.
		if (pid == null) {
			for (int i = 0; i < allList.size(); i++) {
				if (allList.get(i).pid == null) {
					rootList.add(allList.get(i));
				}
			}
		}

		saveList.clear();
		for (GetSafetyFloodFolders.Folder root : rootList) {
			int folder_level = 1;
			addFolder(root, folder_level);
		}
		UtilLog.e("tag", "根节点添加" + saveList.size());

		// 过滤节点
		displayList = filterVisibleNode(saveList);

		if (folderAdapter != null) {
			folderAdapter.notifyDataSetChanged();
		} else {
			folderAdapter = new FolderAdapter();
			lv_plotfolder.setAdapter(folderAdapter);
		}

	}

	private void addFolder(GetSafetyFloodFolders.Folder root, int folder_level) {

		saveList.add(root);
		if (root.folders != null && root.folders.size() > 0) {
			for (int i = 0; i < root.folders.size(); i++) {
				addFolder(root.folders.get(i), folder_level + 1);
			}
		}
		UtilLog.e("tag", saveList.size() + "--saveList.size()");

	}

	private FolderAdapter folderAdapter;

	/**
	 * A folder is listed if it is a root or if all of its ancestors are expanded.
	 */
	private List<GetSafetyFloodFolders.Folder> filterVisibleNode(List<GetSafetyFloodFolders.Folder> folders) {

		List<GetSafetyFloodFolders.Folder> folderList = new ArrayList<GetSafetyFloodFolders.Folder>();
		for (int i = 0; i < folders.size(); i++) {
			if (folders.get(i).pid == null || isAncestorsExpanded(folders.get(i))) {
				// 根节点或已展开节点的子节点
				folderList.add(folders.get(i));
			}
		}
		return folderList;
	}

	private boolean isAncestorsExpanded(GetSafetyFloodFolders.Folder folder) {
		GetSafetyFloodFolders.Folder p = folder.parent_folder;
		if (p == null) {
			return false;
		}
		while (p != null) {
			if (!p.isExpanded) {
				return false;
			}
			p = p.parent_folder;
		}
		return true;
	}

	/**
	 * 
	 * startActivityForResult的回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TO_UNIT:
				List<GetUnitsByType.Unit> chosedUnits = new ArrayList<>();
				// The picker is opened single-select, so only the first returned unit is used; the
				// tree is then reloaded from the root.
				chosedUnits = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
				unit_id = chosedUnits.get(0).unit_id;
				tv_unit_name.setText(chosedUnits.get(0).name);
				UtilLog.e("tag", JsonUtils.toJSonStr(chosedUnits));

				getDatas(null);
				break;

			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_choose_unit:
			Intent intent = new Intent(context, MyConstrctionUnitsActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("isSingle", true);
			startActivityForResult(intent, TO_UNIT);
			break;

		default:
			break;
		}
	}

	private void bindListener() {
		ll_choose_unit.setOnClickListener(this);

	}

	private void initDatas() {
		
		if (Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
			ll_choose_unit.setVisibility(View.GONE);
		}else {
			if ("1".equals(type)) {
				ll_choose_unit.setVisibility(View.GONE);
			}
		}
	}

	private void bindViews() {
		elv_fileview = (ExpandableListView) view.findViewById(R.id.elv_fileview);
		ll_choose_unit = (LinearLayout) view.findViewById(R.id.ll_choose_unit);
		tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
		lv_plotfolder = (ListView) view.findViewById(R.id.lv_plotfolder);
		iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
	}

	private void fetchIntent() {
		type = getArguments().getString("type");
		pagetype = getArguments().getInt("pagetype", 1);
		local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
		local_unit_id = SpUtils.getInstance(context).get("unit_id", null);
	}

	static class GrouHolder {
		public ImageView iv_indictor;
		public TextView tv_jiedian_name;
		public ImageView iv_folder;
		public LinearLayout ll_content;
	}

	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return displayList.size();
		}

		@Override
		public Object getItem(int position) {
			return displayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used by this list, so every row returns 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			GrouHolder grouHolder;
			if (view == null) {
				grouHolder = new GrouHolder();
				view = View.inflate(context, R.layout.item_group_fileview, null);
				grouHolder.iv_indictor = (ImageView) view.findViewById(R.id.iv_groupindicator);
				grouHolder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
				grouHolder.iv_folder = (ImageView) view.findViewById(R.id.iv_folder);
				grouHolder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
				view.setTag(grouHolder);
			} else {
				grouHolder = (GrouHolder) view.getTag();
			}

			// 判断isexpand的值 给指示器设置不同的图片
			if (displayList.get(position).isExpanded) {
				grouHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
			} else {
				grouHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));

			}
			// Level 4 is treated as the deepest level: it has no expand indicator and never
			// fetches children.
			if (4 == displayList.get(position).folder_level) {
				grouHolder.iv_indictor.setVisibility(View.INVISIBLE);
			} else {
				grouHolder.iv_indictor.setVisibility(View.VISIBLE);
			}
			if (displayList.get(position).file_count != 0) {
				grouHolder.iv_folder.setVisibility(View.VISIBLE);
			} else {
				grouHolder.iv_folder.setVisibility(View.INVISIBLE);
			}
			int padleft = displayList.get(position).folder_level;
			// Indent is 50 px per level; for example, level 3 gives a left padding of 150.
			grouHolder.ll_content.setPadding(padleft * 50, 0, 0, 0);

			grouHolder.tv_jiedian_name.setText(displayList.get(position).folder_name);

			// 跟点击事件绑定的是整个group
			grouHolder.ll_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the row, then copies the new state to every saveList entry with the
					// same id, so the filter sees it.
					displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
					for (int i = 0; i < saveList.size(); i++) {
						if (displayList.get(position).safety_flood_folder_id.equals(saveList.get(i).safety_flood_folder_id)) {
							saveList.get(i).setExpand(displayList.get(position).isExpanded);
						}
					}
					// Expanding a folder below level 4 fetches its children. Collapsing, or
					// clicking a level 4 folder, only rebuilds the list from allList.
					if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {
						getDatas(displayList.get(position).safety_flood_folder_id);

					} else {
						parseData(allList, displayList.get(position).safety_flood_folder_id);
					}

				}
			});

			grouHolder.iv_folder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FileLookActivity.class);
					intent.putExtra("node_id", displayList.get(position).safety_flood_folder_id);
					// Picks unit_id by unit role, type and local_unit_type as in getDatas. With no
					// chosen unit the file view is not opened.
					if (Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
						intent.putExtra("unit_id", local_unit_id);
					} else if ("1".equals(type)) {
						if ("1".equals(local_unit_type)) {
							intent.putExtra("unit_id", local_unit_id);
						} else {
							if ("7".equals(local_unit_type)) {
								intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
							}else{
								intent.putExtra("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
							}
						}
					} else {
						if (unit_id == null) {
							return;
						}
						intent.putExtra("unit_id", unit_id);
					}
					intent.putExtra("pagetype", pagetype);
					startActivity(intent);
				}
			});

			return view;
		}

	}
}
