package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FloorResult.Floor;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.SectionResult.Section;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @declare 自主抢单选择层段
 */
public class ZizhuaquCengduanListActivity extends BaseActivity {
	private ListView lv_left;
	private ListView lv_right;

	private String project_id;

	public void onRight1Click() {
		super.onRight1Click();
		// Gathers ticked sections from every floor, not only the one on screen. A floor's own
		// isSelect flag is not read here; only its sections count.
		List<Section> firstSelectSections = new ArrayList<Section>();
		if (null != floorList) {
			for (Floor floor : floorList) {
				if (null != floor.sections && floor.sections.size() > 0) {
					for (Section section : floor.sections) {
						if (section.isSelect) {
							firstSelectSections.add(section);
						}
					}
				}
			}
		}

		if (firstSelectSections.size() > 0) {
			Intent selectedIntent = new Intent();
			// ArrayList implements Serializable, which is what lets the list travel as one intent
			// extra.
			selectedIntent.putExtra("sectionList", (Serializable) firstSelectSections);
			setResult(RESULT_OK, selectedIntent);
			finish();
		} else {
			ToastUtils.shortgmsg(context, "当前选择的段为空");
		}
	}

	private List<String> code_tree_ids = null;

	private void fetchIntent() {
		code_tree_ids = getIntent().getStringArrayListExtra("code_tree_ids");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_zizhuaqu_cengduan_list);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private ImageView iv_floor_select_all;
	private ImageView iv_section_select_all;

	private void bindViews() {
		iv_floor_select_all = (ImageView) findViewById(R.id.iv_floor_select_all);
		iv_section_select_all = (ImageView) findViewById(R.id.iv_section_select_all);
		lv_left = (ListView) findViewById(R.id.lv_left);
		lv_right = (ListView) findViewById(R.id.lv_right);
	}

	private void initDatas() {
		project_id = SpUtils.getInstance(context).getString("project_id", "");
		setBaseTitle("层段选择");

	}

