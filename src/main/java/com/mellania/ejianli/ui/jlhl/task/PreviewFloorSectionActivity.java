package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.TaskFloorResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChineseUpperCaser;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class PreviewFloorSectionActivity extends BaseActivity {

	private int dixiaFloorNumber;
	private int dishangFloorNumber;
	private int sectionNumber;
	private ExpandableListView elv_base_expandable_listview;
	private List<TaskFloorResult> list = new ArrayList<TaskFloorResult>();
	private String code_tree_id;
	private String projectId;
	private String project_cur_code_id;
	private Dialog dialog;
	private int quNumber;
	private int haoNumber;
	/**
	 * Holds a plain number for areas or numbers, or "above_under" for floors.
	 */
	private String areadyExsitNumberStr = "0";//当前层/段已存在的数量   或者  当前区/号已存在的数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		dixiaFloorNumber = intent.getIntExtra("dixiaFloorNumber", 0);
		dishangFloorNumber = intent.getIntExtra("dishangFloorNumber", 0);
		sectionNumber = intent.getIntExtra("sectionNumber", 0);
		quNumber = intent.getIntExtra("quNumber", 0);
		haoNumber = intent.getIntExtra("haoNumber", 0);
		code_tree_id = intent.getStringExtra("code_tree_id");
		project_cur_code_id = intent.getStringExtra("project_cur_code_id");
		areadyExsitNumberStr = intent.getStringExtra("areadyExsitNumberStr");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// An empty list shows a toast and sends no request.
		if (list != null && list.size() > 0) {
			//推送
			bacthAssignFloorSection(code_tree_id);
		} else {
			ToastUtils.shortgmsg(context, "当前的层数为空");
		}
	}

	private void bindViews() {
		elv_base_expandable_listview = ((ExpandableListView) findViewById(R.id.elv_base_expandable_listview));

	}

	//适配器
	class MyExpandableAdapter extends BaseExpandableListAdapter {

		private Context context;
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils = null;

		public MyExpandableAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}


		@Override
		public int getGroupCount() {
			if (list != null && list.size() > 0) {
				return list.size();
			}
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			TaskFloorResult tField = list.get(groupPosition);
			if (tField.sections != null && tField.sections.size() > 0) {
				return tField.sections.size();
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (list != null && list.size() > 0) {
				return list.get(groupPosition);
			}
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			TaskFloorResult tField = list.get(groupPosition);
			if (tField.sections != null && tField.sections.size() > 0) {
				return tField.sections.get(childPosition);
			}
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is never reused. Each
			// EditText therefore carries only the one watcher added here.
			final ViewHolderParent viewHolderParent = new ViewHolderParent();
			convertView = inflater.inflate(R.layout.item_preview_parent_floor_section, null);
			viewHolderParent.et_name = ((EditText) convertView.findViewById(R.id.et_name));
			viewHolderParent.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

			final TaskFloorResult tField = list.get(groupPosition);
			viewHolderParent.et_name.setText(tField.floorName);
			// The tag holds the group position so the watcher writes the edited name into the
			// matching list entry.
			viewHolderParent.et_name.setTag(groupPosition);
			viewHolderParent.et_name.setEnabled(true);
			viewHolderParent.et_name.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int pos = (int) viewHolderParent.et_name.getTag();
					list.get(pos).floorName = s.toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			viewHolderParent.et_name.setText(tField.floorName);
			viewHolderParent.iv_delete.setTag(groupPosition);
			viewHolderParent.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							int floorIndex = (int) viewHolderParent.iv_delete.getTag();
							// Above-ground floors are added before underground ones, so an index
							// below dishangFloorNumber is above ground. The matching count is
							// lowered so the split in bacthAssignFloorSection still lines up with
							// list.
							if (PAGE_CENG == pageType) {
								if (floorIndex < dishangFloorNumber) {
									dishangFloorNumber--;
								} else {
									dixiaFloorNumber--;
								}
							}
							list.remove(floorIndex);
							MyExpandableAdapter.this.notifyDataSetChanged();
						}
					});

				}
			});
			return convertView;
		}

		class ViewHolderParent {
			private EditText et_name;
			private ImageView iv_delete;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final ViewHolderChild viewHodlerChild = new ViewHolderChild();
			convertView = inflater.inflate(R.layout.item_preview_child_floor_section, null);
			viewHodlerChild.et_name = ((EditText) convertView.findViewById(R.id.et_name));
			viewHodlerChild.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(viewHodlerChild);
			final TaskFloorResult.Section sectionItem = list.get(groupPosition).sections.get(childPosition);
			viewHodlerChild.et_name.setText(sectionItem.sectionName);
			// The tag holds the Section object itself, so an edit lands on that object wherever it
			// sits in the list.
			viewHodlerChild.et_name.setTag(sectionItem);
			viewHodlerChild.et_name.setEnabled(true);
			viewHodlerChild.et_name.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					TaskFloorResult.Section item = (TaskFloorResult.Section) viewHodlerChild.et_name.getTag();
					item.sectionName = s.toString();
				}
			});

			viewHodlerChild.et_name.setText(sectionItem.sectionName);
			viewHodlerChild.iv_delete.setTag(childPosition);
			viewHodlerChild.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							// Both positions are the ones captured when this view was built.
							// notifyDataSetChanged rebuilds every view, so later deletes see fresh
							// positions.
							list.get(groupPosition).sections.remove(childPosition);

							MyExpandableAdapter.this.notifyDataSetChanged();
						}
					});

				}
			});
			return convertView;
		}

		class ViewHolderChild {
			private EditText et_name;
			private ImageView iv_delete;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}


	}

	private void initDatas() {
		// The intent extra may be absent, which makes this null. Defaulting to "0" gives parseInt
		// and split an input.
		if (StringUtil.isNullOrEmpty(areadyExsitNumberStr)) {
			areadyExsitNumberStr = "0";
		}
		setRight1Text("保存");
		// If both counts are positive, haoNumber wins. If neither is positive, pageType keeps its
		// PAGE_CENG default and the floor layout is built.
		if (quNumber > 0) {
			pageType = PAGE_QU;
		}
		if (haoNumber > 0) {
			pageType = PAGE_HAO;
		}
		if (pageType == PAGE_QU) {
			//区
			setBaseTitle("区列表预览");
			for (int i = 0; i < quNumber; i++) {
				int qIndex = Util.parseInt(areadyExsitNumberStr);// 获取当前区的起点值
				TaskFloorResult tQuField = new TaskFloorResult();
				// Areas are numbered from the highest down. With quNumber 3 and qIndex 2 the
				// numbers are 5, 4, 3.
				tQuField.floorName = new ChineseUpperCaser("" + (quNumber - i + qIndex)).toString() + "区";
				List<TaskFloorResult.Section> quSections = new ArrayList<>();
				for (int j = 1; j <= sectionNumber; j++) {
					TaskFloorResult.Section sTask = new TaskFloorResult.Section();
					sTask.sectionName = j + "段";
					quSections.add(sTask);
				}
				tQuField.sections = quSections;
				list.add(tQuField);
			}
		} else if (pageType == PAGE_HAO) {
			//号
			setBaseTitle("号列表预览");
			for (int i = 0; i < haoNumber; i++) {
				int qIndex = Util.parseInt(areadyExsitNumberStr);// 获取当前号的起点值
				TaskFloorResult tQuField = new TaskFloorResult();
				// Same descending order as areas. With haoNumber 3 and qIndex 2 the names are 5号,
				// 4号, 3号.
				tQuField.floorName = haoNumber - i + qIndex + "号";
				List<TaskFloorResult.Section> quSections = new ArrayList<>();
				for (int j = 1; j <= sectionNumber; j++) {
					TaskFloorResult.Section sTask = new TaskFloorResult.Section();
					sTask.sectionName = j + "段";
					quSections.add(sTask);
				}
				tQuField.sections = quSections;
				list.add(tQuField);
			}
		} else {
			//层段
			//楼层和段的起点值
			int dishangQi = 0;
			int dibiaoQi = 0;
			// For floors the existing count is "above_under", e.g. "5_2". Any other shape leaves
			// both starting points at 0.
			String[] areadyR = areadyExsitNumberStr.split("_");
			if (areadyR.length == 2) {
				dishangQi = Util.parseInt(areadyR[0]);
				dibiaoQi = Util.parseInt(areadyR[1]);
			}
			setBaseTitle("层/段列表预览");
			for (int i = 0; i < dishangFloorNumber; i++) {
				TaskFloorResult tDishangField = new TaskFloorResult();
				// Above-ground floors are numbered top down from the existing count. With 3 new
				// floors and dishangQi 5 the names are 8层, 7层, 6层.
				tDishangField.floorName = (dishangFloorNumber + dishangQi - i) + "层";
				List<TaskFloorResult.Section> dishangSections = new ArrayList<>();
				for (int j = 1; j <= sectionNumber; j++) {
					TaskFloorResult.Section sTask = new TaskFloorResult.Section();
					sTask.sectionName = j + "段";
					dishangSections.add(sTask);
				}
				tDishangField.sections = dishangSections;
				list.add(tDishangField);
			}
			//添加地下楼层
			for (int i = 1; i <= dixiaFloorNumber; i++) {
				TaskFloorResult tDixiaField = new TaskFloorResult();
				// Underground floors continue upward after the existing ones. With dibiaoQi 2 and
				// 2 new floors the numbers 3 and 4 go through ChineseUpperCaser.
				ChineseUpperCaser upperCaser = new ChineseUpperCaser("" + (i + dibiaoQi));
				tDixiaField.floorName = "地下" + upperCaser.toString() + "层";
				List<TaskFloorResult.Section> dixiaSection = new ArrayList<>();
				for (int j = 1; j <= sectionNumber; j++) {
					TaskFloorResult.Section sTask = new TaskFloorResult.Section();
					sTask.sectionName = j + "段";
					dixiaSection.add(sTask);
				}
				tDixiaField.sections = dixiaSection;
				list.add(tDixiaField);
			}
		}

		elv_base_expandable_listview.setAdapter(new MyExpandableAdapter(context));
		// All groups are still collapsed here, so the flat item count equals the group count and
		// every group gets expanded.
		int groupCount = elv_base_expandable_listview.getCount();
		for (int i = 0; i < groupCount; i++) {
			elv_base_expandable_listview.expandGroup(i);
		}
		elv_base_expandable_listview.setFocusable(false);
		projectId = SpUtils.getInstance(context).getString("project_id", "");
	}

	private void bindListeners() {

	}

	private void getDatas() {
	}


	private static final int PAGE_QU = 0;
	private static final int PAGE_HAO = 1;
	private static final int PAGE_CENG = 2;
	private int pageType = PAGE_CENG;

	/**
	 * 分层分段批量下发
	 *
	 * @param code_tree_id
	 */
	private void bacthAssignFloorSection(String code_tree_id) {
		//提交
		dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams mParam = new RequestParams();
		// The saved token is sent as the Authorization header.
		mParam.addHeader("Authorization", (String) SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<>();
		map.put("project_id", projectId);
		map.put("code_tree_id", code_tree_id);
		if (PAGE_CENG == pageType) {
			// The first dishangFloorNumber entries of list are the above-ground floors and the
			// rest are the underground ones, so both counts must add up to list.size() or subList
			// throws. The delete handler keeps them in step. A reversed copy of the above-ground
			// floors goes out lowest first, and list keeps its on-screen order.
			List<TaskFloorResult> dishangList = new ArrayList<>(list.subList(0, dishangFloorNumber));
			List<TaskFloorResult> dixiaList = list.subList(dishangFloorNumber, dishangFloorNumber + dixiaFloorNumber);
			if (dishangList != null) {
				Collections.reverse(dishangList);
				map.put("floors", dishangList);
			}
			if (dixiaList != null) {
				map.put("subFloors", dixiaList);
			}
			// The server is told no floor sections are needed when both the above-ground and
			// underground lists are empty.
			if (!Util.isListNotNull(dishangList) && !Util.isListNotNull(dixiaList)) {
				map.put("noNeedFloorSection", "1");
			}
		} else {
			if (list != null && list.size() > 0) {
				// The entries were built highest number first, so reversing sends them lowest
				// first. A copy is reversed, so list keeps its on-screen order.
				List<TaskFloorResult> floors = new ArrayList<>(list);
				Collections.reverse(floors);
				map.put("floors", floors);
			} else {
				map.put("noNeedFloorSection", "1");
			}
		}

		String messageJson = gson.toJson(map);
		try {
			mParam.setBodyEntity(new StringEntity(messageJson, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (String key : map.keySet()) {
			UtilLog.e("tag", "key= " + key + " and value= " + map.get(key));
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addFloorAndSectionBatchWithName, mParam, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject response = new JSONObject(responseInfo.result);
					String errcode = response.getString("errcode");
					String msg = response.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// errcode is compared as a string. Any other value shows the server's msg and
					// keeps the page open.
					if (errcode.equals("200")) {
						dialog.dismiss();
						ToastUtils.shortgmsg(PreviewFloorSectionActivity.this.context, "分配结束");
						// RESULT_OK tells the caller the batch was accepted.
						setResult(RESULT_OK);
						finish();
					} else {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	//重新加载数据
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}
}
