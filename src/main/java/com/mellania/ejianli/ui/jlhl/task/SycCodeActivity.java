package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步位置码
 */
public class SycCodeActivity extends BaseActivity {

	private ExpandableListView elv_base_expandable_listview;
	public List<FloorResult.Floor> floorList;
	private String projectId;
	private String code_tree_id;
	private String section_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		// Order matters: the intent extras and projectId must be read before getDatas builds its
		// URL, and bindViews must run before initDatas touches the list view.
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		// This id is sent in the sync body next to the ids of the ticked sections.
		section_id = intent.getStringExtra("section_id");
		code_tree_id = intent.getStringExtra("code_tree_id");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Only ticked sections are collected; a ticked floor adds nothing beyond the sections its
		// tick cascaded to.
		List<Integer> section_ids = new ArrayList<Integer>();
		// The confirm button is only shown once floorList has loaded with at least one floor, so
		// it is not null here.
		for (FloorResult.Floor floor : floorList) {
			if (floor.sections != null) {
				for (SectionResult.Section section : floor.sections) {
					if (section.isSelect) {
						// section_id arrives as a string and must parse as an int, or this throws
						// NumberFormatException.
						section_ids.add(Integer.parseInt(section.section_id));
					}
				}
			}
		}
		if (section_ids.size() > 0) {
			sycCode(section_ids);
		} else {
			ToastUtils.shortgmsg(context, "当前没有选中的段");
		}
	}

	private void bindViews() {
		elv_base_expandable_listview = (ExpandableListView)findViewById(R.id.elv_base_expandable_listview);
	}

	private void initDatas() {
		elv_base_expandable_listview.setGroupIndicator(null);
		projectId = SpUtils.getInstance(context).getString("project_id", "");
		setBaseTitle("同步位置");
	}

	private void bindListeners() {
		// Returning true swallows group clicks, so floors stay expanded and a tap on the header
		// only drives the floor tick.
		elv_base_expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}


	/**
	 * 获取楼层
	 */
	private void getDatas() {
		loadStart();
		HttpUtils utils = new HttpUtils();

		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		// Asks for each floor to come back with its sections, which the child rows need.
		params.addQueryStringParameter("get_sections", "1");
		String url = ConstantUtils.getFloors + "/" + projectId + "/" + code_tree_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {

				Log.e("tag", info.result.toString());
				loadSuccess();
				try {
					JSONObject object = new JSONObject(info.result);

					// errcode is compared as a string. On "200" msg holds the floor JSON;
					// otherwise it holds the error text shown in the toast.
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						FloorResult result = JsonUtils.ToGson(msg, FloorResult.class);
						floorList = result.floors;
						if (floorList != null && floorList.size() > 0) {
							setRight1Text("确定");
							// The adapter is built only when floorList is non-empty, so its
							// methods can index floorList without a null check.
							elv_base_expandable_listview.setAdapter(new MyExpandableAdapter(context));
							// No group is expanded yet, so the flat item count equals the number
							// of floors.
							int groupCount = elv_base_expandable_listview.getCount();
							for (int i = 0; i < groupCount; i++) {
								elv_base_expandable_listview.expandGroup(i);
							}
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	// 同步位置码
	private void sycCode(List<Integer> section_ids) {
		// The dialog is dismissed in both callbacks, so it closes whether the request fails or
		// succeeds.
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		Gson gson = new Gson();
		Map<String, Object> vals = new HashMap<String, Object>();
		vals.put("section_id", section_id);
		// Body sent with PUT, e.g. {"section_id":"7","section_ids":[3,5]}.
		vals.put("section_ids", section_ids);
		try {
			StringEntity stringEntity = new StringEntity(gson.toJson(vals), "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.syncCodeHide, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(info.result);

					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", info.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "同步成功");
						// The caller gets RESULT_OK only when the server answers "200"; on any
						// other code the screen stays open.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Groups are floors and children are their sections. Ids are positional and not stable, so the
	 * list rebinds by position after every change.
	 */
	class MyExpandableAdapter extends BaseExpandableListAdapter {
		// 定义layoutInflater
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils = null;
		private Context context;

		public MyExpandableAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public int getGroupCount() {
			// An empty or null list yields zero groups, so the view draws nothing.
			if (floorList != null && floorList.size() > 0) {
				return floorList.size();
			}
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			FloorResult.Floor floor = floorList.get(groupPosition);
			if (floor.sections != null && floor.sections.size() > 0) {
				return floor.sections.size();
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (floorList != null && floorList.size() > 0) {
				return floorList.get(groupPosition);
			}
			return null;

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			FloorResult.Floor floor = floorList.get(groupPosition);
			if (floor.sections != null && floor.sections.size() > 0) {
				return floor.sections.get(childPosition);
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
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderParent holderParent;
			if (convertView == null) {
				holderParent = new ViewHolderParent();
				convertView = inflater.inflate(R.layout.item_syc_code_parent, null);
				holderParent.tv = (TextView) convertView.findViewById(R.id.tv);
				holderParent.iv = (ImageView) convertView.findViewById(R.id.iv);
				holderParent.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
				convertView.setTag(holderParent);
			} else {
				holderParent = (ViewHolderParent) convertView.getTag();
			}
			// The listener is set again on each bind because rows are recycled, and it must
			// capture the floor now shown in this row.
			final FloorResult.Floor floor = floorList.get(groupPosition);
			holderParent.tv.setText(floor.name);
			if (floor.isSelect) {
				holderParent.iv.setImageResource(R.drawable.red_duigou);
				holderParent.iv.setVisibility(View.VISIBLE);
			} else {
				holderParent.iv.setVisibility(View.INVISIBLE);
			}

			// 选中或取消整层时，层内所有段跟随
			holderParent.ll_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tick flips the floor, then the loop copies its new state onto every
					// section.
					floor.isSelect = !floor.isSelect;
					if (floor.sections != null) {
						for (SectionResult.Section section : floor.sections) {
							section.isSelect = floor.isSelect;
						}
					}
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolderChild holderChild = null;
			if (convertView == null) {
				holderChild = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.item_syc_code_child, null);
				holderChild.tv = (TextView) convertView.findViewById(R.id.tv);
				holderChild.iv = (ImageView) convertView.findViewById(R.id.iv);
				holderChild.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
				convertView.setTag(holderChild);
			} else {
				holderChild = (ViewHolderChild) convertView.getTag();
			}

			// Child rows exist only for floors with a non-empty section list, so sections is not
			// null here.
			final SectionResult.Section section = floorList.get(groupPosition).sections.get(childPosition);
			holderChild.tv.setText(section.section_name);
			holderChild.tv.setTag(section);
			holderChild.iv.setTag(groupPosition);
			if (section.isSelect) {
				holderChild.iv.setVisibility(View.VISIBLE);
				holderChild.iv.setImageResource(R.drawable.red_duigou);
			} else {
				holderChild.iv.setVisibility(View.INVISIBLE);
			}

			holderChild.ll_parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips one section, then recomputes the floor tick. A floor is ticked only
					// when all of its sections are ticked, so clearing one section clears the
					// floor.
					section.isSelect = !section.isSelect;
					FloorResult.Floor floor = floorList.get(groupPosition);
					// 层内所有段都选中时，整层才算选中
					boolean selected = true;

					if (floor.sections != null) {
						for (SectionResult.Section section : floor.sections) {
							if (!section.isSelect) {
								selected = false;
								break;
							}
						}
					}
					if (selected) {
						floor.isSelect = true;
					} else {
						floor.isSelect = false;
					}
					// Redraws every row so the floor tick and the section ticks stay in step.
					notifyDataSetChanged();

				}
			});

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

		class ViewHolderParent {
			private TextView tv;
			private ImageView iv;
			private LinearLayout ll_parent;
		}

		class ViewHolderChild {
			private TextView tv;
			private ImageView iv;
			private LinearLayout ll_parent;
		}

	}

}
