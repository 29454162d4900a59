package com.mellania.ejianli.ui.measure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualUnits;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.fasterxml.jackson.databind.ObjectMapper;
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
 * 实测实量的单位工程选择页面
 */
public class MeasureSelectUnitActivity extends BaseActivity {
	private LinearLayout ll_change_project;

	private TextView tv_project_name;
	private TextView tv_change_project;
	private TextView tv_completed_house_progress;
	private TextView tv_ongoing_house_progress;
	private TextView tv_no_strat_house_progress;
	private TextView tv_cur_manager_desc;
	private TextView tv_manager_name;
	private TextView tv_yijiao_house_progress;
	private SwipeListView lv_units;
	private TextView tv_init_project;
	private TextView tv_no_data_unit;
	private TextView tv_choose_project;
	private List<GetIndividualUnits.IndividualUnit> individualUnits = new ArrayList<>();
	private UnitAdapter unitAdapter;
	private String project_id;
	private String project_name;
	private String token;
	private int authorization;
	private boolean isProjectManager;
	private String project_group_id;
	private LinearLayout ll_house_plan;
	private boolean isFrist = true;
	private LinearLayout ll_init_project;
	/**
	 * Request codes 20, 1 and 10 must stay distinct because onActivityResult dispatches on them.
	 */
	private int CHOOSE_PROJECT = 20;// 选择项目Code
	private String project_group_name;
	private int INIT_PROJECT = 1;// 初始化工程
	private int applied_to = 1;
	private String type;
	private int ACCEPTANCEDETAIL = 10;
	private String intoType = "";
	private String huName;
	private String huId;
	private int pageType;
	private boolean isCanInitUnit;//是否可初始化工程


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: fetchIntent must run before bindViews, because bindViews reads
		// project_name and may start the first load. initDatas runs last and hides the init link
		// again.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.measure_select_unit);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new project choice replaces the current id and name and reloads. Returning from init
		// reloads the same project.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CHOOSE_PROJECT) {
				project_id = data.getStringExtra("id");
				project_name = data.getStringExtra("name");
				tv_project_name.setText(project_name);
				Log.e("TAG", "楼明楼明=" + project_id);
				getData();
			} else if (requestCode == INIT_PROJECT) {
				getData();
			}
		}
		// Checked on its own, apart from the RESULT_OK block above, so a detail-page result is
		// handled whatever that block did. The hu name and id are stored in fields, so a later
		// result without them still returns the pair kept from an earlier one.
		if (requestCode == ACCEPTANCEDETAIL) {
			if (resultCode == Activity.RESULT_OK) {
				String unit_name = data.getStringExtra("unit_name");// 单元名称
				String cengName = data.getStringExtra("cengName");// 层名称
				String cengId = data.getStringExtra("cengId");// 层id
				if (EmptyUtils.isNotEmpty(data.getStringExtra("huName")) && EmptyUtils.isNotEmpty(data.getStringExtra("huId"))) {
					huName = data.getStringExtra("huName");
					huId = data.getStringExtra("huId");
					Log.e("TAG", "MeasurSelectUnit=onResult=" + cengName + "==" + cengId + "==" + huName + "==" + huId);
				}
				Log.e("TAG", "MeasurSelectUnit=onResult=" + cengName + "==" + cengId);
				// 以选层方式进入时,把选中的层信息返回给调用方
				if ("select_ceng".equals(intoType)) {
					Intent intent = new Intent();
					intent.putExtra("unit_name", unit_name);
					intent.putExtra("cengName", cengName);
					intent.putExtra("cengId", cengId);

					if (EmptyUtils.isNotEmpty(huName) && EmptyUtils.isNotEmpty(huId)) {
						intent.putExtra("huName", huName);
						intent.putExtra("huId", huId);
					}
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

			}
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		token = SpUtils.getInstance(context).get("token", null);
		intoType = intent.getStringExtra("INTO_TYPE");
		project_id = intent.getStringExtra("project_id");
		project_name = intent.getStringExtra("project_name");
		project_group_id = SpUtils.getInstance(context).get("project_group_id",
				null);
		// Both fall back to the field defaults, false and 0, when the extra is absent.
		isCanInitUnit = intent.getBooleanExtra("isCanInitUnit", isCanInitUnit);
		Log.e("TAG", "MeasureSelectUnit=" + project_name);
		pageType = intent.getIntExtra("pageType", pageType);

	}

	private void getData() {
		// Without a project id no request is made. Level 1 and 2 users are offered the choose link
		// and prompted to pick a building. Other levels only see the init area.
		if (project_id != null) {
			// 有项目
			tv_init_project.setVisibility(View.GONE);// 初始化不显示
			loadStart();
			// 正儿八经的数据请求
			Log.i("getHouseDeliveryUnits", project_id);
			String url = ConstantUtils.getIndividualUnits + "/" + project_id;
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);
			utils.send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							loadNonet();
							Log.i("getHouseDeliveryUnitsF", e.toString());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("getHouseDeliveryUnitsS",
									responseInfo.result.toString());
							try {
								JSONObject object = new JSONObject(
										responseInfo.result);
								String errcode = object.getString("errcode");
								String msg = object.getString("msg");
								if (errcode.equals("200")) {
									loadSuccess();
									GetIndividualUnits getHouseDeliveryUnits = JsonUtils
											.ToGson(msg,
													GetIndividualUnits.class);
									// 总共单位工程
									if (getHouseDeliveryUnits.individualUnits != null) {
										if (getHouseDeliveryUnits.individualUnits
												.size() > 0) {
											individualUnits.clear();
											individualUnits
													.addAll(getHouseDeliveryUnits.individualUnits);
											unitAdapter
													.notifyDataSetChanged();
											// The list height is recalculated from its current
											// children after every data change, so it has to run
											// after notifyDataSetChanged.
											ScrollviewAndListViewUtils
													.setListViewHeightBasedOnChildren(lv_units);
											tv_project_name.setFocusable(true);
											tv_project_name
													.setFocusableInTouchMode(true);
											tv_project_name.requestFocus();
											lv_units.setVisibility(View.VISIBLE);
											tv_init_project
													.setVisibility(View.GONE);
											ll_init_project
													.setVisibility(View.INVISIBLE);
											tv_choose_project
													.setVisibility(View.GONE);
											// Ratios are scaled to a whole percent by truncation,
											// not rounding. For example "0.456" shows as 45% and
											// "0.999" as 99%. A null field leaves the previous
											// text unchanged.
											if (getHouseDeliveryUnits.going != null) {
												tv_ongoing_house_progress
														.setText("进行中"
																+ (int) (Float
																.parseFloat(getHouseDeliveryUnits.going) * 100)
																+ "%");
											}
											if (getHouseDeliveryUnits.not_start != null) {
												tv_no_strat_house_progress
														.setText("未开始"
																+ (int) (Float
																.parseFloat(getHouseDeliveryUnits.not_start) * 100)
																+ "%");
											}
											if (getHouseDeliveryUnits.ending != null) {
												tv_completed_house_progress
														.setText("已完成"
																+ (int) (Float
																.parseFloat(getHouseDeliveryUnits.ending) * 100)
																+ "%");
											}
											// The manager name and the project-manager check both
											// use the first unit only, which is safe here because
											// this branch requires at least one unit.
											tv_manager_name
													.setText(getHouseDeliveryUnits.individualUnits
															.get(0).manager_name);
											// The user id is turned into a string because
											// project_manager is held as a string. The resulting
											// flag is passed on to the detail page.
											if (("" + UserTools
													.getUser(context).getUser_id())
													.equals(getHouseDeliveryUnits.individualUnits
															.get(0).project_manager)) {
												tv_yijiao_house_progress
														.setVisibility(View.INVISIBLE);
												isProjectManager = true;
											} else {
												isProjectManager = false;
												tv_yijiao_house_progress
														.setVisibility(View.INVISIBLE);
											}

										} else {
											// 没有单位工程
											if (UserTools.getUser(context)
													.getLevel() != 1
													&& UserTools.getUser(context)
													.getLevel() != 2) {
												lv_units.setVisibility(View.INVISIBLE);
												tv_init_project
														.setVisibility(View.GONE);
												ll_init_project
														.setVisibility(View.VISIBLE);
												tv_choose_project
														.setVisibility(View.GONE);
											} else {
												lv_units.setVisibility(View.INVISIBLE);
												tv_init_project.setVisibility(View.VISIBLE);
												ll_init_project.setVisibility(View.VISIBLE);
												tv_choose_project.setVisibility(View.GONE);
												showInitPw();
											}
										}
									} else {
										// 没有单位工程
										if (UserTools.getUser(
												context).getLevel() != 1
												&& UserTools.getUser(
												context).getLevel() != 2) {
											lv_units.setVisibility(View.INVISIBLE);
											tv_init_project
													.setVisibility(View.GONE);
											ll_init_project
													.setVisibility(View.VISIBLE);
											tv_choose_project
													.setVisibility(View.GONE);
										} else {
											lv_units.setVisibility(View.INVISIBLE);
											tv_init_project
													.setVisibility(View.VISIBLE);
											ll_init_project
													.setVisibility(View.VISIBLE);
											tv_choose_project
													.setVisibility(View.GONE);
											showInitPw();
										}
									}

								} else {
									// Any errcode other than the string "200" is treated as no
									// data, even if msg holds content.
									loadNoData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			// 没有项目
			if (UserTools.getUser(context).getLevel() != 1
					&& UserTools.getUser(context).getLevel() != 2) {
				lv_units.setVisibility(View.INVISIBLE);
				tv_init_project.setVisibility(View.GONE);
				ll_init_project.setVisibility(View.VISIBLE);
			} else {
				lv_units.setVisibility(View.INVISIBLE);
				tv_init_project.setVisibility(View.GONE);
				tv_choose_project.setVisibility(View.VISIBLE);
				ll_init_project.setVisibility(View.VISIBLE);
				showChooseFloor();
			}
		}
	}

	private void showChooseFloor() {
		String cancel = "以后再说";
		String confirm = "选择楼";
		Util.showDialog(context, "暂未选择楼", cancel, confirm, new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}, new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				chooseProject();
			}
		});
	}

	// 显示初始化对话框
	private void showInitPw() {
		String cancel = "以后再说";
		String confirm = "初始化";
		Util.showDialog(context, "该单位工程暂未初始化", cancel, confirm, new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}, new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				initBuilding();
			}
		});
	}


	private void initDatas() {
		setBaseTitle("实测实量");
		tv_init_project.setVisibility(View.GONE);
	}

	private void bindListener() {
		tv_change_project.setOnClickListener(this);
		ll_change_project.setOnClickListener(this);
		tv_init_project.setOnClickListener(this);
		tv_choose_project.setOnClickListener(this);
		lv_units.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				Intent intent = new Intent(context,
						SelectHouseDetailActivity.class);
				intent.putExtra("house_delivery_unit_id",
						individualUnits.get(position).house_delivery_unit_id);
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_name", project_name);
				intent.putExtra("unit_name", individualUnits.get(position).unit_name);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("isProjectManager", isProjectManager);
				intent.putExtra("img", individualUnits.get(position).img);
				// The position is sent as a string extra, not an int.
				intent.putExtra("position", position + "");
				intent.putExtra("type", type);
				intent.putExtra("INTO_TYPE", intoType);
				startActivityForResult(intent, ACCEPTANCEDETAIL);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_change_project:
				// This row acts only when unit init is allowed. The dedicated change and choose
				// links always open the selector.
				if (isCanInitUnit) {
					chooseProject();
				}
				break;
			case R.id.tv_change_project:
				chooseProject();
				break;
			case R.id.tv_choose_project:
				chooseProject();
				break;
			case R.id.tv_init_project:
				initBuilding();
				break;
			default:
				break;
		}
	}

	private void initBuilding() {
		Intent intent = new Intent(context, MeasureInitActivity.class);
		intent.putExtra("project_id", project_id);
		intent.putExtra("project_name", project_name);
		startActivityForResult(intent, INIT_PROJECT);
	}

	private void chooseProject() {
		Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
		startActivityForResult(intent, CHOOSE_PROJECT);
	}

	private void bindViews() {
		ll_change_project = (LinearLayout) findViewById(R.id.ll_change_project);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_change_project = (TextView) findViewById(R.id.tv_change_project);
		tv_completed_house_progress = (TextView) findViewById(R.id.tv_completed_house_progress);
		tv_ongoing_house_progress = (TextView) findViewById(R.id.tv_ongoing_house_progress);
		tv_no_strat_house_progress = (TextView) findViewById(R.id.tv_no_strat_house_progress);
		tv_cur_manager_desc = (TextView) findViewById(R.id.tv_cur_manager_desc);
		tv_manager_name = (TextView) findViewById(R.id.tv_manager_name);
		tv_yijiao_house_progress = (TextView) findViewById(R.id.tv_yijiao_house_progress);
		lv_units = (SwipeListView) findViewById(R.id.lv_units);
		tv_no_data_unit = (TextView) findViewById(R.id.tv_no_data_unit);
		tv_init_project = (TextView) findViewById(R.id.tv_init_project);
		tv_choose_project = (TextView) findViewById(R.id.tv_choose_project);
		ll_init_project = (LinearLayout) findViewById(R.id.ll_init_project);
		ll_house_plan = (LinearLayout) findViewById(R.id.ll_house_plan);

		unitAdapter = new UnitAdapter();
		lv_units.setAdapter(unitAdapter);
		// The first load happens only when a project name was passed in. Otherwise the page waits
		// for a project to be chosen.
		if (EmptyUtils.isNotEmpty(project_name)) {
			tv_project_name.setText(project_name);
			getData();
		}
	}

	class UnitAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return individualUnits.size();
		}

		@Override
		public Object getItem(int position) {
			return individualUnits.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so callers must go by position and not by item id.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			String user_id = "" + UserTools.getUser(context).getUser_id();
			String project_manager = individualUnits.get(position).project_manager;
			if (convertView == null || user_id.equals(project_manager) != (((ViewHolder) convertView.getTag()).tv_delete_unit != null)) {
				holder = new ViewHolder();
				if (user_id.equals(project_manager)) {
					// 创建slideview
					View viewLeft = View.inflate(context,
							R.layout.item_choose_unit, null);
					View viewRight = View.inflate(context,
							R.layout.item_rename_choose_unit, null);
					SwipeItemLayout layout = new SwipeItemLayout(viewLeft,
							viewRight, null, null);
					view = layout;
					holder.tv_rename_unit = (TextView) view
							.findViewById(R.id.tv_rename_unit);
					holder.tv_delete_unit = (TextView) view
							.findViewById(R.id.tv_delete_unit);
				} else {
					view = View.inflate(context, R.layout.item_choose_unit,
							null);
				}

				holder.tv_unit_name = (TextView) view
						.findViewById(R.id.tv_unit_name);
				holder.iv_unit_status = (ImageView) view
						.findViewById(R.id.iv_unit_status);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_unit_name.setText(individualUnits.get(position).unit_name);
			String ia_unit_status = individualUnits.get(position).ia_unit_status;
			// Only statuses "0", "1" and "2" set an icon. Any other value leaves the image the row
			// already had.
			if (ia_unit_status.equals("0")) {
				holder.iv_unit_status.setImageResource(R.drawable.not_start);
			} else if (ia_unit_status.equals("1")) {
				holder.iv_unit_status.setImageResource(R.drawable.status1);
			} else if (ia_unit_status.equals("2")) {
				holder.iv_unit_status.setImageResource(R.drawable.status2);
			}
			if (user_id.equals(project_manager)) {
				// 判断是否开启单位工程
				holder.tv_delete_unit.setVisibility(ia_unit_status.equals("0") ? View.VISIBLE : View.GONE);
				holder.tv_delete_unit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeletePW();
					}

					private void showDeletePW() {
						String cancel = "取消";
						String confirm = "确定";
						Util.showDialog(context, "确认删除?", cancel, confirm,
								new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {

									}
								}, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										// The position and unit id are those bound when the row's
										// view was built.
										deleteUnit(
												position,
												individualUnits
														.get(position).house_delivery_unit_id);
									}
								});
					}
				});
				holder.tv_rename_unit
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showRenamePW();
							}

							private void showRenamePW() {
								final PopupWindow pw_rename = new PopupWindow(
										context);
								WindowManager manager = (WindowManager) context
										.getSystemService(Context.WINDOW_SERVICE);
								int screenWidth = manager.getDefaultDisplay()
										.getWidth();
								pw_rename.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
								// The popup width is 80% of the screen, so a 1080 px wide screen
								// gives 864 px.
								pw_rename.setWidth((int) (screenWidth * 0.8));
								View view = View.inflate(context,
										R.layout.pw_custom_task, null);
								final EditText edt_add_custom_task = (EditText) view
										.findViewById(R.id.edt_add_custom_task);
								TextView tv_cancle_add_custom = (TextView) view
										.findViewById(R.id.tv_cancle_add_custom);
								TextView tv_submit_add_custom = (TextView) view
										.findViewById(R.id.tv_submit_add_custom);
								TextView title_tv = (TextView) view
										.findViewById(R.id.tv_title_pw);
								title_tv.setText("重新输入名称");
								// The window is dimmed while the popup is up. The dismiss listener
								// restores full alpha however the popup closes, including an
								// outside touch.
								Util.setScreenAlpha(MeasureSelectUnitActivity.this, 0.7f);
								pw_rename.setContentView(view);
								// A background drawable is set so that setOutsideTouchable can
								// dismiss the popup when the user touches outside it.
								pw_rename.setBackgroundDrawable(new BitmapDrawable());
								pw_rename.setFocusable(true);
								pw_rename.setOutsideTouchable(true);
								pw_rename.showAtLocation(ll_house_plan,
										Gravity.CENTER, 0, 0);

								pw_rename
										.setOnDismissListener(new PopupWindow.OnDismissListener() {
											@Override
											public void onDismiss() {
												Util.setScreenAlpha(
														MeasureSelectUnitActivity.this, 1.0f);
											}
										});
								tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												pw_rename.dismiss();
												Util.setScreenAlpha(MeasureSelectUnitActivity.this, 1.0f);
											}
										});
								tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Empty names and names equal to the current one are
												// rejected before any request is sent, and the popup
												// stays open in both cases.
												if (!edt_add_custom_task.getText().toString().isEmpty()) {
													if (individualUnits.get(position).unit_name
															.equals(edt_add_custom_task.getText().toString())) {
														ToastUtils.shortgmsg(context, "任务名称相同不需要修改");
													} else {
														pw_rename.dismiss();
														renameUnit(
																position,
																individualUnits.get(position)
																		.house_delivery_unit_id,
																edt_add_custom_task.getText().toString()
														);
													}
												} else {
													ToastUtils.shortgmsg(context,
															"任务名称不能为空");
												}

											}
										});
							}
						});
			}

			return view;
		}
	}

	/**
	 * The rename and delete fields are filled only for rows built with the swipe layout. They stay
	 * null for plain rows.
	 */
	class ViewHolder {
		// viewleft
		public TextView tv_unit_name;
		public ImageView iv_unit_status;
		// viewright
		public TextView tv_rename_unit;
		public TextView tv_delete_unit;
	}

	/**
	 * 删除单位工程
	 *
	 * @param position
	 */
	private void deleteUnit(final int position, String house_delivery_unit_id) {
		final Dialog dialog = Util.createProgressDialog(context, "正在删除");
		String url = ConstantUtils.deleteHouseDeliveryUnit + "/"
				+ house_delivery_unit_id;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.DELETE, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "提交失败,请检查网络");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, "删除成功");
								// The row is removed locally only after the server answers "200".
								// Removing the last unit switches to the not-initialised view and
								// prompts for init, then refreshes the adapter and returns.
								individualUnits.remove(position);
								if (individualUnits.size() == 0) {
									// 切换成未初始化工程显示
									lv_units.setVisibility(View.INVISIBLE);
									tv_init_project.setVisibility(View.VISIBLE);
									tv_choose_project
											.setVisibility(View.GONE);
									ll_init_project
											.setVisibility(View.VISIBLE);
									showInitPw();
									unitAdapter.notifyDataSetChanged();
									return;
								}
								unitAdapter.notifyDataSetChanged();
							} else {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, "删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtils.shortgmsg(context, "提交失败,请检查网络");
						}
					}
				});
	}

	/**
	 * 重新命名单位工程
	 *
	 * @param position
	 */
	private void renameUnit(final int position, String house_delivery_unit_id, final String unit_name) {
		final Dialog dialog = Util.createProgressDialog(context, "正在修改");
		String url = ConstantUtils.updateHouseDeliveryUnitName;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The request body is JSON with keys project_id, unitName and house_delivery_unit_id.
		Map<String, Object> map = new HashMap<>();
		map.put("project_id", project_id);
		map.put("unitName", unit_name);
		map.put("house_delivery_unit_id", house_delivery_unit_id);
		ObjectMapper mapper = new ObjectMapper();
		try {
			String req_body = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(req_body.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "修改失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, "修改成功");
								// The local name is changed only after a "200" reply, so a failed
								// request keeps the old name shown.
								individualUnits.get(position).unit_name = unit_name;
								unitAdapter.notifyDataSetChanged();
							} else {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, "修改失败");

							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtils.shortgmsg(context, "修改失败");
						}
					}
				});
	}
}
