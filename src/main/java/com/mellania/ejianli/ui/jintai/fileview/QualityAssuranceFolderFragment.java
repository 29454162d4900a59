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
import com.mellania.ejianli.bean.GetQualityAssuranceFolders;
import com.mellania.ejianli.bean.GetQualityAssuranceFolders.Folder;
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

public class QualityAssuranceFolderFragment extends BaseFragment {

	private View view;
	private LinearLayout ll_choose_unit;
	private TextView tv_unit_name;
	private ListView lv_plotfolder;
	private FolderAdapter folderAdapter;
	private ImageView iv_arrow;
	private ExpandableListView elv_fileview;
	private String type;
	private String unit_id;
	private String local_unit_type;
	private String local_unit_id;
	private final int TO_UNIT = 2;// 跳转选取施工单位的请求码
	private List<Folder> saveList = new ArrayList<Folder>();
	private List<Folder> displayList = new ArrayList<Folder>();
	private List<Folder> rootList = new ArrayList<Folder>();
	private List<Folder> allList = new ArrayList<Folder>();

	// 页面类型，决定请求哪个文件夹接口
	private int pagetype = 1;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		// initDatas must run first, because it hides the chooser. A hidden chooser means the unit
		// is already known, so folders load directly. A visible one loads the unit list first.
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
			public void onSuccess(String result) {
				GetUnitsByType unitsByType = JsonUtils.ToGson(result, GetUnitsByType.class);
				// The first unit is selected by default. With only one unit, the chooser is
				// disabled and its arrow hidden. With no units, the chooser is disabled and no
				// folders are requested.
				if (unitsByType.units != null && unitsByType.units.size() > 0) {
					unit_id = unitsByType.units.get(0).unit_id;
					tv_unit_name.setText(unitsByType.units.get(0).name);
					if (unitsByType.units.size() == 1) {
						ll_choose_unit.setClickable(false);
						iv_arrow.setVisibility(View.GONE);
					}
					getDatas(null);
				} else {
					ll_choose_unit.setClickable(false);
				}

			}

			// Timeout and error leave the unit name and folder list empty.
			@Override
			public void onTimeOut(String result) {

			}

