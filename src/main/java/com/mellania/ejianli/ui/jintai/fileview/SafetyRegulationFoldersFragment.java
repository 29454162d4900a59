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
import com.mellania.ejianli.bean.GetSafetyRegulationFolders;
import com.mellania.ejianli.bean.GetSafetyRegulationFolders.Folder;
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

public class SafetyRegulationFoldersFragment extends BaseFragment {

	private ExpandableListView elv_fileview;
	private LinearLayout ll_choose_unit;
	private TextView tv_unit_name;
	private View view;
	private ListView lv_plotfolder;
	private ImageView iv_arrow;
	private String type;
	/**
	 * Request code that ties the unit picker's result to onActivityResult.
	 */
	private final int TO_UNIT = 2;
	// 用来保存所有的数据
	private List<GetSafetyRegulationFolders.Folder> saveList = new ArrayList<>();
	// 用来显示节点信息
	private List<GetSafetyRegulationFolders.Folder> displayList = new ArrayList<>();
	// 用来保存父节点
	private List<GetSafetyRegulationFolders.Folder> rootList = new ArrayList<>();
	private List<GetSafetyRegulationFolders.Folder> allList = new ArrayList<>();
	private FolderAdapter folderAdapter;
	private String local_unit_type;
	private String local_unit_id;
	private String unit_id;
	/**
	 * 页面类型，默认为1，跳转文件查看页时传递
	 */
	private int pagetype = 1;

	@Override
	public View initView() {

		view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit,
				R.id.lv_plotfolder);

		fetchIntent();

		bindViews();

		bindListener();

		initDatas();
		// The visibility set by initDatas decides which path runs: a visible chooser means a unit
		// must be fetched before any folders can load.
		if (ll_choose_unit.getVisibility() == View.VISIBLE) {
			getUnit();
		} else {
			getDatas(null);
		}

