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
import com.mellania.ejianli.bean.GetQualityInterestFolders;
import com.mellania.ejianli.bean.GetQualityInterestFolders.Folder;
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

public class QualityInterestFoldersFragment extends BaseFragment {

	private ExpandableListView elv_fileview;
	private ListView lv_plotfolder;
	private LinearLayout ll_choose_unit;
	private String type;
	private String unit_id;
	private final int TO_UNIT = 2;
	private View view;
	private String local_unit_type;
	private FolderAdapter folderAdapter;
	private List<Folder> saveList = new ArrayList<GetQualityInterestFolders.Folder>();
	private List<Folder> displayList = new ArrayList<GetQualityInterestFolders.Folder>();
	private List<Folder> rootList = new ArrayList<GetQualityInterestFolders.Folder>();
	private TextView tv_unit_name;
	private List<Folder> allList = new ArrayList<GetQualityInterestFolders.Folder>();
	private ImageView iv_arrow;
	private String local_unit_id;
	private int pagetype = 1; // 1为标化管理， 2为教育培训-质量教育， 3为教育培训-安全教育， 4为质量行为-质量保证
								// 5为质量行为-质量创优, 6为安全行为-文明施工 7为安全行为-安全机构, 8为安全行为-安全制度

	@Override
	public View initView() {

		// Order matters: initDatas needs local_unit_type from fetchIntent and ll_choose_unit from
		// bindViews.
		view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);

		fetchIntent();

		bindViews();

		bindListener();

		initDatas();

		// When the unit chooser is shown, there is no unit_id yet, so units are fetched first and
		// getUnit then loads the folders.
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
			public void onTimeOut(String msg) {

			}