	private void bindListeners() {
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching floors makes the section header checkbox mirror that floor's own flag.
				// The right list is rebuilt over that floor's Section objects, so ticks made there
				// change those same objects.
				currentShowFloorIndex = position;
				if (floorList.get(currentShowFloorIndex).isSelect) {
					iv_section_select_all.setImageResource(R.drawable.rect_red_select);
					isSelectAllSection = true;
				} else {
					iv_section_select_all.setImageResource(R.drawable.rect_unselect);
					isSelectAllSection = false;
				}
				floorAdapter.notifyDataSetChanged();
				sectionAdapter = new SectionAdapter(context, floorList.get(currentShowFloorIndex).sections);
				lv_right.setAdapter(sectionAdapter);
			}
		});

		iv_floor_select_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelectAllFloor = !isSelectAllFloor;
				if (isSelectAllFloor) {
					iv_floor_select_all.setImageResource(R.drawable.rect_red_select);
					iv_section_select_all.setImageResource(R.drawable.rect_red_select);
					for (int i = 0; i < floorList.size(); i++) {
						Floor floor = floorList.get(i);
						if (null != floor.sections && floor.sections.size() > 0) {
							for (Section section : floor.sections) {
								section.isSelect = true;
							}
						}
						floor.isSelect = true;
					}
					isSelectAllSection = true;
				} else {
					iv_floor_select_all.setImageResource(R.drawable.rect_unselect);
					iv_section_select_all.setImageResource(R.drawable.rect_unselect);
					isSelectAllSection = false;
					for (Floor floor : floorList) {
						if (null != floor.sections && floor.sections.size() > 0) {
							for (Section section : floor.sections) {
								section.isSelect = false;
							}
						}
						floor.isSelect = false;
					}

				}
				floorAdapter.notifyDataSetChanged();
				sectionAdapter.notifyDataSetChanged();
			}
		});
		iv_section_select_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelectAllSection = !isSelectAllSection;

				if (isSelectAllSection) {
					iv_section_select_all.setImageResource(R.drawable.rect_red_select);
				} else {
					iv_section_select_all.setImageResource(R.drawable.rect_unselect);
				}

				if (floorList != null) {
					// Relies on currentShowFloorIndex, which only changes through left-list clicks
					// and starts at 0.
					List<Section> sections = floorList.get(currentShowFloorIndex).sections;
					if (null != sections) {
						for (Section section : sections) {
							section.isSelect = isSelectAllSection;
						}
						sectionAdapter.notifyDataSetChanged();
					}

					floorList.get(currentShowFloorIndex).isSelect = isSelectAllSection;
					floorAdapter.notifyDataSetChanged();

					// Recomputed from floor flags, with no section check: "all floors" is ticked
					// exactly when every floor's isSelect is true.
					isSelectAllFloor = true;
					if (null != floorList) {
						for (Floor floor1 : floorList) {
							if (!floor1.isSelect) {
								isSelectAllFloor = false;
								break;
							}
						}
					}
					if (isSelectAllFloor) {
						iv_floor_select_all.setImageResource(R.drawable.rect_red_select);
					} else {
						iv_floor_select_all.setImageResource(R.drawable.rect_unselect);
					}
				}
			}
		});
	}

	/**
	 * 按级联编码请求可自主抢单的层段
	 */
	private void getDatas() {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		new HashMap<String, String>();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		loadStart();
		String url = ConstantUtils.getSelfGrabSections;
		params.addQueryStringParameter("project_id", project_id);
		if (null != code_tree_ids) {
			// The list is sent as its toString() form, so ids "a" and "b" go out as the single
			// value "[a, b]". When the extra is absent, the parameter is omitted.
			params.addQueryStringParameter("code_tree_ids", code_tree_ids.toString());
		}

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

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
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state is cleared before parsing, so a JSON error below only logs and
				// leaves the page without lists.
				loadSuccess();
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String errcode = jo.getString("errcode");
					String msg = jo.getString("msg");

					// errcode is compared as text. On "200", msg holds the JSON payload; otherwise
					// it is the message shown to the user.
					if (errcode.equals("200")) {
						responseResult = JsonUtils.ToGson(msg, ResponseResult.class);
						initPage();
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

	private boolean isSelectAllFloor = false;
	private boolean isSelectAllSection = false;

	/**
	 * Reloading appends into the same floorList without clearing it. Floors already there are
	 * reused by floor_id and their sections by section_id, so a repeated load merges rather than
	 * duplicates.
	 */
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	private void initPage() {

		if (null != responseResult) {
			if (null != responseResult.sections && responseResult.sections.size() > 0) {
				for (ResponseResult.FloorAndSection floorAndSection : responseResult.sections) {
					// Rows whose floor_num is 0 are skipped entirely, so they produce neither a
					// floor nor a section in the picker.
					if (floorAndSection.floor_num != 0) {
						// The response is a flat list of floor/section pairs. Rows are grouped by
						// floor_id, and floors keep the order in which they first appear. A
						// section_id already present under that floor is not added twice.
						if (isEsixtFloor(floorAndSection.floor_id)) {
							Floor existFloor = getFloorFromEsixtList(floorAndSection.floor_id);
							if (null == existFloor.sections) {
								existFloor.sections = new ArrayList<Section>();
							}
							if (!isExsitSection(floorAndSection.section_id, existFloor.sections)) {
								Section section = new Section();
								section.section_id = floorAndSection.section_id;// 段id
								section.section_name = floorAndSection.section_name;
								section.section_num = floorAndSection.section_num;
								section.floor_name = floorAndSection.floor_name;
								existFloor.sections.add(section);
							}
						} else {
							Floor floor = new Floor();
							floor.floor_id = floorAndSection.floor_id;
							floor.floor_num = floorAndSection.floor_num;
							floor.name = floorAndSection.floor_name;
							if (null == floor.sections) {
								floor.sections = new ArrayList<SectionResult.Section>();
							}
							if (!isExsitSection(floorAndSection.section_id, floor.sections)) {
								Section section = new Section();
								section.section_id = floorAndSection.section_id;// 段id
								section.section_name = floorAndSection.section_name;
								section.section_num = floorAndSection.section_num;
								section.floor_name = floorAndSection.floor_name;
								floor.sections.add(section);
							}
							floorList.add(floor);
						}
					}
				}
			}
		}
		// The confirm button text is set only when at least one floor was built. Otherwise the
		// no-data state is shown.
		if (null != floorList && floorList.size() > 0) {
			floorAdapter = new FloorAdapter(context, floorList);
			// currentShowFloorIndex starts at 0, so the first floor's sections are shown
			// initially.
			sectionAdapter = new SectionAdapter(context, floorList.get(currentShowFloorIndex).sections);
			lv_left.setAdapter(floorAdapter);
			lv_right.setAdapter(sectionAdapter);
			setRight1Text("确定");
		} else {
			loadNoData();
		}

	}

	/**
	 * Returns null when no floor has the id. initPage calls it only after isEsixtFloor has
	 * confirmed a match.
	 */
	private Floor getFloorFromEsixtList(String floor_id) {
		for (Floor floor : floorList) {
			if (floor.floor_id.equals(floor_id)) {
				return floor;
			}
		}
		return null;
	}

	/**
	 * A null or empty list counts as "not present".
	 */
	private boolean isExsitSection(String sectionId, List<Section> sections) {
		if (null != sections && sections.size() > 0) {
			for (Section section : sections) {
				if (section.section_id.equals(sectionId)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isEsixtFloor(String floorId) {
		boolean isExist = false;
		for (Floor floor : floorList) {
			if (floor.floor_id.equals(floorId)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * Wire shape of msg: one entry per floor/section pair, with floor fields repeated on each row.
	 */
	class ResponseResult implements Serializable {
		public List<FloorAndSection> sections;

		class FloorAndSection implements Serializable {
			public String floor_id;
			public String floor_name;
			public int floor_num;
			public String section_id;
			public String section_name;
			public int section_num;
		}
	}

	private SectionAdapter sectionAdapter;
	private List<Floor> floorList = new ArrayList<Floor>();
	private int currentShowFloorIndex = 0;
	private FloorAdapter floorAdapter;
	private ResponseResult responseResult;

	class FloorAdapter extends BaseListAdapter<Floor> {

		public FloorAdapter(Context context, List<Floor> list) {
			super(context, list);

		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv_and_select, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Floor floor = list.get(position);

			if (floor.isSelect) {
				holder.iv_select.setImageResource(R.drawable.rect_red_select);
			} else {
				holder.iv_select.setImageResource(R.drawable.rect_unselect);
			}
			holder.tv.setText(floor.name);
			// The floor whose sections are on the right gets the gray background. All other floors
			// get white.
			if (currentShowFloorIndex == position) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			// The listener is rebound on every call, so a recycled row always acts on the floor at
			// its current position.
			holder.iv_select.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					floor.isSelect = !floor.isSelect;

					// Once every floor is ticked, every section of every floor is ticked as well.
					isSelectAllFloor = true;
					for (Floor floor1 : list) {
						if (!floor1.isSelect) {
							isSelectAllFloor = false;
							break;
						}
					}
					if (isSelectAllFloor) {
						iv_floor_select_all.setImageResource(R.drawable.rect_red_select);
						iv_section_select_all.setImageResource(R.drawable.rect_red_select);
						for (int i = 0; i < floorList.size(); i++) {
							Floor floor = floorList.get(i);
							if (null != floor.sections && floor.sections.size() > 0) {
								for (Section section : floor.sections) {
									section.isSelect = true;
								}
							}
							floor.isSelect = true;
						}
						isSelectAllSection = true;
					} else {
						iv_floor_select_all.setImageResource(R.drawable.rect_unselect);
					}
					notifyDataSetChanged();

					// The tapped floor's new state is pushed down to all of its sections. The
					// section header checkbox takes that same state.
					isSelectAllSection = floor.isSelect;
					if (null != floor.sections) {
						for (Section section : floor.sections) {
							section.isSelect = floor.isSelect;
						}
					}
					if (isSelectAllSection) {
						iv_section_select_all.setImageResource(R.drawable.rect_red_select);
					} else {
						iv_section_select_all.setImageResource(R.drawable.rect_unselect);
					}
					sectionAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv_select;
		}

	}

	class SectionAdapter extends BaseListAdapter<Section> {

		public SectionAdapter(Context context, List<Section> list) {
			super(context, list);

		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv_and_select, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Section section = list.get(position);
			holder.tv.setText(section.section_name);
			if (section.isSelect) {
				holder.iv_select.setImageResource(R.drawable.rect_red_select);
			} else {
				holder.iv_select.setImageResource(R.drawable.rect_unselect);
			}
			holder.iv_select.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					section.isSelect = !section.isSelect;
					isSelectAllSection = true;
					for (Section section : list) {
						if (!section.isSelect) {
							isSelectAllSection = false;
							break;
						}
					}
					if (isSelectAllSection) {
						iv_section_select_all.setImageResource(R.drawable.rect_red_select);
						// Completing a floor's sections marks that floor. Unticking one section
						// leaves the floor flag as it was.
						floorList.get(currentShowFloorIndex).isSelect = true;
					} else {
						iv_section_select_all.setImageResource(R.drawable.rect_unselect);
					}

					// Unlike the floor header handler, this derives "all floors" from every
					// section. A floor with null sections does not count against it.
					isSelectAllFloor = true;
					for (Floor floor : floorList) {
						if (null != floor.sections) {
							for (Section section2 : floor.sections) {
								if (!section2.isSelect) {
									isSelectAllFloor = false;
									break;
								}
							}
						}
					}
					if (isSelectAllFloor) {
						iv_floor_select_all.setImageResource(R.drawable.rect_red_select);
						iv_section_select_all.setImageResource(R.drawable.rect_red_select);
						for (int i = 0; i < floorList.size(); i++) {
							Floor floor = floorList.get(i);
							if (null != floor.sections && floor.sections.size() > 0) {
								for (Section section : floor.sections) {
									section.isSelect = true;
								}
							}
							floor.isSelect = true;
						}
						isSelectAllSection = true;
					} else {
						iv_floor_select_all.setImageResource(R.drawable.rect_unselect);
					}

					floorAdapter.notifyDataSetChanged();
					SectionAdapter.this.notifyDataSetChanged();

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv_select;
		}

	}
}