		return view;
	}

	private void getUnit() {
		addXUtilThread(GetMyConstrctionUnitsModle.get(context, type,
				new OnRequestListener<String>() {

					@Override
					public void onTimeOut(String msg) {

					}

					@Override
					public void onSuccess(String result) {
						GetUnitsByType mGetUnits = JsonUtils.ToGson(result,
								GetUnitsByType.class);
						if (mGetUnits.units != null
								&& mGetUnits.units.size() > 0) {
							// The first returned unit is used by default. With only one unit, the
							// chooser is disabled and its arrow hidden.
							unit_id = mGetUnits.units.get(0).unit_id;
							tv_unit_name.setText(mGetUnits.units.get(0).name);

							if (mGetUnits.units.size() == 1) {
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

	/**
	 * 获取数据
	 */
	private void getDatas(final String pid) {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getSafetyRegulationFolders;
		UtilLog.e("tag", url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization", token);
		// 根据type和当前单位类型决定查询的unit_id
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
			rp.addQueryStringParameter("unit_id", local_unit_id);
		} else {
			if ("1".equals(type)) {
				// 以何种视角进去获取内容就展示
				if ("1".equals(local_unit_type)) {
					rp.addQueryStringParameter("unit_id", local_unit_id);
				} else if ("7".equals(local_unit_type)) {
					rp.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id",null));
				} else{
					rp.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("gunit_id",null));
				}
			} else if ("7".equals(type)) {
				if ("1".equals(local_unit_type)) {
					// 这里防止没有返回数据之前点击
					if (unit_id == null) {
						return;
					}
					rp.addQueryStringParameter("unit_id", unit_id);
				} else if ("7".equals(local_unit_type)) {
					rp.addQueryStringParameter("unit_id", local_unit_id);
				} else if("8".equals(local_unit_type)){
					rp.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("punit_id",null));
				} else {
					if (unit_id == null) {
						return;
					}
					rp.addQueryStringParameter("unit_id", unit_id);
				}
			} else {
				if ("8".equals(local_unit_type)) {
					rp.addQueryStringParameter("unit_id", local_unit_id);

				} else {
					// 这里防止没有返回数据之前点击
					if (unit_id == null) {
						return;
					}
					rp.addQueryStringParameter("unit_id", unit_id);
				}
			}
		}
		if (pid != null) {
			rp.addQueryStringParameter("pid", pid);// 表示有目录的id
		}
		UtilLog.e("tag", type + "-" + pid);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject result = new JSONObject(responseInfo.result);
					String errcode = result.getString("errcode");
					String msg = result.getString("msg");
					if( errcode.equals("200") ) {
						GetSafetyRegulationFolders folders = JsonUtils.ToGson(msg, GetSafetyRegulationFolders.class);

						if (folders.folders != null && folders.folders.size() > 0) {
							// On a child load, each returned folder is tagged with the requested
							// pid and merged into allList. Any folder whose id is already in
							// allList is skipped, so expanding the same node twice adds no
							// duplicates.
							if (pid != null) {
								for (int i = 0; i < folders.folders.size(); i++) {
									folders.folders.get(i).pid = pid;
									// 去重操作
									int count = 0;
									for (int j = 0; j < allList.size(); j++) {
										if (folders.folders.get(i).safety_regulation_folder_id.equals(allList.get(j).safety_regulation_folder_id)) {
											count++;
										}
									}
									if (count == 0) {
										allList.add(folders.folders.get(i));
									}
								}
							} else {
								saveList.clear();
								displayList.clear();
								rootList.clear();
								allList.clear();
								allList = folders.folders;
							}
							parseData(allList, pid);

						} else {
							// Empty or error results show the no-data state only for a root load,
							// so a failed child load leaves the current tree visible.
							if (pid == null) {
								loadNoData();
							}
						}

					}else{
						if (pid == null) {
							loadNoData();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A child-load failure leaves the current tree in place; only a root-load failure
				// switches to the no-network page.
				if (pid == null) {
					loadNonet();
				} else {
					loadSuccess();
				}
				UtilLog.e("tag", e.toString());
			}
		});
	}

	private void parseData(List<GetSafetyRegulationFolders.Folder> datas, String pid) {
		int num = datas.size();
		// The children lists and parent links are rebuilt from the flat list on every call, so a
		// node's tree position comes only from the pid values in datas.
		for (int i = 0; i < num; i++) {
			datas.get(i).folders = new ArrayList<>();
		}
		for (int i = 0; i < num; i++) {
			Folder node1 = datas.get(i);
			for (int j = i + 1; j < datas.size(); j++) {
				Folder node2 = datas.get(j);
				// A child is linked under a parent when its pid equals the parent's id, and the
				// parent_folder back-reference is set at the same time; filterVisibleNode reads
				// that back-reference.
				if (node2 != null && node2.pid != null && node1.safety_regulation_folder_id.equals(node2.pid)) {
					node1.folders.add(node2);
					node2.parent_folder = node1;
				} else if (node1 != null && node1.pid != null && node2.safety_regulation_folder_id.equals(node1.pid)) {
					node2.folders.add(node1);
					node1.parent_folder = node2;
				}
			}
		}
		//如果pid为null说明为根节点   否则你不管他什么点进来的，显示节点还是不变，只有当用户点击才能改变
		if (pid == null) {
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).pid == null) {
					rootList.add(datas.get(i));
				}
			}
		}
		// saveList is refilled depth-first, so each parent comes directly before its subtree; the
		// adapter's row order depends on this.
		saveList.clear();
		for (GetSafetyRegulationFolders.Folder folder : rootList) {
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

	//递归添加节点及其子节点
	private void addFolder(GetSafetyRegulationFolders.Folder folder, int level) {
		saveList.add(folder);
		if (folder.folders != null && folder.folders.size() > 0) {
			for (int i = 0; i < folder.folders.size(); i++) {
				addFolder(folder.folders.get(i), level + 1);
			}
		}
		UtilLog.e("tag", saveList.size() + "--saveList.size()");
	}

	//控制子节点的显示与否
	private List<Folder> filterVisibleNode(List<Folder> saveList) {
		List<Folder> visbileList = new ArrayList<>();
		for (int i = 0; i < saveList.size(); i++) {
			// A row is shown if it is a root (null pid) or if its direct parent is expanded and
			// itself shown; parents come before their subtree in saveList.
			if (saveList.get(i).pid == null
					|| saveList.get(i).parent_folder != null
					&& saveList.get(i).parent_folder.isExpanded
					&& visbileList.contains(saveList.get(i).parent_folder)) {
				visbileList.add(saveList.get(i));
			}
		}
		return visbileList;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case TO_UNIT:
					List<GetUnitsByType.Unit> units = new ArrayList<GetUnitsByType.Unit>();
					units = (List<GetUnitsByType.Unit>) data
							.getSerializableExtra("units");
					// The picker is opened with isSingle set, so only the first returned unit is
					// used. The tree is then reloaded from the root for that unit.
					unit_id = units.get(0).unit_id;
					tv_unit_name.setText(units.get(0).name);
					UtilLog.e("tag", JsonUtils.toJSonStr(units));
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
				Intent it = new Intent(context, MyConstrctionUnitsActivity.class);
				it.putExtra("type", type);
				it.putExtra("isSingle", true);
				startActivityForResult(it, TO_UNIT);
				break;

		}
	}

	private void bindListener() {
		ll_choose_unit.setOnClickListener(this);

	}

	private void initDatas() {
		if (Util.isCurrentUnitIsJianli(context) ||Util.isCurrentUnitIsShigongfang(context)) {
			ll_choose_unit.setVisibility(View.GONE);
		} else {
			if ("1".equals(type)) {
				ll_choose_unit.setVisibility(View.GONE);
			} else if ("7".equals(type)) {
				if ("7".equals(local_unit_type)||"8".equals(local_unit_type)) {
					ll_choose_unit.setVisibility(View.GONE);
				}
			} else {
				if ("8".equals(local_unit_type)) {
					ll_choose_unit.setVisibility(View.GONE);
				}
			}
		}
	}

	private void bindViews() {
		elv_fileview = (ExpandableListView) view
				.findViewById(R.id.elv_fileview);

		ll_choose_unit = (LinearLayout) view.findViewById(R.id.ll_choose_unit);
		tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
		lv_plotfolder = (ListView) view.findViewById(R.id.lv_plotfolder);
		iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
	}

	/**
	 * Requires arguments with "type"; pagetype falls back to 1 and is passed on to
	 * FileLookActivity.
	 */
	private void fetchIntent() {
		type = getArguments().getString("type");
		pagetype = getArguments().getInt("pagetype", 1);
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
			// Every row reports id 0, so rows cannot be told apart by item id.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final GrouHolder h;
			if (convertView == null) {
				h = new GrouHolder();
				convertView = View.inflate(context,
						R.layout.item_group_fileview, null);
				h.iv_indictor = (ImageView) convertView
						.findViewById(R.id.iv_groupindicator);
				h.tv_jiedian_name = (TextView) convertView
						.findViewById(R.id.tv_jiedian_name);
				h.iv_folder = (ImageView) convertView
						.findViewById(R.id.iv_folder);
				h.ll_content = (LinearLayout) convertView
						.findViewById(R.id.ll_content);
				convertView.setTag(h);
			} else {
				h = (GrouHolder) convertView.getTag();
			}

			if (displayList.get(position).isExpanded) {
				h.iv_indictor.setImageDrawable(getResources().getDrawable(
						R.drawable.filview_open));
			} else {
				h.iv_indictor.setImageDrawable(getResources().getDrawable(
						R.drawable.elv_chose));
			}
			// Level-4 folders are treated as leaves, so their indicator is hidden and they never
			// trigger a fetch.
			if (4 == displayList.get(position).folder_level) {
				h.iv_indictor.setVisibility(View.INVISIBLE);
			} else {
				h.iv_indictor.setVisibility(View.VISIBLE);
			}
			//如果文件为0  不显示文件按钮
			if (displayList.get(position).file_count != 0) {
				h.iv_folder.setVisibility(View.VISIBLE);
			} else {
				h.iv_folder.setVisibility(View.INVISIBLE);
			}

			int level = displayList.get(position).folder_level;
			// The indent grows with depth: level 2 gives 100 px of left padding.
			h.ll_content.setPadding(50 * level, 0, 0, 0);
			h.tv_jiedian_name.setText(displayList.get(position).folder_name);
			h.ll_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is also copied onto every saveList entry with the same id, so the
					// stored tree matches the toggled row.
					displayList.get(position).isExpanded = !displayList
							.get(position).isExpanded;
					for (int i = 0; i < saveList.size(); i++) {
						if (displayList.get(position).safety_regulation_folder_id
								.equals(saveList.get(i).safety_regulation_folder_id)) {
							saveList.get(i).setExpand(
									displayList.get(position).isExpanded);
						}
					}
					//判断展开与否   如果是展开并且不是最后子节点就刷新数据  
					if (displayList.get(position).isExpanded && 4 != displayList.get(position).folder_level) {

						getDatas(displayList.get(position).safety_regulation_folder_id);
					} else {
						parseData(allList, displayList.get(position).safety_regulation_folder_id);
					}
				}
			});

			h.iv_folder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, FileLookActivity.class);
					intent.putExtra("node_id", displayList.get(position).safety_regulation_folder_id);
					if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
						intent.putExtra("unit_id", local_unit_id);
					} else if ("1".equals(type)) {
						// 以何种视角进去获取内容就展示
						if ("1".equals(local_unit_type)) {
							intent.putExtra("unit_id", local_unit_id);
						} else if ("7".equals(local_unit_type)) {
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id",null));
						} else{
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString("gunit_id",null));
						}
					} else if ("7".equals(type)) {
						if ("1".equals(local_unit_type)) {
							// 这里防止没有返回数据之前点击
							if (unit_id == null) {
								return;
							}
							intent.putExtra("unit_id", unit_id);
						} else if ("7".equals(local_unit_type)) {
							intent.putExtra("unit_id", local_unit_id);
						} else if("8".equals(local_unit_type)){
							intent.putExtra("unit_id", SpUtils.getInstance(context).getString("punit_id",null));
						} else {
							if (unit_id == null) {
								return;
							}
							intent.putExtra("unit_id", unit_id);
						}
					} else {
						if ("8".equals(local_unit_type)) {
							intent.putExtra("unit_id", local_unit_id);

						} else {
							// 这里防止没有返回数据之前点击
							if (unit_id == null) {
								return;
							}
							intent.putExtra("unit_id", unit_id);
						}
					}
					intent.putExtra("pagetype", pagetype);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	static class GrouHolder {
		public ImageView iv_indictor;
		public TextView tv_jiedian_name;
		public LinearLayout ll_content;
		public ImageView iv_folder;


	}
}