			@Override
			public void onSuccess(String result) {

				GetUnitsByType units = JsonUtils.ToGson(result, GetUnitsByType.class);

				// With no units, no folder request is made and the chooser is disabled.
				if (units.units != null && units.units.size() > 0) {
					unit_id = units.units.get(0).unit_id;
					tv_unit_name.setText(units.units.get(0).name);

					if (units.units.size() == 1) {// 只有一个监理单位就没有下箭头并且没有点击事件
						ll_choose_unit.setClickable(false);
						iv_arrow.setVisibility(View.GONE);
					}

					getDatas(null);
				} else {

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

		String url = ConstantUtils.getQualityInterestFolders;

		// Any pagetype outside 1 to 8 returns here without a request.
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

		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();

		params.addHeader("Authorization", token);

		// Supervision, construction and type "8" units query their own unit; others need a chosen
		// unit_id and make no request until one is set.
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {

			params.addQueryStringParameter("unit_id", local_unit_id);
		} else {

			if ("8".equals(local_unit_type)) {
				params.addQueryStringParameter("unit_id", local_unit_id);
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

		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				// Only a top-level failure replaces the page with the no-network state; a failed
				// expansion leaves the tree as it is.
				if (pid == null) {
					loadNonet();
				} else {
					loadSuccess();
				}

				UtilLog.e("tag", e.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				UtilLog.e("tag", responseInfo.result.toString());

				// The content state is set before parsing, so a non-200 or empty answer then
				// switches to no-data only on a top-level load.
				loadSuccess();

				try {
					JSONObject json = new JSONObject(responseInfo.result);

					String errcode = json.getString("errcode");

					String msg = json.getString("msg");

					// errcode is compared as the string "200"; msg carries the folders JSON,
					// parsed a second time.
					if (errcode.equals("200")) {

						GetQualityInterestFolders foldersbean = JsonUtils.ToGson(msg, GetQualityInterestFolders.class);

						if (foldersbean.folders != null && foldersbean.folders.size() > 0) {

							if (pid != null) {// 说明是展开

								for (int i = 0; i < foldersbean.folders.size(); i++) {

									// Child folders are stamped with the pid that was requested,
									// so parseData can link them to the expanded parent by id.
									foldersbean.folders.get(i).pid = pid;

									// Children are added only if their id is not already in
									// allList, so expanding the same folder again adds no
									// duplicate rows.
									int isExistCount = 0;

									for (int j = 0; j < allList.size(); j++) {

										if (foldersbean.folders.get(i).quality_interest_folder_id.equals(allList.get(j).quality_interest_folder_id)) {

											isExistCount++;
										}
									}

									if (isExistCount == 0) {// 如果这些数据不存在就添加

										allList.add(foldersbean.folders.get(i));

									}

								}
							} else {

								saveList.clear();
								displayList.clear();
								rootList.clear();
								allList.clear();

								// Only a top-level load (pid null) reaches here, so the old tree
								// is cleared first and the response list itself becomes allList;
								// the rootList clear lets parseData collect the roots again.
								allList = foldersbean.folders;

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

	private void parseData(List<Folder> allList, String pid) {

		for (int i = 0; i < allList.size(); i++) {
			allList.get(i).folders = new ArrayList<GetQualityInterestFolders.Folder>();
		}

		// 建立父子节点关系
		for (int i = 0; i < allList.size(); i++) {

			Folder f = allList.get(i);

			// Each pair (i, j) is checked once, so the link is tested both ways: j as a child of
			// i, or i as a child of j.
			for (int j = i + 1; j < allList.size(); j++) {

				Folder node = allList.get(j);

				if (node != null && node.pid != null && f.quality_interest_folder_id.equals(node.pid)) {
					f.folders.add(node); // 是子节点，添加到里面（里面的都为子节点）
					node.parent_folder = f;
					continue; // 否则看看下一个节点是否是它的子节点

				}

				if (f != null && f.pid != null && node.quality_interest_folder_id.equals(f.pid)) {
					node.folders.add(f); // 是子节点，添加到里面（里面的都为子节点）
					f.parent_folder = node;
					continue; // 否则看看下一个节点是否是它的子节点

				}

			}

		}

		// Roots are collected only on a full load; on expansion rootList is kept, and new children
		// are reached through their parents' folders lists.
		if (pid == null) {// 说明是全数据获取的

			for (int i = 0; i < allList.size(); i++) {

				if (allList.get(i).pid == null) {
					rootList.add(allList.get(i));
				}
			}

		}

		saveList.clear();

		// Walks from each root depth first, so every child follows its parent in saveList;
		// filterVisibleNode relies on this order.
		for (Folder f : rootList) {

			addFolder(f, 1);
		}

		UtilLog.e("tag", "根节点添加" + saveList.size());

		// displayList is replaced, not refilled; the adapter reads the field on every call, so
		// notifyDataSetChanged sees the new list.
		displayList = filterVisibleNode(saveList);

		if (folderAdapter != null) {
			folderAdapter.notifyDataSetChanged();
		} else {
			folderAdapter = new FolderAdapter();
			lv_plotfolder.setAdapter(folderAdapter);
		}

	}

	private void addFolder(Folder f, int level) {

		saveList.add(f);

		if (f.folders != null && f.folders.size() > 0) {// 说明他还有子孩子节点

			for (int i = 0; i < f.folders.size(); i++) {

				addFolder(f.folders.get(i), level + 1);
			}

		}

		UtilLog.e("tag", saveList.size() + "--saveList.size()");

	}

	/**
	 * Roots (pid null) are always shown; any other folder is shown only when its parent_folder is
	 * expanded and itself shown.
	 */
	private List<Folder> filterVisibleNode(List<Folder> saveList) {

		List<Folder> result = new ArrayList<GetQualityInterestFolders.Folder>();

		for (int i = 0; i < saveList.size(); i++) {

			if (saveList.get(i).pid == null) {// 说明是根节点
				result.add(saveList.get(i));
			} else {
				// 判定父节点是否展开
				Folder parent_folder = saveList.get(i).parent_folder;

				if (parent_folder != null && parent_folder.isExpanded && result.contains(parent_folder)) {
					result.add(saveList.get(i));

				}

			}

		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case TO_UNIT:
				List<GetUnitsByType.Unit> units = new ArrayList<GetUnitsByType.Unit>();
				units = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");

				// Opened with isSingle, so only the first returned unit is used, and the tree is
				// reloaded from the top.
				unit_id = units.get(0).unit_id;
				tv_unit_name.setText(units.get(0).name);

				UtilLog.e("tag", JsonUtils.toJSonStr(units));
				getDatas(null);

				break;

			default:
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

		// 1. 当前单位为监理和施工方不用选择
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
			ll_choose_unit.setVisibility(View.GONE);
		} else {
			// 2. 单位类型为8时也不用选择
			if ("8".equals(local_unit_type)) {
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
		// A missing pagetype argument falls back to 1.
		pagetype = getArguments().getInt("pagetype", 1);

		local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
		local_unit_id = SpUtils.getInstance(context).get("unit_id", null);

	}

	// 文件夹数据适配器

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

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view;
			GrouHolder holder;
			if (convertView == null) {
				holder = new GrouHolder();
				view = View.inflate(context, R.layout.item_group_fileview, null);
				holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_groupindicator);
				holder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
				holder.iv_folder = (ImageView) view.findViewById(R.id.iv_folder);
				holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (GrouHolder) view.getTag();
			}

			if (displayList.get(position).isExpanded) {
				holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
			} else {
				holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
			}

			// Level 4 is the deepest level: it has no arrow, and tapping it never requests
			// children.
			if (4 == displayList.get(position).folder_level) {// 第4级隐藏展开箭头
				holder.iv_indictor.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_indictor.setVisibility(View.VISIBLE);
			}

			if (displayList.get(position).file_count != 0) {// 存在文件

				holder.iv_folder.setVisibility(View.VISIBLE);
			} else {// 不存在文件
				holder.iv_folder.setVisibility(View.INVISIBLE);
			}

			int padding = displayList.get(position).folder_level;

			// Indent grows with depth, 50 px per level, e.g. level 3 gives 150 px.
			holder.ll_content.setPadding(padding * 50, 0, 0, 0);

			holder.tv_jiedian_name.setText(displayList.get(position).folder_name);

			// 条目的点击事件，展开文件夹，否则不展开
			holder.ll_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 1. 当前位置的条目数据状态改变
					displayList.get(position).isExpanded = !displayList.get(position).isExpanded;

					// 2. 修改集合中的父节点状态
					for (int i = 0; i < saveList.size(); i++) {

						// Keeps the copy in saveList in step with the tapped row by matching ids.
						if (displayList.get(position).quality_interest_folder_id.equals(saveList.get(i).quality_interest_folder_id)) {

							saveList.get(i).setExpand(displayList.get(position).isExpanded);
						}

					}

					// 3. 如果是展开状态请求数据
					if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {

						getDatas(displayList.get(position).quality_interest_folder_id);
					} else {// 4. 如果是闭合状态并且数据已经填充不需要再次请求

						// Collapsing, or tapping level 4, rebuilds the tree from allList without a
						// request; the non-null pid keeps rootList.
						parseData(allList, displayList.get(position).quality_interest_folder_id);
					}

				}
			});

			holder.iv_folder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, FileLookActivity.class);

					intent.putExtra("node_id", displayList.get(position).quality_interest_folder_id);

					// Supervision, construction and type "8" units open files for their own unit;
					// others need a chosen unit_id, and without one nothing opens.
					if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)
							|| "8".equals(local_unit_type)) {
						intent.putExtra("unit_id", local_unit_id);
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

	static class GrouHolder {
		public ImageView iv_indictor;
		public TextView tv_jiedian_name;
		public ImageView iv_folder;
		public LinearLayout ll_content;

	}

}
