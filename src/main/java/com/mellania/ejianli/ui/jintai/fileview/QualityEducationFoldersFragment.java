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
import com.mellania.ejianli.bean.GetQualityEducationFolders;
import com.mellania.ejianli.bean.GetQualityEducationFolders.Folder;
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

/**
 * Shows a folder tree loaded one level at a time. allList holds every folder fetched so far,
 * rootList the top-level ones, saveList the tree flattened depth-first, and displayList the rows
 * the list shows.
 */
public class QualityEducationFoldersFragment extends BaseFragment {

	private View view;
	private String type;
	private ExpandableListView elv_fileview;
	private LinearLayout ll_choose_unit;
	private ListView lv_plotfolder;
	private TextView tv_unit_name;
	private ImageView iv_arrow;

	private String local_unit_type;
	private String local_unit_id;
	private List<Folder> saveList = new ArrayList<Folder>();// 保存要显示的节点
	private List<Folder> displayList = new ArrayList<Folder>();// 真正显示要显示的节点
	private FolderAdapter folderAdapter;

	private int pagetype = 1;
	private String unit_id;

	private final int TO_UNIT = 2;
	private List<Folder> rootList = new ArrayList<GetQualityEducationFolders.Folder>();
	private List<Folder> allList = new ArrayList<GetQualityEducationFolders.Folder>();

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
		fetchIntent();
		bindViews();
		bindListener();
		// initDatas must run before the visibility check below: it hides the unit picker, and a
		// hidden picker means loading folders at once instead of fetching units first.
		initDatas();
		if (ll_choose_unit.getVisibility() == View.VISIBLE) {
			getUnit();
		} else {
			getDatas(null);
		}
		return view;
	}

	// 获取单位
	private void getUnit() {
		// The first unit becomes the default. With exactly one unit the picker is disabled and its
		// arrow hidden. With none, no folders are ever requested.
		addXUtilThread(GetMyConstrctionUnitsModle.get(context, type, new OnRequestListener<String>() {

			@Override
			public void onError(String reason) {

			}

			@Override
			public void onSuccess(String result) {
				GetUnitsByType units = JsonUtils.ToGson(result, GetUnitsByType.class);
				if (units.units != null && units.units.size() > 0) {
					unit_id = units.units.get(0).unit_id;
					tv_unit_name.setText(units.units.get(0).name);
					if (units.units.size() == 1) {
						ll_choose_unit.setClickable(false);
						iv_arrow.setVisibility(View.GONE);
					}
					getDatas(null);

				} else {// 如果没有单位列表,不能点击获取最新的单位列表
					ll_choose_unit.setClickable(false);
				}
			}

			@Override
			public void onTimeOut(String msg) {

			}
		}));
	}

	/**
	 * pid null means a root load that replaces the whole tree. A non-null pid loads the children
	 * of that folder and merges them into allList.
	 */
	private void getDatas(final String pid) {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = null;
		if (pagetype == 1) {
			url = ConstantUtils.getPlotFolders;
		} else if (pagetype == 2) {
			url = ConstantUtils.getQualityEducationFolders;
		} else if (pagetype == 3) {
			url = ConstantUtils.getSafetyEducationFolders;

		} else if (pagetype == 4) {
			url = ConstantUtils.getQualityAssuranceFolders;
		} else if (pagetype == 5) {
			url = ConstantUtils.getQualityInterestFolders;

		} else if (pagetype == 6) {
			url = ConstantUtils.getSafetyInterestFolders;

		} else if (pagetype == 7) {
			url = ConstantUtils.getSafetyOrgFolders;

		} else if (pagetype == 8) {
			url = ConstantUtils.getSafetyRegulationFolders;

		} else {
			return;
		}

		UtilLog.e("tag", url);

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {// 建立和施工方身份进去
			params.addQueryStringParameter("unit_id", local_unit_id);
		} else {

			// With type "1" the unit comes from the local profile. Otherwise it must come from
			// getUnit or the picker, and until then unit_id is null and nothing is sent.
			if ("1".equals(type)) {// 为建立时候，已经隐藏掉选择单位了，所以默认使用本单位
				if ("1".equals(local_unit_type)) {
					params.addQueryStringParameter("unit_id", local_unit_id);
				} else if ("7".equals(local_unit_type)) {// 为项目经理,用统筹单位id
					params.addQueryStringParameter("unit_id",
							SpUtils.getInstance(context).getString("punit_id", null));
				} else {
					params.addQueryStringParameter("unit_id",
							SpUtils.getInstance(context).getString("gunit_id", null));
				}
			} else {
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
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure and empty-data states are shown only for root loads, so a failed expand
				// leaves the current tree on screen.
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
					JSONObject body = new JSONObject(responseInfo.result);
					String errcode = body.getString("errcode");
					String msg = body.getString("msg");

					if (errcode.equals("200")) {
						GetQualityEducationFolders folders = JsonUtils.ToGson(msg, GetQualityEducationFolders.class);

						if (folders.folders != null && folders.folders.size() > 0) {// 如果有节点返回数据
							if (pid != null) {
								for (int i = 0; i < folders.folders.size(); i++) {
									// The returned children are stamped with the expanded folder's
									// id, so parseData can attach them to it.
									folders.folders.get(i).pid = pid;
									// 判读是否存在当前item不存在就添加
									int flag = 0;
									// Skips a folder whose id is already in allList, so expanding
									// the same folder twice adds no duplicates.
									for (int j = 0; j < allList.size(); j++) {
										if (folders.folders.get(i).quality_education_folder_id
												.equals(allList.get(j).quality_education_folder_id)) {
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
								// allList becomes the response list itself, and later child loads
								// append to it.
								allList = folders.folders;
							}

							parseData(allList, pid);

						} else if (pid == null) {
							loadNoData();
						}
					} else if (pid == null) {
						loadNoData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Child lists and parent links are rebuilt from pid matches on every call. Each pair is
	 * compared once, in either direction.
	 */
	private void parseData(List<Folder> list, String pid) {
		// 为每个分组添加对应的集合，里面放节点
		for (int i = 0; i < list.size(); i++) {
			list.get(i).folders = new ArrayList<Folder>();
		}
		for (int i = 0; i < list.size(); i++) {
			Folder folder = list.get(i);
			for (int j = i + 1; j < list.size(); j++) {
				Folder folder1 = list.get(j);
				if (folder1 != null && folder1.pid != null && folder.quality_education_folder_id.equals(folder1.pid)) {
					folder.folders.add(folder1);
					folder1.parent_folder = folder;
				} else if (folder != null && folder.pid != null
						&& folder1.quality_education_folder_id.equals(folder.pid)) {
					folder1.folders.add(folder);
					folder.parent_folder = folder1;
				}
			}

		}

		// 筛选处根节点
		if (pid == null) {// 只在第一次遍历数据源找根节点
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).pid == null) {
					rootList.add(list.get(i));
				}
			}
		}

		saveList.clear();
		// Depth-first walk, so every folder is followed by its descendants in saveList.
		for (Folder folder : rootList) {
			addFolder(folder, 1);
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
	 * 将根节点保存到负责显示的宿主中
	 * 
	 * @param node
	 * @param level
	 */
	private void addFolder(Folder node, int level) {
		saveList.add(node);

		if (node.folders != null && node.folders.size() > 0) {
			for (int i = 0; i < node.folders.size(); i++) {
				addFolder(node.folders.get(i), level + 1);
			}
		}
		UtilLog.e("tag", saveList.size() + "--saveList.size()");
	}

	/**
	 * 过滤出要显示的集合
	 * 
	 * @param list
	 */
	private List<Folder> filterVisibleNode(List<Folder> list) {
		List<Folder> beanList = new ArrayList<Folder>();
		for (int i = 0; i < list.size(); i++) {
			// 如果节点的父节点任意级别父亲 有一个节点没有被展开，该节点就不能被展开
			if (list.get(i).pid == null) {// 是根节点默认展开的，
				beanList.add(list.get(i));
			} else if (allAncestorsExpanded(list.get(i))) {
				beanList.add(list.get(i));
			}
		}
		return beanList;
	}

	private boolean allAncestorsExpanded(Folder node) {
		Folder p = node.parent_folder;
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
			// Every row reports the same id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {

			final GrouHolder holder;
			View view = contentView;
			if (contentView == null) {
				holder = new GrouHolder();
				view = View.inflate(context, R.layout.item_group_fileview, null);
				holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_groupindicator);
				holder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
				holder.iv_folder = (ImageView) view.findViewById(R.id.iv_folder);
				holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
				view.setTag(holder);
			} else {
				holder = (GrouHolder) view.getTag();
			}

			if (displayList.get(position).isExpanded) {
				holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
			} else {
				holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
			}

			// folder_level 4 is the deepest level. It gets no expand indicator, and clicking it
			// never fetches children.
			if (4 == displayList.get(position).folder_level) {// 最后一级不展示icon
				holder.iv_indictor.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_indictor.setVisibility(View.VISIBLE);
			}
			if (displayList.get(position).file_count != 0) {// 图钉的显示
				holder.iv_folder.setVisibility(View.VISIBLE);
			} else {
				holder.iv_folder.setVisibility(View.INVISIBLE);
			}
			// 按层级缩进

			int level = displayList.get(position).folder_level;
			// Indent grows with depth, for example level 2 gives 100 px of left padding.
			holder.ll_content.setPadding(50 * (level), 0, 0, 0);
			holder.tv_jiedian_name.setText(displayList.get(position).folder_name);
			// 点击根节点的展开和关闭功能
			holder.ll_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
					// Copies the new flag to every saveList entry with the same folder id.
					for (int i = 0; i < saveList.size(); i++) {
						if (displayList.get(position).quality_education_folder_id
								.equals(saveList.get(i).quality_education_folder_id)) {
							saveList.get(i).setExpand(displayList.get(position).isExpanded);

						}
					}
					// Expanding fetches children from the server, and parseData then runs in the
					// response. Collapsing, or clicking a level-4 row, only re-parses allList
					// locally; the non-null pid keeps rootList.
					if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {
						getDatas(displayList.get(position).quality_education_folder_id);
					} else {
						parseData(allList, displayList.get(position).quality_education_folder_id);
					}

				}
			});

			holder.iv_folder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the folder's files, choosing unit_id by the same rules as getDatas.
					// With no unit chosen yet nothing opens.
					Intent intent = new Intent(context, FileLookActivity.class);
					intent.putExtra("node_id", displayList.get(position).quality_education_folder_id);
					if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
						intent.putExtra("unit_id", local_unit_id);
					} else if ("1".equals(type)) {
						if ("1".equals(local_unit_type)) {
							intent.putExtra("unit_id", local_unit_id);
						} else if ("7".equals(local_unit_type)) {// 为项目经理，用统筹单位
							intent.putExtra("unit_id",
									SpUtils.getInstance(context).getString("punit_id", null));
						} else {
							intent.putExtra("unit_id",
									SpUtils.getInstance(context).getString("gunit_id", null));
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {

			List<Unit> units = new ArrayList<GetUnitsByType.Unit>();
			units = (List<Unit>) data.getSerializableExtra("units");
			// The picker is started with isSingle, so only the first returned unit is used.
			unit_id = units.get(0).unit_id;
			tv_unit_name.setText(units.get(0).name);
			UtilLog.e("tag", JsonUtils.toJSonStr(units));

			// A new unit means a full root reload.
			getDatas(null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_choose_unit:// 选择单位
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
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {// 建立以及施工方的身份只能看到自己的
																								// 隐藏选择单位
			ll_choose_unit.setVisibility(View.GONE);
		} else {

			if ("1".equals(type)) {// 为建立时候,默认是本单位，隐藏选单位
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
		// Read once here, so a change to the stored unit type or id takes effect only when the
		// fragment is created again.
		local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
		local_unit_id = SpUtils.getInstance(context).get("unit_id", null);

	}

}