			@Override
			public void onError(String result) {

			}
		}));
	}

	/**
	 * 请求网络数据
	 */

	private void getDatas(String pid) {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = null;
		// pagetype 1 to 8 each select one folder endpoint. Any other value sends no request.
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
		// unit_id rule: for the jianli or shigongfang current unit, use the local unit id. For
		// type "1", pick by local unit type: "1" uses the local id, "7" uses punit_id, any other
		// uses gunit_id. Other types need a chosen unit_id, and no request is sent until one
		// exists. The folder-view click repeats this rule, so change both
		// together.
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
			params.addQueryStringParameter("unit_id", local_unit_id);
		} else {
			if ("1".equals(type)) {
				if ("1".equals(local_unit_type)) {
					params.addQueryStringParameter("unit_id", local_unit_id);
				} else if ("7".equals(local_unit_type)) {
					params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
				} else {
					params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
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
		// Callbacks read pid to tell a root load (null) from a child load.
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Only a failed root load switches the page to the no-network state. A failed
				// child load leaves the tree already on screen as it is.
				if (pid == null) {
					loadNonet();
				} else {
					loadSuccess();
				}
				UtilLog.e("tag", error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				UtilLog.e("tag", result.result.toString());
				loadSuccess();
				try {
					JSONObject json = new JSONObject(result.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// errcode is compared as text, and msg holds the folder list as JSON.
					if (errcode.equals("200")) {
						GetQualityAssuranceFolders folders =
								JsonUtils.ToGson(msg, GetQualityAssuranceFolders.class);

						if (folders.folders != null && folders.folders.size() > 0) {
							// A child load tags each returned folder with the clicked folder's id
							// as pid. It appends only folders whose id is not yet in allList, so
							// expanding the same folder twice adds its children once.
							if (pid != null) {
								for (int i = 0; i < folders.folders.size(); i++) {
									folders.folders.get(i).pid = pid;
									int exit = 0;
									for (int j = 0; j < allList.size(); j++) {// 判断是否已存在
										if (folders.folders.get(i).quality_assurance_folder_id
												.equals(allList.get(j).quality_assurance_folder_id)) {
											exit++;
										}
									}
									if (exit == 0) {// 不存在则添加
										allList.add(folders.folders.get(i));
									}
								}
							} else {// 第一次加载整颗树型图才赋值
								saveList.clear();
								displayList.clear();
								rootList.clear();
								allList.clear();
								allList = folders.folders;
							}

							parseData(allList, pid);
						} else {
							if (pid == null) {
								loadNoData();
							}
						}
					} else {
						if (pid == null) {// 子节点不修改加载状态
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
	 * Links folders by pid in both directions, whichever of the pair comes first in the list.
	 * Roots (pid null) are collected only on a root load. A child load keeps the existing rootList
	 * and rebuilds the flat list from it.
	 */
	private void parseData(List<Folder> datas, String pid) {

		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).folders = new ArrayList<Folder>();
		}
		for (int i = 0; i < datas.size(); i++) {

			Folder node = datas.get(i);
			for (int j = i + 1; j < datas.size(); j++) {
				Folder node2 = datas.get(j);
				if (node2 != null && node2.pid != null
						&& node.quality_assurance_folder_id.equals(node2.pid)) {
					node.folders.add(node2);
					node2.parent_folder = node;
				} else if (node != null && node.pid != null
						&& node2.quality_assurance_folder_id.equals(node.pid)) {
					node2.folders.add(node);
					node.parent_folder = node2;
				}
			}
		}

		if (pid == null) {
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).pid == null) {
					rootList.add(datas.get(i));
				}
			}
		}
		saveList.clear();
		// addFolder walks depth first, so each folder is followed by its whole subtree. The
		// display order comes from this.
		for (Folder node : rootList) {
			addFolder(node, 1);
		}
		UtilLog.e("tag", "根节点添加" + saveList.size());

		// Folders with a pid stay visible only while their parent folder is visible and expanded. Root folders
		// are always visible.
		displayList = filterVisibleNode(saveList);// 处理折叠和展开
		if (folderAdapter != null) {
			folderAdapter.notifyDataSetChanged();
		} else {
			folderAdapter = new FolderAdapter();
			lv_plotfolder.setAdapter(folderAdapter);
		}

	}

	private void addFolder(Folder folder, int level) {
		saveList.add(folder);
		if (folder.folders != null && folder.folders.size() > 0) {// 没有子节点停止递归
			for (int i = 0; i < folder.folders.size(); i++) {
				addFolder(folder.folders.get(i), level + 1);
			}
		}
		UtilLog.e("tag", saveList.size() + "--saveList.size()");
	}

	/**
	 * @param allNode
	 *            过滤处理展开和折叠态
	 */
	private List<Folder> filterVisibleNode(List<Folder> allNode) {

		List<Folder> savevisibleNode = new ArrayList<Folder>();
		for (int i = 0; i < allNode.size(); i++) {
			if (allNode.get(i).pid != null) {
				if (!(allNode.get(i).parent_folder != null
						&& allNode.get(i).parent_folder.isExpanded
						&& savevisibleNode.contains(allNode.get(i).parent_folder))) {
					continue;
				}
			}
			savevisibleNode.add(allNode.get(i));
		}
		return savevisibleNode;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The chooser is opened in single mode, so only the first returned unit is used. The
			// whole tree is reloaded for it.
			if (requestCode == TO_UNIT) {// 选择施工单位后返回
				List<Unit> list = new ArrayList<GetUnitsByType.Unit>();
				list = (List<Unit>) data.getSerializableExtra("units");
				unit_id = list.get(0).unit_id;
				tv_unit_name.setText(list.get(0).name);
				UtilLog.e("tag", JsonUtils.toJSonStr(list));
				getDatas(null);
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

	/**
	 * 绑定监听
	 */
	private void bindListener() {
		ll_choose_unit.setOnClickListener(this);

	}

	private void initDatas() {
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
			ll_choose_unit.setVisibility(View.GONE);
		} else {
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
		pagetype = getArguments().getInt("pagetype",1);
		local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
		local_unit_id = SpUtils.getInstance(context).get("unit_id", null);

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
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			GrouHolder holder = null;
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
				holder.iv_indictor.setImageDrawable(
						getResources().getDrawable(R.drawable.filview_open));
			} else {
				holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
			}
			// 第4级节点隐藏前面箭头
			if (4 == displayList.get(position).folder_level) {
				holder.iv_indictor.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_indictor.setVisibility(View.VISIBLE);
			}
			if (displayList.get(position).file_count != 0) {// 有资料才显示文件夹图标
				holder.iv_folder.setVisibility(View.VISIBLE);
			} else {
				holder.iv_folder.setVisibility(View.INVISIBLE);
			}

			int level = displayList.get(position).folder_level;

			// Indent grows with depth: level 2 gets 100 px of left padding, level 3 gets 150 px.
			holder.ll_content.setPadding(level * 50, 0, 0, 0);// 目录节点到最左端边距
			holder.tv_jiedian_name.setText(displayList.get(position).folder_name);
			// 点击展开或折叠节点
			holder.ll_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The displayed node is toggled, and every saveList entry with the same id
					// gets the same flag. The filter on the next parseData reads that flag.
					displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
					// 修改最原始的标志,用于将saveList过滤
					for (int i = 0; i < saveList.size(); i++) {
						if (displayList.get(position).quality_assurance_folder_id
								.equals(saveList.get(i).quality_assurance_folder_id)) {
							saveList.get(i).setExpand(displayList.get(position).isExpanded);
						}
					}
					// 展开状态请求数据
					if (displayList.get(position).isExpanded
							&& 4 != displayList.get(position).folder_level) {
						getDatas(displayList.get(position).quality_assurance_folder_id);
					} else {// 否则显示本地数据
						parseData(allList, displayList.get(position).quality_assurance_folder_id);// 过滤处理展开和关闭态
					}

				}
			});
			// 跳转查看文件夹资料
			holder.iv_folder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FileLookActivity.class);
					intent.putExtra("node_id",
							displayList.get(position).quality_assurance_folder_id);
					if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
						intent.putExtra("unit_id", local_unit_id);
					} else if ("1".equals(type)) {
						if ("1".equals(local_unit_type)) {
							intent.putExtra("unit_id", local_unit_id);
						} else if ("7".equals(local_unit_type)) {
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id", null));
						} else {
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString("gunit_id", null));
						}
					} else {
						if (unit_id == null) {
							return;
						}
						intent.putExtra("unit_id", unit_id);
					}
					intent.putExtra("pagetype",pagetype);
					startActivity(intent);
				}
			});
			return view;
		}

	}

	static class GrouHolder {
		public TextView tv_jiedian_name;// 节点的名字
		public ImageView iv_indictor, iv_folder;
		public LinearLayout ll_content;
	}

}
