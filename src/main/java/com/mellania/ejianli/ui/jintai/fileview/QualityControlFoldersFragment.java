/*
 * Shows a lazily loaded folder tree as a flat, indented ListView. At start it either fetches the
 * unit list, when the unit chooser is visible, or requests the root folders at once. getDatas
 * picks the endpoint from pagetype and the unit id from the current unit settings. Each response
 * is merged into allList; parseData then links parents and children, flattens the tree depth-first
 * into saveList, and keeps in displayList only the rows whose ancestors are all expanded. Tapping
 * a row toggles it and fetches children on first open, and choosing another unit reloads the root.
 */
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
import com.mellania.ejianli.bean.GetQualityControlFolders;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * 文件管理
 *
 */
public class QualityControlFoldersFragment extends BaseFragment {
	private View view;
	private ExpandableListView elv_fileview;
	private LinearLayout ll_choose_unit;
	private TextView tv_unit_name;
	private String unit_id;
	/**
	 * Request code for the unit chooser, matched in onActivityResult.
	 */
	private final int TO_UNIT = 2;
	private ListView lv_plotfolder;

	/**
	 * type is passed on to unit queries and the chooser; local_unit_type and local_unit_id are
	 * read from shared preferences in fetchIntent.
	 */
	private String type, local_unit_type,local_unit_id;
	private FolderAdapter folderAdapter;
	private ImageView iv_arrow;
	/**
	 * Depth-first flattening of every folder reachable from rootList, rebuilt on each parseData
	 * call.
	 */
	private List<GetQualityControlFolders.Folder> saveList = new ArrayList<GetQualityControlFolders.Folder>();
	/**
	 * Rows actually shown by FolderAdapter, a subset of saveList.
	 */
	private List<GetQualityControlFolders.Folder> displayList = new ArrayList<GetQualityControlFolders.Folder>();
	/**
	 * Folders with a null pid, filled only when the root level is loaded.
	 */
	private List<GetQualityControlFolders.Folder> rootList = new ArrayList<GetQualityControlFolders.Folder>();
	/**
	 * Every folder received so far, deduplicated by quality_control_folder_id; child responses are
	 * appended here.
	 */
	private List<GetQualityControlFolders.Folder> allList = new ArrayList<GetQualityControlFolders.Folder>();
	/**
	 * Selects the folder endpoint in getDatas; replaced from the arguments, defaulting to 1.
	 */
	private int pagetype=1;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_fileview, R.id.ll_choose_unit, R.id.lv_plotfolder);
		// fetchIntent must run before initDatas, because initDatas reads local_unit_type to decide
		// whether the chooser is hidden.
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		// The chooser is visible only when a unit must be picked, so folders wait until getUnit
		// has found a default unit_id.
		if (ll_choose_unit.getVisibility() == View.VISIBLE) {
			getUnit();
		} else {
			getDatas(null);
		}

		return view;
	}

	/**
	 * Takes the first returned unit as the default and loads its root folders. With exactly one
	 * unit the chooser is disabled and its arrow hidden. With no units nothing is loaded and the
	 * chooser stays disabled, and timeouts and errors leave the screen unchanged.
	 */
	private void getUnit() {
		addXUtilThread(GetMyConstrctionUnitsModle.get(context, type, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String jsonResult) {
				GetUnitsByType unitsEntity = JsonUtils.ToGson(jsonResult, GetUnitsByType.class);
				if (unitsEntity.units != null && unitsEntity.units.size() > 0) {
					unit_id = unitsEntity.units.get(0).unit_id;
					tv_unit_name.setText(unitsEntity.units.get(0).name);
					if (unitsEntity.units.size() == 1) {
						ll_choose_unit.setClickable(false);
						iv_arrow.setVisibility(View.GONE);
					}
					getDatas(null);
				} else {
					ll_choose_unit.setClickable(false);
				}
			}

			@Override
			public void onTimeOut(String msg) {

			}

			@Override
			public void onError(String e) {

			}

		}));
	}
	/**
	 * A null pid loads the root level and resets the tree; a folder id loads that folder's
	 * children. An unknown pagetype returns without any request, and so does a missing unit_id in
	 * the chooser case.
	 */
	private void getDatas(final String pid) {
		String token = SpUtils.getInstance(context).get("token", null);
		String url="";
		if (pagetype==1){
			url=ConstantUtils.getPlotFolders;
		}else if (pagetype==2){
			url=ConstantUtils.getQualityEducationFolders;
		}else if (pagetype==3){
			url=ConstantUtils.getSafetyEducationFolders;
		}else if (pagetype==4){
			url=ConstantUtils.getQualityAssuranceFolders;
		}else if (pagetype==5){
			url=ConstantUtils.getQualityInterestFolders;
		}else if (pagetype==6){
			url=ConstantUtils.getSafetyInterestFolders;
		}else if (pagetype==7){
			url=ConstantUtils.getSafetyOrgFolders;
		}else if (pagetype==8){
			url=ConstantUtils.getSafetyRegulationFolders;
		}else if (pagetype==14){
			//质量管理
			url=ConstantUtils.getQualityControlFolders;
		}else{
			return;
		}
		UtilLog.e("tag",url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Units of these kinds, or with local type "8", always query their own local_unit_id. The
		// same rule hides the chooser in initDatas.
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
			params.addQueryStringParameter("unit_id", local_unit_id);
		} else {
			if ("8".equals(local_unit_type)) {
				params.addQueryStringParameter("unit_id", local_unit_id);
			} else if (unit_id==null){
				return;
			}else {
				params.addQueryStringParameter("unit_id", unit_id);
			}
		}

		if (pid != null) {
			params.addQueryStringParameter("pid", pid);
		}
		UtilLog.e("tag", type + "-" + pid);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				JSONObject job;
				try {
					job = new JSONObject(responseInfo.result);
					// The body carries errcode and msg, and msg itself is JSON holding the folder
					// list.
					String errcode = job.getString("errcode");
					String msg = job.getString("msg");
					if (errcode.equals("200")) {
						GetQualityControlFolders entity = JsonUtils.ToGson(msg, GetQualityControlFolders.class);
						if (entity.folders != null && entity.folders.size() > 0) {
							// Each child is tagged with the requested pid and added only if its id
							// is not already in allList. Example: allList holds R and A, and
							// expanding A returns C and D, which are tagged pid A and appended.
							// Expanding A again returns C and D with a count of 1 each, so nothing
							// is added.
							if (pid != null) {
								for (int i=0;i<entity.folders.size();i++) {
									entity.folders.get(i).pid = pid;
									int count = 0;
									for (int m=0;m<allList.size();m++){
										if (entity.folders.get(i).quality_control_folder_id.equals(allList.get(m).quality_control_folder_id)){
											count++;
										}
									}
									if (count==0){
										allList.add(entity.folders.get(i));
									}
								}

							} else {
								// A root reload empties all four lists and then uses the response
								// list itself as allList.
								saveList.clear();
								displayList.clear();
								rootList.clear();
								allList.clear();
								allList = entity.folders;
							}
							parseData(allList, pid);
						} else {
							// An empty child response changes nothing on screen; the row's
							// expanded flag was already set by the click handler.
							if (pid != null) {

							} else {
								loadNoData();
							}
						}
					} else {
						if (pid != null) {

						} else {
							loadNoData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed child request keeps the current tree visible, while a failed root
				// request shows the no-network state.
				if (pid != null) {
					loadSuccess();
				} else {
					loadNonet();
				}
				UtilLog.e("tag", error.toString());
			}
		});
	}


	/**
	 * Rebuilds the links from scratch, first clearing each folder's children and then comparing
	 * every pair i<j in both directions, so list order does not matter. Example: for [C(pid A),
	 * A(pid null)], at i=0 and j=1 the second test matches C.pid with A's id, so A gains child C
	 * and C's parent becomes A.
	 */
	private void parseData(List<GetQualityControlFolders.Folder> datas, String pid) {
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).folders = new ArrayList<GetQualityControlFolders.Folder>();
		}
		for (int i = 0; i < datas.size(); i++) {
			GetQualityControlFolders.Folder p_folder = datas.get(i);
			for (int j = i + 1; j < datas.size(); j++) {
				GetQualityControlFolders.Folder c_folder = datas.get(j);
				if (c_folder != null && c_folder.pid != null && p_folder.quality_control_folder_id.equals(c_folder.pid)) {
					p_folder.folders.add(c_folder);
					c_folder.parent_folder=p_folder;
				} else if (p_folder != null && p_folder.pid != null && c_folder.quality_control_folder_id.equals(p_folder.pid)) {
					c_folder.folders.add(p_folder);
					p_folder.parent_folder=c_folder;
				}
			}
		}
		// Child loads and collapses pass a non-null id here, so existing roots are reused instead
		// of being added a second time.
		if (pid == null) {
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).pid == null) {
					rootList.add(datas.get(i));
				}
			}
		}
		// Rebuilt from rootList every call, so folders not linked under some root never appear.
		saveList.clear();   //根节点有变化时，刷新
		for (GetQualityControlFolders.Folder tNode : rootList) {
			addFolder(tNode, 1);
		}
		UtilLog.e("tag", "根节点添加" + saveList.size());
		// The adapter reads the displayList field directly, so after it is replaced
		// notifyDataSetChanged is enough; the adapter is created only on the first parse.
		displayList = filterVisibleNode(saveList);
		if(folderAdapter!=null){
			folderAdapter.notifyDataSetChanged();
		}else{
			folderAdapter=new FolderAdapter();
			lv_plotfolder.setAdapter(folderAdapter);
		}

	}


	/**
	 * Pre-order walk, so each folder sits directly before all of its descendants in saveList,
	 * which is the order the rows are drawn.
	 */
	private void addFolder(GetQualityControlFolders.Folder fnode, int level) {
		saveList.add(fnode);
		if (fnode.folders != null && fnode.folders.size() > 0) {
			for (int i = 0; i < fnode.folders.size(); i++) {
				addFolder(fnode.folders.get(i), level + 1);
			}
		}
		UtilLog.e("tag", saveList.size()+"--saveList.size()");
	}

	// 过滤隐藏item
	private List<GetQualityControlFolders.Folder> filterVisibleNode(List<GetQualityControlFolders.Folder> nodes) {
		// Root folders are always kept; every other folder is kept only when its whole ancestor
		// chain is expanded.
		List<GetQualityControlFolders.Folder> displayNodes = new ArrayList<GetQualityControlFolders.Folder>();
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).pid == null) {
				displayNodes.add(nodes.get(i));
			} else if (isAncestorsExpanded(nodes.get(i))) {
				displayNodes.add(nodes.get(i));
			}
		}
		return displayNodes;
	}

	/**
	 * Climbs the parent_folder links and fails on the first collapsed ancestor. A non-root folder
	 * with no linked parent returns false and stays hidden. Example: C under A under R shows only
	 * when both A and R are expanded.
	 */
	private boolean isAncestorsExpanded(GetQualityControlFolders.Folder node) {
		GetQualityControlFolders.Folder p = node.parent_folder;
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The chooser was opened with isSingle, so only the first returned unit is used, and the
		// root folders are then reloaded for it.
		if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {
			List<GetUnitsByType.Unit> backData = new ArrayList<GetUnitsByType.Unit>();
			backData = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
			unit_id = backData.get(0).unit_id;
			tv_unit_name.setText(backData.get(0).name);

			UtilLog.e("tag", JsonUtils.toJSonStr(backData));
			getDatas(null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_choose_unit:
				// Passes type and single selection to the chooser; the result comes back under
				// TO_UNIT.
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
		// The chooser is hidden in exactly the cases where getDatas sends local_unit_id, so no
		// unit needs picking there.
		if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
			ll_choose_unit.setVisibility(View.GONE);
		} else {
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
		// The arguments must carry "type", while pagetype falls back to 1.
		type = getArguments().getString("type");
		pagetype=getArguments().getInt("pagetype",1);
		local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
		local_unit_id = SpUtils.getInstance(context).get("unit_id", null);
	}

	/**
	 * Renders displayList rows; the indent, indicator and side icon all come from the Folder
	 * fields.
	 */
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
			FileViewFragment.GrouHolder holder = null;
			// Inflates a row only when no recycled view is given; otherwise it reuses the holder
			// stored in the tag.
			if (convertView == null) {
				holder = new FileViewFragment.GrouHolder();
				convertView = View.inflate(context, R.layout.item_group_fileview, null);
				holder.iv_indictor = (ImageView) convertView.findViewById(R.id.iv_groupindicator);
				holder.tv_jiedian_name = (TextView) convertView.findViewById(R.id.tv_jiedian_name);
				holder.iv_folder = (ImageView) convertView.findViewById(R.id.iv_folder);
				holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				holder.iv_online = (ImageView) convertView.findViewById(R.id.iv_online);

				convertView.setTag(holder);
			} else {
				holder = (FileViewFragment.GrouHolder) convertView.getTag();
			}

			// The indicator image shows whether the folder is currently expanded.
			if (displayList.get(position).isExpanded) {
				holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.filview_open));
			} else {
				holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
			}

			holder.iv_folder.setVisibility(View.GONE);
			// Level-4 folders hide the indicator, and the click handler never requests children
			// for them.
			if(4 == displayList.get(position).folder_level){
				holder.iv_indictor.setVisibility(View.INVISIBLE);
			}else{
				holder.iv_indictor.setVisibility(View.VISIBLE);
			}
			// The side icon is hidden when the folder has neither a template URL nor files. When a
			// template URL exists its icon wins over the file icon.
			if (StringUtil.isNullOrEmpty(displayList.get(position).control_template_addurl)&&displayList.get(position).file_count==0) {
				holder.iv_online.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_online.setVisibility(View.VISIBLE);
				if (!StringUtil.isNullOrEmpty(displayList.get(position).control_template_addurl)) {
					holder.iv_online.setImageDrawable(getResources().getDrawable(R.drawable.online_editing));
				}else if(displayList.get(position).file_count!=0){
					holder.iv_online.setImageDrawable(getResources().getDrawable(R.drawable.fileviewfolder));
				}
			}

			// Indent is 50 px per level, so a level-2 folder gets 100 px of left padding.
			int padding = displayList.get(position).folder_level;
			holder.ll_content.setPadding(padding * 50, 0, 0, 0);
			holder.tv_jiedian_name.setText(displayList.get(position).folder_name);

			holder.ll_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the flag on the row and copies it to every saveList entry with the
					// same id, keeping duplicate entries in step. Expanding a folder below level 4
					// fetches its children, and the callback then re-parses. Collapsing, or
					// tapping a level-4 folder, re-parses allList locally with a non-null id, so
					// rootList is not refilled.
					displayList.get(position).isExpanded = !displayList.get(position).isExpanded;
					for (int i = 0; i < saveList.size(); i++) {
						if (displayList.get(position).quality_control_folder_id.equals(saveList.get(i).quality_control_folder_id)) {
							saveList.get(i).setExpand(displayList.get(position).isExpanded);
						}
					}
					if(displayList.get(position).isExpanded&&4 != displayList.get(position).folder_level){
						String pid = displayList.get(position).quality_control_folder_id;
						getDatas(pid);
					}else{
						parseData(allList, displayList.get(position).quality_control_folder_id);
					}

				}
			});

			holder.iv_folder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the file viewer for this folder, choosing the unit id by the local
					// type "8" rule, and does nothing without a unit_id.
					Intent intent=new Intent(context,FileLookActivity.class);
					intent.putExtra("node_id",displayList.get(position).quality_control_folder_id);
					if ("8".equals(local_unit_type)) {
						intent.putExtra("unit_id", local_unit_id);
					} else if (unit_id==null){
						return;
					}else {
						intent.putExtra("unit_id", unit_id);
					}
					intent.putExtra("pagetype",pagetype);
					startActivity(intent);
				}
			});

			holder.iv_online.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The URL is the trimmed template address plus the token as "random" and the
					// folder id as query parameters.
					String token = SpUtils.getInstance(context).get("token", null);
					String addUrl = displayList.get(position).control_template_addurl == null ? "" : displayList.get(position).control_template_addurl.trim();
					String url = addUrl + "?random=" + token + "&quality_control_folder_id=" + displayList.get(position).quality_control_folder_id;
					// With no template and no files, only local unit type "8" opens the web page.
					// Line breaks are stripped from the URL, and isAddToken is false because the
					// token is already in the query string.
					if (StringUtil.isNullOrEmpty(displayList.get(position).control_template_addurl)&&displayList.get(position).file_count==0) {
						if("8".equals(SpUtils.getInstance(context).get("unit_type", ""))){
							Intent intent = new Intent(context, FileWebActivity.class);
							intent.putExtra("url", url.replaceAll("\r|\n",""));
							intent.putExtra("title", displayList.get(position).folder_name);
							intent.putExtra("isAddToken", false);
							startActivity(intent);
						}
					} else {
						// Otherwise it opens the file viewer, choosing the unit id by the same
						// rule as getDatas. The template URL and control_template_id are added
						// only when the folder has a template.
						Intent intent=new Intent(context,FileLookActivity.class);
						intent.putExtra("node_id",displayList.get(position).quality_control_folder_id);
						if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context) || "8".equals(local_unit_type)) {
							intent.putExtra("unit_id", local_unit_id);
						} else if (unit_id==null){
							return;
						}else {
							intent.putExtra("unit_id", unit_id);
						}
						intent.putExtra("pagetype",pagetype);
						if (!StringUtil.isNullOrEmpty(displayList.get(position).control_template_addurl)) {
							intent.putExtra("url",url.replaceAll("\r|\n",""));
							intent.putExtra("control_template_id",displayList.get(position).control_template_id);
						}
						startActivity(intent);
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Holds a row's content container, indicator, name text and folder icon.
	 */
	static class GrouHolder {
		public LinearLayout ll_content;
		public ImageView iv_indictor;
		public TextView tv_jiedian_name;
		public ImageView iv_folder;
	}

}
