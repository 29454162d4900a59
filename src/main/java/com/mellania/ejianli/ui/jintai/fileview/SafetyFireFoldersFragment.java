package com.mellania.ejianli.ui.jintai.fileview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSafetyFireFolders;
import com.mellania.ejianli.bean.GetSafetyFireFolders.Folder;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.bean.GetUnitsByType.Unit;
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

public class SafetyFireFoldersFragment extends BaseFragment {

	private LinearLayout ll_choose_unit;
	private View view;
	private TextView tv_unit_name;
	private ImageView iv_arrow;
	private ListView lv_plotfolder;
	private ExpandableListView elv_fileview;
	private String unit_id;
	private FolderAdapter folderAdapter;

	private final int TO_UNIT = 2;

	private String type;
	private List<Folder> saveList = new ArrayList<>();
	private List<Folder> displayList = new ArrayList<>();
	private List<Folder> rootList = new ArrayList<>();
	private String local_unit_id;
	private String local_unit_type;
	private List<Folder> allList = new ArrayList<>();
	
	private int pagetype = 1;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
		// fetchIntent must run first, because initDatas and getDatas read type and the stored
		// unit.
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		// This relies on initDatas having set the chooser's visibility. Hidden means the unit is
		// known locally; shown means a unit must be fetched first.
		if (ll_choose_unit.getVisibility() == View.VISIBLE) {// 条线或业权人
			getUnit();
		} else {// 建勘施
			
			getDatas(null);
		}
		return view;
	}

	private void getUnit() {
		addXUtilThread(GetMyConstrctionUnitsModle.get(context, type, new OnRequestListener<String>() {

			@Override
			public void onTimeOut(String msg) {

			}

			@Override
			public void onSuccess(String msg) {
				GetUnitsByType units = JsonUtils.ToGson(msg, GetUnitsByType.class);
				if (units.units != null && units.units.size() > 0) {
					// 设置默认选定第一家 如果存在我的标段集合
					unit_id = units.units.get(0).unit_id;
					tv_unit_name.setText(units.units.get(0).name);
					if (units.units.size() == 1) {
						ll_choose_unit.setClickable(false);
						iv_arrow.setVisibility(View.GONE);
					}
					getDatas(null);

				} else {
					// With no units the chooser is disabled and no folders are requested.
					ll_choose_unit.setClickable(false);
				}
			}

			@Override
			public void onError(String msg) {

			}

		}));
	}

	private void getDatas(final String pid) {
		String token = SpUtils.getInstance(context).get("token", null);

		String get_fileview_first = ConstantUtils.getSafetyFireFolders;
		UtilLog.e("tag", get_fileview_first);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addHeader("Authorization", token);
		// The unit is chosen by role. The two Util checks use the user's own unit. Type "1" picks
		// by the stored unit_type. Any other type uses the unit picked in the chooser.
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
			params.addQueryStringParameter("unit_id", local_unit_id);
		} else {
			if ("1".equals(type)) {// 业权人
				if ("1".equals(local_unit_type)) {// 建设方
					params.addQueryStringParameter("unit_id", local_unit_id);
				} else if ("7".equals(local_unit_type)) {// 业权方
					params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
				} else {// 代建方
					params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
				}
			} else {// 条线
				// This returns before loadStart, so with no picked unit there is no request and no
				// loading state.
				if (unit_id == null) {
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
		httpUtils.send(HttpRequest.HttpMethod.GET, get_fileview_first, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				UtilLog.e("tag", result.result.toString());
				loadSuccess();
				JSONObject serverResult;
				try {
					serverResult = new JSONObject(result.result);
					// errcode is compared as a string, and msg carries the payload as a JSON
					// string that Gson parses a second time.
					String errcode = serverResult.getString("errcode");
					String msg = serverResult.getString("msg");
					if (errcode.equals("200")) {// 查询成功
						GetSafetyFireFolders folders1 = JsonUtils.ToGson(msg, GetSafetyFireFolders.class);
						if (folders1.folders != null && folders1.folders.size() > 0) {
							if (pid != null) {
								for (int i = 0; i < folders1.folders.size(); i++) {
									// Each child in the reply is tagged with the requested pid so
									// that parseData can link it under the folder that was
									// expanded.
									folders1.folders.get(i).pid = pid;
									int count = 0;
									// A folder already in allList, for example from expanding the
									// same folder twice, is skipped by id so the tree holds it
									// only once.
									for (int j = 0; j < allList.size(); j++) {// 去除重复
										if (folders1.folders.get(i).safety_fire_folder_id.equals(allList.get(j).safety_fire_folder_id)) {
											count++;
										}
									}
									if (count == 0) {
										allList.add(folders1.folders.get(i));

									}
								}
							} else {
								// A root load drops the whole tree, including the expand state
								// kept in saveList and the old roots.
								saveList.clear();
								displayList.clear();
								rootList.clear();
								allList.clear();
								// The server's list becomes allList itself, so later child loads
								// append to that same object.
								allList = folders1.folders;
							}

							parseData(allList, pid);

						} else {
							// An empty or failed child load shows nothing, so the folder stays
							// marked expanded with no children. Only a root load shows the empty
							// page.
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

			@Override
			public void onFailure(HttpException error, String msg) {
				if (pid == null) {
					loadNonet();
				} else {
					loadSuccess();
				}
				UtilLog.e("tag", error.toString());
			}

		});

	}

	/**
	 * Rebuilds the tree from the flat list on every load and every collapse. A parent and a child
	 * are linked by matching safety_fire_folder_id against pid, whichever of the two comes first
	 * in the list.
	 */
	private void parseData(List<Folder> allList, String pid) {

		// 解析树
		// 首先生成树结构
		for (int i = 0; i < allList.size(); i++) {
			allList.get(i).folders = new ArrayList<GetSafetyFireFolders.Folder>();
		}
		for (int i = 0; i < allList.size(); i++) {
			Folder rootNode = allList.get(i);

			for (int j = i + 1; j < allList.size(); j++) {
				Folder childNode = allList.get(j);
				// 后继结点的pid为当前结点id时，添加到当前结点的子集合中
				if (childNode != null && childNode.pid != null
						&& rootNode.safety_fire_folder_id.equals(childNode.pid)) {
					rootNode.folders.add(childNode); // 添加到子集合中
					childNode.parent_folder = rootNode;
				} else if (rootNode != null && rootNode.pid != null
						&& childNode.safety_fire_folder_id.equals(rootNode.pid)) {// 上面的树的反向生成
					childNode.folders.add(rootNode);
					rootNode.parent_folder = childNode;
				}

			}

		}
		// 找出根节点
		if (pid == null) {// 根节点
			// Roots are collected only on a root load, when pid is null. On a child load rootList
			// keeps the roots from the last root load.
			for (int i = 0; i < allList.size(); i++) {
				if (allList.get(i).pid == null) {// allList中pid等于null的节点为根节点
					rootList.add(allList.get(i));
				}
			}
		}
		/**
		 * 把所有的节点添加到saveList(保存节点)
		 * 
		 * 当节点被点击时改变saveList中指定节点的expand标志位，并重新从根节点遍历填充displayList
		 */

		saveList.clear();
		for (Folder node : rootList) {
			addFolder(node, 1);
		}
		UtilLog.e("tag", "根节点添加" + saveList.size());

		displayList = filterVisibleNode(saveList);

		if (folderAdapter != null) {
			folderAdapter.notifyDataSetChanged();
		} else {
			folderAdapter = new FolderAdapter();
			lv_plotfolder.setAdapter(folderAdapter);
		}

	}

	/**
	 * 将节点及其所有子节点依次添加进saveList(保存节点)
	 */
	private void addFolder(Folder node, int folder_level) {
		saveList.add(node);
		if (node.folders != null && node.folders.size() > 0) {

			for (int i = 0; i < node.folders.size(); i++) {
				addFolder(node.folders.get(i), folder_level + 1);
			}

		}
		UtilLog.e("tag", saveList.size() + "--saveList.size()");

	}

	/**
	 * 过滤出可见节点：根节点以及父节点已展开的节点
	 */
	private List<Folder> filterVisibleNode(List<Folder> nodes) {
		List<Folder> visibleNodes = new ArrayList<>();
		for (int i = 0; i < nodes.size(); i++) {
			boolean visible = nodes.get(i).pid == null || nodes.get(i).parent_folder != null;
			for (Folder p = nodes.get(i).parent_folder; visible && p != null; p = p.parent_folder) {
				visible = p.isExpanded;
			}
			if (visible) {
				visibleNodes.add(nodes.get(i));
			}
		}
		return visibleNodes;
	}

	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return displayList.size();
		}

		@Override
		public Object getItem(int i) {
			return displayList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			GrouHolder grouHolder;
			if (convertView == null) {
				grouHolder = new GrouHolder();
				convertView = View.inflate(context, R.layout.item_group_fileview, null);
				grouHolder.iv_indictor = (ImageView) convertView.findViewById(R.id.iv_groupindicator);
				grouHolder.tv_jiedian_name = (TextView) convertView.findViewById(R.id.tv_jiedian_name);
				grouHolder.iv_folder = (ImageView) convertView.findViewById(R.id.iv_folder);
				grouHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				convertView.setTag(grouHolder);
			} else {
				grouHolder = (GrouHolder) convertView.getTag();
			}

			if (displayList.get(position).isExpanded) {
				grouHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
			} else {
				grouHolder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
			}
			// 最后一层隐藏
			if (4 == displayList.get(position).folder_level) {
				grouHolder.iv_indictor.setVisibility(View.INVISIBLE);
			} else {
				grouHolder.iv_indictor.setVisibility(View.VISIBLE);
			}

			// The file icon is the only way to open FileLookActivity, and it is shown only for
			// folders that hold files.
			if (displayList.get(position).file_count != 0) {
				grouHolder.iv_folder.setVisibility(View.VISIBLE);

			} else {
				grouHolder.iv_folder.setVisibility(View.INVISIBLE);
			}

			int folder_level = displayList.get(position).folder_level;
			// The indent grows by 50 px per level, so a level 3 row starts 150 px in.
			grouHolder.ll_content.setPadding(folder_level * 50, 0, 0, 0);
			grouHolder.tv_jiedian_name.setText(displayList.get(position).folder_name);

			grouHolder.ll_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The flag is flipped on the shown node and copied to the saveList entry with
					// the same id, so the state survives the next rebuild.
					displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
					for (int i = 0; i < saveList.size(); i++) {
						if (displayList.get(position).safety_fire_folder_id.equals(saveList.get(i).safety_fire_folder_id)) {
							saveList.get(i).setExpand(displayList.get(position).isExpanded);
						}
					}
					// Expanding below level 4 fetches children from the server, and that load
					// rebuilds the list. Collapsing, or expanding at level 4, only rebuilds from
					// allList as it already is.
					if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {
						getDatas(displayList.get(position).safety_fire_folder_id);
					} else {
						parseData(allList, displayList.get(position).safety_fire_folder_id);
					}

				}
			});

			grouHolder.iv_folder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FileLookActivity.class);
					intent.putExtra("node_id", displayList.get(position).safety_fire_folder_id);
					if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
						intent.putExtra("unit_id", local_unit_id);
					} else if ("1".equals(type)) {// 业权人
						if ("1".equals(local_unit_type)) {// 建设方
							intent.putExtra("unit_id", local_unit_id);
						} else if ("7".equals(local_unit_type)) {// 业权方
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
						} else {// 代建方
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
						}
					} else {// 条线
						// Nothing opens when no unit has been picked.
						if (unit_id == null) {
							return;
						}
						intent.putExtra("unit_id", unit_id);
					}
					intent.putExtra("pagetype", pagetype);
					startActivity(intent);
				}
			});

			return convertView;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {
			List<Unit> units = new ArrayList<>();
			units = (List<Unit>) data.getSerializableExtra("units");
			// The chooser is opened with isSingle, so only the first returned unit is used.
			unit_id = units.get(0).unit_id;
			tv_unit_name.setText(units.get(0).name);

			UtilLog.e("tag", JsonUtils.toJSonStr(units));
			getDatas(null);
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_choose_unit:
			Intent intent = new Intent(context, MyConstrctionUnitsActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("isSingle", true);
			startActivityForResult(intent, TO_UNIT);

			break;
		}

	}

	private void bindListener() {
		ll_choose_unit.setOnClickListener(this);

	}

	private void initDatas() {
		// 隐藏选择单位
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {// 判断是否是建勘施
			ll_choose_unit.setVisibility(View.GONE);
		} else {// 业权方
			if ("1".equals(type)) {
				ll_choose_unit.setVisibility(View.GONE);// 业权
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
		public ImageView iv_folder;
		public TextView tv_jiedian_name;
		public LinearLayout ll_content;
	}

}
